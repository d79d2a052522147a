/*
 * Runs one chat screen: it reads the peer and session state from the launching Intent and builds a
 * message list with the newest row at index 0 and a footer row of type 67, carrying the paging
 * state, kept last. It fills that list from the local db, from paged HTTP history or from XMPP
 * history, and adds outgoing rows at index 0 as ChatXmppManager sends them. Incoming messages,
 * upload and download progress, transfer and session-end notices arrive as ChatActivityEvent
 * posts, handled on the main thread by onReceiveMessage, which mostly finds rows by their
 * messageTime. Background work (history pages, downloads, revoke, notifications) runs on
 * HttpManager's executor and hands list changes back to the main thread through the handler or
 * EventBus. EventBus registration happens in onCreate before initViewAndData starts requests whose
 * replies come back as events, and it ends in onDestroy.
 */
package com.example.administrator.bangya.im.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.ChatMessageAdapter;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.callback.OnChatBoxShowListener;
import com.example.administrator.bangya.im.callback.OnChatMessageClickListener;
import com.example.administrator.bangya.im.callback.OnGifImageClickListener;
import com.example.administrator.bangya.im.callback.OnScrollStopListener;
import com.example.administrator.bangya.im.callback.OnTextUrlClickListener;
import com.example.administrator.bangya.im.callback.RecordCompleteListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.FilePath;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.Bw8MessageManager;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.manager.ProgressOkManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.im.utils.MediaManager;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.im.view.CRecyclerView;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.widgets.ChatInputFragment;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ChatActivity extends ImBaseActivity
        implements View.OnClickListener, OnChatMessageClickListener, ChatInputFragment.InputChatListener, View.OnTouchListener, OnTextUrlClickListener, OnGifImageClickListener,
        PopupWindow.OnDismissListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener, OnScrollStopListener, OnChatBoxShowListener {

    /**
     * Request code that onRequestPermissionsResult matches to resume the video open that
     * requestPermissionBeforeStartActivity had to defer.
     */
    private static final int GET_READ_EXTERNAL_STORAGE_PERMISSION = 100;
    /**
     * When true, this peer's stored db messages are deleted on open and history comes from the
     * HTTP server instead of the db or a plain room join.
     */
    private boolean isFromTransfer;
    /**
     * Peer jid from the chatWithJid extra; it keys the db queries, the SharedPreferences timestamp
     * (with "time" appended), Variable.visitorInfoMap lookups and the filtering of incoming events
     * to this screen.
     */
    private String roomFirstJid;
    private String invtation;
    /**
     * Defaults to 23 when the extra is absent; 23 takes the room path in
     * createChatWithVisitorOrFriend and 22 opens a single chat. It is handed to the send calls and
     * to the conversation list item.
     */
    private int chatType;
    private String interfaceJid;
    private String chatWithNickName;
    private CRecyclerView recycle;
    /**
     * Newest row sits at index 0, and the footer is kept as the last element, so older rows are
     * inserted at size() - 1 and the oldest real row is at size() - 2.
     */
    private ArrayList<ChatMessage> messageList;
    private ChatMessageAdapter chatAdapter;
    private ChatInputFragment chatInputFragment;
    private TextView titleVisitorName;
    private TextView newMessageTip;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned only when a room is joined, on a normal open or after the first history page of a
     * transfer in event 9; otherwise it stays null and is passed as is to the send calls.
     */
    private MultiUserChat multiUserChat;
    private TextView showOtherChat;
    /**
     * Latest message from another peer; clicking the banner opens a ChatActivity for its visitor
     * jid and name.
     */
    private ChatMessage otherChatMessage;
    /**
     * Starts true and is refreshed 2 s after a room join (handler message 2) and by event 18;
     * while false, most sends also fire sendMessgeNotit.
     */
    private boolean customer_Online = true;
    /**
     * From the isFinish extra, default 19. Value 19 takes the live path in
     * createChatWithVisitorOrFriend, other values only fetch XMPP history; 18 sets isEndService
     * for the customer-info screen, and an incoming message in event 1 or 22 turns 18 back into
     * 19.
     */
    private int isConversationFinish;
    private PopupWindow popWindow;
    /**
     * Popup height in px, reused by popupCopyWindow as part of the upward offset so the popup sits
     * above the pressed row.
     */
    private int popHeight;
    private TextView messageCopy;
    private TextView messageResend;
    /**
     * Index of the long-pressed row; the popup's copy, delete, resend and revoke clicks read it
     * later, so it must still point at the same row when they arrive.
     */
    private int longClickPosition;
    private ImageView userInfo;
    private String sendWelCome;
    private AlertDialog loadMessageDialog;
    /**
     * Server history page to request next; event 9 increments it whenever the reply says another
     * page exists.
     */
    private int cloudPage = 0;
    /**
     * Set by event 14 while the list is scrolling, so the adapter refresh is deferred to
     * onScrollStop case 2.
     */
    private boolean notifyWhenRollingStop = false;
    /**
     * Mirrors whether the input was disabled by events 7 or 8, so event 1 knows to re-enable it
     * once a new message arrives.
     */
    private boolean isDisableAllSend = false;
    /**
     * Paging state copied onto the footer: 1 after a full db page of 20, 3 after a shorter one, 2
     * when the server reported another page. onScrollStop case 1 acts on 1 and 2 only, so 0 and 3
     * stop paging.
     */
    private int refreshStatus = 0;
    /**
     * Time key of the row whose clip is playing, 0 when none; the next audio click uses it to
     * reset that row before starting a new clip.
     */
    private long currentAudioPlayItemMessageTime = 0;
    /**
     * Saved on each video or file click so onRequestPermissionsResult can open the same video once
     * the permission answer arrives.
     */
    private int currentSelectPosition;
    private View currentSelectView = null;
    private AlertDialog networkDialog;
    private TextView revoke;
    private String bw8Lang;
    private String test;
    /**
     * Drives the auto-hide of the other-chat banner; startTiming replaces it on each new banner.
     */
    private Timer timer;
    /**
     * Created with the activity on the main thread, so its messages and posted runnables run on
     * the main looper, which is what lets worker threads change messageList through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 comes from the banner TimerTask after about 4 s and stops that timer
            // before hiding the banner; message 2 comes 2 s after a room join and asks the server
            // whether the peer is online.
            if (msg.what == 1) {
                timer.cancel();
                showOtherChat.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                customer_Online = ChatXmppManager.getInstance().sendOnlineStateIQ(roomFirstJid);
            }
            return false;
        }
    });

    /**
     * Shown in the new-message tip and post-incremented per message, so three messages while
     * scrolled up read 1, 2 and then 3; hiding the tip resets it to 1.
     */
    private int newMessageTipCount = 1;

    /**
     * Posts MessageFragmentEvent type 15 with this peer's jid so the conversation list can clear
     * the row's unread mark; the db unread count is cleared separately in initViewAndData.
     */
    private void notifyClearCurrentItemUnread() {
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(15);
        event.setChatWithJid(roomFirstJid);
        EventBus.getDefault().post(event);
    }


    /**
     * Keyboard listening and EventBus registration are set up before initViewAndData, which starts
     * history requests whose results come back as events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        SoftKeyBoardListener2.setListener(this, this);
        FitWindowUtils.addFitWindowStatus(ChatActivity.this, findViewById(R.id.chat_status_bar_view));
        EventBus.getDefault().register(this);
        ActivityColleror.addActivitymain(this);
        initViewAndData();
    }

    /**
     * All Intent extras are read first because the input fragment receives isFinish, jid,
     * invitation and transfer state before its commit, and the list and footer must exist before
     * the adapter is created over them.
     */
    private void initViewAndData() {
        bw8Lang = getIntent().getStringExtra("bw8Lang");
        sendWelCome = getIntent().getStringExtra("sendWelCome");
        roomFirstJid = getIntent().getStringExtra("chatWithJid");
        interfaceJid = getIntent().getStringExtra("interfaceJid");
        chatWithNickName = getIntent().getStringExtra("chatWithNickName");
        chatType = getIntent().getIntExtra("chatType", 23);
        isFromTransfer = getIntent().getBooleanExtra("isFromTransfer", false);
        invtation = getIntent().getStringExtra("invtation");
        // A missing invtation extra becomes an empty string before it reaches the fragment.
        if (invtation == null) {
            invtation = "";
        }
        int transferState = getIntent().getIntExtra("transferState", 134);
        isConversationFinish = getIntent().getIntExtra("isFinish", 19);
        otherChatMessage = new ChatMessage();
        titleVisitorName = findViewById(R.id.tv_title_text);
        newMessageTip = findViewById(R.id.new_message_tip);
        recycle = findViewById(R.id.recylerView);
        LinearLayout backLinearLayout = findViewById(R.id.chat_back);
        userInfo = findViewById(R.id.chat_user_info);
        showOtherChat = findViewById(R.id.receive_other_chat);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        chatInputFragment = new ChatInputFragment();
        chatInputFragment.setIsFinish(isConversationFinish);
        chatInputFragment.setVisitorJid(roomFirstJid);
        chatInputFragment.setInviation(invtation);
        chatInputFragment.setTransferState(transferState);
        chatInputFragment.setOnGifImageClickListener(this);
        chatInputFragment.setOnChatBoxShowListener(this);
        fragmentTransaction.replace(R.id.bottom_input, chatInputFragment).commit();
        showOtherChat.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        newMessageTip.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        chatInputFragment.setInputChatListener(this);
        recycle.setOnScrollStopListener(this);
        recycle.setOnTouchListener(this);
        // Any transferState other than the default 134 appends the zhuanjiezhong string to the
        // title.
        if (transferState == 134) {
            titleVisitorName.setText(chatWithNickName);
        } else {
            titleVisitorName.setText(chatWithNickName + MyApplication.getContext().getString(R.string.zhuanjiezhong));
        }
        // Reverse layout puts index 0 at the bottom next to the input, so the newest row shows
        // there and the footer, being last, appears at the top where older pages load.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recycle.setLayoutManager(layoutManager);
        recycle.addItemDecoration(new RecyclerDivider3(this, 1, 0, Color.parseColor("#cfcfcf")));
        messageList = new ArrayList<>();
        // The footer goes in before any history so readFromDbAddToList2 and the server parser can
        // insert just before it and updateFooterStatus has a last element to write to.
        addFooter();
        // A normal open loads the 20 db rows nearest to now; a transfer deletes this peer's stored
        // messages, and createChatWithVisitorOrFriend then loads server history instead.
        if (!isFromTransfer) {
            readFromDbAddToList2(System.currentTimeMillis());
        } else {
            ImDbManager.getInstance(this).delete(Constant.USER_NAME, roomFirstJid);
        }
        chatAdapter = new ChatMessageAdapter(messageList, this);
        chatAdapter.isEndSession = isConversationFinish;
        chatAdapter.setOnChatItemClickListener(this);
        chatAdapter.setOnTextUrlClickListener(this);
        recycle.setAdapter(chatAdapter);
        // Position 0 is the newest row, which the reverse layout draws at the bottom.
        recycle.scrollToPosition(0);
        createChatWithVisitorOrFriend();
        // Variable.currentChatUser is set to this peer for the rest of the app, and the db unread
        // count is cleared on every open, transfer or not.
        Variable.currentChatUser = roomFirstJid;
        if (!isFromTransfer) {
            notifyClearCurrentItemUnread();
        }
        ImDbManager.getInstance(this).clearChatListChatUnreadFromDb(Constant.USER_NAME, roomFirstJid);
    }

    /**
     * Chooses how history and the connection start: type 23 with isFinish 19 either shows the load
     * dialog and fetches server page 0 (transfer) or joins the room, asking for history since the
     * stored time; type 23 with another isFinish fetches XMPP history page 0 on a new thread; type
     * 22 hides the info button and opens a single chat.
     */
    private void createChatWithVisitorOrFriend() {
        if (chatType == 23) {
            if (isConversationFinish == 19) {
                if (isFromTransfer) {
                    showLoadMessageDialog();
                    getMoreMessageFromPhpServer(cloudPage, false);
                } else {
                    // transformJsonToChatMessageAndSaveToDb writes this key as the last server
                    // message time plus 1000 ms, so the join asks only for history after it.
                    long timeStamp = SpHelper.getInstance(this).getLastMessageFromSp(roomFirstJid + "time");
                    multiUserChat = ChatXmppManager.getInstance().joinRoomRequestHistorySinceLastMessageTime(roomFirstJid, timeStamp, sendWelCome, false, bw8Lang);
                    // In 2000 ms handler message 2 asks the server for the peer's online state and
                    // stores it in customer_Online.
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ChatXmppManager.getInstance().getHistorymessge1(roomFirstJid, 0);
                    }
                }).start();

            }
        } else if (chatType == 22) {
            userInfo.setVisibility(View.GONE);
            ChatXmppManager.getInstance().createSingleChat(roomFirstJid);
        }
    }

    /**
     * Loads up to 20 db rows for messageTime (callers pass now or the oldest shown row's time) and
     * inserts them before the footer. A page of 12 sets refreshStatus 3 so scrolling to the top
     * loads nothing more; a full page of 20 sets 1 so the next scroll reads the db again from the
     * oldest row. The caller notifies the adapter.
     */
    private void readFromDbAddToList2(long messageTime) {
        ArrayList<ChatMessage> dbHistory = ImDbManager.getInstance(this).readMessageFromDb3(Constant.USER_NAME, roomFirstJid, messageTime, 20);
        if (dbHistory.size() < 20) {
            refreshStatus = 3;
        } else {
            refreshStatus = 1;
        }
        updateFooterStatus();
        // size() - 1 is the footer's index, so the rows land just before it and the footer stays
        // last.
        messageList.addAll(messageList.size() - 1, dbHistory);
    }

    /**
     * The footer is a bare ChatMessage of type 67 carrying only refreshStatus, appended at the
     * end.
     */
    private void addFooter() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRefreshStatus(refreshStatus);
        chatMessage.setMessageType(67);
        messageList.add(chatMessage);
    }

    /**
     * Removes the last element, which is where the footer is kept; an empty list is left alone.
     */
    private void removeFooter() {
        if (messageList.size() > 0) {
            messageList.remove(messageList.size() - 1);
        }
    }

    /**
     * Copies refreshStatus into the last element, so the footer must be present when this runs.
     */
    private void updateFooterStatus() {
        ChatMessage footerMessage = messageList.get(messageList.size() - 1);
        footerMessage.setRefreshStatus(refreshStatus);
    }

    /**
     * Loads one page of server history on HttpManager's executor. A null response returns without
     * posting anything. isJoinTransfer is false for the first page after a transfer, which makes
     * event 9 join the room, and true for later pages requested by scrolling.
     */
    private void getMoreMessageFromPhpServer(int cloudPage, boolean isJoinTransfer) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager requestManager = RequestManager.getInstance();
                String response = requestManager.getMoreHistoryChatMessageFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, interfaceJid, cloudPage);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONObject data_jsonobject = jobj.getJSONObject("data");
                    // next stays a string here; event 9 parses it as an int, where 0 means no
                    // further page.
                    String next = data_jsonobject.getString("next");
                    JSONArray content_jsonarray = data_jsonobject.getJSONArray("content");
                    // This runs off the main thread; the messages reach messageList through the
                    // handler, and the adapter is only notified later, when event 9 reaches the
                    // main thread after them.
                    parseJsonArrayMessage(content_jsonarray, roomFirstJid, ChatActivity.this);
                    ChatActivityEvent event = new ChatActivityEvent();
                    event.setEventType(9);
                    event.setNextPage(next);
                    event.setJoinTransfer(isJoinTransfer);
                    // EventBus delivers a MAIN-mode event directly when posted from the main
                    // thread, so event 9 is handled inside this runnable, after every insert
                    // runnable queued before it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(event);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built once and reused; touching outside does not close it, and event 9 dismisses it.
     */
    private void showLoadMessageDialog() {
        if (loadMessageDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.load_message_dialog_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
            builder.setView(view);
            loadMessageDialog = builder.create();
            loadMessageDialog.setCanceledOnTouchOutside(false);
        }
        loadMessageDialog.show();
    }

    /**
     * Keeps isDisableAllSend in step with the fragment so event 1 can tell whether input needs
     * re-enabling.
     */
    private void disableAllSend() {
        chatInputFragment.disableAllSend3();
        isDisableAllSend = true;
    }

    private void enableAllSend() {
        chatInputFragment.enableAllSend3();
        isDisableAllSend = false;
    }

    /**
     * Adds a type 138 row at index 0 dated 100 ms after the row already there; e.g. a top row at
     * 1,000,000 gives the new row 1,000,100, so it is the newest. With an empty list nothing is
     * added.
     */
    private void addTransferItem2() {
        if (messageList.size() > 0) {
            long messageTime = messageList.get(0).getMessageTime();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageType(138);
            chatMessage.setMessageTime(messageTime + 100L);
            messageList.add(0, chatMessage);
        }
    }

    /**
     * Handles the title bar, the two banners and the popup actions; the popup actions all act on
     * longClickPosition.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_back) {
            UiManager.backToMainActivityDirect(ChatActivity.this);
        } else if (id == R.id.chat_user_info) {
            Intent intent = new Intent(ChatActivity.this, ImCustomerInfoActivity.class);
            intent.putExtra("roomId", roomFirstJid);
            // isEndService is true only when isConversationFinish is 18.
            intent.putExtra("isEndService", isConversationFinish == 18);
            startActivity(intent);
        } else if (id == R.id.message_delete) {
            popWindow.dismiss();
            // Delete removes the row from the in-memory list; the code here makes no db call.
            messageList.remove(longClickPosition);
            chatAdapter.notifyDataSetChanged();
            Toast.makeText(this, MyApplication.getContext().getString(R.string.shanchuchenggong), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.message_resend) {
            popWindow.dismiss();
            ChatMessage message = messageList.get(longClickPosition);
            int messageType = message.getMessageType();
            // Resend covers types 57 and 56 and reuses the row's messageTime, so later progress
            // events update this same row.
            if (messageType == 57) {
                ChatXmppManager.getInstance().sendImageMessage(this, message.getFilepath(), roomFirstJid, chatType, message.getMessageTime(), multiUserChat);
            } else if (messageType == 56) {
                ChatXmppManager.getInstance().sendAudioMessage(this, message.getFilepath(), roomFirstJid, chatType, message.getMessageTime(), multiUserChat);
            }
        } else if (id == R.id.message_copy) {
            ChatMessage message = messageList.get(longClickPosition);
            String messageText = message.getMessage();
            //获取剪贴板管理服务
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //将文本data复制到剪贴板
            ClipData clipData = ClipData.newPlainText("Label", messageText);
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
            popWindow.dismiss();
            Toast.makeText(this, MyApplication.getContext().getString(R.string.yifuzhi), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.new_message_tip) {
            hideWithAnimal(newMessageTip);
            recycle.smoothScrollToPosition(0);
        } else if (id == R.id.receive_other_chat) {
            // CLEAR_TOP with this same class finishes this instance and rebuilds it from only jid
            // and nickname, so other extras fall back to defaults: chatType 23, isFinish 19,
            // transferState 134.
            Intent intent = new Intent(ChatActivity.this, ChatActivity.class);
            //销毁已有ChatActivity
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chatWithJid", otherChatMessage.getChatVisitorJid());
            intent.putExtra("chatWithNickName", otherChatMessage.getChatVisitorName());
            startActivity(intent);
        } else if (id == R.id.revoke) {
            ChatMessage message = messageList.get(longClickPosition);
            long messageTime = message.getMessageTime();
            long currentTime = System.currentTimeMillis();
            // Revoke is allowed within 120,000 ms of messageTime; a message sent 90 s ago passes,
            // one sent 150 s ago gets the failure toast.
            if ((currentTime - messageTime) < (2 * 60 * 1000)) {
                // Variable.visitorInfoMap must hold this peer, since getChatId is read from its
                // entry.
                revokeMessage(Variable.visitorInfoMap.get(roomFirstJid).getChatId(), roomFirstJid,message.getMessageId());
            } else {
                Utils.showShortToast(MyApplication.getContext(), "超过两分钟,撤回失败");
            }
            popWindow.dismiss();
        }
    }
    /**
     * Asks the HTTP server to revoke first and sends the XMPP revoke notice only when the body is
     * exactly "ok"; the row itself changes in event 20, which matches rows by message id.
     */
    private void revokeMessage(String chatId, String VisitorJid, long messageId){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager requestManager = RequestManager.getInstance();
                String response = requestManager.reovke(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, chatId, VisitorJid,messageId);
                if (response != null) {
                    if (response.equals("ok")){
                        ChatXmppManager.getInstance().sendRevokeMessage(VisitorJid,Constant.USER_NAME,messageId);
                    }
                }
            }
        });
    }

    /**
     * Hides the tip at once with no animation and resets the tip counter to 1.
     */
    private void hideWithAnimal(final TextView textView) {
        newMessageTipCount = 1;
        textView.setVisibility(View.GONE);
    }

    /**
     * The tip starts 70 px to the right and transparent, then slides to 0 and fades in over 300
     * ms.
     */
    private void showWithAnimal(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setTranslationX(70);
        textView.setAlpha(0);
        ViewCompat.animate(textView).translationX(0).alpha(1).setDuration(300).start();
    }


    /**
     * Playback pauses with the screen, resumes in onResume and is released in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    /**
     * Variable.isChatActivityVisible is true between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Variable.isChatActivityVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Variable.isChatActivityVisible = false;
    }

    /**
     * Back first closes any open input panel and only leaves the screen when none is open.
     */
    @Override
    public void onBackPressed() {
        if (chatInputFragment.isBoxShow()) {
            chatInputFragment.hideAll();
        } else {
            UiManager.backToMainActivityDirect(ChatActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    /**
     * Unregistering from EventBus stops events from reaching this instance once it is destroyed;
     * the activity also leaves ActivityColleror's list and releases MediaManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
        MediaManager.release();
    }

    /**
     * Only a double tap on the text view opens the enlarged text, passing the row's type and text.
     */
    @Override
    public void onChatMessageDoubleTap(int position, View view) {
        if (view.getId() == R.id.text_content) {
            ChatMessage message = messageList.get(position);
            Intent intent = new Intent(ChatActivity.this, EnlargeTextActivity.class);
            intent.putExtra("messageType", message.getMessageType());
            intent.putExtra("message", message.getMessage());
            startActivity(intent);
            overridePendingTransition(R.anim.scale_enter_new_show, R.anim.vertical_enter_old_hide);
        }
    }

    /**
     * Collects image paths of types 57, 54, 94 and 95 from the last index down, so the oldest
     * comes first. The start position is the clicked path's index in that list, a duplicate path
     * resolves to its later match, and an absent one to 0. E.g. images at rows 5, 2 and 0 give
     * [p5, p2, p0]; clicking row 2 opens at position 1.
     */
    private void openImageLookActivity(int position, View view) {
        ArrayList<String> imageList = new ArrayList<>();
        for (int i = messageList.size() - 1; i >= 0; i--) {
            int messageType = messageList.get(i).getMessageType();
            if (messageType == 57 || messageType == 54 || messageType == 94 || messageType == 95) {
                imageList.add(messageList.get(i).getFilepath());
            }
        }
        String path = messageList.get(position).getFilepath();
        int imagePosition = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).equals(path)) {
                imagePosition = i;
            }
        }
        Intent intent = new Intent(this, PhotoLookActivity.class);
        intent.putExtra("position", imagePosition);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageList", imageList);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "image").toBundle());
    }

    /**
     * Dispatches by the clicked child view. For videos and files the load state moves as follows:
     * 150 starts a download and becomes 8, 8 cancels and becomes 151, 151 restarts and becomes 8,
     * and 9 opens the content.
     */
    @Override
    public void onChatMessageItemClick(int clickPosition, View view) {
        int id = view.getId();
        if (id == R.id.image_text) {
            openImageLookActivity(clickPosition, view);
        } else if (id == R.id.audio_item) {
            ChatMessage message = messageList.get(clickPosition);
            long messageTime = message.getMessageTime();
            // Before the new clip starts, the previously playing row gets state 13, the same state
            // event 2 sets when a clip ends, so the earlier row stops showing as playing.
            if (currentAudioPlayItemMessageTime != 0) {
                ChatMessage previousAudioPlayItemMessage = getMessageItemByTimeInMessageList(messageList, currentAudioPlayItemMessageTime);
                if (previousAudioPlayItemMessage != null) {
                    previousAudioPlayItemMessage.setRecordPlayState(13);
                }
            }
            currentAudioPlayItemMessageTime = messageTime;
            message.setRecordPlayState(12);
            chatAdapter.setData(messageList);
            chatAdapter.notifyDataSetChanged();
            // RecordCompleteListener receives the messageTime, the same key event 2 uses to find
            // the row to reset.
            MediaManager.playSound(message.getFilepath(), new RecordCompleteListener(messageTime));
            // An incoming voice row (type 53) in state 15 is moved to 14 in memory and in the db
            // on its first play.
            if (message.getMessageType() == 53 && message.getAudioReadState() == 15) {
                message.setAudioReadState(14);
                ImDbManager.getInstance(this).upChatMessageAudioReadStateToDb(messageTime, 14);
            }
        } else if (id == R.id.video_content_layout) {
            ChatMessage message = messageList.get(clickPosition);
            long messageTime = message.getMessageTime();
            int fileLoadState = message.getFileLoadState();
            // Network statuses 15 and 14 both open the dialog, with different texts; only 13
            // starts the download straight away.
            if (fileLoadState == 150) {
                int networkStatus = UiManager.getNetWorkStatus(this);
                if (networkStatus == 15) {
                    showNetworkMobileDialog(networkStatus, message);
                } else if (networkStatus == 14) {
                    showNetworkMobileDialog(networkStatus, message);
                } else if (networkStatus == 13) {
                    initDownload(message);
                }
            } else if (fileLoadState == 8) {
                // For a video, fileSize holds bytes downloaded so far (written by event 4) and
                // fileName the total length (written by event 6), so progress is their ratio times
                // 100; 2,500,000 of 10,000,000 gives 25. Both must parse as numbers.
                String downloadLoadSize = message.getFileSize();
                String fileSizeString = message.getFileName();
                int loadProgress = (int) ((Float.parseFloat(downloadLoadSize) / Float.parseFloat(fileSizeString)) * 100);
                message.setFileLoadState(151);
                chatAdapter.notifyDataSetChanged();
                // The row is marked 151 and redrawn before the transfer is cancelled, then the
                // partial size and total are saved so the 151 branch can resume from them.
                ProgressOkManager.getInstance().cancelFileDownload(messageTime);
                ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, null, 151, downloadLoadSize, fileSizeString, loadProgress, null);
            } else if (fileLoadState == 151) {
                String downloadUrl = message.getDownloadurl();
                String downloadLoadSize = message.getFileSize();
                String fileSizeString = message.getFileName();
                // block[1] is the video path after "="; resuming passes the saved total and bytes
                // done so the download continues from that offset.
                String[] block = message.getFilepath().split("=");
                message.setFileLoadState(8);
                chatAdapter.notifyDataSetChanged();
                startDownloadFile(downloadUrl, block[1], messageTime, Long.parseLong(fileSizeString), Long.parseLong(downloadLoadSize));
                ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, null, 8, null, null, -1, null);
            } else if (fileLoadState == 9) {
                requestPermissionBeforeStartActivity(clickPosition, view);
            }
            // Set after every video click, including the state 9 branch that may have just
            // requested permission; the permission answer arrives later and reads these.
            currentSelectPosition = clickPosition;
            currentSelectView = view;
        } else if (id == R.id.file_content_layout) {
            ChatMessage message = messageList.get(clickPosition);
            int fileLoadState = message.getFileLoadState();
            // States 153 and 9 both open the file at its filepath; a body tap in any other state
            // does nothing.
            if (fileLoadState == 153) {
                final File file = new File(message.getFilepath());
                openFile(file);
            } else if (fileLoadState == 9) {
                final File file = new File(message.getFilepath());
                openFile(file);
            }
            currentSelectPosition = clickPosition;
            currentSelectView = view;
        } else if (id == R.id.video_chat_loading) {
            // Cancelling a running video download deletes the partial file after "=", resets the
            // byte count to "0" and the state to 150, so the next tap starts over through
            // initDownload with a new file.
            ChatMessage message = messageList.get(clickPosition);
            long messageTime = message.getMessageTime();
            ProgressOkManager.getInstance().cancelFileDownload(messageTime);
            String filePath = message.getFilepath();
            String[] block = filePath.split("=");
            UiManager.deleteFile(block[1]);
            message.setFileSize("0");
            message.setFileLoadState(150);
            chatAdapter.notifyDataSetChanged();
            ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, null, 150, "0", null, 0, null);

        } else if (id == R.id.file_chat_loading) {
            // Same state machine as the video branch, but a fresh start goes through
            // initDownloadfile and the pause keeps the posted progress.
            ChatMessage message = messageList.get(clickPosition);
            long messageTime = message.getMessageTime();
            int fileLoadState = message.getFileLoadState();
            if (fileLoadState == 150) {
                int networkStatus = UiManager.getNetWorkStatus(this);
                if (networkStatus == 15) {
                    showNetworkMobileDialog(networkStatus, message);
                } else if (networkStatus == 14) {
                    showNetworkMobileDialog(networkStatus, message);
                } else if (networkStatus == 13) {
                    initDownloadfile(message);
                }


            } else if (fileLoadState == 8) {
                String downloadLoadSize = message.getFileSize();
                String fileSizeString = message.getFileName();
                // A file keeps its shown size and name in these fields, not byte counts; its
                // progress is the one the download posts.
                int loadProgress = message.getLoadProgress();
                message.setFileLoadState(151);
                chatAdapter.notifyDataSetChanged();
                ProgressOkManager.getInstance().cancelFileDownload(messageTime);
                ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, null, 151, downloadLoadSize, fileSizeString, loadProgress, null);
            } else if (fileLoadState == 151) {
                String downloadUrl = message.getDownloadurl();
                message.setFileLoadState(8);
                chatAdapter.notifyDataSetChanged();
                // A file download counts no bytes, so it starts again from the beginning, as
                // initDownloadfile does.
                startDownloadFile2(downloadUrl, message.getFilepath(), messageTime, 0, 0);
                ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, null, 8, null, null, -1, null);


            } else if (fileLoadState == 9) {
                requestPermissionBeforeStartActivity(clickPosition, view);
            }
            currentSelectPosition = clickPosition;
            currentSelectView = view;
        }
    }

    /**
     * Opens the file with any app that handles ACTION_VIEW for its MIME type, which comes from the
     * extension and may be null; the Uri is a file Uri, and when no app resolves a toast is shown
     * instead.
     */
    private void openFile(final File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        PackageManager manager = MyApplication.getContext().getPackageManager();
        if (intent.resolveActivity(manager) != null) {
            startActivity(intent);
        } else {
            Utils.showShortToast(MyApplication.getContext(), "没有支持该文件的应用,请下载相关应用");
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    public static String getMimeType(File file) {
        String type = null;
        // Only the name is examined, so "a.tar.gz" yields "gz" and a dot in a parent directory is
        // never seen.
        String extension = getFileExtension(file.getName());
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 获取文件名中最后一个.后面的字符串
     *
     * @param url
     * @return String
     */
    public static String getFileExtension(String url) {

        // lastIndexOf finds the final dot: "report.v2.pdf" gives "pdf", "README" gives null and
        // "name." gives an empty string.
        int extensionPos = url.lastIndexOf('.');
        if (extensionPos < 0) {
            return null;
        }
        return url.substring(extensionPos + 1);
    }

    /**
     * Starts a video download into a new timestamped .mp4. The local path is put after "=" in
     * filepath, in place of the path of a download that was cancelled, so block[0] stays the
     * first-frame image and block[1] is the video. The new filepath and state 8 are saved at once,
     * so a restart can resume.
     */
    private void initDownload(ChatMessage chatMessage) {
        long messageTime = chatMessage.getMessageTime();
        String downloadUrl = chatMessage.getDownloadurl();
        String downloadLoadSize = chatMessage.getFileSize();
        String fileSizeString = chatMessage.getFileName();
        chatMessage.setFileLoadState(8);
        String videoFileName = System.currentTimeMillis() + ".mp4";
        String videoPath = UiManager.createBangyaImVideoPath("/bangya/im/video", videoFileName);
        String newFileName = chatMessage.getFilepath().split("=")[0] + "=" + videoPath;
        chatMessage.setFilepath(newFileName);
        chatAdapter.notifyDataSetChanged();
        // fileSizeString and downloadLoadSize are read from fileName and fileSize; fresh WeChat
        // video rows hold "0" in both, so startDownloadFile first fetches the length and starts at
        // byte 0.
        startDownloadFile(downloadUrl, videoPath, messageTime, Long.parseLong(fileSizeString), Long.parseLong(downloadLoadSize));
        ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, newFileName, 8, downloadLoadSize, fileSizeString, -1, null);
    }

    /**
     * Like initDownload, but saves under the sender's file name and always starts from zero with
     * an unknown size, so the length is fetched first. The filepath becomes the saved file's path
     * alone, as a sent file's is, since a tap on the file opens that path.
     */
    private void initDownloadfile(ChatMessage chatMessage) {
        long messageTime = chatMessage.getMessageTime();
        String downloadUrl = chatMessage.getDownloadurl();
        chatMessage.getFileSize();
        String fileName = chatMessage.getFileName();
        chatMessage.setFileLoadState(8);
        // toLocalFileName keeps only the last segment of the sender's name, so "../x/report.pdf"
        // is saved as "report.pdf" in the video directory.
        String filePath = UiManager.createBangyaImVideoPath("/bangya/im/video", toLocalFileName(fileName));
        String newFileName = filePath;
        chatMessage.setFilepath(newFileName);
        chatAdapter.notifyDataSetChanged();
        startDownloadFile2(downloadUrl, filePath, messageTime, 0, 0);
        ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, newFileName, 8, null, null, -1, null);
    }

    /**
     * Returns the last path segment of name. Null, empty, "." or ".." become the current time in
     * ms as text, so the result is a non-empty single name with no separator that is neither "."
     * nor "..".
     */
    private static String toLocalFileName(String name) {
        String baseName = name == null ? "" : new File(name).getName();
        if (baseName.isEmpty() || baseName.equals(".") || baseName.equals("..")) {
            return String.valueOf(System.currentTimeMillis());
        }
        return baseName;
    }

    /**
     * Builds a new dialog per call and keeps it in networkDialog so the button handlers can
     * dismiss it. For status 14 the positive button starts the download that fits the message
     * type; for status 15 it only dismisses. Button colours are set after show(), since
     * AlertDialog returns its buttons only once shown.
     */
    private void showNetworkMobileDialog(int networkStatus, final ChatMessage chatMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(MyApplication.getContext().getString(R.string.xiazaitishi));
        if (networkStatus == 14) {
            builder.setMessage(MyApplication.getContext().getString(R.string.dangqianwangluoshi));
        } else if (networkStatus == 15) {
            builder.setMessage(MyApplication.getContext().getString(R.string.lianjieduankai));
        }
        builder.setPositiveButton(MyApplication.getContext().getString(R.string.jixuxiazai), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (networkStatus == 14) {
                    // Files (81, 82) keep their name and shown size where a video keeps its lengths.
                    if (chatMessage.getMessageType() == 81 || chatMessage.getMessageType() == 82) {
                        initDownloadfile(chatMessage);
                    } else {
                        initDownload(chatMessage);
                    }
                } else if (networkStatus == 15) {
                    networkDialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(MyApplication.getContext().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                networkDialog.dismiss();
            }
        });
        networkDialog = builder.create();
        networkDialog.show();
        networkDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4794f2"));
        networkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9f9f9f"));
    }

    /**
     * Runs on HttpManager's executor. A fileSize of 0 means the total is unknown, so the length is
     * fetched and sent as event 6, which saves it into the row's fileName and the db, where the
     * pause and resume branches read it back as the total.
     */
    private void startDownloadFile(final String downloadUrl, final String savePath, final long messageTime, final long fileSize, final long downloadLoadSize) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                long contentLength = fileSize;
                if (fileSize == 0) {
                    contentLength = ProgressOkManager.getInstance().getContentLength(downloadUrl);
                    notifyGetContentLength(contentLength, messageTime);
                }
                ProgressOkManager.getInstance().downloadFileByUrl(downloadUrl, savePath, contentLength, downloadLoadSize, messageTime);
            }
        });
    }

    /**
     * Same flow as startDownloadFile but posts no event 6 and uses downloadFileByUrl2, since file
     * rows keep their shown name and size in those fields.
     */
    private void startDownloadFile2(final String downloadUrl, final String savePath, final long messageTime, final long fileSize, final long downloadLoadSize) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                long contentLength = fileSize;
                if (fileSize == 0) {
                    contentLength = ProgressOkManager.getInstance().getContentLength(downloadUrl);
                }
                ProgressOkManager.getInstance().downloadFileByUrl2(downloadUrl, savePath, contentLength, downloadLoadSize, messageTime);
            }
        });
    }


    /**
     * Called on the executor thread; the MAIN-mode subscriber means EventBus delivers event 6 on
     * the main thread.
     */
    private void notifyGetContentLength(long contentLength, long messageTime) {
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(6);
        event.setMessageTime(messageTime);
        event.setContentLength(contentLength);
        EventBus.getDefault().post(event);
    }

    /**
     * On API 23 and above the read permission is checked at run time; when it is missing the
     * request goes out and the video opens from onRequestPermissionsResult with the saved position
     * and view.
     */
    private void requestPermissionBeforeStartActivity(int clickPosition, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED) {
                startVideoPlayActivity(clickPosition, view);
            } else {
                ActivityCompat.requestPermissions(ChatActivity.this
                        , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        , GET_READ_EXTERNAL_STORAGE_PERMISSION);
            }
        } else {
            startVideoPlayActivity(clickPosition, view);
        }
    }

    /**
     * The filepath holds "image=video": block[0] is the first-frame image and block[1] the video,
     * and both go to the player with a shared-element transition named "video".
     */
    private void startVideoPlayActivity(int clickPosition, View view) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        String[] block = messageList.get(clickPosition).getFilepath().split("=");

        String localVideoFirstFrameImagePath = block[0];
        String localVideoPath = block[1];
        intent.putExtra("imagePath", localVideoFirstFrameImagePath);
        intent.putExtra("videoPath", localVideoPath);
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "video").toBundle());
    }

    /**
     * Only the storage request code is handled; a denial or an empty grantResults, as after a
     * cancelled request, shows the permissions toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_READ_EXTERNAL_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoPlayActivity(currentSelectPosition, currentSelectView);
            } else {
                Toast.makeText(this, MyApplication.getContext().getString(R.string.permissions), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Built once; later long presses reuse it and only toggle which actions are visible. A
     * background is set together with outside touch and focus so a tap outside or back dismisses
     * it.
     */
    private void initPopupWindow() {
        if (popWindow == null) {
            View popupWindowView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.popup_layout_copy, null);
            messageCopy = (TextView) popupWindowView.findViewById(R.id.message_copy);
            TextView messageDelete = (TextView) popupWindowView.findViewById(R.id.message_delete);
            messageResend = (TextView) popupWindowView.findViewById(R.id.message_resend);
            revoke = (TextView) popupWindowView.findViewById(R.id.revoke);
            messageCopy.setOnClickListener(this);
            messageDelete.setOnClickListener(this);
            messageResend.setOnClickListener(this);
            revoke.setOnClickListener(this);
            Dev.dp2px(ChatActivity.this, 90);
            popHeight = Dev.dp2px(ChatActivity.this, 55);
            popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight, false);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setOnDismissListener(this);
        }
    }

    /**
     * Revoke shows for types 58, 141, 56, 57 and 100 only within 120,000 ms of messageTime, so a
     * text from 60 s ago offers it and one from 3 min ago does not. The text view adds copy; types
     * 56, 57 and 100 set revoke visible whatever their age; other rows open the popup only in
     * fileLoadState 10, offering resend.
     */
    @Override
    public void onChatMessageItemLongClick(int clickPosition, View view, int x, int y, int rawX, int rawY) {
        initPopupWindow();
        long currentTime = System.currentTimeMillis();
        long messageTime = messageList.get(clickPosition).getMessageTime();
        int Type = messageList.get(clickPosition).getMessageType();
        revoke.setVisibility(View.GONE);
        System.out.println("消息时间--当前时间=" + (currentTime - messageTime));
        if ((currentTime - messageTime) > 1000 * 60 * 2) {
            revoke.setVisibility(View.GONE);
        } else {
            if (Type == 58 || Type == 141 || Type == 56 || Type == 57 || Type == 100) {
                revoke.setVisibility(View.VISIBLE);
            }
        }
        int id = view.getId();
        if (id == R.id.text_content) {
            messageCopy.setVisibility(View.VISIBLE);
            messageResend.setVisibility(View.GONE);
            popupCopyWindow(view);
        } else if (Type == 56 || Type == 57 || Type == 100) {
            messageCopy.setVisibility(View.GONE);
            revoke.setVisibility(View.VISIBLE);
            messageResend.setVisibility(View.GONE);
            popupCopyWindow(view);
        } else {
            messageCopy.setVisibility(View.GONE);
            if (messageList.get(clickPosition).getFileLoadState() == 10) {
                messageResend.setVisibility(View.VISIBLE);
                popupCopyWindow(view);
            } else {
                messageResend.setVisibility(View.GONE);

            }
        }
        // Stored even when no popup was shown.
        longClickPosition = clickPosition;
    }

    /**
     * showAsDropDown places the popup under the view; the negative offset of popHeight plus the
     * view's height lifts it above. With popHeight 110 and a 40 px view the offset is -150.
     */
    private void popupCopyWindow(View view) {
        int verticalGravityCompensation = view.getHeight();
        view.getWidth();
        popWindow.showAsDropDown(view, 0, -(popHeight + verticalGravityCompensation));
    }

    /**
     * A send is refused only when the device network check and the XMPP connection both report
     * down; otherwise the row is shown even if the send later fails.
     */
    @Override
    public void onSendMessage(String textMessage) {
        System.out.println("文本消息=" + textMessage);
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            // The message is shown and listed before the XMPP send. Event 19 later copies the
            // server id onto it, found by its text.
            updateUiAndDbForMessageSend(System.currentTimeMillis(), 58, textMessage, null, 0.0f, "", "");
            System.out.println("roomFirstJid=" + roomFirstJid);
            ChatXmppManager.getInstance().sendTextMessage(textMessage, roomFirstJid, chatType, multiUserChat);
            // With the peer offline, a notification request goes out in addition to the XMPP
            // message.
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * The row text is the voice string, while the path and duration drive playback; messageTime
     * links later upload events to this row.
     */
    @Override
    public void onSendVoiceMessage(float voiceDuration, String voicePath) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            long messageTime = System.currentTimeMillis();
            updateUiAndDbForMessageSend(messageTime, 56, MyApplication.getContext().getString(R.string.yuyin), voicePath, voiceDuration, "", "");
            ChatXmppManager.getInstance().sendAudioMessage(this, voicePath, roomFirstJid, chatType, messageTime, multiUserChat);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * GIFs are sent as picked; other images are compressed into a "large"-prefixed copy at 816 by
     * 612 with quality 60, and that copy is what the row shows and what is sent.
     */
    @Override
    public void onPickPhotoMessage(String photoMessage) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            String photoName = UiManager.splitFileNameByFilePath(photoMessage);
            if (!photoName.endsWith(".gif")) {
                String sendMessageFilePath = UiManager.compressImage(ChatActivity.this, photoMessage, UiManager.createBangyaCompressImageDirectory(FilePath.IMAGE_FILE_PATH), "large" + photoName, 816, 612, 60);
                photoMessage = sendMessageFilePath;
            }
            long messageTime = System.currentTimeMillis();
            updateUiAndDbForMessageSend(messageTime, 57, MyApplication.getContext().getString(R.string.tupianim), photoMessage, 0.0f, "", "");
            ChatXmppManager.getInstance().sendImageMessage(this, photoMessage, roomFirstJid, chatType, messageTime, multiUserChat);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * Unlike a picked photo, the camera original is deleted after compression, leaving only the
     * compressed copy.
     */
    @Override
    public void onTakePhotoMessage(String takePhotoMessage) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            String photoName = UiManager.splitFileNameByFilePath(takePhotoMessage);
            String sendMessageFilePath = UiManager.compressImage(ChatActivity.this, takePhotoMessage, UiManager.createBangyaCompressImageDirectory(FilePath.IMAGE_FILE_PATH), "large" + photoName, 816, 612, 60);
            UiManager.deleteFile(takePhotoMessage);
            long messageTime = System.currentTimeMillis();
            updateUiAndDbForMessageSend(messageTime, 57, MyApplication.getContext().getString(R.string.tupianim), sendMessageFilePath, 0.0f, "", "");
            ChatXmppManager.getInstance().sendImageMessage(this, sendMessageFilePath, roomFirstJid, chatType, messageTime, multiUserChat);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }


    /**
     * The send comes before the row is added because the row's text is the string
     * sendVideoCallMessage returns; calls trigger no offline notification.
     */
    @Override
    public void onVideocallMessage(String sessionid, String callId) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            long messageTime = System.currentTimeMillis();
            String VIdeoUrl = ChatXmppManager.getInstance().sendVideoCallMessage(roomFirstJid, callId, Constant.AGENT_ID, sessionid, multiUserChat);
            String videoCallFilepath = "111111111";
            updateUiAndDbForMessageSend(messageTime, 141, VIdeoUrl, videoCallFilepath, 0.0f, "", "");
        }
    }

    /**
     * The first frame is compressed and the raw frame deleted; the row's filepath joins frame and
     * video with "=", the format that playback and event 5 split on.
     */
    @Override
    public void onRecordVideoMessage(String videoImagePath, String videoPath) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {

            String videoName = UiManager.splitFileNameByFilePath(videoImagePath);
            String compressVideoImagePath = UiManager.compressImage(ChatActivity.this, videoImagePath, UiManager.createBangyaCompressImageDirectory("/bangya/im/image"), "large" + videoName, 816, 612, 60);
            UiManager.deleteFile(videoImagePath);
            long messageTime = System.currentTimeMillis();

            updateUiAndDbForMessageSend(messageTime, 100, MyApplication.getContext().getString(R.string.shipin), compressVideoImagePath + "=" + videoPath, 0.0F, "", "");
            ChatXmppManager.getInstance().sendVideoMessage(this,videoPath,roomFirstJid,chatType,messageTime,multiUserChat);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * The name is the text after the last "/", so "/sdcard/Download/a.pdf" gives "a.pdf"; the
     * formatted size text and that name go into the fields where a video keeps byte counts.
     */
    @Override
    public void onPickFileMessage(String pickFileMessage) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            File pickedFile = new File(pickFileMessage);
            String fileSize = FileUtil.FormetFileSize(pickedFile.length());
            long messageTime = System.currentTimeMillis();
            String fileName[] = pickFileMessage.split("/");
            updateUiAndDbForMessageSend(messageTime, 82, MyApplication.getContext().getString(R.string.shipin), pickFileMessage, 0.0f, fileName[fileName.length-1], fileSize);
            ChatXmppManager.getInstance().sendFileMessage(this, pickFileMessage, roomFirstJid, chatType, messageTime, multiUserChat,fileSize);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * A sticker GIF is sent as image type 57 without compression.
     */
    @Override
    public void gifImageClick(String gifImagePath) {
        if (!Utils.getNetworkState(this) && !ChatXmppManager.getInstance().isConnect()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.fasongshibai));
        } else {
            long messageTime = System.currentTimeMillis();
            updateUiAndDbForMessageSend(messageTime, 57, MyApplication.getContext().getString(R.string.fasongshibai), gifImagePath, 0.0f, "", "");
            ChatXmppManager.getInstance().sendImageMessage(this, gifImagePath, roomFirstJid, chatType, messageTime, multiUserChat);
            if (!customer_Online) {
                sendMessgeNotit();
            }
        }
    }

    /**
     * Builds the outgoing row by type, inserts it at index 0, redraws and scrolls to the newest
     * row, then posts MessageFragmentEvent 9 so the conversation list shows textMessage as its
     * preview. voicePath carries whatever local path the type needs (audio, image, "frame=video"
     * or a file); the last two arguments are used only by type 82.
     */
    private void updateUiAndDbForMessageSend(long messageTime, int messageType, String textMessage, String voicePath, float voiceDuration, String videoFileName, String videoFileSize) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLoginUserJid(Constant.USER_NAME);
        chatMessage.setChatRoomJid(roomFirstJid);
        chatMessage.setMessageTime(messageTime);
        chatMessage.setMessageType(messageType);
        chatMessage.setChatServiceName(Constant.USER_NAME);
        chatMessage.setChatServiceJid(Constant.USER_NAME);
        chatMessage.setChatVisitorJid(roomFirstJid);
        // Text and call rows start in state 9, the state event 5 sets when a transfer finishes;
        // rows with a file start in 8 and are moved on by later progress events.
        if (messageType == 58) {
            chatMessage.setMessage(textMessage);
            chatMessage.setFileLoadState(9);
        } else if (messageType == 56) {
            chatMessage.setFilepath(voicePath);
            chatMessage.setAudioDuration(voiceDuration);
            chatMessage.setFileLoadState(8);
        } else if (messageType == 57) {
            chatMessage.setFilepath(voicePath);
            chatMessage.setFileLoadState(8);
            UiManager.decodeImageByPath(this, voicePath, chatMessage);

        } else if (messageType == 100) {
            chatMessage.setFilepath(voicePath);
            chatMessage.setFileLoadState(8);
            String[] block = voicePath.split("=");
            String localVideoFirstFrameImagePath = block[0];
            String localVideoPath = block[1];
            UiManager.decodeImageByPath2(this, localVideoFirstFrameImagePath, chatMessage);
            // A video row's text is the clip duration, read from the local file and formatted by
            // ChatTimeUtil; the value read must parse as a long.
            chatMessage.setMessage(ChatTimeUtil.timeParse(Long.parseLong(UiManager.getVideoDurationByPath2(localVideoPath))));
        } else if (messageType == 141) {
            chatMessage.setFileLoadState(9);
            chatMessage.setMessage(textMessage);
        } else if (messageType == 82) {
            chatMessage.setFilepath(voicePath);
            chatMessage.setFileLoadState(8);
            chatMessage.setFileSize(videoFileSize);
            chatMessage.setFileName(videoFileName);
        }
        messageList.add(0, chatMessage);
        chatAdapter.notifyDataSetChanged();
        recycle.smoothScrollToPosition(0);
        ChatListItem chatListItem = new ChatListItem();
        chatListItem.setLoginUserJid(Constant.USER_NAME);
        chatListItem.setListItemJid(roomFirstJid);
        chatListItem.setListItemName(chatWithNickName);
        chatListItem.setMessageTime(messageTime);
        chatListItem.setIsFinish(19);
        chatListItem.setChatMessage(textMessage);
        chatListItem.setHistoryMessage(false);
        chatListItem.setCountUnread(false);
        chatListItem.setChatType(chatType);
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(9);
        event.setChatListItem(chatListItem);
        EventBus.getDefault().post(event);

    }

    /**
     * Posts the offline notification on the executor; the response is ignored.
     */
    private void sendMessgeNotit() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager requestManager = RequestManager.getInstance();
                requestManager.sendMessNot(Constant.AGENT_ID, roomFirstJid, Constant.USER_NAME);
            }
        });
    }

    /**
     * Lifting a finger on the list closes any open input panel; returning false lets the list
     * still scroll and take clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchAction = event.getAction();
        int id = v.getId();
        if (id == R.id.recylerView) {
            if (touchAction == MotionEvent.ACTION_UP) {
                if (chatInputFragment.isBoxShow()) {
                    chatInputFragment.hideAll();
                }
            }
        }
        return false;
    }

    /**
     * The task first runs at once and then every 1000 ms, so count reaches 5 after about 4 s. The
     * handler then cancels the timer and hides the banner. Each call cancels the previous Timer
     * and its pending hide, and creates a new one, so a newer banner gets its full 4 s.
     */
    private void startTiming() {
        if (timer != null) {
            timer.cancel();
            handler.removeMessages(1);
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            // count belongs to this task instance, so every new Timer starts counting from 0.
            int count = 0;

            @Override
            public void run() {
                count++;
                if (count == 5) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Slides the banner down from -100 px into place over 300 ms and restarts its 4 s hide timer.
     */
    private void animateView(TextView textView) {
        textView.setTranslationY(-100);
        ViewCompat.animate(textView).translationY(0).setDuration(300).start();
        startTiming();
    }

    /**
     * Main-thread dispatcher for every ChatActivityEvent type. Progress and playback events find
     * rows by messageTime, revokes by message id; events 22 and 1 both insert an incoming message,
     * and event 1 also re-enables input after a session end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ChatActivityEvent chatActivityEvent) {
        int eventType = chatActivityEvent.getEventType();
        String CHATMESSAGE;
        String prompt;
        if (eventType == 22) {
            if (isConversationFinish == 18) {
                // Any incoming message turns a session at 18 back to 19.
                isConversationFinish = 19;
            }
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            ChatMessage chatMessage = chatActivityEvent.getChatMessage();
            CHATMESSAGE = chatMessage.getMessage();
            String chatRoomJid = chatMessage.getChatRoomJid();
            boolean isHistoryMessage = chatMessage.isHistoryMessage();
            // Messages for other peers never enter this list; live ones go to the banner instead.
            if (roomFirstJid.equals(chatRoomJid)) {
                messageList.add(0, chatMessage);
                // History rows and those starting with "客服[" trigger a sort by ChatMessage's
                // natural order; the footer is taken out first and appended after, so sorting
                // cannot move it.
                if (isHistoryMessage || CHATMESSAGE.startsWith("客服[")) {
                    removeFooter();
                    Collections.sort(messageList);
                    addFooter();
                }
                // If one of the three newest rows is visible the list redraws and follows to the
                // bottom; otherwise only the insert is announced and the tip counts the new
                // message.
                if (layoutManager.findFirstVisibleItemPosition() < 3) {
                    ChatActivity.this.chatAdapter.notifyDataSetChanged();
                    recycle.smoothScrollToPosition(0);
                } else {
                    // Only the new item is announced, so the rows the user is reading stay in place.
                    ChatActivity.this.chatAdapter.notifyItemInserted(messageList.indexOf(chatMessage));
                    newMessageTip.setText(newMessageTipCount++ + " 条新消息");
                    showWithAnimal(newMessageTip);
                }
            } else {
                if (!isHistoryMessage) {
                    otherChatMessage = chatMessage;
                    showOtherChat.setVisibility(View.VISIBLE);
                    prompt = "自动回复";
                    if (chatMessage.getChatVisitorName() != null) {
                        prompt = chatMessage.getChatVisitorName();
                    }
                    showOtherChat.setText(prompt + ": " + CHATMESSAGE);
                    animateView(showOtherChat);
                }
            }

        } else if (eventType == 1) {
            // Same handling as event 22, and when events 7 or 8 had disabled input it is
            // re-enabled and the adapter's end flag returns to 19.
            if (isConversationFinish == 18) {
                isConversationFinish = 19;
            }
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            ChatMessage chatMessage = chatActivityEvent.getChatMessage();
            CHATMESSAGE = chatMessage.getMessage();
            String chatRoomJid = chatMessage.getChatRoomJid();
            boolean isHistoryMessage = chatMessage.isHistoryMessage();
            if (roomFirstJid.equals(chatRoomJid)) {
                messageList.add(0, chatMessage);
                if (isHistoryMessage || CHATMESSAGE.startsWith("客服[")) {
                    removeFooter();
                    Collections.sort(messageList);
                    addFooter();
                }
                if (layoutManager.findFirstVisibleItemPosition() < 3) {
                    ChatActivity.this.chatAdapter.notifyDataSetChanged();
                    recycle.smoothScrollToPosition(0);
                } else {
                    ChatActivity.this.chatAdapter.notifyItemInserted(messageList.indexOf(chatMessage));
                    newMessageTip.setText(newMessageTipCount++ + " 条新消息");
                    showWithAnimal(newMessageTip);
                }
                if (isDisableAllSend) {
                    enableAllSend();
                    chatAdapter.isEndSession = 19;
                }
            } else {
                if (!isHistoryMessage) {
                    otherChatMessage = chatMessage;
                    showOtherChat.setVisibility(View.VISIBLE);
                    prompt = "自动回复";
                    if (chatMessage.getChatVisitorName() != null) {
                        prompt = chatMessage.getChatVisitorName();
                    }
                    showOtherChat.setText(prompt + ": " + CHATMESSAGE);
                    animateView(showOtherChat);
                }
            }

        } else if (eventType == 2) {
            // A clip stopped: the row with this messageTime returns to play state 13; the adapter
            // redraws even when no row matches.
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setRecordPlayState(13);
            }
            chatAdapter.notifyDataSetChanged();
        } else if (eventType == 3) {
            // Upload progress: state and percent go onto the row with this messageTime; nothing is
            // written to the db here.
            int networkStatus = chatActivityEvent.getFileSendState();
            int loadProgress = chatActivityEvent.getUploadProgress();
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setFileLoadState(networkStatus);
                chatMessage.setLoadProgress(loadProgress);
                chatAdapter.notifyDataSetChanged();
            }

        }

        else if (eventType == 4) {
            // Video download progress: fileSize takes the bytes so far as text, which the pause
            // branch divides by the total in fileName, and the row text takes the duration string.
            int networkStatus = chatActivityEvent.getFileSendState();
            int loadProgress = chatActivityEvent.getUploadProgress();
            long downloadLoadSize = chatActivityEvent.getDownloadLength();
            String video_duration = chatActivityEvent.getDuration();
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setFileSize(String.valueOf(downloadLoadSize));
                chatMessage.setFileLoadState(networkStatus);
                chatMessage.setLoadProgress(loadProgress);
                chatMessage.setMessage(video_duration);
                chatAdapter.notifyDataSetChanged();
            }

        }else if (eventType == 24) {
            // Same update as event 3: state and percent on the row with this messageTime.
            int networkStatus = chatActivityEvent.getFileSendState();
            int loadProgress = chatActivityEvent.getUploadProgress();
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setFileLoadState(networkStatus);
                chatMessage.setLoadProgress(loadProgress);
                chatAdapter.notifyDataSetChanged();
            }

        } else if (eventType == 23) {
            // Updates the percent only and leaves the load state as it was.
            int loadProgress = chatActivityEvent.getUploadProgress();
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setLoadProgress(loadProgress);
                chatAdapter.notifyDataSetChanged();
            }
        } else if (eventType == 5) {
            // Transfer finished: a type 100 row gets its duration read from the local video after
            // "=", and the row moves to state 9, which makes a tap open it.
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                if (chatMessage.getMessageType() == 100) {
                    String filePath = chatMessage.getFilepath();
                    String[] block = filePath.split("=");
                    String localVideoPath = block[1];
                    String video_chat_duration = ChatTimeUtil.timeParse(Long.parseLong(UiManager.getVideoDurationByPath2(localVideoPath)));
                    chatMessage.setMessage(video_chat_duration);

                }
                chatMessage.setFileLoadState(9);
                chatAdapter.notifyDataSetChanged();
            }
        } else if (eventType == 6) {
            // Total length from startDownloadFile: it goes into the row's fileName, the field the
            // video pause and resume branches read as the total, and is saved to the db with the
            // row's current path, state and byte count.
            long contentLength = chatActivityEvent.getContentLength();
            long messageTime = chatActivityEvent.getMessageTime();
            ChatMessage chatMessage = getMessageItemByTimeInMessageList(messageList, messageTime);
            if (chatMessage != null) {
                chatMessage.setFileName(String.valueOf(contentLength));
                int fileLoadState = chatMessage.getFileLoadState();
                String filepath = chatMessage.getFilepath();
                String fileSize = chatMessage.getFileSize();
                ImDbManager.getInstance(this).upChatMessageDownloadFileParameterToDb(messageTime, filepath, fileLoadState,
                        fileSize, String.valueOf(contentLength), -1, null);
            }


        } else if (eventType == 7) {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            // Session end for this peer adds one type 66 row at the top unless the top row already
            // is one, so repeated events add no duplicate notice; input is then cleared and
            // disabled. get(0) reads at least the footer.
            if (chatActivityEvent.getRoomFirstJid().equals(roomFirstJid) && messageList.get(0).getMessageType() != 66) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageType(66);
                messageList.add(0, chatMessage);
                chatAdapter.isEndSession = 18;
                chatAdapter.notifyDataSetChanged();
                chatInputFragment.clearInput();
                disableAllSend();
            }

        } else if (eventType == 8) {
            // Disables input without adding a notice row.
            disableAllSend();
        } else if (eventType == 9) {
            // "0" means the server has no older page, so paging goes on from the local db. It
            // starts at the time of the oldest real message, which is size - 2 because the last
            // element is the footer, or at now when the list holds only the footer. Any other value
            // moves to the next page and sets refreshStatus 2, so the next scroll to the top asks
            // the server again.
            if (Integer.parseInt(chatActivityEvent.getNextPage()) == 0) {
                long messageTime = messageList.size() > 1 ? messageList.get(messageList.size() - 2).getMessageTime() : System.currentTimeMillis();
                readFromDbAddToList2(messageTime);
            } else {
                cloudPage++;
                refreshStatus = 2;
                updateFooterStatus();
            }
            ChatActivity.this.chatAdapter.notifyDataSetChanged();
            if (loadMessageDialog != null) {
                loadMessageDialog.dismiss();
            }
            // Only the first page after a transfer adds the transfer row, takes the nickname and
            // chat id from Variable.visitorInfoMap, joins the room without history and reports the
            // accepted transfer. The stored welcome flag is used for this join and then reset to
            // "0".
            if (!chatActivityEvent.isJoinTransfer()) {
                addTransferItem2();
                VisitorInfo visitorInfo = Variable.visitorInfoMap.get(roomFirstJid);
                String chatWithNickName = visitorInfo.getNickName();
                String chatroomId = visitorInfo.getChatId();
                titleVisitorName.setText(chatWithNickName);
                long timeStamp = SpHelper.getInstance(this).getLastMessageFromSp(roomFirstJid + "time");
                sendWelCome = SpHelper.getInstance(MyApplication.getContext()).getTransferwelcomeStatus();
                multiUserChat = ChatXmppManager.getInstance().joinRoomRequestNoHistory(roomFirstJid, sendWelCome, false, timeStamp);
                SpHelper.getInstance(MyApplication.getContext()).setTransferwelcomeStatus("0");
                ChatXmppManager.getInstance().sendAgreeTransferMessageToRoom(Constant.SERVICE_ID, Constant.WORK_ORDER, Constant.USER_NAME, chatroomId);
            }

        } else if (eventType == 10) {
            // Transfer reply for this peer: the transfer button comes back and the title drops its
            // suffix; a reply of "1" also returns to the main screen.
            if (chatActivityEvent.getTransferVisitor().equals(roomFirstJid)) {
                chatInputFragment.enableTransfer();
                titleVisitorName.setText(chatWithNickName);
                if (chatActivityEvent.getTransferReply().equals("1")) {
                    UiManager.backToMainActivityDirect(ChatActivity.this);
                }
            }


        } else if (eventType == 11) {
            // A result of "1" disables transfer and adds the "[转接中]" suffix to the title; other
            // results change nothing.
            if (chatActivityEvent.getTransferResult().equals("1")) {
                chatInputFragment.disableTransfer();
                titleVisitorName.setText(chatWithNickName + "[转接中]");
            }


        } else if (eventType == 12) {
            // Restores transfer and the plain title with no jid check.
            chatInputFragment.enableTransfer();
            titleVisitorName.setText(chatWithNickName);
        } else if (eventType == 13) {
            // getShowName decides whether the new title name replaces the stored one.
            String showName = chatActivityEvent.getChatTitleName();
            chatWithNickName = getShowName(chatWithNickName, showName);
            titleVisitorName.setText(chatWithNickName);

        } else if (eventType == 14) {
            // Redraws now only when the list is idle; otherwise onScrollStop case 2 redraws later.
            if (recycle.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                ChatActivity.this.chatAdapter.notifyDataSetChanged();
            } else {
                notifyWhenRollingStop = true;
            }
        } else if (eventType == 15) {
            // Inserted at index 0 for this peer with no sort or scroll.
            ChatMessage chatMessage = chatActivityEvent.getChatMessage();
            if (chatMessage.getChatRoomJid().equals(roomFirstJid)) {
                messageList.add(0, chatMessage);
                ChatActivity.this.chatAdapter.notifyDataSetChanged();
            }
        } else if (eventType == 18) {
            // Online state for this peer; while it is false, sends also fire the offline
            // notification.
            if (chatActivityEvent.getChatWithJid().equals(roomFirstJid)) {
                customer_Online = chatActivityEvent.isConlne();
            }

        } else if (eventType == 19) {

            ChatMessage chatActivityMessages = chatActivityEvent.getChatMessage();
            // The echo is of the newest message of updateUiAndDbForMessageSend still without a
            // server id whose text, or file name, is the echo's: uploads may finish in any order.
            String echoPath = chatActivityMessages.getFilepath();
            for (ChatMessage chatMessage : messageList) {
                String path = chatMessage.getFilepath();
                if (chatMessage.getMessageId() == 0 && (chatActivityMessages.getMessage().equals(chatMessage.getMessage())
                        || echoPath != null && path != null && UiManager.splitFileNameByFilePath(echoPath).equals(UiManager.splitFileNameByFilePath(path)))) {
                    chatMessage.setMessageId(chatActivityMessages.getMessageId());//将要发消息id设置
                    // The echo's filepath replaces the local one, so the row afterwards points
                    // where the echo does.
                    chatMessage.setFilepath(echoPath);
                    break;
                }
            }
        }
        else if (eventType == 20) {
            // Matches the row whose id, as decimal text, equals msgid; only a text row (58) also
            // gets setIsreovde(true), and the matched row becomes type 133. The loop stops at the
            // first match.
            String msgid = chatActivityEvent.getMsgid();
            String username = chatActivityEvent.getUsername();
            for (int i = 0; i < messageList.size(); i++) {
                if ((messageList.get(i).getMessageId() + "").equals(msgid)) {
                    //改变这条消息状态为133撤销消息


                    ChatMessage chatMessage = messageList.get(i);
                    if (chatMessage.getMessageType() == 58) {
                        chatMessage.setIsreovde(true);
                    }
                    chatMessage.setMessageType(133);
                    chatAdapter.notifyDataSetChanged();
                    break;
                }
            }


        }
    }

    /**
     * Replaces the name only when the current one starts with "u" and the new one is not empty:
     * "u12345" with "guest" gives "guest", while "guest" with anything stays "guest".
     */
    private String getShowName(String chatWithNickName, String showName) {
        return chatWithNickName.startsWith("u") && !showName.equals("") ? showName : chatWithNickName;
    }

    /**
     * Linear search returning the first row whose messageTime equals the key, or null; messageTime
     * works as the row key for progress and playback, so two rows sharing a time resolve to the
     * one nearer index 0.
     */
    private ChatMessage getMessageItemByTimeInMessageList(ArrayList<ChatMessage> messageList, long messageTime) {
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage chatMessage = messageList.get(i);
            long mTime = chatMessage.getMessageTime();
            if (messageTime == mTime) {
                return chatMessage;
            }
        }
        return null;
    }

    /**
     * Opens the tapped link in ChatUrlClickActivity with the enter transition.
     */
    @Override
    public void textUrlClick(String url) {
        Intent intent = new Intent(this, ChatUrlClickActivity.class);
        intent.putExtra("richUrl", url);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    /**
     * Walks the array from its last element to its first, and each message is inserted just before
     * the footer, so [a, b, c] becomes c, b, a above it. Only the first one handled, the array's
     * last element, updates the stored timestamp. A bad element is logged and skipped, and the
     * rest still load.
     */
    private void parseJsonArrayMessage(JSONArray jsonArray, String roomFirstJid, Context context) {

        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String sayer_jid = jsonObject.getString("sayer");
                String body = jsonObject.getString("content");
                String time = jsonObject.getString("time");
                if (i == jsonArray.length() - 1) {
                    transformJsonToChatMessageAndSaveToDb(context, roomFirstJid, sayer_jid, body, time, 23, true);
                } else {
                    transformJsonToChatMessageAndSaveToDb(context, roomFirstJid, sayer_jid, body, time, 23, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the executor thread. It builds a row and a list item for one history entry, picks
     * the kind by the first tag found in body (audio, img, wxvoice, wxvideo, video, file, wximg,
     * else text) and downloads media before saving. A failed download or size lookup returns
     * early, so that entry is neither shown, listed nor stored.
     */
    private void transformJsonToChatMessageAndSaveToDb(Context context, String roomFirstJid, String sayer_jid, String body, String time, int chatType, boolean updateLast_message) {
        long message_time = Bw8MessageManager.parseJsonMessageTime(time);
        // Variable.visitorInfoMap must already hold this peer.
        String visitorNickName = Variable.visitorInfoMap.get(roomFirstJid).getNickName();
        ChatListItem chatListItem = new ChatListItem();
        chatListItem.setLoginUserJid(Constant.USER_NAME);
        chatListItem.setListItemJid(roomFirstJid);
        chatListItem.setChatType(chatType);
        chatListItem.setListItemName(visitorNickName);
        chatListItem.setIsFinish(19);
        chatListItem.setMessageTime(message_time);
        chatListItem.setHistoryMessage(true);
        chatListItem.setCountUnread(false);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLoginUserJid(Constant.USER_NAME);
        chatMessage.setChatRoomJid(roomFirstJid);
        chatMessage.setChatType(chatType);
        chatMessage.setFileLoadState(9);
        chatMessage.setMessageTime(message_time);
        chatMessage.setHistoryMessage(true);
        // A "kf_" sender is stored as the service side and its kinds take types 56, 57, 95, 100,
        // 82, 141 or 58; any other sender is the visitor, with 53, 54, 94, 101, 81, 142 or 55.
        if (sayer_jid.startsWith("kf_")) {
            chatMessage.setChatServiceJid(sayer_jid);
            chatMessage.setChatServiceName(sayer_jid);
        } else {
            chatMessage.setChatVisitorName(visitorNickName);
            chatMessage.setChatVisitorJid(sayer_jid);
        }

        Document doc = Jsoup.parse(body);//解析
        Element cyanAudioUrl = doc.select("audio").first();
        Element cyanImageUrl = doc.select("img").first();
        Element cyanfile = doc.select("file").first();
        Element wechatImageUrl = doc.select("wximg").first();
        Element wechatAudioUrl = doc.select("wxvoice").first();
        Element wechatVideoUrl = doc.select("wxvideo").first();
        Element cyanVideoUrl = doc.select("video").first();
        if (cyanAudioUrl != null) {//语音
            String attr = cyanAudioUrl.attr("src");
            // toLocalFileName reduces the server's name to a single name within the audio
            // directory.
            String fileName = toLocalFileName(UiManager.splitFileNameByFilePath(attr));
            String audioPath = RequestManager.getInstance().downloadFileByUrl(attr, "/bangya/im/audio", fileName);
            if (audioPath == null) {
                return;
            }
            float audioReadTime = UiManager.getVoiceTime(audioPath);
            chatMessage.setAudioDuration(audioReadTime);
            chatMessage.setFilepath(audioPath);
            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(56);
            } else {
                chatMessage.setMessageType(53);
            }
            // Cyan audio is stored in read state 14, while WeChat audio below starts at 15, the
            // state a first play in onChatMessageItemClick moves to 14.
            chatMessage.setAudioReadState(14);
            chatListItem.setChatMessage("bw8_语音_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.yuyin));
        } else if (cyanImageUrl != null) {//图片
            String cyanImageNetPath = cyanImageUrl.attr("src");
            String fileName = toLocalFileName(UiManager.splitFileNameByFilePath(cyanImageNetPath));
            String cyanImagePath = RequestManager.getInstance().downloadFileByUrl(cyanImageNetPath, "/bangya/im/image", fileName);
            if (cyanImagePath==null){
                return;
            }
            UiManager.decodeImageByPath(context, cyanImagePath, chatMessage);
            // A GIF keeps its downloaded local path. Other images keep the network path, and the
            // downloaded copy is used only to read its size before it is deleted.
            if (fileName.endsWith(".gif")) {
                chatMessage.setFilepath(cyanImagePath);
            } else {
                chatMessage.setFilepath(cyanImageNetPath);
                UiManager.deleteFile(cyanImagePath);
            }

            if (sayer_jid.startsWith("kf_")) {
                if (fileName.endsWith(".gif")) {
                    chatMessage.setMessageType(95);
                } else {
                    chatMessage.setMessageType(57);
                }
            } else {
                if (fileName.endsWith(".gif")) {
                    chatMessage.setMessageType(94);
                } else {
                    chatMessage.setMessageType(54);
                }
            }
            chatListItem.setChatMessage("bw8_图片_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.tupianim));
        } else if (wechatAudioUrl != null) {//微信语音
            String wechatAudioNetPath = wechatAudioUrl.text();//微信网络地址
            // WeChat names are built from the message time, so a message at 123456 ms is saved as
            // wx123456.amr.
            String fileName = "wx" + message_time + ".amr";
            String wechatAudioPath = RequestManager.getInstance().downloadFileByUrl(wechatAudioNetPath, "/bangya/im/audio", fileName);
            if (wechatAudioPath == null) {
                return;
            }
            float audioReadTime = UiManager.getVoiceTime(wechatAudioPath);
            chatMessage.setAudioDuration(audioReadTime);
            chatMessage.setFilepath(wechatAudioPath);
            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(56);
            } else {
                chatMessage.setMessageType(53);
            }
            chatMessage.setAudioReadState(15);
            chatListItem.setChatMessage("bw8_语音_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.yuyin));
        } else if (wechatVideoUrl != null) {//微信视频
            // The WeChat video is not downloaded: only its first frame is saved as a timestamped
            // .jpg, the network URL goes to downloadurl, and fileSize and fileName start at "0"
            // with state 150, so a tap runs initDownload, which fetches the length first.
            String wechatVideoImageNetPath = wechatVideoUrl.text();
            String fileName = System.currentTimeMillis() + ".jpg";

            Bitmap bitmap1 = UiManager.getFirstFrameForInternetVideo(wechatVideoImageNetPath);

            String videoImgPath = ImageUtil.saveBitmap2file(bitmap1, fileName);

            UiManager.decodeImageByPath(context, videoImgPath, chatMessage);
            chatMessage.setMessage("");
            chatMessage.setFileSize("0");
            chatMessage.setFileName("0" );
            chatMessage.setFileLoadState(150);
            chatMessage.setFilepath(videoImgPath);
            chatMessage.setDownloadurl(wechatVideoImageNetPath);
            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(100);
            } else {
                chatMessage.setMessageType(101);
            }

            chatListItem.setChatMessage("bw8_视频_gw");

        } else if (cyanVideoUrl != null) {//cyan视频

            String attr = cyanVideoUrl.attr("src");
            String fileName = toLocalFileName(UiManager.splitFileNameByFilePath(attr));
            String videoPath = RequestManager.getInstance().downloadFileByUrl(attr, "/bangya/im/video", fileName);
            if (videoPath==null){
                return;
            }
            // The cyan video is downloaded in full, its first frame is compressed into the image
            // directory under the video's file name, and filepath becomes "frame=video".
            String videoImagePath = UiManager.getLocalVideoFirstFrameImagePath(videoPath);
            String saveBitmapPath = UiManager.compressImage(context, videoImagePath, UiManager.createBangyaCompressImageDirectory("/bangya/im/image"), fileName, 816, 612, 60);
            UiManager.decodeImageByPath(context, saveBitmapPath, chatMessage);
            chatMessage.setFilepath(saveBitmapPath + "=" + videoPath);

            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(100);
            } else {
                chatMessage.setMessageType(101);
            }
            chatListItem.setChatMessage("bw8_视频_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.shipin));
        } else if (cyanfile != null) {//cyan文件
            // A file is not downloaded here: the size text from getFileInfoFromOss, the name and
            // the URL are stored, with state 11.
            String filepath_adress = cyanfile.attr("src");
            String filename = UiManager.splitFileNameByFilePath(filepath_adress);
            String fileSize = RequestManager.getInstance().getFileInfoFromOss(context,filename);
            if (fileSize==null){
                return;
            }
            chatMessage.setFileName(filename);
            chatMessage.setFileSize(fileSize);
            chatMessage.setDownloadurl(filepath_adress);
            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(82);
            } else {
                chatMessage.setMessageType(81);
            }
            chatMessage.setFileLoadState(11);
            chatListItem.setChatMessage("bw8_文件_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
        } else if (wechatImageUrl != null) {//微信图片
            String imagePath = wechatImageUrl.text();
            String fileName = "wx" + message_time + ".jpg";
            String savefilepath = RequestManager.getInstance().downloadFileByUrl(imagePath, "/bangya/im/image", fileName);
            if (savefilepath==null){
                return;
            }
            // WeChat images are downloaded, then compressed into a "large"-prefixed copy that
            // becomes the filepath.
            String lastImagePath = UiManager.compressImage(context, savefilepath, UiManager.createBangyaCompressImageDirectory("/bangya/im/image"), "large" + fileName, 816, 612, 60);
            UiManager.decodeImageByPath(context, lastImagePath, chatMessage);
            chatMessage.setFilepath(lastImagePath);
            if (sayer_jid.startsWith("kf_")) {
                chatMessage.setMessageType(57);
            } else {
                chatMessage.setMessageType(54);
            }
            chatListItem.setChatMessage("bw8_图片_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.tupianim));
        } else {
            // Bodies starting with "<a" get the link types 141 or 142; the raw body is both the
            // preview and the row text.
            if (sayer_jid.startsWith("kf_")) {
                if (body.startsWith("<a")) {
                    chatMessage.setMessageType(141);
                } else {
                    chatMessage.setMessageType(58);
                }
            } else {
                if (body.startsWith("<a")) {
                    chatMessage.setMessageType(142);
                } else {
                    chatMessage.setMessageType(55);
                }
            }
            chatListItem.setChatMessage(body);
            chatMessage.setMessage(body);
        }
        // Event 10 is posted from the worker thread, and EventBus carries it to its subscribers.
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(10);
        event.setChatListItem(chatListItem);
        EventBus.getDefault().post(event);
        // Inserted on the UI thread before the footer, so the footer stays last; the adapter is
        // notified later by event 9, which follows through the same handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageList.add(messageList.size() - 1, chatMessage);
            }
        });
        // Both db writes happen here on the worker thread, while the list insert waits in the
        // handler queue.
        ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage);
        ImDbManager.getInstance(context).saveChatListToDb(chatListItem);
        // Only the flagged entry stores the timestamp, plus 1000 ms so a later room join asks for
        // history after it; 5,000,000 is stored as 5,001,000.
        if (updateLast_message) {
            SpHelper.getInstance(context).putLastMessageToSp(roomFirstJid + "time", message_time + 1000);
        }

    }

    /**
     * Forwards the keyboard height to the input fragment; keyBoardHide tells it the keyboard
     * closed.
     */
    @Override
    public void keyBoardShow(int height) {
        System.out.println("gaodu=" + height);
        chatInputFragment.onKeyboardShow(height);
    }

    @Override
    public void keyBoardHide(int height) {
        chatInputFragment.onKeyboardDismiss();

    }

    /**
     * CRecyclerView reports why scrolling stopped: 1 pages in older rows by refreshStatus, 2 runs
     * a redraw deferred by event 14, and 3 hides the new-message tip.
     */
    @Override
    public void onScrollStop(int rollingOrSlidingState) {
        switch (rollingOrSlidingState) {
            case 1: {
                // load older messages: from the local db, or from the server
                if (refreshStatus == 1) {
                    // size() - 2 is the oldest real row because the footer is last; the redraw is
                    // posted 300 ms later on a Handler tied to the calling thread.
                    long messageTime = messageList.get(messageList.size() - 2).getMessageTime();
                    readFromDbAddToList2(messageTime);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.notifyDataSetChanged();
                        }
                    }, 300);
                } else if (refreshStatus == 2) {
                    // Page requests from scrolling pass isJoinTransfer true, so event 9 only adds
                    // rows and does not join the room again.
                    showLoadMessageDialog();
                    getMoreMessageFromPhpServer(cloudPage, true);
                }
                break;
            }
            case 2: {
                if (notifyWhenRollingStop) {
                    chatAdapter.notifyDataSetChanged();
                    notifyWhenRollingStop = false;
                }
                break;
            }
            case 3: {
                hideWithAnimal(newMessageTip);
                break;
            }
        }
    }

    /**
     * Opening an input panel scrolls the list to the newest row at the bottom.
     */
    @Override
    public void chatBoxShow() {
        recycle.scrollToPosition(0);
    }

    @Override
    public void onDismiss() {

    }
}
