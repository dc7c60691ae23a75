/*
 * Stand-in for the OneAPM agent's HttpInstrumentation: hands back the connection it wraps
 * (nothing is measured).
 */
package com.blueware.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
