package org.jivesoftware.smack;

import com.example.administrator.bangya.im.manager.RequestManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The project's patched copy of Smack's ReconnectionManager. The chat connection logs in with a
 * one-time password, which cannot be used again, so when the Bangwo8 fields are set every
 * reconnection attempt fetches a new one-time password and logs in with it. Without them it logs
 * in again with the credentials of the last login, as the stock manager does. Unlike the stock
 * manager it tells whether its reconnection thread is running.
 */
public final class ReconnectionManager2 {

    private static final Map<AbstractXMPPConnection, ReconnectionManager2> INSTANCES = new WeakHashMap<>();

    public enum ReconnectionPolicy {
        /**
         * Waits a random 5 to 15 s at first, then about a minute after 7 attempts, then about
         * five minutes after 13.
         */
        RANDOM_INCREASING_DELAY,
        /**
         * Waits the fixed delay before each attempt.
         */
        FIXED_DELAY,
    }

    public static synchronized ReconnectionManager2 getInstanceFor(AbstractXMPPConnection connection) {
        ReconnectionManager2 reconnectionManager = INSTANCES.get(connection);
        if (reconnectionManager == null) {
            reconnectionManager = new ReconnectionManager2(connection);
            INSTANCES.put(connection, reconnectionManager);
        }
        return reconnectionManager;
    }

    private final WeakReference<AbstractXMPPConnection> weakRefConnection;
    private final int randomBase = (int) (Math.random() * 11) + 5;
    private final Runnable reconnectionRunnable;

    private volatile int fixedDelay = 15;
    private volatile ReconnectionPolicy reconnectionPolicy = ReconnectionPolicy.RANDOM_INCREASING_DELAY;

    private boolean automaticReconnectEnabled = false;
    private volatile boolean done = false;
    private Thread reconnectionThread;

    private String userName;
    private String password;
    private String serviceId;
    private String agentId;

    private final ConnectionListener connectionListener = new AbstractConnectionListener() {

        @Override
        public void connectionClosed() {
            done = true;
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            done = false;
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            done = false;
            if (!isReconnectionPossible(weakRefConnection.get())) {
                return;
            }
            reconnect();
        }
    };

    private ReconnectionManager2(AbstractXMPPConnection connection) {
        weakRefConnection = new WeakReference<>(connection);
        reconnectionRunnable = new Runnable() {

            private int attempts = 0;

            private int timeDelay() {
                attempts++;
                switch (reconnectionPolicy) {
                    case FIXED_DELAY:
                        return fixedDelay;
                    case RANDOM_INCREASING_DELAY:
                        if (attempts > 13) {
                            return randomBase * 6 * 5;
                        }
                        if (attempts > 7) {
                            return randomBase * 6;
                        }
                        return randomBase;
                    default:
                        throw new AssertionError("Unknown reconnection policy " + reconnectionPolicy);
                }
            }

            @Override
            public void run() {
                final AbstractXMPPConnection connection = weakRefConnection.get();
                if (connection == null) {
                    return;
                }
                attempts = 0;
                // Tries until the connection is back or it is closed on purpose (disconnect()).
                while (isReconnectionPossible(connection)) {
                    int remainingSeconds = timeDelay();
                    while (remainingSeconds > 0) {
                        if (!isReconnectionPossible(connection)) {
                            return;
                        }
                        try {
                            Thread.sleep(1000);
                            remainingSeconds--;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!isReconnectionPossible(connection)) {
                        return;
                    }
                    try {
                        try {
                            connection.connect();
                        } catch (SmackException.AlreadyConnectedException e) {
                            // connected by another thread meanwhile: log in below
                        }
                        if (userName != null) {
                            String otp = RequestManager.getInstance().getOtpPasswordFromPhPServer(userName, password, agentId, serviceId);
                            if (otp == null) {
                                // no one-time password now: try again after the delay
                                connection.disconnect();
                                done = false;
                                continue;
                            }
                            connection.login(userName, otp);
                        } else {
                            connection.login();
                        }
                    } catch (SmackException.AlreadyLoggedInException e) {
                        // logged in by another thread meanwhile
                    } catch (SmackException | IOException | XMPPException e) {
                        if (connection.isConnected()) {
                            // connected but not logged in: drop it so the next attempt starts over
                            connection.disconnect();
                            done = false;
                        }
                        continue;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                }
            }
        };
    }

    /**
     * Sets the login that each reconnection uses to fetch a new one-time password.
     */
    public void setBangwo8Fields(String userName, String password, String serviceId, String agentId) {
        this.userName = userName;
        this.password = password;
        this.serviceId = serviceId;
        this.agentId = agentId;
    }

    public void setFixedDelay(int fixedDelay) {
        this.fixedDelay = fixedDelay;
        setReconnectionPolicy(ReconnectionPolicy.FIXED_DELAY);
    }

    public void setReconnectionPolicy(ReconnectionPolicy reconnectionPolicy) {
        this.reconnectionPolicy = reconnectionPolicy;
    }

    public synchronized void enableAutomaticReconnection() {
        if (automaticReconnectEnabled) {
            return;
        }
        XMPPConnection connection = weakRefConnection.get();
        if (connection == null) {
            throw new IllegalStateException("Connection instance no longer available");
        }
        connection.addConnectionListener(connectionListener);
        automaticReconnectEnabled = true;
    }

    public synchronized boolean isReconnectionThreadAlive() {
        return reconnectionThread != null && reconnectionThread.isAlive();
    }

    private boolean isReconnectionPossible(XMPPConnection connection) {
        return connection != null && !done && !connection.isConnected() && automaticReconnectEnabled;
    }

    private synchronized void reconnect() {
        XMPPConnection connection = weakRefConnection.get();
        if (connection == null) {
            return;
        }
        if (reconnectionThread != null && reconnectionThread.isAlive()) {
            return;
        }
        reconnectionThread = new Thread(reconnectionRunnable, "Smack Reconnection Manager (" + connection.getConnectionCounter() + ')');
        reconnectionThread.setDaemon(true);
        reconnectionThread.start();
    }
}
