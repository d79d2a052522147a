package com.example.administrator.bangya.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.NoticeItem;
import com.example.administrator.bangya.im.callback.OnNoticeItemClickListener;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;

import java.util.ArrayList;

/**
 * Adapter for notices; an unread item shows a red dot and the icon depends on contentType.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {

    private Context context;
    private ArrayList<NoticeItem> list;
    private OnNoticeItemClickListener listener;

    public NoticeAdapter(Context context,ArrayList<NoticeItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notice, parent, false);
        return new NoticeHolder(view);
    }

    public void setOnItemClickListener(OnNoticeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any click, as it is called without a null check.
                listener.itemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.itemLongClick(v, holder.getAdapterPosition());
                // Returning false lets the plain click handling run after the long press too.
                return false;
            }
        });

        NoticeItem item = list.get(position);
        String isRead = item.getIsRead();
        String body = item.getBody();
        String fromUserName = item.getFromUserName();
        String msgType = item.getMsgType();
        String contentType = item.getContentType();
        // contentType other than "1" or "2" sets no icon, so a recycled row keeps the previous
        // image.
        if (contentType.equals("2")){
            holder.image.setImageResource(R.mipmap.icon_workorder);
        }else if (contentType.equals("1")){
            holder.image.setImageResource(R.mipmap.icon_gonggao);
        }
        String title = item.getTitle();
        String postDatetime = item.getPostDatetime();
        holder.noticeType.setText(MyApplication.getContext().getString(R.string.fajianren) + fromUserName);
        holder.noticeMessage.setText(title);
        holder.noticeTime.setText(ChatTimeUtil.getFriendlyTimeSpanByNow(postDatetime));

        // Only "0" counts as unread; INVISIBLE keeps the dot's space in the layout.
        if (isRead.equals("0")) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder {
        private View redPoint;
        private TextView noticeType;
        private TextView noticeMessage;
        private TextView noticeTime;
        private ImageView image;

        NoticeHolder(View itemView) {
            super(itemView);
            redPoint = itemView.findViewById(R.id.red_point);
            noticeType = itemView.findViewById(R.id.notice_type);
            noticeMessage = itemView.findViewById(R.id.notice_message);
            noticeTime = itemView.findViewById(R.id.notice_time);
            image = itemView.findViewById(R.id.image);

        }
    }
}
