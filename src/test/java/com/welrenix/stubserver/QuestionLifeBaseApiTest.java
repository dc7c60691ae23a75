package com.welrenix.stubserver;

import com.google.gson.JsonObject;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;

import static com.welrenix.stubserver.ApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One phone question's life through corelib's BaseApiClient, with the paths of the ask module's
 * IRestApi (ask.network is not in the build yet: QuestionLifeApiTest is the same job through
 * ask.network.RestApi and replaces this test once it compiles).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class QuestionLifeBaseApiTest {
    private static final int DOCTOR = 201; // stubs/server/data.json

    interface AskPaths {
        @Multipart
        @POST("/COMMON_PARAM_PLACEHOLDER/Question/index")
        Observable<RestApiResponse<Question>> commitDiagnosisInfo(@PartMap Map<String, RequestBody> files, @Part("RequestParam") RequestBody requestBody);

        @GET("/COMMON_PARAM_PLACEHOLDER/Order/auditStatusInfo")
        Observable<RestApiResponse<JsonObject>> checkOrderStatus(@Query("UserId") int userId, @Query("QuestionId") int questionId);

        @GET("/COMMON_PARAM_PLACEHOLDER/Order/questionStatus")
        Observable<RestApiResponse<JsonObject>> questionStatus(@Query("UserId") int userId, @Query("QuestionId") int questionId);

        @POST("/COMMON_PARAM_PLACEHOLDER/Pay/couponPay")
        Observable<RestApiResponse<NullResult>> couponPay(@Body ParamData payInfo);

        @POST("/COMMON_PARAM_PLACEHOLDER/TrustAppraise/toDoctor")
        Observable<RestApiResponse<JsonObject>> submitDoctorRating(@Body ParamData appraiseParam);

        @GET("/COMMON_PARAM_PLACEHOLDER/Doctor/index")
        Observable<RestApiResponse<Doctor>> getDoctorDetail(@Query("DoctorId") int doctorId);
    }

    static class AskClient extends BaseApiClient<AskPaths> {
        @Override
        protected Class<AskPaths> getRestApi() {
            return AskPaths.class;
        }

        Observable<RestApiResponse<Question>> commit(ParamData question) {
            return compose(mRestApi.commitDiagnosisInfo(createMultipartFilesMap(null), createMultiPartTextBody(new ParamRequestTpl<>(question))));
        }

        <R> Observable<RestApiResponse<R>> call(Func1<AskPaths, Observable<RestApiResponse<R>>> request) {
            return compose(request.call(mRestApi));
        }
    }

    /** The fields of ask.entity.QuestionCommitParam, PayInfo and AppraiseParam that the server reads. */
    static class Param extends ParamData {
        String Description;
        int DepartmentId, QuestionId, DoctorId, CouponAndEnterpriseId, TrustValue;
        String Content;

        Param(int userId) {
            super(userId);
        }
    }

    private AskClient api;
    private Patient patient;

    @Before
    public void setUp() throws Throwable {
        ApiTestSupport.startServer();
        api = new AskClient();
        patient = ApiTestSupport.login("13600001000");
    }

    private int polledStatus(int questionId) throws Throwable {
        return await(api.call(a -> a.checkOrderStatus(patient.UserId, questionId))).Result.get("AllAuditStatus").getAsInt();
    }

    @Test
    public void aQuestionGoesFromCommitToAppraisal() throws Throwable {
        Param question = new Param(patient.UserId);
        question.Description = "宝宝发烧38度";
        question.DepartmentId = 2;
        int questionId = await(api.commit(question)).Result.QuestionId;
        assertEquals(10, polledStatus(questionId));

        StubServer.acceptQuestion(questionId, DOCTOR);
        StubServer.callPatient(questionId);
        assertEquals(2, polledStatus(questionId));
        StubServer.reply(questionId, "多喝水，观察体温");
        StubServer.closeQuestion(questionId, false);
        assertEquals(31, polledStatus(questionId));

        JsonObject status = await(api.call(a -> a.questionStatus(patient.UserId, questionId))).Result;
        Param pay = new Param(patient.UserId);
        pay.QuestionId = questionId;
        pay.DoctorId = DOCTOR;
        pay.CouponAndEnterpriseId = status.getAsJsonObject("Coupons").get("CouponAndEnterpriseId").getAsInt();
        assertTrue(await(api.call(a -> a.couponPay(pay))).isSuccess());
        assertEquals(320, polledStatus(questionId));

        Param appraise = new Param(patient.UserId);
        appraise.QuestionId = questionId;
        appraise.DoctorId = DOCTOR;
        appraise.TrustValue = 5;
        appraise.Content = "医生很耐心";
        assertTrue(await(api.call(a -> a.submitDoctorRating(appraise))).isSuccess());
        assertEquals(321, polledStatus(questionId));

        Doctor doctor = await(api.call(a -> a.getDoctorDetail(DOCTOR))).Result;
        assertEquals("医生很耐心", doctor.TrustAppraise.get(doctor.TrustAppraise.size() - 1).Content);
    }
}
