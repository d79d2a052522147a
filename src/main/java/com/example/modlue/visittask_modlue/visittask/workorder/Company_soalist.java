/*
 * Public string fields only; createDT and the other values stay null until assigned.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class Company_soalist {

	public String _EAVRowId_;
	public String tableName;
	public String tableId;
	public String assetTableName;
	public String assetTableVal;
	public String createDT; 
}
