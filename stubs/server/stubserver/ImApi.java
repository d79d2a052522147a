/*
 * Stands in for the chat API of the API servers (/osp2016/api/v1/im1/agents/{aid}/...): the app's
 * module state (front/back) and the agent's chat state, the visitor queue and the agent's sessions,
 * the one-time chat password, taking, ending, transferring and sharing (invitation) a session, the
 * rooms' history, withdrawn messages and welcome text, a session's binding, service summary
 * (templates, values, commit) and ticket, the visitor's page, the chat's files on Aliyun OSS,
 * leave-messages (list and reply), quick replies, and the notice center. Its XMPP side (control messages to the agents, the agents' online state, the rooms'
 * history) is ImXmpp. It also stands in for the web chat's calls, which the customer's browser
 * makes: a visitor enters the queue (POST .../agents/{aid}/visitors), closes the chat (PUT
 * .../agents/{aid}/visitors/{visitor}) or leaves a message (POST .../agents/{aid}/leaveMessage).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
        s.im("GET", "/agents/{aid}/servicers/{sid}/notifications", c -> notifications(st, c));
        s.im("DELETE", "/agents/{aid}/servicers/{sid}/notifications", c -> noticeDelete(st, c));
        // a seeded notification without a time is posted when the data is loaded
        Runnable post = () -> {
            for (JsonElement e : st.list("imNotifications")) {
                if (str(e.getAsJsonObject(), "postDatetime").isEmpty()) {
                    e.getAsJsonObject().addProperty("postDatetime", now());
                }
            }
        };
        post.run();
        s.onReset.add(post);
        ImXmpp x = new ImXmpp(st);
        // each agent's notice account, there before its first login: the password is the one the
        // app makes for it, md5(name + the text the app appends)
        for (JsonElement e : st.list("agents")) {
            String user = xmppUser(e.getAsJsonObject());
            try {
                x.setPassword(ImXmpp.NOTIFY, user, Store.md5(user + "<NOTICE_PASSWORD_SALT>"));
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException(ex);
            }
        }
        x.start();
        s.im("POST", "/agents/{aid}/visitors", c -> enqueue(st, x, c));
        s.im("PUT", "/agents/{aid}/visitors/{visitor}", c -> visitorLeaves(st, x, c));
        s.im("POST", "/agents/{aid}/leaveMessage", c -> leaveMessage(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/otp", c -> otp(x, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/configInfo", c -> configInfo(st, c));
        s.im("PUT", "/agents/{aid}/servicers/{sid}/services", c -> services(st, x, c));
        s.im("GET", "/agents/{aid}/rooms/{room}/history", c -> history(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/reception/{visitor}", c -> welcome(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/chatTimer", c -> chatTimer(st, c));
        s.im("GET", "/agents/{aid}/servicers/{sid}/servicersGroups", c -> servicers(st, c, false));
        s.im("GET", "/agents/{aid}/servicers/{sid}/invitation", c -> servicers(st, c, true));
        s.im("POST", "/agents/{aid}/servicers/{sid}/transfer", c -> transfer(st, x, c));
        s.im("PUT", "/agents/{aid}/servicers/{sid}/transfer", c -> replyTransfer(st, x, c));
        s.im("POST", "/agents/{aid}/servicers/{sid}/invitation", c -> invite(st, x, c));
        s.im("PUT", "/agents/{aid}/servicers/{sid}/invitation", c -> replyInvitation(st, x, c));
        s.route("GET", "/osp2016/im/ajax/ajaxGetReplyList.php", c -> quickReplies(st, c));
        s.route("GET", "/osp2016/gnapi/app/im/V1/getIMBindInfo.php", c -> bindInfo(st, c));
        s.route("GET", "/osp2016/gnapi/app/customer/V1/getTemplateList.php", c -> templates(st, c, "imCustomerTemplates"));
        s.route("GET", "/osp2016/gnapi/app/servicesummary/V1/getTemplateList.php", c -> templates(st, c, "imSummaryTemplates"));
        s.route("GET", "/osp2016/gnapi/app/servicesummary/V1/getTemplateColumn.php", c -> summaryColumns(st, c));
        s.route("GET", "/osp2016/gnapi/app/servicesummary/V1/getServiceSummaryInfo.php", c -> summary(st, c));
        s.route("POST", "/osp2016/gnapi/app/im/V1/addServiceSummary.php", c -> saveSummary(st, c));
        s.route("POST", "/osp2016/gnapi/app/im/V1/addTicketFromIM.php", c -> ticketFromChat(st, c));
        s.route("GET", "/osp2016/gnapi/app/V1/webClientUserInfo.php", c -> visitorPage(st, c));
        s.im("PUT", "/agents/{aid}/visitors/{visitor}/withdrawalMessage", c -> withdraw(st, c));
        // Aliyun OSS: the chat's pictures, voices, videos and files, uploaded to the bucket under
        // their sending time and file name (PUT /<time>/<file>, kept as TicketApi keeps its
        // objects) and read back at the address the chat's message gives
        // (https://oss-files.example/<time>/<file>)
        s.route("PUT", "/{file}", c -> TicketApi.putObject(st, c));
        s.route("GET", "/{file}", c -> TicketApi.getObject(st, c));
        s.route("HEAD", "/{file}", c -> TicketApi.getObject(st, c));
        s.route("GET", "/{time}/{file}", c -> TicketApi.getObject(st, c));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The agent's name on the chat server. */
    static String xmppUser(JsonObject agent) {
        return "kf_" + str(agent, "userName").toLowerCase();
    }

    static Reply imStatus(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Reply.json(o, StandardCharsets.UTF_8);
    }

    static JsonObject visitor(Store st, String visitorId) {
        return st.find("imVisitors", "visitorId", visitorId == null ? null : visitorId.toLowerCase());
    }

    /** Whether a visitor waits in the queue (visitors entered before sessions were kept have no status). */
    static boolean queued(JsonObject v) {
        return str(v, "status").isEmpty() || str(v, "status").equals("queue");
    }

    /** Whether the agent takes part in the visitor's session: serves it, or joined it on invitation. */
    static boolean inSession(JsonObject v, JsonObject agent) {
        return str(v, "status").equals("chat") && (str(v, "chatServicer").equals(str(agent, "sId"))
                || v.has("participants") && v.getAsJsonArray("participants").contains(agent.get("sId")));
    }

    /** Whether a queued visitor may go to the agent: asked for the agent, or for its group, or for anyone. */
    static boolean forAgent(JsonObject v, JsonObject agent) {
        if (!str(v, "servicerId").isEmpty()) {
            return str(v, "servicerId").equals(str(agent, "sId"));
        }
        return str(v, "groupId").isEmpty() || str(v, "groupId").equals(str(agent, "groupId"));
    }

    /** The agents logged in to the chat server (whatever their chat state). */
    static List<JsonObject> loggedIn(Store st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("agents")) {
            if (str(e.getAsJsonObject(), "imOnline").equals("1")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The agents logged in to the chat server and online (chat state 1). */
    static List<JsonObject> onlineAgents(Store st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : loggedIn(st)) {
            if (str(a, "imState").equals("1")) {
                list.add(a);
            }
        }
        return list;
    }

    static int sessions(Store st, JsonObject agent) {
        int n = 0;
        for (JsonElement e : st.list("imVisitors")) {
            if (inSession(e.getAsJsonObject(), agent)) {
                n++;
            }
        }
        return n;
    }

    /**
     * POST agents/{aid}/visitors {nickName, groupId, servicerId, ipInfo, bw8Lang}: the web chat puts a
     * visitor into the queue. The visitor gets an account on the chat server (its id and password are
     * in the reply) and the room named after it; the logged-in agents who may take it are told
     * (requestqueue; an agent takes it while online) and every logged-in agent's queue count
     * changes (updateQueueCount).
     */
    static Reply enqueue(Store st, ImXmpp x, Call c) throws Exception {
        if (!c.vendorOk(c.var("aid"))) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = new JsonObject();
        String chatId = st.nextId("imVisitors", "chatId");
        String id = "web_" + chatId;
        v.addProperty("visitorId", id);
        v.addProperty("chatId", chatId);
        for (String k : new String[]{"nickName", "groupId", "servicerId", "ipInfo", "bw8Lang"}) {
            v.addProperty(k, str(body, k));
        }
        v.addProperty("enqueueTime", now());
        v.addProperty("status", "queue");
        st.list("imVisitors").add(v);
        String password = x.newPassword();
        x.setPassword(ImXmpp.IM, id, password);
        x.joinRoom(id);
        for (JsonObject a : loggedIn(st)) {
            if (forAgent(v, a)) {
                x.control(xmppUser(a), ImXmpp.content("requestqueue", "username", id));
            }
            x.control(xmppUser(a), ImXmpp.content("updateQueueCount"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("visitorId", id);
        data.addProperty("pwd", password);
        data.addProperty("chatId", chatId);
        data.addProperty("roomJid", id + "@" + ImXmpp.MUC);
        return Reply.im(data);
    }

    /**
     * PUT agents/{aid}/visitors/{visitor} {action:"leave"}: the visitor closed the web chat. A
     * waiting visitor leaves the queue; a session ends: the service says so in the room (end,
     * end_type 2) and leaves it, and the agent is offered the next waiting visitor.
     */
    static Reply visitorLeaves(Store st, ImXmpp x, Call c) {
        JsonObject v = visitor(st, c.var("visitor"));
        if (v == null || !c.vendorOk(c.var("aid")) || !str(c.json(), "action").equals("leave")) {
            return imStatus("1003", "访客不存在");
        }
        boolean session = str(v, "status").equals("chat");
        v.addProperty("status", "end");
        v.addProperty("endTime", now());
        if (session) {
            JsonObject agent = st.agentById(str(v, "chatServicer"));
            x.roomControl(str(v, "visitorId"), ImXmpp.content("end", "end_type", "2", "username", str(v, "visitorId"),
                    "servicer_id", str(v, "chatServicer"), "servicer_name", agent == null ? "" : xmppUser(agent),
                    "servicer_realName", agent == null ? "" : str(agent, "realName"), "message", str(v, "chatId")));
        }
        x.leaveRoom(str(v, "visitorId"));
        for (JsonObject a : loggedIn(st)) {
            x.control(xmppUser(a), ImXmpp.content("updateQueueCount"));
        }
        if (session) {
            offer(st, x, st.agentById(str(v, "chatServicer")));
        }
        return Reply.im(new JsonObject());
    }

    /** POST agents/{aid}/leaveMessage {mobile, email, msgContent, groupId}: a visitor leaves a message. */
    static Reply leaveMessage(Store st, Call c) {
        if (!c.vendorOk(c.var("aid"))) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject m = new JsonObject();
        m.addProperty("msgId", st.nextId("leaveMessages", "msgId"));
        for (String k : new String[]{"mobile", "email", "msgContent", "groupId"}) {
            m.addProperty(k, str(body, k));
        }
        m.addProperty("createTime", now());
        m.addProperty("answer", "");
        st.list("leaveMessages").add(m);
        JsonObject data = new JsonObject();
        data.addProperty("msgId", str(m, "msgId"));
        return Reply.im(data);
    }

    /** GET otp: a new one-time password for the agent's login to the chat server. */
    static Reply otp(ImXmpp x, Call c) throws Exception {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        String password = x.newPassword();
        x.setPassword(ImXmpp.IM, xmppUser(a), password);
        JsonObject data = new JsonObject();
        data.addProperty("pwd", password);
        return Reply.im(data);
    }

    /** A visitor as the configInfo lists show it. */
    static JsonObject visitorEntry(JsonObject v, JsonObject agent) {
        String id = str(v, "visitorId");
        JsonObject o = new JsonObject();
        o.addProperty("jid", id + "@" + ImXmpp.IM);
        o.addProperty("roomJid", id + "@" + ImXmpp.MUC);
        o.addProperty("nickName", str(v, "nickName"));
        o.addProperty("chatId", str(v, "chatId"));
        o.addProperty("chatID", str(v, "chatId"));
        o.addProperty("ipInfo", str(v, "ipInfo"));
        o.addProperty("unread", "0");
        o.addProperty("enqueueTime", str(v, "enqueueTime"));
        o.addProperty("bw8Lang", str(v, "bw8Lang"));
        o.addProperty("customerInfo", "");
        o.addProperty("robotChatID", "0");
        o.addProperty("tranStatus", v.has("transfer") ? "1" : "0");
        o.addProperty("transferServicer", v.has("transfer") ? str(v.getAsJsonObject("transfer"), "to") : "");
        o.addProperty("evaluateStatus", "0");
        o.addProperty("groupID", str(v, "groupId"));
        o.addProperty("participants", str(v, "chatServicer").equals(str(agent, "sId")) ? "" : "1");
        return o;
    }

    /** GET configInfo: the agent's sessions (chatList), the visitors it may take (queueList), its session limit. */
    static Reply configInfo(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonArray chats = new JsonArray();
        JsonArray queue = new JsonArray();
        for (JsonElement e : st.list("imVisitors")) {
            JsonObject v = e.getAsJsonObject();
            if (inSession(v, a)) {
                chats.add(visitorEntry(v, a));
            } else if (queued(v) && forAgent(v, a)) {
                queue.add(visitorEntry(v, a));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("chatMode", "1");
        data.addProperty("chatLimit", str(st.object("imSettings"), "chatLimit"));
        data.add("chatList", chats);
        data.add("queueList", queue);
        return Reply.im(data);
    }

    /** Whether the agent has room for one more session (the vendor's chatLimit). */
    static boolean hasRoom(Store st, JsonObject agent) {
        return sessions(st, agent) < Integer.parseInt(str(st.object("imSettings"), "chatLimit"));
    }

    /** The visitor that has waited longest among those the agent may take, or null. */
    static JsonObject nextWaiting(Store st, JsonObject agent) {
        for (JsonElement e : st.list("imVisitors")) {
            JsonObject v = e.getAsJsonObject();
            if (queued(v) && forAgent(v, agent)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Offers the online agent (logged in, chat state 1) with room for a session the visitor that has
     * waited longest among those it may take (requestqueue; the agent asks for it). Called as
     * places free up: the agent's state becomes online, it took a visitor, a session ended.
     */
    static void offer(Store st, ImXmpp x, JsonObject agent) {
        JsonObject v = agent == null || !onlineAgents(st).contains(agent) || !hasRoom(st, agent) ? null : nextWaiting(st, agent);
        if (v != null) {
            x.control(xmppUser(agent), ImXmpp.content("requestqueue", "username", str(v, "visitorId")));
        }
    }

    /**
     * PUT services {action}: requestStartService gives the agent the visitor that has waited longest
     * among those it may take (while it has room for one more session) and tells it to start
     * (start); start (the queue screen's take) gives it the visitor named by visitorID, if it still
     * waits for the agent; then the agent is offered the next waiting visitor. end ends the agent's
     * session (if the visitor has not ended it already): the visitor leaves the sessions, the
     * service leaves its room, and the agent is offered the next waiting visitor.
     */
    static Reply services(Store st, ImXmpp x, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        String action = str(body, "action");
        if (action.equals("requestStartService") || action.equals("start")) {
            JsonObject next = action.equals("start") ? visitor(st, str(body, "visitorID")) : nextWaiting(st, a);
            if (action.equals("start") && (next == null || str(next, "status").equals("end"))) {
                return imStatus("1003", "访客已离开");
            }
            if (action.equals("start") && (!queued(next) || !forAgent(next, a))) {
                return imStatus("1013", "访客已被其他客服接待");
            }
            if (!hasRoom(st, a)) {
                return imStatus("1012", "接待已满");
            }
            if (next == null) {
                return imStatus("1003", "没有排队的访客");
            }
            next.addProperty("status", "chat");
            next.addProperty("chatServicer", str(a, "sId"));
            next.addProperty("startTime", now());
            JsonObject room = new JsonObject();
            room.addProperty("roomName", str(next, "visitorId"));
            room.addProperty("robotChatID", "0");
            JsonArray chatList = new JsonArray();
            chatList.add(room);
            JsonObject data = new JsonObject();
            data.add("chatList", chatList);
            data.addProperty("sayHi", "1");
            x.control(xmppUser(a), ImXmpp.content("start", "username", str(next, "visitorId")));
            for (JsonObject o : loggedIn(st)) {
                x.control(xmppUser(o), ImXmpp.content("updateQueueCount"));
            }
            offer(st, x, a);
            return Reply.im(data);
        }
        if (action.equals("end")) {
            JsonObject v = visitor(st, str(body, "visitorID"));
            if (v == null || !str(v, "chatServicer").equals(str(a, "sId"))) {
                return imStatus("1003", "会话不存在");
            }
            if (!str(v, "status").equals("end")) {
                v.addProperty("status", "end");
                v.addProperty("endTime", now());
                x.leaveRoom(str(v, "visitorId"));
                offer(st, x, a);
            }
            return Reply.im(new JsonObject());
        }
        return imStatus("1", "unknown action " + action);
    }

    /**
     * GET agents/{aid}/rooms/{room}/history?prefix&startTime&page: what was said in the room (the
     * visitor's id is prefix_room) from startTime (seconds) on, withdrawn messages left out, 20 a
     * page, page 1 the newest, each page oldest first; next is the next (older) page, or 0.
     */
    static Reply history(Store st, Call c) throws Exception {
        if (c.imAgent() == null) {
            return Reply.imRefused();
        }
        String room = c.ps("prefix") + "_" + c.var("room");
        long from = Long.parseLong(c.ps("startTime").isEmpty() ? "0" : c.ps("startTime")) * 1000;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> said = new ArrayList<>();
        for (JsonElement e : st.list("imMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "room").equalsIgnoreCase(room) && f.parse(str(m, "time")).getTime() >= from && !m.has("withdrawn")) {
                said.add(m);
            }
        }
        int page = Math.max(1, Integer.parseInt(c.ps("page").isEmpty() ? "1" : c.ps("page")));
        int end = Math.max(0, said.size() - 20 * (page - 1));
        int start = Math.max(0, end - 20);
        JsonArray content = new JsonArray();
        for (JsonObject m : said.subList(start, end)) {
            content.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("next", start > 0 ? String.valueOf(page + 1) : "0");
        return Reply.im(data);
    }

    /** GET reception/{visitor}: the welcome text an agent says when it takes a visitor. */
    static Reply welcome(Store st, Call c) {
        if (caller(c) == null) {
            return Reply.imRefused();
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("data", str(st.object("imSettings"), "welcome"));
        return Reply.json(o, StandardCharsets.UTF_8);
    }

    /** GET chatTimer?visitorID&action&chatMsg: the agent has replied; the visitor's session keeps the reply. */
    static Reply chatTimer(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject v = visitor(st, c.p("visitorID"));
        if (v != null && inSession(v, a)) {
            v.addProperty("lastReply", c.ps("chatMsg"));
            v.addProperty("lastReplyTime", now());
        }
        return Reply.im(new JsonObject());
    }

    /**
     * GET servicersGroups (transfer) or invitation (invitation): the other online agents with their
     * session counts, and (transfer) the groups with their online agents, or (invitation) how many
     * agents are in the session (superior_limit; the app invites no more at 5).
     */
    static Reply servicers(Store st, Call c, boolean invitation) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject v = visitor(st, c.p("visitorId"));
        JsonArray single = new JsonArray();
        for (JsonObject o : onlineAgents(st)) {
            if (o == a) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("ppName", str(o, "userName"));
            s.addProperty("realName", str(o, "realName"));
            s.addProperty("sId", str(o, "sId"));
            s.addProperty("count", String.valueOf(sessions(st, o)));
            JsonObject g = st.group(str(o, "groupId"));
            s.addProperty("sgString", g == null ? "null" : str(g, "groupName"));
            s.addProperty("participants", v != null && inSession(v, o) ? "1" : "0");
            single.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("single", single);
        if (invitation) {
            data.addProperty("superior_limit", String.valueOf(v == null || !v.has("participants") ? 1 : 1 + v.getAsJsonArray("participants").size()));
        } else {
            JsonArray groups = new JsonArray();
            for (JsonElement e : st.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                int n = 0;
                for (JsonObject o : onlineAgents(st)) {
                    if (o != a && str(o, "groupId").equals(str(g, "groupId"))) {
                        n++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("sgid", str(g, "groupId"));
                o.addProperty("sgString", str(g, "groupName"));
                o.addProperty("count", String.valueOf(n));
                groups.add(o);
            }
            data.add("groups", groups);
        }
        return Reply.im(data);
    }

    static String decoded(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    /**
     * POST transfer {visitorID, toServicers, transferMsg, transferType}: asks the other agent (by
     * login name) to take over the session (transfer); result 1 when it was asked.
     */
    static Reply transfer(Store st, ImXmpp x, Call c) throws Exception {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = visitor(st, str(body, "visitorID"));
        JsonObject to = st.agentByName(str(body, "toServicers"));
        if (v == null || !inSession(v, a) || to == null || !onlineAgents(st).contains(to)) {
            return imStatus("1004", "客服不在线");
        }
        JsonObject t = new JsonObject();
        t.addProperty("from", str(a, "sId"));
        t.addProperty("to", str(to, "sId"));
        t.addProperty("message", decoded(str(body, "transferMsg")));
        v.add("transfer", t);
        x.control(xmppUser(to), ImXmpp.content("transfer", "from_servicer", xmppUser(a), "servicer_name", str(a, "realName"),
                "username", str(v, "visitorId"), "message", str(t, "message"), "company_name", str(st.vendor(), "companyName")));
        JsonObject data = new JsonObject();
        data.addProperty("result", "1");
        return Reply.im(data);
    }

    /**
     * PUT transfer {reply, visitorID, toServicers}: the asked agent answers (1 takes over, 2 refuses,
     * 3 did not answer in time). The asking agent hears the answer (reply); on 1 the session becomes
     * the answering agent's, and its devices open it (transferSyn).
     */
    static Reply replyTransfer(Store st, ImXmpp x, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = visitor(st, str(body, "visitorID"));
        if (v == null || !v.has("transfer") || !str(v.getAsJsonObject("transfer"), "to").equals(str(a, "sId"))) {
            return imStatus("1003", "转接已失效");
        }
        JsonObject t = v.getAsJsonObject("transfer");
        v.remove("transfer");
        String reply = str(body, "reply");
        JsonObject from = st.agentById(str(t, "from"));
        if (reply.equals("1")) {
            v.addProperty("chatServicer", str(a, "sId"));
            x.control(xmppUser(a), ImXmpp.content("transferSyn", "to_servicer", xmppUser(a), "username", str(v, "visitorId"),
                    "message", str(t, "message"), "reply", reply));
        }
        x.control(xmppUser(from), ImXmpp.content("reply", "from_servicer", str(a, "realName"), "username", str(v, "visitorId"), "reply", reply));
        JsonObject data = new JsonObject();
        data.addProperty("welcomeStatus", "0");
        return Reply.im(data);
    }

    /**
     * POST invitation {visitorID, toServicers, invitationMsg}: asks the other agent to join the
     * session (invitation); result is the invitation's number.
     */
    static Reply invite(Store st, ImXmpp x, Call c) throws Exception {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = visitor(st, str(body, "visitorID"));
        JsonObject to = st.agentByName(str(body, "toServicers"));
        if (v == null || !inSession(v, a) || to == null || !onlineAgents(st).contains(to)) {
            return imStatus("1004", "客服不在线");
        }
        JsonObject i = new JsonObject();
        i.addProperty("id", st.nextId("imInvitations", "id"));
        i.addProperty("from", str(a, "sId"));
        i.addProperty("to", str(to, "sId"));
        i.addProperty("visitorId", str(v, "visitorId"));
        i.addProperty("message", decoded(str(body, "invitationMsg")));
        st.list("imInvitations").add(i);
        x.control(xmppUser(to), ImXmpp.content("invitation", "from_servicer", xmppUser(a), "servicer_name", str(a, "realName"),
                "username", str(v, "visitorId"), "message", str(i, "message"), "company_name", str(st.vendor(), "companyName")));
        JsonObject data = new JsonObject();
        data.addProperty("result", str(i, "id"));
        return Reply.im(data);
    }

    /**
     * PUT invitation {action}: invitation answers an invitation (reply 1 joins the session: the
     * inviting agent hears it (invitationReply) and the joining agent's devices enter the room
     * (invitationSyn)); endInvitation leaves a session joined on invitation.
     */
    static Reply replyInvitation(Store st, ImXmpp x, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = visitor(st, str(body, "visitorID"));
        if (str(body, "action").equals("endInvitation")) {
            if (v == null || !v.has("participants") || !v.getAsJsonArray("participants").remove(a.get("sId"))) {
                return imStatus("1003", "会话不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("result", "1");
            data.addProperty("kfCount", String.valueOf(1 + v.getAsJsonArray("participants").size()));
            return Reply.im(data);
        }
        JsonObject invitation = null;
        for (JsonElement e : st.list("imInvitations")) {
            JsonObject i = e.getAsJsonObject();
            if (v != null && str(i, "visitorId").equals(str(v, "visitorId")) && str(i, "to").equals(str(a, "sId")) && !i.has("reply")) {
                invitation = i;
            }
        }
        if (invitation == null || !str(v, "status").equals("chat")) {
            return imStatus("1003", "邀请已失效");
        }
        String reply = str(body, "reply");
        invitation.addProperty("reply", reply);
        if (reply.equals("1")) {
            if (!v.has("participants")) {
                v.add("participants", new JsonArray());
            }
            v.getAsJsonArray("participants").add(str(a, "sId"));
            x.control(xmppUser(a), ImXmpp.content("invitationSyn", "to_servicer", xmppUser(a), "username", str(v, "visitorId"),
                    "message", str(invitation, "message"), "reply", reply));
        }
        JsonObject from = st.agentById(str(invitation, "from"));
        x.control(xmppUser(from), ImXmpp.content("invitationReply", "from_servicer", xmppUser(from), "username", str(v, "visitorId"),
                "reply", reply, "to_servicer_sId", str(a, "sId"), "to_servicer_username", str(a, "realName"), "to_servicer_name", xmppUser(a)));
        return Reply.im(new JsonObject());
    }

    /** The session the agent took part in, by its room (the visitor's id). */
    static JsonObject sessionOf(Store st, JsonObject agent, String room) {
        JsonObject v = visitor(st, room);
        boolean mine = v != null && (str(v, "chatServicer").equals(str(agent, "sId"))
                || v.has("participants") && v.getAsJsonArray("participants").contains(agent.get("sId")));
        return mine ? v : null;
    }

    /**
     * getIMBindInfo.php?account={room}: what the session is bound to: its company (uid), contact
     * (cid) and ticket, its id (chatId) and the templates of its stored summary.
     */
    static Reply bindInfo(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject v = sessionOf(st, a, c.p("account"));
        if (v == null) {
            return Reply.error(1, "会话不存在");
        }
        JsonObject summary = v.has("summary") ? v.getAsJsonObject("summary") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(summary, "companyId"));
        data.addProperty("cid", str(summary, "contactId"));
        data.addProperty("ticketId", str(v, "ticketId"));
        data.addProperty("chatId", str(v, "chatId"));
        data.addProperty("autoCreateTicket", "0");
        data.addProperty("customTemplateId", str(summary, "customTemplateId"));
        data.addProperty("serviceSummaryTemplateId", str(summary, "serviceSummaryTpl"));
        return Reply.data(data);
    }

    /** getTemplateList.php: the vendor's customer (or service-summary) templates for the chat. */
    static Reply templates(Store st, Call c, String collection) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : st.list(collection)) {
            JsonObject o = new JsonObject();
            o.addProperty("_EAVRowId_", str(e.getAsJsonObject(), "templateId"));
            o.addProperty("ticketTemplateName", str(e.getAsJsonObject(), "templateName"));
            data.add(o);
        }
        return Reply.data(data);
    }

    /** servicesummary getTemplateColumn.php?template_id: a summary template and its fields. */
    static Reply summaryColumns(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        JsonObject t = st.find("imSummaryTemplates", "templateId", c.p("template_id"));
        if (t == null) {
            return Reply.error(1, "模板不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("templateId", str(t, "templateId"));
        data.addProperty("templateName", str(t, "templateName"));
        data.add("serviceSummaryTplColumnInfo", t.getAsJsonArray("columns"));
        return Reply.data(data);
    }

    /** getServiceSummaryInfo.php?id={chatId}: the session's stored summary values ("" when none). */
    static Reply summary(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject v = st.find("imVisitors", "chatId", c.p("id"));
        if (v == null || sessionOf(st, a, str(v, "visitorId")) == null || !v.has("summary")) {
            return Reply.data(new com.google.gson.JsonPrimitive(""));
        }
        return Reply.data(v.getAsJsonObject("summary").getAsJsonObject("serviceSummary"));
    }

    /**
     * addServiceSummary.php {chatId, account, serviceSummaryTpl, serviceSummary, customTemplateId,
     * companyId, contactId}: stores the session's summary.
     */
    static Reply saveSummary(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject v = sessionOf(st, a, str(body, "account"));
        if (v == null || !str(v, "chatId").equals(str(body, "chatId"))) {
            return Reply.error(1, "会话不存在");
        }
        JsonObject summary = body.deepCopy();
        summary.addProperty("savedBy", str(a, "sId"));
        v.add("summary", summary);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.addProperty("data", "提交成功");
        return Reply.json(o, StandardCharsets.UTF_8);
    }

    /**
     * addTicketFromIM.php?contact_id&template_id {custChatID, chatId, serviceSummaryValue}: a ticket
     * of the template from the agent's session (custChatID is its room), for the contact (and its
     * company) when one is given, describing the session's summary values; the session is bound to
     * it (getIMBindInfo.php). data is the ticket's id.
     */
    static Reply ticketFromChat(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject body = c.json();
        JsonObject v = sessionOf(st, a, str(body, "custChatID"));
        JsonObject contact = st.find("contacts", "cId", c.ps("contact_id"));
        if (v == null || !str(v, "chatId").equals(str(body, "chatId"))) {
            return Reply.error(1, "会话不存在");
        }
        if (st.find("ticketTemplates", "templateId", c.ps("template_id")) == null) {
            return Reply.error(1, "工单模板不存在");
        }
        if (contact == null && !c.ps("contact_id").isEmpty()) {
            return Reply.error(1, "联系人不存在");
        }
        JsonObject values = body.has("serviceSummaryValue") && body.get("serviceSummaryValue").isJsonObject()
                ? body.getAsJsonObject("serviceSummaryValue") : new JsonObject();
        StringBuilder descript = new StringBuilder();
        for (JsonElement te : st.list("imSummaryTemplates")) {
            for (JsonElement ce : te.getAsJsonObject().getAsJsonArray("columns")) {
                JsonObject col = ce.getAsJsonObject();
                String value = values.has(str(col, "columnName")) && values.get(str(col, "columnName")).isJsonPrimitive()
                        ? values.get(str(col, "columnName")).getAsString() : "";
                // a list's value is its option's id
                for (JsonElement o : str(col, "options").isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(str(col, "options")).getAsJsonArray()) {
                    if (str(o.getAsJsonObject(), "optId").equals(value)) {
                        value = str(o.getAsJsonObject(), "optName");
                    }
                }
                if (!value.isEmpty()) {
                    descript.append(descript.length() == 0 ? "" : "\n").append(str(col, "columnTitle")).append("：").append(value);
                }
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", st.nextId("tickets", "ticketId"));
        t.addProperty("title", "在线会话 " + str(v, "nickName"));
        t.addProperty("descript", descript.toString());
        t.addProperty("status", "1");
        t.addProperty("templateId", c.ps("template_id"));
        t.addProperty("serviceId", str(a, "sId"));
        t.addProperty("groupId", str(a, "groupId"));
        t.addProperty("creatorId", str(a, "sId"));
        t.addProperty("companyId", contact == null ? "" : str(contact, "uId"));
        t.addProperty("contactId", contact == null ? "" : str(contact, "cId"));
        t.addProperty("chatId", str(v, "chatId"));
        t.addProperty("createTime", now());
        st.list("tickets").add(t);
        TicketApi.addReply(st, t, a, "20", "", new JsonArray(), null).getAsJsonArray("replyLog").add("创建工单");
        v.addProperty("ticketId", str(t, "ticketId"));
        return Reply.data(new com.google.gson.JsonPrimitive(str(t, "ticketId")));
    }

    /**
     * GET webClientUserInfo.php?VendorID&ClientID={room}&servicerID: the visitor's data as a plain
     * page, for an agent that takes part in its session.
     */
    static Reply visitorPage(Store st, Call c) {
        JsonObject a = st.agentById(c.ps("servicerID"));
        JsonObject v = a == null || !c.vendorOk(c.ps("VendorID")) ? null : sessionOf(st, a, c.ps("ClientID"));
        if (v == null) {
            return Reply.html("<html><body><p>访客不存在</p></body></html>");
        }
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>访客信息</title></head><body><table>");
        String[][] rows = {{"访客", "nickName"}, {"来源", "ipInfo"}, {"会话编号", "chatId"}, {"进入队列", "enqueueTime"},
                {"开始会话", "startTime"}, {"结束会话", "endTime"}};
        for (String[] row : rows) {
            b.append("<tr><th>").append(row[0]).append("</th><td>")
                    .append(str(v, row[1]).replace("&", "&amp;").replace("<", "&lt;")).append("</td></tr>");
        }
        return Reply.html(b.append("</table></body></html>").toString());
    }

    /**
     * PUT agents/{aid}/visitors/{visitor}/withdrawalMessage {roomName, sender, timestamp, chatId}:
     * the agent withdraws its message (timestamp is its archive id) within two minutes; the room's
     * history no longer holds it. message "ok" when withdrawn.
     */
    static Reply withdraw(Store st, Call c) throws Exception {
        JsonObject a = c.imAgent();
        if (a == null) {
            return Reply.imRefused();
        }
        JsonObject body = c.json();
        JsonObject v = sessionOf(st, a, c.var("visitor"));
        if (v == null || !str(v, "chatId").equals(str(body, "chatId"))) {
            return imStatus("1003", "会话不存在");
        }
        for (JsonElement e : st.list("imMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "room").equalsIgnoreCase(c.var("visitor")) && str(m, "messageId").equals(str(body, "timestamp"))
                    && str(m, "sayer").equals(xmppUser(a))) {
                if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(m, "time")).getTime() < System.currentTimeMillis() - 120000) {
                    return imStatus("1", "超过两分钟,撤回失败");
                }
                m.addProperty("withdrawn", "1");
                return imStatus("0", "ok");
            }
        }
        return imStatus("1003", "消息不存在");
    }

    /**
     * GET ajaxGetReplyList.php?aId&sId: the quick replies, the vendor's (common) and the agent's own
     * (person), by group. The app sends no pass phrase.
     */
    static Reply quickReplies(Store st, Call c) {
        JsonObject a = st.agentById(c.p("sId"));
        if (a == null || !c.vendorOk(c.p("aId"))) {
            return imStatus("1", "客服不存在");
        }
        JsonObject data = new JsonObject();
        data.add("common", new JsonArray());
        data.add("person", new JsonArray());
        for (JsonElement e : st.list("imQuickReplies")) {
            JsonObject r = e.getAsJsonObject();
            String list = str(r, "sId").isEmpty() ? "common" : str(r, "sId").equals(str(a, "sId")) ? "person" : null;
            if (list == null) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement g : data.getAsJsonArray(list)) {
                if (str(g.getAsJsonObject(), "groupName").equals(str(r, "groupName"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("type", list);
                group.addProperty("groupName", str(r, "groupName"));
                group.addProperty("sId", str(r, "sId"));
                group.add("content", new JsonArray());
                data.getAsJsonArray(list).add(group);
            }
            JsonObject item = new JsonObject();
            item.addProperty("replyTitle", str(r, "replyTitle"));
            item.addProperty("replyContent", str(r, "replyContent"));
            group.getAsJsonArray("content").add(item);
        }
        return Reply.im(data);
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
            if (!queued(v)) {
                continue;
            }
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

    /** PUT notifications {"msgId":nrId or "all"}: the agent has read the notice (or all its notices). */
    static Reply noticeRead(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        for (JsonObject n : noticesOf(st, a, str(c.json(), "msgId"))) {
            mark(n, "readBy", a);
        }
        return Reply.im(new JsonObject());
    }

    /** DELETE notifications {"msgId":nrId or "all"}: the agent removes the notice (or all) from its center. */
    static Reply noticeDelete(Store st, Call c) {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        for (JsonObject n : noticesOf(st, a, str(c.json(), "msgId"))) {
            mark(n, "deletedBy", a);
        }
        return Reply.im(new JsonObject());
    }

    static void mark(JsonObject n, String list, JsonObject agent) {
        if (!n.has(list)) {
            n.add(list, new JsonArray());
        }
        if (!n.getAsJsonArray(list).contains(agent.get("sId"))) {
            n.getAsJsonArray(list).add(str(agent, "sId"));
        }
    }

    static boolean marked(JsonObject n, String list, JsonObject agent) {
        return n.has(list) && n.getAsJsonArray(list).contains(agent.get("sId"));
    }

    /**
     * The notices of the agent's notice center with the id (all of them for "all"): the vendor's
     * announcements addressed to it (contentType 1) and its ticket notifications (contentType 2,
     * imNotifications), neither deleted.
     */
    static List<JsonObject> noticesOf(Store st, JsonObject a, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (HomeApi.addressedTo(n, a) && !str(n, "isDel").equals("1") && (id.equals("all") || str(n, "nrId").equals(id))) {
                list.add(n);
            }
        }
        for (JsonElement e : st.list("imNotifications")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "recvUserId").equals(str(a, "sId")) && (id.equals("all") || str(n, "nrId").equals(id))) {
                list.add(n);
            }
        }
        list.removeIf(n -> marked(n, "deletedBy", a));
        return list;
    }

    /**
     * GET notifications?type=noread|read|all&startTime&endTime&page: the notice center's notices
     * posted between startTime and endTime (seconds), newest first, 200 a page.
     */
    static Reply notifications(Store st, Call c) throws Exception {
        JsonObject a = caller(c);
        if (a == null) {
            return Reply.imRefused();
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = Long.parseLong(c.ps("startTime")) * 1000;
        long to = Long.parseLong(c.ps("endTime")) * 1000 + 999;
        String type = c.ps("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : noticesOf(st, a, "all")) {
            long t = f.parse(str(n, "postDatetime")).getTime();
            boolean read = marked(n, "readBy", a);
            if (t >= from && t <= to && (type.equals("all") || type.equals("read") == read)) {
                found.add(n);
            }
        }
        found.sort((x, y) -> str(y, "postDatetime").compareTo(str(x, "postDatetime")));
        int page = Math.max(1, Integer.parseInt(c.ps("page").isEmpty() ? "1" : c.ps("page")));
        JsonArray list = new JsonArray();
        for (JsonObject n : found.subList(Math.min(found.size(), 200 * (page - 1)), Math.min(found.size(), 200 * page))) {
            boolean ticket = n.has("recvUserId");
            JsonObject o = new JsonObject();
            o.addProperty("nrId", str(n, "nrId"));
            o.addProperty("fromUserId", "");
            o.addProperty("fromSystem", ticket ? "ticket" : "notice");
            o.addProperty("recvUserId", str(a, "sId"));
            o.addProperty("title", str(n, "title"));
            o.addProperty("postDatetime", str(n, "postDatetime"));
            o.addProperty("isRead", marked(n, "readBy", a) ? "1" : "0");
            o.addProperty("msgType", ticket ? "ticket" : "notice");
            o.addProperty("readDatetime", "");
            o.addProperty("isDel", "0");
            o.addProperty("thumb", "");
            o.addProperty("fromUserName", ticket ? str(n, "fromUserName") : str(n, "serviceName"));
            o.addProperty("contentType", ticket ? "2" : "1");
            if (ticket) {
                o.addProperty("body", str(n, "body"));
            } else {
                o.addProperty("contentUrl", "osp2016/notice/view.php?nrId=" + str(n, "nrId"));
            }
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(found.size()));
        data.add("list", list);
        data.addProperty("next", found.size() > 200 * page ? String.valueOf(page + 1) : "0");
        return Reply.im(data);
    }
}
