/*
 * Exposes a React Native bridge module named CoverDialogAndroid whose one call, show(), opens a
 * CoverDialogFragment over the current activity.
 */
package com.welrenix.dududoctor.react;

import android.support.v7.app.AppCompatActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.ui.tools.milestone.CoverDialogFragment;

public class CoverDialogModule extends ReactContextBaseJavaModule {

    public CoverDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CoverDialogAndroid";
    }


    @ReactMethod
    public void show() {
        CoverDialogFragment coverDialogFragment = new CoverDialogFragment();
        // The current activity must be an AppCompatActivity to reach its support fragment manager;
        // the fragment is added under the tag "CoverDialogFragment".
        coverDialogFragment.show(((AppCompatActivity)getCurrentActivity()).getSupportFragmentManager(), "CoverDialogFragment");
    }

}
