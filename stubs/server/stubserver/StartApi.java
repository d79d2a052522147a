/*
 * Stands in for the API servers' start endpoints: the random number behind every pass phrase, the
 * login, and what the launcher (bootpage.BootPage) and bootpage.Login load after it: function
 * switches, role rights, custom menu, the visit-task column settings and values, and the
 * module authorities of getServicersAuthorize.php.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.Store.str;

final class StartApi {

    private StartApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/V1/getrand.php", c -> getrand(st));
        s.route("GET", "/osp2016/gnapi/getrand.php", c -> getrand(st));
        s.route("GET", "/osp2016/gnapi/app/app_login_v1.php", c -> login(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/GetFunctionSwitchState.php", c -> functionSwitch(st, c));
        s.route("GET", "/osp2016/gnapi/app/V2/apiGetRoleInfo.php", c -> roleInfo(c));
        s.route("GET", "/osp2016/gnapi/app/V1/GetCustMenu_v1.php", c -> custMenu(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getOrderColumnInfo.php", c -> visitTaskColumns(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getOrderColumnValue.php", c -> visitTaskValues(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getServicersAuthorize.php", c -> authority(st, c));
        s.route("GET", "/stub/agents/{userName}/device", c -> device(st, c));
    }

    /** getrand.php: a new random number, remembered for the pass phrases made from it. */
    static Reply getrand(Store st) {
        return Reply.text("APIResult;" + st.newRandom() + ";", java.nio.charset.StandardCharsets.UTF_8);
    }

    /** What a login tells of the agent's device. */
    static final String[] DEVICE = {"deviceToken", "deviceType", "phone_brand", "model", "release", "versionName"};

    /**
     * app_login_v1.php: 03 for an unknown user, 02 when the pass phrase is not md5(random +
     * password); else the account, its names Base64 of GBK text and its numbers Base64, as
     * GetNetWork.login reads them. The device the app reports is stored on the agent (a login
     * without a push token, sent before the phone's push service gave one, keeps the stored one).
     */
    static Reply login(Store st, Call c) {
        JsonObject a = st.agentByName(c.p("UserName"));
        if (a == null) {
            return Reply.fail("03", "no such user");
        }
        if (!st.passPhraseOk(c.p("PassPhrase"), str(a, "password"))) {
            return Reply.refused();
        }
        for (String k : DEVICE) {
            if (c.p(k) != null && !c.p(k).isEmpty()) {
                a.addProperty(k, c.p(k));
            }
        }
        a.addProperty("lastLogin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject v = st.vendor();
        JsonObject g = st.group(str(a, "groupId"));
        JsonObject o = new JsonObject();
        o.addProperty("aId", str(v, "aId"));
        o.addProperty("aPassportName", str(v, "aPassportName"));
        o.addProperty("sId", str(a, "sId"));
        o.addProperty("groupId", str(a, "groupId"));
        o.addProperty("companyName", Reply.b64Gbk(str(v, "companyName")));
        o.addProperty("realName", Reply.b64Gbk(str(a, "realName")));
        o.addProperty("groupName", Reply.b64Gbk(str(g, "groupName")));
        o.addProperty("sNum", Reply.b64(str(a, "sNum")));
        o.addProperty("phone", Reply.b64(str(a, "phone")));
        o.addProperty("mobile", Reply.b64(str(a, "mobile")));
        o.addProperty("goodCustScore", str(v, "goodCustScore"));
        o.addProperty("midCustScore", str(v, "midCustScore"));
        o.addProperty("badCustScore", str(v, "badCustScore"));
        // Base64 like the other text fields: the remote-assistance module (GNClient) decodes them.
        o.addProperty("picTime", Reply.b64(str(a, "picTime")));
        o.addProperty("url", Reply.b64(str(a, "url")));
        o.addProperty("vipStat", str(v, "vipStat"));
        o.addProperty("set_unconnect", str(a, "set_unconnect"));
        o.addProperty("isAdmin", str(a, "isAdmin"));
        o.addProperty("userMode", str(a, "userMode"));
        o.addProperty("secretStatus", str(a, "secretStatus"));
        o.addProperty("mainAccount", str(a, "mainAccount"));
        o.addProperty("administrators", str(a, "administrators"));
        o.addProperty("macroRunIsNew", str(a, "macroRunIsNew"));
        return Reply.ok(o);
    }

    /** The stand-in's own call (beside /stub/reset), for the tests: the device an agent's login stored. */
    static Reply device(Store st, Call c) {
        JsonObject a = st.agentByName(c.var("userName"));
        if (a == null) {
            return Reply.notFound(c.path);
        }
        JsonObject o = new JsonObject();
        for (String k : DEVICE) {
            o.addProperty(k, str(a, k));
        }
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** GetFunctionSwitchState.php: the vendor's switches, the JSON Base64-encoded. */
    static Reply functionSwitch(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        return Reply.ok(Reply.b64(Reply.GSON.toJson(st.vendor().get("functionSwitch"))));
    }

    /** apiGetRoleInfo.php: the agent's role ({"role":...}) or rights by permission code. */
    static Reply roleInfo(Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        return Reply.ok(a.get("role"));
    }

    /** GetCustMenu_v1.php: the vendor's custom menu, a JSON array (type 2 a tile, 3 a banner page). */
    static Reply custMenu(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        return Reply.ok(st.list("custMenu"));
    }

    /** getOrderColumnInfo.php: the customer fields of the visit tasks, GBK JSON. */
    static Reply visitTaskColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        return Reply.okGbk(st.object("visitTaskColumns"));
    }

    /** getOrderColumnValue.php: provinces, problem types, service items and the option lists of
     *  the option fields, GBK JSON. */
    static Reply visitTaskValues(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        return Reply.okGbk(st.object("visitTaskValues"));
    }

    /** getServicersAuthorize.php: the agent's modules, {"code":0,"data":[{module,code,msg}]}. */
    static Reply authority(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject messages = st.object("authorityMessages");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("authority").entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("module", e.getKey());
            item.addProperty("code", e.getValue().getAsString());
            boolean granted = e.getValue().getAsString().equals("true") || e.getValue().getAsString().equals("1");
            item.addProperty("msg", granted ? "" : str(messages, e.getKey()));
            list.add(item);
        }
        return Reply.data(list);
    }
}
