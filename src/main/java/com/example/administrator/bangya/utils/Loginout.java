/*
 * Logs the user out: it stops the background services recorded in Constant, logs out of XMPP,
 * clears a fixed set of SharedPreferences files, and resets the cached company, login and role
 * state.
 */
package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.ServiceData;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.XmppManager;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

public class Loginout {
    public void out(Context ctx) {

        if (null != Constant.PlayerMusicService) {
            ctx.stopService(Constant.PlayerMusicService);

        }
        XmppManager.getInstance().logoutXmpp();
        if (Constant.Gps != null) {
            ctx.stopService(Constant.Gps);
        }
        removeShar("count");
        removeShar("dingdan");
        // "userInfo" and "UserInfo" are separate files because preference names are
        // case-sensitive, so both are cleared.
        removeShar("userInfo");
        removeShar("workcount");
        removeShar("workhongdan");
        removeShar("logininfo");
        removeShar("UserInfo");
        removeShar("WorkOrderList");
        removeShar("workitems");

        removeShar("workinfocount");

        removeShar("TheDoor");
        removeShar("logoimageurl");
        removeShar("worknum");
        CompanyService.mySOuyouINfo = null;
        // ServiceData is initialized with the username LoginMessage holds at this point, before
        // LoginMessage.into(null) runs, and delete is then called on that instance.
        ServiceData.initializeInstance(MyApplication.getContext(), LoginMessage.getInstance().username);
        ServiceData.getInstance().delete();
        LoginMessage.getInstance().into(null);
        Role_authority.getInstance().into(null);
    }

    /**
     * Clears every key in the named preferences file and writes the change synchronously with
     * commit; the boolean result is ignored.
     */
    private void removeShar(String shar) {
        SharedPreferences Token = MyApplication.getContext().getSharedPreferences(shar, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = Token.edit();//获取Editor
        editor.clear();
        editor.commit(); //提交修改
    }
}
