/*
 * Sets up process-wide services when the app starts: language handling, a Volley queue, a lazily
 * built video cache proxy, analytics and map SDKs gated on a stored privacy flag, and one vendor
 * push channel picked by device support and manufacturer. Any push channel that yields a token
 * stores it in the static deviceToken, and loging() then sends it to the login endpoint on a
 * background thread, together with the saved user name and device details. Foreground and
 * background changes call RequestManager.modules with 1 or 2. Activity callbacks clear
 * notifications and record the current activity. An uncaught exception on any thread closes the
 * activity stacks and kills the process.
 */
package com.example.administrator.bangya;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.OkHttpDns;
import com.example.administrator.bangya.im.manager.ByAppManager;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.NoticeXmppManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.utils.AppFrontBackHelper;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.work.TintDialog.ChaiDanLoop;
import com.example.api.APIddress;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushClient;
import com.hjq.language.LanguagesManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yuyh.library.imgsel.utils.ActivityColleror4;

import aldaza.com.GNApplication;
import aldaza.com.util.ActivityColleror3;
import aldaza.com.util.MyActyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements UncaughtExceptionHandler because onCreate installs this object as the default
 * handler, so uncaughtException below runs for a crash on any thread.
 */
public class MyApplication extends GNApplication implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "MyApplication";
    private RequestQueue queues;
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;
    /**
     * Shared push token, where an empty string means no channel has delivered one yet. It is
     * written by the OPPO, Huawei and vivo callbacks here and by MyHonorMsgService. Every upload
     * path checks that it is non-empty first.
     */
    public static String deviceToken="";
    //初始小米
    public static final String MIAPP_KEY = "YOUR_MI_APP_KEY";
    public static final String MIAPP_ID = "YOUR_MI_APP_ID";
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    /** APP 渠道*/
    public static final String APP_CHANNEL = "BUGLY";

    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    public static final String cKey="YOUR_CIPHER_KEY";
    public static String phonenumber;
    public static String ADDRESS="";
    public static String LogandLat="";
    public static Map<Integer, ChaiDanLoop> ChaidanMap = new HashMap<>();

    /**
     * Synchronized on the class, but it only reads the field that onCreate sets without
     * synchronization.
     */
    public static synchronized MyApplication getInstance() {
      return  instance;
    }

    private HttpProxyCacheServer proxy;


    public static boolean OEM = false;
    /**
     * Casts the caller's application context to MyApplication, so the context must come from this
     * app's process. The proxy is built on the first call and the same instance is returned
     * afterwards.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Registered first in onCreate, so the foreground and background listener sees the
        // earliest activity lifecycle events.
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //注册监听每个activity的生命周期,便于监听当前应用前后台状态
        helper.register(this,
                new AppFrontBackHelper.OnAppStatusListener() {
                    @Override
                    public void onFront() {


                        // modules(1) on entering the foreground and modules(2) on going to the
                        // background both run on new threads, because they make network calls that
                        // must stay off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequestManager.getInstance().modules(1);// 上传登录信息


                            }
                        }).start();

                    }


                    @Override
                    public void onBack() {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequestManager.getInstance().modules(2);// 上传登录信息

                            }
                        }).start();


                    }
                });


        LanguagesManager.init(this);


        // Called only for its side effect of creating the DNS helper with the application context.
        // The returned instance is discarded.
        OkHttpDns.getInstance(getApplicationContext());

        Thread.setDefaultUncaughtExceptionHandler(this);//捕获全局异常
        // The queue must exist before addToRequestQueue or canleQueue is called, or queues.add and
        // cancelAll would hit a null field.
        queues = Volley.newRequestQueue(getApplicationContext());
        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // getContext() returns this value, so any code that calls getContext before this line
        // receives null. This includes the Huawei and vivo branches below, which run after it.
        m_context = getApplicationContext();

        //U-APP推送
        UMConfigure.setLogEnabled(true);
        // preInit runs on every start. The full init below runs only once consent has been stored
        // or when OEM is true.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY",
                "umeng");//在调用统计SDK的init函数之前，需要调用preInit函数
        // Reads "isok" from the "Privacypolicy" preferences and defaults to false. On a first
        // launch before the user accepts, analytics and map SDKs stay uninitialized until a later
        // start.
        boolean is = getSharedPreferences("Privacypolicy", Context.MODE_PRIVATE).getBoolean("isok", false);
        if (is||OEM) {

            UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                    "umeng", UMConfigure.DEVICE_TYPE_PHONE,
                    "YOUR_UMENG_PUSH_SECRET");

            //在此处初始化百度地图
            SDKInitializer.setAgreePrivacy(this,true);
            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.BD09LL);
            LocationClient.setAgreePrivacy(true);

        }

        //OPPO推送
        HeytapPushManager.init(this, true);
        // The OPPO channel is tried first. The manufacturer-based branches below run only when the
        // device does not support it.
        if (HeytapPushManager.isSupportPush(this)) {
            HeytapPushManager.register(m_context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new ICallBackResultService() {
                @Override
                public void onRegister(int i, String s) {
                    // A result code of 0 is treated as success: the token is stored and uploaded.
                    // Any other code triggers another getRegister call, and no token is saved.
                    if (i == 0) {  //获取注册码

                        deviceToken = s;
                        loging();

                    } else {

                        HeytapPushManager.getRegister();

                    }
                }

                @Override
                public void onUnRegister(int i) {
                }

                @Override
                public void onSetPushTime(int i, String s) {
                }

                @Override
                public void onGetPushStatus(int i, int i1) {
                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {
                }

                @Override
                public void onError(int i, String s) {
                }
            });

        } else {
            // Manufacturer matching ignores case. The Xiaomi branch only registers here, so no
            // token is stored in this branch.
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                MiPushClient.registerPush(this, MIAPP_ID, MIAPP_KEY);


            } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                //华为手机
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // getToken is a blocking call, so this whole branch runs on its own
                            // thread. Any failure, including a missing app_id, ends in the catch
                            // below without a token.
                            String appId = AGConnectServicesConfig.fromContext(getContext()).getString("client/app_id");
                            // 输入all、HCM或者您的Push Kit定义的其他tokenScope。
                            deviceToken = HmsInstanceId.getInstance(getContext()).getToken(appId, "HCM");
                            System.out.println("华为手机token==" + deviceToken);


                           // An empty token means nothing is uploaded. turnOnPush still runs and
                           // only prints its result.
                           if (!deviceToken.isEmpty()){
                               loging();
                           }


                            HmsMessaging.getInstance(getContext()).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        System.out.println("开启通知111");


                                    } else {
                                        System.out.println("开启通知22222");


                                    }
                                }
                            });


                        } catch (Exception e) {
                            Log.i(TAG, "getToken failed.", e);
                            System.out.println(e);
                        }
                    }
                }.start();

            } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                // A VivoPushException from initialize is only printed, and execution continues to
                // turnOnPush anyway.
                try {
                    PushClient.getInstance(getApplicationContext()).initialize();
                } catch (VivoPushException e) {
                    e.printStackTrace();
                }
                SharedPreferences sp = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                // Defaults to true, so vivo push is turned on unless the user has stored false for
                // "individualization".
                boolean isJavass = sp.getBoolean("individualization", true); //vivo个性化
                if (isJavass) {

                    PushClient.getInstance(getApplicationContext())
                            .turnOnPush(new IPushActionListener() {
                                @Override
                                public void onStateChanged(int state) {
                                    // Only state 0 reads the registration id and uploads it. Other
                                    // states leave deviceToken unchanged.
                                    if (state == 0) {
                                        deviceToken = PushClient.getInstance(MyApplication.this
                                                .getApplicationContext()).getRegId();
                                        System.out.println("vivo=" + deviceToken);
                                        loging();
                                    }
                                }
                            });


                }

            }

        }
        //荣耀
        if (HonorPushClient.getInstance().checkSupportHonorPush(getApplicationContext())) {
            //true表示启用日志输入
            HonorPushClient.getInstance().init(getApplicationContext(), true);
        }






        // Lifecycle callbacks are registered last, after the push setup has started.
        registCallback();
    }

     /**
      * Does nothing while deviceToken is empty. Otherwise a second thread builds the login query
      * from the saved userName ("" if none), the token and the device fields, then sends it with
      * RequsetManagerApp.get. getPass is called just before the query is built, and exceptions
      * thrown in the outer thread are only logged.
      */
     public void  loging(){
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!deviceToken.equals("")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences m_pref = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                String username = m_pref.getString("userName", "");
                                RequsetManagerApp.getInstance().getPass();
                                String data = APIddress.GONGDAN + APIddress.LOGIN + "mobileState=1&UserName=" + username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&deviceToken="
                                        + deviceToken + "&deviceType=android&phone_brand=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + "&release=" + android.os.Build.VERSION.RELEASE + "&versionName=" + GetPageName.packageName();
                                RequsetManagerApp.getInstance().get(data);
                            }
                        }).start();

                    }

                } catch (Exception e) {
                    Log.i(TAG, "getToken failed.", e);
                    System.out.println(e);
                }
            }
        }.start();
    }

    /**
     * Every request is tagged with TAG, so canleQueue can cancel all requests that came through
     * this method in one call.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        queues.add(req);
    }


    /**
     * Cancels every request in the queue tagged with TAG, including ones already in flight.
     */
    public <T> void canleQueue() {

        queues.cancelAll(TAG);
    }


    private static Context m_context;

    public static Context getContext() {
        return m_context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs the crash before finishing the three activity stacks. The process is then killed,
        // and System.exit runs as a fallback.
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), ex);


        ActivityColleror.finishAllmain();
        ActivityColleror3.finishAllmain();
        ActivityColleror4.finishAllmain();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    // 在子类的attachBaseContext()中
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources resolve in the stored app language. MultiDex is
        // installed on the unwrapped base.
        super.attachBaseContext(LanguagesManager.attach(base));
        MultiDex.install(base);
    }

    // 在子类的onConfigurationChanged()中
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Type 0 follows the system locale: a system language of "en" gives English, and any other
        // language, for example "fr", gives Chinese. Type 1 forces Chinese, and every other value
        // forces English.
        int languageType =  SpHelper.getInstance(this).getLanguageType();

        if (languageType==0){
            Locale systemLanguage = LanguagesManager.getSystemLanguage();
            String s = systemLanguage.getLanguage();
            if (s.startsWith("en")){
                LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
            }else {
                LanguagesManager.setAppLanguage(this, Locale.CHINA);
            }
        }else if (languageType==1){
            LanguagesManager.setAppLanguage(this, Locale.CHINA);
        }else {
            LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
        }

    }


    private void registCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted here and onActivityStopped below must stay paired, because
                // ByAppManager uses them to decide isAppForeground. When the app is in the
                // foreground, all notifications are cleared and a MessageFragmentEvent of type 7
                // is posted.
                ByAppManager appManager = ByAppManager.getInstance();
                appManager.onActivityStarted();
                if (appManager.isAppForeground()) {
                    //有通知的情况下，进入APP应该清除所有通知
                    ByNotificationManager.getInstance(getApplicationContext()).clearAll();
                    MessageFragmentEvent event = new MessageFragmentEvent();
                    event.setEventType(7);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Keeps MyActyManager pointing at the activity most recently resumed.
                MyActyManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Counterpart to onActivityStarted, so foreground tracking stays balanced.
                ByAppManager.getInstance().onActivityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so these XMPP logouts
        // do not run when a real device kills the process.
        ChatXmppManager.getInstance().logout();
        NoticeXmppManager.getInstance().logout();
        super.onTerminate();
    }
}
