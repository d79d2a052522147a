/*
 * A title paired with a macor_id, both plain public strings.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkOrder_macor {
	public String title;
	public String macor_id;
}
