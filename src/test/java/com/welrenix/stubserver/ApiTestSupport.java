/*
 * Helpers for the RestApi tests against StubServer. startServer points NetConfig.API_URL at the
 * server, so it must run before any RestApi is built. await subscribes to an Observable and then
 * turns the main looper until the first item or error arrives, because replies are delivered on
 * that looper.
 */
package com.welrenix.stubserver;

import android.os.Looper;

import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.user.network.RestApi;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the app's RestApi classes against the REST stand-in: starts it and points the
 * app's API address at it, waits for an Observable (its reply is delivered on the main looper) (UserTestSupport.login logs a user in).
 */
final class ApiTestSupport {
    private ApiTestSupport() {
    }

    /** Starts the stand-in (once per class loader) and sets NetConfig.API_URL before any RestApi is built. */
    static void startServer() {
        // Any RestApi built before this line would still use the old address.
        NetConfig.API_URL = StubServer.start();
    }

    /** The first item of the Observable, or the error it ends with (thrown as is). */
    static <T> T await(Observable<T> observable) throws Throwable {
        // The value is boxed in an Object[] so that a null item, an error and "no reply yet" are
        // each told apart.
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.first().subscribe(value -> result.set(new Object[]{value}), error -> result.set(error));
        // Gives a reply 15 seconds, turning the main looper every 5 ms so queued callbacks run on
        // the test thread.
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // An error from the Observable is rethrown unwrapped, so tests can catch RestApiException
        // directly.
        if (result.get() instanceof Throwable) throw (Throwable) result.get();
        if (result.get() == null) throw new AssertionError("no reply");
        @SuppressWarnings("unchecked") T value = (T) ((Object[]) result.get())[0];
        return value;
    }
}
