/** Stand-in for Utils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the application and tracks its activities through ActivityLifecycleCallbacks, so that
 * ActivityUtils and AppUtils know which activities are alive and which one is on top.
 */
public final class Utils {

    private static Application sApp;

    /** Live activities, the most recently created or resumed last. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private Utils() {
    }

    /** Keeps the application and starts tracking its activities; a new application replaces the old one. */
    public static synchronized void init(Application app) {
        if (app == null) {
            throw new NullPointerException("app == null");
        }
        if (sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The application given to init, or the running one if init was not called. */
    public static synchronized Application getApp() {
        if (sApp == null) {
            Application current = currentApplication();
            if (current == null) {
                throw new IllegalStateException("Utils.init(Application) has not been called");
            }
            init(current);
        }
        return sApp;
    }

    /** The most recently created or resumed activity that is not destroyed, preferring one not finishing. */
    static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            Activity finishing = null;
            Iterator<Activity> it = ACTIVITIES.descendingIterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity.isDestroyed()) {
                    continue;
                }
                if (!activity.isFinishing()) {
                    return activity;
                }
                if (finishing == null) {
                    finishing = activity;
                }
            }
            return finishing;
        }
    }

    /** A copy of the live activities, the top one last. */
    static List<Activity> getActivities() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
