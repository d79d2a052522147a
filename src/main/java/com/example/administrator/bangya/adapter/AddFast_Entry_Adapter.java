package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷入口: the ticket classes the user pinned on the apps tab, each a coloured tile with its
 * ticket count. A tap opens the ticket list on that class.
 */
public class AddFast_Entry_Adapter extends RecyclerView.Adapter<KuaijieTicket> {

    private Activity activity;
    private List<WorkOrderClassfiy> list = new ArrayList<>();
    int[] colors = new int[]{R.drawable.lanseback, R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse, R.drawable.hongseback};

    public AddFast_Entry_Adapter(Activity activity, List<WorkOrderClassfiy> list) {
        this.activity = activity;
        this.list = list;
    }

    public void refs(List<WorkOrderClassfiy> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public KuaijieTicket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.addfast_entry_item, parent, false);
        return new KuaijieTicket(v);
    }

    @Override
    public void onBindViewHolder(@NonNull KuaijieTicket holder, final int position) {
        final WorkOrderClassfiy classfiy = list.get(position);
        // Same colour rule as the other tiles: characters 15 to 18 of the md5 of rId.
        String ite = DES.md5(classfiy.rId);
        int backColor = DES.byteToInt2(ite.substring(15, 19).getBytes()) % colors.length;
        holder.textView.setBackgroundResource(colors[backColor]);
        // Counts over 999 show as "999+"; an empty count is shown as it is.
        if (classfiy.count == null || classfiy.count.equals("")) {
            holder.textView1.setText(classfiy.count);
        } else if (Integer.parseInt(classfiy.count) > 999) {
            holder.textView1.setText("999+");
        } else {
            holder.textView1.setText(classfiy.count);
        }
        holder.appRecyclerView_text.setText(classfiy.name);
        holder.imageView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WorkOrderActivity moves the class with this rid to the front and opens on it.
                Intent intent = new Intent(activity, WorkOrderActivity.class);
                intent.putExtra("name", classfiy.name);
                intent.putExtra("rid", classfiy.rId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called with the tapped tile's position, e.g. by AddFastAdapter's add icon.
     */
    public interface Goback {
        void goback(int position);
    }
}
