/*
 * Three public reply strings with no accessors or defaults.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkOrderJiLuinfo {
   public String replyDT;
   public String replyStatus;
   public String replyUserId;
}
