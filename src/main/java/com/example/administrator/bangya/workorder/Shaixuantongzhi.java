/*
 * Holds one public flag, isshaxuan, and has no behavior of its own.
 */
package com.example.administrator.bangya.workorder;

public class Shaixuantongzhi {
    public boolean isshaxuan;
}
