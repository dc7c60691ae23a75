/*
 * Exercises the main page against StubServer. On start the page loads the diagnosis payment info
 * into DuduDoctorApplication, the splash fragment is dismissed by failing its video, and a tap on
 * the call button is routed by the user's question state. With no open question the tap shows a
 * department dialog and leads to DiagnosisDesActivity. An answered, unpaid question leads to
 * PaymentPreActivity and then PaymentActivity, a question waiting for a doctor leads to the
 * waiting screen, and an accepted one leads to the conversation. The last test reads
 * DuduDoctorRequestHandler's Retrofit 1.9 callbacks through a local await that turns a callback
 * into a return value or a thrown RetrofitError.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.ui.splash.SplashFragment;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 4.x 首页 (MainPageActivity): service info from the stand-in, the splash video over the page, call a
 * doctor by department; the banners and topics its tabs read through DuduDoctorRequestHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobTest {

    @Before
    public void setUp() {
        // Every test starts logged out; callsDoctorWithAnOpenQuestion logs in on its own.
        UserTestSupport.startServerLoggedOut();
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void callsDoctorByDepartment() throws Exception {
        // The field is static and may still hold an earlier test's value, so it is cleared so that
        // the wait below reflects this page's own load.
        DuduDoctorApplication.dignosisPaymentInfo = null;
        MainPageActivity activity = AskTestSupport.open(MainPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        UserTestSupport.waitUntil(() -> DuduDoctorApplication.dignosisPaymentInfo != null);
        // The amount must match what StubServer serves as the payment info.
        assertEquals(1500, DuduDoctorApplication.dignosisPaymentInfo.PayMoney);

        // the splash covers the page until its video ends or fails (the placeholder video fails)
        SplashFragment splash = (SplashFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vg_shadow);
        // Firing the video view's error listener by hand ends the splash as if the video had
        // failed to play.
        shadowOf(splash.mVideoView).getOnErrorListener().onError(null, 1, 0);
        // Runs the main looper briefly so the fragment removal and the visibility changes take
        // effect.
        UserTestSupport.idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.vg_shadow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vg_video).getVisibility());
        // The splash fragment is removed, not just hidden, so vg_shadow no longer holds a
        // fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.vg_shadow));

        // Called before every tap on vg_call in this file, so that each click is handled.
        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.vg_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        assertTrue(list.getCount() > 1);
        // The item is read before the click so that its DepartmentId can be compared with what the
        // next screen receives.
        Department department = (Department) list.getItemAtPosition(1);
        // performItemClick needs the row view, so the adapter builds one for position 1; the id
        // argument is also 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent next = AskTestSupport.next(activity);
        assertEquals(DiagnosisDesActivity.class.getName(), next.getComponent().getClassName());
        DiagnosisDesFragment.DiagnosisDesParam param = next.getParcelableExtra(DiagnosisDesActivity.EXTRA_DIAGNOSISDESPARAM);
        assertEquals(department.DepartmentId, param.departmentId);
    }

    @Test
    public void callsDoctorWithAnOpenQuestion() throws Exception {
        // answered and not paid: Order/checkStatus in the 4.x form leads to the payment preview
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, false);
        MainPageActivity activity = AskTestSupport.open(MainPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // Waits for the start-up load to finish before tapping, as in the first test.
        UserTestSupport.waitUntil(() -> DuduDoctorApplication.dignosisPaymentInfo != null);
        SplashFragment splash = (SplashFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vg_shadow);
        shadowOf(splash.mVideoView).getOnErrorListener().onError(null, 1, 0);
        UserTestSupport.idle(10);

        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.vg_call).performClick();
        // With an open question, the tap goes straight to PaymentPreActivity and no department
        // dialog is shown.
        Intent pre = AskTestSupport.next(activity);
        assertEquals(PaymentPreActivity.class.getName(), pre.getComponent().getClassName());
        // Robolectric only records started activities, so the preview is opened from the captured
        // intent.
        Activity preview = AskTestSupport.open(PaymentPreActivity.class, pre);
        assertEquals("15.00元", ((TextView) preview.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.tv_doctor_info)).getText().toString().startsWith("李医生"));
        // The date line starts with today's date in yyyy.MM.dd form.
        assertTrue(((TextView) preview.findViewById(R.id.tv_date)).getText().toString().startsWith(DateFormatUtil.formatTo("yyyy.MM.dd", System.currentTimeMillis())));
        preview.findViewById(R.id.btn_payment).performClick();
        Intent pay = AskTestSupport.next(preview);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(questionId, pay.getIntExtra("ARG_QUESTIONID", 0));

        // another user's question waiting for a doctor: the waiting screen
        patient = AskTestSupport.login();
        questionId = AskTestSupport.question(patient, false, false, false);
        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.vg_call).performClick();
        Intent waiting = AskTestSupport.next(activity);
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(questionId, waiting.getIntExtra("ARG_QUESTIONID", 0));

        // the doctor has taken it: the conversation, waiting for his call
        StubServer.acceptQuestion(questionId, AskTestSupport.DOCTOR);
        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.vg_call).performClick();
        Intent taken = AskTestSupport.next(activity);
        assertEquals(DiagnosisConversationActivity.class.getName(), taken.getComponent().getClassName());
    }

    @Test
    public void bannersAndTopicsFromServer() throws Exception {
        DuduDoctorRequestHandler handler = DuduDoctorRequestHandler.newInstance(RuntimeEnvironment.getApplication());
        // The method reference supplies the Callback that the handler call takes as its only
        // argument.
        RestApiResponse<ArrayList<BannerData>> banners = await(handler::getBannerList);
        assertEquals("新用户问诊券", banners.Result.get(0).Title);
        RestApiResponse<ArrayList<BannerData>> topicBanners = await(handler::getMainBannerList);
        assertEquals("孕期营养专题", topicBanners.Result.get(0).Title);
        // Asks for page 0 with 20 items; the lambda passes the callback as the third argument.
        RestApiResponse<ArrayList<SpecialTopic>> topics = await(cb -> handler.getSpecialTopicList(0, 20, cb));
        assertTrue(RestApiResponse.isStatusOk(topics));
        assertEquals("孕期营养专题", topics.Result.get(0).Title);
    }

    /** The reply a Retrofit 1.9 call hands its callback (on the main looper). */
    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<Callback<T>> call) throws Exception {
        // Holds either the success value or the RetrofitError, so a single non-null check ends the
        // wait for both outcomes.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        });
        UserTestSupport.waitUntil(() -> result.get() != null);
        // A failure is rethrown, so the test fails with Retrofit's error rather than a
        // ClassCastException on the cast below.
        if (result.get() instanceof RetrofitError) throw (RetrofitError) result.get();
        // The cast is unchecked; T is fixed by the Callback type that the caller's handler method
        // accepts.
        return (T) result.get();
    }
}
