/*
 * Checks the screens that present one doctor, building the server state first and then opening the
 * activities through AskTestSupport. The doctor method fetches a Doctor through
 * PatientRequestHandler. treatedQuestion drives a full question for doctor 202, mixing app
 * requests with OldProtocol calls that act on the server side, and returns the new question id.
 * The tests follow the path from the appraisal list to the effect list to one effect's detail.
 * They also go from the pay-tip screen into its schedule dialog and on to payment, and through the
 * information page. Every test logs in a new account in setUp.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.SpecialtyResult;
import com.welrenix.library.view.LinearListView;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.entity.SubmitTrustParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A doctor's pages in the 3.x app against the old-protocol stand-in: the patients' appraisals, the
 * effects of his treated questions (and one question's replies), the offline schedule with the
 * online hours of the coming week.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoctorPagesTest {
    /**
     * Static so each test's login gets the next unused number. The first test logs in as
     * 13900061000.
     */
    private static int phones;
    private Application app;
    private Patient patient;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OldServerTestSupport.startServer();
        patient = OldServerTestSupport.login(app, "1390006" + (1000 + phones++));
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    private Doctor doctor(int id) throws Exception {
        // await blocks until the detail request returns; the response body is handed back as a
        // Doctor.
        return OldServerTestSupport.<Doctor>await(l -> PatientRequestHandler.newInstance(app).getDoctorDetail(id, patient.UserId, l)).mResultResponse;
    }

    /** A question to 王医生 (202) with its diagnosis, answered, closed and rated by the patient. */
    private int treatedQuestion() throws Exception {
        // The steps follow a question's life in order: asked by the patient, accepted by doctor
        // 202, replied to, closed, and only then rated.
        SubmitQuestionParam ask = new SubmitQuestionParam();
        ask.UserId = patient.UserId;
        ask.Token = patient.Token;
        ask.DoctorId = 202;
        ask.DepartmentId = 3;
        ask.Description = "宝宝皮肤发黄一周了";
        ask.Diagnosis = "新生儿黄疸";
        // The question id comes from the submit response and ties every later step and the effect
        // detail check to this question.
        int questionId = OldServerTestSupport.<Question>await(l -> PatientRequestHandler.newInstance(app).submitQuestion(ask, l)).mResultResponse.QuestionId;
        // OldProtocol plays the doctor's side directly on the server, because the patient app has
        // no calls to accept, reply or close.
        OldProtocol.acceptQuestion(questionId, 202);
        OldProtocol.reply(questionId, "多晒太阳，观察黄疸的变化");
        OldProtocol.closeQuestion(questionId);
        SubmitTrustParam trust = new SubmitTrustParam();
        trust.UserId = patient.UserId;
        trust.QuestionId = questionId;
        trust.DoctorId = 202;
        // TrustValue 5 is what the appraisal row later shows as a rating of 5, and the effect card
        // as its satisfied wording.
        trust.TrustValue = 5;
        trust.Content = "医生很耐心";
        // The result value is ignored, but await still waits, so the appraisal exists before any
        // screen opens.
        OldServerTestSupport.<Integer>await(l -> PatientRequestHandler.newInstance(app).submitTrustAppraise(trust, l));
        return questionId;
    }

    @Test
    public void appraisalsAndEffectsOfTreatedQuestions() throws Exception {
        int questionId = treatedQuestion();
        // Fetched after treatedQuestion so the Doctor already carries the specialty the rated
        // question added.
        Doctor doctor = doctor(202);

        DoctorAppraiseListActivity.intent2Here(app, doctor);
        // intent2Here starts the activity from the application context, so its intent is taken
        // from the application's shadow and then launched.
        DoctorAppraiseListActivity appraisals = AskTestSupport.open(DoctorAppraiseListActivity.class, shadowOf(app).getNextStartedActivity());
        waitUntil(() -> appraisals.mAdapter != null);
        // newest first: this test's appraisal on top of those other tests gave 王医生
        assertEquals(OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "getDoctorTrustappraiseList",
                "{\"DoctorId\":202,\"Start\":0,\"Length\":10}").getAsJsonArray("ResultResponse").size(), appraisals.mAdapter.getCount());
        // Row 0 must be this test's appraisal; a throwaway ListView serves as the parent when the
        // row view is built.
        View row = appraisals.mAdapter.getView(0, null, new ListView(app));
        assertTrue(((TextView) row.findViewById(R.id.tv_appraise)).getText().toString().contains("医生很耐心"));
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0f);

        // the specialty is the rated question's diagnosis
        SpecialtyResult specialty = doctor.SpecialtyArr.get(0);
        assertEquals("新生儿黄疸", specialty.SpecialtyName);
        DoctorEffectActivity effects = AskTestSupport.open(DoctorEffectActivity.class, new Intent(app, DoctorEffectActivity.class)
                .putExtra("EXTRA_PARA_DOCTOR", doctor).putExtra("EXTRA_PARA_SPECIALTYRESULT", specialty));
        waitUntil(() -> effects.mListview.getAdapter() != null);
        // The total after the slash is 1: one effect for this specialty, the question just rated.
        assertEquals("/1", effects.mTvCountIndicate.getText().toString());
        assertEquals("新生儿黄疸", effects.mTitleView.getText().toString());
        // getChildAt(0) works because the list has already laid out its first card; the
        // description text shows it belongs to the rated question.
        View card = effects.mListview.getChildAt(0);
        assertEquals("宝宝皮肤发黄一周了", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("用户评语：医生很耐心", ((TextView) card.findViewById(R.id.tv_trust_content)).getText().toString());
        // the effect is the asker's appraisal, under the asker's name
        assertEquals("评价：满意", ((TextView) card.findViewById(R.id.tv_effect_content)).getText().toString());
        assertEquals("效果好", ((TextView) card.findViewById(R.id.tv_effect)).getText().toString());
        assertEquals(patient.NickName, ((TextView) card.findViewById(R.id.tv_patient_name)).getText().toString());

        card.findViewById(R.id.btn_detail).performClick();
        Intent detailIntent = shadowOf(effects).getNextStartedActivity();
        // The detail button hands on the whole Question as a parcel, and its id must be the one
        // treatedQuestion returned.
        assertEquals(questionId, ((Question) detailIntent.getParcelableExtra("EXTRA_PARA_QUESTION")).QuestionId);
        DoctorEffectDetailActivity detail = AskTestSupport.open(DoctorEffectDetailActivity.class, detailIntent);
        ListView replies = (ListView) detail.mListView.findViewById(android.R.id.list);
        // Waits until at least one row beyond the headers and footers is present, meaning a reply
        // has loaded.
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > replies.getHeaderViewsCount() + replies.getFooterViewsCount());
        // the effect's header and the question's, above the replies
        StringBuilder headers = new StringBuilder();
        // Every shown TextView in each header view is joined with '|', so the checks below can
        // match a whole text by its trailing separator.
        for (int i = 0; i < replies.getHeaderViewsCount(); i++) {
            for (TextView text : OldServerTestSupport.shown(replies.getAdapter().getView(i, null, replies), TextView.class)) headers.append(text.getText()).append('|');
        }
        assertTrue(headers.toString(), headers.toString().contains("评价：满意|"));
        // The question's header names the asker by the patient's nickname.
        assertTrue(headers.toString(), headers.toString().contains("为" + patient.NickName + "提问|"));
    }

    @Test
    public void theOfflineScheduleShowsTheWeeksHoursAndGoesOnToPay() throws Exception {
        // Doctor 201 is read fresh; its two allocation lists drive the online line and the week
        // table below.
        Doctor doctor = doctor(201);
        // 李医生 is online three hours a week and at the clinic twice (stubs/server/data-3x.json)
        assertEquals(3, doctor.WeekAllocation.size());
        assertEquals(2, doctor.OfflineWeekAllocation.size());

        // The cast picks the Parcelable overload of putExtra, and the online tip passed is empty.
        DoctorPayTipActivity tip = AskTestSupport.open(DoctorPayTipActivity.class, new Intent(app, DoctorPayTipActivity.class)
                .putExtra("EXTRA_DOCTOR", (Parcelable) doctor).putExtra("EXTRA_ONLINETIP", ""));
        // The expected text is built with getTimeStr from the first online slot, so the check
        // follows whatever format that method produces.
        assertEquals(DoctorOfflineDialogFragment.getTimeStr(doctor.WeekAllocation.get(0)), tip.mTvOnlineInfo.getText().toString());
        waitUntil(() -> tip.mDoctorAdapter != null);

        DoctorOfflineDialogFragment.newInstance(doctor).show(tip.getSupportFragmentManager(), "offline");
        // Idling commits the dialog's transaction so findFragmentByTag can return it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DoctorOfflineDialogFragment dialog = (DoctorOfflineDialogFragment) tip.getSupportFragmentManager().findFragmentByTag("offline");
        assertEquals(View.VISIBLE, dialog.mViewWeek.getVisibility());
        // The week table is the view of the dialog's first child fragment, a LinearListView whose
        // children include divider rows.
        LinearListView week = (LinearListView) dialog.getChildFragmentManager().getFragments().get(0).getView();
        // online hours first, then the clinic (rows between dividers)
        List<String> kinds = new ArrayList<>();
        // Divider rows have no tv_time_tip, so they are skipped. That leaves five kinds: the 3
        // online slots, then the 2 clinic slots, matching the sizes checked above.
        for (int i = 0; i < week.getChildCount(); i++) {
            TextView kind = (TextView) week.getChildAt(i).findViewById(R.id.tv_time_tip);
            if (kind != null) kinds.add(kind.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("在线时间", "在线时间", "在线时间", "坐诊时间", "坐诊时间"), kinds);

        tip.mBtnContinue.performClick();
        // Continue must start DoctorPayActivity, matched by its class name string, with the same
        // doctor, and must finish the tip screen.
        Intent pay = shadowOf(tip).getNextStartedActivity();
        assertEquals("com.welrenix.patient.ui.DoctorPayActivity", pay.getComponent().getClassName());
        assertEquals(201, ((Doctor) pay.getParcelableExtra("EXTRA_PARA_DOCTOR")).DoctorId);
        assertTrue(tip.isFinishing());
    }

    @Test
    public void theDoctorsInformationShowsHisBrief() throws Exception {
        Doctor doctor = doctor(201);
        DoctorInfomationActivity.intent2Here(app, doctor);
        DoctorInfomationActivity info = AskTestSupport.open(DoctorInfomationActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("李医生", info.mTvDoctorName.getText().toString());
        assertEquals("第一妇幼保健院", info.mTvHospital.getText().toString());
        assertEquals("110110000201", info.mTvDoctorNum.getText().toString());
        // the brief and its title show only when the doctor has one
        assertEquals(View.VISIBLE, info.mTvInfoTitle.getVisibility());
        // The brief is compared with the fetched Doctor's field rather than a literal, so it
        // follows the server data.
        assertEquals(doctor.Brief, info.mTvDoctorInfo.getText().toString());
    }
}
