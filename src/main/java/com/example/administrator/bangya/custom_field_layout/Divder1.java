/*
 * Appends the same light-gray divider as Divder, padded 12dp on each side, but keeps its wrapper
 * layout and a tag. A caller can therefore find this divider by getTag and show or hide it with
 * hidden, just like the other field rows it separates.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.bangya.utils.Utils;

public class Divder1 {
    Context context;
    LinearLayout linearLayout;
    String tag;
    /**
     * Kept so hidden can toggle the whole padded divider, not just the colored view.
     */
    private LinearLayout layout;

    public Divder1(Context context, LinearLayout linearLayout,String tag) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.tag=tag;
        createView();
    }
    public void createView() {

        layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutparams);


        View textView = new View(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutparams1);
        textView.setMinimumHeight(0);
        textView.setBackgroundColor(Color.parseColor("#ececec"));
        layout.addView(textView);
        int rightmargin = Utils.dipToPixel(context, 12);
        layout.setPadding(rightmargin,0,rightmargin,0);
        linearLayout.addView(layout);
    }

    public String getTag() {
        return tag;
    }

    /**
     * GONE removes the divider from layout entirely, so neighbouring rows close the gap; VISIBLE
     * restores it.
     */
    public void hidden(boolean needHidden) {
        if (needHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
