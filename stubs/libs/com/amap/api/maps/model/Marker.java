/** Plain stand-in for AMap maps (com.amap.api.maps): only what this app calls. */
package com.amap.api.maps.model;

/** A marker made by AMap.addMarker; it carries an object of the caller's choice. */
public final class Marker {

    private final String title;
    private Object object;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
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
}
