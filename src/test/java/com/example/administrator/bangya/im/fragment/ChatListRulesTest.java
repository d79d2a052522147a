package com.example.administrator.bangya.im.fragment;

import androidx.fragment.app.FragmentActivity;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ImDbManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The conversation list's rules: a session's row shows its latest message and counts unread ones
 * (not while its chat is open), older history leaves it as it is, and the notice and
 * leave-message entries stay on top.
 */
@RunWith(StubServerRunner.class)
public class ChatListRulesTest {

    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        Constant.USER_NAME = "kf_rules";
        Variable.isChatActivityVisible = false;
        Variable.currentChatUser = "";
        // as the messages tab does before it shows the list
        ImDbManager.getInstance(RuntimeEnvironment.getApplication()).addNoticeItemToChatListDb(Constant.USER_NAME);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatMessageFragment()).commitNow();
        app.run(100);
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        Variable.isChatActivityVisible = false;
        Variable.currentChatUser = "";
    }

    private void message(String jid, String name, String text, long time, boolean history) {
        ChatListItem item = new ChatListItem();
        item.setLoginUserJid(Constant.USER_NAME);
        item.setListItemJid(jid);
        item.setListItemName(name);
        item.setChatType(ChatListItem.GROUP_CHAT);
        item.setIsFinish(ChatListItem.CONVERSATION_NOT_FINISHED);
        item.setChatMessage(text);
        item.setMessageTime(time);
        item.setHistoryMessage(history);
        item.setCountUnread(true);
        MessageFragmentEvent e = new MessageFragmentEvent();
        e.setEventType(MessageFragmentEvent.CHAT_MESSAGE_COME);
        e.setChatListItem(item);
        EventBus.getDefault().post(e);
        app.run(50);
    }

    private List<String> texts() {
        return AppDriver.texts(activity);
    }

    @Test
    public void rowFollowsLatestMessage() {
        long now = System.currentTimeMillis();
        message("web_a", "甲", "第一句", now, false);
        message("web_a", "甲", "第二句", now + 1000, false);
        List<String> t = texts();
        assertTrue(t.toString(), t.contains("第二句") && t.contains("2"));
        message("web_a", "甲", "更早的话", now - 5000, true);
        assertFalse("older history leaves the row", texts().contains("更早的话"));
        assertTrue(texts().contains("第二句"));

        Variable.isChatActivityVisible = true;
        Variable.currentChatUser = "web_a";
        message("web_a", "甲", "第三句", now + 2000, false);
        t = texts();
        assertTrue("shown, but not counted while its chat is open: " + t, t.contains("第三句") && t.contains("2") && !t.contains("3"));
    }

    @Test
    public void newestSessionGoesUnderTheEntries() {
        MessageFragmentEvent leave = new MessageFragmentEvent();
        leave.setEventType(MessageFragmentEvent.LEAVE_MESSAGE_CHANGE);
        leave.setLeaveMessageUnread(2);
        leave.setChatMessage("发票怎么开？");
        leave.setMessageTime(System.currentTimeMillis());
        EventBus.getDefault().post(leave);
        long now = System.currentTimeMillis();
        message("web_a", "甲", "你好", now, false);
        message("web_b", "乙", "在吗", now + 1000, false);
        List<String> t = texts();
        assertEquals("notice center, leave-messages, then the newest session: " + t, 0, t.indexOf("通知中心"));
        assertTrue(t.toString(), t.indexOf("通知中心") < t.indexOf("留言消息") && t.indexOf("留言消息") < t.indexOf("乙")
                && t.indexOf("乙") < t.indexOf("甲"));
        assertTrue("the leave-message entry counts them", t.contains("发票怎么开？") && t.contains("2"));
    }
}
