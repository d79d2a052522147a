package com.example.administrator.bangya.request_network;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.FunctionSwitch;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The login calls that BootPage and Login make (GetNetWork, RequsetManagerApp.getPass) against
 * the server: reply parsing, failure codes, and what they fall back on when the server does not
 * answer.
 */
@RunWith(StubServerRunner.class)
public class GetNetWorkTest {

    private String base;
    private String gongdan;
    private String rand;

    @Before
    public void setUp() {
        base = APIddress.APIBASEURL;
        gongdan = APIddress.GONGDAN;
        rand = APIddress.PASSPHRASE;
        LoginMessage.getInstance().into(null);
        Role_authority.getInstance().into(null);
        CompanyService.function = null;
    }

    @After
    public void tearDown() {
        APIddress.APIBASEURL = base;
        APIddress.GONGDAN = gongdan;
        APIddress.PASSPHRASE = rand;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** As the login screen leaves it: the credentials typed, then a pass phrase. */
    private static String pass(String user, String password) {
        prefs("userInfo").edit().putString("userName", user).putString("password", password).commit();
        return RequsetManagerApp.getInstance().getPass();
    }

    /** Nothing answers any more (nothing listens on port 1 of the hosts). */
    private static void serverGone() {
        APIddress.APIBASEURL = APIddress.APIBASEURL + ":1";
        APIddress.GONGDAN = APIddress.GONGDAN + ":1";
        APIddress.PASSPHRASE = APIddress.PASSPHRASE.replace(".example/", ".example:1/");
    }

    @Test
    public void loginFillsTheSessionFromTheReply() {
        String phrase = pass("zhangsan", "zs123456");
        assertEquals(32, phrase.length());
        assertEquals(phrase, APIddress.PASSPHRASEMA);
        assertEquals("true", new GetNetWork().login("zhangsan"));
        LoginMessage s = LoginMessage.getInstance();
        assertEquals("zhangsan", s.username);
        assertEquals("20001", s.companyid);
        assertEquals("demo", s.company_login_name);
        assertEquals("3001", s.uid);
        assertEquals("1", s.groupId);
        // Base64 of GBK text, and Base64 of the numbers.
        assertEquals("演示科技有限公司", s.company_name);
        assertEquals("张三", s.real_name);
        assertEquals("技术支持组", s.groupName);
        assertEquals("A001", s.number);
        assertEquals("010-88886601", s.phone_num);
        assertEquals("13800000001", s.moible);
        assertEquals("1", s.isAdmin);
        assertEquals("0", s.pattern);
        SharedPreferences user = prefs("userInfo");
        assertEquals("20001", user.getString("agentId", ""));
        assertEquals("3001", user.getString("serviceId", ""));
        assertEquals("张三", user.getString("real_name", ""));
        assertTrue(user.getString("loginapi", "").startsWith("APIResult;00;{"));
        assertTrue(prefs("logininfo").getString("login", "").startsWith("APIResult;00;{\"aId\":\"20001\""));
    }

    @Test
    public void refusedLoginsGiveTheirCodes() {
        pass("zhangsan", "wrong");
        assertEquals("a wrong password", "02", new GetNetWork().login("zhangsan"));
        pass("nobody", "zs123456");
        assertEquals("an unknown user", "03", new GetNetWork().login("nobody"));
        String uid = LoginMessage.getInstance().uid;
        assertTrue("no session from a refused login: " + uid, uid == null || uid.isEmpty());
        assertEquals("", prefs("userInfo").getString("loginapi", ""));
    }

    @Test
    public void withoutTheServerTheLastLoginStands() {
        pass("lisi", "ls123456");
        new GetNetWork().login("lisi");
        LoginMessage.getInstance().into(null);
        serverGone();
        assertEquals("no pass phrase without the server", "", RequsetManagerApp.getInstance().getPass());
        assertEquals("true", new GetNetWork().login("lisi"));
        assertEquals("3002", LoginMessage.getInstance().uid);
        assertEquals("李四", LoginMessage.getInstance().real_name);
        assertEquals("售后服务组", LoginMessage.getInstance().groupName);
    }

    @Test
    public void functionSwitchesAreKeptAndReadBack() {
        pass("zhangsan", "zs123456");
        GetNetWork gn = new GetNetWork();
        gn.login("zhangsan");
        assertEquals("true", gn.getFunction());
        FunctionSwitch sw = JsonUtil.parser(BASE64.base64Decode(prefs("userInfo").getString("loginfunc", "")), FunctionSwitch.class);
        assertEquals("0", sw.remoteAssistance);
        assertEquals("0", sw.doorTask);
        assertEquals(BASE64.base64Decode(prefs("userInfo").getString("loginfunc", "")), CompanyService.function);

        // Without the server: the kept switches, or nothing when none were kept.
        CompanyService.function = null;
        serverGone();
        assertEquals("true", gn.getFunction());
        assertTrue(CompanyService.function.contains("\"remoteAssistance\":\"0\""));
        prefs("userInfo").edit().remove("loginfunc").commit();
        assertEquals("", gn.getFunction());
    }

    @Test
    public void roleRightsOfBothKinds() {
        // zhangsan's role is primary-user: an administrator.
        pass("zhangsan", "zs123456");
        GetNetWork gn = new GetNetWork();
        gn.login("zhangsan");
        assertEquals("true", gn.getGetRoleInfo());
        assertEquals("1", Role_authority.getInstance().role);
        assertEquals("1", Role_authority.getInstance().admin);
        assertEquals("1", prefs("userInfo").getString("admin", ""));

        // lisi has rights by permission code.
        Role_authority.getInstance().into(null);
        pass("lisi", "ls123456");
        gn.login("lisi");
        assertEquals("true", gn.getGetRoleInfo());
        Role_authority r = Role_authority.getInstance();
        assertEquals("0", r.role);
        assertEquals("1", r.wholeInfo);
        assertEquals("0", r.editWholeInfo);
        assertEquals("1", r.searchgroup);
        assertEquals("0", r.searchall);
        assertEquals("0", prefs("userInfo").getString("role", ""));
        assertEquals("1", prefs("userInfo").getString("lookGroup", ""));
    }
}
