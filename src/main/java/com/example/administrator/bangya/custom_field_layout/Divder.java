/*
 * Appends a thin divider row to the given container: a view filled with a light gray color,
 * wrapped in a layout padded 12dp on the left and right. Nothing is kept for later access, so the
 * divider cannot be hidden or found afterwards.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.bangya.utils.Utils;

public class Divder {
    Context context;
    LinearLayout linearLayout;


    public Divder(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
        createView();
    }
    public void createView() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutparams);



        View textView = new View(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutparams1);
        // A minimum height of 0 leaves the divider's height to its layout params and the parent
        // container.
        textView.setMinimumHeight(0);
        textView.setBackgroundColor(Color.parseColor("#ececec"));
        layout.addView(textView);
        int rightmargin = Utils.dipToPixel(context, 12);
        layout.setPadding(rightmargin,0,rightmargin,0);
        linearLayout.addView(layout);
    }
}
