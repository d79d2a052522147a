/*
 * Shows and edits the customer record for one call: company fields, contact fields and a
 * service-summary form, each built at runtime from column definitions fetched from the server.
 * Loading is a chain of worker threads that each start the next step and report through m_handler:
 * customer field definitions, then customer values, after which the company and contact sections
 * are built, then summary definitions and values, after which the summary section is built and the
 * commit button enabled. When the caller matches several contacts and none is bound, a company
 * list is shown first, and choosing an entry restarts the chain. Widgets and picker activities
 * write edits into companymap, contactermap and summarymap, keyed by column name, and commitEdit
 * sends those maps as one JSON body, after which a ticket may be created. A child
 * ServiceInfoFragment is refreshed after loads and commits and receives the pull layout's
 * load-more requests.
 */
package com.example.administrator.bangya.callcenter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.Call_service;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.callcenter.activity.CustomerTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.ServiceTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.TicketTemplateActivity;
import com.example.administrator.bangya.callcenter.adapter.ChoiceCompanyAdapter;
import com.example.administrator.bangya.callcenter.bean.CompanyItem;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.bean.CallCenterActivityEvent;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.yan.pullrefreshlayout.PullRefreshLayout;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话界面客户信息  个人信息 和公司信息
 */
public class CustomerInfoFragment extends Fragment implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    /**
     * Message codes that the worker threads post to m_handler. Each value selects one branch in
     * handleMessage. The commit result is matched there by its literal value 11 rather than by the
     * COMMIT_RESULT name, so the two must stay equal.
     */
    private final static int GET_CUSTOMER_INFO_SUCCESS = 1;
    private final static int GET_SERVICE_SUMMARY_SUCCESS = 2;
    private final static int GET_SERVICE_INFO_SUCCESS = 3;
    private final static int GET_COMPANY_LIST_SUCCESS = 4;
    private final static int GET_CUSTOMER_INFO_FIELD_FAILED = 5;
    private final static int GET_CUSTOMER_INFO_VALUE_FAILED = 6;
    private final static int GET_SERVICE_SUMMARY_FIELD_FAILED = 7;
    private final static int GET_SERVICE_SUMMARY_VALUE_FAILED = 8;
    private final static int GET_SERVICE_INFO_FAILED = 9;
    private final static int GET_COMPANY_LIST_FAILED = 10;
    private final static int COMMIT_RESULT = 11;
    private final static int CREATE_TICKET_SUCCESS = 12;
    private final static int START_CREATE_TICKET = 13;
    private final static int START_TICKET_TEMPLATE_ACTIVITY = 14;
    private final static int NETWORK_ERROR = 15;
    /**
     * Request code for the CALL_PHONE permission request made in phonecall. It is passed to
     * ActivityCompat.requestPermissions, which is a separate channel from the handler messages, so
     * sharing the value 1 with GET_CUSTOMER_INFO_SUCCESS does not collide.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private View view;
    private LinearLayout customerTemplateContainer;
    private LinearLayout companyListContainer;
    private LinearLayout companyContainer;
    private LinearLayout contactContainer;
    private LinearLayout summaryContainer;
    public ScrollView scrollView;
    private Fragment fragment;
    private LinearLayout corporatelayout, contatcslayout;
    private ImageView contatcs_image, company_image, summary_image;
    private View ximiande;
    private LinearLayout summaryLayout;
    private LinearLayout showSummaryLayout;
    private ProgressBar companyprogress;
    private ListView multiListView;
    private TextView tishizhong;
    private ImageView bohaoshibai;
    private View hui;
    private TextView customtempname, reSelectCompany;
    private TextView callTempname;
    private View views;
    private AlertDialog alertDialog, createDialog;
    private TextView dialogTextView;
    private CallBack_SystemCall callBack_systemCall;
    /**
     * Parsed from the contactorCount argument. When it is above 1, onCreateView may show the
     * company list, the reselect link appears, and commit and manual ticket creation are refused
     * while contactorId is still "0".
     */
    private int contactorCount;
    private int x;
    /**
     * Set when the user picks a different entry from the company list. The next customer-info
     * success then posts updateCallListItem, so the call list shows the newly bound company and
     * contact.
     */
    private boolean isCompanyChanged;
    private boolean isSummaryTemplateChanged;//是否切换服务总结模板
    /**
     * Passed to CallBack_SystemCall and to the phone and mobile text rows. In their callbacks, a
     * false value combined with secretStatus "1" shows a no-permission toast instead of saving the
     * edit or dialing.
     */
    private boolean ishasAuthority = true;
    private boolean addTicket;
    /**
     * Read from the AutoCreateTicket field of the customer-field response. When it is "1", a
     * successful commit with no ticket yet starts createTicket, and the manual create button shows
     * a toast instead of creating one.
     */
    private String autoCreateTicket = "0";//是否开启自动创建工单，0关闭 1开启
    private String phone = "";
    private String callId;
    /**
     * "0" means no contact is bound to the call. The value is sent with the field request and the
     * commit, and it is replaced when an entry is chosen from the company list.
     */
    private String contactorId = "0";//联系人
    private String companyId = "0";//公司id
    /**
     * Keeps the companyId argument as it arrived. companyId itself can later change through the
     * company list or the bind-company picker. createCompanyLayout reads this copy to set the
     * company-name row's first flag.
     */
    private String companyIds = "";
    private String companyid;
    private String contactsid;
    /**
     * Starts empty and is sent as tplId in the field request. parseCustomerInfoField overwrites it
     * from the response, request code 202 sets it from the template picker, and commitEdit sends
     * it along with the body.
     */
    private String tplId = "";//个人信息模板id
    private String tplIdName = "";//个人信息模板名
    private String ticketId = "";//工单id
    /**
     * Filled from the summary-column response. The id is sent back with the value request, the
     * template picker and the commit. Request code 200 replaces it before the summary is
     * refetched.
     */
    private String summaryTemplateName = "";
    private String summaryTemplateId = "";
    /**
     * Set by a date row just before pvTime is shown. timetags holds the column name, and laiyuan
     * names the section ("company", "contac" or "summar") that the chosen day is written into.
     */
    private String timetags, laiyuan;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private ServiceInfoFragment serviceInfoFragment;
    public PullRefreshLayout refresh;
    /**
     * The commit button's clickable flag doubles as a marker. initview clears it, and the first
     * summary success styles and enables the button and sets the ticket label, so later summary
     * successes skip that block.
     */
    private TextView commitButton, daojishi;
    private TextView createTicket;
    private FragmentManager fragmentManager;
    /**
     * Set while the company-name row is built, so that request code 8 knows which key to update
     * and which bind widget to relabel.
     */
    private String companyColumn = "";//选择公司的column

    private Map<String, Drop_down_custom> dates = new HashMap<String, Drop_down_custom>();
    private Map<String, Drop_down_custom> xialaliebiao = new HashMap<String, Drop_down_custom>();
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Column definitions, one map per column, with every value copied as a string from the server
     * JSON. Keys read include columnName, columnTitle, columnType, required, readOnly, options and
     * extraData. The create*Layout methods walk these lists in order.
     */
    public List<Map<String, String>> companylist = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> contacterlist = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> summarrylist = new ArrayList<Map<String, String>>();
    /**
     * Values keyed by column name. companymap, contactermap and summarymap are what commitEdit
     * serialises. The maps whose names end in s receive the same edits from most widget callbacks
     * and picker results.
     */
    public Map<String, Object> companymap = new LinkedHashMap<String, Object>();
    public Map<String, Object> companymaps = new LinkedHashMap<String, Object>();
    public Map<String, Object> contactermap = new LinkedHashMap<String, Object>();
    public Map<String, Object> contactermaps = new LinkedHashMap<String, Object>();
    public Map<String, Object> summarymap = new LinkedHashMap<String, Object>();
    /**
     * Mirror of the summary values in which JSON array strings are parsed into lists. It is
     * replaced by a copy of summarymap after a successful commit, and it is the data createTicket
     * sends.
     */
    public Map<String, Object> summarymap1 = new LinkedHashMap<String, Object>();
    public Map<String, Object> summarymaps = new LinkedHashMap<String, Object>();
    /**
     * Widget registries keyed by column name, filled as the layouts are built. onActivityResult
     * and the date picker use them to find the widget whose value came back and update its text.
     */
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Work_xiala> summaryxialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Call_service> contacservice = new HashMap<String, Call_service>();
    private Map<String, Call_service> groupservice = new HashMap<String, Call_service>();
    private Map<String, Call_service> groupcompany = new HashMap<String, Call_service>();
    private Map<String, Call_service> companyservice = new HashMap<String, Call_service>();
    private Map<String, Call_service> companytag = new HashMap<String, Call_service>();
    private Map<String, Call_service> contacttag = new HashMap<String, Call_service>();
    private Map<String, Call_service> bindcompany = new HashMap<String, Call_service>();
    private Map<String, Drop_down_custom> companydates = new HashMap<String, Drop_down_custom>();
    private Map<String, Drop_down_custom> contacdates = new HashMap<String, Drop_down_custom>();
    private Map<String, Drop_down_custom> summarydates = new HashMap<String, Drop_down_custom>();
    private Map<String, Cascade> contaccascadeMap = new HashMap<String, Cascade>();
    private Map<String, Cascade> summaryscadeMap = new HashMap<String, Cascade>();
    private Map<String, Cascade> companycascadeMap = new HashMap<String, Cascade>();
    private Map<String, AdvancedCheckbox> companyCheckboxMap = new HashMap<String, AdvancedCheckbox>();
    private Map<String, AdvancedCheckbox> contacCheckboxMap = new HashMap<String, AdvancedCheckbox>();
    private Map<String, AdvancedCheckbox> summaryCheckboxMap = new HashMap<String, AdvancedCheckbox>();
    private Map<String, Text_custom> wenbenmap = new HashMap<String, Text_custom>();
    /**
     * Company and contact pairs matched by the caller's phone number. getCompanyList replaces the
     * list on its worker thread; the list adapter, the item click and the reselect button read it.
     */
    ArrayList<CompanyItem> companyItems = new ArrayList<CompanyItem>();
    /**
     * A single date picker shared by every date row. Which field it writes to is decided at
     * selection time by timetags and laiyuan.
     */
    private TimePickerView pvTime;

    /**
     * Restores the shared province and city data saved by onSaveInstanceState, copies the login
     * values from the userInfo preferences into LoginMessage, reads the call arguments, embeds the
     * child fragment and wires the views before any request starts. Which request starts depends
     * on contactorCount. With more than one contact and contactorId "0", the company list is
     * fetched; otherwise the customer-field chain starts directly. Example: a count of "3" with id
     * "0" fetches the list, while "3" with id "12" loads fields but still shows the reselect link.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CompanyService.provinceAndCity = (ProvinceAndCity) savedInstanceState.getSerializable("company");
        }
        view = layoutInflater.inflate(R.layout.fragment_call_customer_info, viewGroup, false);
        fragment = this;
        activity = getActivity();
        this.layoutInflater = getLayoutInflater();
        Bundle data = getArguments();
        // Every request URL reads companyid, uid and username from LoginMessage, so they are
        // loaded here first. parseCustomerInfoField later overwrites pattern with the server's
        // userMode.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = sp.getString("agentId", "");
        LoginMessage.getInstance().uid = sp.getString("serviceId", "");
        LoginMessage.getInstance().username = sp.getString("userName", "");
        LoginMessage.getInstance().pattern = sp.getString("pattern", "");
        LoginMessage.getInstance().secretStatus = sp.getString("secretStatus", "");//保密状态
        addTicket = sp.getBoolean("addTicket", true);
        String tempContactorCount;
        // The arguments Bundle must be present. callId, phone and the ids read from it are reused
        // by every request. companyIds keeps the starting company id apart from companyId, which
        // can change later.
        callId = data.getString("callId");
        contactorId = data.getString("contactorId");
        companyId = data.getString("companyId");
        companyIds = data.getString("companyId");
        phone = data.getString("phone");
        ticketId = data.getString("ticketId");
        tempContactorCount = data.getString("contactorCount");
        // addToActivity reads callId, contactorId, companyId and phone to build the child's
        // arguments, so it must run after they are read from the Bundle.
        addToActivity();
        initview();
        // A missing or non-numeric contactorCount is treated as 0, which takes the direct
        // customer-field path and hides the reselect link.
        if (tempContactorCount == null) {
            tempContactorCount = "0";
        }
        try {
            contactorCount = Integer.parseInt(tempContactorCount);
        } catch (Exception e) {
            e.printStackTrace();
            contactorCount = 0;
        }
        if (contactorCount > 1) {
            reSelectCompany.setVisibility(View.VISIBLE);
            //联系人数量大于1，并且尚未绑定联系人的时候，才会显示公司列表
            if (contactorId.equals("0")) {
                getCompanyList();
            } else {
                getCustomerInfoField();
            }
        } else {
            getCustomerInfoField();
        }

        return view;
    }


    /**
     * 初始化**
     */
    private void initview() {
        // Looks up the section containers and headers, configures the pull layout with header and
        // footer views and this fragment as its listener, and routes all header and button clicks
        // to onClick.
        customerTemplateContainer = (LinearLayout) view.findViewById(R.id.call_temp_layout);
        companyListContainer = (LinearLayout) view.findViewById(R.id.multi_contact);
        companyContainer = (LinearLayout) view.findViewById(R.id.corporate);
        contactContainer = (LinearLayout) view.findViewById(R.id.contatcs);
        summaryContainer = (LinearLayout) view.findViewById(R.id.customtemp);
        scrollView = (ScrollView) view.findViewById(R.id.customer_scroll_view);
        corporatelayout = (LinearLayout) view.findViewById(R.id.corporatelayout);
        multiListView = (ListView) view.findViewById(R.id.multi_contact_list);
        contatcslayout = (LinearLayout) view.findViewById(R.id.contatcslayout);
        contatcs_image = (ImageView) view.findViewById(R.id.contatcs_image);
        company_image = (ImageView) view.findViewById(R.id.company_image);
        summary_image = (ImageView) view.findViewById(R.id.summary_image);
        summaryLayout = (LinearLayout) view.findViewById(R.id.service_summary_layout);
        showSummaryLayout = (LinearLayout) view.findViewById(R.id.show_summary_layout);
        customtempname = (TextView) view.findViewById(R.id.customtempname);
        reSelectCompany = (TextView) view.findViewById(R.id.reselect_company);
        callTempname = (TextView) view.findViewById(R.id.call_tempname);
        RelativeLayout select_customer_template = (RelativeLayout) view.findViewById(R.id.select_customer_template);
        View contact_btn = view.findViewById(R.id.contact_view);
        View summary_btn = view.findViewById(R.id.summary_title_view);
        refresh = (PullRefreshLayout) view.findViewById(R.id.call_pull_refresh);
        // A pull-down refresh reloads data through onRefresh. Load-more is enabled and forwarded
        // to the child fragment through onLoading.
        refresh.setRefreshTriggerDistance(130);
        refresh.setLoadTriggerDistance(120);
        WhiteBackHeader headerView = new WhiteBackHeader(getActivity());
        headerView.setBottomMargin(Dev.dp2px(getActivity(), 8));
        refresh.setHeaderView(headerView);
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        WhiteBackFooter footerView = new WhiteBackFooter(getActivity());
        footerView.setTopMargin(Dev.dp2px(getActivity(), 0));
        refresh.setFooterView(footerView);
        contact_btn.setOnClickListener(this);
        customtempname.setOnClickListener(this);
        View company_btn = view.findViewById(R.id.companynamelay);
        createTicket = (TextView) view.findViewById(R.id.create_ticket_call);
        commitButton = (TextView) view.findViewById(R.id.commit_text);
        commitButton.setOnClickListener(this);
        // The commit button starts non-clickable. GET_SERVICE_SUMMARY_SUCCESS enables it once the
        // summary section has been built.
        commitButton.setClickable(false);
        company_btn.setOnClickListener(this);
        summary_btn.setOnClickListener(this);
        createTicket.setOnClickListener(this);
        select_customer_template.setOnClickListener(this);
        reSelectCompany.setOnClickListener(this);
        companyprogress = (ProgressBar) view.findViewById(R.id.companyprogress);
        // The picker must exist before any date row's callback can call pvTime.show().
        initTimePicker();
        views = layoutInflater.inflate(R.layout.calljiemian, null);
        // When pattern is "1", the company header is hidden. The value here is the stored
        // preference; the server's value arrives later in parseCustomerInfoField and is saved for
        // the next creation.
        if (LoginMessage.getInstance().pattern.equals("1"))//单体
        {
            company_btn.setVisibility(View.GONE);
        }
        // callBack_systemCall places calls for the phone rows. It receives the separately inflated
        // calljiemian view, the authority flag and this fragment's root view.
        callBack_systemCall = new CallBack_SystemCall(views, ishasAuthority, getActivity(), view);
    }

    /**
     * 获取公司列表数据
     */
    private void getCompanyList() {
        // Fetches the caller's matching companies on a worker thread, using the fixed Constant
        // credentials and the call's phone number. A null result posts GET_COMPANY_LIST_FAILED.
        // Any non-null list, including an empty one, posts GET_COMPANY_LIST_SUCCESS. companyItems
        // is replaced before the message is posted, so the handler reads the new list.
        new Thread() {
            @Override
            public void run() {
                companyItems = OkHttpHelper.getInstance().getContactsInfoByPhone(Constant.USER_NAME,
                        Constant.PASS_WORD, Constant.AGENT_ID, phone);

                if (companyItems != null) {
                    m_handler.sendEmptyMessage(GET_COMPANY_LIST_SUCCESS);
                } else {
                    m_handler.sendEmptyMessage(GET_COMPANY_LIST_FAILED);
                }
            }
        }.start();
    }



    /**
     * 获取客户模板字段信息**
     */
    public void getCustomerInfoField() {
        // First step of the load chain. Builds the field-definition URL from LoginMessage, the
        // call id, phone, the current contactorId and companyId, and tplId. The request runs on a
        // worker thread, and the data part is passed to parseCustomerInfoField, which continues
        // the chain on the same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String Url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V2/getCustomerInfoField.php?" + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&call_id=" + callId + "&from_phone=" + phone
                        + "&user_name=" + LoginMessage.getInstance().username + "&contactorId=" + contactorId + "&companyId=" + companyId + "&tplId=" + tplId;
                String Results = RequsetManagerApp.getInstance().get(Url);
                // A null body, an empty body or the literal "100" counts as a failed request. The
                // code field is read through String.valueOf and parseInt, so both 0 and "0" count
                // as success, and any other number posts the field-failed message.
                if (Results != null && !Results.equals("") && !Results.equals("100")) {
                    if (!Results.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(Results);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                String value = jsonObject.get("data").toString();
                                parseCustomerInfoField(value);
                            } else {
                                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_FIELD_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_FIELD_FAILED);
                }
            }
        }).start();
    }

    /**
     * 获取客户模板数据**
     */
    private void getCustomerInfoValue(final String contactorId, final String companyId) {
        // Second step: requests the stored values for the current contact and company. The URL
        // reads the contactorId and companyId fields, so a caller chooses which record loads by
        // setting those fields first, as request code 8 does with companyId.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String Url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V2/getCustomerInfoFieldValue.php?" +
                        "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&from_phone=" + phone + "&contactorId=" + CustomerInfoFragment.this.contactorId + "&companyId=" + CustomerInfoFragment.this.companyId;

                String Results = RequsetManagerApp.getInstance().get(Url);
                if (Results != null && !Results.equals("") && !Results.equals("100")) {
                    if (!Results.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(Results);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                String value = jsonObject.get("data").toString();
                                // parseCustomerInfoValue fills the value maps on this worker
                                // thread and then posts either the success or the value-failed
                                // message.
                                parseCustomerInfoValue(value);
                            } else {
                                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_VALUE_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_VALUE_FAILED);
                }
            }
        }).start();
    }

    /**
     * 获取服务总结模板字段**
     */
    public void getServiceSummaryField() {
        // Third step: requests the summary template's columns for this call. summaryTemplateId
        // starts empty. The response's templateName and templateId are stored before parsing, so
        // the value request, the template picker and the commit all use the template the server
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String Url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getServiceSummaryTemplateColumn.php?" + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&user_name=" + LoginMessage.getInstance().username + "&call_id=" + callId + "&template_id=" + summaryTemplateId;

                String Results = RequsetManagerApp.getInstance().get(Url);
                if (Results != null && !Results.equals("") && !Results.equals("100")) {
                    if (!Results.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(Results);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                summaryTemplateName = object.getString("templateName");
                                summaryTemplateId = object.getString("templateId");
                                String value = object.get("serviceSummaryTplColumnInfo").toString();
                                // parseServiceSummaryField continues straight into
                                // getServiceSummaryValue on this thread, so the two summary
                                // requests always run in sequence.
                                parseServiceSummaryField(value);
                            } else {
                                m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_FIELD_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_FIELD_FAILED);
                }
            }
        }).start();
    }

    /**
     * 获取服务总结模板数据**
     */
    private void getServiceSummaryValue() {
        // Last step: requests the summary values for this call and template id.
        // parseServiceSummaryValue then posts GET_SERVICE_SUMMARY_SUCCESS, which builds the
        // summary section.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String Url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getServiceSummaryTemplateData.php?" + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid + "&call_id=" + callId + "&template_id=" + summaryTemplateId;
                String Results = RequsetManagerApp.getInstance().get(Url);
                if (Results != null && !Results.equals("") && !Results.equals("100")) {
                    if (!Results.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(Results);
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                                String value = jsonObject.get("data").toString();
                                parseServiceSummaryValue(value);
                            } else {
                                m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_VALUE_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_VALUE_FAILED);
                }
            }
        }).start();
    }

    /**
     * 解析**
     */
    private void parseServiceSummaryField(String obj) {
        // Replaces the summary column definitions. Each array element becomes one map with every
        // value converted to a string, so nested options arrays are kept as their JSON text. Only
        // when the whole array parses does it go on to the value request; a parse error posts the
        // field-failed message instead.
        summarrylist.clear();
        try {
            JSONArray json = new JSONArray(obj);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsons = new JSONObject(json.get(i).toString());
                Iterator<String> it = jsons.keys();
                Map<String, String> map = new LinkedHashMap<String, String>();
                while (it.hasNext()) {
                    String s = it.next();
                    map.put(s, jsons.get(s).toString());
                }
                summarrylist.add(map);
            }
            getServiceSummaryValue();
        } catch (JSONException e) {
            e.printStackTrace();
            m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_FIELD_FAILED);
        }
    }

    /**
     * 解析**
     */
    private void parseServiceSummaryValue(String obj) {
        // Fills two views of the same values. summarymap keeps each value as a string, with JSON
        // null turned into an empty string, and is what gets submitted. summarymap1 holds a list
        // instead when JsonUtil.parserToList gives a non-empty one. Example: a value of ["a","b"]
        // stays as that text in summarymap and becomes the list a, b in summarymap1.
        summarymap.clear();
        summarymap1.clear();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String s = iterator.next();
                String object = jsonObject.get(s).toString();
                if (object.equals("null")) {
                    object = "";
                }
                summarymap.put(s, object);
                ArrayList<String> strings = JsonUtil.parserToList(object);
                if (strings != null && strings.size() > 0) {
                    summarymap1.put(s, strings);
                } else {
                    summarymap1.put(s, object);
                }
            }
            // The normal path and the JSON-error path both post GET_SERVICE_SUMMARY_SUCCESS, so
            // the summary section is built from whatever entries were added before an error.
            m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            m_handler.sendEmptyMessage(GET_SERVICE_SUMMARY_SUCCESS);
        }
    }

    /**
     * 解析**
     */
    private void parseCustomerInfoField(String obj) {
        // Reads the template id and name, the AutoCreateTicket flag and userMode from the field
        // response. userMode overwrites LoginMessage.pattern and is saved to the userInfo
        // preferences with a synchronous commit, so the next onCreateView hides or shows the
        // company header by it.
        try {
            JSONObject jsonObject = new JSONObject(obj);
            tplId = jsonObject.getString("tplId");
            tplIdName = jsonObject.getString("tplIdName");
            autoCreateTicket = jsonObject.getString("AutoCreateTicket");
            LoginMessage.getInstance().pattern = jsonObject.getString("userMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pattern", LoginMessage.getInstance().pattern);
        editor.commit();
        // Both definition lists are cleared before parsing, so a template switch or a refresh does
        // not keep columns from the previous response.
        companylist.clear();
        contacterlist.clear();
        // With pattern "1", only the contacter columns are read and companylist stays empty. Any
        // other pattern reads both company and contacter columns, and a parse error in either
        // section posts the field-failed message on its own.
        if (LoginMessage.getInstance().pattern.equals("1")) {//单体
            try {
                JSONObject dataJson = new JSONObject(obj);
                JSONArray json = new JSONArray(dataJson.get("contacter").toString());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsons = new JSONObject(json.get(i).toString());
                    Iterator<String> it = jsons.keys();
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    while (it.hasNext()) {
                        String s = it.next();
                        map.put(s, jsons.get(s).toString());
                    }
                    contacterlist.add(map);

                }
                getCustomerInfoValue(companyid, "company");
            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_FIELD_FAILED);
            }

        } else//多体 联系人和公司都有
        {
            try {
                JSONObject dataJson = new JSONObject(obj);
                JSONArray json = new JSONArray(dataJson.get("company").toString());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsons = new JSONObject(json.get(i).toString());
                    Iterator<String> it = jsons.keys();
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    while (it.hasNext()) {
                        String s = it.next();
                        map.put(s, jsons.get(s).toString());
                    }
                    companylist.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_FIELD_FAILED);
            }
            try {
                JSONObject dataJson = new JSONObject(obj);
                JSONArray json = new JSONArray(dataJson.get("contacter").toString());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsons = new JSONObject(json.get(i).toString());
                    Iterator<String> it = jsons.keys();
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    while (it.hasNext()) {
                        String s = it.next();
                        map.put(s, jsons.get(s).toString());
                    }
                    contacterlist.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_FIELD_FAILED);
            }
            // The value request follows here even when one of the two column arrays failed to
            // parse; the definitions that did parse are kept.
            getCustomerInfoValue(companyid, "company");
        }
    }

    /**
     * 解析**
     */
    private void parseCustomerInfoValue(String obj) {
        // Builds the value maps from the column lists rather than from the response keys. Every
        // column with a columnName gets an entry, holding the response's value or an empty string
        // when the response lacks that key, and response keys with no column are dropped. Example:
        // columns realName and email with a response holding only realName give realName with its
        // value and email empty.
        companymap.clear();
        contactermap.clear();
        // With pattern "1", companymap stays empty, which is how the success handler knows to skip
        // the company section.
        if (LoginMessage.getInstance().pattern.equals("1")) {//单体
            try {
                JSONObject dataJson = new JSONObject(obj);
                JSONObject datasJson = new JSONObject(dataJson.getString("contacter"));
                for (int i = 0; i < contacterlist.size(); i++) {
                    Map<String, String> s0 = contacterlist.get(i);
                    String ziduan = s0.get("columnName");
                    if (ziduan != null) {
                        String value = "";
                        if (datasJson.has(ziduan)) {
                            value = datasJson.get(ziduan).toString();
                        }
                        contactermap.put(ziduan, value);
                    }
                }
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_VALUE_FAILED);
            }
        } else {//多体
            try {
                JSONObject dataJson = new JSONObject(obj);
                Object company = dataJson.get("company");
                // If the company value is not a JSON object, companymap stays empty and the
                // company section is not shown, but the contacter part is still read.
                if (company instanceof JSONObject) {
                    JSONObject datasJson = (JSONObject) company;
                    for (int i = 0; i < companylist.size(); i++) {
                        Map<String, String> s0 = companylist.get(i);
                        String ziduan = s0.get("columnName");
                        if (ziduan != null) {
                            String value = "";
                            if (datasJson.has(ziduan)) {
                                value = datasJson.get(ziduan).toString();
                            }
                            companymap.put(ziduan, value);
                        }

                    }
                }
                JSONObject datasJson = new JSONObject(dataJson.getString("contacter"));
                for (int i = 0; i < contacterlist.size(); i++) {
                    Map<String, String> s0 = contacterlist.get(i);
                    String ziduan = s0.get("columnName");
                    if (ziduan != null) {
                        String value = "";
                        if (datasJson.has(ziduan)) {
                            value = datasJson.get(ziduan).toString();
                        }
                        contactermap.put(ziduan, value);
                    }
                }

                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                m_handler.sendEmptyMessage(GET_CUSTOMER_INFO_VALUE_FAILED);
            }
        }

    }

    /**
     * 构造服务总结布局**
     */
    private void createSummaryLayout(List<Map<String, String>> listmap, LinearLayout layout, Map<String, Object> obj) {
        // Rebuilds the summary form: the container is emptied, then one widget per column is added
        // in list order, chosen by the columnType label. Editable widgets report changes through
        // callbacks that write summarymap and summarymaps, while pickers hosted by other
        // activities report through onActivityResult with the "summar" source tag. Column types
        // with no case, typeid -1, add nothing.
        layout.removeAllViews();
        int widgetCount = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> lstmap = listmap.get(i);
            // first is true when the column's readOnly flag is "0", and it is passed to every
            // widget built for this column. readOnly must be present, since equals is called on it
            // directly.
            boolean first = lstmap.get("readOnly").equals("0");

            String lxtype = lstmap.get("columnType");
            int typeid;
            // This label-to-typeid numbering is private to this method. The contact and company
            // builders number the same labels differently, so a case number means nothing outside
            // its own method.
            switch (lxtype) {
                case "文本":
                    typeid = 1;
                    break;
                case "下拉列表":
                    typeid = 0;
                    break;
                case "数字":
                    typeid = 3;
                    break;
                case "小数":
                    typeid = 4;
                    break;
                case "多行文本":
                    typeid = 2;
                    break;
                case "复选框":
                    typeid = 5;
                    break;
                case "日期":
                    typeid = 6;
                    break;
                case "正则表达式":
                    typeid = 7;
                    break;
                case "评星":
                    typeid = 8;
                    break;
                case "附件":
                    typeid = 9;
                    break;
                case "文本(电话类型)":
                    typeid = 10;
                    break;
                case "高级复选框":
                    typeid = 11;
                    break;
                case "级联":
                    typeid = 12;
                    break;
                default:
                    typeid = -1;
                    break;
            }
            switch (typeid) {
                case 0:
                    // widgetCount counts the widgets added so far. A drop-down gets a divider only when it
                    // is not the first row, while most other types always add a divider.
                    if (widgetCount != 0) {
                        Divder xian = new Divder(MyApplication.getContext(), layout);
                    }
                    String title = lstmap.get("columnTitle");
                    String columnName = lstmap.get("columnName");
                    // Dropdown columns call equals on required directly, so for this type the flag
                    // must be present. The other types treat a missing flag as not required.
                    boolean required = lstmap.get("required").equals("1");
                    Map<String, String> stringMap = new LinkedHashMap<String, String>();
                    String options = lstmap.get("options");
                    // Summary dropdown options arrive as a JSON array of objects. optId gives the
                    // key and optName the label; any other field sets both, with its name as the
                    // key and its value as the label. Example: optId 3 with optName High maps key
                    // 3 to label High. A parse error leaves the map empty, so no stored value can
                    // be matched.
                    try {
                        JSONArray jsonArray = new JSONArray(options);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            Iterator<String> it = jsonObject1.keys();
                            String key = "";
                            String values = "";
                            while (it.hasNext()) {
                                String s = it.next();
                                if (s.equals("optId"))
                                {
                                    key = jsonObject1.getString(s);
                                } else if (s.equals("optName")) {
                                    values = jsonObject1.getString(s);
                                } else {
                                    values = jsonObject1.getString(s);
                                    key = s;
                                }

                            }
                            stringMap.put(key, values);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String contactvalue;
                    String valuecon = (String) obj.get(columnName);
                    // With no stored value, the column's defaultOption id picks the shown label
                    // and is also written into summarymap, so an untouched default is still
                    // submitted. Example: defaultOption 3 with option 3 labelled High shows High
                    // and submits 3. A missing default shows nothing and stores null.
                    if (valuecon == null || valuecon.equals("")) {
                        String dingyico = lstmap.get("defaultOption");

                        contactvalue = "";
                        if (dingyico != null && !dingyico.equals("")) {
                            Set<String> s = stringMap.keySet();
                            for (String i1 : s) {
                                if (i1.equals(dingyico)) {
                                    contactvalue = stringMap.get(i1);
                                }
                            }
                        }
                        summarymap.put(columnName, dingyico);

                    } else {
                        // With a stored value, the label whose option key equals it is shown. If
                        // no option matches, the row shows empty text while the stored id stays in
                        // summarymap.
                        Set<String> s = stringMap.keySet();
                        contactvalue = "";
                        for (String i1 : s) {
                            if (i1.equals(valuecon)) {
                                contactvalue = stringMap.get(i1);
                            }
                        }

                    }
                    // The widget gets the option map serialised back to JSON, plus the "summar"
                    // tag. Its choice returns through onActivityResult code 130, which finds this
                    // widget in summaryxialaliebiao.
                    Work_xiala work_xiala = new Work_xiala(activity, layout, title, contactvalue, columnName, first, false, required, "#333333",
                            JsonUtil.objectToString(stringMap), fragment, "summar");
                    summaryxialaliebiao.put(columnName, work_xiala);
                    widgetCount++;
                    break;
                case 1:
                    // Text columns always start with a divider. required becomes true only for a
                    // flag of exactly "1", and a missing flag counts as not required. A missing
                    // value shows as an empty field.
                    Divder xian1 = new Divder(MyApplication.getContext(), layout);
                    String titlea = lstmap.get("columnTitle");
                    String a = lstmap.get("columnName");
                    String requireda = lstmap.get("required");
                    String update_systema1 = lstmap.get("isopenoutsideex");
                    String update_urla1 = lstmap.get("outsideexurl");
                    boolean require = false;
                    if (requireda != null) {
                        if (requireda.equals("1")) {

                            if (requireda.equals("1")) {
                                require = true;
                            }

                        }

                    }
                    String contactervalue1 = (String) obj.get(a);
                    if (contactervalue1 == null) {
                        contactervalue1 = "";
                    }
                    Text_custom text_custom = new Text_custom(activity, layout, titlea, contactervalue1, 1, false, false, a, first, true, require, "#333333");
                    // wenbenmap receives only these single-line summary text widgets; no other
                    // builder adds to it.
                    wenbenmap.put(a, text_custom);
                    // Each value the widget reports replaces the column's entry in both summary
                    // maps, so commitEdit sends the latest text.
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }

                    });
                    widgetCount++;
                    break;
                case 2:
                    Divder xian4 = new Divder(MyApplication.getContext(), layout);
                    String titleb = lstmap.get("columnTitle");
                    String b = lstmap.get("columnName");
                    String requiredb = lstmap.get("required");
                    boolean requireb = false;
                    if (requiredb != null) {
                        if (requiredb.equals("1")) {

                            if (requiredb.equals("1")) {
                                requireb = true;
                            }

                        }

                    }
                    String contactervalue4 = (String) obj.get(b);
                    if (contactervalue4 == null) {
                        contactervalue4 = "";
                    }
                    // Multiline text uses the same constructor arguments as single-line text. It
                    // differs only in not being registered in wenbenmap.
                    Text_custom text_custom2 = new Text_custom(activity, layout, titleb, contactervalue4, 1, false, false, b, first, true, requireb, "#333333");
                    text_custom2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }

                    });
                    widgetCount++;
                    break;
                case 3:
                    Divder xian5 = new Divder(MyApplication.getContext(), layout);
                    String titled = lstmap.get("columnTitle");
                    String d = lstmap.get("columnName");
                    String requiredd = lstmap.get("required");
                    boolean required1 = false;
                    if (requiredd != null) {
                        if (requiredd.equals("1")) {

                            if (requiredd.equals("1")) {
                                required1 = true;
                            }

                        }

                    }
                    String contactervalue5 = (String) obj.get(d);
                    if (contactervalue5 == null) {
                        contactervalue5 = "";
                    }
                    // Number columns pass -1, true, false where text passes 1, false, false.
                    // Decimal and regular-expression columns pass -1, false, true. The widget
                    // interprets these flags.
                    Text_custom text_custom3 = new Text_custom(activity, layout, titled, contactervalue5, -1, true, false, d, first, true, required1, "#333333");

                    text_custom3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 4:
                    Divder xian6 = new Divder(MyApplication.getContext(), layout);
                    String titlex = lstmap.get("columnTitle");
                    String x = lstmap.get("columnName");
                    String requiredx = lstmap.get("required");
                    boolean requirex = false;
                    if (requiredx != null) {
                        if (requiredx.equals("1")) {

                            if (requiredx.equals("1")) {
                                requirex = true;
                            }

                        }

                    }
                    String contactervaluex = (String) obj.get(x);
                    if (contactervaluex == null) {
                        contactervaluex = "";
                    }
                    Text_custom text_custom5 = new Text_custom(activity, layout, titlex, contactervaluex, -1, false, true, x, first, true, requirex, "#333333");

                    text_custom5.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 5:
                    String titlee = lstmap.get("columnTitle");
                    String e = lstmap.get("columnName");
                    String requirede = lstmap.get("required");
                    boolean requiree = false;
                    if (requirede != null) {
                        if (requirede.equals("1")) {
                            if (requirede.equals("1")) {
                                requiree = true;
                            }

                        }

                    }
                    String contactervaluee = (String) obj.get(e);
                    // Checkbox values are normalised to "1" or "0". A stored "1" or ["Y"] counts
                    // as checked; anything else, including null, an empty string and [], counts as
                    // unchecked. Example: ["Y"] becomes "1", while "Y" becomes "0".
                    if (contactervaluee == null || contactervaluee.equals("[]") || (!contactervaluee.equals("1") && !contactervaluee.equals("[\"Y\"]"))) {
                        contactervaluee = "0";
                    } else if (contactervaluee.equals("1") || contactervaluee.equals("[\"Y\"]")) {
                        contactervaluee = "1";
                    }
                    // The checkbox divider is created only after the value is normalised, but it
                    // is still added to the layout ahead of the widget.
                    Divder xian7 = new Divder(MyApplication.getContext(), layout);
                    Checkbox text_custom7 = new Checkbox(MyApplication.getContext(), layout, titlee, e, contactervaluee, first, requiree, layoutInflater, "#333333");

                    text_custom7.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String text, String a) {
                            // The summary form submits "[]" for an unchecked box and "1" for a
                            // checked one. The contact and company forms submit an empty string
                            // when unchecked.
                            if (!text.equals("1")) {
                                text = "[]";
                            } else {
                                text = "1";
                            }
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 6:
                    Divder xian8 = new Divder(MyApplication.getContext(), layout);
                    String titlef = lstmap.get("columnTitle");
                    String f = lstmap.get("columnName");
                    String requiredf = lstmap.get("required");
                    boolean requiref = false;
                    if (requiredf != null) {
                        if (requiredf.equals("1")) {
                            if (requiredf.equals("1")) {
                                requiref = true;
                            }

                        }

                    }
                    String contactervaluef = (String) obj.get(f);
                    if (contactervaluef == null) {
                        contactervaluef = "";
                    }

                    // Date rows register in summarydates. Tapping one records the column name and
                    // the "summar" source and opens the shared picker, whose listener in
                    // initTimePicker writes the chosen day back to this row and to both maps.
                    Drop_down_custom text_customf = new Drop_down_custom(MyApplication.getContext(), layout, titlef, contactervaluef, f, first, false, requiref, "#333333");
                    summarydates.put(f, text_customf);
                    text_customf.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String a) {
                            timetags = a;
                            pvTime.show();
                            laiyuan = "summar";
                        }
                    });
                    widgetCount++;
                    break;
                case 7:
                    Divder xian9 = new Divder(MyApplication.getContext(), layout);
                    String titleg = lstmap.get("columnTitle");
                    String g = lstmap.get("columnName");
                    String requiredg = lstmap.get("required");
                    boolean requiredgs = false;
                    if (requiredg != null) {
                        if (requiredg.equals("1")) {
                            if (requiredg.equals("1")) {
                                requiredgs = true;
                            }

                        }

                    }
                    String contactervalueg = (String) obj.get(g);
                    if (contactervalueg == null) {
                        contactervalueg = "";
                    }
                    Text_custom text_customg = new Text_custom(activity, layout, titleg, contactervalueg, -1, false, true, g, first, true, requiredgs, "#333333");
                    text_customg.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            summarymap.put(a, text);
                            summarymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 8:
                    // Star-rating rows count themselves before creating the divider, and they
                    // always get a divider, like the other non-dropdown types.
                    widgetCount++;
                    Divder xian10 = new Divder(MyApplication.getContext(), layout);
                    String titleh = lstmap.get("columnTitle");
                    String h = lstmap.get("columnName");
                    String options1 = lstmap.get("extraData");
                    String requiredh = lstmap.get("required");
                    boolean requiredhs = false;
                    if (requiredh != null) {
                        if (requiredh.equals("1")) {
                            if (requiredh.equals("1")) {
                                requiredhs = true;
                            }

                        }

                    }
                    int dixian = 0;
                    // extraData is parsed into Xingxing. Its type maps 1 to 3 and 2 to 5 and keeps
                    // any other number, while a missing or empty type leaves 0. Example: type "2"
                    // gives 5. When present, type must be numeric, since parseInt runs with no
                    // catch.
                    Xingxing xingxing = JsonUtil.parser(options1, Xingxing.class);
                    if (xingxing != null) {
                        if (xingxing.type != null) {
                            if (!xingxing.type.equals("")) {
                                dixian = Integer.parseInt(xingxing.type);
                                if (dixian == 1) {
                                    dixian = 3;
                                } else if (dixian == 2) {
                                    dixian = 5;
                                }
                            }
                        }
                    }
                    // An empty or missing rating becomes 0. Any other stored value must be an
                    // integer string for parseInt. The widget reports the chosen count, which is
                    // stored as its decimal text.
                    String contactervalueh = (String) obj.get(h);
                    if (contactervalueh == null || contactervalueh.equals("")) {
                        contactervalueh = "0";
                    }
                    int mytu = Integer.parseInt(contactervalueh);
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), layout, titleh, h, "", first, mytu, dixian, layoutInflater, requiredhs, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String a, int mishu) {
                            summarymap.put(a, mishu + "");
                            summarymaps.put(a, mishu + "");
                        }
                    });
                    break;
                case 9:
                    Divder xian11 = new Divder(MyApplication.getContext(), layout);
                    String titlei = lstmap.get("columnTitle");
                    String i1 = lstmap.get("columnName");
                    String contactervaluei = (String) obj.get(i1);
                    // Attachment rows get a fixed expand label and the raw stored value, which may
                    // be null. No callback is set, so nothing from this row is written to
                    // summarymap.
                    Address_custom address_custom = new Address_custom(activity, layout, titlei, "展开",
                            i1, true, 1, layoutInflater, contactervaluei, false, "#333333");
                    widgetCount++;
                    break;
                case 10:
                    widgetCount++;
                    Divder xian12 = new Divder(MyApplication.getContext(), layout);
                    String titlej = lstmap.get("columnTitle");
                    String j = lstmap.get("columnName");
                    String requiredj = lstmap.get("required");
                    boolean requiredjs = false;
                    if (requiredj != null) {
                        if (requiredj.equals("1")) {
                            if (requiredj.equals("1")) {
                                requiredjs = true;
                            }

                        }

                    }
                    String contactervaluej = (String) obj.get(j);
                    if (contactervaluej == null) {
                        contactervaluej = "";
                    }
                    // The summary phone-type row reports either an edit or a call request. With
                    // call false, the text is stored in both maps. With call true, the first
                    // argument becomes MyApplication.phonenumber and callBack_systemCall.set()
                    // places the call; this row makes no secret-status check.
                    Phone_Call phone_call = new Phone_Call(activity, layout, titlej, contactervaluej, 1, false, false, j,
                            first, requiredjs, "#333333", "", true, false);
                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String name, String tex, boolean call) {
                            if (!call) {
                                summarymap.put(name, tex);
                                summarymaps.put(name, tex);
                            } else {
                                MyApplication.phonenumber = name;
                                callBack_systemCall.set();
                            }
                        }
                    });
                    break;
                case 11:
                    widgetCount++;
                    Divder xian20 = new Divder(MyApplication.getContext(), layout);
                    String nameu = lstmap.get("columnName");
                    String requiredu = lstmap.get("required");
                    // titlee is the variable declared in the checkbox case and shared across the
                    // switch block. It is assigned here before use, so this case does not depend
                    // on that case having run.
                    titlee = lstmap.get("columnTitle");
                    boolean requireu = false;
                    if (requiredu != null) {
                        if (requiredu.equals("1")) {
                            if (requiredu.equals("1")) {
                                requireu = true;
                            }
                        }
                    }
                    Map<String, String> stringMapu = new LinkedHashMap<String, String>();
                    String optionsu = lstmap.get("options");
                    // Advanced checkbox options arrive as a JSON array of objects, and every key
                    // and value pair across them is flattened into one id-to-label map. Example: a
                    // first object mapping a to Red and a second mapping b to Blue give a to Red
                    // and b to Blue.
                    if (optionsu != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(optionsu);
                            for (int l = 0; l < jsonArray.length(); l++) {
                                JSONObject jsonObject3 = jsonArray.getJSONObject(l);
                                Iterator<String> ier = jsonObject3.keys();
                                while (ier.hasNext()) {
                                    String key = ier.next();
                                    stringMapu.put(key, jsonObject3.get(key).toString());

                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    String contactervaluemu;
                    // The stored value may already be a list or another non-string object, in
                    // which case it is serialised back to JSON text. A null value stays null and
                    // then becomes an empty string.
                    if (obj.get(nameu) != null) {
                        if (obj.get(nameu) instanceof String) {
                            contactervaluemu = (String) obj.get(nameu);
                        } else {
                            contactervaluemu = JsonUtil.objectToString(obj.get(nameu));
                        }
                    } else {
                        contactervaluemu = (String) obj.get(nameu);
                    }
                    if (contactervaluemu == null) {
                        contactervaluemu = "";
                    }
                    // The shown text lists the labels of the stored ids in stored order, one per
                    // line. Example: stored ["b","a"] with the options above shows Blue, a line
                    // break, then Red. A value that is not a JSON array, including an empty
                    // string, leaves the text empty.
                    StringBuffer sf = new StringBuffer();
                    try {
                        JSONArray array = new JSONArray(contactervaluemu);
                        for (int index = 0; index < array.length(); index++) {
                            Set<String> strings = stringMapu.keySet();
                            for (String key : strings) {
                                if (key.equals(array.get(index).toString())) {
                                    if (index == array.length() - 1) {
                                        sf.append(stringMapu.get(key));
                                    } else {
                                        sf.append(stringMapu.get(key));
                                        sf.append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // An empty value is submitted as an empty string. Otherwise the stored ids go
                    // into summarymap as a list.
                    if (contactervaluemu.equals("")) {
                        summarymap.put(nameu, "");
                    } else {
                        summarymap.put(nameu, JsonUtil.parserToList(contactervaluemu));
                    }
                    // The widget receives the shown text, the serialised option map and the
                    // selected ids. A new selection comes back through onActivityResult code 70
                    // and is found in summaryCheckboxMap.
                    AdvancedCheckbox checkbox = new AdvancedCheckbox(activity, layout, titlee, requireu, "#333333", layoutInflater, first, sf.toString(), nameu,
                            fragment, JsonUtil.objectToString(stringMapu), JsonUtil.parserToList(contactervaluemu), "summar");
                    summaryCheckboxMap.put(nameu, checkbox);
                    break;
                case 12:
                    widgetCount++;
                    Divder divder = new Divder(MyApplication.getContext(), layout);
                    String title_1 = lstmap.get("columnTitle");
                    String columnName_1 = lstmap.get("columnName");
                    String required_1 = lstmap.get("required");
                    boolean requireds = false;
                    if (required_1 != null) {
                        if (required_1.equals("1")) {
                            if (required_1.equals("1")) {
                                requireds = true;
                            }
                        }
                    }
                    // Cascade values are a JSON array of objects whose opt fields are joined with
                    // "-" for display. Example: opts A then B show A-B. An empty array turns the
                    // value into an empty string, and null becomes empty too.
                    String contactervalue = "";
                    if (obj.get(columnName_1) != null) {
                        if (obj.get(columnName_1) instanceof String) {
                            contactervalue = (String) obj.get(columnName_1);
                        } else {
                            contactervalue = JsonUtil.objectToString(obj.get(columnName_1));
                        }
                    } else {
                        contactervalue = (String) obj.get(columnName_1);
                    }
                    StringBuffer sf_2 = new StringBuffer();
                    if (contactervalue != null) {
                        try {
                            JSONArray array = new JSONArray(contactervalue);
                            if (array.length() == 0) {
                                contactervalue = "";
                            }
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject jsonstring = new JSONObject(array.get(index).toString());
                                sf_2.append(jsonstring.get("opt").toString());
                                if (index != array.length() - 1) {
                                    sf_2.append("-");
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        contactervalue = "";
                    }
                    String options_1 = lstmap.get("options");
                    if (contactervalue.equals("")) {
                        summarymap.put(columnName_1, "");
                    } else {
                        // A non-empty cascade value is submitted as the list JsonUtil.parserToList
                        // gives. Edits return through onActivityResult code 160 with the "summar"
                        // tag and are found in summaryscadeMap.
                        summarymap.put(columnName_1, JsonUtil.parserToList(contactervalue));
                    }
                    final Cascade cascade = new Cascade(activity, layout, contactervalue, "#333333", layoutInflater,
                            fragment, first, requireds, title_1, options_1, sf_2.toString(), contactervalue, columnName_1, "summar");
                    summaryscadeMap.put(columnName_1, cascade);
                    break;

            }
        }
    }

    /**
     * 构造人员信息布局**
     */
    private void createContactorLayout(List<Map<String, String>> listmap, LinearLayout layout, Map<String, Object> obj) {
        // Rebuilds the contact section from contacterlist in the same way as the summary builder,
        // plus three contact-only types: contact group, tags and responsible staff. Edits land in
        // contactermap and usually contactermaps, and picker results come back through
        // onActivityResult tagged "contac". Column types with no case are skipped.
        layout.removeAllViews();
        int widgetCount = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> lstmap = listmap.get(i);
            boolean first = lstmap.get("readOnly").equals("0");
            String lxtype = lstmap.get("columnType");
            int typeid;
            // Here 负责客服 maps to 2, 联系人分组 to 3 and 标签 to 4. The summary builder has no cases for
            // these labels, so such columns would be skipped there.
            switch (lxtype) {
                case "文本":
                    typeid = 1;
                    break;
                case "下拉列表":
                    typeid = 0;
                    break;
                case "数字":
                    typeid = 6;
                    break;
                case "小数":
                    typeid = 7;
                    break;
                case "多行文本":
                    typeid = 5;
                    break;
                case "复选框":
                    typeid = 8;
                    break;
                case "日期":
                    typeid = 9;
                    break;
                case "正则表达式":
                    typeid = 10;
                    break;
                case "评星":
                    typeid = 11;
                    break;
                case "附件":
                    typeid = 12;
                    break;
                case "文本(电话类型)":
                    typeid = 13;
                    break;
                case "高级复选框":
                    typeid = 14;
                    break;
                case "联系人分组":
                    typeid = 3;
                    break;
                case "标签":
                    typeid = 4;
                    break;
                case "负责客服":
                    typeid = 2;
                    break;
                case "级联":
                    typeid = 15;
                    break;
                default:
                    typeid = -1;
                    break;
            }
            switch (typeid) {
                case 0:
                    if (widgetCount != 0) {
                        Divder xian = new Divder(MyApplication.getContext(), layout);
                    }

                    String title = lstmap.get("columnTitle");
                    String columnName = lstmap.get("columnName");
                    boolean required = lstmap.get("required").equals("1");
                    Map<String, String> stringMap = new LinkedHashMap<String, String>();
                    String options = lstmap.get("options");
                    // Contact dropdown options are a JSON object of option key to label, stored
                    // inverted as label to key. Example: key 1 labelled Red becomes Red to 1. Two
                    // keys with the same label collapse into one entry.
                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String s = it.next();
                            stringMap.put(jsonObject.get(s).toString(), s);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String contactervalue = (String) obj.get(columnName);
                    if (contactervalue == null) {
                        contactervalue = "";
                    }
                    String dropDownText = "";
                    Set<String> s = stringMap.keySet();
                    // The shown label is the one whose key equals the stored value; with no match,
                    // or no value, the row is blank. The raw options string, not the inverted map,
                    // is passed to the widget.
                    for (String i1 : s) {
                        if (stringMap.get(i1).equals(contactervalue)) {
                            dropDownText = i1;
                        }
                    }
                    Work_xiala work_xiala = new Work_xiala(activity, layout, title, dropDownText, columnName, first, false, required, "#333333",
                            options, fragment, "contac");
                    contacxialaliebiao.put(columnName, work_xiala);

                    widgetCount++;
                    break;
                case 1:
                    Divder xian1 = new Divder(MyApplication.getContext(), layout);
                    String titlea = lstmap.get("columnTitle");
                    String a = lstmap.get("columnName");
                    String requireda = lstmap.get("required");
                    boolean require = false;
                    if (requireda != null) {
                        if (requireda.equals("1")) {

                            if (requireda.equals("1")) {
                                require = true;
                            }

                        }

                    }
                    String contactervalue1 = (String) obj.get(a);
                    if (contactervalue1 == null) {
                        contactervalue1 = "";
                    }

                    // Single-line text columns named phone or mobile become call-capable rows that
                    // check the secret status. Any other name gets a plain text row.
                    if (a.equals("phone") || a.equals("mobile")) {//电话框

                        Phone_Call phone_call = new Phone_Call(activity, layout, titlea, contactervalue1, 1, false, false, a,
                                first, require, "#333333", a, ishasAuthority, false);
                        phone_call.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String name, String tex, boolean call) {
                                // When secretStatus is "1" and ishasAuthority is false, both edits
                                // and calls are refused with a toast and neither map changes.
                                // Otherwise a call request first calls setQuanxian when
                                // secretStatus is "1", then stores the number and dials.
                                if (LoginMessage.getInstance().secretStatus.equals("1") && !ishasAuthority) {
                                    Utils.showLongToast(MyApplication.getContext(), "没有权限");
                                } else {
                                    if (!call) {
                                        contactermap.put(name, tex);
                                        contactermaps.put(name, tex);
                                    } else {
                                        if (LoginMessage.getInstance().secretStatus.equals("1")) //保密状态
                                        {
                                            callBack_systemCall.setQuanxian();
                                        }
                                        MyApplication.phonenumber = name;
                                        callBack_systemCall.set();
                                    }
                                }
                            }
                        });
                    } else//文本框
                    {

                        Text_custom text_custom = new Text_custom(activity, layout, titlea, contactervalue1, 1, false, false, a, first, true, require, "#333333");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String a, String text) {
                                contactermap.put(a, text);
                                contactermaps.put(a, text);
                            }

                        });
                    }

                    widgetCount++;
                    break;
                case 2:
                    Divder xian3 = new Divder(MyApplication.getContext(), layout);
                    String titlec = lstmap.get("columnTitle");
                    String c = lstmap.get("columnName");
                    String requiredc = lstmap.get("required");
                    boolean requirec = false;
                    if (requiredc != null) {
                        if (requiredc.equals("1")) {

                            if (requiredc.equals("1")) {
                                requirec = true;
                            }

                        }

                    }
                    String contactervaluec = (String) obj.get(c);
                    if (contactervaluec == null) {
                        contactervaluec = "";
                    }
                    // The staff column's loaded value is shown but removed from contactermap. It
                    // is therefore not submitted unless the staff picker returns a new id through
                    // request code 4.
                    contactermap.remove(c);
                    // A Call_service with an empty kind is the staff row. Its picker result is
                    // found in contacservice by column name.
                    Call_service call_service = new Call_service(activity, layout, titlec, contactervaluec, c, first, false, requirec, "#333333", "", fragment, "contac", "", "", "");
                    contacservice.put(c, call_service);

                    widgetCount++;
                    break;
                case 3:
                    Divder xian2 = new Divder(MyApplication.getContext(), layout);
                    String titleb = lstmap.get("columnTitle");
                    String b = lstmap.get("columnName");
                    String requiredb = lstmap.get("required");
                    boolean requireb = false;
                    if (requiredb != null) {
                        if (requiredb.equals("1")) {

                            if (requiredb.equals("1")) {
                                requireb = true;
                            }

                        }

                    }
                    String contactervalueb = (String) obj.get(b);
                    StringBuilder builder = new StringBuilder();
                    List<String> strings = new ArrayList<>();
                    String an0 = "";
                    if (contactervalueb == null) {
                        contactervalueb = "";

                    } else {
                        try {
                            // A contact group value is a JSON object of id to name. The ids are
                            // submitted as a list, and the names are shown joined by "、" with the
                            // final separator cut off. For example, {"1":"A","2":"B"} submits
                            // ["1","2"] and shows "A、B". An empty object shows an empty text.
                            JSONObject jsonObject = new JSONObject(contactervalueb);
                            Iterator<String> ie = jsonObject.keys();
                            while (ie.hasNext()) {
                                String s1 = ie.next();
                                builder.append(jsonObject.getString(s1) + "、");
                                strings.add(s1);
                            }
                            String value1 = builder.toString();
                            an0 = value1.length() > 0 ? value1.substring(0, value1.length() - 1) : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // The group ids go into both maps even when the value was missing or failed to
                    // parse, in which case an empty list is submitted. Call_service also receives
                    // the raw JSON, which request code 5 later replaces through setSelect.
                    contactermap.put(b, strings);
                    contactermaps.put(b, strings);
                    Call_service call_group = new Call_service(activity, layout, titleb, an0, b, first, false, requireb, "#333333", "group", fragment, "contac", callId, contactervalueb, "");
                    groupservice.put(b, call_group);

                    widgetCount++;
                    break;
                case 4:
                    Divder xiant = new Divder(MyApplication.getContext(), layout);
                    String titlet = lstmap.get("columnTitle");
                    String t = lstmap.get("columnName");
                    String requiredt = lstmap.get("required");
                    boolean requiret = false;
                    if (requiredt != null) {
                        if (requiredt.equals("1")) {

                            if (requiredt.equals("1")) {
                                requiret = true;
                            }

                        }

                    }
                    String contactervaluet = (String) obj.get(t);
                    StringBuilder buildert = new StringBuilder();
                    List<String> stringst = new ArrayList<>();
                    String an0t = "";
                    if (contactervaluet == null) {
                        contactervaluet = "";

                    } else {
                        try {
                            // Tag values are a JSON array of strings, shown joined by "、" and
                            // submitted as a list. Example: ["vip","new"] shows vip、new and
                            // submits both strings. A parse error leaves an empty list.
                            JSONArray jsonArray = new JSONArray(contactervaluet);
                            for (int ia = 0; ia < jsonArray.length(); ia++) {
                                String s2 = jsonArray.getString(ia);
                                buildert.append(s2 + "、");
                                stringst.add(s2);
                            }
                            String value1 = buildert.toString();
                            an0t = value1.length() > 0 ? value1.substring(0, value1.length() - 1) : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    contactermap.put(t, stringst);
                    contactermaps.put(t, stringst);
                    // The tag row passes true for first whatever the column's readOnly flag says.
                    // Its picker result arrives through request code 6 and is found in contacttag.
                    Call_service call_tag = new Call_service(activity, layout, titlet, an0t, t, true, false, requiret, "#333333",
                            "tag", fragment, "contac", callId, contactervaluet, "");
                    contacttag.put(t, call_tag);
                    widgetCount++;
                    break;
                case 5:
                    Divder xian4 = new Divder(MyApplication.getContext(), layout);
                    String titled = lstmap.get("columnTitle");
                    String d = lstmap.get("columnName");
                    String requiredd = lstmap.get("required");
                    boolean required1 = false;
                    if (requiredd != null) {
                        if (requiredd.equals("1")) {

                            if (requiredd.equals("1")) {
                                required1 = true;
                            }

                        }

                    }
                    String contactervalued = (String) obj.get(d);
                    if (contactervalued == null) {
                        contactervalued = "";
                    }
                    // Multiline contact text has no phone handling; only single-line text columns
                    // named phone or mobile get a call row.
                    Text_custom text_custom = new Text_custom(activity, layout, titled, contactervalued, 1, false, false, d, first, true, required1, "#333333");
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            contactermap.put(a, text);
                            contactermaps.put(a, text);
                        }

                    });

                    widgetCount++;
                    break;
                case 6:
                    Divder xuanxian5 = new Divder(MyApplication.getContext(), layout);
                    String titleff = lstmap.get("columnTitle");
                    String ffv = lstmap.get("columnName");
                    String requiredff = lstmap.get("required");
                    boolean requiredffd = false;
                    if (requiredff != null) {
                        if (requiredff.equals("1")) {
                            if (requiredff.equals("1")) {
                                requiredffd = true;
                            }

                        }

                    }
                    String xuanvalue = (String) obj.get(ffv);
                    if (xuanvalue == null) {
                        xuanvalue = "";
                    }
                    // Contact number columns use the same flag pattern as summary number columns,
                    // -1, true, false.
                    Text_custom text_customff = new Text_custom(activity, layout, titleff, xuanvalue, -1, true, false, ffv, first, true, requiredffd, "#333333");
                    text_customff.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            contactermap.put(a, text);
                            contactermaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 9:
                    Divder xuanxian8 = new Divder(MyApplication.getContext(), layout);
                    String titlef = lstmap.get("columnTitle");
                    String f = lstmap.get("columnName");
                    String requiredf = lstmap.get("required");
                    boolean requiref = false;
                    if (requiredf != null) {
                        if (requiredf.equals("1")) {
                            if (requiredf.equals("1")) {
                                requiref = true;
                            }

                        }

                    }
                    String contactervaluef = (String) obj.get(f);
                    if (contactervaluef == null) {
                        contactervaluef = "";
                    }

                    // Contact date rows register in contacdates and tag the shared picker with
                    // "contac", so the chosen day is written to contactermap and contactermaps.
                    Drop_down_custom text_customf = new Drop_down_custom(MyApplication.getContext(), layout, titlef, contactervaluef, f, first, false, requiref, "#333333");
                    contacdates.put(f, text_customf);
                    text_customf.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String a) {
                            timetags = a;
                            pvTime.show();
                            laiyuan = "contac";
                        }
                    });
                    widgetCount++;
                    break;
                case 7:
                    Divder xian9 = new Divder(MyApplication.getContext(), layout);
                    String titleg = lstmap.get("columnTitle");
                    String g = lstmap.get("columnName");
                    String requiredg = lstmap.get("required");
                    boolean requiredgs = false;
                    if (requiredg != null) {
                        if (requiredg.equals("1")) {
                            if (requiredg.equals("1")) {
                                requiredgs = true;
                            }

                        }

                    }
                    String contactervalueg = (String) obj.get(g);
                    if (contactervalueg == null) {
                        contactervalueg = "";
                    }
                    Text_custom text_customg = new Text_custom(activity, layout, titleg, contactervalueg, -1, false, true, g, first, true, requiredgs, "#333333");

                    text_customg.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            contactermap.put(a, text);
                            contactermaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 8:
                    String titleh = lstmap.get("columnTitle");
                    String h = lstmap.get("columnName");
                    String requiredh = lstmap.get("required");
                    boolean requiredhs = false;
                    if (requiredh != null) {
                        if (requiredh.equals("1")) {
                            if (requiredh.equals("1")) {
                                requiredhs = true;
                            }

                        }

                    }
                    String contactervalueh = (String) obj.get(h);
                    // Same checked rule as the summary form: only "1" or ["Y"] counts as checked.
                    if (contactervalueh == null || contactervalueh.equals("[]") || (!contactervalueh.equals("1") && !contactervalueh.equals("[\"Y\"]"))) {
                        contactervalueh = "0";
                    } else if (contactervalueh.equals("1") || contactervalueh.equals("[\"Y\"]")) {
                        contactervalueh = "1";
                    }
                    Divder xian7 = new Divder(MyApplication.getContext(), layout);

                    Checkbox text_custom7 = new Checkbox(MyApplication.getContext(), layout, titleh, h, contactervalueh, first, requiredhs, layoutInflater, "#333333");

                    text_custom7.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String text, String a) {
                            if (!text.equals("1")) {
                                // Unchecked contact boxes submit an empty string and checked ones
                                // "1".
                                text = "";
                            } else {
                                text = "1";
                            }
                            contactermap.put(a, text);
                            contactermaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 10:
                    Divder xian11 = new Divder(MyApplication.getContext(), layout);
                    String titlei = lstmap.get("columnTitle");
                    String i1 = lstmap.get("columnName");
                    String requiredi = lstmap.get("required");
                    boolean requiredis = false;
                    if (requiredi != null) {
                        if (requiredi.equals("1")) {
                            if (requiredi.equals("1")) {
                                requiredis = true;
                            }

                        }

                    }
                    String contactervaluei = (String) obj.get(i1);
                    if (contactervaluei == null) {
                        contactervaluei = "";
                    }
                    Text_custom text_customi = new Text_custom(activity, layout, titlei, contactervaluei, -1, false, true, i1, first, true, requiredis, "#333333");
                    text_customi.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            contactermap.put(a, text);
                            contactermaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 11:
                    widgetCount++;
                    Divder xian10 = new Divder(MyApplication.getContext(), layout);
                    String titlej = lstmap.get("columnTitle");
                    String j = lstmap.get("columnName");
                    String options1 = lstmap.get("extraData");
                    String requiredj = lstmap.get("required");
                    boolean requiredjs = false;
                    if (requiredj != null) {
                        if (requiredj.equals("1")) {
                            if (requiredj.equals("1")) {
                                requiredjs = true;
                            }

                        }

                    }
                    int dixian = 0;
                    // Same star mapping as the summary form: type 1 gives 3, type 2 gives 5,
                    // missing gives 0.
                    Xingxing xingxing = JsonUtil.parser(options1, Xingxing.class);
                    if (xingxing != null) {
                        if (xingxing.type != null) {
                            if (!xingxing.type.equals("")) {
                                dixian = Integer.parseInt(xingxing.type);
                                if (dixian == 1) {
                                    dixian = 3;
                                } else if (dixian == 2) {
                                    dixian = 5;
                                }
                            }
                        }
                    }
                    String contactervaluej = (String) obj.get(j);
                    if (contactervaluej == null || contactervaluej.equals("")) {
                        contactervaluej = "0";
                    }
                    int mytu = Integer.parseInt(contactervaluej);
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), layout, titlej, j, "", first, mytu, dixian, layoutInflater, requiredjs, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String a, int mishu) {
                            contactermap.put(a, mishu + "");
                            contactermaps.put(a, mishu + "");
                        }
                    });
                    break;
                case 12:
                    Divder xian12 = new Divder(MyApplication.getContext(), layout);
                    String titlek = lstmap.get("columnTitle");
                    String k = lstmap.get("columnName");
                    String contactervaluek = (String) obj.get(k);
                    // Contact attachment rows, like the summary ones, have no callback and write
                    // nothing to contactermap.
                    Address_custom address_custom = new Address_custom(activity, layout, titlek, "展开",
                            k, true, 1, layoutInflater, contactervaluek, false, "#333333");
                    widgetCount++;
                    break;
                case 13:
                    widgetCount++;
                    Divder xian13 = new Divder(MyApplication.getContext(), layout);
                    String titlel = lstmap.get("columnTitle");
                    String l = lstmap.get("columnName");
                    String requiredl = lstmap.get("required");
                    boolean requiredls = false;
                    if (requiredl != null) {
                        if (requiredl.equals("1")) {
                            if (requiredl.equals("1")) {
                                requiredls = true;
                            }

                        }

                    }
                    String contactervaluel = (String) obj.get(l);
                    if (contactervaluel == null) {
                        contactervaluel = "";
                    }
                    // Phone-type contact columns pass true where the phone and mobile text rows
                    // pass ishasAuthority, and their callback makes no secret-status check.
                    Phone_Call phone_callo = new Phone_Call(activity, layout, titlel, contactervaluel, 1, false, false, l,
                            first, requiredls, "#333333", "", true, false);
                    phone_callo.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String name, String tex, boolean call) {
                            if (!call) {
                                contactermap.put(name, tex);
                                contactermaps.put(name, tex);
                            } else {
                                MyApplication.phonenumber = name;
                                callBack_systemCall.set();
                            }
                        }
                    });
                    break;
                case 14:
                    widgetCount++;
                    Divder xian20 = new Divder(MyApplication.getContext(), layout);
                    String namem = lstmap.get("columnName");
                    String requiredm = lstmap.get("required");
                    String titlee = lstmap.get("columnTitle");
                    boolean requirem = false;
                    if (requiredm != null) {
                        if (requiredm.equals("1")) {
                            if (requiredm.equals("1")) {
                                requirem = true;
                            }
                        }
                    }
                    Map<String, String> stringMapm = new LinkedHashMap<String, String>();
                    String optionsm = lstmap.get("options");
                    // Contact advanced checkbox options are one JSON object of id to label, unlike
                    // the summary form's array of objects. A missing options value becomes an
                    // empty string before it is handed to the widget.
                    if (optionsm != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(optionsm);
                            Iterator<String> ier = jsonObject.keys();
                            while (ier.hasNext()) {
                                String key = ier.next();
                                stringMapm.put(key, jsonObject.get(key).toString());

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        optionsm = "";
                    }
                    String contactervaluem;
                    if (obj.get(namem) != null) {
                        if (obj.get(namem) instanceof String) {
                            contactervaluem = (String) obj.get(namem);
                        } else {
                            contactervaluem = JsonUtil.objectToString(obj.get(namem));
                        }
                    } else {
                        contactervaluem = (String) obj.get(namem);
                    }

                    if (contactervaluem == null) {
                        contactervaluem = "";
                    }
                    StringBuffer sf = new StringBuffer();
                    try {
                        JSONArray array = new JSONArray(contactervaluem);
                        for (int index = 0; index < array.length(); index++) {
                            Set<String> keys = stringMapm.keySet();
                            for (String key : keys) {
                                if (key.equals(array.get(index).toString())) {
                                    if (index == array.length() - 1) {
                                        sf.append(stringMapm.get(key));
                                    } else {
                                        sf.append(stringMapm.get(key));
                                        sf.append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // At build time only contactermap receives the initial selection;
                    // contactermaps receives this column when request code 70 returns for it.
                    if (contactervaluem.equals("")) {
                        contactermap.put(namem, "");
                    } else {
                        contactermap.put(namem, JsonUtil.parserToList(contactervaluem));
                    }

                    AdvancedCheckbox checkbox = new AdvancedCheckbox(activity, layout, titlee, requirem, "#333333", layoutInflater, first, sf.toString(), namem,
                             fragment, optionsm, JsonUtil.parserToList(contactervaluem), "contac");
                    contacCheckboxMap.put(namem, checkbox);
                    break;
                case 15:
                    widgetCount++;
                    Divder divder = new Divder(MyApplication.getContext(), layout);
                    String title_1 = lstmap.get("columnTitle");
                    String columnName_1 = lstmap.get("columnName");
                    String required_1 = lstmap.get("required");
                    boolean requireds = false;
                    if (required_1 != null) {
                        if (required_1.equals("1")) {
                            if (required_1.equals("1")) {
                                requireds = true;
                            }
                        }
                    }
                    // Contact cascade values follow the same rules as the summary form: opt fields
                    // joined by "-", and an empty array or null treated as empty.
                    String contactervalues = "";
                    if (obj.get(columnName_1) != null) {
                        if (obj.get(columnName_1) instanceof String) {
                            contactervalues = (String) obj.get(columnName_1);
                        } else {
                            contactervalues = JsonUtil.objectToString(obj.get(columnName_1));
                        }
                    } else {
                        contactervalues = (String) obj.get(columnName_1);
                    }
                    StringBuffer sf_2 = new StringBuffer();
                    if (contactervalues != null) {
                        try {
                            JSONArray array = new JSONArray(contactervalues);
                            if (array.length() == 0) {
                                contactervalues = "";
                            }
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject jsonstring = new JSONObject(array.get(index).toString());
                                sf_2.append(jsonstring.get("opt").toString());
                                if (index != array.length() - 1) {
                                    sf_2.append("-");
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        contactervalues = "";
                    }
                    String options_1 = lstmap.get("options");
                    if (contactervalues.equals("")) {
                        contactermap.put(columnName_1, "");
                    } else {
                        // Cascade edits for this section return through request code 160 tagged
                        // "contac" and are found in contaccascadeMap.
                        contactermap.put(columnName_1, JsonUtil.parserToList(contactervalues));
                    }

                    final Cascade cascade = new Cascade(activity, layout, contactervalues, "#333333", layoutInflater,
                             fragment, first, requireds, title_1, options_1, sf_2.toString(), contactervalues, columnName_1, "contac");
                    contaccascadeMap.put(columnName_1, cascade);
                    break;

            }

        }

    }

    /**
     * 构造公司界面布局**
     */
    private void createCompanyLayout(List<Map<String, String>> listmap, LinearLayout layout, Map<String, Object> obj) {
        // Rebuilds the company section from companylist like the contact builder. It adds a
        // company-name row that opens a company picker, and it also seeds companymaps with the
        // initial values of its group, tag, name, advanced checkbox and cascade columns. Picker
        // results come back through onActivityResult tagged "company".
        layout.removeAllViews();
        int widgetCount = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> lstmap = listmap.get(i);
            boolean first = lstmap.get("readOnly").equals("0");
            String lxtype = lstmap.get("columnType");
            int typeid;
            switch (lxtype) {
                case "文本":
                    typeid = 5;
                    break;
                case "下拉列表":
                    typeid = 0;
                    break;
                case "数字":
                    typeid = 7;
                    break;
                case "小数":
                    typeid = 8;
                    break;
                case "多行文本":
                    typeid = 6;
                    break;
                case "复选框":
                    typeid = 9;
                    break;
                case "日期":
                    typeid = 11;
                    break;
                case "正则表达式":
                    typeid = 12;
                    break;
                case "评星":
                    typeid = 13;
                    break;
                case "附件":
                    typeid = 14;
                    break;
                case "公司名称":
                    typeid = 4;
                    break;
                case "文本(电话类型)":
                    typeid = 10;
                    break;
                case "客户分组":
                    typeid = 1;
                    break;
                case "标签":
                    typeid = 2;
                    break;
                case "负责客服":
                    typeid = 3;
                    break;
                case "高级复选框":
                    typeid = 15;
                    break;
                case "级联":
                    typeid = 16;
                    break;
                default:
                    typeid = -1;
                    break;
            }

            switch (typeid) {
                case 0:

                    if (widgetCount != 0) {
                        Divder xian = new Divder(MyApplication.getContext(), layout);
                    }

                    String title = lstmap.get("columnTitle");
                    String columnName = lstmap.get("columnName");
                    boolean required = lstmap.get("required").equals("1");
                    Map<String, String> stringMap = new LinkedHashMap<String, String>();
                    String options = lstmap.get("options");
                    try {
                        // Same inverted option map as the contact dropdown: option label to option
                        // key, looked up by the stored key.
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String s = it.next();
                            stringMap.put(jsonObject.get(s).toString(), s);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String xialvalue = (String) obj.get(columnName);
                    if (xialvalue == null) {
                        xialvalue = "";
                    }
                    String xiala = "";
                    Set<String> s = stringMap.keySet();
                    for (String s1 : s) {
                        if (stringMap.get(s1).equals(xialvalue)) {
                            xiala = s1;
                        }
                    }
                    Work_xiala work_xiala = new Work_xiala(activity, layout, title, xiala, columnName, first, false, required, "#333333",
                            options, fragment, "company");
                    companyxialaliebiao.put(columnName, work_xiala);
                    widgetCount++;
                    break;
                case 1:
                    Divder xian2 = new Divder(MyApplication.getContext(), layout);
                    String titleb = lstmap.get("columnTitle");
                    String b = lstmap.get("columnName");
                    String requiredb = lstmap.get("required");
                    boolean requireb = false;
                    if (requiredb != null) {
                        if (requiredb.equals("1")) {

                            if (requiredb.equals("1")) {
                                requireb = true;
                            }

                        }

                    }
                    String companyvalueb = (String) obj.get(b);
                    StringBuilder builder = new StringBuilder();
                    List<String> strings = new ArrayList<>();
                    String an0 = "";
                    if (companyvalueb == null) {
                        companyvalueb = "";

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(companyvalueb);
                            Iterator<String> ie = jsonObject.keys();
                            while (ie.hasNext()) {
                                String s1 = ie.next();
                                builder.append(jsonObject.getString(s1) + "、");
                                strings.add(s1);
                            }
                            String value1 = builder.toString();
                            an0 = value1.length() > 0 ? value1.substring(0, value1.length() - 1) : "";

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Company group ids are submitted as a list, and the widget is registered in
                    // groupcompany, where request code 5 finds it.
                    companymap.put(b, strings);
                    companymaps.put(b, strings);
                    Call_service call_group = new Call_service(activity, layout, titleb, an0, b, first, false, requireb, "#333333", "group", fragment, "company", callId, companyvalueb, "");
                    groupcompany.put(b, call_group);

                    widgetCount++;
                    break;
                case 2:
                    Divder xian4 = new Divder(MyApplication.getContext(), layout);
                    String titled = lstmap.get("columnTitle");
                    String d = lstmap.get("columnName");
                    String requiredd = lstmap.get("required");
                    boolean required1 = false;
                    if (requiredd != null) {
                        if (requiredd.equals("1")) {

                            if (requiredd.equals("1")) {
                                required1 = true;
                            }

                        }

                    }
                    String contactervalued = (String) obj.get(d);
                    StringBuilder builder1 = new StringBuilder();
                    List<String> strings1 = new ArrayList<>();
                    String an01 = "";
                    if (contactervalued == null) {
                        contactervalued = "";

                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(contactervalued);
                            for (int ia = 0; ia < jsonArray.length(); ia++) {
                                String s2 = jsonArray.getString(ia);
                                builder1.append(s2 + "、");
                                strings1.add(s2);
                            }
                            String value1 = builder1.toString();
                            an01 = value1.length() > 0 ? value1.substring(0, value1.length() - 1) : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    companymap.put(d, strings1);
                    companymaps.put(d, strings1);
                    // Company tag rows pass true for first and false for required, whatever the
                    // column says.
                    Call_service call_tag = new Call_service(activity, layout, titled, an01, d, true, false, false, "#333333",
                            "tag", fragment, "company", callId, contactervalued, "");
                    companytag.put(d, call_tag);
                    widgetCount++;
                    break;
                case 3:
                    Divder xian3 = new Divder(MyApplication.getContext(), layout);
                    String titlec = lstmap.get("columnTitle");
                    String c = lstmap.get("columnName");
                    String requiredc = lstmap.get("required");
                    boolean requirec = false;
                    if (requiredc != null) {
                        if (requiredc.equals("1")) {

                            if (requiredc.equals("1")) {
                                requirec = true;
                            }

                        }

                    }
                    String companyvaluec = (String) obj.get(c);
                    if (companyvaluec == null) {
                        companyvaluec = "";
                    }
                    // As with the contact staff row, the loaded value is removed from companymap
                    // and is submitted again only when request code 4 returns an id. Unlike the
                    // contact row, this widget also receives the call id.
                    companymap.remove(c);
                    Call_service call_service = new Call_service(activity, layout, titlec, companyvaluec, c, first, false, requirec, "#333333", "", fragment, "company", callId, "", "");
                    companyservice.put(c, call_service);

                    widgetCount++;
                    break;
                case 4:
                    Divder xian11 = new Divder(MyApplication.getContext(), layout);
                    String titlej = lstmap.get("columnTitle");
                    String j = lstmap.get("columnName");
                    // If a template has several company-name columns, companyColumn holds the last
                    // one built.
                    companyColumn = j;
                    String requiredj = lstmap.get("required");
                    boolean require = false;
                    if (requiredj != null) {
                        if (requiredj.equals("1")) {

                            if (requiredj.equals("1")) {
                                require = true;
                            }

                        }

                    }
                    boolean requirej = false;
                    // The bind row's first flag is true only when the call started without a
                    // company id, that is null or "0", and the column's own readOnly flag is not
                    // used for this row. Example: a call opened with companyId "0" gets first set
                    // to true.
                    if ((companyIds == null) || (companyIds.equals("0"))) {
                        requirej = true;
                    }
                    String companyvaluej = (String) obj.get(j);
                    if (companyvaluej == null) {
                        companyvaluej = "";
                    }
                    // The name is put into both maps at build time, so the current company name is
                    // submitted even if the row is never touched. Request code 8 replaces it.
                    companymap.put(j, companyvaluej);
                    companymaps.put(j, companyvaluej);
                    // bind_company rows receive the current companyId, and the picker's choice
                    // arrives through request code 8.
                    Call_service call_service1 = new Call_service(activity, layout, titlej, companyvaluej, j, requirej, false, require, "#333333", "bind_company", fragment, "company", "", "", companyId);
                    bindcompany.put(j, call_service1);
                    widgetCount++;
                    break;
                case 5:
                    Divder xian5 = new Divder(MyApplication.getContext(), layout);
                    String title5 = lstmap.get("columnTitle");
                    String d5 = lstmap.get("columnName");
                    String requiredd5 = lstmap.get("required");
                    boolean required5 = false;
                    if (requiredd5 != null) {
                        if (requiredd5.equals("1")) {

                            if (requiredd5.equals("1")) {
                                required5 = true;
                            }

                        }

                    }
                    String contactervalued5 = (String) obj.get(d5);
                    if (contactervalued5 == null) {
                        contactervalued5 = "";
                    }
                    // As in the contact form, company text columns named phone or mobile become
                    // call rows that check secretStatus and ishasAuthority.
                    if (d5.equals("phone") || d5.equals("mobile"))//如果是电话的name就是 电话控件
                    {
                        Phone_Call phone_call = new Phone_Call(activity, layout, title5, contactervalued5, 1, false, false, d5,
                                first, required5, "#333333", d5, ishasAuthority, false);
                        phone_call.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String name, String tex, boolean call) {
                                if (LoginMessage.getInstance().secretStatus.equals("1") && !ishasAuthority) {

                                    Utils.showLongToast(MyApplication.getContext(), "没有权限");
                                } else {
                                    if (!call) {
                                        companymap.put(name, tex);
                                        companymaps.put(name, tex);
                                    } else {
                                        if (LoginMessage.getInstance().secretStatus.equals("1")) //保密状态
                                        {
                                            callBack_systemCall.setQuanxian();
                                        }
                                        MyApplication.phonenumber = name;
                                        callBack_systemCall.set();
                                    }
                                }
                            }
                        });

                    } else {
                        // Other single-line company text columns write each reported value to
                        // companymap and companymaps.
                        Text_custom text_custom5 = new Text_custom(activity, layout, title5, contactervalued5, 1, false, false, d5, first, true, required5, "#333333");
                        text_custom5.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String a, String text) {
                                companymap.put(a, text);
                                companymaps.put(a, text);
                            }

                        });
                    }

                    widgetCount++;
                    break;
                case 6:
                    Divder xian6 = new Divder(MyApplication.getContext(), layout);
                    String title6 = lstmap.get("columnTitle");
                    String d6 = lstmap.get("columnName");
                    String requiredd6 = lstmap.get("required");
                    boolean required6 = false;
                    if (requiredd6 != null) {
                        if (requiredd6.equals("1")) {

                            if (requiredd6.equals("1")) {
                                required6 = true;
                            }

                        }

                    }
                    String contactervalued6 = (String) obj.get(d6);
                    if (contactervalued6 == null) {
                        contactervalued6 = "";
                    }
                    Text_custom text_custom6 = new Text_custom(activity, layout, title6, contactervalued6, 1, false, false, d6, first, true, required6, "#333333");
                    text_custom6.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            companymap.put(a, text);
                            companymaps.put(a, text);
                        }

                    });

                    widgetCount++;
                    break;
                case 7:
                    Divder xuanxian5 = new Divder(MyApplication.getContext(), layout);
                    String titleff = lstmap.get("columnTitle");
                    String ffv = lstmap.get("columnName");
                    String requiredff = lstmap.get("required");
                    boolean requiredffd = false;
                    if (requiredff != null) {
                        if (requiredff.equals("1")) {
                            if (requiredff.equals("1")) {
                                requiredffd = true;
                            }

                        }

                    }
                    String xuanvalue = (String) obj.get(ffv);
                    if (xuanvalue == null) {
                        xuanvalue = "";
                    }
                    Text_custom text_customff = new Text_custom(activity, layout, titleff, xuanvalue, -1, true, false, ffv, first, true, requiredffd, "#333333");
                    text_customff.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            companymap.put(a, text);
                            companymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 8:
                    Divder xuanxiang = new Divder(MyApplication.getContext(), layout);
                    String titlefff = lstmap.get("columnTitle");
                    String fff = lstmap.get("columnName");
                    String requiredfff = lstmap.get("required");
                    boolean requiredfffd = false;
                    if (requiredfff != null) {
                        if (requiredfff.equals("1")) {
                            if (requiredfff.equals("1")) {
                                requiredfffd = true;
                            }

                        }

                    }
                    String xuanvaluefff = (String) obj.get(fff);
                    if (xuanvaluefff == null) {
                        xuanvaluefff = "";
                    }
                    Text_custom text_customfff = new Text_custom(activity, layout, titlefff, xuanvaluefff, -1, false, true, fff, first, true, requiredfffd, "#333333");
                    text_customfff.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            companymap.put(a, text);
                            companymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 9:
                    String title7 = lstmap.get("columnTitle");
                    String d7 = lstmap.get("columnName");
                    String requiredd7 = lstmap.get("required");
                    boolean required7 = false;
                    if (requiredd7 != null) {
                        if (requiredd7.equals("1")) {

                            if (requiredd7.equals("1")) {
                                required7 = true;
                            }

                        }

                    }
                    String contactervalued7 = (String) obj.get(d7);
                    // Company checkboxes share the contact rule: "1" or ["Y"] is checked, and
                    // unchecked submits an empty string.
                    if (contactervalued7 == null || contactervalued7.equals("[]") || (!contactervalued7.equals("1") && !contactervalued7.equals("[\"Y\"]"))) {
                        contactervalued7 = "0";
                    } else if (contactervalued7.equals("1") || contactervalued7.equals("[\"Y\"]")) {
                        contactervalued7 = "1";
                    }
                    Divder xian7s = new Divder(MyApplication.getContext(), layout);

                    Checkbox text_custom7 = new Checkbox(MyApplication.getContext(), layout, title7, d7, contactervalued7, first, required7, layoutInflater, "#333333");

                    text_custom7.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String text, String a) {
                            if (!text.equals("1")) {
                                text = "";
                            } else {
                                text = "1";
                            }
                            companymap.put(a, text);
                            companymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 10:
                    widgetCount++;
                    Divder xian10 = new Divder(MyApplication.getContext(), layout);
                    String titlel = lstmap.get("columnTitle");
                    String l = lstmap.get("columnName");
                    String requiredl = lstmap.get("required");
                    boolean requiredls = false;
                    if (requiredl != null) {
                        if (requiredl.equals("1")) {
                            if (requiredl.equals("1")) {
                                requiredls = true;
                            }

                        }

                    }
                    // Company phone-type rows pass true for the authority argument and apply no
                    // secret-status check to edits.
                    String companyvaluel = (String) obj.get(l);
                    if (companyvaluel == null) {
                        companyvaluel = "";
                    }
                    Phone_Call phone_callc = new Phone_Call(activity, layout, titlel, companyvaluel, 1, false, false, l,
                            first, requiredls, "#333333", "", true, false);
                    phone_callc.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String name, String tex, boolean call) {
                            // A company phone-type field with call true calls setQuanxian, then
                            // stores the given name as the number to dial and places the call.
                            if (call) {
                                callBack_systemCall.setQuanxian();
                                MyApplication.phonenumber = name;
                                callBack_systemCall.set();
                            } else {
                                companymap.put(name, tex);
                                companymaps.put(name, tex);
                            }
                        }
                    });

                    break;
                case 11:
                    Divder xian8 = new Divder(MyApplication.getContext(), layout);
                    String titlef = lstmap.get("columnTitle");
                    String f = lstmap.get("columnName");
                    String requiredf = lstmap.get("required");
                    boolean requiref = false;
                    if (requiredf != null) {
                        if (requiredf.equals("1")) {
                            if (requiredf.equals("1")) {
                                requiref = true;
                            }

                        }

                    }
                    String companyvaluef = (String) obj.get(f);
                    if (companyvaluef == null) {
                        companyvaluef = "";
                    }

                    // Company date rows register in companydates and tag the shared picker with
                    // "company".
                    Drop_down_custom text_customf = new Drop_down_custom(MyApplication.getContext(), layout, titlef, companyvaluef, f, first, false, requiref, "#333333");
                    companydates.put(f, text_customf);
                    text_customf.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String a) {
                            timetags = a;
                            pvTime.show();
                            laiyuan = "company";
                        }
                    });
                    widgetCount++;
                    break;
                case 12:
                    Divder xian9 = new Divder(MyApplication.getContext(), layout);
                    String titleg = lstmap.get("columnTitle");
                    String g = lstmap.get("columnName");
                    String requiredg = lstmap.get("required");
                    boolean requiredgs = false;
                    if (requiredg != null) {
                        if (requiredg.equals("1")) {
                            if (requiredg.equals("1")) {
                                requiredgs = true;
                            }

                        }

                    }
                    String companyvalueg = (String) obj.get(g);
                    if (companyvalueg == null) {
                        companyvalueg = "";
                    }
                    Text_custom text_customg = new Text_custom(activity, layout, titleg, companyvalueg, -1, false, true, g, first, true, requiredgs, "#333333");
                    text_customg.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String a, String text) {
                            companymap.put(a, text);
                            companymaps.put(a, text);
                        }
                    });
                    widgetCount++;
                    break;
                case 13:
                    widgetCount++;
                    Divder xian10s = new Divder(MyApplication.getContext(), layout);
                    String titleh = lstmap.get("columnTitle");
                    String h = lstmap.get("columnName");
                    String options1 = lstmap.get("extraData");
                    String requiredh = lstmap.get("required");
                    boolean requiredhs = false;
                    if (requiredh != null) {
                        if (requiredh.equals("1")) {
                            if (requiredh.equals("1")) {
                                requiredhs = true;
                            }

                        }

                    }
                    int dixian = 0;
                    // Same star mapping as the other forms.
                    Xingxing xingxing = JsonUtil.parser(options1, Xingxing.class);
                    if (xingxing != null) {
                        if (xingxing.type != null) {
                            if (!xingxing.type.equals("")) {
                                dixian = Integer.parseInt(xingxing.type);
                                if (dixian == 1) {
                                    dixian = 3;
                                } else if (dixian == 2) {
                                    dixian = 5;
                                }
                            }
                        }
                    }
                    String companyvalueh = (String) obj.get(h);
                    if (companyvalueh == null || companyvalueh.equals("")) {
                        companyvalueh = "0";
                    }
                    int mytu = Integer.parseInt(companyvalueh);
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), layout, titleh, h, "", first, mytu, dixian, layoutInflater, requiredhs, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String a, int mishu) {
                            companymap.put(a, mishu + "");
                            companymaps.put(a, mishu + "");
                        }
                    });
                    break;
                case 14:
                    Divder xian_= new Divder(MyApplication.getContext(), layout);
                    String titlew = lstmap.get("columnTitle");
                    String w = lstmap.get("columnName");
                    String companyvaluei = (String) obj.get(w);
                    // Company attachment rows have no callback, so nothing is written to
                    // companymap.
                    Address_custom address_custom = new Address_custom(activity, layout, titlew, "展开",
                            w, true, 1, layoutInflater, companyvaluei, false, "#333333");
                    widgetCount++;
                    break;
                case 15:
                    widgetCount++;
                    Divder xian20 = new Divder(MyApplication.getContext(), layout);
                    String namek = lstmap.get("columnName");
                    String requiredk = lstmap.get("required");
                    String titlee = lstmap.get("columnTitle");
                    boolean requirek = false;
                    if (requiredk != null) {
                        if (requiredk.equals("1")) {
                            if (requiredk.equals("1")) {
                                requirek = true;
                            }
                        }
                    }
                    Map<String, String> stringMapk = new LinkedHashMap<String, String>();
                    String optionsk = lstmap.get("options");
                    // Company advanced checkbox options are one JSON object of id to label, as in
                    // the contact form.
                    if (optionsk != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(optionsk);
                            Iterator<String> ier = jsonObject.keys();
                            while (ier.hasNext()) {
                                String key = ier.next();
                              stringMapk.put(key, jsonObject.get(key).toString());

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        optionsk = "";
                    }
                    String companyvaluek;
                    if (obj.get(namek) != null) {
                        if (obj.get(namek) instanceof String) {
                            companyvaluek = (String) obj.get(namek);
                        } else {
                            companyvaluek = JsonUtil.objectToString(obj.get(namek));
                        }
                    } else {
                        companyvaluek = (String) obj.get(namek);
                    }

                    if (companyvaluek == null) {
                        companyvaluek = "";
                    }
                    StringBuffer sf = new StringBuffer();
                    try {
                        JSONArray array = new JSONArray(companyvaluek);
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            Set<String> keys = stringMapk.keySet();
                            for (String a : keys) {
                                if (a.equals(array.get(i1).toString())) {
                                    if (i1 == array.length() - 1) {
                                        sf.append(stringMapk.get(a));
                                    } else {
                                        sf.append(stringMapk.get(a));
                                        sf.append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike the contact form, the company form also seeds companymaps with the
                    // initial selection.
                    if (companyvaluek.equals("")) {
                        companymap.put(namek, "");
                        companymaps.put(namek, "");
                    } else {
                        companymap.put(namek, JsonUtil.parserToList(companyvaluek));
                        companymaps.put(namek, JsonUtil.parserToList(companyvaluek));
                    }

                    AdvancedCheckbox checkbox = new AdvancedCheckbox(activity, layout, titlee, requirek, "#333333", layoutInflater, first, sf.toString(), namek,
                             fragment, optionsk, JsonUtil.parserToList(companyvaluek), "company");
                    companyCheckboxMap.put(namek, checkbox);
                    break;
                case 16:
                    widgetCount++;
                    Divder divder = new Divder(MyApplication.getContext(), layout);
                    String title_1 = lstmap.get("columnTitle");
                    String columnName_1 = lstmap.get("columnName");
                    String required_1 = lstmap.get("required");
                    boolean requireds = false;
                    if (required_1 != null) {
                        if (required_1.equals("1")) {
                            if (required_1.equals("1")) {
                                requireds = true;
                            }
                        }
                    }
                    // Company cascade values follow the same opt-join rules, and the initial value
                    // goes to both company maps.
                    String companyvalues = "";
                    if (obj.get(columnName_1) != null) {
                        if (obj.get(columnName_1) instanceof String) {
                            companyvalues = (String) obj.get(columnName_1);
                        } else {
                            companyvalues = JsonUtil.objectToString(obj.get(columnName_1));
                        }
                    } else {
                        companyvalues = (String) obj.get(columnName_1);
                    }
                    StringBuffer sf_2 = new StringBuffer();
                    if (companyvalues != null) {
                        try {
                            JSONArray array = new JSONArray(companyvalues);
                            if (array.length() == 0) {
                                companyvalues = "";
                            }
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                JSONObject jsonstring = new JSONObject(array.get(i1).toString());
                                sf_2.append(jsonstring.get("opt").toString());
                                if (i1 != array.length() - 1) {
                                    sf_2.append("-");
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        companyvalues = "";
                    }
                    String options_1 = lstmap.get("options");
                    if (companyvalues.equals("")) {
                        companymap.put(columnName_1, "");
                        companymaps.put(columnName_1, "");
                    } else {
                        companymap.put(columnName_1, JsonUtil.parserToList(companyvalues));
                        companymaps.put(columnName_1, JsonUtil.parserToList(companyvalues));
                    }

                    final Cascade cascade = new Cascade(activity, layout, companyvalues, "#333333", layoutInflater,
                             fragment, first, requireds, title_1, options_1, sf_2.toString(), companyvalues, columnName_1, "company");
                    companycascadeMap.put(columnName_1, cascade);
                    break;
            }


        }

    }

    /**
     * Receives results from every picker started by the widgets and buttons; only RESULT_OK
     * results are handled. The request code identifies the kind of picker, and for shared pickers
     * the laiyuan extra names the section, so the value is stored under the returned column name
     * in that section's value maps and shown on the widget found in its registry. Codes 8, 200 and
     * 202 also start a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the staff picker. The id is stored for submission and the name is shown. A
        // widget must be registered under the returned column name.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            String anInt = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String Unique = data.getStringExtra("Unique");
            String laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")) {
                companymap.put(Unique, anInt);
                companymaps.put(Unique, anInt);
                Call_service call_service = companyservice.get(Unique);
                call_service.setText(name);

            } else if (laiyuan.equals("contac")) {
                contactermap.put(Unique, anInt);
                contactermaps.put(Unique, anInt);
                Call_service call_service = contacservice.get(Unique);
                call_service.setText(name);

            }
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Code 5 is the group picker. Ids are submitted as a list, names are shown joined by "
            // 、", and arrayToString2 rebuilds the id-to-name JSON that the widget uses as its
            // selection. Example: beans (1, A) and (2, B) store the ids 1 and 2, show A 、B and
            // select {"1":"A","2":"B"}.
            List<Bean> anInt = (List<Bean>) data.getSerializableExtra("benn");
            String Unique = data.getStringExtra("Unique");
            String laiyuan = data.getStringExtra("laiyuan");
            StringBuffer sf1 = new StringBuffer();

            List<String> stringSet = new ArrayList<String>();
            for (int i = 0; i < anInt.size(); i++) {
                stringSet.add(anInt.get(i).id);
                sf1.append(anInt.get(i).name);
                if (i < anInt.size() - 1) {
                    sf1.append(" 、");
                }

            }
            if (laiyuan.equals("company")) {
                companymap.put(Unique, stringSet);
                companymaps.put(Unique, stringSet);
                Call_service call_service = groupcompany.get(Unique);
                call_service.setSelect(arrayToString2(anInt));
                call_service.setText(sf1.toString());


            } else if (laiyuan.equals("contac")) {
                contactermap.put(Unique, stringSet);
                contactermaps.put(Unique, stringSet);
                Call_service call_service = groupservice.get(Unique);
                call_service.setSelect(arrayToString2(anInt));
                call_service.setText(sf1.toString());

            }
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {

            // Code 6 is the tag picker. The selected tag strings serve both as the submitted
            // values and as the shown text, and arrayToString gives the widget a JSON array.
            // Example: vip and new show vip 、new and select ["vip","new"].
            ArrayList<String> anInt = (ArrayList<String>) data.getSerializableExtra("select_tags");
            String Unique = data.getStringExtra("Unique");
            String laiyuan = data.getStringExtra("laiyuan");
            StringBuffer sf = new StringBuffer();

            List<String> stringSet = new ArrayList<String>();
            for (int i = 0; i < anInt.size(); i++) {
                stringSet.add(anInt.get(i));
                sf.append(anInt.get(i));
                if (i < anInt.size() - 1) {
                    sf.append(" 、");
                }
            }
            if (laiyuan.equals("company")) {
                companymap.put(Unique, stringSet);
                companymaps.put(Unique, stringSet);
                Call_service call_service = companytag.get(Unique);
                call_service.setSelect(arrayToString(anInt));
                call_service.setText(sf.toString());

            } else if (laiyuan.equals("contac")) {
                contactermap.put(Unique, stringSet);
                contactermaps.put(Unique, stringSet);
                Call_service call_service = contacttag.get(Unique);
                call_service.setSelect(arrayToString(anInt));
                call_service.setText(sf.toString());

            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            // Code 8 binds a company. companyId takes the chosen id, the name replaces the
            // company-name value, and the value request reruns. That request reads the companyId
            // field, so it loads the chosen company, and its success rebuilds both sections and
            // then the summary.
            String companyname = data.getStringExtra("companyname");
            companyId = data.getStringExtra("companyid");
            companymap.put(companyColumn, companyname);
            companymaps.put(companyColumn, companyname);
            Call_service call_service1 = bindcompany.get(companyColumn);
            call_service1.setText(companyname);
            showDialog(MyApplication.getContext().getString(R.string.huoqugongsixinxi));
            getCustomerInfoValue("", "");

        } else if (requestCode == 70 && resultCode == Activity.RESULT_OK) {
            // Code 70 returns an advanced checkbox selection. The id list is stored in the
            // section's maps, and the widget shows the returned text.
            ArrayList<String> datas = data.getStringArrayListExtra("value");
            String textname = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            String laiyuan = data.getStringExtra("laiyuan");

            if (laiyuan.equals("company")) {
                companymap.put(advancedname, datas);
                companymaps.put(advancedname, datas);
                AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(advancedname);
                advancedCheckbox.setTextname(textname, datas);
            } else if (laiyuan.equals("contac")) {
                contactermap.put(advancedname, datas);
                contactermaps.put(advancedname, datas);
                AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(advancedname);
                advancedCheckbox.setTextname(textname, datas);
            } else if (laiyuan.equals("summar")) {
                summarymap.put(advancedname, datas);
                summarymaps.put(advancedname, datas);
                AdvancedCheckbox advancedCheckbox = summaryCheckboxMap.get(advancedname);
                advancedCheckbox.setTextname(textname, datas);
            }
        } else if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            // Code 130 returns a dropdown choice. The option id is submitted and its name is shown
            // on the Work_xiala found for that section and column.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String unique = data.getStringExtra("Unique");
            String laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")) {
                companymap.put(unique, id);
                companymaps.put(unique, id);
                Work_xiala work_xiala = companyxialaliebiao.get(unique);
                work_xiala.setText(name);

            } else if (laiyuan.equals("contac")) {
                contactermap.put(unique, id);
                contactermaps.put(unique, id);
                Work_xiala work_xiala2 = contacxialaliebiao.get(unique);
                work_xiala2.setText(name);

            } else if (laiyuan.equals("summar")) {
                summarymap.put(unique, id);
                summarymaps.put(unique, id);
                Work_xiala work_xiala = summaryxialaliebiao.get(unique);
                work_xiala.setText(name);
            }
        } else if (requestCode == 160 && resultCode == Activity.RESULT_OK) {
            // Code 160 returns a cascade choice. The map from the SerializableList is stored as
            // the value, its JSON text is handed back to the widget, and the returned string is
            // shown.
            SerializableList info = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String strings = data.getStringExtra("string");
            String laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("contac")) {
                Cascade cascade = contaccascadeMap.get(name);
                cascade.setTextView(strings);
                cascade.setString(JsonUtil.objectToString(info.getMap()));
                contactermap.put(name, info.getMap());
                contactermaps.put(name, info.getMap());
            } else if (laiyuan.equals("company")) {
                Cascade cascade = companycascadeMap.get(name);
                cascade.setTextView(strings);
                cascade.setString(JsonUtil.objectToString(info.getMap()));
                companymap.put(name, info.getMap());
                companymaps.put(name, info.getMap());
            } else if (laiyuan.equals("summar")) {
                Cascade cascade = summaryscadeMap.get(name);
                cascade.setTextView(strings);
                cascade.setString(JsonUtil.objectToString(info.getMap()));
                summarymap.put(name, info.getMap());
                summarymaps.put(name, info.getMap());
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Code 200 switches the summary template. isSummaryTemplateChanged keeps the scroll
            // position when the new summary arrives, and getServiceSummaryField uses the new id.
            isSummaryTemplateChanged = true;
            summaryTemplateId = data.getStringExtra("id");
            String templatename = data.getStringExtra("name");
            showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuanmoban));
            getServiceSummaryField();
        } else if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            // Code 202 switches the customer template. The new tplId goes into the field request
            // and the whole chain reruns, including the summary, which then scrolls to the top
            // because the flag is cleared.
            isSummaryTemplateChanged = false;
            tplId = data.getStringExtra("id");
            String templatename = data.getStringExtra("name");
            showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuanmoban));
            getCustomerInfoField();

        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // Code 300 comes from TicketTemplateActivity, started by createTicket. The returned
            // ticket id replaces the create label and is pushed to the call list.
            ticketId = data.getStringExtra("ticketId");
            createTicket.setTextColor(Color.parseColor("#333333"));
            createTicket.setText(ticketId);
            updateCallListItem();
        }
    }

    /**
     * 添加到activity**
     */
    private void addToActivity() {
        // Returns early when the fragment is not added. Otherwise it embeds ServiceInfoFragment in
        // the service_info_fragment container once, since the null check on fragmentManager stops
        // a second call from adding another copy. The child receives the call id, the contact id
        // as cid, the company id as uid and the phone, as they are at this moment.
        if (!isAdded()) return;
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            serviceInfoFragment = new ServiceInfoFragment();
            Bundle data = new Bundle();
            data.putString("callId", callId);
            data.putString("cid", contactorId);
            data.putString("uid", companyId);
            data.putString("phone", phone);
            serviceInfoFragment.setArguments(data);
            fragmentTransaction.add(R.id.service_info_fragment, serviceInfoFragment);
            fragmentTransaction.commit();
        }
    }

    public void commitEdit() {
        // Shows the progress dialog and submits all three sections in one request on a worker
        // thread. The body has a customer part holding company and contacter, and a serviceSummary
        // part holding templateId, callId, contactorId, companyId and the summary data. It is sent
        // to updateCustomerInfo together with tplId and the call ids.
        showDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> bigDataMap = new LinkedHashMap<>();
                // companymap is given userId set to the current companyId before serialising, so
                // the bound company travels inside the company section as well as in the request
                // parameters.
                companymap.put("userId", companyId);
                bigDataMap.put("company", companymap);
                bigDataMap.put("contacter", contactermap);
               String bigDataJson = JsonUtil.objectToString(bigDataMap);
                Map<String, Object> summaryMap = new LinkedHashMap<>();
                summaryMap.put("templateId", summaryTemplateId);
                summaryMap.put("callId", callId);
                summaryMap.put("contactorId", contactorId);
                summaryMap.put("companyId", companyId);
                summaryMap.put("data", summarymap);
                String summaryJson = JsonUtil.objectToString(summaryMap);
                // The two JSON parts are joined as text; each is already complete JSON from
                // JsonUtil.
                String bigJson = "{\"customer\":" + bigDataJson + ",\"serviceSummary\":" + summaryJson + "}";
                String result = OkHttpHelper.getInstance().updateCustomerInfo(Constant.USER_NAME,
                        Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, callId, contactorId, companyId, tplId, bigJson);
                Message msg = Message.obtain();
                msg.what = COMMIT_RESULT;
                // Success is recognised only when the returned text equals the localised
                // tijiaochenggong string. Any other non-null text is shown as it is, and a null
                // result shows the network message.
                if (result != null) {
                    if (result.equals(MyApplication.getContext().getString(R.string.tijiaochenggong))) {
                        // On success, the child fragment reloads, summarymap1 becomes a copy of
                        // the submitted summary so that a following ticket uses those values, and
                        // the call list is updated. These steps run on this worker thread before
                        // COMMIT_RESULT is posted.
                        serviceInfoFragment.refreshData();
                        summarymap1.clear();
                        summarymap1.putAll(summarymap);
                        updateCallListItem();
                    }
                    msg.obj = result;
                } else {
                    msg.obj = MyApplication.getContext().getString(R.string.network_anomalies);
                }

                m_handler.sendMessage(msg);
            }
        }.start();
    }

    private void createTicket() {
        // Fetches ticket templates on a worker thread. With exactly one template, it creates the
        // ticket directly from the summary values and posts the new id. With several, it hands the
        // summary JSON to TicketTemplateActivity, whose result arrives as request code 300. An
        // empty or null template list posts NETWORK_ERROR.
        new Thread() {
            @Override
            public void run() {
                ArrayList<TemplateItem> list = OkHttpHelper.getInstance().getWorkOrderTemplate2(
                        Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
                if (list != null && list.size() > 0) {
                    Object tiValue = summarymap1.get("descript");
                    Object ziValue = summarymap1.get("subject");
                    // descript and subject are always present in the ticket data, as empty strings
                    // when the summary has no such column.
                    if (tiValue == null) {
                        summarymap1.put("descript", "");
                    }
                    if (ziValue == null) {
                        summarymap1.put("subject", "");
                    }
                    Map<String, Object> serviceMap = new LinkedHashMap<>();
                    serviceMap.put("data", summarymap1);
                    String serviceJson = JsonUtil.objectToString(serviceMap);
                    if (list.size() == 1) {
                        // START_CREATE_TICKET only changes the dialog text; the create call itself
                        // runs here. A non-null result is taken as the new ticket id, and null
                        // posts NETWORK_ERROR.
                        m_handler.sendEmptyMessage(START_CREATE_TICKET);
                        String result = OkHttpHelper.getInstance().createWorkOrderForCall(Constant.USER_NAME,
                                Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, callId, contactorId,
                                phone, list.get(0).getId(), serviceJson);
                        if (result != null) {
                            Message message = Message.obtain();
                            message.what = CREATE_TICKET_SUCCESS;
                            message.obj = result;
                            m_handler.sendMessage(message);
                        } else {
                            m_handler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    } else {
                        // The dialog is hidden before the template screen opens, and the activity
                        // is started from this worker thread with request code 300.
                        m_handler.sendEmptyMessage(START_TICKET_TEMPLATE_ACTIVITY);
                        Intent intent = new Intent(getActivity(), TicketTemplateActivity.class);
                        intent.putExtra("summary", serviceJson);
                        intent.putExtra("phone", phone);
                        intent.putExtra("callId", callId);
                        intent.putExtra("cid", contactorId);
                        intent.putExtra("module", "call_center");
                        CustomerInfoFragment.this.startActivityForResult(intent, 300);
                    }
                } else {
                    m_handler.sendEmptyMessage(NETWORK_ERROR);
                }

            }
        }.start();
    }

    /**
     * 更新通话列表中的某项数据**
     */
    private void updateCallListItem() {
        // Posts an EventBus event so that the call list updates this call's row with the current
        // company and contact ids, the companyName and realName values, and the ticket id. Both
        // values are cast to String, so those columns must hold text, not lists. It is called from
        // the main thread and from worker threads.
        CallCenterItem item = new CallCenterItem();
        item.setCallid(callId);
        item.setCompanyId(companyId);
        item.setUserCompanyName((String) companymap.get("companyName"));
        item.setContactorId(contactorId);
        item.setRealName((String) contactermap.get("realName"));
        item.setTicketId(ticketId);
        CallCenterActivityEvent event = new CallCenterActivityEvent();
        event.setEventType(7); //表示更新某一项数据
        event.setCenterItem(item);
        EventBus.getDefault().post(event);
    }


    /**
     * Handles every result posted by the worker threads. Built with a Callback and no Looper
     * argument, it runs on the looper of the thread that constructs the fragment, where the views
     * are touched.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GET_SERVICE_SUMMARY_SUCCESS) {
                // Only this branch checks isAdded; when the fragment is no longer added, the
                // summary result is dropped.
                if (!isAdded()) return false;
                hideDialog();
                refresh.refreshComplete();
                companyprogress.setVisibility(View.GONE);
                customtempname.setText(summaryTemplateName);
                // The summary widgets read summarymap, so this runs after parseServiceSummaryValue
                // has filled it. The section is rebuilt from scratch each time.
                createSummaryLayout(summarrylist, summaryLayout, summarymap);
                summaryContainer.setVisibility(View.VISIBLE);
                // After a summary template switch the scroll position is kept; first loads and
                // refreshes return to the top.
                if (!isSummaryTemplateChanged) {
                    scrollView.scrollTo(0, 0);
                }
                if (!commitButton.isClickable()) {//避免重复添加
                    int radius = Dev.dp2px(MyApplication.getContext(), 10);
                    // With ticket authority, an empty ticketId shows the create label, greyed when
                    // auto-creation is on; a non-empty ticketId is shown itself.
                    if (Constant.TICKET_AUTHORITY) {
                        if (ticketId != null && ticketId.equals("")) {
                            if (autoCreateTicket.equals("1")) {
                                createTicket.setTextColor(Color.parseColor("#D5D5D5"));
                            } else {
                                createTicket.setTextColor(Color.parseColor("#333333"));
                            }
                            createTicket.setText(MyApplication.getContext().getString(R.string.chuangjiangondan));
                        } else {
                            createTicket.setTextColor(Color.parseColor("#333333"));
                            createTicket.setText(ticketId);
                        }
                        createTicket.setVisibility(View.VISIBLE);
                    }
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(radius);
                    drawable.setColor(getResources().getColor(R.color.title));
                    commitButton.setBackground(drawable);
                    commitButton.setClickable(true);
                }
                // The child fragment reloads each time the summary finishes loading.
                serviceInfoFragment.refreshData();
            } else if (msg.what == GET_CUSTOMER_INFO_FIELD_FAILED) {
                // Each failure branch stops the pull indicator, hides the dialog and progress bar,
                // and shows a toast naming the failed step. The chain stops there until the user
                // refreshes.
                refresh.refreshComplete();
                hideDialog();
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqukehuxinxiziduanshibai));
            } else if (msg.what == GET_CUSTOMER_INFO_VALUE_FAILED) {
                refresh.refreshComplete();
                hideDialog();
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqqukehuzhishibai));
            } else if (msg.what == GET_SERVICE_SUMMARY_FIELD_FAILED) {
                refresh.refreshComplete();
                hideDialog();
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqufuwuzongjieziduanshibia));
            } else if (msg.what == GET_SERVICE_SUMMARY_VALUE_FAILED) {
                refresh.refreshComplete();
                hideDialog();
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqufuwuzongjiezhishibai));
            } else if (msg.what == GET_COMPANY_LIST_FAILED) {
                refresh.refreshComplete();
                hideDialog();
                companyprogress.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoqugongsiliebiaoshibai));
            } else if (msg.what == GET_COMPANY_LIST_SUCCESS) {
                hideDialog();
                // Shows only the company list, hiding the template, contact and company sections
                // until a choice is made.
                customerTemplateContainer.setVisibility(View.GONE);
                companyListContainer.setVisibility(View.VISIBLE);
                contactContainer.setVisibility(View.GONE);
                companyContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) multiListView.getLayoutParams();
                // The list sits inside a ScrollView, so its height is fixed at 50dp per row.
                // Example: 3 companies give 150dp, converted to pixels.
                int dimens = 50 * companyItems.size();
                int height = Dev.dp2px(getActivity(), dimens);
                params.height = height;
                multiListView.setLayoutParams(params);
                final ChoiceCompanyAdapter adapter = new ChoiceCompanyAdapter(companyItems, getLayoutInflater());
                multiListView.setAdapter(adapter);
                multiListView.setDividerHeight(0);
                multiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        final CompanyItem item = companyItems.get(position);
                        String cid = item.getContactorId();
                        // Picking the already-bound contact only shows the sections again and
                        // scrolls to the top after a 20 ms delay. Picking another one sets the
                        // company and contact ids, marks the change, and reloads the whole chain
                        // for them.
                        if (contactorId.equals(cid)) {
                            companyListContainer.setVisibility(View.GONE);
                            contactContainer.setVisibility(View.VISIBLE);
                            companyContainer.setVisibility(View.VISIBLE);
                            customerTemplateContainer.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, 0);
                                }
                            }, 20);
                        } else {
                            isCompanyChanged = true;
                            companyId = item.getCompanyId();
                            contactorId = item.getContactorId();
                            showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoqukehuxinxi));
                            getCustomerInfoField();
                        }
                    }
                });
                // The summary is requested right away, so it loads while the list is showing,
                // before any choice.
                getServiceSummaryField();
            } else if (msg.what == GET_CUSTOMER_INFO_SUCCESS) {
                refresh.refreshComplete();
                companyprogress.setVisibility(View.GONE);
                hideDialog();
                // Hides the list and the summary, then builds the customer sections from the
                // freshly parsed definitions and values.
                companyListContainer.setVisibility(View.GONE);
                callTempname.setText(tplIdName);
                customerTemplateContainer.setVisibility(View.VISIBLE);
                summaryContainer.setVisibility(View.GONE);
                // An empty companymap means no company values were read, as with pattern "1", so
                // the company section stays hidden.
                if (companymap.size() > 0) {//0为单体
                    createCompanyLayout(companylist, corporatelayout, companymap);
                    companyContainer.setVisibility(View.VISIBLE);
                }
                createContactorLayout(contacterlist, contatcslayout, contactermap);
                contactContainer.setVisibility(View.VISIBLE);
                // After a choice from the company list, the call list row is updated with the new
                // ids and names.
                if (isCompanyChanged) {
                    updateCallListItem();
                }
                // The summary request follows every customer-info success, so a template switch or
                // refresh also reloads the summary.
                getServiceSummaryField();

            } else if (msg.what == 11) {
                // Commit result. After a success with auto-creation on and no ticket yet, the same
                // dialog changes its text and createTicket runs; otherwise the dialog closes.
                String result = (String) msg.obj;
                Utils.showLongToast(MyApplication.getContext(), result);
                if (result.equals(MyApplication.getContext().getString(R.string.tijiaochenggong))) {
                    if (autoCreateTicket.equals("1") && ticketId.equals("")) {
                        updateDialogText(MyApplication.getContext().getString(R.string.zhengzaihuoqumobanliebiao));
                        createTicket();
                    } else {
                        hideDialog();
                    }
                } else {
                    hideDialog();
                }
            } else if (msg.what == CREATE_TICKET_SUCCESS) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.changjiangondanchenggong));
                hideDialog();
                // msg.obj is the ticket id returned by createWorkOrderForCall. It replaces the
                // create label, and the call list is told.
                ticketId = (String) msg.obj;
                createTicket.setTextColor(Color.parseColor("#333333"));
                createTicket.setText(ticketId);
                updateCallListItem();
            } else if (msg.what == START_CREATE_TICKET) {
                updateDialogText(MyApplication.getContext().getString(R.string.zhengzaichuagnjiangongdan));
            } else if (msg.what == START_TICKET_TEMPLATE_ACTIVITY) {
                hideDialog();
            } else if (msg.what == NETWORK_ERROR) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                hideDialog();
            }
            return false;
        }
    });

    /**
     * Lazily builds one progress dialog that cannot be cancelled by touching outside, and reuses
     * it for every step, changing only its text.
     */
    private void showDialog(String title) {
        if (alertDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.commit_dialog_layout, null);
            dialogTextView = (TextView) view.findViewById(R.id.dialog_commit_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AudioDialog);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        dialogTextView.setText(title);
        alertDialog.show();
    }

    /**
     * Changes the text only when the dialog has already been built; it never builds or shows it.
     */
    private void updateDialogText(String title) {
        if (dialogTextView != null) {
            dialogTextView.setText(title);
        }
    }

    /**
     * Dismisses the shared dialog if it was ever built, so it can be called after failures that
     * occurred before any dialog was shown.
     */
    private void hideDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Builds, once, a dialog with bottom window animation whose two buttons route to onClick,
     * where each of them only dismisses it.
     */
    private void showCreateOrderDialog() {
        if (createDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_workorder_dialog_layout, null);
            TextView createOrder = (TextView) view.findViewById(R.id.create_order);
            TextView cancelCreate = (TextView) view.findViewById(R.id.cancel_create);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AudioDialog);
            builder.setView(view);
            createDialog = builder.create();
            createDialog.setCanceledOnTouchOutside(false);
            createOrder.setOnClickListener(this);
            cancelCreate.setOnClickListener(this);
        }
        Window window = createDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottom);
        }
        createDialog.show();
    }

    private void hideCreateDialog() {
        if (createDialog != null) {
            createDialog.dismiss();
        }
    }


    /**
     * Builds the shared year-month-day picker. Its start day comes from the literal: splitting on
     * hyphens gives year, month and a day part whose first two characters are the day, and the
     * month is lowered by one because Calendar months count from zero. The end date passes month
     * 11, which Calendar reads as December. The picker opens on today.
     */
    private void initTimePicker() {//时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String date = "2000-12-12 00:00:00";
        String[] split = date.split("\\-");
        int startYear = Integer.parseInt(split[0]);
        int startMonth = Integer.parseInt(split[1]);
        startMonth--;
        String dayText = split[2];
        int startDay = Integer.parseInt(dayText.substring(0, 2));
        startDate.set(startYear, startMonth, startDay);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the chosen day, formatted as yyyy-MM-dd, into the widget and both value
                // maps of the section named by laiyuan, for the column named by timetags. The date
                // rows set both fields before showing the picker.
                if (laiyuan.equals("company")) {
                    Set<String> stringSet = companydates.keySet();
                    for (String tag : stringSet) {
                        if (timetags.equals(tag)) {
                            companydates.get(tag).setText(getTime(date));
                            companymap.put(tag, getTime(date));
                            companymaps.put(tag, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    Set<String> stringSet = contacdates.keySet();
                    for (String tag : stringSet) {
                        if (timetags.equals(tag)) {
                            contacdates.get(tag).setText(getTime(date));
                            contactermap.put(tag, getTime(date));
                            contactermaps.put(tag, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("summar")) {
                    Set<String> stringSet = summarydates.keySet();
                    for (String tag : stringSet) {
                        if (timetags.equals(tag)) {
                            summarydates.get(tag).setText(getTime(date));
                            summarymap.put(tag, getTime(date));
                            summarymaps.put(tag, getTime(date));
                        }
                    }
                }

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month),
                        MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")

                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Formats a chosen day as yyyy-MM-dd, the text stored for date columns, using the default
     * locale.
     */
    private String getTime(Date date) {//value的事件格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds a JSON array of quoted strings by hand and drops the trailing comma. Example: vip and
     * new give ["vip","new"].
     */
    private String arrayToString(ArrayList<String> list) {
        StringBuilder builder = new StringBuilder("[");
        for (String ss : list) {
            builder.append("\"" + ss + "\",");
        }
        String st = builder.toString();
        String substring = st.substring(0, st.length() - 1);
        return substring + "]";
    }

    /**
     * Builds a JSON object mapping bean ids to names by hand and drops the trailing comma.
     * Example: (1, A) and (2, B) give {"1":"A","2":"B"}.
     */
    private String arrayToString2(List<Bean> list) {
        StringBuilder builder = new StringBuilder("{");
        for (Bean ss : list) {
            builder.append("\"" + ss.id + "\":\"" + ss.name + "\",");
        }
        String st = builder.toString();
        String substring = st.substring(0, st.length() - 1);
        return substring + "}";
    }

    @Override
    public void onDestroy() {
        // Removes the messages already queued on m_handler before the fragment is destroyed, so
        // they are not handled afterwards.
        m_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Opens the dialer for a number once CALL_PHONE is granted. When the system says a rationale
     * should be shown, it toasts and opens this app's settings page; otherwise it requests the
     * permission with MY_PERMISSIONS_REQUEST_CALL_PHONE. ACTION_DIAL only fills in the number, so
     * the user still confirms the call.
     */
    private void phonecall(String phone) {
        if (ContextCompat.checkSelfPermission(MyApplication.getContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.permissions));
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the shared province and city data, which onCreateView puts back into
        // CompanyService when the fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putSerializable("company", CompanyService.provinceAndCity);
    }

    @Override
    public void onClick(View v) {
        // Header clicks toggle their section and animate the arrow over 200 ms, from 0 to -90
        // degrees when collapsing and back to 0 when expanding.
        if (v.getId() == R.id.companynamelay) {
            if (corporatelayout.getVisibility() == View.VISIBLE) {
                company_image.setRotation(0);
                ViewCompat.animate(company_image).rotation(-90).setDuration(200).start();
                corporatelayout.setVisibility(View.GONE);
            } else {
                company_image.setRotation(-90);
                ViewCompat.animate(company_image).rotation(0).setDuration(200).start();
                // Expanding the company section hides, then shows, the contact and summary
                // containers, leaving both visible whatever their previous state.
                contactContainer.setVisibility(View.GONE);
                summaryContainer.setVisibility(View.GONE);
                corporatelayout.setVisibility(View.VISIBLE);
                contactContainer.setVisibility(View.VISIBLE);
                summaryContainer.setVisibility(View.VISIBLE);
            }


        } else if (v.getId() == R.id.contact_view) {
            if (contatcslayout.getVisibility() == View.VISIBLE) {
                contatcs_image.setRotation(0);
                ViewCompat.animate(contatcs_image).rotation(-90).setDuration(200).start();
                contatcslayout.setVisibility(View.GONE);
            } else {
                contatcs_image.setRotation(-90);
                ViewCompat.animate(contatcs_image).rotation(0).setDuration(200).start();
                summaryContainer.setVisibility(View.GONE);
                contatcslayout.setVisibility(View.VISIBLE);
                summaryContainer.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.summary_title_view) {
            if (showSummaryLayout.getVisibility() == View.VISIBLE) {
                summary_image.setRotation(0);
                ViewCompat.animate(summary_image).rotation(-90).setDuration(200).start();
                showSummaryLayout.setVisibility(View.GONE);
            } else {
                summary_image.setRotation(-90);
                ViewCompat.animate(summary_image).rotation(0).setDuration(200).start();
                showSummaryLayout.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.customtempname) {
            // Opens the summary template picker with the current template id; the result returns
            // as request code 200.
            Intent i = new Intent(getActivity(), ServiceTemplateActivity.class);
            i.putExtra("templateId", summaryTemplateId);
            i.putExtra("module", "1");
            startActivityForResult(i, 200);
        } else if (v.getId() == R.id.commit_text) {
            // Commit is refused while several contacts match and none is bound, in the same case
            // that shows the company list.
            if (contactorCount > 1 && contactorId.equals("0")) {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzekehuxinxi), Toast.LENGTH_LONG).show();
            } else {
                commitEdit();
            }
        } else if (v.getId() == R.id.select_customer_template) {
            // Opens the customer template picker with the current template name; the result
            // returns as request code 202.
            Intent i = new Intent(getActivity(), CustomerTemplateActivity.class);
            i.putExtra("module", "1");
            i.putExtra("templateName", tplIdName);
            startActivityForResult(i, 202);
        } else if (v.getId() == R.id.reselect_company) {
            // Reuses the cached company list when it has entries; otherwise it shows the dialog
            // and fetches the list again.
            if (companyItems != null && companyItems.size() > 0) {
                customerTemplateContainer.setVisibility(View.GONE);
                companyListContainer.setVisibility(View.VISIBLE);
                contactContainer.setVisibility(View.GONE);
                companyContainer.setVisibility(View.GONE);
            } else {
                showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoqugongsiliebiao));
                getCompanyList();
            }
        } else if (v.getId() == R.id.create_ticket_call) {
            // Without a ticket, manual creation is refused when auto-creation is on or when no
            // contact is bound among several; otherwise createTicket runs behind the progress
            // dialog.
            if (ticketId.equals("")) {
                if (autoCreateTicket.equals("1")) {
                    Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.yikaiqizidong), Toast.LENGTH_LONG).show();
                } else {
                    if (contactorCount > 1 && contactorId.equals("0")) {
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyoubangding), Toast.LENGTH_LONG).show();
                    } else {
                        showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoqumobanliebiao));
                        createTicket();
                    }
                }

            } else {
                try {
                    // An existing ticket id must be numeric to open the ticket screen; otherwise a
                    // toast reports an invalid id.
                    int id = Integer.parseInt(ticketId);
                    Intent intent = new Intent(getActivity(), WorkOrderInfo_company.class);
                    intent.putExtra("tid", (id));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.wuxiaogongdanid), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.create_order) {
            hideCreateDialog();
        } else if (v.getId() == R.id.cancel_create) {
            hideCreateDialog();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the step the screen is on: the company list while it is showing, otherwise
        // the whole customer and summary chain. isSummaryTemplateChanged is cleared so the
        // reloaded summary scrolls to the top.
        isSummaryTemplateChanged = false;
        if (companyListContainer.getVisibility() == View.VISIBLE) {
            getCompanyList();
        } else {
            getCustomerInfoField();
        }
    }

    @Override
    public void onLoading() {
        // Load-more is passed to the child fragment; this fragment loads nothing more itself.
        serviceInfoFragment.loadMoreData();
    }
}
