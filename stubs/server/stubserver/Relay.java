/*
 * Stands in for the relay server that the native library aldaza-osp reaches (the remote module's
 * link to the agents' colleagues and to the customers' machines). It listens on 127.0.0.1, port
 * stub.server.relay.port (default 7300), for the natives' stand-in (ShadowGNSocket), one
 * connection per logged-in module: it answers the login (an agent's nine-character id,
 * RemoteApi.uniqueId), tells it every 2 s which of the seed's colleagues are online (remoteOnline
 * "1": header:support_online), plays those colleagues' apps (a remote service dispatched to one,
 * header:wait_service, is answered with its reply), opens the channels to the seed's remote
 * clients (remoteClients; an unknown id gets no answer), whose machines and users RemotePc
 * plays: the connect flow (connect -> connected, chat? -> accept_chat, or connect_pwd? when the
 * client has a connectPassword, whose reply_connect_pwd gets right_connect_pwd or
 * wrong_connect_pwd), the desktop, chat and files. A user's calls on the stub server: GET /stub/remote/{clientId} (what
 * the machine got), POST /stub/remote/{clientId}/chat {"text"}, .../file {"name", "data" (Base64)}
 * and .../disconnect; each answers {"code":0,"data":{connected, desktop, chat, files, keys,
 * pointer}}, or code 3 when no module is connected to the machine.
 * Frames between relay and shadow: kind (byte), index (int), then peer, text and data, each an
 * int length and its bytes (UTF-8 for the texts); the texts are the module's NUL-separated
 * messages.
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
import java.util.Base64;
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
    /** The customers' machines reached so far, by client id (under the store's lock). */
    private final Map<String, RemotePc> pcs = new HashMap<>();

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
        s.onReset.add(r.pcs::clear);
        s.route("GET", "/stub/remote/{client}", c -> r.user(c, pc -> true));
        s.route("POST", "/stub/remote/{client}/chat", c -> r.user(c, pc -> pc.say(str(c.json(), "text"))));
        s.route("POST", "/stub/remote/{client}/file", c -> r.user(c, pc -> pc.offer(str(c.json(), "name"),
                Base64.getDecoder().decode(str(c.json(), "data")))));
        s.route("POST", "/stub/remote/{client}/disconnect", c -> r.user(c, pc -> pc.disconnect()));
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

    /** A call of a remote client's user: what the machine got so far, after the action, which
     *  needs the module connected to it. */
    private Reply user(Call c, java.util.function.Predicate<RemotePc> action) {
        RemotePc pc = pcs.get(c.var("client"));
        if (pc == null || !action.test(pc)) {
            return Reply.error(3, "no module is connected to " + c.var("client"));
        }
        return Reply.data(pc.state());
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
                if (!str(o, "sId").equals(str(a.agent, "sId")) && str(o, "remoteOnline").equals("1")) {
                    a.send(UDP, RemoteApi.uniqueId(str(o, "sId")), 0, "header:support_online", null);
                }
            }
        }
    }

    /** The seed's colleague online on the relay (remoteOnline "1") whose module id is uniqueId, or null. */
    private JsonObject onlineColleague(String uniqueId) {
        for (JsonElement e : store.list("agents")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "remoteOnline").equals("1") && RemoteApi.uniqueId(str(o, "sId")).equals(uniqueId)) {
                return o;
            }
        }
        return null;
    }

    /** One logged-in module: the agent and the remote clients it has channels to. */
    final class Agent implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        volatile JsonObject agent;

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
                synchronized (store) {
                    for (RemotePc pc : pcs.values()) {
                        pc.left(this);
                    }
                }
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
            JsonObject colleague = onlineColleague(f.peer);
            if (agent != null && colleague != null && f.kind == MESSAGE) {
                // The colleague's app takes a remote service dispatched to it (远程派单) and says so.
                Map<String, String> m = fields(f.text);
                if ("wait_service".equals(m.get("header"))) {
                    send(UDP, f.peer, 0, "header:wait_service\0target_unique_id:" + m.get("target_unique_id")
                            + "\0reply:accept\0", null);
                }
                return;
            }
            JsonObject client = store.find("remoteClients", "clientId", f.peer);
            if (agent == null || client == null) {
                return;
            }
            RemotePc pc = pcs.computeIfAbsent(f.peer, RemotePc::new);
            if (f.kind == OPEN_CLIENT) {
                pc.open(this, f.index);
                send(f.kind, f.peer, f.index, "", null);
            } else if (f.kind == OPEN_REMOTE) {
                pc.openScreen(f.index);
                send(f.kind, f.peer, f.index, "", null);
            } else if (f.kind == MESSAGE) {
                pc.message(this, client, f);
            } else if (f.kind == BYTES) {
                pc.screenBytes(f.index, f.data);
            } else if (f.kind == CLOSE) {
                pc.close(this, f.index);
            }
        }
    }
}
