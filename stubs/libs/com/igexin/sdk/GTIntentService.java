/**
 * Stand-in for GeTui's GTIntentService (com.igexin.sdk): only what this app calls.
 * No GeTui push channel runs here, so nothing arrives by itself: messages come only through the
 * PushManager.deliver* calls (as a test would make them), each starting this service with an intent.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/** The app's receiver of push events; each start intent carries one event, handled on the main thread. */
public abstract class GTIntentService extends Service {

    static final String EXTRA_KIND = "com.igexin.sdk.extra.KIND";
    static final String EXTRA_VALUE = "com.igexin.sdk.extra.VALUE";
    static final int KIND_CLIENT_ID = 1;
    static final int KIND_MESSAGE = 2;
    static final int KIND_COMMAND = 3;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Started only, never bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void dispatch(Intent intent) {
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
                break;
            case KIND_MESSAGE:
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_COMMAND:
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            default:
                break;
        }
    }
}
