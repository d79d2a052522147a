/*
 * Stands in for the vendor's notice center on the notice XMPP server (notify.ticketdesk.example,
 * prosody): the account notice_center@notify.ticketdesk.example, logged in when it first sends,
 * sends an agent ("kf_<name>@notify.ticketdesk.example", the account the app logs in to with its
 * notice password) a notice as a chat message whose GNCustField1 element (type "notice") holds
 * URL-encoded JSON, {"type": ...} and the notice's fields. Notices go out one at a time, in order,
 * off the request that caused them; an agent not logged in misses them (the server keeps no
 * offline messages).
 */
package stubserver;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class NoticeXmpp {

    static final String CENTER = "notice_center";

    private static NoticeXmpp running;

    /** Writes the center's account where prosody reads it (ImXmpp keeps the accounts). */
    private final ImXmpp accounts;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-server-notices");
        t.setDaemon(true);
        return t;
    });
    private XMPPTCPConnection connection;

    private NoticeXmpp(Store store) {
        accounts = new ImXmpp(store);
    }

    /** The server's notice center (one per server). */
    static synchronized NoticeXmpp of(Store store) {
        if (running == null) {
            running = new NoticeXmpp(store);
        }
        return running;
    }

    private XMPPTCPConnection connection() throws Exception {
        if (connection != null && connection.isAuthenticated()) {
            return connection;
        }
        String password = accounts.newPassword();
        accounts.setPassword(ImXmpp.NOTIFY, CENTER, password);
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(ImXmpp.NOTIFY)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(7222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(CENTER, password)
                .setResource("center")
                .build());
        c.connect().login();
        connection = c;
        return c;
    }

    /** Sends the agent the notice {"type": type, fields given as name, value pairs}. */
    void send(JsonObject agent, String type, String... fields) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            notice.addProperty(fields[i], fields[i + 1]);
        }
        String to = ImApi.xmppUser(agent) + "@" + ImXmpp.NOTIFY;
        sender.execute(() -> {
            try {
                Message m = new Message(JidCreate.entityBareFrom(to), Message.Type.chat);
                // The app's chat listener takes messages with a body only.
                m.setBody(type);
                m.addExtension(StandardExtensionElement.builder("GNCustField1", "jabber:client")
                        .addAttribute("type", "notice")
                        .setText(URLEncoder.encode(Reply.GSON.toJson(notice), "UTF-8"))
                        .build());
                connection().sendStanza(m);
            } catch (Exception e) {
                System.err.println("[stub-server] cannot send notice " + notice + " to " + to + ": " + e);
            }
        });
    }
}
