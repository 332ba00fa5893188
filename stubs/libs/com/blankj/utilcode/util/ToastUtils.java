/** Stand-in for ToastUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from the application context, on the main thread; a new toast replaces the one showing. */
public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    /** Shows text briefly; null text shows nothing. */
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows text for longer; null text shows nothing. */
    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text, duration));
        }
    }

    private static void showNow(CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(Utils.getApp(), text, duration);
        sToast.show();
    }
}
