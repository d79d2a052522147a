/*
 * Starts the chat and notice XMPP sessions on background threads through the ChatXmppManager and
 * NoticeXmppManager singletons, and tears both down. Each check returns at once if its session is
 * authenticated, a reconnection thread is alive, or an attempt is already running. The chat path
 * first fetches a one-time password from RequestManager, then logs out, configures, connects and
 * logs in. The notice path does the same without a password and reports connection state through
 * EventBus events.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;

import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.callback.ChatConnectListener;
import com.example.administrator.bangya.im.callback.NoticeConnectListener;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class XmppManager {
    private static XmppManager imManager;
    /**
     * Each flag is true only while its connect thread runs, so concurrent checks cannot start two
     * attempts for the same session.
     */
    private final AtomicBoolean chatConnecting = new AtomicBoolean(false);
    private final AtomicBoolean noticeConnecting = new AtomicBoolean(false);

    private XmppManager() {
    }

    public static XmppManager getInstance() {
        if (imManager == null) {
            imManager = new XmppManager();
        }
        return imManager;
    }

    public void checkChatConnection(Context context, String userName, String passWord, String agentId, String serviceId) {
        if (ChatXmppManager.getInstance().isAuthenticated() || ChatXmppManager.getInstance().isReconnectionThreadAlive()
                || !chatConnecting.compareAndSet(false, true)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String otpPwd = RequestManager.getInstance().getOtpPasswordFromPhPServer(userName, passWord, agentId, serviceId);
                    // A null password skips the attempt, and the finally block still clears the
                    // flag.
                    if (otpPwd != null) {
                        try {
                            // Logging out first drops any half-open earlier session before a new
                            // configuration is built.
                            ChatXmppManager.getInstance().logout();
                            ChatXmppManager.getInstance().initSmackConfiguration(context);
                            ChatXmppManager.getInstance().connect(new ChatConnectListener(context));
                            ChatXmppManager.getInstance().login(userName, otpPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("CHAT" + "-failed");
                            ChatXmppManager.getInstance().logout();
                        }
                    }
                } finally {
                    // Clearing the flag in finally lets a later check retry even after an
                    // unexpected runtime error.
                    chatConnecting.set(false);
                }
            }
        }.start();
    }


    public void checkNoticeConnection(Context context, String userName) {
        if (NoticeXmppManager.getInstance().isAuthenticated() || NoticeXmppManager.getInstance().isReconnectionThreadAlive()
                || !noticeConnecting.compareAndSet(false, true)) {
            return;
        }
        MessageFragmentEvent event = new MessageFragmentEvent();
        // Posted on the calling thread before the attempt starts, and the failure path below posts
        // the same event type with state 1.
        event.setEventType(14);
        event.setConnectionState(3);
        EventBus.getDefault().post(event);
        new Thread() {
            @Override
            public void run() {
                try {
                    NoticeXmppManager.getInstance().logout();
                    NoticeXmppManager.getInstance().initSmackConfiguration(context);
                    NoticeXmppManager.getInstance().connect(new NoticeConnectListener(context));
                    NoticeXmppManager.getInstance().login(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("NOTICE" + "-failed");
                    NoticeXmppManager.getInstance().logout();
                    MessageFragmentEvent event = new MessageFragmentEvent();
                    event.setEventType(14);
                    event.setConnectionState(1);
                    EventBus.getDefault().post(event);
                } finally {
                    noticeConnecting.set(false);
                }
            }
        }.start();
    }

    public void logoutXmpp() {
        // Both logouts run off the caller's thread, chat first and then notice.
        new Thread() {
            @Override
            public void run() {
                ChatXmppManager.getInstance().logout();
                NoticeXmppManager.getInstance().logout();
            }
        }.start();
    }
}
