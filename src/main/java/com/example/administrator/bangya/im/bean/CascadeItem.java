package com.example.administrator.bangya.im.bean;

/**
 * One chosen level of a cascade field: the level id (sid), the option id (gid) and its text (opt). Sent as JSON, so the field names are the keys.
 */
public class CascadeItem {

    private String sid;
    private String gid;
    private String opt;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }
}
