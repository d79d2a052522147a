/*
 * Lets the user pick a company from a pull-to-refresh list, and hands the choice back in one of
 * several ways chosen by the integer "orderid" extra. On start it fills the list from three
 * sources: a network fetch capped at countss entries, a copy cached in shared preferences, and a
 * background read of the local company database. Worker threads never touch views; they post
 * numbered messages to handler, which sets the footer, builds a fresh adapter through initData and
 * ends the refresh. New companies are created through a dialog and a network call gated by
 * Role_authority, and searching hands off to Search_company, whose result is passed straight back.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.example.administrator.bangya.company;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.Interface_bomb_box.TintDialogCom;
import com.example.administrator.bangya.Interface_bomb_box.TintDialogtishi;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataCompany;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.CompanyNmaeList_Adapter2;
import com.example.administrator.bangya.workorder.Workordercomp;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissionscompany;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择公司的名字的页面
 */
public class CompanyName2 extends BaseActivity
{
    /**
     * Static result slots, written only when count is 0, the one mode that closes without a result
     * intent; being static, they outlive this activity.
     */
    public static String companyname;
    public static String companyid;
    private PullToRefreshListView listView;
    private View go;
    private InputMethodManager imm;
    private View sousuo;
    private ImageView newCompany;
    private ProgressBar companyPro;
    private CompanyNmaeList_Adapter2 adapter;
    private View status_bar;
    private ImageView dingwei;
    /**
     * Id passed in by the caller and never null after onCreate; it is handed to every adapter that
     * initData builds.
     */
    private String comid;
    private TextView buxuan;
    private int count;//页面来源模式，决定选中公司后的处理方式
    /**
     * Set only by onReceiveMessage, so it is null until that event arrives; it is passed on to the
     * search page, the map page and each new adapter.
     */
    private String edit_authority;
    private TextView footview;
    private TintDialogCom tintDialogCom;
    private int BAIDU_READ_PHONE_STATE = 100;//通过百度地图去获取权限
    /**
     * list holds the network result, or the preference cache before that arrives, and mylist holds
     * the local database rows; each is shown by the handler message that names it.
     */
    public List<User> list = new ArrayList<>();
    public List<User> mylist = new ArrayList<>();
    private List<User> getservice = new ArrayList<>();
    private DataCompany databaseManger;
    /**
     * Upper bound on rows fetched from the network; a result of exactly this size shows the footer
     * telling the user to search instead.
     */
    private int countss = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Restored before anything else, so the static CompanyService.provinceAndCity that
        // onSaveInstanceState saved is back in place when the activity is recreated.
        if (savedInstanceState != null) {
            CompanyService.provinceAndCity = (ProvinceAndCity) savedInstanceState.getSerializable("company");
        }
        StatusBarUtil.transparencyBar(this);//状态栏透明，图标和文字使用暗色
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_company_name);
        EventBus.getDefault().register(this);
        // The database is per user, so it must be initialized with the logged-in username before
        // getInstance is called on the next line.
        DataCompany.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = DataCompany.getInstance();
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        count = intent.getIntExtra("orderid", 0);//0-->联系人  1-->服务
        comid = intent.getStringExtra("comid");
        // Normalized to an empty string so the adapter never receives null.
        if (comid == null) {
            comid = "";
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fetch starts before super.onCreate, but its results arrive as handler messages,
        // which the main thread processes only after onCreate has returned.
        refreshComname();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView()
    {
        status_bar = (View) findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        dingwei = (ImageView) findViewById(R.id.dingwei);
        dingwei.setVisibility(View.GONE);
        dingwei.setOnClickListener(onClickListener);
        // Mode 4 adds a "none" choice: it returns OK with an empty name and id, the same two
        // extras that the adapter callback's default branch fills.
        if (count == 4) {
            buxuan = (TextView) findViewById(R.id.buxuan);
            buxuan.setVisibility(View.VISIBLE);
            buxuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("companyname", "");
                    intent.putExtra("companyid", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        ListView refreshableView = this.listView.getRefreshableView();
        refreshableView.setDividerHeight(1);
        // The footer is added once here, and afterwards messages 5 and 7 only toggle and relabel
        // it.
        View inflate = LayoutInflater.from(CompanyName2.this).inflate(R.layout.listfooterview, null);
        footview = (TextView) inflate.findViewById(R.id.text);
        refreshableView.addFooterView(inflate);
        newCompany = (ImageView) findViewById(R.id.newcompany);
        sousuo = findViewById(R.id.sousuo);
        sousuo.setOnClickListener(onClickListener);
        go = findViewById(R.id.go);
        go.setOnClickListener(onClickListener);
        newCompany.setOnClickListener(onClickListener);
        companyPro = (ProgressBar) findViewById(R.id.companyprogress);
        initRefreshListView(listView);
        setRefreshListViewListener(listView);
        // Fills list from the preference cache only while it is still empty. The value is a
        // ';'-separated run of "id:name" pairs, both Base64, with the name in GBK. For "A:B;C",
        // the pair A:B becomes a User with its id decoded from A and its name from B, while "C" is
        // skipped because splitting it on ':' leaves one part.
        if (list.size() == 0) {
            SharedPreferences sharedPrefences = MyApplication.getContext().getSharedPreferences("Companyinfo", Activity.MODE_PRIVATE);
            String Company = sharedPrefences.getString("company", "");
            if (!Company.equals("")) {
                String[] c = Company.split("\\;");
                for (int i = 0; i < c.length; i++) {
                    String[] b = c[i].split("\\:");
                    String name = null;
                    if (b.length > 1) {
                        try {
                            name = BASE64.base64Decode(b[1], "GBK");
                        } catch (Exception e) {
                            e.printStackTrace();
                            name = null;
                        }
                        String id = BASE64.base64Decode(b[0]);
                        list.add(new User(name, id , "", "", "", "","",""));
                    }
                }
            }
        }
        // Reads the local database off the main thread. Message 7 is sent only when rows exist, so
        // an empty database leaves whatever list is already shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
            mylist = databaseManger.getworkcontactsAll();
            if (mylist != null && mylist.size() > 0) {
                handler.sendEmptyMessage(7);
            }

            }
        }).start();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == newCompany.getId()) {
                // Only role "1" or the addCustomer permission may create companies; anyone else
                // gets a toast and no dialog.
                if (Role_authority.getInstance().role.equals("1") || Role_authority.getInstance().addCustomer.equals("1")) {
                    tintDialogCom = new TintDialogCom(CompanyName2.this);
                    tintDialogCom.init();
                    tintDialogCom.setCallback(new TintDialogCom.Callback() {
                        @Override
                        public void back(String name) {
                            companyPro.setVisibility(View.VISIBLE);
                            newCompany(name);
                        }
                    });
                } else {
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.nimeiyoutianjikehuquanxian));
                }
            } else if (v.getId() == go.getId()) {
                Utils.finish(CompanyName2.this);
            } else if (v.getId() == R.id.sousuo) {
                Intent intent = new Intent();
                intent.setClass(CompanyName2.this, Search_company.class);
                intent.putExtra("edit_authority", edit_authority);
                intent.putExtra("count", count);
                // The search page opens with request code 2 and a shared-element transition on
                // sousuo, and only on Lollipop or later; on older releases the tap does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startActivityForResult(intent, 2, ActivityOptions.makeSceneTransitionAnimation(CompanyName2.this, sousuo, "shareNames").toBundle());
                }
            } else if (v.getId() == R.id.dingwei) {
                showContacts();
            }
        }
    };


    /**
     * 打开地图页面，缺少定位或存储权限时先申请权限
     */
    public void showContacts()
    {
        // If any one of the three permissions is missing, all three are requested together under
        // BAIDU_READ_PHONE_STATE; the map opens here only when all are already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { //如果没有获取到权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("edit_authority", edit_authority);
            intent.setClass(this, MarkerClusterDemo.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }

    }

    /**
     * 百度地图所需权限的申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // Only the first entry, coarse location, decides whether the map opens; the answers
            // for the other two permissions are not checked here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果权限已授予
                Intent intent = new Intent();
                intent.putExtra("edit_authority", edit_authority);
                intent.setClass(this, MarkerClusterDemo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                Toast.makeText(this, MyApplication.getContext().getString(R.string.fangwenbeijujue), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void newCompany(String companyName) {
        // The single-argument encode uses the platform default charset, and the encoded name goes
        // straight to GetNetWork.newCompany.
        final String username = URLEncoder.encode(companyName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getDatas = new GetNetWork();
                User user = getDatas.newCompany(username);

                // A phone field of "01" marks a network failure and "02" a server notice carried
                // in extraInfo3; any other value is treated as the created company.
                if (user.phone.equals("01")) {
                    handler.sendEmptyMessage(1);
                } else if (user.phone.equals("02")) {
                    Message msg = new Message();
                    Bundle bd = new Bundle();
                    bd.putString("tishi", user.extraInfo3);
                    msg.what = 2;
                    msg.setData(bd);
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    Bundle bd = new Bundle();
                    bd.putSerializable("user", user);
                    msg.what = 4;
                    msg.setData(bd);
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes: 1 network failure, 2 server notice, 4 created company, 5 network list
            // loaded, 6 network list empty, 7 database list loaded. Codes 1, 2, 4 and 7 hide
            // companyPro, and 5 hides it when it rebuilds the list.
            if (msg.what == 1) {
                companyPro.setVisibility(View.INVISIBLE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 2) {
                String tishi = msg.getData().getString("tishi");
                TintDialogtishi tintDialogtishi = new TintDialogtishi(CompanyName2.this);
                tintDialogtishi.init(tishi);
                companyPro.setVisibility(View.INVISIBLE);
            } else if (msg.what == 4) {
                Bundle bd = msg.getData();
                User user = (User) bd.getSerializable("user");
                // Adds the new company to the adapter built by the last initData call, so a list
                // must have been shown before this message arrives.
                adapter.refresh(user);
                companyPro.setVisibility(View.INVISIBLE);
            } else if (msg.what == 5) {
                // Exactly countss rows means the fetch hit its cap and more may exist: with
                // countss at 5000, 5000 rows shows the footer and 4999 hides it.
                if (list.size() == countss) {
                    footview.setVisibility(View.VISIBLE);
                    footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
                } else {
                    footview.setVisibility(View.GONE);
                }
                if (getservice.size() == 0) {
                    companyPro.setVisibility(View.INVISIBLE);
                    // Builds a fresh adapter over list, replacing any adapter that message 7 set
                    // up.
                    initData(list);
                    listView.onRefreshComplete();
                }
            } else if (msg.what == 6) {
                listView.onRefreshComplete();
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyouzhaodaogongsiliebiao));
            } else if (msg.what == 7) {
                // The footer tests the size of mylist, the list shown here.
                if (mylist.size() == countss) {
                    footview.setVisibility(View.VISIBLE);
                    footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
                } else {
                    footview.setVisibility(View.GONE);
                }
                companyPro.setVisibility(View.INVISIBLE);
                initData(mylist);
                listView.onRefreshComplete();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }


    });

    private void initData(List<User> list) {
        // A new adapter is built on every call, so the edit_authority and comid it holds are the
        // values current at this moment.
        adapter = new CompanyNmaeList_Adapter2(CompanyName2.this, list, 2, true, edit_authority, comid);
        listView.setAdapter(adapter);
        adapter.setButreturn(new CompanyNmaeList_Adapter2.Butreturn() {
            @Override
            public void back(String id, String name, int i, String phone
                    , String isService, String  isGroup
                    , String isTag , String isSubgroup) {
                // count decides what a tap does: 0 stores the choice in the statics and closes, 1
                // opens Corporateservice2 and stays open, and 3 posts a Workordercomp event and
                // closes. Any other value, such as 2 or 4, returns the choice and its four flags
                // as an OK result.
                if (count == 0) {
                    companyname = name;
                    companyid = id;
                    Utils.finish(CompanyName2.this);
                } else if (count == 1) {
                    // The id must be numeric here; a non-numeric id makes parseInt throw
                    // NumberFormatException.
                    int orderid = Integer.parseInt(id);
                    Intent intent = new Intent();
                    intent.setClass(CompanyName2.this, Corporateservice2.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("uId", id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else if (count == 3) {
                    Workordercomp workordercomp = new Workordercomp();
                    workordercomp.companyid = id;
                    workordercomp.companyname = name;
                    EventBus.getDefault().post(workordercomp);
                    Utils.finish(CompanyName2.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("companyname", name);
                    intent.putExtra("companyid", id);
                    intent.putExtra("is_tag", isTag);
                    intent.putExtra("is_group", isGroup);
                    intent.putExtra("is_service", isService);
                    intent.putExtra("is_subgroup", isSubgroup);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 刷新公司列表
     */
    public void refreshComname() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            GetNetWork getDatas = new GetNetWork();
            // Runs on a worker thread; getCompanys receives the database and the cap countss.
            List<User> list = getDatas.getCompanys(databaseManger,countss);
            if (list.size() == 0) {
                handler.sendEmptyMessage(6);
            }
                // The new list is stored before message 5 is posted, so the handler reads it on
                // the main thread. An empty result still replaces the old list, right after
                // message 6 is sent.
                CompanyName2.this.list = list;

            handler.sendEmptyMessage(5);

            }
        }).start();
    }

    /**
     * 添加刷新监听器
     *
     * @param pullToRefreshListview
     */
    private void setRefreshListViewListener(
            PullToRefreshListView pullToRefreshListview) {
        pullToRefreshListview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-to-refresh re-runs only the network fetch; message 6 or 5 later
                        // calls onRefreshComplete.
                        refreshComname();
                    }
                });
    }


    public void initRefreshListView(PullToRefreshListView listView) {
        // The arguments (true, false) select only the pull-from-start layout, so only the
        // pull-down header gets these labels.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(
                true, false);
        loadingLayoutProxy.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        loadingLayoutProxy.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        loadingLayoutProxy.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeactivityList(this);
        ActivityColleror.removeActivitymain(this);
        // Pairs with the registration in onCreate, so this activity stops receiving
        // Advancedmodepermissionscompany events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存省市信息，页面重建时恢复
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared province and city so that onCreate can restore them before any other
        // setup.
        outState.putSerializable("company", CompanyService.provinceAndCity);
    }


    /**
     * 用于刷新离我最近界面的权限
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissionscompany event) {
        // The add button is shown only when event.add is "0" and the user holds role "1" or
        // addCustomer "1"; nothing here hides it again.
        if (event.add.equals("0")) {//该权限只和添加客户有关系   如果有权限设置的话，先获取权限
            if (Role_authority.getInstance().role.equals("1") || Role_authority.getInstance().addCustomer.equals("1")) {
                newCompany.setVisibility(View.VISIBLE);
            }
        }
        // Stored whatever add is; adapters already built keep the value they were given.
        this.edit_authority = event.edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An OK result, which here comes from the search page, is copied field by field into a new
        // intent and returned, so this page closes with the searched choice.
        if (resultCode == Activity.RESULT_OK) {
            Intent intents = new Intent();
            intents.putExtra("companyname", intent.getStringExtra("companyname"));
            intents.putExtra("companyid", intent.getStringExtra("companyid"));
            intents.putExtra("is_service", intent.getStringExtra("is_service"));
            intents.putExtra("is_group", intent.getStringExtra("is_group"));
            intents.putExtra("is_tag", intent.getStringExtra("is_tag"));
            intents.putExtra("is_subgroup", intent.getStringExtra("is_subgroup"));
            setResult(Activity.RESULT_OK, intents);
            finish();
            System.out.println("返回了");
        }
    }
}
