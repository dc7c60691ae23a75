/*
 * Native module "RestApiHelperAndroid" that hands script code the business URL and authorization
 * value held by BaseApiClient. Script requests can then target the same server with the same
 * authorization.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;

public class RestApiHelperModule extends ReactContextBaseJavaModule {

    public RestApiHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RestApiHelperAndroid";
    }

    @ReactMethod
    public void getRequestInfo(Promise promise) {
        String businessUrl = BaseApiClient.getBusinsessUrl();
        String authorization = BaseApiClient.getAuthorization();

        // Both values go into one map resolved on the promise, read in script as
        // result.businessUrl and result.authorization. They are fetched on every call, so later
        // changes in BaseApiClient show up on the next call.
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("businessUrl", businessUrl);
        writableMap.putString("authorization", authorization);
        promise.resolve(writableMap);
    }
}
