/*
 * Holds one public, mutable static debug flag that starts as true.
 */
package com.example.administrator.bangya.widget;

public class GlobalParams {

	public static boolean isDebug = true;
}
