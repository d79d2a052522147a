/*
 * Shows a company's record as a form built from a server template, and lets a user with edit
 * rights change the record and submit it. Loading runs on background threads in a fixed chain.
 * getCompanyInfo fetches the values and fills columnInfos, mmm and columnInfo through gettemps and
 * gettemp. gettemp then calls getCompanyTemp, which fills list with field descriptors and signals
 * m_handler so that createLayout builds one widget per field on the main thread. Widget callbacks,
 * the province/city and date pickers, and onActivityResult write edits back: top-level keys go to
 * mmm, other keys to columnInfo, and every edit also goes to columnInfos, which drives display and
 * the required-field check.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.InitOptionData;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceInfo;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras uid, name, laiyuan and edit_authority in onCreate; m_handler carries every
 * background result back to the main thread.
 */
public class Company_Info2 extends AppCompatActivity implements View.OnClickListener {


    /**
     * Container that createLayout empties and refills with one row per field, plus dividers.
     */
    private LinearLayout linearLayout;
    /**
     * Loading spinner; messages 5 and 6 hide it.
     */
    private ProgressBar companyprogress;
    private View return_door;
    /**
     * Edit/submit button. It is shown only when edit_authority is "0" and hidden again when
     * laiyuan is "baidumap"; its text switches between the edit and submit strings.
     */
    private TextView bianji;
    /**
     * Company id sent with each of the three network requests.
     */
    private String uid;
    private TextView title;
    private String name;
    /**
     * Province list taken from provinceAndCity in getinfo; the province/city picker's indexes are
     * resolved against it.
     */
    private List<ProvinceInfo> provinces;
    private Timeselector timeselector;
    private TintDialog2 tintDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String edit_authority;

    /**
     * Column name of the province/city row that last opened the picker; the picker's callback
     * matches on it.
     */
    private String dropdowntags;
    /**
     * Column name of the date row that last opened the time selector.
     */
    private String timetags;
    private String cityId;
    private String provinceId;
    private InitOptionData initOptionData;
    private String laiyuan;
    private View status_bar;
    /**
     * Date rows by column name, so a time selector result reaches the tapped row.
     */
    private Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Province/city rows by column name.
     */
    private Map<String, Drop_down_custom> xialaliebiao = new HashMap<>();
    /**
     * Option dropdown rows by column name; onActivityResult looks one up by the returned "Unique"
     * extra.
     */
    private Map<String, Work_xiala> xialaliebiaos = new HashMap<>();
    /**
     * Text rows by column name, filled by the text, phone, multi-line, number, decimal and regex
     * cases.
     */
    private Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Field descriptors in display order. Entries from setxitonng, one per top-level template
     * object with columnName added, come first, followed by the entries of the template's
     * columnInfo array.
     */
    public List<Map<String, String>> list = new ArrayList<>();
    /**
     * Submit payload: every top-level value from getCompanyInfo as a string, with edits to those
     * keys written back. setINfo puts the columnInfo map under "columnInfos" just before sending.
     */
    public Map<String, Object> mmm = new LinkedHashMap<>();
    /**
     * Custom-field values from the response's nested columnInfos object, plus edits to any key
     * that mmm does not hold.
     */
    public Map<String, String> columnInfo = new LinkedHashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private List<String> fujian = new ArrayList<>();
    /**
     * Merged view of top-level and custom values. createLayout reads it to fill widgets and
     * setINfo reads it for required fields, and every edit updates it.
     */
    final Map<String, String> columnInfos = new LinkedHashMap<>();


    /**
     * False while viewing. The first tap on the edit button sets it true and createLayout passes
     * it to each widget; a successful submit resets it to false.
     */
    boolean isreadOnly = false;

    /**
     * Replaced in onCreate by the cached copy when one exists; otherwise the empty-constructed
     * instance stays.
     */
    public ProvinceAndCity provinceAndCity = new ProvinceAndCity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Province/city data cached as JSON under "value"; the default "-1" means nothing is
        // cached.
        SharedPreferences shared = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE);
        String value = shared.getString("value", "-1");
        if (!value.equals("-1")) {
            provinceAndCity = JsonUtil.parser(value, ProvinceAndCity.class);
        }

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company__info);
        status_bar = findViewById(R.id.status_bar);
        // Sizes the placeholder view to the status bar height, since the bar is made transparent
        // above the content.
        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        // Registers with ActivityColleror; onDestroy removes it again.
        ActivityColleror.addActivitymain(this);
        // uid keys every request, and name becomes the title text.
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        laiyuan = getIntent().getStringExtra("laiyuan");
        edit_authority = getIntent().getStringExtra("edit_authority");
        // Image loader for the ISNav image selector; each path is loaded with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        // One dialog serves submit progress, results and required-field warnings; message 1
        // dismisses it.
        tintDialog = new TintDialog2(this);
        // initview must run before getCompanyInfo. It finds the views that the loading messages
        // update and, through getinfo, creates the pickers that createLayout's rows open.
        initview();
        getCompanyInfo();
    }


    private void initview() {

        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main);
        companyprogress = (ProgressBar) findViewById(R.id.companyprogress);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh reruns the whole load chain; messages 5 and 6 stop the refresh
        // indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyInfo();
            }
        });
        return_door = findViewById(R.id.return_door);
        return_door.setOnClickListener(this);
        bianji = (TextView) findViewById(R.id.bianji);

        // Only "0" makes the button visible; any other value keeps the layout's default
        // visibility.
        if (edit_authority.equals("0")) {
            bianji.setVisibility(View.VISIBLE);
        }
        bianji.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title1);
        title.setText(name);

        // Opened with laiyuan "baidumap", the record stays view-only whatever edit_authority says.
        if (laiyuan != null) {
            if (laiyuan.equals("baidumap")){
                bianji.setVisibility(View.GONE);
            }
        }


        // Builds the province/city and date pickers, whose callbacks later write into the shared
        // value maps.
        getinfo();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.return_door) {

            finish();

        } else if (v.getId() == R.id.bianji) {

            // The first tap enters edit mode: the button becomes submit, the flag is set, and the
            // form is rebuilt so that each widget gets the new flag. The second tap validates and
            // submits. The button only changes back after message 3.
            if (!isreadOnly) {

                bianji.setText(MyApplication.getContext().getString(R.string.tijiao));
                isreadOnly = true;
                createLayout();

            } else {

                // The progress dialog is shown before validation, so a missing required field
                // replaces its text and message 1 later dismisses it.
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                setINfo();

            }

        }

    }

    /**
     * Checks required fields, then posts the payload on a background thread. It reports through
     * m_handler: 2 for an empty response, 3 for code "00", and 4 with the server's message for any
     * other code.
     */
    public void setINfo() {

        // Only descriptors with requiredForServicer "1" are checked, against columnInfos, so an
        // edit made in any widget counts. The first null or empty value stops submission, and the
        // warning names the field by its columnTitle.
        for (int i = 0; i < list.size(); i++) {

            Map<String, String> stringStringMap = list.get(i);
            String requiredForServicer = stringStringMap.get("requiredForServicer");
            String columnName = stringStringMap.get("columnName");
            String columnTitle = stringStringMap.get("columnTitle");

            if (requiredForServicer != null) {

                if (requiredForServicer.equals("1")) {

                    String s = columnInfos.get(columnName);

                    if (s == null || s.equals("")) {
                        tintDialog.setInfo(MyApplication.getContext().getString(R.string.qingtianxie) + columnTitle);
                        // Dismisses the warning after 1500 ms; no request is sent.
                        m_handler.sendEmptyMessageDelayed(1, 1500);
                        return;
                    }

                }

            }

        }


        // Replaces the "columnInfos" string that gettemps copied into mmm with the live
        // custom-field map, so the payload nests the custom fields as an object.
        mmm.put("columnInfos", columnInfo);


        // Serialized before the thread starts, so the request carries the values as of this tap.
        String Info = JsonUtil.objectToString(mmm);

        new Thread(new Runnable() {
            @Override
            public void run() {

                String ModifyCompany = new GetNetWork().modifyCompany(uid, Info);
                // An empty string is treated as a failed request; message 2 shows the network
                // error.
                if (ModifyCompany.equals("")) {
                    m_handler.sendEmptyMessage(2);
                } else {
                    // Keeps only the text after the last "APIResult;" marker, re-prefixed, then
                    // splits it on ";". Part 1 is the result code and part 2 the message shown on
                    // failure. For example, "...APIResult;00;..." yields code "00".
                    String[] split = ModifyCompany.split("APIResult;");
                    String s = "APIResult;" + split[split.length - 1];
                    String[] split1 = s.split("\\;");
                    String s11 = split1[1];
                    if (s11.equals("00")) {
                        m_handler.sendEmptyMessage(3);
                    } else {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("string", split1[2]);
                        message.what = 4;
                        message.setData(bundle);
                        m_handler.sendMessage(message);
                    }
                }
            }
        }).start();


    }

    /**
     * Starts the load chain on a background thread. On code "00" it clears the three value maps
     * and refills them, and gettemp then starts getCompanyTemp. An empty response or any other
     * code sends message 5.
     */
    public void getCompanyInfo() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String companyInfo = new GetNetWork().getCompanyInfo(uid);

                if (companyInfo.equals("")) {

                    m_handler.sendEmptyMessage(5);

                } else {

                    String[] split = companyInfo.split("APIResult;");
                    String codetype = "APIResult;" + split[split.length - 1];
                    String[] split1 = codetype.split("\\;");
                    String s = split1[1];
                    if (s.equals("00")) {

                        JSONObject jsonObject = null;
                        try {

                            // "APIResult;" plus a two-character code and its ";" is 13 characters,
                            // so the JSON starts right after them; the response's last character
                            // is cut off.
                            jsonObject = new JSONObject(codetype.substring(13, codetype.length() - 1));

                            // Cleared so that a refresh does not keep values from the previous
                            // load; list is cleared later, in getCompanyTemp.
                            columnInfos.clear();
                            mmm.clear();
                            columnInfo.clear();

                            // Copies every top-level field into columnInfos and mmm, including the
                            // "columnInfos" field itself as a string, which setINfo overwrites
                            // before sending.
                            gettemps(jsonObject.toString());


                            // The custom fields sit in a nested object. getString throws
                            // JSONException if it is absent, which skips gettemp and, with it, the
                            // template request.
                            gettemp(jsonObject.getString("columnInfos"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        m_handler.sendEmptyMessage(5);
                    }


                }

            }
        }).start();

    }

    /**
     * Fetches the form template. An empty response sends message 7. On "00" it rebuilds list with
     * the top-level descriptors first and the columnInfo array after, and initworkinfo then sends
     * message 6 to draw the form.
     */
    public void getCompanyTemp() {


        new Thread(new Runnable() {
            @Override
            public void run() {


                String comTemp = new GetNetWork().getCompanyTemp(uid);

                if (comTemp.equals("")) {


                    m_handler.sendEmptyMessage(7);


                } else {

                    String[] split = comTemp.split("APIResult;");
                    String codetype = "APIResult;" + split[split.length - 1];
                    String[] split1 = codetype.split("\\;");
                    String s = split1[1];
                    if (s.equals("00")) {

                        JSONObject jsonObject = null;
                        Object columnInfo = null;
                        try {
                            // Same framing as in getCompanyInfo: the JSON starts at index 13 and
                            // the last character is dropped.
                            jsonObject = new JSONObject(codetype.substring(13, codetype.length() - 1));
                            // Read before list is cleared, so a template without "columnInfo"
                            // throws here and leaves list as it was.
                            columnInfo = jsonObject.get("columnInfo");
                            list.clear();

                            setxitonng(jsonObject);

                            initworkinfo(columnInfo.toString());


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        }).start();


    }

    /**
     * Flattens one JSON object into columnInfos and mmm as strings. Nested objects and arrays
     * become their JSON text, JSON null becomes "", and existing keys are overwritten.
     */
    public void gettemps(String codetype) {


        try {
            JSONObject jsonObject = new JSONObject(codetype);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String column = (String) it.next();
                Object o = jsonObject.get(column);
                String s = o.toString();
                // JSONObject.NULL prints as "null"; storing "" makes empty checks treat it as
                // missing.
                if (s.equals("null")) {
                    s = "";
                }
                columnInfos.put(column, s);
                mmm.put(column, s);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flattens the nested custom-field object into columnInfos and columnInfo the same way. It
     * ends by calling getCompanyTemp even after a parse error, so the template is loaded only once
     * values are in place.
     */
    public void gettemp(String codetype) {

        try {
            JSONObject jsonObject = new JSONObject(codetype);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String column = (String) it.next();
                Object o = jsonObject.get(column);
                String s = o.toString();
                if (s.equals("null")) {
                    s = "";
                }
                columnInfos.put(column, s);
                columnInfo.put(column, s);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on the current background thread and starts another one. createLayout reads
        // columnInfos, so the values must already be stored when the template arrives.
        getCompanyTemp();

    }

    /**
     * Turns each top-level template value that is a JSON object into a descriptor map of strings,
     * with the key added as "columnName". A value that is not an object, such as the columnInfo
     * array, throws in the JSONObject constructor, and the catch inside the loop skips only that
     * key.
     */
    private void setxitonng(JSONObject jsonObject) {
        Map<String, String> cloumninfo = null;
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            //获得key
            String columnName = (String) it.next();
            JSONObject object;
            try {
                Object o = jsonObject.get(columnName);
                object = new JSONObject(o.toString());
                Iterator it2 = object.keys();
                // New map for each key; a key whose value fails to parse adds nothing to list.
                cloumninfo = new LinkedHashMap<>();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    Object o1 = object.get((String) next);
                    cloumninfo.put((String) next, o1.toString());

                }
                cloumninfo.put("columnName", columnName);
                list.add(cloumninfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one descriptor per element of the template's columnInfo array, in array order; no
     * columnName is added here. Message 6 is sent even when parsing stops partway, so the form is
     * drawn from whatever entries were added.
     */
    private void initworkinfo(String wenben) {

        try {
            JSONArray jsonArray = new JSONArray(wenben);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is reparsed from its text, so a non-object element throws and ends
                // the loop, keeping the entries added before it.
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Map<String, String> cloumninfo = null;
                Iterator it = jsonObject.keys();
                cloumninfo = new LinkedHashMap<>();
                while (it.hasNext()) {
                    Object next = it.next();
                    Object o1 = jsonObject.get((String) next);
                    cloumninfo.put((String) next, o1.toString());
                }
                list.add(cloumninfo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_handler.sendEmptyMessage(6);
    }

    /**
     * Rebuilds the form from list and columnInfos. Each descriptor's dataType picks a widget, and
     * unknown types are skipped. Rows with callbacks register in a per-type map by column name and
     * write edits back to mmm or columnInfo, and to columnInfos.
     */
    private void createLayout() {

        // Old rows are dropped from the screen; the per-type maps keep old entries until a row
        // with the same column name replaces them.
        linearLayout.removeAllViews();

        // Counts the rows drawn so far. Only the dropdown case reads it, to leave out the divider
        // above a dropdown that comes first.
        int xuhao = 0;

        for (int i = 0; i < list.size(); i++) {

            Map<String, String> stringStringMap = list.get(i);
            String dataType = stringStringMap.get("dataType");

            // Maps the Chinese dataType labels to the cases below; -1 means no row is drawn.
            int type = -1;
            switch (dataType) {
                case "下拉列表":
                    type = 0;
                    break;
                case "省市":
                    type = 1;
                    break;
                case "文本":
                    type = 2;
                    break;
                case "文本(电话类型)":
                    type = 3;
                    break;
                case "多行文本":
                    type = 4;
                    break;
                case "数字":
                    type = 5;
                    break;
                case "小数":
                    type = 6;
                    break;
                case "复选框":
                    type = 7;
                    break;
                case "日期":
                    type = 8;
                    break;
                case "正则表达式":
                    type = 9;
                    break;
                case "评星":
                    type = 10;
                    break;
                case "验证码":
                    type = 11;
                    break;
                case "数据表格":
                    type = 12;
                    break;
                case "附件":
                    type = 13;
                    break;

            }


            switch (type) {

                case -1:
                    continue;
                case 0:

                    //下拉列表
                    if (xuhao != 0) {
                        // A dropdown gets a divider only when some row is already drawn; every
                        // other type always adds one.
                        new Divder(MyApplication.getContext(), linearLayout);
                    }

                    final String columnTitle2 = stringStringMap.get("columnTitle");
                    final String columnName2 = stringStringMap.get("columnName");
                    String requiredForServicer2 = stringStringMap.get("requiredForServicer");
                    boolean required2 = false;
                    if (requiredForServicer2 != null) {
                        if (requiredForServicer2.equals("1")) {
                            required2 = true;
                        }
                    }
                    // Option id to display label, built from optInfos when it is present and
                    // otherwise from option.
                    final Map<String, String> optionss = new LinkedHashMap<>();
                    String optInfos0 = stringStringMap.get("optInfos");
                    // optInfos is a JSON array of objects with optId and optName. The widget then
                    // receives the id-to-label map serialized in place of the raw array.
                    if (optInfos0 != null) {
                        if (!optInfos0.equals("null")) {
                            JSONArray jsonArray0 = null;
                            try {
                                jsonArray0 = new JSONArray(optInfos0);

                                for (int j = 0; j < jsonArray0.length(); j++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray0.get(j).toString());
                                    String optId = jsonObject1.get("optId").toString();
                                    String optName = jsonObject1.get("optName").toString();
                                    optionss.put(optId, optName);
                                }
                                String optionsString0 = JsonUtil.objectToString(optionss);
                                optInfos0 = optionsString0;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // When optInfos holds the text "null", the option object is used
                            // instead. Its keys are labels and its values ids, so it is inverted
                            // into id-to-label, while the widget still receives the raw option
                            // text.
                            optInfos0 = stringStringMap.get("option");

                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(optInfos0);
                                Iterator it = jsonObject1.keys();
                                while (it.hasNext()){
                                    String tag = (String) it.next();
                                    Object o = jsonObject1.get(tag);
                                    optionss.put(o.toString(),tag);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        // Same fallback when the descriptor has no optInfos at all.
                        optInfos0 = stringStringMap.get("option");

                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(optInfos0);
                            Iterator it = jsonObject1.keys();
                            while (it.hasNext()){
                                String tag = (String) it.next();
                                Object o = jsonObject1.get(tag);
                                optionss.put(o.toString(),tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }



                    // The stored value is an option id, and its label is shown. For example,
                    // optInfos [{"optId":"7","optName":"Retail"}] with a stored "7" shows
                    // "Retail"; a missing or unmatched id shows "".
                    String text4 = "";
                    String s1 = columnInfos.get(columnName2);
                    Set<String> strings = optionss.keySet();
                    for (String namex : strings) {
                        if (namex.equals(s1)) {
                            text4 = optionss.get(namex);
                        }
                    }

                    // No callback is set on this row; onActivityResult updates its text through
                    // xialaliebiaos by column name.
                    final Work_xiala work_xiala = new Work_xiala(this, linearLayout, columnTitle2, text4, columnName2, isreadOnly, false, required2, "#333333", optInfos0, null, "");
                    xialaliebiaos.put(columnName2, work_xiala);

                    break;
                case 1:

                    //省市
                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle1 = stringStringMap.get("columnTitle");
                    final String columnName1 = stringStringMap.get("columnName");
                    String code2 = "";
                    String text3 = "";

                    // Reads the fixed keys "area" and "area2" whatever this row's column name is;
                    // both hold ids that are resolved through provinceAndCity.
                    String areaId = columnInfos.get("area");         //省编号
                    String areaId2 = columnInfos.get("area2");       //市编号

                    // The city is searched only inside the matching province. The text is the
                    // province name followed directly by the city name. With no city match only
                    // the province shows, and with no province match the text is empty.
                    for (int i1 = 0; i1 < provinceAndCity.getProvinces().size(); i1++) {

                        if (areaId != null) {
                            if (provinceAndCity.getProvinces().get(i1).getpId().equals(areaId)) {
                                text3 = provinceAndCity.getProvinces().get(i1).getpName();
                                for (int j = 0; j < provinceAndCity.getProvinces().get(i1).getCitys().size(); j++) {

                                    if (areaId2 != null) {
                                        if (provinceAndCity.getProvinces().get(i1).getCitys().get(j).cId.equals(areaId2)) {
                                            code2 = provinceAndCity.getProvinces().get(i1).getCitys().get(j).cName;
                                        }
                                    }

                                }
                            }
                        }
                    }


                    String s0 = text3 + code2;


                    // Passes false where other rows pass a required flag, so this row is never
                    // marked required.
                    Drop_down_custom drop_down_custom = new Drop_down_custom(MyApplication.getContext(), linearLayout, columnTitle1, s0, columnName1, isreadOnly, false, false, "#6e6e6e");

                    xialaliebiao.put(columnName1, drop_down_custom);
                    // A tap records which row opened the picker and shows it; the picker's
                    // callback in getinfo writes the choice back.
                    drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String tags) {
                            dropdowntags = tags;
                            initOptionData.show();
                        }
                    });


                    break;
                case 2:

                    //普通文本
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_wenben = stringStringMap.get("columnTitle");
                    final String columnName_wenben = stringStringMap.get("columnName");
                    final String requiredForServicer_wenben = stringStringMap.get("requiredForServicer");

                    boolean p0 = false;

                    if (requiredForServicer_wenben != null) {

                        // Required only when requiredForServicer is "1".
                        if (requiredForServicer_wenben.equals("1") && requiredForServicer_wenben.equals("1")) {

                            p0 = true;

                        }

                    }


                    // A missing value and the literal "null" both show as empty.
                    String s5 = columnInfos.get(columnName_wenben);
                    if (s5 == null) {
                        s5 = "";
                    }
                    if (s5.equals("null")) {
                        s5 = "";
                    }

                    final Text_custom text_custom1;


                    // The row with this title gets false where the others get isreadOnly, so
                    // entering edit mode does not change how it is built.
                    if (columnTitle_wenben.equals("服务费余额")) {

                        text_custom1 = new Text_custom(this, linearLayout, columnTitle_wenben, s5, 1, false, false, columnName_wenben, false, true, p0, "#6e6e6e");

                    } else {

                        text_custom1 = new Text_custom(this, linearLayout, columnTitle_wenben, s5, 1, false, false, columnName_wenben, isreadOnly, true, p0, "#6e6e6e");

                    }

                    textType.put(columnName_wenben, text_custom1);
                    // Edits to a top-level key go to mmm, and others go to columnInfo. columnInfos
                    // always gets the value, so the required check sees it.
                    text_custom1.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_wenben, String value) {

                            if (mmm.containsKey(columnose_wenben)) {
                                mmm.put(columnose_wenben, value);
                                columnInfos.put(columnose_wenben, value);
                            } else {
                                columnInfo.put(columnose_wenben, value);
                                columnInfos.put(columnose_wenben, value);
                            }


                        }
                    });


                    break;
                case 3:


                    //手机号
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_shouji = stringStringMap.get("columnTitle");
                    final String columnName_shouji = stringStringMap.get("columnName");
                    String requiredForServicer_shouji = stringStringMap.get("requiredForServicer");

                    boolean required_shouji = false;

                    if (requiredForServicer_shouji != null) {

                        if (requiredForServicer_shouji.equals("1") && requiredForServicer_shouji.equals("1")) {

                            required_shouji = true;

                        }

                    }

                    String s3 = columnInfos.get(columnName_shouji);

                    if (s3 == null) {
                        s3 = "";
                    }

                    if (s3.equals("null")) {
                        s3 = "";
                    }


                    // Built with the same arguments as a plain text row apart from its title,
                    // value and column.
                    final Text_custom text_custom = new Text_custom(this, linearLayout, columnTitle_shouji, s3, 1, false, false, columnName_shouji, isreadOnly, true, required_shouji, "#6e6e6e");

                    textType.put(columnName_shouji, text_custom);
                    text_custom.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_shouji, String value) {

                            if (mmm.containsKey(columnose_shouji)) {
                                mmm.put(columnose_shouji, value);
                                columnInfos.put(columnose_shouji, value);
                            } else {
                                columnInfo.put(columnose_shouji, value);
                                columnInfos.put(columnose_shouji, value);
                            }


                        }
                    });

                    break;
                case 4:

                    // 多行文本
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_duohang = stringStringMap.get("columnTitle");
                    final String columnName_duohang = stringStringMap.get("columnName");
                    final String requiredForServicer_duohang = stringStringMap.get("requiredForServicer");

                    boolean p2 = false;

                    if (requiredForServicer_duohang != null) {

                        if (requiredForServicer_duohang.equals("1") && requiredForServicer_duohang.equals("1")) {

                            p2 = true;

                        }

                    }

                    String s6 = columnInfos.get(columnName_duohang);
                    if (s6 == null) {
                        s6 = "";
                    }
                    if (s6.equals("null")) {
                        s6 = "";
                    }

                    final Text_custom text_custom3 = new Text_custom(this, linearLayout, columnTitle_duohang, s6, 1, false, false, columnName_duohang, isreadOnly, true, p2, "#6e6e6e");

                    textType.put(columnName_duohang, text_custom3);
                    text_custom3.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_duohang, String value) {

                            if (mmm.containsKey(columnose_duohang)) {
                                mmm.put(columnose_duohang, value);
                                columnInfos.put(columnose_duohang, value);
                            } else {
                                columnInfo.put(columnose_duohang, value);
                                columnInfos.put(columnose_duohang, value);
                            }


                        }
                    });
                    break;

                case 5:

                    //数字
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_shuzi = stringStringMap.get("columnTitle");
                    final String columnName_shuzi = stringStringMap.get("columnName");
                    String requiredForServicer_shuzi = stringStringMap.get("requiredForServicer");

                    boolean p1 = false;

                    if (requiredForServicer_shuzi != null) {

                        if (requiredForServicer_shuzi.equals("1") && requiredForServicer_shuzi.equals("1")) {

                            p1 = true;

                        }

                    }

                    String s4 = columnInfos.get(columnName_shuzi);

                    if (s4 == null) {
                        s4 = "";
                    }

                    if (s4.equals("null")) {
                        s4 = "";
                    }

                    // Number rows pass -1 and true where text rows pass 1 and false; decimal and
                    // regex rows pass -1, false and true.
                    final Text_custom text_custom2 = new Text_custom(this, linearLayout, columnTitle_shuzi, s4, -1, true, false, columnName_shuzi, isreadOnly, true, p1, "#6e6e6e");

                    textType.put(columnName_shuzi, text_custom2);
                    text_custom2.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_shuzi, String value) {

                            if (mmm.containsKey(columnose_shuzi)) {
                                mmm.put(columnose_shuzi, value);
                                columnInfos.put(columnose_shuzi, value);
                            } else {
                                columnInfo.put(columnose_shuzi, value);
                                columnInfos.put(columnose_shuzi, value);
                            }


                        }
                    });

                    break;
                case 6:

                    //小数
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_xiaoshu = stringStringMap.get("columnTitle");
                    final String columnName_xiaoshu = stringStringMap.get("columnName");
                    String requiredForServicer_xiaoshu = stringStringMap.get("requiredForServicer");

                    boolean p3 = false;

                    if (requiredForServicer_xiaoshu != null) {

                        if (requiredForServicer_xiaoshu.equals("1") && requiredForServicer_xiaoshu.equals("1")) {

                            p3 = true;

                        }

                    }

                    String s7 = columnInfos.get(columnName_xiaoshu);
                    if (s7 == null) {
                        s7 = "";
                    }
                    if (s7.equals("null")) {
                        s7 = "";
                    }

                    final Text_custom text_custom4 = new Text_custom(this, linearLayout, columnTitle_xiaoshu, s7, -1, false, true, columnName_xiaoshu, isreadOnly, true, p3, "#6e6e6e");

                    textType.put(columnName_xiaoshu, text_custom4);
                    text_custom4.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_xiaoshu, String value) {

                            if (mmm.containsKey(columnose_xiaoshu)) {
                                mmm.put(columnose_xiaoshu, value);
                                columnInfos.put(columnose_xiaoshu, value);
                            } else {
                                columnInfo.put(columnose_xiaoshu, value);
                                columnInfos.put(columnose_xiaoshu, value);
                            }


                        }
                    });

                    break;
                case 7:
                    //复选框
                    final String columnTitle_ceshi0 = stringStringMap.get("columnTitle");
                    final String columnName_ceshi0 = stringStringMap.get("columnName");
                    String requiredForServicer_ceshi0 = stringStringMap.get("requiredForServicer");

                    boolean p4 = false;

                    if (requiredForServicer_ceshi0 != null) {

                        if (requiredForServicer_ceshi0.equals("1") && requiredForServicer_ceshi0.equals("1")) {

                            p4 = true;

                        }

                    }

                    // Only "1" or ["Y"] gives "1"; null, "[]" and any other value give "0".
                    final String s = columnInfos.get(columnName_ceshi0);
                    String codeY0 = "0";
                    if (s != null) {


                        if (!s.equals("[]")) {
                            if (s.equals("1") || s.equals("[\"Y\"]")) {
                                codeY0 = "1";
                            }

                        }
                    } else codeY0 = "0";

                    // The divider is added after the value is read, so the row still follows
                    // exactly one divider.
                    new Divder(MyApplication.getContext(), linearLayout);

                    Checkbox ceshi0 = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle_ceshi0, columnName_ceshi0, codeY0, isreadOnly, p4, getLayoutInflater(), "#6e6e6e");

                    ceshi0.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String value, String columnName) {

                            String value0 = value;

                            // Unchecked is stored as "", not "0", so a required checkbox left
                            // unchecked fails the check in setINfo.
                            if (value.equals("1")) {
                                value0 = "1";
                            } else {
                                value0 = "";
                            }


                            if (mmm.containsKey(columnName)) {
                                mmm.put(columnName, value0);
                                columnInfos.put(columnName, value0);
                            } else {
                                columnInfo.put(columnName, value0);
                                columnInfos.put(columnName, value0);
                            }

                        }
                    });
                    break;
                case 8:
                    //日期

                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle_riqi5 = stringStringMap.get("columnTitle");
                    final String columnName_riqi5 = stringStringMap.get("columnName");
                    String requiredForServicer_riqi5 = stringStringMap.get("requiredForServicer");

                    boolean p5 = false;

                    if (requiredForServicer_riqi5 != null) {

                        if (requiredForServicer_riqi5.equals("1") && requiredForServicer_riqi5.equals("1")) {

                            p5 = true;

                        }

                    }

                    String s9 = columnInfos.get(columnName_riqi5);
                    if (s9 == null) {
                        s9 = "";
                    }

                    // A missing date shows as empty; date rows are dropdown widgets registered in
                    // dates by column name.
                    final Drop_down_custom drop_down_custom5 = new Drop_down_custom(MyApplication.getContext(), linearLayout, columnTitle_riqi5, s9, columnName_riqi5, isreadOnly, false, p5, "#6e6e6e");

                    dates.put(columnName_riqi5, drop_down_custom5);
                    // Records which date row was tapped so that the selector's callback writes
                    // only that column.
                    drop_down_custom5.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String tag) {
                            timetags = tag;
                            timeselector.show();
                        }
                    });


                    break;
                case 9:
                    //正则表达式

                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle_yangzheng6 = stringStringMap.get("columnTitle");
                    final String columnName_yangzheng6 = stringStringMap.get("columnName");
                    // This type reads "required", not "requiredForServicer"; its callback stores
                    // the value like the other text types, in mmm or columnInfo and in
                    // columnInfos.
                    String requiredForServicer_yangzheng6 = stringStringMap.get("required");

                    boolean p6 = false;

                    if (requiredForServicer_yangzheng6 != null) {

                        if (requiredForServicer_yangzheng6.equals("1") && requiredForServicer_yangzheng6.equals("1")) {

                            p6 = true;

                        }

                    }

                    String s10 = columnInfos.get(columnName_yangzheng6);
                    if (s10 == null) {
                        s10 = "";
                    }

                    // Built with the same number flags as a decimal row.
                    final Text_custom text_custom6 = new Text_custom(this, linearLayout, columnTitle_yangzheng6, s10, -1, false, true, columnName_yangzheng6, isreadOnly, true, p6, "#6e6e6e");

                    textType.put(columnName_yangzheng6, text_custom6);
                    text_custom6.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String columnose_yangzheng6, String value) {

                            if (mmm.containsKey(columnose_yangzheng6)) {
                                mmm.put(columnose_yangzheng6, value);
                                columnInfos.put(columnose_yangzheng6, value);
                            } else {
                                columnInfo.put(columnose_yangzheng6, value);
                                columnInfos.put(columnose_yangzheng6, value);
                            }

                        }
                    });


                    break;
                case 10:

                    //星星
                    xuhao++;
                    // Rating, code, table and attachment rows update the counter themselves and
                    // then continue, which skips the shared increment at the end of the loop.
                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle_xingxing = stringStringMap.get("columnTitle");
                    final String columnName_xingxing = stringStringMap.get("columnName");
                    String extraData_xingxing = stringStringMap.get("extraData");
                    String requiredForServicer_xingxing = stringStringMap.get("requiredForServicer");
                    boolean required_xingxing = false;
                    if (requiredForServicer_xingxing != null) {
                        if (requiredForServicer_xingxing.equals("1")) {
                            if (requiredForServicer_xingxing.equals("1")) {
                                required_xingxing = true;
                            }
                        }
                    }

                    // extraData's type sets the star count: "1" gives 3 stars, "2" gives 5, any
                    // other number is used as is, and missing data gives 0.
                    Xingxing xingxing = JsonUtil.parser(extraData_xingxing, Xingxing.class);
                    int starCount = 0;

                    if (xingxing != null) {
                        if (xingxing.type != null) {
                            if (!xingxing.type.equals("")) {
                                starCount = Integer.parseInt(xingxing.type);
                                if (starCount == 1) {
                                    starCount = 3;
                                } else if (starCount == 2) {
                                    starCount = 5;
                                }
                            }
                        }
                    }


                    // A missing or empty rating shows level 0; otherwise the stored text is parsed
                    // as an integer.
                    String s8 = columnInfos.get(columnName_xingxing);
                    if (s8 == null || s8.equals("")) {
                        s8 = "0";
                    }

                    int level = Integer.parseInt(s8);


                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle_xingxing, columnName_xingxing, "", isreadOnly, level, starCount, getLayoutInflater(), required_xingxing, "#6e6e6e");
                    // The chosen level is stored as its decimal string; for example, 4 becomes
                    // "4".
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String columnName, int value) {

                            if (mmm.containsKey(columnName)) {
                                mmm.put(columnName, value + "");
                                columnInfos.put(columnName, value + "");
                            } else {
                                columnInfo.put(columnName, value + "");
                                columnInfos.put(columnName, value + "");
                            }

                        }
                    });

                    continue;
                case 11:
                    //验证码
                    xuhao++;
                    new Divder(MyApplication.getContext(), linearLayout);

                    final String columnTitle_yanzhengma = stringStringMap.get("columnTitle");
                    final String columnName_yanzhengma = stringStringMap.get("columnName");
                    String requiredForServicer_yanzhengma = stringStringMap.get("requiredForServicer");

                    boolean p7 = false;

                    if (requiredForServicer_yanzhengma != null) {

                        if (requiredForServicer_yanzhengma.equals("1") && requiredForServicer_yanzhengma.equals("1")) {

                            p7 = true;

                        }

                    }

                    String s2 = columnInfos.get(columnName_yanzhengma);

                    // Y is true only when the stored value parses as a WorkCode with a non-null
                    // vrycode; the row always starts with empty text.
                    WorkCode workCode = JsonUtil.parser(s2, WorkCode.class);

                    boolean Y = false;
                    if (workCode != null) {
                        String code1 = workCode.code;
                        String vrycode = workCode.vrycode;
                        if (vrycode != null) {
                            Y = true;
                        }
                    }

                    // Registered in codes by column name; the callback stores the entered code
                    // under that column.
                    Code code1 = new Code(this, linearLayout, columnTitle_yanzhengma, columnName_yanzhengma, isreadOnly, "", Y, p7, "#6e6e6e");
                    codes.put(columnName_yanzhengma, code1);
                    code1.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String columnName, String ycode) {

                            if (mmm.containsKey(columnName)) {

                                mmm.put(columnName, ycode);
                                columnInfos.put(columnName, ycode);
                            } else {
                                columnInfo.put(columnName, ycode);
                                columnInfos.put(columnName, ycode);
                            }

                        }
                    });

                    continue;
                case 12:
                    //数据表格
                    xuhao++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle_biaoge = stringStringMap.get("columnTitle");
                    final String columnName_biaoge = stringStringMap.get("columnName");



                    // Passes the descriptor map's toString text (such as {columnTitle=..., ...}),
                    // not JSON, together with the stored value. The constant true stands where
                    // other rows pass isreadOnly, and with no callback this row never writes back.
                    String wenben5 = list.get(i).toString();
                    String s11 = columnInfos.get(columnName_biaoge);


                    Address_custom address_user_custom2_9 = new Address_custom(this, linearLayout, columnTitle_biaoge, wenben5, columnName_biaoge, true, 2, getLayoutInflater(), s11, true, "#6e6e6e");


                    continue;
                case 13:
                    //附件

                    new Divder(MyApplication.getContext(), linearLayout);
                    final String columnTitle_fujian = stringStringMap.get("columnTitle");
                    final String columnName_fujian = stringStringMap.get("columnName");


                    // Collects attachment column names. The row gets "展开" as its text and an empty
                    // value, and has no callback.
                    fujian.add(columnName_fujian);


                    Address_custom address_user_custom_fujian = new Address_custom(this, linearLayout, columnTitle_fujian, "展开", columnName_fujian, true, 1, getLayoutInflater(), "", true, "#6e6e6e");


                    xuhao++;

                    continue;

            }


            // Reached only by the cases that end with break, which are types 0 to 9.
            xuhao++;

        }


    }


    /**
     * Creates the two pickers once; their callbacks map a choice back to the row whose tag was
     * last recorded.
     */
    private void getinfo() {

        // These indexes must line up with the picker's own, since both come from provinceAndCity.
        provinces = provinceAndCity.getProvinces();


        initOptionData = new InitOptionData(provinceAndCity, this);
        initOptionData.setSelect_return(new InitOptionData.Select_return() {
            @Override
            public void back(String value, int provinceIndex, int cityIndex) {

                // Writes "area" and "area2" to mmm, not columnInfo, because they are top-level
                // fields. A negative cityIndex means no city was chosen; area2 then becomes null,
                // which the required check treats as missing.
                Set<String> strings = xialaliebiao.keySet();
                for (String name : strings) {

                    if (dropdowntags.equals(name)) {
                        xialaliebiao.get(name).setText(value);

                        provinceId = provinces.get(provinceIndex).getpId();
                        mmm.put("area", provinceId);
                        columnInfos.put("area", provinceId);
                        if (cityIndex >= 0) {
                            cityId = provinces.get(provinceIndex).getCitys().get(cityIndex).cId;
                            mmm.put("area2", cityId);
                            columnInfos.put("area2", cityId);
                        } else {
                            mmm.put("area2", null);
                            columnInfos.put("area2", null);
                        }

                    }
                }


            }
        });

        // The chosen date is formatted by getTime, shown on the tapped row, and stored in mmm or
        // columnInfo like the other edits.
        timeselector = new Timeselector(this);
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                Set<String> strings = dates.keySet();
                for (String tag : strings) {

                    if (timetags.equals(tag)) {

                        dates.get(tag).setText(getTime(date));
                        if (mmm.containsKey(tag)) {
                            mmm.put(tag, getTime(date));
                            columnInfos.put(tag, getTime(date));
                        } else {
                            columnInfo.put(tag, getTime(date));
                            columnInfos.put(tag, getTime(date));
                        }

                    }
                }
            }
        });


    }

    /**
     * Formats the date as year-month-day with zero-padded month and day, using a new formatter on
     * each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(date);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles request code 80 with RESULT_OK: "Unique" names the column, "id" is stored, and
        // "name" is shown on that column's dropdown.
        if (requestCode == 80 && resultCode == android.app.Activity.RESULT_OK) {
            String code = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String string = data.getStringExtra("Unique");
            // Same routing as the widget edits: top-level keys to mmm, others to columnInfo, and
            // both to columnInfos.
            if (mmm.containsKey(string)) {
                mmm.put(string, code);
                columnInfos.put(string, code);
            } else {
                columnInfo.put(string, code);
                columnInfos.put(string, code);
            }

            xialaliebiaos.get(string).setText(name);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Clears the shared toast reference.
        if (Utils.toast != null) {
            Utils.toast = null;
        }
        // Drops pending messages, including the 1500 ms delayed dismissals, so that none of them
        // reach the views after destroy.
        m_handler.removeCallbacksAndMessages(null);
    }


    /**
     * Main-thread handler for background results. 1 dismisses the dialog. 2 and 4 show a submit
     * failure, and 3 shows success, leaves edit mode and redraws; each of these then queues a
     * delayed 1. 5 reports a failed company load and stops both loading indicators, 6 stops them
     * and draws the form, and 7 only shows a toast.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 1) {

                tintDialog.diss();

            } else if (message.what == 2) {

                tintDialog.setShibai(MyApplication.getContext().getString(R.string.network_anomalies));

                m_handler.sendEmptyMessageDelayed(1, 1500);

            } else if (message.what == 3) {

                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tijiaochenggong));

                bianji.setText(MyApplication.getContext().getString(R.string.bianji));

                isreadOnly = false;
                createLayout();
                m_handler.sendEmptyMessageDelayed(1, 1500);

            } else if (message.what == 4) {

                Bundle data2 = message.getData();

                tintDialog.setShibai(data2.getString("string"));

                m_handler.sendEmptyMessageDelayed(1, 1500);


            } else if (message.what == 5) {

                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));

                companyprogress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            } else if (message.what == 6) {

                companyprogress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                createLayout();

            } else if (message.what == 7) {

                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));


            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * 强制隐藏输入法键盘的
     *
     * @param context Context
     * @param view    View
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns true only when a keyboard was actually hidden, and false when no input service
        // is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 重写 dispatchTouchEvent，点击输入框以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. If it lands outside the focused EditText
        // and a keyboard was hidden, the event is consumed, so the tap does not also reach the
        // view below.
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
     * 判断当前手指点击的区域是不是EditText的区域
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the view's bounds in window coordinates, with edges counting as
        // outside. For a view at left 100, top 200, 300 wide and 50 high, (150, 220) is inside and
        // gives false, while (150, 260) gives true. Focus on anything other than an EditText gives
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
