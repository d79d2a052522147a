package com.example.administrator.bangya.equest_network;

import com.example.administrator.bangya.address.Mobilecontactlist;
import com.example.administrator.bangya.visittask.User;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.customfields.AllInfo;
import com.example.modlue.visittask_modlue.visittask.my.MySOuyouINfo;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Vistittask_infos;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Zidingyi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据：登录后取到的客户字段、省市、个人资料、功能开关，以及上门任务页之间传递的数据
 */
public class CompanyService {

    /**
     * 客户（公司）的字段设置
     */
    public static AllInfo allInfo;

    /**
     * 省市数据
     */
    public static ProvinceAndCity provinceAndCity;

    /**
     * 下拉类自定义字段：字段名 -> (选项值 -> 显示文字)
     */
    public static Map<String, Map<String, String>> customfields = new HashMap<>();

    /**
     * 我的资料
     */
    public static MySOuyouINfo mySOuyouINfo;

    /**
     * 功能开关（JSON）
     */
    public static String function;

    /**
     * 手机通讯录
     */
    public static List<Mobilecontactlist> colllist = new ArrayList<>();

    /**
     * 待处理上门任务的自定义字段，与任务列表一一对应
     */
    public static List<Map<String, Zidingyi>> zidingyi = new ArrayList<>();

    /**
     * 已派发上门任务的自定义字段
     */
    public static List<Map<String, Zidingyi>> yipaifazidingyi = new ArrayList<>();

    /**
     * 当前打开的上门任务
     */
    public static Vistittask_infos processed;

    /**
     * 客服列表
     */
    public static List<User> service = new ArrayList<>();
}
