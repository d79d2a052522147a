/*
 * Builds request URLs for the ticket and customer-service backends, sends them through the
 * RequsetManagerApp singleton, and turns the replies into strings, maps, User lists or model
 * objects for the screens. Most requests carry the username, PASSPHRASEMA and vendor id held in
 * LoginMessage, and many also carry its uid as the support id, so login has to fill that singleton
 * before the other calls are meaningful. Two reply styles are handled: a legacy text form cut at
 * its last "APIResult;" marker and read as semicolon-separated fields, and JSON objects whose
 * integer code is 0 on success. Replies are often cached in SharedPreferences or a database helper
 * passed in by the caller, and several methods fall back to that cache when the network returns
 * nothing. List caches are rewritten on background threads that start after the list is built,
 * while the method returns the same list to its caller.
 */
package com.example.administrator.bangya.request_network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataBaseMangerGive;
import com.example.administrator.bangya.database.DataBaseMangerWork;
import com.example.administrator.bangya.database.DataBasezu;
import com.example.administrator.bangya.database.DataCompany;
import com.example.administrator.bangya.database.DataCompany2;
import com.example.administrator.bangya.database.DataCompanyServce1;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.Huifujilu;
import com.example.administrator.bangya.database.ServiceData;
import com.example.administrator.bangya.database.TwoCDatabase;
import com.example.administrator.bangya.database.TwoCDatabase2;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.JsonTools;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissions;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissionscompany;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.customfields.AllInfo;
import com.example.modlue.visittask_modlue.visittask.my.CompanyIds;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.NewCompanyInfo;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketServiceStatus;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method sends its request and waits for the reply string before parsing, so a call returns
 * only after the network round trip. The two public fields below are the only per-instance state;
 * everything else is kept in LoginMessage, Role_authority, CompanyService, SharedPreferences or
 * the database helpers passed in.
 */
public class GetNetWork {

    /**
     * Key/value pairs read from the login reply's JSON payload; login fills it and then copies
     * each LoginMessage field out of it by key. Nothing in this class clears it, so keys from an
     * earlier login on the same instance stay unless the new reply overwrites them. It is a
     * LinkedHashMap, so iteration follows the order the keys were put.
     */
    public Map<String, String> map = new LinkedHashMap<>();
    /**
     * Shared User list that getService appends to and then hands to its background writer thread.
     * The other list-returning methods declare a local list that shadows this field, so only
     * getService touches it, and nothing in this class clears it between calls.
     */
    public List<User> list = new ArrayList<>();

    /**
     * 登入
     **/
    public String login(String name) {
        // The query carries mobileState=1, the account name, the device token and type, and the
        // phone maker, model and OS release from android.os.Build, plus the package name from
        // GetPageName. The name is concatenated as given, so the caller supplies it in the form
        // the server expects.
        String url = APIddress.GONGDAN + APIddress.LOGIN + "mobileState=1&" + "UserName=" + name + "&PassPhrase="
                + APIddress.PASSPHRASEMA + "&deviceToken=" + MyApplication.deviceToken + "&deviceType=android&" + "phone_brand=" + Build.MANUFACTURER + "&model=" + Build.MODEL + "&release=" + Build.VERSION.RELEASE + "&"
                + "versionName=" + GetPageName.packageName();
        // A null or empty reply is treated as no network and handled by the cached-login branch
        // further down instead of being reported as a failed login.
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("登录连接=="+url);
        if (s != null && !s.equals("")) {
            // Worked example: a reply ending in "APIResult;00;{json}" is split at the marker, the
            // last piece gets "APIResult;" put back, and splitting that on ";" gives [APIResult,
            // 00, {json}], so index 1 is the result code and index 2 the JSON payload. Anything
            // before the last marker is discarded.
            String[] split = s.split("APIResult;");
            String s2 = "APIResult;" + split[split.length - 1];
            String[] split1 = s2.split("\\;");
            // Code "00" is the only path that fills LoginMessage and writes preferences. Codes
            // "06", "02", "03" and "07" are returned to the caller unchanged, and any other code
            // returns an empty string, so the caller decides what each code means.
            if(split1[1].equals("00")) {

                LoginMessage loginMessage = LoginMessage.getInstance();
                try {
                    // Each top-level value is stored as its toString text, so numbers and nested
                    // objects become strings in map. If the payload is not valid JSON the
                    // exception is only printed, map keeps its earlier contents, and the
                    // assignments below read whatever is there.
                    JSONObject json = new JSONObject(split1[2]);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = json.get(next);
                        String s3 = obj.toString();
                        map.put(next, s3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SharedPreferences userInfo = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = userInfo.edit();
                loginMessage.companyid = map.get("aId");
                loginMessage.company_login_name = map.get("aPassportName");
                loginMessage.uid = map.get("sId");
                loginMessage.groupId = map.get("groupId");
                try {
                    // companyName, realName and groupName are Base64 text decoded as GBK. If one
                    // decode throws, the rest of this block is skipped, so a failure on
                    // companyName leaves real_name and groupName with their previous values.
                    loginMessage.company_name = BASE64.base64Decode(map.get("companyName"), "GBK");
                    loginMessage.real_name = BASE64.base64Decode(map.get("realName"), "GBK");
                    loginMessage.groupName = BASE64.base64Decode(map.get("groupName"), "GBK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These three use the one-argument base64Decode outside the try block, while the
                // score, picture, mode and flag fields that follow are copied from map as raw
                // strings with no decoding.
                loginMessage.number = BASE64.base64Decode(map.get("sNum"));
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
                loginMessage.mainAccount = map.get("mainAccount");
                loginMessage.administrators = map.get("administrators");
                loginMessage.macroRunIsNew = map.get("macroRunIsNew");
                // username is taken from the argument rather than the reply, because the later
                // requests in this class send it back as UserName or user_name.
                loginMessage.username = name;
                // userInfo keeps the whole untrimmed reply under loginapi plus the ids, mode,
                // secret status, real name and macro flag, so a later login without network can
                // rebuild LoginMessage from loginapi alone.
                edit.putString("workorder", loginMessage.number);
               //存入登录数据
                edit.putString("loginapi", s);
                edit.putString("agentId", loginMessage.companyid);
                edit.putString("serviceId", loginMessage.uid);
                edit.putString("pattern", loginMessage.pattern);
                edit.putString("secretStatus", loginMessage.secretStatus);
                edit.putString("real_name", loginMessage.real_name);
                edit.putString("macroRunIsNew",loginMessage.macroRunIsNew);
                // commit writes synchronously, so the values are on disk before this method
                // returns "true" and before other methods read userInfo.
                edit.commit();

                SharedPreferences logininfo = MyApplication.getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = logininfo.edit();
                // logininfo keeps only the trimmed reply that starts at the last marker, while
                // userInfo above keeps the untrimmed text under loginapi.
                edit1.putString("login", s2);
                edit1.commit();

            }else if (split1[1].equals("06")) {
                return "06";
            }else if (split1[1].equals("02")) {
                return "02";
            }else if(split1[1].equals("03")){
                return "03";

            }else if(split1[1].equals("07")){
                return "07";

            }else
                return "";
        } else {
            // No reply: fall back to the raw reply saved under loginapi by an earlier successful
            // login. With nothing saved the method returns an empty string so the caller can treat
            // the login as failed.
            SharedPreferences userInfo = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String loginapi = userInfo.getString("loginapi", "");
            if (loginapi.equals("")) {
                return "";
            } else {
                // Unlike the online branch, the saved reply is split on ";" straight away without
                // cutting at the last marker, and index 2 is taken as the JSON payload.
                String[] strings = loginapi.split("\\;");
                LoginMessage loginMessage = LoginMessage.getInstance();
                try {
                    JSONObject json = new JSONObject(strings[2]);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = json.get(next);
                        String s3 = obj.toString();
                        map.put(next, s3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SharedPreferences userInfo1 = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // Same key-to-field mapping as the online branch, so a key added or renamed there
                // needs the same change here to keep offline starts consistent. Nothing is written
                // back to preferences on this path.
                loginMessage.companyid = map.get("aId");
                loginMessage.company_login_name = map.get("aPassportName");
                loginMessage.uid = map.get("sId");
                loginMessage.groupId = map.get("groupId");
                try {
                    loginMessage.company_name = BASE64.base64Decode(map.get("companyName"), "GBK");
                    loginMessage.real_name = BASE64.base64Decode(map.get("realName"), "GBK");
                    loginMessage.groupName = BASE64.base64Decode(map.get("groupName"), "GBK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginMessage.number = BASE64.base64Decode(map.get("sNum"));
                loginMessage.phone_num = BASE64.base64Decode(map.get("phone"));
                loginMessage.moible = BASE64.base64Decode(map.get("mobile"));
                loginMessage.good_score = map.get("goodCustScore");
                loginMessage.mid_score = map.get("midCustScore");
                loginMessage.bad_score = map.get("badCustScore");
                loginMessage.picture = map.get("picTime");
                loginMessage.picture_url = map.get("url");
                loginMessage.vip_grade = map.get("vipStat");
                loginMessage.limit_connect= map.get("set_unconnect");
                loginMessage.isAdmin = map.get("isAdmin");
                loginMessage.pattern = map.get("userMode");
                loginMessage.secretStatus = map.get("secretStatus");
                loginMessage.mainAccount = map.get("mainAccount");
                loginMessage.administrators= map.get("administrators");
                loginMessage.macroRunIsNew= map.get("macroRunIsNew");
                loginMessage.username = name;
            }
        }
        // Reached after both a successful online login and a rebuild from the cached reply, so the
        // return value alone does not tell the caller which one happened.
        return "true";
    }

    //功能开关
    public String getFunction() {
        // getPass runs before the URL is built, the same preamble used by most requests below.
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL + APIddress.FUNCTIONSWITCH + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&VendorID=" + LoginMessage.getInstance().companyid;

        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("功能开关="+url);
        SharedPreferences userInfo1 = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The cached switch string is read before the request so the no-reply branch can still set
        // CompanyService.function.
        String loginfunc = userInfo1.getString("loginfunc", "");

        if (s != null && !s.equals("")) {
            String[] split = s.split("APIResult;");
            String s2 = "APIResult;" + split[split.length - 1];
            String[] split1 = s2.split("\\;");

            if(split1[1].equals("00")){
                // substring(13, length - 1) drops the 13-character prefix "APIResult;00;" and the
                // last character. Example: "APIResult;00;xyz;" becomes "xyz". The trimmed text is
                // cached still encoded.
                String substring1 = s2.substring(13, s2.length() - 1);
                SharedPreferences.Editor edit = userInfo1.edit();
                edit.putString("loginfunc", substring1);
                edit.commit();
                // CompanyService.function holds the decoded switch text for the rest of the app;
                // the cached copy stays encoded and is decoded again on offline starts.
                CompanyService.function=BASE64.base64Decode(substring1);
                System.out.println("功能开关="+CompanyService.function);
            }
            // Any non-empty reply returns "true" even when the code is not "00"; in that case
            // nothing is cached and CompanyService.function keeps its previous value.
            return "true";
        } else {
            // No reply and nothing cached returns an empty string; otherwise the cached encoded
            // string is decoded into CompanyService.function and "true" is returned.
            if (loginfunc.equals("")) {
                return "";
            } else {
                CompanyService.function=BASE64.base64Decode(loginfunc);
            }
            return "true";
        }


    }

    //权限
    public String getGetRoleInfo() {
        RequsetManagerApp.getInstance().getPass();
        // Requests the role and permission data for the logged-in support id; the outcome is
        // written to the Role_authority singleton and, on a "00" reply, to userInfo.
        String url = APIddress.APIBASEURL + APIddress.GETROLEINFO + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&VendorID=" + LoginMessage.getInstance().companyid + "&sId=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("客户管理获取权限==" + url);
        SharedPreferences userInfo1 = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if (s != null && !s.equals("")) {
            String[] split = s.split("APIResult;");
            String s2 = "APIResult;" + split[split.length - 1];
            String[] split1 = s2.split("\\;");
            if (split1[1].equals("00")) {
                // Payload after "APIResult;00;" minus the last character. It is queued under
                // logincet before it is interpreted, so the offline branch can re-read the same
                // text later.
                String substring1 = s2.substring(13, s2.length() - 1);
                SharedPreferences.Editor edit = userInfo1.edit();
                edit.putString("logincet", substring1);
                Role_authority role_authority = Role_authority.getInstance();
                // Two payload shapes. Text containing "role" is a role marker: role becomes "1",
                // and admin becomes "1" when "admin" or "primary-user" also appears; otherwise
                // role is reset to "0" and admin keeps its earlier value. Any other text is parsed
                // as a JSON object of numbered permission keys.
                if (substring1.contains("role")) {
                    role_authority.role = "1";
                    if (substring1.contains("admin")||substring1.contains("primary-user")) {
                        role_authority.admin = "1";
                    } else {
                        role_authority.role = "0";
                    }
                    // Only admin and role are stored for the role shape; the per-permission
                    // entries from an earlier JSON-shape reply stay in preferences unchanged.
                    edit.putString("admin", role_authority.admin);
                    edit.putString("role", role_authority.role);
                }else{
                    try {
                        // Each numbered key present in the JSON is copied as a string into the
                        // matching Role_authority field; a key missing from the reply leaves its
                        // field as it was, since the singleton outlives this call.
                        JSONObject json = new JSONObject(substring1);
                        if(json.has("01030201")) {
                            role_authority.wholeInfo = json.get("01030201").toString();
                        }
                        if(json.has("01030202")) {
                            role_authority.addCustomer = json.get("01030202").toString();
                        }
                        if(json.has("01030501")) {
                            role_authority.lookApwesonInfo = json.get("01030501").toString();
                        }
                        if(json.has("01030401")) {
                            role_authority.lookGroup = json.get("01030401").toString();
                        }
                        if(json.has("01030205")) {
                            role_authority.editWholeInfo = json.get("01030205").toString();
                        }
                        if(json.has("01030502")) {
                            role_authority.editAperson = json.get("01030502").toString();
                        }
                        if(json.has("01030402")) {
                            role_authority.editGroup = json.get("01030402").toString();
                        }
                        if(json.has("01030702")) {
                            role_authority.searchall = json.get("01030702").toString();
                        }
                        if(json.has("01030703")) {
                            role_authority.searchgroup = json.get("01030703").toString();
                        }
                        if(json.has("01030704")) {
                            role_authority.searchpersonal = json.get("01030704").toString();
                        }
                        if(json.has("02050611")) {
                            role_authority.batchEditing = json.get("02050611").toString();
                        }
                        if(json.has("01030904")) {
                            role_authority.batchTag = json.get("01030904").toString();
                        }
                        if(json.has("01030903")) {
                            role_authority.subordinate_group  = json.get("01030903").toString();
                        }

                        // All thirteen permission fields are written back, including ones this
                        // reply did not contain, so userInfo mirrors the singleton's current
                        // values rather than just this reply.
                        edit.putString("wholeInfo", role_authority.wholeInfo);
                        edit.putString("addCustomer", role_authority.addCustomer);
                        edit.putString("lookApwesonInfo", role_authority.lookApwesonInfo);
                        edit.putString("lookGroup", role_authority.lookGroup);
                        edit.putString("editWholeInfo", role_authority.editWholeInfo);
                        edit.putString("editAperson", role_authority.editAperson);
                        edit.putString("editGroup", role_authority.editGroup);
                        edit.putString("searchall", role_authority.searchall);
                        edit.putString("searchgroup", role_authority.searchgroup);
                        edit.putString("searchpersonal", role_authority.searchpersonal);
                        edit.putString("batchEditing", role_authority.batchEditing);
                        edit.putString("batchTag", role_authority.batchTag);
                        edit.putString("subordinate_group", role_authority.subordinate_group);
                        // For the JSON shape, admin and role are stored as "0" in preferences, but
                        // the in-memory admin and role fields are not changed on this online path.
                        edit.putString("admin", "0");
                        edit.putString("role", "0");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Commit happens only for code "00". If the JSON cannot be parsed, logincet is
                // still committed, so the offline branch will meet the same text later.
                edit.commit();
            }
            // Any non-empty reply returns "true", whatever its result code.
            return "true";
        } else {
            // Offline: the raw payload cached under logincet is interpreted with the same
            // two-shape rules, but only the in-memory Role_authority is updated and no preferences
            // are written.
            String logincet = userInfo1.getString("logincet", "");
            if (logincet.equals("")) {
                return "";
            } else {
                Role_authority role_authority = Role_authority.getInstance();
                if (logincet.contains("role")) {
                    role_authority.role = "1";
                    if (logincet.contains("admin")||logincet.contains("primary-user")) {
                        role_authority.admin = "1";
                    } else {
                        role_authority.role = "0";
                    }
                }else{
                    try {
                        JSONObject json = new JSONObject(logincet);
                        if(json.has("01030201")) {
                            role_authority.wholeInfo = json.get("01030201").toString();
                        }
                        if(json.has("01030202")) {
                            role_authority.addCustomer = json.get("01030202").toString();
                        }
                        if(json.has("01030501")) {
                            role_authority.lookApwesonInfo = json.get("01030501").toString();
                        }
                        if(json.has("01030401")) {
                            role_authority.lookGroup = json.get("01030401").toString();
                        }
                        if(json.has("01030205")) {
                            role_authority.editWholeInfo = json.get("01030205").toString();
                        }
                        if(json.has("01030502")) {
                            role_authority.editAperson = json.get("01030502").toString();
                        }
                        if(json.has("01030402")) {
                            role_authority.editGroup = json.get("01030402").toString();
                        }
                        if(json.has("01030702")) {
                            role_authority.searchall = json.get("01030702").toString();
                        }
                        if(json.has("01030703")) {
                            role_authority.searchgroup = json.get("01030703").toString();
                        }
                        if(json.has("01030704")) {
                            role_authority.searchpersonal = json.get("01030704").toString();
                        }
                        if(json.has("02050611")) {
                            role_authority.batchEditing = json.get("02050611").toString();
                        }
                        if(json.has("01030904")) {
                            role_authority.batchTag = json.get("01030904").toString();
                        }
                        if(json.has("01030903")) {
                            role_authority.subordinate_group  = json.get("01030903").toString();
                        }
                        // The offline JSON shape sets admin and role to "0" in memory, matching
                        // what the online branch stored in preferences.
                        role_authority.admin ="0";
                        role_authority.role ="0";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
        return "true";
    }

    /**
     * 获取自定义菜单
     **/
    public String getGetCustMenu() {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL + APIddress.GETCUTS + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&VendorID=" + LoginMessage.getInstance().companyid + "&sId=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取自定义入口=" + url);
        if (s != null && !s.equals("")) {
            // This parser does not cut at the last "APIResult;" marker or check the result code:
            // it removes 13 characters from the front of the raw reply and one from the end and
            // caches the rest under custmenu in logininfo.
            String substring1 = s.substring(13, s.length() - 1);
            SharedPreferences logininfo = MyApplication.getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit1 = logininfo.edit();
            edit1.putString("custmenu", substring1);
            edit1.commit();
        }
        // Returns "true" whether or not a reply arrived; the menu is only available through the
        // logininfo cache.
        return "true";
    }

    //获取资产表模板
    public List<Map<String, String>> getTemplateNew(String custom_id, String column, String table_name_id) {

        List<Map<String, String>> list = new ArrayList<>();
        // Same GETTEMPLATE endpoint as getTemplate but without ticket_id; form_type is fixed at 2
        // and table_name_id is sent as tableNameId.
        String url = APIddress.APIBASEURL + APIddress.GETTEMPLATE + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&table_id="
                + custom_id + "&column_name=" + column + "&form_type=2&tableNameId=" + table_name_id;

        String s = RequsetManagerApp.getInstance().get(url);
        if (s != null && !s.equals("")) {
            try {
                JSONObject j = new JSONObject(s);
                // JSON replies report success as code 0. The code is read with Integer.parseInt,
                // so it must be numeric text for the comparison to happen.
                if (Integer.parseInt(j.get("code").toString()) == 0) {
                    try {
                        // data must be a JSON array of flat objects; each becomes one HashMap of
                        // key to toString value, so key order from the reply is not kept. On a
                        // parse error the rows read so far are returned.
                        JSONArray jsonArray = new JSONArray(j.get("data").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object o = jsonArray.get(i);
                            JSONObject json = new JSONObject(o.toString());
                            Iterator<String> keys = json.keys();
                            Map<String, String> map = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                Object obj = json.get(next);
                                map.put(next, obj.toString());
                            }
                            list.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;


    }

    //获取资产表模板
    public List<Map<String, String>> getTemplate(String ticketId, String custom_id, String column, String custom_id_name, String table_name_id) {

        List<Map<String, String>> list = new ArrayList<>();
        // Same request as getTemplateNew with the ticket id added as ticket_id; rows are parsed
        // the same way into HashMaps.
        String url = APIddress.APIBASEURL + APIddress.GETTEMPLATE + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticketId+"&table_id="
                + custom_id + "&column_name=" + column + "&form_type=2&tableNameId=" + table_name_id;

        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取资产表模板==" + url);
        if (s != null && !s.equals("")) {
            try {
                JSONObject j = new JSONObject(s);
                if (Integer.parseInt(j.get("code").toString()) == 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(j.get("data").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object o = jsonArray.get(i);
                            JSONObject json = new JSONObject(o.toString());
                            Iterator<String> keys = json.keys();
                            Map<String, String> map = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                Object obj = json.get(next);
                                map.put(next, obj.toString());
                            }
                            list.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;


    }
    //获取资产表尾字段
    public List<Map<String, String>> getTemplatebiaowei(String ticketId, String custom_id, String column, String custom_id_name, String customColumnId)  {

        List<Map<String, String>> list = new ArrayList<>();
        // Uses the GETBIAOWEI endpoint and passes customColumnId under the parameter name coumnId,
        // while the sibling calls in this class use columnId. Replies are parsed like getTemplate.
        String url = APIddress.APIBASEURL + APIddress.GETBIAOWEI + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticketId+"&table_id="
                + custom_id + "&column_name=" + column + "&form_type=2&coumnId=" + customColumnId;

        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取资产表表尾字段==" + url);
        if (s != null && !s.equals("")) {
            try {
                JSONObject j = new JSONObject(s);
                if (Integer.parseInt(j.get("code").toString()) == 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(j.get("data").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object o = jsonArray.get(i);
                            JSONObject json = new JSONObject(o.toString());
                            Iterator<String> keys = json.keys();
                            Map<String, String> map = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                Object obj = json.get(next);
                                map.put(next, obj.toString());
                            }
                            list.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;


    }

    /**
     * 获取资产表的数据
     **/
    public List<Map<String, Object>> getTemplateifo(String ticketId, String custom_id, String column, String custom_id_name, String source, int page, int pageSize, String table_name_id, String customColumnId,String shaixuan,String json) {
        String ticket;
        // A non-empty shaixuan replaces ticketId as ticket_id. Example: shaixuan "" with ticketId
        // "42" sends ticket_id=42, while shaixuan "7" sends ticket_id=7. shaixuan must not be
        // null.
        if(!shaixuan.equals("")){
            ticket = shaixuan;
        }else {
            ticket = ticketId;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        String url = APIddress.APIBASEURL + APIddress.CETTEMPLATEINFO + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticket+"&table_id="
                + custom_id + "&column_name=" + column + "&type=" + custom_id_name + "&source=" + source + "&page=" + page
                + "&page_size=" + pageSize + "&form_type=2&tableNameId=" + table_name_id+ "&columnId=" + customColumnId;
        // The caller's json is wrapped as {"ticketInfo": json} before posting, so json must
        // already be a JSON value; passing "{}" posts {"ticketInfo":{}}.
        json = "{\"ticketInfo\":" + json + "}";
        String s = RequsetManagerApp.getInstance().post(url,json);
        System.out.println("获取资产表==" + url);
        System.out.println("获取资产表==" + json);
        if (s != null && !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                try {
                    // JsonUtil.parser receives ArrayList.class, and the unchecked cast assumes
                    // data is an array of objects; each row's map type is whatever that parser
                    // builds.
                    list = (List<Map<String, Object>>) JsonUtil.parser(j.get("data").toString(), list.getClass());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Guards against a null result from JsonUtil.parser, so a received reply always yields
            // a list the caller can iterate.
            if(list==null)
                list = new ArrayList<>();
        }

        return list;
    }
    /**
     * 获资产
     **/
    public List<Map<String, Object>> getTemplateifoy(String ticketId, String custom_id, String column, String custom_id_name, String source, int page, int pageSize,
                                                     String table_name_id,
                                                     String openoutsideex,String outsideexurl,String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Same endpoint and ticketInfo wrapping as getTemplateifo, but it always sends ticketId
        // and adds outsideexurl and isopenoutsideex instead of columnId. There is no null guard
        // after parsing, so the result is null if JsonUtil.parser returns null.
        String url = APIddress.APIBASEURL + APIddress.CETTEMPLATEINFO + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticketId+"&table_id="
                + custom_id + "&column_name=" + column + "&type=" + custom_id_name + "&source=" + source + "&page=" + page
                + "&page_size=" + pageSize + "&form_type=2&tableNameId=" + table_name_id+"&outsideexurl="+outsideexurl+"&isopenoutsideex="+openoutsideex;
        json= "{\"ticketInfo\":" + json + "}";
        String s = RequsetManagerApp.getInstance().post(url,json);
        System.out.println("获取资产表info=" + url);
        if (s != null && !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                try {
                    list = (List<Map<String, Object>>) JsonUtil.parser(j.get("data").toString(), list.getClass());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }
    //获取表尾信息
    public Map<String,Object> getTemplateifobiaowei(String ticketId,String custom_id_name, String customColumnId)  {

        Map<String,Object> map = new HashMap<>();
        // custom_id_name is sent as table_name_id here. Returns the data object parsed into a map,
        // or an empty map when there is no reply, a non-zero code or a parse error.
        String url = APIddress.APIBASEURL + APIddress.GETBIAOWEIIXNOF + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticketId+"&table_name_id="+custom_id_name+"&columnId=" + customColumnId;

        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("表尾信息==" + url);
        if (s != null && !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0)
                    try {
                        map = (Map<String, Object>) JsonUtil.parser(j.get("data").toString(), map.getClass());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return map;
    }
    //筛选资产表
    public List<Map<String, Object>> addTemplateifo(String ticketId, String custom_id, String column, String custom_id_name, String source, int page, int pageSize, String json_all, String table_name_id,String openoutsideex,String outsideexurl) {

        List<Map<String, Object>> list = new ArrayList<>();
        String url = APIddress.APIBASEURL + APIddress.CETTEMPLATEINFO + "user_name="
                + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id="
                + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id="+ticketId+"&table_id="
                + custom_id + "&column_name=" + column + "&type=" + custom_id_name + "&source=" + source + "&page=" + page
                + "&page_size=" + pageSize + "&form_type=2&tableNameId=" + table_name_id+"&isopenoutsideex="+openoutsideex+"&outsideexurl="+outsideexurl;
        // json_all is posted as given, without the ticketInfo wrapper the two fetch methods above
        // add, so the caller builds the full filter body itself.
        String s = RequsetManagerApp.getInstance().post(url, json_all);
        System.out.println("筛选资产表=" + url);
        System.out.println("筛选数据=" + json_all);
        if (s != null && !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                try {
                    list = (List<Map<String, Object>>) JsonUtil.parser(j.get("data").toString(), list.getClass());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return list;
    }
    //大表格获取字段
    public List<Map<String, String>> getputongTemplate(String form_name) {
        String s = "";
        List<Map<String, String>> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        // Uses the GONGDAN host with form_type=1, unlike the asset-table calls above, which use
        // APIBASEURL with form_type=2.
        String url = APIddress.GONGDAN + APIddress.GETXINJIANWORKFORMTEMP + "user_name=" + LoginMessage.getInstance().username
                + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                + "&vendor_id=" + LoginMessage.getInstance().companyid + "&column_name=" + form_name + "&form_type=1";

        s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取表单模板=" + url);

        // "100" is treated like an empty reply; it is one of the sentinel strings this class
        // checks for in RequsetManagerApp replies.
        if (s != null && !s.equals("") && !s.equals("100") && !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                try {
                    Object o = j.get("data");
                    String s1 = o.toString();
                    JSONArray jsonArray = new JSONArray(s1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o2 = jsonArray.get(i);
                        JSONObject json = new JSONObject(o2.toString());
                        Iterator<String> keys = json.keys();
                        // LinkedHashMap keeps each field's keys in reply order, unlike the HashMap
                        // rows built by the asset-table methods.
                        Map<String, String> map = new LinkedHashMap<>();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            Object obj2 = json.get(next);
                            map.put(next, obj2.toString());
                        }
                        list.add(map);

                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return list;
    }
//获取大表格内容
    public List<Map<String, Object>> getputongTemplateifo(String form_name,String ticketid) {
        List<Map<String, Object>> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.GETFORMINFO + "user_name=" + LoginMessage.getInstance().username
                + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                + "&vendor_id=" + LoginMessage.getInstance().companyid + "&column_name=" + form_name + "&form_type=1&ticket_id="+ticketid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println( "获取表单url=="+url);
        if (s != null && !s.equals("") && !s.equals("100")&& !s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);
                // data is cast to a list of maps through JsonUtil.parser; a non-zero code or a
                // parse error leaves the empty list created above.
                if( Integer.parseInt(j.get("code").toString())==0)
                    list = (List<Map<String, Object>>) JsonUtil.parser(j.get("data").toString(),list.getClass());
            } catch (JSONException e) {
                e.printStackTrace();
            }

         }


        return list;
    }






    //添加资产表
    public String addSpareSheet( String ticketId,String custom_id, String id, String column, String json_all,String customColumnId, String newId) {
        String s = "";
        // This endpoint takes the capitalised parameter names UserName, VendorID and SupportID,
        // and newId is sent as ticket_create_unique_id.
        String url = APIddress.APIBASEURL + APIddress.ADDSPARESHEET
                + "UserName=" + LoginMessage.getInstance().username + "&PassPhrase=" + APIddress.PASSPHRASEMA
                + "&VendorID=" + LoginMessage.getInstance().companyid + "&SupportID=" + LoginMessage.getInstance().uid
                + "&ticketId="+ticketId+"&tableId=" + custom_id + "&Id=" + id + "&column_name=" + column +
                "&columnId="+customColumnId+ "&ticket_create_unique_id="+newId;

        // An empty json_all means there is no body, so a GBK GET is sent; otherwise the body goes
        // through PostGBK. json_all must not be null.
        if(json_all.equals("")) {
            s = RequsetManagerApp.getInstance().getGBK(url);

        }else {
            s = RequsetManagerApp.getInstance().PostGBK(url, json_all);
        }
        System.out.println("添加资产表=="+url);
        System.out.println("添加资产表=="+json_all);
      // The raw reply is returned without parsing; a null or empty reply becomes an empty string.
      if(s!=null&&!s.equals(""))
          return s;
        return  "";

    }

    //删除资产表
    public String deltetSpare(String json_all,String customColumnId){
        String s = "";
        String url = APIddress.APIBASEURL + APIddress.DELETESPARESHEET
                + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA
                + "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                "&form_type=2&columnId="+customColumnId;
        s=RequsetManagerApp.getInstance().post(url,json_all);
        System.out.println("备件管理删除："+url);
        System.out.println("备件管理删除："+json_all);

        // Three outcomes: "true" for code 0, "flase" for any other code or an unparseable reply,
        // and "" when no reply arrived.
        if(s!=null&&!s.equals("")) {
            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                    return "true";

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "flase";
        }
        return  "";

    }
    //删除大表格
    public String delteputongtSpare(String json_all,String column,int ticketId){
        String s = "";
        RequsetManagerApp.getInstance().getPass();
        // Deletes rows from a GONGDAN form with form_type=1 and a fixed type=15, taking ticketId
        // as an int. The return values follow deltetSpare's "true", "flase" and "" scheme.
        String url = APIddress.GONGDAN+ APIddress.DELETEFORM
                + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid
                + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&column_name=" + column + "&form_type=1&ticket_id=" + ticketId + "&type=" +"15";

        s=RequsetManagerApp.getInstance().post(url,json_all);


        if(s!=null&&!s.equals("")) {
            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                    return "true";

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "flase";
        }
        return  "";

    }




    //判断是否需要更新权限

    public String getRootdow() {

        RequsetManagerApp.getInstance().getPass();
        // Fetches the field-definition payload with GBK decoding, caches it under CompanyService
        // in the TheDoor preferences and parses it into CompanyService.allInfo for getRootinfo to
        // read.
        String url = APIddress.APIBASEURL + APIddress.GETVISISTASK + "VendorID=" + LoginMessage.getInstance().companyid
                + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username
                + "&SupportID=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().getGBK(url);
        if (s != null && !s.equals("") && !s.equals("100")  ) {
            String[] split = s.split("APIResult;");
            String s1 = "APIResult;" + split[split.length - 1];
            // Same 13-character prefix and one-character suffix strip as the other legacy replies;
            // the result code is not checked before caching.
            String substring1 = s1.substring(13, s1.length() - 1);
            SharedPreferences TheDoor = MyApplication.getContext().getSharedPreferences("TheDoor",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = TheDoor.edit();
            edit.putString("CompanyService", substring1);
            edit.commit();
            CompanyService.allInfo = JsonUtil.parser(substring1, AllInfo.class);
            if (s1 != null) {
                return "yes";
            }
        }
        // "no" is returned for a null, empty or "100" reply, and CompanyService.allInfo keeps its
        // previous value.
        return "no";
    }

    /**判断是否需要更新信息**/
    public String getRootinfo() {

        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL + APIddress.GETVISITTASKINOF + "VendorID=" + LoginMessage.getInstance().companyid
                + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username
                + "&SupportID=" + LoginMessage.getInstance().uid;
        // Has to run after getRootdow: the loop below reads CompanyService.allInfo.FreeColumn,
        // which getRootdow fills.
        String s = RequsetManagerApp.getInstance().getGBK(url);
        String[] split = s.split("APIResult;");
        String s1 = "APIResult;" + split[split.length - 1];
        String[] split1 = s1.split("\\;");

        if (s != null && !s.equals("")&& !s.equals("100") && split1[1].equals("00")) {
            String substring1 = s1.substring(13, s1.length() - 1);

            SharedPreferences TheDoor = MyApplication.getContext().getSharedPreferences("TheDoor",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = TheDoor.edit();
            edit.putString("value", substring1);
            edit.commit();
            CompanyService.provinceAndCity = JsonUtil.parser(substring1, ProvinceAndCity.class);
            // For each FreeColumn whose columnType is "1", JsonTools.getPersons pulls that
            // column's entries out of the same payload and stores them in
            // CompanyService.customfields under the column name; other column types are skipped.
            for (int i=0;i<CompanyService.allInfo.FreeColumn.size();i++){
                if(CompanyService.allInfo.FreeColumn.get(i).columnType.equals("1")){
                    Map<String, String> persons = JsonTools.getPersons(CompanyService.allInfo.FreeColumn.get(i).columnName, substring1);
                    CompanyService.customfields.put(CompanyService.allInfo.FreeColumn.get(i).columnName,persons);
                }
            }

            return "yes";
        }
        return "no";
    }

    /**
     * 获取客服信息
     **/
    public List<User> getService(final ServiceData serviceData) {
        String url = APIddress.APIBASEURL + APIddress.REQUESTINTERFACESERVICE + "VendorID=" + LoginMessage.getInstance().companyid +
                "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username
                + "&support_id=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("获取客服=" + s2);

        if (!s2.equals("100") && !s2.equals("")) {
            String[] split2 = s2.split("APIResult;");
            String s = "APIResult;" + split2[split2.length - 1];

            String[] split1 = s.split("\\;");
            if (split1[1].equals("00")) {
                // After the "APIResult;00;" prefix and last character are dropped, the rest is a
                // ";"-separated list of records whose fields are ":"-separated Base64 strings.
                String substring = s.substring(13, s.length() - 1);
                String[] split = substring.split("\\;");
                System.out.println("客服个数=" + split.length);
                for (int i = 0; i < split.length; i++) {
                    // Field positions used: 0 is the id, 2 the job number, 4 the name (GBK), and
                    // 5, 6 and 7 the values kept as pastTime, ytel and mobile. Records with a
                    // single field are skipped, and so are records whose name or id is empty.
                    String[] split3 = split[i].split("\\:");
                    if (split3.length > 1) {
                        if (!split3[4].equals("") && !split3[0].equals("")) {
                            String sId = null;
                            String name = null;
                            String pastTime = null;
                            String ytel = null;
                            String gonghao = null;
                            String mobile = null;

                            // A decode failure leaves that field and the ones after it null; the
                            // User is still added with those nulls.
                            try {
                                sId = BASE64.base64Decode(split3[0]);
                                name = BASE64.base64Decode(split3[4], "GBK");
                                pastTime = BASE64.base64Decode(split3[5]);
                                ytel = BASE64.base64Decode(split3[6]);
                                gonghao = BASE64.base64Decode(split3[2]);
                                mobile = BASE64.base64Decode(split3[7]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            System.out.println("客服个数=" + gonghao);
                            // The writer thread reads these values back through companid, phone,
                            // telephon, gonghao and extraInfo3, so the order of these constructor
                            // arguments decides which database column each value lands in.
                            list.add(new User(name, sId, pastTime, gonghao, ytel, mobile, "", ""));
                        }
                    }
                }

                // The cached rows are deleted on the calling thread, before the background inserts
                // start.
                serviceData.delete();
                // Inserts run on a new thread that reads the shared field list, and the method
                // returns that same list, so the caller and the writer hold one object.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        for (int i = 0; i < list.size(); i++) {

                            String name = list.get(i).getName();
                            String sId1 = list.get(i).phone;
                            String pastTime1 = list.get(i).telephon;
                            String gonghao1 = list.get(i).gonghao;
                            String mobile1 = list.get(i).extraInfo3;
                            String groupId1 = list.get(i).companid;

                            // Names containing Chinese get Utils.getPinYinHeadChar initials as the
                            // first addservice argument; other names are passed unchanged there,
                            // so that column holds initials or the plain name.
                            if (Utils.isChinese(name)) {
                                String s1 = Utils.getPinYinHeadChar(name);
                                serviceData.addservice(s1, groupId1, name, gonghao1, sId1, pastTime1, mobile1);
                            } else {
                                serviceData.addservice(name, groupId1, name, gonghao1, sId1, pastTime1, mobile1);
                            }

                        }
                    }
                }).start();

            }

            // Also returned when the code is not "00", in which case it holds whatever the field
            // already had.
            return list;
        } else {
            // No usable reply: the cached service rows are returned, or null when the cache is
            // empty, so callers have to handle null.
            List<User> list1 = serviceData.getserviceAll();
            if (list1.size() > 0)
                return list1;

            return null;
        }

    }

    /**
     * 新建公司
     **/
    public User newCompany(String company_name, final DataCompany dataCompany) {
        User user = new User();
        RequsetManagerApp.getInstance().getPass();
        // Creates a company named company_name and reads the reply with GBK decoding.
        String url = APIddress.APIBASEURL + APIddress.CREATECOMPANY + "PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&VendorID=" + LoginMessage.getInstance().companyid + "&companyName=" + company_name + "&support_id=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("新建公司==" + url);
        // Outcomes travel in user.phone: "01" when no reply arrived, and "02" when the create was
        // rejected, with the payload text in extraInfo3.
        if (s2.equals("")) {
            user.phone = "01";
            return user;
        }
        String[] split2 = s2.split("APIResult;");
        String s = "APIResult;" + split2[split2.length - 1];

        // The payload is parsed into NewCompanyInfo before the result code is checked, and on a
        // non-"00" code it is this payload text that is returned in extraInfo3.
        String substring = s.substring(13, s.length() - 1);
        NewCompanyInfo companyinfo = JsonUtil.parser(substring, NewCompanyInfo.class);
        String[] split1 = s.split("\\;");
        if (split1[1].equals("00")) {
            // companyName in the reply is treated as URL-encoded and decoded with the one-argument
            // URLDecoder.decode.
            String companyName = URLDecoder.decode(companyinfo.companyName);
            // On success the new company is returned with "1" as its fourth constructor value and
            // inserted into the DataCompany cache on the calling thread, with pinyin initials as
            // the sort key for Chinese names.
            User user1 = new User(companyName, companyinfo.uId, "", "1", "", "", "", "");

            if (Utils.isChinese(companyName)) {
                String s1 = Utils.getPinYinHeadChar(companyName);
                dataCompany.addworkcontacts(companyName, companyinfo.uId, s1, "1", "", "", "", "");
            } else {
                dataCompany.addworkcontacts(companyName, companyinfo.uId, companyName, "1", "", "", "", "");
            }


            return user1;

        }
        user.phone = "02";
        user.extraInfo3 = substring;
        return user;
    }

    /**
     * 新建公司
     **/
    public User newCompany(String company_name) {

        User user = new User();
        RequsetManagerApp.getInstance().getPass();
        // Same request and "01"/"02" outcomes as the overload above, but nothing is written to a
        // local cache.
        String url = APIddress.APIBASEURL + APIddress.CREATECOMPANY + "PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&VendorID=" + LoginMessage.getInstance().companyid + "&companyName=" + company_name + "&support_id=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        if (s2.equals("")) {
            user.phone = "01";
            return user;
        }
        String[] split2 = s2.split("APIResult;");
        String s = "APIResult;" + split2[split2.length - 1];
        String substring = s.substring(13, s.length() - 1);
        NewCompanyInfo companyinfo = JsonUtil.parser(substring, NewCompanyInfo.class);
        String[] split1 = s.split("\\;");
        if (split1[1].equals("00")) {

            String companyName = URLDecoder.decode(companyinfo.companyName);

            return new User(companyName, companyinfo.uId, "", "1", "", "", "", "");

        }
        user.phone = "02";
        user.extraInfo3 = substring;
        return user;
    }

    /**
     * 获取公司列表
     **/
    public List<User> getCompanys(final DataCompany databaseManger,int mPagerNum) {
        List<User> list = new ArrayList<>();

        RequsetManagerApp.getInstance().getPass();
        // Asks for page 1 only, with mPagerNum as the page size; the reply is read with GBK
        // decoding.
        String url = APIddress.APIBASEURL + APIddress.REQUESTCOMPANYINTERFACE2 + "&vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=1&page_size=" + mPagerNum +"&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("获取公司列表==" + url);
        // Empty or "100" reply: the cached company rows are loaded and the last saved
        // Advancedmodepermissionscompany limits are posted on EventBus, so listeners still get
        // permission state. Returns the cached rows, or the empty list when none are cached.
        if (s.equals("") || s.equals("100")) {
            List<User> list2 = databaseManger.getworkcontactsAll();
            SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
            Advancedmodepermissionscompany  companyc= JsonUtil.parser(Advancedmodepermissions.getString("company", ""), Advancedmodepermissionscompany.class);
            if(companyc!=null) {
                EventBus.getDefault().post(companyc);
            }
            if (list2.size() > 0)

                return list2;

            return list;

        } else {
            try {
                JSONObject j = new JSONObject(s);
                // On code 0 the optionData.limit object is parsed, posted on EventBus and cached
                // under company before any row is read, so listeners get the limits even if a row
                // fails to parse later.
                if( Integer.parseInt(j.get("code").toString())==0){
                    JSONArray jsonArray = new JSONArray(j.get("data").toString());
                    Object optionData = j.get("optionData");
                    JSONObject json1 = new JSONObject(optionData.toString());
                    JSONObject limit = new JSONObject(json1.get("limit").toString());
                    Advancedmodepermissionscompany companyc = JsonUtil.parser(limit.toString(), Advancedmodepermissionscompany.class);
                    EventBus.getDefault().post(companyc);

                    SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                    edit.putString("company", limit.toString());
                    edit.commit();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o = jsonArray.get(i);
                        JSONObject json = new JSONObject(o.toString());
                        String uid = json.get("uId").toString();
                        String companyName = json.get("companyName").toString();
                        JSONObject jsonObject = new JSONObject(json.get("role")
                                .toString());
                        String roleId = jsonObject.get("is_servicer").toString();
                        String is_null = jsonObject.get("is_null").toString();
                        String is_group = jsonObject.get("is_group").toString();
                        // is_tag and is_subgroup default to "1" when the role object lacks them;
                        // is_servicer, is_null and is_group are read with get, so a missing one
                        // throws and ends the loop with the rows read so far.
                        String istag = "1";
                        String is_subgroup="1";
                        if(jsonObject.has("is_tag")){
                            istag = jsonObject.get("is_tag").toString();
                        }
                        if(jsonObject.has("is_subgroup")){
                            is_subgroup = jsonObject.get("is_subgroup").toString();
                        }
                        list.add(new User(companyName, uid, "", roleId, is_null, is_group,istag,is_subgroup));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The background rewrite starts whenever a reply arrived, including non-zero codes and
            // parse failures, so the cache then holds exactly the list returned, even if it is
            // empty.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // delete runs outside the transaction, then every insert runs between begin
                    // and endTransaction. setTransaction is reached only when the loop finishes
                    // without an exception, exceptions are swallowed, and endTransaction runs in
                    // every case.
                    databaseManger.delete();
                    try {
                        databaseManger.begin();
                        for (int i = 0; i < list.size(); i++) {
                            String groupId1 = list.get(i).companid;
                            String name = list.get(i).getName();

                            String roleId = list.get(i).gonghao;
                            String is_null = list.get(i).telephon;
                            String is_group = list.get(i).extraInfo3;
                            String istag = list.get(i).istag;
                            String is_subgroup = list.get(i).is_subgroup;

                            if (Utils.isChinese(name)) {
                                String s1 = Utils.getPinYinHeadChar(name);
                                databaseManger.addworkcontacts(name, groupId1, s1, roleId, is_null, is_group,istag,is_subgroup);
                            } else {
                                databaseManger.addworkcontacts(name, groupId1, name, roleId, is_null, is_group,istag,is_subgroup);
                            }

                        }
                        databaseManger.setTransaction();
                    }catch (Exception e){

                    }finally {
                        databaseManger.endTransaction();
                    }

                }
            }).start();


            return list;
        }

    }
    /**
     * 获取公司列表
     **/
    public List<User> getCompanys(final DataCompany2 databaseManger,int mPagerNum) {
        List<User> list = new ArrayList<>();

        RequsetManagerApp.getInstance().getPass();
        // Same request, offline fallback, EventBus posting and limit caching as the DataCompany
        // overload; only the cache write differs.
        String url = APIddress.APIBASEURL + APIddress.REQUESTCOMPANYINTERFACE2 + "&vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=1&page_size=" + mPagerNum +"&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().getGBK(url);
        if (s.equals("") || s.equals("100")) {
            List<User> list2 = databaseManger.getworkcontactsAll();
            SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
            Advancedmodepermissionscompany  companyc= JsonUtil.parser(Advancedmodepermissions.getString("company", ""), Advancedmodepermissionscompany.class);
            if(companyc!=null) {
                EventBus.getDefault().post(companyc);
            }
            if (list2.size() > 0)

                return list2;

            return list;

        } else {
            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                    JSONArray jsonArray = new JSONArray(j.get("data").toString());
                    Object optionData = j.get("optionData");
                    JSONObject json1 = new JSONObject(optionData.toString());
                    JSONObject limit = new JSONObject(json1.get("limit").toString());
                    Advancedmodepermissionscompany companyc = JsonUtil.parser(limit.toString(), Advancedmodepermissionscompany.class);
                    EventBus.getDefault().post(companyc);

                    SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                    edit.putString("company", limit.toString());
                    edit.commit();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o = jsonArray.get(i);
                        JSONObject json = new JSONObject(o.toString());
                        String uid = json.get("uId").toString();
                        String companyName = json.get("companyName").toString();
                        JSONObject jsonObject = new JSONObject(json.get("role")
                                .toString());
                        String roleId = jsonObject.get("is_servicer").toString();
                        String is_null = jsonObject.get("is_null").toString();
                        String is_group = jsonObject.get("is_group").toString();
                        String istag = "1";
                        String is_subgroup="1";
                        if(jsonObject.has("is_tag")){
                            istag = jsonObject.get("is_tag").toString();
                        }
                        if(jsonObject.has("is_subgroup")){
                            is_subgroup = jsonObject.get("is_subgroup").toString();
                        }
                        list.add(new User(companyName, uid, "", roleId, is_null, is_group,istag,is_subgroup));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {

                    databaseManger.delete();
                    try {
                        databaseManger.begin();
                        System.out.println("开始=="+System.currentTimeMillis());
                        for (int i = 0; i < list.size(); i++) {
                            String groupId1 = list.get(i).companid;
                            String name = list.get(i).getName();
                            if (Utils.isChinese(name)) {
                                String s1 = Utils.getPinYinHeadChar(name);
                                // DataCompany2 stores only name, id and sort key, without the role
                                // flags the other overload keeps.
                                databaseManger.addworkcontacts(name, groupId1, s1);
                            } else {
                                databaseManger.addworkcontacts(name, groupId1, name);
                            }

                        }
                        databaseManger.setTransaction();
                        System.out.println("结束=="+System.currentTimeMillis());
                    }catch (Exception e){

                    }finally {
                        databaseManger.endTransaction();
                    }

                }
            }).start();


            return list;
        }

    }

    // 查询公司列表
    public List<User> search_com(String queryText, int mPagerNum) {
        List<User> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();

        // Searches by companyName through GETCOMPANYLIST, page 1 only, with a plain GET rather
        // than a GBK one.
        String url = APIddress.APIBASEURL + APIddress.GETCOMPANYLIST + "&vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=1&page_size=" + mPagerNum + "&support_id=" + LoginMessage.getInstance().uid +
                "&companyName=" + queryText;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("搜索公司=="+url);
        // No offline fallback: an empty or "100" reply gives an empty list.
        if (s.equals("") || s.equals("100")) {
            return list;
        } else {
            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                JSONArray jsonArray = new JSONArray(j.get("data").toString());
                Object optionData = j.get("optionData");
                JSONObject json1 = new JSONObject(optionData.toString());
                JSONObject limit = new JSONObject(json1.get("limit").toString());
                Advancedmodepermissionscompany companyc = JsonUtil.parser(limit.toString(), Advancedmodepermissionscompany.class);
                // A search reply also replaces the cached company limits and posts them on
                // EventBus, the same as a full list load.
                EventBus.getDefault().post(companyc);

                SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                edit.putString("company", limit.toString());
                edit.commit();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    JSONObject json = new JSONObject(o.toString());
                    String uid = json.get("uId").toString();
                    String companyName = json.get("companyName").toString();
                    JSONObject jsonObject = new JSONObject(json.get("role")
                            .toString());
                    String roleId = jsonObject.get("is_servicer").toString();
                    String is_null = jsonObject.get("is_null").toString();
                    String is_group = jsonObject.get("is_group").toString();
                    String istag = "1";
                    String is_subgroup="1";
                    if(jsonObject.has("is_tag")){
                        istag = jsonObject.get("is_tag").toString();
                    }
                    if(jsonObject.has("is_subgroup")){
                        is_subgroup = jsonObject.get("is_subgroup").toString();
                    }
                    // Rows with an empty company name are dropped, and search results are not
                    // written to any cache.
                    if (companyName != null && !companyName.equals("")) {
                        list.add(new User(companyName, uid, "", roleId, is_null, is_group,istag,is_subgroup));
                    }
                }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

    }

    //修改公司信息
    public String modifyCompany(String company_id, String json) {
        RequsetManagerApp.getInstance().getPass();
        // Posts the caller's JSON to SETCOMPANYINFO for the company in common_id with
        // user_type=company and returns the raw reply.
        String url = APIddress.GONGDAN + APIddress.SETCOMPANYINFO + "vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&common_id=" + company_id +"&support_id=" + LoginMessage.getInstance().uid
                +"&user_type=company";
        return RequsetManagerApp.getInstance().post(url,json);
}
    //获取公司信息
    public String getCompanyInfo(String company_id) {
        RequsetManagerApp.getInstance().getPass();
        // Uses GETCOMPPROMOREN with type=company; getContactsInfo calls the same endpoint with
        // type=ccUserId.
        String url = APIddress.GONGDAN + APIddress.GETCOMPPROMOREN + "user_name="
                + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid +
                "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&uId="+company_id+"&type=company";
        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("公司信息="+url);
        return s2;
    }
    //获取公司模板
    public String getCompanyTemp(String company_id) {
        RequsetManagerApp.getInstance().getPass();
        // COMPANYTEMPLATE with user_type=company and no support_id; getContactsTemp below differs
        // only in user_type=ccUserId.
        String url = APIddress.GONGDAN + APIddress.COMPANYTEMPLATE + "vendor_id="
                + LoginMessage.getInstance().companyid + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                "&user_name=" + LoginMessage.getInstance().username + "&uId="+company_id+"&"
                +"user_type=company";
        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("公司模板="+url);
        return s2;
    }
    //这个公司下联系人模板
    public String getContactsTemp(String company_id) {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.COMPANYTEMPLATE + "vendor_id="
                + LoginMessage.getInstance().companyid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&uId="+company_id+"&"
                +"user_type=ccUserId";
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("联系人模板="+url);
        return s;
    }
    //联系人信息
    public String getContactsInfo(String company_id) {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.GETCOMPPROMOREN + "user_name="
                + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid +
                "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&uId="+company_id+"&type=ccUserId";
        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("联系人值="+url);
        return s2;
    }
    //修改公司联系人
    public String nodfiyContacts(String contacts_id, String company_id,String json) {
        RequsetManagerApp.getInstance().getPass();
        String url;
        // pattern comes from userMode at login, or from getWorkCustomerTemplate. Pattern "0" sends
        // both the contact id as cId and the company id as uId; any other pattern sends only cId.
        // pattern must be non-null here.
        if(LoginMessage.getInstance().pattern.equals("0"))
            url = APIddress.GONGDAN + APIddress.NEWMODFY
                    + "VendorID=" + LoginMessage.getInstance().companyid + "&PassPhrase=" + APIddress.PASSPHRASEMA +
                    "&UserName=" + LoginMessage.getInstance().username + "&cId=" + contacts_id + "&uId=" + company_id ;
        else
            url = APIddress.GONGDAN + APIddress.NEWMODFY
                    + "VendorID=" + LoginMessage.getInstance().companyid + "&PassPhrase=" + APIddress.PASSPHRASEMA +
                    "&UserName=" + LoginMessage.getInstance().username + "&cId=" + contacts_id ;

        // Posted with GBK handling, and the raw reply is returned for the caller to interpret.
        return RequsetManagerApp.getInstance().PostGBK(url,json);
    }
    //获取联系人列表
    public List<User> getTwoCContactas(final TwoCDatabase databaseManger,int n) {
        List<User> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        // Loads page 1 of the contact list with n entries per page.
        String url =APIddress.GONGDAN+ APIddress.TWOCLIANXIREN2+ "pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name="
                + LoginMessage.getInstance().username + "&vendor_id=" + LoginMessage.getInstance().companyid + "&page=1&page_size=" + n
                + "&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取联系人=="+url);
        // Only an empty reply takes the offline path: the cached contact limits are posted again
        // and the cached rows returned, even when there are none.
        if(s.equals("")){

            List<User> list2 = databaseManger.getworkcontactsAll();
            SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
            Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(Advancedmodepermissions.getString("contact", ""), Advancedmodepermissions.class);
            if(advancedmodepermissions!=null) {
                EventBus.getDefault().post(advancedmodepermissions);
            }
            return list2;
        }
        try {
            JSONObject j = new JSONObject(s);

            if( Integer.parseInt(j.get("code").toString())==0){
                list.clear();
                JSONArray jsonArray = new JSONArray(j.get("data").toString());
                Object optionData = j.get("optionData");
                JSONObject json1 = new JSONObject(optionData.toString());
                JSONObject limit = new JSONObject(json1.get("limit").toString());
                Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(limit.toString(), Advancedmodepermissions.class);
                EventBus.getDefault().post(advancedmodepermissions);

                SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                edit.putString("contact", limit.toString());
                edit.commit();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    JSONObject json = new JSONObject(o.toString());
                    // cId becomes the User id, realName the display name and mobile the third
                    // value; the role flags follow, with is_tag and is_subgroup defaulting to "1".
                    String uid = json.get("cId").toString();
                    String companyName = json.get("realName").toString();
                    String group_user_id = json.get("mobile").toString();
                    JSONObject jsonObject = new JSONObject(json.get("role").toString());
                    String roleId = jsonObject.get("is_servicer").toString();
                    String isnull = jsonObject.get("is_null").toString();
                    String is_group = jsonObject.get("is_group").toString();
                    String istag = "1";
                    String is_subgroup="1";
                    if(jsonObject.has("is_tag")){
                        istag = jsonObject.get("is_tag").toString();
                    }
                    if(jsonObject.has("is_subgroup")){
                        is_subgroup = jsonObject.get("is_subgroup").toString();
                    }
                    list.add(new User(companyName, uid, group_user_id, roleId,isnull,is_group,istag,is_subgroup));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cache is cleared and refilled on a new thread without a transaction, and this
        // happens for any non-empty reply whatever its code.
        new Thread(new Runnable() {
            @Override
            public void run() {

                databaseManger.delete();

                for (int i = 0; i < list.size(); i++) {

                    String groupId1 = list.get(i).companid;
                    String name = list.get(i).getName();
                    // The values read back as phone, gonghao, telephon and extraInfo3 go in as the
                    // third, fifth, sixth and seventh addworkcontacts arguments, with the sort key
                    // fourth.
                    String sId1 = list.get(i).phone;
                    String pastTime1 = list.get(i).gonghao;
                    String gonghao1 = list.get(i).telephon;
                    String mobile1 = list.get(i).extraInfo3;
                    String istag = list.get(i).istag;
                    String is_subgroup = list.get(i).is_subgroup;
                    if (Utils.isChinese(name)) {
                        String s1 = Utils.getPinYinHeadChar(name);
                        databaseManger.addworkcontacts(name, groupId1, sId1, s1, pastTime1, gonghao1, mobile1,istag,is_subgroup);
                    } else {
                        databaseManger.addworkcontacts(name, groupId1, sId1, name, pastTime1, gonghao1, mobile1,istag,is_subgroup);
                    }

                }
            }
        }).start();


        return list;
    }
    //获取联系人列表
    public List<User> getTwoCContactas(final TwoCDatabase2 databaseManger,int n) {
        List<User> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        // Same request, offline path and parsing as the TwoCDatabase overload; only the cache
        // write differs.
        String url =APIddress.GONGDAN+ APIddress.TWOCLIANXIREN2 + "pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name="
                + LoginMessage.getInstance().username + "&vendor_id=" + LoginMessage.getInstance().companyid + "&page=1&page_size=" + n
                + "&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取联系人=="+url);
        if(s.equals("")){

            List<User> list2 = databaseManger.getworkcontactsAll();
            SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
            Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(Advancedmodepermissions.getString("contact", ""), Advancedmodepermissions.class);
            if(advancedmodepermissions!=null) {
                EventBus.getDefault().post(advancedmodepermissions);
            }
            return list2;
        }
        try {
            JSONObject j = new JSONObject(s);

            if( Integer.parseInt(j.get("code").toString())==0){
                list.clear();
                JSONArray jsonArray = new JSONArray(j.get("data").toString());
                Object optionData = j.get("optionData");
                JSONObject json1 = new JSONObject(optionData.toString());
                JSONObject limit = new JSONObject(json1.get("limit").toString());
                Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(limit.toString(), Advancedmodepermissions.class);
                EventBus.getDefault().post(advancedmodepermissions);
                SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                edit.putString("contact", limit.toString());
                edit.commit();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    JSONObject json = new JSONObject(o.toString());
                    String uid = json.get("cId").toString();
                    String companyName = json.get("realName").toString();
                    String group_user_id = json.get("mobile").toString();
                    JSONObject jsonObject = new JSONObject(json.get("role").toString());
                    String roleId = jsonObject.get("is_servicer").toString();
                    String is_null = jsonObject.get("is_null").toString();
                    String is_group = jsonObject.get("is_group").toString();
                    String istag = "1";
                    String is_subgroup="1";
                    if(jsonObject.has("is_tag")){
                        istag = jsonObject.get("is_tag").toString();
                    }
                    if(jsonObject.has("is_subgroup")){
                        is_subgroup = jsonObject.get("is_subgroup").toString();
                    }
                    list.add(new User(companyName, uid, group_user_id, roleId,is_null,is_group,istag,is_subgroup));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                databaseManger.delete();

                for (int i = 0; i < list.size(); i++) {

                    String groupId1 = list.get(i).companid;
                    String name = list.get(i).getName();
                    String sId1 = list.get(i).phone;
                    if (Utils.isChinese(name)) {
                        String s1 = Utils.getPinYinHeadChar(name);
                        // TwoCDatabase2 keeps only name, id, the mobile value and the sort key.
                        databaseManger.addworkcontacts(name, groupId1, sId1, s1);
                    } else {
                        databaseManger.addworkcontacts(name, groupId1, sId1, name);
                    }

                }
            }
        }).start();


        return list;
    }
    //搜索联系人
    public List<User> search_contacts(String queryText, int n) {
        List<User> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        // Searches contacts by contactorName. There is no offline fallback and no row cache, but
        // the reply's limits still replace the cached contact limits and are posted.
        String url =APIddress.GONGDAN+ APIddress.SEARCHCONTACTS+ "pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name="
                + LoginMessage.getInstance().username + "&vendor_id=" + LoginMessage.getInstance().companyid + "&page=1&page_size=" + n
                + "&support_id=" + LoginMessage.getInstance().uid+"&contactorName="+queryText;

        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("搜索联系人=="+url);
        if(s.equals("")){
            return list;
        }
        try {
            JSONObject j = new JSONObject(s);

            if( Integer.parseInt(j.get("code").toString())==0){
                list.clear();
                JSONArray jsonArray = new JSONArray(j.get("data").toString());

                Object optionData = j.get("optionData");
                JSONObject json1 = new JSONObject(optionData.toString());
                JSONObject limit = new JSONObject(json1.get("limit").toString());
                Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(limit.toString(), Advancedmodepermissions.class);
                EventBus.getDefault().post(advancedmodepermissions);

                SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                edit.putString("contact", limit.toString());
                edit.commit();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    JSONObject json = new JSONObject(o.toString());
                    String uid = json.get("cId").toString();
                    String companyName = json.get("realName").toString();
                    String group_user_id = json.get("mobile").toString();
                    JSONObject jsonObject = new JSONObject(json.get("role")
                            .toString());
                    String roleId = jsonObject.get("is_servicer").toString();
                    String isnull = jsonObject.get("is_null").toString();
                    String is_group = jsonObject.get("is_group").toString();
                    String istag = "1";
                    String is_subgroup="1";
                    if(jsonObject.has("is_tag")){
                        istag = jsonObject.get("is_tag").toString();
                    }
                    if(jsonObject.has("is_subgroup")){
                        is_subgroup = jsonObject.get("is_subgroup").toString();
                    }


                    // Contacts with an empty realName are left out of the result.
                    if(companyName!=null&&!companyName.equals(""))
                        list.add(new User(companyName, uid, group_user_id, roleId,isnull,is_group,istag,is_subgroup));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    //获取客户列表
    public String getNearbyCompany(double latitude, double longitude, int nextUserVisitCount) {
        RequsetManagerApp.getInstance().getPass();

        // location is sent as "latitude,longitude", e.g. 30.5 and 114.3 give location=30.5,114.3,
        // with page_size fixed at 10 and page_index chosen by the caller; the raw GBK reply is
        // returned.
        String url = APIddress.GONGDAN +APIddress.GETFUJINCOMPANY + "VendorID=" + LoginMessage.getInstance().companyid + "&" +
                "PassPhrase=" + APIddress.PASSPHRASEMA + "&" +
                "UserName=" + LoginMessage.getInstance().username + "&" +
                "location=" +latitude + "," + longitude + "&" +
                "page_index=" + nextUserVisitCount + "&page_size=10" + "&" +
                "SupportID=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);

        System.out.println("获取附近客户=="+url);
        return s2;
    }
    //修改联系人
    public String setContactas(String contacts_id, String json) {
        RequsetManagerApp.getInstance().getPass();
        String url;
        // Pattern "0" sends the id as uId; other patterns send no id, unlike nodfiyContacts, which
        // sends cId in both modes.
        if(LoginMessage.getInstance().pattern.equals("0"))
            url = APIddress.GONGDAN + APIddress.NEWMODFY
                    + "VendorID=" + LoginMessage.getInstance().companyid + "&PassPhrase=" + APIddress.PASSPHRASEMA +
                    "&UserName=" + LoginMessage.getInstance().username + "&uId=" +contacts_id ;
        else
            url = APIddress.GONGDAN + APIddress.NEWMODFY
                    + "VendorID=" + LoginMessage.getInstance().companyid + "&PassPhrase=" + APIddress.PASSPHRASEMA +
                    "&UserName=" + LoginMessage.getInstance().username;

        return RequsetManagerApp.getInstance().PostGBK(url,json);

    }

    //我的
    public String getMyInfo() {
        RequsetManagerApp.getInstance().getPass();
        // Returns the raw GBK reply with the current user's own profile data.
        String url = APIddress.APIBASEURL+APIddress.GETMYINFO +"VendorID="+ LoginMessage.getInstance().companyid+
                "&SupportID="+ LoginMessage.getInstance().uid+ "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username;

        return RequsetManagerApp.getInstance().getGBK(url);
    }
    //获取抄送人列表
    public List<User> getGive(final DataBaseMangerGive databaseManger, final DataBasezu databasezu) {
        List<User> list = new ArrayList<>();

        RequsetManagerApp.getInstance().getPass();

        // Fetches the copy-recipient groups and people in one legacy reply, read with GBK
        // decoding.
        String url = APIddress.GONGDAN + APIddress.WORKCOPGIVE +
                "PassPhrase=" + APIddress.PASSPHRASEMA +
                "&UserName=" + LoginMessage.getInstance().username +
                "&VendorID=" + LoginMessage.getInstance().companyid +"&support_id=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("获取抄送人="+url);
        // A null, empty or "100" reply uses the caches; anything else is parsed, and a code other
        // than "00" returns an empty list.
        if (s2 != null && !s2.equals("")&&  !s2.equals("100")) {
            String[] split2 = s2.split("APIResult;");
            String s = "APIResult;" + split2[split2.length - 1];
            String[] split = s.split("\\;");
            String substring = s.substring(13, s.length() - 1);
            if (split[1].equals("00")) {
                list.clear();
                List<User> listzu = new ArrayList<>();
                final List<User> listren = new ArrayList<>();
                try {
                    JSONObject j = new JSONObject(substring);
                    Object o1 = j.get("copyGroup");
                    // copyGroup is expanded only when its text is longer than 3 characters, so an
                    // empty object "{}" (2 characters) skips groups and leaves the group cache as
                    // it was.
                    if (o1.toString().length() > 3) {
                        JSONObject json = new JSONObject(o1.toString());
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            Object o = json.get(next);
                            // Groups are tagged "1" and people "2" in the third constructor value
                            // and in the cache rows, which keeps them distinguishable inside one
                            // combined list.
                            listzu.add(new User(o.toString(), next, "1", "", "", "", "", ""));
                        }
                        // Each cache is rewritten on its own thread; groups and people are kept in
                        // separate tables, and neither thread waits for the other or for this
                        // method.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                databasezu.delete();
                                for (int i = 0; i < listzu.size(); i++) {
                                    System.out.println("第" + i + "次");
                                    String uid = listzu.get(i).companid;
                                    String companyName = listzu.get(i).getName();

                                    if (Utils.isChinese(companyName)) {
                                        String s1 = Utils.getPinYinHeadChar(companyName);
                                        databasezu.addworkservice(companyName, uid, s1, "1");
                                    } else {
                                        databasezu.addworkservice(companyName, uid, companyName, "1");
                                    }
                                }

                            }
                        }).start();
                    }
                    // copyList is read with get: if it is missing the JSONException skips the
                    // people, but groups already parsed are still added to the result below.
                    Object o3 = j.get("copyList");
                    JSONObject json = new JSONObject(o3.toString());
                    Iterator<String> keys = json.keys();

                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object o = json.get(next);
                        listren.add(new User(o.toString(), next, "2", "", "", "", "", ""));
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            databaseManger.delete();
                            for (int i = 0; i < listren.size(); i++) {
                                System.out.println("第" + i + "次");

                                String uid = listren.get(i).companid;
                                String companyName = listren.get(i).getName();
                                if (Utils.isChinese(companyName)) {
                                    String s1 = Utils.getPinYinHeadChar(companyName);
                                    databaseManger.addworkservice(companyName, uid, s1, "2");
                                } else {
                                    databaseManger.addworkservice(companyName, uid, companyName, "2");
                                }

                            }

                        }
                    }).start();
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Groups come first in the returned list, then people.
                list.addAll(listzu);
                list.addAll(listren);

            }
            return list;
        } else {
            // Offline: people and groups from the two caches are combined, people first, the
            // reverse of the online order; null when both are empty.
            List<User> list1 = databaseManger.getworkserviceAll();
            list1.addAll(databasezu.getworkserviceAll());
            if (list1.size() > 0)
                return list1;



            return null;
        }
    }
    //获取工单筛选字段
    public String getWorkShaiXuan(String temp_id) {
        RequsetManagerApp.getInstance().getPass();
        // Requests the filter fields for the template whose id is sent as rId and returns the raw
        // GBK reply.
        String url = APIddress.GONGDAN + APIddress.SCREEN +
                "UserName=" + LoginMessage.getInstance().username +
                "&PassPhrase=" + APIddress.PASSPHRASEMA + "&SupportID=" + LoginMessage.getInstance().uid
                + "&VendorID=" + LoginMessage.getInstance().companyid + "&rId=" + temp_id;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("获取筛选字段=="+url);

        return s2;
    }
    //获取历史工单工单筛选模板
    public String getlishiWorkShaiXuan(String company_id,String uId) {
        // A non-empty company_id selects custom_type=company with that id; otherwise
        // custom_type=contact with uId. Both branches return the raw reply.
        if (company_id!=null&&!company_id.equals("")) {
            RequsetManagerApp.getInstance().getPass();
            String url = APIddress.GONGDAN + APIddress.GETSHAIXUANTEMP
                    + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                    "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                    + "&custom_type=company" + "&custom_id=" + company_id;
            String s2 = RequsetManagerApp.getInstance().get(url);
            System.out.println("工单筛选数据="+s2);
           return s2;
        } else {
            RequsetManagerApp.getInstance().getPass();
            String url = APIddress.GONGDAN + APIddress.GETSHAIXUANTEMP
                    + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                    "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                    + "&custom_type=contact" +"&custom_id="+uId;

            String s2 = RequsetManagerApp.getInstance().get(url);
            System.out.println("工单筛选数据="+s2);
            return s2;
        }
    }
    //三级联动
    public String getCustomerGroup(String companid) {
        RequsetManagerApp.getInstance().getPass();
        // Uses a literal path rather than an APIddress constant and sends no support_id; companid
        // goes in call_id.
        String url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getCustomerGroup.php?pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&call_id=" + companid;
        return RequsetManagerApp.getInstance().getGBK(url);
    }
    //服务记录
    public List<Map<String, String>>  getWorkJilu(int supportID, Huifujilu huifujilu,String jilu) {
        List<Map<String, String>> list1 = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        // jilu is sent as ticketReplySelectType and also forms the cache key with the ticket id:
        // supportID 15 and jilu "2" give the key "152".
        String url = APIddress.GONGDAN + APIddress.RETURNJILU+ "pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid +
                "&support_id=" + LoginMessage.getInstance().uid + "&ticket_id=" + supportID + "&user_name=" + LoginMessage.getInstance().username
                +"&ticketReplySelectType="+jilu;

        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("回复记录=="+url);
        // Only an empty reply reads the Huifujilu cache; null is returned when nothing is cached
        // or the cached JSON cannot be parsed.
        if(s2.equals("")){
           String Jsondata=huifujilu.selecthufujilu(supportID+jilu);
            if(!Jsondata.equals("")){
                try {
                    JSONArray jsonArray = new JSONArray(Jsondata);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o = jsonArray.get(i);
                        JSONObject json = new JSONObject(o.toString());
                        Iterator<String> keys = json.keys();
                        Map<String, String> map = new HashMap<>();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            Object obj = json.get(next);
                            map.put(next, obj.toString());
                        }
                        list1.add(map);
                    }

                } catch (JSONException e) {
                    return null;
                }
                return list1;
            }
            return null;
        }
        try {
            JSONObject j = new JSONObject(s2);
            // A non-zero code returns an empty list, while a parse error returns null, so callers
            // see two different failure values.
            if( Integer.parseInt(j.get("code").toString())==0){

                Object o = j.get("data");
                String Jsondata = o.toString();
                JSONArray jsonArray = new JSONArray(Jsondata);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o2 = jsonArray.get(i);
                    JSONObject json = new JSONObject(o2.toString());
                    Iterator<String> keys = json.keys();
                    Map<String, String> map = new HashMap<>();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = json.get(next);
                        map.put(next, obj.toString());
                    }
                    list1.add(map);
                }
                // The raw data array is cached only after every row has parsed, so a reply that
                // fails partway is not stored.
                huifujilu.addGoodslist(supportID+jilu,Jsondata);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
       return list1;
    }
    //服务地址
    public String getCallCenterServiceInfo(String company_id,String phone,String contacts_id,String customaddress,int page) {
        RequsetManagerApp.getInstance().getPass();
        // Looks up service addresses by call_id, mobile, cId and uId (customaddress), five per
        // page, and returns the raw GBK reply.
        String url = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getCallCenterServiceInfo.php?vendor_id="
                + LoginMessage.getInstance().companyid + "&user_name=" + LoginMessage.getInstance().username
                + "&support_id=" + LoginMessage.getInstance().uid + "&call_id=" + company_id +
                "&mobile="+ phone+
                "&cId="+contacts_id+
                "&uId="+customaddress+
                "&page="+page+
                "&page_size=5"+
                "&pass_phrase=" + APIddress.PASSPHRASEMA;
        return RequsetManagerApp.getInstance().getGBK(url);
    }

    /**
     * Loads the work-order service staff list, caching it in DataBaseMangerWork and falling back
     * to that cache when no reply arrives.
     */
    public List<User> getWorkService(final DataBaseMangerWork databaseManger) {
        List<User> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.GETWORKORDERSERVICE + "PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&VendorID=" + LoginMessage.getInstance().companyid+ "&support_id=" + LoginMessage.getInstance().uid;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);
        System.out.println("获取工单客服="+url);
        if (s2.equals("")) {
            List<User> list2 = databaseManger.getworkserviceAll();
            if (list2.size() > 0)
                return list2;
            return null;
        }

        String[] split2 = s2.split("APIResult;");
        String s = "APIResult;" + split2[split2.length - 1];
        String[] split = s.split("\\;");
        String substring = s.substring(13, s.length() - 1);
        // The payload is a JSON object mapping id to name. Values containing "/" become two lines:
        // "A/B/C" is shown as "A", a newline, then "B", so only the first two parts are kept.
        if (split[1].equals("00")) {
            list.clear();
            try {
                JSONObject j = new JSONObject(substring);
                Iterator<String> keys = j.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = j.get(next);
                    String s1 = obj.toString();
                    String[] ss = s1.split("\\/");
                    StringBuilder stringBuilder = new StringBuilder();
                    if (ss .length > 1) {
                        stringBuilder.append(ss[0]).append("\n").append(ss[1]);
                    } else {
                        stringBuilder.append(s1);
                    }

                    list.add(new User(stringBuilder.toString(), next, "", "", "", "", "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The cache rewrite runs only for a "00" code, on a new thread, and clears the table
            // before inserting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    databaseManger.delete();
                    for (int i = 0; i < list.size(); i++) {
                        String groupId1 = list.get(i).getCompanid();
                        String name = list.get(i).getName();

                        if (Utils.isChinese(name)) {
                            String s1 = Utils.getPinYinHeadChar(name);
                            databaseManger.addworkservice(name, groupId1, s1);
                        } else {
                            databaseManger.addworkservice(name, groupId1, name);
                        }

                    }
                }
            }).start();

        }

        return list;
    }

    /**
     * Returns customer templates as id/name pairs from the keys and values of data, and records
     * the account's userMode as LoginMessage.pattern.
     */
    public List<WorkOrderMObanlist> getWorkCustomerTemplate() {
        List<WorkOrderMObanlist> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN+ APIddress.GETCUSTTEMPLIST +"vendor_id="+ LoginMessage.getInstance().companyid+"&"
                + "support_id="+LoginMessage.getInstance().uid+"&" +
                "pass_phrase="+APIddress.PASSPHRASEMA+"&" +
                "user_name="+LoginMessage.getInstance().username;
        String s = RequsetManagerApp.getInstance().get(url);

        if (s != null && !s.equals("") && !s.equals("100")) {
            try {
                JSONObject j = new JSONObject(s);
                if( Integer.parseInt(j.get("code").toString())==0){
                try {
                    JSONObject json = new JSONObject(j.get("data").toString());
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()){
                        String next = keys.next();
                        Object obj = json.get(next);
                        WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                        workOrderMObanlist.id = next;
                        workOrderMObanlist.name = obj.toString();
                        list.add(workOrderMObanlist);
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences WorkOrderList2 = MyApplication.getContext().getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                SharedPreferences userInfo = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = userInfo.edit();
                // userMode "0" stores data under customerlist2b, any other value under
                // customerlist2c, and pattern is written to userInfo, so the offline branch reads
                // the key matching the current mode. userMode is read with get, so a reply without
                // it ends in the catch with the templates already parsed.
                if(j.get("userMode").toString().equals("0")){
                    LoginMessage.getInstance().pattern= "0";
                    SharedPreferences.Editor edit2 = WorkOrderList2.edit();
                    edit.putString("pattern","0");
                    edit.commit();
                    edit2.putString("customerlist2b", j.get("data").toString());
                    edit2.commit();
                }else {
                    LoginMessage.getInstance().pattern="1";
                    edit.putString("pattern","1");
                    edit.commit();
                    SharedPreferences.Editor edit3 = WorkOrderList2.edit();
                    edit3.putString("customerlist2c", j.get("data").toString());
                    edit3.commit();
                }

                } else {
                    // A non-zero code returns null, which callers see as distinct from an empty
                    // list.
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            SharedPreferences WorkOrderList2 = MyApplication.getContext().getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
            String customerlistJson="";
            // Offline: the cache key is picked by the current pattern, and null is returned when
            // nothing is cached for that mode.
            if(LoginMessage.getInstance().pattern.equals("0")){
                customerlistJson = WorkOrderList2.getString("customerlist2b", "");
            }else {
                customerlistJson= WorkOrderList2.getString("customerlist2c", "");
            }



            if(!customerlistJson.equals("")) {
                try {
                    JSONObject j = new JSONObject(customerlistJson);

                    Iterator<String> keys = j.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = j.get(next);
                        WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                        workOrderMObanlist.id = next;
                        workOrderMObanlist.name = obj.toString();
                        list.add(workOrderMObanlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else
                return null;
        }
        return list;
    }
    /**
     * Loads work-order templates: each entry's __EAVRowId__ becomes the id and ticketTemplateName
     * the name, with the GBK reply cached under workmobanlist.
     */
    public List<WorkOrderMObanlist> getWorkOrderList() {
        List<WorkOrderMObanlist> list = new ArrayList<>();
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN+ APIddress.WORKORDERLIST +"vendor_id="+ LoginMessage.getInstance().companyid+"&"
                + "support_id="+LoginMessage.getInstance().uid+"&" +
                "pass_phrase="+APIddress.PASSPHRASEMA+"&" +
                "user_name="+LoginMessage.getInstance().username;
        String s2 = RequsetManagerApp.getInstance().getGBK(url);

         // Only an empty reply reads the cached workmobanlist, and null is returned when it is
         // empty.
         if(s2.equals("")){
             SharedPreferences WorkOrderList2 = MyApplication.getContext().getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
             String workmobanlistJson = WorkOrderList2.getString("workmobanlist", "");
             if(workmobanlistJson.equals("")){
                 return null;
             }
             try {
                 JSONArray jsonArray=new JSONArray(workmobanlistJson);
                 for (int i = 0; i < jsonArray.length(); i++) {
                     JSONObject json1 = new JSONObject(jsonArray.get(i).toString());
                     // isDefault is read with get, so an entry without it throws and ends the loop
                     // with the templates read so far.
                     String isDefault = json1.get("isDefault").toString();
                     WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                     workOrderMObanlist.id = json1.get("__EAVRowId__").toString();
                     workOrderMObanlist.name = json1.get("ticketTemplateName").toString();
                     list.add(workOrderMObanlist);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }

             }else {
             try {
                 JSONObject j = new JSONObject(s2);
                 if( Integer.parseInt(j.get("code").toString())==0){
                 try {
                     JSONArray jsonArray=new JSONArray(j.get("data").toString());
                     for (int i = 0; i < jsonArray.length(); i++) {
                         JSONObject json1 = new JSONObject(jsonArray.get(i).toString());
                         String isDefault = json1.get("isDefault").toString();
                         WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                         workOrderMObanlist.id = json1.get("__EAVRowId__").toString();
                         workOrderMObanlist.name = json1.get("ticketTemplateName").toString();
                         list.add(workOrderMObanlist);

                      }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                // The raw data array is cached even if a row failed to parse above; a non-zero
                // code returns null without caching.
                SharedPreferences WorkOrderList2 = MyApplication.getContext().getSharedPreferences("WorkOrderList2", Context.MODE_PRIVATE);
                 SharedPreferences.Editor edit = WorkOrderList2.edit();
                 edit.putString("workmobanlist", j.get("data").toString());
                 edit.commit();
                 } else {
                     return null;
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
        return list;
    }

    /**工单详情**/
    public String getWorkOrderInfo(int companyid, final DatabaseManger databaseManger) {
        // ticket_Id carries the int argument named companyid; the detail is cached per ticket id
        // in DatabaseManger.
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.WORKORDERINFO  +
                "user_name=" + LoginMessage.getInstance().username
                + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&ticket_Id=" + companyid;

        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取信息："+url);
        // Offline: the cached detail for this ticket is returned, or "" when none is stored.
        if(s2.equals("")){

            // 读取本地缓存的工单详情
            String infoData = databaseManger.selectworkcostom("" + companyid);
            if(infoData ==null||infoData.equals("")){
                return "";
            }else {

                return infoData;
            }
        }else {

            try {
                JSONObject j = new JSONObject(s2);

                // Return values: the data text for code 0, "nullticket" for code 4, "200" for
                // other codes and "100" for an unparseable reply, so callers compare against these
                // strings before parsing.
                if( Integer.parseInt(j.get("code").toString())==0){

                    Object o = j.get("data");
                    String s1 = o.toString();

                    // Upsert: the cached row is updated when the ticket id already exists,
                    // otherwise a new row is added.
                    if (databaseManger.selectid("" + companyid)) {

                        databaseManger.updataworkcostom(s1,""+companyid);
                    } else {

                        databaseManger.addDataid("" + companyid, s1);

                    }
                    return s1;

                } else if(Integer.parseInt(j.get("code").toString())==4){
                    return "nullticket";
                }else {
                    return "200";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }
    /**获取工单详情**/
    public String getWorkTicketClumnAndInfo(int companyid, final DatabaseManger databaseManger,WrokGoodslist wrokGoodslist) {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.GETTICKETTEMPANDINTO  +
                "user_name=" + LoginMessage.getInstance().username
                + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&ticket_Id=" + companyid;
        String s2 = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取信息："+url);

        // No cache fallback here: an empty reply returns "", unlike getWorkOrderInfo.
        if(s2.equals("")){
            return "";
        }else {

            try {
                JSONObject j = new JSONObject(s2);

                if( Integer.parseInt(j.get("code").toString())==0){

                    // data must hold ticketInfo and ticketTemplateClomun; ticketInfo is upserted
                    // as the ticket detail, the column template is stored with updataworkinfo, and
                    // optionData goes to WrokGoodslist through both addGoodslist and update.
                    String json = j.get("data").toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String ticketInfo = jsonObject.getString("ticketInfo");
                    String ticketTemplateClomun = jsonObject.getString("ticketTemplateClomun");
                    String optionData = j.get("optionData").toString();

                    if (databaseManger.selectid("" + companyid)) {

                        databaseManger.updataworkcostom(ticketInfo,""+companyid);
                    } else {

                        databaseManger.addDataid("" + companyid, ticketInfo);

                    }
                    databaseManger.updataworkinfo(ticketTemplateClomun,""+companyid);
                    wrokGoodslist.addGoodslist(""+companyid,optionData);
                    wrokGoodslist.update(""+companyid,optionData);
                    // Returns the whole reply s2 rather than just data, unlike getWorkOrderInfo,
                    // so callers parse data themselves.
                    return s2;

                } else if(Integer.parseInt(j.get("code").toString())==4){
                    return "nullticket";
                }else {
                    return "200";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }
    /**工单详情**/
    public String postWorkTicketClumnAndInfo(int companyid, final DatabaseManger databaseManger,WrokGoodslist wrokGoodslist,Map<String,Object> map) {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.GETTICKETTEMPANDINTO  +
                "user_name=" + LoginMessage.getInstance().username
                + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&ticket_Id=" + companyid;
        // The caller's field map is posted as {"ticketEavData": map} through
        // JsonUtil.objectToString; the reply is handled exactly as in getWorkTicketClumnAndInfo.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("ticketEavData",map);
        String s2 = RequsetManagerApp.getInstance().post(url, JsonUtil.objectToString(map1));
        System.out.println("获取信息："+url);

        if(s2.equals("")){
            return "";
        }else {

            try {
                JSONObject j = new JSONObject(s2);

                if( Integer.parseInt(j.get("code").toString())==0){

                    String json = j.get("data").toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String ticketInfo = jsonObject.getString("ticketInfo");
                    String ticketTemplateClomun = jsonObject.getString("ticketTemplateClomun");
                    String optionData = j.get("optionData").toString();

                    if (databaseManger.selectid("" + companyid)) {

                        databaseManger.updataworkcostom(ticketInfo,""+companyid);
                    } else {

                        databaseManger.addDataid("" + companyid, ticketInfo);

                    }
                    databaseManger.updataworkinfo(ticketTemplateClomun,""+companyid);
                    wrokGoodslist.addGoodslist(""+companyid,optionData);
                    wrokGoodslist.update(""+companyid,optionData);
                    return s2;

                } else if(Integer.parseInt(j.get("code").toString())==4){
                    return "nullticket";
                }else {
                    return "200";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }
    /**工单详情**/
    public String getWorkOrderInfo2(int companyid, final DatabaseManger databaseManger) {
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.GONGDAN + APIddress.WORKORDERINFO  +
                "user_name=" + LoginMessage.getInstance().username
                + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid
                + "&ticket_Id=" + companyid;

        String s2 = RequsetManagerApp.getInstance().get(url);
        // Network-only variant of getWorkOrderInfo: an empty reply returns "" without reading the
        // cache, but a code-0 reply still updates it.
        if(s2.equals("")){

            return "";
        }else {

            try {
                JSONObject j = new JSONObject(s2);

                if( Integer.parseInt(j.get("code").toString())==0){
                    String s1 = j.get("data").toString();

                    if (databaseManger.selectid("" + companyid)) {

                        databaseManger.updataworkcostom(s1,""+companyid);
                    } else {

                        databaseManger.addDataid("" + companyid, s1);

                    }
                    return s1;

                } else if(Integer.parseInt(j.get("code").toString())==4){
                    return "nullticket";
                }else
                    return "200";
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }


    /**
     * time is an endpoint path appended to APIBASEURL and json is posted with postNoJson; the
     * contacts are cached in DataCompanyServce1, which is also the fallback when no reply arrives.
     */
    public List<User> getCompanyContacts(String time,String json, final DataCompanyServce1 databaseManger) {
        List<User> list = new ArrayList<>();

        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL + time + "vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().postNoJson(url,json);
        System.out.println("获取联系人="+url);
        System.out.println("联系人post"+json);

        if (s.equals("")) {
            List<User> list2 = databaseManger.getworkcontactsAll();
            SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
            Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(Advancedmodepermissions.getString("contact", ""), Advancedmodepermissions.class);
            if(advancedmodepermissions!=null) {
                EventBus.getDefault().post(advancedmodepermissions);
            }

            if (list2.size() > 0) {
                return list2;
            } else {
                return null;
            }
        }

        try {
            JSONObject j = new JSONObject(s);

            if( Integer.parseInt(j.get("code").toString())==0){

                Object optionData = j.get("optionData");
                JSONObject json1 = new JSONObject(optionData.toString());
                JSONObject limit = new JSONObject(json1.get("limit").toString());
                Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(limit.toString(), Advancedmodepermissions.class);
                EventBus.getDefault().post(advancedmodepermissions);
                SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                edit.putString("contact", limit.toString());
                edit.commit();
                // data is an object whose values each hold a custInfo array of CompanyIds entries.
                // Entries with an empty realName are skipped; the rest have realName
                // Base64-decoded as GBK, left null if decoding fails, and become Users with cId
                // and mobile.
                JSONObject data = new JSONObject(j.get("data").toString());
                Iterator<String> keys = data.keys();
                while (keys.hasNext()){
                    String next = keys.next();
                    Object o = data.get(next);
                    JSONObject jsonObject = new JSONObject(o.toString());

                    Object custInfo = jsonObject.get("custInfo");

                    JSONArray jsonArray = new JSONArray(custInfo.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        CompanyIds idrealName = JsonUtil.parser(jsonArray.get(i).toString(), CompanyIds.class);
                        if(!idrealName.realName.equals("")){
                            String realName = null;
                            try {
                                realName = BASE64.base64Decode(idrealName.realName, "GBK");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            list.add(new User(realName, idrealName.cId, idrealName.mobile, "", "", "", "", ""));
                        }
                    }
                }

                    // One thread clears the cache and writes the whole list once every key in
                    // data has been read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            databaseManger.delete();
                            for (int i = 0; i < list.size(); i++) {
                                System.out.println("x");
                                String groupId1 = list.get(i).companid;
                                String name = list.get(i).getName();
                                String sId1 = list.get(i).phone;
                                if (Utils.isChinese(name)) {
                                    String s1 = Utils.getPinYinHeadChar(name);
                                    databaseManger.addworkcontacts(name, groupId1, sId1, s1);
                                } else {
                                    databaseManger.addworkcontacts(name, groupId1, sId1, name);
                                }

                            }
                        }
                    }).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
    public List<User> getCompanyContacts(String time,String json) {
        List<User> list = new ArrayList<>();

        RequsetManagerApp.getInstance().getPass();
        // Same endpoint scheme as the overload above but requests page=1 and pageSize=3.
        String url = APIddress.APIBASEURL + time + "vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid
                + "&page=1&pageSize=3" ;
        String s = RequsetManagerApp.getInstance().postNoJson(url,json);
        System.out.println("获取联系人="+url);
        // No cache read or write; an empty reply gives an empty list, while a code-0 reply still
        // caches and posts the contact limits.
        if (!s.equals("")) {

            try {
                JSONObject j = new JSONObject(s);

                if( Integer.parseInt(j.get("code").toString())==0){
                    Object optionData = j.get("optionData");
                    JSONObject json1 = new JSONObject(optionData.toString());
                    JSONObject limit = new JSONObject(json1.get("limit").toString());
                    Advancedmodepermissions  advancedmodepermissions= JsonUtil.parser(limit.toString(), Advancedmodepermissions.class);
                    EventBus.getDefault().post(advancedmodepermissions);
                    SharedPreferences Advancedmodepermissions = MyApplication.getContext().getSharedPreferences("Advancedmodepermissions", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = Advancedmodepermissions.edit();
                    edit.putString("contact", limit.toString());
                    edit.commit();

                    JSONObject data = new JSONObject(j.get("data").toString());
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object o = data.get(next);
                        JSONObject jsonObject = new JSONObject(o.toString());

                        Object custInfo = jsonObject.get("custInfo");

                        JSONArray jsonArray = new JSONArray(custInfo.toString());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompanyIds idrealName = JsonUtil.parser(jsonArray.get(i).toString(), CompanyIds.class);
                            if (!idrealName.realName.equals("")) {
                                String realName = null;
                                try {
                                    realName = BASE64.base64Decode(idrealName.realName, "GBK");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                list.add(new User(realName, idrealName.cId, idrealName.mobile, "", "", "", "", ""));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }


        return list;
    }




    // 员工签到
    public String signIn(String con_data) {
        RequsetManagerApp.getInstance().getPass();
        // Posts the sign-in data con_data for the current user.
        String url = APIddress.APIBASEURL + APIddress.SIGNINPOST + "vendor_id=" + LoginMessage.getInstance().companyid + "&pass_phrase="
                        + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username+"&support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().post(url,con_data);
        // Returns "" with no reply, "01" on code 0, the server's message text on other codes, and
        // "100" when the reply is not JSON or lacks code or message.
        if (s.equals("")) {
            return "";
        }
        try {

            JSONObject j = new JSONObject(s);

            if( Integer.parseInt(j.get("code").toString())==0){

                return "01";
            } else {

                return j.get("message").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "100";
        }

    }
    //获取签到记录
    public String getsignIns(String subscribereday) {
        RequsetManagerApp.getInstance().getPass();
        // Requests sign-in records for the given date, sorted ascending, and returns the raw
        // reply.
        String url = APIddress.APIBASEURL+ APIddress.GETSIGNINLIST
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid + "&" +
                "date=" + subscribereday + "&sort=asc";
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取签到记录=="+url);
        return s;
    }


    //修改联系人微信
    public String editnineid(String json) {
        RequsetManagerApp.getInstance().getPass();

        String url = APIddress.APIBASEURL+ APIddress.EDITNINTID
                    + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                    "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                    "user_name=" + LoginMessage.getInstance().username + "&" +
                    "support_id=" + LoginMessage.getInstance().uid;

        return RequsetManagerApp.getInstance().post(url,json);
    }


    /**资产管理**/
    public  String getComstoass(){
        RequsetManagerApp.getInstance().getPass();
        // Returns the raw reply listing the asset tables for the current user's company.
        String url = APIddress.APIBASEURL+ APIddress.COMZICHAN
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("获取公司下资产表="+url);
        return s;
    }

    /**
     * 获取公告
     */
    public  String getGonggao(){
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL+ APIddress.GETGONGGAO
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid;
        return RequsetManagerApp.getInstance().get(url);
    }

    /**
     * 获取到期提醒接口
     * */
    public String appGetSupportNotice(){
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL+ APIddress.GETSUPPORTNOTICE
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("到期提醒="+s);
        return s;
    }

    /**
     * 获取工单状态
     */
    public TicketServiceStatus getTicketServiceStatus(String command_type, final String status_name){
        RequsetManagerApp.getInstance().getPass();
        // command_type and status_name go in the query; the reply sets the current status in
        // CallSettingActivityEvent as well as in the returned model.
        String url = APIddress.APIBASEURL+ APIddress.TICKETSERVICESTATUS
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid+ "&" +
                "command_type=" + command_type+ "&" +
                "status=" + status_name;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("工单状态=="+s);
        // The reply is parsed without an empty check: an empty or non-JSON reply ends in the catch
        // and null is returned.
        try {
            JSONObject obj=new JSONObject(s);
                TicketServiceStatus ticketServiceModel=new TicketServiceStatus();
                String code=obj.getString("code");
                // code is compared as the string "0". On success setStatus is published in
                // CallSettingActivityEvent.TICKET_STATUS, and define becomes a list of one-entry
                // maps in the reply's key order.
                if(code.equals("0")) {
                   String data=obj.getString("data");
                   JSONObject dataObj=new JSONObject(data);

                   String setStatus=dataObj.getString("setStatus");
                    CallSettingActivityEvent.TICKET_STATUS=setStatus;

                   JSONObject defineObj=new JSONObject(dataObj.getString("define"));

                 final List<Map<String,String>> define=new ArrayList<Map<String,String>>();
                Iterator<String> it = defineObj.keys();
                while(it.hasNext()){
                    String key=it.next();
                    String value = defineObj.getString(key);
                    Map<String,String> map=new HashMap<String, String>();
                    map.put(key,value);
                    // The current status name is the define value whose key equals setStatus:
                    // define {"1":"Open","2":"Done"} with setStatus "2" sets TICKET_STATUS_NAME to
                    // "Done"; if no key matches, the earlier name stays.
                    if(key.equals(setStatus)){
                        CallSettingActivityEvent.TICKET_STATUS_NAME=value;
                    }
                    define.add(map);
                }
                ticketServiceModel.setDefine(define);
                ticketServiceModel.setSetStatus(setStatus);
            }
            // code is set on every parsed reply, while define and setStatus are set only when code
            // is "0", so callers check the code first.
            ticketServiceModel.setCode(code);
            return ticketServiceModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**合并工单**/
    public String mergeTicket (String currentTid,String targetTid){
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL+ APIddress.MERGETICKET
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid+ "&" +
                "currentTid=" + currentTid+ "&" +
                "targetTid=" + targetTid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("返回="+s);
        return s;
    }


    /**修改密码**/
    public String changePass(String new_pass){
        RequsetManagerApp.getInstance().getPass();
        String url = APIddress.APIBASEURL+ APIddress.CHANGWPASS
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid;

        // The body holds the current password from Constant.PASS_WORD and the new one; the raw
        // reply is returned.
        Map map = new HashMap();
        map.put("password", Constant.PASS_WORD);
        map.put("new_pwd", new_pass);
        String json= JsonUtil.objectToString(map);
        return RequsetManagerApp.getInstance().post(url,json);
    }



    //合并最近工单信息
    public String recently_Modified(String ticketId){
        RequsetManagerApp.getInstance().getPass();
        // Requests the recent-change data for ticketId and returns the raw reply.
        String url = APIddress.APIBASEURL + APIddress.HEBINZUIJINXIUGAI
                + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                "user_name=" + LoginMessage.getInstance().username + "&" +
                "support_id=" + LoginMessage.getInstance().uid+ "&" +
                "ticketId=" +ticketId;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("合并="+url);
        return s;
    }
/**
 * 客户Id
 * **/
    public  String getCID(){
        RequsetManagerApp.getInstance().getPass();
        // Sends only PassPhrase, UserName and sId, without a vendor id, and returns the raw reply.
        String url = APIddress.APIBASEURL + APIddress.GETFUWUDIZHI
                + "PassPhrase=" + APIddress.PASSPHRASEMA + "&" +
                "UserName=" + LoginMessage.getInstance().username + "&" +
                "sId=" + LoginMessage.getInstance().uid;
        String s = RequsetManagerApp.getInstance().get(url);
        System.out.println("返回="+url);
        return s;
    }




}
