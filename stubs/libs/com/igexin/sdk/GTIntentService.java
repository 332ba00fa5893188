/**
 * Stand-in for GeTui's GTIntentService (com.igexin.sdk): only what this app calls.
 * No GeTui push channel runs here, so nothing is pushed by itself: these callbacks are called only
 * by whoever holds the service (a test, as the channel would).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/** The app's receiver of push events. */
public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /** Started only, never bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
