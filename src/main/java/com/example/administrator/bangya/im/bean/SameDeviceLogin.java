/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package com.example.administrator.bangya.im.bean;

public class SameDeviceLogin {
}
