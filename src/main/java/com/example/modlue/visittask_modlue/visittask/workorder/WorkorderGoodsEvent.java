/*
 * Carries an int event type and a string, which default to 0 and null.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkorderGoodsEvent {
    public int eventType;
    public String eventString;
}
