/*
 * Converts dp to pixels by multiplying by screen density and rounding up, so 10 dp at density 2.75
 * gives 28.
 */
package com.example.administrator.bangya.widget;

import android.content.Context;

public class Dev {
	/**
	 * 获取相对应尺寸
	 */
	public static int dp2px(Context context,float dev){
		float scale=context.getResources().getDisplayMetrics().density;
		//获取屏幕的相对尺寸
		return (int) Math.ceil(scale*dev);
	}
}
