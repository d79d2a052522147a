/*
 * Wraps one boolean, isfinsh, which is false until it is set.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class Workordershai_finsh {
    public boolean isfinsh;
}
