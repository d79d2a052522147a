/*
 * Stands in for the web pages the app opens from the vendor's servers in its WebViews: the
 * knowledge base (knowledgeBaseApp.html: the vendor's knowledge, or the form that makes knowledge
 * of a ticket's reply), change password (forgetPasswordApp.html), the BI report (bi/login), the
 * custom menu's service report (page/report/index.html) and service support (support/index.html).
 * Plain HTML from the data; their only script calls the bridge the screen adds as window.Android
 * (KnowledgeBase: getKnowledgeInfo, appOk, appBack; ChangePassword: appOk, appBack).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.HomeApi.esc;
import static stubserver.Store.str;

final class PagesApi {

    private PagesApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/knowledgeBaseApp.html", c -> knowledge(st, c));
        s.route("POST", "/knowledgeBaseApp.html", c -> addKnowledge(st, c));
        s.route("GET", "/forgetPasswordApp.html", c -> passwordForm(""));
        s.route("POST", "/forgetPasswordApp.html", c -> changePassword(st, c));
        s.route("GET", "/bi/login", c -> biReport(st, c));
        s.route("GET", "/page/report/index.html", c -> serviceReport(st, c));
        s.route("GET", "/support/index.html", c -> serviceSupport(st, c));
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    /** The reply a knowledge address names (ticketId and ticketReplyId), or null. */
    static JsonObject reply(Store st, Call c) {
        JsonObject r = st.find("ticketReplies", "ticketReplyId", c.p("ticketReplyId"));
        return r != null && str(r, "ticketId").equals(c.p("ticketId")) ? r : null;
    }

    /**
     * knowledgeBaseApp.html (vendor_id, support_id, user_name, pass_phrase): the vendor's knowledge;
     * with ticketId and ticketReplyId the form that makes knowledge of that reply, which the page's
     * script fills from the app's getKnowledgeInfo() and which posts to the same address.
     */
    static Reply knowledge(Store st, Call c) {
        if (c.agent() == null) {
            return Reply.jsonRefused();
        }
        StringBuilder b = new StringBuilder("<p><a href=\"javascript:Android.appBack()\">返回</a></p>");
        if (c.p("ticketReplyId") != null) {
            if (reply(st, c) == null) {
                return Reply.notFound(c.path);
            }
            b.append("<h3>生成知识</h3><form method=\"post\" id=\"knowledge\">")
                    .append("<p><input name=\"title\" placeholder=\"标题\"></p><p><textarea name=\"content\" rows=\"8\"></textarea></p>")
                    .append("<p><button type=\"submit\">保存</button></p></form>")
                    .append("<script>var info = JSON.parse(Android.getKnowledgeInfo()), form = document.getElementById('knowledge');")
                    .append("form.title.value = info.question; form.content.value = info.msg;")
                    .append("for (var name in info.files) { form.content.value += '\\n' + name + ' ' + info.files[name]; }</script>");
            return page("生成知识", b.toString());
        }
        b.append("<h3>知识库</h3>");
        for (JsonElement e : st.list("knowledge")) {
            JsonObject k = e.getAsJsonObject();
            b.append("<h4>").append(esc(str(k, "title"))).append("</h4><p>").append(esc(str(k, "content"))).append("</p>");
        }
        return page("知识库", b.toString());
    }

    /** The knowledge form's post (title, content): the reply's knowledge, then the app's appOk(). */
    static Reply addKnowledge(Store st, Call c) {
        JsonObject a = c.agent();
        if (a == null) {
            return Reply.jsonRefused();
        }
        JsonObject r = reply(st, c);
        if (r == null) {
            return Reply.notFound(c.path);
        }
        if (c.ps("title").trim().isEmpty()) {
            return page("生成知识", "<p>标题不能为空</p><p><a href=\"javascript:history.back()\">返回</a></p>");
        }
        JsonObject k = new JsonObject();
        k.addProperty("knowledgeId", st.nextId("knowledge", "knowledgeId"));
        k.addProperty("title", c.p("title"));
        k.addProperty("content", c.ps("content"));
        k.addProperty("ticketId", str(r, "ticketId"));
        k.addProperty("ticketReplyId", str(r, "ticketReplyId"));
        k.addProperty("creatorId", str(a, "sId"));
        k.addProperty("createTime", TicketApi.now());
        st.list("knowledge").add(k);
        return page("生成知识", "<p>已生成知识库</p><script>Android.appOk();</script>");
    }

    /** forgetPasswordApp.html: the form (account, old and new password) that posts to itself. */
    static Reply passwordForm(String message) {
        return page("修改密码", "<p><a href=\"javascript:Android.appBack()\">返回</a></p><h3>修改密码</h3>"
                + (message.isEmpty() ? "" : "<p>" + esc(message) + "</p>")
                + "<form method=\"post\"><p><input name=\"userName\" placeholder=\"账号\"></p>"
                + "<p><input name=\"oldPassword\" type=\"password\" placeholder=\"原密码\"></p>"
                + "<p><input name=\"newPassword\" type=\"password\" placeholder=\"新密码\"></p>"
                + "<p><button type=\"submit\">确定</button></p></form>");
    }

    /** The password form's post: the agent's new password, then the app's appOk(). */
    static Reply changePassword(Store st, Call c) {
        JsonObject a = st.agentByName(c.p("userName"));
        if (a == null || !str(a, "password").equals(c.ps("oldPassword"))) {
            return passwordForm("账号或原密码错误");
        }
        if (c.ps("newPassword").isEmpty()) {
            return passwordForm("新密码不能为空");
        }
        a.addProperty("password", c.p("newPassword"));
        return page("修改密码", "<p>密码已修改</p><script>Android.appOk();</script>");
    }

    /** The tickets by status, all of the vendor's or (sId given) those the agent serves. */
    static String ticketTable(Store st, String sId) {
        StringBuilder b = new StringBuilder("<table><tr><th>状态</th><th>工单数</th></tr>");
        int total = 0;
        for (Map.Entry<String, JsonElement> s : st.object("ticketStatuses").entrySet()) {
            int n = 0;
            for (JsonElement e : st.list("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "status").equals(s.getKey()) && (sId == null || str(t, "serviceId").equals(sId))) {
                    n++;
                }
            }
            total += n;
            b.append("<tr><td>").append(esc(s.getValue().getAsString())).append("</td><td>").append(n).append("</td></tr>");
        }
        return b.append("<tr><td>合计</td><td>").append(total).append("</td></tr></table>").toString();
    }

    /**
     * bi/login (agentid, checksession, username, usertype): the ticket report, checksession being
     * md5(agentid + username + usertype + a minute yyyyMMddHHmm within five of now + the vendor's
     * BI salt); user type 1 (an administrator) sees the vendor's tickets, 2 its own.
     */
    static Reply biReport(Store st, Call c) {
        JsonObject a = st.agentByName(c.p("username"));
        if (a == null || !str(st.vendor(), "aId").equals(c.p("agentid"))) {
            return Reply.jsonRefused();
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
        boolean signed = false;
        for (int m = -5; m <= 5 && !signed; m++) {
            String time = minute.format(new Date(System.currentTimeMillis() + m * 60000L));
            signed = Store.md5(c.p("agentid") + c.p("username") + c.ps("usertype") + time + str(st.vendor(), "biSignSalt"))
                    .equalsIgnoreCase(c.ps("checksession"));
        }
        if (!signed) {
            return Reply.jsonRefused();
        }
        boolean all = c.ps("usertype").equals("1");
        return page("BI", "<h3>" + esc(str(st.vendor(), "companyName")) + " 工单报表</h3><p>"
                + (all ? "全部工单" : esc(str(a, "realName")) + " 的工单") + "</p>" + ticketTable(st, all ? null : str(a, "sId")));
    }

    /** page/report/index.html (sid, the custom menu's {{currentServicerId}}): the agent's service report. */
    static Reply serviceReport(Store st, Call c) {
        JsonObject a = st.agentById(c.p("sid"));
        if (a == null) {
            return Reply.notFound(c.path);
        }
        return page("服务报告", "<h3>" + esc(str(a, "realName")) + " 的服务报告</h3><p>" + esc(str(st.group(str(a, "groupId")), "groupName"))
                + "</p>" + ticketTable(st, str(a, "sId")));
    }

    /** support/index.html (cid, the vendor's id, as getCid.php gives it): the vendor's service support. */
    static Reply serviceSupport(Store st, Call c) {
        JsonObject v = st.vendor();
        if (!str(v, "aId").equals(c.p("cid"))) {
            return Reply.notFound(c.path);
        }
        JsonObject version = v.getAsJsonObject("appVersion");
        return page("服务支持", "<h3>服务支持</h3><p>" + esc(str(v, "companyName")) + "</p><p>服务热线：" + esc(str(v, "supportPhone"))
                + "</p><p>最新版本：" + esc(str(version, "file_version")) + " " + esc(str(version, "file_introduce")) + "</p>");
    }
}
