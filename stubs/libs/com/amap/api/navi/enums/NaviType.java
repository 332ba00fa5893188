/** Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls. */
package com.amap.api.navi.enums;

public final class NaviType {

    /** Guidance from the device's own position. */
    public static final int GPS = 1;

    private NaviType() {
    }
}
