/*
 * Holds ticket template data in public mutable fields; every field except servicerUserId starts
 * null.
 */
package com.example.administrator.bangya.work.bean;

import java.util.List;
import java.util.Map;

public class TicketTemp {

    public String ticketReadonly;
    public String changeMacro;
    public Object fieldcontrol;
    public Object groupinfo;
    public Object macrosArr;
    public String servicerUserId = "";
    public Object arrMacros;
    public String[] ccUserIdList;
    /**
     * Nested lists of rows, each holding key-value maps.
     */
    public List<List<Map<String, Object>>> templateInfo;

}
