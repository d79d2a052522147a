/*
 * Shows the selected groups as a horizontal strip of name chips and reports taps back to the
 * activity. It holds the activity's beens list by reference, so changes made there appear after
 * ref is called.
 */
package com.example.administrator.bangya.callcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.util.ArrayList;
import java.util.List;

public class CustGorpRecAdp extends RecyclerView.Adapter<GiveView> {
    List<Bean> list=new ArrayList<>();
    LayoutInflater m_layoutinflater;
    public CustGorpRecAdp(LayoutInflater layoutInflater,List<Bean> list){
        m_layoutinflater=layoutInflater;
        this.list=list;
    }
    /**
     * Replaces the list and redraws every chip, which also renews the positions captured by the
     * click listeners.
     */
    public void ref(List<Bean> list){
        this.list=list;
        CustGorpRecAdp.this.notifyDataSetChanged();
    }
    @Override
    public GiveView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= m_layoutinflater.inflate(R.layout.giverecitem,parent,false);
        return new GiveView(view);
    }

    @Override
    public void onBindViewHolder(GiveView holder, final int position) {
        holder.textView.setText(list.get(position).name);
        // Passes the position bound at this time; the activity uses it as an index into beens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v , position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }



}
