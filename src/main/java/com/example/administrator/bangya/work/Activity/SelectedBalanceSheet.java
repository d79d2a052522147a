/*
 * Shows the asset rows attached to one ticket field, lets the user select rows to delete or
 * batch-edit, and submits the whole row list to the server. The rows (infomap), per-column hide
 * overrides (map) and permission flags (assetAttribute) come from the launching Intent, while
 * getTemplate loads the field template on a worker thread and hands it to the main thread through
 * handler. The ids in list track the current selection, and the checkbox, counter and button
 * styles are reset or recomputed from it whenever rows are toggled or removed. Local row changes
 * are broadcast as a ZichanAddEvent of type 6, and a successful submit posts a Noticenworkorder
 * and then calls ActivityColleror.finishzicjan.
 */
package com.example.administrator.bangya.work.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareSheetAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.FormSetings;
import com.example.administrator.bangya.workorder.ZichanAddEvent;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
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

public class SelectedBalanceSheet extends BaseActivity implements View.OnClickListener{
    public void onViewClicked(View view) {
    }

    private View go;
    private View goback;
    private TextView t2;
    private ImageView digimage;
    /**
     * Main-thread handler for the submit progress dialog built by tintDialog: 3 and 5 show a
     * failure text, 4 shows success, and each of them schedules 1 to dismiss dialog1. Codes 3, 4
     * and 5 write into t2, digimage and digpro, so they need tintDialog to have run first.
     */
    @SuppressLint("HandlerLeak")
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 is ignored when no progress dialog has been created.
            if (dialog1!=null && msg.what==1){
                dialog1.dismiss();
            }else if (msg.what==3){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1,1000);
            }else if (msg.what==4){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                m_handler.sendEmptyMessageDelayed(1,2000);
                // Rows are cleared once the server accepted them, and code 6 is scheduled with the
                // same 2-second delay as the dismiss.
                infomap.clear();
                m_handler.sendEmptyMessageDelayed(6,2000);

            }else if (msg.what==5){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                // The text is the "string" bundle entry that submit fills with the server's
                // message.
                t2.setText(msg.getData().getString("string"));
                m_handler.sendEmptyMessageDelayed(1,1000);
            }else if (msg.what==6){
                // Subscribers get type 3 with this field's column name before
                // ActivityColleror.finishzicjan is called.
                Noticenworkorder noticenworkorder=new Noticenworkorder();
                noticenworkorder.setType(3);
                noticenworkorder.setColumnName(advancedname);
                EventBus.getDefault().post(noticenworkorder);
                ActivityColleror.finishzicjan();

            }
            return false;
        }
    });

    private View dayinying;
    private View piliangxiugai;
    private TintDialog2 tintDialog;
    private View tijiaolay;
    private TextView tijiao;
    private TextView ticket_commit_text;
    private TextView delete;
    private CheckBox checkBox;
    private TextView xuanzecount;
    private WorkSpareSheetAdapter workSpareFormAdapter;
    private TextView quxiao;
    private InputMethodManager imm;
    PullToRefreshListView workSpareinfo;
    /**
     * Ids (_id values as strings) of the selected rows; its size drives the counter text and the
     * select-all checkbox, and delete and batch edit refuse to run while it is empty. During a
     * single-row delete it holds one extra id appended by the row callback.
     */
    private List<String>list = new ArrayList<>();
    private ProgressBar digpro;
    /**
     * True from a batch delete request until handler code 3 or the dialog's cancel runs; it makes
     * both act on every id in list instead of the single row at postion.
     */
    private boolean isdelete;
    AlertDialog dialog1;
    AlertDialog dialog;
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();  //筛选需要的字段
    /**
     * Field template rows keyed by strings such as columnName and isHide; getTemplate replaces
     * this list with a new one.
     */
    public List<Map<String,String>> listmap = new ArrayList<>();
    /**
     * Asset rows, each carrying an _id; this list is passed to the adapter and assigned directly
     * as addlist in every type 6 ZichanAddEvent.
     */
    public List<Map<String,Object>> infomap = new ArrayList<>();

    private String type,rowId,tableNameId,tableid,columnId,ticket_create_unique_id;
    private String advancedname,isopenoutsideex,outsideexurl;
    private boolean laiyuan;
    private String zccolumnId,json;
    /**
     * Per-column hide overrides, mapping a column id to (field columnName to isHide value); only
     * the entry for zccolumnId is applied, in getTemplate.
     */
    private Map<String, Map<String, String>> map= new HashMap<>();
    /**
     * Per-column permission flags; only the enable and edit entries for zccolumnId are read, as
     * booleans, so both must be present before delete or batch edit is used.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    /**
     * Every extra is read before super.onCreate, so the fields are already set for anything the
     * base class runs during its own onCreate. infomap, map and assetAttribute are replaced by the
     * objects from the Intent rather than filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(SelectedBalanceSheet.this);
        StatusBarUtil.StatusBarLightMode(SelectedBalanceSheet.this);
        setContentView(R.layout.activity_selected_balance_sheet);
        ActivityColleror.addActivitymain(this);
        ActivityColleror.addzichan(this);
        // Paired with unregister in onDestroy; onReceiveMessage is the subscriber method this
        // registration feeds.
        EventBus.getDefault().register(this);
        rowId=getIntent().getStringExtra("rowId");
        tableid=getIntent().getStringExtra("tableid");
        columnId=getIntent().getStringExtra("columnId");
        type=getIntent().getStringExtra("type");
        advancedname=getIntent().getStringExtra("advancedname");
        tableNameId=getIntent().getStringExtra("tableNameId");
        isopenoutsideex=getIntent().getStringExtra("isopenoutsideex");
        outsideexurl=getIntent().getStringExtra("outsideexurl");
        laiyuan=getIntent().getBooleanExtra("laiyuan", false);
        zccolumnId=getIntent().getStringExtra("zccolumnId");
        json=getIntent().getStringExtra("json");
        ticket_create_unique_id=getIntent().getStringExtra("ticket_create_unique_id");
        infomap= (List<Map<String, Object>>) getIntent().getSerializableExtra("infomap");
        map= (Map<String, Map<String, String>>) getIntent().getSerializableExtra("map");
        assetAttribute= (Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up views, wires the click handling and builds the adapter from the intent data, then
     * starts the template load last, because handler code 8 from getTemplate calls into the
     * adapter.
     */
    @Override
    protected void initView() {
        View status=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status);
        dayinying=findViewById(R.id.dayinying);
        piliangxiugai=findViewById(R.id.piliangxiugai);
        tijiaolay=findViewById(R.id.tijiaolay);
        tijiao=findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        ticket_commit_text=findViewById(R.id.ticket_commit_text);
        ticket_commit_text.setOnClickListener(this);
        delete=findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkBox=findViewById(R.id.check);
        checkBox.setOnClickListener(this);

        xuanzecount=findViewById(R.id.xuanzecount);
        goback=findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go=findViewById(R.id.go);

        quxiao=findViewById(R.id.quxiao);
        // Leaves edit mode: restores the normal bars, turns off the adapter's edit state, and
        // resets the counter, delete button, checkbox and list to the empty selection.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                piliangxiugai.setVisibility(View.GONE);
                tijiaolay.setVisibility(View.VISIBLE);
                go.setVisibility(View.VISIBLE);
                workSpareFormAdapter.setBianJi(false);
                quxiao.setVisibility(View.GONE);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
                checkBox.setChecked(false);
                list.clear();
            }
        });

        workSpareinfo=findViewById(R.id.work_spareinfo);
        tintDialog=new TintDialog2(SelectedBalanceSheet.this);
        // The adapter gets the current listmap here, but getTemplate later assigns a new list to
        // that field, so the loaded template reaches the adapter through sdd in handler code 8.
        workSpareFormAdapter=new WorkSpareSheetAdapter(SelectedBalanceSheet.this,getLayoutInflater(),listmap,infomap,tableNameId,true,advancedname,rowId,true, ticket_create_unique_id,assetAttribute,zccolumnId,"");
        workSpareFormAdapter.setButreturn(new WorkSpareSheetAdapter.Butreturn() {
            // zttu true means a row's check state changed, and isCheth says whether its id is
            // added to or removed from list. zttu false is a single-row delete request, allowed
            // only when the enable flag is set.
            @Override
            public void back(String _ids, int position, boolean zttu, boolean isCheth) {
                if (zttu){
                    if (isCheth){
                        list.add(_ids);
                    }else{
                        list.remove(_ids);
                    }
                    // Select-all follows the count: with 3 rows, checking the third makes list
                    // size 3 equal infomap size 3, so the checkbox is set; unchecking one leaves 2
                    // and clears it.
                    if (list.size()==infomap.size()){
                        checkBox.setChecked(true);
                        delete.setTextColor(Color.parseColor("#006EFF"));
                        xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                        delete.setBackgroundResource(R.drawable.ticketdeletebut);
                        ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    }else{
                        checkBox.setChecked(false);
                        if (list.size()>0){
                            delete.setBackgroundResource(R.drawable.ticketdeletebut);
                            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                            delete.setTextColor(Color.parseColor("#006EFF"));
                            xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                        }else{
                            delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                            xuanzecount.setText("已选0个");
                            delete.setTextColor(Color.parseColor("#A2A2A2"));
                        }
                    }
                }else{
                    // The row index is stored in postion and its id appended to list; if the
                    // confirmation in tint2 is canceled, that last id is removed again.
                    if (assetAttribute.get(zccolumnId).get("enable")) {
                        SelectedBalanceSheet.this.postion=position;
                        list.add(_ids);
                        tint2();
                    }else{
                        Utils.showShortToast(MyApplication.getContext(), "不可删除");
                    }
                }

            }
            // A long press enters edit mode by swapping the bars; quxiao and a completed delete in
            // handler code 3 reverse these four visibility changes.
            @Override
            public void onLongClic() {
                //打开编辑状态
                go.setVisibility(View.GONE);
                piliangxiugai.setVisibility(View.VISIBLE);
                tijiaolay.setVisibility(View.GONE);
                quxiao.setVisibility(View.VISIBLE);
            }
        });
        workSpareinfo.setAdapter(workSpareFormAdapter);
        getTemplate();

    }
    /**
     * Index of the row targeted by a single-row delete, set just before tint2 opens and read by
     * handler code 3 when isdelete is false.
     */
    public int postion;
    /**
     * Handles the select-all checkbox, batch delete, batch edit and submit buttons registered in
     * initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check:
                // When checked, list is rebuilt from every row's _id so it matches infomap exactly
                // (4 rows give 4 ids); when unchecked, it is emptied.
                if (checkBox.isChecked()){
                    list.clear();
                    for(int i=0;i<infomap.size();i++){
                        list.add(Utils.valueOf(infomap.get(i).get("_id")));
                    }
                    workSpareFormAdapter.setquanxuan();
                    delete.setBackgroundResource(R.drawable.ticketdeletebut);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    delete.setTextColor(Color.parseColor("#006EFF"));
                    xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                }else{
                    list.clear();
                    workSpareFormAdapter.ref();
                    delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                    xuanzecount.setText("已选0个");
                    delete.setTextColor(Color.parseColor("#A2A2A2"));
                }
                break;
            case R.id.delete:
                // Batch delete needs the enable flag and at least one selected id; setting
                // isdelete makes the confirmation and handler code 3 use the whole list.
                if (assetAttribute.get(zccolumnId).get("enable")) {
                    if (list.size()>0){
                        isdelete=true;
                        tint2();
                    }else{
                        Utils.showShortToast(MyApplication.getContext(), getString(R.string.zuishaoxuanyitiao));
                    }
                }else{
                    Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                }

                break;
            case R.id.ticket_commit_text:
                // Batch edit needs the edit flag and a non-empty selection. FormSetings receives
                // the column id and the template, and its result comes back to onActivityResult
                // with request code 3, where the returned values are merged into the selected
                // rows.
                if (assetAttribute.get(zccolumnId).get("edit")){
                    if (list.size()>0){
                        //进行批量修改
                        dayinying.setVisibility(View.VISIBLE);
                        // dayinying, made visible just above, is hidden again on any return
                        // through onActivityResult.
                        Intent intent11=new Intent(SelectedBalanceSheet.this,FormSetings.class);
                        intent11.putExtra("columnId",zccolumnId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listmap", (Serializable) listmap);
                        intent11.putExtras(bundle);
                        startActivityForResult(intent11, 3);
                    }else{
                        Utils.showLongToast(SelectedBalanceSheet.this,"最少选择一条表单");
                    }
                }else{
                    Utils.showLongToast(SelectedBalanceSheet.this,"不可修改");
                }


                break;
            case R.id.tijiao:
                // The progress dialog is built before submit starts, because m_handler writes the
                // result into that dialog's views.
                tintDialog("提交中...");
                submit();//点击提交
                break;
        }
    }
    /**
     * Builds a non-cancelable progress dialog at 57% of display width (1080 px gives (int) 615.6 =
     * 615) and keeps its text, image and progress views in fields for m_handler.
     */
    private void tintDialog(String text) {
        View dialogview = LayoutInflater.from(SelectedBalanceSheet.this).inflate(R.layout.login_dialog, null);
        dialog1 = new AlertDialog.Builder(this).setView(dialogview).show();
        Window window = dialog1.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.57);    // 宽度设置为屏幕的0.57
        window.setAttributes(p);     // 设置生效
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2=dialogview.findViewById(R.id.text2);
        digimage=dialogview.findViewById(R.id.imageto);
        digpro=dialogview.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(text);
    }
    //提交修改的资产
    private void submit(){
        // The request runs on a new thread, and its outcome reaches the main thread only through
        // m_handler codes 3, 4 and 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // Query parameters come from the login session and the intent extras, while
                // form_type and source are fixed.
                String str=APIddress.GONGDAN+ APIddress.ASSETMODIFYADDLIST+ "user_name="+LoginMessage.getInstance().username+
                        "&pass_phrase="+ APIddress.PASSPHRASEMA+"&vendor_id="+LoginMessage.getInstance().companyid+
                        "&support_id="+LoginMessage.getInstance().uid+"&form_type=2&table_id="+tableNameId+"&source="+"ticket"
                        +"&ticket_id="+rowId+"&column_name="+advancedname+"&column_id="+zccolumnId+ "&ticket_create_unique_id="+ticket_create_unique_id;
                Map<String, Object> r = new HashMap<>();
                r.put("assetTableData", infomap);
                String json = JsonUtil.objectToString(r);
                StringBuffer stringbuf = new StringBuffer(json);
                // The local json shadows the field, so the field holding the ticket JSON from the
                // Intent is reached through SelectedBalanceSheet.this. It is spliced in before the
                // last character, which must be the closing brace: {"assetTableData":[...]}
                // becomes {"assetTableData":[...],"ticketInfo":...}.
                String ticketInfo=",\"ticketInfo\":"+SelectedBalanceSheet.this.json;
                stringbuf.insert(json.length() - 1, ticketInfo);
                json=stringbuf.toString();
                // 不输出带口令的完整地址
                System.out.println("提交的接口="+APIddress.GONGDAN+ APIddress.ASSETMODIFYADDLIST);
                String resultcode= RequsetManagerApp.getInstance().post(str,json);
                System.out.println("提交数据="+json);
                // An empty response is treated as a network failure. A body that is not JSON is
                // logged and also reported as a network failure.
                if (resultcode.equals("")){
                    m_handler.sendEmptyMessage(3);
                }else{
                    try {
                        JSONObject jsonObject=new JSONObject(resultcode);
                        // code is turned into text before parsing, so both 0 and "0" count as
                        // success; any other value sends the server's message through code 5.
                        int code=Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code==0){
                            m_handler.sendEmptyMessage(4);
                        }else {
                            Message message=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("string",jsonObject.get("message").toString());
                            message.what=5;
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
     * Main-thread handler for list loading and deletion: 1, 7, 8 and 9 finish a refresh, 2 reports
     * that there is no more data, 3 removes rows after confirmation, 4 and 6 show errors, and 5
     * dismisses tintDialog one second after a result.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                workSpareFormAdapter.res(listmap,infomap);
                workSpareinfo.onRefreshComplete();
            }else if (msg.what==2){
                Utils.showLongToast(MyApplication.getContext(),getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            }else if (msg.what==3){
                // No request is made in this branch: rows leave infomap only, and other screens
                // learn of it through the type 6 event below.
                tintDialog.setInfoSuccess(getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(5,1000);
                if (isdelete==true){
                    // Batch mode removes rows whose _id equals a selected id, while single mode
                    // removes the row at postion.
                    for(int i=0;i<list.size();i++){
                        for (int j=0;j<infomap.size();j++){
                            if (infomap.get(j).get("_id").equals(list.get(i))){
                                infomap.remove(j);
                            }
                        }
                    }
                }else{
                    infomap.remove(postion);
                }

                // After the removal, isdelete is reset and the screen leaves edit mode with an
                // empty selection, the same way quxiao does.
                isdelete=false;
                // Listeners receive the updated row list as addlist with type 6.
                ZichanAddEvent zichanAddEvent=new ZichanAddEvent();
                zichanAddEvent.addlist=infomap;
                zichanAddEvent.type=6;
                EventBus.getDefault().post(zichanAddEvent);
                workSpareFormAdapter.res(listmap,infomap);
                piliangxiugai.setVisibility(View.GONE);
                tijiaolay.setVisibility(View.VISIBLE);
                go.setVisibility(View.VISIBLE);
                workSpareFormAdapter.setBianJi(false);
                quxiao.setVisibility(View.GONE);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
                checkBox.setChecked(false);
                list.clear();
            }else if (msg.what==4){
                tintDialog.setInfo(getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5,1000);
            }else if (msg.what==5){
                tintDialog.diss();
            }else if (msg.what==6){
                tintDialog.setInfo(getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5,1000);
            }else if (msg.what==7){
                workSpareinfo.onRefreshComplete();
            }else if (msg.what==8){
                // This reconciles the selection with the rows after a reload. If select-all is on
                // and list holds at least as many ids as there are rows, list is rebuilt from the
                // rows.
                if (checkBox.isChecked()){
                    if (list.size()>=infomap.size()){
                        list.clear();
                        for(int i=0;i<infomap.size();i++){
                            list.add(Utils.valueOf(infomap.get(i).get("_id")));
                        }
                        workSpareFormAdapter.sdd(listmap,infomap,list,true);
                    }else if (list.size()<infomap.size()){
                        workSpareFormAdapter.sdd(listmap,infomap,list,false);
                    }
                }else{
                    workSpareFormAdapter.sdd(listmap,infomap,list,false);
                }
                workSpareinfo.onRefreshComplete();
            }else if (msg.what==9){
              workSpareFormAdapter.sdd(listmap,infomap,list,false);
              workSpareinfo.onRefreshComplete();
            }
            return false;
        }
    });

    // 获取字段模板
    public void getTemplate() {
        // Fetches the field template on a worker thread, applies the hide overrides for
        // zccolumnId, then posts code 8 so the adapter is rebuilt on the main thread with the
        // current selection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId,tableid,columnId,type,tableNameId);  //获取到字段

                // Each override entry sets isHide on the first template row whose columnName
                // equals its key, and keys with no match are skipped; for example {"price":"1"}
                // sets isHide to "1" on the price row.
                if(map.containsKey(zccolumnId)){
                    Map<String, String> fields = map.get(zccolumnId);
                    for(Map.Entry<String, String> entry: fields.entrySet()){
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                        //遍历被改的字段
                        for(int i=0;i<listmap.size();i++){
                            Map<String, String> stringStringMap = listmap.get(i);
                            String s = stringStringMap.get("columnName");
                            if(entry.getKey().equals(s)){
                                stringStringMap.put("isHide",entry.getValue());
                                break;
                            }
                        }
                    }
                }

                handler.sendEmptyMessage(8);
            }
        }).start();
    }

    /**
     * Only type 8 is handled: the row at event.position is replaced with event.addinfo and the
     * whole list is rebroadcast as type 6, which this method ignores, so its own post does not
     * loop back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ZichanAddEvent event) {
        if (event.type==8){
            infomap.set(event.position,event.addinfo);
            workSpareFormAdapter.res(listmap,infomap);
            ZichanAddEvent zichanAddEvent=new ZichanAddEvent();
            zichanAddEvent.addlist=infomap;
            zichanAddEvent.type=6;
            EventBus.getDefault().post(zichanAddEvent);
        }
    }

    /**
     * Request 10 appends the returned rows, 20 replaces the row at the returned position, and 3
     * applies a batch edit; any other code or a non-OK result only hides dayinying.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dayinying.setVisibility(View.GONE);
        if (requestCode==10&& resultCode==RESULT_OK){
            List<Map<String, Object>> maplistadd = (List<Map<String, Object>>) data.getSerializableExtra("info");
            infomap.addAll(maplistadd);
            workSpareFormAdapter.res(listmap,infomap);
        }else if (requestCode==20&&resultCode==RESULT_OK){
            Map<String, Object> map= (Map<String, Object>) data.getSerializableExtra("map");
            int position=data.getIntExtra("position",-1);
            infomap.set(position,map);
            workSpareFormAdapter.res(listmap,infomap);
        }
        else if (requestCode==3&&resultCode==RESULT_OK){
            Map<String,Object> map= (Map<String, Object>) data.getSerializableExtra("map");
            // The toast needs at least one returned field, but the merge below runs either way,
            // and an empty map leaves every row unchanged.
            if (map.size()>0){
                Utils.showShortToast(MyApplication.getContext(),"修改成功");
            }
            // Every row whose _id is in list receives all returned key/value pairs, overwriting
            // values under the same keys, while unselected rows are untouched.
            for(Map<String,Object> mapss:infomap){
                for (int i=0;i<list.size();i++){
                    if (mapss.get("_id").equals(list.get(i))){
                        for (Map.Entry<String,Object> entry:map.entrySet()){
                            mapss.put(entry.getKey(),entry.getValue());
                        }
                    }
                }
            }
            ZichanAddEvent zichanAddEvent=new ZichanAddEvent();
            zichanAddEvent.addlist=infomap;
            zichanAddEvent.type=6;
            EventBus.getDefault().post(zichanAddEvent);
            workSpareFormAdapter.resall(listmap,infomap);

        }
    }

    /**
     * Enables pulling from both ends and sets labels on the end (pull-up) loading layout only,
     * which is what getLoadingLayoutProxy(false, true) selects.
     */
    public void initRefreshListView(PullToRefreshListView mJiankong_listview) {
        //设置刷新模式
        mJiankong_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉时要显示的文字
        ILoadingLayout startLabels = mJiankong_listview.getLoadingLayoutProxy(false, true);        // 获取关于上拉的标签对象
        startLabels.setPullLabel(getString(R.string.xialashuoxin));   // 刚拉动时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.zhengzaishuaxin)); // 刷新时
        startLabels.setReleaseLabel(getString(R.string.fangkaishuaxin)); // 拉动达到一定距离时，显示的提示
    }
    /**
     * Pending messages on handler are dropped so no list or tintDialog update runs after
     * destruction, and the EventBus registration from onCreate is undone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removezichan(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the delete confirmation at 77% of display width (1080 px gives 831). Confirming
     * switches tintDialog to its deleting state and posts handler code 3, while canceling drops
     * the single-row selection.
     */
    public void  tint2(){
        View dialogview = LayoutInflater.from(SelectedBalanceSheet.this).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(SelectedBalanceSheet.this).setView(dialogview).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.77);    // 宽度设置为屏幕的0.77
        window.setAttributes(p);     // 设置生效
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView queding=dialogview.findViewById(R.id.queding);
        TextView text=dialogview.findViewById(R.id.text2);
        text.setText("确定删除所选表单吗?");
        TextView text2=dialogview.findViewById(R.id.text3);
        text2.setText("删除后不可恢复,请谨慎操作!");
        TextView quxiao=dialogview.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In single-row mode the row callback appended exactly one id before opening this
                // dialog, so the last entry is that id; in batch mode the selection is kept.
                if (!isdelete){
                    list.remove(list.size()-1);
                }
                // Reset here so a later single-row delete is not handled as a batch one.
                isdelete=false;
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //进行删除
                tintDialog.tintDialog(getString(R.string.shanchuzhong));
                handler.sendEmptyMessage(3);
            }
        });

    }
}
