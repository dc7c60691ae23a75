/*
 * JavaScript calls into the app through onJsData, passing a method name and a JSON string.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.webkit.JavascriptInterface;

public interface JsPort
{
    String INTERFACE_OBJ = "JsPort2Android";
    /**
     * 与Js交互的参数
     * @param method
     * @param json
     */
    @JavascriptInterface
    void onJsData(String method, String json);
}
