/*
 * Pairs a search string with a screening list of maps that starts empty rather than null.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkSparePostinfo {
    public String search;
    public List<Map<String,Object>> screening=new ArrayList<>();
}
