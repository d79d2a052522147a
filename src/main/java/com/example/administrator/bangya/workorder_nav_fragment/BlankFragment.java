/*
 * Shows one query's work orders as a pull-to-refresh list that pages in ten rows at a time, with a
 * group drop-down, a filtered mode and batch selection. Each network call runs on its own worker
 * thread and reports back through numbered messages to handler, and only the handler's callback
 * touches views and the adapter. The isshaixuan flag picks the path for refresh and load-more:
 * requestData with page x, or post with page y and filterBody. Messages 19 and 11 fill the
 * drop-down rows and the query count. EventBus subscribers take in filter lists, resets, refresh
 * requests and notices that change selection mode. Selected ticket IDs are collected in ticketId
 * and sent to EditJob, and an OK result from it starts a refresh.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.TicketFenzu;
import com.example.administrator.bangya.adapter.WorkorderAdapter;
import com.example.administrator.bangya.adapter.WorkorderAdapter3;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import com.example.administrator.bangya.im.view.TagView;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.EditJob;
import com.example.administrator.bangya.workorder.WorkChongzhi;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.administrator.bangya.workorder.Workshaixuan;
import com.example.administrator.bangya.workorder.YinCang;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.ListWorkclassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkShuaxin;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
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
 * Work-order list page for one query (rid). It loads pages either from the plain list endpoint
 * (requestData, page counter x) or, once a filter has been applied, from the filter endpoint
 * (post, page counter y, body filterBody). A group drop-down narrows either request, and long-press turns
 * on multi-select for batch editing.
 */
public class BlankFragment extends Fragment implements TagView.OnTagClickListener,
        PopupWindow.OnDismissListener, View.OnClickListener,
        PullRefreshLayout.OnRefreshListener {
    private LayoutInflater m_layoutInflater;
    private PullRefreshLayout stockRefresh;
    private ListView listview;
    private String name; //标题名称
    private int position; //标题下标
    private String rid; //标题ido值
    private ProgressBar progressBar;
    /**
     * Picks the request path in onRefresh and onLoading. The filter subscriber sets it to true and
     * the WorkChongzhi reset sets it to false, so once a filter arrives every refresh and
     * load-more goes through post until a reset.
     */
    private boolean isshaixuan; // 是否点击了筛选（筛选，加载更多）
    /**
     * Set to true when a filter list arrives. The first post that gets code 0 afterwards sends
     * message 13 and clears it again, so message 13 is sent once per applied filter.
     */
    private boolean isdiyici; //是不是toolbar的第一个筛选
    private WorkorderAdapter3 workadapter;
    private View shaixuanlay;
    private ImageView totop, shaixuan, fenzudropimage;
    /**
     * The page number that requestData puts in its URL. It is read from this field, not from the
     * method's parameter. onRefresh sets it to 1 and onLoading increments it before the request,
     * and failure paths decrement it so the next load-more asks for the same page again.
     */
    private int x = 1; //第一次加载
    /**
     * The page number that both post variants put in the URL. It is reset to 1 when a filter, a
     * group choice or a refresh in filter mode starts over, and it is incremented by onLoading.
     * Message 17, and a load-more that gets an empty response, step it back.
     */
    private int y = 1; //筛选
    /**
     * JSON text of the last filter list. Both post variants send it as the POST body. The reset
     * handler sets it back to empty, and a group choice can still post with that empty body.
     */
    private String filterBody = ""; // 筛选的条件
    /**
     * Rows parsed by the last filter request. Each request fills its own list on a worker thread,
     * and messages 14–16 store that list here and hand it to the adapter.
     */
    List<List<WorkOrderList>> suo = new ArrayList();
    private TextView shaixuantext, quanxuan, fenzucount;          //筛选，全选
    /**
     * Overwritten with the seventh element of every row that is parsed, so after a page it holds
     * the value from the last row. Messages 1 and 14 pass it to workadapter.refresh.
     */
    private WorkorderIsMian wim;
    private View tishi;  //如果数据为空，就为两张图片
    private CheckBox checkBox;
    /**
     * Written by the getnumber thread just before it sends message 11, which broadcasts the value
     * and stores it in the saved entry list.
     */
    private String number; //查询器数量
    private View piliangxiugai;
    private TextView ticket_commit_text; // 选中编辑按钮
    private View view;
    /**
     * Entries read from the "fastentry" preference of the current user. Message 11 rebuilds this
     * list, writes it back and posts it.
     */
    private List<WorkOrderClassfiy> fast = new ArrayList<>();
    /**
     * Rows of the group drop-down. It holds the same list object that ticketFenzu was built with,
     * so message 19 refills the adapter's data in place. Index i here and index i in idlist
     * describe the same row.
     */
    private List<Map<String, String>> tagList = new ArrayList<>();
    /**
     * Group IDs that run parallel to tagList. Index 0 is always "-1" for the all row. A trailing
     * "0" marks the row built from the server keys "0" and "-".
     */
    private List<String> idlist = new ArrayList<>();
    private String ticketSearchGroup = "";  // 分组
    private String ticketSearchGroupValue = ""; // 所属分组ID
    /**
     * Replaced on the getTicketCountByGroup thread with the parsed "data" object and read by
     * message 19. Message 19 stops early if the parse left it null.
     */
    private Map<String, Map<String, String>> groupMap = new LinkedHashMap<>(); // 存所有值
    private View blackback;
    private TicketFenzu ticketFenzu;
    private ListView fenzulistvew;
    private PopupWindow fenzupopWindow;
    private RelativeLayout fenzupop, fenzulay;
    private TextView fenzutext;
    private View viewfenge; //分组隐藏和 显示的区别
    /**
     * IDs of the tickets selected in batch mode, in the order they were picked. The adapter's back
     * callback and the select-all actions change it. Messages 2, 14 and 15 clear it because they
     * replace the rows.
     */
    private ArrayList<String> ticketId = new ArrayList<String>();  //保存选中的ID
    /**
     * Index of the drop-down row picked last. It is handed to ticketFenzu.setTagList each time the
     * popup opens, so the adapter can mark that row.
     */
    private int itemSelect = 0; // 筛选跳转到分组 ，点击那个item
    /**
     * Filled by message 19 from the "0" or "-" entry of groupMap. These two fields are only copied
     * into extraAllFreeField1 and extraInfo1, which the requests actually send, when the row with
     * ID "0" is chosen.
     */
    private String extraAllFreeField; //记录数量带*和# 保存分组的extraAllFreeField
    private String extraInfo;//记录数量带*和# 保存分组的extraInfo
    /**
     * These two fields are the extra values that every list request appends to its URL. A
     * drop-down choice sets them, to the saved extras for row "0" or to empty strings for any
     * other row.
     */
    private String extraAllFreeField1; //若不为从分组标签中点击的，就是空的
    private String extraInfo1;

    /**
     * Stores the three values under "rid", "position" and "name". onViewCreated reads them back,
     * so those keys must stay the same in both places.
     */
    public static BlankFragment newInstance(String rid, int position, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putInt("position", position);
        bundle.putString("name", name);
        BlankFragment fragment = new BlankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved position is read under "postion", the key that onSaveInstanceState writes.
        // onViewCreated then overwrites all three values from the arguments.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            position = savedInstanceState.getInt("postion");
            rid = savedInstanceState.getString("rid");
        }
        m_layoutInflater = inflater;
        view = inflater.inflate(R.layout.fragment_blank, container, false);
        // Copies the stored login values into the LoginMessage singleton before init runs. Every
        // request URL in this class reads username, uid and companyid from there, and a missing
        // value becomes an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");
        init();
        // Registered after the views exist, because the MAIN-thread subscribers touch them.
        // Unregistered in onDestroy, so a rebuilt view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Binds the views and wires the listeners. It ends with initpop2, so the drop-down popup and
     * its adapter exist before the group row can be clicked or message 19 can fill tagList.
     */
    private void init() {
        blackback = view.findViewById(R.id.blackback);
        piliangxiugai = view.findViewById(R.id.piliangxiugai);
        viewfenge = view.findViewById(R.id.viewfenge);
        quanxuan = (TextView) view.findViewById(R.id.quanxuan);
        fenzucount = (TextView) view.findViewById(R.id.fenzucount);
        quanxuan.setOnClickListener(this); // 全选或者 取消全选
        ticket_commit_text = (TextView) view.findViewById(R.id.ticket_commit_text);   //操作更多
        ticket_commit_text.setOnClickListener(this);  //修改工单
        ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
        tishi = view.findViewById(R.id.tishi); // 当数据为空白的时候
        checkBox = (CheckBox) view.findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.stock_recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.work_pro);
        totop = (ImageView) view.findViewById(R.id.totop);
        stockRefresh = (PullRefreshLayout) view.findViewById(R.id.stock_refresh);
        stockRefresh.setRefreshTriggerDistance(150);// 下拉刷新的距离
        stockRefresh.setLoadTriggerDistance(120); //上拉加载更多的距离
        stockRefresh.setHeaderView(new BlackBackHeader(getActivity()));//黑色背景
        stockRefresh.setFooterView(new WhiteBackFooter(getActivity()));//白色背景
        stockRefresh.setLoadMoreEnable(true);// 一定要有
        stockRefresh.setOnRefreshListener(this);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listview.smoothScrollToPosition(0); ////滚动到一个指定的位置
            }
        });
        // The adapter is created once with the rid known at this point and stays for the life of
        // the view. Every handler message feeds rows into this same instance.
        workadapter = new WorkorderAdapter3(m_layoutInflater, getActivity(), true, rid);
        listview.setAdapter(workadapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 3) {   // 只判断第一个可见数
                    totop.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    totop.setVisibility(View.GONE);
                }
            }
        });
        workadapter.setOnItemLongClickListener(new WorkorderAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                if (piliangxiugai.getVisibility() == View.GONE) {
                    piliangxiugai.setVisibility(View.VISIBLE);
                    viewfenge.setVisibility(View.VISIBLE);
                    fenzulay.setVisibility(View.GONE);
                    workadapter.selected(true);
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(22);
                    EventBus.getDefault().post(noticenworkorder);
                }
            }

            @Override
            public void back(String ticket, boolean b) {
                if (b) {
                    ticketId.add(ticket);
                    quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ticketId.size())));
                } else {
                    ticketId.remove(ticket);
                    if (ticketId.size() == 0) {
                        checkBox.setChecked(false);
                        quanxuan.setText("");
                    }
                }
                // The commit button's background follows whether any ID is selected. onClick also
                // refuses to open EditJob when the list is empty.
                if (ticketId.size() > 0) {
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                } else {
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                }
            }
        });
        shaixuanlay = view.findViewById(R.id.shaixuanlay);
        fenzulay = (RelativeLayout) view.findViewById(R.id.fenzulay); //  包含text和右侧箭头的布局
        fenzutext = (TextView) view.findViewById(R.id.fenzutext);
        fenzulay.setOnClickListener(this);
        shaixuan = (ImageView) view.findViewById(R.id.shaixuan);
        shaixuantext = (TextView) view.findViewById(R.id.shaixuantext);
        fenzudropimage = (ImageView) view.findViewById(R.id.fenzudropimage);
        initpop2();
    }

    /**
     * Builds the group popup once per view. This fragment is its dismiss listener, so closing it
     * in any way, including picking a row, runs onDismiss.
     */
    private void initpop2() {  //查询器的item
        fenzupop = (RelativeLayout) getLayoutInflater().inflate(R.layout.tickegengduofenzu, null);
        //设置一个window来显示布局  还有个参数也是两个Dimensions 分别是宽度和高度
        fenzupopWindow = new PopupWindow(fenzupop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fenzupopWindow.setAnimationStyle(R.style.PopupWindowAnimation3);
        //需先设置能否相应点击事件，才能实现点击其他地方pop消失
        fenzupopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        fenzupopWindow.setOnDismissListener(this);
        //默认的显示方式是点击状态栏 消失，不是点击其他地方就消失。想实现点击其他地方就消失，必须设置两个条件：
        //第一个是 （fenzupopWindow.setBackgroundDrawable(new BitmapDrawable(getResources())）
        fenzupopWindow.setOutsideTouchable(true); //第二个是
        fenzupopWindow.setFocusable(true);
        fenzulistvew = (ListView) fenzupop.findViewById(R.id.listview);
        // The adapter gets a reference to tagList, not a copy. Clearing and refilling tagList in
        // message 19 therefore changes what the popup shows.
        ticketFenzu = new TicketFenzu(tagList, getLayoutInflater());
        fenzulistvew.setAdapter(ticketFenzu);
        fenzulistvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fenzupopWindow.dismiss();
                fenzutext.setText(tagList.get(i).get("title"));
                // The all row has an empty count and shows no number. Other rows show the count in
                // brackets, so a count of "5" becomes "(5)".
                if (tagList.get(i).get("num").equals("")) {
                    fenzucount.setText("");
                } else {
                    fenzucount.setText("(" + tagList.get(i).get("num") + ")");
                }
                // Keeps the x counter in step so that a later reset to the plain path starts at
                // page 1.
                ticketSearchGroupValue = idlist.get(i);
                // Changing the group restarts the filter endpoint at page 1 and always goes
                // through post(), even if no filter is active (filterBody may be empty).
                y = 1;
                x = 1;
                itemSelect = i;
                progressBar.setVisibility(View.VISIBLE);
                // 带*和#的分组沿用其extraInfo和extraAllFreeField
                if (ticketSearchGroupValue.equals("0") == true) {
                    extraAllFreeField1 = extraAllFreeField;
                    extraInfo1 = extraInfo;
                } else {
                    extraAllFreeField1 = "";
                    extraInfo1 = "";
                }
                // Row 0 is the all row, whose ID is "-1". It clears the group value and calls the
                // three-argument post with empty group arguments, so the URL carries no group
                // filter for this request.
                if (i == 0) {
                    ticketSearchGroupValue = "";
                    post(1, "", "");
                } else {
                    // Any other row goes through post(1), which reads the group value, the group
                    // name and the extras from the fields set above.
                    post(1);
                }

            }
        });
    }

    /**
     * Hides whatever listens for YinCang, shows the dark overlay and turns the arrow upside down.
     * onDismiss undoes each of these steps, so the two must stay paired.
     */
    public void setBackgroundAlpha() {
        YinCang yinCang = new YinCang();
        yinCang.setIs(false);
        EventBus.getDefault().post(yinCang);
        blackback.setVisibility(View.VISIBLE);
        fenzudropimage.animate().rotation(180f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rid has to be set from the arguments before the refresh starts, because every request
        // thread reads rid when it builds its URL.
        super.onViewCreated(view, savedInstanceState);
        rid = getArguments().getString("rid");
        position = getArguments().getInt("position");
        name = getArguments().getString("name");
        stockRefresh.autoRefresh(); // 默认是刷新而不是加载
    }

    /**
     * Loads the group counts for the drop-down on a worker thread. On code 0 it stores the group
     * name in ticketSearchGroup, which later list URLs send, and the parsed map in groupMap. It
     * then sends message 19. Any other code or a JSON error sends nothing, and the drop-down keeps
     * its old rows.
     */
    public void getTicketCountByGroup(String rid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.GETIICKETCOUNTBYGROUP + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&rId=" + rid;
                String string = RequsetManagerApp.getInstance().get(url);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int i = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if (i == 0) {
                        String data = jsonObject.get("data").toString();
                        JSONObject jsonObject1 = new JSONObject(data);
                        ticketSearchGroup = jsonObject1.getString("ticketSearchGroup"); //分组
                        groupMap = JsonUtil.parser(jsonObject1.getString("data"), groupMap.getClass());
                        handler.sendEmptyMessage(19);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks for the total count of this query. The body is {"data":[rid]}, and the count is read
     * back under the rid key of the returned data. For example, for rid "12" the reply
     * {"code":0,"data":{"12":7}} sets number to "7" and sends message 11.
     */
    public void getnumber(String rid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.TICKETNUMBER + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid;
                List<String> list = new ArrayList<>();
                list.add(rid);
                Map<String, Object> call = new HashMap<>();
                call.put("data", list);
                String body = JsonUtil.objectToString(call);
                String string = RequsetManagerApp.getInstance().post(url, body);
                System.out.println("查询器数量post=" + body);
                System.out.println("查询器数量=" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int i = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if (i == 0) {
                        String data = jsonObject.get("data").toString();
                        JSONObject jsonObject1 = new JSONObject(data);
                        number = jsonObject1.get(rid).toString();
                        handler.sendEmptyMessage(11);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The parameter only chooses how a result is handled: 1 replaces the list and 2 appends to it.
     * The page in the URL comes from the field x, so callers set x before calling. Rows are
     * requested ten per page.
     */
    public void requestData(final int x) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urllist = APIddress.GONGDAN + APIddress.WORKOREDERDESCRINFO + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&page=" + BlankFragment.this.x + "&timestamp=&rId=" + rid + "&pageSize=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&ticketSearchGroupValue=" + ticketSearchGroupValue + "&ticketSearchGroup=" + ticketSearchGroup + "&extraInfo=" + extraInfo1 + "&extraAllFreeField=" + extraAllFreeField1;
                String request = RequsetManagerApp.getInstance().get(urllist);
                // The progress bar is hidden as soon as any reply, even an empty one, comes back,
                // before anything is parsed.
                handler.sendEmptyMessage(4);
                // An empty reply counts as no network. The fallback is rows cached under this rid
                // in the "workitems2" preferences.
                if (request.equals("")) {
                    handler.sendEmptyMessage(6);
                    SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("workitems2", Context.MODE_PRIVATE);
                    String saved = sharedPreferences.getString(rid, "");  //获取到所有数据
                    if (saved.equals("")) {
                        // A failed load-more rolls the page back, so the next onLoading asks for
                        // the same page again. For example, onLoading raises x from 2 to 3, the
                        // reply is empty, and x goes back to 2.
                        if (x == 2) {
                            BlankFragment.this.x--;
                        }
                        handler.sendEmptyMessage(9);  //  网络异常
                    } else {
                        // The cache is already stored in row shape, as an array of arrays of
                        // WorkOrderList objects, so it is parsed directly without the key handling
                        // used for live replies.
                        List<List<WorkOrderList>> list = new ArrayList<List<WorkOrderList>>();
                        try {
                            JSONArray jsonArray = new JSONArray(saved);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object object = jsonArray.get(i);
                                JSONArray jsonArray1 = new JSONArray(object.toString());
                                List<WorkOrderList> work = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    WorkOrderList workOrderList = JsonUtil.parser(jsonArray1.get(j).toString(), WorkOrderList.class);
                                    work.add(workOrderList);
                                }
                                list.add(work);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Cached rows are only used for a first page, through message 7. On
                        // load-more nothing is appended: the page rolls back and a network toast
                        // appears.
                        if (x == 1) {
                            Message message = new Message();
                            message.what = 7;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) list);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else if (x == 2) {
                            BlankFragment.this.x--;
                            handler.sendEmptyMessage(9); // 网络异常
                        }
                    }
                } else if (!request.equals("")) {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(request).getAsJsonObject();
                        // String.valueOf of a Gson element gives its JSON text. A numeric code
                        // such as 0 parses here, but a quoted code makes parseInt throw and lands
                        // in the catch below.
                        int i = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (i == 0) {
                            List<List<WorkOrderList>> list = new ArrayList<List<WorkOrderList>>();
                            String data = jsonObject.get("data").toString();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray jsonElements = parser.parse(data).getAsJsonArray();
                                // Each element of data is an object, and each object becomes one
                                // row. For every ordinary key, each element of its array becomes
                                // an entry, and then a trailing entry holding the key itself is
                                // added. Keys are taken in the parsed map's iteration order.
                                for (int k = 0; k < jsonElements.size(); k++) {
                                    JsonElement jsonElement = jsonElements.get(k);
                                    Map<String, String> hashmap = new LinkedHashMap<>();
                                    hashmap = JsonUtil.parser(jsonElement.toString(), hashmap.getClass());
                                    Iterator iter = hashmap.keySet().iterator();
                                    List<WorkOrderList> work = new ArrayList<>();
                                    while (iter.hasNext()) {
                                        String key = (String) iter.next();
                                        Object val = hashmap.get(key);
                                        // nodeName and splitTicketStatus are put just before the
                                        // current last entry, that is, before the trailing key
                                        // entry of the key read before them. For example, after a
                                        // seven-element key the row has 8 entries and nodeName
                                        // goes in at index 7. With fewer than two entries the
                                        // value is dropped.
                                        if (key.equals("nodeName")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "nodeName";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else if (key.equals("splitTicketStatus")) { //拆单值
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "splitTicketStatus";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else {
                                            JSONArray jsonArray = new JSONArray(JsonUtil.objectToString(val));
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                // The element at index 6 is not kept as a normal
                                                // entry. Its isMine value becomes the title of an
                                                // entry with an empty value, and the parsed object
                                                // also replaces wim.
                                                if (j == 6) {
                                                    wim = JsonUtil.parser(jsonArray.get(j).toString(), WorkorderIsMian.class);
                                                    WorkOrderList workOrderList = new WorkOrderList();
                                                    workOrderList.value = "";
                                                    workOrderList.title = wim.isMine;
                                                    work.add(workOrderList);
                                                } else {
                                                    WorkOrderList workOrderList = JsonUtil.parser(jsonArray.get(j).toString(), WorkOrderList.class);
                                                    work.add(workOrderList);
                                                }
                                            }
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = key;
                                            work.add(workOrderList);
                                        }
                                    }
                                    list.add(work);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The parameter routes the parsed rows: 1 goes to message 2, which
                            // replaces the list, and 2 goes to message 3, which appends to it.
                            if (x == 1) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else if (x == 2) {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } else {
                            // Code 3 sends message 5, which shows a toast and decrements x. Code 4
                            // sends message 10, which shows the empty-state view. Any other code
                            // sends nothing here, and only the final message 6 ends the
                            // indicators.
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 3) {
                                handler.sendEmptyMessage(5);
                            } else if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 4) {
                                handler.sendEmptyMessage(10);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent on every path, including after an exception, so the refresh and load-more
                // indicators always stop.
                handler.sendEmptyMessage(6);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(List<Map<String, Object>> workOrderFilterList1) {
        tishi.setVisibility(View.GONE);
        if (position == WorkOrderActivity.m_position) {
            isdiyici = true;
            // isdiyici has just been set to true, so the progress bar always shows here.
            if (isdiyici == true) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The whole list is turned into JSON and becomes the POST body for every later post
            // until a reset empties it.
            filterBody = JsonUtil.objectToString(workOrderFilterList1);
            // y is reset before post() is started, because post() reads y when its thread builds
            // the URL.
            x = 1;
            y = 1;
            post(1);
            // Set after post is started. Only onRefresh and onLoading read it, and they run later
            // on the main thread.
            isshaixuan = true;
        } else if (position == -1) {
            isdiyici = true;
            if (isdiyici == true) {
                progressBar.setVisibility(View.VISIBLE);
            }
            filterBody = JsonUtil.objectToString(workOrderFilterList1);
            x = 1;
            y = 1;
            post(1);
            isshaixuan = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkChongzhi workChongzhi) {
        if (!workChongzhi.isHistor()) {
            if (position == WorkOrderActivity.m_position) {
                isshaixuan = false;
                workadapter.shaixuan();
                progressBar.setVisibility(View.VISIBLE);
                filterBody = "";
                getnumber(rid);
                requestData(1);
            } else if (position == -1) {
                isshaixuan = false;
                workadapter.shaixuan();
                progressBar.setVisibility(View.VISIBLE);
                filterBody = "";
                getnumber(rid);
                requestData(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkShuaxin workShuaxin) {
        // A refresh request for another query, or one without a rid, is ignored.
        if (workShuaxin.rid != null) {
            if (workShuaxin.rid.equals(rid)) {
                stockRefresh.autoRefresh();
            }
        }
    }

    /**
     * No Looper is passed, so the handler runs on the looper of the thread that builds the
     * fragment. Each worker thread sends numbered messages here, and every view and adapter change
     * happens in this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) bundle.getSerializable("list");
                workadapter.refresh(list, wim);  // 加载全部
            } else if (msg.what == 2) { // 加载请求返回的data
                // A replaced list can no longer hold the old selection. The checkbox and label are
                // reset only while a pull-to-refresh is running.
                ticketId.clear();
                Bundle bundle = msg.getData();
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) bundle.getSerializable("list");
                workadapter.replace(list, rid);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                    checkBox.setChecked(false);
                    quanxuan.setText("");
                }
                stockRefresh.loadMoreComplete();
                tishi.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                Bundle bundle = msg.getData();
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) bundle.getSerializable("list");
                // Appends a page from requestData(2). The selection stays, unless a
                // pull-to-refresh is running at the same time.
                workadapter.add(list);
                if (stockRefresh.isRefreshing()) {
                    ticketId.clear();
                    stockRefresh.refreshComplete();
                    checkBox.setChecked(false);
                    quanxuan.setText("");
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 4) {
                progressBar.setVisibility(View.GONE); //取消进度条在这个地方
            } else if (msg.what == 5) {
                // Sent when requestData gets code 3. It rolls x back so that the page that
                // returned nothing is asked for again on the next load-more.
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                x--;
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 6) {
                // Sent at the end of every requestData call, so both indicators stop whatever the
                // outcome was.
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 7) {
                Bundle bundle = msg.getData();
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) bundle.getSerializable("list");
                // Shows the cached first page through replacewu instead of replace.
                workadapter.replacewu(list, rid);  //第一次加载
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 8) {
                Bundle bundle = msg.getData();
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) bundle.getSerializable("list");
                workadapter.addwu(list);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 9) {
                // Sent when requestData has no reply and no usable cache for the requested page.
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 10) {
                // Sent for code 4. It clears the adapter through shaixuan and shows the
                // empty-state view.
                workadapter.shaixuan();
                tishi.setVisibility(View.VISIBLE);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 11) {
                // Broadcasts the count together with this page's position, then writes the same
                // count into the saved entry whose rId matches.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("num", number);
                intent.setAction("com.nangch.broadcasereceiver.MYRECEIVER");
                MyApplication.getContext().sendBroadcast(intent); //滑动切换界面角标
                SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);
                String fast1 = sharedPreferences.getString("fastentry", "");
                // If the preference is empty, the old contents of fast are kept and written back
                // unchanged. An empty fast list is saved as "[]".
                if (!fast1.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(fast1);
                        fast.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            WorkOrderClassfiy workOrderClassfiy = JsonUtil.parser(jsonArray.get(i).toString(), WorkOrderClassfiy.class);
                            if (workOrderClassfiy.rId.equals(rid)) {
                                workOrderClassfiy.count = number;
                            }
                            fast.add(workOrderClassfiy);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String str = JsonUtil.objectToString(fast);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("fastentry", str);
                editor.commit();
                ListWorkclassfiy notice = new ListWorkclassfiy();
                notice.list = fast;
                // The rebuilt list goes out on EventBus so other screens can show the new count.
                EventBus.getDefault().post(notice); // 更新slidingmenu数据
            } else if (msg.what == 12) {
                // Sent by both post variants as soon as a reply arrives, before parsing, so the
                // spinners stop even when the reply later fails to parse.
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == 13) {
                workadapter.shaixuan();  //存的是是否为 筛选
            } else if (msg.what == 14) {
                suo = (List<List<WorkOrderList>>) msg.obj;
                // Messages 14–16 take the rows from the message into suo. 14 and 15 also clear the selection
                // because the rows are replaced. 16 appends and keeps the selection.
                tishi.setVisibility(View.GONE);
                ticketId.clear();
                checkBox.setChecked(false);
                quanxuan.setText("");
                // Hands over the rows together with wim, which by now holds the seventh element of
                // the last parsed row.
                workadapter.refresh(suo, wim);
            } else if (msg.what == 15) {
                suo = (List<List<WorkOrderList>>) msg.obj;
                tishi.setVisibility(View.GONE);
                ticketId.clear();
                checkBox.setChecked(false);
                quanxuan.setText("");
                // Replaces the list with a first page from the filter endpoint, such as after a
                // new filter, a group choice or a refresh in filtered mode.
                workadapter.replace(suo, rid);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 16) {
                suo = (List<List<WorkOrderList>>) msg.obj;
                tishi.setVisibility(View.GONE);
                // Appends a load-more page from the filter endpoint and keeps the current
                // selection.
                workadapter.add(suo);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (msg.what == 17) {
                // Sent for code 3 from post. It steps y back so the next load-more asks for the
                // same page again.
                y--;
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
            } else if (msg.what == 18) {
                // Sent for code 4 from post. It clears the adapter, hides the spinner, shows a
                // long toast and shows the empty-state view.
                workadapter.shaixuan();  //没有数据的时候
                progressBar.setVisibility(View.GONE); //取消进度条在这个地方
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.chaxunjieguweikong));
                tishi.setVisibility(View.VISIBLE);
            } else if (msg.what == 19) {
                // Rebuilds the drop-down rows from groupMap. For example,
                // {"g1":{title:"A",num:"3"},"0":{num:""}} gives the rows all, A with 3, and "-"
                // with 0, and the IDs "-1","g1","0".
                if (groupMap == null) {
                    return false;
                }
                tagList.clear();
                idlist.clear();
                String link = null;
                Map<String, String> map1 = new HashMap<>();
                map1.put("title", MyApplication.getContext().getString(R.string.suoyou));
                map1.put("num", "");
                tagList.add(map1);
                idlist.add("-1");
                for (Map.Entry<String, Map<String, String>> entry : groupMap.entrySet()) {
                    String key = entry.getKey();
                    // The keys "0" and "-" do not get rows of their own. Their count and extra
                    // fields are kept for one trailing "-" row. If both keys are present, the one
                    // read later in iteration order wins.
                    if (!key.equals("0") && !key.equals("-")) {
                        idlist.add(key);
                        Map<String, String> value = entry.getValue();
                        String title = value.get("title");
                        String num = value.get("num");
                        Map<String, String> map = new HashMap<>();
                        map.put("title", title);
                        map.put("num", num);
                        tagList.add(map);
                    } else {
                        Map<String, String> value = entry.getValue();
                        link = value.get("num");
                        extraInfo = value.get("extraInfo"); // 保存分组的extraInfo
                        extraAllFreeField = value.get("extraAllFreeField"); // 保存分组的extraAllFreeField
                    }
                }
                // The trailing row is added only when such a key existed. An empty count is shown
                // as "0".
                if (link != null) {
                    if (TextUtils.equals("", link)) {
                        link = "0";
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "-");
                    map.put("num",link);
                    tagList.add(map);
                    idlist.add("0");
                }
                // Showing the group selector also hides the divider. Message 21 later shows the
                // selector again only when tagList has rows.
                viewfenge.setVisibility(View.GONE);
                fenzulay.setVisibility(View.VISIBLE);
                String fenzu = fenzutext.getText().toString();
                // Keeps the chosen group's title after a reload by finding rows that start with
                // the old text, and the last match wins. For example, with the rows "Sales" and
                // "Sales East", the old text "Sales" ends up as "Sales East".
                if (fenzu != null && !fenzu.equals("")) {
                    if (!fenzu.equals(MyApplication.getContext().getString(R.string.suoyou))) {
                        for (int i = 0; i < tagList.size(); i++) {
                            if (tagList.get(i).get("title").startsWith(fenzu)) {
                                fenzutext.setText(tagList.get(i).get("title"));
                            }
                        }
                    }
                } else {
                    fenzutext.setText(MyApplication.getContext().getString(R.string.suoyou));
                }
            }
            return false;
        }
    });

    /**
     * Filter request. a selects the result handling: 0 re-renders (14), 1 replaces (15), 2 appends
     * (16). The page y and the body filterBody are read from the fields when the thread runs.
     */
    public void post(int a) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.WORKOREDERDESCRINFO + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&page=" + y + "&timestamp=&rId=" + rid + "&pageSize=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&ticketSearchGroupValue=" + ticketSearchGroupValue + "&ticketSearchGroup=" + ticketSearchGroup + "&extraInfo=" + extraInfo1 + "&extraAllFreeField=" + extraAllFreeField1;
                // filterBody can be empty here, for example after a group choice when no filter
                // was ever applied.
                String dd = RequsetManagerApp.getInstance().post(url, filterBody);
                System.out.println("筛选==" + filterBody);
                handler.sendEmptyMessage(12); // 取消刷新，加载
                if (!dd.equals("")) {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(dd).getAsJsonObject();
                        int i = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (i == 0) {
                            // A later post sees isdiyici as false and sends no further message 13
                            // until a new filter arrives.
                            if (isdiyici == true) {
                                handler.sendEmptyMessage(13);   //存的是是否为 筛选
                            }
                            isdiyici = false;
                            // The rows are filled into a fresh list on this worker thread. The message
                            // sent afterwards is what hands it to the adapter.
                            List<List<WorkOrderList>> rows = new ArrayList<>();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray jsonElements = parser.parse(jsonObject.get("data").toString()).getAsJsonArray();
                                for (int k = 0; k < jsonElements.size(); k++) {
                                    JsonElement jsonElement = jsonElements.get(k);
                                    Map<String, String> hashmap = new LinkedHashMap<>();
                                    hashmap = JsonUtil.parser(jsonElement.toString(), hashmap.getClass());
                                    Iterator iter = hashmap.keySet().iterator();
                                    List<WorkOrderList> work = new ArrayList<>();
                                    while (iter.hasNext()) {
                                        String key = (String) iter.next();
                                        Object val = hashmap.get(key);
                                        if (key.equals("nodeName")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "nodeName";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else if (key.equals("splitTicketStatus")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "splitTicketStatus";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else {
                                            JSONArray jsonArray = new JSONArray(JsonUtil.objectToString(val));
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                if (j == 6) {
                                                    wim = JsonUtil.parser(jsonArray.get(j).toString(), WorkorderIsMian.class);
                                                    WorkOrderList workOrderList = new WorkOrderList();
                                                    workOrderList.value = "";
                                                    workOrderList.title = wim.isMine;
                                                    work.add(workOrderList);
                                                } else {
                                                    WorkOrderList workOrderList = JsonUtil.parser(jsonArray.get(j).toString(), WorkOrderList.class);
                                                    work.add(workOrderList);
                                                }
                                            }
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = key;
                                            work.add(workOrderList);
                                        }
                                    }
                                    rows.add(work);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // a picks the message: 0 sends 14, which refreshes, 1 sends 15, which
                            // replaces, and 2 sends 16, which appends. Any other value parses the
                            // reply but shows nothing.
                            if (a == 0) {
                                handler.sendMessage(handler.obtainMessage(14, rows));
                            } else if (a == 1) {
                                handler.sendMessage(handler.obtainMessage(15, rows));
                            } else if (a == 2) {
                                handler.sendMessage(handler.obtainMessage(16, rows));
                            }
                        } else {
                            // Code 3 sends message 17, which rolls back y and shows a toast. Code
                            // 4 sends message 18, which shows the empty state.
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 3) {
                                handler.sendEmptyMessage(17);
                            } else if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 4) {
                                handler.sendEmptyMessage(18);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (a == 2) {
                    y--; // 无网络时退回页码，下次加载同一页
                }

            }
        }).start();
    }

    /**
     * Works like post(a), except that the group value and group name come from the arguments
     * instead of the fields. The drop-down's all row uses it with two empty strings. With no
     * reply, y is not rolled back here.
     */
    public void post(int a, String ticketSearchGroupValue, String ticketSearchGroup) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.WORKOREDERDESCRINFO + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&page=" + y + "&timestamp=&rId=" + rid + "&pageSize=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&ticketSearchGroupValue=" + ticketSearchGroupValue + "&ticketSearchGroup=" + ticketSearchGroup + "&extraInfo=" + extraInfo1 + "&extraAllFreeField=" + extraAllFreeField1;
                String dd = RequsetManagerApp.getInstance().post(url, filterBody);
                handler.sendEmptyMessage(12); // 取消刷新，加载
                if (!dd.equals("")) {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(dd).getAsJsonObject();
                        int i = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (i == 0) {
                            if (isdiyici == true) {
                                handler.sendEmptyMessage(13);   //存的是是否为 筛选
                            }
                            isdiyici = false;
                            List<List<WorkOrderList>> rows = new ArrayList<>();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray jsonElements = parser.parse(jsonObject.get("data").toString()).getAsJsonArray();
                                for (int k = 0; k < jsonElements.size(); k++) {
                                    JsonElement jsonElement = jsonElements.get(k);
                                    Map<String, String> hashmap = new LinkedHashMap<>();
                                    hashmap = JsonUtil.parser(jsonElement.toString(), hashmap.getClass());
                                    Iterator iter = hashmap.keySet().iterator();
                                    List<WorkOrderList> work = new ArrayList<>();
                                    while (iter.hasNext()) {
                                        String key = (String) iter.next();
                                        Object val = hashmap.get(key);
                                        if (key.equals("nodeName")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "nodeName";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else if (key.equals("splitTicketStatus")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(val);
                                            workOrderList.title = "splitTicketStatus";
                                            if (work.size() > 1) {
                                                work.add(work.size() - 1, workOrderList);
                                            }
                                        } else {
                                            JSONArray jsonArray = new JSONArray(JsonUtil.objectToString(val));
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                if (j == 6) {
                                                    wim = JsonUtil.parser(jsonArray.get(j).toString(), WorkorderIsMian.class);
                                                    WorkOrderList workOrderList = new WorkOrderList();
                                                    workOrderList.value = "";
                                                    workOrderList.title = wim.isMine;
                                                    work.add(workOrderList);
                                                } else {
                                                    WorkOrderList workOrderList = JsonUtil.parser(jsonArray.get(j).toString(), WorkOrderList.class);
                                                    work.add(workOrderList);
                                                }
                                            }
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = key;
                                            work.add(workOrderList);
                                        }
                                    }
                                    rows.add(work);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (a == 0) {
                                handler.sendMessage(handler.obtainMessage(14, rows));
                            } else if (a == 1) {
                                handler.sendMessage(handler.obtainMessage(15, rows));
                            } else if (a == 2) {
                                handler.sendMessage(handler.obtainMessage(16, rows));
                            }
                        } else {
                            if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 3) {
                                handler.sendEmptyMessage(17);
                            } else if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 4) {
                                handler.sendEmptyMessage(18);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        // Redraws the rows with the adapter's current data when the page comes back into view.
        if (workadapter != null) {
            workadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView. After this no subscriber runs against
        // views that have been destroyed.
        EventBus.getDefault().unregister(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
        // Drops messages that are already queued, so replies from worker threads still waiting in
        // the queue are not applied after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        // This key must match the "postion" key that onCreateView reads.
        outState.putInt("postion", position);
        outState.putString("rid", rid);
    }

    @Override
    public void onSelectedTagDrag(int position, String text) {
    }

    @Override
    public void onTagLongClick(int position, String text) {
    }

    @Override
    public void onTagCrossClick(int position) {
    }

    @Override
    public void onTagClick(int position, String text) {
    }

    @Override
    public void onDismiss() {
        YinCang yinCang = new YinCang();
        yinCang.setIs(true);
        EventBus.getDefault().post(yinCang);
        blackback.setVisibility(View.GONE);
        fenzudropimage.animate().rotation(0f);
        Noticenworkorder noticenworkorder = new Noticenworkorder();
        noticenworkorder.setType(23);
        EventBus.getDefault().post(noticenworkorder);
    }

    @Override
    public void onClick(View view) {
        // The group row toggles the popup: a second click while it is open only closes it.
        if (view.getId() == R.id.fenzulay) {
            if (fenzupopWindow.isShowing()) {
                fenzupopWindow.dismiss();
            } else {
                //设置背景
                setBackgroundAlpha();
                // With more than eight rows, the list is capped at 400 dp, converted to pixels.
                // That height stays set even if a later rebuild has fewer rows.
                if (tagList.size() > 8) {
                    ViewGroup.LayoutParams layoutParams = fenzulistvew.getLayoutParams();
                    layoutParams.height = Utils.dipToPixel(getContext(), 400);
                    fenzulistvew.setLayoutParams(layoutParams);
                }
                // The popup drops below the filter bar. setTagList then passes in the current rows
                // and the last picked index.
                fenzupopWindow.showAsDropDown(shaixuanlay);
                ticketFenzu.setTagList(tagList, itemSelect);
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(42);
                EventBus.getDefault().post(noticenworkorder);
            }
        } else if (view.getId() == R.id.ticket_commit_text) {
            // Request code 1 ties this call to onActivityResult, which refreshes the list when
            // EditJob returns OK.
            if (ticketId.size() > 0) {
                Intent intent = new Intent(getActivity(), EditJob.class);
                intent.putStringArrayListExtra("idList", ticketId);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.work);
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.zuishaoxuanzhongyitiao));
            }
        } else if (view.getId() == R.id.quanxuan) {
            // An empty label means nothing is selected. The click then selects every ID returned
            // by workadapter.quanxuan, and otherwise it clears the selection.
            if (quanxuan.getText().equals("")) {
                checkBox.setChecked(true);
                ticketId.clear();
                ticketId.addAll(workadapter.quanxuan());
                quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ticketId.size())));
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
            } else {
                ticketId.clear();
                workadapter.quxiaoquanxuan();
                checkBox.setChecked(false);
                quanxuan.setText("");
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
            }
        }
        // checkbox的点击是完全相同的
        else if (view.getId() == R.id.check) {
            // By the time the click listener runs, the checkbox has already toggled, so isChecked
            // is the new state.
            if (checkBox.isChecked()) {
                ticketId.clear();
                ticketId.addAll(workadapter.quanxuan());
                quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ticketId.size())));
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
            } else {
                ticketId.clear();
                workadapter.quxiaoquanxuan();
                quanxuan.setText("");
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Workshaixuan workshaixuan) {
        if (!workshaixuan.isHistor()) {
            // Only the page whose rid matches the event's value changes its filter icon. A history
            // event is ignored.
            if (workshaixuan.getX().equals(rid)) //判断是唯一标识
            {
                if (workshaixuan.isIdtrue()) {
                    shaixuan.setImageResource(R.mipmap.shaixuan);
                } else {
                    shaixuan.setImageResource(R.mipmap.huishaixuan);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        // Type 2 removes the event's count from the adapter. Type 21 closes the popup if it is
        // open; otherwise it leaves batch mode and clears the selection.
        int type = noticenworkorder.getType();
        if (type == 2) {
            workadapter.remove(noticenworkorder.getCount());
        } else if (type == 21) {
            if (fenzupopWindow.isShowing()) {
                fenzupopWindow.dismiss();
            } else {
                piliangxiugai.setVisibility(View.GONE);
                workadapter.selected(false);
                quanxuan.setText("");
                checkBox.setChecked(false);
                // The group selector comes back only if message 19 has filled tagList, because
                // otherwise it would show no rows.
                if (tagList.size() > 0) {
                    fenzulay.setVisibility(View.VISIBLE);
                    viewfenge.setVisibility(View.GONE);
                }
                ticketId.clear();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                stockRefresh.autoRefresh();
            }
        }
    }

    /**
     * Group counts are reloaded on every refresh. The list then restarts at page 1 on the path
     * that isshaixuan picks, and the plain path also reloads the query count.
     */
    @Override
    public void onRefresh() {
        getTicketCountByGroup(rid);
        if (isshaixuan) {
            y = 1;
            post(1);
        } else {
            x = 1;
            getnumber(rid);
            requestData(1);
        }
    }

    /**
     * The page counter is raised before the request starts. The failure paths above lower it
     * again, so a failed load does not skip a page. The plain path also reloads the count each
     * time.
     */
    @Override
    public void onLoading() {
        if (isshaixuan) {
            y++;
            post(2);
        } else {
            x++;
            getnumber(rid);
            requestData(2);
        }
    }
}
