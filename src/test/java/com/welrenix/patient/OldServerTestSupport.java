/*
 * Provides helpers for tests of the 3.x client, which talks to StubServer through the old
 * protocol. startServer must run first: it points every NetConfig address at the server, drops the
 * PatientRequestHandler singleton and the saved session, and returns a handler bound to the
 * current Application. Requests run on worker threads while the test thread polls with waitUntil,
 * so the main looper keeps delivering replies. register and login build on await and save the
 * resulting Patient in LocalSessionManager. Started services are run through one cached controller
 * per class, and ResultReceiverOnItsHandler moves receiver callbacks onto their handler's thread.
 */
package com.welrenix.patient;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.network.NetConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LoginParam;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;
import com.welrenix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the 3.x client (PatientRequestHandler over Volley) against the old-protocol
 * stand-in: points library.network.NetConfig at it, waits for a listener's reply, registers and logs
 * a user in, runs the services the screens start, and makes plain calls for what another side does.
 */
public final class OldServerTestSupport {
    /**
     * The password used by every account that register creates, and the password that
     * login(context, phone) then signs in with.
     */
    public static final String PASSWORD = "secret1";
    /**
     * A static counter that supplies the last digit of the phone numbers generated by
     * register(String). It keeps counting across tests.
     */
    private static int sSeq;

    private OldServerTestSupport() {
    }

    /**
     * Starts the stand-in and points the 3.x addresses at it; no one is logged in. The handler
     * singleton is dropped: it keeps the Application it was made with, and each test has its own.
     * Returns a handler for the test's Application.
     */
    public static PatientRequestHandler startServer() {
        String url = StubServer.start();
        // Release and debug base URLs both point at the server, so the client reaches it whichever
        // of the two it uses.
        NetConfig.RELEASE_BASE_URL = NetConfig.DEBUG_BASE_URL = url + "/";
        NetConfig.API_BASE_URL = url + "/";
        NetConfig.APP_SERVER_ADDRESS = url + "/api/http/httpService.php";
        NetConfig.MULTIPART_UPLOAD_ADDRESS = url + "/api/http/httpUpload.php";
        NetConfig.WEBPAGE_BASE_URL = url + "/";
        // Clearing the singleton makes the next newInstance build a handler for this test's
        // Application instead of reusing the one from an earlier test.
        ReflectionHelpers.setStaticField(PatientRequestHandler.class, "singleton", null);
        LocalSessionManager.getInstance().remove();
        return PatientRequestHandler.newInstance(RuntimeEnvironment.getApplication());
    }

    /** The reply (success or failure) that the call hands its listener; Volley delivers on the main looper. */
    public static <T> ResponseResult<T> await(Consumer<OnResponseListener<T>> call) throws InterruptedException {
        // Holds the first reply to arrive. While it is still null, waitUntil keeps polling.
        AtomicReference<ResponseResult<T>> reply = new AtomicReference<>();
        // blocking calls (services, uploads) wait on a worker thread, as in the app
        new Thread(() -> call.accept(new OnResponseListener<T>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                reply.set(result);
            }

            @Override
            public void onFailure(ResponseResult<T> result) {
                // A null failure is replaced with code -1 and "failed", so the wait still ends and
                // the caller always gets a result back.
                reply.set(result != null ? result : new ResponseResult<T>(-1, "failed"));
            }
        })).start();
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** A blocking request on its own thread, the main looper running meanwhile. */
    public static <T> T blocking(Supplier<T> call) throws InterruptedException {
        // The result is wrapped in an array so that a call returning null still counts as
        // finished: the reference becomes non-null even when the value inside is null.
        AtomicReference<Object[]> result = new AtomicReference<>();
        new Thread(() -> result.set(new Object[]{call.get()})).start();
        waitUntil(() -> result.get() != null);
        @SuppressWarnings("unchecked") T value = (T) result.get()[0];
        return value;
    }

    /** The SMS code the server sends the phone for registration (Type 0) or anything else. */
    public static String smsCode(Context context, String phone, boolean register) throws InterruptedException {
        // The code request is awaited first so the server has generated the code before
        // OldProtocol reads the latest code for this phone.
        OldServerTestSupport.<Boolean>await(l -> PatientRequestHandler.newInstance(context).getSmsCode2(phone, register, l));
        return OldProtocol.lastSmsCode(phone);
    }

    /** Registers the phone (SMS code, PASSWORD) and keeps the session the register reply brings. */
    public static Patient register(Context context, String phone) throws InterruptedException {
        RegisterParam register = new RegisterParam(phone, PASSWORD, smsCode(context, phone, true), "test", "push");
        // Takes the Patient from the register reply. On failure the await result is the -1 reply,
        // and whatever response it carries is returned and saved as is.
        Patient patient = OldServerTestSupport.<Patient>await(l -> PatientRequestHandler.newInstance(context).doRegister(register, l)).mResultResponse;
        // Saves the session from the register reply; login(context, phone) later overwrites it
        // with the session from the login reply.
        LocalSessionManager.getInstance().save(patient);
        return patient;
    }

    /** Registers the phone, logs in by password and keeps the session, as the login screen does. */
    public static Patient login(Context context, String phone) throws InterruptedException {
        register(context, phone);
        Patient patient = login(context, phone, PASSWORD).mResultResponse;
        LocalSessionManager.getInstance().save(patient);
        return patient;
    }

    /**
     * Returns the whole reply, not only the Patient, so that a test can check a refused login as
     * well as a successful one.
     */
    public static ResponseResult<Patient> login(Context context, String userName, String password) throws InterruptedException {
        LoginParam param = new LoginParam();
        param.UserName = userName;
        param.Password = password;
        return await(l -> PatientRequestHandler.newInstance(context).doLogin(param, l));
    }

    /** A new 3.x user with a fresh phone number and this nick name, registered; the 3.x screens get its token. */
    public static Patient register(String nickName) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Builds an 11-digit number starting with 137. For example, if the clock's last seven
        // digits are 1234567 and the counter becomes 3, the sum is 12345670 + 3 = 12345673, and
        // %08d pads it to "13712345673". Because ++sSeq % 10 binds before the addition, the sum
        // never goes past 99999999, so the number stays eight digits after the prefix.
        Patient patient = register(app, "137" + String.format("%08d", System.currentTimeMillis() % 10000000 * 10 + ++sSeq % 10));
        // The nick name is set only on the local object and then saved with the session; nothing
        // sends it to the server.
        patient.NickName = nickName;
        LocalSessionManager.getInstance().save(patient);
        // the 3.x screens' first request hands the token on to the shared CommonRequestHandler
        PatientRequestHandler.newInstance(app).getToken();
        return patient;
    }

    /** A new account, registered, with the sub-user 小宝. */
    public static Patient registerWithSubUser(PatientRequestHandler handler, String phone) throws InterruptedException {
        // register saves the new session, so the sub-user request that follows is made as this
        // patient.
        Patient p = register(RuntimeEnvironment.getApplication(), phone);
        SubUserParam su = new SubUserParam();
        su.UserId = p.UserId;
        su.SubNickName = "小宝";
        su.SubAge = "2015-06";
        // The reply is awaited only so that the sub-user exists on the server before this method
        // returns.
        OldServerTestSupport.<SubUser>await(l -> handler.submitSubUserInfo(su, l));
        return p;
    }

    /** The patient's question for the sub-user, taken by doctor 202. */
    public static Question askAndAccept(PatientRequestHandler handler, Patient p, String text) throws InterruptedException {
        // Uses the first sub-user in the list, which is the one registerWithSubUser added.
        ArrayList<SubUser> subUsers = OldServerTestSupport.<ArrayList<SubUser>>await(l -> handler.getSubUserList(p.UserId, l)).mResultResponse;
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.SubUserId = subUsers.get(0).SubUserId;
        q.DepartmentId = 3;
        q.Description = text;
        q.Token = p.Token;
        Question asked = OldServerTestSupport.<Question>await(l -> handler.submitQuestion(q, l)).mResultResponse;
        // Marks the question as taken by doctor 202 directly on the server, with no request from
        // the client.
        OldProtocol.acceptQuestion(asked.QuestionId, 202);
        return asked;
    }

    /** One plain call of the old protocol; header may carry Token or ClientType. */
    public static JsonObject call(JsonObject header, String action, String requestParam) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("Action", action);
        body.add("RequestParam", new JsonParser().parse(requestParam));
        JsonObject message = new JsonObject();
        message.add("Header", header);
        message.add("Body", body);
        // APP_SERVER_ADDRESS is the address that startServer set, so this works only after
        // startServer has run.
        HttpURLConnection connection = (HttpURLConnection) new URL(NetConfig.APP_SERVER_ADDRESS).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(message.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() read the whole response body as a single token.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JsonObject reply = new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            // A non-zero ErrorCode fails the test, and the message carries the action and the full
            // reply.
            if (reply.get("ErrorCode").getAsInt() != 0) {
                throw new AssertionError(action + ": " + reply);
            }
            return reply;
        }
    }

    /**
     * Builds a header that makes call() act as this patient: it carries the patient's token and
     * marks the client type as "user".
     */
    public static JsonObject tokenHeader(Patient patient) {
        JsonObject header = new JsonObject();
        header.addProperty("Token", patient.Token);
        header.addProperty("ClientType", "user");
        return header;
    }

    /** One instance per service, as on a device: an IntentService handles its intents one by one on its worker. */
    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** Hands the intent to its service (an IntentService works on its own thread; wait for what it shows). */
    @SuppressWarnings("unchecked")
    public static void runService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = SERVICES.get(cls);
            // The map is static and outlives a test, so a controller whose service belongs to an
            // earlier test's Application is replaced with a new one.
            if (service == null || service.get().getApplication() != app) {
                service = Robolectric.buildService(cls, intent).create();
                SERVICES.put(cls, service);
            }
            // Every intent is delivered through startCommand with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the services the intents the screens started. */
    public static void runServices() {
        Intent intent;
        // Takes started-service intents off the queue until it is empty, including any started by
        // the services run in earlier passes of the loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    /** Runs the started services and the main looper until the condition holds. */
    public static void waitWithServices(BooleanSupplier condition) throws InterruptedException {
        // Services are run on every poll, so services started by replies that arrive during the
        // wait are handled too.
        waitUntil(() -> {
            runServices();
            return condition.getAsBoolean();
        });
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
            // Reads the handler that the receiver was created with.
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            Runnable receive = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, resultData));
            // Without a handler, onReceiveResult runs on the sending thread, as Android's
            // ResultReceiver does when it has none.
            if (handler != null) {
                handler.post(receive);
            } else {
                receive.run();
            }
        }
    }

    /** The next screen the activity starts, waiting for replies that start it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the non-null intent is kept
        // the moment it appears.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown views of this class under root. */
    public static <V extends View> List<V> shown(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        collect(root, cls, out);
        return out;
    }

    private static <V extends View> void collect(View view, Class<V> cls, List<V> out) {
        // An invisible or gone view is skipped together with its whole subtree, so a visible child
        // under a hidden parent is never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // The root itself is included when it matches the class.
        if (cls.isInstance(view)) out.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cls, out);
        }
    }
}
