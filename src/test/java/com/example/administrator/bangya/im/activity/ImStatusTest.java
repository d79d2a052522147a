package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The agent's chat status, picked from the 我的 tab (SetImOnlinStatus), reaching the server and the tab. */
@RunWith(StubServerRunner.class)
public class ImStatusTest {

    private final AppDriver app = new AppDriver();
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        zhangsan.resetState();
    }

    private static String imState(ImKit.Agent a) throws Exception {
        return a.call("GET", "modules", null).getJSONObject("data").getJSONObject("modules").getString("im");
    }

    @Test
    public void pickedStatusReachesTheServerAndTheTab() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        app.click(main, R.id.tab_my);
        TextView shown = main.findViewById(R.id.imtext);
        assertTrue("the tab shows the chat status: " + shown.getText(), app.runUntil(() -> "在线".contentEquals(shown.getText()), 10000));
        app.click(main, R.id.imlay);
        Intent i = app.waitForStart(SetImOnlinStatus.class, 2000);
        assertNotNull(i);
        SetImOnlinStatus screen = app.open(SetImOnlinStatus.class, i);
        ListView list = screen.findViewById(R.id.list_view);
        assertTrue("the states are listed", app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            View row = list.getAdapter().getView(n, null, list);
            if (shows(row, "忙碌")) {
                list.performItemClick(row, n, n);
                break;
            }
        }
        assertTrue(screen.isFinishing());
        assertTrue("the server has it", app.runUntil(() -> {
            try {
                return imState(zhangsan).equals("2");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the tab shows it: " + shown.getText(), app.runUntil(() -> "忙碌".contentEquals(shown.getText()), 5000));
    }

    private static boolean shows(View v, String label) {
        if (v instanceof TextView) {
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
