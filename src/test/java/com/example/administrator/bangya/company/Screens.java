package com.example.administrator.bangya.company;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the customer screens show, found as a user finds it: list rows, form fields, dialogs. */
public final class Screens {

    private Screens() {
    }

    /** The list inside a pull-to-refresh view of the screen. */
    public static ListView list(Activity a, int id) {
        return ((PullToRefreshBase<ListView>) a.findViewById(id)).getRefreshableView();
    }

    /** The row of the list that shows the text, scrolled into view; null when no row shows it. */
    public static View row(ListView list, String text) {
        for (int pos = 0; pos < Math.max(1, list.getCount()); pos++) {
            list.setSelection(pos);
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, hidden views left out; edit fields by their text. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The edit field of a custom-field form for the column. */
    public static EditText field(Activity a, String column) {
        return a.getWindow().getDecorView().findViewWithTag(column);
    }

    /** The texts of the dialog shown last, or an empty list. */
    public static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /** Pulls the list down (fromEnd false) or up (true) far enough to start a refresh. */
    public static void pull(PullToRefreshBase<?> v, boolean fromEnd) {
        if (v.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) v.getRefreshableView();
            list.setSelection(fromEnd ? list.getCount() - 1 : 0);
            layout(list);
        }
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y0 = fromEnd ? v.getHeight() - 10 : 10;
        float y1 = fromEnd ? y0 - 1500 : y0 + 1500;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
