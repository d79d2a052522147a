/*
 * Mutable event holder that pairs an int event type with a notice id, a notice time stored as a
 * long and a NoticeListItem. Fields are read and written only through plain getters and setters,
 * with no checks, so unset values stay at 0 or null.
 */
package com.example.administrator.bangya.im.bean;

public class AllNoticeEvent {

    private int eventType;
    private String noticeId;
    private long noticeTime;
    private NoticeListItem noticeListItem;

    public NoticeListItem getNoticeListItem() {
        return noticeListItem;
    }

    public void setNoticeListItem(NoticeListItem noticeListItem) {
        this.noticeListItem = noticeListItem;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
