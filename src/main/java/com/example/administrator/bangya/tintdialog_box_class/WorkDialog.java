/*
 * Shows a progress dialog the user cannot cancel, with fixed result texts. intiView inflates
 * login_dialog, shows the AlertDialog and stores the text, image and progress views. The other
 * methods then swap the progress bar for the image and change the text. intiView must run before
 * any other method, because they all read the fields it fills.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.app.Dialog;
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

public class WorkDialog {
    private Dialog dialog;
    private Activity activity;
    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;

    /**加载*/
    public WorkDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The width is 57% of the display width, truncated: 1080 px gives 615 px. Outside taps and
     * Back are both disabled, so the dialog stays until dismiss is called. A second call shows a
     * new dialog, and the fields then point only at that one.
     */
    public void intiView(String text){
        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        //自定义Dialog布局
        dialog = new AlertDialog.Builder(activity).setView(view).show();
        //加载自定义XML文件
        Window window = dialog.getWindow();
        //设置自定义布局
        Display display = activity.getWindowManager().getDefaultDisplay();
        //获取宽高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //获取布局控制类
        layoutParams.width = (int) (display.getWidth() * 0.57);
        //通过布局控制类来设置参数
        window.setAttributes(layoutParams);
        //设置宽带
        dialog.setCanceledOnTouchOutside(false);
        //不点击Dialog也不消失
        dialog.setCancelable(false);
        //点击返回不消失
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        //设置自定义Dialog的样式
        t2 = (TextView) view.findViewById(R.id.text2);
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(text);

    }

    /**关闭*/
    public void dismiss(){
        dialog.dismiss();
    }

    /**网络异常*/
    public void setView(){

        // The image resource is left unchanged, so the icon shown is whatever the layout or an
        // earlier call set.
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText("网络异常");
    }

    /**成功*/
    public void setchengong() {
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        t2.setText("提交成功");
    }

    /**失败*/
    public void setshibai(String text_msg) {
        // Only visibility and text change here, and the image keeps its current resource, unlike
        // setchengong.
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(text_msg);
    }
}
