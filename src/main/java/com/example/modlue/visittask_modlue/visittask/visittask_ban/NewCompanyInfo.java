/*
 * Plain record with public string fields and no behaviour of its own.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

/**
 * 自定义公司
 * */
public class NewCompanyInfo {
    public String companyName;//自定义公司名称
    public String uId;//公司ID
}
