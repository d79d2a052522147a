/*
 * Serializable id and name pair; isdefault is held as a string.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;

public class WorkOrderMObanlist implements Serializable{
	public String id;
	public String name;
	public String isdefault;
}
