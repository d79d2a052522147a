package com.example.administrator.bangya.stockmanger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.activity.AssetBoxDoglogActivity;
import com.example.administrator.bangya.stockmanger.activity.HandingDetails;
import com.example.administrator.bangya.stockmanger.activity.LibraryDatails;
import com.example.administrator.bangya.stockmanger.activity.Personal_Handle;
import com.example.administrator.bangya.stockmanger.activity.SpareHoemPage;
import com.example.administrator.bangya.stockmanger.activity.StockActivity;
import com.example.administrator.bangya.visittask.Select_service;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the spare-part jobs: quantities (none, above the stock, a part out of stock),
 * the server's refusals (not enough stock to hand out, a refused pass phrase) and the count of
 * documents to handle in the pending tab's title, and who handles an application for a
 * colleague's parts.
 */
public class StockRulesTest extends StockScreens {

    boolean toast(String text) {
        return app.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void quantitiesAreCheckedBeforeAnythingIsSent() {
        StockActivity stock = stock(home(ZHANGSAN, "zs123456"));
        warehouse(stock, 1, "总仓");
        app.click(stock, R.id.button);
        app.click(stock, R.id.button2);
        assertTrue("nothing chosen: " + ShadowToast.getTextOfLatestToast(), toast("最少选择一条数据"));
        ViewGroup list = stock.findViewById(R.id.stock_recycler);
        View empty = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Drive.texts(list.getChildAt(i)).contains("备件名称 : 定影组件")) {
                empty = list.getChildAt(i);
            }
        }
        assertFalse("a part out of stock takes no quantity", empty.findViewById(R.id.text6).isEnabled());
        empty.performClick();
        assertTrue(toast("可用数量为0"));
        app.click(stock, R.id.button1);

        // the detail of a part: no quantity, then more than the warehouse has
        Drive.tapRow(list, "网线水晶头");
        LibraryDatails details = app.open(LibraryDatails.class, app.waitForStart(LibraryDatails.class, 3000));
        app.click(details, R.id.button);
        app.click(details, R.id.button2);
        assertTrue(toast("申领数量应大于0"));
        String inStock = String.valueOf(((java.util.Map<?, ?>) details.getIntent().getSerializableExtra("info")).get("wms_stock_number"));
        app.type(details, R.id.edit, "100000");
        String capped = ((EditText) details.findViewById(R.id.edit)).getText().toString();
        assertEquals("capped at the stock", inStock, capped);
        app.click(details, R.id.add);
        assertEquals("+ stops at the stock", capped, ((EditText) details.findViewById(R.id.edit)).getText().toString());
        app.click(details, R.id.delete);
        assertEquals(String.valueOf(Integer.parseInt(capped) - 1), ((EditText) details.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void aReturnNeedsAWarehouse() {
        StockActivity stock = stock(home(ZHANGSAN, "zs123456"));
        app.click(stock, R.id.button);
        ViewGroup list = stock.findViewById(R.id.stock_recycler);
        Drive.tapRow(list, "电源适配器");
        app.click(stock, R.id.button2);
        AssetBoxDoglogActivity target = app.open(AssetBoxDoglogActivity.class, app.waitForStart(AssetBoxDoglogActivity.class, 3000));
        app.click(target, R.id.button);
        assertTrue(toast("请选择目标仓库"));
        assertFalse(target.isFinishing());
        app.click(target, R.id.choice);
        Drive.pickFromPopup(1);
        assertEquals("the targets are the warehouses", "深圳仓", ((TextView) target.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void outboundIsRefusedWithoutStock() {
        SpareHoemPage home = home(ZHANGSAN, "zs123456");
        int toHandle = count(home);
        app.click(home, R.id.handlelay);
        Personal_Handle handle = app.open(Personal_Handle.class, app.waitForStart(Personal_Handle.class, 3000));
        assertTrue("the pending tab counts what the server has",
                app.runUntil(() -> ("待办理(" + toHandle + ")").equals(Drive.texts(handle.findViewById(R.id.tice_tab_layout)).get(0)), 10000));
        ViewGroup pending = handle.findViewById(R.id.stock_recycler);
        assertTrue(app.runUntil(() -> Drive.texts(pending).toString().contains("定影组件"), 10000));
        Drive.tapRow(pending, "定影组件");
        HandingDetails details = app.open(HandingDetails.class, app.waitForStart(HandingDetails.class, 3000));
        app.click(details, R.id.button);
        assertTrue(Drive.dialogTexts().contains("您确定同意此次申领?"));
        Drive.answerDialog(true);
        assertTrue(Drive.lastDialogTexts().toString(), app.runUntil(() -> Drive.lastDialogTexts().contains("库存不足，无法出库"), 10000));
        app.run(2000);
        assertFalse("the document stays to handle", details.isFinishing());
        app.closeAll();
        assertEquals(toHandle, count(home(ZHANGSAN, "zs123456")));
    }

    @Test
    public void aColleaguesPartsAreAppliedForFromTheColleague() {
        int his = count(home(LISI, "ls123456"));
        app.closeAll();
        StockActivity stock = stock(home(ZHANGSAN, "zs123456"));
        app.click(stock, R.id.stockxiala2);
        Intent opened = app.waitForStart(Select_service.class, 3000);
        Select_service picker = app.open(Select_service.class, opened);
        ListView people = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(app.runUntil(() -> Drive.texts(people).contains("李四"), 10000));
        for (int i = 0; i < people.getChildCount(); i++) {
            if (Drive.texts(people.getChildAt(i)).contains("李四")) {
                people.getChildAt(i).findViewById(R.id.verypieceofinfo).performClick();
            }
        }
        shadowOf(stock).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(rows(stock), app.runUntil(() -> rows(stock).contains("持有人 : 李四"), 10000));
        assertEquals("申领", ((TextView) stock.findViewById(R.id.button)).getText().toString());
        app.click(stock, R.id.button);
        Drive.tapRow(stock.findViewById(R.id.stock_recycler), "硒鼓");
        app.click(stock, R.id.button2);
        assertTrue(app.runUntil(() -> Drive.lastDialogTexts().contains("申领成功"), 10000));
        app.closeAll();
        assertEquals("李四 handles it", his + 1, count(home(LISI, "ls123456")));
    }

    @Test
    public void aRefusedPassPhraseShowsNoStock() {
        SpareHoemPage home = home(ZHANGSAN, "zs123456");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("password", "changed").commit();
        app.click(home, R.id.stocklay);
        StockActivity stock = app.open(StockActivity.class, app.waitForStart(StockActivity.class, 3000));
        assertTrue(toast("数据错误"));
        assertFalse(rows(stock), rows(stock).contains("备件名称"));
    }
}
