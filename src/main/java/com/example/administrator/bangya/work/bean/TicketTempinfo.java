/*
 * Wraps one public list of key-value maps, null until assigned.
 */
package com.example.administrator.bangya.work.bean;

import java.util.List;
import java.util.Map;

public class TicketTempinfo {

    public List<Map<String,Object>> maps;

}
