// Stand-in for com.baidu.xclient.gdid.util.ExceptionLogger of the Baidu device-id SDK (not served
// by any registry). Only the member that AlarmScheduler calls: it logs the throwable.
package com.baidu.xclient.gdid.util;

import android.util.Log;

public class ExceptionLogger {

    private static final String TAG = "gdid";

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
