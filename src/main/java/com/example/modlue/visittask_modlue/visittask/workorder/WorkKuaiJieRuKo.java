/*
 * Just rId and ticketName, the same names WorkFlow also carries.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkKuaiJieRuKo {
	public  String rId;
	public  String ticketName;
}
