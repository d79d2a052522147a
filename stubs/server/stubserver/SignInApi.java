/*
 * Stands in for the API servers' check-in settings: the vendor's check-in rules
 * (signInConfigs.php: whether a check-in must carry a tag, whether several may be chosen) and its
 * check-in tags (signInTags.php: list, add, delete, sort), called with the chat login's user name
 * ("kf_<name>") and pass_phrase (the check-in's photos go to TicketApi's OSS upload).
 * JSON {"code":0,"data":...}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.str;

final class SignInApi {

    private SignInApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("*", "/osp2016/gnapi/app/signin/V1/signInConfigs.php", c -> configs(st, c));
        s.route("*", "/osp2016/gnapi/app/signin/V1/signInTags.php", c -> tags(st, c));
    }

    /** The agent of a call that names the agent as the chat login does ("kf_<name>"). */
    static JsonObject agent(Store st, Call c) {
        String name = c.ps("user_name");
        JsonObject a = st.agentByName(name.startsWith("kf_") ? name.substring(3) : name);
        if (a == null || !c.vendorOk(c.p("vendor_id"))) {
            return null;
        }
        return st.passPhraseOk(c.p("pass_phrase"), str(a, "password")) ? a : null;
    }

    /** The vendor's check-in rules, {"tags":{"required":"0|1","multi_select":"0|1"}}. */
    static JsonObject rules(Store st) {
        JsonObject r = st.object("signInConfigs");
        if (!r.has("tags")) {
            JsonObject t = new JsonObject();
            t.addProperty("required", "0");
            t.addProperty("multi_select", "0");
            r.add("tags", t);
        }
        return r;
    }

    /** signInConfigs.php: action query, or update with the posted {"tags":{...}}. */
    static Reply configs(Store st, Call c) {
        if (agent(st, c) == null) {
            return Reply.jsonRefused();
        }
        if (c.ps("action").equals("update")) {
            JsonObject body = c.json();
            if (!body.has("tags") || !body.get("tags").isJsonObject()) {
                return Reply.error(1, "参数错误");
            }
            JsonObject t = rules(st).getAsJsonObject("tags");
            for (String k : new String[]{"required", "multi_select"}) {
                if (body.getAsJsonObject("tags").has(k)) {
                    t.addProperty(k, str(body.getAsJsonObject("tags"), k).equals("1") ? "1" : "0");
                }
            }
        } else if (!c.ps("action").equals("query")) {
            return Reply.error(1, "不支持的操作");
        }
        return Reply.data(rules(st));
    }

    /** signInTags.php: action list (by order), add {tag_name}, delete {id:[...]}, sort {sorts:[{id,order}]}. */
    static Reply tags(Store st, Call c) {
        if (agent(st, c) == null) {
            return Reply.jsonRefused();
        }
        JsonArray tags = st.list("signInTags");
        JsonObject body = c.json();
        switch (c.ps("action")) {
            case "list":
                List<JsonObject> all = new ArrayList<>();
                tags.forEach(e -> all.add(e.getAsJsonObject()));
                all.sort((x, y) -> Integer.compare(WorkApi.parse(str(x, "order"), 0), WorkApi.parse(str(y, "order"), 0)));
                JsonArray data = new JsonArray();
                all.forEach(data::add);
                return Reply.data(data);
            case "add":
                String name = str(body, "tag_name").trim();
                if (name.isEmpty()) {
                    return Reply.error(1, "标签名称不能为空");
                }
                for (JsonElement e : tags) {
                    if (str(e.getAsJsonObject(), "tag_name").equals(name)) {
                        return Reply.error(1, "标签已存在");
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("_id", st.nextId("signInTags", "_id"));
                t.addProperty("tag_name", name);
                t.addProperty("order", String.valueOf(tags.size()));
                tags.add(t);
                return Reply.data(t);
            case "delete":
                if (!body.has("id") || !body.get("id").isJsonArray() || body.getAsJsonArray("id").size() == 0) {
                    return Reply.error(1, "请先选择标签");
                }
                for (JsonElement id : body.getAsJsonArray("id")) {
                    JsonObject found = st.find("signInTags", "_id", id.getAsString());
                    if (found != null) {
                        tags.remove(found);
                    }
                }
                return Reply.data(new JsonObject());
            case "sort":
                if (!body.has("sorts") || !body.get("sorts").isJsonArray()) {
                    return Reply.error(1, "参数错误");
                }
                for (JsonElement e : body.getAsJsonArray("sorts")) {
                    JsonObject found = st.find("signInTags", "_id", str(e.getAsJsonObject(), "id"));
                    if (found != null) {
                        found.addProperty("order", str(e.getAsJsonObject(), "order"));
                    }
                }
                return Reply.data(new JsonObject());
            default:
                return Reply.error(1, "不支持的操作");
        }
    }

    /** Whether a check-in may be stored under the vendor's rules; null when it may, else why not. */
    static String refusal(Store st, JsonObject checkIn) {
        boolean required = str(rules(st).getAsJsonObject("tags"), "required").equals("1");
        JsonElement tags = checkIn.get("tags");
        int n = tags != null && tags.isJsonArray() ? tags.getAsJsonArray().size() : 0;
        if (required && n == 0) {
            return "请选择签到标签";
        }
        if (n > 1 && !str(rules(st).getAsJsonObject("tags"), "multi_select").equals("1")) {
            return "只能选择一个签到标签";
        }
        JsonElement place = checkIn.get(str(checkIn, "used").equals("2") ? "adjust" : "current");
        if (place == null || !place.isJsonObject() || str(place.getAsJsonObject(), "latitude").isEmpty()) {
            return "签到地点不完整";
        }
        return null;
    }
}
