package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logger shim (stand-in for com.orhanobut:logger 1.7, whose Logger.json(tag, json) no served
 * version has): writes to android.util.Log under the tag given to init, or under the tag given
 * to json(tag, json). A message with arguments is formatted with String.format.
 */
public final class Logger {

    private static final int JSON_INDENT = 2;
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, settings.tag, format(message, args));
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, settings.tag, format(message, args));
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, settings.tag, format(message, args));
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, settings.tag, format(message, args));
    }

    public static void json(String json) {
        json(settings.tag, json);
    }

    /** Logs the JSON text indented; text that is not a JSON object or array is logged as an error. */
    public static void json(String tag, String json) {
        if (json == null || json.trim().isEmpty()) {
            log(Log.DEBUG, tag, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                log(Log.DEBUG, tag, new JSONObject(text).toString(JSON_INDENT));
            } else if (text.startsWith("[")) {
                log(Log.DEBUG, tag, new JSONArray(text).toString(JSON_INDENT));
            } else {
                log(Log.ERROR, tag, "Invalid Json: " + text);
            }
        } catch (JSONException e) {
            log(Log.ERROR, tag, e.getMessage() + "\n" + text);
        }
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private static void log(int priority, String tag, String message) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        // Each message goes out as one plain logcat entry under the tag, unlike orhanobut's
        // Logger, which frames its output in a bordered box with thread and method lines and
        // splits long text into chunks.
        Log.println(priority, tag, message == null ? "null" : message);
    }
}
