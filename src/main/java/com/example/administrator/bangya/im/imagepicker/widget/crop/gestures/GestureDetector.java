/*
 * Touch gesture detector contract: feed MotionEvents in, query drag or scale state, get listener
 * callbacks.
 */
package com.example.administrator.bangya.im.imagepicker.widget.crop.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
