package com.example.administrator.bangya;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gym.zxingdemo.zxing.app.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A custom-menu page (CustMenu) asks the app to scan a code through its bridge and gets the
 * result back in the callback it named.
 */
@RunWith(StubServerRunner.class)
public class CustMenuTest {

    private AppDriver app;
    private CustMenu page;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn("zhangsan", "zs123456");
        page = app.open(CustMenu.class, new Intent(RuntimeEnvironment.getApplication(), CustMenu.class)
                .putExtra("url", "https://www.helpdesk.example/inventoryData?vendor=20001").putExtra("title", "库存查询"));
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The page's scan request, the scanner's answer, and the script the page gets back. */
    private JSONObject scan(Intent answer) throws Exception {
        page.bw8ScanQRCodeWithNoNamedCallBack("{\"cbName\":\"onScan\",\"cbId\":\"7\"}");
        ShadowActivity.IntentForResult scanner = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the scanner opens", scanner);
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals("20001", scanner.intent.getStringExtra("VendorID"));
        assertEquals("webview", scanner.intent.getStringExtra("laiyuan"));
        shadowOf(page).receiveResult(scanner.intent, Activity.RESULT_OK, answer);
        String js = shadowOf((WebView) page.findViewById(R.id.rich_text_webview)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onScan('7','") && js.endsWith("')"));
        // The page reads the second argument as a JavaScript string, then as JSON.
        String arg = js.substring("onScan('7','".length(), js.length() - 2);
        return new JSONObject(arg.replaceAll("\\\\(.)", "$1"));
    }

    @Test
    public void scanResultGoesBackToThePage() throws Exception {
        JSONObject ok = scan(new Intent().putExtra("success", "1").putExtra("result", "SN-'42'").putExtra("cordType", "QR_CODE"));
        assertEquals("1", ok.getString("success"));
        assertEquals("SN-'42'", ok.getString("codeStr"));
        assertEquals("qrCode", ok.getString("cordType"));

        JSONObject failed = scan(new Intent().putExtra("success", "0").putExtra("errorMsg", "未识别").putExtra("cordType", "EAN_13"));
        assertEquals("0", failed.getString("success"));
        assertEquals("未识别", failed.getString("errorMsg"));
        assertEquals("barCode", failed.getString("cordType"));
    }
}
