/*
 * Shows the goods form rows attached to one work order and lets the user add, edit, filter, select
 * and delete them. onCreate reads the intent extras and binds the views, then starts gettemp. Its
 * worker thread loads the column template into listmap and calls getdata, whose parsed reply
 * reaches handler as message 2; that message replaces infomap and refreshes the WorkOrderGoodsInfo
 * adapter. Worker threads report back through handler messages, m_handler messages or EventBus
 * events delivered on the main thread. idlist holds the selected row ids used by the selection
 * callbacks, the deletes and the batch edit. When gaidong is set, leaving the screen posts a
 * Noticenworkorder.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderGoodsInfo;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderGoodsEvent;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单货品信息
 */
public class GoodsInfo extends BaseActivity implements  View.OnClickListener {
    /**
     * Fields from here through shaixuanlay are written by GoodsInfo$$ViewBinder, so they stay
     * non-private and are null until ButterKnife.bind runs.
     */
    TextView settext;
    ImageView bianji;
    TextView bianjitext;
    RelativeLayout bianjilay;
    ImageView tianjia;
    TextView tianjiatext;
    RelativeLayout tianjialay;
    ImageView tijiao;
    TextView tijiaotext;
    RelativeLayout tijiaolay;
    ImageView setimage;
    RelativeLayout shezhi;
    RelativeLayout statusBar;
    ImageView shaixuan;
    ConstraintLayout shaixuanlay;
    private LayoutInflater m_layoutinflater;
    private PullToRefreshListView listView;

    private TextView quxiao, xuanzecount, delete, ticket_commit_text;//quxiao 取消按钮 xuanzecount:已选择几个工单
    /**
     * Set by delete messages 3 and 6 and by a successful batch edit (event type 2). It is read
     * only when leaving the screen, to decide whether to post a Noticenworkorder.
     */
    private boolean gaidong;//是否发生了改动
    /**
     * Column template: initworkinfo fills it with one LinkedHashMap per column, in the order of
     * the server's keys. The same list object is passed to the adapter, the add and edit screens,
     * and the filter screen through SharedPreferences.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Rows of form data shown in the list. Handler message 2 replaces this reference with a newly
     * parsed list, so anything holding the old reference will not see rows fetched later.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Selected rows, stored as the string form of each row's _EAVRowId_. The delete request and
     * the batch edit's ListId are built from this list.
     */
    private List<String> idlist = new ArrayList<>();
    private WorkOrderGoodsInfo workOrderGoodsInfo;
    private View backtouming;
    private View go, caozuo;
    private ProgressBar work_pro;//加载圈圈
    private String columnName;
    private String columnTitle;
    private String payStart;
    private boolean isgoods;
    /**
     * Static copy of columnName, written in onCreate so other classes can read it without a
     * reference to this activity.
     */
    public static String clouname;
    private TintDialog2 tintDialog;
    private boolean isread;//当前登录用户 是否有 这个工单的权限
    /**
     * Ticket id from the intent, 0 when the extra is missing. It is sent as ticket_id or tId in
     * every request and shown in the title.
     */
    private int tid;//工单id
    private View view;
    /**
     * dialog is the delete confirmation. dialog1 is the batch-edit progress dialog, and while it
     * is non-null handler message 2 keeps the current selection.
     */
    private AlertDialog dialog;
    private AlertDialog dialog1;
    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;
    private ImageView shaixuanlay1;
    /**
     * Set together with ids just before a single-row delete. Handler message 3 removes the row
     * whose id equals ids from infomap when the server reply arrives.
     */
    public int positions;//根据列表位置来判断删除哪一个信息
    public String ids;//用来判断删除的那个设备
    private CheckBox checkBox;
    private View piliangxiugai, tishi, addimage;
    private List<String> queren = new ArrayList<>();//删除工单，修改工单，只能创建者确认
    private TextView title2;
    /**
     * Static flag set to true whenever rows are added, replaced or deleted while payStart is
     * non-null. This class never clears it.
     */
    public static boolean ist;//判断列表中有没有上次开始时间
    /**
     * Filter conditions last received from WorkSparlistSheet. Each entry has columnName,
     * columnType and value, and date filters also have start and end.
     */
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();//筛选字段内容
    /**
     * "" means no filter, so getdata uses GET. Otherwise it holds the JSON of shaixuaninfo and
     * getdata sends it as the POST body.
     */
    private String post = "";//筛选访问接口 post

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);//是否是 白底黑字 true
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        // Must come after setContentView, because the binder looks the views up in the inflated
        // layout. The next line uses statusBar, so it has to follow this one.
        ButterKnife.bind( this);//注册butterknife
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        Intent intent = getIntent();
        columnName = intent.getStringExtra("columnName");
        clouname = columnName;
        columnTitle = intent.getStringExtra("columnTitle");
        tintDialog = new TintDialog2(this);
        payStart = intent.getStringExtra("payStart");//开始时间
        isread = intent.getBooleanExtra("isread", false);
        // With no "tid" extra this is 0, and that 0 is still sent in every request.
        tid = intent.getIntExtra("tid", 0);
        // Both onReceiveMessage overloads depend on this registration. onDestroy removes it.
        EventBus.getDefault().register(this);//注册Evb
        work_pro = (ProgressBar) findViewById(R.id.work_pro);
        listView = (PullToRefreshListView) findViewById(R.id.work_goodsinfo);
        view = findViewById(R.id.reutrnworkorder);
        title2 = (TextView) findViewById(R.id.title2);
        title2.setText(columnTitle + "(" + tid + ")");
        caozuo = findViewById(R.id.caozuo);
        view.setOnClickListener(onClickListener);
        // isgoods is true whenever a payStart extra was passed, even an empty one.
        if (payStart != null) {
            isgoods = true;
        }
        piliangxiugai = findViewById(R.id.piliangxiugai);
        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        ticket_commit_text = (TextView) findViewById(R.id.ticket_commit_text);
        ticket_commit_text.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        xuanzecount = (TextView) findViewById(R.id.xuanzecount);
        backtouming = findViewById(R.id.backtouming);
        shaixuanlay1 = (ImageView) findViewById(R.id.shaixuanlay1);
        shaixuanlay1.setOnClickListener(this);
        addimage = findViewById(R.id.addimage);
        tishi = findViewById(R.id.tishi);
        addimage.setOnClickListener(this);
        go = findViewById(R.id.go);
        setRefreshListViewListener(listView);
        initRefreshListView(listView);
        // Without isread the filter and add icons stay hidden, and onLong never enters batch mode.
        if (isread) {
            shaixuanlay1.setVisibility(View.VISIBLE);
            addimage.setVisibility(View.VISIBLE);
        }
        m_layoutinflater = getLayoutInflater();
        // The adapter gets the same listmap and infomap objects. Handler message 2 later swaps
        // infomap for a new list, so every refresh passes the current lists again through ref,
        // ref1, ref2 or ref3.
        workOrderGoodsInfo = new WorkOrderGoodsInfo(m_layoutinflater, listmap, infomap, GoodsInfo.this, columnName, payStart, "goods", "", "", isread, false, tid);
        listView.setAdapter(workOrderGoodsInfo);

        workOrderGoodsInfo.setButreturn(new WorkOrderGoodsInfo.Butreturn() {
            @Override
            public void back(String id, String laiyuan, int position, boolean quan, String good, boolean b) {
                //id值，position的位置，quan(true:选中，false:取消)
                if (b) {
                    ids = id;
                    positions = position;
                    List<String> selectedIds = new ArrayList<>();
                    selectedIds.add(id);
                    tint2(selectedIds, 1);
                } else {
                    // Checking adds the id to idlist. When the count reaches the row count, the
                    // header switches to its cancel-all state. For example, with three rows the
                    // third check makes both sizes 3.
                    if (quan) {
                        idlist.add(id);
                        if (idlist.size() == infomap.size()) {
                            bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                            bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                            workOrderGoodsInfo.setquanxuan(true);
                        }
                    } else {
                        // Unchecking removes the first matching id and always returns the header
                        // to the select-all state.
                        idlist.remove(id);
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        workOrderGoodsInfo.setquanxuan(false);
                    }
                    // The footer counter and button styles follow idlist: all rows selected also
                    // ticks checkBox, some selected keeps delete active, and none selected greys
                    // it out.
                    if (idlist.size() == infomap.size()) {
                        checkBox.setChecked(true);
                        delete.setTextColor(Color.parseColor("#006EFF"));
                        xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                        delete.setBackgroundResource(R.drawable.ticketdeletebut);
                        ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    } else {
                        checkBox.setChecked(false);
                        if (idlist.size() > 0) {
                            delete.setBackgroundResource(R.drawable.ticketdeletebut);
                            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                            delete.setTextColor(Color.parseColor("#006EFF"));
                            xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                        } else {
                            delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                            xuanzecount.setText("已选0个");
                            delete.setTextColor(Color.parseColor("#A2A2A2"));
                        }
                    }
                }
            }

            @Override
            public void onLong() {
                // A long press enters batch mode only when it is not already active and the user
                // has isread. It hides go and shows the quxiao and piliangxiugai bars.
                if (quxiao.getVisibility() == View.GONE && isread) {
                    quxiao.setVisibility(View.VISIBLE);
                    go.setVisibility(View.GONE);
                    workOrderGoodsInfo.ref(listmap, infomap, true, false);
                    piliangxiugai.setVisibility(View.VISIBLE);
                }
            }
        });
        gettemp();
    }

    /**
     * First step of loading. It fetches the column template on a worker thread and, on success,
     * chains into initworkinfo and then getdata on that same thread.
     */
    private void gettemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPass is called before each request in this class.
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN
                        + APIddress.GETXINJIANWORKFORMTEMP
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&column_name=" + columnName
                        + "&form_type=1";
                String json = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取表单模板=" + APIddress.GONGDAN + APIddress.GETXINJIANWORKFORMTEMP);
                // A null reply, an empty reply or the literal reply "100" is treated as failure,
                // and handler message 1 shows a toast and stops the pull-to-refresh indicator.
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {
                        if (!json.equals("")) {
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is read through String.valueOf, so it parses whether the
                            // server sends a number or a numeric string. A non-numeric code throws
                            // NumberFormatException, which this catch does not cover.
                            int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            if (code == 0) {
                                initworkinfo(jsonObject.get("data").toString());
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * Runs on the gettemp worker thread. It rebuilds listmap with every value turned into a
     * string. For example, [{"a":1,"b":"x"}] becomes one map {a="1", b="x"}.
     */
    private void initworkinfo(String string) {
        listmap.clear();
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Iterator it = jsonObject.keys();
                Map<String, String> map = new LinkedHashMap<String, String>();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    map.put(key, jsonObject.get(key).toString());
                }
                listmap.add(map);
            }
            // The first row load is always unfiltered, whatever post holds.
            getdata("");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取表单信息
    private void getinfo(String string) {
        // Parsed on the worker thread; the message 2 handler empties the old list and swaps in
        // the new one on the UI thread.
        List<Map<String, Object>> parsed = JsonUtil.parser(string, infomap.getClass());
        handler.obtainMessage(2, parsed).sendToTarget();
    }

    /**
     * Fetches the rows of this ticket. The post parameter shadows the field of the same name, and
     * "" selects GET while any other text is sent as a POST body.
     */
    private void getdata(String post) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN
                        + APIddress.GETFORMINFO
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&column_name=" + columnName
                        + "&form_type=1"
                        + "&ticket_id=" + tid;
                String json = "";
                if (post.equals("")) {
                    json = RequsetManagerApp.getInstance().get(url);
                } else {
                    json = RequsetManagerApp.getInstance().post(url, post);
                }
                System.out.println("获取表单信息==" + APIddress.GONGDAN + APIddress.GETFORMINFO);
                // Sent before the reply is checked, so the spinner hides and the pull-to-refresh
                // stops on success and on failure alike.
                handler.sendEmptyMessage(7);
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {
                        if (!json.equals("")) {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            // A non-zero code posts nothing more, so the list keeps its old rows.
                            if (code == 0) {
                                getinfo(jsonObject.get("data").toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed reload, the batch-edit progress dialog is dismissed here if one
                    // is showing.
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }

                }

            }
        }).start();
    }

    /**
     * Main-thread dispatcher for worker results: 1 template failed, 2 new rows, 3 single delete
     * done, 4 close tintDialog, 5 network error, 6 batch delete done, 7 load finished, 8 server
     * error message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiumobanshibai));
                listView.onRefreshComplete();
            } else if (msg.what == 2) {
                // Clears the old list before the reference is replaced, so the adapter sees no
                // stale rows if it still holds the old object.
                infomap.clear();
                infomap = (List<Map<String, Object>>) msg.obj;
                // tishi is the empty-state view, shown only when the reply has no rows.
                if (infomap.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else {
                    tishi.setVisibility(View.VISIBLE);
                }

                // dialog1 is non-null while a batch edit is pending. That refresh goes through
                // ref1 and keeps the selection; dialog1 is then cleared so later refreshes reset it.
                if (dialog1 != null) {
                    dialog1.dismiss();
                    dialog1 = null;
                    workOrderGoodsInfo.ref1(listmap, infomap);
                } else {
                    listView.onRefreshComplete();
                    // Reverts the header from its cancel-all label to its select-all label,
                    // because idlist is emptied on the next lines.
                    if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    }
                    idlist.clear();
                    workOrderGoodsInfo.ref3(listmap, infomap, false);
                }

            } else if (msg.what == 3) {
                // Single delete confirmed by the server. tintDialog shows a success text, and
                // message 4 closes it a second later.
                gaidong = true;
                if (payStart != null) {
                    ist = true;
                }
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(4, 1000L);
                // Uses the id captured when the delete was requested to find the row to remove.
                idlist.remove(ids);
                for (Iterator<Map<String, Object>> it = infomap.iterator(); it.hasNext(); ) {
                    if (Utils.valueOf(it.next().get("_EAVRowId_")).equals(ids)) {
                        it.remove();
                    }
                }
                // ref1 redraws the remaining rows without leaving the current mode.
                workOrderGoodsInfo.ref1(listmap, infomap);
                // When the last row is gone, the header leaves edit mode: tijiaolay and shezhi are
                // hidden and both header buttons get back their initial icons and texts.
                if (infomap.size() == 0) {
                    workOrderGoodsInfo.ref(listmap, infomap, false, false);
                    tijiaolay.setVisibility(View.GONE);
                    shezhi.setVisibility(View.GONE);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                    bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                    idlist.clear();
                }
                // After any single delete the select-all box is unticked, because at least one
                // selectable row is gone or the list is empty.
                checkBox.setChecked(false);
                if (idlist.size() > 0) {
                    delete.setBackgroundResource(R.drawable.ticketdeletebut);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    delete.setTextColor(Color.parseColor("#006EFF"));
                    xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                } else {
                    delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                    xuanzecount.setText("已选0个");
                    delete.setTextColor(Color.parseColor("#A2A2A2"));
                }
                // An empty list also closes the batch bar and shows go again.
                if (infomap.size() == 0) {
                    piliangxiugai.setVisibility(View.GONE);
                    go.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                tintDialog.diss();
            } else if (msg.what == 5) {
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(4, 1000L);
            } else if (msg.what == 6) {
                // Batch delete confirmed. Every row whose _EAVRowId_ is in idlist is removed, and
                // then the selection is reset.
                gaidong = true;
                if (payStart != null) {
                    ist = true;
                }
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(4, 1000L);
                for (Iterator<Map<String, Object>> it = infomap.iterator(); it.hasNext(); ) {//筛选掉符合条件的
                    Map<String, Object> row = it.next();
                    // The break keeps it.remove() to one call per row; a second remove on the same
                    // element would throw IllegalStateException.
                    for (int i = 0; i < idlist.size(); i++) {
                        // A row is removed when its id value equals one stored in idlist.
                        if (Utils.valueOf(row.get("_EAVRowId_")).equals(idlist.get(i))) {
                            it.remove();
                            break;
                        }
                    }

                }

                idlist.clear();
                bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                // Redraws the list, and the next branch redraws it again with false when no rows
                // are left.
                workOrderGoodsInfo.ref(listmap, infomap, true, false);
                if (infomap.size() == 0) {
                    workOrderGoodsInfo.ref(listmap, infomap, false, false);
                    tijiaolay.setVisibility(View.GONE);
                    shezhi.setVisibility(View.GONE);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                    bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                    idlist.clear();
                }
            } else if (msg.what == 7) {
                work_pro.setVisibility(View.GONE);
                listView.onRefreshComplete();
            } else if (msg.what == 8) {
                // The server's error text from delete arrives in the Bundle under "message" and is
                // shown for one second.
                Bundle bundle = msg.getData();
                String messages = bundle.getString("message");
                tintDialog.setInfoSuccess(messages);
                handler.sendEmptyMessageDelayed(4, 1000L);
            }
            // Returning false also lets the Handler's own handleMessage run; this class does not
            // override it, so nothing more happens.
            return false;
        }
    });

    private void setRefreshListViewListener(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads the current post field, so a pull-to-refresh keeps the active filter and
                // sends it as a POST.
                getdata(post);


            }
        });
    }

    /**
     * Sets the labels only on the loading layout at the start of the list (the first argument is
     * true and the second false).
     */
    public void initRefreshListView(PullToRefreshListView pullToRefreshListView) {

        ILoadingLayout proxy = pullToRefreshListView.getLoadingLayoutProxy(true, false);

        proxy.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));

        proxy.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));

        proxy.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }

    //提交删除工单

    private void delete(List<String> id, int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN
                        + APIddress.DELETEFORM
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&column_name=" + columnName
                        + "&form_type=1"
                        + "&ticket_id=" + tid
                        + "&type=15";
                Map<String, List<String>> maps = new HashMap<>();
                // The request body maps "id" to the list of row ids.
                maps.put("id", id);
                String body = JsonUtil.objectToString(maps);
                String json = RequsetManagerApp.getInstance().post(url, body);
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            // Only mode 1 takes the single-row path; tint2 is called with 1 from
                            // the row callback and with 2 from the delete buttons.
                            if (i == 1) {
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(6);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            // When code is non-zero, "message" must be present, or get throws
                            // JSONException, which is shown as a network error.
                            bundle.putString("message", jsonObject.get("message").toString());
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = 8;
                            handler.sendMessage(message);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();

    }

    //删除弹框
    public void tint2(final List<String> id, final int i) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(this)
                .setView(inflate)
                .show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The width is cut to an int. For example, a 1080-pixel-wide screen gives 831 pixels.
        p.width = (int) (d.getWidth() * 0.77);    //宽度为屏幕宽度的77%
        window.setAttributes(p);
        // Touches outside do not close the dialog, so only one of its two buttons can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView quedings = (TextView) inflate.findViewById(R.id.queding);
        TextView t2 = (TextView) inflate.findViewById(R.id.text2);
        t2.setText("确定删除所选表单吗?");
        TextView t3 = (TextView) inflate.findViewById(R.id.text3);
        t3.setText("删除后不可恢复,请谨慎操作!");
        TextView quxiaos = (TextView) inflate.findViewById(R.id.quxiao);
        quxiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        quedings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress text stays up until handler message 4 closes tintDialog after the
                // reply.
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                delete(id, i);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including cancels, so the overlay set before launching another
        // screen is always removed.
        backtouming.setVisibility(View.GONE);
        if (requestCode == 1 && resultCode == RESULT_OK) {//新建工单－新建设备，回调
            // The new row is appended locally; the server is not queried again.
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            infomap.add(map);
            workOrderGoodsInfo.ref(listmap, infomap, false, false);
            if (payStart != null) {
                ist = true;
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//修改设备，回调
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");// "接收"
            // With no "position" extra the first row is replaced. Removing and then adding at the
            // same index swaps in the edited map.
            int position = data.getIntExtra("position", 0);
            infomap.remove(position);
            infomap.add(position, map);
            workOrderGoodsInfo.ref1(listmap, infomap);
            if (payStart != null) {
                ist = true;
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Creating dialog1 here is what makes handler message 2 keep the selection when the
            // reload after success arrives.
            tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
            String formInfo = data.getStringExtra("frominfo");

            // cc is JsonUtil's text for the selected ids; it becomes the ListId value.
            String cc = JsonUtil.objectToString(idlist);//工单的id
            // The request body is built by string concatenation. formInfo is inserted raw as JSON, and
            // columnName is placed in quotes without escaping.
            String dd = "{\"tId\":\"" + tid + "\",\"TableName\":\"" + columnName + "\",\"Data\":" + formInfo + ",\"ListId\":" + cc + "}";//都修改这个工单

            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequsetManagerApp.getInstance().getPass();
                    String url = APIddress.GONGDAN
                            + APIddress.WORKBATCHUPDATA
                            + "user_name=" + LoginMessage.getInstance().username
                            + "&pass_phrase=" + APIddress.PASSPHRASEMA
                            + "&vendor_id=" + LoginMessage.getInstance().companyid
                            + "&support_id=" + LoginMessage.getInstance().uid;
                    // Sent through PostGBK, unlike the other requests in this class.
                    String json = RequsetManagerApp.getInstance().PostGBK(url, dd);
                    if (json != null && !json.equals("")) {
                        // Only the text after the last "APIResult;" counts. For "x
                        // APIResult;00;ok", parts is ["APIResult","00","ok"], which counts as
                        // success. A failure with fewer than three fields shows the whole reply.
                        String[] split = json.split("APIResult;");
                        String cc = "APIResult;" + split[split.length - 1];
                        String[] parts = cc.split("\\;");
                        if (parts.length > 1 && parts[1].equals("00")) {
                            WorkorderGoodsEvent event = new WorkorderGoodsEvent();
                            event.eventType = 2;
                            event.eventString = MyApplication.getContext().getString(R.string.tijiaochenggong);
                            EventBus.getDefault().post(event);
                        } else {
                            WorkorderGoodsEvent event = new WorkorderGoodsEvent();
                            event.eventType = 3;
                            // Uses the third field as the error text when present. For example,
                            // "APIResult;01;busy" shows "busy", and "APIResult;01" shows the whole
                            // "APIResult;01".
                            event.eventString = parts.length > 2 ? parts[2] : cc;
                            EventBus.getDefault().post(event);
                        }

                    } else {//网络异常
                        WorkorderGoodsEvent event = new WorkorderGoodsEvent();
                        event.eventType = 1;
                        event.eventString = MyApplication.getContext().getString(R.string.network_anomalies);
                        EventBus.getDefault().post(event);
                    }
                }
            }).start();
        }
    }

    //修改设备提交弹框
    private void tintDialog(String infos) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog1 = new AlertDialog.Builder(this)
                .setView(inflate)
                .show();
        Window window = dialog1.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives a dialog 572 pixels wide.
        p.width = (int) (d.getWidth() * 0.53);    //宽度为屏幕宽度的53%
        window.setAttributes(p);
        dialog1.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it. Only m_handler message 1 or handler message
        // 2 dismisses it.
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = (TextView) inflate.findViewById(R.id.text2);
        digimage = (ImageView) inflate.findViewById(R.id.imageto);
        digpro = (ProgressBar) inflate.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(infos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkorderGoodsEvent event) {
        if (event.eventType == 1) {//网络异常
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            t2.setText(event.eventString);
            // On failure the text stays for one second before m_handler dismisses dialog1 and
            // clears it.
            m_handler.sendEmptyMessageDelayed(1, 1000L);
        } else if (event.eventType == 2) {//提交成功
            gaidong = true;
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            digimage.setImageResource(R.mipmap.chenggong);
            t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
            // On success the list reloads at once. dialog1 stays open until handler message 2
            // dismisses it and redraws with ref1.
            m_handler.sendEmptyMessage(2);
        } else if (event.eventType == 3) {//提交失败
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            t2.setText(event.eventString);
            m_handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * Message 1 closes the batch-edit dialog if it is still open. Message 2 reloads the rows
     * without a filter.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog1 != null && msg.what == 1) {
                dialog1.dismiss();
                dialog1 = null;
            } else if (msg.what == 2) {

                getdata("");

            }

            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is recorded as one page view.
        MobclickAgent.onPageStart("工单货品信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("工单货品信息");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Empties listmap and infomap, which the adapter shares, and removes the EventBus
        // registration made in onCreate.
        super.onDestroy();
        listmap.clear();
        infomap.clear();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    /**
     * Handles only the return view. The other clicks go through onClick or onViewClicked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reutrnworkorder:
                    // When rows changed, a type 14 Noticenworkorder carrying columnName is posted
                    // before closing. Both branches close the screen.
                    if (gaidong) {

                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(14);
                        noticenworkorder.setColumnName(columnName);
                        EventBus.getDefault().post(noticenworkorder);
                        Utils.finish(GoodsInfo.this);
                    } else {

                        Utils.finish(GoodsInfo.this);
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Unlike tianjialay, this launch sends no "laiyuan" extra. The result comes back as
        // request 1 in onActivityResult.
        if (v.getId() == R.id.addimage) {//右上角的加号
            Intent intent = new Intent();
            intent.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
            intent.putExtra("columnName", columnName);
            intent.putExtra("paystart", payStart);
            intent.putExtra("tid", tid);
            Bundle bundle = new Bundle();
            bundle.putSerializable("listmap", (Serializable) listmap);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.quxiao) {
            // Leaves batch mode: it restores go, hides the bars, resets the footer and empties
            // idlist.
            go.setVisibility(View.VISIBLE);
            workOrderGoodsInfo.ref(listmap, infomap, false, false);
            quxiao.setVisibility(View.GONE);
            delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
            xuanzecount.setText("已选0个");
            delete.setTextColor(Color.parseColor("#A2A2A2"));
            checkBox.setChecked(false);
            piliangxiugai.setVisibility(View.GONE);
            idlist.clear();
        } else if (v.getId() == R.id.check) {
            // Rebuilds idlist and queren from scratch, so the lists hold no duplicates from
            // earlier taps.
            if (checkBox.isChecked()) {
                idlist.clear();
                queren.clear();
                for (int i = 0; i < infomap.size(); i++) {
                    // A row can be selected when its sid is null or empty, when it equals the
                    // logged-in uid, or when the user is admin "1". For example, sid "8" with uid
                    // "9" is skipped for a non-admin.
                    if (infomap.get(i).get("sid") == null || infomap.get(i).get("sid").equals("") || infomap.get(i).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
                        idlist.add(Utils.valueOf(infomap.get(i).get("_EAVRowId_")));
                        queren.add(Utils.valueOf(infomap.get(i).get("sid")));
                    }
                }
                workOrderGoodsInfo.ref2(listmap, infomap, true, true);
                delete.setBackgroundResource(R.drawable.ticketdeletebut);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                delete.setTextColor(Color.parseColor("#006EFF"));
                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
            } else {
                workOrderGoodsInfo.ref(listmap, infomap, true, false);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
            }
            // If no row was eligible, the box is unticked again and the footer is greyed out even
            // though select-all was tapped.
            if (idlist.size() == 0) {
                checkBox.setChecked(false);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
            }
        } else if (v.getId() == R.id.delete) {//删除按钮
            if (idlist.size() > 0) {
                // Mode 2 means the batch path, so handler message 6 removes every row in idlist.
                tint2(idlist, 2);
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
            }
        } else if (v.getId() == R.id.ticket_commit_text) {
            // The overlay is shown only when the edit screen is launched, and stays visible until
            // onActivityResult hides it.
            if (idlist.size() > 0) {
                backtouming.setVisibility(View.VISIBLE);//点击修改的时候，背景变为透明
                // isquer stays true only when every queren entry is non-empty and equals the
                // current uid. It is also true when queren is empty, because queren is filled only
                // by the select-all paths.
                boolean isquer = true;
                for (int i = 0; i < queren.size(); i++) {
                    if (queren.get(i) == null || queren.get(i).equals("") || !queren.get(i).equals(LoginMessage.getInstance().uid)) {
                        isquer = false;
                    }
                }
                Intent intent = new Intent(this, WorkGoods_edit_act.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listmap", (Serializable) listmap);
                intent.putExtras(bundle);
                intent.putExtra("isqueren", isquer);
                startActivityForResult(intent, 3);
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
            }
        } else if (v.getId() == R.id.shaixuanlay1) {//点击筛选
            backtouming.setVisibility(View.VISIBLE);
            // The filter screen reads the column template from SharedPreferences "cascade", key
            // "zichanbiao". commit writes it synchronously, before the screen starts.
            SharedPreferences sdp = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sdp.edit();
            spe.putString("zichanbiao", JsonUtil.objectToString(listmap));
            spe.commit();
            Intent intents = new Intent(GoodsInfo.this, WorkSpareShaixuan.class);
            intents.putExtra("info", (Serializable) shaixuaninfo);
            intents.putExtra("laiyuan", "sheet");
            // Its choices return through the WorkSparlistSheet or WorkparechongzhiSheet event, not
            // through request 100 in onActivityResult.
            startActivityForResult(intents, 100);
            overridePendingTransition(R.anim.push_left_in, R.anim.work);

        }
    }

    /**
     * Handles the four header and bottom layouts bound by the ViewBinder. bianjilay and tianjialay
     * pick their action from their current label text.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bianjilay://列表页right2底部  ,
                // The bianjitext label drives three states: the first label enters edit mode, the
                // select-all label selects every eligible row, and any other label (cancel-all)
                // clears the selection.
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.bianji))) {//点击修改变为取消
                    workOrderGoodsInfo.ref(listmap, infomap, true, false);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.spareshanchu));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.shanchu));
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    tijiaolay.setVisibility(View.VISIBLE);
                    // The batch-edit button is shown only when payStart is null or empty.
                    if (payStart == null || payStart.equals("")) {
                        shezhi.setVisibility(View.VISIBLE);
                    }
                } else if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quanxuan))) {
                    // Selection uses the same eligibility rule as the check box in onClick.
                    if (infomap.size() > 0) {
                        idlist.clear();
                        queren.clear();
                        for (int i = 0; i < infomap.size(); i++) {
                            if (infomap.get(i).get("sid") == null || infomap.get(i).get("sid").equals("") || infomap.get(i).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
                                idlist.add(Utils.valueOf(infomap.get(i).get("_EAVRowId_")));
                                queren.add(Utils.valueOf(infomap.get(i).get("sid")));
                            }
                        }

                        bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                        workOrderGoodsInfo.ref2(listmap, infomap, true, true);
                    } else {
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        workOrderGoodsInfo.ref(listmap, infomap, true, false);
                    }
                } else {
                    // queren is not cleared here, so a later batch edit still checks the entries
                    // from the last select-all.
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    idlist.clear();
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    workOrderGoodsInfo.ref(listmap, infomap, true, false);
                }

                break;
            case R.id.tianjialay:
                // The label decides the action: the add label opens AddWorkFormInfo as request 1,
                // and after edit mode changes it the same button asks to delete the selection in
                // mode 2.
                if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.tianjia))) {
                    Intent intent = new Intent();
                    intent.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
                    intent.putExtra("columnName", columnName);
                    intent.putExtra("paystart", payStart);
                    intent.putExtra("laiyuan", "work");
                    intent.putExtra("tid", tid);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    if (idlist.size() > 0) {
                        tint2(idlist, 2);
                    } else {
                        Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
                    }
                }
                break;
            case R.id.tijiaolay:
                // Leaves edit mode and restores both header buttons to their initial icons and
                // labels.
                workOrderGoodsInfo.ref(listmap, infomap, false, false);
                tijiaolay.setVisibility(View.GONE);
                shezhi.setVisibility(View.GONE);
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                idlist.clear();
                break;
            case R.id.shezhi:
                // Opens the batch edit screen as request 3 with the same isqueren rule as
                // ticket_commit_text in onClick.
                if (idlist.size() > 0) {
                    boolean isquer = true;
                    for (int i = 0; i < queren.size(); i++) {
                        if (queren.get(i) == null || queren.get(i).equals("") || !queren.get(i).equals(LoginMessage.getInstance().uid)) {
                            isquer = false;
                        }
                    }
                    Intent intent = new Intent(this, WorkGoods_edit_act.class);
                    Bundle bacundle = new Bundle();
                    bacundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bacundle);
                    intent.putExtra("isqueren", isquer);
                    startActivityForResult(intent, 3);
                } else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
                }


                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (gaidong) {
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(14);
                noticenworkorder.setColumnName(columnName);
                EventBus.getDefault().post(noticenworkorder);
                Utils.finish(GoodsInfo.this);
            } else {
                Utils.finish(GoodsInfo.this);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlistSheet event) {
        shaixuaninfo = event.getLists();
        post = JsonUtil.objectToString(shaixuaninfo);
        shaixuanlay1.setImageResource(R.mipmap.shaixuan);
        shaixuan();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//重置
    public void onReceiveMessage(WorkparechongzhiSheet workparechongzhi) {
        shaixuaninfo.clear();
        post = "";
        shaixuanlay1.setImageResource(R.mipmap.huishaixuan);
        work_pro.setVisibility(View.VISIBLE);
        getdata(post);
    }

    /**
     * Opens the filter screen with startActivity, so no result comes back and backtouming is not
     * shown on this path.
     */
    public void onViewClicked() {
        SharedPreferences sdp = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sdp.edit();
        spe.putString("zichanbiao", JsonUtil.objectToString(listmap));
        spe.commit();
        Intent intents = new Intent(GoodsInfo.this, WorkSpareShaixuan.class);
        intents.putExtra("info", (Serializable) shaixuaninfo);
        intents.putExtra("laiyuan", "sheet");
        startActivity(intents);
        overridePendingTransition(R.anim.push_left_in, R.anim.work);
    }

    //筛选
    public void shaixuan() {
        List<Map<String, Object>> onew = new ArrayList<>();
        for (int i = 0; i < infomap.size(); i++) {
            Map<String, Object> maps = infomap.get(i);
            boolean matched = false;
            boolean allMatched = true;
            for (int j = 0; j < shaixuaninfo.size(); j++) {
                Map<String, Object> filter = shaixuaninfo.get(j);
                String key = Utils.valueOf1(filter.get("columnName"));
                String type = Utils.valueOf1(filter.get("columnType"));
                String value = Utils.valueOf1(filter.get("value"));
                String itemvalue = Utils.valueOf1(maps.get(key));
                // "下拉列表" and "复选框" need an exact match of the row's value.
                if (type.equals("下拉列表") && !value.equals("")) {
                    if (itemvalue.equals(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("复选框") && !value.equals("")) {
                    if (itemvalue.equals(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("文本") && !value.equals("")) {
                    if (itemvalue.contains(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("多行文本") && !value.equals("")) {
                    if (itemvalue.contains(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("小数") && !value.equals("")) {
                    if (itemvalue.contains(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("数字") && !value.equals("")) {
                    if (itemvalue.contains(value)) {
                        matched = true;
                    } else {
                        matched = false;
                        allMatched = false;
                    }
                } else if (type.equals("日期") && !value.equals("")) {
                    // The date test uses start and end, not value, but value must still be
                    // non-empty. Both bounds parse to midnight and are inclusive.
                    String start = Utils.valueOf1(filter.get("start"));
                    String end = Utils.valueOf1(filter.get("end"));
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(start);
                        calendar.setTime(date1);
                        long time1 = calendar.getTimeInMillis();

                        Calendar calendar2 = Calendar.getInstance();
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(end);
                        calendar2.setTime(date2);
                        long time2 = calendar2.getTimeInMillis();

                        Calendar calendar3 = Calendar.getInstance();
                        // parse reads only the leading yyyy-MM-dd, so a value with a time after
                        // the date still counts on that day.
                        Date date3 = new SimpleDateFormat("yyyy-MM-dd").parse(itemvalue);
                        calendar3.setTime(date3);
                        long time3 = calendar3.getTimeInMillis();
                        if (time3 >= time1 && time3 <= time2) {
                            matched = true;
                        } else {
                            matched = false;
                            allMatched = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }
            // With no filters, or only skipped ones, matched stays false and the row is dropped.
            if (matched == true && allMatched == true) {
                onew.add(maps);
            }

        }
        if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
            bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
            bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
        }
        // Any earlier selection is dropped, because the visible rows may no longer include it.
        idlist.clear();
        // Only the adapter gets onew. infomap keeps every row, so a later select-all or delete
        // still counts the rows that are hidden.
        workOrderGoodsInfo.ref3(listmap, onew, false);
    }

}
