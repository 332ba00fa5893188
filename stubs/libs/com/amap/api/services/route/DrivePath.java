/** Plain stand-in for AMap search services (com.amap.api.services): only what this app calls. */
package com.amap.api.services.route;

/** One drive route: its length and how long it takes. */
public final class DrivePath {

    private final float distance;
    private final long duration;

    DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Driving time in seconds. */
    public long getDuration() {
        return duration;
    }
}
