/**
 * Stand-in for GeTui's GTServiceManager (com.igexin.sdk): only what this app calls.
 * The push service GeTui would run inside the app's service is not rebuilt: this only keeps track
 * of that service's lifecycle, and nothing is pushed.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.lang.ref.WeakReference;

public class GTServiceManager {

    private static final String TAG = "GTServiceManager";
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private final Binder binder = new Binder();
    private WeakReference<Service> service;

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onCreate(Service service) {
        this.service = new WeakReference<>(service);
    }

    /** Keeps the service sticky, as a push service would be. */
    public synchronized int onStartCommand(Service service, Intent intent, int flags, int startId) {
        this.service = new WeakReference<>(service);
        return Service.START_STICKY;
    }

    /** A local binder: binding succeeds, with no interface behind it. */
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public synchronized void onDestroy() {
        service = null;
    }

    public void onLowMemory() {
        Log.w(TAG, "low memory: nothing cached to release");
    }

    /** True between the host service's onCreate (or onStartCommand) and its onDestroy. */
    public synchronized boolean isRunning() {
        return service != null && service.get() != null;
    }
}
