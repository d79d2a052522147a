/*
 * Lists Company_soalist asset tables as addfast_entry_item rows and opens Work_com_asstes for the
 * table that is tapped. The constructor copies the entries into the adapter's own list, so the
 * rows stay fixed after construction. Each bind colors the badge from the tableId, shows the first
 * letter and the full tableName, and hides the row image. It also sets a click listener that sends
 * the table id and name along with fixed default extras.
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
import com.example.administrator.bangya.com_asstes.Work_com_asstes;
import com.example.administrator.bangya.utils.DES;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeZichanAdapter extends RecyclerView.Adapter<HomeZichan> {

public Map<String,String> map=new HashMap<>();

    private List<Company_soalist> soalist = new ArrayList<>();

    int[] colors = new int[]{R.drawable.lanseback,R.drawable.ziseback, R.drawable.luseback, R.drawable.chengse, R.drawable.hongseback};
    private Activity activity;


    public HomeZichanAdapter(Activity activity, List<Company_soalist> soalist) {
        this.activity = activity;

        this.soalist.addAll(soalist);

    }


    @NonNull
    @Override
    public HomeZichan onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.addfast_entry_item, parent, false);
        HomeZichan homeZichan = new HomeZichan(v);
        return homeZichan;
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeZichan holder,final int position) {
        // Chooses one of the five colors from characters 15 to 18 of DES.md5(tableId), passed
        // through DES.byteToInt2 and reduced modulo colors.length. The md5 string needs at least
        // 19 characters.
        String ite = DES.md5(soalist.get(position).tableId);
        int RbackColor=DES.byteToInt2(ite.substring(15, 19).getBytes()) % colors.length;
        holder.textView.setBackgroundResource(colors[RbackColor]);

        final String showName = soalist.get(position).tableName;
        // Shows only the first character of the trimmed tableName; an empty or blank one shows
        // nothing here.
        holder.textView1.setText(showName.trim().isEmpty() ? "" : showName.trim().substring(0, 1));

        holder.appRecyclerView_text.setText(showName);

        holder.imageView.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, Work_com_asstes.class);

                // Company and contact extras are sent as empty strings, and laiyuan and iscom as
                // false. Only the asset table id and name carry values from the row, and
                // isYingyong is always true.
                intent.putExtra("companyId", "");
                intent.putExtra("conId", "");


                intent.putExtra("companyName", "");
                intent.putExtra("conName", "");
                intent.putExtra("laiyuan", false);

                intent.putExtra("iscom", false);

                intent.putExtra("assetTableVal", soalist.get(position).tableId);//资产类型id
                intent.putExtra("assetTableName", soalist.get(position).tableName);//资产类型name


                intent.putExtra("isYingyong",true);
                activity.startActivity(intent);
                // Slides the new screen in with push_left_in while the current one leaves with
                // push_left_out. This call must follow startActivity to apply to this transition.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });



    }



    @Override
    public int getItemCount() {
        return soalist.size();
    }


}
