package com.example.administrator.bangya.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.modlue.visittask_modlue.visittask.yingyong.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告轮播：逐条向上滚动显示公告标题（每 3 秒换一条），点击回调当前那条
 */
public class RelativeSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {

    private static final int INTERVAL = 3000;
    private List<NoticeInfo> articleList = new ArrayList<>();
    private int index = 0;
    private OnMyClickListener onMyClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (articleList.size() > 1) {
                index = (index + 1) % articleList.size();
                showCurrent(true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public RelativeSwitcherView(Context context) {
        this(context, null);
    }

    public RelativeSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setOnClickListener(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 设置要轮播的公告并从第一条开始
     */
    public void setArticleList(List<NoticeInfo> list) {
        handler.removeCallbacks(switchRunnable);
        articleList = new ArrayList<>(list);
        index = 0;
        showCurrent(false);
        if (articleList.size() > 1) {
            handler.postDelayed(switchRunnable, INTERVAL);
        }
    }

    private void showCurrent(boolean animate) {
        String title = "";
        if (articleList.size() > 0) {
            title = articleList.get(index).title;
        }
        if (animate) {
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
            TextView next = (TextView) getNextView();
            next.setText(title);
            showNext();
        } else {
            setInAnimation(null);
            setOutAnimation(null);
            ((TextView) getCurrentView()).setText(title);
        }
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onMyClickListener != null) {
            NoticeInfo info = null;
            if (articleList.size() > 0) {
                info = articleList.get(index);
            }
            onMyClickListener.clickWhich(info);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(switchRunnable);
    }

    public interface OnMyClickListener {
        void clickWhich(NoticeInfo noticeInfo);
    }
}
