/*
 * Builds a data-entry form at run time from the field descriptors in the "listmap" extra, then
 * returns or submits the values. createLayout turns each descriptor into a custom field widget
 * inside linearLayout, seeds frominfo under the field's column name and registers the widget in a
 * per-type map. Widget callbacks, onActivityResult, the date picker and EventBus messages all
 * write into that same frominfo map, routed by column name. On the confirm button, required()
 * checks the values. The map is then returned with setResult or, when a "laiyuan" extra was given,
 * posted as JSON by addfrom on a worker thread whose outcome comes back through handler messages.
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
import com.example.administrator.bangya.tintdialog_box_class.WorkDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建工单添加的表单
 */

public class AddWorkFormInfo  extends BaseActivity implements SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
    public static final int DECODE = 1;
    /**
     * Permission request code used by the scan popup; onRequestPermissionsResult starts the scan
     * only for this code.
     */
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Request code the scan activity is started with; onActivityResult reads an HmsScan from any
     * result with this code and non-null data, whatever the result code.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Folder for watermarked copies of picked images; it is created with a single mkdir when first
     * needed, so its parent must already exist.
     */
    public String SDPATH = Environment.getExternalStorageDirectory()
            + "/Photo_LJ";

    /**
     * Collected form values keyed by column name: strings for most widgets, an ArrayList for
     * advanced checkboxes, and a map for cascades and attachments. After a successful server save
     * it also holds "_EAVRowId_". The whole map is serialised both as the request body and as the
     * result extra.
     */
    public Map<String, Object> frominfo = new HashMap<>();
    /**
     * Widget registries keyed by column name, filled in createLayout so that results coming back
     * from other screens can find the widget to update.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Field descriptors from the intent. Each map is read for readOnly, columnType, columnTitle,
     * columnName and required, and, depending on the type, for options, extraData, defaultValue
     * and isHide.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    private Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Column name of the date field whose picker is open; set by the date widget's callback and
     * matched in onTimeSelect.
     */
    String timetags;
    /**
     * Holds only number and decimal widgets, so the computed total can be written back into the
     * total field's EditText.
     */
    Map<String, Text_custom> textType = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    /**
     * Attachment column chosen by an EventBus type 11 message; later type 10 messages add files to
     * this column.
     */
    private String FuJianColumnName;
    String columnName;//列名
    /**
     * Sent as the type query parameter; it is set to "15" only when paystart is present.
     */
    String type;
    /**
     * A non-null paystart also turns on the price times quantity recompute in the number and
     * decimal callbacks.
     */
    String paystart;
    /**
     * When present, the confirm button posts the form to the server instead of returning it to the
     * caller.
     */
    String laiyuan;
    /**
     * Column names found by substring during createLayout: product_name for a text field, and
     * product_num, product_price and product_sum for number or decimal fields. Each stays null if
     * no such column exists.
     */
    public String product_price, product_num, product_sum, product_name;
    private int tid;//工单详情传入的工单id，未传时为0
    /**
     * Paths to upload after a picker result. The list is cleared on the main thread, filled on a
     * worker thread, and then read on the main thread after message 100.
     */
    List<String> pathList=new ArrayList<>();

    /**
     * Created anew on each confirm press; handler messages 1 to 5 change its text and dismiss it.
     */
    private WorkDialog workDialog;
    /**
     * Runs the progress dialogs and uploads for picked, captured or chosen files.
     */
    private WorkImagLog workImagLog;
    /**
     * Drives the submit states on the main thread. Message 1 shows the generic failure text and 4
     * shows the text in the "ss" extra; both dismiss the dialog 1000 ms later through message 2.
     * Message 3 shows success, and 1000 ms later message 5 dismisses the dialog, broadcasts the
     * values and closes with RESULT_OK. Message 100 starts the upload of pathList. The handler is
     * bound to the main looper because the field initialiser runs on the thread that creates the
     * activity.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                workDialog.setshibai(MyApplication.getContext().getString(R.string.tijiaoshibai));
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 2) {
                workDialog.dismiss();
            } else if (msg.what == 3) {
                workDialog.setchengong();
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 4) {
                Bundle bundle = msg.getData();
                String message = bundle.getString("ss");
                workDialog.setshibai(message);
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 5) {
                workDialog.dismiss();
                // Broadcasts the saved values to EventBus subscribers as a type 16 event carrying
                // frominfo and columnName. It then hands the same map, now including "_EAVRowId_",
                // back to the caller.
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(16);
                noticenworkorder.setMap(frominfo);
                noticenworkorder.setColumnName(columnName);
                EventBus.getDefault().post(noticenworkorder);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) frominfo);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else if (msg.what == 100) {
                // Reached only after the worker thread in onActivityResult has finished filling
                // pathList.
                workImagLog.shangchuan(pathList,false);
            }
            // Returning false lets the Handler's own handleMessage run as well; the base Handler's
            // version is empty.
            return false;
        }
    });


    /**
     * Assigned by ButterKnife.bind through the generated binder; these fields are null before bind
     * and after unbind.
     */
    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    RelativeLayout title1;
    LinearLayout linearLayout;
    Button but;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_form_info);
        // Binds the view fields. statusBar and linearLayout are used right after, so this call
        // must come before setbarHeight2 and createLayout.
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        // Keyboard show and hide events arrive in keyBoardShow and keyBoardHide, which place and
        // remove the scan popup.
        SoftKeyBoardListener2.setListener(this, this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        // This registration is undone in onDestroy; until then onReceiveMessage receives
        // Noticenworkorder events on the main thread.
        EventBus.getDefault().register(this);
        columnName = getIntent().getStringExtra("columnName");
        paystart = getIntent().getStringExtra("paystart");
        // Whether paystart is present, not its value, decides the type parameter and the total
        // recompute.
        if (paystart != null) {
            type = "15";
        }
        laiyuan = getIntent().getStringExtra("laiyuan");
        // Defaults to 0 when the caller passes no id; addfrom sends it as ticket_id.
        tid = getIntent().getIntExtra("tid", 0);
        // Built before createLayout so that pvTime exists by the time any date widget asks to show
        // it.
        initTimePicker(); //初始化时间选择器


        workImagLog=new WorkImagLog(AddWorkFormInfo.this,false);

        // An absent extra gives null, which is replaced by an empty list so the size checks in
        // onViewClicked and required() still work. An empty list builds no layout.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        if (null == listmap) {
            listmap = new ArrayList<>();
        }
        // Listed fields are only built here, once per onCreate.
        if (listmap.size() > 0) {
            createLayout();
        }
    }

    /**
     * Rebuilds the form from listmap. For each descriptor it reads readOnly ("0" means editable),
     * maps columnType to a tap code and adds a divider and the matching widget. It then seeds
     * frominfo, registers the widget and wires its callback to write into frominfo. isxinhao
     * counts the fields handled so far and is read only by the dropdown case.
     */
    private void createLayout() {
        // Clears the previous widgets so a rebuild doesn't append duplicates. The registry maps
        // are not cleared; their entries are overwritten per column name.
        linearLayout.removeAllViews();
        int isxinhao = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            boolean bianji = false;
            if (map.get("readOnly").equals("0")) {
                bianji = true;
            }
            int tap = -1;
            String columnType = map.get("columnType");
            // An unknown column type leaves tap at -1, matches no case below and adds nothing.
            switch (columnType) {
                case "下拉列表":
                    tap = 0;
                    break;
                case "文本":
                    tap = 1;
                    break;
                case "多行文本":
                    tap = 2;
                    break;
                case "数字":
                    tap = 3;
                    break;
                case "小数":
                    tap = 4;
                    break;
                case "复选框":
                    tap = 5;
                    break;
                case "日期":
                    tap = 6;
                    break;
                case "正则表达式":
                    tap = 7;
                    break;
                case "评星":
                    tap = 8;
                    break;
                case "验证码":
                    tap = 9;
                    break;
                case "高级复选框":
                    tap = 10;
                    break;
                case "级联":
                    tap = 11;
                    break;
                case "附件":
                    tap = 12;
                    break;
                case "地理位置":
                    tap = 13;
                    break;
            }
            switch (tap) {
                case 0://下拉列表
                    // The dropdown leaves out its leading divider when nothing has been counted
                    // before it; the other widget types add their divider regardless.
                    if (isxinhao != 0) {
                        new Divder(AddWorkFormInfo.this, linearLayout);
                    }
                    String columnTitle = map.get("columnTitle");
                    // This local shadows the columnName field, so the value read from the intent
                    // is untouched.
                    String columnName = map.get("columnName");
                    String required = map.get("required");
                    boolean isrequired = true;
                    if (required == null || !required.equals("1")) {
                        isrequired = false;
                    }
                    // Only a required value of exactly "1" makes the field required; null or any
                    // other value leaves it optional. Every case below applies the same rule.
                    if (required != null && required.equals("1")) {
                        isrequired = true;
                    } else {
                        isrequired = false;
                    }
                    // The options JSON is walked into a name-to-id map, and LinkedHashMap keeps
                    // the keys in the order the JSON iterator gives. A malformed string is
                    // printed, and the widget is still built from the raw options text.
                    Map<String, String> listData = new LinkedHashMap<>();
                    String options = map.get("options");
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String id = (String) iterator.next();
                            String name = jsonObject.get(id).toString();
                            listData.put(name, id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Seeding "" puts the key into the submitted JSON even if the user never
                    // picks. It also makes required() treat the field as empty until
                    // onActivityResult for request 80 stores the chosen id.
                    frominfo.put(columnName, "");
                    Work_xiala work_xiala = new Work_xiala(AddWorkFormInfo.this, linearLayout,
                            columnTitle,
                            "",
                            columnName,
                            bianji,
                            false,
                            isrequired,
                            "#333333",
                            options,
                            null,
                            "");
                    xialaliebiao.put(columnName, work_xiala);
                    isxinhao++;
                    break;
                case 1://文本框
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle1 = map.get("columnTitle");
                    String columnName1 = map.get("columnName");
                    String required1 = map.get("required");
                    if (columnName1.contains("product_name")) {
                        product_name = columnName1;
                    }
                    boolean isrequired1 = true;
                    if (required1 == null || !required1.equals("1")) {
                        isrequired1 = false;
                    }
                    if (required1 != null && required1.equals("1")) {
                        isrequired1 = true;
                    } else {
                        isrequired1 = false;
                    }
                    frominfo.put(columnName1, "");
                    Text_custom text_custom = new Text_custom(AddWorkFormInfo.this, linearLayout,
                            columnTitle1,
                            "",
                            -1,
                            false,
                            false,
                            columnName1,
                            bianji,
                            true,
                            isrequired1,
                            "#333333"
                    );
                    text_custom.setType(4);
                    // wenbenmap lets a scan result find this widget by column name.
                    wenbenmap.put(columnName1, text_custom);
                    // Each change the widget reports replaces the stored value, so frominfo holds
                    // the latest text.
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String result) {
                            frominfo.put(name, result);
                        }
                    });
                    isxinhao++;
                    break;
                case 2://多行文本框
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle2 = map.get("columnTitle");
                    String columnName2 = map.get("columnName");
                    String required2 = map.get("required");
                    boolean isrequired2 = true;
                    if (required2 == null || !required2.equals("1")) {
                        isrequired2 = false;
                    }
                    if (required2 != null && required2.equals("1")) {
                        isrequired2 = true;
                    } else {
                        isrequired2 = false;
                    }
                    frominfo.put(columnName2, "");
                    Text_custom text_custom2 = new Text_custom(AddWorkFormInfo.this, linearLayout,
                            columnTitle2,
                            "",
                            1,
                            false,
                            false,
                            columnName2,
                            bianji,
                            true,
                            isrequired2,
                            "#333333"
                    );
                    text_custom2.setType(4);
                    wenbenmap.put(columnName2, text_custom2);
                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String result) {
                            frominfo.put(name, result);
                        }
                    });
                    isxinhao++;
                    break;
                case 3: //数字框
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle3 = map.get("columnTitle");
                    String columnName3 = map.get("columnName");
                    String required3 = map.get("required");
                    // Names are matched by substring. Because of the else, a column name
                    // containing both product_price and product_sum is treated as the price.
                    if (columnName3.contains("product_num")) {
                        product_num = columnName3;
                    }
                    if (columnName3.contains("product_price")) {
                        product_price = columnName3;
                    } else if (columnName3.contains("product_sum")) {
                        product_sum = columnName3;
                    }
                    boolean isrequired3 = true;
                    if (required3 == null || !required3.equals("1")) {
                        isrequired3 = false;
                    }
                    if (required3 != null && required3.equals("1")) {
                        isrequired3 = true;
                    } else {
                        isrequired3 = false;
                    }
                    frominfo.put(columnName3, "");
                    Text_custom text_custom3 = new Text_custom(AddWorkFormInfo.this, linearLayout,
                            columnTitle3,
                            "",
                            -1,
                            true,
                            false,
                            columnName3,
                            bianji,
                            true,
                            isrequired3,
                            "#333333"
                    );
                    text_custom3.setType(4);
                    wenbenmap.put(columnName3, text_custom3);
                    // Only number and decimal widgets enter textType, so the total field must be
                    // one of these for its text to be updated.
                    textType.put(columnName3, text_custom3);
                    text_custom3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String result) {
                            frominfo.put(name, result);
                            // With paystart set, a change to any field other than the total
                            // recomputes total = price × quantity from frominfo, using 0.00 when a
                            // value is missing or empty. The result is truncated to two decimals.
                            // Example: price "12.5" and quantity "3" give 37.5, stored and shown
                            // as "37.50". Price "1.005" and quantity "3" give 3.015, truncated by
                            // ROUND_DOWN to "3.01".
                            if (paystart != null) {
                                // Edits in the total field itself don't trigger a recompute, so a
                                // value written there stays until price or quantity changes.
                                if (!name.equals(product_sum)) {
                                    BigDecimal price;
                                    if (frominfo.get(product_price) != null && !frominfo.get(product_price).equals("")) {
                                         price = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                                    } else {
                                         price = new BigDecimal("0.00");
                                    }
                                    BigDecimal num;
                                    if (frominfo.get(product_num) != null && !frominfo.get(product_num).equals("")) {
                                        num = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                                    } else {
                                        num = new BigDecimal("0.00");
                                    }
                                    BigDecimal sum = new BigDecimal("" + price.multiply(num));
                                    frominfo.put(product_sum, "" + sum.setScale(2, BigDecimal.ROUND_DOWN));
                                    Text_custom textCustom = textType.get(product_sum);
                                    if (textCustom != null) {
                                        textCustom.editText.setText("" + sum.setScale(2, BigDecimal.ROUND_DOWN));
                                    }
                                }
                            }
                        }
                    });
                    isxinhao++;
                    break;
                case 4: //小数框
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle4 = map.get("columnTitle");
                    String columnName4 = map.get("columnName");
                    String required4 = map.get("required");
                    if (columnName4.contains("product_num")) {
                        product_num = columnName4;
                    }
                    if (columnName4.contains("product_price")) {
                        product_price = columnName4;
                    } else if (columnName4.contains("product_sum")) {
                        product_sum = columnName4;
                    }
                    boolean isrequired4 = true;
                    if (required4 == null || !required4.equals("1")) {
                        isrequired4 = false;
                    }
                    if (required4 != null && required4.equals("1")) {
                        isrequired4 = true;
                    } else {
                        isrequired4 = false;
                    }
                    frominfo.put(columnName4, "");
                    Text_custom text_custom4 = new Text_custom(AddWorkFormInfo.this, linearLayout,
                            columnTitle4,
                            "",
                            -1,
                            false,
                            true,
                            columnName4,
                            bianji,
                            true,
                            isrequired4,
                            "#333333"
                    );
                    text_custom4.setType(4);
                    wenbenmap.put(columnName4, text_custom4);
                    textType.put(columnName4, text_custom4);
                    text_custom4.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String result) {
                            // This is the same recompute as in the number callback, so price and
                            // quantity may each be either a number field or a decimal field.
                            frominfo.put(name, result);
                            if (paystart != null) {
                                if (!name.equals(product_sum)) {
                                    BigDecimal price;
                                    if (frominfo.get(product_price) != null && !frominfo.get(product_price).equals("")) {
                                        price = new BigDecimal(Utils.valueOf(frominfo.get(product_price)));
                                    } else {
                                        price = new BigDecimal("0.00");
                                    }
                                    BigDecimal num;
                                    if (frominfo.get(product_num) != null && !frominfo.get(product_num).equals("")) {
                                        num = new BigDecimal(Utils.valueOf(frominfo.get(product_num)));
                                    } else {
                                        num = new BigDecimal("0.00");
                                    }
                                    BigDecimal sum = new BigDecimal("" + price.multiply(num));
                                    frominfo.put(product_sum, "" + sum.setScale(2, BigDecimal.ROUND_DOWN));
                                    Text_custom textCustom = textType.get(product_sum);
                                    if (textCustom != null) {
                                        textCustom.editText.setText("" + sum.setScale(2, BigDecimal.ROUND_DOWN));
                                    }
                                }
                            }
                        }
                    });
                    isxinhao++;
                    break;
                case 5://多选
                    String columnTitle5 = map.get("columnTitle");
                    String columnName5 = map.get("columnName");
                    String required5 = map.get("required");
                    boolean isrequired5 = true;
                    if (required5 == null || !required5.equals("1")) {
                        isrequired5 = false;
                    }
                    if (required5 != null && required5.equals("1")) {
                        isrequired5 = true;
                    } else {
                        isrequired5 = false;
                    }
                    frominfo.put(columnName5, "");
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    Checkbox checkbox = new Checkbox(AddWorkFormInfo.this, linearLayout,
                            columnTitle5, columnName5, "", bianji, isrequired5, getLayoutInflater(), "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String ket, String name) {
                            String s = "";
                            // The stored value is "1" only when the box reports "1". An unchecked
                            // box stores "", which required() counts as empty.
                            if (ket.equals("1")) {
                                s = "1";
                            }
                            frominfo.put(name, s);
                        }
                    });
                    isxinhao++;
                    break;
                case 6://日期
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle6 = map.get("columnTitle");
                    String columnName6 = map.get("columnName");
                    String required6 = map.get("required");
                    boolean isrequired6 = true;
                    if (required6 == null || !required6.equals("1")) {
                        isrequired6 = false;
                    }
                    if (required6 != null && required6.equals("1")) {
                        isrequired6 = true;
                    } else {
                        isrequired6 = false;
                    }
                    frominfo.put(columnName6, "");
                    Drop_down_custom drop_down_custom = new Drop_down_custom(AddWorkFormInfo.this, linearLayout,
                            columnTitle6,
                            "",
                            columnName6,
                            bianji,
                            false,
                            isrequired6,
                            "#333333"
                    );
                    // Registered so that onTimeSelect can find this widget by the column name kept
                    // in timetags.
                    dates.put(columnName6, drop_down_custom);
                    drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String fieldTag) {
                            // Records which date field opened the picker; the single pvTime
                            // instance serves every date field.
                            timetags = fieldTag;
                            pvTime.show();
                        }
                    });
                    isxinhao++;
                    break;
                case 7://正则表达式
                    // Only counted: no widget, divider or frominfo entry is created for this type.
                    isxinhao++;
                    break;
                case 8://评星
                    isxinhao++;
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle8 = map.get("columnTitle");
                    String columnName8 = map.get("columnName");
                    String required8 = map.get("required");
                    boolean isrequired8 = true;
                    if (required8 == null || !required8.equals("1")) {
                        isrequired8 = false;
                    }
                    if (required8 != null && required8.equals("1")) {
                        isrequired8 = true;
                    } else {
                        isrequired8 = false;
                    }
                    // extraData is parsed into Xingxing. A type of "1" becomes 3 and "2" becomes
                    // 5; any other number is passed through unchanged. A null result or an empty
                    // type leaves 0.
                    String left = map.get("extraData");
                    Xingxing xingxing = JsonUtil.parser(left, Xingxing.class);
                    int xxnum = 0;
                    if (xingxing != null) {
                        if (xingxing.type != null && !xingxing.type.equals("")) {
                            xxnum = Integer.parseInt(xingxing.type);
                            if (xxnum == 1) {
                                xxnum = 3;
                            } else if (xxnum == 2) {
                                xxnum = 5;
                            }
                        }
                    }
                    frominfo.put(columnName8, "");
                    WuXingCustom wuXingCustom = new WuXingCustom(AddWorkFormInfo.this, linearLayout,
                            columnTitle8,
                            columnName8,
                            "",
                            bianji,
                            0,
                            xxnum,
                            getLayoutInflater(),
                            isrequired8,
                            "#333333"
                    );
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String name, int star) {
                            // The rating is stored as text, so 4 becomes "4". Until a rating is
                            // given, the seeded "" counts as empty.
                            frominfo.put(name, star + "");
                        }
                    });
                    break;
                case 9://验證碼
                    isxinhao++;
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle9 = map.get("columnTitle");
                    String columnName9 = map.get("columnName");
                    String required9 = map.get("required");
                    boolean isrequired9 = true;
                    if (required9 == null || !required9.equals("1")) {
                        isrequired9 = false;
                    }
                    if (required9 != null && required9.equals("1")) {
                        isrequired9 = true;
                    } else {
                        isrequired9 = false;
                    }
                    frominfo.put(columnName9, "");
                    Code code = new Code(AddWorkFormInfo.this, linearLayout,
                            columnTitle9,
                            columnName9,
                            bianji,
                            "",
                            false,
                            isrequired9,
                            "#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String columnName9, String s) {
                            // The callback parameter shadows the local variable of the same name;
                            // the value is stored under the column the widget reports.
                            frominfo.put(columnName9, s);
                        }
                    });
                    break;
                case 10://高级复选框
                    isxinhao++;
                    // This divider is built with the application context, while most other cases
                    // pass the activity.
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle10 = map.get("columnTitle");
                    String columnName10 = map.get("columnName");
                    String required10 = map.get("required");
                    boolean isrequired10 = true;
                    if (required10 == null || !required10.equals("1")) {
                        isrequired10 = false;
                    }
                    if (required10 != null && required10.equals("1")) {
                        isrequired10 = true;
                    } else {
                        isrequired10 = false;
                    }
                    // options are parsed into listDatamap the same way as for dropdowns. A null
                    // options string becomes "" before it is passed to the widget.
                    Map<String, String> listDatamap = new LinkedHashMap<>();
                    String options9 = map.get("options");
                    if (options9 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options9);
                            Iterator iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String id = (String) iterator.next();
                                String name = jsonObject.get(id).toString();
                                listDatamap.put(name, id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options9 = "";
                    }
                    // No frominfo seed here. The key appears only after onActivityResult for
                    // request 70 stores the selected ArrayList, so required() sees the field as
                    // empty until then.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(AddWorkFormInfo.this,
                            linearLayout,
                            columnTitle10,
                            isrequired10,
                            "#333333",
                            getLayoutInflater(),
                            bianji,
                            "",
                            columnName10,
                            null,
                            options9,
                            null,
                            "");
                    AdvancedCheckboxMap.put(columnName10, advancedCheckbox);
                    break;
                case 11://级联
                    isxinhao++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String columnTitle11 = map.get("columnTitle");
                    String columnName11 = map.get("columnName");
                    String required11 = map.get("required");
                    boolean isrequired11 = true;
                    if (required11 == null || !required11.equals("1")) {
                        isrequired11 = false;
                    }
                    if (required11 != null && required11.equals("1")) {
                        isrequired11 = true;
                    } else {
                        isrequired11 = false;
                    }
                    String options11 = map.get("options");
                    // The cascade's value arrives through onActivityResult request 150 as a map;
                    // nothing is seeded before that.
                    Cascade cascade = new Cascade(AddWorkFormInfo.this, linearLayout,
                            "",
                            "#333333", getLayoutInflater(),
                            null,
                            bianji,
                            isrequired11,
                            columnTitle11,
                            options11,
                            "",
                            "",
                            columnName11,
                            "");
                    cascadeMap.put(columnName11, cascade);
                    break;
                case 12://附件
                    // The attachment case reads no required flag and doesn't add to isxinhao. Its
                    // frominfo value is the files/total map built on request 200 or by EventBus
                    // messages 9 and 10.
                    new Divder(AddWorkFormInfo.this, linearLayout);
                    String columnTitle12 = map.get("columnTitle");
                    String columnName12 = map.get("columnName");
                    EnclosureLayout enclosureLayout = new EnclosureLayout(AddWorkFormInfo.this,
                            linearLayout,
                            getLayoutInflater(),
                            bianji,
                            "",
                            columnTitle12,
                            columnName12,
                            null,
                            null,
                            false);
                    enclosureLayoutHashMap.put(columnName12, enclosureLayout);
                    break;
                case 13:
                    isxinhao++;
                    String columnTitle13 = map.get("columnTitle");
                    String columnName13 = map.get("columnName");
                    String required13 = map.get("required");
                    String defaultx = map.get("defaultValue");
                    String x1 = "";
                    if (defaultx != null) {
                        x1 = defaultx;
                    }
                    // The default value is stored before the isHide check, so a hidden location
                    // field still submits its default.
                    frominfo.put(columnName13, x1);
                    boolean isrequired13 = true;
                    if (map.containsKey("isHide")) {
                        // isHide "0" skips the widget with continue. required() also treats "0" as
                        // hidden, so such a field is never reported as missing.
                        if (map.get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // Divder1 receives the column name, unlike the plain Divder used by the other
                    // cases.
                    new Divder1(AddWorkFormInfo.this, linearLayout, columnName13);
                    if (required13 == null || !required13.equals("1")) {
                        isrequired13 = false;
                    }
                    if (required13 != null && required13.equals("1")) {
                        isrequired13 = true;
                    } else {
                        isrequired13 = false;
                    }
                    LocationMap locationMap = new LocationMap(AddWorkFormInfo.this,
                            linearLayout,
                            columnTitle13,
                            isrequired13, "#333333",
                            getLayoutInflater(),
                            bianji,
                            x1,
                            columnName13,
                            null,
                            "",
                            "1");
                    locationMapMap.put(columnName13, locationMap);
                    break;
            }

        }

    }

    /**
     * Declared after createLayout, but as a field initialiser it is created before onCreate runs,
     * so the text cases can register into it.
     */
    private Map<String, Text_custom> wenbenmap = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // Calls ref on every attachment widget each time the activity resumes.
        for (EnclosureLayout enclosureLayout : enclosureLayoutHashMap.values()) {
            enclosureLayout.ref();
        }
    }

    /**
     * Routes results from other screens by request code. The first chain updates dropdown (80),
     * advanced checkbox (70) and cascade (150) values. The second, separate chain handles picked
     * images (402), camera photos and videos (403 with result code 11 or 12), attachment lists
     * (200), a chosen file (8), a scan (REQUEST_CODE_SCAN_ONE) and a location (60).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == RESULT_OK) {
            // The result carries the option id, its display name and the column name under
            // "Unique". The id is what gets submitted; the name is only shown.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String Unique = data.getStringExtra("Unique");
            frominfo.put(Unique, id);
            // The column in "Unique" must match a dropdown registered by createLayout for its
            // widget to be found.
            xialaliebiao.get(Unique).setText(name);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("value");
            String strings = data.getStringExtra("string");
            String name = data.getStringExtra("advancedname");
            // The ArrayList itself is stored. required() compares its toString text with "", and
            // an empty list prints as "[]".
            frominfo.put(name, arrayList);
            AdvancedCheckboxMap.get(name).setTextname(strings, arrayList);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            SerializableList list = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String str = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(name);
            cascade.setTextView(str);
            // The widget keeps a JSON copy of the map, while frominfo keeps the map object that is
            // serialised on submit.
            cascade.setString(JsonUtil.objectToString(list.getMap()));
            frominfo.put(name, list.getMap());
        }
        if (requestCode == 402 && resultCode == RESULT_OK && null != data) {
            // Cleared before the worker starts so that only this pick is uploaded.
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean original = data.getBooleanExtra("original", false);
            // The compressing dialog stays up until message 100 hands pathList to shangchuan.
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);

            // Decoding, watermarking and file writes run off the main thread; the result goes back
            // through message 100.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int a = 0; a < pathLists.size(); a++) {
                        // Paths that Utils.imgLocation accepts are uploaded as they are; all
                        // others are re-encoded with a watermark.
                        if (Utils.imgLocation(pathLists.get(a).getPath())) {
                            pathList.add(pathLists.get(a).getPath());
                        } else {
                            String name = System.currentTimeMillis() + ".jpg";
                            Bitmap iBitmap = null;
                            // With original set, the file is decoded at full size; otherwise it
                            // goes through ImageUtil.ratio with the bounds 1200 and 1200.
                            if (original) {
                                iBitmap = BitmapFactory.decodeFile(pathLists.get(a).getPath());
                            } else {
                                //压缩
                                iBitmap = ImageUtil.ratio(pathLists.get(a).getPath(), 1200, 1200);
                            }
                            // A file that fails to decode is left out of pathList, so it is not
                            // uploaded and no message is shown.
                            if (iBitmap != null) {
                                Bitmap b = ImageUtilpint.drawTextToRightBottom(AddWorkFormInfo.this, iBitmap,
                                        MyApplication.getContext().getString(R.string.tupianlaiyuan),
                                        15, Color.WHITE, 5, 5);//这里补上图片的来源
                                // 先判断存放图片的文件夹是否创建了，没有创建，先创建文件夹
                                File dirFirstFolder = new File(SDPATH);
                                if (!dirFirstFolder.exists()) { // 如果不存在
                                    // mkdir creates only the last folder; the external storage
                                    // root must already exist.
                                    dirFirstFolder.mkdir();
                                }
                                FileOutputStream out;
                                try {
                                    // Each copy is named by the current time in milliseconds and
                                    // written as JPEG at quality 95. A write error is printed, and
                                    // the path is still added.
                                    out = new FileOutputStream(new File(SDPATH, name));
                                    b.compress(Bitmap.CompressFormat.JPEG, 95, out);
                                    out.flush();
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH + "/" + name);
                               // The watermarked bitmap is recycled once written, before the next
                               // image is processed.
                               b.recycle();
                            }
                        }
                    }
                    handler.sendEmptyMessage(100);
                }
            }).start();


        } else if (resultCode == 11 && requestCode == 403) {
            String pathVido = data.getStringExtra("imagePath");
            // The camera photo gets three stamped lines: the time, MyApplication.ADDRESS and
            // MyApplication.LogandLat, at bottom offsets 25, 15 and 5, stacked from top to bottom.
            // It is then saved under its original file name at quality 90 and handed to the upload
            // dialog.
            Bitmap bitmap = BitmapFactory.decodeFile(pathVido);
            String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            Bitmap b = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap,
                    times, 15, Color.WHITE, 5, 25);
            Bitmap hhhhb = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), b,
                    MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            Bitmap ffb = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), hhhhb,
                    MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            String[] s1 = pathVido.split("/");
            String name = s1[s1.length - 1];
            String path = aldaza.com.util.ImageUtil.saveBitmap2file(ffb, name, 90);
            File file = new File(path);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(ffb);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, name, false, null);
        } else if (resultCode == 12 && requestCode == 403) {
            // Videos are uploaded from the returned path without re-encoding.
            String pathVido = data.getStringExtra("videoPath");
            String[] s1 = pathVido.split("/");
            String name = s1[s1.length - 1];
            File file = new File(pathVido);

            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, name, false, null);
        } else if (requestCode == 200 && data != null) {
            // Attachment values have the form files plus total, where total is the count as text;
            // three files give total "3". The EventBus delete and add handlers rebuild the same
            // shape.
            List<WorkFIle> list = (List<WorkFIle>) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            Map caseDemoMapTemp = new HashMap();
            caseDemoMapTemp.put("files", list);
            caseDemoMapTemp.put("total", "" + list.size());

            frominfo.put(name, caseDemoMapTemp);

            enclosureLayoutHashMap.get(name).setformlayout(JsonUtil.objectToString(list));
            enclosureLayoutHashMap.get(name).refRecycle(list);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // The chosen document is resolved to a file path. A null path means there is no usable
            // file, so a toast is shown and nothing is uploaded.
            Uri uri = data.getData();
            String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
            if (path == null) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            // Images and videos are split by Utils.imgLocation between pushVideo and pushImage.
            // Other files go to pushfile only if Utils.isfile accepts them; otherwise an
            // unsupported-file toast appears.
            if (Utils.imgvido(path)) {
                if (Utils.imgLocation(path)) {
                    workImagLog.pushVideo(path);
                } else {
                    workImagLog.pushImage(path, false);
                }
            } else {
                if (Utils.isfile(path)) {
                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }

        } else if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            HmsScan hmsScan = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                String scanned = hmsScan.originalValue;
                // The raw scanned text goes into the text widget named by MainActivity.field_name,
                // and only when MainActivity.Tcctype is 4; otherwise the scan is dropped.
                if (MainActivity.Tcctype == 4) {
                    Text_custom text_custom = wenbenmap.get(MainActivity.field_name);
                    if (text_custom != null) {
                        text_custom.setEditText(scanned);
                    }
                }
            }
        } else if (requestCode == 60 && resultCode == RESULT_OK) {
            // A true "tetuen" flag stores the returned "LatLng" text as both the display and the
            // value. False clears both to "", which required() treats as missing. The column in
            // "locationname" must have a registered widget.
            boolean istetuen = data.getBooleanExtra("tetuen", false);
            if (istetuen) {
                String locationname = data.getStringExtra("locationname");
                locationMapMap.get(locationname).setText(data.getStringExtra("LatLng"));
                frominfo.put(locationname, data.getStringExtra("LatLng"));
            } else {
                String locationname = data.getStringExtra("locationname");
                locationMapMap.get(locationname).setText("");
                frominfo.put(locationname, "");
            }
        }
    }

    private TimePickerView pvTime;

    /**
     * Builds the date picker once. The start of the range comes from the text constant, the end
     * from fixed Calendar fields, and the initial selection is the current time. Only year, month
     * and day columns are shown.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        String startText = "2000-12-12 00:00:00";
        // Only the first ten characters, the date part, are kept. After splitting on "-", the
        // month is reduced by one because Calendar months start at 0, and substring(0, 2) keeps
        // just two digits for the day.
        startText = startText.substring(0, 10);
        String[] parts = startText.split("\\-");
        startDate.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // Month index 11 is the twelfth month, since Calendar counts months from 0.
        endDate.set(2100, 11, 28);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the field whose column name equals timetags is updated; its text and its
                // stored value are the same yyyy-MM-dd string.
                for (String name : dates.keySet()) {
                    if (timetags.equals(name)) {
                        dates.get(name).setText(getTime(date));
                        frominfo.put(name, getTime(date));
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

    //得到时间
    private String getTime(Date date) {
        // Formats the date as a four-digit year, two-digit month and two-digit day joined by "-",
        // dropping the time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Click target for goback and but, wired by the generated binder. goback closes without a
     * result. but validates the form, then either submits it when laiyuan is present or returns
     * the values to the caller.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.but) {//确定按钮
            if (laiyuan != null) {
                if (listmap.size() > 0) {
                    // The dialog is created before validation because message 4 writes the
                    // missing-field text into it and message 2 dismisses it.
                    workDialog = new WorkDialog(this);
                    workDialog.intiView(MyApplication.getContext().getString(R.string.tijiaozhong));
                    String required = required();
                    if (!required.equals("")) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // The message is the missing field's title followed by the required
                        // suffix, so a title "Phone" gives "Phone必填".
                        bundle.putString("ss", required + "必填");
                        message.setData(bundle);
                        message.what = 4;
                        handler.sendMessage(message);
                        return;
                    }
                    // Submission continues on a worker thread; the activity closes only after
                    // message 5 from a successful save.
                    addfrom(tid);
                } else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanweikong));
                }
            } else {
                if (listmap.size() > 0) {
                    workDialog = new WorkDialog(this);
                    workDialog.intiView(MyApplication.getContext().getString(R.string.tijiaozhong));
                    String required = required();
                    if (!required.equals("")) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("ss", required + "必填");
                        message.setData(bundle);
                        message.what = 4;
                        handler.sendMessage(message);
                        return;
                    }
                    // Without laiyuan, the caller receives frominfo and columnName directly and
                    // nothing is sent to the server.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", (Serializable) frominfo);
                    bundle.putString("columnName", columnName);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanweikong));
                }
            }
        }
    }


    /**
     * Returns the title of the first required, visible field whose value is null or "". It returns
     * "" when all are filled. Here isHide "1" or absent means visible. A map without "required"
     * is treated as optional.
     */
    public String required() {
        for (int a = 0; a < listmap.size(); a++) {
            Map<String, String> map = listmap.get(a);
            String requiredFlag = map.get("required");
            String ishide = "1";
            if (map.containsKey("isHide")) {
                ishide = map.get("isHide");
            }
            if ("1".equals(requiredFlag) && ishide.equals("1")) {
                // valueOf makes null equal to "", so both an untouched seeded field and a field
                // never put into frominfo are reported.
                if (valueOf(frominfo.get(map.get("columnName"))).equals("")) {
                    return map.get("columnTitle");
                }
            }

        }
        return "";
    }

    /**
     * Null-tolerant toString: null becomes "", and any other object gives its toString text.
     */
    public static String valueOf(Object object) {
        return object == null ? "" : object.toString();
    }

    /**
     * Posts frominfo to the add-form endpoint on a new thread and reports through the handler.
     * Message 1 covers no reply, an empty reply, "100" or unparseable JSON; 3 covers code 0; 4
     * carries the server's data text for any other code. The column name, form type 1, ticket id
     * and type go in the query string, and the values go as a JSON body.
     */
    private void addfrom(final int tid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.ADDWORKFROM + "user_name=" + LoginMessage.getInstance().username +
                        "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" +
                        LoginMessage.getInstance().companyid + "&column_name=" + columnName + "&form_type=1" + "&ticket_id=" + tid + "&type=" + type;
                String json = JsonUtil.objectToString(frominfo);
                System.out.println("添加表单=" + json);
                String str = RequsetManagerApp.getInstance().post(url, json);
                // These replies go straight to message 1 without any parsing.
                if (null == str || str.equals("") || str.equals("100")) {
                    handler.sendEmptyMessage(1);
                } else {
                    if (!str.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // code is parsed through its string form, so both a numeric 0 and the
                            // text "0" count as success.
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                // The row id returned in data is stored in frominfo before message
                                // 3, so the map handed back in message 5 carries it.
                                frominfo.put("_EAVRowId_", jsonObject.get("data").toString());
                                handler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("ss", jsonObject.get("data").toString());
                                message.setData(bundle);
                                message.what = 4;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(1);
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }


    /**
     * Handles attachment events on the main thread. Type 9 removes a file from the column's
     * attachment widget, type 11 remembers a column, and type 10 adds files to that remembered
     * column; types 10 and 11 are ignored when isWrok is true. Types 9 and 10 rebuild the
     * files/total map in frominfo from the list the widget returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        int type = noticenworkorder.getType();
        if (type == 9) {//文件删除
            // A deletion for a column that has no attachment widget on this form is ignored.
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null) {
                return;
            }
            List<WorkFIle> list = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoe(noticenworkorder.getWorkFIle());

            Map caseDemoMapTemp = new HashMap();
            caseDemoMapTemp.put("files", list);
            caseDemoMapTemp.put("total", "" + list.size());
            frominfo.put(noticenworkorder.getColumnName(), caseDemoMapTemp);
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(list));
        } else if (type == 10) {
            if (!noticenworkorder.isWrok()) {
                List<WorkFIle> list = noticenworkorder.getWorkFIleList();
                // Relies on an earlier type 11 event having set FuJianColumnName to a column with
                // an attachment widget on this form.
                List<WorkFIle> list1 = enclosureLayoutHashMap.get(FuJianColumnName).add(list, noticenworkorder.isFile());
                Map caseDemoMapTemp = new HashMap();
                caseDemoMapTemp.put("files", list1);
                caseDemoMapTemp.put("total", "" + list1.size());
                frominfo.put(FuJianColumnName, caseDemoMapTemp);
            }
        } else if (type == 11) {//表单
            if (!noticenworkorder.isWrok()) {
                FuJianColumnName = noticenworkorder.getColumnName();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
        // Clears the shared toast reference held in Utils.
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    //点击别处取消软键盘显示
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns true only when the keyboard was actually hidden, which lets dispatchTouchEvent
        // consume that touch.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    //点击别处取消软键盘显示
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden. If it was showing, the
        // press is consumed and doesn't also reach the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its rectangle in the window;
     * edges count as outside because the comparisons are strict. Example: an EditText at left 0,
     * top 300, 1080 wide and 120 high covers x 0 to 1080 and y 300 to 420, so a touch at y 500
     * returns true. A null or non-EditText view returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private PopupWindow window;

    @Override
    public void keyBoardShow(int height) {
        // Any previous popup is dismissed before a new one is created, so at most one scan popup
        // is shown.
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
        // Adding the navigation bar height to the keyboard height raises the bottom-anchored popup
        // above both.
        showPopWindow(height+Utils.getNavigationBarHeight(this));
    }

    @Override
    public void keyBoardHide(int height) {
        if (window != null) {
            window.dismiss();
        }
    }


    /**
     * Shows a full-width popup holding the scan button, anchored to the bottom with a y offset
     * equal to height. The popup is not focusable, so the focused EditText keeps the input focus
     * while it is shown.
     */
    public void showPopWindow(int height) {
        // 一个自定义的布局，作为显示的内容

        View contentView = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);

        View textView = contentView.findViewById(R.id.saoyisao);
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);

        // 设置好参数之后再show
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, height);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then asks for camera and storage permission, which starts
                // the scan from the permission result on Android 6 and later, and then closes the
                // popup.
                Utils.hideInput(AddWorkFormInfo.this);
                uestPermission(CAMERA_REQ_CODE, REQUEST_CODE_SCAN_ONE);
                window.dismiss();
            }
        });
    }

    /**
     * From Android 6 the scan waits for onRequestPermissionsResult. Earlier versions grant
     * permissions at install time, so the scan starts straight away with REQUEST_CODE_SCAN_ONE.
     */
    private void uestPermission(int requestCode, int reqCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else {
            ScanUtil.startScan(AddWorkFormInfo.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            // Both permissions must be granted, and the results follow the request order: camera
            // first, storage second. A denial leaves the scan unstarted and shows no message.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == CAMERA_REQ_CODE) {
                    ScanUtil.startScan(AddWorkFormInfo.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
                }
            }
        }
    }
}
