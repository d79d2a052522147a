/*
 * Six public string fields: id, name, im, phone, Telephone and worknumb.
 */
package com.example.modlue.visittask_modlue.visittask;

public class SearchRecord {
    public String id;
    public String name;
    public String im;
    public String phone;
    public String Telephone;
    public String worknumb;

}
