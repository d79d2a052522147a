/*
 * Shows tags as selectable items that can be chosen one at a time or several at once, keeping the
 * choice in mapList keyed by position. res loads the list and the mode and sets the flags for its
 * indices to false. onBindViewHolder draws each item from its flag and toggles flags on tap, and
 * the whole map is then handed to OnclickCheck.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitcheckinAdapter extends RecyclerView.Adapter<SunBase> {
    private List<Map<String, String>> list = new ArrayList<>();
    private Activity activity;
    private OnclickCheck onclickCheck;
    /**
     * When true, several items can be selected; when false, at most one stays selected.
     */
    private boolean isduoxuan;
    private Map<Integer, Boolean> mapList = new HashMap<>();


    public interface OnclickCheck {
        void onChekc(Map<Integer, Boolean> map);
    }

    public SubmitcheckinAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnclickCheck(OnclickCheck onclickCheck) {
        this.onclickCheck = onclickCheck;
    }

    /**
     * Sets index 0 to size minus 1 to false. The map is not cleared, so keys past the new size
     * keep their old values.
     */
    public void res(List<Map<String, String>> list1, boolean is) {
        this.list = list1;
        this.isduoxuan = is;
        for (int i = 0; i < list.size(); i++) {
            mapList.put(i, false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SunBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewBuilder = LayoutInflater.from(activity).inflate(R.layout.submittagitem, parent, false);
        SunBase viewHolder = new SunBase(viewBuilder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SunBase holder, final int position) {
        holder.textView.setText(list.get(position).get("tag_name"));
        // The flag is unboxed, so res must have run for this position before binding or this line
        // throws.
        if (mapList.get(position)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.submitsingon);
            holder.textView.setTextColor(Color.parseColor("#006EFF"));
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.submitsingu);
            holder.textView.setTextColor(Color.parseColor("#333333"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isduoxuan) {
                    mapList.put(position, !mapList.get(position));
                    notifyDataSetChanged();
                } else {

                    // Example in single mode with {0:true,1:false}: tapping 1 reads false, clears
                    // both, and sets 1 to true. Tapping 1 again reads true and leaves nothing
                    // selected.
                    boolean b = mapList.get(position);
                    for (int i = 0; i < list.size(); i++) {
                        mapList.put(i, false);
                    }
                    mapList.put(position, !b);
                    notifyDataSetChanged();
                }
                if (onclickCheck != null) {
                    // Passes the adapter's own map, not a copy, so the receiver sees later
                    // changes.
                    onclickCheck.onChekc(mapList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



}
