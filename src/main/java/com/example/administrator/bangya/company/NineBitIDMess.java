/*
 * Holder for a nine-grid search: the centre cell id, the search text and one of three area-rule
 * constants.
 */
package com.example.administrator.bangya.company;

/**
 * 九宫格查询消息
 * */
public class NineBitIDMess {
    public String id;//当前查询范围的九宫格中心id
    public String messge;//传入的搜索消息
    public int messageType;//传入消息的区域限制规则
    public static final int NINE_ID_TYPE1 = 1;
    public static final int NINE_ID_TYPE2 = 2;
    public static final int NINE_ID_TYPE3 = 3;
}
