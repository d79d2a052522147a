/*
 * Holds three queue lists as raw org.json JSONObject values and a queue count kept as a String,
 * each with a plain getter and setter that do no parsing or checks. The fields are
 * package-private, so same-package code can also reach them directly, and every field is null
 * until set.
 */
package com.example.administrator.bangya.im.bean;

import org.json.JSONObject;

public class GroupQueueList {
    JSONObject servicerGroupQueueList;
    JSONObject servicerQueueList;
    JSONObject agentQueueList;
    String queueCount;

    public JSONObject getServicerGroupQueueList() {
        return servicerGroupQueueList;
    }

    public void setServicerGroupQueueList(JSONObject servicerGroupQueueList) {
        this.servicerGroupQueueList = servicerGroupQueueList;
    }

    public JSONObject getServicerQueueList() {
        return servicerQueueList;
    }

    public void setServicerQueueList(JSONObject servicerQueueList) {
        this.servicerQueueList = servicerQueueList;
    }

    public JSONObject getAgentQueueList() {
        return agentQueueList;
    }

    public void setAgentQueueList(JSONObject agentQueueList) {
        this.agentQueueList = agentQueueList;
    }

    public String getQueueCount() {
        return queueCount;
    }

    public void setQueueCount(String queueCount) {
        this.queueCount = queueCount;
    }
}
