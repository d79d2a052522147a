package com.example.administrator.bangya.work.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Give;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.administrator.bangya.workorder.Workservice;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.xzh.imagepicker.bean.MediaFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The batch edit of the checked tickets of a list (EditJob with its servicer and copy-to pickers). */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EditJobTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Picks the screen's result as the fragment that asked for it receives it. */
    private void result(Activity from, Intent asked, Activity picker) {
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        app.run(200);
    }

    /** Taps the row of a picker's list that shows the text (its info area where that takes the tap). */
    private void tapItem(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.withText(list.getChildAt(i), text) != null) {
                View info = list.getChildAt(i).findViewById(R.id.verypieceofinfo);
                (info != null && info.hasOnClickListeners() ? info : list.getChildAt(i)).performClick();
                app.run(100);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Tickets.rows(list));
    }

    /** Checks two of lisi's tickets on the home list and opens their batch edit. */
    private EditJob openEdit() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.worktitle);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), "全部未关闭");
        assertTrue(app.runUntil(() -> Tickets.count(Tickets.list(home)) == 10, 5000));
        ListView list = Tickets.list(home);
        list.setSelection(4);
        app.run(100);
        list.getChildAt(0).performLongClick();
        app.run(100);
        Tickets.tapRow(app, list, "工单编号 : 1013");
        Tickets.tapRow(app, list, "工单编号 : 1012");
        Tickets.page(home).getView().findViewById(R.id.ticket_commit_text).performClick();
        Intent i = app.waitForStart(EditJob.class, 2000);
        assertNotNull("the checked tickets open the batch edit", i);
        EditJob edit = app.open(EditJob.class, i);
        assertTrue("the tickets' shared fields show", app.runUntil(() -> AppDriver.texts(edit).contains("设备序列号"), 5000));
        return edit;
    }

    /** zhangsan (who may batch edit) checks two of lisi's tickets, takes them, copies them to a group, sets a field and replies. */
    @Test
    public void batchEditSavesServicerCopyAndReplyOnEachTicket() {
        EditJob edit = openEdit();

        ((ViewPager) edit.findViewById(R.id.workorderpage)).setCurrentItem(1);
        app.run(200);
        app.click(edit, R.id.button);
        Intent pickServicer = app.waitForStart(Workservice.class, 2000);
        assertNotNull("the servicer picker opens", pickServicer);
        Workservice servicers = app.open(Workservice.class, pickServicer);
        assertTrue(app.runUntil(() -> AppDriver.withText(servicers, "张三\n技术支持组") != null, 5000));
        tapItem((ListView) servicers.findViewById(R.id.listView), "张三\n技术支持组");
        assertTrue(servicers.isFinishing());
        result(edit, pickServicer, servicers);
        assertTrue(AppDriver.texts(edit).toString(), AppDriver.texts(edit).contains("张三 技术支持组"));

        app.click(edit, R.id.button1);
        Intent pickCopy = app.waitForStart(Give.class, 2000);
        assertNotNull("the copy-to picker opens", pickCopy);
        Give give = app.open(Give.class, pickCopy);
        assertTrue(app.runUntil(() -> AppDriver.withText(give, "售后服务组") != null, 5000));
        tapItem((ListView) give.findViewById(R.id.listView), "售后服务组");
        app.click(give, R.id.queding);
        result(edit, pickCopy, give);
        assertTrue(AppDriver.texts(edit).contains("售后服务组"));

        ((ViewPager) edit.findViewById(R.id.workorderpage)).setCurrentItem(0);
        app.run(200);
        for (View v : edit.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            if (v.getId() == R.id.edit && v.getTag() == null) {
                ((android.widget.EditText) v).setText("批量转交张三");
            }
        }
        Tickets.field(edit, "device_sn").setText("SN-B1");
        app.click(edit, R.id.tijiao);
        assertTrue("the batch is saved and the edit closes", app.runUntil(edit::isFinishing, 8000));
        app.closeAll();

        for (int tid : new int[]{1012, 1013}) {
            WorkOrderInfo_company d = Tickets.showTicket(app, new Intent(RuntimeEnvironment.getApplication(), WorkOrderInfo_company.class)
                    .putExtra("tid", tid).putExtra("rid", "12").putExtra("guanbi", false).putExtra("cId", "").putExtra("count", 0));
            List<String> t = AppDriver.texts(d);
            assertTrue(tid + ": " + t, t.contains("技术支持组 张三"));
            assertTrue("copied to the group", t.contains("售后服务组"));
            assertTrue("the field set", t.contains("[SN-B1]"));
            AppDriver.withText(d, "回复列表").performClick();
            assertTrue("the reply is kept", app.runUntil(() -> AppDriver.texts(d).contains("批量转交张三"), 5000));
        }
    }

    /** A picked video the upload cannot read ends the batch as failed and its dialog closes. */
    @Test
    public void unreadablePickedVideoEndsTheUploadAsFailed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditJob edit = openEdit();
        app.click(edit, R.id.choicedata);
        Tickets.popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = app.waitForStart(ImagePickerActivity.class, 3000);
        assertNotNull("the album opens", pick);
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");
        ArrayList<MediaFile> picked = new ArrayList<>(Arrays.asList(new MediaFile(gone.getPath(), "video/mp4", 0)));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ImageBeans", picked));
        assertTrue("the failed upload's dialog closes", app.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000));
    }
}
