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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.workorder.ChoiceWorkTemp;
import com.king.photo.util.Res;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import java.io.Serializable;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.utils.SpacesItemDecoration;
import com.example.administrator.bangya.utils.Toolss;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.administrator.bangya.utils.JsonUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import android.location.LocationManager;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.widget.Fifth_degree;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.CasedeBean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import java.util.Collection;
import java.util.Iterator;
import com.example.administrator.bangya.workorder.Emil_Work;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketStatus;
import com.example.administrator.bangya.workorder.GoodsInfo;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.example.administrator.bangya.work.Activity.ReaplyAct;
import com.example.administrator.bangya.workorder.Workservice;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.xzh.imagepicker.ImagePicker;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.widget.CsacadeReturn;
import com.example.administrator.bangya.widget.SerializableList;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.utils.Calculator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.work.bean.TicketTemp;

/**
 * A simple {@link Fragment} subclass.
 *
 * 工单信息fragment
 *
 * @描述 工单详情显示Fragment
 *
 * Fragment that renders a ticket's template fields as a vertical form and keeps each field's
 * current value in mmm, keyed by column name.
 *
 * Fragment that renders a work order as collapsible field groups. Each field is a string map in
 * list, and each group name maps to its field names in columnmap. The list is rebuilt from the
 * server JSON on every load, while foldlist and touMap are kept across rebuilds.
 *
 * Work-order reply screen. It collects the reply text, the reply type and attached files into mmm
 * and names, and offers an album or camera picker for attachments.
 *
 * Work-order detail form. Each custom-field widget is kept in a map keyed by its column name, and
 * edited values are mirrored into mmm under the same key so they can be posted back and fed to
 * linkage requests.
 */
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
    /**
     * Only reacts while dialogupdata exists. 1 just closes it. 2 and 3 also finish every tracked
     * activity and then this one, ending the app's screens.
     */
    Handler m_handler1 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialogupdata != null) {
                if (msg.what == 1) {
                    dialogupdata.dismiss();
                } else if (msg.what == 2) {
                    dialogupdata.dismiss();
                    ActivityColleror.finishAll();
                    Utils.finish(activity);
                } else if (msg.what == 3) {
                    dialogupdata.dismiss();
                    ActivityColleror.finishAll();
                    Utils.finish(activity);
                }
            }
            return false;
        }
    });

    @Override
    public void queding() {
        // names and lists are parallel: index position must refer to the same attachment in both.
        // Both removals must happen before the adapter is refreshed, or it shows a stale entry.
        names.remove(position);
        lists.remove(position);
        workOrderFlieAdapter.res(names);

    }

    /**
     * This Thread is never started. Its body runs only through t.run() from handler h, so it
     * executes on h's thread and can touch the adapter directly.
     */
    Thread t = new Thread(new Runnable() {


        @Override
        public void run() {
            workOrderFlieAdapter.add(names);
            workOrderFlieAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Upload progress and result codes. 1 and 9 show "n/total" using m_count and pathList. 9
     * starts with path 0, or reports no valid file when pathList is empty. 6 shows the failure
     * count and retries updataImage at m_count - 1, the zero-based index of the current file. For
     * example, m_count 3 retries index 2. 8 shows the percentage passed under "baifen". 100 and
     * 101 hand pathList to workImagLog with the flag false or true.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
            } else if (msg.what == 2) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                workOrderFlieAdapter.add(names);
                // The list is hidden and shown again around notifyDataSetChanged so the
                // RecyclerView redraws after new file entries are added.
                recycler.setVisibility(View.GONE);
                workOrderFlieAdapter.notifyDataSetChanged();
                recycler.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                // 5 and 7 both refresh the file list through t, whether the upload succeeded or
                // failed.
                t.run();
            } else if (msg.what == 6) {
                jinxingzhong.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                updataImage(m_count - 1);
            } else if (msg.what == 7) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
                t.run();
            } else if (msg.what == 8) {
                int baifen = msg.getData().getInt("baifen");
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + baifen + "%");
            } else if (msg.what == 9) {
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 100) {
                workImagLog.shangchuan(pathList, false);
            } else if (msg.what == 101) {
                workImagLog.shangchuan(pathList, true);
            }
            return false;
        }
    });



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choicedata) {
            // Only readable tickets may add attachments. Otherwise the toast says whether the
            // ticket is closed (guanbi) or read-only.
            if (isRead) {
                // m_count is reset so the progress text for a new batch starts at 1.
                m_count = 1;
                ll_popup2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
                pop2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                if (guanbi) {
                    Utils.showShortToast(activity, MyApplication.getContext().getString(R.string.gondanyiguanbi));

                } else {
                    Utils.showShortToast(activity, MyApplication.getContext().getString(R.string.gongdanzhidu));
                }

            }
        } else if (v.getId() == R.id.addhuifu) {
            liuzhuanlay.setVisibility(View.VISIBLE);
            huifuframent.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            caozuorizhiline.setVisibility(View.GONE);
            glidingline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#006EFF"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            // Each user's last selected tab is stored in a preferences file named by uid plus
            // "like". 0 is add reply, 1 is the reply list, 2 is the operation log. onCreateView
            // reads this back into like. The uid used here is the one onCreateView loads from
            // "userInfo".
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 0);
            editor.commit();
        } else if (v.getId() == R.id.huifuliebiao) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 1);
            editor.commit();
        } else if (v.getId() == R.id.sel_work_temp) {
            // A template marked "disable" can never be changed. Otherwise isRead decides. The
            // result comes back to this fragment with request code 170, not to the activity.
            if (ticketTemplatedisable.equals("disable")) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));

            } else {
                if (!isRead) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChoiceWorkTemp.class);
                    // templist is passed as Serializable, so its list and elements must stay
                    // serializable. It may still be empty if getWorkorderlist has not finished.
                    intent.putExtra("list", (Serializable) templist);
                    intent.putExtra("ticketTemplate", ticketTemplate);
                    fragmentActivity.startActivityForResult(intent, 170);
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }

            }

        } else if (v.getId() == R.id.worktitle) {
            if (!isRead) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        } else if (v.getId() == R.id.caozuorizhilay) {
            liuzhuanlay.setVisibility(View.GONE);
            huifuframent.setVisibility(View.GONE);
            glidingline.setVisibility(View.GONE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#006EFF"));
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 2);
            editor.commit();
        } else if (v.getId() == R.id.merge_open) {
            // The expand flag is flipped and the adapter rebuilt, because Merge_data_adapter takes
            // the flag only in its constructor. A rotation of 180 marks the expanded state.
            if (merge_zhankai) {
                merge_zhankai = !merge_zhankai;
                merge_open.setRotation(0);
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            } else {
                merge_zhankai = !merge_zhankai;
                merge_open.setRotation(180);
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            }


        }


    }


    /**
     * These keys ("id", "servicename", "guanbi") are the ones onViewCreated reads back.
     */
    public static WorkorderInfo_fragment newInstance(int tid, String servicename, boolean guanbi) {
        WorkorderInfo_fragment fragment = new WorkorderInfo_fragment();
        Bundle args = new Bundle();
        args.putInt("id", tid);
        args.putString("servicename", servicename);
        args.putBoolean("guanbi", guanbi);
        fragment.setArguments(args);
        return fragment;
    }

    public void setwork_attribute(Work_attribute work_attribute) {
        this.work_attribute = work_attribute;
    }

    public void setworkOrderCompany(WorkOrderCompany workOrderCompany) {
        this.workOrderCompany = workOrderCompany;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are written only by newInstance. A fragment built any other way has no Bundle,
        // and these reads then throw. Missing keys fall back to 0, null and false.
        tid = getArguments().getInt("id");
        servicename = getArguments().getString("servicename");
        guanbi = getArguments().getBoolean("guanbi");
        // workImagLog is created in onCreateView, which the framework always runs before
        // onViewCreated, so it is non-null here. Moving its construction later would make this
        // call throw.
        workImagLog.setTicketId(tid);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // After recreation the saved lists replace the empty defaults, so position indexes into
        // names and lists still line up. The keys read here, including "list" for templist, must
        // match whatever key writes them.
        if (savedInstanceState != null) {
            tid = savedInstanceState.getInt("tid");
            names = (List<Workorder_Fileinfo>) savedInstanceState.getSerializable("names");
            lists = (List<Map<String, String>>) savedInstanceState.getSerializable("lists");
            templist = (List<WorkOrderMObanlist>) savedInstanceState.getSerializable("list");
        }
        // Timestamp printed to stdout to trace when loading starts.
        System.out.println("开始请求11111=====" + System.currentTimeMillis());
        Res.init(getActivity());
        activity = getActivity();
        // fragment and fragmentActivity both point to this instance. The template chooser is
        // launched through fragmentActivity so onActivityResult arrives here.
        fragment = this;
        fragmentActivity = this;


        view = inflater.inflate(R.layout.fragment_workorder_info_fragment, container, false);

        // Registered on the default EventBus when a view is created, unless still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The per-user databases are opened with LoginMessage's username as it stands before
        // "userInfo" is read below. The values loaded from preferences are applied only
        // afterwards.
        DatabaseManger.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        databaseManger = DatabaseManger.getInstance();
        WrokGoodslist.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        instance = WrokGoodslist.getInstance();

        ZichanData.initializeInstance(MyApplication.getContext(), LoginMessage.getInstance().username);
        zichan = ZichanData.getInstance();

        this.layoutInflater = inflater;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // Login fields are reloaded from "userInfo". A missing key becomes an empty string.
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");


        initTimePicker();
        initTimePicker1();
        // Must be created before onViewCreated, which sets its ticket id.
        workImagLog = new WorkImagLog(activity, true);


        // Sets the image loader used by the image picker library to load paths with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView){
                Glide.with(context).load(path).into(imageView);}
        });

        // The permission check runs off the main thread. ishasAuthority becomes true only when the
        // response contains the exact text {"hasAuthority":"1"}. An empty response leaves it
        // unchanged. Message 4 is sent either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String call = RequsetManagerApp.getInstance().getCall();
                if (!call.equals("")) {
                    if (call.contains("{\"hasAuthority\":\"1\"}")) {
                        ishasAuthority = true;
                    } else {
                        ishasAuthority = false;
                    }

                }
                handler.sendEmptyMessage(4);


            }
        }).start();


        requserValue = new RequserValue("");
        startLocate();
        getWorkorderlist();


        tintDialog = new TintDialog(getActivity());
        tintDialog.setFujiandeleteCall(this);

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
        like = sharedPreferences1.getInt("likeint", 0);
        return view;
    }

    /**
     * Loads the template list in the background. On failure it posts 6, and templist keeps its
     * previous contents. On success the list is replaced from the worker thread.
     */
    private void getWorkorderlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WorkOrderMObanlist> workOrderList = new GetNetWork().getWorkOrderList();
                if (workOrderList == null) {
                    handler.sendEmptyMessage(6);
                } else {
                    templist = workOrderList;
                }

            }
        }).start();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Map<String, String>> getList() {
        return lists;
    }




    private void initChildFragment() {
        // Without isAdded, getChildFragmentManager would throw when the fragment is detached.
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk of losing it.
        if (isAdded()) {
            FragmentTransaction transactions = getChildFragmentManager().beginTransaction();

            new ReaplyFragment();
            // The reply list fragment is built from tid, hideOthersReply1 and guanbi. These must
            // be set before this runs, and "1" is passed unchanged.
            reaplyFragment = ReaplyFragment.newInstance(tid, hideOthersReply1, "1", guanbi);

            transactions.add(R.id.huifuframent, reaplyFragment);
            transactions.commitAllowingStateLoss();
        }

    }

    /**
     * Binds every view of the inflated layout and picks the start state. Returns false when a
     * locally cached copy of this ticket exists, because the cached-data prompt or event takes
     * over; returns true once the ticket template has been loaded from the database. Needs view,
     * activity, layoutInflater and databaseManger set first.
     */
    private boolean initView() {
        merge_open = (ImageView) view.findViewById(R.id.merge_open);
        merge_open.setOnClickListener(this);
        merge_ticketlist = (RecyclerView) view.findViewById(R.id.merge_ticketlist);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        merge_ticketlist.setLayoutManager(manager);
        merge_ticketlist.setNestedScrollingEnabled(false);
        merge_ticketlist.setFocusable(false);
        merge_ticketlist.addItemDecoration(new SpacesItemDecoration(Utils.dipToPixel(MyApplication.getContext(), 7)));

        ticketcoutemLay = view.findViewById(R.id.ticketcoutemLay);
        subjectlay = view.findViewById(R.id.subjectlay);
        descriptlay = view.findViewById(R.id.descriptlay);
        recyclerView_work = (RecyclerView) view.findViewById(R.id.recyclerView_work);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        filelinear = (LinearLayout) view.findViewById(R.id.systemfiles);
        reg_req_code_gif_view = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.workorderlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // A pull-to-refresh would discard unsaved edits, so a confirmation dialog is shown
                // when the ticket is marked modified, attachments are pending, or ismodify()
                // reports changes; only an untouched ticket reloads straight away.
                if (WorkOrderInfo_company.modify || getList().size() > 0) {
                    new TintDialog(getActivity()).tint11("确定刷新吗？", swipeRefreshLayout);


                } else if (ismodify()) {
                    new TintDialog(getActivity()).tint11("确定刷新吗？", swipeRefreshLayout);

                } else {


                    // Nothing local would be lost here, so the job info is fetched again without
                    // asking.
                    getJobInfo();


                }
            }
        });
        //系统拍照
        views = layoutInflater.inflate(R.layout.calljiemian, null);
        choicedata = (ImageView) view.findViewById(R.id.choicedata);
        recycler = (RecyclerView) view.findViewById(R.id.listview);
        // ishasAuthority is passed by value here, so a later change to the field does not reach
        // the callback.
        callBack_systemCall = new CallBack_SystemCall(views, ishasAuthority, activity, recycler);
        recycler.setFocusable(false);
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 5);
        recycler.setLayoutManager(manager1);
        recycler.setNestedScrollingEnabled(false);
        checkBox1 = (CheckBox) view.findViewById(R.id.check1);
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two boxes act as a radio pair: clicking one forces it checked and clears the
                // other, so mmm always holds the replyType of the last box clicked ("1" or "2").
                checkBox1.setChecked(true);
                mmm.put("replyType", "1");
                checkBox2.setChecked(false);
            }
        });
        checkBox2 = (CheckBox) view.findViewById(R.id.check2);
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox1.setChecked(false);
                mmm.put("replyType", "2");
                checkBox2.setChecked(true);
            }
        });
        replyedit = (EditText) view.findViewById(R.id.edit);
        replyedit.setOnClickListener(this);
        replyedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Records which field has focus in static state on MainActivity; the focus
                // listener sets it on both gaining and losing focus.
                MainActivity.field_name = "replyedit";
                MainActivity.Tcctype = 1;
            }
        });
        replyedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty reply is not saved, so clearing the box leaves the last non-empty
                // replyMsg in place.
                if (!editable.toString().equals("")) {

                    seveTicketinfo("replyMsg", editable.toString());
                }
            }
        });
        addhuifu = (TextView) view.findViewById(R.id.addhuifu);
        huifuliebiao = (TextView) view.findViewById(R.id.huifuliebiao);
        caozuorizhilay = (TextView) view.findViewById(R.id.caozuorizhilay);
        liuzhuanlay = view.findViewById(R.id.liuzhuanlay);
        huiquxuanze = view.findViewById(R.id.huiquxuanze);
        huifuframent = (FrameLayout) view.findViewById(R.id.huifuframent);
        caozuorizhi = (FrameLayout) view.findViewById(R.id.caozuorizhi);
        systemope = view.findViewById(R.id.systemope);
        sel_work_temp = view.findViewById(R.id.sel_work_temp);
        sel_work_temp.setOnClickListener(this);
        addhuifu.setOnClickListener(this);
        huifuliebiao.setOnClickListener(this);
        caozuorizhilay.setOnClickListener(this);
        worktitle = (EditText) view.findViewById(R.id.worktitle);
        worktitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // biaoti holds the title as loaded; only text that differs from it is saved, so
                // programmatic setText of the loaded title does not mark the subject as edited.
                if (!editable.toString().equals(biaoti)) {
                    seveTicketinfo("subject", editable.toString());
                }

            }
        });
        worktitle.setOnClickListener(this);
        worktitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                MainActivity.field_name = "worktitle";
                MainActivity.Tcctype = 1;
            }
        });
        describe = (TextView) view.findViewById(R.id.describe);
        worktitletop = view.findViewById(R.id.worktitletop);
        sel_wotk_text = (TextView) view.findViewById(R.id.sel_wotk_text);
        workordermoban = view.findViewById(R.id.workordermoban);
        glidingline = view.findViewById(R.id.glidingline);
        caozuorizhiline = view.findViewById(R.id.caozuorizhiline);
        huifuliebaoline = view.findViewById(R.id.huifuliebaoline);

        // Pixel size derived from 85 units via Toolss.getRawSize, stored for later layout use.
        to = (int) Toolss.getRawSize(getActivity(), 1, 85.0F);

        // A closed ticket is never shown as read.
        if (guanbi) {
            isRead = false;
        }
        // Photo list and child fragments are set up before the tab state below, so their views
        // exist when visibility is toggled.
        initPhoto2();

        initChildFragment();


        // like picks the start tab: 0 shows the add-reply panel with its underline and blue label;
        // 1 and 2 both show the reply list. Any other value leaves the layout defaults unchanged.
        if (like == 0) {
            liuzhuanlay.setVisibility(View.VISIBLE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.GONE);
            glidingline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#006EFF"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));


        } else if (like == 1) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));

        } else if (like == 2) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));

        }

        // A row keyed by the ticket id plus "huancun" means unsaved local data exists for this
        // ticket, e.g. tid 42 gives key "42huancun".
        if (databaseManger.selectid(tid + "huancun")) {//判断数据库是否存在该工单数据
            //声明SharedPreferences
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            boolean is_ticket_dilog = preferences.getBoolean("is_ticket_dilog", false);
            String is_ticket_dilog_caozuo = preferences.getString("is_ticket_dilog_caozuo", "0");
            // A stored choice other than "0" skips the prompt: "1" posts event type 35 and any
            // other value posts type 36, both through EventBus. Without a stored choice the user
            // is asked via the dialog.
            if (is_ticket_dilog && !is_ticket_dilog_caozuo.equals("0")) {
                if (is_ticket_dilog_caozuo.equals("1")) {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(35);
                    EventBus.getDefault().post(noticenworkorder);
                } else {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(36);
                    EventBus.getDefault().post(noticenworkorder);
                }


            } else {
                new TintDialog(getActivity()).tint12("本地有缓存数据");
            }


            // The ticket template is not loaded on this path; the caller must wait for the cache
            // decision.
            return false;
        } else {

            // No cached row, so the template is built from the custom-field and info records
            // stored under the plain ticket id.
            setTicketTem(databaseManger.selectworkcostom(tid + ""), databaseManger.selectworkinfo(tid + ""));
        }

        return true;
    }


    // Applies the stored reply visibility settings and the ticket template / macro control JSON to the view.
    public void setTicketTem(String symbol,String string){
        // Per-ticket settings are looked up by tid as a string; a null or empty result skips the
        // reply-visibility flags and leaves them as they were.
        String tperson = instance.selectid(tid+"");
        if(tperson != null && !tperson.equals("")) {
            try {
                JSONObject jso = new JSONObject(tperson);
                Object hideAllReply = jso.get("hideAllReply");
                String hideAll = hideAllReply.toString();
                String hideOthers = jso.get("hideOthersReply").toString();
                if(jso.has("serRelName")){
                    serRelName=jso.getString("serRelName");
                }
                // The reply-hiding flags are only ever set to true here, never cleared, so a later
                // call with "0" does not reset them.
                if (hideAll != null && hideAll.equals("1")) {
                    hideAllReply1 = true;
                }
                if (hideOthers != null && hideOthers.equals("1")) {
                    hideOthersReply1 = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A non-empty symbol hides the progress bar and hands the symbol to handlerinfo before the
        // control JSON is parsed.
        if(symbol!=null && !symbol.equals("")) {
            reg_req_code_gif_view.setVisibility(View.GONE);

            handlerinfo(symbol);
        }
        // Without control JSON nothing below runs, so every flag and layout keeps its previous
        // state.
        if(string==null || string.equals("")){return;}
        try {
            JSONObject jsoss = new JSONObject(string);
            if(jsoss.has("ticketTemplate")){
                String ticketTemplate1 = jsoss.getString("ticketTemplate");
                // ticketTemplate carries either a switch ("disable" or "enable"), stored in
                // ticketTemplatedisable, or a template id, stored in ticketTemplate; the two never
                // share a field.
                if (ticketTemplate1.equals("disable")) {
                    ticketTemplatedisable = "disable";
                } else if (ticketTemplate1.equals("enable")) {
                    ticketTemplatedisable = "enable";
                } else {
                    ticketTemplate = ticketTemplate1;
                }
            }
            // templateInfo and ticketReadonly are read with get, so a control JSON missing either
            // key throws JSONException and aborts the rest of the method.
            String string1 = jsoss.get("templateInfo").toString();
            String readonlyFlag = jsoss.get("ticketReadonly").toString();
            // These flags are reset on every call so a stale hide or disable does not survive a
            // new template; tianjiahuifu, quanbuhuifu, serviceRead and ccCopyRead are not reset
            // and keep earlier values unless a macro sets them.
            subjectb=false;
            descriptb=false;
            editsub=false;
            editdes=false;
            servicerhide=false;
            ccUserhide=false;
            if(jsoss.has("ccUserIdList[]") && jsoss.get("ccUserIdList[]").toString().equals("hide")){
                ccUserhide=true;
            }
            if(jsoss.has("servicerUserId") && jsoss.get("servicerUserId").toString().equals("hide")){
                servicerhide=true;
            }
            if(jsoss.has("descript")){
               String dess= jsoss.get("descript").toString();
               if(dess.equals("hide")){
                   descriptb=true;
               }else if(dess.equals("disable")){
                   editdes=true;
               }
            }
            // changeMacro "0" turns macro changes off; any other value turns them on; an absent
            // key leaves the previous setting.
            if(jsoss.has("changeMacro")) {
                if (jsoss.get("changeMacro").toString().equals("0")) {
                    ischangeMacro = false;
                } else {
                    ischangeMacro = true;
                }
            }

            // Each macro entry needs value, columnId, name and type or the whole method stops with
            // JSONException. Entries of type "value" are collected into mmm by name; the named
            // Property entries below adjust flags, and later entries with the same name overwrite
            // earlier ones.
            if(jsoss.has("macrosArr")){
                JSONArray macrosArr = new JSONArray(jsoss.get("macrosArr").toString());
                for (int x = 0; x < macrosArr.length(); x++) {
                    JSONObject  macros = new JSONObject(macrosArr.get(x).toString());
                    String value = macros.get("value").toString();
                    // The columnId result is discarded, but the get still throws when the key is
                    // missing.
                    macros.get("columnId").toString();
                    String name = macros.get("name").toString();
                    String type = macros.get("type").toString();
                    if(type.equals("value")) {
                        mmm.put(name,value);
                    }else if(name.equals("ticketTemplateId")){
                        if(type.equals("Property")){
                            if (value.equals("disable")) {
                                ticketTemplatedisable = "disable";
                            } else if (value.equals("enable")) {
                                ticketTemplatedisable = "enable";
                            } else {
                                ticketTemplate = value;
                            }
                        }
                    } else if(name.equals("subject")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                subjectb=true;
                            } else if (value.equals("disable")) {
                                editsub=true;
                            }
                        }
                    }else if(name.equals("2addTicketReply")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                tianjiahuifu=true;
                            } else {
                                tianjiahuifu=false;
                            }
                        }
                    } else if(name.equals("allReplyList")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                quanbuhuifu=true;
                            } else {
                                quanbuhuifu=false;
                            }
                        }
                    }else if(name.equals("servicerUserId")){
                        if(type.equals("Property")){
                            // servicerUserId and ccUserIdList[] accept only "disable" or "enable";
                            // any other value leaves the current read flag alone.
                            if(value.equals("disable")){
                                serviceRead=false;
                            }else if(value.equals("enable")){
                                serviceRead=true;
                            }
                        }
                    }else if(name.equals("ccUserIdList[]")){
                        if(type.equals("Property")){
                            if(value.equals("disable")){
                                ccCopyRead=false;
                            }else if(value.equals("enable")){
                                ccCopyRead=true;
                            }
                        }
                    }
                }
            }
            // Pushed after all macros are read so the attribute view gets the final servicer and
            // cc read states.
            work_attribute.setHongRead(serviceRead,ccCopyRead);

            if(jsoss.has("arrMacros")) {
                String arrMacros = jsoss.getString("arrMacros");
                if (arrMacros != null && !arrMacros.equals("")) {
                    // arrMacros is parsed into an ordered map of preset servicer values that are
                    // copied into map, which the attribute view reads.
                    Map<String, Object> macros1 = (Map) JsonUtil.parser(arrMacros, new LinkedHashMap<String, Object>().getClass());
                    if (macros1.containsKey("servicerUserId") || macros1.containsKey("servicerGroupId")) {
                        String uid = Utils.valueOf1(macros1.get("servicerUserId"));
                        String uidname = Utils.valueOf1(macros1.get("servicerUserIdName"));
                        // A uid of "0/0" clears both user and group; any other non-empty, non-"0"
                        // uid sets the user and clears the group, so the group block below can set
                        // it again.
                        if (uid != null && !uid.equals("") && !uid.equals("0")) {
                            if (uid.equals("0/0")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            } else {
                                map.put("servicerUserId", uidname);
                                map.put("servicerRealUserId", uid);
                                map.put("servicerRealGroupId", "");
                                map.put("servicerGroupId", "");
                            }
                        } else if (uid.equals("0") || uid.equals("")) {
                            map.put("servicerUserId", "");
                            map.put("servicerRealUserId", "");
                        }

                        // Group values are written after the user values, so a real group id wins
                        // over the group clearing done above, except when uid is "0/0".
                        if (macros1.containsKey("servicerGroupId")) {
                            String gid = Utils.valueOf1(macros1.get("servicerGroupId"));
                            String gidname = Utils.valueOf1(macros1.get("servicerGroupIdName"));
                            if (gid != null && !gid.equals("")) {

                                if (uid.equals("0/0")) {
                                    map.put("servicerRealGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerRealGroupId", "");
                                } else {
                                    if (uid.equals("") || uid.equals("0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                    map.put("servicerRealGroupId", gid);
                                    map.put("servicerGroupId", gidname);
                                }
                            } else if (gid.equals("0")) {
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            }
                        }
                        // Message 17 is sent only when servicer macros were present, after map
                        // holds the new assignment.
                        handler.sendEmptyMessage(17);
                    }
                }
            }
            // The fold list is cleared before parsing, so a template without groupinfo folds
            // nothing. Parse errors in groupinfo are swallowed so a malformed fold list does not
            // stop field control.
            foldlist.clear();
            if(jsoss.has("groupinfo")){
                try {
                    JSONObject groupinfo = new JSONObject(jsoss.get("groupinfo").toString());
                    if(groupinfo.has("fold")){
                        JSONArray fold = new JSONArray(groupinfo.get("fold").toString());
                        for(int a=0;a<fold.length();a++){
                            foldlist.add(fold.get(a).toString());
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Field visibility and asset edit rules are rebuilt from scratch only when
            // fieldcontrol is present; otherwise the previous rules stay.
            if(jsoss.has("fieldcontrol")){
                fieldMap.clear();
                assetAttribute.clear();
                JSONArray fieldcontrol = new JSONArray(jsoss.get("fieldcontrol").toString());
                for(int i=0;i<fieldcontrol.length();i++){
                    JSONObject object = new JSONObject(fieldcontrol.get(i).toString());
                    String value = object.get("value").toString();
                    String table = object.get("columnId").toString();
                    if(table==null){table="";}
                    if(value.equals("asstablefieldcontrol")){
                        String vextra = object.get("vExtra").toString();
                        JSONArray jsonArray = new JSONArray(vextra);
                        for(int j=0;j<jsonArray.length();j++){
                            JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());

                            String type   = jsonObject.getString("type");


                            JSONArray fields   = new JSONArray(jsonObject.get("fields").toString());
                            for(int k=0;k<fields.length();k++){
                                // Each field is "table|field"; split[0] is the table key and
                                // split[1] the field. A field without "|" makes split[1] throw
                                // ArrayIndexOutOfBoundsException. Example: "asset|name" under type
                                // "hide" gives fieldMap {asset={name=0}}; "show" stores "1".
                                String[] split = (fields.get(k).toString()).split("\\|");
                                if(type.equals("hide")){
                                    if(fieldMap.containsKey(split[0])){
                                        Map<String, String> stringStringMap = fieldMap.get(split[0]);
                                        stringStringMap.put(split[1],"0");
                                        fieldMap.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,String> map = new HashMap<>();
                                        map.put(split[1],"0");
                                        fieldMap.put(split[0],map);
                                    }
                                }else if(type.equals("show")){
                                    if(fieldMap.containsKey(split[0])){
                                        Map<String, String> stringStringMap = fieldMap.get(split[0]);
                                        stringStringMap.put(split[1],"1");
                                        fieldMap.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,String> map = new HashMap<>();
                                        map.put(split[1],"1");
                                        fieldMap.put(split[0],map);
                                    }
                                }else if(type.equals("nonedit")){
                                    // nonedit and edit change only the "edit" flag of an existing
                                    // table entry; a new entry also starts with "enable" true.
                                    if(assetAttribute.containsKey(split[0])){
                                        Map<String, Boolean> stringStringMap = assetAttribute.get(split[0]);
                                        stringStringMap.put("edit",false);
                                        assetAttribute.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,Boolean> map = new HashMap<>();
                                        map.put("edit",false);
                                        map.put("enable",true);
                                        System.out.println("xsdfsdfklskfsld");
                                        assetAttribute.put(split[0],map);
                                    }
                                }else if(type.equals("edit")){
                                    if(assetAttribute.containsKey(split[0])){
                                        Map<String, Boolean> stringStringMap = assetAttribute.get(split[0]);
                                        stringStringMap.put("edit",true);
                                        assetAttribute.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,Boolean> map = new HashMap<>();
                                        map.put("edit",true);
                                        map.put("enable",true);
                                        assetAttribute.put(split[0],map);
                                    }
                                }
                            }
                        }
                    }else if(value.equals("disable")){
                        // A table-wide disable sets both edit and enable to false, and enable sets
                        // both to true; entries with an empty columnId are ignored. Order in the
                        // array matters, since later entries overwrite earlier ones for the same
                        // table.
                        if(!table.equals("")) {
                            if (assetAttribute.containsKey(table)) {
                                Map<String, Boolean> stringStringMap = assetAttribute.get(table);
                                stringStringMap.put("edit", false);
                                stringStringMap.put("enable", false);
                                assetAttribute.put(table, stringStringMap);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(table, map);
                            }
                        }
                    }else if(value.equals("enable")){
                        if(!table.equals("")) {
                            if (assetAttribute.containsKey(table)) {
                                Map<String, Boolean> stringStringMap = assetAttribute.get(table);
                                stringStringMap.put("edit", true);
                                stringStringMap.put("enable", true);
                                assetAttribute.put(table, stringStringMap);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(table, map);
                            }
                        }
                    }
                }
            }
            // guanbi forces isRead false; otherwise ticketReadonly "1" makes it false and any
            // other value makes it true.
            if(guanbi){
                isRead=false;
            }else{
                if(readonlyFlag.equals("1")) {
                    isRead=false;
                }else{
                    isRead=true;
                }
            }
            // Index 1 is the servicer field and index 2 the cc field, matching servicerhide and
            // ccUserhide.
            work_attribute.sethie(1,servicerhide);
            work_attribute.sethie(2,ccUserhide);
            if(subjectb){
                subjectlay.setVisibility(View.GONE);
            }else{
                subjectlay.setVisibility(View.VISIBLE);
            }
            // Hiding the reply controls also shows the reply frame and hides huiquxuanze; showing
            // them leaves those two views as they were.
            if(tianjiahuifu){
                liuzhuanlay.setVisibility(View.GONE);
                addhuifu.setVisibility(View.GONE);
                huifuframent.setVisibility(View.VISIBLE);
                huiquxuanze.setVisibility(View.GONE);
            }else{
                liuzhuanlay.setVisibility(View.VISIBLE);
                addhuifu.setVisibility(View.VISIBLE);
            }
            if(editsub){
                // A disabled subject is made non-focusable rather than hidden, so it stays visible
                // but cannot be edited.
                worktitle.setFocusable(false);
            }else{
                worktitle.setFocusable(true);
            }
            if(descriptb ){
                descriptlay.setVisibility(View.GONE);
                filelinear.setVisibility(View.GONE);
            }else{
                descriptlay.setVisibility(View.VISIBLE);
                filelinear.setVisibility(View.VISIBLE);
            }
            // setRead and initworkinfo run last so they see all flags, maps and the fold list
            // built above.
            setRead();
            initworkinfo(string1,true,false);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * info is handled first; yigongdan_info then drives template, visibility, read-only state and
	 * field rules. Null or empty strings skip that part.
	 */
	public void setTicketTem2(String  info,String yigongdan_info){
		// Reply-hiding flags are only ever set to true here, never reset, so a later call with "0"
		// leaves an earlier true in place.
		String result = instance.selectid(tid+"");
		if(result!=null){
			try {
				if(!result.equals("")){
					JSONObject json = new JSONObject(result);
					// get throws JSONException if hideAllReply or hideOthersReply is absent, which
					// skips the rest of this stored record.
					String hideAllReply = json.get("hideAllReply").toString();
					String hideOthersReply = json.get("hideOthersReply").toString();
					if(json.has("serRelName")) {
						serRelName = json.getString("serRelName");
					}
					if(hideAllReply!=null){
						if(hideAllReply.equals("1")){
							hideAllReply1 = true;
						}
					}
					if(hideOthersReply!=null){
						if(hideOthersReply.equals("1")){
							hideOthersReply1 = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		if(info!=null&&!info.equals("")){

			reg_req_code_gif_view.setVisibility(View.GONE);
			handlerinfo(info);
		}
		if(yigongdan_info!=null&&!yigongdan_info.equals("")){
			try {
				JSONObject json = new JSONObject(yigongdan_info);

				if(json.has("ticketTemplate")){
					String ticketTemplate_=json.getString("ticketTemplate");
					if(ticketTemplate_.equals("disable")){
						ticketTemplatedisable="disable";
					}else if(ticketTemplate_.equals("enable")){
						ticketTemplatedisable="enable";
					}else {
						ticketTemplate=ticketTemplate_;
					}
				}

				// templateInfo and ticketReadonly are required; if either is absent, get throws
				// and only message 22 is sent, with no view updates.
				String templateInfo = json.get("templateInfo").toString();
				String ticketReadonly = json.get("ticketReadonly").toString();
				// These flags are reset on every call so a rule from a previous template does not
				// stick; quanbuhuifu and tianjiahuifu are not reset and keep their last value.
				subjectb=false;descriptb=false;editsub=false;editdes=false;servicerhide=false;ccUserhide=false;
				if(json.has("ccUserIdList[]")){
					if(json.get("ccUserIdList[]").toString().equals("hide")){
						ccUserhide=true;
					}
				}
				if(json.has("servicerUserId")){
					if(json.get("servicerUserId").toString().equals("hide")){
						servicerhide=true;
					}
				}
				if(json.has("descript")){
					String descript=json.get("descript").toString();
					if(descript.equals("hide")){
						descriptb=true;
					}else if(descript.equals("disable")){
						editdes=true;
					}
				}
				// Any value other than "0" turns macro changing on, including an empty string.
				if(json.has("changeMacro")){
					if(json.get("changeMacro").toString().equals("0")){
						ischangeMacro=false;
					}else {
						ischangeMacro=true;
					}
				}

				// Entries of type "value" are stored in mmm by name; other types only take effect
				// for the listed names when the type is "Property".
				if(json.has("macrosArr")){
					JSONArray arr=new JSONArray(json.get("macrosArr").toString());
					for (int i=0;i<arr.length();i++){
						JSONObject objson = new JSONObject(arr.get(i).toString());
						String value1 = objson.get("value").toString();
						objson.get("columnId").toString();
						String name = objson.get("name").toString();
						String type = objson.get("type").toString();
						if(type.equals("value")){
							mmm.put(name,value1);
						}else {
							if (name.equals("ticketTemplateId")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										ticketTemplatedisable="disable";
									}else if(value1.equals("enable")){
										ticketTemplatedisable="enable";
									}else {
										ticketTemplate=value1;
									}
								}
							}else if(name.equals("subject")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										subjectb=true;
									}else if(value1.equals("disable")){
										editsub=true;
									}
								}
							}else if(name.equals("2addTicketReply")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										tianjiahuifu=true;
									}else {
										tianjiahuifu=false;
									}
								}
							}else if(name.equals("allReplyList")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										quanbuhuifu=true;
									}else {
										quanbuhuifu=false;
									}
								}
							}else if(name.equals("servicerUserId")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										serviceRead = false;
									}else if(value1.equals("enable")){
										serviceRead=true;
									}
								}
							}else if(name.equals("ccUserIdList[]")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										ccCopyRead = false;
									}else if(value1.equals("enable")){
										ccCopyRead = true;
									}
								}
							}
						}
					}
				}
				// Runs after macrosArr so the service and copy read flags reflect any macro
				// overrides; without macrosArr they keep their prior values.
				work_attribute.setHongRead(serviceRead,ccCopyRead);
				if(json.has("arrMacros")){
					String macrosArr =  json.getString("arrMacros");
					if(!macrosArr.equals("")){
						LinkedHashMap<String, String> tmpMap = new LinkedHashMap<>();
						// A key present with a null value still passes containsKey; valueOf1
						// normalises it before comparing.
						Map macMap = JsonUtil.parser(macrosArr,tmpMap.getClass());
						if (macMap.containsKey("servicerUserId") || macMap.containsKey("servicerGroupId")){
							String servicerUserId = Utils.valueOf1(macMap.get("servicerUserId"));
							String servicerUserIdName = Utils.valueOf1(macMap.get("servicerUserIdName"));
							// "0/0" clears both user and group selection; "0" or "" clears only
							// the user, and a nonzero id stores name for display and id as the
							// real value.
							if(servicerUserId != null && !servicerUserId.equals("") && !servicerUserId.equals("0")){
								if(servicerUserId.equals("0/0")){//取消选择
									this.map.put("servicerUserId","");
									this.map.put("servicerRealUserId","");
									this.map.put("servicerGroupId","");
									this.map.put("servicerRealGroupId","");
								}else{
									this.map.put("servicerUserId",servicerUserIdName);
									this.map.put("servicerRealUserId",servicerUserId);
									this.map.put("servicerRealGroupId","");
									this.map.put("servicerGroupId","");
								}
							}else{//为空时，选择项一次提交
								if(servicerUserId.equals("0") || servicerUserId.equals("")){
									this.map.put("servicerUserId","");
									this.map.put("servicerRealUserId","");
								}
							}
							if(macMap.containsKey("servicerGroupId")){
								String servicerGroupId = Utils.valueOf1(macMap.get("servicerGroupId"));
								String servicerGroupIdName = Utils.valueOf1(macMap.get("servicerGroupIdName"));
								if (servicerGroupId != null && !servicerGroupId.equals("")){
									//取消选择
									if(servicerUserId.equals("0/0")){
										this.map.put("servicerRealGroupId","");
										this.map.put("servicerGroupId","");
										this.map.put("servicerGroupId","");
										this.map.put("servicerRealGroupId","");
									}else {//否则所有选择项(包括0)一起提交
										if(servicerUserId.equals("")|| servicerUserId.equals("0")){
											this.map.put("servicerUserId","");
											this.map.put("servicerRealUserId","");
										}
										this.map.put("servicerRealGroupId",servicerGroupId);
										this.map.put("servicerGroupId",servicerGroupIdName);
									}
								}else{
									if(servicerGroupId.equals("0")){
										this.map.put("servicerGroupId","");
										this.map.put("servicerRealGroupId","");
									}
								}
							}
							// Message 17 is sent only when the macro touched service user or group
							// fields.
							handler.sendEmptyMessage(17);
						}
					}
				}

				//包含折叠的列表
				foldlist.clear();
				if(json.has("groupinfo")){
					try {
						JSONObject groupinfo_json = new JSONObject(json.get("groupinfo").toString());
						if(groupinfo_json.has("fold")){
							JSONArray foldArr = new JSONArray(groupinfo_json.get("fold").toString());
							for (int i = 0;i<foldArr.length();i++){
								foldlist.add(foldArr.get(i).toString());
							}
						}

					}catch (Exception e){

					}

				}

				// fieldMap and assetAttribute are rebuilt only when fieldcontrol is present;
				// otherwise rules from the previous call remain.
				if(json.has("fieldcontrol")){
					fieldMap.clear();
					assetAttribute.clear();
					JSONArray arr=new JSONArray(json.get("fieldcontrol").toString());
					for (int i=0;i<arr.length();i++){
						JSONObject objson = new JSONObject(arr.get(i).toString());
						String value = objson.get("value").toString();
						String columnId = objson.get("columnId").toString();
						if(columnId==null){
							columnId="";
						}
						// For asset tables each field is "table|column" split on a pipe: e.g.
						// "A|B" maps fieldMap["A"]["B"] to "0" for hide or "1" for show. A field
						// without a pipe throws ArrayIndexOutOfBoundsException, which is not a
						// JSONException.
						if(value.equals("asstablefieldcontrol")){

							String vextry_ = objson.get("vExtra").toString();

							JSONArray vextra_arr = new JSONArray(vextry_);

							for (int j=0;j<vextra_arr.length();j++){
								JSONObject vextra_ojbson = new JSONObject(vextra_arr.get(j).toString());
								String vextry_type = vextra_ojbson.getString("type");
								JSONArray vextry_field_arr = new JSONArray(vextra_ojbson.get("fields").toString());

								for(int m=0;m<vextry_field_arr.length();m++){
									String vextry_field_str = vextry_field_arr.get(m).toString();

									String[] vextry_field_strs = vextry_field_str.split("\\|");
									if(vextry_type.equals("hide")){
										if(fieldMap.containsKey(vextry_field_strs[0])){
											Map<String,String> map_va = fieldMap.get(vextry_field_strs[0]);
											map_va.put(vextry_field_strs[1], "0");
											fieldMap.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, String> aValue = new HashMap<String, String>();
											aValue.put(vextry_field_strs[1], "0");
											fieldMap.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("show")){
										if(fieldMap.containsKey(vextry_field_strs[0])){
											Map<String,String> map_va = fieldMap.get(vextry_field_strs[0]);
											map_va.put(vextry_field_strs[1], "1");
											fieldMap.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, String> aValue = new HashMap<String, String>();
											aValue.put(vextry_field_strs[1], "1");
											fieldMap.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("nonedit")){
										if(assetAttribute.containsKey(vextry_field_strs[0])){
											Map<String,Boolean> map_va = assetAttribute.get(vextry_field_strs[0]);
											map_va.put("edit", false); //不能编辑
											assetAttribute.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, Boolean> aValue = new HashMap<String, Boolean>();
											aValue.put("edit", false);
											aValue.put("enable", true);
											System.out.println("xsdfsdfklskfsld");
											assetAttribute.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("edit")){
										if(assetAttribute.containsKey(vextry_field_strs[0])){
											Map<String,Boolean> map_va = assetAttribute.get(vextry_field_strs[0]);
											map_va.put("edit", true); //能编辑
											assetAttribute.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, Boolean> aValue = new HashMap<String, Boolean>();
											aValue.put("edit", true);
											aValue.put("enable", true);
											assetAttribute.put(vextry_field_strs[0], aValue);
										}

									}
								}
							}


						}else{
							// Plain columns: disable clears both edit and enable, enable sets
							// both; an empty columnId is skipped.
							if(value.equals("disable")){
								if(!columnId.equals("")){
									if(assetAttribute.containsKey(columnId)){
										Map<String,Boolean> map_va = assetAttribute.get(columnId);
										map_va.put("edit", false); //不能编辑
										map_va.put("enable", false);
										assetAttribute.put(columnId, map_va);
									}else{
										Map<String, Boolean> aValue = new HashMap<String, Boolean>();
										aValue.put("edit", false);
										aValue.put("enable", false);
										assetAttribute.put(columnId, aValue);
									}
								}

							}else if(value.equals("enable")){
								if(!columnId.equals("")){
									if(assetAttribute.containsKey(columnId)){

										Map<String,Boolean> map_va = assetAttribute.get(columnId);
										map_va.put("edit", true); //能编辑
										map_va.put("enable", true);
										assetAttribute.put(columnId, map_va);
									}else{
										Map<String, Boolean> aValue = new HashMap<String, Boolean>();
										aValue.put("edit", true);
										aValue.put("enable", true);
										assetAttribute.put(columnId, aValue);
									}

								}
							}
						}

					}
				}
				// isRead true means editable: a closed order (guanbi) or ticketReadonly "1" makes
				// it read only.
				if(guanbi){
					isRead = false;
				}else {
					if(ticketReadonly.equals("1")){
						isRead=false;
					}else {
						isRead=true;
					}
				}

				// 1 selects the service user row and 2 the copy-to row in work_attribute.
				work_attribute.sethie(1, servicerhide);
				work_attribute.sethie(2, ccUserhide);
				if(subjectb){
					subjectlay.setVisibility(View.GONE);
				}else {
					subjectlay.setVisibility(View.VISIBLE);
				}
				// Hiding add-reply also hides the transfer layout and reply chooser but forces the
				// reply frame visible; the else branch leaves those two as they were.
				if(tianjiahuifu){
					liuzhuanlay.setVisibility(View.GONE);
					addhuifu.setVisibility(View.GONE);
					huifuframent.setVisibility(View.VISIBLE);
					huiquxuanze.setVisibility(View.GONE);
				}else {
					liuzhuanlay.setVisibility(View.VISIBLE);
					addhuifu.setVisibility(View.VISIBLE);
				}
				if(editsub){
					// Only focus is removed, so the title stays visible but cannot be typed into.
					worktitle.setFocusable(false);
				}else {
					worktitle.setFocusable(true);
				}
				if(descriptb){
					descriptlay.setVisibility(View.GONE);
					filelinear.setVisibility(View.GONE);
				}else {
					descriptlay.setVisibility(View.VISIBLE);
					filelinear.setVisibility(View.VISIBLE);
				}
				// setRead and initworkinfo run last so they see all flags and field maps set
				// above.
				setRead();
				initworkinfo(templateInfo,true,false);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(22);
			}

		}
	}

	/**
	 * 判断校验核查
	 */
	public boolean Verifying(){
		for (String key : verifying_regular.keySet()) {
			// Unboxing would throw NullPointerException if a key were stored with a null value.
			if(verifying_regular.get(key)==false){
				return false;
			}
		}
		return true;
	}

	/**
	 * 展开该项所在的分组
	 */
	public void setZhanKai(String number){
		String zuID = zuMap.get(number);
		WorkOrderfenzhuTou fenzhuTou = touMap.get(zuID);
		if(fenzhuTou!=null){
			fenzhuTou.setZhanKai();
		}
	}
    /**
     * Scrolls to the first field named name, searching the maps in a fixed order; only the first
     * match is used. On screens under 2000 px the field lands 150 px below the top, on taller ones
     * 13.2% of bottom below it. For example, bottom 2400 gives an offset of 316.
     */
    public void setScrollview(int bottom, String name) {


        Work_xiala work_xiala = xialaliebiao.get(name);
        if (work_xiala != null) {
            // An int h2 is computed in every branch but used only when bottom is 2000 or more.
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, work_xiala.getTop() - 150);

            } else {
                scrollview.smoothScrollTo(0, work_xiala.getTop() - (int) h2);

            }
            return;
        }
        Text_custom text_custom = wenbenmap.get(name);
        if (text_custom != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, text_custom.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, text_custom.getTop() - (int) h2);
            }
            return;
        }
        Checkbox checkbox = Checkboxmap.get(name);
        if (checkbox != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, checkbox.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, checkbox.getTop() - (int) h2);
            }
            return;
        }
        DateSelected dateSelected = dates.get(name);
        if (dateSelected != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, dateSelected.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, dateSelected.getTop() - (int) h2);
            }
            return;
        }
        DateSelected dateSelected1 = dates1.get(name);
        if (dateSelected1 != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, dateSelected1.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, dateSelected1.getTop() - (int) h2);
            }
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(name);
        if (wuXingCustom != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, wuXingCustom.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, wuXingCustom.getTop() - (int) h2);
            }
            return;
        }
        Expression tips = tipsmap.get(name);
        if (tips != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, tips.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, tips.getTop() - (int) h2);
            }
            return;
        }
        Autograph_layout qianmingBao = qianminglibao.get(name);
        if (qianmingBao != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, qianmingBao.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, qianmingBao.getTop() - (int) h2);
            }
            return;
        }
        PlayMent playMent = playMentMap.get(name);
        if (playMent != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, playMent.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, playMent.getTop() - (int) h2);
            }
            return;
        }
        Code code = codes.get(name);
        if (code != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, code.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, code.getTop() - (int) h2);
            }
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(name);
        if (phone_call != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, phone_call.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, phone_call.getTop() - (int) h2);
            }
            return;
        }

        LocationMap locationMap = locationMapMap.get(name);
        if (locationMap != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, locationMap.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, locationMap.getTop() - (int) h2);
            }
            return;
        }


        AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(name);
        if (advancedCheckbox != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, advancedCheckbox.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, advancedCheckbox.getTop() - (int) h2);
            }
            return;
        }
        CascadeNew cn = cascadeMap.get(name);
        if (cn != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, cn.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, cn.getTop() - (int) h2);
            }
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(name);
        if (enclosureLayout != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, enclosureLayout.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, enclosureLayout.getTop() - (int) h2);
            }
            return;
        }
        // SpareForm is checked last here, and setZichanVis scrolls to asset tables alone using the
        // same offset rule.
        SpareForm zichan = spareFormMap.get(name);
        if (zichan != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, zichan.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, zichan.getTop() - (int) h2);
            }

        }

    }

    /**
     * 作用：设置 标星号不可见
     */
    public void setBitian(String s) {
        // Looks through the same maps in order, except spareFormMap, and calls setVis on the first
        // field found; a name found in none of them is ignored.
        Work_xiala work_xiala = xialaliebiao.get(s);
        if (work_xiala != null) {
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = wenbenmap.get(s);

        if (text_custom != null) {
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = Checkboxmap.get(s);
        if (checkbox != null) {
            checkbox.setVis();
            return;

        }
        DateSelected dateSelected = dates.get(s);
        if (dateSelected != null) {
            dateSelected.setVis();
            return;

        }
        DateSelected dateSelected1 = dates1.get(s);
        if (dateSelected1 != null) {
            dateSelected1.setVis();
            return;

        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(s);
        if (wuXingCustom != null) {
            wuXingCustom.setVis();
            return;

        }
        Expression tips = tipsmap.get(s);
        if (tips != null) {
            tips.setVis();
            return;

        }
        Autograph_layout qianmingBao = qianminglibao.get(s);
        if (qianmingBao != null) {
            qianmingBao.setVis();
            return;
        }
        PlayMent playMent = playMentMap.get(s);
        if (playMent != null) {
            playMent.setVis();
            return;
        }
        Code code = codes.get(s);
        if (code != null) {
            code.setVis();
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(s);
        if (phone_call != null) {
            phone_call.setVis();
            return;
        }
        LocationMap locationMap = locationMapMap.get(s);
        if (locationMap != null) {
            locationMap.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(s);
        if (advancedCheckbox != null) {
            advancedCheckbox.setVis();
            return;
        }
        CascadeNew cn = cascadeMap.get(s);
        if (cn != null) {
            cn.setVis();
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(s);
        if (enclosureLayout != null) {
            enclosureLayout.setVis();
            return;
        }

    }

    /**
     * Returns the first non-empty result of SpareForm.required() in HashMap iteration order, so
     * the order is not fixed across runs. It returns "" when no form reports anything or the map
     * is empty.
     */
    public String spareFormRequired() {
        String name = "";
        for (SpareForm spareForm : spareFormMap.values()) {
            name = spareForm.required();
            if (!name.equals(""))
                return name;

        }
        return name;
    }

    public void setZichanVis(int bottom, String name) {
        SpareForm zichan = spareFormMap.get(name);
        if (zichan != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, zichan.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, zichan.getTop() - (int) h2);
            }

        }
    }

    /**
     * 返回未填写的必填字段名
     */
    public List<String> required() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            if (map.containsKey("required")) {
                // A field counts as required only when required is "1" and isHide is not "0"; a
                // map without isHide is still checked. A required value other than a String would
                // fail here, and a missing columnType throws on the next line.
                if (map.get("required").equals("1") && !(map.containsKey("isHide") && map.get("isHide").equals("0"))) {
                    String columnType = map.get("columnType");
                    if (columnType.equals("支付")) {
                        WorkPlay wp = new WorkPlay();
                        String rowList = JsonUtil.objectToString(mmm.get(map.get("columnName")));
                        // The payment value counts as empty when serialization gives null, the
                        // text "null", an empty JSON string literal or an empty string.
                        if (rowList == null || rowList.equals("null") || rowList.equals("\"\"") || rowList.equals("")) {
                            strings.add(map.get("columnName"));
                            continue;
                        }
                        wp = JsonUtil.parser(rowList, WorkPlay.class);
                        double mon;
                        // A money value that does not parse adds the column here and again at the
                        // mon <= 0 check, so the name can appear twice in the result. For example,
                        // money "12.5" passes, while "0" or "-3" is reported once.
                        try {
                            mon = Double.parseDouble(wp.money);
                        } catch (Exception e) {
                            strings.add(map.get("columnName"));
                            mon = 0;
                        }

                        if (mon <= 0)
                            strings.add(map.get("columnName"));
                    } else if (columnType.equals("复选框")) {
                        // For checkboxes, "0" or "[]" counts as unchecked; any other text,
                        // including an empty string, passes.
                        String fuxuankuan = valueOf(mmm.get(map.get("columnName")));
                        if (fuxuankuan.equals("0") || fuxuankuan.equals("[]")) {
                            strings.add(map.get("columnName"));
                        }
                    } else if (columnType.equals("下拉列表")) {
                        String xiala = valueOf(mmm.get(map.get("columnName")));
                        if (xiala == null || xiala.equals("") || xiala.equals("[]") || xiala.equals("0")) {
                            strings.add(map.get("columnName"));
                        }

                    } else if (columnType.equals("验证码")) {

                    } else if (columnType.equals("级联")) {
                        String Jilian = JsonUtil.objectToString(mmm.get(map.get("columnName")));
                        List<Map<String, String>> mapList = new ArrayList<>();
                        try {
                            mapList = JsonUtil.parser(Jilian, mapList.getClass());
                            if (mapList == null || mapList.size() == 0) {
                                strings.add(map.get("columnName"));
                                continue;
                            }
                            // Only the last level of the cascade is checked; if its gid is
                            // "default", the cascade is treated as not fully chosen. A missing gid
                            // throws, is caught, and reports the column.
                            String gid = mapList.get(mapList.size() - 1).get("gid");
                            if (gid.equals("default") ) {
                                strings.add(map.get("columnName"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            strings.add(map.get("columnName"));

                        }
                    } else if (columnType.equals("资产表")) {
                        // For company id "913427", asset tables are never reported as missing. For
                        // other companies, a column with no SpareForm in spareFormMap throws a
                        // NullPointerException.
                        if (!LoginMessage.getInstance().companyid.equals("913427")) {
                            if (spareFormMap.get(map.get("columnName")).getInfoList() == 0)  {
                                strings.add(map.get("columnName"));
                            }
                        }
                    }else if(columnType.equals("附件")){

                        String jsonObject = valueOf(mmm.get(map.get("columnName")));
                        // For attachments, "1" counts as empty, like "" and "[]". A value holding
                        // "files" is empty only when that array has length 0; unparsable JSON is
                        // logged and the column is not reported.
                        if (jsonObject == null || jsonObject.equals("") || jsonObject.equals("[]") || jsonObject.equals("1")) {
                            strings.add(map.get("columnName"));
                        } else if (jsonObject.contains("files")) {

                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject);
                                Object objects = jsonObject1.get("files");
                                JSONArray jsonArray = new JSONArray(objects.toString());
                                if (jsonArray.length() == 0)
                                    strings.add(map.get("columnName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }  else {
                        String valueOf = valueOf(mmm.get(map.get("columnName")));
                        if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                            strings.add(map.get("columnName"));
                        }
                    }
                }

            }
        }
        return strings;
    }

    /**
     * 作用：系统工单类型单挑处理
     */
    public void setTicketInfo(String columnCode, Object Obj) {
        // The value is always stored in mmm, even for codes that also update a view; Obj must not
        // be null for subject, ticketReply or descript.
        mmm.put(columnCode, Obj);
        if (columnCode.equals("subject")) {
            worktitle.setText(Obj.toString());
        } else if (columnCode.equals("ticketReply")) {
            replyedit.setText(Obj.toString());
        } else if (columnCode.equals("descript")) {//工单描述
            describe.setText(Obj.toString());
        }

    }

    public void setLocation(String address) {
        mmm.put(address,currentLocation);
    }

    /**
     * 作用：系统工单类型不是账单
     */
    public void setTicketInfoandService(String namego, String columnCode, Object Obj) {
        mmm.put(columnCode, Obj);
        work_attribute.setSerevcename(namego);
    }

    /* *
     * 作用：抄送人处理
     */
    public void setChaosonren(String columnCode, Object obj) {
        mmm.put(columnCode, obj);
        // The copy list shown is taken from map, not from the obj just stored in mmm.
        work_attribute.setcopy(map);
    }

    public void setZhifu(String name, String obj) {
        // This expects mmm to already hold a WorkPlay under name; otherwise the cast fails or
        // workPlay is null. "state,money" sets both fields, and any other text sets only money; a
        // text with a comma but nothing after it throws an index error.
        WorkPlay workPlay = (WorkPlay) mmm.get(name);
        if (obj.contains(",")) {
            String[] ab = obj.split(",");
            workPlay.money = ab[1];
            workPlay.state = ab[0];
        } else {
            workPlay.money = obj;
        }

        mmm.put(name, workPlay);
    }


    public String getJson() {

        return postHong();
    }

    /**
     * 作用：更换模板
     */
    public void getTemp(String names,String ids){
        sel_wotk_text.setText(names);
        workOrderCompany.compClear();
        // The new template id and name go into mmm and through seveTicketinfo before Customfile
        // reloads the fields. The event carries the id read from map, which this method does not
        // set itself.
        mmm.put("ticketTemplateId",ids);
        mmm.put("ticketTemplateName", names);
        seveTicketinfo("ticketTemplateId",ids);
        seveTicketinfo("ticketTemplateName", names);
        reg_req_code_gif_view.setVisibility(View.VISIBLE);
        Customfile(ids, "", true);
        Workhong workhong = new Workhong();
        workhong.type = "1";
        workhong.id = (String) map.get("ticketTemplateId");
        EventBus.getDefault().post(workhong);
    }


    /* *
     * 作用：处理提交数据
     */


    public String postHong() {
        // postHong changes mmm in place: location values are added, ticketReplyInfo is dropped,
        // and missing columns are filled, so calling it twice is not a pure read.
        mmm.put("currentLocation", currentLocation);
        mmm.put("signLocation", signLocation);
        mmm.remove("ticketReplyInfo");
        // Every column listed in list is sent, with an empty string for any column never filled
        // in, so the JSON always has a key per column.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String name = map.get("columnName");
            if (!mmm.containsKey(name)) {
                mmm.put(name, "");
            }
        }

        // filePaths is removed and then put back after the other steps, which moves it to the end
        // of the LinkedHashMap order and makes it always hold the current lists.
        mmm.remove("filePaths");
        // A servicerUserId without a "/" is replaced by servicerRealUserIdandegroup; if that key
        // is absent, the value becomes null in the JSON.
        if (!valueOf(mmm.get("servicerUserId")).contains("/")) {
            mmm.put("servicerUserId", mmm.get("servicerRealUserIdandegroup"));
        }
        if (worktitle != null)
            mmm.put("subject", worktitle.getText().toString());
        mmm.put("filePaths", lists);
        if (replyedit != null) {
            mmm.put("replyMsg", replyedit.getText().toString());
        }


        List<Bean> allcopyfrom = work_attribute.getbeen();//查出所有抄送人和抄送组的集合
        List<String> members = new ArrayList<String>(), group = new ArrayList<>();

        if (allcopyfrom != null) {
            //拿出抄送人和抄送组的id;
            for (int i = 0; i < allcopyfrom.size(); i++) {
                // A Bean whose cont is "1" is taken as a group and its id goes to copyGroup; every
                // other cont value, including an empty one, is treated as a member.
                if (allcopyfrom.get(i).cont.equals("1")) {
                    group.add(allcopyfrom.get(i).id);
                } else {
                    members.add(allcopyfrom.get(i).id);
                }
            }
        }
        // These are read from map, not mmm, so the values restored afterwards come from map even
        // when mmm held something different before the call.
        copyListmap = map.get("copyList");
        copyGroupmap = map.get("copyGroup");
        mmm.put("copyList", members);
        mmm.put("copyGroup", group);
        // The serialized JSON carries the id lists built from work_attribute, while the two puts
        // that follow restore the values read from map, so mmm keeps its earlier copyList and
        // copyGroup contents after the call; moving these puts above this line would send the old
        // values instead.
        String json = JsonUtil.objectToString(mmm);
        mmm.put("copyList", copyListmap);
        mmm.put("copyGroup", copyGroupmap);

        return json;

    }

    public boolean ismodify() {//判断内容是否被修改过
        // The title counts as changed when it differs from biaoti; any non-empty reply text also
        // counts as a change.
        if (worktitle != null && !worktitle.getText().toString().equals(biaoti))//不等，说明被修改过
            return true;

        if (replyedit != null && !replyedit.getText().toString().equals(""))//不等，说明被修改过
            return true;
        return false;

    }

    public void refresh() {
        names.clear();
        lists.clear();

        // Both refresh methods clear the attachment lists before reloading, so the adapter
        // receives the emptied names list.
        getJobInfo();
        if (replyedit != null)
            replyedit.setText("");
        if (workOrderFlieAdapter != null)
            workOrderFlieAdapter.res(names);


    }

    public void refresh(Map<String, Object> map) {
        names.clear();
        lists.clear();
        postticketEavData(map);
        if (replyedit != null)
            replyedit.setText("");
        if (workOrderFlieAdapter != null)
            workOrderFlieAdapter.res(names);


    }

    public void setZhishi(String content) {
        if (reaplyFragment != null)
            reaplyFragment.setzhishi(content);
    }

    public boolean gethideAllReply1() {
        return hideAllReply1;

    }

    // Builds one form row per template field and registers it under its column name.
    public void createLayout() {
        // Every previous row is removed, so each call rebuilds the whole form from list; the
        // registries are not cleared and entries are overwritten by column name.
        LinearLayout linearLayout = this.linearLayout;
        linearLayout.removeAllViews();
        for (int i = 0; i < this.list.size(); i++) {
            Map<String, String> templatesInfo = this.list.get(i);
            String readOnly = templatesInfo.get("readOnly");
            // A field is editable only when the form is editable and the template marks it with
            // readOnly "0"; a missing readOnly throws here.
            boolean rea1 = isRead && readOnly.equals("0");
            String columnType = templatesInfo.get("columnType");
            String columnName;
            switch (columnType) {
                // Group header: folding hides the group's rows through yincang and records the
                // group in foldlist.
                case "头":
                    String templatesFieldGroup = templatesInfo.get("templatesFieldGroup");
                    columnName = templatesInfo.get("columnName");
                    WorkOrderfenzhuTou tou = new WorkOrderfenzhuTou(linearLayout, templatesFieldGroup, activity, columnName);
                    tou.setReturninter(new WorkOrderfenzhuTou.Returninter() {
                        @Override
                        public void ret(String group, boolean folded) {
                            yincang(group, folded);
                            if (folded) {
                                foldlist.add(group);
                            } else {
                                // Unfolding removes only the first matching entry and then
                                // returns, so one unfold undoes one fold record.
                                for (int i = 0; i < foldlist.size(); i++) {
                                    if (foldlist.get(i).equals(group)) {
                                        foldlist.remove(i);
                                        return;
                                    }
                                }
                            }
                        }
                    });
                    touMap.put(columnName, tou);
                    break;
                case "尾":
                    columnName = templatesInfo.get("columnName");
                    Workorderfenzhuwei workorderfenzhuwei = new Workorderfenzhuwei(activity, linearLayout, columnName);
                    weicon.put(columnName, workorderfenzhuwei);
                    break;
                case "下拉列表":
                    String textss = "";
                    String columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    String required = templatesInfo.get("required");
                    String templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    // Dropdowns with an empty column name are skipped entirely, before any view or
                    // value is created.
                    if (columnName.equals("")) {
                        continue;
                    }
                    boolean requs = required.equals("1");
                    Map<String, String> map2 = new LinkedHashMap<>();
                    String option = templatesInfo.get("options");

                    try {
                        // Options are a JSON object of id to label; LinkedHashMap keeps the
                        // server's key order for display. Malformed options leave map2 empty, so
                        // no label is shown.
                        JSONObject jsonObject = new JSONObject(option);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String id = iterator.next();
                            map2.put(id, jsonObject.get(id).toString());
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String obj = valueOf(map.get(columnName));
                    // With no stored value, the label of defaultOption is shown and the default id
                    // is written into mmm so it is submitted even if the user never touches the
                    // field.
                    if (obj == null || obj.equals("")) {
                        String defaultValue = templatesInfo.get("defaultOption");
                        if (defaultValue!=null &&!defaultValue.equals("")) {
                            for (String s : map2.keySet()) {
                                String value = map2.get(s);
                                if (s.equals(defaultValue)) {
                                    textss = value;
                                    mmm.put(columnName, defaultValue);
                                }
                            }
                        }

                    } else {
                        // A stored id with no matching option leaves the label empty.
                        for (String s : map2.keySet()) {
                            String value = map2.get(s);
                            if (s.equals(obj)) {
                                textss = value;
                            }
                        }

                    }

                    /**
                     * 如果不隐藏就创建
                     * **/
                    boolean shown = false;
                    // A field is shown unless isHide is present and equal to "0"; a missing isHide
                    // means shown.
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        shown = true;
                    }
                    if (shown) {
                        Work_xiala work_xiala = new Work_xiala(activity, linearLayout, columnTitle, textss, columnName, rea1, false, requs, templatesFontColor, option, fragment, "");
                        if (columnName.equals("ticketStatus")) {
                            work_xiala.setWorkState();
                        }

                        // Only dropdowns with fewer than six options get the pop-up picker and
                        // this callback.
                        if (map2.size() < 6) {
                            work_xiala.setTanchuan(true);
                            work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String ts_id, String name, String columnName) {
                                    WorkOrderInfo_company.modify= true;
                                    String tid = "";
                                    Object oldValue = mmm.get(columnName);
                                    String zhi_za_bianbian = valueOf(oldValue);
                                    // The previous id counts as none when it is null or "0", so
                                    // tid stays "" and any new id counts as a change.
                                    if (zhi_za_bianbian == null || zhi_za_bianbian.equals("0")) {

                                    } else {
                                        tid = zhi_za_bianbian;
                                    }
                                    mmm.put(columnName, ts_id);
                                    seveTicketinfo(columnName, ts_id);
                                    xialaliebiao.get(columnName).setText(name);
                                    xialaliebiao.get(columnName).setId(ts_id);
                                    // The macro request fires only when macros are enabled and the
                                    // selected id differs from the previous one.
                                    if (ischangeMacro) {
                                        if (!tid.equals(ts_id)) {
                                            // Body is {"customInfo":<company
                                            // info>,"ticketInfo":<postHong()>}; both parts are
                                            // inserted as raw JSON text.
                                            String info = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                                            requserValue.get(columnName, info);
                                        }
                                    }
                                }
                            });
                        }
                        xialaliebiao.put(columnName, work_xiala);
                    }
                    break;
                case "复选框":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        // Checkbox values arrive as "1", ["Y"] or [Y] for checked; anything else,
                        // including null and [], becomes "0". The normalized value is written into
                        // mmm right away.
                        if (obj == null || obj.equals("[]")) {
                            obj = "0";
                        } else {
                            if (obj.equals("1") || obj.equals("[\"Y\"]") || obj.equals("[Y]")) {
                                obj = "1";
                            } else {
                                obj = "0";
                            }
                        }

                        mmm.put(columnName, obj);
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle, columnName, obj, rea1, requestraa, layoutInflater, templatesFontColor);
                        Checkboxmap.put(columnName, checkbox);
                        checkbox.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String tid, String title) {
                                // Any reported id other than "1" is stored as "0", so mmm holds
                                // only "1" or "0".
                                String agj = "1";
                                if (!tid.equals("1")) {
                                    agj = "0";
                                }
                                mmm.put(title, agj);
                                if (ischangeMacro) {
                                    String info = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                                    requserValue.get(title, info);
                                }

                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(title, agj);
                            }
                        });
                    }
                    break;
                case "数字":
                    obj = "";
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        boolean requestraa = false;
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        // Marking the column here lets calculated fields that depend on it be
                        // evaluated.
                        jisuanok.put(columnName, "1");
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, -1, true, false, columnName, rea1, true, requestraa, templatesFontColor);
                        // Numeric variant: the two boolean flags differ from the decimal case
                        // below, which passes false, true.
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String text) {
                                mmm.put(name, text);
                                WorkOrderInfo_company.modify =true;
                                // The value is stored in mmm before recalculation, so calculated
                                // fields read the new number.
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, text);


                            }
                        });
                    }
                    break;
                case "小数":

                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }

                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        jisuanok.put(columnName, "1");
                        boolean requestraa = false;
                        obj = "";
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, -1, false, true, columnName, rea1, true, requestraa, templatesFontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String text) {
                                mmm.put(name, text);
                                WorkOrderInfo_company.modify =true;
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, text);


                            }
                        });
                    }

                    break;
                case "文本":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        String isopenoutside = templatesInfo.get("isopenoutsideex");
                        String outsideurl = templatesInfo.get("outsideexurl");
                        String extra_data = templatesInfo.get("extraData");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        jisuanok.put(columnName, "1");
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Xingxing xingxing = JsonUtil.parser(extra_data, Xingxing.class);

                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, true, requestraa, templatesFontColor);
                        // Opening an outside target from the field is set up only for editable
                        // fields whose extraData has clicktypetomodel.
                        if (rea1 && xingxing != null) {
                            if (xingxing.clicktypetomodel != null) {
                                text_custom.setWaiBuMuBiao(isopenoutside, outsideurl, fragment, columnTitle, companid, mmm, list, conid, xingxing.clicktypetomodel, xingxing.isdoubleclicktoedit, xingxing.isclicktoedit);
                            }
                        }
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                // When this text column is an operand of a calculated field,
                                // non-numeric input is rejected with a toast and the view is reset
                                // to the previous value.
                                for (String s : calculationlist.keySet()) {
                                    List<String> operands = calculationlist.get(s);
                                    for (int i = 0; i < operands.size(); i++) {
                                        if (operands.get(i).equals(text_custom.getName())) {
                                            //找到了
                                            boolean is_Number = isNumeric(texts);
                                            if (is_Number) {
                                                break;
                                            }
                                            // The view is reset from mmm before mmm is overwritten
                                            // with the rejected text, so the view and mmm disagree
                                            // afterwards.
                                            text_custom.setText(Utils.valueOf(mmm.get(name)));
                                            Utils.showShortToast(MyApplication.getContext(), text_custom.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                            // This path returns before modify is set, jisuan runs
                                            // or the value is saved.
                                            mmm.put(name, texts);
                                            return;
                                        }
                                    }
                                }

                                // Plain text fields, and numeric text used in a calculation, are
                                // stored, marked modified, recalculated and saved.
                                mmm.put(name, texts);
                                WorkOrderInfo_company.modify =true;
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, texts);

                            }
                        });
                    }
                    break;
                case "多行文本":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, true, requestraa, templatesFontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                mmm.put(name, texts);
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(name, texts);
                            }
                        });
                    }
                    break;
                case "日期":
                    if( !(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, obj, columnName, rea1, false, requestraa, templatesFontColor);
                        // Date fields and date-time fields go into separate maps and open
                        // different selectors; timetags records which column the picked value
                        // belongs to.
                        dates.put(columnName, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector1.show();
                            }
                        });

                    }
                    break;
                case "日期时间":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, obj, columnName, rea1, false, requestraa, templatesFontColor);
                        dates1.put(columnName, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector.show1();
                            }
                        });
                    }
                    break;
                case "正则表达式":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        String regularExpression = templatesInfo.get("regularExpression");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        if (regularExpression == null) {
                            regularExpression = "";
                        } else {
                            // The expression is stored with its first and last characters
                            // stripped, e.g. "/^\d+$/" becomes "^\d+$"; strings of length two or
                            // less are kept as they are.
                            if (regularExpression.length() > 2) {
                                regularExpression = regularExpression.substring(1, regularExpression.length() - 1);
                            }
                        }
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        expressions.put(columnName, regularExpression);
                        verifying_regular.put(columnName, true);
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        boolean ioook = true;
                        // Only a non-empty stored value checked against a non-empty expression can
                        // start the field as invalid.
                        if (!obj.equals("")) {
                            if (!regularExpression.equals("")) {
                                if (!Utils.match(regularExpression, obj)) {
                                    ioook = false;
                                    verifying_regular.put(columnName, false);
                                }
                            }

                        }
                        Expression expression = new Expression(activity, linearLayout, columnTitle, obj, false, columnName, rea1, true, requestraa, ioook, templatesFontColor);
                        expression.setType(1);
                        tipsmap.put(columnName, expression);
                        expression.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                // An empty expression accepts any text; otherwise the text is
                                // stored either way and only the hint view and verifying_regular
                                // reflect the match.
                                if (expressions.get(name).equals("")) {
                                    mmm.put(name, texts);
                                    WorkOrderInfo_company.modify =true;
                                } else {
                                    if (Utils.match(expressions.get(name), texts)) {
                                        mmm.put(name, texts);
                                        WorkOrderInfo_company.modify =true;
                                        tipsmap.get(name).setVis(true);
                                        verifying_regular.put(name, true);
                                    } else {
                                        mmm.put(name, texts);
                                        tipsmap.get(name).setVis(false);
                                        verifying_regular.put(name, false);

                                    }

                                }

                                seveTicketinfo(name, texts);
                            }
                        });
                    }
                    break;
                case "评星":
                    if (! (templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        String extraData = templatesInfo.get("extraData");
                        required = templatesInfo.get("required");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        int starCount = 0;
                        Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                        if (xingxing != null) {
                            if (xingxing.type != null && !xingxing.type.equals("")) {
                                // Star type "1" means 3 stars and "2" means 5; any other number is
                                // used as the star count directly, and a non-numeric type throws.
                                starCount = Integer.parseInt(xingxing.type);
                                if (starCount == 1) {
                                    starCount = 3;
                                } else if (starCount == 2) {
                                    starCount = 5;
                                }
                            }

                        }

                        obj = valueOf(map.get(columnName));
                        // A missing or non-numeric rating starts at 0 stars.
                        if (obj == null || obj.equals("")) {
                            obj = "0";
                        }
                        int count = 0;
                        try {
                            count = Integer.parseInt(obj);

                        } catch (Exception e) {
                        }
                        WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle, columnName, "", rea1, count, starCount, layoutInflater, requestraa, templatesFontColor);
                        wuXingCustomHashMap.put(columnName, wuXingCustom);
                        wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                            @Override
                            public void ret(String tid, int x) {
                                mmm.put(tid, x + "");
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(tid, x + "");

                            }
                        });
                    }

                    break;
                case "签名":
                    if ( ! (templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));

                    Autograph_layout autograph_layout = new Autograph_layout(activity, linearLayout, templatesFontColor, layoutInflater, fragmentActivity, columnTitle, rea1, columnName, requestraa, obj);
                    qianminglibao.put(columnName, autograph_layout);
                    }
                    break;
                case "支付":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }

                    WorkPlay workPlay = new WorkPlay();
                    String easrt = JsonUtil.objectToString(map.get(columnName));
                    // A stored payment is used only when it serializes to something other than
                    // null, "" or an empty JSON string; otherwise a zero-amount unpaid record is
                    // built.
                    if (easrt != null && !easrt.equals("null") && !easrt.equals("\"\"") && !easrt.equals("")) {
                        workPlay = JsonUtil.parser(easrt, WorkPlay.class);
                        if (workPlay == null) {
                            workPlay = new WorkPlay();
                            workPlay.money = "0";
                            // The payment URL uses the ticket id, the ticket's payTableId value
                            // and this column's name, with type 24.
                            workPlay.pay_url = APIddress.GONGDAN + "/osp2016/gnapi/embed/wechatPay.php?rowId=" + tid + "&tableId=" + map.get("payTableId") + "&columnId=" + columnName + "&type=24";
                            workPlay.state = "0";
                        }
                    } else {
                        workPlay.money = "0";
                        workPlay.pay_url = APIddress.GONGDAN + "/osp2016/gnapi/embed/wechatPay.php?rowId=" + tid + "&tableId=" + map.get("payTableId") + "&columnId=" + columnName + "&type=24";
                        workPlay.state = "0";
                    }
                    // The payment object itself, not a string, is stored in mmm for this column.
                    mmm.put(columnName, workPlay);
                    PlayMent playMent = new PlayMent(layoutInflater, activity, templatesFontColor, linearLayout, fragmentActivity, columnTitle, columnName, requestraa, rea1, workPlay.pay_url, workPlay.state, workPlay.money, workPlay);
                    playMentMap.put(columnName, playMent);
                    playMent.setReturninter(new PlayMent.Returninter() {
                        @Override
                        public void ret(String tid, String value, WorkPlay workPlay) {
                            mmm.put(tid, workPlay);
                            WorkOrderInfo_company.modify =true;
                            seveTicketinfo(tid, workPlay);

                        }
                    }, playMent);
                    }
                    break;
                case "验证码":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;

                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    WorkCode code = JsonUtil.parser(obj, WorkCode.class);
                    boolean isvrt = false;
                    if (code != null) {
                        String co = code.code;
                        // The code counts as verified whenever the stored JSON has a vrycode
                        // entry, whatever its value.
                        isvrt = code.vrycode != null;
                    }
                    Code cods = new Code(activity, linearLayout, columnTitle, columnName, rea1, "", isvrt, requestraa, templatesFontColor);
                    codes.put(columnName, cods);
                    cods.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String tid, String value) {
                            mmm.put(tid, value);
                            WorkOrderInfo_company.modify =true;
                            seveTicketinfo(tid, value);

                        }
                    });
                    }
                    break;
                case "数据表格":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    // The table's template and data are loaded from local storage under the key
                    // tid + columnName, e.g. tid 12 and column c5 give "12c5".
                    String strings = zichan.selectetemp(tid + columnName);
                    String string = zichan.seleteinfo(tid + columnName);
                    Normalform normalform = new Normalform(activity, linearLayout, columnTitle, columnName, rea1, layoutInflater, tid, true, fragmentActivity, strings, string, zichan, templatesFontColor);
                    normalformMap.put(columnName, normalform);
                    }
                    break;
                case "附件":

                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }

                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        // Attachments default to watermark on until the template's watermark list
                        // says otherwise.
                        enclocurewatermark.put(columnName, true);
                        divder1Map.put(columnName, divder1);
                        EnclosureLayout enclosureLayout;
                        List<WorkFIle> fileList = new ArrayList<>();
                        String strsingss = JsonUtil.objectToString(map.get(columnName));
                        // Stored attachments are either a bare JSON array of files or an object
                        // whose "files" entry holds that array. A string without "files" is parsed
                        // as the array; parse errors leave the list empty.
                        if (!strsingss.contains("files")) {
                            try {
                                JSONArray jsonArray = new JSONArray(strsingss);
                                fileList = new ArrayList<>();
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    WorkFIle zichanFile = JsonUtil.parser(jsonArray.get(i_array).toString(), WorkFIle.class);
                                    fileList.add(zichanFile);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout = new EnclosureLayout(activity, linearLayout, layoutInflater, rea1, JsonUtil.objectToString(fileList), columnTitle, columnName, fragment, fileList, true);

                            enclosureLayout.setcolor(templatesFontColor);
                        } else {
                            fileList = new ArrayList<>();
                            if (strsingss != null) {
                                try {
                                    //解json拿到files，再解析
                                    JSONObject jsonObject = new JSONObject(JsonUtil.objectToString(map.get(columnName)));
                                    Object object = jsonObject.get("files");
                                    JSONArray jsonArray = new JSONArray(object.toString());
                                    fileList = new ArrayList<>();
                                    for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                        WorkFIle zichanFile = JsonUtil.parser(jsonArray.get(i_array).toString(), WorkFIle.class);
                                        fileList.add(zichanFile);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            enclosureLayout = new EnclosureLayout(activity, linearLayout, layoutInflater, rea1, JsonUtil.objectToString(fileList), columnTitle, columnName, fragment, fileList, true);

                            enclosureLayout.setcolor(templatesFontColor);

                        }
                        if (templatesInfo.containsKey("file_from")) {
                            String files_forter = templatesInfo.get("file_from");
                            // permissions
                            boolean isczx = false;
                            boolean isfc = false;
                            boolean iscxq = false;
                            try {
                                JSONArray jsonArray = new JSONArray(files_forter);
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    String id = jsonArray.getString(i_array);
                                    if (id.equals("1")) {
                                        isczx = true;
                                    } else if (id.equals("2")) {
                                        isfc = true;
                                    } else if (id.equals("3")) {
                                        iscxq = true;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            enclosureLayout.setQuanxian(isczx, isfc, iscxq);
                        }
                        if (templatesInfo.containsKey("watermark")) {
                            String watermark = templatesInfo.get("watermark");
                            boolean idis = false;
                            try {
                                // Watermarking is on only when the list contains "1".
                                JSONArray jsonArray = new JSONArray(watermark);
                                idis = false;
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    String id = jsonArray.getString(i_array);
                                    if (id.equals("1")) {
                                        idis = true;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            enclosureLayout.setwatermark(idis);
                            enclocurewatermark.put(columnName, idis);
                        }
                        // The required flag is passed through setVis.
                        enclosureLayout.setVis(requestraa);
                        enclosureLayout.settid(tid);
                        enclosureLayoutHashMap.put(columnName, enclosureLayout);
                    }
                    break;
                case "商品表":
                    //销售表格
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))) {
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        String backgreoundcolor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            backgreoundcolor = templatesInfo.get("templatesFontColor");
                        }
                        Map<String, String> ret = list.get(i);
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        String liststr = ret + "";
                        String real_tables = JsonUtil.objectToString(map.get(columnName));
                        String conutflg1 = "0", total_num1 = "", total_sum1 = "", cconid = "", goconid = "", tablea_id = "";
                        // payStat, totalNum, totalSum, rowId, columnId and tableid all come from
                        // one object; a missing key stops the parse at that key and leaves the
                        // rest at their defaults.
                        if (real_tables != null && !real_tables.equals("") && !real_tables.equals("null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(real_tables);
                                conutflg1 = jsonObject.get("payStat").toString();

                                total_num1 = jsonObject.get("totalNum").toString();
                                total_sum1 = jsonObject.get("totalSum").toString();
                                cconid = jsonObject.get("rowId").toString();
                                goconid = jsonObject.get("columnId").toString();
                                tablea_id = jsonObject.get("tableid").toString();
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The raw template map is passed as its toString form, not as JSON.
                        CommForm form = new CommForm(getActivity(), linearLayout, columnTitle, liststr, columnName, true, 2, layoutInflater, real_tables, conutflg1, true, true, backgreoundcolor, rea1, tid);
                        commFormHashMap.put(columnName, form);
                        //初始化支付
                        Divder divder = new Divder(MyApplication.getContext(), linearLayout);
                        WorkOrderPay workOrderPay = new WorkOrderPay(getActivity(), linearLayout, columnName, real_tables, layoutInflater, conutflg1, total_num1, total_sum1, cconid, goconid, tablea_id, rea1);
                        workOrderPayHashMap.put(columnName, workOrderPay);
                    }
                    break;
                case "文本(电话类型)":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    Phone_Call phone_call = new Phone_Call(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, requestraa, templatesFontColor, "", true, false);
                    phone_call.setType(1);
                    phone_callHashMap.put(columnName, phone_call);
                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String tid, String texts, boolean iscall) {
                            // When iscall is set, the first argument is the phone number and the
                            // call is logged against this ticket's tid; otherwise it is the column
                            // name and the text is stored.
                            if (!iscall) {
                                mmm.put(tid, texts);
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(tid, texts);
                            } else {
                                MyApplication.phonenumber = tid;
                                callBack_systemCall.set(WorkorderInfo_fragment.this.tid, "", "ticket");
                            }

                        }
                    });
                    }
                    break;
                case "地理位置":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";

                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    // The GPS check and its toast happen at most once per fragment, however many
                    // location fields there are.
                    if (!isOpenGps) {
                        //获取location manager
                        isOpenGps = true;
                        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

                        //获取GPS定位是否打开
                        boolean isHasProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!isHasProvider) {
                            Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.weikaiqi_dingwei));

                        }
                    }

                    LocationMap locationMap = new LocationMap(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, obj, columnName, fragmentActivity, currentLocation, "1");
                    locationMapMap.put(columnName, locationMap);
                    }
                    break;
                case "高级复选框":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);

                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    //选项

                    Map<String, String> optionmap = new LinkedHashMap<>();
                    option = templatesInfo.get("options");
                    if (option != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(option);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String id = iterator.next();
                                // Options are inverted to label to id so the stored ids can be
                                // turned back into labels.
                                optionmap.put(jsonObject.get(id).toString(), id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        option = "";
                    }

                    obj = JsonUtil.objectToString(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    StringBuffer buffer = new StringBuffer();
                    try {
                        // Stored ids are shown as their labels separated by newlines; a value that
                        // is not a JSON array leaves the text empty.
                        JSONArray jsonArray = new JSONArray(obj);
                        for (int ijk = 0; ijk < jsonArray.length(); ijk++) {
                            Object object = jsonArray.get(ijk);
                            for (String s : optionmap.keySet()) {
                                if (optionmap.get(s).equals(object.toString())) {
                                    if (ijk == jsonArray.length() - 1) {
                                        buffer.append(s);
                                    } else {
                                        buffer.append(s);
                                        buffer.append("\n");
                                    }
                                }
                            }

                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, buffer.toString(), columnName, fragment, option, JsonUtil.parserToList(obj), "");
                            AdvancedCheckboxMap.put(
                                    columnName,advancedCheckbox
                    );
                    }
                    break;
                case "级联":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);

                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    // Stored cascade values may carry HTML-escaped quotes, which are restored
                    // before parsing.
                    obj = obj.replaceAll("&quot;", "\"");
                    Map maps = JsonUtil.parser(obj, new LinkedHashMap<Object, Object>().getClass());
                    String selects = templatesInfo.get("ori_data");
                    String zxziked = "";
                    try {

                        // ori_data must be an object with a "selects" string; otherwise selects
                        // becomes "" and no options are available.
                        JSONObject object = new JSONObject(selects);
                        String select = object.getString("selects");

                        selects = select;

                    } catch (Exception  e) {
                        e.printStackTrace();
                        selects = "";
                    }
                        // A stored object of level id to option id is converted to a list of level
                        // entries, and map is overwritten with that list; the display text joins
                        // labels with "/", e.g. "A/B/".
                        if (maps != null && maps.size() > 0) {
                            Map masop = JsonUtil.parser(selects, new LinkedHashMap<String, Object>().getClass());
                            List<Fifth_degree> list = new ArrayList<>();
                            for (Object s : maps.keySet()) {
                                String k = (String) s;
                                String q = (String) maps.get(k);
                                // A level missing from selects makes levelJson null and throws a
                                // NullPointerException, which the JSONException catch does not
                                // handle.
                                Object levelJson = masop.get(k);
                                try {
                                    JSONObject jsonObject = new JSONObject(levelJson.toString());
                                    Object object = jsonObject.get("opts");
                                    Map<String, Object> optmap = (Map<String, Object>) JsonUtil.parser(object.toString(), new HashMap<String, Object>().getClass());
                                    Fifth_degree fifth_degree = new Fifth_degree();
                                    fifth_degree.opt = (String) optmap.get(q);
                                    fifth_degree.id = k;
                                    fifth_degree.gid = q;
                                    zxziked = zxziked + fifth_degree.opt + "/";
                                    list.add(fifth_degree);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                            obj = JsonUtil.objectToString(list);
                            map.put(columnName, list);

                        } else {
                            if (obj != null) {

                                obj = JsonUtil.objectToString(map.get(columnName));
                                String gids="";
                                try {
                                    // A stored list is displayed as its labels joined with "-",
                                    // and the gid of the last entry is kept to decide whether a
                                    // further level exists.
                                    JSONArray jsonArray = new JSONArray(obj);
                                    if (jsonArray.length() == 0) {
                                        obj = "";
                                    }
                                    for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(i_array).toString());
                                        Object object = jsonObject.get("opt");
                                        zxziked = zxziked + object.toString();
                                        if (i_array != jsonArray.length() - 1) {
                                            zxziked = zxziked + "-";
                                        }

                                        if (i_array == jsonArray.length() - 1) {
                                            gids=jsonObject.getString("gid");
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // When the last selected level has children, an empty "default" entry for the next level is appended
                                if(!gids.equals("") && !gids.equals("default")){


                                    Map<String, CasedeBean> casmp = JsonUtil.parsermap(selects, new LinkedHashMap<String, CasedeBean>().getClass());
                                    // The first character of gid is dropped to get the parent id
                                    // compared with pid, e.g. "s12" gives "12".
                                    String real_ids=gids.substring(1);
                                    Collection<CasedeBean> collection= casmp.values();
                                    for(CasedeBean casedeBean:collection){
                                        if(casedeBean.pid.equals(real_ids)){
                                             List list= JsonUtil.parser(obj,new ArrayList<>().getClass());
                                             Map<String,String> mapq=new HashMap<>();
                                             mapq.put("gid","default");
                                             mapq.put("id","s"+casedeBean.id);
                                             mapq.put("opt","");
                                             list.add(mapq);
                                             obj=JsonUtil.objectToString(list);
                                             // The extended list, including the empty default
                                             // level, is written into mmm so the next level is
                                             // required input.
                                             mmm.put(columnName,list);
                                             break;
                                        }
                                    }



                                }

                            }



                    }
                // The options, display text and value all refer to the values computed above; obj
                // is passed twice.
                CascadeNew cascade = new CascadeNew(activity, linearLayout, obj, templatesFontColor, layoutInflater, fragmentActivity, rea1, requestraa, columnTitle, selects, zxziked, obj, columnName, "");
                    cascadeMap.put(
                            columnName, cascade
                    );
                    }
                    break;
                case "资产表":
                    //备件表
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))) {
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        String columnId = templatesInfo.get("columnId");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        String tableid = "";
                        String opentype = "";
                        String rid = "";
                        String ti = "";
                        boolean
                                requestraa = false;
                        String isopenoutsideex = "";
                        String outsideexurl = "";
                        if (templatesInfo.containsKey("isopenoutsideex")) {
                            isopenoutsideex = templatesInfo.get("isopenoutsideex");
                        }
                        if (templatesInfo.containsKey("outsideexurl")) {
                            outsideexurl = templatesInfo.get("outsideexurl");
                        }
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = JsonUtil.objectToString(map.get(columnName));
                        if (obj != null) {
                            try {
                                // rowId, tableid, type and tableNameId are read in that order; a
                                // missing key stops at that key and leaves the later ones "".
                                JSONObject jsonObject = new JSONObject(obj);
                                rid = jsonObject.get("rowId").toString();
                                tableid = jsonObject.get("tableid").toString();
                                opentype = jsonObject.get("type").toString();
                                ti = jsonObject.get("tableNameId").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Asset data is cached under the row id plus the column name rather than
                        // the ticket id.
                        String strings = zichan.selectetemp(rid + columnName);
                        String string = zichan.seleteinfo(rid + columnName);
                        SpareForm spareForm = new SpareForm(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, "", columnName, rid, tableid, columnName, opentype, fragment, strings, string, zichan, ti, columnId, null, WorkorderInfo_fragment.this);
                        spareForm.setisopenoutsideex(isopenoutsideex, outsideexurl, companid, conid, mmm, list, fieldMap, assetAttribute);
                        spareFormMap.put(columnName, spareForm);
                    }
                    break;
                case "满意度评价表":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");

                    String colo = templatesInfo.get("tableData");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);

                    obj = JsonUtil.objectToString(map.get(columnName));
                    boolean appraised = false;
                    if (obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String isAppraise = jsonObject.get("isAppraise").toString();
                            // The form is treated as already rated only when isAppraise is "1".
                            if (isAppraise.equals("1")) {
                                appraised = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                            SfevForm sfevForm = new SfevForm(activity, layoutInflater, columnTitle, linearLayout, colo, obj, appraised, columnName, templatesFontColor);
                            sfevFormMap.put(
                                    columnName, sfevForm
                            );
                    }
                    break;
                case "计算字段":
                    // The expression is registered even for hidden fields; only the row itself is skipped
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    jisuanok.put(columnName, "1");
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    String expr;
                    List<String> calllist = new ArrayList<>();
                    calllist = JsonUtil.parserToList(templatesInfo.get("exprField"));
                    calculationlist.put(columnName, calllist);
                    // The expression and its operand list are registered before the visibility
                    // check, so jisuan can still use hidden calculated fields.
                    expr = valueOf(templatesInfo.get("expr"));
                    calculationinfo.put(columnName, expr);
                    obj = valueOf(map.get(columnName));
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    // Calculated fields are always read-only, regardless of rea1.
                    Text_custom Calculation = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, false, true, requestraa, templatesFontColor);

                            Calculation.setTexhintt("");
                            Calculations.put(columnName,
                                    Calculation
                    );
                    }
                    break;
            }


        }


    }

    /**
     * Fills location fields whose original value is the placeholder {{ticket.currentLocation}}
     * with the current location; does nothing while the location is still empty.
     */
    public void setLocationItem() {
        if (!currentLocation.equals("")) {
                for (String conlumnName : locationMapMap.keySet()) {
                    if(map.get(conlumnName)!=null&&map.get(conlumnName).equals("{{ticket.currentLocation}}")){
                        LocationMap locationMap = locationMapMap.get(conlumnName);
                        locationMap.setText(currentLocation);
                        mmm.put(conlumnName, currentLocation);
                    }
                }


        }
    }

    /**
     * Reloads the ticket on a worker thread; the UI is only updated through handler messages or
     * initworkcostom2.
     */
    public void getJobInfo2(String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = new GetNetWork().getWorkOrderInfo2(tid, databaseManger);
                // The result string is a status code: "" and "200" send message 6, "100" sends 5,
                // "nullticket" sends 15, and anything else is treated as the ticket payload.
                if (url.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (url.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (url.equals("200")) {
                    handler.sendEmptyMessage(6);

                } else if (url.equals("nullticket")) {
                    handler.sendEmptyMessage(15);

                } else {
                    // This runs on the worker thread, not the UI thread.
                    initworkcostom2(url, title);
                }
            }
        }).start();
    }

    // 解析工单详情并刷新界面：合并记录、描述、附件、模板只读/隐藏设置、宏和字段控制
    private void initworkcostom(String body) {
        String hideAllReply;
        String hideOthersReply;
        String ticketTemplateClomun = "";
        String info = "";
        String ticketInfo = "";
        try {
            String data = new JSONObject(body).getString("data");
            JSONObject object1 = new JSONObject(data);
            ticketInfo = object1.getString("ticketInfo");//工单信息
            // The merge list is only rebuilt when the response has merge_data. Otherwise the
            // adapter keeps showing the records from the previous response.
            if (object1.has("merge_data")) {
                mergelist.clear();
                String merge_data = object1.getString("merge_data");
                JSONArray jsonArray = new JSONArray(merge_data);
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject object2 = new JSONObject(jsonArray.get(k).toString());
                    String merge_data1 = object2.getString("merge_data");
                    String merge_type = object2.getString("merge_type");
                    try {
                        JSONObject object = new JSONObject(merge_data1);
                        String ticket = object.getString("ticket");
                        String beforeMsg = object.getString("beforMsg");
                        String endMsg = object.getString("endMsg");
                        List listt = new ArrayList();
                        listt.add("——" + beforeMsg);
                        listt.add(ticket);
                        // Each row holds three strings: the prefixed beforMsg, the ticket, then a
                        // fixed text for merge_type "1" or endMsg for any other type. A row whose
                        // merge_data fails to parse is skipped and the others are kept.
                        if (merge_type.equals("1")) {
                            listt.add("已合并到此工单");
                        } else {
                            listt.add(endMsg);
                        }
                        mergelist.add(listt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The expand button appears only with three or more merge rows. Nothing here hides
                // it again when a later response has fewer.
                if (mergelist.size() > 2) {
                    merge_open.setVisibility(View.VISIBLE);
                }
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        filelinear.removeAllViews();

        map.clear();
        // The parsed ticket replaces the previous map object. References taken before this line
        // still point to the old, cleared map.
        map = JsonUtil.parser(ticketInfo, map.getClass());

        String ticketStatus = valueOf(map.get("ticketStatus"));
        // Status "6" marks the ticket as closed. guanbi is only ever set to true here, so once a
        // ticket is seen closed it stays closed for this fragment.
        if (ticketStatus != null && ticketStatus.equals("6")) {
            guanbi = true;
        }
        TicketStatus ticketStatus1 = new TicketStatus();
        ticketStatus1.status = guanbi;
        ticketStatus1.setTid(tid);
        // The closed state is broadcast on every call, even when unchanged, so listeners keyed by
        // tid stay in sync with the reply list.
        EventBus.getDefault().post(ticketStatus1);
        if (reaplyFragment != null) {
            reaplyFragment.setjilu(tid, guanbi);
        }
        // mmm and map are the same object from here on. The "value" macros below write into both,
        // and those values reach work_attribute.set together with the servicer fields.
        mmm = map;
        servicename = valueOf(map.get("servicerUserId"));
        // When there is no servicer user, the group id is used as the responsible name.
        if (servicename.equals("")) {
            servicename = valueOf(map.get("servicerGroupId"));
        }
        // SLA data is only posted as a type 46 notice when the ticket carries slaStatus.
        // slaContent may then be empty.
        if (map.containsKey("slaStatus")) {
            String slaStatus = valueOf(map.get("slaStatus"));
            Noticenworkorder obj = new Noticenworkorder();
            obj.setType(46);
            obj.setSlaStatus(slaStatus);
            String slacontent = valueOf(map.get("slaContent"));
            obj.setSlaContent(slacontent);
            EventBus.getDefault().post(obj);
        }

        // Template id "0" means no template is chosen, so the field is cleared to show the hint.
        if (Utils.valueOf1(map.get("ticketTemplateId")).equals("0")) {
            sel_wotk_text.setText("");
            sel_wotk_text.setHint("请选择");
        } else {
            sel_wotk_text.setText(valueOf(map.get("ticketTemplateName")));
        }

        if (map.get("descript") != null && !map.get("descript").equals("")) {
            final String descript = map.get("descript").toString();
            // The lowercase check catches "<HTML><HEAD>" as well. Such descriptions open in a
            // separate view instead of being set as plain text.
            if (descript.toLowerCase().contains("<html><head>")) {
                describe.setText(MyApplication.getContext().getString(R.string.youjianneirong) + " >>");
                describe.setTextColor(Color.parseColor("#006EFF"));
                describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("html", descript);
                        intent.putExtra("laiyuan", "work");
                        intent.setClass(activity, Emil_Work.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                describe.setText(descript);
            }
        } else {
            describe.setHint(MyApplication.getContext().getString(R.string.zanwumiaoshu));
        }

        //附件
        List<WorkFIle> ticketDescriptFiles = new ArrayList<>();
        try {
            // Each attachment needs both fileName and filePath. If one entry fails, the loop
            // stops, and files parsed before it are still shown.
            JSONArray detail_field = new JSONArray(JsonUtil.objectToString(map.get("ticketDescriptFiles")));
            for (int k = 0; k < detail_field.length(); k++) {
                JSONObject jsonObject = new JSONObject(detail_field.get(k).toString());
                WorkFIle workFIle = new WorkFIle();
                workFIle.name = jsonObject.getString("fileName");
                workFIle.uri = jsonObject.getString("filePath");
                workFIle.datetime = "";
                ticketDescriptFiles.add(workFIle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The divider and attachment block are added only when at least one file exists.
        // filelinear was emptied above, so repeated calls do not stack views.
        if (ticketDescriptFiles.size() > 0) {
            new Divder(MyApplication.getContext(), filelinear);
            new EnclosureLayout(activity, filelinear, layoutInflater, false, JsonUtil.objectToString(ticketDescriptFiles), MyApplication.getContext().getString(R.string.fujian), "", fragment, ticketDescriptFiles, true).setSystem(true);
        }

        try {
            JSONObject object = new JSONObject(body);
            String optionData = object.get("data").toString();
            JSONObject object1 = new JSONObject(optionData);
            ticketTemplateClomun = object1.getString("ticketTemplateClomun");
            // optionData sits at the top level of the body, not under data, so it is read from the
            // outer object.
            optionData = object.get("optionData").toString();
            object1 = new JSONObject(optionData);
            hideAllReply = object1.get("hideAllReply").toString();
            hideOthersReply = object1.get("hideOthersReply").toString();
            if (object1.has("serRelName")) {
                serRelName = object1.getString("serRelName");
            }
            if (hideAllReply != null && hideAllReply.equals("1")) { //隐藏所有回复
                hideAllReply1 = true;
            } else {
                hideAllReply1 = false;
            }

            if (hideOthersReply != null && hideOthersReply.equals("1")) {  //隐藏他人回复
                hideOthersReply1 = true;
            } else {
                hideOthersReply1 = false;
            }

            object1 = new JSONObject(ticketTemplateClomun);
            info = object1.get("templateInfo").toString();
            // An empty templateInfo becomes "[]" so message 8 always carries parseable JSON when
            // this block succeeds. If the block throws before this point, info stays "".
            if (info.equals("")) {
                info = "[]";
            }

            String ticketReadonly = object1.get("ticketReadonly").toString();
            // These flags are reset on every call so a hide or disable from the previous template
            // does not carry over. serviceRead and ccCopyRead are not reset, and keep their last
            // value unless a macro sets them.
            subjectb = false;
            descriptb = false;
            editsub = false;
            editdes = false;
            servicerhide = false;
            ccUserhide = false;
            if (object1.has("ccUserIdList[]")) {
                if (object1.get("ccUserIdList[]").toString().equals("hide")) {
                    ccUserhide = true;
                }
            }
            if (object1.has("servicerUserId")) {
                if (object1.get("servicerUserId").toString().equals("hide")) {
                    servicerhide = true;
                }
            }
            if (object1.has("descript")) {
                String descri = object1.get("descript").toString();
                if (descri.equals("hide")) {
                    descriptb = true;
                } else if (descri.equals("disable")) {
                    editdes = true;
                }
            }

            if (!object1.get("changeMacro").toString().equals("0")) {
                ischangeMacro = true;
            } else {
                ischangeMacro = false;
            }

            // A closed ticket always gets isRead false, whatever ticketReadonly says. Otherwise
            // any value but "1" gives true.
            if (guanbi) {
                isRead = false;
            } else if (!ticketReadonly.equals("1")) {
                isRead = true;
            } else {
                isRead = false;
            }
            if (object1.has("macrosArr")) {
                JSONArray array_macros = new JSONArray(object1.get("macrosArr").toString());
                for (int i = 0; i < array_macros.length(); i++) {
                    JSONObject macro = new JSONObject(array_macros.get(i).toString());
                    String value = macro.get("value").toString();
                    String columnId = macro.get("columnId").toString();
                    String name = macro.get("name").toString();
                    String type = macro.get("type").toString();
                    // Macros of type "value" prefill ticket fields by name. All other types
                    // control visibility or editability.
                    if (type.equals("value")) {
                        mmm.put(name, value);
                    } else {
                        // The custom module is hidden through message 18 and shown through message
                        // 19. Any other value sends nothing.
                        if (columnId.equals("custommoduleinticketop")) {
                            if (value.equals("hide")) {
                                handler.sendEmptyMessage(18);
                            } else if (value.equals("show")) {
                                handler.sendEmptyMessage(19);
                            }
                        }
                        // For the template macro, "disable" and "enable" set the lock state, and
                        // any other value is taken as the template itself.
                        if (name.equals("ticketTemplateId") && type.equals("Property")) {
                            if (value.equals("disable")) {
                                ticketTemplatedisable = "disable";
                            } else if (value.equals("enable")) {
                                ticketTemplatedisable = "enable";
                            } else {
                                ticketTemplate = value;
                            }
                        }
                        if (name.equals("subject")) {
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    subjectb = true;
                                } else if (value.equals("disable")) {
                                    editsub = true;
                                }
                            }
                        } else if (name.equals("2addTicketReply")) { // 隐藏添加回复
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    tianjiahuifu = true;
                                } else {
                                    tianjiahuifu = false;
                                }
                            }
                        } else if (name.equals("allReplyList")) {  //隐藏所有回复
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    quanbuhuifu = true;
                                } else {
                                    quanbuhuifu = false;
                                }
                            }
                        } else if (name.equals("servicerUserId")) {  //负责人是否只读
                            if (type.equals("Property")) {
                                if (value.equals("disable")) {
                                    serviceRead = false;
                                } else if (value.equals("enable")) {
                                    serviceRead = true;
                                }
                            }
                        } else if (name.equals("ccUserIdList[]")) {  //抄送人是否只读
                            if (type.equals("Property")) {
                                if (value.equals("disable")) {
                                    ccCopyRead = false;
                                } else if (value.equals("enable")) {
                                    ccCopyRead = true;
                                }
                            }
                        }
                    }
                }
            }

            // This runs after the macro loop, so it gets the final read-only state for servicer
            // and cc users.
            work_attribute.setHongRead(serviceRead, ccCopyRead);
            if (object1.has("arrMacros")) {  //宏赋值
                String arrMacros = object1.getString("arrMacros");
                if (!arrMacros.equals("")) {
                    Map<String, Object> map2 = new LinkedHashMap<>();
                    map2 = JsonUtil.parser(arrMacros, map2.getClass());
                    // Servicer rules: a user id of "" or "0" clears only the user, and "0/0"
                    // clears user and group. Any other id stores its name in servicerUserId and
                    // the id in servicerRealUserId, and clears the group.
                    if (map2.containsKey("servicerUserId") || map2.containsKey("servicerGroupId")) {
                        String servicerUserId = Utils.valueOf1(map2.get("servicerUserId"));
                        String servicerName = Utils.valueOf1(map2.get("servicerUserIdName"));
                        if (servicerUserId != null && (servicerUserId.equals("") || servicerUserId.equals("0"))) {
                            if (servicerUserId.equals("0") || servicerUserId.equals("")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                            }
                        } else {
                            if (servicerUserId.equals("0/0")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            } else {
                                map.put("servicerUserId", servicerName);
                                map.put("servicerRealUserId", servicerUserId);
                                map.put("servicerRealGroupId", "");
                                map.put("servicerGroupId", "");
                            }
                        }
                        // The group step runs after the user step, so a non-empty group id
                        // overrides the group clearing done there, except when the user id is
                        // "0/0". Example: user "12", group "3" ends with the user set and the
                        // group set to the name of "3".
                        if (map2.containsKey("servicerGroupId")) {
                            String servicerGroupId = Utils.valueOf1(map2.get("servicerGroupId"));
                            String servicerGroupIdName = Utils.valueOf1(map2.get("servicerGroupIdName"));
                            if (servicerGroupId != null && !servicerGroupId.equals("")) {
                                if (servicerUserId.equals("0/0")) {
                                    map.put("servicerRealGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerRealGroupId", "");
                                } else {
                                    if (servicerUserId.equals("") || servicerUserId.equals("0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                    map.put("servicerRealGroupId", servicerGroupId);
                                    map.put("servicerGroupId", servicerGroupIdName);
                                }
                            } else if (servicerGroupId.equals("0")) {
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            }
                        }
                    }
                }
            }

            // Folded group names are rebuilt each call. A malformed groupinfo is ignored, leaving
            // the list empty or holding only the entries read before the error.
            foldlist.clear();
            if (object1.has("groupinfo")) {
                try {
                    JSONObject groupinfo = new JSONObject(object1.get("groupinfo").toString());
                    System.out.println("groupinfo2=" + object1.get("groupinfo").toString());

                    if (groupinfo.has("fold")) {
                        JSONArray fold = new JSONArray(groupinfo.get("fold").toString());
                        for (int i = 0; i < fold.length(); i++) {
                            foldlist.add(fold.get(i).toString());
                        }
                    }
                } catch (Exception e) {
                }

            }


            // Field control maps are only cleared when the response has fieldcontrol. Otherwise
            // the previous rules stay in force.
            if (object1.has("fieldcontrol")) {
                fieldMap.clear();
                assetAttribute.clear();
                JSONArray array_macros = new JSONArray(object1.get("fieldcontrol").toString());
                for (int i = 0; i < array_macros.length(); i++) {
                    // object1 is reused for each rule. It no longer holds the template after this
                    // point, and nothing below reads it as such.
                    object1 = new JSONObject(array_macros.get(i).toString());
                    final String value = object1.get("value").toString(); //类型
                    String columnId = object1.get("columnId").toString(); //字段名称
                    if (columnId == null) {
                        columnId = "";
                    }
                    final boolean assetsfield = value.equals("asstablefieldcontrol");
                    if (assetsfield) {
                        String type_field = object1.get("vExtra").toString();
                        JSONArray array_f = new JSONArray(type_field);
                        for (int j = 0; j < array_f.length(); j++) {
                            JSONObject jsonObject = new JSONObject(array_f.get(j).toString());
                            String type1 = jsonObject.getString("type");
                            JSONArray fieldArys = new JSONArray(jsonObject.get("fields").toString());
                            for (int k = 0; k < fieldArys.length(); k++) {
                                // Each asset entry is "table|column". For example, "tbl|col" under
                                // hide sets fieldMap["tbl"]["col"] = "0", and under show sets it
                                // to "1". When a pair appears in both, the later one wins.
                                String[] fieid = fieldArys.get(k).toString().split("\\|");
                                if (type1.equals("hide")) { //隐藏
                                    if (fieldMap.containsKey(fieid[0])) {
                                        Map<String, String> map = fieldMap.get(fieid[0]);
                                        map.put(fieid[1], "0");
                                        fieldMap.put(fieid[0], map);
                                    } else {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(fieid[1], "0");
                                        fieldMap.put(fieid[0], map);
                                    }
                                } else if (type1.equals("show")) {
                                    if (fieldMap.containsKey(fieid[0])) {
                                        Map<String, String> map = fieldMap.get(fieid[0]);
                                        map.put(fieid[1], "1");
                                        fieldMap.put(fieid[0], map);
                                    } else {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(fieid[1], "1");
                                        fieldMap.put(fieid[0], map);
                                    }
                                } else if (type1.equals("nonedit")) {//只读
                                    if (assetAttribute.containsKey(fieid[0])) {
                                        Map<String, Boolean> map = assetAttribute.get(fieid[0]);
                                        map.put("edit", false);
                                        assetAttribute.put(fieid[0], map);
                                    } else {
                                        Map<String, Boolean> map = new HashMap<>();
                                        map.put("edit", false);
                                        map.put("enable", true);
                                        System.out.println("xsdfsdfklskfsld");
                                        assetAttribute.put(fieid[0], map);
                                    }
                                } else if (type1.equals("edit")) {
                                    if (assetAttribute.containsKey(fieid[0])) {
                                        Map<String, Boolean> map = assetAttribute.get(fieid[0]);
                                        map.put("edit", true);
                                        assetAttribute.put(fieid[0], map);
                                    } else {
                                        Map<String, Boolean> map = new HashMap<>();
                                        map.put("edit", true);
                                        map.put("enable", true);
                                        assetAttribute.put(fieid[0], map);
                                    }
                                }
                            }
                        }
                    } else { //是否只读
                        // Plain field rules with an empty columnId are skipped. "disable" sets
                        // edit and enable false, "enable" sets both true, and any other value is
                        // ignored.
                        if (value.equals("disable") && !columnId.equals("")) {
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> map = assetAttribute.get(columnId);
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(columnId, map);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(columnId, map);
                            }
                        } else if (value.equals("enable") && !columnId.equals("")) {
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> map = assetAttribute.get(columnId);
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(columnId, map);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(columnId, map);
                            }
                        }

                    }

                }
            }

            // Attribute fields are filled only when the whole template block parsed. A JSON error
            // anywhere above skips this call.
            work_attribute.set(map, serRelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Message 9 is queued before message 8, and both are sent even after a parse failure.
        // Message 8 carries the template info under the "string" key.
        handler.sendEmptyMessage(9);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("string", info);
        message.what = 8;
        message.setData(bundle);
        handler.sendMessage(message);

    }

    private void handlerinfo(String str) {
        //主要是初始化数据
        map.clear();
        // map is replaced by the parsed object, not filled in place. This drops values that macros
        // put into it earlier, and mmm is pointed at the new object below.
        map = JsonUtil.parser(str, map.getClass());
        String ticketStatus = valueOf(map.get("ticketStatus"));
        if (ticketStatus != null) {
            // Status "6" marks the ticket as closed. guanbi is never set back to false here, so a
            // fragment stays read-only once it has seen a closed ticket.
            if (ticketStatus.equals("6")) {
                guanbi = true;
            }
        }
        mmm = map;
        servicename = valueOf(mmm.get("servicerUserId"));
        // When there is no assigned user, the servicer group id is used instead.
        if (servicename == null || servicename.equals("")) {
            servicename = valueOf(map.get("servicerGroupId"));
        }
        // The SLA state is broadcast over EventBus as type 46, but only when the reply carries an
        // slaStatus key.
        if (map.containsKey("slaStatus")) {
            String slaStatus = valueOf(map.get("slaStatus"));
            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.setType(46);
            noticenworkorder.setSlaStatus(slaStatus);
            noticenworkorder.setSlaContent(valueOf(map.get("slaContent")));
            EventBus.getDefault().post(noticenworkorder);
        }
        biaoti = valueOf(map.get("subject"));
        worktitle.setText(valueOf(map.get("subject")));
        work_attribute.set(map, serRelName);
        subject = valueOf(map.get("subject"));
        sel_wotk_text.setText(valueOf(map.get("ticketTemplateName")));
        if (map.get("descript") == null || map.get("descript").equals("")) {
            describe.setHint(MyApplication.getContext().getString(R.string.zanwumiaoshu));
        } else {
            String descript = valueOf(map.get("descript"));
            // A description that contains an HTML head is treated as an email body. It becomes a
            // link that opens it in Emil_Work and is not shown inline.
            if (descript.toLowerCase().contains("<html><head>")) {
                describe.setText("邮件描述 >>");
                describe.setTextColor(Color.parseColor("#006EFF"));
                final String finalDescript = descript;
                describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("html", finalDescript);
                        intent.putExtra("laiyuan", "work");
                        intent.setClass(activity, Emil_Work.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {

                describe.setText(descript);
            }
        }
        List<WorkFIle> WorkFIles = new ArrayList<>();
        // A missing or malformed ticketDescriptFiles value is only logged, and the ticket still
        // displays without attachments.
        try {
            JSONArray jsonArray = new JSONArray(JsonUtil.objectToString
                    (map.get("ticketDescriptFiles")));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                WorkFIle workFIle = new WorkFIle();
                workFIle.name = jsonObject.getString("fileName");
                workFIle.uri = jsonObject.getString("filePath");
                workFIle.datetime = "";
                WorkFIles.add(workFIle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The attachment layout is built only when at least one file was parsed. An empty list
        // leaves filelinear untouched.
        if (WorkFIles.size() > 0) {
            new EnclosureLayout(activity, filelinear, layoutInflater, false,
                    JsonUtil.objectToString(WorkFIles), MyApplication.getContext().getString(R.string.fujian), "", fragment, WorkFIles, true).setSystem(true);
        }
    }


    /**
     * Only key s is copied from the reply into map, and message 10 then asks the handler to
     * refresh.
     */
    private void initworkcostom2(String str, String s) {
        Map<String, Object> map1 = new LinkedHashMap<>();
        map1 = JsonUtil.parser(str, map1.getClass());
        map.put(s, map1.get(s));
        handler.sendEmptyMessage(10);
    }

    private void Customfile(final String ticketTemplateId, final String post, final boolean istemplate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return value mixes status codes with a payload. "", "200", "100", "noticket"
                // and "300" are statuses, and anything else is the templateInfo JSON, passed on
                // with message 8. A template whose JSON equals one of those words would be taken
                // as a status.
                String state = getWorkOrderCustomfile(ticketTemplateId, tid, databaseManger, instance, guanbi, post);
                // Message 9 is sent before any status check, so it arrives for every outcome,
                // including failures.
                handler.sendEmptyMessage(9);
                if (state.equals("")) {
                    handler.sendEmptyMessage(7);
                } else if (state.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (state.equals("200")) {
                    handler.sendEmptyMessage(7);
                } else if (state.equals("noticket")) {
                    handler.sendEmptyMessage(15);
                } else if (state.equals("300")) {
                    // the macros switch to a different template
                    handler.sendEmptyMessage(20);
                } else {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", state);
                    bundle.putBoolean("isTemplate", istemplate);
                    message.what = 8;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * This runs on a worker thread and writes fields that the handler later reads on the main
     * thread, such as isRead, hideAllReply1, fieldMap and assetAttribute. It returns "200" for an
     * empty reply or an unknown code, "100" for malformed JSON and "noticket" for code 2. It
     * returns "300" when a macro's template differs from templateId, and otherwise returns the
     * templateInfo string.
     */
    public String getWorkOrderCustomfile(String templateId, int ticket_id, DatabaseManger dbb, WrokGoodslist workinfogoodss, boolean isguanbi, String post) {
        // This is reset first so that a template id left from an earlier call cannot trigger the
        // "300" switch.
        ticketTemplateId = null;
        RequsetManagerApp.getInstance().getPass();
        String str = APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_Id=" + ticket_id;
        System.out.println("获取模板：" + "template_id=" + templateId + "&ticket_Id=" + ticket_id);
        String strline = "";
        // An empty post body selects GET. Any other body is sent as POST to the same URL.
        if (post.equals("")) {
            strline = RequsetManagerApp.getInstance().get(str);
        } else {
            strline = RequsetManagerApp.getInstance().post(str, post);
        }
        System.out.println("获取模板的值="+"："+strline);
        String templatename = "";
        if (strline.equals("")) {
            return "200";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(strline);

                // Any code other than 0 or 2 yields "200", so "200" covers both an empty body and
                // a server-side refusal; both send message 7.
                if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                    String data = jsonObject.get("data").toString();
                    String optionData = jsonObject.get("optionData").toString();
                    JSONObject jsonObject1 = new JSONObject(optionData);
                    String hideAllReply = jsonObject1.get("hideAllReply").toString();
                    String hideOthersReply = jsonObject1.get("hideOthersReply").toString();
                    if (jsonObject1.has("serRelName")) {
                        serRelName = jsonObject1.getString("serRelName");
                    }
                    if (hideAllReply != null && hideAllReply.equals("1")) {
                        hideAllReply1 = true;
                    } else {
                        hideAllReply1 = false;
                    }
                    if (hideOthersReply != null && hideOthersReply.equals("1")) {
                        hideOthersReply1 = true;
                    } else {
                        hideOthersReply1 = false;
                    }

                    JSONObject jsonObject3 = new JSONObject(data);
                    templatename = jsonObject3.get("templateInfo").toString();
                    // An empty templateInfo becomes "[]". Otherwise the "" would reach the caller
                    // and be read as the empty-reply status, which sends message 7.
                    if (templatename.equals(""))
                        templatename = "[]";
                    // These hide and disable flags are cleared on every call. They are set only by
                    // what the current reply says, so a flag from the previous template cannot
                    // carry over.
                    subjectb = false;
                    descriptb = false;
                    editsub = false;
                    editdes = false;
                    servicerhide = false;
                    ccUserhide = false;
                    if (jsonObject3.has("ccUserIdList[]")) {
                        if (jsonObject3.get("ccUserIdList[]").toString().equals("hide")) {
                            ccUserhide = true;
                        }
                    }
                    if (jsonObject3.has("servicerUserId")) {
                        if (jsonObject3.get("servicerUserId").toString().equals("hide")) {
                            servicerhide = true;
                        }
                    }
                    if (jsonObject3.has("descript")) {
                        String descript = jsonObject3.get("descript").toString();
                        if (descript.equals("hide")) {
                            descriptb = true;
                        } else if (descript.equals("disable")) {
                            editdes = true;
                        }
                    }
                    String ticketReadonly = jsonObject3.get("ticketReadonly").toString();
                    if (jsonObject3.get("changeMacro").toString().equals("0")) {
                        ischangeMacro = false;
                    } else {
                        ischangeMacro = true;
                    }
                    // A closed ticket (ticketStatus "6" sets guanbi) is always read-only, whatever
                    // ticketReadonly says. isRead is true only when the ticket is open and
                    // ticketReadonly is not "1".
                    if (isguanbi) {
                        isRead = false;
                    } else {
                        if (ticketReadonly.equals("1")) {
                            isRead = false;
                        } else {
                            isRead = true;
                        }
                    }

                    // Entries of type "value" overwrite fields in mmm. At this point mmm is the
                    // same object as map, so ticket data shown later reflects the macro values.
                    // Other types are read as field properties.
                    if (jsonObject3.has("macrosArr")) {
                        JSONArray jsonArray = new JSONArray(jsonObject3.get("macrosArr").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                            String value = jsonObject2.get("value").toString();
                            String columnid = jsonObject2.get("columnId").toString();
                            String moban = jsonObject2.get("name").toString();
                            String type = jsonObject2.get("type").toString();
                            if (type.equals("value")) {
                                mmm.put(moban, value);
                            } else {
                                if (columnid.equals("custommoduleinticketop")) {
                                    if (value.equals("hide")) {
                                        handler.sendEmptyMessage(18);
                                    } else if (value.equals("show")) {
                                        handler.sendEmptyMessage(19);
                                    }
                                }
                                // For the template id field, "disable" and "enable" only set the
                                // lock state. Any other value is taken as the template to use.
                                if (moban.equals("ticketTemplateId") && type.equals("Property")) {
                                    if (value.equals("disable")) {
                                        ticketTemplatedisable = "disable";
                                    } else if (value.equals("enable")) {
                                        ticketTemplatedisable = "enable";
                                    } else
                                        ticketTemplate = value;
                                }
                                if (moban.equals("subject")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            subjectb = true;
                                        } else if (value.equals("disable")) {
                                            editsub = true;
                                        }
                                    }
                                } else if (moban.equals("2addTicketReply")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            tianjiahuifu = true;
                                        } else {
                                            tianjiahuifu = false;
                                        }
                                    }
                                } else if (moban.equals("allReplyList")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            quanbuhuifu = true;
                                        } else
                                            quanbuhuifu = false;
                                    }
                                } else if (moban.equals("servicerUserId")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("disable")) {
                                            // serviceRead and ccCopyRead are not reset on each
                                            // call, so a value stays as it was unless this reply
                                            // names the field again.
                                            serviceRead = false;
                                        } else if (value.equals("enable")) {
                                            serviceRead = true;
                                        }
                                    }
                                } else if (moban.equals("ccUserIdList[]")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("disable")) {
                                            ccCopyRead = false;
                                        } else if (value.equals("enable")) {
                                            ccCopyRead = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    work_attribute.setHongRead(serviceRead, ccCopyRead);

                    // In these assignments the visible name goes into servicerUserId and
                    // servicerGroupId, and the numeric id goes into the servicerReal* keys. A user
                    // id of "0/0" clears both the user and the group. A real user id clears the
                    // group, and a real group id clears the user only when no user is given.
                    if (jsonObject3.has("arrMacros")) {
                        String macro = jsonObject3.getString("arrMacros");
                        if (!macro.equals("")) {
                            Map<String, Object> map1 = new LinkedHashMap<>();
                            map1 = JsonUtil.parser(macro, map1.getClass());
                            ticketTemplateId = Utils.valueOf1(map1.get("ticketTemplateId"));
                            if (map1.containsKey("servicerUserId") || map1.containsKey("servicerGroupId")) {
                                String groupid = "";
                                String userid = "";
                                String username = "";
                                String groupname = "";
                                userid = Utils.valueOf1(map1.get("servicerUserId"));
                                username = Utils.valueOf1(map1.get("servicerUserIdName"));
                                if (userid != null && !userid.equals("") && !userid.equals("0")) {
                                    if (userid.equals("0/0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                        map.put("servicerGroupId", "");
                                        map.put("servicerRealGroupId", "");
                                    } else {
                                        map.put("servicerUserId", username);
                                        map.put("servicerRealUserId", userid);
                                        map.put("servicerRealGroupId", "");
                                        map.put("servicerGroupId", "");
                                    }
                                } else {
                                    // userid is null here only if Utils.valueOf1 can return null,
                                    // and equals would then throw. This branch relies on the value
                                    // being "" or "0".
                                    if (userid.equals("0") || userid.equals("")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                }
                                if (map1.containsKey("servicerGroupId")) {
                                    groupid = Utils.valueOf1(map1.get("servicerGroupId"));
                                    groupname = Utils.valueOf1(map1.get("servicerGroupIdName"));
                                    if (groupid != null && !groupid.equals("")) {
                                        if (userid.equals("0/0")) {
                                            map.put("servicerRealGroupId", "");
                                            map.put("servicerGroupId", "");
                                        } else {
                                            if (userid.equals("") || userid.equals("0")) {
                                                map.put("servicerUserId", "");
                                                map.put("servicerRealUserId", "");
                                            }
                                            map.put("servicerRealGroupId", groupid);
                                            map.put("servicerGroupId", groupname);
                                        }
                                    } else {
                                        if (groupid.equals("0")) {
                                            map.put("servicerGroupId", "");
                                            map.put("servicerRealGroupId", "");
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(17);
                            }
                        }
                    }
                    foldlist.clear();
                    if (jsonObject3.has("groupinfo")) {
                        try {
                            JSONObject jsonObject4 = new JSONObject(jsonObject3.get("groupinfo").toString());
                            if (jsonObject4.has("fold")) {
                                JSONArray foldarray = new JSONArray(jsonObject4.get("fold").toString());
                                for (int i = 0; i < foldarray.length(); i++) {
                                    foldlist.add(foldarray.get(i).toString());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (jsonObject3.has("fieldcontrol")) {
                        fieldMap.clear();
                        assetAttribute.clear();
                        JSONArray jsonArray1 = new JSONArray(jsonObject3.get("fieldcontrol").toString());
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonobject1 = new JSONObject(jsonArray1.get(i).toString());
                            String value = jsonobject1.get("value").toString();
                            String columnid = jsonobject1.get("columnId").toString();
                            // Control entries for custommoduleinticketop are skipped here. That
                            // module is shown or hidden through the macro messages 18 and 19
                            // instead.
                            if (!columnid.equals("custommoduleinticketop")) {
                                if (columnid == null) {
                                    columnid = "";
                                }
                                // Each entry in vExtra's fields is "table|column" and is split on
                                // the pipe. An entry with no "|" makes columids[1] throw
                                // ArrayIndexOutOfBoundsException, and that exception escapes the
                                // JSONException catch. In fieldMap, "0" means hidden and "1" means
                                // shown, keyed by table and then by column.
                                if (value.equals("asstablefieldcontrol")) {
                                    //表格的显示
                                    String vExtra = jsonobject1.get("vExtra").toString();
                                    JSONArray jsonArray = new JSONArray(vExtra);
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject fieldObject = new JSONObject(jsonArray.get(j).toString());
                                        String type = fieldObject.getString("type");       //类型   hide/show   edit/nonedit
                                        JSONArray jsonArray1t = new JSONArray(fieldObject.get("fields").toString());  //columid数组
                                        for (int k = 0; k < jsonArray1t.length(); k++) {
                                            String v = jsonArray1t.get(k).toString();
                                            String[] columids = v.split("\\|");
                                            if (type.equals("hide")) {
                                                if (fieldMap.containsKey(columids[0])) {
                                                    Map<String, String> visibility = new HashMap<>();
                                                    visibility = fieldMap.get(columids[0]);
                                                    visibility.put(columids[1], "0");  //隐藏为0
                                                    fieldMap.put(columids[0], visibility);
                                                } else {
                                                    Map<String, String> visibility = new HashMap<>();
                                                    visibility.put(columids[1], "0");
                                                    fieldMap.put(columids[0], visibility);
                                                }
                                            } else if (type.equals("show")) {
                                                if (fieldMap.containsKey(columids[0])) {
                                                    Map<String, String> visibility = new HashMap<>();
                                                    visibility = fieldMap.get(columids[0]);
                                                    visibility.put(columids[1], "1");
                                                    fieldMap.put(columids[0], visibility);
                                                } else {
                                                    Map<String, String> visibility = new HashMap<>();
                                                    visibility.put(columids[1], "1");
                                                    fieldMap.put(columids[0], visibility);
                                                }
                                            } else if (type.equals("nonedit")) {
                                                //不可编辑
                                                if (assetAttribute.containsKey(columids[0])) {
                                                    Map<String, Boolean> attributes = new HashMap<>();
                                                    attributes = assetAttribute.get(columids[0]);
                                                    attributes.put("edit", false);
                                                    assetAttribute.put(columids[0], attributes);
                                                } else {
                                                    Map<String, Boolean> attributes = new HashMap<>();
                                                    attributes.put("edit", false);
                                                    attributes.put("enable", true);
                                                    System.out.println("xsdfsdfklskfsld");
                                                    assetAttribute.put(columids[0], attributes);
                                                }
                                            } else if (type.equals("edit")) {
                                                if (assetAttribute.containsKey(columids[0])) {
                                                    Map<String, Boolean> attributes = new HashMap<>();
                                                    attributes = assetAttribute.get(columids[0]);
                                                    attributes.put("edit", true);
                                                    assetAttribute.put(columids[0], attributes);
                                                } else {
                                                    Map<String, Boolean> attributes = new HashMap<>();
                                                    attributes.put("edit", true);
                                                    attributes.put("enable", true);
                                                    assetAttribute.put(columids[0], attributes);
                                                }

                                            }
                                        }
                                    }
                                } else if (value.equals("disable") && !columnid.equals("")) {
                                    if (assetAttribute.containsKey(columnid)) {
                                        Map<String, Boolean> attributes = new HashMap<>();
                                        attributes = assetAttribute.get(columnid);
                                        attributes.put("edit", false);
                                        attributes.put("enable", false);
                                        assetAttribute.put(columnid, attributes);
                                    } else {
                                        Map<String, Boolean> attributes = new HashMap<>();
                                        attributes.put("edit", false);
                                        attributes.put("enable", false);
                                        assetAttribute.put(columnid, attributes);
                                    }
                                } else if (value.equals("enable") && !columnid.equals("")) {
                                    if (assetAttribute.containsKey(columnid)) {
                                        Map<String, Boolean> attributes = new HashMap<>();
                                        attributes = assetAttribute.get(columnid);
                                        attributes.put("edit", true);
                                        attributes.put("enable", true);
                                        assetAttribute.put(columnid, attributes);
                                    } else {
                                        Map<String, Boolean> attributes = new HashMap<>();
                                        attributes.put("edit", true);
                                        attributes.put("enable", true);
                                        assetAttribute.put(columnid, attributes);
                                    }
                                }
                            }


                        }
                    }

                    // The raw template data and optionData are stored under the ticket id, so both
                    // are saved even when the call goes on to return "300".
                    dbb.updataworkinfo(data, "" + ticket_id);
                    setmoban(data);
                    workinfogoodss.addGoodslist("" + ticket_id, optionData);
                    workinfogoodss.update("" + ticket_id, optionData);
                    // When a macro names a different template, "300" replaces the template JSON so
                    // the caller sends message 20 instead of rendering. The data has already been
                    // stored and setmoban has already run by this point.
                    if (ticketTemplateId != null && !ticketTemplateId.equals("")) {
                        if (!ticketTemplateId.equals(templateId)) {
                            return "300";
                        }
                    }
                    return templatename;
                } else {
                    if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 2) {
                        return "noticket";
                    } else {
                        return "200";
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }

    /**
     * result must be a JSON array of groups, and each group is an array whose element 0 describes
     * the group itself. A JSONException from malformed input is printed and the rest of the setup
     * is skipped, so the views keep their earlier visibility.
     */
    private void initworkinfo(String result, boolean liuzhuancaozuo, boolean shuaxinjindu) {//初始化显示工单里面的信息 liuzhuancaozuo判断是否为流转操作过来的
        Workhong workhong = new Workhong();
        workhong.type = "0";
        // valueOf is applied to whatever map holds, so this is read from the previous load's data
        // and not from result.
        workhong.id = valueOf(map.get("ticketTemplateId"));
        workhong.laiyuan = liuzhuancaozuo;
        EventBus.getDefault().post(workhong);
        Noticenworkorder noticenworkorder = new Noticenworkorder();
        noticenworkorder.type = 6;
        noticenworkorder.setIsread(isRead);
        EventBus.getDefault().post(noticenworkorder);
        // Only list and columnmap are cleared. zuMap keeps stale field-to-group entries, and later
        // loads overwrite them by field name.
        list.clear();
        columnmap.clear();
        try {
            JSONArray jsonArray = new JSONArray(result);       //第一层 每一项对应一个折叠布局
            for (int i = 0; i < jsonArray.length(); i++) {    //每个字段的类型与字段名 对应一个折叠布局
                // get(0) throws on an empty group array, which aborts the whole parse in the catch
                // block.
                JSONArray itsJsonArray = new JSONArray(jsonArray.get(i).toString());      //第二层 第一条数据是折叠的信息 后面都是列表的信息
                JSONObject tou = new JSONObject(itsJsonArray.get(0).toString());      //第一条数据是折叠布局的信息 templatesFieldGroup 为头布局文字
                boolean skin_jian_zheditour = false;     //是否添加折叠的头尾布局
                // Header and footer rows are shown only if at least one item in the group lacks
                // isHide or has isHide equal to "1". Example: with items whose isHide values are
                // "0", "0" and "1", the group is shown; with "0" and "0", it is not.
                for (int j = 0; j < itsJsonArray.length(); j++) {
                    JSONObject jianjsonobject = new JSONObject(itsJsonArray.get(j).toString());
                    if (jianjsonobject.has("isHide")) {
                        if (jianjsonobject.getString("isHide").equals("1")) {      //有此字段 检查是否为1
                            skin_jian_zheditour = true;     //有一个为1直接变成true
                            break;
                        }
                    } else if (!jianjsonobject.has("isHide")) {
                        skin_jian_zheditour = true;
                        break;
                    }
                }
                // This local map shadows the field map. Within the loop, map refers to this header
                // row.
                Map<String, String> map = new LinkedHashMap<>();
                map.put("columnType", "头");         //columnType 字段类型
                map.put("readOnly", "0");     //是否限制编辑 1 限制
                map.put("columnName", tou.get("templatesFieldGroup").toString());
                map.put("templatesFieldGroup", tou.get("templatesFieldGroup").toString());
                // Only groups whose templatesFieldType is "0" get a header and footer, so other
                // types render their fields without a collapsible frame.
                if (tou.get("templatesFieldType").toString().equals("0") && skin_jian_zheditour) {
                    list.add(map);    //有头布局将加入
                }
                List<String> stringList = new ArrayList<>();  //根据折叠的名称保存对应的字段名称
                // The loop starts at 0 on purpose, so the group descriptor is also added as a row
                // and its columnName, if present, joins stringList.
                for (int j = 0; j < itsJsonArray.length(); j++) {      //从0开始 第一条折叠的信息也作为字段加入
                    JSONObject itsjsonobject = new JSONObject(itsJsonArray.get(j).toString());
                    Iterator<String> iterator = itsjsonobject.keys();
                    Map<String, String> map1 = new LinkedHashMap<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = itsjsonobject.get(key).toString();
                        map1.put(key, value);
                        if (key.equals("columnName")) {
                            stringList.add(value);
                        }
                    }
                    list.add(map1);
                    // A row with no columnName stores a null key. Two groups that share a field
                    // name leave that field mapped to the later group.
                    zuMap.put(map1.get("columnName"), map.get("columnName"));
                }
                Map<String, String> map3 = new LinkedHashMap<>();
                map3.put("columnType", "尾");
                map3.put("readOnly", "0");
                map3.put("columnName", tou.get("templatesFieldGroup").toString());
                // The last group gets no footer row. Example: with 3 groups, footers are added
                // only for i equal to 0 and 1.
                if (tou.get("templatesFieldType").toString().equals("0") && i != jsonArray.length() - 1 && skin_jian_zheditour) { //判断如果为最后一个则不再添加
                    list.add(map3);
                }
                // A synthetic name such as "columnName2" is appended so that each group's field
                // list always has a placeholder entry.
                stringList.add("columnName" + i);  //设置的是假列头布局的填写
                // Groups with the same templatesFieldGroup replace each other here, and the last
                // one wins.
                columnmap.put(tou.get("templatesFieldGroup").toString(), stringList);   //根据折叠的名称保存对应的字段名称
            }
            setliuzhuan();
            createLayout();   //根据折叠的信息 动态创建布局
            setLocationItem();
            if (shuaxinjindu) {
                Noticenworkorder noticenworkorder1 = new Noticenworkorder();
                noticenworkorder1.setType(32);
                EventBus.getDefault().post(noticenworkorder1);
            }
            // This replays collapse state after the layout is rebuilt. Each folded group's header
            // is rotated and its rows are hidden again, in the order the user folded them.
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
            if (systemope.getVisibility() != View.VISIBLE) systemope.setVisibility(View.VISIBLE);
            if (workordermoban.getVisibility() != View.VISIBLE)
                workordermoban.setVisibility(View.VISIBLE);
            // When the reply area is hidden, liuzhuanlay is shown only when not in add-reply mode,
            // so the two never appear together.
            if (hideAllReply1) {//隐藏所有回复工单的布局
                huiquxuanze.setVisibility(View.GONE);
                if (!tianjiahuifu) liuzhuanlay.setVisibility(View.VISIBLE);
                huifuframent.setVisibility(View.GONE);
                caozuorizhi.setVisibility(View.GONE);//操作日志
            } else if (!tianjiahuifu) {
                huiquxuanze.setVisibility(View.VISIBLE);
            }
            if (worktitletop.getVisibility() != View.VISIBLE) worktitletop.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The network call runs off the main thread. Results reach the UI only through handler
     * messages: "" and "200" send 6, "100" sends 5, "nullticket" sends 15, and any other text is
     * passed as the "string" extra with message 11.
     */
    public void getJobInfo() {
        // The modify flag is reset before the request, so edits are treated as unsaved only until
        // the next load starts.
        WorkOrderInfo_company.modify = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new GetNetWork().getWorkTicketClumnAndInfo(tid, databaseManger, instance);    //结果为工单字段信息与工单信息
                // A null result would throw here on the worker thread, because equals is called on
                // result.
                if (result.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (result.equals("200")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("nullticket")) {
                    handler.sendEmptyMessage(15);
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", result);
                    msg.what = 11;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * This uses the same result codes and handler messages as getJobInfo, but it submits map with
     * the request.
     */
    public void postticketEavData(final Map<String, Object> map) {
        WorkOrderInfo_company.modify = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new GetNetWork().postWorkTicketClumnAndInfo(tid, databaseManger, instance, map);    //结果为工单字段信息与工单信息
                if (result.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (result.equals("200")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("nullticket")) {
                    handler.sendEmptyMessage(15);
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", result);
                    msg.what = 11;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * When read access is off, the reply controls are disabled and the title stops taking focus.
     * Turning access back on does not restore the title's focusability.
     */
    private void setRead() {
        if (isRead) {
            checkBox1.setEnabled(true);
            checkBox2.setEnabled(true);
            replyedit.setEnabled(true);
        } else {
            checkBox1.setEnabled(false);
            checkBox2.setEnabled(false);
            replyedit.setEnabled(false);
            worktitle.setFocusable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(String str) {//"p" 时重新获取工单信息 否则重建布局
        if (str.equals("p")) {
            reg_req_code_gif_view.setVisibility(View.VISIBLE);
            getJobInfo2(GoodsInfo.clouname);
        } else {
            createLayout();
            setLocationItem();
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
            // This repeats the fold replay above, so setRotation is called twice for every folded
            // group.
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(final Noticenworkorder notice) {
        int type = notice.getType();
        if (type == 3) {

            spareFormMap.get(notice.getColumnName()).set();


        } else if (type == 4) {
            spareFormMap.get(notice.getColumnName()).set();

        } else if (type == 28) {
            spareFormMap.get(notice.getColumnName()).setbisowei();

        } else if (type == 7) {


            // All three keys get the raw combined id, slashes included, before it is split into
            // separate user and group fields.
            mmm.put("servicerUserId", Workservice.serid);
            mmm.put("servicerUserIdwithGroup", Workservice.serid);
            mmm.put("servicerRealUserIdandegroup", Workservice.serid);
            // A leading slash marks a single user id with no group; the name is stored as the user
            // and both group fields are cleared.
            if (Workservice.serid.startsWith("/")) {
                String sev_id = Workservice.serid.substring(1, Workservice.serid.length());
                seveTicketinfo("servicerUserId", Workservice.sername);
                seveTicketinfo("servicerRealUserId", sev_id);
                seveTicketinfo("servicerGroupId", "");
                seveTicketinfo("servicerRealGroupId", "");
            } else if (Workservice.serid.endsWith("/")) {
                String sev_id = Workservice.serid.substring(0, Workservice.serid.length() - 1);
                seveTicketinfo("servicerGroupId", Workservice.sername);
                seveTicketinfo("servicerRealGroupId", sev_id);
                seveTicketinfo("servicerUserId", "");
                seveTicketinfo("servicerRealUserId", "");
            } else {
                String sever_name[] = Workservice.sername.split("\n");
                String server_id[] = Workservice.serid.split("/");
                seveTicketinfo("servicerUserId", sever_name[1]);
                seveTicketinfo("servicerRealUserId", server_id[1]);
                seveTicketinfo("servicerGroupId", sever_name[0]);
                seveTicketinfo("servicerRealGroupId", server_id[0]);
            }


        } else if (type == 8) {


            String txet = notice.getPayname();

            reg_req_code_gif_view.setVisibility(View.VISIBLE);
            getJobInfo2(txet);


        } else if (type == 9) {

            // Returns early when no attachment layout is registered for the column, since the
            // removal and setformlayout calls below would otherwise dereference null.
            if (enclosureLayoutHashMap.get(notice.getColumnName()) == null) return;

            List<WorkFIle> data = enclosureLayoutHashMap.get(notice.getColumnName()).remvoe(notice.getWorkFIle());
            // A non-empty list is stored as a map of "total" and "files". An emptied column is
            // stored as an empty string instead, so a column with no files never carries a
            // zero-count map.
            if (data.size() > 0) {


                Map<String, Object> fuj = new HashMap<String, Object>();
                fuj.put("total", data.size());
                fuj.put("files", data);

                mmm.put(notice.getColumnName(), fuj);

                seveTicketinfo(notice.getColumnName(), fuj);

            } else {

                mmm.put(notice.getColumnName(), "");
                seveTicketinfo(notice.getColumnName(), "");

            }

            // The layout is redrawn from the JSON of the list that remains after removal,
            // including an empty list.
            String str = JsonUtil.objectToString(data);

            enclosureLayoutHashMap.get(notice.getColumnName()).setformlayout(str);
        } else if (type == 10) {
            // Only notices flagged as belonging to a work order are handled. Type 10 takes no
            // column from the notice and depends on FuJianColumnName having been set by an earlier
            // type 11 notice.
            if (!notice.isWrok()) return;
            WorkOrderInfo_company.modify = true;


            List<WorkFIle> data = notice.getWorkFIleList();

            boolean bisfiel = notice.isFile();

            // FuJianColumnName must name a registered attachment layout, or this lookup returns
            // null and the call throws.
            List<WorkFIle> data2 = enclosureLayoutHashMap.get(FuJianColumnName).add(data, bisfiel);

            if (data2.size() > 0) {


                Map<String, Object> fuj = new HashMap<String, Object>();
                fuj.put("total", data2.size());
                fuj.put("files", data2);
                mmm.put(FuJianColumnName, fuj);
                seveTicketinfo(FuJianColumnName, fuj);

            } else {

                mmm.put(FuJianColumnName, "");
                seveTicketinfo(FuJianColumnName, "");
            }


        } else if (type == 11) {
            if (!notice.isWrok()) return;

            // Remembers which attachment column the next type 10 upload is meant for.
            FuJianColumnName = notice.getColumnName();

        } else if (type == 12) {


            Map<String, Object> vlusemap = notice.getMap();


            // The macro values are written both to mmm and to map, and each one is then saved to
            // the cache one by one.
            mmm.putAll(vlusemap);


            map.putAll(vlusemap);

            Iterator<String> key = vlusemap.keySet().iterator();
            while (key.hasNext()) {

                String name = key.next();
                seveTicketinfo(name, vlusemap.get(name));

            }
            boolean contains = vlusemap.containsKey("subject");
            if (contains) {

                String title = valueOf(vlusemap.get("subject"));
                worktitle.setText(title);
            }


            contains = vlusemap.containsKey("descript");
            if (contains) {
                String title = valueOf(vlusemap.get("descript"));
                describe.setText(title);
            }
            contains = vlusemap.containsKey("othersReplyList");
            if (contains) {
                String title = valueOf(vlusemap.get("othersReplyList"));
                // The string "0" hides the list; any other value, including an empty one, shows
                // it.
                if (title.equals("0")) {
                    hideOthersReply1 = true;
                } else {
                    hideOthersReply1 = false;
                }


                reaplyFragment.sethideOthersReply(hideOthersReply1, isRead);
                reaplyFragment.setquanxian();
            }

            contains = vlusemap.containsKey("allReplyList");
            if (contains) {
                String title = valueOf(vlusemap.get("allReplyList"));
                if (title.equals("0")) {
                    hideAllReply1 = true;
                } else {
                    hideAllReply1 = false;
                }


                // Hiding all replies hides the reply chooser and the reply frame. The flow layout
                // is shown only while adding replies is still allowed.
                if (hideAllReply1) {

                    huiquxuanze.setVisibility(View.GONE);
                    if (!tianjiahuifu) {

                        liuzhuanlay.setVisibility(View.VISIBLE);
                    }

                    huifuframent.setVisibility(View.GONE);


                } else {
                    if (!tianjiahuifu)
                        huiquxuanze.setVisibility(View.VISIBLE);

                }


            }

            contains = vlusemap.containsKey("ticketReply");
            if (contains) {

                // The macro's reply text is appended to what is already typed, not put in its
                // place.
                String title = replyedit.getText().toString();
                String title2 = valueOf(vlusemap.get("ticketReply"));
                replyedit.setText(title + title2);
            }

            contains = vlusemap.containsKey("servicerUserId");
            if (contains) {

                // Presence is tested on servicerUserId, but the display name is read from
                // servicerUserIdName.
                String title2 = valueOf(vlusemap.get("servicerUserIdName"));
                work_attribute.setSerevcename(title2);
            }

            contains = vlusemap.containsKey("copyList");
            boolean is = vlusemap.containsKey("copyGroup");
            // setcopy expects both copy keys in map. When the macro sets only one of them, the
            // other is filled from the stored copy of its last value.
            if (contains && is) {

                work_attribute.setcopy(map);
            } else if (contains) {
                map.put("copyGroup", copyGroupmap);
                work_attribute.setcopy(map);
            } else if (is) {
                map.put("copyList", copyListmap);
                work_attribute.setcopy(map);
            }


            Map<String, String> isHide = notice.getIsHide();
            boolean isContent = isHide.containsKey("servicerUserId");
            if (isContent) {
                String title2 = isHide.get("servicerUserId");


                // A hide value of "0" marks the field as hidden; sethie tells the two fields apart
                // by index, 1 for the servicer and 2 for the CC list.
                if (title2.equals("0")) {

                    servicerhide = true;
                    modifyTemplatecc("servicerUserId", "hide");
                } else {
                    servicerhide = false;


                    modifyTemplatecc("servicerUserId", "");


                }

                work_attribute.sethie(1, servicerhide);

            }

            isContent = isHide.containsKey("ccUserIdList[]");
            if (isContent) {
                String title2 = isHide.get("ccUserIdList[]");


                if (title2.equals("0")) {

                    ccUserhide = true;
                    modifyTemplatecc("ccUserIdList[]", "hide");
                } else {
                    ccUserhide = false;


                    modifyTemplatecc("ccUserIdList[]", "");


                }

                work_attribute.sethie(2, ccUserhide);

            }
            isContent = isHide.containsKey("2addTicketReply");
            if (isContent) {
                String title2 = isHide.get("2addTicketReply");


                if (title2.equals("0")) {
                    tianjiahuifu = true;
                } else {
                    tianjiahuifu = false;
                }


            }
            // This runs after the allReplyList branch, so hideAllReply1 already holds the value
            // from this notice, or the earlier one when the macro left it out.
            if (tianjiahuifu) {

                addhuifu.setVisibility(View.GONE);
                liuzhuanlay.setVisibility(View.GONE);
                if (!hideAllReply1) {
                    huifuframent.setVisibility(View.VISIBLE);
                }
                huiquxuanze.setVisibility(View.GONE);
            } else {

                liuzhuanlay.setVisibility(View.VISIBLE);
                addhuifu.setVisibility(View.VISIBLE);

            }
            Map<String, String> readonly = notice.getReadOnly();

            isContent = isHide.containsKey("ticketTemplateId");
            if (isContent) {
                // In isHide, "0" means hidden. In readonly, "1" means disabled.
                if (isHide.get("ticketTemplateId").equals("0")) {
                    ticketTemplate = "hide";

                    ticketcoutemLay.setVisibility(View.GONE);

                } else {
                    ticketTemplate = "show";

                    ticketcoutemLay.setVisibility(View.VISIBLE);

                }
            }
            isContent = readonly.containsKey("ticketTemplateId");
            if (isContent) {
                if (readonly.get("ticketTemplateId").equals("1")) {
                    ticketTemplatedisable = "disable";

                } else {
                    ticketTemplatedisable = "";

                }
            }

            Set<String> valueHideID = isHide.keySet();
            // Each id is matched against a field row by any of its values, not by a fixed key.
            // Only the first row that matches is updated.
            for (String id : valueHideID) {

                for (Map<String, String> han : list) {
                    boolean con = han.containsValue(id);
                    if (con) {
                        han.put("isHide", isHide.get(id));
                        modifyTemplate(id, isHide.get(id), true);
                        break;
                    }
                }
            }

            Set<String> valuReaonlid = readonly.keySet();
            for (String id : valuReaonlid) {

                for (Map<String, String> han : list) {

                    boolean con = han.containsValue(id);
                    if (con) {
                        String readOnlyValue = readonly.get(id);
                        han.put("readOnly", readOnlyValue);
                        modifyTemplate(id, readOnlyValue, false);
//修改资产表
                        String type2 = han.get("columnType");
                        // Asset-table fields also keep edit and enable flags: both are false when
                        // read-only is "1" and true otherwise. The entry is created the first time
                        // it is needed.
                        if (type2.equals("资产表")) {

                            String colu = han.get("columnId");
                            boolean hasEntry = assetAttribute.containsKey(colu);
                            if (hasEntry) {
                                Map<String, Boolean> attributes = assetAttribute.get(colu);
                                if (readOnlyValue.equals("1")) {
                                    attributes.put("edit", false);
                                    attributes.put("enable", false);
                                } else {
                                    attributes.put("edit", true);
                                    attributes.put("enable", true);
                                }
                                assetAttribute.put(colu, attributes);
                            } else {
                                Map<String, Boolean> attributes = new HashMap<>();
                                if (readOnlyValue.equals("1")) {
                                    attributes.put("edit", false);
                                    attributes.put("enable", false);
                                } else {
                                    attributes.put("edit", true);
                                    attributes.put("enable", true);
                                }
                                assetAttribute.put(colu, attributes);
                            }
                        }
                        break;
                    }
                }
            }


            // A template change rebuilds the custom fields through Customfile and posts a Workhong
            // of type "1" with the template id. With no template change, the current layout is
            // rebuilt and the company, contact and folded-group states are applied again.
            contains = vlusemap.containsKey("ticketTemplateId");
            if (contains) {
                String templateId = valueOf(vlusemap.get("ticketTemplateId"));

                reg_req_code_gif_view.setVisibility(View.VISIBLE);

                String title2 = valueOf(vlusemap.get("ticketTemplateName"));
                System.out.println("模板名字====" + title2);
                sel_wotk_text.setText(title2);
                Customfile(templateId, "", false);
                seveTicketinfo("ticketTemplateId", templateId);
                seveTicketinfo("ticketTemplateName", title2);

                Workhong hannee = new Workhong();
                hannee.type = "1";
                hannee.id = templateId;

                EventBus.getDefault().post(hannee);
            } else {

                createLayout();
                setLocationItem();
                Map<String, String> company = notice.getCompany();
                Map<String, String> companyreadOnly = notice.getCompanyreadOnly();
                // The company and contact layouts are touched only when the notice carries values
                // or read-only flags for them.
                if (company.size() > 0 || companyreadOnly.size() > 0) {

                    workOrderCompany.setcompanylay(company, companyreadOnly);


                }
                Map<String, String> custominfo = notice.getContacter();
                Map<String, String> customreadOnly = notice.getContacterreadOnly();
                if (custominfo.size() > 0 || customreadOnly.size() > 0) {
                    workOrderCompany.setCustomlay(custominfo, customreadOnly);


                }
                for (int i = 0; i < foldlist.size(); i++) {

                    WorkOrderfenzhuTou jiang = touMap.get(foldlist.get(i));

                    if (jiang != null) {
                        jiang.setRotation();
                    }

                    // Each folded group is rotated and collapsed again after the rebuild. A
                    // missing header is skipped for the rotation, but yincang is still called.
                    yincang(foldlist.get(i), true);

                }


            }


        } else if (type == 13) {
            // Macro-triggered field requests are sent only while ischangeMacro is set.
            if (!ischangeMacro) return;
            String currentId = notice.getAdvancedname();


            String companyinfo = workOrderCompany.getinfo();
            String ticketinfo = postHong();
            // The request body is {"customInfo":<company JSON>,"ticketInfo":<ticket JSON>}. Both
            // parts are spliced in as raw JSON text.
            String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";
            requserValue.get(currentId, parms);


        } else if (type == 14) {


            normalformMap.get(notice.getColumnName()).set();


        } else if (type == 15) {
            normalformMap.get(notice.getColumnName()).modify(notice.getMap(), notice.getPosition());


        } else if (type == 16) {


            normalformMap.get(notice.getColumnName()).add(notice.getMap());


        } else if (type == 5) {

            companid = notice.getCompanyid();
            conid = notice.getConid();

            // Types 5 and 27 run the same steps. The new company and contact ids are pushed to
            // every spare form and text field, together with the current values and field list.
            for (SpareForm spareForm : spareFormMap.values()) {
                spareForm.setshuju(companid, conid, mmm, list);
            }
            for (Text_custom wen : wenbenmap.values()) {
                wen.setCompanyID(companid, mmm, list, conid);
            }


        } else if (type == 27) {

            companid = notice.getCompanyid();
            conid = notice.getConid();

            for (SpareForm spareForm : spareFormMap.values()) {
                spareForm.setshuju(companid, conid, mmm, list);
            }
            for (Text_custom wen : wenbenmap.values()) {
                wen.setCompanyID(companid, mmm, list, conid);
            }


        } else if (type == 35) {
            // Types 35 and 37 delete the cached copy stored under the key tid + "huancun". Type 36
            // restores from that same cache and then posts a type 38 notice.
            databaseManger.deletetid(tid + "huancun");
            getJobInfo();
        } else if (type == 36) {


            WorkOrderInfo_company.modify = true;
            String costom = databaseManger.selectworkcostom(tid + "huancun");
            setTicketTem2(costom, databaseManger.selectworkinfo(tid + "huancun"));
            Noticenworkorder wnotice = new Noticenworkorder();

            wnotice.setType(38);
            EventBus.getDefault().post(wnotice);
        } else if (type == 37) {
            databaseManger.deletetid(tid + "huancun");
            handler.sendEmptyMessage(21);

        } else if (type == 39) {

            List<Bean> been = work_attribute.getbeen();


            List<Map<String, String>> user = new ArrayList<Map<String, String>>();
            List<Map<String, String>> group = new ArrayList<Map<String, String>>();


            if (been != null)
                for (int i = 0; i < been.size(); i++) {


                    // A cont value of "1" marks a group, stored as sgId/sgName. Anything else is a
                    // user, stored as sId/realName.
                    if (been.get(i).cont.equals("1")) {

                        Map<String, String> map = new HashMap<>();

                        String realName = been.get(i).id;
                        map.put("sgId", realName);
                        String use_id = been.get(i).name;
                        map.put("sgName", use_id);
                        group.add(map);
                        // 小组


                    } else {


                        Map<String, String> map = new HashMap<>();

                        String realName = been.get(i).id;
                        map.put("sId", realName);
                        String use_id = been.get(i).name;
                        map.put("realName", use_id);
                        user.add(map);
                        // 员工
                    }

                }


            // Both copy lists are always saved, even when empty, so the previous selection is
            // replaced.
            seveTicketinfo("copyGroup", group);
            seveTicketinfo("copyList", user);
        } else if (type == 40) {


            // The cache is cleared before the activity is closed.
            wipecache();
            getActivity().finish();

        } else if (type == 44) {
            Intent isdql = new Intent();
            isdql.setClass(getActivity(), ReaplyAct.class);
            isdql.putExtra("tid", tid);
            isdql.putExtra("hideOthersReply1", hideOthersReply1);
            isdql.putExtra("guanbi", guanbi);
            isdql.putExtra("isread", isRead);

            isdql.putExtra("rid", notice.getRid());

            startActivity(isdql);
        }
    }

    /**
     * The picker writes a date-only value to whichever field in dates matches timetags. When
     * macros are active and the value has changed, the field's request is sent with the current
     * form as parameters.
     */
    private void initTimePicker() {
        timeselector1 = new Timeselector(activity);

        timeselector1.setSelect_return(new Timeselector.Select_return() {


            @Override
            public void back(Date date) {


                Iterator<String> key = dates.keySet().iterator();
                while (key.hasNext()) {
                    String keqsu = key.next();

                    if (timetags.equals(keqsu)) {
                        if (ischangeMacro) {
                            String storedValue = valueOf(mmm.get(keqsu));
                            // valueOf is a method of this class and is not shown here; this null
                            // check only matters if it can return null.
                            if (storedValue == null) storedValue = "";

                            // The request is sent only when the picked value differs from the
                            // stored one, so re-picking the same date triggers nothing. The stored
                            // value is read before it is overwritten below.
                            if (!storedValue.equals(getTime(date))) {

                                String currentId = keqsu;
                                String companyinfo = workOrderCompany.getinfo();
                                String ticketinfo = postHong();
                                String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";

                                requserValue.get(currentId, parms);
                            }
                        }


                        dates.get(keqsu).setText(getTime(date));

                        mmm.put(keqsu, getTime(date));

                        WorkOrderInfo_company.modify = true;
                        seveTicketinfo(keqsu, getTime(date));


                    }
                }
            }
        });

    }

    /**
     * Same as initTimePicker, but for the date-time fields in dates1, which use the yyyy-MM-dd
     * HH:mm:ss format.
     */
    private void initTimePicker1() {
        timeselector = new Timeselector(activity, false);

        timeselector.setSelect_return(new Timeselector.Select_return() {


            @Override
            public void back(Date date) {


                Iterator<String> key = dates1.keySet().iterator();
                while (key.hasNext()) {
                    String keqsu = key.next();

                    if (timetags.equals(keqsu)) {
                        if (ischangeMacro) {
                            String storedValue = valueOf(mmm.get(keqsu));
                            if (storedValue == null) storedValue = "";

                            if (!storedValue.equals(getTime1(date))) {

                                String currentId = keqsu;
                                String companyinfo = workOrderCompany.getinfo();
                                String ticketinfo = postHong();
                                String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";


                                requserValue.get(currentId, parms);
                            }
                        }


                        dates1.get(keqsu).setText(getTime1(date));
                        mmm.put(keqsu, getTime1(date));

                        WorkOrderInfo_company.modify = true;
                        seveTicketinfo(keqsu, getTime1(date));


                    }
                }
            }
        });
    }


    /**
     * The day is formatted in the default time zone, for example 2020-03-05. A new formatter is
     * made on each call.
     */
    private String getTime(Date date) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(date);
    }

    /**
     * Gives a 24-hour date and time, for example 2020-03-05 14:07:09.
     */
    private String getTime1(Date date) {

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages on all three handlers so that none of them runs against this
        // fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        m_handler.removeCallbacksAndMessages(null);
        m_handler1.removeCallbacksAndMessages(null);
        // Unregisters from EventBus here, matching the fragment's lifetime, so events stop
        // reaching a destroyed instance.
        EventBus.getDefault().unregister(this);
        if (dialog!=null){
            dialog.dismiss();
        }
        if (lists!=null) {
            lists.clear();
        }
        if (list!=null) {
            list.clear();
        }
        // Stops foreground location and detaches the listener before stopping, so no location
        // callback reaches this fragment afterwards.
        if (mLocationClient!=null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myBdlLinsteer);
            mLocationClient.stop();
        }
        isRead=false;
        if(Utils.toast != null){
            Utils.toast = null;
        }
        // These statics outlive the fragment. Clearing them means the next work order does not
        // start with the previous one's service id, phone number or subject.
        Workservice.serid = null;
        MyApplication.phonenumber = null;
        subject = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Builds the attachment-source popup. Tapping the backdrop or the cancel button closes it, and
     * each action closes it after it runs.
     */
    public void initPhoto2() {
        pop2 = new PopupWindow(activity);
        popviews =  layoutInflater
                .inflate(R.layout.item_popupwindows, null);
        ll_popup2 = (LinearLayout) popviews.findViewById(R.id.ll_popup);

        pop2.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup be dismissed by a touch outside it or by the back
        // key.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);
        RelativeLayout parent =  popviews.findViewById(R.id.parent);
        Button bt1 =  popviews.findViewById(R.id.item_popupwindows_camera);
        // The video-pick button is hidden, so its handler below is only reached if the button is
        // made visible again.
        bt1.setVisibility(View.GONE);//拍摄视频
        Button bt2 =  popviews.findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));//从手机相册选择
        Button bt3 = popviews.findViewById(R.id.item_popupwindows_cancel);
        Button bt4 =  popviews.findViewById(R.id.item_popupwindows_cameras);
        bt4.setVisibility(View.VISIBLE);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) MyApplication.getContext(),new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},9);
                }else{
                    Intent intent4 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent4.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent4, 8);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},6);
                }else{
                    // Picks images and videos, up to 100 items, with request code 0. Without
                    // storage permission, code 6 is requested instead and the picker is not opened
                    // on this tap.
                    ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).
                            start(WorkorderInfo_fragment.this,0);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有开启gps
                if (!isOpenGps){
                    isOpenGps = true;
                }
                getPermissions();
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
    }

    private void setliuzhuan(){

        replyedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                mmm.put("replyMsg",s.toString());
            }
        });

        // The adapter is given the names list itself, so any later change to names has to be
        // followed by a notify on workOrderFlieAdapter.
        workOrderFlieAdapter = new WorkorderFileRec(layoutInflater, names,activity);
        recycler.setAdapter(workOrderFlieAdapter);
        choicedata.setOnClickListener(WorkorderInfo_fragment.this);

        workOrderFlieAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tintDialog.init9();
                // Keeps the tapped row index so that code running after the dialog can tell which
                // attachment was chosen.
                WorkorderInfo_fragment.this.position = position;
            }
        });

        //存扭转对象 工单点击对外还是内部
        String replyType = WorkorderInfo_fragment.valueOf(mmm.get("replyType"));
        // With no stored type, the type follows the first checkbox: "1" when checked, "2"
        // otherwise.
        if(replyType == null || replyType.equals("")){

            if(checkBox1.isChecked()){
                mmm.put("replyType","1");
            } else {
                mmm.put("replyType","2");
            }
        } else {
            // With a stored type, only "2" selects the second checkbox. Any other value, such as
            // "1", selects the first, so both boxes are never checked together.
            if(!replyType.equals("2")){
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
            } else {
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
            }
        }
        //查询servicerUserId字段数据
        String areaidselect = WorkorderInfo_fragment.valueOf(mmm.get("servicerUserId"));
        // A missing or empty servicerUserId is stored as "0", so later readers always find a
        // value.
        if(areaidselect == null || areaidselect.equals("")){
            mmm.put("servicerUserId","0");
        }
        //查询replyMsg字段数据
        String replyedittext = WorkorderInfo_fragment.valueOf(mmm.get("replyMsg"));
        // An empty or missing message clears the field. Because the watcher is already attached,
        // this also writes the value back into mmm.
        if (replyedittext!=null&&!replyedittext.equals("")) {
            replyedit.setText(replyedittext);
        }else {
            replyedit.setText("");
        }

    }

    private void getPermissions() {
        // Before API 23, permissions are granted at install time, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)){
                Intent intent = new Intent(activity, CameraActivity.class);
                // The same two save paths are passed in every place that starts CameraActivity.
                // Change all three launch sites together.
                intent.putExtra("cameraVideoPath","bangya/work/video");
                intent.putExtra("cameraImagePath","bangya/work/image");
                startActivityForResult(intent,100);
            }else{
                // 获取相机摄像权限
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},100);

            }
        } else {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("cameraVideoPath","bangya/work/video");
            intent.putExtra("cameraImagePath","bangya/work/image");
            startActivityForResult(intent,100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==9){
            // Request code 9 comes from the video button, which asks for CAMERA then
            // WRITE_EXTERNAL_STORAGE, so index 0 is camera and index 1 is storage. If either is
            // denied, a toast is shown and nothing is launched.
            if(grantResults[0]!=PackageManager.PERMISSION_GRANTED||grantResults[1]!=PackageManager.PERMISSION_GRANTED){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        }
        if(requestCode==1){
            // Request code 1 opens the picker through the fragment field, not this, so that field
            // must be set before this result arrives.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).
                        start(fragment,0);
            }else{
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        } else if (requestCode == 100 && grantResults.length >= 1) {
            // 统计被拒绝的权限数
            int denied = 0;
            // Indices 0, 1 and 2 follow the order in getPermissions: WRITE_EXTERNAL_STORAGE,
            // RECORD_AUDIO, CAMERA. If that array is reordered or shortened, these checks must
            // change with it.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            // The camera opens only when all three were granted. For example, denying only
            // RECORD_AUDIO gives denied = 1, so a toast is shown instead.
            if(denied == 0){

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("cameraVideoPath","bangya/work/video");
                intent.putExtra("cameraImagePath","bangya/work/image");
                startActivityForResult(intent,100);
            } else {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.notifyMsg), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("111111111111=" + requestCode + "2222222=" + resultCode);
        // When requestCode is 20 and the result is OK, the whole method does nothing. Every other
        // branch lives inside this condition.
        if (requestCode != 20 || resultCode != Activity.RESULT_OK) {
            // A system file chooser. The file kind decides the upload route: video, image (pushed
            // without a watermark) or a supported document. Anything else only produces a toast.
            if (requestCode == 8 && data != null) {//不判断resultCode
                System.out.println("111111111111");
                Uri uri = data.getData();
                String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
                if (path == null) {//如果为空不是支持的类型
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                    return;//调回
                }
                if (Utils.imgvido(path)) {//是图片或者视频
                    if (Utils.imgLocation(path)) {//是视频
                        workImagLog.pushVideo(path);//视频地址
                    } else {//是图片
                        workImagLog.pushImage(path, false);
                    }
                } else if (Utils.isfile(path)) {//判断是否是我们支持的文件格式
                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
                pathList.clear();
                final List<MediaFile> mediaList = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                final boolean original = data.getBooleanExtra("original", false);
                tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Entries for which imgLocation is true (the branch above treats these as
                        // video) are passed through by their original path. Only the others are
                        // decoded and re-encoded.
                        for (int i1 = 0; i1 < mediaList.size(); i1++) {
                            if (Utils.imgLocation(mediaList.get(i1).getPath())) {
                                pathList.add(mediaList.get(i1).getPath());
                            } else {
                                // The millisecond timestamp becomes the file name. Two images
                                // encoded within the same millisecond get the same name, and the
                                // second file overwrites the first.
                                String realname = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (original)
                                    bitmap = BitmapFactory.decodeFile(mediaList.get(i1).getPath());
                                else
                                    bitmap = ImageUtil.ratio(mediaList.get(i1).getPath(), 1200, 1200);
                                // A null bitmap means the file could not be decoded. That image is
                                // skipped silently, so pathList can end up shorter than mediaList.
                                if (bitmap != null) {
                                    // This path always stamps the source watermark, unlike path
                                    // 402, which asks the field first.
                                    bitmap = ImageUtilpint.drawTextToRightBottom(activity, bitmap,
                                            MyApplication.getContext().getString(R.string.tupianlaiyuan), 15,
                                            Color.WHITE, 5, 5);
                                    File dir = new File(SDPATH);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    try {
                                        FileOutputStream fout = new FileOutputStream(new File(SDPATH, realname));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                                        fout.flush();
                                        fout.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The path is added even when writing the file threw, because
                                    // the exceptions above are only printed.
                                    pathList.add(SDPATH + "/" + realname);
                                    bitmap.recycle();
                                }
                            }
                        }
                        h.sendEmptyMessage(9);
                    }
                }).start();
            } else if (requestCode == 402 && resultCode == Activity.RESULT_OK && data != null) {
                pathList.clear();
                final List<MediaFile> mediaList = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                final boolean original = data.getBooleanExtra("original", false);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i1 = 0; i1 < mediaList.size(); i1++) {
                            if (Utils.imgLocation(mediaList.get(i1).getPath())) {
                                pathList.add(mediaList.get(i1).getPath());
                            } else {
                                String realname = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (original) {
                                    bitmap = BitmapFactory.decodeFile(mediaList.get(i1).getPath());
                                } else {
                                    bitmap = ImageUtil.ratio(mediaList.get(i1).getPath(), 1200, 1200);
                                }
                                if (bitmap != null) {
                                    // Unboxing here throws if FuJianColumnName has no entry in
                                    // enclocurewatermark.
                                    if (enclocurewatermark.get(FuJianColumnName)) {
                                        bitmap = ImageUtilpint.drawTextToRightBottom(activity, bitmap,
                                                MyApplication.getContext().getString(R.string.tupianlaiyuan), 15,
                                                Color.WHITE, 5, 5);
                                    }
                                    File dir = new File(SDPATH);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    try {
                                        FileOutputStream fout = new FileOutputStream(new File(SDPATH, realname));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                                        fout.flush();
                                        fout.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    pathList.add(SDPATH + "/" + realname);
                                    bitmap.recycle();
                                }
                            }
                        }
                        h.sendEmptyMessage(100);
                    }
                }).start();
            } else if (resultCode == 11 && requestCode == 100) {//调用照片回传数据
                String path = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                Bitmap newbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        bitmap, time, 15, Color.WHITE, 5, 25);
                Bitmap newbitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        newbitmap, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
                Bitmap newbitmap3 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        newbitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
                String[] splitpath = path.split("/");
                // The last path segment is used as the upload name, e.g. "/a/b/IMG_1.jpg" gives
                // "IMG_1.jpg".
                String newname = splitpath[splitpath.length - 1];
                String savepath = aldaza.com.util.ImageUtil.saveBitmap2file(newbitmap3, newname, 90);
                final File file = new File(savepath);
                String fileSize = FileUtil.FormetFileSize(file.length());
                System.out.println("fileSize:" + fileSize);
                ImageItem item = new ImageItem();
                item.setBitmap(newbitmap3);
                tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, newname, false);
            } else if (resultCode == 11 && requestCode == 403) {
                String path = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                if (enclocurewatermark.get(FuJianColumnName)) {
                    Bitmap newbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            bitmap, "创建人:" + LoginMessage.getInstance().real_name, 15, Color.WHITE, 5, 35);
                    Bitmap newbitmap1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap, time, 15, Color.WHITE, 5, 25);
                    Bitmap newbitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap1, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
                    bitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);

                }
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                String savepath = aldaza.com.util.ImageUtil.saveBitmap2file(bitmap, newname, 90);
                final File file = new File(savepath);
                // Recycled only after saveBitmap2file has written it out.
                bitmap.recycle();
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, newname, false, null);
            } else if (requestCode == 100 && resultCode == 12) {//调用视频回传数据
                String path = data.getStringExtra("videoPath");
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                final File file = new File(path);
                tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, newname, false);
            } else if (requestCode == 403 && resultCode == 12) {//调用视频回传数据
                String path = data.getStringExtra("videoPath");
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                final File file = new File(path);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, newname, false, null);
            } else if (requestCode == 60 && resultCode == Activity.RESULT_OK) {//地图定位选择回传数据
                boolean isview = data.getBooleanExtra("tetuen", false);
                if (isview) {
                    String locationnames = data.getStringExtra("locationname");
                    LocationMap locationMap = locationMapMap.get(locationnames);
                    locationMap.setText(data.getStringExtra("LatLng"));
                    locationMap.setName(data.getStringExtra("name"));
                    mmm.put(locationnames, data.getStringExtra("LatLng"));
                    WorkOrderInfo_company.modify = true;
                    seveTicketinfo(locationnames, data.getStringExtra("LatLng"));
                } else {//表示清空地址
                    String locationname = data.getStringExtra("locationname");
                    LocationMap locationMap = locationMapMap.get(locationname);
                    locationMap.setText("");
                    mmm.put(locationname, "");
                    seveTicketinfo(locationname, "");
                    WorkOrderInfo_company.modify = true;
                }

            } else if (requestCode == 70 && resultCode == Activity.RESULT_OK) {//复选框所有数据回传过来
                ArrayList<String> value = data.getStringArrayListExtra("value");
                String str = data.getStringExtra("string");
                String advancedname = data.getStringExtra("advancedname");
                boolean istrue = false;
                try {
                    // A cast failure or a missing previous value leaves istrue false, so it counts
                    // as changed.
                    istrue = Utils.isListEqual(value, (List<String>) mmm.get(advancedname));
                } catch (Exception exception) {
                }
                mmm.put(advancedname, value);
                seveTicketinfo(advancedname, value);
                AdvancedCheckboxMap.get(advancedname).setTextname(str, value);
                WorkOrderInfo_company.modify = true;
                if (ischangeMacro && istrue == false) {//如果联动改变了
                    String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get(advancedname, MarorValue);
                }

            } else if (requestCode == 130 && resultCode == Activity.RESULT_OK) {//下拉列表所有选择的数据回传过来
                String id = data.getStringExtra("id");
                String title = data.getStringExtra("name");
                String unique = data.getStringExtra("Unique");
                String index = valueOf(mmm.get(unique));
                // A missing previous id or "0" is treated as empty, so picking "0" again still
                // differs from "" and triggers the linkage request.
                index = (index == null || index.equals("0")) ? "" : index;
                mmm.put(unique, id);
                xialaliebiao.get(unique).setText(title);
                WorkOrderInfo_company.modify = true;
                seveTicketinfo(unique, id);
                // The linkage request is built after mmm is updated, so postHong carries the new
                // selection.
                if (ischangeMacro && !index.equals(id)) {//如果联动改变了
                    String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get(unique, MarorValue);
                }
            } else if (requestCode == 140 && resultCode == Activity.RESULT_OK) {//签名板返回回朴数据调用
                String path = data.getStringExtra("savedFile");
                String imageurl = data.getStringExtra("imageurl");
                String qianming = data.getStringExtra("qianmingname");
                mmm.put(qianming, imageurl);
                qianminglibao.get(qianming).setUrl(path);
                WorkOrderInfo_company.modify = true;
                seveTicketinfo(qianming, imageurl);
            } else if (requestCode == 150 && resultCode == Activity.RESULT_OK) {//点击支付按钮回传回来数据
                boolean ispay = data.getBooleanExtra("zhifu", false);
                String name = data.getStringExtra("name");
                String money = data.getStringExtra("money");
                if (ispay) {
                    playMentMap.get(name).setview(money);
                }
            } else if (requestCode == 160 && resultCode == Activity.RESULT_OK) {//级联复选框所有数据回传过来
                SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
                String name = data.getStringExtra("name");
                String string = data.getStringExtra("string");
                CascadeNew cascadeNew1 = cascadeMap.get(name);
                cascadeNew1.setTextView(string);
                cascadeNew1.setString(JsonUtil.objectToString(serializableList.getMap()));
                WorkOrderInfo_company.modify = true;
                if (ischangeMacro) {//如果联动改变了
                    List<String> list1 = new ArrayList<>();
                    Object objvalue = mmm.get(name);
                    String oldvalue = "";
                    if (objvalue instanceof String) {
                        oldvalue = valueOf(mmm.get(name));
                    } else {
                        oldvalue = JsonUtil.objectToString(mmm.get(name));
                    }
                    oldvalue = oldvalue.replace("\\", "");
                    if (oldvalue != null && !oldvalue.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(oldvalue);
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject item = new JSONObject(jsonArray.get(i1).toString());
                                list1.add(item.get("gid").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    List<String> list2 = new ArrayList<>();
                    for (CsacadeReturn item : serializableList.getMap()) {
                        list2.add(item.gid);
                    }
                    boolean istrue = Utils.isListEqual(list2, list1);
                    mmm.put(name, serializableList.getMap());
                    seveTicketinfo(name, serializableList.getMap());
                    if (!istrue) {
                        String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                        requserValue.get(name, MarorValue);
                    }
                } else {
                    mmm.put(name, serializableList.getMap());
                    seveTicketinfo(name, serializableList.getMap());
                }
            } else if (requestCode == 170 && resultCode == Activity.RESULT_OK) {//工单模版选择后的回调
                String rolname = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                if (id.equals("0")) {
                    sel_wotk_text.setText("");
                    sel_wotk_text.setHint("请选择");
                } else {
                    sel_wotk_text.setText(rolname);
                }
                // The previous template id is read before mmm is overwritten, so the comparison
                // below can detect a real change.
                String templteid = valueOf(mmm.get("ticketTemplateId"));
                templteid = templteid == null ? "" : templteid;
                workOrderCompany.compClear();
                mmm.put("ticketTemplateId", id);
                mmm.put("ticketTemplateName", data.getStringExtra("name"));
                seveTicketinfo("ticketTemplateId", id);
                seveTicketinfo("ticketTemplateName", data.getStringExtra("name"));
                reg_req_code_gif_view.setVisibility(View.VISIBLE);
                WorkOrderInfo_company.modify = true;
                String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                Customfile(data.getStringExtra("id"), MarorValue, false);
                //发送钩子
                Workhong workhong = new Workhong();
                workhong.type = "1";
                // This reads map, not mmm, so the event carries whatever map holds for
                // ticketTemplateId.
                workhong.id = (String) map.get("ticketTemplateId");
                EventBus.getDefault().post(workhong);
                if (!templteid.equals(id)) {//如果联动改变了
                    String MarorValue2 = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get("ticketTemplateId", MarorValue2);
                }
            } else if (requestCode == 190 && data != null) {//回传附件有数据回传过来
                List<WorkFIle> workFIle = (List<WorkFIle>) data.getSerializableExtra("info");
                String enclosurename = data.getStringExtra("name");//获取附件名称
                if (enclosurename != null && !enclosurename.equals("")) {
                    // An empty file list is stored as "" rather than as a map with total 0.
                    if (workFIle.size() > 0) {
                        Map<String, Object> enclosureList = new HashMap<>();
                        enclosureList.put("total", workFIle.size());
                        enclosureList.put("files", workFIle);
                        mmm.put(enclosurename, enclosureList);
                        seveTicketinfo(enclosurename, enclosureList);
                    } else {
                        mmm.put(enclosurename, "");
                        seveTicketinfo(enclosurename, "");
                    }
                    enclosureLayoutHashMap.get(enclosurename).setformlayout(JsonUtil.objectToString(workFIle));
                    enclosureLayoutHashMap.get(enclosurename).refRecycle(workFIle);
                }

            } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {//获取合计控件里面关联的数据
                Map<String, String> listmainmap = (Map<String, String>) data.getSerializableExtra("columnName");
                for (Map.Entry<String, String> entry : listmainmap.entrySet()) {
                    Text_custom text_custom = wenbenmap.get(entry.getKey());
                    if (text_custom != null) {
                        text_custom.setText(entry.getValue());
                    }
                    DateSelected dateSelected = dates1.get(entry.getKey());
                    if (dateSelected != null) {
                        dateSelected.setText(entry.getValue());
                    }
                    dateSelected = dates.get(entry.getKey());
                    if (dateSelected != null) {
                        dateSelected.setText(entry.getValue());
                    }
                    LocationMap locationMap = locationMapMap.get(entry.getKey());
                    if (locationMap != null) {
                        locationMap.setText(entry.getValue());
                    }
                    text_custom = Calculations.get(entry.getKey());
                    if (text_custom != null) {
                        text_custom.setText(entry.getValue());
                    }
                    mmm.put(entry.getKey(), entry.getValue());
                }
            } else if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
                pathList.clear();
                List<WorkFIle> mediaList = (List<WorkFIle>) data.getSerializableExtra("ImageBeans");
                for (int i = 0; i < mediaList.size(); i++) {
                    pathList.add(mediaList.get(i).uri);
                }
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                h.sendEmptyMessage(101);
            }
        }
    }

    /**
     * Shows a modal progress dialog at 57% of the screen width, then starts uploading. On a 1080
     * px wide display the dialog is (int)(1080 * 0.57) = 615 px wide.
     */
    private void tintDialog(String text, final File file, final String name, boolean isList) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity).setView(view1).show();
        Window window = dialogupdata.getWindow();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) ((double) defaultDisplay.getWidth() * 0.57);
        window.setAttributes(attributes);
        // Both cancel paths are turned off so the dialog stays up until chenggong or shibai closes
        // it through m_handler1.
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view1.findViewById(R.id.text2);
        digimage2 = (ImageView) view1.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view1.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(text);
        // A single file and a batch can both start from one call. They share m_count, names and
        // lists.
        if (file != null) {
            sendFileHereToOss(file, name, false);
        }
        // Only the first path is sent here. Each later one is started from onSuccess, so the batch
        // uploads one file at a time in list order.
        if (isList && pathList.size() > 0) {
            updataImage(0);
        }
    }

    /**
     * position must be within pathList. The object name is the last segment after "/", so
     * "/sdcard/a/b.jpg" is stored as "b.jpg".
     */
    private void updataImage(int position) {
        String path = pathList.get(position);//获取路径
        File file = new File(path);
        String[] split = path.split("\\/");
        sendFileHereToOss(file, split[split.length - 1], true);
    }

    /**
     * The object key is companyid + "/" + name, so two files with the same name from one company
     * go to the same key. Content-Disposition makes downloads save under that name.
     */
    private void sendFileHereToOss(File file, final String name, final boolean isList) {
        final String path = file.getPath();
        oss = OssManager.getInstance(activity).getOss();
        put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid + "/" + name, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        metadata.setHeader("Content-Disposition", "attachment;filename=" + name);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);//currentSize当前已上传的大小 totalSize文件总大小
                // Progress is reported to the handler only for names that contain ".mp4". The
                // percent is currentSize * 100 / totalSize, so 3 MB of 12 MB gives 25. A totalSize
                // of 0 would divide by zero.
                if (name.contains(".mp4")) {
                    int i = (int) (currentSize * 100 / totalSize);
                    Message message = new Message();
                    message.what = 8;
                    Bundle bundle = new Bundle();
                    bundle.putInt("baifen", i);
                    message.setData(bundle);
                    h.sendMessage(message);
                }
            }
        });
        // Both callbacks run on an OSS worker thread, so all UI work goes through handler h.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This must run before the comparison below. After the third success in a
                // three-file batch, m_count is 4 and 4 - 1 == 3, so message 5 ends the batch.
                m_count++;
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                if (isList) {
                    Workorder_Fileinfo workorder_fileinfo = new Workorder_Fileinfo();
                    workorder_fileinfo.name = name;
                    workorder_fileinfo.path = path;
                    names.add(workorder_fileinfo);

                    Map<String, String> filename = new HashMap<>();
                    filename.put("filename", name);
                    filename.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(filename);
                    if (m_count - 1 == pathList.size()) {
                        h.sendEmptyMessage(5);
                    } else {
                        // This starts the next upload in the chain. m_count - 1 is the index of
                        // the next file, and message 1 reports the intermediate success.
                        updataImage(m_count - 1);
                        h.sendEmptyMessage(1);
                    }
                } else {
                    Workorder_Fileinfo workorder_fileinfo = new Workorder_Fileinfo();
                    workorder_fileinfo.name = name;
                    workorder_fileinfo.path = path;
                    names.add(workorder_fileinfo);

                    h.sendEmptyMessage(2);

                    Map<String, String> filename = new HashMap<>();
                    filename.put("filename", name);
                    filename.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(filename);
                }


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                m_count++;
                if (m_count - 1 == pathList.size()) {
                    h.sendEmptyMessage(7);
                } else {
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        if (!clientExcepion.isCanceledException()) {
                            if (!isList) {
                                h.sendEmptyMessage(7);
                            } else {
                                h.sendEmptyMessage(6);
                            }
                        }
                        clientExcepion.printStackTrace();

                    }
                    if (serviceException != null) {
                        // 服务异常

                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        if (!isList) {
                            h.sendEmptyMessage(7);
                        } else {
                            h.sendEmptyMessage(6);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the dialog as succeeded and closes it one second later through m_handler1, message 1.
     */
    private void chenggong(String chenggongde) {
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        digimage2.setImageResource(R.mipmap.chenggong);
        jinxingzhong.setText(chenggongde);
        m_handler1.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Same as chenggong but keeps the failure text and does not set the success icon.
     */
    private void shibai(String shibai) {
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText(shibai);
        m_handler1.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Restarts locating when startLocate made a client. Clearing currentLocation first forces a
     * fresh reverse geocode to fill it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (replyedit != null) {
            setliuzhuan();
        }
        currentLocation = "";
        if (mLocationClient != null) {
            mLocationClient.restart();
        }
    }


    /**
     * If creating the LocationClient throws, the exception is only printed and locating is
     * skipped.
     */
    private void startLocate() {
        try {
            //声明LocationClient类
            mLocationClient = new LocationClient(MyApplication.getContext());
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        //注册监听函数
        mLocationClient.registerLocationListener(myBdlLinsteer);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates fix once every 3000 ms. With setLocationNotify the listener also
        // fires when the location changes.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        //可选，是否需要地址信息
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Reverse-geocodes latLng and writes the first POI's address into every LocationMap field
     * whose default in map is "{{ticket.currentLocation}}". Those values are also copied into mmm
     * with maptype "1".
     */
    public void nidili(final LatLng latLng) {
        final GeoCoder mSearch;
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // An error or null result is dropped on purpose, so currentLocation keeps whatever
                // value it had before.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                    List<PoiInfo> poiList = result.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        PoiInfo poi = poiList.get(0);
                        String address = poi.getAddress();
                        String name = poi.getName();
                        // Format: address + name, then a comma, then the localized longitude label
                        // and value, then the latitude label and value, for example
                        // "...,<jingdu>:116.4、<weidu>:39.9".
                        currentLocation = address + name + "," + MyApplication.getContext().getString(R.string.jingdu) + ":" + latLng.longitude + "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + latLng.latitude;

                        for (String key : locationMapMap.keySet()) {
                            if (map.get(key) != null) {
                                if (map.get(key).equals("{{ticket.currentLocation}}")) {
                                    LocationMap locationMap = locationMapMap.get(key);
                                    locationMap.setText(currentLocation);
                                    mmm.put(key, currentLocation);
                                    mmm.put("maptype", "1");
                                }
                            }
                        }

                    }
                }

            }
        });
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1)
                .radius(1000000));
        // destroy is called as soon as the request is issued, before the asynchronous result
        // arrives.
        mSearch.destroy();
    }


    /**
     * Evaluates every formula in calculationinfo. A formula refers to other fields as {{key}}
     * tokens. The outer loop repeats the pass calculationinfo.size() times, so a formula that
     * depends on another formula sees that result after as many passes as the chain is long.
     */
    public void jisuan(String title, String tag) {

        for (int i = 0; i < calculationinfo.size(); i++) {
            for (String key : calculationinfo.keySet()) {
                boolean isok = true;//是否符合替换条件
                String shangchuan = calculationinfo.get(key);
                // A null formula ends the whole evaluation, not just this entry.
                if (shangchuan == null) {
                    return;
                }
                //取出value中的所有匹配的内容
                String patternStr = "\\{\\{([^}]*)\\}\\}";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher m = pattern.matcher(shangchuan);
                while (m.find()) {
                    String replace = m.group().replace("{{", "").replace("}}", "");
                    String saveti = Utils.valueOf1(mmm.get(replace));
                    // An empty field counts as 0. saveti is therefore never empty below, so the
                    // empty checks that follow always fail.
                    if (saveti.equals("")) {
                        saveti = "0";
                    }
                    if (saveti == null || saveti.equals("") || saveti.equals("0") || isNumeric(saveti)) {
                        // A token is replaced only when its key is in jisuanok. Otherwise the
                        // formula stays unevaluated, and if the token is the field being edited
                        // (tag), message 13 with the title is sent.
                        if (jisuanok.containsKey(replace)) {
                            shangchuan = shangchuan.replace("{{" + replace + "}}", saveti);
                        } else {
                            if (tag.equals(replace)) {
                                if (!saveti.equals("")) {
                                    Message message = new Message();
                                    message.what = 13;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", title);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                            isok = false;
                        }
                    } else {
                        if (tag.equals(replace)) {
                            if (!saveti.equals("")) {
                                Message message = new Message();
                                message.what = 13;
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                        isok = false;
                    }

                }

                if (isok) {
                    try {
                        // A plain number is stored as it is. Any other expression is evaluated and
                        // rounded to two decimals, so "1/3" becomes "0.33". A parse failure sends
                        // message 14.
                        if (!isNumeric(shangchuan)) {
                            shangchuan = String.format("%.2f", Calculator.conversion(shangchuan));//保留两位小数
                        }
                        mmm.put(key, shangchuan);
                        seveTicketinfo(key, shangchuan);
                        Text_custom calculation = Calculations.get(key);
                        if (calculation != null) {
                            calculation.setText(shangchuan);
                        }
                    } catch (IllegalArgumentException e) {
                        handler.sendEmptyMessage(14);
                    }

                }

            }
        }
    }

    //判断字符串是否为数字
    public static boolean isNumeric(String str) {
        // Digits with at most one dot after the first character. Examples: "2." gives true after
        // the padding below, ".5" gives false, "-1" gives false, "1e3" gives false, and "" gives
        // true because [0-9]* matches the empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {
            str = str + "0";//补上一个0，假如输入2. 替换成2.0
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // names, lists and templist are cast to Serializable, which holds only while they stay
        // ArrayList.
        outState.putInt("tid", tid);
        outState.putSerializable("names", (Serializable) names);
        outState.putSerializable("lists", (Serializable) lists);
        outState.putSerializable("list", (Serializable) templist);
    }

    /**
     * Unlike String.valueOf, this returns null for null instead of "null".
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Hides or shows every field in template moban, as listed in columnmap. Each tag stops at its
     * first match in each map type. Text_custom, Calculations and SfevForm are matched by getName
     * and the rest by getTag. An unknown template does nothing.
     */
    public void yincang(String moban, boolean isshow) {
        System.out.println("隐藏的模板=" + moban);
        List<String> tags = columnmap.get(moban);
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            for (Divder1 divder1 : divder1Map.values()) {
                if (divder1.getTag().equals(tag)) {
                    divder1.hidden(isshow);
                    break;
                }
            }
            for (Work_xiala work_xiala : xialaliebiao.values()) {
                if (work_xiala.getTag().equals(tag)) {
                    work_xiala.hidden(isshow);
                    break;
                }
            }
            for (Workorderfenzhuwei workorderfenzhuwei : weicon.values()) {
                if (workorderfenzhuwei.getTag().equals(tag)) {
                    workorderfenzhuwei.hidden(isshow);
                    break;
                }
            }
            for (Text_custom text_custom : wenbenmap.values()) {
                if (text_custom.getName().equals(tag)) {
                    text_custom.hidden(isshow);
                    break;
                }
            }

            for (Checkbox checkbox : Checkboxmap.values()) {
                if (checkbox.getTag().equals(tag)) {
                    checkbox.hidden(isshow);
                    break;
                }
            }

            for (DateSelected dateSelected : dates.values()) {
                if (dateSelected.getTag().equals(tag)) {
                    dateSelected.hidden(isshow);
                    break;
                }
            }
            for (DateSelected dateSelected : dates1.values()) {
                if (dateSelected.getTag().equals(tag)) {
                    dateSelected.hidden(isshow);
                    break;
                }
            }
            for (Expression tipsmaps : tipsmap.values()) {
                if (tipsmaps.getTag().equals(tag)) {
                    tipsmaps.hidden(isshow);
                    break;
                }
            }
            for (WuXingCustom wuXingCustoms : wuXingCustomHashMap.values()) {
                if (wuXingCustoms.getTag().equals(tag)) {
                    wuXingCustoms.hidden(isshow);
                    break;
                }
            }

            for (Autograph_layout custom : qianminglibao.values()) {
                if (custom.getTag().equals(tag)) {
                    custom.hidden(isshow);
                    break;
                }
            }
            for (PlayMent playMents : playMentMap.values()) {
                if (playMents.getTag().equals(tag)) {
                    playMents.hidden(isshow);
                    break;
                }
            }
            for (Code codes1 : codes.values()) {
                if (codes1.getTag().equals(tag)) {
                    codes1.hidden(isshow);
                    break;
                }
            }
            for (Normalform normalform : normalformMap.values()) {
                if (normalform.getTag().equals(tag)) {
                    normalform.hidden(isshow);
                    break;
                }
            }
            for (EnclosureLayout e : enclosureLayoutHashMap.values()) {
                if (e.getTag().equals(tag)) {
                    e.hidden(isshow);
                    break;
                }
            }
            for (CommForm commForm : commFormHashMap.values()) {
                if (commForm.getTag().equals(tag)) {
                    commForm.hidden(isshow);
                    break;
                }
            }
            for (WorkOrderPay workOrderPay : workOrderPayHashMap.values()) {
                if (workOrderPay.getTag().equals(tag)) {
                    workOrderPay.hidden(isshow);
                    break;
                }
            }

            for (Phone_Call phone_call : phone_callHashMap.values()) {
                if (phone_call.getTag().equals(tag)) {
                    phone_call.hidden(isshow);
                    break;
                }
            }
            for (LocationMap locationMap : locationMapMap.values()) {
                if (locationMap.getTag().equals(tag)) {
                    locationMap.hidden(isshow);
                    break;
                }
            }
            for (AdvancedCheckbox advancedCheckbox : AdvancedCheckboxMap.values()) {
                if (advancedCheckbox.getTag().equals(tag)) {
                    advancedCheckbox.hidden(isshow);
                    break;
                }
            }
            for (CascadeNew cascadeNew : cascadeMap.values()) {
                if (cascadeNew.getTag().equals(tag)) {
                    cascadeNew.hidden(isshow);
                    break;
                }
            }
            for (SpareForm spareForm : spareFormMap.values()) {
                if (spareForm.getTag().equals(tag)) {
                    spareForm.hidden(isshow);
                    break;
                }
            }
            for (Text_custom w : Calculations.values()) {
                if (w.getName().equals(tag)) {
                    w.hidden(isshow);
                    break;
                }
            }
            for (SfevForm w : sfevFormMap.values()) {
                if (w.getName().equals(tag)) {
                    w.hidden(isshow);
                    break;
                }
            }
        }
    }

    public interface CallBack{
        void getResult(String s);
    }


    //按字段名设置对应输入框的文本
    public void setEdittexts(String field,String value){
        // The names "worktitle" and "replyedit" go to the two fixed inputs. Any other field name
        // is looked up in every custom-field map, and every map holding that name gets the same
        // text.
        if(field.equals("worktitle")){
            worktitle.setText(value);
        }else if(field.equals("replyedit")){
            replyedit.setText(value);
        }else{
            Text_custom text_custom=wenbenmap.get(field);
            if(text_custom!=null){
                text_custom.setEditText(value);
            }
            Phone_Call phone_call=phone_callHashMap.get(field);
            if(phone_call!=null){
                phone_call.setEdit(value);
            }
            Expression expression=tipsmap.get(field);
            if(expression!=null){
                expression.setEdit(value);
            }
        }
    }
    /**
     * Merges one custom-field value into the cached copy of ticket tid, stored under the key tid +
     * "huancun". The work runs on the HttpManager executor, and any exception is swallowed, so the
     * caller gets no result or error.
     */
    public void seveTicketinfo( String key, Object string){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    // If a cache row already exists, the merged map is loaded from that row once,
                    // then updated in place.
                    if(databaseManger.selectid(tid + "huancun")){
                        // selectworkcostom stays null until the first load, so the stored JSON is
                        // parsed into mmmm only once per fragment. Later calls reuse mmmm in
                        // memory.
                        if (selectworkcostom == null) {
                            selectworkcostom = databaseManger.selectworkcostom(tid + "huancun");
                            mmmm = JsonUtil.parser(selectworkcostom, mmmm.getClass());
                        }
                        mmmm.put(key, string);
                        databaseManger.updataworkcostom(JsonUtil.objectToString(mmmm), tid + "huancun");
                    }else{
                        // If no cache row exists yet, the row is seeded from the ticket's own row
                        // (key tid). Its template info is copied as well, through setmoban, so the
                        // cache holds both parts.
                        if (selectworkcostom == null) {
                            selectworkcostom = databaseManger.selectworkcostom(tid + "");
                            selectworkinfo = databaseManger.selectworkinfo(tid + "");
                            mmmm = JsonUtil.parser(selectworkcostom, mmmm.getClass());
                            mmmm.put(key, string);
                            databaseManger.addDataid(tid + "huancun", JsonUtil.objectToString(mmmm));
                            setmoban(selectworkinfo);
                        }else {
                            mmmm.put(key, string);
                            databaseManger.addDataid(tid + "huancun", JsonUtil.objectToString(mmmm));
                        }
                    }
                }catch (Exception e){
                }

            }
        });

    }


    /**
     * Stores the template JSON under the cache key. It updates the row if one exists, otherwise it
     * inserts one.
     */
    public void setmoban(String jsonmap) {
        System.out.println("11111111111111111111");
        if (databaseManger.selectid(tid+"huancun")) {
            databaseManger.updataworkinfo(jsonmap,tid+"huancun");
        }else{
            databaseManger.addmoban(tid+"huancun",jsonmap);
        }

    }

    /**
     * Finds the field whose columnName equals name. If is is true, nn goes into "isHide";
     * otherwise it goes into "readOnly".
     */
    public void modifyTemplate(String name, String nn,boolean is) {
//修改缓存模板
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                try{
                    selectworkinfo = databaseManger.selectworkinfo(tid+"huancun");
                    TicketTemp ticketTemp  = JsonUtil.parser(selectworkinfo, TicketTemp.class);
                    List<List<Map<String, Object>>> list = ticketTemp.templateInfo;
                    System.out.println("list.size="+list.size());
                    if (list!= null) {
                        for (int i=0;i<list.size();i++) {
                            List<Map<String, Object>> maps = list.get(i);
                            for (int j = 0; j < maps.size(); j++) {
                                Map<String, Object> stringMap = maps.get(j);
                                String columnName = (String) stringMap.get("columnName");
                                // A map with no "columnName" throws here, and the outer catch then
                                // ends the whole update silently.
                                if (columnName.equals(name)) {
                                    if (is) {
                                        stringMap.put("isHide", nn);
                                    } else {
                                        stringMap.put("readOnly", nn);
                                    }
                                    // The break leaves only the inner row loop. Each row is still
                                    // scanned, so a name that appears in several rows is changed
                                    // in each of them.
                                    break;

                                }

                            }
                            // The whole template is written back once per row, not once per call.
                            databaseManger.updataworkinfo(JsonUtil.objectToString(ticketTemp), tid + "huancun");
                        }
                    }
                }catch (Exception e){

                }


            }
        });
    }


    //修改缓存模板的键值对
    public void modifyTemplatecc(String key, String value) {
        //修改缓存模板
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // Here the cached template is read as a flat string map. The key is set at its top
                // level, next to fields such as templateInfo.
                selectworkinfo = databaseManger.selectworkinfo(tid + "huancun");
                HashMap<String, String> stringMap = new HashMap<>();
                Map<String, String> map = JsonUtil.parser(selectworkinfo, stringMap.getClass());
                if (map != null) {
                    map.put(key, value);
                    databaseManger.updataworkinfo(JsonUtil.objectToString(map), tid + "huancun");
                }
            }
        });
    }


    //清除缓存
    public void wipecache(){
        databaseManger.deletetid(tid+"huancun");
    }
    /**
     * 百度定位回调
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A radius of 0 is treated as having no usable fix, and then nothing is updated.
            if (location.getRadius() != 0) {
                MyApplication.ADDRESS=location.getAddrStr();
                List<Poi> poiList = location.getPoiList();
                if(poiList!=null&&poiList.size()>0){
                    // The global address is the street address followed by the first POI name, or
                    // by the location description when there are no POIs.
                    MyApplication.ADDRESS+=poiList.get(0).getName();
                }else{
                    MyApplication.ADDRESS+=location.getLocationDescribe();
                }
                // signLocation keeps the raw parts (address, landmark, latitude, longitude) apart
                // from the formatted text below.
                MyApplication.LogandLat="经度："+location.getLongitude()+"、纬度："+location.getLatitude();
                signLocation.put("address",location.getAddrStr());
                signLocation.put("landmark",location.getLocationDescribe());
                signLocation.put("latitude",location.getLatitude()+"");
                signLocation.put("longitude",location.getLongitude()+"");
                List<Poi> list = location.getPoiList();
                if (list != null && list.size() > 0) {
                    Poi poi = list.get(0);
                    String addr = poi.getAddr();
                    String name = poi.getName();

                    if(addr!=null&&name!=null) {
                        // The result looks like "addr + name,<longitude label>:121.5、<latitude
                        // label>:31.2", with the labels taken from string resources.
                        currentLocation = addr + name + "," +
                                MyApplication.getContext().getString(R.string.jingdu) + ":" + location.getLongitude() +
                                "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + location.getLatitude();
                        for (String s : locationMapMap.keySet()) {
                            // Only location fields whose template default is the
                            // "{{ticket.currentLocation}}" placeholder are filled in. "maptype" 3
                            // marks a value built from a POI.
                            if( map.get(s)!=null&&map.get(s).equals("{{ticket.currentLocation}}")){
                                locationMapMap.get(s).setText(currentLocation);
                                mmm.put(s,currentLocation);
                                mmm.put("maptype","3");
                                }
                             }
                            }else{
                        // If the first POI lacks an address or a name, the coordinates are handed
                        // to nidili instead.
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        nidili(latLng);
                    }

                        }else{
                            // The city check also rejects the literal text "null". "maptype" 2
                            // marks a value built from the city and the location description.
                            if(location.getCity()!=null&&!location.getCity().equals("null")&&location.getAddress()!=null){
                            currentLocation=location.getCity() +
                                    location.getLocationDescribe()+ "," +
                                    MyApplication.getContext().getString(R.string.jingdu) + ":"
                                    + location.getLongitude() + "、" + MyApplication.getContext().getString(R.string.weidu) + ":"
                                    + location.getLatitude();

                            for (String s : locationMapMap.keySet()) {
                                if( map.get(s)!=null&&map.get(s).equals("{{ticket.currentLocation}}")){
                                    locationMapMap.get(s).setText(currentLocation);
                                    mmm.put(s,currentLocation);
                                    mmm.put("maptype","2");
                                }
                            }

                            }else{
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                nidili(latLng);
                            }
                        }
                    System.out.println(currentLocation);

           }
    }

}}
