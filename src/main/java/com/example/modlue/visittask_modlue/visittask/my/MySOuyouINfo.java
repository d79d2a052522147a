package com.example.modlue.visittask_modlue.visittask.my;

/**
 * 我的资料（GETMYINFO 的 JSON）
 */
public class MySOuyouINfo {
    public ServicerInfo servicerInfo;

    public static class ServicerInfo {
        /** 姓名 */
        public String servicerName;
        /** 账号 */
        public String passportName;
        /** 手机 */
        public String mobile;
        /** 公司名称 */
        public String companyName;
        /** 公司电话 */
        public String companyPhone;
    }
}
