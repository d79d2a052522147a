package com.example.modlue.visittask_modlue.visittask.customfields;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户（公司）的字段设置（GETVISISTASK）：自定义字段 FreeColumn 与系统字段 systemColumn
 */
public class AllInfo {
    public List<custom_fields_info> FreeColumn = new ArrayList<>();
    public List<custom_fields_info> systemColumn = new ArrayList<>();
}
