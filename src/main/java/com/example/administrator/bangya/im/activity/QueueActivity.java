/*
 * Lists the visitors waiting in the queue and lets the agent take one. getVisitorQueue fetches the
 * queue on an HttpManager worker. On failure it posts QueueActivityEvent 71. On success it posts
 * event 35 with the list and also a MessageFragmentEvent 3 carrying the same data.
 * onReceiveMessage handles these on the main thread: it updates the title count and the adapter
 * and ends the pull-refresh. An item click is handed to a new Skillsgroup, whose events drive the
 * progress dialog and open the chat. EventBus registration, ActivityColleror membership and
 * Variable.isQueueActivityTop are set in onCreate and undone in onDestroy.
 */
package com.example.administrator.bangya.im.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.QueenAdapter;
import com.example.administrator.bangya.im.bean.ListQueueData;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.QueueActivityEvent;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;
import com.example.administrator.bangya.im.callback.OnCustomerQueenItemClickListener;
import com.example.administrator.bangya.im.fragment.Skillsgroup;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.view.Bangwo8Toast;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueueActivity extends ImBaseActivity implements View.OnClickListener, OnCustomerQueenItemClickListener, PullRefreshLayout.OnRefreshListener {

    /**
     * The adapter starts with an empty list and gets its data only from event 35.
     */
    private QueenAdapter adapter;
    /**
     * This dialog is built lazily by showDialog and then reused. Cases 1 and 6 dismiss it without
     * a null check, so they rely on event 200 having created it first.
     */
    private AlertDialog alertDialog;
    private TextView queueTitle;
    private RecyclerView recycler;
    private NotificationManager notificationManager;
    private PullRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //排队界面设置状态栏高度和颜色
        setContentView(R.layout.activity_queen);

        FitWindowUtils.addFitWindowStatus(this,findViewById(R.id.queue_status_bar_view));

        // This is a global flag that other code can read to learn whether this screen is open.
        // onDestroy resets it.
        Variable.isQueueActivityTop = true;

        ActivityColleror.addActivitymain(this);
        // Registering here, before onStart calls getVisitorQueue, makes sure events from the first
        // fetch are received.
        EventBus.getDefault().register(this);

        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // The count from the caller, default 0, is only shown until event 35 replaces it with the
        // size of the fetched list.
        int queueNumber = getIntent().getIntExtra("queueNumber", 0);

        LinearLayout back = (LinearLayout) findViewById(R.id.activity_queue_back);
        queueTitle = (TextView) findViewById(R.id.queue_activity_title);

        queueTitle.setText(MyApplication.getContext().getString(R.string.paidui) + queueNumber);

        refresh = findViewById(R.id.queen_refresh);
        recycler = this.findViewById(R.id.customer_queen_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addItemDecoration(new RecyclerDivider3(this, 1, 0, 0));

        back.setOnClickListener(this);
        refresh.setRefreshTriggerDistance(150);
        refresh.setHeaderView(new WhiteBackHeader(this));
        refresh.setOnRefreshListener(this);

        ArrayList<VisitorQueueListItem> vqlitems = new ArrayList<VisitorQueueListItem>();
        adapter = new QueenAdapter(this, vqlitems);
        adapter.setOnCustomQueenItemClickListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //屏蔽掉当前界面的排队消息通知
        notificationManager.cancel(9);
        // Fetching in onStart rather than onCreate refreshes the list every time the screen
        // becomes visible again.
        getVisitorQueue();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_queue_back:
                // The back arrow and onBackPressed both return straight to the main activity
                // instead of popping the stack.
                UiManager.backToMainActivityDirect(QueueActivity.this);
                break;
        }
    }

    private void showDialog(){

        // The dialog cannot be dismissed by touching outside it, so only events 1, 6 or 76 close
        // it.
        if (alertDialog == null){
            View view = LayoutInflater.from(this).inflate(R.layout.show_receiveing_dialog_layout,null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogTransparent);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    /**
     * Event types: 1 request result, 35 queue list loaded, 76 open chat, 6 request network error,
     * 71 queue fetch failed, 200 a take started (the dialog), 201 refresh the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(QueueActivityEvent queueActivityEvent){

        int eventType = queueActivityEvent.getEventType();
        switch (eventType){
            case 1:
                int requestResult = queueActivityEvent.getRequestResult();
                // Result codes 2 to 5 each show their own toast. Any other value shows nothing,
                // but the dialog is still dismissed below.
                if(requestResult == 2){

                    Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.yibeiqitakefujiedai));
                }else if(requestResult == 3){

                    Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.kehuyilikai));
                }else if(requestResult == 4){

                    Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.weizhaodaokefu));
                }else if(requestResult == 5){
                    Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.fangjianjiesuoshibai));
                }
                alertDialog.dismiss();

                break;

            case 35:

                ArrayList<VisitorQueueListItem> queueList = queueActivityEvent.getQueueList();
                // The title becomes the label plus the list size. For example, three waiting
                // visitors show the label followed by 3.
                queueTitle.setText(MyApplication.getContext().getString(R.string.paidui)+queueList.size());
                adapter.setData(queueList);
                adapter.notifyDataSetChanged();
                // Ending the refresh here also covers fetches from onStart or event 201, not just
                // pull-to-refresh.
                refresh.refreshComplete();
                break;

            case 76:

                // This is the only dismissal with a null check, so event 76 is handled even if no
                // dialog was shown.
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }

                String sendWelCome = queueActivityEvent.getSendWelCome();
                String chatWithJid = queueActivityEvent.getChatWithJid();
                String bw8Lang = queueActivityEvent.getBw8Lang();

                // The nickname comes from Variable.visitorInfoMap keyed by the chat JID, so that
                // map must already hold an entry for this visitor.
                Intent intent = UiManager.createChatActivityIntent(
                        this,
                        chatWithJid,
                        sendWelCome,
                        Variable.visitorInfoMap.get(chatWithJid).getNickName(),
                        23,
                        19,
                        0,
                        "",
                        false,
                        134,
                        chatWithJid,
                        "3",
                        bw8Lang);
                this.startActivity(intent);

                break;

            case 6:

                alertDialog.dismiss();
                Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.network_anomalies));
                break;

            case 200:
                showDialog();
                break;

            case 201:
                getVisitorQueue();
                break;

            case 71:

                // A failed fetch also ends the refresh so the pull header does not stay stuck.
                refresh.refreshComplete();
                Bangwo8Toast.show(QueueActivity.this, MyApplication.getContext().getString(R.string.network_anomalies));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UiManager.backToMainActivityDirect(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag here keeps it true for the whole life of the activity, even while it
        // is in the background.
        Variable.isQueueActivityTop = false;
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    public void OnQueenItemClick(VisitorQueueListItem visitorQueueListItem, View v) {
        // the take flow of the queue fragments: it posts 200, then the results (1, 6, 201; 76 on start)
        new Skillsgroup().OnQueenItemClick(visitorQueueListItem, v);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh runs the same fetch, and event 35 or 71 then ends the spinner.
        getVisitorQueue();
    }

    private void getVisitorQueue(){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                // This call blocks on the HttpManager worker. A null result is reported as event
                // 71, and nothing is posted to the message fragment.
                ListQueueData listQueueData = RequestManager.getInstance().getCurrentVisitorQueenTransformToList(Constant.USER_NAME,Constant.PASS_WORD,Constant.AGENT_ID,Constant.SERVICE_ID);
                if(listQueueData==null){
                    QueueActivityEvent queueActivityEvent = new QueueActivityEvent();
                    queueActivityEvent.setEventType(71);
                    EventBus.getDefault().post(queueActivityEvent);
                    return;
                }
                QueueActivityEvent queueActivityEvent = new QueueActivityEvent();
                queueActivityEvent.setEventType(35);
                queueActivityEvent.setQueueList(listQueueData.getQueueList());
                EventBus.getDefault().post(queueActivityEvent);

                // The same result is forwarded as MessageFragmentEvent type 3, so the message
                // screen's queue info updates together with this list.
                MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                messageFragmentEvent.setEventType(3);
                messageFragmentEvent.setQueueInfo(listQueueData);
                EventBus.getDefault().post(messageFragmentEvent);

            }
        });
    }
}
