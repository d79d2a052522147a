package com.example.administrator.bangya.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.VCardInfo;
import com.example.administrator.bangya.im.callback.OnChatListClickListener;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.utils.EmojiUtil;
import com.example.administrator.bangya.im.view.SwipeMenuLayout;
import com.example.administrator.bangya.utils.GlideApp;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * message界面的rv列表适配器
 * 需传入一个上下文和一个ChatListItem列表进来
 */

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatHolder> {

    private Context context;
    private ArrayList<ChatListItem> list;

    private OnChatListClickListener onItemClickListener;

    //缓存
    public HashMap<String, VCardInfo> vCardInfoMap;

    public ChatListAdapter(ArrayList<ChatListItem> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        this.vCardInfoMap = new HashMap<>();

    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
        return new ChatHolder(view);
    }

    //更新列表数据
    public void setData(ArrayList<ChatListItem> list) {
        this.list = list;
    }

    public ArrayList<ChatListItem> getData() {
        return this.list;
    }


    @Override
    public void onBindViewHolder(final ChatHolder holder, int postion) {
        final ChatListItem bean = list.get(postion);
        long chatlistTime = bean.getMessageTime();
        String text = ChatTimeUtil.getFriendlyTimeSpanByNow(chatlistTime);
        holder.tvTime.setText(text);

        final int finishState = bean.getIsFinish();
        final int chatType = bean.getChatType();
        final String listItemJid = bean.getListItemJid();
        final String listItemName = bean.getListItemName();


        if (chatType == 23) {
            // finishState 18 marks an ended session: no finish button, grey avatar fill, and a
            // greyscale head image.
            if (finishState == 18) {
                //已结束
                holder.finishService.setVisibility(View.GONE);
                holder.ivAvatar.setFillColor(Color.parseColor("#b1b1b1"));
            } else {
                //未结束
                holder.finishService.setVisibility(View.VISIBLE);
                holder.ivAvatar.setFillColor(Color.parseColor("#4794f2"));
            }
            holder.delete.setVisibility(View.VISIBLE);

            holder.tvTime.setVisibility(View.VISIBLE);


            // Returns a placeholder with empty strings on first sight of a jid, so the first bind
            // shows the name initials until the download event triggers a rebind.
            VCardInfo vCardInfo = downloadVCardInfo(listItemJid);
            String headUrl = vCardInfo.getHeadUrl();
            String nickName = vCardInfo.getNickName();
            showNickName(listItemName, nickName, holder.username);
            if (headUrl.equals("")) {
                //头像为空

                if (finishState == 18) {
                    //已结束
                    holder.ivAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                } else {
                    //未结束
                    holder.ivAvatar.setFillColor(Color.parseColor("#4794f2"));

                }
                showTwoTextNickName(listItemName,nickName,holder.ivAvatar);
                // Loading "" clears any image left by a recycled holder so the text avatar shows.
                GlideApp.with(context).load("").into(holder.ivAvatar);
            } else {
                //头像不为空
                holder.ivAvatar.setText("");
                if (finishState == 18) {
                    GlideApp.with(context).load(headUrl).apply(RequestOptions.bitmapTransform(new GrayscaleTransformation())).into(holder.ivAvatar);

                } else {
                    GlideApp.with(context).load(headUrl).into(holder.ivAvatar);

                }

            }


        } else if (chatType == 22) {

            holder.delete.setVisibility(View.VISIBLE);

            holder.finishService.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);


            holder.ivAvatar.setFillColor(Color.parseColor("#4794f2"));


            //群聊
            holder.ivAvatar.setText(getTwoTextByNickName(listItemName));
            holder.username.setText(listItemName);
        } else if (chatType == 24) {
            //通知中心消息
            holder.finishService.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            // A time of 0 means no message yet; INVISIBLE keeps the row layout steady.
            if (chatlistTime == 0L) {
                holder.tvTime.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }
            holder.ivAvatar.setText("");
            GlideApp.with(context).load(R.drawable.notice7).into(holder.ivAvatar);
            holder.username.setText(MyApplication.getContext().getString(R.string.tongzhizhongxin));
        } else if (chatType == 25) {
            //留言板
            holder.finishService.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            if (chatlistTime == 0) {
                holder.tvTime.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }
            holder.ivAvatar.setText("");
            GlideApp.with(context).load(R.mipmap.liuyanback).into(holder.ivAvatar);
            holder.username.setText(StringUtils.getString(R.string.leave_a_message));

        }
        // Special marker strings are mapped to readable labels; a null message throws and is
        // swallowed, leaving the previous text on a recycled holder.
        try {
            String message = bean.getChatMessage();
            if (message.equals("bw8_结束会话")) {
                message = MyApplication.getContext().getString(R.string.huihuayijieshu);
            } else if (message.equals("bw8_图片_gw")) {
                message = MyApplication.getContext().getString(R.string.tupianim);
            } else if (message.equals("bw8_文件_gw")) {
                message = MyApplication.getContext().getString(R.string.wenjianim);
            } else if (message.equals("bw8_视频_gw")) {
                message = MyApplication.getContext().getString(R.string.shipin);
            } else if (message.equals("bw8_语音_gw")) {
                message = MyApplication.getContext().getString(R.string.yuyin);
            } else if (message.equals("bw8_转接_gw")) {
                message = MyApplication.getContext().getString(R.string.huihuayizhuanie);
            } else if (message.equals("bw8_视频客服_gw")) {
                message = "[视频通话]";
            }

            EmojiUtil.handlerEmojiText(holder.tvMessage, message, context, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int unReadCount = bean.getUnReadNumber();
        if (unReadCount == 0) {
            holder.unRead.setVisibility(View.GONE);
        } else {
            holder.unRead.setVisibility(View.VISIBLE);
            // Counts above 99 are capped as "99+" to fit the badge.
            if (unReadCount > 99) {
                holder.unRead.setText("99+");
            } else {
                holder.unRead.setText(unReadCount + "");
            }
        }

        String invitationString = Variable.roomInvtaionmap.get(listItemJid);
        if (invitationString == null) {
            invitationString = "";
        }
        // Invitation marks "1" or "2" turn the finish button into leave session.
        if (invitationString.equals("2") || invitationString.equals("1")) {
            holder.finishService.setText("退出会话");
        } else {
            holder.finishService.setText(MyApplication.getContext().getString(R.string.jieshuhuihuaim));

        }

        // All three targets share one callback; the listener tells them apart by the clicked view.
        // getAdapterPosition is read at click time because the bound position may be stale.
        holder.itemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onChatListItemClick(holder.getAdapterPosition(), listItemJid, listItemName, chatType, finishState, v);
            }
        });

        holder.finishService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onChatListItemClick(holder.getAdapterPosition(), listItemJid, listItemName, chatType, finishState, v);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onChatListItemClick(holder.getAdapterPosition(), listItemJid, listItemName, chatType, finishState, v);
            }
        });


    }

    //设置item的回调事件
    public void setOnItemClickListener(OnChatListClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ChatHolder extends RecyclerView.ViewHolder {

        private TextView tvMessage;
        private TextView tvTime;
        private CircleTextImageView ivAvatar;
        private RelativeLayout itemMain;
        private TextView finishService;
        private TextView delete;
        private TextView unRead;
        public TextView username;


        ChatHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tv_message);
            tvTime = view.findViewById(R.id.tv_time);
            ivAvatar = view.findViewById(R.id.iv_icon);
            itemMain = view.findViewById(R.id.item_relative);
            finishService = view.findViewById(R.id.tv_finish);
            delete = view.findViewById(R.id.tv_delete);
            unRead = view.findViewById(R.id.tv_unread);
            username = view.findViewById(R.id.tv_username);
            SwipeMenuLayout swipeMenuLayout = view.findViewById(R.id.swipelayout);

        }
    }


    /**
     * Names starting with "u" are replaced by the vCard nickname when one is known.
     */
    private String getShowName(String listItemName, String usernick) {
        String showNickName = listItemName;
        if (listItemName.startsWith("u")) {
            if (!usernick.equals("")) {
                showNickName = usernick;
            }
        }
        return showNickName;
    }

    private void showNickName(String listItemName, String usernick, TextView holderUsername) {
        if (listItemName.startsWith("u")) {
            if (usernick.equals("")) {
                holderUsername.setText(listItemName);
            } else {
                holderUsername.setText(usernick);
            }
        } else {
            holderUsername.setText(listItemName);
        }
    }

    private void showTwoTextNickName(String listItemName, String usernick, CircleTextImageView ivAvatar) {
        boolean nameStartsWithU = listItemName.startsWith("u");
        listItemName = getTwoTextByNickName(listItemName);
        usernick = getTwoTextByNickName(usernick);
        if (nameStartsWithU) {
            if (usernick.equals("")) {
                ivAvatar.setText(listItemName);
            } else {
                ivAvatar.setText(usernick);
            }
        } else {
            ivAvatar.setText(listItemName);
        }
    }
    /**
     * Keeps the last two characters, e.g. "Alice" gives "ce"; names of two or fewer stay whole.
     */
    private String getTwoTextByNickName(String nickname){
        String result = nickname;
        int nickLength = result.length();
        if(nickLength > 2){
            result = result.substring(nickLength-2,nickLength);
        }
        return result;
    }

    private VCardInfo downloadVCardInfo(String jid) {
        VCardInfo vCardInfo = this.vCardInfoMap.get(jid);
        if (vCardInfo == null) {
            vCardInfo = new VCardInfo();
            vCardInfo.setNickName("");
            vCardInfo.setHeadUrl("");
            this.vCardInfoMap.put(jid, vCardInfo);
            newThreadDownload(jid);
        }
        return vCardInfo;
    }

    /**
     * Network lookup runs off the UI thread; null fields become "" so binding can call equals
     * safely. Event type 5 asks the message screen to refresh.
     */
    private void newThreadDownload(String roomResource) {
        new Thread() {
            @Override
            public void run() {
                VCardInfo vCardInfo1 = ChatXmppManager.getInstance().getVCardInfoByJid(roomResource);
                if (vCardInfo1 != null) {
                    String headUrl = vCardInfo1.getHeadUrl();
                    String nickName = vCardInfo1.getNickName();
                    if (headUrl == null) {
                        vCardInfo1.setHeadUrl("");
                    }
                    if (nickName == null) {
                        vCardInfo1.setNickName("");
                    }
                    vCardInfoMap.put(roomResource, vCardInfo1);
                    MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                    messageFragmentEvent.setEventType(5);
                    EventBus.getDefault().post(messageFragmentEvent);


                }
            }
        }.start();

    }
}
