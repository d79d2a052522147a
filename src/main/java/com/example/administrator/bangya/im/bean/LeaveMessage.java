package com.example.administrator.bangya.im.bean;

/**
 * A visitor's leave-message: who left it, when (milliseconds) and what.
 */
public class LeaveMessage {

    private String leaveMessageId;
    private String mobile;
    private String email;
    private long leaveTime;
    private String leaveMessageContent;

    public String getLeaveMessageId() {
        return leaveMessageId;
    }

    public void setLeaveMessageId(String leaveMessageId) {
        this.leaveMessageId = leaveMessageId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getLeaveMessageContent() {
        return leaveMessageContent;
    }

    public void setLeaveMessageContent(String leaveMessageContent) {
        this.leaveMessageContent = leaveMessageContent;
    }
}
