package com.example.administrator.bangya.stockmanger;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.activity.AssetBoxDoglogActivity;
import com.example.administrator.bangya.stockmanger.activity.HandingDetails;
import com.example.administrator.bangya.stockmanger.activity.LibraryDatails;
import com.example.administrator.bangya.stockmanger.activity.Personal_Handle;
import com.example.administrator.bangya.stockmanger.activity.SpareHoemPage;
import com.example.administrator.bangya.stockmanger.activity.StockActivity;
import com.example.administrator.bangya.stockmanger.activity.StockShaixuan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spare-parts home and stock screens as the tests of this package use them. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class StockScreens {

    static final String ZHANGSAN = "zhangsan", LISI = "lisi";

    protected AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    static String rows(Activity a) {
        return Drive.texts(a.findViewById(R.id.stock_recycler)).toString();
    }

    /** The quantity the stock list shows for the part, or null when it shows no such part. */
    static String qty(Activity a, String part) {
        List<String> t = Drive.texts(a.findViewById(R.id.stock_recycler));
        for (int i = t.indexOf("备件名称 : " + part); i >= 0 && i < t.size(); i++) {
            if (t.get(i).startsWith("可用数量 : ")) {
                return t.get(i).substring("可用数量 : ".length());
            }
        }
        return null;
    }

    static int count(SpareHoemPage home) {
        return Integer.parseInt(((TextView) home.findViewById(R.id.handlingcount)).getText().toString());
    }

    /** Signs in, opens the spare-parts home and waits for its count of documents to handle. */
    SpareHoemPage home(String user, String password) {
        app.signIn(user, password);
        SpareHoemPage home = app.open(SpareHoemPage.class, new Intent(RuntimeEnvironment.getApplication(), SpareHoemPage.class));
        app.runUntil(() -> ((TextView) home.findViewById(R.id.handlingcount)).getText().length() > 0, 10000);
        return home;
    }

    /** The stock screen as the home opens it, once its first rows are in. */
    StockActivity stock(SpareHoemPage home) {
        app.click(home, R.id.stocklay);
        StockActivity stock = app.open(StockActivity.class, app.waitForStart(StockActivity.class, 3000));
        assertTrue(rows(stock), app.runUntil(() -> rows(stock).contains("备件名称"), 10000));
        return stock;
    }

    /** Switches the stock screen to the warehouse at position of its drop-down (0 is the agent's own). */
    void warehouse(StockActivity stock, int position, String part) {
        app.runUntil(() -> { app.click(stock, R.id.stockxiala1); return ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().startsWith("获取数据"); }, 5000);
        Drive.pickFromPopup(position);
        assertTrue(rows(stock), app.runUntil(() -> rows(stock).contains(part), 10000));
    }

    boolean dialogSays(String text) {
        return app.runUntil(() -> Drive.lastDialogTexts().contains(text), 10000);
    }

}
