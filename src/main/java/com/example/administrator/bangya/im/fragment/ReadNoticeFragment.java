/*
 * Lists notices of type "read" in a pull-to-refresh RecyclerView. A refresh or a load-more calls
 * getDataFromServer, which fetches one page on an HttpManager worker. The page is applied to
 * noticeList on the main looper, and event 179 is then posted so onReceiveMessage closes the
 * refresh and load-more indicators; a failed fetch also posts 177, and an empty load-more posts
 * 180. The fragment stays registered with EventBus from onCreate to onDestroy, so type 2 events
 * sent from elsewhere can remove one notice, all unread notices or every notice. Tapping a row
 * opens a ticket or a web page and marks the notice read; a long press opens a popup that deletes
 * it.
 */
package com.example.administrator.bangya.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.R.id;
import com.example.administrator.bangya.im.adapter.NoticeAdapter;
import com.example.administrator.bangya.im.bean.NoticeActivityEvent;
import com.example.administrator.bangya.im.bean.NoticeData;
import com.example.administrator.bangya.im.bean.NoticeItem;
import com.example.administrator.bangya.im.callback.OnNoticeItemClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.notice.NoticInfo;
import com.example.administrator.bangya.tintdialog_box_class.WorkPrivilegeprompt;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadNoticeFragment extends Fragment implements OnNoticeItemClickListener, PopupWindow.OnDismissListener, View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    private PullRefreshLayout refresh;
    private ProgressBar progressBar;
    private RecyclerView recycler;
    private NoticeAdapter noticeAdapter;
    private ArrayList<NoticeItem> noticeList;
    private View tishi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // life rather than the view's. onReceiveMessage uses refresh and tishi, which exist only
        // after onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.all_notice_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tishi = view.findViewById(id.tishi);
        refresh = view.findViewById(id.all_notice_refresh);
        progressBar = view.findViewById(id.all_load_progress);
        recycler = view.findViewById(id.all_notice_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL,0,0));
        recycler.setItemAnimator(new DefaultItemAnimator());

        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        refresh.setHeaderView(new WhiteBackHeader(getActivity()));
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        refresh.setFooterView(new WhiteBackFooter(getActivity()));

        // The adapter is built on this list, which is changed in place. Every change here is
        // followed by a notify call on the main thread.
        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList);
        noticeAdapter.setOnItemClickListener(this);
        recycler.setAdapter(noticeAdapter);
        // Starts the first load through this fragment's onRefresh.
        refresh.autoRefresh();

        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Read once when the view is built, so a later change to this preference is not seen until
        // the view is built again.
        is_goto_ticket_detail = sharedPreferences.getBoolean("is_goto_ticket_detail", false);
    }

    private boolean is_goto_ticket_detail;

    @Override
    public void onStart() {
        super.onStart();
        // Redraws every row when the fragment becomes visible again, for example to show read
        // states changed while another screen was open.
        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * Starts as "read", and the only assignment sets it to "read" again.
     */
    private String noticeType = "read";
    /**
     * Runs on an HttpManager worker. Event 179 is posted after getReadNotice returns on both
     * success and failure, so the indicators are always closed.
     */
    private void getDataFromServer(boolean isRefresh, final String isRead, final long second) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                getReadNotice(second, isRefresh);

                NoticeActivityEvent event = new NoticeActivityEvent();
                event.setEventType(179);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Runs on a worker thread. noticeList is changed and the adapter notified on the main thread.
     * Asks for page 1 with 20 items.
     */
    private void getReadNotice(long second, boolean isRefresh) {
        // Query window: the year (365 days in seconds) before the given time
        NoticeData obj = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "read", String.valueOf(second - 31536000L), String.valueOf(second),"1", "20");
        // Null means the request failed. Event 177 resets the indicators and the empty hint, and
        // noticeList is left unchanged.
        if (obj == null) {
            //获取失败
            NoticeActivityEvent event = new NoticeActivityEvent();
            event.setEventType(177);
            EventBus.getDefault().post(event);
            return;
        }

        // noticeList backs the adapter, so it is only changed on the main looper, together with
        // the notify call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A refresh clears the list so the page replaces it; a load-more keeps the list
                // and appends the page after the last item.
                if (isRefresh) {
                    noticeList.clear();
                }
                // Items are added only when status is "0". Any other status still redraws the
                // list, which is already cleared on a refresh.
                if (obj.getStatus().equals("0")) {
                    noticeList.addAll(obj.getNoticeList());
                    if(!obj.getHasNext().equals("0")){
                        noticeType = "read";
                    }
                }
                noticeAdapter.notifyDataSetChanged();
            }
        });
        // Runs on the worker right after the post above and checks the response, not noticeList.
        // Only a load-more that returns no items sends 180, which shows the no-more-data toast; an
        // empty refresh just shows the empty hint.
        if ((obj.getNoticeList() == null || obj.getNoticeList().size() == 0) && !isRefresh) {
            NoticeActivityEvent event = new NoticeActivityEvent();
            event.setEventType(180);
            EventBus.getDefault().post(event);
            return;
        }
    }

    @Override
    public void itemClick(View view, int position) {
        // Ignores a position past the end of the list, which can happen once items have been
        // removed.
        if(position>noticeList.size()-1){
            return;
        }
        NoticeItem noticeItem = noticeList.get(position);
        final String contentType = noticeItem.getContentType();
        final String noticeId = noticeItem.getNrId();
        final String isRead = noticeItem.getIsRead();
        // Content type "2" needs the "ticket" or the "underline" preference set to true; otherwise
        // the privilege prompt is shown and nothing else happens.
        if (contentType.equals("2")) {
            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            boolean tickt = sharedPreferences.getBoolean("ticket", false);
            boolean underline = sharedPreferences.getBoolean("underline", false);
            if (!tickt && !underline) {
                WorkPrivilegeprompt workPrivilegeprompt = new WorkPrivilegeprompt(getActivity());
                workPrivilegeprompt.tint();
            } else {
                String ticketId = noticeItem.getTicketId();
                try {
                    if (is_goto_ticket_detail){
                        // A ticketId that is not a number, or is null, throws
                        // NumberFormatException. The catch below then shows the invalid-id toast,
                        // and the item is not marked read because that step comes later.
                        int tid = Integer.parseInt(ticketId);
                        Intent intent = new Intent(getActivity(), WorkOrderInfo_company.class);
                        intent.putExtra("tid", tid);
                        startActivity(intent);
                    }
                    // The item is marked read locally first. The server is only told when it was
                    // unread ("0") before this tap.
                    noticeList.get(position).setIsRead("1");
                    noticeAdapter.notifyItemChanged(position);

                    if (isRead.equals("0")) {
                        HttpManager.getInstance().executeRequest(new Runnable() {
                            @Override
                            public void run() {
                                RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, noticeId);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.wuxiaogongdanid), Toast.LENGTH_SHORT).show();
                }

            }

        } else if(contentType.equals("1")) {
            // Content type "1" opens the notice URL with a slide-in animation and always sends the
            // read update. The local isRead value is not changed here.
            Intent intent = new Intent();
            intent.putExtra("url", noticeItem.getContentUrl());
            intent.setClass(getActivity(), NoticInfo.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            HttpManager.getInstance().executeRequest(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, noticeId);
                }
            });
        }
        // Other content types do nothing except refresh the visibility of the empty hint.
        if (noticeList.size() > 0) {
            tishi.setVisibility(View.GONE);
        } else {
            tishi.setVisibility(View.VISIBLE);
        }
    }

    private int currentPosition;

    @Override
    public void itemLongClick(View view, int position) {
        // Remembers which row the popup acts on; onClick later removes that index.
        currentPosition = position;
        showPopupWindow(view);
    }

    private int popWidth;
    private int popHeight;
    private PopupWindow popupWindow;

    private void showPopupWindow(View anchorView) {
        // The popup is built once, 90 by 55 dp, and reused for every long press.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_delete_notice, null);
            LinearLayout deleteItem = popupView.findViewById(id.delete_item);
            deleteItem.setOnClickListener(this);
            popWidth = Dev.dp2px(getActivity(), 90);
            popHeight = Dev.dp2px(getActivity(), 55);
            popupWindow = new PopupWindow(popupView, popWidth, popHeight, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
        }

        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        // The x offset centres the popup over the anchor, and the y offset moves it up so its
        // bottom sits at the anchor's vertical middle. Example: an anchor 200 px wide and 100 px
        // tall with a popup of 270 by 165 px gives x = (200 - 270) / 2 = -35 and y = -(165 + 50) =
        // -215.
        popupWindow.showAsDropDown(anchorView, (anchorWidth - popWidth) / 2, -(popHeight + anchorHeight / 2));

    }

    @Override
    public void onDismiss() {
        System.out.println();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == id.delete_item) {
            popupWindow.dismiss();
            // The id is read before the item is removed. The server delete then runs on a worker,
            // and the row is already gone locally whatever the server answers.
            final String noticeId = noticeList.get(currentPosition).getNrId();
            noticeList.remove(currentPosition);
            noticeAdapter.notifyItemRemoved(currentPosition);
            HttpManager.getInstance().executeRequest(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().deleteNoticeItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, noticeId);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NoticeActivityEvent event) {
        int eventType = event.getEventType();

        // Type 3 reloads the list. Type 2 carries an action: 18 removes one notice by id, 20 drops
        // unread items, and 19 clears the list. Types 177 and 179 close the indicators, and type
        // 180 shows the no-more-data toast.
        if(eventType == 3) {
            refresh.autoRefresh();
        }else if (eventType == 2) {
            int actionType = event.getActionType();
            if(actionType == 18){
                String noticeId = event.getNoticeId();
                int index = getIndexInList(noticeId);
                // getIndexInList returns -1 when the id is not in the list, so an unknown id
                // changes nothing.
                if(index != -1) {
                    noticeList.remove(index);
                    noticeAdapter.notifyItemRemoved(index);
                }
            }
            if (actionType == 20) {
                deleteAllUnread(noticeList);
                noticeAdapter.notifyDataSetChanged();
            }else if(actionType == 19){
                noticeList.clear();
                noticeAdapter.notifyDataSetChanged();
            }

            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        }else if(eventType == 177){
            noticeAdapter.notifyDataSetChanged();
            if (refresh.isRefreshing())
                refresh.refreshComplete();
            refresh.loadMoreComplete();
            if(noticeList.size()>0){
                tishi.setVisibility(View.GONE);
            }else{
                tishi.setVisibility(View.VISIBLE);
            }
        }else if(eventType == 179){
            noticeAdapter.notifyDataSetChanged();
            if (refresh.isRefreshing())
                refresh.refreshComplete();
            refresh.loadMoreComplete();
            if(noticeList.size()>0){
                tishi.setVisibility(View.GONE);
            }else{
                tishi.setVisibility(View.VISIBLE);
            }
        }else if(eventType == 180){
            Utils.showShortToast(MyApplication.getContext(),"没有更多数据了");
        }
    }
    /**
     * Linear scan that returns the index of the first item whose NrId matches, or -1 if none does.
     */
    private int getIndexInList(String noticeId) {
        for(int i=0;i<noticeList.size();i++){
            NoticeItem item = noticeList.get(i);
            if(item.getNrId().equals(noticeId)){
                return i;
            }
        }
        return -1;
    }

    private void updateAllRead(ArrayList<NoticeItem> noticeList) {
        for(int i=0;i<noticeList.size();i++){
            NoticeItem noticeItem = noticeList.get(i);
            noticeItem.setIsRead("1");
        }
    }

    private void deleteAllUnread(ArrayList<NoticeItem> noticeList) {
        // Removing through the iterator avoids a ConcurrentModificationException. Only items whose
        // isRead is exactly "0" are dropped.
        Iterator<NoticeItem> iterator = noticeList.iterator();
        while(iterator.hasNext()){
            NoticeItem item = iterator.next();
            String isRead = item.getIsRead();
            if(isRead.equals("0")){
                iterator.remove();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for the year that ends now, in seconds since the epoch.
        long second = System.currentTimeMillis() / 1000;
       getDataFromServer(true, noticeType, second);
    }

    @Override
    public void onLoading() {
        long second;
        // A load-more asks for the year that ends at the last item's post time, so older notices
        // follow. With an empty list it falls back to now, the same as a refresh, but the page is
        // appended instead of replacing the list.
        if(noticeList.size()>0){
            String postDatetime = noticeList.get(noticeList.size()-1).getPostDatetime();
            second = ChatTimeUtil.string2Second(postDatetime);
        }else{
            second = System.currentTimeMillis() / 1000;
        }
        getDataFromServer(false, noticeType, second);

    }
}
