/*
 * Shows and edits the customer part of a work order: a chosen template, a company form and a
 * contact form, whose rows are built at run time from field definitions returned by the server.
 * Loading runs as a chain of worker threads: getcustomerlist, then getCustomTemp (which falls back
 * to a local database copy when its request fails), then getCompanyTemp and customeritem for the
 * definitions, then getComppromoren and initcompcostom for the saved values. Each step posts a
 * code to one of two main-thread Handlers, and codes 3 and 4 on m_handler rebuild the forms
 * through createLayout2 and createLayout3. Built widgets are registered in per-type maps keyed by
 * column name, so scrolling, required-field marking, text setters and onActivityResult can find
 * them later. Widget callbacks and picker results write edited values into companymap and
 * contactermap; getinfo serialises these with the template, company and contact ids, and
 * comrequired and conrequired list required columns that are still empty.
 */
package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Company_asstes_adapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.company.Corporateservice2;
import com.example.administrator.bangya.company.NnwWorkcontacts;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.GeograPost;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.workorder.CustomerTemp;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.my.Companyid;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * 工单的布局的一部分(客户信息)
 */
public class WorkOrderCompany extends Fragment implements View.OnClickListener {
    /**
     * customtemp, corporate and contatcs are the rows that open the template, company and contact
     * pickers through onClick. gocustomtemp is shown by m_handler message 7 only while
     * customerlist has at least one entry.
     */
    private View corporate, contatcs, gocustomtemp, customtemp;
    /**
     * corporatelayout and contatcslayout are emptied and refilled by createLayout2 and
     * createLayout3 on every rebuild. goScr also adds corporatelayout's height to the top of a
     * contact row when scrolling to it. ll_map is taken from the popup layout in initMap.
     */
    private LinearLayout corporatelayout, contatcslayout, ll_map;
    /**
     * Header texts for the chosen template, company and contact. m_handler message 2 fills all
     * three from tempname, companyname and contactsname, and picker results overwrite the last
     * two.
     */
    private TextView customtempname, corporatename, contatcsname;
    public List<Map<String, String>> list = new ArrayList<>();

    /**
     * Root view inflated in onCreateView. initview looks up every child through it, so it has to
     * be assigned before initview runs.
     */
    private View view;//视图
    /**
     * activity and fragment are captured in onCreateView and handed to the field widgets built by
     * createLayout2 and createLayout3; both stay null until then.
     */
    private Activity activity;
    private Fragment fragment;

    /**
     * Starts false. Until setread(true) is called, every row is built read-only, the template row
     * ignores taps, and the company and contact rows only show a toast.
     */
    private boolean isRead;//条目的值能否修改
    /**
     * Made visible whenever a new company, contact or template is chosen. m_handler messages 3, 4,
     * 5 and 6 hide it again, after a rebuild or after a failure.
     */
    private ProgressBar companyprogress;

    /**
     * setScrollview and goScr call smoothScrollTo on it to bring a field row into view.
     */
    private NestedScrollView scrollview;//为了滑动到指定的位置加上的
    /**
     * The activity's inflater. onCreateView sets it before initview, because initview inflates the
     * call layout with it; the checkbox, star, advanced checkbox and cascade rows receive it too.
     */
    private LayoutInflater m_layoutinflater;

    /**
     * Header rows whose visibility m_handler message 7 sets from iscompany, iscor and the login
     * pattern.
     */
    private View lianxirenlay, companynamelay;
    /**
     * Pulling to refresh empties both value maps and restarts the whole load chain from
     * getcustomerlist. Handler messages 4 and 5 stop the spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * While iscompany is true, this receives the companyName column's title instead of an input
     * row being built. conrealNameText does the same for the conrealName column while iscor is
     * true.
     */
    private TextView companynameText;//标题
    private TextView conrealNameText;

    /**
     * Asset table under the customer fields. It is laid out vertically with nested scrolling off,
     * so it moves with the NestedScrollView. company_asstes_adapter shows soalist and is refreshed
     * by m_handler message 9.
     */
    private RecyclerView recyclerView;

    private Company_asstes_adapter company_asstes_adapter;

    /**
     * Both ids count as unset when null, "" or "0" in getCompCon, customeritem and getCustomTemp.
     * getinfo rewrites a contact id of "0" to null before saving. The contact branch of onClick
     * parses companyid as an int, so it must be numeric there.
     */
    private String contactsid = "";//联系人的id
    private String companyid = "";//公司的id
    /**
     * Display names. They are filled from the customer info response or its cached copy, from
     * picker results, and (contactsname) by getconlist. Message 9 passes them to the asset
     * adapter.
     */
    private String companyname;//公司名字
    private String contactsname;//联系人的名字

    /**
     * The worker in getcustomerlist replaces this list as a whole. It is handed to the
     * CustomerTemp picker as a Serializable extra, and its size decides whether gocustomtemp is
     * shown.
     */
    public List<WorkOrderMObanlist> customerlist = new ArrayList<>();//客户模板列表

    /**
     * tempid is sent as check_option in getCompanyTemp and written by getinfo as
     * customTemplateIdForclick, where a null becomes "". It is set from the customer info or from
     * the template picker result.
     */
    private String tempid;//客户模板的id
    private String tempname;//客户模板的名字
    /**
     * Work order id taken from the "id" argument in onViewCreated. It goes into the request URLs,
     * the cache key tid + "xinxi" and the call helper. onViewCreated runs right after onCreateView
     * returns, so the id is set before the queued handler message that starts getCustomTemp can be
     * handled.
     */
    private int tid;//工单id

    /**
     * Field definitions rebuilt by customeritem: one map per column, holding its JSON keys (such
     * as columnName, columnTitle, columnType, required, options and extraData) as strings. Their
     * isHide and readOnly entries may be overwritten from the override maps before each rebuild.
     */
    public List<Map<String, String>> companylist = new ArrayList<>();
    public List<Map<String, String>> contacterlist = new ArrayList<>();

    /**
     * Current field values keyed by columnName. Rows read them when built, and widget callbacks
     * and picker results write them. initcompcostom swaps in a new map object parsed from the
     * server, and getinfo adds companyId and contactId before serialising. Values may be strings,
     * lists or whatever the JSON parser produced.
     */
    public Map<String, Object> companymap = new LinkedHashMap<>();
    public Map<String, Object> contactermap = new LinkedHashMap<>();

    /**
     * Widget registries, one per widget type for each side, keyed by columnName; a rebuild puts
     * the newest widget under the same key. Scrolling, required marking, setters and
     * onActivityResult look rows up here. Hidden columns are never registered, because their
     * branch breaks before the widget is built.
     */
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<>();
    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<>();

    private Map<String, Text_custom> comwenbenmap = new HashMap<>();
    private Map<String, Text_custom> conwenbenmap = new HashMap<>();

    private Map<String, Checkbox> comCheckboxMap = new HashMap<>();
    private Map<String, Checkbox> conCheckboxMap = new HashMap<>();

    private Map<String, DateSelected> companydates = new HashMap<>();
    private Map<String, DateSelected> contacdates = new HashMap<>();

    private Map<String, WuXingCustom> comWuXingCustomMap = new HashMap<>();
    private Map<String, WuXingCustom> conWuXingCustomMap = new HashMap<>();

    /**
     * The only phone rows registered here are those of the 文本(电话类型) type. Text rows whose column
     * name contains "phone" or "mobile" also become Phone_Call widgets, but they are kept in no
     * map.
     */
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();

    private Map<String, Cascade> contaccascadeMap = new HashMap<>();
    private Map<String, Cascade> companycascadeMap = new HashMap<>();

    private Map<String, AdvancedCheckbox> companyCheckboxMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> contacCheckboxMap = new HashMap<>();
    private Map<String, GeograPost> geograPostMap = new HashMap<>();
    private View viewpop;
    private PopupWindow mappop = null;

    /**
     * Read from the stored preferences in onCreateView. When secretStatus is "1" and this is
     * false, tapping a phone row built from a text column shows a permission toast instead of
     * calling.
     */
    private boolean hasAuthority;//是否有拨打电话的权限
    /**
     * Both start true and are set false once getCustomTemp finds a saved company or contact id
     * other than "" and "0". False hides the matching header row, stops onClick from opening that
     * picker, and makes the name column build as a normal row instead of a title.
     */
    private boolean iscompany = true;//能否编辑公司参数
    private boolean iscor = true;//能否编辑联系人参数
    /**
     * While this is false, choosing a company through setCompanyid or request code 2 also clears
     * the selected contact and its values.
     */
    private boolean isweixuze = false;//是否是微选择模式

    /**
     * Sent as template_id by getCompanyTemp. It stays "" until setticketTemplateId is called, so
     * it must be set before that request starts to take effect.
     */
    private String ticketTemplateId = "";

    //公司的页面的条目
    Map<String, String> company = new HashMap<>();
    /**
     * Hide and read-only overrides for company and contact columns. Each key is matched against
     * any value of a definition map, and its value is copied into isHide or readOnly.
     * setcompanylay and setCustomlay keep the maps passed in, and m_handler messages 3 and 4
     * reapply them before each rebuild.
     */
    Map<String, String> companyon = new HashMap<>();
    //联系人条目
    Map<String, String> contacter = new HashMap<>();
    Map<String, String> contacteron = new HashMap<>();
    /**
     * LocationMap rows built for the 多行文本(19) column type. Request code 61 finds the row here by
     * the returned locationname.
     */
    private Map<String, LocationMap> companylocationMapMap = new HashMap<>();
    /**
     * Built in initview from the inflated call layout. Phone row callbacks pass it the work order
     * id to place a call.
     */
    CallBack_SystemCall callBack_systemCall;
    private View views;

    /**
     * All date rows share one picker. A row's callback stores its column name in timetags and its
     * side in laiyuan, and onTimeSelect uses both to write the chosen day back.
     */
    private TimePickerView pvTime;//选择年月日
    /**
     * Per-user database initialised in onCreateView. getCustomTemp reads and writes the cached
     * customer info through it.
     */
    private DatabaseManger databaseManger;//数据库
    private String timetags;//选择到那个日期Id
    private String laiyuan;//来源

    /**
     * getComStatementofassets clears and refills this list on a worker thread. The adapter was
     * created over this same list, and m_handler message 9 refreshes it.
     */
    private List<Company_soalist> soalist = new ArrayList<>();
    /**
     * customer_edit combines the Role_authority flags with the customer's role data or the
     * picker's is_* extras, and it must be true for any row to be editable. customer_edit_moban is
     * only ever set to false, by getCompanyTemp; while it stays true, picking a company or contact
     * recomputes customer_edit.
     */
    private boolean customer_edit = true;//客户修改
    private boolean customer_edit_moban = true;//客户模板修改


    /**
     * 创建带工单id的实例
     *
     * @param i 工单id
     * @return
     */
    public static WorkOrderCompany newInstance(int i) {
        // The id travels in the arguments Bundle under "id", which Android keeps when it recreates
        // the fragment; onViewCreated reads it back.
        WorkOrderCompany fragment = new WorkOrderCompany();

        Bundle args = new Bundle();
        args.putInt("id", i);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Requires creation through newInstance: without arguments, getArguments() returns null and
     * reading the id throws.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //拿到从上一个页面传过来的值
        tid = getArguments().getInt("id");
    }

    /**
     * Order matters here. Preferences go into LoginMessage first because later steps read its
     * pattern and username, and the database is opened for that username. The inflater and
     * hasAuthority are set before initview uses them, and the template list is requested last,
     * once the views its handler messages touch exist.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_work_order_company, container, false);

        // Registered here and unregistered in onDestroy. A second onCreateView without an
        // onDestroy in between finds this instance registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获得用户的信息
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The login data is written into the shared LoginMessage singleton on every view creation,
        // and a missing preference yields "". Pattern "1" selects the contact-only layout
        // throughout. getCustomTemp reads the saved company only when pattern is "0".
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");
        LoginMessage.getInstance().pattern = sharedPreferences.getString("pattern", "");
        LoginMessage.getInstance().secretStatus = sharedPreferences.getString("secretStatus", "");

        fragment = this;
        DatabaseManger.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        databaseManger = DatabaseManger.getInstance();
        m_layoutinflater = getActivity().getLayoutInflater();
        hasAuthority = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("hasAuthority", false);
        activity = getActivity();
        // initview must come before initMap and getcustomerlist, because it sets up the
        // inflater-dependent views and the swipe layout that the handler messages started by
        // getcustomerlist use.
        initview();
        initMap();
        getcustomerlist();//获取客户模板列表

        return view;
    }

    /**
     * Looks up the header, layout and progress views, makes this fragment the click listener of
     * the three picker rows, and wires pull-to-refresh. It also builds the date picker, the call
     * helper and the asset list, and depends on view and m_layoutinflater being set.
     */
    private void initview() {
        companynameText = view.findViewById(R.id.companyname);
        conrealNameText = view.findViewById(R.id.conrealName);
        scrollview = view.findViewById(R.id.scrollview);
        gocustomtemp = view.findViewById(R.id.gocustomtemp);

        corporatelayout = view.findViewById(R.id.corporatelayout);
        contatcslayout = view.findViewById(R.id.contatcslayout);

        customtempname = view.findViewById(R.id.customtempname);
        corporatename = view.findViewById(R.id.corporatename);
        contatcsname = view.findViewById(R.id.contatcsname);

        customtemp = view.findViewById(R.id.customtemp);
        customtemp.setOnClickListener(this);
        corporate = view.findViewById(R.id.corporate);
        corporate.setOnClickListener(this);
        contatcs = view.findViewById(R.id.contatcs);
        contatcs.setOnClickListener(this);

        companynamelay = view.findViewById(R.id.companynamelay);
        lianxirenlay = view.findViewById(R.id.lianxirenlay);

        companyprogress = view.findViewById(R.id.companyprogress);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the rebuild uses only values fetched again. If those
                // requests fail, the forms keep their old rows until the next rebuild.
                companymap.clear();
                contactermap.clear();
                getcustomerlist();
            }
        });

        // Must run before any date row exists, since date row callbacks call pvTime.show().
        initTimePicker();

        //拨打电话回调
        views = m_layoutinflater.inflate(R.layout.calljiemian, null);
        // The call layout is inflated without a parent and handed to the helper together with the
        // fragment's root view and the authority flag.
        callBack_systemCall = new CallBack_SystemCall(views, hasAuthority, getActivity(), view);

        //公司的资产表
        recyclerView = view.findViewById(R.id.customer_asset_statement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The adapter is created over soalist itself, so new assets appear by filling soalist and
        // calling ref on message 9.
        company_asstes_adapter = new Company_asstes_adapter(getActivity(), soalist, false, false);
        recyclerView.setAdapter(company_asstes_adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 地图的
     */
    private void initMap() {

        // Creates the popup window with the application context and inflates its content layout
        // without a parent.
        mappop = new PopupWindow(MyApplication.getContext());
        viewpop = m_layoutinflater.inflate(R.layout.map_popupwindows, null);
        ll_map = viewpop.findViewById(R.id.ll_map);

    }

    /**
     * 判断公司和联系人的选择情况
     * 1.已选公司,未选联系人(并滑动到联系人处)
     * 2.已选联系人
     * 3.未选
     *
     * @return
     */
    public int getCompCon(int position) {
        // Pattern "1" looks only at the contact: 3 without one, 2 with one. Otherwise the company
        // is checked first. For example, companyid "15" with contactsid "0" scrolls toward the
        // contact form and returns 1; with a contact set it returns 2.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            if (contactsid == null || contactsid.equals("") || contactsid.equals("0")) {
                return 3;
            } else {
                return 2;
            }

        } else {
            if (companyid == null || companyid.equals("") || companyid.equals("0")) {
                return 3;
            } else {
                if (contactsid == null || contactsid.equals("") || contactsid.equals("0")) {
                    // Scrolls as if to a row at top 100 of the contact form. With position 1500
                    // and a company form 800 high, goScr scrolls to 100 + 800 - 150 = 750.
                    goScr(100, position, corporatelayout.getHeight());
                    return 1;
                } else {
                    return 2;
                }
            }
        }
    }

    /**
     * 公司中未填写的
     *
     * @return
     */
    public List<String> comrequired() {
        // A definition is checked only when its required value is "1" and it either has no isHide
        // key or an isHide other than "0". Once the required key is present, its value must not be
        // null. Each missing column adds its columnName to the returned list, in definition order.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < companylist.size(); i++) {
            Map<String, String> map = companylist.get(i);
            if (map.containsKey("required")) {
                String required = map.get("required");
                if (required.equals("1")) {
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (!isHide.equals("0")) {
                            String columnType = map.get("columnType");
                            // For 支付, the stored value is serialised back to JSON and parsed as
                            // WorkPlay. It counts as filled only when that JSON is non-empty and
                            // its money parses to a number above zero. For example, "12.5" passes,
                            // while "0" or "abc" marks the column missing.
                            if (columnType.equals("支付")) {
                                //支付
                                WorkPlay workPlay = new WorkPlay();
                                Object o = companymap.get(map.get("columnName"));
                                String s = JsonUtil.objectToString(o);
                                if (s != null && !s.equals("null") && !s.equals("\"\"") && !s.equals("")) {
                                    workPlay = JsonUtil.parser(s, WorkPlay.class);

                                    double v = 0;

                                    try {
                                        v = Double.parseDouble(workPlay.money);
                                    } catch (Exception e) {
                                        strings.add(map.get("columnName"));
                                    }

                                    if (v <= 0) {
                                        strings.add(map.get("columnName"));
                                    }


                                } else {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("复选框")) {
                                // A checkbox counts as empty when its value is "0", "" or the empty
                                // list "[]".
                                String valueOf = valueOf(companymap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("0") || valueOf.equals("") || valueOf.equals("[]")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("下拉列表")) {
                                // 下拉列表 treats "0" as unselected, in addition to null, "" and "[]".
                                String valueOf = valueOf(companymap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.equals("[]") || valueOf.equals("0")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("验证码")) {
                                // 验证码 counts as unfilled when null, "", or when the text contains
                                // "{", so a stored JSON object does not pass.
                                String valueOf = valueOf(companymap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.contains("{")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("级联")) {
                                // 级联 must serialise to a JSON array with at least one element.
                                // "[]", or text that is not an array (the JSONArray constructor
                                // then throws), marks the column missing.
                                String s = JsonUtil.objectToString(companymap.get(map.get("columnName")));
                                try {
                                    JSONArray jsonArray = new JSONArray(s);

                                    if (jsonArray.length() == 0) {
                                        strings.add(map.get("columnName"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    strings.add(map.get("columnName"));
                                }
                            } else {
                                // Any other type is missing only when null, "" or "[]". Unlike
                                // checkboxes and dropdowns, a "0" counts as filled here.
                                String valueOf = valueOf(companymap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                                    strings.add(map.get("columnName"));
                                }
                            }
                        }

                    } else {
                        // Definitions without an isHide key are treated as visible and get the
                        // same per-type tests.
                        String columnType = map.get("columnType");
                        if (columnType.equals("支付")) {
                            //支付
                            WorkPlay workPlay = new WorkPlay();
                            Object o = companymap.get(map.get("columnName"));
                            String s = JsonUtil.objectToString(o);
                            if (s != null && !s.equals("null") && !s.equals("\"\"") && !s.equals("")) {
                                workPlay = JsonUtil.parser(s, WorkPlay.class);

                                double v = 0;

                                try {
                                    v = Double.parseDouble(workPlay.money);
                                } catch (Exception e) {
                                    strings.add(map.get("columnName"));
                                }

                                if (v <= 0) {
                                    strings.add(map.get("columnName"));
                                }


                            } else {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("复选框")) {
                            String valueOf = valueOf(companymap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("0") || valueOf.equals("") || valueOf.equals("[]")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("下拉列表")) {
                            String valueOf = valueOf(companymap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.equals("[]") || valueOf.equals("0")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("验证码")) {
                            String valueOf = valueOf(companymap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.contains("{")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("级联")) {
                            String s = JsonUtil.objectToString(companymap.get(map.get("columnName")));
                            try {
                                JSONArray jsonArray = new JSONArray(s);

                                if (jsonArray.length() == 0) {
                                    strings.add(map.get("columnName"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                strings.add(map.get("columnName"));
                            }
                        } else {
                            String valueOf = valueOf(companymap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                                strings.add(map.get("columnName"));
                            }
                        }
                    }
                }
            }
        }
        return strings;
    }


    /**
     * 联系人中未填写的
     *
     * @return
     */
    public List<String> conrequired() {
        // Same rules and order as comrequired, applied to contacterlist against contactermap.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < contacterlist.size(); i++) {
            Map<String, String> map = contacterlist.get(i);
            if (map.containsKey("required")) {
                String required = map.get("required");
                if (required.equals("1")) {
                    if (map.containsKey("isHide")) {
                        String isHide = map.get("isHide");
                        if (!isHide.equals("0")) {
                            String columnType = map.get("columnType");
                            if (columnType.equals("支付")) {
                                //支付
                                WorkPlay workPlay = new WorkPlay();
                                Object o = contactermap.get(map.get("columnName"));
                                String s = JsonUtil.objectToString(o);
                                if (s != null && !s.equals("null") && !s.equals("\"\"") && !s.equals("")) {
                                    workPlay = JsonUtil.parser(s, WorkPlay.class);

                                    double v = 0;

                                    try {
                                        v = Double.parseDouble(workPlay.money);
                                    } catch (Exception e) {
                                        strings.add(map.get("columnName"));
                                    }

                                    if (v <= 0) {
                                        strings.add(map.get("columnName"));
                                    }


                                } else {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("复选框")) {
                                String valueOf = valueOf(contactermap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("0") || valueOf.equals("") || valueOf.equals("[]")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("下拉列表")) {
                                String valueOf = valueOf(contactermap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.equals("[]") || valueOf.equals("0")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("验证码")) {
                                String valueOf = valueOf(contactermap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.contains("{")) {
                                    strings.add(map.get("columnName"));
                                }
                            } else if (columnType.equals("级联")) {
                                String s = JsonUtil.objectToString(contactermap.get(map.get("columnName")));
                                try {
                                    JSONArray jsonArray = new JSONArray(s);

                                    if (jsonArray.length() == 0) {
                                        strings.add(map.get("columnName"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    strings.add(map.get("columnName"));
                                }
                            } else {
                                String valueOf = valueOf(contactermap.get(map.get("columnName")));
                                if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                                    strings.add(map.get("columnName"));
                                }
                            }
                        }

                    } else {
                        String columnType = map.get("columnType");
                        if (columnType.equals("支付")) {
                            //支付
                            WorkPlay workPlay = new WorkPlay();
                            Object o = contactermap.get(map.get("columnName"));
                            String s = JsonUtil.objectToString(o);
                            if (s != null && !s.equals("null") && !s.equals("\"\"") && !s.equals("")) {
                                workPlay = JsonUtil.parser(s, WorkPlay.class);

                                double v = 0;

                                try {
                                    v = Double.parseDouble(workPlay.money);
                                } catch (Exception e) {
                                    strings.add(map.get("columnName"));
                                }

                                if (v <= 0) {
                                    strings.add(map.get("columnName"));
                                }


                            } else {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("复选框")) {
                            String valueOf = valueOf(contactermap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("0") || valueOf.equals("") || valueOf.equals("[]")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("下拉列表")) {
                            String valueOf = valueOf(contactermap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.equals("[]") || valueOf.equals("0")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("验证码")) {
                            String valueOf = valueOf(contactermap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.contains("{")) {
                                strings.add(map.get("columnName"));
                            }
                        } else if (columnType.equals("级联")) {
                            String s = JsonUtil.objectToString(contactermap.get(map.get("columnName")));
                            try {
                                JSONArray jsonArray = new JSONArray(s);

                                if (jsonArray.length() == 0) {
                                    strings.add(map.get("columnName"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                strings.add(map.get("columnName"));
                            }
                        } else {
                            String valueOf = valueOf(contactermap.get(map.get("columnName")));
                            if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                                strings.add(map.get("columnName"));
                            }
                        }
                    }
                }
            }
        }
        return strings;
    }

    /**
     * String.valueOf(Object) gives the text "null" for null, but this returns a real null, so the
     * callers' null tests catch a missing value.
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }

    /**
     * 为了滑动到公司的指定条目的位置
     *
     * @param i
     * @param tags
     */
    public void setScrollview(int i, String tags) {
        // Tries the company registries in a fixed order (dropdown, text, checkbox, date, stars,
        // advanced checkbox, cascade) and scrolls to the first widget found. An unknown tag, or
        // one belonging to a location row, does nothing.
        Work_xiala work_xiala = companyxialaliebiao.get(tags);
        if (work_xiala != null) {
            int top = work_xiala.getTop();
            System.out.println("高度==" + top);

            // With i under 2000 the view scrolls to 150 above the row. Otherwise the margin is i *
            // 0.132 truncated: i = 2400 gives 316.8, so the scroll target is top - 316.
            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        Text_custom text_custom = comwenbenmap.get(tags);

        if (text_custom != null) {
            int top = text_custom.getTop();
            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        Checkbox checkbox = comCheckboxMap.get(tags);
        if (checkbox != null) {
            int top = checkbox.getTop();

            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        DateSelected dateSelected = companydates.get(tags);
        if (dateSelected != null) {
            int top = dateSelected.getTop();


            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        WuXingCustom wuXingCustom = comWuXingCustomMap.get(tags);
        if (wuXingCustom != null) {
            int top = wuXingCustom.getTop();

            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(tags);
        if (advancedCheckbox != null) {
            int top = advancedCheckbox.getTop();
            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

        Cascade cascade = companycascadeMap.get(tags);
        if (cascade != null) {
            int top = cascade.getTop();
            double d = i;
            double v = d * 0.132;
            int i1 = (int) v;

            if (i < 2000) {
                scrollview.smoothScrollTo(0, top - 150);
            } else {
                scrollview.smoothScrollTo(0, top - i1);
            }
            return;
        }

    }

    /**
     * 设置须填字段
     *
     * @param tags
     */
    public void setComBitian(String tags) {
        // Calls setVis on the first company widget registered under tags, searching in the same
        // order as setScrollview; nothing happens if none is found.
        Work_xiala work_xiala = companyxialaliebiao.get(tags);
        if (work_xiala != null) {
            work_xiala.setVis();
            return;
        }

        Text_custom text_custom = comwenbenmap.get(tags);
        if (text_custom != null) {
            text_custom.setVis();
            return;
        }

        Checkbox checkbox = comCheckboxMap.get(tags);
        if (checkbox != null) {
            checkbox.setVis();
            return;
        }

        DateSelected dateSelected = companydates.get(tags);
        if (dateSelected != null) {
            dateSelected.setVis();
            return;
        }

        WuXingCustom wuXingCustom = comWuXingCustomMap.get(tags);
        if (wuXingCustom != null) {
            wuXingCustom.setVis();
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(tags);
        if (advancedCheckbox != null) {
            advancedCheckbox.setVis();
            return;
        }

        Cascade cascade = companycascadeMap.get(tags);
        if (cascade != null) {
            cascade.setVis();
            return;
        }
    }

    /**
     * Contact version of setScrollview that also searches the phone rows. It delegates to goScr
     * with corporatelayout's current height, which is added to the row's top.
     */
    public void setconScrollview(int i, String tags) {
        Work_xiala work_xiala = contacxialaliebiao.get(tags);

        int height = corporatelayout.getHeight();

        if (work_xiala != null) {
            int top = work_xiala.getTop();
            goScr(top, i, height);
            return;
        }

        Text_custom text_custom = conwenbenmap.get(tags);

        if (text_custom != null) {
            int top = text_custom.getTop();
            goScr(top, i, height);
            return;
        }

        Checkbox checkbox = conCheckboxMap.get(tags);
        if (checkbox != null) {
            int top = checkbox.getTop();
            goScr(top, i, height);
            return;
        }

        DateSelected dateSelected = contacdates.get(tags);
        if (dateSelected != null) {
            int top = dateSelected.getTop();
            goScr(top, i, height);
            return;
        }

        WuXingCustom wuXingCustom = conWuXingCustomMap.get(tags);
        if (wuXingCustom != null) {
            int top = wuXingCustom.getTop();
            goScr(top, i, height);
            return;
        }

        Phone_Call phone_call = phone_callHashMap.get(tags);
        if (phone_call != null) {
            int top = phone_call.getTop();
            goScr(top, i, height);
            return;
        }

        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(tags);
        if (advancedCheckbox != null) {
            int top = advancedCheckbox.getTop();
            goScr(top, i, height);
            return;
        }

        Cascade cascade = contaccascadeMap.get(tags);
        if (cascade != null) {
            int top = cascade.getTop();
            goScr(top, i, height);
            return;
        }

    }

    /**
     * Contact version of setComBitian, also covering the registered phone rows.
     */
    public void setconBitian(String tags) {
        Work_xiala work_xiala = contacxialaliebiao.get(tags);

        int height = corporatelayout.getHeight();

        if (work_xiala != null) {
            work_xiala.setVis();
            return;
        }

        Text_custom text_custom = conwenbenmap.get(tags);

        if (text_custom != null) {
            text_custom.setVis();
            return;
        }

        Checkbox checkbox = conCheckboxMap.get(tags);
        if (checkbox != null) {
            checkbox.setVis();
            return;
        }

        DateSelected dateSelected = contacdates.get(tags);
        if (dateSelected != null) {
            dateSelected.setVis();
            return;
        }

        WuXingCustom wuXingCustom = conWuXingCustomMap.get(tags);
        if (wuXingCustom != null) {
            wuXingCustom.setVis();
            return;
        }

        Phone_Call phone_call = phone_callHashMap.get(tags);
        if (phone_call != null) {
            phone_call.setVis();
            return;
        }

        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(tags);
        if (advancedCheckbox != null) {
            advancedCheckbox.setVis();
            return;
        }

        Cascade cascade = contaccascadeMap.get(tags);
        if (cascade != null) {
            cascade.setVis();
            return;
        }
    }

    /**
     * The target is top + height minus a margin: 150 when i is below 2000, else (int)(i * 0.132).
     * For example, top 300, height 900 and i 2400 give 300 + 900 - 316 = 884.
     */
    public void goScr(int top, int i, int height) {
        double d = i;
        double v = d * 0.132;
        int i1 = (int) v;
        if (i < 2000) {
            scrollview.smoothScrollTo(0, top + height - 150);
        } else {
            scrollview.smoothScrollTo(0, top + height - i1);
        }
    }

    /**
     * 全部的信息的保存
     *
     * @return
     */
    public String getinfo() {
        // Side effects come first: companyId and contactId are written into the value maps, a
        // contact id of "0" becomes null, and a null tempid becomes "". Later calls therefore see
        // the rewritten fields, and the company map always carries companyId, even when it is
        // empty.
        Map<String, Object> map = new HashMap<>();
        companymap.put("companyId", companyid);
        if (contactsid != null && contactsid.equals("0")) {
            contactsid = null;
        }
        contactermap.put("contactId", contactsid);

        if (tempid == null) {
            tempid = "";
        }
        map.put("customTemplateIdForclick", tempid);

        // Pattern "1" sends only contacts; otherwise company and contacts are each added when
        // their id is non-empty. For example, pattern "0", companyid "15" and contactsid "0" yield
        // customTemplateIdForclick plus company, with no contacts key.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            //简易模式
            if (contactsid != null && !contactsid.equals("")) {
                map.put("contacts", contactermap);
            }
        } else {
            //普通模式
            if (companyid != null && !companyid.equals("")) {
                map.put("company", companymap);
            }

            if (contactsid != null && !contactsid.equals("")) {
                map.put("contacts", contactermap);
            }
        }

        return JsonUtil.objectToString(map);
    }

    /**
     * Reloads the customer info and, through it, the field definitions and values, without
     * fetching the template list again.
     */
    public void refresh() {
        getCustomTemp();
    }

    /**
     * 获取客户模板列表
     */
    private void getcustomerlist() {
        // Runs the template-list request on a new thread. Only on success does handler message 5
        // start getCustomTemp; a failed list shows a toast through message 4 and stops the chain,
        // leaving the forms unloaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WorkOrderMObanlist> workCustomerTemplate = new GetNetWork().getWorkCustomerTemplate();

                if (workCustomerTemplate == null) {
                    handler.sendEmptyMessage(4);
                } else {
                    customerlist = workCustomerTemplate;
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    /**
     * 获取公司或者联系人的资产表
     */
    private void getComStatementofassets() {

        // An empty reply posts message 8. A reply with code 0 clears and refills soalist and posts
        // message 9. Any other code, or a JSON error, leaves the list as it was and posts no
        // message.
        System.out.println("获取公司下资产表");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String comstoass = new GetNetWork().getComstoass();

                if (comstoass.equals("")) {
                    m_handler.sendEmptyMessage(8);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(comstoass);

                        // Each element of the data array is parsed on its own into a
                        // Company_soalist and appended in the order received.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            soalist.clear();

                            JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Company_soalist company_soalist = JsonUtil.parser(jsonArray.get(i).toString(), Company_soalist.class);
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
     * 获取客户信息的接口
     */
    public void getCustomTemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Builds the customer-info URL for this work order from the LoginMessage fields
                // and tid. The request and parsing run on this worker thread, and all view updates
                // go through m_handler.
                RequsetManagerApp.getInstance().getPass();
                String urlString = APIddress.GONGDAN + APIddress.GETWORKCOMPANYCETCUST +
                        "vendor_id=" + LoginMessage.getInstance().companyid +
                        "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&user_name=" + LoginMessage.getInstance().username +
                        "&ticket_id=" + tid;

                System.out.println("获取客户信息==" + APIddress.GONGDAN + APIddress.GETWORKCOMPANYCETCUST);

                String str = RequsetManagerApp.getInstance().get(urlString);

                // null, "" and "100" are treated as a failed request, and the copy cached at an
                // earlier success is used instead; for example, tid 42 reads the row keyed
                // "42xinxi".
                if (str == null || str.equals("") || str.equals("100")) {
                    String xinxi = databaseManger.selectworkcostom(tid + "xinxi");
                    if (xinxi != null && !xinxi.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(xinxi);

                            // Both template keys are mandatory. A missing one throws
                            // JSONException, the catch only logs it and no message is posted, so
                            // the progress bar and the forms stay as they are.
                            tempid = jsonObject.getString("customTemplateIdForclick");

                            tempname = jsonObject.getString("customTemplateName");

                            if (jsonObject.has("contactId")) {
                                contactsid = jsonObject.getString("contactId");
                            }

                            if (jsonObject.has("conrealName")) {
                                contactsname = jsonObject.getString("conrealName");
                            }

                            // The saved company is read only when pattern is "0"; with any other
                            // pattern, companyid keeps its current value.
                            if (LoginMessage.getInstance().pattern.equals("0")) {
                                if (jsonObject.has("companyId")) {
                                    companyid = jsonObject.getString("companyId");
                                }

                                if (jsonObject.has("companyName")) {
                                    companyname = jsonObject.getString("companyName");
                                }

                            }

                            // A saved non-zero id locks that side: iscor or iscompany turns false,
                            // and its picker can no longer be opened.
                            if (contactsid != null && !contactsid.equals("")
                                    && !contactsid.equals("0")) {
                                iscor = false;
                            }

                            if (companyid != null && !companyid.equals("")
                                    && !companyid.equals("0")) {
                                iscompany = false;
                            }

                            // customer_edit is true when Role_authority's role or editWholeInfo is
                            // "1", or when a scoped permission and the customer's matching flag
                            // are both "1". is_tag and is_subgroup default to "1" when absent, so
                            // batchTag "1" alone then grants editing. is_servicer and is_group
                            // must be present, or get() throws.
                            if (jsonObject.has("role")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("role"));
                                String is_servicer = jsonObject1.get("is_servicer").toString();
                                String is_group = jsonObject1.get("is_group").toString();
                                String is_tag = "1";
                                String is_subgroup = "1";

                                if (jsonObject1.has("is_tag")) {
                                    is_tag = jsonObject1.get("is_tag").toString();
                                }

                                if (jsonObject1.has("is_subgroup")) {
                                    is_subgroup = jsonObject1.get("is_subgroup").toString();
                                }

                                if (Role_authority.getInstance().role.equals("1")
                                        || Role_authority.getInstance().editWholeInfo.equals("1")
                                        || (Role_authority.getInstance().editAperson.equals("1") && is_servicer.equals("1"))
                                        || (Role_authority.getInstance().editGroup.equals("1") && is_group.equals("1"))
                                        || (Role_authority.getInstance().batchTag.equals("1") && is_tag.equals("1"))
                                        || (Role_authority.getInstance().subordinate_group.equals("1") && is_subgroup.equals("1"))) {
                                    customer_edit = true;
                                } else {
                                    customer_edit = false;
                                }

                            }

                            // Message 2 fills the header names and posts the ids; message 7 sets
                            // header visibility. Both are queued before getCompanyTemp starts, so
                            // the names are in place before the field rows arrive.
                            m_handler.sendEmptyMessage(2);

                            m_handler.sendEmptyMessage(7);

                            // Starts the definitions request with type "0", which also fetches the
                            // saved company and contact values.
                            getCompanyTemp("0");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no network reply and no cached copy, message 5 hides the progress
                        // bar and shows the template-failure toast.
                        m_handler.sendEmptyMessage(5);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Code 0 is success; any other code posts message 5. The data object is
                        // read for the same fields as the cached copy.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {

                            JSONObject jsonObject1 = new JSONObject(jsonObject.get("data").toString());
                            tempid = jsonObject1.getString("customTemplateIdForclick");

                            tempname = jsonObject1.getString("customTemplateName");

                            if (jsonObject1.has("contactId")) {
                                contactsid = jsonObject1.getString("contactId");
                            }

                            if (jsonObject1.has("conrealName")) {
                                contactsname = jsonObject1.getString("conrealName");
                            }

                            if (LoginMessage.getInstance().pattern.equals("0")) {
                                if (jsonObject1.has("companyId")) {
                                    companyid = jsonObject1.getString("companyId");
                                }

                                if (jsonObject1.has("companyName")) {
                                    companyname = jsonObject1.getString("companyName");
                                }

                            }

                            if (contactsid != null && !contactsid.equals("")
                                    && !contactsid.equals("0")) {
                                iscor = false;
                            }

                            if (companyid != null && !companyid.equals("")
                                    && !companyid.equals("0")) {
                                iscompany = false;
                            }

                            m_handler.sendEmptyMessage(2);

                            m_handler.sendEmptyMessage(7);

                            // Stores or replaces the raw data object under tid + "xinxi", so a
                            // later failed request can fall back to it.
                            if (databaseManger.selectid(tid + "xinxi")) {
                                databaseManger.updataworkcostom(jsonObject.get("data").toString(), tid + "xinxi");
                            } else {
                                databaseManger.addDataid(tid + "xinxi", jsonObject.get("data").toString());
                            }

                            if (jsonObject1.has("role")) {
                                JSONObject jsonObject11 = new JSONObject(jsonObject1.getString("role"));
                                String is_servicer = jsonObject11.get("is_servicer").toString();
                                String is_group = jsonObject11.get("is_group").toString();
                                String is_tag = "1";
                                String is_subgroup = "1";

                                if (jsonObject11.has("is_tag")) {
                                    is_tag = jsonObject11.get("is_tag").toString();
                                }

                                if (jsonObject11.has("is_subgroup")) {
                                    is_subgroup = jsonObject11.get("is_subgroup").toString();
                                }

                                if (Role_authority.getInstance().role.equals("1")
                                        || Role_authority.getInstance().editWholeInfo.equals("1")
                                        || (Role_authority.getInstance().editAperson.equals("1") && is_servicer.equals("1"))
                                        || (Role_authority.getInstance().editGroup.equals("1") && is_group.equals("1"))
                                        || (Role_authority.getInstance().batchTag.equals("1") && is_tag.equals("1"))
                                        || (Role_authority.getInstance().subordinate_group.equals("1") && is_subgroup.equals("1"))) {
                                    customer_edit = true;
                                } else {
                                    customer_edit = false;
                                }

                            }

                            // Same continuation as the cached path, started after the role check.
                            getCompanyTemp("0");


                        } else {
                            m_handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Affects only getCompanyTemp requests that start after this call.
     */
    public void setticketTemplateId(String ticketTemplateId) {
        this.ticketTemplateId = ticketTemplateId;
    }

    /**
     * 获取公司模板的字段
     * type为1时表示重新选择了客户模板,不再获取公司和联系人的内容
     */
    public void getCompanyTemp(String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // tempid goes in as check_option and ticketTemplateId as template_id. String
                // concatenation appends a null tempid as the text "null".
                String urlString = APIddress.GONGDAN + APIddress.GETCUSTOMERTEMPFIELD +
                        "user_name=" + LoginMessage.getInstance().username +
                        "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&check_option=" + tempid +
                        "&ticket_id=" + tid +
                        "&template_id=" + ticketTemplateId;

                String str = RequsetManagerApp.getInstance().get(urlString);

                System.out.println("公司模板==" + APIddress.GONGDAN + APIddress.GETCUSTOMERTEMPFIELD);

                // null, "" or "100" means failure, reported by message 5.
                if (str == null || str.equals("") || str.equals("100")) {
                    m_handler.sendEmptyMessage(5);
                } else {
                    if (!str.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {

                                // customer_edit_moban becomes false when optionData's
                                // customer_edit is the text "false", or when customer_edit is
                                // already false. A missing customer_edit key throws, and the catch
                                // then skips customeritem, leaving the forms unbuilt.
                                if (jsonObject.has("optionData")) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("optionData"));
                                    if (jsonObject1.getString("customer_edit").equals("false")) {
                                        customer_edit_moban = false;
                                    }

                                    if (!customer_edit) {
                                        customer_edit_moban = false;
                                    }
                                }

                                // customeritem runs on this worker thread and replaces companylist
                                // and contacterlist there.
                                customeritem(jsonObject.get("data").toString(), type);

                            } else {
                                m_handler.sendEmptyMessage(5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 获得客户信息的条目
     *
     * @param str
     */
    private void customeritem(String str, String type) {
        // Both definition lists are emptied first, then refilled with one string map per column.
        // Nested JSON such as options stays as JSON text, because every value is copied with
        // toString().
        companylist.clear();
        contacterlist.clear();

        // With pattern "1", the data is a plain array of contact columns and no company message is
        // sent; message 7 empties the company form in that mode.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            try {
                JSONArray jsonArray = new JSONArray(str);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = new JSONObject(jsonArray.get(i).toString());

                    Iterator it = json.keys();
                    Map<String, String> map = new LinkedHashMap<>();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = json.get(key).toString();
                        map.put(key, value);
                    }

                    contacterlist.add(map);

                }

                // Saved values are fetched only for a real id and when type is not "1". Otherwise
                // message 4 rebuilds the contact form with the values already in contactermap,
                // which is how a newly picked template keeps what was entered.
                if (contactsid != null && !contactsid.equals("0") && !contactsid.equals("") && !type.equals("1")) {
                    getComppromoren(contactsid, "ccUserId");
                } else {
                    m_handler.sendEmptyMessage(4);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(4);
            }
        } else {

            try {
                JSONObject jsonObject = new JSONObject(str);

                JSONArray jsonArray = new JSONArray(jsonObject.get("company").toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = new JSONObject(jsonArray.get(i).toString());

                    Iterator it = json.keys();
                    Map<String, String> map = new LinkedHashMap<>();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = json.get(key).toString();
                        map.put(key, value);
                    }

                    companylist.add(map);

                }

                // Company counterpart: a real companyid with type other than "1" fetches saved
                // values; otherwise message 3 rebuilds with companymap as it is. A parse error
                // also posts message 3, so the form is still rebuilt.
                if (companyid != null && !companyid.equals("0") && !companyid.equals("") && !type.equals("1")) {
                    getComppromoren(companyid, "company");
                } else {
                    m_handler.sendEmptyMessage(3);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(3);
            }


            // Parsed in its own try block, so an error in the company part above does not stop the
            // contact definitions from loading.
            try {
                JSONObject jsonObject = new JSONObject(str);

                JSONArray jsonArray = new JSONArray(jsonObject.get("contacter").toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = new JSONObject(jsonArray.get(i).toString());

                    Iterator it = json.keys();
                    Map<String, String> map = new LinkedHashMap<>();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = json.get(key).toString();
                        map.put(key, value);
                    }

                    contacterlist.add(map);

                }

                if (contactsid != null && !contactsid.equals("0") && !contactsid.equals("") && !type.equals("1")) {
                    getComppromoren(contactsid, "ccUserId");
                } else {
                    m_handler.sendEmptyMessage(4);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(4);
            }

        }


    }


    /**
     * Asks for the contacts of the current company on a worker thread. Only when exactly one
     * contact comes back is it adopted as contactsid and contactsname and handler message 6
     * posted; zero, several or a null result change nothing.
     */
    private void getconlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Companyid companyid = new Companyid();
                // The local Companyid object shadows the companyid field, so the field is reached
                // through WorkOrderCompany.this. The "" prefix turns a null field into the text
                // "null".
                companyid.companyId = "" + WorkOrderCompany.this.companyid;
                String jsonString = JsonUtil.objectToString(companyid);

                List<User> companyContacts = new GetNetWork().getCompanyContacts(APIddress.GETCOMPANYSERVICEv1, jsonString);
                if (companyContacts != null && companyContacts.size() == 1) {
                    User user = companyContacts.get(0);
                    contactsid = user.companid;
                    contactsname = user.getName();
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * 获得公司的内容
     *
     * @param type
     */
    private void getComppromoren(String str, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // uId is the company or contact id, and type is "company" or "ccUserId". The type
                // also decides, in initcompcostom, which value map receives the result.
                String urlString = APIddress.GONGDAN + APIddress.GETCOMPPROMOREN +
                        "user_name=" + LoginMessage.getInstance().username +
                        "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&uId=" + str +
                        "&type=" + type;

                System.out.println("获取公司信息==" + APIddress.GONGDAN + APIddress.GETCOMPPROMOREN);

                String string = RequsetManagerApp.getInstance().get(urlString);

                // A failed request or a non-zero code posts message 6, which hides the progress
                // bar and shows the network toast. A JSON error is only logged, leaving the
                // progress bar as it is.
                if (string == null || string.equals("") || string.equals("100")) {
                    m_handler.sendEmptyMessage(6);
                } else {
                    if (!string.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                initcompcostom(jsonObject.get("data").toString(), type);
                            } else {
                                m_handler.sendEmptyMessage(6);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 获得公司信息界面来处理
     *
     * @param str
     */
    private void initcompcostom(String str, String type) {
        // Replaces the whole map object for the chosen side with the parsed data and posts that
        // side's rebuild message: 3 for "company", 4 for anything else. Widget callbacks read
        // companymap and contactermap through the fragment field each time they run, so they write
        // into the new object.
        if (type.equals("company")) {
            companymap.clear();
        } else {
            contactermap.clear();
        }

        if (type.equals("company")) {
            // The data is parsed into the class of the current map instance, so the result type
            // follows whatever class companymap holds at that moment.
            companymap = JsonUtil.parser(str, companymap.getClass());
            m_handler.sendEmptyMessage(3);
        } else {
            contactermap = JsonUtil.parser(str, contactermap.getClass());
            m_handler.sendEmptyMessage(4);
        }

    }

    /**
     * 联系人的
     *
     * @param listmap
     * @param linearLayout
     * @param map
     */
    private void createLayout3(List<Map<String, String>> listmap, LinearLayout linearLayout, Map<String, Object> map) {
        // Builds one contact row per visible definition, in list order, after removing every
        // previous row. kongjian counts the rows built so far, and lets dropdown and text rows
        // skip the leading divider when they come first.
        linearLayout.removeAllViews();

        int kongjian = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map1 = listmap.get(i);

            boolean caozuo;

            String readOnly = "0";

            try {
                if (map1.containsKey("readOnly")) {
                    readOnly = map1.get("readOnly");
                }
            } catch (Exception e) {

            }

            // A row is editable only when setread(true) was called, customer_edit is true and the
            // definition's readOnly is "0". For example, readOnly "1" gives a read-only row even
            // for a user who may edit. A missing readOnly is taken as "0".
            if (isRead && customer_edit && readOnly.equals("0")) {
                caozuo = true;
            } else {
                caozuo = false;
            }
            int dex = -1;
            // Maps the column type to a case number; an unknown type leaves -1 and builds nothing.
            // columnType must be present, since a switch on a null String throws
            // NullPointerException.
            String columnType = map1.get("columnType");
            switch (columnType) {
                case "文本"://文本
                    dex = 1;
                    break;
                case "多行文本"://多行文本
                    dex = 2;
                    break;
                case "日期"://日期
                    dex = 6;
                    break;
                case "评星"://评星
                    dex = 8;
                    break;
                case "下拉列表"://下拉
                    dex = 0;
                    break;
                case "数字"://数字
                    dex = 3;
                    break;
                case "小数"://小数
                    dex = 4;
                    break;
                case "正则表达式"://正则表达式
                    dex = 7;
                    break;
                case "文本(电话类型)"://电话
                    dex = 9;
                    break;
                case "复选框"://复选框
                    dex = 5;
                    break;
                case "高级复选框":
                    dex = 10;
                    break;
                case "级联":
                    dex = 11;
                    break;
                default:
                    break;
            }

            switch (dex) {
                case 0:
                    //下拉
                    if (kongjian != 0) {
                        new Divder(MyApplication.getContext(), linearLayout);
                    }
                    String columnTitle = map1.get("columnTitle");
                    String columnName = map1.get("columnName");
                    // In the dropdown case, required must be present, because equals is called on
                    // it directly.
                    boolean required = map1.get("required").equals("1");
                    Map<String, String> aMap = new LinkedHashMap<>();
                    String options = map1.get("options");
                    // options is a JSON object whose keys are stored values and whose values are
                    // labels; the loop finds the label of the stored key. For example, options
                    // {"a":"Red","b":"Blue"} with stored "b" shows "Blue". An unknown or empty
                    // value shows "".
                    try {
                        JSONObject jsonObjec11t = new JSONObject(options);//实例化json对象
                        Iterator<String> it = jsonObjec11t.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObjec11t.get(key).toString();
                            aMap.put(key, value);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s1 = (String) map.get(columnName);
                    if (s1 == null) {
                        s1 = "";
                    }

                    String id = "";
                    //需要计算名字
                    for (String key : aMap.keySet()) {
                        if (key.equals(s1)) {
                            id = aMap.get(key);
                        }
                    }

                    // The hidden test comes after the option work, but a hidden column still gets
                    // no widget and no registry entry.
                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Work_xiala work_xiala = new Work_xiala(activity, linearLayout, columnTitle, id, columnName, caozuo, false, required, "#333333", options, fragment, "contac");
                    // With fewer than 6 options, the callback stores its text argument as the
                    // value, passes it to setId and shows its id argument with setText. Request
                    // code 130 in onActivityResult also writes dropdown choices, matched by
                    // laiyuan and column name.
                    if (aMap.size() < 6) {
                        work_xiala.setTanchuan(true);
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String text, String id, String name) {
                                contactermap.put(name, text);
                                contacxialaliebiao.get(name).setText(id);
                                contacxialaliebiao.get(name).setId(text);
                            }
                        });
                    }
                    contacxialaliebiao.put(columnName, work_xiala);
                    kongjian++;
                    break;

                case 1:
                    //文本
                    if (kongjian != 0) {
                        new Divder(MyApplication.getContext(), linearLayout);
                    }
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String as = map1.get("required");
                    boolean required1;
                    if (as != null && as.equals("1")) {
                        if (as.equals("1")) {
                            required1 = true;
                        } else {
                            required1 = false;
                        }
                    } else {
                        required1 = false;
                    }

                    String s2 = (String) map.get(columnName);
                    if (s2 == null) {
                        s2 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // Columns whose name contains "phone" or "mobile", such as "mobilePhone",
                    // become Phone_Call rows that are kept in no map, so setConEdit and the scroll
                    // helpers cannot reach them.
                    if (columnName.contains("phone") || columnName.contains("mobile")) {

                        Phone_Call phone_call = new Phone_Call(activity, linearLayout, columnTitle, s2, 1, false, false, columnName, caozuo, required1, "#333333", columnName, hasAuthority, false);
                        phone_call.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String name, String nubers, boolean iscalls) {

                                // When secretStatus is "1" and the user lacks call authority, the
                                // callback only shows the permission toast, whether it reports a
                                // call or an edit. Otherwise iscalls places a call through the
                                // helper, and anything else stores the edited number.
                                if (LoginMessage.getInstance().secretStatus.equals("1") && hasAuthority == false) {
                                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.permissions));
                                } else {
                                    if (iscalls) {
                                        if (LoginMessage.getInstance().secretStatus.equals("1")) {
                                            callBack_systemCall.setQuanxian();
                                        }
                                        MyApplication.phonenumber = name;
                                        callBack_systemCall.set(tid, "contacts_call", "ticket");
                                    } else {
                                        contactermap.put(name, nubers);
                                    }
                                }
                            }
                        });
                    } else if (columnName.equals("conrealName") && iscor) {
                        // While iscor is true, the conrealName column only supplies the header
                        // title: no row is built and kongjian is not increased.
                        conrealNameText.setText(columnTitle);
                        break;
                    } else {

                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, s2, 1, false, false, columnName, caozuo, true, required1, "#333333");
                        text_custom.setType(3);
                        conwenbenmap.put(columnName, text_custom);
                        if (columnName.equals("conrealName")) {
                            text_custom.setTextStyle(columnTitle);
                        }
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String names, String texts) {
                                // Edits to conrealName are stored under both conrealName and
                                // realName; for example, entering "abc" writes "abc" to both keys.
                                if (names.equals("conrealName")) {
                                    //自定义
                                    contactermap.put("realName", texts);
                                }
                                contactermap.put(names, texts);
                            }
                        });
                    }

                    kongjian++;
                    break;

                // The multi-line text, number, decimal and pattern rows differ only in the flags
                // passed to Text_custom. Each adds a divider first and writes edits straight into
                // contactermap under the column name.
                case 2:
                    //多行文本
                    new Divder(MyApplication.getContext(), linearLayout);

                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required2 = map1.get("required");

                    boolean requireds;
                    if (required2 != null && required2.equals("1")) {
                        if (required2.equals("1")) {
                            requireds = true;
                        } else {
                            requireds = false;
                        }

                    } else {
                        requireds = false;
                    }

                    String s3 = (String) map.get(columnName);
                    if (s3 == null) {
                        s3 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom1 = new Text_custom(activity, linearLayout, columnTitle, s3, 1, false, false, columnName, caozuo, true, requireds, "#333333");

                    conwenbenmap.put(columnName, text_custom1);
                    text_custom1.setType(3);

                    text_custom1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            contactermap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;

                case 3:
                    //数字
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required3 = map1.get("required");

                    boolean requireds1;
                    if (required3 != null && required3.equals("1")) {
                        if (required3.equals("1")) {
                            requireds1 = true;
                        } else {
                            requireds1 = false;
                        }

                    } else {
                        requireds1 = false;
                    }

                    String s4 = (String) map.get(columnName);
                    if (s4 == null) {
                        s4 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom2 = new Text_custom(activity, linearLayout, columnTitle, s4, -1, true, false, columnName, caozuo, true, requireds1, "#333333");
                    conwenbenmap.put(columnName, text_custom2);
                    text_custom2.setType(3);

                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            contactermap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;

                case 4:
                    //小数
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required4 = map1.get("required");

                    boolean requireds3;
                    if (required4 != null && required4.equals("1")) {
                        if (required4.equals("1")) {
                            requireds3 = true;
                        } else {
                            requireds3 = false;
                        }

                    } else {
                        requireds3 = false;
                    }

                    String s6 = (String) map.get(columnName);
                    if (s6 == null) {
                        s6 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom4 = new Text_custom(activity, linearLayout, columnTitle, s6, -1, false, true, columnName, caozuo, true, requireds3, "#333333");
                    conwenbenmap.put(columnName, text_custom4);
                    text_custom4.setType(3);

                    text_custom4.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            contactermap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;

                case 5:
                    //复选框
                    boolean requireds4 = false;
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required5 = map1.get("required");
                    if (required5 != null && required5.equals("1")) {
                        if (required5.equals("1")) {
                            requireds4 = true;
                        } else {
                            requireds4 = false;
                        }

                    } else {
                        requireds4 = false;
                    }

                    // Normalises the stored value to "0" or "1": null or "[]" give "0", "1" or
                    // ["Y"] give "1", and anything else (for example "Y") gives "0". The callback
                    // stores "1" when ticked and "" when not.
                    String s7 = Utils.valueOf1(map.get(columnName));
                    if (s7 == null || s7.equals("[]")) {
                        s7 = "0";
                    } else if (s7.equals("1") || s7.equals("[\"Y\"]")) {
                        s7 = "1";
                    } else {
                        s7 = "0";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    new Divder(MyApplication.getContext(), linearLayout);

                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle, columnName, s7, caozuo, requireds4, m_layoutinflater, "#333333");
                    conCheckboxMap.put(columnName, checkbox);
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String value, String names) {
                            if (value.equals("1")) {
                                value = "1";
                            } else {
                                //没选中
                                value = "";
                            }
                            contactermap.put(names, value);
                        }
                    });
                    kongjian++;
                    break;

                case 6:
                    //日期
                    boolean requireds5 = false;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required6 = map1.get("required");
                    if (required6 != null && required6.equals("1")) {
                        if (required6.equals("1")) {
                            requireds5 = true;
                        } else {
                            requireds5 = false;
                        }

                    } else {
                        requireds5 = false;
                    }

                    String s9 = (String) map.get(columnName);
                    if (s9 == null) {
                        s9 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // The row only reports taps: its callback records the column in timetags, sets
                    // laiyuan to "contac" and opens the shared picker, whose onTimeSelect writes
                    // the value.
                    DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, s9, columnName, caozuo, false, requireds5, "");

                    contacdates.put(columnName, dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String str) {
                            timetags = str;
                            pvTime.show();
                            laiyuan = "contac";
                        }
                    });
                    kongjian++;
                    break;

                case 7:
                    //正则表达式
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required7 = map1.get("required");

                    boolean requireds6;
                    if (required7 != null && required7.equals("1")) {
                        if (required7.equals("1")) {
                            requireds6 = true;
                        } else {
                            requireds6 = false;
                        }

                    } else {
                        requireds6 = false;
                    }

                    String s10 = (String) map.get(columnName);
                    if (s10 == null) {
                        s10 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom6 = new Text_custom(activity, linearLayout, columnTitle, s10, -1, false, true, columnName, caozuo, true, requireds6, "#333333");
                    conwenbenmap.put(columnName, text_custom6);

                    text_custom6.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            contactermap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;

                case 8:
                    //星星
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String oooo = map1.get("extraData");
                    String required8 = map1.get("required");

                    boolean requireds7;
                    if (required8 != null && required8.equals("1")) {
                        if (required8.equals("1")) {
                            requireds7 = true;
                        } else {
                            requireds7 = false;
                        }

                    } else {
                        requireds7 = false;
                    }

                    // extraData is parsed as Xingxing. Type 1 becomes 3 and type 2 becomes 5; any
                    // other number is passed on unchanged, and a missing type gives 0.
                    int xingxingleixing = 0;

                    Xingxing xingxing = JsonUtil.parser(oooo, Xingxing.class);
                    if (xingxing != null) {
                        if (xingxing.type != null && !xingxing.type.equals("")) {
                            xingxingleixing = Integer.parseInt(xingxing.type);
                            if (xingxingleixing == 1) {
                                xingxingleixing = 3;
                            } else if (xingxingleixing == 2) {
                                xingxingleixing = 5;
                            }
                        }
                    }

                    // The stored value must be an integer string. "" or null become 0, while text
                    // such as "3.5" makes Integer.parseInt throw.
                    String s11 = (String) map.get(columnName);
                    if (s11 == null || s11.equals("")) {
                        s11 = "0";
                    }

                    int xingxingshu = Integer.parseInt(s11);

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle, columnName, "", caozuo
                            , xingxingshu, xingxingleixing, m_layoutinflater, requireds7, "#333333");
                    conWuXingCustomMap.put(columnName, wuXingCustom);
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String names, int xingshu) {
                            contactermap.put(names, xingshu + "");
                        }
                    });

                    break;

                case 9:
                    //电话
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required220 = map1.get("required");

                    boolean requireds20;
                    if (required220 != null && required220.equals("1")) {
                        if (required220.equals("1")) {
                            requireds20 = true;
                        } else {
                            requireds20 = false;
                        }
                    } else {
                        requireds20 = false;
                    }

                    String shuchu5 = (String) map.get(columnName);
                    if (shuchu5 == null) {
                        shuchu5 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // Registered phone row. Unlike phone-named text rows, its callback has no
                    // secretStatus check and passes "" rather than "contacts_call" to the call
                    // helper.
                    Phone_Call phone_call = new Phone_Call(activity, linearLayout, columnTitle, shuchu5, 1, false, false, columnName, caozuo, requireds20, "#333333", "", true, false);
                    phone_call.setType(3);

                    phone_callHashMap.put(columnName, phone_call);

                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String string, String string2, boolean iscall) {
                            if (iscall) {
                                MyApplication.phonenumber = string;
                                callBack_systemCall.set(tid, "", "ticket");
                            } else {
                                contactermap.put(string, string2);
                            }
                        }
                    });
                    break;

                case 10:
                    //高级复选框
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required221 = map1.get("required");

                    boolean requireds21;
                    if (required221 != null && required221.equals("1")) {
                        if (required221.equals("1")) {
                            requireds21 = true;
                        } else {
                            requireds21 = false;
                        }
                    } else {
                        requireds21 = false;
                    }


                    // stringMap holds the options object inverted, label to key, so labels can be
                    // found for stored keys.
                    Map<String, String> stringMap = new LinkedHashMap<>();
                    options = map1.get("options");

                    if (options != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options);
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsonObject.get(key).toString();
                                stringMap.put(value, key);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options = "";
                    }

                    // Non-string values, such as a list stored by request code 70, are serialised
                    // back to JSON before being parsed.
                    String st2 = null;
                    if (map.get(columnName) != null) {

                        if (map.get(columnName) instanceof String) {
                            st2 = (String) map.get(columnName);
                        } else {
                            st2 = JsonUtil.objectToString(map.get(columnName));
                        }


                    } else {
                        st2 = (String) map.get(columnName);
                    }

                    // Builds the display text from the stored JSON array of option keys, one label
                    // per line. For example, options {"k1":"A","k2":"B"} with stored ["k2","k1"]
                    // give "B\nA". A stored value that is not a JSON array is logged and leaves
                    // the text empty.
                    StringBuffer stringBuffer = new StringBuffer();

                    try {
                        if (st2 == null) {
                            st2 = "";
                        }

                        JSONArray jsonArray = new JSONArray(st2);

                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            for (String key : stringMap.keySet()) {
                                if (stringMap.get(key).equals(jsonArray.get(i1).toString())) {
                                    if (i1 == jsonArray.length() - 1) {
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

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // No callback is attached here; request code 70 in onActivityResult updates
                    // these rows by laiyuan and column name.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, columnTitle, requireds21, "#333333", m_layoutinflater, caozuo,
                            stringBuffer.toString(), columnName, fragment, options, JsonUtil.parserToList(st2), "contac");
                    contacCheckboxMap.put(columnName, advancedCheckbox);

                    break;
                case 11:
                    //级联
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required222 = map1.get("required");

                    boolean requireds22;
                    if (required222 != null && required222.equals("1")) {
                        if (required222.equals("1")) {
                            requireds22 = true;
                        } else {
                            requireds22 = false;
                        }
                    } else {
                        requireds22 = false;
                    }

                    // The stored cascade value is a JSON array of objects, each with an "opt"
                    // label, and the labels are joined with "-". For example,
                    // [{"opt":"A"},{"opt":"B"}] shows "A-B". An empty array resets jishiti to "".
                    String jishiti = "";

                    if (map.get(columnName) != null) {
                        if (map.get(columnName) instanceof String) {
                            jishiti = (String) map.get(columnName);
                        } else {
                            jishiti = JsonUtil.objectToString(map.get(columnName));
                        }
                    } else {
                        jishiti = (String) map.get(columnName);
                    }

                    StringBuffer stringBuffer1 = new StringBuffer();

                    if (jishiti != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(jishiti);

                            if (jsonArray.length() == 0) {
                                jishiti = "";
                            }

                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject jsonObjecty = new JSONObject(jsonArray.get(i1).toString());

                                stringBuffer1.append(jsonObjecty.get("opt").toString());


                                if (i1 != jsonArray.length() - 1) {
                                    stringBuffer1.append("-");
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        jishiti = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    options = map1.get("options");

                    // For contacts, the value is rewritten as a list only for visible columns,
                    // since this put comes after the isHide test; the company form does it before
                    // that test.
                    contactermap.put(columnName, JsonUtil.parserToList(jishiti));

                    Cascade cascade = new Cascade(activity, linearLayout, jishiti, "#333333", m_layoutinflater
                            , fragment, caozuo, requireds22, columnTitle, options, stringBuffer1.toString(), jishiti, columnName, "contac");
                    contaccascadeMap.put(columnName, cascade);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Handles the messages from getcustomerlist and getconlist on the main thread. Its codes
     * differ from m_handler's: here 5 means the template list arrived, and 6 means a single
     * company contact was found.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 4) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                swipeRefreshLayout.setRefreshing(false);
                getCustomTemp();
            } else if (msg.what == 6) {
                // Fills the contact name, loads its saved values, and posts a type 13 event naming
                // "custUserId" and a type 27 event carrying both ids, the same events a contact
                // picked by hand produces.
                contatcsname.setText(contactsname);
                getComppromoren(contactsid, "ccUserId");

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder);

                Noticenworkorder noticenworkorder1 = new Noticenworkorder();
                noticenworkorder1.setType(27);
                noticenworkorder1.setCompanyid(companyid);
                noticenworkorder1.setConid(contactsid);
                EventBus.getDefault().post(noticenworkorder1);
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 设置公司的内容时不获取公司的信息
     */
    public void setonly() {
        // Rebuilds both forms from the current definitions and values without any request, by
        // queueing messages 3 and 4.
        m_handler.sendEmptyMessage(3);
        m_handler.sendEmptyMessage(4);
    }

    /**
     * Editability is evaluated while rows are built, so this affects only rows built afterwards;
     * call it before the forms load, or rebuild them after calling it.
     */
    public void setread(boolean isread) {
        this.isRead = isread;
    }


    public interface CallBack {
        void getResult(String msg);
    }

    /**
     * 设置公司条目的隐藏和只读
     */
    public void setcompanylay(Map<String, String> company, Map<String, String> companyon) {
        // The maps are kept by reference, not copied, so later rebuilds reapply them and compClear
        // empties the caller's maps too. Each key marks the first definition holding it as any
        // value: key "email" with value "0" hides the first column whose name, title or other
        // entry equals "email".
        this.company = company;
        this.companyon = companyon;

        //公司的处理
        for (String key : company.keySet()) {
            for (Map<String, String> map : companylist) {
                if (map.containsValue(key)) {
                    map.put("isHide", company.get(key));
                    break;
                }
            }
        }

        //公司只读

        for (String key : companyon.keySet()) {
            for (Map<String, String> map : companylist) {
                if (map.containsValue(key)) {
                    map.put("readOnly", companyon.get(key));
                    break;
                }
            }
        }

        // The company form is rebuilt at once on the calling thread, which therefore has to be the
        // main thread, as for any view change.
        createLayout2(companylist, corporatelayout, companymap);
    }

    /**
     * 设置联系人条目的隐藏和只读
     */
    public void setCustomlay(Map<String, String> contacter, Map<String, String> contacteron) {

        // Contact counterpart of setcompanylay: it rebuilds contatcslayout from contacterlist and
        // contactermap.
        this.contacter = contacter;
        this.contacteron = contacteron;
        //联系人的处理
        for (String key : contacter.keySet()) {
            for (Map<String, String> map : contacterlist) {
                if (map.containsValue(key)) {
                    map.put("isHide", contacter.get(key));
                    break;
                }
            }
        }

        //联系人的只读
        for (String key : contacteron.keySet()) {
            for (Map<String, String> map : contacterlist) {
                if (map.containsValue(key)) {
                    map.put("readOnly", contacteron.get(key));
                    break;
                }
            }
        }

        createLayout3(contacterlist, contatcslayout, contactermap);
    }


    /**
     * 公司的
     *
     * @param listmap
     * @param linearLayout
     * @param map
     */
    private void createLayout2(List<Map<String, String>> listmap, LinearLayout linearLayout, Map<String, Object> map) {

        // Company counterpart of createLayout3, with its own case numbers. A 下拉 column titled 客户分组
        // is built as an advanced checkbox and any other 下拉 column builds nothing, 多行文本(19) builds
        // a location row, and there is no phone type.
        linearLayout.removeAllViews();

        int kongjian = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> map1 = listmap.get(i);

            boolean caozuo;

            String readOnly = "0";

            try {
                if (map1.containsKey("readOnly")) {
                    readOnly = map1.get("readOnly");
                }
            } catch (Exception e) {

            }

            if (isRead && customer_edit && readOnly.equals("0")) {
                caozuo = true;
            } else {
                caozuo = false;
            }

            int dex = -1;
            String columnType = map1.get("columnType");
            switch (columnType) {
                case "文本"://文本
                    dex = 2;
                    break;
                case "多行文本"://多行文本
                    dex = 3;
                    break;
                case "日期"://日期
                    dex = 7;
                    break;
                case "评星"://评星
                    dex = 9;
                    break;
                case "下拉列表"://下拉
                    dex = 0;
                    break;
                case "数字"://数字
                    dex = 4;
                    break;
                case "小数"://小数
                    dex = 5;
                    break;
                case "正则表达式"://正则表达式
                    dex = 8;
                    break;
                case "复选框"://复选框
                    dex = 6;
                    break;
                case "多行文本(19)":
                    dex = 1;
                    break;
                case "高级复选框":
                    dex = 11;
                    break;
                case "级联":
                    dex = 12;
                    break;
                case "下拉":
                    //新下拉控件
                    if (map1.get("columnTitle").equals("客户分组")) {
                        dex = 10;
                    }
                    break;

                default:
                    break;
            }

            switch (dex) {
                case 0:
                    //下拉
                    if (kongjian != 0) {
                        new Divder(MyApplication.getContext(), linearLayout);
                    }
                    String columnTitle = map1.get("columnTitle");
                    String columnName = map1.get("columnName");
                    boolean required = map1.get("required").equals("1");
                    Map<String, String> aMap = new LinkedHashMap<>();
                    String options = map1.get("options");
                    try {
                        JSONObject jsonObjec11t = new JSONObject(options);//实例化json对象
                        Iterator<String> it = jsonObjec11t.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObjec11t.get(key).toString();
                            aMap.put(key, value);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s1 = (String) map.get(columnName);
                    if (s1 == null) {
                        s1 = "";
                    }

                    String id = "";
                    //需要计算名字
                    for (String key : aMap.keySet()) {
                        if (key.equals(s1)) {
                            id = aMap.get(key);
                        }
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Work_xiala work_xiala = new Work_xiala(activity, linearLayout, columnTitle, id, columnName, caozuo, false, required, "#333333", options, fragment, "company");
                    if (aMap.size() < 6) {
                        work_xiala.setTanchuan(true);
                        work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                            @Override
                            public void back(String text, String id, String name) {
                                companymap.put(name, text);
                                companyxialaliebiao.get(name).setText(id);
                                companyxialaliebiao.get(name).setId(text);
                            }
                        });
                    }
                    companyxialaliebiao.put(columnName, work_xiala);
                    kongjian++;
                    break;
                case 1:
                    //地图位置
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    // The location row reads requiredForServicer rather than required, and treats
                    // a stored "null" text like a missing value.
                    String required111 = map1.get("requiredForServicer");
                    boolean requireds111;
                    if (required111 != null && required111.equals("1")) {
                        if (required111.equals("1")) {
                            requireds111 = true;
                        } else {
                            requireds111 = false;
                        }

                    } else {
                        requireds111 = false;
                    }

                    String s111 = (String) map.get(columnName);
                    if (s111 == null || s111.equals("null")) {
                        s111 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // Kept in companylocationMapMap so that request code 61 can write the chosen
                    // position back.
                    LocationMap lo = new LocationMap(activity, linearLayout, columnTitle, requireds111, "#141F2B", m_layoutinflater, caozuo
                            , s111, columnName, fragment, "", "2");

                    lo.setCompany(true);
                    companylocationMapMap.put(columnName, lo);

                    break;

                case 2:
                    //文本
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required2 = map1.get("required");

                    boolean requireds;
                    if (required2 != null && required2.equals("1")) {
                        if (required2.equals("1")) {
                            requireds = true;
                        } else {
                            requireds = false;
                        }

                    } else {
                        requireds = false;
                    }

                    String s2 = (String) map.get(columnName);
                    if (s2 == null) {
                        s2 = "";
                    }

                    // While iscompany is true, the companyName column only supplies the header
                    // title and builds no row. Otherwise the hidden test runs and a normal row is
                    // built, and only that row is counted in kongjian.
                    if (columnName.equals("companyName") && iscompany) {
                        companynameText.setText(columnTitle);
                    } else {
                        if (map1.containsKey("isHide")) {
                            String isHide = map1.get("isHide");
                            if (isHide.equals("0")) {
                                break;
                            }
                        }
                        new Divder(MyApplication.getContext(), linearLayout);

                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, s2, 1, false, false, columnName, caozuo, true, requireds, "#333333");
                        if (columnName.equals("companyName")) {
                            text_custom.setTextStyle(columnTitle);
                        }
                        // Company text rows use setType(2), where contact rows use setType(3);
                        // edits go straight into companymap.
                        text_custom.setType(2);
                        comwenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                companymap.put(name, texts);
                            }
                        });
                        kongjian++;
                    }

                    break;

                case 3:
                    //多行文本
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required3 = map1.get("required");

                    boolean requireds1;
                    if (required3 != null && required3.equals("1")) {
                        if (required3.equals("1")) {
                            requireds1 = true;
                        } else {
                            requireds1 = false;
                        }

                    } else {
                        requireds1 = false;
                    }

                    String s3 = (String) map.get(columnName);
                    if (s3 == null) {
                        s3 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }
                    Text_custom text_custom1 = new Text_custom(activity, linearLayout, columnTitle, s3, 1, false, false, columnName, caozuo, true, requireds1, "#333333");

                    comwenbenmap.put(columnName, text_custom1);
                    text_custom1.setType(2);

                    text_custom1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            companymap.put(name, texts);
                        }
                    });

                    kongjian++;
                    break;

                case 4:
                    //数字
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required4 = map1.get("required");

                    boolean requireds2;
                    if (required4 != null && required4.equals("1")) {
                        if (required4.equals("1")) {
                            requireds2 = true;
                        } else {
                            requireds2 = false;
                        }

                    } else {
                        requireds2 = false;
                    }

                    String s4 = (String) map.get(columnName);
                    if (s4 == null) {
                        s4 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom2 = new Text_custom(activity, linearLayout, columnTitle, s4, -1, true, false, columnName, caozuo, true, requireds2, "#333333");
                    comwenbenmap.put(columnName, text_custom2);
                    text_custom2.setType(2);

                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            companymap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;
                case 5:
                    //小数
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required44 = map1.get("required");

                    boolean requireds33;
                    if (required44 != null && required44.equals("1")) {
                        if (required44.equals("1")) {
                            requireds33 = true;
                        } else {
                            requireds33 = false;
                        }

                    } else {
                        requireds33 = false;
                    }

                    String s44 = (String) map.get(columnName);
                    if (s44 == null) {
                        s44 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom44 = new Text_custom(activity, linearLayout, columnTitle, s44, -1, false, true, columnName, caozuo, true, requireds33, "#333333");
                    comwenbenmap.put(columnName, text_custom44);
                    text_custom44.setType(2);

                    text_custom44.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            companymap.put(name, texts);
                        }
                    });
                    kongjian++;
                    break;

                case 6:
                    //复选框
                    boolean requireds5 = false;
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required5 = map1.get("required");
                    if (required5 != null && required5.equals("1")) {
                        if (required5.equals("1")) {
                            requireds5 = true;
                        } else {
                            requireds5 = false;
                        }

                    } else {
                        requireds5 = false;
                    }

                    // Same normalisation as the contact checkbox: null or "[]" become "0", "1" or
                    // ["Y"] become "1", and anything else becomes "0".
                    String s7 = Utils.valueOf1(map.get(columnName));
                    if (s7 == null || s7.equals("[]")) {
                        s7 = "0";
                    } else if (s7.equals("1") || s7.equals("[\"Y\"]")) {
                        s7 = "1";
                    } else {
                        s7 = "0";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    new Divder(MyApplication.getContext(), linearLayout);

                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle, columnName, s7, caozuo, requireds5, m_layoutinflater, "#333333");
                    comCheckboxMap.put(columnName, checkbox);
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String value, String names) {
                            if (value.equals("1")) {
                                value = "1";
                            } else {
                                //没选中
                                value = "";
                            }
                            companymap.put(names, value);
                        }
                    });
                    kongjian++;
                    break;

                case 7:
                    //日期
                    boolean requireds6 = false;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required6 = map1.get("required");
                    if (required6 != null && required6.equals("1")) {
                        if (required6.equals("1")) {
                            requireds6 = true;
                        } else {
                            requireds6 = false;
                        }

                    } else {
                        requireds6 = false;
                    }

                    String s9 = (String) map.get(columnName);
                    if (s9 == null) {
                        s9 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    // Company date rows set laiyuan to "company", so onTimeSelect writes into
                    // companydates and companymap.
                    DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, s9, columnName, caozuo, false, requireds6, "");

                    companydates.put(columnName, dateSelected);
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String str) {
                            timetags = str;
                            pvTime.show();
                            laiyuan = "company";
                        }
                    });
                    kongjian++;
                    break;
                case 8:
                    //正则表达式
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required7 = map1.get("required");

                    boolean requireds7;
                    if (required7 != null && required7.equals("1")) {
                        if (required7.equals("1")) {
                            requireds7 = true;
                        } else {
                            requireds7 = false;
                        }

                    } else {
                        requireds7 = false;
                    }

                    String s10 = (String) map.get(columnName);
                    if (s10 == null) {
                        s10 = "";
                    }

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Text_custom text_custom6 = new Text_custom(activity, linearLayout, columnTitle, s10, -1, false, true, columnName, caozuo, true, requireds7, "#333333");
                    comwenbenmap.put(columnName, text_custom6);

                    text_custom6.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String name, String texts) {
                            companymap.put(name, texts);
                        }
                    });

                    kongjian++;
                    break;
                case 9:
                    //星星
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String oooo = map1.get("extraData");
                    String required8 = map1.get("required");

                    boolean requireds8;
                    if (required8 != null && required8.equals("1")) {
                        if (required8.equals("1")) {
                            requireds8 = true;
                        } else {
                            requireds8 = false;
                        }
                    } else {
                        requireds8 = false;
                    }
                    // Same star mapping as the contact form: type 1 becomes 3, type 2 becomes 5,
                    // other types stay unchanged and no type gives 0. The stored count must parse
                    // as an int.
                    int xingxingleixing = 0;

                    Xingxing xingxing = JsonUtil.parser(oooo, Xingxing.class);
                    if (xingxing != null) {
                        if (xingxing.type != null && !xingxing.type.equals("")) {
                            xingxingleixing = Integer.parseInt(xingxing.type);
                            if (xingxingleixing == 1) {
                                xingxingleixing = 3;
                            } else if (xingxingleixing == 2) {
                                xingxingleixing = 5;
                            }
                        }
                    }

                    String s11 = (String) map.get(columnName);
                    if (s11 == null || s11.equals("")) {
                        s11 = "0";
                    }

                    int xingxingshu = Integer.parseInt(s11);

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle, columnName, "", caozuo
                            , xingxingshu, xingxingleixing, m_layoutinflater, requireds8, "#333333");
                    comWuXingCustomMap.put(columnName, wuXingCustom);
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String names, int xingshu) {
                            companymap.put(names, xingshu + "");
                        }
                    });

                    break;

                // The 客户分组 dropdown falls through into the advanced checkbox case and is built the
                // same way.
                case 10:
                    //客户分组,按高级复选框显示
                case 11:
                    //高级复选
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required221 = map1.get("required");

                    boolean requireds221;
                    if (required221 != null && required221.equals("1")) {
                        if (required221.equals("1")) {
                            requireds221 = true;
                        } else {
                            requireds221 = false;
                        }
                    } else {
                        requireds221 = false;
                    }


                    Map<String, String> stringMap = new LinkedHashMap<>();
                    options = map1.get("options");

                    if (options != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options);
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsonObject.get(key).toString();
                                stringMap.put(value, key);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options = "";
                    }

                    String st2 = null;
                    if (map.get(columnName) != null) {

                        if (map.get(columnName) instanceof String) {
                            st2 = (String) map.get(columnName);
                        } else {
                            st2 = JsonUtil.objectToString(map.get(columnName));
                        }


                    } else {
                        st2 = (String) map.get(columnName);
                    }
                    StringBuffer stringBuffer = new StringBuffer();

                    try {
                        if (st2 == null) {
                            st2 = "";
                        }

                        JSONArray jsonArray = new JSONArray(st2);

                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            for (String key : stringMap.keySet()) {
                                if (stringMap.get(key).equals(jsonArray.get(i1).toString())) {
                                    if (i1 == jsonArray.length() - 1) {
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

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }


                    AdvancedCheckbox advancedCheckbox = null;
                    // The two constructor calls are the same; only the 下拉 column additionally gets
                    // settype("kehu").
                    if (map1.get("columnType").equals("高级复选框")) {
                        advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, columnTitle, requireds221, "#333333", m_layoutinflater, caozuo,
                                stringBuffer.toString(), columnName, fragment, options, JsonUtil.parserToList(st2), "company");
                    } else {
                        advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, columnTitle, requireds221, "#333333", m_layoutinflater, caozuo,
                                stringBuffer.toString(), columnName, fragment, options, JsonUtil.parserToList(st2), "company");

                        advancedCheckbox.settype("kehu");
                    }
                    companyCheckboxMap.put(columnName, advancedCheckbox);
                    break;

                case 12:
                    //级联
                    kongjian++;
                    new Divder(MyApplication.getContext(), linearLayout);
                    columnTitle = map1.get("columnTitle");
                    columnName = map1.get("columnName");
                    String required2222 = map1.get("required");

                    boolean requireds2222;
                    if (required2222 != null && required2222.equals("1")) {
                        if (required2222.equals("1")) {
                            requireds2222 = true;
                        } else {
                            requireds2222 = false;
                        }
                    } else {
                        requireds2222 = false;
                    }

                    String jishiti = "";

                    if (map.get(columnName) != null) {
                        if (map.get(columnName) instanceof String) {
                            jishiti = (String) map.get(columnName);
                        } else {
                            jishiti = JsonUtil.objectToString(map.get(columnName));
                        }
                    } else {
                        jishiti = (String) map.get(columnName);
                    }

                    StringBuffer stringBuffer1 = new StringBuffer();

                    if (jishiti != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(jishiti);

                            if (jsonArray.length() == 0) {
                                jishiti = "";
                            }

                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject jsonObjecty = new JSONObject(jsonArray.get(i1).toString());

                                stringBuffer1.append(jsonObjecty.get("opt").toString());

                                if (i1 != jsonArray.length() - 1) {
                                    stringBuffer1.append("-");
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        jishiti = "";
                    }

                    options = map1.get("options");
                    // The company cascade value is rewritten as a list before the isHide test, so
                    // hidden columns are rewritten too.
                    companymap.put(columnName, JsonUtil.parserToList(jishiti));

                    if (map1.containsKey("isHide")) {
                        String isHide = map1.get("isHide");
                        if (isHide.equals("0")) {
                            break;
                        }
                    }

                    Cascade cascade = new Cascade(activity, linearLayout, jishiti, "#333333", m_layoutinflater
                            , fragment, caozuo, requireds2222, columnTitle, options, stringBuffer1.toString(), jishiti, columnName, "company");
                    companycascadeMap.put(columnName, cascade);
                    break;

                default:
                    break;
            }


        }
    }

    /**
     * Sets text on the company text row and on a GeograPost row registered under name, if either
     * exists; otherwise nothing happens. The value maps are not touched.
     */
    public void setCompanyEdit(String name, String companyid) {
        Text_custom text_custom = comwenbenmap.get(name);
        if (text_custom != null) {
            text_custom.setEditText(companyid);
        }

        GeograPost geograPost = geograPostMap.get(name);
        if (geograPost != null) {
            geograPost.setText(companyid);
        }
    }

    /**
     * Contact counterpart: sets text on a registered text row and on a registered phone row.
     * Phone-named text rows are not reachable here.
     */
    public void setConEdit(String name, String companyid) {
        Text_custom text_custom = conwenbenmap.get(name);
        if (text_custom != null) {
            text_custom.setEditText(companyid);
        }
        Phone_Call phone_call = phone_callHashMap.get(name);
        if (phone_call != null) {
            phone_call.setEdit(companyid);
        }

    }


    /**
     * 公司中填的信息设置为空
     */
    public void compClear() {
        // Empties the four override maps, which are the caller's own maps after setcompanylay or
        // setCustomlay. Values and rows stay until the next rebuild, which then applies no
        // overrides.
        company.clear();
        companyon.clear();
        contacter.clear();
        contacteron.clear();

    }

    private void initTimePicker() {//初始化时间选择器

        // The start of the range comes from the literal below. Splitting on "-" gives the year,
        // the month and a day part whose first two characters are the day; the month is reduced by
        // 1 because Calendar months count from 0.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        String time = "2000-12-12 00:00:00";

        String[] dateTemp = time.split("\\-");

        endDate.set(Integer.parseInt(dateTemp[0]), Integer.parseInt(dateTemp[1]) - 1, Integer.parseInt(dateTemp[2].substring(0, 2)));

        Calendar endDate2 = Calendar.getInstance();
        // Month 11 is the last month for the same reason. The picker opens on the current date.
        endDate2.set(2100, 11, 28);

        //时间选择器
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // laiyuan and timetags were set by the date row that was tapped. The loop writes
                // the formatted day both to the matching widget and to that side's value map.
                if (laiyuan.equals("company"))

                {
                    for (String key : companydates.keySet()) {
                        if (timetags.equals(key)) {
                            companydates.get(key).setText(getTime(date));
                            companymap.put(key, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String key : contacdates.keySet()) {
                        if (timetags.equals(key)) {
                            contacdates.get(key).setText(getTime(date));
                            contactermap.put(key, getTime(date));
                        }
                    }
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month),
                        MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(startDate)
                .setRangDate(endDate, endDate2)
                .build();

    }

    private String getTime(Date date) {
        // Formats as yyyy-MM-dd with zero padding; for example, the fifth day of the third month
        // gives "-03-05" after the year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 选择公司回调
     *
     * @param companyid
     */
    public void setCompanyid(String companyid, String name) {
        // Same steps as choosing a company through request code 2, except that the id is not
        // compared with the current one, customer_edit is not recomputed and getconlist is not
        // called. The asset table reloads only when the stored balanceStatus preference is true.
        companyprogress.setVisibility(View.VISIBLE);
        this.companyid = companyid;

        if (MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("balanceStatus", false)) {
            getComStatementofassets();
        }

        Noticenworkorder noticenworkorder = new Noticenworkorder();
        noticenworkorder.setType(27);
        noticenworkorder.setCompanyid(this.companyid);
        noticenworkorder.setConid(contactsid);
        EventBus.getDefault().post(noticenworkorder);

        companyname = name;
        corporatename.setText(name);
        getComppromoren(this.companyid, "company");

        // Unless isweixuze is set, the old contact is dropped and message 4 rebuilds the contact
        // form with empty values.
        if (!isweixuze) {
            contactermap.clear();
            contatcsname.setText("");
            contactsid = "";
            m_handler.sendEmptyMessage(4);
        }

    }

    /**
     * 选择联系人回调
     *
     * @param contatcsid
     * @param name
     */
    public void setContatcsid(String contatcsid, String name) {
        // Same sequence as a contact picked through request code 3, but without the change test or
        // the rights recompute: a type 27 event, the name, the saved values, a type 13 event, then
        // the assets when balanceStatus is set.
        companyprogress.setVisibility(View.VISIBLE);
        this.contactsid = contatcsid;

        Noticenworkorder noticenworkorder = new Noticenworkorder();
        noticenworkorder.setType(27);
        noticenworkorder.setCompanyid(companyid);
        noticenworkorder.setConid(this.contactsid);
        EventBus.getDefault().post(noticenworkorder);

        contactsname = name;
        contatcsname.setText(name);
        getComppromoren(this.contactsid, "ccUserId");

        Noticenworkorder noticenworkorder2 = new Noticenworkorder();
        noticenworkorder2.setType(13);
        noticenworkorder2.setAdvancedname("custUserId");
        EventBus.getDefault().post(noticenworkorder2);

        if (MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("balanceStatus", false)) {
            getComStatementofassets();
        }

    }

    /**
     * Main-thread side of the load chain. Message 2 fills the headers and posts a type 5 event; 3
     * and 4 reapply overrides and rebuild the company or contact form; 5 and 6 report failures; 7
     * sets header visibility; 8 reports an asset failure; 9 refreshes the asset list.
     */
    Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                customtempname.setText(tempname);
                corporatename.setText(companyname);
                contatcsname.setText(contactsname);

                // Assets are loaded only when some id is set and balanceStatus is true; companyid
                // and contactsid must not be null here.
                if (!companyid.equals("") || !contactsid.equals("")) {
                    if (MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("balanceStatus", false)) {
                        getComStatementofassets();
                    }
                }

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(5);
                noticenworkorder.setCompanyid(companyid);
                noticenworkorder.setConid(contactsid);
                EventBus.getDefault().post(noticenworkorder);

            } else if (msg.what == 3) {
                // Overrides are reapplied because customeritem replaced the definition maps, which
                // would otherwise lose the isHide and readOnly values set through setcompanylay.
                for (String key : company.keySet()) {
                    for (Map<String, String> map : companylist) {
                        if (map.containsValue(key)) {
                            map.put("isHide", company.get(key));
                            break;
                        }
                    }
                }

                for (String key : companyon.keySet()) {
                    for (Map<String, String> map : companylist) {
                        if (map.containsValue(key)) {
                            map.put("readOnly", companyon.get(key));
                            break;
                        }
                    }
                }

                companyprogress.setVisibility(View.GONE);

                createLayout2(companylist, corporatelayout, companymap);
            } else if (msg.what == 4) {
                for (String key : contacter.keySet()) {
                    for (Map<String, String> map : contacterlist) {
                        if (map.containsValue(key)) {
                            map.put("isHide", contacter.get(key));
                            break;
                        }
                    }
                }

                for (String key : contacteron.keySet()) {
                    for (Map<String, String> map : contacterlist) {
                        if (map.containsValue(key)) {
                            map.put("readOnly", contacteron.get(key));
                            break;
                        }
                    }
                }

                companyprogress.setVisibility(View.GONE);

                createLayout3(contacterlist, contatcslayout, contactermap);

            } else if (msg.what == 5) {
                if (companyprogress != null) {
                    companyprogress.setVisibility(View.GONE);
                }
                //请求客户模板失败
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiukehumobanshibai));
            } else if (msg.what == 6) {
                if (companyprogress != null) {
                    companyprogress.setVisibility(View.GONE);
                }
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 7) {
                // The template row is offered only when the template list loaded with at least one
                // entry.
                if (customerlist.size() > 0) {
                    gocustomtemp.setVisibility(View.VISIBLE);
                } else {
                    gocustomtemp.setVisibility(View.GONE);
                }

                // In pattern "1", the company header is hidden and the company definitions and
                // values are cleared, so createLayout2 leaves corporatelayout empty.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    //简易模式
                    companynamelay.setVisibility(View.GONE);
                    companylist.clear();
                    companymap.clear();
                    createLayout2(companylist, corporatelayout, companymap);
                } else {
                    if (iscompany) {
                        companynamelay.setVisibility(View.VISIBLE);
                    } else {
                        companynamelay.setVisibility(View.GONE);
                    }
                }

                if (iscor) {
                    lianxirenlay.setVisibility(View.VISIBLE);
                } else {
                    lianxirenlay.setVisibility(View.GONE);
                }

            } else if (msg.what == 8) {
                //获取客户资产表
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqukehuzichanbiao));
            } else if (msg.what == 9) {
                // Hands the refilled list and the current ids and names to the adapter.
                company_asstes_adapter.ref(soalist, companyid, contactsid, companyname, contactsname);
            }

            return false;
        }
    });

    /**
     * Routes picker results by request code. Every branch needs RESULT_OK, so a cancelled picker
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //客户模板的回调
            companyprogress.setVisibility(View.VISIBLE);
            // Template picked: the new definitions are fetched with type "1", which keeps the
            // current values instead of reloading them.
            tempid = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            customtempname.setText(name);
            getCompanyTemp("1");

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            //公司回调
            String str = data.getStringExtra("companyid");

            // Picking the same company again does nothing. Rights are recomputed only while
            // customer_edit_moban is true, and the is_* extras are dereferenced directly, so each
            // must be present whenever its permission flag is "1".
            if (companyid == null || !companyid.equals(str)) {
                if (customer_edit_moban) {
                    String name = data.getStringExtra("name");

                    String is_tag = data.getStringExtra("is_tag");
                    String is_group = data.getStringExtra("is_group");
                    String is_service = data.getStringExtra("is_service");
                    String is_subgroup = data.getStringExtra("is_subgroup");

                    System.out.println("is_tag=" + is_tag);
                    System.out.println("is_group=" + is_group);
                    System.out.println("is_service=" + is_service);
                    System.out.println("is_subgroup=" + is_subgroup);

                    if (Role_authority.getInstance().role.equals("1")
                            || Role_authority.getInstance().editWholeInfo.equals("1")
                            || (Role_authority.getInstance().editAperson.equals("1") && is_service.equals("1"))
                            || (Role_authority.getInstance().editGroup.equals("1") && is_group.equals("1"))
                            || (Role_authority.getInstance().batchTag.equals("1") && is_tag.equals("1"))
                            || (Role_authority.getInstance().subordinate_group.equals("1") && is_subgroup.equals("1"))) {
                        customer_edit = true;
                    } else {
                        customer_edit = false;
                    }
                }

                companyprogress.setVisibility(View.VISIBLE);

                this.companyid = str;

                if (MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("balanceStatus", false)) {
                    getComStatementofassets();
                }

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(27);
                noticenworkorder.setCompanyid(this.companyid);
                noticenworkorder.setConid(contactsid);
                EventBus.getDefault().post(noticenworkorder);

                companyname = data.getStringExtra("companyname");
                corporatename.setText(companyname);

                // getconlist may later adopt the company's single contact through handler message
                // 6.
                getconlist();
                getComppromoren(this.companyid, "company");

                if (!isweixuze) {
                    contactermap.clear();
                    contatcsname.setText("");
                    contactsid = "";
                    m_handler.sendEmptyMessage(4);
                }
            }

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {

            //联系人回调
            String str = data.getStringExtra("contatcsid");

            // Edit rights are recomputed from the contact only in simple mode or when no company
            // is set (companyid null or ""). With a company in charge its rights are kept.
            if (companyid == null || companyid.equals("") || LoginMessage.getInstance().pattern.equals("1")) {
                if (customer_edit_moban) {
                    String name = data.getStringExtra("name");

                    String is_tag = data.getStringExtra("is_tag");
                    String is_group = data.getStringExtra("is_group");
                    String is_service = data.getStringExtra("is_service");
                    String is_subgroup = data.getStringExtra("is_subgroup");

                    System.out.println("is_tag=" + is_tag);
                    System.out.println("is_group=" + is_group);
                    System.out.println("is_service=" + is_service);
                    System.out.println("is_subgroup=" + is_subgroup);

                    // Comparing with the constant first makes a missing extra count as not "1".
                    if (Role_authority.getInstance().role.equals("1")
                            || Role_authority.getInstance().editWholeInfo.equals("1")
                            || (Role_authority.getInstance().editAperson.equals("1") && "1".equals(is_service))
                            || (Role_authority.getInstance().editGroup.equals("1") && "1".equals(is_group))
                            || (Role_authority.getInstance().batchTag.equals("1") && "1".equals(is_tag))
                            || (Role_authority.getInstance().subordinate_group.equals("1") && "1".equals(is_subgroup))) {
                        customer_edit = true;
                    } else {
                        customer_edit = false;
                    }
                }
            }

            // Only a different contact triggers the events, a new value fetch and the asset
            // reload.
            if (contactsid == null || !contactsid.equals(str)) {
                companyprogress.setVisibility(View.VISIBLE);
                this.contactsid = str;

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(27);
                noticenworkorder.setCompanyid(companyid);
                noticenworkorder.setConid(this.contactsid);
                EventBus.getDefault().post(noticenworkorder);

                contactsname = data.getStringExtra("contatcsname");
                contatcsname.setText(contactsname);
                getComppromoren(this.contactsid, "ccUserId");

                Noticenworkorder noticenworkorder2 = new Noticenworkorder();
                noticenworkorder2.setType(13);
                noticenworkorder2.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder2);

                if (MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("balanceStatus", false)) {
                    getComStatementofassets();
                }
            }

        } else if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            // Dropdown result: Unique names the column and laiyuan the side; the id is stored and
            // the name shown. A column with no registered dropdown row makes get() return null,
            // and the call then throws.
            String ids = data.getStringExtra("id");
            String names = data.getStringExtra("name");
            String hhhs = data.getStringExtra("Unique");
            String laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")) {
                companymap.put(hhhs, ids);
                companyxialaliebiao.get(hhhs).setText(names);
            } else if (laiyuan.equals("contac")) {
                contactermap.put(hhhs, ids);
                contacxialaliebiao.get(hhhs).setText(names);
            }
        } else if (requestCode == 70 && resultCode == Activity.RESULT_OK) {

            // Advanced checkbox result: the selected keys are stored as a list and the row shows
            // the returned text. On the next rebuild that list is serialised back to JSON to find
            // its labels.
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            String laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")) {
                companymap.put(advancedname, stringArrayListExtra);
                companyCheckboxMap.get(advancedname).setTextname(string, stringArrayListExtra);
            } else if (laiyuan.equals("contac")) {
                contactermap.put(advancedname, stringArrayListExtra);
                contacCheckboxMap.get(advancedname).setTextname(string, stringArrayListExtra);
            }
        } else if (requestCode == 160 && resultCode == Activity.RESULT_OK) {
            //级联的回调

            SerializableList map = (SerializableList) data.getSerializableExtra("info");

            // Cascade result: the widget gets the display text and the JSON form of the map, while
            // the value map stores the object from getMap itself.
            String name = data.getStringExtra("name");

            String string = data.getStringExtra("string");

            String laiyuan = data.getStringExtra("laiyuan");

            if (laiyuan.equals("contac")) {
                Cascade cascade = contaccascadeMap.get(name);
                cascade.setTextView(string);
                cascade.setString(JsonUtil.objectToString(map.getMap()));
                contactermap.put(name, map.getMap());
            } else if (laiyuan.equals("company")) {
                Cascade cascade = companycascadeMap.get(name);
                cascade.setTextView(string);
                cascade.setString(JsonUtil.objectToString(map.getMap()));
                companymap.put(name, map.getMap());
            }


        } else if (requestCode == 61 && resultCode == Activity.RESULT_OK) {
            //地图的回调
            boolean tetuen = data.getBooleanExtra("tetuen", false);
            // When tetuen is true, the returned LatLng text is stored and the place name shown;
            // when false, both the row and the stored value are cleared.
            if (tetuen) {
                String titleid = data.getStringExtra("locationname");

                LocationMap locationMap = companylocationMapMap.get(titleid);
                locationMap.setText(data.getStringExtra("LatLng"));
                locationMap.setName(data.getStringExtra("name"));

                companymap.put(titleid, data.getStringExtra("LatLng"));
            } else {
                String titleid = data.getStringExtra("locationname");
                LocationMap locationMap = companylocationMapMap.get(titleid);
                locationMap.setText("");
                companymap.put(titleid, "");
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops the messages already queued on both handlers, clears the shared toast and phone
        // number, and unregisters from EventBus to balance the registration in onCreateView.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        m_handler.removeCallbacksAndMessages(null);
        if (Utils.toast != null) {
            Utils.toast = null;
        }

        MyApplication.phonenumber = null;
        //取消订阅者
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NnwWorkcontacts nnwWorkcontacts) {
        // EventBus delivers this on the main thread. A new contact is adopted, its values fetched
        // and a type 13 event posted; contactsname, the type 27 event and the asset reload of the
        // picker path are left out.
        String id = nnwWorkcontacts.id;

        if (contactsid == null || !contactsid.equals(id)) {
            contactsid = id;
            String realName = nnwWorkcontacts.realName;
            contatcsname.setText(realName);
            getComppromoren(contactsid, "ccUserId");

            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.setType(13);
            noticenworkorder.setAdvancedname("custUserId");
            EventBus.getDefault().post(noticenworkorder);

        }
    }

    @Override
    public void onClick(View view) {
        // The template picker opens only after setread(true); its result returns with request code
        // 1.
        if (view.getId() == R.id.customtemp) {
            //客户模板
            if (isRead) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CustomerTemp.class);
                intent.putExtra("customer", (Serializable) customerlist);
                intent.putExtra("name", MyApplication.getContext().getString(R.string.xuanzekehumoban));
                startActivityForResult(intent, 1);
            }
        } else if (view.getId() == R.id.corporate) {
            //客户信息(公司)
            if (isRead && iscompany) {
                // Company picker, opened with request code 2 and an orderid extra of 4. Without
                // isRead and iscompany, the R.string.bukejianji toast appears instead.
                int orderId = 4;
                Intent intent = new Intent();
                intent.setClass(getActivity(), CompanyName2.class);
                intent.putExtra("orderid", orderId);

                startActivityForResult(intent, 2);
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }

        } else if (view.getId() == R.id.contatcs) {
            //客户信息(联系人）
            if (isRead && iscor) {
                // Pattern "1" opens TwoCCompany2. Otherwise a company must be chosen first, and
                // its id, which must be numeric for parseInt, is passed to Corporateservice2; both
                // return with request code 3.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), TwoCCompany2.class);
                    intent1.putExtra("work", "work");
                    startActivityForResult(intent1, 3);
                } else {
                    if (companyid == null || companyid.equals("")) {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuanzegongsi));
                    } else {
                        int orderId = Integer.parseInt(companyid);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Corporateservice2.class);

                        intent.putExtra("orderid", orderId);
                        intent.putExtra("laiyuan", 3);
                        intent.putExtra("uId", companyid);//公司的Id
                        intent.putExtra("companyName", companyname);

                        startActivityForResult(intent, 3);
                    }
                }
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }
    }
}
