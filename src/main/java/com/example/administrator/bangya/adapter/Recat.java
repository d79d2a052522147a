package com.example.administrator.bangya.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.king.photo.util.Bimp;

/**
 * The row of photos of a visit (TheDoorDatalis): the pictures in Bimp.tempSelectBitmap, each
 * opening the gallery on a tap.
 */
public class Recat extends RecyclerView.Adapter<Recat.PhotoHolder> {

    private LayoutInflater layoutInflater;
    private onRecyclerViewItemClickListener onItemClickListener;

    /**
     * Photos are added to Bimp from Glide and activity callbacks; the redraw is posted here so it
     * always runs on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
            return false;
        }
    });

    public Recat(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the current photos again, e.g. after returning from the gallery.
     */
    public void update() {
        loading();
    }

    /**
     * Called after a photo was added to Bimp.tempSelectBitmap.
     */
    public void loading() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recat_item, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        Glide.with(layoutInflater.getContext()).load(Bimp.tempSelectBitmap.get(position).getImagePath()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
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
        return Bimp.tempSelectBitmap.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_grida_image);
        }
    }
}
