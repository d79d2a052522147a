package com.example.administrator.bangya.im.bean;

/**
 * Answer of joining a visitor's service: status "0" is success, then whether a welcome may be sent and the robot chat before it.
 */
public class JoinResponse {

    private String status;
    private String canSendWelCome;
    private String robotChatID;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCanSendWelCome() {
        return canSendWelCome;
    }

    public void setCanSendWelCome(String canSendWelCome) {
        this.canSendWelCome = canSendWelCome;
    }

    public String getRobotChatID() {
        return robotChatID;
    }

    public void setRobotChatID(String robotChatID) {
        this.robotChatID = robotChatID;
    }
}
