/*
 * Lets the user browse or pick from customer contacts held in the per-user TwoCDatabase2 store,
 * with an optional comid extra passed through to the adapter. A worker thread fetches up to
 * countss contacts from the network and falls back to the cache when none come back. It stores
 * them in the shared list field and posts message 1 or 2 to handler, which rebuilds the adapter on
 * the main thread. In pick mode (non-empty work extra), a tapped contact or a contact chosen on
 * the search screen is returned to the caller with setResult, and the screen finishes. When work
 * is exactly "work", a buxuan tap also returns, with empty values. Outside pick mode, a tap opens
 * the contact's detail screen. EventBus events add new contacts and set the add and edit
 * permissions.
 */
package com.example.administrator.bangya.company;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.TwoCDatabase2;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.ContactsListAdapter;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissions;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class TwoCCompany2 extends BaseActivity implements View.OnClickListener {
    private List<User> list=new ArrayList<>();
    private ContactsListAdapter adapter;
    private View status_bar;
    private View sousuokuang,fangdajing,go,top;
    private ImageView tianjia;
    private PullToRefreshListView listView;
    private ListView refreshableView;
    private ProgressBar companyprogress;
    /**
     * Fetch limit and footer threshold at once: a list of exactly this many entries is treated as
     * cut off and the footer points the user to search.
     */
    private int countss=5000;
    private InputMethodManager imm;
    private TwoCDatabase2 databaseManger;
    private TextView footview,buxuan;
    private  String edit_authority;
    String work;
    /**
     * Defaults to an empty string when the extra is missing, so the adapter constructor never
     * receives null here.
     */
    private String comid;
    private JSONArray json;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);  //设置状态栏里面字体的颜色为深色
        setContentView(R.layout.activity_two_ccompany);
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        EventBus.getDefault().register(this);
        // The singleton is initialised with the logged-in username before getInstance, so reads
        // and writes below use the current user's cache.
        TwoCDatabase2.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = TwoCDatabase2.getInstance();
        imm=(InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        work=getIntent().getStringExtra("work");
        comid=getIntent().getStringExtra("comid");
        if (comid==null){
            comid="";
        }
        // initData relies on listView already being assigned by initView when this returns. It
        // first shows the empty list until the fetch reports back.
        super.onCreate(savedInstanceState);
        initData(list);
        getworkcontacts();
    }

    @Override
    protected void initView() {
        status_bar=(View)findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        sousuokuang=findViewById(R.id.sousuokuang);
        sousuokuang.setOnClickListener(this);
        fangdajing=findViewById(R.id.fangdajing);
        top=findViewById(R.id.activity_company_top);
        // buxuan appears only when work is exactly "work", a narrower test than the non-empty
        // checks used elsewhere. It returns RESULT_OK with name, id and phone all set to the empty
        // string, then finishes.
        if (work!=null&&work.equals("work")){
            buxuan=(TextView)findViewById(R.id.buxuan);
            buxuan.setVisibility(View.VISIBLE);
            buxuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("contatcsname","");
                    intent.putExtra("contatcsid","");
                    intent.putExtra("phone","");
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
        tianjia=(ImageView)findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs role "1" or an addCustomer flag of "1". Both fields are compared
                // with equals on the field, so they must be non-null.
                if(Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().addCustomer.equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(TwoCCompany2.this, WorkorderAddCorporate.class);
                    // laiyuan=1 is sent only in pick mode, when work is non-null and non-empty.
                    if (work != null && !work.equals("")) {
                        intent.putExtra("laiyuan" , 1);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.nimeiyoutianjikehuquanxian));
                }
            }
        });
        listView=(PullToRefreshListView)findViewById(R.id.listView);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setDividerHeight(1);
        // The footer is attached to the inner ListView, and its text view is kept in footview for
        // the handler to toggle.
        View view = LayoutInflater.from(this).inflate(R.layout.listfooterview, null);
        footview = (TextView) view.findViewById(R.id.text);
        refreshableView.addFooterView(view);


        go = findViewById(R.id.go);
        go.setOnClickListener(this);
        companyprogress=(ProgressBar)findViewById(R.id.companyprogress);
        initRefreshListView(listView);
        setRefreshListViewListener(listView);
    }
    /**
     * Sorts data in place by User's natural ordering, so passing the list field reorders the
     * shared list. It then builds a fresh adapter that also receives comid, replacing the old
     * adapter rather than updating it.
     */
    private void initData(List<User> data) {
        Collections.sort(data);
        adapter = new ContactsListAdapter(this, data, 1,false,comid);
        listView.setAdapter(adapter);
        adapter.setButreturn(new ContactsListAdapter.Butreturn() {
            @Override
            public void back(String sid, String conNames, int position, String phone, String is_service, String is_group,String is_tag,String is_subgroup) {
                // Pick mode returns name, id, phone and the four flags under the same keys that
                // onActivityResult forwards, then finishes. Browse mode passes only id, name and
                // edit_authority to the detail screen.
                if (work != null && !work.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("contatcsname", conNames);
                    intent.putExtra("contatcsid", sid);
                    intent.putExtra("phone", phone);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_subgroup", is_subgroup);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Intent intent = new Intent(TwoCCompany2.this, Company_service_info.class);
                    intent.putExtra("cId", sid);
                    intent.putExtra("name", conNames);
                    intent.putExtra("edit_authority", edit_authority);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==go.getId()) {
            Utils.finish(this);
        }else if (v.getId()==sousuokuang.getId()){
            Intent intent = new Intent();
            intent.setClass(this, Search_contacts.class);
            intent.putExtra("work", work);
            intent.putExtra("edit_authority",edit_authority);
            // Started for result with request code 2, so a contact picked on the search screen
            // comes back through onActivityResult. The search screen is launched only on API 21
            // and above.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(this,
                                sousuokuang,
                                "shareNames");
                startActivityForResult(intent, 2,options.toBundle());
            }
        }
    }
    /**
     * Every call, including each pull-to-refresh, starts a new thread that writes the list field
     * and reports only through handler messages.
     */
    public  void getworkcontacts(){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        List<User> lists = new GetNetWork().getTwoCContactas(databaseManger,countss);
                        // A null result goes straight to message 1 without touching list, so the
                        // footer check still sees the previously loaded list. An empty result
                        // falls back to every cached contact, and message 1 is sent only if that
                        // is empty too.
                        if (lists==null){
                            handler.sendEmptyMessage(1);
                        }else {
                            if (lists.size()==0){
                                list=databaseManger.getworkcontactsAll();
                                if (list.size()>0){
                                    handler.sendEmptyMessage(2);
                                }else {
                                    handler.sendEmptyMessage(1);
                                }
                            }else {
                                list=lists;
                                handler.sendEmptyMessage(2);
                            }

                        }

                    }
                }
        ).start();
    }
    /**
     * The handler is created on the main thread during construction, so its callback may update
     * views. It reads the list the worker thread last assigned.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Example: exactly 5000 loaded shows the footer telling the user only 5000 are listed
            // and to use search for others; any other count hides it.
            if (list.size() == countss) {
                footview.setVisibility(View.VISIBLE);
                footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
            } else {
                footview.setVisibility(View.GONE);
            }
            // Both outcomes stop the refresh animation and hide the initial spinner; only message
            // 2 rebuilds the adapter from list.
            if(msg.what==1) {
                listView.onRefreshComplete();
                companyprogress.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.weihuoqulianxiren));
            }else if(msg.what==2) {
                listView.onRefreshComplete();
                companyprogress.setVisibility(View.GONE);
                initData(list);
            }
            return false;
        }
    });

    private void setRefreshListViewListener(PullToRefreshListView listView2) {
        listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getworkcontacts();
            }
        });
    }
    public  void initRefreshListView(PullToRefreshListView listView2){
        // (true, false) picks only the header loading layout, so the labels apply when pulling
        // down from the top.
        ILoadingLayout loadingLayoutProxy = listView2.getLoadingLayoutProxy(true,
                false);
        loadingLayoutProxy.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        loadingLayoutProxy.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        loadingLayoutProxy.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }

    /**
     * Runs on the main thread. The contact is added to the adapter with blank flags and stored
     * with a short key: pinyin initials for a Chinese name, otherwise the name unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NewContacts msg) {
        User singleCompany = new User(msg.realName,msg.cId,msg.mobile,"","","","","");
        adapter.refresh(singleCompany);
        if(Utils.isChinese(msg.realName)){
            String simple =Utils.getPinYinHeadChar(msg.realName);
            databaseManger.addworkcontacts(msg.realName,msg.cId,msg.mobile,simple);
        }else {
            databaseManger.addworkcontacts(msg.realName,msg.cId,msg.mobile,msg.realName);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissions msg) {
        // An add value of "0" shows the add button, and nothing here hides it again. The edit flag
        // is forwarded to the detail and search screens.
        if (msg.add.equals("0")){
            tianjia.setVisibility(View.VISIBLE);
        }
        edit_authority=msg.edit;
    }

    /**
     * Any RESULT_OK result, whatever its request code, is copied key by key into a new result for
     * this screen's caller, and the screen finishes, so a pick made in search passes straight
     * through. Other result codes leave this screen open. data must be non-null when the result is
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            Intent intent=new Intent();
            intent.putExtra("contatcsname", data.getStringExtra("contatcsname"));
            intent.putExtra("contatcsid",data.getStringExtra("contatcsid"));
            intent.putExtra("phone",data.getStringExtra("phone"));
            intent.putExtra("is_service",data.getStringExtra("is_service"));
            intent.putExtra("is_group",data.getStringExtra("is_group"));
            intent.putExtra("is_tag",data.getStringExtra("is_tag"));
            intent.putExtra("is_subgroup",data.getStringExtra("is_subgroup"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
