/*
 * Initializes the Volley helper and the async image loader with the application context when the
 * process starts.
 */
package com.welrenix.library;

import android.app.Application;

import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.VolleyHelper;

public class BaseApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        VolleyHelper.init(this);
        AsyncImageLoader.init(this);
    }
}
