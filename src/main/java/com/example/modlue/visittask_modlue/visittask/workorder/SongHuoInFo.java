package com.example.modlue.visittask_modlue.visittask.workorder;

/**
 * Short field names are kept as is; the comments on the fields give what each one holds.
 */
public class SongHuoInFo {
    public String as;//是否分配
    public String ed;//送货时间
    public String _EAVRowId_;//送货人
    public String isok;//状态
    public String we;//送货地点
}
