// Stand-in for AndroidVideoCache's HttpProxyCacheServer: caches nothing; the "proxy" URL of a
// video is the video's own URL, so players stream it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
