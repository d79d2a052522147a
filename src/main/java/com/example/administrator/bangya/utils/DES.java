package com.example.administrator.bangya.utils;

import aldaza.com.util.MD5;

/**
 * 摘要工具
 */
public class DES {

    /**
     * MD5，32 位小写十六进制
     */
    public static String md5(String string) {
        if (string == null) {
            string = "";
        }
        try {
            return MD5.getMD5(string);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字节按高位在前拼成 int（4 个字节以内）
     */
    public static int byteToInt2(byte[] b) {
        int n = 0;
        for (int i = 0; i < b.length; i++) {
            n <<= 8;
            n |= (b[i] & 0xff);
        }
        return n;
    }
}
