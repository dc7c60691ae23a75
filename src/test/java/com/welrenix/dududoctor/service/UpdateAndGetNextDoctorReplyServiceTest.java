/*
 * Drives UpdateAndGetNextDoctorReplyService end to end. A patient is logged in, two questions are
 * posted through the test's own multipart client, and StubServer replies to both. Each reply the
 * page would show is then fed to the service, and the test reads what the service posts on the
 * default EventBus. The test object subscribes itself in setUp and keeps the last event in a
 * field, so listened() clears that field before starting the service and polls it afterwards.
 * setUp must run before any client is built, because every call goes to the URL StubServer.start
 * returns.
 */
package com.welrenix.dududoctor.service;

import android.content.Intent;
import android.os.Looper;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * The today page's doctor reply: once listened, the service marks it read on the server and hands
 * the next unread reply to the page (null when there is none), against the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class UpdateAndGetNextDoctorReplyServiceTest {

    /**
     * Set by onEvent and polled by listened(); null means no event has arrived since the last
     * reset.
     */
    private UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyReceivedEvent received;

    /**
     * EventBus finds this method by its onEvent name once the test is registered, so renaming it
     * silently stops delivery and listened() then times out.
     */
    public void onEvent(UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyReceivedEvent event) {
        received = event;
    }

    @Before
    public void setUp() {
        // The server is started first and the API base URL pointed at it, so every client built
        // afterwards talks to StubServer.
        NetConfig.API_URL = StubServer.start();
        // The default bus is shared process wide, so this registration is undone in tearDown;
        // otherwise a leftover subscriber would keep receiving events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** A micro question as the ask module sends it (SmartQuestion/index), for the stand-in to reply to. */
    public static class SmartQuestionParam extends ParamData {
        public String Description;
        public int DoctorId;
    }

    /**
     * Multipart, because the endpoint takes a file map and a RequestParam text part together; the
     * test always sends an empty file map.
     */
    interface SmartQuestionApi {
        @Multipart
        @POST("/COMMON_PARAM_PLACEHOLDER/SmartQuestion/index")
        Observable<RestApiResponse<Question>> commit(@PartMap Map<String, RequestBody> files, @Part("RequestParam") RequestBody param);
    }

    /**
     * getRestApi tells BaseApiClient which interface to build into mRestApi; commit passes the raw
     * Observable through compose before returning it.
     */
    static class SmartQuestionClient extends BaseApiClient<SmartQuestionApi> {
        @Override
        protected Class<SmartQuestionApi> getRestApi() {
            return SmartQuestionApi.class;
        }

        Observable<RestApiResponse<Question>> commit(SmartQuestionParam param) {
            // An empty file list leaves RequestParam as the only meaningful part, carrying the
            // param wrapped in ParamRequestTpl.
            return compose(mRestApi.commit(createMultipartFilesMap(new ArrayList<File>()), createMultiPartTextBody(new ParamRequestTpl<>(param))));
        }
    }

    /**
     * Blocks until the server answers and returns the new QuestionId; every question goes to
     * doctor 202, so both replies in the test come from the same doctor.
     */
    public static int askFreeDoctor(Patient patient, String description) throws Throwable {
        SmartQuestionParam param = new SmartQuestionParam();
        param.UserId = patient.UserId;
        param.DoctorId = 202;
        param.Description = description;
        return await(new SmartQuestionClient().commit(param)).Result.QuestionId;
    }

    /** What ItemDocReplyHandler does when a reply has been listened to. */
    private UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyReceivedEvent listened(int userId, DoctorReplyInfo reply) throws InterruptedException {
        // Reset first, so the loop below waits for this call's event and not one left over from an
        // earlier call.
        received = null;
        // Under Robolectric, start only records the Intent; the next two lines pick it up and run
        // the service by hand.
        UpdateAndGetNextDoctorReplyService.start(RuntimeEnvironment.getApplication(), userId, reply);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Calling onHandleIntent directly runs the service's work on the test thread; anything it
        // posts to the main looper still needs the loop below.
        Robolectric.buildService(UpdateAndGetNextDoctorReplyService.class, intent).create().get().onHandleIntent(intent);
        // Gives up after 15 seconds, so a missing event fails the assertion instead of hanging the
        // run.
        long end = System.currentTimeMillis() + 15000;
        while (received == null && System.currentTimeMillis() < end) {
            // The main looper is drained on each pass so work queued there gets run, and the 5 ms
            // sleep lets other threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no OnNewDoctorReplyReceivedEvent", received);
        return received;
    }

    @Test
    public void listenedReplyIsReadAndTheNextOneComes() throws Throwable {
        Patient patient = UserTestSupport.login("13900000461");
        int first = askFreeDoctor(patient, "宝宝夜里总哭");
        int second = askFreeDoctor(patient, "辅食什么时候加");
        StubServer.reply(first, "先看看是不是饿了");
        StubServer.reply(second, "六个月开始");

        // With two unread replies, the one served first belongs to the earlier question.
        DoctorReplyInfo shown = await(RestApi.newInstance().getNextDoctorReply(patient.UserId)).Result;
        assertEquals(first, shown.SmartQuestionId);
        assertEquals("王明", shown.NickName); // the today page shows "王明医生回复"

        // Once the first reply is marked read, the service hands back the second question's reply.
        DoctorReplyInfo next = listened(patient.UserId, shown).doctorReplyInfo;
        assertEquals(second, next.SmartQuestionId);
        assertEquals("六个月开始", next.Content);

        // After the last reply is read, the event still arrives but with a null doctorReplyInfo,
        // which is how the page learns nothing is left.
        assertNull(listened(patient.UserId, next).doctorReplyInfo);
    }
}
