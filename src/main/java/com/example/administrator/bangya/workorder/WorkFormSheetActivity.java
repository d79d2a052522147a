/*
 * Builds an editable asset-table form at run time from column definitions saved in shared
 * preferences, fills each field from the value map passed in the intent, and returns the edited
 * values to a server or to the calling screen. createLayout walks the column list and, for each
 * columnType, adds a custom widget to linearLayout and keeps it in a map keyed by column name.
 * Widget callbacks, onActivityResult and EventBus events write changes into formValues, which
 * starts as a copy of infomap. Edits to text, decimal and number fields run jisuan, which
 * recomputes every calculated field from its {{name}} expression. The submit button first runs
 * required() and scrolls to the first empty required field; otherwise submit() posts from a worker
 * thread and reports back through m_handler.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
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
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.api.APIddress;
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
 * Implements the soft-keyboard listener so that keyBoardShow and keyBoardHide can place and remove
 * the scan popup; onCreate registers the listener.
 */
public class WorkFormSheetActivity extends BaseActivity implements SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
    /**
     * Holds the same value as the literal 111 that the popup's scan button passes to
     * uestPermission and that onRequestPermissionsResult checks before it starts the scanner.
     */
    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;
    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    RelativeLayout title1;
    LinearLayout linearLayout;
    Button buttonSele;
    private LayoutInflater layoutInflater;
    //声明一个弹出框对象
    private AlertDialog dialog;
    private Activity activity;
    /**
     * Column definitions, each a string map read by keys such as columnType, columnName,
     * columnTitle, required, readOnly, isHide, options, expr and exprField. onCreate replaces this
     * list with the parsed preference value.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Stored values per column name, taken from the intent. The picker and selection results also
     * write into it, so any later read of a field sees the newest value.
     */
    public Map<String,Object> infomap = new HashMap<>();
    //存放整个表单的数据
    private Map<String, Object> formValues = new HashMap<>();

    /**
     * Shows progress dialogs and performs the uploads for photos, videos and files that come back
     * in onActivityResult.
     */
    private WorkImagLog workImagLog;
    //下拉列表
    private Map<String ,Work_xiala> xialaliebiao = new HashMap<>();
    //图片上传
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    /**
     * The caller's index for this row. It is echoed back in the result intent (message 2) and in
     * ZichanAddEvent (message 6).
     */
    private int position;
    private String assetTableVal;
    /**
     * When true, submit requires the "edit" permission and posts to the modify endpoint with a
     * ticketInfo part. When false, it requires "enable" and posts to the add endpoint.
     */
    private boolean laiyuan;
    private String rowId;
    private String advancedname;
    private boolean isread;
    /**
     * When true, submit makes no request. It shows success and hands formValues to subscribers
     * through a ZichanAddEvent.
     */
    private boolean isnew;
    /**
     * Set by a type-11 Noticenworkorder event and read by a later type-10 event, so type 11 has to
     * arrive first for the added files to find their attachment widget.
     */
    private String  FuJianColumnName;
    private String columnId;
    private String ticket_create_unique_id;
    private String json;
    Map<String ,DateSelected> dates = new HashMap<>();
    /**
     * 时间选择控件
     */
    private TimePickerView pvTime;
    /**
     * Column name of the date widget that last opened the picker. onTimeSelect uses it to decide
     * which widget and key receive the chosen day.
     */
    private String timetags;
    private Map<String ,Checkbox> Checkboxmap = new HashMap<>();
    private Map<String ,AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();

    /**
     * These three dialog views are assigned only in tintDialog. submit's isnew path and m_handler
     * messages 3, 4 and 5 use them, so tintDialog must run before any of those.
     */
    private ImageView digimage;
    private TextView t2;
    private ProgressBar digpro;
    //存放计算字段的数据
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Holds display widgets only for visible calculated fields. jisuan still computes hidden ones
     * into formValues, but it has nothing to show them in.
     */
    private Map<String,Text_custom> Calculations = new HashMap<>();
    /**
     * Maps each calculated field to the operand names from its exprField. The text, decimal and
     * number callbacks check this map to reject non-numeric input in operands.
     */
    private Map<String ,List<String>> calculationlist = new HashMap<>();
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    private Map<String ,WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    /**
     * Names whose values jisuan may substitute into an expression: text, decimal, number and
     * calculated fields. They are added before the hide check, so hidden ones still count.
     */
    private Map<String ,String> jisuanok = new HashMap<>();
    private PopupWindow window;
    /**
     * Filled by the compression thread and read by handler message 100 on the main thread. Each
     * new pick result clears it first.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Equals the request code 1 given to ScanUtil.startScan, so scan results reach the matching
     * onActivityResult branch.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private ScrollView scrollview;
    /**
     * Default display height in pixels. setScrollview uses it to choose between a fixed and a
     * proportional scroll offset.
     */
    private int wimdowheight;
    /**
     * Per-column permission flags. createLayout and submit read "edit", and submit reads "enable",
     * for columnId, so the entry for columnId must exist with both keys.
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_work_form_sheet);
        // Binding comes after setContentView so that the generated binder can find statusBar, go,
        // goback, title1, linearLayout and buttonSele in the inflated layout.
        ButterKnife.bind(this);
        scrollview = findViewById(R.id.scrollview);
        WindowManager  wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        wimdowheight = wm.getDefaultDisplay().getHeight();
        // Pairs with unregister in onDestroy, so onReceiveMessage receives attachment events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        SoftKeyBoardListener2.setListener(this,this);
        // The column list comes as JSON from the "zichanbiao" entry of the "cascade" preferences.
        // When parsing yields null, an empty list is used, and createLayout then adds no fields.
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
        String zichanbiao = sp.getString("zichanbiao", "");
        listmap = JsonUtil.parser(zichanbiao,listmap.getClass());
        if(listmap == null)
        {
            listmap = new ArrayList<>();
        }
        // infomap has to be present in the intent, because formValues.putAll below copies it. A
        // null map makes putAll throw.
        infomap = (Map<String,Object>)getIntent().getSerializableExtra("infomap");
         position = getIntent().getIntExtra("position",0);
         assetTableVal = getIntent().getStringExtra("tableId");
         laiyuan =  getIntent().getBooleanExtra("laiyuan",false);
         rowId = getIntent().getStringExtra("rowId");
         advancedname = getIntent().getStringExtra("advancedname");
         isread = getIntent().getBooleanExtra("isread",true);
         isnew = getIntent().getBooleanExtra("isnew",false);
         columnId = getIntent().getStringExtra("columnId");
         ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");
         json = getIntent().getStringExtra("json");
         assetAttribute = (Map<String, Map<String, Boolean>>)getIntent().getSerializableExtra("assetAttribute");
        // ticket_create_unique_id must be non-null here. A non-empty value replaces rowId, which
        // submit sends as ticket_id.
        if (!ticket_create_unique_id.equals(""))
        {
            rowId = ticket_create_unique_id;
        }

         layoutInflater= getLayoutInflater();
         workImagLog = new WorkImagLog(activity,false);
         // Seeding formValues with every stored value and the columnId means fields that are never
         // touched are still submitted, and required() sees their stored values.
         formValues.putAll(infomap);
         formValues.put("columnId",columnId);
        //时间控件
        initTimePicker();
        createLayout();
    }

    /**
     * Clears linearLayout and adds one widget per column, in list order, for every type it
     * handles. Hidden columns (isHide "0") are skipped with continue, and the switch ignores
     * unknown types.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        // Counts the fields passed so far. Only the dropdown case reads it, to leave out the
        // divider in front of a dropdown that comes first.
        int wulist = 0;
        for(int i = 0; i < listmap.size() ; i++)
        {
            Map<String,String> map = listmap.get(i);
            String  readonly = map.get("readOnly");
            // readOnly "0" makes the flag true and any other value makes it false, and every
            // column must carry readOnly. A false "edit" permission for columnId then forces the
            // flag to false before it is handed to each widget.
            boolean  blreadonly = true;
            if(readonly.equals("0"))
            {
                blreadonly = true;
            }else
            {
                blreadonly = false;
            }
            if(!assetAttribute.get(columnId).get("edit"))
            {
                blreadonly = false;
            }
            switch (map.get("columnType")) {
                case "下拉列表":
                    if(map.containsKey("isHide")){
                        if(map.get("isHide").equals("0")){
                            continue;
                        }
                    }
                    if(wulist != 0)
                    {
                        Divder  divder = new Divder(this,linearLayout);
                    }
                    wulist++;
                    String biaoti = map.get("columnTitle");
                    String zindui = map.get("columnName");
                    String bitian = map.get("required");
                    boolean type = false;
                    if (bitian != null) {
                        if (bitian.equals("1")) {
                            if (bitian.equals("1")) {
                                type = true;
                            }

                        }
                    }
                    //解析下拉列表的选项
                    Map<String, String> maps = new LinkedHashMap<>();
                    String options = map.get("options");
                    try {
                        JSONObject  jsonObject = new JSONObject(options);
                        Iterator it = jsonObject.keys();
                        while(it.hasNext()){
                            String key = (String) it.next();
                            maps.put(key,jsonObject.get(key).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String info = Utils.valueOf(infomap.get(zindui));
                    String shu = "";
                    Set<String> keys0 = maps.keySet();
                    for (String key: keys0) {
                        if (key.equals(info))
                        {
                            shu = maps.get(key);
                        }
                    }
                    Work_xiala work_xiala = new Work_xiala(this,linearLayout,
                            biaoti,shu, zindui, blreadonly,false, type, "#333333", options, null, "");
                    // Keyed by column name so that the request-80 result can set the chosen label
                    // and setScrollview can find the widget.
                    xialaliebiao.put(zindui, work_xiala);
                    break;
                case "文本":
                    String titlw = map.get("columnTitle");
                    String columnnamw = map.get("columnName");
                    String bitianw = map.get("required");
                    // Registered as an operand before the hide check, so a hidden text field can
                    // still feed a calculated field from its stored value.
                    jisuanok.put(columnnamw,"1");
                    if(map.containsKey("isHide")){
                        String isHide = map.get("isHide");
                        if(isHide.equals("0")){
                            continue;
                        }
                    }
                    // Unlike the dropdown case, this type adds a divider in front of every visible
                    // field.
                    Divder  divder = new Divder(this,linearLayout);
                    boolean blbitn = false;
                    if (bitianw != null) {
                        if (bitianw.equals("1")) {
                            if (bitianw.equals("1")) {
                                blbitn = true;
                            }
                        }
                    }

                    String values = Utils.valueOf(infomap.get(columnnamw));
                    Text_custom text_custom = new Text_custom(this,
                            linearLayout, titlw,values, -1,
                            false, false,
                            columnnamw, blreadonly, true, blbitn, "#333333");
                    text_custom.setType(4);
                    wenbenmap.put(columnnamw, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String respond) {
                             // If this field is an operand of any calculated field, a non-numeric,
                             // non-empty input is rejected: the old value is restored and a toast
                             // is shown. An empty input is stored and recalculated. The
                             // break only leaves the inner loop, so each formula that uses this
                             // field is checked in turn.
                             for (String ststring : calculationlist.keySet()){
                                 List<String> list = calculationlist.get(ststring);
                                 for ( int i = 0; i < list.size() ; i++)
                                 {
                                     if (list.get(i).equals(text_custom.getName()))
                                     {
                                         if (isNumeric(respond) && !respond.equals("")){
                                             break;
                                         }
                                         if (!respond.equals(""))
                                         {
                                             text_custom.setText(Utils.valueOf(infomap.get(key)));
                                             Utils.showShortToast(MyApplication.getContext(),
                                                     text_custom.gettitle() +  "输入的内容不合法请重新输入");
                                             return;
                                         }else
                                         {
                                             formValues.put(key,respond);
                                             jisuan(text_custom.gettitle(),text_custom.getName());
                                             return;
                                         }
                                     }
                                 }
                             }
                            // Reached when no calculated field uses this field, or when the input
                            // passed the numeric check for each formula that uses it. The value is
                            // stored and every calculated field is recomputed.
                            formValues.put(key,respond);
                            jisuan(text_custom.gettitle(),text_custom.getName());
                        }
                    });
                    wulist++;
                    break;
                case "多行文本":
                    if(map.containsKey("isHide")){
                        if(map.get("isHide").equals("0")){
                            continue;
                        }
                    }
                    Divder  divder1 = new Divder(this,linearLayout);
                    String titl = map.get("columnTitle");
                    String columnnam = map.get("columnName");
                    String bitianq = map.get("required");
                    boolean blbitnq = false;
                    if (bitianq != null) {
                        if (bitianq.equals("1")) {
                            if (bitianq.equals("1")) {
                                blbitnq = true;
                            }
                        }
                    }

                    String valuess = Utils.valueOf(infomap.get(columnnam));
                    Text_custom text_custom1 = new Text_custom(this,
                            linearLayout, titl, valuess, 1, false,
                            false, columnnam, blreadonly, true, blbitnq, "#333333");
                    text_custom1.setType(4);
                    wenbenmap.put(columnnam, text_custom1);
                    text_custom1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String respond) {
                            // Multi-line text is stored as typed. It is not registered in
                            // jisuanok, so it never feeds a calculation and triggers no
                            // recalculation.
                            formValues.put(key,respond);
                        }
                    });
                    wulist++;
                    break;
                // No widget is built for this type; only the field counter advances.
                case "正则表达式":
                    wulist++;
                    break;
                case "小数":
                    String titlxo = map.get("columnTitle");
                    String columnnamxo = map.get("columnName");
                    String bitianxo = map.get("required");
                    jisuanok.put(columnnamxo,"1");
                    if(map.containsKey("isHide")){
                        if(map.get("isHide").equals("0")){
                            continue;
                        }
                    }
                    Divder  divder2 = new Divder(this,linearLayout);
                    boolean blbitnxo = false;
                    if (bitianxo != null) {
                        if (bitianxo.equals("1")) {
                            if (bitianxo.equals("1")) {
                                blbitnxo = true;
                            }
                        }
                    }

                    String valuesxo = Utils.valueOf(infomap.get(columnnamxo));
                    Text_custom text_customxo = new Text_custom(this,
                            linearLayout, titlxo, valuesxo, -1, false,
                            true, columnnamxo, blreadonly, true, blbitnxo, "#333333");
                    text_customxo.setType(4);
                    wenbenmap.put(columnnamxo,text_customxo);
                    // Uses the same operand check as the text field: non-numeric, non-empty input
                    // is rolled back to the stored value with a toast, and other input is stored
                    // and recalculated.
                    text_customxo.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String respond) {
                            for (String ststring : calculationlist.keySet()){
                                List<String> list = calculationlist.get(ststring);
                                for ( int i = 0; i < list.size() ; i++)
                                {
                                    if (list.get(i).equals(text_customxo.getName()))
                                    {
                                        if (isNumeric(respond) && !respond.equals("")){
                                            break;
                                        }
                                        if (!respond.equals(""))
                                        {
                                            text_customxo.setText(Utils.valueOf(infomap.get(key)));
                                            Utils.showShortToast(MyApplication.getContext(),
                                                    text_customxo.gettitle() +  "输入的内容不合法请重新输入");
                                            return;
                                        }else
                                        {
                                            formValues.put(key,respond);
                                            jisuan(text_customxo.gettitle(),text_customxo.getName());
                                            return;
                                        }
                                    }
                                }
                            }
                            formValues.put(key,respond);
                            jisuan(text_customxo.gettitle(),text_customxo.getName());
                        }
                    });
                    wulist++;
                    break;
                case "数字":
                    String titlxs = map.get("columnTitle");
                    String columnnamxs = map.get("columnName");
                    String bitianxs = map.get("required");
                    jisuanok.put(columnnamxs,"1");
                    if(map.containsKey("isHide")){
                        if(map.get("isHide").equals("0")){
                            continue;
                        }
                    }
                    Divder  divder3 = new Divder(this,linearLayout);
                    boolean blbitnxs = false;
                    if (bitianxs != null) {
                        if (bitianxs.equals("1")) {
                            if (bitianxs.equals("1")) {
                                blbitnxs = true;
                            }
                        }
                    }

                    String valuesxs = Utils.valueOf(infomap.get(columnnamxs));
                    Text_custom text_customxs = new Text_custom(this,
                            linearLayout, titlxs, valuesxs, -1, true,
                            false, columnnamxs, blreadonly, true, blbitnxs, "#333333");
                    text_customxs.setType(4);
                    wenbenmap.put(columnnamxs,text_customxs);
                    // Uses the same operand check and recalculation as the text and decimal
                    // fields.
                    text_customxs.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String respond) {
                            for (String ststring : calculationlist.keySet()){
                                List<String> list = calculationlist.get(ststring);
                                for ( int i = 0; i < list.size() ; i++)
                                {
                                    if (list.get(i).equals(text_customxs.getName()))
                                    {
                                        if (isNumeric(respond) && !respond.equals("")){
                                            break;
                                        }
                                        if (!respond.equals(""))
                                        {
                                            text_customxs.setText(Utils.valueOf(infomap.get(key)));
                                            Utils.showShortToast(MyApplication.getContext(),
                                                    text_customxs.gettitle() +  "输入的内容不合法请重新输入");
                                            return;
                                        }else
                                        {
                                            formValues.put(key,respond);
                                            jisuan(text_customxs.gettitle(),text_customxs.getName());
                                            return;
                                        }
                                    }
                                }
                            }
                            formValues.put(key,respond);
                            jisuan(text_customxs.gettitle(),text_customxs.getName());
                        }
                    });
                    wulist++;
                    break;
                case "复选框":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    String titlxf = map.get("columnTitle");
                    String columnnamxf = map.get("columnName");
                    String bitianxf = map.get("required");
                    boolean blockecked = false;
                    if (bitianxf != null) {
                        if (bitianxf.equals("1")) {
                            if (bitianxf.equals("1")) {
                                blockecked = true;
                            }
                        }
                    }

                    String valuesxf = Utils.valueOf(infomap.get(columnnamxf));
                    // Converts the stored value to the "1"/"0" state that the widget expects: "1",
                    // "true" and ["Y"] give "1", while "[]", "flase" and anything else give "0".
                    String checked = "0";
                    if (valuesxf != null) {
                       if (valuesxf.equals("[]")||valuesxf.equals("flase")) {
                            checked = "0";
                        } else if (valuesxf.equals("1") || valuesxf.equals("true") || valuesxf.equals("[\"Y\"]")||valuesxf.equals("true")) {
                            checked = "1";
                        } else {
                            checked = "0";
                        }
                    }
                    Divder  divder4 = new Divder(this,linearLayout);
                    Checkbox checkbox = new Checkbox(this, linearLayout,
                            titlxf, columnnamxf, checked, blreadonly, blockecked,
                            layoutInflater, "#333333");
                    Checkboxmap.put(columnnamxf,checkbox);
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String respond, String huif) {
                            // Stores the checkbox as "1" only when the widget reports "1"; every
                            // other report is stored as "0".
                            String value = "0";
                            if (respond.equals("1")) {
                                value = "1";
                            } else if (respond.equals("0")) {
                                value = "0";
                            } else {
                                value = "0";
                            }
                            formValues.put(huif, value);
                        }
                    });
                    wulist++;
                    break;
                case "日期":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Divder  divder5 = new Divder(this,linearLayout);
                    String titlrq = map.get("columnTitle");
                    String columnnamerq = map.get("columnName");
                    String bitianrq = map.get("required");
                    boolean blbitnrq = false;
                    if (bitianrq != null) {
                        if (bitianrq.equals("1")) {
                            if (bitianrq.equals("1")) {
                                blbitnrq = true;
                            }
                        }
                    }

                    String tiemtis = Utils.valueOf(infomap.get(columnnamerq));
                    DateSelected dateSelected = new DateSelected(activity, linearLayout,
                            titlrq, tiemtis, columnnamerq, blreadonly, false, blbitnrq, "");
                    dates.put(columnnamerq, dateSelected);
                    // The widget only reports its column name. The name is kept in timetags and
                    // the shared picker opens; onTimeSelect later writes the chosen day back.
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String key) {
                            timetags = key;
                            pvTime.show();
                        }
                    });
                    wulist++;
                    break;
                case "评星":
                    // The counter rises before the hide check here, so a hidden rating still
                    // counts as a field passed for the dropdown divider rule.
                    wulist++;
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Divder  divder7 = new Divder(this,linearLayout);
                    String titlxx = map.get("columnTitle");
                    String columnnamxx = map.get("columnName");
                    String bitianxx = map.get("required");
                    boolean blbitnxx = false;
                    if (bitianxx != null) {
                        if (bitianxx.equals("1")) {
                            if (bitianxx.equals("1")) {
                                blbitnxx = true;
                            }
                        }
                    }
                    // extraData's type selects the star count: "1" gives 3 stars and "2" gives 5.
                    // Any other number is used as given, and a missing or empty type leaves 0.
                    String extraData = map.get("extraData");
                    int xingxingcount = 0;
                    Xingxing xingxing = JsonUtil.parser(extraData,Xingxing.class);
                    if (xingxing != null){
                        if (xingxing.type != null){
                            if (!xingxing.type.equals("")){
                                xingxingcount = Integer.parseInt(xingxing.type);
                                if (xingxingcount == 1){
                                    xingxingcount = 3;
                                }else if (xingxingcount == 2){
                                    xingxingcount = 5;
                                }
                            }
                        }
                    }
                    // A null, empty or non-integer stored rating becomes 0 stars. For example "4"
                    // shows four stars and "x" shows none.
                    String valuesxx = Utils.valueOf(infomap.get(columnnamxx));
                    if (valuesxx == null){
                        valuesxx = "0";
                    }
                    if (valuesxx.equals("")){
                        valuesxx = "0";
                    }
                  int stvasl = 0;
                    try {
                         stvasl = Integer.parseInt(valuesxx);
                    }catch (Exception e){
                        stvasl = 0;
                    }
                    WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, titlxx,
                            columnnamxx,"" ,blreadonly, stvasl, xingxingcount, layoutInflater, blbitnxx, "#333333");
                    wuXingCustomHashMap.put(columnnamxx,wuXingCustom);
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String ebsotsting, int num) {
                            formValues.put(ebsotsting,num+"");
                        }
                    });
                    break;
                case "验证码":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    wulist++;
                    Divder  divder8 = new Divder(this,linearLayout);
                    String titletd = map.get("columnTitle");
                    String columnnamtd = map.get("columnName");
                    String bitiantd = map.get("required");
                    boolean blbitbtd = false;
                    if (bitiantd != null) {
                        if (bitiantd.equals("1")) {
                            if (bitiantd.equals("1")) {
                                blbitbtd = true;
                            }
                        }
                    }

                    // The stored value is parsed as JSON into WorkCode. Its code is shown, and
                    // codeok is true only when vrycode is present. The widget is kept in no map,
                    // so setScrollview cannot reach it.
                    String texdata = Utils.valueOf(infomap.get(columnnamtd));
                    String code = "";
                    boolean codeok = false;
                    WorkCode workCode = JsonUtil.parser(texdata,WorkCode.class);
                    if (workCode != null){
                          code = workCode.code;
                          if (workCode.vrycode != null){
                              codeok = true;
                          }
                    }
                    Code code1 = new Code(this, linearLayout, titletd, columnnamtd, blreadonly, code,codeok,blbitbtd, "#333333");
                    code1.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String stingt, String strignts) {
                            formValues.put(stingt,strignts);
                        }
                    });
                    break;
                case "附件":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Divder  divder9 = new Divder(MyApplication.getContext(),linearLayout);
                    String titlefj = map.get("columnTitle");
                    String columnnamfj = map.get("columnName");
                    String bitianfj = map.get("required");
                    boolean blbitnfj = false;
                    if (bitianfj != null) {
                        if (bitianfj.equals("1")) {
                            if (bitianfj.equals("1")) {
                                blbitnfj = true;
                            }
                        }
                    }
                    List<WorkFIle> fIlevalus = new ArrayList<>();
                   // Two stored shapes are accepted. Without "files", the value is a JSON array of
                   // file objects. Otherwise it is an object whose "files" holds that array, and
                   // filesvalus keeps the raw array text. A parse error is logged and the list
                   // keeps whatever was read before it.
                   String stringvalus = JsonUtil.objectToString(infomap.get(columnnamfj));
                   String filesvalus = "";
                   if (!stringvalus.contains("files")){
                       try {
                           JSONArray js = new JSONArray(stringvalus);
                           fIlevalus = new ArrayList<>();
                           for (int m = 0;m < js.length();m++)
                           {
                               WorkFIle fIle = JsonUtil.parser(js.get(m).toString(),WorkFIle.class);
                               fIlevalus.add(fIle);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }else
                   {
                       if (stringvalus != null){
                           try {
                               JSONObject  js = new JSONObject(stringvalus);
                               filesvalus = js.get("files").toString();
                               JSONArray array = new JSONArray(filesvalus);
                               fIlevalus = new ArrayList<>();
                               for (int m = 0;m < array.length();m++)
                               {
                                   WorkFIle fIle = JsonUtil.parser(array.get(m).toString(),WorkFIle.class);
                                   fIlevalus.add(fIle);
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }
                    // Kept by column name for the request-200 result, the type 9 and 10 events,
                    // setScrollview and the refresh in onResume.
                    EnclosureLayout encl = new EnclosureLayout(activity,linearLayout,
                            layoutInflater,blreadonly,filesvalus,titlefj,columnnamfj,
                            null,fIlevalus,false);
                    encl.setVis(blbitnfj);
                    enclosureLayoutHashMap.put(columnnamfj,encl);
                    wulist++;
                   break;
                case "所属人":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Divder  divdersuo = new Divder(MyApplication.getContext(),linearLayout);
                    String titlesuo = map.get("columnTitle");
                    String columnnamesuo = map.get("columnName");
                    String bitiansuo= map.get("required");
                    boolean blbitnsuo = false;
                    if (bitiansuo!= null) {
                        if (bitiansuo.equals("1")) {
                            if (bitiansuo.equals("1")) {
                                blbitnsuo = true;
                            }
                        }
                    }

                    // The owner field is built with the flag false and no callback, so edits never
                    // reach formValues, and submit removes the "owner" key in any case.
                    String vauesuo = Utils.valueOf(infomap.get(columnnamesuo));
                    Text_custom text_customsuo = new Text_custom(this,
                            linearLayout,titlesuo, vauesuo, -1, false,
                            false, columnnamesuo, false, true, blbitnsuo, "#333333");
                    wulist++;
                    break;
                case "计算字段":
                    String titlwj = map.get("columnTitle");
                    String columnnamwj = map.get("columnName");
                    String bitianwj = map.get("required");
                    jisuanok.put(columnnamwj,"1");
                    boolean blbitnwj = false;
                    if (bitianwj != null) {
                        if (bitianwj.equals("1")) {
                            if (bitianwj.equals("1")) {
                                blbitnwj = true;
                            }
                        }
                    }
                    // The operand list and expression are registered before the hide check, so
                    // jisuan computes hidden calculated fields too, storing them in formValues
                    // without showing them.
                    List<String> calistuse = new ArrayList<>();
                    String calistuses = map.get("exprField");
                    calistuse = JsonUtil.parserToList(calistuses);
                    calculationlist.put(columnnamwj,calistuse);

                    String jisuan = Utils.valueOf(map.get("expr"));
                    calculationinfo.put(columnnamwj,jisuan);
                    String valuesjisuan = Utils.valueOf(infomap.get(columnnamwj));
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    wulist++;
                    Divder  divderresul = new Divder(MyApplication.getContext(),linearLayout);
                    Text_custom text_customresul = new Text_custom(activity,
                            linearLayout,titlwj,valuesjisuan,1,false,false,
                            columnnamwj,false,true,blbitnwj,"#333333");
                     text_customresul.setTexhintt("");
                    Calculations.put(columnnamwj,text_customresul);
                    break;
                case "级联":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    wulist++;
                    Divder  divderjl = new Divder(MyApplication.getContext(),linearLayout);
                    String jljson = null;
                    String columnnamejl = map.get("columnName");
                    String titlejl = map.get("columnTitle");
                    String bitianjl = map.get("required");
                    String vaejl = JsonUtil.objectToString(infomap.get(columnnamejl));
                    boolean blbitnejl = false;
                    if (bitianjl != null) {
                        if (bitianjl.equals("1")) {
                            if (bitianjl.equals("1")) {
                                blbitnejl = true;
                            }
                        }
                    }
                    // The stored value is a JSON array of objects whose "opt" labels are joined
                    // with "-": [{"opt":"A"},{"opt":"B"}] shows "A-B". An empty array also sets
                    // jljson to "", and a parse failure leaves the label empty.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (vaejl != null) {
                         jljson = vaejl;
                        try {
                            JSONArray array = new JSONArray(jljson);
                            if (array.length() == 0){
                                jljson = "";
                            }
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = new JSONObject(array.get(j).toString());
                                stringBuffer.append(object.get("opt").toString());
                                if (j != array.length() - 1)
                                    stringBuffer.append("-");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String options5 = map.get("options");
                    Cascade caschrtest = new Cascade(activity, linearLayout,
                            jljson, "#333333", layoutInflater, null,blreadonly,blbitnejl,titlejl,
                            options5, stringBuffer.toString(), jljson,columnnamejl,"");
                    cascadeMap.put(columnnamejl,caschrtest);

                    break;
                case "高级复选框":
                    if(map.containsKey("isHide")) {
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    wulist++;
                    Divder  divdergj = new Divder(MyApplication.getContext(),linearLayout);
                    String titlegj = map.get("columnTitle");
                    String columnnamgj = map.get("columnName");
                    String bitiangj = map.get("required");
                    boolean blbitngj = false;
                    if (bitiangj != null) {
                        if (bitiangj.equals("1")) {
                            if (bitiangj.equals("1")) {
                                blbitngj = true;
                            }
                        }
                    }

                    // The options JSON is turned around to label→key. Each stored key in the JSON
                    // array is matched back to its label, and the labels are joined with newlines
                    // in stored order: options {"a":"Red","b":"Blue"} with stored ["b","a"] shows
                    // "Blue" then "Red".
                    Map<String,String> maps2 = new LinkedHashMap<>();
                    String options2 = map.get("options");
                    if (options2!= null){
                        try {
                            JSONObject object = new JSONObject(options2);
                            Iterator it = object.keys();
                            while(it.hasNext()){
                                String key = (String) it.next();
                                maps2.put(object.get(key).toString(),key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else
                    {
                        options2 = "";
                    }
                    String infogaoji = JsonUtil.objectToString(infomap.get(columnnamgj));
                    if (infogaoji == null){
                        infogaoji = "";
                    }
                    StringBuffer stringBuffer1 = new StringBuffer();
                    try {
                        JSONArray jsonArray = new JSONArray(infogaoji);
                        for (int i1 = 0;i1 < jsonArray.length();i1++){
                            Set<String> keys3 = maps2.keySet();
                            for (String key:keys3){
                                if (maps2.get(key).equals(jsonArray.get(i1).toString())){
                                    if (i1 == jsonArray.length() -1)
                                    {
                                        stringBuffer1.append(key);
                                    }else
                                    {
                                        stringBuffer1.append(key);
                                        stringBuffer1.append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String  textname = stringBuffer1.toString();
                    List<String> listshow = JsonUtil.parserToList(infogaoji);
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity,linearLayout,
                            titlegj,blbitngj,"#333333",layoutInflater,blreadonly,
                            textname,columnnamgj,null,options2,listshow,"");
                    AdvancedCheckboxMap.put(columnnamgj,advancedCheckbox);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 80 is a dropdown choice. The "id" is stored under the column given as "Unique"
        // and the "name" is shown. A dropdown for that column must exist.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String stringText = data.getStringExtra("id");
            String stringname = data.getStringExtra("name");
            String unique = data.getStringExtra("Unique");
            infomap.put(unique, stringText);
            formValues.put(unique,stringText);
            Work_xiala work_xiala1 = xialaliebiao.get(unique);
            work_xiala1.setText(stringname);
        }else if (requestCode == 200 && data != null) {
            // Request 200 accepts any result code as long as data is present. The attachment list
            // is stored as a list in formValues and as JSON in infomap, then pushed into the
            // widget.
            List<WorkFIle> list = (List<WorkFIle>)data.getSerializableExtra("info");
            String stringfuj = data.getStringExtra("name");
            infomap.put(stringfuj,JsonUtil.objectToString(list));
            formValues.put(stringfuj,list);
            enclosureLayoutHashMap.get(stringfuj).setformlayout(JsonUtil.objectToString(list));
            enclosureLayoutHashMap.get(stringfuj).refRecycle(list);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // Request 70 carries the selected keys of an advanced checkbox and its display text.
            // Both maps get the key list, and the widget gets the text and list.
            ArrayList<String> list = data.getStringArrayListExtra("value");
            String stringtext = data.getStringExtra("string");
            String advanced = data.getStringExtra("advancedname");
            infomap.put(advanced,list);
            formValues.put(advanced,list);
            AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(advanced);
            advancedCheckbox.setTextname(stringtext,list);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            // Request 150 carries a cascade selection. The widget shows the text and keeps the
            // JSON of the map, and both value maps store the map itself.
            SerializableList serializableMap = (SerializableList)data.getSerializableExtra("info");
            String jilianname = data.getStringExtra("name");
            String text = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(jilianname);
            cascade.setTextView(text);
            cascade.setString(JsonUtil.objectToString(serializableMap.getMap()));
            infomap.put(jilianname,serializableMap.getMap());
            formValues.put(jilianname,serializableMap.getMap());
        }else if (requestCode == 402 && resultCode == RESULT_OK) {
            if (data != null) {
                // Request 402 returns picked images. A progress dialog opens, and compression runs
                // on a worker thread because decoding and writing bitmaps would block the main
                // thread.
                pathList.clear();
                List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                boolean bl = data.getBooleanExtra("original", false);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < pathLists.size(); i++) {
                            // An image for which Utils.imgLocation is true is uploaded from its
                            // own path. Others are decoded, either in full when "original" was
                            // chosen or through ImageUtil.ratio with 1200 limits, stamped with a
                            // text line, and saved as JPEG at quality 95 under a millisecond-based
                            // name. An image that fails to decode is left out.
                            boolean h = Utils.imgLocation(pathLists.get(i).getPath());
                            if (h) {
                                pathList.add(pathLists.get(i).getPath());
                            } else {
                                String pathname = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (bl) {
                                    bitmap = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                                } else {
                                    bitmap = ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                                }
                                if (bitmap != null) {
                                    bitmap = ImageUtilpint.drawTextToRightBottom(WorkFormSheetActivity.this, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                    File file = new File(SDPATH);
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    FileOutputStream fileOutputStream = null;
                                    try {
                                        fileOutputStream = new FileOutputStream(new File(SDPATH, pathname));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String path = SDPATH + "/" + pathname;
                                    pathList.add(path);
                                    bitmap.recycle();
                                }

                            }
                        }
                        // Sent once every picked image has been handled, so message 100 uploads
                        // the complete pathList on the main thread.
                        handler.sendEmptyMessage(100);
                    }
                }).start();

            }
        }else if (resultCode == 11 && requestCode == 403) {
            // Result 11 of request 403 is a camera photo. Three text lines (time, ADDRESS,
            // LogandLat) are drawn at vertical offsets 25, 15 and 5. The image is saved at quality
            // 90 under its original file name and then uploaded.
            String image  = data.getStringExtra("imagePath");
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            String timeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            Bitmap dpbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, timeNow, 15, Color.WHITE, 5, 25);
            Bitmap mapb = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), dpbitmap, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            Bitmap weidu = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), mapb, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            String[] split = image.split("/");
            String body = split[split.length - 1];
            String fileTager = aldaza.com.util.ImageUtil.saveBitmap2file(weidu, body, 90);
            File file = new File(fileTager);
            String fileTagers = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileTagers);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(weidu);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, body, false, null);
        }else if (resultCode == 12&& requestCode == 403) {
            // Result 12 of request 403 is a recorded video. It is uploaded as is, under the last
            // segment of its path.
            String path = data.getStringExtra("videoPath");
            String[] spore = path.split("/");
            String body = spore[spore.length - 1];
            File file = new File(path);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file,body, false, null);
        }else if(requestCode == 8){
            if (resultCode == RESULT_OK) {
                // 从选择系统返回的来获取文件的完整uri
                Uri selectedImageUri = data.getData();
                // 将获取的完整uri转化为文件的全路径
                String picPath = Utils.getFilePathForN(MyApplication.getContext(), selectedImageUri);
                // Request 8 is the system file picker. A Uri that cannot be turned into a path
                // gives a toast. Otherwise the file type chooses pushVideo, pushImage or pushfile,
                // and an unsupported type gets a toast.
                if (picPath == null) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                    return;
                }
                if (Utils.imgvido(picPath)) {
                        boolean baltion = Utils.imgLocation(picPath);
                        if (baltion) {
                            workImagLog.pushVideo(picPath);
                        } else {
                            workImagLog.pushImage(picPath, false);
                        }
                } else if (Utils.isfile(picPath)) {
                    workImagLog.pushfile(picPath);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }
        }
        else if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (data != null) {
                HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
                if (obj != null) {
                    String contents = obj.originalValue;
                    // A scan fills a text field only when MainActivity.Tcctype is 4. The target is
                    // the text widget registered under MainActivity.field_name, and nothing
                    // happens if no such widget exists.
                    if (MainActivity.Tcctype == 4) {
                        Text_custom cus = wenbenmap.get(MainActivity.field_name);
                        if (cus != null) {
                            cus.setEditText(contents);
                        }
                    }
                }
            }
        }

    }


    /**
     * Recomputes every calculated field from its expression and the current formValues. title and
     * contentname identify the field just edited and are used only to report a failed substitution
     * of that field.
     */
    public void jisuan(String title,String contentname) {
        // Runs as many full passes as there are calculated fields. A field that depends on another
        // calculated field thus picks up the value stored in an earlier pass, even though HashMap
        // iteration order is arbitrary.
        for (int i = 0; i < calculationinfo.size(); i++) {
            for (String numberst : calculationinfo.keySet()) {
                String stri = calculationinfo.get(numberst);
                System.out.println(stri);
                if (stri == null) {
                    return;
                }
                // Matches each {{name}} placeholder, capturing everything up to the first closing
                // brace. Every placeholder is replaced with the operand's current value.
                String regEx = "\\{\\{([^}]*)\\}\\}";  //正则表达式
                Pattern pattern = Pattern.compile(regEx); // 获取 Pattern 对象
                Matcher matcher = pattern.matcher(stri);
                boolean allSubstituted = true;
                while (matcher.find()) {
                    String bang = matcher.group();
                    String value = bang.replace("{{", "");
                    value = value.replace("}}", "");
                    // A missing or empty operand counts as 0. With "{{a}}+{{b}}", a = "2" and b
                    // empty, the expression becomes "2+0".
                    String number = Utils.valueOf1(formValues.get(value));
                    if (number.equals("")) {
                        number = "0";
                    }
                    if (number != null && !number.equals(""))
                    {
                        // A value is substituted only when it is a non-negative decimal and its
                        // name is a registered operand. Anything else, such as "abc" or "-3",
                        // leaves this field's stored result unchanged.
                        if ((isNumeric(number)&& jisuanok.containsKey(value)))
                        {
                            stri = stri.replace("{{" + value + "}}", number);
                        }else
                        {
                            // Message 13 is queued only when the failing placeholder is the field
                            // just edited.
                            if (contentname.equals(value)){
                                if (!number.equals("")) {
                                    Message message = new Message();
                                    message.what = 13;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", title);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                            allSubstituted = false;
                        }
                    }else {
                        if (contentname.equals(value)){
                            if (!number.equals("")) {
                                Message message = new Message();
                                message.what = 13;
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                        allSubstituted = false;
                    }
                }
                if (allSubstituted)
                {
                    double a = 0.00;
                    try {
                        // An expression that is already a plain number after substitution is
                        // stored as is, for example "{{a}}" with a = "7" stays "7". Otherwise the
                        // result of Calculator.conversion is formatted with two decimals, so a
                        // result of 5 is stored as "5.00".
                        if (!isNumeric(stri)) {
                            a = Calculator.conversion(stri);
                            stri = String.format("%.2f", a);
                        }
                        formValues.put(numberst, stri);
                        Text_custom text_custom = Calculations.get(numberst);
                        if (text_custom != null) {
                            text_custom.setText(stri);
                        }
                    } catch (IllegalArgumentException e) {
                        // Evaluation errors, NumberFormatException included since it is an
                        // IllegalArgumentException, produce the expression-error toast through
                        // message 14 and leave the previous result.
                        handler.sendEmptyMessage(14);
                    }
                }

            }
        }

    }

      /**
       * Main-thread handler. Message 12 writes the value under "number" into the calculated field
       * named by "next", 14 shows the expression-error toast, and 100 uploads the compressed
       * images.
       */
      Handler handler = new Handler(new Handler.Callback() {
          @Override
          public boolean handleMessage(Message msg) {
              if (msg.what == 12) {
                  String name = msg.getData().getString("next");
                  String revendrs = msg.getData().getString("number");
                   Text_custom cus = Calculations.get(name);
                   cus.setText(revendrs);
                  formValues.put(name,revendrs);
              }else if (msg.what == 13){
                  String title = msg.getData().getString("next");
              }else if (msg.what == 14){
                  Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
              }else if (msg.what == 100) {
                  workImagLog.shangchuan(pathList, false);
              }
              return false;
          }
      });

    /**
     * Submit first runs required(): an empty result submits, and otherwise the form scrolls to the
     * first required field that is still empty. The back area just closes the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sele:
                {
                    String run = required();
                    if (run.equals("")){
                        submit();
                    }else {
                        setScrollview(wimdowheight,run);
                    }
                }
                break;
            case R.id.goback:
                finish();
                break;
        }
    }

    /**
     * Looks up the widget for a column name in each widget map in turn and scrolls to the first
     * match. A name that is in none of these maps scrolls nowhere.
     */
    public void setScrollview(int wimdowheight,String title)
    {
        int y = 0;
        int chang = 0;
        Work_xiala work_xiala = xialaliebiao.get(title);
        if (work_xiala != null) {
           y = work_xiala.getTop();
           // The offset keeps the field below the title area: screens shorter than 2000 px use a
           // fixed 150, and taller ones use 13.2% of the height, so a 2400 px screen scrolls to
           // the field's top minus 316.
           chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        Text_custom text_custom = wenbenmap.get(title);
        if (text_custom != null) {
            y = text_custom.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        Checkbox checkbox = Checkboxmap.get(title);
        if (checkbox != null) {
            y = checkbox.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        DateSelected dateSelected = dates.get(title);
        if (dateSelected != null) {

            y = dateSelected.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(title);
        if (advancedCheckbox != null) {
            y = advancedCheckbox.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        Cascade cascade = cascadeMap.get(title);
        if (cascade != null) {
            y = cascade.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(title);
        if (wuXingCustom != null) {
            y = wuXingCustom.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(title);
        if (enclosureLayout != null) {
            y = enclosureLayout.getTop();
            chang = (int)(wimdowheight * 0.132);
            if (wimdowheight < 2000)
            {
                scrollview.smoothScrollTo(0,y - 150);
            }else
            {
                scrollview.smoothScrollTo(0,y - chang);
            }
        }
    }
    //判断是否是必填的
    public String required()
    {
        // Returns the column name of the first visible, required field without a value, in list
        // order, or "" when all are filled. A missing isHide counts as visible.
        for (int i = 0;i <listmap.size() ; i++){
            Map<String,String> map = listmap.get(i);
            String ishide = "1";
            if (map.containsKey("isHide")){
                ishide = map.get("isHide");
            }
            String bitianw = map.get("required");
            if ("1".equals(bitianw)&&!ishide.equals("0"))
            {
                String value = Utils.valueOf1(formValues.get(map.get("columnName")));
                // For advanced checkbox, cascade and attachment fields, "[]" also counts as empty.
                // For ratings, "0" does. For every type, "" does.
                if (map.get("columnType").equals("高级复选框")||map.get("columnType").equals("级联")||map.get("columnType").equals("附件")){
                    if (value.equals("[]"))
                    {
                        return map.get("columnName");
                    }
                }
                if (map.get("columnType").equals("评星")){
                    if (value.equals("0"))
                    {
                        return map.get("columnName");
                    }
                }
                if (value.equals(""))
                {
                    return map.get("columnName");
                }

            }

        }
        return "";
    }


    /**
     * 提交表单
     */
    public void submit() {
        // The permission check comes before the dialog: an update needs "edit" and an add needs
        // "enable" for columnId, and a denied one only shows a toast.
        if (laiyuan) {
            if (!assetAttribute.get(columnId).get("edit")){
                Utils.showShortToast(MyApplication.getContext(), "不可修改");
                return;
            }
        } else {
            if (!assetAttribute.get(columnId).get("enable")) {
                Utils.showShortToast(MyApplication.getContext(), "不可添加");
                return;
            }
        }
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        // New rows are not sent anywhere. After a one-second success message, message 6 passes
        // formValues to subscribers and closes the screen.
        if (isnew){
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            digimage.setImageResource(R.mipmap.chenggong);
            t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
            m_handler.sendEmptyMessageDelayed(6,1000);
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread, before the URL is built from the login fields.
                    RequsetManagerApp.getInstance().getPass();
                    // Owner fields are removed from formValues before sending, and ticket_id is
                    // set to rowId, which onCreate may have replaced with the unique creation id.
                    formValues.remove("owner");
                    formValues.remove("ownerType");
                    formValues.put("ticket_id",rowId);
                    String url = "";
                    String infoppst = "";
                    if (laiyuan){
                        url = APIddress.GONGDAN+APIddress.ZICHANBIAOXIUGAI+"user_name="+ LoginMessage.getInstance().username+ "&pass_phrase="+ APIddress.PASSPHRASEMA+ "&vendor_id="+ LoginMessage.getInstance().companyid+ "&support_id="+LoginMessage.getInstance().uid+
                                "&form_type=2&table_id="+assetTableVal+"&source=ticket&ticket_id="+rowId+ "&columnId="+columnId;
                        Map<String ,Object> infomapi = new HashMap<>();
                        infomapi.put("assetTableData",formValues);
                        String inshi =  JsonUtil.objectToString(infomapi);
                        StringBuffer stringInfo = new StringBuffer(inshi);
                        // The closing brace of the serialized map is kept and ticketInfo is
                        // spliced in before it: {"assetTableData":{...}} becomes
                        // {"assetTableData":{...},"ticketInfo":J}, where J is the json extra. json
                        // must therefore hold valid JSON text.
                        stringInfo.insert(inshi.length()-1,",\"ticketInfo\":"+json);
                        infoppst = stringInfo.toString();
                    }else {
                        url = APIddress.GONGDAN+APIddress.ASSETMODIFYADD+"user_name="+ LoginMessage.getInstance().username+
                                "&pass_phrase="+ APIddress.PASSPHRASEMA+ "&vendor_id="+ LoginMessage.getInstance().companyid+
                                "&support_id="+LoginMessage.getInstance().uid+  "&form_type=2&table_id="+assetTableVal+"&source=ticket&ticket_id="+rowId+
                                "&column_name="+advancedname+"&columnId="+columnId+"&ticket_create_unique_id="+ticket_create_unique_id;
                        // The add request sends formValues itself as the body and names the target
                        // column and creation id in the URL.
                        infoppst = JsonUtil.objectToString(formValues);
                    }
                    String requestreturn = RequsetManagerApp.getInstance().post(url,infoppst);
                    System.out.println("工单资产表post=="+infoppst);
                                // An empty response or an unparsable body leads to message 3
                                // (network error). Code 0 leads to message 4 (success), and any
                                // other code to message 5 with the server's message.
                                if (requestreturn.equals("")) {
                                m_handler.sendEmptyMessage(3);
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(requestreturn);
                                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                                        if (code == 0) {
                                            m_handler.sendEmptyMessage(4);
                                        } else {
                                            Message message = new Message();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("string", jsonObject.get("message").toString());
                                            message.what = 5;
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
    }

    /**
     * Drives the submit dialog. 1 dismisses it; 3 and 5 show an error and queue 1 a second later;
     * 4 shows success, announces the change and queues 2; 2 returns formValues and position to the
     * caller and closes; 6 announces a new row and closes.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (msg.what == 2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // formValues is a HashMap, so the cast to Serializable succeeds and the caller
                // receives the map under "map" with position.
                bundle.putSerializable("map",(Serializable)formValues);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }else if (msg.what == 3){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1,1000);
            }else if (msg.what == 4){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                // Type-3 notice carrying the column name, sent before the one-second delay so
                // subscribers can refresh while the success message is shown.
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(3);
                noticenworkorder.setColumnName(advancedname);
                EventBus.getDefault().post(noticenworkorder);
                m_handler.sendEmptyMessageDelayed(2,1000);
            }else if (msg.what == 5){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(msg.getData().getString("string"));
                m_handler.sendEmptyMessageDelayed(1,1000);
            }else if (msg.what == 6){
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Type-8 event carrying formValues and position, used by the isnew path in place
                // of a result intent.
                ZichanAddEvent zeventwooke = new ZichanAddEvent();
                zeventwooke.addinfo = formValues;
                zeventwooke.type = 8;
                zeventwooke.position = position;
                EventBus.getDefault().post(zeventwooke);
                finish();
            }
            return false;
        }
    });

    /**
     * 判断字符串是否为非负数字，允许带一个小数点
     */
    public static boolean isNumeric(String str) {
        // Checks for a non-negative decimal with at most one inner point. "12", "3.5" and "3."
        // pass, while ".5" (a point at index 0 goes to the plain-digit branch), "1.2.3" and "-1"
        // fail. "" passes, so callers check for empty input on their own.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {//判断是否有小数点
            if ((str + "0").indexOf(".") != (str + "0").lastIndexOf(".") || (str + "0").split("\\.").length != 2) {
                //排除多个小数点的情况
                return false;
            }
            str = str.replace(".", "");//去除小数点符号
            Matcher isNum1 = pattern.matcher(str);
            return isNum1.matches();
        } else {
            Matcher isNum2 = pattern.matcher(str);
            return isNum2.matches();
        }
    }

    private void tintDialog(String title) {
        // Shows a non-cancelable progress dialog sized to 53% of the screen width, so a 1080 px
        // wide screen gives 572 px.
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this).setView(view).show();
        Window window = dialog.getWindow();
        //先取得当前Activity的Display
        Display d = this.getWindowManager().getDefaultDisplay();
        //取得Layout , Layout 是继承于 LayoutParam
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        //设定宽度为螢幕的53 %
        p.width = (int) (d.getWidth() * 0.53);
        window.setAttributes(p);
        //设置属性
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        dialog.setCancelable(false);  //设置点击返回键Dialog也不消失
        //下面为dialog的背景样式
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        // These views are kept in fields so that m_handler can switch the dialog from progress to
        // result icon and text later.
        t2 = (TextView) view.findViewById(R.id.text2);
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(title);
    }


    /**
     * Builds one day-only picker shared by all date fields. It opens on today and limits choices
     * to the range between the two calendars below.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String str = "2000-12-12 00:00:00";
        String[] s = str.split("\\-");
        // The start is read from the literal: the year from the first part, the month from the
        // second minus one because Calendar months count from zero, and the day from the first two
        // characters of the third part.
        startDate.set(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // The month index 11 is the twelfth month, since Calendar months count from zero.
        endDate.set(2100, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the widget whose name equals timetags is updated. The same formatted day
                // goes to the widget, infomap and formValues.
                for(String key :dates.keySet()){
                    if (timetags.equals(key)){
                        dates.get(key).setText(getTime(date));
                        infomap.put(timetags,getTime(date));
                        formValues.put(timetags,getTime(date));
                    }
                }

            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day),
                        "", "", "")//设置空字符串以隐藏单位提示   hide label
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, with no
     * time part.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Runs on the main thread. Type 9 removes one file from an attachment field, type 10 adds
     * files to the field recorded by type 11, and type 11 records that field. Types 10 and 11 are
     * ignored when isWrok is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅方法
    public void onReceiveMessage(Noticenworkorder object) {
        int i = object.getType();
        if (i == 9) {
            EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(object.getColumnName());
            if (enclosureLayout == null) {
                return;
            }
            // The remaining list is stored as a list in formValues and as JSON in infomap and in
            // the widget, so submit and later reads agree.
            List<WorkFIle> list =  enclosureLayout.remvoe(object.getWorkFIle());
            formValues.put(object.getColumnName(),list);
            formValues.put(object.getColumnName(),list);
            infomap.put(object.getColumnName(),JsonUtil.objectToString(list));
            enclosureLayout.setformlayout(JsonUtil.objectToString(list));
        } else if (i == 10) {
            if (!object.isWrok()) {
                List<WorkFIle> list = object.getWorkFIleList();
                EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(FuJianColumnName);
                // add merges the new files into the widget's list and returns the merged list,
                // which replaces the stored value. A null FuJianColumnName finds no widget here.
                list = enclosureLayout.add(list, object.isFile());
                infomap.put(FuJianColumnName, JsonUtil.objectToString(list));
                formValues.put(FuJianColumnName,list);
            }
        }else if (i == 11){
            if (!object.isWrok()) {
                FuJianColumnName = object.getColumnName();

            }
        }
    }

    /**
     * An empty override, since all view setup happens in onCreate and createLayout.
     */
    @Override
    protected  void initView(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and the activity-list entry made in onCreate.
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Returns whether the keyboard was hidden; it is false when there is no input method service.
     */
    public static Boolean hideInputMethod(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager != null ? inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0) : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch outside the focused EditText hides the keyboard and
        // consumes that touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = this.getCurrentFocus();
            if (this.isShouldHideInput(currentFocus, event)) {
                if (hideInputMethod(this, currentFocus)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its on-window
     * bounds. The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean shouldHide;
            if (event.getX() > (float) left && event.getX() < (float) right && event.getY() > (float) top && event.getY() < (float) bottom) {
                shouldHide = false;
            } else {
                shouldHide = true;
            }
            return shouldHide;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every attachment widget is refreshed each time the screen returns to the front, for
        // example after an upload screen closes.
        for ( EnclosureLayout  enclosureLayout :enclosureLayoutHashMap.values()){
            enclosureLayout.ref();
        }
    }

    @Override
    public void keyBoardShow(int height) {
        // Any popup still showing is dismissed first, so only one scan popup exists at a time.
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
        // The navigation bar height is added so that the popup sits right above the keyboard.
        showPopWindow(height + Utils.getNavigationBarHeight(this));
    }

    @Override
    public void keyBoardHide(int height) {
        // Unlike keyBoardShow, this dismisses without checking isShowing.
        if (window != null) {
            window.dismiss();
        }
    }

    public void showPopWindow(int height) {

        //加载popWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);
        View inflate = contentView.findViewById(R.id.saoyisao);

        //实例化popWindow
        window = new PopupWindow(contentView, -1, -2);
        // The popup is width MATCH_PARENT (-1) and height WRAP_CONTENT (-2). It is not focusable,
        // so the EditText keeps focus and the keyboard stays open while the bar is shown.
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, height);
        // The scan button hides the keyboard, asks for permissions with code 111 and closes the
        // popup. The scanner starts from onRequestPermissionsResult, and its result comes back
        // through onActivityResult with request code 1.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideInput(WorkFormSheetActivity.this);
                uestPermission(111, 1);
                window.dismiss();
            }

        });
    }


    //请求权限
    private void uestPermission(int code, int type) {
        // From API 23 on, camera and storage access are requested at run time and the scan waits
        // for the result. Older versions grant them at install, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
        } else {
            ScanUtil.startScan(WorkFormSheetActivity.this, 1, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }

    /**
     * 权限申请的回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 通过requestCode来识别是否同一个请求
        if (permissions != null && grantResults != null && grantResults.length >= 2) {
            // The scanner starts only when at least two results came back, both are granted and
            // the code is 111. A denial does nothing further.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 111) {

                    ScanUtil.startScan(WorkFormSheetActivity.this, 1, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                }
            }
        }
    }

}
