/*
 * Header for pull-down refresh that mirrors the footer, using its own layout, view ids and
 * strings. initView binds the state text, arrow and progress views and installs a ProgressDrawable
 * spinner. The pull callbacks call super and then update the text and visibility. They either
 * start and stop that drawable or, after a progress setter has nulled it, rotate the progress
 * view. The failure text from setRefreshError survives onPullFinish only if it is set before that
 * call.
 */
package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;

import java.util.Date;

public class WhiteBackHeader extends PullRefreshView {

    protected ImageView mProgressView;
    protected ImageView mArrowView;
    protected TextView mHeaderText;
    /**
     * Starts as the drawable made in initView. Setting a custom progress image nulls it, which
     * switches the holding and finish steps to a rotation animation on the view.
     */
    protected ProgressDrawable mProgressDrawable;
    protected PathsDrawable mArrowDrawable;
    private Date mLastTime;

    public WhiteBackHeader(Context context) {
        super(context);
    }

    public WhiteBackHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBackHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Like every setter here, this needs initView to have bound the views first. It returns this
     * for chaining.
     */
    public WhiteBackHeader setProgressBitmap(Bitmap bitmap) {
        mProgressDrawable = null;
        mProgressView.setImageBitmap(bitmap);
        return this;
    }

    public WhiteBackHeader setProgressDrawable(Drawable drawable) {
        mProgressDrawable = null;
        mProgressView.setImageDrawable(drawable);
        return this;
    }

    public WhiteBackHeader setProgressResource(int resId) {
        mProgressDrawable = null;
        mProgressView.setImageResource(resId);
        return this;
    }

    public WhiteBackHeader setArrowBitmap(Bitmap bitmap) {
        mArrowDrawable = null;
        mArrowView.setImageBitmap(bitmap);
        return this;
    }

    public WhiteBackHeader setArrowDrawable(Drawable drawable) {
        mArrowDrawable = null;
        mArrowView.setImageDrawable(drawable);
        return this;
    }

    public WhiteBackHeader setArrowResource(int resId) {
        mArrowDrawable = null;
        mArrowView.setImageResource(resId);
        return this;
    }

    /**
     * The cast requires a ConstraintLayout parent and fails with ClassCastException otherwise.
     * Reassigning the params applies the margin.
     */
    public void setBottomMargin(int bottomMargin){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mHeaderText.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        mHeaderText.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        mHeaderText = findViewById(R.id.refreshing_state);
        mProgressView = findViewById(R.id.refreshing_progress);
        mArrowView = findViewById(R.id.refreshing_arrow);
        mHeaderText.setText(MyApplication.getContext().getString(R.string.xialakeyishuaxin));
        // A linear interpolator gives the fallback rotation a steady rate.
        mProgressView.animate().setInterpolator(new LinearInterpolator());
        mHeaderText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));

        // The editor preview shows the refreshing text with the arrow hidden. A running view
        // starts idle with the spinner hidden.
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
            mHeaderText.setText(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        } else {
            mProgressView.setVisibility(GONE);
        }

        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));

    }

    @Override
    protected int contentView() {
        return R.layout.white_header_layout;
    }

    @Override
    public void onPullChange(float percent) {
        super.onPullChange(percent);
    }

    @Override
    public void onPullHoldTrigger() {
        super.onPullHoldTrigger();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.fangkaishuaxin));
        // The arrow keeps its layout rotation while idle. Here it flips 180 degrees, and
        // onPullHoldUnTrigger turns it back to 0.
        mArrowView.animate().rotation(180);
    }

    @Override
    public void onPullHoldUnTrigger() {
        super.onPullHoldUnTrigger();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.xialakeyishuaxin));
        mArrowView.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mArrowView.animate().rotation(0);
    }

    @Override
    public void onPullHolding() {
        super.onPullHolding();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        mProgressView.setVisibility(VISIBLE);
        mArrowView.setVisibility(GONE);
        // Without the built-in drawable, the view turns 36000 degrees in 100000 ms, which is 100
        // turns at 1 s each.
        if (mProgressDrawable != null)
            mProgressDrawable.start();
        else
            mProgressView.animate().rotation(36000).setDuration(100000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the built-in drawable needs stopping when the view leaves the window. A custom
        // image never had start called on it.
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
    }

    /**
     * Must run before onPullFinish, whose string comparison keeps this text and skips the
     * completion text.
     */
    public void setRefreshError(){
        mHeaderText.setText(MyApplication.getContext().getString(R.string.shuaxinshibai));
    }

    @Override
    public void onPullFinish(boolean success) {
        super.onPullFinish(success);
        // The fallback turns the progress view back to 0 over 300 ms, replacing the long spin.
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
        else
            mProgressView.animate().rotation(0).setDuration(300);
        // Keep the failure text if setRefreshError() was called before finishing
        if (!mHeaderText.getText().toString().equals(MyApplication.getContext().getString(R.string.shuaxinshibai)))
            mHeaderText.setText(MyApplication.getContext().getString(R.string.shuaxinwancheng));

        mProgressView.setVisibility(GONE);
    }

    @Override
    public void onPullReset() {
        super.onPullReset();
        // Delegating to onPullHoldUnTrigger returns the text, arrow visibility and arrow rotation
        // to their idle values.
        onPullHoldUnTrigger();
    }

}
