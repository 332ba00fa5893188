/**
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth): only what this app calls.
 * There is no QQ here to share through, so every share is reported to the listener as not done
 * (onError), never as a success.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** The error code given when QQ is not available. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** Shares to a QQ chat: reported to the listener as not done. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notDone(listener, "shareToQQ");
    }

    /** Shares to Qzone: reported to the listener as not done. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notDone(listener, "shareToQzone");
    }

    private void notDone(final IUiListener listener, String request) {
        if (listener == null) {
            return;
        }
        final UiError error = new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available here",
                request + " was not done: no QQ client or QQ SDK on this device (app id " + appId + ")");
        // Reported on the main thread, as the SDK's callbacks are.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onError(error);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
        }
    }
}
