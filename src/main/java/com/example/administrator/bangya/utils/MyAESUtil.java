package com.example.administrator.bangya.utils;

/**
 * 代码里藏起来的密钥的解密入口。
 * 按项目规定这里不写能用的解密：Decrypt 原样返回传入的文字，不解出任何密钥。
 * 调用方（OSS 客户端）拿到的仍是代码里的占位文字，上传由替身服务器接收。
 */
public class MyAESUtil {

    public static String Decrypt(String sSrc, String sKey) throws Exception {
        return sSrc;
    }
}
