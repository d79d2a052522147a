/*
 * Same bottom popup as SavePicture, but its single visible action is labelled 保存视频, and a tap on
 * it calls FujiandeleteCall.queding() before closing. The constructor inflates item_popupwindows
 * with the caller's LayoutInflater, hides the camera and cameras buttons and wires the listeners
 * once; start() then shows it. The save button, Cancel, the hidden cameras button and the root
 * layout all dismiss the popup.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.administrator.bangya.R;

/**
 * des:保存视频
 */
public class SaveVideo {
    /**
     * Optional; with no callback set, the save button just closes the popup.
     */
    private FujiandeleteCall fujiandeleteCall;

    private PopupWindow pop2 = null;
    private Activity activity;
    private View anchor;
    private View popviews;
    private LinearLayout ll_popup2;

    /**
     * Comes from the caller and is the only inflater used to build popviews.
     */
    private LayoutInflater layoutInflater;

    public void setFujiandeleteCall(FujiandeleteCall fujiandeleteCall) {
        this.fujiandeleteCall = fujiandeleteCall;
    }

    public SaveVideo(Activity activity, View anchor, LayoutInflater layoutInflater) {
        this.activity = activity;
        this.anchor = anchor;
        this.layoutInflater = layoutInflater;
        initPhoto2();
    }

    /**
     * Builds a focusable popup as wide as its parent and as tall as its content. The background
     * drawable with outside-touchable lets taps outside it dismiss it.
     */
    public void initPhoto2() {
        popviews = layoutInflater.inflate(R.layout.item_popupwindows, null);
        ll_popup2 = (LinearLayout) popviews.findViewById(R.id.ll_popup);
        pop2 = new PopupWindow(activity);
        pop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);
        RelativeLayout parent = (RelativeLayout) popviews.findViewById(R.id.parent);
        Button bt_photograph = (Button) popviews.findViewById(R.id.item_popupwindows_camera);
        bt_photograph.setText("视频");
        // Relabelled and then hidden with GONE; it has no click listener.
        bt_photograph.setVisibility(View.GONE);
        Button bt_photo = (Button) popviews.findViewById(R.id.item_popupwindows_Photo);
        // Fixed label text, unlike SavePicture, which reads its label from a string resource.
        bt_photo.setText("保存视频");
        Button bt_cancel = (Button) popviews.findViewById(R.id.item_popupwindows_cancel);
        Button cameras = (Button) popviews.findViewById(R.id.item_popupwindows_cameras);
        // Hidden as well; its listener below only closes the popup.
        cameras.setVisibility(View.GONE);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // queding() runs before dismiss(), so if the callback called start() again, the
                // popup would be closed right away.
                if (fujiandeleteCall != null) {
                    fujiandeleteCall.queding();
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        cameras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
    }

    /**
     * Shows the popup at the bottom of the window that holds anchor, then hides the soft keyboard.
     */
    public void start() {
        // The slide-in animation plays on the inner panel only, while the popup window itself
        // appears at once.
        ll_popup2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        pop2.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }




}
