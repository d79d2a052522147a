/*
 * Builds an editable form for one asset record from column definitions cached in shared
 * preferences, and lets the user add that record. onCreate reads the intent extras: initial values
 * in infomap, the column's edit and enable flags, and the row ids. initView copies infomap into
 * formData and calls createLayout, which creates one custom widget per visible column type and
 * files it in a per-type map keyed by column name. Widget callbacks, onActivityResult branches and
 * EventBus attachment events keep formData (and usually infomap) current, and edits to number,
 * decimal or text fields rerun jisuan to refresh calculated fields. The add button runs
 * required(), which either scrolls to the first empty required field or lets submit() post
 * formData as a ZichanAddEvent and close the screen. A soft-keyboard listener shows a popup whose
 * scan button asks for permissions and can write the scanned text into a text field.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the keyboard listener so keyBoardShow and keyBoardHide can place and remove the scan
 * popup, and the click listener so onClick can handle both the back view and the add button.
 */
public class AssetAdditionDetails extends BaseActivity implements View.OnClickListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {

    private Activity activity;
    /**
     * Display height in pixels, read once in initView; setScrollview uses it to choose between a
     * fixed 150 px offset and a proportional one.
     */
    private int wimdowheight;
    /**
     * Working copy of the record that is sent out on submit. It starts as a full copy of infomap
     * plus columnId, so untouched columns still go out. Depending on column type a value may be a
     * string, a list of files, a list of keys or a cascade map.
     */
    private Map<String, Object> formData = new HashMap<>();
    private ScrollView scrollview;
    LinearLayout linearLayout;
    private View goback;
    private Button button_sele;
    private LayoutInflater layoutInflater;
    /**
     * Dropdown widgets keyed by column name; result code 80 looks a widget up here to show the
     * chosen name, and setScrollview checks this map first.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Attachment widgets keyed by column name; used by result code 200, by the EventBus attachment
     * events and by onResume to refresh each one.
     */
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private AlertDialog dialog;
    private ImageView digimage;
    private ProgressBar digpro;
    private TextView statusText;
    private View status_bar;
    /**
     * Index passed in by the caller; it is only handed back in the result bundle built by
     * m_handler message 2.
     */
    private int position;
    /**
     * Date widgets keyed by column name; the single shared picker finds its target here by
     * matching timetags.
     */
    Map<String, DateSelected> dates = new HashMap<>();
    /**
     * 时间
     */
    private TimePickerView pvTime;
    /**
     * Column name of the date widget that last opened the picker. Each date callback sets it
     * before calling pvTime.show, so onTimeSelect writes into the right field.
     */
    private String timetags;
    private boolean laiyuan;
    /**
     * Overwritten in onCreate by ticket_create_unique_id when that extra is non-empty; submit
     * stores the final value under "ticket_id".
     */
    private String rowId;
    /**
     * Column name carried by the Noticenworkorder type 3 event that m_handler posts on message 4.
     */
    private String advancedname;
    private boolean isread;
    private boolean isnew;
    private String ticket_create_unique_id;
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private String columnId;
    private String assetTableVal;
    //计算字段
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Display widgets of calculated fields that are not hidden; jisuan writes each new result into
     * the matching entry when one exists.
     */
    private Map<String, Text_custom> Calculations = new HashMap<>();
    /**
     * Calculated column name mapped to the columns listed in its exprField. Number, decimal and
     * text callbacks scan these lists to decide whether the edited value must pass the numeric
     * check.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();

    private Map<String, Cascade> cascadeMap = new HashMap<>();//多级
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    /**
     * Keys are added before the hide check, so hidden number, decimal, text and calculated columns
     * still count as numeric inputs. A calculated column can therefore feed another calculated
     * column.
     */
    private Map<String, String> jisuanok = new HashMap<>();//用来存放参加计算的Text_custom 的Unique对象

    /**
     * Set by EventBus type 11 and read by type 10, so an attachment add is applied to the column
     * named by the most recent type 11 event.
     */
    private String FuJianColumnName;
    private WorkImagLog workImagLog;
    /**
     * Filled on the worker thread started for result 402 and read by handler message 100. That
     * message is sent only after the loop ends, so the upload sees the complete list.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Folder that receives the compressed, watermarked copies of picked images; result 402 creates
     * it with mkdir when it does not exist.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    /**
     * Number, decimal, text and multiline widgets keyed by column name. The scan result writes
     * into an entry here, and setScrollview searches this map second.
     */
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    /**
     * Per-column flags taken from the intent: createLayout reads "edit" and submit reads "enable".
     * Both are unboxed directly, so the extra must hold an entry for columnId with both keys.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = AssetAdditionDetails.this;
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_asset_addition_details);
        ActivityColleror.addActivitymain(this);
        //注册事件订阅者
        EventBus.getDefault().register(this);
        //设置输入法监听
        SoftKeyBoardListener2.setListener(this, this);
        // Column definitions come from a JSON list cached under "zichanbiao". A null parse result
        // becomes an empty list, which renders a form with no fields.
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
        String string = prefs.getString("zichanbiao", "");
        listmap = JsonUtil.parser(string, listmap.getClass());//列表
        if (listmap == null) {
            listmap = new ArrayList<>();
        }
        // initView copies infomap and createLayout reads it for every column, so the caller must
        // supply this extra.
        infomap = (Map<String, Object>) getIntent().getSerializableExtra("infomap");//信息
        position = getIntent().getIntExtra("position", 0);
        assetTableVal = getIntent().getStringExtra("tableId");//id
        laiyuan = getIntent().getBooleanExtra("laiyuan", false);
        rowId = getIntent().getStringExtra("rowId");//ticket_id
        advancedname = getIntent().getStringExtra("advancedname");
        // Defaults to true when the caller passes nothing, while isnew defaults to false.
        isread = getIntent().getBooleanExtra("isread", true);
        isnew = getIntent().getBooleanExtra("isnew", false);//是否是新建资产添加的默认都位false
        columnId = getIntent().getStringExtra("columnId");
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");//ticket_create_unique_id
        assetAttribute = (Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        if (ticket_create_unique_id != null && !ticket_create_unique_id.equals("")) {//外部新增的带工单id
            rowId = ticket_create_unique_id;
        }
        layoutInflater = getLayoutInflater();
        workImagLog = new WorkImagLog(activity, false);
        // Runs after every field above is assigned, so listmap, infomap, columnId and
        // assetAttribute are already set for initView and createLayout.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        // getHeight on the default display gives the height in pixels that setScrollview later
        // compares against 2000.
        wimdowheight = wm.getDefaultDisplay().getHeight();
        // The copy means formData already holds every original value, so columns whose widget
        // never fires a callback are still submitted unchanged.
        formData.putAll((Map<? extends String, ?>) infomap);
        formData.put("columnId", columnId);
        //获取view
        scrollview = findViewById(R.id.scrollview);
        // Every field widget and divider that createLayout builds is added to this container.
        linearLayout = (LinearLayout) findView(R.id.workorderlayout);
        goback = findViewById(R.id.goback);
        button_sele = (Button) findView(R.id.button_sele);
        //点击监听
        goback.setOnClickListener(this);
        button_sele.setOnClickListener(this);
        //init time picker
        initTimePicker();
        //创建主界面
        createLayout();
    }

    /**
     * Walks listmap in order and builds one widget per column according to columnType, skipping
     * columns whose isHide is "0". Each widget is registered in the map for its type so that
     * callbacks, results and scrolling can find it by column name. Types the switch does not list
     * produce nothing.
     */
    private void createLayout() {
        // 加载布局
        linearLayout.removeAllViews();
        // Counts the widgets built so far; only the dropdown case reads it, to skip the divider
        // above the form's first row.
        int order = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            // read becomes true only when readOnly is "0" and the column's edit flag is true. Most
            // widgets receive it as their editable flag, but the owner and calculated cases pass
            // false instead.
            boolean read = map.get("readOnly").equals("0");
            if (!assetAttribute.get(columnId).get("edit")) {
                read =false;
            }
            switch (map.get("columnType")) {
                case "下拉列表": {
                    // isHide "0" means the column gets no widget. required() validates only
                    // columns whose isHide is "1", so hidden columns and columns without the key
                    // are never flagged as missing.
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    if (order != 0) {
                        new Divder(AssetAdditionDetails.this, linearLayout);
                    }

                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String columnTitle1 = "";
                    // A LinkedHashMap keeps the options in JSON order. If the options string is
                    // not valid JSON the map stays empty and no label can match.
                    Map<String, String> hashMap = new LinkedHashMap<>();
                    String options = map.get("options");
                    String substring = options;
                    try {
                        JSONObject jsonObject = new JSONObject(substring);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String s = jsonObject.get(key).toString();
                            hashMap.put(key, s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Looks up the label for the stored key. With options {"1":"A","2":"B"}, a
                    // stored "2" yields "B", while a stored "9" leaves the label empty.
                    String valueOf = Utils.valueOf(infomap.get(columnName));
                    Iterator<String> it = hashMap.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key.equals(valueOf)) {
                            columnTitle1 = hashMap.get(key);
                        }
                    }
                    // When no option matches the stored key, the value is cleared in both infomap
                    // and formData so an unmatched key is not submitted.
                    if (columnTitle1.equals("")) {
                        infomap.put(columnName, "");
                        formData.put(columnName, "");
                    }

                    Work_xiala expxecom = new Work_xiala(AssetAdditionDetails.this, linearLayout, columnTitle, columnTitle1, columnName, read, false, aBoolean, "#333333", options, null, "");

                    // Registered so that result code 80 can set the chosen name and setScrollview
                    // can scroll to this row.
                    xialaliebiao.put(columnName, expxecom);//加入后面的初始化使用
                    order++;
                    break;
                }
                case "附件": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    // Unlike the dropdown case, attachments always add a divider, even when they
                    // are the first row.
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }

                    String formlayout = "";
                    List<WorkFIle> fromvalus = new ArrayList<>();
                    // The stored value is serialized to a JSON string first, because it may arrive
                    // as a string, a map or a list.
                    String s11 = JsonUtil.objectToString(infomap.get(columnName));
                    try {
                        // Two stored shapes are accepted: an object with a "files" array, whose
                        // raw array text also becomes formlayout, or a bare array of files, which
                        // leaves formlayout empty. A JSONException in either branch leaves the
                        // list empty.
                        if (s11.contains("files")) {
                            if (s11 != null) {
                                JSONObject jsonObject = new JSONObject(s11);
                                String files = jsonObject.get("files").toString();
                                formlayout = files;
                                JSONArray array = new JSONArray(files.toString());
                                fromvalus = new ArrayList<>();
                                //赋值
                                for (int p_a = 0; p_a < array.length(); p_a++) {
                                    WorkFIle workFIle = JsonUtil.parser(array.get(p_a).toString(), WorkFIle.class);
                                    fromvalus.add(workFIle);
                                }
                            }
                        } else {
                            JSONArray array = new JSONArray(s11.toString());
                            fromvalus = new ArrayList<>();
                            //赋值
                            for (int p_a = 0; p_a < array.length(); p_a++) {
                                WorkFIle workFIle = JsonUtil.parser(array.get(p_a).toString(), WorkFIle.class);
                                fromvalus.add(workFIle);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    EnclosureLayout enclosureLayout = new EnclosureLayout(activity, linearLayout, layoutInflater, read, formlayout, columnTitle, columnName, null, fromvalus, false);
                    // Passes the required flag to the widget; required() itself does not check
                    // attachment columns.
                    enclosureLayout.setVis(aBoolean);//设置必填
                    enclosureLayoutHashMap.put(columnName, enclosureLayout);
                    order++;
                    break;
                }
                case "数字": {
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    // Registered as a numeric input before the hide check, so a hidden number
                    // column can still be substituted into calculations from its initial formData
                    // value.
                    jisuanok.put(columnName, "1");
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));//根据唯一标识解析到数据，这样才能找到对应的位置
                    Text_custom workEdittext = new Text_custom(AssetAdditionDetails.this, linearLayout, columnTitle, value, -1, true, false, columnName, read, true, aBoolean, "#333333");
                    workEdittext.setType(4);
                    wenbenmap.put(columnName,workEdittext);
                    // Runs when the user finishes editing. If a calculated field references this
                    // column, a non-empty non-numeric entry is rejected: the widget text reverts
                    // to the infomap value and a toast is shown. For example, "12a" is rejected,
                    // while "12" is stored in formData and triggers jisuan.
                    workEdittext.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title1, String info) {
                            Set<String> strings = calculationlist.keySet();
                            for (String jisuan : strings) {
                                List<String> strings1 = calculationlist.get(jisuan);
                                // The break ends only the scan of this one reference list, and the
                                // outer loop goes on to the next calculated field. If every match
                                // held a valid number, control falls through to the
                                // store-and-recalculate lines after the loops.
                                for (int j = 0; j < strings1.size(); j++) {
                                    if (strings1.get(j).equals(workEdittext.getName())) {
                                        // Empty input passes isNumeric, so the added empty check
                                        // sends "" to the branch that stores it and recalculates.
                                        if (isNumeric(info) && !info.equals("")) {
                                            break;
                                        }
                                        if (!info.equals("")) {//如果被引用的字段不符合数字的验证。
                                            workEdittext.setText(Utils.valueOf(infomap.get(title1)));//恢复最初的离开状态
                                            Utils.showShortToast(MyApplication.getContext(), workEdittext.gettitle() + "输入的内容不合法请重新输入");
                                        } else {
                                            formData.put(title1, info);
                                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                                        }
                                        return;
                                    }
                                }
                            }
                            // Reached when no calculated field references this column or the value
                            // is numeric; storing before jisuan matters because jisuan reads
                            // operands from formData.
                            formData.put(title1, info);
                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                        }
                    });
                    order++;
                    break;
                }
                // Same flow as the number case. The only difference is the two boolean flags
                // passed to Text_custom.
                case "小数": {
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    jisuanok.put(columnName, "1");
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));//根据唯一标识解析到数据，这样才能找到对应的位置
                    Text_custom workEdittext = new Text_custom(AssetAdditionDetails.this, linearLayout, columnTitle, value, -1, false, true, columnName, read, true, aBoolean, "#333333");
                    workEdittext.setType(4);
                    wenbenmap.put(columnName,workEdittext);
                    // Same validation as the number callback: a referenced decimal column accepts
                    // values such as "3.5" but reverts entries such as "3.5.1" or "-2", which
                    // isNumeric rejects.
                    workEdittext.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title1, String info) {
                            Set<String> strings = calculationlist.keySet();
                            for (String jisuan : strings) {
                                List<String> strings1 = calculationlist.get(jisuan);

                                for (int j = 0; j < strings1.size(); j++) {
                                    if (strings1.get(j).equals(workEdittext.getName())) {
                                        if (isNumeric(info) && !info.equals("")) {
                                            break;
                                        }
                                        if (!info.equals("")) {//如果被引用的字段不符合数字的验证。
                                            workEdittext.setText(Utils.valueOf(infomap.get(title1)));//恢复最初的离开状态
                                            Utils.showShortToast(MyApplication.getContext(), workEdittext.gettitle() + "输入的内容不合法请重新输入");
                                        } else {
                                            formData.put(title1, info);
                                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                                        }
                                        return;
                                    }
                                }
                            }
                            // Stores the accepted value and recomputes, so the calculated fields
                            // that use this decimal refresh at once.
                            formData.put(title1, info);
                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                        }
                    });
                    order++;
                    break;
                }
                case "复选框": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    // Maps the stored value to "1" for "1", "true" or ["Y"]; anything else,
                    // including "[]", an empty string and "false", shows as "0".
                    String s = Utils.valueOf(infomap.get(columnName));
                    String en = "0";
                    if (s != null && !s.equals("[]")) {
                        if (s.equals("flase")) {
                            en = "0";
                        } else if (s.equals("1") || s.equals("true") || s.equals("[\"Y\"]")) {
                            en = "1";
                        } else if (s.equals("true")) {
                            en = "1";
                        }
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    Checkbox checkbox = new Checkbox(AssetAdditionDetails.this, linearLayout, columnTitle, columnName, en, read, aBoolean, layoutInflater, "#333333");
                    Checkboxmap.put(columnName,checkbox);
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String s, String columnName) {
                            String value = "0";
                            if (s.equals("1")) {
                                value = "1";
                            }
                            formData.put(columnName, value);
                        }
                    });

                    order++;
                    break;
                }
                case "日期": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);

                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    // The stored date string is shown as is; later selections are written in
                    // yyyy-MM-dd form by getTime.
                    String s = Utils.valueOf(infomap.get(columnName));

                    DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, s, columnName, read, false, aBoolean, "");
                    dates.put(columnName, dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String x) {
                            timetags = x;
                            pvTime.show();
                        }
                    });
                    order++;
                    break;
                }
                // Multiline text is not added to jisuanok and its callback does no numeric check.
                // A calculated expression that references it therefore cannot be substituted and
                // is left unchanged.
                case "多行文本": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));
                    Text_custom text_custom = new Text_custom(AssetAdditionDetails.this, linearLayout, columnTitle, value, 1, false, false, columnName, read, true, aBoolean, "#333333");
                    text_custom.setType(4);
                    wenbenmap.put(columnName,text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title1, String info) {
                            formData.put(title1, info);
                        }
                    });
                    order++;
                    break;
                }
                // The owner field is always shown as not editable, has no callback and is not
                // added to any map. Its value reaches formData only through the initial copy, and
                // setScrollview cannot scroll to it.
                case "所属人": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));
                    Text_custom workEdittext = new Text_custom(AssetAdditionDetails.this, linearLayout, columnTitle, value, -1, false, false, columnName, false, true, aBoolean, "#333333");
                    order++;
                    break;
                }
                // Plain text behaves like the number case: it is a numeric input for jisuan, and
                // when a calculated field references it, non-numeric entries are reverted.
                case "文本": {
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    jisuanok.put(columnName, "1");
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));//根据唯一标识解析到数据，这样才能找到对应的位置
                    Text_custom workEdittext = new Text_custom(AssetAdditionDetails.this, linearLayout, columnTitle, value, -1, false, false, columnName, read, true, aBoolean, "#333333");
                    workEdittext.setType(4);
                    wenbenmap.put(columnName,workEdittext);
                    // Same validation as the number callback, so a text column used in a formula
                    // accepts only digits with at most one inner decimal point.
                    workEdittext.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title1, String info) {
                            Set<String> strings = calculationlist.keySet();
                            for (String jisuan : strings) {
                                List<String> strings1 = calculationlist.get(jisuan);
                                for (int j = 0; j < strings1.size(); j++) {
                                    if (strings1.get(j).equals(workEdittext.getName())) {
                                        if (isNumeric(info) && !info.equals("")) {
                                            break;
                                        }
                                        if (!info.equals("")) {//如果被引用的字段不符合数字的验证。
                                            workEdittext.setText(Utils.valueOf(infomap.get(title1)));//恢复最初的离开状态
                                            Utils.showShortToast(MyApplication.getContext(), workEdittext.gettitle() + "输入的内容不合法请重新输入");
                                        } else {
                                            formData.put(title1, info);
                                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                                        }
                                        return;
                                    }
                                }
                            }

                            formData.put(title1, info);
                            jisuan(workEdittext.gettitle(), workEdittext.getName());
                        }
                    });
                    order++;
                    break;
                }
                case "评星": {//星星
                    // Counted before the hide check, unlike most cases; order only matters for the
                    // dropdown divider.
                    order++;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String extraData = map.get("extraData");
                    Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                    int Star = 0;
                    //星星等级
                    if (xingxing != null && xingxing.type != null && !xingxing.type.equals("")) {
                        Star = Integer.parseInt(xingxing.type);
                        if (Star == 1) { //说明三星
                            Star = 3;
                        } else if (Star == 2) {//说明五星
                            Star = 5;
                        }
                    }
                    String s = Utils.valueOf(infomap.get(columnName));
                    if (s == null || s.equals("")) {
                        s = "0";
                    }
                    // A stored value that does not parse as an int shows 0 selected stars instead
                    // of failing; an empty value is turned into "0" just above.
                    int dland = 0;
                    try {
                        dland = Integer.parseInt(s);
                    } catch (Exception e) {

                    }
                    WuXingCustom xing = new WuXingCustom(AssetAdditionDetails.this, linearLayout, columnTitle, columnName, "", read, dland, Star, layoutInflater, aBoolean, "#333333");
                    xing.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String columnName, int info) {
                            // The star count is stored as a string, for example 4 becomes "4".
                            formData.put(columnName, info + "");
                        }
                    });
                    // Kept so that setScrollview can reach this row when a required check names
                    // it.
                    wuXingCustomHashMap.put(columnName, xing);//暂时存下来
                    break;
                }

                case "验证码": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    // Counted only when the column is visible, unlike the rating case above.
                    order++;
                    new Divder(AssetAdditionDetails.this, linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    String value = Utils.valueOf(infomap.get(columnName));
                    boolean code_vry = false;
                    // The stored value is parsed as a WorkCode: its code is shown, and a non-null
                    // vrycode marks it as verified. A value that does not parse shows an empty
                    // code.
                    WorkCode workCode = JsonUtil.parser(value, WorkCode.class);
                    if (workCode != null) {
                        value = workCode.code;
                        if (workCode.vrycode == null) {
                            code_vry = false;
                        } else {
                            code_vry = true;
                        }
                    } else {
                        value = "";
                    }
                    Code code = new Code(AssetAdditionDetails.this, linearLayout, columnTitle, columnName, read, value, code_vry, aBoolean, "#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String reg_unique_id, String info) {
                            formData.put(reg_unique_id, info);
                        }
                    });
                    break;
                }

                // Regular-expression columns get no widget; they only advance the order counter.
                case "正则表达式": {
                    order++;
                    break;
                }
                case "计算字段": {
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    // The expression and its reference list are registered before the hide check,
                    // so hidden calculated fields are still recomputed into formData by jisuan.
                    jisuanok.put(columnName, "1");

                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    ArrayList<String> strings1 = new ArrayList<>();
                    // exprField holds the columns this formula reads; the edit callbacks use this
                    // list to know which inputs need the numeric check.
                    ArrayList<String> strings = JsonUtil.parserToList(map.get("exprField"));
                    calculationlist.put(columnName, strings);
                    String expr = Utils.valueOf(map.get("expr"));
                    calculationinfo.put(columnName, expr);
                    String value = Utils.valueOf(infomap.get(columnName));
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    order++;
                    new Divder(MyApplication.getContext(), linearLayout);

                    // Calculated fields are always shown as not editable, and jisuan writes their
                    // value.
                    Text_custom workEdittext = new Text_custom(activity, linearLayout, columnTitle, value, 1, false, false, columnName, false, true, aBoolean, "#333333");
                    workEdittext.setTexhintt("");
                    Calculations.put(columnName, workEdittext);
                    break;
                }

                case "级联": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    order++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    // Joins the "opt" of each stored level with "-": [{"opt":"A"},{"opt":"B"}]
                    // becomes "A-B". An empty array also clears the raw string passed to the
                    // widget.
                    StringBuffer xx = new StringBuffer();
                    String string = JsonUtil.objectToString(infomap.get(columnName));
                    try {
                        if (string != null) {
                            JSONArray jsonArray = new JSONArray(string);
                            if (jsonArray.length() == 0) {
                                string = "";
                            }
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(z).toString());
                                String opt = jsonObject.get("opt").toString();
                                xx.append(opt);
                                if (z != jsonArray.length() - 1) {
                                    xx.append("-");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String options = map.get("options");
                    // Receives both the raw JSON and the joined label; result code 150 later
                    // updates both through setTextView and setString.
                    Cascade cascade = new Cascade(AssetAdditionDetails.this, linearLayout, string, "#333333", layoutInflater, null, read, aBoolean, columnTitle, options, xx.toString(), string, columnName, "");

                    cascadeMap.put(columnName, cascade);
                    break;
                }
                case "高级复选框": {
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        break;
                    }
                    order++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean aBoolean = false;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        aBoolean = true;
                    }
                    Map<String, String> hashMap = new LinkedHashMap<>();
                    String options = map.get("options");
                    String substring = options;
                    if (substring != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(substring);
                            // Builds an inverted map from label to key. If two keys share a label,
                            // the later key wins.
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String s = jsonObject.get(key).toString();
                                hashMap.put(s, key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options = "";
                    }
                    // The stored value is expected to be a JSON array of option keys; a null value
                    // becomes "", which fails to parse, so nothing is selected.
                    String value = JsonUtil.objectToString(infomap.get(columnName));
                    if (value == null) {
                        value = "";
                    }
                    StringBuffer buffer = new StringBuffer();
                    try {
                        JSONArray jsonArray = new JSONArray(value);

                        // For each selected key, finds its label and appends it. With options
                        // {"k1":"Red","k2":"Blue"} and value ["k2","k1"] the text becomes
                        // "Blue\nRed". The newline is left off only after the last array element.
                        for (int f = 0; f < jsonArray.length(); f++) {
                            Iterator it1 = hashMap.keySet().iterator();
                            while (it1.hasNext()) {
                                String key = (String) it1.next();
                                if (hashMap.get(key).equals(jsonArray.get(f).toString())) {
                                    if (f == jsonArray.length() - 1) {
                                        buffer.append(key);
                                    } else {
                                        buffer.append(key).append("\n");

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The same value is also parsed into a list for the widget, and result code 70
                    // later replaces it through setTextname.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(AssetAdditionDetails.this, linearLayout, columnTitle, aBoolean, "#333333", layoutInflater, read, buffer.toString(), columnName, null, options, JsonUtil.parserToList(value), "");
                    AdvancedCheckboxMap.put(columnName, advancedCheckbox);
                    break;
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == RESULT_OK) {
            // The picker returns the option id, its display name and the column under "Unique";
            // the id is stored and only the name is shown.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String column = data.getStringExtra("Unique");
            infomap.put(column, id);
            formData.put(column, id);

            Work_xiala workContacts = xialaliebiao.get(column);
            workContacts.setText(name);

        } else if (requestCode == 200 && data != null) {
            // This branch checks only that data is present, not the result code. infomap keeps a
            // JSON string of the files while formData keeps the list itself.
            List<WorkFIle> info = (List<WorkFIle>) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            infomap.put(name, JsonUtil.objectToString(info));
            formData.put(name, info);

            EnclosureLayout workForm = enclosureLayoutHashMap.get(name);
            workForm.setformlayout(JsonUtil.objectToString(info));
            workForm.refRecycle(info);

        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            //获取高级复选资产
            ArrayList<String> value = data.getStringArrayListExtra("value");
            String title = data.getStringExtra("string");
            String name = data.getStringExtra("advancedname");
            // The selected keys are stored as a list in both maps, and the widget gets the display
            // title along with them.
            infomap.put(name, value);
            formData.put(name, value);
            AdvancedCheckboxMap.get(name).setTextname(title, value);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            SerializableList info = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String string = data.getStringExtra("string");

            // The widget is updated with the display string and the serialized map, while both
            // maps store the map object itself.
            Cascade cascade = cascadeMap.get(name);
            cascade.setTextView(string);
            cascade.setString(JsonUtil.objectToString(info.getMap()));

            infomap.put(name, info.getMap());
            formData.put(name, info.getMap());

        } else if (requestCode == 402 && resultCode == RESULT_OK && data != null) {
            // 获取返回的图片列表
            pathList.clear();
            // isRaw chooses between decoding the full image and a scaled copy. The dialog is shown
            // before the worker starts so it stays up during compression.
            List<MediaFile> selected = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean isRaw = data.getBooleanExtra("original", false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            // Decoding, drawing and writing files run off the main thread. The upload is handed to
            // the main thread through handler message 100 only after every image has been
            // processed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    for (int i = 0; i < selected.size(); i++) {
                        String s = selected.get(i).getPath();
                        // Paths that Utils.imgLocation accepts are passed through untouched,
                        // without decoding, watermarking or copying.
                        if (Utils.imgLocation(s)) {
                            pathList.add(selected.get(i).getPath());
                            continue;
                        }
                        String file = System.currentTimeMillis() + ".jpg";
                        if (isRaw) {
                            bitmap = BitmapFactory.decodeFile(selected.get(i).getPath());//根据路径解析
                        } else {
                            // Scaled so that neither side exceeds 1200 px; a path that decodes to
                            // null is skipped and not added to pathList.
                            bitmap = ImageUtil.ratio(selected.get(i).getPath(), 1200, 1200);//长宽不允许超过1200
                        }
                        if (bitmap != null) {
                            // Draws a caption in the bottom-right corner, 15 size, white, offset 5
                            // and 5.
                            bitmap = ImageUtilpint.drawTextToRightBottom(activity, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                        } else {
                            continue;
                        }
                        // mkdir creates only the last folder level; the file is named from the
                        // current time in milliseconds with a .jpg suffix.
                        File file_path = new File(SDPATH);
                        if (!file_path.exists()) {
                            file_path.mkdir();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(new File(SDPATH, file));
                            // Saved as JPEG at quality 95. If opening or writing the stream fails,
                            // the error is printed, yet the path is still added below.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        pathList.add(SDPATH + "/" + file);
                        // The bitmap is recycled only after it has been written, so its memory is
                        // freed before the next image is decoded.
                        bitmap.recycle();
                    }
                    handler.sendEmptyMessage(100);
                }
            }).start();
        } else if (resultCode == 11 && requestCode == 403) {
            //获取返回的照片路径
            String path = data.getStringExtra("imagePath");
            //解析成bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            //给照片加入时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The capture time is formatted as yyyy-MM-dd HH:mm:ss and drawn first at vertical
            // offset 25.
            String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            //调用添加时间水印操作
            Bitmap bitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, format, 15, Color.WHITE, 5, 25);
            //根据定位信息给照片加上定位信息
            bitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            // Three captions are stacked from the bottom up: time at offset 25, address at 15,
            // coordinates at 5.
            Bitmap bitmap3 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            // The saved copy keeps the original file name, taken from the last path segment.
            String[] split = path.split("/");
            String filename = split[split.length - 1];
            // Saved at quality 90; the resulting file and its name go to workImagLog, which shows
            // the upload dialog.
            String imgpath = aldaza.com.util.ImageUtil.saveBitmap2file(bitmap3, filename, 90);
            File file = new File(imgpath);
            long filesize = file.length();
            String s = FileUtil.FormetFileSize(filesize);
            System.out.println("fileSize:" + s);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bitmap3);

            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, filename, false, null);
        } else if (resultCode == 12 && requestCode == 403) {
            //获取返回的视频路径
            String path = data.getStringExtra("videoPath");
            // Videos are sent as recorded, with no watermark or copy.
            String[] split = path.split("/");
            String filename = split[split.length - 1];
            File file = new File(path);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, filename, false, null);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // A URI that cannot be resolved to a file path produces a toast and stops here.
            String filePathForN = Utils.getFilePathForN(MyApplication.getContext(), uri);
            if (filePathForN == null) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            // Image or video paths are split once more by Utils.imgLocation into pushVideo or
            // pushImage. Other supported files go to pushfile, and everything else produces an
            // unsupported-file toast.
            if (Utils.imgvido(filePathForN)) {
                if (Utils.imgLocation(filePathForN)) {
                    workImagLog.pushVideo(filePathForN);
                } else {
                    workImagLog.pushImage(filePathForN, false);
                }
            } else if (Utils.isfile(filePathForN)) {
                workImagLog.pushfile(filePathForN);
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
            }
        } else if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                String result = obj.originalValue;
                // The scanned text is written only when MainActivity.Tcctype is 4, into the text
                // widget named by MainActivity.field_name; a name not found in wenbenmap is
                // ignored.
                if (MainActivity.Tcctype == 4) {
                    Text_custom workEdittext = wenbenmap.get(MainActivity.field_name);
                    if (workEdittext != null) {
                        workEdittext.setEditText(result);
                    }
                }
            }
        }
    }

    /**
     * Request code shared by both scan launches and the matching onActivityResult branch.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;

    //计算
    public void jisuan(String title1, String uniquename) {
        // Recomputes every calculated field from formData. The outer loop repeats the full pass
        // once per calculated field so chains settle: with c1 = {{a}}*2 and c2 = {{c1}}+1, a pass
        // that handles c2 before c1 still gives c2 the new c1 on the next pass.
        for (int i_a = 0; i_a < calculationinfo.size(); i_a++) {
            for (String uniqusaddess : calculationinfo.keySet()) {
                String jisuan = calculationinfo.get(uniqusaddess);
                System.out.println(jisuan);
                // A null expression returns from the whole method, so the remaining calculated
                // fields are not updated in that call.
                if (jisuan == null) {
                    return;
                }
                // Matches each {{name}} placeholder; the text between the braces is the column
                // name looked up in formData.
                Pattern r = Pattern.compile("\\{\\{([^}]*)\\}\\}");
                Matcher m = r.matcher(jisuan);
                boolean isint = true;
                while (m.find()) {
                    String group = m.group();
                    String replace = group.replace("{{", "").replace("}}", "");
                    // Empty operands count as zero: with formula {{a}}+{{b}}, a = "3" and b = "",
                    // the text becomes "3+0".
                    String value = Utils.valueOf1(formData.get(replace));
                    if (value.equals("")) {
                        value = "0";
                    }
                    //只替换数字且参与计算的字段
                    if (value != null && !value.equals("") && isNumeric(value) && jisuanok.containsKey(replace)) {
                        // Replaces every occurrence of this placeholder at once, so a column used
                        // twice is substituted on its first match.
                        jisuan = jisuan.replace("{{" + replace + "}}", value);
                        continue;
                    }

                    // The placeholder could not be substituted, because the value is not numeric
                    // or the column is not in jisuanok. If it is the field just edited, message 13
                    // is posted; either way this formula is skipped.
                    if (uniquename.equals(replace) && !value.equals("")) {
                        Message message = new Message();
                        message.what = 13;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title1);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    isint = false;
                }
                // Only a formula whose placeholders were all replaced is evaluated; otherwise the
                // stored result and the display keep their previous values.
                if (isint) {
                    try {
                        // A plain number is stored as is, for example "{{a}}" with a = "5" gives
                        // "5". Anything else is evaluated and formatted to two decimals, so "3+0"
                        // gives "3.00".
                        if (!isNumeric(jisuan)) {
                            double compute = Calculator.conversion(jisuan);
                            jisuan = String.format("%.2f", compute);
                        }
                        // Storing the result in formData lets later passes use it as an operand in
                        // other formulas.
                        formData.put(uniqusaddess, jisuan);

                        Text_custom textCustom = Calculations.get(uniqusaddess);
                        if (textCustom != null) {
                            textCustom.setText(jisuan);
                        }

                    } catch (IllegalArgumentException regex) {
                        handler.sendEmptyMessage(14);

                    }

                }
            }
        }
    }


    //必填校验
    public String required() {
        // Returns the column name of the first required, visible, non-attachment column whose
        // formData value is empty, in listmap order; an empty string means everything needed is
        // filled.
        String required = "";
        for (int i_a = 0; i_a < listmap.size(); i_a++) {
            Map<String, String> stringObjectMap = listmap.get(i_a);
            String required1 = stringObjectMap.get("required");
            // Only columns explicitly marked isHide "1" are checked, so columns without the key
            // are never reported.
            if (stringObjectMap.containsKey("isHide") && stringObjectMap.get("isHide").equals("1")) {

                if ("1".equals(required1)) {
                    if (stringObjectMap.get("columnType").equals("附件")) {
                    } else {
                        // Utils.valueOf1 turns the stored value into text, and an empty result
                        // marks the field as missing.
                        String value = Utils.valueOf1(formData.get(stringObjectMap.get("columnName")));
                        if (value.equals("")) {
                            return stringObjectMap.get("columnName");
                        }
                    }
                }
            }
        }
        return required;
    }

    //走提交逻辑
    public void submit() {
        // Stops with a toast when the column's "enable" flag is false; assetAttribute must contain
        // columnId here as well.
        if(!assetAttribute.get(columnId).get("enable")){
            Utils.showShortToast(MyApplication.getContext(),"不可添加");
            return;
        }
        /*创建带进度条的dailong*/
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        // The owner fields are removed from the copy that is posted, and the ticket id is added.
        formData.remove("owner");
        formData.remove("ownerType");
        formData.put("ticket_id", rowId);
        // These views exist only after tintDialog has bound them, so the dialog call above must
        // come first.
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        statusText.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
        // After one second, message 6 closes the dialog, posts formData in a ZichanAddEvent with
        // type 3 and finishes the activity.
        m_handler.sendEmptyMessageDelayed(6, 1000);
    }

    /**
     * feature:判断字符串是否是纯数字
     */
    public static boolean isNumeric(String str) {

        // Accepts unsigned digit strings with at most one inner decimal point. "12.5" passes,
        // while ".5", "-3" and "1.2.3" fail, and the empty string passes because the pattern
        // allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        String zhengze = "";
        // A leading dot (index 0) is not treated as a decimal and falls to the else branch, where
        // the dot makes the match fail.
        if (str.indexOf(".") > 0) {//判断是否有小数点
            // The appended "0" keeps a trailing dot from producing a single split part, because
            // String.split drops trailing empty strings: "12." becomes "12.0" and passes.
            zhengze += "0";
            String lengdao = str + zhengze;
            // More than one dot fails here, before splitting.
            if (!(lengdao.indexOf(".") == lengdao.lastIndexOf("."))) {
                return false;
            }
            boolean isNum = false;
            String sss = lengdao;
            //截取第一个点, 给正则表达式判断
            String[] split = sss.split("\\.");
            if (!(split.length == 2)) {
                return false;
            }

            // With the dot removed the rest must be digits only: "12.50" becomes "1250" and
            // matches.
            lengdao = sss.replace(".", "");
            isNum = pattern.matcher(lengdao).matches();
            return isNum;
        } else {
            return pattern.matcher(str).matches();
        }
    }

    //弹出一个带进度条的模态框用来显示加载信息
    private void tintDialog(String infom) {
        // The dialog is modal and cannot be cancelled by a tap or the back key. It stays up until
        // an m_handler message dismisses it.
        View view = LayoutInflater.from(AssetAdditionDetails.this).inflate(R.layout.login_dialog, null);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(AssetAdditionDetails.this)
                .setView(view).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The width is 53 percent of the screen; for a 1080 px wide display that is 572 px.
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p);
        //点击外部是否取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        // Binds the status views used by submit and by the m_handler messages; they hold the views
        // of the most recently shown dialog.
        statusText = (TextView) view.findViewById(R.id.text2);
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        statusText.setText(infom);
    }

    //计算结果和图片压缩完成的处理
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 12 sets a calculated display and its formData value from the "next" and
            // "number" bundle entries. Message 13 only reads the bundle, 14 shows the
            // expression-error toast and 100 uploads pathList.
            if (msg.what == 12) {
                String next = msg.getData().getString("next");
                String number = msg.getData().getString("number");
                Calculations.get(next).setText(number);
                formData.put(next, number);
            } else if (msg.what == 13) {
                msg.getData().getString("next");
            } else if (msg.what == 14) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            } else if (msg.what == 100) {
                // Runs on the main thread after the compression worker has finished filling
                // pathList.
                workImagLog.shangchuan(pathList, false);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    //网络加载的上传处理
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 closes the dialog; messages 3 and 5 show a status and schedule 1, message
            // 4 shows success and schedules 2, and message 6 ends a submit.
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
                return false;
            } else if (msg.what == 2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                Bundle buddle = new Bundle();
                // The cast works only while formData is a HashMap, which is serializable.
                buddle.putSerializable("map", (Serializable) formData);
                buddle.putInt("position", position);
                intent.putExtras(buddle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (msg.what == 3) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                statusText.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 4) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                // After the success status, a Noticenworkorder of type 3 for advancedname is
                // posted, and message 2 returns the result one second later.
                statusText.setText("添加成功");
                Noticenworkorder models22 = new Noticenworkorder();
                models22.setType(3);
                models22.setColumnName(advancedname);
                EventBus.getDefault().post(models22);
                m_handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 5) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                String string = msg.getData().getString("string");
                statusText.setText(string);
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 6) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ZichanAddEvent zichanx = new ZichanAddEvent();
                zichanx.addinfo = formData;
                zichanx.type = 3;

                EventBus.getDefault().post(zichanx);
                finish();
            }
            return false;
        }
    });

    /**
     * Column definitions parsed in onCreate; each entry maps keys such as columnType, columnName,
     * columnTitle, required, readOnly, isHide, options, extraData, expr and exprField to strings.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Initial record values from the intent. Several handlers keep it in sync with formData,
     * sometimes as a JSON string where formData holds the object.
     */
    public Map<String, Object> infomap = new HashMap<>();


    //初始化data选择器
    private void initTimePicker() {
        // The picker opens on today's date; selections are limited to the start and end dates
        // below.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Split on "-" gives "2000", "12" and "12 00:00:00"; the day is the first two characters.
        // The month is reduced by one because Calendar months start at 0, so the start is 12
        // December 2000.
        String startDateString = "2000-" + "12" + "-" + "12" + " 00:00:00";
        String[] split = startDateString.split("\\-");
        startDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // Month 11 is December, so the last selectable day is 28 December 2100.
        endDate.set(2100, 11, 28);
        //时间选择器 ，自定义布局
        pvTime = new TimePickerView.Builder(AssetAdditionDetails.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the widget whose column matches timetags is updated; the date goes to the
                // widget, infomap and formData in yyyy-MM-dd form.
                Set<String> strings = dates.keySet();
                for (String key : strings) {
                    if (timetags.equals(key)) {
                        DateSelected dateSelected = dates.get(key);
                        dateSelected.setText(getTime(date));
                        infomap.put(timetags, getTime(date));
                        formData.put(timetags, getTime(date));
                    }
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(20)//滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats only the day part, for example 2024-03-05, so any time of day is dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //接收启动执行的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(final Noticenworkorder models) {
        //处理各种事件
        int type = models.getType();
        // Type 9 removes a file from the named attachment widget. Type 10 adds files to the column
        // chosen by the last type 11 event, and type 11 records that column; types 10 and 11 are
        // ignored when isWrok is true.
        if (type == 9) {//附件删除
            if (enclosureLayoutHashMap.get(models.getColumnName()) == null) {
                return;
            }
            // The widget returns the remaining files; formData keeps the list, and infomap and the
            // widget's form layout keep its JSON string.
            List<WorkFIle> remvoe = enclosureLayoutHashMap.get(models.getColumnName()).remvoe(models.getWorkFIle());
            formData.put(models.getColumnName(), remvoe);
            formData.put(models.getColumnName(), remvoe);
            infomap.put(models.getColumnName(), JsonUtil.objectToString(remvoe));
            enclosureLayoutHashMap.get(models.getColumnName()).setformlayout(JsonUtil.objectToString(remvoe));
        } else if (type == 10 && !models.isWrok()) {//附件处理 属于表单类型中的数据

            List<WorkFIle> workFIleList = models.getWorkFIleList();
            boolean file = models.isFile();
            // A type 10 event that arrives before any type 11 has no column name to look up, so
            // the order of the two events matters.
            List<WorkFIle> add = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIleList, file);
            //添加数据
            infomap.put(FuJianColumnName, JsonUtil.objectToString(add));
            formData.put(FuJianColumnName, add);
        } else if (type == 11 && !models.isWrok()) {
            FuJianColumnName = models.getColumnName();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so a finished screen no longer
        // receives attachment events.
        super.onDestroy();
        //注销事件订阅者
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * 隐藏输入法
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whether the keyboard was actually hidden; dispatchTouchEvent uses that to decide
        // whether to consume the tap.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 点击空白处隐藏键盘
     */
    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. A tap outside the focused EditText that hides the keyboard
        // is consumed, so the view underneath does not also react to it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件==》注释则不拦截点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * feature:根据触摸位置判断是隐藏哪个 软件盘
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only EditText focus is considered. The tap counts as inside only strictly within the
        // field's bounds from getLocationInWindow, so a tap on the exact edge hides the keyboard.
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
                // 点击EditText的事件， 忽略它
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {//当页面跳转到其他页面之后在返回原页面时，你想刷新的数据或者界面
        super.onResume();
        // Refreshes every attachment widget whenever the screen returns to the foreground, for
        // example after a file picker or viewer closes.
        Set<String> strings = enclosureLayoutHashMap.keySet();
        for (String uniques : strings) {
            EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(uniques);
            enclosureLayout.ref();
        }
    }
    private PopupWindow window;
    @Override
    public void keyBoardShow(int height) {
        // Any popup still showing is closed first, so repeated show callbacks do not stack popups.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        int navigationBarHeight = Utils.getNavigationBarHeight(this);
        // Adding the navigation bar height raises the popup above both the keyboard and the bar;
        // for example, 800 plus 126 gives an offset of 926.
        height = height + navigationBarHeight;
        showPopWindow(height);
    }
    @Override
    public void keyBoardHide(int height) {
        if (window != null) {
            window.dismiss();
        }
    }
    /**
     * Inflates the scan bar and shows it at the bottom, offset upward by height, keeping the
     * instance in window so the hide callback can close it.
     */
    public void showPopWindow(int height) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);
        View viewById = inflate.findViewById(R.id.saoyisao);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and ignoring outside touches, so the EditText keeps focus and the keyboard
        // stays up while the popup is visible.
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(inflate, Gravity.BOTTOM, 0, height);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideInput(AssetAdditionDetails.this);
                // Hides the keyboard and requests permissions with code 111; the scan itself
                // starts from onRequestPermissionsResult on newer systems.
                uestPermission(111, 1);
                window.dismiss();
            }
        });
    }

    public static final int CAMERA_REQ_CODE = 111;//打开相机
    public static final int DECODE = 1;

    private void uestPermission(int code, int val) {
        //如果 API level 是大于等于 23(Android 6.0) 时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Camera and external storage are requested together; the result handler starts the
            // scan only if both are granted.
            String[] qxlb = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE//用以文件模式
            };
            requestPermissions(qxlb, code);
        } else {
            // Below API 23 permissions are granted at install time, so the scan starts straight
            // away with the same options as the result handler.
            ScanUtil.startScan(AssetAdditionDetails.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        }
    }

    //得到用户权限的处理结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Expects both requested permissions in the result; a missing or denied entry returns
        // without scanning.
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only request code 111, the scan request, starts the scanner; other granted codes do
        // nothing here.
        if (requestCode == 111) {
            //调用相机扫描
            ScanUtil.startScan(AssetAdditionDetails.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
            return;
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //添加按钮
        if (id == R.id.button_sele) {
            // required() returns the first missing column name; an empty string goes to submit,
            // otherwise the form scrolls to that field.
            String necessary = required();
            if (necessary.equals("")) {
                submit();
            } else {
                setScrollview(wimdowheight, necessary);
            }
        } else if (id == R.id.goback) {
            finish();
        }
    }

    //必填以及编辑校验
    public void setScrollview(int wimdowheight, String name) {
        // Searches the widget maps in a fixed order (dropdown, text, checkbox, date, advanced
        // checkbox, cascade, rating) and scrolls to the first match. Attachment, code, owner and
        // calculated columns are in none of these maps, so the position does not change for them.
        Work_xiala work_xiala = xialaliebiao.get(name);
        if (work_xiala != null) {
            int top = work_xiala.getTop();
            // Windows shorter than 2000 px leave 150 px above the field; taller ones leave 13.2
            // percent of the height, so for 2400 px the offset is 316 and the scroll goes to top
            // minus 316.
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }
        Text_custom text_custom = wenbenmap.get(name);
        if (text_custom != null) {
            int top = text_custom.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }
        Checkbox checkbox=Checkboxmap.get(name);
        if (checkbox!=null){
            int top = checkbox.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }
        DateSelected dateSelected=dates.get(name);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }
        AdvancedCheckbox advancedCheckbox=AdvancedCheckboxMap.get(name);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        Cascade cascad = cascadeMap.get(name);
        if (cascad != null) {
            int top = cascad.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }
        // Rating rows are checked last. This block has no return of its own because nothing
        // follows it.
        WuXingCustom custom = wuXingCustomHashMap.get(name);
        if (custom != null) {
            int top = custom.getTop();
            int i1 = (int) (wimdowheight * 0.132);
            if (wimdowheight < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
        }
    }
}
