/** Plain stand-in for AMap location (com.amap.api.location): only what this app calls. */
package com.amap.api.location;

import android.location.Location;

/** A reported position with the city it lies in. */
public class AMapLocation extends Location {

    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
