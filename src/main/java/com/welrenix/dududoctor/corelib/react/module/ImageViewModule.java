/*
 * Exposes MyReactImageView to React Native as the native component "ImageViewAndroid". It creates
 * one view per instance and forwards the src and borderRadius props straight to it.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.support.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 可以设置圆角和占位图的ImageView
 */
public class ImageViewModule extends SimpleViewManager<MyReactImageView> {
    @Override
    public String getName() {
        return "ImageViewAndroid";
    }

    @Override
    protected MyReactImageView createViewInstance(ThemedReactContext reactContext) {
        return new MyReactImageView(reactContext);
    }

    @ReactProp(name = "src")
    public void setSrc(MyReactImageView view, @Nullable String str) {
        view.setSrc(str);
    }

    /**
     * When the prop is absent or removed, the default 0 is passed. That makes the view load
     * without rounding the next time src changes.
     */
    @ReactProp(name = "borderRadius", defaultFloat = 0f)
    public void setBorderRadius(MyReactImageView view, @Nullable float radius) {
        view.setBorderRadius(radius);
    }
}
