package com.gym.zxingdemo.zxing.util;

/**
 * One field of a ticket found by a scanned code: its title and value.
 */
public class Workscpan {
    public String title;
    public String value;
}
