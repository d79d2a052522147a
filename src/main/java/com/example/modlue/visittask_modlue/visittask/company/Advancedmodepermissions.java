package com.example.modlue.visittask_modlue.visittask.company;

/**
 * 高级模式下联系人的权限（服务器 optionData.limit）：add 新建、edit 编辑，"0" 为允许。也作 EventBus 事件
 */
public class Advancedmodepermissions {
    public String add;
    public String edit;
}
