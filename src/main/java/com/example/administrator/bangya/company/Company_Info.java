/*
 * Shows one customer's details as a form built at runtime from a server field template, lets
 * permitted users edit and save it, and lists the customer's balance sheet. Loading is chained:
 * getCompanyInfo fetches the values into columnInfos, gettemp then starts getCompanyTemp, whose
 * rows fill list and end with message 6, and createLayout then builds one widget per template row
 * from both. Each network call runs on a new thread and reports back through m_handler's numbered
 * messages, so the worker threads never touch views. Widget callbacks and picker results write
 * edits back into columnInfos. setINfo checks required columns and sends the map as JSON, and a
 * successful save rebuilds the form.
 */
package com.example.administrator.bangya.company;

import android.app.Activity;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Company_asstes_adapter;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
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
import com.example.administrator.bangya.widget.SerializableList;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceInfo;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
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
 * 客户信息
 */

public class Company_Info extends BaseActivity implements View.OnClickListener {
    private View return_door;
    /**
     * The edit/submit button: initView shows it only when edit_authority is "0" and hides it again
     * when laiyuan is "baidumap"; tapping it runs setINfo when isRead allows, and message 3 resets
     * its text after a save.
     */
    private TextView title,bianji;
    /**
     * Customer id from the intent; it keys the info, template and save requests and is passed to
     * the balance-sheet adapter when it is refreshed.
     */
    private String uid;
    /**
     * Container for the generated form; createLayout empties and refills it, and every field
     * builder adds its views to it.
     */
    private LinearLayout linearLayout;
    private String name;
    private View status_bar;

    /**
     * Province list taken from provinceAndCity in getinfo; the picker callback indexes it with the
     * positions it returns, so it has to be the same list the picker was built from.
     */
    private List<ProvinceInfo> provinces;
    private InitOptionData initOptionData;
    /**
     * Column name of the province/city widget last tapped, set just before the picker opens so its
     * callback knows which widget and which values to update.
     */
    private String dropdowntags;
    /**
     * Date widgets by column name, so the date picker callback can find the one whose column
     * equals timetags.
     */
    private Map<String, DateSelected> dates = new HashMap<>();
    private Timeselector timeselector;
    private String timetags;
    /**
     * Province/city widgets by column name, searched with dropdowntags when the province picker
     * returns.
     */
    private Map<String, DateSelected> xialaliebiao = new HashMap<>();
    /**
     * Dropdown widgets by column name; onActivityResult request 80 looks one up by the returned
     * "Unique" extra to show the chosen label.
     */
    private Map<String, Work_xiala> xialaliebiaos = new HashMap<>();
    private Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Field template rows, one map per column in server order, with string values read here as
     * columnName, columnTitle, columnType, required, readOnly, options and extraData; setINfo
     * validates against it and createLayout builds from it.
     */
    public List<Map<String, String>> list = new ArrayList<>();
    private Map<String, Code> codes = new HashMap<>();
    private String provinceId;
    private String cityId;
    /**
     * True when the user may edit: initView sets it from the Role_authority checks, onClick
     * refuses to save without it, and createLayout passes false as Ro for every field while it is
     * false.
     */
    private boolean isRead;
    private String edit_authority;
    /**
     * Status dialog for saving: onClick opens it, setINfo and messages 2 to 4 change its text, and
     * message 1 closes it 1500 ms later.
     */
    private TintDialog2 tintDialog;
    private String laiyuan;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Balance-sheet adapter built on soalist; message 9 refreshes it after the list has been
     * replaced.
     */
    private Company_asstes_adapter company_asstes_adapter;
    /**
     * Spinner shown while the first load runs; any of messages 5 to 8 hides it.
     */
    private ProgressBar companyprogress;
    private List<String> fujian = new ArrayList<>();
    /**
     * Advanced-checkbox and customer-group widgets by column name, looked up by the "advancedname"
     * extra of request 70.
     */
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    /**
     * Cascade widgets by column name, looked up by the "name" extra of request 150.
     */
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    /**
     * Attachment widgets by column name, looked up by the "name" extra of request 200.
     */
    private Map<String, Address_custom> address_customHashMap=new HashMap<>();
    /**
     * The customer's field values keyed by column name, in server order. gettemp replaces this
     * object with the parsed response, widget callbacks and picker results write edits into it,
     * and setINfo sends it as JSON. The callbacks reach it through the field, so after a refresh
     * they write into the new map.
     */
    Map<String, Object> columnInfos = new LinkedHashMap<>();
    /**
     * Intent flags that each pair with one Role_authority permission in initView to decide isRead;
     * only the text "1" counts.
     */
    private String is_service;
    private String is_group;
    private String is_tag;
    private String is_subgroup;

    /**
     * Province/city data; starts as an empty object and is replaced in onCreate by the copy cached
     * in SharedPreferences, when there is one.
     */
    public ProvinceAndCity provinceAndCity = new ProvinceAndCity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cached province/city JSON; the default "-1" marks that nothing is cached, which leaves
        // the empty provinceAndCity in place.
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("TheDoor", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("value", "-1");
        if (!value.equals("-1")) {
            provinceAndCity = JsonUtil.parser(value, ProvinceAndCity.class);
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_company__info);
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        // Registers this screen with ActivityColleror; onDestroy removes it again.
        ActivityColleror.addActivitymain(Company_Info.this);

        // Extras may be missing, so each of these fields can be null; initView checks
        // edit_authority and laiyuan for null before comparing them.
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
        laiyuan = intent.getStringExtra("laiyuan");
        is_service = intent.getStringExtra("is_service");
        is_group = intent.getStringExtra("is_group");
        is_tag = intent.getStringExtra("is_tag");
        edit_authority = intent.getStringExtra("edit_authority");
        is_subgroup = intent.getStringExtra("is_subgroup");
        // Sets ISNav to load images with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        // Starts the info and template load on a worker thread; its results arrive as m_handler
        // messages, which the main thread can only handle after onCreate has returned.
        getCompanyInfo();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main);
        companyprogress = (ProgressBar) findViewById(R.id.companyprogress);
        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull to refresh reloads both the form and the balance sheet; the spinner is stopped by
        // message 5, 6 or 9.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyInfo();
                getComStatementofassets();
            }
        });
        return_door = findViewById(R.id.return_door);
        return_door.setOnClickListener(this);
        bianji = (TextView) findViewById(R.id.bianji);
        // Only "0" makes the button visible here; with null or any other value it keeps the
        // visibility the layout gives it.
        if (edit_authority != null) {
            if (edit_authority.equals("0")) {
                bianji.setVisibility(View.VISIBLE);
            }
        }
        bianji.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title1);
        title.setText(name);
        // Checked after edit_authority, so opening from "baidumap" hides the button even when
        // edit_authority is "0".
        if (laiyuan != null) {
            if (laiyuan.equals("baidumap")) {
                bianji.setVisibility(View.GONE);
            }
        }
        tintDialog = new TintDialog2(Company_Info.this);
        recyclerView = (RecyclerView) findViewById(R.id.customer_asset_statement);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets soalist itself, and message 9 later passes the same list to ref.
        company_asstes_adapter = new Company_asstes_adapter(Company_Info.this, soalist, true, true);
        recyclerView.setAdapter(company_asstes_adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Builds the province and date pickers before any field widget exists that could open
        // them.
        getinfo();
        getComStatementofassets();
        // isRead becomes true on the first permission that applies: role "1", whole-info editing,
        // or a scoped permission together with its matching intent flag, e.g. editGroup "1" with
        // is_group "1". If none applies it stays false and saving is refused.
        if (Role_authority.getInstance().role.equals("1")) {
            isRead = true;
        } else if (Role_authority.getInstance().editWholeInfo.equals("1")) {//编辑整体信息
            isRead = true;
        } else if (Role_authority.getInstance().editAperson.equals("1") && is_service.equals("1")) {//编辑某个人
            isRead = true;
        } else if (Role_authority.getInstance().editGroup.equals("1") && is_group.equals("1")) {
            isRead = true;
        } else if (Role_authority.getInstance().batchTag.equals("1") && is_tag.equals("1")) {//标签
            isRead = true;
        } else if (Role_authority.getInstance().subordinate_group.equals("1") && is_subgroup.equals("1")) {//下属群组
            isRead = true;
        }
    }

    /**
     * Main-thread handler for all worker results. Codes: 1 closes the dialog; 2, 3 and 4 report a
     * save as network failure, success or server error; 5 and 7 are failed info and template loads
     * and 6 a finished template; 8 is a failed balance-sheet load and 9 a loaded one.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                tintDialog.diss();
            } else if (message.what == 2) {
                tintDialog.setShibai(MyApplication.getContext().getString(R.string.network_anomalies));
                // Messages 2 to 4 show their result, then queue message 1 to close the dialog
                // after 1500 ms.
                m_handler.sendEmptyMessageDelayed(1, 1500);
            } else if (message.what == 3) {
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.tijiaochenggong));
                bianji.setText(MyApplication.getContext().getString(R.string.bianji));
                // After a save the form is rebuilt from the local columnInfos and list; nothing is
                // fetched again.
                createLayout();
                m_handler.sendEmptyMessageDelayed(1, 1500);
            } else if (message.what == 4) {
                Bundle bundle = message.getData();
                String string = bundle.getString("string");
                tintDialog.setShibai(string);
                m_handler.sendEmptyMessageDelayed(1, 1500);
            } else if (message.what == 5) {
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
                companyprogress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } else if (message.what == 6) {
                companyprogress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                createLayout();
            } else if (message.what == 7) {
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (message.what == 8) {
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.huoqukehuzichanbiao));
            } else if (message.what == 9) {
                // soalist was already replaced by the runnable posted before this message, so the
                // adapter is given the new rows.
                company_asstes_adapter.ref(soalist, uid, "", name, "");
                swipeRefreshLayout.setRefreshing(false);
            }
            // Returning false passes the message on to the Handler's own handleMessage, which this
            // plain Handler leaves empty.
            return false;
        }
    });


    /**
     * 客户资产负债表
     */
    private List<Company_soalist> soalist = new ArrayList<>();

    /**
     * Loads the customer's balance sheet on a worker thread: an empty response sends message 8,
     * and a response with code 0 has its "data" array parsed into Company_soalist rows and shown
     * through message 9.
     */
    private void getComStatementofassets() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String comstoass = getNetWork.getComstoass();
                // An empty string is the no-response case.
                if (comstoass.equals("")) {
                    m_handler.sendEmptyMessage(8);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(comstoass);
                        Object code = jsonObject.get("code");
                        int i = Integer.parseInt(String.valueOf(code));
                        // A nonzero code or malformed JSON sends no message, so the rows already
                        // shown stay.
                        if (i == 0) {
                            // Rows are collected in a new list on the worker instead of filling
                            // soalist directly.
                            final List<Company_soalist> loaded = new ArrayList<>();
                            Object data = jsonObject.get("data");
                            JSONArray jsonArray = new JSONArray(data.toString());
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                Company_soalist soalist_data = JsonUtil.parser(jsonArray.get(i1).toString(), Company_soalist.class);
                                loaded.add(soalist_data);
                            }
                            // The swap into soalist is posted to the main thread before message 9
                            // is sent; both go to the same queue in that order, so the list is
                            // replaced before the adapter is refreshed, and soalist, which the
                            // adapter was given, is only changed on the main thread.
                            m_handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    soalist.clear();
                                    soalist.addAll(loaded);
                                }
                            });
                            m_handler.sendEmptyMessage(9);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }


    @Override
    public void onClick(View view) {
        // The back view closes the screen; the edit button saves only when isRead is true and
        // otherwise shows a no-permission toast.
        if (view.getId() == R.id.return_door) {
            finish();
        } else if (view.getId() == R.id.bianji) {
            //编辑
            if (isRead) {
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                setINfo();
            } else {
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.ninmeiyoubianjiquanxian));
            }
        }
    }

    /**
     * Validates and saves the form. Each template row with required "1" is checked against
     * columnInfos, and the first empty one puts R.string.qingtianxie plus its title in the dialog
     * and stops the save; otherwise columnInfos is sent with modifyCompany and the result comes
     * back as message 2, 3 or 4.
     */
    public void setINfo() {
        for (int a = 0; a < list.size(); a++) {
            Map<String, String> map = list.get(a);
            String required = map.get("required");
            String columnName = map.get("columnName");
            String columnTitle = map.get("columnTitle");
            String columnType = map.get("columnType");
            if (required != null) {
                if (required.equals("1")) {
                    // The district column keeps its value under "area" rather than its own name,
                    // so a province id that is missing, "" or "0" counts as empty.
                    if (columnName.equals("district")) {
                        Object area = columnInfos.get("area");
                        String s = valueOf(area);
                        if (s == null || s.equals("") || s.equals("0")) {
                            tintDialog.setInfo(MyApplication.getContext().getString(R.string.qingtianxie) + columnTitle);
                            m_handler.sendEmptyMessageDelayed(1, 1500);
                            return;
                        }
                    } else if (columnType.equals("高级复选框")) {
                        Object objectvalue = columnInfos.get(columnName);
                        String s2 = valueOf(objectvalue);
                        if (s2 == null || s2.equals("") || s2.equals("[]") || s2.equals("[0]")) {
                            tintDialog.setInfo(MyApplication.getContext().getString(R.string.qingtianxie) + columnTitle);
                            m_handler.sendEmptyMessageDelayed(1, 1500);
                            return;
                        }
                    } else {
                        // Other types only fail on a missing value or ""; valueOf keeps null apart
                        // from the text "null".
                        Object objectvalue = columnInfos.get(columnName);
                        String s2 = valueOf(objectvalue);
                        if (s2 == null || s2.equals("")) {
                            tintDialog.setInfo(MyApplication.getContext().getString(R.string.qingtianxie) + columnTitle);
                            m_handler.sendEmptyMessageDelayed(1, 1500);
                            return;
                        }
                    }
                }
            }
        }
        // The JSON is built on the main thread before the worker starts, so the request carries
        // the values as they were at the tap.
        String json = JsonUtil.objectToString(columnInfos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String s = getNetWork.modifyCompany(uid, json);
                if (s.equals("")) {
                    // An empty response is reported as a network failure.
                    m_handler.sendEmptyMessage(2);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Object code = jsonObject.get("code");
                        int i = Integer.parseInt(String.valueOf(code));
                        if (i == 0) {
                            m_handler.sendEmptyMessage(3);
                        } else {
                            // Any nonzero code shows the server's "message" text through message
                            // 4.
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            Object message1 = jsonObject.get("message");
                            bundle.putString("string", message1.toString());
                            message.what = 4;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable response is reported like a network failure.
                        m_handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取客户信息
     */
    public void getCompanyInfo() {
        // Fetches the customer's values; with code 0 it hands "data" to gettemp, which loads the
        // template next, while an empty response or nonzero code sends message 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String companyInfo = getNetWork.getCompanyInfo(uid);
                if (companyInfo.equals("")) {
                    m_handler.sendEmptyMessage(5);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(companyInfo);
                        Object code = jsonObject.get("code");
                        int i = Integer.parseInt(String.valueOf(code));
                        if (i == 0) {
                            try {
                                // Cleared first, so if reading "data" throws, no values from the
                                // previous load remain.
                                columnInfos.clear();
                                gettemp(jsonObject.get("data").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        } else {
                            m_handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        // A malformed response only prints the stack trace and sends no message.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 客户字段模板
     */
    public void getCompanyTemp() {
        // Fetches the field template for uid; an empty response sends message 7, and code 0
        // refills list through initworkinfo, which ends with message 6.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String companyTemp = getNetWork.getCompanyTemp(uid);
                if (companyTemp.equals("")) {
                    m_handler.sendEmptyMessage(7);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(companyTemp);
                        Object code = jsonObject.get("code");
                        int i = Integer.parseInt(String.valueOf(code));
                        if (i == 0) {
                            try {
                                // Cleared before refilling so a refresh does not append a second
                                // copy of the rows.
                                list.clear();
                                String data = jsonObject.get("data").toString();
                                initworkinfo(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Second step of the load chain: stores the parsed values, then fetches the template, so the
     * form is only built once both are present.
     */
    public void gettemp(String data) {
        // Parses with the class of the current map as target and points the field at the result;
        // widgets built later and all callbacks use this new object.
        columnInfos = JsonUtil.parser(data, columnInfos.getClass());



        getCompanyTemp();
    }

    /**
     * Turns the template array into list: each element becomes a map of its keys to toString
     * values, so nested JSON such as an options object stays as JSON text for the field builders
     * to parse.
     */
    private void initworkinfo(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Iterator<String> keys = jsonObject.keys();
                Map<String, String> map = new LinkedHashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.get(key).toString();
                    map.put(key, value);
                }
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if parsing stops partway; rows read before the failure stay in list and are
        // built.
        m_handler.sendEmptyMessage(6);
    }


    /**
     * 创建界面
     */
    private void createLayout() {
        // The widget maps are not cleared here; rebuilding puts new widgets under the same column
        // names, replacing the old entries.
        linearLayout.removeAllViews();
        // 已创建的字段数，下拉列表只在不是第一个字段时加分隔线
        int i1 = 0;
        for (int a = 0; a < list.size(); a++) {
            Map<String, String> map = list.get(a);
            // Ro is true only when isRead is true and readOnly is "0" or "": e.g. readOnly "1"
            // gives false, and with isRead false every field gets false.
            String readOnly = map.get("readOnly");
            boolean Ro;
            if (isRead) {
                if (readOnly.equals("0") || readOnly.equals("")) {
                    Ro = true;
                } else {
                    Ro = false;
                }
            } else {
                Ro = false;
            }
            String columnType = map.get("columnType");
            // Dispatch by the template's columnType; each builder reads its value from columnInfos
            // and adds its widget to linearLayout.
            switch (columnType) {
                case "省市":
                    i1++;
                    addCityField(map, Ro);
                    break;
                case "文本":
                    i1++;
                    addTextField(map, Ro);
                    break;
                case "文本(电话类型)":
                    i1++;
                    addPhoneField(map, Ro);
                    break;
                case "多行文本":
                    i1++;
                    addMultilineField(map, Ro);
                    break;
                case "数字":
                    i1++;
                    addNumberField(map, Ro);
                    break;
                case "小数":
                    i1++;
                    addDecimalField(map, Ro);
                    break;
                case "复选框":
                    i1++;
                    addCheckboxField(map, Ro);
                    break;
                case "日期":
                    i1++;
                    addDateField(map, Ro);
                    break;
                case "正则表达式":
                    i1++;
                    addRegexField(map, Ro);
                    break;
                case "评星":
                    i1++;
                    addRatingField(map, Ro);
                    break;
                case "验证码":
                    i1++;
                    addCodeField(map, Ro);
                    break;
                case "数据表格":
                    i1++;
                    addTableField(map, Ro);
                    break;
                // Dropdowns get their divider here instead of in addDropdownField, and not when
                // they are the first field built.
                case "下拉列表":
                    if (i1 != 0) {
                        new Divder(MyApplication.getContext(), linearLayout);
                    }
                    i1++;
                    addDropdownField(map, Ro);
                    break;
                case "附件":
                    i1++;
                    addAttachmentField(map, Ro);
                    break;
                // Customer groups reuse the advanced checkbox builder, which tells the two apart
                // by columnType.
                case "客户分组":
                    i1++;
                    addAdvancedCheckboxField(map,Ro);
                    break;
                case "高级复选框":
                    i1++;
                    addAdvancedCheckboxField(map,Ro);
                    break;
                case "级联":
                    i1++;
                    addCascadeField(map,Ro);
                    break;
                // Unknown types add no widget and are not counted in i1.
                default:
                    break;
            }
        }

    }

    /**
     * Builds an attachment field. The stored value is serialized to JSON; text without "files" is
     * passed on unchanged, otherwise its "files" array is parsed into WorkFIle items and passed as
     * a JSON list. The widget is kept under the column name for request 200.
     */
    private void addAttachmentField(Map<String, String> map, boolean ro) {
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");

        List<WorkFIle> workFIles = new ArrayList<>();
        String data = JsonUtil.objectToString(columnInfos.get(columnName));
        if (!data.contains("files")) {
            Address_custom address_custom = new Address_custom(Company_Info.this, linearLayout, columnTitle, "展开", columnName, ro, 1, getLayoutInflater(), data, true, "#333333");
            address_customHashMap.put(columnName, address_custom);
        } else {
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(JsonUtil.objectToString(columnInfos.get(columnName)));
                    // E.g. {"files":[{…},{…}]} gives two WorkFIle items; a parse error keeps only
                    // the items read before it.
                    Object files = jsonObject.get("files");
                    JSONArray jsonArray = new JSONArray(files.toString());
                    workFIles = new ArrayList<>();
                    for (int a = 0; a < jsonArray.length(); a++) {
                        workFIles.add(JsonUtil.parser(jsonArray.get(a).toString(), WorkFIle.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Address_custom address_custom = new Address_custom(Company_Info.this, linearLayout, columnTitle, "展开", columnName, ro, 1, getLayoutInflater(), JsonUtil.objectToString(workFIles), true, "#333333");
            address_customHashMap.put(columnName, address_custom);
        }
    }
    //下拉列表
    private void addDropdownField(Map<String, String> map, boolean ro) {
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        // required is true only for the text "1"; null or any other value gives false. The other
        // builders derive it the same way.
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        // options is a JSON object from option key to label; labels that are "" are dropped, e.g.
        // {"1":"A","2":""} keeps only 1 → A.
        String type = map.get("options");
        Map<String, String> map1 = new LinkedHashMap<>();
        try {
            JSONObject jsonObject3 = new JSONObject(type);
            Iterator<?> keys = jsonObject3.keys();
            while (keys.hasNext()) {
                String next = (String) keys.next();
                Object obj = jsonObject3.get(next);
                String s = obj.toString();
                if (!s.equals("")) {
                    map1.put(next, s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object object = columnInfos.get(columnName);
        String name = valueOf(object);
        String tvtext = "";
        // Shows the label whose key equals the stored value, e.g. stored "1" with the options
        // above shows "A"; no match leaves the text empty.
        for (String string : map1.keySet()) {
            if (string.equals(name)) {
                tvtext = map1.get(string);
            }
        }
        Work_xiala work_xiala = new Work_xiala(Company_Info.this, linearLayout, columnTitle, tvtext,
                columnName, ro, false, required,"#333333",type,null, "");
        // Kept so request 80 can store the chosen id and update this widget's text.
        xialaliebiaos.put(columnName, work_xiala);
    }


    /**
     * Builds a cascade field: the stored value, serialized to JSON, is read as an array of objects
     * whose "opt" values are joined with "-" for display, e.g. [{"opt":"X"},{"opt":"Y"}] shows
     * "X-Y".
     */
    private void addCascadeField(Map<String, String> map, boolean readonly) {
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        String s2 = JsonUtil.objectToString(columnInfos.get(columnName));
        if (s2 != null) {
            try {
                JSONArray jsonArray = new JSONArray(s2);
                // An empty array is passed on as "" instead of "[]".
                if (jsonArray.length() == 0) {
                    s2 = "";
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                    Object opt = jsonObject.get("opt");
                    stringBuffer.append(opt.toString());
                    if (i != jsonArray.length() - 1) {
                        stringBuffer.append("-");
                    }
                }
            } catch (JSONException e) {
                // If the value is not an array of such objects, the display text keeps whatever
                // was joined before the error, possibly nothing.
                e.printStackTrace();
            }
        }
        String type = map.get("options");
        Cascade cascade = new Cascade(Company_Info.this, linearLayout, s2, "#333333", getLayoutInflater(), null, readonly, required, columnTitle, type,
                stringBuffer.toString(), s2, columnName, "");
        // Kept so request 150 can update this widget.
        cascadeMap.put(columnName, cascade);
    }

    //关联
    private void addAdvancedCheckboxField(Map<String, String> map, boolean ro) {
        // Builds an advanced checkbox or customer-group field. options is inverted into label →
        // key, and each stored key is matched to its labels, which are shown one per line.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        //适配 的数据
        String type = map.get("options");
        String s = JsonUtil.objectToString(columnInfos.get(columnName));
        Map<String, String> map2 = new LinkedHashMap<>();
        if (type != null) {
            try {
                JSONObject jsonObject3 = new JSONObject(type);
                Iterator<?> keys = jsonObject3.keys();
                while (keys.hasNext()) {
                    String next = (String) keys.next();
                    Object obj2 = jsonObject3.get(next);
                    String s2 = obj2.toString();
                    // Inverted so the loop below can find labels by key; two keys with the same
                    // label keep only the later key.
                    map2.put(s2, next);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            type = "";
        }
        // A missing value becomes "", which JSONArray rejects, so no labels are shown.
        if (s == null) {
            s = "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        try {
            JSONArray jsonArray = new JSONArray(s);
            // E.g. options {"3":"VIP","5":"New"} and stored [5,3] show "New", a line break, then
            // "VIP": a line break follows every match except those for the last element.
            for (int i = 0; i < jsonArray.length(); i++) {
                for (String string : map2.keySet()) {
                    Object object4 = map2.get(string);
                    if (object4.equals(jsonArray.get(i).toString())) {
                        if (i == jsonArray.length() - 1) {
                            stringBuffer.append(string);
                        } else {
                            stringBuffer.append(string);
                            stringBuffer.append("\n");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdvancedCheckbox advancedCheckbox;
        // Both variants are built with the same arguments; customer groups are then switched with
        // settype("kehu").
        if (map.get("columnType").equals("高级复选框")) {
            advancedCheckbox = new AdvancedCheckbox(Company_Info.this, linearLayout, columnTitle, required, "#333333", getLayoutInflater(),
                    ro, stringBuffer.toString(), columnName, null, type, JsonUtil.parserToList(s), "contac");
        } else {
            advancedCheckbox = new AdvancedCheckbox(Company_Info.this, linearLayout, columnTitle, required, "#333333", getLayoutInflater(),
                    ro, stringBuffer.toString(), columnName, null, type, JsonUtil.parserToList(s), "contac");
            advancedCheckbox.settype("kehu");
        }
        // Kept so request 70 can update the chosen labels.
        advancedCheckboxMap.put(columnName, advancedCheckbox);
    }

    /**
     * Builds a data table field from the whole template row's toString and the stored value's
     * text. It passes true where other builders pass ro, and the widget is neither kept in a map
     * nor wired back to columnInfos.
     */
    private void addTableField(Map<String, String> map, boolean ro) {
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String s = map.toString();
        String s1 = valueOf(columnInfos.get(columnName));
        Address_custom address_custom = new Address_custom(Company_Info.this, linearLayout, columnTitle, s, columnName, true, 2, getLayoutInflater(), s1, true, "#333333");

    }

    //    验证码
    private void addCodeField(Map<String, String> map, boolean ro) {
        // Builds a code field; verify is true when the stored value parses to a WorkCode with a
        // non-null vrycode, and the widget's callback writes entries back into columnInfos.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object obj = columnInfos.get(columnName);
        String s = valueOf(obj);
        WorkCode workCode = JsonUtil.parser(s, WorkCode.class);
        boolean verify = false;

        if (workCode != null) {
            String codem1 = workCode.code;
            if (workCode.vrycode != null) {
                verify = true;
            }
        }
        Code code = new Code(Company_Info.this, linearLayout, columnTitle, columnName, ro, "", verify, required, "#333333");
        codes.put(columnName, code);
        code.setReturninter(new Code.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });
    }


    //    评星
    private void addRatingField(Map<String, String> map, boolean ro) {
        // Builds a rating field whose level is read from the stored value and written back on
        // change.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String extraData = map.get("extraData");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        // extraData's type picks the widget type: missing or "" gives 0, "1" gives 3, "2" gives 5,
        // and any other number is kept, e.g. "4" stays 4.
        Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
        int type;
        if (xingxing == null) {
            type = 0;
        } else if (xingxing.type == null || xingxing.type.equals("")) {
            type = 0;
        } else {
            type = Integer.parseInt(xingxing.type);
            if (type == 1) {
                type = 3;
            } else if (type == 2) {
                type = 5;
            }
        }
        Object object = columnInfos.get(columnName);
        String levelNew = valueOf(object);
        // No stored value means level 0.
        if (levelNew == null || levelNew.equals("")) {
            levelNew = "0";
        }
        int level = Integer.parseInt(levelNew);
        WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle, columnName, "", ro, level, type,
                getLayoutInflater(), required, "#333333");
        // Level changes are stored back as text, e.g. 4 becomes "4".
        wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
            @Override
            public void ret(String key, int value) {
                columnInfos.put(key, "" + value);
            }
        });

    }

    /**
     * Builds a regular-expression field as a text widget with colour "#6e6e6e" where the other
     * text fields use "#333333"; only a null value is replaced with "", and edits are written back
     * into columnInfos.
     */
    private void addRegexField(Map<String, String> map, boolean ro) {
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");

        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object object = columnInfos.get(columnName);
        String type2 = valueOf(object);
        if (type2 == null) {
            type2 = "";
        }
        Text_custom text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                type2, -1, false, true, columnName, ro, true, required, "#6e6e6e");
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });

    }

    //日期
    private void addDateField(Map<String, String> map, boolean ro) {
        // Builds a date field. Tapping it records the column in timetags and opens the shared date
        // picker, whose callback in getinfo writes the formatted date to this widget and to
        // columnInfos.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object obj = columnInfos.get(columnName);
        String tvinput = valueOf(obj);
        if (tvinput == null) {
            tvinput = "";
        }
        DateSelected rl = new DateSelected(Company_Info.this, linearLayout, columnTitle, tvinput,
                columnName, ro, false, required, "#141F2B");
        dates.put(columnName, rl);
        // The picker is the one built in getinfo, so getinfo must have run before any date widget
        // is tapped.
        rl.setReturninter(new DateSelected.Returninter() {
            @Override
            public void ret(String tag) {
                Company_Info.this.timetags = tag;
                timeselector.show();
            }
        });

    }

    //复选
    private void addCheckboxField(Map<String, String> map, boolean ro) {
        // Builds a checkbox field. Stored "1", ["Y"] or [Y] show as checked ("1"); anything else,
        // including null and [], shows as unchecked ("0").
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object object = columnInfos.get(columnName);
        String valela = valueOf(object);

        String oka;
        if (valela == null || valela.equals("[]")) {
            oka = "0";
        } else if (valela.equals("1") || valela.equals("[\"Y\"]") || valela.equals("[Y]")) {
            oka = "1";
        } else {
            oka = "0";
        }
        new Divder(MyApplication.getContext(), linearLayout);
        Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle
                , columnName, oka, ro, required, getLayoutInflater(), "#333333");
        checkbox.setReturninter(new Checkbox.Returninter() {
            @Override
            public void ret(String oka, String tags) {
                // Unchecking stores "" rather than "0", so a required checkbox left unchecked
                // fails the "" test in setINfo; a value stored as ["Y"] is written back as "1"
                // after any toggle.
                String briografi;
                if (oka.equals("1")) {
                    briografi = "1";
                } else {
                    briografi = "";
                }
                columnInfos.put(tags, briografi);
            }
        });
    }

    //小数
    private void addDecimalField(Map<String, String> map, boolean ro) {
        // Builds a decimal field: a text widget given false, true in the two flags where the
        // number field passes true, false. Null or the text "null" shows as empty.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object obj = columnInfos.get(columnName);
        String type2 = valueOf(obj);

        if (type2 == null || type2.equals("null")) {
            type2 = "";
        }
        Text_custom text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                type2, -1, false, true, columnName, ro, true, required, "#333333");
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });
    }

    //数字
    private void addNumberField(Map<String, String> map, boolean ro) {
        // Builds a number field; same as the decimal field except for the swapped pair of flags.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }

        Object obj = columnInfos.get(columnName);
        String type2 = valueOf(obj);

        if (type2 == null || type2.equals("null")) {
            type2 = "";
        }
        Text_custom text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                type2, -1, true, false, columnName, ro, true, required, "#333333");
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });
    }

    //多行
    private void addMultilineField(Map<String, String> map, boolean ro) {
        // Builds a multi-line text field; null or "null" shows as empty and edits write back into
        // columnInfos.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object obj = columnInfos.get(columnName);
        String tvinput = valueOf(obj);
        if (tvinput == null || tvinput.equals("null")) {
            tvinput = "";
        }
        Text_custom text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                tvinput, 1, false, false, columnName, ro, true, required, "#333333");
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });
    }

    //文本电话

    private void addPhoneField(Map<String, String> map, boolean ro) {
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }
        Object obj = columnInfos.get(columnName);
        String tvinput = valueOf(obj);
        if (tvinput == null || tvinput.equals("null")) {
            tvinput = "";
        }
        Text_custom text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                tvinput, 1, false, false, columnName, ro, true, required, "#333333");
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });
    }

    //文本
    private void addTextField(Map<String, String> map, boolean ro) {
        // Builds a plain text field; null or "null" shows as empty and edits write back into
        // columnInfos.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }

        Object obj = columnInfos.get(columnName);
        String tvinput = valueOf(obj);
        if (tvinput == null || tvinput.equals("null")) {
            tvinput = "";
        }
        Text_custom text_custom;

        // The column titled "服务费余额" always gets false where other fields get Ro, so the user's
        // permissions do not change how it is built.
        if (columnTitle.equals("服务费余额")) {
            text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                    tvinput, 1, false, false, columnName, false, true, required, "#333333");
        } else {
            text_custom = new Text_custom(Company_Info.this, linearLayout, columnTitle,
                    tvinput, 1, false, false, columnName, ro, true, required, "#333333");
        }
        textType.put(columnName, text_custom);
        text_custom.setReturninter(new Text_custom.Returninter() {
            @Override
            public void ret(String key, String value) {
                columnInfos.put(key, value);
            }
        });

    }

    //省市
    private void addCityField(Map<String, String> map, boolean ro) {
        // Builds the province/city field. The stored ids sit under "area" and "area2" rather than
        // the column name; they are matched against provinceAndCity to show the province name
        // followed directly by the city name.
        new Divder(MyApplication.getContext(), linearLayout);
        String columnTitle = map.get("columnTitle");
        String columnName = map.get("columnName");
        Object area = columnInfos.get("area");
        String p1 = valueOf(area);
        Object area2 = columnInfos.get("area2");
        String p2 = valueOf(area2);
        String prname = "";

        String requir = map.get("required");
        boolean required;
        if (requir == null) {
            required = false;
        } else {
            if (requir.equals("1")) {
                if (requir.equals("1")) {
                    required = true;
                } else {
                    required = false;
                }
            } else {
                required = false;
            }
        }

        String ctname = "";
        // A province id with no match gives no text, and a city is only searched inside the
        // matched province.
        for (int a = 0; a < provinceAndCity.getProvinces().size(); a++) {
            if (p1 != null) {
                if (provinceAndCity.getProvinces().get(a).getpId().equals(p1)) {
                    prname = provinceAndCity.getProvinces().get(a).getpName();
                    for (int b = 0; b < provinceAndCity.getProvinces().get(a).getCitys().size(); b++) {
                        if (p2 != null) {
                            if (provinceAndCity.getProvinces().get(a).getCitys().get(b).cId.equals(p2)) {
                                ctname = provinceAndCity.getProvinces().get(a).getCitys().get(b).cName;
                            }
                        }
                    }
                }
            }
        }
        // E.g. names "P" and "C" show as "PC"; with no city match only "P" is shown.
        String tvcontent = prname + ctname;
        DateSelected rl = new DateSelected(Company_Info.this, linearLayout, columnTitle, tvcontent,
                columnName, ro, false, required, "#141F2B");
        xialaliebiao.put(columnName, rl);
        // Tapping records the column in dropdowntags and opens the shared province picker built in
        // getinfo.
        rl.setReturninter(new DateSelected.Returninter() {
            @Override
            public void ret(String tag) {
                Company_Info.this.dropdowntags = tag;
                initOptionData.show();
            }
        });

    }


    /**
     * 初始化省市和日期选择器
     */
    private void getinfo() {
        // Builds the two shared pickers once per screen. Their callbacks find the target widget by
        // the tag recorded when it was tapped and write the choice both to that widget and to
        // columnInfos.
        provinces = provinceAndCity.getProvinces();
        //填充省市数据
        initOptionData = new InitOptionData(provinceAndCity, Company_Info.this);
        initOptionData.setSelect_return(new InitOptionData.Select_return() {
            @Override
            public void back(String html, int provincepositon, int citypositon) {
                // Only the widget whose column equals dropdowntags is updated; the ids always go
                // under "area" and "area2".
                Set<String> strings = xialaliebiao.keySet();
                for (String key : strings) {
                    if (dropdowntags.equals(key)) {
                        DateSelected rl = xialaliebiao.get(key);
                        rl.setText(html);

                        provinceId = provinces.get(provincepositon).getpId();
                        columnInfos.put("area", provinceId);
                        // A negative city position means no city was picked, so "area2" is set to
                        // null.
                        if (citypositon >= 0) {
                            cityId = provinces.get(provincepositon).getCitys().get(citypositon).cId;
                            columnInfos.put("area2", cityId);
                        } else {
                            columnInfos.put("area2", null);
                        }
                    }
                }
            }
        });
        timeselector = new Timeselector(Company_Info.this);
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                Set<String> strings = dates.keySet();
                for (String key : strings) {
                    if (timetags.equals(key)) {
                        dates.get(key).setText(getTime(date));
                        // The stored date uses the same text as the widget shows.
                        columnInfos.put(key, getTime(date));
                    }
                }
            }
        });

    }

    /**
     * Formats as four-digit year, two-digit month and two-digit day joined by hyphens; a new
     * formatter is made on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Receives results from screens opened by field widgets, routed by request code to the widget
     * map holding the target column.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 80, a dropdown: the chosen id is stored under the "Unique" column and its name
        // is shown.
        if (requestCode == 80 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String xiala = data.getStringExtra("Unique");

            columnInfos.put(xiala, id);
            Work_xiala work_xiala = xialaliebiaos.get(xiala);
            work_xiala.setText(name);

        } else if (requestCode == 70 && resultCode == Activity.RESULT_OK) {
            // Request 70, an advanced checkbox: the chosen list is stored as is, and the widget
            // gets both the display text and the list.
            ArrayList<String> value = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");

            columnInfos.put(advancedname, value);
            AdvancedCheckbox advancedCheckbox = advancedCheckboxMap.get(advancedname);
            advancedCheckbox.setTextname(string, value);

        }else if (requestCode==200){
            // Request 200, attachments: the returned list replaces the stored value and the widget
            // is reloaded with it as JSON.
            List<WorkFIle> name = (List<WorkFIle>) data.getSerializableExtra("info");
            String tag = data.getStringExtra("name");
            columnInfos.put(tag,name);
            Address_custom address_custom = address_customHashMap.get(tag);
            address_custom.setformlayout(JsonUtil.objectToString(name));

        }else if (requestCode==150&&resultCode==Activity.RESULT_OK){
            // Request 150, a cascade: the widget gets the returned text and the map as JSON, and
            // the map itself is stored for saving.
            SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
            String tag = data.getStringExtra("name");
            String str = data.getStringExtra("string");
            //级联
            Cascade cascade = cascadeMap.get(tag);
            cascade.setTextView(str);
            cascade.setString(JsonUtil.objectToString(serializableList.getMap()));
            columnInfos.put(tag,serializableList.getMap());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivitymain in onCreate.
        ActivityColleror.removeActivitymain(Company_Info.this);
        // Drops the shared toast reference held in Utils.
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }


    /**
     * 收起键盘
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whether the soft keyboard was actually hidden; false when the service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * On each finger-down, a touch outside the focused EditText hides the keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // When the keyboard was hidden the touch is consumed, so that tap does not also
                // reach the view under it; otherwise it is dispatched as usual.
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch lies outside its bounds in window coordinates.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds are exclusive, so a touch exactly on an edge counts as outside: e.g. at left
            // 100 with width 200, x = 300 hides the keyboard.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            //点击Edittext外时
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Unlike String.valueOf, keeps null as null instead of "null", so callers can tell a missing
     * value from the text "null".
     */
    public static String valueOf(Object object) {
        return object == null ? null : object.toString();
    }
}
