/*
 * One page of notices: a NoticeItem list plus total, hasNext and status, all kept as Strings. A
 * caller must parse total and interpret hasNext itself before comparing counts or requesting
 * another page.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class NoticeData {
    private String total;
    private String hasNext;
    private String status;
    /**
     * Null until set, which differs from an empty page, so a caller must check before iterating.
     */
    private ArrayList<NoticeItem> noticeList;

    public ArrayList<NoticeItem> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeItem> noticeList) {
        this.noticeList = noticeList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
