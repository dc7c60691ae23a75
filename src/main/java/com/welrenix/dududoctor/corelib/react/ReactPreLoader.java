/*
 * Keeps a static cache of started ReactRootViews keyed by component name, so a screen can take a
 * view whose JavaScript is already running. preLoad unmounts and replaces any cached view for the
 * name, then starts a new one on the application context only if the JS bundle asset exists.
 * getRootView hands back the cached view or null. deatchFromActivity takes a cached view off its
 * current parent so it can be added elsewhere.
 */
package com.welrenix.dududoctor.corelib.react;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class ReactPreLoader {
    private static final String TAG = "ReactPreLoader";
    private static final Map<String, ReactRootView> CACHE_VIEW_MAP = new ArrayMap<String, ReactRootView>();
    /**
     * The host loads its JS from this asset (ReactNativeHost's default bundle name).
     */
    private static final String JS_BUNDLE_ASSET = "index.android.bundle";

    public static ReactRootView getRootView(String componentName) {
        return CACHE_VIEW_MAP.get(componentName);
    }

    public static void preLoad(String componentName) {
        preLoad(componentName, null);
    }

    /**
     * The application from BaseDuduDoctorApplication.getInstance() must implement
     * ReactApplication, or the cast when starting the view throws ClassCastException.
     */
    public static void preLoad(String componentName, Bundle arguments) {
        if(CACHE_VIEW_MAP.containsKey(componentName)){
            CACHE_VIEW_MAP.get(componentName).unmountReactApplication();
            CACHE_VIEW_MAP.remove(componentName);
        }
        // Without the JS bundle the engine has nothing to run, so nothing is started or cached.
        if (!hasJsBundle(BaseDuduDoctorApplication.getInstance())) {
            return;
        }
        ReactRootView rootView = new ReactRootView(BaseDuduDoctorApplication.getInstance());
        rootView.startReactApplication(((ReactApplication)BaseDuduDoctorApplication.getInstance()).getReactNativeHost().getReactInstanceManager(),componentName,arguments);
        CACHE_VIEW_MAP.put(componentName, rootView);
    }

    public static boolean hasJsBundle(Context context) {
        try {
            // Lists only the asset root, so a bundle kept in a subfolder is not found; a failed
            // listing counts as no bundle.
            return Arrays.asList(context.getAssets().list("")).contains(JS_BUNDLE_ASSET);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unlike preLoad, clear and remove only drop map entries and do not unmount the views.
     */
    public static void clear() {
        CACHE_VIEW_MAP.clear();
    }

    public static void remove(String componentName) {
        CACHE_VIEW_MAP.remove(componentName);
    }

    public static void deatchFromActivity(String componentName) {
        try {
            ReactRootView rootView = getRootView(componentName);
            ViewGroup parent = ((ViewGroup) rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }
        } catch(Throwable throwable) {
            Logger.e(TAG, throwable.getMessage());
        }
    }
}
