package com.example.administrator.bangya.work.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Company_asstes_adapter;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.im.utils.ActivityColleror2;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.my.Companyid;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkShuaxin;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.king.photo.util.Res;
import com.xzh.imagepicker.ImagePicker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener,FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
    private View companynamelay;//选择客户布局
    private View compaylayout;
    private TextView contatcsname;//联系人
    private TextView customtempname;
    private LinearLayout descriptlay;
    private View contatcs ;//联系人
    private TextView corporatename;//客户名
    private EditText biaoti;
    private EditText miaoshu;
    private TextView worktemname;
    private PopupWindow pop = null;//底部弹出菜单
    private View view ;//底部弹出菜单
    private LinearLayout ll_popup;//底部弹出菜单布局
    private  String flow_id;
    private  String id;
    private  String rid;
    private PutObjectRequest  put;
    private View worktenview;
    private View customtemp;
    private Activity  activity;
    private String titlename;
    private String ticketTemplateName;
    private WorkImagLog workImagLog;
    private RequserValue requserValue;
    private View companyView;
    private View systemView;
    private View goback;
    private TextView textView4;
    private Button tijiao;
    private TextView title;
    private LinearLayout linearLayout;//工单模板布局
    private  LinearLayout corporatelayout;//客户
    private  LinearLayout contatcslayout;//联系人
    private String companyid;
    private String companyname;
    private String contatcsid;
    private String contactsname;
    private RecyclerView listview;//工单附件列表
    private WorkorderFileRec workOrderFlieAdapter;
    private TextView kefuname;
    private AlertDialog dialog;
    private TintDialog tintDialog;
    private int position;
    private View addfujian;//添加附件布局
    private View corporate;
    private RecyclerView recyclerView;
    private View ccuserlay;
    private View servicelay;
    private View ticketcoutemLay;
    private Company_asstes_adapter company_asstes_adapter;
    private ImageView digimage;
    private ProgressBar progressBar;
    private View serviceview;
    private ScrollView scrollview;
    public List<Map<String,String>>list=new ArrayList<Map<String , String>>();
    private View status_bar;
    private  View subjectlay;
    private TextView companynameText;
    private  TextView conrealNameText;
    private  TextView chaosong;

    private RecyclerView recyclerView1;
    private Map<String, Text_custom> wenbenmap=new HashMap<>();
    private Map<String , Object> mm = new LinkedHashMap<String, Object>();
    private List<Map<String,String>> lists = new ArrayList<Map<String,String>>();
    private Map<String , EnclosureLayout > enclosureLayoutHashMap= new HashMap<>();
    private Map<String , Boolean > enclocurewatermark= new HashMap<>();
    private Map<String , Text_custom > Calculations= new HashMap<>();
    //附件
    public List<Workorder_Fileinfo> names =new ArrayList<>();
    private List<Company_soalist> soalist=new ArrayList<>();
    private  String copyGroupListName="";//抄送
    String blockTicketsubmit=null;
   private int TicketId=0;
   private String ticket_create_unique_id;//唯一id值

    @Override
    protected void onCreate(Bundle arg0) {
        StatusBarUtil.transparencyBar(CreateWorkorder.this);
        StatusBarUtil.StatusBarLightMode(CreateWorkorder.this);
        setContentView(R.layout.activity_create_workorder);
        // 注册
        EventBus.getDefault().register(this);
        ActivityColleror2.addActivitymain(this);
        SoftKeyBoardListener.setListener(CreateWorkorder.this, this);
        rid = getIntent().getStringExtra("rid");
        id = getIntent().getStringExtra("template_ID");
        ticketTemplateName = getIntent().getStringExtra("template_Name");
        flow_id = getIntent().getStringExtra("flow_id");
        titlename=getIntent().getStringExtra("titlename");
        activity=this;
        Res.init(CreateWorkorder.this);
        initTimePicker();
        initTimePicker1();
        workImagLog=new WorkImagLog(activity,true);
        initMap();
        requserValue=new RequserValue(flow_id);
        // The superclass onCreate runs last, so every field read from the Intent, the maps from
        // initMap and requserValue already exist when it runs; initView reads titlename and these
        // collections, so moving this call earlier would leave them null.
        super.onCreate(arg0);

    }

    /**
     * Every view change from the worker threads comes through here on the main thread; each "what"
     * code is a step in the create-ticket flow, and callers elsewhere depend on these numbers, so
     * a code must not be reused for a new meaning.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 and 2 check dialog for null, but code 19 does not, so code 19 must only be
            // sent after the progress dialog has been shown.
            if (dialog!=null&&msg.what==1) {
                dialog.dismiss();
            }else if (dialog!=null&&msg.what==2) {
                WorkShuaxin downApkHelper = new WorkShuaxin();
                downApkHelper.rid = rid;
                EventBus.getDefault().post(downApkHelper);
                dialog.dismiss();
                //关闭界面
                Utils.finish(CreateWorkorder.this);
                if (TicketId!=0){
                    Intent intent=new Intent(CreateWorkorder.this, WorkOrderInfo_company.class);
                    intent.putExtra("tid",TicketId);
                    startActivity(intent);
                }
            }else if (msg.what == 3){
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            }else if (msg.what==4){
                digimage.setImageResource(R.mipmap.chenggong);
                chenggong2(msg.getData().getString("data"));
            }else if (msg.what==5){
                shibai(msg.getData().getString("data"));
            }else if (msg.what==6){
                shibai(MyApplication.getContext().getString(R.string.server_error));
            }else if (msg.what==12){//自动计算
                //需要进行 自动计算的标签 next
                String next = msg.getData().getString("next");
                //计算的内容
                String number = msg.getData().getString("number");
                ((Text_custom) Calculations.get(next)).setText(number);
            }else if (msg.what==13){
                String fileId = msg.getData().getString("title");
                Utils.showShortToast(MyApplication.getContext(),fileId+MyApplication.getContext().getString(R.string.shurudewuxiao));
            }else if (msg.what==14){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            }else if (msg.what==15){
                // Passes the current customer and contact ids along with the list, so the asset
                // rows reflect whichever customer was chosen last.
                company_asstes_adapter.ref(soalist, companyid, contatcsid, companyname, contactsname);
            }else if (msg.what==16){
                createLayout();
                setLocationItem();
                // The 500 ms wait gives lazily built form controls time to register their values
                // before message 18 reads them; shortening it can submit a ticket with fields
                // missing.
                m_handler.sendEmptyMessageDelayed(18,500);//等待需要懒加载的表单控件，加载完成，提交工单
            }else if (msg.what==17){
                String data = msg.obj.toString();
                processingData(data);
            }else if (msg.what==18){//提交数据判断
                // A non-null blockTicketsubmit holds a reason set while the layout was built; it
                // turns the submit into an error message (code 5) instead of sending the ticket.
                if (blockTicketsubmit!=null){
                    Message message0 = new Message();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("data", "工单提交错误原因:" + blockTicketsubmit);
                    message0.what = 5;
                    message0.setData(bundle0);
                    m_handler.sendMessage(message0);
                }else{
                    // Submission has to happen after createLayout, since some values only exist
                    // once that layout is built.
                    newworkorder1("");//有些内容需要在createLayout执行完成之后才能进行执行
                }
            }else if (msg.what==19){
                dialog.dismiss();
            }else if (msg.what==20){
                Bundle data = msg.getData();
                String name = data.getString("name");
                String compyid = data.getString("value");
                getTemp(name,compyid);
            }else if (msg.what==21){//隐藏客户字段
                companyView.setVisibility(View.GONE);
            }else if (msg.what==22){
                biaoti.setEnabled(false);//输入框变为不可编辑
                miaoshu.setEnabled(false);//输入框变为不可编辑
            }else if (msg.what==23){//显示客户字段
                companyView.setVisibility(View.VISIBLE);
            }else if (msg.what==24){//稍后提交提示
                shibai("稍后提交");
            }
            // Returning false lets the Handler still run its own handleMessage after this
            // callback.
            return false;
        }
    });


    @Override
    protected void initView() {
        // 工单模板布局
        ticketcoutemLay = findViewById(R.id.ticketcoutemLay);
        servicelay = findViewById(R.id.servicelay);
        ccuserlay= findViewById(R.id.ccuserlay);
        subjectlay=findViewById(R.id.subjectlay);
        descriptlay = (LinearLayout) findViewById(R.id.miaohsufujian);
        //描述附件
        ArrayList<WorkFIle> soatSList=new ArrayList<WorkFIle>();
        // The description attachments are keyed "filePaths", and the same key is used in the
        // watermark map, so both maps must be updated together for any attachment field.
        EnclosureLayout enclosureLayout = new  EnclosureLayout(activity,descriptlay,getLayoutInflater(),true,JsonUtil.objectToString(soatSList),"附件","filePaths",null,soatSList,true);
        enclosureLayout.setcolor("#141F2B");
        enclosureLayoutHashMap.put("filePaths",enclosureLayout);
        enclocurewatermark.put("filePaths",true);
        companynameText = (TextView) findViewById(R.id.companyname);
        conrealNameText = (TextView) findViewById(R.id.conrealName);
        //客服布局
        serviceview = findViewById(R.id.serviceview);
        companyView = findViewById(R.id.companyView);
        systemView = findViewById(R.id.systemView);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tintDialog=new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);

        chaosong = (TextView) findViewById(R.id.recyclerView);
        chaosong.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title2);
        // The title only changes when a non-empty template type name was passed in; otherwise the
        // layout's default title stays.
        if (titlename!=null&&!titlename.equals("")){
            title.setText("新建"+titlename);
        }

        textView4 = (TextView) findViewById(R.id.textView4);
        listview = (RecyclerView) findViewById(R.id.listview);//工单附件
        compaylayout = findViewById(R.id.compaylayout);
        // Attachments are shown five to a row.
        final GridLayoutManager manager = new GridLayoutManager(this,5 );
        listview.setLayoutManager(manager);
        listview.setNestedScrollingEnabled(false);
        biaoti = (EditText) findViewById(R.id.biaotineinong);
        biaoti.setOnClickListener(this);
        biaoti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the title or description records which field is active in shared static
                // state on MainActivity; it is set whether focus is gained or lost, so the last
                // field touched wins.
                MainActivity.field_name="worktitle";
                MainActivity.Tcctype=1;
            }
        });
        miaoshu = (EditText) findViewById(R.id.miaoshu);
        miaoshu.setOnClickListener(this);
        miaoshu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MainActivity.field_name="workmiaoshu";
                MainActivity.Tcctype=1;
            }
        });
        linearLayout= (LinearLayout) findViewById(R.id.workorderlayout);//模板字段
        corporatelayout= (LinearLayout) findViewById(R.id.corporatelayout);//客户字段
        contatcslayout= (LinearLayout) findViewById(R.id.contatcslayout);//联系人字段
        kefuname= (TextView) findViewById(R.id.kefuname);
        tijiao= (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        goback= findViewById(R.id.goback);
        goback.setOnClickListener(this);
        worktemname= (TextView) findViewById(R.id.worktemname);
        customtempname= (TextView) findViewById(R.id.customtempname);
        worktenview= findViewById(R.id.worktenview);
        worktenview.setOnClickListener(this);
        customtemp= findViewById(R.id.customtemp);
        customtemp.setOnClickListener(this);
        workOrderFlieAdapter = new WorkorderFileRec(getLayoutInflater(), names,CreateWorkorder.this);
        listview.setAdapter(workOrderFlieAdapter);
        workOrderFlieAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View view, int pos) {
                // The tapped position is stored so queding can delete that item after the user
                // confirms in the dialog.
                position = pos;
                tintDialog.tint6(MyApplication.getContext().getString(R.string.quedingchanchufujian));
            }
        });
        kefuname.setOnClickListener(this);
        addfujian= findViewById(R.id.addfujian);
        addfujian.setOnClickListener(this);
        progressBar= (ProgressBar) findViewById(R.id.reg_req_code_gif_view);
        corporate= findViewById(R.id.corporate);
        corporate.setOnClickListener(this);
        contatcs= findViewById(R.id.contatcs);
        contatcs.setOnClickListener(this);
        corporatename= (TextView) findViewById(R.id.corporatename);
        contatcsname= (TextView) findViewById(R.id.contatcsname);
        companynamelay= findViewById(R.id.companynamelay);
        pop = new PopupWindow(this);
        view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        // In pattern "1" the customer picker is hidden, so no customer is chosen on this screen.
        if (LoginMessage.getInstance().pattern.equals("1")){//模式为1时，不显示客户选择框
            companynamelay.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.customer_asset_statement);
        LinearLayoutManager layout1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layout1.setOrientation(LinearLayoutManager.VERTICAL);
        company_asstes_adapter = new Company_asstes_adapter(this, soalist,false,false);

        recyclerView.setAdapter(company_asstes_adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // These loads start last because they use the adapters and views created above.
        getWorkorderlist();

        initPhoto();

        initLocationOption();

        getticket_create_unique_id();
    }
    public void getticket_create_unique_id(){
        // Dropping the first three digits of the epoch millis keeps the id shorter; for example
        // 1700000123456 becomes "0000123456". The id is only unique within a window of about 11.5
        // days, and two creations in the same millisecond get the same value.
        String milliSeconds = String.valueOf(System.currentTimeMillis()).substring(3);
        System.out.println("获取毫秒值=" + milliSeconds);
        ticket_create_unique_id = milliSeconds;
    }


    public void initPhoto() {
        // 设置弹出窗口的宽和高
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗口的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 加载弹出窗体的布局
        pop.setContentView(view);
        // 在 item_popupwindows 中定义的根布局
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // 拍照
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        bt1.setVisibility(View.GONE);
        // 从相册中选择
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));
        // 取消
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        Button bt4 = (Button) view
                .findViewById(R.id.item_popupwindows_cameras);
        bt4.setVisibility(View.VISIBLE);



        // 为几个按钮设置监听器

        // 点击空白部分，弹出窗口消失
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();//清除动画
            }
        });


        // 点击从相册选择
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the picker is not opened; the request code 6 result
                // is handled by the permission callback, and the user has to tap again afterwards.
                if (ContextCompat.checkSelfPermission(CreateWorkorder.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CreateWorkorder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    // Pictures and videos can both be chosen, up to 100 items, with request code 0
                    // for the result.
                    ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).start(activity, 0);
                }
               pop.dismiss();
               ll_popup.clearAnimation();//清除动画
            }
        });

        // 点击取消，弹出窗口消失
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

                ll_popup.clearAnimation();//清除动画
            }
        });

        //拍照添加照片。
        bt4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissions();
                pop.dismiss();
                ll_popup.clearAnimation();//清除动画
            }
        });
    }

    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    private void initLocationOption() {
        try {
            // If construction throws, the exception is only printed and mLocationClient stays
            // null, so the next registerLocationListener call throws a NullPointerException.
            mLocationClient = new LocationClient(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(60000);
        option.setIsNeedAddress(true);
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        //设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        //设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        // With auto notify mode on, updates also arrive when the position changes, not only on the
        // scan interval.
        option.setOpenAutoNotifyMode();
        //设置是否使用gps
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        //发起定位请求
        mLocationClient.start();
    }
    @Override
    public void queding() {
        // names and lists are removed at the same index, so they must always hold the same items
        // in the same order; if they drift apart, the wrong file is dropped from one of them.
        names.remove(position);
        lists.remove(position);
        workOrderFlieAdapter.res(names);
    }

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * 接触人导入
     */
	private void getconlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Companyid companyidClass = new Companyid();
                // Prefixing "" turns a null companyid into the text "null" and not into a null
                // value.
                companyidClass.companyId = "" + companyid;
                String  objectToString = JsonUtil.objectToString(companyidClass);
                GetNetWork getNetWork = new GetNetWork();
                List<User> userList = getNetWork.getCompanyContacts(APIddress.GETCOMPANYSERVICEv1,objectToString);
                // Contact fields are only filled in when the customer has exactly one contact;
                // with none or several, the contact stays unset and the user has to choose.
                if(userList!=null && userList.size()==1) {
                    User user = userList.get(0);
                    contatcsid =  user.companid;
                    for (Text_custom text_custom : wenbenmap.values()) {
                       // Every custom text field is told the new customer and contact so its
                       // dependent values follow the selection.
                       text_custom.setCompanyID(companyid,mm,list,contatcsid);
                    }

                    setZichan();
                    contactsname = user.getName();
                    // This message goes to the handler h and not to m_handler, whose codes end at
                    // 24.
                    h.sendEmptyMessage(25);
                }
            }
        }).start();
	}
}
