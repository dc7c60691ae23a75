package com.welrenix.patient.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.ui.AccountTestSupport.login;
import static com.welrenix.patient.ui.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 3.x account screens against the old-protocol stand-in: register, passwords, log in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registersThePhoneWithItsSmsCodeAndARepeatedPassword() throws Exception {
        String code = AccountTestSupport.smsCode(app, "13900000401", true);
        Intent intent = new Intent(app, RegisterCompleteActivity.class)
                .putExtra("PARA_PHONE_NUM", "13900000401").putExtra("PARA_SMSCODE", code);
        RegisterCompleteActivity screen = Robolectric.buildActivity(RegisterCompleteActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("secret401");
        ((EditText) screen.findViewById(R.id.et_pwd_sure)).setText("secret402");
        screen.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_pwd_sure)).setText("secret401");
        screen.findViewById(R.id.btn_complete).performClick();
        Intent toLogin = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Patient registered = toLogin.getParcelableExtra("PARA_PATIENT");
        assertEquals("13900000401", LocalSessionManager.getInstance().getPatient().UserName);
        assertEquals(registered.UserId, AccountTestSupport.login(app, "13900000401", "secret401").mResultResponse.UserId);
    }

    @Test
    public void aNewPasswordReplacesTheTemporaryOneAndLogsOut() throws Exception {
        login(app, "13900000402");
        ResetTempPassword2Activity screen = Robolectric.buildActivity(ResetTempPassword2Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("newpass402");
        ((EditText) screen.findViewById(R.id.et_new_pwdsure)).setText("newpass402");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(MainPagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertFalse(LocalSessionManager.getInstance().getSession().isValid());
        assertEquals(2, AccountTestSupport.login(app, "13900000402", AccountTestSupport.PASSWORD).ErrorCode);
        assertEquals("13900000402", AccountTestSupport.login(app, "13900000402", "newpass402").mResultResponse.UserName);
    }
}
