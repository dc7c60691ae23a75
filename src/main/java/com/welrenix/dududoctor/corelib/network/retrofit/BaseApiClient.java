/*
 * The constructor builds an OkHttp client with 30-second connect and read timeouts and an
 * interceptor that stamps a freshly signed Authorization header on each request. It then creates
 * the subclass's interface against the API address. compose and compose2 share schedule, which
 * only diverts token-missing replies to onError. The multipart helpers build the numbered file
 * parts and the text part for upload calls.
 */
package com.welrenix.dududoctor.corelib.network.retrofit;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.retrofit.converter.MyGsonConverterFactory;
import com.welrenix.dududoctor.corelib.utils.Base64Helper;
import com.welrenix.dududoctor.corelib.utils.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 各模块 RestApi 的基类: 用 NetConfig.API_URL 创建 Retrofit (RxJava, 加密的请求/响应),
 * 子类通过 getRestApi() 给出接口, 调用 mRestApi 后经 compose 返回.
 */
public abstract class BaseApiClient<T> {
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Assigned once, at the end of the base constructor, before any subclass constructor body
     * runs.
     */
    protected T mRestApi;

    public BaseApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header is built for each request, so the timestamp and the current
                        // login are read at send time, not at client creation.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", getAuthorization())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBusinsessUrl())
                .client(client)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mRestApi = retrofit.create(getRestApi());
    }

    /**
     * Called from the base constructor while subclass fields are still unset, so it must return a
     * constant class.
     */
    protected abstract Class<T> getRestApi();

    /**
     * 接口地址
     */
    public static String getBusinsessUrl() {
        return NetConfig.API_URL;
    }

    /**
     * Base64("UserId:Token:秒时间戳:签名"), 签名 = md5(md5(Token + 秒 + UserId) + key);
     * 未登录时 UserId 为 0, Token 为 "null".
     */
    public static String getAuthorization() {
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        // The stored patient is read on every call, so a new login takes effect on the next
        // request.
        return getAuthorization(patient.UserId, patient.Token);
    }

    public static String getAuthorization(int userId, String loginToken) {
        // Integer division drops the milliseconds, e.g. 12345 ms gives 12.
        long second = System.currentTimeMillis() / 1000;
        String token = loginToken == null ? "null" : loginToken;
        // The inner hash input joins token, seconds and user id with no separator, e.g. token abc,
        // second 12 and user 7 give abc127.
        String sign = MD5Utils.md5(MD5Utils.md5(token + second + userId) + "YOUR_SIGN_KEY");
        // The encoded text is the same three values joined by colons with the sign appended, e.g.
        // 7:abc:12 followed by a colon and the sign.
        return Base64Helper.encode((userId + ":" + token + ":" + second + ":" + sign).getBytes());
    }

    /**
     * 在io线程请求, 主线程回调. token失效的回复转为 RestApiException (交给 ResultHandler),
     * 其他回复原样交给订阅者.
     */
    protected <R> Observable<RestApiResponse<R>> compose(Observable<RestApiResponse<R>> observable) {
        return schedule(observable);
    }

    /**
     * The same as compose, but for calls whose response body is left untyped.
     */
    protected Observable<RestApiResponse> compose2(Observable<RestApiResponse> observable) {
        return schedule(observable);
    }

    private <R extends RestApiResponse> Observable<R> schedule(Observable<R> observable) {
        return observable
                .map(new Func1<R, R>() {
                    @Override
                    public R call(R response) {
                        // Only the token-missing code is diverted; other error codes reach the
                        // subscriber's onNext untouched, and a null response also passes through.
                        if (response != null && RestApiException.ERROR_TOKEN_NO_EXIST.equals(response.ErrorCode)) {
                            // Throwing inside map ends the stream through onError, where the
                            // RestApiException can be handled, instead of through onNext.
                            throw new RestApiException(response.ErrorCode, response.ErrorMessage);
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图片: UploadImages1..N
     */
    protected Map<String, RequestBody> createMultipartFilesMap(List<File> imgs) {
        Map<String, RequestBody> map = new HashMap<>();
        // A null list gives an empty map, so the request carries no image parts.
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                // Numbering starts at 1, e.g. two files give UploadImages1 and UploadImages2.
                putFilePart(map, "UploadImages" + (i + 1), imgs.get(i), "image/*");
            }
        }
        return map;
    }

    /**
     * 图片: UploadImages1..N, 视频: UploadVideo
     */
    protected Map<String, RequestBody> createMultipartFilesAndVideoMap(List<File> imgs, File video) {
        Map<String, RequestBody> map = createMultipartFilesMap(imgs);
        if (video != null) {
            putFilePart(map, "UploadVideo", video, "video/*");
        }
        return map;
    }

    /**
     * RequestParam 部分: 加密后的文本
     */
    protected RequestBody createMultiPartTextBody(ParamRequestTpl paramRequestTpl) {
        // The template's getRequestParam supplies the text, sent as UTF-8 plain text.
        return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), paramRequestTpl.getRequestParam());
    }

    /**
     * For example, name UploadImages1 and file a.jpg give a key ending in filename="a.jpg (without
     * the closing quote), and Retrofit's closing quote completes the disposition header.
     */
    private static void putFilePart(Map<String, RequestBody> map, String name, File file, String type) {
        // @PartMap 的键即 Content-Disposition 的 name, 在其后带上文件名
        map.put(name + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse(type), file));
    }
}
