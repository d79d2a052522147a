/*
 * Serializable node that nests further WorkOrderClassfiy children, forming a tree.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderClassfiy implements Serializable{
	public String type;
	public String group;
	/** 
	* @Fields colorType : 颜色值
	*/ 
	public String colorType;
	/** 
	* @Fields count : 数量
	*/ 
	public String count;
	public String rId;
	/** 
	* @Fields name : 主要的名称
	*/ 
	public String name;
	/**
	 * Starts empty, so a leaf still has a non-null child list to iterate.
	 */
	public List<WorkOrderClassfiy>list=new ArrayList<WorkOrderClassfiy>();
	
}
