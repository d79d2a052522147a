/*
 * Shows a paged, pull-to-refresh list of work orders for the filter and title taken from the
 * launching intent. onCreate reads the extras, and initView wires the list, the scroll-to-top
 * button and the refresh listeners, then starts the first load. Each load runs requestData on a
 * new thread, which builds the URL from the page counter x, parses the reply into groups of
 * WorkOrderList rows and posts them to handler. handler runs on the main thread and replaces or
 * appends adapter contents, or ends the refresh and rolls x back when a pull-up fails. Fields x
 * and wim are touched by both the worker thread and the handler.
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
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderAdapter2;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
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

/**
 * Adds itself to ActivityColleror in onCreate and removes itself in onDestroy, so the collector
 * holds it between those two calls.
 */
public class ZxingWorklist extends BaseActivity {
    /**
     * Page number sent as "page" in the request URL. It starts at 1, is reset to 1 on pull-down,
     * goes up by one on pull-up, and goes back down by one when that pull-up brings no page.
     */
    private int x = 1;
    /**
     * Pull-to-refresh wrapper; listView1 below is its inner ListView, used for jumping back to the
     * top.
     */
    private PullToRefreshListView listview;
    private WorkorderAdapter2 workadapter;
    /**
     * Last WorkorderIsMian parsed by requestData on the worker thread; the handler passes it to
     * the adapter for code 2.
     */
    private WorkorderIsMian wim;
    private ListView listView1;
    /**
     * Fixed tag "chaxun", set in onCreate and passed to the adapter on every replace and append.
     */
    private String rid;
    private TextView titlename;
    private View goback;
    private ProgressBar progressBar;
    private ImageView totop;
    /**
     * Taken from the "filter" extra and appended to the request URL as the filter parameter;
     * filtertitle is shown as the screen title.
     */
    private String filter;
    private String filtertitle;
    private int y = 1;

    /**
     * Runs on the main thread and applies the results posted by requestData's worker thread.
     * Codes: 1 means the reply was empty, 2 refreshes with wim, 3 replaces the list, 4 appends a
     * page, and 5 ends a request that brought no page; 1 and 5 undo a pull-up's page increment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                progressBar.setVisibility(View.GONE);
                if (msg.arg1 == 2) {
                    x--;
                }
                listview.onRefreshComplete();
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (msg.what == 2) {
                // The list travels serialized in the message Bundle under "list", the same key
                // requestData writes, so the cast matches what was put there.
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                listview.onRefreshComplete();
                // wim holds whatever element the last parsed group supplied, so the adapter sees
                // only that one.
                workadapter.refresh(list, wim);
            } else if (msg.what == 3) {
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.replace(list, rid);
                listview.onRefreshComplete();
            } else if (msg.what == 4) {
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.add(list, rid);
                listview.onRefreshComplete();
            } else if (msg.what == 5) {
                // A status other than "00" ends paging; the decrement keeps the next pull-up asking
                // for the same page number again.
                if (msg.arg1 == 2) {
                    x--;
                }
                listview.onRefreshComplete();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered before super.onCreate so that it is in ActivityColleror
        // before initView runs.
        ActivityColleror.addActivitymain(ZxingWorklist.this);
        setContentView(R.layout.activity_zxing_worklist);
        Intent intent = getIntent();
        // The extras and rid are set before super.onCreate, so they already hold values when the
        // title and request code read them.
        filter = intent.getStringExtra("filter");
        filtertitle = intent.getStringExtra("filtertitle");
        rid = "chaxun";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        titlename.setText(filtertitle);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.finish(ZxingWorklist.this);
            }
        });

        listview = (PullToRefreshListView) findViewById(R.id.work_daichuli);
        progressBar = (ProgressBar) findViewById(R.id.work_pro);
        listView1 = listview.getRefreshableView();
        totop = (ImageView) findViewById(R.id.totop);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting position 0 scrolls the inner list back to its first row.
                listView1.setSelection(0);
            }
        });
        setRefreshListViewListener(listview);
        initRefreshListView(listview);
        workadapter = new WorkorderAdapter2(getLayoutInflater(), this);
        listview.setAdapter(workadapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows only when the first visible position is exactly 10 and hides at
                // 0; at any other position it keeps its last state, so at 11 or 20 it stays
                // visible.
                if (firstVisibleItem == 10) {
                    totop.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    totop.setVisibility(View.GONE);
                }
            }
        });

        // The first load uses mode 1, so its result replaces the adapter contents through code 3
        // rather than appending.
        requestData(1);
    }

    private void setRefreshListViewListener(PullToRefreshListView listApply) {
        listApply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the replace load ask for the first page again.
                x = 1;
                requestData(1);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is incremented before the request, so when no page comes back
                // the handler must decrement it again.
                x += 1;
                requestData(2);
            }
        });
    }


    /**
     * Mode i picks how a good reply is applied: 0 posts code 2 (refresh with wim), 1 posts code 3
     * (replace), 2 posts code 4 (append). i also rides in arg1 of codes 1 and 5, so the handler
     * knows whether to undo a pull-up's increment. x is read on the worker thread when the URL is
     * built.
     */
    public void requestData(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // Page size is fixed at 10, and the page number comes from x at this moment.
                String reurl = APIddress.APIBASEURL + APIddress.GETZXINGWORKLIST + "version=" + "2" + "&UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&page=" + x + "&pageSize=" + 10 + "&SupportID=" + LoginMessage.getInstance().uid + "&VendorID=" + LoginMessage.getInstance().companyid + "&filter=" + filter;
                String sources;
                sources = RequsetManagerApp.getInstance().get(reurl);

                // An empty reply counts as a network failure. A non-"00" status, or a "00" without
                // a body, ends the pull as "03" does.
                if (sources.equals("")) {
                    handler.obtainMessage(1, i, 0).sendToTarget();
                } else {
                    // Only the text after the last "APIResult;" marker is kept and the marker is
                    // put back in front. Example: "abcAPIResult;00;BODYz" becomes
                    // "APIResult;00;BODYz", whose second ';'-separated part "00" is the status.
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
                                // The body must hold a "ticket" array; each element is an object
                                // whose every key maps to an array of rows, and each key becomes
                                // one inner list.
                                Object ticket = jsonObject.get("ticket");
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
                                            // Element 6 of each row array is read as
                                            // WorkorderIsMian instead of WorkOrderList and turned
                                            // into a row with an empty value and isMine as its
                                            // title.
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
                                        // A closing row whose value is the group's key goes last,
                                        // so every inner list ends with its key.
                                        WorkOrderList workOrderList1 = new WorkOrderList();
                                        workOrderList1.value = key;
                                        list1.add(workOrderList1);
                                        list.add(list1);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A JSONException only stops filling the list; the groups built before
                            // it are still posted below.
                            if (i == 0) {
                                Message message = new Message();
                                message.what = 2 ;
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
        // Pairs with addActivitymain in onCreate.
        ActivityColleror.removeActivitymain(ZxingWorklist.this);
    }
}
