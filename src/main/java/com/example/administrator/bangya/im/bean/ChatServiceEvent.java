/*
 * Mutable event holder for the chat service. It carries an int event type and a connection state
 * with optional payloads (a ChatMessage, a RobotChatMessage, a ChatListItem and a NoticeListItem),
 * plus a chat id, the jid chatted with and a head file path. Nothing links the event type to the
 * payload fields, so unset references stay null and ints stay 0. A receiver must null-check
 * whichever payload it reads.
 */
package com.example.administrator.bangya.im.bean;

public class ChatServiceEvent {

    private String headFilePath;

    public String getHeadFilePath() {
        return headFilePath;
    }

    public void setHeadFilePath(String headFilePath) {
        this.headFilePath = headFilePath;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    private String chatId;
    private String chatWithJid;
    private ChatMessage chatMessage;
    private int connectState;
    /**
     * No event-type codes are declared in this class, and the setter accepts any int without
     * checking it.
     */
    private int eventType;
    private ChatListItem chatListItem;

    public RobotChatMessage getRobotChatMessage() {
        return robotChatMessage;
    }

    public void setRobotChatMessage(RobotChatMessage robotChatMessage) {
        this.robotChatMessage = robotChatMessage;
    }

    private RobotChatMessage robotChatMessage;
    private NoticeListItem noticeListItem;

    public NoticeListItem getNoticeListItem() {
        return noticeListItem;
    }

    public void setNoticeListItem(NoticeListItem noticeListItem) {
        this.noticeListItem = noticeListItem;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }



    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatListItem getChatListItem() {
        return chatListItem;
    }

    public void setChatListItem(ChatListItem chatListItem) {
        this.chatListItem = chatListItem;
    }

    public String getChatWithJid() {
        return chatWithJid;
    }

    public void setChatWithJid(String chatWithJid) {
        this.chatWithJid = chatWithJid;
    }
}
