package com.example.administrator.bangya.callcenter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.activity.SetOnlinStatusCall;
import com.example.administrator.bangya.im.callback.NoticeIncomingListener;
import com.example.administrator.bangya.im.manager.NoticeXmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.StubServerRunner;

import static com.example.administrator.bangya.callcenter.CallCenterSupport.findText;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.signIn;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The agent's call-center state: the online status set from the 我的 tab (SetOnlinStatusCall)
 * and the floating bubble of a call in progress (CallStatusView, shown by the message tab when the
 * notice channel reports the call).
 */
@RunWith(StubServerRunner.class)
public class AgentCallStateTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        signIn(app);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private MainActivity openMain() {
        return CallCenterSupport.openMain(app);
    }

    private void tapStatus(SetOnlinStatusCall screen, String status) {
        ListView list = screen.findViewById(R.id.list_view);
        assertTrue("the statuses are listed", app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, status) != null) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no status " + status);
    }

    @Test
    public void theOnlineStatusChosenOnTheMeTabIsSetOnTheServer() {
        MainActivity main = openMain();
        app.click(main, R.id.tab_my);
        TextView status = main.findViewById(R.id.calltext);
        assertTrue("the 我的 tab shows the call-center status", app.runUntil(() -> "在线".contentEquals(status.getText()), 10000));

        app.click(main, R.id.calllay);
        Intent started = app.waitForStart(SetOnlinStatusCall.class, 3000);
        assertNotNull(started);
        SetOnlinStatusCall screen = app.open(SetOnlinStatusCall.class, started);
        tapStatus(screen, "忙碌");
        assertTrue("the screen closes after the status is set", app.runUntil(screen::isFinishing, 5000));
        assertEquals("忙碌", status.getText().toString());

        // the server keeps it: the screen opened again marks 忙碌, and 在线 sets it back
        screen = app.open(SetOnlinStatusCall.class, started);
        tapStatus(screen, "在线");
        assertTrue(app.runUntil(screen::isFinishing, 5000));
        assertEquals("在线", status.getText().toString());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void aRefusedStatusRequestSaysSo() {
        com.example.administrator.bangya.im.global.Constant.PASS_WORD = CallCenterSupport.PASSWORD + "x";
        app.open(SetOnlinStatusCall.class, new Intent(context(), SetOnlinStatusCall.class).putExtra("action", 1));
        assertTrue(app.runUntil(() -> context().getString(R.string.huoquzhuangtaishibai).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** What the notice channel sends for a call's state. */
    private static void callNotice(NoticeIncomingListener listener, String callId, String state, String phone) throws Exception {
        String json = "{\"type\":\"cc\",\"callId\":\"" + callId + "\",\"callState\":\"" + state + "\",\"phone\":\"" + phone
                + "\",\"agentMode\":\"1\",\"direction\":\"0\"}";
        Message m = new Message(JidCreate.entityBareFrom("zhangsan@notify.ticketdesk.example"), Message.Type.chat);
        m.addExtension(StandardExtensionElement.builder("GNCustField1", "jabber:client")
                .addAttribute("type", "notice").setText(URLEncoder.encode(json, "UTF-8")).build());
        listener.newIncomingMessage(JidCreate.entityBareFrom("notice_center@notify.ticketdesk.example"), m, null);
    }

    @Test
    public void aCallInProgressShowsTheBubbleThatReopensTheCall() throws Exception {
        main = openMain();
        NoticeIncomingListener notices = new NoticeIncomingListener(context());
        Thread channel = new Thread(() -> {
            try {
                callNotice(notices, "9012", "2", "13900001111");
                callNotice(notices, "9012", "3", "13900001111");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        channel.start();
        CallStatusView[] bubble = new CallStatusView[1];
        assertTrue("the bubble shows", app.runUntil(() -> (bubble[0] = bubble()) != null, 10000));
        TextView time = bubble[0].findViewById(R.id.sus_call_time);
        assertTrue("it counts the call's time: " + time.getText(), app.runUntil(() -> "00:00:01".contentEquals(time.getText()), 5000));

        long t = SystemClock.uptimeMillis();
        bubble[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent call = app.waitForStart(CallRecordActivity.class, 3000);
        assertNotNull("a tap reopens the call", call);
        assertEquals("9012", call.getStringExtra("callId"));
        assertEquals("7001", call.getStringExtra("contactorId"));

        Thread hangUp = new Thread(() -> {
            try {
                callNotice(notices, "9012", "6", "13900001111");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        hangUp.start();
        assertTrue("the hang-up takes the bubble away", app.runUntil(() -> bubble() == null, 10000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** A customer calls in, the agent answers, the customer hangs up: the call center tells the app
     *  on the notice channel; and a call-center status set elsewhere (another device) reaches the 我的 tab. */
    @Test
    public void theCallCentersNoticesReachTheApp() throws Exception {
        main = app.startMain(CallCenterSupport.USER, CallCenterSupport.PASSWORD);
        assertTrue("the app is on the notice channel", app.runUntil(() -> NoticeXmppManager.getInstance().isAuthenticated(), 20000));
        String callId = CallCenterSupport.switchboard("POST", "/api/v1/callCenter/calls", "agent=zhangsan&phone=13900001111").getJSONObject("data").getString("callid");
        CallCenterSupport.switchboard("PUT", "/api/v1/callCenter/calls/" + callId, "state=answered");
        CallStatusView[] bubble = new CallStatusView[1];
        assertTrue("the bubble shows", app.runUntil(() -> (bubble[0] = bubble()) != null, 10000));
        TextView time = bubble[0].findViewById(R.id.sus_call_time);
        assertTrue("it counts the call's time", app.runUntil(() -> "00:00:01".contentEquals(time.getText()), 5000));
        CallCenterSupport.switchboard("PUT", "/api/v1/callCenter/calls/" + callId, "state=hungup");
        assertTrue("the hang-up takes the bubble away", app.runUntil(() -> bubble() == null, 10000));

        app.click(main, R.id.tab_my);
        TextView status = main.findViewById(R.id.calltext);
        assertTrue(app.runUntil(() -> "在线".contentEquals(status.getText()), 10000));
        com.example.administrator.bangya.callcenter.http.OkHttpHelper.getInstance().getOrSetStatusOrDevice(com.example.administrator.bangya.im.global.Constant.USER_NAME,
                com.example.administrator.bangya.im.global.Constant.PASS_WORD, com.example.administrator.bangya.im.global.Constant.AGENT_ID,
                com.example.administrator.bangya.im.global.Constant.SERVICE_ID, "setStatus", "2", "");
        assertTrue("the pushed status shows", app.runUntil(() -> "小休".contentEquals(status.getText()), 10000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    private MainActivity main;

    /** The bubble among the windows the app has added, or null. */
    private CallStatusView bubble() {
        android.view.WindowManager wm = (android.view.WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v instanceof CallStatusView) {
                return (CallStatusView) v;
            }
        }
        return null;
    }
}
