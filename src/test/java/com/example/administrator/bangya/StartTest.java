package com.example.administrator.bangya;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.bangya.bootpage.BootPage;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.NoticeXmppManager;
import com.example.administrator.bangya.bootpage.Login;
import com.example.administrator.bangya.notice.PrivacyDiglogActivity;
import com.example.administrator.bangya.service.AliveJobService;
import com.example.administrator.bangya.service.PlayerMusicServicebangya;
import com.example.administrator.bangya.im.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start against stubs/server (the API servers' stand-in, seed data
 * stubs/server/seed.json): the launcher BootPage, the privacy consent, the first-run guide, the
 * login, the main screen, the push token the login registers. {@link #start()} is also the README's start command: it prints what the
 * main screen's tabs show and, when Robolectric draws for real (-Drobolectric.graphicsMode=NATIVE
 * where Robolectric has native graphics), writes target/screenshots/main-*.png.
 */
@RunWith(StubServerRunner.class)
public class StartTest {

    /** The first agent of the seed data. */
    static final String USER = "zhangsan";
    static final String PASSWORD = "zs123456";
    static final String REAL_NAME = "张三";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** BootPage on a first run: consent, guide, and the login screen it leads to. */
    private Login firstRunToLogin() {
        System.out.println("== BootPage (first run)");
        BootPage boot = app.open(BootPage.class, new Intent(context(), BootPage.class));
        Intent consent = app.waitForStart(PrivacyDiglogActivity.class, 5000);
        assertNotNull("BootPage asks for the privacy consent", consent);
        PrivacyDiglogActivity privacy = app.open(PrivacyDiglogActivity.class, consent);
        System.out.println("== PrivacyDiglogActivity: " + AppDriver.texts(privacy) + ", agreed");
        app.click(privacy, R.id.button2);
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        shadowOf(boot).receiveResult(consent, Activity.RESULT_OK, shadowOf(privacy).getResultIntent());

        Intent guide = app.waitForStart(SplashActivity.class, 5000);
        assertNotNull("a first run shows the guide", guide);
        SplashActivity splash = app.open(SplashActivity.class, guide);
        System.out.println("== SplashActivity (guide): " + AppDriver.texts(splash) + ", skipped");
        app.click(splash, R.id.guide_skip);

        Intent login = app.waitForStart(Login.class, 5000);
        assertNotNull("the guide leads to the login", login);
        Login screen = app.open(Login.class, login);
        System.out.println("== Login: " + AppDriver.texts(screen));
        return screen;
    }

    private void submit(Login login, String user, String password) {
        System.out.println("   logging in as " + user);
        app.type(login, R.id.login_username, user);
        app.type(login, R.id.login_password, password);
        app.click(login, R.id.login_button);
    }

    /** Opens the main screen and waits until the server's data is on its tabs. */
    private MainActivity openMain(Intent intent) {
        MainActivity main = app.open(MainActivity.class, intent);
        boolean loaded = app.runUntil(() -> {
            TextView name = main.findViewById(R.id.servicename);
            return name != null && REAL_NAME.contentEquals(name.getText());
        }, 30000);
        assertTrue("the 我的 tab shows the agent's name from the server", loaded);
        return main;
    }

    private MainActivity loginToMain() {
        Login login = firstRunToLogin();
        submit(login, USER, PASSWORD);
        Intent main = app.waitForStart(MainActivity.class, 60000);
        assertNotNull("the login leads to the main screen; toast: " + ShadowToast.getTextOfLatestToast(), main);
        return openMain(main);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = loginToMain();
        assertTrue("the start logs in to the chat and notice servers on the network's broadcast",
                app.runUntil(() -> ChatXmppManager.getInstance().isAuthenticated() && NoticeXmppManager.getInstance().isAuthenticated(), 20000));
        int[] tabs = {R.id.tab_xiaoxi, R.id.tab_yingyong, R.id.tab_my};
        String[] names = {"xiaoxi", "yingyong", "my"};
        for (int i = 0; i < tabs.length; i++) {
            app.click(main, tabs[i]);
            app.run(500);
            List<String> texts = AppDriver.texts(main);
            System.out.println("==== MainActivity, tab " + ((TextView) main.findViewById(tabs[i])).getText() + " ====");
            for (String t : texts) {
                System.out.println("  " + t);
            }
            File shot = AppDriver.screenshot(main, "main-" + names[i]);
            System.out.println(shot == null ? "  (no screenshot: Robolectric's LEGACY graphics draw nothing; -Drobolectric.graphicsMode=NATIVE draws where Robolectric has native graphics)" : "  screenshot: " + shot.getPath());
            if (tabs[i] == R.id.tab_my) {
                assertTrue(texts.toString(), texts.contains(REAL_NAME));
                assertTrue(texts.toString(), texts.contains(USER));
            }
        }
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The device token the server keeps for the agent (the stand-in's /stub/agents/{user}/device). */
    private static String storedToken(String user) {
        String device = com.example.administrator.bangya.utils.RequsetManagerApp.getInstance()
                .get("https://mapi.ticketdesk.example/stub/agents/" + user + "/device");
        try {
            return new org.json.JSONObject(device).getString("deviceToken");
        } catch (org.json.JSONException e) {
            throw new AssertionError(device, e);
        }
    }

    @Test
    public void startRegistersThePushToken() {
        app.startMain(USER, PASSWORD);
        String token = MyApplication.deviceToken;
        assertFalse("the phone's push service gave the app a token", token.isEmpty());
        assertTrue("the server keeps it: " + storedToken(USER), app.runUntil(() -> token.equals(storedToken(USER)), 10000));
    }

    @Test
    public void mainScreenSchedulesTheKeepAliveJob() throws Exception {
        app.startMain(USER, PASSWORD);
        JobScheduler scheduler = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(AliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue("it comes again", jobs.get(0).isPeriodic());
        assertEquals("only the system may bind it", "android.permission.BIND_JOB_SERVICE",
                context().getPackageManager().getServiceInfo(jobs.get(0).getService(), 0).permission);
    }

    @Test
    public void mainScreenKeepsTheSilentMusicInTheForegroundOnAChannel() {
        app.startMain(USER, PASSWORD);
        // the silent track as a device plays it
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerMusicServicebangya music = Robolectric.buildService(PlayerMusicServicebangya.class, Constant.PlayerMusicService).create().get();
        Notification shown = shadowOf(music).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("Android 8 and later refuse a foreground notification without a channel", shown.getChannelId());
        assertNotNull("the channel exists", manager.getNotificationChannel(shown.getChannelId()));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        Login login = firstRunToLogin();
        submit(login, USER, PASSWORD + "x");
        boolean told = app.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertTrue("the login says why: " + ShadowToast.getTextOfLatestToast(), told);
        app.run(1000);
        assertNull("no main screen", app.waitForStart(MainActivity.class, 100));
        assertFalse("the login screen stays", login.isFinishing());
        assertTrue(((TextView) login.findViewById(R.id.login_button)).isEnabled());
    }

    @Test
    public void secondStartLogsInByItself() {
        loginToMain();
        app.closeAll();
        app.collectStarted().clear();
        // A cache that only the server fills: BootPage must fetch it again on its own login.
        context().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit().remove("custmenu").commit();

        app.open(BootPage.class, new Intent(context(), BootPage.class));
        Intent main = app.waitForStart(MainActivity.class, 60000);
        assertNotNull("BootPage logs in by itself and opens the main screen; started: " + app.started, main);
        for (Intent i : app.collectStarted()) {
            String screen = i.getComponent() == null ? "" : i.getComponent().getClassName();
            assertFalse("no consent, guide or login again: " + screen, screen.equals(Login.class.getName())
                    || screen.equals(SplashActivity.class.getName()) || screen.equals(PrivacyDiglogActivity.class.getName()));
        }
        String menu = context().getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("custmenu", "");
        assertTrue("BootPage loaded the custom menu from the server: " + menu, menu.contains("库存查询"));
        openMain(main);
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
