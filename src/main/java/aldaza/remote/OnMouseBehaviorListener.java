package aldaza.remote;

import android.view.View;

/**
 * 鼠标行为接口
 */
public interface OnMouseBehaviorListener {
    /**
     * 触摸拖动事件
     * @param view 当前控件
     */
    void onMouseDrag(View view);

    /**
     * 鼠标左键事件
     * @param view 当前控件
     */
    void onMouseLeftTap(View view);

    /**
     * 鼠标右键事件
     * @param view 当前控件
     */
    void onMouseRightTap(View view);

    /**
     * 取消拖动事件
     * @param view 当前控件
     */
    void onMouseDragCancel(View view);

    /**
     * 触摸达到或者离开屏幕边缘事件
     */
    void onMouseReachOrLeaveEdge(int eventy, int eventx);
}
