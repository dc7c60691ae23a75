package com.welrenix.dududoctor.network.retrofit.gson;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.com.google.gson.internal.T;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.welrenix.dududoctor.entity.RestApiResponse;

import java.lang.reflect.Type;

/**
 * T here is the imported class, not a type variable. A new Gson decodes into the requested type,
 * so adapters registered on the calling Gson are not used.
 */
public class RestApiResponseDeserializer implements JsonDeserializer<RestApiResponse<T>> {
    @Override
    public RestApiResponse<T> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Gson gson=new Gson();
        RestApiResponse<T> r = !(gson instanceof Gson)
                ? gson.<RestApiResponse<T>>fromJson(jsonElement, type)
                : GsonInstrumentation.<RestApiResponse<T>>fromJson((Gson) gson, jsonElement, type);
        return r;
    }
}
