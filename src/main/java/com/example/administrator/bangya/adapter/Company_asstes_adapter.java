/*
 * Shows one row for each Company_soalist asset table. Tapping a row opens Work_com_asstes with the
 * company and contact values last set by ref, the two flags from the constructor, and the row's
 * table value and name. Until ref is called, the four id and name fields are null and are sent as
 * null extras.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.com_asstes.Work_com_asstes;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;

import java.util.ArrayList;
import java.util.List;

//工单资产
public class Company_asstes_adapter extends RecyclerView.Adapter {
    private Activity activity;
    private String companyId ;
    private String conId ;
    private String companyName;
    private String conName ;
    /**
     * laiyuan and iscom are never changed after construction and are only sent on as extras under
     * the same names.
     */
    private boolean laiyuan ;
    private boolean iscom ;
    private List<Company_soalist> soalist =new ArrayList<>();
    public Company_asstes_adapter(Activity activity,List<Company_soalist> soalist,boolean laiyuan,boolean iscom) {
        this.activity=activity;
        this.soalist=soalist;
        this.laiyuan=laiyuan;
        this.iscom=iscom;
    }
    /**
     * Swaps in a new list and the company and contact values that later taps will send, then
     * redraws every row.
     */
    public void ref(List<Company_soalist> soalist,String companyId ,String conId ,String companyName,String conName ){
        this.soalist=soalist;
        this.companyId=companyId;
        this.conId=conId;
        this.companyName=companyName;
        this.conName= conName;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View view= LayoutInflater.from(activity).inflate(R.layout.company_addtes_item,viewGroup,false);
        return new Asstes_item(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
         Asstes_item item=(Asstes_item) viewHolder;
        item.textview.setText(soalist.get(position).assetTableName);
        // The listener reads soalist and the id fields when the tap happens, so a tap after ref
        // sends the new values.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(activity,Work_com_asstes.class);
                intent.putExtra("companyId",companyId);
                intent.putExtra("conId",conId);
                intent.putExtra("companyName",companyName);
                intent.putExtra("conName",conName);
                intent.putExtra("laiyuan",laiyuan);
                intent.putExtra("iscom",iscom);
                intent.putExtra("assetTableVal",soalist.get(position).assetTableVal);
                intent.putExtra("assetTableName",soalist.get(position).assetTableName);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return soalist.size();
    }
}
