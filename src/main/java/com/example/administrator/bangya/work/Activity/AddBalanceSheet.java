/*
 * Shows a pageable, filterable list of asset rows for one asset column of a ticket, lets the user
 * collect selected rows, and posts that selection back to the server. Intent extras fix the
 * ticket, table and column identifiers, and worker threads fetch the column template (listmap) and
 * the rows (infomap) through GetNetWork. Results reach the main thread as handler messages, which
 * rebind WorkSpareFormAdapter. EventBus events bring in filter conditions, filter resets and row
 * selections, and selections build up in addinfo. Submitting posts addinfo with the ticket JSON on
 * a worker thread, and m_handler drives the progress dialog and, on success, closes the page after
 * posting a notice.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareFormAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.WorkSparlist;
import com.example.administrator.bangya.workorder.AssetAdditionDetails;
import com.example.administrator.bangya.workorder.WorkSpareShaixuan;
import com.example.administrator.bangya.workorder.WorkSparechongzhi;
import com.example.administrator.bangya.workorder.ZichanAddEvent;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparePostinfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBalanceSheet extends BaseActivity implements View.OnClickListener {
    /**
     * Column template from the server; each map carries a "columnName" and may gain an "isHide"
     * override in getTemplate(). It is also written to shared preferences as JSON before the
     * filter or details screen opens.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Rows currently shown: replaced on first load, on filtering and on pull-down, and extended on
     * pull-up. Worker threads assign it, and the paths that change it then send message 1 so the
     * main thread reads it and rebinds the adapter.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    private String rowId;
    private String tableid;
    private String columnId;
    private String type;
    private PullToRefreshListView workSpareinfo;
    WorkSpareFormAdapter workSpareFormAdapter;
    WorkSparePostinfo workSparePostinfo;
    private ProgressBar regReqCodeGifView;
    /**
     * count is the page number for unfiltered paging and numb is the page number for filtered
     * paging. Both start at 1, are raised before a pull-up request and lowered again when that
     * page comes back empty. For example, count 3 becomes 4, page 4 is empty, and count goes back
     * to 3.
     */
    private int count = 1, numb = 1;
    /**
     * Chooses which counter and which request pull-to-refresh uses: addTemplateifo with the filter
     * body, or getTemplateifoy without it.
     */
    private boolean isshaixuan;  //判断是否是筛选过的数据
    private boolean laiyuan;
    private boolean gaidong;

    /**
     * Views inside the submit dialog; they stay null until tintDialog(String) inflates it, and
     * m_handler messages 3 to 5 write to them.
     */
    private ImageView digimage;
    private ProgressBar digpro;
    private TextView statusText;
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();  //筛选条件
    private View status_bar;
    private Button tijiao;
    private View tishi;
    private TextView chakan;
    private View dayinying;  //遮罩层
    private ImageView shaixuan;
    /**
     * Grows one row at a time on ZichanAddEvent type 3 and is replaced as a whole on type 6;
     * submit() sends it and the chakan link passes it on.
     */
    public List<Map<String, Object>> addinfo = new ArrayList<>();//已选中的数据
    private String tableNameId;
    private String advancedname;
    private String zccolumnId;
    private TextView yixuanzong;
    private String ticket_create_unique_id;
    private String json;
    private InputMethodManager imm;
    private String isopenoutsideex;
    private String outsideexurl;
    private boolean isdianji;
    private TintDialog2 tintDialog;
    /**
     * Per-column display overrides keyed by zccolumnId; each inner map goes from columnName to an
     * isHide value. onCreate replaces it with the "map" extra.
     */
    private Map<String, Map<String, String>> map = new HashMap<>();
    private AlertDialog dialog;
    private View bottom_layout;
    /**
     * Per-column flags keyed by zccolumnId; the "enable" flag decides whether the bottom bar shows
     * and whether a row can be opened for adding.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    /**
     * Every extra is stored before super.onCreate because initView reads zccolumnId and
     * assetAttribute and builds the adapter from these fields. The EventBus registration here is
     * paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(AddBalanceSheet.this);
        setContentView(R.layout.activity_add_balance_sheet);
        ActivityColleror.addActivitymain(AddBalanceSheet.this);
        ActivityColleror.addzichan(AddBalanceSheet.this);
        EventBus.getDefault().register(this);
        rowId = getIntent().getStringExtra("rowId");
        tableid = getIntent().getStringExtra("tableid");
        columnId = getIntent().getStringExtra("columnId");
        type = getIntent().getStringExtra("type");
        advancedname = getIntent().getStringExtra("advancedname");
        tableNameId = getIntent().getStringExtra("tableNameId");
        isopenoutsideex = getIntent().getStringExtra("isopenoutsideex");
        outsideexurl = getIntent().getStringExtra("outsideexurl");
        laiyuan = getIntent().getBooleanExtra("laiyuan", false);
        zccolumnId = getIntent().getStringExtra("zccolumnId");
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");
        json = getIntent().getStringExtra("json");
        // These unchecked casts replace the empty default maps, so a missing extra leaves the
        // field null rather than empty.
        map = (Map<String, Map<String, String>>) getIntent().getSerializableExtra("map");
        assetAttribute = (Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the views, sets up the list and its adapter, then starts the first load through
     * getTemplate().
     */
    @Override
    protected void initView() {
        findViewById(R.id.goback).setOnClickListener(this);
        dayinying = findViewById(R.id.dayinying);
        tishi = findViewById(R.id.tishi);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), status_bar);
        workSpareinfo = (PullToRefreshListView) findViewById(R.id.work_spareinfo);
        setRefreshListViewListener(workSpareinfo);
        initRefreshListView(workSpareinfo);
        workSparePostinfo = new WorkSparePostinfo();
        regReqCodeGifView = (ProgressBar) this.findViewById(R.id.reg_req_code_gif_view);
        yixuanzong = (TextView) findViewById(R.id.yixuanzhong);
        tijiao = (Button) findViewById(R.id.tijiao);
        yixuanzong.setOnClickListener(this::onClick);
        tijiao.setOnClickListener(this);
        tintDialog = new TintDialog2(this);
        shaixuan = (ImageView) findViewById(R.id.shaixuan);
        chakan = (TextView) findViewById(R.id.chakan);
        chakan.setOnClickListener(this);
        shaixuan.setOnClickListener(this);
        bottom_layout=findViewById(R.id.bottom_layout);
        // Unboxes the "enable" flag for this column, so assetAttribute must hold zccolumnId and
        // that entry must hold "enable". When the flag is false, the selection and submit bar is
        // hidden.
        if(!assetAttribute.get(zccolumnId).get("enable")){
            bottom_layout.setVisibility(View.GONE);
        }
        // The adapter receives the current listmap and infomap objects. Later loads replace these
        // fields, and message 1 hands the new lists over through res().
        workSpareFormAdapter = new WorkSpareFormAdapter(getLayoutInflater(), listmap, infomap, AddBalanceSheet.this, rowId, advancedname, tableNameId, laiyuan, zccolumnId, ticket_create_unique_id,assetAttribute);
        // Called when a row is tapped for adding; npm is its index in infomap. The enable flag is
        // checked again, so a disabled column only shows a toast.
        workSpareFormAdapter.setButreturn(new WorkSpareFormAdapter.Butreturn() {
            @Override
            public void back(String userRemarks, String adminRemarks, int npm) {
                if (!assetAttribute.get(zccolumnId).get("enable")) {
                    Utils.showShortToast(MyApplication.getContext(), "不可添加");
                } else {
                    // Posts a type 1 event before leaving. It then saves listmap as JSON under
                    // "zichanbiao" in the "cascade" preferences with commit(), which writes
                    // synchronously before the next screen starts.
                    ZichanAddEvent event = new ZichanAddEvent();
                    event.type = 1;
                    EventBus.getDefault().post(event);
                    SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
                    preferences.edit()
                            .putString("zichanbiao", JsonUtil.objectToString(listmap))
                            .commit();
                    Intent intent = new Intent(AddBalanceSheet.this, AssetAdditionDetails.class);
                    // Passes the tapped row map itself, so npm must be a valid index into the
                    // current infomap.
                    intent.putExtra("infomap", (Serializable) infomap.get(npm));
                    intent.putExtra("laiyuan", false);
                    intent.putExtra("rowId", rowId);
                    intent.putExtra("advancedname", advancedname);
                    intent.putExtra("tableId", tableNameId);
                    intent.putExtra("new", laiyuan);
                    intent.putExtra("columnId", zccolumnId);
                    intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                    intent.putExtras(bundle);
                    // Request code 10 is shared with the filter screen, and onActivityResult
                    // treats both returns the same way.
                    startActivityForResult(intent, 10);
                }
            }
        });
        workSpareinfo.setAdapter(workSpareFormAdapter);
        getTemplate();
    }

    /**
     * Loads the template and the first page of unfiltered rows on a background thread, then posts
     * message 1 so the list rebinds on the main thread.
     */
    public void getTemplate() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getPass() runs before every request in this class, including the paging, filter
                // and submit paths.
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId, tableid, columnId, type, tableNameId);
                // Applies the per-column overrides: for each columnName in map1, the first
                // template row with that "columnName" gets "isHide" set to the override value, and
                // names missing from the template are ignored. For example, {"price":"1"} sets
                // isHide "1" on the template row named price.
                if (map.containsKey(zccolumnId)) {
                    Map<String, String> map1 = map.get(zccolumnId);
//                在这里遍历map1这个返回进行修改赋值
                    Iterator iter = map1.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        System.out.println("key = " + key + ", value = " + value);
                        for (int i = 0; i < listmap.size(); i++) {
                            Map<String, String> demo = listmap.get(i);
                            String s = demo.get("columnName");
                            if (key.equals(s)) {
                                demo.put("isHide", value);
                                break;
                            }
                        }
                    }
                }
                // First page of 10 rows. A null result becomes an empty list, so message 1 shows
                // the empty hint instead of failing on size().
                infomap = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl, json);
                if (infomap == null) {
                    infomap = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void setRefreshListViewListener(PullToRefreshListView workSpareinfo) {
        workSpareinfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down reloads from page 1, with separate requests for filtered and
                // unfiltered mode.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (isshaixuan) {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork getNetWork = new GetNetWork();
                            // Splices the ticket JSON into the serialized filter object by
                            // inserting before its last character, which must be the closing
                            // brace. For example, {"screening":[...]} becomes
                            // {"screening":[...],"ticketInfo":<json>}.
                            String s = JsonUtil.objectToString(workSparePostinfo);
                            StringBuffer buffer = new StringBuffer(s);
                            buffer.insert(s.length() - 1, ",\"ticketInfo\":" + json);
                            s = buffer.toString();
                            // Page size is the larger of the rows already loaded and 10, so the
                            // refresh covers every row already paged in. For example, 25 loaded
                            // rows are refetched as page 1 of size 25, and numb is left unchanged.
                            List<Map<String, Object>> infomap1 = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", 1, infomap.size() > 10 ? infomap.size() : 10, s, tableNameId, isopenoutsideex, outsideexurl);
                            // An empty or failed refresh keeps the old rows and only ends the
                            // refresh animation (message 7).
                            if (infomap1 != null && infomap1.size() > 0) {
                                infomap = infomap1;
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        } else {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork getNetWork = new GetNetWork();
                            List<Map<String, Object>> info = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl, json);
                            if (info != null && info.size() > 0) {
                                infomap = info;
                                // An unfiltered refresh goes back to 10 rows, so count is reset to
                                // page 1 to match.
                                count = 1;
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isshaixuan) {
                    numb++;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork getNetWork = new GetNetWork();
                            String s = JsonUtil.objectToString(workSparePostinfo);
                            StringBuffer buffer = new StringBuffer(s);
                            buffer.insert(s.length() - 1, ",\"ticketInfo\":" + json);
                            s = buffer.toString();
                            List<Map<String, Object>> infomap1 = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", numb, 10, s, tableNameId, isopenoutsideex, outsideexurl);
                            if (infomap1 != null && infomap1.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The append runs through handler.post, so infomap is only
                                        // extended on the main thread; message 1 then rebinds the
                                        // adapter.
                                        infomap.addAll(infomap1);
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                // No more rows: message 2 shows a toast, and numb steps back so
                                // the next pull-up asks for the same page again.
                                handler.sendEmptyMessage(2);
                                numb--;
                            }
                        }
                    }).start();
                } else {
                    count++;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork getNetWork = new GetNetWork();
                            // The worker reads count when it runs, after it was raised just before
                            // start().
                            List<Map<String, Object>> infomaps = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", count, 10, tableNameId, isopenoutsideex, outsideexurl, json);
                            if (infomaps != null && infomaps.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        infomap.addAll(infomaps);
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                handler.sendEmptyMessage(2);
                                count--;
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Enables both pull directions. getLoadingLayoutProxy(false, true) selects only the end
     * loading layout, so these three labels apply to pull-up loading, and the pull-down header
     * keeps its default labels.
     */
    public void initRefreshListView(PullToRefreshListView refreshListView) {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);//可以双向刷新Mode.PULL_FROM_START下拉刷新Mode.PULL_FROM_END上拉刷新
        ILoadingLayout startLabel = refreshListView
                .getLoadingLayoutProxy(false, true);
        startLabel.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));// 刚下拉时，显示的提示
        startLabel.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));// 刷新时
        startLabel.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A filter was applied. The conditions are kept for reopening the filter screen and become the
     * screening body; page 1 is fetched, filtered mode is set, both counters reset to 1 and the
     * icon switches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlist sparlist) {
        shaixuaninfo = sparlist.getLists();
        workSparePostinfo.screening = sparlist.getLists();
        getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
        isshaixuan = true;
        count = 1;
        numb = 1;
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }

    /**
     * The filter was reset: the template and rows reload unfiltered, both counters return to 1,
     * both condition lists are cleared and the icon switches back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparechongzhi sparechongzhi) {
        getTemplate();
        isshaixuan = false;
        count = 1;
        numb = 1;
        shaixuaninfo.clear();
        workSparePostinfo.screening.clear();
        shaixuan.setImageResource(R.mipmap.huishaixuan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        if (noticenworkorder.getType() == 3) {
            gaidong = true;
        }
    }

    /**
     * Selections made elsewhere: type 3 appends one row and type 6 replaces the whole selection,
     * and both refresh the selected count. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ZichanAddEvent event) {
        if (event.type == 3) {
//            添加某条数据
            addinfo.add(event.addinfo);
            setYixuanzong(addinfo.size());
        } else if (event.type == 6) {
//            传入集合全部添加  type为6时，全部替换已选中数据
            addinfo.clear();
            addinfo.addAll(event.addlist);
            setYixuanzong(addinfo.size());
        }

    }

    /**
     * Filtered load: shuju is the serialized WorkSparePostinfo and cts is the page, which is 1
     * from the filter event. A null result shows the not-found toast (message 9), then message 1
     * still rebinds an empty list.
     */
    public void getTemplate(int cts, String shuju) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Same splice as in pull-to-refresh, so shuju must be non-empty and end with its
                // closing brace.
                StringBuffer buffer = new StringBuffer(shuju);
                buffer.insert(shuju.length() - 1, ",\"ticketInfo\":" + json);
                String s = buffer.toString();
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", cts, 10, s, tableNameId, isopenoutsideex, outsideexurl);
                if (infomap == null) {
                    handler.sendEmptyMessage(9);
                    infomap = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shaixuan) {
            // The mask stays visible until onActivityResult hides it when the filter screen
            // returns.
            dayinying.setVisibility(View.VISIBLE);
            ZichanAddEvent event = new ZichanAddEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
            preferences.edit()
                    .putString("zichanbiao", JsonUtil.objectToString(listmap))
                    .commit();
            Intent intent = new Intent(AddBalanceSheet.this, WorkSpareShaixuan.class);
            // The current conditions go to the filter screen so it can show them again.
            intent.putExtra("info", (Serializable) shaixuaninfo);
            startActivityForResult(intent, 10);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.work);
        } else if (v.getId() == R.id.chakan) {
            // Opens the selected-rows screen only when at least one row is selected, passing every
            // identifier plus addinfo as "infomap".
            if (addinfo.size() > 0) {
                Intent intent = new Intent(AddBalanceSheet.this, SelectedBalanceSheet.class);
                intent.putExtra("rowId", rowId);
                intent.putExtra("tableid", tableid);
                intent.putExtra("columnId", columnId);
                intent.putExtra("type", type);
                intent.putExtra("advancedname", advancedname);
                intent.putExtra("tableNameId", tableNameId);
                intent.putExtra("isopenoutsideex", isopenoutsideex);
                intent.putExtra("outsideexurl", outsideexurl);
                intent.putExtra("zccolumnId", zccolumnId);
                intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                intent.putExtra("json", json);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) map);
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                bundle.putSerializable("infomap", (Serializable) addinfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tijiao) {
            // Submits only when there is a selection. The dialog is built before submit() starts
            // because m_handler writes to its views.
            if (addinfo.size() > 0) {
                tintDialog("提交中...");
                submit();
            }

        } else if (v.getId() == R.id.goback) {
            Utils.finish(this);
        }

    }

    /**
     * Unregisters from EventBus and leaves both activity collections, matching what onCreate
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removezichan(AddBalanceSheet.this);
        ActivityColleror.removeActivitymain(AddBalanceSheet.this);
    }

    /**
     * Main-thread receiver for list loads and TintDialog2 prompts. Message 1 rebinds the list; 2
     * and 7 end a refresh, with or without a toast; 3, 4, 6 and 8 show a result and schedule 5 one
     * second later, which dismisses it and clears isdianji; 9 shows a toast.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The tishi hint appears only when the loaded list is empty.
                if (infomap.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else {
                    tishi.setVisibility(View.VISIBLE);
                }
                regReqCodeGifView.setVisibility(View.GONE);
                workSpareFormAdapter.res(listmap, infomap);
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 2) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 3) {
                gaidong = true;
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tianjiachenggong));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 4) {
                /* 提交数据反馈异常*/
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.tianjiashibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                tintDialog.diss();
                isdianji = false;
            } else if (msg.what == 6) {
                /*提交网络异常*/
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 7) {
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 8) {
                // Message 8 carries its text under the "json" key of its data, defaulting to an
                // empty string.
                Bundle bundle = msg.getData();
                String s = bundle.getString("json", "");
                tintDialog.setInfo(s);
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 9) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.chaxunbudao));
            }
            return false;
        }
    });
    /**
     * Drives the AlertDialog built by tintDialog(String) for submit results: 3 is a network or
     * parse failure, 4 is success and 5 is a server error with its message. Each of these
     * schedules 1 to dismiss the dialog, and 6 finishes the page.
     */
    Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Dismisses only when a dialog exists; message 1 with no dialog does nothing.
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (msg.what == 3) {
                //网络异常
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                statusText.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 4) {
                //            成功
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                statusText.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                // On success the dialog is dismissed after 2 s and the selection is cleared at
                // once. Message 6 is queued after the dismiss with the same delay, so the dialog
                // closes no later than the page.
                m_handler.sendEmptyMessageDelayed(1, 2000);
                addinfo.clear();
                setYixuanzong(addinfo.size());
                m_handler.sendEmptyMessageDelayed(6, 2000);


            } else if (msg.what == 5) {
//          失败
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                Bundle bundle = msg.getData();
                String s = bundle.getString("string");
                statusText.setText(s);
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 6) {
                /*关闭此页面*/
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(3);
                noticenworkorder.setColumnName(advancedname);
                EventBus.getDefault().post(noticenworkorder);
                Utils.finish(AddBalanceSheet.this);


            }
            return false;
        }
    });


    /**
     * Updates the selected-count label, the submit button background and the view-link colour, and
     * does nothing until initView has bound yixuanzong. Zero uses fixed text and grey; otherwise
     * the count is formatted into the gongdanyixuan string and rendered as HTML with a blue link.
     */
    public void setYixuanzong(int s) {
        if (s == 0) {
            if (yixuanzong != null) {
                yixuanzong.setText("已选 0 个");
                tijiao.setBackgroundResource(R.drawable.ticket_shape_back_no);
                chakan.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            if (yixuanzong != null) {
                yixuanzong.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), s)));
                tijiao.setBackgroundResource(R.drawable.ticket_shape_item);
                chakan.setTextColor(Color.parseColor("#006EFF"));
            }
        }
    }

    /**
     * Builds and shows a non-cancelable dialog at 57% of the screen width; for example, 1080 px
     * gives 615 px after the int cast. It stores the dialog's status text, image and progress
     * views for m_handler, and each call replaces dialog.
     */
    private void tintDialog(String settitle) {
        View view = LayoutInflater.from(AddBalanceSheet.this).inflate(R.layout.login_dialog, null);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(AddBalanceSheet.this)
                .setView(view)
                .show();

        Window window = dialog.getWindow();
        Display display = AddBalanceSheet.this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams para = window.getAttributes();
        para.width = (int) (display.getWidth() * 0.57);  //宽度为屏幕宽度0.57
        window.setAttributes(para);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        statusText = ((TextView) view.findViewById(R.id.text2));
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        statusText.setText(settitle);
    }

    /**
     * The URL carries the user, company, support, table, ticket and column identifiers as query
     * parameters. The body is {"assetTableData":[selected rows],"ticketInfo":<json>}, built with
     * the same before-last-character splice.
     */
    private void submit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String submitUrl = APIddress.GONGDAN + APIddress.ASSETMODIFYADDLIST + "user_name="
                        + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id="
                        + LoginMessage.getInstance().uid + "&form_type=2&table_id=" + tableNameId
                        + "&source=ticket" + "&ticket_id=" + rowId +
                        "&column_name=" + advancedname + "&column_id=" + zccolumnId + "&ticket_create_unique_id=" + ticket_create_unique_id;

                String demo = "assetTableData";
                Map<String, List<Map<String, Object>>> map = new HashMap<>();
                map.put(demo, addinfo);
                String s2 = JsonUtil.objectToString(map);
                StringBuffer buffer = new StringBuffer(s2);
                buffer.insert(s2.length() - 1, ",\"ticketInfo\":" + json);
                String s = buffer.toString();
                // 只打印接口路径，不打印带口令的参数
                System.out.println("提交的接口=" + APIddress.GONGDAN + APIddress.ASSETMODIFYADDLIST);
                // An empty response gives message 3. Otherwise a "code" of 0 gives 4, any other
                // code gives 5 with the server's "message", and a JSON error also gives 3.
                String res = RequsetManagerApp.getInstance().post(submitUrl, s);
                System.out.println("提交数据=" + s);
                if (res.equals("")) {
                    //数据异常
                    m_handler.sendEmptyMessage(3);
                } else {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(res);
                        int code = Integer.parseInt(String.valueOf(obj.get("code")));
                        if (code == 0) {
                            m_handler.sendEmptyMessage(4);
                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("string", obj.get("message").toString());
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(3);
                    }
                }
            }
        }).start();
    }
    /**
     * Hides the mask for any request or result code, so it also runs when the details screen
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dayinying.setVisibility(View.GONE);
    }
}
