package com.example.modlue.visittask_modlue.visittask.company_issue_serviceben;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省：pId、pName 和下属城市 citys
 */
public class ProvinceInfo implements Serializable {
    private String pId;
    private String pName;
    private List<CompanyInfo> citys = new ArrayList<>();

    public String getpId() {
        return pId;
    }

    public String getpName() {
        return pName;
    }

    public List<CompanyInfo> getCitys() {
        return citys;
    }
}
