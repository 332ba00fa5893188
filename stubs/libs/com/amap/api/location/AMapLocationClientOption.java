/** Plain stand-in for AMap location (com.amap.api.location): only what this app calls. */
package com.amap.api.location;

public class AMapLocationClientOption {

    private long interval = 2000L;

    /** Milliseconds between two reports. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
