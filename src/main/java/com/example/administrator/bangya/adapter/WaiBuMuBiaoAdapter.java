/*
 * Shows one row per map in infomap, each row hosting a nested RecyclerView driven by a
 * WaibumubiaoXianqing adapter built from listmap, that row's map and shared flags. Two per-row
 * stores sit beside infomap: boo holds whether each row is expanded, and selected holds its
 * checked state when selection mode is on. res replaces the data and resets both stores, add
 * appends rows and extends both, and getView reads them by position. Row checkbox taps and the
 * listener handed to the nested adapters both write into selected, which getSelected returns.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaiBuMuBiaoAdapter extends BaseAdapter {
    /**
     * Passed unchanged to every nested adapter; only the infomap entry differs per row.
     */
    public  List<Map<String, String>> listmap = new ArrayList<>();
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Indexed like infomap; getView reads boo.get(position) for each row, so it needs one entry
     * per row, which res and add create and the constructor does not.
     */
    public List<Boolean> boo = new ArrayList<>();
    /**
     * Filled only when isSelected is true; in that mode getView unboxes selected.get(position), so
     * every shown row needs an entry.
     */
    public Map<Integer,Boolean> selected = new HashMap<>();
    private boolean isSelected;
    public LayoutInflater layoutInflater;
    public Activity context;
    public String cPara;

    private OnItemClickListener mItemClickListener;

    /**
     * iscomp and isselected stay fixed for the adapter's lifetime and are passed to every nested
     * adapter.
     */
    public WaiBuMuBiaoAdapter(final LayoutInflater layoutInflater, List<Map<String, String>> listmap, List<Map<String, Object>> infomap, Activity context,  boolean iscomp,boolean isselected) {
        this.isSelected = isselected;
        this.layoutInflater = layoutInflater;
        this.listmap = listmap;
        this.infomap = infomap;
        this.context = context;
        this.iscomp = iscomp;
        // Default listener given to each nested adapter: it flips that row's checked state and
        // redraws, and expects selected to already hold the position.
        setonItemClickListener(new OnItemClickListener() {
            @Override
            public void onback(int position) {
                Boolean b = selected.get(position);
                selected.put(position, !b);
                WaiBuMuBiaoAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * boo is cleared and refilled, so it holds one entry per row of the new data.
     */
    public void res(List<Map<String, Object>> infomap, String cPara) {
        this.cPara = cPara;
        this.infomap = infomap;
        selected.clear();
        boo.clear();
        for (int j = 0; j < infomap.size(); j++) {
            boo.add(false);
        }
        if(isSelected) {
            for (int j = 0; j < infomap.size(); j++) {
                selected.put(j, false);
            }
        }
        WaiBuMuBiaoAdapter.this.notifyDataSetChanged();
    }
    public void add(List<Map<String, Object>> infomap) {
        if(isSelected) {
            // Indices run from the current size to the current size plus the added count, e.g. 10
            // existing rows and 5 new ones give entries 10 to 14; the maps are appended only
            // afterwards, since appending first would shift both bounds.
            for (int j = this.infomap.size(); j < this.infomap.size() + infomap.size(); j++) {
                selected.put(j, false);
            }
        }
        for (int j = this.infomap.size(); j < this.infomap.size() + infomap.size(); j++) {
            boo.add(false);
        }
        // Appends into the list last given to res or the constructor, so that caller's list grows
        // too.
        this.infomap.addAll(infomap);
        WaiBuMuBiaoAdapter.this.notifyDataSetChanged();
    }

    class ViewHolder {
        public CheckBox checkBox;
        public RecyclerView recyclerView;
        public ImageView image;
        public ImageView addimage;
    }

    private boolean iscomp;

    public interface OnItemClickListener {
        public void onback(int position);
    }

    public void setonItemClickListener(WaiBuMuBiaoAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return infomap.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.work_spare_form_item, null);
            viewHolder = new ViewHolder();
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.addimage = convertView.findViewById(R.id.addimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new layout manager and nested adapter are made on every bind, so a recycled row always
        // shows the data of its current position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        // Turning nested scrolling off keeps the inner list from scrolling on its own inside the
        // outer row.
        viewHolder.recyclerView.setNestedScrollingEnabled(false);

        final WaibumubiaoXianqing zichanadapter = new WaibumubiaoXianqing(context, listmap, infomap.get(position), boo.get(position), cPara, iscomp,isSelected,mItemClickListener, position);
        viewHolder.recyclerView.setAdapter(zichanadapter);

        if(isSelected){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(selected.get(position));
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }


        // The add icon is hidden on every row.
        viewHolder.addimage.setVisibility(View.GONE);
        //图片资源
        if (boo.get(position)) {
            viewHolder.image.setImageResource(R.mipmap.shouqi);
        } else {
            viewHolder.image.setImageResource(R.mipmap.zhankai);
        }
        // Toggles only this row: flips boo, swaps the icon and passes the new flag to the nested
        // adapter through set, without redrawing the outer list.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boo.get(position)) {
                    boo.set(position, !boo.get(position));
                    viewHolder.image.setImageResource(R.mipmap.zhankai);
                    zichanadapter.set(boo.get(position));
                } else {
                    boo.set(position, !boo.get(position));
                    viewHolder.image.setImageResource(R.mipmap.shouqi);
                    zichanadapter.set(boo.get(position));
                }
            }
        });

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the box's state straight into selected, so getSelected reflects taps
                // without a redraw.
                selected.put(position,viewHolder.checkBox.isChecked());
            }
        });
        return convertView;
    }
}
