/*
 * Plain holder for one device contact: name, phone number and email.
 */
package com.example.administrator.bangya.address;

public class Mobilecontactlist {
    public String name;
    public String phone;
    public String mail;
}
