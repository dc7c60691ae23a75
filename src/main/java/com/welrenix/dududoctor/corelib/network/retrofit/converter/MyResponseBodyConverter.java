/*
 * Rewrites each Retrofit response body before Gson reads it. convert hands the raw body to
 * handleResponse, which parses it as a JSON object and decrypts the string under the
 * ResultResponse key with JNCryptorHelper. The decrypted value goes back under that key as a
 * nested array, object or string. The rewritten JSON is logged and wrapped in a new body with the
 * original content type, and the TypeAdapter reads that body into T.
 */
package com.welrenix.dududoctor.corelib.network.retrofit.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;

final class MyResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private final static String ResultResponseJSONKey = "ResultResponse";

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Any failure in decrypting, parsing or reading is printed and thrown as an IOException.
        try {
            ResponseBody responseBody = handleResponse(value);
            JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
            return adapter.read(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            // Runs on every path, including decryption and parse failures, so the original body is
            // released whether or not conversion succeeds.
            value.close();
        }
    }

    private ResponseBody handleResponse(ResponseBody value) throws Exception {
        ResponseBody responseBody = value;
        // string() reads the whole body once, so the rewritten JSON has to be returned as a fresh
        // ResponseBody rather than the original.
        String json = value.string();
        JSONObject jsonObject = new JSONObject(json);
        String resultResponse = jsonObject.optString(ResultResponseJSONKey);
        /**
         * 解密
         */
        String data = JNCryptorHelper.decryptData(resultResponse);
        /**
         * 解析resultResponse
         */
        if (!TextUtils.isEmpty(data)) {
            // Only the first character decides the branch: "[1,2]" becomes a JSONArray, "{...}" a
            // JSONObject, and anything else, including text with leading whitespace, stays a plain
            // string.
            if(data.indexOf("[") == 0){
                //array
                JSONArray jsonArray = new JSONArray(data);
                jsonObject.put(ResultResponseJSONKey, jsonArray);
            }else if(data.indexOf("{") == 0){
                //Object
                JSONObject object = new JSONObject(data);
                jsonObject.put(ResultResponseJSONKey, object);
            }else{
                //String
                jsonObject.put(ResultResponseJSONKey, data);
            }
        }else {
            // With org.json a null value removes the mapping, so an empty or null decryption
            // result leaves no ResultResponse key at all.
            jsonObject.put(ResultResponseJSONKey, null);
        }


        if (jsonObject == null) {
            Logger.e("parse json error :" + data);
        } else {
            json = jsonObject.toString();
            Logger.json("RestResponse", json);
            responseBody = ResponseBody.create(value.contentType(), json);
        }
        return responseBody;
    }
}
