/*
 * Shows a modal dialog with a text field and two buttons, and hands the entered text to a
 * caller-supplied callback. Call init() after construction to build and show the dialog.
 * setCallback may come before or after init(), because the confirm click reads the field only when
 * it fires. With no callback set, a valid confirm leaves the dialog open.
 */
package com.example.administrator.bangya.Interface_bomb_box;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

/**
 * 全局弹框
 */
public class TintDialogCom {

    private Activity activity;
    private Dialog dialog;
    private Callback callback;

    /**
     * The confirm listener reads this at click time, not at init().
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void back(String company);
    }

    public TintDialogCom(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is already on screen after show(), so the width and background changes below
     * apply to a visible window. Each call builds a new dialog and replaces the stored reference.
     */
    public void init() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.newcompanydialog, null);
        dialog = new AlertDialog.Builder(activity).setView(inflate).show();
        Window window = dialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmp = window.getAttributes();
        // Makes the dialog 77% of the display width, truncated to whole pixels. For example, 1080
        // px gives 831.
        wmp.width = (int) (0.77 * display.getWidth());
        window.setAttributes(wmp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView cancle = inflate.findViewById(R.id.quxiao);
        TextView queding = inflate.findViewById(R.id.queding);
        EditText edittext = inflate.findViewById(R.id.edittext);
        edittext.setHint(MyApplication.getContext().getString(R.string.qingshuru));
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, including whitespace only, shows a toast and keeps the dialog open.
                // Non-blank input is passed on untrimmed.
                String string = edittext.getText().toString();
                if (string.trim().isEmpty()) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.gongsibunengweikong));
                } else {
                    // Dismissal sits inside this check, so with a null callback the confirm button
                    // does nothing more.
                    if (callback != null) {
                        callback.back(string);
                        dialog.dismiss();
                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
