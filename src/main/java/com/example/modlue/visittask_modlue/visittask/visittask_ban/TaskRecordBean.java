package com.example.modlue.visittask_modlue.visittask.visittask_ban;

/**
 * @des 服务单任务记录
 */
public class TaskRecordBean {
    /**
     * All fields are strings and stay null until set.
     */
    public String serviceState;//服务状态
    public String actionDateTime;//操作时间
    public String servicerId;//操作人

}
