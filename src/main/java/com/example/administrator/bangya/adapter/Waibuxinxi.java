/*
 * Caches the title and value TextViews of one row so WaibumubiaoXianqing can fill them on each
 * bind without repeating findViewById.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class Waibuxinxi extends RecyclerView.ViewHolder {

    public TextView textView1;
    public TextView textView2;

    public Waibuxinxi(View itemView) {
        super(itemView);
        textView1 = itemView.findViewById(R.id.workorder_text1);
        textView2 = itemView.findViewById(R.id.workorder_text2);

    }
}
