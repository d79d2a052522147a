package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;
import java.util.Map;

/**
 * 备件单/库存的筛选条件（EventBus 事件）：lists 为各筛选字段（columnName、columnType、value…），
 * mmm 为库存筛选（字段名 -> 条件）
 */
public class WorkSparlistSheet {

    private List<Map<String, Object>> lists;
    private Map<String, Map<String, String>> mmm;

    public List<Map<String, Object>> getLists() {
        return lists;
    }

    public void setLists(List<Map<String, Object>> lists) {
        this.lists = lists;
    }

    public Map<String, Map<String, String>> getMmm() {
        return mmm;
    }

    public void setMmm(Map<String, Map<String, String>> mmm) {
        this.mmm = mmm;
    }
}
