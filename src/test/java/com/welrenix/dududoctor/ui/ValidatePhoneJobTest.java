/*
 * Drives the phone login screen against StubServer. phone() types a number and taps the code
 * button, the server records the captcha it issues, and the test types that captcha back and taps
 * login. Success finishes the activity with RESULT_OK, makes the session valid and stores the
 * patient under the phone number. A wrong code leaves the screen open and shows the server's
 * message as a toast, while a malformed number is refused before any request is made. setUp starts
 * a logged-out server and opens a fresh activity before every test.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.widget.EditText;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 4.x 登录验证手机 (ValidatePhoneActivity/Fragment, DuduDoctorRequestHandler) against the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidatePhoneJobTest {
    /**
     * Opened in setUp and closed in tearDown through AskTestSupport.closeAll.
     */
    private Activity activity;

    @Before
    public void setUp() {
        UserTestSupport.startServerLoggedOut();
        activity = AskTestSupport.open(ValidatePhoneActivity.class, ValidatePhoneActivity.getIntent(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    /**
     * Only types and taps; callers wait on StubServer.lastCaptcha to know the request has landed.
     */
    private void phone(String phone) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_vcode).performClick();
    }

    @Test
    public void captchaFromServerLogsIn() throws Exception {
        String phone = "13912340001";
        phone(phone);
        // Two waits in order: first the server must have issued a code, then the screen must show
        // the sent-code tip.
        UserTestSupport.waitUntil(() -> StubServer.lastCaptcha(phone) != null);
        UserTestSupport.waitUntil(() -> activity.getString(R.string.tips_smscode).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.btn_vcode).isEnabled());

        ((EditText) activity.findViewById(R.id.et_vcode)).setText(StubServer.lastCaptcha(phone));
        // Idles so the screen's input checks can enable the login button.
        UserTestSupport.idle(50);
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        activity.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, and the activity finishing marks its end.
        UserTestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(DuduDoctorApplication.getSession().isValid());
        // The saved patient's UserName is the phone number used to log in.
        assertEquals(phone, LocalPrivateConfig.getInstance().getPatient().UserName);
    }

    @Test
    public void leavingWhileLoginIsInFlightStillLogsIn() throws Exception {
        String phone = "13912340005";
        phone(phone);
        UserTestSupport.waitUntil(() -> StubServer.lastCaptcha(phone) != null);
        ((EditText) activity.findViewById(R.id.et_vcode)).setText(StubServer.lastCaptcha(phone));
        UserTestSupport.idle(50);
        activity.findViewById(R.id.btn_login).performClick();
        // All screens are closed right after the tap, to show the login result is still applied
        // with no activity left.
        AskTestSupport.closeAll();
        UserTestSupport.waitUntil(() -> DuduDoctorApplication.getSession().isValid());
        // Gives the remaining callbacks time to run before the stored patient is read.
        UserTestSupport.idle(100);
        assertEquals(phone, LocalPrivateConfig.getInstance().getPatient().UserName);
    }

    @Test
    public void wrongCaptchaShowsServerMessage() throws Exception {
        String phone = "13912340003";
        phone(phone);
        UserTestSupport.waitUntil(() -> StubServer.lastCaptcha(phone) != null);
        // Picks a code that cannot equal the issued one: 1111 if the server sent 0000, otherwise
        // 0000.
        String wrong = StubServer.lastCaptcha(phone).equals("0000") ? "1111" : "0000";
        ((EditText) activity.findViewById(R.id.et_vcode)).setText(wrong);
        UserTestSupport.idle(50);
        activity.findViewById(R.id.btn_login).performClick();
        // The toast text comes from the server's error reply, not from the app's own strings.
        UserTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(DuduDoctorApplication.getSession().isValid());
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        // Only seven digits long, so no request should be sent for it.
        phone("1391234");
        // This is a fixed wait rather than a condition, because success here means nothing reaches
        // the server.
        UserTestSupport.idle(300);
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastCaptcha("1391234"));
        // The code button stays enabled so the user can correct the number.
        assertTrue(activity.findViewById(R.id.btn_vcode).isEnabled());
        assertFalse(DuduDoctorApplication.getSession().isValid());
    }
}
