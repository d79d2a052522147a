/*
 * Rebuilds the logged-in session from values saved in the userInfo preferences, without contacting
 * the server. It splits the saved loginapi string on semicolons and reads the third part as a JSON
 * object into map. It then copies selected entries, some Base64-decoded, into the LoginMessage
 * singleton. It also decodes loginfunc into CompanyService.function and fills the Role_authority
 * singleton from logincet, so callers see the results only through those shared objects.
 */
package com.example.administrator.bangya.bootpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.BASE64;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Aoutlogin {
    /**
     * Holds the keys of the third loginapi part in JSON order, each value turned into a string; a
     * key absent from the JSON makes map.get return null for the fields copied below.
     */
    public Map<String, String> map = new LinkedHashMap<>();

    public void set() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("userName", "");
        String json = sharedPreferences.getString("loginapi", "");
        // The split pattern is a single semicolon, so "a;b;{...}" gives three parts and index 2 is
        // the JSON object.
        String[] strs = json.split("\\;");
        LoginMessage loginMessage = LoginMessage.getInstance();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(strs[2]);
            Iterator<String> it = jsonObject.keys();//获取所有的key
            while (it.hasNext()) {
                String key = it.next();//获取key
                String value = jsonObject.get(key).toString();//获取key所对应的值
                map.put(key, value);//将key值和对应的值都存入到map集合中
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loginMessage.companyid = map.get("aId");
        loginMessage.company_login_name = map.get("aPassportName");
        loginMessage.uid = map.get("sId");

        try {
            // These two are decoded as GBK text inside their own try, so a decoding failure leaves
            // only company_name or real_name unset and the remaining copies still run.
            loginMessage.company_name = BASE64.base64Decode(map.get("companyName"), "GBK");
            loginMessage.real_name = BASE64.base64Decode(map.get("realName"), "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginMessage.phone_num = BASE64.base64Decode(map.get("phone"));
        loginMessage.moible = BASE64.base64Decode(map.get("mobile"));
        loginMessage.good_score = map.get("goodCustScore");
        loginMessage.mid_score = map.get("midCustScore");
        loginMessage.bad_score = map.get("badCustScore");
        loginMessage.picture = map.get("picTime");
        loginMessage.picture_url = map.get("url");
        loginMessage.vip_grade = map.get("vipStat");
        loginMessage.limit_connect = map.get("set_unconnect");
        loginMessage.isAdmin = map.get("isAdmin");
        loginMessage.pattern = map.get("userMode");
        loginMessage.secretStatus = map.get("secretStatus");
        loginMessage.username = username;

        CompanyService.function = BASE64.base64Decode(sharedPreferences.getString("loginfunc", ""));
        String strs1 = sharedPreferences.getString("logincet", "");
        Role_authority role_authority = Role_authority.getInstance();
        // A logincet value containing "role" is read as plain text, not JSON: role ends as "1"
        // only when "admin" or "primary-user" also appears, otherwise it is reset to "0" and admin
        // is left untouched.
        if (strs1.contains("role")) {
            role_authority.role = "1";
            if (strs1.contains("admin") || strs1.contains("primary-user")) {
                role_authority.admin = "1";
            } else {
                role_authority.role = "0";
            }
        } else {
            try {
                // Any other value must parse as a JSON object holding all seven keys; get throws
                // on a missing key, so the first absent one stops the copying and leaves the later
                // permission fields unchanged.
                JSONObject ja = new JSONObject(strs1);
                role_authority.wholeInfo = ja.get("01030201").toString();
                role_authority.addCustomer = ja.get("01030202").toString();
                role_authority.lookApwesonInfo = ja.get("01030501").toString();
                role_authority.lookGroup = ja.get("01030401").toString();
                role_authority.editWholeInfo = ja.get("01030205").toString();
                role_authority.editAperson = ja.get("01030502").toString();
                role_authority.editGroup = ja.get("01030402").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
