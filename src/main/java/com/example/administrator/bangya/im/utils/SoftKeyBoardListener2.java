/*
 * Detects the soft keyboard showing and hiding by watching how much of the activity's window is
 * visible after each layout pass. The static setListener creates an instance bound to the
 * activity's decor view, which registers a global layout listener and stores the callback. On
 * every layout the listener compares the visible frame height with the last recorded height and,
 * when the change exceeds 200 pixels, reports the difference to the callback. The recorded height
 * is set on the first layout pass and afterwards changes only when such a change is reported.
 */
package com.example.administrator.bangya.im.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the decor view's visible height and reports soft keyboard show/hide.
 */
public class SoftKeyBoardListener2 {
    private View rootView;
    /**
     * Last visible frame height in pixels; 0 means nothing has been measured yet, so the first
     * layout pass only records a baseline.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener2(Activity activity) {

        rootView = activity.getWindow().getDecorView();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);

                        int visibleHeight = r.height();

                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }


                        // A drop of more than 200 pixels counts as the keyboard opening: a
                        // baseline of 1800 falling to 1000 reports keyBoardShow(800) and moves the
                        // baseline to 1000. Changes of 200 or less are ignored and leave the
                        // baseline as it was.
                        if ((rootViewVisibleHeight - visibleHeight) > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }


                        // Mirror case: rising from 1000 back to 1800 reports keyBoardHide(800) and
                        // restores the baseline to 1800.
                        if ((visibleHeight - rootViewVisibleHeight) > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });

    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers one more layout listener on the same decor view, so calling it twice
        // for one activity delivers every change twice.
        new SoftKeyBoardListener2(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }
}
