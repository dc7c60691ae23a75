package com.welrenix.patient.ui;

import android.app.Application;
import android.content.Intent;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.patient.OldServerSupport;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the O6 tests (3.x conversation, my questions, my doctors, push): the 3.x stand-in, a
 * registered patient with one sub-user, a question that doctor 202 took, the started services run.
 */
final class O6TestSupport {
    private O6TestSupport() {
    }

    static PatientRequestHandler start() {
        OldServerSupport.start();
        return PatientRequestHandler.newInstance(RuntimeEnvironment.getApplication());
    }

    /** A new account (getSmsCode, userRegister) with the sub-user 小宝, saved as the session. */
    static Patient register(PatientRequestHandler handler, String phone) throws InterruptedException {
        call((OnResponseListener<Boolean> l) -> handler.getSmsCode2(phone, true, l));
        Patient p = call((OnResponseListener<Patient> l) -> handler.doRegister(new RegisterParam(phone, "secret1", OldProtocol.lastSmsCode(phone), "c", "push"), l)).mResultResponse;
        LocalSessionManager.getInstance().save(p);
        SubUserParam su = new SubUserParam();
        su.UserId = p.UserId;
        su.SubNickName = "小宝";
        su.SubAge = "2015-06";
        call((OnResponseListener<SubUser> l) -> handler.submitSubUserInfo(su, l));
        return p;
    }

    /** The patient's question for the sub-user, taken by doctor 202. */
    static Question askAndAccept(PatientRequestHandler handler, Patient p, String text) throws InterruptedException {
        ArrayList<SubUser> subUsers = call((OnResponseListener<ArrayList<SubUser>> l) -> handler.getSubUserList(p.UserId, l)).mResultResponse;
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.SubUserId = subUsers.get(0).SubUserId;
        q.DepartmentId = 3;
        q.Description = text;
        q.Token = p.Token;
        Question asked = call((OnResponseListener<Question> l) -> handler.submitQuestion(q, l)).mResultResponse;
        OldProtocol.acceptQuestion(asked.QuestionId, 202);
        return asked;
    }

    static <T> ResponseResult<T> call(Consumer<OnResponseListener<T>> send) throws InterruptedException {
        AtomicReference<ResponseResult<T>> result = new AtomicReference<>();
        OnResponseListener<T> listener = new OnResponseListener<T>() {
            @Override
            public void onSuccess(ResponseResult<T> r) {
                result.set(r);
            }

            @Override
            public void onFailure(ResponseResult<T> r) {
                result.set(r != null ? r : new ResponseResult<T>(-1, "failed"));
            }
        };
        new Thread(() -> send.accept(listener)).start();
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** A blocking request on its own thread, the main looper running meanwhile. */
    static <T> T blocking(java.util.function.Supplier<T> call) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        new Thread(() -> result.set(new Object[]{call.get()})).start();
        waitUntil(() -> result.get() != null);
        @SuppressWarnings("unchecked") T value = (T) result.get()[0];
        return value;
    }

    /** One instance per service, as on a device: an IntentService handles its intents one by one on its worker. */
    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** Hands the services the intents the screens started. */
    @SuppressWarnings("unchecked")
    static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = SERVICES.get(cls);
                if (service == null || service.get().getApplication() != app) {
                    service = Robolectric.buildService(cls, intent).create();
                    SERVICES.put(cls, service);
                }
                service.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the started services and the main looper until the condition holds. */
    static void waitWithServices(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            runServices();
            return condition.getAsBoolean();
        });
    }

    /** The shown views of this class under root. */
    static <V extends View> List<V> shown(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        collect(root, cls, out);
        return out;
    }

    private static <V extends View> void collect(View view, Class<V> cls, List<V> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (cls.isInstance(view)) out.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cls, out);
        }
    }
}
