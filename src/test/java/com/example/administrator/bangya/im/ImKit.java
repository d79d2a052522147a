package com.example.administrator.bangya.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.NoticeXmppManager;
import com.example.administrator.bangya.im.manager.RequestManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The other ends of the chat in the tests: the customer's web chat (a visitor who enters the queue
 * through the server and talks in its room over XMPP) and another agent's workbench (the chat API
 * with that agent's pass phrase, and its XMPP login that tells the server its online state).
 */
public class ImKit {

    public static final String IM = "im.ticketdesk.example";
    public static final String MUC = "conference." + IM;
    public static final String AID = "20001";

    /**
     * Starts the app for a signed-in agent: the login's calls (AppDriver.signIn) and its module
     * rights as the login stores them, then the main screen; the network's sticky broadcast
     * (AppDriver) tells the app the network is up, and the messages tab connects to the chat servers. Waits until the chat
     * login is done.
     */
    public static MainActivity startApp(AppDriver app, String user, String password) {
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(user, password);
        for (AuthorityItem right : RequestManager.getInstance().getIMAuthority("kf_" + user, LoginMessage.getInstance().companyid, password)) {
            context.getSharedPreferences("userInfo", 0).edit().putBoolean(right.getModule(), right.getCode().equals("true")).commit();
        }
        MainActivity activity = app.open(MainActivity.class, new Intent(context, MainActivity.class));
        if (!app.runUntil(() -> ChatXmppManager.getInstance().isAuthenticated(), 15000)) {
            throw new AssertionError("the app does not log in to the chat server");
        }
        return activity;
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView shown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = shown(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Clicks, in the row that shows the text (under root), the view with the id: the row itself
     * when it has the id, else its button.
     */
    public static void clickRow(AppDriver app, View root, String text, int id) {
        View v = shown(root, text);
        View target = null;
        while (v != null && (target = v.findViewById(id)) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("no row shows " + text);
        }
        target.performClick();
        app.run(100);
    }

    /** The edit field in the row of the form that shows the title. */
    public static EditText fieldOf(View root, String title) {
        View v = shown(root, title);
        while (v != null) {
            EditText e = firstEdit(v);
            if (e != null) {
                return e;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("no field " + title);
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Clicks the list item (the child of a RecyclerView or list) that shows the text. */
    public static void clickItem(AppDriver app, View root, String text) {
        View v = shown(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no list item shows " + text);
        }
        v.performClick();
        app.run(100);
    }

    public static void clickRow(AppDriver app, Activity activity, String text, int id) {
        clickRow(app, activity.getWindow().getDecorView(), text, id);
    }

    /** Picks the agent's chat state in the messages tab's state menu (as the agent taps it). */
    public static void chooseState(AppDriver app, MainActivity main, String state) {
        app.click(main, R.id.login_state_text);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (state.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) {
                items.performItemClick(row, i, i);
                app.run(100);
                return;
            }
        }
        throw new AssertionError("the state menu has no " + state);
    }

    /** The dialog shown last (the app's dialogs are AppCompat's or the platform's). */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog shown last is showing the text. */
    public static boolean dialogShows(String text) {
        Dialog d = dialog();
        return d != null && d.isShowing() && shown(d.getWindow().getDecorView(), text) != null;
    }

    /** Closes the app's chat and notice connections (they are process-wide singletons). */
    public static void logoutApp() {
        ChatXmppManager.getInstance().logout();
        NoticeXmppManager.getInstance().logout();
    }

    /** A request to stubs/server; returns the reply's body. */
    public static String http(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    static XMPPTCPConnection login(String user, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(IM)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(7222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user, password)
                .setResource("Mobile")
                .setSendPresence(false)
                .build());
        c.connect().login();
        return c;
    }

    /** A visitor leaves a message in the web chat; returns its id. */
    public static String leaveMessage(String mobile, String text, String groupId) throws Exception {
        JSONObject body = new JSONObject().put("mobile", mobile).put("email", "").put("msgContent", text).put("groupId", groupId);
        return new JSONObject(http("POST", "/osp2016/api/v1/im1/agents/" + AID + "/leaveMessage", body.toString()))
                .getJSONObject("data").getString("msgId");
    }

    /** The customer in the web chat. */
    public static class Visitor {
        public final String id;
        public final String chatId;
        private final XMPPTCPConnection connection;
        private final MultiUserChat room;
        /** What others said in the room (bodies), in order. */
        public final List<String> heard = new CopyOnWriteArrayList<>();
        /** The control messages said in the room (their GNCustField1 JSON), in order. */
        public final List<JSONObject> controls = new CopyOnWriteArrayList<>();

        /** Enters the queue (for the group, or anyone when groupId is ""), logs in and enters its room. */
        public Visitor(String nickName, String groupId) throws Exception {
            JSONObject body = new JSONObject().put("nickName", nickName).put("groupId", groupId)
                    .put("ipInfo", "北京市 127.0.0.1").put("bw8Lang", "");
            JSONObject data = new JSONObject(http("POST", "/osp2016/api/v1/im1/agents/" + AID + "/visitors", body.toString())).getJSONObject("data");
            id = data.getString("visitorId");
            chatId = data.getString("chatId");
            connection = login(id, data.getString("pwd"));
            connection.sendStanza(new Presence(Presence.Type.available));
            room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(id + "@" + MUC));
            MucEnterConfiguration.Builder enter = room.getEnterConfigurationBuilder(Resourcepart.from(id)).requestNoHistory();
            room.addMessageListener(m -> {
                if (m.getBody() != null && !id.equals(m.getFrom().getResourceOrEmpty().toString())) {
                    heard.add(m.getBody());
                }
                ExtensionElement field = m.getExtension("GNCustField1", "jabber:client");
                if (m.getBody() == null && field instanceof StandardExtensionElement) {
                    try {
                        controls.add(new JSONObject(URLDecoder.decode(((StandardExtensionElement) field).getText(), "UTF-8")));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            });
            room.join(enter.build());
        }

        public void say(String text) throws Exception {
            Message m = room.createMessage();
            m.setBody(text);
            room.sendMessage(m);
        }

        /** Closes the web chat: the server ends the session (or takes the visitor off the queue). */
        public void leave() throws Exception {
            http("PUT", "/osp2016/api/v1/im1/agents/" + AID + "/visitors/" + id, "{\"action\":\"leave\"}");
            connection.disconnect();
        }
    }

    /** Another agent at its workbench. */
    public static class Agent {
        public final String name;
        final String password;
        final String sId;
        private XMPPTCPConnection connection;

        public Agent(String name, String password, String sId) {
            this.name = name;
            this.password = password;
            this.sId = sId;
        }

        String passPhrase2() throws Exception {
            String rand = http("GET", "/osp2016/gnapi/app/V1/getrand.php", null).split(";")[1];
            return md5(md5(password) + rand);
        }

        /** A chat API call as this agent (path after .../servicers/{sid}/). */
        public JSONObject call(String method, String path, JSONObject body) throws Exception {
            String sep = path.contains("?") ? "&" : "?";
            String url = "/osp2016/api/v1/im1/agents/" + AID + "/servicers/" + sId + "/" + path + sep
                    + "UserName=kf_" + name + "&PassPhrase2=" + passPhrase2();
            return new JSONObject(http(method, url, body == null ? null : body.toString()));
        }

        /** A legacy API call (gnapi/app/...) as this agent: user_name, vendor_id and pass_phrase. */
        public JSONObject legacy(String path) throws Exception {
            String rand = http("GET", "/osp2016/gnapi/app/V1/getrand.php", null).split(";")[1];
            return new JSONObject(http("GET", "/osp2016/gnapi/app/" + path + (path.contains("?") ? "&" : "?") + "vendor_id=" + AID
                    + "&user_name=" + name + "&support_id=" + sId + "&pass_phrase=" + md5(rand + password), null));
        }

        /** Logs in to the chat server as the app does and reports the chat state (1 online). */
        public void online(int imState) throws Exception {
            if (connection == null || !connection.isAuthenticated()) {
                String otp = call("GET", "otp", null).getJSONObject("data").getString("pwd");
                connection = login("kf_" + name, otp);
            }
            String status = "{\"deviceType\":\"web\",\"sId\":\"" + sId + "\",\"aId\":\"" + AID + "\",\"status\":{\"im\":" + imState + ",\"cc\":1}}";
            Presence p = new Presence(Presence.Type.available);
            p.setStatus(URLEncoder.encode(status, "GBK"));
            connection.sendStanza(p);
        }

        /** Puts the agent's chat state back to online (1) as its workbench does, and logs out. */
        public void resetState() throws Exception {
            online(1);
            offline();
        }

        public void offline() {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
