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

/**
 * The spare-part jobs from the spare-parts home (SpareHoemPage), against stubs/server and its
 * seed stock: 张三 (zhangsan) keeps 总仓, 李四 (lisi) keeps 深圳仓; each has personal stock, and
 * 张三 has documents to handle.
 */
public class StockJobsTest extends StockScreens {

    @Test
    public void stockShowsPersonalAndWarehouseParts() {
        SpareHoemPage home = home(ZHANGSAN, "zs123456");
        assertTrue("张三 has documents to handle", count(home) > 0);
        StockActivity stock = stock(home);
        String own = rows(stock);
        assertTrue(own, own.contains("备件名称 : 网线水晶头") && own.contains("持有人 : 张三") && own.contains("所属仓库 : 个人备件库"));
        assertFalse("only 张三's parts: " + own, own.contains("硒鼓"));

        warehouse(stock, 2, "深圳仓");
        String sz = rows(stock);
        assertTrue(sz, sz.contains("备件名称 : 硒鼓") && sz.contains("所属仓库 : 深圳仓") && sz.contains("备件名称 : 电源适配器"));
        assertFalse(sz, sz.contains("网线水晶头"));
        assertEquals("申领", ((TextView) stock.findViewById(R.id.button)).getText().toString());
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty());
    }

    @Test
    public void filterKeepsMatchingParts() {
        StockActivity stock = stock(home(ZHANGSAN, "zs123456"));
        warehouse(stock, 1, "总仓");
        app.click(stock, R.id.shaixuan);
        StockShaixuan filter = app.open(StockShaixuan.class, app.waitForStart(StockShaixuan.class, 3000));
        ViewGroup fields = filter.findViewById(R.id.lay_main);
        assertTrue(Drive.texts(fields).toString(), Drive.texts(fields).contains("备件名称"));
        // the field of 备件名称 (the second of the stock fields)
        EditText name = Drive.find(fields.getChildAt(2), EditText.class);
        name.setText("水晶");
        app.click(filter, R.id.queding);
        assertTrue(rows(stock), app.runUntil(() -> !rows(stock).contains("硒鼓"), 10000));
        assertTrue(rows(stock), rows(stock).contains("网线水晶头"));

        app.click(stock, R.id.shaixuan);
        filter = app.open(StockShaixuan.class, app.waitForStart(StockShaixuan.class, 3000));
        app.click(filter, R.id.chongzhi);
        assertTrue(rows(stock), app.runUntil(() -> rows(stock).contains("硒鼓") && rows(stock).contains("网线水晶头"), 10000));
    }

    @Test
    public void applicationIsHandedOutByTheKeeper() {
        // 张三 applies for 3 硒鼓 of 深圳仓
        StockActivity stock = stock(home(ZHANGSAN, "zs123456"));
        String mine = qty(stock, "硒鼓");
        int had = mine == null ? 0 : Integer.parseInt(mine);
        warehouse(stock, 2, "深圳仓");
        int left = Integer.parseInt(qty(stock, "硒鼓"));
        app.click(stock, R.id.button);
        ViewGroup list = stock.findViewById(R.id.stock_recycler);
        ((EditText) list.getChildAt(0).findViewById(R.id.text6)).setText("3");
        app.click(stock, R.id.button2);
        assertTrue(Drive.lastDialogTexts().toString(), dialogSays("申领成功"));
        app.closeAll();

        // 李四, the keeper of 深圳仓, hands them out
        SpareHoemPage home = home(LISI, "ls123456");
        app.click(home, R.id.handlelay);
        Personal_Handle handle = app.open(Personal_Handle.class, app.waitForStart(Personal_Handle.class, 3000));
        ViewGroup pending = handle.findViewById(R.id.stock_recycler);
        assertTrue(Drive.texts(pending).toString(), app.runUntil(() -> Drive.texts(pending).toString().contains("备件名称 : 硒鼓"), 10000));
        Drive.tapRow(pending, "硒鼓");
        HandingDetails details = app.open(HandingDetails.class, app.waitForStart(HandingDetails.class, 3000));
        assertEquals("办理出库", ((TextView) details.findViewById(R.id.button)).getText().toString());
        app.click(details, R.id.button);
        Drive.answerDialog(true);
        assertTrue(Drive.lastDialogTexts().toString(), dialogSays("办理完成"));
        assertTrue(app.runUntil(details::isFinishing, 5000));
        app.closeAll();

        // the parts left 深圳仓 and are in 张三's personal stock
        stock = stock(home(ZHANGSAN, "zs123456"));
        assertEquals(rows(stock), String.valueOf(had + 3), qty(stock, "硒鼓"));
        warehouse(stock, 2, "深圳仓");
        assertEquals(rows(stock), String.valueOf(left - 3), qty(stock, "硒鼓"));
    }

    @Test
    public void returnTakesPartsOffPersonalStock() {
        SpareHoemPage first = home(ZHANGSAN, "zs123456");
        int toHandle = count(first);
        StockActivity stock = stock(first);
        int had = Integer.parseInt(qty(stock, "网线水晶头"));
        Drive.tapRow(stock.findViewById(R.id.stock_recycler), "网线水晶头");
        Intent detailsIntent = app.waitForStart(LibraryDatails.class, 3000);
        LibraryDatails details = app.open(LibraryDatails.class, detailsIntent);
        assertEquals("退回", ((TextView) details.findViewById(R.id.button)).getText().toString());
        app.click(details, R.id.button);
        app.type(details, R.id.edit, "4");
        app.click(details, R.id.button2);

        Intent returnIntent = app.waitForStart(AssetBoxDoglogActivity.class, 3000);
        AssetBoxDoglogActivity target = app.open(AssetBoxDoglogActivity.class, returnIntent);
        app.click(target, R.id.choice);
        Drive.pickFromPopup(0);
        assertEquals("总仓", ((TextView) target.findViewById(R.id.name)).getText().toString());
        app.type(target, R.id.edit_lay, "多领了");
        app.click(target, R.id.button);
        assertTrue(Drive.lastDialogTexts().toString(), dialogSays("退回成功"));
        assertTrue(app.runUntil(target::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());

        // back through the detail to the stock list, which reloads
        shadowOf(details).receiveResult(returnIntent, Activity.RESULT_OK, new Intent());
        assertTrue(details.isFinishing());
        shadowOf(stock).receiveResult(detailsIntent, Activity.RESULT_OK, new Intent());
        assertTrue(rows(stock), app.runUntil(() -> String.valueOf(had - 4).equals(qty(stock, "网线水晶头")), 10000));

        // 张三 keeps 总仓: the return waits there for him to put it into storage
        app.closeAll();
        SpareHoemPage home = home(ZHANGSAN, "zs123456");
        assertEquals(toHandle + 1, count(home));
    }

    @Test
    public void keeperRefusesAReturnAndItIsHandled() {
        SpareHoemPage home = home(ZHANGSAN, "zs123456");
        int toHandle = count(home);
        app.click(home, R.id.handlelay);
        Personal_Handle handle = app.open(Personal_Handle.class, app.waitForStart(Personal_Handle.class, 3000));
        ViewGroup pending = handle.findViewById(R.id.stock_recycler);
        assertTrue(Drive.texts(pending).toString(), app.runUntil(() -> Drive.texts(pending).toString().contains("操作类型 : 退回"), 10000));
        Drive.tapRow(pending, "退回");
        HandingDetails details = app.open(HandingDetails.class, app.waitForStart(HandingDetails.class, 3000));
        List<String> shown = AppDriver.texts(details);
        assertTrue(shown.toString(), shown.contains("办理入库") && shown.contains("李四") && shown.contains("客户退机") && shown.contains("总仓"));
        app.click(details, R.id.button1);
        assertTrue(Drive.dialogTexts().toString(), Drive.dialogTexts().contains("您确定拒绝此次分配?"));
        Drive.answerDialog(true);
        assertTrue(Drive.lastDialogTexts().toString(), dialogSays("办理完成"));
        assertTrue(app.runUntil(details::isFinishing, 5000));
        app.closeAll();

        // now among the handled ones, refused; and one fewer to handle
        home = home(ZHANGSAN, "zs123456");
        assertEquals(toHandle - 1, count(home));
        app.click(home, R.id.handlelay);
        handle = app.open(Personal_Handle.class, app.waitForStart(Personal_Handle.class, 3000));
        ViewGroup done = (ViewGroup) handle.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.stock_recycler);
        assertTrue(Drive.texts(done).toString(), app.runUntil(() -> Drive.texts(done).toString().contains("已拒绝"), 10000));
    }
}
