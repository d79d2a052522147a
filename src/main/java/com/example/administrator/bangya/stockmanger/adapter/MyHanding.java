/*
 * Holds one detail row's two text views, found once when the holder is built;
 * HandingDetailsRecycler puts the label in textView1 and the value in textView2.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class MyHanding extends RecyclerView.ViewHolder {
    public TextView textView1,textView2;
    public MyHanding(@NonNull View itemView) {
        super(itemView);
        textView1 = itemView.findViewById(R.id.text1);
        textView2 = itemView.findViewById(R.id.text2);
    }
}
