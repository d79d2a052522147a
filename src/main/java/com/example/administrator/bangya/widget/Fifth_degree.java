/*
 * Leaf node of the option tree: id, gid and opt, with no children.
 */
package com.example.administrator.bangya.widget;

public class Fifth_degree {
   public String id;
    public String opt;
    public String gid;
}
