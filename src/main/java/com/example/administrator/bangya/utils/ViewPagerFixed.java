package com.example.administrator.bangya.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 看大图用的 ViewPager：子 View 缩放时多指触摸可能让 ViewPager 抛 IllegalArgumentException，
 * 与相册模块的 ViewPagerFixed 一样吞掉
 */
public class ViewPagerFixed extends com.king.photo.zoom.ViewPagerFixed {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
