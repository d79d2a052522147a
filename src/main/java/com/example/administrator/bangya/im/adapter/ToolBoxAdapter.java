/*
 * Shows tool entries, each with a background drawable and a name. Only a tap on the image, not the
 * whole row, reports the item's current position to the listener. The entry named "转接" is the only
 * one whose clickability depends on its data.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.ToolBoxItem;
import com.example.administrator.bangya.im.callback.OnToolBoxItemClickListener;

import java.util.ArrayList;

public class ToolBoxAdapter extends RecyclerView.Adapter<ToolBoxAdapter.ToolBoxHolder> {

    private ArrayList<ToolBoxItem> list;
    private OnToolBoxItemClickListener listener;
    private Activity activity;

    public ToolBoxAdapter(ArrayList<ToolBoxItem> toolBoxItemArrayList,Activity activity){
        this.list = toolBoxItemArrayList;
        this.activity = activity;
    }

    @Override
    public ToolBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.tool_box_item_layout2,parent,false);
        return new ToolBoxHolder(view);
    }

    public void setOnToolBoxItemClickListener(OnToolBoxItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ToolBoxHolder holder, int position) {
        // setOnClickListener also makes the image clickable. The "转接" check below must therefore
        // run after it, or the enabled flag would be overridden. Every other entry becomes
        // clickable again on each bind, even in a recycled holder.
        holder.toolItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToolBoxItemClick(holder.getAdapterPosition());
            }
        });
        holder.toolItemImage.setBackgroundResource(list.get(position).getDrawableId());
        String functionName = list.get(position).getFunctionName();
        holder.toolItemName.setText(functionName);

        // Matched by exact display text: the image is clickable only when isEnableTransfer is
        // true, and other names skip this check.
        if(functionName.equals("转接")){
            if(list.get(position).isEnableTransfer()){
                holder.toolItemImage.setClickable(true);
            }else{
                holder.toolItemImage.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ToolBoxHolder extends RecyclerView.ViewHolder {

        private ImageView toolItemImage;
        private TextView toolItemName;

        ToolBoxHolder(View itemView) {
            super(itemView);
            toolItemImage = itemView.findViewById(R.id.tool_item_image);
            toolItemName = itemView.findViewById(R.id.tool_item_name);
        }
    }
}
