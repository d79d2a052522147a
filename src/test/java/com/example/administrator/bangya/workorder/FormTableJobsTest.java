package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens a ticket's form table (商品表) opens: a row's detail, the batch edit of selected rows, the filter. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FormTableJobsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Ticket 1002's form field, tapped: the table's rows. */
    private GoodsInfo openForm() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((View) AppDriver.withText(ticket, "安装配件").getParent()).findViewById(R.id.tolayout).performClick();
        Intent i = app.waitForStart(GoodsInfo.class, 2000);
        assertNotNull("the form field opens its table", i);
        GoodsInfo table = app.open(GoodsInfo.class, i);
        assertTrue("the server's rows", app.runUntil(() -> AppDriver.texts(table).contains("读卡器"), 5000));
        return table;
    }

    /** Hands the result of a screen the table started back to the table, as the system does. */
    private void returnTo(Activity caller, Activity callee) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(r.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        app.run(100);
    }

    private static void tapRow(GoodsInfo table, String text) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) table.findViewById(R.id.work_goodsinfo)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.withText(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void rowChangedInItsDetailIsStored() {
        GoodsInfo table = openForm();
        tapRow(table, "读卡器");
        Intent i = app.waitForStart(WorkFormInfo.class, 2000);
        assertNotNull("a row opens its detail", i);
        WorkFormInfo row = app.open(WorkFormInfo.class, i);
        assertTrue(AppDriver.texts(row).toString(), AppDriver.texts(row).contains("[RC-200]"));
        Tickets.field(row, "product_model").setText("RC-300");
        app.click(row, R.id.but);
        assertTrue("the change is stored", app.runUntil(row::isFinishing, 5000));
        app.closeAll();
        GoodsInfo again = openForm();
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("RC-300"));
    }

    @Test
    public void batchEditReachesEverySelectedRow() {
        GoodsInfo table = openForm();
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.shezhi);
        Intent i = app.waitForStart(WorkGoods_edit_act.class, 2000);
        assertNotNull("the selected rows open the batch edit", i);
        WorkGoods_edit_act edit = app.open(WorkGoods_edit_act.class, i);
        Tickets.field(edit, "product_model").setText("STD-1");
        app.click(edit, R.id.tijiao);
        assertTrue(edit.isFinishing());
        returnTo(table, edit);
        app.run(2000);
        app.closeAll();
        GoodsInfo again = openForm();
        assertTrue(AppDriver.texts(again).toString(), java.util.Collections.frequency(AppDriver.texts(again), "STD-1") == 2);
    }

    @Test
    public void filterKeepsTheMatchingRows() {
        GoodsInfo table = openForm();
        app.click(table, R.id.shaixuanlay1);
        Intent i = app.waitForStart(WorkSpareShaixuan.class, 2000);
        assertNotNull("the filter opens", i);
        WorkSpareShaixuan filter = app.open(WorkSpareShaixuan.class, i);
        Tickets.field(filter, "product_name").setText("电磁");
        app.click(filter, R.id.queding);
        assertTrue(filter.isFinishing());
        assertTrue(app.runUntil(() -> !AppDriver.texts(table).contains("读卡器"), 2000));
        assertTrue(AppDriver.texts(table).contains("电磁锁"));
    }
}
