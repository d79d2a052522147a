package com.example.administrator.bangya.im.global;

import com.example.administrator.bangya.im.bean.VisitorInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Runtime state of the chat: the visitors being served, per-room flags and the agent's online state.
 */
public class Variable {

    public static Map<String, VisitorInfo> visitorInfoMap = new HashMap<>();
    public static Map<String, String> canSayHiMap = new HashMap<>();
    public static Map<String, String> robotChatIdMap = new HashMap<>();
    public static Map<String, String> roomInvtaionmap = new HashMap<>();
    public static Map<String, String> isJoinedRoomMap = new HashMap<>();
    public static Map<String, Integer> roomTransferMap = new HashMap<>();
    public static Map<String, String> transferTimeoutMap = new HashMap<>();
    public static Map<Long, Call> downloadThreadMap = new HashMap<>();

    public static int onlineStatus = 1;
    public static int chat = 0;
    public static int chatLimit = 0;

    public static String currentChatUser = "";

    public static boolean isChatActivityVisible = false;
    public static boolean isQueueActivityTop = false;
    public static boolean isConflict = false;
}
