package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tickets related by a split, opened from a list row's split badge (Original_list). */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OriginalListTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** lisi's split ticket 1015 ("原") lists its child 1016. */
    @Test
    public void parentBadgeListsTheChildTickets() {
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "我创建的");
        assertTrue(app.runUntil(() -> Tickets.rows(Tickets.list(home)).toString().contains("工单编号 : 1015"), 5000));
        ListView list = Tickets.list(home);
        View badge = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.withText(list.getChildAt(i), "工单编号 : 1015") != null) {
                badge = list.getChildAt(i).findViewById(R.id.zidan);
            }
        }
        assertEquals("原", ((android.widget.TextView) badge).getText().toString());
        badge.performClick();
        Intent i = app.waitForStart(Original_list.class, 2000);
        assertNotNull("the badge opens the split's tickets", i);
        Original_list related = app.open(Original_list.class, i);
        assertTrue(AppDriver.texts(related).contains("其子单"));
        assertTrue("the child ticket is listed: " + AppDriver.texts(related),
                app.runUntil(() -> AppDriver.texts(related).toString().contains("1016"), 5000));
        assertFalse(AppDriver.texts(related).toString().contains("工单编号 : 1014"));
    }
}
