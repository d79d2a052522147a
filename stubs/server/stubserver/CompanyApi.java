/*
 * Stands in for the API servers' customer endpoints: the company list and search, a new company,
 * the custom field templates and values of companies and contacts (read, save, a new contact),
 * the contacts of a company and the contact list and search, a new contact from a ticket, the contacts' nine-digit client ids,
 * the companies near a position, and the asset tables of customers (tables, columns, rows: list,
 * add, change, delete) and those a ticket's asset table fields hold (rows, rows added, a row's
 * change, a batch change, rows deleted, the footer). JSON is written with non-ASCII characters escaped, as the PHP servers do,
 * so that the callers that read it as GBK and those that read it as UTF-8 both read it right.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class CompanyApi {

    /** How far from the position the nearby companies may lie, in metres. */
    static final double NEARBY_RADIUS = 50000;

    private CompanyApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/customer/V2/getCompanyList.php", c -> companies(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/AppCreateCompany.php", c -> newCompany(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V1/getCustomerFields.php", c -> fields(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V1/getCustomerFieldValue.php", c -> values(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V1/updateCustomerValues.php", c -> saveValues(st, c));
        s.route("POST", "/osp2016/gnapi/app/customer/V1/getContacterListByCompanyId.php", c -> companyContacts(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V2/getContacterList.php", c -> contacts(st, c));
        s.route("POST", "/osp2016/gnapi/app/customer/V1/editContactClientID.php", c -> clientId(st, c));
        s.route("POST", "/osp2016/gnapi/execContacter.php", c -> newContact(st, c));
        s.route("GET", "/osp2016/gnapi/getCompanyMapInfo_v1.php", c -> nearby(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V1/getBalanceList.php", c -> assetTables(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V1/getBalanceColumn.php", c -> assetColumns(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V1/getBalanceInfo.php", c -> assetRows(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V2/getBalanceInfo.php", c -> assetRows(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V2/addTicketForm.php", c -> addAsset(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V2/updateTicketForm.php", c -> changeAsset(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V1/delTicketForm.php", c -> deleteAssets(st, c));
        // a ticket's asset table fields (资产表); their columns come through TicketApi's getTicketFormColumn.php
        s.route("POST", "/osp2016/gnapi/app/tickets/V5/getTicketFormData.php", c -> ticketAssetRows(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V3/updateTicketForm.php", c -> changeTicketAsset(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V2/addTicketFormBat.php", c -> addTicketAssets(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V3/delTicketForm.php", c -> deleteTicketAssets(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V2/batchUpdateTicketAssetTable.php", c -> batchTicketAssets(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V3/getTicketFormFooterColumn.php", c -> footerColumns(st, c));
        s.route("GET", "/osp2016/gnapi/app/tickets/V2/getTicketFormFooterData.php", c -> footer(st, c));
        s.route("POST", "/osp2016/gnapi/app/tickets/V2/updateTicketFormFooter.php", c -> saveFooter(st, c));
    }

    // ---- replies ----

    /** JSON with every non-ASCII character written as \\uXXXX. */
    static Reply ascii(JsonObject o) {
        String json = Reply.GSON.toJson(o);
        StringBuilder b = new StringBuilder(json.length());
        for (char ch : json.toCharArray()) {
            if (ch < 128) {
                b.append(ch);
            } else {
                b.append(String.format("\\u%04x", (int) ch));
            }
        }
        return new Reply(200, "application/json; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(JsonElement data, JsonObject optionData) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        if (optionData != null) {
            o.add("optionData", optionData);
        }
        return ascii(o);
    }

    static Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        return ascii(o);
    }

    // ---- rights ----

    /** The agent's limits of a kind: company / contact {add, edit} ("0" allows), asset [refused]. */
    static JsonElement limits(Store st, JsonObject agent, String kind) {
        JsonElement e = st.object("customerLimits").get(str(agent, "sId"));
        JsonElement l = e == null ? null : e.getAsJsonObject().get(kind);
        if (l != null) {
            return l;
        }
        if (kind.equals("asset")) {
            return new JsonArray();
        }
        JsonObject all = new JsonObject();
        all.addProperty("add", "0");
        all.addProperty("edit", "0");
        return all;
    }

    static boolean allowed(Store st, JsonObject agent, String kind, String action) {
        return "0".equals(str(limits(st, agent, kind).getAsJsonObject(), action));
    }

    static JsonObject optionData(Store st, JsonObject agent, String kind) {
        JsonObject o = new JsonObject();
        o.add("limit", limits(st, agent, kind));
        return o;
    }

    /** What the agent is to a customer: its servicer, of its group, or it has no servicer. */
    static JsonObject role(JsonObject customer, JsonObject agent) {
        JsonObject r = new JsonObject();
        String servicer = str(customer, "serviceId");
        r.addProperty("is_servicer", servicer.equals(str(agent, "sId")) ? "1" : "0");
        r.addProperty("is_null", servicer.isEmpty() ? "1" : "0");
        r.addProperty("is_group", !str(customer, "groupId").isEmpty() && str(customer, "groupId").equals(str(agent, "groupId")) ? "1" : "0");
        r.addProperty("is_tag", "0");
        r.addProperty("is_subgroup", "0");
        return r;
    }

    // ---- companies ----

    /** The companies, newest first. */
    static List<JsonObject> companyList(Store st) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("companies")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((x, y) -> Long.compare(num(str(y, "uId")), num(str(x, "uId"))));
        return all;
    }

    static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * getCompanyList.php: a page (page from 1, page_size) of the companies, newest first, with
     * companyName those whose name holds it; each {uId, companyName, role}; the agent's company
     * limits in optionData.
     */
    static Reply companies(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String q = c.ps("companyName").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject co : companyList(st)) {
            if (q.isEmpty() || str(co, "companyName").toLowerCase().contains(q)) {
                found.add(co);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject co : WorkApi.page(found, c.ps("page"), c.ps("page_size"), 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("uId", str(co, "uId"));
            o.addProperty("companyName", str(co, "companyName"));
            o.add("role", role(co, a));
            data.add(o);
        }
        return ok(data, optionData(st, a, "company"));
    }

    /**
     * AppCreateCompany.php: a company of the name (its servicer the agent), legacy
     * {"companyName": URL-encoded, "uId"}; 01 with the reason when the agent may not add
     * companies, the name is empty or taken.
     */
    static Reply newCompany(Store st, Call c) throws Exception {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        String name = c.ps("companyName").trim();
        String why = null;
        if (!allowed(st, a, "company", "add")) {
            why = "您没有新建客户的权限";
        } else if (name.isEmpty()) {
            why = "客户名称不能为空";
        } else if (st.find("companies", "companyName", name) != null) {
            why = "客户名称已存在";
        }
        if (why != null) {
            return Reply.legacy("01", why, Reply.GBK);
        }
        JsonObject co = new JsonObject();
        co.addProperty("uId", st.nextId("companies", "uId"));
        co.addProperty("companyName", name);
        co.addProperty("serviceId", str(a, "sId"));
        co.addProperty("groupId", str(a, "groupId"));
        st.list("companies").add(co);
        JsonObject o = new JsonObject();
        o.addProperty("companyName", URLEncoder.encode(name, "UTF-8"));
        o.addProperty("uId", str(co, "uId"));
        return Reply.okGbk(o);
    }

    // ---- custom fields ----

    static JsonArray template(Store st, String userType) {
        JsonElement t = st.object("customerFields").get(userType);
        return t == null ? new JsonArray() : t.getAsJsonArray();
    }

    /** getCustomerFields.php: the fields of companies (user_type=company) or contacts (ccUserId). */
    static Reply fields(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        return ok(template(st, c.ps("user_type")), null);
    }

    /** The company or contact of a custom field call; null when there is none. */
    static JsonObject customer(Store st, String userType, String id) {
        return userType.equals("company") ? st.find("companies", "uId", id) : st.find("contacts", "cId", id);
    }

    /**
     * getCustomerFieldValue.php: the field values of the company (type=company) or contact
     * (ccUserId) uId, {columnName: value}; a province-city field's value is in area and area2.
     */
    static Reply values(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        String type = c.ps("type");
        JsonObject cu = customer(st, type, c.p("uId"));
        if (cu == null) {
            return fail(type.equals("company") ? "客户不存在" : "联系人不存在");
        }
        JsonObject data = new JsonObject();
        for (JsonElement e : template(st, type)) {
            JsonObject col = e.getAsJsonObject();
            if (str(col, "columnType").equals("省市")) {
                data.addProperty("area", str(cu, "area"));
                data.addProperty("area2", str(cu, "area2"));
            } else {
                JsonElement v = cu.get(str(col, "columnName"));
                data.add(str(col, "columnName"), v == null ? new JsonPrimitive("") : v);
            }
        }
        return ok(data, null);
    }

    /**
     * updateCustomerValues.php: saves the posted {columnName: value} of the company or contact
     * common_id (user_type company / ccUserId); with no common_id a new contact of the company uid,
     * answered with {cId, realName, mobile}. Read-only fields and the client ids (kept by
     * editContactClientID.php) are not changed; a required field left empty refuses the save.
     */
    static Reply saveValues(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String type = c.ps("user_type");
        String kind = type.equals("company") ? "company" : "contact";
        boolean create = c.ps("common_id").isEmpty();
        JsonObject cu;
        if (create) {
            if (type.equals("company")) {
                return fail("缺少客户ID");
            }
            if (!allowed(st, a, kind, "add")) {
                return fail("您没有新建联系人的权限");
            }
            cu = new JsonObject();
        } else {
            cu = customer(st, type, c.p("common_id"));
            if (cu == null) {
                return fail(type.equals("company") ? "客户不存在" : "联系人不存在");
            }
            if (!allowed(st, a, kind, "edit")) {
                return fail("您没有编辑权限");
            }
        }
        JsonObject body = c.json();
        JsonObject changed = new JsonObject();
        for (JsonElement e : template(st, type)) {
            JsonObject col = e.getAsJsonObject();
            String name = str(col, "columnName");
            String columnType = str(col, "columnType");
            if (str(col, "readOnly").equals("1") || columnType.equals("9位ID")) {
                continue;
            }
            String[] keys = columnType.equals("省市") ? new String[]{"area", "area2"} : new String[]{name};
            for (String k : keys) {
                JsonElement v = body.has(k) ? body.get(k) : cu.get(k);
                boolean empty = v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().isEmpty());
                if (str(col, "required").equals("1") && empty && !k.equals("area2")) {
                    return fail("请填写" + str(col, "columnTitle"));
                }
                if (body.has(k)) {
                    changed.add(k, v.isJsonNull() ? new JsonPrimitive("") : v);
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            cu.add(e.getKey(), e.getValue());
        }
        if (create) {
            String company = c.ps("uid");
            cu.addProperty("cId", st.nextId("contacts", "cId"));
            cu.addProperty("uId", company.equals("null") ? "" : company);
            cu.addProperty("serviceId", str(a, "sId"));
            cu.addProperty("groupId", str(a, "groupId"));
            cu.add("clientIds", new JsonArray());
            st.list("contacts").add(cu);
            JsonObject data = new JsonObject();
            data.addProperty("cId", str(cu, "cId"));
            data.addProperty("realName", str(cu, "realName"));
            data.addProperty("mobile", str(cu, "mobile"));
            return ok(data, null);
        }
        return ok(changed, null);
    }

    // ---- contacts ----

    /**
     * getContacterListByCompanyId.php: the contacts of the posted {"companyId"},
     * {companyId: {"custInfo": [{cId, realName (Base64 of GBK), mobile}]}}; page and pageSize
     * when sent.
     */
    static Reply companyContacts(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String company = str(c.json(), "companyId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("contacts")) {
            if (str(e.getAsJsonObject(), "uId").equals(company) && !company.isEmpty()) {
                found.add(e.getAsJsonObject());
            }
        }
        if (c.p("pageSize") != null) {
            found = WorkApi.page(found, c.ps("page"), c.ps("pageSize"), 3);
        }
        JsonArray info = new JsonArray();
        for (JsonObject co : found) {
            JsonObject o = new JsonObject();
            o.addProperty("cId", str(co, "cId"));
            o.addProperty("realName", Reply.b64Gbk(str(co, "realName")));
            o.addProperty("mobile", str(co, "mobile"));
            info.add(o);
        }
        JsonObject of = new JsonObject();
        of.add("custInfo", info);
        JsonObject data = new JsonObject();
        data.add(company, of);
        return ok(data, optionData(st, a, "contact"));
    }

    /**
     * getContacterList.php: a page (page, page_size) of the contacts, with contactorName those
     * whose name holds it; each {cId, realName, mobile, role}.
     */
    static Reply contacts(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String q = c.ps("contactorName").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("contacts")) {
            JsonObject co = e.getAsJsonObject();
            if (q.isEmpty() || str(co, "realName").toLowerCase().contains(q)) {
                found.add(co);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject co : WorkApi.page(found, c.ps("page"), c.ps("page_size"), 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("cId", str(co, "cId"));
            o.addProperty("realName", str(co, "realName"));
            o.addProperty("mobile", str(co, "mobile"));
            o.add("role", role(co, a));
            data.add(o);
        }
        return ok(data, optionData(st, a, "contact"));
    }

    /**
     * execContacter.php (no cId): a new contact of the company uId (none when "null") from the
     * posted {realName, mobile, phone}, its servicer the agent; legacy GBK {id, realName, phone};
     * 01 with the reason when the agent may not add contacts, the name or both numbers are empty.
     */
    static Reply newContact(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        JsonObject body = c.json();
        String why = null;
        if (!allowed(st, a, "contact", "add")) {
            why = "您没有新建联系人的权限";
        } else if (str(body, "realName").trim().isEmpty()) {
            why = "请填写联系人姓名";
        } else if (str(body, "mobile").isEmpty() && str(body, "phone").isEmpty()) {
            why = "手机号和座机最少填写一项";
        }
        if (why != null) {
            return Reply.legacy("01", why, Reply.GBK);
        }
        String company = c.ps("uId");
        JsonObject co = new JsonObject();
        co.addProperty("cId", st.nextId("contacts", "cId"));
        co.addProperty("uId", company.equals("null") ? "" : company);
        co.addProperty("realName", str(body, "realName").trim());
        co.addProperty("mobile", str(body, "mobile"));
        co.addProperty("phone", str(body, "phone"));
        co.addProperty("serviceId", str(a, "sId"));
        co.addProperty("groupId", str(a, "groupId"));
        co.add("clientIds", new JsonArray());
        st.list("contacts").add(co);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(co, "cId"));
        o.addProperty("realName", str(co, "realName"));
        o.addProperty("phone", str(co, "mobile").isEmpty() ? str(co, "phone") : str(co, "mobile"));
        return Reply.okGbk(o);
    }

    /**
     * editContactClientID.php: adds ({client_id, remarks, cid}), changes (with client_id_old) or
     * deletes (type "d", client_id_old) a nine-digit client id of the contact cid; an id is nine
     * digits and belongs to one contact only.
     */
    static Reply clientId(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject co = st.find("contacts", "cId", str(body, "cid"));
        if (co == null) {
            return fail("联系人不存在");
        }
        if (!co.has("clientIds")) {
            co.add("clientIds", new JsonArray());
        }
        JsonArray ids = co.getAsJsonArray("clientIds");
        String old = str(body, "client_id_old");
        JsonObject entry = null;
        for (JsonElement e : ids) {
            if (!old.isEmpty() && str(e.getAsJsonObject(), "uniqueNumber").equals(old)) {
                entry = e.getAsJsonObject();
            }
        }
        if (!old.isEmpty() && entry == null) {
            return fail("ID不存在");
        }
        JsonObject data = new JsonObject();
        if (str(body, "type").equals("d")) {
            ids.remove(entry);
            data.addProperty("success", "删除成功");
            return ok(data, null);
        }
        String id = str(body, "client_id");
        if (!id.matches("[0-9]{9}")) {
            return fail("请输入9位数字ID");
        }
        for (JsonElement e : st.list("contacts")) {
            for (JsonElement i : e.getAsJsonObject().has("clientIds") ? e.getAsJsonObject().getAsJsonArray("clientIds") : new JsonArray()) {
                if (i != entry && str(i.getAsJsonObject(), "uniqueNumber").equals(id)) {
                    return fail("该ID已被使用");
                }
            }
        }
        if (entry == null) {
            entry = new JsonObject();
            ids.add(entry);
        }
        entry.addProperty("uniqueNumber", id);
        entry.addProperty("remarks", str(body, "remarks"));
        data.addProperty("success", old.isEmpty() ? "添加成功" : "修改成功");
        return ok(data, null);
    }

    // ---- nearby ----

    /** Great-circle distance in metres. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /**
     * getCompanyMapInfo_v1.php: the companies within NEARBY_RADIUS of location ("lng,lat"),
     * nearest first, page page_index (from 1) of page_size; legacy GBK
     * {"contents": [{title, address, location: [lng, lat], distance (m), companyId}], "total"}.
     */
    static Reply nearby(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.refused();
        }
        String[] at = c.ps("location").split(",");
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(at[0].trim());
            lat = Double.parseDouble(at[1].trim());
        } catch (RuntimeException e) {
            return Reply.legacy("01", "location error", Reply.GBK);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("companies")) {
            JsonObject co = e.getAsJsonObject();
            JsonArray p = co.has("location") ? co.getAsJsonArray("location") : null;
            if (p == null || p.size() < 2) {
                continue;
            }
            double d = distance(lng, lat, p.get(0).getAsDouble(), p.get(1).getAsDouble());
            if (d <= NEARBY_RADIUS) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(co, "companyName"));
                o.addProperty("address", str(co, "address"));
                o.add("location", p);
                o.addProperty("distance", Math.round(d));
                o.addProperty("companyId", str(co, "uId"));
                found.add(o);
            }
        }
        found.sort((x, y) -> Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong()));
        JsonArray contents = new JsonArray();
        WorkApi.page(found, c.ps("page_index"), c.ps("page_size"), 10).forEach(contents::add);
        JsonObject o = new JsonObject();
        o.add("contents", contents);
        o.addProperty("total", found.size());
        return Reply.okGbk(o);
    }

    // ---- customers' assets ----

    /** getBalanceList.php: the asset tables a customer may have, [{tableId, assetTableName, assetTableVal, ...}]. */
    static Reply assetTables(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("assetTables")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("_EAVRowId_", str(t, "tableId"));
            o.addProperty("tableId", str(t, "tableId"));
            o.addProperty("tableName", str(t, "tableName"));
            o.addProperty("assetTableName", str(t, "tableName"));
            o.addProperty("assetTableVal", str(t, "tableId"));
            o.addProperty("createDT", str(t, "createDT"));
            data.add(o);
        }
        return ok(data, null);
    }

    static JsonArray columns(Store st, String table) {
        JsonElement t = st.object("assetColumns").get(table);
        return t == null ? null : t.getAsJsonArray();
    }

    /**
     * getBalanceColumn.php: the columns of table table_id, the actions refused to the agent in
     * optionData.limit (a key present refuses it), and the agent's userMode.
     */
    static Reply assetColumns(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        if (cols == null) {
            return fail("资产表不存在");
        }
        JsonObject limit = new JsonObject();
        for (JsonElement e : limits(st, a, "asset").getAsJsonArray()) {
            limit.addProperty(e.getAsString(), "1");
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("one2oneQrcodeStatus", "0");
        JsonObject option = new JsonObject();
        option.add("limit", limit);
        option.add("tableSetting", setting);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", cols);
        o.add("optionData", option);
        o.addProperty("userMode", str(a, "userMode"));
        return ascii(o);
    }

    /**
     * getBalanceInfo.php: a page (page, size) of the rows of table table_id, newest first: those of
     * the contact cid, else of the company uid, else all; {"rows": [...], "total"}.
     */
    static Reply assetRows(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        String table = c.ps("table_id");
        String contact = c.ps("cid").equals("null") ? "" : c.ps("cid");
        String company = c.ps("uid").equals("null") ? "" : c.ps("uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("assetRows")) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "tableId").equals(table)) {
                continue;
            }
            if (!contact.isEmpty() ? str(r, "ownerType").equals("contacter") && str(r, "owner").equals(contact)
                    : company.isEmpty() || str(r, "ownerType").equals("company") && str(r, "owner").equals(company)) {
                found.add(r);
            }
        }
        found.sort((x, y) -> Long.compare(num(str(y, "Id")), num(str(x, "Id"))));
        JsonArray rows = new JsonArray();
        for (JsonObject r : WorkApi.page(found, c.ps("page"), c.ps("size"), 10)) {
            JsonObject o = r.deepCopy();
            o.addProperty("_EAVRowId_", str(r, "Id"));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", found.size());
        return ok(data, null);
    }

    /** Copies the columns' values of a posted row; false when a required one is empty, the reason in why[0]. */
    static boolean fill(JsonArray cols, JsonObject body, JsonObject row, String[] why) {
        for (JsonElement e : cols) {
            JsonObject col = e.getAsJsonObject();
            String name = str(col, "columnName");
            if (str(col, "required").equals("1") && str(body, name).isEmpty()) {
                why[0] = "请填写" + str(col, "columnTitle");
                return false;
            }
        }
        for (JsonElement e : cols) {
            String name = str(e.getAsJsonObject(), "columnName");
            if (body.has(name)) {
                row.add(name, body.get(name));
            }
        }
        for (String k : new String[]{"ownerType", "owner", "ownerName"}) {
            if (body.has(k)) {
                row.addProperty(k, str(body, k));
            }
        }
        return true;
    }

    static boolean refused(Store st, JsonObject agent, String action) {
        return limits(st, agent, "asset").getAsJsonArray().contains(new JsonPrimitive(action));
    }

    /** addTicketForm.php (form_type=2): a new row of table table_id from the posted values; data is its Id. */
    static Reply addAsset(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        if (!c.ps("form_type").equals("2") || cols == null) {
            return fail("资产表不存在");
        }
        if (refused(st, a, "add")) {
            return fail("您没有添加权限");
        }
        JsonObject row = new JsonObject();
        String[] why = new String[1];
        if (!fill(cols, c.json(), row, why)) {
            return fail(why[0]);
        }
        row.addProperty("Id", st.nextId("assetRows", "Id"));
        row.addProperty("tableId", c.ps("table_id"));
        row.addProperty("sid", str(a, "sId"));
        st.list("assetRows").add(row);
        return ok(new JsonPrimitive(str(row, "Id")), null);
    }

    /** updateTicketForm.php (form_type=2): saves the posted values of the row Id. */
    static Reply changeAsset(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        if (!c.ps("form_type").equals("2") || cols == null) {
            return fail("资产表不存在");
        }
        JsonObject body = c.json();
        JsonObject row = st.find("assetRows", "Id", str(body, "Id"));
        if (row == null || !str(row, "tableId").equals(c.ps("table_id"))) {
            return fail("资产不存在");
        }
        if (refused(st, a, "edit")) {
            return fail("您没有编辑权限");
        }
        String[] why = new String[1];
        if (!fill(cols, body, row, why)) {
            return fail(why[0]);
        }
        return ok(new JsonPrimitive(str(row, "Id")), null);
    }

    /** delTicketForm.php (form_type=2): deletes the rows {"id": [...]} of table table_id; a ticket's
     *  form rows (form_type=1) are TicketApi's. */
    static Reply deleteAssets(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        if (c.ps("form_type").equals("1")) {
            return TicketApi.deleteFormRows(st, c);
        }
        if (!c.ps("form_type").equals("2") || columns(st, c.ps("table_id")) == null) {
            return fail("资产表不存在");
        }
        if (refused(st, a, "delete")) {
            return fail("您没有删除权限");
        }
        JsonElement ids = c.json().get("id");
        int n = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject row = st.find("assetRows", "Id", id.getAsString());
                if (row != null && str(row, "tableId").equals(c.ps("table_id"))) {
                    st.list("assetRows").remove(row);
                    n++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", n);
        return ok(data, null);
    }

    // ---- a ticket's asset table fields (资产表, form_type 2) ----

    /** getTicketFormColumn.php with form_type=2: the columns of asset table table_id. */
    static Reply ticketAssetColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        if (cols == null) {
            return fail("资产表不存在");
        }
        return ok(cols.deepCopy(), null);
    }

    /** The rows a ticket's asset table field holds (ticketAssetRows of the seed), in order; those of
     *  every ticket when ticketId is null. */
    static List<JsonObject> ticketAssets(Store st, String ticketId, String columnId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("ticketAssetRows")) {
            JsonObject r = e.getAsJsonObject();
            if ((ticketId == null || str(r, "ticketId").equals(ticketId)) && str(r, "columnId").equals(columnId)) {
                found.add(r);
            }
        }
        return found;
    }

    static JsonObject shownAsset(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("ticketId");
        o.remove("columnId");
        return o;
    }

    /** The asset table field a call names: its columnId, else that of the ticket's column column_name. */
    static String fieldId(Store st, Call c) {
        if (!c.ps("columnId").isEmpty()) {
            return c.ps("columnId");
        }
        JsonObject t = st.find("tickets", "ticketId", c.ps("ticket_id"));
        for (JsonObject col : TicketApi.columns(st, str(t, "templateId"))) {
            if (str(col, "columnName").equals(c.ps("column_name"))) {
                return str(col, "columnId");
            }
        }
        return "";
    }

    /** Whether a row holds the search text in any value and every screening condition's value
     *  ({columnName, value}) in its column. */
    static boolean matches(JsonObject r, JsonObject query) {
        String search = str(query, "search");
        boolean ok = search.isEmpty();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            ok |= e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(search);
        }
        if (query.has("screening") && query.get("screening").isJsonArray()) {
            for (JsonElement e : query.getAsJsonArray("screening")) {
                String want = str(e.getAsJsonObject(), "value");
                ok &= want.isEmpty() || str(r, str(e.getAsJsonObject(), "columnName")).contains(want);
            }
        }
        return ok;
    }

    /** V5/getTicketFormData.php (form_type=2, ticket_id, columnId or column_name, page, page_size):
     *  a page of the field's rows, each with its _id, those that match the posted search and
     *  screening; source=addList: a page of the rows of asset table table_id that may be added. */
    static Reply ticketAssetRows(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray rows = new JsonArray();
        if (c.ps("source").equals("addList")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.list("assetRows")) {
                if (str(e.getAsJsonObject(), "tableId").equals(c.ps("table_id"))) {
                    found.add(e.getAsJsonObject());
                }
            }
            for (JsonObject r : WorkApi.page(found, c.ps("page"), c.ps("page_size"), 10)) {
                JsonObject o = r.deepCopy();
                o.addProperty("_EAVRowId_", str(r, "Id"));
                rows.add(o);
            }
            return ok(rows, null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : ticketAssets(st, c.ps("ticket_id"), fieldId(st, c))) {
            if (matches(r, c.json())) {
                found.add(r);
            }
        }
        for (JsonObject r : WorkApi.page(found, c.ps("page"), c.ps("page_size"), 10)) {
            rows.add(shownAsset(r));
        }
        return ok(rows, null);
    }

    /** V2/addTicketFormBat.php (form_type=2, table_id, ticket_id, column_id): body {"assetTableData":
     *  [rows], "ticketInfo"}; the rows join the ticket's field. */
    static Reply addTicketAssets(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        JsonObject body = c.json();
        if (cols == null || !body.has("assetTableData") || !body.get("assetTableData").isJsonArray()) {
            return fail("资产表不存在");
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("assetTableData")) {
            JsonObject row = new JsonObject();
            String[] why = new String[1];
            if (!e.isJsonObject() || !fill(cols, e.getAsJsonObject(), row, why)) {
                return fail(why[0] == null ? "数据错误" : why[0]);
            }
            added.add(row);
        }
        for (JsonObject row : added) {
            row.addProperty("_id", st.nextId("ticketAssetRows", "_id"));
            row.addProperty("ticketId", c.ps("ticket_id"));
            row.addProperty("columnId", c.ps("column_id"));
            row.addProperty("tableId", c.ps("table_id"));
            st.list("ticketAssetRows").add(row);
        }
        return ok(new JsonPrimitive(added.size()), null);
    }

    /** V3/delTicketForm.php (form_type=2, columnId): body the _ids ["1", ...]; the field's rows go. */
    static Reply deleteTicketAssets(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(c.bodyText()).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            return fail("数据错误");
        }
        int n = 0;
        for (JsonObject r : ticketAssets(st, null, c.ps("columnId"))) {
            if (str(r, "columnId").equals(c.ps("columnId")) && ids.contains(str(r, "_id"))) {
                st.list("ticketAssetRows").remove(r);
                n++;
            }
        }
        if (n == 0) {
            return fail("没有可删除的数据");
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", n);
        return ok(data, null);
    }

    /** V3/updateTicketForm.php (form_type=2, ticket_id, columnId, table_id): body
     *  {"assetTableData": {_id, the row's values}, "ticketInfo"}; saves the row's values. */
    static Reply changeTicketAsset(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray cols = columns(st, c.ps("table_id"));
        JsonObject body = c.json();
        JsonObject values = body.has("assetTableData") && body.get("assetTableData").isJsonObject() ? body.getAsJsonObject("assetTableData") : new JsonObject();
        JsonObject row = null;
        for (JsonObject r : ticketAssets(st, c.ps("ticket_id"), c.ps("columnId"))) {
            if (str(r, "_id").equals(str(values, "_id"))) {
                row = r;
            }
        }
        if (cols == null || row == null) {
            return fail("资产不存在");
        }
        String[] why = new String[1];
        if (!fill(cols, values, row, why)) {
            return fail(why[0]);
        }
        return ok(new JsonPrimitive(str(row, "_id")), null);
    }

    /** V2/batchUpdateTicketAssetTable.php (columnId): body {"assetTableData": {tId, tableId, Data,
     *  ListId}, "ticketInfo"}; the values of Data go into every listed row. */
    static Reply batchTicketAssets(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject a = body.has("assetTableData") && body.get("assetTableData").isJsonObject() ? body.getAsJsonObject("assetTableData") : new JsonObject();
        JsonObject values = a.has("Data") && a.get("Data").isJsonObject() ? a.getAsJsonObject("Data") : new JsonObject();
        List<String> ids = new ArrayList<>();
        if (a.has("ListId") && a.get("ListId").isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray("ListId")) {
                ids.add(e.getAsString());
            }
        }
        JsonArray cols = columns(st, str(a, "tableId"));
        int n = 0;
        for (JsonObject r : ticketAssets(st, str(a, "tId"), c.ps("columnId"))) {
            if (cols != null && ids.contains(str(r, "_id"))) {
                for (JsonElement e : cols) {
                    String name = str(e.getAsJsonObject(), "columnName");
                    if (values.has(name)) {
                        r.add(name, values.get(name).deepCopy());
                    }
                }
                n++;
            }
        }
        if (n == 0) {
            return fail("没有可修改的数据");
        }
        return ok(new JsonPrimitive(n), null);
    }

    /** V3/getTicketFormFooterColumn.php (coumnId): the footer columns of the field (ticketAssetFooterColumns). */
    static Reply footerColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonElement cols = st.object("ticketAssetFooterColumns").get(c.ps("coumnId"));
        return ok(cols == null ? new JsonArray() : cols.deepCopy(), null);
    }

    static JsonObject footerOf(Store st, String ticketId, String columnId) {
        for (JsonElement e : st.list("ticketAssetFooters")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "ticketId").equals(ticketId) && str(f, "columnId").equals(columnId)) {
                return f;
            }
        }
        return null;
    }

    /** V2/getTicketFormFooterData.php (ticket_id, columnId): the footer's values. */
    static Reply footer(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject f = footerOf(st, c.ps("ticket_id"), c.ps("columnId"));
        return ok(f == null ? new JsonObject() : shownAsset(f), null);
    }

    /** V2/updateTicketFormFooter.php (ticket_id, columnId): body the footer's values, kept. */
    static Reply saveFooter(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject f = footerOf(st, c.ps("ticket_id"), c.ps("columnId"));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("ticketId", c.ps("ticket_id"));
            f.addProperty("columnId", c.ps("columnId"));
            st.list("ticketAssetFooters").add(f);
        }
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            f.add(e.getKey(), e.getValue().deepCopy());
        }
        return ok(new JsonPrimitive(1), null);
    }
}
