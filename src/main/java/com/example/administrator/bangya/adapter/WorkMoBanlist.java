/*
 * Backs a ListView of WorkOrderClassfiy entries, each row showing the entry's name and count, and
 * reports taps on the name through the Work callback with the row's position. setall replaces the
 * whole list and setlist rewrites one entry's count; both trigger a redraw. getView reuses
 * recycled rows through a ListViewHolder kept as the view tag.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.List;

//这是工单模板的适配器
public class WorkMoBanlist extends BaseAdapter {

    private Activity m_activity;
    private LayoutInflater m_layoutInflater;
    private List<WorkOrderClassfiy> list = new ArrayList<>();
    private Work work;

    /**
     * pos must be a valid index into the current list; the count string on that shared
     * WorkOrderClassfiy object is replaced, and every row is then redrawn.
     */
    public void setlist(int pos, String count) {
        list.get(pos).count = count;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up on the next
     * redraw.
     */
    public void setall(List<WorkOrderClassfiy> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that hosts the list to learn which template row was tapped.
     */
    public interface Work {
        public void work(int i);
    }

    public void setWork(Work work) {
        this.work = work;
    }

    public WorkMoBanlist(LayoutInflater mLayoutInflater, Activity activity, List<WorkOrderClassfiy> list) {
        this.list = list;
        this.m_activity = activity;
        this.m_layoutInflater = mLayoutInflater;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListViewHolder listViewHolder;
        // A fresh row is inflated and its two TextViews are looked up once; recycled rows take
        // them from the tag instead.
        if (convertView == null) {
            listViewHolder = new ListViewHolder();
            convertView = m_layoutInflater.inflate(R.layout.workorder_moban_item, null);
            listViewHolder.textView = convertView.findViewById(R.id.textview);
            listViewHolder.count = convertView.findViewById(R.id.count);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }
        listViewHolder.textView.setText(list.get(position).name);
        listViewHolder.count.setText(list.get(position).count);
        // The listener is replaced on every bind so a recycled row reports its current position;
        // the null check covers the time before setWork is called.
        listViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (work != null) {
                    work.work(position);
                }
            }
        });

        return convertView;
    }

    class ListViewHolder {
        public TextView textView;
        public TextView count;
    }


}
