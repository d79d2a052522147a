package com.example.administrator.bangya.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cascade picker of a ticket's cascade field (ticket 1002's 安装区域). */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CascadePickerTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static TextView value(WorkOrderInfo_company ticket) {
        return ((View) AppDriver.withText(ticket, "安装区域").getParent()).findViewById(R.id.text2);
    }

    /** Taps the option of the picker's shown level. */
    private void pick(Cascaed_New_activity picker, String option) {
        ListView list = listWith(picker.getWindow().getDecorView(), option);
        assertNotNull("the option " + option + " shows: " + AppDriver.texts(picker), list);
        Tickets.pick(app, list, option);
    }

    private static ListView listWith(View v, String text) {
        if (v instanceof ListView && v.isShown() && AppDriver.withText(v, text) != null) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                ListView l = listWith(((android.view.ViewGroup) v).getChildAt(k), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.text2);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void pickedLevelsAreKeptOnTheTicket() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        value(ticket).performClick();
        Intent i = app.waitForStart(Cascaed_New_activity.class, 2000);
        assertNotNull("the field opens the picker", i);
        Cascaed_New_activity picker = app.open(Cascaed_New_activity.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(picker).contains("上海"), 5000));
        pick(picker, "北京");
        pick(picker, "朝阳区");
        app.click(picker, R.id.tijiao);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(ticket).receiveResult(i, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(100);
        assertEquals("北京-朝阳区", value(ticket).getText().toString());

        AppDriver.withText(ticket, "保存").performClick();
        assertTrue("the save succeeds: " + dialogText(), app.runUntil(() -> dialogText().equals(ticket.getString(R.string.tijiaochenggong)), 8000));
        app.closeAll();
        assertEquals("the server keeps the path", "北京-朝阳区", value(Tickets.ticket(app, 1002)).getText().toString());
    }
    /** Ticket 1002's customer tab: the company's cascade field (所属区域) through the older picker. */
    @Test
    public void customersCascadeFieldTakesThePickedPath() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        AppDriver.withText(ticket, "客户信息").performClick();
        assertTrue(app.runUntil(() -> AppDriver.withText(ticket, "所属区域") != null, 5000));
        TextView field = ((View) AppDriver.withText(ticket, "所属区域").getParent()).findViewById(R.id.text2);
        field.performClick();
        Intent i = app.waitForStart(Cascaed_activity.class, 2000);
        assertNotNull("the field opens the picker", i);
        Cascaed_activity picker = app.open(Cascaed_activity.class, i);
        assertTrue(AppDriver.texts(picker).toString(), AppDriver.texts(picker).contains("华东"));
        ListView list = listWith(picker.getWindow().getDecorView(), "华北");
        Tickets.pick(app, list, "华北");
        Tickets.pick(app, listWith(picker.getWindow().getDecorView(), "北京"), "北京");
        app.click(picker, R.id.tijiao);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(ticket).receiveResult(i, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(100);
        // The customer tab may have been built again meanwhile (its template loads twice): read the row shown now.
        field = ((View) AppDriver.withText(ticket, "所属区域").getParent()).findViewById(R.id.text2);
        assertEquals("华北-北京", field.getText().toString());
    }
}
