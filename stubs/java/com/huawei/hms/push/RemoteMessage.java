// Stand-in for HMS Push Kit's RemoteMessage: a message delivered by Huawei push (none arrive here).
package com.huawei.hms.push;

public class RemoteMessage {
}
