/*
 * Carries one unread-notice event: an integer type, one notice list item and a notice time, each
 * with a plain getter and setter.
 */
package com.example.administrator.bangya.im.bean;

public class UnreadNoticeEvent {
    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    /**
     * No type codes are declared in this class, and the value defaults to 0 when unset.
     */
    private int eventType;
    private NoticeListItem noticeListItem; // 公告列表列表
    private long noticeTime;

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
}
