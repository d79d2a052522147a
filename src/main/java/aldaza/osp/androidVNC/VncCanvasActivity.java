package aldaza.osp.androidVNC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aldaza.com.GNChatView;
import aldaza.com.util.ActivityColleror3;
import aldaza.com.util.ConversationService;
import aldaza.com.util.GNVNCSocketListener;
import aldaza.com.util.OclickVnc;
import aldaza.com.util.SoftKeyBoardListener2;
import aldaza.osp.android.R;
import aldaza.remote.AutoScrollTimerTask;
import aldaza.remote.OnMouseBehaviorListener;

import java.util.Timer;

/**
 * The remote desktop screen. Started with extras ClientID (peer id), SocketIndex (chat index) and
 * UserName. The chat view asks the peer for the desktop; once the peer accepts, the canvas opens
 * RFB on the VNC tunnel index it was given. The floating mouse, the touch gestures on the canvas,
 * the soft keyboard and the function-key panels all drive the remote pointer and keys.
 */
public class VncCanvasActivity extends Activity implements OclickVnc, GNVNCSocketListener,
        OnMouseBehaviorListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener, View.OnClickListener {

    VncCanvas vncCanvas;
    private MouseView mMouseView;
    private FunctionKey mFunctionKey;
    private GNChatView mChatView;
    private View mToolbar;
    private String mClientID;
    private int mSocketIndex;
    private String mUserName;
    private boolean mKeyListShow;
    private Timer mScrollTimer;
    private Panner mPanner;
    private GestureDetector mGestureDetector;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VncCanvas.VNC_DISCONNECTED) {
                Toast.makeText(VncCanvasActivity.this, R.string.vnc_disconnect, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vnc_canvas);
        ActivityColleror3.addActivitymain(this);

        Intent intent = getIntent();
        mClientID = intent.getStringExtra("ClientID");
        mSocketIndex = intent.getIntExtra("SocketIndex", 1);
        mUserName = intent.getStringExtra("UserName");

        vncCanvas = (VncCanvas) findViewById(R.id.vnc_canvas);
        mMouseView = (MouseView) findViewById(R.id.vnc_mouse);
        mFunctionKey = (FunctionKey) findViewById(R.id.vnc_function_key);
        mChatView = (GNChatView) findViewById(R.id.chat);
        mToolbar = findViewById(R.id.vnc_toolbar);
        findViewById(R.id.vnc_back).setOnClickListener(this);
        findViewById(R.id.vnc_keyboard).setOnClickListener(this);
        findViewById(R.id.vnc_chat).setOnClickListener(this);
        findViewById(R.id.vnc_close).setOnClickListener(this);

        mMouseView.setOnMouseBehaviorListener(this);
        mFunctionKey.setOclickVnc(this, vncCanvas);
        mPanner = new Panner(this, mHandler);
        mGestureDetector = new GestureDetector(this, new CanvasGestureListener());
        vncCanvas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // The chat channel to the peer is already open; asking it for the desktop starts the
        // VNC tunnel, and OnVNCConnect follows once the peer accepts.
        mChatView.InitChat(this, mUserName, mClientID, mSocketIndex);
        mChatView.ConnectToRemote();
        SoftKeyBoardListener2.setListener(this, this);
        // the heartbeat to the peer, for as long as this session lasts
        startService(new Intent(this, ConversationService.class).putExtra("mClientID", mClientID));
    }

    @Override
    protected void onDestroy() {
        stopAutoScroll();
        mPanner.stop();
        vncCanvas.closeConnection();
        mChatView.ReleaseChat();
        stopService(new Intent(this, ConversationService.class));
        ActivityColleror3.removeActivitymain(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mChatView.onActivityResult_2(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vnc_back) {
            goback();
        } else if (id == R.id.vnc_keyboard) {
            onclick();
        } else if (id == R.id.vnc_chat) {
            openChat();
        } else if (id == R.id.vnc_close) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    // ---- keys of the device go to the remote desktop ----

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && mChatView.getVisibility() != View.VISIBLE
                && vncCanvas.processLocalKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && mChatView.getVisibility() != View.VISIBLE
                && vncCanvas.processLocalKeyEvent(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mChatView.getVisibility() != View.VISIBLE && vncCanvas.processLocalKeyEvent(keyCode, event))
            return true;
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    // ---- GNVNCSocketListener ----

    @Override
    public void OnVNCConnect(int code) {
        // code is the tunnel index that the peer accepted for the desktop
        vncCanvas.initializeVncCanvas(mClientID, code, mHandler);
    }

    @Override
    public void OnVNCDisconnect() {
        vncCanvas.closeConnection();
    }

    @Override
    public void OnVNCClose() {
        finish();
    }

    // ---- OclickVnc ----

    /** The keyboard button: shows or hides the key bar together with the soft keyboard. */
    @Override
    public void onclick() {
        mKeyListShow = !mKeyListShow;
        mFunctionKey.setkey(mKeyListShow, 0);
        offKey(!mKeyListShow);
    }

    /** Back: leaves the chat if it is open, otherwise leaves the desktop. */
    @Override
    public void goback() {
        if (mChatView.getVisibility() == View.VISIBLE) {
            mChatView.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void more(boolean isShow) {
        mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** The panels take the given height at the bottom; the desktop is laid out above them. */
    @Override
    public void setHeight(int heigth) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vncCanvas.getLayoutParams();
        lp.bottomMargin = heigth;
        vncCanvas.setLayoutParams(lp);
    }

    /** Ends the remote session. */
    @Override
    public void close() {
        vncCanvas.closeConnection();
        finish();
    }

    @Override
    public void openChat() {
        offKey(true);
        mToolbar.setVisibility(View.GONE);
        mChatView.setVisibility(View.VISIBLE);
        mChatView.seto();
    }

    /** true hides the soft keyboard, false shows it for the desktop. */
    @Override
    public void offKey(boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            imm.hideSoftInputFromWindow(vncCanvas.getWindowToken(), 0);
        } else {
            vncCanvas.requestFocus();
            imm.showSoftInput(vncCanvas, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- SoftKeyBoardListener2: the chat's tool box follows the keyboard ----

    @Override
    public void keyBoardShow(int height) {
        if (mChatView.getVisibility() == View.VISIBLE) {
            mChatView.setList();
            mChatView.onKeyboardShow(height);
        }
    }

    @Override
    public void keyBoardHide(int height) {
        if (mChatView.getVisibility() == View.VISIBLE) {
            mChatView.setList();
            mChatView.onKeyboardDismiss();
        }
    }

    // ---- OnMouseBehaviorListener: the floating mouse; its top-left corner is the pointer ----

    private int mouseFramebufferX() {
        return vncCanvas.toFramebufferX(mMouseView.getX() - vncCanvas.getLeft());
    }

    private int mouseFramebufferY() {
        return vncCanvas.toFramebufferY(mMouseView.getY() - vncCanvas.getTop());
    }

    @Override
    public void onMouseDrag(View view) {
        vncCanvas.processPointerEvent(mouseFramebufferX(), mouseFramebufferY(), MotionEvent.ACTION_MOVE, 0, true, false);
    }

    @Override
    public void onMouseLeftTap(View view) {
        click(mouseFramebufferX(), mouseFramebufferY(), false);
    }

    @Override
    public void onMouseRightTap(View view) {
        click(mouseFramebufferX(), mouseFramebufferY(), true);
    }

    @Override
    public void onMouseDragCancel(View view) {
        vncCanvas.processPointerEvent(mouseFramebufferX(), mouseFramebufferY(), MotionEvent.ACTION_UP, 0, false, false);
    }

    /**
     * The mouse has reached (or left) an edge of the screen: the desktop keeps scrolling that way
     * until it leaves it again.
     */
    @Override
    public void onMouseReachOrLeaveEdge(int eventx, int eventy) {
        stopAutoScroll();
        vncCanvas.processPointerEvent(mouseFramebufferX(), mouseFramebufferY(), MotionEvent.ACTION_MOVE, 0, false, false);
        if (eventx != MouseView.SCREEN_CENTER || eventy != MouseView.SCREEN_CENTER) {
            mScrollTimer = new Timer();
            mScrollTimer.schedule(new AutoScrollTimerTask(vncCanvas, eventx, eventy), 0, 50);
        }
    }

    private void stopAutoScroll() {
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer = null;
        }
    }

    private void click(int x, int y, boolean right) {
        vncCanvas.processPointerEvent(x, y, MotionEvent.ACTION_DOWN, 0, true, right);
        vncCanvas.processPointerEvent(x, y, MotionEvent.ACTION_UP, 0, false, right);
    }

    /**
     * Touches on the desktop: a tap moves the mouse there and clicks, a long press right-clicks,
     * dragging scrolls and a fling keeps scrolling for a while.
     */
    private class CanvasGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mPanner.stop();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mMouseView.updateViewPosition2(e, vncCanvas.getWidth(), vncCanvas.getHeight(),
                    vncCanvas.getImageHeight(), vncCanvas.getImageWidth(), vncCanvas.getScale());
            click(vncCanvas.toFramebufferX(e.getX()), vncCanvas.toFramebufferY(e.getY()), false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            click(vncCanvas.toFramebufferX(e.getX()), vncCanvas.toFramebufferY(e.getY()), true);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            vncCanvas.pan2((int) distanceX, (int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // px per second to px per 50 ms tick, opposite to the finger like scrolling
            mPanner.start(-velocityX / 20, -velocityY / 20, new Panner.VelocityUpdater() {
                @Override
                public boolean updateVelocity(PointF velocity, long interval) {
                    double f = Math.pow(0.9, interval / 50.0);
                    velocity.x *= f;
                    velocity.y *= f;
                    return Math.abs(velocity.x) > 1 || Math.abs(velocity.y) > 1;
                }
            });
            return true;
        }
    }
}
