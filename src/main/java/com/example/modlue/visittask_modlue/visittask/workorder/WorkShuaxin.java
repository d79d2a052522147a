/*
 * Carries a single rid string, with no accessors.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkShuaxin {
	public String rid;
}
