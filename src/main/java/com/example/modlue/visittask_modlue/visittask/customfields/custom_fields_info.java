package com.example.modlue.visittask_modlue.visittask.customfields;

/**
 * 客户的一个字段设置
 */
public class custom_fields_info {
    public String columnName;
    public String columnTitle;
    public String columnType;
    public String required;
    public String visibleState;
}
