package com.example.administrator.bangya.notice;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.request_network.GetNetWork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
 * Notices: the carousel on the 应用 tab, the list behind its 更多 and the notice page, with the
 * read state the server keeps per agent.
 */
@RunWith(StubServerRunner.class)
public class NoticeTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The server's read flag of the notice for the signed-in agent, through the app's own call. */
    private static String isRead(String nrId) throws Exception {
        JSONArray data = new JSONObject(new GetNetWork().getGonggao()).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("nrId").equals(nrId)) {
                return data.getJSONObject(i).getString("isRead");
            }
        }
        return null;
    }

    private static String shown(View switcher) {
        return ((TextView) ((android.widget.ViewSwitcher) switcher).getCurrentView()).getText().toString();
    }

    @Test
    public void appsTabCarouselOpensTheNoticeAndMarksItRead() throws Exception {
        MainActivity main = app.startMain("lisi", "ls123456");
        app.click(main, R.id.tab_yingyong);
        View notice = main.findViewById(R.id.notice);
        assertTrue("the newest notice for lisi's group comes first",
                app.runUntil(() -> shown(notice).equals("售后服务组周会安排"), 10000));
        assertEquals("0", isRead("3"));
        notice.performClick();
        Intent open = app.waitForStart(NoticInfo.class, 2000);
        assertNotNull(open);
        assertEquals("osp2016/notice/view.php?nrId=3", open.getStringExtra("url"));
        assertFalse(open.getBooleanExtra("del", true));
        assertTrue("the server keeps the notice as read", app.runUntil(() -> {
            try {
                return "1".equals(isRead("3"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void listShowsTheAgentsNoticesAndOpensOne() throws Exception {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        app.click(main, R.id.tab_yingyong);
        app.click(main, R.id.more);
        Intent more = app.waitForStart(NoticList.class, 2000);
        assertNotNull(more);
        NoticList list = app.open(NoticList.class, more);
        RecyclerView rows = list.findViewById(R.id.unread_call_recycler);
        assertTrue(app.runUntil(() -> rows.getChildCount() > 0, 10000));
        // Newest first; the other group's notice and the deleted one are not there.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("五月服务之星评选结果", "系统升级通知"), titles);
        assertEquals("2024-05-20 09:00:00         系统管理员", ((TextView) rows.getChildAt(1).findViewById(R.id.time)).getText().toString());

        assertEquals("0", isRead("1"));
        rows.getChildAt(1).performClick();
        Intent open = app.waitForStart(NoticInfo.class, 2000);
        assertNotNull(open);
        NoticInfo page = app.open(NoticInfo.class, open);
        assertEquals("https://www.ticketdesk.example/osp2016/notice/view.php?nrId=1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue("the server keeps the notice as read", app.runUntil(() -> {
            try {
                return "1".equals(isRead("1"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }
}
