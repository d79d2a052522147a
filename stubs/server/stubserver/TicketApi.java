/*
 * Stands in for the API servers' ticket endpoints: the saved queries (views) and
 * their ticket lists (paged, by servicer group, filtered), the ticket templates and their
 * columns, creating a ticket, a ticket's fields and saving them, replies, merge and split, the
 * form tables on a ticket, history tickets of a customer and the tickets of a scanned
 * ticket-list code (the search by a scanned code is CoreApi's getTicketSpecialSearch.php). The
 * tickets live in the "tickets" collection of the seed data; templates, columns, statuses,
 * replies and form rows in the keys this file names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class TicketApi {

    private TicketApi() {
    }

    static final String T = "/osp2016/gnapi/app/tickets/";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", T + "V2/ticketQueryList.php", c -> views(st, c));
        s.route("*", T + "V5/ticketList.php", c -> ticketList(st, c));
        s.route("GET", T + "V1/getTicketCountByGroup.php", c -> countByGroup(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/ticketAdvancedQuery.php", c -> filterColumns(st, c));
        s.route("GET", T + "V1/getCustomerTemplate.php", c -> customerTemplates(st, c));
        s.route("GET", T + "V1/getTicketTemplate.php", c -> templates(st, c));
        s.route("*", T + "V6/getTicketTemplateColumn.php", c -> templateColumns(st, c));
        s.route("*", T + "V2/getCustomerAllField.php", c -> customerFields(st, c));
        s.route("GET", T + "V1/macrosList.php", c -> macros(st, c));
        s.route("POST", T + "V1/ajaxGetMacro.php", c -> macroActions(st, c));
        s.route("POST", T + "V3/addTickets.php", c -> addTicket(st, c));
        s.route("*", T + "V3/getTicketClumnAndTicketInfo.php", c -> ticketDetail(st, c));
        s.route("POST", T + "V4/submitTickets.php", c -> submitTicket(st, c));
        s.route("GET", T + "V1/getTicketCheckedValue.php", c -> ticketCustomer(st, c));
        s.route("GET", T + "V4/getReplyMsg.php", c -> replies(st, c));
        s.route("GET", T + "V1/returnNodeInfo.php", c -> returnNode(st, c));
        s.route("GET", T + "V1/ajaxGetTicketList.php", c -> mergeCandidates(st, c));
        s.route("GET", T + "V1/mergeTicket.php", c -> merge(st, c));
        s.route("GET", T + "V1/appSplitTicket.php", c -> split(st, c));
        s.route("*", T + "V3/getHistoryTicketsByCustomer.php", c -> history(st, c));
        s.route("GET", T + "V1/getHistoryTicketsSearchColumns.php", c -> historyColumns(st, c));
        s.route("GET", "/osp2016/gnapi/ticketListData.php", c -> scanList(st, c));
        s.route("GET", "/osp2016/gnapi/app/V2/getServicerGroup.php", c -> servicerGroups(st, c));
        s.route("POST", "/osp2016/gnapi/app/V2/getTicketServiceUserList_v2.php", c -> groupServicers(st, c));
        s.route("GET", "/osp2016/gnapi/app/V2/searchTicketSgroup.php", c -> searchServicers(st, c));
        s.route("GET", T + "V5/getTicketFormColumn.php", c -> formColumns(st, c));
        s.route("*", T + "V1/getTicketFormData.php", c -> formRows(st, c));
        s.route("POST", T + "V1/addTicketForm.php", c -> addFormRow(st, c));
        s.route("POST", T + "V1/updateTicketForm.php", c -> updateFormRow(st, c));
        s.route("POST", T + "V1/batchUpdateTicketTable.php", c -> batchFormRows(st, c));
        // Aliyun OSS PutObject of a ticket's files (bucket/key, the key "<vendor>/<file>"), kept
        // as SignInApi keeps its objects; the same route there serves the check-in photos.
        s.route("PUT", "/{vendor}/{file}", c -> putObject(st, c));
        // The files' addresses on whatever host: the objects uploaded ("<vendor>/<file>") and the
        // seed's ticket files ("tickets/<ticketId>/<file>").
        s.route("GET", "/" + str(st.vendor(), "aId") + "/{file}", c -> getObject(st, c));
        s.route("GET", "/tickets/{ticket}/{file}", c -> getObject(st, c));
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The status names by id (ticketStatuses of the seed). */
    static String statusName(Store st, String status) {
        return str(st.object("ticketStatuses"), status);
    }

    static JsonObject field(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    static String agentName(Store st, String sId) {
        return str(st.agentById(sId), "realName");
    }

    static String templateName(Store st, String templateId) {
        return str(st.find("ticketTemplates", "templateId", templateId), "templateName");
    }

    /** The tickets of a view (all tickets for an unknown view), newest first. */
    static List<JsonObject> ticketsOf(Store st, String rId, JsonObject agent) {
        JsonObject view = st.find("ticketViews", "rId", rId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (view == null || Store.matches(t, view.getAsJsonObject("filter"), str(agent, "sId"))) {
                found.add(t);
            }
        }
        found.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return found;
    }

    /** A ticket's value of a column: the ticket's own fields first, then its custom fields. */
    static String value(JsonObject t, String column) {
        switch (column) {
            case "subject":
                return str(t, "title");
            case "ticketStatus":
                return str(t, "status");
            case "descript":
                return str(t, "descript");
            case "createTime":
                return str(t, "createTime");
            case "custUserId":
                return str(t, "contactId");
            default:
                return t.has("fields") ? str(t.getAsJsonObject("fields"), column) : "";
        }
    }

    /**
     * A ticket as a row of the ticket lists: {"<ticketId>":[nine fields], "nodeName", "splitTicketStatus"}.
     * Fields 0-4 are shown, 5 is the servicer, 6 {"isMine"}, 7 the status name, 8 the contact.
     */
    static JsonObject row(Store st, JsonObject t, JsonObject agent) {
        JsonArray f = new JsonArray();
        f.add(field("工单编号", str(t, "ticketId")));
        f.add(field("标题", str(t, "title")));
        f.add(field("工单模板", templateName(st, str(t, "templateId"))));
        f.add(field("创建时间", str(t, "createTime")));
        f.add(field("创建人", agentName(st, str(t, "creatorId"))));
        f.add(field("受理人", agentName(st, str(t, "serviceId"))));
        JsonObject mine = new JsonObject();
        mine.addProperty("isMine", str(t, "serviceId").equals(str(agent, "sId")) ? "1" : "0");
        f.add(mine);
        f.add(field("状态", statusName(st, str(t, "status"))));
        f.add(field("联系人", str(t, "contactId")));
        JsonObject o = new JsonObject();
        o.add(str(t, "ticketId"), f);
        o.addProperty("nodeName", "");
        o.addProperty("splitTicketStatus", str(t, "splitTicketStatus"));
        return o;
    }

    /** Whether a ticket meets the conditions posted by the filter screen ({columnName, dataType,
     *  value, start, end} each; a condition without a value is left out). */
    static boolean meets(JsonObject t, JsonArray conditions) {
        for (JsonElement e : conditions) {
            JsonObject c = e.getAsJsonObject();
            String column = str(c, "columnName");
            String type = str(c, "dataType");
            String have = value(t, column);
            if (type.equals("日期") || type.equals("日期时间")) {
                String start = str(c, "start");
                String end = str(c, "end");
                String day = have.length() >= 10 ? have.substring(0, 10) : have;
                if ((!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) {
                    return false;
                }
                continue;
            }
            String want = str(c, "value");
            if (want.isEmpty() || want.equals("0") && type.equals("下拉列表")) {
                continue;
            }
            if (type.equals("下拉列表") ? !have.equals(want) : !have.contains(want)) {
                return false;
            }
        }
        return true;
    }

    // ---- the ticket home: views, lists, counts, filter ----

    /** ticketQueryList.php: the views with their counts, [{rId, name, count, group, type}]. */
    static Reply views(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("ticketViews")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("rId", str(v, "rId"));
            o.addProperty("name", str(v, "ticketName"));
            o.addProperty("count", String.valueOf(ticketsOf(st, str(v, "rId"), a).size()));
            o.addProperty("group", str(v, "group"));
            o.addProperty("type", "0");
            o.addProperty("colorType", "");
            data.add(o);
        }
        return Reply.data(data);
    }

    /**
     * ticketList.php: a page (page from 1, pageSize 10) of a view's tickets, of one servicer
     * group when ticketSearchGroupValue is set ("0": no group); a POST body (the filter screen's
     * conditions) filters them. code 4: the view has none, code 3: no more pages.
     */
    static Reply ticketList(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray conditions = new JsonArray();
        if (c.body.length > 0) {
            try {
                JsonElement b = JsonParser.parseString(c.bodyText());
                if (b.isJsonArray()) {
                    conditions = b.getAsJsonArray();
                }
            } catch (RuntimeException ignored) {
            }
        }
        String group = c.ps("ticketSearchGroupValue");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : ticketsOf(st, c.ps("rId"), a)) {
            if (!group.isEmpty() && !group.equals(str(t, "groupId").isEmpty() ? "0" : str(t, "groupId"))) {
                continue;
            }
            if (meets(t, conditions)) {
                found.add(t);
            }
        }
        if (found.isEmpty()) {
            return Reply.error(4, "暂无数据");
        }
        List<JsonObject> page = WorkApi.page(found, c.ps("page"), c.ps("pageSize"), 10);
        if (page.isEmpty()) {
            return Reply.error(3, "没有更多数据");
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : page) {
            data.add(row(st, t, a));
        }
        return Reply.data(data);
    }

    /** getTicketCountByGroup.php: a view's tickets by servicer group,
     *  {"ticketSearchGroup":"servicerGroupId","data":{groupId:{title,num},"0":{num,...}}}. */
    static Reply countByGroup(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        List<JsonObject> tickets = ticketsOf(st, c.ps("rId"), a);
        JsonObject groups = new JsonObject();
        for (JsonElement e : st.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            int n = 0;
            for (JsonObject t : tickets) {
                if (str(t, "groupId").equals(str(g, "groupId"))) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", str(g, "groupName"));
            o.addProperty("num", String.valueOf(n));
            groups.add(str(g, "groupId"), o);
        }
        int none = 0;
        for (JsonObject t : tickets) {
            if (str(t, "groupId").isEmpty()) {
                none++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "-");
        o.addProperty("num", String.valueOf(none));
        o.addProperty("extraInfo", "");
        o.addProperty("extraAllFreeField", "");
        groups.add("0", o);
        JsonObject data = new JsonObject();
        data.addProperty("ticketSearchGroup", "servicerGroupId");
        data.add("data", groups);
        return Reply.data(data);
    }

    /** ticketAdvancedQuery.php (legacy, GBK): the columns a view's tickets can be filtered by,
     *  {key:{columnTitle,columnName,dataType,options,name}} (ticketFilterColumns of the seed). */
    static Reply filterColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonObject o = new JsonObject();
        int i = 0;
        for (JsonElement e : st.list("ticketFilterColumns")) {
            JsonObject col = e.getAsJsonObject().deepCopy();
            if (str(col, "columnName").equals("ticketStatus")) {
                col.addProperty("options", Reply.GSON.toJson(st.object("ticketStatuses")));
            }
            o.add(String.valueOf(i++), col);
        }
        return Reply.okGbk(o);
    }

    /** getCustomerTemplate.php: the customer templates {id:name} and the vendor's userMode
     *  ("0": customers are companies with contacts, "1": contacts only). */
    static Reply customerTemplates(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject data = new JsonObject();
        for (JsonElement e : st.list("customerTemplates")) {
            data.addProperty(str(e.getAsJsonObject(), "templateId"), str(e.getAsJsonObject(), "templateName"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        o.addProperty("userMode", str(st.vendor(), "userMode").isEmpty() ? "0" : str(st.vendor(), "userMode"));
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- templates and their columns ----

    /** getTicketTemplate.php: [{__EAVRowId__, ticketTemplateName, isDefault}], the first is the default;
     *  non-ASCII escaped, since GetNetWork reads it as GBK and CreateWorkorder as UTF-8. */
    static Reply templates(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("ticketTemplates")) {
            JsonObject o = new JsonObject();
            o.addProperty("__EAVRowId__", str(e.getAsJsonObject(), "templateId"));
            o.addProperty("ticketTemplateName", str(e.getAsJsonObject(), "templateName"));
            o.addProperty("isDefault", data.size() == 0 ? "1" : "0");
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        return CompanyApi.ascii(o);
    }

    /** A template's column groups as the forms read them (ticketTemplateColumns of the seed); the
     *  status column gets the statuses as its options. */
    static JsonArray columnGroups(Store st, String templateId) {
        JsonElement e = st.object("ticketTemplateColumns").get(templateId);
        JsonArray groups = e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
        for (JsonElement g : groups) {
            for (JsonElement col : g.getAsJsonArray()) {
                JsonObject o = col.getAsJsonObject();
                if (str(o, "columnName").equals("ticketStatus")) {
                    o.add("options", st.object("ticketStatuses").deepCopy());
                }
            }
        }
        return groups;
    }

    static List<JsonObject> columns(Store st, String templateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : columnGroups(st, templateId)) {
            for (JsonElement col : g.getAsJsonArray()) {
                list.add(col.getAsJsonObject());
            }
        }
        return list;
    }

    /** The columns block of a template: {templateInfo, changeMacro, ticketReadonly}. */
    static JsonObject templateBlock(Store st, String templateId) {
        JsonObject o = new JsonObject();
        o.add("templateInfo", columnGroups(st, templateId));
        o.addProperty("changeMacro", "0");
        o.addProperty("ticketReadonly", "0");
        return o;
    }

    /** getTicketTemplateColumn.php: the columns of template_id for the new-ticket form. */
    static Reply templateColumns(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        if (st.find("ticketTemplates", "templateId", c.p("template_id")) == null) {
            return Reply.error(1, "工单模板不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", templateBlock(st, c.p("template_id")));
        JsonObject option = new JsonObject();
        option.addProperty("serRelName", str(a, "realName"));
        // The ticket detail reads the reply rights too when its template is switched (ticket_Id).
        option.addProperty("hideAllReply", "0");
        option.addProperty("hideOthersReply", "0");
        o.add("optionData", option);
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** getCustomerAllField.php: the customer fields of a ticket form, {company:[..], contacter:[..]}
     *  (the company and ccUserId fields of customerFields in the seed). */
    static Reply customerFields(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject fields = st.object("customerFields");
        JsonObject data = new JsonObject();
        data.add("company", fields.has("company") ? fields.get("company") : new JsonArray());
        data.add("contacter", fields.has("ccUserId") ? fields.get("ccUserId") : new JsonArray());
        JsonObject option = new JsonObject();
        option.addProperty("customer_edit", "true");
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        o.add("optionData", option);
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- macros: the buttons under a ticket ----

    /** macrosList.php: the vendor's macros, [{macor_id, title}] (ticketMacros of the seed), for
     *  an existing ticket (ticket_id) and for the new-ticket form alike. */
    static Reply macros(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("ticketMacros")) {
            JsonObject o = new JsonObject();
            o.addProperty("macor_id", str(e.getAsJsonObject(), "macroId"));
            o.addProperty("title", str(e.getAsJsonObject(), "title"));
            data.add(o);
        }
        return Reply.data(data);
    }

    /** ajaxGetMacro.php: what a macro sets on the ticket's form, [{name, columnId, value,
     *  valueName, columnType}]; code 1001: the ticket is gone. */
    static Reply macroActions(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        if (!c.ps("ticket_id").isEmpty() && st.find("tickets", "ticketId", c.p("ticket_id")) == null) {
            return Reply.error(1001, "工单已被删除");
        }
        JsonObject macro = st.find("ticketMacros", "macroId", c.p("macro_id"));
        if (macro == null) {
            return Reply.error(1, "宏不存在");
        }
        JsonArray data = new JsonArray();
        JsonObject set = macro.has("set") ? macro.getAsJsonObject("set") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : set.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            o.addProperty("columnId", e.getKey());
            o.add("value", e.getValue());
            String valueName = e.getKey().equals("ticketStatus") ? statusName(st, e.getValue().getAsString()) : e.getValue().getAsString();
            o.addProperty("valueName", valueName);
            if (e.getKey().equals("ticketStatus")) {
                o.addProperty("columnType", "下拉列表");
            }
            data.add(o);
        }
        return Reply.data(data);
    }

    // ---- a ticket: create, show, save ----

    /** A list of ids as the forms send them (a JSON array, or "" for none). */
    static List<String> ids(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.isJsonObject() ? str(x.getAsJsonObject(), x.getAsJsonObject().has("sgId") ? "sgId" : "sId") : x.getAsString());
            }
        }
        return list;
    }

    static JsonArray toArray(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The required columns of a template that the posted ticket leaves empty, by title. */
    static List<String> missing(Store st, String templateId, JsonObject info) {
        List<String> out = new ArrayList<>();
        for (JsonObject col : columns(st, templateId)) {
            if (!str(col, "required").equals("1") || str(col, "isHide").equals("0")) {
                continue;
            }
            String v = str(info, str(col, "columnName"));
            if (v.isEmpty() || v.equals("[]") || v.equals("\"\"") || (str(col, "columnType").equals("下拉列表") && v.equals("0"))) {
                out.add(str(col, "columnTitle"));
            }
        }
        return out;
    }

    /** Writes a posted ticketInfo (and customInfo) into a ticket; returns the changes for the
     *  ticket's log. */
    static JsonArray apply(Store st, JsonObject t, JsonObject info, JsonObject custom) {
        JsonArray log = new JsonArray();
        if (info.has("subject") && !str(info, "subject").equals(str(t, "title"))) {
            log.add("标题：" + str(t, "title") + " → " + str(info, "subject"));
            t.addProperty("title", str(info, "subject"));
        }
        if (info.has("descript")) {
            t.addProperty("descript", str(info, "descript"));
        }
        if (!str(info, "ticketTemplateId").isEmpty()) {
            t.addProperty("templateId", str(info, "ticketTemplateId"));
        }
        String status = str(info, "ticketStatus");
        if (!status.isEmpty() && !status.equals("0") && !status.equals(str(t, "status"))) {
            log.add("状态：" + statusName(st, str(t, "status")) + " → " + statusName(st, status));
            t.addProperty("status", status);
        }
        String servicer = str(info, "servicerUserId");
        if (servicer.contains("/")) {
            String[] gu = servicer.split("/", -1);
            if (!gu[1].equals(str(t, "serviceId"))) {
                log.add("受理人：" + agentName(st, str(t, "serviceId")) + " → " + agentName(st, gu[1]));
            }
            t.addProperty("groupId", gu[0].equals("0") ? "" : gu[0]);
            t.addProperty("serviceId", gu[1].equals("0") ? "" : gu[1]);
        }
        if (info.has("copyGroup")) {
            t.add("copyGroup", toArray(ids(info.get("copyGroup"))));
        }
        if (info.has("copyList")) {
            t.add("copyList", toArray(ids(info.get("copyList"))));
        }
        if (!t.has("fields")) {
            t.add("fields", new JsonObject());
        }
        for (JsonObject col : columns(st, str(t, "templateId"))) {
            String name = str(col, "columnName");
            if (name.equals("ticketStatus") || !info.has(name)) {
                continue;
            }
            t.getAsJsonObject("fields").add(name, info.get(name).deepCopy());
        }
        JsonObject company = custom.has("company") && custom.get("company").isJsonObject() ? custom.getAsJsonObject("company") : null;
        JsonObject contact = custom.has("contacts") && custom.get("contacts").isJsonObject() ? custom.getAsJsonObject("contacts") : null;
        if (company != null && !str(company, "companyId").isEmpty()) {
            t.addProperty("companyId", str(company, "companyId"));
        }
        if (contact != null && !str(contact, "contactId").isEmpty()) {
            t.addProperty("contactId", str(contact, "contactId"));
        }
        return log;
    }

    /** The address of an OSS object that the app uploaded (bucket bangwo8), as the forms take it
     *  back off a file's address. */
    static final String OSS = "https://oss.example/";

    /**
     * Posted files ([{filename, fileurl}], fileurl the key of the file's OSS object) in the one
     * shape that tickets and replies keep and their readers take: [{fileName, filePath}], the
     * file's address.
     */
    static JsonArray files(JsonElement posted) {
        JsonArray out = new JsonArray();
        if (posted == null || !posted.isJsonArray()) {
            return out;
        }
        for (JsonElement e : posted.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject f = e.getAsJsonObject();
            String url = str(f, "fileurl");
            if (!url.startsWith("http")) {
                StringBuilder key = new StringBuilder();
                for (String part : url.split("/")) {
                    key.append(key.length() > 0 ? "/" : "").append(java.net.URLEncoder.encode(part, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"));
                }
                url = OSS + key;
            }
            JsonObject o = new JsonObject();
            o.addProperty("fileName", str(f, "filename"));
            o.addProperty("filePath", url);
            out.add(o);
        }
        return out;
    }

    /** The ticket's log and replies (ticketReplies of the seed) get one more entry. */
    static JsonObject addReply(Store st, JsonObject t, JsonObject agent, String type, String msg, JsonArray log, JsonElement files) {
        JsonObject r = new JsonObject();
        r.addProperty("ticketReplyId", st.nextId("ticketReplies", "ticketReplyId"));
        r.addProperty("id", str(r, "ticketReplyId"));
        r.addProperty("ticketId", str(t, "ticketId"));
        r.addProperty("replyType", type);
        r.addProperty("replyMsg", msg);
        r.addProperty("replyUserId", str(agent, "sId"));
        r.addProperty("replyUserType", "1");
        r.addProperty("realName", str(agent, "realName"));
        r.addProperty("sPassportName", str(agent, "userName"));
        r.addProperty("replyDT", now());
        r.add("replyLog", log == null ? new JsonArray() : log);
        r.add("filePaths", files != null && files.isJsonArray() ? files.deepCopy() : new JsonArray());
        r.addProperty("knowledgeAuth", "0");
        st.list("ticketReplies").add(r);
        return r;
    }

    /** addTickets.php: body {"customInfo":..,"ticketInfo":..}; a ticket of the posting agent.
     *  The same ticket_create_unique_id gives the ticket made before. */
    static Reply addTicket(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject info = body.has("ticketInfo") && body.get("ticketInfo").isJsonObject() ? body.getAsJsonObject("ticketInfo") : null;
        if (info == null) {
            return Reply.error(1, "工单数据不完整");
        }
        String unique = c.ps("ticket_create_unique_id");
        JsonObject t = unique.isEmpty() ? null : st.find("tickets", "uniqueId", unique);
        if (t == null) {
            String templateId = str(info, "ticketTemplateId");
            if (st.find("ticketTemplates", "templateId", templateId) == null) {
                return Reply.error(1, "请选择工单模板");
            }
            if (str(info, "subject").trim().isEmpty()) {
                return Reply.error(1, "工单标题不能为空");
            }
            List<String> missing = missing(st, templateId, info);
            if (!missing.isEmpty()) {
                return Reply.error(1, String.join("、", missing) + "不能为空");
            }
            t = new JsonObject();
            t.addProperty("ticketId", st.nextId("tickets", "ticketId"));
            t.addProperty("title", "");
            t.addProperty("status", "1");
            t.addProperty("templateId", templateId);
            t.addProperty("serviceId", "");
            t.addProperty("groupId", "");
            t.addProperty("creatorId", str(a, "sId"));
            t.addProperty("createTime", now());
            t.addProperty("uniqueId", unique);
            apply(st, t, info, body.has("customInfo") && body.get("customInfo").isJsonObject() ? body.getAsJsonObject("customInfo") : new JsonObject());
            t.add("files", files(info.get("filePaths")));
            st.list("tickets").add(t);
            addReply(st, t, a, "20", "", new JsonArray(), null).getAsJsonArray("replyLog").add("创建工单");
        }
        JsonObject option = new JsonObject();
        option.addProperty("ticketId", str(t, "ticketId"));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.addProperty("data", "工单创建成功");
        o.add("optionData", option);
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The ticket as its detail tabs read it (ticketInfo). */
    static JsonObject ticketInfo(Store st, JsonObject t) {
        JsonObject o = new JsonObject();
        if (t.has("fields")) {
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("fields").entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        // Every custom column of the vendor's templates has a value on the ticket ("" when never
        // set), so the fields of a template the ticket is moved to are there too.
        for (String templateId : st.object("ticketTemplateColumns").keySet()) {
            for (JsonObject col : columns(st, templateId)) {
                if (!o.has(str(col, "columnName"))) {
                    o.addProperty(str(col, "columnName"), "");
                }
            }
        }
        o.addProperty("ticketId", str(t, "ticketId"));
        o.addProperty("subject", str(t, "title"));
        o.addProperty("descript", str(t, "descript"));
        o.addProperty("ticketTemplateId", str(t, "templateId"));
        o.addProperty("ticketTemplateName", templateName(st, str(t, "templateId")));
        o.addProperty("ticketStatus", str(t, "status"));
        o.addProperty("servicerUserId", agentName(st, str(t, "serviceId")));
        o.addProperty("servicerRealUserId", str(t, "serviceId"));
        o.addProperty("servicerGroupId", str(st.group(str(t, "groupId")), "groupName"));
        o.addProperty("servicerRealGroupId", str(t, "groupId"));
        o.addProperty("createrId", agentName(st, str(t, "creatorId")));
        o.addProperty("createDT", str(t, "createTime"));
        JsonArray groups = new JsonArray();
        for (String id : ids(t.get("copyGroup"))) {
            JsonObject g = new JsonObject();
            g.addProperty("sgId", id);
            g.addProperty("sgName", str(st.group(id), "groupName"));
            groups.add(g);
        }
        o.add("copyGroup", groups);
        JsonArray people = new JsonArray();
        for (String id : ids(t.get("copyList"))) {
            JsonObject p = new JsonObject();
            p.addProperty("sId", id);
            p.addProperty("realName", agentName(st, id));
            p.addProperty("sPassportName", str(st.agentById(id), "userName"));
            people.add(p);
        }
        o.add("copyList", people);
        o.add("ticketDescriptFiles", t.has("files") ? t.get("files").deepCopy() : new JsonArray());
        for (JsonObject col : columns(st, str(t, "templateId"))) {
            if (str(col, "columnType").equals("商品表")) {
                List<JsonObject> rows = formRowsOf(st, str(t, "ticketId"), str(col, "columnName"));
                double sum = 0;
                JsonArray list = new JsonArray();
                for (JsonObject r : rows) {
                    try {
                        sum += Double.parseDouble(str(r, "product_sum"));
                    } catch (NumberFormatException ignored) {
                    }
                    JsonObject one = new JsonObject();
                    one.add(str(r, "_EAVRowId_"), shown(r));
                    list.add(one);
                }
                JsonObject form = new JsonObject();
                form.add("data", list);
                form.addProperty("payStat", "0");
                form.addProperty("totalNum", String.valueOf(rows.size()));
                form.addProperty("totalSum", String.format("%.2f", sum));
                form.addProperty("rowId", str(t, "ticketId"));
                form.addProperty("columnId", str(col, "columnName"));
                form.addProperty("tableid", str(col, "columnName"));
                o.add(str(col, "columnName"), form);
            }
        }
        return o;
    }

    /** getTicketClumnAndTicketInfo.php (ticket_Id): the ticket and its template's columns; a POST
     *  {"ticketEavData":{..}} shows the ticket with those values (not saved). code 4: no such ticket. */
    static Reply ticketDetail(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.p("ticket_Id", "ticket_id"));
        if (t == null) {
            return Reply.error(4, "工单不存在");
        }
        JsonObject info = ticketInfo(st, t);
        JsonObject posted = c.json();
        if (posted.has("ticketEavData") && posted.get("ticketEavData").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : posted.getAsJsonObject("ticketEavData").entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.add("ticketInfo", info);
        data.add("ticketTemplateClomun", templateBlock(st, str(info, "ticketTemplateId")));
        JsonObject option = new JsonObject();
        option.addProperty("hideAllReply", "0");
        option.addProperty("hideOthersReply", "0");
        option.addProperty("serRelName", agentName(st, str(t, "serviceId")));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        o.add("optionData", option);
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** submitTickets.php (ticket_id, macro_id): saves the posted ticket; a replyMsg becomes a
     *  reply, the changes a log entry. code 1001: no such ticket. */
    static Reply submitTicket(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.p("ticket_id"));
        if (t == null) {
            return Reply.error(1001, "工单已被删除");
        }
        JsonObject body = c.json();
        JsonObject info = body.has("ticketInfo") && body.get("ticketInfo").isJsonObject() ? body.getAsJsonObject("ticketInfo") : new JsonObject();
        if (str(t, "status").equals("6")) {
            return Reply.error(1, "工单已关闭，不能修改");
        }
        List<String> missing = missing(st, str(info, "ticketTemplateId").isEmpty() ? str(t, "templateId") : str(info, "ticketTemplateId"), info);
        if (!missing.isEmpty()) {
            return Reply.error(1, String.join("、", missing) + "不能为空");
        }
        JsonArray log = apply(st, t, info, body.has("customInfo") && body.get("customInfo").isJsonObject() ? body.getAsJsonObject("customInfo") : new JsonObject());
        if (log.size() > 0) {
            addReply(st, t, a, "20", "", log, null);
        }
        // The files posted with a save are the reply's new files; the ticket keeps its own.
        JsonArray files = files(info.get("filePaths"));
        if (!str(info, "replyMsg").trim().isEmpty() || files.size() > 0) {
            addReply(st, t, a, str(info, "replyType").equals("2") ? "2" : "1", str(info, "replyMsg"), null, files);
        }
        JsonObject option = new JsonObject();
        option.add("ticketEavData", ticketInfo(st, t));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.addProperty("data", "提交成功");
        o.add("optionData", option);
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** getTicketCheckedValue.php: the customer of a ticket, {customTemplateIdForclick,
     *  customTemplateName, companyId, companyName, contactId, conrealName}. */
    static Reply ticketCustomer(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.p("ticket_id"));
        if (t == null) {
            return Reply.error(4, "工单不存在");
        }
        JsonObject tmpl = st.list("customerTemplates").size() > 0 ? st.list("customerTemplates").get(0).getAsJsonObject() : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("customTemplateIdForclick", str(tmpl, "templateId"));
        data.addProperty("customTemplateName", str(tmpl, "templateName"));
        data.addProperty("companyId", str(t, "companyId"));
        data.addProperty("companyName", str(st.find("companies", "uId", str(t, "companyId")), "companyName"));
        data.addProperty("contactId", str(t, "contactId"));
        data.addProperty("conrealName", str(st.find("contacts", "cId", str(t, "contactId")), "realName"));
        return Reply.data(data);
    }

    /** getReplyMsg.php (ticket_id): the replies of a ticket, newest first; ticketReplySelectType
     *  "0" also lists the log entries. The lists come back as JSON text, as the app reads them;
     *  knowledgeAuth is the agent's knowledge-base right, and a reply of a call (callId) carries
     *  the call as callInfo. */
    static Reply replies(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        if (st.find("tickets", "ticketId", c.p("ticket_id")) == null) {
            return Reply.error(4, "工单不存在");
        }
        boolean all = c.ps("ticketReplySelectType").equals("0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("ticketReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "ticketId").equals(c.p("ticket_id")) && (all || !str(r, "replyType").equals("20"))) {
                found.add(r);
            }
        }
        found.sort((x, y) -> Integer.compare(Integer.parseInt(str(y, "ticketReplyId")), Integer.parseInt(str(x, "ticketReplyId"))));
        JsonArray data = new JsonArray();
        for (JsonObject r : found) {
            JsonObject o = r.deepCopy();
            o.addProperty("replyLog", Reply.GSON.toJson(r.get("replyLog")));
            o.addProperty("filePaths", Reply.GSON.toJson(r.get("filePaths")));
            // knowledgeAuth: the agent may make knowledge of replies; set_knowledgeAuth: this one's is made.
            o.addProperty("knowledgeAuth", str(a.getAsJsonObject("authority"), "knowledgeBaseCheck").equals("true") ? "1" : "0");
            o.addProperty("set_knowledgeAuth", st.find("knowledge", "ticketReplyId", str(r, "ticketReplyId")) == null ? "0" : "1");
            JsonObject call = st.find("calls", "callid", str(r, "callId"));
            if (call != null) {
                o.add("callInfo", CallApi.callInfo(st, call));
            }
            data.add(o);
        }
        return Reply.data(data);
    }

    /**
     * returnNodeInfo.php (_id): takes the ticket back to the flow node that an entry of its record
     * (a reply with ticketnode) entered: the ticket is at that node again, and its record gets the
     * entry. code 1: no node entry, a closed ticket, or the node the ticket is at.
     */
    static Reply returnNode(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject r = st.find("ticketReplies", "ticketReplyId", c.ps("_id"));
        JsonObject t = r == null ? null : st.find("tickets", "ticketId", str(r, "ticketId"));
        if (t == null || str(r, "ticketnode").isEmpty()) {
            return Reply.error(1, "该记录不是流程节点");
        }
        if (str(t, "status").equals("6")) {
            return Reply.error(1, "工单已关闭，不能退回");
        }
        if (str(r, "ticketnode").equals(str(t, "node"))) {
            return Reply.error(1, "工单已在该节点");
        }
        JsonArray log = new JsonArray();
        log.add("退回到节点：" + str(r, "ticketnode"));
        JsonObject back = addReply(st, t, a, "20", "", log, null);
        back.addProperty("ticketnode", str(r, "ticketnode"));
        back.addProperty("usedTime", "0分钟");
        t.addProperty("node", str(r, "ticketnode"));
        return Reply.data(new JsonPrimitive("退回成功"));
    }

    // ---- merge and split ----

    static JsonObject brief(Store st, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("ticketId", str(t, "ticketId"));
        o.addProperty("subject", str(t, "title"));
        o.addProperty("createrId", agentName(st, str(t, "creatorId")));
        o.addProperty("updateDT", str(t, "updateTime").isEmpty() ? str(t, "createTime") : str(t, "updateTime"));
        return o;
    }

    /** ajaxGetTicketList.php (ticketId): the open tickets a ticket can be merged into, those of
     *  its customer (current_list) and the agent's latest (update_list). */
    static Reply mergeCandidates(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.p("ticketId"));
        if (t == null) {
            return Reply.error(4, "工单不存在");
        }
        JsonArray same = new JsonArray();
        List<JsonObject> latest = new ArrayList<>();
        for (JsonElement e : st.list("tickets")) {
            JsonObject o = e.getAsJsonObject();
            if (o == t || str(o, "status").equals("6")) {
                continue;
            }
            if (!str(t, "companyId").isEmpty() && str(o, "companyId").equals(str(t, "companyId"))) {
                same.add(brief(st, o));
            } else if (str(o, "serviceId").equals(str(a, "sId"))) {
                latest.add(o);
            }
        }
        latest.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        JsonArray updated = new JsonArray();
        for (JsonObject o : latest) {
            updated.add(brief(st, o));
        }
        JsonObject data = new JsonObject();
        data.add("current_list", same);
        data.add("update_list", updated);
        return Reply.data(data);
    }

    /** mergeTicket.php (currentTid into targetTid): the current ticket is closed, its replies move
     *  to the target, and both get a log entry. */
    static Reply merge(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject from = st.find("tickets", "ticketId", c.p("currentTid"));
        JsonObject to = st.find("tickets", "ticketId", c.p("targetTid"));
        if (from == null || to == null) {
            return Reply.error(1, "目标工单不存在");
        }
        if (from == to) {
            return Reply.error(1, "不能合并到工单本身");
        }
        if (str(to, "status").equals("6") || str(from, "status").equals("6")) {
            return Reply.error(1, "已关闭工单不可合并");
        }
        for (JsonElement e : st.list("ticketReplies")) {
            if (str(e.getAsJsonObject(), "ticketId").equals(str(from, "ticketId"))) {
                e.getAsJsonObject().addProperty("ticketId", str(to, "ticketId"));
            }
        }
        from.addProperty("status", "6");
        from.addProperty("mergedInto", str(to, "ticketId"));
        JsonArray log = new JsonArray();
        log.add("工单 #" + str(from, "ticketId") + " 已合并到此工单");
        addReply(st, to, a, "20", "", log, null);
        JsonArray log2 = new JsonArray();
        log2.add("已合并到工单 #" + str(to, "ticketId"));
        addReply(st, from, a, "20", "", log2, null);
        return Reply.data(new JsonPrimitive("合并成功"));
    }

    /** appSplitTicket.php (ticket_Id, totalNum, total, createTime, splitneedcust): makes the next
     *  child of a split; data.first_ticket is the first child of that split (createTime). */
    static Reply split(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.p("ticket_Id"));
        if (t == null) {
            return Reply.error(4, "工单不存在");
        }
        String batch = c.ps("createTime");
        int total = WorkApi.parse(c.ps("total"), 2);
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement e : st.list("tickets")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "parentId").equals(str(t, "ticketId")) && str(o, "splitBatch").equals(batch)) {
                made.add(o);
            }
        }
        if (made.size() >= total) {
            return Reply.error(1, "拆单数量已达上限");
        }
        JsonObject child = t.deepCopy();
        child.addProperty("ticketId", st.nextId("tickets", "ticketId"));
        child.addProperty("status", "1");
        child.addProperty("createTime", now());
        child.addProperty("parentId", str(t, "ticketId"));
        child.addProperty("splitBatch", batch);
        child.addProperty("splitTicketStatus", "s");
        child.remove("uniqueId");
        if (!c.ps("splitneedcust").equals("yes")) {
            child.addProperty("companyId", "");
            child.addProperty("contactId", "");
        }
        st.list("tickets").add(child);
        t.addProperty("splitTicketStatus", str(t, "splitTicketStatus").equals("s") ? "ps" : "p");
        JsonArray log = new JsonArray();
        log.add("拆分出工单 #" + str(child, "ticketId"));
        addReply(st, t, a, "20", "", log, null);
        JsonObject data = new JsonObject();
        data.addProperty("first_ticket", made.isEmpty() ? str(child, "ticketId") : str(made.get(0), "ticketId"));
        data.addProperty("ticketId", str(child, "ticketId"));
        return Reply.data(data);
    }

    // ---- history tickets of a customer ----

    /** getHistoryTicketsByCustomer.php: a page (page, size) of the tickets of a company
     *  (custom_type company) or contact (contact), {"rows":[..]}; a POST body filters them.
     *  code 4: none, code 3: no more pages. */
    static Reply history(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String type = c.ps("custom_type");
        String field = type.equals("company") ? "companyId" : type.equals("contact") ? "contactId" : null;
        if (field == null || c.ps("custom_id").isEmpty()) {
            return Reply.error(6, "客户数据错误");
        }
        JsonArray conditions = new JsonArray();
        try {
            JsonElement b = JsonParser.parseString(c.bodyText());
            if (b != null && b.isJsonArray()) {
                conditions = b.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : ticketsOf(st, null, a)) {
            if (str(t, field).equals(c.p("custom_id")) && meets(t, conditions)) {
                found.add(t);
            }
        }
        if (found.isEmpty()) {
            return Reply.error(4, "暂无历史工单");
        }
        List<JsonObject> page = WorkApi.page(found, c.ps("page"), c.ps("size"), 10);
        if (page.isEmpty()) {
            return Reply.error(3, "没有更多数据");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : page) {
            JsonObject r = row(st, t, a);
            r.remove("splitTicketStatus");
            rows.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", found.size());
        return Reply.data(data);
    }

    /** getHistoryTicketsSearchColumns.php: the columns history tickets can be filtered by. */
    static Reply historyColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("ticketFilterColumns")) {
            JsonObject col = e.getAsJsonObject().deepCopy();
            if (str(col, "columnName").equals("ticketStatus")) {
                col.addProperty("options", Reply.GSON.toJson(st.object("ticketStatuses")));
            }
            data.add(col);
        }
        return Reply.data(data);
    }

    // ---- tickets found by a scan ----

    /** The legacy rows of the scan list, {"ticket":[{"<ticketId>":[nine fields]}]}. */
    static Reply scanRows(Store st, List<JsonObject> found, Call c, JsonObject a, java.nio.charset.Charset cs) {
        if (found.isEmpty()) {
            return Reply.legacy("04", "", cs);
        }
        List<JsonObject> page = WorkApi.page(found, c.ps("page"), c.ps("pageSize"), 10);
        if (page.isEmpty()) {
            return Reply.legacy("03", "", cs);
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : page) {
            JsonObject r = new JsonObject();
            r.add(str(t, "ticketId"), row(st, t, a).get(str(t, "ticketId")));
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("ticket", list);
        return Reply.legacy("00", Reply.GSON.toJson(o), cs);
    }

    /** ticketListData.php (legacy): the tickets of the view a scanned ticket-list code names (filter: rId). */
    static Reply scanList(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        if (st.find("ticketViews", "rId", c.ps("filter")) == null) {
            return Reply.legacy("04", "", java.nio.charset.StandardCharsets.UTF_8);
        }
        return scanRows(st, ticketsOf(st, c.p("filter"), a), c, a, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- servicer groups and servicers (legacy, GBK) ----

    static JsonObject member(JsonObject agent) {
        JsonObject m = new JsonObject();
        m.addProperty("sId", str(agent, "sId"));
        m.addProperty("realName", str(agent, "realName"));
        m.addProperty("sPassportName", str(agent, "userName"));
        return m;
    }

    /** getServicerGroup.php: [{sgId, sgName}]. */
    static Reply servicerGroups(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("groups")) {
            JsonObject g = new JsonObject();
            g.addProperty("sgId", str(e.getAsJsonObject(), "groupId"));
            g.addProperty("sgName", str(e.getAsJsonObject(), "groupName"));
            data.add(g);
        }
        return Reply.okGbk(data);
    }

    /** getTicketServiceUserList_v2.php: body {"groupId":[..]}; [{sgId, sgName, list:[{sId, realName, sPassportName}]}]. */
    static Reply groupServicers(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        JsonArray data = new JsonArray();
        for (String id : ids(c.json().get("groupId"))) {
            JsonObject g = st.group(id);
            if (g == null) {
                continue;
            }
            JsonArray members = new JsonArray();
            for (JsonElement e : st.list("agents")) {
                if (str(e.getAsJsonObject(), "groupId").equals(id)) {
                    members.add(member(e.getAsJsonObject()));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("sgId", id);
            o.addProperty("sgName", str(g, "groupName"));
            o.add("list", members);
            data.add(o);
        }
        return Reply.okGbk(data);
    }

    /** searchTicketSgroup.php (keyword): {"groupList":[{sgId,sgName}],"groupMembers":[{sgId,sgName,sId,realName}]}. */
    static Reply searchServicers(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        String k = c.ps("keyword");
        JsonArray groups = new JsonArray();
        for (JsonElement e : st.list("groups")) {
            if (str(e.getAsJsonObject(), "groupName").contains(k)) {
                JsonObject g = new JsonObject();
                g.addProperty("sgId", str(e.getAsJsonObject(), "groupId"));
                g.addProperty("sgName", str(e.getAsJsonObject(), "groupName"));
                groups.add(g);
            }
        }
        JsonArray members = new JsonArray();
        for (JsonElement e : st.list("agents")) {
            JsonObject ag = e.getAsJsonObject();
            if (str(ag, "realName").contains(k) || str(ag, "userName").contains(k)) {
                JsonObject m = member(ag);
                m.addProperty("sgId", str(ag, "groupId"));
                m.addProperty("sgName", str(st.group(str(ag, "groupId")), "groupName"));
                members.add(m);
            }
        }
        JsonObject o = new JsonObject();
        o.add("groupList", groups);
        o.add("groupMembers", members);
        return Reply.okGbk(o);
    }

    // ---- form tables on a ticket (form_type 1) ----

    /** getTicketFormColumn.php (column_name): the columns of a ticket's form table (ticketFormColumns of the seed);
     *  form_type=2: those of an asset table (CompanyApi). */
    static Reply formColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        if (c.ps("form_type").equals("2")) {
            return CompanyApi.ticketAssetColumns(st, c);
        }
        JsonElement cols = st.object("ticketFormColumns").get(c.ps("column_name"));
        if (cols == null) {
            return Reply.error(1, "表单不存在");
        }
        return Reply.data(cols.deepCopy());
    }

    /** The rows of a ticket's form table, {_EAVRowId_, sid, sname, column values}. */
    static List<JsonObject> formRowsOf(Store st, String ticketId, String column) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("ticketFormRows")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "ticketId").equals(ticketId) && str(r, "columnName").equals(column)) {
                rows.add(r);
            }
        }
        return rows;
    }

    static JsonObject shown(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("ticketId");
        o.remove("columnName");
        return o;
    }

    /** getTicketFormData.php (column_name, ticket_id): the rows; a POST body filters them (as the filter screens post). */
    static Reply formRows(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray conditions = new JsonArray();
        try {
            JsonElement b = JsonParser.parseString(c.bodyText());
            if (b != null && b.isJsonArray()) {
                conditions = b.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : formRowsOf(st, c.ps("ticket_id"), c.ps("column_name"))) {
            boolean ok = true;
            for (JsonElement e : conditions) {
                String want = str(e.getAsJsonObject(), "value");
                ok &= want.isEmpty() || str(r, str(e.getAsJsonObject(), "columnName")).contains(want);
            }
            if (ok) {
                data.add(shown(r));
            }
        }
        return Reply.data(data);
    }

    /** Writes posted values into a row; a required column left empty refuses it (its title). */
    static String fill(Store st, JsonObject row, String column, JsonObject values) {
        JsonElement cols = st.object("ticketFormColumns").get(column);
        if (cols == null) {
            return "表单不存在";
        }
        for (JsonElement e : cols.getAsJsonArray()) {
            JsonObject col = e.getAsJsonObject();
            String name = str(col, "columnName");
            if (values.has(name)) {
                row.add(name, values.get(name).deepCopy());
            }
            if (str(col, "required").equals("1") && str(row, name).isEmpty()) {
                return str(col, "columnTitle") + "不能为空";
            }
        }
        return null;
    }

    /** addTicketForm.php (column_name, ticket_id): body the new row; data: its id. */
    static Reply addFormRow(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        if (st.find("tickets", "ticketId", c.ps("ticket_id")) == null) {
            return Reply.error(4, "工单不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("_EAVRowId_", st.nextId("ticketFormRows", "_EAVRowId_"));
        row.addProperty("ticketId", c.ps("ticket_id"));
        row.addProperty("columnName", c.ps("column_name"));
        row.addProperty("sid", str(a, "sId"));
        row.addProperty("sname", str(a, "realName"));
        String why = fill(st, row, c.ps("column_name"), c.json());
        if (why != null) {
            // The form screens show "data" as the reason.
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("message", why);
            o.addProperty("data", why);
            return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
        }
        st.list("ticketFormRows").add(row);
        return Reply.data(new JsonPrimitive(str(row, "_EAVRowId_")));
    }

    /** updateTicketForm.php: body {"tId","TableName","Data":{_EAVRowId_, values}}. */
    static Reply updateFormRow(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject values = body.has("Data") && body.get("Data").isJsonObject() ? body.getAsJsonObject("Data") : new JsonObject();
        JsonObject row = st.find("ticketFormRows", "_EAVRowId_", str(values, "_EAVRowId_"));
        if (row == null || !str(row, "ticketId").equals(str(body, "tId"))) {
            return Reply.error(1, "表单数据不存在");
        }
        JsonObject copy = row.deepCopy();
        String why = fill(st, copy, str(row, "columnName"), values);
        if (why != null) {
            return Reply.error(1, why);
        }
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return Reply.data(shown(row));
    }

    /** delTicketForm.php (form_type=1, column_name, ticket_id): deletes the rows {"id": [...]}. */
    static Reply deleteFormRows(Store st, Call c) {
        int n = 0;
        for (String id : ids(c.json().get("id"))) {
            JsonObject row = st.find("ticketFormRows", "_EAVRowId_", id);
            if (row != null && str(row, "ticketId").equals(c.ps("ticket_id")) && str(row, "columnName").equals(c.ps("column_name"))) {
                st.list("ticketFormRows").remove(row);
                n++;
            }
        }
        if (n == 0) {
            return Reply.error(1, "没有可删除的数据");
        }
        return Reply.data(new JsonPrimitive(n));
    }

    /** batchUpdateTicketTable.php (GBK): body {"tId","TableName","Data":{values},"ListId":[ids]};
     *  the values go into every listed row. */
    static Reply batchFormRows(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject values = body.has("Data") && body.get("Data").isJsonObject() ? body.getAsJsonObject("Data") : new JsonObject();
        int n = 0;
        for (String id : ids(body.get("ListId"))) {
            JsonObject row = st.find("ticketFormRows", "_EAVRowId_", id);
            if (row != null && str(row, "ticketId").equals(str(body, "tId"))) {
                for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                    row.add(e.getKey(), e.getValue().deepCopy());
                }
                n++;
            }
        }
        if (n == 0) {
            return Reply.error(1, "没有可修改的数据");
        }
        return Reply.data(new JsonPrimitive(n), Reply.GBK);
    }

    /** An object's key: its path, decoded. */
    static String objectKey(Call c) {
        return java.net.URLDecoder.decode(c.path.substring(1).replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** OSS PutObject: stores the bytes under "ossObjects" by key. */
    static Reply putObject(Store st, Call c) {
        String key = objectKey(c);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("size", c.body.length);
        o.addProperty("data", java.util.Base64.getEncoder().encodeToString(c.body));
        st.object("ossObjects").add(key, o);
        return new Reply(200, "text/plain; charset=UTF-8", new byte[0]);
    }

    /** GET of a file's address: the bytes of the object the path names. */
    static Reply getObject(Store st, Call c) {
        JsonObject o = st.object("ossObjects").getAsJsonObject(objectKey(c));
        if (o == null) {
            return Reply.notFound(c.path);
        }
        String type = java.net.URLConnection.guessContentTypeFromName(objectKey(c));
        return new Reply(200, type == null ? "application/octet-stream" : type, java.util.Base64.getDecoder().decode(str(o, "data")));
    }
}
