package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.autograph.PaletteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signature: from a ticket's signature field, drawn on the palette, uploaded, back as a URL. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AutographTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    @Test
    public void drawnSignatureIsUploaded() {
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((View) AppDriver.withText(ticket, "客户签名").getParent()).performClick();
        Intent i = app.waitForStart(Autograph.class, 2000);
        assertNotNull("the signature field opens the palette", i);
        Autograph sign = app.open(Autograph.class, i);
        assertFalse("nothing to submit before a stroke", sign.findViewById(R.id.tijiao).isEnabled());
        PaletteView palette = sign.findViewById(R.id.palette);
        stroke(palette);
        assertTrue(sign.findViewById(R.id.tijiao).isEnabled());
        app.click(sign, R.id.chexiao);
        assertFalse("undone", sign.findViewById(R.id.tijiao).isEnabled());
        stroke(palette);
        app.click(sign, R.id.tijiao);
        assertTrue("uploaded and back", app.runUntil(sign::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        String url = shadowOf(sign).getResultIntent().getStringExtra("imageurl");
        assertTrue(url, url.startsWith("https://files.helpdesk.example/20001/") && url.endsWith(".jpg"));
    }
}
