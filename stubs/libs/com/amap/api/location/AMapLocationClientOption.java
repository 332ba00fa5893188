/** Plain stand-in for AMap location (com.amap.api.location): only what this app calls. */
package com.amap.api.location;

/** Options of a location client: the interval between two reports. */
public class AMapLocationClientOption {

    /** Reports come no closer together than this, in milliseconds. */
    private static final long MIN_INTERVAL = 1000L;

    private long interval = 2000L;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(MIN_INTERVAL, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
