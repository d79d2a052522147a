package com.example.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog with two dates, a start and an end, each on a year, month and day wheel. The wheels are
 * limited to the dates between min and max; both start on the current date. Dates come and go as
 * "yyyy-M-d" (any zero padding is accepted) and are returned as "yyyy-MM-dd".
 */
public class DoubleDateSelectDialog extends Dialog {

    /** Called with the chosen dates when the user confirms. */
    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    private final int[] mMin;
    private final int[] mMax;
    private final DateWheels mStart;
    private final DateWheels mEnd;
    private OnDateSelectFinished mOnDateSelectFinished;

    public DoubleDateSelectDialog(Context context, String minTime, String maxTime, String currentTime) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMin = parse(minTime);
        mMax = parse(maxTime);
        int[] current = parse(currentTime);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        root.addView(label(context, "开始日期"));
        mStart = new DateWheels(context, current);
        root.addView(mStart.row);
        root.addView(label(context, "结束日期"));
        mEnd = new DateWheels(context, current);
        root.addView(mEnd.row);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnDateSelectFinished(OnDateSelectFinished listener) {
        mOnDateSelectFinished = listener;
    }

    private void confirm() {
        int[] start = mStart.getDate();
        int[] end = mEnd.getDate();
        if (compare(start, end) > 0) {
            Toast.makeText(getContext(), "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnDateSelectFinished != null)
            mOnDateSelectFinished.onSelectFinished(format(start), format(end));
        dismiss();
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** "2000-11-12" to {2000, 11, 12}. */
    private static int[] parse(String date) {
        String[] parts = date.trim().split("-");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim())};
    }

    private static String format(int[] date) {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", date[0], date[1], date[2]);
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i])
                return a[i] < b[i] ? -1 : 1;
        }
        return 0;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Numbers from min to max, shown with a unit such as "年".
     */
    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final String unit;

        NumericAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount())
                return null;
            return (min + index) + unit;
        }

        @Override
        public int getMaximumLength() {
            return Integer.toString(max).length() + unit.length();
        }
    }

    /**
     * A year, month and day wheel. The months and days offered follow the chosen year and month
     * and the min and max dates; the month and day last chosen are kept as far as the new range
     * allows.
     */
    private class DateWheels implements OnWheelScrollListener {
        final LinearLayout row;
        final WheelView year;
        final WheelView month;
        final WheelView day;
        private int monthMin;
        private int dayMin;
        private int curMonth;
        private int curDay;

        DateWheels(Context context, int[] date) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            year = new WheelView(context);
            month = new WheelView(context);
            day = new WheelView(context);
            row.addView(year, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            year.setAdapter(new NumericAdapter(mMin[0], mMax[0], "年"));
            year.setCurrentItem(date[0] - mMin[0]);
            curMonth = date[1];
            curDay = date[2];
            updateMonths();
            updateDays();
            year.addScrollingListener(this);
            month.addScrollingListener(this);
            day.addScrollingListener(this);
        }

        private void updateMonths() {
            int y = mMin[0] + year.getCurrentItem();
            monthMin = (y == mMin[0]) ? mMin[1] : 1;
            int last = (y == mMax[0]) ? mMax[1] : 12;
            month.setAdapter(new NumericAdapter(monthMin, last, "月"));
            month.setCurrentItem(Math.max(monthMin, Math.min(curMonth, last)) - monthMin);
        }

        private void updateDays() {
            int y = mMin[0] + year.getCurrentItem();
            int m = monthMin + month.getCurrentItem();
            dayMin = (y == mMin[0] && m == mMin[1]) ? mMin[2] : 1;
            int last = (y == mMax[0] && m == mMax[1]) ? mMax[2] : daysInMonth(y, m);
            day.setAdapter(new NumericAdapter(dayMin, last, "日"));
            day.setCurrentItem(Math.max(dayMin, Math.min(curDay, last)) - dayMin);
        }

        int[] getDate() {
            return new int[]{mMin[0] + year.getCurrentItem(), monthMin + month.getCurrentItem(),
                    dayMin + day.getCurrentItem()};
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheel == year) {
                updateMonths();
                updateDays();
            } else if (wheel == month) {
                curMonth = monthMin + month.getCurrentItem();
                updateDays();
            } else if (wheel == day) {
                curDay = dayMin + day.getCurrentItem();
            }
        }
    }
}
