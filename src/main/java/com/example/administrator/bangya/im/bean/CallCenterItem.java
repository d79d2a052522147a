/*
 * Mutable record of one call-center entry. It holds company and contact details, a call's id,
 * direction, status, timing and calling number, a related ticket id and event-flow state, and an
 * int view type. Every value except the view type is held as a string, so callers parse durations,
 * times and counts themselves. The class does no conversion or validation, and unset fields stay
 * null, with the view type at 0.
 */
package com.example.administrator.bangya.im.bean;

public class CallCenterItem {
    private String companyId;
    private String contactorId;
    /**
     * Kept as a String rather than a number, so any count arithmetic needs parsing by the caller,
     * with a null check first.
     */
    private String contactorCount;
    private String userCompanyName;
    private String realName;
    private String callDuration;

    /**
     * The only primitive field, so an item that never set it reports 0 instead of null.
     */
    private int viewType;

    private String callid;
    private String direction;
    /**
     * The field name is capitalised and its accessors are getCallstatus and setCallstatus. Because
     * the parameter name differs in case, the setter assigns without this.
     */
    private String Callstatus;
    private String beginTime;
    private String sstime;
    private String fromPhone;//来电电话

    private String ticketId;
    private String  eventFlowState;

    public String getContactorCount() {
        return contactorCount;
    }

    public void setContactorCount(String contactorCount) {
        this.contactorCount = contactorCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContactorId() {
        return contactorId;
    }

    public void setContactorId(String contactorId) {
        this.contactorId = contactorId;
    }

    public String getCallDuration() {
        return callDuration;
    }

    /**
     * Stored as given with no format check, so the duration's unit and layout depend entirely on
     * the caller.
     */
    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public String getEventFlowState() {
        return eventFlowState;
    }

    public void setEventFlowState(String eventFlowState) {
        this.eventFlowState = eventFlowState;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSstime() {
        return sstime;
    }

    public void setSstime(String sstime) {
        this.sstime = sstime;
    }

    public String getCallstatus() {
        return Callstatus;
    }

    public void setCallstatus(String callstatus) {
        Callstatus = callstatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }
}
