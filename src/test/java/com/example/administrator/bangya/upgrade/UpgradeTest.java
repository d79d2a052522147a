package com.example.administrator.bangya.upgrade;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.my.SetUp;
import com.example.administrator.bangya.notice.DownlodAct;
import com.example.administrator.bangya.notice.UpadaeAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Upgrade.checkAppVersion against the server's newest version (4.12.25 in the seed data), as the
 * settings' 检查更新 runs it (state 1: say so when there is nothing newer).
 */
@RunWith(StubServerRunner.class)
public class UpgradeTest {

    private AppDriver app;
    private SetUp screen;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn("zhangsan", "zs123456");
        screen = app.open(SetUp.class, new Intent(RuntimeEnvironment.getApplication(), SetUp.class));
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** Checks as an app of that version; returns the update prompt it opens, or null after the
     *  "up to date" message. */
    private Intent check(String appVersion) {
        app.collectStarted().clear();
        ShadowToast.reset();
        new Upgrade().checkAppVersion(appVersion, screen, 1);
        Intent[] prompt = new Intent[1];
        assertTrue("the check ends in a prompt or a message", app.runUntil(() -> {
            prompt[0] = app.waitForStart(UpadaeAct.class, 0);
            return prompt[0] != null || ShadowToast.getTextOfLatestToast() != null;
        }, 10000));
        if (prompt[0] == null) {
            assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
        }
        return prompt[0];
    }

    @Test
    public void olderAppGetsTheUpdatePrompt() {
        Intent prompt = check("4.9.30");
        assertNotNull("4.12.25 is newer than 4.9.30", prompt);
        assertEquals("4.12.25", prompt.getStringExtra("apkName"));
        assertEquals("https://www.ticketdesk.example/download/app-4.12.25.apk", prompt.getStringExtra("downloadUrl"));
        UpadaeAct dialog = app.open(UpadaeAct.class, prompt);
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.beta_upgrade_feature)).getText().toString());
        assertEquals("4.12.25", ((TextView) dialog.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertNull("same version", check("4.12.25"));
        assertNull("5.0.1 is newer than 4.12.25", check("5.0.1"));
        assertNull("4.12.100 is newer than 4.12.25", check("4.12.100"));
        assertNotNull("4.2.125 is older than 4.12.25", check("4.2.125"));
    }

    @Test
    public void versionWithASuffixComparesByItsNumbers() {
        assertNull("4.12.25-debug is 4.12.25", check("4.12.25-debug"));
        assertNotNull("4.9.30-debug is older than 4.12.25", check("4.9.30-debug"));
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() {
        // The app saves to /sdcard/Download/ (UpdateManager.savePath); /sdcard is the device's
        // external storage, which the installer's FileProvider path is taken from.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        boolean hadSdcard = new File("/sdcard").exists();
        File apk = new File(UpdateManager.savePath, "4.12.25");
        try {
            UpadaeAct dialog = app.open(UpadaeAct.class, check("4.9.30"));
            app.click(dialog, R.id.beta_confirm_button);
            Intent i = app.waitForStart(DownlodAct.class, 2000);
            assertNotNull("confirming starts the download", i);
            DownlodAct download = app.open(DownlodAct.class, i);
            assertTrue("the download ends and the screen closes", app.runUntil(download::isFinishing, 10000));
            assertEquals("100%", ((TextView) download.findViewById(R.id.downlod_percent)).getText().toString());
            assertEquals("the whole package from the server", 262144, apk.length());
            Intent install = null;
            for (Intent s : app.collectStarted()) {
                if (Intent.ACTION_VIEW.equals(s.getAction())) {
                    install = s;
                }
            }
            assertNotNull("the installer is opened", install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(String.valueOf(install.getData()), install.getData().toString().startsWith("content://com.example.administrator.bangya.fileprovider/"));
        } finally {
            apk.delete();
            if (!hadSdcard) {
                // What the test made there (the download folder, Robolectric's app cache folder).
                try (java.util.stream.Stream<java.nio.file.Path> made = java.nio.file.Files.walk(Paths.get("/sdcard"))) {
                    made.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
    }
}
