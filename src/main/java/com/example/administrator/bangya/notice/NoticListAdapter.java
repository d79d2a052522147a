/*
 * Feeds notice entries into a RecyclerView. Each row shows a title, a text and a line made of the
 * post time and service name. The adapter holds its own copy of the entries, taken when it is
 * constructed and replaced only through ref. Row taps are passed to the registered
 * OnItemClickListener with the row's current position.
 */
package com.example.administrator.bangya.notice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.callback.OnItemClickListener;
import com.example.modlue.visittask_modlue.visittask.yingyong.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticListAdapter extends RecyclerView.Adapter<NoticListAdapter.NoticHolder> {

    /**
     * Private copy of the entries; changes to the caller's list are not seen until ref is called.
     */
    private List<NoticeInfo> list = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener listener;

    public NoticListAdapter(List<NoticeInfo> data, Activity activity) {
        this.list.addAll(data);
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole copy and redraws all rows. An empty list clears the screen.
     */
    public void ref(List<NoticeInfo> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the three row TextViews once per holder, so binding only sets text.
     */
    class NoticHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        private TextView text;
        NoticHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            text = (TextView) view.findViewById(R.id.text);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    @Override
    public NoticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticHolder(LayoutInflater.from(activity).inflate(R.layout.noticlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoticHolder holder, int position) {
        holder.title.setText(list.get(position).title);
        holder.text.setText(list.get(position).text);
        // Post time and service name share one TextView, separated by a run of spaces.
        holder.time.setText(list.get(position).postDatetime + "         " + list.get(position).serviceName);
        // A fresh listener is set on each bind. getAdapterPosition is read at click time, so the
        // reported position is the row's current one rather than the one it was first bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnItemClickListener is called are ignored.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
