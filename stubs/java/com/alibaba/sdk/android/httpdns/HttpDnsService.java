// Stand-in for Aliyun HTTPDNS's HttpDnsService: resolves host names through the HTTPDNS service.
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {

    /** The resolved address, or null when none is known yet (callers then use the system DNS). */
    String getIpByHostAsync(String host);
}
