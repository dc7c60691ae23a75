/*
 * Turns a status code and raw text into a T, and may throw JSONException.
 */
package com.welrenix.dududoctor.entity;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(int code, String content) throws JSONException;
}
