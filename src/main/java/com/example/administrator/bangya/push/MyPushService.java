/*
 * Receives Huawei HMS push callbacks, and only onNewToken does any work. When no deviceToken is
 * held yet, it stores the new token and sends the same login request as the Xiaomi receiver on a
 * new thread.
 */
package com.example.administrator.bangya.push;

import android.os.Build;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyPushService extends HmsMessageService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // If a token is already stored, from an earlier call or from the Xiaomi receiver, this
        // call does nothing beyond the superclass call.
        if (MyApplication.deviceToken.equals("")) {
            MyApplication.deviceToken = s;
            System.out.println("华为通知：" + s);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequsetManagerApp.getInstance().getPass();
                    // Unlike the Xiaomi path, the user name is read from the LoginMessage
                    // singleton rather than from preferences.
                    String loginData2 = "mobileState=" + 1 + "&UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&deviceToken=" + MyApplication.deviceToken + "&deviceType=android&phone_brand=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + "&release=" + android.os.Build.VERSION.RELEASE + "&versionName=" + GetPageName.packageName();
                    String url = APIddress.GONGDAN + APIddress.LOGIN + loginData2;
                    RequsetManagerApp.getInstance().get(url);
                }
            }).start();
        }
    }

    /**
     * These three overrides only delegate to HmsMessageService, so incoming messages are not
     * handled here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
