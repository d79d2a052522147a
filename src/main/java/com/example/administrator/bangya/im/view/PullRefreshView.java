package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * Base of the refresh header and load-more footer views: inflates contentView() into itself,
 * lets the subclass find its views in initView(), and receives the pull states from the
 * PullRefreshLayout it is set on.
 */
public abstract class PullRefreshView extends FrameLayout implements PullRefreshLayout.OnPullListener {

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (contentView() != -1) {
            LayoutInflater.from(context).inflate(contentView(), this, true);
        }
        initView();
    }

    protected abstract int contentView();

    protected abstract void initView();

    @Override
    public void onPullChange(float percent) {
    }

    @Override
    public void onPullHoldTrigger() {
    }

    @Override
    public void onPullHoldUnTrigger() {
    }

    @Override
    public void onPullHolding() {
    }

    @Override
    public void onPullFinish(boolean success) {
    }

    @Override
    public void onPullReset() {
    }
}
