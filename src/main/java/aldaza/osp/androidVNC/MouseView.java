/*
 * A floating on-screen mouse control that the user can drag around its parent and that has two
 * states: a small square icon and an expanded panel with a touch pad, a pointer image and left and
 * right buttons. Touch handlers on the left button, the touch pad and the icon drag the whole view
 * by the finger's raw displacement. On release, MoveAnimator slides the view back inside its
 * parent or snaps it to the nearer side. Taps, drags and edge crossings go to an
 * OnMouseBehaviorListener, which must be set before the first touch or the handlers throw a
 * NullPointerException. Drag bounds come from the parent's size minus the current state's size, so
 * they are recomputed whenever the state changes and on each touch-down.
 */
package aldaza.osp.androidVNC;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import aldaza.osp.android.R;
import com.example.administrator.bangya.widget.Dev;
import aldaza.remote.OnMouseBehaviorListener;

public class MouseView extends FrameLayout {

    /**
     * Orientation codes passed to onMouseReachOrLeaveEdge; SCREEN_CENTER on an axis means the view
     * is not past an edge on that axis.
     */
    public static final int SCREEN_CENTER = 0;
    public static final int SCREEN_LEFT = 1;
    public static final int SCREEN_RIGHT = 2;
    public static final int SCREEN_TOP = 3;
    public static final int SCREEN_BOTTOM = 4;
    /**
     * Pixel inset that snapping leaves between the view and the parent's edge.
     */
    public static final int MARGIN_EDGE = 15;
    /**
     * Shared by all three touch handlers, and stopped on every touch-down so a running slide does
     * not fight the finger.
     */
    protected MoveAnimator mMoveAnimator;
    /**
     * Not the screen width but the largest x that keeps the view inside its parent: the parent's
     * width minus currentWidth.
     */
    protected int mScreenWidth;
    /**
     * 触发为单击事件的最大时长
     */
    private static final int TOUCH_TIME_SINGLE_CLICK = 150;

    /**
     * 触发为双击事件的最大时长
     */
    private static final int TOUCH_TIME_DOUBLE_CLICK = 300;
    /**
     * 整个视图的宽度
     */
    private int currentWidth;
    /**
     * 整个视图的高度
     */
    private int currentHeight;
    /**
     * 状态栏的高度，需要用户主动调用setstateHeight方法进行配置
     */
    private int stateHeight;
    /**
     * 大部分控件和视图的容器
     */
    private RelativeLayout mouseView;
    /**
     * 底部触摸区域的控件
     */
    private ImageView touchPad;
    /**
     * 鼠标指针
     */
    private ImageView mousePointer;
    /**
     * 左键
     */
    private ImageView leftMouse;
    /**
     * 最小化按钮
     */
    private ImageView suspensionView;
    /**
     * 当前是否处于最小化状态
     */
    private boolean isSuspensionVisible = true;
    private int mousePxWidth;//展开后视图宽度像素值
    private int mousePxHeight;//展开后视图高度像素值
    private int suspensionPxWidth;//最小化图标宽度像素值
    /**
     * Largest y that keeps the view inside its parent: the parent's height minus currentHeight.
     */
    private int mScreenHeight;
    /**
     * Set on every touch-down and used for the single-click timing.
     */
    private long mLastTouchDownTime;
    /**
     * Updated only inside isOnDoubleClickEvent, so only touch-pad releases count toward a double
     * tap.
     */
    private long mLastTouchUpTime;
    /**
     * View position and raw finger position captured at touch-down; each move is applied relative
     * to these.
     */
    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;
    /**
     * Static, so one value is shared by every instance; this class only ever sets it to false, on
     * a left-button release.
     */
    public static boolean dragMode = false;
    private OnMouseBehaviorListener mouseBehaviorListener; // 接口
    /**
     * Latched flags, so the edge callback fires once when a bound is crossed and once when the
     * view comes back, not on every move.
     */
    private boolean isAlreadyReachHorizontalEdge;
    private boolean isAlreadyReachVerticalEdge;
    /**
     * Last reported orientation per axis; each callback sends both axes, so a vertical change also
     * repeats the current horizontal state.
     */
    private int edgeOrientationX = SCREEN_CENTER;
    private int edgeOrientationY = SCREEN_CENTER;

    public MouseView(Context context) {
        this(context, null);
    }

    public void setOnMouseBehaviorListener(OnMouseBehaviorListener mouseBehaviorListener) {
        this.mouseBehaviorListener = mouseBehaviorListener;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public MouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MouseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 给状态栏高度赋值
     *
     * @param stateHeight
     */
    public void setstateHeight(int stateHeight) {
        this.stateHeight = stateHeight;
    }

    private void init(final Context context) {
        // Inflates the layout into this FrameLayout itself, so the child ids below resolve within
        // this view.
        inflate(context, R.layout.mouse_layout, this);
        leftMouse = (ImageView) findViewById(R.id.left_mouse);
        ImageView rightMouse = (ImageView) findViewById(R.id.right_mouse);
        suspensionView = (ImageView) findViewById(R.id.suspension_view);
        mouseView = (RelativeLayout) findViewById(R.id.mouse_view);
        mousePointer = (ImageView) findViewById(R.id.mouse_pointer);
        touchPad = (ImageView) findViewById(R.id.touch_pad);
        // Left button: a touch-down anchors the drag, each move drags the view and reports it, and
        // release snaps back and reports either a tap or the end of a drag.
        leftMouse.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateScreenSize();
                        changeOriginalTouchParams(event);
                        // Cancels any slide still posted so that the finger alone sets the
                        // position from now on.
                        mMoveAnimator.stop();
                        leftMouse.setImageResource(R.drawable.mouse_left_press);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event);
                        mouseBehaviorListener.onMouseDrag(MouseView.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        dragMode = false;
                        moveToEdge();
                        // A tap is decided only by the time held (under 150 ms), not by the
                        // distance moved, so a fast flick also counts as a tap.
                        if (isOnClickEvent()) { // 点击
                            mouseBehaviorListener.onMouseLeftTap(MouseView.this);
                        } else {
                            mouseBehaviorListener.onMouseDragCancel(MouseView.this);
                        }
                        leftMouse.setImageResource(R.drawable.mouse_left_normal);
                        break;
                }
                return true;
            }
        });

        // Touch pad: a quick second release within 300 ms of the previous one collapses the panel
        // to the icon; any other release snaps back and resets the edge state.
        touchPad.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeOriginalTouchParams(event);
                        updateScreenSize();
                        mMoveAnimator.stop();
                        touchPad.setImageResource(R.drawable.mouse_bottom_press);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isOnDoubleClickEvent()) {
                            isSuspensionVisible = true;
                            mouseView.setVisibility(GONE);
                            suspensionView.setVisibility(VISIBLE);
                            // The size is switched before updateScreenSize so the new drag bounds
                            // use the icon's size.
                            currentWidth = suspensionPxWidth;
                            currentHeight = suspensionPxWidth;
                            updateScreenSize();
                            moveToEdgeAlways();
                            // moveToEdgeAlways only posts the slide, so getX() here is still the
                            // position before the snap; the check holds only if the view already
                            // sat exactly at MARGIN_EDGE.
                            if (isLeftEdge()) {
                                // Offsets the icon right by the width difference (110 dp − 65 dp =
                                // 45 dp) and animates the offset back to 0 over 200 ms, so it
                                // appears to shrink toward the left edge.
                                setTranslationX(mousePxWidth - suspensionPxWidth);
                                ViewCompat.animate(MouseView.this).translationX(0).
                                        setDuration(200).start();
                            }
                        } else {
                            moveToEdge();
                            // After a normal release the edge state goes back to centre, and the
                            // listener is told so even if no edge was crossed.
                            edgeOrientationX = SCREEN_CENTER;
                            edgeOrientationY = SCREEN_CENTER;
                            mouseBehaviorListener.onMouseReachOrLeaveEdge(SCREEN_CENTER, SCREEN_CENTER);
                            isAlreadyReachHorizontalEdge = false;
                            isAlreadyReachVerticalEdge = false;
                        }
                        touchPad.setImageResource(R.drawable.mouse_bottom_normal);
                        break;
                }
                return true;
            }
        });

        // Icon: a short press (under 150 ms) expands the panel; every release, tap or drag, snaps
        // the view to the nearer side.
        suspensionView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeOriginalTouchParams(event);
                        updateScreenSize();
                        mMoveAnimator.stop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isOnClickEvent()) {
                            isSuspensionVisible = false;
                            suspensionView.setVisibility(GONE);
                            mouseView.setVisibility(VISIBLE);
                            currentWidth = mousePxWidth;
                            currentHeight = mousePxHeight;
                            updateScreenSize();
                            if (isLeftEdge()) {
                                // Mirror of the collapse case: starts shifted left by the width
                                // difference and slides to 0 while the panel grows from the left
                                // edge.
                                setTranslationX(-(mousePxWidth - suspensionPxWidth));
                                ViewCompat.animate(MouseView.this).translationX(0).
                                        setDuration(200).start();
                            }
                        }
                        // Runs after the size switch above, so a tap snaps using the expanded
                        // panel's bounds.
                        moveToEdgeAlways();
                        break;
                }
                return true;
            }
        });

        // The right button uses a plain click listener, so it neither drags the view nor uses the
        // timing rules.
        rightMouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mouseBehaviorListener.onMouseRightTap(MouseView.this);
            }
        });

        // Pixel sizes of the expanded panel (110 × 130 dp) and of the square icon (65 dp).
        mousePxWidth = Dev.dp2px(context, 110);
        mousePxHeight = Dev.dp2px(context, 130);
        suspensionPxWidth = Dev.dp2px(context, 65);
        // The view starts minimized, which matches isSuspensionVisible starting as true.
        currentWidth = suspensionPxWidth;//默认最开始首先触发小图标视图
        currentHeight = suspensionPxWidth;
        mMoveAnimator = new MoveAnimator();
        this.setClickable(true);
        // During construction the view normally has no parent yet, so the bounds stay 0 until a
        // touch-down recomputes them.
        updateScreenSize();
    }

    /**
     * 根据当前手指移动来更新视图的位置坐标 in onTouch
     *
     * @param event
     */
    public void updateViewPosition(MotionEvent event) {
        // New position equals the position at touch-down plus the raw finger displacement. Raw
        // screen coordinates are used because the view moves under the finger, which would shift
        // view-relative coordinates.
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        setY(mOriginalY + event.getRawY() - mOriginalRawY);
        // While minimized the view can be dragged past the bounds without any edge callbacks.
        if (isSuspensionVisible) {
            return;
        }
        // Example: x going to −3 and then −10 gives one SCREEN_LEFT callback; returning to 5 gives
        // one SCREEN_CENTER callback.
        if (getX() < 0) {//上一次未越界，本次分量越界 则回调
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_LEFT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }

        } else if (getX() > mScreenWidth) {//上一次未越界，本次分量越界 则回调
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_RIGHT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {//仅当上次越界 则回调

            if (isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = false;
                edgeOrientationX = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }
        if (getY() < 0) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_TOP;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else if (getY() > mScreenHeight) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_BOTTOM;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {
            if (isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = false;
                edgeOrientationY = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }


    }

    /**
     * 根据当前手指移动来更新视图的位置坐标 in onTouch
     *
     * @param event
     */
    public void updateViewPosition(MotionEvent event, int PointerScalex, int PointerScaleY, int Buckimghight, int Buckimgwidth, float zoomScale) {

        float X = mOriginalX + event.getRawX() - mOriginalRawX;
        if (X < 0) X = 0;
        // The 0 and right-side caps are applied first. The image margin check comes last, so a
        // positive margin overrides them on the left.
        if (X > (PointerScalex - mousePointer.getWidth())) X = PointerScalex - mousePointer.getWidth();
        // 图像左右留白时，不允许移出图像左边界
        int marginX = (int) (PointerScalex - Buckimgwidth * zoomScale) / 2;
        if (marginX > 0&&X<marginX){
            X = marginX;
        }
        setX(X);


        float Y = mOriginalY + event.getRawY() - mOriginalRawY;
        // A fixed 70 px cap on the bottom. Y has no lower clamp unless the image leaves a vertical
        // margin.
        if (Y > (PointerScaleY - 70)) Y = PointerScaleY - 70;

        // 图像上下留白时，限制在图像上下边界之间
        float imageHeight = Buckimghight * zoomScale;
        // Example: PointerScaleY 1920 and an image 1000 high at zoom 1.5 give imageHeight 1500 and
        // marginY 210, so Y ends up within 210..1710.
        int marginY = (int) (PointerScaleY - imageHeight) / 2;
        if(marginY >0){
            if(Y<marginY){
                Y = marginY;
            }
            if(Y>(marginY + imageHeight)){
                Y = (marginY + imageHeight);
            }
        }
        System.out.println("shubiao" + PointerScaleY+"=="+ Y   );
        setY(Y);

        // The edge tracking from here down matches the single-argument overload, applied to the
        // clamped position.
        if (isSuspensionVisible) {
            return;
        }
        if (getX() < 0) {//上一次未越界，本次分量越界 则回调
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_LEFT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }

        } else if (getX() > mScreenWidth) {//上一次未越界，本次分量越界 则回调
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_RIGHT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {//仅当上次越界 则回调

            if (isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = false;
                edgeOrientationX = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }
        if (getY() < 0) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_TOP;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else if (getY() > mScreenHeight) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_BOTTOM;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {
            if (isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = false;
                edgeOrientationY = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }
        System.out.println(edgeOrientationX+"=="+edgeOrientationY);

    }
    /**
     * 根据当前手指位置来更新视图的位置坐标 in onTouch
     *
     * @param event
     */
    public void updateViewPosition2(MotionEvent event, int PointerScalex, int PointerScaleY, int Buckimghight, int Buckimgwidth, float zoomScale) {

        float X = event.getX();

        if (X > (PointerScalex - mousePointer.getWidth())) X = PointerScalex - mousePointer.getWidth();
        // 图像左右留白时，不允许移出图像左边界
        int marginX = (int) (PointerScalex - Buckimgwidth * zoomScale) / 2;
        if (marginX > 0&&X<marginX){
            X = marginX;

        }
        setX(X);


        float Y = event.getY();
        if (Y > (PointerScaleY - 70)) Y = PointerScaleY - 70;

        // 图像上下留白时，限制在图像上下边界之间
        float imageHeight = Buckimghight * zoomScale;
        int marginY = (int) (PointerScaleY - imageHeight) / 2;
        if(marginY >0){

            if(Y<marginY){

                Y = marginY;
            }
            if(Y>(marginY + imageHeight)){
                Y = (marginY + imageHeight);
            }
        }
        setY(Y);
        System.out.println("shubiao" + PointerScaleY+"=="+ Y   );
        if (isSuspensionVisible) {
            return;
        }
        if (getX() < 0) {//上一次未越界，本次分量越界 则回调
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_LEFT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }

        } else if (getX() > mScreenWidth) {
            if (!isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = true;
                edgeOrientationX = SCREEN_RIGHT;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {
            if (isAlreadyReachHorizontalEdge) {
                isAlreadyReachHorizontalEdge = false;
                edgeOrientationX = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }
        if (getY() < 0) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_TOP;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else if (getY() > mScreenHeight) {
            if (!isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = true;
                edgeOrientationY = SCREEN_BOTTOM;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        } else {
            if (isAlreadyReachVerticalEdge) {
                isAlreadyReachVerticalEdge = false;
                edgeOrientationY = SCREEN_CENTER;
                mouseBehaviorListener.onMouseReachOrLeaveEdge(edgeOrientationX, edgeOrientationY);
            }
        }
        System.out.println(edgeOrientationX+"=="+edgeOrientationY);

    }


    /**
     * 判断是否是单击事件 in up
     *
     * @return
     */
    protected boolean isOnClickEvent() {
        // Measured from the last touch-down, so it must be called after changeOriginalTouchParams
        // has run for the same gesture.
        return (System.currentTimeMillis() - mLastTouchDownTime) < TOUCH_TIME_SINGLE_CLICK;
    }

    /**
     * 判断是否是双击事件 in up
     *
     * @return
     */
    protected boolean isOnDoubleClickEvent() {
        // The first release after creation compares against 0, so it is never a double tap; every
        // call records the current time for the next one.
        boolean isOnDoubleClick = (System.currentTimeMillis() - mLastTouchUpTime) < TOUCH_TIME_DOUBLE_CLICK;
        mLastTouchUpTime = System.currentTimeMillis();
        return isOnDoubleClick;
    }

    /**
     * 更新相应的坐标轴等 in down
     *
     * @param event
     */
    public void changeOriginalTouchParams(MotionEvent event) {
        // Must run on touch-down before any updateViewPosition(event) call, because that call
        // moves the view relative to these anchors.
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    /**
     * 改变视图的可见性
     * <p/>
     * 当前小图标是否可见  false为显示大图标
     */
    public void mouseViewVis(boolean av) {
        // Toggles only the panel container; the icon's visibility, currentWidth and
        // isSuspensionVisible are left as they are.
        if (av) {
            mouseView.setVisibility(GONE);
        } else {
            mouseView.setVisibility(VISIBLE);
        }
    }

    private void updateScreenSize() {
        // With no parent the previous bounds are kept.
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            // Example: a parent 1080 px wide and a 195 px icon give mScreenWidth 885.
            mScreenWidth = parentView.getWidth() - currentWidth;
            mScreenHeight = parentView.getHeight() - currentHeight;
        }
    }

    /**
     * Only pulls back an axis that overshoots its bounds. An axis already inside keeps its value,
     * so the slide toward it starts but does not move that axis.
     */
    public void moveToEdge() {
        float moveToX = getX();
        float moveToY = getY();

        if (getY() < 0) {
            moveToY = MARGIN_EDGE;
        } else if (getY() > mScreenHeight) {
            moveToY = mScreenHeight - MARGIN_EDGE;
        }

        if (getX() < 0) {
            // The literal 15 equals MARGIN_EDGE.
            moveToX = 15;
        } else if (getX() > mScreenWidth) {
            moveToX = mScreenWidth - MARGIN_EDGE;
        }
        mMoveAnimator.start(moveToX, moveToY);
    }


    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    public void moveToEdgeAlways() {
        // Snaps horizontally to the nearer side and keeps y as it is, even if y is outside the
        // bounds.
        float moveToX = isNearestLeft() ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        float moveToY = getY();
        mMoveAnimator.start(moveToX, moveToY);
    }

    protected boolean isNearestLeft() {
        // Midpoint of the allowed x range, not of the parent: with mScreenWidth 885, any x below
        // 442 snaps left.
        int middle = mScreenWidth / 2;
        return getX() < middle;
    }

    protected boolean isLeftEdge() {
        // Exact float comparison against MARGIN_EDGE, so any fractional difference counts as not
        // at the edge.
        return getX() == MARGIN_EDGE;
    }

    /**
     * 在主线程中以动画方式把控件移动到目标位置
     */
    protected class MoveAnimator implements Runnable {

        /**
         * Bound to the main looper, so each step runs on the UI thread whoever calls start.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        /**
         * Resets the target and the clock, then posts one step; each step reposts itself until the
         * slide ends.
         */
        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Ends the slide once the view's root is detached from the window.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each step closes the fraction progress of the remaining gap. After 100 ms progress
            // is 0.25, so a 200 px gap shrinks by 50 px; from 400 ms on progress is 1 and the step
            // covers the whole gap.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                // Reposted with no delay, so the slide advances once per main-loop pass until
                // progress reaches 1.
                handler.post(this);
            }
        }

        private void stop() {
            // Removes every pending post of this runnable, which ends the slide at its current
            // position.
            handler.removeCallbacks(this);
        }
    }

}
