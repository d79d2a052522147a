package com.example.modlue.visittask_modlue.visittask.istener;

import android.view.View;

/**
 * 选择器使用自定义布局时，布局加载后回调，v 为该布局
 */
public interface CustomListener {
    void customLayout(View v);
}
