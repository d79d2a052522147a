/*
 * Event for ticket notices. It holds an int eventType drawn from the declared codes, a separate
 * int actionType, and a payload of a single NoticeItem, a notice id or a list of NoticeItem. The
 * codes fall in two ranges, 1 to 3 and 176 to 182, so a receiver switching on eventType can handle
 * each range on its own. eventType starts at 0, which no code uses.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class NoticeActivityEvent {
    public static final int WORK_ORDER_COME = 1;                //新工单到来
    public static final int WORK_ORDER_DELETE = 2;              //工单被删除
    public static final int WORK_ORDER_READ = 3;                //工单被阅读

    //下拉刷新相关
    public static final int NETWORK_EXCEPTION = 176;            //网络连接异常
    public static final int NETWORK_EXCEPTION2 = 177;

    public static final int UNREAD_NOTICE_LOADED = 178;         //未读工单信息更新到页面
    public static final int ALL_NOTICE_LOADED = 179;            //总工单信息更新到页面

    /**
     * 180 to 182 follow the two loaded codes as separate values; a receiver must name each one
     * explicitly to handle it.
     */
    public static final int LOAD_SHUJU_KONG = 180;
    public static final int LOAD_WEIDUSHUJU_KONG = 181;
    public static final int LOAD_SUOYOUSHUJU_KONG = 182;

    private NoticeItem noticeItem;
    /**
     * Separate from eventType and not linked to any code declared here; it reads 0 until set.
     */
    private int actionType;

    /**
     * Declared above the eventType field it returns; field order in a class does not affect these
     * accessors.
     */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    private String noticeId;

    private int eventType;

    private ArrayList<NoticeItem> noticeList;

    public NoticeItem getNoticeItem() {
        return noticeItem;
    }

    public void setNoticeItem(NoticeItem noticeItem) {
        this.noticeItem = noticeItem;
    }

    public ArrayList<NoticeItem> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeItem> noticeList) {
        this.noticeList = noticeList;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
