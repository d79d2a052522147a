/*
 * Supplies a list view with rows built from Baidu map search results, showing at most three and
 * highlighting one. setNewList replaces the list and selected index together and triggers a
 * redraw. getView reuses row views through a tagged holder and styles each row by comparing its
 * position with the selected index.
 */
package com.example.administrator.bangya.workMap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.administrator.bangya.R;

import java.util.List;

public class AroundPoiAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiInfo> mkPoiInfoList;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setNewList changes it.
     */
    private int selected=0;

    public AroundPoiAdapter(Context context, List<PoiInfo> list) {
        this.mContext = context;
        mkPoiInfoList = list;
    }

    @Override
    public int getCount() {
        // show at most the first three results
        if (mkPoiInfoList.size() > 3) {
            // For example, a list of five results gives a count of 3, so getView is only asked for
            // positions 0 to 2.
            return 3;
        } else {
            return mkPoiInfoList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mkPoiInfoList != null ? mkPoiInfoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list and selection together, then notifyDataSetChanged makes the view call
     * getCount and getView again.
     */
    public void setNewList(List<PoiInfo> list, int position) {
        mkPoiInfoList = list;
        selected=position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RecordHolder holder = null;
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mapview_location_poi_lv_item, null);
            holder.ivMLISelected = (ImageView) convertView.findViewById(R.id.ivMLISelected);
            holder.tvMLIPoiName = (TextView) convertView.findViewById(R.id.tvMLIPoiName);
            holder.tvMLIPoiAddress = (TextView) convertView.findViewById(R.id.tvMLIPoiAddress);
            holder.rlMLPIItem = (RelativeLayout) convertView.findViewById(R.id.rlMLPIItem);
            holder.imageView=convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.tvMLIPoiName.setText(mkPoiInfoList.get(position).name);
        holder.tvMLIPoiAddress.setText(mkPoiInfoList.get(position).address);
        // The selected row shows the check image, the first name colour and the locationnew icon,
        // while every other row hides that image and uses the other colour and locationhui.
        if (selected==position){
            holder.ivMLISelected.setVisibility(View.VISIBLE);
            holder.tvMLIPoiName.setTextColor(Color.parseColor("#006EFF"));
            holder.imageView.setBackgroundResource(R.mipmap.locationnew);
        }else{
            holder.tvMLIPoiName.setTextColor(Color.parseColor("#141F2B"));
            holder.ivMLISelected.setVisibility(View.GONE);
            holder.imageView.setBackgroundResource(R.mipmap.locationhui);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only once for each inflated row.
     */
    public class RecordHolder {
        public TextView tvMLIPoiName;
        public TextView tvMLIPoiAddress;
        public RelativeLayout rlMLPIItem;
        public ImageView ivMLISelected,imageView;
    }
}
