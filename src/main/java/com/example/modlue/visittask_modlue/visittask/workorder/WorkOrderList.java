/*
 * Serializable record whose values, value and total included, are all kept as strings.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;

public class WorkOrderList implements Serializable{
public String type;
public String title;//主要名称
public String value;//数量
public String total;//替代数量
public String status;//状态码？
}
