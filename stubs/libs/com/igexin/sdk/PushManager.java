/**
 * Stand-in for GeTui's PushManager (com.igexin.sdk): only what this app calls.
 * No GeTui push channel runs here, so nothing is pushed by itself.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Makes sure this install has a client id. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        getClientid(context);
    }

    /** The service that would receive push events; no channel runs to deliver them. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    /** This install's client id: a UUID made on first use and kept in SharedPreferences. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.igexin.sdk.push", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** No push channel runs here, so no receipt is sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
