/*
 * A TimerTask that moves a VncCanvas by a fixed step each time it fires. The constructor turns
 * edge codes into a step of -10, 0 or +10 per axis, and run passes that same pair to pan2 on every
 * tick.
 */
package aldaza.remote;

import aldaza.osp.androidVNC.VncCanvas;

import java.util.TimerTask;

/**
 * 自动滚动的timertask
 */

public class AutoScrollTimerTask extends TimerTask {
    private VncCanvas vncCanvas;
    private int dx=0,dy=0;
    /**
     * 对象初始化
     * @param canvas 需要平移的VncCanvas
     * @param eventx 横方向用来描述尺寸  0：为空    1：为-    2：+
     * @param eventy 竖方向用来描述尺寸  0：为空    3：为-    4：+
     */
    public AutoScrollTimerTask(VncCanvas canvas, int eventx, int eventy) {
        vncCanvas = canvas;

        // Unlisted codes leave the step at 0, so eventx=1 with eventy=4 gives dx=-10 and dy=10.
        if (0==eventx){
            dx=0;
        }else if (1==eventx){
            dx=-10;
        }else if (2==eventx){
            dx=10;
        }

        if (0==eventy){
            dy=0;
        }else if (3==eventy){
            dy=-10;
        }else if (4==eventy){
            dy=10;
        }
    }

    @Override
    public void run() {
        vncCanvas.pan2(dx, dy);
    }
}
