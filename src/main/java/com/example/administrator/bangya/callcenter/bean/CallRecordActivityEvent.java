/*
 * Carries one event: eventType holds one of the six int constants declared here, and filePath and
 * seekProgress carry extra data. Nothing here ties a field to a type, so any field left unset
 * reads null or 0.
 */
package com.example.administrator.bangya.callcenter.bean;

public class CallRecordActivityEvent {
    public static final int GET_CALL_RECORD_DATA=0;
    public static final int GET_CALL_RECORD_ERROR=1;
    public static final int GET_RECORD_FILE_ERROR=2;
    public static final int UPDATE_SEEK_PROGRESS=3;
    public static final int DOWNLOAD_SUCCESS=4;
    public static final int PLAY_ERROR=5;
    private int eventType;
    private String filePath;
    private int seekProgress;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSeekProgress() {
        return seekProgress;
    }

    public void setSeekProgress(int seekProgress) {
        this.seekProgress = seekProgress;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
