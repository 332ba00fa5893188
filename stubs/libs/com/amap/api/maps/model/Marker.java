/** Plain stand-in for AMap maps (com.amap.api.maps): only what this app calls. */
package com.amap.api.maps.model;

/** A marker on the map (made by AMap.addMarker); it carries an object of the caller's choice. */
public final class Marker {

    private final LatLng position;
    private final String title;
    private Object object;

    /** Called by AMap.addMarker; the options must have a position. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("marker options have no position");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "Marker{" + title + ", " + position + "}";
    }
}
