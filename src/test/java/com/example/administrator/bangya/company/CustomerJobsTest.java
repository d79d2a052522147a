package com.example.administrator.bangya.company;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer jobs as an agent does them against stubs/server (seed: stubs/server/seed.json):
 * the company list, search, detail and edit, a new company, a company's contacts and a new one,
 * a contact's detail and edit, the individual contacts, a contact's client id and the nearby
 * customers. The list opens as the remote-assistance screen opens it (action CompanyName,
 * orderid 1) on a phone-sized screen.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomerJobsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // A new process: no rights from an earlier agent.
        Role_authority.getInstance().into(null);
        app.signIn("zhangsan", "zs123456");
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The company list as the remote-assistance screen opens it, its rows loaded. */
    public static CompanyName openList(AppDriver app, String waitFor) {
        Intent i = new Intent(context(), CompanyName.class);
        i.putExtra("orderid", 1);
        CompanyName list = app.open(CompanyName.class, i);
        ListView lv = Screens.list(list, R.id.listView);
        assertTrue("the list shows " + waitFor, app.runUntil(() -> Screens.row(lv, waitFor) != null, 15000));
        return list;
    }

    /** Taps a view of a company's row and opens the screen it starts. */
    public static <T extends Activity> T fromRow(AppDriver app, Activity screen, ListView lv, String name, int view, Class<T> next) {
        View v = Screens.row(lv, name).findViewById(view);
        assertTrue("the row of " + name + " shows the view to tap", v.isShown());
        v.performClick();
        Intent i = app.waitForStart(next, 5000);
        assertNotNull(next.getSimpleName() + " opened from the row of " + name, i);
        return app.open(next, i);
    }

    public static Company_Info openDetail(AppDriver app, String company) {
        CompanyName list = openList(app, company);
        Company_Info info = fromRow(app, list, Screens.list(list, R.id.listView), company, R.id.tv_chakan, Company_Info.class);
        assertTrue("the detail shows its fields", app.runUntil(() -> Screens.field(info, "companyName") != null, 15000));
        return info;
    }

    /** Taps a view the screen shows. */
    public static void tap(AppDriver app, Activity a, int id) {
        assertTrue(a.getClass().getSimpleName() + " shows the view to tap", a.findViewById(id).isShown());
        app.click(a, id);
    }

    public static boolean dialogShows(AppDriver app, String text) {
        return app.runUntil(() -> Screens.dialog().contains(text), 10000);
    }

    @Test
    public void listShowsTheServersCompanies() {
        CompanyName list = openList(app, "北京星辰科技有限公司");
        ListView lv = Screens.list(list, R.id.listView);
        for (String name : new String[]{"北京云帆贸易有限公司", "华宇物流有限公司", "广州南方电子有限公司", "Acme Robotics"}) {
            assertNotNull(name, Screens.row(lv, name));
        }
    }

    @Test
    public void searchFiltersTheCompanies() {
        CompanyName list = openList(app, "Acme Robotics");
        tap(app, list, R.id.sousuo);
        Intent i = app.waitForStart(Search_company.class, 5000);
        assertNotNull(i);
        Search_company search = app.open(Search_company.class, i);
        app.type(search, R.id.sousuo, "acme");
        ListView lv = search.findViewById(R.id.listview);
        assertTrue(app.runUntil(() -> Screens.row(lv, "Acme Robotics") != null, 10000));
        assertNull(Screens.row(lv, "北京星辰科技有限公司"));
    }

    @Test
    public void detailShowsTheCompanysFields() {
        Company_Info info = openDetail(app, "北京星辰科技有限公司");
        assertTrue(app.runUntil(() -> AppDriver.texts(info).contains("设备档案"), 10000));
        List<String> texts = AppDriver.texts(info);
        for (String s : new String[]{"客户名称", "[北京星辰科技有限公司]", "[010-65001111]", "所在地区", "北京北京市",
                "客户等级", "VIP", "2023-03-15", "[1200.00]", "合同"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
    }

    @Test
    public void editSavesAndComesBack() {
        Company_Info info = openDetail(app, "华宇物流有限公司");
        Screens.field(info, "remark").setText("已签三年维保");
        tap(app, info, R.id.bianji);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "提交成功"));
        assertEquals("已签三年维保", Screens.field(info, "remark").getText().toString());
        app.closeAll();

        Company_Info again = openDetail(app, "华宇物流有限公司");
        assertEquals("the server keeps it", "已签三年维保", Screens.field(again, "remark").getText().toString());
    }

    @Test
    public void newCompanyAppears() {
        CompanyName list = openList(app, "北京星辰科技有限公司");
        View add = list.findViewById(R.id.newcompany);
        assertTrue("zhangsan may add companies", app.runUntil(() -> add.getVisibility() == View.VISIBLE, 5000));
        tap(app, list, R.id.newcompany);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edittext)).setText("星海软件有限公司");
        d.findViewById(R.id.queding).performClick();
        ListView lv = Screens.list(list, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "星海软件有限公司") != null, 10000));
        app.closeAll();

        openList(app, "星海软件有限公司");
    }

    @Test
    public void contactsListAndAdd() {
        CompanyName list = openList(app, "北京星辰科技有限公司");
        Corporateservice contacts = fromRow(app, list, Screens.list(list, R.id.listView), "北京星辰科技有限公司",
                R.id.verypieceofinfo, Corporateservice.class);
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, "王伟") != null, 10000));
        assertNotNull(Screens.row(lv, "陈静"));
        assertNotNull(Screens.row(lv, "13900004444"));

        View plus = contacts.findViewById(R.id.tianjia);
        assertTrue(app.runUntil(() -> plus.getVisibility() == View.VISIBLE, 5000));
        tap(app, contacts, R.id.tianjia);
        Intent i = app.waitForStart(AddCorporate.class, 5000);
        assertNotNull(i);
        AddCorporate add = app.open(AddCorporate.class, i);
        assertTrue(app.runUntil(() -> Screens.field(add, "realName") != null
                && add.findViewById(R.id.bianji).getVisibility() == View.VISIBLE, 10000));
        Screens.field(add, "realName").setText("周杰");
        Screens.field(add, "mobile").setText("13900007777");
        tap(app, add, R.id.bianji);
        assertTrue(app.runUntil(add::isFinishing, 10000));
        assertNotNull("the new contact is listed", Screens.row(lv, "周杰"));
        app.closeAll();

        Intent again = new Intent(context(), Corporateservice.class);
        again.putExtras(contacts.getIntent());
        Corporateservice fresh = app.open(Corporateservice.class, again);
        ListView lv2 = Screens.list(fresh, R.id.listView);
        assertTrue("the server keeps it", app.runUntil(() -> Screens.row(lv2, "13900007777") != null, 10000));
    }

    /** The contacts of a company, then the contact's detail. */
    private Company_service_info openContact(String company, String contact) {
        CompanyName list = openList(app, company);
        Corporateservice contacts = fromRow(app, list, Screens.list(list, R.id.listView), company,
                R.id.verypieceofinfo, Corporateservice.class);
        ListView lv = Screens.list(contacts, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, contact) != null, 10000));
        Company_service_info info = fromRow(app, contacts, lv, contact, R.id.verypieceofinfo, Company_service_info.class);
        assertTrue(app.runUntil(() -> Screens.field(info, "realName") != null, 15000));
        return info;
    }

    @Test
    public void contactDetailShowsFieldsAndEditSaves() {
        Company_service_info info = openContact("北京星辰科技有限公司", "王伟");
        List<String> texts = AppDriver.texts(info);
        for (String s : new String[]{"[王伟]", "[13900001111]", "[IT主管]", "联系人类型", "决策人", "客户端ID", "100200301", "前台电脑"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        Screens.field(info, "position").setText("IT经理");
        assertTrue(app.runUntil(() -> info.findViewById(R.id.bianji).getVisibility() == View.VISIBLE, 5000));
        tap(app, info, R.id.bianji);
        assertTrue(Screens.dialog().toString(), dialogShows(app, "提交成功"));
        app.closeAll();

        Company_service_info again = openContact("北京星辰科技有限公司", "王伟");
        assertEquals("IT经理", Screens.field(again, "position").getText().toString());
    }

    /** The individual contacts as the remote-assistance screen opens them (action TwoCCompamy). */
    private TwoCCompany openPeople(String waitFor) {
        Intent i = new Intent(context(), TwoCCompany.class);
        i.putExtra("orderid", 1);
        TwoCCompany people = app.open(TwoCCompany.class, i);
        ListView lv = Screens.list(people, R.id.listView);
        assertTrue(app.runUntil(() -> Screens.row(lv, waitFor) != null, 10000));
        return people;
    }

    @Test
    public void individualContactsListShowsTheServersContacts() {
        TwoCCompany people = openPeople("赵敏");
        ListView lv = Screens.list(people, R.id.listView);
        assertNotNull(Screens.row(lv, "13900005555"));
        assertNotNull(Screens.row(lv, "刘洋"));
        assertNotNull(Screens.row(lv, "王伟"));
    }

    @Test
    public void contactSearchFiltersTheContacts() {
        TwoCCompany people = openPeople("赵敏");
        tap(app, people, R.id.sousuokuang);
        Intent i = app.waitForStart(Search_contacts.class, 5000);
        assertNotNull(i);
        Search_contacts search = app.open(Search_contacts.class, i);
        app.type(search, R.id.sousuo, "tom");
        ListView lv = search.findViewById(R.id.listview);
        assertTrue(app.runUntil(() -> Screens.row(lv, "Tom Lee") != null, 10000));
        assertNull(Screens.row(lv, "赵敏"));
    }

    @Test
    public void clientIdIsAddedToAContact() {
        TwoCCompany people = openPeople("刘洋");
        Company_service_info info = fromRow(app, people, Screens.list(people, R.id.listView), "刘洋",
                R.id.verypieceofinfo, Company_service_info.class);
        assertTrue(app.runUntil(() -> info.findViewById(R.id.mylistview) != null, 15000));
        ListView ids = info.findViewById(R.id.mylistview);
        ids.getChildAt(ids.getChildCount() - 1).performClick();
        Intent i = app.waitForStart(NineBitIdInfo.class, 5000);
        assertNotNull("the add row opens the client id screen", i);
        NineBitIdInfo nine = app.open(NineBitIdInfo.class, i);
        app.type(nine, R.id.edittext1, "500600701");
        app.type(nine, R.id.edittext2, "会议室电脑");
        tap(app, nine, R.id.complete);
        assertTrue(app.runUntil(nine::isFinishing, 10000));
        shadowOf(info).receiveResult(i, Activity.RESULT_OK, shadowOf(nine).getResultIntent());
        app.run(200);
        assertTrue(AppDriver.texts(info).contains("500600701"));
        app.closeAll();

        TwoCCompany again = openPeople("刘洋");
        Company_service_info fresh = fromRow(app, again, Screens.list(again, R.id.listView), "刘洋",
                R.id.verypieceofinfo, Company_service_info.class);
        assertTrue("the server keeps it", app.runUntil(() -> AppDriver.texts(fresh).contains("500600701"), 15000));
        assertTrue(AppDriver.texts(fresh).contains("会议室电脑"));
    }

    @Test
    public void nearbyCustomersFromTheDevicesPosition() {
        // Stored by the login from the agent's authorities (nearby_customers "true" for zhangsan).
        context().getSharedPreferences("userInfo", 0).edit().putBoolean("nearby_customers", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanyName list = openList(app, "北京星辰科技有限公司");
        assertEquals(View.VISIBLE, list.findViewById(R.id.dingwei).getVisibility());
        tap(app, list, R.id.dingwei);
        Intent i = app.waitForStart(MarkerClusterDemo.class, 5000);
        assertNotNull(i);
        MarkerClusterDemo map = app.open(MarkerClusterDemo.class, i);
        ListView lv = Screens.list(map, R.id.map_list);
        assertTrue(app.runUntil(() -> lv.getAdapter().getCount() > 0, 10000));
        tap(app, map, R.id.gengduo);
        app.run(1000);
        View first = Screens.row(lv, "北京星辰科技有限公司");
        assertNotNull(first);
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("748m"));
        assertTrue(Screens.texts(Screens.row(lv, "华宇物流有限公司")).contains("1.77km"));
        assertNull("too far away", Screens.row(lv, "广州南方电子有限公司"));
    }
}
