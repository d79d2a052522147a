package aldaza.osp.androidVNC;

import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Keeps the desktop moving after a fling: every 50 ms it pans by the current velocity, scaled to
 * how long the tick really took, and lets the updater slow the velocity down until it says stop.
 */
class Panner implements Runnable {

    /**
     * Changes the velocity for the next tick; returns false to stop.
     */
    interface VelocityUpdater {
        boolean updateVelocity(PointF velocity, long interval);
    }

    VncCanvasActivity activity;
    Handler handler;
    PointF velocity = new PointF();
    long lastSent;
    VelocityUpdater updater;

    Panner(VncCanvasActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Starts moving with the velocity (xv, yv), in view pixels per 50 ms.
     */
    void start(float xv, float yv, VelocityUpdater updater) {
        this.updater = updater;
        velocity.x = xv;
        velocity.y = yv;
        lastSent = SystemClock.uptimeMillis();
        handler.removeCallbacks(this);
        handler.postDelayed(this, 50);
    }

    void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastSent;
        lastSent += elapsed;
        double dt = elapsed / 50.0;
        activity.vncCanvas.pan2((int) (dt * velocity.x), (int) (dt * velocity.y));
        if (updater.updateVelocity(velocity, elapsed))
            handler.postDelayed(this, 50);
        else
            stop();
    }
}
