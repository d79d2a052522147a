/*
 * Builds a horizontal company-selection row entirely in code: a label, the current company text
 * (or a placeholder), an arrow image and an empty spacer. The row is appended to the given
 * container. Tapping either the company text or the arrow opens CompanyName2 with orderid 3. When
 * isstart is false, all three views are disabled. settext and the public imageView1 let the caller
 * replace the displayed company afterwards.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.utils.Utils;

public class Companyxuanze {
    LinearLayout linearLayout;
    Activity context;
    LayoutInflater layoutInflater;
   /**
    * Public TextView holding the shown company text; it is created in createView and later
    * rewritten by settext.
    */
   public TextView imageView1;

    /**
     * createView builds every view in code and never reads layoutInflater, so storing it
     * afterwards does not affect the row.
     */
    public Companyxuanze(Activity context, LinearLayout linearLayout, String name, String compnayid, String tag, boolean isstart, LayoutInflater layoutInflater, String value) {
        this.context = context;
        this.linearLayout = linearLayout;
        createView(name, compnayid, tag, isstart, value);
        this.layoutInflater = layoutInflater;

    }

    public void createView(String name,String compnayid,String tag, boolean isstart ,String value){
        LinearLayout layout = new LinearLayout(MyApplication.getContext());
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutparams);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The same 50dp pixel value serves as the row's minimum height and as the label's fixed
        // height.
        int rightmargin = Utils.dipToPixel(MyApplication.getContext(), 50);
        layout.setMinimumHeight(rightmargin);

        TextView textView = new TextView(MyApplication.getContext());
        // A width of 0 with weight 1 makes the label take all space left over after the company
        // text, arrow and spacer.
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                0, rightmargin);
        layoutparams1.weight=1f;
        textView.setLayoutParams(layoutparams1);
        textView.setHeight(rightmargin);
        textView.setText(name);
        textView.setTextColor(Color.parseColor("#7a7a7a"));
        textView.setGravity(Gravity.CENTER_VERTICAL);



        imageView1 = new TextView(MyApplication.getContext());
        // Null, the literal text "null" and the empty string all count as no company, so the
        // placeholder prompt is shown instead.
        if (compnayid != null && !compnayid.equals("null")&&!compnayid.equals("")){
            imageView1.setText(compnayid);
        }else {
            imageView1.setText("选择公司");
        }

        imageView1.setTextColor(Color.parseColor("#000000"));



        ImageView imageView = new ImageView(MyApplication.getContext());
        imageView.setImageResource(R.mipmap.tiaozhuanright);
        // 20dp is the minimum width of both the arrow and an empty TextView that acts as
        // right-hand padding.
        int rightmargin3 = Utils.dipToPixel(context, 20);
        imageView.setMinimumWidth(rightmargin3);
        TextView textView2 = new TextView(MyApplication.getContext());
        textView2.setMinimumWidth(rightmargin3);

        layout.addView(textView);
        layout.addView(imageView1);
        layout.addView(imageView);
        layout.addView(textView2);
        // Disabled views do not deliver clicks, so the listeners attached below stay inert when
        // isstart is false.
        if (!isstart) {
            imageView.setEnabled(false);
            imageView1.setEnabled(false);
            layout.setEnabled(false);
        }
        linearLayout.addView(layout);

        // The text and the arrow share identical handlers, so either one opens the same screen
        // with orderid 3.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CompanyName2.class);
                intent.putExtra("orderid",3);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CompanyName2.class);
                intent.putExtra("orderid",3);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

    }

    public void settext(String name){
        imageView1.setText(name);
    }
}
