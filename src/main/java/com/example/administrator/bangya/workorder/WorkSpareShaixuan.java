/*
 * An Android screen that lets the user build filter criteria for a list of records from field
 * definitions stored in shared preferences, then sends the result back over EventBus. onCreate
 * loads the field definitions into list and any earlier criteria into lists, and init either
 * builds fresh widgets with empty rows or rebuilds widgets pre-filled from those rows. Each widget
 * callback writes into the matching row of lists and sets isNomore. Confirm posts lists only when
 * something was edited, and reset posts a reset event and rebuilds. The laiyuan extra chooses
 * which pair of event classes is used, and a keyboard-attached popup can start a code scan that
 * fills a text field.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_shuang;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.WorkSparlist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.Workordershai_finsh;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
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
 * Activity holding the filter form. It is registered with EventBus for its whole life and acts as
 * the soft-keyboard listener for the popup scan button.
 */
public class WorkSpareShaixuan extends BaseActivity implements View.OnClickListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
    /**
     * Set to this activity in onCreate and passed to the field widgets as their context.
     */
    private Activity activity;
    private LinearLayout linearLayout;
    private LayoutInflater layouinflater;
    /**
     * Both goback and go finish the screen without posting anything, so leaving by either discards
     * unconfirmed edits.
     */
    private View goback;
    private View go;
    //重置,确定
    private View chongzhi;
    /**
     * Confirm button. Its click posts the collected rows only when isNomore is true.
     */
    private View queding;
    //按字段名保存的控件
    private Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Dropdown widgets by column name. The dropdown callbacks and the request-code 80 result look
     * a widget up here by name to set its text and id, so a name must be registered before any
     * result for it can arrive.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Advanced checkbox widgets by column name. The request-code 70 result is the only place in
     * this class that updates one after it is built.
     */
    private Map<String, AdvancedCheckbox> gaojifuxuan = new HashMap<>();
    /**
     * Date-range widgets by column name. They are stored here, but in this class their values
     * reach lists only through their own callback.
     */
    private Map<String, Drop_down_shuang> dates = new HashMap<>();
    /**
     * Checkbox widgets by column name, filled in both layout builders.
     */
    private Map<String, Checkbox> checkbox = new HashMap<>();
    /**
     * Field definitions parsed from shared preferences. Each map is read for columnType,
     * columnTitle, columnName, isHide and options, and its order sets the order of the widgets.
     */
    public List<Map<String, String>> list = new ArrayList<>();
    /**
     * Filter rows, one per visible field, shared by every callback and posted on confirm. Each row
     * holds columnTitle, columnName, columnType, name and value, and may also hold names, or start
     * and end. Callbacks find a row by comparing every value in it to the field name, which
     * matches the columnName and name entries.
     */
    public List<Map<String, Object>> lists = new ArrayList<>();

    private PopupWindow window;
    private InputMethodManager imm;
    /**
     * Decor view peeked in init. The date callbacks use its window token to hide the soft
     * keyboard.
     */
    private View v;
    /**
     * Request code passed to ScanUtil.startScan. It equals REQUEST_CODE_SCAN_ONE (both 1), which
     * is why onActivityResult recognises the scan result under the other name.
     */
    public static final int DECODE = 1;
    /**
     * Edit flag, set true by every value callback and by the 80 and 70 results, and set false by
     * reset. Confirm posts the rows only while it is true, so confirming without any change just
     * closes the screen.
     */
    private boolean isNomore;
    //识别二维码
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Checked in onActivityResult. It has the same value as DECODE, the code the scan is started
     * with.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;

    /**
     * Taken from the laiyuan intent extra. When non-null, reset and confirm post the Sheet event
     * classes from the module package; when null, they post WorkSparechongzhi and WorkSparlist.
     */
    private String laiyuan;

    /**
     * Order matters here: the status bar styling runs before setContentView, and list, lists and
     * laiyuan must all be set before init, because init picks its layout path from lists and the
     * builders read list. EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        activity = this;
        setContentView(R.layout.activity_work_spare_shaixuan);
        // Adds this activity to the shared collector; onDestroy removes it again.
        ActivityColleror.addActivitymain(this);
        EventBus.getDefault().register(this);
        layouinflater = getLayoutInflater();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Makes this activity receive keyBoardShow and keyBoardHide, which show and dismiss the
        // scan popup.
        SoftKeyBoardListener2.setListener(WorkSpareShaixuan.this, this);
        Intent intent = getIntent();
        SharedPreferences sharesdUtils = MyApplication.getContext().getSharedPreferences("cascade", Activity.MODE_PRIVATE);

        // Field definitions are read as JSON text from the cascade preferences under zichanbiao.
        // They are set outside this class.
        String sparelist = sharesdUtils.getString("zichanbiao", "");

        // The parse target is the runtime class of the current list, and the result replaces the
        // empty list given by the field initialiser.
        list = JsonUtil.parser(sparelist, list.getClass());
        // Earlier criteria from the caller. init reads its size right away, so callers must supply
        // the info extra; an empty list means "start fresh".
        lists = (List<Map<String, Object>>) intent.getSerializableExtra("info");
        // Only checked for null, to pick the event family used by reset and confirm.
        laiyuan = intent.getStringExtra("laiyuan");
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * Sizes the panel, wires the buttons and builds the form. With saved rows it uses
     * createLayout(List), which reuses those same rows as lists; otherwise createLayout() creates
     * new rows.
     */
    public void init() {
        // Sets the height of the status_bar placeholder view; the bar itself was made transparent
        // in onCreate.
        SetActivityHeight.setbarHeight2(this, findViewById(R.id.status_bar));
        int onWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout xuanzelayout = findViewById(R.id.xuanzelayout);
        // The selection panel is at least 80.8% of the screen width; on a 1080 px screen, 1080 *
        // 0.808 = 872.64, cast down to 872 px.
        xuanzelayout.setMinimumWidth((int) (onWidth * 0.808));
        // Kept for its window token, used when a date callback hides the keyboard. peekDecorView
        // can return null if the decor is not yet made; here it runs after setContentView.
        v = getWindow().peekDecorView();
        linearLayout = (LinearLayout) findViewById(R.id.lay_main);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        chongzhi = findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);
        queding = findViewById(R.id.queding);
        queding.setOnClickListener(this);
        go = findViewById(R.id.go);

        // A second close control. Like goback, it finishes without posting the rows.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saved rows decide the path. The restoring builder reads values from lists but adds no
        // rows, so lists must already have a row for each visible field or later callbacks will
        // find nothing to update.
        if (lists.size() > 0) {
            createLayout(lists);
        } else {
            createLayout();
        }
    }


    /**
     * Handles goback, reset (chongzhi) and confirm (queding). Reset and confirm each pick their
     * event class from laiyuan.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        } else if (v.getId() == R.id.chongzhi) {
            // Clearing the flag means confirming straight after a reset posts nothing, unless a
            // field is edited again.
            isNomore = false;
            // Both reset branches clear lists, post a reset event and rebuild. They differ only in
            // which event class is posted.
            if (laiyuan != null) {
                //重置消息
                lists.clear();
                WorkparechongzhiSheet workparechongzhiSheet = new WorkparechongzhiSheet();
                EventBus.getDefault().post(workparechongzhiSheet);
                // createLayout() removes every view and adds fresh empty rows to the just-cleared
                // lists, so the form and rows start blank together. The widget maps are not
                // cleared, but each visible name is put again, which replaces the old widget.
                createLayout();
            } else {
                //重置消息
                lists.clear();
                // Reset event for the case with no laiyuan, posted before the form is rebuilt.
                WorkSparechongzhi workSparechongzhi = new WorkSparechongzhi();
                EventBus.getDefault().post(workSparechongzhi);
                createLayout();
            }

        } else if (v.getId() == R.id.queding) {
            //告诉展示界面 要去筛选了
            if (laiyuan != null) {
                //主页执行筛选
                if (isNomore) {
                    // The posted event carries the lists object itself, not a copy made here, so
                    // the receiver sees the same row maps.
                    WorkSparlistSheet workSparlistSheet = new WorkSparlistSheet();
                    workSparlistSheet.setLists(lists);
                    EventBus.getDefault().post(workSparlistSheet);
                }
                //关闭当前界面
                finish();
            } else {
                //主页执行筛选
                if (isNomore) {
                    // Same as the branch above, but with the WorkSparlist event class. In both
                    // branches the screen closes whether or not anything was posted.
                    WorkSparlist spellist = new WorkSparlist();
                    spellist.setLists(lists);
                    EventBus.getDefault().post(spellist);
                }
                //关闭当前界面
                finish();
            }
        }
    }

    //初始化默认布局
    private void createLayout() {
        // Builds the blank form. For each visible definition in list, in order, it adds a widget
        // to lay_main and a new row to lists, and registers the widget in its map by column name.
        // Clearing first lets the reset path call it again without duplicate widgets.
        linearLayout.removeAllViews();
        //各个类型字段的布局添加
        for (int p = 0; p < list.size(); p++) {
            // Each definition is a string map. columnType selects the widget, and columnTitle and
            // columnName give its label and key.
            Map<String, String> tableMap = list.get(p);
            // Types 比数, 时间, 公式 and 自动编号, and any type not listed, build no widget and add no row,
            // so they can never be filtered.
            switch (tableMap.get("columnType")) {
                case "下拉列表":
                    String isHides = "";
                    if (tableMap.containsKey("isHide")) {
                        isHides = tableMap.get("isHide");
                    }
                    // A field is skipped only when isHide is exactly "0". A missing key, a null or
                    // any other value such as "1" keeps the field.
                    if (isHides != null && isHides.equals("0")) {
                    } else {
                        String name_zn = tableMap.get("columnTitle");
                        String name_en = tableMap.get("columnName");
                        String temp = "";
                        // New dropdown row: value starts "" and will hold the chosen id, while
                        // names is added on the first selection to hold the shown text.
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", name_zn);
                        map.put("columnName", name_en);
                        map.put("columnType", "下拉列表");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);
                        Map<String, String> maps = new LinkedHashMap<>();
                        // options is a JSON object string. Its keys are copied into a
                        // LinkedHashMap only to count the choices; the raw string is what is
                        // passed to the widget.
                        String options = tableMap.get("options");
                        if (options != null) {
                            try {
                                // For options {"1":"A","2":"B"}, maps becomes {1=A, 2=B}, size 2.
                                // If the text is not valid JSON, the exception is printed and maps
                                // keeps what it had so far (often empty), so the count stays under
                                // 6.
                                JSONObject jsonObject = new JSONObject(options);
                                //拿到所有的key
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object id = jsonObject.get(key);
                                    maps.put(key, id.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Built with an empty shown text (temp). The widget receives linearLayout
                        // and the raw options string.
                        Work_xiala xiala = new Work_xiala(activity, linearLayout, name_zn, temp, name_en, true, false, false, "", options, null, "");
                        // With fewer than six options (for example, the 2 in the example above)
                        // the widget is told setTanchuan(true) and gets an inline callback. With
                        // six or more, no callback is set here, and the request-code 80 result is
                        // the other place in this class that writes a dropdown's value.
                        if (maps.size() < 6) {
                            xiala.setTanchuan(true);
                            // The callback receives s (id), s1 (shown text) and s2 (column name).
                            // It writes id and text into the matching row, then puts the same
                            // values back onto the widget.
                            xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String s, String s1, String s2) {
                                    isNomore = true;
                                    // For each row it checks every value against s2; the
                                    // columnName or name entry matches. It then stores value and
                                    // names, and break stops the scan of that row's values.
                                    for (int i = 0; i < lists.size(); i++) {
                                        Map<String, Object> bs = lists.get(i);
                                        for (String key : bs.keySet()) {
                                            if (bs.get(key).equals(s2)) {
                                                bs.put("value", s);
                                                bs.put("names", s1);
                                                break;
                                            }
                                        }
                                    }
                                    // Looks up the widget through xialaliebiao, which is filled
                                    // just below. This works because the callback runs later,
                                    // after the put has been done.
                                    xialaliebiao.get(s2).setText(s1);
                                    xialaliebiao.get(s2).setId(s);
                                }
                            });
                        }
                        // Registration keyed by column name, used by the callback above and by the
                        // request-code 80 result.
                        xialaliebiao.put(name_en, xiala);
                    }
                    break;
                // 比数 fields are ignored on this screen: no row and no widget.
                case "比数":
                    break;
                case "数字":
                    String isHide = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide = tableMap.get("isHide");
                    }
                    // The same isHide rule applies: "0" hides the field, anything else shows it.
                    if (isHide != null && isHide.equals("0")) {
                    } else {
                        String number_zn = tableMap.get("columnTitle");
                        String number_en = tableMap.get("columnName");
                        // Number row with an empty value. Text callbacks overwrite value with
                        // whatever text they report.
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", number_zn);
                        map.put("columnName", number_en);
                        map.put("columnType", "数字");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);
                        // Number field, built with -1 as the fifth argument, where text fields use
                        // 1, and with an empty starting text.
                        Text_custom text_custom = new Text_custom(activity, linearLayout, number_zn, "", -1, false, false, number_en, true, true, false, "");
                        // Every Text_custom on this screen gets type 4, the same number
                        // onActivityResult compares MainActivity.Tcctype against before writing a
                        // scan result into a text field.
                        text_custom.setType(4);
                        textType.put(number_en, text_custom);
                        // Reports (column name, text). The loop finds the row whose columnName or
                        // name equals en and replaces its value; the flag then lets confirm post.
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "小数":
                    String isHides1 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHides1 = tableMap.get("isHide");
                    }
                    if (isHides1 != null && isHides1.equals("0")) {
                    } else {
                        String decimal_zn = tableMap.get("columnTitle");
                        String decimal_en = tableMap.get("columnName");
                        // The 小数 branch records its columnType as 数字, so rows posted from this
                        // screen do not tell decimal fields apart from number fields.
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", decimal_zn);
                        map.put("columnName", decimal_en);
                        map.put("columnType", "数字");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);
                        Text_custom textTyp = new Text_custom(activity, linearLayout, decimal_zn, "", -1, false, false, decimal_en, true, true, false, "");
                        textTyp.setType(4);
                        textType.put(decimal_en, textTyp);
                        textTyp.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "时间":
                    break;
                case "复选框":
                    String isHide3 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide3 = tableMap.get("isHide");
                    }
                    if (isHide3 != null && isHide3.equals("0")) {
                    } else {
                        String checkbox_zn = tableMap.get("columnTitle");
                        String checkbox_en = tableMap.get("columnName");

                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", checkbox_zn);
                        map.put("columnName", checkbox_en);
                        map.put("columnType", "复选框");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));

                        lists.add(map);
                        // This checkbox is built with the application context, while the restoring
                        // builder uses the activity and adds a Divder before it.
                        Checkbox checkbox1 = new Checkbox(MyApplication.getContext(), linearLayout, checkbox_zn, checkbox_en, "", true, false, layouinflater, "#101F2C");
                        checkbox.put(checkbox_en, checkbox1);
                        checkbox1.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String s, String key) {
                                isNomore = true;
                                // The value is "1" only when the widget reports "1"; any other
                                // report, for example "0", is stored as "" so an unchecked box
                                // matches the empty default.
                                String string = "";
                                if (s.equals("1")) {
                                    string = "1";
                                }
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String keys : bs.keySet()) {
                                        if (bs.get(keys).equals(key)) {
                                            bs.put("value", string);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "文本":
                    String isHide4 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide4 = tableMap.get("isHide");
                    }
                    if (isHide4 != null && isHide4.equals("0")) {
                    } else {
                        String text_zn = tableMap.get("columnTitle");
                        String test_en = tableMap.get("columnName");
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", text_zn);
                        map.put("columnName", test_en);
                        map.put("columnType", "文本");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);

                        // Text field, built with 1 as the fifth argument, unlike the -1 of the
                        // number fields; its text arrives through the same kind of callback.
                        Text_custom text_custom = new Text_custom(activity, linearLayout, text_zn, "", 1, false, false, test_en, true, true, false, "");
                        text_custom.setType(4);
                        textType.put(test_en, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "多行文本":
                    String isHide5 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide5 = tableMap.get("isHide");
                    }
                    if (isHide5 != null && isHide5.equals("0")) {
                    } else {
                        String area_zn = tableMap.get("columnTitle");
                        String area_en = tableMap.get("columnName");
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", area_zn);
                        map.put("columnName", area_en);
                        map.put("columnType", "多行文本");
                        map.put("value", "");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);

                        // Multi-line text uses the same constructor arguments as the 文本 field, so
                        // only the columnType in its row tells them apart.
                        Text_custom text_area = new Text_custom(activity, linearLayout, area_zn, "", 1, false, false, area_en, true, true, false, "");
                        text_area.setType(4);
                        textType.put(area_en, text_area);
                        text_area.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "日期":
                    String isHide6 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide6 = tableMap.get("isHide");
                    }
                    if (isHide6 != null && isHide6.equals("0")) {
                    } else {
                        String date_zn = tableMap.get("columnTitle");
                        String date_en = tableMap.get("columnName");
                        Map<String, Object> map = new HashMap<>();
                        map.put("columnTitle", date_zn);
                        map.put("columnName", date_en);
                        map.put("columnType", "日期");
                        // A date row keeps its range in start and end, both "" here; value starts
                        // as "0" and no callback in this class changes it.
                        map.put("start", "");
                        map.put("end", "");
                        map.put("value", "0");
                        map.put("name", tableMap.get("columnName"));
                        lists.add(map);
                        // Date-range widget, built with empty start and end texts (third-from-last
                        // and last arguments).
                        Drop_down_shuang drop_down_shuang = new Drop_down_shuang(this, linearLayout, date_zn, "", date_en, true, false, false, getLayoutInflater(), "");
                        dates.put(date_en, drop_down_shuang);
                        drop_down_shuang.setDrop_down_shuang(new Drop_down_shuang.Returninter() {
                            @Override
                            public void ret(String name, String startTime, String endTime) {
                                isNomore = true;
                                // Hides the soft keyboard when a range is picked, using the decor
                                // view token saved in init. isActive only checks whether any view
                                // is using the input method.
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        // This loop has no break, so every value in a row that
                                        // equals the name rewrites start and end with the same
                                        // values, which gives the same result as a single write.
                                        if (bs.get(key).equals(name)) {
                                            bs.put("start", startTime);
                                            bs.put("end", endTime);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "公式":
                    break;
                case "自动编号":
                    break;
                case "高级复选框":
                    // Advanced checkbox: no callback is set in this builder. Its picks reach lists
                    // only through the request-code 70 result in onActivityResult.
                    String isHide8 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide8 = tableMap.get("isHide");
                    }
                    if (isHide8 != null && isHide8.equals("0")) {
                    } else {
                        String multiSelect_zn = tableMap.get("columnTitle");
                        String multiSelect_en = tableMap.get("columnName");
                        Map<String, Object> map = new HashMap<>();

                        map.put("columnTitle", multiSelect_zn);
                        map.put("columnName", multiSelect_en);
                        map.put("columnType", "高级复选框");
                        map.put("name", tableMap.get("columnName"));
                        map.put("value", "");
                        lists.add(map);
                        // These parsed options are only counted and not used further in this
                        // branch; the widget gets the raw options string.
                        Map<String, String> maps = new LinkedHashMap<>();
                        String options = tableMap.get("options");
                        if (options != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(options);
                                //拿到所有的key
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object id = jsonObject.get(key);
                                    maps.put(key, id.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Built with no selection: JsonUtil.parserToList("") is passed as the
                        // selected-ids list and "" as the shown text.
                        AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, multiSelect_zn, false, "", getLayoutInflater(), true, "", multiSelect_en, null, options, JsonUtil.parserToList(""), "");
                        gaojifuxuan.put(multiSelect_en, advancedCheckbox);
                    }
                    break;
            }
        }
    }


    /**
     * Rebuilds the form from saved rows. The loop walks the definitions in list, and the parameter
     * List is only searched for saved values. No rows are added to lists, so callbacks update the
     * rows passed in. It is only called once from init on a fresh layout, so it does not remove
     * views first.
     */
    private void createLayout(List<Map<String, Object>> List) {
        //各个类型字段的布局添加
        for (int p = 0; p < list.size(); p++) {
            // The same skip rules as the blank builder apply: hidden fields and types without a
            // branch get no widget.
            Map<String, String> tableMap = list.get(p);
            String type = tableMap.get("columnType");
            switch (type) {
                case "下拉列表":
                    String isHides = "";
                    if (tableMap.containsKey("isHide")) {
                        isHides = tableMap.get("isHide");
                    }
                    if (isHides != null && isHides.equals("0")) {
                    } else {
                        String name_zn = tableMap.get("columnTitle");
                        String name_en = tableMap.get("columnName");
                        // As in the blank builder, the option count only decides whether the
                        // inline callback is attached.
                        Map<String, String> maps = new LinkedHashMap<>();
                        String options = tableMap.get("options");
                        if (options != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(options);
                                //拿到所有的key
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object id = jsonObject.get(key);
                                    maps.put(key, id.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String temp = "";
                        String id = "";
                        // Searches every saved row for this column. The last matching row that has
                        // names sets both shown text and id; a row without names leaves both "".
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(name_en)) {
                                if (List.get(i).get("names") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("names"));
                                    id = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        // Built with the saved text already shown. The saved id is applied after
                        // registration with setId below.
                        Work_xiala xiala = new Work_xiala(activity, linearLayout, name_zn, temp, name_en, true, false, false, "", options, null, "");
                        if (maps.size() < 6) {
                            xiala.setTanchuan(true);
                            xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String s, String s1, String s2) {
                                    isNomore = true;
                                    for (int i = 0; i < lists.size(); i++) {
                                        Map<String, Object> bs = lists.get(i);
                                        for (String key : bs.keySet()) {
                                            if (bs.get(key).equals(s2)) {
                                                bs.put("value", s);
                                                bs.put("names", s1);
                                                break;
                                            }
                                        }
                                    }
                                    xialaliebiao.get(s2).setText(s1);
                                    xialaliebiao.get(s2).setId(s);
                                }
                            });
                        }
                        xialaliebiao.put(name_en, xiala);
                        // Restores the saved id, so a later confirm without touching this field
                        // keeps the earlier choice in the row.
                        xiala.setId(id);
                    }
                    break;
                case "比数":
                    break;
                case "数字":
                    String isHide = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide = tableMap.get("isHide");
                    }
                    if (isHide != null && isHide.equals("0")) {
                    } else {
                        String number_zn = tableMap.get("columnTitle");
                        String number_en = tableMap.get("columnName");
                        String temp = "";
                        // The last saved row for this column with a non-null value gives the
                        // starting text. Utils.valueOf1 turns the stored object into the string
                        // passed to the widget.
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(number_en)) {
                                if (List.get(i).get("value") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        // Same as the blank number field, except the saved text is shown.
                        Text_custom text_custom = new Text_custom(activity, linearLayout, number_zn, temp, -1, false, false, number_en, true, true, false, "");
                        text_custom.setType(4);
                        textType.put(number_en, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "小数":
                    String isHides1 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHides1 = tableMap.get("isHide");
                    }
                    if (isHides1 != null && isHides1.equals("0")) {
                    } else {
                        String decimal_zn = tableMap.get("columnTitle");
                        String decimal_en = tableMap.get("columnName");
                        String temp = "";
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(decimal_en)) {
                                if (List.get(i).get("value") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }

                        Text_custom textTyp = new Text_custom(activity, linearLayout, decimal_zn, temp, -1, false, false, decimal_en, true, true, false, "");
                        textTyp.setType(4);
                        textType.put(decimal_en, textTyp);
                        textTyp.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "时间":
                    break;
                case "复选框":
                    String isHide3 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide3 = tableMap.get("isHide");
                    }
                    if (isHide3 != null && isHide3.equals("0")) {
                    } else {
                        String checkbox_zn = tableMap.get("columnTitle");
                        String checkbox_en = tableMap.get("columnName");
                        String temp = "";
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(checkbox_en)) {
                                if (List.get(i).get("value") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        // Adds a divider to linearLayout right before the checkbox, which only the
                        // restoring path does.
                        Divder divder = new Divder(this,linearLayout);
                        // The label gets "  :  " appended and temp holds the saved value, so a
                        // saved "1" is passed into the new checkbox.
                        Checkbox checkbox1 = new Checkbox(this, linearLayout, checkbox_zn + "  :  ", checkbox_en, temp, true, false, layouinflater, "#101F2C");
                        checkbox.put(checkbox_en, checkbox1);
                        checkbox1.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String s, String key) {
                                isNomore = true;
                                String string = "";
                                if (s.equals("1")) {
                                    string = "1";
                                }
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String keys : bs.keySet()) {
                                        if (bs.get(keys).equals(key)) {
                                            bs.put("value", string);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "文本":
                    String isHide4 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide4 = tableMap.get("isHide");
                    }
                    if (isHide4 != null && isHide4.equals("0")) {
                    } else {
                        String text_zn = tableMap.get("columnTitle");
                        String test_en = tableMap.get("columnName");
                        String temp = "";
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(test_en)) {
                                if (List.get(i).get("value") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, text_zn, temp, 1, false, false, test_en, true, true, false, "");
                        text_custom.setType(4);
                        textType.put(test_en, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "多行文本":
                    String isHide5 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide5 = tableMap.get("isHide");
                    }
                    if (isHide5 != null && isHide5.equals("0")) {
                    } else {
                        String area_zn = tableMap.get("columnTitle");
                        String area_en = tableMap.get("columnName");
                        String temp = "";
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(area_en)) {
                                if (List.get(i).get("value") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        Text_custom text_area = new Text_custom(activity, linearLayout, area_zn, temp, 1, false, false, area_en, true, true, false, "");
                        text_area.setType(4);
                        textType.put(area_en, text_area);
                        text_area.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String en, String valu) {
                                isNomore = true;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(en)) {
                                            bs.put("value", valu);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "日期":
                    String isHide6 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide6 = tableMap.get("isHide");
                    }
                    if (isHide6 != null && isHide6.equals("0")) {
                    } else {
                        String date_zn = tableMap.get("columnTitle");
                        String date_en = tableMap.get("columnName");
                        String startTime = "";
                        String endTime = "";
                        // Restores a range. For example, a row {columnName: d1, value: "0", start:
                        // "2024-01-01", end: ""} gives the start text and an empty end text.
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(date_en)) {
                                if (List.get(i).get("value") != null) {
                                    // start is read only when the row's value is non-null. Date
                                    // rows from the blank builder always have value "0", so their
                                    // start is read.
                                    startTime = Utils.valueOf1(List.get(i).get("start"));
                                }
                                // end is read from every matching row, whatever value holds.
                                endTime = Utils.valueOf1(List.get(i).get("end"));
                            }
                        }
                        // Built with the saved start as the fourth argument and the saved end as
                        // the last.
                        Drop_down_shuang drop_down_shuang = new Drop_down_shuang(this, linearLayout, date_zn, startTime, date_en, true, false, false, getLayoutInflater(), endTime);
                        dates.put(date_en, drop_down_shuang);
                        drop_down_shuang.setDrop_down_shuang(new Drop_down_shuang.Returninter() {
                            @Override
                            public void ret(String name, String startTime, String endTime) {
                                isNomore = true;
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> bs = lists.get(i);
                                    for (String key : bs.keySet()) {
                                        if (bs.get(key).equals(name)) {
                                            bs.put("start", startTime);
                                            bs.put("end", endTime);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case "公式":
                    break;
                case "自动编号":
                    break;
                case "高级复选框":
                    String isHide8 = "";
                    if (tableMap.containsKey("isHide")) {
                        isHide8 = tableMap.get("isHide");
                    }
                    if (isHide8 != null && isHide8.equals("0")) {
                    } else {
                        String multiSelect_zn = tableMap.get("columnTitle");
                        String multiSelect_en = tableMap.get("columnName");
                        Map<String, String> maps = new LinkedHashMap<>();
                        String options = tableMap.get("options");
                        if (options != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(options);
                                //拿到所有的key
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object id = jsonObject.get(key);
                                    maps.put(key, id.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String temp = "";
                        String id = "";
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("columnName").equals(multiSelect_en)) {
                                if (List.get(i).get("names") != null) {
                                    temp = Utils.valueOf1(List.get(i).get("names"));
                                    id = Utils.valueOf1(List.get(i).get("value"));
                                }
                            }
                        }
                        // Saved selections are expected as JSON-array text. For id
                        // "[\"3\",\"5\"]", list1 becomes ["3","5"]. If id is "", the JSONArray
                        // constructor throws, the exception is printed, and list1 stays empty.
                        List<String> list1 = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(id);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list1.add(jsonArray.get(i).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Built with the saved shown text (temp) and the restored id list, so the
                        // widget opens with those items already picked.
                        AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, multiSelect_zn, false, "", getLayoutInflater(), true, temp, multiSelect_en, null, options, list1, "");

                        gaojifuxuan.put(multiSelect_en, advancedCheckbox);
                    }
                    break;
            }
        }
    }

    /**
     * Handles three returns. Code 1 is a scan (DECODE and REQUEST_CODE_SCAN_ONE are both 1). Code
     * 80 sets a dropdown id and text by the Unique extra, and code 70 sets an advanced checkbox's
     * list and text by the advancedname extra. Codes 80 and 70 also set isNomore, so confirm will
     * post.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan branch is taken whenever data is present, without checking resultCode.
        if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            // 扫码返回信息
            Object obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj == null) {
                return;
            }
            // Only the raw scanned text is used.
            String result = ((HmsScan) obj).getOriginalValue();
            // The scanned text goes into the text widget named by MainActivity.field_name, and
            // only when MainActivity.Tcctype is 4. Both are static fields of another class. A name
            // with no text widget on this screen is ignored.
            if (MainActivity.Tcctype == 4) {
                if (textType.get(MainActivity.field_name) != null) {
                    textType.get(MainActivity.field_name).setEditText(result);
                }
            }
        } else if (requestCode == 80 && resultCode == RESULT_OK) {
            // Code 80 requires RESULT_OK. The extras id, name and Unique give the chosen id, its
            // text and the column name.
            isNomore = true;
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String alluinckname = data.getStringExtra("Unique");
            // Finds the row by comparing every value to the Unique name, then stores id and text
            // and stops scanning that row.
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> bs = lists.get(i);
                for (String key : bs.keySet()) {
                    if (bs.get(key).equals(alluinckname)) {
                        bs.put("value", id);
                        bs.put("names", name);
                        break;
                    }
                }
            }
            // Assumes Unique names a dropdown built on this screen, because the map entry is used
            // with no null check.
            xialaliebiao.get(alluinckname).setText(name);
            xialaliebiao.get(alluinckname).setId(id);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // Code 70 carries a string list of selected ids (value), their shown text (string) and
            // the column name (advancedname).
            isNomore = true;
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("value");
            String stringExtra = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            for (int i = 0; i < lists.size(); i++) {
                Map<String, Object> bs = lists.get(i);
                for (String key : bs.keySet()) {
                    if (bs.get(key).equals(advancedname)) {
                        // The row value becomes the list itself rather than text, so that row then
                        // holds a list in value.
                        bs.put("value", stringArrayListExtra);
                        bs.put("names", stringExtra);
                        break;
                    }
                }
            }
            // Pushes the new text and ids into the widget so the form shows the selection.
            gaojifuxuan.get(advancedname).setTextname(stringExtra, stringArrayListExtra);
        }

    }

    /**
     * The back key sends the whole task to the background instead of finishing this activity, so
     * the form and its unsaved edits stay. Only the close buttons, confirm or a
     * Workordershai_finsh event end it.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * 处理当前界面受到的事件
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Workordershai_finsh message) {
        // Closes the screen when a Workordershai_finsh event is posted; the annotation makes
        // EventBus deliver it on the main thread.
        finish();
    }

    /**
     * Undoes the two registrations from onCreate, so the destroyed activity no longer gets
     * EventBus events or stays in the collector.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Left empty; the views here are built by init, which onCreate calls.
     */
    @Override
    protected void initView() {

    }

    /**
     * Shows the scan popup just above the keyboard. Any popup already showing is dismissed first,
     * so at most one is open. The offset adds the navigation bar height: a 800 px keyboard with a
     * 120 px bar puts the popup 920 px above the bottom.
     */
    @Override
    public void keyBoardShow(int height) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // The offset is sent as the y value of showAtLocation with bottom gravity, so it measures
        // up from the bottom of the window.
        showPopWindow(height + Utils.getNavigationBarHeight(this));

    }

    /**
     * Dismisses the popup when the keyboard hides. window stays non-null after this, which is why
     * keyBoardShow checks isShowing.
     */
    @Override
    public void keyBoardHide(int height) {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Inflates keybutpop, shows it at full width near the bottom of the decor view, and wires its
     * saoyisao view to start a scan. The local v here is the popup's content view, not the decor
     * view field.
     */
    public void showPopWindow(int height) {
        View v = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);
        View bt2 = v.findViewById(R.id.saoyisao);
        window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow不获取焦点
        window.setFocusable(false);
        //键盘遮罩
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup does not take focus, so the edit text keeps its keyboard input.
        // INPUT_METHOD_NEEDED and ADJUST_RESIZE keep it placed with the open keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置PopupWindow是否能响应外部点击事件
        window.setOutsideTouchable(false);
        // 显示PopupWindow

        View rootview = getWindow().getDecorView();
        // height is the distance measured up from the bottom, computed in keyBoardShow.
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, height);

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(WorkSpareShaixuan.this);
                // Hides the keyboard before asking for permission. The popup is dismissed here,
                // and since the keyboard is then hidden, keyBoardHide also dismisses it.
                uestPermission(CAMERA_REQ_CODE, DECODE);
                window.dismiss();
            }
        });
    }

    /**
     * On Android 6.0 (API 23) and up, this only asks for camera and read-storage access, and
     * onRequestPermissionsResult starts the scan once both are granted. On older versions the
     * scanner starts right away with DECODE. The mode argument is not read here.
     */
    private void uestPermission(int requestCode, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The requestCode passed here (CAMERA_REQ_CODE from the popup) comes back in
            // onRequestPermissionsResult and is checked there.
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            }, requestCode);
        } else {
            // Starts the scanner for all code types; its result comes back to onActivityResult
            // under request code 1.
            ScanUtil.startScan(WorkSpareShaixuan.this, DECODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }

    /**
     * Starts the scan only when both requested permissions are granted and the request code is
     * CAMERA_REQ_CODE (111). A denial or a partial answer does nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Grants are checked by position, camera first and storage second, matching the order of
        // the request; fewer than two results counts as a refusal.
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only requests made with code 111 start the scanner; any other code falls through with no
        // action.
        boolean isCameraPermissionGet = requestCode == CAMERA_REQ_CODE;
        if (isCameraPermissionGet) {
            ScanUtil.startScan(WorkSpareShaixuan.this, DECODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }
}
