package aldaza.com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout drawn as a white speech bubble with a small arrow at the top right, used as the
 * root of the "more" popup.
 */
public class BubbleLinearLayout3 extends LinearLayout {

    private Paint mPaint;
    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private float mArrowHeight;
    private float mArrowWidth;
    private float mRadius;

    public BubbleLinearLayout3(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowHeight = 8 * density;
        mArrowWidth = 14 * density;
        mRadius = 6 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        // 为顶部箭头留出空间
        setPadding(getPaddingLeft(), getPaddingTop() + (int) mArrowHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mRect.set(0, mArrowHeight, w, h);
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        float arrowRight = w - mRadius * 2;
        mPath.moveTo(arrowRight - mArrowWidth, mArrowHeight);
        mPath.lineTo(arrowRight - mArrowWidth / 2, 0);
        mPath.lineTo(arrowRight, mArrowHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
