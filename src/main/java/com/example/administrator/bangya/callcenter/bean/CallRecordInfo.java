package com.example.administrator.bangya.callcenter.bean;

/**
 * One row of the call detail: a label, its value and the row type (10 text, 20 phone, 30
 * recording). The play status, progress and duration are kept on the recording row so a rebound
 * row shows the player as it was.
 */
public class CallRecordInfo {
    private String key;
    private String value;
    private int type;
    private int playStatus;
    private int playProgress;
    private int duration;
    private boolean hideRecord;

    public CallRecordInfo(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isHideRecord() {
        return hideRecord;
    }

    public void setHideRecord(boolean hideRecord) {
        this.hideRecord = hideRecord;
    }
}
