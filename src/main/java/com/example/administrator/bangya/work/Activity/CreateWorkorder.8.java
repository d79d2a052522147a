package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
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
import com.example.administrator.bangya.custom_field_layout.LocationMap;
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

public class CreateWorkorder extends BaseActivity implements View.OnClickListener,FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {




    private String id;

    public List<Map<String,String>> list = new ArrayList<>();

    private Map<String,Work_xiala> companyxialaliebiao=new HashMap<>();//下拉列表选框客户
    private Map<String,Text_custom> comwenbenmap=new HashMap<>();//输入框
    private Map<String,Checkbox> comCheckboxMap=new HashMap<>();//复选框
    private Map<String,LocationMap> companylocationMapMap=new HashMap<>();//地图
    private Map<String,DateSelected> companydates=new HashMap<>();//客户时间选择器
    private Map<String,WuXingCustom> comWuXingCustomMap=new HashMap<>();//评分
    private Map<String,Cascade> companycascadeMap=new HashMap<>();//级联
    private Map<String,AdvancedCheckbox> companyCheckboxMap=new HashMap<>();//客户复选框



    private String laiyuan;

    public Map<String,Object> companymap =new LinkedHashMap<String,Object>();//客户自定义字段的
    public Map<String,Object> companymaps =new LinkedHashMap<String,Object>();//客户自定义字段全部值
    private PutObjectRequest put;



    private Timeselector timeselector;
    private TextView companynameText;//客户名称,
    private Activity activity;
    private boolean companyIsRead = true;







    private boolean customer_edit = true;//客户编辑状态
    private String timetags;


    /**
     * datalist 数据,layout 传过来的父布局
     */
    private void createLayout2(List<Map<String,String>> datalist, LinearLayout layout, Map<String,Object> datamap) {
        // Reset before the loop because only a "companyName" text field can change it; without
        // such a field the customer name stays editable.
        companyIsRead=true;
        // Clears earlier rows so that calling this again rebuilds the form instead of adding
        // duplicate rows.
        layout.removeAllViews();
        for (int i = 0; i < datalist.size(); i++) {
            Map<String, String> stringStringMap = datalist.get(i);
            //是否可编辑
            boolean canEdit = false;
            String readOnly = stringStringMap.get("readOnly");
            // A field is editable only when the whole form is in edit mode and the field's
            // readOnly flag is exactly "0". A missing readOnly key makes this line throw.
            if (customer_edit && readOnly.equals("0")) {
                canEdit = true;
            }
            String columnTitle;
            String columnName;
            String columnType = stringStringMap.get("columnType");
            String required;
            String options;
            int columnTypeInt;
            // Maps the server's Chinese type label to the internal case number. Any unknown label
            // becomes -1, which falls to the default branch and produces no row.
            switch (columnType) {
                case "文本":
                    columnTypeInt = 2;
                    break;
                case "数字":
                    columnTypeInt = 4;
                    break;
                case "正则表达式":
                    columnTypeInt = 8;
                    break;
                case "复选框":
                    columnTypeInt = 6;
                    break;
                case "级联":
                    columnTypeInt = 12;
                    break;
                case "日期":
                    columnTypeInt = 7;
                    break;
                case "小数":
                    columnTypeInt = 5;
                    break;
                case "评星":
                    columnTypeInt = 9;
                    break;
                case "下拉":
                    columnTypeInt = 10;
                    break;
                case "高级复选框":
                    columnTypeInt = 11;
                    break;
                case "多行文本":
                    columnTypeInt = 3;
                    break;
                case "多行文本(19)":
                    columnTypeInt = 1;
                    break;
                case "下拉列表":
                    columnTypeInt = 0;
                    break;
                default:
                    columnTypeInt = -1;
                    break;
            }
            switch (columnTypeInt) {
                case 0:  //下拉列表
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    // Unlike the other cases, there is no null check here, so a dropdown
                    // definition without "required" throws.
                    boolean awardRequired = required.equals("1");
                    //option
                    Map<String, String> optionMap = new LinkedHashMap<>();
                    options = stringStringMap.get("options");
                    try {
                        // The options JSON object maps stored option ids to display titles. If it
                        // fails to parse, optionMap stays empty and the shown text is blank.
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String o = keys.next();
                            optionMap.put(o, jsonObject.get(o).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = (String) datamap.get(columnName);
                    if (s == null) {
                        s = "";
                    }
                    String xiala = "";
                    // Finds the display title whose key matches the stored value. If nothing
                    // matches, the widget is built with an empty title.
                    for (String x :   optionMap.keySet()) {
                        if (x.equals(s)) {
                            xiala = optionMap.get(x);
                        }
                    }
                    // The raw stored id is recorded before the hide check, so a hidden dropdown
                    // still keeps its value.
                    companymaps.put(columnName, s);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        // isHide "0" means the field is hidden: the value above is kept, but no
                        // widget is created. The same rule applies in every case below.
                        if (isHide.equals("0"))
                            break;
                    }
                    Work_xiala work_xiala = new Work_xiala(activity, layout, columnTitle, xiala, columnName, canEdit, false, awardRequired, "#333333", options, null,"company");
                    // With fewer than 6 options the widget is switched to the popup style and
                    // reports picks back through this callback. With 6 or more options no callback
                    // is set here.
                    if (optionMap.size() < 6) {
                        work_xiala.setTanchuan(true);
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String id, String title, String columnName) {
                                // The selection is written to both maps: companymap holds only
                                // edited values, while companymaps holds every value.
                                companymap.put(columnName,id);
                                companymaps.put(columnName,id);
                                // Looks up the widget by columnName instead of using the local
                                // work_xiala, so it depends on the put into companyxialaliebiao
                                // further down.
                                companyxialaliebiao.get(columnName).setText(title);
                                companyxialaliebiao.get(columnName).setId(id);
                            }
                        });
                    }
                    // Passes the activity's id field, not the option id.
                    work_xiala.setId(id);
                    companyxialaliebiao.put(columnName, work_xiala);
                    break;
                case 1://多行文本(19)
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    String requiredForSerice = stringStringMap.get("requiredForServicer");
                    boolean required1 = false;
                    // The inner check repeats the outer one. A field is required only when the
                    // flag is exactly "1".
                    if (requiredForSerice != null && requiredForSerice.equals("1")) {
                        if (requiredForSerice.equals("1")) {
                            required1 = true;
                        }
                    }
                    String location = (String) datamap.get(columnName);
                    // The string "null" is also treated as empty, because a literal "null" can
                    // come back for an unset location.
                    if (location == null||location.equals("null")) {
                        location = "";
                    }
                    // Location values are never put into companymaps, unlike the other field
                    // types.
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    LocationMap locationMap=new LocationMap(activity,layout,columnTitle,required1,"#141F2B", getLayoutInflater(),canEdit,location,columnName,null,"","2");
                    locationMap.setCompany(true);
                    companylocationMapMap.put(columnName,locationMap);
                    break;
                case 2://文本
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required2 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required2 = true;
                        }
                    }
                    String s1 = (String) datamap.get(columnName);
                    if (s1 == null) {
                        s1 = "";
                    }
                    companymaps.put(columnName,s1);
                    // companyName ignores isHide. Its title is always shown in the fixed header
                    // text view.
                    if (stringStringMap.containsKey("isHide") && !columnName.equals("companyName")){
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    // companyName gets no generic row. It only sets whether the fixed name view is
                    // editable and sets its label.
                    if(columnName.equals("companyName")){
                        companyIsRead=canEdit;
                        companynameText.setText(columnTitle);
                        break;
                    }
                    Text_custom text_custom = new Text_custom(activity, layout, columnTitle, s1, 1, false, false, columnName, canEdit, true, required2, "#333333");
                    text_custom.setType(2);
                    comwenbenmap.put(columnName, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String result) {
                            companymap.put(columnName,result);
                            companymaps.put(columnName,result);


                        }
                    });
                    break;
                case 3://多行文本
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required3 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required3 = true;
                        }
                    }
                    String s2 = (String) datamap.get(columnName);
                    if (s2 == null) {
                        s2 = "";
                    }
                    companymaps.put(columnName,s2);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    Text_custom text_custom1 = new Text_custom(activity, layout, columnTitle, s2, 1, false, false, columnName, canEdit, true, required3, "#333333");
                    text_custom1.setType(2);
                    comwenbenmap.put(columnName, text_custom1);
                    text_custom1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String result) {
                            companymap.put(columnName,result);
                            companymaps.put(columnName,result);
                        }
                    });
                    break;
                case 4://数字
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required4 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required4 = true;
                        }
                    }
                    String s3 = (String) datamap.get(columnName);
                    if (s3 == null) {
                        s3 = "";
                    }
                    companymaps.put(columnName,s3);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    // The fifth argument is true here and the sixth true in the decimal case;
                    // these select number versus decimal input in Text_custom.
                    Text_custom text_custom2 = new Text_custom(activity, layout, columnTitle, s3, -1, true, false, columnName, canEdit, true, required4, "#333333");
                    text_custom2.setType(2);
                    comwenbenmap.put(columnName, text_custom2);
                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String result) {
                            companymap.put(columnName,result);
                            companymaps.put(columnName,result);
                        }
                    });
                    break;
                case 5://小数
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required5 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required5 = true;
                        }
                    }
                    String s4 = (String) datamap.get(columnName);
                    if (s4 == null) {
                        s4 = "";
                    }
                    companymaps.put(columnName,s4);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    Text_custom text_custom3 = new Text_custom(activity, layout, columnTitle, s4, -1, false, true, columnName, canEdit, true, required5, "#333333");
                    text_custom3.setType(2);
                    comwenbenmap.put(columnName, text_custom3);
                    text_custom3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String result) {
                            companymap.put(columnName,result);
                            companymaps.put(columnName,result);
                        }
                    });
                    break;
                case 6://复选框
                {
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");

                    boolean required6 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required6 = true;
                        }
                    }
                    String checkbox1 = "";
                    String checkbox = (String) datamap.get(columnName);
                    // Normalizes the stored checkbox value to "1" or "0". Only "1" or ["Y"] count
                    // as checked, and anything else is unchecked.
                    if (checkbox == null || checkbox.equals("[]")) {
                        checkbox = "0";
                    } else if (checkbox.equals("1") || checkbox.equals("[\"Y\"]")) {
                        checkbox = "1";
                    } else {
                        checkbox = "0";
                    }
                    // An unchecked box is stored as an empty string rather than "0". This matches
                    // the callback below, which stores "" for anything other than "1".
                    companymaps.put(columnName, (checkbox.equals("0")) ? checkbox1 : checkbox);


                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }

                    // Draws a divider line above the checkbox row.
                    Divder divder = new Divder(MyApplication.getContext(), layout);
                    Checkbox checkbox2 = new Checkbox(MyApplication.getContext(), layout, columnTitle, columnName, checkbox, canEdit, required6, getLayoutInflater(), "#333333");
                    comCheckboxMap.put(columnName,checkbox2);
                    checkbox2.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String checkboxStatus, String columnName) {
                            String check="";
                            if(checkboxStatus.equals("1"))
                                check="1";
                            companymap.put(columnName,check);
                            companymaps.put(columnName,check);
                        }
                    });
                    break;
                }
                case 7://日期
                {
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required7 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required7 = true;
                        }
                    }
                    String s7 = (String) datamap.get(columnName);
                    if (s7 == null) {
                        s7 = "";
                    }
                    companymaps.put(columnName,s7);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    DateSelected dateSelected=new DateSelected(activity,layout,columnTitle,s7,columnName,canEdit,false,required7,"");
                    companydates.put(columnName,dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String timeTags) {
                            timetags=timeTags;
                            timeselector.show();
                            laiyuan="company";
                        }
                    });
                }
                break;
                case 8://正则表达式
                {
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required8 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required8 = true;
                        }
                    }
                    String s8 = (String) datamap.get(columnName);
                    if (s8 == null) {
                        s8 = "";
                    }
                    companymaps.put(columnName,s8);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }

                    // This regex field's widget is not added to comwenbenmap, so it cannot be
                    // looked up by columnName later.
                    Text_custom text_custom4 = new Text_custom(activity, layout, columnTitle, s8, -1, false, true, columnName, canEdit, true, required8, "#333333");
                    text_custom4.setType(2);
                    text_custom4.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String columnName, String result) {
                            companymap.put(columnName,result);
                            companymaps.put(columnName,result);
                        }
                    });
                    break;
                }
                case 9://评星
                {
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required9 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required9 = true;
                        }
                    }

                    int str;
                    String extraData = stringStringMap.get("extraData");
                    Xingxing parser = JsonUtil.parser(extraData, Xingxing.class);
                    if (parser != null) {
                        // The rating type from extraData sets the star count: empty or missing
                        // gives 0, "1" gives 3, "2" gives 5, and any other number is passed on
                        // unchanged. A non-numeric type throws NumberFormatException.
                        if (parser.type == null || (parser.type != null && parser.type.equals(""))) {
                            str = 0;
                        } else {
                            str = Integer.parseInt(parser.type);
                            if (str == 1) {
                                str = 3;
                            } else if (str == 2) {
                                str = 5;
                            }
                        }

                    } else {
                        str = 0;
                    }
                    String s10 = (String) datamap.get(columnName);
                    // A missing or empty score becomes "0". A non-integer stored value, for
                    // example "4.5", throws at the parse below.
                    if (s10 == null || s10.equals("")) {
                        s10 = "0";
                    }
                    int currentScore = Integer.parseInt(s10);
                    companymaps.put(columnName,s10);
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), layout, columnTitle, columnName, "", canEdit, currentScore, str, getLayoutInflater(), required9, "#333333");
                    comWuXingCustomMap.put(columnName,wuXingCustom);
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String fields, int score) {
                            companymap.put(fields,score+"");
                            companymaps.put(fields,score+"");
                        }
                    });
                }
                break;
                case 10://下拉(客户分组),按复选框显示
                    columnTitle = stringStringMap.get("columnTitle");
                    // A dropdown field titled 客户分组 deliberately falls through into the
                    // advanced-checkbox case and is shown as a multi-select. Any other "下拉" field
                    // produces no row.
                    if (!columnTitle.equals("客户分组")) {
                        break;
                    }
                case 11://高级复选框
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    awardRequired = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            awardRequired = true;
                        }
                    }
                    //option
                    Map<String, String> checkboxOptionMap = new LinkedHashMap<>();
                    options = stringStringMap.get("options");

                    if (options != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String o = keys.next();
                                // If two options share the same title, the later one overwrites
                                // the earlier, so only one of them can be matched.
                                checkboxOptionMap.put(jsonObject.get(o).toString(), o);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no options the widget gets an empty options string.
                        options = "";
                    }
                    String selected;
                    Object value = datamap.get(columnName);
                    if (value != null) {
                        if (value instanceof String) {
                            selected = (String) value;
                        } else {
                            // A value that is not a String, such as a parsed list, is serialized
                            // back to JSON text so it can be parsed as an array below.
                            selected = JsonUtil.objectToString(value);
                        }
                    } else {
                        selected = "";
                    }
                    StringBuffer xiala1 = new StringBuffer();
                    try {
                        // Builds the shown text, one selected title per line. For example, ids
                        // ["a","b"] with titles A and B give "A\nB". An empty or invalid selection
                        // leaves the text blank.
                        JSONArray jsonArray = new JSONArray(selected);
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {

                            for (String x :   checkboxOptionMap.keySet()) {
                                if (checkboxOptionMap.get(x).equals(jsonArray.get(i1).toString())) {
                                    if (i1 == jsonArray.length() - 1) {
                                        xiala1.append(x);
                                    } else {
                                        xiala1.append(x).append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (selected != null && !selected.equals("")) {
                        // A non-empty selection is stored as a list, not as raw JSON text.
                        // Otherwise an empty string is stored.
                        companymaps.put(columnName, JsonUtil.parserToList(selected));
                    } else {
                        companymaps.put(columnName, "");
                    }
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;
                    }

                    AdvancedCheckbox advancedCheckbox;
                    // The real advanced-checkbox type uses the activity field. The 客户分组 dropdown
                    // uses this instance instead and is tagged "kehu".
                    if (stringStringMap.get("columnType").equals("高级复选框")) {
                        advancedCheckbox = new AdvancedCheckbox(activity, layout, columnTitle, awardRequired, "#333333", getLayoutInflater(), canEdit, xiala1.toString(), columnName, null, options, JsonUtil.parserToList(selected),"company");
                    }else {
                        advancedCheckbox = new AdvancedCheckbox(this, layout, columnTitle, awardRequired, "#333333", getLayoutInflater(), canEdit, xiala1.toString(), columnName, null, options, JsonUtil.parserToList(selected),"company");
                        advancedCheckbox.settype("kehu");
                    }
                    companyCheckboxMap.put(columnName,advancedCheckbox);
                    break;

                case 12://级联
                {
                    columnTitle = stringStringMap.get("columnTitle");
                    columnName = stringStringMap.get("columnName");
                    required = stringStringMap.get("required");
                    boolean required12 = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            required12 = true;
                        }
                    }

                    String s12 = null;
                    Object obj = datamap.get(columnName);
                    if (obj != null) {
                        if (obj instanceof String) {
                            s12 = (String) obj;
                        } else {
                            s12 = JsonUtil.objectToString(obj);
                        }
                    }
                    StringBuffer xiala2 = new StringBuffer();
                    if (s12 != null) {
                        try {
                            JSONArray array = new JSONArray(s12);
                            // An empty array is treated the same as no value.
                            if (array.length() == 0) {
                                s12 = "";
                            }
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                // Each element must have an "opt" key. The path is joined with
                                // "-", for example [{"opt":"A"},{"opt":"B"}] becomes "A-B". A
                                // parse failure stops the join partway.
                                JSONObject o = new JSONObject(array.get(i1).toString());
                                xiala2.append(o.get("opt").toString());
                                if (i1 != array.length() - 1) {
                                    xiala2.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        s12 = "";
                    }


                    String tmep = stringStringMap.get("options");
                    if (s12 != null && !s12.equals("")) {
                        companymaps.put(columnName, JsonUtil.parserToList(s12));
                    } else {
                        companymaps.put(columnName, "");
                    }
                    if (stringStringMap.containsKey("isHide")) {
                        String isHide = stringStringMap.get("isHide");
                        if (isHide.equals("0"))
                            break;

                    }

                    Cascade cascade = new Cascade(activity, layout, s12, "#333333", getLayoutInflater(), null, canEdit, required12, columnTitle, tmep, xiala2.toString(), s12, columnName,"company");
                    companycascadeMap.put(columnName,cascade);

                }
                break;
                default:
                    break;
            }
        }


    }

}
