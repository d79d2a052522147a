package com.example.administrator.bangya.work.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.example.administrator.bangya.workorder.ServiegroupanService;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.bean.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a ticket from the ticket home (as lisi): template form, servicer and copy-to pickers,
 *  a picture in the attachment block, required fields, submit. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CreateWorkorderTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The home's new-ticket button, its menu's plain "create" entry, the form of the default template. */
    private CreateWorkorder newTicket() {
        return newTicket(Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD));
    }

    private CreateWorkorder newTicket(WorkOrderActivity home) {
        app.click(home, R.id.goxinjian);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), home.getString(R.string.chuangjiangondan));
        Intent i = app.waitForStart(CreateWorkorder.class, 2000);
        assertNotNull("the menu opens the new-ticket form", i);
        CreateWorkorder form = app.open(CreateWorkorder.class, i);
        assertTrue("the default template's fields show", app.runUntil(() -> AppDriver.texts(form).contains("设备序列号"), 5000));
        return form;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.text2);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void createWithServicerOpensTheNewTicket() {
        CreateWorkorder form = newTicket();
        assertTrue(AppDriver.texts(form).contains("故障报修"));
        app.type(form, R.id.biaotineinong, "前台电话无声");
        Tickets.field(form, "device_sn").setText("TEL-0815");

        app.click(form, R.id.kefuname);
        Intent pick = app.waitForStart(ServiegroupanService.class, 2000);
        assertNotNull("the servicer picker opens", pick);
        ServiegroupanService picker = app.open(ServiegroupanService.class, pick);
        assertTrue(app.runUntil(() -> AppDriver.withText(picker, "李四") != null, 5000));
        ((android.view.View) AppDriver.withText(picker, "李四").getParent()).findViewById(R.id.check).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(200);

        app.click(form, R.id.tijiao);
        Intent opened = app.waitForStart(WorkOrderInfo_company.class, 8000);
        assertNotNull("the new ticket opens; dialog: " + dialogText(), opened);
        WorkOrderInfo_company ticket = Tickets.showTicket(app, opened);
        assertTrue(AppDriver.texts(ticket).toString(), AppDriver.texts(ticket).contains("[前台电话无声]"));
        assertTrue(AppDriver.texts(ticket).contains("[TEL-0815]"));
        assertTrue("the servicer picked: " + AppDriver.texts(ticket), AppDriver.texts(ticket).contains("售后服务组 李四"));
        assertTrue(AppDriver.texts(ticket).contains("新建"));
    }

    /** A group closed and opened again in the servicer picker: its member comes back with the group's name. */
    @Test
    public void servicerOfAReopenedGroupKeepsTheGroupName() {
        CreateWorkorder form = newTicket();
        app.click(form, R.id.kefuname);
        Intent pick = app.waitForStart(ServiegroupanService.class, 2000);
        ServiegroupanService picker = app.open(ServiegroupanService.class, pick);
        assertTrue(app.runUntil(() -> AppDriver.withText(picker, "李四") != null, 5000));
        for (int i = 0; i < 2; i++) {
            ((View) AppDriver.withText(picker, "售后服务组").getParent()).findViewById(R.id.zhankaishouqi).performClick();
            app.run(200);
        }
        ((View) AppDriver.withText(picker, "李四").getParent()).findViewById(R.id.check).performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(200);
        assertEquals("售后服务组\n李四", ((TextView) form.findViewById(R.id.kefuname)).getText().toString());
    }

    /** The form shows the vendor's macros in place of the plain submit; one makes the ticket with its status. */
    @Test
    public void macroOfTheNewTicketFormMakesTheTicket() {
        CreateWorkorder form = newTicket(Tickets.homeFromStart(app, Tickets.LISI, Tickets.LISI_PASSWORD));
        assertTrue("the macro strip shows", app.runUntil(() -> AppDriver.withText(form, "解决") != null && AppDriver.withText(form, "关闭") != null, 5000));
        assertEquals(android.view.View.GONE, form.findViewById(R.id.tijiao).getVisibility());
        app.type(form, R.id.biaotineinong, "会议室投影仪更换灯泡");
        Tickets.field(form, "device_sn").setText("PJ-0420");
        AppDriver.withText(form, "解决").performClick();
        Intent opened = app.waitForStart(WorkOrderInfo_company.class, 8000);
        assertNotNull("the new ticket opens; dialog: " + dialogText(), opened);
        WorkOrderInfo_company ticket = Tickets.showTicket(app, opened);
        assertTrue(AppDriver.texts(ticket).toString(), AppDriver.texts(ticket).contains("[会议室投影仪更换灯泡]"));
        assertTrue("the macro's status", AppDriver.texts(ticket).contains("已解决"));
    }

    @Test
    public void pickedPictureShowsAndGoesWithTheTicket() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateWorkorder form = newTicket();
        app.type(form, R.id.biaotineinong, "现场照片");
        Tickets.field(form, "device_sn").setText("PIC-1");
        // the 附件 block under the description: its icon, the sheet's album, a picture picked
        ViewGroup files = form.findViewById(R.id.miaohsufujian);
        files.findViewById(R.id.addfujian).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = app.waitForStart(ImagePickerActivity.class, 2000);
        assertNotNull("the album opens", pick);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "现场.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(new MediaFile(picture.getPath(), "image/png", 0));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_SELECT_IMAGES, picked));
        RecyclerView shown = files.findViewById(R.id.imagerecycler);
        assertTrue("the uploaded picture shows in the block", app.runUntil(() -> shown.getAdapter().getItemCount() == 1, 10000));

        app.click(form, R.id.tijiao);
        Intent opened = app.waitForStart(WorkOrderInfo_company.class, 8000);
        assertNotNull("the new ticket opens; dialog: " + dialogText(), opened);
        WorkOrderInfo_company ticket = Tickets.showTicket(app, opened);
        View block = (View) AppDriver.withText(ticket, ticket.getString(R.string.fujian)).getParent();
        assertEquals("the server keeps the picture with the ticket", 1,
                ((RecyclerView) block.findViewById(R.id.imagerecycler)).getAdapter().getItemCount());
    }

    /** Without all-files access the 附件 block's icon opens the system's settings; left unanswered, the form stays. */
    @Test
    public void filesAccessSettingsLeftUnansweredKeepTheForm() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        android.app.Application a = RuntimeEnvironment.getApplication();
        // as a new install: all-files access not granted
        shadowOf(a.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), a.getPackageName(), android.app.AppOpsManager.MODE_DEFAULT);
        CreateWorkorder form = newTicket();
        form.findViewById(R.id.miaohsufujian).findViewById(R.id.addfujian).performClick();
        Intent settings = null;
        for (Intent i : app.collectStarted()) {
            if (android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(i.getAction())) {
                settings = i;
            }
        }
        assertNotNull("the settings open", settings);
        shadowOf(form).receiveResult(settings, Activity.RESULT_CANCELED, null);
        app.run(200);
        assertTrue("the form stays", !form.isFinishing() && AppDriver.texts(form).contains("设备序列号"));
    }

    @Test
    public void copyGroupIsKeptOnTheTicket() {
        CreateWorkorder form = newTicket();
        app.type(form, R.id.biaotineinong, "抄送测试");
        Tickets.field(form, "device_sn").setText("CC-1");
        app.click(form, R.id.recyclerView);
        Intent pick = app.waitForStart(com.example.administrator.bangya.workorder.ServiceGroupChaoSong.class, 2000);
        assertNotNull("the copy-to picker opens", pick);
        com.example.administrator.bangya.workorder.ServiceGroupChaoSong picker = app.open(com.example.administrator.bangya.workorder.ServiceGroupChaoSong.class, pick);
        assertTrue(app.runUntil(() -> AppDriver.withText(picker, "技术支持组") != null, 5000));
        ((android.view.View) AppDriver.withText(picker, "技术支持组").getParent()).findViewById(R.id.check).performClick();
        app.click(picker, R.id.queding);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(200);
        app.click(form, R.id.tijiao);
        Intent opened = app.waitForStart(WorkOrderInfo_company.class, 8000);
        assertNotNull("the new ticket opens; dialog: " + dialogText(), opened);
        WorkOrderInfo_company ticket = Tickets.showTicket(app, opened);
        assertTrue("copied to the group: " + AppDriver.texts(ticket), AppDriver.texts(ticket).contains("技术支持组"));
    }

    /** A search in the copy-to picker while the server cannot be reached: no thread fails. */
    @Test
    public void copyToSearchWithoutTheServerFailsNothing() {
        CreateWorkorder form = newTicket();
        app.click(form, R.id.recyclerView);
        Intent pick = app.waitForStart(com.example.administrator.bangya.workorder.ServiceGroupChaoSong.class, 2000);
        com.example.administrator.bangya.workorder.ServiceGroupChaoSong picker = app.open(com.example.administrator.bangya.workorder.ServiceGroupChaoSong.class, pick);
        assertTrue(app.runUntil(() -> AppDriver.withText(picker, "技术支持组") != null, 5000));
        withoutTheServer(() -> app.type(picker, R.id.sousuo, "技术"));
    }

    /** The servicer picker opened while the server cannot be reached: no thread fails. */
    @Test
    public void servicerPickerWithoutTheServerFailsNothing() {
        CreateWorkorder form = newTicket();
        withoutTheServer(() -> {
            app.click(form, R.id.kefuname);
            app.open(ServiegroupanService.class, app.waitForStart(ServiegroupanService.class, 2000));
        });
    }

    /** Runs the step with the ticket server at a port where nothing answers, and checks that no thread fails. */
    private void withoutTheServer(Runnable step) {
        String server = APIddress.GONGDAN;
        APIddress.GONGDAN = "https://127.0.0.1:9";
        try {
            step.run();
            app.run(1500);
            assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
        } finally {
            APIddress.GONGDAN = server;
        }
    }

    @Test
    public void requiredFieldStopsTheSubmitUntilFilled() {
        CreateWorkorder form = newTicket();
        app.type(form, R.id.biaotineinong, "缺少序列号");
        app.click(form, R.id.tijiao);
        assertNull("nothing is sent while the required field is empty", app.waitForStart(WorkOrderInfo_company.class, 1500));
        assertNull(ShadowDialog.getLatestDialog());

        Tickets.field(form, "device_sn").setText("SN-77");
        app.click(form, R.id.tijiao);
        assertNotNull("filled in, the ticket is made", app.waitForStart(WorkOrderInfo_company.class, 8000));
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        CreateWorkorder form = newTicket();
        Tickets.field(form, "device_sn").setText("SN-78");
        app.click(form, R.id.tijiao);
        assertTrue("the server's reason shows", app.runUntil(() -> dialogText().equals("工单标题不能为空"), 5000));
        assertNull(app.waitForStart(WorkOrderInfo_company.class, 500));
        assertEquals("", form.isFinishing() ? "finished" : "");
    }
}
