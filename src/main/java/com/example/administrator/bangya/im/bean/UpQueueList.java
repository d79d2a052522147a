/*
 * Wraps a visitor queue list given to the constructor. It keeps that same list object, so changes
 * made through either reference are visible through the other.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class UpQueueList {


    private ArrayList<VisitorQueueListItem> list;

    public UpQueueList(ArrayList<VisitorQueueListItem> list) {
        this.list = list;
    }

    public ArrayList<VisitorQueueListItem> getList() {
        return list;
    }

    public void setList(ArrayList<VisitorQueueListItem> list) {
        this.list = list;
    }
}
