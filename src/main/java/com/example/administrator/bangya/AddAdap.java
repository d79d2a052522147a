/*
 * Holds the title, count, name and add-icon views of one quick-entry row, found once when the row
 * is inflated so binding needs no further lookups.
 */
package com.example.administrator.bangya;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class AddAdap extends RecyclerView.ViewHolder {
     TextView textView;
     TextView textView1;
     TextView appRecyclerView_text;
     ImageView imageView;
    public AddAdap(@NonNull View view) {
        super(view);
        textView=view.findViewById(R.id.text);
        textView1=view.findViewById(R.id.text1);
        appRecyclerView_text=view.findViewById(R.id.appRecyclerView_text);
        imageView=view.findViewById(R.id.image);
    }
}
