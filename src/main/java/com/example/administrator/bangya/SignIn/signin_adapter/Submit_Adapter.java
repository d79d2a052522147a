/*
 * Shows work order files whose row layout depends on each entry's type field. Type 1 rows get an
 * image, a hidden bofang icon and a quxiao button; other types get a plain siginitemtwo row.
 * Tapping a type 1 image opens SiginImageBase with the whole list and the tapped index. Tapping
 * quxiao passes the view and position to the listener set through setItemClickListener. set swaps
 * in a new list and redraws everything.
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
import com.example.administrator.bangya.tintdialog_box_class.PhotoAndAlbums;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Submit_Adapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<Workorder_Fileinfo> list = new ArrayList<>();
    /**
     * Null until setItemClickListener is called; quxiao taps are ignored while it is null.
     */
    private onRecyclerViewItemClickListener itemClickListener = null;

    public void setItemClickListener(onRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private final PhotoAndAlbums andAlbums;

    public Submit_Adapter(List<Workorder_Fileinfo> list, Activity activity, View view, PhotoAndAlbums photoAndAlbums) {
        this.activity = activity;
        this.list = list;
        this.andAlbums = photoAndAlbums;
    }

    /**
     * Replaces the list reference, not its contents, and rebinds every row, so view types are
     * recomputed from the new entries.
     */
    public void set(List<Workorder_Fileinfo> list1) {
        this.list = list1;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type comes from getItemViewType. For example, an entry with type 1 gets
        // siginimageitem and ImageSigin, while type 0 or 2 gets siginitemtwo and ImageSigin2.
        if (viewType == 1) {
            View viewBuilder = LayoutInflater.from(activity).inflate(R.layout.siginimageitem, parent, false);
            ImageSigin viewHolder = new ImageSigin(viewBuilder);
            return viewHolder;
        } else {
            View viewBuilder = LayoutInflater.from(activity).inflate(R.layout.siginitemtwo, parent, false);
            ImageSigin2 viewHolder = new ImageSigin2(viewBuilder);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Only ImageSigin holders are filled here, and they are created only for type 1 entries,
        // so the inner type check repeats the same condition.
        if (holder instanceof ImageSigin) {
            {

                ImageSigin imageSigin = (ImageSigin) holder;
                if (type == 1) {
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
                    // Loads the full path with no resize query, rounding the corners by 6 pixels.
                    Glide.with(activity).load(list.get(position).path).apply(options).into(((ImageSigin) holder).imageView);
                    ((ImageSigin) holder).videobofang.setVisibility(View.GONE);
                    imageSigin.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The index is the bound position, and the cast below needs the list's
                            // runtime class to implement Serializable.
                            intent.putExtra("ID", position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) list);
                            intent.putExtras(bundle);
                            intent.setClass(activity, SiginImageBase.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                    imageSigin.quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // Passes the position captured at bind time; because set rebinds
                                // every row, a list replaced through set refreshes it.
                                itemClickListener.onItemClick(v, position);
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the entry's type field; any value other than 1 falls to the ImageSigin2 layout.
        return list.get(position).type;
    }

}
