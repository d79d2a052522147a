/*
 * Mutable event holder that pairs an int event type with an int connection state and a reconnect
 * flag. Until they are set, fields stay at 0 and false, and the class gives no meaning to any
 * particular value.
 */
package com.example.administrator.bangya.im.bean;

public class BootPageActivityEvent {

    private int eventType;
    private int conncetState;
    private boolean isReconnect;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getConncetState() {
        return conncetState;
    }

    public void setConncetState(int conncetState) {
        this.conncetState = conncetState;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public void setReconnect(boolean reconnect) {
        isReconnect = reconnect;
    }
}
