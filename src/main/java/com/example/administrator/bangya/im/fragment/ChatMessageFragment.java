package com.example.administrator.bangya.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.LiuyanLIst;
import com.example.administrator.bangya.im.activity.NoticeActivity;
import com.example.administrator.bangya.im.activity.QueueActivity;
import com.example.administrator.bangya.im.adapter.ChatListAdapter;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.GroupQueueList;
import com.example.administrator.bangya.im.bean.ListQueueData;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.callback.OnChatListClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import aldaza.remote.RecyclerDivider3;

/**
 * The conversation list of the messages tab: the notice center entry first, the leave-message
 * entry (once the leave-messages are loaded) under it, then the visitors' sessions, newest first,
 * kept in the local database. A bar above it shows how many visitors are
 * queuing and opens the queue. A session row opens the chat; its menu ends or leaves the
 * session, or deletes the row. The list follows the MessageFragmentEvents of the chat.
 */
public class ChatMessageFragment extends Fragment implements OnChatListClickListener, View.OnClickListener {

    private static final int END_SESSION_DONE = 1;
    private static final int QUEUE_COUNT = 2;

    private ArrayList<ChatListItem> chatList = new ArrayList<>();
    private ChatListAdapter chatListAdapter;
    private RecyclerView recycler;
    private TextView queueText;
    private View queueLayout;
    private String queueCount = "0";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what == END_SESSION_DONE) {
                String result = (String) msg.obj;
                MessageFragmentEvent event = new MessageFragmentEvent();
                event.setEventType("0".equals(result) ? MessageFragmentEvent.FINISH_CONVERSATION_SUCCESS
                        : MessageFragmentEvent.FINISH_CONVERSATION_FAILED);
                EventBus.getDefault().post(event);
            } else if (msg.what == QUEUE_COUNT) {
                showQueueCount((String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        queueLayout = view.findViewById(R.id.chat_message_queue_layout);
        queueText = view.findViewById(R.id.chat_message_queue_text);
        recycler = view.findViewById(R.id.chat_message_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, 1, 0xfff5f5f5));
        chatListAdapter = new ChatListAdapter(chatList, getActivity());
        chatListAdapter.setOnItemClickListener(this);
        recycler.setAdapter(chatListAdapter);
        queueLayout.setOnClickListener(this);
        showQueueCount(queueCount);
        readListFromDb();
        return view;
    }

    /**
     * Called once the agent is known to have the chat module: loads the sessions and the queue.
     */
    public void addList() {
        ImDbManager.getInstance(MyApplication.getContext()).addNoticeItemToChatListDb(Constant.USER_NAME);
        readListFromDb();
        if (queueLayout != null) {
            queueLayout.setVisibility(View.VISIBLE);
        }
        refreshQueueCount();
    }

    private void readListFromDb() {
        ChatListItem leaveMessages = null;
        for (ChatListItem item : chatList) {
            if (item.getChatType() == ChatListItem.LIUYAN) {
                leaveMessages = item;
            }
        }
        chatList.clear();
        ImDbManager.getInstance(MyApplication.getContext()).readFromDbAddToChatList(Constant.USER_NAME, chatList);
        if (leaveMessages != null) {
            chatList.add(!chatList.isEmpty() && chatList.get(0).getChatType() == ChatListItem.NOTICE ? 1 : 0, leaveMessages);
        }
        if (chatListAdapter != null) {
            chatListAdapter.setData(chatList);
            chatListAdapter.notifyDataSetChanged();
        }
    }

    private void showQueueCount(String count) {
        queueCount = count == null ? "0" : count;
        if (queueText != null) {
            queueText.setText(MyApplication.getContext().getString(R.string.im_queue_count, queueCount));
        }
    }

    private void refreshQueueCount() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                GroupQueueList groupQueueList = RequestManager.getInstance().getGroupQueueList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
                if (groupQueueList != null) {
                    Message message = handler.obtainMessage(QUEUE_COUNT, groupQueueList.getQueueCount());
                    handler.sendMessage(message);
                }
            }
        });
    }

    private int indexOf(String listItemJid) {
        if (listItemJid == null) {
            return -1;
        }
        for (int i = 0; i < chatList.size(); i++) {
            if (listItemJid.equals(chatList.get(i).getListItemJid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts a session's latest message into the list: the row moves up under the notice entry, and
     * its unread count grows unless its chat is open.
     */
    private void updateListItem(ChatListItem item) {
        if (item == null) {
            return;
        }
        int index = indexOf(item.getListItemJid());
        ChatListItem row;
        if (index == -1) {
            row = item;
            if (item.isCountUnread()) {
                row.setUnReadNumber(1);
            }
        } else {
            row = chatList.remove(index);
            if (item.isHistoryMessage() && item.getMessageTime() <= row.getMessageTime()) {
                chatList.add(index, row);
                return;
            }
            if (item.getChatMessage() != null) {
                row.setChatMessage(item.getChatMessage());
            }
            if (item.getMessageTime() != 0) {
                row.setMessageTime(item.getMessageTime());
            }
            if (item.getListItemName() != null) {
                row.setListItemName(item.getListItemName());
            }
            if (item.getIsFinish() != 0) {
                row.setIsFinish(item.getIsFinish());
            }
            if (item.getChatType() != 0) {
                row.setChatType(item.getChatType());
            }
            if (item.isCountUnread() && !(Variable.isChatActivityVisible && row.getListItemJid().equals(Variable.currentChatUser))) {
                row.setUnReadNumber(row.getUnReadNumber() + 1);
            }
        }
        chatList.add(top(), row);
        chatListAdapter.notifyDataSetChanged();
    }

    /** Where the sessions begin: under the notice and leave-message entries. */
    private int top() {
        int top = 0;
        while (top < chatList.size() && (chatList.get(top).getChatType() == ChatListItem.NOTICE
                || chatList.get(top).getChatType() == ChatListItem.LIUYAN)) {
            top++;
        }
        return top;
    }

    /** The leave-message entry shows how many leave-messages wait and the newest of them. */
    private void updateLeaveMessageItem(MessageFragmentEvent event) {
        ChatListItem row = null;
        for (ChatListItem item : chatList) {
            if (item.getChatType() == ChatListItem.LIUYAN) {
                row = item;
            }
        }
        if (row == null) {
            row = new ChatListItem();
            row.setChatType(ChatListItem.LIUYAN);
            row.setListItemJid("leavemessage");
            row.setIsFinish(ChatListItem.CONVERSATION_NOT_FINISHED);
            int notice = !chatList.isEmpty() && chatList.get(0).getChatType() == ChatListItem.NOTICE ? 1 : 0;
            chatList.add(notice, row);
        }
        row.setChatMessage(event.getChatMessage());
        row.setMessageTime(event.getMessageTime());
        row.setUnReadNumber(event.getLeaveMessageUnread());
        chatListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageFragmentEvent event) {
        if (chatListAdapter == null) {
            return;
        }
        int eventType = event.getEventType();
        switch (eventType) {
            case MessageFragmentEvent.FINISH_CONVERSATION_SUCCESS:
            case MessageFragmentEvent.REFRESH_CHAT_LIST_UI:
                chatListAdapter.notifyDataSetChanged();
                break;
            case MessageFragmentEvent.FINISH_CONVERSATION_FAILED:
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                break;
            case MessageFragmentEvent.NEW_VISITOR_JOIN_QUEUE: {
                ListQueueData queueInfo = event.getQueueInfo();
                if (queueInfo != null && queueInfo.getQueueList() != null) {
                    showQueueCount(String.valueOf(queueInfo.getQueueList().size()));
                } else if (event.getGroupQueuCount() != null) {
                    showQueueCount(event.getGroupQueuCount());
                }
                break;
            }
            case MessageFragmentEvent.LEAVE_MESSAGE_CHANGE:
                updateLeaveMessageItem(event);
                break;
            case MessageFragmentEvent.REFRESH_QUEUE_LIST:
                refreshQueueCount();
                break;
            case MessageFragmentEvent.UPDATE_OWN_SEND_MESSAGE: {
                ChatListItem item = event.getChatListItem();
                updateListItem(item);
                ImDbManager.getInstance(MyApplication.getContext()).saveChatListToDb(item);
                break;
            }
            case MessageFragmentEvent.CHAT_MESSAGE_COME:
                updateListItem(event.getChatListItem());
                break;
            case MessageFragmentEvent.CONVERSATION_ALREADY_END: {
                int index = indexOf(event.getChatWithJid());
                if (index != -1) {
                    chatList.get(index).setIsFinish(ChatListItem.CONVERSATION_FINISHED);
                    chatListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case MessageFragmentEvent.INIT_WORK_ORDER_UNREAD: {
                ChatListItem item = event.getChatListItem();
                for (ChatListItem row : chatList) {
                    if (row.getChatType() == ChatListItem.NOTICE) {
                        row.setChatMessage(item.getChatMessage());
                        row.setMessageTime(item.getMessageTime());
                        row.setUnReadNumber(item.getUnReadNumber());
                        break;
                    }
                }
                chatListAdapter.notifyDataSetChanged();
                break;
            }
            case MessageFragmentEvent.NOTIFY_CURRENT_READ_ITEM: {
                int index = indexOf(event.getChatWithJid());
                if (index != -1) {
                    chatList.get(index).setUnReadNumber(0);
                    chatListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case MessageFragmentEvent.REVOKE_INVTATION: {
                ChatListItem item = event.getChatListItem();
                int index = indexOf(item.getListItemJid());
                if (index != -1) {
                    chatList.get(index).setChatMessage(item.getChatMessage());
                    chatListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case MessageFragmentEvent.INVTATIOIN_JON:
            case MessageFragmentEvent.HUOQULISHI_HUIHUALIEBIAO:
                readListFromDb();
                break;
            case MessageFragmentEvent.FASONG_DINGSHIQI: {
                final String visitorId = event.getFromFirstJid();
                final String action = event.getAction();
                final String chatId = event.getChatId();
                final String body = event.getBody();
                HttpManager.getInstance().executeRequest(new Runnable() {
                    @Override
                    public void run() {
                        RequestManager.getInstance().chatTimer(visitorId, action, chatId, body);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onChatListItemClick(int position, String listItemJid, String listItemName, int chatType, int finishState, View v) {
        if (position < 0 || position >= chatList.size()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.item_relative) {
            if (chatType == ChatListItem.NOTICE) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            } else if (chatType == ChatListItem.LIUYAN) {
                startActivity(new Intent(getActivity(), LiuyanLIst.class));
            } else {
                openChat(listItemJid, listItemName, chatType, finishState);
            }
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (id == R.id.tv_finish) {
            endSession(listItemJid);
        } else if (id == R.id.tv_delete) {
            ImDbManager.getInstance(MyApplication.getContext()).deleteChatListItemFromDb(Constant.USER_NAME, listItemJid);
            chatList.remove(position);
            chatListAdapter.notifyDataSetChanged();
        }
    }

    private void openChat(String listItemJid, String listItemName, int chatType, int finishState) {
        Integer transferState = Variable.roomTransferMap.get(listItemJid);
        String invitation = Variable.roomInvtaionmap.get(listItemJid);
        VisitorInfo visitorInfo = Variable.visitorInfoMap.get(listItemJid);
        String interfaceJid = visitorInfo == null ? listItemJid : visitorInfo.getInterfaceJid();
        // "2": the session was taken (and welcomed) already, as the message notification opens it
        Intent intent = UiManager.createChatActivityIntent(getActivity(), listItemJid, "2",
                listItemName, chatType, finishState, 0, "", false, transferState == null ? 134 : transferState,
                interfaceJid, invitation == null ? "" : invitation, "");
        startActivity(intent);
    }

    /**
     * Ends the visitor's session (or, for a session joined by invitation, only leaves its room).
     */
    private void endSession(final String roomJid) {
        final VisitorInfo visitorInfo = Variable.visitorInfoMap.get(roomJid);
        String invitation = Variable.roomInvtaionmap.get(roomJid);
        final boolean leaveOnly = "1".equals(invitation) || "2".equals(invitation);
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                if (leaveOnly) {
                    ChatXmppManager.getInstance().leaveRoom(roomJid);
                    Variable.isJoinedRoomMap.put(roomJid, "leavedRoom");
                    handler.sendMessage(handler.obtainMessage(END_SESSION_DONE, "0"));
                    return;
                }
                String chatId = visitorInfo == null ? "" : visitorInfo.getChatId();
                String visitorId = visitorInfo == null ? roomJid : visitorInfo.getInterfaceJid();
                ChatXmppManager.getInstance().sendEndSessionMessageToRoom(roomJid, chatId, true, "");
                String result = RequestManager.getInstance().requestEndService(visitorId, Constant.USER_NAME, Constant.PASS_WORD,
                        Constant.AGENT_ID, Constant.SERVICE_ID, visitorId, chatId);
                handler.sendMessage(handler.obtainMessage(END_SESSION_DONE, result));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_message_queue_layout) {
            Intent intent = new Intent(getActivity(), QueueActivity.class);
            int number = 0;
            try {
                number = Integer.parseInt(queueCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("queueNumber", number);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
