/*
 * Shows one company's service contacts and lets the user search them, open one, or pick one for a
 * calling screen. A background thread fetches the list for the company id from the intent, then
 * posts message 1 (failure) or 2 (success) to the main-thread handler, which hands the list to
 * initData for sorting and display. Search text is matched against the local DataCompanyServce1
 * store rather than the fetched list. Two EventBus subscribers add newly created contacts and
 * apply add/edit permissions. The store is set up in onCreate and released in onDestroy.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataCompanyServce1;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.ContactsListAdapter;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissions;
import com.example.modlue.visittask_modlue.visittask.my.Companyid;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Corporateservice extends BaseActivity implements View.OnClickListener {
    private InputMethodManager imm;//输入法管理器
    /**
     * Set when a contact is picked in selection mode (laiyuan 3), so that code outside this class
     * can read the chosen id and name after this screen closes.
     */
    public static boolean iscom = false;
    public static String comid, comname;
    private View status_bar;
    private ImageView tianjia;
    /**
     * count is the company id read from the "orderid" extra and defaults to 0; laiyuan selects
     * what tapping a contact does.
     */
    private int count, laiyuan;
    private View tishi, goback, fangdajing, sousuokuang;
    /**
     * Full contact list from the last successful fetch; the search box falls back to it when its
     * text is cleared.
     */
    public List<User> compserv = new ArrayList<>();
    private ProgressBar progressbar;
    private PullToRefreshListView listView;
    private ContactsListAdapter adapter;
    private EditText edit;
    private TextView cancel;
    private String edit_authority;
    private DataCompanyServce1 database;
    private String uid, is_service, is_group, is_tag, is_subgroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addactivityList(this);
        setContentView(R.layout.activity_corporateservice);
        status_bar = (View) findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        ActivityColleror.addActivitymain(this);
        // Registration lets both onReceiveMessage subscribers receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        count = intent.getIntExtra("orderid", 0);
        laiyuan = intent.getIntExtra("laiyuan", 0);
        uid = intent.getStringExtra("uId");
        is_service = intent.getStringExtra("is_service");
        is_group = intent.getStringExtra("is_group");
        is_tag = intent.getStringExtra("is_tag");
        is_subgroup = intent.getStringExtra("is_subgroup");
        // The store is opened per logged-in username, with a name built from the company id,
        // before any fetch or search uses it.
        DataCompanyServce1.initializeInstance(this, LoginMessage.getInstance().username, "aldaza" + count + "1");
        database = DataCompanyServce1.getInstance();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getdata runs last, because its handler messages touch listView, progressbar and tishi,
        // which initView assigns.
        super.onCreate(savedInstanceState);
        getdata();

    }

    /**
     * 获取数据
     */
    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Companyid companyid = new Companyid();
                // A missing "orderid" extra leaves count at 0, so the request is sent with company
                // id "0".
                companyid.companyId = "" + count;
                String jsonstring = JsonUtil.objectToString(companyid);
                // The store is passed along with the request, and a null result is treated as a
                // network failure.
                List<User> user3 = new GetNetWork().getCompanyContacts(APIddress.GETCOMPANYSERVICEv1, jsonstring, database);
                if (user3 == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    // compserv is replaced on this worker thread and only read on the main thread
                    // after message 2 arrives.
                    compserv = user3;
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Handler 返回主线程刷新数据
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both branches end the pull-to-refresh animation and hide the spinner; only success
            // replaces the shown list.
            if (msg.what == 1) {
                listView.onRefreshComplete();
                progressbar.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 2) {
                // The empty-state view tishi is shown only when the fetch returned zero contacts.
                if (compserv.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else tishi.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();
                progressbar.setVisibility(View.GONE);
                initData(compserv);
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        tishi = (View) findView(R.id.tishi);
        sousuokuang = findViewById(R.id.sousuokuang);
        sousuokuang.setOnClickListener(this);
        fangdajing = findViewById(R.id.fangdajing);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                edit.setText("");
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.getRefreshableView().setDividerHeight(2);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        edit = (EditText) findViewById(R.id.sousuo);
        tianjia = (ImageView) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is allowed for role "1" or when addCustomer is "1"; the same test gates
                // the button's visibility in the permissions subscriber.
                if (Role_authority.getInstance().role.equals("1") || Role_authority.getInstance().addCustomer.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(Corporateservice.this, AddCorporate.class);
                    intent.putExtra("uId", uid);
                    intent.putExtra("laiyuan", laiyuan);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.nimeiyoutianjikehuquanxian));
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                if (!arg0.toString().equals("")) {
                    cancel.setVisibility(View.VISIBLE);
                    List<User> user1 = null;
                    // Only text made entirely of CJK ideographs in U+4E00–U+9FA5 is searched by
                    // name, e.g. "张三". Mixed text such as "张a", or Latin "zs", goes to the
                    // pinyin-initials branch instead.
                    if (arg0.toString().matches("[\\u4e00-\\u9fa5]+")) {
                        user1 = database.getworkcontacts(arg0.toString());
                        if (user1.size() == 0) {
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wupipeijieguo));
                        }
                        initData(user1);
                    } else {
                        // Apostrophes are removed before conversion, so "z's" is searched as "zs".
                        String str = Utils.getPinYinHeadChar(arg0.toString().replace("'", ""));
                        user1 = database.getworkcontactseng(str);
                        if (user1.size() == 0) {
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wupipeijieguo));
                        }
                        initData(user1);
                    }
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                    // Clearing the text, whether by typing or by cancel or refresh, shows the full
                    // fetched list again.
                    initData(compserv);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancel.setVisibility(View.VISIBLE);
                edit.setHint(MyApplication.getContext().getString(R.string.search));
                fangdajing.setVisibility(View.GONE);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
                edit.setHint("");
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
            }
        });

        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.finish(Corporateservice.this);
            }
        });
        setRefreshListViewListener(listView);
        initRefreshListView(listView);
    }

    /**
     * 初始化数据
     *
     * @param user3
     */
    private void initData(List<User> user3) {
        // 对数据进行排序
        Collections.sort(user3);
        // A new adapter and click callback are built on every call, so each search result replaces
        // the previous list entirely.
        adapter = new ContactsListAdapter(this, user3, 1, false);
        listView.setAdapter(adapter);
        adapter.setButreturn(new ContactsListAdapter.Butreturn() {
            @Override
            public void back(String cId, String name, int telescopeId, String state, String lastfollowup, String nextfollowup, String lastsubmit, String originId) {
                // Any laiyuan other than 3 opens the detail screen and passes along the permission
                // flags. Value 3 means selection mode: the choice is stored in the static fields
                // and ActivityColleror.finishlist() is called instead of navigating.
                if (laiyuan != 3) {
                    Intent intent = new Intent(Corporateservice.this, Company_service_info.class);
                    intent.putExtra("cId", cId);
                    intent.putExtra("name", name);
                    intent.putExtra("uId", uid);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("edit_authority", edit_authority);
                    intent.putExtra("is_subgroup", is_subgroup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    iscom = true;
                    comid = cId;
                    comname = name;
                    ActivityColleror.finishlist();
                }
            }
        });
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshListView
     */
    private void setRefreshListViewListener(PullToRefreshListView refreshListView) {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down refresh first resets the search UI; setText("") redisplays the old
                // compserv until the new fetch completes.
                edit.setText("");
                edit.setHint("");
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
                getdata();
            }
        });
    }

    /**
     * 设置listview下拉样式
     *
     * @param refreshListView
     */
    public void initRefreshListView(PullToRefreshListView refreshListView) {
        // The arguments (true, false) set labels only for the pull-down header, not the bottom
        // loading layout.
        ILoadingLayout startLabe = refreshListView.getLoadingLayoutProxy(true, false);
        startLabe.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));// 刚下拉时，显示的提示               
        startLabe.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));// 刷新时               
        startLabe.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示  
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through Utils.finish. Because true is returned for every
        // key code, every key press is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Utils.finish(this);
                break;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NewContacts data) {
        // Only name, id and mobile are known for a newly added contact; the remaining fields are
        // left blank.
        User user = new User(data.realName, data.cId, data.mobile, "", "", "", "", "");
        tishi.setVisibility(View.GONE);
        // adapter is only created once initData has run, so the current list is shown first if
        // no list has been shown before the event arrives.
        if (adapter == null) {
            initData(compserv);
        }
        adapter.refresh(user);
        // Chinese names are stored with their pinyin initials as the search key, and other names
        // with the name itself. This matches the two search branches, so "Tom" is found by typing
        // "Tom".
        if (Utils.isChinese(data.realName)) {
            String p = Utils.getPinYinHeadChar(data.realName);
            database.addworkcontacts(data.realName, data.cId, data.mobile, p);
        } else {
            database.addworkcontacts(data.realName, data.cId, data.mobile, data.realName);
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus unregistration here pairs with the registration in onCreate; database.setnull()
        // releases the store opened there.
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
        EventBus.getDefault().unregister(this);
        database.setnull();
    }

    @Override
    public void onClick(View view) {
        // Tapping the search area reveals the edit box and cancel button and hides the magnifier
        // icon.
        if (view.getId() == sousuokuang.getId()) {
            cancel.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            fangdajing.setVisibility(View.GONE);
        }
    }

    /**
     * 获取相应的权限
     *
     * @param advancedmodepermissions
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissions advancedmodepermissions) {
        // The add button is shown only when add is "0" and the role test passes; otherwise its
        // visibility is left unchanged. The edit value is kept so it can be passed to the detail
        // screen.
        if (advancedmodepermissions.add.equals("0")) {
            if (Role_authority.getInstance().role.equals("1") || Role_authority.getInstance().addCustomer.equals("1")) {
                tianjia.setVisibility(View.VISIBLE);
            }
        }
        edit_authority = advancedmodepermissions.edit;
    }
}
