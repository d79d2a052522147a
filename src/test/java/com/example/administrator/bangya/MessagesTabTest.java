package com.example.administrator.bangya;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab's online-state popup (Xiaoxi_Fragment): the agent's chat state and the states
 * to choose from, the vendor's own among them, as the chat API has them.
 */
@RunWith(StubServerRunner.class)
public class MessagesTabTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void onlineStatePopupOffersTheServersStates() {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        TextView state = main.findViewById(R.id.login_state_text);
        assertTrue("the tab shows the agent's chat state: " + state.getText(),
                app.runUntil(() -> "在线".contentEquals(state.getText()), 15000));
        app.click(main, R.id.login_state_text);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listview);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            states.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("在线", "忙碌", "培训中", "离线"), states);
        // Choosing one sends the state to the chat server (XMPP presence) and closes the popup.
        View busy = list.getAdapter().getView(1, null, list);
        list.performItemClick(busy, 1, 1);
        app.run(100);
        assertFalse(popup.isShowing());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
