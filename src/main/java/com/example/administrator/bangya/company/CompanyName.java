/*
 * Shows a pull-to-refresh list of the user's companies and routes a tapped company to the screen
 * the caller asked for. onCreate starts a network fetch of up to countss companies, and initView
 * loads the local database list on its own thread; both report to the main-thread handler by
 * message code (1 to 8), and codes 5, 7 and 8 rebuild the adapter. A row tap is routed by count,
 * read from the "orderid" extra. The add button and edit_authority depend on Role_authority and on
 * an Advancedmodepermissionscompany event from EventBus.
 */
package com.example.administrator.bangya.company;

import android.Manifest.permission;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.example.administrator.bangya.visittaskadapter.CompanyNmaeList_Adapter;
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

public class CompanyName extends BaseActivity {

    /**
     * Pull-to-refresh wrapper; pulling down calls refreshComname, and the handler ends the refresh
     * spinner on codes 5, 6 and 7.
     */
    private PullToRefreshListView listView;
    private CompanyNmaeList_Adapter adapter;
    private ListView refreshableView;
    private ImageView newCompany;//新建公司联系人
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int BAIDU_READ_PHONE_STATE = 100;
    /**
     * 拜访任务号，我的任务号，工单号
     */
    private int count;
    private View status_bar;
    /**
     * Company list from the network fetch, or from the cached preference string while empty; code
     * 5 shows it.
     */
    public List<User> list = new ArrayList<>();

    /**
     * Footer text that appears only when a loaded list holds exactly countss entries.
     */
    private TextView footview;

    private ImageView dingwei;

    private DataCompany databaseManger;//数据库工厂类

    private View sousuo;

    private View go;

    private String edit_authority;// 编辑权限

    private ProgressBar companyPro;

    private TintDialogCom tintDialogCom;// 添加客户提示框

    /**
     * Companies read from the local database; code 7 shows them.
     */
    private List<User> mylist = new ArrayList<>();
    private List<User> getservice = new ArrayList<>();
    /**
     * Page size sent to getCompanys and used by the footer check; with 5000, a list of 5000 shows
     * the "use search" footer and 4999 hides it.
     */
    private int countss = 5000;

    private InputMethodManager imm;


    /**
     * Shared by the add, back, search and nearby buttons; it tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            if(v.getId()==newCompany.getId()){
                //增加一个联系人
                if(Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().addCustomer.equals("1")){
                    tintDialogCom = new TintDialogCom(CompanyName.this);
                    tintDialogCom.init();
                    tintDialogCom.setCallback(new TintDialogCom.Callback() {
                        @Override
                        public void back(String s) {
                            // The progress bar stays visible until the handler gets code 1, 2 or 4
                            // from the newCompany thread.
                            companyPro.setVisibility(View.VISIBLE);
                            newCompany(s);
                        }
                    });

                }else {
                    Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.nimeiyoutianjikehuquanxian));
                }
            }else if(v.getId()==go.getId()){
                Utils.finish(CompanyName.this);
            }else if(v.getId()==R.id.sousuo){
                Intent intent = new Intent();
                intent.setClass(CompanyName.this,Search_company.class);
                intent.putExtra("edit_authority",edit_authority);
                intent.putExtra("count",count);
                // Passes edit_authority and count on to the search screen, with a shared-element
                // transition from the search view named "shareNames".
                startActivity(intent,ActivityOptions.makeSceneTransitionAnimation(CompanyName.this, sousuo, "shareNames").toBundle());
            }else if(v.getId()==R.id.dingwei){
                showContacts();
            }
        }
    };



    /**
     * Created on the main thread without a Looper argument, so it runs on that thread's Looper and
     * background threads can touch views through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1: creating a company failed on the network; hide progress and toast.
            if(msg.what==1){
                companyPro.setVisibility(View.INVISIBLE);
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
            }else if(msg.what==2){//新增联系人提示
                String tishiname = msg.getData().getString("tishi");
                new TintDialogtishi(CompanyName.this).init(tishiname);
                companyPro.setVisibility(View.INVISIBLE);
            }else if(msg.what == 4){//新建公司提示
                // Code 4 carries the newly created company, which is added to the current adapter
                // without reloading.
                User user = (User) msg.getData().getSerializable("user");

                adapter.refresh(user);
                companyPro.setVisibility(View.INVISIBLE);
            }else if(msg.what==5){
                // Code 5 follows each refreshComname fetch, even an empty one that already sent
                // code 6.
                if (list.size() == countss) {
                    footview.setVisibility(View.VISIBLE);
                    footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
                } else {
                    footview.setVisibility(View.GONE);
                }
                // A server result replaces the adapter only while getservice is empty. Otherwise
                // the message leaves the list unchanged apart from its footer and refresh state.
                if(getservice.size()==0){
                    // Codes 5 and 7 both replace the adapter, so whichever of the network and
                    // database results arrives later is what stays on screen.
                    companyPro.setVisibility(View.INVISIBLE);
                    initData(list);//初始化adapter
                    listView.onRefreshComplete();
                }
            }else if(msg.what==6){//没有得到服务器数据
                listView.onRefreshComplete();
                Utils.showLongToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.meiyouzhaodaogongsiliebiao));
            }else if(msg.what==7){
                // Compares the local database list size with the page size to decide whether
                // the "use search" footer is shown.
                if (mylist.size() == countss) {
                    footview.setVisibility(View.VISIBLE);
                    footview.setText("已加载" + countss + "条了，要查看其他条目请使用搜索!");
                } else {
                    footview.setVisibility(View.GONE);
                }

                companyPro.setVisibility(View.INVISIBLE);
                initData(mylist);//初始化adapter
                listView.onRefreshComplete();


            }else if(msg.what==8){
                // Code 8 shows getservice without touching the footer or the refresh state.
                initData(getservice);//初始化adapter
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the static province and city data that onSaveInstanceState stored under
        // "company".
        if (savedInstanceState!=null){
            CompanyService.provinceAndCity = (ProvinceAndCity) savedInstanceState.getSerializable("company");
        }
        StatusBarUtil.transparencyBar(this);//透明状态栏
        StatusBarUtil.StatusBarLightMode(this);//状态栏字体颜色
        setContentView(R.layout.activity_company_name);


        // Registers now so that the permission event handled by onReceiveMessage can reach this
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The database is opened for the logged-in username before getInstance is used here and by
        // the background threads.
        DataCompany.initializeInstance(this,LoginMessage.getInstance().username);
        databaseManger = DataCompany.getInstance();

        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);

        // Defaults to 0 when the caller gave no "orderid", and in that case a row tap just closes
        // the screen.
        count = getIntent().getIntExtra("orderid",0);

        imm = (InputMethodManager) CompanyName.this.getSystemService(CompanyName.this.INPUT_METHOD_SERVICE);
        // Starts the network fetch early; it runs on its own thread and reports through the
        // handler.
        refreshComname();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = (View) findView(R.id.status_bar);
        // Sizes the placeholder view to match the transparent status bar set in onCreate.
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);

        dingwei = (ImageView)findViewById(R.id.dingwei);

        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        // The nearby-customers button is shown only when this saved flag is true; otherwise its
        // layout visibility is left as it is.
        Boolean isdingwei = sp.getBoolean("nearby_customers",false);
        if(isdingwei){
            dingwei.setVisibility(View.VISIBLE);
        }
        dingwei.setOnClickListener(onClickListener);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        refreshableView = listView.getRefreshableView();
        refreshableView.setDividerHeight(1);
        View view = LayoutInflater.from(this).inflate(R.layout.listfooterview,null,false);
        footview = (TextView) view.findViewById(R.id.text);
        // The footer is added once here; codes 5 and 7 only change its visibility and text.
        refreshableView.addFooterView(view);

        newCompany = (ImageView) findViewById(R.id.newcompany);
        sousuo = findViewById(R.id.sousuo);
        sousuo.setOnClickListener(onClickListener);

        go = findViewById(R.id.go);
        go.setOnClickListener(onClickListener);
        newCompany.setOnClickListener(onClickListener);


        companyPro = (ProgressBar)findViewById(R.id.companyprogress);

        initRefreshListView(listView);//初始化刷新控件
        setRefreshListViewListener(listView);

        // The cache is read only while list is still empty, so it is skipped if the network thread
        // has already stored its result.
        if(list.size()==0) {


            String strs = MyApplication.getContext().getSharedPreferences("Companyinfo", MODE_PRIVATE).getString("company", "");
            if (!strs.equals("")) {
                // Entries are separated by ';' and each one is "uid:name" with both parts Base64;
                // for "a:b;c" only "a:b" is used, since "c" has no second part.
                String[] users = strs.split("\\;");
               for (int i = 0; i < users.length; i++) {
                    String[] user = users[i].split("\\:");
                   if (user.length > 1) {
                       String names = null;
                       try {
                           // The name is decoded as GBK; if decoding throws, names stays null and
                           // the entry is still added.
                           names = BASE64.base64Decode(user[1],"GBK");
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       String uid = "";
                       uid = BASE64.base64Decode(user[0]);

                       User companyItem = new User(names, uid, "", "", "", "", "", "");
                       list.add(companyItem);
                   }

                }

            }

        }


        new Thread(new Runnable() {
            @Override
            public void run() {

                // Replaces mylist with the database result; code 7 is sent only when it is
                // non-empty, so an empty database leaves the screen as it is.
                mylist = databaseManger.getworkcontactsAll();
                if (mylist != null && mylist.size() > 0) {

                    handler.sendEmptyMessage(7);
                }
            }
        }).start();

    }

    /**
     * 检查定位和存储权限后打开附近客户页面
     */
    public void showContacts() {
        // If any of the three permissions is missing, all three are requested together and the map
        // opens from onRequestPermissionsResult instead.
        if (ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION,
                            permission.WRITE_EXTERNAL_STORAGE},
                    BAIDU_READ_PHONE_STATE);
        }else{
            Intent intent = new Intent();
            intent.putExtra("edit_authority",edit_authority);
            intent.setClass(this,MarkerClusterDemo.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // Whether the map opens depends on grantResults[0], the coarse location entry listed
            // first in the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent();
                intent.putExtra("edit_authority",edit_authority);
                intent.setClass(this,MarkerClusterDemo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            } else {
                Toast.makeText(this,MyApplication.getContext().getString(R.string.fangwenbeijujue), Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * 输入公司名时，请求网路添加联系人
     * @param company
     */
    private void newCompany(String company){
        // The name is URL-encoded on the main thread before the request thread uses it.
        final String companyname = URLEncoder.encode(company);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // GetNetWork.newCompany receives the database manager too, so the request and any
                // local update happen on this background thread.
                User user = new GetNetWork().newCompany(companyname,databaseManger);
                // The returned User carries a status in phone. "01" means a network failure. "02"
                // means the server sent a notice in extraInfo3 to show the user. Any other value is the
                // newly created company, which gets added to the adapter.
                if(user.phone.equals("01")) {
                    handler.sendEmptyMessage(1);
                }else if(user.phone.equals("02")){
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("tishi",user.extraInfo3);
                    message.what = 2;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    message.what = 4;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
    private void initData(List<User> list){
        // A new adapter is made on every call and gets edit_authority as it stands then; a later
        // permission event does not change an adapter that already exists.
        adapter = new CompanyNmaeList_Adapter(this,list,2,true,edit_authority,false);

        listView.setAdapter(adapter);
        adapter.setButreturn(new CompanyNmaeList_Adapter.Butreturn() {
            @Override
            public void back(String companyid,String companyname,int position,String edit_authority,String is_service,String is_group,String is_tag,String is_subgroup) {
                //点击跳转页面
                //我的任务号，从哪来进入
                if (count==0){//无任务号
                    Utils.finish(CompanyName.this);//关闭当前界面
                } else if(count==1){//有任务号
                    // companyid must be a decimal integer string here, or Integer.parseInt throws
                    // NumberFormatException.
                    int pcount = Integer.parseInt(companyid);
                    Intent intents = new Intent();
                    intents.setClass(CompanyName.this,Corporateservice.class);
                    intents.putExtra("orderid",pcount);
                    intents.putExtra("uId",companyid);
                    intents.putExtra("is_service",is_service);
                    intents.putExtra("is_group",is_group);
                    intents.putExtra("is_tag",is_tag);
                    intents.putExtra("is_subgroup",is_subgroup);
                    startActivity(intents);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if (count==3){
                    //工单选公司
                    Workordercomp workordercomp = new Workordercomp();
                    workordercomp.companyid = companyid;
                    workordercomp.companyname = companyname;
                    // Whoever opened this screen for a work order gets the chosen company id and
                    // name through this EventBus post.
                    EventBus.getDefault().post(workordercomp);

                    Utils.finish(CompanyName.this);//关闭当前界面

                }else {
                    int pcount = Integer.parseInt(companyid);
                    Intent intents = new Intent();
                    intents.setClass(CompanyName.this,Corporateservice.class);
                    intents.putExtra("orderid",pcount);
                    intents.putExtra("laiyuan",3);
                    intents.putExtra("uId",companyid);
                    intents.putExtra("is_service",is_service);
                    intents.putExtra("is_group",is_group);
                    intents.putExtra("is_tag",is_tag);
                    intents.putExtra("is_subgroup",is_subgroup);
                    startActivity(intents);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }



            }
        });
    }

    /**
     * 加载公司信息列表
     */
    public void refreshComname(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The local list shadows the field; it is written to the field only after the
                // fetch finishes.
                List<User> list = new GetNetWork().getCompanys(databaseManger,countss);
                if(list.size()==0){
                    //提示未找到公司列表
                    handler.sendEmptyMessage(6);
                }

                // Written from the background thread; the handler reads it on the main thread when
                // code 5 arrives.
                CompanyName.this.list = list;
                handler.sendEmptyMessage(5);
            }
        }).start();
    }

    /**
     * 设置listview刷新监听
     * @param listView
     */
    private void setRefreshListViewListener(PullToRefreshListView listView) {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshComname();
            }

        });
    }

    /**
     * 初始化刷新listview上拉下拉
     * @param listView
     */
    public void initRefreshListView(PullToRefreshListView listView){
        // Only the pull-down (start) labels are set; the end labels keep the library defaults.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));// 刷新时
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeactivityList(this);
        ActivityColleror.removeActivitymain(this);
        // Drops messages already queued from the worker threads so the handler does not update
        // views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    public static String companyname;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static province and city data so onCreate can restore it after the process is
        // recreated.
        outState.putSerializable("company",CompanyService.provinceAndCity);

    }
    /**
     * 接收高级权限设置，判断高级权限
     * @param advancedmodepermissionscompany
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissionscompany advancedmodepermissionscompany){
        //联系人新建权限     【0可新建权限，1无权限】
        if(advancedmodepermissionscompany.add.equals("0")&&(Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().addCustomer.equals("1"))){
            // The add button is shown only when the event's add is "0" and the role or addCustomer
            // check also passes; it is never hidden again here.
            newCompany.setVisibility(View.VISIBLE);
        }
        // Stored for the next adapter, the search screen and the map; an adapter built earlier
        // keeps the old value.
        edit_authority =advancedmodepermissionscompany.edit;

    }
}
