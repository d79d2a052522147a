package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Activity.WorkOrder_Shaixuan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The ticket home (WorkOrderActivity): one page per saved view with its ticket list, the view
 * picker, paging, the servicer-group drop-down, the filter screen, and a refused pass phrase.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketHomeTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static String title(WorkOrderActivity home) {
        return ((TextView) home.findViewById(R.id.worktitlename)).getText().toString();
    }

    /** Switches the home to a view through the title's picker. */
    private void switchTo(WorkOrderActivity home, String view) {
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), view);
        assertTrue(app.runUntil(() -> title(home).equals(view), 3000));
    }

    @Test
    public void homeShowsTheFirstViewWithItsTickets() {
        WorkOrderActivity home = Tickets.home(app);
        assertEquals("待我处理", title(home));
        assertEquals("2", ((TextView) home.findViewById(R.id.count)).getText().toString());
        List<String> rows = Tickets.rows(Tickets.list(home));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("工单编号 : 1003") && rows.get(0).contains("标题：服务器报警") && rows.get(0).contains("新建"));
        assertTrue(rows.get(1), rows.get(1).contains("工单编号 : 1001") && rows.get(1).contains("创建人：李四"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void anotherViewPagesTenAtATime() {
        WorkOrderActivity home = Tickets.home(app);
        switchTo(home, "全部未关闭");
        assertTrue(app.runUntil(() -> Tickets.count(Tickets.list(home)) == 10, 5000));
        // 12 open tickets in the seed data, more when other tests have added some.
        int total = Integer.parseInt(((TextView) home.findViewById(R.id.count)).getText().toString());
        assertTrue("" + total, total >= 12);
        for (int pages = 2; pages <= (total + 9) / 10; pages++) {
            int shown = Math.min(total, pages * 10);
            Tickets.page(home).onLoading();
            assertTrue("page " + pages + " is added", app.runUntil(() -> Tickets.count(Tickets.list(home)) == shown, 5000));
        }
        Tickets.list(home).setSelection(total - 1);
        app.run(100);
        assertTrue(Tickets.rows(Tickets.list(home)).toString(), Tickets.rows(Tickets.list(home)).toString().contains("工单编号 : 1006"));
        assertFalse("a closed ticket is not in the view", Tickets.rows(Tickets.list(home)).toString().contains("1004"));
        Tickets.page(home).onLoading();
        assertTrue(Tickets.toastSeen(home.getString(R.string.meiyougengduoshuju), 5000));
        assertEquals(total, Tickets.count(Tickets.list(home)));
    }

    @Test
    public void groupDropDownNarrowsTheList() {
        WorkOrderActivity home = Tickets.home(app);
        ListView list = Tickets.list(home);
        assertTrue("the group drop-down shows", app.runUntil(() -> home.findViewById(R.id.fenzulay).isShown(), 5000));
        Tickets.page(home).getView().findViewById(R.id.fenzulay).performClick();
        app.run(100);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "技术支持组");
        assertTrue(app.runUntil(() -> Tickets.rows(list).size() == 1 && Tickets.rows(list).get(0).contains("1001"), 5000));
        Tickets.page(home).getView().findViewById(R.id.fenzulay).performClick();
        app.run(100);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "-");
        assertTrue("the tickets of no group", app.runUntil(() -> Tickets.rows(list).size() == 1 && Tickets.rows(list).get(0).contains("1003"), 5000));
    }

    /** A group picked after paging starts its paging over: the next load-more adds its second page. */
    @Test
    public void groupPickedAfterPagingLoadsItsSecondPage() {
        WorkOrderActivity home = Tickets.home(app);
        switchTo(home, "全部未关闭");
        ListView list = Tickets.list(home);
        assertTrue(app.runUntil(() -> Tickets.count(list) == 10, 5000));
        int total = Integer.parseInt(((TextView) home.findViewById(R.id.count)).getText().toString());
        Tickets.page(home).onLoading();
        assertTrue(app.runUntil(() -> Tickets.count(list) > 10, 5000));
        Tickets.page(home).getView().findViewById(R.id.fenzulay).performClick();
        app.run(100);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), home.getString(R.string.suoyou));
        assertTrue(app.runUntil(() -> Tickets.count(list) == 10, 5000));
        Tickets.page(home).onLoading();
        assertTrue("page 2 is added, none skipped", app.runUntil(() -> Tickets.count(list) == Math.min(total, 20), 5000));
    }

    /** Tickets checked for a batch edit stay in it when a further page loads. */
    @Test
    public void checkedTicketsStayInTheBatchWhenMoreRowsLoad() {
        WorkOrderActivity home = Tickets.home(app);
        switchTo(home, "全部未关闭");
        ListView list = Tickets.list(home);
        assertTrue(app.runUntil(() -> Tickets.count(list) == 10, 5000));
        list.setSelection(4);
        app.run(100);
        list.getChildAt(0).performLongClick();
        app.run(100);
        Tickets.tapRow(app, list, "工单编号 : 1013");
        Tickets.page(home).onLoading();
        assertTrue(app.runUntil(() -> Tickets.count(list) > 10, 5000));
        Tickets.page(home).getView().findViewById(R.id.ticket_commit_text).performClick();
        Intent i = app.waitForStart(com.example.administrator.bangya.work.Activity.EditJob.class, 2000);
        assertNotNull("the checked ticket opens the batch edit", i);
        assertEquals("[1013]", String.valueOf(i.getStringArrayListExtra("idList")));
    }

    @Test
    public void filterAndReset() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.shaixuan);
        Intent i = app.waitForStart(WorkOrder_Shaixuan.class, 2000);
        assertNotNull(i);
        WorkOrder_Shaixuan filter = app.open(WorkOrder_Shaixuan.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(filter).contains("工单状态"), 5000));
        Tickets.field(filter, "subject").setText("打印机");
        app.click(filter, R.id.queding);
        ListView list = Tickets.list(home);
        assertTrue("only the matching ticket", app.runUntil(() -> Tickets.rows(list).size() == 1 && Tickets.rows(list).get(0).contains("打印机无法联网"), 5000));

        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan again = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> "打印机".equals(Tickets.field(again, "subject").getText().toString()), 5000));
        app.click(again, R.id.chongzhi);
        assertTrue("the reset shows the view's tickets again", app.runUntil(() -> Tickets.rows(list).size() == 2, 5000));
    }

    /** A filter changed and left with back, not confirmed: the next opening shows the one in use. */
    @Test
    public void filterLeftUnconfirmedIsNotKept() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan filter = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(filter).contains("工单状态"), 5000));
        Tickets.field(filter, "subject").setText("打印机");
        app.click(filter, R.id.queding);

        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan again = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> "打印机".equals(Tickets.field(again, "subject").getText().toString()), 5000));
        Tickets.field(again, "subject").setText("门禁");
        app.click(again, R.id.goback);

        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan third = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(third).contains("工单状态"), 5000));
        assertEquals("打印机", Tickets.field(third, "subject").getText().toString());
    }

    @Test
    public void filterWithNoMatchSaysSo() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan filter = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(filter).contains("工单状态"), 5000));
        Tickets.field(filter, "subject").setText("门禁");
        app.click(filter, R.id.queding);
        assertTrue(app.runUntil(() -> "查询结果为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void refusedPassPhraseShowsTheServersWord() {
        app.signIn(Tickets.USER, Tickets.PASSWORD);
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("password", "changed").commit();
        // Built here rather than by app.open, whose run would show both toasts (the app reuses one).
        org.robolectric.android.controller.ActivityController<WorkOrderActivity> c =
                org.robolectric.Robolectric.buildActivity(WorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class)).setup();
        assertTrue(Tickets.toastSeen("签名验证失败", 5000));
        assertEquals("", title(c.get()));
        c.pause().stop().destroy();
    }
}
