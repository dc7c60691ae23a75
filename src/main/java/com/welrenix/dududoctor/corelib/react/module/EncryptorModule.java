/*
 * Bridges two string transforms to JS as promise-returning methods: encrypt and decrypt pass the
 * string to JNCryptorHelper and resolve with its result.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

/**
 * Exposed to JS as "EncryptorAndroid". Encrypts request parameters and decrypts responses the same
 * way the native network layer does (JNCryptorHelper), so JS requests match the native ones.
 */
public class EncryptorModule extends ReactContextBaseJavaModule {

    public EncryptorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "EncryptorAndroid";
    }

    @ReactMethod
    public void encrypt(String data, Promise promise) {
        try {
            promise.resolve(JNCryptorHelper.encryptData(data));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void decrypt(String data, Promise promise) {
        try {
            promise.resolve(JNCryptorHelper.decryptData(data));
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
