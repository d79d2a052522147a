/*
 * Builds a company picker row (a label plus a tappable value) from workxiala_item and adds it to
 * the given LinearLayout. The constructor stores label and sorcu before createView, because
 * createView reads both. A tap opens CompanyName2 (request code 2) when sorcu is true, or
 * TwoCCompany2 (request code 3) otherwise, passing the companyid field as "comid". The constructor
 * does not assign that field, so set or setText must run before a tap for a company id to be sent;
 * setText also updates the shown name.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.utils.Utils;

public class ScreenCompany {
    public Activity context;
    LinearLayout linearLayout;
    TextView textView1;
    private String label;
    private String companyid;
    private String companyname;
    /**
     * Chooses which picker a tap opens and which request code the host receives back.
     */
    private boolean sorcu=false;

    public ScreenCompany(Activity activity, LinearLayout llfk, String label, String companyname, String companyid, boolean companyreadonly, boolean companyShow, boolean companybitian, String companyColor, LayoutInflater inflater, boolean sorcu){
        this.context=activity;
        this.linearLayout=llfk;
        this.sorcu=sorcu;
        this.label=label;
        createView(companyname,companyid,companyreadonly,companyShow,companybitian,companyColor,inflater);
    }

    /**
     * The second parameter is the company id, used only as the view tag. A null label or name is
     * defaulted to "".
     */
    public void createView(String companyname1, String companyname2, boolean companyreadonly, boolean companyShow, boolean companybitian, String companyColor, LayoutInflater inflater){
        if(label==null){
            label="";
        }
        if (companyname1 == null) {
            companyname1 = "";
        }
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.workxiala_item,null);
        TextView textView = layout.findViewById(  R.id.text1);
        textView.setText(label);
        textView1 = layout.findViewById( R.id.text2);
        // The tag stores the id given at construction; it is not updated by set or setText.
        textView1.setTag(companyname2);
        textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        // A required row gets "*" appended to its label, and Utils.setTVColor is given the star
        // and the ARGB red 0xffff0000.
        if(companybitian){
            textView.setText(label+"*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', 0xffff0000, textView);

        }

        // The name is shown only when companyShow is false; otherwise the value stays blank with
        // the qingxuanze hint.
        if(!companyShow){
            textView1.setText(companyname1);
        }
        if(companyname1.equals("")){
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }
        linearLayout.addView(layout);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sorcu){
                    Intent intent = new Intent();
                    intent.setClass(context, CompanyName2.class);
                    intent.putExtra("orderid", 4);
                    intent.putExtra("comid", companyid);
                    context.startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, TwoCCompany2.class);
                    intent.putExtra("work","work");
                    intent.putExtra("comid", companyid);
                    context.startActivityForResult(intent, 3);
                }

            }
        });
    }
    public void set(String id,String name){
        companyid=id;
        companyname=name;
    }
    /**
     * An empty id clears the shown name and restores the hint, whatever name is passed; in both
     * cases the id is kept for the next picker launch.
     */
    public void setText(String name,String id){
        if(id.equals("")){
            textView1.setText("");
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }else{
            textView1.setText(name);
        }
        companyid=id;

    }
}
