/*
 * Public string fields only; rId and ticketName match the two fields in WorkKuaiJieRuKo.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorkFlow {
	public String Id;
	public String name;
	public String desc;
	public String templateId;
	public String type;
	public String templateName;
	public String rId;
	public String ticketName;
}
