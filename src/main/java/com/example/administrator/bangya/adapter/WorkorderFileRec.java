package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.workorder.Photo_looks;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单附件 of a ticket being created or replied to: a grid of the uploaded files, a play mark on
 * videos, and a remove icon that is reported to the listener (the caller asks, then removes). A tap
 * on a file pages through the pictures in Photo_looks, as the check-in's Submit_Adapter opens its
 * viewer.
 */
public class WorkorderFileRec extends RecyclerView.Adapter<WorkorderFileRecholder> {

    private LayoutInflater layoutInflater;
    private List<Workorder_Fileinfo> list = new ArrayList<>();
    private Activity activity;
    private onRecyclerViewItemClickListener onItemClickListener;

    public WorkorderFileRec(LayoutInflater layoutInflater, List<Workorder_Fileinfo> list, Activity activity) {
        this.layoutInflater = layoutInflater;
        this.list = list;
        this.activity = activity;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the caller's list after an upload added to it.
     */
    public void add(List<Workorder_Fileinfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the caller's list after a file was removed from it.
     */
    public void res(List<Workorder_Fileinfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public WorkorderFileRecholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.siginimageitem, parent, false);
        return new WorkorderFileRecholder(view);
    }

    @Override
    public void onBindViewHolder(final WorkorderFileRecholder holder, int position) {
        Workorder_Fileinfo fileinfo = list.get(position);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
        Glide.with(activity).load(fileinfo.path).apply(options).into(holder.imageView);
        if (fileinfo.name != null && fileinfo.name.contains(".mp4")) {
            holder.videobofang.setVisibility(View.VISIBLE);
        } else {
            holder.videobofang.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Photo_looks.class);
                intent.putExtra("ID", holder.getAdapterPosition());
                intent.putExtra("info", (Serializable) list);
                activity.startActivity(intent);
            }
        });
        holder.quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
