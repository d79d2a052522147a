/*
 * Stands in for API server endpoints that no other file here holds: the ticket copy-to list and
 * ticket servicer list (legacy, GBK), the call
 * center's service history of a caller, staff check-in (store and list by day) and the count of
 * stock documents waiting for the agent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Store.str;

final class WorkApi {

    private WorkApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/V2/getTicketCopyUserList.php", c -> copyUsers(st, c));
        s.route("GET", "/osp2016/gnapi/app/V2/getTicketServiceUserList.php", c -> ticketServicers(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V1/getCallCenterServiceInfo.php", c -> callServiceInfo(st, c));
        s.route("POST", "/osp2016/gnapi/app/signin/V1/signIn.php", c -> signIn(st, c));
        s.route("GET", "/osp2016/gnapi/app/signin/V1/getSignInList.php", c -> signIns(st, c));
        s.route("GET", "/osp2016/gnapi/app/tables/getHandleWarehouseCount.php", c -> handlingCount(st, c));
    }

    /** getTicketCopyUserList.php: {"copyGroup":{groupId:name},"copyList":{sId:realName}}, GBK. */
    static Reply copyUsers(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject groups = new JsonObject();
        for (JsonElement e : st.list("groups")) {
            groups.addProperty(str(e.getAsJsonObject(), "groupId"), str(e.getAsJsonObject(), "groupName"));
        }
        JsonObject people = new JsonObject();
        for (JsonElement e : st.list("agents")) {
            people.addProperty(str(e.getAsJsonObject(), "sId"), str(e.getAsJsonObject(), "realName"));
        }
        JsonObject o = new JsonObject();
        o.add("copyGroup", groups);
        o.add("copyList", people);
        return Reply.okGbk(o);
    }

    /** getTicketServiceUserList.php: {"groupId/sId":"realName/groupName"}, GBK; the key is the
     *  servicer id the ticket saves take (servicerUserId). */
    static Reply ticketServicers(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject o = new JsonObject();
        for (JsonElement e : st.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            o.addProperty(str(a, "groupId") + "/" + str(a, "sId"), str(a, "realName") + "/" + str(st.group(str(a, "groupId")), "groupName"));
        }
        return Reply.okGbk(o);
    }

    /**
     * getCallCenterServiceInfo.php: the services given to the caller of a call, newest first,
     * page (from 1) of page_size (5). The caller is the contact (cId), else the phone number
     * (mobile), else the customer (uId), else the call (call_id). GBK.
     */
    static Reply callServiceInfo(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        String field;
        String value;
        if (!c.ps("cId").isEmpty()) {
            field = "cId";
            value = c.p("cId");
        } else if (!c.ps("mobile").isEmpty()) {
            field = "mobile";
            value = c.p("mobile");
        } else if (!c.ps("uId").isEmpty()) {
            field = "uId";
            value = c.p("uId");
        } else {
            field = "callId";
            value = c.ps("call_id");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("callServiceRecords")) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((x, y) -> str(y, "serviceTime").compareTo(str(x, "serviceTime")));
        JsonArray data = new JsonArray();
        for (JsonObject r : page(found, c.ps("page"), c.ps("page_size"), 5)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"serviceName", "serviceTime", "callSummary", "templateData"}) {
                o.addProperty(k, str(r, k));
            }
            data.add(o);
        }
        return Reply.data(data, Reply.GBK);
    }

    static <T> List<T> page(List<T> all, String page, String size, int defaultSize) {
        int p = parse(page, 1);
        int n = parse(size, defaultSize);
        int from = Math.max(0, (p - 1) * n);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + n));
    }

    static int parse(String s, int dflt) {
        try {
            int v = Integer.parseInt(s);
            return v > 0 ? v : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** signIn.php: stores the posted check-in {used,current,adjust,sign_time,remark,tags,files}
     *  for the agent and today. */
    static Reply signIn(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        if (!body.has("sign_time") || !body.has("used")) {
            return Reply.error(1, "签到数据不完整");
        }
        String refused = SignInApi.refusal(st, body);
        if (refused != null) {
            return Reply.error(1, refused);
        }
        JsonObject rec = body.deepCopy();
        rec.addProperty("id", st.nextId("signIns", "id"));
        rec.addProperty("sId", str(a, "sId"));
        rec.addProperty("date", today());
        rec.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        st.list("signIns").add(rec);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(rec, "id"));
        return Reply.data(data);
    }

    /** getSignInList.php: the agent's check-ins of a day (date yyyy-MM-dd, empty for today),
     *  by sign_time, sort asc or desc. */
    static Reply signIns(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String date = c.ps("date").isEmpty() ? today() : c.p("date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("signIns")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "sId").equals(str(a, "sId")) && str(r, "date").equals(date)) {
                found.add(r);
            }
        }
        boolean desc = c.ps("sort").equalsIgnoreCase("desc");
        found.sort((x, y) -> desc ? str(y, "sign_time").compareTo(str(x, "sign_time"))
                : str(x, "sign_time").compareTo(str(y, "sign_time")));
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        return Reply.data(data);
    }

    /** getHandleWarehouseCount.php: {"handlingCount":n}, the agent's stock documents still to
     *  handle (of inventory_type). */
    static Reply handlingCount(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String type = c.ps("inventory_type");
        int n = 0;
        for (JsonElement e : st.list("warehouseDocs")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "handlerId").equals(str(a, "sId")) && str(d, "state").equals("handling")
                    && (type.isEmpty() || str(d, "inventoryType").equals(type))) {
                n++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("handlingCount", String.valueOf(n));
        return Reply.data(data);
    }
}
