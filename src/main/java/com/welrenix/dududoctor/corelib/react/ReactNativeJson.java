/*
 * Walks an org.json tree and rebuilds it as React Native writable maps and arrays, with
 * convertJsonToMap and convertJsonToArray calling each other for every nested object or array.
 * Both use the same order of type checks, so a value ends up as the same bridge type whether it
 * sits under a key or at an index.
 */
package com.welrenix.dududoctor.corelib.react;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Converts org.json values into bridge maps and arrays, so they can be handed to JS.
 */
public class ReactNativeJson {

    /**
     * Nested objects and arrays are converted recursively. Numbers that are whole ints stay ints,
     * every other number becomes a double, and JSONObject.NULL becomes null.
     */
    public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        WritableMap map = new WritableNativeMap();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            // Order matters: Integer is tested before the general Number case, so 3 stays an int.
            // A Long such as 3000000000 or a Double such as 2.5 falls through to putDouble.
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // Any type not matched above is written as null rather than raising an error.
                map.putNull(key);
            }
        }
        return map;
    }

    /**
     * Mirror of convertJsonToMap for arrays; it is private, so callers always start from a
     * JSONObject.
     */
    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        WritableArray array = new WritableNativeArray();
        // Indices run from 0 to length minus one, so an empty JSONArray yields an empty bridge
        // array.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
}
