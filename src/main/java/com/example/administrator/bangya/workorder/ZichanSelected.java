/*
 * Fragment that lists asset rows (infomap) under a column template (listmap), with an edit mode
 * for selecting, deleting and batch-modifying rows. The template is fetched on a worker thread and
 * given per-column isHide values from the map argument. Handler message 8 then passes it to the
 * adapter. Selected row ids live in list, and the text of bianjitext acts as the state: edit,
 * select all, or deselect all. Deletes pass through a confirmation dialog and handler message 3.
 * Row-list changes are posted as type-6 ZichanAddEvent, a type-5 event asks for an add, and
 * incoming type-8 events replace one row.
 */
package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkSpareSheetAdapter;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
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

public class ZichanSelected extends Fragment {
    /**
     * Index into infomap of the row picked for a single delete; message 3 removes that index when
     * isdelete is false.
     */
    public int postion;
    PullToRefreshListView workSpareinfo;

    private ImageView bianji;
    private TextView bianjitext;
    private ImageView tianjia;
    private TextView tianjiatext;
    private TextView tijiaotext;
    private RelativeLayout bianjilay;
    private RelativeLayout tianjialay;
    private RelativeLayout tijiaolay;
    private RelativeLayout piliangxiugai;

    private String rowId;
    private String tableid;
    private String columnId;
    private String type;
    private String advancedname;
    private String tableNameId;
    private String isopenoutsideex;
    private String outsideexurl;
    private InputMethodManager imm;
    private String ticket_create_unique_id;
    /**
     * Ids (_id values as strings) of the selected rows; in single-delete mode it holds the one id
     * appended just before the dialog opens.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Template columns, each keyed at least by columnName and possibly given isHide; getTemplate
     * replaces this object with a new list.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    public List<Map<String, Object>> infomap = new ArrayList<>();  //真实数据
    /**
     * True when the pending confirmation deletes every id in list; false means only the row at
     * postion.
     */
    private boolean isdelete;
    private TintDialog2 tintDialog;
    private WorkSpareSheetAdapter workSpareFormAdapter;
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();
    private boolean laiyuan;
    /**
     * Keyed by asset column id, then by template columnName; each value is copied into that
     * column's isHide entry.
     */
    private Map<String,Map<String,String>> map=new HashMap<>();
    private String zccolumnId;
    /**
     * Keyed by asset column id; the inner flags read here are enable, which gates deletion, and
     * edit, which gates batch modification.
     */
    private Map<String,Map<String,Boolean>> assetAttribute=new HashMap<>();


    /**
     * param9 becomes laiyuan, param10 zccolumnId and param11 ticket_create_unique_id. The two map
     * casts need Serializable implementations such as HashMap, or they throw ClassCastException.
     */
    public static ZichanSelected newInstance(String param1, String param2, String param3, String param4,
                                             String param5,String param6,String param7,String param8,boolean param9,
                                          String param10,String param11,Map<String,Map<String,String>> param12,Map<String,Map<String,Boolean>> param13) {
        ZichanSelected fragment = new ZichanSelected();
        Bundle args = new Bundle();
        args.putString("rowId", param1);
        args.putString("tableid", param2);
        args.putString("columnId", param3);
        args.putString("type", param4);
        args.putString("advancedname", param5);
        args.putString("tableNameId", param6);
        args.putString("isopenoutsideex", param7);
        args.putString("outsideexurl", param8);


        args.putString("ticket_create_unique_id", param11);
        args.putBoolean("laiyuan",param9);
        args.putString("zccolumnId",param10);
        args.putSerializable("map",(Serializable)param12);
        args.putSerializable("assetAttribute",(Serializable) param13);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null strings, false, and the empty maps
        // declared above.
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

            zccolumnId=getArguments().getString("zccolumnId");
            laiyuan=getArguments().getBoolean("laiyuan");
            map=(Map<String,Map<String,String>>)getArguments().getSerializable("map");
            assetAttribute=(Map<String,Map<String,Boolean>>) getArguments().getSerializable("assetAttribute");
        }
    }

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zichan_selected, container, false);
        // Registration happens on view creation and is undone in onDestroy. Creating the view a
        // second time without onDestroy finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bianji = view.findViewById(R.id.bianji);
        bianjitext = view.findViewById(R.id.bianjitext);
        workSpareinfo = view.findViewById(R.id.work_spareinfo);
        tijiaolay = view.findViewById(R.id.tijiaolay);
        piliangxiugai = view.findViewById(R.id.piliangxiugai);
        tianjia = view.findViewById(R.id.tianjia);
        tianjiatext = view.findViewById(R.id.tianjiatext);
        tijiaotext = view.findViewById(R.id.tijiaotext);

        bianjilay = view.findViewById(R.id.bianjilay);
        tianjialay = view.findViewById(R.id.tianjialay);
        bianjilay.setOnClickListener(this::onViewClicked);
        tianjialay.setOnClickListener(this::onViewClicked);
        tijiaolay.setOnClickListener(this::onViewClicked);
        piliangxiugai.setOnClickListener(this::onViewClicked);

        tintDialog = new TintDialog2(getActivity());
        workSpareFormAdapter = new WorkSpareSheetAdapter(getActivity(), getLayoutInflater(), listmap,infomap,tableNameId,
                true, advancedname, rowId, true,ticket_create_unique_id,assetAttribute,zccolumnId,"");

        workSpareFormAdapter.setButreturn(new WorkSpareSheetAdapter.Butreturn() {

            @Override
            public void back(String id, int postions, boolean isEdit,boolean isCheck) {
                if (isEdit) {
                    if (isCheck) {
                        list.add(id);
                    } else {
                        // id is a String, so this removes the first equal element rather than an
                        // index.
                        list.remove(id);
                    }
                    // Example: with 3 rows, checking the third id gives size 3 == 3, so the
                    // control switches to deselect all; unchecking any one drops it back to select
                    // all.
                    if (list.size() == infomap.size()) {
                        bianjitext.setText(getContext().getString(R.string.quxiaoquanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                    } else {
                        bianjitext.setText(getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    }

                } else {
                    // Needs an entry for zccolumnId holding an enable key; otherwise the chained
                    // get or the Boolean unboxing throws NullPointerException.
                    boolean enable=assetAttribute.get(zccolumnId).get("enable");
                    if(enable){
                        postion = postions;
                        // Appended last so that the dialog's cancel button can drop it again as
                        // the final element.
                        list.add(id);
                        tint2();
                    }else {
                        Utils.showShortToast(MyApplication.getContext(),"不可删除");
                    }
                }
            }

            @Override
            public void onLongClic() {

            }
        });


        // The adapter is attached before the template request starts, so message 8 always finds
        // workSpareFormAdapter set.
        workSpareinfo.setAdapter(workSpareFormAdapter);

        getTemplate();

        return view;
    }

    /**
     * clear plus addAll keeps the same infomap object, so anything already holding it, such as a
     * posted event, sees the new rows.
     */
    public void res(List<Map<String, Object>> list) {
        infomap.clear();
        infomap.addAll(list);
        if (workSpareFormAdapter != null) {
            workSpareFormAdapter.res(listmap, list);
        }
    }

    public void getTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                // This is a new list object, and the adapter built in onCreateView still holds the
                // earlier one; the fetched template reaches it through sdd in message 8.
                listmap = getNetWork.getTemplate(rowId, tableid, columnId, type, tableNameId);

                // Each entry key is matched against the first template column with that
                // columnName. Example: {price=1} sets isHide=1 on the price column. Keys with no
                // matching column are ignored.
                if(map.containsKey(zccolumnId)){
                    Map<String,String> map1=map.get(zccolumnId);
                    Set<Map.Entry<String, String>> entrySet = map1.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());

                        for(int j=0;j<listmap.size();j++){
                            Map<String, String> map3 = listmap.get(j);
                            String columnName1 = map3.get("columnName");
                            if(entry.getKey().equals(columnName1)){
                                map3.put("isHide",entry.getValue());
                                break;
                            }

                        }

                    }
                }
                // The handler uses the Looper of the thread that constructed the fragment, so the
                // adapter update runs there and not on this worker thread.
                handler.sendEmptyMessage(8);
            }
        }).start();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bianjilay:
                // The label text picks the step: edit enters edit mode, select all fills the
                // selection, deselect all empties it.
                if (bianjitext.getText().equals(getContext().getString(R.string.bianji))) {
                    // Edit mode is entered only when at least one row exists; with no rows the tap
                    // does nothing.
                    if (infomap.size() > 0) {
                        tijiaolay.setVisibility(View.VISIBLE);
                        piliangxiugai.setVisibility(View.VISIBLE);
                        workSpareFormAdapter.setBianJi(true);
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.spareshanchu));
                        bianjitext.setText(getContext().getString(R.string.quanxuan));
                        tianjiatext.setText(getContext().getString(R.string.shanchu));
                        tijiaotext.setText(getContext().getString(R.string.quxiao));
                    }

                } else if (bianjitext.getText().equals(getContext().getString(R.string.quanxuan))) {
                    // Rebuilt from scratch so ids already checked one by one are not added twice.
                    list.clear();

                    for (int i=0;i<infomap.size();i++){
                        list.add(Utils.valueOf(infomap.get(i).get("_id")));
                    }

                    workSpareFormAdapter.setquanxuan();
                    bianjitext.setText(getContext().getString(R.string.quxiaoquanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                } else if (bianjitext.getText().equals(getContext().getString(R.string.quxiaoquanxuan))) {
                    list.clear();
                    workSpareFormAdapter.ref();
                    bianjitext.setText(getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
                break;
            case R.id.tianjialay:
                // In edit mode this control reads delete; otherwise it reads add and only posts a
                // type-5 event.
                if (tianjiatext.getText().equals(getContext().getString(R.string.shanchu))) {
                    boolean enable=assetAttribute.get(zccolumnId).get("enable");
                    if(enable){
                        if (list.size() > 0) {
                            // Marks the confirmation as a batch delete, so cancel keeps the
                            // selection and message 3 removes rows by id.
                            isdelete=true;
                            tint2();
                        }else {
                            Utils.showShortToast(MyApplication.getContext(),getContext().getString(R.string.zuishaoxuanyitiao));
                        }
                        }else {
                        Utils.showShortToast(MyApplication.getContext(),"不可编辑");
                    }

                } else {
                    ZichanAddEvent zichanAddEvent1 = new ZichanAddEvent();
                    zichanAddEvent1.type = 5;
                    EventBus.getDefault().post(zichanAddEvent1);
                }
                break;
            case R.id.tijiaolay:
                // Leaving edit mode restores the edit and add labels and icons and drops the whole
                // selection.
                if (tijiaotext.getText().equals(getContext().getString(R.string.quxiao))) {
                    tijiaolay.setVisibility(View.GONE);
                    piliangxiugai.setVisibility(View.GONE);
                    workSpareFormAdapter.setBianJi(false);

                    bianjitext.setText(getContext().getString(R.string.bianji));
                    tianjiatext.setText(getContext().getString(R.string.tianjia));

                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));

                    list.clear();
                }
                break;
            case R.id.piliangxiugai:
                // Same precondition as the enable check, here for the edit key.
                boolean edit=assetAttribute.get(zccolumnId).get("edit");
                if(edit){
                    if (list.size() > 0) {
                        // FormSetings receives the asset column id and the template; its result
                        // comes back as request code 3 with the field values to write.
                        Intent intent = new Intent(getContext(), FormSetings.class);
                        intent.putExtra("columnId", zccolumnId);
                        Bundle bu = new Bundle();
                        bu.putSerializable("listmap", (Serializable) listmap);
                        intent.putExtras(bu);
                        startActivityForResult(intent, 3);
                    } else {
                        Utils.showLongToast(getContext(), "最少选择一条表单");
                    }
                    break;
                }else {
                    Utils.showLongToast(getContext(), "不可修改");
                }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ZichanAddEvent message) {
        if (message.type == 8) {
            infomap.set(message.position,message.addinfo);
            workSpareFormAdapter.res(listmap,infomap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 appends the returned rows to the end of infomap.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            List<Map<String, Object>> info = (List<Map<String, Object>>) data.getSerializableExtra("info");
            infomap.addAll(info);

            workSpareFormAdapter.res(listmap, infomap);


        }  else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Request 20 replaces one row at the returned position; this local map hides the field
            // of hide values.
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            int possion = data.getIntExtra("position", -1);
            infomap.set(possion, map);
            workSpareFormAdapter.res(listmap, infomap);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Request 3 writes every returned field into each row whose _id is selected. Example:
            // selection [a, c] with {status=done} sets status=done on rows a and c only.
            Map<String, String> map1 = (Map<String, String>) data.getSerializableExtra("map");
            if(map1.size() > 0){
                Utils.showShortToast(MyApplication.getContext(), "修改成功");
            }


            // The loop variable map hides the field of hide values inside this loop.
            for (Map<String, Object> map : infomap) {
                for (int i = 0; i < list.size(); i++) {
                    if (map.get("_id").equals(list.get(i))) {
                        Set<Map.Entry<String, String>> entrySet = map1.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            map.put(entry.getKey(), entry.getValue()); //赋值
                        }
                    }
                }
            }
            // The event carries the infomap object itself, not a copy, so receivers see later
            // changes to it.
            ZichanAddEvent zichanAddEvent1 = new ZichanAddEvent();
            zichanAddEvent1.addlist = infomap;
            zichanAddEvent1.type = 6;
            EventBus.getDefault().post(zichanAddEvent1);
            workSpareFormAdapter.resall(listmap, infomap);
        }

    }

    /**
     * BOTH lets the list be pulled from either end; getLoadingLayoutProxy(false, true) returns
     * only the end (pull-up) layouts, so only their labels change.
     */
    public void initRefreshListView(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getContext().getString(R.string.xialashuoxin));// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel(getContext().getString(R.string.zhengzaishuaxin));// 刷新时
        endLabels.setReleaseLabel(getContext().getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as the delayed 5 that closes tintDialog, so none of them
        // runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message codes: 1 and 9 reload the adapter, 2 reports no more data, 3 and 4 report delete
     * success or failure, 5 closes tintDialog, 6 reports a network error, and 7 and 8 end a
     * refresh, with 8 also passing in the fetched template.
     */
    Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                workSpareFormAdapter.res(listmap, infomap);
                workSpareinfo.onRefreshComplete();
            } else if (message.what == 2) {
                Utils.showLongToast(getContext(), getContext().getString(R.string.meiyougengduoshuju));
                workSpareinfo.onRefreshComplete();
            } else if (message.what == 3) {
                tintDialog.setInfoSuccess(getContext().getString(R.string.shanchuchenggong));
                // The result stays on screen for one second before message 5 closes the dialog.
                handler.sendEmptyMessageDelayed(5, 1000);
                if(isdelete){
                    // Batch delete removes every row whose _id equals a selected id.
                    for (int i=0;i<list.size();i++){
                        for (int j=0;j<infomap.size();j++){
                            if(infomap.get(j).get("_id").equals(list.get(i))){
                                infomap.remove(j);
                            }
                        }
                    }
                }else {
                    // postion is an int, so this removes by index, not by value.
                    infomap.remove(postion);
                }


                // The selection is cleared below, so a deselect-all label would no longer match.
                if (bianjitext.getText().equals(getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
                isdelete=false;
                list.clear();

                ZichanAddEvent zichanAddEvent3 = new ZichanAddEvent();
                zichanAddEvent3.addlist = infomap;
                zichanAddEvent3.type = 6;
                EventBus.getDefault().post(zichanAddEvent3);
                workSpareFormAdapter.res(listmap, infomap);
            } else if (message.what == 4) {
                tintDialog.setInfo(getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (message.what == 5) {
                tintDialog.diss();
            } else if (message.what == 6) {
                tintDialog.setInfo(getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (message.what == 7) {
                workSpareinfo.onRefreshComplete();
            } else if (message.what == 8) {
                if (bianjitext != null) {
                    if (bianjitext.getText().equals(getContext().getString(R.string.quxiaoquanxuan))) {
                        // In the select-all state the selection is matched to the new row set. If
                        // the selection has at least as many ids as there are rows, it is rebuilt
                        // from all rows. If it has fewer, the label goes back to "select all".
                        if (list.size() >= infomap.size()) {
                            list.clear();
                            for (int i=0;i<infomap.size();i++){
                                list.add(Utils.valueOf(infomap.get(i).get("_id")));
                            }
                            workSpareFormAdapter.sdd(listmap, infomap, list, true);
                        } else if (list.size() < infomap.size()) {
                            workSpareFormAdapter.sdd(listmap, infomap, list, false);
                            bianjitext.setText(getContext().getString(R.string.quanxuan));
                            bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        }
                    } else {
                        // Outside the select-all state the current selection is passed through
                        // unchanged.
                        workSpareFormAdapter.sdd(listmap, infomap, list, false);
                    }
                }
                workSpareinfo.onRefreshComplete();
            } else if (message.what == 9) {

                // Reloads with the current selection and ends the refresh; a deselect-all label is
                // reset to select all.
                workSpareFormAdapter.sdd(listmap, infomap, list, false);
                workSpareinfo.onRefreshComplete();

                if (bianjitext.getText().equals(getContext().getString(R.string.quxiaoquanxuan))) {
                    bianjitext.setText(getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }

            }
            // Returning false lets the Handler's own handleMessage run afterwards, which in a
            // plain Handler does nothing.
            return false;
        }
    });

    AlertDialog dialog;

    /**
     * One dialog serves both single delete (isdelete false, with the id already appended to list)
     * and batch delete (isdelete true).
     */
    public void tint2() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.sparesheetdig, null);
        dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .show();
        Window window = dialog.getWindow();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // Example: a display 1080 pixels wide gives (int)(1080 * 0.77) = 831 pixels.
        lp.width = (int) (d.getWidth() * 0.77); // 宽度设置为屏幕的0.77
        window.setAttributes(lp);
        // Taps outside the dialog do not close it, so it is left through its two buttons or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_two);

        TextView queding = view.findViewById(R.id.queding);
        TextView quxiao = view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!isdelete){
                    // Drops the id appended by the single-delete callback; a batch selection is
                    // kept as it was.
                    list.remove(list.size()-1);
                }
                isdelete=false;
            }
        });

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tintDialog.tintDialog(getContext().getString(R.string.shanchuzhong));

                // Message 3 does the removal and shows success on the handler's thread.
                handler.sendEmptyMessage(3);
            }
        });
    }

}
