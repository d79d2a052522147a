/*
 * Carries one quick-login result: eventType says whether sendResult or accountResult holds the
 * value.
 */
package com.example.administrator.bangya;

/**
 * 快速登录事件
 */
public class FastLoginActivityEvent {
    /**
     * The two defined event types. setEventType accepts any int, and no other value is defined
     * here.
     */
    public static final int RETURN_SEND_RESULT=1;
    public static final int RETURN_ACCOUNT_RESULT=2;
    private int eventType;//事件标识
    private String sendResult;//发送结果
    private String accountResult;//账号结果

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getSendResult() {
        return sendResult;
    }

    public void setSendResult(String sendResult) {
        this.sendResult = sendResult;
    }

    public String getAccountResult() {
        return accountResult;
    }

    public void setAccountResult(String accountResult) {
        this.accountResult = accountResult;
    }
}
