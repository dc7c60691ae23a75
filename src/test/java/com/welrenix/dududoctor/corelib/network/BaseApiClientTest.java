package com.welrenix.dududoctor.corelib.network;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxSubscribe;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request through BaseApiClient to a server on 127.0.0.1: the body carries the encrypted
 * "RequestParam", the encrypted "ResultResponse" of the reply is decrypted by the converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BaseApiClientTest {

    interface EchoApi {
        @POST("/COMMON_PARAM_PLACEHOLDER/User/echo")
        Observable<RestApiResponse<Patient>> echo(@Body UpdatePushTokenParam param);
    }

    static class EchoClient extends BaseApiClient<EchoApi> {
        @Override
        protected Class<EchoApi> getRestApi() {
            return EchoApi.class;
        }

        Observable<RestApiResponse<Patient>> echo(UpdatePushTokenParam param) {
            return compose(mRestApi.echo(param));
        }
    }

    private HttpServer server;
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private String errorCode = "SUCCEED";
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    requestPath.set(exchange.getRequestURI().getPath());
                    // the request's RequestParam decrypts to the parameter's JSON
                    JsonObject body = new Gson().fromJson(read(exchange.getRequestBody()), JsonObject.class);
                    JsonObject param = new Gson().fromJson(
                            JNCryptorHelper.decryptData(body.get("RequestParam").getAsString()), JsonObject.class);
                    JsonObject patient = new JsonObject();
                    patient.addProperty("UserId", param.get("UserId").getAsInt());
                    patient.addProperty("Token", "token-of-" + param.get("UserId").getAsInt());
                    JsonObject reply = new JsonObject();
                    reply.addProperty("ErrorCode", errorCode);
                    reply.addProperty("ErrorMessage", "");
                    reply.addProperty("ResultResponse", JNCryptorHelper.encryptData(patient.toString()));
                    byte[] bytes = reply.toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        apiUrl = NetConfig.API_URL;
        NetConfig.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetConfig.API_URL = apiUrl;
    }

    @Test
    public void encryptedRequestAndReplyRoundTrip() throws Exception {
        Result result = call(new UpdatePushTokenParam(42, "push-token", 0));

        assertNull(result.error);
        assertEquals("/COMMON_PARAM_PLACEHOLDER/User/echo", requestPath.get());
        assertTrue(result.response.isSuccess());
        assertEquals(42, result.response.Result.UserId);
        assertEquals("token-of-42", result.response.Result.Token);
    }

    @Test
    public void tokenErrorReplyBecomesRestApiException() throws Exception {
        errorCode = RestApiException.ERROR_TOKEN_NO_EXIST;
        Result result = call(new UpdatePushTokenParam(42, "push-token", 0));

        assertNull(result.response);
        assertTrue(result.error instanceof RestApiException);
        assertEquals(RestApiException.ERROR_TOKEN_NO_EXIST, ((RestApiException) result.error).ErrorCode);
    }

    private static class Result {
        volatile boolean done;
        RestApiResponse<Patient> response;
        Throwable error;
    }

    private Result call(UpdatePushTokenParam param) throws InterruptedException {
        final Result result = new Result();
        new EchoClient().echo(param).subscribe(new RxSubscribe<RestApiResponse<Patient>>() {
            @Override
            public void onResponseSuccess(RestApiResponse<Patient> response) {
                result.response = response;
                result.done = true;
            }

            @Override
            public void onResponseError(Throwable e) {
                result.error = e;
                result.done = true;
            }
        });
        // the reply is delivered on the main thread
        for (int i = 0; i < 500 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", result.done);
        return result;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
