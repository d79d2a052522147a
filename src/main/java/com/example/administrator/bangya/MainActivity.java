package com.example.administrator.bangya;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.service.AliveJobService;
import com.example.administrator.bangya.service.PlayerMusicServicebangya;
import com.example.administrator.bangya.upgrade.Upgrade;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.gym.zxingdemo.zxing.util.RequsetManagerGet;
import com.huawei.hms.ml.scan.HmsScan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页：消息、应用、我的三个标签。
 * 表单字段在扫码前写入 field_name / Tcctype（1 工单，2 公司，3 联系人，4 表单），扫码结果页按它们回填。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static String field_name = "";
    public static int Tcctype;

    private static final int REQUEST_CODE_SCAN_ONE = 1;

    private Xiaoxi_Fragment xiaoxiFragment;
    private Yingyong_Fragment yingyongFragment;
    private My_Fragment myFragment;
    private TextView tabXiaoxi, tabYingyong, tabMy;

    /**
     * 扫码查单的结果：1 网络异常，2 没有数据
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.wangluoyixhang));
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.meiyoushuju));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
        startServices();
        new Upgrade().checkAppVersion(GetPageName.packageName(), this, 0);
        // 从启动页带来的工单
        int tid = getIntent().getIntExtra("tid", -1);
        if (tid != -1) {
            Intent intent = new Intent(this, WorkOrderInfo_company.class);
            intent.putExtra("tid", tid);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        tabXiaoxi = findViewById(R.id.tab_xiaoxi);
        tabYingyong = findViewById(R.id.tab_yingyong);
        tabMy = findViewById(R.id.tab_my);
        tabXiaoxi.setOnClickListener(this);
        tabYingyong.setOnClickListener(this);
        tabMy.setOnClickListener(this);

        // 重建时沿用系统恢复的三个页面
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Xiaoxi_Fragment) {
                xiaoxiFragment = (Xiaoxi_Fragment) fragment;
            } else if (fragment instanceof Yingyong_Fragment) {
                yingyongFragment = (Yingyong_Fragment) fragment;
            } else if (fragment instanceof My_Fragment) {
                myFragment = (My_Fragment) fragment;
            }
        }
        if (xiaoxiFragment == null) {
            xiaoxiFragment = new Xiaoxi_Fragment();
            yingyongFragment = new Yingyong_Fragment();
            myFragment = new My_Fragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_container, xiaoxiFragment);
            transaction.add(R.id.main_container, yingyongFragment);
            transaction.add(R.id.main_container, myFragment);
            transaction.commitNow();
        }
        // 设为首页（Dingzi.dz）时先显示应用页
        boolean dz = getSharedPreferences("Dingzi", Context.MODE_PRIVATE).getBoolean("dz", false);
        if (dz) {
            showTab(yingyongFragment, tabYingyong);
        } else {
            showTab(xiaoxiFragment, tabXiaoxi);
        }
    }

    /**
     * 保活的无声音乐和每 15 分钟一次的 AliveJobService；开启签到时启动后台定位。退出登录时 Loginout 停止音乐和定位。
     */
    private void startServices() {
        Constant.PlayerMusicService = new Intent(this, PlayerMusicServicebangya.class);
        startService(Constant.PlayerMusicService);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, AliveJobService.class))
                .setPeriodic(15 * 60 * 1000).build());
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        if (userInfo.getBoolean("positioningStatus", false)) {
            Constant.Gps = new Intent(this, GPSService.class);
            startService(Constant.Gps);
        }
    }

    private void showTab(Fragment fragment, TextView tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(xiaoxiFragment);
        transaction.hide(yingyongFragment);
        transaction.hide(myFragment);
        transaction.show(fragment);
        transaction.commit();
        tabXiaoxi.setTextColor(Color.parseColor("#8A9099"));
        tabYingyong.setTextColor(Color.parseColor("#8A9099"));
        tabMy.setTextColor(Color.parseColor("#8A9099"));
        tab.setTextColor(Color.parseColor("#006EFF"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_xiaoxi) {
            showTab(xiaoxiFragment, tabXiaoxi);
        } else if (id == R.id.tab_yingyong) {
            showTab(yingyongFragment, tabYingyong);
        } else if (id == R.id.tab_my) {
            showTab(myFragment, tabMy);
        }
    }

    /**
     * 消息页“扫一扫”的结果（请求码 1）：按扫到的内容查工单，多条打开列表，一条打开详情。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null && hmsScan.originalValue != null && !hmsScan.originalValue.equals("")) {
                searchWork(hmsScan.originalValue);
            }
        }
    }

    private void searchWork(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                String password = preferences.getString("password", "");
                String username = preferences.getString("userName", "");
                String pass = RequsetManagerGet.getInstance().getPass(password);
                if (pass.equals("")) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                String work = RequsetManagerGet.getInstance().getWork(LoginMessage.getInstance().companyid, pass, username, code);
                if (work.equals("")) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                String[] split1 = work.split("APIResult;");
                String result = "APIResult;" + split1[split1.length - 1];
                String[] split = result.split("\\;", 3);
                if (split[1].equals("00")) {
                    try {
                        JSONArray tickets = new JSONArray(new JSONObject(split[2]).get("ticket").toString());
                        if (tickets.length() > 1) {
                            Intent intent = new Intent();
                            intent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("qcodeIndo", code);
                            startActivity(intent);
                        } else if (tickets.length() == 1) {
                            // 每条工单是 {工单号: [字段...]}
                            String tid = new JSONObject(tickets.get(0).toString()).keys().next();
                            Intent intent = new Intent();
                            intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("tid", Integer.parseInt(tid));
                            startActivity(intent);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (split[1].equals("04")) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
