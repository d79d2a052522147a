package com.example.administrator.bangya.company;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One point that the cluster manager may group with its neighbours: where it lies, and the icon
 * its marker shows when it stands alone.
 */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
