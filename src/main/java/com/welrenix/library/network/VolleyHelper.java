/*
 * Keeps one Volley RequestQueue for the whole process.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列, 由BaseApplication.onCreate初始化
 */
public class VolleyHelper {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        // Later calls keep the first queue; the application context keeps the queue from holding
        // an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        // Fails at once rather than returning null when init has not run.
        if (mRequestQueue == null) {
            throw new IllegalStateException("VolleyHelper not initialized");
        }
        return mRequestQueue;
    }
}
