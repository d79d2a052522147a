/*
 * Mutable event object with an int event type, for which codes 4 through 9 are declared here. It
 * also carries online and device status strings, a toggle type and a CallStatus. Separately, four
 * public static strings hold status values at class level.
 */
package com.example.administrator.bangya.im.bean;

public class CallSettingActivityEvent {
    /**
     * Codes start at 4, so an unset eventType of 0 matches none of them. setEventType accepts any
     * int.
     */
    public static final int QINGQIUCHENGGONG = 4;
    public static final int QINGQIUSHIBAI = 5;
    public static final int REQUEST_ERROR = 6;
    public static final int REQUEST_SUCCESS = 7;
    public static final int UPDATE_CALL_STATUS = 8;
    public static final int UPDATE_TICKET_STATUS = 9;



    /**
     * These are public non-final statics, so each holds one value shared by every instance and
     * caller rather than one per event. Each starts as an empty string, and any code can overwrite
     * it.
     */
    public static String ONLINE_STATUS = "";
    public static String DEVICE_STATUS ="";
    public static String TICKET_STATUS = "";
    public static String TICKET_STATUS_NAME = "";

    private int eventType;
    private String onlineStatus;
    private String deviceStatus;
    private String toggleType;
    private CallStatus callStatus;


    public CallStatus getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getToggleType() {
        return toggleType;
    }

    public void setToggleType(String toggleType) {
        this.toggleType = toggleType;
    }
}
