/*
 * Shows a modal progress dialog for splitting a ticket and later switches it to a success or
 * failure state. The constructor builds and shows the dialog at once, so callers only update the
 * progress text, mark the result, or dismiss it. The total count is kept from construction so each
 * update only needs the current step.
 */
package com.example.administrator.bangya.work.TintDialog;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.R;

public class ChaiDanDig {

    private Activity activity;
    private AlertDialog dialogupdata;
    private TextView jinxingzhong;
    private ImageView digimage2;
    private ProgressBar digpro2;
    private int count;

    /**
     * Shows the dialog immediately; s is the starting step and count is the fixed total used by
     * every later progress line.
     */
    public ChaiDanDig(Activity activity, int count, int s) {
        this.activity = activity;
        this.count = count;
        tintDialog(count, s);
    }

    private void tintDialog(int count, int s) {

        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity).setView(view).show();

        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width is 57% of the display width, truncated: a 1080-pixel-wide screen gives (int) 615.6
        // = 615.
        p.width = (int) (d.getWidth() * 0.57); // 宽度设置为屏幕的0.57
        window.setAttributes(p);

        // Back key and outside taps cannot close it, so the close icon below and dismiss() are the
        // only ways out.
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        TextView tishi = (TextView) view.findViewById(R.id.tishi);
        tishi.setVisibility(View.VISIBLE);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        guanbi.setVisibility(View.VISIBLE);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogupdata.dismiss();
            }
        });

        // Renders as step/total, e.g. s=1 and count=3 shows "(1/3)".
        jinxingzhong.setText("正在拆单(" + s + "/" + count + ")...");

    }

    /**
     * Only the step changes; the total stays the count given to the constructor.
     */
    public void setText(int i) {

        jinxingzhong.setText("正在拆单(" + i + "/" + count + ")...");

    }

    /**
     * Hides the spinner and shows the success icon in its place.
     */
    public void setChenggong() {

        digimage2.setImageResource(R.mipmap.chenggong);
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText("拆单完成");

    }


    /**
     * Same swap as success, with the failure icon and fixed failure text.
     */
    public void setShibai() {
        digimage2.setImageResource(R.mipmap.shibai);
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);

        jinxingzhong.setText("拆单失败");
    }

    public void dismiss() {

        dialogupdata.dismiss();
    }

    public void show() {

        dialogupdata.show();
    }

    public boolean isShow() {

        return dialogupdata.isShowing();
    }
}
