/*
 * Holds one public string field, one2oneQrcodeStatus, and nothing else.
 */
package com.example.administrator.bangya.adapter;

public class TableNotice {

    public String one2oneQrcodeStatus ;


}
