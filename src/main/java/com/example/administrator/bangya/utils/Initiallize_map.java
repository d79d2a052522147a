/*
 * Shows a popup that sends one address to either of two map launchers through CallMap. The
 * constructor stores the popup parts and the two address parts and creates a CallMap for the
 * activity. initMap sets up the popup and wires its two text items and the cancel button, and each
 * of them dismisses the popup afterwards.
 */
package com.example.administrator.bangya.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;

/**
 * 初始map
 */
public class Initiallize_map {
	PopupWindow pop;
	LinearLayout ll_popup;
	View view;
	String xiangxidizhi;
	 String shengshi;
	Activity context;
	CallMap callMap = null;

	public Initiallize_map(PopupWindow pop, LinearLayout ll_popup, View view,
                           Activity context, String xiangxidizhi, String shengshi) {
		super();
		this.pop = pop;
		this.ll_popup = ll_popup;
		this.view = view;
		this.context = context;
		// Created once per instance, so both map choices go through the same CallMap bound to this
		// activity.
		callMap = new CallMap(context);
		this.xiangxidizhi = xiangxidizhi;
		this.shengshi = shengshi;
	}

	/**
	 * Configures and wires the popup only; showing it is left to the caller.
	 */
	public void initMap() {
		pop.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		pop.setFocusable(true); // 设置popWindow可聚焦
		pop.setOutsideTouchable(true); // 设置popWindow弹出窗体可点击
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		TextView tv1 = (TextView) view
				.findViewById(R.id.map_popupwindows_baidu);
		TextView tv2 = (TextView) view
				.findViewById(R.id.map_popupwindows_gaode);
		Button bt3 = (Button) view.findViewById(R.id.popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		tv1.setOnClickListener(new OnClickListener() {// 百度
					public void onClick(View v) {
						System.out.println("dizhi==" + shengshi + xiangxidizhi);
						// The address sent is shengshi followed directly by xiangxidizhi with no
						// separator, so "A" and "B" give "AB". A null part becomes the text "null"
						// through string concatenation.
						callMap.callBaiDumap(shengshi + xiangxidizhi);
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
		tv2.setOnClickListener(new OnClickListener() {// 高德
					public void onClick(View v) {
						System.out.println("dizhi==" + shengshi + xiangxidizhi);
						callMap.callGaoDeMap(shengshi + xiangxidizhi);
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

}
