/*
 * Routes analytics events to MobclickAgent.onEvent. The shorter overloads wrap no attributes, or a
 * single key/value pair, into a map before delegating to the map version.
 */
package com.welrenix.dududoctor.corelib.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件: hands each event with its attributes to MobclickAgent.
 */
public class UmengEventHandler {

    public static void submitEvent(Context context, String eventId) {
        // An empty map, not null, is passed for events that have no attributes.
        submitEvent(context, eventId, new HashMap<String, String>());
    }

    public static void submitEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        submitEvent(context, eventId, map);
    }

    public static void submitEvent(Context context, String eventId, Map<String, String> params) {
        // A null context drops the event silently instead of reaching the SDK.
        if (context == null) return;
        MobclickAgent.onEvent(context, eventId, params);
    }
}
