/*
 * A RecyclerView holder that finds three text views and one image view by id once, when the holder
 * is created, so the adapter that binds it can set them directly.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

//流水单 ViewHolder
class FlowTicket extends RecyclerView.ViewHolder{
    TextView textView;
    TextView textView1,appRecyclerView_text;

    ImageView imageView;
    public FlowTicket(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.text);
        textView1=itemView.findViewById(R.id.text1);
        appRecyclerView_text=itemView.findViewById(R.id.appRecyclerView_text);
        imageView=itemView.findViewById(R.id.image);
    }
}
