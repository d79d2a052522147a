package com.example.administrator.bangya.callcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.activity.CallCenterActivity;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServerRunner;

import static com.example.administrator.bangya.callcenter.CallCenterSupport.pull;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.rows;
import static com.example.administrator.bangya.callcenter.CallCenterSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call center's call lists (CallCenterActivity: all and missed calls, paged) and a call's
 * detail with its recording (CallRecordActivity, CallDetailFragment), against stubs/server's calls
 * of the seed agent zhangsan.
 */
@RunWith(StubServerRunner.class)
public class CallCenterTest {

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

    /** The call center as the app grid's tile opens it. */
    private CallCenterActivity openCallCenter() {
        return app.open(CallCenterActivity.class, new Intent(context(), CallCenterActivity.class));
    }

    @Test
    public void callListsShowTheAgentsCallsPageByPageAndOpenACall() {
        CallCenterActivity screen = CallCenterSupport.callCenterFromStart(app);
        RecyclerView all = screen.findViewById(R.id.all_call_recycler);
        assertTrue("the first page of calls arrives", app.runUntil(() -> all.getAdapter().getItemCount() == 10, 10000));
        List<List<String>> rows = rows(all);
        assertEquals("[联系人：王伟, 公司：北京星辰科技有限公司, 已接听, 客户电话：13900001111, 呼叫时间：2024-06-12 10:00:00, 通话时长00:03:05]",
                rows.get(0).toString());
        assertEquals("a caller no contact has: no name, no company", "[联系人：, 未接听, 客户电话：13700009999, 呼叫时间：2024-06-11 16:30:00, 通话时长00:00:00]",
                rows.get(1).toString());
        RecyclerView.ViewHolder missedRow = all.findViewHolderForAdapterPosition(1);
        assertEquals("a missed call is red", Color.RED, ((TextView) missedRow.itemView.findViewById(R.id.textview_missed)).getCurrentTextColor());

        // the end of the list pulled up: the next page follows
        all.scrollToPosition(9);
        app.run(100);
        pull(screen.findViewById(R.id.all_call_refresh), -800);
        assertTrue("the second page follows", app.runUntil(() -> all.getAdapter().getItemCount() == 12, 10000));
        assertTrue(rows(all).get(11).toString(), rows(all).get(11).contains("呼叫时间：2024-05-21 15:15:00"));

        app.click(screen, R.id.missed_call_tab);
        RecyclerView missed = screen.findViewById(R.id.unread_call_recycler);
        assertTrue(app.runUntil(() -> missed.getAdapter().getItemCount() == 4, 10000));
        for (List<String> row : rows(missed)) {
            assertTrue("only missed calls: " + row, row.contains("未接听"));
        }

        app.click(screen, R.id.all_call_tab);
        all.scrollToPosition(0);
        app.run(100);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent call = app.waitForStart(CallRecordActivity.class, 2000);
        assertNotNull("the row opens the call", call);
        assertEquals("9012", call.getStringExtra("callId"));
        assertEquals("13900001111", call.getStringExtra("phone"));
        assertEquals("7001", call.getStringExtra("contactorId"));
        assertEquals("5001", call.getStringExtra("companyId"));
        assertEquals("1", call.getStringExtra("contactorCount"));
        assertEquals("", call.getStringExtra("ticketId"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** A next page that comes while the main thread is busy (drawing the list) waits for it: the
     *  rows the list shows change only on the main thread, with the list told. */
    @Test
    public void nextPageChangesTheRowsOnlyOnTheMainThread() throws Exception {
        CallCenterActivity screen = CallCenterSupport.callCenterFromStart(app);
        RecyclerView all = screen.findViewById(R.id.all_call_recycler);
        assertTrue(app.runUntil(() -> all.getAdapter().getItemCount() == 10, 10000));
        all.scrollToPosition(9);
        app.run(100);
        pull(screen.findViewById(R.id.all_call_refresh), -800);
        Thread.sleep(2000);
        assertEquals("the page has not changed the rows behind the list", 10, all.getAdapter().getItemCount());
        assertTrue("the second page follows", app.runUntil(() -> all.getAdapter().getItemCount() == 12, 10000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** 回拨电话 on a call's number: the call center takes it while the agent is online, and refuses it when busy. */
    @Test
    public void callBackIsDialedByTheCallCenter() throws Exception {
        CallRecordActivity screen = CallCenterSupport.call(app, CallCenterSupport.callCenterFromStart(app), 0);
        assertTrue("the app hears the call center", app.runUntil(() -> com.example.administrator.bangya.im.manager.NoticeXmppManager.getInstance().isAuthenticated(), 20000));
        app.click(screen, R.id.call_detail_tab);
        RecyclerView detail = screen.findViewById(R.id.call_record_recycler);
        assertTrue(app.runUntil(() -> detail.getAdapter().getItemCount() == 16 && detail.findViewHolderForAdapterPosition(1) != null, 10000));
        detail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.call_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.huibodianhua).performClick();
        String waiting = context().getString(R.string.dengdaihuibo);
        assertTrue("the call center takes the call-back", app.runUntil(() -> waiting.equals(ShadowToast.getTextOfLatestToast()), 10000));

        OkHttpHelper.getInstance().getOrSetStatusOrDevice(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "setStatus", "1", "");
        detail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.call_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.huibodianhua).performClick();
        assertTrue("a busy agent's call-back is refused", app.runUntil(() -> "客服正忙".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // the call-back that was taken ends
        assertTrue(app.runUntil(() -> Constant.CURRENT_CALL_STATUS.equals("2"), 10000));
        CallCenterSupport.switchboard("PUT", "/api/v1/callCenter/calls/" + Constant.CURRENT_CALLING_CALL_ID, "state=hungup");
        assertTrue(app.runUntil(() -> Constant.CURRENT_CALL_STATUS.equals("6"), 10000));
    }

    /** A ringing call goes on top of both lists; after a pull reloads the missed calls, its answer
     *  and hang-up change the call's own row in the call list and leave the missed calls as they are. */
    @Test
    public void answerChangesOnlyTheCallsOwnRow() throws Exception {
        CallCenterActivity screen = CallCenterSupport.callCenterFromStart(app);
        RecyclerView all = screen.findViewById(R.id.all_call_recycler);
        RecyclerView missed = screen.findViewById(R.id.unread_call_recycler);
        assertTrue(app.runUntil(() -> all.getAdapter().getItemCount() == 10 && missed.getAdapter().getItemCount() == 4, 10000));
        assertTrue(app.runUntil(() -> com.example.administrator.bangya.im.manager.NoticeXmppManager.getInstance().isAuthenticated(), 20000));
        String callId = CallCenterSupport.switchboard("POST", "/api/v1/callCenter/calls", "agent=zhangsan&phone=13900001111").getJSONObject("data").getString("callid");
        assertTrue("the ringing call goes on top", app.runUntil(() -> missed.getAdapter().getItemCount() == 5, 10000));
        app.click(screen, R.id.missed_call_tab);
        pull(screen.findViewById(R.id.unread_call_refresh), 800);
        assertTrue("the pull reloads the missed calls", app.runUntil(() -> missed.getAdapter().getItemCount() == 4, 10000));
        CallCenterSupport.switchboard("PUT", "/api/v1/callCenter/calls/" + callId, "state=answered");
        String talking = context().getString(R.string.tonghuazhong);
        assertTrue("the call's row shows it talking", app.runUntil(() -> rows(all).get(0).contains(talking), 10000));
        CallCenterSupport.switchboard("PUT", "/api/v1/callCenter/calls/" + callId, "state=hungup");
        assertTrue("the call's row shows it answered", app.runUntil(() -> rows(all).get(0).contains("已接听"), 10000));
        app.run(200);
        assertEquals(4, missed.getAdapter().getItemCount());
        for (List<String> row : rows(missed)) {
            assertTrue("only missed calls: " + row, row.contains("未接听"));
        }
    }

    @Test
    public void refusedPassPhraseShowsTheServersMessage() {
        Constant.PASS_WORD = CallCenterSupport.PASSWORD + "x";
        CallCenterActivity screen = openCallCenter();
        assertTrue(app.runUntil(() -> "签名验证失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.all_call_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void callDetailShowsTheCallAndPlaysItsRecording() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(context(), CallRecordActivity.class)
                .putExtra("callId", "9012").putExtra("ticketId", "").putExtra("phone", "13900001111")
                .putExtra("contactorId", "7001").putExtra("companyId", "5001").putExtra("contactorCount", "1");
        CallRecordActivity screen = app.open(CallRecordActivity.class, intent);
        app.click(screen, R.id.call_detail_tab);
        RecyclerView detail = screen.findViewById(R.id.call_record_recycler);
        assertTrue(app.runUntil(() -> detail.getAdapter().getItemCount() == 16, 10000));
        List<List<String>> rows = rows(detail);
        assertEquals("[呼叫类型, 呼入]", rows.get(0).toString());
        assertTrue(rows.get(1).toString(), rows.get(1).contains("13900001111"));
        assertTrue(rows.toString(), rows.contains(java.util.Arrays.asList("处理坐席", "张三")));

        detail.scrollToPosition(11);
        app.run(100);
        ImageView play = detail.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.play_icon);
        assertEquals("not yet downloaded", R.mipmap.downcall, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        File audio = new File(Environment.getExternalStorageDirectory(), "bangya/callcenter/audio/9012.wav");
        assertTrue("the recording is downloaded", app.runUntil(audio::exists, 10000));
        assertTrue(app.runUntil(() -> {
            ImageView p = detail.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.play_icon);
            return shadowOf(p.getDrawable()).getCreatedFromResId() == R.mipmap.callstop;
        }, 5000));
        assertEquals("RIFF", new String(Files.readAllBytes(audio.toPath()), 0, 4, "US-ASCII"));

        // the phone row dials the caller
        detail.scrollToPosition(1);
        app.run(100);
        detail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.call_icon).performClick();
        android.widget.PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the dial choice shows", choice);
        choice.getContentView().findViewById(R.id.putogbohao).performClick();
        Intent dial = null;
        for (Intent i : app.collectStarted()) {
            dial = Intent.ACTION_DIAL.equals(i.getAction()) ? i : dial;
        }
        assertNotNull("the dialer opens", dial);
        assertEquals("tel:13900001111", dial.getDataString());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
