/**
 * Stand-in for GeTui's GTServiceManager (com.igexin.sdk): only what this app calls.
 * The push service GeTui would run inside the app's service is not rebuilt: nothing is pushed.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Service service) {
    }

    /** Sticky, as a push service is. */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /** A local binder with no interface behind it. */
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public void onDestroy() {
    }

    /** Nothing is cached to release. */
    public void onLowMemory() {
    }
}
