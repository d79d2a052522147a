/*
 * Wraps a WorkOrderClassfiy list; the field starts null, unlike WorkOrderClassfiy.list.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;

public class ListWorkclassfiy {
	public  List<WorkOrderClassfiy>list;
}
