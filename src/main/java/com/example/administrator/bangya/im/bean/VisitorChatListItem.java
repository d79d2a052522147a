package com.example.administrator.bangya.im.bean;

/**
 * A visitor this agent is chatting with, as the queue info lists it.
 */
public class VisitorChatListItem {

    private String jid;
    private String roomJid;
    private String chatId;
    private String unreadCloud;
    private String enqueueTime;
    private String ipInfo;
    private String chatWithNickName;
    private String participants;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setUnreadCloud(String unreadCloud) {
        this.unreadCloud = unreadCloud;
    }

    public void setEnqueueTime(String enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setChatWithNickName(String chatWithNickName) {
        this.chatWithNickName = chatWithNickName;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }
}
