package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave-messages: the conversation list's leave-message entry opens the list of the visitors'
 * messages; the agent answers one, which the server keeps and no longer lists.
 */
@RunWith(StubServerRunner.class)
public class LeaveMessageTest {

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

    @Test
    public void agentAnswersLeaveMessage() throws Exception {
        String msgId = ImKit.leaveMessage("13900006666", "发票怎么开？", "1");
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        assertTrue("the list has the leave-message entry: " + AppDriver.texts(main),
                app.runUntil(() -> AppDriver.texts(main).contains("留言消息"), 10000));
        ImKit.clickRow(app, main, "留言消息", R.id.item_relative);
        Intent list = app.waitForStart(LiuyanLIst.class, 5000);
        assertNotNull("the entry opens the leave-messages", list);
        LiuyanLIst messages = app.open(LiuyanLIst.class, list);
        assertTrue("they show the visitor's message: " + AppDriver.texts(messages),
                app.runUntil(() -> AppDriver.texts(messages).contains("发票怎么开？"), 5000));
        ImKit.clickRow(app, messages, "发票怎么开？", R.id.leave_item_relative);
        LeaveMessageActivity answer = app.open(LeaveMessageActivity.class, app.waitForStart(LeaveMessageActivity.class, 5000));
        assertTrue(AppDriver.texts(answer).contains("13900006666"));

        app.click(answer, R.id.commit_reply);
        assertEquals("an empty answer is refused", "回复不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(zhangsanLists(msgId));

        ((EditText) answer.findViewById(R.id.reply_visitor_leave_edit)).setText("请在开票页面提交申请");
        app.click(answer, R.id.commit_reply);
        assertTrue("the answer is sent", app.runUntil(() -> ImKit.dialogShows("提交成功"), 5000));
        assertTrue("the screen closes", app.runUntil(answer::isFinishing, 5000));
        assertEquals(200, shadowOf(answer).getResultCode());
        assertEquals(msgId, shadowOf(answer).getResultIntent().getStringExtra("msgId"));
        assertFalse("the server lists it no more", zhangsanLists(msgId));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    private boolean zhangsanLists(String msgId) throws Exception {
        return zhangsan.call("GET", "leaveMessage", null).getJSONArray("data").toString().contains("\"msgId\":\"" + msgId + "\"");
    }
}
