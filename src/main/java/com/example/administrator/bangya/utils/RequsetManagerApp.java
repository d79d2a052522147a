package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.api.APIddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 网络请求（阻塞，需在子线程调用）。由 InternetHelper 发展而来：
 * 连不上（异常）返回 ""，服务器返回非 200 时返回 "100"；POST 与 InternetHelper 相同，失败都返回 ""。
 */
public class RequsetManagerApp {

    private static RequsetManagerApp instance;

    private RequsetManagerApp() {
    }

    public static synchronized RequsetManagerApp getInstance() {
        if (instance == null) {
            instance = new RequsetManagerApp();
        }
        return instance;
    }

    /**
     * 取随机数，算出签名 PASSPHRASEMA = md5(随机数 + 密码)，并返回它；失败返回 ""
     */
    public String getPass() {
        String s = get(APIddress.PASSPHRASE);
        if (s == null || s.equals("") || s.equals("100")) {
            return "";
        }
        String[] mystring = s.split("APIResult;");
        s = "APIResult;" + mystring[mystring.length - 1];
        if (s.length() < 11) {
            return "";
        }
        // "APIResult;<随机数>;"
        String shuju = s.substring(10, s.length() - 1);
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String pw = sp.getString("password", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("random", shuju);
        editor.commit();
        String ss = DES.md5(shuju + pw);
        APIddress.PASSPHRASEMA = ss;
        return ss;
    }

    /**
     * GET，按 UTF-8 读
     */
    public String get(String url) {
        return requestGet(url, "UTF-8", false);
    }

    /**
     * GET，按 GBK 读
     */
    public String getGBK(String url) {
        return requestGet(url, "GBK", false);
    }

    /**
     * POST JSON，按 UTF-8 读
     */
    public String post(String url, String json) {
        return InternetHelper.requestDataByPostForJson(url, json);
    }

    /**
     * POST 表单，按 GBK 读
     */
    public String PostGBK(String url, String param) {
        return InternetHelper.requestDataByPostGBK(url, param);
    }

    /**
     * POST JSON，按 GBK 读
     */
    public String postGbk(String url, String json) {
        return InternetHelper.requestDataByPostGBK(url, json, "application/json");
    }

    /**
     * POST 表单，按 UTF-8 读
     */
    public String postNoJson(String url, String param) {
        return InternetHelper.requestDataByPost(url, param);
    }

    /**
     * 是否有呼叫中心权限，回复里含 {"hasAuthority":"1"} 即有；先调 getPass()
     */
    public String getCall() {
        String url = APIddress.GONGDAN + APIddress.PHONE
                + "UserName=" + LoginMessage.getInstance().username + "&"
                + "PassPhrase=" + APIddress.PASSPHRASEMA + "&"
                + "SupportID=" + LoginMessage.getInstance().uid + "&"
                + "VendorID=" + LoginMessage.getInstance().companyid;
        return requestCall(url);
    }

    /**
     * 带 Basic 认证（用户名:密码）的 GET
     */
    public String requestCall(String url) {
        return requestGet(url, "GBK", true);
    }

    private String requestGet(String address, String charset, boolean basicAuth) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(address).openConnection();
            urlConnection.setConnectTimeout(basicAuth ? 15000 : 30000);
            urlConnection.setReadTimeout(basicAuth ? 15000 : 60000);
            urlConnection.setRequestProperty("charset", charset);
            if (APIddress.ishuidu) {
                urlConnection.setRequestProperty("User-Agent", "huidu");
            }
            if (basicAuth) {
                String username = LoginMessage.getInstance().username;
                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String base64Name = BASE64.base64Encode(username + ":" + sp.getString("password", ""));
                urlConnection.setRequestProperty("Authorization", "Basic " + base64Name);
            }
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                String result = read(urlConnection, charset);
                urlConnection.disconnect();
                return result;
            } else {
                urlConnection.disconnect();
                return "100";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String read(HttpURLConnection urlConnection, String charset) throws java.io.IOException {
        StringBuilder result = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Charset.forName(charset)));
        String line;
        while ((line = br.readLine()) != null) {
            result.append(line);
        }
        br.close();
        return result.toString();
    }
}
