package com.example.modlue.visittask_modlue.visittask.company_issue_serviceben;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上门任务的基础数据（GETVISITTASKINOF）：省市 provinces、问题类型 problemInfo、服务项目 serviceCardId。
 * 未取到时各列表为空。
 */
public class ProvinceAndCity implements Serializable {
    private List<ProvinceInfo> provinces = new ArrayList<>();
    private List<Issue_info> problemInfo = new ArrayList<>();
    private List<ServiceCard> serviceCardId = new ArrayList<>();

    public List<ProvinceInfo> getProvinces() {
        return provinces;
    }

    public List<Issue_info> getProblemInfo() {
        return problemInfo;
    }

    public List<ServiceCard> getServiceCardId() {
        return serviceCardId;
    }

    /**
     * 服务项目：Id、Name
     */
    public static class ServiceCard implements Serializable {
        public String Id;
        public String Name;
    }
}
