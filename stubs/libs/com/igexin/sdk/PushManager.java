/**
 * Stand-in for GeTui's PushManager (com.igexin.sdk): only what this app calls.
 * No GeTui push channel runs here, so nothing is pushed by itself. The deliver* methods hand an
 * event to the registered GTIntentService the way the channel would, for a test to drive it.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "com.igexin.sdk.push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String META_APP_ID = "PUSH_APPID";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> serviceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private final Set<String> knownTasks = new HashSet<>();
    private final List<FeedbackCmdMessage> feedbacks = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Records the app's push service and makes sure this install has a client id. */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        serviceClass = userServiceClass;
        getClientid(context);
    }

    /** Records the service that receives push events. */
    public synchronized void registerPushIntentService(Context context,
            Class<? extends GTIntentService> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }

    /** This install's client id: a UUID made on first use and kept in SharedPreferences. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /**
     * Sends a receipt for a delivered message. Answers true and records the feedback when the
     * task is one that was delivered, false otherwise.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId,
            int actionId) {
        if (taskId == null || !knownTasks.contains(taskId)) {
            return false;
        }
        FeedbackCmdMessage feedback = new FeedbackCmdMessage();
        feedback.setAppid(appId(context));
        feedback.setTaskId(taskId);
        feedback.setActionId(String.valueOf(actionId));
        feedback.setResult("success");
        feedback.setTimeStamp(System.currentTimeMillis());
        feedback.setClientId(getClientid(context));
        feedbacks.add(feedback);
        return true;
    }

    /** The feedbacks sent so far, oldest first. */
    public synchronized List<FeedbackCmdMessage> getSentFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The service given to initialize, or null. */
    public synchronized Class<? extends Service> getServiceClass() {
        return serviceClass;
    }

    /**
     * Delivers a pass-through message: its task becomes known (for sendFeedbackMessage), missing
     * appid, package and client id are filled in, and the registered GTIntentService is started
     * with it. False when no GTIntentService is registered or it could not be started.
     */
    public boolean deliverMessage(Context context, GTTransmitMessage msg) {
        synchronized (this) {
            if (msg.getTaskId() != null) {
                knownTasks.add(msg.getTaskId());
            }
        }
        if (msg.getAppid() == null) {
            msg.setAppid(appId(context));
        }
        if (msg.getPkgName() == null) {
            msg.setPkgName(context.getPackageName());
        }
        if (msg.getClientId() == null) {
            msg.setClientId(getClientid(context));
        }
        return startIntentService(context, GTIntentService.KIND_MESSAGE, msg);
    }

    /** Delivers a command result to the registered GTIntentService. */
    public boolean deliverCommandResult(Context context, GTCmdMessage msg) {
        return startIntentService(context, GTIntentService.KIND_COMMAND, msg);
    }

    /** Delivers this install's client id to the registered GTIntentService. */
    public boolean deliverClientId(Context context) {
        return startIntentService(context, GTIntentService.KIND_CLIENT_ID, getClientid(context));
    }

    private boolean startIntentService(Context context, int kind, Serializable value) {
        Class<? extends GTIntentService> cls;
        synchronized (this) {
            cls = intentServiceClass;
        }
        if (cls == null) {
            return false;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra(GTIntentService.EXTRA_KIND, kind);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        return context.startService(intent) != null;
    }

    /** The PUSH_APPID meta-data of the application, or null. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(META_APP_ID);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
