package com.example.administrator.bangya.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.BootPage;
import com.example.administrator.bangya.bootpage.ChangePassword;
import com.example.administrator.bangya.bootpage.Login;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.im.activity.MessageRemindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置 (my/SetUp, from the 我的 tab): change password, the new-message settings, the update check,
 * about with the app's introduction, and logout.
 */
@RunWith(StubServerRunner.class)
public class SetUpTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings screen, opened from the 我的 tab of a signed-in agent. */
    private SetUp settings() {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        app.click(main, R.id.tab_my);
        app.click(main, R.id.setup);
        Intent i = app.waitForStart(SetUp.class, 2000);
        assertNotNull("我的 opens the settings", i);
        return app.open(SetUp.class, i);
    }

    /** The session is gone: a new start of the app asks for the login again. */
    private void assertSignedOut() {
        assertEquals("", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("loginapi", ""));
        assertEquals("", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", ""));
        assertEquals("", context().getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("custmenu", ""));
        String uid = LoginMessage.getInstance().uid;
        assertTrue("no agent in the session: " + uid, uid == null || uid.isEmpty());
        app.closeAll();
        app.collectStarted().clear();
        app.open(BootPage.class, new Intent(context(), BootPage.class));
        assertNotNull("a new start goes to the login", app.waitForStart(Login.class, 10000));
        assertNull(app.waitForStart(MainActivity.class, 100));
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheLogin() {
        SetUp setUp = settings();
        app.click(setUp, R.id.setup_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("logout asks first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(200);
        Intent login = app.waitForStart(Login.class, 5000);
        assertNotNull("the login screen follows", login);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue("the screens of the session close", setUp.isFinishing());
        assertSignedOut();
    }

    @Test
    public void changedPasswordLeadsToANewLogin() {
        SetUp setUp = settings();
        app.click(setUp, R.id.setup_password);
        Intent i = app.waitForStart(ChangePassword.class, 2000);
        assertNotNull(i);
        ChangePassword page = app.open(ChangePassword.class, i);
        assertEquals("修改密码", ((TextView) page.findViewById(R.id.titletext)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("https://mapi.ticketdesk.example/forgetPasswordApp.html", url);
        // The page's form posts to its own address; the answer to a change calls the bridge's appOk().
        String form = RequsetManagerApp.getInstance().get(url);
        assertTrue(form, form.contains("name=\"userName\"") && form.contains("name=\"oldPassword\"") && form.contains("name=\"newPassword\""));
        assertTrue("a wrong old password changes nothing",
                RequsetManagerApp.getInstance().postNoJson(url, "userName=zhangsan&oldPassword=zs000000&newPassword=zs654321").contains("账号或原密码错误"));
        String done = RequsetManagerApp.getInstance().postNoJson(url, "userName=zhangsan&oldPassword=zs123456&newPassword=zs654321");
        assertTrue(done, done.contains("Android.appOk()"));
        page.appOk();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(setUp).receiveResult(i, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        app.run(200);
        assertEquals("密码已修改，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent toLogin = app.waitForStart(Login.class, 5000);
        assertNotNull(toLogin);
        assertSignedOut();

        Login login = app.open(Login.class, toLogin);
        logIn(login, "zs123456");
        assertTrue("the old password is refused", app.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        logIn(login, "zs654321");
        assertNotNull("the new one logs in", app.waitForStart(MainActivity.class, 30000));
    }

    private void logIn(Login login, String password) {
        app.type(login, R.id.login_username, "zhangsan");
        app.type(login, R.id.login_password, password);
        app.click(login, R.id.login_button);
    }

    @Test
    public void remindRowOpensTheMessageSettings() {
        SetUp setUp = settings();
        app.click(setUp, R.id.setup_remind);
        Intent i = app.waitForStart(MessageRemindActivity.class, 2000);
        assertNotNull("the row opens the new-message settings", i);
        MessageRemindActivity remind = app.open(MessageRemindActivity.class, i);
        assertTrue(AppDriver.texts(remind).toString(), AppDriver.texts(remind).contains("新消息提醒"));
    }

    @Test
    public void updateCheckAndAbout() {
        SetUp setUp = settings();
        assertEquals("4.12.25", ((TextView) setUp.findViewById(R.id.setup_version)).getText().toString());
        app.click(setUp, R.id.setup_update);
        assertTrue("the server's newest version is this one: " + ShadowToast.getTextOfLatestToast(),
                app.runUntil(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()), 10000));

        app.click(setUp, R.id.setup_about);
        Intent i = app.waitForStart(About.class, 2000);
        assertNotNull(i);
        About about = app.open(About.class, i);
        assertTrue(AppDriver.texts(about).toString(), AppDriver.texts(about).toString().contains("4.12.25"));
    }

    @Test
    public void aboutOpensTheIntroduction() {
        SetUp setUp = settings();
        app.click(setUp, R.id.setup_about);
        About about = app.open(About.class, app.waitForStart(About.class, 2000));
        app.click(about, R.id.bangya_berif);
        Intent i = app.waitForStart(BangYa_jianjie.class, 2000);
        assertNotNull("the introduction opens", i);
        BangYa_jianjie intro = app.open(BangYa_jianjie.class, i);
        assertEquals(context().getString(R.string.jianjietiele_content), ((TextView) intro.findViewById(R.id.text1)).getText().toString());
        app.click(intro, R.id.goback);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aboutShowsTheGuideToItsEnd() {
        SetUp setUp = settings();
        app.click(setUp, R.id.setup_about);
        About about = app.open(About.class, app.waitForStart(About.class, 2000));
        app.click(about, R.id.yindaoye);
        Intent i = app.waitForStart(Welcome.class, 2000);
        assertNotNull("the guide opens", i);
        Welcome guide = app.open(Welcome.class, i);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(AppDriver.texts(guide).toString(), AppDriver.texts(guide).toString().contains("随时随地创建、处理和跟踪工单"));
        assertEquals("the start button waits for the last page", android.view.View.INVISIBLE, guide.findViewById(R.id.guide_start).getVisibility());
        pager.setCurrentItem(2, false);
        app.run(100);
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.guide_start).getVisibility());
        app.click(guide, R.id.guide_start);
        assertTrue(guide.isFinishing());
    }
}
