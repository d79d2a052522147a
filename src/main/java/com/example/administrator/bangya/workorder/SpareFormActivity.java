/*
 * Shows a paged, pull-to-refresh list of spare-part rows for one work-order column and lets the
 * user add a row from it. onCreate reads the intent extras, builds the adapter and calls
 * getTemplate, which loads the column template (listmap) and the first page of rows (infomap) on a
 * worker thread. It then posts message 1 to the main-thread handler, which gives both lists to the
 * adapter. Pulling the list, the search box and the WorkSparlist and WorkSparechongzhi events
 * reload rows; isshaixuan chooses between the plain query and the filtered one, and count and numb
 * hold the page number for each. Rows that are added are kept in addinfo or sent to the server,
 * gaidong records the change, and leaving through the back key or reutrnworkorder reports it to
 * the caller.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparePostinfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpareFormActivity extends BaseActivity {
    RelativeLayout statusBar;
    TextView title2;
    ImageView go;
    RelativeLayout reutrnworkorder;
    RelativeLayout title;
    ImageView shaixuan;
    TextView shaixuantext;
    RelativeLayout shaixuanlay;
    PullToRefreshListView workSpareinfo;
    View backtouming;
    EditText sousuo;
    TextView cancel;
    RelativeLayout search;
    RelativeLayout sousuokuang;
    LinearLayout fangdajing;
    TextView sousuoqueding;
    ProgressBar regReqCodeGifView;
    private InputMethodManager imm;
    /**
     * Replaced as a whole by getTemplate on a worker thread. The adapter only sees the new list
     * once message 1 passes it in.
     */
    public List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();//模板数据
    public List<Map<String, Object>> infomap = new ArrayList<Map<String, Object>>();//查询数据
    /**
     * Page number for the unfiltered query. It starts at 1 and is raised before a pull-up load. It
     * is lowered again when that page comes back empty, and set back to 1 on pull-down and
     * whenever a new search starts.
     */
    private int count = 1;
    /**
     * Page number for the filtered query, kept the same way as count.
     */
    private int numb = 1;
    private String type;
    private String titleStr;
    private String columnId;
    private String rowId;
    private String tableid;
    private String isopenoutsideex;
    private String outsideexurl;
    private String advancedname;
    private String tableNameId;
    /**
     * When true, adding a row only collects it in addinfo for the activity result and no server
     * request is made.
     */
    private boolean laiyuan;
    WorkSpareFormAdapter workSpareFormAdapter;
    private String ticket_create_unique_id;
    private TintDialog2 tintDialog;
    /**
     * Set while an add is in progress so the adapter callback does not open a second add dialog.
     * It is cleared by handler message 5 and by the worker thread once the server replies.
     */
    private boolean isdianji;
    private String zccolumnId;
    /**
     * Set once a row has been added. Leaving the screen only returns a result or posts
     * Noticenworkorder when this is true.
     */
    private boolean gaidong;
    /**
     * True while a search text or screening list is active. The refresh listener then uses
     * addTemplateifo with numb instead of getTemplateifoy with count.
     */
    private boolean isshaixuan;
    /**
     * Its search and screening fields are turned into JSON with JsonUtil and sent as the filter
     * string of every filtered query.
     */
    WorkSparePostinfo workSparePostinfo;
    /**
     * The current screening list. It is passed as "info" to WorkSpareShaixuan and cleared on
     * WorkSparechongzhi.
     */
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<Map<String, Object>>();
    /**
     * Rows collected for the caller. They are returned under "info" when laiyuan is set and the
     * screen is left.
     */
    public List<Map<String, Object>> addinfo = new ArrayList<Map<String, Object>>();
    /**
     * Keyed by column id. Each inner map pairs a columnName with the value that getTemplate writes
     * into that template row's "isHide" entry.
     */
    private Map<String, Map<String, String>> map = new HashMap<>();
    /**
     * Keyed by column id. The "enable" entry under zccolumnId decides whether a server add is
     * allowed.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    /**
     * Created during field setup on the main thread, so its callback runs on the main looper.
     * Worker threads send it message codes: 1 show the lists, 2 no more data, 3/4/6/8 add result,
     * 5 close the dialog, 7 only end the refresh, 9 nothing found.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                regReqCodeGifView.setVisibility(View.GONE);
                // Worker threads reassign infomap and listmap, so passing the current references
                // here is what makes the new rows visible. The loading spinner is hidden on every
                // reload.
                workSpareFormAdapter.res(listmap, infomap);
                //收起刷新listview
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 2) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                //收起刷新listview
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 3) {
                //成功之后提示成功之后关闭效果
                gaidong = true;
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tianjiachenggong));
                // Each add result (3, 4, 6, 8) schedules message 5, which closes the dialog one
                // second after the text is shown.
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 4) {
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.tianjiashibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                tintDialog.diss();
                // Clearing isdianji only after the dialog closes lets the user start the next add.
                isdianji = false;
            } else if (msg.what == 6) {
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 7) {
                //收起刷新listview
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 8) {
                Bundle data = msg.getData();
                // The server's text arrives in the Bundle under "json", as put there by the add
                // thread. If the key is missing it falls back to an empty string.
                String json = data.getString("json", "");
                tintDialog.setInfo(json);
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 9) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.chaxunbudao));
            }
            // Returning false passes the message on to the Handler's own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_spare_form);
        // Fills the view fields through SpareFormActivity$$ViewBinder. It has to run after
        // setContentView because it looks up ids in the inflated layout.
        ButterKnife.bind(this);
        // Registration here is matched by unregister in onDestroy. The three @Subscribe methods
        // below are called on the main thread.
        EventBus.getDefault().register(this);
        workSparePostinfo = new WorkSparePostinfo();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        statusBar = (RelativeLayout) findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        // The listener and the label setup both need workSpareinfo, which ButterKnife.bind has
        // just set.
        setRefreshListViewListener(workSpareinfo);
        initRefreshListView(workSpareinfo);
        rowId = getIntent().getStringExtra("rowId");//工单id
        tableid = getIntent().getStringExtra("tableid");//服务id工单id
        columnId = getIntent().getStringExtra("columnId");//得到留的columid
        type = getIntent().getStringExtra("type");
        titleStr = getIntent().getStringExtra("title");//表名
        advancedname = getIntent().getStringExtra("advancedname");//列名字
        tableNameId = getIntent().getStringExtra("tableNameId");//表名ID
        isopenoutsideex = getIntent().getStringExtra("isopenoutsideex");//判断是否是外键
        outsideexurl = getIntent().getStringExtra("outsideexurl");//外键的url
        laiyuan = getIntent().getBooleanExtra("laiyuan", false);//来源标记
        zccolumnId = getIntent().getStringExtra("zccolumnId");//模板中提供 备件表id
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");// 模板中提供 每行唯一id
        // The sender must supply both maps. getTemplate calls containsKey on map, and a server add
        // unboxes assetAttribute.get(zccolumnId).get("enable").
        map = (Map<String, Map<String, String>>) getIntent().getSerializableExtra("map");
        assetAttribute = (Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        tintDialog = new TintDialog2(this);
        //适配器
        workSpareFormAdapter = new WorkSpareFormAdapter(getLayoutInflater(), listmap, infomap,
                this, rowId, advancedname, tableNameId, laiyuan, zccolumnId, ticket_create_unique_id, assetAttribute);
        // The adapter calls back with the row's id, its table id and its position in infomap. The
        // position is used to read the row to add.
        workSpareFormAdapter.setButreturn(new WorkSpareFormAdapter.Butreturn() {
            @Override
            public void back(String id, String tableid, int postion) {
                if (!isdianji) {
                    // With laiyuan set, the row map itself is tagged with columnId and added to
                    // addinfo, so addinfo and infomap hold the same object. The success dialog
                    // closes after one second through message 5, and the method returns before any
                    // thread starts.
                    if (laiyuan) {
                        //封装成map
                        tintDialog.tintDialog(MyApplication.getContext().getString(R.string.tianjiazhong));
                        isdianji = true;
                        Map<String, Object> stringStringMap = infomap.get(postion);
                        stringStringMap.put("columnId", zccolumnId);
                        addinfo.add(stringStringMap);
                        gaidong = true;
                        tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tianjiachenggong));
                        handler.sendEmptyMessageDelayed(5, 1000);
                        return;
                    } else {
                        //判断是否可以编辑
                        Map<String, Boolean> stringBooleanMap = assetAttribute.get(zccolumnId);
                        // Unboxing the Boolean needs an "enable" entry for zccolumnId. When it is
                        // false the add is refused before any dialog opens.
                        boolean enable = stringBooleanMap.get("enable");
                        if (!enable) {
                            Utils.showShortToast(MyApplication.getContext(), "不可添加");
                            return;
                        }

                        tintDialog.tintDialog(MyApplication.getContext().getString(R.string.tianjiazhong));
                        isdianji = true;
                    }
                }
                // The server add runs off the main thread. All UI updates go back through the
                // handler codes 3, 6 and 8.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance().getPass();//检查密钥
                        GetNetWork getNetWork = new GetNetWork();
                        //判断是外键还是用本地查询
                        String info = "";
                        // outsideexurl must not be null here. When it is empty the add sends the
                        // row id and tableid. Otherwise it sends tableNameId, an empty id and the
                        // whole row as JSON.
                        if (outsideexurl.equals("")) {
                            info = getNetWork.addSpareSheet(rowId, tableid, id, advancedname, "", zccolumnId, ticket_create_unique_id);
                        } else {
                            info = getNetWork.addSpareSheet(rowId, tableNameId, "", advancedname, JsonUtil.objectToString(infomap.get(postion)), zccolumnId, ticket_create_unique_id);
                        }
                        isdianji = false;
                        if (!info.equals("")) {
                            // The reply is split on ';'. Field 1 equal to "00" counts as success,
                            // and field 2 holds either the new id or the message to show. For
                            // example, "a;00;42" splits to ["a","00","42"] and leads to message 3.
                            String[] split = info.split("\\;");
                            if (split[1].equals("00")) {
                                //成功
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.putAll(infomap.get(postion));
                                map.put("owner", LoginMessage.getInstance().username);
                                map.put("_id", split[2]);//获取唯一的id
                                handler.sendEmptyMessage(3);
                            } else {
                                // The failure text travels in a Bundle under "json", which message
                                // 8 reads.
                                Message msg = Message.obtain();
                                msg.what = 8;
                                Bundle data = new Bundle();
                                data.putString("json", split[2]);
                                msg.setData(data);
                                handler.sendMessage(msg);
                            }
                        } else if (info.equals("")) {
                            // An empty reply is treated as a network failure and shows the
                            // network_anomalies text.
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();
            }
        });

        workSpareinfo.setAdapter(workSpareFormAdapter);
        // The adapter is attached to the list before the first load, so message 1 only has to
        // refresh it.
        getTemplate();
    }

    /**
     * Loads the template and then the first page of unfiltered rows (page 1, 10 rows, empty
     * filter) on one worker thread. It then posts message 1. The template comes first because the
     * hidden-field pass below changes listmap before the adapter sees it.
     */
    public void getTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();//检查密钥
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId, tableid, columnId, type, tableNameId);
                //处理map里面的隐藏字段
                if (map.containsKey(zccolumnId)) {
                    Map<String, String> stringStringMap = map.get(zccolumnId);
                    Set<Map.Entry<String, String>> entries = stringStringMap.entrySet();
                    //key value
                    for (Map.Entry<String, String> entry : entries) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                        //判断listmap里面的key和value是否相等
                        for (int i = 0; i < listmap.size(); i++) {
                            Map<String, String> stringStringMap1 = listmap.get(i);
                            String s = stringStringMap1.get("columnName");
                            if (entry.getKey().equals(s)) {
                                //相等的情况下把需要隐藏的字段进行隐藏
                                stringStringMap1.put("isHide", entry.getValue());
                                // Only the first row with a matching columnName is changed.
                                break;
                            }
                        }
                    }
                }
                infomap = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl, "");
                // A null reply becomes an empty list, so message 1, size() and addAll never see
                // null.
                if (infomap == null) {
                    infomap = new ArrayList<Map<String, Object>>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * Pull-down reloads the first page and pull-up appends the next page. Either way, the
     * isshaixuan state decides whether the filtered query and numb or the plain query and count
     * are used.
     */
    private void setRefreshListViewListener(PullToRefreshListView pullListView) {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isshaixuan) {
                            RequsetManagerApp.getInstance().getPass();//检查密钥
                            GetNetWork getNetWork = new GetNetWork();
                            String s = JsonUtil.objectToString(workSparePostinfo);
                            // The filtered reload asks for page 1 with a page size of at least 10,
                            // or the number of rows already shown if that is larger. So 30 loaded
                            // rows request 30 and stay visible. numb is left as it is, so the next
                            // pull-up continues after those rows.
                            List<Map<String, Object>> lists = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", 1, infomap.size() > 10 ? infomap.size() : 10, s, tableNameId, isopenoutsideex, outsideexurl);
                            if (lists != null && lists.size() > 0) {
                                infomap = lists;
                                handler.sendEmptyMessage(1);
                            } else {
                                // An empty or null result keeps the rows already shown and only
                                // ends the refresh animation.
                                handler.sendEmptyMessage(7);
                            }
                        } else {
                            RequsetManagerApp.getInstance().getPass();//检查密钥
                            GetNetWork getNetWork = new GetNetWork();
                            List<Map<String, Object>> lists = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl, "");
                            if (lists != null && lists.size() > 0) {
                                infomap = lists;
                                // The plain reload always returns to 10 rows, so count restarts at
                                // 1 to match.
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
                //上拉
                if (isshaixuan) {
                    //是筛选赚状态下的加载更多
                    numb++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();//检查密钥
                            GetNetWork getNetWork = new GetNetWork();
                            String s = JsonUtil.objectToString(workSparePostinfo);
                            List<Map<String, Object>> lists = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", numb, 10, s, tableNameId, isopenoutsideex, outsideexurl);
                            if (lists != null && lists.size() > 0) {
                                // The append is posted to the main thread, the same thread where
                                // message 1 hands infomap to the adapter.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        infomap.addAll(lists);
                                        //刷新
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                //收起
                                handler.sendEmptyMessage(2);
                                // Rolls the page back so the next pull-up asks for the same page
                                // again. For example, numb goes from 3 to 4, the page comes back
                                // empty, and numb returns to 3.
                                numb--;
                            }
                        }
                    }).start();
                } else {
                    //不是筛选状态下加更多
                    count++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();//检查密钥
                            GetNetWork getNetWork = new GetNetWork();
                            List<Map<String, Object>> lists = getNetWork.getTemplateifoy(rowId, tableid, columnId, type, "addList", count, 10, tableNameId, isopenoutsideex, outsideexurl, "");
                            if (lists != null && lists.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        infomap.addAll(lists);
                                        //刷新
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                //收起
                                handler.sendEmptyMessage(2);
                                // Same rollback for the unfiltered page counter.
                                count--;
                            }
                        }
                    }).start();
                }
            }

        });
    }

    // 初始化上拉刷新控件
    public void initRefreshListView(PullToRefreshListView pullListView) {
        // BOTH turns on pull-down and pull-up refresh.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (false, true) select only the end (pull-up) labels, so the pull-down
        // labels keep the library's defaults.
        ILoadingLayout endLabels = pullListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        endLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        endLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }


    /**
     * Receives the five click bindings from the ViewBinder and tells them apart by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reutrnworkorder:
                //返回
                if (gaidong) {
                    if (laiyuan) {
                        if (addinfo.size() > 0) {
                            // The launching intent is reused, so its original extras go back
                            // together with the added "info" and "name".
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", (Serializable) addinfo);
                            bundle.putString("name", advancedname);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(3);
                        noticenworkorder.setColumnName(advancedname);
                        EventBus.getDefault().post(noticenworkorder);
                        setResult(RESULT_OK, getIntent());
                        finish();
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.shaixuanlay:
                // The overlay stays visible while the screening screen is open. onResume hides it
                // again.
                backtouming.setVisibility(View.VISIBLE);
                //进入筛选界面
                //筛选添加
                SharedPreferences hahaha = MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
                SharedPreferences.Editor editor = hahaha.edit();
                editor.putString("zichanbiao", JsonUtil.objectToString(listmap));
                // commit writes the template to the "cascade" preferences synchronously, so it is
                // stored before WorkSpareShaixuan starts.
                editor.commit();
                Intent intent = new Intent(SpareFormActivity.this, WorkSpareShaixuan.class);
                intent.putExtra("info", (Serializable) shaixuaninfo);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.work);
                break;
            case R.id.cancel:
                sousuo.setText("");
                sousuo.setHint("");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
                // Clearing the search text resets both page counters. If screening items remain,
                // filtered page 1 is reloaded and isshaixuan stays true. Otherwise the screen goes
                // back to the plain list.
                workSparePostinfo.search = "";
                count = 1;
                numb = 1;
                if (workSparePostinfo.screening.size() > 0) {
                    //有筛选条件
                    getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
                } else {
                    //取消搜索
                    isshaixuan = false;
                    getTemplate();
                }
                break;
            case R.id.sousuo:
                cancel.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));
                fangdajing.setVisibility(View.GONE);
                break;
            case R.id.sousuoqueding:
                //点击确认
                //判断输入框里面的内容是否为空
                if (!sousuo.getText().toString().equals("")) {
                    regReqCodeGifView.setVisibility(View.VISIBLE);
                    workSparePostinfo.search = sousuo.getText().toString();
                    getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
                    isshaixuan = true;
                    count = 1;
                    numb = 1;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Hides the overlay that shaixuanlay showed before opening the screening screen.
        if (backtouming.getVisibility() == View.VISIBLE) {
            backtouming.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches addActivitymain and the EventBus register in onCreate.
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    /*接受eventbus的数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlist workSpar) {
        // A screening result replaces the current screening list, keeps whatever search text is
        // typed, and reloads filtered page 1 with both counters reset. The shaixuan icon is
        // switched to show that screening is active.
        shaixuaninfo = workSpar.getLists();
        workSparePostinfo.search = sousuo.getText().toString();
        workSparePostinfo.screening = workSpar.getLists();
        getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
        isshaixuan = true;
        count = 1;
        numb = 1;
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }

    /*重置的时候*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparechongzhi hu) {
        // A reset drops all screening items. If the search box is empty the plain list is reloaded
        // and filtering ends. Otherwise the search alone is reapplied with isshaixuan left true.
        shaixuaninfo.clear();
        workSparePostinfo.screening.clear();
        if (sousuo.getText().toString().equals("")) {
            getTemplate();
            isshaixuan = false;
        } else {
            getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
        }
        count = 1;
        numb = 1;
        shaixuan.setImageResource(R.mipmap.huishaixuan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        // Only type 3 marks the screen as changed. This activity also receives the type-3 event it
        // posts itself when leaving.
        if (noticenworkorder.getType() == 3) {
            gaidong = true;
        }

    }

    /*筛选参数以及分页*/
    public void getTemplate(int page, String s) {
        //分页
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();//检查密钥
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "addList", page, 10, s, tableNameId, isopenoutsideex, outsideexurl);
                if (infomap == null) {
                    handler.sendEmptyMessage(9);
                    infomap = new ArrayList<Map<String, Object>>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same exit rules as reutrnworkorder in onViewClicked.
        // super.onKeyDown is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (gaidong) {
                if (laiyuan) {
                    if (addinfo.size() > 0) {
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", (Serializable) addinfo);
                        bundle.putString("name", advancedname);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(3);
                    noticenworkorder.setColumnName(advancedname);
                    EventBus.getDefault().post(noticenworkorder);
                    setResult(RESULT_OK, getIntent());
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled. The returned "map" row is added to
        // addinfo and gaidong is set, so the next exit hands it back to the caller.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            //拿到map
            addinfo.add(map);
            gaidong = true;
        }
    }
}
