package aldaza.osp.androidVNC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import aldaza.com.util.GNInputStream;
import aldaza.com.util.GNOutputStream;

import java.io.IOException;

/**
 * Shows the remote desktop. A reader thread speaks RFB over the tunnel stream of (peer, index),
 * draws Raw and CopyRect updates into a bitmap and asks for the next incremental update after each
 * one. The bitmap is scaled to the view's width, centred when it is smaller than the view, and can
 * be panned when it is larger. Pointer and key events go back through rfb.
 */
public class VncCanvas extends View {

    /** Messages sent to the handler given to initializeVncCanvas. */
    public static final int VNC_CONNECTED = 1;
    public static final int VNC_DISCONNECTED = 2;

    public RfbProto rfb;
    /** Remote pointer position, in framebuffer pixels. */
    public int mouseX;
    public int mouseY;

    private Bitmap mBitmap;
    private int[] mPixels;
    private byte[] mRow;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float mScale = 1f;
    // Framebuffer point shown at the top-left corner of the image area
    private float mOffsetX;
    private float mOffsetY;
    private Thread mThread;
    private volatile boolean mRunning;

    public VncCanvas(Context context) {
        super(context);
        init();
    }

    public VncCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Opens the remote desktop on the tunnel (host, port) in a background thread. The handler gets
     * VNC_CONNECTED once the first screen is requested, or VNC_DISCONNECTED with the reason when
     * the connection fails or ends.
     */
    public void initializeVncCanvas(final String host, final int port, final Handler handler) {
        closeConnection();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connectAndAuthenticate(host, port);
                    handler.sendEmptyMessage(VNC_CONNECTED);
                    processNormalProtocol();
                } catch (Exception e) {
                    e.printStackTrace();
                    boolean current;
                    synchronized (VncCanvas.this) {
                        current = mRunning && mThread == Thread.currentThread();
                        if (current)
                            mRunning = false;
                    }
                    if (current) {
                        handler.obtainMessage(VNC_DISCONNECTED, String.valueOf(e.getMessage())).sendToTarget();
                    }
                }
            }
        });
        synchronized (this) {
            mRunning = true;
            mThread = thread;
        }
        thread.start();
    }

    /**
     * Stops the reader and closes the tunnel stream.
     */
    public void closeConnection() {
        RfbProto proto;
        synchronized (this) {
            mRunning = false;
            mThread = null;
            proto = rfb;
            rfb = null;
        }
        if (proto != null)
            proto.close();
    }

    private void connectAndAuthenticate(String host, int port) throws IOException {
        RfbProto proto = new RfbProto(new GNInputStream(host, port), new GNOutputStream(host, port));
        proto.readVersionMsg();
        proto.authenticate();
        proto.initialise();
        proto.writeSetPixelFormat();
        proto.writeSetEncodings(new int[]{RfbProto.ENCODING_COPY_RECT, RfbProto.ENCODING_RAW});
        int w = proto.framebufferWidth;
        int h = proto.framebufferHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        synchronized (this) {
            if (mThread != Thread.currentThread()) {
                proto.close();
                throw new IOException("Connection closed");
            }
            mBitmap = bitmap;
            mPixels = new int[w];
            mRow = new byte[w * 4];
            mOffsetX = 0;
            mOffsetY = 0;
            rfb = proto;
        }
        mouseX = w / 2;
        mouseY = h / 2;
        post(new Runnable() {
            @Override
            public void run() {
                updateScale();
                invalidate();
            }
        });
        proto.writeFramebufferUpdateRequest(0, 0, w, h, false);
    }

    private void processNormalProtocol() throws IOException {
        while (mRunning) {
            RfbProto proto;
            synchronized (this) {
                proto = mThread == Thread.currentThread() ? rfb : null;
            }
            if (proto == null)
                break;
            int type = proto.readServerMessageType();
            switch (type) {
                case RfbProto.FRAMEBUFFER_UPDATE:
                    int count = proto.readFramebufferUpdate();
                    for (int i = 0; i < count; i++) {
                        proto.readFramebufferUpdateRectHdr();
                        if (proto.updateRectEncoding == RfbProto.ENCODING_RAW) {
                            handleRawRect(proto);
                        } else if (proto.updateRectEncoding == RfbProto.ENCODING_COPY_RECT) {
                            handleCopyRect(proto);
                        } else {
                            throw new IOException("Unsupported encoding " + proto.updateRectEncoding);
                        }
                    }
                    postInvalidate();
                    proto.writeFramebufferUpdateRequest(0, 0, proto.framebufferWidth, proto.framebufferHeight, true);
                    break;
                case RfbProto.SET_COLOUR_MAP_ENTRIES:
                    proto.skipColourMapEntries();
                    break;
                case RfbProto.BELL:
                    break;
                case RfbProto.SERVER_CUT_TEXT:
                    proto.skipServerCutText();
                    break;
                default:
                    throw new IOException("Unknown RFB message type " + type);
            }
        }
    }

    /**
     * Raw pixels, row by row, 4 bytes each in the order blue, green, red, unused.
     */
    private void handleRawRect(RfbProto proto) throws IOException {
        int x = proto.updateRectX;
        int y = proto.updateRectY;
        int w = proto.updateRectW;
        int h = proto.updateRectH;
        for (int row = 0; row < h; row++) {
            proto.readFully(mRow, 0, w * 4);
            for (int i = 0, j = 0; i < w; i++, j += 4) {
                mPixels[i] = 0xff000000 | ((mRow[j + 2] & 0xff) << 16) | ((mRow[j + 1] & 0xff) << 8) | (mRow[j] & 0xff);
            }
            synchronized (this) {
                mBitmap.setPixels(mPixels, 0, w, x, y + row, w, 1);
            }
        }
    }

    /**
     * The rectangle is copied from another place of the screen.
     */
    private void handleCopyRect(RfbProto proto) throws IOException {
        int srcX = proto.readU16();
        int srcY = proto.readU16();
        int w = proto.updateRectW;
        int h = proto.updateRectH;
        if (w == 0 || h == 0)
            return;
        int[] buf = new int[w * h];
        synchronized (this) {
            mBitmap.getPixels(buf, 0, w, srcX, srcY, w, h);
            mBitmap.setPixels(buf, 0, w, proto.updateRectX, proto.updateRectY, w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    private synchronized void updateScale() {
        if (mBitmap == null || getWidth() == 0)
            return;
        mScale = getWidth() / (float) mBitmap.getWidth();
        clampOffsets();
    }

    private void clampOffsets() {
        float maxX = mBitmap.getWidth() - getWidth() / mScale;
        float maxY = mBitmap.getHeight() - getHeight() / mScale;
        mOffsetX = Math.max(0, Math.min(mOffsetX, Math.max(0, maxX)));
        mOffsetY = Math.max(0, Math.min(mOffsetY, Math.max(0, maxY)));
    }

    /** Blank space left of the image when it is narrower than the view. */
    private float marginX() {
        return Math.max(0, (getWidth() - mBitmap.getWidth() * mScale) / 2);
    }

    /** Blank space above the image when it is lower than the view. */
    private float marginY() {
        return Math.max(0, (getHeight() - mBitmap.getHeight() * mScale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            if (mBitmap == null)
                return;
            canvas.save();
            canvas.translate(marginX(), marginY());
            canvas.scale(mScale, mScale);
            canvas.translate(-mOffsetX, -mOffsetY);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            canvas.restore();
        }
    }

    /**
     * Moves the shown part of the desktop by (dx, dy) view pixels. May be called from any thread.
     */
    public void pan2(int dx, int dy) {
        synchronized (this) {
            if (mBitmap == null)
                return;
            mOffsetX += dx / mScale;
            mOffsetY += dy / mScale;
            clampOffsets();
        }
        postInvalidate();
    }

    /** Framebuffer x of a point of this view. */
    public synchronized int toFramebufferX(float viewX) {
        if (mBitmap == null)
            return 0;
        return (int) ((viewX - marginX()) / mScale + mOffsetX);
    }

    /** Framebuffer y of a point of this view. */
    public synchronized int toFramebufferY(float viewY) {
        if (mBitmap == null)
            return 0;
        return (int) ((viewY - marginY()) / mScale + mOffsetY);
    }

    public synchronized int getImageWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    public synchronized int getImageHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    public synchronized float getScale() {
        return mScale;
    }

    /**
     * Sends the pointer at framebuffer point (x, y). A down action, or a move while mouseIsDown,
     * holds the left button (the right one with useRightButton); an up action releases it. The
     * modifier keys in modifiers are pressed with the button and released with it. Returns false
     * when there is no connection or the write fails.
     */
    public boolean processPointerEvent(int x, int y, int action, int modifiers, boolean mouseIsDown, boolean useRightButton) {
        RfbProto proto = rfb;
        if (proto == null)
            return false;
        x = Math.max(0, Math.min(x, proto.framebufferWidth - 1));
        y = Math.max(0, Math.min(y, proto.framebufferHeight - 1));
        int mask = 0;
        if (action == MotionEvent.ACTION_DOWN || (mouseIsDown && action == MotionEvent.ACTION_MOVE))
            mask = useRightButton ? 4 : 1;
        mouseX = x;
        mouseY = y;
        try {
            if (action == MotionEvent.ACTION_DOWN && modifiers != 0)
                proto.writeModifierKeys(modifiers, true);
            proto.writePointerEvent(x, y, mask);
            if (action == MotionEvent.ACTION_UP && modifiers != 0)
                proto.writeModifierKeys(modifiers, false);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a key of the device (hardware or soft keyboard) as its X keysym. Returns false for keys
     * that have no keysym, so the caller can handle them.
     */
    public boolean processLocalKeyEvent(int keyCode, KeyEvent evt) {
        RfbProto proto = rfb;
        if (proto == null)
            return false;
        try {
            if (evt.getAction() == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                String chars = evt.getCharacters();
                if (chars == null)
                    return false;
                for (int i = 0; i < chars.length(); ) {
                    int cp = chars.codePointAt(i);
                    proto.writeKeyEvent(unicodeToKeysym(cp), 0, true);
                    proto.writeKeyEvent(unicodeToKeysym(cp), 0, false);
                    i += Character.charCount(cp);
                }
                return true;
            }
            int keysym = keyCodeToKeysym(keyCode);
            if (keysym == 0) {
                int unicode = evt.getUnicodeChar();
                if (unicode <= 0)
                    return false;
                keysym = unicodeToKeysym(unicode);
            }
            boolean down = evt.getAction() != KeyEvent.ACTION_UP;
            if (evt.getAction() == KeyEvent.ACTION_MULTIPLE) {
                for (int i = 0; i < evt.getRepeatCount(); i++) {
                    proto.writeKeyEvent(keysym, 0, true);
                    proto.writeKeyEvent(keysym, 0, false);
                }
            } else {
                proto.writeKeyEvent(keysym, 0, down);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static int keyCodeToKeysym(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                return 0xff08;      // BackSpace
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return 0xffff;      // Delete
            case KeyEvent.KEYCODE_ENTER:
                return 0xff0d;      // Return
            case KeyEvent.KEYCODE_TAB:
                return 0xff09;      // Tab
            case KeyEvent.KEYCODE_ESCAPE:
                return 0xff1b;      // Escape
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 0xff51;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 0xff52;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0xff53;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 0xff54;
            default:
                return 0;
        }
    }

    /** Latin-1 characters are their own keysyms; other characters use the Unicode keysym range. */
    private static int unicodeToKeysym(int cp) {
        return cp < 0x100 ? cp : (0x01000000 | cp);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * The soft keyboard sends plain key events to this view.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        return new BaseInputConnection(this, false);
    }
}
