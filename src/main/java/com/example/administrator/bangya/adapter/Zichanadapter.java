/*
 * Shows up to five rows of an asset table in a RecyclerView. Each row renders the first four
 * non-hidden columns as title/value pairs, turning drop-down, advanced-checkbox, cascade and
 * checkbox cells from their stored codes or JSON into display text. Two copies of the column list
 * are kept: listmap is filtered by setlist and drives the visible cells, while listmap2 keeps
 * every column and is handed to the detail screens. Tapping a row starts one of three detail
 * activities for a result, chosen by laiyuan and newordeta; tapping the icon reports the row's ID
 * through the Butreturn callback instead. When laiyuan is true, checkbox columns are live: a tap
 * runs submit on a worker thread, which posts the row, flips the value back on any failure, and
 * hands the outcome to the Handler, which redraws the list and closes the shared dialog.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.administrator.bangya.work.Fragment.WorkorderInfo_fragment;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.example.administrator.bangya.workorder.ModifyWorkFrom;
import com.example.administrator.bangya.workorder.WorkFormInfo;
import com.example.administrator.bangya.workorder.WorkFormSheetActivity;
import com.example.api.APIddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//资产表格的适配器
public class Zichanadapter extends RecyclerView.Adapter<Zichanadapter.Zichan> {
    /**
     * Hosting activity; it inflates the rows, shows the dialog and starts every detail screen for
     * a result, so onActivityResult lands in this activity rather than in the adapter.
     */
    private Activity context;
    //存放资产表格  的信息
    public List<Map<String, Object>> infomap = new ArrayList<>();
    //一个是创建时的列表信息，另一个是完整列表信息
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Keeps every column, including those with isHide "0", because setlist only filters listmap;
     * this full list is what gets serialized for the detail screens and the shared preference.
     */
    public List<Map<String, String>> listmap2 = new ArrayList<>();
    //key是columnId,value是map
    //map的key如edit，value是Boolean
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    /**
     * Table identifier; it is sent as table_id in the submit URL and as tableId or tab_id in the
     * intents.
     */
    private String tableid;
    private String advancedname;
    /**
     * Despite its name, true here allows the action icon to call back through Butreturn, and false
     * makes it show the bukejianji toast; it is also forwarded to the detail screens as isread.
     */
    private boolean isRedonly;
    /**
     * Sent as ticket_id both in the submit URL and inside the posted row map, and forwarded to
     * WorkFormSheetActivity as rowId.
     */
    private String rowId;
    private CreateWorkorder createWorkorder;
    private WorkorderInfo_fragment workorderInfo;
    /**
     * Chooses the row mode: true makes checkbox columns interactive, reads the row ID from _id and
     * opens WorkFormSheetActivity; false shows checkboxes as 是/否 text, reads _EAVRowId_ and opens
     * WorkFormInfo or ModifyWorkFrom.
     */
    private boolean laiyuan;
    /**
     * Forwarded only to WorkFormInfo, in the branch where newordeta is true.
     */
    private int tid;
    /**
     * When laiyuan is false, true opens WorkFormInfo with request code 2 and false opens
     * ModifyWorkFrom with request code 210.
     */
    private boolean newordeta;
    /**
     * When laiyuan is true, selects request code 100 (true) or 20 (false) for
     * WorkFormSheetActivity; the intent extras are identical in both cases.
     */
    private boolean isnew;
    /**
     * Key for this table's entry in assetAttribute and the columnId parameter of the submit URL;
     * each row uses this same one value.
     */
    private String columnId;
    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    private String ticket_create_unique_id;
    /**
     * Receives the action-icon taps; setButreturn must be called before any icon is tapped,
     * because onBindViewHolder calls back on this field without a null check.
     */
    private Butreturn butreturn;
    /**
     * One progress dialog per adapter, shared by every submit; the Handler either dismisses it at
     * once or shows a failure text and dismisses it 2000 ms later.
     */
    private final TintDialog dialog;
    /**
     * The infomap list is kept by reference, not copied, so the caller and the adapter see the
     * same row maps, and submit edits them in place. The column list is copied into two new lists,
     * so setlist can drop hidden columns from listmap without touching the caller's list or
     * listmap2.
     */
    public Zichanadapter(Activity context, List<Map<String, String>> listmap, List<Map<String, Object>> infomap, String tableid, String advancedname,
                         boolean isRedonly, String rowId, boolean laiyuan, int tid, boolean newordeta, boolean isnew, String columnId, String ticket_create_unique_id) {
        this.infomap = infomap;
        this.context = context;
        this.listmap.clear();
        this.listmap2.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.tableid = tableid;
        this.advancedname = advancedname;
        this.isRedonly = isRedonly;
        this.rowId = rowId;
        this.laiyuan = laiyuan;
        this.tid = tid;
        this.newordeta = newordeta;
        this.isnew = isnew;
        this.columnId = columnId;
        this.ticket_create_unique_id = ticket_create_unique_id;
        dialog = new TintDialog(context);
        // Must run after both lists are filled, so that only listmap is filtered and listmap2
        // keeps the full column set.
        setlist();
    }

    /**
     * Replaces the whole permission map and rebinds every row, so checkbox enablement is
     * recomputed at once from the new "edit" flag under columnId.
     */
    public void setMap(Map<String, Map<String, Boolean>> assetAttribute) {
        this.assetAttribute = assetAttribute;
        notifyDataSetChanged();
    }

    public void setAct(CreateWorkorder createWorkorder, WorkorderInfo_fragment workorderInfo) {
        this.createWorkorder = createWorkorder;
        this.workorderInfo = workorderInfo;
    }

    //替换列表信息和表格数据并刷新
    public void sdd(List<Map<String, String>> newData, List<Map<String, Object>> infomap) {
        this.listmap.clear();
        this.listmap2.clear();
        this.listmap.addAll(newData);
        this.listmap2.addAll(newData);
        this.infomap = infomap;
        setlist();
        notifyDataSetChanged();
    }

    //去掉isHide为0的字段
    private void setlist() {
        // Removal goes through the Iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. Example: with six columns, two of them with
        // isHide "0", listmap keeps four and listmap2 keeps six. Columns with no isHide key, or
        // any other value, stay.
        Iterator<Map<String, String>> it = listmap.iterator();
        while (it.hasNext()) {
            Map<String, String> stringStringMap = it.next();
            if (stringStringMap.containsKey("isHide")) {
                if (stringStringMap.get("isHide").equals("0")) {
                    it.remove();
                }
            }
        }
    }

    //表格修改返回通知更新
    public List<Map<String, Object>> modify(Map<String, Object> map, int position) {
        // Replaces the row at position in the shared list, which must already hold that index, and
        // rebinds everything; the same list object is returned, not a copy.
        infomap.set(position, map);
        notifyDataSetChanged();
        return infomap;
    }

    //表格添加回来
    public List<Map<String, Object>> add(Map<String, Object> map) {
        // Appends the row and rebinds; since getItemCount caps at five, a sixth or later row is
        // stored and returned but not shown.
        infomap.add(map);
        notifyDataSetChanged();
        return infomap;
    }

    @Override
    public Zichan onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from zichan_sheet_item_new without attaching it to parent, as
        // RecyclerView requires.
        return new Zichan(LayoutInflater.from(context).inflate(R.layout.zichan_sheet_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final Zichan holder, final int position) {

        // Text for the queren label comes from the row's sname entry.
        String sname = Utils.valueOf(infomap.get(position).get("sname"));
        //不显示复选框
        holder.checkBox1.setVisibility(View.GONE);
        holder.checkBox2.setVisibility(View.GONE);
        holder.checkBox3.setVisibility(View.GONE);
        holder.checkBox4.setVisibility(View.GONE);
        holder.checkview1.setVisibility(View.GONE);
        holder.checkview2.setVisibility(View.GONE);
        holder.checkview3.setVisibility(View.GONE);
        holder.checkview4.setVisibility(View.GONE);


        // Both branches set the text, so a recycled holder never keeps another row's sname.
        if (sname != null && !sname.equals("")) {
            holder.queren.setText(sname);
        } else {
            holder.queren.setText("");
        }

        // 如果有四个字段值，就直接显示出来
        if (listmap.size() > 0) {

            // Column i's title goes to the odd text view (textView1, 3, 5, 7) and its value,
            // further below, to the even one (2, 4, 6, 8). With fewer than four visible columns,
            // the unused pairs are hidden and both texts cleared.
            holder.view0.setVisibility(View.VISIBLE);
            holder.textView1.setText(listmap.get(0).get("columnTitle"));
        } else {
            holder.view0.setVisibility(View.GONE);

            holder.textView1.setText("");
            holder.textView2.setText("");
        }
        if (listmap.size() > 1) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.textView3.setText(listmap.get(1).get("columnTitle"));
        } else {
            holder.view1.setVisibility(View.GONE);

            holder.textView3.setText("");
            holder.textView4.setText("");
        }
        if (listmap.size() > 2) {

            holder.view2.setVisibility(View.VISIBLE);
            holder.textView5.setText(listmap.get(2).get("columnTitle"));

        } else {

            holder.view2.setVisibility(View.GONE);

            holder.textView5.setText("");
            holder.textView6.setText("");
        }
        if (listmap.size() > 3) {

            holder.view3.setVisibility(View.VISIBLE);
            holder.textView7.setText(listmap.get(3).get("columnTitle"));
        } else {

            holder.view3.setVisibility(View.GONE);

            holder.textView7.setText("");
            holder.textView8.setText("");
        }

        // The history icon appears only for rows that carry a formauthaccount entry; the click
        // opens HistoricalWorkorder with the table ID and that account as text.
        if (infomap.get(position).containsKey("formauthaccount")) {
            holder.lishigongdan.setVisibility(View.VISIBLE);
            holder.lishigongdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到历史工单界面
                    Intent intent = new Intent(context, HistoricalWorkorder.class);
                    intent.putExtra("tab_id", tableid);
                    intent.putExtra("formauthaccount", infomap.get(position).get("formauthaccount").toString());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        } else {
            holder.lishigongdan.setVisibility(View.GONE);
        }


        // The value of the first visible column is rendered by its columnType. Example for a
        // drop-down whose options are {"1":"A","2":"B"}: a cell value "2" is looked up in the
        // parsed map and shows B.
        if (listmap.size() > 0) {
            if (listmap.get(0).get("columnType").equals("下拉列表")) {
                String options = listmap.get(0).get("options");

                // With empty or absent options, textView2 is left as it was; with malformed JSON,
                // the map stays empty or partial, and the lookup below finds nothing.
                if (options != null && !options.equals("")) {
                    Map<String, String> optionsmap = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(next, jsonObject.get(next).toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The cell value is converted with Utils.valueOf and used as the option key; a
                    // key missing from the options gives null from the map.
                    String s = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
                    holder.textView2.setText(s);
                }


            } else if (listmap.get(0).get("columnType").equals("附件")) {

            } else if (listmap.get(0).get("columnType").equals("复选框")) {
                // Interactive mode: a real checkbox is shown in place of the 是/否 text, and it is
                // checked only when the cell value is exactly the string "1".
                if (laiyuan) {
                    holder.checkBox1.setVisibility(View.VISIBLE);
                    holder.checkBox1.setButtonDrawable(R.drawable.selectionoc);
                    if (infomap.get(position).get(listmap.get(0).get("columnName")) != null && infomap.get(position).get(listmap.get(0).get("columnName")).equals("1")) {
                        holder.checkBox1.setChecked(true);
                    } else {
                        holder.checkBox1.setChecked(false);
                    }
                    // A readOnly of "0" enables the box; any other value disables it and shows the
                    // overlay checkview1, which catches taps and shows a 不可编辑 toast. readOnly must
                    // be present in the column map, as equals is called on it directly.
                    if (listmap.get(0).get("readOnly").equals("0")) {
                        holder.checkBox1.setEnabled(true);
                    } else {
                        holder.checkBox1.setEnabled(false);
                        holder.checkview1.setVisibility(View.VISIBLE);
                        holder.checkview1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                    //如果map里的edit是false，就不可编辑
                    Map<String, Boolean> visibility = assetAttribute.get(columnId);
                    // Applied after the readOnly step, so a false "edit" flag disables the box
                    // even when readOnly is "0". The permission used is the one under columnId for
                    // the whole table, not a per-row entry.
                    if (visibility != null) {
                        if (!visibility.get("edit")) {

                            holder.checkBox1.setEnabled(false);
                            holder.checkview1.setVisibility(View.VISIBLE);
                            holder.checkview1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                                }
                            });

                        }
                    }
                    // The click fires after the box has toggled, so isChecked is the new state;
                    // submit writes "1" or an empty string into the row and posts it. Position is
                    // captured at bind time, which holds because every change to the list calls
                    // notifyDataSetChanged.
                    holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //这里把修改值保存在map里并提交
                            submit(position, listmap.get(0).get("columnName"), holder.checkBox1.isChecked());


                        }
                    });
                } else {
                    // Display-only mode: "1" shows 是; null or any other value, including the empty
                    // string that submit stores when a box is cleared, shows 否.
                    if (infomap.get(position).get(listmap.get(0).get("columnName")) != null && infomap.get(position).get(listmap.get(0).get("columnName")).equals("1")) {
                        holder.textView2.setText("是");
                    } else {
                        holder.textView2.setText("否");
                    }
                }

            } else if (listmap.get(0).get("columnType").equals("高级复选框")) {
                // An advanced checkbox stores a JSON array of option keys, while options maps each
                // key to a label.
                String options = listmap.get(0).get("options");
                Map<String, String> optionsmap = new LinkedHashMap<>();
                if (options != null && !options.equals("")) {

                    try {
                        JSONObject jsonO = new JSONObject(options);
                        Iterator keys = jsonO.keys();
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            // The options map is inverted to label→key so that the loops below can
                            // walk labels; if two keys share one label, only the last key read is
                            // kept.
                            optionsmap.put(jsonO.get(next).toString(), next);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // A null cell becomes an empty string, which JSONArray rejects; the exception is
                // caught, and the column then shows empty text.
                String s = Utils.valueOf(infomap.get(position).get((listmap.get(0).get("columnName"))));
                if (s == null) {
                    s = "";
                }
                StringBuffer labels = new StringBuffer();
                int matched = 0;
                try {
                    // Array order decides the label order. Example: options {"a":"Red","b":"Blue"}
                    // with cell ["b","a"] shows "Blue/Red"; an entry matching no option adds
                    // nothing.
                    JSONArray jsonArray1 = new JSONArray(s);
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        for (String key : optionsmap.keySet()) {
                            if (optionsmap.get(key).equals(jsonArray1.get(j).toString())) {
                                matched++;
                                // The counter matched puts a "/" before every match after the first, so
                                // no separator leads the text even when some array entries match
                                // nothing.
                                if (matched == 1) {
                                    labels.append(key);
                                } else {
                                    labels.append("/");
                                    labels.append(key);
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Always set here, so a recycled row never keeps an older label.
                holder.textView2.setText(labels.toString());

            } else if (listmap.get(0).get("columnType").equals("级联")) {


                // A cascade cell is a JSON array of objects, each with an "opt" text, joined with
                // "/"; e.g. [{"opt":"A"},{"opt":"B"}] shows "A/B".
                StringBuffer stringBuffer = new StringBuffer();

                String s4 = Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName")));
                if (s4 != null) {
                    try {
                        JSONArray jsonArray2 = new JSONArray(s4);

                        int length = jsonArray2.length();
                        for (int a = 0; a < jsonArray2.length(); a++) {
                            // On an exception part-way through, the text built so far is still
                            // shown: if the second element lacks "opt", the first step has already
                            // appended "A/", so "A/" is displayed.
                            JSONObject jsonObject = new JSONObject(jsonArray2.get(a).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());

                            // The separator goes after every element except the last, so the text
                            // never ends in "/" when parsing succeeds.
                            if (a != jsonArray2.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                holder.textView2.setText(stringBuffer.toString());
            } else {
                // Any other column type shows the raw cell value converted by Utils.valueOf;
                // attachment columns fall into their own empty branch above and set nothing.
                holder.textView2.setText(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
            }
        }


        // The second visible column follows the same rules as the first, writing its value to
        // textView4 and using checkBox2 and checkview2.
        if (listmap.size() > 1) {
            if (listmap.get(1).get("columnType").equals("下拉列表")) {
                String options = listmap.get(1).get("options");

                if (options != null && !options.equals("")) {
                    Map<String, String> optionsmap = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(next, jsonObject.get(next).toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
                    holder.textView4.setText(s);
                }


            } else if (listmap.get(1).get("columnType").equals("附件")) {

            } else if (listmap.get(1).get("columnType").equals("复选框")) {
                if (laiyuan) {
                    holder.checkBox2.setVisibility(View.VISIBLE);
                    // This is the only checkbox slot that sets clickable to false before its
                    // listeners are attached.
                    holder.checkBox2.setClickable(false);
                    if (infomap.get(position).get(listmap.get(1).get("columnName")) != null && infomap.get(position).get(listmap.get(1).get("columnName")).equals("1")) {
                        holder.checkBox2.setChecked(true);
                    } else {
                        holder.checkBox2.setChecked(false);
                    }
                    if (listmap.get(1).get("readOnly").equals("0")) {
                        holder.checkBox2.setEnabled(true);
                    } else {
                        holder.checkBox2.setEnabled(false);
                        holder.checkview2.setVisibility(View.VISIBLE);
                        holder.checkview2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }
                    //如果map里的edit是false，就不可编辑
                    Map<String, Boolean> visibility = assetAttribute.get(columnId);
                    if (visibility != null) {
                        if (!visibility.get("edit")) {

                            holder.checkBox2.setEnabled(false);
                            holder.checkview2.setVisibility(View.VISIBLE);
                            holder.checkview2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                                }
                            });

                        }
                    }

                    holder.checkBox2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //这里把修改值保存在map里并提交
                            submit(position, listmap.get(1).get("columnName"), holder.checkBox2.isChecked());


                        }
                    });
                } else {
                    if (infomap.get(position).get(listmap.get(1).get("columnName")) != null && infomap.get(position).get(listmap.get(1).get("columnName")).equals("1")) {
                        holder.textView4.setText("是");
                    } else {
                        holder.textView4.setText("否");
                    }
                }

            } else if (listmap.get(1).get("columnType").equals("高级复选框")) {
                String options = listmap.get(1).get("options");
                Map<String, String> optionsmap = new LinkedHashMap<>();
                if (options != null && !options.equals("")) {

                    try {
                        JSONObject jsonO = new JSONObject(options);
                        Iterator keys = jsonO.keys();
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(jsonO.get(next).toString(), next);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                String s = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                if (s == null) {
                    s = "";
                }
                StringBuffer labels = new StringBuffer();
                int matched = 0;
                try {
                    JSONArray jsonArray1 = new JSONArray(s);
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        for (String key : optionsmap.keySet()) {
                            if (optionsmap.get(key).equals(jsonArray1.get(j).toString())) {
                                matched++;
                                if (matched == 1) {
                                    labels.append(key);
                                } else {
                                    labels.append("/");
                                    labels.append(key);
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.textView4.setText(labels.toString());

            } else if (listmap.get(1).get("columnType").equals("级联")) {


                StringBuffer stringBuffer = new StringBuffer();

                String s4 = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                if (s4 != null) {
                    try {
                        JSONArray jsonArray2 = new JSONArray(s4);

                        int length = jsonArray2.length();
                        for (int a = 0; a < jsonArray2.length(); a++) {
                            JSONObject jsonObject = new JSONObject(jsonArray2.get(a).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());

                            if (a != jsonArray2.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                holder.textView4.setText(stringBuffer.toString());
            } else {
                holder.textView4.setText(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
            }
        }


        // The third visible column follows the same rules as the first, writing its value to
        // textView6 and using checkBox3 and checkview3.
        if (listmap.size() > 2) {
            if (listmap.get(2).get("columnType").equals("下拉列表")) {
                String options = listmap.get(2).get("options");

                if (options != null && !options.equals("")) {
                    Map<String, String> optionsmap = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(next, jsonObject.get(next).toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
                    holder.textView6.setText(s);
                }


            } else if (listmap.get(2).get("columnType").equals("附件")) {

            } else if (listmap.get(2).get("columnType").equals("复选框")) {
                if (laiyuan) {
                    holder.checkBox3.setVisibility(View.VISIBLE);
                    if (infomap.get(position).get(listmap.get(2).get("columnName")) != null && infomap.get(position).get(listmap.get(2).get("columnName")).equals("1")) {
                        holder.checkBox3.setChecked(true);
                    } else {
                        holder.checkBox3.setChecked(false);
                    }
                    if (listmap.get(2).get("readOnly").equals("0")) {
                        holder.checkBox3.setEnabled(true);
                    } else {
                        holder.checkBox3.setEnabled(false);
                        holder.checkview3.setVisibility(View.VISIBLE);
                        holder.checkview3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }


                    //如果map里的edit是false，就不可编辑
                    Map<String, Boolean> visibility = assetAttribute.get(columnId);
                    if (visibility != null) {
                        if (!visibility.get("edit")) {
                            holder.checkBox3.setEnabled(false);
                            holder.checkview3.setVisibility(View.VISIBLE);
                            holder.checkview3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                                }
                            });

                        }
                    }
                    holder.checkBox3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //这里把修改值保存在map里并提交
                            submit(position, listmap.get(2).get("columnName"), holder.checkBox3.isChecked());


                        }
                    });


                } else {
                    if (infomap.get(position).get(listmap.get(2).get("columnName")) != null && infomap.get(position).get(listmap.get(2).get("columnName")).equals("1")) {
                        holder.textView6.setText("是");
                    } else {
                        holder.textView6.setText("否");
                    }
                }

            } else if (listmap.get(2).get("columnType").equals("高级复选框")) {
                String options = listmap.get(2).get("options");
                Map<String, String> optionsmap = new LinkedHashMap<>();
                if (options != null && !options.equals("")) {

                    try {
                        JSONObject jsonO = new JSONObject(options);
                        Iterator keys = jsonO.keys();
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(jsonO.get(next).toString(), next);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                String s = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                if (s == null) {
                    s = "";
                }
                StringBuffer labels = new StringBuffer();
                int matched = 0;
                try {
                    JSONArray jsonArray1 = new JSONArray(s);
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        for (String key : optionsmap.keySet()) {
                            if (optionsmap.get(key).equals(jsonArray1.get(j).toString())) {
                                matched++;
                                if (matched == 1) {
                                    labels.append(key);
                                } else {
                                    labels.append("/");
                                    labels.append(key);
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.textView6.setText(labels.toString());

            } else if (listmap.get(2).get("columnType").equals("级联")) {


                StringBuffer stringBuffer = new StringBuffer();

                String s4 = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                if (s4 != null) {
                    try {
                        JSONArray jsonArray2 = new JSONArray(s4);

                        int length = jsonArray2.length();
                        for (int a = 0; a < jsonArray2.length(); a++) {
                            JSONObject jsonObject = new JSONObject(jsonArray2.get(a).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());

                            if (a != jsonArray2.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                holder.textView6.setText(stringBuffer.toString());
            } else {
                holder.textView6.setText(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
            }
        }
        // The fourth visible column follows the same rules as the first, writing its value to
        // textView8 and using checkBox4 and checkview4.
        if (listmap.size() > 3) {
            if (listmap.get(3).get("columnType").equals("下拉列表")) {
                String options = listmap.get(3).get("options");

                if (options != null && !options.equals("")) {
                    Map<String, String> optionsmap = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(next, jsonObject.get(next).toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName"))));
                    holder.textView8.setText(s);
                }


            } else if (listmap.get(3).get("columnType").equals("附件")) {

            } else if (listmap.get(3).get("columnType").equals("复选框")) {
                if (laiyuan) {
                    holder.checkBox4.setVisibility(View.VISIBLE);
                    if (infomap.get(position).get(listmap.get(3).get("columnName")) != null && infomap.get(position).get(listmap.get(3).get("columnName")).equals("1")) {
                        holder.checkBox4.setChecked(true);
                    } else {
                        holder.checkBox4.setChecked(false);
                    }
                    if (listmap.get(3).get("readOnly").equals("0")) {
                        holder.checkBox4.setEnabled(true);
                    } else {
                        holder.checkBox4.setEnabled(false);
                        holder.checkview4.setVisibility(View.VISIBLE);
                        holder.checkview4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.showShortToast(MyApplication.getContext(), "不可编辑");
                            }
                        });
                    }

                    //如果map里的edit是false，就不可编辑
                    Map<String, Boolean> visibility = assetAttribute.get(columnId);
                    if (visibility != null) {
                        if (!visibility.get("edit")) {
                            holder.checkBox4.setEnabled(false);
                            holder.checkview4.setVisibility(View.VISIBLE);
                            holder.checkview4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When editing is denied by the permission map, this overlay
                                    // shows 只读字段, where the other three show 不可编辑.
                                    Utils.showShortToast(MyApplication.getContext(), "只读字段");
                                }
                            });

                        }
                    }
                    holder.checkBox4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //这里把修改值保存在map里并提交
                            submit(position, listmap.get(3).get("columnName"), holder.checkBox4.isChecked());


                        }
                    });
                } else {
                    if (infomap.get(position).get(listmap.get(3).get("columnName")) != null && infomap.get(position).get(listmap.get(3).get("columnName")).equals("1")) {
                        holder.textView8.setText("是");
                    } else {
                        holder.textView8.setText("否");
                    }
                }

            } else if (listmap.get(3).get("columnType").equals("高级复选框")) {
                String options = listmap.get(3).get("options");
                Map<String, String> optionsmap = new LinkedHashMap<>();
                if (options != null && !options.equals("")) {

                    try {
                        JSONObject jsonO = new JSONObject(options);
                        Iterator keys = jsonO.keys();
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            optionsmap.put(jsonO.get(next).toString(), next);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                String s = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                if (s == null) {
                    s = "";
                }
                StringBuffer labels = new StringBuffer();
                int matched = 0;
                try {
                    JSONArray jsonArray1 = new JSONArray(s);
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        for (String key : optionsmap.keySet()) {
                            if (optionsmap.get(key).equals(jsonArray1.get(j).toString())) {
                                matched++;
                                if (matched == 1) {
                                    labels.append(key);
                                } else {
                                    labels.append("/");
                                    labels.append(key);
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.textView8.setText(labels.toString());

            } else if (listmap.get(3).get("columnType").equals("级联")) {


                StringBuffer stringBuffer = new StringBuffer();

                String s4 = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                if (s4 != null) {
                    try {
                        JSONArray jsonArray2 = new JSONArray(s4);

                        int length = jsonArray2.length();
                        for (int a = 0; a < jsonArray2.length(); a++) {
                            JSONObject jsonObject = new JSONObject(jsonArray2.get(a).toString());
                            stringBuffer.append(jsonObject.get("opt").toString());

                            if (a != jsonArray2.length() - 1) {
                                stringBuffer.append("/");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                holder.textView8.setText(stringBuffer.toString());
            } else {
                // Default rendering for the fourth column: the raw cell value as text, as in the
                // other three slots.
                String values = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                holder.textView8.setText(values);
            }

        }


        // The action icon reports the row to the Butreturn listener, with isupdata and isWanc
        // always false from here; the ID is read from _id in laiyuan mode and from _EAVRowId_
        // otherwise.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRedonly) {
                    if (laiyuan) {
                        butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), position, false, false);
                    } else {
                        butreturn.back(Utils.valueOf(infomap.get(position).get("_EAVRowId_")), position, false, false);
                    }

                } else {
                    // Shown whenever isRedonly is false; no callback is made in that case.
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }

            }
        });

        // A row tap opens a detail screen for a result; which screen and which request code depend
        // on laiyuan, isnew and newordeta, as described on those fields.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (laiyuan) {
                    // The full column list (listmap2, including hidden columns) is saved as JSON
                    // under the zichanbiao key of the cascade preferences before the screen
                    // starts.
                    SharedPreferences cascade = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit1 = cascade.edit();
                    edit1.putString("zichanbiao", JsonUtil.objectToString(listmap2));
                    // commit writes synchronously, unlike apply, so the value is stored before
                    // startActivityForResult runs.
                    edit1.commit();
                    if (isnew) {
                        Intent intent = new Intent(context, WorkFormSheetActivity.class);
                        // The row map is passed by serialization, so the started screen works on
                        // its own copy; edits come back only through the result and a later modify
                        // or add.
                        intent.putExtra("infomap", (Serializable) infomap.get(position));
                        intent.putExtra("position", position);
                        intent.putExtra("tableId", tableid);
                        intent.putExtra("advancedname", advancedname);
                        intent.putExtra("isread", isRedonly);
                        intent.putExtra("laiyuan", true);
                        intent.putExtra("rowId", rowId);
                        intent.putExtra("isnew", isnew);
                        intent.putExtra("columnId", columnId);
                        intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                        Bundle bundle = new Bundle();
                        // The permission map is sent in a Bundle as Serializable, which requires
                        // the map the caller supplied to setMap to be serializable at runtime.
                        bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                        intent.putExtras(bundle);
                        // Request code 100 marks the isnew case; the branch below is the same
                        // except for request code 20.
                        context.startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(context, WorkFormSheetActivity.class);
                        intent.putExtra("infomap", (Serializable) infomap.get(position));
                        intent.putExtra("position", position);
                        intent.putExtra("tableId", tableid);
                        intent.putExtra("advancedname", advancedname);
                        intent.putExtra("isread", isRedonly);
                        intent.putExtra("laiyuan", true);
                        intent.putExtra("rowId", rowId);
                        intent.putExtra("isnew", isnew);
                        intent.putExtra("columnId", columnId);
                        intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                        intent.putExtras(bundle);
                        context.startActivityForResult(intent, 20);
                    }


                } else {
                    Intent intent = new Intent();
                    // Non-laiyuan rows get the row and the full column list in a Bundle;
                    // WorkFormInfo also gets tid, and each screen gets the row's sid and the
                    // table's advancedname as its title.
                    if (newordeta) {
                        intent.setClass(context, WorkFormInfo.class);
                        intent.putExtra("tid", tid);
                        intent.putExtra("sid", Utils.valueOf(infomap.get(position).get("sid")));
                        //表格名称，要向对应界面传递标题
                        intent.putExtra("columnName", advancedname);
                        intent.putExtra("position", position);
                        intent.putExtra("isread", isRedonly);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("infomap", (Serializable) infomap.get(position));
                        bundle1.putSerializable("listmap", (Serializable) listmap2);
                        intent.putExtras(bundle1);
                        // Request code 2 comes back to the host activity; the slide-in animation
                        // is applied right after the start.
                        context.startActivityForResult(intent, 2);
                        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        intent.setClass(context, ModifyWorkFrom.class);
                        intent.putExtra("sid", Utils.valueOf(infomap.get(position).get("sid")));
                        //表格名称，要向对应界面传递标题
                        intent.putExtra("columnName", advancedname);
                        intent.putExtra("position", position);
                        intent.putExtra("isread", isRedonly);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("infomap", (Serializable) infomap.get(position));
                        bundle1.putSerializable("listmap", (Serializable) listmap2);
                        intent.putExtras(bundle1);
                        // Request code 210 separates a ModifyWorkFrom result from a WorkFormInfo
                        // result, which uses 2.
                        context.startActivityForResult(intent, 210);
                        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // At most five rows are ever shown: 3 rows give 3, and 8 rows give 5. Positions 5 and
        // above are never bound.
        return infomap.size() <= 5 ? infomap.size() : 5;
    }

    //上传工单更改
    private void submit(final int position, String re, final boolean ischecked) {
        // The dialog opens on the calling thread before the worker starts, and stays up until the
        // Handler gets message 2.
        dialog.tintDialog("修改中...");
        final String keys = re;
        // A ticked box is sent as "1" and a cleared box as an empty string, not "0".
        final String finalChec = ischecked ? "1" : "";

        // The network call runs on a plain new thread so that the UI thread is not blocked;
        // results go back to the UI through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called on the worker before the URL and body are built; its result is not used
                // here.
                RequsetManagerApp.getInstance().getPass();

                // The query string is built by plain concatenation with no URL encoding, so the
                // IDs and user fields go in as they are. rowId and columnId identify the ticket
                // and the table column being changed.
                String URL = APIddress.GONGDAN + APIddress.REFZICHAN
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&form_type=" + "2"
                        + "&table_id=" + tableid
                        + "&source=" + "ticket"
                        + "&ticket_id=" + rowId
                        + "&columnId=" + columnId;

                // The shared row map is changed in place before the post, so the list already
                // holds the new value; the whole row, plus ticket_id, is sent as the JSON body.
                Map<String, Object> map = infomap.get(position);
                map.put(keys, finalChec);
                map.put("ticket_id", rowId);
                String s = JsonUtil.objectToString(map);

                // An empty string back from post is treated as a network failure (message 1); any
                // other text must parse as JSON with a code field.
                final String jsonResult = RequsetManagerApp.getInstance().post(URL, s);
                if (jsonResult.equals("")) {
                    Map<String, Object> map1 = infomap.get(position);
                    if (ischecked) {
                        // Failure rollback: a tick reverts to "0" and a clear reverts to "1", so
                        // the redraw triggered by the Handler shows the box back in its state
                        // before the tap.
                        map1.put(keys, "0");
                    } else {
                        map1.put(keys, "1");
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // Code 0 is the only success case: the dialog is just dismissed (message
                        // 2), and the optimistic value stays in the row.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Any non-zero code rolls back the value and passes the server's
                            // message text to the Handler as message 3, through the "string" key
                            // of the Bundle.
                            Map<String, Object> map1 = infomap.get(position);
                            if (ischecked) {
                                map1.put(keys, "0");
                            } else {
                                map1.put(keys, "1");
                            }
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("string", jsonObject.get("message").toString());
                            message.what = 3;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        // A body that is not valid JSON, or lacks code or message, also rolls back
                        // and is reported as message 4.
                        Map<String, Object> map1 = infomap.get(position);
                        if (ischecked) {
                            map1.put(keys, "0");
                        } else {
                            map1.put(keys, "1");
                        }
                        handler.sendEmptyMessage(4);
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Built with the looper of the thread that constructs the adapter, so handleMessage, and with
     * it notifyDataSetChanged and the dialog calls, run on that thread even though submit posts
     * from a worker.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Failure codes 1, 3 and 4 each show a failure text, rebind the rows so the
            // rolled-back checkbox state appears, and queue message 2 to close the dialog 2000 ms
            // later.
            if (msg.what == 1) {
                dialog.setShibai("网络异常");
                handler.sendEmptyMessageDelayed(2, 2000);
                notifyDataSetChanged();
            } else if (msg.what == 2) {
                // Message 2 ends every path: sent at once on success, and after the 2000 ms delay
                // on failure.
                dialog.dismiss();
            } else if (msg.what == 3) {
                Bundle data = msg.getData();
                String string = data.getString("string");
                dialog.setShibai(string);
                notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2, 2000);

            } else if (msg.what == 4) {
                dialog.setShibai("服务器异常");
                notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2, 2000);

            }
            // Returning false hands the message on to the Handler's own handleMessage, which the
            // plain Handler used here leaves empty.
            return false;
        }
    });

    /**
     * Looks up every child view once, when the row is inflated, so that onBindViewHolder only sets
     * text, visibility and listeners on the stored references.
     */
    class Zichan extends RecyclerView.ViewHolder {
        public TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8;
        public TextView queren;
        public CheckBox checkBox1, checkBox2, checkBox3, checkBox4;
        public View checkview1, checkview2, checkview3, checkview4;
        /**
         * view0 to view3 are the container views for the four column slots; onBindViewHolder shows
         * or hides them by how many columns listmap has.
         */
        public TextView view0, view1, view2, view3;
        public CheckBox checkBox;
        public ImageView imageView, lishigongdan;
        Zichan(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.workorder_text1);
            textView2 = (TextView) itemView.findViewById(R.id.workorder_text2);
            textView3 = (TextView) itemView.findViewById(R.id.workorder_text3);
            textView4 = (TextView) itemView.findViewById(R.id.workorder_text4);
            textView5 = (TextView) itemView.findViewById(R.id.workorder_text5);
            textView6 = (TextView) itemView.findViewById(R.id.workorder_text6);
            textView7 = (TextView) itemView.findViewById(R.id.workorder_text7);
            textView8 = (TextView) itemView.findViewById(R.id.workorder_text8);

            checkview1 = itemView.findViewById(R.id.checkview1);
            checkview2 = itemView.findViewById(R.id.checkview2);
            checkview3 = itemView.findViewById(R.id.checkview3);
            checkview4 = itemView.findViewById(R.id.checkview4);

            checkBox1 = (CheckBox) itemView.findViewById(R.id.checkBox1);
            checkBox2 = (CheckBox) itemView.findViewById(R.id.checkBox2);
            checkBox3 = (CheckBox) itemView.findViewById(R.id.checkBox3);
            checkBox4 = (CheckBox) itemView.findViewById(R.id.checkBox4);

            view3 = (TextView) itemView.findViewById(R.id.view3);
            view2 = (TextView) itemView.findViewById(R.id.view2);

            view1 = (TextView) itemView.findViewById(R.id.view1);
            view0 = (TextView) itemView.findViewById(R.id.view);
            imageView = (ImageView) itemView.findViewById(R.id.addimage);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            queren = (TextView) itemView.findViewById(R.id.qurenservice);
            lishigongdan = (ImageView) itemView.findViewById(R.id.lishigongdan);

        }

    }

    /**
     * Implemented by the host to receive action-icon taps with the row ID, its adapter position
     * and two flags that this adapter always sends as false.
     */
    public interface Butreturn {
        void back(String sid, int position, boolean isupdata, boolean isWanc);
    }
}
