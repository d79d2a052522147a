package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.KnowledgeBase;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Activity.MergeTicket;
import com.example.administrator.bangya.work.Activity.ReaplyAct;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.xzh.imagepicker.bean.MediaFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ticket detail (WorkOrderInfo_company with its three tabs): the server's fields, saving with
 * a macro (field, status, reply), the reply history, knowledge made of a reply, a closed ticket,
 * merge and the history tickets of the ticket's customer.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WorkOrderInfoTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The same ticket as a tap in the home's list opens it (the extras the list passes). */
    private boolean signedIn;

    private WorkOrderInfo_company reopen(int tid) {
        if (!signedIn) {
            app.signIn(Tickets.USER, Tickets.PASSWORD);
            signedIn = true;
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkOrderInfo_company.class);
        i.putExtra("tid", tid).putExtra("rid", "11").putExtra("guanbi", false).putExtra("cId", "").putExtra("count", 0);
        return Tickets.showTicket(app, i);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.text2);
        return t == null ? "" : t.getText().toString();
    }

    /** The "more" menu's entry. */
    private void more(WorkOrderInfo_company d, int entry) {
        assertTrue("the more button shows", app.runUntil(() -> d.findViewById(R.id.gengduo).isShown(), 5000));
        app.click(d, R.id.gengduo);
        Tickets.popup().getContentView().findViewById(entry).performClick();
        app.run(100);
    }

    @Test
    public void tapInListShowsTheServersFields() {
        WorkOrderActivity home = Tickets.home(app);
        WorkOrderInfo_company d = Tickets.openTicket(app, home, "工单编号 : 1001");
        List<String> t = AppDriver.texts(d);
        assertTrue(t.toString(), t.contains("[打印机无法联网]"));
        assertTrue(t.contains("三楼打印机连不上网络"));
        assertTrue(t.contains("新建"));
        assertTrue(t.contains("硬件"));
        assertTrue(t.contains("[PR-3301]"));
        assertTrue(t.contains("技术支持组 张三"));
        assertTrue("creator", t.contains("李四"));
        AppDriver.withText(d, "回复列表").performClick();
        assertTrue("the replies", app.runUntil(() -> AppDriver.texts(d).contains("已远程查看，路由器端口故障"), 5000));
        assertTrue(AppDriver.texts(d).contains("需上门更换端口模块"));
    }

    /** Saves another agent's ticket (lisi's 1006), so that zhangsan's views keep their counts. */
    @Test
    public void macroSavesFieldStatusAndReply() {
        WorkOrderInfo_company d = reopen(1006);
        Tickets.field(d, "device_sn").setText("LS-2006");
        Tickets.replyBox(d).setText("已重新配置投影仪");
        AppDriver.withText(d, "解决").performClick();
        assertTrue("the submit succeeds: " + dialogText(), app.runUntil(() -> dialogText().equals(d.getString(R.string.tijiaochenggong)), 8000));
        app.closeAll();

        WorkOrderInfo_company again = reopen(1006);
        List<String> t = AppDriver.texts(again);
        assertTrue(t.toString(), t.contains("已解决"));
        assertTrue(t.contains("[LS-2006]"));
        AppDriver.withText(again, "回复列表").performClick();
        assertTrue("the reply is kept", app.runUntil(() -> AppDriver.texts(again).contains("已重新配置投影仪"), 5000));

        more(again, R.id.reply_record);
        Intent log = app.waitForStart(ReaplyAct.class, 2000);
        assertNotNull("the reply record opens", log);
        ReaplyAct record = app.open(ReaplyAct.class, log);
        assertTrue("the history keeps the status change", app.runUntil(() -> AppDriver.texts(record).contains("状态：已开启 → 已解决"), 5000));
    }

    @Test
    public void closedTicketTakesNoMacro() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "我创建的");
        assertTrue(app.runUntil(() -> Tickets.rows(Tickets.list(home)).toString().contains("1004"), 5000));
        WorkOrderInfo_company d = Tickets.openTicket(app, home, "工单编号 : 1004");
        assertTrue(AppDriver.texts(d).contains("已关闭"));
        AppDriver.withText(d, "保存").performClick();
        app.run(1000);
        assertEquals("no submit starts", "", dialogText());
    }

    @Test
    public void mergeClosesTheTicketIntoTheTarget() {
        WorkOrderInfo_company d = reopen(1008);
        more(d, R.id.mergeTicket);
        Intent i = app.waitForStart(MergeTicket.class, 2000);
        assertNotNull(i);
        MergeTicket merge = app.open(MergeTicket.class, i);
        assertTrue("the same customer's tickets are offered", app.runUntil(() -> AppDriver.texts(merge).contains("工单ID：1007"), 5000));
        app.type(merge, R.id.edit, "1008");
        app.click(merge, R.id.tijiao);
        assertTrue("a ticket cannot merge into itself", app.runUntil(() -> AppDriver.texts(merge).toString().contains("不能合并到工单本身")
                || dialogHas("不能合并到工单本身"), 5000));
        app.run(2100);

        app.type(merge, R.id.edit, "1007");
        app.click(merge, R.id.tijiao);
        assertTrue(app.runUntil(merge::isFinishing, 5000));
        app.closeAll();
        assertTrue("the merged ticket is closed", AppDriver.texts(reopen(1008)).contains("已关闭"));
    }

    private static boolean dialogHas(String text) {
        Dialog dlg = ShadowDialog.getLatestDialog();
        return dlg != null && dlg.getWindow() != null && AppDriver.withText(dlg.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void historyListsTheCustomersTickets() {
        WorkOrderInfo_company d = reopen(1001);
        more(d, R.id.text);
        Intent i = app.waitForStart(HistoricalWorkorder.class, 2000);
        assertNotNull("the history opens", i);
        assertEquals("5001", i.getStringExtra("companyid"));
        HistoricalWorkorder h = app.open(HistoricalWorkorder.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(h).contains("工单编号：1005"), 5000));
        List<String> t = AppDriver.texts(h);
        assertTrue(t.contains("工单编号：1003") && t.contains("工单编号：1001"));
        assertFalse("another customer's ticket", t.contains("工单编号：1002"));
    }

    @Test
    public void splitMakesChildTickets() {
        app.signIn(Tickets.USER, Tickets.PASSWORD);
        signedIn = true;
        // What Login stores from the agent's authority (splitTicket true for zhangsan).
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putBoolean("splitTicket", true).commit();
        WorkOrderInfo_company ticket = reopen(1005);
        more(ticket, R.id.split_ticket);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the split dialog", dialog);
        android.widget.EditText count = null;
        for (View v : dialog.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            if (v instanceof android.widget.EditText) {
                count = (android.widget.EditText) v;
            }
        }
        count.setText("2");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent first = app.waitForStart(WorkOrderInfo_company.class, 10000);
        assertNotNull("the split ends on its first child ticket", first);
        WorkOrderInfo_company child = Tickets.showTicket(app, first);
        assertTrue("the child copies the ticket", AppDriver.texts(child).contains("[显示器闪屏]"));
        assertFalse(AppDriver.texts(child).contains("工单 #1005"));
        app.closeAll();
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        assertTrue("both children wait for the ticket's agent", app.runUntil(() -> Tickets.count(Tickets.list(home)) >= 3, 5000));
        String rows = Tickets.rows(Tickets.list(home)).toString();
        assertTrue(rows, rows.contains("工单编号 : 1005") && rows.contains("原") && rows.contains("子"));
    }

    /** The call linked to 1001 is among its replies, with the player of its recording. */
    @Test
    public void callOfTheTicketPlaysItsRecording() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        WorkOrderInfo_company d = Tickets.openTicket(app, Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD), "工单编号 : 1001");
        AppDriver.withText(d, "回复列表").performClick();
        assertTrue("the call shows", app.runUntil(() -> AppDriver.texts(d).contains("呼入 : 13900001111"), 5000));
        View download = d.findViewById(R.id.download_call);
        assertTrue("the recording can be fetched", app.runUntil(download::isShown, 5000));
        download.performClick();
        java.io.File audio = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "zhangsanbangya/9007.wav");
        assertTrue("the recording is downloaded", app.runUntil(() -> audio.exists() && audio.length() > 44, 10000));
        assertTrue("and plays", app.runUntil(() -> d.findViewById(R.id.pause).isShown(), 5000));
    }

    /** Knowledge made of a reply while the call's recording plays: the recording plays on to its end. */
    @Test
    public void recordingEndsWellAfterAReplyMakesKnowledge() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        WorkOrderInfo_company d = Tickets.openTicket(app, Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD), "工单编号 : 1001");
        AppDriver.withText(d, "回复列表").performClick();
        assertTrue(app.runUntil(() -> AppDriver.texts(d).contains("呼入 : 13900001111"), 5000));
        View download = d.findViewById(R.id.download_call);
        assertTrue(app.runUntil(download::isShown, 5000));
        download.performClick();
        assertTrue("the recording plays", app.runUntil(() -> d.findViewById(R.id.pause).isShown(), 10000));
        AppDriver.withText(d, "生成知识库").performClick();
        Intent i = app.waitForStart(KnowledgeBase.class, 2000);
        KnowledgeBase kb = app.open(KnowledgeBase.class, i);
        kb.appOk();
        shadowOf(d).receiveResult(i, Activity.RESULT_OK, shadowOf(kb).getResultIntent());
        assertTrue(app.runUntil(() -> AppDriver.texts(d).contains("已生成知识库"), 5000));
        app.run(3500);
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty());
    }

    /** 1002 is at the flow's node 上门安装; its record takes it back to the node before. */
    @Test
    public void recordTakesTheTicketBackToANode() {
        WorkOrderActivity home = Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD);
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "我处理中");
        assertTrue(app.runUntil(() -> Tickets.rows(Tickets.list(home)).toString().contains("1002"), 5000));
        WorkOrderInfo_company d = Tickets.openTicket(app, home, "工单编号 : 1002");
        more(d, R.id.reply_record);
        ReaplyAct record = app.open(ReaplyAct.class, app.waitForStart(ReaplyAct.class, 2000));
        assertTrue("the flow's nodes", app.runUntil(() -> AppDriver.withText(record, "需求确认") != null, 5000));
        View row = (View) AppDriver.withText(record, "需求确认").getParent();
        row.findViewById(R.id.back).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the server takes it back", app.runUntil(() -> dialogText().equals(d.getString(R.string.tijiaochenggong)), 5000));
        assertTrue(app.runUntil(record::isFinishing, 5000));

        more(d, R.id.reply_record);
        ReaplyAct again = app.open(ReaplyAct.class, app.waitForStart(ReaplyAct.class, 2000));
        assertTrue("the record shows the return", app.runUntil(() -> AppDriver.texts(again).contains("退回到节点：需求确认"), 5000));
    }

    @Test
    public void replyMakesKnowledge() throws Exception {
        WorkOrderInfo_company d = Tickets.openTicket(app, Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD), "工单编号 : 1001");
        AppDriver.withText(d, "回复列表").performClick();
        assertTrue("the replies offer knowledge", app.runUntil(() -> AppDriver.withText(d, "生成知识库") != null, 5000));
        AppDriver.withText(d, "生成知识库").performClick();
        Intent i = app.waitForStart(KnowledgeBase.class, 2000);
        assertNotNull(i);
        KnowledgeBase kb = app.open(KnowledgeBase.class, i);
        WebView web = kb.findViewById(R.id.webview);
        assertTrue(app.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&ticketId=1001&ticketReplyId=" + i.getStringExtra("ticketReplyId")));
        // What the page's script does: fill its form from the bridge, post it to the page's address.
        assertTrue(RequsetManagerApp.getInstance().get(url).contains("Android.getKnowledgeInfo()"));
        JSONObject info = new JSONObject(kb.getKnowledgeInfo());
        String done = RequsetManagerApp.getInstance().postNoJson(url, "title=" + URLEncoder.encode(info.getString("question"), "UTF-8")
                + "&content=" + URLEncoder.encode(info.getString("msg"), "UTF-8"));
        assertTrue(done, done.contains("Android.appOk()"));
        kb.appOk();
        shadowOf(d).receiveResult(i, Activity.RESULT_OK, shadowOf(kb).getResultIntent());
        assertTrue("the reply shows its knowledge", app.runUntil(() -> AppDriver.texts(d).contains("已生成知识库"), 5000));
        String knowledge = RequsetManagerApp.getInstance().get(url.substring(0, url.indexOf("&ticketId=")));
        assertTrue(knowledge, knowledge.contains(info.getString("msg")));
    }

    /** From the start: the 工单 tile, a ticket, a picture added to the reply; a tap on it opens the viewer. */
    @Test
    public void replyPictureOpensInTheViewer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WorkOrderInfo_company d = Tickets.openTicket(app, Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD), "工单编号 : 1001");
        app.click(d, R.id.choicedata);
        Tickets.popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = app.waitForStart(ImagePickerActivity.class, 3000);
        assertNotNull("the album opens", pick);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaFile> picked = new ArrayList<>(Arrays.asList(new MediaFile(png.getPath(), "image/png", 0)));
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ImageBeans", picked));
        RecyclerView files = d.findViewById(R.id.listview);
        assertTrue("the uploaded picture shows", app.runUntil(() -> files.getChildCount() == 1, 10000));
        files.getChildAt(0).findViewById(R.id.photo_image).performClick();
        Intent viewer = app.waitForStart(Photo_looks.class, 2000);
        assertNotNull("a tap on it opens the viewer", viewer);
        Photo_looks looks = app.open(Photo_looks.class, viewer);
        assertEquals("1/1", ((TextView) looks.findViewById(R.id.yeshu)).getText().toString());
    }

    @Test
    public void missingTicketSaysSoAndCloses() {
        app.signIn(Tickets.USER, Tickets.PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkOrderInfo_company.class);
        i.putExtra("tid", 9999).putExtra("rid", "11").putExtra("guanbi", false).putExtra("cId", "").putExtra("count", 0);
        WorkOrderInfo_company d = app.open(WorkOrderInfo_company.class, i);
        assertTrue("the not-found prompt", app.runUntil(() -> dialogHas(d.getString(R.string.chawucigongdan)), 5000));
        assertTrue("the screen closes", app.runUntil(d::isFinishing, 4000));
    }
}
