package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//创建工单
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    public List<Map<String, String>> list = new ArrayList<>();//控件数据列表

    private Activity activity;

    private TextView conrealNameText;

    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<>();   //下拉列表
    private Map<String, Text_custom> conwenbenmap = new HashMap<>();   //文本
    private Map<String, Checkbox> conCheckboxMap = new HashMap<>();    //复选框
    private Map<String, WuXingCustom> conWuXingCustomMap = new HashMap<>(); //五星评价
    private Map<String, DateSelected> contacdates = new HashMap<>();        //日期选择器
    private Map<String, Cascade> contaccascadeMap = new HashMap<>();        //级联
    private Map<String, AdvancedCheckbox> contacCheckboxMap = new HashMap<>();  //下拉列表多选
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();  //文本_电话类型

    public Map<String, Object> contactermap = new LinkedHashMap<>();

    public Map<String, Object> contactermaps = new LinkedHashMap<>();

    private boolean contatcsIsRead = true;

    private PutObjectRequest put;
    private String id;
    private boolean customer_edit = true;   //客户信息是否可编辑
    private String laiyuan;     //时间选择器的类型

    private Timeselector timeselector;//时间选择器
    private String timetags;    //时间选择器的参数标签



    /**
     * Builds one view per field descriptor in list inside content, pre-filled from map. Every
     * field's current value is written to contactermaps before the isHide check, so hidden fields
     * are still recorded even though no view is made for them.
     */
    private void createLayout3(List<Map<String, String>> list, LinearLayout content, Map<String, Object> map) {
        // Reset so that a schema with no conrealName field leaves the customer-name flag at its
        // default of true.
        contatcsIsRead = true;
        // The form is rebuilt from scratch on every call. The widget maps are keyed by columnName,
        // so a rebuilt field replaces its earlier entry.
        content.removeAllViews();

        String readOnly;
        boolean isRead;
        for (int i = 0; i < list.size(); i++) {
            // A field is editable only when customer_edit is on and its readOnly value is "0".
            // When customer_edit is off, every field stays read-only.
            isRead = false;
            readOnly = list.get(i).get("readOnly");
            if (customer_edit) {
                if (readOnly.equals("0")) {
                    isRead = true;
                } else {
                    isRead = false;
                }
            }
            // The switch is on the column type label sent with each descriptor. Types not listed
            // here produce no view and no entry in contactermaps.
            switch (list.get(i).get("columnType")) {
                case "下拉列表": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;

                    if (required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    // Options are stored inverted, as label to key, in JSON key order. For
                    // example, {"a":"Red","b":"Blue"} becomes Red->a and Blue->b. If two keys
                    // share a label, only the later key is kept.
                    Map<String, String> options = new LinkedHashMap<>();
                    String itemlist = list.get(i).get("options");

                    try {
                        JSONObject jsonObject = new JSONObject(itemlist);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            options.put(jsonObject.get(key).toString(), key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    // 显示文字为选项值对应的标签
                    String text = "";
                    // The shown text is the first label whose key equals the stored value. With
                    // value "b" and the options above, the text is "Blue". An unknown or empty
                    // value shows "".
                    for (String key : options.keySet()) {
                        if (options.get(key).equals(value)) {
                            text = key;
                            break;
                        }
                    }

                    contactermaps.put(columnName,value);
                    // An isHide value of "0" means the field is hidden. Its value is already in
                    // contactermaps, so only the view is skipped.
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }

                    Work_xiala work_xiala = new Work_xiala(activity, content, columnTitle, text, columnName, isRead, false, requireds, "#333333", itemlist, null, "contac");
                    // Lists with fewer than 6 options use the popup chooser. Its callback has to
                    // update both value maps and the widget itself, because this path does not go
                    // through the widget's own handling.
                    if (options.size() < 6) {
                        work_xiala.setTanchuan(true);
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String id, String text, String waibuid) {
                                contactermap.put(waibuid, id);
                                contactermaps.put(waibuid,id);
                                contacxialaliebiao.get(waibuid).setText(text);
                                contacxialaliebiao.get(waibuid).setId(id);
                            }
                        });
                    }
                    // This is the activity's id field, not an option key.
                    work_xiala.setId(id);
                    contacxialaliebiao.put(columnName, work_xiala);
                }
                break;
                case "文本": {

                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");

                    boolean requireds;

                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }

                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        // The customer-name field is never skipped as hidden. It has no editor in
                        // content and only supplies the title text and read flag.
                        if (!columnName.equals("conrealName") && list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }

                    // Any text column whose name contains "phone" or "mobile" gets a call-capable
                    // widget instead of a plain text box. It is not added to conwenbenmap or
                    // phone_callHashMap.
                    if (columnName.contains("phone") || columnName.contains("mobile")) {

                        Phone_Call phone_call = new Phone_Call(activity, content, columnTitle, value, 1, false, false, columnName, isRead, requireds, "#333333", columnName, false, false);
                        phone_call.setType(3);

                        phone_call.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String value, String waibuid, boolean isphone) {
                                // The key is the callback's first argument and the value its
                                // second, the same order used by the phone-type case below.
                                contactermap.put(value, waibuid);
                                contactermaps.put(value, waibuid);
                            }
                        });
                        continue;
                    }

                    // Checked after the phone test. "conrealName" contains neither substring, so
                    // it always reaches this branch.
                    if (columnName.equals("conrealName")) {
                        // Keeps the name field's editability for use outside this method, since no
                        // widget is built for it here.
                        contatcsIsRead = isRead;//客户姓名
                        conrealNameText.setText(columnTitle);
                        continue;
                    }

                    // Unlike the other cases, the context passed here is this, not the activity
                    // field.
                    Text_custom text_custom = new Text_custom(this, content, columnTitle, value, 1, false, false, columnName, isRead, true, requireds, "#333333");
                    text_custom.setType(3);

                    conwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String content) {
                            contactermap.put(columnName, content);
                            contactermaps.put(columnName,content);
                        }
                    });
                }
                break;
                case "多行文本": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;

                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Text_custom text_custom = new Text_custom(activity, content, columnTitle, value, 1, false, false, columnName, isRead, true, requireds, "#333333");
                    text_custom.setType(3);
                    conwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String content) {
                            contactermap.put(columnName, content);
                            contactermaps.put(columnName,content);
                        }
                    });
                }
                break;
                case "数字": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;

                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // Number fields pass -1 and true where plain text passes 1 and false. The
                    // widget uses these flags to choose its input style.
                    Text_custom text_custom = new Text_custom(activity, content, columnTitle, value, -1, true, false, columnName, isRead, true, requireds, "#333333");
                    text_custom.setType(3);
                    conwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String content) {
                            contactermap.put(columnName, content);
                            contactermaps.put(columnName,content);
                        }
                    });
                }
                break;
                case "日期": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");

                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    DateSelected dateSelected = new DateSelected(activity, content, columnTitle, value, columnName, isRead, false, requireds, "");

                    contacdates.put(columnName, dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String title) {
                            // The date widget only reports which field was tapped. The shared
                            // timeselector then picks the value, and laiyuan "contac" tells its
                            // result handler to write into the contact fields.
                            timetags = title;
                            timeselector.show();
                            laiyuan = "contac";
                        }
                    });
                }
                break;
                case "复选框": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");

                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }

                    String value = (String) map.get(columnName);

                    // The checkbox value is normalized to "1" or "0". Only "1" or ["Y"] count as
                    // checked, and null, "[]" or anything else counts as unchecked.
                    if (value != null && (value instanceof String)) {
                        if (value.equals("[]")) {
                            value = "0";
                        } else {
                            if (value.equals("1") || value.equals("[\"Y\"]")) {
                                value = "1";
                            } else {
                                value = "0";
                            }
                        }
                    } else {             //为null
                        value = "0";
                    }

                    // Unchecked is stored as "" rather than "0", matching what the callback below
                    // writes.
                    contactermaps.put(columnName,value.equals("0")?"":value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // A divider is added above each visible checkbox row.
                    new Divder(MyApplication.getContext(), content);

                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), content, columnTitle, columnName, value, isRead, requireds, getLayoutInflater(), "#333333");
                    conCheckboxMap.put(columnName, checkbox);
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String isCheck, String id) {
                            // Any state other than "1" is stored as "", so the value map only ever
                            // holds "1" or "".
                            String check = "1";
                            if (!isCheck.equals("1")) {
                                check = "";
                            }
                            contactermap.put(id, check);
                            contactermaps.put(id,check);
                        }
                    });
                }
                break;
                case "正则表达式": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;

                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // Regex and decimal fields build the same text widget with identical flags.
                    Text_custom text_custom = new Text_custom(activity, content, columnTitle, value, -1, false, true, columnName, isRead, true, requireds, "#333333");
                    text_custom.setType(3);
                    conwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String content) {
                            contactermap.put(columnName, content);
                            contactermaps.put(columnName,content);
                        }
                    });
                }
                break;
                case "小数": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;

                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    Text_custom text_custom = new Text_custom(activity, content, columnTitle, value, -1, false, true, columnName, isRead, true, requireds, "#333333");
                    text_custom.setType(3);
                    conwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String content) {
                            contactermap.put(columnName, content);
                            contactermaps.put(columnName,content);
                        }
                    });
                }
                break;

                case "文本(电话类型)": {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");
                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }

                    String value = (String) map.get(columnName);
                    if (value == null) {
                        value = "";
                    }
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // The empty string and true here differ from the name-based phone branch,
                    // which passes columnName and false.
                    Phone_Call phone_call = new Phone_Call(activity, content, columnTitle, value, 1, false, false, columnName, isRead, requireds, "#333333", "", true, false);
                    phone_call.setType(3);
                    phone_callHashMap.put(columnName, phone_call);

                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String value, String waibuid, boolean isphone) {
                            contactermap.put(value, waibuid);
                            contactermaps.put(value, waibuid);
                        }
                    });
                }
                break;
                case "评星":
                    //星星

                {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String extraData = list.get(i).get("extraData");

                    String required = list.get(i).get("required");

                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }

                    // The star count comes from extraData's type: 1 gives 3 stars and 2 gives 5.
                    // Any other number is used as parsed, and missing or empty data gives 0.
                    Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                    int quanbu = 0;
                    if (xingxing != null) {
                        if (xingxing.type != null && !xingxing.type.equals("")) {
                            // The type has to be an integer string. parseInt throws
                            // NumberFormatException otherwise.
                            quanbu = Integer.parseInt(xingxing.type);
                            if (quanbu == 1) {
                                quanbu = 3;
                            } else if (quanbu == 2) {
                                quanbu = 5;
                            }
                        }
                    }
                    String value = (String) map.get(columnName);
                    // A missing or empty rating counts as 0. Any non-empty value has to be an
                    // integer string for parseInt.
                    if (value == null || value.equals("")) {
                        value = "0";
                    }
                    int i1 = Integer.parseInt(value);
                    contactermaps.put(columnName,value);
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    WuXingCustom ratingBar = new WuXingCustom(MyApplication.getContext(), content, columnTitle, columnName, "", isRead, i1, quanbu, getLayoutInflater(), requireds, "#333333");
                    conWuXingCustomMap.put(columnName, ratingBar);
                    ratingBar.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String id, int grade) {
                            // Grades are stored as decimal strings, for example 4 becomes "4".
                            contactermap.put(id, grade + "");
                            contactermaps.put(id,grade + "");
                        }
                    });
                }
                break;

                case "高级复选框": {
                    //下拉列表多选
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");

                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    Map<String, String> options = new LinkedHashMap<>();
                    String itemlist = list.get(i).get("options");
                    if (itemlist != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(itemlist);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();

                                options.put(jsonObject.get(key).toString(), key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemlist = "";
                    }

                    // The value can arrive as a JSON string or as an already parsed object. A
                    // non-string value is re-serialized so that both forms go through the same
                    // JSONArray parsing.
                    String value;
                    if (map.get(columnName) != null) {
                        if (map.get(columnName) instanceof String) {
                            value = (String) map.get(columnName);
                        } else {
                            value = JsonUtil.objectToString(map.get(columnName));
                        }
                    } else {
                        value = (String) map.get(columnName);
                    }

                    if (value == null) {
                        value = "";
                    }
                    // Selected keys are turned into their labels, one per line, in array order.
                    // For example, ["a","b"] with the options above gives "Red\nBlue".
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        JSONArray jsonArray = new JSONArray(value);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            for (String key : options.keySet()) {
                                if (options.get(key).equals(jsonArray.get(j).toString())) {
                                    // The newline is skipped only after the array's last element,
                                    // so a single selection carries no line break.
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
                    // An empty selection is stored as "", and anything else as the parsed list.
                    if (value == null || value.equals("")) {
                        contactermaps.put(columnName,"");
                    } else {
                        contactermaps.put(columnName, JsonUtil.parserToList(value));
                    }
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // The same value is passed again as a list for the initial selection, and an
                    // empty itemlist stands in when the descriptor has no options.
                    AdvancedCheckbox checkboxs = new AdvancedCheckbox(activity, content, columnTitle, requireds, "#333333", getLayoutInflater(), isRead, stringBuffer.toString(), columnName, null, itemlist, JsonUtil.parserToList(value), "contac");
                    contacCheckboxMap.put(columnName, checkboxs);
                }
                break;

                case "级联":
                    //级联
                {
                    String columnTitle = list.get(i).get("columnTitle");
                    String columnName = list.get(i).get("columnName");
                    String required = list.get(i).get("required");

                    boolean requireds;
                    if (required != null && required.equals("1") && required.equals("1")) {
                        requireds = true;
                    } else {
                        requireds = false;
                    }
                    String value;


                    // As with the advanced checkbox, a non-string value is re-serialized to JSON
                    // first.
                    if (map.get(columnName) != null) {
                        if (map.get(columnName) instanceof String) {
                            value = (String) map.get(columnName);
                        } else {
                            value = JsonUtil.objectToString(map.get(columnName));
                        }
                    } else {
                        value = (String) map.get(columnName);
                    }
                    StringBuffer cascade = new StringBuffer();
                    if (value != null) {
                        try {
                            // The value is an array of level objects, each with an "opt" label.
                            // [{"opt":"A"},{"opt":"B"}] shows as "A-B".
                            JSONArray jsonArray = new JSONArray(value);
                            // An empty array is treated like no value, so it is stored as "" below
                            // rather than as an empty list.
                            if (jsonArray.length() == 0) {
                                value = "";
                            }

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                                cascade.append(jsonObject.get("opt").toString());
                                if (j != jsonArray.length() - 1) {
                                    cascade.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        value = "";
                    }
                    String itemlist = list.get(i).get("options");
                    // Only a non-empty cascade value is stored as a list. A missing or empty one
                    // is stored as "".
                    if (value == null || value.equals("")) {
                        contactermaps.put(columnName,"");
                    } else {
                        contactermaps.put(columnName, JsonUtil.parserToList(value));
                    }
                    if (list.get(i).containsKey("isHide")) {
                        if (list.get(i).get("isHide").equals("0")) {
                            continue;
                        }
                    }
                    // value is passed twice, once as the stored selection and once after the
                    // display text.
                    Cascade cas = new Cascade(activity, content, value, "#333333", getLayoutInflater(), null, isRead, requireds, columnTitle, itemlist, cascade.toString(), value, columnName, "contac");
                    contaccascadeMap.put(columnName, cas);
                }

            }
        }
    }
}
