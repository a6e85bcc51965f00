/*
 * gpsorbaidu applies wgsToGcj, then the BD-09 step: a small polar nudge of radius and angle
 * followed by a fixed offset. convertBaiduToGPS undoes that step in reverse order, then recovers
 * WGS-84 by fixed-point iteration, since wgsToGcj has no closed-form inverse. The arrays inside
 * hold latitude first, as LatLng does.
 */
package com.selnorex.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Turns a GPS (WGS-84) position into Baidu's (BD-09) and back: WGS-84 → GCJ-02 (China's shifted
 * grid, left as it is outside China) → BD-09. The way back inverts the GCJ-02 shift by iteration.
 */
public class MapUtil {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng gpsorbaidu(float lat, float lng) {
        double[] gcj = wgsToGcj(lat, lng);
        // x is the longitude and y the latitude.
        double x = gcj[1], y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Fixed offsets of 0.006 in latitude and 0.0065 in longitude come last, and the reverse
        // removes them first.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public static LatLng convertBaiduToGPS(LatLng baidu) {
        double x = baidu.longitude - 0.0065, y = baidu.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLat = z * Math.sin(theta), gcjLng = z * Math.cos(theta);
        double lat = gcjLat, lng = gcjLng;
        // Each pass moves the guess by how far its own GCJ image misses the target, five passes
        // with no convergence test. Outside the covered box wgsToGcj is the identity, so the first
        // guess is already exact.
        for (int i = 0; i < 5; i++) {
            double[] shifted = wgsToGcj(lat, lng);
            lat += gcjLat - shifted[0];
            lng += gcjLng - shifted[1];
        }
        return new LatLng(lat, lng);
    }

    private static double[] wgsToGcj(double lat, double lng) {
        // Positions outside this box come back unchanged; for example, a longitude of 2.35 returns
        // as given.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double x = lng - 105.0, y = lat - 35.0;
        // Both shifts are polynomials plus sine terms in the offsets from 35°N 105°E; below they
        // are turned into degrees using the curvature radii along the meridian and the parallel at
        // this latitude.
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x, 160.0, 320.0, y);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x, 150.0, 300.0, x);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** The sine terms of the shift; {@code t} is the coordinate of the second and third rows. */
    private static double wave(double x, double c1, double c2, double t) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(t * Math.PI) + 40.0 * Math.sin(t / 3.0 * Math.PI)) * 2.0 / 3.0
                + (c1 * Math.sin(t / 12.0 * Math.PI) + c2 * Math.sin(t * Math.PI / 30.0)) * 2.0 / 3.0;
    }
}
