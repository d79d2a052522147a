package com.example.administrator.bangya.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Inviting a colleague into a session: the agent picks an online colleague, who accepts and joins
 * the visitor's session.
 */
@RunWith(StubServerRunner.class)
public class InvitationTest {

    private AppDriver app;
    private ImKit.Visitor visitor;
    private final ImKit.Agent lisi = new ImKit.Agent("lisi", "ls123456", "3002");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        lisi.offline();
        if (visitor != null) {
            visitor.leave();
        }
    }

    @Test
    public void agentInvitesColleague() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        lisi.online(1);
        visitor = new ImKit.Visitor("孙先生", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "孙先生") != null, 15000));
        ImKit.clickRow(app, main, "孙先生", R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));

        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "邀请", R.id.tool_item_image);
        Intent pick = app.waitForStart(Invitation.class, 5000);
        assertNotNull("the invite tool opens the colleagues' list", pick);
        Invitation invitation = app.open(Invitation.class, pick);
        assertTrue("the online colleague is listed: " + AppDriver.texts(invitation),
                app.runUntil(() -> ImKit.shown(invitation.getWindow().getDecorView(), "李四") != null, 5000));
        ImKit.clickRow(app, invitation, "李四", R.id.transfer_button);
        Dialog remarks = ImKit.dialog();
        ((EditText) remarks.findViewById(R.id.transfer_edit)).setText("一起看看");
        remarks.findViewById(R.id.yes).performClick();

        assertTrue("the colleague is invited and accepts", app.runUntil(() -> {
            try {
                return lisi.call("PUT", "invitation", new JSONObject().put("reply", "1").put("visitorID", visitor.id)
                        .put("toServicers", "kf_zhangsan").put("action", "invitation")).getString("status").equals("0");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the agent is told: " + ShadowToast.getTextOfLatestToast(),
                app.runUntil(() -> "李四同意加入".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JSONArray lisiSessions = lisi.call("GET", "configInfo", null).getJSONObject("data").getJSONArray("chatList");
        assertTrue("the colleague takes part in the session: " + lisiSessions, lisiSessions.toString().contains(visitor.id + "@"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
