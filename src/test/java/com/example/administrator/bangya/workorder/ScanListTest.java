package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

    /** A code of a view the server has not (04): pulling the list down still ends the pull. */
    @Test
    public void pullOnUnknownViewEnds() {
        app.signIn(Tickets.USER, Tickets.PASSWORD);
        ZxingWorklist list = app.open(ZxingWorklist.class, scanned("99", "已删除的视图"));
        PullToRefreshListView pull = list.findViewById(R.id.work_daichuli);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue("the pull starts", pull.isRefreshing());
        assertTrue("the pull ends", app.runUntil(() -> !pull.isRefreshing(), 5000));
    }
}
