/*
 * Keeps a row's two text views, found once by the ids text1 and text2, so that binding can set
 * their text without searching the view tree again.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class MyStock extends RecyclerView.ViewHolder {
public TextView textView1,textView2;

    public MyStock(@NonNull View itemView) {
        super(itemView);
        textView1=itemView.findViewById(R.id.text1);
        textView2=itemView.findViewById(R.id.text2);
    }
}
