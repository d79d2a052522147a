/*
 * Shows a modal "merging tickets" progress dialog as soon as it is constructed, then lets the
 * caller switch it to success or to a failure message of its choosing. The dialog has no close
 * control and cannot be cancelled by the user, so the caller must call dismiss() once the merge
 * ends.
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

public class MergTicketDig {

    private Activity activity;
    private AlertDialog dialogupdata;
    private TextView jinxingzhong;
    private ImageView digimage2;
    private ProgressBar digpro2;
    private int count;

    public MergTicketDig(Activity activity) {
        this.activity = activity;
        tintDialog();
    }

    private void tintDialog() {

        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        // Builder.show() creates and displays the dialog in one step, so it is already visible
        // when the constructor returns.
        dialogupdata = new AlertDialog.Builder(activity).setView(view).show();

        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // 57% of the display width, truncated to whole pixels.
        p.width = (int) (d.getWidth() * 0.57); // 宽度设置为屏幕的0.57
        window.setAttributes(p);

        // With both cancel paths off, dismiss() below is the only way to close it.
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);


        jinxingzhong.setText("工单合并中...");

    }

    /**
     * Hides the spinner and shows the success icon with fixed completion text.
     */
    public void setChenggong() {

        digimage2.setImageResource(R.mipmap.chenggong);
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText("合并完成");

    }


    /**
     * The caller supplies the failure text, so a server's reason can be shown as is.
     */
    public void setShibai(String s) {
        digimage2.setImageResource(R.mipmap.shibai);
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);

        jinxingzhong.setText(s);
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
