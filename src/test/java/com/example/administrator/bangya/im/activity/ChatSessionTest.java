package com.example.administrator.bangya.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.ImKit;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.imagepicker.ImagePicker;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubServerRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A visitor's session: the visitor enters the queue, the online agent is given it, the session
 * appears in the conversation list, the agent opens it and talks with the visitor, also with the
 * quick replies, sends a file and withdraws a message, also one of two pictures sent in one pick;
 * the agent ends it, or the visitor does by closing the web chat.
 */
@RunWith(StubServerRunner.class)
public class ChatSessionTest {

    private AppDriver app;
    private ImKit.Visitor visitor;
    private final ImKit.Agent zhangsan = new ImKit.Agent("zhangsan", "zs123456", "3001");

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.closeAll();
        ImKit.logoutApp();
        zhangsan.offline();
        if (visitor != null) {
            visitor.leave();
        }
    }

    @Test
    public void agentTalksWithVisitor() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor("王先生", "1");
        visitor.say("你好，我想咨询保修");
        assertTrue("the session is in the conversation list: " + AppDriver.texts(main),
                app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "王先生") != null, 15000));
        assertTrue("the visitor is welcomed: " + visitor.heard, app.runUntil(() -> visitor.heard.contains("您好，很高兴为您服务!"), 5000));

        ImKit.clickRow(app, main, "王先生", R.id.item_relative);
        Intent open = app.waitForStart(ChatActivity.class, 5000);
        assertNotNull("the row opens the chat", open);
        ChatActivity chat = app.open(ChatActivity.class, open);
        assertTrue("the chat shows what the visitor said: " + AppDriver.texts(chat),
                app.runUntil(() -> AppDriver.texts(chat).contains("你好，我想咨询保修"), 5000));

        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("请提供购买凭证");
        app.click(chat, R.id.chat_input_send);
        assertTrue("the visitor gets the agent's message: " + visitor.heard, app.runUntil(() -> visitor.heard.contains("请提供购买凭证"), 5000));

        visitor.say("好的，稍等");
        assertTrue("the chat shows the visitor's answer: " + AppDriver.texts(chat),
                app.runUntil(() -> AppDriver.texts(chat).contains("好的，稍等"), 5000));
        assertEquals("welcomed once: " + visitor.heard, 1, Collections.frequency(visitor.heard, "您好，很高兴为您服务!"));
        assertEquals("each message shown once: " + AppDriver.texts(chat), 1, Collections.frequency(AppDriver.texts(chat), "你好，我想咨询保修"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** Opens the chat with a new visitor from the messages tab. */
    private ChatActivity chatWith(String name) throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor(name, "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), name) != null, 15000));
        ImKit.clickRow(app, main, name, R.id.item_relative);
        return app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
    }

    @Test
    public void agentSendsFile() throws Exception {
        ChatActivity chat = chatWith("褚先生");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quote-2026.txt");
        Files.write(file.toPath(), "报价单：打印机维修 350 元".getBytes(StandardCharsets.UTF_8));
        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "文件", R.id.tool_item_image);
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue("the chat shows the file: " + AppDriver.texts(chat), app.runUntil(() -> AppDriver.texts(chat).contains("quote-2026.txt"), 5000));
        // stored under the sending time, so two files of one name don't overwrite each other
        Pattern link = Pattern.compile("https://oss-files\\.example(/\\d+/quote-2026\\.txt)");
        assertTrue("the visitor gets its link: " + visitor.heard,
                app.runUntil(() -> visitor.heard.stream().anyMatch(m -> link.matcher(m).find()), 10000));
        Matcher sent = link.matcher(String.join("\n", visitor.heard));
        assertTrue(sent.find());
        assertEquals("and the file", "报价单：打印机维修 350 元", ImKit.http("GET", sent.group(1), null));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The chat connection has just dropped (the same login elsewhere took the session) as a file
     *  is sent: the upload goes through but its link cannot, and the chat shows the file failed. */
    @Test
    public void fileSentAsConnectionDropsShowsFailed() throws Exception {
        ChatActivity chat = chatWith("何女士");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "manual.txt");
        Files.write(file.toPath(), "说明书".getBytes(StandardCharsets.UTF_8));
        zhangsan.online(1);
        assertTrue("the app lost its session", app.runUntil(() -> !ChatXmppManager.getInstance().isAuthenticated(), 5000));
        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "文件", R.id.tool_item_image);
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue("the chat shows the file failed", app.runUntil(() -> {
            View row = ImKit.shown(chat.getWindow().getDecorView(), "manual.txt");
            while (row != null && row.findViewById(R.id.file_chat_loading) == null) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.file_chat_loading).getVisibility() == View.VISIBLE;
        }, 5000));
        // its reconnect ends before the next test, whose login a running one would hold back
        assertTrue("it logs in again", app.runUntil(() -> ChatXmppManager.getInstance().isAuthenticated(), 15000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void agentSendsTwoFilesOfOneName() throws Exception {
        ChatActivity chat = chatWith("严先生");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "price.txt");
        Pattern link = Pattern.compile("https://oss-files\\.example(/[^\"]*price\\.txt)");
        String[] texts = {"旧价格表", "新价格表"};
        for (int i = 0; i < texts.length; i++) {
            Files.write(file.toPath(), texts[i].getBytes(StandardCharsets.UTF_8));
            app.click(chat, R.id.chat_input_more);
            ImKit.clickRow(app, chat, "文件", R.id.tool_item_image);
            Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            long links = i + 1;
            assertTrue("the visitor gets its link: " + visitor.heard,
                    app.runUntil(() -> visitor.heard.stream().filter(m -> link.matcher(m).find()).count() == links, 10000));
        }
        Matcher sent = link.matcher(String.join("\n", visitor.heard));
        assertTrue(sent.find());
        assertEquals("the first link keeps the first file", "旧价格表", ImKit.http("GET", sent.group(1), null));
    }

    /** The agent reads back in the chat while the visitor writes: the tip counts the message, and
     *  the rows read on stay in order, each message once. */
    @Test
    public void newMessageWhileReadingBack() throws Exception {
        ChatActivity chat = chatWith("韩先生");
        for (int i = 1; i <= 12; i++) {
            visitor.say("第" + i + "条");
        }
        assertTrue(app.runUntil(() -> AppDriver.texts(chat).contains("第12条"), 5000));
        RecyclerView list = chat.findViewById(R.id.recylerView);
        list.scrollToPosition(8);
        app.run(200);
        visitor.say("新消息");
        assertTrue("the tip shows: " + AppDriver.texts(chat), app.runUntil(() -> AppDriver.texts(chat).contains("1 条新消息"), 5000));
        for (int step = 0; step < 4; step++) {
            list.scrollBy(0, -60);
            app.run(100);
            for (int i = 1; i <= 12; i++) {
                assertTrue("once: " + AppDriver.texts(chat), Collections.frequency(AppDriver.texts(chat), "第" + i + "条") <= 1);
            }
        }
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** Two messages of another visitor 2 s apart: the banner shows the second its full 4 s. */
    @Test
    public void otherChatBannerKeepsTheNewerMessage() throws Exception {
        ChatActivity chat = chatWith("秦先生");
        ImKit.Visitor other = new ImKit.Visitor("许女士", "1");
        try {
            assertTrue(app.runUntil(() -> other.heard.contains("您好，很高兴为您服务!"), 10000));
            app.run(5000);
            TextView banner = chat.findViewById(R.id.receive_other_chat);
            other.say("在吗");
            assertTrue(app.runUntil(() -> banner.isShown() && banner.getText().toString().endsWith("在吗"), 5000));
            app.run(2000);
            other.say("急用");
            assertTrue(app.runUntil(() -> banner.getText().toString().endsWith("急用"), 5000));
            app.run(2500);
            assertTrue("the banner still shows the second", banner.isShown());
        } finally {
            other.leave();
        }
    }

    /** Long-presses the message's view and taps 撤回 in the menu. */
    private void withdraw(View message) {
        long now = SystemClock.uptimeMillis();
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.run(800);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a long press shows the menu", menu != null && menu.isShowing());
        menu.getContentView().findViewById(R.id.revoke).performClick();
    }

    private long revokes() {
        return visitor.controls.stream().filter(o -> o.optJSONObject("content").optString("operation").equals("revoke")).count();
    }

    @Test
    public void agentWithdrawsMessage() throws Exception {
        ChatActivity chat = chatWith("蒋女士");
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("明天上午十点上门");
        app.click(chat, R.id.chat_input_send);
        assertTrue(app.runUntil(() -> visitor.heard.contains("明天上午十点上门"), 5000));
        withdraw(ImKit.shown(chat.getWindow().getDecorView(), "明天上午十点上门"));
        assertTrue("the chat shows it withdrawn: " + AppDriver.texts(chat),
                app.runUntil(() -> AppDriver.texts(chat).contains("你撤回了一条消息"), 5000));
        assertFalse(AppDriver.texts(chat).contains("明天上午十点上门"));
        assertTrue("the visitor is told: " + visitor.controls, app.runUntil(() -> revokes() == 1, 5000));

        // two pictures in one pick; the first (the older of the two in the list) is withdrawn
        app.click(chat, R.id.chat_input_more);
        ImKit.clickRow(app, chat, "图片", R.id.tool_item_image);
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<ImageBean> picked = new ArrayList<>();
        for (String name : new String[]{"door.png", "plate.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new ImageBean(f.getPath()));
        }
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, picked));
        assertTrue("the visitor gets both: " + visitor.heard,
                app.runUntil(() -> visitor.heard.stream().filter(m -> m.contains("<img")).count() == 2, 10000));
        RecyclerView list = chat.findViewById(R.id.recylerView);
        withdraw(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_text));
        assertTrue("the visitor is told: " + visitor.controls, app.runUntil(() -> revokes() == 2, 5000));
        String history = RequestManager.getInstance().getMoreHistoryChatMessageFromPhpServer3(Constant.USER_NAME, Constant.PASS_WORD,
                Constant.AGENT_ID, Constant.SERVICE_ID, visitor.id, 1, 0);
        assertTrue("the room's history loses only the first: " + history, history.contains("largeplate.png") && !history.contains("largedoor.png"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /**
     * Opens the chat with a visitor who sent a file link (as the web chat sends one) while no agent
     * was in: the agent gets it from the room's history on taking the visitor.
     */
    private ChatActivity chatWithFileFrom(String name, String link, String fileName) throws Exception {
        visitor = new ImKit.Visitor(name, "1");
        visitor.say("<a class=\"bw8_server_oss_upload\" file-size=\"1KB\" href=\"" + link + "\">" + fileName + "</a>");
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), name) != null, 15000));
        ImKit.clickRow(app, main, name, R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        assertTrue("the chat shows the file: " + AppDriver.texts(chat), app.runUntil(() -> AppDriver.texts(chat).contains(fileName), 10000));
        return chat;
    }

    /** Goes on in the prompt that the network is the mobile one (Robolectric's network is). */
    private void goOnOnMobileNetwork() {
        assertTrue("the mobile network is told", ImKit.dialogShows("当前网络是移动网络，继续下载将消耗流量"));
        ((AlertDialog) ImKit.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(100);
    }

    /** Taps the download button of the file's row and goes on in the prompt. */
    private void download(ChatActivity chat, String fileName) {
        ImKit.clickRow(app, chat, fileName, R.id.file_chat_loading);
        goOnOnMobileNetwork();
    }

    @Test
    public void agentDownloadsVisitorsFileOnMobileNetwork() throws Exception {
        ImKit.http("PUT", "/1765432100000/warranty.txt", "保修期两年");
        ChatActivity chat = chatWithFileFrom("韩先生", "https://oss-files.example/1765432100000/warranty.txt", "warranty.txt");
        download(chat, "warranty.txt");
        File saved = new File(Environment.getExternalStorageDirectory(), "bangya/im/video/warranty.txt");
        assertTrue("the file is saved under its name", app.runUntil(() -> saved.length() > 0, 10000));
        assertEquals("保修期两年", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The view with the id that one of the chat's rows shows, or null. */
    private static View inRow(ChatActivity chat, int id) {
        RecyclerView list = chat.findViewById(R.id.recylerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void agentOpensDownloadedFile() throws Exception {
        // a phone app that opens files
        ShadowPackageManager apps = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        apps.addActivityIfNotPresent(viewer);
        for (IntentFilter filter : new IntentFilter[]{new IntentFilter(Intent.ACTION_VIEW), new IntentFilter(Intent.ACTION_VIEW, "*/*")}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("file");
            apps.addIntentFilterForActivity(viewer, filter);
        }
        ImKit.http("PUT", "/1765432100000/manual.txt", "使用说明");
        ChatActivity chat = chatWithFileFrom("施先生", "https://oss-files.example/1765432100000/manual.txt", "manual.txt");
        download(chat, "manual.txt");
        assertTrue("the file is downloaded", app.runUntil(() -> inRow(chat, R.id.progressBar) == null && inRow(chat, R.id.file_chat_loading) == null, 10000));
        ImKit.clickRow(app, chat, "manual.txt", R.id.file_content_layout);
        Intent open = app.collectStarted().stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull("a tap opens the file in an app", open);
        File file = new File(open.getData().getPath());
        assertTrue("the downloaded file: " + file, file.exists());
        assertEquals("使用说明", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void failedFileDownloadCanBeTriedAgain() throws Exception {
        // a server the phone cannot reach
        ChatActivity chat = chatWithFileFrom("杨女士", "https://files.partner.example/1765432100000/invoice.pdf", "invoice.pdf");
        download(chat, "invoice.pdf");
        assertTrue("the download button comes back", app.runUntil(() -> inRow(chat, R.id.file_chat_loading) != null, 10000));
        assertNull("no progress stays", inRow(chat, R.id.progressBar));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void fileGoneFromServerIsNotShownDownloaded() throws Exception {
        // the link of a file no longer kept
        ChatActivity chat = chatWithFileFrom("许先生", "https://oss-files.example/1765432100000/old-quote.pdf", "old-quote.pdf");
        download(chat, "old-quote.pdf");
        assertTrue("the download button comes back", app.runUntil(() -> inRow(chat, R.id.file_chat_loading) != null, 10000));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** Opens the chat with a visitor who then sends the video link; the phone reads its first frame for the row. */
    private ChatActivity chatWithVideoFrom(String name, String link) throws Exception {
        ShadowMediaMetadataRetriever.addFrame(link, new HashMap<>(), 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ChatActivity chat = chatWith(name);
        visitor.say("<a class=\"bw8_server_oss_upload\" file-size=\"261\" href=\"" + link + "\">repair.mp4</a>");
        assertTrue("the chat shows the video", app.runUntil(() -> inRow(chat, R.id.video_content_layout) != null, 10000));
        return chat;
    }

    /** Whether the view that one of the chat's rows shows with the id has the drawable as background. */
    private static boolean rowShows(ChatActivity chat, int id, int drawable) {
        View v = inRow(chat, id);
        return v != null && v.getBackground() != null && Shadows.shadowOf(v.getBackground()).getCreatedFromResId() == drawable;
    }

    @Test
    public void failedVideoDownloadIsMarked() throws Exception {
        // a server the phone cannot reach
        ChatActivity chat = chatWithVideoFrom("何先生", "https://files.partner.example/1765432100000/repair.mp4");
        inRow(chat, R.id.video_content_layout).performClick();
        goOnOnMobileNetwork();
        assertTrue("the video is marked failed", app.runUntil(() -> rowShows(chat, R.id.video_chat_loading, R.drawable.file_load_fail), 10000));
        inRow(chat, R.id.video_chat_loading).performClick();
        app.run(100);
        assertNull("a tap on the mark clears it for a new download", inRow(chat, R.id.video_chat_loading));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void videoDownloadedAgainPlays() throws Exception {
        // not on the server at the first try
        ChatActivity chat = chatWithVideoFrom("吕先生", "https://oss-files.example/1765432100000/repair.mp4");
        inRow(chat, R.id.video_content_layout).performClick();
        goOnOnMobileNetwork();
        assertTrue("the video is marked failed", app.runUntil(() -> rowShows(chat, R.id.video_chat_loading, R.drawable.file_load_fail), 10000));
        inRow(chat, R.id.video_chat_loading).performClick();
        app.run(100);

        ImKit.http("PUT", "/1765432100000/repair.mp4", "维修视频");
        inRow(chat, R.id.video_content_layout).performClick();
        goOnOnMobileNetwork();
        assertTrue("the video is downloaded", app.runUntil(() -> rowShows(chat, R.id.video_image, R.drawable.video_play5), 10000));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        inRow(chat, R.id.video_content_layout).performClick();
        Intent play = app.waitForStart(VideoPlayActivity.class, 3000);
        assertNotNull("a tap plays it", play);
        File video = new File(play.getStringExtra("videoPath"));
        assertTrue("the video downloaded this time: " + video, video.exists());
        assertEquals("维修视频", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The row's finish button of the session shown with the name. */
    private static View finishButton(MainActivity main, String name) {
        View v = ImKit.shown(main.getWindow().getDecorView(), name);
        while (v != null && v.findViewById(R.id.tv_finish) == null) {
            v = (View) v.getParent();
        }
        return v == null ? null : v.findViewById(R.id.tv_finish);
    }

    private boolean zhangsanServes(String visitorId) {
        try {
            return zhangsan.call("GET", "configInfo", null).getJSONObject("data").getJSONArray("chatList").toString().contains(visitorId + "@");
        } catch (Exception e) {
            return true;
        }
    }

    @Test
    public void agentEndsSession() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor("陈先生", "1");
        assertTrue(app.runUntil(() -> finishButton(main, "陈先生") != null && finishButton(main, "陈先生").getVisibility() == View.VISIBLE, 15000));
        finishButton(main, "陈先生").performClick();
        assertTrue("the server ends the session", app.runUntil(() -> !zhangsanServes(visitor.id), 5000));
        assertTrue("the row shows it ended", app.runUntil(() -> finishButton(main, "陈先生") == null
                || finishButton(main, "陈先生").getVisibility() == View.GONE, 5000));
    }

    @Test
    public void visitorClosingEndsSession() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor("卫女士", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "卫女士") != null, 15000));
        ImKit.clickRow(app, main, "卫女士", R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));
        visitor.leave();
        visitor = null;
        EditText input = chat.findViewById(R.id.chat_input_edit);
        assertTrue("the chat stops the input", app.runUntil(() -> !input.isEnabled(), 5000));
        assertEquals("会话已结束", input.getHint().toString());
        assertTrue("the row shows it ended", finishButton(main, "卫女士") == null || finishButton(main, "卫女士").getVisibility() == View.GONE);
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void agentAnswersWithQuickReply() throws Exception {
        MainActivity main = ImKit.startApp(app, "zhangsan", "zs123456");
        visitor = new ImKit.Visitor("吴先生", "1");
        assertTrue(app.runUntil(() -> ImKit.shown(main.getWindow().getDecorView(), "吴先生") != null, 15000));
        ImKit.clickRow(app, main, "吴先生", R.id.item_relative);
        ChatActivity chat = app.open(ChatActivity.class, app.waitForStart(ChatActivity.class, 5000));

        app.click(chat, R.id.chat_input_quick);
        assertTrue("the vendor's quick replies: " + AppDriver.texts(chat), app.runUntil(() -> AppDriver.texts(chat).contains("常用语"), 5000));
        assertFalse("not the agent's own ones", AppDriver.texts(chat).contains("我的"));
        ExpandableListView replies = chat.findViewById(R.id.expandableListView);
        replies.expandGroup(0);
        app.run(100);
        ImKit.clickItem(app, replies, "稍等(请稍等，正在为您查询。)");
        assertEquals("it fills the input", "请稍等，正在为您查询。", ((EditText) chat.findViewById(R.id.chat_input_edit)).getText().toString());
        app.click(chat, R.id.chat_input_send);
        assertTrue("the visitor gets it: " + visitor.heard, app.runUntil(() -> visitor.heard.contains("请稍等，正在为您查询。"), 5000));

        app.click(chat, R.id.chat_input_quick);
        app.click(chat, R.id.geren);
        assertTrue("the agent's own quick replies: " + AppDriver.texts(chat), AppDriver.texts(chat).contains("我的"));
        assertFalse(AppDriver.texts(chat).contains("常用语"));
    }
}
