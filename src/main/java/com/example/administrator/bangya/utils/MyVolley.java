package com.example.administrator.bangya.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.bangya.MyApplication;

import java.nio.charset.Charset;

/**
 * 用 MyApplication 的 Volley 队列发 GET；setM_ReturnShuJu 时发出请求，结果在主线程回调，失败回调 "100"
 */
public class MyVolley {

    private String url;
    private ReturnShuJu m_ReturnShuJu;

    public MyVolley(String url) {
        this.url = url;
    }

    public void setM_ReturnShuJu(ReturnShuJu returnShuJu) {
        this.m_ReturnShuJu = returnShuJu;
        request();
    }

    private void request() {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (m_ReturnShuJu != null) {
                    m_ReturnShuJu.shuju(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (m_ReturnShuJu != null) {
                    m_ReturnShuJu.shuju("100");
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // 服务器多为 GBK 文字，未声明编码时按 GBK 读
                String parsed = new String(response.data, Charset.forName(
                        HttpHeaderParser.parseCharset(response.headers, "GBK")));
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    public interface ReturnShuJu {
        void shuju(String s);
    }
}
