package com.example.administrator.bangya.im.activity;

import android.content.Intent;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The visitor queue: while the agent is busy a new visitor waits; the messages tab counts the
 * waiting visitors and its queue screen lists them, and a tap takes one; back online, the agent is
 * given the waiting visitors.
 */
@RunWith(StubServerRunner.class)
public class QueueTest {

    private AppDriver app;
    private ImKit.Visitor visitor;
    private ImKit.Visitor other;
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        zhangsan.resetState();
        if (visitor != null) {
            visitor.leave();
        }
        if (other != null) {
            other.leave();
        }
    }

    /** Starts the app and sets the agent busy (忙碌) in the messages tab. */
    private MainActivity busyAgent() {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> AppDriver.texts(main).contains("在线"), 10000));
        ImKit.chooseState(app, main, "忙碌");
        assertTrue("the tab shows the state", app.runUntil(() -> AppDriver.texts(main).contains("忙碌"), 5000));
        return main;
    }

    @Test
    public void busyAgentTakesWaitingVisitorFromQueue() throws Exception {
        MainActivity main = busyAgent();
        visitor = new ImKit.Visitor("周女士", "1");
        assertTrue("the tab counts the waiting visitor: " + AppDriver.texts(main),
                app.runUntil(() -> AppDriver.texts(main).contains("排队中的访客：1人"), 10000));

        app.click(main, R.id.chat_message_queue_layout);
        Intent open = app.waitForStart(QueueActivity.class, 5000);
        assertNotNull("the count opens the queue", open);
        QueueActivity queue = app.open(QueueActivity.class, open);
        assertTrue("the queue lists the visitor: " + AppDriver.texts(queue),
                app.runUntil(() -> AppDriver.texts(queue).contains("周女士") && AppDriver.texts(queue).contains("北京市 127.0.0.1"), 5000));
        assertTrue(AppDriver.texts(queue).contains("排队：1"));
        assertTrue("busy, the agent was not given the visitor", ImKit.shown(main.getWindow().getDecorView(), "周女士") == null);

        ImKit.clickItem(app, queue.getWindow().getDecorView(), "周女士");
        Intent chat = app.waitForStart(ChatActivity.class, 10000);
        assertNotNull("a tap takes the visitor and opens the chat", chat);
        assertEquals(visitor.id, chat.getStringExtra("chatWithJid"));
        app.open(ChatActivity.class, chat);
        assertTrue("the visitor is welcomed: " + visitor.heard, app.runUntil(() -> visitor.heard.contains("您好，很高兴为您服务!"), 5000));
        assertTrue("the agent serves it", zhangsan.call("GET", "configInfo", null).getJSONObject("data").getJSONArray("chatList").toString().contains(visitor.id + "@"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void agentBackOnlineTakesWaitingVisitors() throws Exception {
        MainActivity main = busyAgent();
        visitor = new ImKit.Visitor("秦先生", "1");
        other = new ImKit.Visitor("尤女士", "1");
        assertTrue("the tab counts the waiting visitors: " + AppDriver.texts(main),
                app.runUntil(() -> AppDriver.texts(main).contains("排队中的访客：2人"), 10000));
        ImKit.chooseState(app, main, "在线");
        assertTrue("back online, the agent is given both: " + AppDriver.texts(main), app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "秦先生") != null
                && ImKit.shown(main.getWindow().getDecorView(), "尤女士") != null, 15000));
        assertTrue("both are welcomed: " + visitor.heard + other.heard, app.runUntil(() -> visitor.heard.contains("您好，很高兴为您服务!")
                && other.heard.contains("您好，很高兴为您服务!"), 5000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
