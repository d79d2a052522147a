package com.example.administrator.bangya.scan;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The manual ticket lookup (scan/ScanKitActivityw, from the messages tab's "+" menu, 手动输入):
 * the code typed, the tickets the server has for it, the screen that follows.
 */
@RunWith(StubServerRunner.class)
public class ScanKitActivitywTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Types the code, asks, and returns what the screen started (nothing when it stays). */
    private Intent lookUp(ScanKitActivityw screen, String code) {
        app.collectStarted().clear();
        ShadowToast.reset();
        app.type(screen, R.id.edit, code);
        app.click(screen, R.id.queidng);
        Intent[] next = new Intent[1];
        assertTrue(app.runUntil(() -> {
            List<Intent> started = app.collectStarted();
            next[0] = started.isEmpty() ? null : started.get(0);
            return next[0] != null || ShadowToast.getTextOfLatestToast() != null;
        }, 10000));
        return next[0];
    }

    private ScanKitActivityw open() {
        app.signIn("zhangsan", "zs123456");
        return app.open(ScanKitActivityw.class, new Intent(RuntimeEnvironment.getApplication(), ScanKitActivityw.class).putExtra("VendorID", "20001"));
    }

    /** The lookup as the messages tab's "+" menu opens it (手动输入). */
    private ScanKitActivityw fromTheMenu() {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        app.click(main, R.id.zxing_open);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the + menu opens", menu);
        menu.getContentView().findViewById(R.id.shoudong).performClick();
        Intent i = app.waitForStart(ScanKitActivityw.class, 2000);
        assertNotNull("手动输入 opens the lookup", i);
        assertEquals("20001", i.getStringExtra("VendorID"));
        return app.open(ScanKitActivityw.class, i);
    }

    @Test
    public void typedCodeOpensItsTicket() {
        ScanKitActivityw screen = fromTheMenu();

        Intent ticket = lookUp(screen, "1003");
        assertNotNull("toast instead: " + ShadowToast.getTextOfLatestToast(), ticket);
        assertEquals("com.example.administrator.bangya.workorder.WorkOrderInfo_company", ticket.getAction());
        assertEquals(1003, ticket.getIntExtra("tid", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyCodeLeavesTheButtonUsable() {
        ScanKitActivityw screen = fromTheMenu();
        app.click(screen, R.id.queidng);
        assertTrue("the button still asks", screen.findViewById(R.id.queidng).isEnabled());
        assertEquals("no lookup runs", View.GONE, screen.findViewById(R.id.zing_input_message).getVisibility());
        assertNotNull("a code typed then is looked up", lookUp(screen, "1003"));
    }

    @Test
    public void codeOfSeveralTicketsOpensTheList() {
        // 5001 is a customer of tickets 1001, 1003 and 1005.
        ScanKitActivityw screen = open();
        Intent list = lookUp(screen, "5001");
        assertNotNull("toast instead: " + ShadowToast.getTextOfLatestToast(), list);
        assertEquals("com.example.administrator.bangya.workorder.ZxingWorkorderTwo", list.getAction());
        assertEquals("5001", list.getStringExtra("qcodeIndo"));
    }

    @Test
    public void unknownCodeSaysNoData() {
        ScanKitActivityw screen = open();
        assertEquals(null, lookUp(screen, "NO-SUCH-CODE"));
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertTrue("another code can be asked", screen.findViewById(R.id.queidng).isEnabled());
    }
}
