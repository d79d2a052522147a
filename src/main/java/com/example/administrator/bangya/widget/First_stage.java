/*
 * Root node of the option tree, holding id, gid, opt and its second-level children.
 */
package com.example.administrator.bangya.widget;

import java.util.ArrayList;
import java.util.List;

public class First_stage {
   public String id;
    public String opt;
    public String gid;
    public List<Level_second> child=new ArrayList<>();
}
