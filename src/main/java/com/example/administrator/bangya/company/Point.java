package com.example.administrator.bangya.company;

/**
 * A point on the flat plane of SphericalMercatorProjection, in the plane's own units (pixels of
 * the whole world at one zoom level when the cluster manager builds the projection).
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
