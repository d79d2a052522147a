package com.example.administrator.bangya.im.callback;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.ExtensionXml;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.SendExtension;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the chat connection's listener reads what the chat server sends: the visitors' and the
 * agent's own room messages (kinds, archive ids, notifications), control messages in the
 * GNCustField1 element the app writes, and the agent's own presence status.
 */
@RunWith(StubServerRunner.class)
public class XmppMessageListenerTest {

    private static final String ROOM = "web_90";
    private final List<Object> events = new ArrayList<>();
    private XmppMessageListener listener;

    public class Events {
        @Subscribe
        public void on(MessageFragmentEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(ChatActivityEvent e) {
            events.add(e);
        }
    }

    private final Events subscriber = new Events();

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        Constant.USER_NAME = "kf_zhangsan";
        VisitorInfo v = new VisitorInfo();
        v.setNickName("测试访客");
        v.setChatId("90");
        v.setInterfaceJid(ROOM);
        Variable.visitorInfoMap.put(ROOM, v);
        Variable.isChatActivityVisible = false;
        // notifications with the sender and text (the setting's default)
        SpHelper.getInstance(context()).setNotificationShowDetail("kf_zhangsan", true);
        EventBus.getDefault().register(subscriber);
        listener = new XmppMessageListener(context());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        Variable.visitorInfoMap.remove(ROOM);
    }

    private static Stanza parse(String xml) throws Exception {
        return PacketParserUtils.parseStanza(xml);
    }

    private static String roomMessage(String from, String body, String archivedId) {
        return "<message xmlns='jabber:client' type='groupchat' from='" + ROOM + "@conference.im.ticketdesk.example/" + from
                + "' to='kf_zhangsan@im.ticketdesk.example/Mobile'><body>" + body + "</body>"
                + "<archived xmlns='urn:xmpp:mam:tmp' by='" + ROOM + "@conference.im.ticketdesk.example' id='" + archivedId + "'/></message>";
    }

    /** The room's stored messages with the archive id (the database outlives a test). */
    private List<ChatMessage> stored(long id) {
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage m : ImDbManager.getInstance(context()).readMessageFromDb3("kf_zhangsan", ROOM, Long.MAX_VALUE, 100)) {
            if (m.getMessageId() == id) {
                list.add(m);
            }
        }
        return list;
    }

    private <T> List<T> events(Class<T> type, int eventType) {
        List<T> list = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e) && (e instanceof MessageFragmentEvent ? ((MessageFragmentEvent) e).getEventType()
                    : ((ChatActivityEvent) e).getEventType()) == eventType) {
                list.add(type.cast(e));
            }
        }
        return list;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void visitorTextIsStoredListedAndNotified() throws Exception {
        listener.processStanza(parse(roomMessage(ROOM, "在吗？", "5001")));
        ChatMessage m = stored(5001).get(0);
        assertEquals("a visitor's text", 55, m.getMessageType());
        assertEquals("测试访客", m.getChatVisitorName());
        MessageFragmentEvent row = events(MessageFragmentEvent.class, 10).get(0);
        assertEquals("在吗？", row.getChatListItem().getChatMessage());
        assertTrue("counted unread", row.getChatListItem().isCountUnread());
        Notification n = notification();
        assertEquals("测试访客", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("在吗？", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void visitorFileLinkIsAFile() throws Exception {
        String link = "&lt;a href=\"https://oss-files.example/report.pdf\" file-size=\"12KB\" filePath=\"/sdcard/report.pdf\"&gt;report.pdf&lt;/a&gt;";
        listener.processStanza(parse(roomMessage(ROOM, link, "5003")));
        ChatMessage m = stored(5003).get(0);
        assertEquals("a visitor's file", 81, m.getMessageType());
        assertEquals("report.pdf", m.getFileName());
        assertEquals("12KB", m.getFileSize());
        assertEquals("bw8_文件_gw", events(MessageFragmentEvent.class, 10).get(0).getChatListItem().getChatMessage());
    }

    @Test
    public void ownMessageEchoIsStoredOnce() throws Exception {
        Message echo = (Message) parse(roomMessage("kf_zhangsan", "请稍等", "5002"));
        SendExtension sendBy = new SendExtension();
        sendBy.setResourceName("android");
        echo.addExtension(sendBy);
        Stanza again = parse(echo.toXML(null).toString());
        listener.processStanza(again);
        listener.processStanza(again);
        assertEquals("the agent's own message, once", 1, stored(5002).size());
        assertEquals(58, stored(5002).get(0).getMessageType());
        assertEquals("the chat screen takes its archive id", 5002, events(ChatActivityEvent.class, 19).get(0).getChatMessage().getMessageId());
        assertTrue("no notification for the agent's own message", notification() == null
                || !"请稍等".contentEquals(notification().extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void controlMessageInTheAppsElementIsRead() throws Exception {
        ExtensionXml field = new ExtensionXml();
        field.setGnCustField1Body(URLEncoder.encode("{\"type\":\"service_control\",\"content\":{\"operation\":\"revoke\",\"msgId\":\"5001\",\"username\":\""
                + ROOM + "\",\"serviceName\":\"张三\"}}", "UTF-8"));
        Message control = new Message(JidCreate.from("kf_zhangsan@im.ticketdesk.example"), Message.Type.chat);
        control.setFrom(JidCreate.from("bw8adminwork@im.ticketdesk.example/service"));
        control.addExtension(field);
        listener.processStanza(parse(control.toXML(null).toString()));
        ChatActivityEvent revoke = events(ChatActivityEvent.class, 20).get(0);
        assertEquals("5001", revoke.getMsgid());
        assertEquals(ROOM, revoke.getUsername());
        assertEquals("你撤回了一条消息", events(MessageFragmentEvent.class, 33).get(0).getChatListItem().getChatMessage());
    }

    @Test
    public void controlFromOthersAndBrokenControlAreIgnored() throws Exception {
        StandardExtensionElement broken = StandardExtensionElement.builder("GNCustField1", "jabber:client")
                .addAttribute("type", "chat").setText("%7Bnot json").build();
        Message fromVisitor = new Message(JidCreate.from("kf_zhangsan@im.ticketdesk.example"), Message.Type.chat);
        fromVisitor.setFrom(JidCreate.from(ROOM + "@im.ticketdesk.example/web"));
        fromVisitor.addExtension(StandardExtensionElement.builder("GNCustField1", "jabber:client").addAttribute("type", "chat")
                .setText(URLEncoder.encode("{\"type\":\"service_control\",\"content\":{\"operation\":\"editImStatus\"}}", "UTF-8")).build());
        Message brokenFromService = new Message(JidCreate.from("kf_zhangsan@im.ticketdesk.example"), Message.Type.chat);
        brokenFromService.setFrom(JidCreate.from("bw8adminwork@im.ticketdesk.example/service"));
        brokenFromService.addExtension(broken);
        listener.processStanza(parse(fromVisitor.toXML(null).toString()));
        listener.processStanza(parse(brokenFromService.toXML(null).toString()));
        assertTrue("nothing happens: " + events, events.isEmpty());
    }

    @Test
    public void ownPresenceStatusSetsTheState() throws Exception {
        Variable.onlineStatus = 1;
        Presence p = new Presence(Presence.Type.available);
        p.setFrom(JidCreate.from("kf_zhangsan@im.ticketdesk.example/web"));
        p.setStatus(URLEncoder.encode("{\"deviceType\":\"web\",\"status\":{\"im\":2,\"cc\":1}}", "GBK"));
        listener.processStanza(parse(p.toXML(null).toString()));
        assertEquals("the state chosen elsewhere", 2, Variable.onlineStatus);
        assertEquals(2, events(MessageFragmentEvent.class, 25).get(0).getOnlineState());

        Presence login = new Presence(Presence.Type.available);
        login.setFrom(JidCreate.from("kf_zhangsan@im.ticketdesk.example/Mobile"));
        login.setStatus(URLEncoder.encode("{\"deviceType\":\"Android\",\"status\":{}}", "GBK"));
        listener.processStanza(parse(login.toXML(null).toString()));
        assertEquals("a login without a state keeps it", 2, Variable.onlineStatus);
        Variable.onlineStatus = 1;
    }
}
