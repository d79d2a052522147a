/*
 * Stands in for the API servers' on-site visit task endpoints (legacy "APIResult;<code>;..."):
 * the task lists (flag 1: the agent's tasks to handle, flag 2: the tasks the agent dispatched),
 * a new task and the changes of a task (accept, arrive, finish, transfer, cancel, agree to a
 * cancellation), each written to the task's flow record, the flow record itself, the service
 * charge (paid, free, no WeChat pay, else the WeChat pay page), and the vendor's service people
 * (GetSupportList_v3_7.php, GBK, Base64 fields).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class VisitApi {

    /** The task fields the app reads, each sent as {Name, Title, value}. */
    static final String[] FIELDS = {"Id", "use", "assigndId", "agentId", "createrId", "companyId", "uniqueNumber",
            "companyName", "contactor", "contactorMethod", "province", "city", "address", "visitDateTime", "BeginTime",
            "EndTime", "servicerId", "serviceFee", "lastServicerId", "ptId", "ptChild", "ptThird", "ProblemDescription",
            "ProblemSolution", "note", "serviceCardId", "payState", "taskState", "serviceState", "CancelReason"};

    /** What the flow record calls each change (ActionState). */
    static final String[] ACTIONS = {"新建任务", "接收任务", "到达现场", "完成服务", "转派任务", "取消任务", "同意取消"};

    private VisitApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/V1/GetServiceTodoorInfo.php", c -> tasks(st, c));
        s.route("POST", "/osp2016/gnapi/app/V1/updateOrderInfo.php", c -> update(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getAppTurnMissionInfo.php", c -> flow(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/serviceCharges.php", c -> charge(st, c));
        s.route("GET", "/osp2016/gnapi/app/V2/GetSupportList_v3_7.php", c -> servicePeople(st, c));
    }

    static JsonObject field(String name, String title, JsonElement value) {
        JsonObject f = new JsonObject();
        f.addProperty("Name", name);
        f.addProperty("Title", title);
        f.add("value", value);
        return f;
    }

    /** A task as the lists send it: every field wrapped, the photos, the custom fields in columnInfo. */
    static JsonObject taskRow(Store st, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : FIELDS) {
            o.add(k, field(k, k, t.has(k) ? t.get(k) : new com.google.gson.JsonPrimitive("")));
        }
        o.add("picture", field("picture", "图片", t.has("picture") ? t.get("picture") : new JsonArray()));
        JsonArray columns = new JsonArray();
        JsonObject custom = t.has("custom") ? t.getAsJsonObject("custom") : new JsonObject();
        JsonElement free = st.object("visitTaskColumns").get("FreeColumn");
        for (JsonElement e : free == null ? new JsonArray() : free.getAsJsonArray()) {
            String name = str(e.getAsJsonObject(), "columnName");
            JsonObject column = new JsonObject();
            column.addProperty("Title", str(e.getAsJsonObject(), "columnTitle"));
            column.addProperty("Name", name);
            column.addProperty("value", str(custom, name));
            JsonObject one = new JsonObject();
            one.add(name, column);
            columns.add(one);
        }
        o.add("columnInfo", columns);
        return o;
    }

    /** GetServiceTodoorInfo.php: flag 1 the agent's open tasks, flag 2 the tasks the agent
     *  dispatched; oldest first, 20 a page (turnPage from 0). */
    static Reply tasks(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        String me = str(a, "sId");
        boolean mine = !c.ps("flag").equals("2");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("visitTasks")) {
            JsonObject t = e.getAsJsonObject();
            boolean open = !str(t, "serviceState").equals("3") && !str(t, "taskState").equals("2");
            if (mine ? str(t, "servicerId").equals(me) && open : str(t, "assigndId").equals(me)) {
                found.add(taskRow(st, t));
            }
        }
        JsonArray system = new JsonArray();
        WorkApi.page(found, String.valueOf(WorkApi.parse(c.ps("turnPage"), 0) + 1), "20", 20).forEach(system::add);
        JsonObject data = new JsonObject();
        data.add("system", system);
        return Reply.ok(data);
    }

    static void record(Store st, JsonObject t, String action, String by) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", str(t, "Id"));
        r.addProperty("serviceState", action);
        r.addProperty("actionDateTime", StockApi.now());
        r.addProperty("servicerId", by);
        st.list("visitTaskRecords").add(r);
    }

    /** The fields of a posted task (the app's names) onto a task. */
    static void fill(Store st, JsonObject t, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String k = e.getKey().equals("problemDescription") ? "ProblemDescription" : e.getKey();
            JsonElement v = e.getValue();
            if (k.equals("picture")) {
                if (v.isJsonArray()) {
                    t.add("picture", v);
                }
            } else if (java.util.Arrays.asList(FIELDS).contains(k)) {
                if (!v.isJsonNull()) {
                    t.addProperty(k, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (isFreeColumn(st, k)) {
                if (!t.has("custom")) {
                    t.add("custom", new JsonObject());
                }
                t.getAsJsonObject("custom").addProperty(k, v.isJsonArray() ? v.getAsJsonArray().toString() : v.isJsonNull() ? "" : v.getAsString());
            }
        }
    }

    static boolean isFreeColumn(Store st, String name) {
        JsonElement free = st.object("visitTaskColumns").get("FreeColumn");
        for (JsonElement e : free == null ? new JsonArray() : free.getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "columnName").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * updateOrderInfo.php: typeState 2 a new task (the posted fields); else ActionState on task
     * CustServeID: 1 accept, 2 arrive, 3 finish (the posted photos and fields), 4 transfer to the
     * posted servicerId, 5 cancel with the posted CancelReason, 6 agree to the customer's
     * cancellation. 02 when the agent may not, 03 when the task is not in the state for it.
     */
    static Reply update(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        String me = str(a, "sId");
        JsonObject body = c.json();
        if (c.ps("typeState").equals("2")) {
            if (str(body, "companyName").isEmpty() || str(body, "servicerId").isEmpty()) {
                return Reply.fail("03", "公司名称和服务人员不能为空");
            }
            JsonObject t = new JsonObject();
            t.addProperty("Id", st.nextId("visitTasks", "Id"));
            t.addProperty("use", "客服派单");
            t.addProperty("agentId", str(st.vendor(), "aId"));
            t.addProperty("uniqueNumber", "SM" + str(t, "Id"));
            for (String k : new String[]{"payState", "taskState", "serviceState"}) {
                t.addProperty(k, "0");
            }
            fill(st, t, body);
            t.addProperty("assigndId", me);
            t.addProperty("createrId", me);
            st.list("visitTasks").add(t);
            record(st, t, ACTIONS[0], str(a, "realName"));
            return Reply.ok(str(t, "Id"));
        }
        JsonObject t = st.find("visitTasks", "Id", c.ps("CustServeID"));
        int action = WorkApi.parse(c.ps("ActionState"), 0);
        if (t == null || action < 1 || action > 6) {
            return Reply.fail("03", "任务不存在");
        }
        boolean servicer = str(t, "servicerId").equals(me);
        if (!servicer && !str(t, "assigndId").equals(me)) {
            return Reply.fail("02", "您无权修改此订单");
        }
        String state = str(t, "serviceState");
        String taskState = str(t, "taskState");
        String note = ACTIONS[action];
        switch (action) {
            case 1:
            case 2:
            case 3:
                if (!servicer || !taskState.equals("0") || !state.equals(String.valueOf(action - 1))) {
                    return Reply.fail(servicer ? "03" : "02", "任务状态已改变");
                }
                if (action == 3) {
                    fill(st, t, body);
                }
                t.addProperty("serviceState", String.valueOf(action));
                break;
            case 4:
                JsonObject to = st.agentById(str(body, "servicerId"));
                if (to == null || state.equals("3") || !taskState.equals("0")) {
                    return Reply.fail("03", "无法转派");
                }
                t.addProperty("lastServicerId", str(t, "servicerId"));
                t.addProperty("servicerId", str(to, "sId"));
                t.addProperty("serviceState", "0");
                note = ACTIONS[4] + "给" + str(to, "realName");
                break;
            case 5:
                if (state.equals("3") || !taskState.equals("0")) {
                    return Reply.fail("03", "无法取消");
                }
                t.addProperty("taskState", "2");
                t.addProperty("CancelReason", str(body, "CancelReason"));
                break;
            default:
                if (!taskState.equals("1")) {
                    return Reply.fail("03", "客户没有申请取消");
                }
                t.addProperty("taskState", "2");
                break;
        }
        record(st, t, note, str(a, "realName"));
        return Reply.ok(str(t, "Id"));
    }

    /** getAppTurnMissionInfo.php: the task's flow, oldest first, [{serviceState,actionDateTime,servicerId}]. */
    static Reply flow(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("visitTaskRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "orderId").equals(c.ps("orderId"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"serviceState", "actionDateTime", "servicerId"}) {
                    o.addProperty(k, str(r, k));
                }
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /**
     * serviceCharges.php: "已支付" for a paid task, "免费服务，无需支付" for a service card without
     * charge, "暂未开通微信支付功能" when the vendor has no WeChat pay, else the pay page.
     */
    static Reply charge(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject t = st.find("visitTasks", "Id", c.ps("orderId"));
        if (t == null) {
            return Reply.fail("03", "任务不存在");
        }
        if (str(t, "payState").equals("1")) {
            return Reply.html("已支付");
        }
        JsonObject pay = st.object("visitPay");
        BigDecimal fee = new BigDecimal(str(pay.getAsJsonObject("fees"), c.ps("cardId")).isEmpty() ? "0" : str(pay.getAsJsonObject("fees"), c.ps("cardId")));
        if (fee.signum() == 0) {
            return Reply.html("免费服务，无需支付");
        }
        if (!str(pay, "wechat").equals("1")) {
            return Reply.html("暂未开通微信支付功能");
        }
        return Reply.html("<html><head><meta charset=\"UTF-8\"><title>服务费支付</title></head><body>"
                + "<p>任务 " + str(t, "Id") + " " + str(t, "companyName") + "</p><p>服务费 ¥" + fee.toPlainString() + "</p>"
                + "<a href=\"weixin://wxpay/bizpayurl?pr=" + str(t, "Id") + "\">微信支付</a></body></html>");
    }

    /** GetSupportList_v3_7.php: the vendor's agents, "sId:groupId:sNum:groupName:realName:lastLogin:phone:mobile"
     *  (each Base64, the names of GBK text) joined by ";", GBK. */
    static Reply servicePeople(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.legacy(Reply.PASS_REFUSED, "PassPhrase error", Reply.GBK);
        }
        List<String> rows = new ArrayList<>();
        for (JsonElement e : st.list("agents")) {
            JsonObject p = e.getAsJsonObject();
            rows.add(String.join(":", Reply.b64(str(p, "sId")), Reply.b64(str(p, "groupId")), Reply.b64(str(p, "sNum")),
                    Reply.b64Gbk(str(st.group(str(p, "groupId")), "groupName")), Reply.b64Gbk(str(p, "realName")),
                    Reply.b64(str(p, "lastLogin")), Reply.b64(str(p, "phone")), Reply.b64(str(p, "mobile"))));
        }
        return Reply.legacy("00", String.join(";", rows), Reply.GBK);
    }
}
