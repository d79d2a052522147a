// Stand-in for com.baidu.xclient.gdid.alarm.AlarmAction of the Baidu device-id SDK (not served by
// any registry). Only the member that AlarmScheduler uses: the broadcast action of its alarm.
package com.baidu.xclient.gdid.alarm;

public class AlarmAction {

    public static final String ACTION = "com.baidu.xclient.gdid.alarm.ACTION";
}
