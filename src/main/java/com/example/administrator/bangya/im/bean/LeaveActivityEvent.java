/*
 * Event carrying one String result through a getter and setter; the result is null until it is
 * set.
 */
package com.example.administrator.bangya.im.bean;

public class LeaveActivityEvent {
    private int eventType;
    private String commitReplyResult;

    public String getCommitReplyResult() {
        return commitReplyResult;
    }

    public void setCommitReplyResult(String commitReplyResult) {
        this.commitReplyResult = commitReplyResult;
    }
}
