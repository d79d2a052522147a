/*
 * Stands in for the API servers' call-center endpoints: the agent's call list (all or missed,
 * paged), a call's detail and its recording, the contacts known by a phone number, the
 * customer-info templates and values of a call's caller (company and contact), the service-summary
 * templates and the summary stored with a call, the commit of both, the ticket templates and the
 * ticket made from a call, and the customer groups; the call-back dial (the call center rings the
 * agent, then the customer) and, for the tests and a person at the start, the telephone network's
 * side: a customer's call reaching an agent, answered, hung up. The agent hears of each call's
 * states on the notice channel (NoticeXmpp).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class CallApi {

    private CallApi() {
    }

    static final String APP = "/osp2016/gnapi/app/";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", APP + "tickets/V2/getIncomingCallList.php", c -> callList(st, c));
        s.route("GET", APP + "tickets/V1/getCallRecord.php", c -> callRecord(st, c));
        s.route("GET", "/osp2016/callcenter/record/{file}", c -> recording(st, c));
        s.route("GET", APP + "common/V1/getContactsInfoByPhone.php", c -> contactsByPhone(st, c));
        s.route("GET", APP + "tickets/V1/getUserTemplate.php", c -> customerTemplates(st, c));
        s.route("GET", APP + "tickets/V2/getCustomerInfoField.php", c -> customerInfoField(st, c));
        s.route("GET", APP + "tickets/V2/getCustomerInfoFieldValue.php", c -> customerInfoValue(st, c));
        s.route("GET", APP + "tickets/V1/getServiceSummaryTemplate.php", c -> summaryTemplates(st, c));
        s.route("GET", APP + "tickets/V1/getServiceSummaryTemplateColumn.php", c -> summaryColumns(st, c));
        s.route("GET", APP + "tickets/V1/getServiceSummaryTemplateData.php", c -> summaryData(st, c));
        s.route("POST", APP + "tickets/V1/updateCustomerInfo.php", c -> updateCustomerInfo(st, c));
        s.route("POST", APP + "tickets/V1/callCenterCreateTicket.php", c -> createTicket(st, c));
        s.route("GET", APP + "tickets/V1/getCustomerGroup.php", c -> customerGroups(st, c));
        s.route("GET", APP + "V1/recordVoiceRestore.php", c -> recordingState(st, c));
        NoticeXmpp notices = NoticeXmpp.of(st);
        s.route("GET", "/api/v1/callCenter", c -> callCenter(st, notices, c));
        // The telephone network's side: a customer calls an agent (agent: the login name, phone),
        // the agent answers or either side hangs up (state answered or hungup).
        s.route("POST", "/api/v1/callCenter/calls", c -> incoming(st, notices, c));
        s.route("PUT", "/api/v1/callCenter/calls/{callid}", c -> callChanges(st, notices, c));
    }

    // ---- calls ----

    /** The agent's call by id (calls of other agents are not the agent's to see). */
    static JsonObject call(Store st, JsonObject agent, String callId) {
        JsonObject call = st.find("calls", "callid", callId);
        return call != null && str(call, "sId").equals(str(agent, "sId")) ? call : null;
    }

    /** The seconds from a time of a call ("yyyy-MM-dd HH:mm:ss") to now. */
    static long secondsSince(String time) {
        try {
            return Math.max(0, (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 1000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** When a call ended: its answer (else its start) plus the seconds it talked (else rang). */
    static String endTime(JsonObject call) {
        boolean answered = !str(call, "answerTime").isEmpty();
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date from = f.parse(str(call, answered ? "answerTime" : "beginTime"));
            return f.format(new Date(from.getTime() + 1000L * WorkApi.parse(str(call, answered ? "sstime" : "alertSec"), 0)));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** A call as a ticket's reply shows it (callInfo): the recording's address Base64-encoded. */
    static JsonObject callInfo(Store st, JsonObject call) {
        JsonObject o = new JsonObject();
        o.addProperty("direction", str(call, "direction").equals("1") ? "呼出" : "呼入");
        for (String k : new String[]{"fromPhone", "fromattr", "callLabel", "beginTime", "answerTime", "alertSec", "callduration",
                "appraise", "hangType", "calltrack"}) {
            o.addProperty(k, str(call, k));
        }
        o.addProperty("endtime", endTime(call));
        o.addProperty("recordurl", Reply.b64(str(call, "recordurl")));
        o.addProperty("status", call.has("summary") || !str(call, "ticketId").isEmpty() ? "已处理" : "未处理");
        o.addProperty("name", str(call, "state").equals("missed") ? "" : str(st.agentById(str(call, "sId")), "realName"));
        return o;
    }

    static String callText(JsonObject call) {
        return str(call, "state").equals("missed") ? "未接听" : "已接听";
    }

    /** The contacts whose mobile or phone is the number. */
    static List<JsonObject> contactsOf(Store st, String phone) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("contacts")) {
            JsonObject o = e.getAsJsonObject();
            if (!phone.isEmpty() && (str(o, "mobile").equals(phone) || str(o, "phone").equals(phone))) {
                found.add(o);
            }
        }
        return found;
    }

    /**
     * getIncomingCallList.php: the agent's calls, newest first, miss_call 1 the missed ones only
     * (2 all), page (from 1) of pageSize; each with its contact's name and company and the count of
     * contacts that have the caller's number.
     */
    static Reply callList(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        boolean missedOnly = c.ps("miss_call").equals("1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("calls")) {
            JsonObject call = e.getAsJsonObject();
            if (str(call, "sId").equals(str(a, "sId")) && (!missedOnly || str(call, "state").equals("missed"))) {
                found.add(call);
            }
        }
        found.sort((x, y) -> str(y, "beginTime").compareTo(str(x, "beginTime")));
        JsonArray data = new JsonArray();
        for (JsonObject call : WorkApi.page(found, c.ps("page"), c.ps("pageSize"), 10)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"callid", "beginTime", "fromPhone", "callduration", "direction", "sstime",
                    "contactorId", "companyId", "ticketId"}) {
                o.addProperty(k, str(call, k));
            }
            o.addProperty("text", callText(call));
            o.addProperty("eventFlowState", str(call, "state"));
            JsonObject contact = st.find("contacts", "cId", str(call, "contactorId"));
            o.addProperty("realName", str(contact, "realName"));
            JsonObject company = st.find("companies", "uId", str(call, "companyId"));
            if (company != null) {
                o.addProperty("companyName", str(company, "companyName"));
            }
            o.addProperty("num", String.valueOf(contactsOf(st, str(call, "fromPhone")).size()));
            data.add(o);
        }
        return Reply.data(data);
    }

    /** getCallRecord.php: the detail of one of the agent's calls. */
    static Reply callRecord(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject call = call(st, a, c.ps("call_id"));
        if (call == null) {
            return Reply.error(1, "通话记录不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("direction", str(call, "direction").equals("1") ? "呼出" : "呼入");
        for (String k : new String[]{"fromPhone", "callLabel", "fromattr", "appraise", "beginTime", "answerTime", "alertSec",
                "hangType", "recordurl", "callduration", "lineNumber", "calltrack", "taskTransfer"}) {
            o.addProperty(k, str(call, k));
        }
        o.addProperty("status", call.has("summary") || !str(call, "ticketId").isEmpty() ? "已处理" : "未处理");
        o.addProperty("name", str(call, "state").equals("missed") ? "" : str(a, "realName"));
        return Reply.data(o);
    }

    /** A call's recording (recordurl): a WAV of silence as long as the call's talk time, 5 s at most. */
    static Reply recording(Store st, Call c) {
        JsonObject call = null;
        for (JsonElement e : st.list("calls")) {
            if (str(e.getAsJsonObject(), "recordurl").endsWith("/" + c.var("file"))) {
                call = e.getAsJsonObject();
            }
        }
        if (call == null) {
            return Reply.notFound(c.path);
        }
        int seconds = Math.max(1, Math.min(5, WorkApi.parse(str(call, "sstime"), 1)));
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return new Reply(200, "audio/wav", out.toByteArray());
    }

    /** recordVoiceRestore.php (url; query=1 asks, else it is a restore): the state of a call's
     *  recording, CorrectStatus with its file_name (recordings are never archived here), or
     *  NoSuchKey for an address no call has. */
    static Reply recordingState(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        String url = c.ps("url");
        JsonObject data = new JsonObject();
        data.addProperty("status", url.isEmpty() || st.find("calls", "recordurl", url) == null ? "NoSuchKey" : "CorrectStatus");
        data.addProperty("file_name", url.substring(url.lastIndexOf('/') + 1));
        return Reply.data(data);
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** getContactsInfoByPhone.php: the contacts with the number, with their companies. */
    static Reply contactsByPhone(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonObject contact : contactsOf(st, c.ps("phone"))) {
            JsonObject o = new JsonObject();
            o.addProperty("cId", str(contact, "cId"));
            o.addProperty("realName", str(contact, "realName"));
            o.addProperty("mobile", str(contact, "mobile"));
            o.addProperty("phone", str(contact, "phone"));
            o.addProperty("userId", companyOf(contact));
            o.addProperty("companyName", str(st.find("companies", "uId", str(contact, "uId")), "companyName"));
            o.addProperty("agentId", str(st.vendor(), "aId"));
            data.add(o);
        }
        return Reply.data(data);
    }

    // ---- customer info ----

    /** getUserTemplate.php: the customer-info templates, {tplId: name}. */
    static Reply customerTemplates(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject data = new JsonObject();
        for (JsonElement e : st.list("callCustomerTemplates")) {
            data.addProperty(str(e.getAsJsonObject(), "tplId"), str(e.getAsJsonObject(), "tplName"));
        }
        return Reply.data(data);
    }

    /** The template asked for, else the one the call was last saved with, else the first. */
    static JsonObject customerTemplate(Store st, JsonObject call, String tplId) {
        JsonObject t = st.find("callCustomerTemplates", "tplId", tplId);
        if (t == null) {
            t = st.find("callCustomerTemplates", "tplId", str(call, "tplId"));
        }
        JsonArray all = st.list("callCustomerTemplates");
        return t != null ? t : all.size() > 0 ? all.get(0).getAsJsonObject() : new JsonObject();
    }

    static JsonArray columns(JsonObject template, String part) {
        JsonElement e = template.get(part);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** getCustomerInfoField.php: the company and contact columns of the template, with the agent's mode. */
    static Reply customerInfoField(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = customerTemplate(st, call(st, a, c.ps("call_id")), c.ps("tplId"));
        JsonObject data = new JsonObject();
        data.addProperty("tplId", str(t, "tplId"));
        data.addProperty("tplIdName", str(t, "tplName"));
        data.addProperty("AutoCreateTicket", str(t, "autoCreateTicket"));
        data.addProperty("userMode", str(a, "userMode"));
        data.add("company", columns(t, "company"));
        data.add("contacter", columns(t, "contacter"));
        return Reply.data(data);
    }

    static boolean isGroup(JsonObject column) {
        String type = str(column, "columnType");
        return type.equals("客户分组") || type.equals("联系人分组");
    }

    /** A stored record as the forms read it: groups as {id: name}, empty lists and maps as "". */
    static JsonObject values(Store st, JsonObject record) {
        JsonObject o = new JsonObject();
        if (record == null) {
            return o;
        }
        JsonObject groups = st.object("callContactGroups");
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && (e.getKey().equals("contactGroup") || e.getKey().equals("companyGroup"))) {
                JsonObject named = new JsonObject();
                for (JsonElement id : v.getAsJsonArray()) {
                    named.addProperty(id.getAsString(), str(groups, id.getAsString()));
                }
                v = named;
            }
            boolean empty = (v.isJsonArray() && v.getAsJsonArray().size() == 0) || (v.isJsonObject() && v.getAsJsonObject().size() == 0);
            o.add(e.getKey(), empty ? new JsonPrimitive("") : v);
        }
        return o;
    }

    /**
     * getCustomerInfoFieldValue.php: the contact (contactorId) and its company (companyId, else
     * the contact's); an unknown caller gets a contact with the calling number only, and a caller
     * without a company the company columns empty.
     */
    static Reply customerInfoValue(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject contact = st.find("contacts", "cId", c.ps("contactorId"));
        String companyId = c.ps("companyId");
        if ((companyId.isEmpty() || companyId.equals("0")) && contact != null) {
            companyId = str(contact, "uId");
        }
        JsonObject company = st.find("companies", "uId", companyId);
        JsonObject data = new JsonObject();
        JsonObject companyValues = values(st, company);
        if (company == null) {
            // no company yet: its columns empty, for the agent to fill or bind one
            JsonObject call = call(st, c.agent(), c.ps("call_id"));
            for (JsonElement col : columns(customerTemplate(st, call, c.ps("tplId")), "company")) {
                companyValues.addProperty(str(col.getAsJsonObject(), "columnName"), "");
            }
        }
        data.add("company", companyValues);
        JsonObject contactValues = values(st, contact);
        if (contact == null) {
            contactValues.addProperty("mobile", c.ps("from_phone"));
        }
        data.add("contacter", contactValues);
        return Reply.data(data);
    }

    // ---- service summary ----

    /** getServiceSummaryTemplate.php: [{_EAVRowId_, ticketTemplateName}]. */
    static Reply summaryTemplates(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("callSummaryTemplates")) {
            JsonObject o = new JsonObject();
            o.addProperty("_EAVRowId_", str(e.getAsJsonObject(), "templateId"));
            o.addProperty("ticketTemplateName", str(e.getAsJsonObject(), "templateName"));
            data.add(o);
        }
        return Reply.data(data);
    }

    /** The summary template asked for, else the call's, else the first. */
    static JsonObject summaryTemplate(Store st, JsonObject call, String templateId) {
        JsonObject t = st.find("callSummaryTemplates", "templateId", templateId);
        if (t == null && call != null && call.has("summary")) {
            t = st.find("callSummaryTemplates", "templateId", str(call.getAsJsonObject("summary"), "templateId"));
        }
        JsonArray all = st.list("callSummaryTemplates");
        return t != null ? t : all.size() > 0 ? all.get(0).getAsJsonObject() : new JsonObject();
    }

    /** getServiceSummaryTemplateColumn.php: {templateId, templateName, serviceSummaryTplColumnInfo}. */
    static Reply summaryColumns(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = summaryTemplate(st, call(st, a, c.ps("call_id")), c.ps("template_id"));
        JsonObject data = new JsonObject();
        data.addProperty("templateId", str(t, "templateId"));
        data.addProperty("templateName", str(t, "templateName"));
        data.add("serviceSummaryTplColumnInfo", columns(t, "columns"));
        return Reply.data(data);
    }

    /** getServiceSummaryTemplateData.php: the call's summary when saved with that template, else {}. */
    static Reply summaryData(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject call = call(st, a, c.ps("call_id"));
        JsonObject summary = call == null || !call.has("summary") ? new JsonObject() : call.getAsJsonObject("summary");
        boolean same = str(summary, "templateId").equals(c.ps("template_id"));
        return Reply.data(same && summary.has("data") ? summary.getAsJsonObject("data") : new JsonObject());
    }

    static boolean blank(JsonElement v) {
        return v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty())
                || (v.isJsonArray() && v.getAsJsonArray().size() == 0);
    }

    /** The title of the first required column the posted values leave empty, or null. */
    static String missing(JsonArray columns, JsonObject posted) {
        for (JsonElement e : columns) {
            JsonObject col = e.getAsJsonObject();
            if (str(col, "required").equals("1") && blank(posted.get(str(col, "columnName")))) {
                return str(col, "columnTitle");
            }
        }
        return null;
    }

    /** Copies the template's columns that were posted onto the record. */
    static void store(JsonObject record, JsonArray columns, JsonObject posted) {
        for (JsonElement e : columns) {
            String name = str(e.getAsJsonObject(), "columnName");
            if (posted.has(name) && !posted.get(name).isJsonNull()) {
                record.add(name, posted.get(name).deepCopy());
            }
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A summary value as a person reads it (a drop-down's option name, lists joined). */
    static String shown(JsonObject column, JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return "";
        }
        if (v.isJsonArray()) {
            StringBuilder b = new StringBuilder();
            for (JsonElement x : v.getAsJsonArray()) {
                b.append(b.length() > 0 ? "," : "").append(shown(column, x));
            }
            return b.toString();
        }
        String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
        JsonElement options = column.get("options");
        if (options != null && options.isJsonArray()) {
            for (JsonElement o : options.getAsJsonArray()) {
                JsonObject opt = o.getAsJsonObject();
                if (str(opt, "optId").equals(s) && opt.has("optName")) {
                    return str(opt, "optName");
                }
                if (opt.has(s)) {
                    return str(opt, s);
                }
            }
        }
        return s;
    }

    /** The company of a contact as the call center names it: "0" for none. */
    static String companyOf(JsonObject contact) {
        return str(contact, "uId").isEmpty() ? "0" : str(contact, "uId");
    }

    /**
     * updateCustomerInfo.php: body {"customer":{company,contacter},"serviceSummary":{templateId,
     * data}}. Checks the required columns, updates (or creates) the company and the contact, links
     * them to the call, stores the summary with the call and the call's service record.
     */
    static Reply updateCustomerInfo(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject call = call(st, a, c.ps("call_id"));
        if (call == null) {
            return Reply.error(1, "通话记录不存在");
        }
        JsonObject body = c.json();
        JsonObject customer = obj(body, "customer");
        JsonObject companyIn = obj(customer, "company");
        JsonObject contactIn = obj(customer, "contacter");
        JsonObject summaryIn = obj(body, "serviceSummary");
        JsonObject summaryData = obj(summaryIn, "data");
        JsonObject tpl = customerTemplate(st, call, c.ps("template_id"));
        JsonObject summaryTpl = summaryTemplate(st, call, str(summaryIn, "templateId"));
        String why = missing(columns(tpl, "contacter"), contactIn);
        if (why == null) {
            why = missing(columns(summaryTpl, "columns"), summaryData);
        }
        if (why != null) {
            return Reply.error(1, why + "不能为空");
        }

        String companyId = str(companyIn, "userId");
        JsonObject company = st.find("companies", "uId", companyId);
        if (company == null && !str(companyIn, "companyName").trim().isEmpty()) {
            company = new JsonObject();
            companyId = st.nextId("companies", "uId");
            company.addProperty("uId", companyId);
            st.list("companies").add(company);
        }
        if (company != null) {
            store(company, columns(tpl, "company"), companyIn);
        } else {
            companyId = "0";
        }

        JsonObject contact = st.find("contacts", "cId", c.ps("contactor_id"));
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("cId", st.nextId("contacts", "cId"));
            contact.addProperty("mobile", str(call, "fromPhone"));
            st.list("contacts").add(contact);
        }
        store(contact, columns(tpl, "contacter"), contactIn);
        contact.addProperty("uId", company != null ? companyId : "");

        call.addProperty("contactorId", str(contact, "cId"));
        call.addProperty("companyId", companyId);
        call.addProperty("tplId", str(tpl, "tplId"));
        JsonObject summary = new JsonObject();
        summary.addProperty("templateId", str(summaryTpl, "templateId"));
        summary.add("data", summaryData.deepCopy());
        call.add("summary", summary);

        StringBuilder shown = new StringBuilder();
        for (JsonElement e : columns(summaryTpl, "columns")) {
            JsonObject col = e.getAsJsonObject();
            String v = shown(col, summaryData.get(str(col, "columnName")));
            if (!str(col, "columnName").equals("subject") && !v.isEmpty()) {
                shown.append(shown.length() > 0 ? "；" : "").append(str(col, "columnTitle")).append("：").append(v);
            }
        }
        JsonArray records = st.list("callServiceRecords");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (str(records.get(i).getAsJsonObject(), "callId").equals(str(call, "callid"))) {
                records.remove(i);
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("callId", str(call, "callid"));
        rec.addProperty("mobile", str(call, "fromPhone"));
        rec.addProperty("cId", str(contact, "cId"));
        rec.addProperty("uId", companyId);
        rec.addProperty("serviceName", str(a, "realName"));
        rec.addProperty("serviceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rec.addProperty("callSummary", shown(new JsonObject(), summaryData.get("subject")));
        rec.addProperty("templateData", shown.toString());
        records.add(rec);
        return Reply.data(new JsonPrimitive("提交成功"));
    }

    // ---- tickets from a call ----

    /**
     * callCenterCreateTicket.php: body {"data":{subject, descript, ...}}; a ticket of the template
     * for the call's contact (cId, else, empty or "0", the call's) and its company, handled by the
     * agent, with the call as a reply; the call keeps its id. data: the ticket id.
     */
    static Reply createTicket(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject call = call(st, a, c.ps("call_id"));
        JsonObject template = st.find("ticketTemplates", "templateId", c.ps("template_id"));
        if (call == null || template == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("message", call == null ? "通话记录不存在" : "工单模板不存在");
            o.addProperty("data", "");
            return Reply.json(o, StandardCharsets.UTF_8);
        }
        JsonObject data = obj(c.json(), "data");
        JsonObject t = new JsonObject();
        String id = st.nextId("tickets", "ticketId");
        t.addProperty("ticketId", id);
        String title = str(data, "subject").trim();
        t.addProperty("title", title.isEmpty() ? "来电 " + str(call, "fromPhone") : title);
        t.addProperty("descript", str(data, "descript"));
        t.addProperty("status", "1");
        t.addProperty("templateId", str(template, "templateId"));
        t.addProperty("serviceId", str(a, "sId"));
        t.addProperty("creatorId", str(a, "sId"));
        String contactId = c.ps("cId").isEmpty() || c.ps("cId").equals("0") ? str(call, "contactorId") : c.ps("cId");
        JsonObject contact = st.find("contacts", "cId", contactId);
        t.addProperty("companyId", str(contact, "uId"));
        t.addProperty("contactId", str(contact, "cId"));
        t.addProperty("phone", c.ps("from_phone"));
        t.addProperty("callId", str(call, "callid"));
        t.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        st.list("tickets").add(t);
        TicketApi.addReply(st, t, a, "11", "", null, null).addProperty("callId", str(call, "callid"));
        call.addProperty("ticketId", id);
        return Reply.data(new JsonPrimitive(id));
    }

    /** getCustomerGroup.php: {"groupInfo":{id: name}}, GBK. */
    static Reply customerGroups(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject data = new JsonObject();
        data.add("groupInfo", st.object("callContactGroups").deepCopy());
        return Reply.data(data, Reply.GBK);
    }

    // ---- the call center's switch ----

    /** A new call of the agent, ringing; the agent hears of it on the notice channel (state 2). */
    static JsonObject ring(Store st, NoticeXmpp notices, JsonObject agent, String phone, String direction) {
        List<JsonObject> known = contactsOf(st, phone);
        JsonObject call = new JsonObject();
        call.addProperty("callid", st.nextId("calls", "callid"));
        call.addProperty("sId", str(agent, "sId"));
        call.addProperty("direction", direction);
        call.addProperty("state", "ringing");
        call.addProperty("fromPhone", phone);
        call.addProperty("contactorId", known.size() == 1 ? str(known.get(0), "cId") : "0");
        call.addProperty("companyId", known.size() == 1 ? companyOf(known.get(0)) : "0");
        call.addProperty("ticketId", "");
        call.addProperty("beginTime", TicketApi.now());
        call.addProperty("answerTime", "");
        call.addProperty("callduration", "00:00:00");
        call.addProperty("sstime", "0");
        call.addProperty("lineNumber", str(st.vendor(), "companyPhone"));
        call.addProperty("recordurl", "");
        st.list("calls").add(call);
        notify(notices, agent, call, "2");
        return call;
    }

    static void notify(NoticeXmpp notices, JsonObject agent, JsonObject call, String state) {
        notices.send(agent, "cc", "callId", str(call, "callid"), "callState", state, "phone", str(call, "fromPhone"),
                "agentMode", str(agent, "callAccessMode"), "direction", str(call, "direction"));
    }

    /** The call center's answer to a dial: [{"action"}, {fields given as name, value pairs}]. */
    static Reply dialAnswer(String... fields) {
        JsonArray a = new JsonArray();
        JsonObject action = new JsonObject();
        action.addProperty("action", "agentDial");
        a.add(action);
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        a.add(o);
        return Reply.text(Reply.GSON.toJson(a), Reply.GBK);
    }

    /**
     * /api/v1/callCenter?action=agentDial (UserName, PassPhrase, VendorID, Number; ticketId): the
     * call-back. The call center rings the agent and then the number: the agent's outgoing call,
     * ringing (on a ticket, also a reply of the ticket); the answer holds statusCode. Refused,
     * with status: 50003 no call-center right (or the sign-in refused), 50002 no number, 10022 the
     * agent is not online, 50006 a call of the agent is going on.
     */
    static Reply callCenter(Store st, NoticeXmpp notices, Call c) {
        if (!c.ps("action").equals("agentDial")) {
            return Reply.notFound(c.path);
        }
        JsonObject a = c.agent();
        if (a == null || !str(a.getAsJsonObject("authority"), "callcenter").equals("true")) {
            return dialAnswer("status", "50003");
        }
        if (c.ps("Number").trim().isEmpty()) {
            return dialAnswer("status", "50002");
        }
        if (!str(a, "callStatus").equals("0")) {
            return dialAnswer("status", "10022");
        }
        for (JsonElement e : st.list("calls")) {
            String state = str(e.getAsJsonObject(), "state");
            if (str(e.getAsJsonObject(), "sId").equals(str(a, "sId")) && (state.equals("ringing") || state.equals("talking"))) {
                return dialAnswer("status", "50006");
            }
        }
        JsonObject call = ring(st, notices, a, c.ps("Number").trim(), "1");
        JsonObject t = st.find("tickets", "ticketId", c.ps("ticketId"));
        if (t != null) {
            call.addProperty("ticketId", str(t, "ticketId"));
            TicketApi.addReply(st, t, a, "11", "", null, null).addProperty("callId", str(call, "callid"));
        }
        return dialAnswer("statusCode", "0", "callid", str(call, "callid"));
    }

    /** POST calls (agent, phone): a customer's call reaches the agent. data: the call. */
    static Reply incoming(Store st, NoticeXmpp notices, Call c) {
        JsonObject a = st.agentByName(c.ps("agent"));
        if (a == null || c.ps("phone").isEmpty()) {
            return Reply.error(1, "no such agent, or no phone");
        }
        return Reply.data(ring(st, notices, a, c.ps("phone"), "0"));
    }

    /**
     * PUT calls/{callid} (state): answered (a ringing call; notice state 3 of an incoming call, 5
     * of a call-back, whose customer rings once the agent took it) or hungup (notice state 6: a
     * call talked to is answered, with its talk time, one that rang only is missed).
     */
    static Reply callChanges(Store st, NoticeXmpp notices, Call c) {
        JsonObject call = st.find("calls", "callid", c.var("callid"));
        String state = str(call, "state");
        String to = c.ps("state");
        if (to.equals("answered") && state.equals("ringing")) {
            call.addProperty("state", "talking");
            call.addProperty("answerTime", TicketApi.now());
            call.addProperty("alertSec", String.valueOf(secondsSince(str(call, "beginTime"))));
            notify(notices, st.agentById(str(call, "sId")), call, str(call, "direction").equals("1") ? "5" : "3");
        } else if (to.equals("hungup") && (state.equals("ringing") || state.equals("talking"))) {
            if (state.equals("talking")) {
                long talked = secondsSince(str(call, "answerTime"));
                call.addProperty("state", "answered");
                call.addProperty("sstime", String.valueOf(talked));
                call.addProperty("callduration", String.format("%02d:%02d:%02d", talked / 3600, talked / 60 % 60, talked % 60));
            } else {
                call.addProperty("state", "missed");
                call.addProperty("alertSec", String.valueOf(secondsSince(str(call, "beginTime"))));
            }
            notify(notices, st.agentById(str(call, "sId")), call, "6");
        } else {
            return Reply.error(1, "the call cannot be " + to + " now");
        }
        return Reply.data(call);
    }
}
