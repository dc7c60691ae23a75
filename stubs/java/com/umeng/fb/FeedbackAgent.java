/*
 * Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent (no registry serves the SDK). There is
 * no feedback service to talk to, so the feedback screen is not shown; the request is logged.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "feedback requested by " + context.getClass().getName() + " (no feedback service in the stand-in)");
    }
}
