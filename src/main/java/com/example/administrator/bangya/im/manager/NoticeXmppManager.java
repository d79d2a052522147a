/*
 * Holds one shared XMPP client connection for notices and moves it through configuration, connect,
 * login, reconnection and listener setup. The expected order is initSmackConfiguration to build
 * the configuration, then connect to create a connection from it and register the caller's
 * listener, then login with a password derived from the user name. After that,
 * enableAutomaticReconnection and addMessageListener attach to the current connection. logout
 * detaches both listeners and drops the connection, so the later steps need a fresh connect before
 * they do anything again.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;

import com.example.administrator.bangya.im.global.OkHttpDns;
import aldaza.com.util.MD5;
import com.example.api.Internet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager2;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

//IM服务管理类
public class NoticeXmppManager {
    private XMPPTCPConnectionConfiguration configuration;
    private XMPPTCPConnection connection;
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * one.
     */
    private static NoticeXmppManager xmppManager;
    private IncomingChatMessageListener messageListener;
    private ChatManager chatManager;
    private ReconnectionManager2 reconnectionManager;
    private ConnectionListener connectionListener;

    private NoticeXmppManager() {
    }

    public static NoticeXmppManager getInstance() {
        if (xmppManager == null) xmppManager = new NoticeXmppManager();
        return xmppManager;
    }

    //初始化XmppTcp链接配置
    public void initSmackConfiguration(Context context) throws
            XmppStringprepException, UnknownHostException {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        String hostName = Internet.NOTICE_XMPP_SERVICE_NAME;
        // Resolves the host through HTTP DNS. If no IP is available, the host name itself is used,
        // and InetAddress.getByName then resolves it through system DNS.
        String ip = OkHttpDns.getInstance(context).httpdns.getIpByHostAsync(hostName);
        if (ip == null) ip = hostName;
        builder.setHostAddress(InetAddress.getByName(ip));
        builder.setConnectTimeout(5000);
        builder.setPort(7222);
        //设置登录的资源
        builder.setResource(Resourcepart.from("Mobile"));
        // The XMPP domain stays the service name even when the host address is a raw IP, so the
        // DNS lookup only changes where the socket connects.
        builder.setXmppDomain(Internet.NOTICE_XMPP_SERVICE_NAME);
        //设置是否显示在线状态
        builder.setSendPresence(true);
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS"); // 创建SSLContext对象，并使用我们指定的信任管理器初始化
            MemorizingTrustManager mtm = new MemorizingTrustManager(context);
            // Null key managers mean no client certificate is offered. The MemorizingTrustManager
            // is the only trust manager the TLS context uses.
            sc.init(null, new X509TrustManager[]{mtm}, new SecureRandom());
            builder.setCustomSSLContext(sc);
            StrictHostnameVerifier hostnameVerifier = new org.apache.http.conn.ssl.StrictHostnameVerifier();
            builder.setHostnameVerifier(mtm.wrapHostnameVerifier(hostnameVerifier));
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        // Every later connect call reuses this configuration until initSmackConfiguration runs
        // again.
        configuration = builder.build();
    }

    //连接到服务器
    public void connect(ConnectionListener connectionListener) throws
            InterruptedException, XMPPException, SmackException, IOException {
        // Requires initSmackConfiguration to have run first. Each call builds a new connection and
        // replaces the reference held here.
        connection = new XMPPTCPConnection(configuration);
        // Kept so that logout can remove the same listener instance.
        this.connectionListener = connectionListener;
        connection.addConnectionListener(connectionListener);
        connection.connect();
    }

    //由用户名生成登录密码
    private String makeNoticePassWord(String name) {
        try {
            // The password is the MD5 of the user name followed by this fixed string, so the same
            // name always gives the same password. On any exception an empty string is returned.
            String sRand = "<NOTICE_PASSWORD_SALT>";
            String rand = name + sRand;
            String password = MD5.getMD5(rand);
            return password;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //开启自动重连
    public void enableAutomaticReconnection() {
        // Does nothing before connect or after logout, because connection is null then.
        if (connection != null) {
            reconnectionManager = ReconnectionManager2.getInstanceFor(connection);
            reconnectionManager.enableAutomaticReconnection();
            reconnectionManager.setReconnectionPolicy(ReconnectionManager2.ReconnectionPolicy.FIXED_DELAY);
            reconnectionManager.setFixedDelay(5);
        }
    }

    //登录
    public void login(String userName) throws InterruptedException, IOException, SmackException, XMPPException {
        // Calling this before connect, or after logout, throws NullPointerException because
        // connection is null.
        connection.login(userName, makeNoticePassWord(userName));
    }

    //添加消息监听
    public void addMessageListener(IncomingChatMessageListener messageListener) {
        if (connection != null) {
            chatManager = ChatManager.getInstanceFor(connection);
            // Removes the earlier listener first, so at most one incoming listener from this class
            // is registered at a time.
            if (this.messageListener != null)
                chatManager.removeIncomingListener(this.messageListener);
            this.messageListener = messageListener;
            chatManager.addIncomingListener(this.messageListener);
        }
    }

    //	登出
    public void logout() {
        if (connection != null) {
            connection.removeConnectionListener(connectionListener);
            if (chatManager != null) {
                chatManager.removeIncomingListener(messageListener);
            }
            connection.disconnect();
            // Clearing the field makes isAuthenticated return false and makes the other null
            // guards skip. reconnectionManager keeps its old reference.
            connection = null;
        }
    }

    public boolean isAuthenticated() {
        return connection != null && connection.isAuthenticated();
    }

    public boolean isReconnectionThreadAlive() {
        return reconnectionManager != null && reconnectionManager.isReconnectionThreadAlive();
    }

}
