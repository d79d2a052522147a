package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.LocationClient;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Merge_data_adapter;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder1;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Normalform;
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
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.database.ZichanData;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Adapter.WorkRecAdapter;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    public String currentLocation = "";
    public Map<String, String> signLocation = new HashMap<>();
    public MyLocationListener myBdlLinsteer = new MyLocationListener();
    public List<WorkOrderMObanlist> templist = new ArrayList<>();
    public Map<String, List<String>> columnmap = new HashMap<>();
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    public List<Map<String, String>> lists = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    public List<Map<String, String>> list = new ArrayList<>();
    public List<Map<String, String>> infomap = new ArrayList<>();
    public List<Map<String, String>> listmap = new ArrayList<>();
    public Map<String, String> zuMap = new HashMap<>();
    public boolean hideOthersReply1;
    public Map<String, Object> mmm = new LinkedHashMap<>();
    public Object copyListmap = new Object();
    public Object copyGroupmap = new Object();
    public int tid;
    public boolean isRead;
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    public boolean hideAllReply1;
    public Map<String, Object> mmmm = new LinkedHashMap<>();
    private String serRelName;
    private int like;
    private WorkorderInfo_fragment fragmentActivity;
    ReaplyFragment reaplyFragment;
    private View popviews;
    private OSS oss;
    private PutObjectRequest put;
    private OSSAsyncTask task;
    private View view;
    private RequserValue requserValue;
    private WorkOrderCompany workOrderCompany;
    private View systemope;
    private DatabaseManger databaseManger;
    private String selectworkcostom;
    private String selectworkinfo;
    private FrameLayout huifuframent;
    private String FuJianColumnName;
    private boolean ishasAuthority;
    private FrameLayout caozuorizhi;
    private LinearLayout filelinear;
    private String timetags;
    private TextView jinxingzhong;
    private boolean editsub;
    private boolean editdes;
    private Timeselector timeselector;
    private View huifuliebaoline;
    private View worktitletop;
    private View sel_work_temp;
    private View caozuorizhiline;
    private TextView caozuorizhilay;
    private TextView huifuliebiao;
    private CallBack_SystemCall callBack_systemCall;
    private ProgressBar digpro2;
    private ImageView digimage2;
    private WorkorderFileRec workOrderFlieAdapter;
    private AlertDialog dialog;
    private AlertDialog dialogupdata;
    private TintDialog tintDialog;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private CheckBox checkBox1, checkBox2;
    private WorkRecAdapter workRecAdapter;
    private RecyclerView recyclerView_work;
    private View views;
    private boolean merge_zhankai;//合并工单是否展开合并工单
    private Timeselector timeselector1;
    private String companid = "";
    private String conid = "";
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();
    String ticketTemplateId = null;

    private static final int REQUEST_LIST_CODE = 0;
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    public static final int TAKE_PICTURE_TO = 9;
    private TextView sel_wotk_text;
    private View liuzhuanlay;
    private LinearLayout linearLayout;
    private boolean tianjiahuifu;
    private TextView addhuifu;
    private boolean guanbi;
    private int position;
    private int to;
    private TextView describe;
    private boolean servicerhide;
    private boolean ccUserhide;
    private Work_attribute work_attribute;
    private View huiquxuanze;
    private boolean isOpenGps;
    private String servicename;
    private boolean ccCopyRead = true;
    private RecyclerView recycler;
    private View workordermoban;
    private RecyclerView merge_ticketlist;
    private Merge_data_adapter merge_data_adapter;
    private Activity activity;
    private Fragment fragment;
    private boolean subjectb;
    private View descriptlay;
    private View subjectlay;
    private ImageView choicedata;
    private ZichanData zichan;
    private boolean descriptb;
    private EditText worktitle;
    private EditText replyedit;
    private ScrollView scrollview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar reg_req_code_gif_view;
    private View ticketcoutemLay;
    private View glidingline;
    private LinearLayout ll_popup2;
    private LocationClient mLocationClient;
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    private Map<String, CommForm> commFormHashMap = new HashMap<>();
    private Map<String, WorkOrderPay> workOrderPayHashMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, Divder1> divder1Map = new HashMap<>();
    private boolean ischangeMacro = false;
    private WorkImagLog workImagLog;
    private Map<String, Expression> tipsmap = new HashMap<>();
    private WrokGoodslist instance;
    private boolean serviceRead = true;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, Normalform> normalformMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, Boolean> enclocurewatermark = new HashMap<>();
    private LayoutInflater layoutInflater;
    private PopupWindow pop2 = null;
    List<String> pathList = new ArrayList<>();
    private int m_count = 1;
    private ImageView merge_open;

    private String biaoti = "";
    private Map<String, List<String>> calculationlist = new HashMap<>();
    private Map<String, String> calculationinfo = new HashMap<>();
    private Map<String, String> jisuanok = new HashMap<>();
    private Map<String, String> expressions = new HashMap<>();
    private List<List<String>> mergelist = new ArrayList<>();
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    private List<String> foldlist = new ArrayList<>();
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    private Map<String, Workorderfenzhuwei> weicon = new HashMap<>();
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private boolean quanbuhuifu;
    public static String subject;



    /**
     * Closes the progress dialog after a delay. what==1 only dismisses it and what==2 also
     * finishes every tracked activity. Both do nothing when no dialog was created, and returning
     * false lets the Handler fall through to its own handleMessage.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (dialog != null && msg.what == 2) {
                dialog.dismiss();
                ActivityColleror.finishAll();
            }
            return false;
        }
    });
    /**
     * Main-thread dispatcher for results posted by background requests. Each what code selects one
     * UI step, so a new code must not reuse an existing number.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 4) {
                // getJobInfo runs only when initView reports success, so a failed view setup never
                // starts the job-info request.
                if (initView()) {
                    getJobInfo();
                }

            } else if (msg.what == 5) {
                // The null check on the progress bar stands for "views are inflated". Without it,
                // a network failure arriving before the layout exists would throw on
                // setVisibility.
                if (reg_req_code_gif_view != null) {
                    reg_req_code_gif_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                }

            } else if (msg.what == 6) {
                if (reg_req_code_gif_view != null) {
                    reg_req_code_gif_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiugongdanxinxishibai));
                }
            } else if (msg.what == 7) {
                if (reg_req_code_gif_view != null) {
                    reg_req_code_gif_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiugondanmobanshibai));
                }

            } else if (msg.what == 8) {
                // Case 8 applies the loaded work order. Visibility flags come first, then setRead,
                // then initworkinfo builds the fields, so the fields are built with the read state
                // already set.
                work_attribute.sethie(1, servicerhide);
                work_attribute.sethie(2, ccUserhide);
                // biaoti keeps the subject as loaded. The static subject field shares it with
                // other classes. A missing "subject" key goes through valueOf like any other
                // value.
                biaoti = valueOf(map.get("subject"));
                worktitle.setText(valueOf(map.get("subject")));
                subject = valueOf(map.get("subject"));
                // subjectb hides the subject row and descriptb hides both the description and the
                // attachment list, so these two always show or hide together.
                if (subjectb) {
                    subjectlay.setVisibility(View.GONE);
                } else {
                    subjectlay.setVisibility(View.VISIBLE);

                }
                // In reply-adding mode the reply fragment is shown in place of the flow and
                // add-reply controls.
                if (tianjiahuifu) {
                    liuzhuanlay.setVisibility(View.GONE);
                    addhuifu.setVisibility(View.GONE);
                    huifuframent.setVisibility(View.VISIBLE);
                    huiquxuanze.setVisibility(View.GONE);

                } else {
                    liuzhuanlay.setVisibility(View.VISIBLE);
                    addhuifu.setVisibility(View.VISIBLE);

                }
                // editsub makes the title read-only by removing focusability rather than disabling
                // the view.
                if (editsub) {
                    worktitle.setFocusable(false);
                } else {
                    worktitle.setFocusable(true);
                }
                if (descriptb) {
                    descriptlay.setVisibility(View.GONE);
                    filelinear.setVisibility(View.GONE);

                } else {
                    descriptlay.setVisibility(View.VISIBLE);
                    filelinear.setVisibility(View.VISIBLE);

                }
                // Only the exact values "hide" and "show" change the template block. Any other
                // value, including the default empty string, leaves its current visibility.
                if (ticketTemplate.equals("hide")) {
                    ticketcoutemLay.setVisibility(View.GONE);
                }
                if (ticketTemplate.equals("show")) {
                    ticketcoutemLay.setVisibility(View.VISIBLE);
                }
                // The reply fragment may not be attached yet, so its permission settings are
                // pushed only when it exists.
                if (reaplyFragment != null) {
                    reaplyFragment.sethideOthersReply(hideOthersReply1, isRead);
                    reaplyFragment.setquanxian();
                }
                String string = msg.getData().getString("string");
                boolean aBoolean = msg.getData().getBoolean("isTemplate");
                setRead();
                initworkinfo(string, false, aBoolean);
                if (dialog != null) {

                    // The dialog is dismissed one second after the layout is built, through
                    // m_handler with what==1.
                    m_handler.sendEmptyMessageDelayed(1, 1000);

                }
            } else if (msg.what == 9) {
                if (reg_req_code_gif_view != null) {
                    reg_req_code_gif_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else if (msg.what == 10) {
                if (reg_req_code_gif_view != null) {
                    // Case 10 rebuilds the custom-field layout, which expands every group. The
                    // loop below then restores the groups listed in foldlist, rotating each header
                    // arrow and hiding its members again. A missing header is skipped, but yincang
                    // still runs for that name.
                    createLayout();
                    setLocationItem();
                    // re-collapse the groups that were folded before the layout was rebuilt
                    for (int i = 0; i < foldlist.size(); i++) {
                        WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                        if (workOrderfenzhuTou != null) {
                            workOrderfenzhuTou.setRotation();
                        }
                        yincang(foldlist.get(i), true);
                    }
                    reg_req_code_gif_view.setVisibility(View.GONE);
                }
            } else if (msg.what == 11) {
                String string = msg.getData().getString("string");
                // Case 11 feeds the custom-field response in the "string" extra to initworkcostom.
                initworkcostom(string);
            } else if (msg.what == 12) {
                String next = msg.getData().getString("next");
                String number = msg.getData().getString("number");
                // The computed value goes to the calculated text field keyed by "next". The lookup
                // has no null check, so "next" must name a registered calculation field.
                Text_custom text_custom = Calculations.get(next);
                text_custom.setText(number);
            } else if (msg.what == 13) {
                String title = msg.getData().getString("title");
                // Reports an invalid entry, with the field title in front of the localized
                // message.
                Utils.showShortToast(MyApplication.getContext(), title + MyApplication.getContext().getString(R.string.shurudewuxiao));
            } else if (msg.what == 14) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            } else if (msg.what == 15) {
                // Cases 15, 18 and 19 notify other screens through EventBus. They differ only in
                // the Noticenworkorder type they post: 1, 33 or 34.
                Noticenworkorder stopRefresh = new Noticenworkorder();
                stopRefresh.setType(1);
                EventBus.getDefault().post(stopRefresh);
            } else if (msg.what == 16) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiugongdanbobanlibiaoshibai));

            } else if (msg.what == 17) {
                // Refreshes the attribute panel with the current ticket map and the service name.
                work_attribute.set(map, serRelName);
            } else if (msg.what == 18) {
                Noticenworkorder stopRefresh = new Noticenworkorder();
                stopRefresh.setType(33);
                EventBus.getDefault().post(stopRefresh);
            } else if (msg.what == 19) {
                Noticenworkorder stopRefresh = new Noticenworkorder();
                stopRefresh.setType(34);
                EventBus.getDefault().post(stopRefresh);
            } else if (msg.what == 20) {
                // Builds the save payload as a JSON object, {"customInfo":<company
                // info>,"ticketInfo":<postHong result>}. Both parts are inserted as raw JSON text,
                // so each must already be valid JSON.
                String s = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                Customfile(ticketTemplateId, s, false);
            } else if (msg.what == 21) {
                getJobInfo();
            } else if (msg.what == 22) {
                // Reloads custom fields for the template stored in the ticket map with an empty
                // payload. Case 20 instead uses the ticketTemplateId field.
                String s = Utils.valueOf1(map.get("ticketTemplateId"));
                Customfile(s, "", false);
            }
            return false;
        }
    });
}
