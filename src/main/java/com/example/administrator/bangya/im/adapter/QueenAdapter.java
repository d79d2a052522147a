/*
 * Binds queued visitors into rows showing IP info, time since they joined the queue, a display
 * name and two-character avatar text. Names and avatar text depend on a per-jid VCard cache. On a
 * jid's first bind the cache gets an empty placeholder and a background thread fetches the real
 * VCard. When that thread stores the result it sends message 100, and the handler redraws every
 * row from the cache. A row click passes the item at the holder's current position to the
 * listener; setData swaps the list without refreshing.
 */
package com.example.administrator.bangya.im.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.VCardInfo;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;
import com.example.administrator.bangya.im.callback.OnCustomerQueenItemClickListener;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class QueenAdapter extends RecyclerView.Adapter<QueenAdapter.CustomHolder>{

    private Context context;
    private ArrayList<VisitorQueueListItem> list;
    private OnCustomerQueenItemClickListener listener;
    /**
     * Keyed by jid. Each value is either the empty placeholder or a fetched VCard whose null
     * fields were turned into empty strings.
     */
    private HashMap<String, VCardInfo> vCardInfoMap;

    public QueenAdapter(Context context, ArrayList<VisitorQueueListItem> list){
        this.context = context;
        this.vCardInfoMap = new HashMap<>();
        this.list = list;
    }

    @Override
    public QueenAdapter.CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue,parent,false);
        return new CustomHolder(view);
    }

    public void setOnCustomQueenItemClickListener(OnCustomerQueenItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final QueenAdapter.CustomHolder holder, int position) {
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved since binding still reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnQueenItemClick(list.get(holder.getAdapterPosition()),v);
            }
        });
        String chatWithNickName = list.get(position).getChatWithNickName();
        String jid = list.get(position).getJid();

        long enqueueTime = list.get(position).getEnqueueTime();
        String ipInfo = list.get(position).getIpInfo();
        if(ipInfo.equals("")){
            holder.tvMessage.setText("未知ip");
        }else{
            holder.tvMessage.setText(ipInfo);
        }
        // The label is computed only at bind time, so it changes only when the row is bound again,
        // for example after a VCard fetch triggers a full refresh.
        String friendlyTimeSpanByNow = ChatTimeUtil.getFriendlyTimeSpanByNow(enqueueTime);
        holder.tvTime.setText(friendlyTimeSpanByNow);
        holder.ivAvatar.setText(getTwoTextByNickName(chatWithNickName));
        holder.username.setText(chatWithNickName);
        // On a jid's first bind this returns the empty placeholder, so the row shows chat-derived
        // text until the fetched VCard is stored and the refresh binds it again.
        VCardInfo vCardInfo = downloadVCardInfo(jid);
        String headUrl = vCardInfo.getHeadUrl();
        String nickName = vCardInfo.getNickName();
            showNickName(chatWithNickName, nickName, holder.username);
        // With no head URL the avatar shows two nickname characters; with one, its text is
        // cleared.
        if(headUrl.equals("")){
            showTwoTextNickName(chatWithNickName,nickName,holder.ivAvatar);
        }else{
            holder.ivAvatar.setText("");
        }
    }

    /**
     * 显示用户昵称
     * @param chatNickName 在聊天中昵称
     * @param vCardNickName 在vCard中昵称
     * @param tvUserName 显示昵称Textview
     */
    private void showNickName(String chatNickName, String vCardNickName, TextView tvUserName){
        if(chatNickName.startsWith("u")){
            if(vCardNickName.equals("")){
                tvUserName.setText(chatNickName);
            }else {
                tvUserName.setText(vCardNickName);
            }

        }else{
            tvUserName.setText(chatNickName);
        }
    }

    //获取用户昵称的后两位
    private String getTwoTextByNickName(String nickName){
        int length = nickName.length();
        if(length > 2){
            //截取nickname后2位
            return nickName.substring(length - 2, length);
        }
        return nickName;
    }


    public void setData(ArrayList<VisitorQueueListItem> list){
        this.list = list;
    }

    public ArrayList<VisitorQueueListItem> getData(){
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置默认显示头像文本
     * @param chatNickName 在聊天中nickName
     * @param vCardNickName 在vCard中nickName
     * @param currentImageView 显示头像
     */
    private void showTwoTextNickName(String chatNickName, String vCardNickName, CircleTextImageView currentImageView){
        String chatNickNameTwoText = getTwoTextByNickName(chatNickName);  //在聊天服务器昵称后两位
        String vCardNickNameTwoText = getTwoTextByNickName(vCardNickName);//在vCard昵称后两位

        if(chatNickName.startsWith("u")){
            if(vCardNickNameTwoText.equals("")){
                currentImageView.setText(chatNickNameTwoText);
            }else{
                currentImageView.setText(vCardNickNameTwoText);
            }
        }else{
            currentImageView.setText(chatNickNameTwoText);
        }
    }


    /**
     * 获取VCard信息，并加入缓存中
     * @param jid 之前请求的jid
     * @return 在缓存中的vCardInfo
     */
    private VCardInfo downloadVCardInfo(String jid){
        VCardInfo vCardinfo = null;
        vCardinfo = vCardInfoMap.get(jid);
        if(vCardinfo == null){
            vCardinfo = new VCardInfo();
            vCardinfo.setNickName("");
            vCardinfo.setHeadUrl("");
            vCardInfoMap.put(jid,vCardinfo);
            newThreadDownload(jid);
        }
        return vCardinfo;
    }

    /**
     * 在子线程中获取VCard信息，存入缓存后通知刷新列表
     * @param roomResource 请求的jid
     */
    private void newThreadDownload(final String roomResource){
        new Thread(){
            @Override
            public void run() {
                // Null fields become "" because onBindViewHolder calls equals on both values.
                VCardInfo vCardInfoByJid = ChatXmppManager.getInstance().getVCardInfoByJid(roomResource);
                if(vCardInfoByJid != null){
                    String headUrl = vCardInfoByJid.getHeadUrl();
                    String nickName = vCardInfoByJid.getNickName();
                    if(headUrl == null){
                        vCardInfoByJid.setHeadUrl("");
                    }
                    if(nickName == null){
                        vCardInfoByJid.setNickName("");
                    }
                    vCardInfoMap.put(roomResource,vCardInfoByJid);
                    handler.sendEmptyMessage(100);
                }

            }
        }.start();
    }

    /**
     * Created during construction with the Callback constructor, so it uses the Looper of the
     * thread that built the adapter; notifyDataSetChanged runs there, not on the fetch thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    class CustomHolder extends RecyclerView.ViewHolder{
        TextView tvMessage;
        TextView tvTime;
        CircleTextImageView ivAvatar;
        TextView unRead;
        TextView username;
        View view;
        CustomHolder(View itemView) {
            super(itemView);
            tvMessage= itemView.findViewById(R.id.tv_message2);
            tvTime = itemView.findViewById(R.id.tv_time2);
            ivAvatar = itemView.findViewById(R.id.iv_icon2);
            unRead = itemView.findViewById(R.id.tv_unread2);
            username = itemView.findViewById(R.id.tv_username2);
            view = itemView.findViewById(R.id.item_relative);
        }
    }
}
