package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.Drive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under a check-in: the vendor's tag rules (a tag required, one tag or several) as the
 * submit screen and the server keep them, nine photos at most, the 300 m of the nearby places,
 * and the server's refusal of a pass phrase.
 */
public class SignInRulesTest extends SignInScreens {

    /** Sets a tag rule through the tag settings screen, as an administrator on another device. */
    void rule(int box, boolean on) {
        Setlabel settings = app.open(Setlabel.class, new Intent(RuntimeEnvironment.getApplication(), Setlabel.class));
        View busy = settings.findViewById(R.id.view);
        app.run(1000);
        app.runUntil(() -> busy.getVisibility() != View.VISIBLE, 5000);
        CheckBox b = settings.findViewById(box);
        if (b.isChecked() != on) {
            b.performClick();
            assertTrue(app.runUntil(() -> busy.getVisibility() != View.VISIBLE, 5000));
        }
        assertEquals(on, b.isChecked());
    }

    boolean refused(String why) {
        return app.runUntil(() -> Drive.lastDialogTexts().contains(why), 10000);
    }

    @Test
    public void aRequiredTagIsAskedForByScreenAndServer() {
        SignInActivity s = signIn();
        Submitcheckin stale = submit(s);
        try {
            rule(R.id.checkBox, true);
            // the submit screen opened before the rule: the server keeps it
            app.click(stale, R.id.tijiao);
            assertTrue(Drive.lastDialogTexts().toString(), refused("请选择签到标签"));

            Submitcheckin sub = submit(s);
            assertTrue(app.runUntil(() -> text(sub, R.id.tags_).equals("标签（必选）"), 5000));
            app.click(sub, R.id.tijiao);
            assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
            tag(sub, "拜访客户");
            app.click(sub, R.id.tijiao);
            assertTrue(app.runUntil(() -> Drive.lastDialogTexts().contains("签到成功"), 10000));
        } finally {
            rule(R.id.checkBox, false);
        }
    }

    @Test
    public void oneTagUnlessSeveralAreAllowed() {
        SignInActivity s = signIn();
        Submitcheckin one = submit(s);
        tag(one, "拜访客户");
        tag(one, "设备巡检");
        assertEquals(Arrays.asList("设备巡检"), chosen(one));
        try {
            rule(R.id.checkBox1, true);
            Submitcheckin several = submit(s);
            tag(several, "拜访客户");
            tag(several, "设备巡检");
            assertEquals(Arrays.asList("拜访客户", "设备巡检"), chosen(several));
            // several tags chosen while one is allowed again: the server keeps the rule
            rule(R.id.checkBox1, false);
            app.click(several, R.id.tijiao);
            assertTrue(Drive.lastDialogTexts().toString(), refused("只能选择一个签到标签"));
        } finally {
            rule(R.id.checkBox1, false);
        }
    }

    @Test
    public void nearbyPlacesAreWithin300Metres() {
        SignInActivity s = signIn();
        // a place about 400 m north of the fix: found in the search radius, but too far to check in at
        place("39.918719," + LNG, "景山公园", "北京市西城区景山西街");
        app.click(s, R.id.currentlacition);
        POIActivity poi = app.open(POIActivity.class, app.waitForStart(POIActivity.class, 3000));
        app.run(500);
        ViewGroup places = poi.findViewById(R.id.recyclerView);
        assertFalse(Drive.texts(places).toString(), Drive.texts(places).contains("景山公园"));
        app.click(poi, R.id.record);
        assertFalse("nothing to pick", poi.isFinishing());

        // nothing within the search's 600 m
        place("39.93," + LNG, "鼓楼", "北京市东城区钟楼湾");
        app.click(s, R.id.currentlacition);
        app.open(POIActivity.class, app.waitForStart(POIActivity.class, 3000));
        assertTrue(app.runUntil(() -> "找不到结果".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void atMostNinePhotos() throws Exception {
        Submitcheckin sub = submit(signIn());
        addPhotos(sub, 7);
        assertEquals("7/9", text(sub, R.id.imagecount));
        addPhotos(sub, 5);
        assertEquals("9/9", text(sub, R.id.imagecount));
        assertEquals("no more to add", View.GONE, sub.findViewById(R.id.addimage).getVisibility());
    }

    @Test
    public void aRefusedPassPhraseIsReported() {
        Submitcheckin sub = submit(signIn());
        tag(sub, "拜访客户");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("password", "changed").commit();
        app.click(sub, R.id.tijiao);
        assertTrue(Drive.lastDialogTexts().toString(), refused("签名验证失败"));
        app.run(1500);
        assertTrue("no result page", app.waitForStart(Check_in_results.class, 100) == null);
        assertFalse(AppDriver.texts(sub).toString(), sub.isFinishing());
    }
}
