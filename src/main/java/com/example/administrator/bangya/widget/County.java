/*
 * Plain holder for a county's code, numeric id and name, with no behaviour.
 */
package com.example.administrator.bangya.widget;

public class County {
	public String code;
	public int id;
	
	/**
	 * 该县的名称
	 */
	public String name;
}
