package com.example.administrator.bangya.im.fragment;

import android.content.Intent;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.activity.ChatActivity;
import com.example.administrator.bangya.im.activity.ImCustomerInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The session info: from the chat the agent opens the session's info, fills in its service
 * summary and commits it; the server keeps it with the session.
 */
@RunWith(StubServerRunner.class)
public class SessionInfoTest {

    private AppDriver app;
    private ImKit.Visitor visitor;
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        if (visitor != null) {
            visitor.leave();
        }
    }

    @Test
    public void agentCommitsServiceSummary() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor("冯女士", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "冯女士") != null, 15000));
        ImKit.clickRow(app, main, "冯女士", R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        app.click(chat, R.id.chat_user_info);
        Intent open = app.waitForStart(ImCustomerInfoActivity.class, 5000);
        assertNotNull("the chat opens the session info", open);
        ImCustomerInfoActivity info = app.open(ImCustomerInfoActivity.class, open);
        assertTrue("the summary form shows: " + AppDriver.texts(info), app.runUntil(() -> AppDriver.texts(info).contains("处理结果"), 5000));

        ImKit.fieldOf(info.getWindow().getDecorView(), "处理结果").setText("已告知保修流程");
        app.click(info, R.id.im_commit_text);
        assertTrue("committed: " + ShadowToast.getTextOfLatestToast(), app.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JSONObject stored = zhangsan.legacy("servicesummary/V1/getServiceSummaryInfo.php?module_type=2&id=" + visitor.chatId);
        assertEquals("the server keeps it with the session", "已告知保修流程", stored.getJSONObject("data").getString("result"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
