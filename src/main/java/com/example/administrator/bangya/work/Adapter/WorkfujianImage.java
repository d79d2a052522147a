/*
 * Holds the image and bofang views of one list cell, found once when the holder is created so that
 * binding need not search the layout again.
 */
package com.example.administrator.bangya.work.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class WorkfujianImage extends RecyclerView.ViewHolder {
    ImageView imageView, bofang;

    public WorkfujianImage(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        bofang = (ImageView) itemView.findViewById(R.id.bofang);
    }
}
