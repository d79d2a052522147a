/*
 * Shows a paged, pull-to-refresh list of calls and keeps its top row in step with live call
 * status. A refresh or load-more gesture runs getDataFromServer, which fetches one page on a
 * background thread. On page 1 it sets the first row's status label from
 * Constant.CURRENT_CALL_STATUS, then on the main thread fills allCallList and posts a
 * CallCenterActivityEvent. The fragment subscribes to that same event class, so onReceiveMessage
 * handles its own results (types 1 and 2) as well as pushed updates (6 for live status, 7 for
 * contact and ticket changes). Tapping a row opens CallRecordActivity for that call. EventBus
 * registration spans onCreate to onDestroy.
 */
package com.example.administrator.bangya.callcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class AllCallsFragment extends Fragment implements PullRefreshLayout.OnRefreshListener, OnItemClickListener {
    private ProgressBar progressBar;
    private RecyclerView recycler;
    private PullRefreshLayout refresh;
    private ArrayList<CallCenterItem> allCallList;
    private CallCenterAdapter allCallAdapter;
    /**
     * Next page to request, counted from 1. A refresh resets it to 1, and each successful fetch
     * advances it on the worker thread.
     */
    private int currentPage = 1;
    private int pageSize = 10;

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; both must stay, or the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_allcalls_layout, null);
       initView(view);
        return view;
    }

    private void initView(View view) {
        progressBar=view.findViewById(R.id.all_call_load_progress);
        recycler = view.findViewById(R.id.all_call_recycler);
        refresh = view.findViewById(R.id.all_call_refresh);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Eight dp converted to pixels for the current screen density. It is passed to the divider
        // decoration and reused below for the header's bottom margin.
        int size = Dev.dp2px(getActivity(), 8);
        recycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, size, 0));
        recycler.setItemAnimator(new DefaultItemAnimator());
        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        WhiteBackHeader header = new WhiteBackHeader(getActivity());
        header.setBottomMargin(Dev.dp2px(getActivity(), 8));
        refresh.setHeaderView(header);
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        WhiteBackFooter footer = new WhiteBackFooter(getActivity());
        footer.setTopMargin(Dev.dp2px(getActivity(), 0));
        refresh.setFooterView(footer);
        // allCallList is the list the fragment edits and then reports to the adapter through
        // notify calls; all later edits go through this same instance.
        allCallList = new ArrayList<>();
        allCallAdapter = new CallCenterAdapter(getActivity(), allCallList);
        allCallAdapter.setOnItemClickListener(this);
        recycler.setAdapter(allCallAdapter);
        // Starts the first load. The refresh listener set above is what leads to
        // getDataFromServer(true).
        refresh.autoRefresh();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);

    }
    /**
     * Fetches one page of up to pageSize calls. isRefresh=true resets to page 1 and, on success,
     * replaces the list; false appends the next page. For example, a refresh fetches page 1 and
     * leaves currentPage at 2, and a later load-more fetches page 2 and leaves it at 3.
     */
    private void getDataFromServer(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
        new Thread() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs on this new thread instead of the
                // main thread.
                CallListData callListData = OkHttpHelper.getInstance().getIncomingCallList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID,2,currentPage, pageSize);
                if (callListData != null) {
                    // Code 0 is the only success case; any other code goes to the else branch,
                    // which reports the server's message as event type 2.
                    if (callListData.getCode() == 0) {
                        ArrayList<CallCenterItem> dataList= callListData.getCallList();
                        // Only on the first page is the newest call adjusted: its label follows
                        // the global call status. Status "2" always sets R.string.bodazhong; "3"
                        // sets R.string.tonghuazhong only when direction is "0", and "5" only when
                        // it is "1". Any other combination keeps the label the server sent.
                        if(currentPage==1){//第一页要单独处理
                            if(dataList.size()>0) {
                                CallCenterItem centerItem = dataList.get(0);
                                String direction = centerItem.getDirection();
                                if (Constant.CURRENT_CALL_STATUS.equals("2")) {//呼叫中
                                    centerItem.setCallstatus(MyApplication.getContext().getString(R.string.bodazhong));
                                } else if (Constant.CURRENT_CALL_STATUS.equals("3")) {//通话中
                                    if (direction.equals("0")) {
                                        centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                                    }
                                } else if (Constant.CURRENT_CALL_STATUS.equals("5")) {
                                    if (direction.equals("1")) {
                                        centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                                    }
                                }
                            }
                        }
                        // Advanced only on success, so a failed load leaves currentPage unchanged
                        // and the next attempt asks for the same page.
                        currentPage++;
                        // The list is changed on the main thread, where the adapter and
                        // onReceiveMessage also read it.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(isRefresh){
                                    // The clear and addAll run on the main thread, right before the
                                    // event tells the adapter.
                                    allCallList.clear();
                                }
                                // On refresh this fills the freshly cleared list; on load-more it
                                // appends below the existing rows.
                                allCallList.addAll(dataList);
                                CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                                // Type 1 means "data ready". This fragment's own subscriber
                                // receives it and notifies the adapter.
                                callCenterActivityEvent.setEventType(1);
                                EventBus.getDefault().post(callCenterActivityEvent);
                            }
                        });
                    } else {
                        // Posted from the worker thread; the MAIN thread mode on the subscriber
                        // still delivers it on the main thread.
                        CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                        callCenterActivityEvent.setEventType(2);
                        callCenterActivityEvent.setMessage(callListData.getMessage());
                        EventBus.getDefault().post(callCenterActivityEvent);
                    }
                } else {
                    // A null result is treated as a network failure and reported with the
                    // network_anomalies message.
                    CallCenterActivityEvent callCenterActivityEvent = new CallCenterActivityEvent();
                    callCenterActivityEvent.setEventType(2);
                    callCenterActivityEvent.setMessage(MyApplication.getContext().getString(R.string.network_anomalies));
                    EventBus.getDefault().post(callCenterActivityEvent);
                }
            }

        }.start();
    }
    /**
     * Runs on the main thread, so it may touch views and allCallList directly. Event types other
     * than 1, 2, 6 and 7 fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallCenterActivityEvent callCenterActivityEvent) {
        int eventType = callCenterActivityEvent.getEventType();
        switch (eventType) {
            // loadMoreComplete is called in every case, while refreshComplete is called only while
            // refreshing, so whichever gesture started the load is ended.
            case 1:
                allCallAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                break;
            case 2:
                // On error the list is left as it was but still re-bound, and the refresh and load
                // indicators are stopped before the toast.
                allCallAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                Toast.makeText(getActivity(), callCenterActivityEvent.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            // Live call status push: status 2 inserts a new row at the top, while 3, 5, 6 and 8
            // replace the top row, and only while it holds the same call (an empty list or another
            // call on top is left as it is).
            case 6:
                String notifyStatus=callCenterActivityEvent.getCallStatus();
                CallCenterItem centerItem= callCenterActivityEvent.getCenterItem();
                if(centerItem!=null && (notifyStatus.equals("2") || (!allCallList.isEmpty() && allCallList.get(0).getCallid().equals(centerItem.getCallid())))) {
                    String direction = centerItem.getDirection();
                    // Status 2 inserts instead of replacing, so the previous top row moves down to
                    // position 1.
                    if (notifyStatus.equals("2")) {//呼叫中
                        centerItem.setCallstatus(MyApplication.getContext().getString(R.string.bodazhong));
                        allCallList.add(0, centerItem);
                        allCallAdapter.notifyItemInserted(0);
                    } else if (notifyStatus.equals("3")) {//通话中
                        // The direction checks mirror the page-1 rules in getDataFromServer, so a
                        // freshly loaded list and a pushed update give the same label.
                        if (direction.equals("0")) {
                            centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                            // Replaces position 0, which holds the call in progress.
                            allCallList.set(0, centerItem);
                            allCallAdapter.notifyItemChanged(0);
                        }
                    } else if (notifyStatus.equals("5")) {
                        if (direction.equals("1")) {
                            centerItem.setCallstatus(MyApplication.getContext().getString(R.string.tonghuazhong));
                            allCallList.set(0, centerItem);
                            allCallAdapter.notifyItemChanged(0);
                        }
                    } else if (notifyStatus.equals("6")) {
                        // Statuses 6 and 8 store the pushed item as it arrives, without setting
                        // its status label here.
                        allCallList.set(0, centerItem);
                        allCallAdapter.notifyItemChanged(0);
                    } else if (notifyStatus.equals("8")) {
                        allCallList.set(0, centerItem);
                        allCallAdapter.notifyItemChanged(0);
                    }
                    // Runs for every item that got this far, even when no status branch changed the
                    // list.
                    recycler.scrollToPosition(0);//刷新的时候滚动到第一个
                }
                break;
            case 7:
                // copy the updated contact and ticket info onto the matching call in the list
                CallCenterItem changedItem = callCenterActivityEvent.getCenterItem();
                // Matched by call id. Only these five fields are copied; the row keeps its other
                // data. When no row matches, nothing is copied, but the adapter is still notified.
                CallCenterItem listItem = findItemByCallId(changedItem.getCallid());
                if (listItem != null) {
                    listItem.setCompanyId(changedItem.getCompanyId());
                    listItem.setUserCompanyName(changedItem.getUserCompanyName());
                    listItem.setContactorId(changedItem.getContactorId());
                    listItem.setRealName(changedItem.getRealName());
                    listItem.setTicketId(changedItem.getTicketId());
                }
                allCallAdapter.notifyDataSetChanged();
                break;

        }
    }
    /**
     * Linear search that returns the first row whose call id equals callId, or null when there is
     * none.
     */
    private CallCenterItem findItemByCallId(String callId) {
        CallCenterItem itemData=null;
        for (int i = 0; i < allCallList.size(); i++) {
            CallCenterItem item = allCallList.get(i);
            if (item.getCallid().equals(callId)) {
                itemData=item;
                break;
            }
        }
        return itemData;
    }
    /*******************************刷新与加载***********************************/
    @Override
    public void onRefresh() {
        // A pull-down restarts from page 1 and replaces the list.
        getDataFromServer(true);
    }

    @Override
    public void onLoading() {
        // Load-more requests currentPage and appends to what is already shown.
        getDataFromServer(false);
    }
    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes allCallList directly, so it has to match the adapter's row order.
        CallCenterItem item = allCallList.get(position);
        String callId = item.getCallid();
        String contactorId=item.getContactorId();
        String companyId=item.getCompanyId();
        String contactorCount=item.getContactorCount();
        String ticketId=item.getTicketId();

        String fromPhone=item.getFromPhone();

        // Hands CallRecordActivity the call, ticket, phone, contact and company identifiers as
        // string extras. Any of them may be null if the row lacked it.
        Intent intent = new Intent(getActivity(), CallRecordActivity.class);
        intent.putExtra("callId", callId);
        intent.putExtra("ticketId",ticketId);
        intent.putExtra("phone",fromPhone);
        intent.putExtra("contactorId",contactorId);
        intent.putExtra("companyId",companyId);
        intent.putExtra("contactorCount",contactorCount);
        startActivity(intent);
    }
}
