/*
 * Shows the real name of each GroupServiceBean in a groupserviceitem row. The list starts empty
 * and is filled through up, which keeps the caller's list itself rather than a copy and rebinds
 * every row.
 */
package com.example.administrator.bangya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bean.GroupServiceBean;

import java.util.ArrayList;
import java.util.List;

public class GroupServiceAdapter extends RecyclerView.Adapter<GroupServiceAdapter.Vh>{

    private List<GroupServiceBean> groupServiceBeanList=new ArrayList<>();
    private Context mContext;
    public GroupServiceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Later edits to the passed list show only after another notifyDataSetChanged.
     */
    public void up( List<GroupServiceBean> groupServiceBeanList) {
        this.groupServiceBeanList=groupServiceBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent,false);
        Vh holder = new Vh(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        System.out.println("skdjfksdf="+position);
        holder.name.setText(groupServiceBeanList.get(position).getRealName());

    }



    @Override
    public int getItemCount() {
        return groupServiceBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView therefore reuses a
     * holder only at the position it was created for and inflates a new one for every other
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the name TextView so binding skips findViewById.
     */
    class Vh extends RecyclerView.ViewHolder {
        public TextView name;

        public Vh(View itemView) {
            super(itemView);
            name =(TextView)itemView.findViewById(R.id.name);
        }
    }




}
