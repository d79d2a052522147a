/*
 * Shows a work order's spare-part form rows as a list that the user can browse, search, filter,
 * select, batch-edit and delete, and hands the row list back to the caller when it closes. Intent
 * extras supply the ids, the column definitions (listmap) and the starting rows (infomap).
 * Background threads fetch data through GetNetWork and post numbered messages to handler, which
 * updates the adapter on the main thread. The ids of selected rows live in list. The text shown in
 * bianjitext, tianjiatext and tijiaotext doubles as the screen's mode. Search and filter criteria
 * collect in workSparePostinfo, and filter changes arrive as EventBus events while the activity is
 * registered.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareSheetAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparePostinfo;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备品备件 form表单
 */
public class SpareSheetNewActivity extends BaseActivity {
    /**
     * Set by the generated ViewBinder during ButterKnife.bind, and cleared again only by its
     * unbind.
     */
    RelativeLayout statusBar;
    TextView title2;
    ImageView go;
    RelativeLayout reutrnworkorder;
    RelativeLayout title;
    ImageView shaixuan;
    TextView shaixuantext;
    ImageView shaixuanlay;
    PullToRefreshListView workSpareinfo;
    View backtouming;
    ImageView bianji;
    TextView bianjitext;
    RelativeLayout bianjilay;
    ImageView tianjia;
    TextView tianjiatext;
    RelativeLayout tianjialay;
    ImageView tijiao;
    TextView tijiaotext;
    RelativeLayout tijiaolay;
    ProgressBar regReqCodeGifView;
    LinearLayout fangdajing;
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
    private String rowId;
    private String tableid;
    private String columnId;
    private String type;
    private WorkSpareSheetAdapter workSpareFormAdapter;
    private String titleStr;
    /**
     * Column definitions taken from the intent, then replaced by getTemplate(). They are sent to
     * the filter and batch-edit screens.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Form rows, each read by its "_id" key. Background loads replace the whole list, and it is
     * returned to the caller on back or return.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Asset position entries from getbiaoweiTemplate. The position button is shown only when at
     * least one entry arrived.
     */
    public List<Map<String, String>> biaoweilist = new ArrayList<>();
    private String advancedname;
    private String tableNameId;
    private String zccolumnId;
    private String isopenoutsideex;
    private String outsideexurl;
    /**
     * true when a delete came from the multi-select delete button, false for a single row tapped
     * outside edit mode. Message 3 and the dialog's cancel button both branch on it.
     */
    private boolean isdelete;
    /**
     * Ids of the rows chosen for deletion or batch edit. A single-row delete also adds exactly one
     * id here before the confirm dialog.
     */
    private List<String> list = new ArrayList<>();
    private TintDialog2 tintDialog;
    private boolean isread;
    /**
     * Index of the row tapped for a single delete. Message 3 removes the row at this index on
     * success.
     */
    public int postion;
    AlertDialog dialog;
    /**
     * Reset to 1, together with numb, whenever a new search or filter query starts.
     */
    private int count = 1;
    private int numb = 1;
    private boolean isshaixuan;//是否筛选，true 操作筛选搜索按钮，false 未操作筛选搜索按钮
    /**
     * The last filter criteria. They are passed back to WorkSpareShaixuan so it can show what is
     * currently applied.
     */
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();
    private InputMethodManager imm;
    /**
     * 工单中备件 提交数据
     */
    WorkSparePostinfo workSparePostinfo;
    /**
     * Created with the activity on the main thread, so every branch runs on the UI thread. Worker
     * threads only send codes here: 3, 4 and 6 from the delete in tint2, 8 from loads, and 10 from
     * the asset position fetch.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 hides the spinner and redraws with the current lists, without touching the
            // selection.
            if (msg.what == 1) {
                regReqCodeGifView.setVisibility(View.GONE);
                //不刷新数据
                workSpareFormAdapter.res(listmap, infomap);
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 2) {
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 3) {
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(4);
                noticenworkorder.setColumnName(advancedname);
                EventBus.getDefault().post(noticenworkorder);
                handler.sendEmptyMessageDelayed(5, 1000);
                // A batch delete drops every row whose "_id" is in list. A single delete drops
                // only the row at postion.
                if (isdelete) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < infomap.size(); j++) {
                            if (infomap.get(j).get("_id").equals(list.get(i))) {
                                infomap.remove(j);
                            }
                        }
                    }
                } else {
                    infomap.remove(postion);
                }
                // The deleted rows were part of any select-all, so the button returns to its
                // select-all label.
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
                // Clearing the flag and the ids means the next delete starts with no selection.
                isdelete = false;
                list.clear();
                workSpareFormAdapter.res(listmap, infomap);
            } else if (msg.what == 4) {
                // Code 4 follows a "flase" reply from the server. The message stays visible for
                // one second before code 5 closes the dialog.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                // Code 5 closes the progress dialog that the codes above scheduled.
                tintDialog.diss();
            } else if (msg.what == 6) {
                // Code 6 follows an empty reply from the delete request.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 7) {
                // Code 7 only ends the refresh animation.
                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 8) {
                //刷新数据
                regReqCodeGifView.setVisibility(View.GONE);
                // Keeps select-all consistent after a reload. If at least as many ids are selected
                // as rows now exist, the selection is rebuilt from the new rows and stays
                // all-selected. If fewer are selected, it drops back to partial selection.
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    // Every branch hands the adapter the new data.
                    if (list.size() >= infomap.size()) {
                        // Example: with 5 ids selected and a reload that returns 3 rows, 5 >= 3,
                        // so list becomes those 3 new ids and the adapter marks all rows checked.
                        list.clear();
                        for (int i = 0; i < infomap.size(); i++) {
                            list.add(Utils.valueOf(infomap.get(i).get("_id")));
                        }
                        workSpareFormAdapter.sdd(listmap, infomap, list, true);
                    } else if (list.size() < infomap.size()) {
                        // Example: with 5 ids selected and a reload that returns 8 rows, 5 < 8, so
                        // the 5 ids stay as a partial selection and the label reverts to
                        // select-all.
                        workSpareFormAdapter.sdd(listmap, infomap, list, false);
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    }

                } else {
                    workSpareFormAdapter.sdd(listmap, infomap, list, false);
                }

                workSpareinfo.onRefreshComplete();
            } else if (msg.what == 9) {
                //刷新数据
                regReqCodeGifView.setVisibility(View.GONE);
                // Code 9 redraws with the existing selection kept as partial, and always clears a
                // select-all label.
                workSpareFormAdapter.sdd(listmap, infomap, list, false);
                workSpareinfo.onRefreshComplete();
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
            } else if (msg.what == 10) {
                // Code 10 reveals the asset position button only when the fetch returned entries.
                // An empty list leaves it hidden.
                if (biaoweilist.size() > 0) {
                    biaowei.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets Handler.handleMessage run afterwards, and on this plain Handler
            // that does nothing.
            return false;
        }
    });

    /**
     * Left empty. All setup happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_sheet);
        // bind must come after setContentView because it finds views in the inflated layout.
        // Registering with EventBus here pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        workSparePostinfo = new WorkSparePostinfo();

        // statusBar was already set by bind. This lookup returns the same view, which then gets
        // its height adjusted.
        statusBar = (RelativeLayout) findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // From here on, the screen works on the caller's lists instead of the empty defaults set
        // at construction.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        infomap = (List<Map<String, Object>>) getIntent().getSerializableExtra("infomap");

        regReqCodeGifView.setVisibility(View.GONE);
        // isread gates editing. Without it, the operation bar is hidden and tapping a row only
        // shows a not-editable toast.
        if (!isread) {
            caozuo.setVisibility(View.GONE);
        }
        title2.setText(titleStr);
        tintDialog = new TintDialog2(this);
        //适配器
        workSpareFormAdapter = new WorkSpareSheetAdapter(this, getLayoutInflater(), listmap,
                infomap, tableNameId, isread, advancedname, rowId, true, "", null,"","");
        // In edit mode, each checkbox change adds or removes that row's id. The label switches to
        // cancel-select-all only when every row is picked, for example 4 ids for 4 rows.
        workSpareFormAdapter.setButreturn(new WorkSpareSheetAdapter.Butreturn() {
            @Override
            public void back(String dianji, int pos, boolean isBianji, boolean add) {
                if (isBianji) {
                    if (add) {
                        list.add(dianji);
                    } else {
                        list.remove(dianji);
                    }

                    if (list.size() == infomap.size()) {
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                    } else {
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    }
                } else {
                    if (isread) {
                        // Outside edit mode, tapping a row starts a single delete. The index and
                        // id are recorded before the dialog so message 3 or the cancel button can
                        // use them.
                        postion = pos;
                        list.add(dianji);
                        tint2();
                    } else {
                        Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                    }
                }
            }

            @Override
            public void onLongClic() {
            }
        });
        workSpareinfo.setAdapter(workSpareFormAdapter);
    }

    /**
     * 工单中备件 表单详情
     */
    public void getTemplate() {
        // Runs on a worker thread. It calls getPass first, then loads the columns and then page 1
        // of 10 rows. Both fields are assigned off the main thread, and message 8 then redraws on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId, tableid, columnId, type, tableNameId);
                infomap = getNetWork.getTemplateifo(rowId, tableid, columnId, type, "ticketList", 1, 10, tableNameId, zccolumnId, ticket_create_unique_id,"");
                handler.sendEmptyMessage(8);
            }
        }).start();
    }

    private String ticket_create_unique_id;

    /**
     * 工单中备件 获取表单中包含的标位数据
     */
    public void getbiaoweiTemplate() {
        // Fetches the asset position entries on a worker thread. Message 10 decides whether the
        // button appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                biaoweilist = getNetWork.getTemplatebiaowei(rowId, tableid, columnId, type, zccolumnId);
                handler.sendEmptyMessage(10);
            }
        }).start();
    }

    /**
     * Each case is chosen by the tapped view's id. The button texts compared in several cases act
     * as the current mode.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reutrnworkorder:

                // Puts the current rows and column name on the launching intent and finishes with
                // RESULT_OK, which is the same result the back key gives.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", (Serializable) infomap);
                bundle.putString("name", advancedname);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.shaixuanlay:
                // The overlay dims this screen while the filter screen is on top, and onResume
                // hides it again.
                backtouming.setVisibility(View.VISIBLE);
                Intent intent1 = new Intent(this, WorkSpareShaixuan.class);
                intent1.putExtra("listmap", (Serializable) listmap);
                intent1.putExtra("info", (Serializable) shaixuaninfo);
                intent1.putExtra("laiyuan", "sheet");
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.work);
                break;
            case R.id.bianjilay:
                // The edit button cycles edit → select all → cancel select all. Entering edit mode
                // needs at least one row. It turns add into delete and shows the cancel and
                // batch-edit buttons.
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
                    // Select all rebuilds list from every row's "_id". For example, 3 rows give 3
                    // ids, which matches the equality check in the adapter callback.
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
                // In normal mode, this opens the form screen with request 10, and the rows it
                // returns are appended. In edit mode, it deletes the selected rows and needs at
                // least one.
                if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.tianjia))) {
                    Intent intent2 = new Intent(SpareSheetNewActivity.this, SpareFormActivity.class);
                    intent2.putExtra("rowId", rowId);
                    intent2.putExtra("tableid", tableid);
                    intent2.putExtra("columnId", columnId);
                    intent2.putExtra("type", type);
                    intent2.putExtra("advancedname", advancedname);
                    intent2.putExtra("isopenoutsideex", isopenoutsideex);
                    intent2.putExtra("tableNameId", tableNameId);
                    intent2.putExtra("outsideexurl", outsideexurl);
                    intent2.putExtra("laiyuan", true);
                    intent2.putExtra("zccolumnId", zccolumnId);
                    startActivityForResult(intent2, 10);
                } else if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.shanchu))) {
                    if (list.size() > 0) {
                        isdelete = true;
                        tint2();
                    } else {
                        Utils.showShortToast(SpareSheetNewActivity.this, MyApplication.getContext().getString(R.string.zuishaoxuanyitiao));
                    }
                }
                break;
            case R.id.tijiaolay:
                // Cancel leaves edit mode and drops the selection, restoring the edit and add
                // labels and icons.
                if (tijiaotext.getText().equals(MyApplication.getContext().getString(R.string.quxiao))) {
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
            case R.id.sousuo:
                // Tapping the search field shows the cancel button and hides the magnifier.
                cancel.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));
                fangdajing.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                // Clearing the search keeps any active filter criteria by querying page 1 with
                // them. With no filter, it falls back to the plain template load.
                sousuo.setText("");
                sousuo.setHint("");
                //隐藏键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
                workSparePostinfo.search = "";
                if (workSparePostinfo.screening.size() > 0) {
                    getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
                } else {
                    isshaixuan = false;
                    getTemplate();
                }
                break;
            case R.id.sousuoqueding:

                // Empty text does nothing. Otherwise it queries page 1 with the search text and
                // any filter criteria.
                if (!sousuo.getText().toString().equals("")) {
                    regReqCodeGifView.setVisibility(View.VISIBLE);
                    workSparePostinfo.search = sousuo.getText().toString();
                    getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
                    isshaixuan = true;
                    count = 1;
                    numb = 1;
                }

                break;
            case R.id.biaowei:
                // Passes tableNameId under the "tableid" key and zccolumnId under "columnId".
                Intent intent3 = new Intent(SpareSheetNewActivity.this, Zichanbiaobiaowei.class);
                intent3.putExtra("rowId", rowId);
                intent3.putExtra("tableid", tableNameId);
                intent3.putExtra("biaoweilist", (Serializable) biaoweilist);
                intent3.putExtra("columnId", zccolumnId);
                startActivity(intent3);
                break;
            case R.id.piliangxiugai:
                // Batch edit needs a selection. It opens FormSetings with the columns under
                // request 3, and the result is applied in onActivityResult.
                if (list.size() > 0) {
                    backtouming.setVisibility(View.VISIBLE);
                    Intent intent5 = new Intent(SpareSheetNewActivity.this, FormSetings.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("listmap", (Serializable) listmap);
                    intent5.putExtras(bundle2);
                    startActivityForResult(intent5, 3);
                } else {
                    Utils.showLongToast(MyApplication.getContext(),"最少选择一条表单");
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 appends the new rows returned by the form screen.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            List<Map<String, Object>> infomap2 = (List<Map<String, Object>>) data.getSerializableExtra("info");
            infomap.addAll(infomap2);
            workSpareFormAdapter.res(listmap, infomap);
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // Request 20 replaces the row at the returned position with the returned map.
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            int pos = data.getIntExtra("position", -1);
            infomap.set(pos, map);
            workSpareFormAdapter.res(listmap, infomap);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request 3 carries the batch-edit values. The success toast appears only when at
            // least one value came back.
            Map<String, String> returnmap = (Map<String, String>) data.getSerializableExtra("map");
            if (returnmap.size() > 0) {
                Utils.showShortToast(MyApplication.getContext(),"修改成功");
            }
            // For each row, this checks whether it is the same object as one of infomap's first
            // list.size() entries, and writes every returned key and value onto each such row.
            for (Map<String, Object> smap : infomap) {
                for (int i = 0; i < list.size(); i++) {
                    if (smap == infomap.get(i)) {
                        for (Map.Entry<String, String> entry : returnmap.entrySet()) {
                            smap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            workSpareFormAdapter.resall(listmap, infomap);
        }
    }


    public void initRefreshListView(PullToRefreshListView mPullToRefreshListView) {
        // Mode BOTH allows pulling from both ends. The proxy (false, true) covers only the end
        // layout, so these labels apply to pulling up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));// 刷新时
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示

    }

    @Override
    protected void onResume() {
        // Hides the overlay that was shown before launching the filter or batch-edit screen.
        if (backtouming.getVisibility() == View.VISIBLE) {
            backtouming.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlistSheet s) {//事件监听器
        // A filter event stores the criteria for both the filter screen and the query. It then
        // reloads page 1 and switches the filter icon to its active image.
        shaixuaninfo = s.getLists();
        regReqCodeGifView.setVisibility(View.VISIBLE);
        workSparePostinfo.screening = s.getLists();
        getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
        isshaixuan = true;
        count = 1;
        numb = 1;
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkparechongzhiSheet s) {//事件监听器
        // A reset event clears the criteria. With no search text it reloads the plain template,
        // and otherwise it reruns the search alone.
        shaixuaninfo.clear();
        workSparePostinfo.screening.clear();

        if (sousuo.getText().toString().equals("")) {
            getTemplate();
            isshaixuan = false;

        } else {
            getTemplate(1, JsonUtil.objectToString(workSparePostinfo));
        }
        shaixuan.setImageResource(R.mipmap.huishaixuan);
    }

    /**
     * Serializes the criteria into Serch and fetches up to 10 rows of the given page. Only infomap
     * is replaced, listmap is kept, and message 8 redraws.
     */
    public void getTemplate(int page, String Serch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.addTemplateifo(rowId, tableid, columnId, type, "ticketList", page, 10, Serch, tableNameId, "","");
                handler.sendEmptyMessage(8);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus here stops filter events reaching a destroyed screen.
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 弹框二
     */
    public void tint2() {
        // Confirm dialog for deletes. Its width is 77% of the screen: on a 1080 px wide display,
        // 1080 * 0.77 = 831.6, which the int cast truncates to 831.
        View tintView = LayoutInflater.from(SpareSheetNewActivity.this).inflate(R.layout.sparesheetdig, null);
        dialog = new AlertDialog.Builder(SpareSheetNewActivity.this).setView(tintView).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.77); // 宽度设置为屏幕的0.77
        window.setAttributes(p);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView queding = (TextView) tintView.findViewById(R.id.queding);
        TextView quxiao = (TextView) tintView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling a single-row delete takes back the id that tap added.
                dialog.dismiss();
                if (!isdelete){
                    list.remove(list.size()-1);
                }
                isdelete = false;
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a progress dialog, then sends the selected ids as JSON with zccolumnId on
                // a worker thread. A reply of "true" sends code 3, "flase" sends 4 and "" sends 6.
                // Any other reply sends no message.
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance().getPass();
                        GetNetWork gnwk = new GetNetWork();
                        String content = gnwk.deltetSpare(JsonUtil.objectToString(list), zccolumnId);
                        if (content.equals("true")) {
                            handler.sendEmptyMessage(3);
                        } else if (content.equals("flase")) {
                            handler.sendEmptyMessage(4);
                        } else if (content.equals("")) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same rows and column name as the return button, then still
        // passes the event to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", (Serializable) infomap);
            bundle.putString("name", advancedname);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

}
