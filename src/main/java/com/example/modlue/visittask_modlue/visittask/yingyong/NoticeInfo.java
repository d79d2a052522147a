package com.example.modlue.visittask_modlue.visittask.yingyong;

import java.io.Serializable;

/**
 * Serializable record of one notice's fields. Every value is kept as a string, including the
 * isRead, isDel and isForcedShow values and the postDatetime.
 */
public class NoticeInfo implements Serializable{
    public String nrId;
    public String recvUserGroupId;
    public String recvUserIdList;
    public String serviceName;
    public String title;
    public String body;
    public String postDatetime;
    public String text;
    public String contentUrl;
    public String isForcedShow;
    public String isDel;
    public String isRead;

}
