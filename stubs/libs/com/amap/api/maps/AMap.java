/**
 * Plain stand-in for AMap maps (com.amap.api.maps): only what this app calls.
 * The map is a renderer that cannot be had here: this one keeps its markers and camera, draws
 * nothing, and answers from that state. Listeners are called on the main Looper.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Camera before any move: the centre of Beijing at city zoom. */
    static final CameraPosition START_CAMERA = new CameraPosition(new LatLng(39.9087, 116.3975), 10f, 0f, 0f);

    /** How far from a marker, in dp, a tap still hits it. */
    private static final float TAP_RADIUS_DP = 24f;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = START_CAMERA;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean loaded;
    private boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers whose position lies inside the map view as the camera is now. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return onScreen;
        }
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.x <= width && p.y >= 0 && p.y <= height) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    /** Moves at once, then tells the camera listener (change, then finish). */
    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null && !destroyed) {
            l.onCameraChange(camera);
            l.onCameraChangeFinish(camera);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    /** Called once the map view has been laid out; at once (posted) if it already has. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            postMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** The view was laid out for the first time. */
    void onViewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        postMapLoaded();
    }

    private void postMapLoaded() {
        final OnMapLoadedListener l = mapLoadedListener;
        if (l == null) {
            return;
        }
        mainHandler.post(() -> {
            if (!destroyed && mapLoadedListener == l) {
                l.onMapLoaded();
            }
        });
    }

    /** A tap at view pixel (x, y): the nearest marker within reach is clicked. */
    boolean onTap(float x, float y) {
        OnMarkerClickListener l = markerClickListener;
        if (l == null || destroyed) {
            return false;
        }
        Projection projection = getProjection();
        float reach = TAP_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        double best = reach * reach;
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double dx = p.x - x;
            double dy = p.y - y;
            double d2 = dx * dx + dy * dy;
            if (d2 <= best) {
                best = d2;
                nearest = marker;
            }
        }
        return nearest != null && l.onMarkerClick(nearest);
    }

    /** Puts back a camera saved by MapView.onSaveInstanceState, telling no one. */
    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        destroyed = true;
        markers.clear();
        mapLoadedListener = null;
        markerClickListener = null;
        cameraChangeListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
