/*
 * Plain holder for one robot chat message: a holder type, a send time, the text and a room jid.
 * Each field is read and written through its own getter and setter with no checks. Fields never
 * set keep Java defaults: 0 for the numbers and null for the strings.
 */
package com.example.administrator.bangya.im.bean;

/*
 * 机器人聊天的Message实体类 
 * 
 */
public class RobotChatMessage {
    private int holderType;// Message的类型
    private long messageTime;// Message的发送时间
    private String message;// Message的内容
    private String roomFirstJid;

    public String getRoomFirstJid() {
        return roomFirstJid;
    }

    public void setRoomFirstJid(String roomFirstJid) {
        this.roomFirstJid = roomFirstJid;
    }

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
