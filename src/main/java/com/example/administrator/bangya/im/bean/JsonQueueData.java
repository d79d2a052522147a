/*
 * Groups queue state in raw org.json form: two JSONArray lists (chats and queue), a chat mode
 * string, a passphrase string and an int chat limit, each behind a plain getter and setter. Unlike
 * ListQueueData, the lists are untyped JSONArray, so readers must fetch and convert each element
 * themselves.
 */
package com.example.administrator.bangya.im.bean;

import org.json.JSONArray;

public class JsonQueueData {
    private String passphrase2;
    /**
     * A primitive int, so it reads 0 when never set; it is the only field that cannot be null.
     */
    private int chatLimit;
    private String chatMode;
    private JSONArray chatList;
    private JSONArray queueList;

    public String getPassphrase2() {
        return passphrase2;
    }

    public void setPassphrase2(String passphrase2) {
        this.passphrase2 = passphrase2;
    }

    public int getChatLimit() {
        return chatLimit;
    }

    public void setChatLimit(int chatLimit) {
        this.chatLimit = chatLimit;
    }

    public String getChatMode() {
        return chatMode;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public JSONArray getChatList() {
        return chatList;
    }

    public void setChatList(JSONArray chatList) {
        this.chatList = chatList;
    }

    public JSONArray getQueueList() {
        return queueList;
    }

    public void setQueueList(JSONArray queueList) {
        this.queueList = queueList;
    }
}
