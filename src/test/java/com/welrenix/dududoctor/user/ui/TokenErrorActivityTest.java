/*
 * Opens the token-error screen from its Router address with an expired patient saved, then follows
 * it through. On start the saved patient is invalidated, a LogoutEvent is posted, and a dialog
 * shows the token-lost text. Confirming the dialog posts ClearAllActivityEvent and starts the
 * app's launcher activity in a new task. Events records bus events in arrival order, so their
 * order can be checked by index.
 */
package com.welrenix.dududoctor.user.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.event.ClearAllActivityEvent;
import com.welrenix.dududoctor.corelib.event.LogoutEvent;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token-error screen at its Router address TOKENERROR (ResultHandler opens it by toHere). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class TokenErrorActivityTest {
    /**
     * EventBus 2 finds the handlers by their onEvent name and parameter type, so only these two
     * event types are recorded.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        public void onEvent(LogoutEvent event) {
            seen.add(event);
        }

        public void onEvent(ClearAllActivityEvent event) {
            seen.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        // The subscriber is registered per test and unregistered in tearDown, so the default bus
        // holds no Events from an earlier test.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void theLostSessionIsClearedAndConfirmRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Patient patient = new Patient();
        patient.UserId = 42;
        patient.Token = "expired";
        // A patient with a UserId and a token is saved first, so there is a session for the screen
        // to clear.
        LocalPrivateConfig.getInstance().savePatient(patient);

        Intent intent = Router.newInstance().setAddress(RouterAddress.UserModule.TOKENERROR).getIntent(app);
        TokenErrorActivity activity = Robolectric.buildActivity(TokenErrorActivity.class, intent).setup().get();
        // one error is handed on twice (the loading subscriber and the screen's showError): the second
        // start reaches the shown screen, so one dialog
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);

        assertFalse(LocalPrivateConfig.getInstance().getPatient().isValid());
        assertTrue(events.seen.get(0) instanceof LogoutEvent);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(app.getString(R.string.tips_token_lose), content.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The click is handled on the main looper, which is idled before the second event and the
        // restart are checked.
        UserTestSupport.idle(10);

        assertTrue(events.seen.get(1) instanceof ClearAllActivityEvent);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart targets the component of the package's launch Intent and carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
