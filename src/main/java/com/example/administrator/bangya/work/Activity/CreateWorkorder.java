package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.LocationClient;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.adapter.Company_asstes_adapter;
import com.example.administrator.bangya.adapter.WorkOrderinfoRect;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder1;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.GeograPost;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.NormalFormNew;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.SfevForm;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WorkOrderPay;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.Workorderfenzhuwei;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for building a new work order from configurable custom fields. It handles its own clicks,
 * attachment-delete callbacks and soft keyboard show/hide events. The maps below are keyed by
 * String and each holds one kind of field widget, so a field can be found by key when it is read
 * or checked.
 */
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private OSSAsyncTask task;
    private Button tijiao;
    private TintDialog tintDialog;
    private ScrollView scrollview;
    public Map<String,String> zuMap = new HashMap<String,String>();
    public List<Map<String, String>> list = new ArrayList<>();
    public List<Map<String, String>> companylist = new ArrayList<>();
    public List<Map<String, String>> contacterlist = new ArrayList<>();
    private Map<String, Divder1> divder1Map = new HashMap<String, Divder1>();//分割线
    /**
     * Holds a list of strings per key, so one key can carry several type entries.
     */
    public  Map<String, List<String>> columnmap = new HashMap<String, List<String>>();//当前栏位类型
    private Map<String, Text_custom> wenbenmap = new HashMap<String, Text_custom>();//文本
    private Map<String, Checkbox> Checkboxmap = new HashMap<String, Checkbox>();
    private Map<String, Workorderfenzhuwei> weicon = new HashMap<String, Workorderfenzhuwei>();
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<String, WorkOrderfenzhuTou>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<String, Work_xiala>();
    private Map<String,Text_custom>comwenbenmap=new HashMap<String, Text_custom>();
    private Map<String,Text_custom>conwenbenmap=new HashMap<String, Text_custom>();
    private Map<String,Checkbox>comCheckboxMap=new HashMap<String,Checkbox>();
    private Map<String,Checkbox>conCheckboxMap=new HashMap<String,Checkbox>();
    private Map<String, WorkOrderPay> workOrderPayHashMap = new HashMap<String, WorkOrderPay>();//金额
    private Map<String, LocationMap> locationMapMap = new HashMap<String, LocationMap>();//地图
    private Map<String, LocationMap> companylocationMapMap = new HashMap<String, LocationMap>();//地图
    private Map<String, GeograPost> geograPostMap = new HashMap<String, GeograPost>();//拍照
    private Map<String, NormalFormNew> normalFormNewHashMap = new HashMap<String, NormalFormNew>();//表头
    private Map<String, CommForm> commFormmap=new HashMap<String,CommForm>(); //表格
    private Map<String, DateSelected> dates = new HashMap<String, DateSelected>();
    private Map<String, DateSelected> dates1 = new HashMap<String, DateSelected>();
    private Map<String, DateSelected> companydates = new HashMap<String, DateSelected>();
    private Map<String, DateSelected> companydates1 = new HashMap<String, DateSelected>();
    private Map<String, WuXingCustom> comWuXingCustomMap = new HashMap<String, WuXingCustom>();
    private Map<String, WuXingCustom> conWuXingCustomMap = new HashMap<String, WuXingCustom>();
    private Map<String, DateSelected> contacdates = new HashMap<String, DateSelected>();
    private Map<String, DateSelected> contacdates1 = new HashMap<String, DateSelected>();
    /**
     * Kept as a LinkedHashMap so iteration follows insertion order. Switching to a HashMap would
     * lose that order.
     */
    private Map<String, Object> mm = new LinkedHashMap<String, Object>();
    private ProgressBar progressBar;//表单进度
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private PopupWindow pop = null;
    private List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
    private RecyclerView listview;
    private String flow_id;
    /**
     * Starts at 1, not 0.
     */
    private int m_count = 1;
    private WorkOrderinfoRect wofr;
    private View viewpop;
    private PopupWindow window;
    private LinearLayout ll_popup;
    private LinearLayout linearLayout;
    private File takePhotoFile;
    List<String> pathList = new ArrayList<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<String, Autograph_layout>();
    private Map<String, PlayMent> playMentMap = new HashMap<String, PlayMent>();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, Cascade> contaccascadeMap = new HashMap<>();
    private Map<String, Cascade> companycascadeMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> companyCheckboxMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> contacCheckboxMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    private List<WorkOrderMObanlist> temlist=new ArrayList<WorkOrderMObanlist>();
    private List<WorkOrderMObanlist> customer=new ArrayList<WorkOrderMObanlist>();
    private List<WorkOrder_macor> workhong=new ArrayList<WorkOrder_macor>();
    List<WorkOrder_macor> wh = new ArrayList<>();
    /**
     * These four company and contact maps are LinkedHashMaps, so they keep entry order when
     * iterated. The plain HashMaps further down give no order.
     */
    public Map<String,Object> companymap=new LinkedHashMap<String,Object>();
    public Map<String,Object> companymaps=new LinkedHashMap<String,Object>();
    public Map<String,Object> contactermap=new LinkedHashMap<String,Object>();
    public Map<String,Object> contactermaps=new LinkedHashMap<String,Object>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<String, EnclosureLayout>();
    private Map<String, Boolean> enclocurewatermark = new HashMap<String, Boolean>();
    private PopupWindow mappop=null;
    /**
     * The calculation maps are separate HashMaps with separate value types. Nothing in these
     * declarations ties their keys together.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();
    private Map<String, String> calculationinfo = new HashMap<>();
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    private Map<String, String> jisuanok = new HashMap<>();
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private RequserValue requserValue;
    private String id;
    private String rid;
    private TextView chaosong;
    private String laiyuan;


    private EditText biaoti;
    private String titlename;
    private EditText miaoshu;
    private static final int FILE_SELECT_CODE = 2;
    private static final int REQUEST_LIST_CODE = 0;
    private View addfujian;
    private LinearLayout descriptlay;
    private String serRelName;
    private View contatcs;
    private String contactsname;

    private String contatcsid;
    private TextView contatcsname;
    private LinearLayout contatcslayout;
    private View view;
    private View status_bar;
    private View goback;
    private Activity activity;
    private TextView t2;
    private LinearLayout corporatelayout;
    private View corporate;
    private TextView corporatename;
    private View serviceview;//服务组所在边界block
    private View servicelay;//服务组余下内容
    private LinearLayout ll_map;
    private String filePath;
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    private Map<String, String> expressions = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    private String FuJianColumnName;
    private boolean ccUserhide;
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    private boolean ischangeMacro = false;//是否更换宏
    private View ccuserlay;
    private boolean servicerhide;
    public List<Bean> beens = new ArrayList<>();
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    /**
     * Created when the activity object is built, so it is never null. The myLocationListener field
     * above stays null until something assigns it.
     */
    public MyLocationListener myBdlLinsteer = new MyLocationListener();
    public Map<String, String> signLocation = new HashMap<>();
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before any
     * location arrives.
     */
    public String currentLocation = "";
    Map<String, String> company = new HashMap<>();
    Map<String, String> companyon = new HashMap<>();
    Map<String, String> contacter = new HashMap<>();
    Map<String, String> contacteron = new HashMap<>();
    private String companyname;
    public static final int TAKE_PICTURE_TO = 9;
    public static final int DECODE = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    public static final int CAMERA_REQ_CODE = 111;
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    /**
     * Built once when the instance is created, from the external storage root plus "/Photo_LJ". It
     * does not follow later storage changes.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    private OSS oss;
    public boolean isRead;
    private boolean yitijiao;
    private ProgressBar digpro;
    private ImageView digimage;
    private AlertDialog dialog;
    private WorkImagLog workImagLog;
    private PutObjectRequest put;
    private TextView title;
    private TextView kefuname;
    private List<Company_soalist> soalist = new ArrayList<>();
    private Company_asstes_adapter company_asstes_adapter;
    private int position;
    private View systemView;
    private TextView companynameText;
    private View companynamelay;
    private TextView conrealNameText;
    private View worktenview;
    private TextView worktemname;
    private View customtemp;
    private TextView customtempname;
    private View ticketcoutemLay;
    private TextView textView4;
    private WorkorderFileRec workOrderFlieAdapter;
    //工单模板名称
    private String ticketTemplateName;

    private List<String> foldlist = new ArrayList<>();
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();

    /**
     * The template id and the string fields that follow start as "" rather than null, so a string
     * check on them cannot throw a NullPointerException before they are set.
     */
    private String ticketTemplate = "";//模板Id
    private String ticketTemplatedisable = "";//是否禁用模板
    private String copyGroupListName = "";//抄送
    private String servicerGroupIdName = "";//服务组
    private String companyPost = "";
    private String customerId;//客户id
    private String companyid;
    private View compaylayout;
    /**
     * Both flags start true and stay true until code sets them false.
     */
    private boolean contatcsIsRead = true;
    private boolean companyIsRead = true;
    //判断是否有拆单模板的参数
    String splitTicketType = null;
    String splitTicketNum = null;
    String blockTicketsubmit = null;
    //抄送
    public Object copyListmap = new Object();
    public Object copyGroupmap = new Object();
    private boolean descript;
    private boolean editdes;
    /**
     * Starts true, so the customer section can be edited unless this is turned off.
     */
    private boolean customer_edit = true;
    private String ticket_create_unique_id;
    private View companyView;
    private List<String> zichanrequired = new ArrayList<>();
    /**
     * Starts true.
     */
    private boolean checks = true;
    private String timetags;
    private Timeselector timeselector;
    private boolean subject;
    private View subjectlay;
    /**
     * Starts at 0, which means no ticket id has been assigned yet.
     */
    private int TicketId = 0;
    private boolean editsub;
    private Timeselector timeselector1;

}
