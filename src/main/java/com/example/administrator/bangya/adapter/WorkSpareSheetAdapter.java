/*
 * Binds asset-table rows to a list, showing up to four visible columns per row and letting
 * checkbox-type cells be toggled and saved to the server. The owner builds it with column
 * definitions (listmap) and row maps (infomap), then swaps data through res, resall or sdd. Each
 * of those drops columns whose isHide is "0" from listmap, while listmap2 keeps the full column
 * set for the detail screen. Row selection lives in isSelected, keyed by each row's _id, and is
 * driven by edit mode, select-all and the Butreturn callback. A checkbox click runs submit on a
 * worker thread, which reports to the handler so it can update the dialog, show the failure text
 * or post an EventBus notice.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.example.administrator.bangya.workorder.WorkFormSheetActivity;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产表
 */
public class WorkSpareSheetAdapter extends BaseAdapter {
    /**
     * Host activity, used to start the history and detail screens, to apply their transition
     * animations and to build the progress dialog.
     */
    public Activity context;
    /**
     * Checked state of each row's selection box, keyed by Utils.valueOf of the row's "_id". Rows
     * that share an _id share one entry, and getView treats a missing key as unchecked.
     */
    public Map<String, Boolean> isSelected;
    private LayoutInflater layoutInflater;
    /**
     * Only the first four entries left after the isHide filter are drawn in a row, as label/value
     * pairs in textView1..textView8.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();//资产表字段
    /**
     * Unfiltered copy of the columns, hidden ones included, serialized into SharedPreferences when
     * a row is opened so the detail screen sees every column.
     */
    public List<Map<String, String>> listmap2 = new ArrayList<>();
    /**
     * Holds the caller's list by reference rather than a copy, so submit's in-place edits of a row
     * map land in the caller's data too.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();//资产表内容
    public String tabid, advancedname, rowid, ticket_create_unique_id;
    /**
     * Edit mode shows the per-row selection box instead of the add icon, and turns a row tap into
     * a selection toggle instead of opening the detail screen.
     */
    private boolean isbianji;//是否在编辑状态中
    private boolean isread;//是否阅读
    private boolean isnew;
    /**
     * While true, getView forces every selection box on, whatever isSelected holds for that row.
     */
    private boolean isquanxuan;//是否全选
    /**
     * Owner's listener for icon taps, selection changes and long presses; it may be null, and each
     * call site checks for that.
     */
    private Butreturn butreturn;//接口
    /**
     * Keyed by column id; the inner map's "edit" entry, when false, locks every checkbox cell of
     * the asset column named by zccolumnId.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    /**
     * zccolumnId is sent as columnId in the submit query and the detail intent; json is only
     * passed on to the detail screen.
     */
    private String zccolumnId, json;//资产所选字段和资产所选字段的配置
    /**
     * A single dialog shared by every submit: it shows the progress text, then the failure text,
     * and the handler dismisses it.
     */
    private final TintDialog dialog;

    public Butreturn getButreturn() {
        return butreturn;
    }

    //设置接口
    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    //点击接口
    public interface Butreturn {
        /**
         * id is the row's _id as a string and i its position. isselect is true only for selection
         * changes, where isselec carries the new checked state; an icon tap passes false for both.
         */
        void back(String id, int i, boolean isselect, boolean isselec);//返回

        /**
         * Called after a long press has already switched the adapter into edit mode and reset the
         * selections.
         */
        void onLongClic();//长按
    }

    //创建资产表的初始化
    public WorkSpareSheetAdapter(Activity context, LayoutInflater layoutInflater, List<Map<String, String>> listmap, List<Map<String, Object>> infomap, String tabid, boolean isread, String advancedname, String rowid, boolean isnew, String ticket_create_unique_id, Map<String, Map<String, Boolean>> assetAttribute, String zccolumnId, String json) {
        // The incoming column list is copied into both internal lists, so later filtering of
        // listmap leaves the caller's list and listmap2 untouched.
        this.layoutInflater = layoutInflater;
        listmap2.clear();
        this.listmap.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.infomap = infomap;
        this.context = context;
        this.tabid = tabid;
        this.isread = isread;
        this.advancedname = advancedname;//关联字段的列名
        this.rowid = rowid;
        this.isnew = isnew;
        this.ticket_create_unique_id = ticket_create_unique_id;
        this.assetAttribute = assetAttribute;//资产信息字段的配置
        this.zccolumnId = zccolumnId;//资产所选的字段
        this.json = json;

        // The dialog is built here, before init runs, because every submit and the handler's
        // messages use this one instance.
        dialog = new TintDialog(context);
        init();
    }

    /**
     * Resets every row to unselected and removes hidden columns from listmap. Calling it again is
     * harmless for listmap, since hidden columns are already gone, but it always clears the
     * selection.
     */
    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < infomap.size(); i++) {
            // Every row starts unselected, so rows added by a refresh never inherit a stale
            // checked state.
            isSelected.put(Utils.valueOf(infomap.get(i).get("_id")), false);//初始化checkbox的选中状态
        }
        Iterator<Map<String, String>> it = listmap.iterator();
        while (it.hasNext()) {
            Map<String, String> column = it.next();
            if (column.containsKey("isHide")) {
                // A column is hidden only when isHide is the string "0"; a column without the key,
                // or with any other value, stays visible.
                if (column.get("isHide").equals("0")) {
                    it.remove();
                }
            }

        }
    }

    //设置是否编辑状态下
    public void setBianJi(boolean isbianji) {
        // Entering or leaving edit mode clears all selections and cancels select-all, so boxes
        // from an earlier session never carry over.
        init();
        this.isbianji = isbianji;
        this.isquanxuan = false;
        notifyDataSetChanged();
    }

    //刷新子项
    public void res(List<Map<String, String>> listmap, List<Map<String, Object>> infomap) {
        listmap2.clear();
        this.listmap.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.infomap = infomap;
        init();
        notifyDataSetChanged();
    }

    /**
     * Same data swap as res, but it only filters hidden columns and keeps the current isSelected
     * map and select-all flag.
     */
    public void resall(List<Map<String, String>> listmap, List<Map<String, Object>> infomap) {
        listmap2.clear();
        this.listmap.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.infomap = infomap;
        Iterator<Map<String, String>> it = this.listmap.iterator();
        while (it.hasNext()) {
            Map<String, String> column = it.next();
            if (column.containsKey("isHide")) {
                if (column.get("isHide").equals("0")) {
                    it.remove();
                }
            }

        }
        notifyDataSetChanged();
    }

    //刷新所有子项
    public void sdd(List<Map<String, String>> listmap, List<Map<String, Object>> infomap, List<String> listid, boolean isquanxuan) {
        this.isquanxuan = isquanxuan;
        listmap2.clear();
        this.listmap.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.infomap = infomap;
        isSelected = new HashMap<>();
        for (int i = 0; i < infomap.size(); i++) {
            isSelected.put(Utils.valueOf(infomap.get(i).get("_id")), false);//初始化checkbox的选中状态
            for (int j = 0; j < listid.size(); j++) {
                // The raw _id is compared with equals against each listid string, so a row is
                // marked only when its _id is itself an equal String. Example: _id "12" with
                // listid ["12","30"] becomes selected.
                if (infomap.get(i).get("_id").equals(listid.get(j))) {//列表中的id设为选中状态
                    isSelected.put(Utils.valueOf(infomap.get(i).get("_id")), true);
                }
            }
        }
        Iterator<Map<String, String>> it = this.listmap.iterator();
        while (it.hasNext()) {
            Map<String, String> column = it.next();
            if (column.containsKey("isHide")) {
                if (column.get("isHide").equals("0")) {
                    it.remove();
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection and select-all without touching the column or row lists.
     */
    public void ref() {
        init();
        isquanxuan = false;
        notifyDataSetChanged();
    }

    //设置全选
    public void setquanxuan() {
        // Marks every current row as selected and sets the flag that forces each visible box on
        // when getView runs.
        isSelected = new HashMap<>();
        for (int i = 0; i < infomap.size(); i++) {
            isSelected.put(Utils.valueOf(infomap.get(i).get("_id")), true);//初始化checkbox的选中状态
        }
        isquanxuan = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count comes from infomap; the column lists only decide what each row displays.
        return infomap.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always 0; this adapter's own code reads rows straight
        // from infomap by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    //处理提交结果
    Handler handler = new Handler(new Handler.Callback() {
        // Runs on the Looper of the thread that built the adapter and receives codes from submit's
        // worker thread: 1, 3 and 4 show a failure text, 2 dismisses the dialog, 5 announces a
        // successful save.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {//网络异常
                dialog.setShibai("网络异常");
                // Leaves the failure text on screen for two seconds, then code 2 closes the
                // dialog. The list is redrawn so a reverted cell shows its restored value.
                handler.sendEmptyMessageDelayed(2, 2000);
                notifyDataSetChanged();

            } else if (msg.what == 2) {
                dialog.dismiss();
            } else if (msg.what == 3) {
                // Code 3 carries the server's own "message" text in the bundle under "string".
                String str = msg.getData().getString("string");
                dialog.setShibai(str);
                notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 4) {
                dialog.setShibai("服务器异常");
                notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 5) {
                // On success, posts a type-4 notice with the linked column name so listeners
                // elsewhere can refresh that column.
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(4);
                noticenworkorder.setColumnName(advancedname);
                EventBus.getDefault().post(noticenworkorder);
            }
            return false;
        }
    });

    /**
     * Caches a row's views: four label/value text pairs, four cell checkboxes with matching cover
     * views, the selection box, the add icon and the history icon.
     */
    class ViewHolder {
        public TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8;
        public CheckBox checkBox, checkBox1, checkBox2, checkBox3, checkBox4;
        public View checkview1, checkview2, checkview3, checkview4;
        public ImageView imageView, lishigongdan;
    }

    /**
     * Builds or reuses a row view, fills up to four columns by type, and wires the row's click,
     * long-press and checkbox handlers. Handlers capture position and infomap at bind time, so
     * they act on whatever row this view was last bound to.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, then tagged with its holder so later calls can reuse
            // the found views instead of looking them up again.
            view = layoutInflater.inflate(R.layout.work_sheet_item, null);
            viewHolder.textView1 = (TextView) view.findViewById(R.id.workorder_text1);
            viewHolder.textView2 = (TextView) view.findViewById(R.id.workorder_text2);
            viewHolder.textView3 = (TextView) view.findViewById(R.id.workorder_text3);
            viewHolder.textView4 = (TextView) view.findViewById(R.id.workorder_text4);
            viewHolder.textView5 = (TextView) view.findViewById(R.id.workorder_text5);
            viewHolder.textView6 = (TextView) view.findViewById(R.id.workorder_text6);
            viewHolder.textView7 = (TextView) view.findViewById(R.id.workorder_text7);
            viewHolder.textView8 = (TextView) view.findViewById(R.id.workorder_text8);
            viewHolder.checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);//复选框
            viewHolder.checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
            viewHolder.checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
            viewHolder.checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
            viewHolder.checkview1 = view.findViewById(R.id.checkview1);//button
            viewHolder.checkview2 = view.findViewById(R.id.checkview2);
            viewHolder.checkview3 = view.findViewById(R.id.checkview3);
            viewHolder.checkview4 = view.findViewById(R.id.checkview4);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.addimage);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            viewHolder.lishigongdan = (ImageView) view.findViewById(R.id.lishigongdan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The history icon is hidden first on every bind, so a recycled view only shows it when
        // some visible column is named formauthaccount.
        viewHolder.lishigongdan.setVisibility(View.GONE);
        for (int i = 0; i < listmap.size(); i++) {
            if (listmap.get(i).get("columnName").equals("formauthaccount")) {
                viewHolder.lishigongdan.setVisibility(View.VISIBLE);
                break;
            }
        }
        viewHolder.lishigongdan.setOnClickListener(new View.OnClickListener() {//查看历史工单
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HistoricalWorkorder.class);
                intent.putExtra("tab_id", tabid);
                // The row's formauthaccount cell is passed as a string; a missing value becomes
                // "", so the history screen always receives the extra.
                Object zichantag = infomap.get(position).get("formauthaccount");
                zichantag = zichantag == null ? "" : zichantag.toString();
                intent.putExtra("formauthaccount", zichantag + "");
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //加载列名
        if (listmap.size() > 0) {
            // Labels append " : " to each columnTitle. With fewer than four visible columns, the
            // later label views keep whatever text they already had.
            viewHolder.textView1.setText(listmap.get(0).get("columnTitle") + " : ");
        }
        if (listmap.size() > 1) {
            viewHolder.textView3.setText(listmap.get(1).get("columnTitle") + " : ");
        }
        if (listmap.size() > 2) {
            viewHolder.textView5.setText(listmap.get(2).get("columnTitle") + " : ");
        }
        if (listmap.size() > 3) {
            viewHolder.textView7.setText(listmap.get(3).get("columnTitle") + " : ");
        }

        //加载内容
        if (listmap.size() > 0) {
            // Dropdown cells store an option key; the column's "options" JSON object maps key to
            // label. Example: options {"1":"Open","2":"Closed"} and a cell "2" show "Closed"; an
            // unknown key shows nothing.
            if (listmap.get(0).get("columnType").equals("下拉列表")) {
                String json = listmap.get(0).get("options");
                if (json != null && !json.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(keyname, jo.get(keyname).toString());
                        }
                    } catch (JSONException e) {
                        // If options is not valid JSON the map stays empty and the lookup yields
                        // null, which leaves the value text empty.
                        e.printStackTrace();
                    }

                    String stringsort = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
                    viewHolder.textView2.setText(stringsort);

                }
            } else if (listmap.get(0).get("columnType").equals("附件")) {
                //附件不显示内容
            } else if (listmap.get(0).get("columnType").equals("复选框")) {
                // Checkbox cells show a real checkbox. It is ticked only when the stored value
                // equals the string "1"; "", null and any other value leave it unticked.
                viewHolder.checkBox1.setVisibility(View.VISIBLE);
                Object strring = infomap.get(position).get(listmap.get(0).get("columnName"));
                strring = strring == null ? "" : strring;
                if (strring.equals("1")) {
                    viewHolder.checkBox1.setChecked(true);
                } else {
                    viewHolder.checkBox1.setChecked(false);
                }
                // readOnly "0" means editable. Any other value disables the box and shows the
                // cover view over it, so a tap gives a "not editable" toast instead of doing
                // nothing.
                if (listmap.get(0).get("readOnly").equals("0")) {//是否可编辑
                    viewHolder.checkBox1.setEnabled(true);
                } else {
                    viewHolder.checkBox1.setEnabled(false);
                    viewHolder.checkview1.setVisibility(View.VISIBLE);
                    viewHolder.checkview1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                        }
                    });
                }
                // A second lock from the asset column's own settings: when its "edit" flag is
                // false, the box is disabled even if the column itself allows editing.
                Map<String, Boolean> booleanMap = assetAttribute.get(zccolumnId);
                if (booleanMap != null) {//资产信息里面的列名设置的可编辑与只读
                    if (!booleanMap.get("edit")) {
                        viewHolder.checkBox1.setEnabled(false);
                        viewHolder.checkview1.setVisibility(View.VISIBLE);
                        viewHolder.checkview1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                }
                // Only enabled boxes get clicks, and the click passes the state after toggling.
                // Example: an unticked box clicked sends true, so submit saves "1".
                viewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit(position, listmap.get(0).get("columnName"), viewHolder.checkBox1.isChecked());
                    }
                });
            } else if (listmap.get(0).get("columnType").equals("高级复选框")) {
                // For this column type the options JSON is turned around into label -> key. A
                // LinkedHashMap keeps the parser's key order for the scan below.
                String json = listmap.get(0).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(jo.get(keyname).toString(), keyname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The cell must be a JSON array of option keys. An empty or non-array value throws
                // inside the try, and the text is set to "".
                String stracc = Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName")));
                stracc = stracc == null ? "" : stracc;
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    int jishu = 0;
                    JSONArray jsonArray = new JSONArray(stracc);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Set<String> strkey = map.keySet();
                        for (String key : strkey) {
                            // Each stored key in array order is matched against every label's key,
                            // and matches are joined with "/". Example: options
                            // {"a":"Red","b":"Blue"} with a cell ["b","a"] shows "Blue/Red".
                            if (map.get(key).equals(jsonArray.get(i).toString())) {
                                jishu++;
                                if (jishu == 1) {
                                    stringBuffer.append(key);
                                } else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.textView2.setText(stringBuffer.toString());
            } else if (listmap.get(0).get("columnType").equals("级联")) {
                // Cascade cells hold a JSON array of objects, each with an "opt" text, one per
                // level. Example: [{"opt":"Asia"},{"opt":"China"}] shows "Asia/China".
                StringBuffer stringBuffer = new StringBuffer();
                String liancast = Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName")));
                if (liancast != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(liancast);
                        int jishu = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            // A level missing "opt" throws inside the try, so the text shows only
                            // the levels joined before it.
                            stringBuffer.append(jsonObject.get("opt").toString());
                            if (i != jsonArray.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.textView2.setText(stringBuffer.toString());
            } else {
                // Any other column type shows the cell's raw value as text.
                viewHolder.textView2.setText(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
            }
        }
        if (listmap.size() > 1) {
            // The second visible column uses the same per-type rendering, writing into textView4,
            // checkBox2 and checkview2.
            if (listmap.get(1).get("columnType").equals("下拉列表")) {
                String json = listmap.get(1).get("options");
                if (json != null && !json.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(keyname, jo.get(keyname).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String stringsort = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
                    viewHolder.textView4.setText(stringsort);

                }
            } else if (listmap.get(1).get("columnType").equals("附件")) {
                //附件不显示内容
            } else if (listmap.get(1).get("columnType").equals("复选框")) {
                viewHolder.checkBox2.setVisibility(View.VISIBLE);
                Object strring = infomap.get(position).get(listmap.get(1).get("columnName"));
                strring = strring == null ? "" : strring;
                if (strring.equals("1")) {
                    viewHolder.checkBox2.setChecked(true);
                } else {
                    viewHolder.checkBox2.setChecked(false);
                }
                if (listmap.get(1).get("readOnly").equals("0")) {//是否可编辑
                    viewHolder.checkBox2.setEnabled(true);
                } else {
                    viewHolder.checkBox2.setEnabled(false);
                    viewHolder.checkview2.setVisibility(View.VISIBLE);
                    viewHolder.checkview2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                        }
                    });
                }
                Map<String, Boolean> booleanMap = assetAttribute.get(zccolumnId);
                if (booleanMap != null) {//资产信息里面的列名设置的可编辑与只读
                    if (!booleanMap.get("edit")) {
                        viewHolder.checkBox2.setEnabled(false);
                        viewHolder.checkview2.setVisibility(View.VISIBLE);
                        viewHolder.checkview2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                }
                viewHolder.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit(position, listmap.get(1).get("columnName"), viewHolder.checkBox2.isChecked());
                    }
                });
            } else if (listmap.get(1).get("columnType").equals("高级复选框")) {
                String json = listmap.get(1).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(jo.get(keyname).toString(), keyname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String stracc = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                stracc = stracc == null ? "" : stracc;
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    int jishu = 0;
                    JSONArray jsonArray = new JSONArray(stracc);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Set<String> strkey = map.keySet();
                        for (String key : strkey) {
                            if (map.get(key).equals(jsonArray.get(i).toString())) {
                                jishu++;
                                if (jishu == 1) {
                                    stringBuffer.append(key);
                                } else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.textView4.setText(stringBuffer.toString());
            } else if (listmap.get(1).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                String liancast = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                if (liancast != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(liancast);
                        int jishu = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());
                            if (i != jsonArray.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.textView4.setText(stringBuffer.toString());
            } else {
                viewHolder.textView4.setText(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
            }
        }
        if (listmap.size() > 2) {
            // The third visible column follows the same rules with textView6, checkBox3 and
            // checkview3.
            if (listmap.get(2).get("columnType").equals("下拉列表")) {
                String json = listmap.get(2).get("options");
                if (json != null && !json.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(keyname, jo.get(keyname).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String stringsort = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
                    viewHolder.textView6.setText(stringsort);

                }
            } else if (listmap.get(2).get("columnType").equals("附件")) {
                //附件不显示内容
            } else if (listmap.get(2).get("columnType").equals("复选框")) {
                viewHolder.checkBox3.setVisibility(View.VISIBLE);
                Object strring = infomap.get(position).get(listmap.get(2).get("columnName"));
                strring = strring == null ? "" : strring;
                if (strring.equals("1")) {
                    viewHolder.checkBox3.setChecked(true);
                } else {
                    viewHolder.checkBox3.setChecked(false);
                }
                if (listmap.get(2).get("readOnly").equals("0")) {//是否可编辑
                    viewHolder.checkBox3.setEnabled(true);
                } else {
                    viewHolder.checkBox3.setEnabled(false);
                    viewHolder.checkview3.setVisibility(View.VISIBLE);
                    viewHolder.checkview3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                        }
                    });
                }
                Map<String, Boolean> booleanMap = assetAttribute.get(zccolumnId);
                if (booleanMap != null) {//资产信息里面的列名设置的可编辑与只读
                    if (!booleanMap.get("edit")) {
                        viewHolder.checkBox3.setEnabled(false);
                        viewHolder.checkview3.setVisibility(View.VISIBLE);
                        viewHolder.checkview3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                }
                viewHolder.checkBox3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit(position, listmap.get(2).get("columnName"), viewHolder.checkBox3.isChecked());
                    }
                });
            } else if (listmap.get(2).get("columnType").equals("高级复选框")) {
                String json = listmap.get(2).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(jo.get(keyname).toString(), keyname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String stracc = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                stracc = stracc == null ? "" : stracc;
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    int jishu = 0;
                    JSONArray jsonArray = new JSONArray(stracc);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Set<String> strkey = map.keySet();
                        for (String key : strkey) {
                            if (map.get(key).equals(jsonArray.get(i).toString())) {
                                jishu++;
                                if (jishu == 1) {
                                    stringBuffer.append(key);
                                } else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.textView6.setText(stringBuffer.toString());
            } else if (listmap.get(2).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                String liancast = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                if (liancast != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(liancast);
                        int jishu = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());
                            if (i != jsonArray.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.textView6.setText(stringBuffer.toString());
            } else {
                viewHolder.textView6.setText(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
            }
        }
        if (listmap.size() > 3) {
            // The fourth and last drawn column uses textView8, checkBox4 and checkview4; columns
            // beyond the fourth never appear in the row.
            if (listmap.get(3).get("columnType").equals("下拉列表")) {
                String json = listmap.get(3).get("options");
                if (json != null && !json.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(keyname, jo.get(keyname).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String stringsort = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName"))));
                    viewHolder.textView8.setText(stringsort);

                }
            } else if (listmap.get(3).get("columnType").equals("附件")) {
                //附件不显示内容
            } else if (listmap.get(3).get("columnType").equals("复选框")) {
                viewHolder.checkBox4.setVisibility(View.VISIBLE);
                Object strring = infomap.get(position).get(listmap.get(3).get("columnName"));
                strring = strring == null ? "" : strring;
                if (strring.equals("1")) {
                    viewHolder.checkBox4.setChecked(true);
                } else {
                    viewHolder.checkBox4.setChecked(false);
                }
                if (listmap.get(3).get("readOnly").equals("0")) {//是否可编辑
                    viewHolder.checkBox4.setEnabled(true);
                } else {
                    viewHolder.checkBox4.setEnabled(false);
                    viewHolder.checkview4.setVisibility(View.VISIBLE);
                    viewHolder.checkview4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                        }
                    });
                }
                Map<String, Boolean> booleanMap = assetAttribute.get(zccolumnId);
                if (booleanMap != null) {//资产信息里面的列名设置的可编辑与只读
                    if (!booleanMap.get("edit")) {
                        viewHolder.checkBox4.setEnabled(false);
                        viewHolder.checkview4.setVisibility(View.VISIBLE);
                        viewHolder.checkview4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                }
                viewHolder.checkBox4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit(position, listmap.get(3).get("columnName"), viewHolder.checkBox4.isChecked());
                    }
                });
            } else if (listmap.get(3).get("columnType").equals("高级复选框")) {
                String json = listmap.get(3).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        Iterator<String> itet = jo.keys();
                        while (itet.hasNext()) {
                            String keyname = itet.next();
                            map.put(jo.get(keyname).toString(), keyname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String stracc = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                stracc = stracc == null ? "" : stracc;
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    int jishu = 0;
                    JSONArray jsonArray = new JSONArray(stracc);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Set<String> strkey = map.keySet();
                        for (String key : strkey) {
                            if (map.get(key).equals(jsonArray.get(i).toString())) {
                                jishu++;
                                if (jishu == 1) {
                                    stringBuffer.append(key);
                                } else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.textView8.setText(stringBuffer.toString());
            } else if (listmap.get(3).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                String liancast = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                if (liancast != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(liancast);
                        int jishu = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());
                            if (i != jsonArray.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.textView8.setText(stringBuffer.toString());
            } else {
                String text = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                viewHolder.textView8.setText(text);
            }
        }
        //点击图标
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (butreturn != null) {
                    // The add icon reports the row with both flags false, which tells the owner
                    // this is not a selection change.
                    butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), position, false, false);
                }
            }
        });

        //点击子项
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a row tap toggles the selection box by hand, records the new state
                // under the row's _id, then reports it the same way a direct box tap does.
                if (isbianji) {
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    isSelected.put(Utils.valueOf(infomap.get(position).get("_id")), viewHolder.checkBox.isChecked());
                    if (butreturn != null) {
                        butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), position, true, viewHolder.checkBox.isChecked());
                    }
                } else {
                    // 将列表保存下来
                    SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
                    // The full column list is stored under "zichanbiao" in the "cascade"
                    // preferences and written with commit before the detail screen opens, so it is
                    // on disk when that screen starts.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String string = JsonUtil.objectToString(listmap2);
                    editor.putString("zichanbiao", string);
                    editor.commit();

                    Intent intent = new Intent(context, WorkFormSheetActivity.class);
                    // The row map goes in as Serializable, so the detail screen gets its own copy;
                    // changes there reach this adapter only through the activity's result handling
                    // for request code 20.
                    intent.putExtra("infomap", (Serializable) infomap.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("tableId", tabid);
                    intent.putExtra("advancedname", advancedname);
                    intent.putExtra("isread", isread);
                    intent.putExtra("rowId", rowid);
                    intent.putExtra("isnew", isnew);
                    intent.putExtra("columnId", zccolumnId);
                    intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                    intent.putExtra("json", json);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                    intent.putExtras(bundle);
                    // The "laiyuan" flag is always true when the detail screen is opened from this
                    // list.
                    intent.putExtra("laiyuan", true);
                    // 开启详情界面
                    context.startActivityForResult(intent, 20);
                }
            }
        });

        //点击checkbox框
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A direct tap on the selection box has already toggled it, so its current state
                // is stored as the row's selection and passed on.
                isSelected.put(Utils.valueOf(infomap.get(position).get("_id")), viewHolder.checkBox.isChecked());
                if (butreturn != null) {
                    butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), position, true, viewHolder.checkBox.isChecked());
                }
            }
        });

        // The selection box and the add icon are mutually exclusive; edit mode decides which one
        // the row shows.
        if (isbianji) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }
        // Boolean.TRUE.equals treats a missing or null entry as unchecked, so rows absent from
        // isSelected never throw here.
        viewHolder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(Utils.valueOf(infomap.get(position).get("_id")))));
        if (isquanxuan) {
            viewHolder.checkBox.setChecked(true);
        }

        //长按
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press enters edit mode, which clears existing selections, before the
                // owner is told. Returning false leaves the event marked as not consumed.
                setBianJi(true);
                if (butreturn != null) {
                    butreturn.onLongClic();
                }
                return false;
            }
        });
        return view;
    }

    // 提交复选框的修改，失败时还原该字段
    private void submit(final int position, final String columnName, boolean ischecked) {
        // The progress dialog opens on the calling thread before the worker starts; every outcome
        // of the request later changes or closes it.
        dialog.tintDialog("修改中...");
        String chec = "";
        // Checked is stored as "1" and unchecked as "", matching the "1" test getView uses to tick
        // the box.
        if (ischecked) {
            chec = "1";
        }
        final String finalChec = chec;
        // The network call runs on a new thread. All UI changes go through handler messages, while
        // the row map is edited directly from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPass is called first, before the query that sends the pass phrase is built.
                RequsetManagerApp.getInstance().getPass();
                String query = "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&form_type=2" + "&table_id=" + tabid + "&source=ticket&ticket_id=" + rowid + "&columnId=" + zccolumnId;
                String url = APIddress.GONGDAN + APIddress.REFZICHAN + query;
                // The row map is updated in place before sending, so the list keeps the new value
                // if the save succeeds. ticket_id is added to the same map and stays in the row
                // afterwards.
                Map<String, Object> map = infomap.get(position);
                map.put(columnName, finalChec);
                map.put("ticket_id", rowid);

                String json = JsonUtil.objectToString(map);
                // The whole row map, serialized as JSON, is posted to the asset-update address
                // with the query string appended.
                String returnData = RequsetManagerApp.getInstance().post(url, json);
                // An empty reply counts as a network failure. The cell is set to the opposite
                // value of the new state: "0" after a failed check, "1" after a failed uncheck.
                if (returnData.equals("")) {
                    Map<String, Object> map2 = infomap.get(position);
                    if (ischecked) {
                        map2.put(columnName, "0");
                    } else {
                        map2.put(columnName, "1");
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(returnData);
                        int jishu = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        // A "code" of 0 means success. Code 2 closes the dialog, then code 5
                        // broadcasts the change; both are queued in that order on the same
                        // handler.
                        if (jishu == 0) {
                            handler.sendEmptyMessage(2);
                            handler.sendEmptyMessage(5);
                        } else {
                            // Any other code reverts the cell the same way and forwards the
                            // server's "message" text as code 3 for the dialog.
                            Map<String, Object> map2 = infomap.get(position);
                            if (ischecked) {
                                map2.put(columnName, "0");
                            } else {
                                map2.put(columnName, "1");
                            }
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("string", jsonObject.get("message").toString());
                            message.what = 3;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e1) {
                        // A reply that cannot be parsed, or lacks "code" or "message", also
                        // reverts the cell and shows the server-error text through code 4.
                        Map<String, Object> map2 = infomap.get(position);
                        if (ischecked) {
                            map2.put(columnName, "0");
                        } else {
                            map2.put(columnName, "1");
                        }
                        handler.sendEmptyMessage(4);
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
