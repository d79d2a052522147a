// Stand-in for the PullRefreshLayout library's PullRefreshLayout: wraps one content view (its XML
// child). Pulling down at the top past the refresh trigger distance and letting go calls
// onRefresh(); with load-more on, pulling up at the end past the load trigger distance calls
// onLoading(). The header and footer views follow the pull and, when they implement
// OnPullListener, are told its progress. refreshComplete() and
// loadMoreComplete() slide them away again. Built in code, no resources.
package com.yan.pullrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** What a header or footer is told about the pull. */
    public interface OnPullListener {
        /** The pull distance as a fraction of the trigger distance. */
        void onPullChange(float percent);

        /** The pull has passed the trigger distance. */
        void onPullHoldTrigger();

        /** The pull has gone back below the trigger distance. */
        void onPullHoldUnTrigger();

        /** Refreshing (or loading) has started. */
        void onPullHolding();

        /** Refreshing (or loading) has finished. */
        void onPullFinish(boolean success);

        /** The header (or footer) is hidden again. */
        void onPullReset();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View content;
    private View headerView;
    private View footerView;
    private OnRefreshListener onRefreshListener;
    private int refreshTriggerDistance;
    private int loadTriggerDistance;
    private boolean loadMoreEnable;

    /** Positive: pulled down (header showing); negative: pulled up (footer showing). */
    private int offset;
    private boolean refreshing;
    private boolean loading;
    private boolean beingDragged;
    private boolean overTrigger;
    private float initialY;
    private float initialX;
    private int initialOffset;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int trigger = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        refreshTriggerDistance = trigger;
        loadTriggerDistance = trigger;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (content == null && child != headerView && child != footerView) {
            content = child;
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Pull distance, in pixels, past which letting go refreshes. */
    public void setRefreshTriggerDistance(int distance) {
        refreshTriggerDistance = distance;
    }

    /** Pull-up distance, in pixels, past which letting go loads more. */
    public void setLoadTriggerDistance(int distance) {
        loadTriggerDistance = distance;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the header and starts refreshing as if pulled, from the main thread's queue, so a
     * listener set right after this call still gets onRefresh().
     */
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing || loading) {
                    return;
                }
                startRefresh();
            }
        });
    }

    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        finish(headerView);
    }

    public void loadMoreComplete() {
        if (!loading) {
            return;
        }
        loading = false;
        finish(footerView);
    }

    private void startRefresh() {
        refreshing = true;
        OnPullListener header = pullListener(headerView);
        if (header != null) {
            header.onPullHoldTrigger();
            header.onPullHolding();
        }
        animateOffsetTo(refreshTriggerDistance);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void startLoading() {
        loading = true;
        OnPullListener footer = pullListener(footerView);
        if (footer != null) {
            footer.onPullHolding();
        }
        animateOffsetTo(-loadTriggerDistance);
        if (onRefreshListener != null) {
            onRefreshListener.onLoading();
        }
    }

    private void finish(View view) {
        final OnPullListener listener = pullListener(view);
        if (listener != null) {
            listener.onPullFinish(true);
        }
        animateOffsetTo(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !refreshing && !loading) {
                    listener.onPullReset();
                }
            }
        }, ANIMATION_DURATION);
    }

    private static OnPullListener pullListener(View view) {
        return view instanceof OnPullListener ? (OnPullListener) view : null;
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (headerView != null) {
            headerView.setTranslationY(value);
        }
        if (footerView != null) {
            footerView.setTranslationY(value);
        }
    }

    /** Reports a drag to the header (pulling down) or footer (pulling up). */
    private void dragTo(int value) {
        setOffset(value);
        boolean down = value >= 0;
        OnPullListener listener = pullListener(down ? headerView : footerView);
        int trigger = down ? refreshTriggerDistance : loadTriggerDistance;
        if (listener == null || trigger <= 0) {
            return;
        }
        listener.onPullChange(Math.abs(value) / (float) trigger);
        boolean over = Math.abs(value) >= trigger;
        if (over != overTrigger) {
            overTrigger = over;
            if (over) {
                listener.onPullHoldTrigger();
            } else {
                listener.onPullHoldUnTrigger();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    /** The view that scrolls: the content itself or the first scrolling view inside it. */
    private View scrollingView() {
        View found = findScrolling(content);
        return found != null ? found : content;
    }

    private static View findScrolling(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View target = scrollingView();
        return target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = scrollingView();
        return loadMoreEnable && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                initialOffset = offset;
                beingDragged = false;
                overTrigger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                float dx = event.getX() - initialX;
                if (!beingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
                        beingDragged = true;
                        initialY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                initialOffset = offset;
                overTrigger = false;
                beingDragged = canPullDown() || canPullUp();
                return beingDragged;
            case MotionEvent.ACTION_MOVE: {
                if (!beingDragged) {
                    return false;
                }
                int value = initialOffset + Math.round((event.getY() - initialY) * DRAG_RATE);
                if (value > 0 && !canPullDown()) {
                    value = 0;
                } else if (value < 0 && !canPullUp()) {
                    value = 0;
                }
                dragTo(value);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && offset > 0 && offset >= refreshTriggerDistance) {
                    startRefresh();
                } else if (up && offset < 0 && -offset >= loadTriggerDistance) {
                    startLoading();
                } else {
                    final OnPullListener listener = pullListener(offset >= 0 ? headerView : footerView);
                    animateOffsetTo(0);
                    if (listener != null) {
                        listener.onPullReset();
                    }
                }
                return true;
        }
        return false;
    }
}
