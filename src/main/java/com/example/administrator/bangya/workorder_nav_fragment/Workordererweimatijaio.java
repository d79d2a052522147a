/*
 * Holds a filter value and its title as two public strings set in the constructor.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

public class Workordererweimatijaio {
    public String filter;
    public String filtertitle;
    public Workordererweimatijaio(String filter,String filtertitle){
        this.filter=filter;
        this.filtertitle=filtertitle;
    }
}
