package com.example.administrator.bangya.im.global;

import android.content.Intent;

/**
 * The logged-in agent and the live state that the chat, call-center and ticket code share.
 * GlobalManager fills the login fields from the "userInfo" preferences.
 */
public class Constant {

    public static String USER_NAME = "";
    public static String PASS_WORD = "";
    public static String AGENT_ID = "";
    public static String SERVICE_ID = "";
    public static String WORK_ORDER = "";
    public static String USER_MODE = "";

    public static String CURRENT_CALL_STATUS = "";
    public static String CURRENT_CALLING_CALL_ID = "";
    public static String CURRENT_OPEN_CALL_ID = "";

    public static boolean IM_AUTHORITY = false;
    public static boolean TICKET_AUTHORITY = false;
    public static boolean CALL_CENTER_AUTHORITY = false;

    public static Intent Gps;
    public static Intent PlayerMusicService;
}
