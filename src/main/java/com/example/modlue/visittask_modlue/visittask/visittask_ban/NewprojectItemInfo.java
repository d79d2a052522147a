package com.example.modlue.visittask_modlue.visittask.visittask_ban;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 服务单项
 */
public class NewprojectItemInfo {
    /**
     * The three pt fields form levels one to three of the problem type.
     */
    public String ptId;//问题第一级
    public String ptChild;//问题第二级
    public String ptThird;//问题第三级
    public String createrId;//操作人:当前登录人
    public String companyId;//公司id
    public String companyName;//公司名称
    public String contactor;//联系人
    public String  contactorMethod;//联系电话
    public String province;//省
    public String city;//市
    public String address;//地址
    public String visitDateTime;//预约时间
    public String servicerId;//服务人员：默认为当前登录人id
    public String serviceCardId;
    public String problemDescription;//问题详情
    public String payState;
    public String assigndId;
    public String CancelReason;
    /**
     * Starts as an empty list, so callers can add pictures without a null check.
     */
    public List<NewProjectInfo> picture=new ArrayList<NewProjectInfo>();
}
