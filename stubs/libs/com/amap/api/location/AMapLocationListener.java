/** Plain stand-in for AMap location (com.amap.api.location): only what this app calls. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
