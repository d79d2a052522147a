/*
 * Holds a list of WorkOrderJiLuinfo in ticketReplyInfo, which is null until assigned.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;

public class Worklist {
    public List<WorkOrderJiLuinfo> ticketReplyInfo;
}
