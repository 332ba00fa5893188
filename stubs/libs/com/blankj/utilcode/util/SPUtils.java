/** Stand-in for SPUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String values in a named SharedPreferences file of the application. */
public final class SPUtils {

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /** The app's default preferences file. */
    public static SPUtils getInstance() {
        return getInstance(null);
    }

    /** The preferences file of this name; a null or blank name means the default file. */
    public static SPUtils getInstance(String spName) {
        if (spName == null || spName.trim().isEmpty()) {
            spName = Utils.getApp().getPackageName() + "_preferences";
        }
        return new SPUtils(spName);
    }

    // Looked up on each call, so a new Application (as in each test) gets its own file.
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
