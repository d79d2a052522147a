/*
 * Moves the remote pointer by a velocity in ticks of about 50 ms. Each run sends one move event
 * and reposts itself only while the canvas accepts the event and the updater keeps the velocity
 * alive.
 */
package aldaza.osp.androidVNC;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

class MouseMover extends Panner {
    public MouseMover(VncCanvasActivity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastSent;
        lastSent += elapsed;

        // Converts elapsed time into 50 ms units: after 100 ms, dt is 2, so a velocity.x of 5 adds
        // 10 to mouseX before the int cast.
        double dt = elapsed / 50.0;
        final VncCanvas vncCanvas = activity.vncCanvas;
        if (vncCanvas.processPointerEvent((int)(vncCanvas.mouseX + dt * velocity.x),
                (int)(vncCanvas.mouseY + dt * velocity.y),
                MotionEvent.ACTION_MOVE,
                0,
                false,false)) {
            if (updater.updateVelocity(velocity, elapsed))
                handler.postDelayed(this, 50);
            else
                stop();
        } else {
            stop();
        }
    }
}
