/** Plain stand-in for AMap maps (com.amap.api.maps): only what this app calls. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Turns points on the earth into pixels of the map view and back, for the camera the map has now:
 * a Web Mercator world of 256 dp tiles, 2^zoom tiles wide, centred on the camera target.
 * (Lets a test find where a marker is to tap it.)
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize();
        double x = worldX(latLng.longitude, world) - worldX(camera.target.longitude, world);
        // Take the shorter way round the earth.
        if (x > world / 2) {
            x -= world;
        } else if (x < -world / 2) {
            x += world;
        }
        double y = worldY(latLng.latitude, world) - worldY(camera.target.latitude, world);
        return new Point((int) Math.round(x + width / 2.0), (int) Math.round(y + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double x = worldX(camera.target.longitude, world) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, world) + point.y - height / 2.0;
        double longitude = x / world * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / world);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private double worldSize() {
        return 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    private static double worldY(double latitude, double world) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }
}
