/*
 * Shows a read-only title and value pair: the constructor stores both texts, inflates the typeless
 * layout, fills its two TextViews and appends the row to the given LinearLayout, so no call is
 * needed after construction.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.R;

public class Typeless {


    private String title;
    private TextView textView;
    private String info;
    private TextView textinfo;
    private LayoutInflater layoutInflater;
    private LinearLayout linearLayout;

    public Typeless(String title, String info, LayoutInflater layoutInflater, LinearLayout linearLayout) {

        this.title = title;
        this.info = info;
        this.layoutInflater = layoutInflater;
        this.linearLayout = linearLayout;
        createView();
    }

    /**
     * Runs once from the constructor, so each instance adds exactly one row to the host layout.
     */
    private void createView() {
        ConstraintLayout constraintLayout=(ConstraintLayout)layoutInflater.inflate(R.layout.typeless,null);
        textView=(TextView)constraintLayout.findViewById(R.id.textview);
        textinfo=(TextView)constraintLayout.findViewById(R.id.info);
        textView.setText(title);
        textinfo.setText(info);
        linearLayout.addView(constraintLayout);
    }
}
