package com.example.administrator.bangya.im.bean;

/**
 * Event to the call-center screens: 0/1 list loaded, 2/3 failed with message, 6 a call's state
 * changed (callStatus, direction, centerItem), 7 one call item updated.
 */
public class CallCenterActivityEvent {

    private int eventType;
    private String message;
    private String callStatus;
    private String direction;
    private CallCenterItem centerItem;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public CallCenterItem getCenterItem() {
        return centerItem;
    }

    public void setCenterItem(CallCenterItem centerItem) {
        this.centerItem = centerItem;
    }
}
