package com.example.modlue.visittask_modlue.visittask.workorder;

/**
 * Plain holder of six public string fields, from style through clicktypetomodel, each null until
 * set.
 */
public class Xingxing {
    public String style ;
    public String type;
    public String showLevel;
    public String isclicktoedit;
    public String isdoubleclicktoedit;
    public String clicktypetomodel;
}
