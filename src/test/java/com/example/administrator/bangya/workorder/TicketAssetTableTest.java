package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ticket's asset table field (资产表, 更换备件 on ticket 1002): its rows, a row's change, the batch
 *  change of selected rows, the table's footer (表尾). */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketAssetTableTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Ticket 1002's asset table field (its card on the ticket). */
    private View field() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        assertTrue(app.runUntil(() -> AppDriver.withText(ticket, "更换备件") != null, 5000));
        View card = (View) AppDriver.withText(ticket, "更换备件").getParent();
        while (card.findViewById(R.id.xiangqinglay) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Ticket 1002's asset table field, its details tapped: the table's rows. */
    private SpareSheetActivity openTable() {
        field().findViewById(R.id.xiangqinglay).performClick();
        Intent i = app.waitForStart(SpareSheetActivity.class, 2000);
        assertNotNull("the field opens its table", i);
        SpareSheetActivity table = app.open(SpareSheetActivity.class, i);
        assertTrue("the server's rows", app.runUntil(() -> AppDriver.texts(table).contains("读卡器电源"), 5000));
        return table;
    }

    private static ListView list(SpareSheetActivity table) {
        return ((PullToRefreshListView) table.findViewById(R.id.work_spareinfo)).getRefreshableView();
    }

    private void returnTo(Activity caller, Activity callee) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(r.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        app.run(100);
    }

    @Test
    public void rowChangedInItsDetailIsStored() {
        SpareSheetActivity table = openTable();
        Tickets.tapRow(app, list(table), "读卡器电源");
        Intent i = app.waitForStart(WorkFormSheetActivity.class, 2000);
        assertNotNull("a row opens its detail", i);
        WorkFormSheetActivity row = app.open(WorkFormSheetActivity.class, i);
        Tickets.field(row, "location").setText("C-09");
        app.click(row, R.id.button_sele);
        assertTrue("the change is stored", app.runUntil(row::isFinishing, 5000));
        app.closeAll();
        SpareSheetActivity again = openTable();
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("C-09"));
    }

    @Test
    public void batchChangeReachesEverySelectedRow() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.piliangxiugai);
        Intent i = app.waitForStart(FormSetings.class, 2000);
        assertNotNull("the selected rows open the batch form", i);
        FormSetings form = app.open(FormSetings.class, i);
        Tickets.field(form, "location").setText("D-01");
        app.click(form, R.id.tijiao);
        assertTrue(form.isFinishing());
        returnTo(table, form);
        app.run(1500);
        app.closeAll();
        SpareSheetActivity again = openTable();
        assertTrue(AppDriver.texts(again).toString(), Collections.frequency(AppDriver.texts(again), "D-01") == 2);
    }

    @Test
    public void footerChangeIsKept() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.biaowei);
        Intent i = app.waitForStart(Zichanbiaobiaowei.class, 2000);
        assertNotNull("the footer opens", i);
        Zichanbiaobiaowei footer = app.open(Zichanbiaobiaowei.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(footer).contains("[120.00]"), 3000));
        Tickets.field(footer, "footer_note").setText("客户自备线缆");
        app.click(footer, R.id.goback);
        app.run(1000);
        app.closeAll();
        SpareSheetActivity again = openTable();
        again.findViewById(R.id.biaowei).performClick();
        Zichanbiaobiaowei reopened = app.open(Zichanbiaobiaowei.class, app.waitForStart(Zichanbiaobiaowei.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(reopened).contains("[客户自备线缆]"), 3000));
    }

    @Test
    public void assetPickedFromTheLedgerJoinsTheTicket() {
        field().findViewById(R.id.addlooklay).performClick();
        Intent i = app.waitForStart(com.example.administrator.bangya.work.Activity.AddBalanceSheet.class, 2000);
        assertNotNull("the field's add opens the ledger", i);
        com.example.administrator.bangya.work.Activity.AddBalanceSheet ledger = app.open(com.example.administrator.bangya.work.Activity.AddBalanceSheet.class, i);
        assertTrue("the ledger's rows", app.runUntil(() -> AppDriver.texts(ledger).contains("备用读卡器"), 5000));
        Tickets.tapRow(app, ((PullToRefreshListView) ledger.findViewById(R.id.work_spareinfo)).getRefreshableView(), "备用读卡器");
        Intent d = app.waitForStart(AssetAdditionDetails.class, 2000);
        assertNotNull("a ledger row opens its details", d);
        AssetAdditionDetails details = app.open(AssetAdditionDetails.class, d);
        Tickets.field(details, "location").setText("E-02");
        app.click(details, R.id.button_sele);
        assertTrue("the row is picked", app.runUntil(details::isFinishing, 3000));
        app.click(ledger, R.id.tijiao);
        assertTrue("the picked row is added", app.runUntil(ledger::isFinishing, 5000));
        app.closeAll();
        SpareSheetActivity again = openTable();
        ListView rows = list(again);
        rows.setSelection(rows.getCount() - 1);
        assertTrue(AppDriver.texts(again).toString(), app.runUntil(() -> AppDriver.texts(again).contains("备用读卡器") && AppDriver.texts(again).contains("E-02"), 3000));
    }

    @Test
    public void filterAsksTheServerForTheMatchingRows() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.shaixuanlay);
        Intent i = app.waitForStart(WorkSpareShaixuan.class, 2000);
        assertNotNull("the filter opens", i);
        WorkSpareShaixuan filter = app.open(WorkSpareShaixuan.class, i);
        Tickets.field(filter, "partName").setText("线缆");
        app.click(filter, R.id.queding);
        assertTrue(filter.isFinishing());
        assertTrue(app.runUntil(() -> !AppDriver.texts(table).contains("读卡器电源"), 3000));
        assertTrue(AppDriver.texts(table).contains("门禁线缆"));
    }

    @Test
    public void searchAsksTheServerForTheMatchingRows() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.sousuo);
        app.type(table, R.id.sousuo, "A-01");
        app.click(table, R.id.sousuoqueding);
        assertTrue(app.runUntil(() -> !AppDriver.texts(table).contains("门禁线缆"), 3000));
        assertTrue(AppDriver.texts(table).contains("读卡器电源"));
    }

    @Test
    public void selectedRowsAreDeletedOnTheServer() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.tianjialay);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the delete asks first", confirm);
        confirm.findViewById(R.id.queding).performClick();
        assertTrue("the rows are gone", app.runUntil(() -> !AppDriver.texts(table).contains("读卡器电源"), 5000));
        app.closeAll();
        SpareSheetActivity again = openTableEmpty();
        assertTrue(AppDriver.texts(again).toString(), !AppDriver.texts(again).contains("门禁线缆"));
    }

    @Test
    public void rowWhoseDeleteWasCancelledStaysOnTheServer() {
        SpareSheetActivity table = openTable();
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.tianjialay);
        answer(R.id.quxiao);
        app.click(table, R.id.tijiaolay);
        tapDelete(table, "读卡器电源");
        answer(R.id.quxiao);
        tapDelete(table, "门禁线缆");
        answer(R.id.queding);
        assertTrue("the row is gone", app.runUntil(() -> !AppDriver.texts(table).contains("门禁线缆"), 5000));
        app.closeAll();
        openTable(); // waits for 读卡器电源, whose delete was cancelled
    }

    /** Taps the delete icon of the row that shows the text. */
    private void tapDelete(SpareSheetActivity table, String text) {
        ListView rows = list(table);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.withText(rows.getChildAt(i), text) != null) {
                rows.getChildAt(i).findViewById(R.id.addimage).performClick();
            }
        }
        app.run(100);
    }

    /** Answers the delete's confirmation with its button. */
    private void answer(int button) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
        app.run(100);
    }

    /** The table screen once its (empty) list has loaded. */
    private SpareSheetActivity openTableEmpty() {
        field().findViewById(R.id.xiangqinglay).performClick();
        SpareSheetActivity table = app.open(SpareSheetActivity.class, app.waitForStart(SpareSheetActivity.class, 2000));
        app.run(1500);
        return table;
    }
}
