package com.example.modlue.visittask_modlue.visittask.my;

/**
 * 按客户取联系人时的请求体 {"companyId":"..."}
 */
public class Companyid {
    public String companyId;
}
