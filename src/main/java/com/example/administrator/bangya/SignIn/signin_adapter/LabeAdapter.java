/*
 * Lists tags by their tag_name, each with a checkbox, and lets rows be reordered by long-press
 * drag. A caller fills it through refs, which also resets every checked flag. During a drag,
 * SingLabelSimpleItemTouchHelperCallback drives onItemMove, onItemSelect and onItemClear, and
 * onItemDissmiss removes a row and shifts the flags after it. Checkbox taps and drag steps are
 * reported through OnclickCheck.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签列表的适配器，支持拖动排序
 */
public class LabeAdapter extends RecyclerView.Adapter<LabeAdp> {
    private List<Map<String, String>> list = new ArrayList<>();
    private Activity activity;
    private boolean isxianshi;//判断是在显示的部分还是不显示的部分
    /**
     * Checked state per position; it is rebuilt in refs and shifted when items are removed, not when items move.
     */
    private Map<Integer, Boolean> booleanList = new HashMap<>();
    private OnclickCheck onclickCheck;

    public void setOnclickCheck(OnclickCheck onclickCheck) {
        this.onclickCheck = onclickCheck;
    }

    public interface OnclickCheck {
        /**
         * Receives the new checked state, the adapter position at click time and which part the
         * adapter is showing.
         */
        void onChekc(boolean b, int id, boolean isxianshi);

        /**
         * Called after every drag step that reaches onItemMove, whether or not a swap happened.
         */
        void onsort();
    }

    /**
     * Replaces the list reference and marks every index from 0 to size minus 1 unchecked before
     * redrawing all rows.
     */
    public void refs(List<Map<String, String>> list1, boolean isxianshi) {
        this.list = list1;
        this.isxianshi = isxianshi;
        booleanList.clear();
        for (int i = 0; i < list.size(); i++) {
            booleanList.put(i, false);
        }
        notifyDataSetChanged();
    }

    public LabeAdapter(Activity activity, List<Map<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public LabeAdp onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.singlabeitem, parent, false);
        return new LabeAdp(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabeAdp holder, final int position) {

        holder.textView.setText(list.get(position).get("tag_name"));
        // A position without an entry, as when the list grew without refs being called, shows as
        // unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(booleanList.get(position)));
        if (isxianshi) {
            holder.yidong.setVisibility(View.VISIBLE);
        } else {
            holder.yidong.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound position, so
                // it stays right after drags that move rows without rebinding them.
                int pos = holder.getAdapterPosition();
                if (onclickCheck != null) {
                    // CheckBox toggles its state before the click listener runs, so isChecked
                    // already holds the new value here.
                    onclickCheck.onChekc(holder.checkBox.isChecked(), pos, isxianshi);
                }
                booleanList.put(pos, holder.checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void onItemMove(RecyclerView.ViewHolder srcHoler, RecyclerView.ViewHolder targetHolder) {
        int targetPosition = srcHoler.getAdapterPosition();
        int srcPosition = targetHolder.getAdapterPosition();
        // When either position is past the end of the list the swap is skipped, but the scale
        // reset and onsort below still run.
        if (targetPosition < list.size() && srcPosition < list.size()) //grid类型下，可以高速移动出界。
        {
            // For holders at 1 and 2, entries 1 and 2 trade places and notifyItemMoved(1, 2)
            // animates it.
            Collections.swap(list, targetPosition, srcPosition);
            notifyItemMoved(targetPosition, srcPosition);
        }
        // Restores the dragged row's scale after each step, undoing the enlargement from
        // onItemSelect.
        onItemClear(srcHoler);
        System.out.println("替换后的位置=" + srcPosition);
        if (onclickCheck != null) {
            onclickCheck.onsort();
        }

    }

    public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        list.remove(position);
        // Example: with flags {0:false,1:true,2:false,3:true}, removing position 1 leaves three
        // items. The loop copies index 2 into 1 and index 3 into 2, and the remove drops key 3,
        // giving {0:false,1:false,2:true}.
        for (int i = position; i < list.size(); i++) {
            booleanList.put(i, booleanList.get(i + 1));
        }
        booleanList.remove(list.size());
        notifyItemRemoved(position);
    }

    public void onItemSelect(RecyclerView.ViewHolder itemViewHolder) {
        // Enlarges the row to 120 percent while it is being dragged.
        itemViewHolder.itemView.setScaleX(1.2f);
        itemViewHolder.itemView.setScaleY(1.2f);
    }

    public void onItemClear(RecyclerView.ViewHolder itemViewHolder) {
        itemViewHolder.itemView.setScaleX(1.0f);
        itemViewHolder.itemView.setScaleY(1.0f);
    }

}
