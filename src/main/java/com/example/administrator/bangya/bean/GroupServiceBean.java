/*
 * Plain holder for three string values, sId, realName and sPassportName, each read and written
 * through its own getter and setter with no checks, so any of them may be null.
 */
package com.example.administrator.bangya.bean;

public class GroupServiceBean {
    private String sId;
    private String realName;
    private String sPassportName;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getsPassportName() {
        return sPassportName;
    }

    public void setsPassportName(String sPassportName) {
        this.sPassportName = sPassportName;
    }
}
