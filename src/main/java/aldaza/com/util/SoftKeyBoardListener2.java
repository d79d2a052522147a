/*
 * Detects the soft keyboard opening and closing by watching how tall the window's visible area is.
 * A global layout listener on the activity's decor view compares each new visible height with a
 * stored baseline. It calls the registered callback only when the height changes by more than 200
 * pixels, and then moves the baseline to the new height. The static setListener builds the watcher
 * and attaches the callback in one step.
 */
package aldaza.com.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener2 {
    private View rootView;//activity的根视图
    /**
     * Baseline visible height in pixels. It is 0 until the first layout pass sets it.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;//软键盘高度回调接口

    /**
     * The observer keeps the anonymous listener, and that listener refers back to this instance,
     * so the object stays in use even though setListener never returns it.
     */
    private SoftKeyBoardListener2(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        //获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        System.out.println("获取屏幕高度222=" + visibleHeight);
                        // A small shrink of 1 to 99 pixels only moves the baseline and sends no
                        // callback. For example, a baseline of 1920 and a visible height of 1850
                        // give a difference of 70, so the baseline simply becomes 1850.
                        if (rootViewVisibleHeight > visibleHeight) {
                            int c = rootViewVisibleHeight - visibleHeight;
                            if (c < 100 && c > 0) {
                                rootViewVisibleHeight = visibleHeight;
                                return;
                            }
                        }

                        // On the first layout pass the current height becomes the baseline, and no
                        // callback is sent.
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }

                        //根视图显示高度变小超过200，可以看作软键盘显示了
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            // A shrink of 201 pixels or more reports the difference as the
                            // keyboard height. For example, 1920 down to 1100 reports 820. A
                            // difference of exactly 200 falls through to the end without doing
                            // anything.
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                            }
                            // Moving the baseline makes the next growth be measured from the
                            // smaller height.
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        //根视图显示高度变大超过200，可以看作软键盘隐藏了
                        if (visibleHeight - rootViewVisibleHeight > 200) {
                            // A growth of 201 pixels or more reports the gained height. Growths of
                            // 1 to 200 pixels, and shrinks of 100 to 200 pixels, leave the
                            // baseline as it was.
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

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * The callback is attached right after construction. The null checks above still guard any
     * layout pass that runs before it is set.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener2(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }
}
