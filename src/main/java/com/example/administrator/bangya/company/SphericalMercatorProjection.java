/*
 * Maps latitude/longitude to x/y on a square Mercator map worldWidth units across, and back again.
 * Longitude scales linearly to x, and latitude goes through the Mercator formula to y, with north
 * at smaller y.
 */
package com.example.administrator.bangya.company;

import com.baidu.mapapi.model.LatLng;

public class SphericalMercatorProjection {

    final double mWorldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

        // Latitude 0, longitude 0 gives (0.5, 0.5) times worldWidth.
        return new Point(x * mWorldWidth, y * mWorldWidth);
    }

    public LatLng toLatLng(Point point) {
        double x = point.x / mWorldWidth - 0.5;
        double lng = x * 360;

        double y = .5 - (point.y / mWorldWidth);
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

        return new LatLng(lat, lng);
    }
}
