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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A form field linked to an outside web page (External_webview): the page opens from the field
 *  and its answer fills the form. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExternalWebviewTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void linkedPageOpensFromTheFieldAndFillsIt() {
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
}
