package com.example.administrator.bangya.SignIn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.imagepicker.ImagePicker;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;
import com.example.administrator.bangya.im.manager.GlobalManager;
import com.example.administrator.bangya.stockmanger.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check-in screens as the tests of this package use them: 张三 signed in, standing (by the
 * location stand-in's setting) at 天安门广场.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class SignInScreens {

    static final String LAT = "39.915119", LNG = "116.403963";
    static final String PLACE = "天安门广场", ADDRESS = "北京市东城区东长安街";

    protected AppDriver app;

    @Before
    public void setUp() {
        place(LAT + "," + LNG, PLACE, ADDRESS);
        app = new AppDriver();
        app.signIn("zhangsan", "zs123456");
        // what the main screen does on a login: the chat login that the check-in settings use
        GlobalManager.initGlobalVariableFirstLogin(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        app.closeAll();
        place(null, null, null);
    }

    /** Where the device is, for the location stand-in (null clears the setting). */
    static void place(String position, String name, String address) {
        String[][] p = {{"stub.location", position}, {"stub.location.name", name}, {"stub.location.address", address}};
        for (String[] kv : p) {
            if (kv[1] == null) {
                System.clearProperty(kv[0]);
            } else {
                System.setProperty(kv[0], kv[1]);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The check-in screen as the apps tab opens it, once it has a fix. */
    SignInActivity signIn() {
        SignInActivity s = app.open(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        assertTrue(AppDriver.texts(s).toString(), app.runUntil(() -> s.findViewById(R.id.timelay).isEnabled()
                && text(s, R.id.count).contains("签到"), 10000));
        return s;
    }

    /** The submit screen the check-in button opens, once its tags are in. */
    Submitcheckin submit(SignInActivity s) {
        app.click(s, R.id.timelay);
        Intent i = app.waitForStart(Submitcheckin.class, 3000);
        assertNotNull(i);
        Submitcheckin sub = app.open(Submitcheckin.class, i);
        assertTrue(app.runUntil(() -> ((ViewGroup) sub.findViewById(R.id.tagRecycler)).getChildCount() > 0, 10000));
        return sub;
    }

    /** Adds a photo as the album picker hands it back. */
    void addPhoto(Submitcheckin sub) throws IOException {
        addPhotos(sub, 1);
    }

    /** Picks n photos in the album picker the submit screen opens. */
    void addPhotos(Submitcheckin sub, int n) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(sub, R.id.addimage);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = app.waitForStart(com.example.administrator.bangya.im.imagepicker.ImagePickerActivity.class, 3000);
        assertNotNull(pick);
        ArrayList<ImageBean> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new ImageBean(f.getPath()));
        }
        shadowOf(sub).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, picked));
    }

    /** Taps the tag of the submit screen. */
    void tag(Submitcheckin sub, String name) {
        Drive.tapRow((ViewGroup) sub.findViewById(R.id.tagRecycler), name);
        app.run(100);
    }

    /** The tags the submit screen shows as chosen. */
    static ArrayList<String> chosen(Submitcheckin sub) {
        ArrayList<String> out = new ArrayList<>();
        ViewGroup tags = sub.findViewById(R.id.tagRecycler);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View row = tags.getChildAt(i);
            if (Drive.find(row, android.widget.ImageView.class).getVisibility() == View.VISIBLE) {
                out.addAll(Drive.texts(row));
            }
        }
        return out;
    }

    /** The number of today's check-ins the check-in screen shows. */
    static int today(SignInActivity s) {
        String t = text(s, R.id.count);
        return t.contains("未签到") ? 0 : Integer.parseInt(t.replaceAll("[^0-9]", ""));
    }
}
