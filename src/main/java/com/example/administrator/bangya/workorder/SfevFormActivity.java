/*
 * Shows a form built from two JSON strings passed in the launching Intent. onCreate binds the
 * views, parses "list" into listmap (one ordered map per field definition) and "info" into
 * frominfo (field name to stored value), and only then calls createLayout. createLayout clears the
 * container and adds one custom widget per definition, looking up each widget's value in frominfo
 * by columnName. The back button, wired by the generated binder, calls onViewClicked to finish the
 * activity. The activity registers itself with ActivityColleror on creation and unregisters on
 * destroy.
 */
package com.example.administrator.bangya.workorder;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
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

public class SfevFormActivity extends BaseActivity {


    /**
     * Bound by the generated binder; onCreate passes it to SetActivityHeight.setbarHeight2 after
     * binding.
     */
    RelativeLayout statusBar;
    ImageView go;


    RelativeLayout goback;
    RelativeLayout title1;


    @Override
    protected void initView() {

    }

    /**
     * Container that createLayout empties and refills; every widget and divider is added to it.
     */
    LinearLayout linearLayout;
    private String list;
    /**
     * Field definitions in the order of the Intent's array, each a LinkedHashMap from the
     * definition's JSON keys to string values. setlist appends to it and never clears it, so it
     * must run once, before createLayout.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();

    private String info;
    /**
     * Stored values from the first record of info's data array, keyed by field name, with JSON
     * nulls kept as empty strings.
     */
    Map<String, String> frominfo = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_sfev_form);
        // Binding must follow setContentView so the ids resolve, and must come before
        // setbarHeight2, which reads the bound statusBar.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        list = getIntent().getStringExtra("list");
        info = getIntent().getStringExtra("info");
        // Definitions and values are both parsed before createLayout, which renders from listmap
        // and frominfo.
        setlist(list);
        setinfo(info);
        createLayout();
    }

    /**
     * Renders each definition in listmap order. The first switch maps the columnType label to an
     * internal code, and the second switch builds the widget for that code. A label with no match
     * keeps -1 and adds nothing. Each row must carry columnType, because switching on a null
     * String throws NullPointerException.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        // Counts the widgets added so far. Only the dropdown case reads it, to skip the divider
        // above a dropdown that comes first in the form.
        int size=0;

        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map = listmap.get(i);
            String columntype1 = map.get("columnType");
            int columntype = -1;
            // Codes: text 1, multi-line text 2, number 3, decimal 4, checkbox 5, date 6, star
            // rating 7, attachment 8, dropdown 0.
            switch (columntype1) {
                //文本内容为单一
                case "文本":
                    columntype = 1;
                    break;
                //多行文本
                case "多行文本":
                    columntype = 2;
                    break;
                //小数
                case "小数":
                    columntype = 4;
                    break;
                //数字
                case "数字":
                    columntype = 3;
                    break;

                //复选框
                case "复选框":
                    columntype = 5;
                    break;
                //评星
                case "评星":
                    columntype = 7;
                    break;
                //日期
                case "日期":
                    columntype = 6;
                    break;
                //附件
                case "附件":
                    columntype = 8;
                    break;
                //下拉列表
                case "下拉列表":
                    columntype = 0;
                    break;
            }
            switch (columntype) {
                //文本内容为单一
                case 1:
                    // Every type except the dropdown adds a divider before its widget, even when
                    // it is the first row.
                    new Divder(this, linearLayout);
                    String biaoti1 = map.get("columnTitle");
                    String name1 = map.get("columnName");
                    // A column absent from frominfo yields null as the displayed value.
                    String zhi1 = frominfo.get(name1);
                    //判断是否为必填
                    String required1 = map.get("required");
                    // Only the exact string "1" marks a field required; null or any other value
                    // leaves it optional. The same check repeats in each case below.
                    boolean isrequired1 = false;
                    if (required1 != null) {
                        if (required1.equals("1")) {
                            isrequired1 = required1.equals("1");
                        }
                    }
                    // Single-line text passes -1 where multi-line passes 1. Number and decimal
                    // reuse this call and differ only in which of the two boolean flags after it
                    // is true: number sets the first, decimal the second.
                    new Text_custom(this, linearLayout, biaoti1, zhi1, -1, false, false, name1, false, true, isrequired1, "#333333");
                    size++;
                    break;
                //多行文本
                case 2:
                    new Divder(this, linearLayout);
                    String biaoti2 = map.get("columnTitle");
                    String name2 = map.get("columnName");
                    //判断是否为必填
                    String required2 = map.get("required");
                    boolean isrequired2 = false;
                    if (required2 != null) {
                        if (required2.equals("1")) {
                            isrequired2 = required2.equals("1");
                        }
                    }
                    String zhi2 = frominfo.get(name2);
                    new Text_custom(this, linearLayout, biaoti2, zhi2, 1, false, false, name2, false, true, isrequired2, "#333333");
                    size++;
                    break;

                //数字
                case 3:
                    new Divder(this, linearLayout);
                    String biaoti3 = map.get("columnTitle");
                    String name3 = map.get("columnName");
                    //判断是否为必填
                    String required3 = map.get("required");
                    boolean isrequired3 = false;
                    if (required3 != null) {
                        if (required3.equals("1")) {
                            isrequired3 = required3.equals("1");
                        }
                    }

                    String zhi3 = frominfo.get(name3);
                    new Text_custom(this, linearLayout, biaoti3, zhi3, -1, true, false, name3, false, true, isrequired3, "#333333");
                    size++;
                    break;

                case 4:
                    //小数
                    new Divder(this, linearLayout);
                    String biaoti4 = map.get("columnTitle");
                    String name4 = map.get("columnName");
                    //判断是否为必填
                    String required4 = map.get("required");
                    boolean isrequired4 = false;
                    if (required4 != null) {
                        if (required4.equals("1")) {
                            isrequired4 = required4.equals("1");
                        }
                    }
                    String zhi4 = frominfo.get(name4);
                    new Text_custom(this, linearLayout, biaoti4, zhi4, -1, false, true, name4, false, true, isrequired4, "#333333");
                    size++;
                    break;

                //复选框
                case 5:
                    String biaoti5 = map.get("columnTitle");
                    String name5 = map.get("columnName");
                    //判断是否为必填
                    String required5 = map.get("required");
                    boolean isrequired5 = false;
                    if (required5 != null) {
                        if (required5.equals("1")) {
                            isrequired5 = required5.equals("1");
                        }
                    }
                    String zhi5 = frominfo.get(name5);
                    // Reduces the stored value to "1" or "0". The values "1", "true" and ["Y"]
                    // mean checked; null, "[]" and any other text mean unchecked. For example,
                    // ["Y"] passes the first two tests, fails the "1"/"true" test and matches the
                    // next comparison, giving "1".
                    String is_checked5;
                    //判断是否选中
                    if (zhi5 != null&& zhi5.equals("[]") == false) {
                        if (zhi5.equals("flase") == false) {
                            if (zhi5.equals("1") || zhi5.equals("true")) {
                                is_checked5="1";
                            } else {
                                if (zhi5.equals("[\"Y\"]")) {
                                    is_checked5="1";
                                } else {
                                    if (zhi5.equals("true")) {
                                        is_checked5="1";
                                    } else {
                                        is_checked5="0";
                                    }
                                }
                            }
                        } else {
                            is_checked5="0";
                        }
                    } else {
                        is_checked5="0";
                    }
                    // Unlike the other types, the divider is added only after the checked state is
                    // worked out, though still ahead of the checkbox widget.
                    new Divder(this, linearLayout);
                    Checkbox checkbox= new Checkbox(this, linearLayout, biaoti5, name5, is_checked5, false, isrequired5, getLayoutInflater(), "#333333");
                    size++;
                    break;

                case 6:
                    //日期
                    new Divder(this, linearLayout);
                    String biaoti6 = map.get("columnTitle");
                    String name6 = map.get("columnName");
                    //判断是否为必填
                    String required6 = map.get("required");
                    boolean isrequired6 = false;
                    if (required6 != null) {
                        if (required6.equals("1")) {
                            isrequired6 = required6.equals("1");
                        }
                    }
                    String zhi6 = frominfo.get(name6);
                    // Dates reuse the dropdown widget and show the stored value unchanged.
                    new Drop_down_custom(this, linearLayout, biaoti6, zhi6, name6, false, false, isrequired6, "#333333");
                    size++;
                    break;
                case 7:
                    // Unlike the other cases, size is raised before the widget is built.
                    size++;

                    //评星
                    new Divder(this, linearLayout);
                    String biaoti7 = map.get("columnTitle");
                    String name7 = map.get("columnName");
                    //判断是否为必填
                    String required7 = map.get("required");
                    boolean isrequired7 = false;
                    if (required7 != null) {
                        if (required7.equals("1")) {
                            isrequired7 = required7.equals("1");
                        }
                    }
                    int xingxing = 0;
                    //如果是有星星背景的
                    Xingxing newxingxing = JsonUtil.parser(map.get("extraData"), Xingxing.class);
                    if ((newxingxing != null) && (newxingxing.type != null)) {
                        xingxing = Integer.parseInt(newxingxing.type);
                        if (xingxing == 1) {
                            xingxing = 3;
                        } else {
                            if (xingxing == 2) {
                                xingxing = 5;
                            }
                        }
                    } else {
                        xingxing = 0;
                    }
                    //判断是否已经设置好
                    String zhi7 = frominfo.get(name7);
                    // An absent or empty stored rating counts as 0. Any other value must be an
                    // integer string, or parseInt throws NumberFormatException.
                    if (zhi7 == null || zhi7.equals("")) {
                        zhi7 = "0";
                    }
                    int star = Integer.parseInt(zhi7);
                    WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, biaoti7, name7, "", false,star, xingxing, getLayoutInflater(), isrequired7, "#333333");

                    break;
                //附件
                case 8:

                    new Divder(MyApplication.getContext(), linearLayout);
                    String biaoti8 = map.get("columnTitle");
                    String name8 = map.get("columnName");

                    Address_custom address_custom = null;
                    // Holds the text handed to the attachment widget. It stays "" when no value is
                    // stored or the stored value is not a JSON object; otherwise it becomes that
                    // object's files entry.
                    Object o = "";
                    try {
                        List<WorkFIle> workFIleList = null;
                        if (frominfo.get(name8) != null) {
                            JSONObject jsonObject = new JSONObject(frominfo.get(name8));
                            o = jsonObject.get("files");
                            // If files is not a JSON array, the exception is caught after o was
                            // already set, so the widget still receives the files text.
                            JSONArray jsonArray = new JSONArray(o.toString());
                            workFIleList = new ArrayList<>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                WorkFIle workFIle = JsonUtil.parser(jsonArray.get(k).toString(), WorkFIle.class);
                                workFIleList.add(workFIle);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The widget receives the attachments as raw JSON text, with the fixed label
                    // 展开 as its fourth argument.
                    address_custom = new Address_custom(this, linearLayout, biaoti8, "展开", name8, false, 1, getLayoutInflater(), o.toString(), false, "#333333");
                    address_custom.setfragment(null, false);
                    size++;
                    break;
                //下拉列表
                case 0:
                    // A dropdown placed first gets no leading divider; later dropdowns do.
                    if (size != 0) {
                        new Divder(this,linearLayout);
                    }
                    String biaoti = map.get("columnTitle");
                    // Here zhi holds the column name, not a value; the stored value is looked up
                    // below as zhi0.
                    String zhi =  map.get("columnName");
                    //判断是否为必填
                    String required = map.get("required");
                    boolean isrequired = false;
                    if (required != null) {
                        if (required.equals("1")) {
                            isrequired = required.equals("1");
                        }
                    }
                    //解析options
                    Map<String, String> biaotilist = new LinkedHashMap<>();
                    String options = map.get("options");
                    JSONObject optionsobject = null;
                    try {
                        optionsobject = new JSONObject(options);
                        Iterator<String> newkeys = optionsobject.keys();
                        for (; newkeys.hasNext(); ) {
                            String key = newkeys.next();
                            String bianliang = optionsobject.get(key).toString();
                            biaotilist.put(key, bianliang);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Translates the stored key to its label. For example, options
                    // {"a":"Yes","b":"No"} with stored value "b" shows "No". When nothing matches
                    // or no value is stored, the dropdown shows an empty string.
                    String huoqu = "";
                  String zhi0=frominfo.get(zhi);
                    for (String key : biaotilist.keySet()) {
                        if (key.equals(zhi0)) {
                            huoqu = biaotilist.get(key);
                        }
                    }
                    Drop_down_custom drop_down_custom = new Drop_down_custom(
                            this, linearLayout, biaoti, huoqu ,zhi , false, false, isrequired,"#333333");
                    size++;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityColleror registration made in onCreate.
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Fills frominfo from the first element of info's data array, stringifying each value; later
     * elements are ignored. frominfo is cleared first, so after a parse error it holds only the
     * entries read before the failure, and none if data is missing.
     */
    public void setinfo(String info) {
        try {
            frominfo.clear();
            JSONObject jsonObject = new JSONObject(info);
            Object o = jsonObject.get("data");
            JSONArray jsonArray = new JSONArray(o.toString());
            if (jsonArray.length() > 0) {
                Object o1 = jsonArray.get(0);
                JSONObject jsonObject1 = new JSONObject(o1.toString());
                Iterator<String> keys = jsonObject1.keys();
                for (; keys.hasNext(); ) {
                    String key = keys.next();
                    String va = jsonObject1.get(key).toString();
                    // JSONObject gives JSON null as the text "null", which is stored as "" so
                    // widgets show it empty. A real string "null" is blanked the same way.
                    va = va.equals("null") ? "" : va;
                    frominfo.put(key, va);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the definition array into listmap, one LinkedHashMap per element with values
     * stringified. Nested objects such as options or extraData stay as JSON text for createLayout
     * to parse again. A parse error stops the loop but keeps the definitions already added.
     */
    private void setlist(String list) {
        try {
            JSONArray jsonArray = new JSONArray(list);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Iterator<String> keys = jsonObject.keys();
                Map<String, String> list1 = new LinkedHashMap<>();
                for (; keys.hasNext(); ) {
                    String key = keys.next();
                    String value = jsonObject.get(key).toString();
                    list1.put(key, value);
                }
                listmap.add(list1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the binder's debounced listener on goback; it closes this form.
     */
    public void onViewClicked() {
        finish();
    }
}
