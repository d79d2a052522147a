/*
 * Stands in for the API server's ticket endpoints of the side screens of the ticket lists: the
 * batch edit of the checked tickets (its form and its save) and the tickets related by a split
 * (parent, children, siblings), and the rows of a data table that a form field links to (its
 * outside target). The tickets, templates and columns are TicketApi's; the tables CompanyApi's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.str;

final class TicketSideApi {

    private TicketSideApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", TicketApi.T + "V1/batchTicketsEdit.php", c -> batchForm(st, c));
        s.route("POST", TicketApi.T + "V1/updateBatchTicketsEdit.php", c -> batchSave(st, c));
        s.route("GET", TicketApi.T + "V1/splitTicketList.php", c -> splitList(st, c));
        s.route("GET", TicketApi.T + "V3/getFromData.php", c -> fromData(st, c));
    }

    /** The tickets of the posted ids ({"ticketsEditId":[ids]}) that exist. */
    static List<JsonObject> checked(Store st, JsonObject body) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : TicketApi.ids(body.get("ticketsEditId"))) {
            JsonObject t = st.find("tickets", "ticketId", id);
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * batchTicketsEdit.php: the columns the checked tickets' templates share, [{columnName,
     * columnTitle, columnType, required, readOnly, isHide, options}], every value as text; no
     * defaults (a batch changes only what the agent sets).
     */
    static Reply batchForm(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        List<JsonObject> tickets = checked(st, c.json());
        if (tickets.isEmpty()) {
            return Reply.error(1, "请选择工单");
        }
        JsonArray data = new JsonArray();
        for (JsonObject col : TicketApi.columns(st, str(tickets.get(0), "templateId"))) {
            boolean shared = true;
            for (JsonObject t : tickets) {
                boolean has = false;
                for (JsonObject other : TicketApi.columns(st, str(t, "templateId"))) {
                    has |= str(other, "columnName").equals(str(col, "columnName"));
                }
                shared &= has;
            }
            if (!shared) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : col.keySet()) {
                if (!k.equals("defaultOption")) {
                    o.addProperty(k, col.get(k).isJsonPrimitive() ? col.get(k).getAsString() : Reply.GSON.toJson(col.get(k)));
                }
            }
            data.add(o);
        }
        return Reply.data(data);
    }

    /**
     * updateBatchTicketsEdit.php: {"ticketsEditId":[ids], "ticketInfo":{...}}; each open ticket
     * takes the values set (empty ones are left out), the change goes to its log and the reply
     * (replyMsg) to its replies.
     */
    static Reply batchSave(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        List<JsonObject> tickets = checked(st, body);
        if (tickets.isEmpty()) {
            return Reply.error(1, "请选择工单");
        }
        JsonObject posted = body.has("ticketInfo") && body.get("ticketInfo").isJsonObject() ? body.getAsJsonObject("ticketInfo") : new JsonObject();
        JsonObject info = new JsonObject();
        for (String k : posted.keySet()) {
            JsonElement v = posted.get(k);
            if (v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().isEmpty()
                    || v.isJsonArray() && v.getAsJsonArray().size() == 0) {
                continue;
            }
            info.add(k, v);
        }
        for (JsonObject t : tickets) {
            if (str(t, "status").equals("6")) {
                continue;
            }
            JsonArray log = TicketApi.apply(st, t, info, new JsonObject());
            if (log.size() > 0) {
                TicketApi.addReply(st, t, a, "20", "", log, null);
            }
            if (!str(info, "replyMsg").trim().isEmpty()) {
                TicketApi.addReply(st, t, a, str(info, "replyType").equals("2") ? "2" : "1", str(info, "replyMsg"), null, null);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * splitTicketList.php (ticketId, type, page from 1, pageSize 10): the tickets a split relates to
     * the ticket, as rows of the ticket lists: type 1 its parent, 2 its children, 3 the other
     * children of its parent. code 4: none, code 3: no more pages.
     */
    static Reply splitList(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("tickets", "ticketId", c.ps("ticketId"));
        if (t == null) {
            return Reply.error(4, "工单不存在");
        }
        String type = c.ps("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("tickets")) {
            JsonObject o = e.getAsJsonObject();
            boolean related = type.equals("1") ? str(o, "ticketId").equals(str(t, "parentId"))
                    : type.equals("2") ? str(o, "parentId").equals(str(t, "ticketId"))
                    : !str(t, "parentId").isEmpty() && str(o, "parentId").equals(str(t, "parentId")) && o != t;
            if (related) {
                found.add(o);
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
        for (JsonObject o : page) {
            data.add(TicketApi.row(st, o, a));
        }
        return Reply.data(data);
    }

    /**
     * getFromData.php: a page (page from 1, page_size 10) of the rows of the data table a field
     * links to; the link's own query comes as outsideexurl (tableId, uId: the ticket's customer,
     * empty for all, cPara: the "source:field" pairs the pick fills).
     * {"rows":[..], "cPara", "FieldNames":[{columnName, columnTitle, columnType}]}.
     */
    static Reply fromData(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        java.util.Map<String, String> link = new java.util.HashMap<>();
        for (String pair : c.ps("outsideexurl").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                link.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String table = link.getOrDefault("tableId", "");
        JsonElement columns = st.object("assetColumns").get(table);
        if (columns == null) {
            return Reply.error(1, "数据表不存在");
        }
        String company = link.getOrDefault("uId", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("assetRows")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "tableId").equals(table) && (company.isEmpty()
                    || str(r, "ownerType").equals("company") && str(r, "owner").equals(company))) {
                found.add(r);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject r : WorkApi.page(found, c.ps("page"), c.ps("page_size"), 10)) {
            rows.add(r.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("cPara", link.getOrDefault("cPara", ""));
        data.add("FieldNames", columns.deepCopy());
        return Reply.data(data);
    }
}
