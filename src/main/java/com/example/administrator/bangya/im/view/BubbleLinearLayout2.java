package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout drawn as a white speech bubble with rounded corners and an arrow at the
 * top centre, used as the root of the drop-down menus.
 */
public class BubbleLinearLayout2 extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowHeight;
    private final float arrowWidth;
    private final float radius;

    public BubbleLinearLayout2(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 8 * density;
        arrowWidth = 14 * density;
        radius = 4 * density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        path.reset();
        rect.set(0, arrowHeight, width, height);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        float center = width / 2f;
        path.moveTo(center - arrowWidth / 2f, arrowHeight);
        path.lineTo(center, 0);
        path.lineTo(center + arrowWidth / 2f, arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
