/*
 * Mutable row model for a conversation list. It holds the logged-in user's jid and the row's jid,
 * display names, the last message text and time, an unread count, a finished flag and a chat type.
 * It also declares int codes for chat types, for finished states and for session-ending and
 * transfer outcomes. Message time and unread count start at -1 rather than 0, so a row that never
 * received them can be told apart from one with a real zero.
 */
package com.example.administrator.bangya.im.bean;

public class ChatListItem {

    /**
     * These values 129, 130 and 133 are also used by ChatMessage constants with other meanings. If
     * the two sets are stored in one field, the codes cannot be told apart.
     */
    public static final int END_SESSION_BY_TRANSFER = 129;
    public static final int END_SESSION_BY_ROOM = 130;
    public static final int TRANSFER_WITH_NO_REPLY = 133;
    public static final int TRANSFER_WITH_REPLY = 134;
    public static final int SINGLE_CHAT = 22;
    public static final int GROUP_CHAT = 23;
    public static final int NOTICE = 24;
    public static final int LIUYAN = 25;
    public static final int CONVERSATION_FINISHED = 18;
    public static final int CONVERSATION_NOT_FINISHED = 19;
    /**
     * This field is public and also has isIdReoved and setIdReoved accessors, so it can be written
     * directly, bypassing the setter.
     */
    public boolean idReoved;

    public String getLoginUserJid() {
        return loginUserJid;
    }

    public void setLoginUserJid(String loginUserJid) {
        this.loginUserJid = loginUserJid;
    }

    private String loginUserJid;
    private String listItemJid;
    private boolean isCountUnread;

    public boolean isIdReoved() {
        return idReoved;
    }

    public void setIdReoved(boolean idReoved) {
        this.idReoved = idReoved;
    }

    public String getListItemJid() {
        return listItemJid;
    }

    public void setListItemJid(String listItemJid) {
        this.listItemJid = listItemJid;
    }

    public boolean isCountUnread() {
        return isCountUnread;
    }

    public void setCountUnread(boolean countUnread) {
        isCountUnread = countUnread;
    }

    private String listItemName;
    private boolean isHistoryMessage;

    public String getListItemName() {
        return listItemName;
    }

    public void setListItemName(String listItemName) {
        this.listItemName = listItemName;
    }

    public boolean isHistoryMessage() {
        return isHistoryMessage;
    }

    public void setHistoryMessage(boolean historyMessage) {
        isHistoryMessage = historyMessage;
    }

    private String chatMessage;
    private long messageTime = -1;
    /**
     * Uses -1 as the unset marker. A caller that increments without checking for -1 first turns
     * the first unread message into a count of 0.
     */
    private int unReadNumber = -1;
    /**
     * An unset value is 0, which is neither of the declared finished codes, 18 or 19.
     */
    private int isFinish;                //是否结束该服务
    /**
     * An unset value is 0, which matches none of the chat-type codes 22 to 25.
     */
    private int chatType;                //会话类型
    private String showName;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
