/*
 * Shows work-order categories as pages in a non-swipeable pager and keeps the header title, count
 * and `shaixuan` icon in step with the page shown. `onCreate` loads saved login fields into shared
 * singletons, then starts background threads that fetch categories, per-category counts, the
 * customer list and quick-entry flows. Each thread reports back through `handler` with a numeric
 * `what` code, and only the handler touches views. Category order in `woc` is the page order, and
 * `m_position`, `rid` and `position` say which category is current. EventBus events, a count
 * broadcast and two popups (category picker and new-order menu) change the header state while the
 * screen is open.
 */
package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.MyAdapterOrder;
import com.example.administrator.bangya.adapter.TicketInterrogatorAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.CheckPermissionsActivity;
import com.example.administrator.bangya.utils.FileUtils;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.NoScrollViewPager;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.administrator.bangya.work.Activity.WorkOrder_Shaixuan;
import com.example.administrator.bangya.work.Adapter.GongzuoliuAdapter;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.workorder.ListWorkclassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFlow;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.Workordershai_finsh;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderActivity extends CheckPermissionsActivity implements View.OnClickListener {
    private View status_bar;
    private ImageView shaixuan;
    private View yinying;
    private NoScrollViewPager pager;
    private View textView;
    private ProgressBar pb;
    private ImageView goxinjian;
    private PopupWindow popWindow;
    private ExpandableListView poplistView;
    private TextView button;
    private ConstraintLayout popWindowView;
    private MyAdapterOrder m_adapter;
    /**
     * Category list in page order: index i is pager page i, and the popup adapter and the count
     * broadcast use the same indexes.
     */
    private List<WorkOrderClassfiy> woc = new ArrayList<>();
    /**
     * Replaced by `getcustomerlist` when its fetch succeeds; until then the empty list is what
     * gets passed to `CreateWorkorder`.
     */
    public List<WorkOrderMObanlist> customerlist = new ArrayList<>();
    private TicketInterrogatorAdapter workMoBanlist;
    private TextView worktitlename;
    private ImageView workarrow;
    private String name;
    private String rid;
    private View dayinying;
    /**
     * Static index of the current page, written by the page listener and compared by the count
     * receiver to decide whether the header count changes.
     */
    public static int m_position;
    private TextView quxiao;
    private View worktitle;
    private View title;
    private TextView count;
    private ImageView go;
    /**
     * Read from preferences with a default of true; when false the quick-entry fetch is skipped
     * and `goxinjian` is hidden.
     */
    private boolean addTicket ;
    /**
     * Static map shared across instances; `onDestroy` clears it.
     */
    public static Map<String,List<Map<String,Object>>> screendata=new HashMap<>();
    /**
     * Latest `Workshaixuan` state for each category id, used to restore the `shaixuan` icon when
     * the user switches category.
     */
    private Map<String, Boolean> booleanMap = new HashMap<>();
    /**
     * Entries for the `goxinjian` menu: index 0 is a type "1" create entry, the rest are type "2"
     * flows; empty when the server sent none.
     */
    private List<WorkFlow> gongzuoliu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set transparent with light icons before `super.onCreate`, so the
        // window starts with that style.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The login fields copied into `LoginMessage` here are read later when the background
        // requests build their URLs, so this must run before `getOrderClass`, `getnumber` and
        // `getQuickEntrance`.
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = preferences.getString("agentId", "");
        LoginMessage.getInstance().uid = preferences.getString("serviceId", "");
        LoginMessage.getInstance().username = preferences.getString("userName", "");
        LoginMessage.getInstance().secretStatus = preferences.getString("secretStatus", "");
        Role_authority.getInstance().role = preferences.getString("role", "");
        Role_authority.getInstance().batchEditing = preferences.getString("batchEditing", "");
        // A missing key counts as allowed, so the new-order entry shows unless it was stored as
        // false.
        addTicket = preferences.getBoolean("addTicket",true);
        IntentFilter intentFilter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        intentFilter.addAction("com.nangch.broadcasereceiver.MYRECEIVER");
        // Updates counts from broadcasts: "position" selects the category and "num" carries the
        // new count text, both defaulting to 0 and null when missing.
        countReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position = intent.getIntExtra("position", 0);
                String count1 = intent.getStringExtra("num");
                // Position -1 updates only the header count and never touches `woc`.
                if (position==-1){
                    count.setText(count1);
                    return;
                }
                // The header count changes only when the broadcast is for the page on screen.
                if (m_position ==position)
                    count.setText(count1);

                // Out-of-range positions stop here, so a broadcast that arrives before the
                // categories load leaves `woc` untouched.
                if (woc == null || position < 0 || position >= woc.size())
                    return;

                // If the picker adapter exists and the count differs, the adapter is asked to
                // update the list; otherwise the new count is only stored in `woc`. For example,
                // position 2 with "5" while `woc.get(2).count` is "3" calls `setlist(2, "5",
                // woc)`.
                if (workMoBanlist != null && !woc.get(position).count.equals(count1))
                    workMoBanlist.setlist(position, count1, woc);
                else if (woc != null && woc.size() > 0)
                    woc.get(position).count = count1;
            }
        };
        ActivityColleror.addActivitymain(this);

        // Registered here and unregistered in `onDestroy`; the receiver runs on the main thread
        // after `onCreate` returns, so `count` is already assigned when it fires.
        registerReceiver(countReceiver, intentFilter);
        status_bar = findViewById(R.id.status_bar);
        shaixuan = (ImageView) findViewById(R.id.shaixuan);
        shaixuan.setOnClickListener(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        yinying = findViewById(R.id.yinying);
        pager = (NoScrollViewPager) findViewById(R.id.pager);
        pager.setNoScroll(true);
        textView = findViewById(R.id.returnmain);
        pb = (ProgressBar) findViewById(R.id.progress);
        goxinjian = (ImageView) findViewById(R.id.goxinjian);
        // The quick-entry fetch sends message 11, which makes `goxinjian` visible, whether its
        // JSON parse succeeds or fails.
        if (addTicket){
            getQuickEntrance();
        }else{
           goxinjian.setVisibility(View.GONE);
        }

        count = (TextView) findViewById(R.id.count);
        initpop();
        quxiao= (TextView) findViewById(R.id.quxiao);
        dayinying=findViewById(R.id.dayinying);
        go= (ImageView) findViewById(R.id.go);
        quxiao.setOnClickListener(this);
        textView.setOnClickListener(this);
        goxinjian.setOnClickListener(this);
        name = getIntent().getStringExtra("name");
        rid = getIntent().getStringExtra("rid");
        worktitle = findViewById(R.id.worktitle);
        worktitlename = (TextView) findViewById(R.id.worktitlename);
        workarrow = (ImageView) findViewById(R.id.work_arrow);
        title = findViewById(R.id.title);
        worktitle.setOnClickListener(this);
        pager.setVisibility(View.VISIBLE);
        // The category fetch leads to message 1, which builds the pager and then starts the count
        // fetch, so counts are only requested once `woc` is filled.
        getOrderClass();
        getcustomerlist();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs on every scroll callback, so `m_position` and the `Workordershai_finsh`
                // post follow the page being scrolled, not only the settled page.
                m_position = i;
                Workordershai_finsh workordershai_finsh = new Workordershai_finsh();
                EventBus.getDefault().post(workordershai_finsh);
            }

            @Override
            public void onPageSelected(int i) {
                // A page change resets the `quxiao`/`go` pair and posts type 21, the same reset
                // that the `quxiao` click and `onKeyDown` perform.
                quxiao.setVisibility(View.GONE);
                go.setVisibility(View.VISIBLE);
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(21);
                EventBus.getDefault().post(noticenworkorder);
                m_position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * 获取工单快捷入口信息
     **/
    public void getQuickEntrance(){
        // Network work runs on a plain thread; results reach the UI only through `handler`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                final String url = APIddress.GONGDAN + APIddress.GETQUICKENTRANCE + "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                        "&vendor_id=" + LoginMessage.getInstance().companyid;
                String json = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取工单快捷入口=="+APIddress.GONGDAN + APIddress.GETQUICKENTRANCE);
                try {
                    JSONObject jb = new JSONObject(json);
                    // The response "code" is read as text and parsed to an int; only 0 counts as
                    // success, and anything else falls through to message 11 without changing
                    // `gongzuoliu`.
                    int ests = Integer.parseInt(String.valueOf(jb.get("code")));
                    if (ests==0){
                        JSONObject data = new JSONObject(jb.get("data").toString());
                        String appQuickEntry = data.getString("appQuickEntry");
                        SpHelper.getInstance(MyApplication.getContext()).setQuickEntrance(appQuickEntry);
                        JSONObject workFlowPage = new JSONObject(data.getString("workFlowPage"));
                        // Each active flow becomes a type "2" entry, which the menu click treats
                        // as a flow-based creation.
                        JSONArray actived = new JSONArray(workFlowPage.getString("actived"));
                        for (int i = 0; i < actived.length(); i++) {
                            WorkFlow workFlow = JsonUtil.parser(actived.get(i).toString(), WorkFlow.class);
                            workFlow.type="2";
                            gongzuoliu.add(workFlow);
                        }
                        // The type "1" create entry is added at index 0 only when at least one
                        // flow exists, so a non-empty `gongzuoliu` always starts with it.
                        if (gongzuoliu.size()>0){
                            WorkFlow workFlow=new WorkFlow();
                            workFlow.type="1";
                            workFlow.name=getString(R.string.chuangjiangondan);
                            gongzuoliu.add(0,workFlow);
                        }
                    }
                    // Message 11 is sent on success, on a non-zero code and after a
                    // `JSONException`, so `goxinjian` becomes visible in all three cases.
                    Message msg =new Message();
                    msg.what = 11;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg =new Message();
                    msg.what = 11;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Builds the category picker popup once; `onClick` fills its list with a fresh adapter each
     * time it opens.
     */
    private void initpop() {
        popWindowView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.popupwindow_xinjianworkorder, null);
        popWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Closing the popup by any means rotates the arrow back (180 to 360), hides `yinying` and
        // shows `goxinjian` again, undoing what the `worktitle` click set up.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAnimator2();
                yinying.setVisibility(View.GONE);
                goxinjian.setVisibility(View.VISIBLE);
            }
        });
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        poplistView = popWindowView.findViewById(R.id.listview);
        poplistView.setDivider(null);
        poplistView.setChildDivider(null);
        button = popWindowView.findViewById(R.id.button);
        // The popup button closes the popup first, which runs the dismiss listener, then passes
        // the whole `woc` list to `Fast_Entry_manager`.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(WorkOrderActivity.this, Fast_Entry_manager.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("woc",(Serializable) woc);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 获取所有工单列表
     **/
    private void getOrderClass() {
        // Fetches categories; on an empty response it falls back to the JSON cached under
        // "workjson" in "WorkOrderList2", and on success it refreshes that cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                final String url = APIddress.GONGDAN + APIddress.WORKORDERCLASSFIYZI + "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                        "&vendor_id=" + LoginMessage.getInstance().companyid;
                System.out.println("工单查询器="+APIddress.GONGDAN + APIddress.WORKORDERCLASSFIYZI);
                String json = RequsetManagerApp.getInstance().get(url);
                // An empty string from `get` is treated as no network: message 3 if nothing is
                // cached, otherwise message 4 followed by a parse of the cached list.
                if (json.equals("")) {
                    SharedPreferences share = getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                    String back = share.getString("workjson", "");
                    if (back.equals(""))
                        handler.sendEmptyMessage(3);
                    else {
                        handler.sendEmptyMessage(4);
                        try {
                            JSONArray js = new JSONArray(back);
                            for (int i = 0; i < js.length(); i++) {
                                WorkOrderClassfiy classfiy = JsonUtil.parser(js.getJSONObject(i).toString(), WorkOrderClassfiy.class);

                                // Only when a "name" extra was passed is the category whose `rId`
                                // equals the passed `rid` moved to the front. With rid "b" and
                                // data [a, b, c], `woc` becomes [b, a, c], and message 1 then
                                // opens on b because it reads `woc.get(0)`.
                                if(name!=null){
                                    if (classfiy.rId.equals(rid)) {
                                        woc.add(0, classfiy);
                                    }else{
                                       woc.add(classfiy);
                                    }
                                }else{
                                    woc.add(classfiy);
                                }
                            }
                            // Message 1 reads `woc.get(0)`, so it is sent only when at least one
                            // category parsed; message 9 then merges the same JSON into the saved
                            // quick entries.
                            if (woc.size()>0){
                                handler.sendEmptyMessage(1);
                                Bundle bundle=new Bundle();
                                bundle.putString("json",back);
                                Message msg=new Message();
                                msg.what = 9;
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        JSONObject jb = new JSONObject(json);
                        int ests = Integer.parseInt(String.valueOf(jb.get("code")));
                        // Only code 0 is cached and parsed; any other code sends the server's
                        // "message" text as message 6.
                        if (ests == 0) {
                            // The raw "data" text is committed to the cache before parsing, so
                            // later offline starts replay exactly this array.
                            String data=jb.get("data").toString();
                            SharedPreferences share = getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putString("workjson", data);
                            editor.commit();
                            try {
                                JSONArray js = new JSONArray(data);
                                for (int i = 0; i < js.length(); i++) {
                                    WorkOrderClassfiy classfiy = JsonUtil.parser(js.getJSONObject(i).toString(), WorkOrderClassfiy.class);

                                    if(name!=null){
                                        if (classfiy.rId.equals(rid)) {
                                            woc.add(0, classfiy);
                                        }else{
                                            woc.add(classfiy);
                                        }
                                    }else{
                                        woc.add(classfiy);
                                    }
                                }
                                    if (woc.size()>0){
                                    handler.sendEmptyMessage(1);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("json",data);
                                    Message msg=new Message();
                                    msg.what = 9;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The server's message string is carried in the bundle so the handler
                            // can show it as-is.
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("message", jb.getString("message"));
                            msg.setData(data);
                            msg.what = 6;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON, or lacks "code" or "data", ends here
                        // and shows the server_error toast through message 5.
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        }).start();
    }


    /**
     * Runs on the main thread and applies results from the background threads by `what` code;
     * returning false lets the Handler's own `handleMessage` run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Builds the pager from `woc`, shows the first category's name and count, makes it the
            // current `rid`, then requests fresh counts.
            if (message.what==1){
                pb.setVisibility(View.GONE);
                m_adapter=new MyAdapterOrder(getSupportFragmentManager(),woc);
                pager.setAdapter(m_adapter);
                // Category 0 is the one moved to the front by `getOrderClass` when a matching
                // `rid` was passed in.
                worktitlename.setText(woc.get(0).name);
                rid=woc.get(0).rId;
                count.setText(woc.get(0).count);
                workarrow.setVisibility(View.VISIBLE);

                // Counts are requested only after `woc` is complete, since `getnumber` sends every
                // `rId` in it.
                getnumber();


            }else if (message.what==2){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.gongdanquanxian));
                pb.setVisibility(View.GONE);
            }else if (message.what==3){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
                pb.setVisibility(View.GONE);
            }else if (message.what==4){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bendishuju));
            }else if (message.what==5){
                pb.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.server_error));
            }else if (message.what==6){
                pb.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(),message.getData().getString("message"));
            }else if (message.what==7){
                // Pushes the refreshed counts into the picker adapter only if the picker has been
                // opened at least once.
                if (workMoBanlist!=null){
                    workMoBanlist.setall(woc);
                }
            }else if (message.what==8){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.kehuliebiaoshibai));
            }else if (message.what==9){
                String content = message.getData().getString("json");
                setchaun(content);
            }else if (message.what==10){
                // Reads "pos" and takes no further action.
                message.getData().getInt("pos");

            }else if (message.what==11){
                // Shows the new-order entry once the quick-entry fetch has finished.
                goxinjian.setVisibility(View.VISIBLE);
            }
            // False means the message is not marked handled, so the Handler's own `handleMessage`
            // is still called.
            return false;
        }
    });



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Workshaixuan workshaixuan) {
        // Every event is recorded, even for other categories, so switching to that category later
        // shows its saved state.
        booleanMap.put(workshaixuan.getX(), workshaixuan.isIdtrue());
        // The icon changes now only for a non-history event about the category on screen.
        if (!workshaixuan.isHistor()&&workshaixuan.getX().equals(rid)) {
            if (workshaixuan.isIdtrue()) {
                shaixuan.setImageResource(R.mipmap.shaixuan);
            } else {
                shaixuan.setImageResource(R.mipmap.huishaixuan);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(YinCang yinCang) {
        // `YinCang.isIs()` alone decides whether `goxinjian` is visible.
        if (yinCang.isIs()){
            goxinjian.setVisibility(View.VISIBLE);
        }else{
            goxinjian.setVisibility(View.GONE);
        }
    }

    /*获取所有客户列表*/
    private void getcustomerlist() {
         new Thread(new Runnable() {
             @Override
             public void run() {
                 // A null result is reported as message 8 and leaves `customerlist` as it was.
                 List<WorkOrderMObanlist> workCustomerTemplate = new GetNetWork().getWorkCustomerTemplate();
                 if (workCustomerTemplate==null){
                     handler.sendEmptyMessage(8);
                 }else{
                     // Replaces the list reference rather than filling it, so intents built before
                     // this point keep the old empty list.
                     customerlist=workCustomerTemplate;
                 }
             }
         }).start();
    }

    public void getnumber() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                final String url = APIddress.GONGDAN + APIddress.TICKETNUMBER + "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid +
                        "&vendor_id=" + LoginMessage.getInstance().companyid;
                // Collects every category `rId` in page order and posts it as {"data": [...]}; for
                // example rIds a and b give {"data":["a","b"]}.
                List<String> rid1=new ArrayList<>();
                for (int i = 0; i<woc.size();i++
                     ) {
                    rid1.add(woc.get(i).rId);

                }

                // The body is built as a map and turned into a JSON string by
                // `JsonUtil.objectToString`.
                Map<String,List> worklist=new HashMap();
                worklist.put("data",rid1);
                String reluct=JsonUtil.objectToString(worklist);
                String json = RequsetManagerApp.getInstance().post(url,reluct);
                // With an empty response the counts come from the JSON object cached under
                // "workcounts", keyed by `rId`.
                if (json.equals("")) {
                    SharedPreferences share = getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                    String back = share.getString("workcounts", "");
                    if (!back.equals("")) {
                        try {
                            JSONObject jsonArray = new JSONObject(back);
                            for (WorkOrderClassfiy classfiy : woc
                                    ) {

                                // Each count is looked up by `rId`; if one is missing,
                                // `JSONObject.get` throws, the catch stops the loop, and message 7
                                // is not sent.
                                classfiy.count = jsonArray.get(classfiy.rId).toString();
                            }
                            handler.sendEmptyMessage(7);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        JSONObject jb = new JSONObject(json);
                        int ests = Integer.parseInt(String.valueOf(jb.get("code")));
                        // With code 0, a data object like {"a":3,"b":0} sets the counts of a and b
                        // to "3" and "0"; the UI is refreshed before the object is cached.
                        if (ests == 0) {
                            String date=jb.get("data").toString();
                            JSONObject data = new JSONObject(date);
                            for (WorkOrderClassfiy classfiy:woc
                            ) {
                                classfiy.count=data.get(classfiy.rId).toString();
                            }
                            // Only the picker adapter is refreshed; the header count was set
                            // earlier by message 1 or the receiver.
                            handler.sendEmptyMessage(7);
                            SharedPreferences share = getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=share.edit();
                            editor.putString("workcounts",date);
                            editor.commit();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    @Override
    public void onResume() {
        // If the overlay was left showing when another screen opened, it is hidden and `goxinjian`
        // restored before `super.onResume`.
        if (yinying.getVisibility() == View.VISIBLE) {
            yinying.setVisibility(View.GONE);
            goxinjian.setVisibility(View.VISIBLE);
        }
        super.onResume();
        MobclickAgent.onPageStart("工单主页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 10, whatever `resultCode` is, removes the `dayinying`
        // overlay shown by the `shaixuan` click.
        if (requestCode==10){
            dayinying.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("工单主页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in `onCreate` so the receiver and the EventBus subscriber
        // stop getting events once the activity is gone.
        unregisterReceiver(countReceiver);
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
        // `FileUtils.deleteDir` is called only when write-storage permission is granted.
        if (ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            FileUtils.deleteDir();
        }
        // Clears the static map and the customer list so their contents are not left in memory for
        // the next instance.
        screendata.clear();
        customerlist.clear();
        // Removes messages already queued on `handler`; a background thread can still send new
        // ones after this.
        handler.removeCallbacksAndMessages(null);
        if (Utils.toast!=null)
        Utils.toast=null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        int type=noticenworkorder.getType();

        // Type 22 shows `quxiao` and hides `go` and `shaixuan`; the `quxiao` click, a page change
        // and `onKeyDown` undo it and post type 21, which this method ignores.
        if (type==22){
            quxiao.setVisibility(View.VISIBLE);
            go.setVisibility(View.GONE);
            shaixuan.setVisibility(View.INVISIBLE);
        }else if (type==23){
            shaixuan.setVisibility(View.VISIBLE);
        }else if (type==41){
            // Stores the group index that the picker expands the next time it opens.
            position = noticenworkorder.getPosition();
        }else if (type==42){
            shaixuan.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns through `Utils.finish` rather than a plain `finish`.
        if (v.getId() == textView.getId()) {

            Utils.finish(this);

        } else if (v.getId() == R.id.worktitle) {
            setAnimator();
            // More than 7 categories caps the picker list at 400dp; smaller lists keep their
            // layout height.
            if (woc.size() > 7) {
                ViewGroup.LayoutParams la = poplistView.getLayoutParams();
                la.height = Utils.dipToPixel(this, 400);
                poplistView.setLayoutParams(la);
            }

            // The popup opens under `title`, with the arrow rotated and `yinying` shown; the
            // dismiss listener in `initpop` reverses all three.
            popWindow.showAsDropDown(title);
            yinying.setVisibility(View.VISIBLE);
            goxinjian.setVisibility(View.GONE);

            // A new adapter is built on each open so it reflects the current `woc` and `rid`.
            workMoBanlist = new TicketInterrogatorAdapter(getLayoutInflater(), this, woc,rid);
            workMoBanlist.setWork(new TicketInterrogatorAdapter.Work() {
                @Override
                public void work(WorkOrderClassfiy classfiy) {
                    pager.setVisibility(View.VISIBLE);
                    popWindow.dismiss();
                    yinying.setVisibility(View.GONE);
                    goxinjian.setVisibility(View.VISIBLE);
                    // Finds the page whose `rId` matches the chosen category and switches the
                    // pager to it; when no `rId` matches, the pager does not move.
                    for (int i = 0; i < woc.size(); i++) {
                        if (woc.get(i).rId.equals(classfiy.rId)) {
                            pager.setCurrentItem(i);
                        }
                    }
                    worktitlename.setText(classfiy.name);
                    count.setText(classfiy.count);
                    rid = classfiy.rId;
                    // The icon comes from the last `Workshaixuan` state saved for this `rid`; a
                    // category with no saved state gets `huishaixuan`.
                    if (booleanMap.containsKey(rid)) {
                        if (booleanMap.get(rid)) {
                            shaixuan.setImageResource(R.mipmap.shaixuan);
                        } else {
                            shaixuan.setImageResource(R.mipmap.huishaixuan);
                        }
                    } else {
                        shaixuan.setImageResource(R.mipmap.huishaixuan);
                    }
                }
            });
            poplistView.setAdapter(workMoBanlist);
            poplistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    // Returning false keeps the list's default group click handling after
                    // `getclassfiy` runs.
                    workMoBanlist.getclassfiy(i);
                    return false;
                }
            });
            // Expands the group stored from a type 41 event, or group 0 if none has arrived.
            poplistView.expandGroup(position);

        }else if (v.getId() == R.id.goxinjian) {
            // With quick-entry flows loaded the user chooses from a menu; otherwise the order
            // editor opens directly for the current `rid`.
            if (gongzuoliu.size() > 0) {
                showLeftPopWindow1(v);
            } else {
                Intent intent=new Intent();
                intent.setClass(WorkOrderActivity.this,CreateWorkorder.class);
                intent.putExtra("customerlist",(Serializable)customerlist);
                intent.putExtra("rid",rid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.budong);
            }
        } else if (v.getId() == R.id.quxiao) {
            // Same reset as `onKeyDown`: restores `go` and `shaixuan` and posts type 21.
            quxiao.setVisibility(View.GONE);
            go.setVisibility(View.VISIBLE);
            shaixuan.setVisibility(View.VISIBLE);
            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.setType(21);
            EventBus.getDefault().post(noticenworkorder);
        }else if(v.getId()==R.id.shaixuan){
            // `dayinying` stays visible until `onActivityResult` sees request code 10.
            dayinying.setVisibility(View.VISIBLE);

            Intent intent = new Intent(WorkOrderActivity.this, WorkOrder_Shaixuan.class);
            if (name==null){
                intent.putExtra("rid", rid);
                intent.putExtra("name",name);
            }else{
                intent.putExtra("rid", rid);
                intent.putExtra("name",name);
            }
            // Request code 10 is the one `onActivityResult` checks.
            startActivityForResult(intent,10);
            overridePendingTransition(R.anim.push_left_in, R.anim.work);
        }
    }
    private void showLeftPopWindow1(View v) {
        // Builds a new menu popup on each call, 170dp wide and as tall as its content.
        final RelativeLayout popupview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.honggengduo, null);
        int dip2px = Dev.dp2px(this, 170);
        final PopupWindow leftPopWindow1 = new PopupWindow(popupview, dip2px, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        leftPopWindow1.setAnimationStyle(R.style.PopupWindowAnimation);

        // Runs once after the first layout: content taller than 420dp is capped at 420dp, then the
        // listener removes itself so resizing does not trigger it again.
        popupview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int measuredHeight = popupview.getMeasuredHeight();
                int dipToPixel = Utils.dipToPixel(MyApplication.getContext(), 420);
                if (measuredHeight > dipToPixel) {
                    ViewGroup.LayoutParams layoutParams = popupview.getLayoutParams();
                    layoutParams.height = dipToPixel;
                    popupview.setLayoutParams(layoutParams);
                }
                // Removing the listener here keeps `setLayoutParams` from calling this method
                // again.
                popupview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Dismissing the menu sets the window's alpha to 1.
        leftPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //高版本设置PopupWindow阴影
            leftPopWindow1.setElevation(10);
        }
        leftPopWindow1.setOutsideTouchable(true);
        leftPopWindow1.setFocusable(true);
        ListView listView = (ListView) popupview.findViewById(R.id.listview);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The type "1" entry opens the plain editor with the customer list and current
                // `rid`; flow entries pass the flow's template id, template name, flow id and name
                // instead.
                if (gongzuoliu.get(i).type.equals("1")) {
                    Intent intent=new Intent();
                    intent.setClass(WorkOrderActivity.this,CreateWorkorder.class);
                    intent.putExtra("customerlist",(Serializable)customerlist);
                    intent.putExtra("rid",rid);
                   startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.budong);
                }else{
                    // Flow entries do not pass `customerlist` or `rid`.
                    Intent intent=new Intent();

                    intent.putExtra("template_ID",gongzuoliu.get(i).templateId);
                    intent.putExtra("template_Name",gongzuoliu.get(i).templateName);
                    intent.putExtra("flow_id", gongzuoliu.get(i).Id);
                    intent.putExtra("titlename",gongzuoliu.get(i).name);
                    intent.setClass(WorkOrderActivity.this,CreateWorkorder.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.budong);
                }
                leftPopWindow1.dismiss();
                leftPopWindow1.dismiss();
            }
        });
        // Row i of the adapter is `gongzuoliu.get(i)`, which the click listener relies on.
        listView.setAdapter(new GongzuoliuAdapter(this, gongzuoliu));
        // With BOTTOM|RIGHT gravity the 13dp and 145dp offsets are measured from the window's
        // right and bottom edges.
        leftPopWindow1.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT,Utils.dipToPixel(MyApplication.getContext(),13),Utils.dipToPixel(MyApplication.getContext(),145));
    }

    /**
     * Created in `onCreate` before it is registered, and unregistered in `onDestroy`.
     */
    BroadcastReceiver countReceiver;
    /**
     * Holds the most recent arrow rotation; each call to `setAnimator` or `setAnimator2` replaces
     * it.
     */
    private ObjectAnimator animator;


    private void setchaun(String back) {
        // Category JSON that fails to parse part-way leaves `woc1` with the entries read before
        // the failure.
        List<WorkOrderClassfiy> woc1 = new ArrayList<>();
        try {
            JSONArray js = new JSONArray(back);
            for (int i = 0; i < js.length(); i++) {
                woc1.add(JsonUtil.parser(js.getJSONObject(i).toString(), WorkOrderClassfiy.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<WorkOrderClassfiy> list = new ArrayList<>();
        // Quick entries are saved per user in a preferences file named after the `uid`.
        SharedPreferences share = getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);
        String back0 = share.getString("fastentry", "");
        if (!back0.equals("")) {
            try {
                JSONArray js = new JSONArray(back0);
                for (int i = 0; i < js.length(); i++) {
                    WorkOrderClassfiy classfiy = JsonUtil.parser(js.get(i).toString(), WorkOrderClassfiy.class);
                    // Every saved entry starts as type "1" and becomes "0" only if a matching
                    // category is found below.
                    classfiy.type = "1";
                    list.add(classfiy);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Entries still present in the category list take its current name and type "0"; the rest
        // stay "1". For saved [x, y] and categories [y, z], y becomes "0" with the new name, and x
        // stays "1".
        for (WorkOrderClassfiy current : woc1
                ) {
            for (WorkOrderClassfiy entry : list
                    ) {
                if (entry.rId.equals(current.rId)) {
                    entry.name = current.name;
                    entry.type = "0";
                    break;
                }
            }
        }
        // The marked list is written back, then posted as `ListWorkclassfiy` to EventBus
        // subscribers.
        String s = JsonUtil.objectToString(list);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("fastentry", s);
        editor.commit();

        // The posted event carries the same list object that was just saved.
        ListWorkclassfiy listWorkclassfiy=new ListWorkclassfiy();
        listWorkclassfiy.list = list;
        EventBus.getDefault().post(listWorkclassfiy);
    }
    public void setAnimator(){
        // Rotates `workarrow` from 0 to 180 degrees over 500 ms when the picker opens.
        animator=ObjectAnimator.ofFloat(workarrow,"rotation",0,180);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }
    public void setAnimator2(){
        // Rotates from 180 to 360 degrees, ending upright again when the picker closes.
        animator=ObjectAnimator.ofFloat(workarrow,"rotation",180,360);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }
    /**
     * Group index for `expandGroup`, set by type 41 events and 0 until one arrives.
     */
    private int position;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While `quxiao` is visible, any key press, not only back, resets the header, posts type
        // 21 and is consumed.
        if (quxiao.getVisibility() == View.VISIBLE) {
            quxiao.setVisibility(View.GONE);
            go.setVisibility(View.VISIBLE);
            shaixuan.setVisibility(View.VISIBLE);
            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.setType(21);
            EventBus.getDefault().post(noticenworkorder);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
