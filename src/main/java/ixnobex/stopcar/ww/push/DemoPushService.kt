/*
 * Hosts the push SDK's service. Each lifecycle callback logs and then forwards to the
 * GTServiceManager singleton, which also supplies the start mode and the binder handed back to
 * Android.
 */
package ixnobex.stopcar.ww.push

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.igexin.sdk.GTServiceManager

class DemoPushService : Service() {

    /**
     * Holds the class name, used as the log tag here and exposed through getTag.
     */
    companion object {
        private val tag=DemoPushService::class.java.name
        fun getTag(): String {
            return tag
        }

    }

    override fun onCreate() {
        Log.d(tag, tag  + " call -> onCreate -------")
        super.onCreate()
        GTServiceManager.getInstance().onCreate(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(tag, tag  + " call -> onStartCommand -------")
        super.onStartCommand(intent, flags, startId)
        // The value from super.onStartCommand is discarded. The SDK manager's return value is the
        // start mode Android uses for this service.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d(tag, "onBind -------")
        return GTServiceManager.getInstance().onBind(intent)
    }

    override fun onDestroy() {
        Log.d(tag, "onDestroy -------")
        super.onDestroy()
        GTServiceManager.getInstance().onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GTServiceManager.getInstance().onLowMemory()
    }
}
