package com.welrenix.patient;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.library.network.NetConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;
import com.welrenix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * For the O3 tests: the 3.x client pointed at the stand-in's old protocol, a 3.x user logged in as the
 * 3.x login saves it, and plain (unencrypted) calls for what another side does (a doctor's prescription).
 */
public final class OldServerSupport {
    private static int sSeq;

    private OldServerSupport() {
    }

    public static String start() {
        String url = StubServer.start();
        NetConfig.API_BASE_URL = url + "/";
        NetConfig.APP_SERVER_ADDRESS = url + "/api/http/httpService.php";
        NetConfig.MULTIPART_UPLOAD_ADDRESS = url + "/api/http/httpUpload.php";
        NetConfig.WEBPAGE_BASE_URL = url + "/";
        LocalSessionManager.getInstance().remove();
        return url;
    }

    /** Registers a new 3.x user with a fresh phone number and saves its session; returns the patient. */
    public static Patient registerAndLogin(String nickName) throws Exception {
        String phone = "137" + String.format("%08d", System.currentTimeMillis() % 10000000 * 10 + ++sSeq % 10);
        call(new JsonObject(), "getSmsCode", "{\"UserName\":\"" + phone + "\",\"Type\":0}");
        JsonObject user = call(new JsonObject(), "userRegister", "{\"UserName\":\"" + phone + "\",\"Password\":\"123456\",\"SmsCode\":\""
                + OldProtocol.lastSmsCode(phone) + "\"}").getAsJsonObject("ResultResponse");
        Patient patient = new Gson().fromJson(user, Patient.class);
        patient.NickName = nickName;
        LocalSessionManager.getInstance().save(patient);
        // the 3.x screens' first request hands the token on to the shared CommonRequestHandler
        PatientRequestHandler.newInstance(RuntimeEnvironment.getApplication()).getToken();
        return patient;
    }

    /**
     * Runs a started IntentService's work as Android does, on a worker thread (its requests block
     * until the reply is delivered on the main looper), and waits for it.
     */
    public static <T extends IntentService> void runService(Class<T> type, Intent intent) throws InterruptedException {
        T service = Robolectric.buildIntentService(type, intent).create().get();
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent)));
        worker.start();
        UserTestSupport.waitUntil(() -> !worker.isAlive());
    }

    /**
     * ResultReceiver as Android runs it: send() posts onReceiveResult to the receiver's handler (Robolectric's
     * own shadow calls it on the sending thread, here a service's worker).
     */
    @Implements(ResultReceiver.class)
    public static class ResultReceiverOnItsHandler {
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            Runnable receive = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, resultData));
            if (handler != null) {
                handler.post(receive);
            } else {
                receive.run();
            }
        }
    }

    /** One plain call of the old protocol; header may carry Token or ClientType. */
    public static JsonObject call(JsonObject header, String action, String requestParam) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("Action", action);
        body.add("RequestParam", new JsonParser().parse(requestParam));
        JsonObject message = new JsonObject();
        message.add("Header", header);
        message.add("Body", body);
        HttpURLConnection connection = (HttpURLConnection) new URL(NetConfig.APP_SERVER_ADDRESS).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(message.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JsonObject reply = new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            if (reply.get("ErrorCode").getAsInt() != 0) {
                throw new AssertionError(action + ": " + reply);
            }
            return reply;
        }
    }

    public static JsonObject tokenHeader(Patient patient) {
        JsonObject header = new JsonObject();
        header.addProperty("Token", patient.Token);
        header.addProperty("ClientType", "user");
        return header;
    }
}
