/** Stand-in for SPUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings in a named SharedPreferences file of the application. */
public final class SPUtils {

    private final SharedPreferences prefs;

    private SPUtils(String name) {
        prefs = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getPackageName() + "_preferences");
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    /** The stored string, or "". */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
