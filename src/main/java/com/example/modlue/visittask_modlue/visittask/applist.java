/*
 * Holds three public strings: title, imageUrl and url, with no behavior.
 */
package com.example.modlue.visittask_modlue.visittask;

public class applist {

    public String title;
    public String imageUrl;
   public String url;

}
