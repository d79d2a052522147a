/*
 * Stands in for the core API server endpoints that no other file here holds:
 * the ticket search by a scanned or typed code (getTicketSpecialSearch.php), and Aliyun OSS for
 * the agents' avatars (PUT, GET and HEAD of images/service/<md5(sId)>.jpg, whatever the host).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Store.str;

final class CoreApi {

    private CoreApi() {
    }

    /** The avatars stored through OSS, by object name. */
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/osp2016/gnapi/getTicketSpecialSearch.php", c -> specialSearch(st, c));
        s.route("PUT", "/images/service/{file}", CoreApi::putAvatar);
        s.route("GET", "/images/service/{file}", CoreApi::getAvatar);
        s.route("HEAD", "/images/service/{file}", CoreApi::getAvatar);
    }

    /**
     * getTicketSpecialSearch.php: the tickets a code stands for (qcodeInfo, Base64 of the code):
     * those whose number or any field (a device's serial number, the customer's id...) is the
     * code; a page of them (page, pageSize) as the legacy ticket rows, GBK. 04 when no ticket
     * has the code, 03 past the last page.
     */
    static Reply specialSearch(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.refused();
        }
        String code;
        try {
            // Some callers put the Base64 into the query unencoded: a "+" arrives as a space.
            code = new String(Base64.getDecoder().decode(c.ps("qcodeInfo").replace(' ', '+')), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return Reply.fail("04", "no data");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("tickets")) {
            if (!code.isEmpty() && has(e.getAsJsonObject(), code)) {
                found.add(e.getAsJsonObject());
            }
        }
        if (found.isEmpty()) {
            return Reply.fail("04", "no data");
        }
        int page = Math.max(1, parse(c.ps("page"), 1));
        int size = Math.max(1, parse(c.ps("pageSize"), 10));
        int from = (page - 1) * size;
        if (from >= found.size()) {
            return Reply.fail("03", "no more");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : found.subList(from, Math.min(found.size(), from + size))) {
            rows.add(row(st, t, a));
        }
        JsonObject o = new JsonObject();
        o.add("ticket", rows);
        return Reply.okGbk(o);
    }

    /** Whether a value of the ticket (its own fields or its custom fields) is the code. */
    private static boolean has(JsonObject o, String code) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject() ? has(v.getAsJsonObject(), code) : v.isJsonPrimitive() && v.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A ticket as a row of the legacy lists: {"<ticketId>":[fields 0-5, {"isMine"}, status, contact]}. */
    private static JsonObject row(Store st, JsonObject t, JsonObject agent) {
        JsonArray f = new JsonArray();
        f.add(field("工单编号", str(t, "ticketId")));
        f.add(field("标题", str(t, "title")));
        f.add(field("工单模板", str(st.find("ticketTemplates", "templateId", str(t, "templateId")), "templateName")));
        f.add(field("创建时间", str(t, "createTime")));
        f.add(field("创建人", str(st.agentById(str(t, "creatorId")), "realName")));
        f.add(field("受理人", str(st.agentById(str(t, "serviceId")), "realName")));
        JsonObject mine = new JsonObject();
        mine.addProperty("isMine", str(t, "serviceId").equals(str(agent, "sId")) ? "1" : "0");
        f.add(mine);
        f.add(field("状态", str(st.object("ticketStatuses"), str(t, "status"))));
        f.add(field("联系人", str(t, "contactId")));
        JsonObject o = new JsonObject();
        o.add(str(t, "ticketId"), f);
        return o;
    }

    private static JsonObject field(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** OSS PutObject of an avatar: stores the bytes. */
    static Reply putAvatar(Call c) {
        AVATARS.put(c.var("file"), c.body);
        return new Reply(200, "application/xml", new byte[0]);
    }

    /** The stored avatar (GET of the OSS object or of the address the app shows it from). */
    static Reply getAvatar(Call c) {
        byte[] b = AVATARS.get(c.var("file"));
        return b == null ? Reply.notFound(c.path) : new Reply(200, "image/jpeg", b);
    }
}
