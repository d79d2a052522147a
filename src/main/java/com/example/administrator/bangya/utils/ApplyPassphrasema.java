/*
 * Fetches a fresh value from the pass phrase service and stores it under "random" in the userInfo
 * preferences. It then sets APIddress.PASSPHRASEMA to the MD5 of that value joined with the saved
 * password, and passes the result to the Request_returns listener.
 */
package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.MyApplication;
import com.example.api.APIddress;

/**
 * Description  : 获取签名
 */
public class ApplyPassphrasema {
    MyVolley m_myvolley;
    public Request_returns request_returns;

    public Request_returns getRequest_returns() {
        return request_returns;
    }

    public void setRequest_returns(Request_returns request_returns) {
        this.request_returns = request_returns;
    }

    public void apply(Context context) {
        m_myvolley = new MyVolley(APIddress.PASSPHRASE);
        m_myvolley.setM_ReturnShuJu(new MyVolley.ReturnShuJu() {
            @Override
            public void shuju(String s) {
                // The responses "100" and empty are not parsed. They reach the listener unchanged,
                // and PASSPHRASEMA keeps its previous value.
                if (!s.equals("100")&&!s.equals("")) {
                    // Keeps the text after the last "APIResult;" marker. substring(10, length-1)
                    // then drops the 10-character marker and the final character, e.g.
                    // "xAPIResult;abc;" gives "abc".
                    String[] mystring = s.split("APIResult;");
                    s = "APIResult;" + mystring[mystring.length - 1];
                    String shuju = s.substring(10, s.length() - 1);
                    SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    String pw = sp.getString("password", "");
                    SharedPreferences.Editor editor = sp.edit();// 获取编辑器
                    editor.putString("random", shuju);
                    editor.commit();
                    String ss = DES.md5(shuju + pw);
                    APIddress.PASSPHRASEMA = ss;
                    if (request_returns != null) {
                        request_returns.request(ss);
                    }
                }else{
                    if (request_returns != null) {
                        request_returns.request(s);
                    }
                }
            }
        });
    }

    public interface Request_returns {
        void request(String data);
    }
}
