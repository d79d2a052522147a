package com.example.administrator.bangya.bootpage;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.SplashActivity;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Later starts (BootPage) of an agent who signed in before: without the server the session comes
 * back from the login cached by the last start (Aoutlogin) and the main screen opens, without the
 * login screen; an updated app shows its guide first; a link to a ticket opens it after the start,
 * or from the main screen while the app runs.
 */
@RunWith(StubServerRunner.class)
public class BootPageTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // A start with the server: the caches of the session are filled.
        app.startMain("zhangsan", "zs123456");
        app.closeAll();
        app.collectStarted().clear();
        // As a new process begins: no session in memory.
        LoginMessage.getInstance().into(null);
        Role_authority.getInstance().into(null);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void startsFromTheCache() {
        app.open(BootPage.class, new Intent(context(), BootPage.class));
        assertNotNull("the main screen opens; started: " + app.started, app.waitForStart(MainActivity.class, 10000));
        assertNull("no login screen", app.waitForStart(Login.class, 0));
        LoginMessage session = LoginMessage.getInstance();
        assertEquals("zhangsan", session.username);
        assertEquals("3001", session.uid);
        assertEquals("20001", session.companyid);
        assertEquals("张三", session.real_name);
        assertEquals("演示科技有限公司", session.company_name);
        assertEquals("13800000001", session.moible);
        assertEquals("an administrator's role", "1", Role_authority.getInstance().admin);
    }

    @Test
    public void withoutNetworkTheCachedLoginStartsTheApp() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        startsFromTheCache();
    }

    /** A link to a ticket, as the system hands it to the app that registered for it. */
    private static Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = context().getPackageManager().resolveActivity(link, 0);
        assertNotNull("the app takes the link", handler);
        return link.setClassName(context(), handler.activityInfo.name);
    }

    @Test
    public void linkToATicketOpensItAfterTheStart() {
        Intent link = link("helpdesk://ticket?tId=1003&aId=20001");
        assertEquals(BootPage.class.getName(), link.getComponent().getClassName());
        app.open(BootPage.class, link);
        Intent main = app.waitForStart(MainActivity.class, 10000);
        assertNotNull("the main screen opens; started: " + app.started, main);
        app.open(MainActivity.class, main);
        Intent ticket = app.waitForStart(WorkOrderInfo_company.class, 2000);
        assertNotNull("the main screen opens the linked ticket", ticket);
        assertEquals(1003, ticket.getIntExtra("tid", -1));
        Tickets.showTicket(app, ticket);
    }

    @Test
    public void linkToAnotherVendorsTicketOpensOnlyTheMainScreen() {
        app.open(BootPage.class, link("helpdesk://ticket?tId=1003&aId=20002"));
        Intent main = app.waitForStart(MainActivity.class, 10000);
        assertNotNull(main);
        assertEquals("非同一服务商下的工单禁止打开", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, main.getIntExtra("tid", -1));
    }

    @Test
    public void linkWithoutVendorOpensOnlyTheMainScreen() {
        app.open(BootPage.class, link("helpdesk://ticket?tId=1003"));
        Intent main = app.waitForStart(MainActivity.class, 10000);
        assertNotNull(main);
        assertEquals("非同一服务商下的工单禁止打开", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, main.getIntExtra("tid", -1));
    }

    /** A link while the app runs: the system puts BootPage on top of the app's task, whose root is the
     *  main screen; an activity that finishes in onCreate goes no further, as on a device. */
    private BootPage linkWhileRunning(String uri) {
        ActivityController<BootPage> c = Robolectric.buildActivity(BootPage.class, link(uri));
        shadowOf(c.get()).setIsTaskRoot(false);
        c.create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
        }
        app.run(200);
        return c.get();
    }

    @Test
    public void linkWhileTheMainScreenIsOpenOpensTheTicket() {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context(), MainActivity.class);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.collectStarted().clear();

        BootPage boot = linkWhileRunning("helpdesk://ticket?tId=1002&aId=20001");
        Intent ticket = app.waitForStart(WorkOrderInfo_company.class, 2000);
        assertNotNull("the link opens the ticket; started: " + app.started, ticket);
        assertEquals(1002, ticket.getIntExtra("tid", -1));
        assertTrue("BootPage closes", boot.isFinishing());
        Tickets.showTicket(app, ticket);

        boot = linkWhileRunning("helpdesk://ticket?tId=1002&aId=20002");
        assertEquals("非同一服务商下的工单禁止打开", ShadowToast.getTextOfLatestToast());
        assertNull(app.waitForStart(WorkOrderInfo_company.class, 500));
        assertTrue(boot.isFinishing());
        assertFalse("the main screen stays", main.isFinishing());
    }

    @Test
    public void updatedAppShowsTheGuideAgain() {
        context().getSharedPreferences("LoginStart", Context.MODE_PRIVATE).edit().putString("versionCode", "175").commit();
        app.open(BootPage.class, new Intent(context(), BootPage.class));
        assertNotNull(app.waitForStart(SplashActivity.class, 5000));
        assertNull(app.waitForStart(MainActivity.class, 0));
    }

    @Test
    public void withoutAnswerFromTheServerTheCachedLoginStartsTheApp() {
        // The network is up but the server does not answer (nothing listens on port 1).
        String rand = APIddress.PASSPHRASE;
        APIddress.PASSPHRASE = rand.replace("mapi.ticketdesk.example/", "mapi.ticketdesk.example:1/");
        try {
            startsFromTheCache();
        } finally {
            APIddress.PASSPHRASE = rand;
        }
    }
}
