package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying on a ticket (1002): its goods table through WorkPay, its payment field through PlayMentwork. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketPayTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The page the screen's WebView loads, once loaded. */
    private String loaded(Activity page) {
        WebView web = page.findViewById(R.id.wordwebview);
        assertTrue("the pay page loads", app.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The pay page reports the payment done, as its last redirect does. */
    private void payDone(Activity page) {
        WebView web = page.findViewById(R.id.wordwebview);
        ShadowWebView s = shadowOf(web);
        s.getWebViewClient().shouldOverrideUrlLoading(web, "objc://pay_done");
        app.run(100);
    }

    @Test
    public void goodsTableIsPaidAndTheTicketReloadsIt() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        assertTrue("the table's total", AppDriver.texts(ticket).contains("¥1020.00"));
        AppDriver.withText(ticket, "去支付").performClick();
        Intent i = app.waitForStart(WorkPay.class, 2000);
        assertNotNull("the pay button opens the pay page", i);
        WorkPay page = app.open(WorkPay.class, i);
        String url = loaded(page);
        assertTrue(url, url.contains("/osp2016/gnapi/app/V1/wechatPay.php?VendorID=") && url.contains("&UserName=zhangsan")
                && url.endsWith("&rowId=1002&columnId=install_parts&tableId=install_parts"));

        payDone(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("install_parts", result.getStringExtra("payname"));
        shadowOf(ticket).receiveResult(i, Activity.RESULT_OK, result);
        View loading = ticket.findViewById(R.id.reg_req_code_gif_view);
        assertTrue("the ticket reloads the table", loading != null && loading.getVisibility() == View.VISIBLE);
        assertTrue(app.runUntil(() -> AppDriver.texts(ticket).contains("¥1020.00"), 5000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void paymentFieldIsPaidForTheAmountTyped() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        View field = (View) AppDriver.withText(ticket, "上门服务费").getParent();
        assertEquals(ticket.getString(R.string.weizhifu), ((TextView) field.findViewById(R.id.text2)).getText().toString());
        ((TextView) field.findViewById(R.id.edit)).setText("150");
        field.findViewById(R.id.play).performClick();
        Intent i = app.waitForStart(PlayMentwork.class, 2000);
        assertNotNull("the pay button opens the pay page", i);
        PlayMentwork page = app.open(PlayMentwork.class, i);
        String url = loaded(page);
        assertTrue(url, url.contains("/osp2016/gnapi/embed/wechatPay.php?rowId=1002&") && url.contains("&columnId=service_fee&type=24&aId=")
                && url.endsWith("&cost=150"));

        payDone(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(ticket).receiveResult(i, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        app.run(100);
        assertEquals("the field shows the amount paid", ticket.getString(R.string.yizhifu), ((TextView) field.findViewById(R.id.text2)).getText().toString());
        assertEquals("150", ((TextView) field.findViewById(R.id.amount_playment)).getText().toString());
        assertEquals(View.GONE, field.findViewById(R.id.play).getVisibility());

        AppDriver.withText(ticket, "保存").performClick();
        assertTrue("the save succeeds: " + dialogText(), app.runUntil(() -> dialogText().equals(ticket.getString(R.string.tijiaochenggong)), 8000));
        app.closeAll();
        View again = (View) AppDriver.withText(Tickets.ticket(app, 1002), "上门服务费").getParent();
        assertEquals("the server keeps the amount", "150", ((TextView) again.findViewById(R.id.edit)).getText().toString());
    }

    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.text2);
        return t == null ? "" : t.getText().toString();
    }
}
