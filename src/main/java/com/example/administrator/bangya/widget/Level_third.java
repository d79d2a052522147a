/*
 * Third-level tree node. child starts as an empty list of fourth-level nodes, which the search
 * iterates directly.
 */
package com.example.administrator.bangya.widget;

import java.util.ArrayList;
import java.util.List;

public class Level_third {
   public String id;
    public String opt;
    public String gid;
    public List<Level_fourth> child=new ArrayList<>();

}
