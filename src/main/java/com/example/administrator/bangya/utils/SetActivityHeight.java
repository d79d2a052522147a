package com.example.administrator.bangya.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把占位 View 的高度设为状态栏高度（页面用透明状态栏时，标题栏不被状态栏盖住）。
 * 与 CaptureActivity.setbarHeight2 同样的做法；三个方法用于不同父布局里的占位 View，
 * 都只改 LayoutParams 的 height，所以按 ViewGroup.LayoutParams 处理。
 */
public class SetActivityHeight {

    public static void setbarHeight(Context context, View view) {
        setHeight(context, view);
    }

    public static void setbarHeight2(Context context, View view) {
        setHeight(context, view);
    }

    public static void setbarHeight3(Context context, View view) {
        setHeight(context, view);
    }

    private static void setHeight(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Utils.getStatusBarHeight(context);
        view.setLayoutParams(params);
    }
}
