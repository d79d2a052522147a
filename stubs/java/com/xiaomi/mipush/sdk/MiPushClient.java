// Stand-in for the Xiaomi push SDK's MiPushClient: there is no Xiaomi push service here, so
// registering gets no answer and there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** The registration id, or null while not registered (always, here). */
    public static String getRegId(Context context) {
        return null;
    }
}
