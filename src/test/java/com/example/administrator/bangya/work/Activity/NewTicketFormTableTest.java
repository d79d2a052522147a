package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.AddWorkFormInfo;
import com.example.administrator.bangya.workorder.ModifyWorkFrom;
import com.example.administrator.bangya.workorder.NewWorkFrom;
import com.example.administrator.bangya.workorder.Tickets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form table (数据表格, 验收清单) of a new ticket of template 2: rows added on the form, a row
 *  changed, the table's own screen. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewTicketFormTableTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The new-ticket form of template 2, as the apps tab's 安装申请 entry opens it. */
    private CreateWorkorder newTicket() {
        app.signIn(Tickets.LISI, Tickets.LISI_PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateWorkorder.class);
        i.putExtra("template_ID", "2").putExtra("template_Name", "安装申请");
        CreateWorkorder form = app.open(CreateWorkorder.class, i);
        assertTrue("the template's fields show", app.runUntil(() -> AppDriver.withText(form, "验收清单") != null, 5000));
        return form;
    }

    private static View card(Activity form) {
        View card = (View) AppDriver.withText(form, "验收清单").getParent();
        while (card.findViewById(R.id.addlooklay) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Hands a started screen's result back to its caller, as the system does. */
    private void returnTo(Activity caller, Activity callee) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(r.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        app.run(100);
    }

    private void addRow(Activity caller, String item) {
        Intent i = app.waitForStart(AddWorkFormInfo.class, 2000);
        assertNotNull("the add form opens", i);
        AddWorkFormInfo add = app.open(AddWorkFormInfo.class, i);
        Tickets.field(add, "item").setText(item);
        app.click(add, R.id.but);
        assertTrue(app.runUntil(add::isFinishing, 3000));
        returnTo(caller, add);
    }

    /** The form's table with the row 门禁刷卡 added on the form, opened on its own screen. */
    private NewWorkFrom tableWithOneRow(CreateWorkorder form) {
        View card = card(form);
        assertTrue(app.runUntil(() -> card.findViewById(R.id.addlooklay).getVisibility() == View.VISIBLE, 3000));
        card.findViewById(R.id.addlooklay).performClick();
        addRow(form, "门禁刷卡");
        card.findViewById(R.id.xiangqinglay).performClick();
        NewWorkFrom table = app.open(NewWorkFrom.class, app.waitForStart(NewWorkFrom.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(table).contains("门禁刷卡"), 3000));
        return table;
    }

    /** Taps the row that shows the text. */
    private static void tapRow(View in, String text) {
        View row = AppDriver.withText(in, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void rowAddedOnTheFormIsChangedInItsEditor() {
        CreateWorkorder form = newTicket();
        View card = card(form);
        assertTrue(app.runUntil(() -> card.findViewById(R.id.addlooklay).getVisibility() == View.VISIBLE, 3000));
        card.findViewById(R.id.addlooklay).performClick();
        addRow(form, "门禁刷卡");
        assertTrue("the row shows on the form", app.runUntil(() -> AppDriver.withText(card, "门禁刷卡") != null, 2000));
        tapRow(card, "门禁刷卡");
        Intent i = app.waitForStart(ModifyWorkFrom.class, 2000);
        assertNotNull("a row opens its editor", i);
        ModifyWorkFrom edit = app.open(ModifyWorkFrom.class, i);
        Tickets.field(edit, "result").setText("通过");
        app.click(edit, R.id.but);
        assertTrue(app.runUntil(edit::isFinishing, 3000));
        returnTo(form, edit);
        assertTrue("the change shows on the form", app.runUntil(() -> AppDriver.withText(card, "通过") != null, 2000));
    }

    @Test
    public void tableScreenAddsToTheFormsRows() {
        CreateWorkorder form = newTicket();
        View card = card(form);
        assertTrue(app.runUntil(() -> card.findViewById(R.id.addlooklay).getVisibility() == View.VISIBLE, 3000));
        card.findViewById(R.id.addlooklay).performClick();
        addRow(form, "门禁刷卡");
        card.findViewById(R.id.xiangqinglay).performClick();
        Intent i = app.waitForStart(NewWorkFrom.class, 2000);
        assertNotNull("the table's details open", i);
        NewWorkFrom table = app.open(NewWorkFrom.class, i);
        assertTrue("the form's rows", app.runUntil(() -> AppDriver.texts(table).contains("门禁刷卡"), 3000));
        app.click(table, R.id.tianjialay);
        addRow(table, "电锁供电");
        assertTrue(app.runUntil(() -> AppDriver.texts(table).contains("电锁供电"), 2000));
        app.click(table, R.id.reutrnworkorder);
        assertTrue(table.isFinishing());
        returnTo(form, table);
        assertTrue("both rows on the form", app.runUntil(() -> AppDriver.withText(card, "电锁供电") != null
                && AppDriver.withText(card, "门禁刷卡") != null, 2000));
    }

    @Test
    public void tableScreenSetsTheSelectedRows() {
        CreateWorkorder form = newTicket();
        NewWorkFrom table = tableWithOneRow(form);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.shezhi);
        Intent i = app.waitForStart(com.example.administrator.bangya.workorder.FormSetings.class, 2000);
        assertNotNull("the selected rows open the settings form", i);
        com.example.administrator.bangya.workorder.FormSetings set = app.open(com.example.administrator.bangya.workorder.FormSetings.class, i);
        Tickets.field(set, "result").setText("待复查");
        app.click(set, R.id.tijiao);
        returnTo(table, set);
        app.click(table, R.id.reutrnworkorder);
        returnTo(form, table);
        assertTrue("the value on the form's row", app.runUntil(() -> AppDriver.withText(card(form), "待复查") != null, 2000));
    }

    @Test
    public void selectAllAfterOneRowDeletesBoth() {
        NewWorkFrom table = tableWithOneRow(newTicket());
        app.click(table, R.id.tianjialay);
        addRow(table, "电锁供电");
        app.click(table, R.id.bianjilay);
        tapRow(table.getWindow().getDecorView(), "门禁刷卡");
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.tianjialay);
        assertTrue(AppDriver.texts(table).toString(), !AppDriver.texts(table).contains("门禁刷卡") && !AppDriver.texts(table).contains("电锁供电"));
    }

    @Test
    public void cancelledSelectAllDeletesNothing() {
        NewWorkFrom table = tableWithOneRow(newTicket());
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.bianjilay);
        app.click(table, R.id.tianjialay);
        assertTrue("the row stays", AppDriver.texts(table).contains("门禁刷卡"));
    }
}
