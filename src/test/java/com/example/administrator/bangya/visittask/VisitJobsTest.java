package com.example.administrator.bangya.visittask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.Drive;

import com.example.api.APIddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The on-site visit jobs from the visit-task screen (TheDoorActivity) against stubs/server: the
 * two lists, a task's detail, its status changes, the payment, the flow record and the transfer to
 * another service person.
 */
public class VisitJobsTest extends VisitScreens {

    @Test
    public void listsShowTheServersTasks() {
        TheDoorActivity door = door();
        String pending = Drive.texts(tab(door, 0)).toString();
        assertTrue(pending, pending.contains("102") && pending.contains("广州示例贸易有限公司") && pending.contains("广东广州市天河区体育西路1号")
                && pending.contains("陈主任") && pending.contains("103") && pending.contains("北京北京市朝阳区建国路88号"));
        assertFalse("105 is 李四's to handle: " + pending, pending.contains("105"));
        String dispatched = Drive.texts(tab(door, 1)).toString();
        assertTrue(dispatched, dispatched.contains("105") && dispatched.contains("北京北京市海淀区中关村大街1号") && dispatched.contains("刘工"));
        assertFalse(dispatched, dispatched.contains("102"));
    }

    @Test
    public void detailShowsTheTask() {
        TheDoorDatalis d = detail(door(), 0, "102");
        List<String> shown = AppDriver.texts(d);
        for (String s : Arrays.asList("102", "广州示例贸易有限公司", "[陈主任]", "[13900002222]", "广东广州市", "[天河区体育西路1号]",
                "2024-06-11 14:00", "硬件故障", "电脑", "无法开机", "上门维修", "[电脑无法开机]", "普通", "已到达", "张三", "李四")) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertEquals("完成", text(d, R.id.right));
        assertEquals("the servicer", "张三", text(d, R.id.xinjian_service_text));
        assertEquals("the creator", "李四", text(d, R.id.xinjian_founder));
    }

    @Test
    public void statusGoesFromAcceptedToArrivedToFinished() {
        TheDoorActivity door = door();
        TheDoorDatalis d = detail(door, 0, "101");
        assertEquals("未接收", text(d, R.id.xinjian_taskstate));
        assertEquals("接收", text(d, R.id.right));
        app.click(d, R.id.right);
        assertTrue(says("提交成功"));
        assertTrue(app.runUntil(() -> text(d, R.id.right).equals("到达") && text(d, R.id.xinjian_taskstate).equals("已接收"), 5000));
        app.click(d, R.id.right);
        assertTrue(app.runUntil(() -> text(d, R.id.right).equals("完成") && text(d, R.id.xinjian_taskstate).equals("已到达"), 10000));
        app.click(d, R.id.right);
        assertTrue("finished, the detail closes", app.runUntil(d::isFinishing, 10000));
        app.closeAll();

        // no longer to handle; its flow record tells each step
        door = door();
        assertFalse(Drive.texts(tab(door, 0)).toString(), Drive.texts(tab(door, 0)).contains("101"));
        // the record the detail's 任务记录 opens
        TaskRecord record = app.open(TaskRecord.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskRecord.class).putExtra("orderid", 101));
        assertTrue(app.runUntil(() -> AppDriver.texts(record).contains("完成服务"), 5000));
        List<String> steps = AppDriver.texts(record);
        assertTrue(steps.toString(), steps.indexOf("完成服务") < steps.indexOf("到达现场") && steps.indexOf("到达现场") < steps.indexOf("接收任务")
                && steps.indexOf("接收任务") < steps.indexOf("新建任务"));
    }

    @Test
    public void flowRecordShowsTheStepsNewestFirst() {
        TheDoorDatalis d = detail(door(), 0, "102");
        app.click(d, R.id.go_renwu_jilu);
        Intent i = app.waitForStart(TaskRecord.class, 3000);
        assertEquals(102, i.getIntExtra("orderid", 0));
        TaskRecord record = app.open(TaskRecord.class, i);
        assertTrue(app.runUntil(() -> AppDriver.texts(record).contains("新建任务"), 5000));
        List<String> shown = AppDriver.texts(record);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2024-06-11 13:55:00", "到达现场", "张三", "2024-06-05 10:10:00", "李四")));
        assertTrue(shown.toString(), shown.indexOf("到达现场") < shown.indexOf("接收任务") && shown.indexOf("接收任务") < shown.indexOf("新建任务"));
    }

    @Test
    public void flowRecordLeftBeforeItsRequestFailsShowsNoDialog() throws Exception {
        String server = APIddress.APIBASEURL;
        // a server that takes the connection and answers nothing until it goes away
        try (ServerSocket slow = new ServerSocket(0)) {
            APIddress.APIBASEURL = "https://127.0.0.1:" + slow.getLocalPort();
            TaskRecord record = app.open(TaskRecord.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskRecord.class).putExtra("orderid", 102));
            app.click(record, R.id.return_door);
            app.closeAll();
        } finally {
            APIddress.APIBASEURL = server;
        }
        app.run(2000);
        assertNull("no dialog on the screen left", ShadowDialog.getLatestDialog());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    @Test
    public void paymentOpensThePayPageAndShowsItPaid() {
        TheDoorDatalis d = detail(door(), 0, "102");
        assertEquals(View.VISIBLE, d.findViewById(R.id.qushoukuan).getVisibility());
        app.click(d, R.id.qushoukuan);
        Intent payIntent = app.waitForStart(PayActivity.class, 5000);
        assertNotNull(payIntent);
        assertEquals("102", payIntent.getStringExtra("postion"));
        PayActivity pay = app.open(PayActivity.class, payIntent);
        WebView page = pay.findViewById(R.id.webwiew_pay);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("serviceCharges.php") && url.contains("orderId=102") && url.contains("cardId=1"));
        // the customer pays on the page, which then leaves for WeChat
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wxpay/bizpayurl?pr=102");
        assertTrue(pay.isFinishing());
        shadowOf(d).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
        assertEquals("已支付", text(d, R.id.xinjian_paystate));
        assertEquals(View.GONE, d.findViewById(R.id.qushoukuan).getVisibility());
    }

    @Test
    public void transferToAnotherServicePerson() {
        TheDoorActivity door = door();
        TheDoorDatalis d = detail(door, 0, "106");
        app.click(d, R.id.center);
        Intent opened = pickServicePerson("李四");
        assertTrue(picker.isFinishing());
        shadowOf(d).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue("transferred, the detail closes", app.runUntil(d::isFinishing, 10000));
        app.closeAll();
        TheDoorActivity mine = door();
        assertFalse(Drive.texts(tab(mine, 0)).toString(), Drive.texts(tab(mine, 0)).contains("106"));

        // now 李四's to handle
        app.closeAll();
        app.signIn("lisi", "ls123456");
        TheDoorActivity his = door();
        assertTrue(Drive.texts(tab(his, 0)).toString(), Drive.texts(tab(his, 0)).contains("106"));
    }
}
