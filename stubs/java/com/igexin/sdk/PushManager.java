/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (no registry serves the SDK).
 * It reaches no network: initialize() makes this install's client id and hands it, like the
 * messages that a test delivers, to the app's GTIntentService subclass named in the manifest.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers this install: the app's intent service receives its client id and goes online. */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("igexin_standin", Context.MODE_PRIVATE);
        String clientId = sp.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", clientId).apply();
        }
        dispatch(app, new Intent().putExtra(GTIntentService.EXTRA_TYPE, GTIntentService.TYPE_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_DATA, clientId));
        dispatch(app, new Intent().putExtra(GTIntentService.EXTRA_TYPE, GTIntentService.TYPE_ONLINE_STATE)
                .putExtra(GTIntentService.EXTRA_DATA, true));
    }

    /** Stand-in only: the push server's side. Delivers a transmitted message (payload bytes) to the app. */
    public static void deliverMessage(Context context, byte[] payload) {
        dispatch(context.getApplicationContext(), new Intent()
                .putExtra(GTIntentService.EXTRA_TYPE, GTIntentService.TYPE_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_DATA, payload));
    }

    /** Starts every service of the app that extends GTIntentService; false when the manifest names none. */
    private static boolean dispatch(Context context, Intent intent) {
        boolean started = false;
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return false;
            }
            for (ServiceInfo service : services) {
                Class<?> cls;
                try {
                    cls = Class.forName(service.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    context.startService(new Intent(intent).setComponent(new ComponentName(context, cls)));
                    started = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return started;
    }
}
