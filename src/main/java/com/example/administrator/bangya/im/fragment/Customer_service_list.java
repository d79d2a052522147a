/*
 * Shows the online service entries a visitor's chat can be handed to, lets the agent filter them
 * by text, and sends a transfer with the "single" type for the chosen entry. A pull-down refresh
 * starts automatically when the view is built. It fetches the list on HttpManager's worker and
 * hands it on in a TransferActivityEvent. set(list, toWho) installs the full list and the visitor,
 * while set(list) only changes what the adapter displays. Search keystrokes are debounced on
 * handler and filtered into transferList2, whose emptiness decides which list a tapped position
 * refers to. Confirming the remarks dialog starts the transfer and posts events to the transfer
 * screen and the chat.
 */
package com.example.administrator.bangya.im.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.TransferAdapter;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferInfo;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.callback.OnTransferClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.utils.Utils;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements three callbacks wired in onCreateView: dialog button clicks, row taps from
 * TransferAdapter, and pull-to-refresh.
 */
public class Customer_service_list extends Fragment implements View.OnClickListener , OnTransferClickListener, PullRefreshLayout.OnRefreshListener  {

    private View view;
    private PullRefreshLayout refresh;
    private TextView textView;
    /**
     * Full list. It starts as the empty list handed to the adapter in onCreateView and is replaced
     * only by set(list, toWho), so it stays non-null unless that call passes null.
     */
    private ArrayList<TransferServiceInfo> transferList;
    private TransferAdapter transferAdapter;
    private int currentSelectService;
    private AlertDialog alertDialog;
    private EditText transferEdit;
    private String currentReceiveVisitor;
    private EditText editText;
    /**
     * Search hits. When this list is empty, onClick treats the full list as the one on screen.
     */
    private ArrayList<TransferServiceInfo> transferList2 = new ArrayList<>();
    private Runnable runnable;

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1 displays the hits,
     * and the worker posts its failure toast here too.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    set(transferList2);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_customer_service_list, container, false);

        refresh = (PullRefreshLayout) view.findViewById(R.id.transfer_list_refresh);
        RecyclerView transferList = (RecyclerView) view.findViewById(R.id.transfer_list);
        textView = (TextView) view.findViewById(R.id.text);
        editText = (EditText) view.findViewById(R.id.sousuo);
        // Each non-empty change cancels the pending search and schedules another 300 ms later, so
        // a burst of keystrokes leads to a single sousuo run. An empty box cancels the pending
        // search and restores the full list.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if(!s.toString().equals("")){
                    if (runnable!=null){
                        handler.removeCallbacks(runnable);
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!s.equals("")) {
                                sousuo();
                            }
                        }
                    };
                    handler.postDelayed(runnable, 300);
                }else{
                    if (runnable!=null){
                        handler.removeCallbacks(runnable);
                    }
                    // Clearing the hits here matters beyond display: onClick uses transferList2
                    // whenever it is non-empty, so old hits would map a tap on the full list to
                    // the wrong entry.
                    transferList2.clear();
                    set(Customer_service_list.this.transferList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        transferList.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, 0, 0));// 设置自定义分隔线
        transferList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The field and the adapter start with the same new empty list, so transferList is
        // non-null before any fetch.
        transferList.setAdapter(transferAdapter = new TransferAdapter(getActivity(), Customer_service_list.this.transferList = new ArrayList<TransferServiceInfo>()));
        transferAdapter.setOnTransferClickListener(this);


        // A pull of 150 triggers a refresh, and autoRefresh starts the first fetch through
        // onRefresh right away.
        refresh.setRefreshTriggerDistance(150);
        refresh.setHeaderView(new WhiteBackHeader(getActivity()));
        refresh.setOnRefreshListener(this);
        refresh.autoRefresh();
        return view;
    }


    /**
     * Runs on handler's thread after the delay and reads the box text as it is at that moment. The
     * text is re-read for each entry, and the result is shown via message 1.
     */
    public void sousuo() {

        transferList2.clear();
        // The null guard leaves the hits empty if set(list, toWho) was given null.
        for (int i = 0; transferList != null && i < transferList.size(); i++) {
            String str = transferList.get(i).getServiceRealName();
            String pinyin = Utils.getPinYinHeadChar(str);
            String s = editText.getText().toString();
            // Matches on the name itself or on the string Utils.getPinYinHeadChar derives from it.
            if (str.contains(s) || pinyin.contains(s)) {
                transferList2.add(transferList.get(i));
            }
        }
        handler.sendEmptyMessage(1);
    }


    /**
     * Installs a new full list and visitor and clears transferList2, so a later confirm resolves
     * against the new full list. It also shows the empty-list message for a null or empty list and
     * ends any running refresh.
     */
    public void set(ArrayList<TransferServiceInfo> serviceInfoList, String toWho)
    {
        textView.setText("暂无客服在线");
        if (serviceInfoList == null ||serviceInfoList.size()==0){
            textView.setVisibility(View.VISIBLE);
        }
        else{
            textView.setVisibility(View.GONE);
        }
        currentReceiveVisitor = toWho;
        transferList2.clear();
        transferList = serviceInfoList;
        transferAdapter.setData(serviceInfoList);
        transferAdapter.notifyDataSetChanged();
        if(refresh.isRefreshing()) refresh.refreshComplete();
    }

    /**
     * Display only: transferList and the visitor stay as they were, and the empty message becomes
     * the no-results text.
     */
    public void set(ArrayList<TransferServiceInfo> serviceInfoList)
    {
        textView.setText("暂未查询到结果");
        if (serviceInfoList == null ||serviceInfoList.size()==0){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
        transferAdapter.setData(serviceInfoList);
        transferAdapter.notifyDataSetChanged();
        if(refresh.isRefreshing()) refresh.refreshComplete();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.yes:
                // 得到转接某个客服的jid，当前插入对话框中的备注文本，以及转接访客的jid得到
                ArrayList<TransferServiceInfo> shownList = transferList2.isEmpty() ? transferList : transferList2;
                String serviceJid = shownList.get(currentSelectService).getServicePpName();
                String remarks = transferEdit.getText().toString();
                // The request runs on the worker. The dialog is dismissed and events 3 and 17 are
                // posted right away, before any result arrives.
                requestTransferTo(serviceJid, currentReceiveVisitor, remarks);
                alertDialog.dismiss();

                notifyFinishTransferActivity();
                // 转接一旦发起，会话关闭
                ChatActivityEvent chatEvent = new ChatActivityEvent();
                chatEvent.setEventType(17);
                EventBus.getDefault().post(chatEvent);
                break ;
            case R.id.no:
                alertDialog.dismiss();
                break ;
        }
    }

    private void notifyFinishTransferActivity()
    {
        TransferActivityEvent event = new TransferActivityEvent();
        event.setEventType(3);
        EventBus.getDefault().post(event);
    }

    @Override
    public void transferClick(int position)
    {
        // 得到当前转接的客服序号
        currentSelectService = position;
        showRemarksDialog();
    }

    /**
     * A new dialog is built for each tap, replacing alertDialog and transferEdit, so onClick
     * always acts on the dialog opened last.
     */
    private void showRemarksDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_remarks_dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.DialogTransparent);
        dialog.setView(view);
        alertDialog = dialog.create();

        Button yes = (Button) view.findViewById(R.id.yes);
        Button no = (Button) view.findViewById(R.id.no);
        transferEdit = (EditText) view.findViewById(R.id.transfer_edit);
        TextView message = (TextView) view.findViewById(R.id.message);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottom);
        }
        alertDialog.show();
    }

    /**
     * Worker-thread request; on a null result no event is posted, and the agent is told the
     * transfer failed.
     */
    private void requestTransferTo(final String serviceJid, final String visitorJid, final String remarks)
    {
        HttpManager.getInstance().executeRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // Blocking call on the worker with "single" as the last argument; a null return is
                // treated as failure.
                String result = RequestManager.getInstance().requestTransfer(Constant.USER_NAME,
                        Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, serviceJid,
                        visitorJid, remarks,"single");
                if(result == null) {
                    // Posted through handler so the toast runs on that handler's looper thread,
                    // not on the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.zhuanjieshibai));
                        }
                    });
                    return;
                }
                // 通知对话界面，进行转接完成之后的操作
                ChatActivityEvent event = new ChatActivityEvent();
                // Both events carry the raw result; the message-list event also names the visitor
                // the result belongs to.
                event.setEventType(11);
                event.setTransferResult(result);
                EventBus.getDefault().post(event);
                // 通知消息列表标记转接
                MessageFragmentEvent messageEvent = new MessageFragmentEvent();
                messageEvent.setEventType(22);
                TransferInfo info = new TransferInfo();
                info.setTransferResult(result);
                info.setTransferUserName(visitorJid);
                messageEvent.setTransferInfo(info);
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public void onRefresh()
    {
        // 拉取当前在线的客服列表，随后进行转接
        refreshTransferList();
    }

    /**
     * The fetched list is kept in a local, so transferList changes only through set(list, toWho),
     * and event 2 carries the list to whoever installs it.
     */
    private void refreshTransferList()
    {
        HttpManager.getInstance().executeRequest(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<TransferServiceInfo> list = RequestManager.getInstance().getOnlineServiceFromPhpServer(Constant.USER_NAME,
                        Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, currentReceiveVisitor);
                // On failure it posts event 4 and stops the spinner through refresh.post on the UI
                // thread. On success the spinner keeps running until a set overload displays data.
                if (list == null)
                {
                    TransferActivityEvent event = new TransferActivityEvent();
                    event.setEventType(4);
                    EventBus.getDefault().post(event);
                    refresh.post(new Runnable() {
                        @Override
                        public void run() {
                            if(refresh.isRefreshing()) refresh.refreshComplete();
                        }
                    });
                }
                else
                {
                    TransferActivityEvent event = new TransferActivityEvent();
                    event.setEventType(2);
                    event.setServiceInfo(list);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Pull-up loading does nothing; only pull-down refresh fetches data.
     */
    @Override
    public void onLoading() {
    }
}
