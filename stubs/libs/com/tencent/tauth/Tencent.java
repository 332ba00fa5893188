/**
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth): only what this app calls.
 * There is no QQ here to share through, so every share is reported to the listener as not done
 * (onError), never as a success.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not available here", "shareToQQ was not done"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not available here", "shareToQzone was not done"));
    }
}
