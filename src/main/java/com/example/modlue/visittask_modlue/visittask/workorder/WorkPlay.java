package com.example.modlue.visittask_modlue.visittask.workorder;

/**
 * money is kept as a string, so it has to be parsed before any calculation.
 */
public class WorkPlay {
	/** 
	* @Fields pay_url : 路径
	*/ 
	public String pay_url;
	/** 
	* @Fields money : 金额
	*/ 
	public String money;
	public String state;
}
