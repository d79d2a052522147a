/*
 * Lets the user pick who a work order goes to: themselves, no one, a service group, or one agent
 * inside a group, and returns the pick to the caller through setResult. onCreate loads up to five
 * recent picks from per-user SharedPreferences and fetches the list of groups on a worker thread;
 * when that list arrives, message 1 starts a pull refresh, and onRefresh and onLoading then ask
 * getService for the members of each page of ten groups. Worker threads build new rows in local
 * lists and hand them to the main thread, which appends them to groupservice and redraws through
 * the handler's message codes. Typing in the search field starts a delayed keyword search whose
 * results replace the list. The adapter's click callbacks write the pick into Workservice's static
 * fields, set the result and finish; picking a group also moves it to the front of the recent
 * list.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.ServiceGroup;
import com.example.administrator.bangya.bean.GroupServiceBean;
import com.example.administrator.bangya.bean.ServiceGroupBean;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import aldaza.com.util.MyActyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组客服选择
 */
public class ServiegroupanService extends BaseActivity implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container; the handler reads it on every message, so it must be set in
     * initView before the first message arrives.
     */
    private PullRefreshLayout stockRefresh;
    private RecyclerView group_recycler;
    private ServiceGroup serviceGroup;
    /**
     * Every group returned by getServiceGroup, each as a type 1 row. It is filled on a worker
     * thread and read by onRefresh and onLoading to choose which group ids to ask members for.
     */
    private List<ServiceGroupBean> groupBeans = new ArrayList<>();
    /**
     * Groups whose members have already been loaded. Its size is the paging cursor: onLoading asks
     * for ids starting at this index.
     */
    private List<ServiceGroupBean> groupBeanslist = new ArrayList<>();
    /**
     * Current page number, starting at 1; a page is p * size groups counted from the start of
     * groupBeans.
     */
    private int p = 1;
    private int size = 10;
    private View sousuokuang;
    /**
     * Rows the adapter shows when no search is active; it is changed only on the main thread.
     */
    private List<ServiceGroupBean> groupservice = new ArrayList<>();
    private boolean isload = true;
    /**
     * Recent picks, newest first and capped at five, stored as a JSON array under the "service"
     * key.
     */
    private List<ServiceGroupBean> xuanze = new ArrayList<>();
    /**
     * Rows from the latest keyword search, shown by message 4.
     */
    private List<ServiceGroupBean> sousuogroupservice = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private TextView cencal;
    private EditText sousuo;
    private View go;
    private InputMethodManager imm;
    private String advancedname;
    private String servicerUserId;
    private String laiyuan;
    private View jiazai;
    /**
     * The pending delayed search, kept so a newer keystroke can cancel it.
     */
    private Runnable runnable;
    private AlertDialog promptAlertDialog;
    /**
     * Read from the "userInfo" preferences; when true, choosing yourself is blocked unless the
     * ticket status is "1".
     */
    private boolean ticketService;
    /**
     * Message codes: 1 starts a pull refresh, 2 redraws groupservice, 3 redraws groupservice
     * together with groupBeans, and 4 hides the loading view and shows search results. Before any
     * of them, any running refresh or load-more animation is ended.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (stockRefresh.isRefreshing()) {
                stockRefresh.refreshComplete();
            }
            stockRefresh.loadMoreComplete();
            if (msg.what == 1) {
                stockRefresh.autoRefresh();
            } else if (msg.what == 2) {
                serviceGroup.up(groupservice);
            } else if (msg.what == 3) {
                serviceGroup.up(groupservice, groupBeans);
            } else if (msg.what == 4) {
                jiazai.setVisibility(View.GONE);
                serviceGroup.up(sousuogroupservice);
            }

            return false;
        }
    });
    private View status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_serviegroupan_service);
        ActivityColleror.addActivitymain(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        advancedname = getIntent().getStringExtra("Unique");
        laiyuan = getIntent().getStringExtra("laiyuan");
        servicerUserId = getIntent().getStringExtra("servicerUserId");

        // "0" is turned into an empty string before it reaches the adapter.
        if (servicerUserId.equals("0")) {
            servicerUserId = "";
        }

        // Recent picks are stored per logged-in user, because the preferences file name ends with
        // the uid.
        sharedPreferences = MyApplication.getContext().getSharedPreferences("serviceGroup" + LoginMessage.getInstance().uid, Context.MODE_PRIVATE);
        String service = sharedPreferences.getString("service", "");
        try {
            // With nothing saved yet the value is "", which org.json rejects with a JSONException,
            // so xuanze stays empty.
            JSONArray jsonArray = new JSONArray(service);

            for (int i = 0; i < jsonArray.length(); i++) {
                ServiceGroupBean serviceGroupBean = JsonUtil.parser(jsonArray.get(i).toString(), ServiceGroupBean.class);
                xuanze.add(serviceGroupBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only starts the group request here. The list is shown later, when message 1 calls
        // autoRefresh, which leads to onRefresh.
        getServiceGroup();

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        ticketService = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("ticketService", false);

        jiazai = findViewById(R.id.jiazai);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        sousuokuang = findViewById(R.id.sousuokuang);
        sousuokuang.setOnClickListener(this);
        cencal = (TextView) findViewById(R.id.cancel);

        go = findViewById(R.id.go);
        go.setOnClickListener(this);
        sousuo = (EditText) findViewById(R.id.sousuo);
        //监听输入框
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each non-empty change cancels the pending search and schedules a new one 300 ms
                // later. For example, typing "abc" quickly sends a single search for "abc" instead
                // of three.
                if (!s.toString().equals("")) {

                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!s.equals("")) {
                                searchServiceGroup(s.toString());
                            }

                        }
                    };

                    handler.postDelayed(runnable, 300);

                } else {

                    // When the field is cleared, any pending search is cancelled and message 2
                    // brings back the normal grouped list.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

                    jiazai.setVisibility(View.GONE);
                    handler.sendEmptyMessage(2);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the field shows the cancel button; the search box view does the same in onClick.
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cencal.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));

            }
        });

        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs onTextChanged with an empty value, which cancels any
                // pending search and restores the list.
                sousuo.setText("");
                sousuo.setHint("搜索");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                cencal.setVisibility(View.INVISIBLE);
            }
        });

        // Pulling down calls onRefresh and pulling up calls onLoading, through the listener
        // registered below.
        stockRefresh = (PullRefreshLayout) findViewById(R.id.stock_refresh);
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setLoadTriggerDistance(120);
        stockRefresh.setHeaderView(new BlackBackHeader(this));
        stockRefresh.setFooterView(new WhiteBackFooter(this));
        stockRefresh.setLoadMoreEnable(true);
        stockRefresh.setOnRefreshListener(this);

        group_recycler = (RecyclerView) findViewById(R.id.group_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        group_recycler.setLayoutManager(linearLayoutManager);
        // The adapter gets the normalized servicerUserId, which is empty when the extra was "0".
        serviceGroup = new ServiceGroup(this, servicerUserId);

        serviceGroup.setMyItemClickListener(new ServiceGroup.MyItemClickListener() {
            @Override
            public void woziji() {

                // If ticket service is on and the status is not "1", a prompt explains the current
                // status, and 1.5 seconds later message 3 redraws the list and stops any
                // animation. Nothing is chosen and the screen stays open.
                if (!CallSettingActivityEvent.TICKET_STATUS.equals("1") && ticketService) {
                    showPromptDialog();
                    handler.sendEmptyMessageDelayed(3, 1500);
                } else {

                    Workservice.isser = true;

                    // Without a group, the id is "/" plus the uid and the name is the real name.
                    // With a group of id 12 and uid 34, the id is "12/34" and the name is the
                    // group name, a line break, then the real name.
                    if (LoginMessage.getInstance().groupId == null || LoginMessage.getInstance().groupId.equals("")) {
                        Workservice.serid = "/" + LoginMessage.getInstance().uid;
                        Workservice.sername = LoginMessage.getInstance().real_name;
                    } else {
                        Workservice.serid = LoginMessage.getInstance().groupId + "/" + LoginMessage.getInstance().uid;
                        Workservice.sername = LoginMessage.getInstance().groupName + "\n" + LoginMessage.getInstance().real_name;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("id", Workservice.serid);
                    intent.putExtra("name", Workservice.sername);
                    intent.putExtra("Unique", advancedname);
                    intent.putExtra("laiyuan", laiyuan);
                    // The caller gets back the id, the name, and the Unique and
                    // laiyuan extras unchanged.
                    setResult(RESULT_OK, intent);
                    finish();

                }


            }

            @Override
            public void buxuan() {
                // Choosing nobody returns an empty id and an empty name.
                Workservice.isser = true;
                Workservice.serid = "";
                Workservice.sername = "";

                Intent intent = new Intent();
                intent.putExtra("id", Workservice.serid);
                intent.putExtra("name", Workservice.sername);
                intent.putExtra("Unique", advancedname);
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void zu(String sgId, String sgName) {
                Workservice.isser = true;
                // A group pick has a trailing slash: group id 12 is returned as "12/", which
                // leaves the agent part empty.
                Workservice.serid = sgId + "/";
                Workservice.sername = sgName;

                Intent intent = new Intent();
                intent.putExtra("id", Workservice.serid);
                intent.putExtra("name", Workservice.sername);
                intent.putExtra("Unique", advancedname);
                intent.putExtra("laiyuan", laiyuan);
                // The result is set before the recent list is updated; it is delivered only when
                // finish runs below.
                setResult(RESULT_OK, intent);

                // Removes the first older entry with the same id, so a pick that is repeated moves
                // to the front instead of appearing twice.
                for (int i = 0; i < xuanze.size(); i++) {
                    if (xuanze.get(i).getSgId().equals(Workservice.serid)) {
                        xuanze.remove(i);
                        break;
                    }
                }

                ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                serviceGroupBean.setSgId(Workservice.serid);
                serviceGroupBean.setSgName(Workservice.sername);
                serviceGroupBean.setType(7);
                // Type 7 marks a recent group pick. qingkong removes rows of this type.
                xuanze.add(0, serviceGroupBean);

                // Adding to a full list of five makes six, so the oldest (last) entry is dropped;
                // after removing a duplicate the size never goes above five.
                if (xuanze.size() > 5) {
                    xuanze.remove(xuanze.size() - 1);
                }

                // commit writes synchronously, so the list is saved before the activity finishes.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("service", JsonUtil.objectToString(xuanze));
                editor.commit();

                finish();
            }

            @Override
            public void zuandren(String sgId, String sgName, String groupName, String assigned) {

                Workservice.isser = true;
                // Unlike zu, the id is passed on as given, with no slash added.
                Workservice.serid = sgId;
                Workservice.sername = sgName;

                Intent intent = new Intent();
                intent.putExtra("id", Workservice.serid);
                intent.putExtra("name", Workservice.sername);
                intent.putExtra("Unique", advancedname);
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);

                for (int i = 0; i < xuanze.size(); i++) {
                    if (xuanze.get(i).getSgId().equals(Workservice.serid)) {
                        xuanze.remove(i);
                        break;
                    }
                }

                // The recent entry stores the assigned name plus the group name as a type 5 row,
                // while the result's name is sgName.
                ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                serviceGroupBean.setSgId(Workservice.serid);
                serviceGroupBean.setSgName(assigned);
                serviceGroupBean.setGroupName(groupName);
                serviceGroupBean.setType(5);
                xuanze.add(0, serviceGroupBean);

                if (xuanze.size() > 5) {
                    xuanze.remove(xuanze.size() - 1);
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("service", JsonUtil.objectToString(xuanze));
                editor.commit();

                finish();
            }

            @Override
            public void xuanzexuanze(String sgId, String sgName) {

                // Picking from the recent list returns that entry's id and name and leaves the
                // list's order as it is.
                Workservice.isser = true;

                Workservice.serid = sgId;
                Workservice.sername = sgName;
                Intent intent = new Intent();
                intent.putExtra("id", Workservice.serid);
                intent.putExtra("name", Workservice.sername);
                intent.putExtra("Unique", advancedname);
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void qingkong() {
                // Erases the saved picks on disk and in memory, so the next refresh adds no recent
                // rows.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("service", "");
                editor.commit();

                xuanze.clear();

                // The Iterator allows rows to be removed while the list is being walked. Types 5,
                // 6 and 7 are the rows built from the recent list, so removing them empties that
                // section without reloading.
                Iterator<ServiceGroupBean> iterator = groupservice.iterator();

                while (iterator.hasNext()) {

                    ServiceGroupBean serviceGroupBean = iterator.next();

                    if (serviceGroupBean.getType() == 5 || serviceGroupBean.getType() == 6 || serviceGroupBean.getType() == 7) {
                        iterator.remove();
                    }

                }

                handler.sendEmptyMessage(2);


            }
        });

        group_recycler.setAdapter(serviceGroup);

    }

    /**
     * @description 提示弹窗
     */
    private void showPromptDialog() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.prompt_dialog, null);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.prompt_image);

        TextView promptText = rootView.findViewById(R.id.prompt_text);
        // The message is a format string filled with the current ticket status name.
        promptText.setText(String.format(MyApplication.getContext().getString(R.string.dangqiankefuzhaungtai), CallSettingActivityEvent.TICKET_STATUS_NAME));
        promptText.setTextColor(Color.parseColor("#b1b1b1"));

        imageView.setImageResource(R.mipmap.commit_no_reply);

        showPromptDialog(rootView);
    }

    /**
     * @description 显示底部弹窗
     */
    private void showPromptDialog(View rootView) {
        // The dialog is built on whatever activity MyActyManager reports as current, with the
        // MyDialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.MyDialog);
        builder.setView(rootView);

        promptAlertDialog = builder.create();
        // Touching outside does not close the dialog.
        promptAlertDialog.setCanceledOnTouchOutside(false);
        promptAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        promptAlertDialog.show();

        Window window = promptAlertDialog.getWindow();
        if (null != window) {
            // The animation is set on the window after show(), since the window is taken from the
            // shown dialog.
            window.setWindowAnimations(R.style.DialogBottom); //底部弹出动画
        }
    }

    @Override
    public void onClick(View view) {

        // "go" closes the screen through Utils.finish; tapping the search box shows the cancel
        // button and the search hint.
        if (view.getId() == go.getId()) {
            Utils.finish(this);
        } else if (view.getId() == sousuokuang.getId()) {
            cencal.setVisibility(View.VISIBLE);
            sousuo.setHint("");
            sousuo.setHint(MyApplication.getContext().getString(R.string.search));
        }

    }

    @Override
    public void onRefresh() {


        // A refresh starts again from page 1: shown rows and the loaded-group cursor are cleared
        // on the main thread before the request.
        groupservice.clear();
        groupBeanslist.clear();
        p = 1;
        // Asks for the first page of at most ten group ids. With 25 groups the ids at 0 to 9 are
        // requested; with 7 groups all 7 are. The true flag makes getService put the recent-pick
        // rows on top.
        if (groupBeans.size() > p * size) {


            List<String> list = new ArrayList<>();

            for (int i = 0; i < p * size; i++) {
                list.add(groupBeans.get(i).getSgId());
            }

            getService(list, true);

        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < groupBeans.size(); i++) {
                list.add(groupBeans.get(i).getSgId());
            }
            getService(list, true);
        }


    }

    @Override
    public void onLoading() {
        // Asks for the ids from the cursor up to the end of page p. With 25 groups, page 2 asks
        // for ids 10 to 19 and page 3 for ids 20 to 24. A further pull asks for an empty list.
        p++;

        if (groupBeans.size() > p * size) {
            List<String> list = new ArrayList<>();
            // Because the range starts at groupBeanslist.size() and not at (p - 1) * size, a page
            // whose request failed is asked for again. For example, if page 2 failed, page 3 asks
            // for ids 10 to 29.
            for (int f = groupBeanslist.size(); f < p * size; f++) {
                list.add(groupBeans.get(f).getSgId());
            }

            getService(list, false);
        } else {
            isload = true;
            List<String> list = new ArrayList<>();
            for (int f = groupBeanslist.size(); f < groupBeans.size(); f++) {
                list.add(groupBeans.get(f).getSgId());
            }

            getService(list, false);
        }


    }


    /**
     * @description 搜索客服与分组
     */
    private void searchServiceGroup(final String keyword) {
        // The loading view shows until message 4 hides it.
        jiazai.setVisibility(View.VISIBLE);
        // The worker collects results in its own list, which replaces the previous results on the
        // main thread.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                // Runs on the HttpManager worker, so the blocking getPass and getGBK calls stay
                // off the main thread.
                RequsetManagerApp.getInstance().getPass();

                String serviceGroup = APIddress.GONGDAN + APIddress.SOUSUOKEFUZU + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&VendorID=" + LoginMessage.getInstance().companyid + "&keyword=" + keyword;
                String s = RequsetManagerApp.getInstance().getGBK(serviceGroup);
                // Only the text after the last "APIResult;" is kept, then the prefix is put back
                // so the status sits at field 1 of the ';' split.
                String str[] = s.split("APIResult;");
                s = "APIResult;" + str[str.length - 1];
                String[] split123 = s.split("\\;");

                // Same 13-character prefix and 1-character suffix strip as the other requests. A
                // response too short for it, or without a status code, is ignored.
                if (split123.length < 2 || s.length() < 14) {
                    return;
                }
                s = s.substring(13, s.length() - 1);


                // "00" is the success status; any other status leaves the current list and loading
                // view as they are.
                if (split123[1].equals("00")) {

                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        final List<ServiceGroupBean> results = new ArrayList<>();

                        String groupList = jsonObject.getString("groupList");

                        JSONArray jsonArray1 = new JSONArray(groupList);

                        // Groups that match become type 8 rows and matching members become type 9
                        // rows; groups come first in the results.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            String str1 = jsonArray1.getString(i);
                            JSONObject jsonObject1 = new JSONObject(str1);

                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            serviceGroupBean.setSgId(jsonObject1.getString("sgId"));
                            serviceGroupBean.setSgName(jsonObject1.getString("sgName"));
                            serviceGroupBean.setType(8);
                            results.add(serviceGroupBean);

                        }

                        String groupMembers = jsonObject.getString("groupMembers");
                        JSONArray jsonArray2 = new JSONArray(groupMembers);

                        for (int i = 0; i < jsonArray2.length(); i++) {
                            String str1 = jsonArray2.getString(i);
                            JSONObject jsonObject1 = new JSONObject(str1);

                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            // For a member row, the group's id and name go into the group fields,
                            // while sgId and sgName hold the agent's id and real name.
                            serviceGroupBean.setGroupID(jsonObject1.getString("sgId"));
                            serviceGroupBean.setGroupName(jsonObject1.getString("sgName"));
                            serviceGroupBean.setSgId(jsonObject1.getString("sId"));
                            serviceGroupBean.setSgName(jsonObject1.getString("realName"));
                            serviceGroupBean.setType(9);
                            results.add(serviceGroupBean);
                        }

                        // Applying the results in a posted Runnable keeps sousuogroupservice
                        // changed only on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Results for a keyword that is no longer in the field are dropped.
                                if (!keyword.equals(sousuo.getText().toString())) {
                                    return;
                                }
                                sousuogroupservice.clear();
                                sousuogroupservice.addAll(results);
                                handler.sendEmptyMessage(4);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }


    /**
     * @description 获取客服分组
     */
    private void getServiceGroup() {

        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();
                String serviceGroup = APIddress.GONGDAN + APIddress.SERVICR_GROUP + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid;
                String s = RequsetManagerApp.getInstance().getGBK(serviceGroup);
                // The response is read from the same kind of "APIResult;" reply as the search: the
                // last part is kept, and field 1 of the ';' split is the status.
                System.out.println("获取客服分组=" + APIddress.GONGDAN + APIddress.SERVICR_GROUP);
                String str[] = s.split("APIResult;");
                s = "APIResult;" + str[str.length - 1];
                String[] split123 = s.split("\\;");

                // Drops the first 13 characters and the last one, so the response is expected to
                // be "APIResult;00;" followed by the JSON and one trailing character. A shorter
                // response, or one without a status code, is ignored.
                if (split123.length < 2 || s.length() < 14) {
                    return;
                }
                s = s.substring(13, s.length() - 1);


                if (split123[1].equals("00")) {
                    try {


                        // The body is a JSON array of groups, each with sgId and sgName, added to
                        // groupBeans as type 1.
                        JSONArray jsonArray = new JSONArray(s);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            serviceGroupBean.setType(1);
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            serviceGroupBean.setSgId(jsonObject.getString("sgId"));
                            serviceGroupBean.setSgName(jsonObject.getString("sgName"));
                            groupBeans.add(serviceGroupBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Sent only after the loop, so the refresh it starts sees every group that was
                    // parsed. It is also sent when parsing stopped partway, and then only the
                    // groups read so far are used.
                    handler.sendEmptyMessage(1);
                }


            }
        });

    }

    /**
     * @param refsh 是否刷新
     * @description 获取分组下面的客服
     */
    private void getService(final List<String> list, final boolean refsh) {


        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();
                // Group ids go in a JSON body of the form {"groupId": [ids]}, not in the URL.
                String serviceGroup = APIddress.GONGDAN + APIddress.GROUP_SERVICE + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&VendorID=" + LoginMessage.getInstance().companyid;

                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("groupId", list);

                String s = RequsetManagerApp.getInstance().postGbk(serviceGroup, JsonUtil.objectToString(stringObjectMap));

                System.out.println("获取分组下的客服=" + s);
                System.out.println("获取分组下的客服=" + JsonUtil.objectToString(list));

                String str[] = s.split("APIResult;");
                s = "APIResult;" + str[str.length - 1];
                String[] split123 = s.split("\\;");

                try {
                    // There is no length check here: a response too short throws, the outer catch
                    // ignores it, and nothing is added.
                    s = s.substring(13, s.length() - 1);

                    if (split123[1].equals("00")) {
                        try {

                            final List<ServiceGroupBean> rows = new ArrayList<>();
                            final List<ServiceGroupBean> groups = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(s);

                            // Each group gives one type 1 row followed by one type 2 row per
                            // member, so the list reads group, members, next group.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                ServiceGroupBean serviceGroupBean1 = new ServiceGroupBean();
                                serviceGroupBean1.setType(1);
                                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                String sgId = jsonObject.getString("sgId");
                                serviceGroupBean1.setSgId(sgId);
                                String sgName = jsonObject.getString("sgName");
                                serviceGroupBean1.setSgName(sgName);
                                JSONArray jsonArray1 = new JSONArray(jsonObject.get("list").toString());

                                rows.add(serviceGroupBean1);

                                // groups holds only the group rows; added to groupBeanslist, it
                                // moves the paging cursor forward by the number of groups
                                // returned.
                                groups.add(serviceGroupBean1);

                                List<GroupServiceBean> groupServiceBeanList = new ArrayList<>();

                                for (int f = 0; f < jsonArray1.length(); f++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray1.get(f).toString());
                                    GroupServiceBean groupServiceBean = new GroupServiceBean();
                                    groupServiceBean.setsId(jsonObject1.getString("sId"));

                                    // When realName is empty, sPassportName is used as the shown
                                    // name.
                                    if (jsonObject1.getString("realName").equals("")) {
                                        groupServiceBean.setRealName(jsonObject1.getString("sPassportName"));
                                        groupServiceBean.setsPassportName(jsonObject1.getString("sPassportName"));
                                    } else {
                                        groupServiceBean.setRealName(jsonObject1.getString("realName"));
                                        groupServiceBean.setsPassportName(jsonObject1.getString("sPassportName"));
                                    }
                                    groupServiceBeanList.add(groupServiceBean);

                                    ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                                    serviceGroupBean.setType(2);
                                    serviceGroupBean.setSgId(jsonObject1.getString("sId"));
                                    if (jsonObject1.getString("realName").equals("")) {
                                        serviceGroupBean.setSgName(jsonObject1.getString("sPassportName"));
                                    } else {
                                        serviceGroupBean.setSgName(jsonObject1.getString("realName"));
                                    }

                                    serviceGroupBean.setGroupID(sgId);
                                    serviceGroupBean.setGroupName(sgName);
                                    rows.add(serviceGroupBean);
                                }

                                // The group row also carries its members as GroupServiceBean
                                // items, in the same order as the type 2 rows.
                                serviceGroupBean1.setGroupServiceBeanList(groupServiceBeanList);


                            }


                            // On a refresh the top is built by inserting at index 0, so the final
                            // order is: a type 6 row (only when there are recent picks), the
                            // recent picks, a type 3 row, a type 4 row, then the groups. For
                            // example, with two recent picks the first rows are 6, pick 1, pick 2,
                            // 3, 4.
                            if (refsh) {


                                ServiceGroupBean serviceGroupBean2 = new ServiceGroupBean();
                                serviceGroupBean2.setType(4);
                                rows.add(0, serviceGroupBean2);


                                ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                                serviceGroupBean.setType(3);
                                rows.add(0, serviceGroupBean);

                                rows.addAll(0, xuanze);


                                ServiceGroupBean serviceGroupBean1 = new ServiceGroupBean();
                                serviceGroupBean1.setType(6);

                                if (xuanze.size() > 0) {
                                    rows.add(0, serviceGroupBean1);
                                }

                            }


                            // Lists built on the worker are appended to the shared ones on the
                            // main thread; message 3 redraws after a refresh and message 2 after a
                            // page load.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    groupservice.addAll(rows);
                                    groupBeanslist.addAll(groups);
                                    if (refsh) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters this activity from ActivityColleror, balancing the add in onCreate.
        ActivityColleror.removeActivitymain(ServiegroupanService.this);

    }

}
