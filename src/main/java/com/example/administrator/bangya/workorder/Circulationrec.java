/*
 * A RecyclerView adapter that shows a list of Bean entries, one name per row, and reports row
 * clicks to an optional listener. Callers replace the whole list through ref, which redraws every
 * row.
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

public class Circulationrec extends RecyclerView.Adapter<Holderview>{
    List<Bean> list=new ArrayList<>();
    LayoutInflater m_layoutinflater;
    private onRecyclerViewItemClickListener itemClickListener = null;
    /**
     * Keeps a reference to the caller's list rather than copying it, then redraws all rows.
     */
    public void ref( List<Bean> list){
      this.list=list;
      notifyDataSetChanged();
    }
    public Circulationrec(LayoutInflater m_layoutinflater) {
        this.m_layoutinflater = m_layoutinflater;
    }

    @Override
    public Holderview onCreateViewHolder( ViewGroup parent, int viewType) {
        View v= m_layoutinflater.inflate(R.layout.cirulationrecitem,parent,false);
        return new Holderview(v);
    }

    @Override
    public void onBindViewHolder( Holderview holderview,  final int position) {
        // Position 0 shows the bare name and later positions add a trailing "、"; for example,
        // names A and B render as "A" and "B、".
        if(position==0){
            holderview.textView.setText(list.get(position).name);
        }else{
            holderview.textView.setText(list.get(position).name+"、");
        }
        // A new listener is attached on each bind and captures that bind's position. Clicks do
        // nothing until setOnItemClickListener has supplied a listener.
        holderview.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        //完成点击事件的监听接口
        this.itemClickListener = listener;
    }
}
