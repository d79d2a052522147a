/*
 * Shows a notice dialog from the work_privilegeprompt layout with a single close control. tint
 * builds and shows the dialog, and tapping the queding view closes it.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.R;

public class WorkPrivilegeprompt {
    Activity context;
    AlertDialog dialog;

    public WorkPrivilegeprompt(Activity context) {
        this.context = context;
    }

    /**
     * The width is 65% of the display width, truncated: 1080 px gives 702 px. Outside taps do not
     * close it, but cancelable keeps its default, so Back can still dismiss it. Each call creates
     * a new dialog.
     */
    public void tint(){
        View view = LayoutInflater.from(context).inflate(R.layout.work_privilegeprompt, null);
        //自定义Dialog布局
        dialog = new AlertDialog.Builder(context).setView(view).show();
        //加载自定义XML文件
        Window window = dialog.getWindow();
        //设置自定义布局
        Display display = context.getWindowManager().getDefaultDisplay();
        //获取宽高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //获取布局控制类
        layoutParams.width = (int) (display.getWidth() * 0.65);
        //通过布局控制类来设置参数
        window.setAttributes(layoutParams);
        //设置宽带
        dialog.setCanceledOnTouchOutside(false);
        //不点击Dialog也不消失
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        //设置自定义Dialog的样式
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        // The handler reads the dialog field when tapped, so it closes whichever dialog the latest
        // tint call stored.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

}
