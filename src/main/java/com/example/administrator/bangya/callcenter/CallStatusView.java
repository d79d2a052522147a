/*
 * Shows a draggable floating call-status bubble in its own overlay window above other apps, with a
 * label for the call duration. show adds the view to the WindowManager using the layout params
 * built in init, and hide removes it. Dragging moves the window by changing those params' x and y
 * and calling updateViewLayout. On release the inner MoveAnimator eases the window to the nearer
 * side edge, and a short press is reported to the listener as a call click. The touch handler,
 * drag math and animator all share windowLayoutParams and the bounds from updateScreenSize.
 */
package com.example.administrator.bangya.callcenter;

import com.example.administrator.bangya.widget.Dev;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.callback.OnCallSuspensionClickListener;

import aldaza.remote.SystemUtils;

public class CallStatusView extends FrameLayout {

    private TextView susCallTime;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;

    private OnCallSuspensionClickListener listener;

    /**
     * Raw screen coordinates of the previous touch event; each ACTION_MOVE drags by the difference
     * from these, then overwrites them.
     */
    private float lastX;
    private float lastY;
    private long mLastTouchDownTime;
    /**
     * A press shorter than this many milliseconds from ACTION_DOWN to ACTION_UP counts as a tap,
     * however far the finger moved.
     */
    private static final int TOUCH_TIME_SINGLE_CLICK = 150;

    /**
     * Largest x and y that keep the whole view on screen (screen size minus view size); set only
     * on ACTION_DOWN, so both are 0 until the first touch.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int EDGE_MARGIN = 10;

    protected MoveAnimator mMoveAnimator;

    public CallStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CallStatusView(Context context) {
        this(context, null);
    }

    public CallStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.call_suspension_layout, this);

        susCallTime = findViewById(R.id.sus_call_time);

        // Window side length in pixels; 100dp at a density of 3 gives 300.
        final int dp = Dev.dp2px(context, 100);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.width = dp;
        windowLayoutParams.height = dp;
        windowLayoutParams.format = PixelFormat.TRANSPARENT;

        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Either one needs the overlay permission for addView in show to
        // succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_TOUCH_MODAL passes touches outside the window to windows below, NOT_FOCUSABLE keeps
        // key focus away from it, and NO_LIMITS lets it be dragged partly off screen.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // Starts at the right edge, vertically centred: on a 1080x1920 screen with a 300px window,
        // x = 1080 - 300 - 10 = 770 and y = 960 - 150 = 810.
        windowLayoutParams.x +=  SystemUtils.getScreenWidth(getContext()) - dp - EDGE_MARGIN;
        windowLayoutParams.y += SystemUtils.getScreenHeight(getContext()) / 2 - dp / 2;
        windowLayoutParams.windowAnimations = R.style.DialogBottom;

        mMoveAnimator = new MoveAnimator();
    }

    /**
     * show and hide must alternate, since the WindowManager rejects adding a view twice or
     * removing one that is not attached.
     */
    public void show() {
        windowManager.addView(this, windowLayoutParams);
    }

    public void hide() {
        windowManager.removeView(this);
    }

    public void updateDuration(String duration) {
        susCallTime.setText(duration);
    }

    public void setOnCallSuspensionClickListener(OnCallSuspensionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Stopping the animator here keeps pending edge-snap frames from moving the window
            // while the finger drags it.
            case MotionEvent.ACTION_DOWN:
                mLastTouchDownTime = System.currentTimeMillis();
                updateScreenSize();
                updateLastTouchPosition(event);
                mMoveAnimator.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                updateLastTouchPosition(event);
                break;

            // The snap starts before the tap check, so a tapped bubble also settles against an
            // edge; listener must be set before the first tap.
            case MotionEvent.ACTION_UP:
                moveToEdgeAlways();
                if (isOnClickEvent()) {
                    listener.onCallClick();
                }
                break;
        }

        return true;
    }

    private void updateLastTouchPosition(MotionEvent event) {
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    /**
     * Moves by the finger's travel since the last event; x and y are ints, so the compound +=
     * drops the fraction of each delta.
     */
    private void updateViewPosition(MotionEvent event) {
        float deltaX = event.getRawX() - lastX;
        float deltaY = event.getRawY() - lastY;

        windowLayoutParams.x += deltaX;
        windowLayoutParams.y += deltaY;
        windowManager.updateViewLayout(this, windowLayoutParams);
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_SINGLE_CLICK;
    }

    protected void updateScreenSize() {
        mScreenWidth = SystemUtils.getScreenWidth(getContext()) - this.getWidth();
        mScreenHeight = SystemUtils.getScreenHeight(getContext()) - this.getHeight();
    }

    private void move(float deltaX, float deltaY) {
        windowLayoutParams.x +=  deltaX;
        windowLayoutParams.y +=  deltaY;
        windowManager.updateViewLayout(this, windowLayoutParams);
    }

    /**
     * Snaps to the nearer side edge and pulls y back only when it lies outside 0..mScreenHeight.
     * With mScreenWidth 780 the middle is 390, so x 500 targets 770.
     */
    public void moveToEdgeAlways() {
        float destinationX = isNearestLeft() ? EDGE_MARGIN : mScreenWidth - EDGE_MARGIN;
        float destinationY = windowLayoutParams.y;

        if (windowLayoutParams.y < 0) {
            destinationY = EDGE_MARGIN;
        } else if (windowLayoutParams.y > mScreenHeight) {
            destinationY = mScreenHeight - EDGE_MARGIN;
        }

        mMoveAnimator.start(destinationX, destinationY);
    }

    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        return windowLayoutParams.x < middle;
    }

    /**
     * Each pass covers the fraction progress of the remaining distance, where progress rises
     * linearly from 0 to 1 over 400 ms, so the final pass lands exactly on the target.
     */
    protected class MoveAnimator implements Runnable {

        private float destinationX;
        private float destinationY;

        private long startingTime;

        private Handler handler = new Handler(Looper.getMainLooper());

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;

            startingTime = System.currentTimeMillis();
            handler.post( this);
        }

        @Override
        public void run() {
            // Ends the loop once the view is no longer attached to a window, for example after
            // hide.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Example: 200 ms after start, progress is 0.5 and the window closes half of its
            // remaining gap.
            float progress = Math.min(1f, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - windowLayoutParams.x) * progress;
            float deltaY = (destinationY - windowLayoutParams.y) * progress;
            move(deltaX, deltaY);

            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }
}
