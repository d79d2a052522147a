/*
 * One node on a chosen or matched path, holding its id, gid and opt, which is the text searched.
 */
package com.example.administrator.bangya.widget;

import java.io.Serializable;

public class CsacadeReturn implements Serializable {
   public String id;
    public String opt;
    public String gid;
}
