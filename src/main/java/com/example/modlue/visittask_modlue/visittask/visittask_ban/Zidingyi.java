package com.example.modlue.visittask_modlue.visittask.visittask_ban;

/**
 * 上门任务的一个自定义字段：Title 标题、Name 名称、value 值
 */
public class Zidingyi {
    public String Title;
    public String Name;
    public String value;
}
