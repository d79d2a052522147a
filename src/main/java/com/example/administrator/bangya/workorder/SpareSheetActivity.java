/*
 * Shows the rows of one column's sub-table for a ticket. It lets the user page, search and screen
 * those rows, select some of them to delete or batch update, and open an add screen. Network calls
 * always run on new threads. Their results land in the shared fields listmap (column definitions),
 * infomap (rows) and biaoweilist/biaoweiinfomap (the biaowei fields), and then reach the views
 * only through handler message codes. Selection lives in list as row _id strings, and
 * isdelete/postion tell a batch delete from a single-row one. isshaixuan chooses between plain
 * paging with count and the posted search/screening body in workSparePostinfo. EventBus events and
 * activity results trigger reloads, and registration is paired between onCreate and onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareSheetAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.AddBalanceSheet;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparePostinfo;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the views wired by hand in onCreate. Views bound by the
 * ViewBinder are routed to onViewClicked instead.
 */
public class SpareSheetActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout statusBar;
    TextView title2;
    private ImageView addimage;
    ImageView go;
    RelativeLayout reutrnworkorder;
    RelativeLayout title;
    PullToRefreshListView workSpareinfo;
    // 列表的数据源。
    public List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
    /**
     * Rows shown in the list. Each row map is keyed by column name and carries an _id, which
     * selection and deletion match on. Worker threads replace this list or extend it, and the
     * handler then hands it to the adapter.
     */
    public List<Map<String, Object>> infomap = new ArrayList<Map<String, Object>>();
    /**
     * Column definitions for the biaowei area that createLayout builds. Messages 10, 3 and quxiao
     * show that area only when this list is non-empty.
     */
    public List<Map<String, String>> biaoweilist = new ArrayList<Map<String, String>>();
    private WorkSpareSheetAdapter workSpareFormAdapter;
    private String rowId, tableid;
    /**
     * Page number used for plain paging. getTemplate() and a submitted search reset it to 1, each
     * pull-up raises it by one, and it is rolled back when the page comes back empty.
     */
    private int count = 1;
    /**
     * Pull-up counter used while isshaixuan is true. It is raised on each pull and rolled back
     * when nothing is returned.
     */
    private int numb = 1;
    /**
     * _id strings of the rows currently selected. It is shared by the adapter callbacks,
     * select-all, delete and batch update, and it is serialized as the delete payload and as
     * ListId.
     */
    private List<String> list = new ArrayList<String>();
    private String columnId;//获取接口的columnId
    private String type;
    private String titleStr;
    private boolean isread;
    View backtouming; //背景透明图
    ImageView bianji; //点击到编辑
    TextView bianjitext; //点击到编辑
    RelativeLayout bianjilay; //点击到编辑
    ImageView tianjia;
    TextView tianjiatext;
    RelativeLayout tianjialay; //添加
    ImageView tijiao;
    TextView tijiaotext;
    RelativeLayout tijiaolay; //提交
    ProgressBar regReqCodeGifView; //进度条
    LinearLayout fangdajing; //放大镜
    EditText sousuo;
    TextView cancel;
    RelativeLayout sousuokuang;
    TextView sousuoqueding;
    RelativeLayout search;
    LinearLayout caozuo;
    ImageView biaoweiim;
    TextView biaoweitx;
    RelativeLayout biaowei;
    RelativeLayout piliangxiugai;
    private ImageView shaixuanlay;
    private String advancedname;
    private InputMethodManager imm;
    private TextView quxiao;
    private String isopenoutsideex;
    private String outsideexurl;
    /**
     * True while a search or screening query is in force. It makes refresh, pull-up and setHuoqu
     * post workSparePostinfo through addTemplateifo instead of calling getTemplateifo.
     */
    private boolean isshaixuan;
    /**
     * Screening chosen on the WorkSpareShaixuan screen. It is handed back to that screen as the
     * info extra and is cleared on reset.
     */
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<Map<String, Object>>();
    private  String tableNameId;
    private String zccolumnId;
    private String ticket_create_unique_id;
    /**
     * Ticket data taken from the intent. It is spliced as a ticketInfo property into every posted
     * query body and passed directly to getTemplateifo.
     */
    private String json;
    /**
     * isHide overrides, keyed first by zccolumnId and then by columnName. They are applied to
     * listmap and biaoweilist after each fetch.
     */
    private Map<String,Map<String,String>> map=new HashMap<String,Map<String,String>>();
    /**
     * Flags keyed by zccolumnId. The enable entry gates deleting and the edit entry gates batch
     * update. Every check assumes the entry for zccolumnId exists.
     */
    private Map<String,Map<String,Boolean>> assetAttribute= new HashMap<String,Map<String,Boolean>>();
    private TextView ticket_commit_text;
    private TextView delete;
    private CheckBox checkBox;
    private TextView xuanzecount;
    private View tishi;
    /**
     * True when a delete comes from the delete button or the shanchu label and removes every
     * selected row. False for a single-row delete from the adapter, which uses postion.
     */
    private boolean isdelete;
    private View piliangxiugai1;
    private View biaoweixianshi;
    private View biaoweichakan;
    private LinearLayout biaoweilay;
    private TintDialog2 tintDialog;
    /**
     * Index into infomap of the row picked for a single delete. Message 3 reads it when isdelete
     * is false.
     */
    public int postion ; //表单删除角标
    /**
     * Query body that holds the search text and the screening list. It is serialized to JSON for
     * every search or screening request.
     */
    WorkSparePostinfo workSparePostinfo;
    /**
     * Values of the biaowei fields, keyed by column name. createLayout reads them.
     */
    public Map<String,Object> biaoweiinfomap = new HashMap<String,Object>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_sheet);
        // Fills every field the ViewBinder covers. It throws if the layout lacks any required id,
        // so the later uses of go, title2 or workSpareinfo can rely on them being set.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. The three onReceiveMessage methods then receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        shaixuanlay = findViewById(R.id.shaixuanlay);
        shaixuanlay.setVisibility(View.VISIBLE);
        addimage = findViewById(R.id.addimage);
        addimage.setVisibility(View.VISIBLE);
        addimage.setOnClickListener(this);
        piliangxiugai1 = findViewById(R.id.piliangxiugai1);
        biaoweixianshi = findViewById(R.id.biaoweixianshi);
        biaoweichakan = findViewById(R.id.biaweichakan);
        biaoweichakan.setOnClickListener(this);
        quxiao = findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        biaoweilay = findViewById(R.id.linearlayout);
        ticket_commit_text = findViewById(R.id.ticket_commit_text);
        ticket_commit_text.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkBox = findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        xuanzecount = findViewById(R.id.xuanzecount);
        tishi = findViewById(R.id.tishi);
        workSparePostinfo = new WorkSparePostinfo();
        statusBar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        setRefreshListViewListener(workSpareinfo);
        initRefreshListView(workSpareinfo);
        imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rowId = getIntent().getStringExtra("rowId");
        tableid = getIntent().getStringExtra("tableid");
        columnId = getIntent().getStringExtra("columnId");
        type = getIntent().getStringExtra("type");
        titleStr = getIntent().getStringExtra("title");
        isread = getIntent().getBooleanExtra("isread", false);
        advancedname = getIntent().getStringExtra("advancedname");
        tableNameId = getIntent().getStringExtra("tableNameId");
        isopenoutsideex = getIntent().getStringExtra("isopenoutsideex");
        outsideexurl = getIntent().getStringExtra("outsideexurl");
        zccolumnId = getIntent().getStringExtra("zccolumnId");
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");//主动创建工单id
        json = getIntent().getStringExtra("json");
        // Both Serializable extras must be supplied by the caller. getTemplate, getbiaoweiTemplate
        // and every delete or update check dereference map and assetAttribute directly.
        map = (Map<String,Map<String,String>>) getIntent().getSerializableExtra("map");
        assetAttribute=(Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        title2.setText(titleStr);
        tintDialog = new TintDialog2(this);
        // The adapter receives the current listmap and infomap objects. Worker threads later
        // assign new lists to these fields, so the handler passes the current references back to
        // the adapter with res, sdd or resall on every redraw.
        workSpareFormAdapter = new WorkSpareSheetAdapter(this, getLayoutInflater(), listmap, infomap, tableNameId, isread, advancedname, rowId, false,ticket_create_unique_id,assetAttribute,zccolumnId,json);
        workSpareFormAdapter.setButreturn(new WorkSpareSheetAdapter.Butreturn() { //长按的监听
            @Override
            public void onLongClic() {
                piliangxiugai1.setVisibility(View.VISIBLE);
                biaoweixianshi.setVisibility(View.GONE);
                go.setVisibility(View.GONE);
                quxiao.setVisibility(View.VISIBLE);
            }

            @Override
            public void back(String textList, int postions, boolean itembean, boolean ischand) { //checkBox的监听
                if (itembean) {
                    if (ischand) {
                        list.add(textList);
                    } else {
                        list.remove(textList);
                    }
                    // All loaded rows are selected, so the header checkbox is ticked. For example,
                    // with 3 rows loaded, ticking the third row makes list.size() 3, which equals
                    // infomap.size().
                    if (list.size() == infomap.size()) {
                        checkBox.setChecked(true);
                        delete.setTextColor(Color.parseColor("#006EFF"));
                        //给带颜色的控件设置html文本
                        xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                        delete.setBackgroundResource(R.drawable.ticketdeletebut);
                        ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    } else {
                        checkBox.setChecked(false);
                        // Partial selection: delete and ticket_commit_text take their active
                        // style, and the counter shows list.size() through the gongdanyixuan
                        // format.
                        if (list.size() > 0) {
                            {
                                delete.setBackgroundResource(R.drawable.ticketdeletebut);
                                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                                delete.setTextColor(Color.parseColor("#006EFF"));
                                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                            }
                        } else {
                                // Nothing is selected, so both buttons return to their inactive
                                // style and the counter is reset.
                                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                                xuanzecount.setText("已选0个");
                                delete.setTextColor(Color.parseColor("#A2A2A2"));
                        }
                    }
                } else {   //单条删除，受表单删除权限控制
                    // A single-row delete needs the enable flag. The id is appended to list and
                    // its index saved, and then tint2 either deletes just that row or, on cancel,
                    // removes the id again.
                    Map<String,Boolean> booledelete=assetAttribute.get(zccolumnId);
                    boolean delete= booledelete.get("enable");
                    if(delete){
                        postion = postions;
                        list.add(textList);
                        tint2();
                    }else {
                        Utils.showShortToast(MyApplication.getContext(),"不可删除");
                    }
                }
            }

        });
        workSpareinfo.setAdapter(workSpareFormAdapter);
        getbiaoweiTemplate();
        getTemplate();

    }


    /**
     * Receives clicks from the views wired by the ViewBinder, and branches on the clicked view's
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reutrnworkorder:
                this.finish();
                break;
            case R.id.bianjilay: //编辑点击的方法
                // The text of bianjitext is the state of a cycle. bianji enters selection mode,
                // but only when rows are loaded. After that the label cycles between quanxuan
                // (select all) and quxiaoquanxuan (clear the selection).
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.bianji))) {
                    if (infomap.size() > 0) {
                        tijiaolay.setVisibility(View.VISIBLE);
                        piliangxiugai.setVisibility(View.VISIBLE);
                        workSpareFormAdapter.setBianJi(true);
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.spareshanchu));
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.shanchu));
                        tijiaotext.setText(MyApplication.getContext().getString(R.string.quxiao));
                    }
                } else if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quanxuan))) {
                    // list is rebuilt from scratch from the loaded rows' _id values, so no id
                    // appears twice whatever was selected before.
                    list.clear();
                    for (int i = 0; i < infomap.size(); i++) {
                        list.add(Utils.valueOf(infomap.get(i).get("_id")));
                    }
                    workSpareFormAdapter.setquanxuan();
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                } else if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    list.clear();
                    workSpareFormAdapter.ref();
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));

                }
                break;
            case R.id.tianjialay:
                Map<String,Boolean> booledelete=assetAttribute.get(zccolumnId);
                // When the label reads tianjia, nothing happens. Only the shanchu label acts, and
                // only if the enable flag is set for zccolumnId.
                if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.tianjia))) {

                } else if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.shanchu))) {
                    boolean delete= booledelete.get("enable");
                    if(delete){
                        if (list.size() > 0) {
                            // isdelete true tells tint2's cancel button and message 3 to treat
                            // every id in list as the target.
                            isdelete = true;
                            tint2();
                        } else {
                            Utils.showShortToast(this, MyApplication.getContext().getString(R.string.zuishaoxuanyitiao));
                        }
                    }else {
                        Utils.showShortToast(MyApplication.getContext(),"不可编辑");
                    }

                }
                break;
            case R.id.tijiaolay:
                // Acts only while the label reads quxiao. It leaves selection mode, restores the
                // bianji and tianjia labels and icons, and empties list.
                if(tijiaotext.getText().equals(MyApplication.getContext().getString(R.string.quxiao))){
                    tijiaolay.setVisibility(View.GONE);
                    piliangxiugai.setVisibility(View.GONE);
                    workSpareFormAdapter.setBianJi(false);
                    bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                    list.clear();
                }
                break;
            case R.id.shaixuanlay:
                // backtouming dims the screen while the next screen opens, and onResume hides it
                // again on return.
                backtouming.setVisibility(View.VISIBLE);
                SharedPreferences sl =MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =sl.edit();
                // The current column definitions are saved as JSON under zichanbiao in the cascade
                // preferences. commit writes them synchronously, so they are stored before
                // startActivity runs.
                editor.putString("zichanbiao", JsonUtil.objectToString(listmap));
                editor.commit();
                Intent shaixuan = new Intent(SpareSheetActivity.this, WorkSpareShaixuan.class);
                // The chosen screening comes back as a WorkSparlistSheet event, not as an activity
                // result, so no request code is used here.
                shaixuan.putExtra("info", (Serializable) shaixuaninfo);
                shaixuan.putExtra("laiyuan", "sheet");
                startActivity(shaixuan);
                overridePendingTransition(R.anim.push_left_in, R.anim.work);
                break;
            case R.id.piliangxiugai:
                // Batch update needs the edit flag and at least one selected row. FormSetings
                // receives listmap and answers under request code 3, which onActivityResult turns
                // into the batch update request.
                if(assetAttribute.get(zccolumnId).get("edit")){
                    if (list.size() > 0) {
                        backtouming.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(SpareSheetActivity.this, FormSetings.class);
                        intent.putExtra("columnId", zccolumnId);
                        Bundle bundle = new Bundle();//创建Bundle对象
                        bundle.putSerializable("listmap", (Serializable) listmap);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    }else {
                        Utils.showLongToast(MyApplication.getContext(),"最少选择一条表单");
                    }
                }else {
                    Utils.showLongToast(MyApplication.getContext(),"不可修改");
                }
                break;
            case R.id.biaowei:
                // Opens the Zichanbiaobiaowei screen without waiting for a result, unlike
                // biaweichakan in onClick, which uses request code 30.
                Intent biaoweiszhanshi =new Intent(SpareSheetActivity.this, Zichanbiaobiaowei.class);
                biaoweiszhanshi.putExtra("rowId", rowId);
                biaoweiszhanshi.putExtra("tableid", tableNameId);
                biaoweiszhanshi.putExtra("biaoweilist", (Serializable) biaoweilist);
                biaoweiszhanshi.putExtra("columnId", zccolumnId);
                biaoweiszhanshi.putExtra("advancedname", advancedname);
                biaoweiszhanshi.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                startActivity(biaoweiszhanshi);
                break;
            case R.id.sousuo:
                // Tapping the box only shows cancel and the hint. The query runs when
                // sousuoqueding is clicked.
                cancel.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));
                fangdajing.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                sousuo.setText("");
                sousuo.setHint("");
                // Hides the keyboard using the token of the clicked view's window.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
                workSparePostinfo.search = "";
                // Clearing the search keeps any active screening. If screening entries remain,
                // page 1 is queried again with them. Otherwise the activity leaves search mode and
                // does a plain reload.
                if(workSparePostinfo.screening.size()>0){
                    getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
                }else {
                    isshaixuan = false;
                    getTemplate();
                }
                break;
            case R.id.sousuoqueding:
                // An empty query is ignored. Otherwise both counters restart and isshaixuan routes
                // later refreshes and pulls through the posted body.
                if(!sousuo.getText().toString().equals("")){
                    regReqCodeGifView.setVisibility(View.VISIBLE);
                    workSparePostinfo.search = sousuo.getText().toString();
                    getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
                    isshaixuan = true;
                    count = 1;
                    numb = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置刷新控件的监听函数
     *
     * @param listView
     */
    private void setRefreshListViewListener(PullToRefreshListView listView) { //listview的方法
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {// 设置下拉刷新和上拉加载更多的监听函数

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
                // 在这里请求网络，刷新界面
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Refresh asks for page 1, sized to the rows already loaded but never
                        // fewer than 10, so rows from earlier pages stay visible. With 27 rows
                        // loaded it requests 27; with 4 rows it requests 10.
                        if (isshaixuan) {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork gewang = new GetNetWork();
                            List<Map<String, Object>> maps;
                            String json0 = JsonUtil.objectToString(workSparePostinfo);
                            StringBuffer sb=new StringBuffer(json0);
                            // Adds ticketInfo to the serialized body by inserting the text before
                            // its last character, the closing brace. For example, {"search":"a"}
                            // becomes {"search":"a","ticketInfo":…}. The body must end with }, and
                            // json must be JSON text; a null json is inserted as the word null.
                            sb.insert(json0.length()-1,",\"ticketInfo\":"+json);
                            String json1= sb.toString();
                            // A non-empty ticket_create_unique_id is sent in place of rowId as the
                            // owning id.
                            if (!ticket_create_unique_id.equals("")){
                                maps= gewang.addTemplateifo(ticket_create_unique_id, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                            }else {
                                maps= gewang.addTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                            }
                            // An empty or null reply keeps the current rows and only ends the
                            // animation through code 7. A non-empty reply replaces infomap and
                            // redraws through code 8.
                            if (maps != null && maps.size() > 0) {
                                infomap = maps;
                                handler.sendEmptyMessage(8);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        } else {
                            RequsetManagerApp.getInstance().getPass();
                            List<Map<String, Object>> maps = new GetNetWork().getTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10,tableNameId,zccolumnId,ticket_create_unique_id,json);
                            if (maps.size() > 0) {
                                infomap = maps;
                                handler.sendEmptyMessage(8);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        }

                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉加载
                //不要在这里请求网络
                if (isshaixuan) {
                    numb++;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();
                            GetNetWork gewang1= new GetNetWork();
                            List<Map<String, Object>> maps ;
                            String json0 =JsonUtil.objectToString(workSparePostinfo);
                            StringBuffer sb=new StringBuffer(json0);
                            sb.insert(json0.length()-1,",\"ticketInfo\":"+json);
                            String json1= sb.toString();
                            if (!ticket_create_unique_id.equals("")){
                                maps= gewang1.addTemplateifo(ticket_create_unique_id, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                            }else {
                               maps= gewang1.addTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                            }
                            if (maps != null && maps.size() > 0) {
                                final List<Map<String, Object>> more = maps;
                                // Appending is posted to the main thread, so infomap is extended
                                // on the same thread that then redraws it through code 1.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        infomap.addAll(more);
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                            } else {
                                handler.sendEmptyMessage(2);
                                numb--;
                            }
                        }
                    }).start();
                } else {

                    // Plain paging raises count before the request. With 10 rows loaded, the first
                    // pull asks for page 2 of size 10. An empty page sends code 2 and rolls count
                    // back, so the next pull asks for the same page again.
                    count++;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance().getPass();
                            final List<Map<String, Object>> maps = new GetNetWork().getTemplateifo(rowId, tableid, columnId, type, "ticketList", count, 10,tableNameId,zccolumnId,ticket_create_unique_id,json);
                            if (maps.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are appended on the main thread, and code 9 then
                                        // redraws them.
                                        infomap.addAll(maps);
                                        handler.sendEmptyMessage(9);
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

    @Override
    protected void initView() {
    }



    /**
     * Full plain reload. It resets count, fetches the column definitions, applies the isHide
     * overrides, then fetches page 1 with 10 rows and redraws through code 8. Callers show
     * regReqCodeGifView first, and code 8 hides it.
     */
    public void getTemplate() {
        count = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork gewang = new GetNetWork();
                listmap = gewang.getTemplate(rowId, tableid, columnId, type, tableNameId);
                // For each override entry, only the first column whose columnName matches gets the
                // isHide value; keys with no matching column are ignored. The map declared inside
                // the loop shadows the field.
                if(map.containsKey(zccolumnId)){
                    for (Map.Entry<String, String> entry : map.get(zccolumnId).entrySet()) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                        for(int i=0;i<listmap.size();i++){
                            Map<String, String> map= listmap.get(i);
                            String columnName=map.get("columnName");
                            if(entry.getKey().equals(columnName))
                            {
                                map.put("isHide",entry.getValue());
                                break;
                            }
                        }
                    }
                }
                infomap = gewang.getTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, 10,tableNameId,zccolumnId,ticket_create_unique_id,json);
                handler.sendEmptyMessage(8);
            }
        }).start();
    }
    /**
     * Loads the biaowei column definitions and applies the same isHide pass. It then loads their
     * values, keyed by ticket_create_unique_id when that is non-empty and by rowId otherwise. Code
     * 10 builds the area only when at least one column came back.
     */
    public void getbiaoweiTemplate(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork gewang = new GetNetWork();
                biaoweilist = gewang.getTemplatebiaowei(rowId, tableid, columnId, type, zccolumnId);
                if(map.containsKey(zccolumnId)){
                    for (Map.Entry<String, String> entry : map.get(zccolumnId).entrySet()) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                        for(int i=0;i<biaoweilist.size();i++){
                            Map<String, String> map= biaoweilist.get(i);
                            String columnName=map.get("columnName");
                            if(entry.getKey().equals(columnName))
                            {
                                map.put("isHide",entry.getValue());
                                break;
                            }
                        }
                    }
                }
                if(ticket_create_unique_id.equals("")){
                    biaoweiinfomap = gewang.getTemplateifobiaowei(rowId,tableNameId,zccolumnId);
                }else {
                    biaoweiinfomap = gewang.getTemplateifobiaowei(ticket_create_unique_id,tableNameId,zccolumnId);
                }
                handler.sendEmptyMessage(10);
            }
        }).start();
    }

    /**
     * Only type 3 events trigger a reload; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder message) { //更新数据的受到的广播
        if (message.getType() == 3) {
            regReqCodeGifView.setVisibility(View.VISIBLE);
            getTemplate();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlistSheet message) {
        shaixuaninfo = message.getLists();
        regReqCodeGifView.setVisibility(View.VISIBLE);
        workSparePostinfo.screening= message.getLists();
        getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
        isshaixuan = true;
        count = 1;
        numb = 1;
        shaixuanlay.setImageResource(R.mipmap.shaixuan);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkparechongzhiSheet message) { //重置的方法

        shaixuaninfo.clear();
        workSparePostinfo.screening.clear();
        if(sousuo.getText().toString().equals("")){
            getTemplate();
            isshaixuan = false;
        }else {
            getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
        }

        shaixuanlay.setImageResource(R.mipmap.huishaixuan);
    }
    /**
     * Posts a query for page x with 10 rows, using json1 plus ticketInfo as the body. The reply
     * replaces infomap and is drawn through code 8. Every call in this class passes 1 as x.
     */
    public void getTemplate(final int x , final String json1) { //代参数搜索查询加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb=new StringBuffer(json1);
                sb.insert(json1.length()-1,",\"ticketInfo\":"+json);
                String json2= sb.toString();
                RequsetManagerApp.getInstance().getPass();
                GetNetWork gewang = new GetNetWork();
                if (!ticket_create_unique_id.equals("")){
                    // Empty strings are sent for isopenoutsideex and outsideexurl, while the
                    // refresh paths pass the values from the intent.
                    infomap = gewang.addTemplateifo(ticket_create_unique_id, tableid, columnId, type, "ticketList", x, 10, json2,tableNameId,"","");
                }else {
                    infomap = gewang.addTemplateifo(rowId, tableid, columnId, type, "ticketList", x, 10, json2,tableNameId,"","");
                }
                handler.sendEmptyMessage(8);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // AddBalanceSheet receives every identifier this screen was opened with, plus map and
        // assetAttribute in a Bundle. Request code 10 makes onActivityResult reload the list when
        // the result is RESULT_OK.
        if(v.getId()==R.id.addimage){ //跳转添加备件的界面
            Intent intent = new Intent(SpareSheetActivity.this, AddBalanceSheet.class);
            intent.putExtra("rowId", rowId);
            intent.putExtra("tableid", tableid);
            intent.putExtra("columnId", columnId);
            intent.putExtra("type", type);
            intent.putExtra("advancedname", advancedname);
            intent.putExtra("isopenoutsideex", isopenoutsideex);
            intent.putExtra("tableNameId", tableNameId);
            intent.putExtra("outsideexurl", outsideexurl);
            intent.putExtra("zccolumnId",zccolumnId);
            intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
            intent.putExtra("json",json);
            Bundle bundle = new Bundle();//创建Bundle对象
            bundle.putSerializable("map", (Serializable) map);//装入map
            bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
        }else if(v.getId()==R.id.quxiao){ //勾选取消编辑
            // Leaves selection mode and resets the selection bar. The biaowei bar comes back only
            // when biaoweilist has columns.
            piliangxiugai.setVisibility(View.GONE);
            go.setVisibility(View.VISIBLE);
            workSpareFormAdapter.setBianJi(false);
            quxiao.setVisibility(View.GONE);
            delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
            xuanzecount.setText("已选0个");
            delete.setTextColor(Color.parseColor("#A2A2A2"));
            checkBox.setChecked(false);
            piliangxiugai1.setVisibility(View.GONE);
            if(biaoweilist.size()>0){ //表单下查看表单标位
                biaoweixianshi.setVisibility(View.VISIBLE);
            }
            list.clear();
        }else if(v.getId()==R.id.check){ //checkBox 全选操作
            // The checkbox has already toggled when this runs, so isChecked gives its new state.
            if (checkBox.isChecked()) {
                list.clear();
                for (int i = 0; i < infomap.size(); i++) {
                    list.add(Utils.valueOf(infomap.get(i).get("_id")));
                }
                workSpareFormAdapter.setquanxuan();
                delete.setBackgroundResource(R.drawable.ticketdeletebut);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                delete.setTextColor(Color.parseColor("#006EFF"));
                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
            } else {
                list.clear();
                workSpareFormAdapter.ref();
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
            }
        }else if(v.getId()==R.id.delete){//表单删除
            // Same enable check and confirmation as the shanchu label in onViewClicked.
            Map<String,Boolean> booledelete=assetAttribute.get(zccolumnId);
            boolean  delete= booledelete.get("enable");
            if(delete){
                if (list.size() > 0) {
                    isdelete = true;
                    tint2();
                } else {
                    Utils.showShortToast(this, MyApplication.getContext().getString(R.string.zuishaoxuanyitiao));
                }
            }else {
                Utils.showShortToast(MyApplication.getContext(),"不可编辑");
            }
        }else if (v.getId()==R.id.ticket_commit_text){//表单批量修改
            // Same edit check and FormSetings request as piliangxiugai in onViewClicked.
            if(assetAttribute.get(zccolumnId).get("edit")){
                if (list.size() > 0) {
                    backtouming.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(SpareSheetActivity.this, FormSetings.class);
                    intent.putExtra("columnId", zccolumnId);
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                }else {
                    Utils.showLongToast(MyApplication.getContext(),"最少选择一条表单");
                }
            }else {
                Utils.showLongToast(MyApplication.getContext(),"不可修改");
            }
        }else if(v.getId()==R.id.biaweichakan){ //查看标位
            Intent biaoweiszhanshi =new Intent(SpareSheetActivity.this, Zichanbiaobiaowei.class);
            biaoweiszhanshi.putExtra("rowId", rowId);
            biaoweiszhanshi.putExtra("tableid", tableNameId);
            biaoweiszhanshi.putExtra("biaoweilist", (Serializable) biaoweilist);
            biaoweiszhanshi.putExtra("columnId", zccolumnId);
            biaoweiszhanshi.putExtra("advancedname", advancedname);
            biaoweiszhanshi.putExtra("ticket_create_unique_id", ticket_create_unique_id);
            // onActivityResult has no branch for request code 30; returning from this screen only
            // triggers the biaowei reload that runs on every result.
            startActivityForResult(biaoweiszhanshi,30);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The biaowei data is reloaded on every return, whatever the request code or result.
        getbiaoweiTemplate();
        if (requestCode == 10 && resultCode == RESULT_OK) {
            regReqCodeGifView.setVisibility(View.VISIBLE);
            getTemplate();
        }else if (requestCode == 20 && resultCode == RESULT_OK) { //工单筛选加载
            regReqCodeGifView.setVisibility(View.VISIBLE);
            if(sousuo.getText().toString().equals("")){
                getTemplate();
                isshaixuan = false;
            }else {

                getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
            }
            shaixuaninfo.clear();
            workSparePostinfo.screening.clear();
            shaixuanlay.setImageResource(R.mipmap.huishaixuan);
        }else if (requestCode == 3 && resultCode == RESULT_OK) { //表单批量修改
            tintDialog.tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
            Map<String,String> map1= (Map<String, String>) data.getSerializableExtra("map");
            String json0 = JsonUtil.objectToString(map1);
            String json1 = JsonUtil.objectToString(list);
            // This local json shadows the field. this.json below refers to the ticket data.
            String json;
            if (ticket_create_unique_id.equals("")){
                Map<String,Object> mapassetTableData = new HashMap<String, Object>();
                mapassetTableData.put("tId", rowId);
                mapassetTableData.put("tableId",tableNameId);
                mapassetTableData.put("Data",map1);
                mapassetTableData.put("ListId",list);
                Map<String,Object> summap = new HashMap<String, Object>();
                summap.put("assetTableData", mapassetTableData);
                String jsona = JsonUtil.objectToString(summap);
                StringBuffer sb=new StringBuffer(jsona);
                sb.insert(jsona.length()-1,",\"ticketInfo\":"+this.json);
                json= sb.toString();
            }else {
                Map<String,Object> mapassetTableData = new HashMap<String, Object>();
                mapassetTableData.put("tId", ticket_create_unique_id);
                mapassetTableData.put("tableId",tableNameId);
                mapassetTableData.put("Data",map1);
                mapassetTableData.put("ListId",list);
                Map<String,Object> summap = new HashMap<String, Object>();
                summap.put("assetTableData", mapassetTableData);
                String jsona = JsonUtil.objectToString(summap);
                StringBuffer sb=new StringBuffer(jsona);
                sb.insert(jsona.length()-1,",\"ticketInfo\":"+this.json);
                json= sb.toString();
            }

            new Thread(new Runnable() { //表单批量修改提交的接口
                @Override
                public void run() {
                    RequsetManagerApp.getInstance().getPass();
                    // The endpoint takes the column and the logged-in user's identifiers as query
                    // parameters; the JSON built above is posted as the body.
                    String postifon = APIddress.GONGDAN+ APIddress.BATCHUPDATETICKETASS +"user_name="+ LoginMessage.getInstance().username+"&pass_phrase="+APIddress.PASSPHRASEMA+"&vendor_id="+ LoginMessage.getInstance().companyid+"&support_id="+ LoginMessage.getInstance().uid+"&columnId="+zccolumnId;
                    String string = RequsetManagerApp.getInstance().post(postifon,json);
                    if (string != null && !string.equals("")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            // A code of 0 means success and sends message 11. Any other code shows
                            // the server's message text through message 13. An empty reply or JSON
                            // that cannot be parsed shows the network error through message 6.
                            int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            if (code == 0) {
                                handler.sendEmptyMessage(11);
                            } else {
                                Message message = new Message();
                                Bundle bundle =new Bundle();
                                bundle.putString("string",jsonObject.get("message").toString());
                                message.what=13;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(6);
                        }

                    } else {
                        handler.sendEmptyMessage(6);
                    }
                }
            }).start();
        }
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created the activity, which is
     * the main thread. It is the only place where worker results reach the views. Returning false
     * passes each message on to Handler's own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Screening pull-up result: the appended rows are drawn with res.
                regReqCodeGifView.setVisibility(View.GONE);
                workSpareFormAdapter.res(listmap, infomap);
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 2) {
                // No more rows: a toast is shown and the animation ends.
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            }else if(msg.what==3){ //删除返回成功
                // Delete confirmed. The biaowei data is refetched, success is shown, and other
                // screens are told through a type-4 event carrying advancedname. The dialog is
                // scheduled to close after 1000 ms, the deleted rows are removed locally without
                // refetching, and selection mode is left.
                getbiaoweiTemplate();
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                Noticenworkorder mwork = new Noticenworkorder();
                mwork.setType(4);
                mwork.setColumnName(advancedname);
                EventBus.getDefault().post(mwork);
                handler.sendEmptyMessageDelayed(5, 1000);
                if (isdelete) {
                    // A batch delete removes every row whose _id is in list. A single delete
                    // removes the row at postion.
                    for (int i=0;i<list.size();i++){
                        for (int j=0;j<infomap.size();j++){
                            if (infomap.get(j).get("_id").equals(list.get(i))){
                                infomap.remove(j);
                            }
                        }
                    }
                } else {
                    infomap.remove(postion);
                }
                if(infomap.size()>0){
                    tishi.setVisibility(View.GONE);
                }else {
                    tishi.setVisibility(View.VISIBLE);
                }
                // After a delete, list no longer matches quxiaoquanxuan, so the label returns to
                // quanxuan.
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
                isdelete = false;
                list.clear();
                workSpareFormAdapter.res(listmap, infomap);
                piliangxiugai1.setVisibility(View.GONE);
                if(biaoweilist.size()>0){ //表单下查看表单标位
                    biaoweixianshi.setVisibility(View.VISIBLE);
                }
                go.setVisibility(View.VISIBLE);
                workSpareFormAdapter.setBianJi(false);
                quxiao.setVisibility(View.GONE);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
                checkBox.setChecked(false);
                list.clear();

            }else if(msg.what==4){ //失败
                // Delete failed: the message is shown, and the dialog closes 1000 ms later through
                // code 5.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if(msg.what==5){ //成功弹窗消失
                // Closes the progress dialog opened by tint2 or by the batch update.
                tintDialog.diss();

            }else if(msg.what==6){ //网络异常
                // Network error: the message is shown, and the dialog closes 1000 ms later.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if(msg.what==7){ //结束刷新
                workSpareinfo.onRefreshComplete();
            }else if(msg.what==8){ //重新加载
                // Full reload: tishi appears only when no rows came back, and the progress bar is
                // hidden.
                if(infomap.size()>0){
                    tishi.setVisibility(View.GONE);
                }else {
                    tishi.setVisibility(View.VISIBLE);
                }
                regReqCodeGifView.setVisibility(View.GONE);
                // While in deselect-all mode, a reload with no more rows than selections re-selects
                // exactly the loaded rows. A reload with more rows drops back to select-all mode.
                if(bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))){
                    if(list.size()>=infomap.size()){
                        list.clear();
                        for (int i = 0; i < infomap.size(); i++) {
                            list.add(Utils.valueOf(infomap.get(i).get("_id")));
                        }
                        workSpareFormAdapter.sdd(listmap, infomap,list,true);
                    }else if (list.size()<infomap.size()){
                        workSpareFormAdapter.sdd(listmap, infomap,list,false);
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    }
                }else {
                    workSpareFormAdapter.sdd(listmap, infomap,list,false);
                }
                workSpareinfo.onRefreshComplete();
            }else if (msg.what==9){//加载更多
                // Plain pull-up result. The label leaves quxiaoquanxuan because list no longer
                // covers every loaded row.
                regReqCodeGifView.setVisibility(View.GONE);
                workSpareFormAdapter.sdd(listmap, infomap,list,false);
                workSpareinfo.onRefreshComplete();
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
            }else if(msg.what == 10){
                // The biaowei bar and area are shown and built only when there is at least one
                // column.
                if(biaoweilist.size()>0){ //表单下查看表单标位
                    biaowei.setVisibility(View.VISIBLE);
                    biaoweixianshi.setVisibility(View.VISIBLE);
                    createLayout();
                }
            }else if (msg.what==11){ //成功编辑
                // Batch update saved. setHuoqu fetches the rows again in place and answers with
                // 12, and a type-4 event notifies other screens.
                tintDialog.setInfoSuccess("修改成功");
                handler.sendEmptyMessageDelayed(5, 1000);
                regReqCodeGifView.setVisibility(View.VISIBLE);
                setHuoqu();
                Noticenworkorder mwork = new Noticenworkorder();
                mwork.setType(4);
                mwork.setColumnName(advancedname);
                EventBus.getDefault().post(mwork);
            }else if(msg.what == 12){
                regReqCodeGifView.setVisibility(View.GONE);
                // Redraws with resall instead of sdd, so list is not passed to the adapter.
                workSpareFormAdapter.resall(listmap, infomap);

            }else if(msg.what == 13){
                Bundle bundle =msg.getData();
                // Shows the message text the server returned, and closes the dialog after 1500 ms.
                tintDialog.setInfo(bundle.getString("string"));
                handler.sendEmptyMessageDelayed(5, 1500);
            }
            return false;
        }
    });

    /**
     * 删除表单数据
     */
    AlertDialog dialog;

    /**
     * Asks for confirmation of a delete whose ids are already in list. The dialog width is 77% of
     * the screen: on a display 1080 pixels wide, 1080 × 0.77 = 831.6, which is cast to 831.
     */
    public void tint2() {
        View v = LayoutInflater.from(this).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(this).setView(v).show();

        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.77); // 宽度设置为屏幕的0.77
        window.setAttributes(p);
        // Touching outside does not close the dialog; only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView mianz = v.findViewById(R.id.queding);
        TextView qiangzui = v.findViewById(R.id.text2);
        qiangzui.setText("确定删除所选表单吗?");
        TextView qiangzui2 = v.findViewById(R.id.text3);
        qiangzui2.setText("删除后不可恢复,请谨慎操作!");
        v.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A single-row delete added exactly one id before opening the dialog, so
                // cancelling removes that last id again. A batch delete keeps the selection.
                if (!isdelete){
                    list.remove(list.size()-1);
                }
                isdelete = false;
            }
        });
        mianz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance().getPass();
                        // list is sent as JSON for zccolumnId. A reply of true leads to message 3,
                        // flase to message 4 and an empty string to message 6; any other reply
                        // sends no message.
                        String strong = new GetNetWork().deltetSpare(JsonUtil.objectToString(list),zccolumnId);
                        if (strong.equals("true")) {
                            handler.sendEmptyMessage(3); //删除成功
                        } else if (strong.equals("flase")) {
                            handler.sendEmptyMessage(4); //删除失败后
                        } else if (strong.equals("")) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 记录变化更新适配器
     */
    private void setHuoqu() {
        // Fetches the loaded rows again after a batch update, with the same page sizing as
        // pull-down refresh. It answers with 12, or with 7 when the reply is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isshaixuan) {
                    RequsetManagerApp.getInstance().getPass();
                    GetNetWork gewang = new GetNetWork();
                    List<Map<String, Object>> maps;
                    String json0 = JsonUtil.objectToString(workSparePostinfo);
                    StringBuffer sb=new StringBuffer(json0);
                    sb.insert(json0.length()-1,",\"ticketInfo\":"+json);
                    String json1= sb.toString();
                    if (!ticket_create_unique_id.equals("")){
                        maps= gewang.addTemplateifo(ticket_create_unique_id, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                    }else {
                        maps= gewang.addTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10, json1,tableNameId,isopenoutsideex,outsideexurl);
                    }
                    if (maps != null && maps.size() > 0) {
                        infomap = maps;
                        handler.sendEmptyMessage(12);
                    } else {
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    RequsetManagerApp.getInstance().getPass();
                    List<Map<String, Object>> maps = new GetNetWork().getTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, infomap.size() > 10 ? infomap.size() : 10,tableNameId,zccolumnId,ticket_create_unique_id,json);
                    if (maps.size() > 0) {
                        infomap = maps;
                        handler.sendEmptyMessage(12);
                    } else {
                        handler.sendEmptyMessage(7);
                    }
                }

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    public void initRefreshListView(PullToRefreshListView mPullRefreshListView) {
        // Both pull directions are enabled. getLoadingLayoutProxy(false, true) addresses only the
        // end layout, so these labels show on the pull-up footer and the header keeps its own
        // labels.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 可以上拉和下拉
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));

    }

    @Override
    protected void onResume() {
        // Hides the dim overlay shown before starting WorkSpareShaixuan or FormSetings, now that
        // this screen is in front again.
        if(backtouming.getVisibility()==View.VISIBLE){
            backtouming.setVisibility(View.GONE);
        }
        super.onResume();
    }
    /**
     * Rebuilds the biaowei area from scratch using at most the first three columns: 5 columns give
     * 3 entries, and 2 columns give 2. Each column's type name is mapped to a code from "0" to
     * "3", and columns of any other type produce nothing.
     */
    private void createLayout() {
        biaoweilay.removeAllViews();
        for(int i=0;i<(biaoweilist.size()>3?3:biaoweilist.size());i++){
            Map<String,String> map =biaoweilist.get(i);
            // This local infomap shadows the row-list field and holds biaoweiinfomap, the values
            // keyed by column name.
            Map<String,Object> infomap = biaoweiinfomap;
            String columnTitle;        //title  eg :阀门、水塔、阀门故障
            String columnType;         //字段类型：数字、文本、选择、图片、分割线、位置信息、上传文件、标签、子表单、二维码、部门、关系、单选按钮、多选按钮、成员、小数、计算字段、引用字段
            String columnName;
            String requireds;
            boolean required = false;

            columnType = map.get("columnType");
            switch (columnType) {
                case "文本":
                    columnType = "0";
                    break;
                case "数字":
                    columnType = "1";
                    break;
                case "小数":
                    columnType = "2";
                    break;
                case "计算字段":
                    columnType = "3";
                    break;
                default:
                    break;

            }
            switch (columnType) {
                case "0": //文本
                    // A column is shown unless its isHide override equals "0"; a column with no
                    // override is always shown.
                    if(!map.containsKey("isHide")||!map.get("isHide").equals("0")) {
                        columnTitle = map.get("columnTitle");
                        columnName = map.get("columnName");
                        requireds = map.get("required");
                        // required becomes true only when the required entry is "1"; a missing
                        // entry leaves it false.
                        if (requireds != null) {
                            if (requireds.equals("1") && requireds.equals("1")) {
                                required = true;
                            }
                        }
                        String value = "";

                        if (infomap != null) {
                            value = Utils.valueOf(infomap.get(columnName));
                        }
                        // Each shown column adds a Text_custom built with biaoweilay as its
                        // container, labelled "暂无数据" when its value is empty. The callback body is
                        // empty, so nothing here reacts to it.
                        Text_custom textCustom = new Text_custom(this, biaoweilay, columnTitle
                                , value, -1, false, false, columnName, false, true, required, "#333333");
                        textCustom.setTexhintt("暂无数据");
                        textCustom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String tite, String name) {

                            }
                        });
                    }
                    break;
                case "1": //数字
                    if(!map.containsKey("isHide")||!map.get("isHide").equals("0")) {
                        columnTitle = map.get("columnTitle");
                        columnName = map.get("columnName");
                        requireds = map.get("required");
                        if (requireds != null) {
                            if (requireds.equals("1") && requireds.equals("1")) {
                                required = true;
                            }
                        }
                        String value = "";

                        if (infomap != null) {
                            value = Utils.valueOf(infomap.get(columnName));
                        }
                        // Same as the "0" case except that the sixth argument is true.
                        Text_custom textCustom = new Text_custom(this, biaoweilay, columnTitle, value, -1, true, false, columnName, false, true, required, "#333333");
                        textCustom.setTexhintt("暂无数据");
                        textCustom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String tite, String name) {

                            }
                        });
                    }
                    break;
                case "2": //小数
                    if(!map.containsKey("isHide")||!map.get("isHide").equals("0")) {
                        columnTitle = map.get("columnTitle");
                        columnName = map.get("columnName");
                        requireds = map.get("required");
                        if (requireds != null) {
                            if (requireds.equals("1") && requireds.equals("1")) {
                                required = true;
                            }
                        }
                        String value = "";

                        if (infomap != null) {
                            value = Utils.valueOf(infomap.get(columnName));
                        }
                        // Differs from the "0" case only in the seventh argument, which is true
                        // here.
                        Text_custom textCustom = new Text_custom(this, biaoweilay, columnTitle, value, -1, false, true, columnName, false, true, required, "#333333");
                        textCustom.setTexhintt("暂无数据");
                        textCustom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String tite, String name) {

                            }
                        });
                    }
                    break;
                case "3": //计算字段
                    if(!map.containsKey("isHide")||!map.get("isHide").equals("0")) {
                        columnTitle = map.get("columnTitle");
                        columnName = map.get("columnName");//columnName
                        requireds = map.get("required");
                        if (requireds != null) {
                            if (requireds.equals("1") && requireds.equals("1")) {
                                required = true;
                            }
                        }
                        String value = "";

                        if (infomap != null) {
                            value = Utils.valueOf(infomap.get(columnName));
                        }
                        // Computed fields pass 1 where the other types pass -1 and get no
                        // callback. This case then falls through to default, which only breaks.
                        Text_custom textCustom = new Text_custom(this, biaoweilay, columnTitle, value, 1, false, false, columnName, false, true, required, "#333333");
                        textCustom.setTexhintt("暂无数据");
                    }
                default:
                    break;
            }
        }
    }

}
