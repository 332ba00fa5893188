/** Plain stand-in for AMap search services (com.amap.api.services): only what this app calls. */
package com.amap.api.services.route;

import java.util.List;

public final class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
