/*
 * Plugs Gson into Retrofit for both directions. Request bodies become JSON sent with a fixed UTF-8
 * JSON media type. A ParamData body is first wrapped in a ParamRequestTpl, and any other body is
 * serialized as it is. Response bodies get a Gson TypeAdapter for the declared return type, which
 * MyResponseBodyConverter then uses. One Gson instance, built in create, is shared by every
 * converter this factory hands out.
 */
package com.welrenix.dududoctor.corelib.network.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求: @Body 的 ParamData 包装成 ParamRequestTpl ("RequestParam" 加密) 以JSON发送;
 * 响应: MyResponseBodyConverter 解密 "ResultResponse" 后由Gson解析.
 */
public final class MyGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up when Retrofit asks for the converter, not again for each
        // response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Object body = value instanceof ParamData ? new ParamRequestTpl<>((ParamData) value) : value;
                return RequestBody.create(MEDIA_TYPE, gson.toJson(body));
            }
        };
    }
}
