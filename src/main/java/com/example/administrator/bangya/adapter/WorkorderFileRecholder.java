/*
 * Holds one RecyclerView item's views: the photo image and two further image views, looked up by
 * id once when the holder is created, so binding code can use them directly.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

/**
 * 工单文件（图片/视频）列表的item
 */

class WorkorderFileRecholder extends RecyclerView.ViewHolder{
    ImageView imageView;
    ImageView quxiao;
    ImageView videobofang;
    public WorkorderFileRecholder(View itemView) {
        super(itemView);
        quxiao = itemView.findViewById(R.id.quxiao);
        imageView = itemView.findViewById(R.id.photo_image);
        videobofang=itemView.findViewById(R.id.bofang);
    }
}
