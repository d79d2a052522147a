package com.example.modlue.visittask_modlue.visittask.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;

/**
 * 底部弹出的滚轮选择框：标题栏（取消 / 标题 / 确定）加一排滚轮（NumberPicker）。
 * 用自定义布局时，滚轮放进布局里 id 为 optionspicker 的容器（没有就放在布局下方）。
 */
abstract class BasePickerView {

    protected Context context;
    protected Dialog dialog;
    protected LinearLayout wheelsLayout;
    protected View clickView;

    protected String titleText = "";
    protected int bgColor = Color.WHITE;
    protected int titleBgColor = Color.parseColor("#f5f5f5");
    protected int titleColor = Color.BLACK;
    protected int cancelColor = Color.parseColor("#057dff");
    protected int submitColor = Color.parseColor("#057dff");
    protected int textColorCenter = Color.parseColor("#2a2a2a");
    protected int dividerColor = Color.parseColor("#d5d5d5");
    protected int contentTextSize = 18;

    BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * 建好弹框；layoutRes 为 0 时用默认标题栏，否则加载自定义布局并回调 customListener
     */
    protected void initDialog(int layoutRes, com.example.modlue.visittask_modlue.visittask.istener.CustomListener customListener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        if (layoutRes != 0) {
            View custom = View.inflate(context, layoutRes, null);
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View holder = custom.findViewById(R.id.optionspicker);
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(wheelsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            root.addView(titleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private View titleBar() {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.quxiao);
        cancel.setTextColor(cancelColor);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(dp(15), 0, dp(15), 0);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lpCancel);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lpTitle);

        TextView submit = new TextView(context);
        submit.setText(R.string.queding);
        submit.setTextColor(submitColor);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(dp(15), 0, dp(15), 0);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, lpSubmit);
        return bar;
    }

    /**
     * 新建一个滚轮，加在最后
     */
    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize, context.getResources().getDisplayMetrics()));
            picker.setTextColor(textColorCenter);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheelsLayout.addView(picker, lp);
        return picker;
    }

    /**
     * 设置滚轮的显示项（空列表时隐藏该滚轮）
     */
    protected void setValues(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        if (values.length == 0) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        if (selected < 0) {
            selected = 0;
        }
        if (selected > values.length - 1) {
            selected = values.length - 1;
        }
        picker.setValue(selected);
    }

    protected int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 把当前选中的结果回调出去
     */
    public abstract void returnData();
}
