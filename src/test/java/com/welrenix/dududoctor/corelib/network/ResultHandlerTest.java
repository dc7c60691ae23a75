/*
 * Checks how ResultHandler.handleError turns a failure into feedback for the user. A token error
 * opens the screen at RouterAddress.UserModule.TOKENERROR. Other server errors and failed replies
 * show their own message as a toast, and timeouts and IO failures show fixed string resources.
 * ForegroundApp makes the app count one active screen, and toasts are read only after the main
 * looper has run.
 */
package com.welrenix.dududoctor.corelib.network;

import android.app.Activity;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.router.RouterAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ResultHandlerTest.ForegroundApp.class)
public class ResultHandlerTest {

    /**
     * An application with one screen showing.
     */
    public static class ForegroundApp extends BaseDuduDoctorApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Set after super.onCreate() so the value holds once the base setup has run; the tests
            // rely on the app counting one screen in front.
            mActiveActivityCount = 1;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tokenErrorOpensTokenErrorScreen() {
        // The code ERROR_TOKEN_NO_EXIST selects the token-error route; the message text is not
        // checked.
        ResultHandler.handleError(activity, new RestApiException(RestApiException.ERROR_TOKEN_NO_EXIST, "token lost"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterAddress.UserModule.TOKENERROR, next.getComponent().getClassName());
    }

    @Test
    public void otherServerErrorShowsItsMessage() {
        // Any error code other than the token one only shows a toast, so no activity may have been
        // started.
        ResultHandler.handleError(activity, new RestApiException("ERROR_Param", "参数错误"));

        assertEquals("参数错误", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedReplyWithoutErrorCodeShowsItsMessage() {
        // A reply whose error code is null is still handled as a failure, and its message is what
        // the toast shows.
        ResultHandler.handleError(activity, new RestApiResponse<Object>(null, "服务器繁忙"));

        assertEquals("服务器繁忙", latestToast());
    }

    @Test
    public void timeoutAndNetworkFailuresShowTheirTips() {
        // Both cases show string resources rather than the exception's own text, so "connection
        // refused" is not expected in the toast.
        ResultHandler.handleError(activity, new TimeoutException());
        assertEquals(activity.getString(R.string.error_network_timeout), latestToast());

        ResultHandler.handleError(activity, new IOException("connection refused"));
        assertEquals(activity.getString(R.string.error_network_error), latestToast());
    }

    private static String latestToast() {
        // Toasts can be posted to the main looper, so 300 ms of looper time is run before the most
        // recent toast's text is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ShadowToast.getTextOfLatestToast();
    }
}
