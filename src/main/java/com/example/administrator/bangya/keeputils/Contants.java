/*
 * Holds app-wide values: the package name, a constant DEBUG flag, and BE, which starts true and
 * which any code may reassign.
 */
package com.example.administrator.bangya.keeputils;

/**
 * 变量
 */
public class Contants {
    /**
     * 包名
     */
    public final static String PACKAGE_NAME = "com.example.administrator.bangya";
    public final static boolean DEBUG = true;
    public static boolean   BE=true;
}
