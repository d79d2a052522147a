/*
 * Three public String fields with no accessors or checks, each null until assigned.
 */
package com.example.administrator.bangya.im.bean;

public class GroupsList {
    public String sgid;      //组别ID
    public String sgString;      //组别名称
    public String count;      //组排队人数
}
