/**
 * Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls.
 * Navigation is a renderer and a route server that cannot be had here: a drive route is computed
 * from its points, as the great-circle length of the legs (start, way points, end) times
 * RouteSearch.ROAD_FACTOR, driven at RouteSearch.MEAN_SPEED_KMH (the same as the route search).
 * Results and the start of guidance are reported to the listeners on the main Looper; guidance
 * itself draws and says nothing.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static final double EARTH_RADIUS_M = 6371000.0;

    private static AMapNavi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private int lastRouteId;
    private int naviType;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calculates a drive route from the first start to the first end through the way points.
     * Returns false, reporting nothing, when a start or an end is missing; the strategy changes
     * nothing here.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null
                || to == null || to.isEmpty() || to.get(0) == null) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        points.add(to.get(0));
        double straight = 0;
        for (int i = 1; i < points.size(); i++) {
            straight += greatCircleMetres(points.get(i - 1), points.get(i));
        }
        int metres = (int) Math.round(straight * RouteSearch.ROAD_FACTOR);
        int seconds = (int) Math.round(metres / (RouteSearch.MEAN_SPEED_KMH / 3.6));
        // A new route ends any guidance on the old one.
        navigating = false;
        naviPath = new AMapNaviPath(from.get(0), to.get(0), metres, seconds);
        final int[] routeIds = {++lastRouteId};
        final AMapNaviPath calculated = naviPath;
        mainHandler.post(() -> {
            // Only the route still current is reported.
            if (naviPath != calculated) {
                return;
            }
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess(routeIds);
            }
        });
        return true;
    }

    /** The route last calculated, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Starts guidance of {@code type} (a NaviType) along the current route; false without one. */
    public boolean startNavi(final int type) {
        if (naviPath == null) {
            return false;
        }
        naviType = type;
        navigating = true;
        mainHandler.post(() -> {
            if (!navigating) {
                return;
            }
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onStartNavi(type);
            }
        });
        return true;
    }

    /** The NaviType of the guidance going on, or 0 when none is. */
    public int getNaviType() {
        return navigating ? naviType : 0;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** Drops the route and the listeners; the next getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        naviPath = null;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static double greatCircleMetres(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
