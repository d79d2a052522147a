/*
 * Builds a tappable row for a form entry from workbiandan_item and adds it to the given
 * LinearLayout. The constructor stores its inputs and then runs initview, which sets the status
 * badge from isAppraise, colors and sizes the title, and wires two clicks. A click on the title
 * switches it between two ellipsized lines and full text, while a click elsewhere in the row opens
 * SfevFormActivity with the title, tableData and info. Rows are looked up by the tag that getName
 * returns and shown or hidden with hidden.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.SfevFormActivity;

public class SfevForm {
    public Activity activity;
    private LayoutInflater layoutInflater;
    private String title;
    private LinearLayout linearLayout;
    private String  tableData;
    private String  info;
    private boolean  isAppraise;
    private RelativeLayout layout;
    private TextView textView;
    private boolean isopen=false;
    private String tag;

    public SfevForm(Activity activity, LayoutInflater layoutInflater, String title, LinearLayout linearLayout, String tableData, String info, boolean isAppraise, String tag, String color){
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.title = title;
        this.linearLayout = linearLayout;
        this.tableData = tableData;
        this.info = info;
        this.isAppraise = isAppraise;
        this.tag = tag;
        initview(color);
    }
    public void initview(final String color){
        layout= (RelativeLayout) layoutInflater.inflate(R.layout.workbiandan_item,null);
        TextView text=layout.findViewById(R.id.pingjia);
        text.setVisibility(View.VISIBLE);
        // isAppraise picks the badge's text, background and text color: yipingjia in blue when
        // true, weipingjia in gray when false.
        if(isAppraise){
            text.setText(MyApplication.getContext().getString(R.string.yipingjia));
            text.setBackgroundResource(R.drawable.work_qianming_back1);
            text.setTextColor(Color.parseColor("#006EFF"));
        }else{
            text.setText(MyApplication.getContext().getString(R.string.weipingjia));
            text.setBackgroundResource(R.drawable.work_qiangming_back2);
            text.setTextColor(Color.parseColor("#7F8080"));
        }
        textView = layout .findViewById(R.id.textview);
        // An empty color keeps the layout's default title color; any other string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        if(!color.equals("")){
            textView.setTextColor(Color.parseColor(color));
        }
        int  width=Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(width);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle keeps its own isopen flag, so each row expands or collapses on its
                // own.
                if(isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }

            }
        });
        textView.setText(title);
        linearLayout.addView(layout);
        // The title has its own click listener, so a tap on the title toggles it instead of
        // opening the form screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnTitle", title);
                intent.putExtra("list", tableData);
                intent.putExtra("info", info);
                intent.setClass(activity, SfevFormActivity.class);
                // Started with startActivity, not for a result, so nothing is sent back to this
                // row when the screen closes.
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }
    public String getName(){
        return tag;
    }

    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }
}
