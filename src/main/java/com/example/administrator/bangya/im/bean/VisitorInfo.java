/*
 * Holds one visitor's queue entry: jids for the visitor, the room and the interface, plus chat id,
 * IP text, enqueue time, nickname, customer info, robot chat id, transfer and evaluation status,
 * group id, transfer agent, participants and an unread flag. Every field is set and read through
 * plain accessors with no checks, so unset strings are null. It is a separate type from
 * VisitorQueueListItem and stores the enqueue time as text rather than a long, so moving data
 * between the two needs a conversion.
 */
package com.example.administrator.bangya.im.bean;

/**
 * 排队列表信息实体类
 */
public class VisitorInfo {

    private String visitorJid; // 访客的Juid
    /**
     * Kept apart from visitorJid, so the room and the visitor can be addressed separately.
     */
    private String roomJid;
    private String chatId; // 聊天Id
    /**
     * Has no label and is not used elsewhere in this class, so its meaning depends on whoever sets
     * it.
     */
    private String interfaceJid;

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    /**
     * Declared after its accessors, which Java allows for instance fields.
     */
    private String ipInfo; // IP信息
    /**
     * A String here, while VisitorQueueListItem holds the same concept as a long, so values must
     * be parsed or formatted when copied across.
     */
    private String enqueueTime; // 排队时间
    private String nickName; // 访客名字
    private String customerInfo; // 用户资料
    private String robotChatID; // 机器人聊天ID
    private String tranStatus; // 转接状态
    private String groupID;// 技能组ID
    private String transferServicer; // 转接坐席
    private String evaluateStatus; // 评价状态
    private String participants;  //多客服
    /**
     * setUnread accepts any int. Only the 0 and 1 meanings in the note above are defined, and a
     * new instance starts at 0, meaning read.
     */
    private int unread = 0;  // 0 read and 1 unread

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getInterfaceJid() {
        return interfaceJid;
    }

    public void setInterfaceJid(String interfaceJid) {
        this.interfaceJid = interfaceJid;
    }

    public String getVisitorJid() {
        return visitorJid;
    }

    public void setVisitorJid(String visitorJid) {
        this.visitorJid = visitorJid;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }



    /**
     * Sets nothing, so every String field starts null and unread starts at 0.
     */
    public VisitorInfo() {
    }

    public String getEnqueueTime() {
        return enqueueTime;
    }

    public void setEnqueueTime(String enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getRobotChatID() {
        return robotChatID;
    }

    public void setRobotChatID(String robotChatID) {
        this.robotChatID = robotChatID;
    }

    public String getTranStatus() {
        return tranStatus;
    }

    public void setTranStatus(String tranStatus) {
        this.tranStatus = tranStatus;
    }

    public String getTransferServicer() {
        return transferServicer;
    }

    public void setTransferServicer(String transferServicer) {
        this.transferServicer = transferServicer;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
