package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.view.View;

import com.example.administrator.bangya.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A ticket's satisfaction form (满意度评价表): the customer's rating as the ticket holds it. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SatisfactionFormTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void ratingShowsTheCustomersAnswers() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        assertTrue(app.runUntil(() -> AppDriver.withText(ticket, "满意度评价") != null, 5000));
        assertTrue("the field says it is rated", AppDriver.texts(ticket).contains("已评价"));
        View row = (View) AppDriver.withText(ticket, "满意度评价").getParent();
        row.performClick();
        Intent i = app.waitForStart(SfevFormActivity.class, 2000);
        assertNotNull("the field opens the form", i);
        SfevFormActivity form = app.open(SfevFormActivity.class, i);
        List<String> t = AppDriver.texts(form);
        assertTrue(t.toString(), t.contains("服务态度") && t.contains("[非常满意]") && t.contains("[安装很快]"));
    }
}
