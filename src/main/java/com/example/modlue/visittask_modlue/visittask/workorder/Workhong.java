/*
 * Public mutable holder of an id string, a type string and a boolean laiyuan.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class Workhong {
    public String id;
    public String type;
    public boolean laiyuan;
}
