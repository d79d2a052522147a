/*
 * Second-level tree node. child starts as an empty list of third-level nodes, which the search
 * iterates directly.
 */
package com.example.administrator.bangya.widget;

import java.util.ArrayList;
import java.util.List;

public class Level_second {
   public String id;
    public String opt;
    public String gid;
    public List<Level_third> child=new ArrayList<>();

}
