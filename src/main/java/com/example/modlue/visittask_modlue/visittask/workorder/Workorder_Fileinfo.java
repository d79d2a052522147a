/*
 * Serializable record of an int type plus name and path strings.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.io.Serializable;

public class Workorder_Fileinfo implements Serializable{
    public int type;
    public String name;
    public String path;
}
