/*
 * Binds a list of WorkFlow entries to addfast_entry_item rows and opens CreateWorkorder for the
 * row that is tapped. The constructor copies the given entries into the adapter's own list, so
 * later changes to the caller's list are not seen, and no method here replaces them. Each bind
 * does four things: it colors the badge from the entry's Id, shows the name's first letter and the
 * full name, hides the row image, and installs a click listener that sends the template id,
 * template name and flow id.
 */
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
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolwTIicketAdapter extends RecyclerView.Adapter<FlowTicket> {

public Map<String,String> map=new HashMap<>();

    private List<WorkFlow> list = new ArrayList<>();

    int[] colors = new int[]{R.drawable.lanseback,R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse, R.drawable.hongseback};
    private Activity activity;


    /**
     * The passed list must not be null, because addAll reads it here.
     */
    public FolwTIicketAdapter(Activity activity, List<WorkFlow> list) {
        this.activity = activity;

        this.list.addAll(list);

    }


    @NonNull
    @Override
    public FlowTicket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.addfast_entry_item, parent, false);
        FlowTicket kuaijiegoup = new FlowTicket(v);
        return kuaijiegoup;
    }

    @Override
    public void onBindViewHolder(@NonNull final FlowTicket holder,final int position) {
        // Picks one of the five backgrounds in colors from characters 15 to 18 of DES.md5(Id),
        // turned into bytes and passed through DES.byteToInt2, then reduced modulo colors.length.
        // The md5 string must be at least 19 characters long or substring throws.
        String ite = DES.md5(list.get(position).Id);
        int RbackColor=DES.byteToInt2(ite.substring(15, 19).getBytes()) % colors.length;
        holder.textView.setBackgroundResource(colors[RbackColor]);

        final String showName = list.get(position).name;
        // Shows only the first character of the trimmed name; a name that is empty or all
        // spaces shows nothing here.
        holder.textView1.setText(showName.trim().isEmpty() ? "" : showName.trim().substring(0, 1));

        holder.appRecyclerView_text.setText(showName);

        holder.imageView.setVisibility(View.GONE);




        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent();

                intent.putExtra("template_ID",list.get(position).templateId);
                intent.putExtra("template_Name",list.get(position).templateName);
                intent.putExtra("flow_id",list.get(position).Id);

                intent.setClass(activity, CreateWorkorder.class);
                activity.startActivity(intent);
            }
        });





    }



    @Override
    public int getItemCount() {
        return list.size();
    }
}
