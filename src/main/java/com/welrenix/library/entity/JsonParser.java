/*
 * Contract for turning a string into a T given an int tag; an implementation may throw
 * JSONException.
 */
package com.welrenix.library.entity;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(int tag, String infoString) throws JSONException;
}
