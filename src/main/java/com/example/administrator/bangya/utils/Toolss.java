package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class Toolss {

    /**
     * 把 size（单位 unit，如 TypedValue.COMPLEX_UNIT_DIP = 1）换成像素
     */
    public static float getRawSize(Context c, int unit, float size) {
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }
}
