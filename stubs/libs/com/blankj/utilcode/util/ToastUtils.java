/** Stand-in for ToastUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from the application context, on the main thread; a new one replaces the one showing. */
public final class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
    }

    /** Null text shows nothing. */
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        if (text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text, duration));
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(Utils.getApp(), text, duration);
        toast.show();
    }
}
