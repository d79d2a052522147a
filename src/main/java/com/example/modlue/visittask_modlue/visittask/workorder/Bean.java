/*
 * Serializable public-field record, so instances can travel through Java serialization.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;

public class Bean implements Serializable{
	public String id;
	public String name;
	public String cont;
	public boolean is;
}
