/*
 * Caches seven text views, looked up by the ids text1 through text7 once when the holder is
 * created, so an adapter can fill a row without repeated lookups. A row layout that lacks one of
 * these ids leaves the matching field null.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class MyHolder extends RecyclerView.ViewHolder {

    public TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7;
    public MyHolder(@NonNull View itemView) {
        super(itemView);
        textView1=itemView.findViewById(R.id.text1);
        textView2=itemView.findViewById(R.id.text2);
        textView3=itemView.findViewById(R.id.text3);
        textView4=itemView.findViewById(R.id.text4);
        textView5=itemView.findViewById(R.id.text5);
        textView6=itemView.findViewById(R.id.text6);
        textView7=itemView.findViewById(R.id.text7);
    }

}
