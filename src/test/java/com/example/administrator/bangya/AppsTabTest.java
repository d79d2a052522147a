package com.example.administrator.bangya;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.SignIn.SignInActivity;
import com.example.administrator.bangya.callcenter.activity.CallCenterActivity;
import com.example.administrator.bangya.stockmanger.activity.SpareHoemPage;
import com.example.administrator.bangya.stockmanger.activity.StockActivity;
import com.example.administrator.bangya.visittask.TheDoorActivity;
import com.example.administrator.bangya.workorder.WorkOrderActivity;

import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 应用 tab (Yingyong_Fragment): the tiles built from the login's function switches, module
 * rights and custom menu, the screen each tile opens, the pages the BI, knowledge-base and
 * service-report tiles load from the server, and the quick entries with the server's ticket counts.
 */
@RunWith(StubServerRunner.class)
public class AppsTabTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private MainActivity appsTab(String user, String password) {
        MainActivity main = app.startMain(user, password);
        app.click(main, R.id.tab_yingyong);
        return main;
    }

    /** The texts of a grid's items, one line per item. */
    static List<String> items(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(String.join(" ", texts(grid.getChildAt(i), new ArrayList<>())));
        }
        return out;
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the grid item that shows the label; returns the one screen it starts. */
    Intent tap(MainActivity main, int grid, String label) {
        RecyclerView g = main.findViewById(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            View item = g.getChildAt(i);
            if (texts(item, new ArrayList<>()).contains(label)) {
                app.collectStarted().clear();
                item.performClick();
                app.run(100);
                List<Intent> started = app.collectStarted();
                assertEquals(label + " starts one screen: " + started, 1, started.size());
                return started.remove(0);
            }
        }
        throw new AssertionError("no " + label + " in " + items(g));
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    static String loaded(android.app.Activity a, int webView) {
        WebView w = a.findViewById(webView);
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void eachTileOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = appsTab("zhangsan", "zs123456");
        assertEquals(Arrays.asList("工单", "上门任务", "远程协助", "呼叫中心", "签到", "BI报表", "备件管理", "知识库", "库存查询", "服务报告"),
                items(main.findViewById(R.id.xitongRecyclerView)));

        assertEquals(WorkOrderActivity.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "工单")));
        Intent door = tap(main, R.id.xitongRecyclerView, "上门任务");
        assertEquals(TheDoorActivity.class.getName(), screen(door));
        TheDoorActivity doorScreen = app.open(TheDoorActivity.class, door);
        assertTrue(AppDriver.texts(doorScreen).toString(), AppDriver.texts(doorScreen).containsAll(Arrays.asList("待处理", "已派发")));
        Intent remote = tap(main, R.id.xitongRecyclerView, "远程协助");
        assertEquals(aldaza.com.MainActivity.class.getName(), screen(remote));
        assertTrue("the remote client gets the login's account: " + remote.getStringExtra("login"),
                remote.getStringExtra("login").startsWith("{") && remote.getStringExtra("login").contains("\"sId\":\"3001\""));
        assertEquals("0", remote.getStringExtra("pattern"));
        assertEquals(CallCenterActivity.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "呼叫中心")));
        assertEquals(SignInActivity.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "签到")));

        assertEquals(Bangwoba_bi.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "BI报表")));

        Intent spare = tap(main, R.id.xitongRecyclerView, "备件管理");
        assertEquals(SpareHoemPage.class.getName(), screen(spare));
        SpareHoemPage spareScreen = app.open(SpareHoemPage.class, spare);
        assertTrue("the documents to handle are counted", app.runUntil(() -> ((TextView) spareScreen.findViewById(R.id.handlingcount)).getText().length() > 0, 10000));

        assertEquals(KnowledgeBase.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "知识库")));

        Intent stock = tap(main, R.id.xitongRecyclerView, "库存查询");
        assertEquals(StockActivity.class.getName(), screen(stock));
        assertTrue("the inventory menu opens the agent's own stock", stock.getBooleanExtra("isgeren", false));

        assertEquals(CustMenu.class.getName(), screen(tap(main, R.id.xitongRecyclerView, "服务报告")));
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }

    /** The page a screen's WebView loads, fetched as the WebView does. */
    static String fetch(String url) {
        return RequsetManagerApp.getInstance().get(url);
    }

    @Test
    public void biTileOpensTheSignedReport() {
        MainActivity main = appsTab("zhangsan", "zs123456");
        Bangwoba_bi bi = app.open(Bangwoba_bi.class, tap(main, R.id.xitongRecyclerView, "BI报表"));
        assertTrue(app.runUntil(() -> loaded(bi, R.id.rich_text_webview) != null, 5000));
        String url = loaded(bi, R.id.rich_text_webview);
        assertTrue(url, url.startsWith("https://www.ticketdesk.example/bi/login?agentid=20001&checksession="));
        assertTrue("an administrator opens BI as user type 1", url.endsWith("&username=zhangsan&usertype=1"));
        String page = fetch(url);
        assertTrue(page, page.contains("全部工单") && page.contains("<td>已关闭</td><td>4</td>") && page.contains("<td>合计</td><td>16</td>"));
        assertTrue("the signature covers the user type", fetch(url.replace("usertype=1", "usertype=2")).contains("签名验证失败"));
    }

    @Test
    public void knowledgeTileOpensTheVendorsKnowledge() {
        MainActivity main = appsTab("zhangsan", "zs123456");
        KnowledgeBase kb = app.open(KnowledgeBase.class, tap(main, R.id.xitongRecyclerView, "知识库"));
        assertTrue(app.runUntil(() -> loaded(kb, R.id.webview) != null, 5000));
        String url = loaded(kb, R.id.webview);
        assertTrue(url, url.contains("vendor_id=20001&support_id=3001&user_name=zhangsan&pass_phrase="));
        String page = fetch(url);
        assertTrue(page, page.contains("打印机无法联网的排查") && page.contains("Android.appBack()"));
        assertTrue("a wrong pass phrase is refused", fetch(url + "0").contains("签名验证失败"));
        kb.appBack();
        assertTrue(kb.isFinishing());
    }

    @Test
    public void reportTileOpensTheAgentsReport() {
        MainActivity main = appsTab("zhangsan", "zs123456");
        CustMenu page = app.open(CustMenu.class, tap(main, R.id.xitongRecyclerView, "服务报告"));
        assertEquals("服务报告", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals("the agent's id goes into the menu's address",
                "https://www.ticketdesk.example/page/report/index.html?sid=3001", loaded(page, R.id.rich_text_webview));
        String report = fetch(loaded(page, R.id.rich_text_webview));
        assertTrue(report, report.contains("张三 的服务报告") && report.contains("<td>新建</td><td>2</td>") && report.contains("<td>合计</td><td>3</td>"));
    }

    @Test
    public void tilesFollowTheAgentsRights() {
        // lisi: tickets only; no call center, BI, remote or knowledge base, and check-in is off
        // (visit tasks follow the vendor's switch, spare parts show to everyone).
        MainActivity main = appsTab("lisi", "ls123456");
        assertEquals(Arrays.asList("工单", "上门任务", "备件管理", "库存查询", "服务报告"), items(main.findViewById(R.id.xitongRecyclerView)));
    }

    @Test
    public void remoteAndVisitTilesNeedTheVendorsSwitchesOn() {
        app.startMain("zhangsan", "zs123456");
        app.closeAll();
        // The vendor's switches as a later login keeps them: visit tasks and remote assistance off ("0" is on).
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("loginfunc",
                BASE64.base64Encode("{\"doorTask\":\"1\",\"ticketTask\":\"0\",\"remoteAssistance\":\"1\",\"remoteTask\":\"0\"}")).commit();
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.click(main, R.id.tab_yingyong);
        assertEquals(Arrays.asList("工单", "呼叫中心", "签到", "BI报表", "备件管理", "知识库", "库存查询", "服务报告"),
                items(main.findViewById(R.id.xitongRecyclerView)));
    }

    /** The server's ticket counts of the views, as ticketNumber.php gives them to the agent. */
    private static JSONObject serverCounts(String... views) throws Exception {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.TICKETNUMBER + "user_name=zhangsan&pass_phrase=" + APIddress.PASSPHRASEMA
                + "&support_id=3001&vendor_id=20001";
        return new JSONObject(RequsetManagerApp.getInstance().post(url, "{\"data\":" + new JSONArray(Arrays.asList(views)) + "}"))
                .getJSONObject("data");
    }

    @Test
    public void quickEntriesShowTheServersCounts() throws Exception {
        MainActivity main = appsTab("zhangsan", "zs123456");
        RecyclerView fast = main.findViewById(R.id.fastRecyclerView);
        // The counts as the server has them now (other tests may have added tickets; the seed
        // data gives 2, 1 and 3).
        JSONObject counts = serverCounts("11", "12", "13");
        List<String> expected = Arrays.asList(counts.getString("11") + " 待我处理", counts.getString("12") + " 我处理中",
                counts.getString("13") + " 我创建的");
        assertTrue(items(fast).toString(), app.runUntil(() -> items(fast).equals(expected), 10000));
        Intent view = tap(main, R.id.fastRecyclerView, "我处理中");
        assertEquals(WorkOrderActivity.class.getName(), screen(view));
        assertEquals("12", view.getStringExtra("rid"));

        assertEquals(Arrays.asList("故 故障报修", "安 安装申请", "设 设备安装流程"), items(main.findViewById(R.id.addRecyclerView)));
        Intent flow = tap(main, R.id.addRecyclerView, "设备安装流程");
        assertEquals("2", flow.getStringExtra("template_ID"));
        assertEquals("1", flow.getStringExtra("flow_id"));
    }
}
