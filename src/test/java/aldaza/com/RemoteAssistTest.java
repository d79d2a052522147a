package aldaza.com;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import aldaza.osp.android.R;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the remote-assistance module against stubs/server (see RemoteSession for the
 * module's socket): opening it from the apps tile, the contacts and their groups, the visit
 * orders through their states.
 */
@RunWith(StubServerRunner.class)
public class RemoteAssistTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The apps tab's 远程协助 tile opens the module, which signs in from the login reply. */
    @Test
    public void opensFromAppsTile() {
        MainActivity remote = RemoteSession.fromTile(app);
        List<String> texts = AppDriver.texts(remote);
        assertTrue(texts.toString(), texts.containsAll(List.of("远程", "联系人", "我的", "连接")));
        app.click(remote, R.id.tab_self);
        texts = AppDriver.texts(remote);
        // The module's own profile, from GNClient.InitByWeb of the login reply.
        assertTrue(texts.toString(), texts.contains(RemoteSession.USER));
        assertTrue(texts.toString(), texts.contains("演示科技有限公司"));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** 连接 to a seed client that has a connection password (the relay's stand-in plays the
     *  client): its password panel; a wrong password gets the app's message, the right one
     *  opens the remote desktop. */
    @Test
    public void connectToClientWithPassword() {
        MainActivity main = RemoteSession.fromTile(app);
        android.widget.Button connect = main.findViewById(R.id.button_connect);
        app.type(main, R.id.edit_unique_id, "123456789");
        assertTrue("the relay's login enables 连接", app.runUntil(connect::isEnabled, 5000));
        connect.performClick();
        // The waiting screen shows before the client can answer (a device draws it at once).
        Intent waiting = app.waitForStart(aldaza.com.util.Warifor.class, 0);
        assertNotNull("连接 shows the waiting screen", waiting);
        aldaza.com.util.Warifor wait = app.open(aldaza.com.util.Warifor.class, waiting);
        View password = wait.findViewById(R.id.passlay);
        assertTrue("the client asks for its password", app.runUntil(password::isShown, 5000));
        app.type(wait, R.id.edit, "hx2000");
        app.click(wait, R.id.queding);
        TextView hint = wait.findViewById(R.id.textview);
        assertTrue(app.runUntil(() -> "当前密码错误，请重新输入".contentEquals(hint.getText()), 5000));
        app.type(wait, R.id.edit, "hx2024");
        app.click(wait, R.id.queding);
        Intent desktop = app.waitForStart(aldaza.osp.androidVNC.VncCanvasActivity.class, 5000);
        assertNotNull("the right password opens the desktop; started: " + app.started, desktop);
        assertEquals("123456789", desktop.getStringExtra("ClientID"));
        assertTrue(wait.isFinishing());
    }

    /** 远程派单: a colleague online in the seed is online on the relay and can be picked; a client
     *  of the picked company fills the form, and the dispatch reaches the colleague, whose app
     *  takes it. */
    @Test
    public void onlineColleagueInRemoteDispatch() {
        MainActivity main = RemoteSession.fromTile(app);
        aldaza.com.util.GNSupportList supports = ((GNApplication) main.getApplication()).getSupportList();
        assertTrue("lisi is online", app.runUntil(() -> supports.getSupportByUniqueID("f00003002") != null
                && supports.getSupportByUniqueID("f00003002").getOnline(), 10000));
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_remote_order);
        GNRemoteOrderActivity order = RemoteSession.next(app, GNRemoteOrderActivity.class);
        app.click(order, R.id.accepter_search);
        GNSearchActivity accepters = RemoteSession.next(app, GNSearchActivity.class);
        RemoteSession.pick(accepters.findViewById(R.id.list), "lisi [李四]");
        RemoteSession.deliver(order, accepters);
        assertEquals("lisi [李四]", ((TextView) order.findViewById(R.id.order_accepter)).getText().toString());
        assertNotNull("the parent companies are offered", RemoteSession.findText(order, "本公司"));

        app.click(order, R.id.company_search);
        GNSearchActivity companies = RemoteSession.next(app, GNSearchActivity.class);
        RemoteSession.pick(companies.findViewById(R.id.list), "华信商贸有限公司");
        RemoteSession.deliver(order, companies);
        View dropdown = order.findViewById(R.id.dropdown);
        assertTrue("the company's clients are offered", app.runUntil(dropdown::isShown, 5000));
        dropdown.performClick();
        app.run(100);
        RemoteSession.pick((ListView) shadowOf(order.getApplication()).getLatestPopupWindow().getContentView(), "123456789");
        assertEquals("王经理", ((TextView) order.findViewById(R.id.contact)).getText().toString());
        app.type(order, R.id.problem_detail, "打印机无法连接");
        app.click(order, R.id.create_order_ok);
        assertTrue(app.runUntil(() -> "派单成功".equals(RemoteSession.alertMessage()), 5000));
    }

    /** The remote desktop: the viewer shows the remote framebuffer's colours and a typed key
     *  reaches the remote PC; when its user ends the session the app says so, and the desktop's
     *  channel closes. */
    @Test
    public void remoteDesktop() throws Exception {
        aldaza.osp.androidVNC.VncCanvasActivity desk = RemoteSession.desktop(app, "234567891");
        aldaza.osp.androidVNC.VncCanvas canvas = desk.findViewById(R.id.vnc_canvas);
        java.lang.reflect.Field field = aldaza.osp.androidVNC.VncCanvas.class.getDeclaredField("mBitmap");
        field.setAccessible(true);
        assertTrue("the desktop opens", app.runUntil(() -> canvas.getImageWidth() == 160, 10000));
        android.graphics.Bitmap screen = (android.graphics.Bitmap) field.get(canvas);
        assertTrue("its first screen arrives", app.runUntil(() -> screen.getPixel(159, 119) == 0xffffff00, 5000));
        // four stripes: red, green, blue, yellow
        assertEquals(0xffff0000, screen.getPixel(20, 60));
        assertEquals(0xff00ff00, screen.getPixel(60, 10));
        assertEquals(0xff0000ff, screen.getPixel(100, 100));
        assertEquals(0xffffff00, screen.getPixel(140, 60));

        desk.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_A));
        desk.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_A));
        assertTrue("the remote PC got the key 'a' (down, up)", app.runUntil(() ->
                RemoteSession.remoteUser("GET", "234567891", null).get("keys").toString().equals("[[1,97],[0,97]]"), 5000));

        RemoteSession.remoteUser("POST", "234567891/disconnect", null);
        assertTrue(app.runUntil(() -> "远程桌面连接已断开".equals(RemoteSession.alertMessage()), 5000));
        assertTrue("the app closed the desktop's channel", app.runUntil(() ->
                !RemoteSession.remoteUser("GET", "234567891", null).get("desktop").getAsBoolean(), 5000));
    }

    /** 聊天 on the desktop: the agent's line reaches the remote user, the user's line shows. */
    @Test
    public void chatWithRemoteUser() {
        aldaza.osp.androidVNC.VncCanvasActivity desk = RemoteSession.desktop(app, "234567891");
        app.click(desk, R.id.vnc_chat);
        app.type(desk, R.id.id_edit, "请重启一下打印机");
        app.click(desk, R.id.send_button);
        assertTrue("the remote user got the line", app.runUntil(() ->
                RemoteSession.remoteUser("GET", "234567891", null).get("chat").toString().equals("[\"请重启一下打印机\"]"), 5000));
        RemoteSession.remoteUser("POST", "234567891/chat", "{\"text\":\"好的，已经重启了\"}");
        assertTrue(app.runUntil(() -> RemoteSession.findText(desk, "好的，已经重启了") != null, 5000));
        assertNotNull(RemoteSession.findText(desk, "请重启一下打印机"));
    }

    /** Files in the chat: the remote user's file, accepted, arrives with its bytes; a file the
     *  agent picks reaches the user with its bytes; both show 传输完成. */
    @Test
    public void filesBothWays() throws Exception {
        aldaza.osp.androidVNC.VncCanvasActivity desk = RemoteSession.desktop(app, "234567891");
        app.click(desk, R.id.vnc_chat);
        byte[] log = new byte[10000];
        new java.util.Random(17).nextBytes(log);
        receiveErrorLog(desk, log);
        String dir = aldaza.com.util.GNChatManager.getInstance((GNApplication) desk.getApplication()).getRecvPath();
        assertArrayEquals(log, java.nio.file.Files.readAllBytes(new java.io.File(dir, "error.log").toPath()));

        java.io.File parts = new java.io.File(desk.getCacheDir(), "parts.txt");
        java.nio.file.Files.write(parts.toPath(), "硒鼓 x2\n搓纸轮 x1\n".repeat(900).getBytes("UTF-8"));
        app.click(desk, R.id.send2tool_button);
        app.click(desk, R.id.tool_wenjian_image);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(desk).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(desk).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(desk, desk.getPackageName() + ".fileprovider", parts)));
        assertTrue(app.runUntil(() -> RemoteSession.findText(desk.findViewById(R.id.chat_send_file_state), "传输完成") != null, 5000));
        String sent = RemoteSession.remoteUser("GET", "234567891", null).getAsJsonObject("files").get("parts.txt").getAsString();
        assertArrayEquals(java.nio.file.Files.readAllBytes(parts.toPath()), java.util.Base64.getDecoder().decode(sent));
    }

    /** The remote user sends error.log with these bytes; the agent accepts it and it arrives. */
    private void receiveErrorLog(aldaza.osp.androidVNC.VncCanvasActivity desk, byte[] log) {
        RemoteSession.remoteUser("POST", "234567891/file", "{\"name\":\"error.log\",\"data\":\""
                + java.util.Base64.getEncoder().encodeToString(log) + "\"}");
        assertTrue("the offer shows", app.runUntil(() -> desk.findViewById(R.id.chat_from_file_accept) != null
                && desk.findViewById(R.id.chat_from_file_accept).isShown(), 5000));
        desk.findViewById(R.id.chat_from_file_accept).performClick();
        assertTrue(app.runUntil(() -> RemoteSession.findText(desk.findViewById(R.id.chat_from_file_state), "传输完成") != null, 5000));
    }

    /** A file by the name of one received before, and shorter, replaces it whole. */
    @Test
    public void fileReceivedAgainReplacesTheOld() throws Exception {
        aldaza.osp.androidVNC.VncCanvasActivity desk = RemoteSession.desktop(app, "234567891");
        app.click(desk, R.id.vnc_chat);
        String dir = aldaza.com.util.GNChatManager.getInstance((GNApplication) desk.getApplication()).getRecvPath();
        java.io.File old = new java.io.File(dir, "error.log");
        old.getParentFile().mkdirs();
        java.nio.file.Files.write(old.toPath(), new byte[20000]);
        byte[] log = new byte[10000];
        new java.util.Random(17).nextBytes(log);
        receiveErrorLog(desk, log);
        assertArrayEquals(log, java.nio.file.Files.readAllBytes(old.toPath()));
    }

    /** The contacts tab lists the agent's groups and clients; a client opens with its company's terms. */
    @Test
    public void contactsAndTheirServiceTerms() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_contacts);
        ExpandableListView list = main.findViewById(R.id.elist);
        assertTrue(app.runUntil(() -> RemoteSession.findText(list, "重点客户") != null, 5000));
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("我的客户  [ 2 ]"));
        assertTrue(texts.toString(), texts.contains("重点客户  [ 1 ]"));

        list.expandGroup(0);
        app.run(200);
        TextView id = RemoteSession.findText(list, "123456789");
        assertNotNull("the group shows its clients: " + AppDriver.texts(main), id);
        assertNotNull(RemoteSession.findText(list, "财务室电脑"));
        View row = (View) id.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);

        UserInfoActivity info = RemoteSession.next(app, UserInfoActivity.class);
        texts = AppDriver.texts(info);
        assertTrue(texts.toString(), texts.containsAll(List.of("123456789", "财务室电脑", "王经理", "13900001111",
                "华信商贸有限公司", "2024-01-01 00:00:00", "2025-12-31 23:59:59", "12000元/年", "24次")));
    }

    /** A long press offers 分组管理: a new group is stored by the server, then deleted again. */
    @Test
    public void addAndDeleteGroup() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_contacts);
        ExpandableListView list = main.findViewById(R.id.elist);
        assertTrue(app.runUntil(() -> RemoteSession.findText(list, "重点客户") != null, 5000));
        View group = RemoteSession.findText(list, "重点客户");
        assertTrue(list.showContextMenuForChild((View) group.getParent()));
        app.run(100);
        android.widget.ListView menu = ((android.app.AlertDialog) RemoteSession.latestDialog()).getListView();
        assertNotNull("the menu offers 分组管理", RemoteSession.findText(menu.getChildAt(0), "分组管理"));
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        GroupManageActivity manage = RemoteSession.next(app, GroupManageActivity.class);
        assertNotNull("the groups but the default one are listed", RemoteSession.findText(manage, "重点客户"));
        app.click(manage, R.id.btn_add);
        NewGroupActivity add = RemoteSession.next(app, NewGroupActivity.class);
        app.type(add, R.id.edit_new_group_name, "试用客户");
        app.click(add, R.id.btn_ok);
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent, 20,
                shadowOf(add).getResultIntent());
        ListView rows = manage.findViewById(R.id.list_group);
        assertTrue("the server's new group shows", app.runUntil(() -> rows.getCount() == 2, 5000));

        // The contacts tab, refreshed, has it from the server.
        app.click(main, R.id.right_button);
        assertTrue(app.runUntil(() -> RemoteSession.findText(list, "试用客户") != null, 5000));

        View newRow = rows.getChildAt(1);
        newRow.findViewById(R.id.btn_front).performClick();
        newRow.findViewById(R.id.btn_back).performClick();
        assertTrue("the deleted group leaves the list", app.runUntil(() -> rows.getCount() == 1, 5000));
        app.click(main, R.id.right_button);
        assertTrue(app.runUntil(() -> RemoteSession.findText(list, "重点客户") != null
                && RemoteSession.findText(list, "试用客户") == null, 5000));
    }

    /** 分组管理: a group added there and renamed before 完成 shows in the contacts under its new name. */
    @Test
    public void newGroupRenamedInManage() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_contacts);
        ExpandableListView list = main.findViewById(R.id.elist);
        assertTrue(app.runUntil(() -> RemoteSession.findText(list, "重点客户") != null, 5000));
        assertTrue(list.showContextMenuForChild((View) RemoteSession.findText(list, "重点客户").getParent()));
        app.run(100);
        android.widget.ListView menu = ((android.app.AlertDialog) RemoteSession.latestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        GroupManageActivity manage = RemoteSession.next(app, GroupManageActivity.class);
        app.click(manage, R.id.btn_add);
        NewGroupActivity add = RemoteSession.next(app, NewGroupActivity.class);
        app.type(add, R.id.edit_new_group_name, "试用客户");
        app.click(add, R.id.btn_ok);
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent, 20,
                shadowOf(add).getResultIntent());
        ListView rows = manage.findViewById(R.id.list_group);
        assertTrue(app.runUntil(() -> rows.getCount() == 2, 5000));
        ((TextView) rows.getChildAt(1).findViewById(R.id.edit_name)).setText("VIP客户");
        app.click(manage, R.id.btn_finish);
        RemoteSession.deliver(main, manage);
        app.run(100);
        assertNotNull(AppDriver.texts(main).toString(), RemoteSession.findText(list, "VIP客户  [ 0 ]"));
    }

    /** 我的 > 未完成的服务单: an order is accepted, arrived at and finished; it moves to the finished list. */
    @Test
    public void visitOrderThroughItsStates() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_unfinished_order);
        GNOrderListActivity list = RemoteSession.next(app, GNOrderListActivity.class);
        TextView order = RemoteSession.findInList(list.findViewById(R.id.order_list), "服务单号：801");
        assertNotNull(AppDriver.texts(list).toString(), order);
        assertNotNull(RemoteSession.findText(list, "华信商贸有限公司"));
        ((View) order.getParent().getParent()).performClick();

        GNOrderDetailActivity detail = RemoteSession.next(app, GNOrderDetailActivity.class);
        TextView ok = detail.findViewById(R.id.order_detail_ok);
        assertEquals("接受服务单", ok.getText().toString());
        ok.performClick();
        assertTrue("accepted: " + RemoteSession.alertMessage(), app.runUntil(() -> "到达现场".contentEquals(ok.getText()), 5000));
        ok.performClick();
        assertTrue(app.runUntil(() -> "完成服务".contentEquals(ok.getText()), 5000));
        app.type(detail, R.id.solution, "更换搓纸轮");
        ok.performClick();
        View operate = detail.findViewById(R.id.order_detail_operate);
        assertTrue("finished", app.runUntil(() -> operate.getVisibility() == View.GONE, 5000));
        assertNull(RemoteSession.alertMessage());

        app.click(main, R.id.self_finished_order);
        GNOrderListActivity finished = RemoteSession.next(app, GNOrderListActivity.class);
        assertNotNull(RemoteSession.findInList(finished.findViewById(R.id.order_list), "服务单号：801"));

        // Opened again, the module has it finished from the server.
        app.closeAll();
        main = RemoteSession.opened(app, app.open(MainActivity.class, RemoteSession.tileIntent()));
        aldaza.com.util.GNOrderManager orders = aldaza.com.util.GNOrderManager.getInstance((GNApplication) main.getApplication());
        assertTrue("the server has it finished", app.runUntil(() -> !orders.getUnFinishedOrders().containsKey("801")
                && orders.getFinishedOrders().containsKey("801") && orders.getFinishedOrders().get("801").getSolution().equals("更换搓纸轮"), 5000));
    }

    /** 我的 > 新建服务单: company, accepter and visit time picked, the order reaches the server
     *  and, dispatched to the agent, joins the unfinished orders. */
    @Test
    public void createVisitOrder() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_create_order);
        GNCreateOrderActivity create = RemoteSession.next(app, GNCreateOrderActivity.class);

        app.click(create, R.id.company_search);
        GNSearchActivity companies = RemoteSession.next(app, GNSearchActivity.class);
        RemoteSession.pick(companies.findViewById(R.id.list), "东方物业管理公司");
        RemoteSession.deliver(create, companies);
        TextView address = create.findViewById(R.id.address);
        assertTrue("the company's service info fills the form",
                app.runUntil(() -> "北京市朝阳区建国路8号".contentEquals(address.getText()), 5000));
        List<String> texts = AppDriver.texts(create);
        assertTrue(texts.toString(), texts.containsAll(List.of("东方物业管理公司", "[刘主管]", "[13900002222]", "2025-02-28 23:59:59")));

        app.click(create, R.id.accepter_search);
        GNSearchActivity accepters = RemoteSession.next(app, GNSearchActivity.class);
        assertNotNull("the other agents are offered", RemoteSession.findText(accepters, "lisi [李四]"));
        RemoteSession.pick(accepters.findViewById(R.id.list), RemoteSession.USER);
        RemoteSession.deliver(create, accepters);

        app.click(create, R.id.gettime);
        GNDateTimeActivity when = RemoteSession.next(app, GNDateTimeActivity.class);
        ((android.widget.DatePicker) when.findViewById(R.id.date_picker)).updateDate(2024, 6, 15);
        android.widget.TimePicker time = when.findViewById(R.id.time_picker);
        time.setHour(14);
        time.setMinute(30);
        app.click(when, R.id.btn_ok);
        RemoteSession.deliver(create, when);
        assertEquals("2024-07-15 14:30", ((TextView) create.findViewById(R.id.visit_time)).getText().toString());

        app.type(create, R.id.problem_detail, "门禁读卡器失灵");
        app.click(create, R.id.create_order_ok);
        assertTrue(app.runUntil(() -> "派单成功".equals(RemoteSession.alertMessage()), 5000));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(100);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The module's list shows it, and so does the server: opened again, the module has it.
        app.click(main, R.id.self_unfinished_order);
        GNOrderListActivity list = RemoteSession.next(app, GNOrderListActivity.class);
        assertNotNull(RemoteSession.findInList(list.findViewById(R.id.order_list), "2024-07-15 14:30"));
        app.closeAll();
        main = RemoteSession.opened(app, app.open(MainActivity.class, RemoteSession.tileIntent()));
        GNApplication gn = (GNApplication) main.getApplication();
        boolean stored = app.runUntil(() -> {
            for (aldaza.com.util.GNOrderInfo o : aldaza.com.util.GNOrderManager.getInstance(gn).getUnFinishedOrders().values()) {
                if (o.getDetail().equals("门禁读卡器失灵") && o.getVisitTime().equals("2024-07-15 14:30")
                        && o.getCompanyName().equals("东方物业管理公司") && o.getLinkman().equals("刘主管")) {
                    return true;
                }
            }
            return false;
        }, 5000);
        assertTrue("the server has the new order", stored);
    }

    /** 我的 > 设置: order alerts, 关于 with its version check, and 退出, which closes the module. */
    @Test
    public void settingsAboutAndQuit() {
        MainActivity main = RemoteSession.open(app);
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_set);
        GNSetActivity set = RemoteSession.next(app, GNSetActivity.class);

        app.click(set, R.id.order_alert);
        GNAlertSetActivity alerts = RemoteSession.next(app, GNAlertSetActivity.class);
        assertNotNull(RemoteSession.findText(alerts, "服务单提醒"));
        app.click(alerts, R.id.alert_sound_switch);
        app.click(alerts, R.id.alert_notify_switch);
        assertFalse("without notices there are no details to show", alerts.findViewById(R.id.alert_detail_switch).isEnabled());
        assertFalse(aldaza.com.util.GNConfigHelper.loadBool(main, "Order_Sound", true));
        assertFalse(aldaza.com.util.GNConfigHelper.loadBool(main, "Order_Notify", true));

        app.click(set, R.id.about);
        GNAboutActivity about = RemoteSession.next(app, GNAboutActivity.class);
        assertNotNull(RemoteSession.findText(about, "Android 版 4.12.25"));
        app.click(about, R.id.about_new_version);
        assertEquals("当前已是最新版本", RemoteSession.alertMessage());

        app.click(set, R.id.quit);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(set).getResultCode());
        RemoteSession.deliver(main, set);
        assertTrue("退出 closes the module", main.isFinishing());
    }

    /** 关于 when the update check found a newer version: 检查新版本 downloads it, and once it is
     *  down the progress closes and the install prompt shows what is new. */
    @Test
    public void newVersionDownloadsToTheInstallPrompt() throws Exception {
        MainActivity main = RemoteSession.open(app);
        String apk = "the module, version 4.13.0";
        com.example.administrator.bangya.im.ImKit.http("PUT", "/osp-4.13.0.apk", apk);
        aldaza.com.util.GNConfigHelper update = aldaza.com.util.GNConfigHelper.getInstance(main);
        update.save("Update_CurrentVersion", "4.13.0");
        update.save("Update_Description", "zh{Remote printing;}en{Remote printing;}");
        update.save("Update_FileLen", String.valueOf(apk.length()));
        update.save("Update_CheckSum", aldaza.com.util.MD5.getMD5(apk));
        update.save("Update_URL", "http://oss-files.example/osp-4.13.0.apk");
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_set);
        app.click(RemoteSession.next(app, GNSetActivity.class), R.id.about);
        app.click(RemoteSession.next(app, GNAboutActivity.class), R.id.about_new_version);
        assertTrue("the install prompt: " + RemoteSession.alertMessage(), app.runUntil(() ->
                String.valueOf(RemoteSession.alertMessage()).contains("Remote printing"), 10000));
    }

    /** 我的 > 订单消息 open, the app in front: the dispatcher turns down the agent's request to
     *  cancel a visit order, and its message shows in the list at once. */
    @Test
    public void orderMessageShowsWhileTheListIsOpen() {
        MainActivity main = RemoteSession.open(app);
        askToCancel(main, "801");

        app.click(main, R.id.self_order_msg);
        GNOrderMsgActivity messages = RemoteSession.next(app, GNOrderMsgActivity.class);
        android.app.ActivityManager.RunningTaskInfo front = new android.app.ActivityManager.RunningTaskInfo();
        front.topActivity = messages.getComponentName();
        shadowOf(messages.getSystemService(android.app.ActivityManager.class)).setTasks(List.of(front));
        // the relay hands the dispatcher's answer to the module on its own thread
        new Thread(() -> aldaza.com.util.GNSocket.OnRecvUdpData("", "header:order\0order_id:801\0action:reject\0index:1\0")).start();
        ListView rows = messages.findViewById(R.id.msg_list);
        assertTrue("the list shows it", app.runUntil(() -> RemoteSession.findInList(rows, "对方拒绝了服务单") != null, 5000));
    }

    /** Two orders dispatched while the app is in the background: each notification opens its own order. */
    @Test
    public void eachOrderNotificationOpensItsOrder() throws Exception {
        MainActivity main = RemoteSession.open(app);
        for (String id : new String[]{"901", "902"}) {
            aldaza.com.util.GNSocket.OnRecvUdpData("", "header:order\0order_id:" + id + "\0action:new\0visit_time:2024-07-15 14:30:00\0index:1\0");
        }
        android.app.NotificationManager nm = main.getSystemService(android.app.NotificationManager.class);
        shadowOf(nm).getNotification(902).contentIntent.send();
        Intent opened = app.waitForStart(GNOrderDetailActivity.class, 2000);
        assertEquals("902", opened.getStringExtra("OrderID"));
    }

    /** An order dispatched without a visit time joins the unfinished list. */
    @Test
    public void orderWithoutVisitTimeIsListed() {
        MainActivity main = RemoteSession.open(app);
        aldaza.com.util.GNSocket.OnRecvUdpData("", "header:order\0order_id:905\0action:new\0company_name:华信商贸有限公司\0visit_time:\0index:1\0");
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_unfinished_order);
        GNOrderListActivity list = RemoteSession.next(app, GNOrderListActivity.class);
        assertNotNull(RemoteSession.findInList(list.findViewById(R.id.order_list), "服务单号：905"));
    }

    /** The dispatcher's answer to a cancel that comes for an order already finished (803) changes nothing. */
    @Test
    public void cancelAnswerForAFinishedOrder() {
        MainActivity main = RemoteSession.open(app);
        aldaza.com.util.GNSocket.OnRecvUdpData("", "header:order\0order_id:803\0action:agree\0index:1\0");
        aldaza.com.util.GNOrderManager orders = aldaza.com.util.GNOrderManager.getInstance((GNApplication) main.getApplication());
        assertTrue(orders.getFinishedOrders().containsKey("803"));
        assertTrue(orders.getOrdersMessges().isEmpty());
    }

    /** An order the agent dispatched to himself (808): the answer to his request to cancel it reaches him. */
    @Test
    public void cancelOfOwnOrderTurnedDown() {
        MainActivity main = RemoteSession.open(app);
        aldaza.com.util.GNOrderInfo order = askToCancel(main, "808");
        aldaza.com.util.GNOrderManager orders = aldaza.com.util.GNOrderManager.getInstance((GNApplication) main.getApplication());
        aldaza.com.util.GNSocket.OnRecvUdpData("", "header:order\0order_id:808\0action:reject\0index:1\0");
        assertEquals("0", order.getCancelState());
        assertEquals("对方拒绝了服务单", orders.getOrdersMessges().get(0).getNote());
    }

    /** 我的 > 未完成服务单 > the order > 取消: the agent asks the dispatcher to cancel it. */
    private aldaza.com.util.GNOrderInfo askToCancel(MainActivity main, String id) {
        app.click(main, R.id.tab_self);
        app.click(main, R.id.self_unfinished_order);
        GNOrderListActivity list = RemoteSession.next(app, GNOrderListActivity.class);
        ((View) RemoteSession.findInList(list.findViewById(R.id.order_list), "服务单号：" + id).getParent().getParent()).performClick();
        GNOrderDetailActivity detail = RemoteSession.next(app, GNOrderDetailActivity.class);
        app.click(detail, R.id.order_detail_cancel);
        ((TextView) RemoteSession.latestDialog().findViewById(R.id.cancel_reason)).setText("客户已自行修好");
        RemoteSession.latestDialog().findViewById(R.id.ok_button).performClick();
        aldaza.com.util.GNOrderInfo order = aldaza.com.util.GNOrderManager.getInstance((GNApplication) main.getApplication()).getOrder(id);
        assertTrue("the cancel is asked for", app.runUntil(() -> order.getCancelState().equals("1"), 5000));
        return order;
    }
}
