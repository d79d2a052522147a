// Stand-in for the Baidu Map SDK's GeoCoder: a reverse geocode answers, on the main thread, with
// the place named by the stand-in's location setting when it lies within the radius, and with
// "not found" otherwise. No canned data.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.KnownPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        List<PoiInfo> near = KnownPlaces.near(option.location, option.radius, null);
        List<PoiInfo> page = KnownPlaces.page(near, option.pageNum, option.pageSize);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(page.isEmpty() ? null : page,
                near.isEmpty() ? null : near.get(0).address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
