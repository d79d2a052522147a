/*
 * Stands in for a customer's machine that the relay's stand-in (Relay) reaches, and for its user.
 * The machine answers the module's connect flow on its chat channel and serves its desktop on the
 * VNC channel (connectedRemote, then free_service? -> accept_free_service): RFB 3.8, security type
 * None, Raw updates of a plain 160x120 framebuffer of four solid colours (red, green, blue, yellow
 * stripes) with the pointer drawn in as a 4x4 black square; a full update request gets the
 * rectangle asked for, an incremental one the screen once it changed (the pointer moved). It keeps
 * the key and pointer events it receives. The user chats, sends files (trans_file?, then the data
 * in 4 KiB chunks as the module asks for them), takes the module's files and can end the session
 * (header:disconnect), through the stub server's calls (Relay): what the agent sent, the events
 * and the files are read with GET /stub/remote/{clientId}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static stubserver.Store.str;

final class RemotePc {

    static final int WIDTH = 160, HEIGHT = 120;
    static final int[] COLOURS = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
    static final int CHUNK = 4096;

    final String clientId;
    /** The module connected to this machine and its chat channel; null when none is. */
    private Relay.Agent agent;
    private int chatIndex;
    /** The session its connect_pwd? named. */
    private String session;
    /** The VNC channel and what the module's viewer sends on it; -1 and null when none is open. */
    private int screenIndex = -1;
    private Relay.Pipe screen;

    private final JsonArray chat = new JsonArray();
    private final JsonObject files = new JsonObject();
    private final Map<String, ByteArrayOutputStream> receiving = new HashMap<>();
    private final Map<String, String[]> receivingFile = new HashMap<>();
    private final Map<String, byte[]> offered = new HashMap<>();
    private int nextFileId = 500;

    // the desktop's state, shared with its channel's thread (under this)
    private final JsonArray keys = new JsonArray();
    private final JsonArray pointer = new JsonArray();
    private int cursorX = -4, cursorY = -4;
    private boolean changed, pending, bigEndian;
    private int redShift = 16, greenShift = 8, blueShift = 0;

    RemotePc(String clientId) {
        this.clientId = clientId;
    }

    void open(Relay.Agent a, int index) {
        agent = a;
        chatIndex = index;
    }

    void openScreen(int index) {
        closeScreen();
        screenIndex = index;
        screen = new Relay.Pipe();
    }

    void screenBytes(int index, byte[] data) {
        if (index == screenIndex) {
            screen.add(data);
        }
    }

    void close(Relay.Agent a, int index) {
        if (index == screenIndex) {
            closeScreen();
        } else if (a == agent && index == chatIndex) {
            end();
        }
    }

    /** The module went away. */
    void left(Relay.Agent a) {
        if (a == agent) {
            end();
        }
    }

    private void end() {
        agent = null;
        closeScreen();
        receiving.clear();
        offered.clear();
    }

    private void closeScreen() {
        if (screen != null) {
            screen.close();
        }
        screen = null;
        screenIndex = -1;
    }

    /** The machine's and its user's answers to a message from the module. */
    void message(Relay.Agent a, JsonObject client, Relay.Frame f) {
        Map<String, String> m = Relay.fields(f.text);
        String header = m.getOrDefault("header", "");
        String id = m.getOrDefault("id", "");
        if (header.equals("connect")) {
            send(a, f.index, "header:connected\0child_count:0\0auto_connect:0", null);
        } else if (header.equals("chat?")) {
            if (str(client, "connectPassword").isEmpty()) {
                send(a, f.index, "header:accept_chat", null);
            } else {
                session = String.valueOf(System.nanoTime() % 100000);
                send(a, f.index, "header:connect_pwd?\0session_id0:" + session + "\0session_user_name0:"
                        + str(client, "userName") + "\0session_client_name0:" + str(client, "computer"), null);
            }
        } else if (header.equals("reply_connect_pwd")) {
            boolean right = m.getOrDefault("session_id", "").equals(session)
                    && m.getOrDefault("password", "").equals(str(client, "connectPassword"));
            send(a, f.index, right ? "header:right_connect_pwd" : "header:wrong_connect_pwd", null);
        } else if (header.equals("heartbeat2")) {
            send(a, f.index, "header:heartbeat2", null);
        } else if (header.equals("free_service?")) {
            if (screen != null && (screenIndex & 0xff) == f.index) {
                send(a, f.index, "header:accept_free_service", null);
                Relay.Pipe in = screen;
                int index = screenIndex;
                Thread t = new Thread(() -> serve(a, index, in), "relay-desktop");
                t.setDaemon(true);
                t.start();
            }
        } else if (header.equals("chat_message")) {
            chat.add(m.getOrDefault("text", ""));
        } else if (header.equals("trans_file?")) {
            receiving.put(id, new ByteArrayOutputStream());
            receivingFile.put(id, new String[]{m.getOrDefault("file_name", ""), m.getOrDefault("file_size", "0")});
            send(a, f.index, "header:receive_file_data\0id:" + id + "\0position:0", null);
        } else if (header.equals("send_file_data") && receiving.containsKey(id)) {
            ByteArrayOutputStream b = receiving.get(id);
            b.write(f.data, 0, f.data.length);
            String[] file = receivingFile.get(id);
            if (b.size() < Long.parseLong(file[1])) {
                send(a, f.index, "header:receive_file_data\0id:" + id + "\0position:" + b.size(), null);
            } else {
                receiving.remove(id);
                files.addProperty(file[0], Base64.getEncoder().encodeToString(b.toByteArray()));
                send(a, f.index, "header:receive_file_ok\0id:" + id, null);
            }
        } else if (header.equals("receive_file_data") && offered.containsKey(id)) {
            byte[] all = offered.get(id);
            int from = (int) Math.min(all.length, Long.parseLong(m.getOrDefault("position", "0")));
            byte[] chunk = Arrays.copyOfRange(all, from, Math.min(all.length, from + CHUNK));
            send(a, f.index, "header:send_file_data\0id:" + id + "\0position:" + from + "\0data_length:" + chunk.length
                    + "\0data:", chunk);
        } else if (header.equals("receive_file_ok") || header.equals("refuse_trans") || header.equals("cancel_receive_file")
                || header.equals("receive_file_fail")) {
            offered.remove(id);
        } else if (header.equals("cancel_send_file") || header.equals("send_file_fail")) {
            receiving.remove(id);
        } else if (header.equals("disconnect") && a == agent) {
            end();
        }
    }

    private void send(Relay.Agent a, int index, String text, byte[] data) {
        a.send(Relay.MESSAGE, clientId, index, text, data);
    }

    // ---- the user, through the stub server's calls (false when no module is connected) ----

    boolean say(String text) {
        if (agent == null) {
            return false;
        }
        // the time as the module reads it: days, as a Windows date double
        String time = Double.toString((System.currentTimeMillis() + 2209017600000.0) / (24 * 3600 * 1000.0));
        send(agent, chatIndex, "header:chat_message\0time:" + time + "\0text:" + text, null);
        return true;
    }

    boolean offer(String name, byte[] data) {
        if (agent == null) {
            return false;
        }
        String id = String.valueOf(nextFileId++);
        offered.put(id, data);
        send(agent, chatIndex, "header:trans_file?\0id:" + id + "\0file_name:" + name + "\0source_file:D:\\" + name
                + "\0file_size:" + data.length, null);
        return true;
    }

    boolean disconnect() {
        if (agent == null) {
            return false;
        }
        send(agent, chatIndex, "header:disconnect", null);
        end();
        return true;
    }

    /** What the agent sent and did: chat lines, files (Base64), key and pointer events. */
    synchronized JsonObject state() {
        JsonObject o = new JsonObject();
        o.addProperty("connected", agent != null);
        o.addProperty("desktop", screen != null);
        o.add("chat", chat.deepCopy());
        o.add("files", files.deepCopy());
        o.add("keys", keys.deepCopy());
        o.add("pointer", pointer.deepCopy());
        return o;
    }

    // ---- the desktop ----

    /** Serves RFB on the VNC channel until it closes. */
    private void serve(Relay.Agent a, int index, Relay.Pipe pipe) {
        try (DataInputStream in = new DataInputStream(pipe)) {
            bytes(a, index, "RFB 003.008\n".getBytes(StandardCharsets.US_ASCII));
            in.readFully(new byte[12]);
            bytes(a, index, new byte[]{1, 1});                  // one security type: None
            in.readUnsignedByte();
            bytes(a, index, new byte[]{0, 0, 0, 0});            // security result: OK
            in.readUnsignedByte();                              // ClientInit
            byte[] name = ("Desktop of " + clientId).getBytes(StandardCharsets.UTF_8);
            ByteBuffer init = ByteBuffer.allocate(24 + name.length);
            init.putShort((short) WIDTH).putShort((short) HEIGHT);
            init.put(new byte[]{32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0, 0, 0, 0});
            init.putInt(name.length).put(name);
            bytes(a, index, init.array());
            while (true) {
                int type = in.readUnsignedByte();
                if (type == 0) {                // SetPixelFormat (32 bits a pixel, as the viewer asks)
                    byte[] f = new byte[19];
                    in.readFully(f);
                    synchronized (this) {
                        bigEndian = f[5] != 0;
                        redShift = f[13];
                        greenShift = f[14];
                        blueShift = f[15];
                    }
                } else if (type == 2) {         // SetEncodings: Raw is always there
                    in.readUnsignedByte();
                    in.skipNBytes(4L * in.readUnsignedShort());
                } else if (type == 3) {         // FramebufferUpdateRequest
                    boolean incremental = in.readUnsignedByte() != 0;
                    int x = in.readUnsignedShort(), y = in.readUnsignedShort(), w = in.readUnsignedShort(), h = in.readUnsignedShort();
                    synchronized (this) {
                        if (!incremental) {
                            update(a, index, x, y, w, h);
                        } else if (changed) {
                            update(a, index, 0, 0, WIDTH, HEIGHT);
                        } else {
                            pending = true;
                        }
                    }
                } else if (type == 4) {         // KeyEvent
                    int down = in.readUnsignedByte();
                    in.readUnsignedShort();
                    int keysym = in.readInt();
                    synchronized (this) {
                        JsonArray k = new JsonArray();
                        k.add(down);
                        k.add(keysym);
                        keys.add(k);
                    }
                } else if (type == 5) {         // PointerEvent
                    int mask = in.readUnsignedByte(), x = in.readUnsignedShort(), y = in.readUnsignedShort();
                    synchronized (this) {
                        JsonArray p = new JsonArray();
                        p.add(x);
                        p.add(y);
                        p.add(mask);
                        pointer.add(p);
                        changed |= x != cursorX || y != cursorY;
                        cursorX = x;
                        cursorY = y;
                        if (pending && changed) {
                            update(a, index, 0, 0, WIDTH, HEIGHT);
                        }
                    }
                } else if (type == 6) {         // ClientCutText
                    in.skipNBytes(3);
                    in.skipNBytes(in.readInt());
                } else {
                    return;                     // not a viewer: the channel is dropped
                }
            }
        } catch (IOException e) {
            // the channel closed
        }
    }

    private void bytes(Relay.Agent a, int index, byte[] b) {
        a.send(Relay.BYTES, clientId, index, "", b);
    }

    /** A FramebufferUpdate with one Raw rectangle (clipped to the screen). */
    private void update(Relay.Agent a, int index, int x, int y, int w, int h) {
        x = Math.min(x, WIDTH);
        y = Math.min(y, HEIGHT);
        w = Math.min(w, WIDTH - x);
        h = Math.min(h, HEIGHT - y);
        ByteBuffer b = ByteBuffer.allocate(16 + w * h * 4);
        b.put((byte) 0).put((byte) 0).putShort((short) 1);
        b.putShort((short) x).putShort((short) y).putShort((short) w).putShort((short) h).putInt(0);
        for (int row = y; row < y + h; row++) {
            for (int col = x; col < x + w; col++) {
                boolean cursor = col >= cursorX && col < cursorX + 4 && row >= cursorY && row < cursorY + 4;
                int rgb = cursor ? 0 : COLOURS[col * COLOURS.length / WIDTH];
                int v = ((rgb >> 16) & 0xff) << redShift | ((rgb >> 8) & 0xff) << greenShift | (rgb & 0xff) << blueShift;
                b.putInt(bigEndian ? v : Integer.reverseBytes(v));
            }
        }
        bytes(a, index, b.array());
        changed = false;
        pending = false;
    }
}
