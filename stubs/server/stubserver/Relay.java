/*
 * Stands in for the relay server that the native library aldaza-osp reaches (the remote module's
 * link to the agents' colleagues and to the customers' machines), and for those machines' side of
 * it. It listens on 127.0.0.1, port stub.server.relay.port (default 7300), for the natives'
 * stand-in (ShadowGNSocket), one connection per logged-in module: it answers the login (an agent's
 * nine-character id, RemoteApi.uniqueId), tells it every 2 s which of the seed's colleagues are
 * online (remoteOnline "1": header:support_online), opens the channels to the seed's remote
 * clients (remoteClients; an unknown id gets no answer) and plays each client's side of the
 * connect flow: connect -> connected, chat? -> accept_chat, or connect_pwd? when the client has a
 * connectPassword, whose reply_connect_pwd gets right_connect_pwd or wrong_connect_pwd.
 * Frames between the two: kind (byte), index (int), then peer, text and data, each an int length
 * and its bytes (UTF-8 for the texts); the texts are the module's NUL-separated messages.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.Store.str;

final class Relay {

    /** Frame kinds. LOGIN: the module's id / the state (index) and a message. OPEN_CLIENT,
     *  OPEN_REMOTE: connectedClient, connectedRemote / their answer. MESSAGE: a message (and data)
     *  on a channel. UDP: a message from a colleague. BYTES: a byte channel's bytes. CLOSE: a
     *  channel is closed. */
    static final int LOGIN = 1, OPEN_CLIENT = 2, OPEN_REMOTE = 3, MESSAGE = 4, UDP = 5, BYTES = 6, CLOSE = 7;

    static int port() {
        return Integer.getInteger("stub.server.relay.port", 7300);
    }

    static final class Frame {
        int kind;
        int index;
        String peer;
        String text;
        byte[] data;

        static void write(DataOutputStream out, int kind, String peer, int index, String text, byte[] data) throws IOException {
            synchronized (out) {
                out.writeByte(kind);
                out.writeInt(index);
                for (byte[] b : new byte[][]{peer.getBytes(StandardCharsets.UTF_8), text.getBytes(StandardCharsets.UTF_8),
                        data == null ? new byte[0] : data}) {
                    out.writeInt(b.length);
                    out.write(b);
                }
                out.flush();
            }
        }

        static Frame read(DataInputStream in) throws IOException {
            Frame f = new Frame();
            f.kind = in.readUnsignedByte();
            f.index = in.readInt();
            f.peer = new String(bytes(in), StandardCharsets.UTF_8);
            f.text = new String(bytes(in), StandardCharsets.UTF_8);
            f.data = bytes(in);
            return f;
        }

        private static byte[] bytes(DataInputStream in) throws IOException {
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return b;
        }
    }

    /** A byte channel's incoming side: reads wait for bytes and give -1 once it is closed. */
    static final class Pipe extends InputStream {
        private final ArrayDeque<byte[]> chunks = new ArrayDeque<>();
        private int pos;
        private boolean closed;

        synchronized void add(byte[] b) {
            if (!closed && b.length > 0) {
                chunks.add(b);
                notifyAll();
            }
        }

        @Override
        public synchronized void close() {
            closed = true;
            notifyAll();
        }

        @Override
        public synchronized int available() {
            int n = -pos;
            for (byte[] c : chunks) {
                n += c.length;
            }
            return n;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) {
            if (len == 0) {
                return 0;
            }
            try {
                while (!closed && chunks.isEmpty()) {
                    wait();
                }
            } catch (InterruptedException e) {
                return -1;
            }
            if (closed) {
                return -1;
            }
            byte[] c = chunks.peek();
            int n = Math.min(len, c.length - pos);
            System.arraycopy(c, pos, b, off, n);
            pos += n;
            if (pos == c.length) {
                chunks.poll();
                pos = 0;
            }
            return n;
        }
    }

    /** A message's fields: "key:value" parts separated by NUL, up to a "data:" tail. */
    static Map<String, String> fields(String text) {
        Map<String, String> m = new HashMap<>();
        for (String part : text.split("\0")) {
            if (part.startsWith("data:")) {
                break;
            }
            int colon = part.indexOf(':');
            if (colon > 0) {
                m.put(part.substring(0, colon), part.substring(colon + 1));
            }
        }
        return m;
    }

    private final Store store;
    private final List<Agent> agents = new CopyOnWriteArrayList<>();

    private Relay(Store store) {
        this.store = store;
    }

    static Relay start(StubServer s) throws IOException {
        Relay r = new Relay(s.store);
        ServerSocket server = new ServerSocket(port(), 50, InetAddress.getByName("127.0.0.1"));
        daemon("relay", () -> {
            while (true) {
                try {
                    Agent a = r.new Agent(server.accept());
                    r.agents.add(a);
                    daemon("relay-agent", a);
                } catch (IOException e) {
                    return;
                }
            }
        });
        daemon("relay-presence", () -> {
            while (true) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                for (Agent a : r.agents) {
                    r.presence(a);
                }
            }
        });
        return r;
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** Tells a logged-in module which of its colleagues are online. */
    private void presence(Agent a) {
        if (a.agent == null) {
            return;
        }
        synchronized (store) {
            for (JsonElement e : store.list("agents")) {
                JsonObject o = e.getAsJsonObject();
                if (o != a.agent && str(o, "remoteOnline").equals("1")) {
                    a.send(UDP, RemoteApi.uniqueId(str(o, "sId")), 0, "header:support_online", null);
                }
            }
        }
    }

    /** One logged-in module: the agent and the remote clients it has channels to. */
    final class Agent implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        volatile JsonObject agent;
        /** The remote clients this module has reached, by id: their session id for the password. */
        private final Map<String, String> sessions = new HashMap<>();

        Agent(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void send(int kind, String peer, int index, String text, byte[] data) {
            try {
                Frame.write(out, kind, peer, index, text, data);
            } catch (IOException e) {
                // gone; its reader ends
            }
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    Frame f = Frame.read(in);
                    synchronized (store) {
                        handle(f);
                    }
                }
            } catch (IOException e) {
                agents.remove(this);
            }
        }

        private void handle(Frame f) {
            if (f.kind == LOGIN) {
                for (JsonElement e : store.list("agents")) {
                    if (RemoteApi.uniqueId(str(e.getAsJsonObject(), "sId")).equals(f.text)) {
                        agent = e.getAsJsonObject();
                    }
                }
                send(LOGIN, "", agent == null ? 3 : 2, agent == null ? "unknown id" : "", null);
                presence(this);
                return;
            }
            JsonObject client = store.find("remoteClients", "clientId", f.peer);
            if (agent == null || client == null) {
                return;
            }
            if (f.kind == OPEN_CLIENT || f.kind == OPEN_REMOTE) {
                send(f.kind, f.peer, f.index, "", null);
            } else if (f.kind == MESSAGE) {
                message(client, f);
            }
        }

        /** The remote client's answers on its chat channel. */
        private void message(JsonObject client, Frame f) {
            Map<String, String> m = fields(f.text);
            String header = m.getOrDefault("header", "");
            String id = f.peer;
            if (header.equals("connect")) {
                send(MESSAGE, id, f.index, "header:connected\0child_count:0\0auto_connect:0", null);
            } else if (header.equals("chat?")) {
                if (str(client, "connectPassword").isEmpty()) {
                    send(MESSAGE, id, f.index, "header:accept_chat", null);
                } else {
                    String session = String.valueOf(System.nanoTime() % 100000);
                    sessions.put(id, session);
                    send(MESSAGE, id, f.index, "header:connect_pwd?\0session_id0:" + session + "\0session_user_name0:"
                            + str(client, "userName") + "\0session_client_name0:" + str(client, "computer"), null);
                }
            } else if (header.equals("reply_connect_pwd")) {
                boolean right = m.getOrDefault("session_id", "").equals(sessions.get(id))
                        && m.getOrDefault("password", "").equals(str(client, "connectPassword"));
                send(MESSAGE, id, f.index, right ? "header:right_connect_pwd" : "header:wrong_connect_pwd", null);
            } else if (header.equals("heartbeat2")) {
                send(MESSAGE, id, f.index, "header:heartbeat2", null);
            }
        }
    }
}
