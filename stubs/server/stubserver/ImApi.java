/*
 * Stands in for the chat API of the API servers (/osp2016/api/v1/im1/agents/{aid}/...), the part
 * the messages tab uses when it opens: the app's module state (front/back) and the agent's chat
 * state, the visitor queue counts, leave-messages (list and reply) and marking a notice read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.Store.str;

final class ImApi {

    private ImApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.im("POST", "/agents/{aid}/servicers/{sid}/modules", c -> setModules(c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/modules", c -> modules(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/queueList", c -> queueList(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/leaveMessage", c -> leaveMessages(st, c));
        s.im("POST", "/agents/{aid}/servicers/{sid}/leaveMessage", c -> replyLeaveMessage(st, c));
        s.im("PUT", "/agents/{aid}/servicers/{sid}/notifications", c -> noticeRead(st, c));
    }

    /** The agent of the call, who must be the servicer the path names. */
    private static JsonObject caller(Call c) {
        JsonObject a = c.imAgent();
        return a != null && str(a, "sId").equals(c.var("sid")) ? a : null;
    }

    /** POST modules {"imAppStatus":"1"|"2"}: the app came to the front (1) or went back (2).
     *  The app sends no pass phrase with it. */
    static Reply setModules(Call c) {
        JsonObject a = c.pathAgent();
        if (a == null) {
            return Reply.imRefused();
        }
        String status = str(c.json(), "imAppStatus");
        if (!status.isEmpty()) {
            a.addProperty("imAppStatus", status);
        }
        JsonObject data = new JsonObject();
        data.addProperty("imAppStatus", str(a, "imAppStatus"));
        return Reply.im(data);
    }

    /** GET modules: the agent's chat state (modules.im) and the vendor's own states. */
    static Reply modules(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject modules = new JsonObject();
        modules.addProperty("im", str(a, "imState"));
        JsonObject data = new JsonObject();
        data.add("modules", modules);
        data.add("custom_state", st.object("imCustomStates"));
        return Reply.im(data);
    }

    /** queueList: waiting visitors counted by the agent's group, by agent and for the vendor. */
    static Reply queueList(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject byGroup = new JsonObject();
        JsonObject byServicer = new JsonObject();
        int mine = 0;
        int all = 0;
        for (JsonElement e : st.list("imVisitors")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "servicerId").isEmpty()) {
                String id = str(v, "servicerId");
                byServicer.addProperty(id, (byServicer.has(id) ? byServicer.get(id).getAsInt() : 0) + 1);
            } else if (!str(v, "groupId").isEmpty()) {
                String id = str(v, "groupId");
                byGroup.addProperty(id, (byGroup.has(id) ? byGroup.get(id).getAsInt() : 0) + 1);
            }
            all++;
            if (str(v, "servicerId").equals(str(a, "sId")) || str(v, "groupId").equals(str(a, "groupId"))
                    || (str(v, "servicerId").isEmpty() && str(v, "groupId").isEmpty())) {
                mine++;
            }
        }
        JsonObject agentQueue = new JsonObject();
        agentQueue.addProperty(c.var("aid"), all);
        JsonObject data = new JsonObject();
        data.add("servicerGroupQueueList", byGroup);
        data.add("servicerQueueList", byServicer);
        data.add("agentQueueList", agentQueue);
        data.addProperty("queueCount", String.valueOf(mine));
        return Reply.im(data);
    }

    /** GET leaveMessage: the unanswered leave-messages of the agent's group (or of no group). */
    static Reply leaveMessages(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list("leaveMessages")) {
            JsonObject m = e.getAsJsonObject();
            boolean group = str(m, "groupId").isEmpty() || str(m, "groupId").equals(str(a, "groupId"));
            if (group && str(m, "answer").isEmpty()) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"msgId", "mobile", "email", "createTime", "msgContent"}) {
                    o.addProperty(k, str(m, k));
                }
                data.add(o);
            }
        }
        return Reply.im(data);
    }

    /** POST leaveMessage {msgId, answer, knowLedge}: stores the agent's answer. */
    static Reply replyLeaveMessage(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject m = st.find("leaveMessages", "msgId", str(body, "msgId"));
        if (m == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("message", "留言不存在");
            return Reply.json(o, java.nio.charset.StandardCharsets.UTF_8);
        }
        m.addProperty("answer", str(body, "answer"));
        m.addProperty("knowLedge", str(body, "knowLedge"));
        m.addProperty("answeredBy", str(a, "sId"));
        m.addProperty("answerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.im(new JsonObject());
    }

    /** PUT notifications {"msgId":nrId}: the agent has read the notice. */
    static Reply noticeRead(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject n = st.find("notices", "nrId", str(c.json(), "msgId"));
        if (n != null) {
            if (!n.has("readBy")) {
                n.add("readBy", new JsonArray());
            }
            if (!n.getAsJsonArray("readBy").contains(a.get("sId"))) {
                n.getAsJsonArray("readBy").add(str(a, "sId"));
            }
        }
        return Reply.im(new JsonObject());
    }
}
