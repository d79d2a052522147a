/*
 * Handles Honor push callbacks. A new token is stored in MyApplication.deviceToken only when none
 * is set yet, and it is then uploaded to the login endpoint on a background thread with the saved
 * user name and device details. Received data messages are ignored.
 */
package com.example.administrator.bangya;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class MyHonorMsgService extends HonorMessageService {
    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {


    }

    @Override
    public void onNewToken(String token) {
        // A token already set by another channel takes priority, so a later Honor token is neither
        // stored nor sent.
        if (MyApplication.deviceToken.equals(""))
        {
            MyApplication.deviceToken = token;
            System.out.println("小米devceTOken="+ token);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences m_pref = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    String username = m_pref.getString("userName", "");
                    RequsetManagerApp.getInstance().getPass();
                    // Builds the same query as MyApplication.loging, with an empty user name when
                    // no userName is saved.
                    String data = APIddress.GONGDAN + APIddress.LOGIN + "mobileState=1&UserName=" + username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&deviceToken="
                            + MyApplication.deviceToken + "&deviceType=android&phone_brand=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + "&release=" + android.os.Build.VERSION.RELEASE + "&versionName=" + GetPageName.packageName();
                    RequsetManagerApp.getInstance().get(data);

                }
            }).start();


        }
    }

}
