/*
 * Walks WeChat sign-in from the login screen to the target screen. Router builds a login intent
 * for the settings address with setNeedLogin, and the WeChat button is pressed. The
 * WXEntryActivity that answers is built from the intent the app recorded. It must finish at once;
 * then the login screen must finish, a valid patient must be saved, and the settings target must
 * be started.
 */
package com.welrenix.patient.test.wxapi;

import android.app.Application;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat sign-in: the stand-in answers at WXEntryActivity, which hands the code back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WXEntryActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The user server starts with nobody logged in, so the login screen has work to do.
        UserTestSupport.startServerLoggedOut();
    }

    @Test
    public void theWeChatCodeLogsTheUserInAndOpensTheTarget() throws Exception {
        // With setNeedLogin the Router intent leads to LoginActivity, and SETTING is opened once
        // login succeeds.
        Intent intent = Router.newInstance().setAddress(RouterAddress.UserModule.SETTING).setNeedLogin().getIntent(app);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        Thread.sleep(1001);
        login.get().findViewById(R.id.btn_weixin).performClick();

        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // WXEntryActivity finishes within setup once it has handed the code on.
        assertTrue(entry.isFinishing());
        // The login screen finishes after an asynchronous reply, so it is polled.
        UserTestSupport.waitUntil(login.get()::isFinishing);

        assertTrue(LocalPrivateConfig.getInstance().getPatient().isValid());
        // The SETTING address is compared with the started component's class name, so the address
        // must be that class's name.
        assertEquals(RouterAddress.UserModule.SETTING, shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        // Runs the rest of the lifecycle so the login screen is torn down before the test ends.
        login.pause().stop().destroy();
    }
}
