/** Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls. */
package com.amap.api.navi.model;

/** A calculated drive route: its ends, length and driving time. */
public class AMapNaviPath {

    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final int allLength;
    private final int allTime;

    /** Made by AMapNavi.calculateDriveRoute. */
    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, int allLength, int allTime) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Driving time in seconds. */
    public int getAllTime() {
        return allTime;
    }
}
