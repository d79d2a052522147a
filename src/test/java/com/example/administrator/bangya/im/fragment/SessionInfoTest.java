package com.example.administrator.bangya.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.activity.TicketTemplateActivity;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.activity.ChatActivity;
import com.example.administrator.bangya.im.activity.ImCustomerInfoActivity;
import com.example.administrator.bangya.workorder.WorkSpinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The session info: from the chat the agent opens the session's info, fills in its service
 * summary and commits it (the server keeps it with the session), creates a ticket from the
 * session (bound to it), and sees the visitor's data in the visitor tab.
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

    /** Opens the session info from the chat with a new visitor; waits for the summary form. */
    private ImCustomerInfoActivity sessionInfo(String name) throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor(name, "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), name) != null, 15000));
        ImKit.clickRow(app, main, name, R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        app.click(chat, R.id.chat_user_info);
        Intent open = app.waitForStart(ImCustomerInfoActivity.class, 5000);
        assertNotNull("the chat opens the session info", open);
        ImCustomerInfoActivity info = app.open(ImCustomerInfoActivity.class, open);
        assertTrue("the summary form shows: " + AppDriver.texts(info), app.runUntil(() -> AppDriver.texts(info).contains("处理结果"), 5000));
        return info;
    }

    @Test
    public void agentCommitsServiceSummary() throws Exception {
        ImCustomerInfoActivity info = sessionInfo("冯女士");
        ImKit.fieldOf(info.getWindow().getDecorView(), "处理结果").setText("已告知保修流程");
        TextView topic = ((View) ImKit.shown(info.getWindow().getDecorView(), "咨询类型").getParent()).findViewById(R.id.textview1);
        topic.performClick();
        Intent pick = app.waitForStart(WorkSpinner.class, 5000);
        assertNotNull("咨询类型 opens its options", pick);
        WorkSpinner spinner = app.open(WorkSpinner.class, pick);
        ListView options = spinner.findViewById(R.id.listView);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (ImKit.shown(options.getChildAt(i), "售后") != null) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        assertTrue("售后 is picked", spinner.isFinishing());
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(spinner).getResultIntent());
        app.run(200);
        assertEquals("the picked type shows", "售后", topic.getText().toString());
        app.click(info, R.id.im_commit_text);
        assertTrue("committed: " + ShadowToast.getTextOfLatestToast(), app.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JSONObject stored = zhangsan.legacy("servicesummary/V1/getServiceSummaryInfo.php?module_type=2&id=" + visitor.chatId);
        assertEquals("the server keeps it with the session", "已告知保修流程", stored.getJSONObject("data").getString("result"));
        assertEquals("with the picked type's id", "2", stored.getJSONObject("data").getString("topic"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void visitorTabShowsVisitor() throws Exception {
        ImCustomerInfoActivity info = sessionInfo("韩先生");
        ImKit.shown(info.getWindow().getDecorView(), "访客信息").performClick();
        app.run(200);
        WebView web = info.findViewById(R.id.im_customer_info_web);
        assertTrue("the visitor tab shows its page", web.isShown());
        String page = ImKit.http("GET", new URL(Shadows.shadowOf(web).getLastLoadedUrl()).getFile(), null);
        assertTrue("the page holds the visitor's data: " + page, page.contains("韩先生") && page.contains("北京市 127.0.0.1")
                && page.contains(visitor.chatId));
    }

    @Test
    public void agentCreatesTicketFromChat() throws Exception {
        ImCustomerInfoActivity info = sessionInfo("杨女士");
        ImKit.fieldOf(info.getWindow().getDecorView(), "处理结果").setText("打印机需上门维修");
        app.click(info, R.id.im_create_ticket);
        Intent pick = app.waitForStart(TicketTemplateActivity.class, 5000);
        assertNotNull("创建工单 asks for the ticket's template", pick);
        TicketTemplateActivity templates = app.open(TicketTemplateActivity.class, pick);
        assertTrue(app.runUntil(() -> AppDriver.texts(templates).contains("故障报修"), 5000));
        ListView list = templates.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ImKit.shown(list.getChildAt(i), "故障报修") != null) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        app.click(templates, R.id.confirm_select);
        assertTrue("the ticket is created: " + ShadowToast.getTextOfLatestToast(), app.runUntil(templates::isFinishing, 5000));
        String ticketId = Shadows.shadowOf(templates).getResultIntent().getStringExtra("ticketId");
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(templates).getResultIntent());
        assertTrue("the session info shows the ticket: " + AppDriver.texts(info), AppDriver.texts(info).contains(ticketId));
        JSONObject bound = zhangsan.legacy("im/V1/getIMBindInfo.php?account=" + visitor.id);
        assertEquals("the session is bound to it", ticketId, bound.getJSONObject("data").getString("ticketId"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
