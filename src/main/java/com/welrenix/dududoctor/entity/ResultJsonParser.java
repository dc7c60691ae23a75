/*
 * Contract for turning a raw response string into a ResponseResult of T; bad JSON is reported by
 * throwing JSONException.
 */
package com.welrenix.dududoctor.entity;

import org.json.JSONException;

public interface ResultJsonParser<T>{
	public ResponseResult<T> parse(String data) throws JSONException;
}
