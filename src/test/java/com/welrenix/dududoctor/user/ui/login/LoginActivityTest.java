/*
 * Drives LoginActivity under Robolectric against StubServer, which setUp starts with nobody logged
 * in. Every test opens the screen through the Router with the settings address and setNeedLogin,
 * so a successful login should go on to the settings screen. Input goes in through type and click,
 * and click sleeps first so that the base activity's double-click guard lets the tap through.
 * Replies arrive asynchronously, so the tests poll with waitUntil for a captcha the server
 * recorded, a toast, or the screen finishing. Every controller built here is kept so that tearDown
 * can destroy it.
 */
package com.welrenix.dududoctor.user.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.NTPTimeService;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the REST stand-in: phone and captcha, refusals, the way on to the target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class LoginActivityTest {
    private Application app;
    /**
     * Holds every LoginActivity controller built by startLoginForSettings, so that tearDown can
     * take each one back down through its lifecycle.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test starts with the stub server running and no patient
        // logged in; the isValid assertions depend on this.
        UserTestSupport.startServerLoggedOut();
    }

    /** Screens left open would stay EventBus subscribers of the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // setup() left each screen resumed, so it is paused and stopped before it is
            // destroyed, in the same order as a real lifecycle.
            controller.pause().stop().destroy();
        }
    }

    /** The Router's login gate: LoginActivity carrying the settings screen as its target. */
    private LoginActivity startLoginForSettings() {
        // setNeedLogin makes the Router return an intent for LoginActivity that carries the
        // settings address as its target, instead of an intent that opens settings directly.
        Intent intent = Router.newInstance().setAddress(RouterAddress.UserModule.SETTING).setNeedLogin().getIntent(app);
        // setup() runs create, start and resume, so the screen's views exist and its startup work
        // has begun before the test types anything.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        // The sleep has to come before the tap. A test that taps twice in a row waits a little
        // more than a second each time.
        Thread.sleep(1001); // past DuduDoctorBaseActivity's double-click window
        activity.findViewById(id).performClick();
    }

    @Test
    public void smsCaptchaLoginSavesThePatientAndOpensTheTarget() throws Exception {
        LoginActivity activity = startLoginForSettings();
        // Opening the login screen must start NTPTimeService. getNextStartedService removes that
        // intent from the queue, so this check runs before anything else can start a service.
        Intent ntp = shadowOf(app).getNextStartedService();
        assertEquals(NTPTimeService.class.getName(), ntp.getComponent().getClassName());

        type(activity, R.id.et_phone, "13911110001");
        click(activity, R.id.btn_vcode);
        // Polls until the server has recorded a captcha for this phone, and the next line types
        // that same code back into the form.
        waitUntil(() -> StubServer.lastCaptcha("13911110001") != null);
        type(activity, R.id.et_vcode, StubServer.lastCaptcha("13911110001"));
        click(activity, R.id.btn_login);
        // The screen finishes only after a successful login, so this wait marks the point where
        // the patient should already be saved.
        waitUntil(activity::isFinishing);

        assertEquals("13911110001", LocalPrivateConfig.getInstance().getPatient().Mobile);
        assertNotNull(LocalPrivateConfig.getInstance().getPatient().Token);
        // The started activity's class name is compared directly with the Router address, which
        // means the address is the target screen's class name.
        assertEquals(RouterAddress.UserModule.SETTING, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVoiceSectionAsksForAVoiceCaptcha() throws Exception {
        LoginActivity activity = startLoginForSettings();
        type(activity, R.id.et_phone, "13911110002");
        // Tapping the voice section must send a captcha request for the typed phone. The test
        // passes once the server has recorded a captcha for that number.
        click(activity, R.id.vg_section_vc_code);
        waitUntil(() -> StubServer.lastCaptcha("13911110002") != null);
    }

    @Test
    public void anEmptyOrMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = startLoginForSettings();
        // No phone has been typed yet. idle(300) gives the main looper time to show the toast
        // before the test reads it.
        click(activity, R.id.btn_vcode);
        UserTestSupport.idle(300);
        assertEquals(app.getString(R.string.phone_null), ShadowToast.getTextOfLatestToast());

        // "1391111" has seven digits, while the valid numbers here have eleven, so the screen must
        // reject it as malformed.
        type(activity, R.id.et_phone, "1391111");
        click(activity, R.id.btn_vcode);
        UserTestSupport.idle(300);
        assertEquals(app.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // Proves that the malformed number never reached the server.
        assertNull(StubServer.lastCaptcha("1391111"));
    }

    @Test
    public void aWrongCaptchaIsRefusedAndNobodyIsLoggedIn() throws Exception {
        LoginActivity activity = startLoginForSettings();
        type(activity, R.id.et_phone, "13911110003");
        click(activity, R.id.btn_vcode);
        waitUntil(() -> StubServer.lastCaptcha("13911110003") != null);
        // Chooses a code that is sure to differ from the real one: "1111" if the server issued
        // "0000", and "0000" otherwise.
        String wrong = "0000".equals(StubServer.lastCaptcha("13911110003")) ? "1111" : "0000";
        type(activity, R.id.et_vcode, wrong);
        click(activity, R.id.btn_login);
        // Waits for the exact refusal text the server's reply shows as a toast.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(LocalPrivateConfig.getInstance().getPatient().isValid());
        // After a refused captcha the login screen stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weiboSignInLogsInThroughTheThirdPartyLogin() throws Exception {
        LoginActivity activity = startLoginForSettings();
        // The Weibo button starts the authorization activity for a result, and that intent is read
        // on the next line.
        click(activity, R.id.btn_weibo);
        // the Weibo stand-in's authorization screen answers the request
        Intent forResult = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Builds the activity named in the intent by reflection, and setup() runs it far enough to
        // set its result code and result intent.
        ActivityController<? extends Activity> sso = Robolectric.buildActivity(
                Class.forName(forResult.getComponent().getClassName()).asSubclass(Activity.class), forResult).setup();
        // Hands that result back to the login screen the way onActivityResult would receive it,
        // which sets off the third-party login.
        shadowOf(activity).receiveResult(forResult, shadowOf(sso.get()).getResultCode(), shadowOf(sso.get()).getResultIntent());
        waitUntil(activity::isFinishing);

        assertTrue(LocalPrivateConfig.getInstance().getPatient().isValid());
        assertEquals(RouterAddress.UserModule.SETTING, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheFailedPageOpensAndItsRetryRepeatsTheAction() throws Exception {
        LoginActivity activity = startLoginForSettings();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(activity, R.id.et_phone, "13911110004");
        click(activity, R.id.btn_vcode);
        UserTestSupport.idle(300);
        // When offline, the code request opens LoginFailedActivity instead of reaching the server.
        // The actionType extra records CODE so that the retry knows which action to repeat.
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(LoginFragment.LoginActionType.CODE, failed.getIntExtra("actionType", -1));
        // Confirms that no captcha request reached the server while offline.
        assertNull(StubServer.lastCaptcha("13911110004"));

        LoginFailedActivity failedPage = Robolectric.buildActivity(LoginFailedActivity.class, failed).setup().get();
        // Puts the network back before the retry tap, so the repeated request can get through.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Waits past the same double-click window that click() waits out.
        Thread.sleep(1001);
        failedPage.findViewById(R.id.rll_empty_tv_refresh_id).performClick();

        // The failed page closes at once when refresh is tapped; the repeated code request then
        // shows up on the server.
        assertTrue(failedPage.isFinishing());
        waitUntil(() -> StubServer.lastCaptcha("13911110004") != null);
    }
}
