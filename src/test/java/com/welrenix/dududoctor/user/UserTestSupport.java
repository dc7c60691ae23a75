/*
 * Helpers that make asynchronous Rx calls testable under Robolectric. The main looper is advanced
 * in small steps while real time passes, so replies posted back from network threads get
 * delivered. await turns one Observable emission into a return value or an AssertionError, and
 * login chains the two SMS calls into a saved session.
 */
package com.welrenix.dududoctor.user;

import android.os.Looper;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.user.network.RestApi;
import com.welrenix.stubserver.StubServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the user, push and chat tests: the REST stand-in on 127.0.0.1 with the app's API address
 * pointed at it, waiting for replies delivered on the main looper, a logged-in user.
 */
public final class UserTestSupport {
    private UserTestSupport() {
    }

    /** Starts the stand-in (once) and points NetConfig.API_URL at it; no one is logged in. */
    public static void startServerLoggedOut() {
        // StubServer.start returns the base URL, and after this assignment the RestApi instances
        // in these tests talk to it.
        NetConfig.API_URL = StubServer.start();
        LocalPrivateConfig.getInstance().clear();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for up to 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The 15 s limit is wall-clock time, while each pass advances the looper clock by 50
            // ms, so delayed posts come due much faster than in real time.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives background threads time to finish a request between
            // looper passes.
            Thread.sleep(5);
        }
    }

    /** Runs the main looper's posts for the next ms milliseconds (e.g. the 200 ms toast delay). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logs in by SMS captcha through the app's RestApi and saves the patient, as LoginFragment does. */
    public static Patient login(String phone) throws InterruptedException {
        await(RestApi.newInstance().getSMSCode(phone));
        // The captcha is taken from the server's record of the last code sent to this phone, so
        // getSMSCode must run first.
        RestApiResponse<Patient> reply = await(RestApi.newInstance().registerAndLogin(phone, StubServer.lastCaptcha(phone)));
        LocalPrivateConfig.getInstance().savePatient(reply.Result);
        return reply.Result;
    }

    public static <T> T await(Observable<T> observable) throws InterruptedException {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        // first() keeps only one emission. Wrapping it in an array lets a null value count as
        // arrived, since only an unset reference means the call is still pending.
        observable.first().subscribe(value -> result.set(new Object[]{value}), error -> result.set(new Object[]{error}));
        waitUntil(() -> result.get() != null);
        // An error emission, including the one RxJava 1's first() raises for an empty Observable,
        // fails the test with the cause attached.
        if (result.get()[0] instanceof Throwable) throw new AssertionError((Throwable) result.get()[0]);
        @SuppressWarnings("unchecked") T value = (T) result.get()[0];
        return value;
    }
}
