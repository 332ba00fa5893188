/** Plain stand-in for AMap search services (com.amap.api.services): only what this app calls. */
package com.amap.api.services.route;

/** Named by RouteSearch.OnRouteSearchListener; only drive routes are searched here. */
public final class RideRouteResult {

    private RideRouteResult() {
    }
}
