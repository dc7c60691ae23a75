/*
 * Turns a raw result JSON string into a typed ResponseResult and may throw JSONException.
 */
package com.welrenix.library.entity;

import org.json.JSONException;

public interface ResultJsonParser<T> {
    public ResponseResult<T> parse(String resultJsonString)throws JSONException;
}
