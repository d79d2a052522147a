/*
 * Feeds a ListView of status options, one map per row. Each row's label is the first non-null
 * value in its map, and a check image appears when the map holds a non-null value under the status
 * key given to the constructor. set() swaps in a new list and redraws; getItem and getItemId
 * return null and 0, so callers work only from positions.
 */
package com.example.administrator.bangya.callcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallSetAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
    private String status;

    public CallSetAdapter(List<Map<String, String>> list, LayoutInflater layoutInflater, String status) {
        super();
        this.list = list;
        this.layoutInflater= layoutInflater;
        this.status = status;
    }

    /**
     * Replaces the list reference rather than copying it, then tells the view to redraw every row.
     */
    public void set(List<Map<String,String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;

    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        String key = null;
        ViewHolder viewHolder;
        // A row is inflated once and its views are cached in the tag; a recycled row reads the
        // cached holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.callsetitem, null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.statusname);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Map<String, String> map = list.get(position);
        key = getKeyOrNull(map);

        // E.g. with status "2", a row {"2":"Busy"} shows Busy with the check visible, while
        // {"1":"Idle"} shows Idle without it.
        if(map.get(status) != null) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }

        viewHolder.textView.setText(key);

        return convertView;
    }

    /**
     * Returns the first non-null value in the map's iteration order, or null when the map is empty
     * or all its values are null.
     */
    private static String getKeyOrNull(Map<String, String> map) {
        String value = null;
        for (Map.Entry<String, String>entry : map.entrySet()) {
            value = entry.getValue();
            if (value!=null){
                break;
            }
        }
        return value;
    }


}
