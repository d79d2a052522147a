/*
 * Holds video session values as public String fields with no accessors. Ids, times and statuses
 * are all strings and start as null.
 */
package com.example.administrator.bangya.im.bean;

public class VideoBean {

    public String code;
    public String room_status;
    public String service_time;
    public String current_time;
    public String agent_status;
    public String service_video_status;
    public String video_sdk_appid;
    public String room_id;
    public String video_id;
    public String video_resolution;

}
