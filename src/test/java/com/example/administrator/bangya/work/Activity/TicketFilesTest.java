package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ticket's files (ticket 1003: two pictures and a text file): the two tabs, a picture full size. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TicketFilesTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // A device whose storage is there and the app may manage (the files page is refused otherwise).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.app.Application a = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(a).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The ticket's file block, tapped: its files page. */
    private WorkOrderEnclosure openFiles() {
        return openFiles(Tickets.ticket(app, 1003));
    }

    private WorkOrderEnclosure openFiles(WorkOrderInfo_company ticket) {
        View block = (View) AppDriver.withText(ticket, ticket.getString(R.string.fujian)).getParent();
        block.findViewById(R.id.enclosure_pager).performClick();
        Intent i = app.waitForStart(WorkOrderEnclosure.class, 2000);
        assertNotNull("the file block opens the files page", i);
        WorkOrderEnclosure files = app.open(WorkOrderEnclosure.class, i);
        app.run(200);
        return files;
    }

    private RecyclerView pictures(WorkOrderEnclosure files) {
        RecyclerView grid = files.findViewById(R.id.recyclerView);
        assertNotNull(grid);
        return grid;
    }

    @Test
    public void picturesAndFilesShowOnTheirTabs() {
        WorkOrderEnclosure files = openFiles();
        assertEquals("the pictures tab holds the two pictures", 2, pictures(files).getAdapter().getItemCount());
        ((ViewPager) files.findViewById(R.id.enclosure_pager)).setCurrentItem(1);
        app.run(200);
        ListView others = files.findViewById(R.id.qitalistview);
        assertEquals(1, others.getAdapter().getCount());
        assertTrue(AppDriver.texts(files).toString(), AppDriver.texts(files).contains("报警日志.txt"));
    }

    /** Saved with a reply, the ticket keeps its files; a picture's 保存文件 writes it to the device. */
    @Test
    public void savedTicketKeepsItsFilesAndAPictureIsSaved() throws Exception {
        WorkOrderInfo_company ticket = Tickets.openTicket(app, Tickets.homeFromStart(app, Tickets.USER, Tickets.PASSWORD), "工单编号 : 1003");
        Tickets.replyBox(ticket).setText("已调低机房空调温度");
        AppDriver.withText(ticket, "保存").performClick();
        assertTrue("the save is answered", app.runUntil(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView t = d == null ? null : d.findViewById(R.id.text2);
            return t != null && t.getText().toString().equals(ticket.getString(R.string.tijiaochenggong));
        }, 8000));
        app.closeAll();

        WorkOrderEnclosure files = openFiles();
        RecyclerView grid = pictures(files);
        assertTrue("the saved ticket keeps its pictures", app.runUntil(() -> grid.getChildCount() == 2, 3000));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.masonry_item_img).performClick();
        Workorder_fujian_image viewer = app.open(Workorder_fujian_image.class, app.waitForStart(Workorder_fujian_image.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(viewer).contains("温度面板.png"), 3000));
        picture(viewer, "温度面板.png").performLongClick();
        Tickets.popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        java.io.File saved = new java.io.File(Environment.getExternalStorageDirectory(), "帮我吧/温度面板.png");
        assertTrue("the picture is saved", app.runUntil(() -> saved.exists() && saved.length() > 8, 10000));
        byte[] png = java.nio.file.Files.readAllBytes(saved.toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    /** The picture of the viewer's page that shows the file. */
    private static View picture(Workorder_fujian_image viewer, String name) {
        for (androidx.fragment.app.Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && name.equals(((com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle) f.getArguments().getSerializable("WorkFIle")).name)) {
                return f.getView().findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page of " + name);
    }

    @Test
    public void tappedPictureShowsFullSize() {
        WorkOrderEnclosure files = openFiles();
        RecyclerView grid = pictures(files);
        assertTrue(app.runUntil(() -> grid.getChildCount() == 2, 3000));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.masonry_item_img).performClick();
        Intent i = app.waitForStart(Workorder_fujian_image.class, 2000);
        assertNotNull("a tap opens the picture", i);
        Workorder_fujian_image viewer = app.open(Workorder_fujian_image.class, i);
        assertTrue(AppDriver.texts(viewer).toString(), AppDriver.texts(viewer).contains("温度面板.png"));
        assertTrue(AppDriver.texts(viewer).contains("2/2"));
        ((ViewPager) viewer.findViewById(R.id.view_page)).setCurrentItem(0);
        app.run(100);
        assertTrue("the other picture", AppDriver.texts(viewer).contains("机柜正面.jpg") && AppDriver.texts(viewer).contains("1/2"));
    }
}
