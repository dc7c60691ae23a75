/*
 * Drives the 3.x account screens against the local old-protocol server started before each test:
 * registration, password change, password reset and login. Robolectric builds each screen; the
 * test fills its inputs and submits with a click or a menu action. nextStarted reads the intent
 * the screen started, and the next screen is built from it. Results are checked in three places:
 * the toast shown, the session held by LocalSessionManager, and whether OldServerTestSupport.login
 * accepts the credentials afterwards. SMS codes are read back from OldProtocol, never typed from a
 * message.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.view.TitleEditText;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.login;
import static com.welrenix.patient.OldServerTestSupport.nextStarted;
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
        OldServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registersThePhoneWithItsSmsCodeAndARepeatedPassword() throws Exception {
        // smsCode gets a code for this phone from the server, so the completion screen can be
        // started directly with both extras.
        String code = OldServerTestSupport.smsCode(app, "13900000401", true);
        Intent intent = new Intent(app, RegisterCompleteActivity.class)
                .putExtra("PARA_PHONE_NUM", "13900000401").putExtra("PARA_SMSCODE", code);
        RegisterCompleteActivity screen = Robolectric.buildActivity(RegisterCompleteActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("secret401");
        ((EditText) screen.findViewById(R.id.et_pwd_sure)).setText("secret402");
        // The two password fields differ, so submitting must stop at the mismatch toast.
        screen.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_pwd_sure)).setText("secret401");
        // With matching passwords the account is created and the screen moves on to login.
        screen.findViewById(R.id.btn_complete).performClick();
        Intent toLogin = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login intent carries the registered patient, and its id must equal the one a fresh
        // login returns.
        Patient registered = toLogin.getParcelableExtra("PARA_PATIENT");
        // Registration also stores the patient in the local session.
        assertEquals("13900000401", LocalSessionManager.getInstance().getPatient().UserName);
        assertEquals(registered.UserId, OldServerTestSupport.login(app, "13900000401", "secret401").mResultResponse.UserId);
    }

    @Test
    public void aNewPasswordReplacesTheTemporaryOneAndLogsOut() throws Exception {
        login(app, "13900000402");
        // Built without an intent; the account whose password changes is the one login just stored
        // in the session.
        ResetTempPassword2Activity screen = Robolectric.buildActivity(ResetTempPassword2Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("newpass402");
        ((EditText) screen.findViewById(R.id.et_new_pwdsure)).setText("newpass402");
        // The done action goes straight to onOptionsItemSelected with a RoboMenuItem, so no menu
        // has to be inflated.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(MainPagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Changing the password ends the local session.
        assertFalse(LocalSessionManager.getInstance().getSession().isValid());
        // The old shared password now gets code 2, the wrong-credentials code seen in the handler
        // tests.
        assertEquals(2, OldServerTestSupport.login(app, "13900000402", OldServerTestSupport.PASSWORD).ErrorCode);
        assertEquals("13900000402", OldServerTestSupport.login(app, "13900000402", "newpass402").mResultResponse.UserName);
    }

    /**
     * Fills account and password on a fresh RegisterActivity, typing into each TitleEditText's
     * inner mEtContent, and presses next. Phone accounts then go to the code screen and email
     * accounts straight to login.
     */
    private RegisterActivity fillRegister(String account, String password) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TitleEditText) screen.findViewById(R.id.title_et_username)).mEtContent.setText(account);
        ((TitleEditText) screen.findViewById(R.id.title_et_password)).mEtContent.setText(password);
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    @Test
    public void registersAPhoneThroughTheSmsCodeScreen() throws Exception {
        RegisterActivity register = fillRegister("13900000403", "secret403");
        // A phone account goes to the code screen first.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterValidationActivity.class.getName(), next.getComponent().getClassName());
        // the code screen asks for the SMS itself
        RegisterValidationActivity validation = Robolectric.buildActivity(RegisterValidationActivity.class, next).setup().get();
        // The code screen requests the SMS when it starts, so the test waits until the server
        // holds a code for this phone.
        waitUntil(() -> OldProtocol.lastSmsCode("13900000403") != null);
        ((EditText) validation.findViewById(R.id.et_vcode)).setText(OldProtocol.lastSmsCode("13900000403"));
        validation.findViewById(R.id.btn_next).performClick();
        Intent toLogin = nextStarted(validation);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // INTENT_ADDRESS names the screen opened after login; both registration routes set
        // UserCenterActivity.
        assertEquals(UserCenterActivity.class.getName(), toLogin.getStringExtra("INTENT_ADDRESS"));
        assertEquals("13900000403", OldServerTestSupport.login(app, "13900000403", "secret403").mResultResponse.UserName);
    }

    @Test
    public void registersAnEmailAddressWithoutSmsCode() throws Exception {
        RegisterActivity register = fillRegister("mama404@example.com", "secret404");
        // An email account skips the code screen and goes straight to login.
        Intent toLogin = nextStarted(register);
        // The toast tells the user to activate the account by email.
        assertEquals("注册成功，请前往邮箱进行激活。", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(UserCenterActivity.class.getName(), toLogin.getStringExtra("INTENT_ADDRESS"));
        assertEquals("mama404@example.com", OldServerTestSupport.login(app, "mama404@example.com", "secret404").mResultResponse.UserName);
    }

    @Test
    public void logsInWithThePasswordAndRefusesAWrongOne() throws Exception {
        OldServerTestSupport.login(app, "13900000405");
        // Removes the local session so the screen starts logged out while the account exists on
        // the server.
        LocalSessionManager.getInstance().remove();
        OfflineLoginActivity screen = Robolectric.buildActivity(OfflineLoginActivity.class).setup().get();
        ((TitleEditText) screen.findViewById(R.id.title_et_username)).mEtContent.setText("13900000405");
        ((TitleEditText) screen.findViewById(R.id.title_et_password)).mEtContent.setText("wrong-pw");
        screen.findViewById(R.id.btn_login).performClick();
        // The refusal arrives asynchronously as a toast with the wrong-credentials message.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves no session behind.
        assertFalse(LocalSessionManager.getInstance().getSession().isValid());

        ((TitleEditText) screen.findViewById(R.id.title_et_password)).mEtContent.setText(OldServerTestSupport.PASSWORD);
        screen.findViewById(R.id.btn_login).performClick();
        // With the right password the screen opens MainPagerActivity, and the session then holds
        // this user.
        assertEquals(MainPagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("13900000405", LocalSessionManager.getInstance().getPatient().UserName);
    }

    @Test
    public void theMenuLogsInThroughThe3xLoginAndGetsItsResult() throws Exception {
        OldServerTestSupport.register(app, "13900000407");
        // register leaves a session behind; removing it makes the pager start logged out.
        LocalSessionManager.getInstance().remove();
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        pager.findViewById(R.id.item_login).performClick();
        // The login is started for a result, so its intent is read from the for-result record.
        ShadowActivity.IntentForResult toLogin = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // Started activities are recorded in one shared list, so clearing it here means the null
        // check below only sees what the login screen starts.
        shadowOf(app).clearNextStartedActivities();

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin.intent);
        // Setting the calling activity before setup makes the login screen see itself as started
        // for a result, so it finishes with a result instead of opening another screen.
        shadowOf(controller.get()).setCallingActivity(pager.getComponentName());
        LoginActivity login = controller.setup().get();
        ((TitleEditText) login.findViewById(R.id.title_et_username)).mEtContent.setText("13900000407");
        ((TitleEditText) login.findViewById(R.id.title_et_password)).mEtContent.setText(OldServerTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // RESULT_OK plus no started activity shows that the result path was taken.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("13900000407", LocalSessionManager.getInstance().getPatient().UserName);

        // Robolectric does not route results between activities, so the result is handed to the
        // pager by hand.
        shadowOf(pager).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        // The pager's login item then reads as logged in.
        assertEquals("已登录", ((TextView) pager.findViewById(R.id.item_login)).getText().toString());
    }

    @Test
    public void aForgottenPasswordNeedsTheRightSmsCode() throws Exception {
        OldServerTestSupport.login(app, "13900000406");
        LocalSessionManager.getInstance().remove();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13900000406");
        forget.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> OldProtocol.lastSmsCode("13900000406") != null);
        // If the server sent 1234 the test types 4321, otherwise 1234, so the typed code never
        // matches by chance.
        String code = OldProtocol.lastSmsCode("13900000406");
        ((EditText) forget.findViewById(R.id.et_vcode)).setText(code.equals("1234") ? "4321" : "1234");
        forget.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not leave the screen.
        assertNull(shadowOf(forget).getNextStartedActivity());

        ((EditText) forget.findViewById(R.id.et_vcode)).setText(code);
        forget.findViewById(R.id.btn_next).performClick();
        // The right code opens ResetPwdCompleteActivity, built from the intent the forget screen
        // started.
        ResetPwdCompleteActivity reset = Robolectric.buildActivity(ResetPwdCompleteActivity.class, nextStarted(forget)).setup().get();
        // the reset screen sends a new code (a new String, even when its digits repeat)
        waitUntil(() -> OldProtocol.lastSmsCode("13900000406") != code);
        ((EditText) reset.findViewById(R.id.et_vcode)).setText(OldProtocol.lastSmsCode("13900000406"));
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass406");
        // Submitting the new code and password leads to login, and the new password then logs in.
        reset.findViewById(R.id.btn_complete).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertEquals("13900000406", OldServerTestSupport.login(app, "13900000406", "newpass406").mResultResponse.UserName);
    }
}
