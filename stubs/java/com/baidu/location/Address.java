// Stand-in for the Baidu location SDK's Address: the structured address of a fix (only its full
// text is known here).
package com.baidu.location;

public class Address {

    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
