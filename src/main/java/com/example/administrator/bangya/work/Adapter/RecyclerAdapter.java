/*
 * RecyclerView adapter whose item count follows a list of strings. Each item inflates the utils
 * layout, and its holder looks up a content text view and an image view. Binding only logs the
 * position, so the views keep the layout's own contents.
 */
package com.example.administrator.bangya.work.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
     /**
      * Only the size of this list is read, and it sets the item count.
      */
     private ArrayList<String> mData;
     private Context mContext;

    public RecyclerAdapter(Context context, ArrayList<String> data) {
        mData = data;
        mContext = context;

    }

    // 3.   实现核心类
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.content);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    // 4.   初始化布局
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so that its layout parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.utils, parent, false);
        return new MyViewHolder(itemView);
    }

    // 5.    在每次数据渲染的时候都会执行
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        System.out.println("position="+position);
    }

    // 6.   数据长度
    @Override
    public int getItemCount() {
        return mData.size();
    }
}
