/*
 * Binds a list of TaskRecordBean items into rows showing each record's action time, service state
 * and servicer id. The caller passes a new list to res, which triggers a redraw. getView reuses
 * rows through ViewHolder tags and styles the first and last rows differently from the rest.
 */
package com.example.administrator.bangya.visittaskadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.TaskRecordBean;

import java.util.ArrayList;
import java.util.List;

public class TaskRecord_adapre extends BaseAdapter {
    private LayoutInflater m_layoutInflater;
    List<TaskRecordBean> list = new ArrayList<>();
    /**
     * Decides whether the last row hides textView4. It is 5 and never changed in this class, so 5
     * % 2 is 1 and the last row hides it.
     */
    int x=5;
    public TaskRecord_adapre(Context context, LayoutInflater flater) {
        super();
        m_layoutInflater =flater;
    }

    /**
     * Keeps the caller's list object rather than a copy, then notifies the view so getCount and
     * getView read the new items.
     */
    public void res(List<TaskRecordBean> list){
        this.list=list;
        notifyDataSetChanged();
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
        ViewHolder m_viewHolder;
        if (convertView == null) {
            convertView = m_layoutInflater.inflate(R.layout.task_record_list_item, null);
            m_viewHolder = new ViewHolder();
            m_viewHolder.textView1 =convertView.findViewById(R.id.xiaoyuanduan);
            m_viewHolder.textView2 =convertView.findViewById(R.id.text1);
            m_viewHolder.textView3 =convertView.findViewById(R.id.text2);
            m_viewHolder.textView =convertView.findViewById(R.id.text3);
            m_viewHolder.textView4 =convertView.findViewById(R.id.xiahuaxian);
            // The holder is stored on the row, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(m_viewHolder);
        }else{
            m_viewHolder=(ViewHolder)convertView.getTag();
        }
        m_viewHolder.textView2.setText(list.get(position).actionDateTime);
        m_viewHolder.textView3.setText(list.get(position).serviceState);
        m_viewHolder.textView.setText(list.get(position).servicerId);

        // Every row but the last shows textView4. With five records, positions 0 to 3 show it and
        // position 4 follows the x test.
        if (list.size() == position + 1) {
            if (x % 2 == 1) {
                m_viewHolder.textView4.setVisibility(View.GONE);
            } else {
                m_viewHolder.textView4.setVisibility(View.VISIBLE);
            }
        } else {
            m_viewHolder.textView4.setVisibility(View.VISIBLE);
        }
        // Only position 0 gets the first drawable. Every other row is reset explicitly, because a
        // recycled row may still carry the first row's background.
        if (position == 0) {
            m_viewHolder.textView1.setBackgroundResource(R.drawable.taskpecord_bleu);
        } else {
            m_viewHolder.textView1.setBackgroundResource(R.drawable.taskrecord_gray);
        }
        return convertView;
    }
    public class ViewHolder{
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView;
        public TextView textView4;
    }
}
