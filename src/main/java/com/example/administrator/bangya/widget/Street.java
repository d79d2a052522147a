/*
 * Plain data holder with public id, name and code fields and no behavior.
 */
package com.example.administrator.bangya.widget;

public class Street {
    public int id;
    public String name;
    public String code;
}
