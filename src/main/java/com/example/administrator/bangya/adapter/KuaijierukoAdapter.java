/*
 * Shows WorkOrderClassfiy entries as addfast_entry_item rows, each with a color badge, a capped
 * count and a tappable image. The entries are copied at construction. The yixuan list is kept by
 * reference and swapped through ref, which rebinds all rows. An entry whose rId appears in yixuan
 * has its image hidden. A tap on a visible image passes the row position to the Work callback, and
 * does nothing if setWork was never called.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaijierukoAdapter extends RecyclerView.Adapter<KuaijieTicket> {

public Map<String,String> map=new HashMap<>();

    private List<WorkOrderClassfiy> classifyList = new ArrayList<>();
    private List<WorkOrderClassfiy> yixuan=new ArrayList<>();
    private WorkMoBanlist.Work work;

    public void setWork(WorkMoBanlist.Work work) {
        this.work = work;
    }

    int[] colors = new int[]{R.drawable.lanseback,R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse, R.drawable.hongseback};
    private Activity activity;


    public KuaijierukoAdapter(Activity activity, List<WorkOrderClassfiy> list,List<WorkOrderClassfiy> yixuan) {
        this.activity = activity;

        this.classifyList.addAll(list);
        this.yixuan=yixuan;

    }


    public void ref(List<WorkOrderClassfiy> yixuan){
        this.yixuan=yixuan;
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public KuaijieTicket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.addfast_entry_item, parent, false);
        KuaijieTicket kuaijiegoup = new KuaijieTicket(v);
        return kuaijiegoup;
    }

    @Override
    public void onBindViewHolder(@NonNull final KuaijieTicket holder,final int position) {
        // Uses the same color rule as the other entry adapters: characters 15 to 18 of
        // DES.md5(rId), passed through DES.byteToInt2 and taken modulo the five colors.
        String ite = DES.md5(classifyList.get(position).rId);
        int RbackColor=DES.byteToInt2(ite.substring(15, 19).getBytes()) % colors.length;
        holder.textView.setBackgroundResource(colors[RbackColor]);

        final String showName = classifyList.get(position).name;
       // A null or empty count is shown as is. Otherwise it must be a decimal integer, since
       // parseInt throws on anything else. Values above 999 are capped, so "1500" shows "999+"
       // while "999" shows "999".
       if(classifyList.get(position).count==null||classifyList.get(position).count.equals("")){
           holder.textView1.setText(classifyList.get(position).count);
       }else {
           if(Integer.parseInt(classifyList.get(position).count)>999){
               holder.textView1.setText("999+");
           }else {
               holder.textView1.setText(classifyList.get(position).count);
           }

       }


        holder.appRecyclerView_text.setText(showName);



        WorkOrderClassfiy orderClassfiy = classifyList.get(position);
        // Visibility is reset before the search because holders are recycled. Without this reset,
        // an image hidden for an entry in yixuan would stay hidden on a reused row for an entry
        // not in it. INVISIBLE keeps the image's space in the layout.
        holder.imageView.setVisibility(View.VISIBLE);

        for (int i = 0; i < yixuan.size(); i++) {
            if (yixuan.get(i).rId.equals(orderClassfiy.rId)) {
                holder.imageView.setVisibility(View.INVISIBLE);
                break;
            }
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(work!=null){
                    work.work(position);

                }

            }
        });



    }



    @Override
    public int getItemCount() {
        return classifyList.size();
    }


}
