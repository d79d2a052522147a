/*
 * Builds a work-order filter form from a field template that is fetched off the main thread, lets
 * the user set a condition for each field, and hands the result to other screens through EventBus
 * and static stores. With rid present the template is fetched by Customfile, otherwise by
 * shaixuantemp using the company and contact ids; the worker thread stores the raw JSON in json
 * and posts message 2 or 3, and the handler parses it into list. Each entry of list becomes a
 * widget in lay_main, while lists holds one condition map per field, which widget callbacks and
 * onActivityResult update by finding the entry that holds the field's column. If conditions were
 * stored earlier in WorkOrderActivity.screendata or HistoricalWorkorder.maps, the widgets are
 * pre-filled from them and copies seed lists. Confirm publishes and stores lists only after a
 * change has set isNomore, and reset clears both the stored conditions and the form.
 */
package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_JiSuan;
import com.example.administrator.bangya.custom_field_layout.Drop_down_shuang;
import com.example.administrator.bangya.custom_field_layout.ScreenCompany;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.example.administrator.bangya.workorder.LishiWorkshaixuan;
import com.example.administrator.bangya.workorder.WorkChongzhi;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.administrator.bangya.workorder.Workshaixuan;
import com.example.modlue.visittask_modlue.visittask.workorder.Workordershai_finsh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id for the two close buttons,
 * reset (chongzhi) and confirm (queding).
 */
public class WorkOrder_Shaixuan extends BaseActivity implements View.OnClickListener {

    /**
     * Template id from the intent: it decides which fetch initView starts, and it is the key under
     * which conditions are stored in WorkOrderActivity.screendata and read back in initworkinfo.
     */
    private String rid;
    private String name;
    /**
     * Raw template JSON passed from the worker thread to the handler; it is written before the
     * message is sent and read when the handler processes message 2 or 3, so the message queue
     * orders the write before the read.
     */
    private String json;
    /**
     * Company and contact ids from the intent: shaixuantemp receives them when rid is absent, and
     * on confirm lists is posted bare only when both are null, otherwise inside a
     * LishiWorkshaixuan.
     */
    private String companyid;
    private String conid;
    /**
     * Template field definitions, one string map per field with keys such as dataType,
     * columnTitle, columnName, name and options; initworkinfo or initworkinfo2 refills it, and
     * both createLayout variants iterate it in order.
     */
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private InputMethodManager imm;
    /**
     * Window decor view; its token is used to hide the soft keyboard when a date range is picked.
     */
    private View v;
    /**
     * Chooses where conditions are stored and cleared: HistoricalWorkorder.maps when true, or the
     * rid entry of WorkOrderActivity.screendata when false; the flag is also copied into the
     * posted reset and Workshaixuan events.
     */
    private boolean isHistor;

    private LayoutInflater layouinflater;

    /**
     * go and goback both just close the screen; lay_main (linearLayout) is the container every
     * field widget is added to.
     */
    private View go;
    private View goback;
    private LinearLayout linearLayout;

    /**
     * Widget registries keyed by column name; a rebuild puts new widgets under the same keys and
     * so replaces the old ones.
     */
    private Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Drop-down widgets by column name; the inline callbacks and request code 80 look up the
     * widget here by the returned unique value, so that value has to be a key registered in this
     * map.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Advanced checkbox widgets by column name; request code 70 in onActivityResult finds the
     * widget to update here through advancedname.
     */
    private Map<String, AdvancedCheckbox> gaojifuxuan = new HashMap<>();
    private Map<String, Drop_down_shuang> dates = new HashMap<>();
    private Map<String, Checkbox> checkbox = new HashMap<>();

    /**
     * Filter conditions, one map per field: columnTitle, columnName, dataType and name, plus
     * value, names, start, end, companyname or conname depending on the type. Confirm posts and
     * stores this same list object instead of a copy.
     */
    public List<Map<String, Object>> lists = new ArrayList<>();

    private TextView chongzhi;

    private Activity activity;
    /**
     * Progress indicator shown while the template loads; each handler message hides it, so it
     * stays up only if a fetch sends no message.
     */
    private ProgressBar workpro;
    /**
     * Contact picker for the contact field; it stays null unless the built template has one, and
     * initworkinfo checks this before restoring its company.
     */
    private ScreenCompany condrop;
    /**
     * Id and name of the selected company, set from a saved company condition on restore or from
     * request code 2, and handed to condrop on restore.
     */
    private String companyid11;
    /**
     * Column names of the contact and company fields, captured while the layout is built;
     * onActivityResult uses them to find the condition entry to update.
     */
    private String conname;
    /**
     * Company picker for the company field; request code 2 in onActivityResult writes the chosen
     * company into it.
     */
    private ScreenCompany comdrop;
    private String comname;
    private String companyname;
    /**
     * Set to true by every field change; confirm publishes and stores only when it is set, and
     * reset sets it back to false.
     */
    private boolean isNomore;
    private View queding;

    /**
     * The intent extras are read before super.onCreate is called; initView branches on rid, so rid
     * and the company and contact ids must be set before it runs. The EventBus registration made
     * here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(WorkOrder_Shaixuan.this);
        setContentView(R.layout.activity_work_order__shaixuan);
        ActivityColleror.addActivitymain(this);
        activity = this;
        EventBus.getDefault().register(this);
        layouinflater = getLayoutInflater();
        // Kept for the date callbacks, which hide the keyboard once a range is chosen.
        imm = (InputMethodManager) WorkOrder_Shaixuan.this.getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        name = intent.getStringExtra("name");
        companyid = getIntent().getStringExtra("companyid");
        conid = getIntent().getStringExtra("conid");
        // Defaults to false when the extra is absent, so the non-history store is used.
        isHistor = getIntent().getBooleanExtra("isHistor", false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sizes the panel, wires the clickable views and starts one template fetch; the result comes
     * back through the handler, which builds the form, so the container stays empty until then.
     */
    @Override
    protected void initView() {
        SetActivityHeight.setbarHeight2(this, findViewById(R.id.status_bar));
        double realw = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout xuanzelayout = findViewById(R.id.xuanzelayout);
        // The minimum panel width is 80.8% of the screen width, truncated to int; on a 1080 px
        // wide screen that is 872.64, so 872 px.
        xuanzelayout.setMinimumWidth((int) (realw * 0.808));
        v = getWindow().peekDecorView();
        linearLayout = findViewById(R.id.lay_main);
        goback = findViewById(R.id.goback);
        go = findViewById(R.id.go);
        go.setOnClickListener(this);
        goback.setOnClickListener(this);
        chongzhi = findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);
        workpro = findViewById(R.id.work_pro);
        queding = findViewById(R.id.queding);
        queding.setOnClickListener(this);
        // A non-null rid takes precedence, and the company and contact ids are then never used for
        // fetching, even if they are present.
        if (rid != null) {
            Customfile();
        } else {
            shaixuantemp(companyid, conid);
        }

    }

    @Override
    public void onClick(View v) {
        // Utils.finish handles both close buttons; neither one posts events or stores conditions.
        if (v.getId() == R.id.goback || v.getId() == R.id.go) {
            Utils.finish(this);
        } else if (v.getId() == R.id.chongzhi) {

            // Reset empties the conditions and clears isNomore first, so pressing confirm straight
            // after a reset closes the screen without publishing anything.
            lists.clear();
            isNomore = false;
            // The reset event carries isHistor as its history flag.
            WorkChongzhi workChongzhi = new WorkChongzhi();
            if (isHistor) {
                workChongzhi.setHistor(true);
            } else {
                workChongzhi.setHistor(false);
            }
            EventBus.getDefault().post(workChongzhi);
            // The Workshaixuan event posted on reset has idtrue false and the template rid;
            // confirm posts the same event type with idtrue true.
            Workshaixuan workshaixuan = new Workshaixuan();
            if (isHistor) {
                workshaixuan.setHistor(true);
            }
            workshaixuan.setX(rid);
            workshaixuan.setIdtrue(false);
            EventBus.getDefault().post(workshaixuan);
            // Only this scope's stored conditions are dropped: the whole history list, or just the
            // rid entry of screendata, so filters saved for other templates survive.
            if (isHistor) {
                HistoricalWorkorder.maps.clear();
            } else {
                WorkOrderActivity.screendata.remove(rid);
            }
            // The blank builder removes every widget, builds new ones, and re-adds one empty
            // condition per field to the now empty lists.
            createLayout();

        } else if (v.getId() == R.id.queding) {
            // With no change since opening or since the last reset, confirm only finishes.
            if (isNomore) {
                if (companyid == null && conid == null) {
                    EventBus.getDefault().post(lists);
                } else {
                    // When a company or contact id was given, the conditions travel inside a
                    // LishiWorkshaixuan instead of being posted as a bare list.
                    LishiWorkshaixuan workshaixuan = new LishiWorkshaixuan();
                    workshaixuan.lists = lists;
                    EventBus.getDefault().post(workshaixuan);
                }
                Workshaixuan workshaixuan = new Workshaixuan();
                if (isHistor) {
                    workshaixuan.setHistor(true);
                }
                workshaixuan.setIdtrue(true);
                workshaixuan.setX(rid);
                EventBus.getDefault().post(workshaixuan);
                // The stored value is this activity's lists object itself, so later edits to that
                // object show up in the store as well.
                if (isHistor) {
                    HistoricalWorkorder.maps = lists;
                } else {
                    WorkOrderActivity.screendata.put(rid, lists);
                }
            }
            // finish runs in both the changed and the unchanged case.
            finish();
        }
    }

    /**
     * Builds blank widgets for every template entry and appends a new condition map to lists for
     * each recognised dataType; an entry whose dataType matches no case gets neither a widget nor
     * a condition. The callbacks look lists up when they fire, so they see whatever it holds at
     * that moment.
     */
    private void createLayout() {
        // Clearing first keeps a reset from stacking a second set of widgets under the first.
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String dataType = map.get("dataType");
            // Every template entry must carry dataType, because switching on a null String throws
            // NullPointerException.
            switch (dataType) {
                case "下拉列表":
                    String name4 = map.get("columnTitle");
                    String columnName4 = map.get("columnName");

                    // The condition records title, column, type tag and template name; the
                    // drop-down callback adds value and names when a choice is made.
                    Map<String, Object> hashMap4 = new HashMap<>();
                    hashMap4.put("columnTitle", name4);
                    hashMap4.put("columnName", columnName4);
                    hashMap4.put("dataType", "下拉列表");
                    hashMap4.put("name", map.get("name"));
                    lists.add(hashMap4);
                    // The options JSON object is read into an ordered map only to count the
                    // choices; if it fails to parse, the count stays zero, which still selects the
                    // inline path below.
                    Map<String, String> xialaliebiaomap = new LinkedHashMap<>();
                    String options3 = map.get("options");
                    if (options3 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options3);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                xialaliebiaomap.put(next, jsonObject.get(next).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    final Work_xiala work_xiala = new Work_xiala(activity, linearLayout, name4, "", columnName4, true, false, false, "", options3, null, "");
                    // Fewer than six options gives inline mode (setTanchuan) with a callback, so 5
                    // options go inline and 6 do not. With six or more, no callback is attached,
                    // and the request code 80 branch of onActivityResult applies the same update.
                    if (xialaliebiaomap.size() < 6) {
                        work_xiala.setTanchuan(true);
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String id, String name, String unique) {
                                isNomore = true;
                                // An entry matches when any of its values equals unique, not only
                                // its columnName.
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> map = lists.get(i);
                                    Set<String> strings = map.keySet();
                                    for (String key : strings) {
                                        // The break right after put matters: put can add a new key
                                        // to this HashMap, and advancing the key-set iterator
                                        // after such a change throws
                                        // ConcurrentModificationException.
                                        if (map.get(key).equals(unique)) {
                                            map.put("value", id);
                                            map.put("names", name);
                                            break;
                                        }
                                    }
                                }
                                // The widget is registered in xialaliebiao below, after this
                                // callback is attached; that order works because the callback runs
                                // only later, on a user choice.
                                xialaliebiao.get(unique).setText(name);
                                xialaliebiao.get(unique).setId(id);
                            }
                        });
                    }
                    xialaliebiao.put(columnName4, work_xiala);
                    break;
                // The text, multi-line text, number and decimal cases all build a Text_custom; the
                // fifth argument is 1 for the two text types and -1 for number and decimal.
                case "文本":
                    String name = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("columnTitle", name);
                    hashMap.put("columnName", columnName);
                    hashMap.put("dataType", "文本");
                    hashMap.put("name", map.get("name"));
                    lists.add(hashMap);
                    Text_custom text_custom = new Text_custom(activity, linearLayout, name, "", 1, false, false, columnName, true, true, false, "");
                    textType.put(columnName, text_custom);
                    // ret receives the column name and the current text, and the text replaces
                    // value in the matching condition; value stays absent until the first edit.
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "多行文本":
                    String name1 = map.get("columnTitle");
                    String columnName1 = map.get("columnName");
                    Map<String, Object> hashMap1 = new HashMap<>();
                    hashMap1.put("columnTitle", name1);
                    hashMap1.put("columnName", columnName1);
                    hashMap1.put("dataType", "多行文本");
                    hashMap1.put("name", map.get("name"));
                    lists.add(hashMap1);
                    Text_custom text_murl = new Text_custom(activity, linearLayout, name1, "", 1, false, false, columnName1, true, true, false, "");
                    textType.put(columnName1, text_murl);
                    // Same update as the text case: the matched condition's value becomes the
                    // entered text, and the break again stops the key iteration right after the
                    // put.
                    text_murl.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "数字":
                    String name2 = map.get("columnTitle");
                    String columnName2 = map.get("columnName");
                    Map<String, Object> hashMap2 = new HashMap<>();
                    hashMap2.put("columnTitle", name2);
                    hashMap2.put("columnName", columnName2);
                    hashMap2.put("dataType", "数字");
                    hashMap2.put("name", map.get("name"));
                    lists.add(hashMap2);
                    // The number field passes -1 where the text fields pass 1; the callback below
                    // stores the entry as a string either way.
                    Text_custom text_custom2 = new Text_custom(activity, linearLayout, name2, "", -1, false, false, columnName2, true, true, false, "");
                    textType.put(columnName2, text_custom2);
                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "小数":
                    String name3 = map.get("columnTitle");
                    String columnName3 = map.get("columnName");
                    Map<String, Object> hashMap3 = new HashMap<>();
                    hashMap3.put("columnTitle", name3);
                    hashMap3.put("columnName", columnName3);
                    // The decimal case tags its condition with the number type, the same dataType
                    // the number case writes, so readers of lists see both under one tag.
                    hashMap3.put("dataType", "数字");
                    hashMap3.put("name", map.get("name"));
                    lists.add(hashMap3);
                    Text_custom text_custom3 = new Text_custom(activity, linearLayout, name3, "", -1, false, false, columnName3, true, true, false, "");
                    textType.put(columnName3, text_custom3);
                    // The decimal callback updates value exactly as the number callback does.
                    text_custom3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "复选框":
                    String name5 = map.get("columnTitle");
                    String columnName5 = map.get("columnName");
                    Map<String, Object> hashMap5 = new HashMap<>();
                    hashMap5.put("columnTitle", name5);
                    hashMap5.put("columnName", columnName5);
                    hashMap5.put("dataType", "复选框");
                    hashMap5.put("name", map.get("name"));
                    lists.add(hashMap5);
                    // The blank checkbox is built with the application context, while the restore
                    // path passes the activity and adds a divider.
                    Checkbox checkbox1 = new Checkbox(MyApplication.getContext(), linearLayout, name5, columnName5, "", true, false, layouinflater, "#101F2C");
                    checkbox.put(columnName5, checkbox1);
                    checkbox1.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String chec, String columnName5) {
                            isNomore = true;
                            String data;
                            // A checked box stores "1"; any other state stores an empty string,
                            // not "0".
                            if (chec.equals("1")) {
                                data = "1";
                            } else {
                                data = "";
                            }
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(columnName5)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "日期":
                    String name6 = map.get("columnTitle");
                    String columnName6 = map.get("columnName");
                    Map<String, Object> hashMap6 = new HashMap<>();
                    hashMap6.put("columnTitle", name6);
                    hashMap6.put("columnName", columnName6);
                    hashMap6.put("dataType", "日期");
                    // Date conditions start with empty start and end and value "0"; the date
                    // callback changes only start and end, so value stays "0".
                    hashMap6.put("start", "");
                    hashMap6.put("end", "");
                    hashMap6.put("value", "0");
                    hashMap6.put("name", map.get("name"));
                    lists.add(hashMap6);
                    final Drop_down_shuang dropDownShuang6 = new Drop_down_shuang(WorkOrder_Shaixuan.this, linearLayout, name6, "", columnName6, true, false, false, getLayoutInflater(), "");
                    dates.put(columnName6, dropDownShuang6);
                    dropDownShuang6.setDrop_down_shuang(new Drop_down_shuang.Returninter() {
                        @Override
                        public void ret(String key, String value, String value2) {
                            isNomore = true;
                            // The soft keyboard is hidden through the decor view's token before
                            // the range is recorded.
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                // There is no break here: start and end already exist in a date
                                // condition, so these puts replace values without changing the key
                                // set being iterated.
                                for (String key1 : strings) {
                                    if (map.get(key1).equals(key)) {
                                        map.put("start", value);
                                        map.put("end", value2);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "计算字段":
                    String name8 = map.get("columnTitle");
                    String columnName8 = map.get("columnName");
                    Map<String, Object> hashMap8 = new HashMap<>();
                    hashMap8.put("columnTitle", name8);
                    hashMap8.put("columnName", columnName8);
                    hashMap8.put("dataType", "计算字段");
                    // Calculated fields hold a start and end range like dates, with value fixed at
                    // "0"; this widget is not put into any registry map.
                    hashMap8.put("start", "");
                    hashMap8.put("end", "");
                    hashMap8.put("value", "0");
                    hashMap8.put("name", map.get("name"));
                    lists.add(hashMap8);
                    Drop_down_JiSuan drop_down_jiSuan = new Drop_down_JiSuan(WorkOrder_Shaixuan.this, linearLayout, layouinflater, "", "", name8, columnName8);
                    drop_down_jiSuan.setDrop_down_shuang(new Drop_down_JiSuan.Returninter() {
                        @Override
                        public void ret(String s, String s2, String at) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        // at picks the bound: "end" writes end and any other value
                                        // writes start, so at="end" with s2="10" sets end to "10"
                                        // and leaves start unchanged.
                                        if (at.equals("end")) {
                                            map.put("end", s2);
                                        } else {
                                            map.put("start", s2);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "高级复选框":
                    String name7 = map.get("columnTitle");
                    String columnName7 = map.get("columnName");
                    Map<String, Object> hashMap7 = new HashMap<>();
                    hashMap7.put("columnTitle", name7);
                    hashMap7.put("columnName", columnName7);
                    hashMap7.put("dataType", "高级复选框");
                    hashMap7.put("name", map.get("name"));
                    lists.add(hashMap7);
                    // The options are parsed into an ordered map the same way as for the
                    // drop-down; this case does not use the count.
                    Map<String, String> xialaliebiaomap1 = new LinkedHashMap<>();
                    String options31 = map.get("options");
                    if (options31 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options31);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                xialaliebiaomap1.put(next, jsonObject.get(next).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The widget starts with an empty selection list and no callback; the request
                    // code 70 branch of onActivityResult updates it through gaojifuxuan.
                    final AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, name7, false, "", getLayoutInflater(), true, "", columnName7, null, options31,
                            JsonUtil.parserToList(""), "");
                    gaojifuxuan.put(columnName7, advancedCheckbox);
                    break;
                case "公司名称":
                    String name9 = map.get("columnTitle");
                    // comname is overwritten by each company field that is built, so if there are
                    // several, only the last one's column is tracked for request code 2.
                    comname = map.get("columnName");
                    Map<String, Object> hashMap9 = new HashMap<>();
                    hashMap9.put("columnTitle", name9);
                    hashMap9.put("columnName", comname);
                    hashMap9.put("dataType", "公司名称");
                    hashMap9.put("name", map.get("name"));
                    // companyname starts empty; request code 2 fills it with the chosen name,
                    // alongside the id in value.
                    hashMap9.put("companyname", "");
                    lists.add(hashMap9);
                    comdrop = new ScreenCompany(activity, linearLayout, name9, "", comname, true, false, false, "#333333", layouinflater, true);
                    break;
                case "联系人电话":
                    String name10 = map.get("columnTitle");
                    conname = map.get("columnName");
                    Map<String, Object> hashMap10 = new HashMap<>();
                    hashMap10.put("columnTitle", name10);
                    hashMap10.put("columnName", conname);
                    hashMap10.put("dataType", "联系人电话");
                    hashMap10.put("name", map.get("name"));
                    hashMap10.put("conname", "");
                    lists.add(hashMap10);
                    // The contact picker receives comname, the company field's column, which is
                    // set only if a company field came earlier in list; request code 3 later fills
                    // value and conname.
                    condrop = new ScreenCompany(activity, linearLayout, name10, "", comname, true, false, false, "#333333", layouinflater, false);
                    break;
            }

        }
    }

    /**
     * Restore variant: builds widgets pre-filled from the saved conditions in data, matched by
     * columnName, and adds nothing to lists, because the caller appends copies of data afterwards.
     * It does not clear the container, so it relies on the container being empty, as it is on the
     * first load.
     */
    private void createLayout(List<Map<String, Object>> data) {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String dataType = map.get("dataType");
            // s1 is reset for each field, so a field with no saved condition starts from an empty
            // string and not from the previous field's value.
            String s1 = "";
            switch (dataType) {
                case "下拉列表":
                    String name4 = map.get("columnTitle");
                    String columnName4 = map.get("columnName");
                    Map<String, String> xialaliebiaomap = new LinkedHashMap<>();
                    String options3 = map.get("options");
                    if (options3 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options3);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                xialaliebiaomap.put(next, jsonObject.get(next).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String names4 = "";
                    // Every saved condition is scanned and the last match wins; only entries with
                    // names count, so a drop-down that was never chosen keeps a blank label. Each
                    // saved entry must carry columnName, because it is dereferenced directly.
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName4) && data.get(j).get("names") != null) {
                            names4 = Utils.valueOf1(data.get(j).get("names"));
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    final Work_xiala work_xiala = new Work_xiala(activity, linearLayout, name4, names4, columnName4, true, false, false, "", options3, null, "");
                    if (xialaliebiaomap.size() < 6) {
                        work_xiala.setTanchuan(true);
                        // Same inline callback as the blank path; it updates the condition copies
                        // in lists, not the maps in data.
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String id, String name, String unique) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> map = lists.get(i);
                                    Set<String> strings = map.keySet();
                                    for (String key : strings) {
                                        if (map.get(key).equals(unique)) {
                                            map.put("value", id);
                                            map.put("names", name);
                                            break;
                                        }
                                    }
                                }
                                xialaliebiao.get(unique).setText(name);
                                xialaliebiao.get(unique).setId(id);
                            }
                        });
                    }
                    xialaliebiao.put(columnName4, work_xiala);
                    // The saved id is applied after construction, so the widget shows names4 as
                    // its text and carries s1 as its id.
                    work_xiala.setId(s1);
                    break;
                case "文本":
                    String name = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    // For the text-like types only value is restored; a null saved value leaves
                    // the field blank.
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName) && data.get(j).get("value") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    Text_custom text_custom = new Text_custom(activity, linearLayout, name, s1, 1, false, false, columnName, true, true, false, "");
                    textType.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "多行文本":
                    String name1 = map.get("columnTitle");
                    String columnName1 = map.get("columnName");
                    // Multi-line text restores its value the same way as single-line text.
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName1) && data.get(j).get("value") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    Text_custom text_murl = new Text_custom(activity, linearLayout, name1, s1, 1, false, false, columnName1, true, true, false, "");
                    textType.put(columnName1, text_murl);
                    text_murl.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "数字":
                    String name2 = map.get("columnTitle");
                    String columnName2 = map.get("columnName");
                    // The number and decimal fields restore the saved value as text through
                    // Utils.valueOf1.
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName2) && data.get(j).get("value") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    Text_custom text_custom2 = new Text_custom(activity, linearLayout, name2, s1, -1, false, false, columnName2, true, true, false, "");
                    textType.put(columnName2, text_custom2);
                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "小数":
                    String name3 = map.get("columnTitle");
                    String columnName3 = map.get("columnName");
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName3) && data.get(j).get("value") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    Text_custom text_custom3 = new Text_custom(activity, linearLayout, name3, s1, -1, false, false, columnName3, true, true, false, "");
                    textType.put(columnName3, text_custom3);
                    text_custom3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String s, String data) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "复选框":
                    String name5 = map.get("columnTitle");
                    String columnName5 = map.get("columnName");
                    // A saved "1" yields a checked box, while an empty string comes from an
                    // unchecked one.
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName5) && data.get(j).get("value") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    // Unlike the blank path, the restore path adds a Divder before each checkbox
                    // and appends "  :  " to its title.
                    Divder divder6 = new Divder(WorkOrder_Shaixuan.this, linearLayout);
                    Checkbox checkbox1 = new Checkbox(WorkOrder_Shaixuan.this, linearLayout, name5 + "  :  ", columnName5, s1, true, false, layouinflater, "#101F2C");
                    checkbox.put(columnName5, checkbox1);
                    checkbox1.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String chec, String columnName5) {
                            isNomore = true;
                            String data;
                            if (chec.equals("1")) {
                                data = "1";
                            } else {
                                data = "";
                            }
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(columnName5)) {
                                        map.put("value", data);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "日期":
                    String name6 = map.get("columnTitle");
                    String columnName6 = map.get("columnName");
                    String start = "";
                    String end = "";
                    // start is taken only when the saved condition has a value, while end is taken
                    // unconditionally; date conditions built here keep value "0", so both bounds
                    // normally come back.
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).get("columnName").equals(columnName6)) {
                            if (data.get(j).get("value") != null) {
                                start = Utils.valueOf1(data.get(j).get("start"));
                            }
                            end = Utils.valueOf1(data.get(j).get("end"));
                        }
                    }
                    final Drop_down_shuang dropDownShuang6 = new Drop_down_shuang(WorkOrder_Shaixuan.this, linearLayout, name6, start, columnName6, true, false, false, getLayoutInflater(), end);
                    dates.put(columnName6, dropDownShuang6);
                    dropDownShuang6.setDrop_down_shuang(new Drop_down_shuang.Returninter() {
                        @Override
                        public void ret(String key, String value, String value2) {
                            isNomore = true;
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key1 : strings) {
                                    if (map.get(key1).equals(key)) {
                                        map.put("start", value);
                                        map.put("end", value2);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "高级复选框":
                    String name7 = map.get("columnTitle");
                    String columnName7 = map.get("columnName");
                    Map<String, String> xialaliebiaomap1 = new LinkedHashMap<>();
                    String options31 = map.get("options");
                    if (options31 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options31);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                xialaliebiaomap1.put(next, jsonObject.get(next).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String names7 = "";
                    for (int j = 0; j < data.size(); j++) {
                        if ((data.get(j).get("columnName")).equals(columnName7) && data.get(j).get("names") != null) {
                            names7 = Utils.valueOf1(data.get(j).get("names"));
                            s1 = Utils.valueOf1(data.get(j).get("value"));
                        }
                    }
                    // The saved value is parsed as a JSON array of selected items; if it does not
                    // parse, the exception is only logged and the widget starts with no selection.
                    JSONArray jsonArray = null;
                    List<String> datas = new ArrayList<>();
                    try {
                        jsonArray = new JSONArray(s1);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            datas.add(jsonArray.get(j).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    final AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, name7, false, "", getLayoutInflater(), true, names7, columnName7, null, options31,
                            datas, "");
                    gaojifuxuan.put(columnName7, advancedCheckbox);
                    break;
                case "计算字段":
                    String name8 = map.get("columnTitle");
                    String columnName8 = map.get("columnName");
                    String start1 = "";
                    String end1 = "";
                    // Calculated fields restore both bounds under the same rule as dates: start
                    // depends on value being present, end does not.
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).get("columnName").equals(columnName8)) {
                            if (data.get(j).get("value") != null) {
                                start1 = Utils.valueOf1(data.get(j).get("start"));
                            }
                            end1 = Utils.valueOf1(data.get(j).get("end"));
                        }
                    }
                    Drop_down_JiSuan drop_down_jiSuan = new Drop_down_JiSuan(WorkOrder_Shaixuan.this, linearLayout, layouinflater, start1, end1, name8, columnName8);
                    drop_down_jiSuan.setDrop_down_shuang(new Drop_down_JiSuan.Returninter() {
                        @Override
                        public void ret(String s, String s2, String at) {
                            isNomore = true;
                            for (int i = 0; i < lists.size(); i++) {
                                Map<String, Object> map = lists.get(i);
                                Set<String> strings = map.keySet();
                                for (String key : strings) {
                                    if (map.get(key).equals(s)) {
                                        if (at.equals("end")) {
                                            map.put("end", s2);
                                        } else {
                                            map.put("start", s2);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case "公司名称":
                    String name9 = map.get("columnTitle");
                    comname = map.get("columnName");
                    for (int j = 0; j < data.size(); j++) {
                        // The company widget is labelled with the saved companyname; its id is
                        // pushed into the contact picker by initworkinfo instead.
                        if ((data.get(j).get("columnName")).equals(comname) && data.get(j).get("companyname") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("companyname"));
                        }
                    }
                    comdrop = new ScreenCompany(activity, linearLayout, name9, s1, comname, true, false, false, "#333333", layouinflater, true);
                    break;
                case "联系人电话":
                    String name10 = map.get("columnTitle");
                    conname = map.get("columnName");
                    for (int j = 0; j < data.size(); j++) {
                        // The contact widget is labelled with the saved conname, the "name/phone"
                        // text written by request code 3.
                        if ((data.get(j).get("columnName")).equals(conname) && data.get(j).get("conname") != null) {
                            s1 = Utils.valueOf1(data.get(j).get("conname"));
                        }
                    }
                    condrop = new ScreenCompany(activity, linearLayout, name10, s1, comname, true, false, false, "#333333", layouinflater, false);
                    break;
            }

        }
    }

    /**
     * Fetches the template for rid on a new thread and hands the JSON to the handler as message 2.
     * An empty response posts message 1, and any status other than "00" posts nothing, which
     * leaves the progress bar showing.
     */
    private void Customfile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String work = getNetWork.getWorkShaiXuan(rid);
                if (work.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    // Only the text after the last "APIResult;" is used. Once re-prefixed, the
                    // second ;-separated token is the status, and substring(13, length-1) drops
                    // the 13-character "APIResult;00;" prefix and the final character, so
                    // "APIResult;00;{};" gives status "00" and body "{}".
                    String[] split = work.split("APIResult;");
                    String apiResult3 = "APIResult;" + split[split.length - 1];
                    String[] split1 = apiResult3.split("\\;");
                    String substring = apiResult3.substring(13, apiResult3.length() - 1);
                    if (split1[1].equals("00")) {
                        Message message = new Message();
                        // The attached Bundle is empty; the payload travels through the json field
                        // instead.
                        Bundle bundle = new Bundle();
                        json = substring;
                        message.what = 2;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * History variant: fetches by company and contact ids and, on code 0, passes the data member
     * on as message 3. code goes through String.valueOf before parseInt, so it may be a number or
     * a numeric string; a JSON parse failure is only logged and nothing reaches the handler.
     */
    private void shaixuantemp(final String companyid, final String conid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String shaixuan = getNetWork.getlishiWorkShaiXuan(companyid, conid);
                if (shaixuan.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(shaixuan);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            String data = jsonObject.get("data").toString();
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            json = data;
                            message.what = 3;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Parses a template that is a JSON object of field objects into list, stringifying every field
     * property and dropping the outer keys. It then restores the saved conditions for rid, or the
     * non-empty history list when rid is null, and otherwise builds a blank form.
     */
    private void initworkinfo(String fileinfo) {
        list.clear();
        try {
            JSONObject jsonObject = new JSONObject(fileinfo);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                Map<String, String> map = new LinkedHashMap<>();
                String next = keys.next();
                Object o = jsonObject.get(next);
                // Each value is re-parsed from its string form, so it must itself be a JSON
                // object; any other value throws, and the outer catch then skips building, leaving
                // list partly filled and no widgets shown.
                String s = o.toString();
                JSONObject jsonObject1 = new JSONObject(s);
                Iterator<String> keys1 = jsonObject1.keys();
                while (keys1.hasNext()) {
                    String next1 = keys1.next();
                    String s1 = jsonObject1.get(next1).toString();
                    map.put(next1, s1);
                }
                list.add(map);
            }
            // With rid present, only screendata is consulted, even when isHistor is set.
            List<Map<String, Object>> key = null;
            if (rid != null) {
                key = WorkOrderActivity.screendata.get(rid);
            } else {
                if (HistoricalWorkorder.maps.size() > 0) {
                    key = HistoricalWorkorder.maps;
                }
            }
            if (key != null) {
                createLayout(key);
                // condrop is non-null only if the layout just built has a contact field; its
                // company comes from the saved company condition's value and companyname.
                if(condrop!=null){
                    for (int i = 0; i <key.size() ; i++) {
                        // If no saved entry matches comname, companyid11 and companyname keep
                        // their current values, which are null on the first load, and condrop.set
                        // receives those.
                        if(key.get(i).get("columnName").equals(comname)){
                            String s1 = Utils.valueOf1(key.get(i).get("value"));
                            companyid11=s1;
                            companyname=Utils.valueOf1(key.get(i).get("companyname"));
                            break;
                        }
                    }
                    condrop.set(companyid11,companyname);
                }


                // Copies of the saved maps are appended, so edits through the callbacks leave the
                // stored state untouched until confirm is pressed.
                for (Map<String, Object> saved : key) {
                    lists.add(new HashMap<>(saved));
                }
            } else {
                createLayout();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * History counterpart of initworkinfo: the template arrives as a JSON array of field objects,
     * saved conditions come only from HistoricalWorkorder.maps, and no company is pushed into the
     * contact picker.
     */
    private void initworkinfo2(String fileinfo) {
        list.clear();
        try {
            JSONArray jsonArray = new JSONArray(fileinfo);
            for (int i = 0; i <jsonArray.length() ; i++) {
                Object o = jsonArray.get(i);
                String s = o.toString();
                JSONObject jsonObject = new JSONObject(s);
                Iterator<String> keys = jsonObject.keys();
                Map<String, String> maps = new LinkedHashMap<>();
                while (keys.hasNext()) {
                    String next = keys.next();
                    String s1 = jsonObject.get(next).toString();
                    maps.put(next, s1);
                }
                list.add(maps);
            }
            List<Map<String, Object>> key = null;
            // An empty history list counts as no saved state, so the blank builder runs and fresh
            // conditions are added.
            if (HistoricalWorkorder.maps.size() > 0) {
                key = HistoricalWorkorder.maps;
            }
            if (key != null) {
                createLayout(key);
                for (Map<String, Object> saved : key) {
                    lists.add(new HashMap<>(saved));
                }
            } else {
                createLayout();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the whole task to the background instead of finishing; onKeyDown below handles the
     * back key's down event itself.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Closes this screen when a Workordershai_finsh event is posted; delivery on the main thread
     * keeps finish on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Workordershai_finsh workorder_finsh) {
        finish();
    }

    /**
     * Messages already queued are removed, and unregistering pairs with the EventBus registration
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * The analytics page start here pairs with the page end in onPause, under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("工单筛选");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("工单筛选");
        MobclickAgent.onPause(this);
    }

    /**
     * Created in a field initializer on the main thread, so it runs on the main looper. Message 1
     * reports a network failure, while 2 and 3 parse json with the object parser and the array
     * parser; every branch hides the progress bar, and returning false lets the default
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                workpro.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                workpro.setVisibility(View.GONE);
                initworkinfo(json);
            } else if (msg.what == 3) {
                workpro.setVisibility(View.GONE);
                initworkinfo2(json);
            }
            return false;
        }
    });

    /**
     * Applies results returned by picker screens, chosen by request code: 80 for a drop-down, 2
     * for the company, 3 for the contact and 70 for an advanced checkbox. Each branch requires
     * RESULT_OK and marks the form as changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == RESULT_OK) {
            isNomore = true;
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            // Unique must name a drop-down registered in xialaliebiao; the condition whose values
            // include it receives the id and the name.
            String unique = data.getStringExtra("Unique");
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> map = lists.get(i);
                Set<String> strings = map.keySet();
                for (String key : strings) {
                    if (map.get(key).equals(unique)) {
                        map.put("value", id);
                        map.put("names", name);
                        break;
                    }
                }
            }
            xialaliebiao.get(unique).setText(name);
            xialaliebiao.get(unique).setId(id);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            isNomore = true;
            companyname = data.getStringExtra("companyname");
            companyid11 = data.getStringExtra("companyid");
            // The company widget and the company condition, found by comname, both receive the
            // chosen id and name.
            comdrop.setText(companyname, companyid11);
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> map = lists.get(i);
                Set<String> strings = map.keySet();
                for (String key : strings) {
                    if (map.get(key).equals(comname)) {
                        map.put("value", companyid11);
                        map.put("companyname", companyname);
                        break;
                    }
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            isNomore = true;
            String contatcsname = data.getStringExtra("contatcsname");
            String contatcsid = data.getStringExtra("contatcsid");
            String phone = data.getStringExtra("phone");
            // The contact label joins name and phone with a slash, so "Desk" and "123" give
            // "Desk/123"; the same label is stored as conname, with the contact id as value.
            condrop.setText(contatcsname + "/" + phone, contatcsid);
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> map = lists.get(i);
                Set<String> strings = map.keySet();
                for (String key : strings) {
                    if (map.get(key).equals(conname)) {
                        map.put("value", contatcsid);
                        map.put("conname", contatcsname + "/" + phone);
                        break;
                    }
                }
            }
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            isNomore = true;
            // value arrives as a list of strings, so this condition's value becomes an ArrayList,
            // unlike the String values of the other field types.
            ArrayList<String> name = data.getStringArrayListExtra("value");
            String names = data.getStringExtra("string");
            String name1 = data.getStringExtra("advancedname");
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> map = lists.get(i);
                Set<String> strings = map.keySet();
                for (String key : strings) {
                    if (map.get(key).equals(name1)) {
                        map.put("value", name);
                        map.put("names", names);
                        break;
                    }
                }
            }
            // The widget registered under advancedname shows the joined names and keeps the list
            // of selected values.
            gaojifuxuan.get(name1).setTextname(names, name);
        }
    }

    /**
     * A back-key down event finishes the screen and is consumed by returning true; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
