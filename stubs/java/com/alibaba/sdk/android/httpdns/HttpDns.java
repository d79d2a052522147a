// Stand-in for Aliyun HTTPDNS's HttpDns: the HTTPDNS service can't be reached, so the service
// knows no host and every lookup returns null (callers fall back to the system resolver).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static final HttpDnsService SERVICE = new HttpDnsService() {
        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }
    };

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICE;
    }
}
