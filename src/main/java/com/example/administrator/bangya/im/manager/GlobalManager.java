/*
 * Copies login values into the static fields of Constant, either from the "userInfo" shared
 * preferences or from a saved-instance Bundle. It can also write them back into an outgoing
 * Bundle.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.administrator.bangya.im.global.Constant;

public class GlobalManager {

    public static void initGlobalVariableFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing keys read as empty strings.
        String userName = sp.getString("userName", "");
        String password = sp.getString("password", "");
        String serviceId = sp.getString("serviceId", "");
        String agentId = sp.getString("agentId", "");
        String workorder = sp.getString("workorder", "");

        // The stored name is lowercased and prefixed, so "Alice" becomes "kf_alice".
        Constant.USER_NAME = "kf_" + userName.toLowerCase();
        Constant.SERVICE_ID = serviceId;
        Constant.AGENT_ID = agentId;
        Constant.PASS_WORD = password;
        Constant.WORK_ORDER = workorder;
    }

    public static void saveGlobalVariable(Bundle bundle) {
        // WORK_ORDER is not written, so initGlobalVariable leaves it at whatever value it already
        // held.
        bundle.putString("loginUser", Constant.USER_NAME);
        bundle.putString("passWord", Constant.PASS_WORD);
        bundle.putString("agentId", Constant.AGENT_ID);
        bundle.putString("serviceId", Constant.SERVICE_ID);
    }

    public static void initGlobalVariable(Bundle saveInstanceState) {
        // Keys must match saveGlobalVariable; a key absent from the Bundle sets the field to null.
        Constant.USER_NAME = saveInstanceState.getString("loginUser");
        Constant.PASS_WORD = saveInstanceState.getString("passWord");
        Constant.AGENT_ID = saveInstanceState.getString("agentId");
        Constant.SERVICE_ID = saveInstanceState.getString("serviceId");
    }
}
