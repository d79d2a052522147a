// Stand-in for the Xiaomi push SDK's ErrorCode: result codes of push commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
