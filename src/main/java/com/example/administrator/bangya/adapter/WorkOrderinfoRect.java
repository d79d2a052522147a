/*
 * Shows each WorkOrder_macor title as a tappable item in a RecyclerView and styles it by a read
 * flag. Callers push data through either ref overload, which sets isread and refreshes every row.
 * onBindViewHolder picks the background and text color from isread and the list size. Clicks reach
 * the registered onItemClick only while isread is true.
 */
package com.example.administrator.bangya.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderinfoRect extends RecyclerView.Adapter<WorkHolder> {
    /**
     * The adapter keeps its own list: ref clears it and copies the caller's items in, so later
     * changes to the caller's list are not shown until ref runs again.
     */
    List<WorkOrder_macor> list = new ArrayList<WorkOrder_macor>();
    LayoutInflater m_layoutinflater;
    private boolean isread;

    public WorkOrderinfoRect(LayoutInflater m_layoutinflater) {
        this.m_layoutinflater = m_layoutinflater;
    }

    /**
     * A null list keeps the current rows and only updates isread. Otherwise the old rows are
     * removed and the new ones inserted, and a full refresh then rebinds every row with the new
     * flag.
     */
    public void ref(List<WorkOrder_macor> list, boolean is, boolean laiyuan) {
        if (list != null) {
            int oldSize = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, oldSize);
            this.list.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
        this.isread = is;
        notifyDataSetChanged();
    }

    public void ref(boolean is) {

        isread = is;
        notifyDataSetChanged();
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = m_layoutinflater.inflate(R.layout.workorderrect_item, viewGroup, false);
        return new WorkHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, final int position) {
        holder.textView.setText(list.get(position).title);
        if (isread) {
            // With read enabled, a lone item gets the filled ticket_shape_back look with white
            // text, while two or more items get workorder_hong with blue text.
            if (list.size() == 1) {
                holder.textView.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.ticket_shape_back));
                holder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.textView.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.workorder_hong));
                holder.textView.setTextColor(Color.parseColor("#006DFF"));
            }

        } else {
            // With read disabled every item is grey, and the click handler below does nothing.
            holder.textView.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.workorder_hong_hui));
            holder.textView.setTextColor(Color.parseColor("#9c9c9c"));
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isread) {
                    if (itemClickListener != null) {
                        // The third OnItem argument is true only for an item whose macor_id is
                        // "01"; for example, items "01" and "02" report true for the first and
                        // false for the second.
                        if (list.get(position).macor_id.equals("01")) {
                            itemClickListener.OnItem(v, position, true);
                        } else {
                            itemClickListener.OnItem(v, position, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    private onItemClick itemClickListener = null;

    public void setOnItemClickListener(onItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

  public   interface onItemClick {
        void OnItem(View view, int position, boolean all);
    }
}
