/*
 * Lists the notices and opens one in NoticInfo when tapped. A pull-to-refresh fetch runs on a
 * background thread, fills the shared list and then posts a result code to the Handler. The
 * Handler ends the refresh animation and either pushes the list into the adapter or shows a toast.
 * Tapping a row opens that notice's page and, if it was unread, marks it read both locally and on
 * the server.
 */
package com.example.administrator.bangya.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.callcenter.callback.OnItemClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.yingyong.NoticeInfo;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticList extends BaseActivity implements PullRefreshLayout.OnRefreshListener, OnItemClickListener {


    View userinfoStatusBarView;
    ImageView detailBackImage;
    LinearLayout goBack;
    ConstraintLayout title;
    RecyclerView recycler;
    PullRefreshLayout refresh;

    private NoticListAdapter noticListAdapter;
    /**
     * Shared between the fetch thread, which refills it, and the main thread, which reads it for
     * taps and for adapter refreshes.
     */
    private List<NoticeInfo> list = new ArrayList<>();

    /**
     * Result codes from getData: 1 shows the new list, 2 reports a network or parse failure, and 3
     * shows the server's own message. Every branch first ends any running refresh and load-more,
     * so the pull header never stays spinning.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                // The adapter keeps its own copy of the list, so new data appears only through
                // this call.
                noticListAdapter.ref(list);
            } else if (msg.what == 2) {
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            } else if (msg.what == 3) {
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                refresh.loadMoreComplete();
                // Message text placed by getData under the key "message" when the server returns a
                // non-zero code.
                String message = msg.getData().getString("message");
                Utils.showShortToast(MyApplication.getContext(), message);

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic_list);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
        ActivityColleror.addActivitymain(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // 8dp converted to pixels for this device and passed as the third argument to
        // RecyclerDivider3.
        int color = Dev.dp2px(this, 8.0F);
        recycler.addItemDecoration(new RecyclerDivider3(this, 1, color, 0));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Pull distances are given in raw units as passed to the library: 130 to trigger a refresh
        // and 120 to trigger load-more.
        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        WhiteBackHeader header = new WhiteBackHeader(this);
        header.setBottomMargin(Dev.dp2px(this, 8.0F));
        refresh.setHeaderView(header);
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        noticListAdapter = new NoticListAdapter(list, this);
        recycler.setAdapter(noticListAdapter);
        noticListAdapter.setOnItemClickListener(this);
        // Called last, after the listener and adapter are in place, so the refresh it starts can
        // reach onRefresh and the handler.
        refresh.autoRefresh();
    }

    @Override
    protected void initView() {
    }

    /**
     * Runs the network call off the main thread. An empty response, or JSON that fails to parse,
     * sends code 2. Code is read through String.valueOf, so both 0 and "0" count as success.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String result = getNetWork.getGonggao();
                if (!result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            // The list is cleared only on success, so a failed refresh keeps the
                            // previous entries on screen.
                            list.clear();
                            Object obj = jsonObject.get("data");
                            JSONArray jsonArray = new JSONArray(obj.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NoticeInfo info = JsonUtil.parser(jsonArray.get(i).toString(), NoticeInfo.class);
                                // Only entries whose isDel is "0" are kept. For example, with
                                // three entries whose isDel values are "0", "1" and "0", two are
                                // listed.
                                if (info.isDel.equals("0")) {
                                    list.add(info);
                                }
                            }
                            handler.sendEmptyMessage(1);
                        } else {
                            String message = jsonObject.get("message").toString();
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            msg.what = 3;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }

                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public void onViewClicked() {
        Utils.finish(this);
    }

    /**
     * position comes from the adapter's copy, which matches list because both are refilled
     * together in the handler.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // Because getData keeps only entries with isDel "0", this flag is false for every entry
        // loaded there, so NoticInfo loads the page.
        intent.putExtra("del", !list.get(position).isDel.equals("0"));
        intent.putExtra("url", list.get(position).contentUrl);
        intent.setClass(this, NoticInfo.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The local flag is flipped before the request is sent, so a second tap does not send the
        // update again.
        if (list.get(position).isRead.equals("0")) {
            list.get(position).isRead = "1";
            updateNoticeUnread(list.get(position).nrId);
        }
    }

    /**
     * Same read-status call as in NoticInfo, run on HttpManager's worker with the login values in
     * Constant. Its result is ignored.
     */
    private void updateNoticeUnread(final String noticeId){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().
                        updateNoticeReadStatus(
                                Constant.USER_NAME,
                                Constant.PASS_WORD,
                                Constant.AGENT_ID,
                                Constant.SERVICE_ID,
                                noticeId
                        );
            }
        });
    }

    @Override
    public void onRefresh() {

        getData();
    }

    @Override
    public void onLoading() {
        System.out.println("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
