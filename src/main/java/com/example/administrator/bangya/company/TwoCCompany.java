/*
 * Shows the logged-in user's customer contacts in a pull-to-refresh list. A tap opens the
 * contact's detail screen. When the screen was launched with a non-empty "work" extra, a tap
 * instead hands the picked contact back through the static conid, conname and iscon fields and
 * closes the screen. A worker thread fetches contacts from the network up to countss, falling back
 * to the per-user TwoCDatabase cache when the network returns none. It stores the result in the
 * shared list field and posts message 1 (nothing found) or 2 (show list) to handler, which
 * rebuilds the adapter on the main thread. EventBus events add newly created contacts to the list
 * and cache, and set the add and edit permissions.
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
import com.example.administrator.bangya.database.TwoCDatabase;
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

public class TwoCCompany extends BaseActivity implements View.OnClickListener {
    private List<User> list=new ArrayList<>();
    private ContactsListAdapter adapter;
    private View status_bar;
    private View sousuokuang,fangdajing,go;
    private ImageView tianjia;
    private PullToRefreshListView listView;
    private ListView refreshableView;
    private ProgressBar companyprogress;
    /**
     * Serves both as the upper bound passed to the network fetch and as the size at which the
     * footer note appears, so a list of exactly 5000 entries is treated as cut off.
     */
    private int countss=5000;
    private InputMethodManager imm;
    private TwoCDatabase databaseManger;
    private TextView footview;
    private  String edit_authority;
    private String work;
    /**
     * Static, so the picked contact outlives this instance after finish(). They hold the last pick
     * until the next pick overwrites them, and nothing here sets iscon back to false.
     */
    public static String conid,conname;
    public static boolean iscon=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TwoCDatabase singleton is initialised with the logged-in username before getInstance
        // is called, so the cache used below belongs to the current user.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);  //设置状态栏里面字体的颜色为深色
        setContentView(R.layout.activity_two_ccompany);
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        EventBus.getDefault().register(this);
        TwoCDatabase.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = TwoCDatabase.getInstance();
        imm=(InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        work=getIntent().getStringExtra("work");
        // initData below calls listView.setAdapter, so listView must already have been assigned by
        // initView when super.onCreate returns. The first initData shows the still-empty list
        // until the background fetch reports back.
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
        tianjia=(ImageView)findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed for role "1" or when the addCustomer flag is "1". Both are
                // compared with equals on the field, so neither may be null.
                if(Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().addCustomer.equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(TwoCCompany.this, AddCorporate.class);
                    // laiyuan=1 is added only when work is non-null and non-empty, marking the add
                    // screen as opened while picking a contact.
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
        // The footer view is attached to the inner ListView of the pull-to-refresh widget. Its
        // text view is kept in footview so the handler can show or hide it after each load.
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
     * Sorts data in place using User's natural ordering, so when it is called with the list field
     * the shared list itself is reordered. It then replaces the adapter outright instead of
     * updating the old one.
     */
    private void initData(List<User> data) {
        Collections.sort(data);
        adapter = new ContactsListAdapter(this, data, 1,false);
        listView.setAdapter(adapter);
        adapter.setButreturn(new ContactsListAdapter.Butreturn() {
            @Override
            public void back(String sid, String conNames,int position, String phone,String is_service,String is_group,String is_tag,String is_subgroup) {
                // Pick mode is any non-null, non-empty work. It stores the contact in the static
                // fields and finishes. Otherwise the detail screen opens with the contact's flags
                // and edit_authority, which stays null until an Advancedmodepermissions event
                // arrives.
                if (work!=null&&!work.equals("")){
                    iscon=true;
                    conid=sid;
                    conname=conNames;
                    finish();
                }else {
                    Intent intent=new Intent(TwoCCompany.this,Company_service_info.class);
                    intent.putExtra("cId",sid);
                    intent.putExtra("name",conNames);
                    intent.putExtra("is_service",is_service);
                    intent.putExtra("is_group",is_group);
                    intent.putExtra("is_tag",is_tag);
                    intent.putExtra("edit_authority" , edit_authority);
                    intent.putExtra("is_subgroup", is_subgroup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes through Utils.finish. The search box opens Search_contacts,
        // forwarding work and edit_authority.
        if(v.getId()==go.getId()) {
            Utils.finish(this);
        }else if (v.getId()==sousuokuang.getId()){
            Intent intent = new Intent();
            intent.setClass(this, Search_contacts.class);
            intent.putExtra("work", work);
            intent.putExtra("edit_authority",edit_authority);
            // The search screen is started only on API 21 and above, with the search box as the
            // shared element named shareNames.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(this,
                                sousuokuang,
                                "shareNames");
                startActivity(intent, options.toBundle());
            }
        }
    }
    /**
     * Each call, including every pull-to-refresh, starts a new thread that overwrites the list
     * field and reports back only through handler messages.
     */
    public  void getworkcontacts(){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        List<User> lists = new GetNetWork().getTwoCContactas(databaseManger,countss);
                        // An empty network result falls back to every contact cached in the
                        // database, and message 1 is sent only when both are empty. Example:
                        // network returns 0 and the cache holds 120, so list holds 120 and message
                        // 2 rebuilds the adapter.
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
        ).start();
    }
    /**
     * The handler is built during construction on the main thread, so its callback runs there and
     * may touch views. It reads whatever list the worker thread last assigned.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The footer shows only when exactly countss entries were loaded. For example, 5000
            // entries shows the note saying 5000 are loaded and others must be found through
            // search, while 4999 hides it.
            if (list.size() == countss) {
                footview.setVisibility(View.VISIBLE);
                footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
            } else {
                footview.setVisibility(View.GONE);
            }
            // Both outcomes end the refresh animation and hide the initial spinner; only message 2
            // rebuilds the list.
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
                fangdajing.setVisibility(View.VISIBLE);
                getworkcontacts();
            }
        });
    }
    public  void initRefreshListView(PullToRefreshListView listView2){
        // (true, false) selects only the header loading layout, so these labels apply to pulling
        // down from the top.
        ILoadingLayout loadingLayoutProxy = listView2.getLoadingLayoutProxy(true,
                false);
        loadingLayoutProxy.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        loadingLayoutProxy.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        loadingLayoutProxy.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }
    /**
     * Delivered on the main thread. The new contact is added to the adapter with empty flag fields
     * and cached under a short key: pinyin initials for a Chinese name, otherwise the name itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NewContacts msg) {
        User singleCompany = new User(msg.realName,msg.cId,msg.mobile,"","","","","");
        adapter.refresh(singleCompany);
        if(Utils.isChinese(msg.realName)){
            String simple =Utils.getPinYinHeadChar(msg.realName);
            databaseManger.addworkcontacts(msg.realName,msg.cId,msg.mobile,simple,"","","","","");
        }else {
            databaseManger.addworkcontacts(msg.realName,msg.cId,msg.mobile,msg.realName,"","","","","");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
        EventBus.getDefault().unregister(this);
        // Clears the shared Utils.toast reference as this screen is destroyed.
        if (Utils.toast != null) {
            Utils.toast=null;
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissions msg) {
        // An add value of "0" reveals the add button, and nothing here hides it again. The edit
        // flag is kept for the detail and search screens.
        if (msg.add.equals("0")){
            tianjia.setVisibility(View.VISIBLE);
        }
        edit_authority=msg.edit;
    }
}
