package com.welrenix.dududoctor.event;

import android.webkit.JavascriptInterface;

/**
 * JS调用接口
 */
public interface JsPort {

    // js invokes "JsPort2Android.onJsData()"
    String INTERFACE_OBJ = "JsPort2Android";

    /**
     * js invokes
     * @param key
     * @param jsonData
     */
    @JavascriptInterface
    void onJsData(String key, String jsonData);

}
