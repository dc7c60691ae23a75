package com.welrenix.patient;

import android.content.Context;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.network.NetConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LoginParam;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;
import com.welrenix.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;

/**
 * For the tests of the 3.x client (PatientRequestHandler over Volley) against the old-protocol
 * stand-in: points library.network.NetConfig at it, waits for a listener's reply, logs a user in.
 */
public final class OldServerTestSupport {
    private OldServerTestSupport() {
    }

    /**
     * Starts the stand-in and points the 3.x addresses at it; no one is logged in. The handler
     * singleton is dropped: it keeps the Application it was made with, and each test has its own.
     */
    public static void startServer() throws Exception {
        String url = StubServer.start();
        NetConfig.API_BASE_URL = url + "/";
        NetConfig.APP_SERVER_ADDRESS = url + "/api/http/httpService.php";
        NetConfig.MULTIPART_UPLOAD_ADDRESS = url + "/api/http/httpUpload.php";
        NetConfig.WEBPAGE_BASE_URL = url + "/";
        Field singleton = PatientRequestHandler.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        LocalSessionManager.getInstance().remove();
    }

    /** The reply (success or failure) that the call hands its listener; Volley delivers on the main looper. */
    public static <T> ResponseResult<T> await(Consumer<OnResponseListener<T>> call) throws InterruptedException {
        AtomicReference<ResponseResult<T>> reply = new AtomicReference<>();
        Thread worker = new Thread(() -> call.accept(new OnResponseListener<T>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                reply.set(result);
            }

            @Override
            public void onFailure(ResponseResult<T> result) {
                reply.set(result != null ? result : new ResponseResult<T>());
            }
        }));
        // blocking calls (services, uploads) wait on a worker thread, as in the app
        worker.start();
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** Registers the phone with the SMS code the server sent, logs in by password and saves the session. */
    public static Patient login(Context context, String phone) throws InterruptedException {
        PatientRequestHandler handler = PatientRequestHandler.newInstance(context);
        OldServerTestSupport.<Boolean>await(l -> handler.getSmsCode2(phone, true, l));
        RegisterParam register = new RegisterParam(phone, "secret1", OldProtocol.lastSmsCode(phone), "test", "push-" + phone);
        OldServerTestSupport.<Patient>await(l -> handler.doRegister(register, l));
        LoginParam login = new LoginParam();
        login.UserName = phone;
        login.Password = "secret1";
        ResponseResult<Patient> reply = await(l -> handler.doLogin(login, l));
        LocalSessionManager.getInstance().save(reply.mResultResponse);
        return reply.mResultResponse;
    }
}
