/*
 * Shows a field's attachments as rounded thumbnails, marks videos with a play overlay, and opens
 * Workorder_fujian_image when one is tapped. The pager gets the tapped index, the column name, the
 * read-only flag and the whole list as a Serializable extra. remove and ref let the owner change
 * which thumbnails are shown.
 */
package com.example.administrator.bangya.work.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Activity.Workorder_fujian_image;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkFujianImageAdapter extends RecyclerView.Adapter<WorkfujianImage> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<WorkFIle> list=new ArrayList<>();
    private String columnName;
     private boolean isreadonly;
    public WorkFujianImageAdapter(LayoutInflater layoutInflater, Activity activity, List<WorkFIle> list, String columnName,boolean isreadonly){

        this.list=list;
        this.layoutInflater=layoutInflater;
        this.activity=activity;
        this.isreadonly=isreadonly;
        this.columnName=columnName;


    }
    /**
     * Removes only the first entry whose uri equals the given file's uri, then redraws. Nothing
     * changes when no uri matches.
     */
    public void remove(  WorkFIle fujian){
        for (int i=0;i<list.size();i++){
            if (fujian.uri.equals(list.get(i).uri)) {
                list.remove(i);
                notifyDataSetChanged();
                break;
            }

        }


    }

    /**
     * Replaces the list reference instead of copying it, so later edits to the passed list appear
     * after the next refresh.
     */
    public void ref(  List<WorkFIle> list){
        this.list=list;
         notifyDataSetChanged();

    }

    @Override
    public WorkfujianImage onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=layoutInflater.inflate(R.layout.workfujianimagetiem,viewGroup,false);
        return new WorkfujianImage(view);
    }

    @Override
    public void onBindViewHolder(WorkfujianImage workfujianImage, final int i) {
        // Corners are rounded by 6 pixels, and the loading image shows until the picture arrives.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).
                placeholder(R.mipmap.loading);// 圆角度数
        String uri=  list.get(i).uri;
        // A relative uri gets the fixed OSS host prepended, so "files/a.jpg" becomes the host
        // followed by "files/a.jpg". A uri starting with "http", https included, is used as it is.
        if (!uri.startsWith("http")){
            uri= "https://oss.helpdesk.example/"+uri;
        }

        // Any stored uri containing "mp4" counts as a video: its row shows the play overlay and
        // loads the unresized uri.
        if (list.get(i).uri.contains("mp4")){
            workfujianImage.bofang.setVisibility(View.VISIBLE);
            Glide.with(activity).load(uri).apply(options).into(workfujianImage.imageView);
        }else {
            workfujianImage.bofang.setVisibility(View.GONE);
            // Every other file requests a 50 by 50 fill-resized copy from the OSS image service,
            // which keeps thumbnail downloads small.
            Glide.with(activity).load(uri+"?x-oss-process=image/resize,m_fill,h_50,w_50").apply(options).into(workfujianImage.imageView);

        }
        workfujianImage.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent=new Intent(activity,Workorder_fujian_image.class);
                // i is the position at bind time. remove and ref call notifyDataSetChanged, which
                // rebinds the rows, so the index keeps matching list.
                intent.putExtra("ID",i);
                intent.putExtra("columnName",columnName);
                intent.putExtra("isreadonly",isreadonly);
                Bundle bundle=new Bundle();
                // The cast only works if list's runtime type is Serializable. The pager reads the
                // list back under the "workimage" key.
                bundle.putSerializable("workimage",(Serializable)list);
                intent.putExtras(bundle);

                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
