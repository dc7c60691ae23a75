/*
 * Builds one Retrofit client for RestApiInterface and keeps it for the life of this handler. Every
 * call goes to the current NetConfig.API_URL, carries an Authorization header, and passes its JSON
 * through EncryptedGsonConverter. Subclasses supply the login token and the channel, and callers
 * run interface methods on the client from getResetApi. On the way out, the converter wraps
 * ParamData in ParamRequestTpl. On the way back, it decrypts the ResultResponse field before Gson
 * builds the declared result type, so entity classes only ever see plain JSON.
 */
package com.welrenix.dududoctor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;
import com.welrenix.dududoctor.network.NetConfig;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 4.x 请求基类 (Retrofit 1.9): 地址为 NetConfig.API_URL (每次请求时读取), 每个请求带 Authorization 头
 * (用户ID和子类给出的登录token), @Body 以 {"RequestParam": "加密JSON"} 发送, 回复的 "ResultResponse"
 * 解密后由 Gson 解析; 结果在主线程经 Callback 返回.
 */
public abstract class BaseRestApiRequestHandler {
    protected final Context mContext;
    private RestApiInterface mRestApi;

    protected BaseRestApiRequestHandler(Context context) {
        mContext = context;
    }

    /**
     * 当前登录的token, 未登录为 null
     */
    protected abstract String getLoginToken();

    public abstract String getChannelId();

    /**
     * The client is built on the first call and reused after that. The base address and the header
     * values are still read on every request, so a new login or address needs no rebuild.
     */
    protected RestApiInterface getResetApi() {
        if (mRestApi == null) {
            mRestApi = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            // Trailing slashes are stripped because every interface path starts
                            // with "/". An address ending in "api//" becomes "api", so the joined
                            // address has a single slash.
                            return NetConfig.API_URL.replaceFirst("/+$", "");
                        }

                        @Override
                        public String getName() {
                            return "dududoctor";
                        }
                    })
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The session user id and getLoginToken are read again on each
                            // request, so the header follows the current login. A null token is
                            // passed straight to getAuthorization.
                            request.addHeader("Authorization", BaseApiClient.getAuthorization(
                                    DuduDoctorApplication.getSession().userId, getLoginToken()));
                        }
                    })
                    .setConverter(new EncryptedGsonConverter(new Gson()))
                    .build()
                    .create(RestApiInterface.class);
        }
        return mRestApi;
    }

    /**
     * 上传 (multipart) 请求: 与其他请求同一个接口
     */
    protected RestApiInterface getMultipartResetApi() {
        return getResetApi();
    }

    /**
     * 请求体: ParamData 包装成 ParamRequestTpl; 回复: 解密 "ResultResponse" (对象, 数组或文本) 后解析
     */
    static final class EncryptedGsonConverter implements Converter {
        private static final String RESULT = "ResultResponse";
        private final Gson gson;

        EncryptedGsonConverter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                // The whole body must be one JSON object. An array, plain text or malformed body
                // throws here, and Retrofit reports that to the callback as a failure.
                JsonObject json = new JsonParser().parse(new InputStreamReader(body.in(), "UTF-8")).getAsJsonObject();
                JsonElement result = json.get(RESULT);
                // Only a string-like ResultResponse is decrypted. An object, array or JSON null
                // value is left for Gson as it is.
                if (result != null && result.isJsonPrimitive()) {
                    String data = JNCryptorHelper.decryptData(result.getAsString());
                    // The encrypted text is always removed. If decryption gives null or "", the
                    // field stays absent and Gson leaves the result at its default.
                    json.remove(RESULT);
                    if (data != null && !data.isEmpty()) {
                        String t = data.trim();
                        // The trimmed text decides the shape: text starting with "{" or "[" is
                        // parsed as JSON, and anything else becomes a JSON string. That string is
                        // built from the untrimmed text, so surrounding spaces are kept.
                        json.add(RESULT, t.startsWith("{") || t.startsWith("[") ? new JsonParser().parse(t) : new JsonPrimitive(data));
                    }
                }
                return gson.fromJson(json, type);
            } catch (Exception e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Only ParamData is wrapped. A ParamRequestTpl that is already built, which is what
            // the interface's @Body parameters take, is serialized unchanged.
            Object body = object instanceof ParamData ? new ParamRequestTpl<>((ParamData) object) : object;
            try {
                return new TypedByteArray("application/json; charset=UTF-8", gson.toJson(body).getBytes("UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }
}
