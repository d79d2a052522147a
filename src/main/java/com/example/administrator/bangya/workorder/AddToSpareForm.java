/*
 * Hosts a two-page pager for picking assets and submitting them against a ticket column: one page
 * adds assets and the other shows the ones already chosen. Both fragments talk back through
 * EventBus ZichanAddEvent messages. This activity handles them on the main thread to toggle an
 * overlay, switch pages, and keep the shared addinfo list and the fragments' counts in step. A
 * submit event posts addinfo plus the ticket JSON from the intent on a background thread. The
 * result comes back through m_handler, which drives the progress dialog and, on success, posts a
 * Noticenworkorder event and closes the activity.
 */
package com.example.administrator.bangya.workorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToSpareForm extends BaseActivity {
    private String json;//选择待办单子 上传资产时需要添加 演变的模板 json格式里面
    private String columnId;
    private String rowId;
    private String type;
    private String titleStr;
    private String advancedname;
    private String tableNameId;
    private String isopenoutsideex;
    private String outsideexurl;
    private boolean laiyuan;//true 来源是  待办处理    false  是工单详情
    private String zccolumnId;//这列的id
    private String ticket_create_unique_id;
    private ViewPager viewPager;
    private SlidingTabLayout tablayout;
    /**
     * Passed only to the two fragments; the submit request sends tableNameId as table_id instead.
     */
    private String tableid;

    private ZichanAddFragment zichanAddFragment;
    private ZichanSelected zichanSelected;
    private Map<String,Map<String,String>> map = new HashMap<>();//选配联动
    private Map<String,Map<String,Boolean>> assetAttribute = new HashMap<>();//搜索字段的类型

    private View backtouming;
    private View goback;
    private View status_bar;
    private AlertDialog dialog;

    public List<Map<String,Object>> addinfo = new ArrayList<>();//添加资产集合

    private ImageView digimage;
    private ProgressBar digpro;
    private TextView t2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏颜色 透明
        StatusBarUtil.transparencyBar(this);
        //状态栏黑色字体
        StatusBarUtil.StatusBarLightMode(this);

        int layid = R.layout.activity_add_to_spare_form;

        setContentView(layid);

        //添加到集合
        ActivityColleror.addActivitymain(this);

        ActivityColleror.addActivity(this);

        //注册
        EventBus.getDefault().register(this);

        // All extras are read before super.onCreate, so the fields are already set when the base
        // class's onCreate runs; a missing string extra leaves its field null.
        rowId = getIntent().getStringExtra("rowId");
        tableid=getIntent().getStringExtra("tableid");
        columnId = getIntent().getStringExtra("columnId");
        type = getIntent().getStringExtra("type");
        titleStr = getIntent().getStringExtra("title");
        advancedname = getIntent().getStringExtra("advancedname");
        tableNameId = getIntent().getStringExtra("tableNameId");
        isopenoutsideex = getIntent().getStringExtra("isopenoutsideex");
        outsideexurl = getIntent().getStringExtra("outsideexurl");
        laiyuan = getIntent().getBooleanExtra("laiyuan",false);
        zccolumnId = getIntent().getStringExtra("zccolumnId");
        ticket_create_unique_id = getIntent().getStringExtra("ticket_create_unique_id");
        json =  getIntent().getStringExtra("json");

        // These replace the empty maps from the field initializers; if an extra is absent the
        // field becomes null, and that null is what the fragments receive.
        map = (Map<String, Map<String, String>>) getIntent().getSerializableExtra("map");
        assetAttribute = (Map<String, Map<String, Boolean>>) getIntent().getSerializableExtra("assetAttribute");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        viewPager = findViewById(R.id.workorderpage);
        tablayout = findViewById(R.id.tice_tab_layout);
        backtouming = findViewById(R.id.backtouming);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Utils.finish(AddToSpareForm.this);
            }
        });

        status_bar = findViewById(R.id.status_bar);
        //初始化高度
        SetActivityHeight.setbarHeight3(MyApplication.getContext(),status_bar);

        List<String> list = new ArrayList<>();
        list.add("添加列表");
        list.add("已选中");
        Fragment[] myfragments ;
        zichanAddFragment = new ZichanAddFragment();
        // Both pages get the same ticket and column arguments; only the add page also gets the
        // ticket JSON.
        zichanAddFragment = zichanAddFragment.newInstance(rowId,tableid, columnId,type,advancedname,tableNameId,
                isopenoutsideex,outsideexurl,laiyuan,zccolumnId,ticket_create_unique_id,map,assetAttribute,json);
        zichanSelected = new ZichanSelected();
        zichanSelected = zichanSelected.newInstance(rowId, tableid,columnId,type,advancedname,tableNameId,
                isopenoutsideex,outsideexurl,laiyuan,zccolumnId,ticket_create_unique_id,map,assetAttribute);
        myfragments = new Fragment[]{ zichanAddFragment ,zichanSelected };

        // Titles and fragments are matched by index, so page 0 is the add list and page 1 the
        // selected list, which the type 4 and 5 events rely on.
        viewPager.setAdapter(new WorkorderViewpage_adapter(getSupportFragmentManager(),list,myfragments));
        tablayout.setViewPager(viewPager);
        // Keeps both pages in memory rather than destroying the one that is off-screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }


    /**
     * Dispatches on the event's type code: 1 and 2 show or hide the translucent overlay, 3 appends
     * one asset, 4 and 5 switch pages, 6 replaces the whole selection and 7 submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ZichanAddEvent zichanAddEvent) {
        //展示透明View
        if (zichanAddEvent.type == 1){
            backtouming.setVisibility(View.VISIBLE);
        }else if (zichanAddEvent.type == 2){
            //隐藏
            backtouming.setVisibility(View.GONE);
        }else if (zichanAddEvent.type == 3){
            //添加资产
            addinfo.add(zichanAddEvent.addinfo);
            // Pushes the new total to the add page's counter and the full list to the selected
            // page, so both views match addinfo.
            zichanAddFragment.setYixuanzong(addinfo.size());
            zichanSelected.res(addinfo);
        }else if (zichanAddEvent.type == 4){
            //添加资产切换viewpage
            viewPager.setCurrentItem(1);
        }else if (zichanAddEvent.type == 5){
            //切换回来
            viewPager.setCurrentItem(0);
        }else if (zichanAddEvent.type == 6){
            //刷新
            addinfo.clear();
            // Only the add page's count is updated here; the new contents come entirely from the
            // event's list.
            addinfo.addAll(zichanAddEvent.addlist);
            zichanAddFragment.setYixuanzong(addinfo.size());
        }else if (zichanAddEvent.type == 7){
            //提交
            if (addinfo.size() > 0){
                // An empty selection does nothing; otherwise the dialog is shown before the thread
                // starts, so the handler's later messages have views to update.
                tintDialog("提交中...");
                submit();
            }

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeActivity(this);
        //注销
        EventBus.getDefault().unregister(this);
        // Drops the pending delayed dismiss (1) and finish (6) messages so they don't run after
        // the activity is gone.
        m_handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提示框
     */
    private void tintDialog(String text) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this)
                .setView(outerView)
                .show();
        Window window = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay();  //屏幕显示
        WindowManager.LayoutParams p = window.getAttributes();  //设置属性

        // Dialog width is 53% of the screen width, e.g. 1080 px gives (int) 572.4 = 572 px.
        p.width = (int) (d.getWidth() * 0.53);
        window.setAttributes(p);
        // Neither a touch outside nor back can close it; only m_handler's what==1 message
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = outerView.findViewById(R.id.text2);
        digimage = outerView.findViewById(R.id.imageto);
        digpro = outerView.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(text);
    }
    
    /**
     * Created on the thread that constructs the activity, so messages sent from the submit thread
     * are handled there; what codes are 1 dismiss, 3 network error, 4 success, 5 server error
     * text, 6 notify and close.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 only dismisses when a dialog has actually been shown.
            if (dialog!=null&&message.what==1){
                dialog.dismiss();
            }else if (message.what==3){
                //网络异常
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                // Leaves the error visible for one second before dismissing.
                m_handler.sendEmptyMessageDelayed(1,1000);
            }else if (message.what==4){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                //上传成功
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                // Dismiss (1) and close (6) are both delayed 2000 ms; 1 is queued first, so the
                // dialog is dismissed before the activity finishes.
                m_handler.sendEmptyMessageDelayed(1,2000);
                // Clears the submitted selection and resets both pages to zero items.
                addinfo.clear();
                //刷新数据
                zichanAddFragment.setYixuanzong(addinfo.size());
                zichanSelected.res(addinfo);
                m_handler.sendEmptyMessageDelayed(6,2000);
            } else if (message.what==5){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                // Shows the server's message text, which submit puts in the bundle under "string".
                t2.setText(message.getData().getString("string"));
                m_handler.sendEmptyMessageDelayed(1,1000);
            }
            else if (message.what==6){
                // Tells other EventBus subscribers, with type 3 and this column's name, that
                // assets were added, then closes the screen.
                Noticenworkorder n = new Noticenworkorder();
                n.setType(3);
                n.setColumnName(advancedname);
                EventBus.getDefault().post(n);
                Utils.finish(AddToSpareForm.this);
            }
            // Returning false lets the Handler go on to its own handleMessage, which adds nothing
            // for this anonymous Handler.
            return false;

        }
    });

    private void submit() {
        // Runs the network call off the main thread; every UI change is routed back through
        // m_handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp mm = RequsetManagerApp.getInstance();
                mm.getPass();
                // The query string carries the login user, vendor and support ids and the ticket,
                // table and column this asset list belongs to, concatenated as-is.
                String urld = APIddress.GONGDAN+APIddress.ASSETMODIFYADDLIST+"user_name="+ LoginMessage.getInstance().username+
                        "&pass_phrase="+APIddress.PASSPHRASEMA+"&vendor_id="+LoginMessage.getInstance().companyid+
                        "&support_id="+LoginMessage.getInstance().uid+"&form_type=2&table_id="+tableNameId+
                        "&source=ticket&ticket_id="+rowId+"&column_name="+advancedname+"&column_id="+zccolumnId+"&ticket_create_unique_id="+ticket_create_unique_id;


                Map map1 = new HashMap();
                map1.put("assetTableData",addinfo);
                System.out.println("assetTableData=="+addinfo);
                String json1 = JsonUtil.objectToString(map1);
                StringBuffer buffer = new StringBuffer(json1);
                //把工单信息插入到最外层对象的末尾
                buffer.insert(json1.length()-1,","+"\""+"ticketInfo"+"\":"+ json);
                String body = String.valueOf(buffer);
                System.out.println("提交的接口="+APIddress.GONGDAN+APIddress.ASSETMODIFYADDLIST);
                String resultstr = mm.post(urld,body);
                System.out.println("提交数据="+body);
                // An empty response is treated as a network failure (message 3).
                if (resultstr.equals("")){
                    m_handler.sendEmptyMessage(3);
                }else {
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(resultstr);
                        // code is turned into text and then parsed, so a number or a numeric
                        // string both work; 0 means success (message 4).
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code")))==0){
                            //添加成功
                            m_handler.sendEmptyMessage(4);
                        }else {   Message message = new Message();
                            // Any other code shows the server's message text via message 5.
                            Bundle bundle = new Bundle();
                            bundle.putString("string",jsonObject.get("message").toString());
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);}
                    } catch (JSONException e) {
                        // Unparseable JSON, or a missing code or message field, ends in the
                        // network-error message.
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(3);
                    }
                }
            }
        }).start();
    }
    
    
}
