/*
 * Serializable pair holding a column's display title and its column name.
 */
package com.example.administrator.bangya.stockmanger.bean;

import java.io.Serializable;

public class Getinventorybean implements Serializable{

    public String columnTitle;
    public String columnName;


}
