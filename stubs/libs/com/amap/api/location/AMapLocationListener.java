/** Plain stand-in for AMap location (com.amap.api.location): only what this app calls. */
package com.amap.api.location;

/** Receives each position the client reports, on the main Looper. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
