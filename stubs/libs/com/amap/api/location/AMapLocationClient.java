/**
 * Plain stand-in for AMap location (com.amap.api.location): only what this app calls.
 * Location is a device that cannot be had here, so this client reports the position set on this
 * machine: the system property "stopcar.location" = "latitude,longitude,city"; when it is unset the
 * position is 31.2304,121.4737,上海市. It reports on the main Looper right after startLocation()
 * and then once every interval until stopLocation() or onDestroy().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** System property that sets the reported position. */
    public static final String LOCATION_PROPERTY = "stopcar.location";

    static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readLocation();
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(location);
            }
            // The listener may have stopped the client.
            if (started) {
                mainHandler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        // The reported position does not depend on the context; a real client needs one.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts reporting; a second call while started changes nothing. */
    public void startLocation() {
        if (destroyed || started) {
            return;
        }
        // Fails here, in the caller, on a malformed setting.
        readLocation();
        started = true;
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        destroyed = true;
    }

    /** Reads the current setting into a fresh location. */
    static AMapLocation readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            value = DEFAULT_LOCATION;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"latitude,longitude,city\": " + value);
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"latitude,longitude,city\": " + value, e);
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " is out of range: " + value);
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setCity(parts.length > 2 ? parts[2].trim() : "");
        return location;
    }
}
