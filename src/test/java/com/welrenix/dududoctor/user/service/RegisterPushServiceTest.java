/*
 * Covers RegisterPushService.register, which turns a user id, token and platform number into a
 * start of the service, and the service itself, which uploads the token and stops. The first test
 * runs the service from the Intent that register started and then checks the token on the server's
 * patient record. The second test only inspects the Intents that register starts.
 */
package com.welrenix.dududoctor.user.service;

import android.app.Application;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token upload against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class RegisterPushServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
    }

    @Test
    public void theTokenIsStoredWithTheUserAndTheServiceStops() throws Exception {
        Patient patient = UserTestSupport.login("13933330001");

        RegisterPushService.register(app, patient.UserId, "mi-token-1", 2);
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services by itself, so the service is built from the
        // recorded Intent and given one start command with startId 1.
        ServiceController<RegisterPushService> controller = Robolectric.buildService(RegisterPushService.class, started).create().startCommand(0, 1);
        UserTestSupport.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());

        Patient stored = UserTestSupport.await(RestApi.newInstance().getPatientInfo(patient.UserId)).Result;
        assertEquals("mi-token-1", stored.PushToken);
    }

    @Test
    public void noTokenStartsNothingAndAnUnknownPlatformIsSentAsMiPush() {
        // An empty token starts no service. User 7 is never logged in, which does not matter here
        // because no service runs in this test.
        RegisterPushService.register(app, 7, "", 1);
        assertNull(shadowOf(app).getNextStartedService());

        RegisterPushService.register(app, 7, "t", 5);
        // Platform 5 is passed on as 2, the platform number the first test uses with its token.
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("com.welrenix.dududoctor.service.pushplat", -1));
    }
}
