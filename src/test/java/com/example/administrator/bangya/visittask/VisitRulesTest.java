package com.example.administrator.bangya.visittask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.stockmanger.Drive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the visit jobs: a free service asks for no payment, finishing needs the
 * contact's phone, cancelling (by the agent with a reason, or agreeing to the customer's), and
 * the new-task form's company check and service-person search.
 */
public class VisitRulesTest extends VisitScreens {

    @Test
    public void aFreeServiceAsksForNoPayment() {
        TheDoorDatalis d = detail(door(), 0, "103");
        app.click(d, R.id.qushoukuan);
        Intent payIntent = app.waitForStart(PayActivity.class, 5000);
        assertNotNull(payIntent);
        assertEquals(-1, payIntent.getIntExtra("cont", 0));
        PayActivity pay = app.open(PayActivity.class, payIntent);
        assertEquals("免费服务，无须支付", text(pay, R.id.text));
    }

    @Test
    public void finishingNeedsTheContactsPhone() {
        TheDoorDatalis d = detail(door(), 0, "102");
        assertEquals("完成", text(d, R.id.right));
        app.type(d, R.id.importkehuphone, "12");
        app.click(d, R.id.right);
        assertTrue(Drive.lastDialogTexts().toString(), says("请正确填写联系方式"));
        app.run(1500);
        assertFalse(d.isFinishing());
        app.closeAll();
        assertTrue("still to finish", Drive.texts(tab(door(), 0)).contains("102"));
    }

    @Test
    public void tasksAreCancelledWithAReasonOrOnTheCustomersRequest() {
        TheDoorActivity door = door();
        TheDoorDatalis asked = detail(door, 0, "104");
        assertEquals("同意取消", text(asked, R.id.left));
        assertTrue(AppDriver.texts(asked).contains("问题已自行解决"));
        app.click(asked, R.id.left);
        assertTrue(app.runUntil(asked::isFinishing, 10000));

        TheDoorDatalis mine = detail(door, 0, "107");
        assertEquals("取消此单", text(mine, R.id.left));
        app.click(mine, R.id.left);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edittext)).setText("客户改期");
        reason.findViewById(R.id.queding).performClick();
        assertTrue(app.runUntil(mine::isFinishing, 10000));
        app.closeAll();

        String pending = Drive.texts(tab(door(), 0)).toString();
        assertFalse(pending, pending.contains("104") || pending.contains("107"));
        TaskRecord record = app.open(TaskRecord.class, new Intent(RuntimeEnvironment.getApplication(), TaskRecord.class).putExtra("orderid", 107));
        assertTrue(app.runUntil(() -> AppDriver.texts(record).contains("取消任务"), 5000));
    }

    @Test
    public void aNewTaskNeedsACompanyAndFindsItsServicePerson() {
        // as on a fresh start of the app: no company picked yet
        CompanyName2.companyname = null;
        CompanyName2.companyid = null;
        TheDoorActivity door = door();
        app.click(door, R.id.goxinjian);
        TheDoorDatalis form = app.open(TheDoorDatalis.class, app.waitForStart(TheDoorDatalis.class, 3000));
        app.click(form, R.id.generate_the_repair_order);
        assertTrue(Drive.lastDialogTexts().toString(), says("请选择公司"));

        app.click(form, R.id.serevce);
        Intent opened = app.waitForStart(Select_service.class, 3000);
        Select_service picker = app.open(Select_service.class, opened);
        ListView people = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(app.runUntil(() -> Drive.texts(people).containsAll(Arrays.asList("张三", "李四")), 10000));
        app.type(picker, R.id.sousuo, "李");
        assertTrue(app.runUntil(() -> Drive.texts(people).contains("李四") && !Drive.texts(people).contains("张三"), 5000));
        app.type(picker, R.id.sousuo, "zs");
        assertTrue(Drive.texts(people).toString(), app.runUntil(() -> Drive.texts(people).contains("张三") && !Drive.texts(people).contains("李四"), 5000));
        people.getChildAt(0).findViewById(R.id.verypieceofinfo).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("张三", text(form, R.id.xinjian_service_text));
    }
}
