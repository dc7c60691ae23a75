/*
 * Gives JavaScript the stored patient and network settings as module constants, plus one method
 * that records a welcome-screen change. getConstants builds both maps at the moment it is called,
 * so later changes to the stored patient or NetConfig do not alter values already read.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.react.ReactNativeJson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DuDuLocalStorageModule extends ReactContextBaseJavaModule {
    public DuDuLocalStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DuDuLocalStorageAndroid";
    }

    @ReactMethod
    public void changeWelcomeScreen() {
        // Sets the showBehaviorList flag and stores the current time in milliseconds under the key
        // "time".
        LocalPrivateConfig.getInstance().putBool("showBehaviorList",true);
        LocalPrivateConfig.getInstance().putLong("time",System.currentTimeMillis());
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("DuDuUser",getPatientMap());
        constants.put("NetConfig",getNetConfig());
        return constants;
    }

    public static  WritableMap getPatientMap(){
        WritableMap patientMap = null;
        // Converts through JSON text: Gson serializes the patient, org.json parses it, and
        // ReactNativeJson turns it into a WritableMap. If there is no stored patient, Gson writes
        // "null", which JSONObject rejects, so the returned map is null.
        String patientJsonStr = new Gson().toJson(LocalPrivateConfig.getInstance().getPatient());
        try {
            JSONObject patientJSONObject = new JSONObject(patientJsonStr);
            patientMap = ReactNativeJson.convertJsonToMap(patientJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return patientMap;
    }


   private WritableMap getNetConfig(){
     WritableMap map = new WritableNativeMap();
        map.putBoolean("isDebug",NetConfig.isDebug);
       map.putString("baseURL", NetConfig.CommonUrl.API_URL);
       // The timeout is fixed at 30 here and not taken from NetConfig.
       map.putInt("timeout",30);
     return map;
   }

}
