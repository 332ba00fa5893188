/**
 * Plain stand-in for AMap location (com.amap.api.location): only what this app calls.
 * Location is a device that cannot be had here, so the client reports the position set on this
 * machine: the system property "stopcar.location" = "latitude,longitude,city" (unset:
 * 31.2304,121.4737,上海市), on the main Looper right after startLocation() and then every interval
 * until stopped.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] parts = System.getProperty("stopcar.location", "31.2304,121.4737,上海市").split(",", 3);
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setCity(parts.length > 2 ? parts[2].trim() : "");
            location.setTime(System.currentTimeMillis());
            // Posted first, so the listener may stop the client.
            handler.postDelayed(this, option.getInterval());
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
    }
}
