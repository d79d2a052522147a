package com.example.administrator.bangya.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnreadNoticeFragment extends Fragment implements OnNoticeItemClickListener, PopupWindow.OnDismissListener,
        View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    private RecyclerView recycler;
    private PullRefreshLayout refresh;
    private ProgressBar progressBar;
    private ArrayList<NoticeItem> noticeList;
    private NoticeAdapter noticeAdapter;
    private PopupWindow popupWindow;
    private int popHeight, popWidth;
    private int currentPosition;
    private View tishi;
    private boolean is_goto_ticket_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can still arrive while
        // the view is gone between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.unread_notice_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tishi = view.findViewById(R.id.tishi);
        refresh = (PullRefreshLayout) view.findViewById(R.id.unread_notice_refresh);
        progressBar = (ProgressBar) view.findViewById(R.id.unread_load_progress);
        recycler = (RecyclerView) view.findViewById(R.id.unread_notice_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, 0, Color.parseColor("#f7f7f7")));
        recycler.setItemAnimator(new DefaultItemAnimator());
        //设置可以上拉加载和下拉刷新的页面
        refresh.setRefreshTriggerDistance(130);//下拉刷新需要的触发距离
        refresh.setLoadTriggerDistance(120);//上拉加载需要的触发距离
        refresh.setHeaderView(new WhiteBackHeader(getActivity()));//自定义刷新header
        refresh.setLoadMoreEnable(true);//是否启用上拉加载
        refresh.setOnRefreshListener(this);//刷新回调
        refresh.setFooterView(new WhiteBackFooter(getActivity()));//自定义加载footer

        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList);
        noticeAdapter.setOnItemClickListener(this);
        recycler.setAdapter(noticeAdapter);
        // autoRefresh triggers onRefresh, which loads the first page as soon as the view is built.
        refresh.autoRefresh();
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Read once per view creation. A change to this flag only takes effect after the view is
        // recreated.
        is_goto_ticket_detail = preferences.getBoolean("is_goto_ticket_detail", false);
    }

    private void getDataFromServer(final boolean is_refresh, final long lastime) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                NoticeData data = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME
                        , Constant.PASS_WORD
                        , Constant.AGENT_ID
                        , Constant.SERVICE_ID
                        , "noread", String.valueOf(lastime - 31536000), String.valueOf(lastime)
                        , "1", "50");
                if (data != null) {
                    // noticeList is changed and the adapter told on the main thread, before event
                    // 178 arrives there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (is_refresh) {
                                noticeList.clear();
                            }
                            if (data.getStatus().equals("0")) {
                                noticeList.addAll(data.getNoticeList());
                                data.getHasNext();
                            }
                            noticeAdapter.notifyDataSetChanged();
                        }
                    });
                    NoticeActivityEvent eventData = new NoticeActivityEvent();
                    eventData.setEventType(178);
                    EventBus.getDefault().post(eventData);
                    //上拉加载的时候并且没有更多数据的时候
                    if (data.getNoticeList() == null || data.getNoticeList().size() == 0) {
                        if (!is_refresh) {
                            NoticeActivityEvent eventData2 = new NoticeActivityEvent();
                            eventData2.setEventType(181);
                            EventBus.getDefault().post(eventData2);
                        }
                    }
                } else {
                    // Event 176 means the request returned null. The list is left as it was, apart
                    // from being cleared on refresh.
                    NoticeActivityEvent eventData = new NoticeActivityEvent();
                    eventData.setEventType(176);
                    EventBus.getDefault().post(eventData);
                }
            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(View v, int position) {
        //防止数组越界
        if (position > noticeList.size() - 1) {
            return;
        }
        final NoticeItem item = noticeList.get(position);
        final String noticeId = item.getNrId();
        String type = item.getContentType();
        // Content type "2" is a ticket notice and "1" is a plain notice. Any other type does
        // nothing.
        if (type.equals("2")) {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            boolean ticket = preferences.getBoolean("ticket",false);
            boolean underline = preferences.getBoolean("underline",false);
            // Without either the "ticket" or the "underline" permission, the user only sees a
            // prompt, and the notice stays unread and listed.
            if (!ticket&&!underline){
                new WorkPrivilegeprompt(getActivity()).tint();
            }else{
           //工单
            String tid = item.getTicketId();
            try {
                if (is_goto_ticket_detail){
                    // A tid that is not numeric throws here, skipping the removal and the
                    // read-status call, and a toast is shown instead.
                    int id = Integer.parseInt(tid);
                    Intent intent = new Intent(getActivity(), WorkOrderInfo_company.class);
                    intent.putExtra("tid", id);
                    startActivity(intent);
                }
                        // A ticket notice is removed from the unread list and marked read whether
                        // or not the detail screen was opened.
                        noticeList.remove(position);
                        noticeAdapter.notifyItemRemoved(position);
                        HttpManager.getInstance().executeRequest(new Runnable() {
                            @Override
                            public void run() {
                                RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME
                                        , Constant.PASS_WORD
                                        , Constant.AGENT_ID
                                        , Constant.SERVICE_ID
                                        , noticeId);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.wuxiaogongdanid), Toast.LENGTH_SHORT).show();
            }}
            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("1")) {
            //通知
            Intent intent = new Intent();
            intent.putExtra("url", item.getContentUrl());
            intent.setClass(getActivity(), NoticInfo.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            HttpManager.getInstance().executeRequest(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME
                            , Constant.PASS_WORD
                            , Constant.AGENT_ID
                            , Constant.SERVICE_ID
                            , noticeId);
                }
            });
        }
    }

    @Override
    public void itemLongClick(View v, final int position) {
        // The long-pressed position is saved for the delete action in onClick. If the list changes
        // while the popup is open, a different item may be deleted.
        currentPosition = position;
        showPopupWindow(v);
    }

    private void showPopupWindow(View view) {
        // The popup is built once and reused, so its size and listeners are set only on the first
        // long press.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_delete_notice, null);
            LinearLayout deleteItem = (LinearLayout)contentView.findViewById(R.id.delete_item);
            deleteItem.setOnClickListener(this);
            popWidth = Dev.dp2px(getActivity(),90);
            popHeight = Dev.dp2px(getActivity(),55);
            popupWindow = new PopupWindow(contentView,popWidth,popHeight,false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
        }
        int vheight = view.getHeight();
        int vwidth = view.getWidth();
        // This centres the popup horizontally over the row and lifts it above the row's vertical
        // middle. For example, a 300px-wide, 100px-high row with a 90×55px popup gives an offset
        // of (105, -105).
        popupWindow.showAsDropDown(view,(vwidth-popWidth)/2,-(vheight/2+popHeight));
    }

    @Override
    public void onDismiss() {
        System.out.println();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_item:
                // The popup is dismissed first. The item is then removed locally right away, and
                // the server delete runs in the background with its result ignored.
                popupWindow.dismiss();
                final String noticeId = noticeList.get(currentPosition).getNrId();
                noticeList.remove(currentPosition);
                noticeAdapter.notifyItemRemoved(currentPosition);
                HttpManager.getInstance().executeRequest(new Runnable() {
                    @Override
                    public void run() {
                        RequestManager.getInstance().deleteNoticeItem(Constant.USER_NAME
                            , Constant.PASS_WORD
                            , Constant.AGENT_ID
                            , Constant.SERVICE_ID
                            , noticeId);
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NoticeActivityEvent eventData) {
        //收到未读message
        if (eventData.getEventType() == 1) {
            NoticeItem item = eventData.getNoticeItem();
            if (item != null) {
                // New unread notices go to the top. The view scrolls to position 0 even when the
                // item is null.
                noticeList.add(0, item);
                noticeAdapter.notifyItemInserted(0);
            }
            recycler.scrollToPosition(0);
            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        }//收到删除未读/已读消息通知
        else if (eventData.getEventType() == 3) {
            // Action 17 deletes a single notice by id. Any other action clears the whole list.
            if (eventData.getActionType() == 17) {//说明是一条的删除
                int index = getIndexInList(eventData.getNoticeId());
                if (index != -1) {
                    noticeList.remove(index);
                    noticeAdapter.notifyItemRemoved(index);
                }
            } else {
                //删除全部的时候
                noticeList.clear();
                noticeAdapter.notifyDataSetChanged();
            }
            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        }//获取通知的时候返回了结果
        else if (eventData.getEventType() == 178) {
            noticeAdapter.notifyDataSetChanged();
            // The refresh is completed only if one is running, but load-more is always completed,
            // so both refresh and load-more paths end here.
            if (refresh.isRefreshing()) {
                refresh.refreshComplete();
            }
            refresh.loadMoreComplete();
            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        }//访问网络发生错误
        else if (eventData.getEventType() == 176) {
            noticeAdapter.notifyDataSetChanged();
            if (refresh.isRefreshing()) {
                refresh.refreshComplete();
            }
            refresh.loadMoreComplete();
            if (noticeList.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
            Toast.makeText(getActivity(), getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
        }//删除已读or未读
        else if (eventData.getEventType() == 2) {
            // Action 18 deletes a single notice for event 2. Unlike event 3, the empty hint is not
            // updated here.
            if (eventData.getActionType() == 18) {
                int index = getIndexInList(eventData.getNoticeId());
                if (index != -1) {
                    noticeList.remove(index);
                    noticeAdapter.notifyItemRemoved(index);
                }
            } else {
                //删除全部的时候
                noticeList.clear();
                noticeAdapter.notifyDataSetChanged();
            }
        } else if (eventData.getEventType() == 181) {
            Utils.showShortToast(MyApplication.getContext(), "没有更多数据了");
        }
    }

    /**
     * Returns the first match or -1. noticeId must not be null.
     */
    private int getIndexInList(String noticeId) {
        for (int i = 0; i < noticeList.size(); i++) {
            if (noticeId.equals(noticeList.get(i).getNrId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        getDataFromServer(true, System.currentTimeMillis() / 1000);
    }

    @Override
    public void onLoading() {
        long lastime = 0;
        if (noticeList.size() > 0) {
            // Paging is by time. The next page ends at the post time of the oldest item shown, so
            // items sharing that second can be fetched again.
            lastime = ChatTimeUtil.string2Second(noticeList.get(noticeList.size() - 1).getPostDatetime());
        } else {
            lastime = System.currentTimeMillis() / 1000;
        }
        getDataFromServer(false, lastime);
    }
}
