/*
 * Lets JS toggle the loading dialog of whichever activity is in front, looking up
 * getCurrentActivity on each call rather than holding a reference.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.base.OnUIUtilsListener;

/**
 * Exposed to JS as "LoadingDialogAndroid". Shows and closes the current activity's shared loading
 * dialog; an activity that is not an OnUIUtilsListener (or none) is left alone.
 */
public class LoadingDialogModule extends ReactContextBaseJavaModule {

    public LoadingDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LoadingDialogAndroid";
    }

    @ReactMethod
    public void show() {
        // getCurrentActivity may return null; the instanceof test is false for null, so the call
        // is then skipped without error.
        final Activity activity = getCurrentActivity();
        if (activity instanceof OnUIUtilsListener) {
            // Bridge methods are not invoked on the UI thread, so the dialog is shown there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnUIUtilsListener) activity).showLoadingDialog();
                }
            });
        }
    }

    @ReactMethod
    public void dismiss() {
        // Looked up again here, so a dismiss can reach a different activity than the matching show
        // did if the front activity changed in between.
        final Activity activity = getCurrentActivity();
        if (activity instanceof OnUIUtilsListener) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnUIUtilsListener) activity).dismissDialog();
                }
            });
        }
    }
}
