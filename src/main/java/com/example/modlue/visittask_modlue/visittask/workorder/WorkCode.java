/*
 * Two public string fields with no accessors or behaviour.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkCode {
    public String code;//错误码
    public String vrycode;//校验码
}
