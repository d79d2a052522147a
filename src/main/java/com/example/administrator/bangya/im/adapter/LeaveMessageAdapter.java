/*
 * Shows leave messages in a RecyclerView, one row each with the sender's mobile number in the name
 * field, the message text and a time relative to now from ChatTimeUtil. Tapping a row hands its
 * current adapter position and the row layout to the registered listener. setListData only swaps
 * the backing list and does not notify, so the caller has to refresh the view itself afterwards.
 */
package com.example.administrator.bangya.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.LeaveMessage;
import com.example.administrator.bangya.im.callback.OnLeaveMessageItemClickListener;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;

public class LeaveMessageAdapter extends RecyclerView.Adapter<LeaveMessageAdapter.LeaveHolder> {
    private ArrayList<LeaveMessage> list;
    private Context context;
    private OnLeaveMessageItemClickListener listener;

    public LeaveMessageAdapter(ArrayList<LeaveMessage> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LeaveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_leave_message2, parent, false);
        return new LeaveHolder(view);
    }

    public void setListData(ArrayList<LeaveMessage> data) {
        list = data;
    }

    public void setOnLeaveMessageItemClickListener(OnLeaveMessageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final LeaveHolder holder, int position) {


        // The listener field is read when the row is tapped, not when it is bound, so it may be
        // set after binding but must be set before the first tap since it is not null-checked.
        holder.leaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is used instead of the bound position, which can be out of
                // date after items move.
                listener.leaveItemClick(holder.getAdapterPosition(),holder.leaveItem);
            }
        });


        LeaveMessage leaveMessage = list.get(position);

        long dateTime = leaveMessage.getLeaveTime();
        String displayName = leaveMessage.getMobile();
        String leaveMessageContent = leaveMessage.getLeaveMessageContent();
        // Computed at bind time, so the relative time text only changes when the row is rebound.
        String friendlyTimeSpanByNow = ChatTimeUtil.getFriendlyTimeSpanByNow(dateTime);
        holder.leaveMessageUserName.setText(displayName);
        holder.leaveMessageContent.setText(leaveMessageContent);
        holder.leaveTime.setText(friendlyTimeSpanByNow);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the last two characters of a name, e.g. "abcd" gives "cd"; names of two or fewer
     * characters, including an empty one, come back unchanged.
     */
    private String getTwoTextByNickName(String nickName) {
        int length = nickName.length();
        if (length > 2) {
            nickName = nickName.substring(length - 2, length);
            return nickName;
        } else {
            return nickName;
        }
    }

    /**
     * Looks the row views up once per inflated layout so each bind can set them without searching
     * the view tree again.
     */
    class LeaveHolder extends RecyclerView.ViewHolder {
        private CircleTextImageView leaveAvatar;
        private TextView leaveTime;
        private TextView leaveMessageUserName;
        private TextView leaveDelete;
        private final TextView leaveMessageContent;
        private RelativeLayout leaveItem;

        LeaveHolder(View itemView) {
            super(itemView);
            leaveAvatar = (CircleTextImageView) itemView.findViewById(R.id.leave_iv_icon2);
            leaveTime = (TextView) itemView.findViewById(R.id.leave_tv_time2);
            leaveMessageUserName = (TextView) itemView.findViewById(R.id.leave_tv_username2);
            leaveMessageContent = (TextView) itemView.findViewById(R.id.leave_tv_message2);
            leaveItem=(RelativeLayout)itemView.findViewById(R.id.leave_item_relative);
        }
    }
}
