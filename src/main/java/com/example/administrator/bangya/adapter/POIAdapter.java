package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places around the check-in point (POIActivity) or found by a search (SearchPOI). The selected row
 * is highlighted; selected starts at the index given, -1 for none.
 */
public class POIAdapter extends RecyclerView.Adapter<POIAdapter.PoiHolder> {

    private Activity activity;
    private List<PoiInfo> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private int selected;
    private OnItemClickListener onItemClickListener;

    public POIAdapter(Activity activity, List<PoiInfo> list, LayoutInflater layoutInflater, int selected) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = layoutInflater;
        this.selected = selected;
    }

    public void setonItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the given list itself; POIActivity keeps appending pages to it.
     */
    public void updateList(List<PoiInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of one page of search results.
     */
    public void updateList1(List<PoiInfo> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Shows the list with the row at position selected, e.g. the place picked on the search
     * screen.
     */
    public void setback(List<PoiInfo> list, int position) {
        this.list = list;
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mapview_location_poi_lv_item, parent, false);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(final PoiHolder holder, int position) {
        final PoiInfo poiInfo = list.get(position);
        holder.name.setText(poiInfo.name);
        holder.address.setText(poiInfo.address);
        // Both branches set every view, since a recycled row may still show the other state.
        if (selected == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.parseColor("#006EFF"));
            holder.imageView.setBackgroundResource(R.mipmap.locationnew);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#141F2B"));
            holder.imageView.setBackgroundResource(R.mipmap.locationhui);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                selected = pos;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, list.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PoiInfo poiInfo);
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        ImageView selectedImage;
        ImageView imageView;

        PoiHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvMLIPoiName);
            address = itemView.findViewById(R.id.tvMLIPoiAddress);
            selectedImage = itemView.findViewById(R.id.ivMLISelected);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
