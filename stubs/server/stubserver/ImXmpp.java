/*
 * Stands in for the service side of the vendor's XMPP chat servers, on top of prosody (the XMPP
 * server's stand-in, stubs/prosody): writes the accounts prosody checks (files of its internal
 * storage, which it reads at each login: the agents' one-time chat passwords, their notice
 * passwords, the visitors' accounts) and keeps the service account bw8adminwork@im.ticketdesk.example
 * logged in. That account sends the agents their control messages (a GNCustField1 element holding
 * URL-encoded JSON), learns each agent's online state from the status of the agent's presence (every
 * account has it in its roster, see stubs/prosody/groups.txt), and sits in each visitor's room to
 * keep the room's history, under the archive ids the room gives its messages.
 * Property stub.server.prosody.data: prosody's data directory (default target/prosody).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.Store.str;

final class ImXmpp {

    static final String IM = "im.ticketdesk.example";
    static final String NOTIFY = "notify.ticketdesk.example";
    static final String MUC = "conference." + IM;
    static final String SERVICE = "bw8adminwork";

    private final Store store;
    private final Path data = Paths.get(System.getProperty("stub.server.prosody.data", "target/prosody"));
    private final SecureRandom random = new SecureRandom();
    private XMPPTCPConnection connection;

    ImXmpp(Store store) {
        this.store = store;
    }

    /** A new random password, as the one-time passwords and the visitors' accounts use. */
    String newPassword() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /**
     * Creates the account on the XMPP server, or gives it a new password. The file is replaced
     * whole, since prosody may read it during a login while it is rewritten.
     */
    void setPassword(String host, String user, String password) throws IOException {
        Path dir = data.resolve(encode(host)).resolve("accounts");
        Files.createDirectories(dir);
        Path tmp = Files.write(dir.resolve(encode(user) + ".tmp"),
                ("return {\n\t[\"password\"] = \"" + password + "\";\n};\n").getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, dir.resolve(encode(user) + ".dat"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** prosody's file name encoding: every character but letters and digits as %xx. */
    private static String encode(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            b.append(Character.isLetterOrDigit(ch) && ch < 128 ? String.valueOf(ch) : String.format("%%%02x", (int) ch));
        }
        return b.toString();
    }

    /**
     * Logs the service account in as soon as the XMPP server answers (within a minute), so that it
     * hears the agents' presences from their first login on.
     */
    void start() {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 60; i++) {
                try {
                    connection();
                    return;
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
            System.err.println("[stub-server] the XMPP server (stubs/prosody) does not answer on 127.0.0.1:7222");
        }, "stub-server-xmpp");
        t.setDaemon(true);
        t.start();
    }

    /** The service account's connection, logged in again when it was lost. */
    synchronized XMPPTCPConnection connection() throws Exception {
        if (connection != null && connection.isAuthenticated()) {
            return connection;
        }
        String password = newPassword();
        setPassword(IM, SERVICE, password);
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(IM)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(7222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(SERVICE, password)
                .setResource("service")
                .build());
        c.addAsyncStanzaListener(this::presence, StanzaTypeFilter.PRESENCE);
        c.addAsyncStanzaListener(this::roomMessage, StanzaTypeFilter.MESSAGE);
        c.connect().login();
        connection = c;
        return c;
    }

    /**
     * An agent's presence: its status carries the online state (status.im), GBK and URL-encoded.
     * An agent whose state becomes online is offered a waiting visitor (ImApi.offer).
     */
    private void presence(Stanza stanza) {
        Presence p = (Presence) stanza;
        String from = p.getFrom().toString();
        if (!from.startsWith("kf_") || !from.contains("@" + IM)) {
            return;
        }
        synchronized (store) {
            JsonObject agent = store.agentByName(from.substring(3, from.indexOf('@')));
            if (agent == null) {
                return;
            }
            agent.addProperty("imOnline", p.getType() == Presence.Type.available ? "1" : "0");
            if (p.getType() != Presence.Type.available || p.getStatus() == null) {
                return;
            }
            try {
                JsonObject status = JsonParser.parseString(URLDecoder.decode(p.getStatus(), "GBK")).getAsJsonObject();
                JsonObject states = status.getAsJsonObject("status");
                if (states != null && states.has("im")) {
                    boolean back = !str(agent, "imState").equals("1") && str(states, "im").equals("1");
                    agent.addProperty("imState", str(states, "im"));
                    if (back) {
                        ImApi.offer(store, this, agent);
                    }
                }
            } catch (Exception e) {
                System.err.println("[stub-server] presence status not understood: " + p.getStatus());
            }
        }
    }

    /** A message said in a visitor's room: kept in the room's history under its archive id. */
    private void roomMessage(Stanza stanza) {
        Message m = (Message) stanza;
        if (m.getType() != Message.Type.groupchat || m.getBody() == null || m.getFrom().getResourceOrNull() == null) {
            return;
        }
        ExtensionElement archived = m.getExtension("archived", "urn:xmpp:mam:tmp");
        if (!(archived instanceof StandardExtensionElement)) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("messageId", ((StandardExtensionElement) archived).getAttributeValue("id"));
        o.addProperty("room", m.getFrom().getLocalpartOrNull().toString());
        o.addProperty("sayer", m.getFrom().getResourceOrNull().toString());
        o.addProperty("content", m.getBody());
        o.addProperty("messageType", "1");
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (store) {
            store.list("imMessages").add(o);
        }
    }

    /** The service account enters the visitor's room (creating it when the visitor has not yet). */
    void joinRoom(String room) {
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection()).getMultiUserChat(JidCreate.entityBareFrom(room + "@" + MUC));
            if (!muc.isJoined()) {
                MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(Resourcepart.from(SERVICE));
                if (created != null) {
                    created.makeInstant();
                }
            }
        } catch (Exception e) {
            System.err.println("[stub-server] cannot enter room " + room + ": " + e);
        }
    }

    void leaveRoom(String room) {
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection()).getMultiUserChat(JidCreate.entityBareFrom(room + "@" + MUC));
            if (muc.isJoined()) {
                muc.leave();
            }
        } catch (Exception e) {
            System.err.println("[stub-server] cannot leave room " + room + ": " + e);
        }
    }

    /** Sends an agent ("kf_<name>") a control message: {"type":"service_control","timestamp","content"}. */
    void control(String agentUser, JsonObject content) {
        try {
            Message m = new Message(JidCreate.entityBareFrom(agentUser + "@" + IM), Message.Type.chat);
            m.addExtension(field(content));
            connection().sendStanza(m);
        } catch (Exception e) {
            System.err.println("[stub-server] cannot send " + content + " to " + agentUser + ": " + e);
        }
    }

    /** Says a control message in a visitor's room (a group-chat message without body), as the end of a session. */
    void roomControl(String room, JsonObject content) {
        try {
            Message m = new Message(JidCreate.entityBareFrom(room + "@" + MUC), Message.Type.groupchat);
            m.addExtension(field(content));
            connection().sendStanza(m);
        } catch (Exception e) {
            System.err.println("[stub-server] cannot say " + content + " in " + room + ": " + e);
        }
    }

    private static StandardExtensionElement field(JsonObject content) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("type", "service_control");
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.add("content", content);
        return StandardExtensionElement.builder("GNCustField1", "jabber:client")
                .addAttribute("type", "chat")
                .setText(URLEncoder.encode(Reply.GSON.toJson(o), "UTF-8"))
                .build();
    }

    /** A control message's content: operation and the fields given as name, value pairs. */
    static JsonObject content(String operation, String... fields) {
        JsonObject c = new JsonObject();
        c.addProperty("operation", operation);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            c.addProperty(fields[i], fields[i + 1]);
        }
        return c;
    }
}
