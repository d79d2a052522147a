/*
 * Footer for pull-up loading that switches its status text, arrow and progress indicator as the
 * pull state changes. initView looks up three child views by id, styles them and installs a
 * ProgressDrawable as the spinner. The overridden pull callbacks each call super first, then set
 * text and visibility. The spinner is either the built-in drawable, which is started and stopped,
 * or, after a progress setter has replaced it, the progress view itself, which is rotated.
 * onPullReset goes back to the idle state by reusing onPullHoldUnTrigger.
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

public class WhiteBackFooter extends PullRefreshView {

    protected ImageView mProgressView;
    protected ImageView mArrowView;
    protected TextView mHeaderText;
    /**
     * Built-in spinner created in initView. It becomes null once any progress setter replaces the
     * image, which makes onPullHolding and onPullFinish rotate the view instead.
     */
    protected ProgressDrawable mProgressDrawable;
    protected PathsDrawable mArrowDrawable;
    private Date mLastTime;

    public WhiteBackFooter(Context context) {
        super(context);
    }

    public WhiteBackFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBackFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The progress setters dereference mProgressView, so they only work after initView has run.
     * Each returns this so calls can be chained.
     */
    public WhiteBackFooter setProgressBitmap(Bitmap bitmap) {
        mProgressDrawable = null;
        mProgressView.setImageBitmap(bitmap);
        return this;
    }

    public WhiteBackFooter setProgressDrawable(Drawable drawable) {
        mProgressDrawable = null;
        mProgressView.setImageDrawable(drawable);
        return this;
    }

    public WhiteBackFooter setProgressResource(int resId) {
        mProgressDrawable = null;
        mProgressView.setImageResource(resId);
        return this;
    }

    /**
     * The arrow setters likewise need initView to have run. They drop mArrowDrawable before
     * swapping the image.
     */
    public WhiteBackFooter setArrowBitmap(Bitmap bitmap) {
        mArrowDrawable = null;
        mArrowView.setImageBitmap(bitmap);
        return this;
    }

    public WhiteBackFooter setArrowDrawable(Drawable drawable) {
        mArrowDrawable = null;
        mArrowView.setImageDrawable(drawable);
        return this;
    }

    public WhiteBackFooter setArrowResource(int resId) {
        mArrowDrawable = null;
        mArrowView.setImageResource(resId);
        return this;
    }

    @Override
    protected void initView() {
        mHeaderText = findViewById(R.id.loading_state);
        mProgressView = findViewById(R.id.loading_progress);
        mArrowView = findViewById(R.id.loading_arrow);
        mHeaderText.setText(MyApplication.getContext().getString(R.string.shagnlajiazaigengduo));
        // The linear interpolator keeps the fallback spin in onPullHolding at a constant speed,
        // with no easing at its start or end.
        mProgressView.animate().setInterpolator(new LinearInterpolator());
        mHeaderText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));

        // In the layout editor the loading state is shown so the spinner is visible. At runtime
        // the footer starts idle with the progress view hidden.
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
            mHeaderText.setText(MyApplication.getContext().getString(R.string.zhengzaijiazai));
        } else {
            mProgressView.setVisibility(GONE);
        }

        // The arrow starts turned 180 degrees. onPullHoldTrigger turns it to 0, and
        // onPullHoldUnTrigger turns it back.
        mArrowView.setRotation(180);

        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorFF666666));

    }

    /**
     * The cast throws ClassCastException unless the text's parent is a ConstraintLayout.
     * setLayoutParams is called again so the new margin is laid out.
     */
    public void setTopMargin(int topMargin){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mHeaderText.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mHeaderText.setLayoutParams(layoutParams);
    }

    @Override
    protected int contentView() {
        return R.layout.white_footer_layout;
    }

    @Override
    public void onPullChange(float percent) {
        super.onPullChange(percent);
    }

    @Override
    public void onPullHoldTrigger() {
        super.onPullHoldTrigger();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.fangkaijiazai));
        mArrowView.animate().rotation(0);
    }

    @Override
    public void onPullHoldUnTrigger() {
        super.onPullHoldUnTrigger();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.shagnlajiazaigengduo));
        mArrowView.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mArrowView.animate().rotation(180);
    }

    @Override
    public void onPullHolding() {
        super.onPullHolding();
        mHeaderText.setText(MyApplication.getContext().getString(R.string.zhengzaijiazai));
        mProgressView.setVisibility(VISIBLE);
        mArrowView.setVisibility(GONE);
        // The fallback spin is 36000 degrees over 100000 ms, which is 100 turns at one turn per
        // second. It is long enough to cover a load, and onPullFinish replaces it.
        if (mProgressDrawable != null)
            mProgressDrawable.start();
        else
            mProgressView.animate().rotation(36000).setDuration(100000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
    }

    /**
     * Call this before onPullFinish, which keeps this text only if it is still showing. Otherwise
     * the completion text overwrites it.
     */
    public void setRefreshError(){
        mHeaderText.setText(MyApplication.getContext().getString(R.string.sr_load_failed));
    }

    @Override
    public void onPullFinish(boolean success) {
        super.onPullFinish(success);
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
        else
            mProgressView.animate().rotation(180).setDuration(300);
        // Keep the failure text if setRefreshError() was called before finishing
        if (!mHeaderText.getText().toString().equals(MyApplication.getContext().getString(R.string.sr_load_failed))){
            mHeaderText.setText(MyApplication.getContext().getString(R.string.sr_load_complete));
        }
        // The arrow stays hidden here. It returns only when onPullHoldUnTrigger runs, for example
        // through onPullReset.
        mProgressView.setVisibility(GONE);
    }

    @Override
    public void onPullReset() {
        super.onPullReset();
        // Reusing onPullHoldUnTrigger restores the idle text, shows the arrow, hides the progress
        // view and turns the arrow back to 180.
        onPullHoldUnTrigger();
    }

}
