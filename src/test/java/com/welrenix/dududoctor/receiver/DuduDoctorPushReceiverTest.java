/*
 * Robolectric tests of DuduDoctorPushReceiver, fed as the push library delivers. push() builds a
 * JSON payload with a Type, a fixed title and description, and the Data as a quoted JSON string.
 * It wraps that with BasePushReceiver.generate, sends it as an app broadcast and idles briefly.
 * Each test reads the result through three channels: events the Events subscriber got on the
 * default EventBus, notifications by id from the shadow NotificationManager, and activities
 * started from the application. setUp starts the test server logged out and registers Events;
 * tearDown unregisters it.
 */
package com.welrenix.dududoctor.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.ConversationEvent;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.event.OnNewSmartClassEvent;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;
import com.welrenix.dududoctor.user.service.RegisterPushService;
import com.welrenix.push.BasePushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as the push library hands them on (the com.welrenix.push.RECEIVE broadcast): each
 * type's event, notification and screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DuduDoctorPushReceiverTest {
    /**
     * One onEvent per event type the receiver posts, all into one list, so tests check both type
     * and order by index.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        public void onEvent(ConversationEvent event) {
            seen.add(event);
        }

        public void onEvent(OnChangeTabEvent event) {
            seen.add(event);
        }

        public void onEvent(OnNewSmartClassEvent event) {
            seen.add(event);
        }

        public void onEvent(MainTabActivity.QuestionRecordEvent event) {
            seen.add(event);
        }

        public void onEvent(DuduDoctorPushReceiver.MeiQiaServiceEvent event) {
            seen.add(event);
        }

        public void onEvent(DuduDoctorPushReceiver.QuestionDiagnoseEvent event) {
            seen.add(event);
        }
    }

    private Application app;
    private NotificationManager notifications;
    /**
     * JUnit makes a new test object for each test method, so seen starts empty in each test.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test starts logged out; those that need a user log in or save a patient
        // themselves.
        UserTestSupport.startServerLoggedOut();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so a subscriber left on it would keep
        // collecting events in later tests.
        EventBus.getDefault().unregister(events);
    }

    private void push(String type, String data) {
        // JSONObject.quote makes Data a JSON string holding JSON, not a nested object:
        // {"QuestionId":500} is sent as "{\"QuestionId\":500}".
        String payload = "{\"Type\":\"" + type + "\",\"Title\":\"T\",\"Description\":\"D\",\"Data\":" + org.json.JSONObject.quote(data) + "}";
        app.sendBroadcast(BasePushReceiver.generate(BasePushReceiver.PushPlat.MIPUSH, BasePushReceiver.CommandType.PAYLOAD, payload));
        // A 10 ms idle gives the receiver and the work it posts to the main thread time to run
        // before the assertions.
        UserTestSupport.idle(10);
    }

    private Intent notified(int id) {
        // Reads the notification posted under this id, then the intent saved in its content
        // PendingIntent, which is the screen a tap would open.
        Notification notification = shadowOf(notifications).getNotification(id);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Intent started() {
        // getNextStartedActivity consumes what it returns, so each call gives the next started
        // intent and null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Saves a patient with the given id and expand status in LocalPrivateConfig so the receiver
     * finds a current patient; the baby fields are fixed.
     */
    private static Patient patient(int userId, int expandStatus) {
        Patient patient = new Patient();
        patient.UserId = userId;
        patient.ExpandStatus = expandStatus;
        patient.BabyBirthPregnantWeek = 39;
        patient.BabyGender = 1;
        LocalPrivateConfig.getInstance().savePatient(patient);
        return patient;
    }

    @Test
    public void theTokenOfALoggedInUserIsSentToTheServer() throws Exception {
        app.sendBroadcast(BasePushReceiver.generate(2, BasePushReceiver.CommandType.TOKEN, "tok-0"));
        UserTestSupport.idle(10);
        // A token that arrives while nobody is logged in starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        Patient patient = UserTestSupport.login("13955550001");
        app.sendBroadcast(BasePushReceiver.generate(2, BasePushReceiver.CommandType.TOKEN, "tok-1"));
        UserTestSupport.idle(10);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegisterPushService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the service is built and started by hand for
        // the upload to run.
        Robolectric.buildService(RegisterPushService.class, service).create().startCommand(0, 1);
        // Polls the server until this patient's PushToken reads back as the new token; the checked
        // InterruptedException is wrapped because the lambda cannot throw it.
        UserTestSupport.waitUntil(() -> {
            try {
                return "tok-1".equals(UserTestSupport.await(RestApi.newInstance().getPatientInfo(patient.UserId)).Result.PushToken);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void questionPushesPostTheirStateAndNotifyTheCheckPage() {
        patient(77, 1);
        String[] types = {"DUDU_CLAIM_QUESTION", "DUDU_QUESTION_START", "DUDU_QUESTION_OVER", "DUDU_QUESTION_TIME_OUT_FIVE", "DUDU_QUESTION_TIME_OUT_TEN"};
        // Expected ConversationEvent state for each type in the same order; QUESTION_OVER and
        // TIME_OUT_FIVE both give 3, TIME_OUT_TEN gives -1.
        int[] states = {1, 2, 3, 3, -1};
        for (int i = 0; i < types.length; i++) {
            // Question ids 500 to 504 let each event be matched with its own push.
            push(types[i], "{\"QuestionId\":" + (500 + i) + ",\"DoctorId\":3}");
            ConversationEvent event = (ConversationEvent) events.seen.get(i);
            assertEquals(types[i], states[i], event.event);
            assertEquals(500 + i, event.data.questionId);
            // question notifications share the user's slot
            assertEquals("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity", notified(77).getComponent().getClassName());
        }
    }

    @Test
    public void customerServiceAndReturnVisitPushesNotify() {
        push("CustomerService", "{}");
        // Each type posts under a fixed id: 6 here, 12 for the return visit notice.
        assertEquals(CustomerServiceActivity.class.getName(), notified(6).getComponent().getClassName());
        assertTrue(events.seen.get(0) instanceof DuduDoctorPushReceiver.MeiQiaServiceEvent);

        push("DUDU_QUESTION_RETURN_VISIT_NOTICE", "{}");
        assertEquals(RouterAddress.ASKModule.QUESTIONRECORD, notified(12).getComponent().getClassName());
        assertTrue(events.seen.get(1) instanceof MainTabActivity.QuestionRecordEvent);
    }

    @Test
    public void aNotificationWithNoScreenToOpenIsStillShown() {
        // A null screen to open still yields notification 31 with its title.
        NotificationUtils.showNofication(app, 31, "T", "D", null);
        assertEquals("T", shadowOf(shadowOf(notifications).getNotification(31)).getContentTitle());
    }

    @Test
    public void pushesThatOpenTheirScreen() {
        push("DUDU_FREE_QUESTION", "{\"QuestionId\":9}");
        assertEquals("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity", started().getComponent().getClassName());
        // A free question push also posts a ConversationEvent with state 3.
        assertEquals(3, ((ConversationEvent) events.seen.get(0)).event);

        push("DUDU_QUESTION_DIAGNOSE", "{}");
        assertEquals(RouterAddress.ASKModule.QUESTIONRECORD, started().getComponent().getClassName());
        assertTrue(events.seen.get(1) instanceof DuduDoctorPushReceiver.QuestionDiagnoseEvent);

        push("DUDU_TOOL_BLS", "{}");
        assertEquals("com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity", started().getComponent().getClassName());

        push("DUDU_WZ_QUESTION", "{}");
        Intent records = started();
        assertEquals(RouterAddress.ASKModule.QUESTIONRECORD, records.getComponent().getClassName());
        // The default of 0 makes a missing mTab extra fail the check.
        assertEquals(1, records.getIntExtra("mTab", 0));

        push("DUDU_SMART_CLASS_NEW", "{\"SmartClassId\":\"31\",\"DoctorId\":\"4\",\"ColumnId\":\"2\"}");
        assertEquals(SmartClassVideoDetailActivity.class.getName(), started().getComponent().getClassName());
        // Index 2, since the tool and consult pushes before it posted no recorded event; the
        // ColumnId sent as the string "2" arrives as the int 2.
        assertEquals(2, ((OnNewSmartClassEvent) events.seen.get(2)).ColumnId);

        push("DUDU_DAILY_QUESTION", "{\"DailyQuestionId\":\"15\"}");
        Intent brochure = started();
        assertEquals(WebpageActivity.class.getName(), brochure.getComponent().getClassName());
        // The page opens in WebpageActivity with the id carried in the url extra.
        assertTrue(brochure.getStringExtra("url").contains("dailyQuestionId=15"));

        push("DUDU_TOOL_WEIGHT_NEW_CYCLE", "{}");
        // Only checks that the weight cycle push started some activity.
        assertFalse(started() == null);
    }

    @Test
    public void pushesThatNotifyTheirPage() {
        push("DUDU_BANNER", "{\"JumpUrl\":\"http://127.0.0.1/banner\"}");
        // The banner notification carries the pushed JumpUrl as its url extra, under id 9.
        assertEquals("http://127.0.0.1/banner", notified(9).getStringExtra("url"));

        push("DUDU_SMART_CLASS_REVIEW", "{}");
        // Review, unfinished class and baby food notifications use ids 16, 17 and 19.
        assertTrue(notified(16).getStringExtra("url").endsWith("tab=1"));

        push("DUDU_SMART_CLASS_NO_FINISH", "{\"SmartClassId\":\"31\",\"DoctorId\":\"4\",\"ClassTitle\":\"C\"}");
        assertEquals(SmartClassVideoDetailActivity.class.getName(), notified(17).getComponent().getClassName());

        push("DUDU_BABY_FOOD_CLASS_NEW", "{\"BabyFoodId\":\"8\"}");
        assertEquals(FoodDetailActivity.class.getName(), notified(19).getComponent().getClassName());
    }

    @Test
    public void contentPushesSwitchTheTabAndOpenTheirPage() {
        // A patient with expand status 2 is saved first; each content push posts an
        // OnChangeTabEvent, then opens its page.
        patient(78, 2);
        push("DUDU_FURTHER_READING_NEW", "{\"FRId\":\"5\"}");
        assertEquals(1, ((OnChangeTabEvent) events.seen.get(0)).tab);
        assertTrue(started().getStringExtra("url").endsWith("furtherReadingId=5"));

        push("DUDU_STRATEGY_NEW", "{\"StrategyId\":\"6\"}");
        assertEquals(0, ((OnChangeTabEvent) events.seen.get(1)).tab);
        // The id sent as the string "6" reaches the fragment arguments as the int 6 under
        // "strategyId".
        assertEquals(6, started().getBundleExtra("arguments_to_fragment").getInt("strategyId"));

        push("DUDU_TOPIC_NEW", "{\"TopicId\":\"7\"}");
        assertEquals(1, ((OnChangeTabEvent) events.seen.get(2)).tab);
        assertTrue(started().getStringExtra("url").contains("topicId=7"));

        // the growth check needs an Activity: from the receiver only the tab switches
        push("DUDU_TOOL_GROWTH_RECORDS", "{}");
        assertEquals(1, ((OnChangeTabEvent) events.seen.get(3)).tab);
        // The receiver can switch the tab but starts nothing here.
        assertNull(started());

        // the milestone screen opens once its React view had time to preload
        push("DUDU_TOOL_BEHAVIOR", "{}");
        assertNull(started());
        // Nothing starts at once; after 500 ms of idling the milestone screen has been started.
        UserTestSupport.idle(500);
        assertEquals(MilestoneActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aLoginOutPushShowsTheTokenErrorWhileTheAppIsInFront() throws Exception {
        Field active = BaseDuduDoctorApplication.class.getDeclaredField("mActiveActivityCount");
        active.setAccessible(true);
        // Setting the private count to 1 by reflection makes the app count as being in front
        // without any activity running.
        active.setInt(app, 1);

        push("LoginOut", "{}");

        // While in front, a LoginOut push opens the token error screen.
        assertEquals(RouterAddress.UserModule.TOKENERROR, started().getComponent().getClassName());
    }

    @Test
    public void unknownOrBrokenPushesAreDropped() {
        push("SOMETHING_NEW", "{}");
        // A payload that is not JSON is sent straight through generate, bypassing push().
        app.sendBroadcast(BasePushReceiver.generate(2, BasePushReceiver.CommandType.PAYLOAD, "not json"));
        UserTestSupport.idle(10);

        assertTrue(events.seen.isEmpty());
        assertNull(started());
        // Neither the unknown type nor the broken payload leaves an event, a started screen or a
        // notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
