/*
 * Opens SettingActivity from its Router address against StubServer and checks its items and the
 * logout flow. A LogoutCounter is registered on the default EventBus before each test and
 * unregistered afterwards, so it counts only the LogoutEvents posted during that test.
 * openSettings stores the controller that tearDown destroys, so every test has to call it. The
 * logout test logs a user in, confirms the dialog, then saves the old patient again to show that
 * the server no longer accepts that token.
 */
package com.welrenix.dududoctor.user.ui.setting;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.event.LogoutEvent;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import rx.Observable;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the Router's address: its items, and logout against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SettingActivityTest {
    /**
     * A subscriber for the de.greenrobot EventBus. That bus finds handler methods by the public
     * name onEvent and the event type in the parameter, which is why this class and its method are
     * public.
     */
    public static class LogoutCounter {
        /**
         * Counts the LogoutEvents received since registration. The logout test expects exactly 1.
         */
        final AtomicInteger count = new AtomicInteger();

        public void onEvent(LogoutEvent event) {
            count.incrementAndGet();
        }
    }

    private Application app;
    private ActivityController<SettingActivity> controller;
    private final LogoutCounter logouts = new LogoutCounter();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
        EventBus.getDefault().register(logouts);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(logouts);
        // controller is set only by openSettings, so a test that never opened the screen would
        // fail here with a null controller.
        controller.pause().stop().destroy();
    }

    private SettingActivity openSettings() {
        // This intent has no setNeedLogin, so the settings screen opens directly even when nobody
        // is logged in.
        Intent intent = Router.newInstance().setAddress(RouterAddress.UserModule.SETTING).getIntent(app);
        controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void itemsOpenTheirPagesAndLogoutIsHiddenWhileLoggedOut() {
        SettingActivity activity = openSettings();

        assertEquals(View.GONE, activity.findViewById(R.id.vg_section_logout).getVisibility());
        // Only the prefix is checked, because the version number that follows it is not fixed.
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("当前版本 "));
        activity.findViewById(R.id.view_terms).performClick();
        // The terms item opens its page in WebpageActivity.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHereThenAsksForLogin() throws Exception {
        // The login has to happen before the screen is created, because the logout section is
        // visible only when the screen starts with a valid patient.
        Patient patient = UserTestSupport.login("13922220001");
        SettingActivity activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vg_section_logout).getVisibility());

        activity.findViewById(R.id.vg_section_logout).performClick();
        // Confirms the logout dialog with its positive button. The screen then ends the session on
        // the server and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(activity::isFinishing);

        assertFalse(LocalPrivateConfig.getInstance().getPatient().isValid());
        assertEquals(1, logouts.count.get());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // After logout the screen opens the login screen, and the mTargetActivityName extra sends
        // the user on to the main screen.
        assertEquals(RouterAddress.UserModule.LOGIN, next.getComponent().getClassName());
        Intent target = next.getParcelableExtra("mTargetActivityName");
        assertEquals(RouterAddress.MainModule.MAIN, target.getComponent().getClassName());
        // the old token no longer reads the user
        LocalPrivateConfig.getInstance().savePatient(patient);
        // With the old patient saved again, this request carries the token that logout should have
        // ended, so the server has to refuse it.
        Observable<?> info = RestApi.newInstance().getPatientInfo(patient.UserId);
        try {
            // A refused request makes await throw an AssertionError whose cause is a
            // RestApiException. The IllegalStateException is not an AssertionError, so the catch
            // does not swallow it and the test fails if the token still works.
            UserTestSupport.await(info);
            throw new IllegalStateException("the token still works");
        } catch (AssertionError expected) {
            assertTrue(expected.getCause() instanceof RestApiException);
        }
    }
}
