package aldaza.osp.androidVNC;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Client side of the remote framebuffer protocol (RFB 3.3 to 3.8) over a tunnelled stream. Only
 * the "None" security type, a 32-bit true-colour pixel format and the Raw and CopyRect encodings
 * are used. Writes may come from several threads, so each message is written under a lock.
 */
public class RfbProto {

    // Security types
    static final int SEC_INVALID = 0;
    static final int SEC_NONE = 1;

    // Client to server messages
    static final int SET_PIXEL_FORMAT = 0;
    static final int SET_ENCODINGS = 2;
    static final int FRAMEBUFFER_UPDATE_REQUEST = 3;
    static final int KEY_EVENT = 4;
    static final int POINTER_EVENT = 5;

    // Server to client messages
    static final int FRAMEBUFFER_UPDATE = 0;
    static final int SET_COLOUR_MAP_ENTRIES = 1;
    static final int BELL = 2;
    static final int SERVER_CUT_TEXT = 3;

    // Encodings
    static final int ENCODING_RAW = 0;
    static final int ENCODING_COPY_RECT = 1;

    // Modifier bits for writeKeyEvent's metaState
    public static final int CTRL_MASK = 1;
    public static final int SHIFT_MASK = 2;
    public static final int ALT_MASK = 4;

    static final int KEYSYM_CONTROL_L = 0xffe3;
    static final int KEYSYM_SHIFT_L = 0xffe1;
    static final int KEYSYM_ALT_L = 0xffe9;

    private DataInputStream is;
    private OutputStream os;
    private int serverMinor;

    int framebufferWidth;
    int framebufferHeight;
    String desktopName;

    // The rectangle currently being read from a FramebufferUpdate
    int updateRectX, updateRectY, updateRectW, updateRectH, updateRectEncoding;

    public RfbProto(InputStream in, OutputStream out) {
        is = new DataInputStream(new BufferedInputStream(in, 16384));
        os = out;
    }

    /**
     * Exchanges protocol versions. Servers older than 3.7 are answered with 3.3, newer ones with
     * 3.8 at most.
     */
    void readVersionMsg() throws IOException {
        byte[] b = new byte[12];
        is.readFully(b);
        String version = new String(b, "US-ASCII");
        if (!version.startsWith("RFB ") || version.charAt(7) != '.' || version.charAt(11) != '\n')
            throw new IOException("Not an RFB server: " + version.trim());
        int major = Integer.parseInt(version.substring(4, 7));
        int minor = Integer.parseInt(version.substring(8, 11));
        if (major < 3)
            throw new IOException("Unsupported RFB version " + version.trim());
        if (major > 3 || minor >= 8)
            serverMinor = 8;
        else if (minor == 7)
            serverMinor = 7;
        else
            serverMinor = 3;
        String reply = "RFB 003.00" + serverMinor + "\n";
        writeMessage(reply.getBytes("US-ASCII"));
    }

    /**
     * Chooses the "None" security type and checks the result. Any other type the server insists
     * on ends the connection.
     */
    void authenticate() throws IOException {
        if (serverMinor >= 7) {
            int count = is.readUnsignedByte();
            if (count == 0)
                throw new IOException(readReason());
            boolean hasNone = false;
            for (int i = 0; i < count; i++) {
                if (is.readUnsignedByte() == SEC_NONE)
                    hasNone = true;
            }
            if (!hasNone)
                throw new IOException("Server requires an unsupported security type");
            writeMessage(new byte[]{(byte) SEC_NONE});
            if (serverMinor >= 8)
                readSecurityResult();
        } else {
            int type = is.readInt();
            if (type == SEC_INVALID)
                throw new IOException(readReason());
            if (type != SEC_NONE)
                throw new IOException("Server requires an unsupported security type " + type);
        }
    }

    private void readSecurityResult() throws IOException {
        int result = is.readInt();
        if (result != 0) {
            String reason = "Authentication failed";
            if (serverMinor >= 8)
                reason = readReason();
            throw new IOException(reason);
        }
    }

    private String readReason() throws IOException {
        int len = is.readInt();
        byte[] b = new byte[len];
        is.readFully(b);
        return new String(b, "UTF-8");
    }

    /**
     * Sends ClientInit (shared session) and reads ServerInit: the desktop size, the server's
     * pixel format (not used, since ours is set next) and the desktop name.
     */
    void initialise() throws IOException {
        writeMessage(new byte[]{1});
        framebufferWidth = is.readUnsignedShort();
        framebufferHeight = is.readUnsignedShort();
        byte[] format = new byte[16];
        is.readFully(format);
        int nameLength = is.readInt();
        byte[] name = new byte[nameLength];
        is.readFully(name);
        desktopName = new String(name, "UTF-8");
    }

    /**
     * Asks for 32 bits per pixel, depth 24, little-endian true colour with red at bit 16, green at
     * bit 8 and blue at bit 0, so each pixel reads as 0x00RRGGBB.
     */
    void writeSetPixelFormat() throws IOException {
        byte[] b = new byte[20];
        b[0] = (byte) SET_PIXEL_FORMAT;
        b[4] = 32;              // bits per pixel
        b[5] = 24;              // depth
        b[6] = 0;               // little endian
        b[7] = 1;               // true colour
        b[8] = 0;               // red max 255
        b[9] = (byte) 255;
        b[10] = 0;              // green max 255
        b[11] = (byte) 255;
        b[12] = 0;              // blue max 255
        b[13] = (byte) 255;
        b[14] = 16;             // red shift
        b[15] = 8;              // green shift
        b[16] = 0;              // blue shift
        writeMessage(b);
    }

    void writeSetEncodings(int[] encodings) throws IOException {
        byte[] b = new byte[4 + 4 * encodings.length];
        b[0] = (byte) SET_ENCODINGS;
        b[2] = (byte) ((encodings.length >> 8) & 0xff);
        b[3] = (byte) (encodings.length & 0xff);
        for (int i = 0; i < encodings.length; i++) {
            putInt(b, 4 + 4 * i, encodings[i]);
        }
        writeMessage(b);
    }

    void writeFramebufferUpdateRequest(int x, int y, int w, int h, boolean incremental) throws IOException {
        byte[] b = new byte[10];
        b[0] = (byte) FRAMEBUFFER_UPDATE_REQUEST;
        b[1] = (byte) (incremental ? 1 : 0);
        putShort(b, 2, x);
        putShort(b, 4, y);
        putShort(b, 6, w);
        putShort(b, 8, h);
        writeMessage(b);
    }

    /**
     * Sends a key press or release. The modifiers in metaState are pressed before the key goes
     * down and released after it comes up.
     */
    public void writeKeyEvent(int keysym, int metaState, boolean down) throws IOException {
        if (down)
            writeModifierKeys(metaState, true);
        writeKey(keysym, down);
        if (!down)
            writeModifierKeys(metaState, false);
    }

    void writeModifierKeys(int metaState, boolean down) throws IOException {
        if ((metaState & CTRL_MASK) != 0)
            writeKey(KEYSYM_CONTROL_L, down);
        if ((metaState & SHIFT_MASK) != 0)
            writeKey(KEYSYM_SHIFT_L, down);
        if ((metaState & ALT_MASK) != 0)
            writeKey(KEYSYM_ALT_L, down);
    }

    private void writeKey(int keysym, boolean down) throws IOException {
        byte[] b = new byte[8];
        b[0] = (byte) KEY_EVENT;
        b[1] = (byte) (down ? 1 : 0);
        putInt(b, 4, keysym);
        writeMessage(b);
    }

    /**
     * buttonMask: bit 0 left, bit 1 middle, bit 2 right.
     */
    void writePointerEvent(int x, int y, int buttonMask) throws IOException {
        byte[] b = new byte[6];
        b[0] = (byte) POINTER_EVENT;
        b[1] = (byte) buttonMask;
        putShort(b, 2, x);
        putShort(b, 4, y);
        writeMessage(b);
    }

    int readServerMessageType() throws IOException {
        return is.readUnsignedByte();
    }

    /** Returns the number of rectangles that follow. */
    int readFramebufferUpdate() throws IOException {
        is.readUnsignedByte();
        return is.readUnsignedShort();
    }

    void readFramebufferUpdateRectHdr() throws IOException {
        updateRectX = is.readUnsignedShort();
        updateRectY = is.readUnsignedShort();
        updateRectW = is.readUnsignedShort();
        updateRectH = is.readUnsignedShort();
        updateRectEncoding = is.readInt();
    }

    void readFully(byte[] b, int off, int len) throws IOException {
        is.readFully(b, off, len);
    }

    int readU16() throws IOException {
        return is.readUnsignedShort();
    }

    /** Skips a colour map message; the true-colour format does not use one. */
    void skipColourMapEntries() throws IOException {
        is.readUnsignedByte();
        is.readUnsignedShort();
        int count = is.readUnsignedShort();
        skipFully(count * 6);
    }

    /** Reads and drops the server's clipboard text. */
    void skipServerCutText() throws IOException {
        skipFully(3);
        int len = is.readInt();
        skipFully(len);
    }

    private void skipFully(int n) throws IOException {
        byte[] b = new byte[Math.min(n, 4096)];
        while (n > 0) {
            int len = Math.min(n, b.length);
            is.readFully(b, 0, len);
            n -= len;
        }
    }

    public void close() {
        try {
            is.close();
        } catch (IOException e) {
        }
        try {
            os.close();
        } catch (IOException e) {
        }
    }

    private void writeMessage(byte[] b) throws IOException {
        synchronized (os) {
            os.write(b);
            os.flush();
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) ((v >> 8) & 0xff);
        b[off + 1] = (byte) (v & 0xff);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) ((v >> 24) & 0xff);
        b[off + 1] = (byte) ((v >> 16) & 0xff);
        b[off + 2] = (byte) ((v >> 8) & 0xff);
        b[off + 3] = (byte) (v & 0xff);
    }
}
