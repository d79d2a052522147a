/*
 * Shows a progress dialog built from the login_dialog layout that the user cannot cancel, then
 * lets the caller change its state. tintDialog must run first: it creates and shows the dialog and
 * stores the text, image and progress views in fields that every other method reads. The set
 * methods hide the progress bar, show the image and change the text, and diss closes the dialog.
 */
package com.example.administrator.bangya.tintdialog_box_class;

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

public class TintDialog2 {
    private AlertDialog dialog;
    private Activity activity;
    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;

    /**加载*/
    public TintDialog2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call inflates and shows a new dialog and replaces the stored reference, so later set
     * calls and diss act only on the newest one. The width is 53% of the display width, truncated:
     * a 1080 px wide display gives 572 px. Both cancel flags are off, so neither outside taps nor
     * Back close it, and only diss does.
     */
    public void tintDialog(String Text){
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
        layoutParams.width = (int) (display.getWidth() * 0.53);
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
        // These lookups must follow setView on the inflated view, because the set methods use
        // these fields.
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(Text);
    }
    /**设置成功*/
    public void setInfoSuccess(String Text){
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        //自定义控件添加和效果显示
        t2.setText(Text);
    }

    /**设置信息*/
    public void setInfo(String Text){
        // Unlike setInfoSuccess and setShibai, this sets no image resource, so the image shows
        // whatever the layout or an earlier call left in it.
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(Text);
    }

    /**设置失败*/
    public void setShibai(String Text){
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.shibai);
        t2.setText(Text);
    }

    /**设置文字*/
    public void setText(String text) {
        t2.setText(text);

    }

    /**关闭*/
    public void diss(){
        dialog.dismiss();
    }

}
