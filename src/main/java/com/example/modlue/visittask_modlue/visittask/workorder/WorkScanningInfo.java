/*
 * The counts and pageIndex are strings, and the ticket list starts null.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;

public class WorkScanningInfo {
	public String Sum;
	public String totalSum;
	public String pageIndex;
	public List<String> ticket;
}
