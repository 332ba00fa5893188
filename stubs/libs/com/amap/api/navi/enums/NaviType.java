/** Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls. */
package com.amap.api.navi.enums;

/** Kinds of guidance for AMapNavi.startNavi. */
public final class NaviType {

    /** Guidance from the device's own position. */
    public static final int GPS = 1;
    /** Simulated drive along the route. */
    public static final int EMULATOR = 2;

    private NaviType() {
    }
}
