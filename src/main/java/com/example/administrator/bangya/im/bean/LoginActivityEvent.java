/*
 * Event holding an int type code, an int connection state and a boolean reconnect flag, each
 * behind a getter and setter; the ints start at 0 and the flag at false. setReconnect and
 * isReconnect follow JavaBeans boolean naming, so introspection sees the property as reconnect.
 */
package com.example.administrator.bangya.im.bean;

public class LoginActivityEvent {
    private int eventType;
    private int conncetState;
    private boolean isReconnect;//是否弹出连接对话框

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

    public void setReconnect(boolean isReconnect) {
        this.isReconnect = isReconnect;
    }
}
