/*
 * Shows a draggable rounded button inside its parent layout that reports taps and then glides to
 * the nearer side edge. It moves itself with setX and setY. ACTION_DOWN records the view and
 * finger positions, ACTION_MOVE places the view at the recorded position plus the finger's travel,
 * and ACTION_UP checks for a tap and starts the inner MoveAnimator. Bounds come from
 * updateScreenSize, refreshed on each ACTION_DOWN.
 */
package com.example.administrator.bangya.callcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.callback.OnOrderClickListener;

import aldaza.remote.SystemUtils;

public class CreateOrderView extends FrameLayout {

    private View view;
    private TextView orderText;

    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private long mLastTouchDownTime;
    private long mLastTouchUpTime;
    /**
     * Pixel gap kept between the button and the edge it snaps to.
     */
    public static final int MARGIN_EDGE = 15;

    protected MoveAnimator mMoveAnimator;

    protected int mScreenWidth;
    protected int mScreenHeight;

    //单击事件触发的最大时长
    private static final int TOUCH_TIME_SINGLE_CLICK = 150;
    //双击事件触发的最大间隔时长
    private static final int TOUCH_TIME_DOUBLE_CLICK = 300;

    private OnOrderClickListener listener;

    public CreateOrderView(@NonNull Context context) {
        this(context, null);
    }

    public CreateOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // inflate with a non-null root returns that root, so view is this FrameLayout and
        // setBackgroundColor styles the whole button.
        view = inflate(context, R.layout.create_order_view, this);
        orderText = findViewById(R.id.order_text);
        mMoveAnimator = new MoveAnimator();
        this.setClickable(true);
        // Before layout, getWidth and getHeight are 0, so these bounds equal the full screen size
        // until the first ACTION_DOWN refreshes them.
        updateScreenSize();
    }

    void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads View.setBackgroundColor(int) with a color string such as "#FF0000"; a string
     * Color.parseColor cannot parse makes it throw.
     */
    void setBackgroundColor(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(60);  //设置圆角
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    void setOrderText(String orderName) {
        orderText.setText(orderName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateScreenSize();
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            // Taps are judged by distance, not time, so a slow press still counts; either way the
            // button then snaps to an edge. listener must be set before the first tap.
            case MotionEvent.ACTION_UP:
                if (isOnClickEvent(event)) {
                    listener.onClick();
                }
                moveToEdgeAlways();
                break;
        }

        return true;
    }

    private void updateViewPosition(MotionEvent event) {
        // Absolute, not incremental: with the view at x 100 and the finger moved from raw 500 to
        // 540, x becomes 140.
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        setY(mOriginalY + event.getRawY() - mOriginalRawY);
    }

    protected boolean isOnClickEvent(MotionEvent event) {
        // A tap is an UP within 10px of the DOWN on both axes; moving 12px sideways makes it a
        // drag.
        return Math.abs(event.getRawX() - mOriginalRawX) < 10
                &&  Math.abs(event.getRawY() - mOriginalRawY) < 10;
    }

    protected boolean isOnDoubleClickEvent() {
        // Compares against the previous call's time and then records this one, so it returns true
        // when called twice within 300 ms.
        boolean isOnDoubleTapEvent = System.currentTimeMillis() - mLastTouchUpTime < TOUCH_TIME_DOUBLE_CLICK;
        mLastTouchUpTime = System.currentTimeMillis();
        return isOnDoubleTapEvent;
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateScreenSize() {
        mScreenWidth = SystemUtils.getScreenWidth(getContext()) - this.getWidth();
        mScreenHeight = SystemUtils.getScreenHeight(getContext()) - this.getHeight();
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    public void moveToEdgeAlways() {
        // endPosX holds the current y, kept when y lies within 0..mScreenHeight; a y below 0
        // becomes 15, and one above mScreenHeight becomes mScreenHeight - 15.
        float endX = isNearestLeft() ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        float endPosX = getY();
        float endY = getY() < 0 ? MARGIN_EDGE : (getY() > mScreenHeight ? mScreenHeight - MARGIN_EDGE : endPosX);
        mMoveAnimator.start(endX, endY);
    }

    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        // Example: on a 1080px screen with a 200px button, mScreenWidth is 880 and middle is 440,
        // so x 300 snaps left to 15.
        return getX() < middle;
    }

    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops once the view has been detached from its window.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Each pass closes the fraction progress of the remaining gap. At 100 ms progress is
            // 0.25; at 400 ms or later it is 1, so the button lands on the target and the
            // reposting ends.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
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
