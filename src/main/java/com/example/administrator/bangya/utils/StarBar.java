package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.administrator.bangya.R;

/**
 * 星级评分条：starCount 颗星（布局属性 starCount/starSize/starDistance，默认 5 颗），点按或滑动评分。
 * 星形用画笔画出（实心黄色为已评，灰色为未评）。onta(false) 后只显示不能点。
 */
public class StarBar extends View {

    private int starCount = 5;
    private int starSize;
    private int starDistance;
    private float starMark = 0.0F;
    private boolean integerMark = false;
    private boolean touchable = true;
    private OnStarChangeListener onStarChangeListener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (20 * density);
        starDistance = (int) (5 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
            starCount = a.getInteger(R.styleable.StarBar_starCount, starCount);
            starSize = a.getDimensionPixelSize(R.styleable.StarBar_starSize, starSize);
            starDistance = a.getDimensionPixelSize(R.styleable.StarBar_starDistance, starDistance);
            a.recycle();
        }
        fillPaint.setColor(Color.parseColor("#FFC000"));
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 是否只用整数评分
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * 设置分数（0 到 starCount）
     */
    public void setStarMark(float mark) {
        if (integerMark) {
            starMark = (int) Math.ceil(mark);
        } else {
            starMark = Math.round(mark * 10) * 1.0f / 10;
        }
        if (starMark > starCount) {
            starMark = starCount;
        }
        if (starMark < 0) {
            starMark = 0;
        }
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * 能否点按评分
     */
    public void onta(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = starSize * starCount + starDistance * (starCount - 1);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            float x = left + i * (starSize + starDistance);
            buildStar(x, top);
            canvas.drawPath(starPath, emptyPaint);
            float part = starMark - i;
            if (part >= 1) {
                canvas.drawPath(starPath, fillPaint);
            } else if (part > 0) {
                canvas.save();
                canvas.clipRect(x, top, x + starSize * part, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float x, float y) {
        starPath.reset();
        float cx = x + starSize / 2f;
        float cy = y + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - getPaddingLeft();
        if (x < 0) {
            x = 0;
        }
        int total = starSize * starCount + starDistance * (starCount - 1);
        if (x > total) {
            x = total;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (x / (starSize + starDistance));
                float inStar = x - index * (starSize + starDistance);
                float mark = index + Math.min(inStar / starSize, 1f);
                setStarMark(mark);
                return true;
            default:
                break;
        }
        return true;
    }
}
