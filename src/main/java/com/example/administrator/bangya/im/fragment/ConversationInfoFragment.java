/*
 * Shows and edits the customer record and the service summary for one chat room, and creates or
 * opens the room's ticket. Loading is a chain of worker threads that post codes to handler.
 * getBindInfo sets the ids, and its success starts getTemplateField and getSummaryInfo; a bound
 * company or contact then goes through getTemplateFieldValue before the company and contact
 * sections are built. The builders turn each field definition into a widget whose edits land in
 * companyValueMap, contactValueMap or summaryValueMap, either directly or through
 * onActivityResult. commit sends those maps with the ids and may then create a ticket.
 */
package com.example.administrator.bangya.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.Call_service;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.callcenter.activity.CustomerTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.ServiceTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.TicketTemplateActivity;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.company.NnwWorkcontacts;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.GeograPost;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.bean.CascadeItem;
import com.example.administrator.bangya.im.bean.ImBindInfo;
import com.example.administrator.bangya.im.bean.ImCustomerFieldInfo;
import com.example.administrator.bangya.im.bean.ImSummaryFieldInfo;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.CsacadeReturn;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.google.gson.Gson;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the section headers, the two template pickers, the
 * ticket view and the commit view. It is also the pull-to-refresh listener, and a refresh reloads
 * both the customer and the summary templates. Several widgets receive the fragment itself, and
 * their selections come back through onActivityResult under the numeric request codes handled
 * there.
 */
public class ConversationInfoFragment extends Fragment implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    /**
     * Message codes for handler. Worker threads post them and handleMessage turns them into UI
     * updates or the next load step. They are used only as Message.what values, so they only need
     * to differ from one another.
     */
    private static final int NETWORK_ERROR = 1;
    private static final int GET_SERVICE_SUMMARY_SUCCESS = 2;
    private static final int GET_BIND_INFO_SUCCESS = 3;
    private static final int GET_TEMPLATE_FIELD_SUCCESS = 4;
    private static final int GET_TEMPLATE_FIELD_VALUE_SUCCESS = 5;
    private static final int COMMIT_COMPLETE = 6;
    private static final int START_CREATE_TICKET = 7;
    private static final int START_TICKET_TEMPLATE_ACTIVITY = 8;
    private static final int CREATE_TICKET_SUCCESS = 9;
    private static final int FANHUIDE_CUOWU = 10;
    /**
     * Request codes for the pickers this fragment starts itself. onActivityResult also handles the
     * codes 5, 6, 8, 9, 70, 130, 160 and 190, so a new code must not reuse any of those.
     */
    private static final int REQUEST_CODE_FOR_CUSTOMER_TEMPLATE = 0;
    private static final int REQUEST_CODE_FOR_SUMMARY_TEMPLATE = 1;
    private static final int REQUEST_CODE_FOR_TICKET = 2;

    /**
     * Values of changeType. COMPANY makes getTemplateFieldValue reload the company record and then
     * the contact record, and makes the value-success branch rebuild both sections. CONTACT
     * reloads and rebuilds only the contact section.
     */
    private static final int COMPANY = 1;
    private static final int CONTACT = 2;

    /**
     * Bound in onCreateView. The three *Layout views are the containers the builders clear and
     * fill. The *Container views are made visible by the handler once their section has been
     * built. The arrows rotate when the header clicks collapse or expand a section.
     */
    private TextView createTicketView, customerTplNameView, summaryTplNameView;
    private RelativeLayout summaryTemplateLayout;
    private LinearLayout companyContainer, contactContainer, summaryContainer;
    private LinearLayout companyLayout, contactLayout, summaryLayout;
    private LinearLayout summaryContentLayout, customerTplTitleView, ll_map;
    private ImageView companyTitleArrow, contactTitleArrow, summaryTitleArrow;
    private TextView commitView;
    private PullRefreshLayout refresh;
    private ProgressBar progressBar;
    /**
     * Taken from getLayoutInflater() in onCreateView. It is passed to the checkbox, star,
     * attachment, location and cascade widgets, and initMap uses it too, so it must be set before
     * either runs.
     */
    private LayoutInflater layoutInflater;

    /**
     * True when the fragment has no argument bundle or when its isEndService flag is set. The
     * company and contact builders then make every field read-only, and the bind-company and
     * bind-contact name widgets become non-editable. createSummaryLayout does not read this flag.
     */
    private boolean isEndService;
    /**
     * Field definitions, one map per field. The keys read include columnType, columnTitle,
     * columnName, required ("1" means required), readOnly ("0" means editable), options,
     * defaultOption and extraData. Worker threads replace these lists, and the builders read them
     * on the handler thread after the matching success message has been posted.
     */
    public List<Map<String, String>> companyFieldList = new ArrayList<Map<String, String>>(),
            contactFieldList = new ArrayList<Map<String, String>>(), summaryFieldList = new ArrayList<Map<String, String>>();
    /**
     * Current values keyed by columnName. They are seeded from the server by getTemplateFieldValue
     * or getSummaryInfo, normalised by the builders and updated by widget callbacks and
     * onActivityResult. Values can be strings, lists of ids or maps (cascades), and commit
     * serialises them with Gson as they stand. A reload replaces the whole map object rather than
     * merging into it.
     */
    public Map<String, Object> companyValueMap = new LinkedHashMap<>(), contactValueMap = new LinkedHashMap<>(),
            summaryValueMap = new LinkedHashMap<>();

    /**
     * Dropdown widgets per section, keyed by columnName. onActivityResult case 130 looks one up by
     * the Unique extra after checking the laiyuan extra ("company", "contac" or "summar") and sets
     * its text. A rebuild overwrites entries by column name, and nothing here clears these maps.
     */
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<String, Work_xiala>(), contacxialaliebiao = new HashMap<String, Work_xiala>(),
            summaryxialaliebiao = new HashMap<String, Work_xiala>();// 收集公司、联系人、服务小结的下拉列表
    /**
     * Call_service widgets, one map per role, keyed by columnName. onActivityResult cases 5 and 6
     * fetch groupcompany, groupservice, companytag or contacttag by the returned Unique extra and
     * update the widget's selection and text. The maps are filled only while the layouts are being
     * built.
     */
    private Map<String, Call_service> contacservice = new HashMap<String, Call_service>(),
            groupservice = new HashMap<String, Call_service>(), groupcompany = new HashMap<String, Call_service>(),
            companyservice = new HashMap<String, Call_service>(), companytag = new HashMap<String, Call_service>(),
            contacttag = new HashMap<String, Call_service>(), companynameMap = new HashMap<String, Call_service>(),
            contactnameMap = new HashMap<String, Call_service>();//收集公司和联系人的客户组，客服,客户分组,联系人分组,标签,客户名称,联系人名称
    /**
     * Date widgets keyed by columnName. When a date is picked, onTimeSelect scans the map chosen
     * by laiyuan for the key equal to timetags. It then writes the yyyy-MM-dd text into that
     * widget and into the matching value map.
     */
    private Map<String, Drop_down_custom> companydates = new HashMap<String, Drop_down_custom>(),
            contacdates = new HashMap<String, Drop_down_custom>(), summarydates = new HashMap<String, Drop_down_custom>();//收集公司,联系人,服务小结日期
    /**
     * Cascade widgets keyed by columnName. onActivityResult case 160 looks one up by the name
     * extra, sets its display text and stored JSON, and then updates the value map of the same
     * section.
     */
    private Map<String, Cascade> contaccascadeMap = new HashMap<String, Cascade>(), summaryscadeMap = new HashMap<String, Cascade>(), companycascadeMap = new HashMap<String, Cascade>();//收集联系人和服务小结级联，公司级联
    /**
     * AdvancedCheckbox widgets keyed by columnName. onActivityResult case 70 fetches one by the
     * advancedname extra and passes the new text and option list to setTextname.
     */
    private Map<String, AdvancedCheckbox> companyCheckboxMap = new HashMap<>(), contacCheckboxMap = new HashMap<>(),
            summaryCheckboxMap = new HashMap<String, AdvancedCheckbox>();//收集公司，联系人，服务小结高级复选
    /**
     * Attachment widgets of the summary section, keyed by columnName. onActivityResult case 190
     * refreshes the widget whose column comes back in the name extra.
     */
    private Map<String, Address_custom> summaryAddress_customMap = new HashMap<String, Address_custom>();
    
    /**
     * Identifiers shared by worker threads and the UI. An empty string means not bound, and a
     * ticketId of "" or "0" means there is no ticket yet. A userMode of "0" selects company mode
     * and any other value selects contact mode; it stays "0" until getTemplateField sets it.
     * roomId comes from the arguments. chatId is sent empty on the first bind lookup and then
     * replaced by the value in the reply.
     */
    private String roomId = "", chatId = "", userMode = "0", companyId = "", contactId = "", customerTemplateId = "", customerTemplateName = "",
            summaryTemplateId = "", summaryTemplateName = "", companyName = "", ticketId = "";
    /**
     * Built in onCreateView. The phone widgets call set() on it with no argument, so the number to
     * dial must first be written to MyApplication.phonenumber.
     */
    private CallBack_SystemCall callBack_systemCall;
    /**
     * ishasAuthority comes from the hasAuthority preference and blocks calls and phone edits when
     * secretStatus is "1" and the user lacks it. isAutoCreate comes from the bind info. When it is
     * on, a successful commit creates the ticket itself, and the create-ticket view only shows a
     * notice.
     */
    private boolean ishasAuthority, isAutoCreate;
    private boolean addTicket;
    /**
     * The column info from the last getImTemplateColumn reply. getTemplateFieldValue passes it to
     * every getImCustomerInfo call. onActivityResult case 8 copies the full company and contact
     * field lists from it when another company is chosen.
     */
    private ImCustomerFieldInfo fieldInfo; //客户模板档案
    /**
     * Template counts from the last list request; both start at 2. At 0 the section is not built,
     * and commit sends an empty serviceSummaryTpl or leaves out customInfo. Above 1, the
     * template-name row is shown so the user can switch templates.
     */
    private int customerTemplateCount = 2, summaryTemplateCount = 2;
    /**
     * Set on the main thread just before getTemplateFieldValue starts, and read both by its worker
     * and by the GET_TEMPLATE_FIELD_VALUE_SUCCESS branch. The value current when that message is
     * handled decides whether the company section is rebuilt.
     */
    private int changeType;//1:公司改变,2:联系人改变;

    //日期控件
    private String timetags, laiyuan;
    /**
     * Built once by initTimePicker and shared by every date field in all three sections; laiyuan
     * and timetags tell its callback where the picked date belongs.
     */
    private TimePickerView pvTime;
    /**
     * Created once in initMap and handed to every GeograPost widget through setview, so all
     * location fields share one popup and one layout.
     */
    private PopupWindow  mappop = null;
    private View viewpop;
    /**
     * Progress dialog created on first use by showDialog and reused afterwards. dialogTextView is
     * its message view, which updateDialogText changes while the dialog stays open.
     */
    private AlertDialog alertDialog;
    private TextView dialogTextView;
    /**
     * Captured in onCreateView and passed to most widgets, so the builders do not call
     * getActivity() again for them.
     */
    private Activity activity;
    /**
     * Created in a field initializer with no explicit Looper, so it runs on the looper of the
     * thread that constructs the fragment. Worker threads post their results here, and the switch
     * below handles them on that thread. Each branch returns false.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NETWORK_ERROR://网络异常
                    // progressBar is assigned in onCreateView, so the branches that check it drop
                    // results that arrive while it is still null.
                    if (progressBar == null) return false;
                    hideDialog();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                    break;
                case GET_SERVICE_SUMMARY_SUCCESS://获取服务小结模板成功
                    if (progressBar == null) return false;
                    // The commit button becomes usable only when the summary load reports back.
                    // This includes the zero-template case, where getSummaryInfo posts this code
                    // without building anything.
                    activeCommitButton();//激活提交按钮
                    // With no summary templates the section stays hidden. The refresh, progress
                    // bar and dialog are still closed below.
                    if (summaryTemplateCount > 0) {
                        if (summaryTemplateCount > 1) {
                            summaryTemplateLayout.setVisibility(View.VISIBLE);
                            // Shown only when more than one template exists, so the user can open
                            // ServiceTemplateActivity from the name.
                            summaryTplNameView.setText(summaryTemplateName);
                        }
                        // Reads the list and map that the worker stored just before posting. The
                        // builder also writes default and normalised values into summaryValueMap.
                        createSummaryLayout(summaryFieldList, summaryLayout, summaryValueMap);
                        summaryContainer.setVisibility(View.VISIBLE);
                    }
                    refresh.refreshComplete();
                    progressBar.setVisibility(View.GONE);
                    hideDialog();
                    break;
                case GET_BIND_INFO_SUCCESS://查询绑定关系成功
                    if (progressBar == null) return false;
                    // The bind info fields are set by now. The button depends on ticketId and
                    // isAutoCreate. The two loads that follow run on separate threads, so their
                    // results can arrive in either order.
                    initCreateTicketButton();
                    getTemplateField();
                    getSummaryInfo();
                    break;
                case GET_TEMPLATE_FIELD_SUCCESS://获取公司/联系人模板成功
                    if (progressBar == null) return false;
                    // With no customer templates, nothing is built, and the dialog, refresh and
                    // progress bar are left as they are.
                    if (customerTemplateCount == 0) return false;
                    if (customerTemplateCount > 1) {
                        customerTplTitleView.setVisibility(View.VISIBLE);
                        customerTplNameView.setText(customerTemplateName);
                    }
                    // In company mode with no bound company, only the synthetic company-name field
                    // from getTemplateField is built, and nothing else is fetched. A bound
                    // company, or contact mode, fetches the values first, and the sections are
                    // built in GET_TEMPLATE_FIELD_VALUE_SUCCESS.
                    if (userMode.equals("0")) {
                        if (companyId.equals("")) {
                            createCompanyLayout(companyFieldList, companyLayout, companyValueMap);
                            companyContainer.setVisibility(View.VISIBLE);
                            hideDialog();
                        } else {
                            changeType = COMPANY;
                            getTemplateFieldValue();
                        }
                    } else {
                        changeType = CONTACT;
                        getTemplateFieldValue();
                    }
                    break;
                case GET_TEMPLATE_FIELD_VALUE_SUCCESS://获取公司/联系人模板内容成功
                    if (progressBar == null) return false;
                    // COMPANY rebuilds the company section before the contact section. The
                    // contact-name widget reads companyName, which the company builder sets.
                    if (changeType == COMPANY) {
                        createCompanyLayout(companyFieldList, companyLayout, companyValueMap);
                        companyContainer.setVisibility(View.VISIBLE);
                    }
                    // The contact section is rebuilt in both modes. With no contact bound,
                    // contactValueMap holds whatever it held before, or nothing after
                    // onActivityResult case 8 has cleared it.
                    createContactLayout(contactFieldList, contactLayout, contactValueMap);
                    contactContainer.setVisibility(View.VISIBLE);
                    refresh.refreshComplete();
                    progressBar.setVisibility(View.GONE);
                    hideDialog();
                    break;
                case COMMIT_COMPLETE://提交完成
                    if (progressBar == null) return false;
                    // msg.obj is the data string from a reply whose code is "0".
                    String message = (String) msg.obj;
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // With ticket permission, automatic creation on and no ticket yet ("" or "0"),
                    // the dialog stays open and createTicket continues from the saved summary.
                    // Otherwise the dialog closes here.
                    if (Constant.TICKET_AUTHORITY && isAutoCreate && (ticketId.equals("") || ticketId.equals("0"))) {
                        updateDialogText(MyApplication.getContext().getString(R.string.zhengzaihuoqumobanliebiao));
                        createTicket();
                    } else {
                        hideDialog();
                    }
                    break;
                case START_CREATE_TICKET://开始创建工单
                    // Posted by createTicket when exactly one ticket template exists, right before
                    // the create request. Only the dialog text changes, and the dialog stays open
                    // until success or an error.
                    updateDialogText(MyApplication.getContext().getString(R.string.zhengzaichuagnjiangongdan));
                    break;
                case START_TICKET_TEMPLATE_ACTIVITY://启动工单模板Activity
                    // Posted just before the worker starts TicketTemplateActivity. Its result
                    // returns under REQUEST_CODE_FOR_TICKET with a ticketId extra.
                    hideDialog();
                    break;
                case CREATE_TICKET_SUCCESS://创建工单成功
                    if (progressBar == null) return false;
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.tijiaochenggong));
                    hideDialog();
                    // msg.obj is the new ticket id returned by createWorkOrderForIm. Once ticketId
                    // holds it, a click on the view opens that ticket instead of creating one.
                    String id = (String) msg.obj;
                    ticketId = id;
                    createTicketView.setTextColor(Color.parseColor("#333333"));
                    createTicketView.setText(ticketId);
                    break;
                case FANHUIDE_CUOWU:
                    // Commit failure. msg.obj is either the server's message field or the
                    // network-error string.
                    String cuowuxinxi = (String) msg.obj;
                    Toast.makeText(getActivity(), cuowuxinxi, Toast.LENGTH_SHORT).show();
                    hideDialog();
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_conversation_info, container, false);
        // EventBus refuses to register the same subscriber twice. onCreateView can run again for
        // the same fragment, and only onDestroy unregisters, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        createTicketView = (TextView) view.findViewById(R.id.im_create_ticket);
        customerTplTitleView = (LinearLayout) view.findViewById(R.id.im_conversation_temp_title);
        customerTplNameView = (TextView) view.findViewById(R.id.im_customer_template_name);
        RelativeLayout customerTemplateLayout = (RelativeLayout) view.findViewById(R.id.im_customer_template_layout);
        companyContainer = (LinearLayout) view.findViewById(R.id.im_company_container);
        contactContainer = (LinearLayout) view.findViewById(R.id.im_contact_container);
        summaryContainer = (LinearLayout) view.findViewById(R.id.im_summary_container);
        RelativeLayout companyTitleLayout = (RelativeLayout) view.findViewById(R.id.im_company_title),
                contactTitleLayout = (RelativeLayout) view.findViewById(R.id.im_contact_title),
                summaryTitleLayout = (RelativeLayout) view.findViewById(R.id.im_summary_title);
        companyTitleArrow = (ImageView) view.findViewById(R.id.company_title_arrow);
        contactTitleArrow = (ImageView) view.findViewById(R.id.contact_title_arrow);
        summaryTitleArrow = (ImageView) view.findViewById(R.id.summary_title_arrow);
        companyLayout = (LinearLayout) view.findViewById(R.id.im_company_layout);
        contactLayout = (LinearLayout) view.findViewById(R.id.im_contact_layout);
        summaryLayout = (LinearLayout) view.findViewById(R.id.im_summary_layout);
        summaryContentLayout = (LinearLayout) view.findViewById(R.id.im_summary_content_layout);
        summaryTemplateLayout = (RelativeLayout) view.findViewById(R.id.im_summary_template_layout);
        summaryTplNameView = (TextView) view.findViewById(R.id.im_summary_template_name);
        commitView = (TextView) view.findViewById(R.id.im_commit_text);
        refresh = (PullRefreshLayout) view.findViewById(R.id.im_conversation_pull_refresh);
        progressBar = (ProgressBar) view.findViewById(R.id.im_conversation_progress);
        companyTitleLayout.setOnClickListener(this);
        contactTitleLayout.setOnClickListener(this);
        summaryTitleLayout.setOnClickListener(this);
        summaryTplNameView.setOnClickListener(this);
        customerTemplateLayout.setOnClickListener(this);
        createTicketView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // Kept unclickable until activeCommitButton runs. That method also uses clickability to
        // tell whether it has already styled the button.
        commitView.setClickable(false);
        refresh.setRefreshTriggerDistance(130);
        WhiteBackHeader header = new WhiteBackHeader(getActivity());
        header.setBottomMargin(Dev.dp2px(getActivity(), 8));
        refresh.setHeaderView(header);
        refresh.setLoadMoreEnable(true);
        refresh.setOnRefreshListener(this);
        layoutInflater = getLayoutInflater();
        Bundle bundle = getArguments();
        // Without arguments, roomId is empty and isEndService is true, which makes every company
        // and contact field read-only.
        roomId = bundle == null ? "" : bundle.getString("roomId");
        // Example: a bundle with isEndService false gives false. A missing bundle, or a missing
        // key, which getBoolean reads as false, gives true only in the first case.
        isEndService = bundle == null || bundle.getBoolean("isEndService");
        // The picker must exist before any date widget's callback calls pvTime.show(), so it is
        // built here before the layouts.
        initTimePicker();
        // initMap needs layoutInflater, which is assigned a few lines above.
        initMap();

        //关于电话模块的
        View calljiemian = layoutInflater.inflate(R.layout.calljiemian, null);
        // Reads the "userInfo" preferences in private mode. hasAuthority defaults to false and
        // addTicket defaults to true.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
         ishasAuthority = sharedPreferences.getBoolean("hasAuthority", false);//第一个参数为key,第二个参数为默认值;
          addTicket= sharedPreferences.getBoolean("addTicket", true);//第一个参数为key,第二个参数为默认值;
        // The call helper gets a freshly inflated calljiemian layout, the authority flag, the
        // activity and this fragment's root view. The phone callbacks later call set() and
        // setQuanxian() on it.
        callBack_systemCall = new CallBack_SystemCall(calljiemian, ishasAuthority, getActivity(),view);
        activity=getActivity();
        // Starts the load chain. Everything else the fragment shows waits for
        // GET_BIND_INFO_SUCCESS or NETWORK_ERROR.
        getBindInfo();

        //  设置图片加载器
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        return view;
    }

    //根据对接编号查询绑定关系(工单ID、公司/联系人id)
    private void getBindInfo() {
        // Runs the bind lookup off the main thread. Every field is written before the success
        // message is posted, so the handler sees them all set. A null reply posts NETWORK_ERROR
        // and the chain stops there. chatId is sent as it stands, empty on the first call, and is
        // replaced by the value in the reply.
        new Thread() {
            @Override
            public void run() {
                ImBindInfo info = RequestManager.getInstance().getImBindInfo(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, roomId, chatId);
                if (info != null) {
                    ticketId = info.getTicketId();
                    isAutoCreate = info.isAutoCreate();
                    companyId = info.getUid();
                    contactId = info.getCid();
                    chatId = info.getChatId();
                    customerTemplateId = info.getCustomTemplateId();
                    summaryTemplateId = info.getSummaryTemplateId();
                    handler.sendEmptyMessage(GET_BIND_INFO_SUCCESS);
                } else {
                    handler.sendEmptyMessage(NETWORK_ERROR);
                }
            }
        }.start();
    }

    //获取公司/联系人模板字段
    private void getTemplateField() {
        // Fetches the customer template list for module "2", then the columns of
        // customerTemplateId. The reply's own id, name and user mode replace the local values. It
        // also runs from onRefresh and after the user picks a template. An empty list only sets
        // customerTemplateCount to 0 and posts nothing.
        new Thread() {
            @Override
            public void run() {
                ArrayList<TemplateItem> itemList = OkHttpHelper.getInstance().getCustomerTemplate(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "2");
                if (itemList != null) {
                    customerTemplateCount = itemList.size();
                    if (customerTemplateCount > 0) {
                        ImCustomerFieldInfo info = RequestManager.getInstance().getImTemplateColumn(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, customerTemplateId);
                        if (info != null) {
                            fieldInfo = info;
                            // The id in the reply becomes the current one, so commit and later
                            // reloads use it even when the requested id was empty or different.
                            customerTemplateId = info.getTemplateId();
                            customerTemplateName = info.getTemplateName();
                            userMode = info.getUserMode();//0:公司  1:联系人
                            Constant.USER_MODE = userMode;
                            // In company mode with no bound company, both lists are replaced by a
                            // single synthetic company-name field, and the contact list stays
                            // empty. A bound company takes both server lists. Contact mode
                            // replaces only the contact list.
                            if (userMode.equals("0")) {//公司用户
                                if (companyId.equals("")) {
                                    companyFieldList.clear();
                                    contactFieldList.clear();
                                    // Every key the company builder reads is filled in here.
                                    // readOnly must not be null, because createCompanyLayout calls
                                    // equals on it. The columnType value is the text that maps to
                                    // case 4, the company-name widget. columnName companyName is
                                    // the key that case reads from companyValueMap.
                                    Map<String, String> compMap = new LinkedHashMap<>();
                                    compMap.put("columnType", "公司名称");
                                    compMap.put("columnTitle", MyApplication.getContext().getString(R.string.gongsimingcheng));
                                    compMap.put("required", "0");
                                    compMap.put("columnName", "companyName");
                                    compMap.put("options", "");
                                    compMap.put("readOnly", "0");
                                    companyFieldList.add(compMap);
                                } else { //公司已经绑定
                                    companyFieldList = info.getCompanyFieldList();
                                    contactFieldList = info.getContactFieldList();
                                }
                            } else {            //联系人用户
                                contactFieldList = info.getContactFieldList();
                            }
                            handler.sendEmptyMessage(GET_TEMPLATE_FIELD_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(NETWORK_ERROR);
                }
            }
        }.start();
    }

    //改变联系人Id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NnwWorkcontacts event) {
        // EventBus delivers this on the main thread. Only a different contact id starts a reload,
        // so choosing the current contact again keeps the edits in contactValueMap.
        String cid = event.id;
        if (!contactId.equals(cid)) {
            contactId = cid;
            showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoquzhi));
            changeType = CONTACT;
            getTemplateFieldValue();
        }
    }

    //获取公司/联系人模板内容
    private void getTemplateFieldValue() {
        // Fetches values for the sections chosen by changeType. COMPANY fetches the company record
        // when companyId is set, and then, as for CONTACT, the contact record when contactId is
        // set. A successful reply replaces the whole value map. GET_TEMPLATE_FIELD_VALUE_SUCCESS
        // is posted after both steps, even after a NETWORK_ERROR, so the layouts are rebuilt from
        // the maps as they stand.
        new Thread() {
            @Override
            public void run() {
                //获取公司信息
                if (changeType == COMPANY) {
                    if (!companyId.equals("")) {
                        Map<String, Object> map = RequestManager.getInstance().getImCustomerInfo(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "company", companyId, fieldInfo);
                        if (map != null) {
                            companyValueMap = map;
                        } else {
                            handler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    }
                }
                //获取联系人信息
                if (!contactId.equals("")) {
                    Map<String, Object> map = RequestManager.getInstance().getImCustomerInfo(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "ccUserId", contactId, fieldInfo);
                    if (map != null) {
                        contactValueMap = map;
                    } else {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                }
                handler.sendEmptyMessage(GET_TEMPLATE_FIELD_VALUE_SUCCESS);
            }
        }.start();
    }

    //获取服务小结信息
    private void getSummaryInfo() {
        // Fetches the summary template list (module "2"), picks a template, and then loads its
        // columns and this chat's saved values. If summaryTemplateId, taken from the bind info or
        // the user's choice, is not in the list, the lowest numeric id is used instead. An empty
        // list sets the count to 0 and still posts GET_SERVICE_SUMMARY_SUCCESS, which then skips
        // building.
        new Thread() {
            @Override
            public void run() {
                ArrayList<TemplateItem> itemList = OkHttpHelper.getInstance().getServiceSummaryTemplate(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "2");
                if (itemList != null) {
                    summaryTemplateCount = itemList.size();
                    if (summaryTemplateCount > 0) {
                        if (!isTemplateExistInList(itemList, summaryTemplateId)) { //判断该模板是否存在
                            summaryTemplateId = String.valueOf(getMinTemplateIdInList(itemList));
                        }
                        // The id and name in the reply overwrite the chosen ones. The column info
                        // object is passed to getImServiceSummaryInfo, which returns this chat's
                        // saved values keyed by column name.
                        ImSummaryFieldInfo info = RequestManager.getInstance().getImSummaryTemplateColumn(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "2", summaryTemplateId);
                        if (info != null) {
                            summaryTemplateId = info.getTemplateId();
                            summaryTemplateName = info.getTemplateName();
                            summaryFieldList = info.getSummaryFieldList();
                            Map<String, Object> map = RequestManager.getInstance().getImServiceSummaryInfo(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "2", chatId, info);
                            if (map != null) {
                                summaryValueMap = map;
                                handler.sendEmptyMessage(GET_SERVICE_SUMMARY_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(NETWORK_ERROR);
                            }
                        } else {
                            handler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    } else {
                        handler.sendEmptyMessage(GET_SERVICE_SUMMARY_SUCCESS);
                    }
                }
            }
        }.start();
    }

    //判断templateId是否在该列表中
    private boolean isTemplateExistInList(ArrayList<TemplateItem> itemList, String templateId) {
        // Ids are compared as strings with equals, so "07" and "7" differ. A null templateId never
        // matches, and the method returns false.
        for (TemplateItem item : itemList) {
            if (item.getId().equals(templateId)) {
                return true;
            }
        }
        return false;
    }

    //获取指定列表中最小的模板Id
    private int getMinTemplateIdInList(ArrayList<TemplateItem> itemList) {
        // Starts from the first item's id and keeps the smallest parsed value. Example: ids "12",
        // "5", "9" give 5, which getSummaryInfo turns back into "5". If an id is not numeric, the
        // loop stops there and returns the smallest value seen so far, or 0 when the first id
        // fails. The caller checks that the list is not empty.
        String id = itemList.get(0).getId();
        int minId = 0;
        try {
            minId = Integer.parseInt(id);
            for (TemplateItem item : itemList) {
                int count = Integer.parseInt(item.getId());
                if (count < minId) {
                    minId = count;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return minId;
    }

    //初始化创建工单按钮
    private void initCreateTicketButton() { //没有工单号时显示创建,有工单号时显示工单号
        // Without TICKET_AUTHORITY, the view keeps its visibility from the layout. With no ticket
        // ("" or "0"), it shows the create label: light grey when isAutoCreate is on, where a
        // click only shows a notice, and black otherwise. With a ticket, it shows the id, and
        // onClick opens that ticket.
        if (Constant.TICKET_AUTHORITY) {//具有创建工单的权限
            if (ticketId.equals("") || ticketId.equals("0")) {
                if (isAutoCreate) {
                    createTicketView.setTextColor(Color.LTGRAY);
                } else {
                    createTicketView.setTextColor(Color.BLACK);
                }
                createTicketView.setText(MyApplication.getContext().getString(R.string.chuangjiangondan));
            } else {
                createTicketView.setTextColor(Color.BLACK);
                createTicketView.setText(ticketId);
            }
            createTicketView.setVisibility(View.VISIBLE);
        }
    }

    //激活底部提交按钮
    private void activeCommitButton() {
        // Clickability doubles as the already-activated flag, so the rounded background is built
        // once. The attachment check sits before getResources(), which needs the fragment
        // attached. The corner radius is 10 dp converted by Dev.dp2px.
        if (commitView.isClickable()) return;
        Context context = MyApplication.getContext();
        int roundValue = Dev.dp2px(context, 10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(roundValue);
        if (getActivity() == null) {
            return;
        }
        drawable.setColor(getResources().getColor(R.color.title));
        commitView.setBackground(drawable);
        commitView.setClickable(true);
    }

    //修改对话框文字
    private void updateDialogText(String text) {
        // Changes the text only when showDialog has already created the dialog. It never shows the
        // dialog by itself.
        if (dialogTextView != null) {
            dialogTextView.setText(text);
        }
    }

    //主动创建工单
    private void createTicket() {
        // Runs on a worker thread. It fetches the ticket templates and wraps summaryValueMap under
        // a data key as a JSON string. With exactly one template, the ticket is created directly
        // with contactId, chatId and roomId. With several, the same data goes to
        // TicketTemplateActivity so the user picks one. A null or empty list reports
        // NETWORK_ERROR, which closes the dialog.
        new Thread() {
            @Override
            public void run() {
                ArrayList<TemplateItem> itemList = OkHttpHelper.getInstance().getWorkOrderTemplate2(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
                        Constant.SERVICE_ID);
                if (itemList != null && itemList.size() > 0) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("data", summaryValueMap);
                    String summary = JsonUtil.objectToString(map);
                    if (itemList.size() == 1) {
                        handler.sendEmptyMessage(START_CREATE_TICKET);
                        // The template id comes from the single list item. The result is the new
                        // ticket id, and a null result counts as a failure.
                        String result = OkHttpHelper.getInstance().createWorkOrderForIm(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID,
                                contactId, itemList.get(0).getId(), chatId, roomId, summary);
                        if (result != null) {
                            Message message = Message.obtain();
                            message.what = CREATE_TICKET_SUCCESS;
                            message.obj = result;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    } else {
                        // The hide message is posted first so the dialog closes when the picker
                        // opens. The picker gets the summary, the module "im", the chat and room
                        // ids and the contact id. Its result comes back as
                        // REQUEST_CODE_FOR_TICKET.
                        handler.sendEmptyMessage(START_TICKET_TEMPLATE_ACTIVITY);
                        Intent intent = new Intent(getActivity(), TicketTemplateActivity.class);
                        intent.putExtra("summary", summary);
                        intent.putExtra("module", "im");
                        intent.putExtra("chatId", chatId);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("cid", contactId);
                        startActivityForResult(intent, REQUEST_CODE_FOR_TICKET);
                    }
                } else {
                    handler.sendEmptyMessage(NETWORK_ERROR);
                }
            }
        }.start();
    }

    //生成联系人模板
    private void createContactLayout(List<Map<String, String>> fieldList, LinearLayout container, Map<String, Object> valueMap) {
        // Rebuilds the contact section from scratch. Each field's columnType text is mapped to a
        // case number, and one widget is added for each known case; unknown types stay -1 and add
        // nothing. Edits go into contactValueMap rather than the valueMap argument; the handler
        // passes contactValueMap, so reads and writes meet in one map.
        container.removeAllViews();
        // Counts the widgets added. Only the dropdown case reads it, to skip the divider in front
        // of the first widget; the other cases always add a divider.
        int groupIndex = 0;
        for (int i = 0; i < fieldList.size(); i++) {
            Map<String, String> filedMap = fieldList.get(i);
            String readOnly = filedMap.get("readOnly"); //是否只读
            boolean isEdit;
            // An ended service forces read-only. Otherwise a readOnly of "0" means editable and
            // anything else read-only. readOnly must be present, because equals is called on it.
            if (isEndService) {
                isEdit = false;
            } else {
                isEdit = readOnly.equals("0") ? true : false;
            }
            String columnType = filedMap.get("columnType");
            int columnCase = -1;//控件类型
            // columnType must not be null, because a switch on a null String throws
            // NullPointerException. The numbers chosen here are local to this method, and
            // createCompanyLayout numbers the same types differently.
            switch (columnType) {
                case "姓名":
                    columnCase = 4;
                    break;
                case "文本":
                    columnCase = 1;
                    break;
                case "多行文本":
                    columnCase = 6;
                    break;
                case "多行文本(19)":
                    columnCase = 15;
                    break;
                case "文本(电话类型)":
                    columnCase = 14;
                    break;
                case "负责客服":
                    columnCase = 2;
                    break;
                case "联系人分组":
                    columnCase = 3;
                    break;
                case "标签":
                    columnCase = 5;
                    break;
                case "日期":
                    columnCase = 10;
                    break;
                case "正则表达式":
                    columnCase = 11;
                    break;
                case "下拉列表":
                    columnCase = 0;
                    break;
                case "数字":
                    columnCase = 7;
                    break;
                case "小数":
                    columnCase = 8;
                    break;
                case "复选框":
                    columnCase = 9;
                    break;
                case "评星":
                    columnCase = 12;
                    break;
                case "附件":
                    columnCase = 13;
                    break;
            }
            switch (columnCase) {
                case 0://下拉列表
                    // Options are a JSON object of key to label. map1 is built in reverse, label
                    // to key, so the stored key can be turned back into its label. Example:
                    // options {"k1":"Alpha","k2":"Beta"} with a stored value "k2" show Beta. If
                    // two keys share a label, the later key wins. Bad JSON is logged, leaves map1
                    // empty and shows nothing.
                    if (groupIndex != 0) {
                        new Divder(MyApplication.getContext(), container);
                    }
                    String title1 = filedMap.get("columnTitle");
                    String columnName1 = filedMap.get("columnName");
                    // Unlike the other cases, the dropdown does not check required for null, so a
                    // dropdown field must carry it.
                    boolean isRequired1 = filedMap.get("required").equals("1") ? true : false;
                    Map<String, String> map1 = new LinkedHashMap<>();
                    String options = filedMap.get("options");//下拉列表的集合

                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.get(key).toString();
                            map1.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String value = (String) valueMap.get(columnName1);
                    if (value == null) {
                        value = "";
                    }
                    String shijian_string = "";
                    // The loop runs over every label and keeps the last one whose key equals the
                    // stored value. A value not among the keys, or an empty one, shows an empty
                    // label.
                    for (String s : map1.keySet()) {
                        if (map1.get(s).equals(value)) {
                            shijian_string = s;
                        }
                    }
                    // The raw options JSON is passed to the widget. "contac" is the section label
                    // that onActivityResult case 130 checks before updating contacxialaliebiao and
                    // contactValueMap. The stored key itself stays in contactValueMap as loaded.
                    Work_xiala work_xiala = new Work_xiala(getActivity(), container, title1, shijian_string, columnName1, isEdit, false, isRequired1, "#333333", options, this, "contac");
                    contacxialaliebiao.put(columnName1, work_xiala);
                    groupIndex++;
                    break;
                case 1://文本
                    boolean isRequire2 = false;
                    new Divder(MyApplication.getContext(), container);

                    String title2 = filedMap.get("columnTitle");
                    String columnName2 = filedMap.get("columnName");
                    String required2 = filedMap.get("required");
                    // A missing required key, or any value other than "1", leaves the field
                    // optional.
                    if (required2 != null && required2.equals("1")) {
                        isRequire2 = required2.equals("1") ? true : false;
                    }
                    String str_value = (String) valueMap.get(columnName2);
                    if (str_value == null) {
                        str_value = "";
                    }
                    // Only the columns conphone and conmobile get a Phone_Call widget with a call
                    // action; every other text column becomes a plain Text_custom. The phone
                    // widget receives ishasAuthority and its own column name.
                    if (columnName2.equals("conphone") || columnName2.equals("conmobile")) {

                        Phone_Call phone_custom = new Phone_Call(activity, container, title2, str_value, 1, false, false, columnName2, isEdit, isRequire2, "#6e6e6e", columnName2, ishasAuthority, false);
                        phone_custom.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String function, String str, boolean isok) {
                                // The callback carries either a call (isok true, with function
                                // holding the number) or an edit (isok false, with function as the
                                // column and str as the text). When secretStatus is "1" and the
                                // user lacks hasAuthority, both kinds are refused with a toast, so
                                // an edit to these columns is not stored either.
                                if (LoginMessage.getInstance().secretStatus.equals("1") && !ishasAuthority) {
                                    Utils.showLongToast(MyApplication.getContext(), "没有权限");
                                } else {
                                    if (isok) {//打电话
                                        if (function.equals("")) {
                                            return;
                                        }
                                        // In privacy mode, setQuanxian runs before set(). set()
                                        // takes no argument, so the number is handed over through
                                        // MyApplication.phonenumber, which must be written first.
                                        // An empty number does nothing.
                                        if (LoginMessage.getInstance().secretStatus.equals("1")) {//有隐私模式
                                            callBack_systemCall.setQuanxian();
                                        }
                                        MyApplication.phonenumber = function;
                                        callBack_systemCall.set();

                                    } else {//给出编辑框的内容
                                        contactValueMap.put(function, str);
                                    }
                                }
                            }
                        });

                    } else {
                        Text_custom text_custom = new Text_custom(activity, container, title2, str_value, 1, false, false, columnName2, isEdit, true, isRequire2, "#333333");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String function, String str) {
                                contactValueMap.put(function, str);
                            }
                        });
                    }
                    groupIndex++;
                    break;
                case 5://标签
                    boolean isRequire5 = false;
                    new Divder(MyApplication.getContext(), container);

                    String title5 = filedMap.get("columnTitle");
                    String columnName5 = filedMap.get("columnName");
                    String required5 = filedMap.get("required");
                    if (required5 != null && required5.equals("1")) {
                        isRequire5 = required5.equals("1") ? true : false;
                    }

                    // Tags may arrive as JSON text or as a parsed object; a non-string is turned
                    // back into JSON with JsonUtil. Example: ["vip","new"] gives the label vip、new
                    // and sid_array [vip, new]. The text "null" shows nothing and stores an empty
                    // list.
                    String jsontag = valueMap.get(columnName5) instanceof String ? (String) valueMap.get(columnName5)
                            : JsonUtil.objectToString(valueMap.get(columnName5));
                    StringBuilder builder = new StringBuilder();
                    ArrayList sid_array = new ArrayList();
                    String name = "";
                    if (jsontag != null && !jsontag.equals("null")) {
                        try {
                            JSONArray arry = new JSONArray(jsontag);
                            for (int index = 0; index < arry.length(); index++) {
                                String sid = arry.getString(index);
                                builder.append(sid + "、");
                                sid_array.add(sid);
                            }
                            name = builder.toString();
                            if (!name.equals("")) {
                                name = name.substring(0, name.length() - 1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        jsontag = "";
                        name = "";
                    }
                    //收集客户信息标签字符
                    contactValueMap.put(columnName5, sid_array);
                    // "tag" and "contac" are passed along with the raw JSON. onActivityResult case
                    // 6 matches laiyuan "contac" and then updates this entry of contacttag and
                    // contactValueMap.
                    Call_service com_custom2 = new Call_service(activity, container, title5, name, columnName5, isEdit, false, isRequire5, "#333333", "tag", this, "contac", "", jsontag, companyId);
                    contacttag.put(columnName5, com_custom2);
                    groupIndex++;
                    break;
                case 3://联系人分组
                    boolean isRequireGroup = false;
                    new Divder(MyApplication.getContext(), container);
                    String titleGroup = filedMap.get("columnTitle");
                    String columnNameGroup = filedMap.get("columnName");
                    String requiredGroup = filedMap.get("required");
                    if (requiredGroup != null && requiredGroup.equals("1")) {
                        isRequireGroup = requiredGroup.equals("1") ? true : false;
                    }
                    String groupValue;
                    // Only a String value is parsed as the group JSON; any other value counts as
                    // empty. Groups are a JSON object of id to name. Example:
                    // {"3":"North","8":"South"} gives the label North、South and the ids [3, 8]. An
                    // empty string fails to parse, is logged, and leaves the label empty.
                    if (valueMap.get(columnNameGroup) instanceof String)
                        groupValue = (String) valueMap.get(columnNameGroup);
                    else
                        groupValue = "";
                    StringBuilder groupBuilder = new StringBuilder();
                    ArrayList sid_group = new ArrayList();
                    String groupName;
                    if (groupValue == null) {
                        groupValue = "";
                        groupName = "";
                    } else {
                        try {
                            JSONObject object = new JSONObject(groupValue);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String sid = iterator.next();
                                groupBuilder.append(object.getString(sid) + "、");
                                sid_group.add(sid);
                            }
                            groupName = groupBuilder.toString();
                            // This drops the trailing "、". An empty object leaves groupName as "".
                            if (!groupName.equals("")) {
                                groupName = groupName.substring(0, groupName.length() - 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            groupName = "";
                        }
                    }
                    //收集联系人分组
                    contactValueMap.put(columnNameGroup, sid_group);
                    // The raw group JSON travels with the widget. onActivityResult case 5 later
                    // replaces both the ids and the label under laiyuan "contac".
                    Call_service com_customGroup = new Call_service(activity, container, titleGroup, groupName, columnNameGroup, isEdit, false, isRequireGroup, "#333333", "group", this, "contac", "", groupValue, companyId);
                    groupservice.put(columnNameGroup, com_customGroup);
                    groupIndex++;
                    break;
                case 6://多行文本
                    boolean isRequire7 = false;
                    new Divder(MyApplication.getContext(), container);

                    String title7 = filedMap.get("columnTitle");
                    String columnName7 = filedMap.get("columnName");
                    String required7 = filedMap.get("required");
                    if (required7 != null && required7.equals("1")) {
                        isRequire7 = required7.equals("1") ? true : false;
                    }
                    String value7 = (String) valueMap.get(columnName7);
                    if (value7 == null) {
                        value7 = "";
                    }

                    Text_custom textArea_custom = new Text_custom(activity, container, title7, value7, 1, false, false, columnName7, isEdit, true, isRequire7, "#333333");

                    textArea_custom.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String function, String str) {
                            contactValueMap.put(function, str);

                        }
                    });
                    groupIndex++;

                    break;
                case 4://姓名

                    boolean isRequire9 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title9 = filedMap.get("columnTitle");
                    String columnName9 = filedMap.get("columnName");
                    String required9 = filedMap.get("required");
                    if (required9 != null && required9.equals("1")) {
                        isRequire9 = required9.equals("1") ? true : false;
                    }
                    // The contact name is copied into contactValueMap, so it is committed even
                    // when untouched. Its widget is editable unless isEndService, whatever
                    // readOnly says. It receives companyName, which the company builder sets
                    // during a COMPANY rebuild just before this method runs.
                    String companyname = (String) valueMap.get(columnName9);
                    if (companyname == null) {
                        companyname = "";
                    }
                    contactValueMap.put(columnName9, companyname);
                    Call_service com_custom9 = new Call_service(activity, container, title9, companyname, columnName9, !isEndService, false, isRequire9, "#333333", "bind_contact", this, "contact", "", "", companyId);
                    com_custom9.setCompanyName(companyName);
                    contactnameMap.put(columnName9, com_custom9);
                    groupIndex++;
                    break;
                case 2://负责客服
                    boolean isRequire3 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title3 = filedMap.get("columnTitle");
                    String columnName3 = filedMap.get("columnName");
                    String required3 = filedMap.get("required");
                    if (required3 != null && required3.equals("1")) {
                        isRequire3 = required3.equals("1") ? true : false;
                    }
                    String cont_keufu = (String) valueMap.get(columnName3);
                    if (cont_keufu == null) {
                        cont_keufu = "";
                    }
                    // The agent column is removed from contactValueMap, so commit does not send it
                    // from this section unless something puts it back.
                    contactValueMap.remove(columnName3);
                    Call_service com_custom3 = new Call_service(activity, container, title3, cont_keufu, columnName3, isEdit, false, isRequire3, "#333333", "", this, "contac", "", "", companyId);
                    contacservice.put(columnName3, com_custom3);

                    groupIndex++;
                    break;
                case 7://数字
                    boolean isRequire4 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title4 = filedMap.get("columnTitle");
                    String columnName4 = filedMap.get("columnName");
                    String required4 = filedMap.get("required");
                    boolean isShu4 = true;
                    if (required4 != null && required4.equals("1")) {
                        isRequire4 = required4.equals("1") ? true : false;
                    }
                    String zhi = (String) valueMap.get(columnName4);
                    if (zhi == null) {
                        zhi = "";
                    }
                    // The number, decimal and regular-expression cases differ from plain text only
                    // in the -1 and the two booleans passed to Text_custom: true,false here;
                    // false,true for decimals and regular expressions.
                    Text_custom textNumber_custom = new Text_custom(activity, container, title4, zhi, -1, isShu4, false, columnName4, isEdit, true, isRequire4, "#333333");
                    textNumber_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            contactValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 8://小数输入框
                    boolean isRequire10 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title10 = filedMap.get("columnTitle");
                    String columnName10 = filedMap.get("columnName");
                    String required10 = filedMap.get("required");
                    if (required10 != null && required10.equals("1")) {
                        isRequire10 = required10.equals("1") ? true : false;
                    }
                    String zhi10 = (String) valueMap.get(columnName10);
                    if (zhi10 == null) {
                        zhi10 = "";
                    }
                    Text_custom textNumber_custom10 = new Text_custom(activity, container, title10, zhi10, -1, false, true, columnName10, isEdit, true, isRequire10, "#333333");
                    textNumber_custom10.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            contactValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 9://复选框
                    boolean isRequire11 = false;
                    String title11 = filedMap.get("columnTitle");
                    String columnName11 = filedMap.get("columnName");
                    String required11 = filedMap.get("required");
                    if (required11 != null && required11.equals("1")) {
                        isRequire11 = required11.equals("1") ? true : false;
                    }
                    boolean isChecked = false;
                    String remValue = (String) valueMap.get(columnName11);
                    // A stored value counts as checked only when it is "1" or ["Y"]; null, [] and
                    // anything else count as unchecked. The widget gets "1" or "0".
                    if (remValue == null || remValue.equals("[]")) {
                        isChecked = false;
                    } else {
                        if (remValue.equals("1") || remValue.equals("[\"Y\"]")) {
                            isChecked = true;
                        } else {
                            isChecked = false;
                        }
                    }
                    new Divder(MyApplication.getContext(), container);
                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), container, title11, columnName11, isChecked == true ? "1" : "0", isEdit, isRequire11, layoutInflater, "#333333");
                    // This callback receives the state first and the column second, the reverse of
                    // the text widgets. It stores "1" for checked and "" for unchecked.
                    checkbox.setReturninter(new Checkbox.Returninter() {

                        @Override
                        public void ret(String function, String str) {
                            String checked = function.equals("1") ? "1" : "";
                            contactValueMap.put(str, checked);
                        }
                    });
                    groupIndex++;
                    break;
                case 10://日期
                    boolean isRequire12 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title12 = filedMap.get("columnTitle");
                    String columnName12 = filedMap.get("columnName");
                    String required12 = filedMap.get("required");
                    if (required12 != null && required12.equals("1")) {
                        isRequire12 = required12.equals("1") ? true : false;
                    }
                    String daetime2 = (String) valueMap.get(columnName12);
                    if (daetime2 == null) {
                        daetime2 = "";
                    }
                    // The widget is kept in contacdates under its columnName. The string its
                    // callback passes must equal that key, because onTimeSelect looks the widget
                    // up by timetags.
                    Drop_down_custom date_custom = new Drop_down_custom(MyApplication.getContext(), container, title12, daetime2, columnName12, isEdit, false, isRequire12, "#333333");
                    contacdates.put(columnName12, date_custom);
                    date_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String string) {
                            timetags = string;
                            pvTime.show();
                            laiyuan = "contac";
                        }
                    });
                    groupIndex++;
                    break;
                case 11://正则表达式
                    boolean isRequire13 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title13 = filedMap.get("columnTitle");
                    String columnName13 = filedMap.get("columnName");
                    String required13 = filedMap.get("required");
                    if (required13 != null && required13.equals("1")) {
                        isRequire13 = required13.equals("1") ? true : false;
                    }
                    String life = (String) valueMap.get(columnName13);
                    if (life == null) {
                        life = "";
                    }
                    Text_custom textNumber_custom13 = new Text_custom(activity, container, title13, life, -1, false, true, columnName13, isEdit, true, isRequire13, "#333333");
                    textNumber_custom13.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            contactValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 12://评星
                    groupIndex++;
                    boolean isRequire14 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title14 = filedMap.get("columnTitle");
                    String columnName14 = filedMap.get("columnName");
                    String extraData14 = filedMap.get("extraData");
                    String required14 = filedMap.get("required");
                    if (required14 != null && required14.equals("1")) {
                        isRequire14 = required14.equals("1") ? true : false;
                    }
                    // extraData is JSON parsed into Xingxing. A type of "1" becomes 3 and "2"
                    // becomes 5, any other number is kept as it is, and a missing type gives 0.
                    // Example: type "2" with stored "4" builds the widget with starType 5 and
                    // count 4.
                    Xingxing xing14 = JsonUtil.parser(extraData14, Xingxing.class);
                    int starType14 = 0;
                    if (xing14 != null) {
                        if (xing14.type != null && !xing14.type.equals("")) {
                            starType14 = Integer.parseInt(xing14.type);
                            if (starType14 == 1) {
                                starType14 = 3;
                            } else if (starType14 == 2) {
                                starType14 = 5;
                            }
                        }
                    }
                    //请求的值
                    String starString14 = (String) valueMap.get(columnName14);
                    // The stored count must be an integer string, because parseInt throws on
                    // anything else. A missing or empty value counts as 0. The callback stores the
                    // new count back as a string.
                    if (starString14 == null || starString14.equals("")) {
                        starString14 = "0";
                    }
                    int startycount14 = Integer.parseInt(starString14);
                    WuXingCustom wuXingCustom14 = new WuXingCustom(MyApplication.getContext(), container, title14, columnName14, "", isEdit, startycount14, starType14, layoutInflater, isRequire14, "#333333");
                    wuXingCustom14.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String function, int count) {
                            contactValueMap.put(function, count + "");
                        }
                    });
                    break;
                case 13://附件
                    groupIndex++;
                    new Divder(MyApplication.getContext(), container);
                    String title15 = filedMap.get("columnTitle");
                    String columnName15 = filedMap.get("columnName");
                    // No callback is set and the widget is not kept in any map, so this fragment
                    // receives no changes to contact attachments.
                    Address_custom address_custom = new Address_custom(getActivity(), container, title15, "展开", columnName15, true, 1, layoutInflater, (String) valueMap.get(columnName15), false, "#333333");
                    break;
                case 14://电话类型
                    groupIndex++;
                    boolean isRequire16 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title16 = filedMap.get("columnTitle");
                    String columnName16 = filedMap.get("columnName");
                    String required16 = filedMap.get("required");
                    if (required16 != null && required16.equals("1")) {
                        isRequire16 = required16.equals("1") ? true : false;
                    }

                    String value16 = (String) valueMap.get(columnName16);
                    if (value16 == null) {
                        value16 = "";
                    }
                    // This phone-type callback has no privacy-mode step: a non-empty number goes
                    // straight to MyApplication.phonenumber and set(). An edit stores the text
                    // under the column name given by the widget.
                    Phone_Call phone_custom16 = new Phone_Call(activity, container, title16, value16, 1, false, false, columnName16, isEdit, isRequire16, "#333333", "", true, false);
                    phone_custom16.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String function, String str, boolean isok) {

                            if (isok) {//打电话
                                if (function.equals("")) {
                                    return;
                                }
                                MyApplication.phonenumber = function;
                                callBack_systemCall.set();
                            } else {//给出编辑框的内容

                                contactValueMap.put(function, str);

                            }
                        }
                    });
                    break;
                case 15://多行文本定位
                    groupIndex++;
                    boolean isRequire10003 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title10003 = filedMap.get("columnTitle");
                    String columnName10003 = filedMap.get("columnName");
                    String required10003 = filedMap.get("required");
                    if (required10003 != null && required10003.equals("1")) {
                        isRequire10003 = required10003.equals("1") ? true : false;
                    }
                    // Reuses the value7 variable declared in the multi-line case, since switch
                    // cases share one scope. The text "null" counts as empty.
                    value7 = (String) valueMap.get(columnName10003);
                    if (value7 == null || value7.equals("null")) {
                        value7 = "";
                    }
                    GeograPost geograPost = new GeograPost(activity, container, title10003, isRequire10003, "#333333", layoutInflater, isEdit, value7, columnName10003, true);
                    // Every location widget gets the same popup, map layout and inflated view
                    // created in initMap.
                    geograPost.setview(mappop, ll_map, viewpop);
                    geograPost.setReturninter(new Text_custom.Returninter() {

                        @Override
                        public void ret(String function, String str) {
                            contactValueMap.put(function, str);
                        }
                    });

                    break;
            }
        }
    }

    //生成公司模板
    private void createCompanyLayout(List<Map<String, String>> fieldList, LinearLayout container, Map<String, Object> valueMap) {
        // Same structure as createContactLayout, but with the company column types and its own
        // case numbers: the tag type is case 2 here and 5 there, text is 5 here and 1 there. Edits
        // land in companyValueMap. Case 4 is where the synthetic company-name field from
        // getTemplateField is built.
        container.removeAllViews();
        int groupIndex = 0;
        for (int i = 0; i < fieldList.size(); i++) {
            Map<String, String> filedMap = fieldList.get(i);
            String readOnly = filedMap.get("readOnly"); //是否只读
            boolean isEdit;
            if (isEndService) {
                isEdit = false;
            } else {
                isEdit = readOnly.equals("0") ? true : false;
            }
            String columnType = filedMap.get("columnType");
            int columnCase = -1;//控件类型
            // As in the contact builder, columnType must not be null. Types outside this list,
            // such as the contact-only name or group types, add nothing here.
            switch (columnType) {
                case "公司名称":
                    columnCase = 4;
                    break;
                case "客户分组":
                    columnCase = 1;
                    break;
                case "多行文本":
                    columnCase = 6;
                    break;
                case "负责客服":
                    columnCase = 3;
                    break;
                case "标签":
                    columnCase = 2;
                    break;
                case "日期":
                    columnCase = 11;
                    break;
                case "正则表达式":
                    columnCase = 12;
                    break;
                case "下拉列表":
                    columnCase = 0;
                    break;
                case "文本":
                    columnCase = 5;
                    break;
                case "数字":
                    columnCase = 7;
                    break;
                case "小数":
                    columnCase = 8;
                    break;
                case "复选框":
                    columnCase = 9;
                    break;
                case "评星":
                    columnCase = 13;
                    break;
                case "附件":
                    columnCase = 14;
                    break;
                case "文本(电话类型)":
                    columnCase = 10;
                    break;
                case "多行文本(19)":
                    columnCase = 15;
                    break;
            }
            switch (columnCase) {
                case 0://下拉列表
                    // Options are reversed into label to key so the stored key shows as its label.
                    // Example: {"k1":"Alpha"} with stored "k1" shows Alpha. Section "company"
                    // routes the widget's result through onActivityResult case 130.
                    if (groupIndex != 0) {
                        new Divder(MyApplication.getContext(), container);
                    }
                    String title1 = filedMap.get("columnTitle");
                    String columnName1 = filedMap.get("columnName");
                    boolean isRequired1 = filedMap.get("required").equals("1") ? true : false;
                    Map<String, String> map1 = new LinkedHashMap<>();
                    String options = filedMap.get("options");//下拉列表的集合

                    try {
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.get(key).toString();
                            map1.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String value = (String) valueMap.get(columnName1);
                    if (value == null) {
                        value = "";
                    }
                    String shijian_string = "";
                    for (String s : map1.keySet()) {
                        if (map1.get(s).equals(value)) {
                            shijian_string = s;
                        }
                    }
                    Work_xiala work_xiala = new Work_xiala(activity, container, title1, shijian_string, columnName1, isEdit, false, isRequired1, "#333333", options, this, "company");
                    companyxialaliebiao.put(columnName1, work_xiala);
                    groupIndex++;
                    break;
                case 1://客户分组
                    new Divder(MyApplication.getContext(), container);
                    String title4 = filedMap.get("columnTitle");
                    String columnName4 = filedMap.get("columnName");
                    String required4 = filedMap.get("required");
                    boolean isRequired4 = false;
                    if (required4 != null && required4.equals("1")) {
                        isRequired4 = required4.equals("1") ? true : false;
                    }

                    String gen;

                    // Only a String value is parsed as the group JSON. Example: {"3":"North"}
                    // gives the label North and the ids [3]. On a parse error, the label stays ""
                    // and the id list stays empty.
                    if (valueMap.get(columnName4) instanceof String)
                        gen = (String) valueMap.get(columnName4);
                    else
                        gen = "";
                    StringBuilder builder2 = new StringBuilder();
                    ArrayList sid_arry2 = new ArrayList();
                    String compnayName2 = "";

                    if (gen == null) {
                        gen = "";
                    } else {
                        try {
                            JSONObject object = new JSONObject(gen);
                            Iterator<String> iterator = object.keys();

                            while (iterator.hasNext()) {
                                String sid = iterator.next();
                                builder2.append(object.getString(sid) + "、");
                                sid_arry2.add(sid);
                            }
                            compnayName2 = builder2.toString();
                            // An empty group object leaves "" here, so compnayName2 stays "".
                            if (!compnayName2.equals("")) {
                                compnayName2 = compnayName2.substring(0, compnayName2.length() - 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The id list replaces the raw JSON in companyValueMap, so commit sends ids,
                    // and onActivityResult case 5 can replace them in the same form.
                    companyValueMap.put(columnName4, sid_arry2);
                    //收集客户分组
                    Call_service com_custom4 = new Call_service(activity, container, title4, compnayName2, columnName4, isEdit, false, isRequired4, "#333333", "group", this, "company", "", gen, companyId);
                    groupcompany.put(columnName4, com_custom4);
                    groupIndex++;
                    break;
                case 2://标签
                    boolean isRequire5 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title5 = filedMap.get("columnTitle");
                    String columnName5 = filedMap.get("columnName");
                    String required5 = filedMap.get("required");
                    if (required5 != null && required5.equals("1")) {
                        isRequire5 = required5.equals("1") ? true : false;
                    }
                    // Only a String value is parsed here, unlike the contact tags, which also turn
                    // objects back into JSON; any other value counts as no tags. Example:
                    // ["vip","new"] gives the label vip、new and the list [vip, new].
                    Object tag = valueMap.get(columnName5);
                    String jsontag;
                    if (tag instanceof String)
                        jsontag = (String) valueMap.get(columnName5);
                    else
                        jsontag = "";
                    StringBuilder builder3 = new StringBuilder();
                    ArrayList array2 = new ArrayList();
                    String value4 = "";
                    if (jsontag == null) {
                        jsontag = "";
                    } else {
                        try {
                            JSONArray arry = new JSONArray(jsontag);
                            for (int index = 0; index < arry.length(); index++) {
                                String sid = arry.getString(index);
                                builder3.append(sid + "、");
                                array2.add(sid);
                            }
                            String joined = builder3.toString();
                            if (!joined.equals("")) {
                                value4 = joined.substring(0, joined.length() - 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The tag list replaces the raw value in companyValueMap. onActivityResult
                    // case 6 later writes the picked list under laiyuan "company".
                    companyValueMap.put(columnName5, array2);
                    //收集客户信息标签字符
                    Call_service com_custom5 = new Call_service(activity, container, title5, value4, columnName5, isEdit, false, false, "#333333", "tag", this, "company", "", jsontag, companyId);
                    companytag.put(columnName5, com_custom5);

                    groupIndex++;
                    break;
                case 3://负责客服
                    boolean isRequire2 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title2 = filedMap.get("columnTitle");
                    String columnName2 = filedMap.get("columnName");
                    String required2 = filedMap.get("required");
                    if (required2 != null && required2.equals("1")) {
                        isRequire2 = required2.equals("1") ? true : false;
                    }
                    String cont_keufu = (String) valueMap.get(columnName2);
                    if (cont_keufu == null) {
                        cont_keufu = "";
                    }
                    // The agent column is removed from companyValueMap, so commit does not send it
                    // from this section.
                    companyValueMap.remove(columnName2);
                    Call_service com_custom2 = new Call_service(activity, container, title2, cont_keufu, columnName2, isEdit, false, isRequire2, "#333333", "", this, "company", "", "", companyId);
                    companyservice.put(columnName2, com_custom2);
                    groupIndex++;
                    break;
                case 4://公司名称
                    new Divder(MyApplication.getContext(), container);
                    String title3 = filedMap.get("columnTitle");
                    String columnName3 = filedMap.get("columnName");
                    String required = filedMap.get("required");
                    boolean isname = false;
                    if (required != null && required.equals("1")) {
                        isname = required.equals("1") ? true : false;
                    }
                    // The company name widget's editability depends only on isEndService.
                    // cont_keufu is the variable declared in case 3, since switch cases share one
                    // scope; both branches below assign it before it is used.
                    boolean bindName = !isEndService; //绑定客户
                    String name = (String) valueMap.get(columnName3);
                    if (name != null) {
                        cont_keufu = name;
                    } else {
                        cont_keufu = "";
                    }
                    // Copied into companyName for the contact-name widget that createContactLayout
                    // builds next, and into companyValueMap so the name is committed even when
                    // untouched.
                    companyName = cont_keufu;
                    companyValueMap.put(columnName3, cont_keufu);
                    Call_service com_custom = new Call_service(activity, container, title3, cont_keufu, columnName3, bindName, false, isname, "#333333", "bind_company", this, "company", "", "", companyId);
                    companynameMap.put(columnName3, com_custom);

                    groupIndex++;
                    break;
                case 5://文本
                    boolean isRequire6 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title6 = filedMap.get("columnTitle");
                    String columnName6 = filedMap.get("columnName");
                    String required6 = filedMap.get("required");
                    if (required6 != null && required6.equals("1")) {
                        isRequire6 = required6.equals("1") ? true : false;
                    }
                    String value6 = (String) valueMap.get(columnName6);
                    if (value6 == null) {
                        value6 = "";
                    }
                    // Only the columns phone and mobile get a call action, with the same privacy
                    // and authority checks as the contact phone columns; other text columns become
                    // plain Text_custom widgets.
                    if (columnName6.equals("phone") || columnName6.equals("mobile")) {
                        Phone_Call text_custom = new Phone_Call(activity, container, title6, value6, 1, false, false, columnName6, isEdit, isRequire6, "#6e6e6e", columnName6, ishasAuthority, false);
                        text_custom.setReturninter(new Phone_Call.Returninter() {
                            @Override
                            public void ret(String function, String str, boolean isok) {
                                if (LoginMessage.getInstance().secretStatus.equals("1") && !ishasAuthority) {
                                    Utils.showLongToast(MyApplication.getContext(), "没有权限");
                                } else {
                                    if (isok) {//打电话
                                        if (function.equals("")) {
                                            return;
                                        }
                                        if (LoginMessage.getInstance().secretStatus.equals("1")) {//有隐私模式
                                            callBack_systemCall.setQuanxian();
                                        }
                                        MyApplication.phonenumber = function;
                                        callBack_systemCall.set();
                                    } else {//给出编辑框的内容
                                        companyValueMap.put(function, str);
                                    }
                                }
                            }
                        });
                    } else {
                        Text_custom text_custom = new Text_custom(activity, container, title6, value6, 1, false, false, columnName6, isEdit, true, isRequire6, "#333333");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String function, String str) {
                                companyValueMap.put(function, str);
                            }
                        });
                    }
                    groupIndex++;
                    break;
                case 6://多行文本
                    boolean isRequire7 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title7 = filedMap.get("columnTitle");
                    String columnName7 = filedMap.get("columnName");
                    String required7 = filedMap.get("required");
                    if (required7 != null && required7.equals("1")) {
                        isRequire7 = required7.equals("1") ? true : false;
                    }
                    String value7 = (String) valueMap.get(columnName7);
                    if (value7 == null) {
                        value7 = "";
                    }
                    //编辑框控件
                    Text_custom textArea_custom = new Text_custom(activity, container, title7, value7, 1, false, false, columnName7, isEdit, true, isRequire7, "#333333");
                    textArea_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            companyValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 7://数字
                    boolean isRequire8 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title8 = filedMap.get("columnTitle");
                    String columnName8 = filedMap.get("columnName");
                    String required8 = filedMap.get("required");
                    if (required8 != null && required8.equals("1")) {
                        isRequire8 = required8.equals("1") ? true : false;
                    }
                    String zhi = (String) valueMap.get(columnName8);
                    if (zhi == null) {
                        zhi = "";
                    }
                    Text_custom textNumber_custom8 = new Text_custom(activity, container, title8, zhi, -1, true, false, columnName8, isEdit, true, isRequire8, "#333333");
                    textNumber_custom8.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            companyValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 8://小数输入框
                    boolean isRequire9 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title9 = filedMap.get("columnTitle");
                    String columnName9 = filedMap.get("columnName");
                    String required9 = filedMap.get("required");
                    if (required9 != null && required9.equals("1")) {
                        isRequire9 = required9.equals("1") ? true : false;
                    }
                    String zhi9 = (String) valueMap.get(columnName9);
                    if (zhi9 == null) {
                        zhi9 = "";
                    }
                    Text_custom textNumber_custom9 = new Text_custom(activity, container, title9, zhi9, -1, false, true, columnName9, isEdit, true, isRequire9, "#333333");
                    textNumber_custom9.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            companyValueMap.put(function, str);
                        }
                    });
                    groupIndex++;
                    break;
                case 9://复选框
                    boolean isRequire10 = false;
                    String title10 = filedMap.get("columnTitle");
                    String columnName10 = filedMap.get("columnName");
                    String required10 = filedMap.get("required");
                    if (required10 != null && required10.equals("1")) {
                        isRequire10 = required10.equals("1") ? true : false;
                    }
                    boolean isChecked = false;
                    // Checked only for "1" or ["Y"]. The callback stores "1" or "" under the
                    // column name, which it receives as the second argument.
                    String remValue = (String) valueMap.get(columnName10);
                    if (remValue == null || remValue.equals("[]")) {
                        isChecked = false;
                    } else {
                        if (remValue.equals("1") || remValue.equals("[\"Y\"]")) {
                            isChecked = true;
                        } else {
                            isChecked = false;
                        }
                    }
                    new Divder(MyApplication.getContext(), container);
                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), container, title10, columnName10, isChecked == true ? "1" : "0", isEdit, isRequire10, layoutInflater, "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            String checked = function.equals("1") ? "1" : "";
                            companyValueMap.put(str, checked);
                        }
                    });

                    groupIndex++;

                    break;
                case 10://电话类型
                    groupIndex++;
                    boolean isRequire2_10 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title2_10 = filedMap.get("columnTitle");
                    String columnName2_10 = filedMap.get("columnName");
                    String required2_10 = filedMap.get("required");
                    if (required2_10 != null && required2_10.equals("1")) {
                        isRequire2_10 = required2_10.equals("1") ? true : false;
                    }

                    String value2_10 = (String) valueMap.get(columnName2_10);
                    if (value2_10 == null) {
                        value2_10 = "";
                    }
                    Phone_Call phone_custom2_10 = new Phone_Call(activity, container, title2_10, value2_10, 1, false, false, columnName2_10, isEdit, isRequire2_10, "#333333", "", true, false);
                    phone_custom2_10.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String function, String str, boolean isok) {

                            if (isok) {//打电话
                                if (function.equals("")) {
                                    return;
                                }
                                // The company phone-type call path runs the privacy step, sets the
                                // number and starts the call.
                                callBack_systemCall.setQuanxian();
                                MyApplication.phonenumber = function;
                                callBack_systemCall.set();
                            } else {//给出编辑框的内容
                                companyValueMap.put(function, str);
                            }
                        }
                    });

                    break;
                case 11://日期
                    boolean isRequire11 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title11 = filedMap.get("columnTitle");
                    String columnName11 = filedMap.get("columnName");
                    String required11 = filedMap.get("required");
                    if (required11 != null && required11.equals("1")) {
                        isRequire11 = required11.equals("1") ? true : false;
                    }
                    String date = (String) valueMap.get(columnName11);
                    if (date == null) {
                        date = "";
                    }
                    Drop_down_custom drop_name = new Drop_down_custom(MyApplication.getContext(), container, title11, date, columnName11, isEdit, false, isRequire11, "#333333");
                    // Kept under columnName so onTimeSelect, with laiyuan "company", can write the
                    // picked yyyy-MM-dd date into both the widget and companyValueMap.
                    companydates.put(columnName11, drop_name);
                    drop_name.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String string) {
                            timetags = string;
                            pvTime.show();
                            laiyuan = "company";
                        }
                    });

                    groupIndex++;
                    break;
                case 12://正则表达式
                    boolean isRequire12 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title12 = filedMap.get("columnTitle");
                    String columnName12 = filedMap.get("columnName");
                    String required12 = filedMap.get("required");
                    if (required12 != null && required12.equals("1")) {
                        isRequire12 = required12.equals("1") ? true : false;
                    }
                    String zhi12 = (String) valueMap.get(columnName12);
                    if (zhi12 == null) {
                        zhi12 = "";
                    }
                    Text_custom textNumber_custom12 = new Text_custom(activity, container, title12, zhi12, -1, false, true, columnName12, isEdit, true, isRequire12, "#333333");
                    textNumber_custom12.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            companyValueMap.put(function, str);
                        }
                    });

                    groupIndex++;
                    break;
                case 13://评星
                    groupIndex++;
                    boolean isRequire13 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title13 = filedMap.get("columnTitle");
                    String columnName13 = filedMap.get("columnName");
                    String extraData13 = filedMap.get("extraData");
                    String required13 = filedMap.get("required");
                    if (required13 != null && required13.equals("1")) {
                        isRequire13 = required13.equals("1") ? true : false;
                    }
                    // Same mapping as the contact star field: type 1 gives 3, type 2 gives 5, and
                    // a missing type gives 0. The stored count must parse as an integer, and empty
                    // counts as 0.
                    Xingxing xing13 = JsonUtil.parser(extraData13, Xingxing.class);
                    int starType13 = 0;
                    if (xing13 != null) {
                        if (xing13.type != null && !xing13.type.equals("")) {
                            starType13 = Integer.parseInt(xing13.type);
                            if (starType13 == 1) {
                                starType13 = 3;
                            } else if (starType13 == 2) {
                                starType13 = 5;
                            }
                        }
                    }
                    //请求的值
                    String starString13 = (String) valueMap.get(columnName13);
                    if (starString13 == null || starString13.equals("")) {
                        starString13 = "0";
                    }
                    int startycount13 = Integer.parseInt(starString13);
                    WuXingCustom wuXingCustom13 = new WuXingCustom(MyApplication.getContext(), container, title13, columnName13, "", isEdit, startycount13, starType13, layoutInflater, isRequire13, "#333333");
                    wuXingCustom13.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String function, int count) {
                            companyValueMap.put(function, count + "");
                        }
                    });
                    break;
                case 14://附件
                    groupIndex++;
                    new Divder(MyApplication.getContext(), container);
                    String title14 = filedMap.get("columnTitle");
                    String columnName14 = filedMap.get("columnName");
                    String value14 = (String) valueMap.get(columnName14);
                    // As in the contact section, no callback is set and the widget is not stored,
                    // so company attachments are not updated from here.
                    Address_custom address_custom10_11 = new Address_custom(activity, container, title14, "展开", columnName14, true, 1, layoutInflater, value14, false, "#333333");
                    break;
                case 15://多行文本定位
                    groupIndex++;
                    boolean isRequire10003 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title10003 = filedMap.get("columnTitle");
                    String columnName10003 = filedMap.get("columnName");
                    String required10003 = filedMap.get("required");
                    if (required10003 != null && required10003.equals("1")) {
                        isRequire10003 = required10003.equals("1") ? true : false;
                    }
                    // The text "null" counts as empty. The widget shares the initMap popup and
                    // writes its text into companyValueMap.
                    String value10003 = (String) valueMap.get(columnName10003);
                    if (value10003 == null || value10003.equals("null")) {
                        value10003 = "";
                    }
                    //编辑框控件
                    GeograPost geograPost = new GeograPost(activity, container, title10003, isRequire10003, "#333333", layoutInflater, isEdit, value10003, columnName10003, true);
                    geograPost.setview(mappop, ll_map, viewpop);
                    geograPost.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            companyValueMap.put(function, str);
                        }
                    });
                    break;
            }
        }
    }

    //生成服务小结模板
    private void createSummaryLayout(List<Map<String, String>> fieldList, LinearLayout container, Map<String, Object> valueMap) {
        // Rebuilds the summary section, matching directly on the columnType text; unknown types
        // add nothing. isEndService is not consulted. In every case except the advanced checkbox
        // and the attachment, a required field is made editable whatever readOnly says. isEdit is
        // reset from readOnly for each field, so this does not carry over to the next one.
        container.removeAllViews();
        for (int i = 0; i < fieldList.size(); i++) {
            Map<String, String> filedMap = fieldList.get(i);
            String readOnly = filedMap.get("readOnly"); //是否只读
            boolean isEdit = readOnly.equals("0") ? true : false;
            String columnType = filedMap.get("columnType");
            switch (columnType) {
                case "下拉列表":
                    boolean isRequire2 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title2 = filedMap.get("columnTitle");
                    String columnName2 = filedMap.get("columnName");
                    String required2 = filedMap.get("required");
                    // A dropdown field must carry required, because equals is called on it without
                    // a null check.
                    if (required2.equals("1")) {
                        isRequire2 = true;
                        isEdit = true;
                    }
                    String value2 = "";
                    Map<String, String> map2 = new LinkedHashMap<>();
                    String options = filedMap.get("options");//下拉列表的集合

                    try {
                        // Options are a JSON array of objects. An object with optId and optName
                        // gives id to name; any other key is taken as the id, with its value as
                        // the name. Example: [{"optId":"3","optName":"Low"},{"7":"High"}] gives
                        // {3: Low, 7: High}. The pair is stored after the object's last key, so
                        // later keys override earlier ones.
                        JSONArray arry = new JSONArray(options);
                        for (int index = 0; index < arry.length(); index++) {
                            JSONObject object = arry.getJSONObject(index);
                            Iterator<String> iterator = object.keys();
                            String opId = "", optName = "";
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (key.equals("optId")) {
                                    opId = object.getString(key);
                                } else if (key.equals("optName")) {
                                    optName = object.getString(key);
                                } else {
                                    optName = object.getString(key);
                                    opId = key;
                                }
                            }
                            map2.put(opId, optName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With no saved value, defaultOption picks the label shown and is written into
                    // summaryValueMap, so the default is committed even when untouched; a missing
                    // defaultOption writes null. A saved id is looked up in map2, and an unknown
                    // id shows an empty label.
                    String value = (String) valueMap.get(columnName2);
                    if (value == null || value.equals("")) {
                        String defaultOption = filedMap.get("defaultOption");
                        if (defaultOption != null && !defaultOption.equals("")) {
                            for (String s : map2.keySet()) {
                                if (s.equals(defaultOption)) {
                                    value2 = map2.get(s);//默认选中的值
                                }
                            }
                        }
                        summaryValueMap.put(columnName2, defaultOption);
                    } else {
                        for (String s : map2.keySet()) {
                            if (s.equals(value)) {
                                value2 = map2.get(s);
                            }
                        }
                    }
                    // map2 is turned back into JSON text for the widget. "summar" is the section
                    // label that onActivityResult case 130 checks before writing the chosen id
                    // into summaryValueMap.
                    Work_xiala work_xiala = new Work_xiala(activity, container, title2, value2, columnName2, isEdit, false, isRequire2, "#333333", JsonUtil.objectToString(map2), this, "summar");
                    summaryxialaliebiao.put(columnName2, work_xiala);
                    break;
                case "文本":
                    new Divder(MyApplication.getContext(), container);
                    String title4 = filedMap.get("columnTitle");
                    String columnName4 = filedMap.get("columnName");
                    String required4 = filedMap.get("required");
                    boolean isRequired = false;
                    if (required4 != null && required4.equals("1")) {
                        isRequired = required4.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String value4 = (String) valueMap.get(columnName4);
                    if (value4 == null) {
                        value4 = "";
                    }
                    Text_custom text_custom = new Text_custom(activity, container, title4, value4, 1, false, false, columnName4, isEdit, true, isRequired, "#333333");
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            summaryValueMap.put(function, str);
                        }
                    });
                    break;
                case "多行文本":
                    new Divder(MyApplication.getContext(), container);
                    String title5 = filedMap.get("columnTitle");
                    String columnName5 = filedMap.get("columnName");
                    String required5 = filedMap.get("required");
                    boolean isRequired1 = false;
                    if (required5 != null && required5.equals("1")) {
                        isRequired1 = required5.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String value5 = (String) valueMap.get(columnName5);
                    if (value5 == null) {
                        value5 = "";
                    }
                    Text_custom textArea_custom = new Text_custom(activity, container, title5, value5, 1, false, false, columnName5, isEdit, true, isRequired1, "#333333");
                    textArea_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            summaryValueMap.put(function, str);
                        }
                    });
                    break;
                case "数字":
                    new Divder(MyApplication.getContext(), container);

                    String title6 = filedMap.get("columnTitle");
                    String columnName6 = filedMap.get("columnName");
                    String required6 = filedMap.get("required");
                    boolean isRequired6 = false;
                    if (required6 != null && required6.equals("1")) {
                        isRequired6 = required6.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String value6 = (String) valueMap.get(columnName6);
                    if (value6 == null) {
                        value6 = "";
                    }
                    Text_custom textNumber_custom6 = new Text_custom(activity, container, title6, value6, -1, true, false, columnName6, isEdit, true, isRequired6, "#333333");
                    textNumber_custom6.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            summaryValueMap.put(function, str);
                        }
                    });
                    break;
                case "小数":
                    new Divder(MyApplication.getContext(), container);
                    String title8 = filedMap.get("columnTitle");
                    String columnName8 = filedMap.get("columnName");
                    boolean isRequired8 = false;
                    String required8 = filedMap.get("required");
                    if (required8 != null && required8.equals("1")) {
                        isRequired8 = required8.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String value8 = (String) valueMap.get(columnName8);
                    if (value8 == null) {
                        value8 = "";
                    }
                    Text_custom textNumber_custom8 = new Text_custom(activity, container, title8, value8, -1, false, true, columnName8, isEdit, true, isRequired8, "#333333");
                    textNumber_custom8.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            summaryValueMap.put(function, str);
                        }
                    });
                    break;
                case "复选框":
                    String title9 = filedMap.get("columnTitle");
                    String columnName9 = filedMap.get("columnName");
                    String required9 = filedMap.get("required");
                    boolean isRequired9 = false;
                    if (required9 != null && required9.equals("1")) {
                        isRequired9 = required9.equals("1") ? true : false;
                        isEdit = true;
                    }
                    boolean isChecked = false;
                    String remValue = (String) valueMap.get(columnName9);
                    // Checked only for "1" or ["Y"]. Unlike the customer checkboxes, unchecked is
                    // stored here as "[]" rather than "".
                    if (remValue == null || remValue.equals("[]")) {
                        isChecked = false;
                    } else {
                        if (remValue.equals("1") || remValue.equals("[\"Y\"]")) {
                            isChecked = true;
                        } else {
                            isChecked = false;
                        }
                    }
                    new Divder(MyApplication.getContext(), container);
                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), container, title9, columnName9, isChecked == true ? "1" : "0", isEdit, isRequired9, layoutInflater, "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            String checked = function.equals("1") ? "1" : "[]";
                            summaryValueMap.put(str, checked);
                        }
                    });
                    break;
                case "日期":
                    boolean isRequire11 = false;
                    new Divder(MyApplication.getContext(), container);
                    String title11 = filedMap.get("columnTitle");
                    String columnName11 = filedMap.get("columnName");
                    String required11 = filedMap.get("required");
                    if (required11 != null && required11.equals("1")) {
                        isRequire11 = required11.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String date = (String) valueMap.get(columnName11);
                    if (date == null) {
                        date = "";
                    }
                    Drop_down_custom drop_name = new Drop_down_custom(MyApplication.getContext(), container, title11, date, columnName11, isEdit, false, isRequire11, "#333333");
                    // Kept under columnName for onTimeSelect with laiyuan "summar", which writes
                    // the picked date into the widget and summaryValueMap.
                    summarydates.put(columnName11, drop_name);
                    drop_name.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String string) {
                            timetags = string;
                            pvTime.show();
                            laiyuan = "summar";
                        }
                    });
                    break;
                case "正则表达式":
                    new Divder(MyApplication.getContext(), container);
                    String title10 = filedMap.get("columnTitle");
                    String columnName10 = filedMap.get("columnName");
                    String required10 = filedMap.get("required");
                    boolean isRequired10 = false;
                    if (required10 != null && required10.equals("1")) {
                        isRequired10 = required10.equals("1") ? true : false;
                        isEdit = true;
                    }
                    String value10 = (String) valueMap.get(columnName10);
                    if (value10 == null) {
                        value10 = "";
                    }
                    Text_custom textNumber_custom10 = new Text_custom(activity, container, title10, value10, -1, false, true, columnName10, isEdit, true, isRequired10, "#333333");
                    textNumber_custom10.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String function, String str) {
                            summaryValueMap.put(function, str);
                        }
                    });
                    break;
                case "评星":
                    new Divder(MyApplication.getContext(), container);
                    String title12 = filedMap.get("columnTitle");
                    String columnName12 = filedMap.get("columnName");
                    String extraData12 = filedMap.get("extraData");
                    String required12 = filedMap.get("required");
                    boolean isRequired12 = false;
                    if (required12 != null && required12.equals("1")) {
                        isRequired12 = required12.equals("1") ? true : false;
                        isEdit = true;
                    }
                    Xingxing xing12 = JsonUtil.parser(extraData12, Xingxing.class);
                    int starType12 = 0;
                    if (xing12 != null) {
                        if (xing12.type != null && !xing12.type.equals("")) {
                            starType12 = Integer.parseInt(xing12.type);
                            if (starType12 == 1) {
                                starType12 = 3;
                            } else if (starType12 == 2) {
                                starType12 = 5;
                            }
                        }
                    }
                    //请求的值
                    String starString12 = (String) valueMap.get(columnName12);
                    // The stored count must be an integer string; empty or missing counts as 0.
                    // The type mapping from extraData is the same as in the customer sections: 1
                    // gives 3, 2 gives 5.
                    if (starString12 == null || starString12.equals("")) {
                        starString12 = "0";
                    }
                    int startycount12 = Integer.parseInt(starString12);

                    WuXingCustom wuXingCustom12 = new WuXingCustom(MyApplication.getContext(), container, title12, columnName12, "", isEdit, startycount12, starType12, layoutInflater, isRequired12, "#333333");
                    wuXingCustom12.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String function, int count) {
                            summaryValueMap.put(function, count + "");
                        }
                    });

                    break;
                case "附件":
                    new Divder(MyApplication.getContext(), container);
                    String title13 = filedMap.get("columnTitle");
                    String columnName13 = filedMap.get("columnName");
                    Address_custom address_custom = new Address_custom(activity, container, title13, "展开", columnName13, true, 1, layoutInflater, (String) valueMap.get(columnName13), false, "#333333");
                    // Only summary attachments get setfragment and are kept in a map.
                    // onActivityResult case 190 stores the returned list in summaryValueMap and
                    // refreshes this widget with its JSON.
                    address_custom.setfragment(this, false);
                    summaryAddress_customMap.put(columnName13, address_custom);
                    break;
                case "文本(电话类型)":
                    new Divder(MyApplication.getContext(), container);
                    String title13_smarry = filedMap.get("columnTitle");
                    String columnName13_smarry = filedMap.get("columnName");
                    String isRequire13_smarry = filedMap.get("required");
                    boolean required13_smarry1 = false;
                    if (isRequire13_smarry != null && isRequire13_smarry.equals("1")) {
                        required13_smarry1 = isRequire13_smarry.equals("1") ? true : false;
                        // When required, the field becomes editable; otherwise isEdit keeps the
                        // readOnly result.
                        isEdit = required13_smarry1;
                    }
                    String value13_smarry = (String) valueMap.get(columnName13_smarry);
                    if (value13_smarry == null) {
                        value13_smarry = "";
                    }
                    Phone_Call phone_custom13_smarry = new Phone_Call(activity, container, title13_smarry, value13_smarry, 1, false, false, columnName13_smarry, isEdit, required13_smarry1, "#333333", "", true, false);

                    // A call only needs a non-empty number, and there is no privacy-mode step
                    // here. An edit writes the text into summaryValueMap under the returned column
                    // name.
                    phone_custom13_smarry.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String function, String str, boolean isok) {
                            if (isok) {//打电话
                                if (function.equals("")) {
                                    return;
                                }
                                MyApplication.phonenumber = function;
                                callBack_systemCall.set();
                            } else {//给出编辑框的内容
                                summaryValueMap.put(function, str);
                            }
                        }
                    });
                    break;
                case "高级复选框":
                    new Divder(MyApplication.getContext(), container);
                    String title13_gao = filedMap.get("columnTitle");
                    String columnName13_gao = filedMap.get("columnName");
                    String required13_gao = filedMap.get("required");
                    boolean required13_gao1 = false;
                    if (required13_gao != null && required13_gao.equals("1")) {
                        required13_gao1 = required13_gao.equals("1") ? true : false;
                    }
                    // Options are a JSON array of objects. Each key/value pair becomes an entry of
                    // data1, and its keys are the option texts matched below. A non-string stored
                    // value is turned back into text with JsonUtil.
                    Map<String, String> data1 = new LinkedHashMap<>();
                    String options12_gao = filedMap.get("options");
                    if (options12_gao != null) {
                        try {
                            JSONArray arry = new JSONArray(options12_gao);
                            for (int index = 0; index < arry.length(); index++) {
                                JSONObject object = arry.getJSONObject(index);
                                Iterator<String> iterator = object.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String optValue = object.get(key).toString();
                                    data1.put(key, optValue);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String value13_gao = "";
                    if (valueMap.get(columnName13_gao) != null) {
                        if (valueMap.get(columnName13_gao) instanceof String) {
                            value13_gao = (String) valueMap.get(columnName13_gao);
                        } else {
                            value13_gao = JsonUtil.objectToString(valueMap.get(columnName13_gao));
                        }

                    } else {
                        value13_gao = (String) valueMap.get(columnName13_gao);
                    }
                    if (value13_gao == null) {
                        value13_gao = "";
                    }
                    StringBuffer feihou = new StringBuffer();
                    String value13_gao1 = value13_gao;
                    // The stored text is option texts, each prefixed by N and joined by commas,
                    // the form arrayToStringWithN builds. Example: "Na,Nb" loses its first
                    // character to become "a,Nb", splits on ",N" into [a, b], becomes the JSON
                    // text ["a","b"], and each element found among data1's keys is added to the
                    // label. The result is a and b on separate lines. Values shorter than two
                    // characters are passed on unparsed.
                    if (value13_gao.length() > 1) {
                        value13_gao1 = value13_gao.substring(1);
                        try {
                            String value13_gao2[] = value13_gao1.split(",N");
                            Gson ganto = new Gson();
                            value13_gao1 = ganto.toJson(value13_gao2);
                            JSONArray arry = new JSONArray(value13_gao1);
                            for (int i1 = 0; i1 < arry.length(); i1++) {
                                for (String s : data1.keySet()) {
                                    if (s.equals(arry.get(i1).toString())) {
                                        if (i1 == arry.length() - 1) {
                                            feihou.append(s);
                                        } else {
                                            feihou.append(s);
                                            feihou.append("\n");
                                        }

                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty value is stored as "". Otherwise the raw stored text, not the
                    // parsed list, stays in summaryValueMap. The list parsed from the JSON goes to
                    // the widget via JsonUtil.parserToList.
                    if (value13_gao1.equals("")) {
                        summaryValueMap.put(columnName13_gao, "");
                    } else {
                        summaryValueMap.put(columnName13_gao, value13_gao);
                    }

                    AdvancedCheckbox cate_adv3;
                    cate_adv3 = new AdvancedCheckbox(activity, container, title13_gao, required13_gao1, "#333333", layoutInflater, isEdit, feihou.toString(), columnName13_gao, this, JsonUtil.objectToString(data1), JsonUtil.parserToList(value13_gao1), "summar");
                    summaryCheckboxMap.put(columnName13_gao, cate_adv3);
                    break;
                case "级联":
                    new Divder(MyApplication.getContext(), container);
                    String title14 = filedMap.get("columnTitle");
                    String columnName14 = filedMap.get("columnName");
                    String required14 = filedMap.get("required");
                    boolean isrequired14 = false;
                    if (required14 != null && required14.equals("1")) {
                        isrequired14 = true;
                        if (required14.equals("1")) {
                            isEdit = true;
                        }

                    }
                    // The saved value is a JSON object mapping each level key to an option gid.
                    // getCascadeById resolves it against the options tree, and the opt texts are
                    // joined with "-". Example: saved {"a":"g1","b":"g5"}, where g1 is the top
                    // option Asia with child g5 Japan, shows Asia-Japan.
                    String options14 = filedMap.get("options");//级联所有的数据
                    String value14 = (String) valueMap.get(columnName14);//选中的级联id

                    ArrayList<CascadeItem> cascades = getCascadeById(options14, value14);
                    String cascade = "";
                    if (cascades != null) {
                        Gson gson = new Gson();
                        cascade = gson.toJson(cascades); //选中级联的所有数据
                    }
                    StringBuffer chiefValue = new StringBuffer();
                    try {
                        // A null result gives an empty string, which fails to parse and is logged.
                        // An empty list gives [], which is also turned into "", so both cases
                        // store "" below.
                        JSONArray array = new JSONArray(cascade);
                        if (array.length() == 0) {
                            cascade = "";
                        }
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject object = new JSONObject(array.get(index).toString());
                            chiefValue.append(object.get("opt").toString());
                            if (index != array.length() - 1)
                                chiefValue.append("-");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (cascade.equals("")) {
                        summaryValueMap.put(columnName14, "");
                    } else {
                        Gson g = new Gson();
                        // The saved JSON is parsed with Gson into a LinkedHashMap of level key to
                        // gid. This is the same shape arrayToMap produces after an edit in
                        // onActivityResult case 160.
                        LinkedHashMap idMap = g.fromJson(value14, LinkedHashMap.class);
                        summaryValueMap.put(columnName14, idMap);
                    }
                    Cascade cascadeinfo = new Cascade(activity, container, cascade, "#333333", layoutInflater, this, isEdit, isrequired14, title14, options14, chiefValue.toString(), cascade, columnName14, "summar");
                    summaryscadeMap.put(columnName14, cascadeinfo);
                    break;
            }
        }
    }

    //根据Id获取级联对应的选项
    private ArrayList<CascadeItem> getCascadeById(String array, String str) {
        // Walks the options tree level by level. For each key/gid pair of str, in the order the
        // keys are iterated, the current level is searched for that gid; the match is recorded,
        // and the search moves into its child array when it has one. A gid not found at the
        // current level is skipped, and the level stays the same. A null str returns null, and
        // malformed JSON returns null after logging.
        if (str == null) {
            return null;
        }
        try {
            JSONArray allcascade = new JSONArray(array);//所有数据
            JSONObject cascadejson = new JSONObject(str);
            Iterator<String> iterator = cascadejson.keys();

            ArrayList<CascadeItem> cascadeItems = new ArrayList<CascadeItem>();
            while (iterator.hasNext()) {
                String sid = iterator.next();
                String gid = cascadejson.getString(sid);
                for (int index = 0; index < allcascade.length(); index++) {
                    JSONObject object = allcascade.getJSONObject(index);
                    if (object.getString("gid").equals(gid)) {
                        String opt = object.getString("opt");
                        CascadeItem item = new CascadeItem();
                        item.setSid(sid);
                        item.setGid(gid);
                        item.setOpt(opt);
                        cascadeItems.add(item);
                        if (object.has("child")) {
                            allcascade = object.getJSONArray("child");
                        }
                        break;
                    }
                }
            }
            return cascadeItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches on the clicked view's id. The three headers toggle their body and rotate the
     * arrow between 0 and -90 degrees over 200 ms, starting from a fixed angle so repeated taps
     * stay in step. The other ids open the template pickers or the ticket, create a ticket, or
     * start a commit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_company_title:
                if (companyLayout.getVisibility() == View.VISIBLE) {
                    companyTitleArrow.setRotation(0);
                    ViewCompat.animate(companyTitleArrow).rotation(-90).setDuration(200).start();
                    companyLayout.setVisibility(View.GONE);
                } else {
                    companyTitleArrow.setRotation(-90);
                    ViewCompat.animate(companyTitleArrow).rotation(0).setDuration(200).start();
                    companyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_contact_title:
                if (contactLayout.getVisibility() == View.VISIBLE) {
                    contactTitleArrow.setRotation(0);
                    ViewCompat.animate(contactTitleArrow).rotation(-90).setDuration(200).start();
                    contactLayout.setVisibility(View.GONE);
                } else {
                    contactTitleArrow.setRotation(-90);
                    ViewCompat.animate(contactTitleArrow).rotation(0).setDuration(200).start();
                    contactLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_summary_title:
                // The summary header collapses summaryContentLayout, the view that wraps the
                // section's content, rather than the container the builder fills.
                if (summaryContentLayout.getVisibility() == View.VISIBLE) {
                    summaryTitleArrow.setRotation(0);
                    ViewCompat.animate(summaryTitleArrow).rotation(-90).setDuration(200).start();
                    summaryContentLayout.setVisibility(View.GONE);
                } else {
                    summaryTitleArrow.setRotation(-90);
                    ViewCompat.animate(summaryTitleArrow).rotation(0).setDuration(200).start();
                    summaryContentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_create_ticket:
                // With no ticket ("" or "0") and automatic creation on, the click only shows a
                // notice, because COMMIT_COMPLETE creates the ticket after a commit. With it off,
                // the dialog opens and createTicket runs.
                if (ticketId.equals("") || ticketId.equals("0")) {
                    if (isAutoCreate) {
                        Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.yikaiqizidong), Toast.LENGTH_LONG).show();
                    } else {
                        showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoqumobanliebiao));
                        createTicket();
                    }
                } else {
                    try {
                        // An existing ticketId must parse as an int to open WorkOrderInfo_company
                        // with the tid extra. A non-numeric id shows the invalid-id toast instead.
                        int id = Integer.parseInt(ticketId);
                        Intent intent = new Intent(getActivity(), WorkOrderInfo_company.class);
                        intent.putExtra("tid",id);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.wuxiaogongdanid), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.im_customer_template_layout:
                // The picker gets module "2" and the current template name. Its result comes back
                // as REQUEST_CODE_FOR_CUSTOMER_TEMPLATE with id and name extras.
                Intent template = new Intent(getActivity(), CustomerTemplateActivity.class);
                template.putExtra("module", "2");
                template.putExtra("templateName", customerTemplateName);
                startActivityForResult(template, REQUEST_CODE_FOR_CUSTOMER_TEMPLATE);
                break;
            case R.id.im_summary_template_name:
                Intent intent = new Intent(getActivity(), ServiceTemplateActivity.class);
                // The current summary template id is passed in. The result returns as
                // REQUEST_CODE_FOR_SUMMARY_TEMPLATE, and getSummaryInfo then reloads the columns
                // and values.
                intent.putExtra("templateId", summaryTemplateId);
                intent.putExtra("module", "2");
                startActivityForResult(intent, REQUEST_CODE_FOR_SUMMARY_TEMPLATE);
                break;
            case R.id.im_commit_text:
                // The dialog opens on the main thread before the worker starts. COMMIT_COMPLETE or
                // FANHUIDE_CUOWU closes it, unless COMMIT_COMPLETE continues into ticket creation.
                showDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                commit();
                break;
            default:
                break;
        }
    }

    //提交修改
    private void commit() {
        // Builds the request body on a worker thread from the shared ids and value maps,
        // serialises it with Gson, and sends it through commitEdit. The body has chatId, account
        // (roomId), customTemplateId, companyId, contactId, serviceSummaryTpl and serviceSummary,
        // plus customInfo when that applies. A LinkedHashMap keeps the keys in that order.
        new Thread() {
            @Override
            public void run() {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("chatId", chatId);
                map.put("account", roomId);
                map.put("customTemplateId", customerTemplateId);//联系人或者公司模板id
                map.put("companyId", companyId);//公司id
                map.put("contactId", contactId);//联系人id
                if (summaryTemplateCount > 0) {
                    map.put("serviceSummaryTpl", summaryTemplateId);

                } else {
                    map.put("serviceSummaryTpl", "");
                }
                //服务小结内容
                map.put("serviceSummary", summaryValueMap);
                // customInfo is left out when there are no customer templates, or in company mode
                // while no company is bound. In contact mode it is always included.
                if (customerTemplateCount > 0) {
                    if (userMode.equals("0")) {
                        if (!companyId.equals("")) {
                            addCustomerInfoMap(map);//编辑公司和联系人
                        }
                    } else {
                        addCustomerInfoMap(map);//编辑公司和联系人
                    }
                }
                String jsontext = new Gson().toJson(map);
                String result = RequestManager.getInstance().commitEdit(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, jsontext);
                Message message = Message.obtain();
                // A reply with code "0" is a success, and its data text is shown. Any other code
                // shows the message text. A null or empty reply is reported with the network-error
                // text. A reply that is not JSON, or lacks these keys, is only logged, and no
                // message is posted.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("code").equals("0")) {
                            //成功
                            String resultText = object.getString("data");
                            message.what = COMMIT_COMPLETE;
                            message.obj = resultText;
                        } else {
                            //失败
                            String resultText = object.getString("message");
                            message.what = FANHUIDE_CUOWU;
                            message.obj = resultText;
                        }
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    message.what = FANHUIDE_CUOWU;
                    message.obj = MyApplication.getContext().getString(R.string.network_anomalies);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    //添加客户信息到Map中
    private void addCustomerInfoMap(LinkedHashMap<String, Object> map) {
        // Writes the current ids into the value maps themselves before nesting them: cId and
        // contactId into contactValueMap, companyId into companyValueMap. These keys therefore
        // stay in the maps after the commit. Resulting shape: customInfo
        // {customTemplateIdForclick, company: {..., companyId}, contacts: {..., cId, contactId}}.
        LinkedHashMap<String, Object> infoMap = new LinkedHashMap<>();
        infoMap.put("customTemplateIdForclick", customerTemplateId);//联系人或者公司模板id
        contactValueMap.put("cId", contactId);
        contactValueMap.put("contactId", contactId);
        companyValueMap.put("companyId", companyId);

        infoMap.put("company", companyValueMap);
        infoMap.put("contacts", contactValueMap);
        map.put("customInfo", infoMap);
    }

    //接受返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from this fragment's own pickers and from the widgets that were given
        // the fragment. Sections are told apart by the laiyuan extra ("company", "contac",
        // "summar"). Results other than RESULT_OK are ignored. Each case updates both the value
        // map that commit sends and the widget the user sees.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_FOR_CUSTOMER_TEMPLATE://切换客户模板
                // Only the chosen id is kept, and the name is read but not used. getTemplateField
                // then reloads the columns for that id and replaces the company and contact field
                // lists.
                customerTemplateId = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuanmoban));
                getTemplateField();
                break;
            case REQUEST_CODE_FOR_SUMMARY_TEMPLATE://切换服务小结模板
                // The chosen id is checked against the template list again in getSummaryInfo. An
                // id that is missing falls back to the lowest numeric id.
                summaryTemplateId = data.getStringExtra("id");
                name = data.getStringExtra("name");
                showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuanmoban));
                getSummaryInfo();
                break;
            case REQUEST_CODE_FOR_TICKET://从创建工单选择模板界面返回
                // The returned ticketId replaces the create label, and later clicks open that
                // ticket.
                ticketId = data.getStringExtra("ticketId");
                createTicketView.setTextColor(Color.parseColor("#333333"));
                createTicketView.setText(ticketId);
                break;
            // A different company resets the contact: contactId is cleared and contactValueMap
            // emptied. The full field lists are taken from fieldInfo, replacing the single
            // synthetic name field, and a COMPANY reload rebuilds both sections. Choosing the same
            // company id changes nothing.
            case 8://选择公司的返回结果
                String companyname = data.getStringExtra("companyname");
                String companyid = data.getStringExtra("companyid");
                if (!companyId.equals(companyid)) {
                    companyId = companyid;
                    companyName = companyname;
                    showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoquzhi));
                    companyFieldList = fieldInfo.getCompanyFieldList();
                    contactFieldList = fieldInfo.getContactFieldList();
                    contactId = "";
                    contactValueMap.clear();
                    changeType = COMPANY;
                    getTemplateFieldValue();
                }
                break;
            case 9://选择联系人的返回结果
                // As with the EventBus event, only a different contact id reloads the contact
                // values and rebuilds that section.
                String contatcsname = data.getStringExtra("contatcsname");
                String contatcsid = data.getStringExtra("contatcsid");
                if (!contactId.equals(contatcsid)) {
                    contactId = contatcsid;
                    showDialog(MyApplication.getContext().getString(R.string.zhengzaihuoquzhi));
                    changeType = CONTACT;
                    getTemplateFieldValue();
                }
                break;
            case 6://选择标签返回的结果
                {
                    // select_tags holds tag texts. The list goes into the section's value map, and
                    // arrayToString gives the widget its selection JSON. Example: [vip, new]
                    // stores [vip, new], sets ["vip","new"], and shows "vip 、new". The separator
                    // here has a leading space, unlike the builders' 、.
                    ArrayList<String> seclect_tags = (ArrayList<String>) data.getSerializableExtra("select_tags");
                    String unique = data.getStringExtra("Unique");
                    String laiyuan = data.getStringExtra("laiyuan");
                    StringBuffer sb = new StringBuffer();
                    List array = new ArrayList();
                    for (int i = 0; i < seclect_tags.size(); i++) {
                        array.add(seclect_tags.get(i));
                        sb.append(seclect_tags.get(i));
                        if (i < seclect_tags.size() - 1) {
                            sb.append(" 、");
                        }
                    }
                    if (laiyuan.equals("company")) {//公司的标签

                        companyValueMap.put(unique, array);
                        Call_service call_service = companytag.get(unique);
                        call_service.setSelect(arrayToString(seclect_tags));
                        call_service.setText(sb.toString());


                    } else if (laiyuan.equals("contac")) {//联系人的标签

                        //收集客户信息标签字符
                        contactValueMap.put(unique, array);
                        Call_service call_service = contacttag.get(unique);
                        call_service.setSelect(arrayToString(seclect_tags));
                        call_service.setText(sb.toString());

                    }

                }

                break;
            case 5://选择分组返回的结果
                {
                    // benn holds Bean items. Their ids go into the value map, their names into the
                    // label, and arrayToString2 rebuilds the id-to-name JSON the builders parse.
                    // Example: (3, North) and (8, South) store [3, 8] and set
                    // {"3":"North","8":"South"}. Only "company" and "contac" are routed.
                    List<Bean> list = (List<Bean>) data.getSerializableExtra("benn");
                    String uniquefen = data.getStringExtra("Unique");
                    String laiyuan = data.getStringExtra("laiyuan");
                    StringBuffer sb = new StringBuffer();
                    List array = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        array.add(list.get(i).id);
                        sb.append(list.get(i).name);
                        if (i < list.size() - 1) {
                            sb.append(" 、");
                        }
                    }
                    if (laiyuan.equals("company")) {//公司的分组
                        //收集客户分组
                        companyValueMap.put(uniquefen, array);

                        Call_service call_service = groupcompany.get(uniquefen);
                        call_service.setSelect(arrayToString2(list));
                        call_service.setText(sb.toString());

                    } else if (laiyuan.equals("contac")) {//联系人的分组
                        //收集客户分组
                        contactValueMap.put(uniquefen, array);
                        Call_service call_service = groupservice.get(uniquefen);
                        call_service.setSelect(arrayToString2(list));
                        call_service.setText(sb.toString());

                    }

                }

                break;
            case 130://下拉列表的返回结果
                // id is the option key stored for commit and name is the label shown. Unique is
                // the columnName used as the key in the dropdown widget maps.
                String appkey = data.getStringExtra("id");//下拉列表
                String text70 = data.getStringExtra("name");
                String Unique = data.getStringExtra("Unique");

                String laiyuan70 = data.getStringExtra("laiyuan");

                if (laiyuan70.equals("company")) {
                    companyValueMap.put(Unique, appkey);
                    companyxialaliebiao.get(Unique).setText(text70);
                } else if (laiyuan70.equals("contac")) {
                    contactValueMap.put(Unique, appkey);
                    contacxialaliebiao.get(Unique).setText(text70);
                } else if (laiyuan70.equals("summar")) {
                    summaryValueMap.put(Unique, appkey);
                    summaryxialaliebiao.get(Unique).setText(text70);
                }
                break;
            case 70://高级复选框的返回结果
                // value is the list of chosen option texts. arrayToStringWithN joins them into the
                // N-prefixed form createSummaryLayout parses back. Example: [a, b] stores "Na,Nb".
                // The widget gets the display string and the list.
                ArrayList<String> values130 = data.getStringArrayListExtra("value");
                String text130 = data.getStringExtra("string");
                String advancedname = data.getStringExtra("advancedname");
                String laiyuan130 = data.getStringExtra("laiyuan");

                if (laiyuan130.equals("company")) {
                    companyValueMap.put(advancedname, arrayToStringWithN(values130));
                    companyCheckboxMap.get(advancedname).setTextname(text130, values130);
                } else if (laiyuan130.equals("contac")) {
                    contactValueMap.put(advancedname, arrayToStringWithN(values130));
                    contacCheckboxMap.get(advancedname).setTextname(text130, values130);
                } else if (laiyuan130.equals("summar")) {
                    summaryValueMap.put(advancedname, arrayToStringWithN(values130));
                    summaryCheckboxMap.get(advancedname).setTextname(text130, values130);
                }
                break;
            case 160://级联的返回结果
                // info carries one CsacadeReturn per level. The widget gets the display text and
                // the JSON of that list, and arrayToMap stores the id-to-gid pairs, the shape
                // createSummaryLayout reads back.
                SerializableList appkey160 = (SerializableList) data.getSerializableExtra("info");
                String Unique160 = data.getStringExtra("name");
                String text160 = data.getStringExtra("string");
                String laiyuan160 = data.getStringExtra("laiyuan");
                if (laiyuan160.equals("contac")) {
                    Cascade mcascade = contaccascadeMap.get(Unique160);
                    mcascade.setTextView(text160);
                    mcascade.setString(JsonUtil.objectToString(appkey160.getMap()));
                    LinkedHashMap<String, String> array = arrayToMap(appkey160.getMap());
                    contactValueMap.put(Unique160, array);
                } else if (laiyuan160.equals("company")) {
                    Cascade mcascade = companycascadeMap.get(Unique160);
                    mcascade.setTextView(text160);
                    mcascade.setString(JsonUtil.objectToString(appkey160.getMap()));
                    LinkedHashMap<String, String> array = arrayToMap(appkey160.getMap());
                    companyValueMap.put(Unique160, array);
                } else if (laiyuan160.equals("summar")) {
                    Cascade mcascade = summaryscadeMap.get(Unique160);
                    mcascade.setTextView(text160);
                    mcascade.setString(JsonUtil.objectToString(appkey160.getMap()));
                    LinkedHashMap<String, String> array = arrayToMap(appkey160.getMap());
                    summaryValueMap.put(Unique160, array);
                }
                break;
            case 190://文件返回的结果
                // The attachment list is stored in summaryValueMap as it came back, and the widget
                // is refreshed with its Gson JSON.
                ArrayList picture_group = (ArrayList) data.getSerializableExtra("info");
                String column = data.getStringExtra("name");
                summaryValueMap.put(column, picture_group);
                String data190 = new Gson().toJson(picture_group);
                summaryAddress_customMap.get(column).setformlayout(data190);
                break;
        }
    }

    //转换格式 把级联的数据转换成Map
    private LinkedHashMap<String, String> arrayToMap(List<CsacadeReturn> list) {
        // Keeps list order in a LinkedHashMap. A repeated id keeps its first position and takes
        // the later gid. Example: (a, g1), (b, g5) give {a: g1, b: g5}.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (CsacadeReturn cre : list
                ) {
            map.put(cre.id, cre.gid);
        }
        return map;

    }

    //转换格式 把复选框数据转换成字符串
    private String arrayToStringWithN(ArrayList<String> array) {
        // Each option text gets a ",N" prefix. Example: [a, b] builds ",Na,Nb", which becomes
        // "Na,Nb" once the leading comma is dropped.
        StringBuilder builder = new StringBuilder();
        for (String opt : array) {
            builder.append(",N" + opt);
        }
        // The substring drops only the first comma. An empty list gives "".
        return builder.length() > 0 ? builder.toString().substring(1) : "";
    }

    //标签分组数据转字符串
    private String arrayToString(ArrayList<String> array) {
        // Example: [vip, new] builds ["vip","new", and the trailing comma is replaced with ],
        // giving ["vip","new"].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (String string : array
                ) {
            stringBuilder.append("\"" + string + "\",");
        }
        String sdsrt = stringBuilder.toString();

        sdsrt = sdsrt.substring(0, sdsrt.length() - 1) + "]";
        return sdsrt;

    }

    //客服传字符串
    private String arrayToString2(List<Bean> array) {
        // Example: (3, North), (8, South) build {"3":"North","8":"South", and the trailing comma
        // is replaced with }, giving {"3":"North","8":"South"}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (Bean id : array
                ) {
            stringBuilder.append("\"" + id.id + "\":\"" + id.name + "\",");
        }
        String sdsrt = stringBuilder.toString();

        sdsrt = sdsrt.substring(0, sdsrt.length() - 1) + "}";
        return sdsrt;

    }

    //显示对话框
    private void showDialog(String text) {
        // Built once, on first use, with the AudioDialog style, and then kept. Later calls only
        // change the text and show it again. Touches outside the dialog do not dismiss it, so it
        // stays until hideDialog.
        if (alertDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.commit_dialog_layout, null);
            dialogTextView = (TextView) view.findViewById(R.id.dialog_commit_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AudioDialog);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        dialogTextView.setText(text);
        alertDialog.show();
    }

    //隐藏对话框
    private void hideDialog() {
        // Does nothing before showDialog has created the dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    //初始化时间控件
    private void initTimePicker() {
        // The start of the range comes from splitting begintime on "-". The first part is the
        // year, the second minus one is the zero-based Calendar month, and the first two
        // characters of the third part are the day. The end uses zero-based month 11, and the
        // picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String begintime = "2000-12-12 00:00:00";
        String[] dateParts = begintime.split("\\-");
        startDate.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1,
                Integer.parseInt(dateParts[2].substring(0, 2)));

        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 28);
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the picked day as yyyy-MM-dd into the widget and the value map of the
                // section named by laiyuan, under the key equal to timetags. Any other laiyuan
                // does nothing.
                if (laiyuan.equals("company")) {
                    for (String map_string : companydates.keySet()) {
                        if (timetags.equals(map_string)) {
                            companydates.get(map_string).setText(getTime(date));
                            companyValueMap.put(map_string, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String map_string : contacdates.keySet()) {
                        if (timetags.equals(map_string)) {
                            contacdates.get(map_string).setText(getTime(date));
                            contactValueMap.put(map_string, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("summar")) {
                    for (String map_string : summarydates.keySet()) {
                        if (timetags.equals(map_string)) {
                            summarydates.get(map_string).setText(getTime(date));
                            summaryValueMap.put(map_string, getTime(date));
                        }
                    }
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//设置年月日
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)//滚轮字体大小
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    //时间转换格式
    private String getTime(Date date) {
        // A new SimpleDateFormat is made on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Reloads the templates and the summary but not the bind info, so the ids and ticketId stay as
     * last loaded. The summary result and the field-value result end the refresh.
     */
    @Override
    public void onRefresh() {
        getTemplateField();
        getSummaryInfo();
    }

    @Override
    public void onLoading() {
    }

    /**
     * Creates the single popup, map layout and view that every GeograPost widget shares.
     * layoutInflater must already be set.
     */
    private void initMap() {
        mappop = new PopupWindow(MyApplication.getContext());
        viewpop = layoutInflater.inflate(R.layout.map_popupwindows, null);
        ll_map = (LinearLayout) viewpop.findViewById(R.id.ll_map);
    }

    /**
     * Unregisters from EventBus and drops messages still waiting in the handler's queue, so queued
     * worker results are not handled after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
}
