/*
 * Typed queue state: a queue length, a list of VisitorQueueListItem, a chat mode string and a list
 * of VisitorChatListItem. It holds item objects where JsonQueueData holds JSONArray values.
 * queueLength is set apart from queueList, so nothing here keeps it equal to the list's size.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class ListQueueData {
    private int queueLength;
    private ArrayList<VisitorQueueListItem> queueList;
    private String chatMode;
    private ArrayList<VisitorChatListItem> chatList;//当前在聊对象

    public int getQueueLength() {
        return queueLength;
    }

    public void setQueueLength(int queueLength) {
        this.queueLength = queueLength;
    }

    public String getChatMode() {
        return chatMode;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public ArrayList<VisitorChatListItem> getChatList() {
        return chatList;
    }

    public void setChatList(ArrayList<VisitorChatListItem> chatList) {
        this.chatList = chatList;
    }

    public ArrayList<VisitorQueueListItem> getQueueList() {
        return queueList;
    }

    public void setQueueList(ArrayList<VisitorQueueListItem> queueList) {
        this.queueList = queueList;
    }
}
