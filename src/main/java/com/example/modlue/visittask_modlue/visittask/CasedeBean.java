/*
 * Plain data holder for an id, a pid and a string-to-string opts map.
 */
package com.example.modlue.visittask_modlue.visittask;

import java.util.Map;

public class CasedeBean {
    public Map<String, String> opts;
    public String id;
    public String pid;
}
