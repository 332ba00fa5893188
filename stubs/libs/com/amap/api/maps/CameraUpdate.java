/** Plain stand-in for AMap maps (com.amap.api.maps): only what this app calls. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** A camera change made by CameraUpdateFactory: a new centre, a new zoom, or both. */
public final class CameraUpdate {

    /** Zoom levels the map accepts. */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The position after this change is applied to {@code from}. */
    CameraPosition applyTo(CameraPosition from) {
        LatLng newTarget = target != null ? target : from.target;
        float newZoom = zoom != null ? clampZoom(zoom) : from.zoom;
        return new CameraPosition(newTarget, newZoom, from.tilt, from.bearing);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
