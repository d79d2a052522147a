/*
 * Serializable public-field record; Noticenworkorder holds one of these and a list of them.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;

public class WorkFIle implements Serializable{
	public String name;
	public String uri;
	public String datetime;
}
