/**
 * Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls.
 * Navigation is a renderer and a route server that cannot be had here: a drive route is computed
 * from its two ends as the route search does (RouteSearch.ROAD_FACTOR, RouteSearch.MEAN_SPEED);
 * results and the start of guidance are reported to the listeners on the main Looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** A route from the first start to the first end; way points and strategy change nothing here. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        NaviLatLng a = from.get(0);
        NaviLatLng b = to.get(0);
        float metres = RouteSearch.ROAD_FACTOR * AMapUtils.calculateLineDistance(
                new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
        naviPath = new AMapNaviPath(Math.round(metres), Math.round(metres / RouteSearch.MEAN_SPEED));
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess(new int[] {0});
            }
        });
        return true;
    }

    /** The route last calculated, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Starts guidance of a NaviType along the route; false without one. */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (navigating) {
                    l.onStartNavi(type);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** Drops the route and listeners; the next getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
