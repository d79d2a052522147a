package com.example.doubledatepicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.Drop_down_shuang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.StubServerRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start/end date field of the forms (Drop_down_shuang, e.g. the ticket filter's date columns)
 * and its double date picker: the wheels start on today; a range is written back as
 * "start~end"; an end before the start is refused.
 */
@RunWith(StubServerRunner.class)
public class DoubleDateSelectDialogTest {

    private TextView field;
    private final List<String> returned = new ArrayList<>();

    @Before
    public void setUp() {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(form);
        form.setContentView(layout);
        Drop_down_shuang range = new Drop_down_shuang(form, layout, "创建时间", "", "createTime", true, false, false,
                form.getLayoutInflater(), "");
        range.setDrop_down_shuang((tag, start, end) -> returned.add(tag + "=" + start + "~" + end));
        field = layout.findViewById(R.id.textview1);
    }

    private static void collect(View v, List<WheelView> wheels, List<Button> buttons) {
        if (v instanceof WheelView) {
            wheels.add((WheelView) v);
        } else if (v instanceof Button) {
            buttons.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
            }
        }
    }

    /** Drags a wheel up by the given number of items, as a finger would. */
    private static void dragUp(WheelView wheel, int items) {
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = 150;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 20, y - step * items * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, y - step * items, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksARange() {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<WheelView> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, buttons);
        assertEquals("start and end: year, month, day", 6, wheels.size());

        dragUp(wheels.get(3), 1); // the end a year on
        buttons.get(1).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate today = LocalDate.now();
        String range = today + "~" + today.plusYears(1);
        assertEquals(range, field.getText().toString());
        assertEquals(List.of("createTime=" + range), returned);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusesAnEndBeforeTheStart() {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, buttons);

        dragUp(wheels.get(0), 1); // the start a year on
        buttons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(returned.isEmpty());
        assertEquals("", field.getText().toString());
    }
}
