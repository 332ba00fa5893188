/** Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): only what this app calls. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * The crash-report service cannot be reached from here (and the served SDK probes device files, shells and its
 * servers, and ends the process on any background exception): crashes are logged under the app id, then handed on.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashReport", appId + ": crash in " + thread.getName(), error);
            if (next != null) {
                next.uncaughtException(thread, error);
            }
        });
    }
}
