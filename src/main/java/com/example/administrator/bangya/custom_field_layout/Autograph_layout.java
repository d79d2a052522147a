/*
 * Builds a signature field row from autogtaphitem, appends it to the given LinearLayout, and opens
 * the Autograph screen with request code 140 when the row is tapped. The status label shows signed
 * in blue only when qianmingurl contains "http", and unsigned in grey for null, empty or any other
 * value. setUrl is the path back after a new signature: it stores the url sent on the next launch,
 * switches the label to signed, and undoes the raised elevation and visible bitiantext that getTop
 * turns on. getTag returns qianmingname.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.Autograph;

public class Autograph_layout {
    private TextView textView, mustfill, textView1;
    private ConstraintLayout layout;
    /**
     * url is null until setUrl is called and is sent as the "imageurl" extra; qianmingname is sent
     * with every launch and returned by getTag.
     */
    private String qianmingname, url;
    /**
     * Only decides whether the mustfill marker is shown when the row is built.
     */
    private boolean isbitqianming;

    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private View bitiantext;
    private Activity activity;
    private Fragment workorderInfo_fragment;
    private String title;
    /**
     * With isreadOnly false, a tap opens the signature screen only while the label shows signed;
     * with it true, every tap opens it.
     */
    private boolean isreadOnly;
    private String qianmingurl;
    /**
     * True while the title is expanded; it starts false, so the first tap expands.
     */
    private boolean isopen;

    /**
     * All fields are assigned before createView because the view setup and its listeners read
     * them.
     */
    public Autograph_layout(Activity context, LinearLayout view, String str, LayoutInflater layoutInflater, Fragment workorderInfo_fragment, String title,
                            boolean isreadOnly, String qianmingname, boolean isbitqianming, String qianmingurl) {
        activity = context;
        linearLayout = view;
        this.layoutInflater = layoutInflater;
        this.workorderInfo_fragment = workorderInfo_fragment;
        this.title = title;
        this.isreadOnly = isreadOnly;
        this.qianmingname = qianmingname;
        this.isbitqianming = isbitqianming;
        this.qianmingurl = qianmingurl;
        createView(str);
    }

    /**
     * str is the title colour, not the title text: it must be non-null, an empty value keeps the
     * default colour, and other values go to Color.parseColor, which throws
     * IllegalArgumentException if it cannot parse them; the text itself comes from title.
     */
    public void createView(String str) {
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.autogtaphitem, null);
        textView = (TextView) layout.findViewById(R.id.textview);
        if (!str.equals("")) {
            textView.setTextColor(Color.parseColor(str));
        }
        mustfill = (TextView) layout.findViewById(R.id.mustfill);
        bitiantext = layout.findViewById(R.id.bitiantext);
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(getmaxwidth);
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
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

        if (isbitqianming) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }
        textView1 = (TextView) layout.findViewById(R.id.textview1);
        // The check is a substring match, so any value with "http" anywhere in it, such as an http
        // or https URL, counts as signed.
        if (qianmingurl != null && qianmingurl.equals("")) {
            textView1.setText(MyApplication.getContext().getString(R.string.weiqianming));
            textView1.setBackgroundResource(R.drawable.work_qiangming_back2);
            textView1.setTextColor(Color.parseColor("#7F8080"));
        } else if (qianmingurl != null && qianmingurl.contains("http")) {
            textView1.setText(MyApplication.getContext().getString(R.string.yiqianming));
            textView1.setBackgroundResource(R.drawable.work_qianming_back1);
            textView1.setTextColor(Color.parseColor("#006EFF"));
        } else {
            textView1.setText(MyApplication.getContext().getString(R.string.weiqianming));
            textView1.setBackgroundResource(R.drawable.work_qiangming_back2);
            textView1.setTextColor(Color.parseColor("#7F8080"));
        }
        linearLayout.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check compares the label's current text, so once setUrl has switched it to
                // signed, taps open the screen again even when isreadOnly is false.
                if (!isreadOnly && textView1.getText().equals(MyApplication.getContext().getString(R.string.weiqianming))) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, Autograph.class);
                    intent.putExtra("imageurl", url);
                    intent.putExtra("qianmingurl", qianmingurl);
                    intent.putExtra("qianmingname", qianmingname);
                    // Both branches use request code 140 and differ only in whether the fragment
                    // or the activity receives the result; the transition is applied on the
                    // activity either way.
                    if (workorderInfo_fragment != null) {
                        workorderInfo_fragment.startActivityForResult(intent, 140);
                    } else {
                        activity.startActivityForResult(intent, 140);
                    }
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * Marks the field signed without checking str, so even a null or empty str shows signed and is
     * sent as imageurl on the next launch.
     */
    public void setUrl(String str) {
        url = str;
        textView1.setText(MyApplication.getContext().getString(R.string.yiqianming));
        textView1.setBackgroundResource(R.drawable.work_qianming_back1);
        textView1.setTextColor(Color.parseColor("#006EFF"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(0);
            layout.setTranslationZ(0);
        }

        bitiantext.setVisibility(View.GONE);
    }

    public String getTag() {
        return qianmingname;
    }

    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the top before changing anything; as a side effect it lifts the row (elevation 10,
     * translationZ 20 on API 21+) and shows bitiantext until setUrl is called.
     */
    public int getTop() {
        int top = layout.getTop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }

        bitiantext.setVisibility(View.VISIBLE);

        return top;
    }

    /**
     * Shows bitiantext without the elevation change that getTop applies.
     */
    public void setVis() {
        bitiantext.setVisibility(View.VISIBLE);
    }
}
