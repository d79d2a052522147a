/*
 * Mutable holder for one service entry: name, time, call summary and template data as strings,
 * plus two ints, viewType and loadStatus. Plain getters and setters are the only members, and none
 * validates anything.
 */
package com.example.administrator.bangya.callcenter.bean;

public class ServiceInfoItem {
    private String serviceName;
    private String serviceTime;
    private String callSummary;
    private String templateData;
    /**
     * viewType and loadStatus accept any int and read 0 until set; this class gives them no range.
     */
    private int viewType;
    private int loadStatus;

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCallSummary() {
        return callSummary;
    }

    public void setCallSummary(String callSummary) {
        this.callSummary = callSummary;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
