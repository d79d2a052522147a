/*
 * Shows one work-order form as a stack of custom field widgets built from a column schema, lets
 * the user edit the values, and posts them back to the work-order service. onCreate reads the
 * schema list, the current value map and the edit flags from the intent. initView decides whether
 * the user may edit and wires the buttons, and createLayout then adds one widget per schema entry,
 * each writing its edits into the shared frominfo map. Picker, upload, scan and location results
 * arrive through onActivityResult and EventBus events and update the same map. Submitting checks
 * required columns, posts frominfo on a worker thread, and lets m_handler drive the progress
 * dialog and return the map to the caller.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Divder1;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.selectben.CardBean;
import com.example.modlue.visittask_modlue.visittask.view.OptionsPickerView;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.king.photo.util.ImageItem;
import com.umeng.analytics.MobclickAgent;
import com.xzh.imagepicker.bean.MediaFile;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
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

public class WorkFormInfo extends BaseActivity implements SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
    /**
     * Folder on external storage where images picked under request 402 are written after scaling
     * and stamping; the resulting paths go into pathList for upload.
     */
    public String SDPATH  = Environment.getExternalStorageDirectory() + "/Photo_LJ";

    private View status_bar;

    private View goback;
    private TextView tiele;
    private Button but;
    private CheckBox checkBox;
    private View queren_service;
    /**
     * Table name of the form; it becomes TableName in the submitted body and the column name of
     * the type 15 notice.
     */
    private String columnName;
    /**
     * Assignee chosen with the checkbox: the current user's uid when ticked, the literal "false"
     * when unticked, and null until the box is touched. submit branches on these three states.
     */
    private String sId;
    /**
     * Current assignee of the record, from the "sid" extra; compared with the logged-in uid to
     * grant edit rights.
     */
    private String serviceId;
    private AlertDialog dialog;
    /**
     * Record id sent as the ticket_id query parameter and as tId in the body; it is 0 when the
     * extra is absent.
     */
    private int tid;
    /**
     * Passed through unchanged and handed back in the result intent and the notice, so the caller
     * can tell which row was edited.
     */
    private int position;
    private TimePickerView pvTime;
    private OptionsPickerView pvCustomOptions;
    private ArrayList<CardBean> cardItem;
    private String dropdowntags;
    /**
     * Column name of the date field whose picker is open; set by the date widget's callback and
     * read by the single shared pvTime.
     */
    private String timetags;
    private LinearLayout linearLayout;
    /**
     * Non-null switches to payment mode: the assignee controls are hidden, product totals are
     * recomputed, the URL carries type=15 and no notice is posted. The value "1" also hides the
     * submit button.
     */
    private String paystart;
    private WorkImagLog workImagLog;
    /**
     * When false, every field is read-only and the submit button is hidden, whatever modfiy says.
     */
    private boolean isread;
    /**
     * Attachment column that the next type 10 upload event adds to; only a type 11 event sets it.
     */
    private String FuJianColumnName;

    /**
     * Reads the extras and registers the keyboard and EventBus listeners before calling
     * super.onCreate, then builds the shared date picker and the form. createLayout relies on
     * linearLayout and modfiy, which initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_work_form_info);
        status_bar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        SoftKeyBoardListener2.setListener(this, this);
        EventBus.getDefault().register(this);
        columnName = intent.getStringExtra("columnName");
        paystart = intent.getStringExtra("payStart");
        serviceId = intent.getStringExtra("sid");
        tid = intent.getIntExtra("tid", 0);
        position = getIntent().getIntExtra("position", 0);
        // Both casts are unchecked, and createLayout iterates listmap and reads frominfo without
        // null checks, so callers must supply both extras.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        frominfo = (Map<String, Object>) getIntent().getSerializableExtra("infomap");
        // The default is the field's own value, which is still false at this point, so an intent
        // without isread opens the form read-only.
        isread = intent.getBooleanExtra("isread",isread);
        workImagLog=new WorkImagLog(this,false);
        super.onCreate(savedInstanceState);
        initTimePicker();
        createLayout();
    }


    /**
     * Sets edit rights from the assignee and role, hides the assignee controls in payment mode,
     * and attaches the shared click listener to the back and submit buttons.
     */
    @Override
    protected void initView() {
        goback = findViewById(R.id.goback);
        tiele = findViewById(R.id.title);
        but = findViewById(R.id.but);
        checkBox = findViewById(R.id.bangya_work_chec);
        queren_service = findViewById(R.id.queren_service);
        if (paystart != null) {
            checkBox.setVisibility(View.GONE);
            queren_service.setVisibility(View.GONE);
        }
        // Rights rule: anyone may edit a record with no assignee; a record with one may be edited
        // only by an admin (admin equal to "1") or the assignee. Example: serviceId "42", uid "7"
        // and admin "0" give modfiy false and disable both the box and the submit button.
        if (serviceId != null && !serviceId.equals("")) {
            if (serviceId.equals(LoginMessage.getInstance().uid)) {
                checkBox.setChecked(true);
            }
            if (Role_authority.getInstance().admin.equals("1") || serviceId.equals(LoginMessage.getInstance().uid)) {
                modfiy = true;
            } else {
                modfiy = false;
                checkBox.setChecked(false);
                checkBox.setEnabled(false);
                but.setEnabled(false);
            }
        } else {
            modfiy = true;
        }
        // The listener fires only on changes, so sId stays null when the user never touches the
        // box, and submit then falls back to serviceId.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sId = LoginMessage.getInstance().uid;
                } else {
                    sId = "false";
                }
            }
        });
        but.setOnClickListener(onClick);
        goback.setOnClickListener(onClick);
        linearLayout = findViewById(R.id.workorderlayout);
        // Runs after the rights check, so payment mode "1" hides the button even for admins.
        if (paystart != null && paystart.equals("1")) {
            but.setVisibility(View.GONE);
        }

        // This is the last step, so a read-only launch overrides every earlier enabling decision.
        if (!isread){
            but.setVisibility(View.GONE);
            checkBox.setEnabled(false);
        }

    }

    /**
     * True when the current user may edit; createLayout reads it to decide the per-field read-only
     * flag.
     */
    private boolean modfiy;
    /**
     * Date widgets by column name; the time picker callback looks up the widget for timetags here.
     */
    Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Dropdown widgets by column name; request 80 results set their label through this map.
     */
    Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Text and number widgets by column name; used to show the recomputed product total and to
     * fill a field from a scan result.
     */
    Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Live values keyed by column name. Widget callbacks, activity results and EventBus events all
     * write here, and submit sends the whole map, so a column keeps its loaded value unless
     * something overwrites it.
     */
    private Map<String, Object> frominfo;
    public List<Map<String, String>> parse = new ArrayList<>();
    public List<Map<String, String>> par = new ArrayList<>();
    /**
     * Form schema, one map per column, with at least columnType, columnName, columnTitle and
     * readOnly. The keys required, options, extraData, isHide and defaultValue are read when
     * present.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    /**
     * Column names, not values, of the product fields found by substring match in createLayout;
     * the payment total is read from and written to frominfo under these keys.
     */
    public  String product_name, product_num, product_price, product_sum;
    /**
     * Rebuilds the form from listmap in schema order. For each entry it works out the read-only
     * flag and dispatches on columnType to a widget class. It seeds the widget from frominfo,
     * registers it in the map for its type, and attaches a callback that writes edits back into
     * frominfo. Types not listed in the switch add nothing. Every entry must carry readOnly and
     * columnType, because both are compared without null checks.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        // Counts the fields seen so far; only the dropdown case uses it, to leave out the divider
        // before the very first field.
        int rquer = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> stringStringMap = listmap.get(i);
            String readOnly = stringStringMap.get("readOnly");
            // With edit rights the schema flag is inverted: "0" becomes "1" and any other value
            // becomes "0", and "1" is what makes readOnly1 true below. Without edit rights, or
            // when isread is false, every field becomes read-only.
            if (modfiy){
                if (readOnly.equals("0")) {
                    readOnly = "1";
                } else {
                    readOnly = "0";
                }
            } else {
                readOnly = "1";
            }
            if (!isread){
                readOnly = "1";
            }
            String columnType = stringStringMap.get("columnType");
            boolean readOnly1 = false;
            if (readOnly.equals("1")) {
                readOnly1 = true;
            }
            switch (columnType) {
                case "下拉列表":
                    if (rquer != 0) {
                        new Divder(this, linearLayout);
                    }
                    rquer++;
                    String columnTitle = stringStringMap.get("columnTitle");
                    String mcolumnName = stringStringMap.get("columnName");
                    String requiredflag = stringStringMap.get("required");
                    boolean rquer_flag = false;
                    // Only the exact string "1" marks a field required; a missing or other value
                    // leaves it optional. Every case repeats this test.
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    // options is a JSON object from option key to label, inverted here into label
                    // to key in the JSON iteration order. Example: {"a":"Red","b":"Blue"} gives
                    // Red→a and Blue→b. Two keys with the same label keep only the later key, and
                    // invalid JSON leaves the map empty.
                    Map<String, String> map = new LinkedHashMap<>();
                    String optionsString = stringStringMap.get("options");
                    try {
                        JSONObject jsonObject = new JSONObject(optionsString);
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            map.put(jsonObject.get(key).toString(), key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The stored value is an option key, so the loop finds its label for display.
                    // Example: stored "b" shows "Blue", while a key with no matching option shows
                    // an empty label.
                    String unidefind = Utils.valueOf(frominfo.get(mcolumnName));
                    String unidefindName = "";
                    Set<String> strings = map.keySet();
                    for (String key : strings) {
                        if (map.get(key).equals(unidefind)) {
                            unidefindName = key;
                        }
                    }

                    String initialValue = unidefind;

                    // Writes the string form back, so from now on this column holds a string in
                    // frominfo even if it was loaded as another type.
                    frominfo.put(mcolumnName, initialValue);
                    Work_xiala work_xiala = new Work_xiala(this, linearLayout, columnTitle,
                            unidefindName, mcolumnName, readOnly1, false, rquer_flag,"#333333",optionsString,null,"");
                    // Kept so the request 80 result can update the label after the picker screen
                    // returns.
                    xialaliebiao.put(mcolumnName, work_xiala);
                    break;
                // Number field. Besides building the usual widget, it detects the product
                // quantity, price and total columns by substring. The else-if makes price win over
                // total when a name contains both, and a later matching column replaces an earlier
                // one.
                case "数字":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");

                    if (mcolumnName.contains("product_num") ) {
                        product_num=mcolumnName;
                    }
                    if (mcolumnName.contains("product_price")){
                        product_price=mcolumnName;
                    }else if (mcolumnName.contains("product_sum")){
                        product_sum=mcolumnName;
                    }

                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    String mdefault = Utils.valueOf(frominfo.get(mcolumnName));
                    Text_custom text_custom = new Text_custom(this, linearLayout, columnTitle, mdefault,
                            -1, true, false, mcolumnName, readOnly1, true, rquer_flag,"#333333");
                    text_custom.setType(4);
                    textType.put(mcolumnName, text_custom);
                    // Every edit is stored first. In payment mode, an edit to any field other than
                    // the total recomputes total = price × quantity, treating a missing or empty
                    // value as 0.00 and cutting to two decimals (rounding mode 1 is
                    // BigDecimal.ROUND_DOWN). Example: price "2.5" and quantity "3" give "7.50";
                    // price "1.005" and quantity "3" give 3.015, stored as "3.01".
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String value) {
                            frominfo.put(key, value);

                            if (paystart!=null){
                            // Leaving out the total's own edits keeps a hand-typed total from
                            // being replaced by the product straight away.
                            if(!key.equals(product_sum)){
                                BigDecimal product_pricebig;
                                BigDecimal product_numbig ;
                                if (frominfo.get(product_price)!=null&&!frominfo.get(product_price).equals("")){
                                        product_pricebig = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                                }else {
                                    product_pricebig = new BigDecimal("0.00");
                                }
                                if (frominfo.get(product_num)!=null&&!frominfo.get(product_num).equals("")){
                                    product_numbig = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                                }else {
                                    product_numbig = new BigDecimal("0.00");
                                }
                                // The BigDecimal constructors throw NumberFormatException when
                                // price or quantity holds text that is not a number.
                                BigDecimal at = new BigDecimal(""+product_pricebig.multiply(product_numbig));
                                frominfo.put(product_sum,""+at.setScale(2,1));
                                // The total widget exists only if a total column was rendered;
                                // otherwise only frominfo receives the new value.
                                Text_custom text_custom = textType.get(product_sum);
                                if (text_custom!=null){
                                    text_custom.editText.setText(""+at.setScale(2,1));
                                }
                            }
                            }
                        }
                    });
                    break;
                // Single-line text field; a column whose name contains product_name is remembered
                // in product_name.
                case "文本":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");

                    if (mcolumnName.contains("product_name") ) {
                        product_name=mcolumnName;
                    }

                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    mdefault = Utils.valueOf(frominfo.get(mcolumnName));
                    text_custom = new Text_custom(this, linearLayout, columnTitle, mdefault,
                            -1, false, false, mcolumnName, readOnly1, true, rquer_flag,"#333333");
                    text_custom.setType(4);
                    textType.put(mcolumnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String value) {
                            frominfo.put(key, value);
                        }
                    });
                    break;
                // Multi-line text; it differs from plain text only in the fourth constructor
                // argument and does no product detection.
                case "多行文本":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    mdefault = Utils.valueOf(frominfo.get(mcolumnName));
                    text_custom = new Text_custom(this, linearLayout, columnTitle, mdefault,
                            1, false, false, mcolumnName, readOnly1, true, rquer_flag,"#333333");
                    text_custom.setType(4);
                    textType.put(mcolumnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String value) {
                            frominfo.put(key, value);
                        }
                    });
                    break;
                // Decimal field. It does the same product detection and payment total as the
                // number case, but is built with the sixth and seventh constructor flags swapped.
                case "小数":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");

                    if (mcolumnName.contains("product_num") ) {
                       product_num=mcolumnName;
                    }
                    if (mcolumnName.contains("product_price")){
                        product_price=mcolumnName;
                    }else if (mcolumnName.contains("product_sum")){
                        product_sum=mcolumnName;
                    }

                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    mdefault = Utils.valueOf(frominfo.get(mcolumnName));
                    text_custom = new Text_custom(this, linearLayout, columnTitle, mdefault,
                            -1, false, true, mcolumnName, readOnly1, true, rquer_flag,"#333333");
                    text_custom.setType(4);
                    textType.put(mcolumnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String value) {
                            frominfo.put(key, value);

                            // Same total calculation as the number case, so editing price or
                            // quantity in either field type refreshes the total.
                            if (paystart!=null){
                                if(!key.equals(product_sum)){
                                    BigDecimal product_pricebig;
                                    BigDecimal product_numbig ;
                                    if (frominfo.get(product_price)!=null&&!frominfo.get(product_price).equals("")){
                                        product_pricebig = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                                    }else {
                                        product_pricebig = new BigDecimal("0.00");
                                    }
                                    if (frominfo.get(product_num)!=null&&!frominfo.get(product_num).equals("")){
                                        product_numbig = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                                    }else {
                                        product_numbig = new BigDecimal("0.00");
                                    }
                                    BigDecimal at = new BigDecimal(""+product_pricebig.multiply(product_numbig));
                                    frominfo.put(product_sum,""+at.setScale(2,1));
                                    Text_custom text_custom = textType.get(product_sum);
                                    if (text_custom!=null){
                                        text_custom.editText.setText(""+at.setScale(2,1));
                                    }
                                }
                            }

                        }
                    });
                    break;
                // Date field. Tapping it records the column in timetags and opens the one shared
                // pvTime, whose select callback writes the formatted date back to this column.
                case "日期":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    String valueOf = Utils.valueOf(frominfo.get(mcolumnName));
                    Drop_down_custom drop_down_custom = new Drop_down_custom(this, linearLayout, columnTitle, valueOf, mcolumnName, readOnly1,
                            false, rquer_flag,"#333333");
                    dates.put(mcolumnName, drop_down_custom);
                    drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String belongTo) {
                            timetags = belongTo;
                            pvTime.show();
                        }
                    });
                    break;
                // Counted but not rendered, so no widget or divider appears for this type.
                case "正则表达式":
                    rquer++;
                    break;
                // Star rating. The type in extraData selects the star setting passed to the
                // widget: "1" becomes 3, "2" becomes 5, any other number passes through, and a
                // missing type leaves 0.
                case "评星":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    String extraData = stringStringMap.get("extraData");
                    int extraDataflag = 0;
                    Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                    if (xingxing != null && xingxing.type != null&&!xingxing.type.equals("")) {
                        // parseInt throws NumberFormatException when type is not an integer.
                        extraDataflag = Integer.parseInt(xingxing.type);
                        if(extraDataflag==1){
                            extraDataflag=3;
                        }else if (extraDataflag==2){
                            extraDataflag=5;
                        }
                    }
                    String mdefault_xingxing = Utils.valueOf(frominfo.get(mcolumnName));
                    // An empty stored rating starts at 0 stars and a stored "4" starts at 4; the
                    // callback stores the count back as a string.
                    if (mdefault_xingxing == null || mdefault_xingxing.equals("")) {
                        mdefault_xingxing = "0";
                    }
                    int xingn = Integer.parseInt(mdefault_xingxing);

                    WuXingCustom wuXingCustom;
                    wuXingCustom = new WuXingCustom(this, linearLayout, columnTitle, mcolumnName, "", readOnly1, xingn, extraDataflag, getLayoutInflater(), rquer_flag,"#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String key, int n) {
                            frominfo.put(key, n + "");
                        }
                    });
                    break;
                // Single checkbox. Only "1", "true" and the JSON text ["Y"] show as ticked; any
                // other stored value shows as unticked.
                case "复选框":
                    rquer++;
                    String title = stringStringMap.get("columnTitle");
                    String market = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    String initialValueys = Utils.valueOf(frominfo.get(market));
                    String checkvalue = "0";
                    if (initialValueys == null || initialValueys.equals("[]") || initialValueys.equals("flase")) {
                        checkvalue = "0";
                    } else if (initialValueys.equals("1") || initialValueys.equals("true") || initialValueys.equals("[\"Y\"]") || initialValueys.equals("true")) {
                        checkvalue = "1";
                    }

                    new Divder(this, linearLayout);
                    Checkbox checkbox = new Checkbox(this, linearLayout, title, market, checkvalue, readOnly1, rquer_flag, getLayoutInflater(),"#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String value, String marker) {
                            // Unticking stores an empty string rather than "0", so required()
                            // treats an unticked required checkbox as missing.
                            String result = "";
                            if (value.equals("1")) {
                                result = "1";
                            }
                            frominfo.put(marker, result);
                        }
                    });
                    break;
                // Multi-select. Options are inverted as in the dropdown case, and the stored JSON
                // array of option keys becomes labels joined by line breaks. Example: ["a","b"]
                // with Red→a and Blue→b shows "Red\nBlue". A value that is not a JSON array shows
                // no labels, but the widget still receives the parsed list.
                case "高级复选框":
                    rquer++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    title = stringStringMap.get("columnTitle");
                    market = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    Map<String, String> map1 = new LinkedHashMap<>();
                    optionsString = stringStringMap.get("options");
                    // A missing options entry is replaced by an empty string, so the widget never
                    // receives null here.
                    if (optionsString != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(optionsString);
                            Iterator keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                map1.put(jsonObject.get(key).toString(), key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        optionsString = "";
                    }
                    String initialValues1 = Utils.valueOf(frominfo.get(market));
                    if (initialValues1 == null) {
                        initialValues1 = "";
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        JSONArray jsonArray = new JSONArray(initialValues1);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            Set<String> strings2 = map1.keySet();
                            for (String key : strings2) {
                                if (map1.get(key).equals(jsonArray.get(j).toString())) {
                                    if (j == jsonArray.length() - 1) {
                                        stringBuffer.append(key);
                                    } else {
                                        stringBuffer.append(key);
                                        stringBuffer.append("\n");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Registered so the request 70 result can replace the shown labels and the
                    // selection.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(this, linearLayout, title, rquer_flag, "#333333", getLayoutInflater(), readOnly1, stringBuffer.toString(), market,null, optionsString, JsonUtil.parserToList(initialValues1),"");
                    AdvancedCheckboxMap.put(market, advancedCheckbox);

                    break;
                // Cascade. The stored JSON array of levels is shown as each level's opt joined by
                // "-". Example: [{"opt":"A"},{"opt":"B"}] shows "A-B". An empty array reaches the
                // widget as an empty string, and invalid JSON leaves the display empty.
                case "级联":
                    rquer++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    title = stringStringMap.get("columnTitle");
                    market = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    StringBuffer stringBuffer1 = new StringBuffer();
                    initialValues1 = Utils.valueOf(frominfo.get(market));
                    if (initialValues1 != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(initialValues1);
                            initialValues1=(jsonArray.length()==0)?"":initialValues1;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                                stringBuffer1.append(jsonObject.get("opt").toString());
                                if (j != jsonArray.length() - 1) {
                                    stringBuffer1.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String options = stringStringMap.get("options");
                    Cascade cascade = new Cascade(this, linearLayout, initialValues1, "#333333",getLayoutInflater(),
                             null, readOnly1, rquer_flag, title, options, stringBuffer1.toString(), initialValues1, market,"");
                    // Registered so the request 150 result can update the display and the stored
                    // structure.
                    cascadeMap.put(market, cascade);

                    break;
                // Verification code. The stored value is parsed into WorkCode, whose code becomes
                // the shown text; the field counts as verified when vrycode is present. The
                // callback stores the widget's contents unchanged.
                case "验证码":
                    rquer++;
                    new Divder(this, linearLayout);
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }
                    String unidefind_part = Utils.valueOf(frominfo.get(mcolumnName));
                    WorkCode workCode = JsonUtil.parser(unidefind_part, WorkCode.class);
                    String codeitle = "";
                    boolean verified = false;
                    if (workCode != null) {
                        codeitle = workCode.code;
                        if (workCode.vrycode != null) {
                            verified = true;
                        }
                    }
                    Code code = new Code(this, linearLayout, columnTitle, mcolumnName, readOnly1, codeitle, verified, rquer_flag,"#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String wmarket, String contents) {
                            frominfo.put(wmarket, contents);
                        }
                    });
                    break;
                // Location. An empty stored value falls back to the schema's defaultValue, which
                // is written into frominfo before the hidden check, so a hidden location column is
                // still submitted with its default.
                case "地理位置":
                    rquer++;
                    columnTitle = stringStringMap.get("columnTitle");
                    mcolumnName = stringStringMap.get("columnName");
                    requiredflag = stringStringMap.get("required");
                    unidefind_part = Utils.valueOf1(frominfo.get(mcolumnName));
                    if (unidefind_part.equals("")) {
                        unidefind_part = stringStringMap.get("defaultValue");
                        if (unidefind_part==null){
                            unidefind_part="";
                        }
                        if (unidefind_part.equals("")){
                            frominfo.put(mcolumnName, "");
                        }else {
                            frominfo.put(mcolumnName,  unidefind_part );
                        }

                    }
                    // Here isHide "0" hides the field: the case breaks before any view is added.
                    // required() also skips the column, since only "1" counts as visible there.
                    if (stringStringMap.containsKey("isHide")){
                        String isHide2 = stringStringMap.get("isHide");
                        if (isHide2.equals("0")){
                            break;
                        }
                    }
                    new Divder1(this, linearLayout, mcolumnName);
                    rquer_flag = false;
                    if (requiredflag != null && requiredflag.equals("1")) {
                        if (requiredflag.equals("1")) {
                            rquer_flag = true;
                        }
                    }

                    // Registered so the request 60 result can set or clear the shown position.
                    LocationMap locationMap = new LocationMap(this,linearLayout,columnTitle,rquer_flag,"#333333",getLayoutInflater(),readOnly1,unidefind_part,mcolumnName,null,"","1");
                    locationMapMap.put(mcolumnName,locationMap);
                    break;

                // Attachment. The stored value comes in one of two shapes: a bare JSON array of
                // WorkFIle entries, or an object whose "files" key holds that array. Which one
                // applies depends on whether the serialized text contains "files". Example:
                // [{...}] takes the first branch and {"files":[{...}]} the second.
                case "附件":
                    rquer++;
                    new Divder(MyApplication.getContext(), linearLayout);

                    title = stringStringMap.get("columnTitle");
                    market = stringStringMap.get("columnName");
                    List<WorkFIle> datalist = new ArrayList<>();
                    String initialValuefile = JsonUtil.objectToString(frominfo.get(market));
                    // In the bare-array branch the original text goes to the widget as is; in the
                    // object branch the parsed list is serialized again. Invalid JSON leaves
                    // datalist empty.
                    if (!initialValuefile.contains("files")) {
                        try {
                            JSONArray jsonArray = new JSONArray(initialValuefile.toString());
                            datalist = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                WorkFIle parser = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                datalist.add(parser);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        EnclosureLayout enclosureLayout = new EnclosureLayout(this, linearLayout, getLayoutInflater(), readOnly1,
                                initialValuefile, title, market, null,datalist,false);
                        // Registered so request 200 results and EventBus type 9 and 10 events can
                        // reach the widget by column name.
                        enclosureLayoutHashMap.put(market, enclosureLayout);
                        break;
                    }

                    if (initialValuefile != null) {
                        try {
                            JSONObject jsonArray1 = new JSONObject(JsonUtil.objectToString(frominfo.get(market)));
                            Object files = jsonArray1.get("files");
                            JSONArray jsonArray = new JSONArray(files.toString());
                            datalist = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                WorkFIle parser = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                datalist.add(parser);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    EnclosureLayout enclosureLayout = new EnclosureLayout(this, linearLayout, getLayoutInflater(), readOnly1, JsonUtil.objectToString(datalist), title, market, null,datalist,false);
                    enclosureLayoutHashMap.put(market, enclosureLayout);
                    break;
            }
        }
    }

    /**
     * Shared by the back and submit buttons. Submit opens the progress dialog first, so the
     * missing-field message 5 has a dialog to draw into. It then stops at the first empty required
     * column and shows its title with a required suffix, so only a complete form reaches submit().
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == goback.getId()) {
                Utils.finish(WorkFormInfo.this);
            } else if (v.getId() == but.getId()) {
                tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                String requer = required();
                if (!requer.equals("")) {
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("string", requer + "必填");
                    message.setData(data);
                    message.what = 5;
                    m_handler.sendMessage(message);
                    return;
                }
                submit();
            }
        }
    };

    /**
     * Created on the main thread, so it runs there and is the only path by which submit's worker
     * thread reaches the UI. Codes 3, 4 and 5 write into the dialog views set by tintDialog, so
     * they must follow a tintDialog call.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 closes the dialog; the error paths send it one second after showing their
            // text.
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (msg.what == 2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) frominfo);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                if (paystart == null) {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(15);
                    noticenworkorder.setMap(frominfo);
                    noticenworkorder.setColumnName(columnName);
                    noticenworkorder.setPosition(position);
                    EventBus.getDefault().post(noticenworkorder);
                }

                setResult(RESULT_OK, intent);
                finish();
            } else if (msg.what == 3) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 4) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                m_handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 5) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                Bundle data = msg.getData();
                String string = data.getString("string");
                t2.setText(string);
                m_handler.sendEmptyMessageDelayed(1, 1000);
            }else if(msg.what == 100){
                workImagLog.shangchuan(pathList,false);
            }
            return false;
        }
    });

    /**
     * Posts the whole frominfo on a worker thread and reports back through m_handler only. An
     * empty reply counts as a network error. A JSON error in the reply is logged and also
     * reported as a network error.
     */
    public void submit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pass = RequsetManagerApp.getInstance().getPass();
                String urlpart = APIddress.GONGDAN + APIddress.WORKFROMSUBMIT;
                // Assignee handling outside payment mode, tested in order: a ticked box assigns
                // the current user; a record assigned to someone else drops sid and sname; an
                // unticked box drops them; otherwise the existing assignee is kept. Example:
                // serviceId equals uid and the box is untouched, so sId is null and the last
                // branch puts sid = serviceId. These changes stay in frominfo and reach the caller
                // on success.
                if ((paystart == null)) {
                    if (sId != null && !sId.equals("") && !sId.equals("false")) {
                        frominfo.put("sid", sId);
                        frominfo.put("sname", LoginMessage.getInstance().real_name);
                    } else if (serviceId != null && !serviceId.equals("") && !serviceId.equals(LoginMessage.getInstance().uid)) {
                        frominfo.remove("sid");
                        frominfo.remove("sname");
                    } else if (sId != null && sId.equals("false")) {
                        frominfo.remove("sid");
                        frominfo.remove("sname");
                    } else if (serviceId != null && !serviceId.equals("")) {
                        frominfo.put("sid", serviceId);
                        frominfo.put("sname", LoginMessage.getInstance().real_name);
                    }
                    urlpart = urlpart + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&form_type=1&ticket_id=" + tid;
                } else {
                    // Payment mode adds type=15 to the query and leaves sid and sname as they are.
                    urlpart = urlpart + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&type=15&form_type=1&ticket_id=" + tid;

                }
                // Body shape: {"tId":"<tid>","TableName":"<columnName>","Data":<frominfo as
                // JSON>}, built by string concatenation.
                String urldata = "{\"tId\":\"" + tid + "\",\"TableName\":\"" + columnName + "\",\"Data\":";
                String xvalueOftatus1 = urldata;
                urldata = xvalueOftatus1 + JsonUtil.objectToString(frominfo) + "}";
                String post = RequsetManagerApp.getInstance().post(urlpart, urldata);
                // 只打印接口地址，不打印带凭据的查询参数
                System.out.println("表单修改="+APIddress.GONGDAN + APIddress.WORKFROMSUBMIT);
                System.out.println("表单修改="+urldata);
                System.out.println("表单修改="+post);

                // A reply whose code is 0 goes to code 4; any other code goes to code 5, carrying
                // the server's message text.
                if (post.equals("")) {
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(post);
                        String statureCode = String.valueOf(jsonObject.get("code"));
                        int code = Integer.parseInt(statureCode);
                        if (code == 0) {
                            m_handler.sendEmptyMessage(4);
                        } else {
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putString("string", jsonObject.get("message").toString());
                            message.what = 5;
                            message.setData(data);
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
     * Returns the title of the first required, visible column whose value is empty, or "" when all
     * are filled. Columns without isHide count as visible, and columns without "required" as
     * optional.
     */
    public String required() {
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> stringStringMap = listmap.get(i);
            String requiredflag = stringStringMap.get("required");
            String isHide = "1";
            if (stringStringMap.containsKey("isHide")){
               isHide = stringStringMap.get("isHide");
            }
            if ("1".equals(requiredflag)) {
                if (isHide.equals("1")){
                String mcolumnName = stringStringMap.get("columnName");
                // Emptiness follows Utils.valueOf1, and checkbox callbacks store "" when unticked,
                // so an unticked required checkbox blocks submit.
                String mdefault = Utils.valueOf1(frominfo.get(mcolumnName));
                if (mdefault.equals("")) {
                    return stringStringMap.get("columnTitle");
                }
            }
            }

        }
        return "";
    }

    /**
     * Paths of images ready for upload. The list is cleared when a pick result arrives, filled on
     * the worker thread, and read when code 100 runs.
     */
    List<String> pathList=new ArrayList<>();

    /**
     * Routes results from other screens back into frominfo and the matching widget by request
     * code: 80 dropdown, 70 multi-select, 150 cascade, 402 image picker, 403 camera (result 11
     * photo, 12 video), 200 attachment list, 8 system file chooser, the scan request, and 60
     * location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dropdown picker returns the option key ("id"), its label ("name") and the column
        // ("Unique"); the key is stored and the label is shown.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String unidefind = data.getStringExtra("Unique");
            frominfo.put(unidefind, id);
            Work_xiala pid1 = xialaliebiao.get(unidefind);
            pid1.setText(name);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // Multi-select result: the chosen keys are stored as a list rather than a JSON string,
            // and the widget gets the joined label text along with them.
            ArrayList<String> values = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            frominfo.put(advancedname, values);
            AdvancedCheckboxMap.get(advancedname).setTextname(string, values);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            // Cascade result: the structure is stored as the object from SerializableList.getMap,
            // while the widget receives its JSON text and the display string.
            SerializableList  map = (SerializableList) data.getSerializableExtra("info");
            String cascadename = data.getStringExtra("name");
            String slossKey = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(cascadename);
            cascade.setTextView(slossKey);
            cascade.setString(JsonUtil.objectToString(map.getMap()));
            frominfo.put(cascadename, map.getMap());
        } else if (requestCode == 402 && resultCode == RESULT_OK && data != null) {
            // Picked files are handled on a worker thread while the compressing dialog shows. A
            // path for which Utils.imgLocation is true is used as is. Otherwise the image is
            // decoded at full size (original) or through ImageUtil.ratio with 1200 and 1200,
            // stamped at the bottom right, and written to SDPATH as a JPEG at quality 95, named by
            // the current millisecond. A file that cannot be decoded is left out, and code 100
            // then uploads the list.
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean original = data.getBooleanExtra("original", false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian),null,null,false,null);
               new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < pathLists.size(); i++) {
                            boolean imgBoolean = Utils.imgLocation(pathLists.get(i).getPath());
                            if (imgBoolean) {
                                pathList.add(pathLists.get(i).getPath());
                            } else {
                                String fileName = System.currentTimeMillis() +".jpg";
                                Bitmap smallBitmap=null;
                                if (original) {
                                     smallBitmap = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                                } else {
                                     smallBitmap = ImageUtil.ratio(pathLists.get(i).getPath(), 1200, 1200);
                                }
                                if (smallBitmap != null) {
                                    smallBitmap = ImageUtilpint.drawTextToRightBottom(WorkFormInfo.this, smallBitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                    File defaultTempFileDir = new File(SDPATH);
                                    if (!defaultTempFileDir.exists()) {
                                        defaultTempFileDir.mkdir();
                                    }

                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(new File(SDPATH, fileName));
                                        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                        fos.flush();
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    pathList.add(SDPATH + "/" + fileName);
                                    smallBitmap.recycle();
                                }
                            }
                        }
                        m_handler.sendEmptyMessage(100);
                    }
                }).start();
            } else if (resultCode ==11&&requestCode==403) {
                String picpath = data.getStringExtra("imagePath");
            Bitmap bm =BitmapFactory.decodeFile(picpath);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = formatter.format(new Date(System.currentTimeMillis()));
            bm= com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, format, 15, Color.WHITE, 5, 25);
            bm= com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            bm= com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            String[] split = picpath.split("/");
            String fileName = split[split.length - 1];
            String s = aldaza.com.util.ImageUtil.saveBitmap2file(bm,fileName,90);
            File file = new File(s);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:"+fileSize);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(bm);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong),file,fileName,false,null);
        }else if ( resultCode ==12&&requestCode==403) {
                // Camera video: uploaded as recorded, named by the last path segment.
                String videoPath = data.getStringExtra("videoPath");
                String[] split = videoPath.split("/");
                    String fileName = split[split.length - 1];
                File file = new File(videoPath);
             workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong),file,fileName,false,null);
        }else if (requestCode == 200 && data != null) {
            List<WorkFIle> files = (List<WorkFIle>) data.getSerializableExtra("info");
            String categoryName = data.getStringExtra("name");
            Map<String,Object> results = new HashMap<>();
            results.put("files",files);
            frominfo.put(categoryName, results);
            enclosureLayoutHashMap.get(categoryName).setformlayout(JsonUtil.objectToString(files));
            enclosureLayoutHashMap.get(categoryName).refRecycle(files);
        }else if (requestCode==8&&resultCode==RESULT_OK){
            Uri  imageUri = data.getData();
            String filePathForN = Utils.getFilePathForN(MyApplication.getContext(), imageUri);
            if (filePathForN ==null){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            boolean imgvido = Utils.imgvido(filePathForN);
            if (imgvido){
                boolean imgLocation = Utils.imgLocation(filePathForN);
                if (imgLocation){
                    workImagLog.pushVideo(filePathForN);
                }else {
                    workImagLog.pushImage(filePathForN,false);
                }
            }else {
                boolean isfilwe = Utils.isfile(filePathForN);
                if (isfilwe){
                    workImagLog.pushfile(filePathForN);
                }else {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }
        } else if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            // 扫码结果返回。
            HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);

            // The scanned text goes into a text field only when MainActivity.Tcctype is 4, and
            // then into the widget named by MainActivity.field_name; other scan targets are
            // ignored here.
            if (obj != null) {
                // 展示解码结果。
                String content=  obj.originalValue;
                if (MainActivity.Tcctype==4){
                    Text_custom text_custom = textType.get(MainActivity.field_name);
                    if (text_custom!=null){
                        text_custom.setEditText(content);
                    }
                }
            }
        }else if (requestCode==60&&resultCode==RESULT_OK){
            // Location result: tetuen true stores and shows the returned LatLng text, while false
            // clears both the widget and the stored value.
            boolean tetuen = data.getBooleanExtra("tetuen", false);
            if (tetuen){
                String locationname = data.getStringExtra("locationname");
                com.example.administrator.bangya.custom_field_layout.LocationMap locationMap = locationMapMap.get(locationname);
                locationMap.setText(data.getStringExtra("LatLng"));
                frominfo.put(locationname, data.getStringExtra("LatLng"));
            }else {
                String locationname = data.getStringExtra("locationname");
                com.example.administrator.bangya.custom_field_layout.LocationMap locationMap = locationMapMap.get(locationname);
                locationMap.setText("");
                frominfo.put(locationname, "");
            }
        }
    }

    /**
     * Builds the one date picker shared by all date fields: year-month-day only, starting at
     * today. The start bound comes from the literal. Splitting on "-" gives year, month, and a day
     * with the time attached. substring(0, 2) keeps the two day digits, and the month is reduced
     * by one because Calendar months count from zero, just as 11 in the end bound stands for the
     * twelfth month.
     */
    private void initTimePicker() {//选择日期
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String timeVaule = "2000-12-12" + " " + "00:00:00";
        String[] spliDate = timeVaule.split("\\-");
        startDate.set(Integer.parseInt(spliDate[0]), Integer.parseInt(spliDate[1]) - 1, Integer.parseInt(spliDate[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 28);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the widget whose column equals timetags gets the date, as yyyy-MM-dd, and
                // frominfo is updated with the same text.
                Set<String> strings = dates.keySet();
                for (String key : strings) {
                    if (timetags.equals(key)) {
                        dates.get(key).setText(getTime(date));
                        frominfo.put(timetags, getTime(date));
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
     * Formats as yyyy-MM-dd in the default locale, with a new formatter on each call; the picker
     * stores this text both in the widget and in frominfo.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }


    /**
     * Calls ref on every attachment widget each time the screen resumes, such as after returning
     * from a picker or upload screen, and reports the resume to the analytics agent.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        Collection<EnclosureLayout> values = enclosureLayoutHashMap.values();
        for (EnclosureLayout enclosureLayout:values){
            enclosureLayout.ref();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;

    /**
     * Opens a non-cancelable progress dialog 53% of the screen width and keeps its text, icon and
     * progress views for m_handler. Example: a 1080-pixel-wide display gives 572 pixels (572.4 cut
     * by the int cast). Each call creates a new dialog and replaces the dialog reference.
     */
    private void tintDialog(String tint) {
        final View view = LayoutInflater.from(WorkFormInfo.this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();
        Window window = dialog.getWindow();
        Display d =getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=(int)(d.getWidth()*0.53);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);//手机屏幕外点击无法取消
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = view.findViewById(R.id.text2);
        digimage = view.findViewById(R.id.imageto);
        digpro = view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(tint);
    }

    /**
     * Applies attachment events on the main thread. Type 9 removes a file from the named column,
     * type 11 chooses the column for the next upload, and type 10 adds the uploaded files to that
     * column. Type 10 therefore depends on an earlier type 11, and both are ignored when isWrok is
     * true. Each change rewrites the column in frominfo as {"files": list}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder workFIle) {
        int type = workFIle.getType();
        if (type == 9) {
            EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(workFIle.getColumnName());
            if (enclosureLayout == null) {
                return;
            }
            List<WorkFIle> remvoe = enclosureLayout.remvoe(workFIle.getWorkFIle());
            Map<String,Object> results = new HashMap<>();
            results.put("files",remvoe);
            frominfo.put(workFIle.getColumnName(), results);
            enclosureLayoutHashMap.get(workFIle.getColumnName()).setformlayout(JsonUtil.objectToString(remvoe));
        } else if (type == 10) {
            boolean wrok = workFIle.isWrok();
            if (!wrok) {
                List<WorkFIle> workFIleList = workFIle.getWorkFIleList();
                EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(FuJianColumnName);
                List<WorkFIle> add = enclosureLayout.add(workFIleList,workFIle.isFile());
                Map<String,Object> results = new HashMap<>();
                results.put("files",add);
                frominfo.put(FuJianColumnName, results);
            }
        }else if (type==11){
            boolean wrok = workFIle.isWrok();
            if (!wrok) {
                FuJianColumnName=workFIle.getColumnName();
            }
        }
    }

    /**
     * Balances onCreate: removes the activity from ActivityColleror, unregisters from EventBus so
     * events stop reaching this screen, and closes any open dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces any open bar with a new one placed above the keyboard, raised by the keyboard
     * height plus the navigation bar height.
     */
    @Override
    public void keyBoardShow(int height) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        showPopWindow(height + Utils.getNavigationBarHeight(WorkFormInfo.this));
    }

    @Override
    public void keyBoardHide(int height) {
        if (window != null) {
            window.dismiss();
        }
    }

    private PopupWindow window;

    /**
     * Shows a full-width bar with a scan button above the keyboard. It is not focusable, so typing
     * stays in the edited field. The scan button hides the keyboard, asks for permissions and
     * closes the bar; the scan result later arrives in onActivityResult.
     */
    public void showPopWindow(int height) {
        View view = LayoutInflater.from(WorkFormInfo.this).inflate(R.layout.keybutpop, null);
        View saoyisao = view.findViewById(R.id.saoyisao);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(view, Gravity.BOTTOM, 0, height);
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(WorkFormInfo.this);
                uestPermission(CAMERA_REQ_CODE, DECODE);
                window.dismiss();
            }
        });
    }
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Both permissions must be granted before scanning starts.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * From Android M on, scanning waits for the permission result; on older versions the scan
     * starts at once.
     */
    private void uestPermission(int requestCode, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS_STORAGE, requestCode);
        } else {
            ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Scanning starts only when at least two results came back and the first two are granted;
        // any denial ends without a message.
        if (permissions != null && grantResults != null && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case CAMERA_REQ_CODE:
                    ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Request code 1 for the scan; it differs from every other request code that onActivityResult
     * checks.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;
    public static final int DECODE = 0X01;
}
