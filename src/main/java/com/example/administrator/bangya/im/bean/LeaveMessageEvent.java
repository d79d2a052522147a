/*
 * Event for changes to the leave-message list. It holds an int type matching one of three declared
 * codes (1 to 3), an unread count and a list of LeaveMessage items. The type starts at 0, which
 * none of the codes use, so a sender must call setEventType.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class LeaveMessageEvent {
    public static final int UPDATE_LEAVE_MESSAGE_LIST = 1;                //更新留言列表（从服务器查询互动留言列表）
    public static final int LEAVE_MESSAGE_CHANGE2 = 2;              //互动留言列表改变(主动推送)

    public static final int LEAVE_MESSAGE_COMMIT = 3;

    private int eventType;
    private int leaveUnead;

    public int getLeaveUnead() {
        return leaveUnead;
    }

    public void setLeaveUnead(int leaveUnead) {
        this.leaveUnead = leaveUnead;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Package-private, unlike the other fields, so same-package code can skip the accessors. It is
     * null until set.
     */
    ArrayList<LeaveMessage> leaveMessages;

    public ArrayList<LeaveMessage> getLeaveMessages() {
        return leaveMessages;
    }

    public void setLeaveMessages(ArrayList<LeaveMessage> leaveMessages) {
        this.leaveMessages = leaveMessages;
    }

}
