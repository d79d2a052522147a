package com.gym.zxingdemo.zxing.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.CustMenu;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gym.zxingdemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scanner: a code picture picked from the album is decoded with zxing; the web page that
 * asked for it gets the text back, else the scanner looks the code's tickets up on the server.
 */
@RunWith(StubServerRunner.class)
public class CaptureActivityTest {

    /** Stands in for the phone's gallery: every picture of content://media/... is one file. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The phone is on vibrate: the scanner plays no beep (the test JVM cannot open the sound's file descriptor).
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** A picture of the code (or a blank one for null) in the album. */
    private static void albumHas(String code) throws Exception {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix m = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        Gallery.picture = f.getPath();
    }

    /** Taps 相册 and picks the album's picture. */
    private void pickFromAlbum(CaptureActivity scan) {
        app.click(scan, R.id.album);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private CaptureActivity scannerForLookup() {
        app.signIn("zhangsan", "zs123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        i.putExtra("VendorID", "20001");
        return app.open(CaptureActivity.class, i);
    }

    /** A web menu page asks for a scan; the album's code goes back to the page's callback. */
    @Test
    public void scanForWebPage() throws Exception {
        app.signIn("zhangsan", "zs123456");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CustMenu.class);
        page.putExtra("url", "https://www.ticketdesk.example/report");
        page.putExtra("title", "服务报告");
        CustMenu menu = app.open(CustMenu.class, page);
        menu.bw8ScanQRCodeWithNoNamedCallBack("{\"cbName\":\"onScanned\",\"cbId\":\"7\"}");
        Intent start = app.waitForStart(CaptureActivity.class, 2000);
        assertEquals("webview", start.getStringExtra("laiyuan"));
        CaptureActivity scan = app.open(CaptureActivity.class, start);

        albumHas("SN-HX-PRINTER-01");
        pickFromAlbum(scan);
        assertTrue("the scanner decodes and closes", app.runUntil(scan::isFinishing, 5000));
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("SN-HX-PRINTER-01", result.getStringExtra("result"));
        assertEquals("QR_CODE", result.getStringExtra("cordType"));
        shadowOf(menu).receiveResult(start, shadowOf(scan).getResultCode(), result);
        String js = shadowOf((android.webkit.WebView) menu.findViewById(com.example.administrator.bangya.R.id.rich_text_webview)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onScanned('7','"));
        assertTrue(js, js.contains("\"codeStr\":\"SN-HX-PRINTER-01\"") && js.contains("\"cordType\":\"qrCode\"") && js.contains("\"success\":\"1\""));
    }

    /** With no page to take it, a code of one ticket opens that ticket. */
    @Test
    public void codeOfOneTicketOpensIt() throws Exception {
        CaptureActivity scan = scannerForLookup();
        albumHas("SN-HX-PRINTER-01");
        pickFromAlbum(scan);
        Intent open = waitForAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
        assertEquals(1001, open.getIntExtra("tid", 0));
    }

    /** A code of one ticket whose title holds a ';' opens that ticket too. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void codeOfTicketWithSemicolonInTitleOpensIt() throws Exception {
        WorkOrderActivity home = Tickets.home(app, Tickets.LISI, Tickets.LISI_PASSWORD);
        app.click(home, R.id.goxinjian);
        Tickets.pick(app, (AdapterView<?>) Tickets.popup().getContentView().findViewById(R.id.listview), home.getString(R.string.chuangjiangondan));
        CreateWorkorder form = app.open(CreateWorkorder.class, app.waitForStart(CreateWorkorder.class, 2000));
        assertTrue(app.runUntil(() -> AppDriver.texts(form).contains("设备序列号"), 5000));
        app.type(form, R.id.biaotineinong, "复印机卡纸;请上门");
        Tickets.field(form, "device_sn").setText("CP-0507");
        app.click(form, R.id.tijiao);
        Intent made = app.waitForStart(WorkOrderInfo_company.class, 8000);
        assertNotNull("the new ticket opens", made);

        CaptureActivity scan = scannerForLookup();
        albumHas("CP-0507");
        pickFromAlbum(scan);
        Intent open = waitForAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
        assertEquals(made.getIntExtra("tid", -1), open.getIntExtra("tid", 0));
    }

    /** A code of several tickets opens their list, with the code to search by. */
    @Test
    public void codeOfSeveralTicketsOpensTheList() throws Exception {
        CaptureActivity scan = scannerForLookup();
        albumHas("SN-HX-SITE");
        pickFromAlbum(scan);
        Intent open = waitForAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
        assertEquals("SN-HX-SITE", open.getStringExtra("qcodeIndo"));
    }

    /** A code the server links to no ticket says so, and the scanner stays. */
    @Test
    public void codeOfNoTicketSaysSo() throws Exception {
        CaptureActivity scan = scannerForLookup();
        albumHas("SN-UNUSED-99");
        pickFromAlbum(scan);
        assertTrue(app.runUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!scan.isFinishing());
    }

    /** A picture without a code: 未发现二维码, and the caller gets "Not found". */
    @Test
    public void pictureWithoutCode() throws Exception {
        CaptureActivity scan = scannerForLookup();
        albumHas(null);
        pickFromAlbum(scan);
        assertTrue(app.runUntil(scan::isFinishing, 5000));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("0", shadowOf(scan).getResultIntent().getStringExtra("success"));
        assertEquals("Not found", shadowOf(scan).getResultIntent().getStringExtra("errorMsg"));
    }

    private Intent waitForAction(String action) {
        Intent[] found = new Intent[1];
        app.runUntil(() -> {
            for (Intent i : app.collectStarted()) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        assertNotNull("starts " + action + "; started: " + app.started + ", toast: " + ShadowToast.getTextOfLatestToast(), found[0]);
        return found[0];
    }
}
