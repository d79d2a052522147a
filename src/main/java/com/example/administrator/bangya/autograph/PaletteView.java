package com.example.administrator.bangya.autograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature canvas: each finger stroke becomes one path. Strokes can be undone one at a time or
 * cleared, and buildBitmap renders them on white. The callback tells when undo becomes possible
 * or impossible.
 */
public class PaletteView extends View {

    public interface Callback {
        void onUndoRedoStatusChanged();
    }

    private Callback mCallback;
    private final Paint mPaint;
    private final List<Path> mPaths = new ArrayList<>();
    private Path mPath;
    private float mLastX;
    private float mLastY;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.BLACK);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean canUndo() {
        return mPaths.size() > 0;
    }

    public void undo() {
        if (mPaths.size() > 0) {
            synchronized (mPaths) {
                mPaths.remove(mPaths.size() - 1);
            }
            invalidate();
            notifyStatus();
        }
    }

    public void clear() {
        synchronized (mPaths) {
            mPaths.clear();
        }
        mPath = null;
        invalidate();
        notifyStatus();
    }

    /**
     * The strokes drawn on a white bitmap of the view's size; callable off the main thread.
     */
    public Bitmap buildBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        synchronized (mPaths) {
            for (Path path : mPaths) {
                canvas.drawPath(path, mPaint);
            }
        }
        return bitmap;
    }

    private void notifyStatus() {
        if (mCallback != null) {
            mCallback.onUndoRedoStatusChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mPaths) {
            for (Path path : mPaths) {
                canvas.drawPath(path, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                synchronized (mPaths) {
                    mPaths.add(mPath);
                }
                // The first stroke makes undo possible.
                if (mPaths.size() == 1) {
                    notifyStatus();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(x, y);
                    mPath = null;
                }
                break;
        }
        invalidate();
        return true;
    }
}
