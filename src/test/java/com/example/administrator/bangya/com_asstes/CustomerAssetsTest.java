package com.example.administrator.bangya.com_asstes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.Company_Info;
import com.example.administrator.bangya.company.Screens;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static com.example.administrator.bangya.company.CustomerJobsTest.context;
import static com.example.administrator.bangya.company.CustomerJobsTest.dialogShows;
import static com.example.administrator.bangya.company.CustomerJobsTest.openDetail;
import static com.example.administrator.bangya.company.CustomerJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A customer's asset tables against stubs/server: the rows of a table from the customer's detail,
 * a new row, a changed row, and the rules: required columns, the limits on deleting, and the
 * home page's tile that lists a table across all customers.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomerAssetsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        Role_authority.getInstance().into(null);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The customer's detail, then its asset table; waits for the row. */
    private Work_com_asstes openTable(String company, int table, String waitFor) {
        Company_Info info = openDetail(app, company);
        RecyclerView tables = info.findViewById(R.id.customer_asset_statement);
        assertTrue(app.runUntil(() -> tables.getChildCount() > table, 10000));
        tables.getChildAt(table).performClick();
        Intent i = app.waitForStart(Work_com_asstes.class, 5000);
        assertNotNull(i);
        return openRows(i, waitFor);
    }

    private Work_com_asstes openRows(Intent i, String waitFor) {
        Work_com_asstes rows = app.open(Work_com_asstes.class, i);
        ListView lv = Screens.list(rows, R.id.work_goodsinfo);
        assertTrue("the table shows " + waitFor, app.runUntil(() -> Screens.row(lv, waitFor) != null, 10000));
        return rows;
    }

    @Test
    public void assetsListAndAdd() {
        app.signIn("zhangsan", "zs123456");
        Work_com_asstes rows = openTable("北京云帆贸易有限公司", 0, "门禁控制器");
        assertEquals("设备档案", AppDriver.texts(rows).get(0));
        ListView lv = Screens.list(rows, R.id.work_goodsinfo);
        assertNull("another customer's asset", Screens.row(lv, "激光打印机"));

        tap(app, rows, R.id.addimage);
        Intent i = app.waitForStart(Addaddtes_act.class, 5000);
        assertNotNull(i);
        Addaddtes_act add = app.open(Addaddtes_act.class, i);
        Screens.field(add, "deviceName").setText("考勤机");
        Screens.field(add, "serialNo").setText("SN-2024-0808");
        tap(app, add, R.id.but);
        assertTrue(app.runUntil(add::isFinishing, 10000));
        shadowOf(rows).receiveResult(i, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        app.run(200);
        assertNotNull(Screens.row(lv, "考勤机"));
        app.closeAll();

        openRows(rows.getIntent(), "SN-2024-0808");
    }

    @Test
    public void assetChangeSaves() {
        app.signIn("zhangsan", "zs123456");
        Work_com_asstes rows = openTable("北京星辰科技有限公司", 0, "核心交换机");
        ListView lv = Screens.list(rows, R.id.work_goodsinfo);
        Screens.row(lv, "核心交换机").performClick();
        Intent i = app.waitForStart(Asstes_ref.class, 5000);
        assertNotNull(i);
        Asstes_ref ref = app.open(Asstes_ref.class, i);
        assertEquals("SN-2022-1102", Screens.field(ref, "serialNo").getText().toString());
        Screens.field(ref, "serialNo").setText("SN-2022-1102-R");
        tap(app, ref, R.id.but);
        assertTrue(app.runUntil(ref::isFinishing, 10000));
        shadowOf(rows).receiveResult(i, Activity.RESULT_OK, shadowOf(ref).getResultIntent());
        app.run(200);
        assertNotNull(Screens.row(lv, "SN-2022-1102-R"));
        app.closeAll();

        openRows(rows.getIntent(), "SN-2022-1102-R");
    }

    @Test
    public void aRequiredColumnLeftEmptyIsRefused() {
        app.signIn("zhangsan", "zs123456");
        Work_com_asstes rows = openTable("北京云帆贸易有限公司", 0, "门禁控制器");
        tap(app, rows, R.id.addimage);
        Intent i = app.waitForStart(Addaddtes_act.class, 5000);
        Addaddtes_act add = app.open(Addaddtes_act.class, i);
        Screens.field(add, "serialNo").setText("SN-NO-NAME");
        tap(app, add, R.id.but);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "请填写设备名称"));
        app.run(1500);
        assertFalse(add.isFinishing());
    }

    @Test
    public void deletingFollowsTheLimits() {
        app.signIn("lisi", "ls123456");
        Work_com_asstes mine = openTable("北京云帆贸易有限公司", 0, "门禁控制器");
        View row = Screens.row(Screens.list(mine, R.id.work_goodsinfo), "门禁控制器");
        row.findViewById(R.id.deletaimage).performClick();
        assertEquals("deleting is refused to lisi", "您没有删除权限", ShadowToast.getTextOfLatestToast());
        app.closeAll();

        Role_authority.getInstance().into(null);
        app.signIn("zhangsan", "zs123456");
        Work_com_asstes contracts = openTable("北京星辰科技有限公司", 1, "HT-2023-015");
        ListView lv = Screens.list(contracts, R.id.work_goodsinfo);
        Screens.row(lv, "HT-2023-015").findViewById(R.id.deletaimage).performClick();
        assertTrue(dialogShows(app, "确定删除所选表单吗?"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        assertTrue(dialogShows(app, "删除成功"));
        assertNull(Screens.row(lv, "HT-2023-015"));
        app.closeAll();

        Work_com_asstes again = app.open(Work_com_asstes.class, contracts.getIntent());
        assertTrue("the table is empty now", app.runUntil(() -> AppDriver.texts(again).contains("暂无数据"), 10000));
        assertNull("the server deleted it", Screens.row(Screens.list(again, R.id.work_goodsinfo), "HT-2023-015"));
    }

    @Test
    public void deletingCheckedRowsRemovesThemAll() {
        app.signIn("zhangsan", "zs123456");
        Work_com_asstes rows = openTable("北京星辰科技有限公司", 0, "核心交换机");
        ListView lv = Screens.list(rows, R.id.work_goodsinfo);
        Screens.row(lv, "核心交换机").performLongClick();
        app.run(100);
        Screens.row(lv, "核心交换机").performClick();
        Screens.row(lv, "激光打印机").performClick();
        tap(app, rows, R.id.delete);
        assertTrue(dialogShows(app, "确定删除所选表单吗?"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        assertTrue(dialogShows(app, "删除成功"));
        assertNull(Screens.row(lv, "核心交换机"));
        assertNull(Screens.row(lv, "激光打印机"));
    }

    @Test
    public void theHomeTileListsATableAcrossCustomers() {
        app.signIn("zhangsan", "zs123456");
        // As the home page's asset tile (HomeZichanAdapter) opens the table.
        Intent i = new Intent(context(), Work_com_asstes.class);
        i.putExtra("companyId", "");
        i.putExtra("conId", "");
        i.putExtra("companyName", "");
        i.putExtra("conName", "");
        i.putExtra("laiyuan", false);
        i.putExtra("iscom", false);
        i.putExtra("assetTableVal", "21");
        i.putExtra("assetTableName", "设备档案");
        i.putExtra("isYingyong", true);
        Work_com_asstes rows = openRows(i, "门禁控制器");
        ListView lv = Screens.list(rows, R.id.work_goodsinfo);
        assertNotNull(Screens.row(lv, "激光打印机"));
        assertNotNull("a contact's asset too", Screens.row(lv, "笔记本电脑"));
        assertFalse("nothing to add to from here", rows.findViewById(R.id.addimage).isShown());
    }
}
