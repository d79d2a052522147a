/*
 * Builds a cascade-selection row from sascadelayout, appends it to linearLayout and stores
 * extraData1 in the "cascade" preferences under cascadename, all from the constructor. Tapping the
 * title toggles between expanded and two-line text. When isreadOnly is true, tapping the value
 * starts Cascaed_New_activity for a result. setTextView and setString update the shown value and
 * the neirong extra. getTop and setVis raise the bitiantext marker, which non-empty setTextView
 * clears. getTag and hidden let a caller match this row by cascadename and show or hide it.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.administrator.bangya.widget.Cascaed_New_activity;

public class CascadeNew {
    private Activity activity;
    private Fragment workorderInfo_fragment;
    private LinearLayout linearLayout;
    private String color;
    private LayoutInflater layoutInflater;
    private ConstraintLayout layout;
    private TextView textView1;
    private TextView textView2;
    private TextView mustfill;
    private View bitiantext;
    private String str;
    private boolean isopen;
    private boolean isreadOnly;
    private boolean isCascade;
    private String cascadetitle;
    private String extraData1;
    private String stringBuffer;
    private String neirong;
    private String cascadename;
    private String contac;
    private String reselection;

    /**
     * color and stringBuffer must be non-null, since createView calls equals and isEmpty on them.
     * All fields are set before createView reads them.
     */
    public CascadeNew(Activity  activity, LinearLayout mLinearLayout,String str,String color,LayoutInflater layoutInflater,Fragment workorderInfo_fragment,
                      boolean isreadOnly, boolean isCascade, String cascadetitle, String extraData1, String stringBuffer, String neirong, String cascadename, String contac){
        this.activity=activity;
        this.linearLayout=mLinearLayout;
        this.str=str;
        this.color=color;
        this.layoutInflater=layoutInflater;
        this.workorderInfo_fragment=workorderInfo_fragment;
        this.isreadOnly=isreadOnly;
        this.isCascade=isCascade;
        this.cascadetitle=cascadetitle;
        this.extraData1=extraData1;
        this.stringBuffer=stringBuffer;
        this.neirong=neirong;
        this.cascadename=cascadename;
        this.contac=contac;
        createView();



    }
    public void createView(){
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.sascadelayout,null);
        textView1 = layout.findViewById(R.id.text1);
        // An empty color keeps the layout's own title colour. Any other value goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse,
        // such as one without a leading # that is not a known colour name.
        if (!color.equals("")) {
            textView1.setTextColor(Color.parseColor(color));
        }
        textView2 = layout.findViewById(R.id.text2);
        mustfill = layout.findViewById(R.id.mustfill);

        bitiantext = layout.findViewById(R.id.bitiantext);



        int maxwidth = Utils.getmaxwidth(MyApplication.getContext());

        textView1.setMaxWidth(maxwidth);

        textView1.setText((CharSequence) cascadetitle);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When expanded, both texts collapse to two lines with an end ellipsis. Otherwise
                // ellipsizing is dropped and multi-line is allowed so the whole text shows.
                if (isopen){
                    textView1.setMaxLines(2);
                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                    textView2.setMaxLines(2);
                    textView2.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView1.setEllipsize(null); // 展开
                    textView1.setSingleLine(false);
                    textView2.setEllipsize(null); // 展开
                    textView2.setSingleLine(false);
                    isopen=true;
                }
            }
        });

        if (isCascade) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }

        if (stringBuffer.isEmpty()) {
            textView2.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        } else {
            textView2.setText(stringBuffer);
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the value always leaves both texts expanded and isopen true, so the next
                // title tap collapses them.
                textView1.setEllipsize(null); // 展开
                textView1.setSingleLine(false);
                textView2.setEllipsize(null); // 展开
                textView2.setSingleLine(false);
                isopen=true;

                // Only a true isreadOnly opens the picker; false only shows the bukejianji toast.
                if(isreadOnly){
                    Intent intent = new Intent(activity, Cascaed_New_activity.class);
                    intent.putExtra("title", cascadetitle);
                    intent.putExtra("name", cascadename);
                    intent.putExtra("neinong", neirong);
                    intent.putExtra("reselection", reselection);
                    intent.putExtra("contac", contac);
                    intent.putExtra("isCascade", isCascade);
                    // Without a fragment the activity receives the result under request code 150;
                    // with one, the fragment receives it under 160.
                    if (workorderInfo_fragment==null) {
                        activity.startActivityForResult(intent, 150);
                    } else {
                        workorderInfo_fragment.startActivityForResult(intent, 160);
                    }
                }else{
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }

            }
        });
        linearLayout.addView(layout);

        // commit blocks until the value is written. A later row built with the same cascadename
        // replaces this extraData1.
        SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE).edit();
        edit.putString(cascadename, extraData1);
        edit.commit();

    }
    public void setTextView(String text){
        textView2.setText(text);
        // text must be non-null. An empty value leaves the highlight and marker from getTop in
        // place; only non-empty text removes them.
        if (!text.equals("")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
            bitiantext.setVisibility(View.GONE);
        }
    }
    public void setString(String text){
        // Only stored here; it goes out under the "neinong" extra on the next value tap.
        neirong=text;
    }
    /**
     * The same cascadename that keys this row's entry in the "cascade" preferences.
     */
    public String getTag(){return cascadename;}

    /**
     * GONE frees the row's space in linearLayout, so the rows below it move up; VISIBLE restores
     * it.
     */
    public void hidden(boolean ishidden){
        if (ishidden){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Returns the top relative to the parent (0 before layout). It also lifts the row to elevation
     * 10 and translationZ 20 on Lollipop and later, and shows bitiantext until a non-empty
     * setTextView.
     */
    public int getTop(){
        int top = layout.getTop();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }

}
