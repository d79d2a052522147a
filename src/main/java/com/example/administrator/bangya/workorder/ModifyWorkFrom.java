/*
 * Shows an editable form built at runtime from field definitions passed in the launching Intent,
 * and returns the edited values to the caller. onCreate reads listmap (one definition map per
 * field) and the initial values, then createLayout builds one widget per field type and hooks
 * callbacks that write edits back into frominfo. Results from pickers, the camera, the scanner,
 * the file chooser and the location screen arrive in onActivityResult, and EventBus messages
 * update attachment fields; both paths also write into frominfo. Pressing the submit button runs
 * required() and, when no required field is empty, returns frominfo with position and columnName
 * via setResult.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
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
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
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
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also listens for the soft keyboard appearing and hiding, so it can float a scan
 * shortcut above the keyboard.
 */
public class ModifyWorkFrom extends BaseActivity implements SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
    @Bind(R.id.status_bar)
    RelativeLayout statusBar;
    @Bind(R.id.go)
    ImageView go;
    @Bind(R.id.goback)
    RelativeLayout goback;
    @Bind(R.id.title1)
    RelativeLayout title1;
    @Bind(R.id.workorderlayout)
    LinearLayout linearLayout;
    @Bind(R.id.but)
    Button but;
    /**
     * Index of the edited item in the caller's list, defaulting to 0; the only use shown is
     * echoing it back in the result bundle.
     */
    private int position;
    /**
     * Field definitions in display order; each map carries keys read below such as columnType,
     * columnTitle, columnName, required, readOnly, options, extraData, defaultValue and isHide.
     * onCreate replaces this list with the "listmap" extra.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Field values keyed by columnName. Widget callbacks, onActivityResult and onReceiveMessage
     * mutate it in place, and the whole map is returned on submit; attachment entries may hold a
     * List<WorkFIle> instead of a String.
     */
    public Map<String, Object> frominfo = new HashMap<>();
    /**
     * These columnName-keyed indexes let results that arrive later (drop-down choice, date, scan,
     * attachment list, location) reach the widget that shows that field.
     */
    Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    Map<String, Drop_down_custom> dates = new HashMap<>();
    Map<String, Text_custom> textType = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();

    /**
     * A single date picker is shared by every date field; which field it writes to is decided by
     * timetags when a date is selected.
     */
    private TimePickerView pvTime;//时间选择器
    /**
     * Value reported by the date row that was tapped last, set just before pvTime.show();
     * onTimeSelect matches it against the keys of dates.
     */
    private String timetags;//时间

    /**
     * When this is null, edits to number and decimal fields are stored but no total is computed.
     */
    private String paystart;//计算根据

    /**
     * These four hold column names, not values: createLayout records the columnName of any field
     * whose name contains product_num, product_price, product_sum or product_name. The total
     * calculation then reads and writes frominfo through them. If several fields match, the last
     * one processed wins.
     */
    public String product_num;//产品数量
    public String product_price;//产品单价
    public String product_sum;//总金额
    public String product_name;//产品名称

    /**
     * Echoed back unchanged in the result bundle; the local variables with the same name in
     * createLayout and onActivityResult shadow it.
     */
    private String columnName;//父类标识
    /**
     * When true, the submit button stays visible and readOnly decides read per field. When false,
     * the button is hidden and every widget gets read=false.
     */
    private boolean isread = false;//是否只读
    /**
     * Request code passed to ScanUtil.startScan and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;

    /**
     * Request code of the camera and storage permission request; onRequestPermissionsResult starts
     * the scan only for this code.
     */
    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;
    /**
     * Popup shown above the soft keyboard; a new one is created on each keyBoardShow and dismissed
     * in keyBoardHide.
     */
    private PopupWindow window;
    /**
     * Dialog helper used to show compression and upload progress and to push picked images, videos
     * and files.
     */
    private WorkImagLog workImagLog;

    /**
     * Attachment column targeted by the next type-10 EventBus message. A type-11 message sets it,
     * so type 11 must arrive before type 10 for the added files to reach the intended field.
     */
    private String FuJianColumnName;//附件Name

    /**
     * Folder on external storage where watermarked gallery images are written before upload; it is
     * created on demand with mkdir, which makes only the last path segment.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";//拍照加水印保存地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling is applied to the window before the content view is inflated.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_modify_work_from);
        // Fills the @Bind fields. This must come after setContentView, because the views are found
        // in the inflated layout, and before any use of statusBar or but below.
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        // Pairs with the unregister call in onDestroy; while registered, onReceiveMessage gets
        // attachment updates on the main thread.
        EventBus.getDefault().register(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        // Extras read here: position, listmap, infomap (the initial values), payStart, isread and
        // columnName.
        position = getIntent().getIntExtra("position", 0);
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        frominfo = (Map<String, Object>) getIntent().getSerializableExtra("infomap");
        paystart = getIntent().getStringExtra("payStart");
        isread = getIntent().getBooleanExtra("isread", false);
        columnName = getIntent().getStringExtra("columnName");
        workImagLog = new WorkImagLog(this, false);
        // Registers this activity for the keyBoardShow and keyBoardHide callbacks.
        SoftKeyBoardListener2.setListener(this, this);
        if (!isread) but.setVisibility(View.GONE);
        // pvTime is built before the form exists, so any date row callback that calls
        // pvTime.show() finds it ready.
        initTimePicker();//时间选择器
        createLayout();
    }

    @Override
    protected void initView() {

    }

    /**
     * Rebuilds the form from listmap. It clears the container, then switches on each definition's
     * columnType, creates the matching widget, seeds it from frominfo and hooks its callback to
     * write back into frominfo. Definitions whose columnType matches no case produce nothing.
     */
    private void createLayout() {
        // Count of fields handled so far. It is read only in the drop-down case, which skips the
        // leading Divder when the drop-down is the first field.
        int tag = 0;
        // Clearing first means createLayout can run again without duplicating rows.
        linearLayout.removeAllViews();
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            // Per-field flag, "0" or "1", consulted only when isread is true.
            String readOnly = map.get("readOnly");//0非只读 ，1只读
            boolean read = false;
            // When isread is true, readOnly "0" sets read to true and any other value leaves it
            // false. When isread is false, read stays false for every field. readOnly must be
            // non-null in the true branch.
            if (isread) {
                if (readOnly.equals("0")) {
                    read = true;
                } else {
                    read = false;
                }
            }
            // Handled columnType values: drop-down list, text, multi-line text, number, decimal,
            // checkbox, date, regular expression, attachment, star rating, verification code and
            // location.
            switch (map.get("columnType")) {
                case "下拉列表":
                    if (tag != 0)
                        new Divder(ModifyWorkFrom.this, linearLayout);
                    String columnTitle = map.get("columnTitle");
                    String columnName = map.get("columnName");
                    String required = map.get("required");//是否必填
                    boolean isrequired = false;
                    // required "1" gives true, and null or any other value gives false; the same
                    // check repeats in the other cases.
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            isrequired = true;
                        } else {
                            isrequired = false;
                        }
                    }
                    // Maps display text to stored key in the iteration order of the JSON keys.
                    // Because display text is the map key, two options with the same text collapse
                    // to the later one.
                    Map<String, String> info = new LinkedHashMap<>();
                    String options = map.get("options");
                    JSONObject jsonObj = null;
                    // options is a JSON object of stored key to display text. A parse error leaves
                    // info holding whatever was read before it, possibly nothing, and then no name
                    // is found.
                    try {
                        jsonObj = new JSONObject(options);
                        Iterator it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = jsonObj.get(key).toString();
                            info.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reverse lookup from stored value to display text. Example: options
                    // {"1":"Red","2":"Blue"} with stored value "2" gives name "Blue"; with no
                    // match, name stays "".
                    String infomap = Utils.valueOf(frominfo.get(columnName));
                    String name = "";
                    for (String key : info.keySet()) {
                        String val = info.get(key);
                        if (val.equals(infomap)) {
                            name = key;
                        }
                    }
                    Work_xiala work_xiala = new Work_xiala(ModifyWorkFrom.this,
                            linearLayout,
                            columnTitle,
                            name,
                            columnName,
                            read,
                            false,
                            false,
                            "#333333",
                            options, null, "");
                    // Indexed so that a result for request code 80 can set this widget's text
                    // later.
                    xialaliebiao.put(columnName, work_xiala);
                    tag++;
                    break;
                case "文本":
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String Title = map.get("columnTitle");
                    String columnNames = map.get("columnName");
                    String requireds = map.get("required");//是否必填
                    if (columnNames.contains("product_name")) {
                        product_name = columnNames;
                    }
                    boolean isrequireds = false;
                    if (requireds != null && requireds.equals("1")) {
                        if (requireds.equals("1")) {
                            isrequireds = true;
                        } else {
                            isrequireds = false;
                        }
                    }
                    // The initial text comes from frominfo. The widget reports changes through
                    // Returninter, which copies them straight into frominfo under the field's
                    // columnName.
                    String info_name = Utils.valueOf(frominfo.get(columnNames));
                    Text_custom columnTitle1 = new Text_custom(ModifyWorkFrom.this,
                            linearLayout,
                            Title, info_name,
                            -1,
                            false,
                            false,
                            columnNames,
                            read,
                            true,
                            isrequireds,
                            "#333333");
                    columnTitle1.setType(4);
                    textType.put(columnNames, columnTitle1);
                    columnTitle1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String val) {
                            frominfo.put(key, val);
                        }
                    });
                    tag++;
                    break;
                // Built like the text case except that the fourth argument to Text_custom is 1
                // instead of -1, and no product column is recorded.
                case "多行文本":
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String Title1 = map.get("columnTitle");
                    String columnNames1 = map.get("columnName");
                    String requireds1 = map.get("required");//是否必填
                    boolean isrequireds1 = false;
                    if (requireds1 != null && requireds1.equals("1")) {
                        if (requireds1.equals("1")) {
                            isrequireds1 = true;
                        } else {
                            isrequireds1 = false;
                        }
                    }
                    String info_name1 = Utils.valueOf(frominfo.get(columnNames1));
                    Text_custom columnTitle11 = new Text_custom(ModifyWorkFrom.this,
                            linearLayout,
                            Title1,
                            info_name1,
                            1,
                            false,
                            false,
                            columnNames1,
                            read,
                            true,
                            isrequireds1,
                            "#333333");
                    columnTitle11.setType(4);
                    textType.put(columnNames1, columnTitle11);
                    columnTitle11.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String val) {
                            frominfo.put(key, val);
                        }
                    });
                    tag++;
                    break;
                // Number fields also feed the product total: their names are checked for
                // product_num, product_price and product_sum, and their callback recomputes the
                // sum.
                case "数字":  //数量、总计没有样式的
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String Title11 = map.get("columnTitle");
                    String columnNames11 = map.get("columnName");
                    String requireds11 = map.get("required");//是否必填
                    if (columnNames11.contains("product_num")) {
                        product_num = columnNames11;
                    }
                    // product_price and product_sum are tested with else-if, so a name containing
                    // both is recorded as the price only; product_num is tested on its own.
                    if (columnNames11.contains("product_price")) {
                        product_price = columnNames11;
                    } else if (columnNames11.contains("product_sum")) {
                        product_sum = columnNames11;
                    }
                    boolean isrequireds11 = false;
                    if (requireds11 != null && requireds11.equals("1")) {
                        if (requireds11.equals("1")) {
                            isrequireds11 = true;
                        } else {
                            isrequireds11 = false;
                        }
                    }
                    String info_name11 = Utils.valueOf(frominfo.get(columnNames11));
                    Text_custom columnTitle111 = new Text_custom(ModifyWorkFrom.this,
                            linearLayout,
                            Title11,
                            info_name11,
                            -1,
                            true,
                            false,
                            columnNames11,
                            read,
                            true,
                            isrequireds11,
                            "#333333");
                    columnTitle111.setType(4);
                    textType.put(columnNames11, columnTitle111);
                    columnTitle111.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String val) {
                            frominfo.put(key, val);
                            // Without paystart there is nothing to compute. A report keyed by
                            // product_sum is stored as given and never starts another calculation.
                            if (paystart == null || key.equals(product_sum)) {
                                return;
                            }

                            // A missing or empty price or quantity counts as 0.00; any other
                            // string must parse as a BigDecimal.
                            BigDecimal price = new BigDecimal("0.00");
                            if (frominfo.get(product_price) != null && !frominfo.get(product_price).equals("")) {
                                price = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                            }

                            BigDecimal num = new BigDecimal("0.00");
                            if (frominfo.get(product_num) != null && !frominfo.get(product_num).equals("")) {
                                num = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                            }

                            // Worked example: num "3" and price "2.555" give 7.665, which is
                            // stored and shown as "7.66" because setScale(2, ROUND_DOWN) truncates
                            // toward zero.
                            BigDecimal worksum = num.multiply(price);//总金额
                            // Rebuilds the value from its string form, which keeps the same value
                            // before scaling.
                            worksum = new BigDecimal(worksum + "");
                            frominfo.put(product_sum, worksum.setScale(2, BigDecimal.ROUND_DOWN) + "");

                            // The on-screen sum is refreshed only when a sum column was registered
                            // in textType; the frominfo entry is written in either case.
                            Text_custom text_custom = textType.get(product_sum);
                            if (text_custom != null) {
                                text_custom.editText.setText(worksum.setScale(2, BigDecimal.ROUND_DOWN) + "");
                            }
                        }
                    });
                    tag++;
                    break;
                // Decimal fields behave like number fields, including the total calculation; only
                // the pair of boolean arguments to Text_custom is swapped.
                case "小数":
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String Type_1 = map.get("columnTitle");
                    String columnName_1 = map.get("columnName");
                    String required_1 = map.get("required");//是否必填
                    if (columnName_1.contains("product_num")) {
                        product_num = columnName_1;
                    }
                    if (columnName_1.contains("product_price")) {
                        product_price = columnName_1;
                    } else if (columnName_1.contains("product_sum")) {
                        product_sum = columnName_1;
                    }
                    boolean isrequired_1 = false;
                    if (required_1 != null && required_1.equals("1")) {
                        if (required_1.equals("1")) {
                            isrequired_1 = true;
                        } else {
                            isrequired_1 = false;
                        }
                    }
                    String info_1 = Utils.valueOf(frominfo.get(columnName_1));
                    Text_custom type_1 = new Text_custom(ModifyWorkFrom.this,
                            linearLayout,
                            Type_1,
                            info_1,
                            -1,
                            false,
                            true,
                            columnName_1,
                            read,
                            true,
                            isrequired_1,
                            "#333333");
                    type_1.setType(4);
                    textType.put(columnName_1, type_1);
                    type_1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String key, String val) {
                            frominfo.put(key, val);
                            if (paystart == null || key.equals(product_sum)) {
                                return;
                            }

                            BigDecimal price = new BigDecimal("0.00");
                            if (frominfo.get(product_price) != null && !frominfo.get(product_price).equals("")) {
                                price = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                            }
                            BigDecimal num = new BigDecimal("0.00");
                            if (frominfo.get(product_num) != null && !frominfo.get(product_num).equals("")) {
                                num = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                            }

                            BigDecimal worksum = num.multiply(price);//总金额

                            worksum = new BigDecimal(worksum + "");
                            frominfo.put(product_sum, worksum.setScale(2, BigDecimal.ROUND_DOWN) + "");

                            Text_custom text_custom = textType.get(product_sum);
                            if (text_custom != null) {
                                text_custom.editText.setText(worksum.setScale(2, BigDecimal.ROUND_DOWN) + "");
                            }
                        }
                    });
                    tag++;
                    break;
                // Checkbox values are normalised to "1" or "0" before the widget is built.
                case "复选框":
                    String columnTitle_Title = map.get("columnTitle");
                    String columnNamec = map.get("columnName");
                    String columnrequired = map.get("required");//是否必填

                    String boxs = "1";
                    boolean isrequiredc = false;
                    if (columnrequired != null && columnrequired.equals("1")) {
                        if (columnrequired.equals("1")) {
                            isrequiredc = true;
                        } else {
                            isrequiredc = false;
                        }
                    }
                    String readInfo = Utils.valueOf(frominfo.get(columnNamec));
                    // "[]" and any value not in the next test become "0", while "1", "true" and
                    // ["Y"] become "1".
                    if (readInfo == null || readInfo.equals("[]") || readInfo.equals("flase")) {
                        boxs = "0";
                    }else if (readInfo.equals("1")||readInfo.equals("true")||readInfo.equals("[\"Y\"]")||readInfo.equals("true")){
                        boxs = "1";
                    } else {
                        boxs = "0";
                    }
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    Checkbox checkbox = new Checkbox(ModifyWorkFrom.this,
                            linearLayout,
                            columnTitle_Title,
                            columnNamec,
                            boxs,
                            read,
                            isrequiredc,
                            getLayoutInflater(),
                            "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String val, String key) {
                            //返回了value表示选中了  如果是没选中 value是空
                            String info = "";
                            // Only a reported "1" is kept; anything else is stored as an empty
                            // string rather than "0".
                            if (val.equals("1")) {
                                info = "1";
                            }
                            frominfo.put(key, info);
                        }
                    });
                    tag++;
                    break;
                // Date rows do not choose a date themselves. Tapping one records its value in
                // timetags and opens the shared pvTime, whose listener writes the chosen date
                // back.
                case "日期":
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String columnTitle_1 = map.get("columnTitle");
                    String columnName_2 = map.get("columnName");
                    String required_2 = map.get("required");//是否必填
                    boolean isrequired_2 = false;
                    if (required_2 != null && required_2.equals("1")) {
                        if (required_2.equals("1")) {
                            isrequired_2 = true;
                        } else {
                            isrequired_2 = false;
                        }
                    }
                    String info_type_6 = Utils.valueOf(frominfo.get(columnName_2));
                    Drop_down_custom dropDownCustom = new Drop_down_custom(ModifyWorkFrom.this,
                            linearLayout,
                            columnTitle_1,
                            info_type_6,
                            columnName_2,
                            read,
                            false,
                            isrequired_2,
                            "#333333");
                    dates.put(columnName_2, dropDownCustom);
                    // val is later compared with the keys of dates in onTimeSelect, so the chosen
                    // date lands only if val equals this field's columnName.
                    dropDownCustom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String val) {
                            timetags = val;
                            pvTime.show();
                        }
                    });
                    tag++;
                    break;
                // Regular-expression fields are counted, but no widget is built for them.
                case "正则表达式":
                    tag++;
                    break;
                case "附件":
                    tag++;
                    // This Divder is given the application context rather than the activity.
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle_1_1_ = map.get("columnTitle");
                    String columnName_2_1 = map.get("columnName");//字段标识

                    List<WorkFIle> workFIleList_ = new ArrayList<>();
                    // The stored value is serialised to a string. If it contains "files", it is
                    // read as an object holding a files array; otherwise it is read as a bare JSON
                    // array of WorkFIle objects.
                    String oincolumnNamess = JsonUtil.objectToString(frominfo.get(columnName_2_1));
                    if (!oincolumnNamess.contains("files")) {
                        JSONArray jsonArray = null;
                        try {
                            // A parse error keeps the entries parsed before it, and the
                            // EnclosureLayout is still built with the raw stored string.
                            jsonArray = new JSONArray(oincolumnNamess.toString());
                            workFIleList_ = new ArrayList<>();
                            for (int i_ = 0; i_ < jsonArray.length(); i_++) {
                                //转换成对象
                                WorkFIle workFIle = JsonUtil.parser(jsonArray.get(i_).toString(), WorkFIle.class);
                                workFIleList_.add(workFIle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EnclosureLayout addPhotoLayout = new EnclosureLayout(ModifyWorkFrom.this,
                                linearLayout,
                                getLayoutInflater(),
                                read,
                                oincolumnNamess,
                                columnTitle_1_1_,
                                columnName_2_1,
                                null,
                                workFIleList_,
                                false);
                        enclosureLayoutHashMap.put(columnName_2_1, addPhotoLayout);
                    } else {
                        if (oincolumnNamess != null) {
                            try {
                                // The files array is pulled out of the object and parsed entry by
                                // entry, as in the bare-array branch.
                                JSONObject jsonObject = new JSONObject(JsonUtil.objectToString(frominfo.get(columnName_2_1)));
                                Object filesObj = jsonObject.get("files");
                                JSONArray jsonArray_ = new JSONArray(filesObj.toString());
                                workFIleList_ = new ArrayList<>();
                                for (int i_ = 0; i_ < jsonArray_.length(); i_++) {
                                    //转换成对象
                                    WorkFIle workFIle = JsonUtil.parser(jsonArray_.get(i_).toString(), WorkFIle.class);
                                    workFIleList_.add(workFIle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-serialising the parsed list means the widget receives a bare JSON
                        // array here too, not the wrapping object.
                        String oin = JsonUtil.objectToString(workFIleList_);//传附件集合
                        EnclosureLayout addPhotoLayout = new EnclosureLayout(ModifyWorkFrom.this,
                                linearLayout,
                                getLayoutInflater(),
                                read,
                                oin,
                                columnTitle_1_1_,
                                columnName_2_1,
                                null,
                                workFIleList_,
                                false);
                        enclosureLayoutHashMap.put(columnName_2_1, addPhotoLayout);
                    }
                    break;
                // Star rating: the type in extraData selects the star count, and the stored value
                // selects the initial rating.
                case "评星":
                    tag++;
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String fieldTitle = map.get("columnTitle");
                    String columnNam = map.get("columnName");
                    String requiredxx = map.get("required");//是否必填
                    boolean isrequiredxx = false;
                    if (requiredxx != null && requiredxx.equals("1")) {
                        if (requiredxx.equals("1")) {
                            isrequiredxx = true;
                        } else {
                            isrequiredxx = false;
                        }
                    }
                    Xingxing xingxing_;
                    xingxing_ = JsonUtil.parser(map.get("extraData"), Xingxing.class);
                    int type_ = 0;
                    // type "1" becomes 3 and "2" becomes 5, and any other number passes through as
                    // is; missing extraData or an empty type leaves 0.
                    if (xingxing_ != null && xingxing_.type != null && !xingxing_.type.equals("")) {
                        type_ = Integer.parseInt(xingxing_.type);
                        if (type_ == 1) {
                            type_ = 3;
                        } else if (type_ == 2) {
                            type_ = 5;
                        }
                    }

                    // An empty or missing rating starts at "0"; any other stored value must parse
                    // as an int.
                    String info_type_viio = Utils.valueOf(frominfo.get(columnNam));
                    if (info_type_viio == null || info_type_viio.equals("")) {
                        info_type_viio = "0";
                    }
                    int info_type_vviio = Integer.parseInt(info_type_viio);
                    WuXingCustom vuXingxuns = new WuXingCustom(ModifyWorkFrom.this,
                            linearLayout,
                            fieldTitle,
                            columnNam,
                            "",
                            read,
                            info_type_vviio,
                            type_,
                            getLayoutInflater(),
                            isrequiredxx,
                            "#333333");
                    // The rating is stored as a string, so 4 becomes "4".
                    vuXingxuns.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String key, int val) {
                            frominfo.put(key, val + "");
                        }
                    });
                    break;
                case "验证码":
                    tag++;
                    new Divder(ModifyWorkFrom.this, linearLayout);
                    String columnTitlexx = map.get("columnTitle");
                    String columnSlabelxx = map.get("columnName");//字段标识
                    String requiredyzm = map.get("required");//是否必填
                    boolean isrequiredyzm = false;
                    if (requiredyzm != null && requiredyzm.equals("1")) {
                        if (requiredyzm.equals("1")) {
                            isrequiredyzm = true;
                        } else {
                            isrequiredyzm = false;
                        }
                    }
                    String oincolumnySucolumnNamess = Utils.valueOf(frominfo.get(columnSlabelxx));
                    // The stored value is parsed as a WorkCode. isveryxx stays true only when
                    // parsing succeeds and vrycode is non-null, and codexxx holds its code or "".
                    WorkCode codexx = JsonUtil.parser(oincolumnySucolumnNamess, WorkCode.class);
                    boolean isveryxx = true;
                    String codexxx = "";
                    if (codexx != null) {
                        codexxx = codexx.code;
                        if (codexx.vrycode == null) {
                            isveryxx = false;
                        }
                    } else {
                        isveryxx = false;
                    }
                    Code workCode = new Code(ModifyWorkFrom.this,
                            linearLayout,
                            columnTitlexx,
                            columnSlabelxx,
                            read,
                            codexxx,
                            isveryxx,
                            isrequiredyzm,
                            "#333333");
                    workCode.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String key, String val) {
                            frominfo.put(key, val);
                        }
                    });
                    break;
                // A location field resolves its value before the hidden check, so even a hidden
                // location gets a frominfo entry.
                case "地理位置":
                    tag++;
                    String columnTitlemapx = map.get("columnTitle");
                    String columnNamemap = map.get("columnName");
                    String requiredmap = map.get("required");//是否必填

                    String defaultmap = "1";
                    // An empty stored value falls back to defaultValue, or to "" when that key is
                    // absent, and the result is written into frominfo either way.
                    String mapx = Utils.valueOf1(frominfo.get(columnNamemap));
                    if (mapx.equals("")) {
                        mapx = map.get("defaultValue");
                        if (mapx == null) mapx = "";
                        if (!mapx.equals("")) {
                            frominfo.put(columnNamemap, mapx);
                        } else {
                            frominfo.put(columnNamemap, "");
                        }
                    }
                    // isHide "0" means hidden: the case exits without a divider or widget, and
                    // required() skips the same fields.
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");//是否隐藏隐藏字段
                        if (isHide.equals("0")) {
                            break;
                        }
                    }
                    // Unlike the other cases, Divder1 also receives the column name.
                    new Divder1(ModifyWorkFrom.this, linearLayout, columnNamemap);
                    boolean isrequiredddz = false;
                    if (requiredmap != null && requiredmap.equals("1")) {
                        if (requiredmap.equals("1")) {
                            isrequiredddz = true;
                        } else {
                            isrequiredddz = false;
                        }
                    }
                    LocationMap locationMap = new LocationMap(ModifyWorkFrom.this,
                            linearLayout,
                            columnTitlemapx,
                            isrequiredddz,
                            "#333333",
                            getLayoutInflater(),
                            read,
                            mapx,
                            columnNamemap,
                            null,
                            "",
                            defaultmap);
                    // Indexed so that a result for request code 60 can update this widget.
                    locationMapMap.put(columnNamemap, locationMap);
                    break;
            }
        }
    }

    /**
     * 设置选择器范围
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The start date is parsed from this string. The year is 2000, month "12" minus 1 gives
        // Calendar index 11, and the first two characters of "12 00:00:00" give day 12. Both
        // bounds keep the current time of day from getInstance.
        String str = "2000-12-12 00:00:00";
        String[] str1str = str.split("\\-");
        startDate.set(Integer.parseInt(str1str[0]), Integer.parseInt(str1str[1]) - 1, Integer.parseInt(str1str[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // Month 11 is the last month in Calendar's zero-based numbering, so the range ends on day
        // 28 of the last month of 2100.
        endDate.set(2100, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(ModifyWorkFrom.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the formatted date to the field whose columnName equals timetags, both on
                // screen and in frominfo; when nothing matches, nothing changes. timetags must be
                // non-null at this point.
                for (String key : dates.keySet()) {
                    String info = timetags;
                    if (info.equals(key)) {
                        Drop_down_custom drop_down_custom = dates.get(key);
                        drop_down_custom.setText(getTime(date));
                        frominfo.put(key, getTime(date));
                    }
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

    }

    /**
     * Produces a four-digit year, two-digit month and two-digit day joined by hyphens, the same
     * shape the date fields are seeded with.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Dispatches on request code, and for some branches on result code. Each branch stores the
     * returned value in frominfo and updates the matching widget found through the
     * columnName-keyed maps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drop-down choice: Unique names the column, id is the stored key and name is the text
        // shown. The column must be present in xialaliebiao.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String resultName = data.getStringExtra("name");
            String Unique = data.getStringExtra("Unique");
            frominfo.put(Unique, id);
            xialaliebiao.get(Unique).setText(resultName);
        } else if (requestCode == 402 && resultCode == RESULT_OK) {
            // Gallery picker result: images are watermarked and saved off the main thread, then
            // uploaded through the handler.
            if (data != null) {
                // Clears the previous batch. The worker thread appends to pathList, and the
                // handler reads it after message 100.
                pathList.clear();
                final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                // original true decodes at full size; otherwise the image is scaled through
                // ImageUtil.ratio with 1200 as both limits.
                final boolean original = data.getBooleanExtra("original", false);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //图片加水印
                        for (int i = 0; i < pathLists.size(); i++) {
                            // Paths for which Utils.imgLocation is true are added untouched; the
                            // file-chooser branch treats the same check as meaning video.
                            if (Utils.imgLocation(pathLists.get(i).getPath())) {
                                pathList.add(pathLists.get(i).getPath());
                            } else {
                                // The name is taken from the current millisecond, and the file is
                                // written into SDPATH as JPEG at quality 95.
                                String picName = System.currentTimeMillis() + ".jpg";
                                Bitmap newBM;
                                if (original) {
                                    newBM = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                                } else {
                                    newBM = ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                                }
                                // When decoding returns null, the item is skipped and not
                                // uploaded.
                                if (newBM != null) {
                                    Bitmap bitmap = ImageUtilpint.drawTextToRightBottom(ModifyWorkFrom.this, newBM, "图片来源于相册", 15, Color.WHITE, 5, 5);//位置

                                    File path = new File(SDPATH);
                                    if (!path.exists()) {
                                        path.mkdir();
                                    }
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(new File(SDPATH, picName));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                        fos.flush();
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    pathList.add(SDPATH + "/" + picName);
                                    bitmap.recycle();
                                }
                            }
                        }
                        // Sent after the loop, so the upload starts on the main thread with the
                        // whole batch.
                        handler.sendEmptyMessage(100);
                    }
                }).start();
            }
        } else if (resultCode == 11 && requestCode == 403) {

            // Camera photo, result code 11: the image is stamped three times, with the current
            // time, MyApplication.ADDRESS and MyApplication.LogandLat. Each stamp draws on the
            // previous bitmap at offsets 25, 15 and 5. The result is then saved at quality 90
            // under the original file name and uploaded.
            String imagePath = data.getStringExtra("imagePath");
            //用intent传递过来
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String time = df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
            Bitmap bitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), image, time, 15, Color.WHITE, 5, 25);//位置
            Bitmap paiLimg= com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);//位置
            Bitmap paiLimg2= com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), paiLimg, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);//位置
            // The file name is the segment after the last "/".
            String[] pathsplit = imagePath.split("/");
            String picName = pathsplit[pathsplit.length - 1];
            String fileSrc = aldaza.com.util.ImageUtil.saveBitmap2file(paiLimg2, picName, 90);
            File file = new File(fileSrc);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);
            ImageItem item = new ImageItem();
            item.setBitmap(paiLimg2);
            // Starts the upload of the stamped file, with the upload message shown in the dialog.
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, picName, false, null);
        } else if (resultCode == 12 && requestCode == 403) {
            // Video, result code 12: uploaded as recorded, with no stamping.
            String path = data.getStringExtra("videoPath");
            String[] pathsplit = path.split("/");
            String picName = pathsplit[pathsplit.length - 1];
            File file = new File(path);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, picName, false, null);

        } else if (requestCode == 200 && data != null) {
            // The attachment screen returns the full edited list for one column, which replaces
            // both the frominfo entry and the widget's list. That column must be present in
            // enclosureLayoutHashMap.
            List<WorkFIle> workFIles = (List<WorkFIle>) data.getSerializableExtra("info");
            String columnName = data.getStringExtra("name");
            frominfo.put(columnName, workFIles);
            enclosureLayoutHashMap.get(columnName).setformlayout(JsonUtil.objectToString(workFIles));
            enclosureLayoutHashMap.get(columnName).refRecycle(workFIles);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // File chooser: the Uri is resolved to a path and then sent as a video, image or file.
            // A null path or an unsupported type only shows a toast.
            Uri uri = data.getData();
            String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
            if (path == null) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            if (Utils.imgvido(path)) {//图片、视频
                if (Utils.imgLocation(path)) {//视频
                    workImagLog.pushVideo(path);
                } else {//图片
                    workImagLog.pushImage(path, false);
                }
            } else {
                if (Utils.isfile(path)) {//文件
                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }
        } else if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // The scan result goes into the text field named by MainActivity.field_name, and only
            // when MainActivity.Tcctype is 4; the result code is not checked.
            if (data != null) {
                HmsScan hwScan = data.getParcelableExtra(ScanUtil.RESULT);
                if (hwScan != null) {
                    //展示解码结果
                    String result = hwScan.originalValue;
                    if (MainActivity.Tcctype == 4) {
                        Text_custom info_type_1 = textType.get(MainActivity.field_name);
                        if (info_type_1 != null) {
                            info_type_1.setEditText(result);
                        }
                    }
                }
            }
        } else if (requestCode == 60 && resultCode == RESULT_OK) {
            // Location screen: tetuen true stores the returned LatLng string for the locationname
            // column, and false clears both the widget and the entry to "".
            boolean btn_tager = data.getBooleanExtra("tetuen", false);
            if (btn_tager) {
                String fieldName = data.getStringExtra("locationname");
                LocationMap pickUpAddress = locationMapMap.get(fieldName);
                String addressname = data.getStringExtra("LatLng");
                pickUpAddress.setText(addressname);
                frominfo.put(fieldName, data.getStringExtra("LatLng"));
            } else {
                String fieldName = data.getStringExtra("locationname");
                LocationMap pickUpAddress = locationMapMap.get(fieldName);
                pickUpAddress.setText("");
                frominfo.put(fieldName, "");
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Returning false lets Handler's own handleMessage run afterwards.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                workImagLog.shangchuan(pathList, false);
            }
            return false;
        }
    });


    /**
     * Upload batch for the gallery branch. The worker thread and the handler share it, and the
     * message send is the hand-off point.
     */
    List<String> pathList = new ArrayList<>();


    /**
     * Returns the title of the first visible required field whose value is empty, or "" when all
     * are filled. A field with no "required" key counts as optional. Fields lacking isHide count as visible.
     */
    public String required() {
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            String xingzhi = map.get("required");
            // Any isHide value other than "1", such as "0", skips the required check.
            String hide = "1";
            if (map.containsKey("isHide")) {
                hide = map.get("isHide");//是否隐藏隐藏字段
            }
            String name = map.get("columnName");
            if ("1".equals(xingzhi)) {
                if (hide.equals("1")) {
                    // Values are read from frominfo, so fields filled through callbacks or
                    // activity results count as filled.
                    Object val_ = frominfo.get(name);
                    String val = Utils.valueOf1(val_);
                    if (val.equals("")) {
                        return map.get("columnTitle");
                    }
                }
            }
        }
        return "";
    }

    /**
     * Both clicks arrive here through the binder's debouncing listeners.
     */
    @OnClick({R.id.goback, R.id.but})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.but:
                // Submit is blocked with a toast that names the first empty required field and
                // appends "必填".
                String columnTitle = required();
                if (!columnTitle.equals("")) {
                    Utils.showShortToast(MyApplication.getContext(), columnTitle + "必填");
                    return;
                }
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The caller gets the edited map back together with position and columnName, so it
                // can tell which item and column the values belong to.
                b.putSerializable("map", (Serializable) frominfo);
                b.putInt("position", position);
                b.putString("columnName", columnName);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Attachment updates arrive on the main thread. Type 9 removes a file, type 10 adds files to
     * FuJianColumnName, type 11 sets FuJianColumnName, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder message) {
        int type = message.getType();
        if (type == 9) {
            //删除
            if (enclosureLayoutHashMap.get(message.getColumnName()) == null) return;
            // The widget returns its list after the removal, and that list replaces the frominfo
            // entry and the widget's form text.
            List<WorkFIle> workFIleList = enclosureLayoutHashMap.get(message.getColumnName()).remvoe(message.getWorkFIle());
            frominfo.put(message.getColumnName(), workFIleList);
            enclosureLayoutHashMap.get(message.getColumnName()).setformlayout(JsonUtil.objectToString(workFIleList));
        } else if (type == 10) {
            // Type 10 and type 11 messages with isWrok true are ignored here.
            if (!message.isWrok()) {
                //判断是否是添加
                List<WorkFIle> workFIleLists = message.getWorkFIleList();
                // isFile is passed on to the widget, and the combined list it returns becomes the
                // frominfo entry.
                List<WorkFIle> oin = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIleLists, message.isFile());
                frominfo.put(FuJianColumnName, oin);
            }
        } else if (type == 11) {
            if (!message.isWrok()) {
                //判断是否是添加
                FuJianColumnName = message.getColumnName();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations made in onCreate.
        super.onDestroy();
        ActivityColleror.removeActivitymain(ModifyWorkFrom.this);
        EventBus.getDefault().unregister(this);
        // Drops the shared static toast reference held in Utils.
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    /**
     * Returns false when no InputMethodManager is available; otherwise returns whatever
     * hideSoftInputFromWindow reports.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * On each ACTION_DOWN outside the focused EditText, the keyboard is hidden. When that reports
     * success, the touch is consumed, so it does not also click the view underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;/*隐藏键盘时，其他控件不响应点击事件*/
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch falls outside its window rectangle or on
     * its edge; any other focused view gives false. Example: left 0 and width 100 make right 100,
     * so x = 0 and x = 100 both count as outside.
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
            // The touch coordinates from the activity's dispatch are compared with the rectangle
            // from getLocationInWindow.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each attachment widget refreshes when the activity comes back to the foreground, for
        // example after the attachment or camera screens.
        for (EnclosureLayout enclosureLayout : enclosureLayoutHashMap.values()) {
            enclosureLayout.ref();
        }
    }

    /**
     * 软键盘显示的回调
     *
     * @param height 软键盘高
     */
    @Override
    public void keyBoardShow(int height) {
        // Only one popup is kept: a visible one is dismissed before a new one is created.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        //判断是否有虚拟按键，有就加上虚拟按键的高度
        int barHeight = Utils.getNavigationBarHeight(ModifyWorkFrom.this);
        // Adds the navigation bar height so the popup sits above both the keyboard and the bar.
        // For example, a keyboard of 800 and a bar of 120 give an offset of 920.
        int h = height + barHeight;
        showPopWindow(h);
    }

    /**
     * 软键盘隐藏的回调
     *
     * @param height 软键盘高
     */
    @Override
    public void keyBoardHide(int height) {
        // Dismisses even when the popup is already hidden; the field keeps its reference.
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Inflates the scan bar, then shows it at full width and wrap-content height h pixels above
     * the bottom of the window.
     */
    public void showPopWindow(int h) {
        //设置contentView
        View contentView = LayoutInflater.from(ModifyWorkFrom.this).inflate(R.layout.keybutpop, null);
        //扫一扫
        View saoyisao = contentView.findViewById(R.id.saoyisao);
        //popwindow高度
        window = new PopupWindow(contentView, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so the EditText keeps focus and the keyboard stays up while
        // the popup is shown.
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        // Gravity.BOTTOM with y = h places the popup h pixels above the bottom edge.
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, h);
        // The scan button hides the keyboard, asks for permissions (which leads to the scan) and
        // dismisses the popup.
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(ModifyWorkFrom.this);//隐藏输入框
                uestPermission(CAMERA_REQ_CODE, DECODE);//权限
                window.dismiss();
            }
        });
    }

    /**
     * 权限申请
     */
    private void uestPermission(int request_req_code, int type) {
        // On Android 6.0 and later, the scan waits for the permission result. On earlier versions,
        // where permissions are granted at install time, the scan starts at once for all code
        // types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    request_req_code);
        } else {
            //识别所有类型的码
            ScanUtil.startScan(ModifyWorkFrom.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The scan starts only when at least two results came back and both camera and storage
        // were granted for CAMERA_REQ_CODE; a denial does nothing.
        if (permissions != null && grantResults != null && grantResults.length >= 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //权限允许
                if (requestCode == CAMERA_REQ_CODE) {
                    ScanUtil.startScan(ModifyWorkFrom.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                }
            }
        }
    }


}
