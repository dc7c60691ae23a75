/*
 * Robolectric shadows for React Native's bridge classes. ShadowReactBridge turns the static
 * initializer into a no-op. The two writable shadows record every put or push in a JavaOnlyMap or
 * JavaOnlyArray kept for each instance. A nested map or array is stored as the child shadow's
 * recorded container, so values returns the whole tree as plain Java containers. The shadows take
 * effect only when a test lists them in its @Config.
 */
package com.welrenix.dududoctor.corelib.react;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test stand-in for the JNI half of React Native's bridge (libreactnativejni is an Android .so the
 * JVM can't load): WritableNativeMap and WritableNativeArray keep what they are given in a Java map
 * or array, which a test reads back with {@link #values(WritableMap)}.
 */
public class BridgeShadows {

    /**
     * Reads the map kept by the shadow of map; this works only for a WritableNativeMap created
     * while ShadowWritableNativeMap is active.
     */
    public static JavaOnlyMap values(WritableMap map) {
        return ((ShadowWritableNativeMap) Shadow.extract(map)).values;
    }

    @Implements(value = ReactBridge.class, isInAndroidSdk = false)
    public static class ShadowReactBridge {
        /**
         * The empty body makes staticInit a no-op, so the bridge's native setup never runs.
         */
        @Implementation
        public static void staticInit() {
        }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap {
        /**
         * One container for each shadowed instance; it is the only storage, because the native put
         * methods no longer run.
         */
        final JavaOnlyMap values = new JavaOnlyMap();

        @Implementation
        public void putBoolean(String key, boolean value) {
            values.putBoolean(key, value);
        }

        @Implementation
        public void putDouble(String key, double value) {
            values.putDouble(key, value);
        }

        @Implementation
        public void putInt(String key, int value) {
            values.putInt(key, value);
        }

        @Implementation
        public void putString(String key, String value) {
            values.putString(key, value);
        }

        @Implementation
        public void putNull(String key) {
            values.putNull(key);
        }

        @Implementation
        public void putMap(String key, WritableMap value) {
            // The child must also be a shadowed WritableNativeMap; its recorded map is what the
            // parent stores under key.
            values.putMap(key, values(value));
        }

        @Implementation
        public void putArray(String key, WritableArray value) {
            // As with putMap, the child must be a shadowed WritableNativeArray, and its recorded
            // array is stored.
            values.putArray(key, ((ShadowWritableNativeArray) Shadow.extract(value)).values);
        }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray {
        final JavaOnlyArray values = new JavaOnlyArray();

        @Implementation
        public void pushNull() {
            values.pushNull();
        }

        @Implementation
        public void pushBoolean(boolean value) {
            values.pushBoolean(value);
        }

        @Implementation
        public void pushDouble(double value) {
            values.pushDouble(value);
        }

        @Implementation
        public void pushInt(int value) {
            values.pushInt(value);
        }

        @Implementation
        public void pushString(String value) {
            values.pushString(value);
        }

        @Implementation
        public void pushArray(WritableArray array) {
            // A nested array is stored as its shadow's recorded JavaOnlyArray, in the same way as
            // in putArray.
            values.pushArray(((ShadowWritableNativeArray) Shadow.extract(array)).values);
        }

        @Implementation
        public void pushMap(WritableMap map) {
            values.pushMap(values(map));
        }
    }
}
