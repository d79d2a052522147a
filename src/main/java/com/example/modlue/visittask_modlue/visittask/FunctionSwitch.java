/*
 * Plain data holder with four string switches, one per task feature.
 */
package com.example.modlue.visittask_modlue.visittask;

public class FunctionSwitch {
    public String doorTask;//驻场
    public String ticketTask;//工单
    public String remoteAssistance;//远程协助
    public String remoteTask;//巡检
}
