package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers and side screens of a ticket: the ticket template (new ticket and ticket detail),
 *  the customer template of the new ticket, a mail description's own view. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketPickersTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The new-ticket form of the ticket home's menu (as lisi), its default template shown. */
    private CreateWorkorder newTicket() {
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        app.click(home, R.id.goxinjian);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), home.getString(R.string.chuangjiangondan));
        Intent i = app.waitForStart(CreateWorkorder.class, 2000);
        assertNotNull(i);
        CreateWorkorder form = app.open(CreateWorkorder.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("设备序列号"), 5000));
        return form;
    }

    /** Opens the picker the tap started, picks its row with the text and hands the result back. */
    private void choose(Activity from, Class<? extends Activity> picker, String row) {
        Intent asked = app.waitForStart(picker, 2000);
        assertNotNull(picker.getSimpleName() + " opens", asked);
        Activity p = app.open(picker, asked);
        ListView list = p.findViewById(R.id.listview);
        assertTrue("the picker lists " + row + ": " + AppDriver.texts(p), app.runUntil(() -> AppDriver.withText(list, row) != null, 3000));
        Tickets.pick(app, list, row);
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        app.run(200);
    }

    @Test
    public void newTicketFormTakesTheChosenTemplate() {
        CreateWorkorder form = newTicket();
        app.click(form, R.id.worktenview);
        choose(form, ChoiceWorkTemp.class, "安装申请");
        assertTrue("the chosen template's fields show", app.runUntil(() -> AppDriver.texts(form).contains("安装地址"), 5000));
        List<String> t = AppDriver.texts(form);
        assertTrue(t.contains("安装申请"));
        assertFalse("the other template's fields are gone", t.contains("设备序列号"));
    }

    @Test
    public void newTicketFormTakesTheChosenCustomerTemplate() {
        CreateWorkorder form = newTicket();
        app.click(form, R.id.customtemp);
        choose(form, CustomerTemp.class, "个人客户");
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("个人客户"), 3000));
    }

    /** zhangsan moves lisi's ticket 1011 to another template and saves it. */
    @Test
    public void ticketTemplateChangeIsSaved() {
        WorkOrderInfo_company d = Tickets.ticket(app, 1011);
        assertTrue(AppDriver.texts(d).contains("故障报修"));
        d.findViewById(R.id.sel_work_temp).performClick();
        app.run(100);
        choose(d, ChoiceWorkTemp.class, "安装申请");
        assertTrue("the chosen template's fields show", app.runUntil(() -> AppDriver.texts(d).contains("安装地址"), 5000));
        Tickets.field(d, "install_address").setText("二楼会议室");
        AppDriver.withText(d, "保存").performClick();
        assertTrue("the save succeeds", app.runUntil(() -> {
            android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView text = dlg == null ? null : dlg.findViewById(R.id.text2);
            return text != null && text.getText().toString().equals(d.getString(R.string.tijiaochenggong));
        }, 8000));
        app.closeAll();
        List<String> t = AppDriver.texts(Tickets.ticket(app, 1011));
        assertTrue(t.toString(), t.contains("安装申请"));
        assertTrue(t.contains("[二楼会议室]"));
    }

    /** A ticket made from a mail (lisi's closed 1014) shows its description in the mail view. */
    @Test
    public void mailDescriptionOpensInTheMailView() {
        WorkOrderInfo_company d = Tickets.ticket(app, 1014);
        String link = d.getString(R.string.youjianneirong) + " >>";
        assertTrue(AppDriver.texts(d).toString(), AppDriver.texts(d).contains(link));
        AppDriver.withText(d, link).performClick();
        Intent i = app.waitForStart(Emil_Work.class, 2000);
        assertNotNull("the mail view opens", i);
        Emil_Work mail = app.open(Emil_Work.class, i);
        String shown = shadowOf((android.webkit.WebView) mail.findViewById(R.id.rich_text_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>您好，附件是本月的报价单。</p>"));
    }

    /** The customer tab of a ticket takes another customer template and shows its fields again. */
    @Test
    public void ticketCustomerTabTakesTheChosenCustomerTemplate() {
        WorkOrderInfo_company d = Tickets.ticket(app, 1003);
        AppDriver.withText(d, "客户信息").performClick();
        app.run(200);
        assertTrue(AppDriver.texts(d).contains("企业客户"));
        d.findViewById(R.id.customtemp).performClick();
        app.run(100);
        choose(d, CustomerTemp.class, "个人客户");
        assertTrue(app.runUntil(() -> AppDriver.texts(d).contains("个人客户") && AppDriver.texts(d).contains("客户名称"), 5000));
        assertFalse(AppDriver.texts(d).contains("企业客户"));
    }

    /** A customer's mail among the replies (1014) opens in the mail view. */
    @Test
    public void mailReplyOpensInTheMailView() {
        WorkOrderInfo_company d = Tickets.ticket(app, 1014);
        AppDriver.withText(d, "回复列表").performClick();
        String link = d.getString(R.string.youjianneirong);
        assertTrue("the mail reply shows", app.runUntil(() -> AppDriver.withText(d, link) != null, 5000));
        AppDriver.withText(d, link).performClick();
        Intent i = app.waitForStart(Emil_Work.class, 2000);
        assertNotNull("the mail view opens", i);
        Emil_Work mail = app.open(Emil_Work.class, i);
        String shown = shadowOf((android.webkit.WebView) mail.findViewById(R.id.rich_text_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>报价单已收到，请尽快安排。</p>"));
    }
}
