package ixnobex.stopcar.ww.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ixnobex.stopcar.ww.entry.DuanBean;

/**
 * Map helpers: camera, location clients and the road-segment markers.
 */
public final class LatLngConverter {

    /** Zoom the map starts at and goes to on the user's position. */
    public static final float DEFAULT_ZOOM = 16f;

    /** Time between two location reports, in milliseconds. */
    private static final long LOCATION_INTERVAL = 2000L;

    private static final LatLngConverter INSTANCE = new LatLngConverter();

    private LatLngConverter() {
    }

    public static LatLngConverter getInstance() {
        return INSTANCE;
    }

    /** Sets the map to the default zoom; a null map is left alone. */
    public static void initMap(AMap aMap) {
        if (aMap == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
    }

    /** Creates, configures and starts a location client that reports to {@code listener}. */
    public static AMapLocationClient startLocation(Context context, AMapLocationListener listener) {
        return INSTANCE.createLocationClient(context, listener);
    }

    public static void moveCamera(AMap aMap, LatLng latLng, float zoom) {
        if (aMap == null || latLng == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Adds the segments' markers. Not grouped: one marker per segment, titled with its name, whose
     * object is the segment. Grouped: one marker per street at the mean position of its segments,
     * titled "street(count)", whose object is the street's segment nearest that position.
     * A null map or list adds nothing.
     */
    public static void showDuanMarkers(AMap aMap, List<DuanBean> duans, boolean grouped) {
        if (aMap == null || duans == null) {
            return;
        }
        if (!grouped) {
            for (DuanBean duan : duans) {
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(duan.getLatitude(), duan.getLongitude()))
                        .title(duan.getDuan_name()));
                marker.setObject(duan);
            }
            return;
        }
        // Streets in the order they first appear.
        Map<String, List<DuanBean>> streets = new LinkedHashMap<>();
        for (DuanBean duan : duans) {
            List<DuanBean> street = streets.get(duan.getJiedao_id());
            if (street == null) {
                street = new ArrayList<>();
                streets.put(duan.getJiedao_id(), street);
            }
            street.add(duan);
        }
        for (List<DuanBean> street : streets.values()) {
            double latitude = 0;
            double longitude = 0;
            for (DuanBean duan : street) {
                latitude += duan.getLatitude();
                longitude += duan.getLongitude();
            }
            latitude /= street.size();
            longitude /= street.size();
            // A degree of longitude shrinks with the cosine of the latitude.
            double lonScale = Math.cos(Math.toRadians(latitude));
            DuanBean nearest = street.get(0);
            double best = Double.MAX_VALUE;
            for (DuanBean duan : street) {
                double dLat = duan.getLatitude() - latitude;
                double dLon = (duan.getLongitude() - longitude) * lonScale;
                double d = dLat * dLat + dLon * dLon;
                if (d < best) {
                    best = d;
                    nearest = duan;
                }
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(nearest.getJiedao_name() + "(" + street.size() + ")"));
            marker.setObject(nearest);
        }
    }

    public LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /** Creates, configures (a report every 2 s) and starts a location client. */
    public AMapLocationClient createLocationClient(Context context, AMapLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(LOCATION_INTERVAL);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
        return client;
    }
}
