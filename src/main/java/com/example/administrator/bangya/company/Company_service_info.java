/*
 * Shows one company record as a form of custom fields, lets permitted users edit and submit it,
 * and lists the company's asset statements under the form. Start-up runs a permission request on a
 * worker thread. Message 4 on the main-thread handler then loads the record values into
 * columnInfos and the field template into list, and message 8 builds one widget per template row
 * in createLayout. Widget callbacks and activity results write edits back into columnInfos, which
 * setINfo checks against the template's required flags and posts as JSON. Worker threads reach the
 * views only through handler and m_handler, whose message codes overlap but mean different things.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Company_asstes_adapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.UniqueNumberItem;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the back and edit views. Field widgets are kept in
 * per-type maps keyed by column name, so that results coming back from other screens can find the
 * widget they belong to.
 */
public class Company_service_info extends BaseActivity implements View.OnClickListener {
    private ImageView digimage;
    private TextView textimage;
    private ProgressBar companyprogress;
    private TextView t2;
    private ProgressBar digpro;
    private TextView zhanghao;
    private TextView bianji;
    private LinearLayout linearLayout;
    private View return_yingyong;
    /**
     * Display name of the company, used for the header text and for the avatar built by setImage.
     */
    private String name;
    /**
     * Record id read from the intent and sent with every record, template, save and asset request.
     */
    private String cId;
    /**
     * Column name of the date field whose picker is open. The case 7 callback sets it before
     * showing the picker, and the Timeselector callback reads it to know which field to update.
     */
    private String timetags;
    private View views;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private String uid;
    /**
     * The is_* extras are compared with "1" in initView, each paired with a matching role flag, to
     * decide whether this user may edit.
     */
    private String is_service;
    private String is_group;
    /**
     * Only the value "0" makes the edit button visible.
     */
    private String edit_authority;
    private Timeselector timeselector;
    private  String is_tag;
    private String is_subgroup;
    CallBack_SystemCall callBack_systemCall;
    //允许编辑
    private boolean isRead;
    //是否有电话权限
    private boolean ishasAuthority;

    /**
     * Spacer view at the top of the layout whose height is set to match the status bar.
     */
    private View status_bar;

    /**
     * Four avatar backgrounds. setImage picks one by hashing the name, so the same name always
     * gets the same color.
     */
    int[] colors = {R.drawable.serviceimageback0bdd3,R.drawable.servieceimagebackd4d19d,R.drawable.servieceimageback95d0de, R.drawable.servieceimagebackb6dcca};

    /**
     * One map per template column with every value held as a string; initworkinfo rebuilds it, and
     * createLayout and setINfo walk it in order.
     */
    public List<Map<String, String>> list = new ArrayList<>();
    /**
     * Current field values keyed by column name. Values can be strings, lists or maps, depending
     * on the field type. The map is replaced on load, updated by widget callbacks and
     * onActivityResult, and serialized whole on save.
     */
    Map<String, Object> columnInfos = new LinkedHashMap<>();

    /**
     * Dropdown widgets by column name, so that a request 80 result can set the chosen label on the
     * right field.
     */
    private Map<String, Work_xiala> xialaliebiaos = new HashMap<>();
    /**
     * Nine-digit-ID widgets by column name; request 90 results add entries to them or edit their
     * entries.
     */
    private Map<String, UniqueNumberItem> nintid = new HashMap<>();
    private Map<String, Text_custom> textType = new HashMap<>();
    /**
     * Date widgets by column name; the Timeselector callback searches this map using timetags.
     */
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private Company_asstes_adapter company_asstes_adapter;
    /**
     * Asset rows shared with the adapter by reference; the worker thread clears and refills this
     * list before m_handler message 9 refreshes the adapter.
     */
    private List<Company_soalist> soalist=new ArrayList<>();


    /**
     * Advanced checkbox widgets by column name, updated by request 70 results.
     */
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();

    /**
     * Cascade widgets by column name, updated by request 150 results.
     */
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    /**
     * Attachment widgets by column name, updated by request 200 results.
     */
    private Map<String, Address_custom> address_customHashMap = new HashMap<>();
    private boolean len;

    /**
     * Reads the record id, name and permission extras, starts the permission request and the asset
     * request, and sets up the asset list. Form loading waits for message 4 from the permission
     * thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling is applied before the content view is set, and the spacer height is
        // matched to the bar afterwards.
        StatusBarUtil.transparencyBar(Company_service_info.this);
        StatusBarUtil.StatusBarLightMode(Company_service_info.this);
        setContentView(R.layout.activity_company_service_info);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        // Registers the activity with the shared collector; onDestroy removes it again.
        ActivityColleror.addActivitymain(Company_service_info.this);
        Intent intent = getIntent();
        cId = intent.getStringExtra("cId");
        name = intent.getStringExtra("name");
        uid = intent.getStringExtra("uId");
        is_service = intent.getStringExtra("is_service");
        is_group = intent.getStringExtra("is_group");
        is_tag = intent.getStringExtra("is_tag");
        is_subgroup = intent.getStringExtra("is_subgroup");
        edit_authority = intent.getStringExtra("edit_authority");
        // Makes the image selector library load pictures through Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);

            }
        });
        // Runs on a worker thread because the requests block. Message 4 is sent whatever the
        // response is, so the form always loads after this request has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取权限
                RequsetManagerApp.getInstance().getPass();
                String call_authority = RequsetManagerApp.getInstance().getCall();
                // An empty response leaves ishasAuthority at its current value, which is false at
                // start-up.
                if (!call_authority.equals("")) {
                    // This is a plain substring test, so it matches only when the response
                    // contains this exact text with no extra spaces.
                    if (call_authority.contains("{\"hasAuthority\":\"1\"}")) {
                        ishasAuthority = true;
                    } else {
                        ishasAuthority = false;
                    }
                }

                handler.sendEmptyMessage(4);
            }
        }).start();
         // Asset statement list: a vertical linear layout, fixed size, with nested scrolling
         // turned off so it scrolls together with the page around it.
         recyclerView=(RecyclerView)findViewById(R.id.customer_asset_statement);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(Company_service_info.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The adapter holds soalist itself, so later refills become visible once ref is called.
        company_asstes_adapter=new Company_asstes_adapter(Company_service_info.this,soalist,true,false);
        recyclerView.setAdapter(company_asstes_adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getComStatementofassets();

        super.onCreate(savedInstanceState);
    }
    /**
     * Fetches the asset statements on a worker thread. An empty response sends m_handler message
     * 8, which shows a toast. A response with code 0 replaces soalist and sends message 9. Any
     * other code, or a parse error, changes nothing.
     */
    private void getComStatementofassets(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String getcomstoass= new GetNetWork().getComstoass();
                if (getcomstoass.equals("")) {
                    m_handler.sendEmptyMessage(8);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(getcomstoass);
                        // The code field may arrive as a number or as a string; converting it to a
                        // string first lets parseInt handle either form.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            // The list is cleared only after a successful reply, so a failed
                            // refresh keeps the old rows on screen.
                            soalist.clear();
                            JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and mapped onto
                                // a Company_soalist object.
                                Company_soalist company_soalist=JsonUtil.parser(jsonArray.get(i).toString(), Company_soalist.class);
                                soalist.add(company_soalist);

                            }
                            m_handler.sendEmptyMessage(9);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

    }
    /**
     * Main-thread handler. Code 4 loads the form; 5 and 7 report network failure; 6 stops the
     * loading indicators; 8 builds the form; 9 to 12 drive the submit dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Sent by the permission thread in onCreate once its request has finished.
            if (msg.what == 4) {
                getCompanyInfo();
                setImage(name);
                initView();

            } else if (msg.what == 5) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                companyprogress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } else if (msg.what == 6) {
                swipeRefreshLayout.setRefreshing(false);
                companyprogress.setVisibility(View.GONE);
            } else if (msg.what == 7) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 8) {
                createLayout();
            } else if (msg.what == 9) {
                // Submit failed with no usable reply. The dialog shows the failure icon and text,
                // and message 10 closes it 1500 ms later.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                t2.setText(MyApplication.getContext().getString(R.string.network_anomalies));

                handler.sendEmptyMessageDelayed(10, 1500);
            } else if (msg.what == 10) {
                // dialog is the one created by the latest tintDialog call.
                dialog.dismiss();
            } else if (msg.what == 11) {
                // Submit succeeded. The edit label is reset and the form is rebuilt from the
                // current values before the dialog closes.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                bianji.setText(MyApplication.getContext().getString(R.string.bianji));
                createLayout();
                handler.sendEmptyMessageDelayed(10, 1500);
            } else if (msg.what == 12) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                // The server's own error text, put into the bundle under "string" by setINfo.
                String string = msg.getData().getString("string");
                t2.setText(string);
                handler.sendEmptyMessageDelayed(10, 1500);
            }
            // Returning false lets Handler's own handleMessage run too; that does nothing here
            // because Handler is not subclassed.
            return false;
        }
    });
    /**
     * Second main-thread handler. Code 1 closes the dialog after a failed required-field check, 8
     * reports that the asset request failed, and 9 pushes the refilled asset list into the
     * adapter.
     */
    Handler m_handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The null test applies only to code 1. A code 1 with no dialog falls through to the
            // other tests, and none of them match.
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (msg.what == 8) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqukehuzichanbiao));
            } else if (msg.what == 9) {
                company_asstes_adapter.ref(soalist,"",cId,"",name);
            }
            return false;
        }
    });

    /**
     * Binds the header, form container and edit button, sets up pull-to-refresh, the call helper
     * and the date picker, and works out isRead from the role flags.
     */
    @Override
    protected void initView() {
        zhanghao = (TextView) findView(R.id.zhanghao);
        zhanghao.setText(name);
        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main);
        companyprogress = (ProgressBar) findViewById(R.id.companyprogress);
        textimage = (TextView) findViewById(R.id.textimage);
        return_yingyong = findViewById(R.id.return_yingyong);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh reloads the record and the asset list on separate threads; each one
        // finishes on its own.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyInfo();
                getComStatementofassets();

            }
        });
        return_yingyong.setOnClickListener(this);
        bianji = (TextView) findViewById(R.id.bianji);
        // The button becomes visible only when edit_authority is exactly "0"; otherwise its
        // visibility stays as the layout sets it.
        if(edit_authority.equals("0")){
            bianji.setVisibility(View.VISIBLE);
        }
        bianji.setOnClickListener(this);
        // Call panel inflated without a parent and handed to CallBack_SystemCall together with the
        // avatar text view.
        views = getLayoutInflater().inflate(R.layout.calljiemian, null);
        // Read from the "userInfo" preferences, with false when the key is absent.
        ishasAuthority = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("hasAuthority", false);
        callBack_systemCall = new CallBack_SystemCall(views, ishasAuthority, this, textimage);
        timeselector = new Timeselector(this);
        // The picker reports a Date; it is written both to the widget text and to columnInfos as
        // yyyy-MM-dd.
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                // Every date key is checked, but only the one equal to timetags is updated;
                // timetags must already be set, which the case 7 callback does.
                for (String s : dates.keySet()) {
                    if (timetags.equals(s)) {
                        dates.get(s).setText(getTime(date));

                        columnInfos.put(s, getTime(date));
                    }
                }
            }
        });
        // Editing is allowed when the role is "1" or when whole-info editing is granted. It is
        // also allowed when any one of the person, group, tag or subordinate-group rights is
        // granted and the matching intent extra is "1". Otherwise isRead stays false.
        if (Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().editWholeInfo.equals("1")
                ||(Role_authority.getInstance().editAperson.equals("1")&&is_service.equals("1"))
                ||(Role_authority.getInstance().editGroup.equals("1")&&is_group.equals("1"))
                ||(Role_authority.getInstance().batchTag.equals("1")&&is_tag.equals("1"))
                ||(Role_authority.getInstance().subordinate_group.equals("1")&&is_subgroup.equals("1"))
        ) {
            isRead = true;
        }
    }

    /**
     * Runs on the caller's thread, which is the worker started in getCompanyInfo, so the blocking
     * request stays off the main thread.
     */
    public void getCompanyTemp() {
        String temp = new GetNetWork().getContactsTemp(cId);
        // Sent before the result is checked, so the loading indicators stop on success and on
        // failure alike.
        handler.sendEmptyMessage(6);
        // "100" is handled as the failure reply here and produces the network toast through
        // message 7.
        if (temp.equals("100")) {
            handler.sendEmptyMessage(7);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(temp);
                if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                    list.clear();
                    initworkinfo(jsonObject.get("data").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the record values on a worker thread. On code 0 it clears columnInfos and hands the
     * data object to gettemps, which then loads the template on the same thread.
     */
    public void getCompanyInfo() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = new GetNetWork().getContactsInfo(cId);
                // An empty reply sends message 5, which shows a toast and stops the refresh
                // spinner.
                if (info.equals("")) {
                    handler.sendEmptyMessage(5);

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            // The data field must be a JSON object; the cast fails for any other
                            // type.
                            JSONObject data = (JSONObject) jsonObject.get("data");
                            columnInfos.clear();
                            gettemps(data.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Turns each template array element into a string map, keeping key order. A nested array or
     * object, such as optInfos, is stored as its JSON text, and a JSON null becomes the text
     * "null".
     */
    private void initworkinfo(String info) {
        try {
            JSONArray jsonarray = new JSONArray(info);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject2 = new JSONObject(jsonarray.get(i).toString());
                Iterator iterators = jsonObject2.keys();
                Map<String, String> map = new LinkedHashMap<>();

                while (iterators.hasNext()) {
                    String key = (String) iterators.next();
                    map.put(key, jsonObject2.get(key).toString());
                }
                list.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a parse error, so the form is built from whatever rows were read.
        handler.sendEmptyMessage(8);
    }

    /**
     * Replaces columnInfos with a map parsed from the record JSON, then fetches the template. The
     * values are therefore in place before message 8 builds the widgets.
     */
    public void gettemps(String json) {
        columnInfos = JsonUtil.parser(json, columnInfos.getClass());
        getCompanyTemp();
    }

    /**
     * Clears the form and adds one widget per template row, choosing the widget by column type.
     * Every widget gets its title, the current value from columnInfos, the editable flag and the
     * required flag. Editable widgets write changes back into columnInfos, either through a
     * callback or through onActivityResult.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        // Counts fields added so far; only the dropdown case reads it, to skip a divider before
        // the first field.
        int item = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String readonly = map.get("readOnly");
            // The flag becomes "1" only when the user may edit and the column's readOnly value is
            // "0" or empty; in every other case it is "0". Widgets receive readonly.equals("1").
            if (isRead&&(readonly.equals("0")||readonly.equals(""))) {
                readonly = "1";
            } else {
                readonly = "0";
            }
            String columnTypezongreadonly = map.get("columnType");
            int tag = -1;
            // Maps the column type label to a tag from 0 to 14. An unknown label keeps tag -1,
            // matches no case below, and adds no widget.
            switch (columnTypezongreadonly) {
                case "下拉列表":
                    tag = 0;
                    break;
                case "文本":
                    tag = 1;
                    break;
                case "文本(电话类型)":
                    tag = 2;
                    break;
                case "多行文本":
                    tag = 3;
                    break;
                case "数字":
                    tag = 4;
                    break;
                case "小数":
                    tag = 5;
                    break;
                case "复选框":
                    tag = 6;
                    break;
                case "日期":
                    tag = 7;
                    break;
                case "正则表达式":
                    tag = 8;
                    break;
                case "评星":
                    tag = 9;
                    break;
                case "验证码":
                    tag = 10;
                    break;
                case "9位ID":
                    tag = 11;
                    break;
                case "高级复选框":
                    tag = 12;
                    break;
                case "级联":
                    tag = 13;
                    break;
                case "附件":
                    tag = 14;
                    break;


            }
            switch (tag) {
                case 0:
                    // Unlike the other types, a dropdown adds a divider only when it is not the
                    // first field.
                    if (item != 0) {
                        new Divder(MyApplication.getContext(), linearLayout);
                    }
                    Work_xiala work_xiala = null;
                    String print_name1 = map.get("columnTitle");
                    String json = map.get("columnName");
                    String require = map.get("required");
                    boolean iframk;
                    // Only a required value of exactly "1" marks the field as required; a missing
                    // value or any other value leaves it optional.
                    if(require!=null){
                        if(require.equals("1")){
                            iframk = true;
                        }else{
                            iframk = false;
                        }
                    }else{
                        iframk = false;
                    }
                    Map<String, String> map1 = new LinkedHashMap<>();
                    String list1 = map.get("optInfos");
                    // Options come from the optInfos array of optId/optName pairs when it is
                    // present. The "null" check catches a JSON null that initworkinfo turned into
                    // text.
                    if (list1 != null && !list1.equals("null")) {
                        try {
                            JSONArray jsonArray = new JSONArray(list1);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                                String optId = jsonObject.get("optId").toString();
                                String optName = jsonObject.get("optName").toString();
                                map1.put(optId, optName);
                            }
                            // Writes the options back out as a single id-to-name JSON object, the
                            // same shape the "options" branch supplies.
                            list1 = JsonUtil.objectToString(map1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Fallback: the "options" column holds an object that maps each id to its
                        // label.
                        list1 = map.get("options");
                        JSONObject src_data = null;
                        try {
                            src_data = new JSONObject(list1);
                            Iterator iterator = src_data.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                String value = src_data.get(key).toString();
                                map1.put(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Finds the label for the stored id. For example, optInfos
                    // [{"optId":"3","optName":"VIP"}] with a stored value of 3 gives "VIP"; an id
                    // not in the options gives an empty label.
                    String listname = valueOf(columnInfos.get(json));
                    String nameids = "";
                    for (String string : map1.keySet()) {
                        if (string.equals(listname)) {
                            nameids = map1.get(string);
                        }
                    }
                    // Choosing an option happens on another screen, whose result comes back as
                    // request 80 keyed by this column name.
                    work_xiala = new Work_xiala(Company_service_info.this, linearLayout, print_name1, nameids, json, readonly.equals("1"), false, iframk,
                            "#333333", list1, null, "");
                    xialaliebiaos.put(json, work_xiala);
                    item++;
                    break;

                case 1:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Text_custom text = null;
                    String print_name2 = map.get("columnTitle");
                    String json1 = map.get("columnName");
                    String require1 = map.get("required");
                    boolean iframk1;
                    if(require1!=null){
                        if(require1.equals("1")){
                            iframk1 = true;
                        }else{
                            iframk1 = false;
                        }
                    }else{
                        iframk1 = false;
                    }
                    // valueOf gives null for a missing key and "null" for a stored JSON null; both
                    // are shown as an empty field.
                    String string = valueOf(columnInfos.get(json1));
                    if (string == null || string.equals("null")) string = "";
                    // Plain text columns whose names contain "phone" or "mobile" get a call widget
                    // instead of a text widget, and that widget is not added to textType.
                    if (!json1.contains("phone") && !json1.contains("mobile")) {
                        text = new Text_custom(Company_service_info.this, linearLayout, print_name2,
                                string, 1, false, false, json1, readonly.equals("1"), true, iframk1, "#333333");
                        textType.put(json1, text);
                        text.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String json, String content) {
                                columnInfos.put(json, content);
                            }
                        });
                    } else {
                        Phone_Call phone_call = new Phone_Call(Company_service_info.this, linearLayout, print_name2, string, 1, false, false, json1, readonly.equals("1"), iframk1, "#333333", json1, ishasAuthority, false);
                        phone_call.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String phonenumber, String jsonkey, boolean type) {
                                // When secretStatus is "1", a call is refused without call
                                // authority. When secretStatus is "1" and authority exists,
                                // setQuanxian runs before the call starts.
                                if (type && LoginMessage.getInstance().secretStatus.equals("1") && !ishasAuthority) {
                                    Utils.showLongToast(MyApplication.getContext(), "没有权限");
                                } else if (type) {
                                    if (LoginMessage.getInstance().secretStatus.equals("1")) {
                                        callBack_systemCall.setQuanxian();
                                    }
                                    MyApplication.phonenumber = phonenumber;
                                    callBack_systemCall.set();
                                } else {
                                    // When type is false the callback reports an edit: the first
                                    // argument is used as the columnInfos key and the second as
                                    // its value.
                                    columnInfos.put(phonenumber, jsonkey);
                                }
                            }
                        });

                    }
                    item++;
                    break;
                case 2:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Phone_Call phone_call = null;
                    String print_name3 = map.get("columnTitle");
                    String json2 = map.get("columnName");
                    String require2 = map.get("required");
                    boolean iframk2;
                    if(require2!=null){
                        if(require2.equals("1")){
                            iframk2 = true;
                        }else{
                            iframk2 = false;
                        }
                    }else{
                        iframk2 = false;
                    }
                    String string2 = valueOf(columnInfos.get(json2));
                    if (string2 == null || string2.equals("null")) string2 = "";
                    // Phone-type columns pass an empty string and true where plain text phone
                    // fields pass the column name and ishasAuthority. Their calls start without
                    // the secretStatus check.
                    phone_call = new Phone_Call(Company_service_info.this, linearLayout, print_name3, string2,
                            1, false, false, json2, readonly.equals("1"), iframk2
                            , "#333333", "", true, false);
                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String phonenumber, String jsonkey, boolean type) {
                            if (type) {
                                MyApplication.phonenumber = phonenumber;
                                callBack_systemCall.set();
                            } else {
                                columnInfos.put(phonenumber, jsonkey);
                            }
                        }
                    });
                    item++;
                    break;
                case 3:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Text_custom text3 = null;
                    String print_name31 = map.get("columnTitle");
                    String json3 = map.get("columnName");
                    String require3 = map.get("required");
                    boolean iframk3;
                    if(require3!=null){
                        if(require3.equals("1")){
                            iframk3 = true;
                        }else{
                            iframk3 = false;
                        }
                    }else{
                        iframk3 = false;
                    }
                    String str = valueOf(columnInfos.get(json3));
                    if (str == null || str.equals("null")) {
                        str = "";
                    }
                    // Multi-line text uses the same arguments as plain text; edits go straight
                    // into columnInfos.
                    text3 = new Text_custom(Company_service_info.this, linearLayout, print_name31, str, 1,
                            false, false, json3, readonly.equals("1"), true, iframk3, "#333333");
                    textType.put(json3, text3);

                    text3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String json, String content) {
                            columnInfos.put(json, content);
                        }
                    });
                    item++;
                    break;
                case 4:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Text_custom text6 = null;
                    String print_name6 = map.get("columnTitle");
                    String json6 = map.get("columnName");
                    String require6 = map.get("required");
                    boolean iframk6;
                    if(require6!=null){
                        if(require6.equals("1")){
                            iframk6 = true;
                        }else{
                            iframk6 = false;
                        }
                    }else{
                        iframk6 = false;
                    }
                    String string6 = valueOf(columnInfos.get(json6));
                    if (string6 == null || string6.equals("null")) {
                        string6 = "";
                    }
                    // Number and decimal fields differ from text only in their mode arguments: -1,
                    // true, false here, and -1, false, true for decimals.
                    text6 = new Text_custom(Company_service_info.this, linearLayout, print_name6, string6,
                            -1, true, false, json6, readonly.equals("1"), true, iframk6, "#333333");
                    textType.put(json6, text6);
                    text6.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String json, String content) {
                            columnInfos.put(json, content);
                        }
                    });
                    item++;
                    break;
                case 5:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Text_custom text5 = null;
                    String print_name5 = map.get("columnTitle");
                    String json5 = map.get("columnName");
                    String require5 = map.get("required");
                    boolean iframk5;
                    if(require5!=null){
                        if(require5.equals("1")){
                            iframk5= true;
                        }else{
                            iframk5 = false;
                        }
                    }else{
                        iframk5 = false;
                    }
                    String string5 = valueOf(columnInfos.get(json5));
                    if (string5 == null || string5.equals("null")) {
                        string5 = "";
                    }
                    text5 = new Text_custom(Company_service_info.this, linearLayout, print_name5, string5,
                            -1, false, true, json5, readonly.equals("1"), true, iframk5, "#333333");
                    textType.put(json5, text5);
                    text5.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String json, String content) {
                            columnInfos.put(json, content);
                        }
                    });
                    item++;
                    break;
                case 6:
                    String print_nameo = map.get("columnTitle");
                    String jsono = map.get("columnName");
                    String requireo = map.get("required");
                    boolean iframko;
                    if(requireo!=null){
                        if(requireo.equals("1")){
                            iframko = true;
                        }else{
                            iframko = false;
                        }
                    }else{
                        iframko = false;
                    }
                    // Normalises the stored value to "1" or "0". Only "1" or ["Y"] counts as
                    // checked; null, "[]" and any other value count as unchecked.
                    String stringo = valueOf(columnInfos.get(jsono));
                    if (stringo == null || stringo.equals("[]")) {
                        stringo = "0";
                    } else {
                        if (stringo.equals("1") || stringo.equals("[\"Y\"]")) {
                            stringo = "1";
                        } else {
                            stringo = "0";
                        }

                    }

                    new Divder(MyApplication.getContext(), linearLayout);
                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, print_nameo,
                            jsono, stringo, readonly.equals("1") , iframko, getLayoutInflater(), "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String str, String json) {
                            // Unchecked is stored as an empty string, so the required check in
                            // setINfo treats an unchecked required box as missing.
                            if (str.equals("1")) {
                                str = "1";
                            } else {
                                str = "";
                            }
                            columnInfos.put(json, str);
                        }
                    });
                    item++;
                    break;
                case 7:
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_nameb = map.get("columnTitle");
                    String jsonb = map.get("columnName");
                    String requireb = map.get("required");
                    boolean iframkb;
                    if(requireb!=null){
                        if(requireb.equals("1")){
                            iframkb = true;
                        }else{
                            iframkb = false;
                        }
                    }else{
                        iframkb = false;
                    }
                    String stringb = valueOf(columnInfos.get(jsonb));
                    if (stringb == null || stringb.equals("null")) {
                        stringb = "";
                    }
                    // This widget is created with a different text color from the other fields.
                    DateSelected dateSelected = new DateSelected(Company_service_info.this, linearLayout, print_nameb,
                            stringb, jsonb, readonly.equals("1"), false, iframkb, "#141F2B");
                    dates.put(jsonb, dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String json) {
                            // Remembers which date field asked, so the shared Timeselector
                            // callback updates the right one.
                            timetags = json;
                            timeselector.show();
                        }
                    });
                    item++;
                    break;
                case 8:
                    new Divder(MyApplication.getContext(), linearLayout);
                    Text_custom text8 = null;
                    String print_name8 = map.get("columnTitle");
                    String json8 = map.get("columnName");
                    String require8 = map.get("required");
                    boolean iframk8;
                    if(require8!=null){
                        if(require8.equals("1")){
                            iframk8 = true;
                        }else{
                            iframk8 = false;
                        }
                    }else{
                        iframk8 = false;
                    }
                    String string8 = valueOf(columnInfos.get(json8));
                    // Only a missing value is blanked here; a stored JSON null reaches the widget
                    // as the text "null".
                    if (string8 == null) {
                        string8 = "";
                    }
                    text8 = new Text_custom(Company_service_info.this, linearLayout, print_name8, string8,
                            -1, false, true, json8, readonly.equals("1"), true, iframk8, "#333333");
                    textType.put(json8, text8);
                    text8.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String json, String content) {
                            columnInfos.put(json, content);
                        }
                    });
                    item++;
                    break;
                case 9:
                    // The counter is raised before the widget is built, but only the dropdown case
                    // reads it.
                    item++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_namet = map.get("columnTitle");
                    String jsont = map.get("columnName");
                    String extraData = map.get("extraData");
                    String requiret = map.get("required");
                    boolean iframkt;
                    if(requiret!=null){
                        if(requiret.equals("1"))
                            iframkt=true;
                        else
                            iframkt = false;
                    }else{
                        iframkt = false;
                    }
                    // Star count from extraData: type 1 becomes 3 and type 2 becomes 5, any other
                    // number is passed on unchanged, and a missing or empty type gives 0.
                    Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                    int types = 0;
                    if (xingxing == null || xingxing.type == null || xingxing.type.equals("")) {
                        types = 0;
                    } else {
                        int parsedType = Integer.parseInt(xingxing.type);
                        types = parsedType == 1 ? 3 : parsedType == 2 ? 5 : parsedType;
                    }
                    // A missing or empty value counts as 0 stars. Any other value must be an
                    // integer string, or parseInt throws.
                    String tappes = valueOf(columnInfos.get(jsont));
                    if (tappes == null || tappes.equals("")) {
                        tappes = "0";
                    }
                    int tappesint = Integer.parseInt(tappes);
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, print_namet, jsont, "", readonly.equals("1"), tappesint, types, getLayoutInflater(), iframkt, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String json, int tappesint) {
                            columnInfos.put(json, tappesint + "");
                        }
                    });
                    break;
                case 10:
                    item++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_names = map.get("columnTitle");
                    String jsons = map.get("columnName");
                    String requires = map.get("required");
                    boolean iframks = false;
                    if (requires != null && requires.equals("1") && requires.equals("1")) {
                        iframks = true;
                    } else {
                        iframks = false;
                    }
                    String object = valueOf(columnInfos.get(jsons));
                    boolean is_tap = false;
                    // The stored value is parsed as a WorkCode; is_tap is true only when it parses
                    // and its vrycode is present.
                    WorkCode workCode = JsonUtil.parser(object, WorkCode.class);
                    if(workCode!=null){
                        String code = workCode.code;
                        if(workCode.vrycode==null){
                            is_tap = false;
                        }else{
                            is_tap = true;
                        }
                    }else{
                        is_tap = false;
                    }

                    Code code1 = new Code(Company_service_info.this, linearLayout, print_names, jsons, readonly.equals("1"), "", is_tap, iframks, "#333333");
                    codes.put(jsons, code1);
                    code1.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String json, String content) {
                            columnInfos.put(json, content);
                        }
                    });
                    break;
                case 11:
                    item++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_nameportn = map.get("columnTitle");
                    String json88 = map.get("columnName");
                    // Builds the ID list from stored objects holding uniqueNumber and remarks.
                    // Entries get messageType 2 when the field is editable and 1 otherwise.
                    List<NineBitIDMess> mList = new ArrayList<>();
                    try {
                        // A missing value makes this throw NullPointerException, which is caught,
                        // so the list simply starts empty.
                        JSONArray array = new JSONArray(JsonUtil.objectToString(columnInfos.get(json88)));
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            JSONObject object1 = new JSONObject(array.get(i1).toString());
                            String uniqueNumber = object1.getString("uniqueNumber");
                            String remarks = object1.getString("remarks");
                            NineBitIDMess nineBitIDMess = new NineBitIDMess();
                            nineBitIDMess.id = uniqueNumber;
                            nineBitIDMess.messge = remarks;
                            if (readonly.equals("1")) {
                                nineBitIDMess.messageType = 2;
                            } else {
                                nineBitIDMess.messageType = 1;
                            }
                            mList.add(nineBitIDMess);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    // Editable fields get one extra entry with messageType 3 at the end of the
                    // list.
                    if (readonly.equals("1")) {
                        NineBitIDMess nineBitIDMess = new NineBitIDMess();
                        nineBitIDMess.messageType = 3;
                        mList.add(nineBitIDMess);
                    }
                    // Later changes arrive as request 90 results and reach this widget through
                    // nintid.
                    UniqueNumberItem confirmedTraineeDataItem = new UniqueNumberItem(Company_service_info.this, linearLayout, print_nameportn, mList,
                            getLayoutInflater(), name,cId,json88);
                    nintid.put(json88, confirmedTraineeDataItem);
                    break;
                case 12:
                    item++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_namep = map.get("columnTitle");
                    String jsonp = map.get("columnName");
                    boolean ifframkp;
                    String requrep = map.get("required");
                    if (requrep != null && requrep.equals("1")) {
                        if (requrep.equals("1")) ;
                        ifframkp = true;
                    } else {
                        ifframkp = false;
                    }
                    String textkey = "";
                    // Inverts the options object so that each label maps to its id.
                    Map<String, String> map2 = new LinkedHashMap<>();
                    String advancedlist = map.get("options");
                    if (advancedlist != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(advancedlist);
                            Iterator iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                String value = jsonObject.get(key).toString();
                                map2.put(value, key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        advancedlist = "";
                    }
                    // The stored value is a JSON array of selected ids; a missing value gives an
                    // empty string, which makes the JSONArray parse fail and leaves the text
                    // empty.
                    String valuess = JsonUtil.objectToString(columnInfos.get(jsonp));
                    if (valuess == null) valuess = "";
                    try {
                        StringBuffer stringBuffersn = new StringBuffer();
                        JSONArray jsonArray = new JSONArray(valuess);
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            // Joins the labels of the selected ids in stored order, one per line.
                            // For example, options {"a":"Red","b":"Blue"} with stored ["b","a"]
                            // gives "Blue\nRed".
                            for (String label : map2.keySet()) {
                                if (map2.get(label).equals(jsonArray.get(i1).toString())) {
                                    if (i1 == jsonArray.length() - 1) {
                                        stringBuffersn.append(label);
                                    } else {
                                        stringBuffersn.append(label);
                                        stringBuffersn.append("\n");
                                    }
                                }
                            }
                        }
                        textkey = stringBuffersn.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Receives the joined labels, the raw options and the id list. A new selection
                    // comes back as request 70.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(Company_service_info.this, linearLayout, print_namep,
                            ifframkp, "#333333", getLayoutInflater(), readonly.equals("1"), textkey, jsonp, null, advancedlist, JsonUtil.parserToList(valuess), "contac");
                    advancedCheckboxMap.put(jsonp, advancedCheckbox);
                    break;
                case 13:
                    item++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_namec = map.get("columnTitle");
                    String jsonc = map.get("columnName");
                    String requirecs = map.get("required");
                    boolean ifframkc;
                    if (requirecs != null && requirecs.equals("1")) {
                        if (requirecs.equals("1")) {
                            ifframkc = true;
                        } else {
                            ifframkc = false;
                        }
                    } else {
                        ifframkc = false;
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    // The stored value is an array of level objects; an empty array clears the raw
                    // string passed to the widget.
                    String strings = JsonUtil.objectToString(columnInfos.get(jsonc));
                    if (strings != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(strings);
                            if (jsonArray.length() == 0) {
                                strings = "";
                            }
                            // Joins the "opt" of each level with dashes, so
                            // [{"opt":"X"},{"opt":"Y"}] becomes "X-Y".
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(i1).toString());
                                String opt = jsonObject.get("opt").toString();
                                stringBuffer.append(opt);
                                if (i1 != jsonArray.length() - 1) {
                                    stringBuffer.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String cascadeOptions = map.get("options");
                    // A new cascade choice comes back as request 150 keyed by this column name.
                    Cascade cascade = new Cascade(Company_service_info.this, linearLayout, strings,
                            "#333333", getLayoutInflater(), null, readonly.equals("1"), ifframkc, print_namec, cascadeOptions, stringBuffer.toString(), strings, jsonc, "");
                    cascadeMap.put(jsonc, cascade);
                    break;
                case 14:
                    new Divder(MyApplication.getContext(), linearLayout);
                    String print_nameaa = map.get("columnTitle");
                    String jsonaa = map.get("columnName");
                    List<WorkFIle> workFIles = new ArrayList<>();
                    WorkFIle workFIle = null;
                    String data = JsonUtil.objectToString(columnInfos.get(jsonaa));
                    Address_custom address_custom = null;
                    // A value with no "files" entry goes to the widget as its raw serialized form.
                    if (!data.contains("files")) {
                        address_custom = new Address_custom(Company_service_info.this, linearLayout, print_nameaa,
                                "展开", jsonaa, readonly.equals("1"), 1, getLayoutInflater(), data, true, "#333333");
                    } else {
                        if (data != null) {
                            try {
                                // Otherwise the files array is read into WorkFIle objects and
                                // written back out as a plain JSON list for the widget.
                                JSONObject jsonObject = new JSONObject(JsonUtil.objectToString(columnInfos.get(jsonaa)));
                                Object s = jsonObject.get("files");
                                JSONArray array = new JSONArray(s.toString());
                                workFIles = new ArrayList<>();
                                for (int ix = 0; ix < array.length(); ix++) {
                                    workFIle = JsonUtil.parser(array.get(ix).toString(), WorkFIle.class);
                                    workFIles.add(workFIle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        address_custom = new Address_custom(Company_service_info.this, linearLayout, print_nameaa,
                                "展开", jsonaa, readonly.equals("1"), 1, getLayoutInflater(), JsonUtil.objectToString(workFIles), true, "#333333");
                    }
                    // Attachment changes come back as request 200 and are found through this map.
                    address_customHashMap.put(jsonaa, address_custom);
                    item++;
                    break;
            }
        }

    }

    /**
     * Formats with a new yyyy-MM-dd formatter on each call, using the default locale.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Sets the avatar text and background. The first two characters of the name's MD5 are read as
     * hex, giving 0 to 255, and reduced modulo the 4 colors. For example "a7" is 167, and 167 % 4
     * = 3 selects colors[3]. Names longer than two characters show only their last two, so "Acme
     * Ltd" shows "td".
     */
    private void setImage(String s) {

        String value = DES.md5(s).substring(0, 2);
        int index = Integer.parseInt(value, 16) % colors.length;

        if (s.length() > 2) {
            String lastTwo = s.substring(s.length() - 2, s.length());
            textimage.setText(lastTwo);
            textimage.setBackgroundResource(colors[index]);
        } else {
            textimage.setBackgroundResource(colors[index]);
            textimage.setText(s);
        }
    }

    /**
     * The back view closes the screen. The edit view submits the form when isRead is true and
     * shows a no-permission toast otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_yingyong) {
            Utils.finish(Company_service_info.this);
        } else if (v.getId() == R.id.bianji) {
            if (isRead) {
                // The dialog must exist before setINfo runs, because setINfo and the handler
                // messages write into its views.
                tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                setINfo();
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.ninmeiyoubianjiquanxian));
            }
        }
    }

    /**
     * Checks required fields in template order and stops at the first one that is empty, showing
     * its title in the dialog. If none is empty, it posts columnInfos on a worker thread and
     * reports through messages 9, 11 or 12.
     */
    public void setINfo() {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String require = map.get("required");
            String key = map.get("columnName");
            String printname = map.get("columnTitle");
            String type = map.get("columnType");
            if (require != null && require.equals("1")) {
                if (type.equals("高级复选框")) {
                    String value = valueOf(columnInfos.get(key));

                    // For an advanced checkbox, null, empty, "[]" and "[0]" all count as missing.
                    if (value == null || value.equals("")||value.equals("[]")||value.equals("[0]")) {
                        digimage.setVisibility(View.VISIBLE);
                        digpro.setVisibility(View.GONE);
                        t2.setText(MyApplication.getContext().getString(R.string.qingtianxie) + printname);
                        // The failure text stays visible until m_handler message 1 closes the
                        // dialog 1500 ms later.
                        m_handler.sendEmptyMessageDelayed(1, 1500);
                        return;
                    }
                } else {
                    String values = valueOf(columnInfos.get(key));
                    // For other types, null, empty and the text "null" count as missing; an
                    // unchecked checkbox is stored as "" and so fails this check.
                    if (values == null || values.equals("") || values.equals("null")) {
                        digimage.setVisibility(View.VISIBLE);
                        digpro.setVisibility(View.GONE);
                        t2.setText(MyApplication.getContext().getString(R.string.qingtianxie) + printname);
                        m_handler.sendEmptyMessageDelayed(1, 1500);
                        return;
                    }
                }
            }
        }
        // Serialized on the main thread before the thread starts, so later edits do not change
        // what is sent.
        String json = JsonUtil.objectToString(columnInfos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // The query identifies the company, user, record (cId) and agent, with a fixed
                // pass phrase constant; the body is the serialized columnInfos.
                String urls = APIddress.GONGDAN + APIddress.SETCOMPANYINFO
                        + "vendor_id=" + LoginMessage.getInstance().companyid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name="
                        + LoginMessage.getInstance().username + "&common_id="
                        + cId + "&support_id=" + LoginMessage.getInstance().uid
                        + "&user_type=ccUserId";
                String str = RequsetManagerApp.getInstance().post(urls, json);
                // An empty reply and an unparsable reply both lead to message 9, the generic
                // network failure.
                if (str.equals("")) {
                    handler.sendEmptyMessage(9);

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Code 0 leads to message 11, which shows success and rebuilds the form.
                        // Any other code leads to message 12, which carries the server's "message"
                        // text.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            handler.sendEmptyMessage(11);
                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("string", jsonObject.get("message").toString());
                            message.what = 12;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(9);
                    }
                }

            }
        }).start();
    }

    /**
     * The dialog currently shown; tintDialog replaces it, and the handlers dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Opens a progress dialog and binds its text, icon and progress bar to t2, digimage and
     * digpro, which setINfo and the handler later use to show the outcome.
     */
    private void tintDialog(String tint) {
        View v = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this).setView(v).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        // For example, a screen 1080 pixels wide gives 1080 × 0.53 = 572.4, truncated to 572.
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p);
        // The dialog cannot be closed by touch or back, so only handler messages 1 and 10 close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = (TextView) v.findViewById(R.id.text2);
        digimage = (ImageView) v.findViewById(R.id.imageto);
        digpro = (ProgressBar) v.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(tint);

    }

    /**
     * Applies selections returned by other screens, matching them to widgets by column name.
     * Request 80 is dropdowns, 90 is nine-digit IDs, 70 is advanced checkboxes, 150 is cascades
     * and 200 is attachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String mjson = data.getStringExtra("Unique");
            // Stores the chosen option id and shows its name; the "Unique" extra must match a
            // dropdown column, or the map lookup returns null.
            columnInfos.put(mjson, id);
            xialaliebiaos.get(mjson).setText(name);
        } else if (requestCode == 90 && resultCode == RESULT_OK) {
            String uniqueNumbername = data.getStringExtra("uniqueNumbername");
            int type = data.getIntExtra("type", 0);
            // Type 3 adds a new ID entry in the displayed state (messageType 2). Type 2 edits the
            // entry at "position", which defaults to 0.
            if (type == 3) {

                NineBitIDMess nineBitIDMess = new NineBitIDMess();
                nineBitIDMess.messageType = 2;
                nineBitIDMess.id = data.getStringExtra("id");
                nineBitIDMess.messge = data.getStringExtra("remarks");
                nintid.get(uniqueNumbername).setlist(nineBitIDMess);
            } else if (type == 2) {
                int position = data.getIntExtra("position", 0);
                nintid.get(uniqueNumbername).setinfo(data.getStringExtra("id"), data.getStringExtra("remarks"), position);
            }

        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            // Stores the id list itself, not a string, which is why setINfo checks advanced
            // checkboxes against "[]" and "[0]".
            columnInfos.put(advancedname, result);
            advancedCheckboxMap.get(advancedname).setTextname(string, result);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            SerializableList js = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String string = data.getStringExtra("string");
            Cascade adecascade = this.cascadeMap.get(name);
            adecascade.setTextView(string);
            // The widget keeps the serialized id map, while columnInfos keeps the map object.
            String ids = JsonUtil.objectToString(js.getMap());
            adecascade.setString(ids);
            columnInfos.put(name, js.getMap());

        } else if (requestCode == 200 && data != null) {
            List<WorkFIle> workFIleList = (List<WorkFIle>) data.getSerializableExtra("info");
            String names = data.getStringExtra("name");
            columnInfos.put(names, workFIleList);
            Address_custom address_custom = address_customHashMap.get(names);
            address_custom.setformlayout(JsonUtil.objectToString(workFIleList));
        }
    }


    /**
     * Removes the activity from the collector registered in onCreate and drops the shared toast
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(Company_service_info.this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    /**
     * 隐藏键盘以及失去焦点
     *
     * @param context
     * @param view
     * @return
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns true only when the keyboard was actually hidden; it returns false when no input
        // manager is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * On a touch down outside the focused text field the keyboard is hidden, and the touch is
     * consumed only if hiding succeeded.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideInput(v, event)) { //判断用户点击的是否是输入框以外的区域
                if (hideInputMethod(Company_service_info.this, v)) {   //收起键盘
                    return true;      //消费掉点击事件
                }
            }
        }
        return super.dispatchTouchEvent(event);//没有焦点不隐藏
    }

    /**
     * 通过获取的焦点控件是否为EditText来判断是否是输入框，
     * 继而判断point点击位置在不在输入框的范围内
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when the focused view is not an EditText. Otherwise it returns true when
        // the touch lies outside the field's window bounds.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);      //得到输入框在屏幕中上下左右的位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds test uses strict comparisons, so a touch exactly on an edge counts as
            // outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);  //点击位置如果是EditText的区域，忽略它，不收起键盘。
        }
        return false;
    }


    /**
     * Unlike String.valueOf, which turns null into the text "null", this keeps null as null, so
     * callers can tell a missing key from a stored JSON null.
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }


}
