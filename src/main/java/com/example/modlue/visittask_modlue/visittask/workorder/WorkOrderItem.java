/*
 * Holds a Workordertiao list that starts empty rather than null.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderItem {
	public List<Workordertiao>list=new ArrayList<Workordertiao>();
}
