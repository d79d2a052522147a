/*
 * Shows work-order categories as tiles with a colored title, a count badge and an add icon, and
 * supports drag reordering and swipe removal. The constructor reads the saved quick-entry list
 * from SpHelper as JSON, and onBindViewHolder hides the add icon for any category whose rId is in
 * that list. Tapping the icon sends the row's current position to the registered goback callback.
 * The drag helpers swap or remove rows in the list shared with the caller and scale the dragged
 * row.
 */
package com.example.administrator.bangya;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.adapter.AddFast_Entry_Adapter;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.utils.DES;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkKuaiJieRuKo;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFastAdapter extends RecyclerView.Adapter<AddAdap> {
    private Activity activity;
    private List<WorkOrderClassfiy> list = new ArrayList<>();
    private List<WorkKuaiJieRuKo> kuaiJieRuKos=new ArrayList<>();
    public Map<String, String> map = new HashMap<>();
    /**
     * Background drawables a tile can take; onBindViewHolder picks one from each tile's rId.
     */
    int[] colors = {R.drawable.lanseback, R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse,
            R.drawable.hongseback};
    private boolean islaiyuan;

    public AddFast_Entry_Adapter.Goback goback;

    public void setGoback(AddFast_Entry_Adapter.Goback goback) {
        this.goback = goback;
    }

    public AddFastAdapter(Activity activity, List<WorkOrderClassfiy> orderClassfiyList) {
        this.activity = activity;
        // The caller's list object is kept, so moves and removals made here also change the
        // caller's list.
        list = orderClassfiyList;
        this.islaiyuan=islaiyuan;
        String quickEntrance = SpHelper.getInstance(MyApplication.getContext())
                .getQuickEntrance();
        try {
            // Each array element needs both rId and ticketName; the first bad element or bad JSON
            // ends parsing, and the entries read before it are kept.
            JSONArray array = new JSONArray(quickEntrance);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.get(i).toString());
                String rId = object.getString("rId");
                String ticketName = object.getString("ticketName");
                WorkKuaiJieRuKo workKuaiJieRuKo=new WorkKuaiJieRuKo();
                workKuaiJieRuKo.rId=rId;
                workKuaiJieRuKo.ticketName=ticketName;
                kuaiJieRuKos.add(workKuaiJieRuKo);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refs(List<WorkOrderClassfiy> orderClassfiyList){
        list=orderClassfiyList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public AddAdap onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.additemfast, viewGroup, false);
        return new AddAdap(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddAdap holder, int i) {
        String rid = list.get(i).rId;
        // The color index comes from characters 15 to 18 of the MD5 text of rId, reduced modulo
        // the five colors.
        int rid1 = DES.byteToInt2(DES.md5(rid).substring(15, 19).getBytes()) % colors.length;
        holder.textView.setBackgroundResource(colors[rid1]);
        // A count above 999 shows as 999+, so 1200 becomes 999+. A null or empty count is set as
        // it is, and a count that is not a number makes parseInt throw.
        if (list.get(i).count != null && !list.get(i).count.equals("")) {
            if (Integer.parseInt(list.get(i).count) > 999) {
                holder.textView1.setText("999+");
            } else {
                holder.textView1.setText(list.get(i).count);
            }
        } else {
            holder.textView1.setText(list.get(i).count);
        }
        holder.appRecyclerView_text.setText(list.get(i).name);
        String rId = list.get(i).rId;
        boolean contain=false;
        // Searches the saved quick entries one by one. A match hides the add icon, but INVISIBLE
        // keeps its space in the layout.
        for (int j=0;j<kuaiJieRuKos.size();j++) {
            if (rId.equals(kuaiJieRuKos.get(j).rId)){
                contain=true;
            }
        }
        if (contain){
            holder.imageView.setVisibility(View.INVISIBLE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goback != null) {
                        // The position is read when the tap happens, so it reflects any moves or
                        // removals made since this row was bound.
                        goback.goback(holder.getAdapterPosition());
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourcePos = source.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // The swap runs only when both positions are below the list size. It exchanges just these
        // two rows, which fits a drag that passes one neighbour at a time.
        if (sourcePos < list.size() && targetPos < list.size()) {
            Collections.swap(list, sourcePos, targetPos);
            notifyItemMoved(sourcePos, targetPos);
        }
        // The source row is scaled back to normal after every move call, even when the swap is
        // skipped.
        onItemClear(source);
    }

    public void onItemDissmiss(RecyclerView.ViewHolder holder) {
        int sourcePos = holder.getAdapterPosition();
        // The row is removed from the shared list first, then its removal is animated at that same
        // position.
        list.remove(sourcePos);
        notifyItemRemoved(sourcePos);
    }

    public void onItemSelect(@NonNull RecyclerView.ViewHolder holder) {
        // Enlarges the picked-up row by 20 percent until onItemClear sets it back to 1.0.
        holder.itemView.setScaleY(1.2f);
        holder.itemView.setScaleX(1.2f);
    }

    public void onItemClear(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleY(1.0f);
        holder.itemView.setScaleX(1.0f);
    }

    public interface Goback {
        void goback(int position);
    }
}
