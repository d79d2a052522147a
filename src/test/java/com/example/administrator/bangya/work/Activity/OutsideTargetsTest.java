package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.ChoiceWorkTemp;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;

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

/** Form fields linked to an outside target: a web page (External_webview) or the rows of a data
 *  table (External_targets); the target opens from the field and its answer fills the form. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OutsideTargetsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** lisi's new-ticket form on the consult template, whose fields link to outside targets. */
    private CreateWorkorder consultForm() {
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        app.click(home, R.id.goxinjian);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), home.getString(R.string.chuangjiangondan));
        CreateWorkorder form = app.open(CreateWorkorder.class, app.waitForStart(CreateWorkorder.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("设备序列号"), 5000));
        app.click(form, R.id.worktenview);
        Intent asked = app.waitForStart(ChoiceWorkTemp.class, 2000);
        ChoiceWorkTemp templates = app.open(ChoiceWorkTemp.class, asked);
        Tickets.pick(app, (ListView) templates.findViewById(R.id.listview), "咨询");
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("知识库文章"), 5000));
        return form;
    }

    @Test
    public void linkedPageOpensFromTheFieldAndFillsIt() {
        CreateWorkorder form = consultForm();

        Tickets.field(form, "kb_article").performLongClick();
        Intent i = app.waitForStart(External_webview.class, 2000);
        assertNotNull("a long press on the field opens its page", i);
        External_webview page = app.open(External_webview.class, i);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://kb.ticketdesk.example/pick?company=&lang=zh", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.texts(page).contains("知识库文章"));

        // What the page's script hands back through the app's JavaScript interface.
        page.call_back_fn("[{\"key\":\"kb_article\",\"value\":\"KB-1024 打印机驱动安装\"}]");
        assertTrue(page.isFinishing());
        shadowOf(form).receiveResult(i, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        app.run(200);
        assertEquals("KB-1024 打印机驱动安装", Tickets.field(form, "kb_article").getText().toString());
    }

    @Test
    public void linkedTableRowFillsTheField() {
        CreateWorkorder form = consultForm();
        Tickets.field(form, "consult_device").performClick();
        Intent i = app.waitForStart(External_targets.class, 2000);
        assertNotNull("a tap on the field opens its table", i);
        External_targets table = app.open(External_targets.class, i);
        assertTrue("the table's rows show", app.runUntil(() -> AppDriver.texts(table).contains("门禁控制器"), 5000));
        assertTrue(AppDriver.texts(table).contains("SN-2024-0210"));
        assertFalse("another table's rows", AppDriver.texts(table).toString().contains("合同编号"));
        ListView rows = table.findViewById(R.id.stock_recycler);
        for (int k = 0; k < rows.getChildCount(); k++) {
            if (AppDriver.withText(rows.getChildAt(k), "门禁控制器") != null) {
                ((androidx.recyclerview.widget.RecyclerView) rows.getChildAt(k).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            }
        }
        assertTrue("the pick closes the table", table.isFinishing());
        shadowOf(form).receiveResult(i, Activity.RESULT_OK, shadowOf(table).getResultIntent());
        app.run(200);
        assertEquals("门禁控制器", Tickets.field(form, "consult_device").getText().toString());
    }
}
