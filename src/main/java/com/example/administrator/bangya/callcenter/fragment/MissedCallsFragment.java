/*
 * Lists calls fetched page by page through getIncomingCallList with type argument 1, and keeps the
 * top row in step with live call status. Pull-to-refresh reloads from page 1 and replaces the
 * list, while pulling up appends the next page. Both run the request on a worker thread and finish
 * through a CallCenterActivityEvent handled on the main thread. The same handler applies live
 * status events to row 0 and merges related-record fields into the row with a matching call id.
 * Tapping a row opens CallRecordActivity with that call's identifiers.
 */
package com.example.administrator.bangya.callcenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.adapter.CallCenterAdapter;
import com.example.administrator.bangya.callcenter.bean.CallListData;
import com.example.administrator.bangya.callcenter.callback.OnItemClickListener;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.bean.CallCenterActivityEvent;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.im.global.Constant;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissedCallsFragment extends Fragment implements PullRefreshLayout.OnRefreshListener, OnItemClickListener {

    private PullRefreshLayout refresh;
    private RecyclerView recycler;

    private ProgressBar progressBar;

    /**
     * This list instance is shared with the adapter. Fetched pages are added to it only on the
     * main thread, through a Handler or the event handler.
     */
    private ArrayList<CallCenterItem> missedCallList;//未接通
    private CallCenterAdapter missedCallAdapter;

    /**
     * Next page to request. A refresh sets it to 1, and it advances only after a response with
     * code 0, so a failed load retries the same page. For example, a refresh loads page 1 and
     * leaves 2; a load-more then loads 2 and leaves 3.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration covers this fragment's own result events and the status events that other
        // code posts with the same type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_missedcalls_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.unread_call_load_progress);
        recycler = view.findViewById(R.id.unread_call_recycler);
        refresh = view.findViewById(R.id.unread_call_refresh);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        int left = Dev.dp2px(getActivity(), 8);//距离左边8dp
        RecyclerView.ItemDecoration divider = new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, left, 0);
        recycler.addItemDecoration(divider);//分割线
        recycler.setItemAnimator(new DefaultItemAnimator());

        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        WhiteBackHeader header = new WhiteBackHeader(getActivity());
        header.setBottomMargin(Dev.dp2px(getActivity(), 8));
        refresh.setHeaderView(header);
        refresh.setOnRefreshListener(this);
        // With load-more enabled, pulling past the footer calls onLoading.
        refresh.setLoadMoreEnable(true);
        WhiteBackFooter footer = new WhiteBackFooter(getActivity());
        footer.setTopMargin(Dev.dp2px(getActivity(), 0));
        refresh.setFooterView(footer);

        missedCallList = new ArrayList<>();
        missedCallAdapter = new CallCenterAdapter(getActivity(), missedCallList);
        missedCallAdapter.setOnItemClickListener(this);
        recycler.setAdapter(missedCallAdapter);

        // autoRefresh starts the first load through onRefresh; initView never fetches directly.
        refresh.autoRefresh();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    private void getDataFromServer(final boolean isRefresh) {
        if (isRefresh) {
            // The page is reset before the thread starts so the request asks for the first page.
            currentPage = 1;
        }
        new Thread() {
            @Override
            public void run() {
                // The worker thread reads currentPage, and each request asks for pageSize (10)
                // rows.
                CallListData incomingCallList = OkHttpHelper.getInstance().getIncomingCallList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, 1, currentPage, pageSize);
                if (incomingCallList != null) {
                    if (incomingCallList.getCode() == 0) {
                        ArrayList<CallCenterItem> callList = incomingCallList.getCallList();
                        currentPage++;
                        // The list change is posted to the main looper so it happens on the same
                        // thread that the adapter reads from.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefresh) {//下拉刷新
                                    // The list is cleared and refilled on the main thread, right
                                    // before event 0 notifies the adapter.
                                    missedCallList.clear();
                                }
                                missedCallList.addAll(callList);
                                CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                                callCenterActivityEvent.setEventType(0);
                                EventBus.getDefault().post(callCenterActivityEvent);
                            }
                        });
                    } else {
                        // A response with a nonzero code posts failure type 3 with the server's
                        // message. A null response posts the same type with the network-anomaly
                        // string.
                        CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                        callCenterActivityEvent.setEventType(3);
                        callCenterActivityEvent.setMessage(incomingCallList.getMessage());
                        EventBus.getDefault().post(callCenterActivityEvent);
                    }
                } else {
                    CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                    callCenterActivityEvent.setEventType(3);
                    callCenterActivityEvent.setMessage(MyApplication.getContext().getString(R.string.network_anomalies));
                    EventBus.getDefault().post(callCenterActivityEvent);
                }
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallCenterActivityEvent event) {
        // Types 0 and 3 both end any refresh or load-more indicator. The message carried by type 3
        // is not displayed here.
        int eventType = event.getEventType();
        switch (eventType) {
            case 0://从服务器获取数据成功
                missedCallAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                break;
            case 3://从服务器获取数据失败
                missedCallAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                break;
            // Live status updates act on row 0, the call-in-progress row that status "2" inserted
            // there. Statuses "3", "5", "6" or "8" are dropped unless row 0 holds that same call
            // (an empty list, or a refresh that replaced the row).
            case 6://电话状态回调
                String callStatus = event.getCallStatus();
                CallCenterItem centerItem = event.getCenterItem();
                if (centerItem == null || (!callStatus.equals("2") && (missedCallList.isEmpty() || !missedCallList.get(0).getCallid().equals(centerItem.getCallid())))) {
                    return;
                }
                String direction = centerItem.getDirection();
                // The status equals checks throw if the event carries a null status.
                if (callStatus.equals("2")) {//呼叫中
                    centerItem.setCallstatus(MyApplication.getContext().getString(R.string.bodazhong));
                    missedCallList.add(0, centerItem);
                    missedCallAdapter.notifyItemInserted(0);
                } else if (callStatus.equals("3")) {//接听
                    if (direction.equals("0")) {//呼入
                        centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                        missedCallList.set(0, centerItem);
                        missedCallAdapter.notifyItemChanged(0);
                    }
                } else if (callStatus.equals("5")) {//接通
                    if (direction.equals("1")) {//呼出
                        centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                        missedCallList.set(0, centerItem);
                        missedCallAdapter.notifyItemChanged(0);
                    }

                } else if (callStatus.equals("6")) {//挂断
                    // A hang-up removes the row that status "2" inserted for this call.
                    missedCallList.remove(0);
                    missedCallAdapter.notifyItemRemoved(0);
                } else if (callStatus.equals("8")) {//呼出时收到未接通电话
                    // Status "8" replaces row 0 with the event's item without setting a new status
                    // text.
                    missedCallList.set(0, centerItem);
                    missedCallAdapter.notifyItemChanged(0);
                }
                // The scroll runs for every status that passed the check, including ones that no
                // branch changed.
                recycler.scrollToPosition(0);//改变adapter中的item之后滚动到顶部
                break;
            case 7://更新已有记录的关联信息
                CallCenterItem centerItemx = event.getCenterItem();
                // 是否存在
                CallCenterItem listItem = findItemByCallId(centerItemx.getCallid());
                // Only the first row with that call id is updated. When nothing matches, no row
                // changes, but the adapter is still refreshed.
                if (listItem != null) {
                    listItem.setCompanyId(centerItemx.getCompanyId());
                    listItem.setUserCompanyName(centerItemx.getUserCompanyName());
                    listItem.setContactorId(centerItemx.getContactorId());
                    listItem.setRealName(centerItemx.getRealName());
                    listItem.setTicketId(centerItemx.getTicketId());
                }
                missedCallAdapter.notifyDataSetChanged();
                break;
        }
    }

    private CallCenterItem findItemByCallId(String callID) {
        // Scans the list in order and returns the first row whose call id equals the argument, or
        // null when no row does.
        CallCenterItem itemData = null;
        for (int i = 0; i < missedCallList.size(); i++) {
            CallCenterItem item = missedCallList.get(i);

            if (item.getCallid().equals(callID)) {
                itemData = item;
                break;
            }
        }
        return itemData;
    }


    @Override
    public void onRefresh() {
        // Both pull directions share getDataFromServer: a refresh restarts at page 1 and replaces
        // the list, and loading appends the current page.
        getDataFromServer(true);
    }

    @Override
    public void onLoading() {
        getDataFromServer(false);
    }

    @Override
    public void onItemClick(View item, int position) {
        // The position indexes missedCallList directly, so the adapter must show the rows in list
        // order. Each identifier is passed as a string extra for CallRecordActivity.
        CallCenterItem infoItem = missedCallList.get(position);
        String callId = infoItem.getCallid();
        String contactorId = infoItem.getContactorId();
        String companyId = infoItem.getCompanyId();
        String contactorCount = infoItem.getContactorCount();
        String ticketId = infoItem.getTicketId();
        String phone = infoItem.getFromPhone();
        Intent intent = new Intent(getActivity(), CallRecordActivity.class);
        intent.putExtra("callId", callId);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("phone", phone);
        intent.putExtra("contactorId", contactorId);
        intent.putExtra("companyId", companyId);
        intent.putExtra("contactorCount", contactorCount);
        startActivity(intent);
    }
}
