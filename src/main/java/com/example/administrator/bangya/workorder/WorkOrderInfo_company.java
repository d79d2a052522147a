/*
 * Shows and submits a single work order, identified by the integer tid, across three tabs: ticket
 * details, customer, and attributes. A bar of macro buttons, or a single submit button when there
 * are no macros, starts a submission. postHong checks required fields across the fragments, then
 * posts a JSON body of customInfo plus ticketInfo on a worker thread. postHong1 posts the macro to
 * a separate endpoint; processingData applies the returned fields, and messages 16 and 18 then
 * lead to postHong2 for the real submit. Worker threads report back only through numbered handler
 * messages, while EventBus Noticenworkorder events drive the read state, the split and merge
 * dialogs, the SLA badge and the tab changes. The checks flag blocks a second submit until the
 * current one fails or gets its reply.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderinfoRect;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.CheckPermissionsActivity;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.MergeTicket;
import com.example.administrator.bangya.work.Adapter.HongGenduoAdapter;
import com.example.administrator.bangya.work.Fragment.WorkOrderCompany;
import com.example.administrator.bangya.work.Fragment.WorkorderInfo_fragment;
import com.example.administrator.bangya.work.TintDialog.ChaiDanDig;
import com.example.administrator.bangya.work.TintDialog.ChaiDanLoop;
import com.example.administrator.bangya.work.TintDialog.MergTicketDig;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.administrator.bangya.workorder_nav_fragment.Workordererweimatijaio;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketStatus;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkShuaxin;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import com.flyco.tablayout.SlidingTabLayout;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import aldaza.com.util.MyActyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the soft-keyboard listener so that a small scan popup can sit just above the keyboard
 * while it is open.
 */
public class WorkOrderInfo_company extends CheckPermissionsActivity implements SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {

    private View goback;
    private RecyclerView recyclerView1;
    private TextView title;
    private TextView tijiao;
    private TextView slatext;
    /**
     * Holds the full macro list for this ticket. Message 6 replaces it when its obj is non-null,
     * and the cache loaders clear and refill it. Every click position, including those from the
     * overflow popup, indexes into this list.
     */
    private List<WorkOrder_macor> workhong = new ArrayList<>();
    /**
     * Holds the shortened list the bar shows when titles are too long or there are more than three
     * macros: the first two or three macros plus a synthetic "更多" entry with macor_id "01".
     * Messages 6 and 10 rebuild it.
     */
    List<WorkOrder_macor> wh = new ArrayList<>();
    /**
     * Submission gate. A click sets it to false before starting a submit. Every validation exit,
     * every network reply (set on the worker thread) and the macro overflow popup's dismiss set it
     * back to true. If a new branch skips that reset, the buttons stop responding until the
     * activity is recreated.
     */
    private boolean checks = true;
    /**
     * Static, so it is shared by every instance of this screen. It is cleared after a successful
     * submit (messages 1 and 21), before the post-split relaunch, and in onDestroy.
     */
    public static boolean modify;
    private WorkOrderinfoRect wofr;
    private List<String> listtitl;
    private WorkorderInfo_fragment workorderInfo_fragment;
    String ticketInfo;
    String customInfo;
    private DatabaseManger databaseManger;
    private WorkOrderCompany workOrderCompany;
    private Work_attribute work_attribute;
    private AlertDialog dialogupdata;

    private ImageView digimage2;
    private ProgressBar digpro2;
    private TextView jinxingzhong;
    public String rid;
    /**
     * Ticket id taken from the "tid" extra, defaulting to 0, or from saved state. It keys the
     * app-wide ChaidanMap, the database macro cache and every request URL.
     */
    public int tid;
    InputMethodManager imm;
    /**
     * Closed-ticket flag. It comes from the intent or saved state and is updated by a TicketStatus
     * event for this tid. While true, the submit and macro clicks do nothing, the merge entry is
     * hidden, and split is refused.
     */
    public boolean guanbi;
    /**
     * Default display height in pixels, read once in onCreate. It is passed to the fragments
     * whenever they must scroll to a missing field.
     */
    private int wimdowheight;
    private PopupWindow loginStatePopWindow;
    private SlidingTabLayout tablayout;
    private ViewPager viewPager;
    private View status_bar;
    private ImageView genduo;
    private int count;
    /**
     * Set only by a Noticenworkorder of type 6. Until that event arrives it is false, so the
     * submit button shows a toast and macro clicks are ignored.
     */
    private boolean isRead;
    /**
     * Both flags control entries in the "more" popup. isChaidan comes from the "splitTicket"
     * preference, and isLishi is set by a type 5 event that carries a company or contact id.
     */
    private boolean isChaidan;
    private boolean isLishi;
    private String companid;
    private String conid;
    private WorkorderViewpage workorderViewpage_adapter;
    private View reply_record;
    private ChaiDanDig chaiDanDig;
    private int dpValue28;
    private int dpValue5;
    private int dpValue10;
    private MergTicketDig mergTicketDig;

    public final static int DECODE = 1;
    public String servicename;

    /**
     * CAMERA_REQ_CODE tags the runtime permission request. REQUEST_CODE_SCAN_ONE tags the scan
     * activity result that onActivityResult routes into a form field.
     */
    public static final int CAMERA_REQ_CODE = 111;
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Popup holding the scan button shown above the soft keyboard. It is rebuilt on each
     * keyBoardShow and dismissed on keyBoardHide.
     */
    private PopupWindow window;

    /**
     * The order inside matters. The login fields are copied into the LoginMessage singleton before
     * the database is opened with the username. EventBus is registered before initview creates
     * fragments that may post events. tid, servicename and guanbi are read before initview, which
     * passes them to the fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Each read defaults to an empty string. A missing "pattern" or "macroRunIsNew" therefore
        // selects the non-"0" and non-"1" branches later (contact-based history and the postHong
        // path).
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");
        LoginMessage.getInstance().pattern = sharedPreferences.getString("pattern", "");
        LoginMessage.getInstance().secretStatus = sharedPreferences.getString("secretStatus", "");
        System.out.println("==================" + LoginMessage.getInstance().macroRunIsNew);
        // A value of "1" routes macro clicks to postHong1 (two-stage macro run); any other value
        // routes them to postHong.
        LoginMessage.getInstance().macroRunIsNew = sharedPreferences.getString("macroRunIsNew", "");
        setContentView(R.layout.activity_work_order_info_company);
        WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        SoftKeyBoardListener2.setListener(this, this);
        wimdowheight = wm.getDefaultDisplay().getHeight();
        // The database instance is keyed by the username loaded just above. Moving this call
        // before the preference reads would open it with whatever username LoginMessage held
        // before.
        DatabaseManger.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = DatabaseManger.getInstance();
        // Must come before any fragment posts Workhong, TicketStatus or Noticenworkorder events.
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        Intent intent = getIntent();
        ActivityColleror.addActivitymain(this);
        ActivityColleror.addActivity(this);
        tid = intent.getIntExtra("tid", 0);
        rid = intent.getStringExtra("rid");
        // The extra key is spelled "serevcename" here, and any sender must use that exact key or
        // servicename stays null.
        servicename = intent.getStringExtra("serevcename");
        guanbi = intent.getBooleanExtra("guanbi", false);
        count = intent.getIntExtra("count", 0);
        // A launch from a notification also marks that notice as read on the server. This runs in
        // the background and does not wait for the result.
        boolean isClickFromNotification = intent.getBooleanExtra("isClickFromNotification", false);
        if (isClickFromNotification) {
            String nrId = intent.getStringExtra("nrId");
            updateNoticeUnread(nrId);
        }
        // Saved state wins over the intent for tid and guanbi because it is applied after the
        // intent reads. The notification read-marking above still runs again on recreation if the
        // intent carries the flag.
        if (savedInstanceState != null) {
            tid = savedInstanceState.getInt("tid");
            guanbi = savedInstanceState.getBoolean("guanbi");
        }
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(onClickListener);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        initview();
    }

    /**
     * Runs on HttpManager's executor using the static Constant credentials. The return value of
     * updateNoticeReadStatus is ignored, so a failure leaves the notice unread without any
     * feedback.
     */
    private void updateNoticeUnread(String nrId) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance()
                        .updateNoticeReadStatus(Constant.USER_NAME, Constant.PASS_WORD,
                                Constant.AGENT_ID,
                                Constant.SERVICE_ID,
                                nrId);
            }
        });
    }

    /**
     * The three titles and the three fragments are added in the same order. removeFragment and
     * insertFragment later rely on the customer tab being at index 1.
     */
    private void initview() {
        slatext = findViewById(R.id.slatext);
        tablayout = findViewById(R.id.tice_tab_layout);
        title = findViewById(R.id.title2);
        title.setText(String.format(MyApplication.getContext().getString(R.string.gondan), tid));
        viewPager = findViewById(R.id.workorderpage);
        listtitl = new ArrayList<>();
        listtitl.add(MyApplication.getContext().getString(R.string.gongdanxinagqing));
        listtitl.add(MyApplication.getContext().getString(R.string.kehuxinxi));
        listtitl.add(MyApplication.getContext().getString(R.string.gongdanshuxing));

        // Each newInstance is called on a throwaway instance and its result replaces the field.
        // The attribute tab gets guanbi and false, the customer tab only tid, and the details tab
        // tid, servicename and guanbi.
        work_attribute = new Work_attribute();
        work_attribute = work_attribute.newInstance(guanbi, false);
        workOrderCompany = new WorkOrderCompany();
        workOrderCompany = workOrderCompany.newInstance(tid);
        workorderInfo_fragment = new WorkorderInfo_fragment();
        workorderInfo_fragment = workorderInfo_fragment.newInstance(tid, servicename, guanbi);
        // The details fragment is given direct references to the other two tabs so it can reach
        // them without going through this activity.
        workorderInfo_fragment.setwork_attribute(work_attribute);
        workorderInfo_fragment.setworkOrderCompany(workOrderCompany);
        fragments.add(workorderInfo_fragment);
        fragments.add(workOrderCompany);
        fragments.add(work_attribute);
        workorderViewpage_adapter = new WorkorderViewpage(getSupportFragmentManager(), listtitl, fragments);
        viewPager.setAdapter(workorderViewpage_adapter);
        tablayout.setViewPager(viewPager);
        // With three pages and a limit of 2, the ViewPager keeps all fragments alive. The
        // required-field checks and getinfo calls can then reach the customer and details tabs
        // even when they are not on screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        recyclerView1 = findViewById(R.id.recyclerView1);
        tijiao = findViewById(R.id.tijiao);
        // The fallback submit button is only visible when the macro list is empty (message 6). It
        // submits through postHong with an empty macro id.
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only acts on an open, editable ticket. The checks flag then makes a
                // rapid second tap a no-op until the first submit resets it.
                if (!guanbi && isRead) {
                    if (checks) {
                        checks = false;
                        postHong("");
                    }
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.tijiaoshibaigondan));
                }
            }
        });

        genduo=findViewById(R.id.gengduo);
        genduo.setOnClickListener(onClickListener);
    }
    /**
     * First stage of the two-stage macro run. Unlike postHong, it shows the progress dialog before
     * checking anything, so its early return sends message 19 to close it. It does no
     * required-field or contact checks. On code 0 the returned "data" string goes to message 17,
     * and processingData applies it on the main thread.
     */
    private void postHong1(String id) {
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        String s1 = workorderInfo_fragment.spareFormRequired();
        System.out.println("1123123123131===" + s1);
        // spareFormRequired returns "" when nothing is missing; otherwise it returns label and key
        // joined by "分割/". For example, "Serial分割/f9" splits into ["Serial","f9"]: "Serial" goes
        // into the toast and "f9" tells setZichanVis where to scroll. A non-empty result without
        // the separator would leave split[1] out of range.
        if (!s1.equals("")) {
            String[] split = s1.split("分割/");
            workorderInfo_fragment.setZichanVis(wimdowheight, split[1]);
            handler.sendEmptyMessage(19);
            Utils.showLongToast(MyApplication.getContext(), "请填写:" + split[0]);
            checks = true;
            return;
        }
        ticketInfo = workorderInfo_fragment.postHong();
        customInfo = workOrderCompany.getinfo();
        // The body is built by string concatenation, so customInfo and ticketInfo must already be
        // valid JSON text; nothing here quotes or escapes them.
        String ticketInf = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + ticketInfo + "}";     //最外层括号
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url =APIddress.GONGDAN + APIddress.YONGHUCHUFA + "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&macro_id=" + id + "&ticket_id=" + tid + "&user_mode=" + LoginMessage.getInstance().pattern;
                String post = RequsetManagerApp.getInstance().post(url, ticketInf);
                System.out.println("用户触发宏==" + post);
                // checks is reset on the worker thread as soon as any reply arrives, before the
                // result message is handled. A second tap can therefore start while the result
                // dialog is still showing.
                checks = true;
                if (post != null && !post.equals("")) {
                    // A literal "100" reply is treated like a null or empty reply: message 3 shows
                    // the network error.
                    if (post.equals("100")) {
                        handler.sendEmptyMessage(3);
                    } else {
                        try {
                            JSONObject LoginInfo = new JSONObject(post);
                            // The code is read with get and converted through String.valueOf, so a
                            // numeric 0 and a string "0" both count as success. Code 1001 leads to
                            // message 9; any other code shows the server's "message" through
                            // message 5.
                            if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                Message message = handler.obtainMessage();
                                message.what = 17;
                                message.obj = LoginInfo.getString("data");
                                handler.sendMessage(message);
                            } else if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 1001) {
                                handler.sendEmptyMessage(9);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 5;
                                message.obj = LoginInfo.getString("message");
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(4);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Walks the field list returned by the macro run and writes each entry into the details
     * fragment, choosing the handler by columnId and then by name. The three split and block
     * fields are cleared first so values from an earlier run cannot leak into this one. The
     * template id is only remembered inside the loop and acted on after it.
     */
    private void processingData(String data) {
        splitTicketNum = null;
        splitTicketType = null;
        blockTicketsubmit = null;
        String templetid = null;
        String templetname = null;
        try {
            // Each array element is converted into a map with JsonUtil, and Utils.valueOf1 is used
            // for every read so that missing keys compare as strings.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                Map<String, Object> ticketInfo = new HashMap<>();
                ticketInfo = JsonUtil.parser(o.toString(), ticketInfo.getClass());
                String name = Utils.valueOf1(ticketInfo.get("name"));
                String s = Utils.valueOf1(ticketInfo.get("columnId"));
                // The entry with columnId "-103" is a control entry, not a form field. Value "5"
                // stores the split type and count for postHong2; value "1" stores formErrorReson,
                // which later blocks the submit in message 18. Any other value is ignored.
                if (s.equals("-103")) {
                    String s1 = Utils.valueOf1(ticketInfo.get("value"));
                    if (s1.equals("5")) {
                        splitTicketType = Utils.valueOf1(ticketInfo.get("splitTicketType"));
                        splitTicketNum = Utils.valueOf1(ticketInfo.get("splitTicketNum"));
                    } else if (s1.equals("1")) {
                        blockTicketsubmit = Utils.valueOf1(ticketInfo.get("formErrorReson"));
                    }
                } else {
                    // "value" and "valueName" are parallel comma-separated lists, paired by index,
                    // and valueName needs at least as many entries as value. Each id loses its
                    // first character: value "u3,u7" with valueName "Ann,Bo" gives sId "3" and
                    // "7". An empty value still calls setChaosonren, with an empty list, so
                    // earlier CC users are cleared.
                    if (name.equals("ccUserIdList[]")) {
                        String ccUserId = Utils.valueOf1(ticketInfo.get("value"));
                        List<Map<String, Object>> copyList = new ArrayList<>();
                        Map<String, Object> copyId;
                        if (!ccUserId.equals("")) {
                            String[] split1 = ccUserId.split(",");
                            String ccName = Utils.valueOf1(ticketInfo.get("valueName"));
                            String[] split2 = ccName.split(",");
                            for (int j = 0; j < split1.length; j++) {
                                String copyName = split2[j];
                                copyId = new HashMap<>();
                                copyId.put("sId", split1[j].substring(1));
                                copyId.put("realName", copyName);
                                copyId.put("sPassportName", copyName);
                                copyList.add(copyId);
                            }
                            workorderInfo_fragment.setChaosonren("copyList", copyList);
                        } else {
                            workorderInfo_fragment.setChaosonren("copyList", copyList);
                        }

                    } else if (name.equals("ccGroupIdList[]")) {
                        // Same pairing as for CC users, but each group id loses its last character
                        // instead: "12x,15x" gives sgId "12" and "15". An empty value clears the
                        // groups with an empty list.
                        String ccGroup = Utils.valueOf1(ticketInfo.get("value"));
                        List<Map<String, Object>> ChaosongGroup = new ArrayList<>();
                        if (!ccGroup.equals("")) {
                            String[] split1 = ccGroup.split(",");
                            String sgName = Utils.valueOf1(ticketInfo.get("valueName"));
                            String[] split2 = sgName.split(",");
                            for (int j = 0; j < split1.length; j++) {
                                Map<String, Object> group = new HashMap<>();
                                String substring = split1[j].substring(0, split1[j].length() - 1);
                                group.put("sgId", substring);
                                group.put("sgName", split2[j]);

                                ChaosongGroup.add(group);
                            }
                            workorderInfo_fragment.setChaosonren("copyGroup", ChaosongGroup);
                        } else {
                            workorderInfo_fragment.setChaosonren("copyGroup", ChaosongGroup);
                        }
                    } else if (name.equals("servicerUserId")) {
                        // The handler gets the display name, the field name and the user id
                        // together, so both the shown and the stored value are set.
                        String servicerUserId = Utils.valueOf1(ticketInfo.get("value"));
                        String value = Utils.valueOf1(ticketInfo.get("valueName"));
                        workorderInfo_fragment.setTicketInfoandService(value, name, servicerUserId);
                    } else if (name.equals("ticketTemplateId")) {
                        // The template is not applied here. After the loop, a non-null templetid
                        // sends message 20 instead of message 16, so the 16→18 submit chain is not
                        // started from this method in that case.
                        templetid = Utils.valueOf1(ticketInfo.get("value"));
                        templetname = Utils.valueOf1(ticketInfo.get("valueName"));

                    } else if (name.equals("subject") || name.equals("ticketReply") || name.equals("descript")) {
                        // These three fields are written as plain text without any columnType
                        // handling.
                        String subjects = Utils.valueOf1(ticketInfo.get("value"));
                        workorderInfo_fragment.setTicketInfo(name, subjects);
                    } else {
                        // Only entries that carry columnType are handled by type. Any other type,
                        // or an entry with no columnType, has its raw value passed straight to
                        // setTicketInfo.
                        if (ticketInfo.containsKey("columnType")) {
                            String columnType = Utils.valueOf1(ticketInfo.get("columnType"));
                            // For "签名", only a value of "0" clears the field; any other value
                            // leaves the field untouched.
                            if (columnType.equals("签名")) {
                                String s1 = Utils.valueOf1(ticketInfo.get("value"));
                                if (s1.equals("0")) {
                                    workorderInfo_fragment.setTicketInfo(name, "");
                                }
                            } else if (columnType.equals("支付")) {
                                String s1 = Utils.valueOf1(ticketInfo.get("value"));
                                workorderInfo_fragment.setZhifu(name, s1);
                            } else if (columnType.equals("下拉列表")) {
                                // For "下拉列表", "0" is written as an empty selection and any other
                                // value is written as given.
                                String subjects = Utils.valueOf1(ticketInfo.get("value"));
                                if (!subjects.equals("0")) {
                                    workorderInfo_fragment.setTicketInfo(name, subjects);
                                } else {
                                    workorderInfo_fragment.setTicketInfo(name, "");
                                }
                            } else if (columnType.equals("地理位置")) {
                                String location = Utils.valueOf1(ticketInfo.get("value"));
                                // The placeholder "{{ticket.currentLocation}}" is not written as
                                // text; setLocation handles that field instead. Any other value is
                                // stored literally.
                                if (location.equals("{{ticket.currentLocation}}")) {
                                    workorderInfo_fragment.setLocation(name);
                                } else {
                                    workorderInfo_fragment.setTicketInfo(name, location);
                                }
                            } else {
                                workorderInfo_fragment.setTicketInfo(name, ticketInfo.get("value"));
                            }
                        } else {
                            workorderInfo_fragment.setTicketInfo(name, ticketInfo.get("value"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop partway, but the dispatch below still runs. Fields
            // applied before the bad element stay set, and the submit chain still starts.
            e.printStackTrace();
        }
        // Message 20 loads the template by name and id. Message 16 builds the layout and, 500 ms
        // later, runs message 18, which either reports blockTicketsubmit or calls postHong2.
        if (templetid != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("value", templetid);
            bundle.putString("name", templetname);
            message.what = 20;
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Collects split counts that arrive through message 14 while a ChaiDanLoop already exists for
     * this tid.
     */
    private List<Integer> TicketCount = new ArrayList<>();

    /**
     * Checks run in a fixed order: pending split, details required fields, the customer check from
     * getCompCon, spare form, expression check, then the post. Each failure resets checks and
     * returns without posting. When compCon is 3 the company and contact required lists are
     * skipped; when it is 1 a contact must be chosen; any other value checks the company list and
     * then the contact list.
     */
    private void postHong(String id) {
        ChaiDanLoop chaiDanLoop = MyApplication.ChaidanMap.get(tid);
        // The loop lives in the app-wide ChaidanMap keyed by tid, so it outlives this activity.
        // While it exists and get() is false, the ticket cannot be submitted and the split dialog
        // is shown instead.
        if (chaiDanLoop == null || chaiDanLoop.get()) {
            List<String> list = workorderInfo_fragment.required();
            // Only the first missing field is expanded and scrolled into view; the others are just
            // marked. The first tab is selected first so that the scroll is visible.
            if (list.size() > 0) {
                viewPager.setCurrentItem(0);
                for (int l = 0; l < list.size(); l++) {
                    if (l == 0) {
                        workorderInfo_fragment.setZhanKai(list.get(l));
                        workorderInfo_fragment.setScrollview(wimdowheight, list.get(l));
                    } else {
                        workorderInfo_fragment.setBitian(list.get(l));
                    }
                }
                checks = true;
            } else {
                int compCon = workOrderCompany.getCompCon(wimdowheight);
                if (compCon == 3) {
                    String s1 = workorderInfo_fragment.spareFormRequired();
                    if (!s1.equals("")) {
                        String[] split = s1.split("分割/");
                        workorderInfo_fragment.setZichanVis(wimdowheight, split[1]);
                        Utils.showLongToast(MyApplication.getContext(), "请填写:" + split[0]);
                        checks = true;
                        return;
                    }
                    // The progress dialog is shown only after the spare-form check, so that
                    // check's early return leaves no dialog behind. That is why this path, unlike
                    // postHong1 and postHong2, never sends message 19.
                    tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                    // A false Verifying sends message 5 with the biaodashiwuxiao text, which
                    // closes the dialog two seconds later through message 2.
                    if (workorderInfo_fragment.Verifying()) {
                        ticketInfo = workorderInfo_fragment.postHong();
                        customInfo = workOrderCompany.getinfo();
                        String ticketInf = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + ticketInfo + "}";     //最外层括号
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequsetManagerApp.getInstance().getPass();
                                String url =APIddress.GONGDAN + APIddress.WOKORDERHONGPOST + "user_name=" + LoginMessage.getInstance().username +
                                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                                        "&macro_id=" + id + "&ticket_id=" + tid + "&user_mode=" + LoginMessage.getInstance().pattern;
                                String post = RequsetManagerApp.getInstance().post(url, ticketInf);
                                System.out.println("提交返回+" + post);
                                checks = true;
                                if (post != null && !post.equals("")) {
                                    if (post.equals("100")) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        try {
                                            JSONObject LoginInfo = new JSONObject(post);
                                            if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                                // On success, optionData.ticketEavData is stored in
                                                // the ticketEavData field, which message 22 hands to
                                                // the details fragment. Message 1 switches the
                                                // dialog to success. Missing optionData throws into
                                                // the JSONException catch, which sends message 4
                                                // instead.
                                                JSONObject jsonObject = new JSONObject(LoginInfo.get("optionData").toString());
                                                Map<String, Object> ticketInfo = new HashMap<>();
                                                ticketInfo = JsonUtil.parser(jsonObject.get("ticketEavData").toString(), ticketInfo.getClass());
                                                ticketEavData = ticketInfo;
                                                handler.sendEmptyMessage(1);
                                                if (LoginInfo.has("appSplitTicket")) {
                                                    // Defaults to true. It only becomes false when
                                                    // appSplitTicketData has a splitTicketType other
                                                    // than "showMotherTicket". postHong2 starts from
                                                    // false instead.
                                                    boolean  isMother=true;
                                                    if (LoginInfo.has("appSplitTicketData")) {
                                                        JSONObject data = new JSONObject(LoginInfo.get("appSplitTicketData").toString());
                                                        if (data.has("splitTicketType")) {
                                                            String splitTicketType = data.getString("splitTicketType");
                                                            if (!splitTicketType.equals("showMotherTicket")){
                                                                isMother=false;
                                                            }

                                                        }
                                                    }
                                                    String appSplitTicket = LoginInfo.getString("appSplitTicket");
                                                    Message message = handler.obtainMessage();
                                                    message.what = 14;
                                                    message.obj = appSplitTicket;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("splitTicketType", isMother);
                                                    message.setData(bundle);
                                                    // The 2200 ms delay puts the split dialog about 200
                                                    // ms after message 2 dismisses the progress dialog,
                                                    // which message 1 schedules at 2000 ms.
                                                    handler.sendMessageDelayed(message, 2200);
                                                }

                                            } else if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 1001) {
                                                handler.sendEmptyMessage(9);
                                            } else {
                                                Message message = handler.obtainMessage();
                                                message.what = 5;
                                                message.obj = LoginInfo.getString("message");
                                                handler.sendMessage(message);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(4);
                                        }
                                    }
                                } else {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }).start();
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 5;
                        message.obj = MyApplication.getContext().getString(R.string.biaodashiwuxiao);
                        handler.sendMessage(message);
                        checks = true;
                    }
                } else if (compCon == 1) {
                    // compCon 1 means a contact must be chosen, so the customer tab is shown and
                    // nothing is posted.
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.xuanzelianxiren));
                    viewPager.setCurrentItem(1);
                    checks = true;
                } else {
                    // Company required fields are checked before contact required fields. Only the
                    // first missing field of a list is scrolled to; the rest are marked.
                    List<String> list1 = workOrderCompany.comrequired();
                    if (list1.size() > 0) {
                        viewPager.setCurrentItem(1);
                        for (int l = 0; l < list1.size(); l++) {
                            if (l == 0) {
                                workOrderCompany.setScrollview(wimdowheight, list1.get(l));
                            } else {
                                workOrderCompany.setComBitian(list1.get(l));
                            }
                        }
                        checks = true;
                    } else {
                        List<String> list2 = workOrderCompany.conrequired();
                        if (list2.size() > 0) {
                            viewPager.setCurrentItem(1);
                            for (int l = 0; l < list2.size(); l++) {
                                if (l == 0) {
                                    workOrderCompany.setconScrollview(wimdowheight, list2.get(l));
                                } else {
                                    workOrderCompany.setconBitian(list2.get(l));
                                }
                            }
                            checks = true;
                        } else {
                            // Same spare-form check and body as the compCon 3 branch, reached once
                            // the company and contact lists are complete.
                            String s1 = workorderInfo_fragment.spareFormRequired();
                            if (!s1.equals("")) {
                                String[] split = s1.split("分割/");
                                workorderInfo_fragment.setZichanVis(wimdowheight, split[1]);
                                Utils.showLongToast(MyApplication.getContext(), "请填写:" + split[0]);
                                checks = true;
                                return;
                            }
                            tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                            if (workorderInfo_fragment.Verifying()) {
                                ticketInfo = workorderInfo_fragment.postHong();
                                customInfo = workOrderCompany.getinfo();
                                String ticketInf = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + ticketInfo + "}";     //最外层括号
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequsetManagerApp.getInstance().getPass();
                                        String url =APIddress.GONGDAN + APIddress.WOKORDERHONGPOST + "user_name=" + LoginMessage.getInstance().username +
                                                "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                                                "&vendor_id=" + LoginMessage.getInstance().companyid +
                                                "&macro_id=" + id + "&ticket_id=" + tid + "&user_mode=" + LoginMessage.getInstance().pattern;
                                        String post = RequsetManagerApp.getInstance().post(url, ticketInf);
                                        System.out.println("提交返回+" + post);
                                        checks = true;
                                        if (post != null && !post.equals("")) {
                                            if (post.equals("100")) {
                                                handler.sendEmptyMessage(3);
                                            } else {
                                                try {
                                                    JSONObject LoginInfo = new JSONObject(post);
                                                    if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                                        JSONObject jsonObject = new JSONObject(LoginInfo.get("optionData").toString());
                                                        Map<String, Object> ticketInfo = new HashMap<>();
                                                        ticketInfo = JsonUtil.parser(jsonObject.get("ticketEavData").toString(), ticketInfo.getClass());
                                                        ticketEavData = ticketInfo;
                                                        handler.sendEmptyMessage(1);
                                                        if (LoginInfo.has("appSplitTicket")) {
                                                            boolean  isMother=true;
                                                            if (LoginInfo.has("appSplitTicketData")) {
                                                                JSONObject data = new JSONObject(LoginInfo.get("appSplitTicketData").toString());
                                                                if (data.has("splitTicketType")) {
                                                                    String splitTicketType = data.getString("splitTicketType");
                                                                    if (!splitTicketType.equals("showMotherTicket")){
                                                                        isMother=false;
                                                                    }
                                                                }
                                                            }
                                                            String appSplitTicket = LoginInfo.getString("appSplitTicket");
                                                            Message message = handler.obtainMessage();
                                                            message.what = 14;
                                                            message.obj = appSplitTicket;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("splitTicketType", isMother);
                                                            message.setData(bundle);
                                                            handler.sendMessageDelayed(message, 2200);
                                                        }
                                                    } else if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 1001) {
                                                        handler.sendEmptyMessage(9);
                                                    } else {
                                                        Message message = handler.obtainMessage();
                                                        message.what = 5;
                                                        message.obj = LoginInfo.getString("message");
                                                        handler.sendMessage(message);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    handler.sendEmptyMessage(4);
                                                }
                                            }
                                        } else {
                                            handler.sendEmptyMessage(3);
                                        }
                                    }
                                }).start();
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 5;
                                message.obj = MyApplication.getContext().getString(R.string.biaodashiwuxiao);
                                handler.sendMessage(message);
                                checks = true;
                            }
                        }
                    }

                }
            }
        } else {
            // The existing split dialog is shown again if there is one. Otherwise a new one is
            // built from the loop's count at step getx()+1.
            ChaiDanDig chaiDanDig = this.chaiDanDig;
            if (chaiDanDig != null) {
                chaiDanDig.show();
            } else {
                this.chaiDanDig = new ChaiDanDig(this, chaiDanLoop.getCount(), chaiDanLoop.getx() + 1);
            }
            Utils.showLongToast(MyApplication.getContext(), "请拆单完成后再提交此工单");
            checks = true;
        }

    }

    /**
     * Filled from optionData.ticketEavData after a successful post, and read by message 22.
     */
    private Map<String, Object> ticketEavData = new HashMap<>();

    // Runs submit results, macro buttons and split/merge dialog updates on the main thread
    Handler handler = new Handler(new Handler.Callback() {
        // Messages 1 to 5 and 19 touch digimage2, digpro2, jinxingzhong or dialogupdata, so
        // tintDialog must have run before they are sent. Messages 2, 12, 13, 14 and 18 are often
        // sent with a delay and are cleared in onDestroy.
        @Override
        public boolean handleMessage(Message msg) {
            // On success, the fragment cache is wiped, message 13 refreshes the details at 1500 ms
            // and message 2 closes the dialog at 2000 ms. wofr must already exist (messages 6 or
            // 10 create it), or ref(false) throws.
            if (msg.what == 1) {//提交成功
                workorderInfo_fragment.wipecache();
                handler.sendEmptyMessageDelayed(2, 2000);
                handler.sendEmptyMessageDelayed(13, 1500);
                digimage2.setImageResource(R.mipmap.chenggong);
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                workOrderCompany.refresh();
                modify = false;
                wofr.ref(false);
            } else if (msg.what == 2) {
                // dialogupdata is the most recent dialog from tintDialog. After dismissing it, a
                // WorkShuaxin carrying rid is posted to other subscribers.
                if (dialogupdata != null) {
                    dialogupdata.dismiss();
                }
                WorkShuaxin workShuaxin = new WorkShuaxin();
                workShuaxin.rid = rid;
                EventBus.getDefault().post(workShuaxin);
            } else if (msg.what == 3) {
                // Messages 3, 4 and 5 all show the error icon with a text (network, server, or the
                // text in obj). They close the dialog through message 2 after 1500, 1500 and 2000
                // ms.
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(2, 1500);

            } else if (msg.what == 4) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.server_error));
                handler.sendEmptyMessageDelayed(2, 1500);
            } else if (msg.what == 5) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(msg.obj.toString());
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 6) {
                // A null obj keeps the current workhong, which is how getHuancunhong renders the
                // list it has just filled in. A non-null obj, even an empty list from a failed
                // fetch, replaces it.
                if (msg.obj != null) {
                    workhong = (List<WorkOrder_macor>) msg.obj;
                }
                wh.clear();
                int a = 0;
                boolean more = false;
                // a is the grid column count, and 5 marks the four-column case. None: 1 column and
                // the submit button is shown. One or two: that many columns. Three: if any title
                // is over 18 bytes in the platform's default UTF-8 (seven CJK characters is 21
                // bytes), the first two plus "更多" fill 3 columns; otherwise all three do.
                if (workhong.size() == 0) {
                    a = 1;
                } else if (workhong.size() == 1 || workhong.size() == 2) {
                    a = workhong.size();
                } else if (workhong.size() == 3) {
                    if(workhong.get(0).title.getBytes().length>18||workhong.get(1).title.getBytes().length>18||workhong.get(2).title.getBytes().length>18){
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                        workOrder_macor.title = "更多";
                        workOrder_macor.macor_id = "01";
                        wh.add(workOrder_macor);
                        a = 3;
                        more = true;
                    }else {
                        a = workhong.size();
                    }
                } else {
                    // Four or more: if any of the first three titles is longer than 4 characters,
                    // two macros plus "更多" fill 3 columns. Otherwise three plus "更多" fill 4. For
                    // example, "Close","Hold","Reply","Redo" has "Close" at 5 characters, so the
                    // bar becomes [Close, Hold, 更多] in 3 columns.
                    if(workhong.get(0).title.length()>4||workhong.get(1).title.length()>4||workhong.get(2).title.length()>4){
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                        workOrder_macor.title = "更多";
                        workOrder_macor.macor_id = "01";
                        wh.add(workOrder_macor);
                        a = 3;
                        more = true;
                    }else{
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        wh.add(workhong.get(2));
                        WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                        workOrder_macor.title = "更多";
                        workOrder_macor.macor_id = "01";
                        wh.add(workOrder_macor);
                        a = 5;
                        more = true;
                    }
                }
                GridLayoutManager manager = null;
                if (a == 5) {
                    manager = new GridLayoutManager(WorkOrderInfo_company.this, 4);

                } else {
                    manager = new GridLayoutManager(WorkOrderInfo_company.this, a);

                }
                recyclerView1.setLayoutManager(manager);
                // A new adapter is built on every message 6, so click handling always reflects the
                // current workhong.
                wofr = new WorkOrderinfoRect(getLayoutInflater());
                wofr.setOnItemClickListener(new WorkOrderinfoRect.onItemClick() {
                    @Override
                    public void OnItem(View view, int position, boolean shibi) {
                        // position indexes workhong, not wh. The shortened bar lists workhong's
                        // first items in order, so indexes 0 to 2 still match. When the adapter
                        // reports shibi, the overflow popup listing every macro opens and checks
                        // stays false until that popup is dismissed.
                        if (!guanbi && isRead) {
                            try {
                                if (checks) {
                                    checks = false;
                                    if (shibi) {
                                        showLeftPopWindow1(view);
                                    }else {
                                        if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                                            postHong1(workhong.get(position).macor_id);
                                        } else {
                                            postHong(workhong.get(position).macor_id);

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                // Any exception, such as a position beyond workhong, only resets
                                // checks so the buttons keep working.
                                checks = true;
                            }
                        }
                    }
                });
                recyclerView1.setAdapter(wofr);
                // The shortened list goes out with the more flag set, and the full list without
                // it. Both pass isRead so the adapter can style read-only macros.
                if (more) {
                    wofr.ref(wh, isRead, true);
                } else {
                    wofr.ref(workhong, isRead, false);
                }

                // With no macros, the grid is hidden and the fallback submit button is shown,
                // styled as active only when isRead is true.
                if (workhong.size() == 0) {

                    recyclerView1.setVisibility(View.GONE);
                    tijiao.setVisibility(View.VISIBLE);
                    if (isRead) {
                        tijiao.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.ticket_shape_item));
                        tijiao.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tijiao.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.workorder_hong_hui));
                        tijiao.setTextColor(Color.parseColor("#9c9c9c"));
                    }
                } else {
                    recyclerView1.setVisibility(View.VISIBLE);
                    tijiao.setVisibility(View.GONE);
                }

            } else if (msg.what == 7) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 8) {
                // Sent by the prompt timer in startPromptTiming.
                finish();
            } else if (msg.what == 9) {
                // Turns a 1001 reply into a type 1 Noticenworkorder, which this activity handles
                // itself.
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(1);
                EventBus.getDefault().post(noticenworkorder);
            } else if (msg.what == 10) {
                // Renders cached macros only when no adapter exists yet, so it does not override a
                // list already shown by message 6. Unlike message 6, it uses the 4-character rule
                // for three macros as well and passes false as the read flag. It always shows the
                // grid and hides the submit button, even for an empty list.
                if (wofr == null) {
                    wh.clear();
                    int a = 0;
                    boolean more = false;
                    if (workhong.size() == 0) {
                        a = 1;
                    } else if (workhong.size() == 1 || workhong.size() == 2) {
                        a = workhong.size();
                    } else if (workhong.size() == 3) {
                        if(workhong.get(0).title.length()>4||workhong.get(1).title.length()>4||workhong.get(2).title.length()>4){
                            wh.add(workhong.get(0));
                            wh.add(workhong.get(1));
                            WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                            workOrder_macor.title = "更多";
                            workOrder_macor.macor_id = "01";
                            wh.add(workOrder_macor);
                            a = 3;
                            more = true;
                        }else {
                            a = workhong.size();
                        }
                    } else {
                    if(workhong.get(0).title.length()>4||workhong.get(1).title.length()>4||workhong.get(2).title.length()>4){
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                        workOrder_macor.title = "更多";
                        workOrder_macor.macor_id = "01";
                        wh.add(workOrder_macor);
                        a = 3;
                        more = true;
                    }else{
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        wh.add(workhong.get(2));
                        WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                        workOrder_macor.title = "更多";
                        workOrder_macor.macor_id = "01";
                        wh.add(workOrder_macor);
                        a = 5;
                        more = true;
                    }
                    }
                    GridLayoutManager manager = null;
                    if (a == 5) {
                        manager = new GridLayoutManager(WorkOrderInfo_company.this, 4);

                    } else {
                        manager = new GridLayoutManager(WorkOrderInfo_company.this, a);

                    }
                    recyclerView1.setLayoutManager(manager);
                    wofr = new WorkOrderinfoRect(getLayoutInflater());
                    wofr.setOnItemClickListener(new WorkOrderinfoRect.onItemClick() {
                        @Override
                        public void OnItem(View view, int position,boolean isShibi) {
                            if (!guanbi && isRead) {
                                try {
                                    if (checks) {
                                        checks = false;
                                        if (isShibi) {
                                            showLeftPopWindow1(view);
                                        }else {
                                            if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                                                postHong1(workhong.get(position).macor_id);
                                            } else {
                                                postHong(workhong.get(position).macor_id);
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    checks = true;
                                }
                            }
                        }
                    });
                    recyclerView1.setAdapter(wofr);
                    if (more) {
                        wofr.ref(wh, false, true);
                    } else {
                        wofr.ref(workhong, false, false);
                    }
                }
                recyclerView1.setVisibility(View.VISIBLE);
                tijiao.setVisibility(View.GONE);
            } else if (msg.what == 11) {
                // chaiDanDig must have been created by message 14, a type 24 event, or a blocked
                // submit.
                chaiDanDig.dismiss();
            } else if (msg.what == 12) {
                // Relaunches this activity with the first split ticket's id and
                // FLAG_ACTIVITY_CLEAR_TOP. A first_ticket that is null or not numeric only logs.
                // The new intent carries no guanbi extra, so it starts as an open ticket.
                modify = false;
                System.out.println("拆完跳转=" + first_ticket);
                Intent intent = new Intent(WorkOrderInfo_company.this, WorkOrderInfo_company.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     //把要跳转的页面里的所有Activity都干掉，干掉后再开启
                try {
                    intent.putExtra("tid", Integer.parseInt(first_ticket));
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println("拆完跳转=" + e.toString());
                }

            } else if (msg.what == 13) {
                // Reloads the details tab. It runs after a submit, after a split or merge, and on
                // a type 47 event.
                workorderInfo_fragment.refresh();
            } else if (msg.what == 14) {
                // obj is the split count as text and the bundle flag tells whether to go to the
                // mother ticket. If a loop already exists, the count is only appended to
                // TicketCount. Otherwise a dialog at step 1 and a new ChaiDanLoop are created and
                // stored in ChaidanMap, which blocks further submits. A null or non-numeric count
                // is swallowed by the empty catch.
                try {
                    Bundle data = msg.getData();
                    boolean jump = data.getBoolean("splitTicketType");
                    ChaiDanLoop chaiDanLoop = MyApplication.ChaidanMap.get(tid);
                    int chaidan = Integer.parseInt(msg.obj.toString());
                    if (chaiDanLoop != null) {
                        TicketCount.add(chaidan);
                    } else {
                        chaiDanDig = new ChaiDanDig(WorkOrderInfo_company.this, chaidan, 1);
                        ChaiDanLoop chaiDanLoop1 = new ChaiDanLoop(chaidan, tid, jump, "no");
                        MyApplication.ChaidanMap.put(tid, chaiDanLoop1);
                    }


                } catch (Exception e) {

                }
            } else if (msg.what == 15) {
                // mergTicketDig is created by the type 29 event before the merge request starts.
                mergTicketDig.dismiss();
            } else if (msg.what == 16) {
                // A macro result that set blockTicketsubmit skips rebuilding the form layout, but
                // the location step still runs and message 18 follows 500 ms later.
                if (blockTicketsubmit==null) {
                    workorderInfo_fragment.createLayout();
                }
                workorderInfo_fragment.setLocationItem();
                handler.sendEmptyMessageDelayed(18, 500);

            } else if (msg.what == 17) {
                // Runs on the main thread because processingData writes straight into the details
                // fragment's views.
                processingData(msg.obj.toString());
            } else if (msg.what == 18) {
                // A blocked macro result is reported through message 5 with the server's reason
                // and is not posted. Otherwise postHong2 runs with an empty macro id, since the
                // macro itself was already applied by postHong1.
                if (blockTicketsubmit!=null){
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.obj = "工单提交错误原因:" + blockTicketsubmit;
                    handler.sendMessage(message);
                }else {
                    postHong2("");
                }

            } else if (msg.what == 19) {
                // Closes the progress dialog that postHong1 opened, when the second stage or
                // postHong1's own spare-form check stops before posting.
                dialogupdata.dismiss();
            } else if (msg.what == 20) {
                // The bundle keys are read crosswise: "name" holds the template name and "value"
                // the id. getTemp therefore receives the name first and the id second.
                Bundle data = msg.getData();
                String value = data.getString("name");
                String templetid = data.getString("value");
                workorderInfo_fragment.getTemp(value, templetid);
            } else if (msg.what == 21) {
                // Same success display as message 1, except that at 1500 ms it schedules message
                // 22 (send ticketEavData to the fragment) instead of message 13.
                workorderInfo_fragment.wipecache();
                handler.sendEmptyMessageDelayed(2, 2000);
                handler.sendEmptyMessageDelayed(22, 1500);
                digimage2.setImageResource(R.mipmap.chenggong);
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                workOrderCompany.refresh();
                modify = false;
                wofr.ref(false);
            } else if (msg.what == 22) {
                workorderInfo_fragment.postticketEavData(ticketEavData);
            }
            return false;
        }
    });
    /**
     * first_ticket is set by the type 25 event and read by message 12. The split pair and
     * blockTicketsubmit are written by processingData and read by postHong2 and messages 16 and
     * 18.
     */
    private String first_ticket;
    String splitTicketType = null;
    String splitTicketNum = null;
    String blockTicketsubmit = null;
    /**
     * Second stage after a macro result has been applied. The progress dialog from postHong1 is
     * still open, so every early exit sends message 19. Unlike postHong, there is no spare-form
     * check here, and the split settings come from the fields set by processingData rather than
     * from the response. The required-field and contact checks are the same as in postHong.
     */
    private void postHong2(String id) {
        // A pending split blocks this stage just as it blocks postHong, and the split dialog is
        // shown again.
        ChaiDanLoop chaiDanLoop = MyApplication.ChaidanMap.get(tid);
        if (chaiDanLoop == null || chaiDanLoop.get()) {
            List<String> list = workorderInfo_fragment.required();
            if (list.size() > 0) {
                viewPager.setCurrentItem(0);
                for (int l = 0; l < list.size(); l++) {
                    if (l == 0) {
                        workorderInfo_fragment.setZhanKai(list.get(l));
                        workorderInfo_fragment.setScrollview(wimdowheight, list.get(l));
                    } else {
                        workorderInfo_fragment.setBitian(list.get(l));
                    }
                }
                handler.sendEmptyMessage(19);
                checks = true;
            } else {
                int compCon = workOrderCompany.getCompCon(wimdowheight);
                if (compCon == 3) {
                    if (workorderInfo_fragment.Verifying()) {
                        ticketInfo = workorderInfo_fragment.postHong();
                        customInfo = workOrderCompany.getinfo();
                        String ticketInf = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + ticketInfo + "}";     //最外层括号
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequsetManagerApp.getInstance().getPass();
                                String url =APIddress.GONGDAN + APIddress.WOKORDERHONGPOST + "user_name=" + LoginMessage.getInstance().username +
                                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                                        "&macro_id=" + id + "&ticket_id=" + tid + "&user_mode=" + LoginMessage.getInstance().pattern;
                                String post = RequsetManagerApp.getInstance().post(url, ticketInf);
                                System.out.println("工单提交返回=" + post);
                                checks = true;
                                if (post != null && !post.equals("")) {
                                    if (post.equals("100")) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        try {
                                            JSONObject LoginInfo = new JSONObject(post);
                                            if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                                JSONObject jsonObject = new JSONObject(LoginInfo.get("optionData").toString());
                                                Map<String, Object> ticketInfo = new HashMap<>();
                                                ticketInfo = JsonUtil.parser(jsonObject.get("ticketEavData").toString(), ticketInfo.getClass());
                                                ticketEavData = ticketInfo;
                                                handler.sendEmptyMessage(1);
                                                // A null splitTicketType means the macro result had
                                                // no "-103" entry with value "5", so no split dialog
                                                // follows. isMother starts as false and only
                                                // "showMotherTicket" sets it.
                                                if (splitTicketType != null) {
                                                    boolean  isMother=false;
                                                    if (splitTicketType.equals("showMotherTicket")){
                                                        isMother=true;
                                                    }
                                                    Message message = handler.obtainMessage();
                                                    message.what = 14;
                                                    message.obj = splitTicketNum;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("splitTicketType", isMother);
                                                    message.setData(bundle);
                                                    handler.sendMessageDelayed(message, 2200);
                                                }

                                            } else if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 1001) {
                                                handler.sendEmptyMessage(9);
                                            } else {
                                                Message message = handler.obtainMessage();
                                                message.what = 5;
                                                message.obj = LoginInfo.getString("message");
                                                handler.sendMessage(message);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(4);
                                        }
                                    }
                                } else {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }).start();
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 5;
                        message.obj = MyApplication.getContext().getString(R.string.biaodashiwuxiao);
                        handler.sendMessage(message);
                        checks = true;
                    }
                } else if (compCon == 1) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.xuanzelianxiren));
                    viewPager.setCurrentItem(1);
                    // Here the contact check also closes the progress dialog, because it was
                    // opened by postHong1 and not by this method.
                    handler.sendEmptyMessage(19);
                    checks = true;

                } else {
                    List<String> list1 = workOrderCompany.comrequired();
                    if (list1.size() > 0) {
                        viewPager.setCurrentItem(1);
                        for (int l = 0; l < list1.size(); l++) {
                            if (l == 0) {
                                workOrderCompany.setScrollview(wimdowheight, list1.get(l));
                            } else {
                                workOrderCompany.setComBitian(list1.get(l));
                            }
                        }
                        handler.sendEmptyMessage(19);
                        checks = true;
                    } else {
                        List<String> list2 = workOrderCompany.conrequired();
                        if (list2.size() > 0) {
                            viewPager.setCurrentItem(1);
                            for (int l = 0; l < list2.size(); l++) {
                                if (l == 0) {
                                    workOrderCompany.setconScrollview(wimdowheight, list2.get(l));
                                } else {
                                    workOrderCompany.setconBitian(list2.get(l));
                                }
                            }
                            handler.sendEmptyMessage(19);
                            checks = true;
                        } else {
                            // Unlike postHong, a failed Verifying here relies on message 5 to
                            // replace the dialog text and message 2 to close it; no separate
                            // message 19 is sent.
                            if (workorderInfo_fragment.Verifying()) {
                                ticketInfo = workorderInfo_fragment.postHong();
                                customInfo = workOrderCompany.getinfo();
                                String ticketInf = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + ticketInfo + "}";     //最外层括号
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequsetManagerApp.getInstance().getPass();
                                        String url =APIddress.GONGDAN + APIddress.WOKORDERHONGPOST + "user_name=" + LoginMessage.getInstance().username +
                                                "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                                                "&vendor_id=" + LoginMessage.getInstance().companyid +
                                                "&macro_id=" + id + "&ticket_id=" + tid + "&user_mode=" + LoginMessage.getInstance().pattern;
                                        String post = RequsetManagerApp.getInstance().post(url, ticketInf);
                                        System.out.println("工单提交返回=" + post);
                                        checks = true;
                                        if (post != null && !post.equals("")) {
                                            if (post.equals("100")) {
                                                handler.sendEmptyMessage(3);
                                            } else {
                                                try {
                                                    JSONObject LoginInfo = new JSONObject(post);
                                                    if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                                        JSONObject jsonObject = new JSONObject(LoginInfo.get("optionData").toString());
                                                        Map<String, Object> ticketInfo = new HashMap<>();
                                                        ticketInfo = JsonUtil.parser(jsonObject.get("ticketEavData").toString(), ticketInfo.getClass());
                                                        ticketEavData = ticketInfo;
                                                        handler.sendEmptyMessage(1);
                                                        if (splitTicketType != null) {
                                                            boolean  isMother=false;
                                                            if (splitTicketType.equals("showMotherTicket")){
                                                                isMother=true;
                                                            }
                                                            Message message = handler.obtainMessage();
                                                            message.what = 14;
                                                            message.obj = splitTicketNum;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("splitTicketType", isMother);
                                                            message.setData(bundle);
                                                            handler.sendMessageDelayed(message, 2200);
                                                        }
                                                    } else if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 1001) {
                                                        handler.sendEmptyMessage(9);
                                                    } else {
                                                        Message message = handler.obtainMessage();
                                                        message.what = 5;
                                                        message.obj = LoginInfo.getString("message");
                                                        handler.sendMessage(message);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    handler.sendEmptyMessage(4);
                                                }
                                            }
                                        } else {
                                            handler.sendEmptyMessage(3);
                                        }
                                    }
                                }).start();
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 5;
                                message.obj = MyApplication.getContext().getString(R.string.biaodashiwuxiao);
                                handler.sendMessage(message);
                                checks = true;
                            }
                        }
                    }

                }
            }
        } else {
            // Same blocked-split handling as postHong, plus message 19 to close the dialog left
            // open by postHong1.
            ChaiDanDig chaiDanDig = this.chaiDanDig;
            if (chaiDanDig != null) {
                chaiDanDig.show();
            } else {
                this.chaiDanDig = new ChaiDanDig(this, chaiDanLoop.getCount(), chaiDanLoop.getx() + 1);
            }
            Utils.showLongToast(MyApplication.getContext(), "请拆单完成后再提交此工单");
            handler.sendEmptyMessage(19);
            checks = true;

        }

    }



    /**
     * Builds a new dialog on every call and points dialogupdata, jinxingzhong, digimage2 and
     * digpro2 at it, so the handler always updates the newest one. It cannot be cancelled by the
     * user; only messages 2 and 19 close it.
     */
    private void tintDialog(String s) {
        final View dialoglayout = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(this)
                .setView(dialoglayout).show();//显示
        Window dialogWindow = dialogupdata.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a dialog 572 pixels wide (1080 × 0.53 =
        // 572.4, truncated by the int cast).
        p.width = (int) (d.getWidth() * 0.53); //宽度设置为屏幕的0.53
        dialogWindow.setAttributes(p);     //设置生效
// 设置点击外围不消失
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) dialoglayout.findViewById(R.id.text2);
        digimage2 = (ImageView) dialoglayout.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) dialoglayout.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GoodsInfo.ist is a one-shot static flag. When set, the string "p" is posted on EventBus
        // and the flag is cleared so the post happens once.
        if (GoodsInfo.ist){
            EventBus.getDefault().post("p");
            GoodsInfo.ist=false;
        }
    }

    /**
     * Shows the cached macros first. If the event is not marked laiyuan, it also refetches them
     * from the server. It then reloads the company template: always with "1" when type is "1", and
     * with "0" only when laiyuan is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Workhong workhong1) {
        String selectworkhong = databaseManger.selectworkhong(tid + "");
        // A null or empty cache leaves workhong unchanged. A malformed cache leaves it cleared,
        // and message 10 is not sent.
        if (selectworkhong != null && !selectworkhong.equals("")) {
            workhong.clear();
            try {
                JSONArray array = new JSONArray(selectworkhong);
                for (int i = 0; i < array.length(); i++) {
                    WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                    workOrder_macor = JsonUtil.parser(array.get(i).toString(), workOrder_macor.getClass());
                    workhong.add(workOrder_macor);
                }
                // Message 10 renders only when no adapter exists yet, so a later message 6 from
                // getworkhong still replaces this list.
                handler.sendEmptyMessage(10);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        if (!workhong1.laiyuan) {
            getworkhong(workhong1.id);
        }
        if (workhong1.type.equals("1")) {
            workOrderCompany.setticketTemplateId(workhong1.id);
            workOrderCompany.getCompanyTemp("1");
        } else {
            if (!workhong1.laiyuan) {
                workOrderCompany.setticketTemplateId(workhong1.id);
                workOrderCompany.getCompanyTemp("0");
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(TicketStatus ticketStatus) {
        // Events for other tickets are ignored, so several open ticket screens each keep their own
        // closed state.
        if (tid == ticketStatus.getTid()) {
            guanbi = ticketStatus.status;
        }
    }

    /**
     * A single EventBus entry point for this screen, dispatched by type. Handling runs on the main
     * thread, so it may touch views and post handler messages directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        int type = noticenworkorder.getType();
        // Type 1 shows the "no such ticket" prompt and starts the timer that finishes this
        // activity. It then posts a type 2 event carrying the count from the launch intent.
        if (type == 1) {
            showPromptDialog();
            startPromptTiming();
            Noticenworkorder noticenworkorder1 = new Noticenworkorder();
            noticenworkorder1.setType(2);
            noticenworkorder1.setCount(count);
            EventBus.getDefault().post(noticenworkorder1);
        } else if (type == 5) {//获取历史工单和拆单信息
            // In pattern "0", history is offered when a company id is present; otherwise it is
            // offered when the contact id is neither empty nor "0". The "more" button only becomes
            // visible here, after this event.
            companid = noticenworkorder.getCompanyid();
            conid = noticenworkorder.getConid();
            if (LoginMessage.getInstance().pattern.equals("0")) {
                if (companid != null && !companid.equals("")) {
                    isLishi = true;
                }
            } else {
                if (conid != null && !conid.equals("0") && !conid.equals("")) {
                    isLishi = true;
                }
            }
            // These values are only read when the "more" popup is first built, because
            // showLeftPopWindow creates it once and reuses it.
            SharedPreferences mSharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            isChaidan = mSharedPreferences.getBoolean("splitTicket", false);
            genduo.setVisibility(View.VISIBLE);
        } else if (type == 6) {//是否只读
            // The read state is pushed to the customer and attribute tabs as well, so all three
            // stay consistent.
            isRead = noticenworkorder.isIsread();
            workOrderCompany.setread(isRead);
            workOrderCompany.setonly();
            work_attribute.setread(isRead);
        } else if (type == 17) {
            // Types 17 and 18 let another component use this screen's progress dialog. Type 17
            // opens it; type 18 with state 0 runs the success flow of message 1, and any other
            // state shows getPrompt through message 5.
            tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        } else if (type == 18) {
            if (noticenworkorder.getState() == 0) {
                handler.sendEmptyMessage(1);
            } else {
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = noticenworkorder.getPrompt();
                handler.sendMessage(message);
            }
        } else if (type == 24) {
            // Registering the loop in ChaidanMap is what blocks submits until every split ticket
            // has been created.
            chaiDanDig = new ChaiDanDig(WorkOrderInfo_company.this, noticenworkorder.getChaiDanCount(), 1);
            ChaiDanLoop chaiDanLoop = new ChaiDanLoop(noticenworkorder.getChaiDanCount(), tid, noticenworkorder.isJump(), noticenworkorder.getSplitneedcust());
            MyApplication.ChaidanMap.put(tid, chaiDanLoop);
        } else if (type == 25) {//拆单成功
            // Progress events update the dialog's counter until getChaiCount reaches
            // getChaiDanCount. Completion then closes the result dialog and refreshes the details
            // at 100 ms and closes the split dialog at 1500 ms. It jumps to the first split ticket
            // at 1000 ms only when the dialog is still showing and isJump is false; otherwise it
            // shows a toast.
            if (noticenworkorder.getTicketId() == tid) {
                first_ticket = noticenworkorder.getFirst_ticket();
                if (noticenworkorder.getChaiCount() < noticenworkorder.getChaiDanCount()) {
                    System.out.println(noticenworkorder.getChaiCount() + "=" + noticenworkorder.getChaiDanCount());
                    chaiDanDig.setText(noticenworkorder.getChaiCount());
                } else {
                    chaiDanDig.setChenggong();
                    handler.sendEmptyMessageDelayed(2, 100);
                    handler.sendEmptyMessageDelayed(13, 100);
                    handler.sendEmptyMessageDelayed(11, 1500);
                    if (chaiDanDig.isShow() && !noticenworkorder.isJump()) {
                        handler.sendEmptyMessageDelayed(12, 1000);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), "拆单完成");
                    }
                }
            }
        } else if (type == 26) {
            // The failure text stays visible for 1.5 s before message 11 closes the dialog.
            chaiDanDig.setShibai();
            handler.sendEmptyMessageDelayed(11, 1500);
        } else if (type == 29) {//合并
            // The dialog is created before the request so that the type 30 or 31 result events
            // always have a mergTicketDig to update.
            mergTicketDig = new MergTicketDig(WorkOrderInfo_company.this);
            setmergeTicket(noticenworkorder.getTargetTid());
        } else if (type == 30) {
            // Types 30 and 31 are posted by setmergeTicket. Success also refreshes the details,
            // and both close the dialog after 2.5 s.
            mergTicketDig.setShibai(noticenworkorder.getMessage());
            handler.sendEmptyMessageDelayed(15, 2500);
        } else if (type == 31) {
            mergTicketDig.setChenggong();
            handler.sendEmptyMessage(13);
            handler.sendEmptyMessageDelayed(15, 2500);
        } else if (type == 32) {
            // Re-runs the check-and-submit step of message 18 500 ms later, using the
            // blockTicketsubmit value currently stored.
            handler.sendEmptyMessageDelayed(18, 500);
        } else if (type == 33) {
            System.out.println("隐藏了。。。。。。。。。。。。。。");
            // Types 33 and 34 hide and restore the customer tab at index 1. The tab strip must be
            // notified each time or its titles get out of step with the pages.
            workorderViewpage_adapter.removeFragment(workOrderCompany);
            tablayout.notifyDataSetChanged();
        } else if (type == 34) {
            workorderViewpage_adapter.insertFragment(1, workOrderCompany);
            tablayout.notifyDataSetChanged();
        } else if (type == 38) {
            getHuancunhong();
        } else if (type == 45) {
            // The same hand-off as request code 30 in onActivityResult, but arriving as an event.
            String ticketReplyId = noticenworkorder.getTicketReplyId();
            workorderInfo_fragment.setZhishi(ticketReplyId);
        } else if (type == 46) {
            // Status "1" is blue, "2" and "4" share the red style, and "3" is green. Any other
            // status hides the badge again even though the text was set.
            slatext.setVisibility(View.VISIBLE);
            String slaContent = noticenworkorder.getSlaContent();
            String slaStatus = noticenworkorder.getSlaStatus();
            slatext.setText(slaContent);
            if (slaStatus.equals("1")) {
                slatext.setBackgroundResource(R.drawable.worklistsla_1);
                slatext.setTextColor(Color.parseColor("#52a9ff"));
            } else if (slaStatus.equals("2")) {
                slatext.setBackgroundResource(R.drawable.worklistsla_2);
                slatext.setTextColor(Color.parseColor("#ed5564"));
            } else if (slaStatus.equals("3")) {
                slatext.setBackgroundResource(R.drawable.worklistsla_3);
                slatext.setTextColor(Color.parseColor("#1ab393"));
            } else if (slaStatus.equals("4")) {
                slatext.setBackgroundResource(R.drawable.worklistsla_2);
                slatext.setTextColor(Color.parseColor("#ed5564"));
            } else {
                slatext.setVisibility(View.GONE);
            }
        } else if (type == 47) {
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Runs the merge on a worker thread and reports through EventBus types 31 (code "0") and 30
     * (the server message), not through the handler. A reply that fails to parse is only logged,
     * so neither event is posted and the merge dialog stays open.
     */
    private void setmergeTicket(final String targetTid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String ticket_reply = getNetWork.mergeTicket(tid + "", targetTid);
                try {
                    JSONObject jsonObject = new JSONObject(ticket_reply);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(31);
                        EventBus.getDefault().post(noticenworkorder);
                    } else {
                        String message = jsonObject.getString("message");
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(30);
                        noticenworkorder.setMessage(message);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The static flags are reset so the next screen starts clean. Pending handler messages are
     * removed so delayed messages such as 2, 12, 14 or 18 do not touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivity(this);
        ActivityColleror.removeActivitymain(this);
        Workservice.isser = false;
        ButterKnife.unbind(this);
        GoodsInfo.clouname = null;
        modify = false;
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Saves only tid and guanbi, which onCreate reads back when it is given a saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("tid", tid);
        outState.putBoolean("guanbi", guanbi);
    }
    /**
     * One listener serves both the back arrow and the "more" button. Back goes through
     * Utils.finish, just like the back key.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.goback) {
                Utils.finish(WorkOrderInfo_company.this);
            }  else if (view.getId() == R.id.gengduo) {
                makeWindowDark();
                showLeftPopWindow(view);
            }
        }
    };
    private AlertDialog promptAlertDialog;
    /**
     * The prompt shows the chawucigongdan text with a grey no-reply icon. It is opened from the
     * type 1 event, together with the timer that closes the screen.
     */
    private void showPromptDialog() {
        final View promptlayout = LayoutInflater.from(this).inflate(R.layout.prompt_dialog, null);
        final ImageView prompt_image = (ImageView) promptlayout.findViewById(R.id.prompt_image);
        final TextView prompt = (TextView) promptlayout.findViewById(R.id.prompt_text);
        prompt.setText(MyApplication.getContext().getString(R.string.chawucigongdan));
        prompt.setTextColor(Color.parseColor("#b1b1b1"));
        prompt_image.setImageResource(R.mipmap.commit_no_reply);
        showPromptDialog(promptlayout);
    }

    private Timer prompTimer;

    /**
     * The task first runs immediately and then every second, so i reaches 3 on its third run,
     * about two seconds after start, and sends message 8 once. The timer keeps ticking until the
     * dialog's dismiss listener cancels it; i simply passes 3 and no further message is sent.
     */
    private void startPromptTiming() {
        prompTimer = new Timer();
        TimerTask task = new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                i++;
                if (i == 3) {
                    Message message = new Message();
                    message.what = 8;
                    handler.sendMessage(message);
                }
            }
        };
        prompTimer.schedule(task, 0, 1000);
    }

    /**
     * The dialog is built on whatever activity MyActyManager reports as current, which may not be
     * this one. Dismissing it cancels prompTimer.
     */
    private void showPromptDialog(View promptlayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.MyDialog);
        builder.setView(promptlayout);
        promptAlertDialog = builder.create();
        promptAlertDialog.setCanceledOnTouchOutside(false);
        promptAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                prompTimer.cancel();
            }
        });
        promptAlertDialog.show();
        Window dialogWindow = promptAlertDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.DialogBottom);
        }
    }

    /**
     * Reads the macro cache on the calling thread. Every outcome sends message 6 with no obj, so
     * that message renders the workhong filled here, or the cleared list with the empty-state
     * button if the cache is missing or malformed.
     */
    public void getHuancunhong() {
        System.out.println("缓存的宏");
        workhong.clear();
        String selectworkhong = databaseManger.selectworkhong(tid + "");
        try {
            JSONArray array = new JSONArray(selectworkhong);
            for (int i = 0; i < array.length(); i++) {
                WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                workOrder_macor = JsonUtil.parser(array.get(i).toString(), workOrder_macor.getClass());
                workhong.add(workOrder_macor);
            }
            handler.sendEmptyMessage(6);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        } catch (NullPointerException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Fetches the macros for the given template id in the background. A null, empty or "100" reply
     * falls back to the database cache. Every outcome hands a fresh list to message 6, so the bar
     * is always redrawn, showing the submit button when the list is empty.
     */
    public void getworkhong(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp requestManager = RequsetManagerApp.getInstance();
                requestManager.getPass();
                String url =APIddress.GONGDAN + APIddress.WORKORDERHONG + "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&ticket_id=" + tid + "&ticket_template_id=" + id + "&support_id=" + LoginMessage.getInstance().uid;
                String response = requestManager.get(url);
                System.out.println("获取工单宏=" + response);
                // The macros are gathered in a list of this thread's own; message 6 hands it to
                // workhong on the main thread, which renders the bar and handles its clicks.
                final List<WorkOrder_macor> hong = new ArrayList<>();
                if (response != null && !response.equals("")) {
                    if (response.equals("100")) {
                        String selectworkhong = databaseManger.selectworkhong(tid + "");
                        try {
                            JSONArray array = new JSONArray(selectworkhong);
                            for (int i = 0; i < array.length(); i++) {
                                WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                                workOrder_macor = JsonUtil.parser(array.get(i).toString(), workOrder_macor.getClass());
                                hong.add(workOrder_macor);
                            }
                            handler.obtainMessage(6, hong).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(6, hong).sendToTarget();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            handler.obtainMessage(6, hong).sendToTarget();
                        }
                    } else {
                        try {
                            JSONObject LoginInfo = new JSONObject(response);
                            if (Integer.parseInt(String.valueOf(LoginInfo.get("code"))) == 0) {
                                JSONArray array = new JSONArray(LoginInfo.get("data").toString());
                                for (int i = 0; i < array.length(); i++) {
                                    WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                                    workOrder_macor = JsonUtil.parser(array.get(i).toString(), workOrder_macor.getClass());
                                    hong.add(workOrder_macor);
                                }
                                handler.obtainMessage(6, hong).sendToTarget();
                            } else {
                                handler.obtainMessage(6, hong).sendToTarget();
                            }
                            // The "data" text is written to the cache whatever the code was. If
                            // "data" is missing, get throws into the catch below, which sends
                            // message 6 with the empty list.
                            databaseManger.updataworkhong(LoginInfo.get("data").toString(), tid + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(6, hong).sendToTarget();
                        }
                    }
                } else {
                    String selectworkhong = databaseManger.selectworkhong(tid + "");
                    try {
                        JSONArray array = new JSONArray(selectworkhong);
                        for (int i = 0; i < array.length(); i++) {
                            WorkOrder_macor workOrder_macor = new WorkOrder_macor();
                            workOrder_macor = JsonUtil.parser(array.get(i).toString(), workOrder_macor.getClass());
                            hong.add(workOrder_macor);
                        }
                        handler.obtainMessage(6, hong).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.obtainMessage(6, hong).sendToTarget();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        handler.obtainMessage(6, hong).sendToTarget();
                    }
                }
            }
        }).start();
    }



    /**
     * Returns whether the keyboard was actually hidden. dispatchTouchEvent uses this to decide
     * whether to consume the tap.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * On ACTION_DOWN outside the focused EditText, focus is cleared and the keyboard hidden. When
     * hiding succeeds, the touch is consumed, so that first tap does not also reach the view under
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                if (hideInputMethod(WorkOrderInfo_company.this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * For example, an EditText at window position (40, 300) that is 200 × 60 counts as hit only
     * for 40 < x < 240 and 300 < y < 360, so a tap at (100, 380) returns true. The edges
     * themselves count as outside. A focused view that is not an EditText always returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * The back key finishes through Utils.finish, like the back arrow, instead of the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Utils.finish(WorkOrderInfo_company.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void keyBoardShow(int height) {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
        // The popup is placed at the keyboard height plus the navigation bar height, so its bottom
        // edge sits on top of the keyboard. Any earlier popup is dismissed first so only one is
        // shown.
        showPopWindow(height + Utils.getNavigationBarHeight(this));

    }

    @Override
    public void keyBoardHide(int height) {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * The popup is not focusable, so the keyboard and the focused field keep their input while it
     * shows. Its scan button hides the keyboard, asks for camera access and closes the popup.
     */
    public void showPopWindow(int height) {
        View inflate = LayoutInflater.from(WorkOrderInfo_company.this).inflate(R.layout.keybutpop, null);
        View gaodi = inflate.findViewById(R.id.saoyisao);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(inflate, Gravity.BOTTOM, 0, height);
        gaodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideInput(WorkOrderInfo_company.this);
                uestPermission(CAMERA_REQ_CODE, DECODE);
                window.dismiss();
            }
        });
    }

    /**
     * Tab order: details, customer, attributes. Types 33 and 34 remove and re-insert the customer
     * fragment in this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * On Android M and later, the scan only starts from onRequestPermissionsResult once both
     * permissions are granted. Below M it starts straight away.
     */
    private void uestPermission(int REQ_CODE, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_CODE);
        } else {
            ScanUtil.startScan(WorkOrderInfo_company.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }

        // Both results are checked by index in the order requested, camera first and storage
        // second. A single denial, or fewer than two results, quietly drops the scan.
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == CAMERA_REQ_CODE) {
            ScanUtil.startScan(WorkOrderInfo_company.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
        }
    }

    /**
     * Dims the whole activity window to 0.8 alpha while the "more" popup is open; the popup's
     * dismiss listener restores 1.
     */
    private void makeWindowDark() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
    }

    /**
     * Lists every macro in a new popup on each call. Its dismiss listener sets checks back to
     * true, which the macro click that opened it had set to false. Item clicks test only isRead,
     * and each position i picks workhong.get(i).
     */
    private void showLeftPopWindow1(View view) {
        View itemView = LayoutInflater.from(WorkOrderInfo_company.this).inflate(R.layout.honggengduo, null, false);
        final int width = Dev.dp2px(this, 170f);
        final PopupWindow loginStatePopWindow;
        loginStatePopWindow = new PopupWindow(itemView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        loginStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//当用户点击空白处或者是返回键，PopupWindow消失调用的方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                checks = true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loginStatePopWindow.setElevation(10);
        }
        loginStatePopWindow.setOutsideTouchable(true);
        loginStatePopWindow.setFocusable(true);
        ListView listView = itemView.findViewById(R.id.listview);
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isRead) {
                    if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                        postHong1(workhong.get(i).macor_id);
                    } else {
                        postHong(workhong.get(i).macor_id);
                    }
                }
                loginStatePopWindow.dismiss();
            }
        });
        listView.setAdapter(new HongGenduoAdapter(this, workhong));
        // Anchored to the bottom-right, 13 dp from the right edge and 53 dp up, so it opens just
        // above the macro bar.
        loginStatePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, Utils.dipToPixel(MyApplication.getContext(),13), Utils.dipToPixel(MyApplication.getContext(),53));

    }

    /**
     * The popup is built once and reused. The history, split and merge entries therefore reflect
     * isLishi, isChaidan and guanbi as they were at the first open. The reply-record entry is
     * rechecked on every open but is only ever hidden, never shown again.
     */
    private void showLeftPopWindow(View view) {
        if (loginStatePopWindow == null) {
            View itemView = LayoutInflater.from(WorkOrderInfo_company.this).inflate(R.layout.gengduo, null, false);
            final int width = Dev.dp2px(this, 145f);
            loginStatePopWindow = new PopupWindow(itemView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {//当用户点击空白处或者是返回键，PopupWindow消失调用的方法
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);
            View text = itemView.findViewById(R.id.text);
            if (!isLishi) {
                text.setVisibility(View.GONE);
            }
            View split_ticket = itemView.findViewById(R.id.split_ticket);
            if (isChaidan) {
                split_ticket.setVisibility(View.VISIBLE);
            }
            View mergeTicket = itemView.findViewById(R.id.mergeTicket);
            mergeTicket.setVisibility(View.VISIBLE);
            if (this.guanbi) {
                mergeTicket.setVisibility(View.GONE);
            }
            this.reply_record = itemView.findViewById(R.id.reply_record);

            // Posts a type 44 event carrying rid for other subscribers and then closes the popup.
            reply_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(44);
                    noticenworkorder.setRid(rid);
                    EventBus.getDefault().post(noticenworkorder);
                    loginStatePopWindow.dismiss();
                }
            });
            mergeTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // guanbi is checked again at click time, because the entry's visibility was
                    // fixed when the popup was first built.
                    if (WorkOrderInfo_company.this.guanbi) {
                        Utils.showShortToast(MyApplication.getContext(), "已关闭工单不可合并");
                    } else {
                        loginStatePopWindow.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(WorkOrderInfo_company.this, MergeTicket.class);
                        intent.putExtra("tid", tid + "");
                        startActivity(intent);
                    }
                }
            });
            split_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An incomplete spare form blocks splitting with the same label toast and
                    // scroll as a submit.
                    String s1 = workorderInfo_fragment.spareFormRequired();
                    if (!s1.equals("")) {
                        String[] split = s1.split("分割/");
                        workorderInfo_fragment.setZichanVis(wimdowheight, split[1]);
                        Utils.showLongToast(MyApplication.getContext(), "请填写:" + split[0]);
                        loginStatePopWindow.dismiss();
                        return;
                    }
                    // A split can start only when none is pending for this tid and the ticket is
                    // open. A pending split reopens its progress dialog instead.
                    ChaiDanLoop chaiDanLoop = MyApplication.ChaidanMap.get(tid);
                    if (chaiDanLoop == null || chaiDanLoop.get()) {
                        if (!guanbi) {
                            TintDialog tintDialog = new TintDialog(WorkOrderInfo_company.this);
                            tintDialog.init7(tid);
                        } else {
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.gdgbbkcd));
                        }
                    } else {
                        if (chaiDanDig != null) {
                            chaiDanDig.show();
                        } else {
                            chaiDanDig = new ChaiDanDig(WorkOrderInfo_company.this, chaiDanLoop.getCount(), chaiDanLoop.getx() + 1);
                        }
                    }
                    loginStatePopWindow.dismiss();
                }
            });

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the ids stored by the type 5 event; they may still be null if the
                    // entry was made visible before that event arrived.
                    Intent intent = new Intent(WorkOrderInfo_company.this, HistoricalWorkorder.class);
                    intent.putExtra("companyid", companid);
                    intent.putExtra("conid", conid);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    loginStatePopWindow.dismiss();
                }
            });

        }

            // hideAllReply1 is checked on every open, so the entry is hidden as soon as the
            // details fragment reports it.
            if (workorderInfo_fragment.gethideAllReply1()){
                reply_record.setVisibility(View.GONE);
            }

        //设置距离右屏幕边框多远，以及距离标题栏多远 13  63
        loginStatePopWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, Utils.dipToPixel(MyApplication.getContext(),13), Utils.dipToPixel(MyApplication.getContext(),63));

    }

    /**
     * Dispatches by request code: 20 turns a chosen payment name into a type 8 event, 13 with
     * result 1 posts a Workordererweimatijaio, and 30 passes a reply id to the details tab. Any
     * other request whose result data is present is treated as a scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            String payname = data.getStringExtra("payname");
            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.type = 8;
            noticenworkorder.setPayname(payname);
            EventBus.getDefault().post(noticenworkorder);
        } else if (requestCode == 13 && resultCode == 1) {
            String filter = data.getStringExtra("filter");
            String filtertitle = data.getStringExtra("filtertitle");
            EventBus.getDefault().post(new Workordererweimatijaio(filter, filtertitle));
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            String ticketReplyId = data.getStringExtra("ticketReplyId");
            workorderInfo_fragment.setZhishi(ticketReplyId);
        } else if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            // The scanned text goes to the field named by the static MainActivity.field_name.
            // MainActivity.Tcctype picks the tab: 1 for details, 2 for company, 3 for contact. Any
            // other value drops the result.
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                if (MainActivity.Tcctype == 1) {
                    workorderInfo_fragment.setEdittexts(MainActivity.field_name, hmsScan.originalValue);
                } else if (MainActivity.Tcctype == 2) {
                    workOrderCompany.setCompanyEdit(MainActivity.field_name, hmsScan.originalValue);
                } else if (MainActivity.Tcctype == 3) {
                    workOrderCompany.setConEdit(MainActivity.field_name, hmsScan.originalValue);
                }
            }
        }
    }
}
