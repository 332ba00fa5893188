/*
 * Runs a background service that keeps the app's current city up to date from location fixes. A
 * location client created in onCreate delivers fixes to onLocationChanged. Meanwhile an interval
 * timer raises shouldLocate at once and every 30 seconds after. Only the first non-empty fix after
 * each raise is stored on App as a CurrentCity, and then the flag is cleared, so App is updated at
 * most once per tick. onDestroy stops and destroys the client and disposes the timer.
 */
package ixnobex.stopcar.ww.map

import ixnobex.stopcar.App
import ixnobex.stopcar.ww.entry.CurrentCity
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 用于定位的服务
 */
class LocationService : Service(), AMapLocationListener {
    private var locationClient: AMapLocationClient? = null
    private var locationSubscription: Disposable? = null
    override fun onCreate() {
        super.onCreate()
        locationClient = LatLngConverter.getInstance().createLocationClient(this, this)
        LogUtils.e("LocationService正在定定位中")
        locationSubscription = Observable.interval(0, 30, TimeUnit.SECONDS)
            .subscribe {
                shouldLocate = true
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (locationClient != null) {
            locationClient!!.stopLocation()
            locationClient!!.onDestroy()
        }
        if(locationSubscription!=null){
            if(!locationSubscription!!.isDisposed) {
                locationSubscription!!.dispose()
            }
        }
    }


    override fun onBind(intent: Intent): IBinder? = null
    /**
     * Volatile because Observable.interval sets the flag on an RxJava scheduler thread, and
     * onLocationChanged must see that write.
     */
    @Volatile
    private var shouldLocate = true
    override fun onLocationChanged(location: AMapLocation) {
        if (EmptyUtils.isNotEmpty(location)&&shouldLocate) {
            val currentCity = CurrentCity(location.latitude, location.longitude, location.city)
            App.instance().currentCity = currentCity
            shouldLocate = false
        }
    }

}
