package com.example.administrator.bangya.stockmanger;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the spare-part, check-in and visit-task tests do besides AppDriver: read and answer the
 * app's dialogs, pick from its drop-down lists, tap rows of its lists.
 */
public final class Drive {

    private Drive() {
    }

    /** The texts a view shows (its visible TextViews, in layout order). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText ? ((EditText) v).getText() : ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog on screen (empty when none shows). */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : lastDialogTexts();
    }

    /** The texts of the last dialog shown, whether it still shows or was closed since (the app's
     *  result dialogs close themselves after a second). */
    public static List<String> lastDialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) {
            return new ArrayList<>();
        }
        List<String> out = texts(d.getWindow().getDecorView());
        if (d instanceof AlertDialog) {
            // the message of a plain AlertDialog
            TextView m = d.findViewById(android.R.id.message);
            if (m != null && !out.contains(m.getText().toString())) {
                out.add(m.getText().toString());
            }
        }
        return out;
    }

    /** Answers the confirm dialog on screen with its positive (true) or negative button. */
    public static void answerDialog(boolean positive) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /** Picks the entry at position of the drop-down list (a PopupWindow holding a ListView) on screen. */
    public static void pickFromPopup(int position) {
        PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) {
            throw new AssertionError("no drop-down list on screen");
        }
        ListView list = find(p.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the first entry of the list (RecyclerView or AdapterView) whose texts contain text. */
    public static void tapRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).toString().contains(text)) {
                if (list instanceof AdapterView && !row.hasOnClickListeners()) {
                    AdapterView<?> a = (AdapterView<?>) list;
                    a.performItemClick(row, a.getPositionForView(row), 0);
                } else {
                    row.performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row showing " + text + " in " + texts(list));
    }

    /** The first view of the type under root (root included), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
