/*
 * Stands in for the API servers' endpoints behind the main screen's tabs: notices (list and page),
 * the ticket quick entrance and its counts, the asset tables' quick entry, the agent's account
 * info, the ticket-service and call-center statuses (read and set), the app version check and its
 * package's download, and the service-support address.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.str;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/common/V1/getNoticeList.php", c -> notices(st, c));
        s.route("GET", "/osp2016/notice/view.php", c -> noticePage(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V2/getQuickEntrance.php", c -> quickEntrance(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V1/ticketNumber.php", c -> ticketNumber(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V1/getTableQuickEntryList.php", c -> assetTables(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getServicerAccountInfo.php", c -> myInfo(st, c));
        NoticeXmpp notices = NoticeXmpp.of(st);
        s.route("GET", "/osp2016/gnapi/app/tickets/V1/getTicketServicerState.php", c -> ticketServiceState(st, notices, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V2/getSetStatus.php", c -> callStatus(st, notices, c));
        s.route("GET", "/osp2016/gnapi/app/common/V1/getVersionInfo.php", c -> versionInfo(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/getCid.php", c -> serviceSupport(st, c));
        s.route("GET", "/download/{file}", c -> download(st, c));
    }

    /** Whether a notice is addressed to the agent (all, the agent's group, or by id). */
    static boolean addressedTo(JsonObject n, JsonObject agent) {
        String group = str(n, "recvUserGroupId");
        String users = str(n, "recvUserIdList");
        if (group.isEmpty() && users.isEmpty()) {
            return true;
        }
        return (!group.isEmpty() && group.equals(str(agent, "groupId")))
                || Arrays.asList(users.split(",")).contains(str(agent, "sId"));
    }

    /** A notice as the agent sees it (isRead is the agent's). */
    static JsonObject noticeFor(JsonObject n, JsonObject agent) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"nrId", "recvUserGroupId", "recvUserIdList", "serviceName", "title", "body",
                "postDatetime", "isForcedShow", "isDel"}) {
            o.addProperty(k, str(n, k));
        }
        o.addProperty("text", str(n, "body"));
        o.addProperty("contentUrl", "osp2016/notice/view.php?nrId=" + str(n, "nrId"));
        boolean read = n.has("readBy") && n.getAsJsonArray("readBy").contains(agent.get("sId"));
        o.addProperty("isRead", read ? "1" : "0");
        return o;
    }

    /** getNoticeList.php: the notices addressed to the agent, newest first. */
    static Reply notices(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("notices")) {
            if (addressedTo(e.getAsJsonObject(), a)) {
                list.add(noticeFor(e.getAsJsonObject(), a));
            }
        }
        list.sort((x, y) -> str(y, "postDatetime").compareTo(str(x, "postDatetime")));
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        return Reply.data(data);
    }

    /** The page a notice's contentUrl opens (NoticInfo loads it under www.ticketdesk.example). */
    static Reply noticePage(Store st, Call c) {
        JsonObject n = st.find("notices", "nrId", c.p("nrId"));
        if (n == null) {
            return Reply.notFound(c.path);
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + esc(str(n, "title")) + "</title></head><body>"
                + "<h3>" + esc(str(n, "title")) + "</h3><p>" + esc(str(n, "serviceName")) + " " + esc(str(n, "postDatetime"))
                + "</p><div>" + esc(str(n, "body")) + "</div></body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * getQuickEntrance.php: appQuickEntry (the ticket views offered as quick entries),
     * quickCreateTicketPage (templates offered for a quick new ticket) and workFlowPage.actived
     * (the active work flows).
     */
    static Reply quickEntrance(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray entries = new JsonArray();
        for (JsonElement e : st.list("ticketViews")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "quickEntry").equals("1")) {
                JsonObject o = new JsonObject();
                o.addProperty("rId", str(v, "rId"));
                o.addProperty("ticketName", str(v, "ticketName"));
                entries.add(o);
            }
        }
        JsonArray create = new JsonArray();
        for (JsonElement e : st.list("ticketTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "quickCreate").equals("1")) {
                JsonObject o = new JsonObject();
                o.addProperty("rId", str(t, "templateId"));
                o.addProperty("ticketName", str(t, "templateName"));
                create.add(o);
            }
        }
        JsonArray actived = new JsonArray();
        for (JsonElement e : st.list("workFlows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "actived").equals("1")) {
                JsonObject o = f.deepCopy();
                o.remove("actived");
                actived.add(o);
            }
        }
        JsonObject flows = new JsonObject();
        flows.add("actived", actived);
        JsonObject data = new JsonObject();
        data.add("appQuickEntry", entries);
        data.add("quickCreateTicketPage", create);
        data.add("workFlowPage", flows);
        return Reply.data(data);
    }

    /** ticketNumber.php: body {"data":[rId...]}; the count of tickets in each known view. */
    static Reply ticketNumber(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject counts = new JsonObject();
        JsonElement ids = c.json().get("data");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject view = st.find("ticketViews", "rId", id.getAsString());
                if (view == null) {
                    continue;
                }
                int n = 0;
                for (JsonElement t : st.list("tickets")) {
                    if (Store.matches(t.getAsJsonObject(), view.getAsJsonObject("filter"), str(a, "sId"))) {
                        n++;
                    }
                }
                counts.addProperty(id.getAsString(), n);
            }
        }
        return Reply.data(counts);
    }

    /** getTableQuickEntryList.php: the asset tables (with quick_entry=1 those on the home page). */
    static Reply assetTables(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        boolean quick = "1".equals(c.p("quick_entry"));
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("assetTables")) {
            JsonObject t = e.getAsJsonObject();
            if (quick && !str(t, "quickEntry").equals("1")) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("_EAVRowId_", str(t, "tableId"));
            for (String k : new String[]{"tableName", "tableId", "assetTableName", "assetTableVal", "createDT"}) {
                o.addProperty(k, str(t, k));
            }
            data.add(o);
        }
        return Reply.data(data);
    }

    /** getServicerAccountInfo.php: {"servicerInfo":{...}}, GBK text. */
    static Reply myInfo(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject info = new JsonObject();
        info.addProperty("servicerName", str(a, "realName"));
        info.addProperty("passportName", str(a, "userName"));
        info.addProperty("mobile", str(a, "mobile"));
        info.addProperty("companyName", str(st.vendor(), "companyName"));
        info.addProperty("companyPhone", str(st.vendor(), "companyPhone"));
        JsonObject o = new JsonObject();
        o.add("servicerInfo", info);
        return Reply.okGbk(o);
    }

    /**
     * getTicketServicerState.php: the agent's ticket-service state and the states there are;
     * command_type non-empty with a status sets the state first, and the agent hears of it on
     * the notice channel (update_ticketservicerstate_config).
     */
    static Reply ticketServiceState(Store st, NoticeXmpp notices, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject states = st.object("ticketServiceStates");
        if (!c.ps("command_type").isEmpty() && !c.ps("status").isEmpty()) {
            if (!states.has(c.p("status"))) {
                return Reply.error(1, "状态不存在");
            }
            a.addProperty("ticketServiceStatus", c.p("status"));
            notices.send(a, "update_ticketservicerstate_config", "status", c.p("status"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("setStatus", str(a, "ticketServiceStatus"));
        data.add("define", states);
        return Reply.data(data);
    }

    /**
     * getSetStatus.php (call center): command_type setStatus sets the status, accessMode sets the
     * answering device (setAccessMode); the reply is the state after it. The agent hears of a
     * change on the notice channel (update_callcenter_config, "null" for what stays).
     */
    static Reply callStatus(Store st, NoticeXmpp notices, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String command = c.ps("command_type");
        if (command.equals("setStatus") && !c.ps("status").isEmpty()) {
            if (st.find("callStates", "status", c.p("status")) == null) {
                return Reply.error(1, "状态不存在");
            }
            a.addProperty("callStatus", c.p("status"));
            notices.send(a, "update_callcenter_config", "status", c.p("status"), "model", "null");
        } else if (command.equals("accessMode") && !c.ps("setAccessMode").isEmpty()) {
            a.addProperty("callAccessMode", c.p("setAccessMode"));
            notices.send(a, "update_callcenter_config", "status", "null", "model", c.p("setAccessMode"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("setStatus", str(a, "callStatus"));
        data.addProperty("accessMode", str(a, "callAccessMode"));
        data.add("define", st.list("callStates"));
        return Reply.data(data);
    }

    /** getVersionInfo.php: the newest app version. */
    /**
     * The newest version's installation package (appVersion's file_url), file_size bytes long;
     * the stand-in's package is the zip signature followed by the version name repeated.
     */
    static Reply download(Store st, Call c) {
        JsonObject v = st.vendor().getAsJsonObject("appVersion");
        String url = str(v, "file_url");
        if (!url.endsWith("/download/" + c.var("file"))) {
            return Reply.notFound(c.path);
        }
        byte[] body = new byte[Integer.parseInt(str(v, "file_size"))];
        byte[] name = str(v, "file_version").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (int i = 0; i < body.length; i++) {
            body[i] = i < 4 ? new byte[]{'P', 'K', 3, 4}[i] : name[i % name.length];
        }
        return new Reply(200, "application/vnd.android.package-archive", body);
    }

    /**
     * getCid.php: the address of the vendor's service-support page (the 我的 tab's 服务支持).
     */
    static Reply serviceSupport(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        return Reply.ok(str(st.vendor(), "serviceSupportUrl"));
    }

    static Reply versionInfo(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        return Reply.data(st.vendor().get("appVersion"));
    }
}
