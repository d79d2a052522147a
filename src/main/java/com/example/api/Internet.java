/*
 * Holds server hosts as static fields: CHAT_MAIN_IP starts equal to the final FORMAL_CHAT_MAIN_IP
 * and, being non-final, can be reassigned, for example to EXPERIENCE_CHAT_MAIN_IP; both flags
 * start false.
 */
package com.example.api;

public class Internet {

    // 服务器地址
    public static String CHAT_MAIN_IP = "https://mapi.ticketdesk.example";

    // 体验服务器与正式服务器地址
    public final static String EXPERIENCE_CHAT_MAIN_IP = "https://demo.ticketdesk.example";
    public final static String FORMAL_CHAT_MAIN_IP = "https://mapi.ticketdesk.example";


    public static boolean isPointHuidu = false;
    public static boolean isjindei = false;


    public static String XMPP_SERVICE_NAME = "im.ticketdesk.example";

    public static String NOTICE_XMPP_SERVICE_NAME = "notify.ticketdesk.example";

}
