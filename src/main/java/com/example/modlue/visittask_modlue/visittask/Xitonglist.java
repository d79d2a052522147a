/*
 * Holds title, imageUrl, url, type and count strings plus an int imageUrlf.
 */
package com.example.modlue.visittask_modlue.visittask;

public class Xitonglist {

    public String title;
    public String imageUrl;
    public   String url;
    public   int imageUrlf;
   public String type;
   public String count;

}
