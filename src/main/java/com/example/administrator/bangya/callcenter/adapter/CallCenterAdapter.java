/*
 * Binds call records to RecyclerView rows showing the contact, an optional company, the phone,
 * start time, duration and a call-status icon and color. A row click is passed to the listener set
 * through setOnItemClickListener, along with the holder's current adapter position. When the
 * login's secretStatus is "1" the phone number is masked: an 11-character number has its middle
 * four characters starred, and other numbers longer than four characters have their last four
 * starred.
 */
package com.example.administrator.bangya.callcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.callback.OnItemClickListener;
import com.example.administrator.bangya.im.bean.CallCenterItem;

import java.util.ArrayList;

public class CallCenterAdapter extends RecyclerView.Adapter<CallCenterAdapter.CallHolder> {
    private Context context;
    private ArrayList<CallCenterItem> list;
    /**
     * Must be set before rows can be tapped, because the row click handler calls it directly.
     */
    private OnItemClickListener listener;

    public CallCenterAdapter(Context context, ArrayList<CallCenterItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CallHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CallHolder(LayoutInflater.from(context).inflate(R.layout.holder_callcenter_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final CallHolder holder, int position) {
        CallCenterItem callCenterItem = list.get(position);
        holder.contactTextView.setText(MyApplication.getContext().getString(R.string.lianxirencall)+callCenterItem.getRealName());
        // With no company name the company row shrinks to a height of 1 pixel instead of being
        // hidden. The params object is changed in place and applied again, so a recycled holder
        // gets the height right for each item.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.companyTextView.getLayoutParams();
        if (callCenterItem.getUserCompanyName()!=null){
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            holder.companyTextView.setText(MyApplication.getContext().getString(R.string.gongsicall) + callCenterItem.getUserCompanyName());
        }else {
            layoutParams.height = 1;
        }
        holder.companyTextView.setLayoutParams(layoutParams);
        setPhoneText(holder, callCenterItem.getFromPhone());
        holder.callTimeTextView.setText(MyApplication.getContext().getString(R.string.huajiaoshichang) + callCenterItem.getBeginTime());
        holder.callDurationTextView.setText(MyApplication.getContext().getString(R.string.tonghuashichang) + callCenterItem.getCallDuration());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind, so it stays
                // correct after items move.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        String callstatus = callCenterItem.getCallstatus();
        // Per the inline note, direction "0" is an incoming call and any other value is outgoing.
        // Status text equal to R.string.weijieting picks the missed icon and red text; any other
        // status gets the normal icon and blue.
        if (callCenterItem.getDirection().equals("0")) {//呼入
            if (callstatus.equals(MyApplication.getContext().getString(R.string.weijieting))) {
                holder.callStatusImage.setImageResource(R.mipmap.missed_call);
                holder.callStatusTextView.setTextColor(Color.RED);
            } else {
                holder.callStatusImage.setImageResource(R.mipmap.call_in);
                holder.callStatusTextView.setTextColor(Color.parseColor("#3c9efa"));
            }
        } else {
            if (callstatus.equals(MyApplication.getContext().getString(R.string.weijieting))) {
                holder.callStatusImage.setImageResource(R.mipmap.missed_out);
                holder.callStatusTextView.setTextColor(Color.RED);
            } else {
                holder.callStatusImage.setImageResource(R.mipmap.call_out);
                holder.callStatusTextView.setTextColor(Color.parseColor("#3c9efa"));
            }
        }
        holder.callStatusTextView.setText(callstatus);
    }

    /**
     * Returns without setting the phone text when secretStatus is null; any value other than "1"
     * shows the full number.
     */
    private void setPhoneText(CallHolder holder, String fromPhone) {
        if (LoginMessage.getInstance().secretStatus==null){
            return;
        }
        if (LoginMessage.getInstance().secretStatus.equals("1")){
            int length = fromPhone.length();
            // Example: "13812345678" has length 11, so positions 3 to 6 are starred, giving
            // "138****5678".
            if (length ==11){
                if(fromPhone.length()>6){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i=0;i<fromPhone.length();i++){
                        char c = fromPhone.charAt(i);
                        if (i >= 3 && i <=6) {
                            stringBuilder.append('*');
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    holder.phoneTextView.setText(MyApplication.getContext().getString(R.string.kehudianhua)+stringBuilder.toString());
                }else {
                    holder.phoneTextView.setText(MyApplication.getContext().getString(R.string.kehudianhua)+fromPhone);
                }
            }else {
                // Numbers of other lengths over 4 get their last four starred: "0105551234"
                // becomes "010555****". The upper bound i <= length always holds, so the lower
                // bound alone decides. Numbers of 4 or fewer characters are shown in full.
                if(fromPhone.length()>4){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i=0;i<fromPhone.length();i++){
                        char c = fromPhone.charAt(i);
                        if (i <= fromPhone.length() && i >= fromPhone.length() - 4) {
                            stringBuilder.append('*');
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    holder.phoneTextView.setText(MyApplication.getContext().getString(R.string.kehudianhua)+stringBuilder.toString());
                }else {
                    holder.phoneTextView.setText(MyApplication.getContext().getString(R.string.kehudianhua)+fromPhone);
                }
            }
        }else {
            holder.phoneTextView.setText(MyApplication.getContext().getString(R.string.kehudianhua)+fromPhone);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so onBindViewHolder uses the cached
     * references instead of searching again.
     */
    class CallHolder extends RecyclerView.ViewHolder {
        private TextView contactTextView;
        private TextView companyTextView;
        private TextView phoneTextView;
        private TextView callTimeTextView;
        private TextView callDurationTextView;
        private TextView callStatusTextView;
        private ImageView callStatusImage;

        CallHolder(View itemView) {
            super(itemView);
            contactTextView = itemView.findViewById(R.id.textview_contact);
            companyTextView = itemView.findViewById(R.id.textview_company);
            phoneTextView = itemView.findViewById(R.id.textview_phone);
            callTimeTextView = itemView.findViewById(R.id.textview_calltime);
            callDurationTextView = itemView.findViewById(R.id.textview_callduration);
            callStatusTextView = itemView.findViewById(R.id.textview_missed);
            callStatusImage = itemView.findViewById(R.id.imageview_call_icon);
        }
    }
}
