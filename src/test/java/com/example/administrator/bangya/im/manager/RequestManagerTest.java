package com.example.administrator.bangya.im.manager;

import android.content.Context;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.bean.ListQueueData;
import com.example.administrator.bangya.im.bean.NoticeData;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * How the chat API's replies are read: the one-time password and a refused pass phrase, the
 * agent's states, the queue the queue screen lists, a refused notice list.
 */
@RunWith(StubServerRunner.class)
public class RequestManagerTest {

    private ImKit.Visitor visitor;
    private final RequestManager rm = RequestManager.getInstance();

    @Before
    public void setUp() {
        Context c = RuntimeEnvironment.getApplication();
        new AppDriver().signIn("zhangsan", "zs123456");
        GlobalManager.initGlobalVariableFirstLogin(c);
    }

    @After
    public void tearDown() throws Exception {
        if (visitor != null) {
            visitor.leave();
        }
    }

    @Test
    public void oneTimePasswordNeedsTheRightPassPhrase() {
        assertNotNull(rm.getOtpPasswordFromPhPServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID));
        assertNull("a refused pass phrase gives no password",
                rm.getOtpPasswordFromPhPServer(Constant.USER_NAME, "wrong", Constant.AGENT_ID, Constant.SERVICE_ID));
        assertNull("a refused pass phrase gives no leave-messages",
                rm.getLeaveMessageFromPhpServer(Constant.USER_NAME, "wrong", Constant.SERVICE_ID, Constant.AGENT_ID));
        NoticeData refused = rm.getNotificationFromPhpServer(Constant.USER_NAME, "wrong", Constant.AGENT_ID, Constant.SERVICE_ID,
                "all", "0", String.valueOf(System.currentTimeMillis() / 1000), "1", "200");
        assertEquals("the notice center is told the pass phrase was refused", "1002", refused.getStatus());
    }

    @Test
    public void statesInMenuOrderWithTheVendorsOwn() {
        Variable.onlineStatus = 0;
        ArrayList<Map<String, String>> states = rm.getModuleStateFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
        assertEquals("在线", states.get(0).get("1"));
        assertEquals("忙碌", states.get(1).get("2"));
        assertEquals("the vendor's own state before offline", "培训中", states.get(2).get("5"));
        assertEquals("离线", states.get(3).get("4"));
        assertEquals("the agent's state on the server", 1, Variable.onlineStatus);
    }

    @Test
    public void queueScreenGetsTheWaitingVisitors() throws Exception {
        visitor = new ImKit.Visitor("褚先生", "1");
        ListQueueData data = rm.getCurrentVisitorQueenTransformToList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
        VisitorQueueListItem item = null;
        for (VisitorQueueListItem i : data.getQueueList()) {
            if (i.getJid().equals(visitor.id)) {
                item = i;
            }
        }
        assertNotNull("the waiting visitor is listed", item);
        assertEquals("褚先生", item.getChatWithNickName());
        assertEquals(visitor.chatId, item.getChatId());
        assertEquals("北京市 127.0.0.1", item.getIpInfo());
        assertTrue("its waiting time", Math.abs(System.currentTimeMillis() - item.getEnqueueTime()) < 60000);
    }
}
