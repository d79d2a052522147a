/*
 * Wraps one shared OkHttp client to make two blocking GET calls to the server at
 * Internet2.CHAT_MAIN_IP. The first fetches a semicolon-separated reply and returns its second
 * field, or a fixed default on any failure. The second puts two values into the URL path, sends
 * the URL-encoded user name and passphrase as query parameters, and reads "pwd" from the reply's
 * JSON "data" object.
 */
package com.aldaza.utils;

import com.aldaza.global.Internet2;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpUtil {
    private static OkhttpUtil okhttpUtil;
    private OkHttpClient okHttpClient;

    private OkhttpUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .build();

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so all requests
     * share one client.
     */
    public static OkhttpUtil getInstance(){
        if (okhttpUtil==null){
            okhttpUtil= new OkhttpUtil();
        }
        return okhttpUtil;
    }

    public String getRandomNumberFromPhpServer(){
        String url = Internet2.CHAT_MAIN_IP + "/osp2016/gnapi/getrand.php";
        Request build = new Request.Builder()
                .get()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(build);
        String s=null ;
        try {
            // execute blocks the calling thread until the reply arrives.
            Response response = call.execute();
            s = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String rand="123456";
        if (s!=null){
            try {
                String[] rands = s.split(";");
                // For a reply "a;b;c" this yields "b"; a reply without ";" throws an index error,
                // caught below, which returns the default.
                rand = rands[1];

            }catch (Exception e){
                return "123456";
            }
        }else{
            return "123456";
        }
        return rand;
    }
    public String getRandomPassWordFromPhPServer(String userName,String encryRandom, String rand, String passwd) {
        // Only the user name and passphrase are encoded; encryRandom and rand go into the path as
        // given.
        String url = Internet2.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + encryRandom + "/servicers/" + rand + "/otp?UserName=" + URLEncoder.encode(userName) + "&PassPhrase2=" + URLEncoder.encode(passwd);
        Request build = new Request.Builder()
                .get()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(build);
        try {
            Response response = call.execute();
            String s = response.body().string();
            JSONObject jsonObject = new JSONObject(s);
            JSONObject data = (JSONObject)jsonObject.get("data");
            return (String)data.get("pwd");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Reached after a network or JSON error, so callers must handle null.
        return null;
    }
}
