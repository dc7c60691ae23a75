/*
 * Native module "WebViewPageModule" whose open method starts WebpageActivity for a URL on top of
 * the current activity.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

public class WebViewPageModule extends ReactContextBaseJavaModule {

    public WebViewPageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WebViewPageModule";
    }

    @ReactMethod
    public void open(String url) {
        Activity activity = getCurrentActivity();
        // A null activity means there is no foreground screen to start from, so the request is
        // dropped without any error to the caller.
        if (activity == null) {
            return;
        }
        Intent intent = WebpageActivity.generateIntent(activity, url);
        activity.startActivity(intent);
    }
}
