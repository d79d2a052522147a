package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ticket made from a chat (1010): its reply links the chat's record, which opens in the app. */
@RunWith(StubServerRunner.class)
public class WorkOrderChatTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void chatRecordOpensFromReply() {
        WorkOrderInfo_company d = Tickets.ticket(app, 1010);
        AppDriver.withText(d, "回复列表").performClick();
        String link = d.getString(R.string.dianjichakanliaotianjilu);
        assertTrue("the reply shows the chat's link: " + AppDriver.texts(d), app.runUntil(() -> AppDriver.withText(d, link) != null, 5000));
        assertTrue("and where the visitor came from", AppDriver.texts(d).contains(d.getString(R.string.laizi) + " : web_88"));
        AppDriver.withText(d, link).performClick();
        Intent i = app.waitForStart(WorkOrderChatActivity.class, 2000);
        assertNotNull("the chat record opens", i);
        WorkOrderChatActivity record = app.open(WorkOrderChatActivity.class, i);
        WebView web = record.findViewById(R.id.chat_url_web_view);
        assertEquals("http://im.ticketdesk.example/chatRecord.html?sessionId=88", shadowOf(web).getLastLoadedUrl());
        app.click(record, R.id.chat_url_back);
        assertTrue("back closes it", record.isFinishing());
    }
}
