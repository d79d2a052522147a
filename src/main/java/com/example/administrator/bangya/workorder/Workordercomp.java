package com.example.administrator.bangya.workorder;

/**
 * 工单中的公司
 */
public class Workordercomp {
    /**
     * 公司id
     */
    public String companyid;
    /**
     * 公司名字
     */
    public String companyname;
}
