/*
 * Shows a list of images as rounded thumbnails and highlights one of them. The constructor copies
 * the given beans into its own list, and onCreateViewHolder inflates each item. onBindViewHolder
 * loads the image path through Glide, wires a click that reports the position to the registered
 * listener, and colors the background by comparing the position with pos. setPos changes the
 * highlighted index and rebinds the rows, so the caller decides which item is selected.
 */
package com.example.administrator.bangya.im.imagepicker.ui.pager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<Image> {
    private LayoutInflater m_layoutInflater;
    /**
     * Filled once in the constructor with the caller's items, so later additions to or removals
     * from the caller's list are not seen here.
     */
    private ArrayList<ImageBean> mDataList = new ArrayList<>();

    public void setItemClickListener(ImageRecyclerAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;
    // Index of the currently highlighted item
    private int pos = 0;

    public interface ItemClickListener {
        void onClick(int position);
    }


    public ImageRecyclerAdapter(ArrayList<ImageBean> dataList, LayoutInflater m_layoutInflater) {
        this.m_layoutInflater = m_layoutInflater;

        mDataList.addAll(dataList);
    }

    @Override
    public Image onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = m_layoutInflater.inflate(R.layout.imagepagebackitem, parent, false);
        return new Image(view);
    }

    @Override
    public void onBindViewHolder(Image holder, int position) {
        // Thumbnails are decoded at 200 by 200 pixels with 20-pixel rounded corners, and the
        // loading image shows until Glide finishes.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .override(200, 200)
                .placeholder(R.mipmap.loading);
        Glide.with(MyApplication.getContext()).load(mDataList.get(position).getImagePath()).apply(requestOptions).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(position);
            }
        });

        // Only the item whose index equals pos gets the highlight color; every other item gets the
        // plain background, which also resets recycled views.
        if(pos == position){
            holder.itemView.setBackgroundColor(Color.parseColor("#3c9efa"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#e0ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setPos(int pos){
        this.pos = pos;

        // Rebinds every row so the old highlight clears and the new one is drawn.
        notifyDataSetChanged();
    }
}
