package aldaza.osp.androidVNC;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The remote desktop's RFB client (RfbProto) against a small RFB peer in the test, standing in
 * for the remote PC (the module's own connection goes through the native relay, which the tests
 * do not have): the handshake of RFB 3.8 and 3.3, a refusal, a framebuffer update and key events
 * with modifiers, in the order VncCanvas uses them.
 */
@RunWith(StubServerRunner.class)
public class RfbProtoTest {

    /** The peer's ends of the two pipes. */
    private DataInputStream fromClient;
    private DataOutputStream toClient;
    private RfbProto rfb;
    private final ExecutorService peer = Executors.newSingleThreadExecutor();

    private void connect() throws IOException {
        PipedOutputStream clientOut = new PipedOutputStream();
        fromClient = new DataInputStream(new PipedInputStream(clientOut, 65536));
        PipedInputStream clientIn = new PipedInputStream(65536);
        toClient = new DataOutputStream(new PipedOutputStream(clientIn));
        rfb = new RfbProto(clientIn, clientOut);
    }

    private <T> T peer(Callable<T> work) throws Exception {
        Future<T> f = peer.submit(work);
        return f.get(5, TimeUnit.SECONDS);
    }

    private byte[] read(int n) throws IOException {
        byte[] b = new byte[n];
        fromClient.readFully(b);
        return b;
    }

    private void serverInit(int w, int h, String name) throws IOException {
        toClient.writeShort(w);
        toClient.writeShort(h);
        toClient.write(new byte[16]);
        byte[] b = name.getBytes(StandardCharsets.UTF_8);
        toClient.writeInt(b.length);
        toClient.write(b);
        toClient.flush();
    }

    @Test
    public void handshake38ThenUpdateAndKeys() throws Exception {
        connect();
        toClient.write("RFB 003.008\n".getBytes(StandardCharsets.US_ASCII));
        toClient.writeByte(2);  // VNC authentication and None offered
        toClient.writeByte(2);
        toClient.writeByte(1);
        toClient.writeInt(0);   // SecurityResult OK
        serverInit(4, 2, "办公室电脑");
        rfb.readVersionMsg();
        rfb.authenticate();
        rfb.initialise();
        assertEquals("RFB 003.008\n", new String(peer(() -> read(12)), StandardCharsets.US_ASCII));
        assertEquals("None chosen", 1, (int) peer(() -> fromClient.readUnsignedByte()));
        assertEquals("shared session", 1, (int) peer(() -> fromClient.readUnsignedByte()));
        assertEquals(4, rfb.framebufferWidth);
        assertEquals(2, rfb.framebufferHeight);
        assertEquals("办公室电脑", rfb.desktopName);

        rfb.writeSetPixelFormat();
        byte[] format = peer(() -> read(20));
        assertEquals(RfbProto.SET_PIXEL_FORMAT, format[0]);
        assertArrayEquals("32 bpp, depth 24, little endian, true colour, 255 each, shifts 16 8 0",
                new byte[]{32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0}, java.util.Arrays.copyOfRange(format, 4, 17));
        rfb.writeSetEncodings(new int[]{RfbProto.ENCODING_COPY_RECT, RfbProto.ENCODING_RAW});
        assertArrayEquals(new byte[]{2, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 0}, peer(() -> read(12)));
        rfb.writeFramebufferUpdateRequest(0, 0, 4, 2, false);
        assertArrayEquals(new byte[]{3, 0, 0, 0, 0, 0, 0, 4, 0, 2}, peer(() -> read(10)));

        // One raw rectangle of 2x1 pixels at (1,1).
        toClient.write(new byte[]{0, 0, 0, 1});
        toClient.write(new byte[]{0, 1, 0, 1, 0, 2, 0, 1, 0, 0, 0, 0});
        toClient.write(new byte[]{(byte) 0x30, (byte) 0x20, (byte) 0x10, 0, 1, 2, 3, 0});
        toClient.flush();
        assertEquals(RfbProto.FRAMEBUFFER_UPDATE, rfb.readServerMessageType());
        assertEquals(1, rfb.readFramebufferUpdate());
        rfb.readFramebufferUpdateRectHdr();
        assertEquals(1, rfb.updateRectX);
        assertEquals(1, rfb.updateRectY);
        assertEquals(2, rfb.updateRectW);
        assertEquals(1, rfb.updateRectH);
        assertEquals(RfbProto.ENCODING_RAW, rfb.updateRectEncoding);
        byte[] pixels = new byte[8];
        rfb.readFully(pixels, 0, 8);
        assertArrayEquals(new byte[]{0x30, 0x20, 0x10, 0, 1, 2, 3, 0}, pixels);

        // Ctrl+C: Ctrl goes down before C and up after it.
        rfb.writeKeyEvent('c', RfbProto.CTRL_MASK, true);
        rfb.writeKeyEvent('c', RfbProto.CTRL_MASK, false);
        byte[] keys = peer(() -> read(32));
        int[][] want = {{1, 0xffe3}, {1, 'c'}, {0, 'c'}, {0, 0xffe3}};
        for (int i = 0; i < 4; i++) {
            assertEquals(RfbProto.KEY_EVENT, keys[i * 8]);
            assertEquals(want[i][0], keys[i * 8 + 1]);
            assertEquals(want[i][1], ((keys[i * 8 + 6] & 0xff) << 8) | (keys[i * 8 + 7] & 0xff));
        }
        rfb.writePointerEvent(3, 1, 4);
        assertArrayEquals("right button at (3,1)", new byte[]{5, 4, 0, 3, 0, 1}, peer(() -> read(6)));
    }

    @Test
    public void handshake33() throws Exception {
        connect();
        toClient.write("RFB 003.003\n".getBytes(StandardCharsets.US_ASCII));
        toClient.writeInt(1);   // the server decides: None
        serverInit(800, 600, "pc");
        rfb.readVersionMsg();
        rfb.authenticate();
        rfb.initialise();
        assertEquals("RFB 003.003\n", new String(peer(() -> read(12)), StandardCharsets.US_ASCII));
        assertEquals("shared session, no security choice in 3.3", 1, (int) peer(() -> fromClient.readUnsignedByte()));
        assertEquals(800, rfb.framebufferWidth);
    }

    @Test
    public void refusalGivesTheServersReason() throws Exception {
        connect();
        toClient.write("RFB 003.007\n".getBytes(StandardCharsets.US_ASCII));
        toClient.writeByte(0);
        byte[] why = "Too many security failures".getBytes(StandardCharsets.UTF_8);
        toClient.writeInt(why.length);
        toClient.write(why);
        rfb.readVersionMsg();
        try {
            rfb.authenticate();
            fail("refused");
        } catch (IOException e) {
            assertEquals("Too many security failures", e.getMessage());
        }
    }
}
