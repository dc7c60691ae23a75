/*
 * Native module "UmengEventManagerAndroid" that forwards analytics events from script to
 * UmengEventHandler, using the current activity as context. An event can be sent either by name
 * alone or with a map of attributes.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;

import java.util.HashMap;
import java.util.Map;

public class UmengEventManagerModule extends ReactContextBaseJavaModule {

    public UmengEventManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UmengEventManagerAndroid";
    }

    @ReactMethod
    public void submit(String event) {
        UmengEventHandler.submitEvent(getCurrentActivity(), event);
    }

    @ReactMethod
    public void submitWithArgu(String event, ReadableMap arguMent) {
        HashMap<String, Object> map = arguMent.toHashMap();
        // The handler takes string values only, so every value is flattened with toString. A
        // number arrives as its Java text and a nested map as that map's printed form.
        HashMap<String, String> argu = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            argu.put(entry.getKey(), entry.getValue().toString());
        }
        UmengEventHandler.submitEvent(getCurrentActivity(), event, argu);
    }
}
