/*
 * Stand-in for the MeChat customer-service SDK's com.mechat.mechatlibrary.MCClient (no registry
 * serves the SDK). There is no MeChat service, so no conversation screen opens; the stand-in
 * keeps the last configuration it was asked to open.
 */
package com.mechat.mechatlibrary;

import android.util.Log;

public class MCClient {
    private static final MCClient INSTANCE = new MCClient();

    private MCOnlineConfig lastConfig;

    private MCClient() {
    }

    public static MCClient getInstance() {
        return INSTANCE;
    }

    public void startMCConversationActivity(MCOnlineConfig onlineConfig) {
        lastConfig = onlineConfig;
        Log.i("MCClient", "conversation requested, channel " + onlineConfig.getChannel() + " (no MeChat service in the stand-in)");
    }
}
