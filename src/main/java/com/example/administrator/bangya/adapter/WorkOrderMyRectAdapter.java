/*
 * Shows work-order attachment thumbnails in a RecyclerView, loading each WorkFIle uri with Glide
 * and marking videos with a play overlay. isread or system enable long-press reporting on the
 * image. delete turns the corner icon (quxiao) into a selection marker whose state comes from the
 * ImageSelecteddelt singleton. An image tap opens Workorder_fujian_image with the whole list and
 * the tapped index, when delete mode is off or work is set. Corner-icon taps and long presses go
 * to the registered onRecyclerViewItemLongClickListener.
 */
package com.example.administrator.bangya.adapter;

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
import com.example.administrator.bangya.work.Interface.onRecyclerViewItemLongClickListener;
import com.example.modlue.visittask_modlue.visittask.ImageSelecteddelt;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.Serializable;
import java.util.List;

public class WorkOrderMyRectAdapter extends RecyclerView.Adapter<MyWorkViewHolder> {
    /**
     * Held by reference: ref appends into this same list object, which may be the caller's list.
     */
    private List<WorkFIle> products;
    public Activity context;
    private boolean isread, system ,work, delete;

    /**
     * Stays null until set; every callback path checks for null first.
     */
    private onRecyclerViewItemLongClickListener itemClickListener = null;

    public void setOnItemClickListener(onRecyclerViewItemLongClickListener listener) {
        this.itemClickListener = listener;
    }
    public WorkOrderMyRectAdapter(List<WorkFIle> products, Activity context, boolean isread, boolean delete,boolean system,boolean work) {
        this.products = products;
        this.context = context;
        this.isread = isread;
        this.delete = delete;
        this.system = system;
        this.work = work;
    }

    /**
     * Swaps in a new list object; later ref calls append into it.
     */
    public void refs(List<WorkFIle> wor){
        this.products = wor;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list rather than replacing it, and redraws all cells.
     */
    public void ref(List<WorkFIle> wor){
        products.addAll(wor);
        notifyDataSetChanged();
    }
     /**
      * Each call flips selection mode, so two calls restore the original state.
      */
     public  void refinter(){
        delete = !delete ;
        notifyDataSetChanged();
     }

    @Override
    public MyWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取recyclerview的item布局，并转化成view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workorderencumimage_item, parent, false);

        // 生成一个viewholder进行绑定
        MyWorkViewHolder myViewHolder = new MyWorkViewHolder(view,context);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyWorkViewHolder holder, final int position) {
        // Thumbnails get 6-pixel rounded corners and show the loading image until the request
        // completes.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).placeholder(R.mipmap.loading);
                     String url = products.get(position).uri;

                     if(!url.contains("https://") && !work){
                         url = "https://files.helpdesk.example/"+url;
                     }
                    // The resize check uses the raw uri, not url. A relative path that only got
                    // the prefix above is loaded full size. An absolute host uri that is not an
                    // .mp4 gets a 200x200 fill-crop suffix.
                    if(products.get(position).uri.contains("files.helpdesk.example")&&!products.get(position).uri.contains(".mp4")){
                        Glide.with(context).load(products.get(position).uri+"?x-oss-process=image/resize,m_fill,h_200,w_200").apply(options).into(holder.imageView);
                    }else{
                        Glide.with(context).load(url).apply(options).into(holder.imageView);
                    }

        System.out.println(products.get(position).uri+"sdfsdfsdf");
                // Any uri containing "mp4" anywhere shows the play overlay, whatever its
                // extension.
                if(products.get(position).uri.contains("mp4")){
                    holder.bofang.setVisibility(View.VISIBLE);
                }else{
                    holder.bofang.setVisibility(View.GONE);
                }
            if (isread||system) {
                holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemLongClick(view, position);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                holder.quxiao.setVisibility(View.VISIBLE);
            } else {
                holder.quxiao.setVisibility(View.INVISIBLE);
            }
                      // Delete mode always shows the corner icon, overriding the visibility set
                      // above. The checked or unchecked icon reflects whether ImageSelecteddelt
                      // already holds this file.
                      if(delete){
                          holder.quxiao.setVisibility(View.VISIBLE);
                          if(ImageSelecteddelt.getInstance().isImageSelect(products.get(position))){
                              holder.quxiao.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_image_checked));
                          }else {
                              holder.quxiao.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_image_check ));
                          }
                        }else {
                          holder.quxiao.setVisibility(View.INVISIBLE);
                          // The full list and the tapped index are sent, so the preview can page
                          // through every attachment. Read-only follows isread.
                          holder.imageView.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  Intent intent = new Intent(context, Workorder_fujian_image.class);
                                  intent.putExtra("ID", position);
                                  Bundle bundle = new Bundle();
                                  bundle.putSerializable("workimage", (Serializable) products);
                                  bundle.putBoolean("isreadonly",isread);
                                  intent.putExtras(bundle);
                                  context.startActivity(intent);
                              }
                          });
                        }

        // Set last, so in work mode this listener replaces the one above, and the preview always
        // opens editable, even in delete mode.
        if(work){
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Workorder_fujian_image.class);
                    intent.putExtra("ID", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("workimage", (Serializable) products);
                    bundle.putBoolean("isreadonly",false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        // Corner-icon taps are reported as item clicks, used both to toggle selection in delete
        // mode and when the icon is visible for isread or system.
        holder.quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
