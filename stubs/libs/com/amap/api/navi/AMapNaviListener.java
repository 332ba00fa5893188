/** Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls. */
package com.amap.api.navi;

/** What AMapNavi reports, on the main Looper. */
public interface AMapNaviListener {

    /** A route was calculated; {@code routeIds} names it. */
    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    /** Guidance of the given NaviType started. */
    void onStartNavi(int naviType);
}
