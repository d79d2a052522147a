package com.example.administrator.bangya.callcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.activity.CallCenterActivity;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.activity.CustomerTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.SelectTagActivity;
import com.example.administrator.bangya.callcenter.activity.ServiceTemplateActivity;
import com.example.administrator.bangya.callcenter.activity.TicketTemplateActivity;
import com.example.administrator.bangya.utils.StarBar;
import com.example.administrator.bangya.workorder.AdvancedCheckBoxActivity;
import com.example.administrator.bangya.workorder.WorkSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServerRunner;

import static com.example.administrator.bangya.callcenter.CallCenterSupport.findText;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.rows;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.signIn;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer info of a call (CallRecordActivity's CustomerInfoFragment): the company, contact
 * and service-summary forms built from the server's columns by the custom_field_layout fields, their
 * pickers, the commit that saves them, the templates, and the ticket made from the call.
 */
@RunWith(StubServerRunner.class)
public class CustomerInfoTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        signIn(app);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A call's screen opened as a call row opens it; waits until the summary form is built. */
    private CallRecordActivity openCall(String callId, String phone, String contactorId, String companyId, String count, String ticketId) {
        Intent intent = new Intent(context(), CallRecordActivity.class)
                .putExtra("callId", callId).putExtra("ticketId", ticketId).putExtra("phone", phone)
                .putExtra("contactorId", contactorId).putExtra("companyId", companyId).putExtra("contactorCount", count);
        return built(app.open(CallRecordActivity.class, intent));
    }

    private CallRecordActivity built(CallRecordActivity screen) {
        assertTrue("the forms are built", app.runUntil(() -> screen.findViewById(R.id.customtemp).getVisibility() == View.VISIBLE
                && ((ViewGroup) screen.findViewById(R.id.service_summary_layout)).getChildCount() > 0, 15000));
        app.run(300);
        return screen;
    }

    private ViewGroup form(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The row of a field by its title (a required field's title ends in "*"). */
    private static View row(ViewGroup form, String title) {
        TextView t = findText(form, title);
        if (t == null) {
            t = findText(form, title + "*");
        }
        assertNotNull("field " + title + " in " + texts(form), t);
        return (View) t.getParent();
    }

    /** The value a field's row shows: its edit text, else its texts after the title. */
    private static String shown(ViewGroup form, String title) {
        View r = row(form, title);
        EditText edit = r.findViewById(R.id.edit);
        if (edit != null) {
            return edit.getText().toString();
        }
        List<String> t = texts(r);
        return String.join("|", t.subList(1, t.size()));
    }

    private static void type(ViewGroup form, String title, String text) {
        EditText edit = row(form, title).findViewById(R.id.edit);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps a field's value (the view after its title), which opens its picker. */
    private void tapValue(ViewGroup form, String title) {
        View r = row(form, title);
        TextView t = findText(r, title) != null ? findText(r, title) : findText(r, title + "*");
        ViewGroup g = (ViewGroup) r;
        for (int i = g.indexOfChild(t) + 1; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).hasOnClickListeners()) {
                g.getChildAt(i).performClick();
                app.run(100);
                return;
            }
        }
        throw new AssertionError("no value to tap in " + title);
    }

    /** The picker the app started: opened, run to its result, the result given back to the call. */
    private <T extends Activity> T openPicker(Class<T> picker) {
        Intent started = app.waitForStart(picker, 3000);
        assertNotNull(picker.getSimpleName() + " opened; started: " + app.started, started);
        lastPick = started;
        return app.open(picker, started);
    }

    private Intent lastPick;

    private void giveBack(CallRecordActivity screen, Activity picker) {
        assertTrue(picker.getClass().getSimpleName() + " finished", picker.isFinishing());
        shadowOf(screen).receiveResult(lastPick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.run(300);
    }

    /** The first list on the screen. */
    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text (by its item click, or the row's own click). */
    private void tapRow(Activity screen, String text) {
        assertTrue("the list of " + screen.getClass().getSimpleName() + " shows " + text, app.runUntil(() -> rowView(screen, text) != null, 5000));
        ListView l = list(screen.getWindow().getDecorView());
        Adapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, l);
            if (findText(v, text) != null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                } else {
                    l.performItemClick(v, i, a.getItemId(i));
                }
                app.run(100);
                return;
            }
        }
    }

    private View rowView(Activity screen, String text) {
        ListView l = list(screen.getWindow().getDecorView());
        if (l == null || l.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (findText(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    private void commit(CallRecordActivity screen) {
        app.click(screen, R.id.commit_text);
        assertTrue("the commit is answered: " + ShadowToast.getTextOfLatestToast(),
                app.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
    }

    /** The ticket 创建工单 makes of the call (template 故障报修), opened from the button that then shows its id. */
    private com.example.administrator.bangya.workorder.WorkOrderInfo_company ticketOf(CallRecordActivity screen) {
        app.click(screen, R.id.create_ticket_call);
        TicketTemplateActivity templates = openPicker(TicketTemplateActivity.class);
        tapRow(templates, "故障报修");
        app.click(templates, R.id.confirm_select);
        assertTrue(app.runUntil(templates::isFinishing, 10000));
        giveBack(screen, templates);
        TextView button = screen.findViewById(R.id.create_ticket_call);
        String id = button.getText().toString();
        assertTrue("the button shows the new ticket: " + id, id.matches("\\d+"));
        button.performClick();
        Intent open = app.waitForStart(com.example.administrator.bangya.workorder.WorkOrderInfo_company.class, 2000);
        assertNotNull("the ticket opens", open);
        assertEquals(Integer.parseInt(id), open.getIntExtra("tid", 0));
        return com.example.administrator.bangya.workorder.Tickets.showTicket(app, open);
    }

    /** The ticket's 客户信息 tab: its company's and contact's forms (edit fields) show the values. */
    private void assertCustomerForms(com.example.administrator.bangya.workorder.WorkOrderInfo_company ticket, String... values) {
        AppDriver.withText(ticket, "客户信息").performClick();
        assertTrue("the caller's customer: " + AppDriver.texts(ticket), app.runUntil(() -> {
            List<String> shown = AppDriver.texts(ticket);
            for (String v : values) {
                if (!shown.contains("[" + v + "]")) {
                    return false;
                }
            }
            return true;
        }, 5000));
    }

    @Test
    public void formsShowTheCallersValuesAndSaveTheEdits() {
        CallRecordActivity screen = openCall("9012", "13900001111", "7001", "5001", "1", "");
        ViewGroup contact = form(screen, R.id.contatcslayout);
        ViewGroup company = form(screen, R.id.corporatelayout);
        ViewGroup summary = form(screen, R.id.service_summary_layout);
        System.out.println("contact " + texts(contact));
        System.out.println("company " + texts(company));
        System.out.println("summary " + texts(summary));
        assertEquals("王伟", shown(contact, "姓名"));
        assertEquals("13900001111", shown(contact, "手机"));
        assertEquals("女", shown(contact, "性别"));
        assertEquals("1990-05-01", shown(contact, "生日"));
        assertTrue(((CheckBox) row(contact, "重点客户").findViewById(R.id.checkBox)).isChecked());
        assertEquals("VIP客户", shown(contact, "联系人分组"));
        assertEquals("老客户", shown(contact, "标签"));
        assertEquals(4f, ((StarBar) row(contact, "客户等级").findViewById(R.id.wuxing)).getStarMark(), 0f);
        assertEquals("阅读\n旅行", shown(contact, "兴趣"));
        assertEquals("34", shown(contact, "年龄"));
        assertEquals("北京星辰科技有限公司", shown(company, "公司名称"));
        assertEquals("VIP客户", shown(company, "客户分组"));
        assertEquals("贸易", shown(company, "所属行业"));
        assertEquals("北京市东城区东长安街1号", shown(company, "地址"));
        assertEquals("来电服务总结", ((TextView) screen.findViewById(R.id.customtempname)).getText().toString());
        assertEquals("the default option", "咨询", shown(summary, "问题类型"));
        assertFalse(((CheckBox) row(summary, "紧急").findViewById(R.id.checkBox)).isChecked());

        type(summary, "主题", "打印机卡纸");
        type(summary, "金额", "35.5");
        type(summary, "数量", "2");
        type(summary, "序列号", "SN-0612");
        type(summary, "回拨电话", "13900001112");
        type(contact, "备注", "周末联系");
        tapValue(summary, "问题类型");
        WorkSpinner spinner = openPicker(WorkSpinner.class);
        tapRow(spinner, "硬件故障");
        giveBack(screen, spinner);
        assertEquals("硬件故障", shown(summary, "问题类型"));
        tapValue(contact, "性别");
        spinner = openPicker(WorkSpinner.class);
        tapRow(spinner, "男");
        giveBack(screen, spinner);
        row(summary, "紧急").findViewById(R.id.checkBox).performClick();
        StarBar stars = row(summary, "满意度").findViewById(R.id.wuxing);
        stars.layout(0, 0, 500, 60);
        float x = stars.getWidth() * 0.55f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
        float mark = stars.getStarMark();
        tapValue(summary, "上门日期");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("the date picker shows", picker);
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, shown(summary, "上门日期"));

        commit(screen);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        RecyclerView history = screen.findViewById(R.id.service_info_recycler);
        assertTrue("the service history shows the saved summary", app.runUntil(() ->
                history.getAdapter().getItemCount() > 0 && rows(history).get(0).contains("打印机卡纸"), 10000));
        System.out.println("history " + rows(history));

        // the saved call opened again shows what was saved
        app.closeAll();
        screen = openCall("9012", "13900001111", "7001", "5001", "1", "");
        contact = form(screen, R.id.contatcslayout);
        summary = form(screen, R.id.service_summary_layout);
        assertEquals("打印机卡纸", shown(summary, "主题"));
        assertEquals("35.5", shown(summary, "金额"));
        assertEquals("2", shown(summary, "数量"));
        assertEquals("SN-0612", shown(summary, "序列号"));
        assertEquals("13900001112", shown(summary, "回拨电话"));
        assertEquals("硬件故障", shown(summary, "问题类型"));
        assertTrue(((CheckBox) row(summary, "紧急").findViewById(R.id.checkBox)).isChecked());
        assertEquals(Math.round(mark), ((StarBar) row(summary, "满意度").findViewById(R.id.wuxing)).getStarMark(), 0f);
        assertEquals(today, shown(summary, "上门日期"));
        assertEquals("男", shown(contact, "性别"));
        assertEquals("周末联系", shown(contact, "备注"));
        assertEquals("王伟", shown(contact, "姓名"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
    @Test
    public void pickersChooseGroupsTagsAndChecklistItems() {
        CallRecordActivity screen = openCall("9003", "13900002222", "7002", "5002", "1", "");
        ViewGroup contact = form(screen, R.id.contatcslayout);
        ViewGroup company = form(screen, R.id.corporatelayout);
        ViewGroup summary = form(screen, R.id.service_summary_layout);
        assertEquals("刘洋", shown(contact, "姓名"));
        assertEquals("no group yet", "", shown(contact, "联系人分组"));

        tapValue(contact, "联系人分组");
        CustGorp groups = openPicker(CustGorp.class);
        tapRow(groups, "潜在客户");
        app.click(groups, R.id.queding);
        giveBack(screen, groups);
        assertEquals("潜在客户", shown(contact, "联系人分组"));

        tapValue(company, "客户分组");
        groups = openPicker(CustGorp.class);
        tapRow(groups, "普通客户");
        app.click(groups, R.id.queding);
        giveBack(screen, groups);
        assertEquals("普通客户", shown(company, "客户分组"));

        tapValue(contact, "标签");
        SelectTagActivity tags = openPicker(SelectTagActivity.class);
        ((EditText) tags.findViewById(R.id.tags_edittext)).append("物流客户 ");
        app.click(tags, R.id.label_confirm);
        giveBack(screen, tags);
        assertEquals("物流客户", shown(contact, "标签"));

        tapValue(contact, "兴趣");
        AdvancedCheckBoxActivity checklist = openPicker(AdvancedCheckBoxActivity.class);
        tapRow(checklist, "运动");
        app.click(checklist, R.id.queding);
        giveBack(screen, checklist);
        assertEquals("运动", shown(contact, "兴趣"));

        tapValue(summary, "涉及产品");
        checklist = openPicker(AdvancedCheckBoxActivity.class);
        tapRow(checklist, "门禁");
        tapRow(checklist, "考勤机");
        app.click(checklist, R.id.queding);
        giveBack(screen, checklist);
        assertEquals("门禁\n考勤机", shown(summary, "涉及产品"));

        type(summary, "主题", "门禁安装回访");
        commit(screen);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        app.closeAll();
        screen = openCall("9003", "13900002222", "7002", "5002", "1", "");
        contact = form(screen, R.id.contatcslayout);
        company = form(screen, R.id.corporatelayout);
        summary = form(screen, R.id.service_summary_layout);
        assertEquals("潜在客户", shown(contact, "联系人分组"));
        assertEquals("普通客户", shown(company, "客户分组"));
        assertEquals("物流客户", shown(contact, "标签"));
        assertEquals("运动", shown(contact, "兴趣"));
        assertEquals("门禁\n考勤机", shown(summary, "涉及产品"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedWithTheServersReason() {
        CallRecordActivity screen = openCall("9005", "13900001111", "7001", "5001", "1", "");
        ViewGroup contact = form(screen, R.id.contatcslayout);
        type(contact, "姓名", "");
        commit(screen);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(contact, "姓名", "王伟");
        commit(screen);
        assertEquals("the summary's subject is required too", "主题不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A caller no contact has (opened from the call list), saved from the call: the call list
     *  names it, and the ticket made of the call has it as its contact. */
    @Test
    public void anUnknownCallerBecomesAContactWhenSaved() {
        CallCenterActivity calls = CallCenterSupport.callCenterFromStart(app);
        CallRecordActivity screen = built(CallCenterSupport.call(app, calls, 1));
        ViewGroup contact = form(screen, R.id.contatcslayout);
        assertEquals("", shown(contact, "姓名"));
        assertEquals("the calling number", "13700009999", shown(contact, "手机"));
        ViewGroup company = form(screen, R.id.corporatelayout);
        assertEquals("no company yet", "", shown(company, "公司名称"));
        tapValue(company, "公司名称");
        Intent bind = app.waitForStart(com.example.administrator.bangya.company.CompanyName2.class, 2000);
        assertNotNull("a company can be bound to the new caller", bind);
        assertEquals(11, bind.getIntExtra("orderid", 0));
        type(contact, "姓名", "周海燕");
        type(form(screen, R.id.service_summary_layout), "主题", "咨询价格");
        commit(screen);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertCustomerForms(ticketOf(screen), "周海燕", "13700009999");

        app.closeAll();
        calls = app.open(CallCenterActivity.class, new Intent(context(), CallCenterActivity.class));
        RecyclerView all = calls.findViewById(R.id.all_call_recycler);
        assertTrue(app.runUntil(() -> all.getAdapter().getItemCount() == 10, 10000));
        assertTrue("the call list names the caller now: " + rows(all), rows(all).get(1).contains("联系人：周海燕"));
    }

    @Test
    public void aNumberOfSeveralContactsAsksWhichOneCalled() {
        CallRecordActivity screen = app.open(CallRecordActivity.class, new Intent(context(), CallRecordActivity.class)
                .putExtra("callId", "9009").putExtra("ticketId", "").putExtra("phone", "13900003333")
                .putExtra("contactorId", "0").putExtra("companyId", "0").putExtra("contactorCount", "2"));
        assertTrue("the contacts with the number are listed", app.runUntil(() -> rowView(screen, "北京星辰科技有限公司/赵磊()") != null
                && screen.findViewById(R.id.multi_contact).getVisibility() == View.VISIBLE, 10000));
        assertNotNull(rowView(screen, "北京云帆贸易有限公司/陈静(13900003333)"));
        app.run(500);
        app.click(screen, R.id.commit_text);
        assertEquals("no commit before a contact is chosen", context().getString(R.string.qingxuanzekehuxinxi), ShadowToast.getTextOfLatestToast());

        tapRow(screen, "北京云帆贸易有限公司/陈静(13900003333)");
        ViewGroup contact = form(screen, R.id.contatcslayout);
        assertTrue(app.runUntil(() -> contact.getChildCount() > 0 && findText(contact, "陈静") != null, 10000));
        assertEquals("北京云帆贸易有限公司", shown(form(screen, R.id.corporatelayout), "公司名称"));
        assertEquals("普通客户", shown(contact, "联系人分组"));
    }

    @Test
    public void templatesSwitchTheForms() {
        CallRecordActivity screen = openCall("9010", "13900002222", "7002", "5002", "1", "");
        app.click(screen, R.id.customtempname);
        ServiceTemplateActivity summaries = openPicker(ServiceTemplateActivity.class);
        tapRow(summaries, "回访总结");
        giveBack(screen, summaries);
        ViewGroup summary = form(screen, R.id.service_summary_layout);
        assertTrue(app.runUntil(() -> findText(summary, "回访结果") != null, 10000));
        assertEquals("回访总结", ((TextView) screen.findViewById(R.id.customtempname)).getText().toString());

        app.click(screen, R.id.select_customer_template);
        CustomerTemplateActivity customers = openPicker(CustomerTemplateActivity.class);
        tapRow(customers, "简易客户模板");
        giveBack(screen, customers);
        ViewGroup contact = form(screen, R.id.contatcslayout);
        assertTrue(app.runUntil(() -> findText(contact, "性别") == null && findText(contact, "姓名") != null, 10000));
        assertEquals("简易客户模板", ((TextView) screen.findViewById(R.id.call_tempname)).getText().toString());
        assertEquals("刘洋", shown(contact, "姓名"));
    }

    /** The ticket made from a call (opened from the call list) has the caller's customer, one
     *  record being one customer for the call center and the tickets: a contact that only the
     *  call center's number lookup named, its company's address as edited on the call, and the
     *  call among the ticket's replies. */
    @Test
    public void theTicketOfACallHasTheCallersCustomerAndTheCall() {
        CallRecordActivity screen = built(CallCenterSupport.call(app, CallCenterSupport.callCenterFromStart(app), 3));
        tapRow(screen, "北京云帆贸易有限公司/陈静(13900003333)");
        ViewGroup contact = form(screen, R.id.contatcslayout);
        assertTrue(app.runUntil(() -> findText(contact, "陈静") != null, 10000));
        TextView button = screen.findViewById(R.id.create_ticket_call);
        assertEquals(context().getString(R.string.chuangjiangondan), button.getText().toString());
        type(form(screen, R.id.corporatelayout), "地址", "广州市海珠区新港东路1000号");
        type(form(screen, R.id.service_summary_layout), "主题", "门禁再次断网");
        commit(screen);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        com.example.administrator.bangya.workorder.WorkOrderInfo_company ticket = ticketOf(screen);
        AppDriver.withText(ticket, "回复列表").performClick();
        assertTrue("the call is a reply", app.runUntil(() -> AppDriver.texts(ticket).contains("呼入 : 13900003333"), 5000));
        assertCustomerForms(ticket, "北京云帆贸易有限公司", "广州市海珠区新港东路1000号", "陈静", "13900003333");
    }

    @Test
    public void savedValuesOfEveryKindComeBackUnchangedWhenSavedAgain() {
        for (int round = 0; round < 2; round++) {
            CallRecordActivity screen = openCall("9001", "13900001111", "7001", "5001", "1", "1001");
            ViewGroup summary = form(screen, R.id.service_summary_layout);
            assertEquals("打印机无法联网", shown(summary, "主题"));
            assertEquals("已建工单", shown(summary, "描述"));
            assertEquals("硬件故障", shown(summary, "问题类型"));
            assertTrue(((CheckBox) row(summary, "紧急").findViewById(R.id.checkBox)).isChecked());
            assertEquals(5f, ((StarBar) row(summary, "满意度").findViewById(R.id.wuxing)).getStarMark(), 0f);
            assertEquals("打印机", shown(summary, "涉及产品"));
            assertEquals("SN-2024-001", shown(summary, "序列号"));
            assertEquals("13900001111", shown(summary, "回拨电话"));
            assertEquals("华北-北京", shown(summary, "区域"));
            assertEquals("a call with a ticket shows it", "1001", ((TextView) screen.findViewById(R.id.create_ticket_call)).getText().toString());
            if (round == 0) {
                commit(screen);
                assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
                app.closeAll();
            }
        }
    }
    @Test
    public void aTemplateThatCreatesTicketsByItselfMakesOneOnSave() {
        CallRecordActivity screen = openCall("9008", "13900002222", "7002", "5002", "1", "");
        app.click(screen, R.id.select_customer_template);
        CustomerTemplateActivity customers = openPicker(CustomerTemplateActivity.class);
        tapRow(customers, "自动建单模板");
        giveBack(screen, customers);
        assertTrue(app.runUntil(() -> "自动建单模板".contentEquals(((TextView) screen.findViewById(R.id.call_tempname)).getText()), 10000));
        app.run(500);
        app.click(screen, R.id.create_ticket_call);
        assertEquals("no ticket by hand", context().getString(R.string.yikaiqizidong), ShadowToast.getTextOfLatestToast());

        type(form(screen, R.id.service_summary_layout), "主题", "未接来电回拨");
        commit(screen);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TicketTemplateActivity templates = openPicker(TicketTemplateActivity.class);
        tapRow(templates, "故障报修");
        app.click(templates, R.id.confirm_select);
        assertTrue(app.runUntil(templates::isFinishing, 10000));
        giveBack(screen, templates);
        assertTrue("the new ticket shows", ((TextView) screen.findViewById(R.id.create_ticket_call)).getText().toString().matches("\\d+"));
    }
}
