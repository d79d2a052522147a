/*
 * Stands in for the native relay library aldaza-osp (libaldaza-osp.so), the JNI methods that
 * aldaza.com.util.GNSocket declares: a Robolectric shadow, registered for every run in
 * src/test/resources/robolectric.properties. It carries the module's messages and byte channels
 * over TCP to the relay's stand-in (stubserver.Relay, in the stub server's JVM on 127.0.0.1, port
 * stub.server.relay.port) and hands what comes back to GNSocket's callbacks on a thread with a
 * Looper. When the relay can't be reached it does nothing, as the natives did without the library.
 */
package stubserver;

import android.os.Handler;
import android.os.HandlerThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import aldaza.com.util.GNSocket;

@Implements(GNSocket.class)
public class ShadowGNSocket {

    private static Socket socket;
    private static DataOutputStream out;
    private static HandlerThread callbacks;
    /** The byte channels (peer/index) the app reads with ReadByStun. */
    private static final Map<String, Relay.Pipe> channels = new ConcurrentHashMap<>();

    /** Logs in to the relay as uniqueID (the module passes its own id first, then again, then its
     *  storage path); the relay's answer comes as OnLogin_new. */
    @Implementation
    protected void InitSocket(String server_ip, String groupID, String uniqueID) {
        UnInitSocket();
        HandlerThread thread = new HandlerThread("GNSocket callbacks");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        callbacks = thread;
        new Thread(() -> {
            Socket s = null;
            try {
                s = new Socket("127.0.0.1", Relay.port());
                DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                synchronized (ShadowGNSocket.class) {
                    if (callbacks != thread) {
                        s.close();
                        return;
                    }
                    socket = s;
                    out = o;
                }
                send(Relay.LOGIN, "", 0, server_ip, null);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    Relay.Frame f = Relay.Frame.read(in);
                    if (f.kind == Relay.BYTES) {
                        channels.computeIfAbsent(f.peer + "/" + f.index, k -> new Relay.Pipe()).add(f.data);
                    } else if (f.kind == Relay.CLOSE) {
                        Relay.Pipe p = channels.remove(f.peer + "/" + f.index);
                        if (p != null) {
                            p.close();
                        }
                    } else {
                        handler.post(() -> callback(f));
                    }
                }
            } catch (IOException e) {
                // no relay, or it went away: a socket still logged in hears that the server quit
                synchronized (ShadowGNSocket.class) {
                    if (s != null && socket == s) {
                        handler.post(() -> GNSocket.OnStateChanged(0, GNSocket.GNStunStateListener.ServerQuit));
                    }
                }
            }
        }, "GNSocket relay").start();
    }

    private static void callback(Relay.Frame f) {
        if (f.kind == Relay.LOGIN) {
            GNSocket.OnLogin_new(f.index, f.text);
        } else if (f.kind == Relay.OPEN_CLIENT) {
            GNSocket.OnRemoteConnected(f.peer, f.index);
        } else if (f.kind == Relay.OPEN_REMOTE) {
            GNSocket.OnRemoteConnected(f.peer, f.index);
            GNSocket.OnVncChannelOpend();
        } else if (f.kind == Relay.MESSAGE) {
            GNSocket.OnRecvTcpData(f.peer, f.index, f.text, f.data.length == 0 ? null : f.data);
        } else if (f.kind == Relay.UDP) {
            GNSocket.OnRecvUdpData(f.peer, f.text);
        }
    }

    private static void send(int kind, String peer, int index, String text, byte[] data) {
        DataOutputStream o;
        synchronized (ShadowGNSocket.class) {
            o = out;
        }
        if (o == null) {
            return;
        }
        try {
            Relay.Frame.write(o, kind, peer, index, text, data);
        } catch (IOException e) {
            // the relay went away; the reader hears it too
        }
    }

    private static void open(int kind, String peer, int index) {
        channels.computeIfAbsent(peer + "/" + index, k -> new Relay.Pipe());
        send(kind, peer, index, "", null);
    }

    @Implementation
    protected static void connectedClient(String groupId, int identifySeries) {
        open(Relay.OPEN_CLIENT, groupId, identifySeries);
    }

    @Implementation
    protected static void connectedRemote(String userId, int identifySeries) {
        open(Relay.OPEN_REMOTE, userId, identifySeries);
    }

    @Implementation
    protected static void UnInitSocket() {
        Socket s;
        synchronized (ShadowGNSocket.class) {
            s = socket;
            socket = null;
            out = null;
            if (callbacks != null) {
                callbacks.quitSafely();
                callbacks = null;
            }
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        for (Relay.Pipe p : channels.values()) {
            p.close();
        }
        channels.clear();
    }

    @Implementation
    protected static void SendMsgByStun(String teamlinkIP, int teamlinkPort, String buffer, int length) {
        send(Relay.MESSAGE, teamlinkIP, teamlinkPort, buffer, null);
    }

    /** The message, then the password (the module passes the message as host and its length as
     *  port, the password as message and its length as type). */
    @Implementation
    protected static void SendConnectMsgByStun(String groupId, int index, String host, int port, String message, int type) {
        send(Relay.MESSAGE, groupId, index, host + message, null);
    }

    @Implementation
    protected static void SendFileDataByStun(String teamlinkIP, int teamlinkPort, String message, int identifySeries,
                                             byte[] fileBuffer, int bufferSize) {
        send(Relay.MESSAGE, teamlinkIP, teamlinkPort, message, Arrays.copyOf(fileBuffer, Math.max(0, bufferSize)));
    }

    @Implementation
    protected static void WriteByStun(String teamlinkIP, int teamlinkPort, byte[] data) {
        send(Relay.BYTES, teamlinkIP, teamlinkPort, "", data);
    }

    @Implementation
    protected static void WriteByStun(String teamlinkIP, int teamlinkPort, byte[] data, int offset, int length) {
        send(Relay.BYTES, teamlinkIP, teamlinkPort, "", Arrays.copyOfRange(data, offset, offset + length));
    }

    @Implementation
    protected static void WriteByStun(String teamlinkIP, int teamlinkPort, byte ch) {
        send(Relay.BYTES, teamlinkIP, teamlinkPort, "", new byte[]{ch});
    }

    /** Bytes that can be read without waiting; negative once the channel is closed. */
    @Implementation
    protected static int ValidByStun(String teamlinkIP, int teamlinkPort) {
        Relay.Pipe p = channels.get(teamlinkIP + "/" + teamlinkPort);
        return p == null ? -1 : p.available();
    }

    /** One byte, waiting for it; negative once the channel is closed. */
    @Implementation
    protected static int ReadByStun(String teamlinkIP, int teamlinkPort) {
        Relay.Pipe p = channels.get(teamlinkIP + "/" + teamlinkPort);
        return p == null ? -1 : p.read();
    }

    @Implementation
    protected static int ReadByStun(String teamlinkIP, int teamlinkPort, byte[] data, int offset, int length) {
        Relay.Pipe p = channels.get(teamlinkIP + "/" + teamlinkPort);
        return p == null ? -1 : p.read(data, offset, length);
    }

    @Implementation
    protected static void CloseSocket(String teamlinkIP, int teamlinkPort) {
        Relay.Pipe p = channels.remove(teamlinkIP + "/" + teamlinkPort);
        if (p != null) {
            p.close();
        }
        send(Relay.CLOSE, teamlinkIP, teamlinkPort, "", null);
    }
}
