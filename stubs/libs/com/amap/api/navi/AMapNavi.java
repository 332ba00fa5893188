/**
 * Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls.
 * Navigation is a renderer and a route server that cannot be had here: a drive route always succeeds;
 * results and the start of guidance are reported to the listeners on the main Looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean routed;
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
        routed = true;
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess(new int[] {0});
            }
        });
        return true;
    }

    /** Starts guidance of a NaviType along the route; false without one. */
    public boolean startNavi(int type) {
        if (!routed) {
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
