/*
 * Stores IM settings in the private "bangwo8im" SharedPreferences file through a lazily created,
 * process-wide instance that offers typed get and put pairs. Most keys are built by joining
 * caller-supplied ids with a fixed suffix, so every setting shares one flat key space. For
 * example, clientId "a" and chatWith "b" give the key "abvibration". Every write goes through
 * apply(), which stores the value in memory at once and writes it to disk in the background.
 * Several pairs store values under a key the caller supplies whole, so keeping those keys apart is
 * up to the callers.
 */
package com.example.administrator.bangya.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.bangya.bootpage.LoginMessage;

public class SpHelper {

    private SharedPreferences loginUserInfoSp;
    /**
     * Created on the first getInstance call; the Context passed then opens the preferences file,
     * and Context arguments on later calls are ignored.
     */
    private static SpHelper imSpUtil;

    private SpHelper(Context context) {
        loginUserInfoSp = context.getSharedPreferences("bangwo8im", Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance(Context context) {
        if (imSpUtil == null) {
            imSpUtil = new SpHelper(context);
        }
        return imSpUtil;
    }

    public void setTransferwelcomeStatus(String welcomeStatus) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString("welcomeStatus", welcomeStatus);
        edit.apply();
    }

    public String getTransferwelcomeStatus() {
        // Returns "1" until a welcome status has been stored.
        return loginUserInfoSp.getString("welcomeStatus", "1");
    }


    public void setNotificationVibration(String clientId, String chatWith, boolean isOpen) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        // The parts are joined without a separator, so ("ab","c") and ("a","bc") both give
        // "abcvibration" and share one setting.
        edit.putBoolean(clientId + chatWith + "vibration", isOpen);
        edit.apply();
    }

    public boolean getNotificationVibration(String clientId, String chatWith) {
        // Defaults to true, so vibration counts as on for a client and chat pair until it is
        // switched off.
        return loginUserInfoSp.getBoolean(clientId + chatWith + "vibration", true);
    }

    public void setNotificationSound(String clientId, String chatWith, boolean isOpen) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putBoolean(clientId + chatWith + "sound", isOpen);
        edit.apply();
    }

    public boolean getNotificationSound(String clientId, String chatWith) {
        return loginUserInfoSp.getBoolean(clientId + chatWith + "sound", true);
    }

    public void setNotificationShowDetail(String clientId, boolean isOpen) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        // Keyed by client id only, so the setting applies to every conversation of that client.
        edit.putBoolean(clientId + "showdetail", isOpen);
        edit.apply();
    }

    public boolean getNotificationShowDetail(String clientId) {
        return loginUserInfoSp.getBoolean(clientId + "showdetail", true);
    }

    public void setLanguageType(int language) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putInt("Langtype", language);
        edit.apply();
    }

    public int getLanguageType() {
        // Returns 0 when no language has been stored.
        return loginUserInfoSp.getInt("Langtype", 0);
    }

    public String getChannelId(String channel, String platform) {
        // Reads the key that setChannelId writes, channel followed by platform, and returns an
        // empty string when nothing is stored.
        return loginUserInfoSp.getString(channel + platform, "");
    }


    public void setQuickEntrance(String string) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        // The key includes the uid of the current LoginMessage, read at call time, so each
        // logged-in user keeps a separate value and switching users changes what getQuickEntrance
        // returns.
        edit.putString(LoginMessage.getInstance().uid + "quick", string);
        edit.apply();
    }
    public String getQuickEntrance() {
        return loginUserInfoSp.getString(LoginMessage.getInstance().uid + "quick", "");
    }

    public void setChannelId(String channel, String platform, String value) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(channel + platform, value);
        edit.apply();
    }

    public String getkfLoginUser() {
        String userName = loginUserInfoSp.getString("userName", null);
        // When no userName is stored, the lookup yields null and string concatenation turns it
        // into "kf_null".
        return "kf_" + userName;
    }

    public String getXmppPassWord() {
        // Returns null when no password is stored; the two getters below behave the same way for
        // their keys.
        String password  = loginUserInfoSp.getString("password", null);

        return password;
    }

    public String getXmppServiceId() {
        String serviceId = loginUserInfoSp.getString("serviceId", null);

        return serviceId;
    }
    public String getXmppAgentId() {
        String agentId = loginUserInfoSp.getString("agentId", null);

        return agentId;
    }

    public void putNickNameToSp(String nickNameKey, String nikeName) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(nickNameKey, nikeName);
        edit.apply();
    }
    public String getNickNameFromSp(String nickNameKey) {
        return loginUserInfoSp.getString(nickNameKey, null);
    }
    public void putLastMessageToSp(String key, long time) {
        // Logs every stored time to standard output before writing it.
        System.out.println("存放的最后一条消息的时间是 "+time);
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putLong(key, time);
        edit.apply();
    }
    public long getLastMessageFromSp(String key) {
        // Returns 0 when no time has been stored under this key.
        long lasttime = loginUserInfoSp.getLong(key, 0);

        System.out.println("取出的最后一条消息的时间是 "+lasttime);
        return lasttime;
    }

    public void putCanSayHi(String key, String isCan) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(key, isCan);
        edit.apply();
    }

    public String getCanSayHi(String key) {
        // Returns "2" when nothing has been stored under this key.
        return loginUserInfoSp.getString(key, "2");
    }

    public void putRobotChatId(String chatId, String msg) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(chatId, msg);
        edit.apply();
    }

    public String getRobotChatId(String chatId) {
        // Returns "0" when nothing has been stored for this chat id.
        return loginUserInfoSp.getString(chatId, "0");
    }



    public void putIsNeedShowAlertWindow(boolean isNeedShowAlertWindow) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putBoolean("isNeed", isNeedShowAlertWindow);
        edit.apply();
    }


    public boolean getIsNeedShowAlertWindow() {
        // Defaults to true until a value has been stored.
        return loginUserInfoSp.getBoolean("isNeed", true);
    }

    public void putIsStart(String isStart, boolean isOpen) {
            SharedPreferences.Editor edit = loginUserInfoSp.edit();
            // Uses the caller's key as is. getIsStart reads it with a default of false, while
            // getIsLeaveRoom and getEnableTransfer default to true, so an unset key reads
            // differently depending on which getter is used.
            edit.putBoolean(isStart, isOpen);
            edit.apply();
    }

    public boolean getIsLeaveRoom(String isLeaveRoom) {
        return loginUserInfoSp.getBoolean(isLeaveRoom, true);
    }
    public void putIsLeaveRoom(String isLeaveRoom, boolean isOpen) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putBoolean(isLeaveRoom, isOpen);
        edit.apply();
    }

    /**
     * Writes the same kind of caller-keyed boolean as putIsLeaveRoom, so passing the same key to
     * both makes them overwrite each other.
     */
    public void putEnableTransfer(String isLeaveRoom, boolean isLeave) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putBoolean(isLeaveRoom, isLeave);
        edit.apply();
    }
    public boolean getEnableTransfer(String leave) {
        return loginUserInfoSp.getBoolean(leave, true);
    }

    public boolean getIsStart(String isStart) {
        return loginUserInfoSp.getBoolean(isStart, false);
    }

    public void putCurrentChatWith(String clientId) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        // Fixed key, so each call replaces the previously stored client id.
        edit.putString("currentChatWith", clientId);
        edit.apply();
    }

    public String getSelectTicketTemplate(String ticketMode) {
        // Prefixed with the ticket mode, so each mode keeps its own selection; returns an empty
        // string when none has been stored.
        return loginUserInfoSp.getString(ticketMode + "selectTicketTemplate", "");
    }

    public void putSelectTicketTemplate(String ticketMode, String select) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(ticketMode + "selectTicketTemplate", select);
        edit.apply();
    }

    public String getSelectServiceTemplate() {
        return loginUserInfoSp.getString("selectServiceTemplate", "");
    }

    public void putSelectServiceTemplate(String select) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString("selectServiceTemplate", select);
        edit.apply();
    }

    public String getTagsHistory(String userId) {
        // Prefixed with the user id, so each user's tag history is separate; returns an empty
        // string when none exists.
        return loginUserInfoSp.getString(userId + "TagsHistory", "");
    }

    public void putTagsHistory(String userId, String select) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putString(userId + "TagsHistory", select);
        edit.apply();
    }

    public String getCurrentChatMode() {
        // Returns "2" when no chat mode has been stored.
        return loginUserInfoSp.getString("currentChatMode", "2");
    }

    /**
     * Stores the same way as putLastMessageToSp, without logging; passing the same key to both
     * makes them share one value.
     */
    public void putLastNoticeTime(String key, long time) {
        SharedPreferences.Editor edit = loginUserInfoSp.edit();
        edit.putLong(key, time);
        edit.apply();
    }
    public long getLastNoticeTime(String key) {
        return loginUserInfoSp.getLong(key, 0);
    }
}
