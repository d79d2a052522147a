/*
 * Feeds an adapter-backed list whose rows are maps: each map's "title" and "num" entries fill two
 * text views, and the row at index itemSelect is drawn in a highlight color. The adapter keeps its
 * own list. The constructor copies the given entries, and setTagList clears and refills that list,
 * then sets the highlighted index and redraws.
 */
package com.example.administrator.bangya.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TicketFenzu extends BaseAdapter {
    private List<Map<String, String>> tagList = new ArrayList<>();
    private LayoutInflater m_LayoutInflater;

    /**
     * Highlighted row index. It stays 0 until setTagList is called, so the first row starts
     * highlighted; an index outside the list highlights nothing.
     */
    private int itemSelect;

    public TicketFenzu(List<Map<String, String>> tagList, LayoutInflater inflater) {
        this.tagList.addAll(tagList);
        m_LayoutInflater = inflater;
    }

    public void setTagList(List<Map<String, String>> tagList,int itemSelect) {
        this.tagList.clear();
        this.tagList.addAll(tagList);
        this.itemSelect = itemSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map, so getItem gives no access to the row
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView textView;
        public TextView count;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when no recycled view is offered, and stores its two text views in
        // the tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = m_LayoutInflater.inflate(R.layout.ticketfenzuitem, null);
            holder.textView = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(tagList.get(p).get("title"));
        holder.count.setText(tagList.get(p).get("num"));
        // Both colors are set on every bind, because a recycled row may still carry the highlight
        // from another position.
        if(itemSelect==p){
            holder.textView.setTextColor(Color.parseColor("#006EFF"));
            holder.count.setTextColor(Color.parseColor("#006EFF"));
        }else{
            holder.textView.setTextColor(Color.parseColor("#333333"));
            holder.count.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
