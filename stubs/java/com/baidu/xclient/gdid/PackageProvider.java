// Stand-in for com.baidu.xclient.gdid.PackageProvider of the Baidu device-id SDK (not served by
// any registry). Only the member that AlarmScheduler calls: the package its alarm goes to.
package com.baidu.xclient.gdid;

import android.content.Context;

public class PackageProvider {

    private static final PackageProvider INSTANCE = new PackageProvider();

    public static PackageProvider getInstance() {
        return INSTANCE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
