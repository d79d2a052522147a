package com.example.administrator.bangya.workMap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * Map helpers of the location picker: locating the device, the marker, moving the map and the
 * places around a point.
 */
public class BaiduMapUtilByRacer {

    private static LocationClient mLocationClient;
    private static BDAbstractLocationListener mLocationListener;

    public interface LocateListener {
        void onLocateSucceed(LocationBean locationBean);

        void onLocating();

        void onLocateFiled();
    }

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

        void onGetFailed();
    }

    /**
     * Hides the map's logo and/or its zoom buttons.
     */
    public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView && goneLogo) {
                child.setVisibility(View.GONE);
            }
            if (child instanceof ZoomControls && goneZoomControls) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts locating every time milliseconds; each fix with coordinates is reported through
     * onLocateSucceed, a fix without them through onLocateFiled. A locate already running is
     * stopped first.
     */
    public static void locateByBaiduMap(Context context, int time, final LocateListener listener) {
        stopAndDestroyLocate();
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(time);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                    listener.onLocateFiled();
                    return;
                }
                LocationBean bean = new LocationBean();
                bean.setLatitude(location.getLatitude());
                bean.setLongitude(location.getLongitude());
                bean.city = location.getCity();
                bean.setLocName(location.getAddrStr());
                listener.onLocateSucceed(bean);
            }
        };
        mLocationClient.registerLocationListener(mLocationListener);
        listener.onLocating();
        mLocationClient.start();
    }

    /**
     * Puts a marker with the image resource at the point; moveTo also centres the map on it.
     */
    public static Marker showMarkerByResource(double latitude, double longitude, int resourceId,
                                              BaiduMap baiduMap, int zIndex, boolean moveTo) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resourceId))
                .zIndex(zIndex);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        if (moveTo) {
            moveToTarget(latitude, longitude, baiduMap);
        }
        return marker;
    }

    /**
     * Reverse-geocodes the point: its address and the places around it.
     */
    public static void getPoisByGeoCode(final double latitude, final double longitude, final GeoCodePoiListener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onGetFailed();
                } else {
                    LocationBean bean = new LocationBean();
                    bean.setLatitude(latitude);
                    bean.setLongitude(longitude);
                    bean.setLocName(result.getAddress());
                    listener.onGetSucceed(bean, result.getPoiList());
                }
                geoCoder.destroy();
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    public static void moveToTarget(double latitude, double longitude, BaiduMap baiduMap) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    public static void stopAndDestroyLocate() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
            mLocationListener = null;
        }
    }
}
