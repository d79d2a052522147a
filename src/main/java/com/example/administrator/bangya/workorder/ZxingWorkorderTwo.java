/*
 * Lists the work orders linked to a scanned code. The code's text arrives as the "qcodeIndo"
 * extra, is shown as the title and is Base64-encoded into the request URL. onCreate binds the
 * views with ButterKnife, sets up the adapter, refresh listeners and scroll-to-top button, then
 * loads page 1. requestData fetches and parses on a new thread and posts result codes to handler,
 * which updates the adapter on the main thread. Pull-down resets the page counter x and pull-up
 * advances it; the handler rolls it back when a pull-up brings nothing.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderAdapter2;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxingWorkorderTwo extends AppCompatActivity {

    /**
     * These views are filled by ZxingWorkorderTwo$$ViewBinder during ButterKnife.bind, which is
     * why they are package-visible; they are null until that call in onCreate.
     */
    TextView titlename;
    ImageView go;
    RelativeLayout goback;
    ImageView goxinjian;
    RelativeLayout title;
    PullToRefreshListView workDaichuli;
    ImageView totop;
    ProgressBar workPro;
    RelativeLayout statusBar;

    /**
     * Scanned code text from the intent, shown as the title and sent Base64-encoded as qcodeInfo.
     */
    private String qcodeIndo;
    private WorkorderAdapter2 workadapter;
    private ListView listView1;
    private WorkorderIsMian wim;
    /**
     * Page number sent as "page". It is reset on pull-down, incremented on pull-up, and
     * decremented when that pull-up brings no page.
     */
    int x = 1;
    /**
     * Handles the codes requestData posts: 1 is an empty reply with a toast, 2 refreshes with wim,
     * 3 replaces, 4 appends and 5 brings no page. The adapter tag here is "screen". The progress
     * bar is hidden on every message, so any first result removes it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            workPro.setVisibility(View.GONE);
            if (msg.what == 1) {
                if (msg.arg1 == 2) {
                    x--;
                }
                workDaichuli.onRefreshComplete();
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (msg.what == 2) {
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.refresh(list, wim);
            } else if (msg.what == 3) {
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.replace(list, "screen");
                workDaichuli.onRefreshComplete();
            } else if (msg.what == 4) {
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.add(list, "screen");
                workDaichuli.onRefreshComplete();
            } else if (msg.what == 5) {
                if (msg.arg1 == 2) {
                    x--;
                }
                workDaichuli.onRefreshComplete();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView comes before ButterKnife.bind because bind finds views in the inflated
        // layout, and statusBar can only be sized after bind has filled it.
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(ZxingWorkorderTwo.this);
        setContentView(R.layout.activity_zxing_workorder_two);

        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);

        Intent intent = getIntent();
        qcodeIndo = intent.getStringExtra("qcodeIndo");
        // The raw scanned text becomes the title; only the request uses its Base64 form.
        titlename.setText(qcodeIndo);

        workadapter = new WorkorderAdapter2(getLayoutInflater(), this);
        workDaichuli.setAdapter(workadapter);

        listView1 = workDaichuli.getRefreshableView();


        totop = (ImageView) findViewById(R.id.totop);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView1.setSelection(0);
            }
        });


        setRefreshListViewListener(workDaichuli);
        initRefreshListView(workDaichuli);
        // This adapter replaces the one set above, and the handler's refresh, replace and add
        // calls reach this one.
        workadapter = new WorkorderAdapter2(getLayoutInflater(), this);
        workDaichuli.setAdapter(workadapter);

        workDaichuli.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The button shows only when the first visible position is exactly 10 and hides at
                // 0; anywhere else it keeps its last state.
                if (firstVisibleItem == 10) {
                    totop.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    totop.setVisibility(View.GONE);
                }
            }
        });

        // Mode 1 means the first result replaces the adapter contents through code 3.
        requestData(1);

    }


    private void setRefreshListViewListener(PullToRefreshListView listApply) {
        listApply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the replace load start from the first page.
                x = 1;
                requestData(1);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The increment happens before the request; the handler undoes it when no page
                // comes back.
                x += 1;
                requestData(2);
            }
        });
    }


    /**
     * Mode i picks how a good reply is applied: 1 replaces through code 3, 2 appends through code
     * 4 and 0 posts code 2. i also rides in arg1 of codes 1 and 5, so a failed pull-up can undo
     * its increment. x is read here on the worker thread when the URL is built.
     */
    public void requestData(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // The code text is Base64-encoded before going into qcodeInfo, and the reply is
                // fetched with getGBK instead of get.
                String bas64 = BASE64.base64Encode(qcodeIndo);
                String reurl = APIddress.APIBASEURL + APIddress.ERWEIMAWORK + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&VendorID=" + LoginMessage.getInstance().companyid + "&page=" + x + "&pageSize=" + 10 + "&qcodeInfo=" + bas64;
                String sources;
                sources = RequsetManagerApp.getInstance().getGBK(reurl);
                System.out.println("扫码展示多个工单==" + bas64);
                // An empty reply is treated as a network error, and any status other than "00", or
                // a "00" without a body, ends the pull as "03" does.
                if (sources.equals("")) {
                    handler.obtainMessage(1, i, 0).sendToTarget();
                } else {
                    // Text before the last "APIResult;" marker is dropped and the marker is
                    // restored. Example: "abcAPIResult;00;BODYz" gives status "00" as the second
                    // ';'-separated part.
                    String[] source1 = sources.split("APIResult;");
                    String source = "APIResult;" + source1[source1.length - 1];
                    //获取状态码
                    String[] springs = source.split("\\;");

                    if (springs[1].equals("00")) {

                        List<List<WorkOrderList>> list = new ArrayList<>();
                        //状态码为00时的切割拼接
                        String sprint2 = source.substring(13, source.length() - 1);
                        if (!sprint2.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(sprint2);
                                Object ticket = jsonObject.get("ticket");
                                // Each element of "ticket" is an object whose every key maps to an
                                // array of rows; each key becomes one inner list.
                                JSONArray jsonArray1 = new JSONArray(ticket.toString());
                                for (int o = 0; o < jsonArray1.length(); o++) {

                                    Object o1 = jsonArray1.get(o);
                                    JSONObject jsonObject1 = new JSONObject(o1.toString());
                                    Iterator<String> keys = jsonObject1.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        Object o2 = jsonObject1.get(key);
                                        JSONArray jsonArray = new JSONArray(o2.toString());
                                        List<WorkOrderList> list1 = new ArrayList<>();
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            // Element 6 of each row array is parsed as
                                            // WorkorderIsMian and shown as a row with an empty
                                            // value and isMine as its title; wim keeps the one
                                            // from the last group parsed.
                                            if (j == 6) {
                                                Object o3 = jsonArray.get(j);
                                                wim = JsonUtil.parser(o3.toString(), WorkorderIsMian.class);
                                                WorkOrderList workOrderList = new WorkOrderList();
                                                workOrderList.value = "";
                                                workOrderList.title = wim.isMine;
                                                list1.add(workOrderList);
                                            } else {
                                                Object o3 = jsonArray.get(j);
                                                WorkOrderList workOrderList = JsonUtil.parser(o3.toString(), WorkOrderList.class);
                                                list1.add(workOrderList);
                                            }
                                        }
                                        // Each inner list ends with a row whose value is the
                                        // group's key.
                                        WorkOrderList workOrderList1 = new WorkOrderList();
                                        workOrderList1.value = key;
                                        list1.add(workOrderList1);
                                        list.add(list1);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // After a JSONException the groups built so far are still posted.
                            if (i == 0) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else if (i == 1) {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else if (i == 2) {
                                Message message = new Message();
                                message.what = 4;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } else {
                            handler.obtainMessage(5, i, 0).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(5, i, 0).sendToTarget();
                    }
                }
            }
        }).start();
    }

    public void initRefreshListView(PullToRefreshListView mListView) {
        //设置刷新模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新显示内容
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新显示内容
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载中");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 下来达到一定距离时，显示的提示
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(ZxingWorkorderTwo.this);
    }

    /**
     * The view binder calls this when goback is clicked; it closes the screen through
     * Utils.finish.
     */
    public void onViewClicked() {
        Utils.finish(this);
    }
}
