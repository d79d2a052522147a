// Stand-in for the Baidu location SDK's LocationClient: delivers fixes of the position named by
// the system property stub.location ("lat,lng", see LocationSetting) to the registered listeners
// on the main thread, once per start and then every scan interval until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Accuracy reported with every fix, in metres. */
    private static final float ACCURACY = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** The privacy consent is given before the SDK is used; the stand-in collects nothing. */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void restart() {
        stop();
        start();
    }

    /** There is no foreground notification to remove. */
    public void disableLocInForeground(boolean removeNotification) {
    }

    private static BDLocation currentLocation() {
        double[] position = LocationSetting.position();
        return new BDLocation(position[0], position[1], ACCURACY, 0f,
                LocationSetting.address(), LocationSetting.name());
    }
}
