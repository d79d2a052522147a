// Stand-in for the vivo push SDK's PushClient: there is no vivo push service here, so turning
// push on gets no answer and there is no registration id.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
    }

    /** The registration id, or null while not registered (always, here). */
    public String getRegId() {
        return null;
    }
}
