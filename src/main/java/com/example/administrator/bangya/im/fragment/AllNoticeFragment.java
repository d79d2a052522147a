package com.example.administrator.bangya.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.NoticeAdapter;
import com.example.administrator.bangya.im.bean.NoticeData;
import com.example.administrator.bangya.im.bean.NoticeItem;
import com.example.administrator.bangya.im.callback.OnNoticeItemClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.notice.NoticInfo;
import com.example.administrator.bangya.tintdialog_box_class.WorkPrivilegeprompt;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import aldaza.remote.RecyclerDivider3;

/**
 * The "all notices" tab of the notice center: read and unread notices of the last year, newest
 * first, 200 a page; older pages load by moving the time window back. A tap opens the ticket or
 * the notice page and marks it read; a long press offers to delete it.
 */
public class AllNoticeFragment extends Fragment implements OnNoticeItemClickListener, View.OnClickListener,
        PullRefreshLayout.OnRefreshListener {

    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILED = 2;
    private static final int NO_MORE = 3;

    private PullRefreshLayout refresh;
    private View tishi;
    private ArrayList<NoticeItem> noticeList;
    private NoticeAdapter noticeAdapter;
    private PopupWindow popupWindow;
    private int popWidth;
    private int popHeight;
    private int currentPosition;
    private boolean is_goto_ticket_detail;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what == LOAD_SUCCESS) {
                ArrayList<NoticeItem> page = (ArrayList<NoticeItem>) msg.obj;
                if (msg.arg1 == 1) {
                    noticeList.clear();
                }
                noticeList.addAll(page);
                if (page.isEmpty() && msg.arg1 != 1) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.im_no_more));
                }
            } else if (msg.what == LOAD_FAILED) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }
            noticeAdapter.notifyDataSetChanged();
            if (refresh.isRefreshing()) {
                refresh.refreshComplete();
            }
            refresh.loadMoreComplete();
            tishi.setVisibility(noticeList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_notice_layout, container, false);
        tishi = view.findViewById(R.id.tishi);
        refresh = view.findViewById(R.id.all_notice_refresh);
        view.findViewById(R.id.all_load_progress).setVisibility(View.GONE);
        RecyclerView recycler = view.findViewById(R.id.all_notice_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, 0, 0));
        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        refresh.setHeaderView(new WhiteBackHeader(getActivity()));
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        refresh.setFooterView(new WhiteBackFooter(getActivity()));
        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList);
        noticeAdapter.setOnItemClickListener(this);
        recycler.setAdapter(noticeAdapter);
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        is_goto_ticket_detail = preferences.getBoolean("is_goto_ticket_detail", false);
        refresh.autoRefresh();
        return view;
    }

    private void getDataFromServer(final boolean isRefresh, final long second) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                NoticeData data = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD,
                        Constant.AGENT_ID, Constant.SERVICE_ID, "all", String.valueOf(second - 31536000L), String.valueOf(second), "1", "200");
                Message message = handler.obtainMessage();
                if (data == null) {
                    message.what = LOAD_FAILED;
                } else {
                    ArrayList<NoticeItem> page = new ArrayList<>();
                    if (data.getStatus().equals("0") && data.getNoticeList() != null) {
                        page.addAll(data.getNoticeList());
                    }
                    message.what = LOAD_SUCCESS;
                    message.arg1 = isRefresh ? 1 : 0;
                    message.obj = page;
                }
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onRefresh() {
        getDataFromServer(true, System.currentTimeMillis() / 1000);
    }

    @Override
    public void onLoading() {
        long second;
        if (noticeList.size() > 0) {
            // the window ends just before the oldest notice shown
            second = ChatTimeUtil.string2Second(noticeList.get(noticeList.size() - 1).getPostDatetime()) - 1;
        } else {
            second = System.currentTimeMillis() / 1000;
        }
        getDataFromServer(false, second);
    }

    private void markRead(final String noticeId) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, noticeId);
            }
        });
    }

    @Override
    public void itemClick(View view, int position) {
        if (position > noticeList.size() - 1) {
            return;
        }
        NoticeItem noticeItem = noticeList.get(position);
        String contentType = noticeItem.getContentType();
        String noticeId = noticeItem.getNrId();
        boolean unread = "0".equals(noticeItem.getIsRead());
        if (contentType.equals("2")) {
            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            boolean tickt = sharedPreferences.getBoolean("ticket", false);
            boolean underline = sharedPreferences.getBoolean("underline", false);
            if (!tickt && !underline) {
                WorkPrivilegeprompt workPrivilegeprompt = new WorkPrivilegeprompt(getActivity());
                workPrivilegeprompt.tint();
                return;
            }
            try {
                if (is_goto_ticket_detail) {
                    int tid = Integer.parseInt(noticeItem.getTicketId());
                    Intent intent = new Intent(getActivity(), WorkOrderInfo_company.class);
                    intent.putExtra("tid", tid);
                    startActivity(intent);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.wuxiaogongdanid), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (contentType.equals("1")) {
            Intent intent = new Intent(getActivity(), NoticInfo.class);
            intent.putExtra("url", noticeItem.getContentUrl());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            return;
        }
        noticeItem.setIsRead("1");
        noticeAdapter.notifyItemChanged(position);
        if (unread) {
            markRead(noticeId);
        }
    }

    @Override
    public void itemLongClick(View view, int position) {
        currentPosition = position;
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_delete_notice, null);
            LinearLayout deleteItem = popupView.findViewById(R.id.delete_item);
            deleteItem.setOnClickListener(this);
            popWidth = Dev.dp2px(getActivity(), 90);
            popHeight = Dev.dp2px(getActivity(), 55);
            popupWindow = new PopupWindow(popupView, popWidth, popHeight, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(view, (view.getWidth() - popWidth) / 2, -(popHeight + view.getHeight() / 2));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_item) {
            popupWindow.dismiss();
            if (currentPosition > noticeList.size() - 1) {
                return;
            }
            final String noticeId = noticeList.get(currentPosition).getNrId();
            noticeList.remove(currentPosition);
            noticeAdapter.notifyItemRemoved(currentPosition);
            tishi.setVisibility(noticeList.size() > 0 ? View.GONE : View.VISIBLE);
            HttpManager.getInstance().executeRequest(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().deleteNoticeItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, noticeId);
                }
            });
        }
    }
}
