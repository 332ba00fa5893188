/**
 * Plain stand-in for AMap search services (com.amap.api.services): only what this app calls.
 * Route search is a server that cannot be had here: a drive route is computed from the query's
 * points instead, off the main thread, as the great-circle length of the legs (start, passed-by
 * points, end) times ROAD_FACTOR, driven at MEAN_SPEED_KMH; it has one path. The answer comes on
 * the main Looper with rCode 1000 (1901 and no result when the query lacks its start or end).
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouteSearch {

    /** rCode of a search that succeeded. */
    private static final int CODE_SUCCESS = 1000;
    /** rCode of a query that lacks its start or end. */
    private static final int CODE_INVALID_PARAMS = 1901;

    /** Roads are this much longer than the straight line between their ends. */
    public static final double ROAD_FACTOR = 1.3;
    /** Mean driving speed in town, km/h. */
    public static final double MEAN_SPEED_KMH = 30.0;

    private static final double EARTH_RADIUS_M = 6371000.0;

    private static final ExecutorService SEARCHER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RouteSearch");
        t.setDaemon(true);
        return t;
    });

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    /** The start and end of a route. */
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

    /** A drive route query; its mode, avoided polygons and avoided road change nothing here. */
    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        // The answer does not depend on the context; a real search needs one.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Computes the route on a worker thread and answers the listener set now, on the main Looper. */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        SEARCHER.execute(() -> {
            final DriveRouteResult result = computeDriveRoute(query);
            final int rCode = result != null ? CODE_SUCCESS : CODE_INVALID_PARAMS;
            if (l != null) {
                mainHandler.post(() -> l.onDriveRouteSearched(result, rCode));
            }
        });
    }

    /** The route for {@code query}, or null when it lacks its start or end. */
    static DriveRouteResult computeDriveRoute(DriveRouteQuery query) {
        if (query == null || query.getFromAndTo() == null
                || query.getFromAndTo().getFrom() == null || query.getFromAndTo().getTo() == null) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            for (LatLonPoint p : query.getPassedByPoints()) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        points.add(query.getFromAndTo().getTo());
        double straight = 0;
        for (int i = 1; i < points.size(); i++) {
            straight += greatCircleMetres(points.get(i - 1), points.get(i));
        }
        long metres = Math.round(straight * ROAD_FACTOR);
        long seconds = Math.round(metres / (MEAN_SPEED_KMH / 3.6));
        return new DriveRouteResult(Collections.singletonList(new DrivePath(metres, seconds)));
    }

    static double greatCircleMetres(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
