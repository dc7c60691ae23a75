/*
 * Converts each Retrofit response body into the requested type in two passes. handleResponse reads
 * the whole body as a JSON object, passes the string under the ResultResponse key through
 * JNCryptorHelper.decryptData, puts the result back as a nested array, a nested object or a plain
 * string, and logs the rewritten JSON. convert then feeds that rewritten text to the Gson
 * TypeAdapter, so the adapter sees ResultResponse as structured JSON rather than as one encrypted
 * string.
 */
package com.welrenix.dududoctor.network.retrofit.converter;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.utils.JNCryptorHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;

final class MyResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Top-level key whose string value is decrypted and then replaced under the same name.
     */
    private final static String ResultResponseJSONKey="ResultResponse";

    MyResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Any failure in decryption or parsing is printed and thrown as an IOException. The
        // original body is closed in every case.
        try {
            // handleResponse consumes the original stream, so the reader has to use the rebuilt
            // body it returns.
            ResponseBody responseBody = handleResponse(value);
            JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
            return adapter.read(jsonReader);
        }catch (Exception e){
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }finally {
            value.close();
        }
    }

    /**
     * Reads the body fully with string(), so the original body cannot be read a second time. A
     * missing key makes optString return an empty string.
     */
    private ResponseBody handleResponse(ResponseBody responseBody) throws Exception {
        //json预处理
        String json = responseBody.string();
        JSONObject jsonObject = JSONObjectInstrumentation.init(json);
        String data = jsonObject.optString(ResultResponseJSONKey);
        //解密
        data = JNCryptorHelper.decryptData(data);
        if(!TextUtils.isEmpty(data)){
            // The first character picks the shape. A decrypted "[1,2]" becomes a JSON array,
            // "{"a":1}" becomes a nested object, and anything else, such as "ok", stays a string.
            // Leading whitespace gives indexOf a result of 1, so that text also stays a string.
            if(data.indexOf("[") == 0){
                JSONArray jsonArray = JSONArrayInstrumentation.init(data);
                jsonObject.put(ResultResponseJSONKey, jsonArray);
            }else if(data.indexOf("{") == 0){
                JSONObject dataJson = JSONObjectInstrumentation.init(data);
                jsonObject.put(ResultResponseJSONKey, dataJson);
            }else{
                jsonObject.put(ResultResponseJSONKey, data);
            }
        }else{
            // JSONObject.put with a null value removes the mapping, so an empty or null decrypted
            // value drops the key altogether.
            jsonObject.put(ResultResponseJSONKey, null);
        }
        if(jsonObject == null){
            Logger.e("parse json error :" + data);
        }else {
            //数据输出
            String output;
            if (!(jsonObject instanceof JSONObject)) {
                output = jsonObject.toString();
            } else {
                output = JSONObjectInstrumentation.toString((JSONObject) jsonObject);
            }
            Logger.json("RestResponse", output);
            // Keeping the original content type means the charset used to encode this string is
            // the same one charStream later uses to decode it.
            responseBody = ResponseBody.create(responseBody.contentType(), output);
        }
        return responseBody;
    }
}
