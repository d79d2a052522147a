// Stand-in for HMS Push Kit's HmsMessaging: without Huawei Mobile Services, turning push on
// fails (the task completes unsuccessfully).
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.failed();
    }
}
