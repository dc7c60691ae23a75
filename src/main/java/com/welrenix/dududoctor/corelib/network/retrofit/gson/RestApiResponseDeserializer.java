package com.welrenix.dududoctor.corelib.network.retrofit.gson;

import com.blueware.com.google.gson.internal.T;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import java.lang.reflect.Type;

/**
 * Deserializes with a new Gson that has no registered adapters, using the full typeOfT.
 * context is not used.
 */
public class RestApiResponseDeserializer implements JsonDeserializer<RestApiResponse<T>> {

    @Override
    public RestApiResponse<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }
}
