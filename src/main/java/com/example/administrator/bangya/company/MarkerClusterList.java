/*
 * Serializable record for one nearby company, filled from a search response and passed in a
 * `Bundle` to the list adapter.
 */
package com.example.administrator.bangya.company;

import java.io.Serializable;

public class MarkerClusterList implements Serializable {
    //距离
    public String distance;
    //公司id
    public String companyId;
    //公司地址
    public String address;
    //公司标题
    public String name;
    public double mCurrentLat = 0.0;
    public double mCurrentLon = 0.0;
    public String uid;
}
