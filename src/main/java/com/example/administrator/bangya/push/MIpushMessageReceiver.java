/*
 * Handles the Xiaomi push registration result. On a successful register command it takes the regId
 * as the app-wide deviceToken, unless one is already set, and reports it to the server in a login
 * request on a background thread. Any other command, or a failed registration, is only logged.
 */
package com.example.administrator.bangya.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIpushMessageReceiver extends PushMessageReceiver {
    private String regId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // A null or empty argument list yields an empty cmdArg1, which counts as a failure below.
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : "");
        if (MiPushClient.COMMAND_REGISTER.equals(miPushCommandMessage.getCommand())) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS && !TextUtils.isEmpty(cmdArg1)) {
                //注册成功，获取regId
                regId = MiPushClient.getRegId(MyApplication.getContext());
                // MyApplication.deviceToken is shared with the Huawei token service, so only the
                // first token reported by either one is stored and sent.
                if (MyApplication.deviceToken.equals("")) {
                    MyApplication.deviceToken = regId;
                    System.out.println("小米devceTOken=" + regId);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The user name comes from the userInfo preferences and is an empty
                            // string if none was saved.
                            String user = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userName", "");
                            RequsetManagerApp.getInstance().getPass();
                            // Values are concatenated as they are: for user bob this gives
                            // mobileState=1&UserName=bob&PassPhrase=…&deviceToken=<regId>,
                            // followed by the device details and the package name.
                            String loginData2 = "mobileState=" + 1 + "&UserName=" + user + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&deviceToken=" + MyApplication.deviceToken + "&deviceType=android&phone_brand=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + "&release=" + android.os.Build.VERSION.RELEASE + "&versionName=" + GetPageName.packageName();
                            String url = APIddress.GONGDAN + APIddress.LOGIN + loginData2;
                            RequsetManagerApp.getInstance().get(url);
                        }
                    }).start();
                }
            } else {
                Log.e("NPL", "小米推送注册失败");
            }
        } else {
            Log.e("NPL", "小米推送注册失败");
        }
    }
}
