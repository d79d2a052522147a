package com.example.administrator.bangya.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码（服务器的字段多为 Base64，名称类字段是 GBK 文字）
 */
public class BASE64 {

    public static String base64Encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解码为 UTF-8 文字；null 或解不开时返回 ""
     */
    public static String base64Decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解码为 charset（如 "GBK"）文字
     */
    public static String base64Decode(String s, String charset) throws UnsupportedEncodingException {
        if (s == null) {
            return "";
        }
        return new String(Base64.decode(s, Base64.DEFAULT), charset);
    }
}
