/** Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls. */
package com.amap.api.navi;

public interface AMapNaviListener {

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int naviType);
}
