package com.example.administrator.bangya.im.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertTrue;

/**
 * The chat connection: the messages tab logs the agent in to the chat server when the network is
 * up, the agent shows online, and the server sees it online.
 */
@RunWith(StubServerRunner.class)
public class ChatConnectionTest {

    private AppDriver app;
    private final ImKit.Agent lisi = new ImKit.Agent("lisi", "ls123456", "3002");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
        ImKit.logoutApp();
        lisi.offline();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void agentConnectsAndShowsOnline() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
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
}
