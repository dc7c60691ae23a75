/*
 * Application subclass that stores itself in a static field in onCreate so that getInstance can
 * return it. Before that, getInstance returns null.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Application;

public class CoreLibApplication extends Application {
    private static CoreLibApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    public static CoreLibApplication getInstance() {
        return instance;
    }
}
