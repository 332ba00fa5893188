/** Plain stand-in for AMap search services (com.amap.api.services): only what this app calls. */
package com.amap.api.services.route;

/** Named in RouteSearch.OnRouteSearchListener only; this stand-in searches drive routes alone. */
public final class WalkRouteResult {

    private WalkRouteResult() {
    }
}
