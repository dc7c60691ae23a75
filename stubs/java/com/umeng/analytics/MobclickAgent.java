/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (no registry serves the SDK).
 * It reaches no network: it keeps the page sessions and the events in this process, where a test
 * can read them (getEvents).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One event as the app reported it. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    private static final List<Event> events = new ArrayList<Event>();
    private static String resumedPage;

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        resumedPage = null;
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, new HashMap<String, String>(attributes)));
    }

    /** Stand-in only: the events kept so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<Event>(events));
    }

    /** Stand-in only: the class name of the page between onResume and onPause, or null. */
    public static synchronized String getResumedPage() {
        return resumedPage;
    }
}
