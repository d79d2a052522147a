/*
 * Holds a list of WorkOrderList that starts empty, so callers can add to it without a null check.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.ArrayList;
import java.util.List;

public class Workordertiao {
    public List<WorkOrderList> list=new ArrayList<>();
}
