/*
 * Shows a draggable floating tip with the caller's number while the phone rings, and takes it down
 * when the call is answered or ends. onCallStateChanged sends RINGING to popupTipView and OFFHOOK
 * or IDLE to removeTipView. The window manager, layout params and tip view are fields shared with
 * the inner touch listener, which moves the window by rewriting mLayoutParams.x and y.
 * popupTipView has to run before any drag, since it creates the params and the view that the
 * listener updates.
 */
package aldaza.com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class GNPhoneStateListener extends PhoneStateListener {
    public Context mContext;
    public WindowManager mWinAdmin;
    public WindowManager.LayoutParams mLayoutParams;
    public GNPhoneTipTouchListener mTouchListener;
    public TextView mInfoView;
    /**
     * Set to the top of the visible display frame each time the tip is built.
     */
    public int mStateBarHeight;

    public GNPhoneStateListener(Context context) {
        mContext = context;
        mTouchListener = new GNPhoneTipTouchListener();
        // Taken through the application context; this one instance does the add, update and remove
        // calls for the overlay.
        mWinAdmin = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // OFFHOOK falls through into IDLE, so answering and hanging up both remove the tip.
        switch (state) {
            //电话等待接听
            case TelephonyManager.CALL_STATE_RINGING:
                popupTipView(incomingNumber);
                break;
            //电话接听
            case TelephonyManager.CALL_STATE_OFFHOOK:
            //电话挂机
            case TelephonyManager.CALL_STATE_IDLE:
                removeTipView();
                break;
        }
    }

    private void popupTipView(String incomingNumber) {

        mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with the window
        // underneath, and FLAG_NOT_TOUCH_MODAL lets touches outside the tip reach windows behind
        // it.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so the tip
        // starts 50 px right and 200 px down.
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = 50;
        mLayoutParams.y = 200;
        // A format with an alpha channel lets the 0.6 view alpha blend over what lies beneath.
        mLayoutParams.format = PixelFormat.RGBA_8888;

        mInfoView = new TextView(mContext);
        mInfoView.setText("这是悬浮窗口，来电号码："+incomingNumber);
        mInfoView.setTextSize(16);
        mInfoView.setTextColor(Color.BLACK);
        mInfoView.setBackgroundColor(Color.GRAY);
        mInfoView.setAlpha(0.6f);

        mInfoView.setOnTouchListener(mTouchListener);
        Rect frame = new Rect();
        mInfoView.getWindowVisibleDisplayFrame(frame);
        mStateBarHeight = frame.top;
        // Each RINGING call builds a new view and stores it in mInfoView, which removeTipView
        // later uses.
        mWinAdmin.addView(mInfoView, mLayoutParams);
    }

    private void removeTipView() {
        // The null check also covers IDLE arriving when no tip was ever shown.
        if (mInfoView != null) {
            mWinAdmin.removeView(mInfoView);
            // 已移除，避免接听后挂机时重复移除
            mInfoView = null;
        }
    }

    /**
     * Inner (non-static) class, so it reads and writes the outer mLayoutParams, mWinAdmin and
     * mInfoView directly.
     */
    class GNPhoneTipTouchListener implements View.OnTouchListener {
        public float mTouchStartX;
        public float mTouchStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start offsets are recorded on DOWN and cleared on UP; MOVE does not read
                    // them.
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are screen-absolute, so the tip's top-left corner follows
                    // the finger: a finger at (300, 500) puts the tip at x=300, y=500.
                    updateViewPosition(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    mTouchStartX = 0;
                    mTouchStartY = 0;
                    // onTouch consumes the gesture, so performClick on UP keeps click handling and
                    // accessibility click events working.
                    v.performClick();
                    break;
            }
            // Returning true for every action keeps MOVE and UP coming to this view after DOWN.
            return true;
        }

        private void updateViewPosition(float moveX, float moveY) {
            Log.e("*****", "x=" + moveX + ";y=" + moveY);
            // The casts truncate, so 300.7 becomes 300.
            mLayoutParams.x = (int) moveX;
            mLayoutParams.y = (int) (moveY);
            mWinAdmin.updateViewLayout(mInfoView, mLayoutParams);
        }
    }
}
