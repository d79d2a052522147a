/*
 * Lets an agent pick another online agent to invite into the current visitor's chat. A
 * pull-to-refresh load runs the list request off the main thread and returns the result by
 * EventBus, and onReceiveMessage passes it to set. Typing in the search box filters that list
 * after a 300 ms pause, and tapping a row opens a remarks dialog whose confirm button sends the
 * invitation. Each sent invitation is stamped with a 31-second deadline in
 * Xiaoxi_Fragment.invitationTimeMap, keyed by visitor, and both set methods turn the time still
 * remaining into each row's countdown.
 */
package com.example.administrator.bangya.im.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.Xiaoxi_Fragment;
import com.example.administrator.bangya.im.adapter.InvitationAdapter;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.callback.OnTransferClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.Utils;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Invitation extends ImBaseActivity implements View.OnClickListener, OnTransferClickListener, PullRefreshLayout.OnRefreshListener {

    View transferStatusBarView;
    LinearLayout activityTransferBack;
    ConstraintLayout transferTitle;
    RecyclerView recycler;
    PullRefreshLayout refresh;
    TextView text;
    /**
     * Holds the search matches. sousuo refills it, handler message 1 shows it, and clearing the
     * search empties it.
     */
    private ArrayList<TransferServiceInfo> transferList2 = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is sent only by sousuo, once the filtered list is ready.
            if (msg.what == 1) {
                set(transferList2,"");
            }
            return false;
        }
    });

    /**
     * Full agent list; it is replaced by set(list), and currentSelectService indexes it.
     */
    private ArrayList<TransferServiceInfo> transferList;
    /**
     * The list the adapter currently shows, either transferList or the filter results.
     */
    private ArrayList<TransferServiceInfo> shownList;
    /**
     * Index into transferList of the agent tapped in the list. onClick and the handling of events
     * 6 and 7 use it to reach that row.
     */
    private int currentSelectService;

    private EditText transferEdit;
    private TextView textView;
    private AlertDialog alertDialog;
    private InvitationAdapter transferAdapter;
    /**
     * Chat room of the visitor the invitation is for. It keys invitationTimeMap and is the room
     * named in the invitation request.
     */
    String currentReceiveVisitor;
    /**
     * An Intent extra. When its value is "3", a confirmed invitation posts a second chat event.
     */
    private String invitation;
    private EditText editText;
    private Runnable runnable;
    /**
     * Set by event 8 and passed to the adapter with every later setData call; it stays null until
     * that event arrives.
     */
    private String superior_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_incitation);
        // Must run before any use of transferStatusBarView, recycler or refresh, because those
        // fields are filled in here.
        ButterKnife.bind(this);
        // This is the same view as the ButterKnife-bound text field. set writes the empty-state
        // wording here and toggles the label's visibility through text.
        textView=findViewById(R.id.text);
        this.editText=findViewById(R.id.sousuo);
        // Registration happens before autoRefresh below, so the first result event already has a
        // subscriber.
        EventBus.getDefault().register(this);
        currentReceiveVisitor = getIntent().getStringExtra("currentReceiveVisitor");
        invitation=getIntent().getStringExtra("invitation");
        SetActivityHeight.setbarHeight3(this, transferStatusBarView);
        recycler.addItemDecoration(new RecyclerDivider3(this, LinearLayoutManager.VERTICAL, 0, 0));
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty so the adapter has a list before the first load. set later replaces this
        // reference and hands the new list to the adapter through setData.
        transferList = new ArrayList<>();
        transferAdapter = new InvitationAdapter(this, transferList);
        transferAdapter.setOnTransferClickListener(this);
        recycler.setAdapter(transferAdapter);
        refresh.setRefreshTriggerDistance(150);
        refresh.setHeaderView(new WhiteBackHeader(this));
        refresh.setOnRefreshListener(this);
        // Starts the first load at once, going through onRefresh to refreshTransferList.
        refresh.autoRefresh();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke cancels the pending search and schedules a new one 300 ms later.
                // Typing "abc" quickly therefore runs sousuo once, 300 ms after the c.
                if (!s.toString().equals("")) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!s.equals("")) {
                                sousuo();
                            }

                        }
                    };
                    Invitation.this.runnable = runnable;
                    handler.postDelayed(runnable, 300);
                } else {
                    // Empty text cancels any pending search and puts the full agent list back.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    transferList2.clear();
                    set(transferList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Filters transferList by the current search text. A row matches when the agent's real name,
     * or the string Utils.getPinYinHeadChar returns for that name, contains the text. With three
     * agents where only the third matches, transferList2 ends up holding just that agent. The
     * result is shown through handler message 1, not directly.
     */
    public void sousuo() {
        transferList2.clear();
        for (int i = 0; i < transferList.size(); i++) {
            String serviceRealName = this.transferList.get(i).getServiceRealName();
            String pinYinHeadChar = Utils.getPinYinHeadChar(serviceRealName);
            String trim = editText.getText().toString();
            if (serviceRealName.contains(trim) || pinYinHeadChar.contains(trim)) {
                transferList2.add(this.transferList.get(i));

            }

        }
        handler.sendEmptyMessage(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Unregistering keeps result events from background requests that are still running after
        // the screen closes from reaching this activity.
        EventBus.getDefault().unregister(this);
        transferAdapter.destroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Confirm in the remarks dialog: sends the invitation for the chosen agent with the typed
        // remarks. It then posts a chat event of type 15 carrying a type-130 message that names
        // that agent for the visitor's room.
        if (i == R.id.yes) {
            TransferServiceInfo transferServiceInfo = this.transferList.get(currentSelectService);
            String servicePpName = transferServiceInfo.getServicePpName();
            String trim = transferEdit.getText().toString();
            requestInvtiationTo(servicePpName, currentReceiveVisitor, trim);
            alertDialog.dismiss();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageTime(System.currentTimeMillis());
            chatMessage.setLoginUserJid(Constant.USER_NAME);
            chatMessage.setChatRoomJid(currentReceiveVisitor);
            chatMessage.setChatServiceName(transferServiceInfo.getServiceRealName());
            chatMessage.setMessageType(130);
            ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
            chatActivityEvent.setEventType(15);
            chatActivityEvent.setChatMessage(chatMessage);
            EventBus.getDefault().post(chatActivityEvent);
            // When the screen was opened with invitation "3", a type-16 event is also posted.
            if (invitation.equals("3")){
                ChatActivityEvent secondEvent=new ChatActivityEvent();
                secondEvent.setEventType(16);
                EventBus.getDefault().post(secondEvent);

            }
        } else if (i == R.id.no) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void transferClick(int position) {
        // Positions count rows in the shown list, so a tap on a filtered row is mapped back to its
        // index in the full list. For example, if [A, B, C] is filtered to [B, C], position 1 is C
        // and resolves to index 2. Before the first set, shownList is null and the position is
        // used as is.
        currentSelectService = shownList == null ? position : transferList.indexOf(shownList.get(position));
        //显示转接原因对话框
        showRemarksDialog();
    }

    /**
     * Builds a fresh dialog on every tap and stores it in alertDialog and its remarks box in
     * transferEdit. onClick reads both when yes or no is pressed.
     */
    private void showRemarksDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.transfer_remarks_dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogTransparent);
        dialog.setView(dialogView);
        alertDialog = dialog.create();
        Button yes = dialogView.findViewById(R.id.yes);
        Button no = dialogView.findViewById(R.id.no);
        transferEdit = dialogView.findViewById(R.id.transfer_edit);

        TextView messagetv = dialogView.findViewById(R.id.message);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottom);
        }
        alertDialog.show();
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onRefresh() {
        refreshTransferList();
    }

    /**
     * Runs on the main thread whichever thread posted the event, which lets background requests
     * update the list and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(TransferActivityEvent transferActivityEvent) {
        int eventType = transferActivityEvent.getEventType();
        // Event 2 carries a freshly loaded list. set replaces the full list and shows it even
        // while search text is present.
        if (eventType == 2) {
            set(transferActivityEvent.getServiceInfo());
        } else if (eventType == 3) {
            finish();
        } else if (eventType == 1) {
            // Event 1: the first agent whose sId matches gets participants "1" and a countdown of
            // 0.
            String sId = transferActivityEvent.getsId();
            for (int i = 0; i < transferList.size(); i++) {
                if (transferList.get(i).getsId().equals(sId)) {
                    transferList.get(i).setParticipants("1");
                    transferList.get(i).setTotalTime(0);
                    break;
                }
            }
        } else if (eventType == 4) {
            // Event 4 means the list request returned null: a network toast is shown and any
            // running pull-to-refresh is ended.
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            if (refresh.isRefreshing()) {
                refresh.refreshComplete();
            }
        } else if (eventType == 6) {
            //邀请延迟
            transferList.get(currentSelectService).setTotalTime(31000);
            // Together with the line above, this gives the chosen row a full 31000 ms countdown
            // and starts it, matching the deadline stored in invitationTimeMap.
            transferList.get(currentSelectService).setPause(false);
        } else if (eventType == 7) {
            //接收正常
            String sId = transferActivityEvent.getsId();

            // Event 7: the first row whose sId matches gets a 100 ms countdown.
            for (int i = 0; i < transferList.size(); i++) {
                if (transferList.get(i).getsId().equals(sId)) {
                    transferList.get(i).setTotalTime(100);
                    transferList.get(currentSelectService).setPause(false);
                    break;
                }
            }

        } else if (eventType == 8) {
            // Event 8 uses the sId field to carry the value kept in superior_limit.
            superior_limit = transferActivityEvent.getsId();

        }


    }

    /**
     * Shows search results with the same countdown handling as set(list), but with the no-results
     * wording. Unlike set(list), it does not replace transferList, so clearing the search can
     * restore the full list.
     */
    public void set(ArrayList<TransferServiceInfo> transferList2, String message) {
        textView.setText("暂未查询到结果");
        if (transferList2 == null || transferList2.size() == 0) {
            text.setVisibility(View.VISIBLE);

        } else {
            text.setVisibility(View.GONE);
        }
        long currentTimeMillis = System.currentTimeMillis();
        //转接等待时间处理
        Map<String, Long> map = Xiaoxi_Fragment.invitationTimeMap.get(currentReceiveVisitor);
        if (map != null) {
            for (int i = 0; i < transferList2.size(); i++) {
                Long aLong = map.get(transferList2.get(i).getServicePpName());
                if (aLong != null) {
                    // Remaining time is the deadline minus now. An invitation sent 10000 ms ago
                    // leaves 31000 - 10000 = 21000 ms. Rows with 1000 ms or less left keep their
                    // existing countdown.
                    long time2 = aLong - currentTimeMillis;
                    if (time2 > 1000) {
                        transferList2.get(i).setTotalTime(time2);
                        transferList2.get(i).setPause(false);
                    }

                }
            }
        }
        // Recording the shown list lets transferClick map tapped positions back to transferList.
        shownList = transferList2;
        transferAdapter.setData(transferList2, superior_limit);
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    public void set(ArrayList<TransferServiceInfo> transferList) {
        textView.setText("当前无客服在线");
        if (transferList == null || transferList.size() == 0) {
            text.setVisibility(View.VISIBLE);

        } else {
            text.setVisibility(View.GONE);
        }
        long currentTimeMillis = System.currentTimeMillis();
        //转接等待时间处理
        Map<String, Long> map = Xiaoxi_Fragment.invitationTimeMap.get(currentReceiveVisitor);
        // Deadlines come from requestInvtiationTo, so reopening this screen resumes the countdowns
        // of invitations still pending for this visitor.
        if (map != null) {


            for (int i = 0; i < transferList.size(); i++) {
                Long aLong = map.get(transferList.get(i).getServicePpName());
                if (aLong != null) {
                    long time2 = aLong - currentTimeMillis;
                    if (time2 > 1000) {
                        transferList.get(i).setTotalTime(time2);
                        transferList.get(i).setPause(false);
                    }

                }
            }
        }
        // Replaces the full list. From here on, currentSelectService indexes into this new list.
        this.transferList = transferList;
        shownList = this.transferList;
        transferAdapter.setData(this.transferList, superior_limit);
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    /**
     * 刷新转接列表
     */
    private void refreshTransferList() {
        // Called by autoRefresh in onCreate and by each pull. The adapter updates only when the
        // event comes back.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result comes back to the main thread as event 2,
                // or event 4 when it is null.
                ArrayList<TransferServiceInfo> loadedList = RequestManager.getInstance().getOnlineServiceInvitation(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, currentReceiveVisitor);
                if (loadedList == null) {
                    TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
                    transferActivityEvent.setEventType(4);
                    EventBus.getDefault().post(transferActivityEvent);
                } else {
                    TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
                    transferActivityEvent.setEventType(2);
                    transferActivityEvent.setServiceInfo(loadedList);
                    EventBus.getDefault().post(transferActivityEvent);
                }
            }
        });
    }

    /**
     * 请求转接(邀请)服务
     *
     * @param toServiceJid   接收转接的客服Jid
     * @param transferVisitorJid 被转接访客Jid
     * @param transferRemarks    转接原因
     */
    private void requestInvtiationTo(final String toServiceJid, final String transferVisitorJid, final String transferRemarks) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                String data = RequestManager.getInstance().requestInvitation(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, toServiceJid, transferVisitorJid, transferRemarks, "single");
                // A null response ends here: no deadline is stored and no event is posted.
                if (data == null) {
                    return;
                } else {
                    //存储转接时房间号、接收人客服
                    //获取当前系统时间
                    long currentTimeMillis = System.currentTimeMillis();
                    // Per-visitor map from agent name to deadline. For a call at time t the stored
                    // value is t + 31000, and inviting the same agent again overwrites the earlier
                    // deadline.
                    Map<String, Long> map = Xiaoxi_Fragment.invitationTimeMap.get(transferVisitorJid);
                    if (map != null) {
                        map.put(toServiceJid, currentTimeMillis + 31000);//转接超时时间：31秒
                        Xiaoxi_Fragment.invitationTimeMap.put(transferVisitorJid, map);
                    } else {
                        map = new HashMap<>();
                        map.put(toServiceJid, currentTimeMillis + 31000);//转接超时时间：31秒
                        Xiaoxi_Fragment.invitationTimeMap.put(transferVisitorJid, map);
                    }
                    // Event 6 then starts the chosen row's countdown on the main thread through
                    // onReceiveMessage.
                    TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
                    transferActivityEvent.setEventType(6);
                    EventBus.getDefault().post(transferActivityEvent);
                }
            }
        });
    }


    /**
     * Called by the back control wired in the ButterKnife binder.
     */
    public void onViewClicked() {
        finish();
    }
}
