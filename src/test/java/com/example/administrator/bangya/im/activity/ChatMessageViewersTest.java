package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.callback.CustomUrlSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the agent does with a visitor's message in the chat: a double tap shows its text enlarged,
 * a tap on a link in it opens the page in the app.
 */
@RunWith(StubServerRunner.class)
public class ChatMessageViewersTest {

    private AppDriver app;
    private ImKit.Visitor visitor;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        if (visitor != null) {
            visitor.leave();
        }
    }

    /** Opens the chat with a new visitor who said the text; returns the message's text view. */
    private TextView chatShowing(String name, String said) throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor(name, "1");
        visitor.say(said);
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), name) != null, 15000));
        ImKit.clickRow(app, main, name, R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        assertTrue("the chat shows the message: " + AppDriver.texts(chat),
                app.runUntil(() -> ImKit.shown(chat.getWindow().getDecorView(), said) != null, 5000));
        return ImKit.shown(chat.getWindow().getDecorView(), said);
    }

    private static void tap(View v, long at) {
        MotionEvent down = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0);
        v.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(up);
    }

    @Test
    public void doubleTapEnlargesText() throws Exception {
        TextView message = chatShowing("郑先生", "我的订单号是20261214");
        long now = SystemClock.uptimeMillis();
        tap(message, now);
        tap(message, now + 150);
        Intent open = app.waitForStart(EnlargeTextActivity.class, 3000);
        assertNotNull("a double tap opens the enlarged text", open);
        EnlargeTextActivity enlarge = app.open(EnlargeTextActivity.class, open);
        TextView big = enlarge.findViewById(R.id.enlarge_text);
        assertEquals("我的订单号是20261214", big.getText().toString());
        assertTrue(big.isShown());
        big.performClick();
        assertTrue("a tap closes it", enlarge.isFinishing());
    }

    @Test
    public void linkOpensInApp() throws Exception {
        TextView message = chatShowing("冯女士", "说明见 http://www.example.com/guide 谢谢");
        CustomUrlSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), CustomUrlSpan.class);
        assertEquals("the address is a link", 1, links.length);
        links[0].onClick(message);
        Intent open = app.waitForStart(ChatUrlClickActivity.class, 3000);
        assertNotNull("the link opens the page screen", open);
        ChatUrlClickActivity page = app.open(ChatUrlClickActivity.class, open);
        WebView web = page.findViewById(R.id.chat_url_web_view);
        assertEquals("http://www.example.com/guide", Shadows.shadowOf(web).getLastLoadedUrl());
        app.click(page, R.id.chat_url_back);
        assertTrue("back closes it", page.isFinishing());
    }
}
