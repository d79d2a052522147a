// Stand-in for the OPPO (HeyTap) push SDK's HeytapPushManager: the phone's push service. Push is
// supported; registering answers, on the main thread as the service does once the device is
// registered, with a registration id made for this registration (a random UUID's 32 hex digits).
// It sends no messages.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        final String registerId = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerId);
            }
        });
    }

    /** Asks again after a failed registration; registering does not fail here. */
    public static void getRegister() {
    }
}
