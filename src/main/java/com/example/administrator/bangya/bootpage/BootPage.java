/*
 * Launch screen that applies the saved language, waits for privacy consent, and then decides where
 * the user goes next. start() picks a path from the saved app version, the saved login string and
 * the network state. Slow work runs on background threads, which only post message codes to
 * m_Handler when done. Message 1 leads to the splash or login screen; any other message leads to
 * MainActivity, optionally carrying a ticket id taken from a VIEW link. Session data restored or
 * fetched here is left in shared singletons and preferences for later screens.
 */
package com.example.administrator.bangya.bootpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SplashActivity;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.notice.PrivacyDiglogActivity;
import com.example.administrator.bangya.request_network.GetNetWork;

import com.example.administrator.bangya.utils.JsonTools;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.customfields.AllInfo;
import com.hjq.language.LanguagesManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class BootPage extends BaseActivity {
    /**
     * Agent id saved at login, read only when a linked ticket is about to be opened.
     */
    private String aId;
    /**
     * Ticket id from a VIEW link; -1 means there is no ticket to open, and it stays -1 when the
     * link's tId is missing or not a number.
     */
    private int tid = -1;
    /**
     * Agent id from the same link; null when the link has no aId, and a null value never matches
     * the saved agentId.
     */
    private String aid;

    /**
     * Built on the main thread, so all navigation happens here while background work in start()
     * only posts message codes. Returning false lets the Handler's own handleMessage run too,
     * which does nothing here.
     */
    Handler m_Handler = (new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String newVersion = Utils.getVersionCode(MyApplication.getContext());
                SharedPreferences sharedPreferences = null;
                sharedPreferences = getSharedPreferences("LoginStart", MODE_PRIVATE);
                String oldVersion = sharedPreferences.getString("versionCode", "");
                // Never logged in with no saved version, or any saved version that differs from
                // the current one, leads to SplashActivity; only a saved version equal to the
                // current one reaches Login.
                if (!sharedPreferences.getBoolean("login", false) && oldVersion.equals("")) {
                    Intent intent = new Intent(BootPage.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else if (!oldVersion.equals(newVersion)) {
                    Intent intent = new Intent(BootPage.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(BootPage.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Any message other than 1 means the session is ready; a linked ticket is
                // forwarded only when the link's aId equals the agentId saved at login, otherwise
                // MainActivity opens without it and a toast explains why.
                if (tid != -1) {
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
                            MODE_PRIVATE);
                    aId = sharedPreferences.getString("agentId",
                            "");
                    if (!aId.equals(aid)) {
                        Utils.showShortToast(MyApplication.getContext(), "非同一服务商下的工单禁止打开");
                        Intent intent = new Intent(BootPage.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(BootPage.this, MainActivity.class);
                        intent.putExtra("tid", tid);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(BootPage.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            return false;
        }
    }));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取已保存的语言设置
        int type = SpHelper.getInstance(BootPage.this).getLanguageType();
        // Language type 0 follows the system, 1 forces Chinese and any other value forces English;
        // for example a system language of "en" from en-GB gives ENGLISH, while "fr" falls back to
        // CHINA.
        Locale locale;
        if (type == 0) {
            //获取系统语言
            String language = LanguagesManager.getSystemLanguage().getLanguage();
            if (language.startsWith("en")) {
                locale = Locale.ENGLISH;
            } else {
                locale = Locale.CHINA;//其他的默认中文
            }
        } else if (type == 1) {
            locale = Locale.CHINA;//中文
        } else {
            locale = Locale.ENGLISH;//英文
        }

        //绑定语言
        Resources resources = getApplication().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = getResources().getConfiguration();

        // From Android N the locale is set as a LocaleList, which also becomes the process default
        // list; older versions only have the single locale field. The result is pushed into the
        // application's Resources, so other screens share it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, metrics);

        // When this is not the task root the launch is a duplicate: a plain launcher entry closes
        // at once with no animation, a VIEW intent is kept open, and in both cases the setup below
        // is skipped.
        if (!isTaskRoot()) {
            //链接打开的工单由 BaseActivity 的 onResume 打开
            if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                finish();
                overridePendingTransition(0, 0);
            }
            return;
        }
        // A launch that only brought an existing task to the front also closes immediately, so the
        // boot flow runs once per fresh task.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        initStateBar();
        setContentView(R.layout.activity_boot_page);
        //链接打开的工单
        Uri data = getIntent().getData();
        // Reads the ids from a link such as ?tId=42&aId=7, giving tid 42 and aid "7"; parseInt
        // throws NumberFormatException for a missing or non-numeric tId, so tid stays -1, aid
        // stays null and a toast is shown.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && data != null) {
            try {
                tid = Integer.parseInt(data.getQueryParameter("tId"));
                aid = data.getQueryParameter("aId");
            } catch (NumberFormatException e) {
                Utils.showShortToast(this, "数据格式错误");
            }
        }

        // Consent already stored as Privacypolicy/isok, or an OEM build, starts at once; otherwise
        // the privacy dialog runs with request code 1 and onActivityResult continues from there.
        if (getSharedPreferences("Privacypolicy", Context.MODE_PRIVATE).getBoolean("isok", false) || MyApplication.OEM) {
            start();
        } else {
            Intent intent = new Intent(this, PrivacyDiglogActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Chooses one of four paths and always ends by posting a message to m_Handler rather than
     * navigating itself. The checks run in order, so a version change wins even when a login is
     * saved.
     */
    public void start() {
        String newVersion = Utils.getVersionCode(MyApplication.getContext());
        //判断版本是否变化
        SharedPreferences sharedPreferences1 = getSharedPreferences("LoginStart", MODE_PRIVATE);
        String oldVersion = sharedPreferences1.getString("versionCode", "");
        // The version changed since the last saved run: message 1 after 10 ms, which the handler
        // sends to SplashActivity because the versions differ.
        if (!oldVersion.equals(newVersion)) {
            m_Handler.sendEmptyMessageDelayed(1, 10);
            return;
        }

        SharedPreferences sharedPreferences2 = MyApplication.getContext().getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String login = sharedPreferences2.getString("loginapi", "");//上一次的登陆信息

        // No previous login string: wait 2000 ms so the boot screen stays visible, then message 1
        // picks Login or SplashActivity.
        if (login == null || login.equals("")) {
            m_Handler.sendEmptyMessageDelayed(1, 2000);// 延时跳转
        } else if (!Utils.getNetworkState(this)) {
            Aoutlogin aoutlogin = new Aoutlogin();
            aoutlogin.set();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The cached config uses "-1" as the marker for a missing key. AllInfo is
                    // parsed first because the FreeColumn loop below reads it.
                    String jsonall = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE).getString("CompanyService", "-1");
                    if (!jsonall.equals("-1")) {
                        CompanyService.allInfo = JsonUtil.parser(jsonall, AllInfo.class);
                    }
                    String json = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE).getString("value", "-1");
                    if (!json.equals("-1")) {
                        CompanyService.provinceAndCity = JsonUtil.parser(json, ProvinceAndCity.class);
                        // Every free column with columnType "1" gets a map built by
                        // JsonTools.getPersons from the same cached JSON. It is stored in
                        // CompanyService.customfields under the column name, so a repeated column
                        // name keeps only its last map.
                        for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
                            if (CompanyService.allInfo.FreeColumn.get(i).columnType.equals("1")) {
                                Map<String, String> linp = JsonTools.getPersons(CompanyService.allInfo.FreeColumn.get(i).columnName, json);
                                CompanyService.customfields.put(CompanyService.allInfo.FreeColumn.get(i).columnName, linp);
                            }
                        }
                    }
                }

            }).start();

            m_Handler.sendEmptyMessageDelayed(2, 1500);
        } else {


            // Online with a saved login: all network calls run on this background thread, and
            // every exit posts either message 1 (back to login) or message 2 (into the app).
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                    String username = sharedPreferences.getString("userName", "");
                    // The stored user name is URL-encoded before it goes to login; an empty name
                    // is sent as empty.
                    if (!username.equals("")){
                        username = URLEncoder.encode(username);
                    } else {
                        username = "";
                    }
                    System.out.println("123");
                    String ad = RequsetManagerApp.getInstance().getPass();
                    System.out.println("xoxoxxo");

                    // An empty result from getPass takes the same cached path as the offline case,
                    // but with a 500 ms delay.
                    if (ad.equals("")) {
                        Aoutlogin aoutlogin = new Aoutlogin();
                        aoutlogin.set();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String jsonall = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE).getString("CompanyService", "-1");
                                if (!jsonall.equals("-1")) {
                                    CompanyService.allInfo = JsonUtil.parser(jsonall, AllInfo.class);
                                }
                                String json = MyApplication.getContext().getSharedPreferences("TheDoor", MODE_PRIVATE).getString("value", "-1");
                                if (!json.equals("-1")) {
                                    CompanyService.provinceAndCity = JsonUtil.parser(json, ProvinceAndCity.class);
                                    for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
                                        if (CompanyService.allInfo.FreeColumn.get(i).columnType.equals("1")) {
                                            Map<String, String> linp = JsonTools.getPersons(CompanyService.allInfo.FreeColumn.get(i).columnName, json);
                                            CompanyService.customfields.put(CompanyService.allInfo.FreeColumn.get(i).columnName, linp);
                                        }
                                    }
                                }
                            }

                        }).start();

                        // m_Handler is null once onDestroy has run, so each post from a background
                        // thread checks it first; without the check, a thread finishing after the
                        // screen closed would throw.
                        if (m_Handler != null) {
                            m_Handler.sendEmptyMessageDelayed(2, 500);
                        }

                    } else {


                        // Requests run strictly in sequence on this thread. Only the results of
                        // login, getFunction and getGetRoleInfo decide whether to go back to the
                        // login screen; the getRootdow, getRootinfo and getGetCustMenu results are
                        // overwritten without a check.
                        GetNetWork gn = new GetNetWork();
                        String json = gn.login(username);
                        // null, empty, "100", "02", "03", "06" and "07" all count as a failed
                        // login and send message 1 after 10 ms; any other reply continues the
                        // loading sequence.
                        if (json == null || json.equals("100") || json.equals("") || json.equals("02") || json.equals("06") || json.equals("03") || json.equals("07")) {//登录失败时跳转到登录页面
                            if (m_Handler != null) {
                                m_Handler.sendEmptyMessageDelayed(1, 10);
                            }
                            return;
                        }

//加载一些信息
                        json = gn.getRootdow();
                        json = gn.getRootinfo();
//加载总配置

                        json = gn.getFunction();
//加载功能

                        if (json == null || json.equals("100") || json.equals("")) {
                            if (m_Handler != null) {
                                m_Handler.sendEmptyMessageDelayed(1, 10);
                            }
                            return;
                        }

                        json = gn.getGetRoleInfo();
//加载权限
                        System.out.println("3");
                        if (json == null || json.equals("100") || json.equals("")) {
                            if (m_Handler != null) {
                                m_Handler.sendEmptyMessageDelayed(1, 10);
                            }
                            return;
                        }

                        json = gn.getGetCustMenu();
//加载列表配置

                        //获取im权限
                        RequestManager.getInstance().setContext(MyApplication.getContext());
                        // IM permissions are requested with "kf_" plus the LoginMessage username,
                        // its company id and the saved password, all read at this moment.
                        final ArrayList<AuthorityItem> result = RequestManager.getInstance().getIMAuthority(
                                "kf_" + LoginMessage.getInstance().username,
                                LoginMessage.getInstance().companyid,
                                sharedPreferences.getString("password", ""));
                        // A null result skips the write, so flags saved by an earlier login stay
                        // in userInfo.
                        if (result != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Each known module name sets a boolean of the same name in userInfo,
                            // true only when its code is the string "true"; unknown modules are
                            // ignored, and a module listed twice keeps its last value.
                            for (AuthorityItem item : result) {
                                String md = item.getModule();
                                if (md.equals("callcenter")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("hasAuthority", true);
                                    } else {
                                        editor.putBoolean("hasAuthority", false);
                                    }
                                } else if (md.equals("ticket")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("ticket", true);
                                    } else {
                                        editor.putBoolean("ticket", false);
                                    }
                                } else if (md.equals("positioningStatus")) {
                                    // 保存的值与返回值相反
                                    if (item.getCode().equals("true")) {
                                        // positioningStatus is stored inverted: code "true" saves
                                        // false.
                                        editor.putBoolean("positioningStatus", false);
                                    } else {
                                        editor.putBoolean("positioningStatus", true);
                                    }
                                } else if (md.equals("underline")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("underline", true);
                                    } else {
                                        editor.putBoolean("underline", false);
                                    }
                                } else if (md.equals("balanceStatus")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("balanceStatus", true);
                                    } else {
                                        editor.putBoolean("balanceStatus", false);
                                    }
                                } else if (md.equals("biReport")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("biReport", true);
                                    } else {
                                        editor.putBoolean("biReport", false);
                                    }
                                } else if (md.equals("remote")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("remote", true);
                                    } else {
                                        editor.putBoolean("remote", false);
                                    }
                                } else if (md.equals("addTicket")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("addTicket", true);
                                    } else {
                                        editor.putBoolean("addTicket", false);
                                    }
                                } else if (md.equals("servicePower")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("servicePower", true);
                                    } else {
                                        editor.putBoolean("servicePower", false);
                                    }
                                } else if (md.equals("im")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("im", true);
                                    } else {
                                        editor.putBoolean("im", false);
                                    }
                                } else if (md.equals("knowledgeBaseCheck")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("knowledgeBaseCheck", true);
                                    } else {
                                        editor.putBoolean("knowledgeBaseCheck", false);
                                    }
                                } else if (md.equals("ticketService")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("ticketService", true);
                                    } else {
                                        editor.putBoolean("ticketService", false);
                                    }
                                } else if (md.equals("splitTicket")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("splitTicket", true);
                                    } else {
                                        editor.putBoolean("splitTicket", false);
                                    }
                                } else if (md.equals("IMVideo")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("IMVideo", true);
                                    } else {
                                        editor.putBoolean("IMVideo", false);
                                    }
                                } else if (md.equals("is_turn_to_service")) {
                                    // is_turn_to_service alone compares against "1" instead of
                                    // "true", so a code of "true" saves false here.
                                    if (item.getCode().equals("1")) {
                                        editor.putBoolean("is_turn_to_service", true);
                                    } else {
                                        editor.putBoolean("is_turn_to_service", false);
                                    }
                                }else if (md.equals("nearby_customers")) {
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("nearby_customers", true);
                                    } else {
                                        editor.putBoolean("nearby_customers", false);
                                    }
                                }else if (md.equals("is_goto_ticket_detail")){
                                    if (item.getCode().equals("true")) {
                                        editor.putBoolean("is_goto_ticket_detail", true);
                                    } else {
                                        editor.putBoolean("is_goto_ticket_detail", false);
                                    }
                                }
                            }
                            // commit writes synchronously on this worker thread and returns before
                            // message 2 is posted, so MainActivity reads the updated flags.
                            editor.commit();
                        }
                        System.out.println("4");
                        if (m_Handler != null) {
                            m_Handler.sendEmptyMessageDelayed(2, 10);
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * On KitKat and later both the status and navigation bars are made translucent so the boot
     * layout draws behind them; older versions keep the default bars.
     */
    private void initStateBar() {
//透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Any key, including Back, starts the home screen instead of closing this activity, leaving it
     * and its pending messages in place; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent1);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the privacy dialog. Accepting it initializes analytics and the map and
        // location SDKs and then runs start(); any other result code closes the launch screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            //在调用 SDK其他接口前调用此方法
            SDKInitializer.setAgreePrivacy(MyApplication.getContext(), true);
            //初始化地图sdk
            SDKInitializer.initialize(MyApplication.getContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            LocationClient.setAgreePrivacy(true);
            start();
        } else if (requestCode == 1 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops a delayed navigation from firing after the screen is
        // gone, and the null marks the handler as dead for worker threads that still reference
        // this activity.
        m_Handler.removeCallbacksAndMessages(null);
        m_Handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed instance that is no longer the task root closes itself, matching the duplicate
        // check in onCreate; page and session tracking still start for it.
        if (!isTaskRoot()) {
            finish();
        }
        MobclickAgent.onPageStart("启动页"); //统计页面
        MobclickAgent.onResume(this);              //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("启动页"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the language chosen through LanguagesManager applies to this
        // activity's resources from creation.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

}
