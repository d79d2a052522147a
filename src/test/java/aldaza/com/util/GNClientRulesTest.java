package aldaza.com.util;

import android.content.Context;
import android.widget.ExpandableListView;

import com.example.administrator.bangya.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import aldaza.com.GNApplication;
import aldaza.com.MainActivity;
import aldaza.osp.android.R;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The module's sign-in and web replies: GNClient's reading of the login reply and the problem
 * types, the reply envelope, and a pass phrase renewed on code 02.
 */
@RunWith(StubServerRunner.class)
public class GNClientRulesTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The login reply's Base64 GB2312 fields under their own names; problem types by level. */
    @Test
    public void readsTheLoginReplyAndProblemTypes() {
        MainActivity main = aldaza.com.RemoteSessionAccess.open(app);
        GNClient client = ((GNApplication) main.getApplication()).getClient();
        assertEquals("张三", client.getRealName());
        assertEquals("A001", client.getNumber());
        assertEquals("演示科技有限公司", client.getCompanyName());
        assertEquals("13800000001", client.getMobile());
        assertEquals("20001", client.getVendorID());
        assertEquals("f00003001", client.getUniqueID());
        assertEquals("f00000123", GNClient.getUniqueID("123"));
        assertEquals("123456789", GNClient.getUniqueID("123456789"));

        assertEquals("[硬件故障, 软件问题]", client.getProblemTypeList().toString());
        assertEquals("[打印机, 电脑主机]", client.getProblemSecondTypeMap().get("1").toString());
        assertEquals("[系统安装, 软件授权]", client.getProblemSecondTypeMap().get("2").toString());
    }

    /** "…APIResult;code;payload;": 00 is success with the payload, 02 a refused pass phrase,
     *  any other code or text a failure saying why. */
    @Test
    public void readsTheReplyEnvelope() {
        List<String> got = new ArrayList<>();
        GNAsyncHttpResponseReceiver r = new GNAsyncHttpResponseReceiver() {
            public Context getContext() {
                return null;
            }

            public void onWebSuccess(String key, String body) {
                got.add("ok " + key + " " + body);
            }

            public void onWebKeyError(String key) {
                got.add("key " + key);
            }

            public void onWebFail(String key, String error) {
                got.add("fail " + key + " " + error);
            }
        };
        GNAsyncHttpResponseHandler h = new GNAsyncHttpResponseHandler(r, "k");
        for (String body : new String[]{"notice\nAPIResult;00;1:YQ==:0;2:Yg==:1;", "APIResult;02;PassPhrase error;",
                "APIResult;03;no such group;", "<html>502</html>"}) {
            h.onSuccess(200, null, body.getBytes(StandardCharsets.UTF_8));
        }
        h.onFailure(0, null, null, new java.net.ConnectException("refused"));
        assertEquals(List.of("ok k 1:YQ==:0;2:Yg==:1", "key k", "fail k 03:no such group", "fail k <html>502</html>",
                "fail k java.net.ConnectException: refused"), got);
    }

    /** An expired pass phrase is refused (02); the contacts refresh renews it and loads. */
    @Test
    public void renewsAnExpiredPassPhrase() {
        MainActivity main = aldaza.com.RemoteSessionAccess.open(app);
        app.click(main, R.id.tab_contacts);
        ExpandableListView list = main.findViewById(R.id.elist);
        assertTrue(app.runUntil(() -> list.getCount() == 2, 5000));
        aldaza.com.RemoteSessionAccess.expireKey((GNApplication) main.getApplication());
        main.findViewById(R.id.right_button).performClick();
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue("the groups and their clients came again", app.runUntil(() -> !wait.isShowing(), 5000));
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("我的客户  [ 2 ]"));
    }
}
