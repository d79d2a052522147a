/*
 * Shows a pull-to-refresh, paged list of asset rows for one form column, in an unfiltered mode and
 * a filtered mode. Worker threads fetch the column template (listmap) and ten-row pages of data
 * (infomap) through GetNetWork. They hand results to the handler, whose message 1 pushes both
 * lists into WorkSpareFormAdapter. New filter conditions arrive over EventBus as a WorkSparlist
 * and a reset as a WorkSparechongzhi, and each mode keeps its own page counter (numb when
 * filtered, count when not). Taps and the adapter's row callback post ZichanAddEvent codes to
 * other subscribers and open the detail or filter screens.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareFormAdapter;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZichanAddFragment extends Fragment implements View.OnClickListener {
    /**
     * Column template rows from getTemplate; each map has a "columnName" and may gain an "isHide"
     * value copied from map. A worker thread replaces the whole list, and message 1 then hands it
     * to the adapter.
     */
    public List<Map<String,String>> listmap=new ArrayList<>();
    /**
     * Loaded data rows. A full load replaces the list, while pull-up appends a page on the handler
     * thread. Its size also sets the row count of a filtered pull-down refresh.
     */
    public List<Map<String,Object>> infomap=new ArrayList<>();
    private String rowId;
    private String tableid;
    private String columnId;
    private String type;
    private PullToRefreshListView workSpareinfo;
    private View view;
    WorkSpareFormAdapter workSpareFormAdapter;
    private ImageView shaixuan;
    /**
     * Set true by message 3 and by a Noticenworkorder event of type 3.
     */
    private boolean gaidong;//判断是否更新了
    /**
     * Last page loaded in unfiltered mode. Pull-up raises it before the request and lowers it
     * again when the page comes back empty, so 1 goes to 2 and back to 1 if page 2 has no rows.
     */
    private int count=1;
    /**
     * Same role as count, but for filtered paging through addTemplateifo.
     */
    private int numb=1;
    private ProgressBar regReqCodeGifView;
    /**
     * Set by a WorkSparlist event and cleared by WorkSparechongzhi; it picks which request and
     * which page counter the pull handlers use.
     */
    private boolean isshaixuan;//判断是否进行了筛选
    /**
     * Current filter conditions, sent to the filter screen so it can show them again. After a
     * filter event this is the same list object as workSparePostinfo.screening.
     */
    private List<Map<String,Object>> shaixuaninfo=new ArrayList<>();
    /**
     * Cleared by message 5 when the result dialog closes.
     */
    private boolean isdianji;
    private View shaixuanlay;
    private String advancedname;
    private TintDialog2 tintDialog;
    /**
     * Request body for filtered loads. It is serialized to JSON, and ticketInfo is spliced in
     * before each addTemplateifo call.
     */
    WorkSparePostinfo workSparePostinfo;
    private String tableNameId;
    public List<Map<String,Object>> addinfo=new ArrayList<>();
    private String zccolumnId;
    private boolean laiyuan;
    private String isopenoutsideex;
    private String outsideexurl;
    private Button tijiao;
    private TextView yixuanzong;
    private String ticket_create_unique_id;
    private View bottom_layout;
    private InputMethodManager imm;
    /**
     * Per column id, a map from columnName to an isHide value, applied to the template in
     * getTemplate().
     */
    private Map<String, Map<String,String>> map = new HashMap<>();
    /**
     * Per column id, Boolean flags. The "enable" flag under zccolumnId decides whether the bottom
     * layout shows and whether a tapped row may be opened.
     */
    private Map<String, Map<String,Boolean>> assetAttribute = new HashMap<>();
    /**
     * Spliced in as the ticketInfo value of every filtered request body and passed as the last
     * argument of getTemplateifoy.
     */
    private String json;

    /**
     * Packs every parameter into the arguments Bundle so onCreate can restore them when the system
     * recreates the fragment. The two maps go through putSerializable, so at runtime they must be
     * Serializable or the cast throws.
     */
    public static ZichanAddFragment newInstance(String rowId, String tableid, String columnId, String type, String advancedname, String tableNameId, String isopenoutsideex, String outsideexurl, boolean laiyuan, String zccolumnId, String ticket_create_unique_id, Map<String,Map<String,String>> map, Map<String,Map<String,Boolean>> assetAttribute, String json) {
        ZichanAddFragment fragment = new ZichanAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rowId", rowId);
        bundle.putString("tableid", tableid);
        bundle.putString("columnId", columnId);
        bundle.putString("type", type);
        bundle.putString("advancedname", advancedname);
        bundle.putString("tableNameId", tableNameId);
        bundle.putString("isopenoutsideex", isopenoutsideex);
        bundle.putString("outsideexurl", outsideexurl);
        bundle.putString("ticket_create_unique_id", ticket_create_unique_id);
        bundle.putBoolean("laiyuan", laiyuan);
        bundle.putString("zccolumnId", zccolumnId);
        bundle.putSerializable("map", (Serializable) map);
        bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
        bundle.putString("json", json);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, including the empty map and
        // assetAttribute created at declaration.
        if (getArguments() != null) {
            rowId = getArguments().getString("rowId");
            tableid = getArguments().getString("tableid");
            columnId = getArguments().getString("columnId");
            type = getArguments().getString("type");
            advancedname = getArguments().getString("advancedname");
            tableNameId = getArguments().getString("tableNameId");
            isopenoutsideex = getArguments().getString("isopenoutsideex");
            outsideexurl = getArguments().getString("outsideexurl");
            ticket_create_unique_id = getArguments().getString("ticket_create_unique_id");
            zccolumnId = getArguments().getString("zccolumnId");
            laiyuan = getArguments().getBoolean("laiyuan");
            // The unchecked casts rely on newInstance having stored maps of exactly these shapes.
            map = (Map<String, Map<String,String>>) getArguments().getSerializable("map");
            assetAttribute = (Map<String, Map<String,Boolean>>) getArguments().getSerializable("assetAttribute");
            json = getArguments().getString("json");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zichan_add, container, false);
        // Registration happens here, but unregistering happens in onDestroy. If the view is
        // created again without a destroy, the subscriber is registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        workSpareinfo = (PullToRefreshListView) view.findViewById(R.id.work_spareinfo);
        setRefreshListViewListener(workSpareinfo);
        initRefreshListView(workSpareinfo);
        workSparePostinfo = new WorkSparePostinfo();
        regReqCodeGifView = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        yixuanzong = (TextView)view.findViewById(R.id.yixuanzhong);
        tijiao = (Button) view.findViewById(R.id.tijiao);
        yixuanzong.setOnClickListener(this::onClick);
        tijiao.setOnClickListener(this);
        tintDialog = new TintDialog2(getActivity());
        shaixuan = (ImageView) view.findViewById(R.id.shaixuan);
        shaixuanlay = view.findViewById(R.id.shaixuanlay);
        shaixuanlay.setOnClickListener(this);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        // Needs assetAttribute to hold an "enable" flag under zccolumnId. When that flag is false,
        // the bottom layout is hidden.
        if (!assetAttribute.get(zccolumnId).get("enable")){
            bottom_layout.setVisibility(View.GONE);
        }
        // The adapter starts with the current listmap and infomap references. Later loads replace
        // them, so message 1 passes the new ones through res().
        workSpareFormAdapter = new WorkSpareFormAdapter(getLayoutInflater(), listmap, infomap, getActivity(), rowId, advancedname, tableNameId,laiyuan,zccolumnId, ticket_create_unique_id, assetAttribute);
        workSpareFormAdapter.setButreturn(new WorkSpareFormAdapter.Butreturn() {
            @Override
            public void back( String url, String zccolumnId,int position) {
                // Checks the fragment's own zccolumnId, not the callback parameter of the same
                // name.
                if (!assetAttribute.get(ZichanAddFragment.this.zccolumnId).get("enable")){
                    Utils.showShortToast(MyApplication.getContext(),"不可添加");
                    return;
                }
                // Event type 1 reaches other subscribers before the detail activity starts.
                ZichanAddEvent zichanEvent = new ZichanAddEvent();
                zichanEvent.type = 1;
                EventBus.getDefault().post(zichanEvent);
                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = sp.edit();
                // Saves the template as JSON under "zichanbiao" in the "cascade" preferences.
                // commit() writes synchronously, so the value is stored before the activity opens.
                editor.putString("zichanbiao", JsonUtil.objectToString(listmap));
                editor.commit();//提交
                Intent intents = new Intent(getActivity(), com.example.administrator.bangya.workorder.AssetAdditionDetails.class);
                intents.putExtra("infomap",(Serializable)infomap.get(position));
                intents.putExtra("laiyuan",false);
                intents.putExtra("rowId",rowId);
                intents.putExtra("advancedname",advancedname);
                intents.putExtra("tableId",tableNameId);
                // The fragment's laiyuan flag travels as "new", while the "laiyuan" extra above is
                // always false.
                intents.putExtra("new",laiyuan);
                intents.putExtra("columnId",ZichanAddFragment.this.zccolumnId);
                intents.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                intents.putExtras(bundle);
                startActivityForResult(intents,10);
            }
        });
        workSpareinfo.setAdapter(workSpareFormAdapter);
        getTemplate();
        return view;
    }

    /**
     * Full unfiltered reload on one worker thread: the template, then the isHide overrides, then
     * page 1 of ten rows, then message 1. It neither resets count nor changes isshaixuan; callers
     * do that.
     */
    public void getTemplate(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId, tableid, columnId, type, tableNameId);
                // For each override entry, only the first template row whose columnName matches
                // gets isHide, and keys with no matching column are ignored. For example, an entry
                // name→x sets isHide=x on the first row whose columnName is "name".
                if (map.containsKey(zccolumnId)){
                    for (Map.Entry<String, String> entry : map.get(zccolumnId).entrySet()) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                        for (int i = 0;i < listmap.size();i++){
                            Map<String, String> maps = listmap.get(i);
                            String string = maps.get("columnName");
                            if (entry.getKey().equals(string)){
                                listmap.get(i).put("isHide",entry.getValue());
                                break;
                            }
                        }
                    }
                }
                infomap= getNetWork.getTemplateifoy(rowId, tableid, columnId, type,"addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl,json);
                // A null result becomes an empty list, so message 1 always hands the adapter a
                // list and simply shows no rows.
                if (infomap == null){
                    infomap = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Pull-down reloads from page 1 and pull-up fetches the next page. Both branch on isshaixuan:
     * filtered pages come from addTemplateifo with a JSON body, unfiltered ones from
     * getTemplateifoy.
     */
    private void setRefreshListViewListener(PullToRefreshListView workSpareinfo) {
        // 设置刷新的监听事件
        workSpareinfo
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (isshaixuan) {
                                    RequsetManagerApp.getInstance().getPass();//获取票据
                                    GetNetWork getNetWork = new GetNetWork();
                                    String json = JsonUtil.objectToString(workSparePostinfo);
                                    StringBuffer sb = new StringBuffer(json);
                                    // Inserts the text in front of the last character, the closing
                                    // brace of the serialized object, so {"a":1} becomes
                                    // {"a":1,"ticketInfo":X}, where X is the json field.
                                    sb.insert(json.length() - 1, ",\"ticketInfo\":" + ZichanAddFragment.this.json);
                                    json = sb.toString();
                                    // The page size grows to the number of rows already shown, so
                                    // a refresh keeps them. With 25 rows it asks for page 1 of 25;
                                    // with 4 rows it asks for page 1 of 10. numb is left as it is.
                                    List<Map<String, Object>> infomaps = getNetWork.addTemplateifo(rowId, tableid, columnId, type,  "addList", 1, infomap.size() > 10?infomap.size():10, json, tableNameId, isopenoutsideex, outsideexurl);
                                    // addTemplateifo and getTemplateifoy can return null (the
                                    // initial loads check for it too). A null or empty result
                                    // keeps the old rows and only ends the refresh (message 7).
                                    if (infomaps != null && infomaps.size() > 0) {
                                        infomap = infomaps;
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        handler.sendEmptyMessage(7);
                                    }
                                } else {
                                    RequsetManagerApp.getInstance().getPass();//获取票据
                                    GetNetWork getNetWork = new GetNetWork();
                                    List<Map<String, Object>> infomaps = getNetWork.getTemplateifoy(rowId, tableid,  columnId, type,  "addList", 1, 10, tableNameId, isopenoutsideex, outsideexurl,json);
                                    if (infomaps != null && infomaps.size() > 0) {
                                        infomap = infomaps;
                                        // Only the unfiltered refresh resets count, so the next
                                        // pull-up asks for page 2 again.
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
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The counter is raised on the main thread before the worker starts. It is
                        // lowered again on an empty page so the same page is retried next time:
                        // numb 2 becomes 3, and an empty page 3 sets it back to 2.
                        if (isshaixuan) {
                            numb += 1;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RequsetManagerApp.getInstance().getPass();//获取票据
                                    GetNetWork getNetWork = new GetNetWork();
                                    String json = JsonUtil.objectToString(workSparePostinfo);
                                    StringBuffer sb = new StringBuffer(json);
                                    sb.insert(json.length() - 1, ",\"ticketInfo\":" + ZichanAddFragment.this.json);
                                    json = sb.toString();
                                    List<Map<String,Object>> infomaps =getNetWork.addTemplateifo(rowId, tableid,  columnId, type,  "addList", numb, 10, json, tableNameId, isopenoutsideex, outsideexurl);
                                    if (infomaps != null && infomaps.size()>0) {
                                        // The rows are appended on the main thread, where the
                                        // adapter reads the list; message 1 then hands it over.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                infomap.addAll(infomaps);
                                                handler.sendEmptyMessage(1);
                                            }
                                        });
                                    }else {
                                        handler.sendEmptyMessage(2);
                                        // Runs on the worker thread after message 2 has been
                                        // queued.
                                        numb -= 1;
                                    }
                                }
                            }).start();
                        } else {
                            // Unfiltered counterpart of the numb step above: raised first, lowered
                            // again if the page comes back empty.
                            count +=1;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RequsetManagerApp.getInstance().getPass();//获取票据
                                    GetNetWork getNetWork = new GetNetWork();
                                    // The worker reads count after the increment above, so it asks
                                    // for the next page.
                                    List<Map<String,Object>> infomaps= getNetWork.getTemplateifoy(rowId, tableid, columnId, type,  "addList", count, 10, tableNameId, isopenoutsideex, outsideexurl, json);
                                    if (infomaps != null && infomaps.size()>0){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                infomap.addAll(infomaps);
                                                handler.sendEmptyMessage(1);
                                            }
                                        });
                                    }else {
                                        handler.sendEmptyMessage(2);
                                        count -= 1;
                                    }
                                }
                            }).start();
                        }
                    }

                });

    }

    public void initRefreshListView(PullToRefreshListView workSpareinfo) {
        // BOTH turns on pull-down and pull-up. The proxy taken with (false, true) covers only the
        // end layout, so these labels apply to the pull-up footer.
        workSpareinfo.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置底部加载文本
        ILoadingLayout startLabels = workSpareinfo
                .getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        // 刷新时
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        // 释放刷新
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));

    }
    /**
     * Runs on the looper of the thread that constructs the fragment and is where every load result
     * reaches the views. Code 1 redraws with both lists, 2 shows the no-more-data toast, 7 only
     * stops the refresh, and 9 shows the not-found toast. Codes 3, 4, 6 and 8 show a dialog
     * outcome and schedule 5 one second later, which closes the dialog and clears isdianji.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) { //主线程更新数据
                regReqCodeGifView.setVisibility(View.GONE);
                // Passes the current list references, which a worker may have replaced since the
                // adapter was built.
                workSpareFormAdapter.res(listmap,infomap);
                workSpareinfo.onRefreshComplete();
            }else if (msg.what == 2){
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            }else if (msg.what == 3){
                // Success also marks gaidong before the dialog text changes.
                gaidong = true;
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tianjiachenggong));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what == 4){
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.tianjiashibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what == 5){
                tintDialog.diss();
                isdianji = false;
            }else if (msg.what == 6){
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what == 7){
                workSpareinfo.onRefreshComplete();
            }else if (msg.what == 8){
                // Message 8 carries its dialog text in the data bundle under "json"; missing text
                // shows as an empty string.
                String json = msg.getData().getString("json", "");
                tintDialog.setInfo(json);
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what == 9) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.chaxunbudao));
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });


    @Override
    public void onResume() {
        // Event type 2 is posted every time the fragment resumes, including when the user comes
        // back from the detail or filter screen.
        ZichanAddEvent zichanEvent = new ZichanAddEvent();
        zichanEvent.type = 2;
        EventBus.getDefault().post(zichanEvent);
        super.onResume();
    }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlist workSparlist) {
        //设置了筛选
        shaixuaninfo = workSparlist.getLists();
        workSparePostinfo.screening =workSparlist.getLists();
        getTemplate(1,JsonUtil.objectToString(workSparePostinfo));
        isshaixuan = true;
        count = 1;
        numb = 1;
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparechongzhi workSparechongzhi) {
        getTemplate();
        isshaixuan = false;
        count = 1;
        numb = 1;
        shaixuaninfo.clear();
        // After a filter event this is the same list as shaixuaninfo, so this second clear finds
        // it already empty.
        workSparePostinfo.screening.clear();
        shaixuan.setImageResource(R.mipmap.huishaixuan);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        // Only type 3 counts as a change; other types are ignored here.
        if (noticenworkorder.getType() == 3) {
            gaidong = true;
        }
    }

    /**
     * Filtered load of one ten-row page that replaces infomap. postInfoStr must be non-empty JSON
     * object text ending in its closing brace, because ticketInfo is inserted before its last
     * character. A null result shows the not-found toast (9) and then sends message 1 with an
     * empty list, so rows from the previous filter disappear.
     */
    public void getTemplate(final int page, final String postInfoStr){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer(postInfoStr);
                sb.insert(postInfoStr.length() - 1, ",\"ticketInfo\":" + ZichanAddFragment.this.json);
                String json = sb.toString();
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                infomap= getNetWork.addTemplateifo(rowId, tableid, columnId, type,  "addList", page, 10, json, tableNameId, isopenoutsideex, outsideexurl);
                if (infomap == null){
                    handler.sendEmptyMessage(9);
                    infomap = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Before the filter screen opens, it posts event 1 and saves the template to preferences,
        // as the row callback does. The current conditions go along as "info", and the screen
        // slides in with the push_left_in animation.
        if (v.getId() == R.id.shaixuanlay) {
            ZichanAddEvent zichanEvent = new ZichanAddEvent();
            zichanEvent.type = 1;
            EventBus.getDefault().post(zichanEvent);
            SharedPreferences sp = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("zichanbiao", JsonUtil.objectToString(listmap));
            editor.commit();//提交
            Intent intents = new Intent(getActivity(), com.example.administrator.bangya.workorder.WorkSpareShaixuan.class);
            intents.putExtra("info", (Serializable) shaixuaninfo);
            startActivity(intents);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.work);
        } else if (v.getId() == R.id.yixuanzhong) {
            ZichanAddEvent zichanEvent = new ZichanAddEvent();
            zichanEvent.type = 4;
            EventBus.getDefault().post(zichanEvent);
        } else if (v.getId() == R.id.tijiao ) {
            ZichanAddEvent zichanEvent = new ZichanAddEvent();
            zichanEvent.type = 7;
            EventBus.getDefault().post(zichanEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * May be called from outside before the view exists; the null check skips the update then. A
     * size of 3 shows "已选中:3种".
     */
    public void setYixuanzong(int size){
        if (yixuanzong != null) {
            yixuanzong.setText("已选中:" + size + "种");
        }
    }
}
