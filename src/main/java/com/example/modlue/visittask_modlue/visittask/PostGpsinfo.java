/*
 * Holds latitude, longitude, address and time together, all as strings.
 */
package com.example.modlue.visittask_modlue.visittask;

public class PostGpsinfo {

    public String latitude;
    public String longitude;
    public String address;
    public String time;

}
