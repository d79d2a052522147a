/*
 * Adapts a list of Bean entries to a RecyclerView, inflating giverecitem rows into GiveView
 * holders and showing each entry's name. A tap on a row removes the entry at that row's position
 * from Give.beens and then reports the view and position to the optional listener set through
 * setOnItemClickListener.
 */
package com.example.administrator.bangya.workorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.util.ArrayList;
import java.util.List;

public class GiveRec extends RecyclerView.Adapter<GiveView> {
    LayoutInflater m_layoutinflater;
    List<Bean> list=new ArrayList<>();
    private onRecyclerViewItemClickListener itemClickListener = null;

    public GiveRec(LayoutInflater m_layoutinflater, List<Bean> list) {
        this.m_layoutinflater = m_layoutinflater;
        this.list=list;
    }
    /**
     * Swaps in the caller's list object itself rather than copying it, then redraws every row
     * since no finer change is reported.
     */
    public void ref(List<Bean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public GiveView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = m_layoutinflater.inflate(R.layout.giverecitem, viewGroup, false);
        return new GiveView(view);
    }

    @Override
    public void onBindViewHolder(GiveView giveView, final int i) {

        giveView.textView.setText(list.get(i).name);
        giveView.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Removal runs before the listener, using the position i captured when this row
                // was bound.
                Give.beens.remove(i);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
