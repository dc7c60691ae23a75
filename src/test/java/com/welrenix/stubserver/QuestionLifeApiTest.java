/*
 * Runs a phone question through the ask module's RestApi against the server that ApiTestSupport
 * starts. Between the app's requests, StubServer calls act for the doctor and for the payment
 * provider. commitAndServe commits, accepts, calls, replies and closes, checking the polled
 * AllAuditStatus after each stage. Each test then settles the question one way and checks the
 * status it ends in. await makes every call synchronous, so the order of the lines is the order in
 * which the server receives the calls.
 */
package com.welrenix.stubserver;

import com.welrenix.dududoctor.ask.entity.AppraiseParam;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import static com.welrenix.stubserver.ApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One phone question's life through the ask module's RestApi: commit, the doctor's accept, call
 * and close (the stand-in's doctor calls), the status the app polls, payment and appraisal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class QuestionLifeApiTest {
    /**
     * A doctor id that has to exist in the server's data; it accepts, is paid and is appraised in
     * every test.
     */
    private static final int DOCTOR = 201; // stubs/server/data.json
    /**
     * Static and incremented per test, so each test logs in under a new number: 13700001000, then
     * 13700001001, and so on.
     */
    private static int phones = 1000;

    private Patient patient;

    @Before
    public void setUp() throws Throwable {
        ApiTestSupport.startServer();
        patient = UserTestSupport.login("1370000" + phones++);
    }

    private int polledStatus(int questionId) throws Throwable {
        // Reads only AllAuditStatus from checkOrderStatus, the value every stage is checked
        // against.
        return await(RestApi.newInstance().checkOrderStatus(patient.UserId, questionId)).Result.AllAuditStatus;
    }

    private int commitAndServe(boolean free) throws Throwable {
        QuestionCommitParam param = new QuestionCommitParam(patient.UserId, "宝宝发烧38度", 2, 0, 0, "13700000000");
        RestApiResponse<Question> committed = await(RestApi.newInstance().commitDiagnosisInfo(new ArrayList<File>(), null, param));
        int questionId = committed.Result.QuestionId;
        // The stages are checked by their raw values: 10 after commit, 2 once the doctor calls,
        // then 34 after a free close or 31 otherwise.
        assertEquals(10, polledStatus(questionId));

        StubServer.acceptQuestion(questionId, DOCTOR);
        StubServer.callPatient(questionId);
        assertEquals(2, polledStatus(questionId));

        StubServer.reply(questionId, "多喝水，观察体温");
        StubServer.closeQuestion(questionId, free);
        assertEquals(free ? 34 : 31, polledStatus(questionId));
        return questionId;
    }

    @Test
    public void aQuestionGoesFromCommitToAppraisal() throws Throwable {
        int questionId = commitAndServe(false);

        CheckStatusForService status = await(RestApi.newInstance().questionStatus(patient.UserId, questionId)).Result;
        // The coupon's id and type come from questionStatus; paying with them moves the status
        // from 31 to 320, and the rating then moves it to 321.
        PayInfo pay = new PayInfo(patient.UserId, questionId, DOCTOR, status.Coupons.CouponAndEnterpriseId, status.Coupons.Type, status.Coupons.CouponAndEnterpriseId);
        assertTrue(await(RestApi.newInstance().couponPay(pay)).isSuccess());
        assertEquals(320, polledStatus(questionId));

        AppraiseParam appraise = new AppraiseParam();
        appraise.UserId = patient.UserId;
        appraise.QuestionId = questionId;
        appraise.DoctorId = DOCTOR;
        appraise.TrustValue = 5;
        appraise.Content = "医生很耐心";
        assertTrue(await(RestApi.newInstance().submitDoctorRating(appraise)).isSuccess());
        assertEquals(321, polledStatus(questionId));

        Doctor doctor = await(RestApi.newInstance().getDoctorDetail(DOCTOR)).Result;
        // The appraisal just submitted is the last entry of the doctor's TrustAppraise.
        assertEquals("医生很耐心", doctor.TrustAppraise.get(doctor.TrustAppraise.size() - 1).Content);
    }

    @Test
    public void anOnlinePaymentStaysUnpaidUntilTheProviderReportsIt() throws Throwable {
        int questionId = commitAndServe(false);

        PayInfo pay = new PayInfo(patient.UserId, questionId, DOCTOR, -1, 0, -1);
        // zhifubaoPay returns a non-empty OrderInfo but leaves the status at 31 until
        // StubServer.paymentPaid reports the payment, which moves it to 320.
        assertTrue(await(RestApi.newInstance().zhifubaoPay(pay)).Result.OrderInfo.length() > 0);
        assertEquals(31, polledStatus(questionId));

        StubServer.paymentPaid(questionId);
        assertEquals(320, polledStatus(questionId));
    }

    @Test
    public void aFreeQuestionIsConfirmed() throws Throwable {
        int questionId = commitAndServe(true);

        // After a free close the status is 34, and confirmFreeQuestion moves it to 320.
        PayInfo pay = new PayInfo(patient.UserId, questionId, DOCTOR, -1, 0, -1);
        assertTrue(await(RestApi.newInstance().confirmFreeQuestion(pay)).isSuccess());
        assertEquals(320, polledStatus(questionId));
    }
}
