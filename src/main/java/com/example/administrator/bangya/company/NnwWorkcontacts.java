/*
 * Holds three public strings: an id, a real name and a phone.
 */
package com.example.administrator.bangya.company;

public class NnwWorkcontacts {
    public String id;
    public String realName;
    public String phone;

}
