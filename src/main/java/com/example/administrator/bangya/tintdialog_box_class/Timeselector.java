/*
 * Builds preset TimePickerView dialogs: a year-month-day picker from the one-argument constructor,
 * and a picker down to the second from the two-argument constructor. Each constructor builds only
 * its own picker, so show pairs with the first constructor and show1 with the second. Both pickers
 * allow dates from 12 December 2000 to 28 December 2100 and report the chosen Date through
 * select_return.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 *时间选择器
 */
public class Timeselector {

    private Activity activity;      //所在窗口
    /**
     * Read when a date is picked, not when the picker is built, so it may be set after
     * construction. If it is null, the selection is ignored.
     */
    public Select_return select_return;     //时间选择器回调

    public void setSelect_return(Select_return s) {
        select_return = s;
    }

    public Timeselector(Activity activity) {
        this.activity = activity;
        initTimePicker();
    }

    //带精确时间选择的时间选择器
    public Timeselector(Activity a,boolean is) {
        this.activity = a;
        initTimePicker1();
    }


    //弹出时间选择器
    private TimePickerView pvTime;

    /**
     * 年月日时间弹出选择
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();     //系统当前时间
        Calendar startDate = Calendar.getInstance();        //起始时间
        //按"-"拆分起始日期字符串
        String string = "2000-12-12 00:00:00";
        String reg = "\\-";
        String[] str = string.split(reg);
        int mYear = Integer.parseInt(str[0]);
        int mMonth = Integer.parseInt(str[1]);
        int mDay = Integer.parseInt(str[2].substring(0, 2));
        startDate.set(mYear, mMonth - 1, mDay);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        //设置日期的范围  结束年限2100
        endDate.set(2100, 11, 28);

        //时间选择器
        pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                //选中事件回调
                if (select_return != null) {
                    select_return.back(date);
                }
            }
        })
                //年月日时分秒 的显示与否
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * pvTime is built only by the one-argument constructor.
     */
    public void show() {
        pvTime.show();
    }


    /**
     * 精确到秒的时间选择
     */
    public void show1() {
        // pvTime1 is built only by the two-argument constructor.
        pvTime1.show();
    }

    private TimePickerView pvTime1;
    private void initTimePicker1() {
        Calendar selectedDate = Calendar.getInstance();     //系统当前时间
        // Hour, minute and second are set to zero, so this picker opens at midnight of the current
        // day.
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        Calendar startDate = Calendar.getInstance();        //起始时间
        //按"-"拆分起始日期字符串
        String string = "2000-12-12 00:00:00";
        String reg = "\\-";
        String[] str = string.split(reg);
        int mYear = Integer.parseInt(str[0]);
        int mMonth = Integer.parseInt(str[1]);
        int mDay = Integer.parseInt(str[2].substring(0, 2));
        // Sets the same 12 December 2000 start directly, with month 11 being December. The parsed
        // values above do not feed into it.
        startDate.set(2000, 11, 12);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        //设置日期的范围  结束年限2100
        endDate.set(2100, 11, 28);

        //时间选择器
        pvTime1 = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                //选中事件回调
                if (select_return != null) {
                    select_return.back(date);
                }
            }
        })
                //年月日时分秒 的显示与否
                .setType(TimePickerView.Type.ALL)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), MyApplication.getContext().getString(R.string.pickerview_hours), MyApplication.getContext().getString(R.string.pickerview_minutes), MyApplication.getContext().getString(R.string.pickerview_seconds))
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    public interface Select_return {
        void back(Date date);
    }
}
