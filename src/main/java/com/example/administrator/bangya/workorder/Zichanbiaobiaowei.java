/*
 * Shows an editable form of extra columns for one row. Column definitions arrive through the
 * intent, stored values are fetched on a worker thread into infomap, and a message to the
 * main-thread handler then builds one custom widget per visible column into linearLayout. Widget
 * callbacks, the date picker and activity results for dropdowns, address widgets, advanced
 * checkboxes and cascades all write back into infomap, the single value store. Edits to text,
 * number and decimal fields are checked against the field lists of computed columns and then
 * trigger jisuan, which fills each formula with current values and writes results back into
 * infomap and the computed widgets. Leaving by the back key or the back area posts infomap as JSON
 * and broadcasts a change event over EventBus.
 */
package com.example.administrator.bangya.workorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表尾
 **/

public class Zichanbiaobiaowei extends BaseActivity {

    /**
     * These view fields are package-visible so the view binder can assign them; they are null
     * before ButterKnife.bind and after unbind.
     */
    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    RelativeLayout title1;
    /**
     * Row identifier sent with both the fetch and the save; onCreate replaces it with
     * ticket_create_unique_id when that extra is non-empty.
     */
    private String rowId;
    private String columnId;
    private String taleid;
    /**
     * Defaults to true when the extra is absent; createLayout combines it with each column's
     * readOnly flag.
     */
    boolean isread;
    private String ticket_create_unique_id;
    /**
     * Only used as the column name on the event posted after saving.
     */
    private String advancedname;
    /**
     * Column definitions, each a map with keys such as columnType, columnName, columnTitle,
     * required, isHide, readOnly, options, extraData, expr and exprField; onCreate replaces this
     * list with the one from the intent.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();

    /**
     * Column name to current value. The fetch fills it, every widget callback and activity result
     * changes it, jisuan reads and writes it, and bock serializes it whole. Most values are
     * strings, but advanced checkbox and cascade results are stored as a list or map object.
     */
    public Map<String, Object> infomap = new HashMap<>();
    /**
     * Date widgets by column name, so the picker callback can find the widget that opened it.
     */
    Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Column name of the date widget that last opened the picker; it is set before pvTime.show and
     * read in onTimeSelect.
     */
    private String timetags;
    private TimePickerView pvTime;
    /**
     * Dropdown widgets by column name, updated when request 80 returns.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Address_custom> address_customHashMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    /**
     * Formulas that start with sum are never put here, so those columns keep their fetched value
     * and jisuan never recalculates them.
     */
    private Map<String, String> calculationinfo = new HashMap<>();//公式
    /**
     * Computed-column widgets that jisuan writes results into; hidden computed columns have no
     * entry.
     */
    private Map<String, Text_custom> Calculations = new HashMap<>();
    /**
     * For each computed column, the field names its formula reads; the text, number and decimal
     * callbacks use it to refuse non-numeric input for those fields.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();//公式中字段
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    /**
     * Columns whose values jisuan may put into a formula: text, number, decimal and computed
     * columns, registered even when hidden. A placeholder naming any other column blocks
     * evaluation of that formula.
     */
    private Map<String, String> jisuanok = new HashMap<String, String>();

    LinearLayout linearLayout;

    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * The handler is created on the main thread together with the activity, so worker threads use
     * it to move work onto the UI thread. Message 1 builds the layout after the fetch, 13 warns
     * that the named field's input is invalid, and 14 reports a formula that failed to evaluate;
     * 12 does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                createLayout();
            } else if (msg.what == 12) {
            } else if (msg.what == 13) {
                String warnname = msg.getData().getString("title");
                Utils.showShortToast(MyApplication.getContext(), warnname + "" + MyApplication.getContext().getString(R.string.shurudewuxiao));
            } else if (msg.what == 14) {//公式错误
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.biaodashiwuxiao));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_zichanbiaobiaowei);
        // Binding must follow setContentView so the ids resolve, and precede setbarHeight2, which
        // needs statusBar.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        rowId = getIntent().getStringExtra("rowId");
        taleid = getIntent().getStringExtra("tableid");
        isread = getIntent().getBooleanExtra("isread", true);
        // createLayout iterates this list directly, so the caller must supply it.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("biaoweilist");
        columnId = getIntent().getStringExtra("columnId");
        advancedname = getIntent().getStringExtra("advancedname");
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");
        // The extra must be present because equals is called on it directly; a non-empty value
        // becomes the row id for both the fetch and the save.
        if (!ticket_create_unique_id.equals("")) {
            rowId = ticket_create_unique_id;
        }
        layoutInflater = getLayoutInflater();//获取系统服务布局加载器
        // The picker is built before the fetch starts, so pvTime exists by the time any date
        // widget can call show.
        initTimePicker();
        get();
    }


    @Override
    protected void initView() {

    }


    /**
     * Runs the fetch off the main thread and hands over to createLayout through message 1.
     */
    public void get() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.getTemplateifobiaowei(rowId, taleid, columnId);
                // A null result becomes an empty map, so every field starts blank and the later
                // put and get calls still have a map to work on.
                if (infomap == null) {
                    infomap = new HashMap<>();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Rebuilds the form from listmap in list order. Each row's columnType label is mapped to a
     * number from 0 to 12; unknown labels get -1, which no case handles, so they add nothing. Each
     * case reads the row's title, name, required flag and stored value, adds a divider and a
     * widget, and wires a callback that writes edits back into infomap. A row whose isHide is "0"
     * is skipped with continue and gets no widget.
     */
    private void createLayout() {
        // Clearing first means a second message 1 rebuilds the form instead of appending a
        // duplicate set of widgets.
        linearLayout.removeAllViews();
        // i1 counts rows that reached their case body; only the dropdown case reads it, to omit
        // the divider before a dropdown that is counted first.
        int i1 = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            String readonly = map.get("readOnly");
            // The flag ends up true only when readOnly is "0" and isread is true. For example,
            // readOnly "1" gives false whatever isread is. Every widget receives this flag except
            // computed fields, which always get false.
            boolean isread2 = false;
            if (readonly.equals("0")) {
                isread2 = true;
            }
            if (isread2) {
                isread2 = isread;
            }
            if (infomap == null) {
                isread2 = false;
            }

            String columnType = map.get("columnType");
            int type = 0;
            switch (columnType) {
                case "下拉列表":
                    type = 0;
                    break;
                case "文本":
                    type = 1;
                    break;
                case "多行文本":
                    type = 2;
                    break;
                case "数字":
                    type = 3;
                    break;
                case "小数":
                    type = 4;
                    break;
                case "复选框":
                    type = 5;
                    break;
                case "日期":
                    type = 6;//时间
                    break;
                case "正则表达式"://目前空
                    type = 7;
                    break;
                case "评星":
                    type = 8;
                    break;
                case "验证码":
                    type = 9;
                    break;
                case "高级复选框":
                    type = 10;
                    break;
                case "级联":
                    type = 11;
                    break;
                case "计算字段":
                    type = 12;
                    break;
                default:
                    type = -1;
                    break;

            }

            switch (type) {
                case 0:
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    }

                    // Only dropdowns skip the divider while nothing has been counted; every other
                    // type adds one unconditionally.
                    if (i1 != 0) {
                        Divder divder = new Divder(this, linearLayout);
                    }

                    String title = map.get("columnTitle");
                    String columnname = map.get("columnName");
                    String moren = "";
                    boolean required = false;
                    String Required = map.get("required");
                    // A column is required only when its required value is exactly "1"; a missing
                    // key leaves it optional. The same rule is applied in every case below.
                    if (Required != null) {
                        if (Required.equals("1") && Required.equals("1")) {
                            required = true;
                        }
                    }
                    // The options JSON maps stored value to label; labelToValue inverts it to label to
                    // stored value. For example, {"a":"Red"} becomes Red→a. A duplicate label
                    // keeps only the last value.
                    Map<String, String> labelToValue = new LinkedHashMap<String, String>();//封装完成map对象
                    String choiceName = map.get("options");
                    try {

                        // Malformed options JSON is only logged; labelToValue then stays empty and
                        // the dropdown starts with no default.
                        JSONObject json = new JSONObject(choiceName);

                        for (Iterator iter = json.keys(); iter.hasNext(); ) {
                            String key = (String) iter.next();
                            labelToValue.put(json.get(key).toString(), key);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The default is the label whose stored value equals the saved value; with no
                    // match it stays empty.
                    if (infomap != null) {
                        String info = Utils.valueOf(infomap.get(columnname));
                        Set<String> set = labelToValue.keySet();
                        for (String k : set) {
                            String value = labelToValue.get(k);
                            if (value.equals(info)) {
                                moren = k;
                            }
                        }
                    }

                    Work_xiala work_xiala = new Work_xiala(this, linearLayout, title, moren, columnname, isread2, false, required, "#333333", choiceName, null, "");

                    // Kept by column name so request 80 in onActivityResult can update this
                    // dropdown's text.
                    xialaliebiao.put(columnname, work_xiala);

                    i1++;
                    break;
                case 1:

                    String title2 = map.get("columnTitle");
                    String columnname2 = map.get("columnName");
                    String required2 = map.get("required");
                    // The column is registered as a formula input before the hide check, so a
                    // hidden text column still feeds formulas from its fetched value.
                    jisuanok.put(columnname2, "1");
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {

                    }
                    // Unlike a dropdown, this divider is added even when this is the first visible
                    // row.
                    Divder divder = new Divder(this, linearLayout);

                    boolean isrequititem2 = false;
                    if (required2 != null) {
                        if (required2.equals("1") && required2.equals("1")) {
                            isrequititem2 = true;
                        }
                    }
                    String moren2 = "";
                    if (infomap != null) {
                        moren2 = Utils.valueOf(infomap.get(columnname2));
                    }

                    final Text_custom text_custom = new Text_custom(this, linearLayout, title2, moren2, -1, false, false, columnname2, isread2, true, isrequititem2, "#333333");
                    // If this field appears in any computed column's field list, non-numeric input
                    // is refused: the widget is reset to the value already in infomap, a toast
                    // names the field, and nothing is stored or recalculated. Otherwise the input
                    // is stored and jisuan runs. For example "12.5" is stored and recalculated,
                    // while "abc" is reverted. Empty input passes isNumeric, so clearing the field
                    // stores an empty string, which jisuan reads as 0.
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String uniquename, String neirong) {
                            for (String exprFieldname : calculationlist.keySet()) {
                                List<String> stringList = calculationlist.get(exprFieldname);
                                for (int j = 0; j < stringList.size(); j++) {
                                    String name = stringList.get(j);
                                    if (name.equals(text_custom.getName())) {
                                        if (isNumeric(neirong)) {
                                            // The break leaves only this formula's list; the
                                            // remaining formulas are still scanned before the
                                            // value is stored.
                                            break;
                                        }
                                        if (!neirong.equals("")) {
                                            text_custom.setText(Utils.valueOf(infomap.get(uniquename)));
                                        }
                                        Utils.showShortToast(MyApplication.getContext(), text_custom.gettitle() + getString(R.string.shurudewuxiao));
                                        return;

                                    }

                                }
                            }
                            infomap.put(uniquename, neirong);
                            jisuan(text_custom.gettitle(), text_custom.getName());
                        }
                    });

                    i1++;
                    break;
                case 2:
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {

                    }
                    Divder divder1 = new Divder(this, linearLayout);

                    String title3 = map.get("columnTitle");
                    String columnname3 = map.get("columnName");
                    String shifoubinxu3 = map.get("required");
                    boolean isrequirm3 = false;
                    if (shifoubinxu3 != null) {
                        if (shifoubinxu3.equals("1") && shifoubinxu3.equals("1")) {
                            isrequirm3 = true;
                        }
                    }
                    String moren3 = "";

                    if (infomap != null) {
                        moren3 = Utils.valueOf(infomap.get(columnname3));
                    }

                    Text_custom custom = new Text_custom(this, linearLayout, title3, moren3, 1, false, false, columnname3, isread2, true, isrequirm3, "#333333");
                    // Multi-line text takes no part in formulas: it is not in jisuanok, and its
                    // edits are stored without validation or recalculation.
                    custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String uniquename, String neirong) {
                            infomap.put(uniquename, neirong);
                        }
                    });

                    i1++;
                    break;
                case 3:
                    String title4 = map.get("columnTitle");
                    String columnname4 = map.get("columnName");
                    String required4 = map.get("required");
                    jisuanok.put(columnname4, "1");
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {

                    }
                    Divder divder2 = new Divder(this, linearLayout);

                    boolean isrequired4 = false;
                    if (required4 != null) {
                        if (required4.equals("1") && required4.equals("1")) {
                            isrequired4 = true;
                        }
                    }

                    String moren4 = "";
                    if (infomap != null) {
                        moren4 = Utils.valueOf(infomap.get(columnname4));
                    }

                    // Built like the text field apart from the boolean in the sixth position; the
                    // callback repeats the text case's validation and recalculation for this
                    // widget.
                    final Text_custom text_custom4 = new Text_custom(this, linearLayout, title4, moren4, -1, true, false, columnname4, isread2, true, isrequired4, "#333333");
                    text_custom4.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String uniquename, String neirong) {
                            for (String exprFieldname : calculationlist.keySet()) {
                                List<String> stringList = calculationlist.get(exprFieldname);
                                for (int j = 0; j < stringList.size(); j++) {
                                    String name = stringList.get(j);
                                    if (name.equals(text_custom4.getName())) {
                                        if (isNumeric(neirong)) {
                                            break;
                                        }
                                        if (!neirong.equals("")) {
                                            text_custom4.setText(Utils.valueOf(infomap.get(uniquename)));
                                        }
                                        Utils.showShortToast(MyApplication.getContext(), text_custom4.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                        return;

                                    }

                                }
                            }
                            infomap.put(uniquename, neirong);
                            jisuan(text_custom4.gettitle(), text_custom4.getName());
                        }
                    });

                    i1++;
                    break;
                case 4:
                    String title5 = map.get("columnTitle");
                    String columnname5 = map.get("columnName");
                    String required5 = map.get("required");
                    jisuanok.put(columnname5, "1");
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {

                    }


                    Divder divder3 = new Divder(this, linearLayout);
                    boolean isrequired5 = false;
                    if (required5 != null) {
                        if (required5.equals("1") && required5.equals("1")) {
                            isrequired5 = true;
                        }
                    }

                    String moren5 = "";
                    if (infomap != null) {
                        moren5 = Utils.valueOf(infomap.get(columnname5));
                    }

                    // Same flow as the number field, with the seventh boolean set instead. A
                    // decimal such as "3.25" passes isNumeric and is stored and substituted as is.
                    final Text_custom text_custom5 = new Text_custom(this, linearLayout, title5, moren5, -1, false, true, columnname5, isread2, true, isrequired5, "#333333");
                    text_custom5.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String uniquename, String neirong) {
                            for (String exprFieldname : calculationlist.keySet()) {
                                List<String> stringList = calculationlist.get(exprFieldname);
                                for (int j = 0; j < stringList.size(); j++) {
                                    String name = stringList.get(j);
                                    if (name.equals(text_custom5.getName())) {
                                        if (isNumeric(neirong)) {
                                            break;
                                        }
                                        if (!neirong.equals("")) {
                                            text_custom5.setText(Utils.valueOf(infomap.get(uniquename)));
                                        }
                                        Utils.showShortToast(MyApplication.getContext(), text_custom5.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                        return;

                                    }

                                }
                            }
                            infomap.put(uniquename, neirong);
                            jisuan(text_custom5.gettitle(), text_custom5.getName());
                        }
                    });

                    i1++;
                    break;
                case 5:

                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {

                    }
                    String title6 = map.get("columnTitle");
                    String columnname6 = map.get("columnName");
                    String shifouxuanzhong6 = "";
                    String shifoubinxu6 = map.get("required");
                    boolean isrequired6 = false;
                    if (shifoubinxu6 != null) {
                        if (shifoubinxu6.equals("1") && shifoubinxu6.equals("1")) {
                            isrequired6 = true;
                        }
                    }

                    if (infomap != null) {
                        shifouxuanzhong6 = Utils.valueOf(infomap.get(columnname6));
                    }

                    // Normalizes the stored value to "1" or "0": "1", "true" and ["Y"] count as
                    // checked, and anything else, including "[]" and an empty string, counts as
                    // unchecked.
                    if (shifouxuanzhong6 == null) {
                        shifouxuanzhong6 = "0";
                    } else {
                        if (!shifouxuanzhong6.equals("[]") && !shifouxuanzhong6.equals("flase") && (shifouxuanzhong6.equals("1") || shifouxuanzhong6.equals("true") || shifouxuanzhong6.equals("[\"Y\"]") || shifouxuanzhong6.equals("true"))) {
                            shifouxuanzhong6 = "1";
                        } else {
                            shifouxuanzhong6 = "0";
                        }
                    }
                    Divder divder4 = new Divder(this, linearLayout);
                    Checkbox checkbox = new Checkbox(this, linearLayout, title6, columnname6, shifouxuanzhong6, isread2, isrequired6, layoutInflater, "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String isfuxuan, String unname) {
                            // Only "1" from the widget is kept as checked; any other value is
                            // stored as "0".
                            if (!isfuxuan.equals("1")) {
                                isfuxuan = "0";
                            } else {
                                isfuxuan = "1";
                            }
                            infomap.put(unname, isfuxuan);
                        }
                    });

                    i1++;
                    break;
                case 6:
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {
                    }
                    Divder divder6 = new Divder(this, linearLayout);

                    String title7 = map.get("columnTitle");
                    String columnname7 = map.get("columnName");
                    String required7 = map.get("required");
                    boolean isrequired7 = false;
                    if (required7 != null) {
                        if (required7.equals("1") && required7.equals("1")) {
                            isrequired7 = true;
                        }
                    }
                    String moren7 = "";
                    if (infomap != null) {
                        moren7 = Utils.valueOf(infomap.get(columnname7));
                    }


                    Drop_down_custom drop_down_custom = new Drop_down_custom(this, linearLayout, title7, moren7, columnname7, isread2, false, isrequired7, "#333333");
                    // Registered so onTimeSelect can find this widget by the column name held in
                    // timetags.
                    dates.put(columnname7, drop_down_custom);

                    drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String unname) {
                            // timetags must be set before show, so the picker's selection goes to
                            // this column.
                            timetags = unname;
                            pvTime.show();
                        }
                    });
                    i1++;
                    break;
                case 7:
                    // This type adds no widget but still counts toward i1, so a dropdown that
                    // follows it gets a divider.
                    i1++;
                    break;
                case 8:
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {
                    }
                    i1++;
                    Divder divder7 = new Divder(this, linearLayout);

                    String title8 = map.get("columnTitle");
                    String columnname8 = map.get("columnName");
                    String shifoubinxu8 = map.get("required");
                    boolean isrequired8 = false;
                    if (shifoubinxu8 != null) {
                        if (shifoubinxu8.equals("1") && shifoubinxu8.equals("1")) {
                            isrequired8 = true;
                        }
                    }
                    // extraData's type selects the maximum number of stars: "1" gives 3, "2" gives
                    // 5, and any other integer is used as is. A null parse result or an empty type
                    // leaves 0, and non-integer text throws NumberFormatException.
                    String extradata = map.get("extraData");
                    Xingxing xingxing = JsonUtil.parser(extradata, Xingxing.class);
                    int maxs = 0;

                    if (xingxing == null) {
                    } else {
                        if (xingxing.type == null || xingxing.type.equals("")) {
                        } else {
                            maxs = Integer.parseInt(xingxing.type);
                            if (maxs == 1) {
                                maxs = 3;
                            } else if (maxs == 2) {
                                maxs = 5;
                            }

                        }

                    }
                    String infoxin = "";
                    if (infomap != null) {
                        infoxin = Utils.valueOf(infomap.get(columnname8));
                    }
                    // An empty stored value means zero stars; non-integer text such as "2.5" makes
                    // Integer.parseInt throw.
                    if (infoxin == null || infoxin.equals("")) {
                        infoxin = "0";
                    }
                    int starcount = Integer.parseInt(infoxin);

                    WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, title8, columnname8, "", isread2, starcount, maxs, layoutInflater, isrequired8, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String columnname, int count) {
                            // The count is stored as a decimal string, so 4 becomes "4".
                            infomap.put(columnname, count + "");
                        }
                    });
                    break;
                case 9:

                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {
                    }
                    i1++;
                    Divder divder8 = new Divder(this, linearLayout);

                    String title9 = map.get("columnTitle");
                    String columnname9 = map.get("columnName");
                    String shiffoubinxu9 = map.get("required");
                    boolean isrequired9 = false;
                    if (shiffoubinxu9 != null) {
                        if (shiffoubinxu9.equals("1") && shiffoubinxu9.equals("1")) {
                            isrequired9 = true;
                        }
                    }

                    String moren9 = "";
                    if (infomap != null) {
                        moren9 = Utils.valueOf(infomap.get(columnname9));
                    }

                    // The stored value is read as WorkCode JSON: its code is shown, and a present
                    // vrycode marks the field as verified. A null parse result gives an empty,
                    // unverified field.
                    WorkCode workCode = JsonUtil.parser(moren9, WorkCode.class);

                    String time = "";
                    boolean isverfy = false;
                    if (workCode != null) {

                        time = workCode.code;
                        if (workCode.vrycode != null) {
                            isverfy = true;
                        } else {
                            isverfy = false;
                        }
                    } else {
                        time = "";
                        isverfy = false;
                    }


                    Code code = new Code(this, linearLayout, title9, columnname9, isread2, time, isverfy, isrequired9, "#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String unname, String info) {
                            infomap.put(unname, info);
                        }
                    });


                    break;
                case 10:

                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    }
                    i1++;
                    Divder divder9 = new Divder(MyApplication.getContext(), linearLayout);
                    String title10 = map.get("columnTitle");
                    String columnname10 = map.get("columnName");

                    String required10 = map.get("required");
                    boolean isrequired10 = false;
                    if (required10 != null) {
                        if (required10.equals("1") && required10.equals("1")) {
                            isrequired10 = true;
                        }
                    }

                    String choiceName10 = map.get("options");


                    Map<String, String> kk10 = new LinkedHashMap<String, String>();//封装完成map对象

                    if (choiceName10 != null) {

                        try {
                            JSONObject json = new JSONObject(choiceName10);
                            for (Iterator iter = json.keys(); iter.hasNext(); ) {
                                String key = (String) iter.next();
                                kk10.put(json.get(key).toString(), key);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        choiceName10 = "";
                    }

                    String info10 = "";
                    if (infomap != null) {
                        // The stored value, converted to JSON text, is read as an array of option
                        // keys. Each key that matches an option becomes its label, and the labels
                        // are joined with newlines. For example, options {"a":"Red","b":"Blue"}
                        // with stored ["b","a"] show "Blue\nRed".
                        info10 = JsonUtil.objectToString(infomap.get(columnname10));
                    }
                    if (info10 != null) {
                        info10 = info10;
                    } else {
                        info10 = "";
                    }

                    StringBuffer namestr = new StringBuffer();

                    try {
                        // Text that is not a JSON array throws here, is logged, and leaves namestr
                        // empty.
                        JSONArray jsonArray = new JSONArray(info10);

                        for (int ij = 0; ij < jsonArray.length(); ij++) {

                            Set<String> set11 = kk10.keySet();
                            for (String k : set11) {
                                String kec = kk10.get(k);
                                if (kec.equals(jsonArray.get(ij).toString())) {

                                    // No newline is added after the last array element, so the
                                    // text does not end with a blank line.
                                    if (ij == jsonArray.length() - 1) {
                                        namestr.append(k);
                                    } else {
                                        namestr.append(k);
                                        namestr.append("\n");
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, title10, isrequired10, "#333333", layoutInflater, isread2, namestr.toString(), columnname10, null, choiceName10, JsonUtil.parserToList(info10), "");
                    // Kept by column name so request 70 can update the chosen options.
                    AdvancedCheckboxMap.put(columnname10, advancedCheckbox);


                    break;
                case 11:

                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    }
                    i1++;
                    Divder divder10 = new Divder(MyApplication.getContext(), linearLayout);
                    String title11 = map.get("columnTitle");
                    String columnname11 = map.get("columnName");

                    String required11 = map.get("required");
                    boolean isrequired11 = false;
                    if (required11 != null) {
                        if (required11.equals("1") && required11.equals("1")) {
                            isrequired11 = true;
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    String info11 = "";
                    if (infomap != null) {
                        // The stored value, as JSON text, is an array of objects with an opt
                        // entry, and the opt values are joined with "-". For example,
                        // [{"opt":"A"},{"opt":"B"}] shows "A-B". An empty array clears info11, so
                        // the widget receives an empty string instead of "[]".
                        info11 = JsonUtil.objectToString(infomap.get(columnname11));
                    }


                    if (info11 != null) {
                        try {

                            JSONArray jsonArray = new JSONArray(info11);
                            if (jsonArray.length() == 0) {
                                info11 = "";
                            }

                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject json = new JSONObject(jsonArray.get(j).toString());
                                // Each element must be an object with an opt key; a missing key
                                // throws JSONException, which ends the loop and keeps the text
                                // built so far.
                                stringBuffer.append(json.get("opt").toString());
                                if (j == jsonArray.length() - 1) {

                                } else {
                                    stringBuffer.append("-");
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String itemname = map.get("options");
                    Cascade cascade = new Cascade(activity, linearLayout, info11, "#333333", layoutInflater, null, isread2, isrequired11, title11, itemname, stringBuffer.toString(), info11, columnname11, "");
                    // Kept by column name so request 150 can update this cascade.
                    cascadeMap.put(columnname11, cascade);


                    break;
                case 12:
                    String title12 = map.get("columnTitle");
                    String columnname12 = map.get("columnName");

                    String required12 = map.get("required");
                    // Registration happens before the hide check. jisuanok lets this result feed
                    // other formulas, calculationlist drives input validation, and calculationinfo
                    // hands the formula to jisuan, so a hidden computed column is still
                    // recalculated into infomap.
                    jisuanok.put(columnname12, "1");
                    boolean isrequired12 = false;
                    if (required12 != null) {
                        if (required12.equals("1") && required12.equals("1")) {
                            isrequired12 = true;
                        }
                    }
                    List<String> stringList12 = new ArrayList<>();

                    String str = map.get("exprField");

                    stringList12 = JsonUtil.parserToList(str);
                    calculationlist.put(columnname12, stringList12);

                    String expr = map.get("expr");
                    expr = Utils.valueOf(expr);
                    // A formula starting with sum is left out, so jisuan never changes this
                    // column's value.
                    if (!expr.startsWith("sum")) {
                        calculationinfo.put(columnname12, expr);
                    }

                    String timeinfo = "";
                    if (infomap != null) {
                        timeinfo = Utils.valueOf(infomap.get(columnname12));
                    }
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (isHide.equals("0")) {
                            continue;
                        }
                    } else {
                    }
                    i1++;


                    Divder divder11 = new Divder(MyApplication.getContext(), linearLayout);

                    // The widget always gets false where other fields get isread2, and its hint is
                    // cleared; jisuan fills it through the Calculations map.
                    Text_custom text_custom12 = new Text_custom(activity, linearLayout, title12, timeinfo, 1, false, false, columnname12, false, true, isrequired12, "#333333");
                    text_custom12.setTexhintt("");
                    Calculations.put(columnname12, text_custom12);

                    break;
            }

        }

    }

    /**
     * Each request code updates the widget registered under the column name carried by the result
     * and stores the new value in infomap; if no widget is registered under that name, the map
     * lookup returns null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                // For request 80, the option id is stored as the value and its name is shown on
                // the matching dropdown.
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String unique = data.getStringExtra("Unique");
                infomap.put(unique, id);
                xialaliebiao.get(unique).setText(name);
            }
        } else if (requestCode == 200) {
            // Request 200 does not check resultCode. The returned list is stored as JSON text and
            // passed to the address widget registered under the returned name.
            List shequlist = (List) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String str = JsonUtil.objectToString(shequlist);
            infomap.put(name, str);
            address_customHashMap.get(name).setformlayout(str);

        } else if (requestCode == 70) {

            if (resultCode == RESULT_OK) {
                ArrayList<String> list = new ArrayList<>();
                list = data.getStringArrayListExtra("value");
                String string = data.getStringExtra("string");
                String advancednames = data.getStringExtra("advancedname");
                // For request 70, the chosen values are stored as the list object itself, not as
                // JSON text, and the widget receives the display string and the list.
                infomap.put(advancednames, list);
                AdvancedCheckboxMap.get(advancednames).setTextname(string, list);
            }

        } else if (requestCode == 150) {
            if (resultCode == RESULT_OK) {
                SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
                String columnname = data.getStringExtra("name");
                String china = data.getStringExtra("string");
                Cascade cascade = cascadeMap.get(columnname);
                cascade.setTextView(china);
                // For request 150, the widget receives the display text and a JSON copy of the
                // selection, while infomap keeps the map object for bock to serialize with the
                // rest.
                cascade.setString(JsonUtil.objectToString(serializableList.getMap()));
                infomap.put(columnname, serializableList.getMap());
            }
        }

    }

    //公式
    public void jisuan(String name, String name2) {

        // Recalculates every registered formula. name is the edited field's title, used in the
        // warning, and name2 is its column name, used to tell whether an invalid placeholder is
        // the field just edited. The whole pass repeats once per formula, so a formula that reads
        // another computed column can use the value written for that column in an earlier pass.
        for (int m = 0; m < calculationinfo.size(); m++) {

            Set<String> set1 = calculationinfo.keySet();

            for (String key : set1) {
                String expre = calculationinfo.get(key);

                // A null formula ends the whole recalculation and skips every remaining key.
                if (expre == null) {
                    return;
                }

                // Matches placeholders written as {{column}}; the name between the braces is
                // looked up in infomap.
                String jisuanbds = "\\{\\{([^}]*)\\}\\}";

                Pattern pattern = Pattern.compile(jisuanbds);
                Matcher matcher = pattern.matcher(expre);
                int ic = 1;
                while (matcher.find()) {
                    String beizhailddsifs = matcher.group();
                    String biaodashiiinfo = beizhailddsifs.replace("{{", "");
                    biaodashiiinfo = biaodashiiinfo.replace("}}", "");

                    String info = Utils.valueOf(infomap.get(biaodashiiinfo));

                    // Missing or empty values count as 0, so an empty field in "{{a}}*2" gives
                    // "0*2".
                    if (info == null || info.equals("")) {
                        info = "0";

                    }
                    if (info != null && !info.equals("")) {
                        // Only numeric values of columns in jisuanok are substituted. Anything
                        // else sets ic to 0, so this formula is not evaluated on this pass, and if
                        // the bad placeholder is the field just edited, message 13 warns with its
                        // title.
                        if (isNumeric(info) && jisuanok.containsKey(biaodashiiinfo)) {
                            expre = expre.replace("{{" + biaodashiiinfo + "}}", info);
                        } else {
                            ic = 0;
                            if (name2.equals(biaodashiiinfo)) {
                                if (!info.equals("")) {
                                    Message message = new Message();
                                    message.what = 13;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", name);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                        }

                    }

                }

                if (ic == 1) {
                    try {
                        // After substitution, a formula that is just a number, such as "{{a}}"
                        // with a = 7, is stored unchanged. Anything else is evaluated and
                        // formatted to two decimals, so "2+3.5" becomes "5.50".
                        if (!isNumeric(expre)) {

                            double s = Calculator.conversion(expre);
                            expre = String.format("%.2f", s);
                        }

                        // The result is stored even for hidden computed columns, which have no
                        // widget in Calculations.
                        infomap.put(key, expre);
                        Text_custom text_custom = Calculations.get(key);

                        if (text_custom != null) {
                            text_custom.setText(expre);
                        }
                    } catch (IllegalArgumentException e) {
                        // An evaluation error leaves the old value in infomap and posts message 14
                        // for the toast.
                        handler.sendEmptyMessage(14);
                    }
                }

            }

        }

    }

    /**
     * Accepts unsigned digit strings with at most one dot after the first character. Appending "0"
     * keeps a trailing dot from losing its second part in split, so "12." becomes "12.0" and
     * passes, and "12.5" becomes "12.50", drops its dot and matches. ".5", "-3" and "1.2.3" fail.
     * The pattern uses *, so the empty string passes.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {//判断是否有小数点
            str = str + "0";
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }
    }


    /**
     * Builds the single day picker shared by all date fields, opening on the current date and
     * limited to the fixed start and end bounds below.
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        String starttime = "2000-12-12 00:00:00";
        String[] startstrings = starttime.split("\\-");
        // For the start bound, year and day come from the fixed string and the month is reduced by
        // one because Calendar months count from 0. Only the first two characters of the day part
        // are kept, which drops the time.
        startDate.set(Integer.parseInt(startstrings[0]), Integer.parseInt(startstrings[1]) - 1, Integer.parseInt(startstrings[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // For the end bound, month index 11 is the last month of the year.
        endDate.set(2100, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the chosen day, as yyyy-MM-dd, to the widget and to the infomap entry of
                // the column named by timetags.
                for (String table : dates.keySet()
                        ) {
                    if (timetags.equals(table)) {
                        Drop_down_custom dates1 = dates.get(table);
                        dates1.setText(getTime(date));
                        infomap.put(timetags, getTime(date));

                        infomap.put(timetags, getTime(date));
                    }
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Uses a day-only format to match the YEAR_MONTH_DAY picker; hours and minutes are dropped.
     */
    private String getTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Removes the registration made with ActivityColleror in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);

    }

    /**
     * Only the first back press, not an auto-repeat, starts the save; the key is then passed on to
     * the default handling without waiting for the request.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            bock();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Bound to the back area. It starts the save and finishes at once, while the post still runs
     * on its own thread.
     */
    public void onViewClicked() {
        bock();
        finish();
    }

    /**
     * Posts the whole infomap as JSON to the update endpoint, then posts a Noticenworkorder with
     * type 28 and advancedname on EventBus. The event is sent once the post call returns whatever
     * RESULT holds, so the event alone does not show whether the save succeeded.
     */
    private void bock() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The query carries the login identity, table, row and column; the form values
                // travel only in the JSON body.
                String url = APIddress.GONGDAN + APIddress.UPDATABIAOWEI + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&table_name_id=" + taleid + "&ticket_id=" + rowId + "&columnId=" + columnId;
                String str = JsonUtil.objectToString(infomap);
                String RESULT = RequsetManagerApp.getInstance().post(url, str);
                // the full url carries the pass phrase, so only the endpoint is printed
                System.out.println("表尾保存==" + APIddress.GONGDAN + APIddress.UPDATABIAOWEI);
                Noticenworkorder activityWorkordersave = new Noticenworkorder();
                activityWorkordersave.setType(28);
                activityWorkordersave.setColumnName(advancedname);
                EventBus.getDefault().post(activityWorkordersave);
                System.out.println(RESULT);
            }
        }).start();
    }


    /**
     * Returns true only when an input method manager exists and reports that it hid the keyboard
     * for v's window.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * On a press outside the focused EditText, hides the keyboard. When hiding actually happened
     * the touch is consumed, so that tap only closes the keyboard and does not reach the view
     * underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {

                if (hideInputMethod(this, view)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the EditText's bounds in window coordinates. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. A null or non-EditText focus
     * returns false, which leaves the keyboard alone.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
