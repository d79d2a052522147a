package com.example.modlue.visittask_modlue.visittask.my;

/**
 * 联系人：cId、realName（Base64 的 GBK 文字）、mobile
 */
public class CompanyIds {
    public String cId;
    public String realName;
    public String mobile;
}
