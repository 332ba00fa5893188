/**
 * Stand-in for GeTui's PushManager (com.igexin.sdk): only what this app calls.
 * No GeTui push channel runs here, so nothing is pushed by itself.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private final Set<String> receipts = new HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Makes sure this install has a client id. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        getClientid(context);
    }

    /** The service that would receive push events. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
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

    /** Records the receipt of a message of a task; false without a task or when already sent. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && receipts.add(taskId + "/" + messageId + "/" + actionId);
    }
}
