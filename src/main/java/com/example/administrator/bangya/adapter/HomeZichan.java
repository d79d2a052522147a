/*
 * Holds the four views of one addfast_entry_item row that HomeZichanAdapter fills, looked up once
 * by id: the colored badge text, the one-letter text, the name label and an image that the adapter
 * hides.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class HomeZichan extends RecyclerView.ViewHolder {
    TextView textView;
    TextView textView1;
    TextView appRecyclerView_text;
    ImageView imageView;

    public HomeZichan(@NonNull View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text);
        textView1 = (TextView) itemView.findViewById(R.id.text1);
        appRecyclerView_text=(TextView)itemView.findViewById(R.id.appRecyclerView_text);
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }
}
