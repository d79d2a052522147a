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
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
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
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.baidu.location.LocationClientOption;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.my.Companyid;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkShuaxin;
import com.king.photo.util.Res;
import com.xzh.imagepicker.ImagePicker;
import android.content.SharedPreferences;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.LayoutInflater;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.example.administrator.bangya.widget.Fifth_degree;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.company.Corporateservice2;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.workorder.ChoiceWorkTemp;
import com.example.administrator.bangya.workorder.CustomerTemp;
import com.example.administrator.bangya.workorder.Give;
import com.example.administrator.bangya.workorder.ServiceGroupChaoSong;
import com.example.administrator.bangya.workorder.ServiegroupanService;
import java.io.Serializable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import com.example.administrator.bangya.im.utils.FileUtil;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;
import com.example.administrator.bangya.widget.CsacadeReturn;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.huawei.hms.ml.scan.HmsScan;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.work.Adapter.HongGenduoAdapter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import java.util.Collection;
import android.view.Display;
import android.view.Window;
import com.example.modlue.visittask_modlue.visittask.CasedeBean;
import android.view.MotionEvent;
import com.example.administrator.bangya.company.NnwWorkcontacts;
import com.umeng.analytics.MobclickAgent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.ActionBar;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.example.administrator.bangya.utils.Calculator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for building a new work order from configurable custom fields. It handles its own clicks,
 * attachment-delete callbacks and soft keyboard show/hide events. The maps below are keyed by
 * String and each holds one kind of field widget, so a field can be found by key when it is read
 * or checked.
 *
 * 创建工单
 *
 * Work order creation screen: builds one input widget per template column and wires up its callbacks.
 *
 * Every action except goback, biaotineinong and miaoshu is gated on isRead. When isRead is false,
 * taps on those views do nothing, or for corporate and contatcs show a toast.
 *
 * 自定义字段工单
 *
 * 创建工单
 *
 * 新建工单
 *
 * 表单上报工单
 */
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {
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


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * every branch below may touch views. Returning false lets the Handler's own handleMessage run
     * after this callback.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                t2.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
            } else if (msg.what == 2) {//上传文件成功
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                workOrderFlieAdapter.add(names);
                // Hiding and reshowing the list around notifyDataSetChanged forces it to lay out
                // the new attachments again.
                listview.setVisibility(View.GONE);
                workOrderFlieAdapter.notifyDataSetChanged();
                listview.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {//上传失败
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {//网络异常
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                t.run();
            } else if (msg.what == 6) {// 上传失败
                // On a failed image the counter text shows the failure, and the same image is sent
                // again at index m_count - 1.
                t2.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                updataImage(m_count - 1);
            } else if (msg.what == 7) {// 网络异常
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
                t.run();
            } else if (msg.what == 8) {// 视频上传进度
                // "baifen" carries the video upload percentage as an int.
                int bf = msg.getData().getInt("baifen");
                t2.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + bf + "%");
            } else if (msg.what == 9) { //开始上传图片
                t2.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                // Uploading starts at index 0; an empty path list only reports that there is no
                // valid file.
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 10) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiukehumobanshibai));
            } else if (msg.what == 11) {//客户

                // Each hidden-flag entry is matched against a field map by value, not by key. Only
                // the first map holding that value is updated, because of the break.
                for (String a : company.keySet()) {
                    for (Map<String, String> d : companylist) {
                        if (d.containsValue(a)) {
                            d.put("isHide", company.get(a));
                            break;
                        }
                    }
                }
                // Same matching as above for read-only flags. It runs after the hide pass, so one
                // field map can receive both keys.
                for (String b : companyon.keySet()) {
                    for (Map<String, String> c : companylist) {
                        if (c.containsValue(b)) {
                            c.put("readOnly", companyon.get(b));
                            break;
                        }
                    }
                }
                createLayout2(companylist, corporatelayout, companymap);
            } else if (msg.what == 12) {//客户联系人
                // Contact fields follow the same first-match-by-value rule as the customer fields.
                for (String a : contacter.keySet()) {
                    for (Map<String, String> d : contacterlist) {
                        if (d.containsValue(a)) {
                            d.put("isHide", contacter.get(a));
                            break;
                        }
                    }
                }
                for (String b : contacteron.keySet()) {
                    for (Map<String, String> c : contacterlist) {
                        if (c.containsValue(b)) {
                            c.put("readOnly", contacteron.get(b));
                            break;
                        }
                    }
                }
                createLayout3(contacterlist, contatcslayout, contactermap);
            } else if (msg.what == 13) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiugongdanmobanshibai));
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == 14) {
                // All view updates below are skipped if the subject row was never bound.
                if (subjectlay != null) {
                    if (servicerhide) {
                        servicelay.setVisibility(View.GONE);
                    } else {
                        servicelay.setVisibility(View.VISIBLE);
                    }

                    if (ccUserhide) {
                        ccuserlay.setVisibility(View.GONE);
                    } else {
                        ccuserlay.setVisibility(View.VISIBLE);
                    }

                    if (subject) {
                        subjectlay.setVisibility(View.GONE);
                    } else {
                        subjectlay.setVisibility(View.VISIBLE);
                    }

                    if (editsub) {
                        biaoti.setFocusable(false);
                    } else {
                        biaoti.setFocusable(true);
                    }

                    if (descript) {
                        descriptlay.setVisibility(View.GONE);
                    } else {
                        descriptlay.setVisibility(View.VISIBLE);
                    }

                    if (editdes) {
                        miaoshu.setFocusable(false);
                    } else {
                        miaoshu.setFocusable(true);
                    }
                    // Only the exact values "hide" and "show" change the template row; any other
                    // value leaves its current visibility.
                    if (ticketTemplate.equals("hide")) {
                        ticketcoutemLay.setVisibility(View.GONE);
                    }
                    if (ticketTemplate.equals("show")) {
                        ticketcoutemLay.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    boolean isYhcf = msg.getData().getBoolean("isYhcf");
                    // When isYhcf is set, the template name is left as it is, and a type 32 notice
                    // is posted after the layout is rebuilt.
                    if (!isYhcf) {
                        // The id "0" means no template is chosen, so a hint is shown instead of a
                        // name.
                        if (id.equals("0")) {
                            worktemname.setText("");
                            worktemname.setHint("请选择");
                        } else {
                            // The loop has no break, so if several templates share this id, the
                            // last one's name is shown.
                            for (int i = 0; i < temlist.size(); i++) {
                                if (temlist.get(i).id.equals(id)) {
                                    worktemname.setText(temlist.get(i).name);
                                }
                            }
                        }
                    }
                    if (mm.containsKey("subject")) {
                        String bt = Utils.valueOf1(mm.get("subject"));
                        biaoti.setText(bt);
                    }

                    textView4.setText(serRelName);

                    createLayout();
                    setLocationItem();
                    if (isYhcf) {
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(32);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                    // Folding happens after createLayout() and setLocationItem(), so it works on
                    // the groups just laid out. A group with no header in touMap is still
                    // collapsed; only the arrow rotation is skipped.
                    for (int i = 0; i < foldlist.size(); i++) {
                        WorkOrderfenzhuTou xt = touMap.get(foldlist.get(i));
                        if (xt != null) {
                            xt.setRotation();
                        }
                        //折叠指定的分组
                        yincang(foldlist.get(i), true, columnmap);
                    }
                }
            } else if (msg.what == 15) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiumorenxinxishibai));
            } else if (msg.what == 16) {

                getcustomerlist();
                // With no preset template name, the first template in the list becomes the
                // default, unless its id is "0".
                if (ticketTemplateName == null) {
                    if (temlist.size() > 0) {
                        worktemname.setText(temlist.get(0).name);
                        id = temlist.get(0).id;
                        if (id.equals("0")) {
                            worktemname.setText("");
                            worktemname.setHint("请选择");
                        }
                    }
                } else {
                    worktemname.setText(ticketTemplateName);
                }
                // The attachment fields and the macros are fetched only after the template id has
                // been settled above.
                getworkfile("", false);
                getworkhong(id);
            } else if (msg.what == 17) {//模板列表失败

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiugongdanbobanlibiaoshibai));
                progressBar.setVisibility(View.GONE);

            } else if (msg.what == 18) {//客户

                // With an empty customer template list, the company section is hidden, but
                // getCustomTemp("") is still called.
                if (customer.size() > 0) {
                    customtempname.setText(customer.get(0).name);
                    customerId = customer.get(0).id;
                } else {
                    compaylayout.setVisibility(View.GONE);
                }
                getCustomTemp("");
            } else if (msg.what == 19) {

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiukehumobanliebiaoshibai));
            } else if (msg.what == 20) {

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.server_error));
            } else if (msg.what == 21) {
                // Pattern "1" hides the company name row; every other value shows it.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    companynamelay.setVisibility(View.GONE);
                } else {
                    companynamelay.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 22) {
                // Builds the macro button strip. Titles of at most 4 characters count as short.
                // With three short titles all three are shown. With three or more titles where any
                // of the first three is longer, two are shown plus a "更多" item. With four or more
                // short titles, three are shown plus "更多".
                workhong = (List<WorkOrder_macor>) msg.obj;
                wh.clear();
                int i = 0;
                int a = 0;
                // A span count must be at least 1, so an empty macro list still gets one column.
                // The strip is then hidden in favour of the submit button.
                if (workhong.size() == 0) {//没有
                    i = 1;
                } else if (workhong.size() == 1) {
                    i = workhong.size();
                } else if (workhong.size() == 2) {
                    i = workhong.size();
                } else if (workhong.size() == 3) {
                    if (workhong.get(0).title.length() <= 4
                            && workhong.get(1).title.length() <= 4
                            && workhong.get(2).title.length() <= 4) {
                        i = workhong.size();
                    } else {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        // Two macros plus "更多" make three items, so the grid gets three columns.
                        i = 3;
                        a = 1;
                    }
                } else {
                    if (workhong.get(0).title.length() <= 4
                            && workhong.get(1).title.length() <= 4
                            && workhong.get(2).title.length() <= 4) {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        wh.add(workhong.get(2));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        // The value 5 only marks the "three short plus more" case; it is mapped to
                        // 4 columns below, one per item in wh.
                        i = 5;
                        a = 1;
                    } else {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        i = 3;
                        a = 1;
                    }
                }
                GridLayoutManager gridLayoutManager = null;

                if (i == 5) {
                    gridLayoutManager = new GridLayoutManager(CreateWorkorder.this, 4);
                } else {
                    gridLayoutManager = new GridLayoutManager(CreateWorkorder.this, i);

                }
                recyclerView1.setLayoutManager(gridLayoutManager);
                wofr = new WorkOrderinfoRect(getLayoutInflater());
                wofr.setOnItemClickListener(new WorkOrderinfoRect.onItemClick() {
                    @Override
                    public void OnItem(View v, int postition, boolean show) {
                        // Taps do nothing unless isRead is set.
                        if (!isRead) {
                            return;
                        }
                        if (show) {
                            showLeftPopWindow(v);
                        } else {
                            if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                                // checks is cleared before starting a macro, so further taps are
                                // ignored until something sets it back to true.
                                if (checks) {
                                    checks = false;
                                    // postition is used to index workhong, the full list, even
                                    // when the adapter was given the shortened wh list.
                                    yongHuchufa(workhong.get(postition).macor_id);
                                }
                            } else {
                                if (checks) {
                                    checks = false;
                                    newworkorder(workhong.get(postition).macor_id);
                                }
                            }
                        }
                    }
                });
                recyclerView1.setAdapter(wofr);
                // a is 1 only when the "更多" entry was added. In that case the adapter gets the
                // shortened list; otherwise it gets the full one.
                if (a != 0) {
                    wofr.ref(wh, true, true);

                } else {
                    wofr.ref(workhong, true, false);
                }
                if (workhong.size() == 0) {
                    recyclerView1.setVisibility(View.GONE);
                    tijiao.setVisibility(View.VISIBLE);
                } else {
                    recyclerView1.setVisibility(View.VISIBLE);
                    tijiao.setVisibility(View.GONE);
                }
            } else if (msg.what == 23) {
                workhong = new ArrayList<>();
                Utils.showShortToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiuhongliebiaoshibai));
            } else if (msg.what == 24) {
                String message = msg.getData().getString("message");

                Utils.showLongToast(MyApplication.getContext(), message);
            } else if (msg.what == 25) {   //选择联系人回调

                // After a contact is picked, defaults for the ccUserId field and the asset
                // statement are refreshed. A type 13 notice for custUserId is then posted to
                // listeners.
                contatcsname.setText(contactsname);
                getComppromoren(contatcsid, "ccUserId");
                getComStatementofassets();
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder);
            } else if (msg.what == 26) {
                // Unlike what 16, this reloads the attachment fields using the current ticket data
                // as the request body.
                getworkfile(getTicketPost(), false);
                getworkhong(id);
            } else if (msg.what == 27) {   //选择抄送人回调
                // An empty name leaves the previous copy-to text in place.
                if (!copyGroupListName.equals("")) {
                    chaosong.setText(copyGroupListName);
                }
            } else if (msg.what == 28) {   //选择受理客服回调
                // Both "" and "|" count as no service agent selected, so the label is cleared.
                if (!servicerGroupIdName.equals("") && !servicerGroupIdName.equals("|")) {
                    kefuname.setText(servicerGroupIdName);
                } else {
                    kefuname.setText("");
                }

            } else if (msg.what == 100) {
                // Hands the whole path list to the image dialog's upload in one call.
                workImagLog.shangchuan(pathList, false);
            }
            return false;
        }
    });

    /**
     * run() is called directly from the handler (what 5 and 7), so this body runs synchronously on
     * the main thread; start() is never called here, so it never gets a thread of its own.
     */
    Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
            workOrderFlieAdapter.add(names);
            workOrderFlieAdapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle arg0) {
        StatusBarUtil.transparencyBar(CreateWorkorder.this);
        StatusBarUtil.StatusBarLightMode(CreateWorkorder.this);
        setContentView(R.layout.activity_create_workorder);
        // 注册
        EventBus.getDefault().register(this);
        ActivityColleror.addActivitymain(this);
        SoftKeyBoardListener2.setListener(CreateWorkorder.this, this);
        rid = getIntent().getStringExtra("rid");
        id = getIntent().getStringExtra("template_ID");
        ticketTemplateName = getIntent().getStringExtra("template_Name");
        flow_id = getIntent().getStringExtra("flow_id");
        titlename=getIntent().getStringExtra("titlename");
        activity=this;
        Res.init(CreateWorkorder.this);
        initTimePicker();
        initTimePicker1();
        workImagLog=new WorkImagLog(activity,true);
        initMap();
        requserValue=new RequserValue(flow_id);
        // The superclass onCreate runs last, so every field read from the Intent, the maps from
        // initMap and requserValue already exist when it runs; initView reads titlename and these
        // collections, so moving this call earlier would leave them null.
        super.onCreate(arg0);

    }

    /**
     * Every view change from the worker threads comes through here on the main thread; each "what"
     * code is a step in the create-ticket flow, and callers elsewhere depend on these numbers, so
     * a code must not be reused for a new meaning.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 and 2 check dialog for null, but code 19 does not, so code 19 must only be
            // sent after the progress dialog has been shown.
            if (dialog!=null&&msg.what==1) {
                dialog.dismiss();
            }else if (dialog!=null&&msg.what==2) {
                WorkShuaxin downApkHelper = new WorkShuaxin();
                downApkHelper.rid = rid;
                EventBus.getDefault().post(downApkHelper);
                dialog.dismiss();
                //关闭界面
                Utils.finish(CreateWorkorder.this);
                if (TicketId!=0){
                    Intent intent=new Intent(CreateWorkorder.this, WorkOrderInfo_company.class);
                    intent.putExtra("tid",TicketId);
                    startActivity(intent);
                }
            }else if (msg.what == 3){
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            }else if (msg.what==4){
                digimage.setImageResource(R.mipmap.chenggong);
                chenggong2(msg.getData().getString("data"));
            }else if (msg.what==5){
                shibai(msg.getData().getString("data"));
            }else if (msg.what==6){
                shibai(MyApplication.getContext().getString(R.string.server_error));
            }else if (msg.what==12){//自动计算
                //需要进行 自动计算的标签 next
                String next = msg.getData().getString("next");
                //计算的内容
                String number = msg.getData().getString("number");
                Calculations.get(next).setText(number);
            }else if (msg.what==13){
                String fileId = msg.getData().getString("title");
                Utils.showShortToast(MyApplication.getContext(),fileId+MyApplication.getContext().getString(R.string.shurudewuxiao));
            }else if (msg.what==14){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            }else if (msg.what==15){
                // Passes the current customer and contact ids along with the list, so the asset
                // rows reflect whichever customer was chosen last.
                company_asstes_adapter.ref(soalist, companyid, contatcsid, companyname, contactsname);
            }else if (msg.what==16){
                createLayout();
                setLocationItem();
                // The 500 ms wait gives lazily built form controls time to register their values
                // before message 18 reads them; shortening it can submit a ticket with fields
                // missing.
                m_handler.sendEmptyMessageDelayed(18,500);//等待需要懒加载的表单控件，加载完成，提交工单
            }else if (msg.what==17){
                String data = msg.obj.toString();
                processingData(data);
            }else if (msg.what==18){//提交数据判断
                // A non-null blockTicketsubmit holds a reason set while the layout was built; it
                // turns the submit into an error message (code 5) instead of sending the ticket.
                if (blockTicketsubmit!=null){
                    Message message0 = new Message();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("data", "工单提交错误原因:" + blockTicketsubmit);
                    message0.what = 5;
                    message0.setData(bundle0);
                    m_handler.sendMessage(message0);
                }else{
                    // Submission has to happen after createLayout, since some values only exist
                    // once that layout is built.
                    newworkorder1("");//有些内容需要在createLayout执行完成之后才能进行执行
                }
            }else if (msg.what==19){
                dialog.dismiss();
            }else if (msg.what==20){
                Bundle data = msg.getData();
                String name = data.getString("name");
                String compyid = data.getString("value");
                getTemp(name,compyid);
            }else if (msg.what==21){//隐藏客户字段
                companyView.setVisibility(View.GONE);
            }else if (msg.what==22){
                biaoti.setEnabled(false);//输入框变为不可编辑
                miaoshu.setEnabled(false);//输入框变为不可编辑
            }else if (msg.what==23){//显示客户字段
                companyView.setVisibility(View.VISIBLE);
            }else if (msg.what==24){//稍后提交提示
                shibai("稍后提交");
            }
            // Returning false lets the Handler still run its own handleMessage after this
            // callback.
            return false;
        }
    });


    @Override
    protected void initView() {
        // 工单模板布局
        ticketcoutemLay = findViewById(R.id.ticketcoutemLay);
        servicelay = findViewById(R.id.servicelay);
        ccuserlay= findViewById(R.id.ccuserlay);
        subjectlay=findViewById(R.id.subjectlay);
        descriptlay = (LinearLayout) findViewById(R.id.miaohsufujian);
        //描述附件
        ArrayList<WorkFIle> soatSList=new ArrayList<WorkFIle>();
        // The description attachments are keyed "filePaths", and the same key is used in the
        // watermark map, so both maps must be updated together for any attachment field.
        EnclosureLayout enclosureLayout = new  EnclosureLayout(activity,descriptlay,getLayoutInflater(),true,JsonUtil.objectToString(soatSList),"附件","filePaths",null,soatSList,true);
        enclosureLayout.setcolor("#141F2B");
        enclosureLayoutHashMap.put("filePaths",enclosureLayout);
        enclocurewatermark.put("filePaths",true);
        companynameText = (TextView) findViewById(R.id.companyname);
        conrealNameText = (TextView) findViewById(R.id.conrealName);
        //客服布局
        serviceview = findViewById(R.id.serviceview);
        companyView = findViewById(R.id.companyView);
        systemView = findViewById(R.id.systemView);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tintDialog=new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);

        chaosong = (TextView) findViewById(R.id.recyclerView);
        chaosong.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title2);
        // The title only changes when a non-empty template type name was passed in; otherwise the
        // layout's default title stays.
        if (titlename!=null&&!titlename.equals("")){
            title.setText("新建"+titlename);
        }

        textView4 = (TextView) findViewById(R.id.textView4);
        listview = (RecyclerView) findViewById(R.id.listview);//工单附件
        compaylayout = findViewById(R.id.compaylayout);
        // Attachments are shown five to a row.
        final GridLayoutManager manager = new GridLayoutManager(this,5 );
        listview.setLayoutManager(manager);
        listview.setNestedScrollingEnabled(false);
        biaoti = (EditText) findViewById(R.id.biaotineinong);
        biaoti.setOnClickListener(this);
        biaoti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the title or description records which field is active in shared static
                // state on MainActivity; it is set whether focus is gained or lost, so the last
                // field touched wins.
                MainActivity.field_name="worktitle";
                MainActivity.Tcctype=1;
            }
        });
        miaoshu = (EditText) findViewById(R.id.miaoshu);
        miaoshu.setOnClickListener(this);
        miaoshu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MainActivity.field_name="workmiaoshu";
                MainActivity.Tcctype=1;
            }
        });
        linearLayout= (LinearLayout) findViewById(R.id.workorderlayout);//模板字段
        corporatelayout= (LinearLayout) findViewById(R.id.corporatelayout);//客户字段
        contatcslayout= (LinearLayout) findViewById(R.id.contatcslayout);//联系人字段
        kefuname= (TextView) findViewById(R.id.kefuname);
        tijiao= (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        goback= findViewById(R.id.goback);
        goback.setOnClickListener(this);
        worktemname= (TextView) findViewById(R.id.worktemname);
        customtempname= (TextView) findViewById(R.id.customtempname);
        worktenview= findViewById(R.id.worktenview);
        worktenview.setOnClickListener(this);
        customtemp= findViewById(R.id.customtemp);
        customtemp.setOnClickListener(this);
        workOrderFlieAdapter = new WorkorderFileRec(getLayoutInflater(), names,CreateWorkorder.this);
        listview.setAdapter(workOrderFlieAdapter);
        workOrderFlieAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View view, int pos) {
                // The tapped position is stored so queding can delete that item after the user
                // confirms in the dialog.
                position = pos;
                tintDialog.tint6(MyApplication.getContext().getString(R.string.quedingchanchufujian));
            }
        });
        kefuname.setOnClickListener(this);
        addfujian= findViewById(R.id.addfujian);
        addfujian.setOnClickListener(this);
        progressBar= (ProgressBar) findViewById(R.id.reg_req_code_gif_view);
        corporate= findViewById(R.id.corporate);
        corporate.setOnClickListener(this);
        contatcs= findViewById(R.id.contatcs);
        contatcs.setOnClickListener(this);
        corporatename= (TextView) findViewById(R.id.corporatename);
        contatcsname= (TextView) findViewById(R.id.contatcsname);
        companynamelay= findViewById(R.id.companynamelay);
        pop = new PopupWindow(this);
        view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        // In pattern "1" the customer picker is hidden, so no customer is chosen on this screen.
        if (LoginMessage.getInstance().pattern.equals("1")){//模式为1时，不显示客户选择框
            companynamelay.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.customer_asset_statement);
        LinearLayoutManager layout1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layout1.setOrientation(LinearLayoutManager.VERTICAL);
        company_asstes_adapter = new Company_asstes_adapter(this, soalist,false,false);

        recyclerView.setAdapter(company_asstes_adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // These loads start last because they use the adapters and views created above.
        getWorkorderlist();

        initPhoto();

        initLocationOption();

        getticket_create_unique_id();
    }
    public void getticket_create_unique_id(){
        // Dropping the first three digits of the epoch millis keeps the id shorter; for example
        // 1700000123456 becomes "0000123456". The id is only unique within a window of about 11.5
        // days, and two creations in the same millisecond get the same value.
        String milliSeconds = String.valueOf(System.currentTimeMillis()).substring(3);
        System.out.println("获取毫秒值=" + milliSeconds);
        ticket_create_unique_id = milliSeconds;
    }


    public void initPhoto() {
        // 设置弹出窗口的宽和高
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗口的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 加载弹出窗体的布局
        pop.setContentView(view);
        // 在 item_popupwindows 中定义的根布局
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // 拍照
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        bt1.setVisibility(View.GONE);
        // 从相册中选择
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));
        // 取消
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        Button bt4 = (Button) view
                .findViewById(R.id.item_popupwindows_cameras);
        bt4.setVisibility(View.VISIBLE);



        // 为几个按钮设置监听器

        // 点击空白部分，弹出窗口消失
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();//清除动画
            }
        });


        // 点击从相册选择
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the picker is not opened; the request code 6 result
                // is handled by the permission callback, and the user has to tap again afterwards.
                if (ContextCompat.checkSelfPermission(CreateWorkorder.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CreateWorkorder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    // Pictures and videos can both be chosen, up to 100 items, with request code 0
                    // for the result.
                    ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).start(activity, 0);
                }
               pop.dismiss();
               ll_popup.clearAnimation();//清除动画
            }
        });

        // 点击取消，弹出窗口消失
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

                ll_popup.clearAnimation();//清除动画
            }
        });

        //拍照添加照片。
        bt4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissions();
                pop.dismiss();
                ll_popup.clearAnimation();//清除动画
            }
        });
    }
    private void initLocationOption() {
        try {
            // If construction throws, the exception is only printed and locating is skipped.
            mLocationClient = new LocationClient(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(60000);
        option.setIsNeedAddress(true);
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        //设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        //设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        // With auto notify mode on, updates also arrive when the position changes, not only on the
        // scan interval.
        option.setOpenAutoNotifyMode();
        //设置是否使用gps
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        //发起定位请求
        mLocationClient.start();
    }
    @Override
    public void queding() {
        // names and lists are removed at the same index, so they must always hold the same items
        // in the same order; if they drift apart, the wrong file is dropped from one of them.
        names.remove(position);
        lists.remove(position);
        workOrderFlieAdapter.res(names);
    }

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * 接触人导入
     */
	private void getconlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Companyid companyidClass = new Companyid();
                // Prefixing "" turns a null companyid into the text "null" and not into a null
                // value.
                companyidClass.companyId = "" + companyid;
                String  objectToString = JsonUtil.objectToString(companyidClass);
                GetNetWork getNetWork = new GetNetWork();
                List<User> userList = getNetWork.getCompanyContacts(APIddress.GETCOMPANYSERVICEv1,objectToString);
                // Contact fields are only filled in when the customer has exactly one contact;
                // with none or several, the contact stays unset and the user has to choose.
                if(userList!=null && userList.size()==1) {
                    User user = userList.get(0);
                    contatcsid =  user.companid;
                    for (Text_custom text_custom : wenbenmap.values()) {
                       // Every custom text field is told the new customer and contact so its
                       // dependent values follow the selection.
                       text_custom.setCompanyID(companyid,mm,list,contatcsid);
                    }

                    setZichan();
                    contactsname = user.getName();
                    // This message goes to the handler h and not to m_handler, whose codes end at
                    // 24.
                    h.sendEmptyMessage(25);
                }
            }
        }).start();
	}

	//获取工单模板

    private void getWorkorderlist(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                //url拼接
                String url= APIddress.GONGDAN +APIddress.WORKORDERLIST+ "vendor_id="+ LoginMessage.getInstance().companyid+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username;
                String result = RequsetManagerApp.getInstance().get(url);
                // A null, empty or "100" response counts as a network failure; only then is the
                // saved copy used, so a server error reply with a code never falls back to the
                // cache.
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    SharedPreferences sp= getSharedPreferences("WorkOrderList2", MODE_PRIVATE);
                   String temp=  sp.getString("workmobanlist","");
                   if (!temp.equals("")){
                       try {
                           JSONArray jsonArray = new JSONArray(temp);
                           for (int i=0;i<jsonArray.length();i++){
                               JSONObject json2 = new JSONObject(jsonArray.get(i).toString());
                               String isDefault=String.valueOf(json2.get("isDefault"));
                               // The id == null check keeps the first template flagged isDefault
                               // "1", and also keeps any id already set before this runs, so a
                               // template chosen earlier is not replaced by the default.
                               if (isDefault!=null&&isDefault.equals("1")&&id==null){ //判断是默认模板
                                   ticketTemplateName=String.valueOf(json2.get("ticketTemplateName"));
                                   id=String.valueOf(json2.get("__EAVRowId__"));
                               }
                               WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                               workOrderMObanlist.id = String.valueOf(json2.get("__EAVRowId__"));
                               workOrderMObanlist.name = String.valueOf(json2.get("ticketTemplateName"));
                               // Entries are appended without clearing temlist first, so calling
                               // this again adds the same templates a second time.
                               temlist.add(workOrderMObanlist);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // Message 16 is sent even when the cached JSON failed to parse part way, so
                       // the list may hold only the templates read before the error.
                       h.sendEmptyMessage(16);
                   }else {
                       h.sendEmptyMessage(17);
                   }
                }else{
                    try {
                        JSONObject json = new JSONObject(result);
                        // The code field may come as a number or a string; going through
                        // String.valueOf lets both parse, while a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code==0) {//网络获取成功
                            try {
                                JSONArray jsonArray = new JSONArray(json.get("data").toString());
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject json2 = new JSONObject(jsonArray.get(i).toString());
                                    String isDefault=String.valueOf(json2.get("isDefault"));
                                    if (isDefault!=null&&isDefault.equals("1")&&id==null){ //判断是默认模板
                                        ticketTemplateName=String.valueOf(json2.get("ticketTemplateName"));
                                        id=String.valueOf(json2.get("__EAVRowId__"));
                                    }
                                    WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                    workOrderMObanlist.id = String.valueOf(json2.get("__EAVRowId__"));
                                    workOrderMObanlist.name = String.valueOf(json2.get("ticketTemplateName"));
                                    temlist.add(workOrderMObanlist);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // After a parse failure both 17 and then 16 are sent, so the
                                // handler sees the failure message followed by the success
                                // message.
                                h.sendEmptyMessage(17);
                            }
                            h.sendEmptyMessage(16);
                            SharedPreferences  sp= getSharedPreferences("WorkOrderList2", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // The raw data array is saved only after a code 0 reply; it is the
                            // same text the failure path above parses back into templates.
                            editor.putString("workmobanlist",json.get("data").toString());
                            editor.commit();
                        }else{
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("message",json.get("message").toString());
                            msg.setData(data);
                            msg.what =24;
                            h.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    //获取客户列表

    private void getcustomerlist(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                //url拼接
                String url= APIddress.GONGDAN +APIddress.GETCUSTTEMPLIST+ "vendor_id="+ LoginMessage.getInstance().companyid+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username;
                String result = RequsetManagerApp.getInstance().get(url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    SharedPreferences sp= getSharedPreferences("WorkOrderList2", MODE_PRIVATE);
                    String temp=null;
                    // The saved customer list is chosen by the current pattern: "0" reads
                    // customerlist2b, anything else reads customerlist2c. pattern must not be null
                    // here or equals throws.
                    if (LoginMessage.getInstance().pattern.equals("0")){ //0：2B, 1：2C
                        temp=  sp.getString("customerlist2b","");
                    }else{
                        temp=  sp.getString("customerlist2c","");
                    }

                    if (!temp.equals("")){
                        try {
                            JSONObject json = new JSONObject(temp);
                            // Customers are stored as a JSON object whose keys are customer ids
                            // and whose values are names; each key and value pair becomes one
                            // entry.
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                Object value = json.get(key);
                                WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                workOrderMObanlist.id=key;
                                workOrderMObanlist.name=String.valueOf(value);
                                customer.add(workOrderMObanlist);
                            }
                            // Unlike the template fallback, 18 is sent only when the whole cached
                            // object parses; on a JSONException no message is sent at all.
                            h.sendEmptyMessage(18);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        h.sendEmptyMessage(19);
                    }
                }else{
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code==0) {//网络获取成功
                            try {
                                JSONObject jsonObject = new JSONObject(json.get("data").toString());
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object value = jsonObject.get(key);
                                    WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                    workOrderMObanlist.id=key;
                                    workOrderMObanlist.name=String.valueOf(value);
                                    customer.add(workOrderMObanlist);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 18 is sent before userMode is read, so the list is shown even if the
                            // lines below throw and send 20.
                            h.sendEmptyMessage(18);
                            SharedPreferences  sp= getSharedPreferences("WorkOrderList2", MODE_PRIVATE);
                            SharedPreferences sp1 = getSharedPreferences("userInfo",MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp1.edit();
                            // userMode "0" means 2B and anything else means 2C; the mode is
                            // written to both LoginMessage and the "userInfo" preferences so the
                            // next offline start reads the matching cached list.
                            String perMode=String.valueOf(json.get("userMode"));
                            if (perMode.equals("0")){  //0：2B, 1：2C
                                LoginMessage.getInstance().pattern="0";
                                SharedPreferences.Editor editor1 = sp.edit();
                                editor.putString("pattern","0");
                                editor.commit();
                                editor1.putString("customerlist2b",json.get("data").toString());
                                editor1.commit();
                                h.sendEmptyMessage(21);
                            }else{
                                LoginMessage.getInstance().pattern="1";
                                editor.putString("pattern","1");
                                editor.commit();
                                SharedPreferences.Editor editor1 = sp.edit();
                                editor1.putString("customerlist2c",json.get("data").toString());
                                editor1.commit();
                                h.sendEmptyMessage(21);
                            }
                        }else{
                            // This runs on the background thread, so the toast helper is passed
                            // the application context rather than the activity.
                            Utils.showLongToast(MyApplication.getContext(),json.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        h.sendEmptyMessage(20);
                    }
                }
            }
        }).start();
    }

	//获取工单模板字段

    private void  getworkfile(final String customerId, final  boolean isfilter, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url= APIddress.GONGDAN +APIddress.WORKORDERCUSTOMFILES+ "user_name="+LoginMessage.getInstance().username+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+ APIddress.PASSPHRASEMA+"&vendor_id="+ LoginMessage.getInstance().companyid+
                        "&template_id="+id;
                String result = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取模板字段==="+url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    h.sendEmptyMessage(13);
                }else{
                    // This check is always true here, since the branch above has already excluded
                    // empty results.
                    if (!result.equals("")) {
                        try {
                            JSONObject json2 = new JSONObject(result);
                            int code = Integer.parseInt(String.valueOf(json2.get("code")));
                            // With a non-zero code no message is sent, so the screen gets neither
                            // success nor failure for this request.
                            if (code == 0) {//网络获取成功
                                JSONObject json1 = new JSONObject(json2.get("data").toString());
                                String templateInfo= String.valueOf(json1.get("templateInfo"));
                                // isfilter is passed on to initworkinfo along with the
                                // templateInfo text taken from the data object.
                                initworkinfo(templateInfo,isfilter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }


    //获取客户模板字段

    private void getCustomTemp(final String post){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url=APIddress.GONGDAN+APIddress.GETCUSTOMERTEMPFIELD+"user_name="+LoginMessage.getInstance().username+
                        "&support_id="+LoginMessage.getInstance().uid+"&pass_phrase="+ APIddress.PASSPHRASEMA+"&vendor_id="+
                        LoginMessage.getInstance().companyid+"&check_option="+customerId+"&template_id="+id;
                String result=null;
                System.out.println("获取客户模板post="+post);
                // An empty post sends a GET; any other text is sent as the POST body to the same
                // URL. post must not be null.
                if (post.equals("")){
                    result=  RequsetManagerApp.getInstance().get(url);
                }else{
                    result= RequsetManagerApp.getInstance().post(url,post);
                }
                System.out.println("获取客户模板==="+url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    h.sendEmptyMessage(10);
                }else{
                    if (!result.equals("")) {
                        try {
                            JSONObject json2 = new JSONObject(result);
                            int code = Integer.parseInt(String.valueOf(json2.get("code")));
                            if (code == 0) {//网络获取成功
                               // Only the data text is passed on; a non-zero code or a parse error
                               // sends 10 instead.
                               customeritem(json2.get("data").toString());
                            }else{
                                h.sendEmptyMessage(10);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(10);
                        }
                    }
                }
            }
        }).start();
    }

    private void getComStatementofassets() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = new GetNetWork().getComstoass();
                // Only an empty string counts as failure here, unlike the other loaders which also
                // check for null and "100"; a null result would throw.
                if (result.equals("")) {
                    //获取网络失败
                    m_handler.sendEmptyMessage(8);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code == 0) {
                            // The list is cleared before refilling, so repeated loads replace the
                            // assets instead of adding to them; it is cleared only on a code 0
                            // reply.
                            soalist.clear();
                            JSONArray jsonArray = new JSONArray(json.get("data").toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Company_soalist company_soalist1 = JsonUtil.parser(jsonArray.get(i).toString(), Company_soalist.class);
                                soalist.add(company_soalist1);
                            }

                           // Results from this loader go to m_handler, not h, so its message
                           // numbers belong to that handler.
                           m_handler.sendEmptyMessage(15);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    //获取自定义字段
    private void getworkfile(final String json, final boolean isYhcf) {
        // The request and the parsing run off the calling thread. Results are passed back only
        // through messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES + "user_name="
                        + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&template_id=" + id
                        + "&workflow_id=" + flow_id;

                String ret="";
                // An empty json string means a GET request. Any other value is sent as the POST
                // body to the same URL.
                if(json.equals("")){//为空时get数据
                    ret = RequsetManagerApp.getInstance().get(url);
                }else {//有参时post数据
                    ret = RequsetManagerApp.getInstance().post(url,json);
                }
                System.out.println("获取模板字段===" + APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES);
                // A null or empty reply, or the literal "100", is treated as a failed fetch and
                // reported with message 13.
                if(ret==null||ret.equals("")||ret.equals("100")){
                    h.sendEmptyMessage(13);
                }else {
                    if(!ret.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            // "code" may arrive as a number or as a string. Reading it through
                            // String.valueOf before parseInt accepts both forms.
                            int showpage = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            if(showpage==0){
                                JSONObject object= new JSONObject(jsonObject.get("data").toString());

                                // "optionData" and the keys read at 94 to 96 must be present. A
                                // missing key throws JSONException, which is reported as failure
                                // through message 13.
                                String optionData = jsonObject.get("optionData").toString();
                                JSONObject object1 = new JSONObject(optionData);
                                if (object1.has("serRelName")){
                                    serRelName = object1.getString("serRelName");
                                }

                                String templateInfo = object.get("templateInfo").toString();
                                String changeMacro = object.get("changeMacro").toString();
                                String ticketReadonly = object.get("ticketReadonly").toString();
                                //控制输入框
                                subject = false;
                                descript = false;
                                servicerhide = false;
                                ccUserhide = false;
                                editsub = false;
                                editdes = false;
                                // Only a ticketReadonly value of "1" sets isRead to false and
                                // sends message 22. Any other value, including an empty one,
                                // leaves the form readable.
                                if(!ticketReadonly.equals("1")){

                                    isRead = true;
                                }else {
                                    isRead = false;
                                    m_handler.sendEmptyMessage(22);
                                }
                                // The flag is set only when the value is exactly "hide". Any other
                                // value leaves the field visible.
                                if(object.has("ccUserIdList[]")){
                                    if(object.get("ccUserIdList[]").toString().equals("hide")){
                                        ccUserhide = true;
                                    }
                                }
                                if(object.has("servicerUserId")){
                                    if(object.get("servicerUserId").toString().equals("hide")){
                                        servicerhide = true;
                                    }
                                }
                                // "hide" hides the description and "disable" makes it
                                // non-editable. Any other value leaves both flags false.
                                if(object.has("descript")){
                                    String hide = object.get("descript").toString();
                                    if(hide.equals("hide")){
                                        descript = true;
                                    }else if(hide.equals("disable")){
                                        editdes = true;
                                    }
                                }
                                if(object.has("macrosArr")){
                                    String macrosarr = object.get("macrosArr").toString();
                                    if(!macrosarr.equals("")){
                                        JSONArray array = new JSONArray(macrosarr);
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object3 = new JSONObject(array.get(i).toString());
                                            String value = object3.get("value").toString();
                                            String columnId = object3.get("columnId").toString();
                                            String name = object3.get("name").toString();
                                            String type = object3.get("type").toString();
                                            // Entries of type "value" are default field values
                                            // stored in mm. Every other type is treated as a
                                            // control instruction.
                                            if(type.equals("value")){
                                                mm.put(name,value);
                                            }else {
                                                // The "custommoduleinticketop" column toggles the
                                                // input box through message 21 for "hide" and
                                                // message 23 for "show". Other values send nothing.
                                                if(columnId.equals("custommoduleinticketop")){
                                                    if(value.equals("hide")){
                                                        /**
                                                         * 隐藏输入框
                                                         */
                                                        m_handler.sendEmptyMessage(21);
                                                    }else if(value.equals("show")){
                                                        /**
                                                         * 显示输入框
                                                         */
                                                        m_handler.sendEmptyMessage(23);
                                                    }
                                                }
                                                // For the template property, "disable" and "enable"
                                                // only set the flag. Any other value is taken as the
                                                // template id itself.
                                                if(name.equals("ticketTemplateId") && type.equals("Property")){
                                                    if(value.equals("disable")){
                                                        ticketTemplatedisable = "disable";
                                                    }else if(value.equals("enable")){
                                                        ticketTemplatedisable = "enable";
                                                    }else {
                                                        ticketTemplate = value;
                                                    }
                                                }
                                                // "hide" hides the subject and "disable" makes it
                                                // non-editable.
                                                if(name.equals("subject") && type.equals("Property")){
                                                    if(value.equals("hide")){
                                                        subject = true;
                                                    }else if(value.equals("disable")){
                                                        editsub = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if(object.has("arrMacros")){
                                    String arrMacros = object.getString("arrMacros");
                                    System.out.println("获取工单宏="+arrMacros);
                                    if(!arrMacros.equals("")){
                                        Map<String, Object> map = new LinkedHashMap<>();
                                        map = JsonUtil.parser(arrMacros, map.getClass());
                                        String templateId = Utils.valueOf1(map.get("ticketTemplateId"));
                                        // The label is reset before names are appended, so names
                                        // from an earlier response do not pile up.
                                        copyGroupListName = "";
                                        if(map.containsKey("servicerUserId") || map.containsKey("servicerGroupId")){
                                            String servicerUserId = Utils.valueOf1(map.get("servicerUserId"));
                                            String servicerUserIdName = Utils.valueOf1(map.get("servicerUserIdName"));
                                            String servicerGroupId = Utils.valueOf1(map.get("servicerGroupId"));
                                            String servicerGroupIdName2 = Utils.valueOf1(map.get("servicerGroupIdName"));
                                            if(!servicerUserIdName.equals("") || !servicerGroupIdName2.equals("")){
                                                if(servicerUserIdName.equals("")){
                                                    servicerGroupIdName = servicerGroupIdName2;
                                                }else if(servicerGroupIdName2.equals("")){
                                                    servicerGroupIdName = servicerUserIdName;
                                                }else {
                                                    // When both names are present the label is the group
                                                    // name, then "|", then the user name, e.g.
                                                    // "GroupA|UserB". When only one is present it is
                                                    // used alone.
                                                    servicerGroupIdName = servicerGroupIdName2+"|"+servicerUserIdName;
                                                }
                                                // The group id and user id are stored as one
                                                // "group/user" string, e.g. group "5" and user "12"
                                                // give "5/12".
                                                mm.put("servicerUserId",servicerGroupId+"/"+servicerUserId);
                                            }
                                            // When both ids are "0" the label and the stored value
                                            // are cleared. This overrides any value set just
                                            // above.
                                            if(servicerUserId.equals("0") && servicerGroupId.equals("0")){
                                                servicerGroupIdName = "";
                                                mm.put("servicerUserId","");
                                            }
                                            // A servicerUserId that already arrives as "0/0" is
                                            // cleared the same way.
                                            if(servicerUserId.equals("0/0")){
                                                servicerGroupIdName = "";
                                                mm.put("servicerUserId","");
                                            }
                                            // The raw user id is dropped here so that putAll below
                                            // cannot replace the "group/user" pair stored in mm.
                                            map.remove("servicerUserId");
                                            h.sendEmptyMessage(28);
                                        }
                                        if(map.containsKey("copyGroupListName") || map.containsKey("copyListName")){
                                            List<String> copyGroupName = (List<String>)map.get("copyGroupName");
                                            if(copyGroupName!=null && copyGroupName.size()>0){
                                                for (int i = 0; i < copyGroupName.size(); i++) {
                                                    // Every name gets a trailing "、", e.g. ["A","B"]
                                                    // gives "A、B、". Group names come first, then user
                                                    // names.
                                                    copyGroupListName +=copyGroupName.get(i)+"、";
                                                }
                                            }
                                            List<String> copyListName = (List<String>)map.get("copyListName");
                                            if(copyListName!=null && copyListName.size()>0){
                                                for (int i = 0; i < copyListName.size(); i++) {
                                                    copyGroupListName +=copyListName.get(i)+"、";
                                                }
                                            }
                                            h.sendEmptyMessage(27);
                                            List<String> copyGroup = (List<String>)map.get("copyGroup");
                                            List<String> copyList = (List<String>)map.get("copyList");
                                            // The selection list is rebuilt from the macro on each
                                            // response. cont "1" marks group entries and cont "2"
                                            // marks user entries.
                                            beens.clear();
                                            if(copyGroup!=null && copyGroup.size()>0){
                                                for (int i = 0; i < copyGroup.size(); i++) {
                                                    Bean bean = new Bean();
                                                    bean.id = copyGroup.get(i) ;
                                                    // Each copyGroup id is paired with copyGroupName at
                                                    // the same index, so the name list must have at
                                                    // least as many entries as the id list.
                                                    bean.name = copyGroupName.get(i) ;
                                                    bean.is = true;
                                                    bean.cont = "1";
                                                    beens.add(bean);
                                                }
                                            }
                                            if(copyList!=null && copyList.size()>0){
                                                for (int i = 0; i < copyList.size(); i++) {
                                                    Bean bean = new Bean();
                                                    bean.id = copyList.get(i) ;
                                                    // Each copyList id is paired with copyListName at
                                                    // the same index, so the name list must have at
                                                    // least as many entries as the id list.
                                                    bean.name = copyListName.get(i) ;
                                                    bean.is = true;
                                                    bean.cont = "2";
                                                    beens.add(bean);
                                                }
                                            }
                                        }
                                        // "_subject" from the macro is also copied under the plain
                                        // "subject" key.
                                        if(map.containsKey("_subject")){
                                            mm.put("subject",map.get("_subject"));
                                        }
                                        // This runs after the explicit puts above, so any key the
                                        // macro map still holds overwrites the mm entry of the
                                        // same name. "servicerUserId" was removed from the map at
                                        // 206 so that the combined "group/user" value set earlier
                                        // survives this merge.
                                        mm.putAll(map);
                                        // When the macros name a template other than the current
                                        // one, id is switched so that the next request's
                                        // template_id uses it, and message 26 is sent. The return
                                        // skips the fold, field-control and initworkinfo steps for
                                        // this response, so nothing from the old template is laid
                                        // out.
                                        if(!templateId.equals("")  && !templateId.equals(id)){
                                            id = templateId;
                                            h.sendEmptyMessage(26);
                                            return;
                                        }
                                    }
                                }
                                // The fold list is always cleared. A malformed "groupinfo" is
                                // swallowed by the inner catch, leaving the list empty or partly
                                // filled rather than failing the whole load.
                                foldlist.clear();
                                if(object.has("groupinfo")){
                                    try {
                                        String fold = object.get("groupinfo").toString();
                                        JSONObject object3 = new JSONObject(fold);
                                        if(object3.has("fold")){
                                            String fold1 = object3.get("fold").toString();
                                            JSONArray array = new JSONArray(fold1);
                                            for (int i = 0; i < array.length(); i++) {
                                                foldlist.add(array.get(i).toString());
                                            }
                                        }
                                    }catch (Exception e){

                                    }
                                }
                                if(object.has("fieldcontrol")){
                                    // Both control maps are cleared only when "fieldcontrol" is
                                    // present. Without that key, the maps from the previous fetch
                                    // remain.
                                    fieldMap.clear();
                                    assetAttribute.clear();
                                    String fieldcontrol = object.get("fieldcontrol").toString();
                                    if(!fieldcontrol.equals("")){
                                        JSONArray array = new JSONArray(fieldcontrol);
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object3 = new JSONObject(array.get(i).toString());
                                            String value = object3.get("value").toString();
                                            String columnId = object3.get("columnId").toString();
                                            // The input-box toggle column was already handled with
                                            // the macros and is skipped here.
                                            if(!columnId.equals("custommoduleinticketop")){
                                                if(columnId == null){
                                                    columnId = "";
                                                }
                                                if(value.equals("asstablefieldcontrol")){//获取资产变动
                                                    String vExtra = object3.get("vExtra").toString();
                                                    JSONArray array2 = new JSONArray(vExtra);
                                                    for (int j1 = 0; j1 < array2.length(); j1++) {
                                                        JSONObject jsonObject2 = new JSONObject(array2.get(j1).toString());
                                                        String type = jsonObject2.getString("type");
                                                        JSONArray fields = new JSONArray(jsonObject2.get("fields").toString());
                                                        for (int k = 0; k < fields.length(); k++) {
                                                            String fieldId = fields.get(k).toString();
                                                            // Each field is given as "group|field". For example,
                                                            // "assetA|serial" with type "hide" yields fieldMap
                                                            // {assetA: {serial: "0"}}, and with type "show" the
                                                            // inner value is "1". An entry without a "|" has no
                                                            // split[1].
                                                            String[] split = fieldId.split("\\|");
                                                            if(type.equals("hide")){//隐藏
                                                                // Later entries for the same group and field
                                                                // overwrite earlier ones, so the last hide or show
                                                                // instruction wins.
                                                                if(fieldMap.containsKey(split[0])){
                                                                    Map<String, String> stringMap = fieldMap.get(split[0]);
                                                                    stringMap.put(split[1],"0");
                                                                    fieldMap.put(split[0],stringMap);
                                                                }else {
                                                                    Map<String,String> map = new HashMap<>();
                                                                    map.put(split[1],"0");
                                                                    fieldMap.put(split[0],map);
                                                                }
                                                            }else if(type.equals("show")){//显示
                                                                if(fieldMap.containsKey(split[0])){
                                                                    Map<String, String> stringMap = fieldMap.get(split[0]);
                                                                    stringMap.put(split[1],"1");
                                                                    fieldMap.put(split[0],stringMap);
                                                                }else {
                                                                    Map<String,String> map = new HashMap<>();
                                                                    map.put(split[1],"1");
                                                                    fieldMap.put(split[0],map);
                                                                }
                                                            }else if(type.equals("nonedit")){//不可编辑
                                                                // A new entry for "nonedit" starts with enable true
                                                                // and edit false. An existing entry keeps its
                                                                // current enable value and only edit changes.
                                                                if(assetAttribute.containsKey(split[0])){
                                                                    Map<String, Boolean> booleanMap = assetAttribute.get(split[0]);
                                                                    booleanMap.put("edit",false);
                                                                    assetAttribute.put(split[0],booleanMap);
                                                                }else {
                                                                    Map<String,Boolean> map = new HashMap<>();
                                                                    map.put("edit",false);
                                                                    map.put("enable",true);
                                                                    System.out.println("xsdfsdfklskfsld");
                                                                    assetAttribute.put(split[0],map);
                                                                }
                                                            }else if(type.equals("edit")){//可编辑
                                                                // A new entry for "edit" starts with both edit and
                                                                // enable true. An existing entry keeps its enable
                                                                // value.
                                                                if(assetAttribute.containsKey(split[0])){
                                                                    Map<String, Boolean> booleanMap = assetAttribute.get(split[0]);
                                                                    booleanMap.put("edit",true);
                                                                    assetAttribute.put(split[0],booleanMap);
                                                                }else {
                                                                    Map<String,Boolean> map = new HashMap<>();
                                                                    map.put("edit",true);
                                                                    map.put("enable",true);
                                                                    assetAttribute.put(split[0],map);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }else if(value.equals("disable")){
                                                    // Entries with an empty columnId are ignored for the
                                                    // disable and enable rules.
                                                    if(!columnId.equals("")){
                                                        if(assetAttribute.containsKey(columnId)){
                                                            Map<String, Boolean> booleanMap = assetAttribute.get(columnId);
                                                            booleanMap.put("edit",false);
                                                            booleanMap.put("enable",false);
                                                            assetAttribute.put(columnId,booleanMap);
                                                        }else {
                                                            Map<String,Boolean> map = new HashMap<>();
                                                            map.put("edit",false);
                                                            map.put("enable",false);
                                                            assetAttribute.put(columnId,map);
                                                        }
                                                    }
                                                }else if(value.equals("enable")){
                                                    if(!columnId.equals("")){
                                                        if(assetAttribute.containsKey(columnId)){
                                                            Map<String, Boolean> booleanMap = assetAttribute.get(columnId);
                                                            booleanMap.put("edit",true);
                                                            booleanMap.put("enable",true);
                                                            assetAttribute.put(columnId,booleanMap);
                                                        }else {
                                                            Map<String,Boolean> map = new HashMap<>();
                                                            map.put("edit",true);
                                                            map.put("enable",true);
                                                            assetAttribute.put(columnId,map);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                System.out.println("fieldMap="+fieldMap.size());
                                // Only "0" turns off macro changing. Any other value turns it on.
                                if(changeMacro.equals("0")){
                                    ischangeMacro = false;
                                }else {
                                    ischangeMacro = true;
                                }
                                // initworkinfo still runs on this worker thread. Its result
                                // reaches the handler as message 14.
                                initworkinfo(templateInfo,isYhcf);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }


    //工单联系人和服务商列表
    private void customeritem(String json) {
        // Both lists are emptied first, so a failed parse leaves them empty rather than stale.
        companylist.clear();
        contacterlist.clear();
        // With pattern "1" the payload is a bare array of contacts. Otherwise it is an object
        // holding "company" and "contacter" arrays.
        if(LoginMessage.getInstance().pattern.equals("1")){//服务方式为1时只有联系人列表
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject(array.get(i).toString());
                    Iterator iterator = object.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object.get(next).toString();
                        // Every value is stored as its string form, so nested objects and arrays
                        // become JSON text.
                        map.put(next,value);
                    }
                    contacterlist.add(map);
                }
                h.sendEmptyMessage(12);
           } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try{
                // Companies and contacts are parsed in separate try blocks, so a failure in one
                // still lets the other load. Message 11 or 12 is sent only when its own list has
                // been parsed.
                JSONObject object = new JSONObject(json);
                String company = object.get("company").toString();
                JSONArray array = new JSONArray(company);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = new JSONObject(array.get(i).toString());
                    Iterator iterator = object1.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object1.get(next).toString();
                        map.put(next,value);
                    }
                       companylist.add(map);
                    }
                    h.sendEmptyMessage(11);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject object = new JSONObject(json);
                String contacter = object.get("contacter").toString();
                JSONArray array = new JSONArray(contacter);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = new JSONObject(array.get(i).toString());
                    Iterator iterator = object1.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object1.get(next).toString();
                        map.put(next,value);
                    }
                    contacterlist.add(map);
                }
                h.sendEmptyMessage(12);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    //初始化模板字段
    private void initworkinfo(String json,boolean isYhcf) {
        // list and columnmap are rebuilt on each call. zuMap is not cleared here, so entries from
        // earlier calls remain unless the same field name is written again.
        list.clear();
        columnmap.clear();
        try {
            // Each element of json is an array of field objects for one group. The first object
            // supplies the group name and type.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray array1 = new JSONArray(array.get(i).toString());
                JSONObject object = new JSONObject(array1.get(0).toString());
                /**
                 * 判断组隐藏
                 * */
                boolean is = false;
                // A group counts as visible when any field has no "isHide" key or has "isHide"
                // equal to "1". A group whose fields all carry some other isHide value is hidden.
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object2 = new JSONObject(array1.get(j).toString());
                    if(object2.has("isHide")){
                        if(object2.getString("isHide").equals("1")){//1显示
                            is = true;
                            break;
                        }
                    }else {
                        is = true;
                        break;
                    }
                 }
                //组头
                Map<String,String> map = new LinkedHashMap<>();
                map.put("columnType","头");
                map.put("readOnly", "0");
                map.put("columnName", object.get("templatesFieldGroup").toString());
                map.put("templatesFieldGroup", object.get("templatesFieldGroup").toString());
                //判断为分组并且组显示。才是真正的组
                if (object.get("templatesFieldType").toString().equals("0")&&is) {
                    list.add(map);
                }
                List<String> strings = new ArrayList<>();
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object2 = new JSONObject(array1.get(j).toString());
                    Iterator iterator = object2.keys();
                    Map<String,String> map2 = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object2.get(next).toString();
                        map2.put(next,value);
                        if(next.equals("columnName")){
                            strings.add(value);
                        }
                    }
                    list.add(map2);
                    // Each field's columnName maps to its group's name, so a field can be traced
                    // back to its group.
                    zuMap.put(map2.get("columnName"),map.get("columnName"));
                }
                //组尾
                Map<String,String> zu2Map = new LinkedHashMap<>();
                zu2Map.put("columnType","尾");
                zu2Map.put("readOnly", "0");
                zu2Map.put("columnName", object.get("templatesFieldGroup").toString());
                zu2Map.put("templatesFieldGroup", object.get("templatesFieldGroup").toString());
                //判断为分组并且组显示。才是真正的组
                if (object.get("templatesFieldType").toString().equals("0") && i!=array.length()-1 && is) {
                    list.add(zu2Map);
                }
                // A marker "columnName" plus the group index is appended, e.g. index 2 adds
                // "columnName2", so every entry in columnmap is non-empty even when a group has no
                // fields.
                strings.add("columnName" + i);
                // Groups that share a templatesFieldGroup name replace each other in columnmap,
                // and the last one wins.
                columnmap.put(object.get("templatesFieldGroup").toString(),strings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Message 14 is sent even after a JSONException, carrying whatever part of list was built
        // so far together with the isYhcf flag.
        Message message = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putBoolean("isYhcf", isYhcf);
        message.what=14;
        message.setData(b);
        h.sendMessage(message);
    }

    /**
     * Fills companymap when type is "company", otherwise contactermap, so any other type value
     * lands in the contact map. The target map is cleared before parsing, so a malformed result
     * leaves it empty.
     */
    private void initcompcostom(final String result, final String type){
        if(type.equals("company")){
            companymap.clear();
        }else {
            contactermap.clear();
        }
        try {
            final JSONObject jsonObject = new JSONObject(result);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                final String key = keys.next();
                String value = jsonObject.get(key).toString();
                // JSON null and the literal string "null" both stringify to "null" and are stored
                // as "", so readers never see "null" text.
                if(value.equals("null")){
                    value = "";
                }
                if(type.equals("company")){
                    companymap.put(key,value);
                }else {
                    contactermap.put(key,value);
                }
            }
            // Message 11 follows a company load and 12 a contact load; both are sent only after
            // the whole object is copied into the map.
            if(type.equals("company")){
                h.sendEmptyMessage(11);
            }else{
                h.sendEmptyMessage(12);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initMap(){
        mappop = new PopupWindow(MyApplication.getContext());

        viewpop = getLayoutInflater().inflate(R.layout.map_popupwindows, null);
        ll_map = (LinearLayout) viewpop
                .findViewById(R.id.ll_map);
    }

    /**
     * 获取公司或者联系人
     * @param id 公司或者联系人的id
     * @param type company contact
     */
    private void getComppromoren(final String id, final String type){
        // The request blocks, so it runs off the UI thread and reports back only through messages
        // to h.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urldescribe = APIddress.GONGDAN + APIddress.GETCOMPPROMOREN + "user_name=" +
                        LoginMessage.getInstance().username + "&support_id="
                        + LoginMessage.getInstance().uid + "&pass_phrase="
                        + APIddress.PASSPHRASEMA + "&vendor_id="
                        + LoginMessage.getInstance().companyid + "&uId=" + id + "&type="+type;
                String result = RequsetManagerApp.getInstance().get(urldescribe);
                // 日志中不输出pass_phrase
                System.out.println("获取公司或者联系人="+APIddress.GONGDAN + APIddress.GETCOMPPROMOREN
                        + "uId=" + id + "&type=" + type);
                // A null, empty or "100" response is treated as a failed request and reported with
                // message 15.
                if(null == result || result.equals("") || result.equals("100")){
                    h.sendEmptyMessage(15);
                }else{
                    if(!result.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is read as a string and parsed as an int; a non-numeric
                            // code throws NumberFormatException, which this catch does not handle.
                            // A nonzero code sends no message at all.
                            String respcode = String.valueOf(jsonObject.get("code"));
                            if(Integer.parseInt(respcode)==0){
                                initcompcostom(jsonObject.get("data").toString(),type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }   //下拉列表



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
    }//下拉列表选框客户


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

                    int starCount;
                    String extraData = stringStringMap.get("extraData");
                    Xingxing parser = JsonUtil.parser(extraData, Xingxing.class);
                    if (parser != null) {
                        // The rating type from extraData sets the star count: empty or missing
                        // gives 0, "1" gives 3, "2" gives 5, and any other number is passed on
                        // unchanged. A non-numeric type throws NumberFormatException.
                        if (parser.type == null || (parser.type != null && parser.type.equals(""))) {
                            starCount = 0;
                        } else {
                            starCount = Integer.parseInt(parser.type);
                            if (starCount == 1) {
                                starCount = 3;
                            } else if (starCount == 2) {
                                starCount = 5;
                            }
                        }

                    } else {
                        starCount = 0;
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
                    WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), layout, columnTitle, columnName, "", canEdit, currentScore, starCount, getLayoutInflater(), required9, "#333333");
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


                    String optionsJson = stringStringMap.get("options");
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

                    Cascade cascade = new Cascade(activity, layout, s12, "#333333", getLayoutInflater(), null, canEdit, required12, columnTitle, optionsJson, xiala2.toString(), s12, columnName,"company");
                    companycascadeMap.put(columnName,cascade);

                }
                break;
                default:
                    break;
            }
        }


    }

    /**
     * Rebuilds the whole form from the template rows in list, one widget per row, keyed by
     * columnName in the per-type maps. Values already in mm are shown, and every row that has none
     * gets a default written into mm, so mm ends up with a key for every column.
     */
    private void createLayout() {
        //避免多次加载布局！
        linearLayout.removeAllViews();
        //计数，为0时下拉列表前不加分隔线
        int number = 0;

        // value and fontColor are reset on every row, so one column's stored value or colour never
        // leaks into the next.
        for (int i = 0; i < list.size(); i++) {
            String value = "";
            String fontColor="#141F2B";
            Map<String, String> map = list.get(i);
            String readOnly = map.get("readOnly");
            boolean isReadOnly = false;
            //若模板权限，为只读的话，则直接是只读，若为填写，则继续判断  用户操作人是否有权限设置  能否只读
            if (isRead&&readOnly.equals("0")){
                isReadOnly=true;
            }else{
                isReadOnly=false;
            }
            String columnType = map.get("columnType");
            // type stays -1 for any columnType not listed, and the second switch then adds nothing
            // for that row.
            int type = -1;
            switch (columnType) {
                case "头":
                    type = 0;
                    break;
                case "尾":
                    type = 1;
                    break;
                case "下拉列表":
                    type = 2;
                    break;
                case "文本":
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
                case "日期时间":
                    type = 9;
                    break;
                case "正则表达式":
                    type = 10;
                    break;
                case "评星":
                    type = 11;
                    break;
                case "验证码":
                    type = 12;
                    break;
                case "数据表格":
                    type = 13;
                    break;
                case "附件":
                    type = 14;
                    break;
                case "商品表":
                    type = 15;
                    break;
                case "文本(电话类型)":
                    type = 16;
                    break;
                case "地理位置":
                    type = 17;
                    break;
                case "资产表":
                    type = 18;
                    break;
                case "签名":
                    type = 19;
                    break;
                case "支付":
                    type = 20;
                    break;
                case "级联":
                    type = 21;
                    break;
                case "高级复选框":
                    type = 22;
                    break;
                case "满意度评价表":
                    type = 23;
                    break;
                case "计算字段":
                    type = 24;
                    break;
            }
            switch (type) {
//类型布局
//0	头
                case 0:
                    String template_expression = map.get("templatesFieldGroup");
                    String title = map.get("columnName");
                    WorkOrderfenzhuTou workOrderfenzhuTou = new WorkOrderfenzhuTou(linearLayout, template_expression, activity,title);
                    workOrderfenzhuTou.setReturninter(new WorkOrderfenzhuTou.Returninter() {
                        @Override
                        public void ret(String zhutouname,boolean isshow) {
                            yincang(zhutouname,isshow,columnmap);
                            // foldlist tracks the groups currently shown. Only the first matching
                            // name is removed, so a name added twice needs two hide events to
                            // clear.
                            if (isshow){
                                foldlist.add(zhutouname);
                            }else{
                                for (int j = 0; j <foldlist.size() ; j++) {
                                    if (foldlist.get(j).equals(zhutouname)){
                                        foldlist.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    touMap.put(title,workOrderfenzhuTou);
                    number++;
                    break;
//    1	尾
                case 1:
                    String tail_name = map.get("columnName");

                    Workorderfenzhuwei workorderfenzhuwei = new Workorderfenzhuwei(activity, linearLayout, tail_name);
                    weicon.put(tail_name,workorderfenzhuwei);
                    break;
//    2 下拉列表
                case 2:
                    String title1 = "";
                    String name1 = "";
                    //是否是必填项
                    boolean is_required = false;
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title1 = map.get("columnTitle");
                    // A dropdown with an empty title is skipped entirely: no mm default, no
                    // widget, and number is not increased. A null title would throw here.
                    if (title1.equals("")) {
                        continue;
                    }
                    name1 = map.get("columnName");
                    String is_requireds = map.get("required");
                    // required must be present for dropdowns, unlike the other types, which accept
                    // null.
                    is_required = is_requireds.equals("1") ? true : false;

                    String info = "";
                    //下拉列表数据源
                    Map<String, String> sbberMap = new LinkedHashMap<String, String>();
                    String options = map.get("options");
                    try {
                        // options is a JSON object of option id to label. A parse failure leaves
                        // sbberMap empty, so no label is found and the list counts as short (< 6).
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> sIterator = jsonObject.keys();
                        while (sIterator.hasNext()) {
                            // 获得key
                            String key = sIterator.next();
                            // 根据key获取value
                            String value1 = jsonObject.get(key).toString();
                            sbberMap.put(key, value1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /**
                     * 当没有默认选项 取值处理
                     */
                    if (mm.containsKey(name1)) {
                        value = valueOf(mm.get(name1));
                        //值为空   获取默认值
                        if (value==null||value.equals("")){
                            String defaultOption = map.get("defaultOption");
                            if (defaultOption != null && !defaultOption.equals("")) {
                                for (String string : sbberMap.keySet()
                                        ) {
                                    //系统设置name    数据源 ID
                                    if (string.equals(defaultOption)) {
                                        info = sbberMap.get(string);
                                        mm.put(name1,defaultOption);
                                    }
                                }
                            }

                        }else{
                            for (String string : sbberMap.keySet()
                                    ) {
                                //系统设置name    数据源 ID
                                if (string.equals(value)) {
                                    info = sbberMap.get(string);
                                }
                            }
                        }

                    } else {
                        String defaultOption = map.get("defaultOption");
                        // A column that is new to mm starts as "" and is replaced by the default
                        // id only if that id is a real option key.
                        mm.put(name1, "");
                        if (defaultOption != null && !defaultOption.equals("")) {
                            for (String string : sbberMap.keySet()
                                    ) {
                                //系统设置name    数据源 ID
                                if (string.equals(defaultOption)) {
                                    info = sbberMap.get(string);
                                    mm.put(name1,defaultOption);
                                }
                            }
                        }


                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        if (number != 0) {
                            Divder1 divder1 = new Divder1(this, linearLayout, name1);
                            divder1Map.put(name1, divder1);
                        }
                        /**
                         * 添加  字段的类型根据options的长度来确定是弹窗还是  下滑
                         */

                        final Work_xiala work_xiala = new Work_xiala(activity, linearLayout, title1,
                                info, name1, isReadOnly, false, is_required, fontColor, options,  null, "");
                        // ticketStatus gets the special status behaviour from setWorkState.
                        if(name1.equals("ticketStatus")){
                            work_xiala.setWorkState();
                        }

                        // With fewer than 6 options the list opens as a popup with a callback.
                        // With 6 or more only setTanchuan is skipped, so no XialaBack is
                        // registered and the selection does not reach mm through this path.
                        if (sbberMap.size() < 6) {
                            work_xiala.setTanchuan(true);
                            work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String name, String necessary, String job_number) {
                                    // The previous value is read before mm is overwritten, so it
                                    // can be compared with the new selection. A null or "0"
                                    // previous value counts as empty, so choosing any real option
                                    // from an unset state counts as a change.
                                    String xiala = CreateWorkorder.valueOf(mm.get(job_number));
                                    if (xiala!=null&&!xiala.equals("0")){
                                    }else{
                                        xiala="";
                                    }
                                    mm.put(job_number, name);
                                    xialaliebiao.get(job_number).setText(necessary);
                                    xialaliebiao.get(job_number).setId(name);
                                    // requserValue.get is only called when ischangeMacro is on and
                                    // the selection really changed. Re-picking the same option
                                    // sends no request.
                                    if (ischangeMacro&&!xiala.equals(name)){
                                            requserValue.get(job_number,getpost());
                                    }

                                }
                            });
                        }
                        // The widget gets the template id field, not the column name; the column
                        // name is the map key.
                        work_xiala.setId(id);
                        //根据名字查找 获取下拉列表
                        xialaliebiao.put(name1, work_xiala);

                    }
                    break;
//    3	文本
                case 3:
                    //标题
                    String title2 = "";
                    //名字
                    String columnName = "";
                    //是否是必填项
                    boolean required2 = false;

                    title2 = map.get("columnTitle");
                    columnName = map.get("columnName");
                    String is_required2 = map.get("required");
                    String isopenoutsideex=map.get("isopenoutsideex");
                    String outsideexurl=map.get("outsideexurl");
                    String extraData =map.get("extraData");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    // jisuanok marks this column as a possible numeric source for calculations.
                    // Text, number, decimal and calculation fields are all registered this way.
                    jisuanok.put(columnName, "1");
                    // A missing or non-"1" required flag means optional, so only the exact string
                    // "1" makes a field required.
                    if (is_required2 == null || !is_required2.equals("1")) {
                        required2 = false;
                    } else {
                        required2 = is_required2.equals("1") ? true : false;
                    }

                    //给每个字段一个默认值
                    if (mm.containsKey(columnName)) {
                        value = valueOf(mm.get(columnName));
                    } else {
                        mm.put(columnName, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        // extraData is parsed for click-to-model settings. These are applied only
                        // to read-only fields, and only when clicktypetomodel is present.
                        Xingxing xingxing= JsonUtil.parser(extraData,Xingxing.class);
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        Text_custom text_custom = new Text_custom(this, linearLayout, title2, value,
                                1, false, false, columnName, isReadOnly, true, required2,fontColor);
                        if (isReadOnly){
                            if (xingxing!=null&&xingxing.clicktypetomodel!=null)
                            text_custom.setWaiBuMuBiao(isopenoutsideex, outsideexurl,null, title2,companyid,mm, list,contatcsid,xingxing.clicktypetomodel,xingxing.isdoubleclicktoedit,xingxing.isclicktoedit);
                        }

                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);


                        final Text_custom finalText_custom1 = text_custom;
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                // Any field that feeds a calculation field must hold a number. A
                                // non-numeric entry restores the last value in mm and shows a
                                // toast, and the return means mm and the calculations are not
                                // touched.
                                for(String cale:calculationlist.keySet()){
                                    List<String> list=calculationlist.get(cale);
                                    for (int j = 0; j <list.size() ; j++) {
                                        if (list.get(j).equals(finalText_custom1.getName())){
                                            if (isNumeric(text)){
                                                // This break only leaves the scan of the current
                                                // calculation's field list, so the remaining
                                                // calculations are still checked.
                                                break;
                                            }else{
                                                finalText_custom1.setText(Utils.valueOf(mm.get(titile)));
                                                Utils.showShortToast(MyApplication.getContext(), finalText_custom1.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                                return;
                                            }
                                        }
                                    }
                                }
                                mm.put(titile, text);
                                // jisuan runs after mm is updated, so the calculation reads the
                                // new value.
                                jisuan(finalText_custom1.gettitle(),finalText_custom1.getName());
                            }
                        });

                    }
                    break;
//    4	多行文本
                case 4:
                    //标题
                    String title3 = "";
                    //名字
                    String columnName1 = "";
                    //是否是必填项
                    boolean required3 = false;
                    title3 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName1 = map.get("columnName");
                    String is_required3 = map.get("required");
                    if (is_required3 == null || !is_required3.equals("1")) {
                        required3 = false;
                    } else {
                        required3 = is_required3.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName1)) {
                        value = valueOf(mm.get(columnName1));
                    } else {
                        mm.put(columnName1, "");
                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName1);
                        divder1Map.put(columnName1, divder);
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title3, value,
                                1, false, false, columnName1, isReadOnly, true, required3,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName1, text_custom);


                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {

                                mm.put(titile, text);

                            }
                        });

                    }
                    break;
//    5	数字
                case 5:
                    //标题
                    String title4 = "";
                    //名字
                    String columnName2 = "";
                    //是否是必填项
                    boolean required4 = false;

                    title4 = map.get("columnTitle");
                    columnName2 = map.get("columnName");
                    String is_required4 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    jisuanok.put(columnName2, "1");
                    if (is_required4 == null || !is_required4.equals("1")) {
                        required4 = false;
                    } else {
                        required4 = is_required4.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName2)) {
                        value = valueOf(mm.get(columnName2));
                    } else {
                        mm.put(columnName2, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName2);
                        divder1Map.put(columnName2, divder);

                        // -1 together with the true flag makes this the integer variant. The
                        // decimal case below uses -1 with the other flag set.
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title4, value,
                                -1, true, false, columnName2, isReadOnly, true, required4,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName2, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);
                                // Every number change re-runs the calculations that depend on this
                                // column.
                                jisuan(text_custom.gettitle(),text_custom.getName());
                            }
                        });
                    }

                    break;
//    6	小数
                case 6:
                    //标题
                    String title5 = "";
                    //名字
                    String columnName3 = "";
                    //是否是必填项
                    boolean required5 = false;
                    title5 = map.get("columnTitle");
                    columnName3 = map.get("columnName");
                    String is_required5 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    jisuanok.put(columnName3, "1");
                    if (is_required5 == null || !is_required5.equals("1")) {
                        required5 = false;
                    } else {
                        required5 = is_required5.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName3)) {
                        value = valueOf(mm.get(columnName3));
                    } else {
                        mm.put(columnName3, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName3);
                        divder1Map.put(columnName3, divder);
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title5, value,
                                -1, false, true, columnName3, isReadOnly, true, required5,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName3, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);
                                jisuan(text_custom.gettitle(),text_custom.getName());
                            }
                        });
                    }

                    break;
//    7	复选框
                case 7:
                    //标题
                    String title6 = "";
                    //名字
                    String columnName4 = "";
                    title6 = map.get("columnTitle");
                    columnName4 = map.get("columnName");
                    String is_required6 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required6 = false;
                    if (is_required6 == null || !is_required6.equals("1")) {
                        required6 = false;
                    } else {
                        required6 = is_required6.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName4)) {
                        value = valueOf(mm.get(columnName4));
                    } else {
                        // A checkbox without a stored value defaults to "0", not "", so an
                        // unchecked box is stored explicitly.
                        mm.put(columnName4, "0");
                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {

                        Divder1 divder = new Divder1(this, linearLayout, columnName4);
                        divder1Map.put(columnName4, divder);

                        Checkbox checkbox = new Checkbox(this, linearLayout,
                                title6, columnName4, value, isReadOnly, required6, getLayoutInflater(),fontColor);

                        Checkboxmap.put(columnName4, checkbox);
                        checkbox.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String necessary, String job_number) {
                                mm.put(job_number, necessary);
                                // Checkbox changes trigger requserValue.get whenever ischangeMacro
                                // is on, even if the value did not change.
                                if (ischangeMacro){
                                requserValue.get(job_number,getpost());
                                }
                            }
                        });


                    }
                    break;
//    8	日期 DateSelected
                case 8:
                    String title7 = "";
                    //名字
                    String columnName5 = "";
                    title7 = map.get("columnTitle");
                    columnName5 = map.get("columnName");
                    String is_required8 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required8 = false;
                    if (is_required8 == null || !is_required8.equals("1")) {
                        required8 = false;
                    } else {
                        required8 = is_required8.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值

                    if (mm.containsKey(columnName5)) {
                        value = valueOf(mm.get(columnName5));
                    } else {
                        mm.put(columnName5, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName5);
                        divder1Map.put(columnName5, divder);
                        DateSelected dateSelected = new DateSelected(this, linearLayout,
                                title7, value, columnName5, isReadOnly, false, required8,fontColor);
                        dates.put(columnName5, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                // timetags remembers which date field opened the shared picker, so
                                // the picked time can be routed back to the right field. Date uses
                                // timeselector.show, and date-time uses timeselector1.show1.
                                timetags = tag;
                                timeselector.show();
                                laiyuan = "";
                            }
                        });
                        number++;

                    }
                    break;
//     9	日期时间
                case 9:
                    //标题
                    String title8 = "";
                    //名字
                    String columnName6 = "";
                    title8 = map.get("columnTitle");
                    columnName6 = map.get("columnName");
                    String is_required9 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required9 = false;
                    if (is_required9 == null || !is_required9.equals("1")) {
                        required9 = false;
                    } else {
                        required9 = is_required9.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值

                    if (mm.containsKey(columnName6)) {
                        value = valueOf(mm.get(columnName6));
                    } else {
                        mm.put(columnName6, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName6);
                        divder1Map.put(columnName6, divder1);

                        DateSelected dateSelected = new DateSelected(activity, linearLayout,
                                title8, value, columnName6, isReadOnly, false, required9,fontColor);
                        dates1.put(columnName6, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector1.show1();
                                laiyuan = "";
                            }
                        });
                        number++;

                    }
                    break;
//    10	正则表达式
                case 10:
                    //标题
                    String title9 = "";
                    //名字
                    String columnName7 = "";
                    String is_required11 = map.get("required");
                    String regular=map.get("regularExpression");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    if (regular==null){
                        regular="";
                    }
                    // The stored regular expression is assumed to be wrapped in one delimiter at
                    // each end, and both are stripped. For example "/^\d+$/" becomes "^\d+$".
                    // Strings of length 2 or less are used as they are.
                    if (regular.length()>2){
                        regular=regular.substring(1,regular.length()-1);
                    }


                    title9 = map.get("columnTitle");
                    columnName7 = map.get("columnName");
                    boolean required11 = false;
                    if (is_required11 == null || !is_required11.equals("1")) {
                        required11 = false;
                    } else {
                        required11 = is_required11.equals("1") ? true : false;
                    }
                    expressions.put(columnName7,regular);
                    verifying_regular.put(columnName7,true);
                    boolean visibility=true;
                    //给每个字段一个默认值
                    String text_content="";
                    if (mm.containsKey(columnName7)) {
                        text_content=valueOf(mm.get(columnName7));
                        if (text_content==null){
                            text_content="";
                        }
                        // A stored value that fails the pattern starts with its hint visible and
                        // the field marked invalid in verifying_regular. Empty values and empty
                        // patterns always pass.
                        if (!text_content.equals("")){
                            if (!regular.equals("")){
                        if (!Utils.match(regular,text_content)){
                            visibility=false;
                            verifying_regular.put(columnName7,false);
                        }
                    }}
                }else{
                    mm.put(columnName7, "");
                }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName7);
                        divder1Map.put(columnName7, divder);
                        final Expression text_custom = new Expression(activity, linearLayout, title9, text_content,
                                false, columnName7, isReadOnly, true, required11,visibility,fontColor);
                        text_custom.setType(1);
                        tipsmap.put(columnName7,text_custom);

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                String regular1=expressions.get(titile);
                                // The text is always written to mm, even when it fails the
                                // pattern. Only verifying_regular records whether it is valid, and
                                // only valid input sets the modify flag.
                                if (regular1.equals("")){
                                    mm.put(titile, text);
                                    WorkOrderInfo_company.modify=true;
                                }else
                                if (Utils.match(expressions.get(titile), text)){
                                    mm.put(titile, text);
                                    WorkOrderInfo_company.modify=true;
                                    tipsmap.get(titile).setVis(true);
                                    verifying_regular.put(titile,true);
                                }else{
                                    mm.put(titile, text);
                                    tipsmap.get(titile).setVis(false);
                                    verifying_regular.put(titile,false);
                                }
                            }
                        });
                        number++;

                    }
                    break;
//    11	评星
                case 11:
                    number++;
                    //标题
                    String title10 = "";
                    //名字
                    String columnName8 = "";
                    String extraData1 = "";
                    title10 = map.get("columnTitle");
                    columnName8 = map.get("columnName");
                    extraData1=map.get("extraData");
                    String is_required10 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required10 = false;
                    if (is_required10 == null || !is_required10.equals("1")) {
                        required10 = false;
                    } else {
                        required10 = is_required10.equals("1") ? true : false;
                    }
                    int type_xingxing=0;
                    Xingxing xingxing= JsonUtil.parser(extraData1,Xingxing.class);
                    // The star type code is turned into a star count: 1 becomes 3 and 2 becomes 5.
                    // Any other value is passed through as it is, and a missing type gives 0. A
                    // non-numeric type throws NumberFormatException.
                    if (xingxing!=null&&xingxing.type!=null&&!xingxing.type.equals("")){
                        type_xingxing=Integer.parseInt(xingxing.type);
                        if (type_xingxing==1){
                            type_xingxing=3;
                        }else if (type_xingxing==2){
                            type_xingxing=5;
                        }
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName8);
                        divder1Map.put(columnName8, divder);

                        WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, title10,
                                columnName8, "", false, 0, type_xingxing,
                                getLayoutInflater(), required10,fontColor);
                        wuXingCustomHashMap.put(columnName8, wuXingCustom);
                        // Ratings are not written to mm by this callback.
                        wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                            @Override
                            public void ret(String necessary, int job_number) {
                            }
                        });

                    }
                    break;
//    12	验证码
                case 12:
                    number++;
                    //标题
                    String title11 = "";
                    //名字
                    String columnName9 = "";
                    title11 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName9 = map.get("columnName");
                    String is_required12 = map.get("required");
                    boolean required12 = false;
                    if (is_required12 == null || !is_required12.equals("1")) {
                        required12 = false;
                    } else {
                        required12 = is_required12.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    String text_content1;
                    if (mm.containsKey(columnName9)) {
                        text_content1 = valueOf(mm.get(columnName9));

                    } else {
                        mm.put(columnName9, "");
                        text_content1 = "";
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName9);
                        divder1Map.put(columnName9, divder);
                        Text_custom text_custom = new Text_custom(this, linearLayout, title11, text_content1,
                                1, false, false, columnName9, isReadOnly, true, required12,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName9, text_custom);

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);

                            }
                        });
                    }
                    break;
//    13	数据表格
                case 13:
                    number++;
                    //标题
                    String title12 = "";
                    //名字
                    String columnName10 = "";
                    title12 = map.get("columnTitle");
                    columnName10 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    //给每个字段一个默认值
                    String gson = list.get(i).toString();
                    String contentValues1 = "";
                    if (mm.containsKey(columnName10)) {
                        contentValues1 = JsonUtil.objectToString(mm.get(columnName10));
                        // An absent value serialises as "null", and it is turned into "" so the
                        // table starts empty.
                        if (contentValues1.equals("null")) {
                            contentValues1 = "";
                        }
                    } else {
                        // Tables and goods lists default to null in mm, not "".
                        mm.put(columnName10, null);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName10);
                        divder1Map.put(columnName10, divder);
                        NormalFormNew normalFormNew = new
                                NormalFormNew(activity, linearLayout, title12,
                                columnName10, isReadOnly, getLayoutInflater(), true, gson, contentValues1,fontColor);
                        normalFormNewHashMap.put(columnName10, normalFormNew);

                    }
                    break;
//    14	附件
                case 14:
                    //标题
                    String title13 = "";
                    //名字
                    String columnName11 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title13 = map.get("columnTitle");
                    columnName11 = map.get("columnName");

                    String is_required14 = map.get("required");
                    boolean required14 = false;
                    if (is_required14 == null || !is_required14.equals("1")) {
                        required14 = false;
                    } else {
                        required14 = is_required14.equals("1") ? true : false;
                    }
                    List<WorkFIle> workFIleList = new ArrayList<>();
                    //加载的附件数据
                    if (mm.containsKey(columnName11)) {
                        // A stored attachment value is expected to be an object with a "files"
                        // array. Any parse error leaves the list empty, not partly filled.
                        String fujian = JsonUtil.objectToString(mm.get(columnName11));
                        if (fujian != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(fujian);
                                Object files = jsonObject.get("files");
                                JSONArray jsonArray = new JSONArray(files.toString());
                                workFIleList = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    WorkFIle workFIle = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                    workFIleList.add(workFIle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (map.containsKey("attachDefault")) {
                            String attachDefault = map.get("attachDefault");
                            try {
                                JSONArray jsonArray = new JSONArray(attachDefault);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.getString(j));
                                    WorkFIle workFIle = new WorkFIle();
                                    String url = jsonObject.getString("uri");
                                    // Relative default URIs are prefixed with the file host;
                                    // absolute http(s) URIs are kept as they are.
                                    if (url.startsWith("http")) {
                                        workFIle.uri = url;
                                    } else {
                                        workFIle.uri = "https://files.example/" + url;
                                    }
                                    workFIle.name = jsonObject.getString("name");
                                    workFIleList.add(workFIle);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Defaults are stored in the same {total, files} shape that is read
                            // back above. If no files parse, the value stays "".
                            if (workFIleList.size() > 0) {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("total", workFIleList.size());
                                map1.put("files", workFIleList);
                                mm.put(columnName11, map1);
                            } else {
                                mm.put(columnName11, "");
                            }
                        } else {
                            mm.put(columnName11, "");
                        }


                    }
                    // The divider and the watermark flag are set even for hidden attachment
                    // fields. The watermark flag defaults to true unless the template's watermark
                    // list overrides it.
                    Divder1 fileDivder = new Divder1(this, linearLayout, columnName11);
                    enclocurewatermark.put(columnName11,true);
                    divder1Map.put(columnName11, fileDivder);
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        EnclosureLayout enclosureLayout = new EnclosureLayout(activity, linearLayout,
                                getLayoutInflater(), isReadOnly, JsonUtil.objectToString(workFIleList),
                                title13, columnName11, null, workFIleList, true);

                        enclosureLayout.setcolor(fontColor);
                        if (map.containsKey("file_from")){
                            String fileFrom = map.get("file_from");
                            boolean cameras=false;
                            boolean galleryphoto=false;
                            boolean attachment=false;
                            try {
                                // file_from lists the allowed sources: "1" camera, "2" gallery,
                                // "3" file. Sources not listed stay disabled, and a parse error
                                // disables all of them.
                                JSONArray jsonArray = new JSONArray(fileFrom);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String stri = jsonArray.getString(j);
                                    if (stri.equals("1")) {
                                        cameras=true;
                                    }else
                                    if (stri.equals("2")) {
                                        galleryphoto=true;
                                    }else
                                    if (stri.equals("3")) {
                                        attachment=true;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout.setQuanxian(cameras,galleryphoto,attachment);
                        }
                        if (map.containsKey("watermark")) {
                            String watermarkList = map.get("watermark");
                            boolean watermarked=false;
                            try {
                                JSONArray jsonArray = new JSONArray(watermarkList);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String stri = jsonArray.getString(j);
                                    // Watermarking is on only when the list contains "1". A
                                    // present but empty or unparsable list turns it off.
                                    if (stri.equals("1")) {
                                        watermarked=true;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout.setwatermark(watermarked);
                            enclocurewatermark.put(columnName11,watermarked);
                        }
                        enclosureLayout.setVis(required14);
                        enclosureLayoutHashMap.put(columnName11, enclosureLayout);
                    }
                    break;
//    15	商品表
                case 15:
                    number++;
                    //标题
                    String title14 = "";
                    //名字
                    String columnName12 = "";
                    String contentValues = "";
                    title14 = map.get("columnTitle");
                    columnName12 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    String json = list.get(i).toString();

                    if (mm.containsKey(columnName12)) {
                        contentValues = JsonUtil.objectToString(mm.get(columnName12));
                        if (contentValues.equals("null")) {
                            contentValues = "";
                        }
                    } else {
                        mm.put(columnName12, null);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName12);
                        divder1Map.put(columnName12, divder);

                        CommForm commForm = new CommForm(this, linearLayout, title14, json,
                                columnName12, true, 2, getLayoutInflater(), contentValues, "2", false
                                , false,fontColor,isReadOnly,0);
                        if (!contentValues.equals("")) {
                            try {
                                // The goods list is handed over only when the stored value is
                                // really a List. Otherwise the cast fails and the table stays
                                // empty.
                                List objectsList = (List) mm.get(columnName12);
                                commForm.setlist(objectsList);
                            } catch (Exception e) {
                                //值不是列表时保持空表
                            }

                        }
                        commFormmap.put(columnName12, commForm);


                    }
                    break;
//    16	文本(电话类型)
                case 16:
                    number++;
                    //标题
                    String title15 = "";
                    //名字
                    String columnName13 = "";
                    title15 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName13 = map.get("columnName");
                    String is_required17 = map.get("required");
                    boolean required17 = false;
                    if (is_required17 == null || !is_required17.equals("1")) {
                        required17 = false;
                    } else {
                        required17 = is_required17.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName13)) {
                        value = valueOf(mm.get(columnName13));
                    } else {
                        mm.put(columnName13, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName13);
                        divder1Map.put(columnName13, divder);
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title15, value,
                                1, false, false, columnName13, isReadOnly, true, required17,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName13, text_custom);


                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);

                            }
                        });

                    }
                    break;
//    17	地理位置
                case 17:
                    number++;

                    //标题
                    String title16 = "";
                    //名字
                    String columnName141 = "";
                    title16 = map.get("columnTitle");
                    columnName141 = map.get("columnName");
                    String is_required16 = map.get("required");
                    String defaultValue12 = map.get("defaultValue");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    if (defaultValue12==null){
                        defaultValue12="";
                    }
                    String value2 = Utils.valueOf1(mm.get(columnName141));
                    // A non-empty template default always overwrites the stored location. With no
                    // default, an existing value is kept, and a missing one becomes "".
                    if (defaultValue12.equals("")&&value2.equals("")){
                        mm.put(columnName141, "");
                    }else {
                        if (!defaultValue12.equals(""))
                            mm.put(columnName141,defaultValue12);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName141);
                        divder1Map.put(columnName141, divder);
                        boolean required16 = false;
                        if (is_required16 == null || !is_required16.equals("1")) {
                            required16 = false;
                        } else {
                            required16 = is_required16.equals("1") ? true : false;
                        }
                        LocationMap locationMap = new LocationMap(activity, linearLayout, title16,
                                required16, fontColor, getLayoutInflater(), isReadOnly, defaultValue12, columnName141,null,
                                "",   "1");
                        locationMapMap.put(columnName141, locationMap);

                    }

                    break;
//    18	资产表
                case 18:

                    // Hidden asset tables are skipped with continue, so they get no mm entry and
                    // do not increase number.
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {
                        continue;
                    }
                    number++;
                    //标题
                    String title17 = "";
                    //名字
                    String columnName142 = "";
                    title17 = map.get("columnTitle");
                    columnName142 = map.get("columnName");
                    String is_required18 = map.get("required");
                    String table_id= map.get("table_id");
                    String tableid=map.get("tableNameId");//所属表格ID
                    String columnId= map.get("columnId");//所属字段ID
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required18 = false;

                    Divder1 assetDivder = new Divder1(this, linearLayout, columnName142);
                    divder1Map.put(columnName142, assetDivder);
                    if (is_required18 == null || !is_required18.equals("1")) {
                        required18 = false;
                    } else {
                        required18 = is_required18.equals("1") ? true : false;
                    }
                    String is_open=map.containsKey("isopenoutsideex")?map.get("isopenoutsideex"):"";
                    String url=map.containsKey("outsideexurl")?map.get("outsideexurl"):"";
                    SpareForm spareForm = new SpareForm(activity, linearLayout, title17,
                            required18,fontColor,getLayoutInflater(),isReadOnly,ticket_create_unique_id,columnName142,"",table_id,columnName142,"",null,"","",null,tableid,columnId,this,null);
                    // The asset form reads ticketTemplateId from mm, so it is put there before mm
                    // is handed to setisopenoutsideex.
                    mm.put("ticketTemplateId",id);
                    spareForm.setisopenoutsideex(is_open,url,companyid,contatcsid,mm, list,fieldMap,assetAttribute);
                    spareFormMap.put(columnName142, spareForm);

                    break;
//    19	签名
                case 19:
                    number++;
                    //标题
                    String title18 = "";
                    //名字
                    String columnName143 = "";
                    title18 = map.get("columnTitle");
                    columnName143 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    String is_required19 = map.get("required");
                    boolean required19 = false;
                    if (is_required19 == null || !is_required19.equals("1")) {
                        required19 = false;
                    } else {
                        required19 = is_required19.equals("1") ? true : false;
                    }
                    String qianminname = "";
                    if (mm.containsKey(columnName143)) {
                        qianminname = valueOf(mm.get(columnName143));
                    } else {
                        mm.put(columnName143, "");
                    }
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName143);
                        divder1Map.put(columnName143, divder);
                        Autograph_layout autograph_layout = new Autograph_layout(activity, linearLayout,
                                fontColor, getLayoutInflater(), null, title18, isReadOnly, columnName143, required19,
                                qianminname);
                        qianminglibao.put(columnName143, autograph_layout);
                    }
                    break;
//    20	支付
                case 20:
                    number++;
                    //标题
                    String title19 = "";
                    //名字
                    String columnName144 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title19 = map.get("columnTitle");
                    columnName144 = map.get("columnName");
                    String is_required20 = map.get("required");
                    boolean required20 = false;
                    if (is_required20 == null || !is_required20.equals("1")) {
                        required20 = false;
                    } else {
                        required20 = is_required20.equals("1") ? true : false;
                    }
                    WorkPlay workPlaynew = new WorkPlay();
                    workPlaynew.money = "";
                    if (mm.containsKey(columnName144)) {
                        String jsontoadd = JsonUtil.objectToString(mm.get(columnName144));
                        // An empty or absent payment value shows money "0", but a value that fails
                        // to parse shows "".
                        if (jsontoadd == null || jsontoadd.equals("null") || jsontoadd.equals("\"\"") || jsontoadd.equals("")) {
                            workPlaynew.money = "0";
                        } else {
                            workPlaynew = JsonUtil.parser(jsontoadd, WorkPlay.class);
                            if (workPlaynew == null) {
                                workPlaynew = new WorkPlay();
                                workPlaynew.money = ("");

                            }
                        }
                    } else {
                        mm.put(columnName144, "");
                    }


                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {

                        Divder1 divder = new Divder1(this, linearLayout, columnName144);
                        divder1Map.put(columnName144, divder);
                        PlayMent playMent = new PlayMent(getLayoutInflater(), activity, fontColor, linearLayout, null,
                                title19, columnName144, required20, isReadOnly, "", "", workPlaynew.money, workPlaynew);
                        playMentMap.put(columnName144, playMent);
                        playMent.setReturninter(new PlayMent.Returninter() {
                            @Override
                            public void ret(String necessary, String job_number, WorkPlay workPlay) {
                                // The whole WorkPlay object is stored under the column name,
                                // replacing any string value.
                                mm.put(necessary, workPlay);
                            }
                        }, playMent);

                    }
                    break;
//    21	级联
                case 21:
                    number++;
                    //标题
                    String title20 = "";
                    //名字
                    String columnName145 = "";
                    title20 = map.get("columnTitle");
                    columnName145 = map.get("columnName");

                    String is_required21 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required21 = false;
                    if (is_required21 == null || !is_required21.equals("1")) {
                        required21 = false;
                    } else {
                        required21 = is_required21.equals("1") ? true : false;
                    }


                    String tag = map.get("options");
                    StringBuffer stringBuffer = new StringBuffer();
                    String ori_data = map.get("ori_data");
                    String oridata = "";
                    try {
                        // ori_data.selects holds the cascade levels, each with an "opts" map of
                        // option id to label. If it fails to parse, oridata stays "".
                        JSONObject jsonObject = new JSONObject(ori_data);
                        oridata = jsonObject.getString("selects");
                        System.out.println("级联数据=" + oridata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String oridata1 = oridata;
                    String tag1 = "";
                    if (mm.containsKey(columnName145)) {
                        String objectToString = Utils.valueOf1(mm.get(columnName145));
                        // Stored cascade values can carry HTML-escaped quotes, which are restored
                        // before parsing.
                        objectToString = objectToString.replaceAll("&quot;", "\"");
                        Map<String, String> levelOptions = new LinkedHashMap<>();
                        levelOptions = JsonUtil.parser(objectToString, levelOptions.getClass());

                        System.out.println(levelOptions + "===============");
                        // A map of level id to option id is turned into a list of Fifth_degree
                        // entries, and that list replaces the map in mm. The display text joins
                        // the labels with "/" and keeps a trailing "/", for example "A/B/".
                        if (levelOptions != null && levelOptions.size() > 0) {

                            Map<String, String> stringObjectMap = new LinkedHashMap<>();
                            stringObjectMap = JsonUtil.parser(oridata, stringObjectMap.getClass());
                            List<Fifth_degree> objectsList = new ArrayList<>();
                            for (Map.Entry<String, String> entry : levelOptions.entrySet()) {

                                String key = entry.getKey();
                                String obj = entry.getValue();
                                // A level key missing from selects makes opts null, and toString
                                // then throws a NullPointerException, not the caught
                                // JSONException.
                                Object opts = stringObjectMap.get(key);

                                try {
                                    JSONObject jsonObject = new JSONObject(opts.toString());
                                    opts = jsonObject.get("opts");
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    Map<String, String> stringMap = new HashMap<>();
                                    stringMap = JsonUtil.parser(opts.toString(), map1.getClass());
                                    Fifth_degree fifth_degree = new Fifth_degree();
                                    fifth_degree.opt = (stringMap.get(obj));
                                    fifth_degree.id = (key);
                                    fifth_degree.gid = (obj);
                                    stringBuffer.append(fifth_degree.opt + "/");
                                    objectsList.add(fifth_degree);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            tag1 = JsonUtil.objectToString(objectsList);
                            mm.put(columnName145, objectsList);
                        } else {
                            // A value that is already a list of {opt} entries is joined as "A/B"
                            // with no trailing slash. An empty array clears tag1.
                            if (null != objectToString) {
                                tag1 = JsonUtil.objectToString(mm.get(columnName145));
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(tag1);
                                    System.out.println(tag1 + "==============");
                                    if (jsonArray.length() == 0) {
                                        tag1 = "";
                                    }
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        stringBuffer.append(new JSONObject(jsonArray.get(j).toString()).get("opt").toString());
                                        if (j != jsonArray.length() - 1) {
                                            stringBuffer.append("/");
                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        mm.put(columnName145, "");
                    }

                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName145);
                        divder1Map.put(columnName145, divder);
                        CascadeNew cascade = new CascadeNew(activity, linearLayout, tag1,
                                fontColor, getLayoutInflater(), null, isReadOnly, required21, title20,
                                oridata1, stringBuffer.toString(), tag1, columnName145, "");
                        cascadeMap.put(columnName145, cascade);
                    }

                    break;
//    22	高级复选框
                case 22:
                    number++;
                    //标题
                    String title21 = "";
                    //名字
                    String columnName146 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title21 = map.get("columnTitle");
                    columnName146 = map.get("columnName");
                    String is_required22 = map.get("required");
                    boolean required22 = false;
                    if (is_required22 == null || !is_required22.equals("1")) {
                        required22 = false;
                    } else {
                        required22 = is_required22.equals("1") ? true : false;
                    }

                    Map<String, String> map7 = new LinkedHashMap<String, String>();
                    String options1 = map.get("options");
                    if (options1 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options1);
                            Iterator<String> sIterator = jsonObject.keys();
                            while (sIterator.hasNext()) {
                                // 获得key
                                String key = sIterator.next();
                                // 根据key获取value
                                String value1 = jsonObject.get(key).toString();
                                map7.put(key, value1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options1 = "";
                    }
                    String contentValues2 = "";
                    StringBuffer add = new StringBuffer();
                    if (mm.containsKey(columnName146)) {
                        contentValues2 = JsonUtil.objectToString(mm.get(columnName146));
                        if (contentValues2 != null) {

                        } else {
                            contentValues2 = "";
                        }
                        try {
                            // The checked ids are turned into their labels, one per line. Ids not
                            // in options are left out, and the separator depends on the position
                            // in the array, so a trailing unknown id can leave a final newline.
                            JSONArray jsonArray = new JSONArray(contentValues2);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                for (String string : map7.keySet()
                                        ) {
                                    if (string.equals(jsonArray.get(j).toString())) {
                                        if (j == jsonArray.length() - 1) {
                                            add.append(map7.get(string));
                                        } else {
                                            add.append(map7.get(string));
                                            add.append("\n");
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mm.put(columnName146, "");
                    }
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName146);
                        divder1Map.put(columnName146, divder1);
                        AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, title21,
                                required22, fontColor, getLayoutInflater(), isReadOnly, add.toString(),
                                columnName146, null,
                                options1, JsonUtil.parserToList(contentValues2), "");
                        advancedCheckboxMap.put(columnName146, advancedCheckbox);
                    }
                    break;

//体感表单
                case 23:
                    //标题

                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {
                        // Hidden satisfaction forms are skipped with no mm entry.
                        continue;
                    }
                    number++;
                    String title23 = "";
                    //名字
                    String columnName147 = "";
                    String columnvalue123="";
                    title23 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName147 = map.get("columnName");
                    columnvalue123=map.get("tableData");

                    Divder1 divder1 = new Divder1(this, linearLayout, columnName147);
                    divder1Map.put(columnName147, divder1);
                    SfevForm sfevForm=new SfevForm(activity,getLayoutInflater(),title23,linearLayout,columnvalue123,"",false,columnName147,fontColor);
                    sfevFormMap.put(columnName147, sfevForm);

                    break;
//    24	计算字段
                case 24:
                    number++;
                    String title24 = "";
                    //名字
                    String columnName148 = "";
                    String is_required24 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title24 = map.get("columnTitle");
                    columnName148 = map.get("columnName");
                    jisuanok.put(columnName148, "1");
                    boolean required24 = false;
                    if (is_required24 == null || !is_required24.equals("1")) {
                        required24 = false;
                    } else {
                        required24 = is_required24.equals("1") ? true : false;
                    }

                    List<String> exprField = new ArrayList<>();
                    String exprstr = "";
                    // exprField lists the columns this calculation reads. Text inputs use it to
                    // reject non-numeric values, and expr holds the formula.
                    exprField = JsonUtil.parserToList(map.get("exprField"));
                    calculationlist.put(columnName148, exprField);
                    exprstr = map.get("expr");
                    calculationinfo.put(columnName148, exprstr);
                    if (mm.containsKey(columnName148)) {
                        value = valueOf(mm.get(columnName148));
                    } else {
                        mm.put(columnName148, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName148);
                        divder1Map.put(columnName148, divder);
                        final Text_custom text_custom = new Text_custom(activity, linearLayout, title24, value,
                                1, false, false, columnName148, false, true, required24,fontColor);
                        text_custom.setTexhintt("");
                        Calculations.put(columnName148, text_custom);
                    }
                    break;
            }

        }

    }



    /**
     * Replaces every custom field whose stored value is the placeholder
     * "{{ticket.currentLocation}}" with the current location, updating both the view and mm.
     * Nothing happens while currentLocation is empty. Once replaced, a field no longer matches, so
     * later calls leave it alone.
     */
    public void setLocationItem(){
        if(!currentLocation.equals("")) {
            for (String key : locationMapMap.keySet()) {
                // mm may lack a key that locationMapMap has. The null check skips such fields
                // rather than calling equals on null.
                if (mm.get(key) != null) {
                    if (mm.get(key).equals("{{ticket.currentLocation}}")) {
                        locationMapMap.get(key).setText(currentLocation);
                        mm.put(key,currentLocation);
                    }
                }
            }
        }
    }


    /**
     * Dispatches on view id. Each screen opened here is started for a result under its own request
     * code: 25 for the servicer, 20 for the copy list, 160 for the work template, 170 for the
     * customer template, 40 for the company and 30 for the contact. The result handler must use
     * the same codes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.addfujian){
            if(isRead) {
                // m_count is reset to 1 each time the attachment popup opens.
                m_count = 1;
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(goback, Gravity.BOTTOM, 0, 0);

                // Hides the soft keyboard so it does not cover the popup that was just shown at
                // the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }else if (view.getId()==R.id.kefu){
            if(isRead) {
                String id = "";
                // servicerUserId is optional in mm. When it is absent, an empty id is sent so the
                // picker opens with no preselection.
                if (mm.containsKey("servicerUserId")){
                    id=mm.get("servicerUserId").toString();
                }
                Intent  intent = new Intent();
                intent.setClass(activity, ServiegroupanService.class);
                intent.putExtra("servicerUserId", id);
                activity.startActivityForResult(intent, 25);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if(view.getId()==R.id.kefuname){
            if(isRead) {
                String id = "";
                if (mm.containsKey("servicerUserId")){
                    id=mm.get("servicerUserId").toString();
                }
                Intent intent = new Intent();
                intent.setClass(activity, ServiegroupanService.class);
                intent.putExtra("servicerUserId", id);
                activity.startActivityForResult(intent, 25);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.goback){
            // budong is the enter animation paired with push_right_out on exit.
            finish();
            overridePendingTransition(R.anim.budong, R.anim.push_right_out);
        }else if (view.getId()==R.id.tijiao){
            // Submission runs only while checks is true. It is cleared before newworkorder is
            // called, so a second tap cannot start a second order; whatever re-enables submission
            // has to set checks back to true.
            if(isRead) {
                if(checks) {
                    checks=false;
                    newworkorder("");
                }
            }
        }else if (view.getId()==R.id.copygive){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, Give.class);
                Bundle bundle = new Bundle();
                // beens is passed as Serializable, so the receiving screen gets a serialized copy.
                // The copygive and recyclerView paths both use request code 20, so their results
                // cannot be told apart by code.
                bundle.putSerializable("been", (Serializable) beens);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.worktenview){
            if(isRead) {
                // The literal value "disable" locks the template choice and shows a toast instead
                // of opening the picker.
                if (ticketTemplatedisable.equals("disable")) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ChoiceWorkTemp.class);
                    intent.putExtra("list", (Serializable) temlist);
                    intent.putExtra("ticketTemplate", ticketTemplate);
                    startActivityForResult(intent, 160);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }else if (view.getId()==R.id.customtemp){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, CustomerTemp.class);
                intent.putExtra("customer", (Serializable) customer);
                startActivityForResult(intent, 170);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.corporate){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, CompanyName2.class);
                intent.putExtra("orderid", 4);
                startActivityForResult(intent, 40);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else{
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }else if (view.getId()==R.id.contatcs){
            if(isRead) {
                // Pattern "1" sends contact selection to TwoCCompany2, which needs no company. Any
                // other pattern requires a company chosen first through companyid.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(this, TwoCCompany2.class);
                    intent.putExtra("work", "work");
                    startActivityForResult(intent, 30);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (companyid != null) {
                        if(isRead) {
                            // companyid must hold a decimal integer string here, or parseInt
                            // throws NumberFormatException. It is sent both as the int orderid and
                            // as the string uId.
                            int a = Integer.parseInt(companyid);
                            Intent intent = new Intent();
                            intent.setClass(this, Corporateservice2.class);
                            intent.putExtra("orderid", a);
                            intent.putExtra("laiyuan", 3);
                            intent.putExtra("uId", companyid);
                            intent.putExtra("companyName", corporatename.getText());
                            startActivityForResult(intent, 30);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuazegongsi));
                    }
                }
            }else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuazegongsi));
            }
        }else if (view.getId()==R.id.recyclerView){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, ServiceGroupChaoSong.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("been", (Serializable) beens);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.biaotineinong){
            // For the title and description views, a toast is shown only when editsub or editdes
            // is true. When they are false, the tap does nothing here.
            if(editsub){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }else if (view.getId()==R.id.miaoshu){
            if(editdes){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("返回=" + requestCode);

        // Result of the service-agent picker. Only acts when Workservice.isser is set; the new
        // selection is written into mm before the old value is compared, so kersd must be read
        // first or every change would look like no change.
        if (requestCode == 25 && resultCode == RESULT_OK) {


            if (Workservice.isser) {
                // valueOf here may return null for an absent key, so it is normalised to "" to
                // keep the startsWith/endsWith/contains tests below from throwing.
                String kersd = valueOf(mm.get("servicerUserId"));
                if (kersd == null) {
                    kersd = "";
                }
                mm.put("servicerUserId", Workservice.serid);

                //这里不相同的情况就通知联动
                if (!Workservice.serid.equals(kersd)) {
                    // One Noticenworkorder object is reused for both posts; its advanced name is
                    // overwritten between posts, so each post carries the name that was set just
                    // before it.
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(13);
                    // split drops trailing empty strings, so "g1/" gives ["g1"] and "/u1" gives
                    // ["", "u1"]; comparing idd[0] and the last element therefore compares the
                    // group and user halves only when both sides hold two parts.
                    String idd[] = Workservice.serid.split("\\/");
                    String id2[] = kersd.split("\\/");
                    System.out.println(Workservice.serid + "kefuid");
                    if (Workservice.serid.startsWith("/")) {

                        if (kersd.equals("") || kersd.startsWith("/") || kersd.endsWith("/")) {
                            noticenworkorder.setAdvancedname("servicerUserId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (kersd.endsWith("/")) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        } else {
                            noticenworkorder.setAdvancedname("servicerGroupId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (!kersd.contains(Workservice.serid)) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        }

                    } else if (Workservice.serid.endsWith("/")) {
                        if (kersd.equals("") || kersd.startsWith("/") || kersd.endsWith("/")) {
                            noticenworkorder.setAdvancedname("servicerGroupId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (kersd.startsWith("/")) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        } else {
                            System.out.println("数组的个数===" + id2.length);
                            noticenworkorder.setAdvancedname("servicerUserId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (!kersd.contains(Workservice.serid)) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        }
                    } else {
                        // Both the old and new values have a group and a user part, for example
                        // "g1/u1" to "g1/u2". Only the user half differs there, so only
                        // servicerUserId is posted.
                        if (id2.length > 1) {
                            if (!idd[idd.length - 1].equals(id2[id2.length - 1])) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("1111111111111111111111111");
                            }
                            if (!idd[0].equals(id2[0])) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("222222222222222222222222222222222");
                            }
                        } else {

                            // The old value held only a user part. The group side always counts as
                            // changed, and the user side counts as changed only when the old user
                            // text is not contained in the new id.
                            if (kersd.startsWith("/")) {
                                if (!Workservice.serid.contains(kersd)) {
                                    noticenworkorder.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(noticenworkorder);
                                    System.out.println("1111111111111111111111111");
                                }
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("222222222222222222222222222222222");
                            } else if (kersd.endsWith("/")) {
                                if (!Workservice.serid.contains(kersd)) {
                                    noticenworkorder.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(noticenworkorder);
                                    System.out.println("222222222222222222222222222222222");
                                }

                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("1111111111111111111111111");
                            } else {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);

                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }

                        }
                    }
                }


                // An empty name restores the "请选择" hint so the field does not show as blank.
                if (Workservice.sername.isEmpty()) {
                    kefuname.setText(Workservice.sername);
                    kefuname.setHint("请选择");
                } else {
                    kefuname.setText(Workservice.sername);

                }
            }


        } else if (requestCode == 2) {
            if (data != null) {
                String url = FileUtil.getImagePathFromUriAfter19(this, data.getData());

                // The file name is the text after the last "/", and the extension is the text
                // after the last ".". For a path with no dot, the whole path becomes kname, and it
                // then falls through to the non-image branch.
                String strs[] = url.split("\\/");
                String namefile = strs[strs.length - 1];
                String l[] = url.split("\\.");
                String	kname = l[l.length - 1];
                if (kname.equalsIgnoreCase("png") || kname.equalsIgnoreCase("jpeg") || kname.equalsIgnoreCase("jpg")
                        || kname.equalsIgnoreCase("bmp") || kname.equalsIgnoreCase("gif")) {
                    String kName[] = url.split("\\/");
                    String files = kName[kName.length - 1];
                    //根据Url加载图片
                    Bitmap bitmap = ImageUtil.ratio(url, 1200f, 1200f);
                    Bitmap bitmapa = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, -1, 5, 5);

                    String filesImgPath = ImageUtil.saveBitmap2file(bitmapa, files);
                    File file = new File(filesImgPath);
                    String fileSize = FileUtil.FormetFileSize(file.length());
                    tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmapa);
                    takePhoto.setImagePath(filesImgPath);
                   // The watermarked image is also added to Bimp's shared selection list, so the
                   // image grid shows the uploaded picture.
                   Bimp.tempSelectBitmap.add(takePhoto);

                } else {

                    File file = new File(url);
                    String fileSize = FileUtil.FormetFileSize(file.length());
                    tintDialog(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong), file, namefile, false);

                }

            }

        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            String kontac = data.getStringExtra("contatcsid");

            if(companyid==null){
                String is_tag=data.getStringExtra("is_tag");
                String is_group=data.getStringExtra("is_group");
                String is_service=data.getStringExtra("is_service");
                String is_subgroup=data.getStringExtra("is_subgroup");
                System.out.println("is_tag="+is_tag);
                System.out.println("is_group="+is_group);
                System.out.println("is_service="+is_service);
                System.out.println("is_subgroup="+is_subgroup);
                customer_edit=true;
                // Permission ladder: admin or edit-all first, then per-customer owner, group
                // owner, tag holder, and subordinate group. Any one match grants edit, and falling
                // through all of them sets customer_edit to false. The is_* extras must be present
                // or equals throws.
                if (Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().editWholeInfo.equals("1")){//管理员，或拥有编辑全部信息权限
                    customer_edit=true;
                }else {
                    if (Role_authority.getInstance().editAperson.equals("1")&&is_service.equals("1")){//拥有单个客户编辑权限，并且是客户的负责人
                        customer_edit=true;
                    }else {
                        if (Role_authority.getInstance().editGroup.equals("1")&&is_group.equals("1")){//拥有编辑群组权限，并且是群组负责人
                            customer_edit=true;
                        }else {
                            if (Role_authority.getInstance().batchTag.equals("1")&&is_tag.equals("1")){//拥有批量设置标签权限，并且拥有客户的标签
                                customer_edit=true;
                            }else {
                                if (Role_authority.getInstance().subordinate_group.equals("1")&&is_subgroup.equals("1")){
                                    customer_edit=true;
                                }else {
                                    customer_edit=false;
                                }
                            }
                        }
                    }

                }
            }

            // Work is redone only when the contact actually changed, to avoid refetching owners
            // and assets and to avoid a spurious custUserId notice.
            if (contatcsid == null || !contatcsid.equals(kontac)) {
                contatcsid = kontac;
                // Text fields that depend on the customer or contact are given the new ids so they
                // can refresh their own values.
                for (Text_custom rows : wenbenmap.values()) {
                    rows.setCompanyID(companyid, mm, list, contatcsid);
                }
                setZichan();
                contactsname = data.getStringExtra("contatcsname");
                contatcsname.setText(contactsname);
                getComppromoren(contatcsid, "ccUserId");//获取联系人负责人
                getComStatementofassets();//获取联系人资产
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder);
            }
        } else if (requestCode == 40 && resultCode == RESULT_OK) {
            String comp = data.getStringExtra("companyid");

            String is_tag=data.getStringExtra("is_tag");
            String is_group=data.getStringExtra("is_group");
            String is_service=data.getStringExtra("is_service");
            String is_subgroup=data.getStringExtra("is_subgroup");
            customer_edit=true;
            if (Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().editWholeInfo.equals("1")){//管理员，或拥有编辑全部信息权限
                customer_edit=true;
            }else {
                if (Role_authority.getInstance().editAperson.equals("1")&&is_service.equals("1")){//拥有单个客户编辑权限，并且是客户的负责人
                    customer_edit=true;
                }else {
                    if (Role_authority.getInstance().editGroup.equals("1")&&is_group.equals("1")){//拥有编辑群组权限，并且是群组负责人
                        customer_edit=true;
                    }else {
                        if (Role_authority.getInstance().batchTag.equals("1")&&is_tag.equals("1")){//拥有批量设置标签权限，并且拥有客户的标签
                            customer_edit=true;
                        }else {
                            if (Role_authority.getInstance().subordinate_group.equals("1")&&is_subgroup.equals("1")){
                                customer_edit=true;
                            }else {
                                customer_edit=false;
                            }
                        }
                    }
                }

            }

            // A new customer invalidates the current contact. Contact values and id are cleared,
            // and message 12 tells the handler to rebuild the contact section. contatcsid becomes
            // "" rather than null, so a later contact pick compares against "".
            if (companyid == null || !companyid.equals(comp)) {
                companyid = comp;
                for (Text_custom rows : wenbenmap.values()) {
                    rows.setCompanyID(companyid, mm, list, contatcsid);
                }
                setZichan();
                companyname = data.getStringExtra("companyname");
                corporatename.setText(companyname);
                getconlist();//刷新联系人
                getComppromoren(companyid, "company");//获取客户负责人
                getComStatementofassets();//获取客户资产
                contactermap.clear();
                contatcsname.setText("");
                contatcsid = "";
                h.sendEmptyMessage(12);
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {


            Uri uri = data.getData();
            // Resolves the Uri to a file path. An unresolvable Uri stops the upload with a toast.
            String mPath = Utils.getFilePathForN(MyApplication.getContext(), uri);

                if (mPath == null) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                    return;
                }
                // Media files are split into video (imgLocation true) and image uploads.
                // Everything else is accepted only if Utils.isfile allows it.
                boolean isvideo = Utils.imgvido(mPath);
                if (isvideo) {
                    boolean iskong = Utils.imgLocation(mPath);
                    if (iskong) {
                        //显示视频
                        workImagLog.pushVideo(mPath);
                    } else {
                        workImagLog.pushImage(mPath, false);
                    }

                } else {

                    boolean isfile = Utils.isfile(mPath);
                    if (isfile) {
                        workImagLog.pushfile(mPath);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                    }
                }

        } else if (requestCode == 20 && resultCode == RESULT_OK) {

            List<String> companyId = new ArrayList<>();
            List<String> userIds = new ArrayList<>();

            List<String> companyIds = new ArrayList<>();
            List<String> userIdss = new ArrayList<>();

            // An absent "beens" extra leaves the current CC list untouched.
            List<Bean> kbeens = (List<Bean>) data.getExtras().get("beens");
            if (kbeens == null)
                return;
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")){
                    companyId.add(beens.get(i).id);
                }else {
                    userIds.add(beens.get(i).id);
                }

            }
            for (int i = 0; i < kbeens.size(); i++) {

                if (kbeens.get(i).cont.equals("1")){
                    companyIds.add(kbeens.get(i).id);
                }else {
                    userIdss.add(kbeens.get(i).id);
                }
            }
            boolean sameCcGroups= Utils.isListEqual(companyId,companyIds);
            boolean sameCcUsers= Utils.isListEqual(userIds,userIdss);
            // beens must be replaced only after the old lists have been extracted above, otherwise
            // both comparisons would see the new selection.
            beens = kbeens;

            if (!sameCcGroups){
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("ccGroupIdList");
                EventBus.getDefault().post(noticenworkorder);
                System.out.println("抄送组1111111");

            }
            if (!sameCcUsers){

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("ccUserIdList");
                EventBus.getDefault().post(noticenworkorder);
                System.out.println("抄送人1111111");

            }

            if (beens.size() == 0) {
               chaosong.setText("");
            } else {
                // Names are joined with " 、", with no separator after the last one; for example, A
                // and B give "A 、B".
                StringBuffer cc = new StringBuffer();
                for (int i = 0; i < beens.size(); i++) {
                    if (i < beens.size() - 1) {
                    cc.append(beens.get(i).name);
                        cc.append(" " + "、");
                } else {
                    cc.append(beens.get(i).name);
                }

            }
            chaosong.setText(cc.toString());
        }
        } else if (requestCode == 6) {
            // Upload progress label, for example "…1/3", where m_count is the 1-based index of the
            // current image.
            tintDialog(MyApplication.getContext().getString(R.string.shangchuantupian)+m_count+"/"+Bimp.tempSelectBitmaps.size(), null, null, true);

        } else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean check=data.getBooleanExtra("original",false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<pathLists.size();i++){
                        // Files for which imgLocation is true are uploaded by their original path,
                        // with no re-encoding.
                        boolean iskong = Utils.imgLocation(pathLists.get(i).getPath());
                        if (iskong) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            // Output names come from the current millis. Two images written within
                            // the same millisecond would share a name and overwrite each other.
                            String name = System.currentTimeMillis() + ".jpg";
                            Bitmap smallBitmaps;
                            // The "original" flag keeps full resolution; otherwise the bitmap is
                            // scaled to at most 1200x1200.
                            if(check){
                                smallBitmaps = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            }else {
                                smallBitmaps = aldaza.com.util.ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }
                            //加入水印
                            if (smallBitmaps != null) {
                                Bitmap bitmapa = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(activity, smallBitmaps,  MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                File dirFile = new File(SDPATH);
                                if(!dirFile.exists()){
                                    dirFile.mkdir();
                                }

                                try {
                                    FileOutputStream fos = new FileOutputStream(new File(SDPATH,name));
                                    // Saved as JPEG at quality 95 under SDPATH, and the bitmap is
                                    // recycled only after it has been written.
                                    bitmapa.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                    fos.flush();
                                    fos.close();

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH+"/"+name);
                                bitmapa.recycle();
                            }

                        }

                    }

                    h.sendEmptyMessage(9);

                }
            }).start();
            tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false);

        }else if (requestCode == 402 && resultCode == RESULT_OK && data != null) {
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean check=data.getBooleanExtra("original",false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<pathLists.size();i++){
                        boolean iskong = Utils.imgLocation(pathLists.get(i).getPath());
                        if (iskong) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            String name = System.currentTimeMillis() + ".jpg";
                            Bitmap smallBitmaps;
                            if(check){
                                smallBitmaps = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            }else {
                                smallBitmaps = aldaza.com.util.ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }

                            //加入水印
                            if (smallBitmaps != null) {
                                // The lookup returns a Boolean that is unboxed here, so
                                // FuJianColumnName must have an entry in enclocurewatermark or
                                // this throws.
                                if(enclocurewatermark.get(FuJianColumnName)){
                                    smallBitmaps = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(activity, smallBitmaps,  MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                }
                                File dirFile = new File(SDPATH);
                                if(!dirFile.exists()){
                                    dirFile.mkdir();
                                }
                                try {
                                    FileOutputStream fos = new FileOutputStream(new File(SDPATH,name));
                                    smallBitmaps.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                    fos.flush();
                                    fos.close();

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH+"/"+name);
                                smallBitmaps.recycle();
                            }

                        }

                    }

                    h.sendEmptyMessage(100);
                }
            }).start();

        } else if (resultCode == 11 && requestCode == 403) {
            String url = data.getStringExtra("imagePath");

            Bitmap bitmap = BitmapFactory.decodeFile(url);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestamp = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            if(enclocurewatermark.get(FuJianColumnName)){
                Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, "创建人:" + LoginMessage.getInstance().real_name, 15, Color.WHITE, 5, 35);
                Bitmap bitmap2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, timestamp, 15, Color.WHITE, 5, 25);
                Bitmap bitmap3 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);

               bitmap = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap3, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            }

            String strs[] = url.split("\\/");
            String namefile = strs[strs.length - 1];
            // The photo is re-saved at JPEG quality 90 under its original file name.
            String filesImgPath = ImageUtil.saveBitmap2file(bitmap, namefile, 90);
            File file = new File(filesImgPath);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bitmap);

            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false, null);


        } else if (resultCode == 12 && requestCode == 403) {
            String filesImgPath = data.getStringExtra("videoPath");

            String strs[] = filesImgPath.split("\\/");
            String namefile = strs[strs.length - 1];
            File file = new File(filesImgPath);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, namefile, false, null);
        } else if (resultCode == 11) {//拍照返回
            String url = data.getStringExtra("imagePath");

            Bitmap bitmap = BitmapFactory.decodeFile(url);


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestamp = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, timestamp, 15, Color.WHITE, 5, 25);
            Bitmap bitmap2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);

            Bitmap bitmap3 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);


            String strs[] = url.split("\\/");
            String namefile = strs[strs.length - 1];
            String filesImgPath = ImageUtil.saveBitmap2file(bitmap3, namefile, 90);
            MediaScannerConnection.scanFile(this, new String[]{filesImgPath}, null, null);
            // bitmap3 is recycled once it is saved. Only the saved file is used for the upload
            // after this point.
            bitmap3.recycle();
            File file = new File(filesImgPath);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);

            tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false);
        } else if (resultCode == 12) {
            String filesImgPath = data.getStringExtra("videoPath");

            String strs[] = filesImgPath.split("\\/");
            String namefile = strs[strs.length - 1];
            File file = new File(filesImgPath);
            tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, namefile, false);
        } else if (requestCode == 60 && resultCode == RESULT_OK) { //定位
            if (data.getBooleanExtra("tetuen", false)) {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = locationMapMap.get(locationname);
                map.setText(data.getStringExtra("LatLng"));//拿到经纬度如果为空就赋值为空
                map.setName(data.getStringExtra("name"));
                mm.put(locationname, data.getStringExtra("LatLng"));
            } else {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = locationMapMap.get(locationname);
                map.setText("");
                mm.put(locationname, "");
            }

        } else if (requestCode == 61 && resultCode == RESULT_OK) { //定位
            if (data.getBooleanExtra("tetuen", false)) {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = companylocationMapMap.get(locationname);
                map.setText(data.getStringExtra("LatLng"));//拿到经纬度如果为空就赋值为空
                map.setName(data.getStringExtra("name"));
                companymap.put(locationname, data.getStringExtra("LatLng"));
                companymaps.put(locationname, data.getStringExtra("LatLng"));
            } else {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = companylocationMapMap.get(locationname);
                map.setText("");
                companymap.put(locationname, "");
                companymaps.put(locationname, "");
            }
        } else if (requestCode == 70 && resultCode == RESULT_OK) { //多选框


            // Multi-select result. "laiyuan" routes the values to the customer, contact or ticket
            // maps, and the extra must be present.
            ArrayList<String> myjson = data.getStringArrayListExtra("value");

            String str = data.getStringExtra("string");//多选框拿到的
            String morenname = data.getStringExtra("advancedname");
             String	laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")){
                companymap.put(morenname, myjson);
                companymaps.put(morenname, myjson);
                AdvancedCheckbox map = companyCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            } else if (laiyuan.equals("contac")){
                contactermap.put(morenname, myjson);
                contactermaps.put(morenname, myjson);
                AdvancedCheckbox map = contacCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            }else {
                boolean sameSelection;

                // A ticket multi-select triggers the form macro only when macros are enabled and
                // the selection really differs from the stored list. An empty stored value counts
                // as different.
                String stored = valueOf(mm.get(morenname));
                if (!stored.equals("")) {
                    sameSelection = Utils.isListEqual(myjson, (List) mm.get(morenname));
                } else {
                    sameSelection = false;
                }

                if (ischangeMacro) {
                    if (!sameSelection) {
                        requserValue.get(morenname, getpost());
                    }

                }
                mm.put(morenname, myjson);
                AdvancedCheckbox map = advancedCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            }



        } else if (requestCode == 80 && resultCode == RESULT_OK) { //单选框
            String idsss = data.getStringExtra("id");
            String namesss = data.getStringExtra("name");
            String kunas = data.getStringExtra("Unique");
            String	laiyuan = data.getStringExtra("laiyuan");

            // The previous single-select id is read before it is overwritten. "0" and null are
            // both treated as empty, so choosing any real id after either counts as a change.
            String str = valueOf(mm.get(kunas));
            if (str == null || str.equals("0")) {
                str = "";
            }
            if (laiyuan.equals("company")){
                companymap.put(kunas, idsss);
                companymaps.put(kunas, idsss);
                Work_xiala xiala = companyxialaliebiao.get(kunas);
                xiala.setText(namesss);
            } else if (laiyuan.equals("contac")){
                contactermap.put(kunas, idsss);
                contactermaps.put(kunas, idsss);
                Work_xiala xiala = contacxialaliebiao.get(kunas);
                xiala.setText(namesss);
            }else {
                mm.put(kunas, idsss);

                Work_xiala xiala = xialaliebiao.get(kunas);
                xiala.setText(namesss);
                if (ischangeMacro) {
                    if (!str.equals(idsss)) {
                        requserValue.get(kunas, getpost());
                    }

                }
            }


        } else if (requestCode == 90 && resultCode == RESULT_OK) {//表单跳转返回
            String name = data.getStringExtra("name");

            SpareForm map1 = spareFormMap.get(name);

        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            SpareForm map1 = spareFormMap.get(name);

        } else if (requestCode == 100 && resultCode == RESULT_OK) {

            String name = data.getStringExtra("name");


        } else if (requestCode == 140 && resultCode == RESULT_OK) { //签名返回
            String  url = data.getStringExtra("savedFile");
            String imageurl = data.getStringExtra("imageurl");
            String name = data.getStringExtra("qianmingname");
            mm.put(name,imageurl);
            Autograph_layout map = qianminglibao.get(name);
            map.setUrl(url);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            SerializableList advancedLisjt = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");

            String str = data.getStringExtra("string");
           String	laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("contac")){//联系人字段
                Cascade cascade = contaccascadeMap.get(name);
                cascade.setTextView(str);
                cascade.setString(JsonUtil.objectToString(advancedLisjt.getMap()));
                contactermap.put(name, advancedLisjt.getMap());
                contactermaps.put(name, advancedLisjt.getMap());
            } else if (laiyuan.equals("company")){//客户字段
                Cascade cascade = companycascadeMap.get(name);
                cascade.setTextView(str);
                cascade.setString(JsonUtil.objectToString(advancedLisjt.getMap()));
                companymap.put(name, advancedLisjt.getMap());
                companymaps.put(name, advancedLisjt.getMap());
            }else {//自定义字段
                CascadeNew cascadeNew = cascadeMap.get(name);
                cascadeNew.setTextView(str);
                cascadeNew.setString(JsonUtil.objectToString(advancedLisjt.getMap()));



                // The previous cascade value may be stored as a JSON string or as an object list.
                // Both are reduced to their gid lists so the macro fires only when the selected
                // ids change.
                if (ischangeMacro) {
                    List<String> IDss = new ArrayList<>();
                    String strr = "";
                    if (mm.get(name) instanceof String) {
                        strr = valueOf(mm.get(name));
                    } else {
                        strr = JsonUtil.objectToString(mm.get(name));
                    }
                    // Backslashes are stripped first so that an escaped JSON string still parses
                    // as an array.
                    strr = strr.replace("\\", "");
                    System.out.println("保存的级联数据====" + strr);
                    if (strr == null ||strr.equals("")){

                    }else {
                        try {
                            JSONArray jsonArrayn = new JSONArray(strr);
                            System.out.println("成功了");
                            for (int j = 0; j < jsonArrayn.length(); j++) {
                                JSONObject c = new JSONObject(jsonArrayn.get(j).toString());
                                String id = c.get("gid").toString();
                                IDss.add(id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    List<String> IDss1 = new ArrayList<>();
                    for (CsacadeReturn rows : advancedLisjt.getMap()) {
                        IDss1.add(rows.gid);
                    }
                    boolean sameSelection = Utils.isListEqual(IDss1, IDss);
                    mm.put(name, advancedLisjt.getMap());
                    if (!sameSelection) {
                        requserValue.get(name, getpost());
                    }
                } else {
                    mm.put(name, advancedLisjt.getMap());
                }

            }
        } else if (requestCode == 160 && resultCode == RESULT_OK) {
            // The old id is kept so the ticketTemplateId macro runs only on a real change.
            String ket = id;
            id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (id.equals("0")) {
                worktemname.setText("");
                worktemname.setHint("请选择");
            } else {
                worktemname.setText(name);
            }
           progressBar.setVisibility(View.VISIBLE);
            company.clear();
            companyon.clear();
            contacter.clear();
            contacteron.clear();


            companyPost =  getTicketPost();
            getCustomTemp(companyPost);
            getworkfile(getTicketPost(), false);
            getworkhong(id);
            if (!ket.equals(id)) {
                requserValue.get("ticketTemplateId", getpost());
            }



        } else if (requestCode == 170 && resultCode == RESULT_OK) {
            customerId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            customtempname.setText(name);
            getCustomTemp(companyPost);


        } else if (requestCode == 180 && resultCode == RESULT_OK) {//普通表单返回
            List<Map<String, Object>> qaz = (List<Map<String, Object>>) data.getSerializableExtra("list");
            String formname = data.getStringExtra("name");
            NormalFormNew normalFormNew = normalFormNewHashMap.get(formname);
            normalFormNew.setlist(qaz);
            mm.put(formname, qaz);

        } else if(requestCode == 190 && resultCode == RESULT_OK) {
            //公共表单返回
            List<Map<String, Object>> qaz = (List<Map<String, Object>>) data.getSerializableExtra("list");
            String formname = data.getStringExtra("name");
            CommForm commForm = commFormmap.get(formname);
            commForm.setlist(qaz);
            mm.put(formname, qaz);
        } else if(requestCode == 200 && data != null) {
            // Batch attachment result. "filePaths" is stored as filename/fileurl pairs with the
            // storage host prefix removed, and other fields store a total plus the file list. An
            // empty list stores "".
            List<WorkFIle> workFiles = (List<WorkFIle>) data.getSerializableExtra("info");//批量上传附件
            String name = data.getStringExtra("name");
            if (workFiles.size() > 0) {
                if (name.equals("filePaths")) {
                    List<Map<String,String>> skk22  = new ArrayList<>();
                    for (int i = 0; i < workFiles.size(); i++) {
                        Map<String,String> rows = new HashMap<>();
                        rows.put("filename",workFiles.get(i).name);
                        rows.put("fileurl",workFiles.get(i).uri.replace("https://alioss.bangwo8.com/",""));
                        skk22.add(rows);
                    }
                    mm.put(name,skk22);
                } else {
                    Map<String, Object> fileb = new HashMap<>();
                    fileb.put("total", workFiles.size());
                    fileb.put("files", workFiles);
                    mm.put(name, fileb);
                }
            }else {
                mm.put(name, "");
            }
            EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(name);
            enclosureLayout.setformlayout(JsonUtil.objectToString(workFiles));
            enclosureLayout.refRecycle(workFiles);
        } else if (requestCode == 210 && resultCode == RESULT_OK) {//普通表单跳转编辑修改的
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            // Edits one row of a normal form at the position returned by the form editor. Position
            // falls back to 0 when the extra is absent.
            int i = data.getIntExtra("position", 0);
            String columName = data.getStringExtra("columnName");
            NormalFormNew ll = normalFormNewHashMap.get(columName);
            List<Map<String, Object>> listthree = ll.modify(map, i);
            mm.put(columName, listthree);


        } else if (requestCode == 220 && resultCode == RESULT_OK) {//普通表单,添加的
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            String columName = data.getStringExtra("columnName");
            NormalFormNew ll = normalFormNewHashMap.get(columName);
            List<Map<String, Object>> listthree = ll.add(map);
            mm.put(columName, listthree);


        } else if (requestCode == 300 && resultCode == RESULT_OK) { //获取模板快速编辑返回
            // Quick-edit template values. A "uId" resets the customer and clears the contact, as
            // the customer picker does. A "cId" is then applied after that, so a template carrying
            // both keys ends with its own contact set.
            Map<String, Object> templateValues = (Map<String, Object>) data.getSerializableExtra("columnName");
             if (templateValues.containsKey("uId")) {
                 String  customerId = Utils.valueOf1(templateValues.get("uId"));
                 String  customerName = Utils.valueOf1(templateValues.get("uIdname"));
                 corporatename.setText(customerName);
                 getComppromoren(customerId, "company");//获取客户负责人
                 getComStatementofassets();//获取客户资产
                 companyid = customerId;
                 for (Text_custom rows : wenbenmap.values()) {
                     rows.setCompanyID(companyid, mm, list, contatcsid);
                 }
                 setZichan();
                 companyname = customerName;
                 contactermap.clear();
                 contatcsname.setText("");
                 contatcsid = "";
                 h.sendEmptyMessage(12);
             }
             if (templateValues.containsKey("cId")) {
                 String  contactName = Utils.valueOf1(templateValues.get("cIdname"));
                 String   contactId = Utils.valueOf1(templateValues.get("cId"));
                 contactsname = contactName;
                 contatcsname.setText(contactsname);
                 getComppromoren(contactId, "ccUserId");//获取联系人负责人
                 getComStatementofassets();//获取联系人资产
                 contatcsid = contactId;
                 for (Text_custom rows : wenbenmap.values()) {
                     rows.setCompanyID(companyid, mm, list, contatcsid);
                 }
                 setZichan();
             }

             // Every returned key is copied into mm. Text, date, location and formula views with a
             // matching key are refreshed; each value is cast to String, so these keys must hold
             // strings.
             for (Map.Entry<String, Object> entry : templateValues.entrySet()) {
                 //文本
                 Text_custom wenben = wenbenmap.get(entry.getKey());
                 if (wenben != null) {
                     wenben.setText((String) entry.getValue());
                 }

                 DateSelected wenbren = dates1.get(entry.getKey());
                 if (wenbren != null) {
                     wenbren.setText((String) entry.getValue());
                 }

                 DateSelected wenbrena = dates.get(entry.getKey());
                 if (wenbrena != null) {
                     wenbrena.setText((String) entry.getValue());
                 }

                 LocationMap mapweizhi = locationMapMap.get(entry.getKey());
                 if (mapweizhi != null) {
                     mapweizhi.setText((String) entry.getValue());
                 }

                 Text_custom wenbena = Calculations.get(entry.getKey());
                 if (wenbena != null){
                     wenbena.setText((String) entry.getValue());
                 }



                 mm.put(entry.getKey(), entry.getValue());
             }

        }else if (requestCode == 1 && data != null) {
            //处理扫描结果（在界面上显示）
            HmsScan obj = (HmsScan) data.getParcelableExtra("SCAN_RESULT");

            if (obj != null) {
                String s = obj.originalValue;
                // Scan result. MainActivity.Tcctype picks the target section: 1 for ticket fields
                // (including the title and description), 2 for customer fields and 3 for contact
                // fields. The result goes to whichever view is registered under field_name.
                if (MainActivity.Tcctype == 1) {

                    if (MainActivity.field_name.equals("worktitle")) {
                        biaoti.setText(s);
                    } else if (MainActivity.field_name.equals("workmiaoshu")) {
                        miaoshu.setText(s);
                    } else {
                        Text_custom text_custom = wenbenmap.get(MainActivity.field_name);
                        if (text_custom != null) {
                            text_custom.setEditText(s);
                        }
                        Phone_Call phone_call = phone_callHashMap.get(MainActivity.field_name);
                        if (phone_call != null) {
                            phone_call.setEdit(s);
                        }
                        Expression expression = tipsmap.get(MainActivity.field_name);
                        if (expression != null){
                            expression.setEdit(s);
                        }
                    }
                } else if (MainActivity.Tcctype == 2) {
                    Text_custom text_custom = comwenbenmap.get(MainActivity.field_name);
                    if (text_custom != null) {
                        text_custom.setEditText(s);
                    }
                    GeograPost geograPost = geograPostMap.get(MainActivity.field_name);
                    if (geograPost != null) {
                        geograPost.setText(s);
                    }

                } else if (MainActivity.Tcctype == 3) {
                    Text_custom text_custom = conwenbenmap.get(MainActivity.field_name);
                    if (text_custom != null) {
                        text_custom.setEditText(s);
                    }
                    Phone_Call phone_call = phone_callHashMap.get(MainActivity.field_name);
                    if (phone_call != null) {
                        phone_call.setEdit(s);
                    }

                }
            }
        }

    } //防止多次创建

    /**
     * Passes the current company, contact, field map and list to every spare form.
     */
    private void setZichan() {//资产页面
        Iterator iter = spareFormMap.values().iterator();
        while (iter.hasNext()) {
            SpareForm spareForm = (SpareForm) iter.next();
            spareForm.setshuju(companyid, contatcsid,mm,list);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6) {
            // Only the first result is checked, as this request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.getInstance()
                        .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))//设置标题
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(100)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(activity, 0);//请求码
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.permissions));
            }
        } else if (requestCode == 100) {//多权限
            int permissionCount = 0;
            // The three checks read indexes 0 to 2, so this branch relies on all three permissions
            // having been requested together; the length check alone only guarantees index 0.
            if (grantResults.length >= 1) {
                //判断相机权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }
                //判断是否存储权限
                if (!(grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }
                //判断录音的权限
                if (!(grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }

                // The camera opens only when camera, storage and recording were all granted.
                if (permissionCount == 0) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    //视频的path
                    intent.putExtra("cameraVideoPath", "bangya/work/video");
                    //图片的path
                    intent.putExtra("cameraImagePath", "bangya/work/image");
                    startActivityForResult(intent, 100);
                } else {
                    /**提示开启权限*/
                    Toast.makeText(this, MyApplication.getContext().getString(R.string.notifyMsg), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 111) {//扫码
            // The scan starts without checking grantResults.
            ScanUtil.startScan(this, 1, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    private void sendFileHereToOss(File file, String name, final boolean isAttachment) {

        final String path = file.getPath();//创建oss
        oss = OssManager.getInstance(this).getOss();
        //上传的的bucket
        put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid + "/" + name, path);

        ObjectMetadata metadata = new ObjectMetadata();
        //设置文件类型
        metadata.setContentType("application/octet-stream");
        //文件描述
        metadata.setHeader("Content-Disposition", "attachment;filename=" + name);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is only reported for names containing ".mp4"; the value is a 0 to 100
                // percentage, e.g. 512 of 2048 bytes gives 25, sent as "baifen" with message 8.
                if (name.contains(".mp4")) {
                    int mm = (int) ((currentSize * 100) / totalSize);


                    Message mes = new Message();
                    mes.what = 8;
                    Bundle bu = new Bundle();
                    bu.putInt("baifen", mm);
                    mes.setData(bu);
                    h.sendMessage(mes);
                }
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                m_count = m_count + 1;
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                if (isAttachment) {
                    Workorder_Fileinfo inmodlue = new Workorder_Fileinfo();
                    inmodlue.name = name;
                    inmodlue.path = path;
                    names.add(inmodlue);

                    Map<String, String> listname = new HashMap<>();
                    listname.put("filename", name);
                    listname.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(listname);


                    // m_count starts at 1 and grows by one per finished upload, success or
                    // failure, so m_count - 1 is the number of files done; when it equals
                    // pathList.size() the whole batch is over and message 5 is sent.
                    if ((m_count - 1) == pathList.size()) {
                        h.sendEmptyMessage(5);
                    } else {
                        // Uploads run one after another: each success starts the next file by its
                        // index in pathList, so files go up in pathList order and only one request
                        // is in flight at a time.
                        updataImage(m_count - 1);
                        h.sendEmptyMessage(1);
                    }

                } else {
                    Workorder_Fileinfo inmodlue = new Workorder_Fileinfo();
                    inmodlue.name = name;
                    inmodlue.path = path;
                    names.add(inmodlue);

                    h.sendEmptyMessage(2);//获取消息

                    Map<String, String> listname = new HashMap<>();
                    listname.put("filename", name);
                    listname.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(listname);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                m_count = m_count + 1;
                // A failure also counts toward the batch, so the last file ending in failure sends
                // message 7 and no further upload is started.
                if ((m_count - 1) == pathList.size()) {
                    h.sendEmptyMessage(7);
                } else {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        if (!clientException.isCanceledException()) {
                            if (!isAttachment) {
                                h.sendEmptyMessage(7);
                            } else {
                                h.sendEmptyMessage(6);
                            }
                        }
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        if (!isAttachment) {
                            h.sendEmptyMessage(7);

                        } else {
                            // A server error on a batch item still moves on to the next file,
                            // while a client error on a batch item does not call updataImage.
                            updataImage(m_count - 1);
                            h.sendEmptyMessage(6);
                        }
                    }
                }
            }

        });
    }

    private void showLeftPopWindow(View view) {
        @SuppressLint("InflateParams") final RelativeLayout pop = (RelativeLayout) LayoutInflater.from
                (CreateWorkorder.this).inflate(R.layout.honggengduo, null);
        int widths = Dev.dp2px(CreateWorkorder.this, 170);
        final PopupWindow loginStatePopWindow = new PopupWindow(pop, widths,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        loginStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The dismiss listener restores full window opacity.
                WindowManager.LayoutParams all = getWindow().getAttributes();
                all.alpha = 1f;
                getWindow().setAttributes(all);
            }
        });
        // setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loginStatePopWindow.setElevation(10);
        }
        loginStatePopWindow.setOutsideTouchable(true);
        loginStatePopWindow.setFocusable(true);


        ListView listview = (ListView) pop.findViewById(R.id.listview);
        listview.setDividerHeight(1);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isRead) {
                    // checks is cleared before the request starts so repeated taps cannot create
                    // the work order more than once; taps made while isRead is false only close
                    // the popup.
                    if (checks) {
                        checks = false;
                        // macroRunIsNew decides between the two ways of running the chosen macro;
                        // both take the macor_id at the tapped position in workhong.
                        if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                            yongHuchufa(workhong.get(position).macor_id);
                        } else {
                            newworkorder(workhong.get(position).macor_id);
                        }
                    }
                }


                loginStatePopWindow.dismiss();
            }
        });


        HongGenduoAdapter hong = new HongGenduoAdapter(CreateWorkorder.this, workhong);
        listview.setAdapter(hong);

        loginStatePopWindow.showAtLocation
                (view, Gravity.BOTTOM | Gravity.RIGHT, Utils.dipToPixel
                        (MyApplication.getContext(), 13), Utils.dipToPixel
                        (MyApplication.getContext(), 53));
    }

    private void initTimePicker() {

        timeselector = new Timeselector(activity);
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                // laiyuan picks which set of date fields and maps the picked value goes to:
                // company, contact, or the work order fields in mm. The company and contact values
                // are written to both the map and its copy ending in "s", which is what getpost
                // sends.
                if (laiyuan.equals("company")) {
                    for (String key : companydates.keySet()) {
                        if (timetags.equals(key)) {
                            companydates.get(key).setText(getTime(date));
                            companymap.put(key, getTime(date));
                            companymaps.put(key, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String key : contacdates.keySet()) {
                        if (timetags.equals(key)) {
                            contacdates.get(key).setText(getTime(date));
                            contactermap.put(key, getTime(date));
                            contactermaps.put(key, getTime(date));
                        }
                    }
                } else {
                    for (String key : dates.keySet()) {
                        if (timetags.equals(key)) {
                            if (ischangeMacro) {
                                // When macros can change fields, a changed date triggers
                                // requserValue.get with the whole current payload; picking the
                                // same date again sends nothing.
                                String unuse = CreateWorkorder.valueOf(mm.get(key)); //得到之前的时间
                                // A field never set counts as "", so the first pick always differs
                                // and triggers the request.
                                if (unuse == null) {
                                    unuse = "";
                                }

                                if (!unuse.equals(getTime(date))) {
                                    requserValue.get(key, getpost());
                                }
                            }

                            // The text and mm are updated after the comparison so the old value is
                            // still there to compare against.
                            dates.get(key).setText(getTime(date));
                            mm.put(key, getTime(date));
                        }
                    }
                }
            }
        });
    }

    private void initTimePicker1() {
        // This picker uses getTime1 and the maps ending in 1, so it fills date-time fields while
        // timeselector fills date-only fields.
        timeselector1 = new Timeselector(activity, false);
        timeselector1.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                if (laiyuan.equals("company")) {
                    for (String key : companydates1.keySet()) {
                        if (timetags.equals(key)) {
                            companydates1.get(key).setText(getTime1(date));
                            companymap.put(key, getTime1(date));
                            companymaps.put(key, getTime1(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String key : contacdates1.keySet()) {
                        if (timetags.equals(key)) {
                            contacdates1.get(key).setText(getTime1(date));
                            contactermap.put(key, getTime1(date));
                            contactermaps.put(key, getTime1(date));
                        }
                    }
                } else {
                    for (String key : dates1.keySet()) {
                        if (timetags.equals(key)) {


                            if (ischangeMacro) {
                                String unuse = CreateWorkorder.valueOf(mm.get(key)); //得到之前的时间
                                if (unuse == null) {
                                    unuse = "";
                                }

                                System.out.println("时间字段：==" + unuse);

                                if (!unuse.equals(getTime1(date))) {


                                    requserValue.get(key, getpost());

                                }
                            }


                            dates1.get(key).setText(getTime1(date));
                            mm.put(key, getTime1(date));
                        }
                    }
                }
            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Date-only format, e.g. 2024-03-05; a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getTime1(Date date) {//可根据需要自行截取数据显示
        // Date and time format, e.g. 2024-03-05 14:07:09.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public void getworkhong(final String templateId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = "";
                // workflowId is added to the query only when a flow id is set; otherwise the
                // request is the same.
                if (flow_id != null) {
                    url = APIddress.GONGDAN + APIddress.WORKORDERHONG + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticket_template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid + "&workflowId=" + flow_id;
                } else {
                    url = APIddress.GONGDAN + APIddress.WORKORDERHONG + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticket_template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid;
                }


                String json = RequsetManagerApp.getInstance().get(url);//获取工单宏
                System.out.println("获取工单宏=" + url);
                // The macros are gathered in a list of this thread's own and handed to workhong
                // on the main thread (22); a failed (23) or non-zero reply leaves no macros.
                final List<WorkOrder_macor> hong = new ArrayList<>();
                // An empty reply or "100" sends 23; any parsed reply, including a non-zero code or
                // bad JSON, sends 22.
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {
                        JSONObject objects = new JSONObject(json);
                        if (Integer.parseInt(String.valueOf(objects.get("code"))) == 0) {
                            JSONArray array = new JSONArray(objects.get("data").toString());
                            for (int i = 0; i < array.length(); i++) {
                                WorkOrder_macor orders = JsonUtil.parser(array.get(i).toString(), WorkOrder_macor.class);
                                hong.add(orders);
                            }
                            h.obtainMessage(22, hong).sendToTarget();
                        } else {
                            h.obtainMessage(22, hong).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        h.obtainMessage(22, hong).sendToTarget();

                    }
                } else {
                    h.sendEmptyMessage(23);
                }

            }
        }).start();
    }

    /**
     * Builds {"customInfo":...,"ticketInfo":...}; it writes subject, description and template id
     * into mm each call, so mm keeps them afterward.
     */
    public String getpost() {
        mm.put("subject", biaoti.getText().toString());
        mm.put("descript", miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        JsonUtil.objectToString(lists);
        String json = JsonUtil.objectToString(mm);
        // The serialized map's closing '}' is cut off so copyGroup and copyList can be appended
        // and the object closed again by hand below; this assumes the serializer ends its output
        // with '}' and no trailing whitespace.
        String json1 = json.substring(0, (json.length() - 1));

        StringBuilder otherGroup = new StringBuilder("[");//抄送组
        StringBuilder otherUser = new StringBuilder("[");//抄送人
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    otherGroup.append("\"" + beens.get(i).id + "\"");
                    otherGroup.append(",");
                } else {
                    otherUser.append("\"" + beens.get(i).id + "\"");
                    otherUser.append(",");
                }
            }
        }
        // 末尾的逗号换成 ]
        if (otherGroup.toString().length() > 1) {
            otherGroup.setCharAt(otherGroup.length() - 1, ']');
        } else {
            otherGroup.append("]");
        }
        if (otherUser.toString().length() > 1) {
            otherUser.setCharAt(otherUser.length() - 1, ']');
        } else {
            otherUser.append("]");
        }

        // Example: json1 of {"subject":"a" with one group "g1" and no users yields
        // {"subject":"a","copyGroup":["g1"],"copyList":[]}.
        String post = json1 + ",\"copyGroup\":" + otherGroup + ",\"copyList\":" + otherUser + "}";

        Map<String, Object> userinfo = new HashMap<>();
        // The ids are written into the "s" maps on every call, even when empty or null.
        companymaps.put("companyId", companyid);
        contactermaps.put("contactId", contatcsid);
        // A missing customer id is sent as "".
        if (customerId == null) {
            customerId = "";
        }
        userinfo.put("customTemplateIdForclick", customerId);

        // When pattern is "1" only contacts are sent, and only with a contact id; otherwise
        // company is sent when a company id exists, with contacts added only when a contact id
        // also exists.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            if (contatcsid != null && !contatcsid.equals("")) {
                userinfo.put("contacts", contactermaps);
            }
        } else {
            if (companyid != null && !companyid.equals("")) {
                userinfo.put("company", companymaps);
                if (contatcsid != null && !contatcsid.equals("")) {
                    userinfo.put("contacts", contactermaps);
                }
            }
        }

        String customInfo = JsonUtil.objectToString(userinfo);
        return "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + post + "}";
    }

    /**
     * get data
     */
    public String getJson() {
        // Unlike getpost, copy lists go into mm as real lists and only when non-empty, and the
        // sign location is included; the lists stay in mm after the call.
        mm.put("signLocation", signLocation);
        mm.put("subject", biaoti.getText().toString());
        mm.put("descript", miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        List<String> gruop = new ArrayList<>();
        List<String> manch = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                // cont of "1" marks a copy group; any other value is treated as a copy user id.
                if (beens.get(i).cont.equals("1")) {
                    gruop.add(beens.get(i).id);
                } else {
                    manch.add(beens.get(i).id);
                }
            }
        }

        if (gruop.size() > 0) {
            mm.put("copyGroup", gruop);
        }

        if (manch.size() > 0) {
            mm.put("copyList", manch);
        }

        return JsonUtil.objectToString(mm);
    }
    /**
     * Builds the ticket JSON without sending it. The result has the shape
     * {"customInfo":{...},"ticketInfo":{...}}, with ticketInfo taken from mm. Because mm is a
     * field, every key written here stays there for later calls.
     */
    private String getTicketPost(){
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId",id);
        //抄送人
        List<String>copyGroup = new ArrayList<>();//抄送组的id
        List<String>copyList = new ArrayList<>();//抄送人的id
        // Each Bean whose cont is "1" is treated as a copy group; every other value goes to the
        // individual copy list. A Bean with a null cont throws here.
        if (beens!=null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    copyGroup.add(beens.get(i).id);
                } else {
                    copyList.add(beens.get(i).id);
                }
            }
        }
        // Empty lists are skipped, so a copy list left from an earlier call stays in mm and is
        // sent again.
        if (copyGroup.size()>0){
            mm.put("copyGroup",copyGroup);
        }
        if (copyList.size()>0){
            mm.put("copyList",copyList);
        }

        // ticketInfo is serialized before the customer maps are filled, so nothing done below
        // changes it.
        String post = JsonUtil.objectToString(mm);
        Map<String,Object> maps = new HashMap<>();
            companymaps.put("companyId", companyid);
            contactermaps.put("contactId", contatcsid);
            // A missing customer template id is sent as an empty string rather than null.
            if (customerId==null){
                customerId = "";
            }
            maps.put("customTemplateIdForclick", customerId);
            // In pattern "1" the company is never sent. Otherwise, contacts are included only when
            // a company id is also set.
            if (LoginMessage.getInstance().pattern.equals("1")){
                if (contatcsid!=null&&!contatcsid.equals("")){
                    maps.put("contacts",contactermaps );
                }
            }else {
                if (companyid!=null&&!companyid.equals("")) {
                    maps.put("company", companymaps);
                    if (contatcsid!=null&&!contatcsid.equals(""))
                        maps.put("contacts", contactermaps);
                }
            }

        String postcustom = JsonUtil.objectToString(maps);
        // The two objects are joined by string concatenation, so each part must already be valid
        // JSON as produced by JsonUtil.
        return "{\"customInfo\":"+postcustom+",\"ticketInfo\":"+post+"}";
    }

    /**
     * Scrolls to the ticket field registered under mapkey. The first map in the order checked
     * below that contains the key wins, so keys should not appear in more than one of these maps.
     */
    public void setScrollview(String mapkey) {
        Work_xiala work_xiala = xialaliebiao.get(mapkey);
        // getTop is relative to the field's own container, so the heights of the company and
        // service sections above it are added. For example, top 120, companyView 300 and
        // serviceview 200 scroll to 620. Both heights are 0 until layout has run.
        int height = companyView.getHeight();
        int height1 = serviceview.getHeight();

        // When no map holds mapkey, the method returns without scrolling.
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }
        Text_custom text_custom = wenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Checkbox checkbox = Checkboxmap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        DateSelected dateSelected = dates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        DateSelected dateSelected1 = dates1.get(mapkey);
        if (dateSelected1!=null){
            int top = dateSelected1.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Expression expression = tipsmap.get(mapkey);
        if (expression!=null){
            int top = expression.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Autograph_layout autograph_layout = qianminglibao.get(mapkey);
        if (autograph_layout!=null){
            int top = autograph_layout.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        PlayMent playMent = playMentMap.get(mapkey);
        if (playMent!=null){
            int top = playMent.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Code code = codes.get(mapkey);
        if (code!=null){
            int top = code.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }

        LocationMap locationMap = locationMapMap.get(mapkey);
        if (locationMap!=null){
            int top = locationMap.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        AdvancedCheckbox advancedCheckbox = advancedCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }

        CascadeNew cn = cascadeMap.get(mapkey);
        if (cn!=null){
            int top = cn.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(mapkey);
        if (enclosureLayout!=null){
            int top = enclosureLayout.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        SpareForm spareForm = spareFormMap.get(mapkey);
        if (spareForm!=null){
            int top = spareForm.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }

    }
    /**
     * Marks the field under mapkey through its setVis. The same first-match order applies as in
     * setScrollview, and an unknown key does nothing.
     */
    public void setBitian(String mapkey){
        Work_xiala work_xiala = xialaliebiao.get(mapkey);

        if (work_xiala!=null){
            work_xiala.setVis();

            return;
        }
        Text_custom text_custom = wenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = Checkboxmap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = dates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        DateSelected dateSelected1 = dates1.get(mapkey);
        if (dateSelected1!=null){
            dateSelected1.setVis();
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }
        Expression expression = tipsmap.get(mapkey);
        if (expression!=null){
            expression.setVis();
            return;
        }
        Autograph_layout autograph_layout = qianminglibao.get(mapkey);
        if (autograph_layout!=null){
            autograph_layout.setVis();
            return;
        }
        PlayMent playMent = playMentMap.get(mapkey);
        if (playMent!=null){
            playMent.setVis();
            return;
        }
        Code code = codes.get(mapkey);
        if (code!=null){
            code.setVis();
            return;
        }
        LocationMap locationMap = locationMapMap.get(mapkey);
        if (locationMap!=null){
            locationMap.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = advancedCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        CascadeNew cn = cascadeMap.get(mapkey);
        if (cn!=null){
            cn.setVis();
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(mapkey);
        if (enclosureLayout!=null){
            enclosureLayout.setVis();
            return;
        }
    }
    /**
     * Company fields sit at the top of the scroll content, so their own getTop is used with no
     * offset.
     */
    public void setComScrollview(String mapkey) {
        Work_xiala work_xiala = companyxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            System.out.println("高度=="+top);
            scrollview.smoothScrollTo(0,top);

            return;
        }
        Text_custom text_custom = comwenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        Checkbox checkbox = comCheckboxMap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        DateSelected dateSelected = companydates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        WuXingCustom wuXingCustom = comWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        Cascade cascade = companycascadeMap.get(mapkey);
        if (cascade!=null){
            int top = cascade.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }

    }
    /**
     * Company version of setBitian, searching only the company maps.
     */
    public void setComBitian(String mapkey){
        Work_xiala work_xiala = companyxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = comwenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = comCheckboxMap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = companydates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        WuXingCustom wuXingCustom = comWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        Cascade cascade = companycascadeMap.get(mapkey);
        if (cascade!=null){
            cascade.setVis();
            return;
        }


    }

    /**
     * Contact fields follow the company block, so corporatelayout's height is added. For example,
     * top 80 with a 400 high company block scrolls to 480.
     */
    public void setconScrollview(String mapkey) {
        Work_xiala work_xiala = contacxialaliebiao.get(mapkey);
        int height = corporatelayout.getHeight();
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            scrollview.smoothScrollTo(0,top+height);

            return;
        }
        Text_custom text_custom = conwenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Checkbox checkbox = conCheckboxMap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        DateSelected dateSelected = contacdates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        WuXingCustom wuXingCustom = conWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(mapkey);
        if (phone_call!=null){
            int top = phone_call.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Cascade cascade = contaccascadeMap.get(mapkey);
        if (cascade!=null){
            int top = cascade.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }

    }
    /**
     * Contact version of setBitian, searching only the contact maps, including the phone fields.
     */
    public void setconBitian(String mapkey){
        Work_xiala work_xiala = contacxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = conwenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = conCheckboxMap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = contacdates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        WuXingCustom wuXingCustom = conWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(mapkey);
        if (phone_call!=null){
            phone_call.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        Cascade cascade = contaccascadeMap.get(mapkey);
        if (cascade!=null){
            cascade.setVis();
            return;
        }
    }
    /**
     * Uses two lookups: zuMap maps a field key to its group header id, and touMap maps that id to
     * the header view. A key with no group, or a header that is not registered, is ignored.
     */
    public void setZhanKai(String mapkey){
        String tou = zuMap.get(mapkey);
        WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(tou);
        if (workOrderfenzhuTou!=null){
            workOrderfenzhuTou.setZhanKai();
        }
    }

    /**
     * Submits the ticket through the macro given by macro_id. A progress dialog is shown first,
     * and the outcome is reported asynchronously through m_handler.
     */
    private void yongHuchufa(String macro_id) {
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong), null, null, false);

        // currentLocation and signLocation are added only on this path; getTicketPost does not add
        // them.
        mm.put("currentLocation",CreateWorkorder.this.currentLocation);
        mm.put("signLocation",CreateWorkorder.this.signLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId",id);
        //抄送人
        List<String>copyGroup = new ArrayList<>();//抄送组的id
        List<String>copyList = new ArrayList<>();//抄送人的id
        if (beens!=null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    copyGroup.add(beens.get(i).id);
                } else {
                    copyList.add(beens.get(i).id);
                }
            }
        }
        // keep the previous copy lists so they can be restored after serializing
        copyListmap = mm.get("copyList");
        // These reads must happen before the puts below, or the saved values would be this call's
        // lists instead of the earlier ones.
        copyGroupmap = mm.get("copyGroup");
        // An empty list is never written, so when nothing is selected, any copyGroup or copyList
        // entry already in mm is sent unchanged.
        if (copyGroup.size()>0){
            mm.put("copyGroup",copyGroup);
        }
        if (copyList.size()>0){
            mm.put("copyList",copyList);
        }

        String post = JsonUtil.objectToString(mm);

        Map<String,Object> maps = new HashMap<>();
        // The id keys are written into the shared field maps on every call, so the latest
        // selection always overwrites the earlier one. A null id is stored as null.
        companymaps.put("companyId", companyid);

        contactermaps.put("contactId", contatcsid);
        // This normalizes the field itself, not just the payload, so customerId stays "" after the
        // first submission.
        if (customerId==null){
            customerId = "";
        }
        maps.put("customTemplateIdForclick", customerId);
        // In pattern "1" only the contact block is sent. In any other pattern, the contact block
        // is sent only together with a non-empty company, so a contact without a company is
        // dropped.
        if (LoginMessage.getInstance().pattern.equals("1")){
            if (contatcsid!=null&&!contatcsid.equals("")){
                maps.put("contacts",contactermaps );
            }
        }else {
            if (companyid!=null&&!companyid.equals("")) {
                maps.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals(""))
                    maps.put("contacts", contactermaps);
            }
        }
        zichanrequired.clear();
        // The required-asset keys are rebuilt from the current config list on every submission.
        // The returned list replaces the field, so clear only empties the old instance.
        zichanrequired = zichanrequired(list);


        String postcustom = JsonUtil.objectToString(maps);
        // mm was already serialized into post above, so restoring the earlier copy entries here
        // has no effect on this request. It only affects what later calls find in mm; if a key was
        // absent before, it is now present with a null value.
        mm.put("copyList",copyListmap);
        mm.put("copyGroup",copyGroupmap);

        String post1 = "{\"customInfo\":"+postcustom+",\"ticketInfo\":"+post+"}";
        // The body and URL are assembled on the calling thread, and the network post runs on a new
        // thread. Results reach the UI only through m_handler: 3 means an empty response, 17 means
        // success with the data string, 5 means the server message from a non-zero code, and 6
        // means the response could not be parsed as JSON.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();
                String urla = APIddress.GONGDAN+ APIddress.YONGHUCHUFA + "vendor_id="+ LoginMessage.getInstance().companyid
                        +"&support_id="+ LoginMessage.getInstance().uid+"&user_name="
                        + LoginMessage.getInstance().username +"&pass_phrase="+APIddress.PASSPHRASEMA + "&user_mode="+LoginMessage.getInstance().pattern+"&macro_id="
                        + macro_id +"&ticket_create_unique_id="+ticket_create_unique_id+"&workflow_id="+flow_id;

                String result = RequsetManagerApp.getInstance().post(urla, post1);
                System.out.println("请求返回="+result);
                System.out.println("请求返回post="+post1);
                // The checks flag is reset on the worker thread before the result is inspected, so
                // it is set back to true for success, server error and parse failure alike.
                checks = true;

                // An empty string from post is treated as a request failure, separately from a
                // JSON error.
                if (result.equals("")){
                    m_handler.sendEmptyMessage(3);

                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // Going through String.valueOf lets code be either a JSON number or a
                        // numeric string. A value that is not numeric throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));

                        if (code==0) {
                            Message message = m_handler.obtainMessage();
                            message.what = 17;
                            message.obj = jsonObject.getString("data");
                            m_handler.sendMessage(message);

                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data",jsonObject.getString("message"));
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(6);

                    }
                }
            }
        }).start();
    }

    private void processingData(String json){
        splitTicketNum=null;
        splitTicketType=null;
        blockTicketsubmit=null;
        String valueI=null;//模板ID
        String valueName=null;//模板名称
        try {
            JSONArray jsonArray=new JSONArray(json);
            for (int i=0;i<jsonArray.length();i++){
                Object ob=jsonArray.get(i);
                Map<String, Object> tempMap = new HashMap<>();
                Map<String, Object> m= (Map<String, Object>) JsonUtil.parser(ob.toString(),tempMap.getClass());
                String name=Utils.valueOf1(m.get("name"));

                if(Utils.valueOf1(m.get("columnId")).equals("-103")){
                    //判断是否拦截工单提交
                    String cs=Utils.valueOf1(m.get("value"));
                    // The first test is redundant: only a value of exactly "1" sets the block
                    // reason, and any other value leaves blockTicketsubmit null.
                    if (!cs.equals("5")&&cs.equals("1")){
                        blockTicketsubmit=Utils.valueOf1(m.get("formErrorReson"));
                    }
                }else if(name.equals("ccUserIdList[]")){
                    //工单抄送人
                    String ccUserIdList[]=Utils.valueOf1(m.get("value")).split(",");
                    String valueNames[]=Utils.valueOf1(m.get("valueName")).split(",");
                    List<Map<String, String>> ccUserIdLists=new ArrayList<>();
                    // An empty value still calls setChaosonren with an empty list, so stale copy
                    // recipients are cleared. Splitting "" would otherwise produce one empty id.
                    if (!Utils.valueOf1(m.get("value")).equals("")){
                        for(int j=0;j<ccUserIdList.length;j++){
                            Map<String, String> filepath=new HashMap<>();
                            // Each user id drops its first character, e.g. "u123" gives sId "123".
                            // valueNames is indexed in parallel, so fewer names than ids throws
                            // ArrayIndexOutOfBounds.
                            filepath.put("sId", ccUserIdList[j].substring(1));
                            filepath.put("realName", valueNames[j]);
                            filepath.put("sPassportName", valueNames[j]);
                            ccUserIdLists.add(filepath);
                        }
                        setChaosonren("copyList",ccUserIdLists);
                    }else {
                        setChaosonren("copyList",ccUserIdLists);
                    }
                }else if(name.equals("ccGroupIdList[]")){
                    //工单群组抄送人
                    String ccUserIdList[]=Utils.valueOf1(m.get("value")).split(",");
                    String valueNames[]=Utils.valueOf1(m.get("valueName")).split(",");
                    List<Map<String, String>> ccUserIdLists=new ArrayList<>();
                    if (!Utils.valueOf1(m.get("value")).equals("")){
                        for(int j=0;j<ccUserIdList.length;j++){
                            Map<String, String> filepath=new HashMap<>();
                            // Group ids drop their last character instead, e.g. "45g" gives sgId
                            // "45"; an empty element would make the substring end -1 and throw.
                            filepath.put("sgId", ccUserIdList[j].substring(0,ccUserIdList[j].length()-1));
                            filepath.put("sgName", valueNames[j]);
                            ccUserIdLists.add(filepath);
                        }
                        setChaosonren("copyGroup",ccUserIdLists);
                    }else {
                        setChaosonren("copyGroup",ccUserIdLists);
                    }

                }else if (name.equals("servicerUserId")){
                    //客服
                    String value=Utils.valueOf1(m.get("value"));
                    setTicketInfoandService(Utils.valueOf1(m.get("valueName")),name,value);
                }else if (name.equals("ticketTemplateId")){
                    valueI=Utils.valueOf1(m.get("value"));//模板ID
                    valueName=Utils.valueOf1(m.get("valueName"));//模板名称
                }else if (name.equals("subject")||name.equals("ticketReply")||name.equals("descript")){
                    setTicketInfo(name,Utils.valueOf1(m.get("value")));
                }else {
                    if (m.containsKey("columnType")){
                        String  columnType=Utils.valueOf1(m.get("columnType"));
                        if (columnType.equals("签名")){
                            String value=Utils.valueOf1(m.get("value"));
                            // A signature value of "0" means unsigned and is stored as ""; any
                            // other signature value is skipped and not put into mm.
                            if (value.equals("0")){
                                setTicketInfo(name,"");
                            }
                        }else if(columnType.equals("支付")){
                            setZhifu(name,Utils.valueOf1(m.get("value")));
                        }else if(columnType.equals("下拉列表")){
                            String value=Utils.valueOf1(m.get("value"));
                            // A dropdown value "0" means no selection and is stored as "".
                            if (value.equals("0")){
                                value="";
                            }
                            setTicketInfo(name,value);
                        }else if(columnType.equals("地理位置")){
                            String value=Utils.valueOf1(m.get("value"));
                            // The placeholder is replaced with currentLocation as it is at parse
                            // time; if location has not arrived yet, "" is stored.
                            if (value.equals("{{ticket.currentLocation}}")){
                                //获取当前定位地址并存入mm
                                setLocation(name);
                            }else {
                                setTicketInfo(name,value);
                            }
                        }else {
                            setTicketInfo(name,m.get("value"));
                        }
                    }else {
                        setTicketInfo(name,m.get("value"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Message 20 carries the template id and name so the handler can load that template.
        // Without a ticketTemplateId entry, 16 is sent instead. A JSON error still reaches this
        // point, with whatever fields were parsed before it.
        if (valueI!=null){
            Message message=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value",valueI);
            bundle.putString("name",valueName);
            message.what=20;
            message.setData(bundle);
            m_handler.sendMessage(message);
        }else {
            m_handler.sendEmptyMessage(16);
        }
    }

    public void setLocation(String name){
        mm.put(name,currentLocation);
    }

    public void setTicketInfo(String name,Object value){
        mm.put(name,value);
        if (name.equals("subject")){
            biaoti.setText(value.toString());
        }else if (name.equals("descript")){
            miaoshu.setText(value.toString());
        }
    }
    public void setTicketInfoandService(String value,String name,Object oj){
        mm.put(name,oj);
        // "/" is the value for no agent and shows as a blank name; mm still receives the raw id.
        if (value.equals("/")){
            kefuname.setText("");
        }else {
            kefuname.setText(value);
        }
    }

    public void setChaosonren(String name,Object value){
        mm.put(name,value);
        // getbenn rebuilds beens from mm, so the display text reflects every copy list stored so
        // far, separated by " 、".
        getbenn(mm);
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<beens.size();i++){
            if(i<beens.size()-1){
                sb.append(beens.get(i).name);
                sb.append(" 、");
            }else {
                sb.append(beens.get(i).name);
            }
        }
        chaosong.setText(sb.toString());
    }
    public void setZhifu(String name,String value){
        WorkPlay w=null;
        if (mm.get(name)==null||mm.get(name).equals("")){
            w=new WorkPlay();
        }else {
            w= (WorkPlay) mm.get(name);
        }
         // A fresh WorkPlay always replaces any earlier one, so the lookup above has no effect.
         // "state,money" input such as "1,20.00" gives state "1" and money "20.00"; with no comma
         // only money is set.
         w=new WorkPlay();
        if (value.contains(",")){
            String con[]=value.split(",");
            w.money=con[1];
            w.state=con[0];
        }else {
            w.money=value;
        }
        mm.put(name,w);
    }
    public void getTemp(String name, String temp_id) {
        worktemname.setText(name);
        mm.put("ticketTemplateId",temp_id);
        mm.put("ticketTemplateName",name);
        // Loading a template reloads its fields and macros; both calls are given the new temp_id.
        getworkfile("", true, temp_id);
        getworkhong(temp_id);
    }

    /**
     * 新建工单
     */
    private void newworkorder1(final String macro) {
        // Any missing required fields stop submission. The first one is expanded and scrolled into
        // view and the rest are only marked. Asset-form required names are appended to the list,
        // so they are marked the same way. Message 19 tells the handler that the submission ended
        // without a post.
        List<String> requid = required1(list, mm);//红框

        requid.addAll(zichanrequired);
        if (requid.size() > 0) {
            for (int i = 0; i < requid.size(); i++) {
                if (i == 0) {
                    setZhanKai(requid.get(i));
                    setScrollview(requid.get(i));
                } else {
                    setBitian(requid.get(i));
                }
            }
            m_handler.sendEmptyMessage(19);
            return;
        }


        // Contact/company mode 3 skips this check, 1 means a contact must still be chosen, and any
        // other value validates company fields first and then contact fields, stopping at the
        // first group with gaps.
        switch (getCompCon()) {//判断联系人公司
            case 3://不用
                break;
            case 1:
                Utils.showShortToast(MyApplication.getContext(), "请选择联系人");
                m_handler.sendEmptyMessage(19);
                return;
            default:
                List<String> comreq = comrequired();
                if (comreq.size() > 0) {
                    for (int i = 0; i < comreq.size(); i++) {
                        if (i == 0) {
                            setComScrollview(comreq.get(i));
                        } else {
                            setComBitian(comreq.get(i));
                        }
                    }
                    m_handler.sendEmptyMessage(19);
                    return;
                }
                List<String> conreq = conrequired();
                if (conreq.size() > 0) {
                    for (int i = 0; i < conreq.size(); i++) {
                        if (i == 0) {
                            setconScrollview(conreq.get(i));
                        } else {
                            setconBitian(conreq.get(i));
                        }
                    }
                    m_handler.sendEmptyMessage(19);
                    return;
                }
                break;
        }
        String s=spareFormRequired();
        if (!s.equals("")){
            // spareFormRequired returns "label分割/formKey"; the key, after the separator, scrolls
            // to that form. A result without the separator would throw on str[1].
            String str[]=s.split("分割/");
            setZichanVis(str[1]);
            Utils.showLongToast(MyApplication.getContext(),"请填写:"+str[0]);
            m_handler.sendEmptyMessage(19);
            return;
        }

        if (!Verifying()) {//正则表达式验证
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("data", MyApplication.getContext().getString(R.string.biaodashiwuxiao));
            message.what = 5;
            message.setData(bundle);
            m_handler.sendMessage(message);
            return;
        }

        mm.put("signLocation",signLocation);
        mm.put("currentLocation",currentLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        // The template id from the id field overwrites any ticketTemplateId that getTemp stored
        // earlier in mm.
        mm.put("ticketTemplateId", id);
        List<String> sffer = new ArrayList<>();
        List<String> sgroup = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    sffer.add(beens.get(i).id);
                } else {
                    sgroup.add(beens.get(i).id);
                }
            }
        }
        // sffer collects beans whose cont is "1" and is stored under "copyGroup", while the others
        // go to "copyList"; the pairing is the reverse of the names setChaosonren uses, so keep
        // both methods in step when changing either. An empty list leaves the earlier value of
        // that key in mm untouched.
        if (sffer.size() > 0) {
            mm.put("copyGroup", sffer);
        }
        if (sgroup.size() > 0) {
            mm.put("copyList", sgroup);
        }

            String yong = JsonUtil.objectToString(mm);
        Map<String, Object> map = new HashMap<>();
        companymaps.put("companyId",companyid);
        contactermaps.put("contactId",contatcsid);
        if (customerId==null)
            customerId="";

        map.put("customTemplateIdForclick",customerId);
        // pattern "1" sends contacts only. Any other mode sends company, and contacts too when
        // both ids are set; with no company id nothing is sent, whatever the contact.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            //代表启用联系人
            if (contatcsid!=null&&!contatcsid.equals("")) {
                //- (公司与联系人必传一个)
                map.put("contacts", contactermaps);
            }
        } else {
            //代表启用公司
            if (companyid!=null&&!companyid.equals("")) {
                //公司与联系人必传一个)
                map.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals("")) {
                    map.put("contacts", contactermaps);
                }
            }

        }

        if (yitijiao){
            // Same late guard as newworkorder; this variant has no preferences-based duplicate
            // check, so yitijiao alone prevents a second post.
            return;
        }
        String init=JsonUtil.objectToString(map);
        // The body is assembled by string concatenation, so init and yong must each already be
        // valid JSON objects; objectToString output is inserted unescaped.
        final String data = "{\"customInfo\":" + init + ",\"ticketInfo\":" + yong + "}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urls = APIddress.GONGDAN + APIddress.NEWWORKORDERSUBMIT
                        + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                        "support_id=" + LoginMessage.getInstance().uid + "&" +
                        "user_name=" + LoginMessage.getInstance().username + "&" +
                        "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                        "user_mode=" + LoginMessage.getInstance().pattern+"&"+
                                "macro_id="+macro+"&"+
                                "ticket_create_unique_id="+ticket_create_unique_id+"&"+
                                "workflow_id="+flow_id;

                String response = RequsetManagerApp.getInstance().post(urls, data);
                if (response.equals("")) {
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject result = new JSONObject(response);
                        int code = Integer.parseInt(String.valueOf(result.get("code")));
                        if (code == 0) {
                            yitijiao =true;
                            checks=false;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", result.getString("data"));
                            JSONObject opt=new JSONObject(result.getString("optionData"));
                            // ticketId must be numeric. A missing optionData throws JSONException
                            // and is reported as message 6, even though the server created the
                            // ticket and yitijiao is already true.
                            TicketId=Integer.parseInt(opt.getString("ticketId"));
                            message.what = 4;

                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", result.getString("message"));
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(6);
                    }
                }
            }
        }).start();



    }



    private void newworkorder(final String macro) {
        List<String> requid = required(list, mm);
        if (requid.size() > 0) {
            for (int i = 0; i < requid.size(); i++) {
                if (i == 0) {
                    setZhanKai(requid.get(i));
                    setScrollview(requid.get(i));
                } else {
                    setBitian(requid.get(i));
                }
            }
            // Each early return re-enables checks so the user can tap submit again after fixing
            // the form.
            checks=true;
            return;
        }

        switch (getCompCon()) {//判断联系人公司
            case 3://不用
                break;
            case 1:
                Utils.showShortToast(MyApplication.getContext(), "请选择联系人");
                checks=true;
                return;
            default:
                List<String> comreq = comrequired();
                if (comreq.size() > 0) {
                    for (int i = 0; i < comreq.size(); i++) {
                        if (i == 0) {
                            setComScrollview(comreq.get(i));
                        } else {
                            setComBitian(comreq.get(i));
                        }
                    }
                    checks=true;
                    return;
                }
                List<String> conreq = conrequired();
                if (conreq.size() > 0) {
                    for (int i = 0; i < conreq.size(); i++) {
                        if (i == 0) {
                            setconScrollview(conreq.get(i));
                        } else {
                            setconBitian(conreq.get(i));
                        }
                    }
                    checks=true;
                    return;
                }
                break;
        }

        String s=spareFormRequired();
        if (!s.equals("")){
            String str[]=s.split("分割/");
            setZichanVis(str[1]);
            Utils.showLongToast(MyApplication.getContext(),"请填写:"+str[0]);
            checks=true;
            return;
        }


        // The progress dialog is shown before regex verification, so the failure message 5 is
        // expected to dismiss it.
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong),null,null,false);

        if (!Verifying()) {//正则表达式验证
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("data", MyApplication.getContext().getString(R.string.biaodashiwuxiao));
            message.what = 5;
            message.setData(bundle);
            m_handler.sendMessage(message);
            checks=true;
            return;
        }
        
        mm.put("currentLocation",currentLocation);
        mm.put("signLocation",signLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        List<String> sffer = new ArrayList<>();
        List<String> sgroup = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    sffer.add(beens.get(i).id);
                } else {
                    sgroup.add(beens.get(i).id);
                }
            }
        }
        if (sffer.size() > 0) {
            mm.put("copyGroup", sffer);
        }
        if (sgroup.size() > 0) {
            mm.put("copyList", sgroup);
        }

        String yong = JsonUtil.objectToString(mm);
        Map<String, Object> map = new HashMap<>();
        companymaps.put("companyId",companyid);
        contactermaps.put("contactId",contatcsid);
        if (customerId==null)
            customerId="";
        map.put("customTemplateIdForclick",customerId);
        if (LoginMessage.getInstance().pattern.equals("1")) {
            //代表启用联系人
            if (contatcsid!=null&&!contatcsid.equals("")) {
                //- (公司与联系人必传一个)
                map.put("contacts", contactermaps);
            }
        } else {
            //代表启用公司
            if (companyid!=null&&!companyid.equals("")) {
                //公司与联系人必传一个)
                map.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals("")) {
                    map.put("contacts", contactermaps);
                }
            }

        }
        // This check runs after mm and the custom-info maps have been rebuilt, so a repeat call
        // still rewrites those fields even though nothing is sent.
        if (yitijiao){
            return;
        }
        String init=JsonUtil.objectToString(map);
        final String data = "{\"customInfo\":" + init + ",\"ticketInfo\":" + yong + "}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urls = APIddress.GONGDAN + APIddress.NEWWORKORDERSUBMIT
                        + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                        "support_id=" + LoginMessage.getInstance().uid + "&" +
                        "user_name=" + LoginMessage.getInstance().username + "&" +
                        "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                        "user_mode=" + LoginMessage.getInstance().pattern+"&"+
                        "macro_id="+macro+"&"+
                        "ticket_create_unique_id="+ticket_create_unique_id+"&"+
                        "workflow_id="+flow_id;

                // Duplicate-submit guard keyed by ticket_create_unique_id in the "cascade"
                // preferences: a true flag means a request with this id is already in flight or
                // has succeeded, so a second tap reports message 24 and sends nothing. commit() is
                // synchronous, so the flag is on disk before the post starts.
                SharedPreferences sp=MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
                if (sp.getBoolean(ticket_create_unique_id,false)){
                    m_handler.sendEmptyMessage(24);//点击太快
                    checks=true;
                    return;
                }
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(ticket_create_unique_id,true);
                editor.commit();

                String response = RequsetManagerApp.getInstance().post(urls, data);
                System.out.println("工单数据=="+data);
                System.out.println("新建工单返回数据="+response);
                // checks is reset as soon as the post returns, before the outcome is known; only
                // the success branch sets it back to false.
                checks=true;
                if (response.equals("")) {
                    // An empty response clears the flag so the same unique id can be submitted
                    // again; only a code 0 reply leaves it set for good.
                    SharedPreferences.Editor editor1=sp.edit();
                    editor1.remove(ticket_create_unique_id);
                    editor1.commit();
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject result = new JSONObject(response);
                        int code = Integer.parseInt(String.valueOf(result.get("code")));
                        if (code == 0) {
                            // Once yitijiao is true, both submit paths return before building the
                            // request, so a created ticket is never posted twice from this screen;
                            // checks=false keeps the caller from re-entering.
                            yitijiao =true;
                            checks=false;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", result.getString("data"));
                            JSONObject opt=new JSONObject(result.getString("optionData"));
                            TicketId=Integer.parseInt(opt.getString("ticketId"));
                            message.what = 4;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        } else {
                            // A server-side rejection also clears the flag, so the user can
                            // correct the form and resubmit under the same unique id.
                            SharedPreferences.Editor editor1=sp.edit();
                            editor1.remove(ticket_create_unique_id);
                            editor1.commit();
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", result.getString("message"));
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable response is treated like a failure: the flag is cleared
                        // and message 6 is sent.
                        SharedPreferences.Editor editor1=sp.edit();
                        editor1.remove(ticket_create_unique_id);
                        editor1.commit();
                        m_handler.sendEmptyMessage(6);
                    }
                }
            }
        }).start();
    }
    /**
     * Returns the first non-empty required() result in HashMap iteration order, so which
     * incomplete asset form is reported is not fixed. It returns "" when all forms are complete or
     * the map is empty.
     */
    public String spareFormRequired(){
        Collection<SpareForm> s=spareFormMap.values();
        for (SpareForm spareForm:s){
            String name=spareForm.required();
            if (!name.equals("")){
                return name;
            }
        }
        return "";
    }
    /**
     * The scroll target is the form's top plus the heights of the company and agent views,
     * assuming both sit above the forms, e.g. 300+200+150 = 650 px. An unknown formName does
     * nothing.
     */
    public void setZichanVis(String formName){
        SpareForm spareForm=spareFormMap.get(formName);
        int comh=companyView.getHeight();
        int sh=serviceview.getHeight();
        if (spareForm!=null){
            int foty=spareForm.getTop();
            int x=0;
            int location=(x+foty+comh+sh);
            scrollview.smoothScrollTo(0,location);
        }
    }

    /**
     * Returns false as soon as any field's last check failed, and true for an empty map; a null
     * value in the map throws on unboxing.
     */
    public boolean Verifying() {
        for (String s : verifying_regular.keySet()) {
            if (!verifying_regular.get(s))//!false=true
                return false;
        }
        return true;
    }

    /**
     * Same checks as required(), except asset-table columns are skipped, so it can run before any
     * SpareForm is built. Returns column names in field order; a column can appear twice.
     */
    public List<String> required1(List<Map<String, String>> requiredand, Map<String, Object> required) {

        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(required.get(requiredssand.get("columnName")));
                    double money = 0;
                    // A payment value that serialises to nothing, JSON null or an empty JSON
                    // string counts as unpaid before any parsing is tried.
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            // An amount that cannot be parsed adds the column here, and again
                            // below because money stays 0, so the name can appear twice.
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredssand.get("columnName"));
                        }
                        // Zero or negative amounts count as unpaid, e.g. "0.00" gives 0.0 and is
                        // reported.
                        if (money <= 0)
                            reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    // For checkboxes "0" and "[]" both mean nothing is ticked.
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    // For dropdowns "0" is the unselected value, next to empty and "[]".
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {


                } else if (columntype.equals("级联")) {
                    try {
                        //得到cascadelist
                        List cascadelist = JsonUtil.parser(JsonUtil.objectToString(required.get(requiredssand.get("columnName"))), new ArrayList<Map<String, String>>().getClass());
                        if (cascadelist != null && cascadelist.size() != 0) {
                            // The last element is the deepest level picked; a "default" gid there
                            // means no real choice was made, so the field counts as unfilled.
                            if (!(((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid").equals("default"))) {
                                String pid = ((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid");
                                //获取本地循环集合
                                Map<String, CasedeBean> getmap = JsonUtil.parsermap(MyApplication.getContext()
                                        .getSharedPreferences("cascade", MODE_PRIVATE)
                                        .getString(requiredssand.get("columnName"), ""), new LinkedHashMap<String, CasedeBean>().getClass());
                                //去掉第一位后用于比对
                                String sr = pid.substring(1);
                                // If nothing is cached for this column, the string is empty and
                                // the parsed map may be null; the resulting exception is caught
                                // below and the field is then reported missing.
                                for (CasedeBean mapa : getmap.values()) {
                                    if (mapa.pid.equals(sr)) {
                                        reauirednot.add(requiredssand.get("columnName"));
                                        break;
                                    }
                                }
                            } else {
                                reauirednot.add(requiredssand.get("columnName"));
                            }
                        } else
                            reauirednot.add(requiredssand.get("columnName"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add((requiredssand.get("columnName")));
                    }
                } else if (columntype.equals("评星")) {

                } else if (columntype.equals("资产表")) {
                } else if (columntype.equals("附件")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));

                    // For attachments the string "1" also counts as missing, alongside empty and
                    // "[]".
                    if (request == null || request.equals("") || request.equals("[]") ||request.equals("1")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else {
                    // Every other type is filled when its string form is not empty and not an
                    // empty JSON array.
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }

    /*判断必填项的值以及是否为空*/
    public List<String> required(List<Map<String, String>> requiredand, Map<String, Object> required) {

        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(required.get(requiredssand.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredssand.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {


                } else if (columntype.equals("级联")) {
                    try {
                        //得到cascadelist
                        List cascadelist = JsonUtil.parser(JsonUtil.objectToString(required.get(requiredssand.get("columnName"))), new ArrayList<Map<String, String>>().getClass());
                        if (cascadelist != null && cascadelist.size() != 0) {
                            // Same rule as in required1: a "default" gid in the last level means
                            // no real selection was made.
                            if (!(((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid").equals("default"))) {
                                String pid = ((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid");
                                //获取本地循环集合
                                Map<String, CasedeBean> getmap = JsonUtil.parsermap(MyApplication.getContext()
                                        .getSharedPreferences("cascade", MODE_PRIVATE)
                                        .getString(requiredssand.get("columnName"), ""), new LinkedHashMap<String, CasedeBean>().getClass());
                                //去掉第一位后用于比对
                                String sr = pid.substring(1);
                                for (CasedeBean mapa : getmap.values()) {
                                    if (mapa.pid.equals(sr)) {
                                        reauirednot.add(requiredssand.get("columnName"));
                                        break;
                                    }
                                }
                            } else {
                                reauirednot.add(requiredssand.get("columnName"));
                            }
                        } else
                            reauirednot.add(requiredssand.get("columnName"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add((requiredssand.get("columnName")));
                    }
                } else if (columntype.equals("评星")) {

                } else if (columntype.equals("资产表")) {
                    // Unlike required1, asset tables are checked here; a column with no SpareForm
                    // registered in spareFormMap throws NullPointerException, which nothing in
                    // this method catches.
                    SpareForm spareForm = spareFormMap.get(requiredssand.get("columnName"));
                    int a = spareForm.getInfoList();
                    // A count of zero rows from the SpareForm means the asset table is empty and
                    // the field is reported missing.
                    if (a == 0) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else if (columntype.equals("附件")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") ||request.equals("1")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }
    /**
     * Checks only the asset-table columns, using the row count of each registered SpareForm; every
     * required, visible asset column must have a SpareForm in spareFormMap.
     */
    public List<String> zichanrequired(List<Map<String, String>> requiredand) {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("资产表")) {
                    SpareForm spareForm = spareFormMap.get(requiredssand.get("columnName"));
                    int a = spareForm.getInfoList();
                    if (a == 0) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }

    /**
     * Checks the required company fields in companylist against companymap. Unlike the work-order
     * check, verification-code and cascade fields are checked here.
     */
    public List<String> comrequired() {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < companylist.size(); i++) {
            Map<String, String> requiredmap = companylist.get(i);
            /*判断他是否必填,判断他是否隐藏*/
            if (requiredmap.containsKey("required") && requiredmap.get("required").equals("1")) {
                if (requiredmap.containsKey("isHide")) {
                    if (requiredmap.get("isHide").equals("0")) {
                        continue;
                    }
                }


                String columntype = requiredmap.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(companymap.get(requiredmap.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    // A verification-code value containing "{" is taken to be an unfilled
                    // structured placeholder, not a typed code.
                    if (request == null || request.equals("") || request.contains("{")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("级联")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    try {
                        // The cascade value must parse as a JSON array with at least one entry;
                        // text that does not parse is reported missing.
                        JSONArray ja = new JSONArray(request);
                        if (ja.length() == 0) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                }
            }
        }

        return reauirednot;
    }

    /**
     * Contact-field counterpart of comrequired(), checked against contactermap.
     */
    public List<String> conrequired() {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < contacterlist.size(); i++) {
            Map<String, String> requiredmap = contacterlist.get(i);
            if (requiredmap.containsKey("required") && requiredmap.get("required").equals("1")) {

                if (requiredmap.containsKey("isHide")) {
                    if (requiredmap.get("isHide").equals("0")) {
                        continue;
                    }
                }


                String columntype = requiredmap.get("columnType");

                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(contactermap.get(requiredmap.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    // Unlike the company check, an empty string does not mark a contact checkbox
                    // as missing here.
                    if (request == null || request.equals("0") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.contains("{")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("级联")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    try {
                        // For contacts any parsable JSON array passes, including an empty one;
                        // only text that does not parse is reported.
                        JSONArray ja = new JSONArray(request);

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else {

                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }

                }
            }
        }

        return reauirednot;
    }
    /*验证公司及联系人是否已选择*/

    public int getCompCon() {
        // In pattern "1" only the contact is needed and the company id is never looked at.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            if (contatcsid != null && !contatcsid.equals("") && !contatcsid.equals("0")) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (companyid == null || companyid.equals("") || companyid.equals("0")) {
                return 3;
            }
            if (contatcsid != null && !contatcsid.equals("") && !contatcsid.equals("0")) {
                return 2;
            } else {
                //滑动到公司布局下方
                goScr(100, corporatelayout.getHeight());
                return 1;
            }

        }
    }

    /*纵向滑动到两数之和的位置*/

    public void goScr(int ymish, int xmish) {
        final int goymish = ymish;
        final int goxmish = xmish;
        scrollview.smoothScrollTo(0, goymish + goxmish);
    }

    /**
     * Shows a modal progress dialog that cannot be dismissed by tapping outside or pressing back.
     * It uploads file if one is given, and when is is true it starts the queued uploads from
     * pathList at index 0.
     */
    private void tintDialog(String tinttext, File file, String name,boolean is) {
        final View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        // show() must run before getWindow().getAttributes(), so that the window exists when its
        // width is set.
        dialog = new AlertDialog.Builder(this).setView(view).show();
        Window windown = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = windown.getAttributes();  //获取对话框当前的参数值
        // The width is 57% of the screen width, e.g. 1080 px gives (int) 615.6 = 615 px.
        p.width = (int) (d.getWidth() * 0.57);    //宽度为屏幕的57%
        windown.setAttributes(p);     //设置生效
        dialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = view.findViewById(R.id.text2);
        digimage = view.findViewById(R.id.imageto);
        digpro = view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(tinttext);
        if (file != null) {
            sendFileHereToOss(file, name,false);
        }
        if (is){
            // Only the first path is sent from here; a list of length zero sends nothing.
            if (pathList.size()>0){
                updataImage(0);
            }
        }
    }
    /**
     * Uploads the file at position in pathList, using the last path segment as its name; position
     * must be within the list.
     */
    private void updataImage(int position){
        String path=pathList.get(position);
        File file=new File(path);
        // Splits on "/", so "/a/b/c.jpg" gives the name "c.jpg"; a path with no slash keeps the
        // whole string.
        String[] pathSize=path.split("\\/");
        sendFileHereToOss(file,pathSize[pathSize.length-1],true);
    }


    /**
     * Message 1 is sent 2 s after a failure, 1 s after chenggong and message 2 1.5 s after
     * chenggong2, so each text stays on screen that long before the handler acts.
     */
    private void shibai(String text) {
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void chenggong2(String text) {
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(2, 1500);
    }

    /**
     * The camera opens only when storage, audio and camera permissions are all granted. Otherwise
     * all three are requested with code 100, the same number as the camera request code. Below API
     * 23 the permissions come from the install, so the camera opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(CreateWorkorder.this, CameraActivity.class);
                intent.putExtra("cameraVideoPath", "bangya/work/video");
                intent.putExtra("cameraImagePath", "bangya/work/image");
                startActivityForResult(intent, 100);

            } else {

                ActivityCompat.requestPermissions(CreateWorkorder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 100);
            }
        } else {
            Intent intent = new Intent(CreateWorkorder.this, CameraActivity.class);
            intent.putExtra("cameraVideoPath", "bangya/work/video");
            intent.putExtra("cameraImagePath", "bangya/work/image");
            startActivityForResult(intent, 100);
        }
    }

    private void chenggong(String text) {

        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(1, 1000);


    }

    /**
     * Fires when a contact is picked. Work runs only when the id differs from the current
     * contatcsid, so picking the same contact again does not refetch cc users or assets, and does
     * not re-post the advanced-search notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NnwWorkcontacts nnwWorkarticle) {
        String id = nnwWorkarticle.id;
        String contactsname1 = nnwWorkarticle.realName;
        if (contatcsid == null || !contatcsid.equals(id)) {
            contatcsid = id;
            contactsname = contactsname1;
            contatcsname.setText(contactsname);
            getComppromoren(contatcsid, "ccUserId");
            getComStatementofassets();
            // Posts a type 13 notice back onto the bus. This handler class receives it too, and a
            // query runs only while ischangeMacro is true.
            Noticenworkorder noticenworkorder1 = new Noticenworkorder();
            noticenworkorder1.setType(13);
            noticenworkorder1.setAdvancedname("custUserId");
            EventBus.getDefault().post(noticenworkorder1);
        }
    }

    /**
     * Dispatches form events by the type number. Only the types listed here are handled and any
     * other type is ignored. Types 3, 4 and 28 expect a SpareForm registered under the column
     * name, and a missing entry throws on the null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        int types = noticenworkorder.getType();
        if (types == 3) {
            //减法公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.set();
        } else if (types == 4) {
            //小计公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.set();
        } else if (types == 28) {
            //大计公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.setbisowei();
        } else if (types == 9) {   //附件删除
            // The attachment layout for the column may be absent, in which case the deletion is
            // dropped without touching mm.
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null)
                return;
            List<WorkFIle> dex = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoe(noticenworkorder.getWorkFIle());
            if (dex.size() > 0) {
                String columnName = noticenworkorder.getColumnName();
                // The "filePaths" column is stored as a list of filename/fileurl maps with the
                // storage host prefix stripped. Every other attachment column is stored as a map
                // of total and files. An empty result stores "" rather than an empty list.
                if (columnName.equals("filePaths")) {
                    List<Map<String, String>> document = new ArrayList<>();
                    for (int k = 0; k < dex.size(); k++) {
                        Map<String, String> documentmap = new HashMap<>();
                        documentmap.put("filename", dex.get(k).name);
                        documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                        document.add(documentmap);
                    }
                    mm.put(columnName, document);

                } else {
                    Map<String, Object> documentfile = new HashMap<>();
                    documentfile.put("total", dex.size());
                    documentfile.put("files", dex);
                    mm.put(noticenworkorder.getColumnName(), documentfile);
                }
            } else {
                mm.put(noticenworkorder.getColumnName(), "");
            }
            // Re-renders the layout from the remaining files after mm is updated, so the view and
            // the form data stay in step.
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(dex));
        } else if (types == 10) {     //附件回显
            // Files are added to the column recorded by the last type 11 event. If no type 11 came
            // first, FuJianColumnName is null, and the map lookup or the equals call throws.
            if (noticenworkorder.isWrok()) {
                List<WorkFIle> workFIles = noticenworkorder.getWorkFIleList();
                boolean isFile = noticenworkorder.isFile();
                List<WorkFIle> dex = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIles, isFile);
                if (dex.size() > 0) {
                    if (FuJianColumnName.equals("filePaths")) {
                        List<Map<String, String>> document = new ArrayList<>();
                        for (int k = 0; k < dex.size(); k++) {
                            Map<String, String> documentmap = new HashMap<>();
                            documentmap.put("filename", dex.get(k).name);
                            documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                            document.add(documentmap);
                        }
                        mm.put(FuJianColumnName, document);

                    } else {
                        Map<String, Object> documentfile = new HashMap<>();
                        documentfile.put("total", dex.size());
                        documentfile.put("files", dex);
                        mm.put(FuJianColumnName, documentfile);
                    }
                } else
                    mm.put(FuJianColumnName, "");
            }
        } else if (types == 11) {    //记录当前点击的附件字段
            if (noticenworkorder.isWrok()) {
                FuJianColumnName = noticenworkorder.getColumnName();
            }
        } else if (types == 12) {
            // The linked values are merged into mm first. The fixed fields below only mirror into
            // their views the keys that are present.
            Map<String, Object> workmap = noticenworkorder.getMap(); //联动   以及带值
            mm.putAll(workmap);
            if (workmap.containsKey("servicerUserId")) {
                // Both branches set the same text, so the result does not depend on the condition.
                // A key present with a null value throws here.
                if (workmap.get("servicerUserIdName").equals("")) {
                    kefuname.setText(valueOf(workmap.get("servicerUserIdName")));
                } else {
                    kefuname.setText(valueOf(workmap.get("servicerUserIdName")));
                }
            }
            if (workmap.containsKey("subject")) {
                biaoti.setText(valueOf(workmap.get("subject")));
            }
            if (workmap.containsKey("descript")) {
                miaoshu.setText(valueOf(workmap.get("descript")));
            }
            // The cc text joins names with " 、". Example: with names A, B, C it reads "A 、B 、C",
            // with no separator after the last name.
            if (workmap.containsKey("copyList") || workmap.containsKey("copyGroup")) {
                StringBuffer stringBuffer = new StringBuffer();
                beens.clear();
                getbenn(workmap);
                for (int k = 0; k < beens.size(); k++) {
                    if (k < beens.size() - 1)
                        stringBuffer.append(beens.get(k).name).append(" 、");
                    else
                        stringBuffer.append(beens.get(k).name);
                }
                chaosong.setText(stringBuffer.toString());
            }

            Map<String, String> isHide = noticenworkorder.getIsHide();   //字段联动 显示或者隐藏
            Map<String, String> readOnly = noticenworkorder.getReadOnly();
            // A hide value of "0" hides the field and any other value shows it. A readOnly value
            // of "1" makes it read-only and any other value allows editing. Keys missing from
            // either map leave the current state as it is.
            if (isHide.containsKey("ticketTemplateId")) {
                String temp2 = isHide.get("ticketTemplateId");
                if (temp2.equals("0")) {
                    ticketTemplate = "hide";
                    ticketcoutemLay.setVisibility(View.GONE);
                } else {
                    ticketTemplate = "show";
                    ticketcoutemLay.setVisibility(View.VISIBLE);
                }
            }
            if (readOnly.containsKey("ticketTemplateId")) {
                String temp3 = readOnly.get("ticketTemplateId");
                if (temp3.equals("1")) {
                    ticketTemplatedisable = "disable";
                } else {
                    ticketTemplatedisable = "";
                }
            }
            if (isHide.containsKey("servicerUserId")) {
                String temp2 = isHide.get("servicerUserId");
                if (temp2.equals("0")) {
                    servicerhide = true;
                } else {
                    servicerhide = false;
                }
                if (servicerhide) {
                    servicelay.setVisibility(View.GONE);
                } else {
                    servicelay.setVisibility(View.VISIBLE);
                }
            }
            if (isHide.containsKey("ccUserIdList[]")) {
                String temp2 = isHide.get("ccUserIdList[]");
                if (temp2.equals("0")) {
                    ccUserhide = true;
                } else {
                    ccUserhide = false;
                }
                if (ccUserhide) {
                    ccuserlay.setVisibility(View.GONE);
                } else {
                    ccuserlay.setVisibility(View.VISIBLE);
                }
            }
            // Each flag is copied onto the first base field whose map holds the key as any of its
            // values. The break stops the flag from spreading to later fields that share the
            // value.
            for (String key : isHide.keySet()) {
                for (Map<String, String> map : list) {
                    if (map.containsValue(key)) {
                        map.put("isHide", isHide.get(key));  //  0表示隐藏
                        break;
                    }
                }
            }
            for (String key : readOnly.keySet()) {
                for (Map<String, String> map : list) {
                    if (map.containsValue(key)) {
                        String read = readOnly.get(key);
                        map.put("readOnly", read);  //  1表示只读0表示读写
                        // For asset-table columns, edit and enable always both follow the
                        // read-only flag, and an entry is created when none exists yet. This
                        // assumes every matched field has a columnType, otherwise equals throws on
                        // null.
                        if (map.get("columnType").equals("资产表")) {    //资产表：只读时不可编辑、不可用
                            String columnId = map.get("columnId");
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> bobmap = assetAttribute.get(columnId);
                                if (read.equals("1")) {
                                    bobmap.put("edit", false);
                                    bobmap.put("enable", false);
                                } else {
                                    bobmap.put("edit", true);
                                    bobmap.put("enable", true);
                                }
                                assetAttribute.put(columnId, bobmap);
                            } else {
                                Map<String, Boolean> bobmap = new HashMap<>();
                                if (read.equals("1")) {
                                    bobmap.put("edit", false);
                                    bobmap.put("enable", false);
                                } else {
                                    bobmap.put("edit", true);
                                    bobmap.put("enable", true);
                                }
                                assetAttribute.put(columnId, bobmap);
                            }
                        }
                        break;
                    }
                }
            }
            // A template id in the linked data leads to reloading that template. Otherwise the
            // form is built here. Folding, then company and contact layouts, run only on the
            // branch where the form is built.
            if (workmap.containsKey("ticketTemplateId")) {
                id = valueOf(workmap.get("ticketTemplateId"));
                progressBar.setVisibility(View.VISIBLE);
                String moblename = valueOf(workmap.get("ticketTemplateName"));
                System.out.println("模板名字====" + moblename);
                worktemname.setText(moblename);
                getworkfile(getTicketPost(), false);
                getworkhong(id);
            } else {
                createLayout();              //新建表单页面
                setLocationItem();
                // Each folded group header is rotated and its child table is hidden, after
                // createLayout has produced the headers. A header missing from touMap is skipped,
                // but its fields are still hidden.
                for (int i = 0; i < foldlist.size(); i++) {
                     WorkOrderfenzhuTou weitou = touMap.get(foldlist.get(i));
                    if (weitou != null)
                        weitou.setRotation();
                    yincang(foldlist.get(i), true, columnmap);
                }


                Map<String, String> company = noticenworkorder.getCompany();
                Map<String, String> residueandoff = noticenworkorder.getCompanyreadOnly();
                // The company and contact layouts are rebuilt only when there is at least one hide
                // or read-only entry for them.
                if (company.size() > 0 || residueandoff.size() > 0)
                    setcompanylay(company, residueandoff);
                Map<String, String> contacter = noticenworkorder.getContacter();
                Map<String, String> residueandoff2 = noticenworkorder.getContacterreadOnly();
                if (contacter.size() > 0 || residueandoff2.size() > 0)
                    setCustomlay(contacter, residueandoff2);
            }
        } else if (types == 13) {   //高级搜索

            if (ischangeMacro) {
                String advancedname = noticenworkorder.getAdvancedname();
                String post = getpost();
                requserValue.get(advancedname, post);
            }
        } else if (types == 32) {   //图片附件的点击事件
            // Sends message 18 after a 500 ms delay rather than running it straight away.
            m_handler.sendEmptyMessageDelayed(18, 500);
        } else if (types == 43) {   //附件删除 图
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null)
                return;
            List<WorkFIle> dex = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoefile(noticenworkorder.getWorkFIle());
            if (dex.size() > 0) {
                String columnName = noticenworkorder.getColumnName();
                if (columnName.equals("filePaths")) {
                    List<Map<String, String>> document = new ArrayList<>();
                    for (int k = 0; k < dex.size(); k++) {
                        Map<String, String> documentmap = new HashMap<>();
                        documentmap.put("filename", dex.get(k).name);
                        documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                        document.add(documentmap);

                    }
                    mm.put(columnName, document);

                } else {
                    Map<String, Object> documentfile = new HashMap<>();
                    documentfile.put("total", dex.size());
                    documentfile.put("files", dex);
                    mm.put(noticenworkorder.getColumnName(), documentfile);
                }
            } else {
                mm.put(noticenworkorder.getColumnName(), "");
            }
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(dex));
        }
    }


    //设置到访企业字段的显示与只读
    public void setcompanylay(Map<String, String> map, Map<String, String> residueandoff) {
        this.company = map;
        this.companyon = residueandoff;
        for (String key : map.keySet()) {
            for (Map<String, String> map1 : companylist) {
                if (map1.containsValue(key)) {
                    map1.put("isHide", map.get(key));  //  0表示隐藏
                    break;
                }
            }
        }
        for (String key : residueandoff.keySet()) {
            for (Map<String, String> map1 : companylist) {
                if (map1.containsValue(key)) {
                    map1.put("readOnly", residueandoff.get(key));  //  1表示只读0表示读写
                    break;
                }
            }
        }
        createLayout2(companylist, corporatelayout, companymap);
    }

    /**
     * Contact counterpart of setcompanylay, working on contacterlist and contatcslayout.
     */
    public void setCustomlay(Map<String, String> map, Map<String, String> residueandoff) {
        this.contacter = map;
        this.contacteron = residueandoff;
        for (String key : map.keySet()) {
            for (Map<String, String> map1 : contacterlist) {
                if (map1.containsValue(key)) {
                    map1.put("isHide", map.get(key));  //  0表示隐藏
                    break;
                }
            }
        }
        for (String key : residueandoff.keySet()) {
            for (Map<String, String> map1 : contacterlist) {
                if (map1.containsValue(key)) {
                    map1.put("readOnly", residueandoff.get(key));  //  1表示只读0表示读写
                    break;
                }
            }
        }
        createLayout3(contacterlist, contatcslayout, contactermap);
    }

    //取出copyGroup 和copyList 里面的对象集合
    public void getbenn(Map<String, Object> map) {
        beens.clear();
        Object groupName = map.get("copyGroup");
        Object groupList = map.get("copyList");
        String groupNames = JsonUtil.objectToString(groupName);
        String groupLists = JsonUtil.objectToString(groupList);
        try {
            if (groupNames != null && !groupNames.equals("") && !groupNames.equals("null")) {
                JSONArray jsonArray = new JSONArray(groupNames);  //整个数组
                for (int i = 0; i < jsonArray.length(); i++) {

                    Object group = jsonArray.get(i);
                    JSONObject jsonObject1 = new JSONObject(group.toString());//<---先把JSON字符串转换成JsonObject
                    Object groupId = jsonObject1.get("sgId");
                    Object object = jsonObject1.get("sgName");
                    Bean bean = new Bean();
                    bean.id = groupId.toString();
                    bean.name = object.toString();
                    bean.is = true;
                    bean.cont = "1";
                    beens.add(bean);
                }
            }
            if (groupLists != null && !groupLists.equals("") && !groupLists.equals("null")) {
                JSONArray jsonArray2 = new JSONArray(groupLists.toString());  //整个数组
                for (int i = 0; i < jsonArray2.length(); i++) {
                    //遍历JSONArray
                    Object list = jsonArray2.get(i);
                    JSONObject jsonObject2 = new JSONObject(list.toString());//<---先把JSON字符串转换成JsonObject
                    Object sId = jsonObject2.get("sId");
                    Object realName = jsonObject2.get("realName");
                    // A JSONObject returns its null marker rather than Java null for a JSON null,
                    // so only an empty realName falls back to sPassportName.
                    if (realName == null || realName.equals(""))
                        realName = jsonObject2.get("sPassportName");
                    Bean bean = new Bean();
                    bean.id = sId.toString();
                    bean.name = realName.toString();
                    bean.is = true;
                    bean.cont = "2";
                    beens.add(bean);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        ActivityColleror.removeActivitymain(this);
        if (mLocationClient != null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }

        Workservice.serid = null;
        Workservice.sername = null;
        Workservice.isser = false;

        names.clear();
        EventBus.getDefault().unregister(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
        MyApplication.ADDRESS = "";
        MyApplication.LogandLat = "";

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新建工单页面"); //手动统计页面
        MobclickAgent.onResume(CreateWorkorder.this);
        // Each attachment layout is refreshed when the screen returns, for example after the
        // camera screen opened through getPermissions.
        for (EnclosureLayout enclosureLayout : enclosureLayoutHashMap.values()) {
            enclosureLayout.ref();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新建工单页面");
        MobclickAgent.onPause(CreateWorkorder.this);
    }
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    //点击空白位置 隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Consuming the touch when the keyboard actually closes means
        // the tap that dismisses it does not also reach the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                if (hideInputMethod(CreateWorkorder.this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) { //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0}; //得到输入框在窗口中上下左右的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Edges count as outside the box because the comparisons are strict. Example: a box at
            // left 10 with width 100 keeps the focus for x from 11 to 109 only.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) { // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else
                return true;   //使EditText触发一次失去焦点事件
        }
        return false;
    }


    /**
     * Recomputes every calculated field from the current values in mm. The outer loop repeats the
     * whole pass once per formula, so a formula that reads another calculated field picks up the
     * value set earlier in the pass. With three chained formulas, three passes are enough whatever
     * order the HashMap yields them in.
     */
    public void jisuan(String title, String zhi) {
        for (int i = 0; i < calculationinfo.size(); i++) {
            //获取key的值
            for (String key : calculationinfo.keySet()) {
                // 获取该计算域公式
                String formula = calculationinfo.get(key);
                if (formula == null) {
                    // A null formula ends the whole recalculation, not just this key, so formulas
                    // not yet visited in this pass stay stale.
                    return;
                }
                boolean isok = true;
                Pattern p = Pattern.compile("\\{\\{([^}]*)\\}\\}");
                Matcher m = p.matcher(formula);
                while (m.find()) {
                    String str = m.group();
                    String id = str.replace("{{", "").replace("}}", "");
                    // Each {{id}} placeholder is filled from mm. A field with no value becomes
                    // "0", so an empty input counts as zero rather than blocking the result.
                    String data = Utils.valueOf1(mm.get(id));
                    if (data.equals("")) {
                        data = "0";
                    }
                    // A placeholder is substituted only when its value is numeric and the id is
                    // listed in jisuanok. Any other placeholder leaves isok false, so this key
                    // keeps its previous value.
                    if (data != null && !data.equals("") && isNumeric(data) && jisuanok.containsKey(id)) {
                        String a = "{{" + id + "}}";
                        formula = formula.replace(a, data);
                    } else {
                        // Message 13 is sent only when the field that just changed (zhi) is the
                        // one that could not be used. Other unusable fields fail without a
                        // message.
                        if (zhi.equals(id) && !data.equals("")) {
                            Message mess = new Message();
                            mess.what = 13;
                            Bundle bundles = new Bundle();
                            bundles.putString("title", title);
                            mess.setData(bundles);
                            m_handler.sendMessage(mess);
                        }
                        isok = false;
                    }
                }
                if (isok) {
                    try {
                        // A formula that is already a plain number after substitution is stored as
                        // is, without rounding. Anything else goes through Calculator and is
                        // formatted to two decimals, so 10/3 becomes "3.33".
                        if (!isNumeric(formula)) {
                            Double result = Calculator.conversion(formula);
                            formula = String.format("%.2f", Double.valueOf(result));
                        }
                        mm.put(key, formula);
                        Text_custom formText_custom = Calculations.get(key);
                        if (formText_custom != null) {
                            formText_custom.setText(formula);
                        }
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from evaluation or formatting becomes
                        // message 14. Both mm and the field keep their old value.
                        m_handler.sendEmptyMessage(14);
                    }
                }
            }
        }


    }

    /**
     * Accepts only unsigned digits with at most one dot, and the dot may not be first. The empty
     * string matches "[0-9]*", so "" counts as numeric. A leading minus sign or an exponent is
     * rejected.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {//判断是否有小数位
            // The appended "0" lets a trailing dot pass the split check, so "5." is accepted as
            // "5.0". A leading dot, as in ".5", takes the indexOf > 0 branch false and is checked
            // as digits only, which then fails.
            str = str + "0";
            //判断str是否只有一个"."
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否为数字
                return pattern.matcher(str.replace(".", "")).matches();
            }
        } else {
            return pattern.matcher(str).matches();
        }
        return false;
    }

    /**
     * Unlike String.valueOf, this returns null rather than "null" for a null argument.
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Shows or hides every field named in the list stored under key yi in jishu. A missing key
     * does nothing. Each field type is searched in turn, and the search stops at the first match
     * inside each map. A name found in several maps is therefore toggled in every one of them.
     * Text_custom, calculated and SfevForm fields match by getName(), and all others match by
     * getTag().
     */
    public void yincang(String yi, boolean ok, Map<String, List<String>> jishu) {
        List<String> yincangkongjian = jishu.get(yi);
        if (yincangkongjian == null) {
            return;
        }
        for (int x = 0; x < yincangkongjian.size(); x++) {
            String name = yincangkongjian.get(x);
            for (Divder1 value : divder1Map.values()) {
                if (value.getTag().equals(name)) {
                    value.hidden(ok);
                    break;
                }
            }
            for (Work_xiala xiala : xialaliebiao.values()) {
                if (xiala.getTag().equals(name)) {
                    xiala.hidden(ok);
                    break;
                }
            }
            for (Workorderfenzhuwei fenzhuwei : weicon.values()) {
                if (fenzhuwei.getTag().equals(name)) {
                    fenzhuwei.hidden(ok);
                    break;
                }
            }
            for (Text_custom text_custom : wenbenmap.values()) {
                if (text_custom.getName().equals(name)) {
                    text_custom.hidden(ok);
                    break;
                }
            }
            for (Checkbox checkbox : Checkboxmap.values()) {
                if (checkbox.getTag().equals(name)) {
                    checkbox.hidden(ok);
                    break;
                }
            }
            for (DateSelected dateSelected : dates.values()) {
                if (dateSelected.getTag().equals(name)) {
                    dateSelected.hidden(ok);
                    break;
                }
            }
            for (DateSelected dateSelected : dates1.values()) {
                if (dateSelected.getTag().equals(name)) {
                    dateSelected.hidden(ok);
                    break;
                }
            }
            for (Expression expression : tipsmap.values()) {
                if (expression.getTag().equals(name)) {
                    expression.hidden(ok);
                    break;
                }
            }
            for (WuXingCustom wuXingCustom : wuXingCustomHashMap.values()) {
                if (wuXingCustom.getTag().equals(name)) {
                    wuXingCustom.hidden(ok);
                    break;
                }
            }
            for (Autograph_layout autograph_layout : qianminglibao.values()) {
                if (autograph_layout.getTag().equals(name)) {
                    autograph_layout.hidden(ok);
                    break;
                }
            }
            for (PlayMent playMent : playMentMap.values()) {
                if (playMent.getTag().equals(name)) {
                    playMent.hidden(ok);
                    break;
                }
            }
            for (Code code : codes.values()) {
                if (code.getTag().equals(name)) {
                    code.hidden(ok);
                    break;
                }
            }
            for (NormalFormNew normalFormNew : normalFormNewHashMap.values()) {
                if (normalFormNew.getTag().equals(name)) {
                    normalFormNew.hidden(ok);
                    break;
                }
            }
            for (EnclosureLayout formLayout : enclosureLayoutHashMap.values()) {
                if (formLayout.getTag().equals(name)) {
                    formLayout.hidden(ok);
                    break;
                }
            }
            for (WorkOrderPay workOrderPay : workOrderPayHashMap.values()) {
                if (workOrderPay.getTag().equals(name)) {
                    workOrderPay.hidden(ok);
                    break;
                }
            }
            for (LocationMap locationMap : locationMapMap.values()) {
                if (locationMap.getTag().equals(name)) {
                    locationMap.hidden(ok);
                    break;
                }
            }
            for (AdvancedCheckbox advancedCheckbox : advancedCheckboxMap.values()) {
                if (advancedCheckbox.getTag().equals(name)) {
                    advancedCheckbox.hidden(ok);
                    break;
                }
            }
            for (CascadeNew cascadeNew : cascadeMap.values()) {
                if (cascadeNew.getTag().equals(name)) {
                    cascadeNew.hidden(ok);
                    break;
                }
            }
            for (SpareForm spareForm : spareFormMap.values()) {
                if (spareForm.getTag().equals(name)) {
                    spareForm.hidden(ok);
                    break;
                }
            }
            for (Text_custom text_custom : Calculations.values()) {
                if (text_custom.getName().equals(name)) {
                    text_custom.hidden(ok);
                    break;
                }
            }
            for (SfevForm sfevForm : sfevFormMap.values()) {
                if (sfevForm.getName().equals(name)) {
                    sfevForm.hidden(ok);
                    break;
                }
            }
            for (CommForm commForm : commFormmap.values()) {
                if (commForm.getTag().equals(name)) {
                    commForm.hidden(ok);
                    break;
                }
            }

        }
    }


    @Override
    public void keyBoardShow(int height) {
        System.out.println("gaodu=" + height);
        // This result is not used, so any earlier popup is not dismissed before a new one is
        // created here.
        if (window != null) {
            window.isShowing();
        }
        // The navigation bar height is added so the toolbar sits just above the keyboard rather
        // than behind the bar.
        showPopWindow(height + Utils.getNavigationBarHeight(this));
    }

    @Override
    public void keyBoardHide(int height) {
        System.out.println("关闭键盘");
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Builds a fresh toolbar popup pinned to the bottom of the window, raised by height pixels.
     * The window field always refers to the latest popup, which is the one keyBoardHide dismisses.
     */
    public void showPopWindow(int height) {
        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);
        View saoyisao = contentView.findViewById(R.id.saoyisao);
        window = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves input focus in the form's edit field, so typing continues
        // while the toolbar shows.
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, height);
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the scanner or permission dialog opens, and the
                // popup is closed because no keyboard is left under it.
                Utils.hideInput(CreateWorkorder.this);
                uestPermission(111, 1);
                window.dismiss();
            }
        });
    }


    /**
     * On Android 6.0 and above, camera and storage access are requested first and the request code
     * is passed on. Below that version, permissions are granted at install, so scanning starts at
     * once with request code 1. The req argument is not read.
     */
    private void uestPermission(int code, int req) {//弹出授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
        } else {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
            // 调用统一入口
            ScanUtil.startScan(this, 1, options);
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A zero radius is skipped together with a null fix, so the listener stays registered
            // and waits for the next callback.
            if (bdLocation == null || bdLocation.getRadius() == 0) {
                return;
            }
            MyApplication.ADDRESS = bdLocation.getAddrStr();
            List<Poi> pois = bdLocation.getPoiList();
            if (pois != null && pois.size() > 0) {
                // ADDRESS is the street address followed by the first nearby POI name, or by the
                // location description when there are no POIs.
                MyApplication.ADDRESS += pois.get(0).getName();
            } else {
                MyApplication.ADDRESS += bdLocation.getLocationDescribe();
            }
            MyApplication.LogandLat = "经度：" + bdLocation.getLongitude() + "、纬度：" + bdLocation.getLatitude();
            signLocation.put("address", bdLocation.getAddrStr());
            signLocation.put("landmark", bdLocation.getLocationDescribe());
            signLocation.put("latitude", bdLocation.getLatitude() + "");
            signLocation.put("longitude", bdLocation.getLongitude() + "");
            currentLocation = bdLocation.getCity() + bdLocation.getLocationDescribe() + "," +
                    MyApplication.getContext().getString(R.string.jingdu) + ":" + bdLocation.getLongitude() + "、" +
                    MyApplication.getContext().getString(R.string.weidu) + ":" + bdLocation.getLatitude();
            //循环所有定位码找到标签
            for (String key : locationMapMap.keySet()) {
                // Only location fields whose value is still the placeholder
                // {{ticket.currentLocation}} are filled. A field already holding an address, or
                // one the user changed, is left alone.
                if (mm.get(key) != null && mm.get(key).equals("{{ticket.currentLocation}}")) {
                    locationMapMap.get(key).setText(currentLocation);
                    mm.put(key, currentLocation);
                }
            }
            // One usable fix is enough. The client leaves foreground mode, the listener is removed
            // and locating stops, so later callbacks do not overwrite the filled fields.
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }}
