package com.example.administrator.bangya.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Transferring a session: the agent hands a visitor to an online colleague, who takes it over (from
 * the colleagues' list or found by the search); and the agent takes over a colleague's visitor,
 * with the session so far.
 */
@RunWith(StubServerRunner.class)
public class TransferTest {

    private AppDriver app;
    private ImKit.Visitor visitor;
    private final ImKit.Agent lisi = new ImKit.Agent("lisi", "ls123456", "3002");
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        lisi.offline();
        if (visitor != null) {
            visitor.leave();
        }
    }

    /** The visitor's session as lisi's chat list has it, or null. */
    private JSONObject lisiSession() throws Exception {
        JSONObject data = lisi.call("GET", "configInfo", null).getJSONObject("data");
        for (int i = 0; i < data.getJSONArray("chatList").length(); i++) {
            JSONObject c = data.getJSONArray("chatList").getJSONObject(i);
            if (c.getString("roomJid").startsWith(visitor.id + "@")) {
                return c;
            }
        }
        return null;
    }

    /** The agent opens a new visitor's chat, picks the online colleague lisi in the transfer list
     *  and gets the remarks dialog. */
    private Dialog pickColleague(String name) throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        lisi.online(1);
        visitor = new ImKit.Visitor(name, "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), name) != null, 15000));
        ImKit.clickRow(app, main, name, R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));

        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "转接", R.id.tool_item_image);
        Intent pick = app.waitForStart(TransferActivity.class, 5000);
        assertNotNull("the transfer tool opens the colleagues' list", pick);
        TransferActivity transfer = app.open(TransferActivity.class, pick);
        assertTrue("the online colleague is listed: " + AppDriver.texts(transfer),
                app.runUntil(() -> ImKit.shown(transfer.getWindow().getDecorView(), "李四") != null, 5000));
        ImKit.clickRow(app, transfer, "李四", R.id.transfer_button);
        return ImKit.dialog();
    }

    @Test
    public void agentTransfersSessionToColleague() throws Exception {
        Dialog remarks = pickColleague("赵女士");
        ((EditText) remarks.findViewById(R.id.transfer_edit)).setText("客户要办保修");
        remarks.findViewById(R.id.yes).performClick();
        app.run(200);

        assertTrue("the colleague is asked", app.runUntil(() -> {
            try {
                return lisi.call("PUT", "transfer", new JSONObject().put("reply", "1").put("visitorID", visitor.id)
                        .put("toServicers", "kf_zhangsan").put("source", "app")).getString("status").equals("0");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the agent is told the transfer succeeded", app.runUntil(() -> ImKit.dialogShows("会话转接成功"), 5000));
        assertNotNull("the session is the colleague's now", lisiSession());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The colleague goes offline while the agent writes the remarks: the server refuses the
     *  transfer, and the agent is told. */
    @Test
    public void agentIsToldWhenTransferFails() throws Exception {
        Dialog remarks = pickColleague("冯先生");
        lisi.offline();
        assertTrue("the server sees the colleague offline", app.runUntil(() -> {
            try {
                return !zhangsan.call("GET", "servicersGroups?visitorId=", null).toString().contains("\"lisi\"");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        remarks.findViewById(R.id.yes).performClick();
        assertTrue("the agent is told: " + ShadowToast.getTextOfLatestToast(),
                app.runUntil(() -> "转接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    private Intent takeOver() throws Exception {
        return takeOver("打印机卡纸了");
    }

    /** lisi takes a new visitor's session (the visitor first says said, unless null) and transfers
     *  it to the agent, who takes it over; returns the chat's intent. */
    private Intent takeOver(String said) throws Exception {
        ImKit.startApp(app, "zhangsan", "zs123456");
        lisi.online(1);
        // the visitor asks for lisi's group, and lisi takes it
        visitor = new ImKit.Visitor("钱先生", "2");
        if (said != null) {
            visitor.say(said);
        }
        assertTrue(lisi.call("PUT", "services", new JSONObject().put("action", "requestStartService")).getString("status").equals("0"));
        assertTrue(app.runUntil(() -> {
            try {
                return lisi.call("POST", "transfer", new JSONObject().put("visitorID", visitor.id).put("toServicers", "zhangsan")
                        .put("transferMsg", "").put("transferType", "single")).getString("status").equals("0");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the agent is asked: " + ImKit.dialog(), app.runUntil(() -> ImKit.dialogShows("同事李四请求将会话转接给您"), 5000));
        ImKit.dialog().findViewById(R.id.transfer_come_yes).performClick();
        Intent open = app.waitForStart(ChatActivity.class, 5000);
        assertNotNull("taking it over opens the chat", open);
        return open;
    }

    @Test
    public void agentTakesOverColleaguesSession() throws Exception {
        ChatActivity chat = app.open(ChatActivity.class, takeOver());
        assertTrue("the chat shows the session so far: " + AppDriver.texts(chat),
                app.runUntil(() -> AppDriver.texts(chat).contains("打印机卡纸了"), 5000));
        assertTrue("the session left the colleague", app.runUntil(() -> {
            try {
                return lisiSession() == null;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** A session where the visitor has said nothing yet: its empty history loads, and the agent takes it over in the room. */
    @Test
    public void agentTakesOverSessionWithNoHistory() throws Exception {
        app.open(ChatActivity.class, takeOver(null));
        assertTrue("the visitor is told: " + visitor.controls, app.runUntil(() -> visitor.controls.stream()
                .anyMatch(o -> o.optJSONObject("content").optString("operation").equals("transferYes")), 5000));
        assertTrue("the loading dialog closes", !ImKit.dialogShows("正在加载…"));
    }

    /** A GIF in the session so far keeps its downloaded copy, the file its message shows. */
    @Test
    public void takenOverHistoryKeepsGif() throws Exception {
        ImKit.http("PUT", "/wave.gif", "GIF89a\1\0\1\0\0\0\0,\0\0\0\0\1\0\1\0\0\2\2D\1\0;");
        ChatActivity chat = app.open(ChatActivity.class, takeOver("<img src=\"https://oss-files.example/wave.gif\">"));
        assertTrue("the history is taken: " + visitor.controls, app.runUntil(() -> visitor.controls.stream()
                .anyMatch(o -> o.optJSONObject("content").optString("operation").equals("transferYes")), 5000));
        assertTrue("the GIF's file stays", new File(Environment.getExternalStorageDirectory(), "bangya/im/image/wave.gif").exists());
        assertNotNull("the GIF shows as a picture", chat.findViewById(R.id.image_text));
    }

    /** A video in the session so far shows as a video, not as a picture. */
    @Test
    public void takenOverHistoryShowsVideo() throws Exception {
        ImKit.http("PUT", "/clip.mp4", "not a real film");
        ChatActivity chat = app.open(ChatActivity.class, takeOver("<video src=\"https://oss-files.example/clip.mp4\"></video>"));
        assertTrue("the chat shows a video: " + AppDriver.texts(chat), app.runUntil(() -> AppDriver.texts(chat).contains("[视频]"), 5000));
        assertNotNull(chat.findViewById(R.id.video_content_layout));
    }

    /** The session so far, fetched off the UI thread, reaches the shown list only on that thread:
     *  while it is busy (the screen still being created), the list stays as drawn. */
    @Test
    public void takenOverHistoryReachesTheListOnTheUiThread() throws Exception {
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, takeOver()).create();
        RecyclerView.Adapter<?> shown = ((RecyclerView) c.get().findViewById(R.id.recylerView)).getAdapter();
        try {
            int drawn = shown.getItemCount();
            Thread.sleep(3000);
            assertEquals("the list changed off the UI thread", drawn, shown.getItemCount());
            c.start().postCreate(null).resume().visible();
            assertTrue(app.runUntil(() -> AppDriver.texts(c.get()).contains("打印机卡纸了"), 5000));
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void agentFindsTheColleagueBySearchAndTransfers() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        lisi.online(1);
        visitor = new ImKit.Visitor("孙女士", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "孙女士") != null, 15000));
        ImKit.clickRow(app, main, "孙女士", R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "转接", R.id.tool_item_image);
        TransferActivity transfer = app.open(TransferActivity.class, app.waitForStart(TransferActivity.class, 5000));
        app.click(transfer, R.id.transfer_search);
        Intent i = app.waitForStart(SearchServiceActivity.class, 5000);
        assertNotNull("the search box opens the search", i);
        SearchServiceActivity search = app.open(SearchServiceActivity.class, i);
        app.type(search, R.id.search_service_input, "李");
        assertTrue("the colleague is found: " + AppDriver.texts(search),
                app.runUntil(() -> ImKit.shown(search.getWindow().getDecorView(), "李四") != null, 5000));
        ImKit.clickRow(app, search, "李四", R.id.transfer_button);
        ((EditText) ImKit.dialog().findViewById(R.id.transfer_edit)).setText("转给李四");
        ImKit.dialog().findViewById(R.id.yes).performClick();
        app.run(200);
        assertTrue(search.isFinishing());

        assertTrue("the colleague is asked", app.runUntil(() -> {
            try {
                return lisi.call("PUT", "transfer", new JSONObject().put("reply", "1").put("visitorID", visitor.id)
                        .put("toServicers", "kf_zhangsan").put("source", "app")).getString("status").equals("0");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the session is the colleague's now", app.runUntil(() -> {
            try {
                return lisiSession() != null;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }
}
