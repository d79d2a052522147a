/*
 * Two public strings, fields and servicers, with no accessors or defaults.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class MNotCom {
	public String fields;
	public String servicers;
}
