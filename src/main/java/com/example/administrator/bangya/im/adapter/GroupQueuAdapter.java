/*
 * Shows visitor queue items in groups, one row per group, where each group is a map whose key
 * names the group and whose value is its item list. Each bound row builds its own vertical
 * RecyclerView with a QueenAdapter over that list and passes item clicks up to the listener set on
 * this adapter. When display is true and the group has items, the row header shows the text looked
 * up by the group key in the map given to refskill; otherwise the header is hidden. ref and
 * refskill replace the group list and redraw every row.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;
import com.example.administrator.bangya.im.callback.OnCustomerQueenItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupQueuAdapter extends RecyclerView.Adapter<GroupQueuAdapter.CustomHolder> {
    /**
     * Fixed at construction; decides whether any group header can be shown.
     */
    private boolean display = false;
    private List<HashMap<String, ArrayList<VisitorQueueListItem>>> grouplist = new ArrayList<>();
    /**
     * Group key to header text, empty until refskill supplies it; a key missing here gives null
     * header text.
     */
    private Map<String, String> map = new HashMap<>();
    private OnCustomerQueenItemClickListener listener;
    private Activity activity;

    public GroupQueuAdapter(Activity activity, boolean display) {
        this.display = display;
        this.activity = activity;
    }

    public OnCustomerQueenItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnCustomerQueenItemClickListener listener) {
        this.listener = listener;
    }

    public void ref(List<HashMap<String, ArrayList<VisitorQueueListItem>>> grouplist) {
        // Keeps the caller's list itself, so later changes to it show after the next notify.
        this.grouplist = grouplist;
        notifyDataSetChanged();
    }

    public void refskill(List<HashMap<String, ArrayList<VisitorQueueListItem>>> grouplist, Map<String, String> map) {
        this.map = map;
        this.grouplist = grouplist;
        notifyDataSetChanged();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.groupqueueitem, parent, false);

        CustomHolder viewHolder = new CustomHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomHolder holder, final int position) {
        // This local map shadows the field; the header text below reads the field through
        // this.map.
        HashMap<String, ArrayList<VisitorQueueListItem>> map = grouplist.get(position);
        String key = "";
        // Leaves key as the last entry's key, so a group is expected to hold one entry, e.g.
        // {"g1": [a, b]} gives key "g1".
        for (Map.Entry<String, ArrayList<VisitorQueueListItem>> entry : map.entrySet()) {
            key = entry.getKey();
        }
        // An empty group hides its header even when display is true.
        if (display && map.get(key).size() != 0) {
            holder.textView.setText(this.map.get(key));
            holder.top.setVisibility(View.VISIBLE);
        } else {
            holder.top.setVisibility(View.GONE);
        }
        // A new layout manager and adapter are made on every bind, so a recycled holder never
        // shows the previous group's items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off on the inner list.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setFocusable(false);

        //第一个参数为当前Activity
        QueenAdapter adapter = new QueenAdapter(activity, map.get(key));
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks, and with none set the click is dropped.
        adapter.setOnCustomQueenItemClickListener(new OnCustomerQueenItemClickListener() {
            @Override
            public void OnQueenItemClick(VisitorQueueListItem visitorQueueListItem, View v) {
                if (listener != null) {
                    listener.OnQueenItemClick(visitorQueueListItem, v);
                }
            }
        });
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return grouplist.size();
    }

    /**
     * Holds the header layout, its title text and the inner list for one group row.
     */
    class CustomHolder extends RecyclerView.ViewHolder {
        ConstraintLayout top;
        TextView textView;
        RecyclerView recyclerView;

        CustomHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.groupname);
            recyclerView = view.findViewById(R.id.recyclerView);
            top = view.findViewById(R.id.top);
        }
    }
}
