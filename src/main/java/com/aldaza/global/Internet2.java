/*
 * Holds the server base address that OkhttpUtil puts before each request path.
 */
package com.aldaza.global;

public class Internet2 {
    public static  String CHAT_MAIN_IP = "https://mapi.service.example";
}
