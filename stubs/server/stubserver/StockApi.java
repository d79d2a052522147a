/*
 * Stands in for the API servers' spare-part stock endpoints (tables/*.php): the warehouses, the
 * stock fields and rows (personal stock by owner, warehouse stock by warehouse; filtered and
 * paged), an application for parts (a document the warehouse keeper or the owner handles:
 * outbound moves the parts into the applicant's personal stock), a return of personal parts to a
 * warehouse (taken off at once; its keeper puts them into storage or refuses, which gives them
 * back), and the documents an agent has to handle or has handled. JSON {"code":0,"data":...}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class StockApi {

    /** The name the app gives every agent's own stock. */
    static final String PERSONAL = "个人备件库";

    private StockApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/app/tables/getWarehousesList.php", c -> warehouses(st, c));
        s.route("GET", "/osp2016/gnapi/app/tables/getInventoryField.php", c -> inventoryFields(st, c));
        s.route("*", "/osp2016/gnapi/app/tables/getInventoryData.php", c -> inventory(st, c));
        s.route("POST", "/osp2016/gnapi/app/tables/applySparePart.php", c -> apply(st, c));
        s.route("POST", "/osp2016/gnapi/app/tables/sendBackSparePart.php", c -> sendBack(st, c));
        s.route("GET", "/osp2016/gnapi/app/tables/getHandlingWarehousingField.php", c -> docFields(st, c));
        s.route("GET", "/osp2016/gnapi/app/tables/getHandleWarehouseData.php", c -> docs(st, c));
        s.route("GET", "/osp2016/gnapi/app/tables/dealWithInventory.php", c -> deal(st, c));
    }

    static JsonObject rows(List<JsonObject> all, Call c) {
        JsonArray rows = new JsonArray();
        WorkApi.page(all, c.ps("page"), c.ps("size"), 10).forEach(rows::add);
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", String.valueOf(all.size()));
        return data;
    }

    /** getWarehousesList.php: {"rows":[{Id,wms_warehouses_name}],"total"}. */
    static Reply warehouses(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("warehouses")) {
            JsonObject w = new JsonObject();
            w.addProperty("Id", str(e.getAsJsonObject(), "Id"));
            w.addProperty("wms_warehouses_name", str(e.getAsJsonObject(), "wms_warehouses_name"));
            all.add(w);
        }
        return Reply.data(rows(all, c));
    }

    /** getInventoryField.php: the stock fields of inventory_type (personal or agent). */
    static Reply inventoryFields(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonElement fields = st.object("inventoryFields").get(c.ps("inventory_type"));
        if (fields == null) {
            return Reply.error(1, "未知的库存类型");
        }
        return Reply.data(fields);
    }

    static String num(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    static BigDecimal qty(JsonElement e) {
        try {
            return new BigDecimal(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String name(Store st, String sId) {
        return str(st.agentById(sId), "realName");
    }

    /** A stock row as the app reads it: owner, where it is, what it is, how many. */
    static JsonObject row(Store st, JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(s, "Id"));
        o.addProperty("Id", str(s, "Id"));
        JsonObject w = st.find("warehouses", "Id", str(s, "warehouseId"));
        o.addProperty("owner", name(st, w == null ? str(s, "ownerId") : str(w, "keeperId")));
        o.addProperty("wms_warehouses_name", w == null ? PERSONAL : str(w, "wms_warehouses_name"));
        for (String k : new String[]{"wms_category_number", "wms_category_name", "wms_category_model", "wms_stock_number"}) {
            o.addProperty(k, str(s, k));
        }
        return o;
    }

    /**
     * getInventoryData.php: the stock of a person (inventory_type personal, Id the agent) or of a
     * warehouse (agent, Id the warehouse), paged; a POSTed body {column:{value}} keeps the rows
     * whose column contains each value.
     */
    static Reply inventory(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        String field = c.ps("inventory_type").equals("personal") ? "ownerId" : "warehouseId";
        JsonObject filter = c.json();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, field).equals(c.ps("Id"))) {
                continue;
            }
            JsonObject r = row(st, s);
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
                String want = f.getValue().isJsonObject() ? str(f.getValue().getAsJsonObject(), "value") : f.getValue().getAsString();
                keep &= str(r, f.getKey()).contains(want);
            }
            if (keep) {
                all.add(r);
            }
        }
        return Reply.data(rows(all, c));
    }

    /** The items of an application or return: [{Id, wms_stock_number}] with their stock rows. */
    static String items(Store st, JsonObject body, List<JsonObject> rows, List<BigDecimal> qtys) {
        if (!body.has("data") || !body.get("data").isJsonArray() || body.getAsJsonArray("data").size() == 0) {
            return "最少选择一条数据";
        }
        for (JsonElement e : body.getAsJsonArray("data")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject s = st.find("stock", "Id", str(item, "Id"));
            BigDecimal n = item.has("wms_stock_number") ? qty(item.get("wms_stock_number")) : null;
            if (s == null) {
                return "备件不存在";
            }
            if (n == null || n.signum() <= 0) {
                return "数量应大于0";
            }
            if (n.compareTo(new BigDecimal(str(s, "wms_stock_number"))) > 0) {
                return str(s, "wms_category_name") + "的数量超过可用库存";
            }
            rows.add(s);
            qtys.add(n);
        }
        return null;
    }

    static JsonObject doc(Store st, String kind, JsonObject a, JsonObject s, BigDecimal n, String handlerId) {
        JsonObject d = new JsonObject();
        d.addProperty("docId", st.nextId("warehouseDocs", "docId"));
        d.addProperty("handlerId", handlerId);
        d.addProperty("inventoryType", "personal");
        d.addProperty("state", "handling");
        d.addProperty("kind", kind);
        d.addProperty("title", kind.equals("apply") ? "备件申领" : "备件退回");
        d.addProperty("initiatorId", str(a, "sId"));
        d.addProperty("stockId", str(s, "Id"));
        d.addProperty("wms_category_number", str(s, "wms_category_number"));
        d.addProperty("wms_category_name", str(s, "wms_category_name"));
        d.addProperty("wms_category_model", str(s, "wms_category_model"));
        d.addProperty("qty", num(n));
        d.addProperty("initiateTime", now());
        st.list("warehouseDocs").add(d);
        return d;
    }

    /**
     * applySparePart.php: applies for parts of a warehouse (inventory_type agent; its keeper
     * handles it) or of another agent's personal stock (others; the owner handles it).
     */
    static Reply apply(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        List<JsonObject> rows = new ArrayList<>();
        List<BigDecimal> qtys = new ArrayList<>();
        String why = items(st, c.json(), rows, qtys);
        if (why != null) {
            return Reply.error(1, why);
        }
        for (JsonObject s : rows) {
            if (str(s, "ownerId").equals(str(a, "sId"))) {
                return Reply.error(1, "不能申领自己的备件");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            JsonObject s = rows.get(i);
            JsonObject w = st.find("warehouses", "Id", str(s, "warehouseId"));
            doc(st, "apply", a, s, qtys.get(i), w == null ? str(s, "ownerId") : str(w, "keeperId"));
        }
        return Reply.data(new JsonObject());
    }

    /** sendBackSparePart.php: returns personal parts to the warehouse wms_object_library. */
    static Reply sendBack(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject w = st.find("warehouses", "Id", str(body, "wms_object_library"));
        if (w == null) {
            return Reply.error(1, "请选择目标仓库");
        }
        List<JsonObject> rows = new ArrayList<>();
        List<BigDecimal> qtys = new ArrayList<>();
        String why = items(st, body, rows, qtys);
        if (why != null) {
            return Reply.error(1, why);
        }
        for (JsonObject s : rows) {
            if (!str(s, "ownerId").equals(str(a, "sId"))) {
                return Reply.error(1, "只能退回个人库存的备件");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            JsonObject s = rows.get(i);
            add(s, qtys.get(i).negate());
            JsonObject d = doc(st, "sendback", a, s, qtys.get(i), str(w, "keeperId"));
            d.addProperty("warehouseId", str(w, "Id"));
            d.addProperty("note", str(body, "wms_note"));
        }
        return Reply.data(new JsonObject());
    }

    static void add(JsonObject s, BigDecimal n) {
        s.addProperty("wms_stock_number", num(new BigDecimal(str(s, "wms_stock_number")).add(n)));
    }

    /** Adds parts to a warehouse's or an agent's stock, to the row of the same part number. */
    static void put(Store st, String field, String id, JsonObject d, BigDecimal n) {
        JsonObject row = null;
        for (JsonElement e : st.list("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, field).equals(id) && str(s, "wms_category_number").equals(str(d, "wms_category_number"))) {
                row = s;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("Id", st.nextId("stock", "Id"));
            row.addProperty("warehouseId", field.equals("warehouseId") ? id : "");
            row.addProperty("ownerId", field.equals("ownerId") ? id : "");
            for (String k : new String[]{"wms_category_number", "wms_category_name", "wms_category_model"}) {
                row.addProperty(k, str(d, k));
            }
            row.addProperty("wms_stock_number", "0");
            st.list("stock").add(row);
        }
        add(row, n);
    }

    /** getHandlingWarehousingField.php: the document fields, [{title, field}]. */
    static Reply docFields(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        return Reply.data(st.list("warehouseDocFields"));
    }

    /** A document as the app reads it. */
    static JsonObject docRow(Store st, JsonObject d) {
        boolean apply = str(d, "kind").equals("apply");
        JsonObject s = st.find("stock", "Id", str(d, "stockId"));
        JsonObject w = st.find("warehouses", "Id", apply ? str(s, "warehouseId") : str(d, "warehouseId"));
        boolean done = str(d, "state").equals("done");
        JsonObject o = new JsonObject();
        o.addProperty("Id", str(d, "docId"));
        o.addProperty("wms_category_name", str(d, "wms_category_name"));
        o.addProperty("wms_category_number", str(d, "wms_category_number"));
        o.addProperty("wms_operation_type", apply ? "申领" : "退回");
        o.addProperty("wms_initiator", name(st, str(d, "initiatorId")));
        o.addProperty("wms_initiate_time", str(d, "initiateTime"));
        o.addProperty("wms_transactor", name(st, str(d, "handlerId")));
        o.addProperty("wms_transact_time", str(d, "transactTime"));
        o.addProperty("wms_warehouses_name", w == null ? PERSONAL + "(" + name(st, str(s, "ownerId")) + ")" : str(w, "wms_warehouses_name"));
        o.addProperty("wms_object_library", apply ? PERSONAL + "(" + name(st, str(d, "initiatorId")) + ")" : str(w, "wms_warehouses_name"));
        o.addProperty("wms_transact_num", str(d, "qty"));
        o.addProperty("wms_state", done ? "已处理" : "待处理");
        o.addProperty("wms_note", str(d, "note"));
        if (done) {
            o.addProperty("operation_show", str(d, "result"));
        } else {
            JsonObject op = new JsonObject();
            op.addProperty(apply ? "outbound" : "storage", apply ? "办理出库" : "办理入库");
            o.add("operation", op);
        }
        return o;
    }

    /** getHandleWarehouseData.php: the agent's documents to handle (wms_state 2) or handled (1),
     *  newest first, paged. */
    static Reply docs(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        String state = c.ps("wms_state").equals("2") ? "handling" : "done";
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("warehouseDocs")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "handlerId").equals(str(a, "sId")) && str(d, "state").equals(state)) {
                all.add(docRow(st, d));
            }
        }
        java.util.Collections.reverse(all);
        return Reply.data(rows(all, c));
    }

    /**
     * dealWithInventory.php: the handler's decision on a document: outbound or apply_refuse for an
     * application, storage or refuse for a return.
     */
    static Reply deal(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject d = st.find("warehouseDocs", "docId", c.ps("Id"));
        if (d == null || !str(d, "handlerId").equals(str(a, "sId"))) {
            return Reply.error(1, "您无权办理此单据");
        }
        if (!str(d, "state").equals("handling")) {
            return Reply.error(1, "此单据已办理");
        }
        String act = c.ps("act");
        boolean apply = str(d, "kind").equals("apply");
        BigDecimal n = new BigDecimal(str(d, "qty"));
        String result;
        if (apply && act.equals("outbound")) {
            JsonObject s = st.find("stock", "Id", str(d, "stockId"));
            if (s == null || n.compareTo(new BigDecimal(str(s, "wms_stock_number"))) > 0) {
                return Reply.error(1, "库存不足，无法出库");
            }
            add(s, n.negate());
            put(st, "ownerId", str(d, "initiatorId"), d, n);
            result = "已出库";
        } else if (!apply && act.equals("storage")) {
            put(st, "warehouseId", str(d, "warehouseId"), d, n);
            result = "已入库";
        } else if (act.equals(apply ? "apply_refuse" : "refuse")) {
            if (!apply) {
                put(st, "ownerId", str(d, "initiatorId"), d, n);
            }
            result = "已拒绝";
        } else {
            return Reply.error(1, "不支持的操作");
        }
        d.addProperty("state", "done");
        d.addProperty("result", result);
        d.addProperty("transactTime", now());
        return Reply.data(new JsonObject());
    }
}
