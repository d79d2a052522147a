package com.example.administrator.bangya.im.manager;

import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertTrue;

/**
 * The chat connection: the messages tab logs the agent in to the chat and notice servers when the
 * network is up, the agent shows online and the server sees it online; the chat goes over TLS when the server
 * offers it; a state the agent picks reaches the server; a lost session is logged in again.
 */
@RunWith(StubServerRunner.class)
public class ChatConnectionTest {

    private AppDriver app;
    private final ImKit.Agent lisi = new ImKit.Agent("lisi", "ls123456", "3002");
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        lisi.offline();
        zhangsan.resetState();
    }

    @Test
    public void agentConnectsAndShowsOnline() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        assertTrue("logged in to the notice server too", app.runUntil(() -> NoticeXmppManager.getInstance().isAuthenticated(), 10000));
        TextView state = main.findViewById(R.id.login_state_text);
        assertTrue("the state shows 在线: " + state.getText(), app.runUntil(() -> "在线".contentEquals(state.getText()), 10000));
        boolean seen = app.runUntil(() -> {
            try {
                JSONArray single = lisi.call("GET", "servicersGroups?visitorId=", null).getJSONObject("data").getJSONArray("single");
                return single.toString().contains("\"zhangsan\"");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        assertTrue("the server lists the agent as online", seen);
    }

    @Test
    public void chatConnectionUsesOfferedTls() throws Exception {
        ImKit.startApp(app, "zhangsan", "zs123456");
        XMPPTCPConnection chat = ReflectionHelpers.getField(ChatXmppManager.getInstance(), "connection");
        assertTrue("the chat server offers STARTTLS and the app takes it", chat.isSecureConnection());
    }

    @Test
    public void stateChangeReachesServer() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> AppDriver.texts(main).contains("在线"), 10000));
        ImKit.chooseState(app, main, "培训中");
        assertTrue("the tab shows the vendor's own state", app.runUntil(() -> AppDriver.texts(main).contains("培训中"), 5000));
        assertTrue("the server has it", app.runUntil(() -> "5".equals(imState()), 5000));
    }

    @Test
    public void reconnectsAfterConnectionLoss() throws Exception {
        ImKit.startApp(app, "zhangsan", "zs123456");
        // the same login elsewhere takes the chat server's session away from the app
        zhangsan.online(1);
        assertTrue("the app lost its session", app.runUntil(() -> !ChatXmppManager.getInstance().isAuthenticated(), 5000));
        assertTrue("it logs in again with a new one-time password",
                app.runUntil(() -> ChatXmppManager.getInstance().isAuthenticated(), 15000));
    }

    /** The agent's chat state as the server has it. */
    private String imState() {
        try {
            return zhangsan.call("GET", "modules", null).getJSONObject("data").getJSONObject("modules").getString("im");
        } catch (Exception e) {
            return null;
        }
    }
}
