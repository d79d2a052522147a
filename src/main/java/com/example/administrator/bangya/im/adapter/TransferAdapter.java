/*
 * Lists service agents that a chat can be transferred to, showing each agent's real name, receive
 * count and group. Only the transfer button, not the whole row, reports the row's position to the
 * listener at tap time. setData and getData swap and expose the backing list without refreshing
 * it. Labels come from string resources read through the application context rather than the
 * activity.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.callback.OnTransferClickListener;

import java.util.ArrayList;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.TransferHolder>{

    private Activity activity;
    private ArrayList<TransferServiceInfo> list;
    private OnTransferClickListener listener;

    public TransferAdapter(Activity activity, ArrayList<TransferServiceInfo> list){
        this.activity  = activity;
        this.list = list;
    }

    @Override
    public TransferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_transfer,parent,false);
        return new TransferHolder(view);
    }

    public void setOnTransferClickListener(OnTransferClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final TransferHolder holder, int position) {
        // The listener gets the current adapter position and must look up the agent itself, for
        // example through getData.
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击button转接
                listener.transferClick(holder.getAdapterPosition());
            }
        });
        TransferServiceInfo serviceInfo = list.get(position);
        holder.serviceName.setText(serviceInfo.getServiceRealName());
        holder.receiveCount.setText(serviceInfo.getReceiveCount());
        String serviceGroup = serviceInfo.getServiceGroup();
        // A null group leaves the group label as it was. The literal text "null" shows the
        // no-group string. Any other value is appended to the group prefix string, so "Sales"
        // shows that prefix followed by "Sales".
        if(serviceGroup != null){
            if(serviceGroup.equals("null")){
                holder.transferGroup.setText(MyApplication.getContext().getString(R.string.wukefuzu));
            }else{
                holder.transferGroup.setText(MyApplication.getContext().getString(R.string.zu)+serviceGroup);
            }
        }
    }


    /**
     * The list is replaced without notifying the adapter, so callers trigger the refresh
     * themselves.
     */
    public void setData(ArrayList<TransferServiceInfo> transferServiceInfos){
        this.list = transferServiceInfos;
    }

    public ArrayList<TransferServiceInfo> getData(){
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TransferHolder extends RecyclerView.ViewHolder{
        TextView transferButton;  //按键转接
        TextView serviceName;//表明转接到的客服
        TextView receiveCount;//接待人数
        TextView transferGroup;//客服组

        TransferHolder(View itemView) {
            super(itemView);
            transferButton = itemView.findViewById(R.id.transfer_button);
            serviceName = itemView.findViewById(R.id.transfer_service_name);
            receiveCount = itemView.findViewById(R.id.transfer_receive_count);

            transferGroup = itemView.findViewById(R.id.transfer_group);
        }
    }
}
