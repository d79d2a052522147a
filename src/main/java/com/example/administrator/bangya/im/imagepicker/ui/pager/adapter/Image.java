/*
 * Holds one item view for ImageRecyclerAdapter, caching the ImageView with id image so each bind
 * skips a repeated lookup.
 */
package com.example.administrator.bangya.im.imagepicker.ui.pager.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class Image extends RecyclerView.ViewHolder {
    ImageView imageView;

    public Image(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
    }
}
