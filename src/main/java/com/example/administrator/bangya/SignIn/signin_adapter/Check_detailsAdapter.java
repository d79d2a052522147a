/*
 * Shows a list of file entries as rounded thumbnails, and tapping one opens SiginImageBase with
 * the whole list and the tapped index. onCreateViewHolder inflates a single row type, and
 * onBindViewHolder loads the image through Glide and wires the click. getItemCount follows the
 * list given to the constructor, which is kept by reference, not copied.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.SiginImageBase;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Check_detailsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * The empty initial list is always overwritten by the constructor argument; a null argument
     * would make getItemCount throw a NullPointerException.
     */
    private List<Workorder_Fileinfo> list = new ArrayList<>();
    public Check_detailsAdapter(List<Workorder_Fileinfo> list,Activity activity) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewBuilder = LayoutInflater.from(activity).inflate(R.layout.check_detailsitem, parent, false);
        Check_deat_item viewHolder = new Check_deat_item(viewBuilder);
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Check_deat_item check_deat_item =(Check_deat_item) holder;
            Workorder_Fileinfo workorder_fileinfo = list.get(position);
            // RoundedCorners rounds the loaded bitmap's corners with a radius of 6 pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
        // The appended query asks the image host for a resized 200 by 200 copy in fill mode rather
        // than the full file.
        Glide.with(activity).load(workorder_fileinfo.path+"?x-oss-process=image/resize,m_fill,h_200,w_200").apply(options).into(check_deat_item.imageView);
        check_deat_item.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent();
            // The index is the position captured when this row was bound. The cast below succeeds
            // only if the list's runtime class implements Serializable.
            intent.putExtra("ID",position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            intent.setClass(activity, SiginImageBase.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
