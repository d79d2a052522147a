/*
 * Shows one tile for each WorkFlow entry, with a background color chosen from the entry's id, the
 * first character of its name and the full name. Entries whose type is "1" use rId and ticketName,
 * and all others use Id and name. Every tap opens CreateWorkorder with the template extras that
 * match the entry's type.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTicketEntrance extends RecyclerView.Adapter<NewTicket> {
    public Map<String, String> map;
    private Activity activity;
    private List<WorkFlow> list = new ArrayList<>();
    /**
     * There are five background drawables, and the color index computed in onBindViewHolder
     * selects one of them.
     */
    int[] colors = {R.drawable.lanseback, R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse, R.drawable.hongseback};
    public NewTicketEntrance(Activity activity, List<WorkFlow> list) {
       map=new HashMap<>();
        this.activity = activity;
        // Copies the entries, so later changes to the caller's list are not shown.
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public NewTicket onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.addfast_entry_item, viewGroup, false);
        NewTicket appRecyclerView_growAdapter = new NewTicket(inflate);
        return appRecyclerView_growAdapter;
    }

    @Override
    public void onBindViewHolder(NewTicket holder, final int position) {
       int indexs ;
       if (list.get(position).type.equals("1")){
           // The color is worked out from the id itself, so it stays the same on every bind. The
           // id is hashed with DES.md5, the four characters from index 15 to 18 are taken, their
           // bytes are turned into an int by DES.byteToInt2, and that int is reduced modulo the
           // five colors.
           String stringutf8 = DES.md5(list.get(position).rId);
           String stringmd=  stringutf8.substring(15, 19);
           int array = DES.byteToInt2(stringmd.getBytes());
           indexs=array%(colors.length);
       }else {
           String stringutf8 = DES.md5(list.get(position).Id);
           String stringmd=  stringutf8.substring(15, 19);
         int array= DES.byteToInt2(stringmd.getBytes());
           indexs=array%(colors.length);
       }
        holder.textView.setBackgroundResource(colors[indexs]);
        // Only the exact string "1" selects the rId/ticketName fields. Every other type value uses
        // name.
        if (list.get(position).type.equals("1")) {

            String name = list.get(position).ticketName;
            // A name that is empty or all spaces shows nothing here.
            String substring2 = name.trim().isEmpty() ? "" : name.trim().substring(0, 1);
            holder.textView1.setText(substring2);
            holder.appRecyclerView_text.setText(name);
            holder.imageView.setVisibility(View.GONE);
        } else {

            String name = list.get(position).name;
            String substring = name.trim().isEmpty() ? "" : name.trim().substring(0, 1);
            holder.textView1.setText(substring);
            holder.appRecyclerView_text.setText(name);
            holder.imageView.setVisibility(View.GONE);
        }
//做跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The extras are read from list.get(position) at tap time, using the position
                // captured when the row was bound.
                if (list.get(position).type.equals("1")) {
                    intent.putExtra("template_ID", list.get(position).rId);
                    intent.putExtra("template_Name", list.get(position).ticketName);
                    intent.setClass(activity, CreateWorkorder.class);
                } else {
                    intent.putExtra("template_ID", list.get(position).templateId);
                    intent.putExtra("template_Name", list.get(position).templateName);
                    // Entries that are not type "1" also pass their Id as "flow_id", along with
                    // the template id and name.
                    intent.putExtra("flow_id", list.get(position).Id);
                    intent.setClass(activity, CreateWorkorder.class);
                }
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

}
