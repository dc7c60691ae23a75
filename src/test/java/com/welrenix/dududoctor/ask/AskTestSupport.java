/*
 * Sets up ask-flow tests against StubServer. login() points the client at the server and creates a
 * fresh user, and question() commits a question and moves it on through the server's doctor steps.
 * payByCoupon(), appraise() and status() go through the same RestApi calls the app makes, each
 * awaited until its result arrives. open() and closeAll() keep track of activities so a test can
 * end them, and next() waits for the next screen that is started.
 */
package com.welrenix.dududoctor.ask;

import android.app.Activity;
import android.content.Intent;

import com.welrenix.dududoctor.ask.entity.AppraiseParam;
import com.welrenix.dududoctor.ask.entity.CouponInfo;
import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the ask tests: a new user logged in against the REST stand-in, a question brought to a
 * status by the app's RestApi and the stand-in's doctor calls, the screens the app starts next.
 */
public final class AskTestSupport {
    public static final int DOCTOR = 201; // stubs/server/data.json
    /**
     * This counter is static, so it keeps counting across tests in the same sandbox and every
     * login gets an unused number: the first is "1377" followed by 7007000, giving "13777007000",
     * and the next is "13777007001".
     */
    private static int phones = 7000;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AskTestSupport() {
    }

    /** Starts the stand-in and logs a new user in by captcha (UserTestSupport.login). */
    public static Patient login() throws Exception {
        NetConfig.API_URL = StubServer.start();
        // The stored local config left by an earlier test is cleared before the new user logs in.
        LocalPrivateConfig.getInstance().clear();
        return UserTestSupport.login("1377" + (7000000 + phones++));
    }

    /** Commits a phone question; served: the doctor accepts and calls; closed too: it waits for payment (or confirmation). */
    public static int question(Patient patient, boolean served, boolean closed, boolean free) throws Exception {
        QuestionCommitParam param = new QuestionCommitParam(patient.UserId, "宝宝发烧38度", 3, 0, 0, patient.Mobile);
        // await blocks until the request completes and returns its body, so the question exists on
        // the server before any of the doctor steps below.
        int questionId = UserTestSupport.await(RestApi.newInstance().commitDiagnosisInfo(new ArrayList<File>(), null, param)).Result.QuestionId;
        if (served) {
            StubServer.acceptQuestion(questionId, DOCTOR);
            StubServer.callPatient(questionId);
        }
        // closed applies whether or not served is set, and free is passed on to the server's close
        // step.
        if (closed) StubServer.closeQuestion(questionId, free);
        return questionId;
    }

    /** Pays a question waiting for payment with the user's (welcome) coupon. */
    public static void payByCoupon(Patient patient, int questionId) throws Exception {
        // The coupon comes from the question's current status, so the question must already be
        // waiting for payment; its CouponAndEnterpriseId fills both id places of PayInfo.
        CouponInfo coupon = UserTestSupport.await(RestApi.newInstance().questionStatus(patient.UserId, questionId)).Result.Coupons;
        UserTestSupport.await(RestApi.newInstance().couponPay(new PayInfo(patient.UserId, questionId, DOCTOR,
                coupon.CouponAndEnterpriseId, coupon.Type, coupon.CouponAndEnterpriseId)));
    }

    /** Rates a paid question. */
    public static void appraise(Patient patient, int questionId) throws Exception {
        AppraiseParam param = new AppraiseParam();
        param.UserId = patient.UserId;
        param.QuestionId = questionId;
        param.TrustValue = 5;
        UserTestSupport.await(RestApi.newInstance().submitDoctorRating(param));
    }

    /** The AllAuditStatus the app polls. */
    public static int status(Patient patient, int questionId) throws Exception {
        return UserTestSupport.await(RestApi.newInstance().checkOrderStatus(patient.UserId, questionId)).Result.AllAuditStatus;
    }

    /** Starts an activity (created, started, resumed) for closeAll(). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, and the controller is kept so that closeAll() can
        // take the activity down later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the activities open() started: their EventBus subscribers would outlive the test. */
    public static void closeAll() {
        // Each activity goes through pause, stop and destroy in Android's order, and the list is
        // then emptied so a second call does not end anything twice.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /** Runs the main looper until the activity (or, for null, the application) starts another one. */
    public static Intent next(Activity activity) throws Exception {
        final ShadowActivity shadow = activity == null ? null : shadowOf(activity);
        // peek leaves the intent in the queue while waiting, and only the final get takes it off,
        // so the intent is returned exactly once. With a null activity the application's queue is
        // watched, which is where intents started outside an activity go.
        UserTestSupport.waitUntil(() -> (shadow == null ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                : shadow.peekNextStartedActivity()) != null);
        return shadow == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : shadow.getNextStartedActivity();
    }
}
