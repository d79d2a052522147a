/*
 * Carries a public, initially empty list of key-value maps that callers fill and read directly.
 */
package com.example.administrator.bangya.workorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 // 历史工单筛选的参数
public class LishiWorkshaixuan {
    public List<Map<String,Object>> lists=new ArrayList<>();
    public LishiWorkshaixuan() {
    }
}
