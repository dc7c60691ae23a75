/*
 * Maps a Volley error to a user-facing message from the app resources. Timeouts are checked first,
 * then server and auth failures, whose HTTP response may supply its own text, then connectivity
 * failures. Anything else gets a generic message, including null or an object that is not a Volley
 * error.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.library.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley错误的帮助类<br>
 * 错误类型主要分以下几种:<BR>
 *     <ul>
 *         <li>{@link com.android.volley.ServerError}<li/>
 *         <li>{@link com.android.volley.AuthFailureError}<li/>
 *         <li>{@link com.android.volley.NetworkError}<li/>
 *         <li>{@link com.android.volley.NoConnectionError}<li/>
 *         <li>{@link com.android.volley.ParseError}<li/>
 *         <li>{@link com.android.volley.TimeoutError}<li/>
 *     <ul/>
 */
public class VolleyErrorHelper {

    /**
     * 根据错误返回错误提示信息
     */
    public static String getMessage(Object error, Context context) {
        // TimeoutError is tested before the others, so a timeout always gets the server-down text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.error_generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.error_no_internet);
        }
        return context.getResources().getString(R.string.error_generic_error);
    }
    
    /**
     * 当前错误是否是网络问题<BR>
     * 当请求失败时如果是没有网络以及网络反应无反应应该给出提示
     */
    private static boolean isNetworkProblem(Object error) {
        // In Volley, NoConnectionError is a subclass of NetworkError, so the first test already
        // covers it.
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    
    /**
     * is the error server related?
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    
    /**
     * 服务器错误情况
     * @param err 错误信息
     * @param context 上下文
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because getMessage reaches this only after isServerProblem matched
        // ServerError or AuthFailureError.
        VolleyError error = (VolleyError) err;
        
        NetworkResponse response = error.networkResponse;
        
        String errorMessage= null;
        if (response != null) {
            // For 401, 404 and 422 the body is read as a flat JSON map of strings; e.g. a body
            // {"error":"bad token"} yields "bad token". A body without an error key, or one Gson
            // cannot read as such a map, falls back to the exception's own message, which may be
            // null. Any other status gets the server-down text.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The bytes are decoded with the platform default charset.
                        Map<String, String> result = new Gson().fromJson(new String(response.data),new TypeToken<Map<String, String>>(){}.getType());
                        if (result != null && result.containsKey("error")) {
                            errorMessage = result.get("error");
                        } else {
                            errorMessage = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = error.getMessage();
                    }
                    break;
                default:
                    errorMessage = context.getResources().getString(R.string.error_generic_server_down);
                    break;
            }
        }
        else
        {
            // Without an HTTP response there is no status to inspect, so the generic message is
            // used.
            errorMessage = context.getResources().getString(R.string.error_generic_error);
        }
        return errorMessage;
    }
    

}
