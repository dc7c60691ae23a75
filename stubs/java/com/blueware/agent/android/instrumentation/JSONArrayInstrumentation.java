/*
 * Stand-in for the OneAPM agent's JSONArrayInstrumentation: hands on to the org.json call it
 * wraps (nothing is measured).
 */
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
