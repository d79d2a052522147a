/*
 * Stands in for the API server endpoints of the remote-assistance module (aldaza.com: GNClient,
 * GNAsyncHttpClient and the screens over them, under /gnapi and /osp2016/gnapi): problem types,
 * the vendor's agents, the agent's contact groups and the remote clients in them, the customer
 * companies, their service terms and remote clients, the vendor's parent companies and their
 * agents, and the visit orders (list, create or re-dispatch, accept, arrive, finish, ask to cancel), the remote sessions (CreateSession_v3_7.php, SetServiceStatus_v3_7.php)
 * and their chat log (putChatMes.php). It starts the relay's stand-in (Relay). Legacy envelope "APIResult;code;payload;"; the module's records
 * are ";"-separated, their fields ":"-separated and Base64 of GBK (GB2312) text, as its callers
 * split them; texts sent in a query are URL-encoded GB2312.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.Store.str;

final class RemoteApi {

    private RemoteApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/gnapi/GetProblemTypeInfo_v3_5.php", c -> problemTypes(st, c));
        s.route("GET", "/gnapi/GetSupportList.php", c -> supports(st, c));
        s.route("GET", "/gnapi/GetAllGroups.php", c -> groups(st, c));
        s.route("GET", "/gnapi/GetUsersByGroup_v3_6_2.php", c -> groupClients(st, c));
        s.route("GET", "/gnapi/showTimeInfo_v3_6.php", c -> serviceTerms(st, c));
        s.route("GET", "/gnapi/AddUserGroup_v3_3.php", c -> addGroup(st, c));
        s.route("GET", "/gnapi/DelUserGroup.php", c -> deleteGroup(st, c));
        s.route("GET", "/gnapi/searchCompanyName_v3_5.php", c -> companies(st, c, "remoteCompanies"));
        s.route("GET", "/osp2016/gnapi/GetParentCompany.php", c -> companies(st, c, "remoteParentCompanies"));
        s.route("GET", "/osp2016/gnapi/getrecord_b_v4.php", c -> parentSupports(st, c));
        s.route("GET", "/gnapi/GetClientByCompanyId_v4_0.php", c -> companyClients(st, c));
        s.route("GET", "/gnapi/GetUserServiceInfo.php", c -> companyService(st, c));
        s.route("GET", "/gnapi/GetServiceSingle.php", c -> orders(st, c));
        s.route("GET", "/osp2016/gnapi/CreateVisitService_v4_0_7.php", c -> dispatch(st, c));
        s.route("GET", "/gnapi/updateVisitState.php", c -> orderState(st, c));
        s.route("GET", "/gnapi/updateServiceSingle.php", c -> finishOrder(st, c));
        s.route("GET", "/gnapi/OnSupportorQuit.php", c -> quit(st, c));
        s.route("GET", "/osp2016/gnapi/CreateSession_v3_7.php", c -> createSession(st, c));
        s.route("GET", "/osp2016/gnapi/SetServiceStatus_v3_7.php", c -> sessionStatus(st, c));
        s.route("GET", "/osp2016/gnapi/putChatMes.php", c -> chatLine(st, c));
        try {
            Relay.start(s);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("relay port " + Relay.port(), e);
        }
    }

    // ---- encodings ----

    static String b64(String s) {
        return Reply.b64Gbk(s);
    }

    /** A Base64 field the app sent (GB2312 text inside); "" when it is not Base64. */
    static String unb64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s == null ? "" : s), Reply.GBK);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * A query parameter URL-encoded in GB2312 (Call decodes as UTF-8). The last non-empty one
     * counts: AddUserGroup_v3_3.php sends GroupName twice, empty first.
     */
    static String gbParam(Call c, String name) {
        String found = null;
        if (c.query != null) {
            for (String pair : c.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    try {
                        String v = URLDecoder.decode(pair.substring(eq + 1), "GBK");
                        if (found == null || !v.isEmpty()) {
                            found = v;
                        }
                    } catch (Exception e) {
                        found = pair.substring(eq + 1);
                    }
                }
            }
        }
        return found;
    }

    static String record(String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            if (b.length() > 0) {
                b.append(':');
            }
            b.append(b64(f));
        }
        return b.toString();
    }

    static Reply records(List<String> records) {
        return Reply.legacy("00", String.join(";", records), Reply.GBK);
    }

    // ---- the agent's world ----

    /** GetProblemTypeInfo_v3_5.php: "id:Base64(name):parentId" (parent 0 for a first level). */
    static Reply problemTypes(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : st.list("remoteProblemTypes")) {
            JsonObject t = e.getAsJsonObject();
            out.add(str(t, "typeId") + ":" + b64(str(t, "name")) + ":" + str(t, "parentId"));
        }
        return records(out);
    }

    /** GetSupportList.php: the vendor's agents, userID:uniqueID:groupId:number:realName:phone:
     *  mobile:loginName:admin, each Base64 (GNSupportList). */
    static Reply supports(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : st.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            out.add(record(str(a, "sId"), uniqueId(str(a, "sId")), str(a, "groupId"), str(a, "sNum"), str(a, "realName"),
                    str(a, "phone"), str(a, "mobile"), str(a, "userName"), str(a, "isAdmin")));
        }
        return records(out);
    }

    /** The module's nine-character id of an agent (GNClient.getUniqueID). */
    static String uniqueId(String id) {
        return id.startsWith("f") || id.length() >= 9 ? id : "f" + "000000000".substring(0, 9 - id.length() - 1) + id;
    }

    /** OnSupportorQuit.php: the agent leaves the module; Status and mobileState are kept. */
    static Reply quit(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null || !str(a, "userName").equals(c.ps("SupporterAccount"))) {
            return Reply.refused();
        }
        a.addProperty("remoteStatus", c.ps("Status"));
        a.addProperty("remoteMobileState", c.ps("mobileState"));
        return Reply.ok(str(a, "sId"));
    }

    /** GetAllGroups.php: the agent's contact groups, "id:Base64(name):ownerId", the default
     *  group (which takes the clients of a deleted one) first. */
    static Reply groups(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        List<String> out = new ArrayList<>();
        for (JsonObject g : groupsOf(st, str(a, "sId"))) {
            out.add(str(g, "groupId") + ":" + b64(str(g, "name")) + ":" + str(g, "ownerId"));
        }
        return records(out);
    }

    static List<JsonObject> groupsOf(Store st, String sId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("remoteGroups")) {
            if (str(e.getAsJsonObject(), "ownerId").equals(sId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject ownGroup(Store st, JsonObject agent, String groupId) {
        JsonObject g = st.find("remoteGroups", "groupId", groupId);
        return g != null && str(g, "ownerId").equals(str(agent, "sId")) ? g : null;
    }

    /**
     * GetUsersByGroup_v3_6_2.php: the remote clients of one of the agent's groups, 15 Base64
     * fields: record, remote ID, user name, contact, phone, this month's services, service,
     * service (when the first is empty), computer, company, four unused, company id.
     */
    static Reply groupClients(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        if (ownGroup(st, a, c.p("GroupID")) == null) {
            return Reply.fail("03", "no such group");
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : st.list("remoteClients")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "groupId").equals(c.p("GroupID"))) {
                String companyId = str(u, "companyId");
                JsonObject co = st.find("remoteCompanies", "companyId", companyId);
                out.add(record(str(u, "recordId"), str(u, "clientId"), str(u, "userName"), str(u, "contacter"),
                        str(u, "phone"), str(u, "monthInfo"), str(u, "serviceInfo"), "", str(u, "computer"),
                        str(co, "name"), "", "", "", "", companyId));
            }
        }
        return records(out);
    }

    /** showTimeInfo_v3_6.php: a company's service terms, ";"-separated Base64: id, start, end,
     *  fee, times, contact, contact way. */
    static Reply serviceTerms(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject co = st.find("remoteCompanies", "companyId", c.p("companyID"));
        if (co == null) {
            return Reply.fail("03", "no such company");
        }
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"companyId", "serviceStart", "serviceEnd", "serviceFee", "serviceTimes", "contact", "contactWay"}) {
            out.add(b64(str(co, k)));
        }
        return records(out);
    }

    /** AddUserGroup_v3_3.php: a new group of the agent (UserID), "Base64(name);id". */
    static Reply addGroup(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null || !str(a, "sId").equals(c.ps("UserID"))) {
            return Reply.refused();
        }
        String name = gbParam(c, "GroupName");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("05", "GroupName empty");
        }
        for (JsonObject g : groupsOf(st, str(a, "sId"))) {
            if (str(g, "name").equals(name)) {
                return Reply.fail("06", "GroupName exists");
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("groupId", st.nextId("remoteGroups", "groupId"));
        g.addProperty("ownerId", str(a, "sId"));
        g.addProperty("name", name);
        st.list("remoteGroups").add(g);
        return Reply.legacy("00", b64(name) + ";" + str(g, "groupId"), Reply.GBK);
    }

    /** DelUserGroup.php: deletes one of the agent's groups (not the default, first one); its
     *  clients move to the default group. Answers the id. */
    static Reply deleteGroup(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null || !str(a, "sId").equals(c.ps("UserID"))) {
            return Reply.refused();
        }
        JsonObject g = ownGroup(st, a, c.p("GroupID"));
        List<JsonObject> own = groupsOf(st, str(a, "sId"));
        if (g == null || own.get(0) == g) {
            return Reply.fail("03", "no such group");
        }
        for (JsonElement e : st.list("remoteClients")) {
            if (str(e.getAsJsonObject(), "groupId").equals(str(g, "groupId"))) {
                e.getAsJsonObject().addProperty("groupId", str(own.get(0), "groupId"));
            }
        }
        st.list("remoteGroups").remove(g);
        return Reply.ok(str(g, "groupId"));
    }

    /** searchCompanyName_v3_5.php: the vendor's customer companies, GetParentCompany.php its
     *  parent companies (remoteParentCompanies), "Base64(id):Base64(name)". */
    static Reply companies(Store st, Call c, String collection) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : st.list(collection)) {
            out.add(record(str(e.getAsJsonObject(), "companyId"), str(e.getAsJsonObject(), "name")));
        }
        return records(out);
    }

    /** getrecord_b_v4.php: the agents of a parent company (CompanyID), companyId:userID:uniqueID:
     *  number:realName:phone:mobile:loginName, each Base64 (the accepters of 远程派单). */
    static Reply parentSupports(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject co = st.find("remoteParentCompanies", "companyId", c.p("CompanyID"));
        if (co == null) {
            return Reply.fail("03", "no such company");
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : co.getAsJsonArray("supports")) {
            JsonObject a = e.getAsJsonObject();
            out.add(record(str(co, "companyId"), str(a, "sId"), uniqueId(str(a, "sId")), str(a, "sNum"), str(a, "realName"),
                    str(a, "phone"), str(a, "mobile"), str(a, "userName")));
        }
        return records(out);
    }

    /** GetClientByCompanyId_v4_0.php: the remote clients of company UserID, JSON {companyId:
     *  [[remote ID, computer, contact, phone, user name, service, this month's services,
     *  company], ...]}, each Base64. */
    static Reply companyClients(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject co = st.find("remoteCompanies", "companyId", c.p("UserID"));
        if (co == null) {
            return Reply.fail("03", "no such company");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.list("remoteClients")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "companyId").equals(str(co, "companyId"))) {
                JsonArray row = new JsonArray();
                for (String k : new String[]{"clientId", "computer", "contacter", "phone", "userName", "serviceInfo", "monthInfo"}) {
                    row.add(b64(str(u, k)));
                }
                row.add(b64(str(co, "name")));
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add(str(co, "companyId"), rows);
        return Reply.ok(out);
    }

    /** GetUserServiceInfo.php: id:contact:contact way:address:end of service, Base64. */
    static Reply companyService(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject co = st.find("remoteCompanies", "companyId", c.p("companyId"));
        if (co == null) {
            return Reply.fail("03", "no such company");
        }
        return Reply.legacy("00", record(str(co, "companyId"), str(co, "contact"), str(co, "contactWay"),
                str(co, "address"), str(co, "serviceEnd")), Reply.GBK);
    }

    // ---- visit orders ----

    /**
     * GetServiceSingle.php: the visit orders dispatched to the agent (SupportID), finished ones
     * too, 17 Base64 fields: id, company id, service begin, service end, visit time, problem
     * type, second type, problem, solution, note, state, cancel state, contact, contact way,
     * dispatcher, address, company.
     */
    static Reply orders(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : st.list("visitOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "supportId").equals(str(a, "sId"))) {
                out.add(record(str(o, "orderId"), str(o, "companyId"), str(o, "begServiceTime"), str(o, "endServiceTime"),
                        str(o, "visitTime"), str(o, "problemType"), str(o, "secondType"), str(o, "detail"),
                        str(o, "solution"), str(o, "note"), str(o, "state"), str(o, "cancelState"), str(o, "linkman"),
                        str(o, "contactWay"), str(o, "creatorId"), str(o, "address"),
                        str(st.find("remoteCompanies", "companyId", str(o, "companyId")), "name")));
            }
        }
        return records(out);
    }

    static String typeName(Store st, String typeId) {
        return str(st.find("remoteProblemTypes", "typeId", typeId), "name");
    }

    /**
     * CreateVisitService_v4_0_7.php: type 6 dispatches a new order to assigndId, type 7
     * re-dispatches order orderId (back to state 0). Texts Base64 of GB2312; contact, contact
     * way, address and visit time are required. Answers the order id.
     */
    static Reply dispatch(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        if (st.agentById(c.p("assigndId")) == null) {
            return Reply.fail("03", "no such servicer");
        }
        String visit = unb64(c.p("visitDateTime"));
        if (unb64(c.p("contactor")).isEmpty() || unb64(c.p("contactorMethod")).isEmpty()
                || unb64(c.p("address")).isEmpty() || visit.length() < 16) {
            return Reply.fail("05", "incomplete order");
        }
        JsonObject o;
        if ("7".equals(c.p("type"))) {
            o = st.find("visitOrders", "orderId", c.p("orderId"));
            if (o == null) {
                return Reply.fail("03", "no such order");
            }
        } else if ("6".equals(c.p("type"))) {
            o = new JsonObject();
            o.addProperty("orderId", st.nextId("visitOrders", "orderId"));
            o.addProperty("solution", "");
            o.addProperty("cancelReason", "");
            st.list("visitOrders").add(o);
        } else {
            return Reply.fail("05", "unknown type");
        }
        JsonObject co = st.find("remoteCompanies", "companyId", c.p("UserID"));
        o.addProperty("companyId", co == null ? "" : str(co, "companyId"));
        o.addProperty("supportId", c.p("assigndId"));
        o.addProperty("creatorId", str(a, "sId"));
        o.addProperty("begServiceTime", co == null ? visit : str(co, "serviceStart"));
        o.addProperty("endServiceTime", co == null ? visit : str(co, "serviceEnd"));
        o.addProperty("visitTime", visit);
        o.addProperty("problemType", typeName(st, c.ps("ptId")));
        o.addProperty("secondType", typeName(st, c.ps("ptChildId")));
        o.addProperty("detail", unb64(c.p("ProblemDescription")));
        o.addProperty("note", unb64(c.p("note")));
        o.addProperty("servicePrice", unb64(c.p("ServicePrice")));
        o.addProperty("softwareVersion", unb64(c.p("SoftwareVersion")));
        o.addProperty("linkman", unb64(c.p("contactor")));
        o.addProperty("contactWay", unb64(c.p("contactorMethod")));
        o.addProperty("address", unb64(c.p("address")));
        o.addProperty("state", "0");
        o.addProperty("cancelState", "0");
        return Reply.ok(str(o, "orderId"));
    }

    /** An order dispatched to the agent, or null. */
    static JsonObject ownOrder(Store st, JsonObject agent, String orderId) {
        JsonObject o = st.find("visitOrders", "orderId", orderId);
        return o != null && str(o, "supportId").equals(str(agent, "sId")) ? o : null;
    }

    /**
     * updateVisitState.php: serviceState moves an order one step on (0 to 1 accepted, 1 to 2
     * arrived); taskState=1 with CancelReason asks for it to be cancelled. A finished order, a
     * step out of turn or a cancel without a reason is refused.
     */
    static Reply orderState(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject o = ownOrder(st, a, c.p("serviceID"));
        if (o == null) {
            return Reply.fail("03", "no such order");
        }
        String state = str(o, "state");
        if (state.equals("9")) {
            return Reply.fail("04", "order finished");
        }
        if (c.p("taskState") != null) {
            String reason = gbParam(c, "CancelReason");
            if (!"1".equals(c.p("taskState")) || reason == null || reason.isEmpty()) {
                return Reply.fail("05", "no reason");
            }
            o.addProperty("cancelState", "1");
            o.addProperty("cancelReason", reason);
        } else {
            String next = c.ps("serviceState");
            boolean inTurn = (next.equals("1") && state.equals("0")) || (next.equals("2") && state.equals("1"));
            if (!inTurn) {
                return Reply.fail("05", "state " + state + " to " + next);
            }
            o.addProperty("state", next);
        }
        return Reply.ok(str(o, "orderId"));
    }

    /** updateServiceSingle.php: finishes an order that was arrived at (state 2), with the
     *  contact, types, problem, solution and note of the finish form (URL-encoded GB2312). */
    static Reply finishOrder(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject o = ownOrder(st, a, c.p("serviceID"));
        if (o == null) {
            return Reply.fail("03", "no such order");
        }
        if (!str(o, "state").equals("2")) {
            return Reply.fail("05", "state " + str(o, "state"));
        }
        String[][] fields = {{"contactperson", "linkman"}, {"contactphone", "contactWay"}, {"problemtype", "problemType"},
                {"secondtype", "secondType"}, {"problem", "detail"}, {"solution", "solution"}, {"note", "note"}};
        for (String[] f : fields) {
            String v = gbParam(c, f[0]);
            if (v != null) {
                o.addProperty(f[1], v);
            }
        }
        o.addProperty("state", "9");
        return Reply.ok(str(o, "orderId"));
    }

    // ---- remote sessions ----

    /** CreateSession_v3_7.php: a remote session of the agent with ClientID opens; answers its
     *  id and Base64 of its start time. */
    static Reply createSession(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject s = new JsonObject();
        s.addProperty("sessionId", st.nextId("remoteSessions", "sessionId"));
        s.addProperty("clientId", c.ps("ClientID"));
        s.addProperty("supportId", str(a, "sId"));
        s.addProperty("begin", ImApi.now());
        s.addProperty("status", "open");
        st.list("remoteSessions").add(s);
        return Reply.ok(str(s, "sessionId") + ";" + Reply.b64(str(s, "begin")));
    }

    /** SetServiceStatus_v3_7.php: the agent's session SessionID with ClientID takes SessionStatus. */
    static Reply sessionStatus(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject s = st.find("remoteSessions", "sessionId", c.p("SessionID"));
        if (s == null || !str(s, "supportId").equals(str(a, "sId")) || !str(s, "clientId").equals(c.ps("ClientID"))) {
            return Reply.fail("03", "no such session");
        }
        s.addProperty("status", c.ps("SessionStatus"));
        return Reply.ok(str(s, "sessionId"));
    }

    /** putChatMes.php: a chat line with remote client ClientID, ChatType 1 received, 2 sent;
     *  time and text Base64 of UTF-8. */
    static Reply chatLine(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        if (!c.ps("ChatType").equals("1") && !c.ps("ChatType").equals("2")) {
            return Reply.fail("05", "ChatType");
        }
        JsonObject m = new JsonObject();
        m.addProperty("clientId", c.ps("ClientID"));
        m.addProperty("supportId", str(a, "sId"));
        m.addProperty("type", c.ps("ChatType"));
        m.addProperty("time", new String(Base64.getMimeDecoder().decode(c.ps("ChatTime")), StandardCharsets.UTF_8));
        m.addProperty("text", new String(Base64.getMimeDecoder().decode(c.ps("ChatContent")), StandardCharsets.UTF_8));
        st.list("remoteChats").add(m);
        return Reply.ok("");
    }
}
