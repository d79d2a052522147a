package com.example.administrator.bangya.im.bean;

/**
 * Unread counts of the notice center: all, not read, and chats waiting.
 */
public class UnreadInfo {

    private String total;
    private String noRead;
    private String noChat;

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNoRead() {
        return noRead;
    }

    public void setNoRead(String noRead) {
        this.noRead = noRead;
    }

    public void setNoChat(String noChat) {
        this.noChat = noChat;
    }
}
