package com.example.administrator.bangya.bootpage;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Later starts (BootPage) of an agent who signed in before: without the server the session comes
 * back from the login cached by the last start (Aoutlogin) and the main screen opens, without the
 * login screen; an updated app shows its guide first; a link to a ticket opens it after the start.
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
