package com.example.modlue.visittask_modlue.visittask.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年、月、日、时、分、秒滚轮（按 Type 显示其中几列），只能选 setRangDate 的范围内；
 * 确定后回调 onTimeSelect(所选时间, 点击的 View)。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        /** 年月日时分秒 */
        ALL,
        /** 年月日 */
        YEAR_MONTH_DAY,
        /** 时分 */
        HOURS_MINS,
        /** 月日时分 */
        MONTH_DAY_HOUR_MIN,
        /** 年月 */
        YEAR_MONTH,
        /** 年月日时分 */
        YEAR_MONTH_DAY_HOUR_MIN
    }

    private OnTimeSelectListener timeSelectListener;
    private Type type;
    private String[] labels;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private NumberPicker[] wheels = new NumberPicker[6];
    private boolean[] shown;
    /**
     * 每列当前可选的第一个值，如年列的起始年份
     */
    private int[] first = new int[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        timeSelectListener = builder.timeSelectListener;
        type = builder.type;
        labels = builder.labels;
        contentTextSize = builder.contentSize;
        dividerColor = builder.dividerColor;
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        startDate = builder.startDate;
        endDate = builder.endDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1, 0, 0, 0);
        }
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, 11, 31, 23, 59, 59);
        }
        if (date.before(startDate)) {
            date = (Calendar) startDate.clone();
        }
        if (date.after(endDate)) {
            date = (Calendar) endDate.clone();
        }
        switch (type) {
            case YEAR_MONTH_DAY:
                shown = new boolean[]{true, true, true, false, false, false};
                break;
            case HOURS_MINS:
                shown = new boolean[]{false, false, false, true, true, false};
                break;
            case MONTH_DAY_HOUR_MIN:
                shown = new boolean[]{false, true, true, true, true, false};
                break;
            case YEAR_MONTH:
                shown = new boolean[]{true, true, false, false, false, false};
                break;
            case YEAR_MONTH_DAY_HOUR_MIN:
                shown = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                shown = new boolean[]{true, true, true, true, true, true};
                break;
        }
        initDialog(0, null);
        for (int i = 0; i < 6; i++) {
            final int column = i;
            wheels[i] = addWheel();
            wheels[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readColumn(column);
                    refresh(column + 1);
                }
            });
        }
        refresh(0);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /**
     * 把第 column 列选中的值写进 date（日超出当月天数时取当月最后一天）
     */
    private void readColumn(int column) {
        setField(column, first[column] + wheels[column].getValue());
    }

    private void setField(int column, int value) {
        if (column == 0 || column == 1) {
            int day = date.get(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, 1);
            date.set(FIELDS[column], value);
            int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
        } else {
            date.set(FIELDS[column], value);
        }
    }

    /**
     * 从第 from 列起按范围重建各列的可选值
     */
    private void refresh(int from) {
        for (int column = from; column < 6; column++) {
            int min = minOf(column);
            int max = maxOf(column);
            int current = date.get(FIELDS[column]);
            if (current < min) {
                current = min;
            }
            if (current > max) {
                current = max;
            }
            setField(column, current);
            first[column] = min;
            String[] values = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shownValue = column == 1 ? v + 1 : v;
                String label = labels != null && labels.length > column && labels[column] != null ? labels[column] : "";
                values[v - min] = (column == 0 ? String.valueOf(shownValue) : String.format("%02d", shownValue)) + label;
            }
            setValues(wheels[column], values, current - min);
            if (!shown[column]) {
                wheels[column].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 前面各列都和起始时间相同时，本列从起始时间的值开始
     */
    private boolean sameAs(Calendar c, int column) {
        for (int i = 0; i < column; i++) {
            if (date.get(FIELDS[i]) != c.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private int minOf(int column) {
        if (sameAs(startDate, column)) {
            return startDate.get(FIELDS[column]);
        }
        return column == 2 ? 1 : 0;
    }

    private int maxOf(int column) {
        int natural;
        switch (column) {
            case 0:
                natural = endDate.get(Calendar.YEAR);
                break;
            case 1:
                natural = 11;
                break;
            case 2:
                natural = date.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                natural = 23;
                break;
            default:
                natural = 59;
                break;
        }
        if (column > 0 && sameAs(endDate, column)) {
            return Math.min(natural, endDate.get(FIELDS[column]));
        }
        return natural;
    }

    @Override
    public void returnData() {
        if (timeSelectListener != null) {
            Calendar result = (Calendar) date.clone();
            for (int i = 0; i < 6; i++) {
                if (!shown[i] && i >= 3) {
                    // 不显示的时分秒按 0 算
                    result.set(FIELDS[i], 0);
                }
            }
            result.set(Calendar.MILLISECOND, 0);
            timeSelectListener.onTimeSelect(result.getTime(), clickView);
        }
    }

    /**
     * 设置当前选中时间
     */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        refresh(0);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener timeSelectListener;
        private Type type = Type.ALL;
        private String[] labels;
        private int contentSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * 各列的单位文字：年、月、日、时、分、秒
         */
        public Builder setLabel(String label_year, String label_month, String label_day, String label_hours, String label_mins, String label_seconds) {
            this.labels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * 可选时间范围
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
