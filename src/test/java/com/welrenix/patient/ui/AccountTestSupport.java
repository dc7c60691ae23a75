package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * For the O4 screen tests: the old-protocol stand-in with the 3.x addresses pointed at it, a reply
 * handed to a listener, an account registered and logged in, the next screen a screen starts.
 */
final class AccountTestSupport {
    static final String PASSWORD = "secret1";

    private AccountTestSupport() {
    }

    /** Starts the stand-in; the handler singleton keeps the Application of the test that made it, so it is dropped. */
    static void startServer() throws Exception {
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

    /** The reply (success or failure) the call hands its listener; blocking calls run on a worker. */
    static <T> ResponseResult<T> await(Consumer<OnResponseListener<T>> call) throws InterruptedException {
        AtomicReference<ResponseResult<T>> reply = new AtomicReference<>();
        new Thread(() -> call.accept(new OnResponseListener<T>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                reply.set(result);
            }

            @Override
            public void onFailure(ResponseResult<T> result) {
                reply.set(result != null ? result : new ResponseResult<T>());
            }
        })).start();
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** The SMS code the server sends the phone for registration (Type 0) or anything else. */
    static String smsCode(Context context, String phone, boolean register) throws InterruptedException {
        AccountTestSupport.<Boolean>await(l -> PatientRequestHandler.newInstance(context).getSmsCode2(phone, register, l));
        return OldProtocol.lastSmsCode(phone);
    }

    /** Registers the phone (SMS code, PASSWORD), logs in by password and keeps the session, as the login screen does. */
    static Patient login(Context context, String phone) throws InterruptedException {
        RegisterParam register = new RegisterParam(phone, PASSWORD, smsCode(context, phone, true), "test", "");
        AccountTestSupport.<Patient>await(l -> PatientRequestHandler.newInstance(context).doRegister(register, l));
        Patient patient = login(context, phone, PASSWORD).mResultResponse;
        LocalSessionManager.getInstance().save(patient);
        return patient;
    }

    static ResponseResult<Patient> login(Context context, String userName, String password) throws InterruptedException {
        LoginParam param = new LoginParam();
        param.UserName = userName;
        param.Password = password;
        return await(l -> PatientRequestHandler.newInstance(context).doLogin(param, l));
    }

    /** The next screen the activity starts, waiting for replies that start it. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
