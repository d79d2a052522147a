package com.example.administrator.bangya.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.administrator.bangya.work.Activity.WorkOrder_Shaixuan;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer of a new ticket (as lisi): the company picked, then one of its contacts searched and
 * picked (Corporateservice2), or a new contact of it added from there (WorkorderAddCorporate); the
 * tickets filtered by a contact picked from the contact list (TwoCCompany2), where a new contact
 * is added with its company picked in the form.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketCustomerTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The new-ticket form with the company picked; returns the contact picker it opens. */
    private Corporateservice2 contactsOfCompany(CreateWorkorder form, String company) {
        app.click(form, R.id.corporate);
        Intent pick = app.waitForStart(CompanyName2.class, 2000);
        assertNotNull("the company picker opens", pick);
        CompanyName2 companies = app.open(CompanyName2.class, pick);
        ListView lv = Screens.list(companies, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, company) != null, 10000));
        Screens.row(lv, company).findViewById(R.id.verypieceofinfo).performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        app.run(200);
        assertEquals(company, ((TextView) form.findViewById(R.id.corporatename)).getText().toString());

        app.click(form, R.id.contatcs);
        Intent i = app.waitForStart(Corporateservice2.class, 2000);
        assertNotNull("the contact picker opens", i);
        return app.open(Corporateservice2.class, i);
    }

    private CreateWorkorder newTicket() {
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        app.click(home, R.id.goxinjian);
        Tickets.pick(app, (android.widget.AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview),
                home.getString(R.string.chuangjiangondan));
        CreateWorkorder form = app.open(CreateWorkorder.class, app.waitForStart(CreateWorkorder.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("设备序列号"), 5000));
        return form;
    }

    @Test
    public void contactOfTheCompanyIsPicked() {
        CreateWorkorder form = newTicket();
        Corporateservice2 contacts = contactsOfCompany(form, "北京星辰科技有限公司");
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "陈静") != null, 10000));
        Intent i = contacts.getIntent();
        Screens.row(lv, "陈静").findViewById(R.id.verypieceofinfo).performClick();
        assertTrue(contacts.isFinishing());
        shadowOf(form).receiveResult(new Intent(i).setClass(form, Corporateservice2.class), Activity.RESULT_OK,
                shadowOf(contacts).getResultIntent());
        app.run(200);
        assertEquals("陈静", ((TextView) form.findViewById(R.id.contatcsname)).getText().toString());
    }

    @Test
    public void contactsOfTheCompanyAreSearched() {
        CreateWorkorder form = newTicket();
        Corporateservice2 contacts = contactsOfCompany(form, "北京星辰科技有限公司");
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "王伟") != null, 10000));
        app.type(contacts, R.id.sousuo, "陈");
        app.run(100);
        assertNotNull(Screens.row(lv, "陈静"));
        assertNull("by name", Screens.row(lv, "王伟"));
        app.type(contacts, R.id.sousuo, "1111");
        app.run(100);
        assertNotNull("by number", Screens.row(lv, "王伟"));
        assertNull(Screens.row(lv, "陈静"));
    }

    @Test
    public void newContactAddedFromTheTicketIsItsContact() {
        CreateWorkorder form = newTicket();
        Corporateservice2 contacts = contactsOfCompany(form, "华宇物流有限公司");
        app.click(contacts, R.id.tianjia);
        Intent i = app.waitForStart(WorkorderAddCorporate.class, 2000);
        assertNotNull("the add button opens the new-contact form", i);
        WorkorderAddCorporate add = app.open(WorkorderAddCorporate.class, i);
        assertEquals("the company is the ticket's", "华宇物流有限公司", ((TextView) add.findViewById(R.id.gocompany)).getText().toString());
        app.type(add, R.id.name, "孙丽");
        app.type(add, R.id.phone, "13900008888");
        app.click(add, R.id.bianji);
        assertTrue(app.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && "创建成功".contentEquals(((TextView) d.findViewById(R.id.text2)).getText());
        }, 10000));
        assertTrue("the ticket's contact is the new one", app.runUntil(() ->
                "孙丽".contentEquals(((TextView) form.findViewById(R.id.contatcsname)).getText()), 5000));
        assertTrue(app.runUntil(() -> add.isFinishing() && contacts.isFinishing(), 3000));

        Intent again = new Intent(form, Corporateservice2.class).putExtras(contacts.getIntent());
        Corporateservice2 fresh = app.open(Corporateservice2.class, again);
        ListView lv = Screens.list(fresh, R.id.listView);
        assertTrue("the server keeps it with the company", app.runUntil(() -> Screens.row(lv, "13900008888") != null, 10000));
    }

    @Test
    public void ticketsAreFilteredByAPickedContact() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (android.widget.AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "我创建的");
        assertTrue(app.runUntil(() -> Tickets.rows(Tickets.list(home)).toString().contains("1002")
                && Tickets.rows(Tickets.list(home)).toString().contains("1003"), 5000));
        ListView tickets = Tickets.list(home);
        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan filter = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.withText(filter, "联系人") != null, 5000));
        TextView field = ((android.view.View) AppDriver.withText(filter, "联系人").getParent()).findViewById(R.id.text2);
        field.performClick();
        Intent pick = app.waitForStart(TwoCCompany2.class, 2000);
        assertNotNull("the contact field opens the contact list", pick);
        TwoCCompany2 contacts = app.open(TwoCCompany2.class, pick);
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "王伟") != null, 10000));
        Screens.row(lv, "王伟").findViewById(R.id.verypieceofinfo).performClick();
        assertTrue(contacts.isFinishing());
        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        app.run(100);
        assertEquals("王伟/13900001111", field.getText().toString());

        app.click(filter, R.id.queding);
        assertTrue("only the contact's ticket: " + Tickets.rows(tickets), app.runUntil(() -> Tickets.rows(tickets).size() == 1
                && Tickets.rows(tickets).get(0).contains("服务器报警"), 5000));
    }

    @Test
    public void newContactWithAPickedCompanyFromTheContactList() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.shaixuan);
        WorkOrder_Shaixuan filter = app.open(WorkOrder_Shaixuan.class, app.waitForStart(WorkOrder_Shaixuan.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.withText(filter, "联系人") != null, 5000));
        ((android.view.View) AppDriver.withText(filter, "联系人").getParent()).findViewById(R.id.text2).performClick();
        TwoCCompany2 contacts = app.open(TwoCCompany2.class, app.waitForStart(TwoCCompany2.class, 2000));
        assertTrue("zhangsan may add contacts", app.runUntil(() -> contacts.findViewById(R.id.tianjia).isShown(), 10000));
        app.click(contacts, R.id.tianjia);
        WorkorderAddCorporate add = app.open(WorkorderAddCorporate.class, app.waitForStart(WorkorderAddCorporate.class, 2000));
        app.click(add, R.id.gocompany);
        Intent pick = app.waitForStart(CompanyName2.class, 2000);
        assertNotNull("the company field opens the company list", pick);
        CompanyName2 companies = app.open(CompanyName2.class, pick);
        ListView lv = Screens.list(companies, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "广州南方电子有限公司") != null, 10000));
        Screens.row(lv, "广州南方电子有限公司").findViewById(R.id.verypieceofinfo).performClick();
        app.run(100);
        assertTrue(companies.isFinishing());
        assertEquals("广州南方电子有限公司", ((TextView) add.findViewById(R.id.gocompany)).getText().toString());
        app.type(add, R.id.name, "Amy Wu");
        app.type(add, R.id.seatnumber, "020-87650000");
        app.click(add, R.id.bianji);
        assertTrue(app.runUntil(() -> add.isFinishing() && contacts.isFinishing(), 10000));

        // the company's contacts as its list shows them
        CompanyName list = CustomerJobsTest.openList(app, "广州南方电子有限公司");
        Corporateservice people = CustomerJobsTest.fromRow(app, list, Screens.list(list, R.id.listView), "广州南方电子有限公司",
                R.id.verypieceofinfo, Corporateservice.class);
        ListView lv2 = Screens.list(people, R.id.listView);
        assertTrue("the server keeps it with the company", app.runUntil(() -> Screens.row(lv2, "Amy Wu") != null, 10000));
    }
}
