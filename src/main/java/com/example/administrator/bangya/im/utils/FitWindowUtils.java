package com.example.administrator.bangya.im.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.administrator.bangya.utils.Utils;

/**
 * Lets a screen draw under a translucent status bar and gives the screen's placeholder view at
 * the top the status bar's height, so the title bar starts below it.
 */
public class FitWindowUtils {

    public static void addFitWindowStatus(Activity activity, View statusBarView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (statusBarView != null) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = Utils.getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
        }
    }
}
