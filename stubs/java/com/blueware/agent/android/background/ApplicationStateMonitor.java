/*
 * Stand-in for the OneAPM agent's com.blueware.agent.android.background.ApplicationStateMonitor:
 * counts the started screens, so the app is in the foreground while one is started. Nothing is
 * reported anywhere.
 */
package com.blueware.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int started;

    private ApplicationStateMonitor() {
    }

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        started++;
    }

    public synchronized void activityStopped() {
        if (started > 0) {
            started--;
        }
    }
}
