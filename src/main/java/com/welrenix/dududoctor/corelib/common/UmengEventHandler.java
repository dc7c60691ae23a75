package com.welrenix.dududoctor.corelib.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件. The analytics service is not part of this build: events are written to the log.
 */
public class UmengEventHandler {
    private static final String TAG = "UmengEvent";

    public static void submitEvent(Context context, String eventId) {
        submitEvent(context, eventId, new HashMap<String, String>());
    }

    public static void submitEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        submitEvent(context, eventId, map);
    }

    public static void submitEvent(Context context, String eventId, Map<String, String> params) {
        if (context == null) return;
        Log.d(TAG, eventId + " " + params);
    }
}
