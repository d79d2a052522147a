package com.example.administrator.bangya.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人信息 (my/MyDataInfo, from the 我的 tab): the agent's details from the server, and a new
 * avatar picked from the gallery, cropped, scaled and stored on the server (Aliyun OSS).
 */
@RunWith(StubServerRunner.class)
public class MyDataInfoTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static byte[] download(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void newAvatarIsStoredOnTheServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = app.startMain("lisi", "ls123456");
        app.click(main, R.id.tab_my);
        assertTrue(app.runUntil(() -> "李四".contentEquals(((TextView) main.findViewById(R.id.servicename)).getText()), 10000));
        app.click(main, R.id.myinfo);
        Intent i = app.waitForStart(MyDataInfo.class, 2000);
        assertNotNull(i);
        MyDataInfo screen = app.open(MyDataInfo.class, i);
        assertEquals(Arrays.asList("返回", "个人信息", "头像", "李四", "姓名", "李四", "账号", "lisi", "手机", "13800000002",
                "公司", "演示科技有限公司", "公司电话", "010-88886666"), AppDriver.texts(screen));

        // 相册: the gallery answers with a photo, the cropper writes its output.
        app.click(screen, R.id.textimage);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the gallery opens", pick);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the photo goes to the cropper", crop);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(screen.getExternalCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the upload ends: " + ((TextView) dialog.findViewById(R.id.text2)).getText(),
                app.runUntil(() -> "头像上传成功".contentEquals(((TextView) dialog.findViewById(R.id.text2)).getText()), 10000));
        String avatar = "images/service/" + DES.md5("3002") + ".jpg";
        String url = RuntimeEnvironment.getApplication().getSharedPreferences("logoimageurl", 0).getString("url", "");
        assertTrue(url, url.startsWith("https://storage.example/" + avatar + "?time="));
        File sent = new File(Environment.getExternalStorageDirectory(), "bangya/im/image/" + output.getLastPathSegment());
        assertArrayEquals("the server keeps the scaled avatar", java.nio.file.Files.readAllBytes(sent.toPath()), download(url));
        assertTrue("the dialog closes", app.runUntil(() -> !dialog.isShowing(), 3000));
    }
}
