package com.example.administrator.bangya;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.bootpage.ServiceSupport;
import com.example.administrator.bangya.callcenter.activity.SetOnlinStatusCall;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.work.Activity.SetTicketStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 tab (My_Fragment): the profile from the server, the ticket-service and call-center
 * statuses, changed on their screens, reaching the server, and the service-support page.
 */
@RunWith(StubServerRunner.class)
public class MeTabTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private MainActivity meTab(String user, String password) {
        MainActivity main = app.startMain(user, password);
        app.click(main, R.id.tab_my);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Picks the row of a status list whose text is the label. */
    private void pick(ListView list, String label) {
        assertTrue("the status list is filled", app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (shows(row, label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no status " + label);
    }

    private static boolean shows(android.view.View v, String label) {
        if (v instanceof TextView) {
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheProfileAndStatusesFromTheServer() {
        MainActivity main = meTab("zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> text(main, R.id.servicename).equals("张三") && !text(main, R.id.tickettext).isEmpty()
                && !text(main, R.id.calltext).isEmpty(), 15000));
        assertEquals("zhangsan", text(main, R.id.passname));
        assertEquals("the name's last two characters stand in for the avatar", "张三", text(main, R.id.textimage));
        assertEquals("在线", text(main, R.id.tickettext));
        assertEquals("在线", text(main, R.id.calltext));
    }

    @Test
    public void ticketServiceStatusChangeReachesTheServer() {
        MainActivity main = meTab("zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> text(main, R.id.tickettext).equals("在线")
                && com.example.administrator.bangya.im.manager.NoticeXmppManager.getInstance().isAuthenticated(), 20000));
        app.click(main, R.id.ticketlay);
        Intent i = app.waitForStart(SetTicketStatus.class, 2000);
        assertNotNull(i);
        SetTicketStatus screen = app.open(SetTicketStatus.class, i);
        try {
            pick(screen.findViewById(R.id.list_view), "小休");
            assertTrue("the screen closes once the server took the status", app.runUntil(screen::isFinishing, 10000));
            assertEquals("3", new GetNetWork().getTicketServiceStatus("", "").getSetStatus());
            assertTrue("the notice channel updates the tab", app.runUntil(() -> text(main, R.id.tickettext).equals("小休"), 10000));
        } finally {
            new GetNetWork().getTicketServiceStatus("setStatus", "1");
        }
    }

    @Test
    public void callStatusChangeReachesTheServerAndTheTab() {
        MainActivity main = meTab("zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> text(main, R.id.calltext).equals("在线"), 15000));
        app.click(main, R.id.calllay);
        Intent i = app.waitForStart(SetOnlinStatusCall.class, 2000);
        assertNotNull(i);
        SetOnlinStatusCall screen = app.open(SetOnlinStatusCall.class, i);
        try {
            pick(screen.findViewById(R.id.list_view), "忙碌");
            assertTrue("the tab shows the new status", app.runUntil(() -> text(main, R.id.calltext).equals("忙碌"), 10000));
            assertTrue(app.runUntil(screen::isFinishing, 5000));
            // A new start reads it back from the server.
            app.closeAll();
            MainActivity again = meTab("zhangsan", "zs123456");
            assertTrue(app.runUntil(() -> text(again, R.id.calltext).equals("忙碌"), 15000));
        } finally {
            OkHttpHelper.getInstance().getOrSetStatusOrDevice(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "setStatus", "0", "");
        }
    }

    @Test
    public void serviceSupportOpensTheServersAddress() {
        MainActivity main = meTab("zhangsan", "zs123456");
        app.click(main, R.id.bangzhuzx);
        Intent i = app.waitForStart(ServiceSupport.class, 2000);
        assertNotNull(i);
        ServiceSupport page = app.open(ServiceSupport.class, i);
        assertEquals("服务支持", ((TextView) page.findViewById(R.id.titletext)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertTrue(app.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        assertEquals("https://www.ticketdesk.example/support/index.html?cid=20001", shadowOf(web).getLastLoadedUrl());
        String html = AppsTabTest.fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("演示科技有限公司") && html.contains("服务热线：400-800-6666"));
    }
}
