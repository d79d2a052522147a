package com.example.administrator.bangya.utils;

import java.security.MessageDigest;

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
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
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
