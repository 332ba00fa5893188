/** Stand-in for ActivityUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The most recently created or resumed live activity, or null when there is none. */
    public static Activity getTopActivity() {
        Utils.getApp();
        return Utils.getTopActivity();
    }
}
