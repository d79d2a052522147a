/*
 * Hosts the visit-task screen: a two-page ViewPager with two tab labels and a sliding indicator, a
 * back control and a button that opens TheDoorDatalis. onCreate first rebuilds the static
 * CompanyService data from the "TheDoor" preferences and copies the saved login into LoginMessage.
 * It then builds the views and starts a background thread that loads the service-staff list. Tab
 * clicks and page swipes both set the current page and the tab colours. onPageSelected also moves
 * the indicator through anim1. onDestroy clears shared state: the activity registration, the file
 * directory when write permission is granted, and MyApplication.ADDRESS.
 */
package com.example.administrator.bangya.visittask;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.ServiceData;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.CheckPermissionsActivity;
import com.example.administrator.bangya.utils.FileUtils;
import com.example.administrator.bangya.utils.JsonTools;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Toolss;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittaskadapter.Visittask_viewpage_adapter;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.customfields.AllInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 上门任务
 */

public class TheDoorActivity extends CheckPermissionsActivity {

    private ViewPager m_ViewPager;
    private TextView textView1,textView2,textView3;
    /**
     * Index of the last selected page. It starts at 0, which matches the pager's first page, so
     * the first swipe gets the correct step.
     */
    private int m_postion;
    private ImageView imageView;
    private int pageWidth;
    /**
     * End x of the indicator after the last animation. It adds up pageWidth times each signed
     * step.
     */
    private int targetTranslationX;
    /**
     * Start x of the next indicator animation. anim1 sets it to the previous target, so each slide
     * starts where the last one ended.
     */
    private int form;
    /**
     * Signed number of pages moved in the latest selection, for example +1 from page 0 to 1 and -1
     * back.
     */
    private int pageStep;
    View.OnClickListener onclick  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener tells its sources apart only by view id, so every field compared here
            // must be assigned in initView before any click can arrive.
            if (view.getId() == TheDoorActivity.this.view.getId()){
                Utils.finish(TheDoorActivity.this);
            }else if (view.getId() == textView1.getId()){
                // setCurrentItem also fires onPageSelected, which runs the indicator animation and
                // sets the same colours again.
                m_ViewPager.setCurrentItem(0);
                textView1.setTextColor(Color.parseColor("#3c9efa"));
                textView2.setTextColor(Color.parseColor("#222222"));
            }else if (view.getId() == textView2.getId()){
                m_ViewPager.setCurrentItem(1);
                textView2.setTextColor(Color.parseColor("#3c9efa"));
                textView1.setTextColor(Color.parseColor("#222222"));
            }else if (view.getId() == imageView.getId()){
                Utils.start_Activity(TheDoorActivity.this,TheDoorDatalis.class);
            }
        }
    };
    private View view;
    private View status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE);
        String company_issue = sharedPreferences.getString("CompanyService","-1");
        // "-1" is the default that marks a missing key; any stored JSON string is parsed into the
        // static AllInfo.
        if (!company_issue.equals("-1")){
            CompanyService.allInfo = JsonUtil.parser(company_issue, AllInfo.class);
        }
        String value = sharedPreferences.getString("value","-1");
        if (!value.equals("-1")){
            CompanyService.provinceAndCity = JsonUtil.parser(value, ProvinceAndCity.class);
            // This loop reads CompanyService.allInfo, which the block above fills from the same
            // preferences file. Only free columns of type "1" get an entry. Each one is keyed by
            // its column name and holds the map that JsonTools.getPersons extracts from the stored
            // value.
            for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
                if ((CompanyService.allInfo.FreeColumn.get(i).columnType.equals("1"))){
                    Map<String, String> person = JsonTools.getPersons(CompanyService.allInfo.FreeColumn.get(i).columnName, value);
                    CompanyService.customfields.put(CompanyService.allInfo.FreeColumn.get(i).columnName,person);
                }
            }
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // The saved login is copied into LoginMessage before the views and the background thread
        // are set up, because the thread reads the username.
        SharedPreferences sp=getSharedPreferences("userInfo",  Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid=sp.getString("agentId", "");
        LoginMessage.getInstance().uid=sp.getString("serviceId", "");
        LoginMessage.getInstance().username=sp.getString("userName", "");
        setContentView(R.layout.activity_visti_task_);
        ActivityColleror.addActivitymain(this);
        initView();
        // 服务人员：任务详情按 id 显示服务人员、创建人和派单人的名字
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null result leaves any earlier
                // CompanyService.service list in place.
                RequsetManagerApp.getInstance().getPass();
                ServiceData.initializeInstance(TheDoorActivity.this, LoginMessage.getInstance().username);
                List<User> users = new GetNetWork().getService(ServiceData.getInstance());
                if (users != null) {
                    CompanyService.service = users;
                }
            }
        }).start();
    }
    /**
     * 初始化view及各控件
     */
    private void initView() {

        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(),status_bar);
        view = findViewById(R.id.return_yingyong);
        m_ViewPager = (ViewPager) findViewById(R.id.visit_task_page);
        textView1 = (TextView) findViewById(R.id.visit_task_daichuli);
        textView2 = (TextView) findViewById(R.id.visit_task_yipaifa);
        textView3 = (TextView) findViewById(R.id.huangdongtiao);
        m_ViewPager.setAdapter(new Visittask_viewpage_adapter(getSupportFragmentManager()));
        imageView = (ImageView) findViewById(R.id.goxinjian);
        imageView.setOnClickListener(onclick);
        view.setOnClickListener(onclick);
        textView1.setOnClickListener(onclick);
        textView2.setOnClickListener(onclick);
        // form starts as the raw size of 0, and pageWidth is the distance the indicator travels
        // for one page.
        form = (int)Toolss.getRawSize(this,1,0);
        pageWidth = (int)Toolss.getRawSize(this,1,137);
        textView1.setTextColor(Color.parseColor("#3c9efa"));
        m_ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current skips the animation and only sets the
                // colours again.
                if (m_postion != position){
                    pageStep = position-m_postion;
                    anim1(textView3);
                }
                m_postion = position;
                switch (position){
                    case 0:
                        textView1.setTextColor(Color.parseColor("#3c9efa"));
                        textView2.setTextColor(Color.parseColor("#222222"));
                        break;
                    case 1:
                        textView2.setTextColor(Color.parseColor("#3c9efa"));
                        textView1.setTextColor(Color.parseColor("#222222"));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    void anim1(View view){
        // Worked example with a 300-pixel page width. Going from page 0 to 1 gives a target of
        // 300, animates from 0 to 300, and leaves form at 300. Going back gives a step of -1, a
        // target of 0, and animates from 300 to 0.
        targetTranslationX = targetTranslationX + pageWidth*pageStep;
        final ObjectAnimator a = ObjectAnimator.ofFloat(view, "translationX", form, targetTranslationX);
        form = targetTranslationX;
        a.setDuration(200);
        a.start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass is never called, so every key is reported as handled. Only back has an
        // effect here, and it finishes through Utils.finish.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            Utils.finish(this);
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page name must match the one passed to onPageEnd in onPause so that the page
        // visit is paired.
        MobclickAgent.onPageStart("上门任务主页面");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上门任务主页面");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        //已有WRITE_EXTERNAL_STORAGE权限时清理文件目录
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            FileUtils.deleteDir();
        }
        // Resets the shared address to an empty string when this screen is destroyed.
        MyApplication.ADDRESS = "";

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static ProvinceAndCity is stored under the key "company". putSerializable requires
        // the type to be Serializable.
        outState.putSerializable("company", CompanyService.provinceAndCity);

    }

}
