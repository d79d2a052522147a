package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.example.administrator.bangya.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tickets of a scanned ticket-list code (ZxingWorklist), reached by the action the scanner starts. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScanListTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The scanner's intent for a code naming view rId, resolved as Android resolves it. */
    private Intent scanned(String rId, String title) {
        Intent i = new Intent("com.example.administrator.bangya.workorder.ZxingWorklist");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("filter", rId).putExtra("filtertitle", title);
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
        assertNotNull("the scanner's action reaches a screen", r);
        assertEquals(ZxingWorklist.class.getName(), r.activityInfo.name);
        return i.setClassName(r.activityInfo.packageName, r.activityInfo.name);
    }

    @Test
    public void scannedViewListsItsTickets() {
        app.signIn(Tickets.USER, Tickets.PASSWORD);
        ZxingWorklist list = app.open(ZxingWorklist.class, scanned("11", "待我处理"));
        assertTrue(app.runUntil(() -> AppDriver.texts(list).contains("1001"), 5000));
        List<String> t = AppDriver.texts(list);
        assertTrue(t.toString(), t.contains("待我处理") && t.contains("1003") && t.contains("服务器报警"));
        assertFalse("only the view's tickets", t.contains("1002"));
    }
}
