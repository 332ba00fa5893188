/**
 * Plain stand-in for AMap search services (com.amap.api.services): only what this app calls.
 * Route search is a server that cannot be had here: a drive route is computed off the main thread
 * from the query's two ends, as their great-circle distance times ROAD_FACTOR driven at MEAN_SPEED,
 * and answered on the main Looper with rCode 1000.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Roads are this much longer than the straight line between their ends. */
    private static final float ROAD_FACTOR = 1.3f;
    /** Mean driving speed in town, metres per second (30 km/h). */
    private static final float MEAN_SPEED = 30 / 3.6f;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** Its mode, passed-by points, avoided polygons and road change nothing here. */
    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        OnRouteSearchListener l = listener;
        new Thread(() -> {
            LatLonPoint a = query.getFromAndTo().getFrom();
            LatLonPoint b = query.getFromAndTo().getTo();
            float metres = ROAD_FACTOR * lineDistance(a, b);
            DriveRouteResult result = new DriveRouteResult(
                    Collections.singletonList(new DrivePath(Math.round(metres), Math.round(metres / MEAN_SPEED))));
            handler.post(() -> l.onDriveRouteSearched(result, 1000));
        }, "RouteSearch").start();
    }

    /** Great-circle distance in metres. */
    private static float lineDistance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return (float) (2 * 6371000.0 * Math.asin(Math.sqrt(h)));
    }
}
