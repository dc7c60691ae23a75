/*
 * Gives JS one fire-and-forget method that puts text on screen through GlobalToast, using the
 * application context so no activity is needed.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.view.GlobalToast;

/**
 * Exposed to JS as "DuDuToastAndroid" (React Native's own module already uses "ToastAndroid").
 * Shows the text in the app's shared toast, so a new message replaces the one showing.
 */
public class ToastModule extends ReactContextBaseJavaModule {

    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DuDuToastAndroid";
    }

    @ReactMethod
    public void show(String text) {
        // Nothing is returned to JS, with no callback or promise, so JS cannot learn whether the
        // toast appeared.
        GlobalToast.showToast(getReactApplicationContext(), text);
    }
}
