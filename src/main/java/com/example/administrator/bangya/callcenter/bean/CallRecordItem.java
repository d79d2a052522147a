/*
 * An empty class with no fields or methods.
 */
package com.example.administrator.bangya.callcenter.bean;

public class CallRecordItem {
}
