/*
 * Shows a modal dialog with the given text in the text2 view, then dismisses it by itself 1500 ms
 * later through a Handler. Each init() call builds a new dialog and a new handler, and replaces
 * both fields.
 */
package com.example.administrator.bangya.Interface_bomb_box;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.R;

/**
 * 全局弹框提示
 */
public class TintDialogtishi {

    private Activity activity;
    private Dialog dialog;
    /**
     * Public and replaced on every init(). Only the latest handler stays reachable through this
     * field.
     */
    public Handler handler;
    public TintDialogtishi(Activity activity) {
        this.activity = activity;
    }

    public void init(String content) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dia_log, null);
        dialog = new AlertDialog.Builder(activity).setView(inflate).show();
        Window window = dialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmp = window.getAttributes();
        // Makes the dialog 57% of the display width. For example, 1080 px gives 615 px.
        wmp.width = (int) (0.57 * display.getWidth());
        window.setAttributes(wmp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView text1 = inflate.findViewById(R.id.text1);
        TextView text2 = inflate.findViewById(R.id.text2);
        text2.setText(content);
         // Captures this call's dialog, so the delayed dismissal closes the dialog it was created
         // for even if init() runs again and reassigns the field.
         final Dialog shown = dialog;
         // The no-argument Handler uses the calling thread's Looper, so init() must run on a
         // thread that has one, such as the UI thread.
         handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                shown.dismiss();
            }
        };
        // The message code 1 is never inspected. Any message reaching this handler dismisses the
        // dialog.
        handler.sendEmptyMessageDelayed(1, 1500);
    }
}
