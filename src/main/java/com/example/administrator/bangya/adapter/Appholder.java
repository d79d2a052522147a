package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

/**
 * Holder of one app tile of XiTongAdapter: the whole tile (clickable), its icon and its title.
 */
class Appholder extends RecyclerView.ViewHolder {
    View appadaper_item;
    ImageView imageView;
    TextView textView;

    public Appholder(View itemView) {
        super(itemView);
        appadaper_item = itemView.findViewById(R.id.appadaper_item);
        imageView = itemView.findViewById(R.id.appadaper_image);
        textView = itemView.findViewById(R.id.appadaper_text);
    }
}
