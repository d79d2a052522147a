package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.fragment.UnreadNoticeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The notice center: its entry in the conversation list opens it; the unread tab lists the
 * agent's unread notices, and opening one marks it read on the server.
 */
@RunWith(StubServerRunner.class)
public class NoticeCenterTest {

    private AppDriver app;
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
        ImKit.logoutApp();
    }

    private View unreadTab(NoticeActivity notices) {
        for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnreadNoticeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private boolean serverUnread(String title) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return zhangsan.call("GET", "notifications?type=noread&startTime=" + (now - 3600) + "&endTime=" + now + "&page=1&pageSize=200", null)
                .getJSONObject("data").getJSONArray("list").toString().contains(title);
    }

    @Test
    public void agentReadsTicketNotice() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        ImKit.clickRow(app, main, "通知中心", R.id.item_relative);
        Intent open = app.waitForStart(NoticeActivity.class, 5000);
        assertNotNull("the entry opens the notice center", open);
        NoticeActivity notices = app.open(NoticeActivity.class, open);
        assertTrue("the unread tab lists the ticket notice",
                app.runUntil(() -> unreadTab(notices) != null && ImKit.shown(unreadTab(notices), "工单#1001已指派给您") != null, 5000));
        assertTrue(serverUnread("工单#1001已指派给您"));

        ImKit.clickItem(app, unreadTab(notices), "工单#1001已指派给您");
        assertTrue("it leaves the unread tab", ImKit.shown(unreadTab(notices), "工单#1001已指派给您") == null);
        assertTrue("the server has it read", app.runUntil(() -> {
            try {
                return !serverUnread("工单#1001已指派给您");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertFalse("not the colleague's notice", AppDriver.texts(notices).contains("工单#1004已指派给您"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
