/*
 * Reads the agent login name from the private "userInfo" preferences file through a lazily created
 * singleton; the Context from the first call opens the file.
 */
package com.example.administrator.bangya.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSpUtil {

    private static UserSpUtil imSpUtil;
    private SharedPreferences loginUserInfoSp;

    private UserSpUtil(Context context) {
        loginUserInfoSp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    public static UserSpUtil getInstance(Context context) {
        if (imSpUtil == null) {
            imSpUtil = new UserSpUtil(context);
        }
        return imSpUtil;

    }

    public String getUserName() {
        String userName = loginUserInfoSp.getString("userName", "");
        // Lowercases the stored name and adds a prefix: "Alice" becomes "kf_alice", and an unset
        // name becomes "kf_".
        return "kf_" + userName.toLowerCase();
    }

}
