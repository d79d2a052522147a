// Stand-in for the OPPO (HeyTap) push SDK's HeytapPushManager: the device has no HeyTap push
// service, so push is reported as unsupported and registering gets no answer.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void getRegister() {
    }
}
