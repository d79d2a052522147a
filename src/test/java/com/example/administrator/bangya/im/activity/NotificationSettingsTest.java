package com.example.administrator.bangya.im.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification settings: with the message details turned off, a visitor's message notifies
 * without its sender and text; a message type's sound and vibration switches keep their state.
 */
@RunWith(StubServerRunner.class)
public class NotificationSettingsTest {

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

    /** The notification of the chat's messages (id 8), or null. */
    private Notification messageNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.extras.getCharSequence(Notification.EXTRA_TITLE) != null && n.getChannelId().equals("普通通知") && n.extras.getCharSequence(Notification.EXTRA_TEXT) != null
                    && !n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("队列通知")) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void hiddenDetailsAndSwitches() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        Context context = RuntimeEnvironment.getApplication();
        MessageRemindActivity remind = app.open(MessageRemindActivity.class, new Intent(context, MessageRemindActivity.class));
        app.click(remind, R.id.notification_show_detail_layout);
        app.click(remind, R.id.notification_normal_layout);
        Intent normal = app.waitForStart(NotificationSetActivity.class, 5000);
        assertNotNull(normal);
        assertEquals("普通消息", normal.getStringExtra("type"));
        NotificationSetActivity set = app.open(NotificationSetActivity.class, normal);
        app.click(set, R.id.notification_vibration_set);
        NotificationSetActivity again = app.open(NotificationSetActivity.class, normal);
        assertEquals("the vibration switch stays off", R.mipmap.toggle_close_image,
                shadowOf(((ImageView) again.findViewById(R.id.vibration_set_image)).getDrawable()).getCreatedFromResId());
        assertEquals("the sound switch stays on", R.mipmap.toggle_open_image,
                shadowOf(((ImageView) again.findViewById(R.id.sound_set_image)).getDrawable()).getCreatedFromResId());

        visitor = new ImKit.Visitor("郑先生", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "郑先生") != null, 15000));
        visitor.say("我的订单号是 20240601");
        assertTrue("the message notifies", app.runUntil(() -> messageNotification() != null, 5000));
        Notification n = messageNotification();
        assertEquals("without the sender", "服务台", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("without the text", "收到新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
