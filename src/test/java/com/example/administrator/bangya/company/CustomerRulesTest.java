package com.example.administrator.bangya.company;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRunner;

import static com.example.administrator.bangya.company.CustomerJobsTest.context;
import static com.example.administrator.bangya.company.CustomerJobsTest.dialogShows;
import static com.example.administrator.bangya.company.CustomerJobsTest.fromRow;
import static com.example.administrator.bangya.company.CustomerJobsTest.openDetail;
import static com.example.administrator.bangya.company.CustomerJobsTest.openList;
import static com.example.administrator.bangya.company.CustomerJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the customer jobs rest on: who may add and edit (the role rights of the login and the
 * advanced-mode limits the server sends with each list), the checks of the custom-field forms and
 * of the client ids, and what the screens show when the server refuses.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomerRulesTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        Role_authority.getInstance().into(null);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void anAgentEditsOnlyWhatHisRightsAndLimitsAllow() {
        // lisi: no "add company" in the advanced-mode limits, contact editing refused there, and
        // of the role rights only "edit the customers one serves".
        app.signIn("lisi", "ls123456");
        CompanyName list = openList(app, "北京云帆贸易有限公司");
        app.run(500);
        assertEquals("no add button", View.GONE, list.findViewById(R.id.newcompany).getVisibility());

        Company_Info own = fromRow(app, list, Screens.list(list, R.id.listView), "北京云帆贸易有限公司", R.id.tv_chakan, Company_Info.class);
        assertTrue(app.runUntil(() -> Screens.field(own, "remark") != null, 15000));
        assertTrue("lisi serves it: editable", Screens.field(own, "remark").isFocusable());
        assertFalse("the service fee balance never is", Screens.field(own, "balance").isFocusable());
        assertTrue(own.findViewById(R.id.bianji).isShown());

        Company_Info other = fromRow(app, list, Screens.list(list, R.id.listView), "北京星辰科技有限公司", R.id.tv_chakan, Company_Info.class);
        assertTrue(app.runUntil(() -> Screens.field(other, "remark") != null, 15000));
        assertFalse("another agent's customer: read only", Screens.field(other, "remark").isFocusable());
        tap(app, other, R.id.bianji);
        assertEquals("您没有编辑权限", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialog().isEmpty());

        Corporateservice contacts = fromRow(app, list, Screens.list(list, R.id.listView), "北京云帆贸易有限公司",
                R.id.verypieceofinfo, Corporateservice.class);
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "刘洋") != null, 10000));
        Company_service_info contact = fromRow(app, contacts, lv, "刘洋", R.id.verypieceofinfo, Company_service_info.class);
        assertTrue(app.runUntil(() -> Screens.field(contact, "realName") != null, 15000));
        assertFalse("contact editing is refused by the limits", contact.findViewById(R.id.bianji).isShown());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSent() {
        app.signIn("zhangsan", "zs123456");
        Company_Info info = openDetail(app, "北京云帆贸易有限公司");
        Screens.field(info, "companyName").setText("");
        Screens.field(info, "remark").setText("不应保存");
        tap(app, info, R.id.bianji);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "请填写客户名称"));
        app.closeAll();

        Company_Info again = openDetail(app, "北京云帆贸易有限公司");
        assertEquals("北京云帆贸易有限公司", Screens.field(again, "companyName").getText().toString());
        assertEquals("", Screens.field(again, "remark").getText().toString());
    }

    @Test
    public void aRefusedPassPhraseShowsTheServersMessage() {
        app.signIn("zhangsan", "zs123456");
        Company_Info info = openDetail(app, "Acme Robotics");
        Screens.field(info, "remark").setText("改了密码之后");
        // The password was changed elsewhere: the pass phrase made from the stored one is refused.
        context().getSharedPreferences("userInfo", 0).edit().putString("password", "old-password").commit();
        tap(app, info, R.id.bianji);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "签名验证失败"));
        context().getSharedPreferences("userInfo", 0).edit().putString("password", "zs123456").commit();
        app.closeAll();

        Company_Info again = openDetail(app, "Acme Robotics");
        assertEquals("外资客户", Screens.field(again, "remark").getText().toString());
    }

    @Test
    public void aCompanyNameInUseIsRefused() {
        app.signIn("zhangsan", "zs123456");
        CompanyName list = openList(app, "北京星辰科技有限公司");
        ListView lv = Screens.list(list, R.id.listView);
        int rows = lv.getAdapter().getCount();
        assertTrue(app.runUntil(() -> list.findViewById(R.id.newcompany).isShown(), 5000));
        tap(app, list, R.id.newcompany);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edittext)).setText("北京星辰科技有限公司");
        d.findViewById(R.id.queding).performClick();
        assertTrue(Screens.dialog().toString(), dialogShows(app, "客户名称已存在"));
        assertEquals(rows, lv.getAdapter().getCount());
    }

    @Test
    public void aClientIdMustBeNineDigitsAndFree() {
        app.signIn("zhangsan", "zs123456");
        Intent i = new Intent(context(), NineBitIdInfo.class);
        i.putExtra("type", 3);
        i.putExtra("cid", "7004");
        i.putExtra("uniqueNumbername", "clientIds");
        NineBitIdInfo nine = app.open(NineBitIdInfo.class, i);
        app.type(nine, R.id.edittext1, "12345");
        tap(app, nine, R.id.complete);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "请输入正确的ID"));
        app.run(1200);
        app.type(nine, R.id.edittext1, "100200301");
        tap(app, nine, R.id.complete);
        assertTrue("in use by 王伟: " + Screens.dialog(), dialogShows(app, "该ID已被使用"));
        app.run(1200);
        assertFalse(nine.isFinishing());
    }

    @Test
    public void nearbyCustomersPageUntilNoneAreLeft() {
        app.signIn("zhangsan", "zs123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(context(), MarkerClusterDemo.class);
        i.putExtra("edit_authority", "0");
        MarkerClusterDemo map = app.open(MarkerClusterDemo.class, i);
        ListView lv = Screens.list(map, R.id.map_list);
        assertTrue(app.runUntil(() -> lv.getAdapter().getCount() > 0, 10000));
        int n = lv.getAdapter().getCount();
        tap(app, map, R.id.gengduo);
        app.run(1000);
        Screens.pull((PullToRefreshBase<?>) map.findViewById(R.id.map_list), true);
        assertTrue(app.runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(n, lv.getAdapter().getCount());
    }

    @Test
    public void contactsSayWhenTheServerCannotBeReached() {
        app.signIn("zhangsan", "zs123456");
        String server = APIddress.APIBASEURL;
        APIddress.APIBASEURL = "https://127.0.0.1:9";
        try {
            Intent i = new Intent(context(), Corporateservice.class);
            // A company whose contacts no test has listed: nothing cached to fall back on.
            i.putExtra("orderid", 5004);
            i.putExtra("uId", "5004");
            app.open(Corporateservice.class, i);
            assertTrue(app.runUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
        } finally {
            APIddress.APIBASEURL = server;
        }
    }
}
