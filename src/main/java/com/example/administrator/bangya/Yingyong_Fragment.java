/*
 * Builds the application home screen: a grid of feature tiles picked from saved login flags, a
 * rotating notice bar, a customer asset grid, quick-entry ticket tiles with counts, new-ticket
 * entrance tiles, and an optional web page from the custom menu. onCreateView copies saved user
 * info into LoginMessage, then inflates the view once and calls init, which wires the views and
 * starts the fetches. Each fetch runs on its own background thread, fills shared list fields, and
 * posts a what code from 1 to 4 to handler, which updates the views on the main thread. EventBus
 * events replace the quick-entry list or reload notices, and onResume refetches assets and quick
 * entries on every resume after the first.
 */
package com.example.administrator.bangya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.SignIn.SignInActivity;
import com.example.administrator.bangya.adapter.AddFast_Entry_Adapter;
import com.example.administrator.bangya.adapter.FolwTIicketAdapter;
import com.example.administrator.bangya.adapter.HomeZichanAdapter;
import com.example.administrator.bangya.adapter.NewTicketEntrance;
import com.example.administrator.bangya.adapter.XiTongAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.notice.NoticInfo;
import com.example.administrator.bangya.notice.NoticList;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RelativeSwitcherView;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.FunctionSwitch;
import com.example.modlue.visittask_modlue.visittask.Xitonglist;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.ListWorkclassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFlow;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkKuaiJieRuKo;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;
import com.example.modlue.visittask_modlue.visittask.yingyong.NoticeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用
 */

public class Yingyong_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Pin icon; its image follows dz, which is also stored under key "dz" in the "Dingzi"
     * preferences.
     */
    private ImageView dingzi;
    /**
     * Kept equal to the stored "dz" flag; onClick flips the field and the stored value together.
     */
    private boolean dz;
    public View redPoint;
    /**
     * Shows the url of a custom-menu entry of type "3" in place of the banner; settingWebView
     * configures it before any page loads.
     */
    private WebView mwebView;
    private ImageView banner;
    private ProgressBar progressBar;

    /**
     * Tiles of the quick-entry grid. setfast_entry rebuilds it from the saved JSON plus server
     * entries, getnumber fills the counts, what 1 saves it back, and a ListWorkclassfiy event
     * replaces it outright.
     */
    private List<WorkOrderClassfiy> fast = new ArrayList<WorkOrderClassfiy>();//快捷入口
    /**
     * Entries from the server's appQuickEntry array; setfast_entry removes from this list any
     * entry whose rId is already in fast.
     */
    private List<WorkKuaiJieRuKo> kuaiJieRuKos = new ArrayList<>();//快捷入口工单
    /**
     * Entries from the previously saved appQuickEntry that are missing from the current one, i.e.
     * entries dropped on the server since the last fetch; setfast_entry uses them to remove stale
     * server tiles from fast.
     */
    private List<WorkKuaiJieRuKo> kuaiJieRuKos2 = new ArrayList<>();//本地保存的快捷入口
    /**
     * New-ticket entrances: type "1" items come from quickCreateTicketPage and type "2" items from
     * workFlowPage.actived.
     */
    private List<WorkFlow> workFlows = new ArrayList<>();//新建工单入口

    private View view;
    private TextView more;
    private View status_bar;

    /**
     * Rotating notice bar; it receives noticeInfos when what 2 arrives.
     */
    private RelativeSwitcherView notice;
    /**
     * Read from the userInfo preferences; if either ticket or underline is true, the work-order
     * tile appears and quick entries are fetched in init and onResume.
     */
    private boolean ticket;
    private boolean underline;

    /**
     * Holds the last notice parsed in getGonggao, and after the loop the first notice kept.
     */
    private NoticeInfo parser;

    /**
     * 每次变化时更新数据、页面
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Sent by getnumber after counts are filled; the saved JSON is what setfast_entry
            // reads next time, so counts and order persist across launches.
            if (msg.what == 1) {//入口
                String entihon = JsonUtil.objectToString(fast);
                // The preferences file name starts with the uid, so each user keeps separate
                // entries; onCreateView sets uid before any fetch starts.
                SharedPreferences quick_entrance_number = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);//保存快捷入口
                SharedPreferences.Editor editor1 = quick_entrance_number.edit();
                editor1.putString("fastentry", entihon);
                editor1.commit();
                // appAdapter1 is created in setfast_entry just before it calls getnumber, so it is
                // set by the time code 1 arrives.
                appAdapter1.refs(fast);
            } else if (msg.what == 2) {//公告
                notice.setArticleList(noticeInfos);
            } else if (msg.what == 3) {//快捷入口
                // Code 3 also comes from getGonggao when the notice response is empty; the grids
                // are then built from whatever the entry lists hold at that moment.
                setfast_entry();
                setadd_entry();
            } else if (msg.what == 4) {//资产
                // Code 4 is only sent when the asset response code is 0.
                setzichan();
            }

            return false;
        }
    });

    private List<NoticeInfo> noticeInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(getActivity());
        StatusBarUtil.StatusBarLightMode(getActivity());


        SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = userInfo.getString("agentId", "");
        LoginMessage.getInstance().uid = userInfo.getString("serviceId", "");
        LoginMessage.getInstance().username = userInfo.getString("userName", "");
        LoginMessage.getInstance().pattern = userInfo.getString("pattern", "");
        // The view is cached across calls, so registration and init happen once per fragment
        // instance; onDestroy unregisters.
        if (view == null) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.fragment_yingyong_, container, false);
            init();
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    private RecyclerView xitongRecyclerView;//系统列表
    private RecyclerView kehuRecyclerView;//客户资产
    private RecyclerView fastRecyclerView;//快捷入口
    private RecyclerView addRecuclerView;//添加快捷入口
    private RecyclerView workFlowRecyclerView;//流程快捷入口
    private FolwTIicketAdapter folwTIicketAdapter;
    private HomeZichanAdapter homeZichanAdapter;
    /**
     * The order matters: the WebView is configured before the custom-menu loop may call loadUrl,
     * and the tile list is filled in the display order before the adapter is set at the end.
     */
    private void init() {
        mwebView = (WebView) view.findViewById(R.id.webview);

        banner = (ImageView) view.findViewById(R.id.banner);
        progressBar = (ProgressBar) view.findViewById(R.id.pro);
        settingWebView();
        more = (TextView) view.findViewById(R.id.more);
        more.setOnClickListener(this);
        status_bar = view.findViewById(R.id.status_bar);
        // Sizes the placeholder to the status bar height so content sits below the transparent
        // bar.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        ll.height = Utils.getStatusBarHeight(getContext());
        status_bar.setLayoutParams(ll);
        notice = (RelativeSwitcherView) view.findViewById(R.id.notice);
        // A click opens NoticInfo with the notice url and a del flag. If isRead is "0", the notice
        // is marked read locally and on the server.
        notice.setOnMyClickListener(new RelativeSwitcherView.OnMyClickListener() {
            @Override
            public void clickWhich(NoticeInfo noticeInfo) {
                if (noticeInfo != null) {
                    Intent intent = new Intent();
                    // del is true for any isDel other than "0"; getGonggao only keeps notices
                    // whose isDel is "0".
                    boolean del = !noticeInfo.isDel.equals("0");
                    intent.putExtra("del", del);
                    intent.putExtra("url", noticeInfo.contentUrl);
                    intent.setClass(getActivity(), NoticInfo.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // The local flag is set to "1" before the request, so later clicks on the same
                    // notice send no second update.
                    if (noticeInfo.isRead.equals("0")) {
                        noticeInfo.isRead = "1";
                        updateNoticeUnread(noticeInfo.nrId);
                    }
                }
            }
        });
        getGonggao();
        dingzi = (ImageView) view.findViewById(R.id.dingzi);
        dingzi.setOnClickListener(this);

        SharedPreferences dingziinfo = MyApplication.getContext().getSharedPreferences("Dingzi", Context.MODE_PRIVATE);
        // Defaults to false, the unpinned icon, when nothing has been saved yet.
        dz = dingziinfo.getBoolean("dz", false);
        if (dz) {//已固定
            dingzi.setImageResource(R.mipmap.dingzidingxia);
        } else {
            dingzi.setImageResource(R.mipmap.dingzimeiding);
        }
        // This local dingzi names the userInfo preferences and shadows the ImageView field for the
        // rest of init.
        SharedPreferences dingzi = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        ticket = dingzi.getBoolean("ticket", false);
        underline = dingzi.getBoolean("underline", false);
        boolean positioningStatus = dingzi.getBoolean("positioningStatus", false);//签到
        boolean biReport = dingzi.getBoolean("biReport", false);//Bi报表
        boolean remote = dingzi.getBoolean("remote", false);//远程
        String loginfunc = dingzi.getString("loginfunc", "");
        // The login function switches are stored base64-encoded; if parsing returns null, the
        // door-task and remote tiles are skipped.
        FunctionSwitch functionSwitch = JsonUtil.parser(BASE64.base64Decode(loginfunc), FunctionSwitch.class);
        boolean hasAuthority = dingzi.getBoolean("hasAuthority", false);
        boolean knowledgeBaseCheck = dingzi.getBoolean("knowledgeBaseCheck", false);//知识库


        xitongRecyclerView = (RecyclerView) view.findViewById(R.id.xitongRecyclerView);
        // Four tiles per row; nested scrolling is off so the grid scrolls with the page.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        xitongRecyclerView.setLayoutManager(linearLayoutManager);
        xitongRecyclerView.setNestedScrollingEnabled(false);
        List<Xitonglist> xitonglist = new ArrayList<Xitonglist>();
        // The asset fetch starts whatever the feature flags are; its result arrives as code 4.
        getKehuZichan();    //客户资产

        // Tiles appear in the order added: work order, door task, remote, call center, sign in,
        // BI, spare parts, knowledge base, then custom-menu items of type "2".
        if (ticket || underline) {//工单
            Xitonglist xitonglist2 = new Xitonglist();
            // count is the tile kind that XiTongAdapter receives. Each feature here uses a fixed
            // string: 1 for tickets, 2 for visit tasks, 3 for remote, 4 for the call center, 5 for
            // sign in, 7 for BI, 8 for spare parts and 9 for the knowledge base.
            xitonglist2.count = "1";
            xitonglist2.imageUrlf = R.mipmap.icon_work;
            xitonglist2.title = MyApplication.getContext().getString(R.string.work_order);
            xitonglist.add(xitonglist2);
            // Quick entries are fetched only when the work-order tile is shown.
            getQuickEntrance();
        }

        if (functionSwitch != null) {
            if (functionSwitch.doorTask != null) {
                // The door-task tile is added only when the server switch equals "0".
                boolean isdoorTask = functionSwitch.doorTask.equals("0");
                if (isdoorTask) {//上门任务
                    Xitonglist xitonglist2 = new Xitonglist();
                    xitonglist2.count = "2";
                    xitonglist2.imageUrlf = R.mipmap.icon_door;
                    xitonglist2.title = MyApplication.getContext().getString(R.string.door_task);
                    xitonglist.add(xitonglist2);
                }
            }
            // Remote needs both the server switch "0" and the local remote flag.
            if (functionSwitch.remoteAssistance != null && functionSwitch.remoteAssistance.equals("0") && remote) {//远程
                Xitonglist xitonglist2 = new Xitonglist();
                xitonglist2.count = "3";
                xitonglist2.imageUrlf = R.mipmap.icon_longdistance;
                xitonglist2.title = MyApplication.getContext().getString(R.string.remote);
                xitonglist.add(xitonglist2);
            }
        }
        if (hasAuthority) {//呼叫中心
            Xitonglist xitonglist2 = new Xitonglist();
            xitonglist2.count = "4";
            xitonglist2.imageUrlf = R.mipmap.icon_call;
            xitonglist2.title = MyApplication.getContext().getString(R.string.call_center);
            xitonglist.add(xitonglist2);
        }

        if (positioningStatus) {//签到
            Xitonglist xitonglist2 = new Xitonglist();
            xitonglist2.count = "5";
            xitonglist2.imageUrlf = R.mipmap.icon_signin;
            xitonglist2.title = MyApplication.getContext().getString(R.string.sign_in);
            xitonglist.add(xitonglist2);
        }
        if (biReport) {//BI报表
            Xitonglist xitonglist2 = new Xitonglist();
            xitonglist2.count = "7";
            xitonglist2.imageUrlf = R.mipmap.icon_bi;
            xitonglist2.title = MyApplication.getContext().getString(R.string.bi);
            xitonglist.add(xitonglist2);
        }
        //备件管理
        Xitonglist xitonglist8 = new Xitonglist();
        xitonglist8.count = "8";
        xitonglist8.imageUrlf = R.mipmap.icon_spare;
        xitonglist8.title = MyApplication.getContext().getString(R.string.spare_management);
        xitonglist.add(xitonglist8);
        if (knowledgeBaseCheck) {//知识库
            Xitonglist xitonglist2 = new Xitonglist();
            xitonglist2.count = "9";
            xitonglist2.imageUrlf = R.mipmap.zhishiku_iocn;
            xitonglist2.title = MyApplication.getContext().getString(R.string.zhishiku);
            xitonglist.add(xitonglist2);
        }

        // Text that is not a JSON array throws JSONException, caught below, and the grid then
        // shows only the built-in tiles.
        String loginMessage = getActivity().getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("custmenu", "");
        //系统列表 --  www  图片
        try {
            JSONArray jsonArray = new JSONArray(loginMessage);
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    Xitonglist jsonParser = JsonUtil.parser(jsonArray.get(j).toString(), Xitonglist.class);
                    // Every custom item gets kind "6", whatever its type.
                    jsonParser.count = "6";
                    // Type "2" adds a tile, type "3" loads its url in the WebView, and other types
                    // are ignored; with several type "3" items the last load replaces the earlier
                    // ones.
                    if (jsonParser.type.equals("2")) {
                        xitonglist.add(jsonParser);
                    } else if (jsonParser.type.equals("3")) {
                        mwebView.loadUrl(jsonParser.url);
                        mwebView.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        // The chrome client hides the progress bar when loading reaches 100.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XiTongAdapter xiTongAdapter = new XiTongAdapter(getLayoutInflater(), getActivity(), xitonglist, this);
        xitongRecyclerView.setAdapter(xiTongAdapter);
    }

    /**
     * 获取工单快捷入口列表
     */
    public void getQuickEntrance() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.GETQUICKENTRANCE
                        + "user_name=" + LoginMessage.getInstance().username + "&"
                        + "pass_phrase=" + APIddress.PASSPHRASEMA + "&"
                        + "support_id=" + LoginMessage.getInstance().uid + "&"
                        + "vendor_id=" + LoginMessage.getInstance().companyid;
                String get = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取工单快捷入口==" + APIddress.GONGDAN + APIddress.GETQUICKENTRANCE);
                try {
                    JSONObject jsonObject = new JSONObject(get);
                    // The code value is read as text and parsed, so a code sent as either a number
                    // or a string works.
                    int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if (code == 0) {
                        Object data = jsonObject.get("data");
                        JSONObject jsonObject1 = new JSONObject(data.toString());
                        // getString throws if the key is missing, which skips the rest, including
                        // the code 3 message.
                        String appQuickEntry = jsonObject1.getString("appQuickEntry");//专属快捷入口
                        kuaiJieRuKos.clear();//取出从云端获取到的专属入口
                        kuaiJieRuKos2.clear();//取出有关注字段的入口
                        workFlows.clear();//取出自已添加的快捷入口
                        JSONArray jsonArray = new JSONArray(appQuickEntry);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                            String rId = jsonObject2.getString("rId");
                            String ticketName = jsonObject2.getString("ticketName");
                            WorkKuaiJieRuKo workKuaiJieRuKo = new WorkKuaiJieRuKo();
                            workKuaiJieRuKo.rId = rId;
                            workKuaiJieRuKo.ticketName = ticketName;
                            kuaiJieRuKos.add(workKuaiJieRuKo);
                        }

                        /**
                         *自已加的quickCreateTicketPage
                         */

                        String quickCreateTicketPage = jsonObject1.getString("quickCreateTicketPage");
                        JSONArray jsonArray1 = new JSONArray(quickCreateTicketPage);
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray1.get(j).toString());
                            String rId = jsonObject2.getString("rId");
                            String ticketName = jsonObject2.getString("ticketName");
                            WorkFlow flow = new WorkFlow();
                            flow.rId = rId;
                            flow.ticketName = ticketName;
                            flow.type = "1";
                            workFlows.add(flow);
                        }

                        /**
                         * 取出关注字段的入口
                         */
                        String quickEntrance = SpHelper.getInstance(MyApplication.getContext()).getQuickEntrance();//取出关注字段的入口
                        // An empty saved value means no earlier fetch stored one, so kuaiJieRuKos2
                        // stays empty on the first fetch.
                        if (!quickEntrance.equals("")) {
                            JSONArray jsonArray2 = new JSONArray(quickEntrance);
                            for (int a = 0; a < jsonArray2.length(); a++) {
                                JSONObject jsonObject2 = new JSONObject(jsonArray2.get(a).toString());
                                String rId = jsonObject2.getString("rId");
                                String ticketName = jsonObject2.getString("ticketName");
                                WorkKuaiJieRuKo workKuaiJieRuKo = new WorkKuaiJieRuKo();
                                workKuaiJieRuKo.rId = rId;
                                workKuaiJieRuKo.ticketName = ticketName;
                                kuaiJieRuKos2.add(workKuaiJieRuKo);
                            }
                            // Removes every saved entry whose rId matches a current entry,
                            // duplicates included, leaving only the dropped ones.
                            if (kuaiJieRuKos2.size() > 0) {
                                for (int j = 0; j < kuaiJieRuKos.size(); j++) {//专属快捷入口
                                    String id = kuaiJieRuKos.get(j).rId;//取出入口id
                                    Iterator<WorkKuaiJieRuKo> iterator = kuaiJieRuKos2.iterator();//快捷入口
                                    while (iterator.hasNext()) {
                                        WorkKuaiJieRuKo next = iterator.next();
                                        if (id.equals(next.rId)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // Saved after the comparison, so the next fetch compares against this
                        // response.
                        SpHelper.getInstance(MyApplication.getContext()).setQuickEntrance(appQuickEntry);
                        // workFlowPage is a JSON object text whose "actived" field holds the flow
                        // array.
                        Object workFlowPage = jsonObject1.getString("workFlowPage");//自定义流程
                        JSONObject jsonObject2 = new JSONObject(workFlowPage.toString());
                        Object actived = jsonObject2.getString("actived");  //流程列表
                        JSONArray jsonArray2 = new JSONArray(actived.toString());
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            WorkFlow jsonFlow = JsonUtil.parser(jsonArray2.get(i).toString(), WorkFlow.class);
                            // Type "2" marks process flows, apart from the type "1" quick-create
                            // items added above.
                            jsonFlow.type = "2";
                            workFlows.add(jsonFlow);
                        }
                    }
                    // Sent whenever parsing succeeds, even for a nonzero code; the lists then keep
                    // their previous contents.
                    handler.sendEmptyMessage(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Customer assets filled by getKehuZichan and shown by setzichan.
     */
    private List<Company_soalist> soalist = new ArrayList<>();

    /**
     * 获取客户资产列表
     */
    public void getKehuZichan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.APIBASEURL + APIddress.GETZICHANLIEBIAO +
                        "vendor_id=" + LoginMessage.getInstance().companyid + "&"
                        + "pass_phrase=" + APIddress.PASSPHRASEMA + "&"
                        + "user_name=" + LoginMessage.getInstance().username + "&"
                        + "support_id=" + LoginMessage.getInstance().uid + "&"
                        + "quick_entry=1";
                String get = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取客户资产列表==" + APIddress.APIBASEURL + APIddress.GETZICHANLIEBIAO);
                try {
                    JSONObject jsonObject = new JSONObject(get);
                    Object code = jsonObject.get("code");
                    if (Integer.parseInt(String.valueOf(code)) == 0) {
                        soalist.clear();
                        Object data = jsonObject.get("data");
                        JSONArray jsonArray = new JSONArray(data.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Company_soalist company_soalist = JsonUtil.parser(jsonArray.get(i).toString(), Company_soalist.class);
                            soalist.add(company_soalist);
                        }

                        handler.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks up the views and sets a new adapter on each call, so each refresh replaces the
     * previous adapter; the section is hidden when soalist is empty.
     */
    public void setzichan() {
        kehuzichan = (RelativeLayout) view.findViewById(R.id.kehuzichan);
        kehuRecyclerView = (RecyclerView) view.findViewById(R.id.zichanRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        kehuRecyclerView.setLayoutManager(manager);
        kehuRecyclerView.setNestedScrollingEnabled(false);
        if (soalist.size() > 0) {
            kehuzichan.setVisibility(View.VISIBLE);
        } else {
            kehuzichan.setVisibility(View.GONE);
        }
        homeZichanAdapter = new HomeZichanAdapter(getActivity(), soalist);
        kehuRecyclerView.setAdapter(homeZichanAdapter);
    }

    private RelativeLayout kehuzichan;
    private RelativeLayout fastview;
    private AddFast_Entry_Adapter appAdapter1;

    /**
     * Merges tiles. It loads saved fast, drops server entries already in it, appends the rest with
     * colorType "0" and count "0", then removes stale ones. Example: saved [X(colorType "1"),
     * A("0")], server [B], kuaiJieRuKos2 [A] gives [X,A,B], then [X,B].
     */
    public void setfast_entry() {
        fast.clear();
        fastview = (RelativeLayout) view.findViewById(R.id.fast);
        fastRecyclerView = (RecyclerView) view.findViewById(R.id.fastRecyclerView);
        GridLayoutManager manaaa = new GridLayoutManager(getActivity(), 4);
        fastRecyclerView.setLayoutManager(manaaa);
        fastRecyclerView.setNestedScrollingEnabled(false);
        SharedPreferences fastentry = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);
        String string = fastentry.getString("fastentry", "");
        if (!string.equals("")) {
            try {
                JSONArray array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    WorkOrderClassfiy categoryEntity = JsonUtil.parser(array.get(i).toString(), WorkOrderClassfiy.class);
                    fast.add(categoryEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This removal changes kuaiJieRuKos itself, so server entries already saved are not added
        // twice.
        if (kuaiJieRuKos.size() > 0) {
            for (int j = 0; j < fast.size(); j++) {
                String id = fast.get(j).rId;//取出入口id
                Iterator<WorkKuaiJieRuKo> iterator = kuaiJieRuKos.iterator();//快捷入口
                while (iterator.hasNext()) {
                    WorkKuaiJieRuKo next = iterator.next();
                    if (id.equals(next.rId)) {
                        iterator.remove();
                    }
                }

            }
        }
        for (int k = 0; k < kuaiJieRuKos.size(); k++) {
            WorkOrderClassfiy cj = new WorkOrderClassfiy();
            cj.rId = kuaiJieRuKos.get(k).rId;
            cj.name = kuaiJieRuKos.get(k).ticketName;
            cj.count = "0";
            cj.colorType = "0";
            fast.add(cj);
        }
        // Only server-origin tiles (colorType "0") are removed; a null or empty colorType counts
        // as "1", so those tiles stay.
        if (fast.size() > 0) {
            for (int j = 0; j < kuaiJieRuKos2.size(); j++) {
                String id = kuaiJieRuKos2.get(j).rId;//某一条工单id
                Iterator<WorkOrderClassfiy> iterator = fast.iterator();//关注工单列表
                while (iterator.hasNext()) {
                    WorkOrderClassfiy next = iterator.next();
                    String colorType = next.colorType;
                    if (colorType == null || colorType.equals("")) {
                        colorType = "1";
                    }
                    if (id.equals(next.rId) && colorType.equals("0")) {//非自定义，快捷入口
                        iterator.remove();
                    }
                }

            }
        }

        // The section is only made visible here; onReceiveMessage can hide it again.
        if (fast.size() > 0) {
            fastview.setVisibility(View.VISIBLE);
        }
        // A new adapter is made on each call; code 1 and events refresh this latest one.
        appAdapter1 = new AddFast_Entry_Adapter(getActivity(), fast);
        fastRecyclerView.setAdapter(appAdapter1);
        // Starts the count request after the adapter exists, so code 1 finds appAdapter1 set.
        getnumber();
    }

    private RelativeLayout workflow;
    private RelativeLayout addticket;
    private NewTicketEntrance addticketadapter;

    /**
     * Shows both flow types from workFlows in the new-ticket grid; the section only becomes
     * visible when the list has items.
     */
    public void setadd_entry() {
        addticket = (RelativeLayout) view.findViewById(R.id.addticket);
        addRecuclerView = (RecyclerView) view.findViewById(R.id.addRecyclerView);
        GridLayoutManager add = new GridLayoutManager(getActivity(), 4);
        addRecuclerView.setLayoutManager(add);
        addRecuclerView.setNestedScrollingEnabled(false);
        if (workFlows.size() > 0) {
            addticket.setVisibility(View.VISIBLE);
        }
        addticketadapter = new NewTicketEntrance(getActivity(), workFlows);
        addRecuclerView.setAdapter(addticketadapter);
    }

    /**
     * Binds the same workFlows list to the workFlowPage grid with FolwTIicketAdapter, and shows
     * that section when the list has items.
     */
    public void initWorkflow() {
        workflow = (RelativeLayout) view.findViewById(R.id.workFlowPage);
        workFlowRecyclerView = (RecyclerView) view.findViewById(R.id.workFlowRecyclerView);
        GridLayoutManager linearLayoutManager_gongdan = new GridLayoutManager(getActivity(), 4);
        workFlowRecyclerView.setLayoutManager(linearLayoutManager_gongdan);
        workFlowRecyclerView.setNestedScrollingEnabled(false);
        if (workFlows.size() > 0) {
            workflow.setVisibility(View.VISIBLE);
        }
        folwTIicketAdapter = new FolwTIicketAdapter(getActivity(), workFlows);
        workFlowRecyclerView.setAdapter(folwTIicketAdapter);
    }

    /**
     * False until the first onResume, which init's own fetches already cover; later resumes
     * refetch.
     */
    private boolean diyici = false;

    @Override
    public void onResume() {
        super.onResume();

        if (diyici) {
            getKehuZichan();
            if (ticket || underline) {//工单
                getQuickEntrance();
            }
        }
        diyici = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.start_Activity(getActivity(), SignInActivity.class);
            } else {
                Toast.makeText(getContext(), MyApplication.getContext().getString(R.string.location_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ListWorkclassfiy listWorkclassfiy) {
        fast = listWorkclassfiy.list;
        if (fast.size() > 0) {
            fastview.setVisibility(View.VISIBLE);
        } else {
            fastview.setVisibility(View.GONE);
        }
        appAdapter1.refs(fast);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dingzi:
                if (dz) {
                    SharedPreferences dingziinfo = MyApplication.getContext().getSharedPreferences("Dingzi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = dingziinfo.edit();
                    editor2.putBoolean("dz", false);
                    editor2.commit();
                    dingzi.setImageResource(R.mipmap.dingzimeiding);
                    dz = false;
                    Utils.showShortToastcen(MyApplication.getContext(), MyApplication.getContext().getString(R.string.remove_from_page));
                } else {
                    SharedPreferences dingziinfo = MyApplication.getContext().getSharedPreferences("Dingzi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = dingziinfo.edit();
                    editor2.putBoolean("dz", true);
                    editor2.commit();
                    dz = true;
                    dingzi.setImageResource(R.mipmap.dingzidingxia);
                    Utils.showShortToastcen(MyApplication.getContext(), MyApplication.getContext().getString(R.string.set_this_page));
                }
                break;
            case R.id.more:
                Utils.start_Activity(getActivity(), NoticList.class);
                break;
        }
    }

    /**
     * Posts the tile ids as {"data":[ids]}; the response data maps rId to count. Each key sets
     * count on the first entry with that rId. entries copies the list but not the elements, so the
     * counts appear in fast. Example: ids [A,B] and {"A":3} set A to "3", and B keeps "0".
     */
    public void getnumber() {
        final List<WorkOrderClassfiy> entries = new ArrayList<WorkOrderClassfiy>(fast);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.TICKETNUMBER
                        + "user_name=" + LoginMessage.getInstance().username + "&"
                        + "pass_phrase=" + APIddress.PASSPHRASEMA + "&"
                        + "support_id=" + LoginMessage.getInstance().uid + "&"
                        + "vendor_id=" + LoginMessage.getInstance().companyid;
                List<String> entryidList = new ArrayList<String>();
                // This reads a copy of fast taken when the request starts, so the ids sent are
                // those present at that moment.
                for (int i = 0; i < entries.size(); i++) {
                    String id = entries.get(i).rId;
                    entryidList.add(id);
                }
                Map<String, Object> up_map2 = new HashMap<>();
                up_map2.put("data", entryidList);
                String dada = JsonUtil.objectToString(up_map2);
                String postid = RequsetManagerApp.getInstance().post(url, dada);
                try {
                    JSONObject jsonObject = new JSONObject(postid);
                    int code2 = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if (code2 == 0) {
                        Object data1 = jsonObject.get("data");
                        JSONObject jsonObject2 = new JSONObject(data1.toString());
                        Iterator<String> keys = jsonObject2.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            for (WorkOrderClassfiy categoryEntity : entries) {
                                if (categoryEntity.rId.equals(next)) {
                                    Object o = jsonObject2.get(next);
                                    categoryEntity.count = o.toString();
                                    break;
                                }
                            }
                        }
                        // Sent only for code 0, after every count is set.
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Clears noticeInfos on the calling thread, then fetches in the background. An empty response
     * posts code 3 instead. Otherwise it keeps up to five notices whose isDel is "0", saves the
     * first title to userInfo under "gonggao", and posts code 2 if any were kept.
     */
    public void getGonggao() {
        noticeInfos.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gonggao = new GetNetWork().getGonggao();
                if (!gonggao.equals("")) {
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = new JSONObject(gonggao);
                        Object code = jsonObject2.get("code");
                        if (Integer.parseInt(String.valueOf(code)) == 0) {
                            Object data = jsonObject2.get("data");
                            JSONArray jsonArray = new JSONArray(data.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                parser = JsonUtil.parser(jsonArray.get(i).toString(), NoticeInfo.class);
                                // The limit counts kept notices, so deleted ones don't use up a
                                // place; items past the fifth kept one are skipped.
                                if (parser.isDel.equals("0") && noticeInfos.size() < 5) {
                                    noticeInfos.add(parser);
                                }
                            }
                            if (noticeInfos.size() > 0) {
                                parser = noticeInfos.get(0);
                                SharedPreferences userInfo = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);//保存公告
                                SharedPreferences.Editor edit = userInfo.edit();
                                edit.putString("gonggao", parser.title);
                                edit.commit();
                                handler.sendEmptyMessage(2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * 更新已读信息
     */
    private void updateNoticeUnread(final String nrId) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().updateNoticeReadStatus(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, nrId);
            }
        });
    }

    /**
     * 处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageFragmentEvent event) {
        if (event.getEventType() == 27) {
            getGonggao();
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {

        try {
            // 隐藏水平滚动条
            mwebView.setHorizontalScrollBarEnabled(false);
            // 隐藏竖直滚动条
            mwebView.setVerticalScrollBarEnabled(false);
            //设置是否能够获取焦点
            mwebView.requestFocusFromTouch();
            //设置滚动条的样式
            mwebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // 设置滚动条渐隐
            mwebView.setScrollbarFadingEnabled(false);

            WebSettings settings = mwebView.getSettings();

            settings.setJavaScriptEnabled(true);
            // Removes these interface names so pages cannot call objects registered under them.
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            settings.supportMultipleWindows();
            settings.setAllowFileAccess(true);
            settings.setNeedInitialFocus(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setSavePassword(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDefaultTextEncodingName("UTF-8");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // Pinch zoom stays on through setBuiltInZoomControls, but the on-screen zoom
                // buttons are hidden.
                settings.setDisplayZoomControls(false);

            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            settings.setLoadsImagesAutomatically(true);
            settings.setDomStorageEnabled(true);

            //下载链接交给系统打开
            mwebView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            mwebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    //加载完成后隐藏进度条
                    super.onProgressChanged(view, progress);

                    // The bar is hidden only when progress reaches 100; partial values leave it
                    // showing.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }

                }
            });

            mwebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such pages never display.
                    handler.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
