/*
 * Robolectric's android.net.InetAddresses calls libcore's inet_pton, which under Robolectric takes
 * every host name for a numeric address; the OSS SDK then refuses an https endpoint such as
 * oss-cn-shenzhen.aliyuncs.com as "https://ip". This shadow, registered for every run in
 * src/test/resources/robolectric.properties, answers as a device does: an IPv4 or IPv6 literal only.
 */
package com.example.administrator.bangya;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");
    }
}
