package com.example.administrator.bangya.workorder;

import android.app.Dialog;
import android.content.Intent;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A form table (商品表) on a ticket: its rows from the server, adding and deleting rows, the required check. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GoodsInfoTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Ticket 1002's form field, tapped: the table's rows. */
    private GoodsInfo openForm() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((android.view.View) AppDriver.withText(ticket, "安装配件").getParent()).findViewById(R.id.tolayout).performClick();
        Intent i = app.waitForStart(GoodsInfo.class, 2000);
        assertNotNull("the form field opens its table", i);
        GoodsInfo table = app.open(GoodsInfo.class, i);
        assertTrue("the server's rows", app.runUntil(() -> AppDriver.texts(table).contains("读卡器"), 5000));
        return table;
    }

    private AddWorkFormInfo openAdd(GoodsInfo table) {
        app.click(table, R.id.tianjialay);
        Intent i = app.waitForStart(AddWorkFormInfo.class, 2000);
        assertNotNull(i);
        AddWorkFormInfo add = app.open(AddWorkFormInfo.class, i);
        app.run(300);
        return add;
    }

    @Test
    public void addedRowIsKeptOnTheTicket() {
        GoodsInfo table = openForm();
        assertTrue(AppDriver.texts(table).contains("电磁锁"));
        AddWorkFormInfo add = openAdd(table);
        Tickets.field(add, "product_name").setText("门磁开关");
        Tickets.field(add, "product_num").setText("4");
        app.click(add, R.id.but);
        assertTrue("the row is stored", app.runUntil(add::isFinishing, 5000));
        app.closeAll();
        GoodsInfo again = openForm();
        assertTrue("the new row comes back from the server", AppDriver.texts(again).contains("门磁开关"));
    }

    @Test
    public void selectedRowsAreDeletedOnTheServer() {
        GoodsInfo table = openForm();
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.tianjialay);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the delete asks first", confirm);
        confirm.findViewById(R.id.queding).performClick();
        assertTrue("the server deleted them", app.runUntil(() -> ShadowDialog.getLatestDialog() != confirm
                && AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除成功") != null, 5000));
        app.closeAll();
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((android.view.View) AppDriver.withText(ticket, "安装配件").getParent()).findViewById(R.id.tolayout).performClick();
        GoodsInfo again = app.open(GoodsInfo.class, app.waitForStart(GoodsInfo.class, 2000));
        app.run(2000);
        assertTrue(!AppDriver.texts(again).contains("读卡器"));
    }

    @Test
    public void rowDeletedInTheFilteredListLeavesTheOthers() {
        GoodsInfo table = openForm();
        app.click(table, R.id.shaixuanlay1);
        WorkSpareShaixuan filter = app.open(WorkSpareShaixuan.class, app.waitForStart(WorkSpareShaixuan.class, 2000));
        Tickets.field(filter, "product_name").setText("电磁");
        app.click(filter, R.id.queding);
        assertTrue(app.runUntil(() -> !AppDriver.texts(table).contains("读卡器"), 2000));
        android.view.View row = AppDriver.withText(table, "电磁锁");
        while (row.findViewById(R.id.deletaimage) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.deletaimage).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.queding).performClick();
        assertTrue(app.runUntil(() -> !AppDriver.texts(table).contains("电磁锁"), 5000));
        assertTrue("the other row stays", AppDriver.texts(table).contains("读卡器"));
    }

    @Test
    public void requiredColumnKeepsTheRowOut() {
        GoodsInfo table = openForm();
        AddWorkFormInfo add = openAdd(table);
        Tickets.field(add, "product_num").setText("1");
        app.click(add, R.id.but);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(app.runUntil(() -> AppDriver.withText(d.getWindow().getDecorView(), "配件名称必填") != null, 3000));
        assertEquals(false, add.isFinishing());
    }
}
