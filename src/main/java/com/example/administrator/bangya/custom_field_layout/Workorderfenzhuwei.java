/*
 * Appends a group footer view to a LinearLayout and keeps the column name given at construction as
 * its tag, so a caller can find the footer and show or hide it with hidden. createView runs from
 * the constructor and inflates and adds a new layout on each call.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.R;

/**
 * 分组尾部
 */

public class Workorderfenzhuwei {
    public Activity activity;
    public LinearLayout linearLayout;
    private ConstraintLayout layout;
    private String columnNamewei;

    public Workorderfenzhuwei( Activity activity,LinearLayout linearLayout,String columnNamewei){
        this.activity=activity;
        this.linearLayout=linearLayout;
        this.columnNamewei=columnNamewei;
        createView();
    }
    public void createView(){
         layout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.workorderfenzuwei,null);
        linearLayout.addView(layout);
    }
    public String getTag(){
        return columnNamewei;
    }
    /**
     * GONE is used, so a hidden footer takes no space in the layout.
     */
    public void hidden(boolean hide){
        if (hide){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }
}
