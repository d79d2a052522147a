/*
 * Plain holder for a city's code, numeric id and name, with no behaviour.
 */
package com.example.administrator.bangya.widget;

public class City {
	public String code;
	public int id;
	
	/**
	 * 该城市的名称
	 */
	public String name;
}
