/** Plain stand-in for AMap search services (com.amap.api.services): only what this app calls. */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

/** The answer to a drive route query: the paths found, best first. */
public final class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = Collections.unmodifiableList(paths);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
