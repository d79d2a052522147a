/*
 * Fourth-level tree node. child starts as an empty list of fifth-level nodes, which the search
 * loops iterate without a null check.
 */
package com.example.administrator.bangya.widget;

import java.util.ArrayList;
import java.util.List;

public class Level_fourth {
   public String id;
    public String opt;
    public String gid;
    public List<Fifth_degree> child=new ArrayList<>();

}
