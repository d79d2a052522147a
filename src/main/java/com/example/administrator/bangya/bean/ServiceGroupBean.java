package com.example.administrator.bangya.bean;

import java.util.List;

/**
 * 客服分组列表的一行：分组（sgId/sgName）或分组下的客服（sgId 为客服 id，groupID/groupName 为所在分组）。
 * type 决定行的样式；groupServiceBeanList 是分组下的客服。选中结果以 JSON 存在偏好里。
 */
public class ServiceGroupBean {
    private int type;
    private String sgId;
    private String sgName;
    private String groupID;
    private String groupName;
    private List<GroupServiceBean> groupServiceBeanList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSgId() {
        return sgId;
    }

    public void setSgId(String sgId) {
        this.sgId = sgId;
    }

    public String getSgName() {
        return sgName;
    }

    public void setSgName(String sgName) {
        this.sgName = sgName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupServiceBean> getGroupServiceBeanList() {
        return groupServiceBeanList;
    }

    public void setGroupServiceBeanList(List<GroupServiceBean> groupServiceBeanList) {
        this.groupServiceBeanList = groupServiceBeanList;
    }
}
